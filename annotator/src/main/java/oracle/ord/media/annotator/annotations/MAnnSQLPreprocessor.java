package oracle.ord.media.annotator.annotations;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.ord.media.annotator.utils.Status;
import oracle.ord.media.annotator.utils.Utils;

/**
 * Expands a SQL template against an Annotation tree. Plain lines have ${Class.ATTR} references
 * replaced by values, and directive lines open blocks that are kept, skipped, repeated per
 * sub-annotation or replaced by the exported XML. The result is read through GetJDBCStatement().
 */
public class MAnnSQLPreprocessor
{
	// To record the preprocessor's status
	private Status m_stCurrent;
	
  /**
   * Replaced by a new buffer on every Preprocess call, so GetJDBCStatement() returns only the most
   * recent run.
   */
  private StringBuffer m_sbOutput;
  /**
   * A directive is recognised only when it is the first whitespace-separated token of a line.
   * Block ends are found by trimmed-line prefix.
   */
  private static final String SZ_IFDEF_DELIM_BEG = "${MANN_BEGIN_IFDEF}";
  private static final String SZ_IFDEF_DELIM_END = "${MANN_END_IFDEF}";
  private static final String SZ_IFEQUALS_DELIM_BEG = "${MANN_BEGIN_IFEQUALS}";
  private static final String SZ_IFEQUALS_DELIM_END = "${MANN_END_IFEQUALS}";
  private static final String SZ_ITERATE_DELIM_BEG = "${MANN_BEGIN_ITERATE}";
  private static final String SZ_ITERATE_DELIM_END = "${MANN_END_ITERATE}";
  private static final String SZ_TRACK_DELIM_BEG = "${MANN_BEGIN_TRACK}";
  private static final String SZ_TRACK_DELIM_END = "${MANN_END_TRACK}";
  private static final String SZ_INSERT_ANN_XML = "${MANN_INSERT_ANN_XML}";
  
  private static final String ms_szNewLine = System.getProperty("line.separator");

	/**
	 * Either field may be null; the message builders then print "null" in its place.
	 */
	private class ExceptionInfo {
		String m_szAnnotation;
		String m_szAttribute;
		
		public ExceptionInfo(String szAnnotation) {
			m_szAnnotation = szAnnotation;
			m_szAttribute = null;
		}
						
		public ExceptionInfo(String szAnnotation, String szAttribute) {
			m_szAnnotation = szAnnotation;
			m_szAttribute = szAttribute;
		}
		
		public String GetAnnotation() {return m_szAnnotation;}
		public String GetAttribute() {return m_szAttribute;}
	} // end ExceptionInfo


	public static class SyntaxException extends java.lang.Exception
	{
    int m_iErrCode;
    
    protected SyntaxException(int iErrCode, 
                              String szMessage) {
	    super(szMessage);
	    m_iErrCode = iErrCode;	    
    } // end ctor
		
		/**
		 * exinfo may be null only for MISSING_BRAC and MISSING_ARG, whose messages never read it.
		 */
		public static SyntaxException Create(int iErrCode, 
		                                     ExceptionInfo exinfo) {
			String szMesg = GetErrString(iErrCode, exinfo);
			
			SyntaxException myse = new SyntaxException(iErrCode,
			                                  	szMesg);
			return myse;
		} // end Create
		
		/**
		 * Keeps the inner error code and appends the template line, e.g. "Syntax Error 202:
		 * Invalid attribute X for annotation VideoAnn" then "at Line #7: [...]". A nested block is
		 * wrapped again by each enclosing line, so the message gains one "at Line" part per level.
		 */
		public static SyntaxException Create(SQLLine sqlLine, 
		                                      SyntaxException e)
		{
		  // GetExceptionType() is static and resolves here to SyntaxException's version, so every
		  // wrapped message starts with "Syntax Error ".
		  String szMesg = new String(GetExceptionType() + e.GetErrorCode() + ": " +
		  		e.getMessage() + ms_szNewLine +
				  "at Line #" + 
			   	sqlLine.GetLineNum() + ": [" +
			    sqlLine.GetContent() + "]");
		  
		  SyntaxException myse = new SyntaxException(e.GetErrorCode(),
		                                    szMesg);
		  
		  return myse;
		}
		
