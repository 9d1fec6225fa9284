package com.belvovio.signature.internal.io4;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.DirectoryNotFoundException;
import com.belvovio.signature.internal.c.a.s.exceptions.FileNotFoundException;
import com.belvovio.signature.internal.c.a.s.exceptions.IOException;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Provides static properties and methods for the creation, copying, deletion,
 * moving, and opening of files.
 */
public class FileUtils
{
    /**
     * Opens a text file, reads all lines of the file, and then closes the file.
     *
     * @param path The file to open for reading.
     * @return An array containing all lines of the file.
     */
    public static String[] readAllLines(String path)
    {
        // Returns one entry per readLine call until end of stream. The reader is disposed even if
        // reading throws.
        FileLineReader reader = openLineReader(path);
        try
        {
            return readLines(reader);
        }
        finally
        {
            if (reader != null)
            {
                reader.dispose();
            }
        }
    }

    static String[] readLines(FileLineReader reader)
    {
        List list = new List();
        // If the reader is at end of stream from the start, the result is an empty array.
        while (!reader.isEndOfStream())
        {
            list.addItem(reader.readLine());
        }

        return (String[]) list.toArray(new String[0]);
    }

    /**
     * Opens a file, reads all text of the file, and then closes the file.
     *
     * @param path The file to open for reading.
     * @return A String containing all text of the file.
     */
    public static String readAllText(String path)
    {
        FileLineReader reader = new FileLineReader(path);
        try
        {
            // dispose in the finally block closes the file even when readToEnd throws.
            return reader.readToEnd();
        }
        finally
        {
            if (reader != null)
            {
                reader.dispose();
            }
        }
    }

    public static String readAllText(String path, Encoding2 encoding)
    {
        FileLineReader reader = new FileLineReader(path, encoding);
        try
        {
            return reader.readToEnd();
        }
        finally
        {
            if (reader != null)
            {
                reader.dispose();
            }
        }
    }

    /**
     * Creates a new file, writes the specified byte array to the file, and then
     * closes the file. If the target file already exists, it is overwritten.
     *
     * @param path  The file to write to.
     * @param bytes The bytes to write to the file.
     */
    public static void writeAllBytes(String path, byte[] bytes)
    {
        // Mode 2 is Create in FileMode, so an existing file is replaced.
        FileStream2 stream = create(path);
        try
        {
            // A null array throws here, inside the try, so the stream is still disposed.
            stream.write(bytes, 0, bytes.length);
        }
        finally
        {
            if (stream != null)
            {
                stream.dispose();
            }
        }
    }

    /**
     * Creates a new file, writes the specified string to the file using the
     * default text encoding, and then closes the file. If the target file
     * already exists, it is overwritten.
     *
     * @param path     The file to write to.
     * @param contents The string to write to the file.
     */
    public static void writeAllText(String path, String contents)
    {
        writeAllText(path, contents, Encoding2.getDefaultTextEncoding());
    }

    /**
     * Creates a new file, writes the specified string to the file using the
     * specified encoding, and then closes the file. If the target file already
     * exists, it is overwritten.
     *
     * @param path     The file to write to.
     * @param contents The string to write to the file.
     * @param encoding The encoding to apply to the string.
     */
    public static void writeAllText(String path, String contents, Encoding2 encoding)
    {
        // The second argument is false here and true in appendAllText; the two methods differ in
        // that flag.
        DataStream writer = new DataStream(path, false, encoding);

        try
        {
            writer.writeString(contents);
        }
        finally
        {
            if (writer != null)
            {
                writer.dispose();
            }
        }
    }

    /**
     * Copies an existing file to a new file. Overwriting a file of the same name
     * is not allowed.
     *
     * @param sourceFileName The file to copy.
     * @param destFileName   The name of the destination file or directory.
     */
    public static void copy(String sourceFileName, String destFileName)
    {
        copy(sourceFileName, destFileName, false);
    }

