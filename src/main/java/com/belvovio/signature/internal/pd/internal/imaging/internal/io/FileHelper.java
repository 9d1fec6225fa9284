package com.belvovio.signature.internal.pd.internal.imaging.internal.io;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.IO.DirectoryNotFoundException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.IO.FileNotFoundException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.IO.IOException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.Encoding2;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.pd.internal.io.StreamWriter2;
import com.belvovio.signature.internal.pd.internal.io.FileStream2;
import com.belvovio.signature.internal.pd.internal.io.ReadStream;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ResettableIterable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Static file helpers. Errors from java.io during copying are rethrown as this library's
 * IOException or FileNotFoundException.
 */
public class FileHelper {
	
	/**
	   * Creates a new file, write the specified string to the file, and then closes the file.
	   */
	public static void writeAllText(String path, String contents)
	{
		TextWriter writer = new StreamWriter2(path, false); 
		
		// The writer is disposed in finally, so the file is closed even when write throws.
		try
		{
			writer.write(contents);
		}
		finally
		{
	        writer.dispose();
	    }
	}
	
	/**
    * Creates a new file, writes the specified string to the file, using the specified encoding, and then closes the file.
    */
    public static void writeAllTextEncoded(String path, String contents, Encoding2 encoding)
    {
    	TextWriter writer = new StreamWriter2(path, false, encoding); 
        try
        {
            writer.write(contents);
        }
        finally
        {
            writer.dispose();
        }
    }

	/**
	 * Opens a writer on the specified file.
	 *
	 * @param path The file to be opened for writing.
	 * @return A StreamWriter2 that writes to the specified file.
	 */
	public static StreamWriter2 openAppender(String path) {
		// Only null is checked here. Any other path goes straight to StreamWriter2.
		if (path == null) {
			throw new ArgumentNullException("path");
		}
		return new StreamWriter2(path, true);
	}
	
	/**
	 * Copies an existing file to a new file. Overwriting a file of the same
	 * name is not allowed.
	 *
	 * If overwriting an existing file needed another method should be called
	 *
	 * @param sourceFileName The file to copy.
	 * @param destFileName The name of the destination file. This cannot be
	 * an existing file.
	 */
	public static void copyFile(String sourceFileName, String destFileName) {
		copyFileOverwrite(sourceFileName, destFileName, false);
	}