		public static String GetErrString(int iErrCode, 
		                                  ExceptionInfo exinfo) {
		  String szMesg;
		  switch(iErrCode) {
			  case MAnnSQLPreprocessor.MANNPREPROC_ERR_MISSING_BRAC:
			  	szMesg = new String("Missing closing bracket ");
			  	break;
			  case MAnnSQLPreprocessor.MANNPREPROC_ERR_INVALID_ANN:
			  	szMesg = new String("Invalid annotation " + exinfo.GetAnnotation());
			  	break;
			  case MAnnSQLPreprocessor.MANNPREPROC_ERR_INVALID_ATT:
			  	szMesg = new String("Invalid attribute " + 
			  			exinfo.GetAttribute() + " for annotation " + 
			  			exinfo.GetAnnotation());
			  	break;
			  case MAnnSQLPreprocessor.MANNPREPROC_ERR_MISSING_ARG:
			  	szMesg = new String("Missing argument ");
			  	break;
			  case MAnnSQLPreprocessor.MANNPREPROC_ERR_FORBID_ANN:
			  	szMesg = new String("Forbidden annotation " + exinfo.GetAnnotation());
			  	break;
			  case MAnnSQLPreprocessor.MANNPREPROC_ERR_FORBID_ATT:
			  	szMesg = new String("Forbidden attribute " + 
			  			exinfo.GetAttribute() + " for annotation " +
			  			exinfo.GetAnnotation());
			  	break;
			  default:
			  	szMesg = new String("Unknown SyntaxError");
			  	break;
		  }
		  return szMesg;
		}
		
		public int GetErrorCode() {return m_iErrCode;}
	  public static String GetExceptionType() {
		  return new String("Syntax Error ");
		} // end getExceptionType
  } // end SyntaxException
  
  /**
   * Its static methods hide rather than override, and Create always builds a plain
   * SyntaxException.
   */
  public static class ValueNotFoundException extends SyntaxException {
  	protected ValueNotFoundException(int iErrCode,
  	                                 String szMesg) {
  		super(iErrCode, szMesg);
  	} // end ctor
  	public static String GetErrString(int iErrCode, 
                                    ExceptionInfo exinfo) {
    	String szMesg = new String("");
    	return szMesg;
    } // end getErrString
  	public static String GetExceptionType() {
  	  return new String("Value Not Found ");
  	} // end getExceptionType
  }  
  
  // Constants for the SyntaxException
  protected static final int MANNPREPROC_ERR_MISSING_BRAC = 101;
  protected static final int MANNPREPROC_ERR_INVALID_ANN = 201;
  protected static final int MANNPREPROC_ERR_INVALID_ATT = 202;
  protected static final int MANNPREPROC_ERR_FORBID_ANN = 301;
  protected static final int MANNPREPROC_ERR_FORBID_ATT = 302;
  protected static final int MANNPREPROC_ERR_MISSING_ARG = 303;

  // Private class to represent a line in the SQL input
  private class SQLLine {
  	/**
  	 * 1-based count over every physical line, comment lines included, so reported numbers match
  	 * the template file.
  	 */
  	String m_szContent;
  	int    m_iLineNum;
  	
  	public SQLLine(String szContent, int iLineNum) {
  		m_szContent = szContent;
  		m_iLineNum = iLineNum;
  	}
  	
  	public String GetContent() {return m_szContent;}
  	public int    GetLineNum() {return m_iLineNum;}
  } // end SQLLine
  
  public MAnnSQLPreprocessor() {
  	m_stCurrent = Status.getStatus();
  }
  
  /**
  * AlterQuotes(): Doubles up the single quotes 
  * and removes the carriage returns
  */
  
  private int AlterQuotes(String szInput, StringBuffer sbuf) {
  	// Returns how many quotes were doubled so callers can recover the unescaped length. Example:
  	// "it's\r" becomes "it''s" and returns 1.
  	int iCtrQuotes = 0;
  	
  	StringBuffer sb = new StringBuffer();
  	int iLen = szInput.length();
  	for (int i=0; i < iLen; i++) {
  	  char ch = szInput.charAt(i);
  	  if (ch == '\'') {
  	  	iCtrQuotes++;
  	  	sb.append(ch);
  	  }
  	  // A quote is appended here a second time, which is what doubles it.
  	  if (ch != '\r') {
  	  	sb.append(ch);
  	  }
  	} // end for

  	sbuf.append(sb.toString());
  	
  	return iCtrQuotes;
  } // end AlterQuotes