    /**
     * Copies an existing file to a new file. Overwriting a file of the same name
     * is allowed.
     *
     * @param sourceFileName The file to copy.
     * @param destFileName   The name of the destination file. If it is a directory,
     *                       the file is copied into it under its own name.
     * @param overwrite      true if the destination file can be overwritten; otherwise,
     *                       false.
     */
    public static void copy(String sourceFileName, String destFileName, boolean overwrite)
    {
        if (sourceFileName == null)
        {
            throw new ArgumentNullException("sourceFileName");
        }
        if (destFileName == null)
        {
            throw new ArgumentNullException("destFileName");
        }

        // Empty names throw ArgumentException naming the parameter. Whitespace-only names such as
        // " " pass this check and fail the trimmed check below.
        if (sourceFileName.length() == 0)
        {
            throw new ArgumentException("An empty file name is not valid.", "sourceFileName");
        }
        if (StringHelper.trim(sourceFileName).length() == 0)
        {
            throw new ArgumentException("The file name is not valid.");
        }

        if (destFileName.length() == 0)
        {
            throw new ArgumentException("An empty file name is not valid.", "destFileName");
        }
        if (StringHelper.trim(destFileName).length() == 0)
        {
            throw new ArgumentException("The file name is not valid.");
        }

        File sourceFile = new File(sourceFileName);
        File destFile = new File(destFileName);

        if (!sourceFile.exists())
        {
            throw new FileNotFoundException("FileCopy: no such source file: " + sourceFileName, sourceFileName);
        }
        if (!sourceFile.isFile())
        {
            throw new IOException("FileCopy: can't copy directory: " + sourceFileName);
        }
        if (!sourceFile.canRead())
        {
            throw new IOException("FileCopy: source file is unreadable: " + sourceFileName);
        }
        // Compares the two names as text, before any directory substitution.
        if (sourceFileName.equals(destFileName))
        {
            throw new IOException("Can't copy file to itsalf : " + sourceFileName);
        }
        // An existing directory as destination becomes that directory plus the source name; for
        // example, copying "a/x.txt" to "out" writes "out/x.txt".
        if (destFile.isDirectory())
        {
            destFile = new File(destFile, sourceFile.getName());
        }
        // Runs after the directory substitution, so it tests the final target.
        if (destFile.exists())
        {
            if (!overwrite)
            {
                throw new IOException("Destination file alresdy exist :" + destFile.getAbsolutePath());
            }
            if (isSameFile(sourceFile, destFile))
            {
                throw new IOException("Can't copy file to itsalf : " + sourceFileName);
            }
        }
        else
        {
            // getParent is null for a bare name such as "x.txt", so the working directory from
            // user.dir is checked instead.
            String parent = destFile.getParent();
            if (parent == null)
            {
                parent = System.getProperty("user.dir");
            }
            File dir = new File(parent);
            if (!dir.exists())
            {
                throw new IOException("FileCopy: destination directory doesn't exist: " + parent);
            }
            if (dir.isFile())
            {
                throw new IOException("FileCopy: destination is not a directory: " + parent);
            }
            if (!dir.canWrite())
            {
                throw new IOException("FileCopy: destination directory is unwriteable: " + parent);
            }
        }
        FileInputStream from = null;
        FileOutputStream to = null;
        try
        {
            from = new FileInputStream(sourceFile);
            // FileOutputStream truncates an existing destination, which is how overwrite takes
            // effect.
            to = new FileOutputStream(destFile);
            // Copies in 4096-byte chunks and writes only the count actually read; for example,
            // 10000 bytes go as 4096, 4096, 1808.
            byte[] buffer = new byte[4096];
            int bytesRead;

            while ((bytesRead = from.read(buffer)) != -1)
            {
                to.write(buffer, 0, bytesRead);
            }
        }
        catch (java.io.FileNotFoundException e)
        {
            throw new FileNotFoundException(e.getMessage());
        }
        catch (java.io.IOException e)
        {
            throw new IOException(e.getMessage());
        }
        finally
        {
            // Close errors are swallowed so they do not replace an exception from the copy, and
            // the second stream is closed even if the first close fails.
            if (from != null)
            {
                try
                {
                    from.close();
                }
                catch (java.io.IOException e)
                {
                    ;
                }
            }
            if (to != null)
            {
                try
                {
                    to.close();
                }
                catch (java.io.IOException e)
                {
                    ;
                }
            }
        }
    }

    private static boolean isSameFile(File a, File b)
    {
        try
        {
            return java.nio.file.Files.isSameFile(a.toPath(), b.toPath());
        }
        catch (java.io.IOException e)
        {
            throw new IOException(e.getMessage());
        }
    }

