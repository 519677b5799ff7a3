package oracle.ord.media.annotator.parsers.mov;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import oracle.ord.media.annotator.annotations.Annotation;
import oracle.ord.media.annotator.parsers.CONST;
import oracle.ord.media.annotator.parsers.Parser;
import oracle.ord.media.annotator.parsers.QtParser;
import oracle.ord.media.annotator.utils.FourCC;
import oracle.ord.media.annotator.utils.MADataInputStream;
import oracle.ord.media.annotator.utils.Status;

/**
* The Atom class is the super class for all QuickTime Atoms.
*
* The vector of all contained Atoms will contain objects of the Atom subclass,
* So when a subclass of Atom is in need of the vector if can access it
* directly. Since data inside any atom can not extend
* beyond the containing atom, the vector is local to each atom rather than
* being a global for the file.
*/
abstract public class Atom
{
    protected static final int ATOM_HEADER_LENGTH = 8;
    protected Status m_sStatus = Status.getStatus();
    // Data
    protected FourCC    m_fccAtom;         // Atom Identifier
    protected int           m_iAtomSize;    // Size of Atom in bytes
                                            // including the header
    protected int           m_iSizeLeft;    // Size left for sub-atoms
    protected Vector        m_vctAtoms;     // When a movie is loaded into memory all
                                            // atoms must be loaded as Atom class
                                            // objects and put into this vector.
    protected QtParser m_qtp;

    protected Atom(FourCC fccAtom, int iAtomSize, QtParser qtp)
    {
        m_fccAtom = fccAtom;
        m_iAtomSize = iAtomSize;
        m_vctAtoms = new Vector();
        // 8 is the fixed atom header length (size + 4 byte identifier)
        m_iSizeLeft = m_iAtomSize - ATOM_HEADER_LENGTH;
        m_qtp = qtp;
    }

    // Creates the child atom for the given type; subclasses with children override this
    protected Atom AtomDispatcher(FourCC fccType, int iSize)
    {
        return null;
    }

    /**
    * ParseAtom() reads and parses all child atoms contained in this atom
    * and returns the size of this atom.
    */
    public long ParseAtom(MADataInputStream mads) throws IOException
    {
        Status.Trace("Atom.ParseAtom", "Atom type = " + m_fccAtom + ", Atom size = " + m_iAtomSize);
        
        int iBytesRead = 0;
        long lTotalBytesParsed = 0;
        int iSize;
        FourCC fccType;

        while (m_iSizeLeft - iBytesRead > 0)
        {
            iSize = mads.readInt();
            fccType = mads.readFourCC();
            iBytesRead += iSize;
            Atom atmNew = AtomDispatcher(fccType, iSize);
            lTotalBytesParsed += atmNew.ParseAtom(mads);
            m_vctAtoms.addElement(atmNew);
        }

        // Check that read bytes equals parsed bytes
        if (lTotalBytesParsed != iBytesRead)
        {
            throw new IOException("Mismatch between read bytes ("+iBytesRead+") and parsed bytes ("+lTotalBytesParsed+") in "+m_fccAtom+" atom");
        }
        
        return m_iAtomSize;
    }