  /**
   * Returns null after reporting a non-EOF IOException.
   */
  private Vector DumpFileToVector(BufferedReader br) {
	 	// Dumps the file into a vector *unless* the line 
  	// is a comment line (SQL comments
  	// start with "--", "rem" or "REM")
  
  	Vector vctContent = new Vector();  	
  	String szBuffer=null;
  	int iLineNo = 0;
  	while (true) {
  	  try {
  	    szBuffer = br.readLine();
  	  } catch (EOFException e) {
  	   	break;
  	  } catch (IOException e) {
  	   	m_stCurrent.Report(Status.MODE_STATUS, 
  	   			"Warning: Non EOF IOException thrown");
  	   	m_stCurrent.ReportError(Status.ERR_LEVEL_ERROR, e);
  	   	return(null);
  	  }
  	  if (szBuffer == null)
  	  	break;
  	    
  	 	// Counted before the comment test so that dropped comment lines still advance the
  	 	// numbering.
  	 	iLineNo++;
  	  
  	  if (!IsComment(szBuffer)) {
  	   	m_stCurrent.Report(Status.MODE_TRACE,
  	   			"Read a real line: " + szBuffer);
  	   	vctContent.addElement(new SQLLine(szBuffer, iLineNo));
  	  }
  	  else {
  	    m_stCurrent.Report(Status.MODE_TRACE,
  	    		"Read a comment line: " + szBuffer);
  	  }
  	} // end while
  	return vctContent;
  } // end DumpFileToVector
  
  /**
   * szAnnotation is a fully qualified class name and szAttribute the name of one of its public
   * fields.
   */
  private Field GetAttrField(String szAnnotation,
                             String szAttribute,
                             Annotation ann) throws SyntaxException {
  	String szShortName = Utils.GetShortName(szAnnotation);
  	try {
  	  Class cls = Class.forName(szAnnotation);
  	  return(cls.getField(szAttribute));
  	} catch (ClassNotFoundException e) {
  		throw(SyntaxException.Create(MANNPREPROC_ERR_INVALID_ANN,
  				   new ExceptionInfo(szShortName)));
  	} catch (NoSuchFieldException e) {
  	  throw(SyntaxException.Create(MANNPREPROC_ERR_INVALID_ATT,
  			   new ExceptionInfo(szShortName, szAttribute)));
  	} catch (SecurityException e) {
  	  throw(SyntaxException.Create(MANNPREPROC_ERR_FORBID_ATT,
  		       new ExceptionInfo(szShortName, szAttribute)));
  	} // end catch
  } // end GetAttrField
  
  private String GetAttrValue(String szAnnotation,
		                          String szAttribute, 
                              Annotation ann) throws SyntaxException,
                                                 ValueNotFoundException {
  	Field fld = null;
  	  
  	String szShortName = Utils.GetShortName(szAnnotation);
  	fld = GetAttrField(szAnnotation, szAttribute, ann);
  	  
  	// Now, get the annotation value
  	try {
  	  // The attribute key is a static Integer field, so the object passed to get() is ignored. Any
  	  // failure here, including a non-Integer field, is reported as FORBID_ATT.
  	  Object oValue = ann.getAttribute((Integer)fld.get(fld));
  	  if (oValue != null) {
  	  	StringBuffer buf = new StringBuffer();
  	  	// Quotes are doubled so the value can sit inside a SQL string literal. Null means the
  	  	// attribute is unset.
  	  	AlterQuotes(oValue.toString(), buf);
 	  	  return(buf.toString());
  	  }
  	  else {
  	  	return(null);
  	  }
  	} catch (Exception e) {
  	 	m_stCurrent.ReportError(Status.ERR_LEVEL_ERROR, e);
  		throw(SyntaxException.Create(MANNPREPROC_ERR_FORBID_ATT,
  				             new ExceptionInfo(szShortName, szAttribute)));
  	}
  } // end GetAttrValue  
  
