package com.belvovio.signature.internal.io;

import com.belvovio.signature.internal.io2.FileStream2;
import com.belvovio.signature.internal.io2.LineReader;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.compat.lib.core.system.exceptions.ArgumentException2;
import com.belvovio.signature.internal.compat.lib.core.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.io.DiskPathException;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.io.FileNotFoundException2;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.io.IOException2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * <p>
 * Utility class providing file operations
 * </p>
 */
public class FileOperations {
	public static void copyFile(String sourceFileName, String destFileName, boolean overwrite)
	{
	    // Check arguments
	    if (sourceFileName == null)
	        throw new ArgumentNullException2("sourceFileName");
	    if (destFileName == null)
	        throw new ArgumentNullException2("destFileName");
	    if (sourceFileName.length() == 0)
	        throw new ArgumentException2("An empty file name is not valid.", "sourceFileName");
	    if (StringUtils.trim(sourceFileName).length() == 0)
	        throw new ArgumentException2("The file name is not valid.");
	    if (destFileName.length() == 0)
	        throw new ArgumentException2("An empty file name is not valid.", "destFileName");
	    if (StringUtils.trim(destFileName).length() == 0)
	        throw new ArgumentException2("The file name is not valid.");

	    // Initialize java.io.File objects
	    File src = new File(sourceFileName);
	    File dest = new File(destFileName);

	    // Source file must exist and be a file
	    if (!src.exists())
	        throw new FileNotFoundException2("FileCopy: no such source file: " + sourceFileName, sourceFileName);
	    if (!src.isFile())
	        throw new com.belvovio.signature.internal.vendor.lib.core.system.exceptions.io.IOException2("FileCopy: can't copy directory: " + sourceFileName);
	    if (!src.canRead())
	        throw new com.belvovio.signature.internal.vendor.lib.core.system.exceptions.io.IOException2("FileCopy: source file is unreadable: " + sourceFileName);

	    // Can't copy a file to itself
	    if (sourceFileName.equals(destFileName))
	        throw new com.belvovio.signature.internal.vendor.lib.core.system.exceptions.io.IOException2("Can't copy file to itsalf : " + sourceFileName);

	    // Check existence of details about destination
	    if (dest.isDirectory())
	        dest = new File(dest, src.getName());

	    if (dest.exists())
	    {
	        if (!overwrite)
	            throw new com.belvovio.signature.internal.vendor.lib.core.system.exceptions.io.IOException2("Destination file alresdy exist :" + dest.getAbsolutePath());
	        if (isSameFile(src, dest))
	            throw new com.belvovio.signature.internal.vendor.lib.core.system.exceptions.io.IOException2("Can't copy file to itsalf : " + sourceFileName);
	    }
	    else
	    {
	        String parent = dest.getParent();
	        if (parent == null)
	            parent = System.getProperty("user.dir");
	        File dir = new File(parent);
	        if (!dir.exists())
	            throw new com.belvovio.signature.internal.vendor.lib.core.system.exceptions.io.IOException2("FileCopy: destination directory doesn't exist: " + parent);
	        if (dir.isFile())
	            throw new com.belvovio.signature.internal.vendor.lib.core.system.exceptions.io.IOException2("FileCopy: destination is not a directory: " + parent);
	        if (!dir.canWrite())
	            throw new com.belvovio.signature.internal.vendor.lib.core.system.exceptions.io.IOException2("FileCopy: destination directory is unwriteable: " + parent);
	    }

	    // Copy file
	    FileInputStream fIn = null;
	    FileOutputStream fOut = null;
	    try
	    {
	        fIn = new FileInputStream(src);
	        fOut = new FileOutputStream(dest);

	        byte[] buf = new byte[4096];
	        int i = 0;
	        while ((i = fIn.read(buf)) != -1)
	            fOut.write(buf, 0, i);
	    }
	    catch (FileNotFoundException exc)
	    {
	        throw new FileNotFoundException2(exc.getMessage());
	    }
	    catch (java.io.IOException exc)
	    {
	        throw new com.belvovio.signature.internal.vendor.lib.core.system.exceptions.io.IOException2(exc.getMessage());
	    }
	    finally
	    {
	        if (fIn != null)
	            try { fIn.close(); }
	        catch (java.io.IOException exc) { }
	        if (fOut != null)
	            try { fOut.close(); }
	        catch (java.io.IOException exc) { }
	    }
	}