    /**
     * Creates a file in the specified path.
     *
     * @param path The path and name of the file to create.
     * @return A FileStream2 that provides read/write access to the created file.
     */
    public static FileStream2 create(String path)
    {
        // mode Create, read/write access
        return new FileStream2(path, 2, 3);
    }

    /**
     * Deletes the specified file. An exception is not thrown if the specified
     * file does not exist.
     *
     * @param path The name of the file to be deleted. Wildcard characters are not
     *             supported.
     */
    public static void delete(String path)
    {
        if (path == null)
        {
            throw new ArgumentNullException("path");
        }

        if (StringHelper.trim(path).length() == 0)
        {
            throw new ArgumentException("path");
        }

        // The parent directory must exist, or DirectoryNotFoundException is thrown. A null or
        // empty directory part skips this check.
        String fileDir = FileExtension.getDirectoryName(path);
        if (!StringHelper.isNullOrEmpty(fileDir) && !Directory2.exists(fileDir))
        {
            throw new DirectoryNotFoundException(StringHelper.format("Could not find a part of the path \"{0}\".",
                new Object[]{path}));
        }

        File f = new File(path);
        // Only regular files are deleted. A missing file or a directory path returns without
        // error.
        if (f.isFile())
        {
            // delete returning false, for example because of missing permission, raises
            // IOException.
            if (f.exists() && !f.delete())
            {
                throw new IOException("File was not deleted: " + path);
            }

        }
    }


    /**
     * Determines whether the specified file exists.
     *
     * @param path The file to check.
     * @return true if the caller has the required permissions and <paramref name="path"
     * /> contains the name of an existing file; otherwise, false. This
     * method also returns false if <paramref name="path" /> is null, an invalid
     * path, or a zero-length string. If the caller does not have sufficient
     * permissions to read the specified file, no exception is thrown and the
     * method returns false.
     */
    public static boolean exists(String path)
    {
        boolean ret = false;
        // Null and "" return false without touching the file system. A whitespace-only path goes
        // on to File.
        if (path == null)
        {
            return ret;
        }
        if (path.length() == 0)
        {
            return ret;
        }
        File f = new File(path);
        try
        {
            // A directory gives false because isFile is false for it.
            ret = f.isFile() && f.exists();
        }
        catch (SecurityException e)
        {
            // A SecurityException from a security manager counts as not found.
            ret = false;
        }
        return ret;

    }

    /**
     * Moves a specified file to a new location, providing the option to specify
     * a new file name.
     *
     * @param sourceFileName The name of the file to move. Can include a relative or absolute path.
     * @param destFileName   The new path and name for the file.
     */
    public static void move(String sourceFileName, String destFileName)
    {
        if (sourceFileName == null)
        {
            throw new ArgumentNullException("sourceFileName");
        }
        if (destFileName == null)
        {
            throw new ArgumentNullException("destFileName");
        }
        if (sourceFileName.length() == 0)
        {
            throw new ArgumentException("An empty file name is not valid.", "sourceFileName");
        }
        if (StringHelper.trim(sourceFileName).length() == 0)
        {
            throw new ArgumentException("The file name is not valid.");
        }

        if (destFileName.length() == 0)
        {
            throw new ArgumentException("An empty file name is not valid.", "destFileName");
        }
        if (StringHelper.trim(destFileName).length() == 0)
        {
            throw new ArgumentException("The file name is not valid.");
        }

        File sourceFile = new File(sourceFileName);
        File destFile = new File(destFileName);

        if (!sourceFile.exists())
        {
            throw new FileNotFoundException("No such source file: " + sourceFileName, sourceFileName);
        }
        if (!sourceFile.isFile())
        {
            throw new IOException("Can't move directory: " + sourceFileName);
        }
        // Any existing destination, file or directory, is rejected, so move never overwrites.
        if (destFile.exists())
        {
            throw new IOException("Such directory already exist: " + destFile.getAbsolutePath());
        }
        // renameTo reports failure only by returning false. No copy-and-delete fallback is tried.
        if (!sourceFile.renameTo(destFile))
        {
            throw new IOException("File was not moved");
        }
    }