  private Vector GetBlockDelimitedBy(String szBegDelim, 
  		                               String szEndDelim,
  		                               Enumeration e) {
  	return(GetBlockDelimitedBy(szBegDelim, szEndDelim, true, e));
  }
  
  /**
   * Consumes from the shared enumeration up to and including the matching end line, which is never
   * stored. Nesting starts at 1 because the opening line was already read. With the flag false no
   * lines are kept, which is how blocks are skipped. If input runs out first, whatever was
   * collected is returned without error.
   */
  private Vector GetBlockDelimitedBy(String szBegDelim,
  		                               String szEndDelim,
                                   boolean blIncludeDelims,
                                   Enumeration e) {
  	Vector vct = new Vector();
  	int iNestLevel = 1;
  	SQLLine line = null;
  	String szSQL = null;
  	while(e.hasMoreElements()) {
  	  line = (SQLLine)e.nextElement();
  	  szSQL = line.GetContent();
  	  if (szSQL.trim().startsWith(szBegDelim)) {
  	    iNestLevel++;
  	  }
  	  if (szSQL.trim().startsWith(szEndDelim)) {
  	    iNestLevel--;
  	    if (iNestLevel == 0) {
  	      m_stCurrent.Report(Status.MODE_TRACE, "Finished Block");
  	      break;
  	    }
  	  }
  	  if (blIncludeDelims) {
  	    vct.addElement(line);
  	  }
  	} // end while
  	return vct;
  } // end GetBlockDelimiterBy
  
  public String GetJDBCStatement() {
    return(m_sbOutput.toString());
  } // end GetJDBCStatement
  
  /**
   * e is the enumeration Parse is walking, so a block directive consumes its body and Parse
   * resumes after the end delimiter. A stray end delimiter falls to the plain-line branch and
   * fails there as a reference without a dot.
   */
  private void InterpretLine(Annotation top, 
  		                       SQLLine line, 
                             Enumeration e) throws SyntaxException,
                                                ValueNotFoundException,
                                                IOException {
  	// Takes a line, writes out its SQL
  	String szSQL = line.GetContent();

  	// A blank line is emitted as a newline.
  	if (szSQL.trim().length() == 0) {
  	  m_sbOutput.append(ms_szNewLine);
  	  return; // end of line
  	}
    
    StringTokenizer st = new StringTokenizer(szSQL);
  	try {
  	  String szKeyTok = nextToken(st);
  	  if (szKeyTok.compareTo(SZ_ITERATE_DELIM_BEG) == 0) {
  	  	ParseIterateBlock(top, 
  	  			              nextToken(st), 
                          e,
                          true);
  	  } else if (szKeyTok.compareTo(SZ_IFDEF_DELIM_BEG) == 0) {
  	  	ParseIfDefBlock(top, 
  	  			            nextToken(st), 
                        e);
  	  } else if (szKeyTok.compareTo(SZ_IFEQUALS_DELIM_BEG) == 0) {
  	  	ParseIfEqualsBlock(top,
  	  				             nextToken(st),
                         nextToken(st),
                         e);
  	  } else if (szKeyTok.compareTo(SZ_TRACK_DELIM_BEG) == 0) {
  	  	ParseIterateBlock(top,
                          nextToken(st),
                          e,
                          false);
  	  } else if (szKeyTok.compareTo(SZ_INSERT_ANN_XML) == 0) {
  	    ParseInsertAnnXML(top,
                          nextToken(st));
  	  } else {
  	    // Just a straight line - replace the annotation attributes 
  	    // present within the line, then write out as-is
  	    szSQL = ReplaceAnnAttributes(top, szSQL);
  	    m_sbOutput.append(szSQL + ms_szNewLine);
  	  } 
  	} catch (ValueNotFoundException e1) {
  		throw SyntaxException.Create(line,
  				e1);
  	} catch (SyntaxException e2) {
  		throw SyntaxException.Create(line,
  				e2);		
  	} // end try

  } // end InterpretLine
    