	/**
	 * Copies an existing file to a new file. If {@code overwrite} is set, an
	 * existing destination file is overwritten.
	 *
	 * @param sourceFileName The file to copy.
	 * @param destFileName The name of the destination file. If it is a
	 * directory, the file is copied into it under its own name.
	 * @param overwrite determines whether the file at destFileName should be
	 * overwritten
	 */
	public static void copyFileOverwrite(String sourceFileName, String destFileName, boolean overwrite) {
		if (sourceFileName == null) {
			throw new ArgumentNullException("sourceFileName");
		}
		if (destFileName == null) {
			throw new ArgumentNullException("destFileName");
		}
		// An empty name is rejected with its parameter name. A name that is only whitespace is
		// rejected by the trimmed test with a different message. The destination gets the same two
		// checks.
		if (sourceFileName.length() == 0) {
			throw new ArgumentException("An empty file name is not valid.", "sourceFileName");
		}
		if (StringUtils.trim(sourceFileName).length() == 0) {
			throw new ArgumentException("The file name is not valid.");
		}
		if (destFileName.length() == 0) {
			throw new ArgumentException("An empty file name is not valid.", "destFileName");
		}
		if (StringUtils.trim(destFileName).length() == 0) {
			throw new ArgumentException("The file name is not valid.");
		}
		File sourceFile = new File(sourceFileName);
		File destFile = new File(destFileName);

		// The source is checked in this order, so the error names the first problem: missing, a
		// directory, then unreadable.
		if (!sourceFile.exists()) {
			throw new FileNotFoundException("FileCopy: no such source file: " + sourceFileName, sourceFileName);
		}
		if (!sourceFile.isFile()) {
			throw new IOException("FileCopy: can't copy directory: " + sourceFileName);
		}
		if (!sourceFile.canRead()) {
			throw new IOException("FileCopy: source file is unreadable: " + sourceFileName);
		}
		if (sourceFileName.equals(destFileName)) {
			throw new IOException("Can't copy file to itsalf : " + sourceFileName);
		}
		// A directory destination becomes a file of the source's name inside it, so copying
		// /a/x.txt to /b writes /b/x.txt. The checks below apply to that resolved file.
		if (destFile.isDirectory()) {
			destFile = new File(destFile, sourceFile.getName());
		}
		if (destFile.exists()) {
			if (!overwrite) {
				throw new IOException("Destination file alresdy exist :" + destFile.getAbsolutePath());
			}
			if (isSameFile(sourceFile, destFile)) {
				throw new IOException("Can't copy file to itsalf : " + sourceFileName);
			}
		} else {
			// Only a new destination has its parent checked. A bare name such as "out.txt" has no
			// parent, so the working directory from user.dir is checked instead.
			String parent = destFile.getParent();
			if (parent == null) {
				parent = System.getProperty("user.dir");
			}
			File dir = new File(parent);
			if (!dir.exists()) {
				throw new IOException("FileCopy: destination directory doesn't exist: " + parent);
			}
			if (dir.isFile()) {
				throw new IOException("FileCopy: destination is not a directory: " + parent);
			}
			if (!dir.canWrite()) {
				throw new IOException("FileCopy: destination directory is unwriteable: " + parent);
			}
		}
		FileInputStream source = null;
		FileOutputStream destination = null;
		try {
			source = new FileInputStream(sourceFile);
			destination = new FileOutputStream(destFile);
			// Copies in 4096-byte chunks until read returns -1. Only bytesRead bytes are written,
			// because a read may fill less than the buffer.
			byte[] buffer = new byte[4096];
			int bytesRead;
			while ((bytesRead = source.read(buffer)) != -1) {
				destination.write(buffer, 0, bytesRead);
			}
		} catch (java.io.FileNotFoundException e) {
			throw new FileNotFoundException(e.getMessage());
		} catch (java.io.IOException e) {
			throw new IOException(e.getMessage());
		} finally {
			// Each stream is closed on its own and close errors are ignored, so a failure closing
			// the source still lets the destination close.
			if (source != null) {
				try {
					source.close();
				} catch (java.io.IOException e) {

				}
			}
			if (destination != null) {
				try {
					destination.close();
				} catch (java.io.IOException e) {

				}
			}
		}
	}

	private static boolean isSameFile(File a, File b) {
		try {
			return java.nio.file.Files.isSameFile(a.toPath(), b.toPath());
		} catch (java.io.IOException e) {
			throw new IOException(e.getMessage());
		}
	}

	/**
	 * Opens a FileStream2 on the specified path with mode 2 and access 3.
	 *
	 * @param path The file to open.
	 * @return A FileStream2 on the specified path.
	 */
	public static FileStream2 openFileStream(String path) {
		return new FileStream2(path, 2, 3);
	}
	
	public static StreamWriter2 createWriter(String path) {
		return new StreamWriter2(path, false);
	}
	
	/**
	 * Deletes the specified file.
	 *
	 * @param path The name of the file to be deleted.
	 */
	public static void deleteFile(String path) {
		if (path == null)
			throw new ArgumentNullException("path");
		if (StringUtils.trim(path).length() == 0)
			throw new ArgumentException("path");
		String fullName = ColorConverter.getDirectoryName(path);
		if (!StringUtils.isRooted(fullName) && !EntityData.isRootDirectory(fullName))
			throw new DirectoryNotFoundException(StringUtils.format("Could not find a part of the path \"{0}\".", new Object[] { path }));
		File file = new File(path);
		// A missing path or a directory is skipped without error. Only a failed delete of an
		// existing file throws.
		if (file.isFile() && file.exists()) {
			if (!file.delete()) {
				throw new IOException("File was not deleted: " + path);
			}
		}
	}
	