    /**
     * Opens a FileStream2 on the specified path, having the specified mode
     * with read/write access (write-only access in Append mode).
     *
     * @param path A file to open.
     * @param mode A value that specifies the mode in which to open the file.
     * @return A stream opened in the specified mode and path, not shared.
     */
    public static FileStream2 open(String path, int mode)
    {
        // Append mode (6) gets write access, every other mode read/write
        return new FileStream2(path, mode,
            ((mode == 6) ? 2 : 3), 0);
    }

    /**
     * Opens a FileStream2 on the specified path with the specified mode and
     * access.
     *
     * @param path A file to open.
     * @param mode A fileMode value that specifies the mode in which to open the file.
     * @param flag A fileAccess value that specifies the operations that can be
     *             performed on the file.
     * @return A stream opened in the specified mode and path, with the
     * specified access and not shared.
     */
    public static FileStream2 open(String path, int mode, int flag)
    {
        return new FileStream2(path, mode, flag, 0);
    }

    /**
     * Opens a FileStream2 on the specified path, with the specified mode
     * and access with the specified sharing option.
     *
     * @param path  A file to open.
     * @param mode  A fileMode value that specifies the mode in which to open the file.
     * @param flag  A fileAccess value that specifies the operations that can be
     *              performed on the file.
     * @param share A fileShare value specifying the type of access other threads have
     *              to the file.
     * @return A stream opened in the specified mode and path, with the specified
     * access and sharing options.
     */
    public static FileStream2 open(String path, int mode, int flag, int share)
    {
        return new FileStream2(path, mode, flag, share);
    }

    /**
     * Opens an existing file for reading.
     *
     * @param path The file to be opened for reading.
     * @return A read-only FileStream2 on the specified path.
     */
    public static FileStream2 openRead(String path)
    {
        // mode Open, read access, shared for reading
        return new FileStream2(path, 3, 1, 1);
    }

    /**
     * Opens a FileLineReader used to read characters from the specified file.
     *
     * @param path A file to open.
     * @return A FileLineReader on the specified path.
     */
    public static FileLineReader openLineReader(String path)
    {
        return new FileLineReader(path);
    }

    /**
     * Opens a FileStream2 on the specified path if the file exist; otherwise
     * creates a new file and open.
     *
     * @param path A file to open.
     * @return A stream opened for write access and unshared.
     */
    public static FileStream2 openOrCreate(String path)
    {
        // mode OpenOrCreate, write access, not shared
        return new FileStream2(path, 4,
            2, 0);
    }

    /**
     * Opens a binary file, reads the contents of the file into a byte array, and
     * then closes the file.
     *
     * @param path The file to open for reading.
     * @return A byte array containing the contents of the file.
     */
    public static byte[] readAllBytes(String path)
    {
        FileStream2 stream = openRead(path);

        try
        {
            // The length is read once, and the array is sized to it.
            long length = stream.getLength();
            // A Java array cannot exceed Integer.MAX_VALUE entries, so a 3 GB file throws before
            // any allocation.
            if (length > Integer.MAX_VALUE)
            {
                throw new IOException("Reading more than 2GB with this call is not supported");
            }

            int currentOffset = 0;
            byte[] bytes = new byte[(int) length];
            int bytesLeft = (int) length;

            // read may return fewer bytes than asked, so this loops until the array is full; for
            // example, 10000 bytes may arrive as 8192 then 1808.
            while (bytesLeft > 0)
            {
                int n = stream.read(bytes, currentOffset, bytesLeft);
                // A 0 before the array is full, for example because the file shrank after
                // getLength, throws instead of looping forever.
                if (n == 0)
                {
                    throw new IOException("Unexpected end of stream");
                }
                currentOffset += n;
                bytesLeft -= n;
            }

            return bytes;
        }
        finally
        {
            if (stream != null)
            {
                stream.dispose();
            }
        }
    }

    /**
     * Appends the specified string to the file, creating the file if it does
     * not already exist.
     *
     * @param path     The file to append the specified string to.
     * @param contents The string to append to the file.
     */
    public static void appendAllText(String path, String contents)
    {
        // true here where writeAllText passes false. Per the doc comment, the file is created if
        // missing.
        DataStream writer = new DataStream(path, true);

        try
        {
            writer.writeString(contents);
        }
        finally
        {
            if (writer != null)
            {
                writer.dispose();
            }
        }
    }
}