  /**
  * IsComment - Check for comment lines, which are
  * lines starting with --, rem or REM
  */
  
  private static boolean IsComment(String szInput) {
  	if (szInput == null) {
  	  return(true);
  	}
  	return (szInput.trim().startsWith("--") ||
            szInput.trim().startsWith("rem") || 
            szInput.trim().startsWith("REM"));
  } // end isComment
  
  /**
   * InterpretLine may advance se itself, so lines are not visited one per loop turn.
   */
  private void Parse(Annotation top, 
                     Enumeration se) throws SyntaxException, 
                                            ValueNotFoundException,
                                            IOException {
    SQLLine line = null;
    while (se.hasMoreElements()) {
  		line = (SQLLine)se.nextElement();
  		InterpretLine(top, 
  				          line,
                      se);
  	} // end while
  } // end Parse
  
  private void ParseIfDefBlock(Annotation top,
  		                         String szAttr,
                             Enumeration se) throws SyntaxException,
                                                    ValueNotFoundException,
                                                    java.io.IOException {
    // Get: the annotation, and the attribute
    // If the attribute has a value, parse the block, if not, 
    // skip till the IFDEF delimiters are closed
    
  	int iDotIndex = szAttr.lastIndexOf(".");
  	if (iDotIndex == -1) {
  	  throw(SyntaxException.Create(MANNPREPROC_ERR_INVALID_ATT,
  	  		     new ExceptionInfo(null, szAttr)));
  	}
 	
  	// szAttr has the form Class.ATTR, split at the last dot. For example, "VideoAnn.VIDEO_DEPTH"
  	// gives class oracle.ord.media.annotator.annotations.VideoAnn and field VIDEO_DEPTH.
  	String szValue = GetAttrValue("oracle.ord.media.annotator.annotations." + szAttr.substring(0, iDotIndex),
                                  szAttr.substring(iDotIndex+1),
                                  top);
  	if (szValue != null) {
  	  Vector vct = GetBlockDelimitedBy(SZ_IFDEF_DELIM_BEG,
  	  		                             SZ_IFDEF_DELIM_END,
                                       se);
   	  Parse(top, vct.elements());
  	} // else eat up the vector, but don't parse anything
  	else {
      // The block must still be consumed so parsing resumes after its end delimiter.
      GetBlockDelimitedBy(SZ_IFDEF_DELIM_BEG,
                          SZ_IFDEF_DELIM_END,
                          false,
                          se);  		
  	}
  } // end ParseIfDefBlock
  
  private void ParseIfEqualsBlock(Annotation top, 
									  String szLHS,
									  String szRHS,
									  Enumeration se) throws SyntaxException,
										  ValueNotFoundException,
										  IOException {
    m_stCurrent.Report(Status.MODE_TRACE, 
    		"IfEquals block encountered: Comparing value of " + 
    		szLHS + " and " + szRHS);

    // The IF param is a Annotation qualified attribute
    // So, the value of the attribute has to be fetched
    // from the annotation
  	
	// Split into the attribute and the fully qualified annotation class name
	int iDotIndex = szLHS.lastIndexOf(".");
	if (iDotIndex == -1) {
	  throw(SyntaxException.Create(MANNPREPROC_ERR_INVALID_ATT,
	  		     new ExceptionInfo(null, szLHS)));
	}
	// The right-hand side is a single token and is compared exactly, case-sensitively, against the
	// quote-doubled value. A value containing spaces never matches, and "it's" compares as
	// "it''s".
	String szLHSAttr = szLHS.substring(iDotIndex+1);
	String szLHSAnnotation = "oracle.ord.media.annotator.annotations." +
		szLHS.substring(0, iDotIndex);
	
	String szRHSValue = GetAttrValue(szLHSAnnotation,
									 szLHSAttr,
									 top);
		
	m_stCurrent.Report(Status.MODE_TRACE,
			"Value of " + szLHSAttr + " is " + szRHSValue);

    if ((szRHSValue != null) &&
	    (szRHSValue.compareTo(szRHS) == 0)) {
	  Vector vctText = GetBlockDelimitedBy(SZ_IFEQUALS_DELIM_BEG, 
		  	 SZ_IFEQUALS_DELIM_END,
			 se);
      Parse(top, vctText.elements());
	} else {
	  // Value not found or not equal to RHS - skip whole block
      GetBlockDelimitedBy(SZ_IFEQUALS_DELIM_BEG, 
			  		      SZ_IFEQUALS_DELIM_END,
				              false,
				              se);	
	} // end if-else
  } // end ParseIfEqualsBlock
  
