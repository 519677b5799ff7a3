/*
 * Builds the statement text by reading the file named at construction line by line and joining the
 * lines. A missing or unreadable file surfaces as an IOException.
 */
package oracle.ord.media.annotator.ord;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import oracle.ord.media.annotator.annotations.Annotation;

/**
 * Defines a mapping to be read from a file.
 *
 */
public class OrdFileMapping extends OrdMapping
{
	private String m_szFileName;

	public OrdFileMapping(String szFileName)
	{
		m_szFileName = szFileName;
	}

	public String generateStatement(Annotation ann) throws IOException
	{
		String szRes = new String();

        // Open the stream
        FileInputStream fisCurr = new FileInputStream(m_szFileName);
        BufferedReader brReader = new BufferedReader(new InputStreamReader(fisCurr));
		try
		{
			String szLine = brReader.readLine();
			while (szLine != null)
			{
				// Every line, the last included, ends with "\n", so a file holding lines "a" and
				// "b" gives "a\nb\n".
				szRes += (szLine + "\n");
				try
				{
					szLine = brReader.readLine();
				}
				catch (EOFException eofe)
				{
					// To finish off nicely
					break;
				}
			}
		}
		finally
		{
			brReader.close();
		}
		return szRes;
	}
}