	private static boolean isSameFile(File a, File b)
	{
	    try
	    {
	        return java.nio.file.Files.isSameFile(a.toPath(), b.toPath());
	    }
	    catch (java.io.IOException exc)
	    {
	        throw new com.belvovio.signature.internal.vendor.lib.core.system.exceptions.io.IOException2(exc.getMessage());
	    }
	}







	/**
	 * Creates new instance of the {@link FileStream2} class.
	 *
	 * @param path the full path of a file.
	 * @return the instance of the newly created {@link FileStream2}
	 *         representing the file specified.
	 */
	public static FileStream2 openStream(String path) {
	    return new FileStream2(path, 2, 3);
	}


	/**
	 * Deletes the specified file.
	 *
	 * @param path the full path of a file.
	 */
	public static void deleteFile(String path) {
	    if (path == null) {
	        throw new ArgumentNullException2("path");
	    }

	    if (StringUtils.trim(path).length() == 0) {
	        throw new ArgumentException2("path");
	    }

	    String dirPath = PathUtils.getDirectoryName(path);

	    if (!StringUtils.isEmpty(dirPath) && !Directory2.directoryExists(dirPath)) {
	        throw new DiskPathException(StringUtils.format("Could not find a part of the path \"{0}\".", path));
	    }

	    File file = new File(path);
	    if (file.isFile() && file.exists()) {
	        if (!file.delete()) {
	            throw new IOException2("File was not deleted: " + path);
	        }
	    }
	}
    /**
     * Determines whether the specified file exists.
     *
     * @param filename  The file to check.
     * @return true if path contains the name of an existing file; otherwise, false.
     *         This method also returns false if path is null or a zero-length string,
     *         or if access to the file is denied.
     */
    public static boolean isExistingFile(String filename) {
        if (filename == null || filename.isEmpty()) {
            return false;
        }
        File f = new File(filename);
        try {
            if (f.isFile() && f.exists()) {
                return true;
            } else {
                return false;
            }
        } catch (SecurityException ex) { // user have no access to the file
            return false;
        }
    }
	/**
	 * Creates new instance of the {@link FileStream2} class.
	 *
	 * @param path the full path of a file.
	 * @param mode the system mode of file access.
	 * @return the instance of the newly created {@link FileStream2}
	 *         representing the file specified.
	 */
	public static FileStream2 openStreamWithMode(String path, int mode) {
	    // mode 6 gets access 2, every other mode gets access 3
	    return new FileStream2(
	            path,
	            mode,
	            mode == 6 ? 2 : 3,
	            0);
	}


	/**
	 * Creates new instance of the {@link FileStream2} class.
	 *
	 * @param path the full path of a file.
	 * @param mode the system mode of file access.
	 * @param access the access mode to the file.
	 * @param share the sharing mode of the file.
	 * @return the instance of the newly created {@link FileStream2}
	 *         representing the file specified.
	 */
	public static FileStream2 createStream(String path, int mode, int access, int share) {
	    return new FileStream2(path, mode, access, share);
	}


	/**
	 * Provides stream used to read data from an existing file.
	 *
	 * @param path the file to be opened for reading.
	 * @return the stream of the file.
	 */
	public static FileStream2 openReadStream(String path) {
	    return new FileStream2(path, 3, 1, 1);
	}


	/**
	 * Makes new instance of the {@link LineReader} class.
	 *
	 * @param path the file to be opened.
	 * @return the new instance of the {@link LineReader} class.
	 */
	public static LineReader openFileReader(String path) {
	    return new LineReader(path);
	}


	public static byte[] readAllBytes(String path) {
		FileStream2 fs = openReadStream(path);
		try{
			long actualFileLength = fs.getLength();
			if (actualFileLength > Integer.MAX_VALUE)
				throw new IOException2("Reading more than 2GB with this call is not supported");
			byte[] result = new byte[(int)actualFileLength];
			int offset = 0;
			int remainder = (int)actualFileLength;
			while(remainder > 0) {
				int read = fs.read(result, offset, remainder);
				if (read == 0)
					throw new IOException2("Unexpected end of stream");
				offset += read;
				remainder -= read;
			}
			return result;

		} finally {
			fs.dispose();
		}
	}
}