  private void ParseInsertAnnXML(Annotation top,
                                 String szDestColumn) {
    // Quotes are doubled so each chunk can be a SQL literal.
    String szXML = top.exportToXML();

    StringBuffer sbOrig = new StringBuffer();
    int iQuoteCtr = AlterQuotes(szXML, sbOrig);
    
    int iActualLen = sbOrig.toString().length() - iQuoteCtr;
    
    // The XML is written out in chunks, each flushed once it
    // grows beyond this size
    int iFieldSize = 31000;

    StringBuffer sbLine = new StringBuffer();
    StringReader sr = new StringReader(sbOrig.toString());
    BufferedReader br = new BufferedReader(sr);
    String line=null;
    try {
      line = br.readLine();
    } catch (Exception e) {}
    
    while (line != null) {
      // Empty lines are dropped, and line ends become the platform separator.
      if (line.length() != 0) {
        sbLine.append(line + ms_szNewLine);
    	}

      // A chunk is flushed only after it exceeds 31000 chars, so it can overrun by up to one line.
      // Each chunk appears twice, once inside LENGTH() and once as the value.
      if (sbLine.length() > iFieldSize) {
      	m_sbOutput.append(szDestColumn + "(LENGTH('" +
     		  sbLine +  "')" + ", '" + sbLine + "');\n");
      	sbLine.setLength(0);
      }
      
      try {
        line = br.readLine();
      } catch (Exception e) {
      	m_stCurrent.ReportError(Status.ERR_LEVEL_ERROR, e);
      } // end catch
    } // end while
    
    // Always emitted, so even empty XML yields one call, with ''.
    m_sbOutput.append(szDestColumn + "(LENGTH('" +
     	  sbLine +  "')" + ", '" + sbLine + "');\n");    	
  } // end ParseInsertAnnXML
  
  /**
   * With blIterate true the body runs for every direct sub-annotation of the named short class.
   * With it false (TRACK) it runs only for the first. No match emits nothing. Inside the body,
   * references resolve against that sub-annotation.
   */
  private void ParseIterateBlock(Annotation top, 
  		                           String szAttr,
                               Enumeration se, 
                               boolean blIterate) throws SyntaxException, 
                                                         ValueNotFoundException,
                                                         java.io.IOException {
    // Gets the text enclosed by the ITERATE delimiters
  	// and the annotation name
  	
  	String szDelimStart;
  	String szDelimEnd;
  	Vector vctText = new Vector();
 
  	if (blIterate) {
 		  szDelimStart = SZ_ITERATE_DELIM_BEG;
  	  szDelimEnd = SZ_ITERATE_DELIM_END;
  	} else {
  		// It must be the TRACK command
  	  szDelimStart = SZ_TRACK_DELIM_BEG;
  	  szDelimEnd = SZ_TRACK_DELIM_END;
    }
  	
  	// The body is collected once before the class check and replayed for each match.
  	vctText = GetBlockDelimitedBy(szDelimStart,
  	  		                        szDelimEnd,
  	  		                        se);

  	// Does the annotation class exist ? 
    try {
      // szAttr is a short class name, e.g. "VideoAnn".
      Class.forName("oracle.ord.media.annotator.annotations." + szAttr);
    } catch (ClassNotFoundException e) {
  	  throw(SyntaxException.Create(MANNPREPROC_ERR_INVALID_ANN,
                                   new ExceptionInfo(szAttr)));
    } // end catch
    
  	// If yes, iterate / track over all sub annotations of this 
  	// type and call the Parse with it
  	
  	Enumeration annlist = top.getSubAnnotations();
  	Annotation cur = null;
    while(annlist.hasMoreElements()) {
      cur = (Annotation)annlist.nextElement();

      if (Utils.GetShortName(cur.getClass().toString()).compareTo(szAttr) ==  0) {
        Parse(cur, vctText.elements());
        
        if (!blIterate) {
        	// If only tracking a value, just interpret 
        	// until the first instance is found
        	break;
        }
      }
    } // end while
  } // end ParseIterateBlock