	/**
	 * Determines whether the specified file exists.
	 *
	 * @param path The file to check.
	 * @return {@code true} if the specified file exists; otherwise, {@code false}.
	 */
	public static boolean fileExists(String path) {
		try {
			// Null, empty, directory and security-denied paths all give false instead of throwing.
			if (path == null || path.isEmpty()) {
				return false;
			}
			File file = new File(path);
			return file.isFile() && file.exists();
		} catch (java.lang.SecurityException e) {
			return false;
		}
	}

	
	/**
	 * Moves a specified file to a new location, providing the option to specify
	 * a new file name.
	 *
	 * @param sourceFileName The name of the file to move. Can include a relative
	 * or absolute path.
	 * @param destFileName The new path and name for the file.
	 * @throws IOException
	 * @throws FileNotFoundException
	 */
	public static void moveFile(String sourceFileName, String destFileName) {
		if (sourceFileName == null) {
			throw new ArgumentNullException("sourceFileName");
		}
		if (destFileName == null) {
			throw new ArgumentNullException("destFileName");
		}
		if (sourceFileName.length() == 0) {
			throw new ArgumentException("An empty file name is not valid.", "sourceFileName");
		}
		if (StringUtils.trim(sourceFileName).length() == 0) {
			throw new ArgumentException("The file name is not valid.");
		}
		if (destFileName.length() == 0) {
			throw new ArgumentException("An empty file name is not valid.", "destFileName");
		}
		if (StringUtils.trim(destFileName).length() == 0) {
			throw new ArgumentException("The file name is not valid.");
		}
		File sourceFile = new File(sourceFileName);
		File destFile = new File(destFileName);
		if (!sourceFile.exists()) {
			throw new FileNotFoundException("No such source file: " + sourceFileName, sourceFileName);
		}
		if (!sourceFile.isFile()) {
			throw new IOException("Can't move directory: " + sourceFileName);
		}
		// Unlike copying, a move never overwrites and never resolves into a directory. Any
		// existing destination throws.
		if (destFile.exists()) {
			throw new IOException("Such directory already exist: " + destFile.getAbsolutePath());
		}
		// renameTo reports failure by returning false, so it is turned into an exception here.
		if (!sourceFile.renameTo(destFile)) {
			throw new IOException("File was not moved");
		}
	}

	// Mode 6 is opened with access 2, every other mode with access 3.
	public static FileStream2 openStream(String path, int mode) {
		return new FileStream2(path, mode, mode == 6 ? 2 : 3, 0);
	}

	public static FileStream2 openStream(String path, int mode, int access) {
		return new FileStream2(path, mode, access, 0);
	}

	public static FileStream2 openStream(String path, int mode, int access, int share) {
		return new FileStream2(path, mode, access, share);
	}

	public static FileStream2 openExclusive(String path) {
		return new FileStream2(path, 3, 1, 1);
	}

	public static ReadStream openReader(String path) {
		return new ReadStream(path);
	}
	
	public static FileStream2 openCreateNew(String path) {
		return new FileStream2(path, 4, 2, 0);
	}

	/**
	 * Opens a binary file, reads the contents of the file into a byte array,
	 * and then closes the file.
	 * 
	 * @param path the path
	 * @return A byte array containing the contents of the file.
	 */
	public static byte[] readAllBytes(String path) {
		FileStream2 exclusive = openExclusive(path);
		try
		{
			long fileSize = exclusive.getLength();
			// An array of more than Integer.MAX_VALUE bytes cannot exist, so the size is rejected
			// before allocating.
			if (fileSize > Integer.MAX_VALUE)
			{
				throw new IOException("Reading more than 2GB with this call is not supported");
			}

			int position = 0;
			byte[] bytes = new byte[(int) fileSize];
			// A read may return fewer bytes than asked, so the loop runs until nothing remains.
			// For example, 10000 bytes might arrive as 4096, 4096 and 1808. An empty file skips
			// the loop and gives an empty array.
			for (int n = (int) fileSize; n > 0;)
			{
				int read = exclusive.read(bytes, position, n);
				if (read == 0)
				{
					throw new IOException("Unexpected end of stream");
				}

				position += read;
				n -= read;
			}

			return bytes;
		}
		finally
		{
			// Disposed in finally, including when the size check throws.
			exclusive.dispose(); 
		}
	}

	/**
	 * Opens a text file, reads all lines of the file, and then closes the
	 * file.
	 *
	 * @param path The file to open for reading.
	 * @return A string array containing all lines of the file.
	 */
	public static String[] readAllLines(String path) {

		ReadStream reader = openReader(path);
		try
		{
			return readLines(reader);
		}
		finally
		{
			reader.dispose(); 
		}
	}

