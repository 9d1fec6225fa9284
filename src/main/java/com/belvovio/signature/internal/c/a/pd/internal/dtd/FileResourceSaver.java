/*
 * Writes output resources to disk relative to the folder of a given HTML file. A ResourcePaths
 * built from that file name decides where each file goes. Byte arrays and streams are written with
 * FileStream2 after HtmlFormatter.ensureDirectory has prepared the target path, and each stream is
 * disposed in a finally block. The return values are either URL-style paths relative to the HTML
 * folder or bare file names. getOutputFolder returns null and checkAccess returns false, while
 * registerFile and finishStream do nothing.
 */
package com.belvovio.signature.internal.c.a.pd.internal.dtd;

import com.belvovio.signature.internal.c.a.pd.internal.html.attributes.HtmlFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.validation.Contract;

public class FileResourceSaver implements StreamResourceSaver
{
	private final String outputFileName;
	private final ResourcePaths paths;

	public FileResourceSaver(String outputFileName)
	{
        // The null check comes before ResourcePaths is built; that constructor also rejects blank
        // names with ArgumentException3.
        Contract.requireNotNull((Object) outputFileName, "outputFileName");

		this.outputFileName = outputFileName;
		this.paths = new ResourcePaths(this.outputFileName);
	}
	@Override
	public ResourcePaths getPaths()
	{
		// Returns a deep clone, so a caller that changes the directories on it cannot change where
		// this saver writes.
		return (ResourcePaths) this.paths.deepClone();
	}

	@Override
	public String getOutputFolder()
	{
		return null;
	}

	@Override
	public String saveBytes(byte[] data, int count, String extension)
	{
		// The extension argument is used as the file name inside the resource folder. For
		// "out/page.html" and "img1.png" the file lands in out/page_files/img1.png, and the method
		// returns "page_files/img1.png".
		String fileName = this.paths.resolveRelativeToHtml(extension);
		HtmlFormatter.ensureDirectory(fileName);

		FileStream2 fs = null;
		try
        {
			// create file stream
			fs = new FileStream2(fileName, 2, 2);
			// Writes the memory block data to the file.
			fs.write(data, 0, data.length);
		}
        finally
        {
			// Disposing in finally releases the file handle even when the write throws.
			if (fs != null)
			{
				fs.dispose();
			}
		}

		return this.paths.resolveResourceUrl(extension);
	}

	@Override
	public String saveBytesRelative(byte[] data, int counter, String extension)
	{
		// Keeps only the last path segment of the URL, so the example above returns "img1.png".
		return PathHelper.getFileName(this.saveBytes(data, counter, extension));
	}

	@Override
	public boolean checkAccess(String resourceName, String[] validFolders)
	{
		return false;
	}

	@Override
	public void registerFile(String filename, String source)
	{ }

	@Override
	public String saveStream(Stream content, String filename)
	{
		// Writes into the resource folder but returns the name as it was passed in, without the
		// folder prefix.
		copyStream(content, this.paths.resolveRelativeToHtml(filename));
		return filename;
	}

	@Override
	public void writeStream(Stream content, String filename)
	{
		copyStream(content, this.paths.resolveRelativeToHtml(filename));
	}

	public String getStyleFileName(int layoutId, int pageNumber)
	{
		// Fills the pattern in argument order, so layoutId 3 and pageNumber 2 give "style3p2.css".
		return StringHelper.format(ResourcePaths.STYLE_FILE_PATTERN, (Object) layoutId, (Object) pageNumber);
	}

	@Override
	public String saveStreamRelative(Stream content, String outputFileName)
	{
		// Unlike saveStream, this writes straight into the HTML directory, not the resource
		// folder.
		copyStream(content, PathHelper.combine(this.paths.getHtmlDirectory(), outputFileName));
		return outputFileName;
	}

	/**
	 * Copies stream content to the file at the given path.
	 */
	private static void copyStream(Stream content, String filename)
	{
		HtmlFormatter.ensureDirectory(filename);

		FileStream2 fs = null;
		try
        {
			// create file stream
			fs = new FileStream2(filename, 2, 2);
			final int bufferSize = 1024;
			byte[] buffer = new byte[bufferSize];
			int read = 0;
			// Copies in 1024-byte chunks until read returns 0 or less. The source stream is left
			// open, so its owner must close it.
			while ((read = content.read(buffer, 0, buffer.length)) > 0)
			{
				fs.write(buffer, 0, read);
			}
		}
        finally
        {
			if (fs != null)
			{
				fs.dispose();
			}
		}
	}

	@Override
	public Stream openForWrite(String filename)
	{
		// The file sits directly in the HTML directory. The returned stream is open, and the
		// caller must dispose it.
		filename = PathHelper.combine(this.paths.getHtmlDirectory(), filename);

		HtmlFormatter.ensureDirectory(filename);

		return new FileStream2(filename, 2, 3);
	}

	@Override
	public void finishStream(Stream content)
	{ }
}