  public void Preprocess(Annotation top,
                         Reader rIn) throws SyntaxException, 
                                            ValueNotFoundException,
                                            java.io.IOException {
    // Builds the JDBC statements for inserting the annotation into 
    // the DB from the SQL template read from rIn; the result is 
    // available via GetJDBCStatement()
  	
  	m_sbOutput = new StringBuffer();
  	
  	BufferedReader br = null;
	 	try {
    	br = new BufferedReader(rIn);
    } catch (Exception e) {
	    	m_stCurrent.ReportError(Status.ERR_LEVEL_ERROR, e);
    	return;
    }
  	
    // Comment lines are removed here before any directive is interpreted.
    Vector vctContent = DumpFileToVector(br);
  	
  	Parse(top, vctContent.elements());
  } // end Preprocess
  
  /**
   * Example: "x ${VideoAnn.VIDEO_DEPTH} y" with depth 24 gives "x 24 y". An unset attribute leaves
   * nothing in its place.
   */
  public String ReplaceAnnAttributes(Annotation top, 
  		                               String szInput) throws SyntaxException,
  		                                                      ValueNotFoundException {
    // Replaces annotation attributes in ${x.y} within a line with their
  	// values from the annotation
     
  	StringBuffer sbOutput = new StringBuffer();
  	int iLen, i, iPar;
  	char ch;
  	ch = 0;
  	
  	i = -1;
  	iLen = szInput.length();
  	
  	while (i < iLen-1) {
  	  ch = szInput.charAt(++i);
  	  if (ch != '$') {
  	  	sbOutput.append(ch);
  	  	continue;
  	  } else {
  	  	ch = (i+1 < iLen) ? szInput.charAt(i+1) : 0;
  	  	if (ch == '{') {
  	  	  // We have a replacable attribute
  	  	  i++;
  	  	  int iPrev = i+1;
  	  	  // The first '}' ends the reference, so references cannot nest.
  	  	  iPar = szInput.indexOf('}', i+1);
  	  	  if (iPar == -1) {
  	  	  	throw(SyntaxException.Create(MANNPREPROC_ERR_MISSING_BRAC, null));
  	  	  }
  	  	  i = iPar;
  	  	  String szToken = szInput.substring(iPrev, iPar);
  	  	  
  	  	  // The split is at the first dot, whereas the directive handlers split at the last.
  	  	  int iDotIndex = szToken.indexOf(".");
  	  	  if (iDotIndex == -1) {
  	  	  	// The annotation part prints as "null" in the message.
  	  	  	throw(SyntaxException.Create(MANNPREPROC_ERR_INVALID_ATT,
  	  	  			     new ExceptionInfo(null, szToken)));
  	  	  } 
  	  	  String szValue = GetAttrValue("oracle.ord.media.annotator.annotations." + szToken.substring(0, iDotIndex),
                                        szToken.substring(iDotIndex+1),
                                        top);
  	  	  if (szValue != null) {
  	  	    sbOutput.append(szValue);
  	  	  } else {
  	  	  	// Just keep as is
  	  	  	// This is essentially treating each NULL value output as 
  	  	  	// an empty string
  	  	  }
  	    } // end if
  	    else {
  	      // A '$' that opens no reference is plain text
  	      sbOutput.append('$');
  	    }
  	  } // end else
  	} // end while
  	
  	return(sbOutput.toString());
  } // end replaceAnnAttributes
  
  // If a preprocessor SQL command has a missing argument, it is signalled here
  private String nextToken(StringTokenizer st) throws SyntaxException {
    // Tokens beyond those a directive reads are ignored.
    String szResult = null;
  	try {
  	  szResult = st.nextToken();
  	} catch (NoSuchElementException e) {
  	  throw(SyntaxException.Create(MANNPREPROC_ERR_MISSING_ARG,
  			                           null));
  	} // end catch
  	return(szResult);
  }
  
} // end class MAnnSQLPreprocessor