	/**
    * Opens a text file, reads all lines of the file with the specified encoding, and then closes the
    * file.
    */
    public static String[] readAllLinesEncoded(String path, Encoding2 encoding)
    {
        return new ObjectList<String>(readLinesLazyEncoded(path, encoding)).toArray(new String[0]);
    }
    
    static String[] readLines(ReadStream reader)
    {
        ObjectList<String> lines = new ObjectList<String>();
        // The end is tested before each readLine, so an empty file gives an empty array.
        while (!reader.isEndOfStream())
        {
            lines.addItem(reader.readLine());
        }
        return lines.toArray(new String[0]);
    }

	/**
	 * Opens a file, reads all text of the file, and then closes the file.
	 *
	 * @param path The file to open for reading.
	 * @return A string containing all text in the file.
	 */
	public static String readAllText(String path) {
		ReadStream reader = new ReadStream(path);
		try
		{
			return reader.readToEnd();
		}
		finally
		{
			reader.dispose(); 
		}
	}

    /**
    * Opens a file, reads all text of the file with the specified encoding, and then closes the
    * file.
    */
    public static String readAllTextEncoded(String path, Encoding2 encoding)
    {
        ReadStream reader = new ReadStream(path, encoding);
        try
        {
            return reader.readToEnd();
        }
        finally
        {
            reader.dispose();
        }
    }

	/**
	 * Lazily reads lines from the specified file.
	 *
	 * @param path the path to the file
	 * @return lines from the file.
	 */
	public static ResettableIterable<String> readLinesLazy(String path)
	{
		// Uses the default encoding here, while writeAllLines and appendText use UTF-8.
		return readLinesLazyEncoded(path, Encoding2.getDefaultEncoding());
	}

    /**
    * Lazily reads lines from the specified file.
    */
    public static ResettableIterable<String> readLinesLazyEncoded(String path, Encoding2 encoding)
    {
        // Nothing is opened here. Each iterator call on the result opens the file again.
        return new LineIterable(path, encoding);
    }
    
    /**
	 * Copies the destination file to the backup file, replaces the destination file
	 * with the source file, and then deletes the source file.
	 *
	 * @param sourceFileName the name of the file that will replace the
	 * {@code destinationFileName} file.
	 * @param destinationFileName the name of the file being replaced.
	 * @param destinationBackupFileName the name of the backup file.
	 */
	public static void replaceFile(String sourceFileName, String destinationFileName, String destinationBackupFileName) {
		replaceFile(sourceFileName, destinationFileName, destinationBackupFileName, false);
	}

	/**
	 * Copies the destination file to the backup file, replaces the destination file
	 * with the source file, and then deletes the source file.
	 *
	 * @param sourceFileName the name of the file that will replace the
	 * {@code destinationFileName} file.
	 * @param destinationFileName the name of the file being replaced.
	 * @param destinationBackupFileName the name of the backup file.
	 * @param ignoreMetadataErrors not used.
	 */
	public static void replaceFile(String sourceFileName, String destinationFileName,
								   String destinationBackupFileName, boolean ignoreMetadataErrors) {
		if (sourceFileName == null) {
			throw new ArgumentNullException("sourceFileName");
		}
		if (destinationFileName == null) {
			throw new ArgumentNullException("destinationFileName");
		}
		if (StringUtils.trim(sourceFileName).length() == 0) {
			throw new ArgumentException("sourceFileName");
		}
		if (StringUtils.trim(destinationFileName).length() == 0) {
			throw new ArgumentException("destinationFileName");
		}
		File sourceFile = new File(sourceFileName);
		File destFile = new File(destinationFileName);
		File backupFile = new File(destinationBackupFileName);
		// All three paths are tested for being directories before the existence checks, so a
		// directory is reported as such rather than as a missing file.
		if (sourceFile.isDirectory()) {
			throw new IOException(StringUtils.format("{0} is a directory", new Object[]{sourceFileName}));
		}
		if (destFile.isDirectory()) {
			throw new IOException(StringUtils.format("{0} is a directory", new Object[]{destinationFileName}));
		}
		if (backupFile.isDirectory()) {
			throw new IOException(StringUtils.format("{0} is a directory", new Object[]{destinationBackupFileName}));
		}
		if (!sourceFile.exists()) {
			throw new FileNotFoundException(StringUtils.format("{0} does not exist", new Object[]{sourceFileName}), sourceFileName);
		}
		if (!destFile.exists()) {
			throw new FileNotFoundException(StringUtils.format("{0} does not exist", new Object[]{destinationFileName}), destinationFileName);
		}
		// Compared as absolute paths, so relative and absolute spellings of the same file are
		// caught.
		if (StringUtils.isSamePath(sourceFile.getAbsolutePath(), destFile.getAbsolutePath())) {
			throw new IOException(StringUtils.format("Source and destination arguments are the same file.",
													 new Object[]{}));
		}
		// The backup is made first, while the destination still holds its old content. copyFile
		// never overwrites, so an existing backup file makes the call throw before the destination
		// changes.
		copyFile(destinationFileName, destinationBackupFileName);
		// The destination is known to exist here, so it has to be overwritten.
		copyFileOverwrite(sourceFileName, destinationFileName, true);
		// The source is deleted only after both copies have succeeded. An earlier failure throws
		// and leaves the source in place.
		deleteFile(sourceFileName);
	}
	