    /**
    * Instantiate an Atom object from the data in the buffer.
    * Read the length and 4CC Atom type from 8 bytes (ATOM_HEADER_LENGTH)
    * of data in the buffer and match it to one of the known Atom objects and
    * return the relavent Atom object.
    * It is up to the relavent Atom object to parse any data (including
    * sub-Atoms) and leave the code at the end of that Atom's data.
    */
    static public Atom CreateOuterAtom(MADataInputStream mads, QtParser qtp) throws IOException, QtParser.ParsingSuspended, Parser.ParserException
    {
        int iSize = mads.readInt();
        FourCC fccType = mads.readFourCC();
        Atom atm = null;

        switch(fccType.intValue())
        {
            case CONST.ATOMTYPE_mdat:
                DebugLog("Created a mdatAtom");
                atm = new mdatAtom(fccType, iSize, qtp);
                break;

            case CONST.ATOMTYPE_moov:
                DebugLog("Created a moovAtom");
                atm = new moovAtom(fccType, iSize, qtp);
                break;

            case CONST.ATOMTYPE_pnot:
                DebugLog("Created a pnotAtom");
                atm = new pnotAtom(fccType, iSize, qtp);
                break;

            // atoms handled as leaf atoms
            case CONST.ATOMTYPE_clip:
            case CONST.ATOMTYPE_cmov:
            case CONST.ATOMTYPE_cmvd:
            case CONST.ATOMTYPE_crgn:
            case CONST.ATOMTYPE_ctab:
            case CONST.ATOMTYPE_dcom:
            case CONST.ATOMTYPE_dinf:
            case CONST.ATOMTYPE_dref:
            case CONST.ATOMTYPE_edts:
            case CONST.ATOMTYPE_free:
            case 1718909296: // 'ftyp'
            case CONST.ATOMTYPE_gmhd:
            case CONST.ATOMTYPE_gmin:
            case CONST.ATOMTYPE_hdlr:
            case CONST.ATOMTYPE_imap:
            case CONST.ATOMTYPE_kmat:
            case CONST.ATOMTYPE_load:
            case CONST.ATOMTYPE_matt:
            case CONST.ATOMTYPE_mdhd:
            case CONST.ATOMTYPE_mdia:
            case CONST.ATOMTYPE_minf:
            case CONST.ATOMTYPE_mvhd:
            case CONST.ATOMTYPE_skip:
            case CONST.ATOMTYPE_smhd:
            case CONST.ATOMTYPE_stbl:
            case CONST.ATOMTYPE_stco:
            case CONST.ATOMTYPE_stsc:
            case CONST.ATOMTYPE_stsd:
            case CONST.ATOMTYPE_stsh:
            case CONST.ATOMTYPE_stss:
            case CONST.ATOMTYPE_stsz:
            case CONST.ATOMTYPE_stts:
            case CONST.ATOMTYPE_tkhd:
            case CONST.ATOMTYPE_trak:
            case CONST.ATOMTYPE_tref:
            case CONST.ATOMTYPE_udta:
            case CONST.ATOMTYPE_vmhd:
            case CONST.ATOMTYPE_wide:
                atm = new LeafAtom(fccType, iSize, qtp);
                break;
                
            default:
                throw new Parser.ParserException("Got invalid Qt Atom type,int value: <"+fccType.intValue()+">"+"char value: <"+fccType.toString()+">");
        }

        return atm;
    }

    protected static void DebugLog(String szMessage)
    {
    }
    
    // Debugging/display utility
    public void Print()
    {
        Print("Atom Type = " + m_fccAtom + ", Atom Size = " + m_iAtomSize);
        Atom atmCurrent;
        for (Enumeration en = m_vctAtoms.elements(); en.hasMoreElements();)
        {
            atmCurrent = (Atom) en.nextElement();
            atmCurrent.Print();
        }
    }
    
    protected void Print(String s)
    {
        m_sStatus.Report(Status.MODE_TRACE, s);
    }

    public void SaveIntoAnnotation(Annotation ann) throws Parser.AnnSaveException, Annotation.InvalidAnnAttributeException
    {
        Atom atomChild;
        
        for (Enumeration en = m_vctAtoms.elements(); en.hasMoreElements();)
        {
            atomChild = (Atom) en.nextElement();
            try
            {
                atomChild.SaveIntoAnnotation(ann);
            }
            catch(Annotation.InvalidAnnAttributeException e)
            {
                // We should never get an invalid attribute exception. There
                // has to be something wrong in the parsing code. Rethrow as
                // annotation save exception.
                throw new Parser.AnnSaveException(e, "Failed to set invalid annotation attribute");
            }
        }
    }
}
