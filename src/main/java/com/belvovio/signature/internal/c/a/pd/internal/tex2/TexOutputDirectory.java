package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;

import java.io.FileOutputStream;

/**
 * Provides output files in a given directory.
 */
public class TexOutputDirectory extends DirectoryFileLoader implements ResourceProvider {
	
	/** The output directory. */
	private String directory;

    /**
     * Initializes a new instance of the TexOutputDirectory class with the given directory of the output files.
     * 
     * @param outputFileDirectory Directory of the output files.
     */
	public TexOutputDirectory(String outputFileDirectory) {
		super(outputFileDirectory);
		directory = outputFileDirectory;
	}

	@Override
	public OutputFile getOutputFile(String fileBase)
	{
		String path = PathHelper.combine(directory, fileBase);
		try
		{
			// The path is the output directory combined with the given base name.
			return new OutputFile(new FileOutputStream(path), path);
		}
		catch (Exception ex)
		{
			// If the file cannot be opened, the result has a null stream instead of throwing.
			return new OutputFile(null, path);
		}
	}

	@Override
	public void close()
	{
		super.close();
	}

}