	/**
	 * Opens the specified file with {@link #openFileStream(String)}, writes the
	 * specified byte array to it, and then closes the file.
	 *
	 * @param path The file to write to.
	 * @param bytes The bytes to write to the file.
	 */
	public static void writeAllBytes(String path, byte[] bytes)
	 {
		BaseStream fs = openFileStream(path);
		try
		{
			fs.write(bytes, 0, bytes.length);
		}
		finally
		{
			fs.dispose();
		}
	}

	/**
	 * Creates a new file, writes a collection of strings to the file, and then
	 * closes the file.
	 *
	 * @param path The file to write to.
	 * @param lines The string array to write to the file.
	 */
	public static void writeAllLines(String path, String[] lines) {
		writeAllLinesEncoded(path, lines, Encoding2.getUtf8Encoding());
	}

    /**
    * Creates a new file with the specified encoding, writes a collection of strings to the file, and then
    * closes the file.
    */
    public static void writeAllLinesEncoded(String path, String[] lines, Encoding2 encoding)
    {
    	StreamWriter2 writer = new StreamWriter2(path, false, encoding); 
        try
        {
            // writeLine follows every line, the last one included, with a line terminator.
            for (String line : lines)
            {
                writer.writeLine(line);
            }
        }
        finally
        {
            writer.dispose();
        }
    }
    
    /**
    * Iterable version of {@link #writeAllLines(String, String[])}. Use it if you generate lines of text
    * for a file dynamically.
    */
    public static void writeAllLinesIterable(String path, ResettableIterable<String> lines)
    {
        writeAllLinesIterableEncoded(path, lines, Encoding2.getUtf8Encoding());
    }
    
    /**
     * Iterable version of {@link #writeAllLinesEncoded(String, String[], Encoding2)}. Use it if you generate lines of text
     * for a file dynamically.
     */
     public static void writeAllLinesIterableEncoded(String path, ResettableIterable<String> lines, Encoding2 encoding)
     {
         StreamWriter2 writer = new StreamWriter2(path, false, encoding);
         try
         {
             // Lines are written as they are pulled from the iterator, so the whole set never has
             // to be held in memory.
             for (String line : lines)
             {
                 writer.writeLine(line);
             }
         }
         finally
         {
             writer.dispose();
         }
     }
    
    /**
    * Opens a file, writes the specified string to the file, and then closes the
    * file.
    */
    public static void appendText(String path, String contents)
    {
        appendTextEncoded(path, contents, Encoding2.getUtf8Encoding());
    }

    /**
    * Opens a file, writes the specified string to the file in the specified encoding, and then closes the
    * file.
    */
    public static void appendTextEncoded(String path, String contents, Encoding2 encoding)
    {
    	StreamWriter2 writer = new StreamWriter2(path, true, encoding); 
        try
        {
            writer.write(contents);
        }
        finally
        {
            writer.dispose();
        }
	}
}
