/*
 * Collects output in an in-memory buffer that the first call to either the writer or the stream
 * getter creates. writeFile then copies the buffered text line by line into the file named
 * fileName plus ".trm", which comes from the resource provider.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

/**
 * Buffers output and writes it to a ".trm" file.
 */
public class TrmFileWriter implements TexOutput, OutputWriter {
	
	/** The file name. */	
	private String fileName;
	
	/** The data buffer. */
	private OutputBuffer buffer;
	
    /** The output file provider. */
	private ResourceProvider outputFactory;
	
	/**
	 * Initializes a new instance of the TrmFileWriter class with specified output file provider.
	 * 
	 * @param outputFactory The provider for the output file.
	 */
	public TrmFileWriter(ResourceProvider outputFactory) {
        this.outputFactory = outputFactory;
	}

	@Override
	public String getFileName()
	{
		return fileName;
	}

    @Override
	public void setFileName(String fileName)
	{
		this.fileName = fileName;
	}

    @Override
	public BufferedWriter getWriter() {
		if (buffer == null)
			buffer = new OutputBuffer();
		return buffer.getWriter();
	}

    @Override
	public OutputStream getStream() {
		if (buffer == null)
			buffer = new OutputBuffer();
		return buffer.getStream();
	}

    @Override
	public void writeFile() throws IOException {
		// The buffer exists only after getWriter or getStream has been called. The flush pushes
		// characters still held in the BufferedWriter into the byte stream before toByteArray
		// reads it.
		buffer.getWriter().flush();
		ByteArrayInputStream output = new ByteArrayInputStream(((ByteArrayOutputStream)buffer.getStream()).toByteArray());
		BufferedWriter file = new BufferedWriter(new OutputStreamWriter(outputFactory.getOutputFile(StringHelper.concat(new String[] {fileName, ".trm"})).getStream()));
        try {
        	// Both this reader and the file's OutputStreamWriter use the platform default charset.
        	BufferedReader reader = new BufferedReader(new InputStreamReader(output));
            try {
                String line;
                // readLine drops each terminator and newLine writes the platform separator. For
                // example, "a\r\nb" becomes "a", separator, "b", separator, so the last line
                // always ends with a separator.
                while ((line = reader.readLine()) != null)
                {
                    file.write(line);
                    file.newLine();
                }
            } finally {
            	reader.close();
            }
        } finally {
        	// The file is closed even when reading or writing throws.
        	file.close();
        }
	}

}
