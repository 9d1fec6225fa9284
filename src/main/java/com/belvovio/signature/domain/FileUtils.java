package com.belvovio.signature.domain;

import com.belvovio.signature.exception.SignatureExceptions;
import com.belvovio.signature.internal.c.a.ms.System.IO.Directory;
import com.belvovio.signature.internal.c.a.ms.System.IO.File;
import com.belvovio.signature.internal.c.a.ms.System.IO.Path;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;

public class FileUtils {

    /// <summary>
    /// Generates file name that is not yet existing in file system
    /// </summary>
    /// <param name="path">The input path.</param>
    /// <param name="override">if set to <c>true</c> if returned result will be overwritten.</param>
    public static String generateUniqueFileName(String path, boolean override)
    {
        String result = path;
        if (File.exists(result) && !override)
        {
            String folder = Path.getDirectoryName(result);
            String extension = Path.getExtension(result);
            String fileNameWithoutExtension = Path.getFileNameWithoutExtension(result);

            int counter = 1;
            while (File.exists(result))
            {
                String newFileName = StringExtensions.format("{0}({1}){2}", fileNameWithoutExtension, counter, extension);
                result = Path.combine(folder, newFileName);
                counter++;
            }
        }

        return result;
    }

    /// <summary>
    /// Creates the directory if it is missing.
    /// </summary>
    /// <param name="dirName">Name of the dir.</param>
    public static  void createDirectoryIfMissing(String dirName)
    {
        if (!StringExtensions.isNullOrEmpty(dirName) && !Directory.exists(dirName))
        {
            Directory.createDirectory(dirName);
        }
    }

    /// <summary>
    /// Checks if file exists in file system.
    /// </summary>
    /// <param name="fileName">Name of the file to be checked.</param>
    /// <exception cref="SignatureException"></exception>
    public static boolean checkFileExists(String fileName) throws Exception
    {
        boolean result = true;
        if (StringExtensions.isNullOrEmpty(fileName))
        {
            result = false;
            SignatureExceptions.throwError("BELVOVIO.SIGNATURE.HANDLER.FILENOTFOUND_NONAME");
        }

        if (!File.exists(fileName))
        {
            result = false;
            SignatureExceptions.throwError("BELVOVIO.SIGNATURE.HANDLER.FILENOTFOUND_WITHNAME", fileName);
        }

        return result;
    }

    /// <summary>
    /// Prepares the directory for file path.
    /// </summary>
    /// <param name="fileName">Name of the file.</param>
    /// <exception cref="SignatureException"></exception>
    public static boolean prepareDirectoryForPath(String fileName) throws Exception
    {
        boolean result = false;
        if (StringExtensions.isNullOrEmpty(fileName))
        {
            result = false;
            SignatureExceptions.throwError("BELVOVIO.SIGNATURE.HANDLER.FILENOTFOUND_WITHNAME", fileName);
        }

        if (Path.isPathRooted(fileName))
        {
            String directory = Path.getDirectoryName(fileName);
            FileUtils.createDirectoryIfMissing(directory);
        }
        else if (!StringExtensions.equals(Path.getFileName(fileName), fileName))
        {
            String directory = Path.getDirectoryName(fileName);
            FileUtils.createDirectoryIfMissing(directory);
        }

        return result;
    }

    /// <summary>
    /// Calculates stream size in Mb.
    /// </summary>
    /// <param name="stream">The stream.</param>
    /// <returns>Stream length in 'Mb'</returns>
    public static double getStreamSizeInMb(Stream stream)
    {
        return (double)stream.getLength() / (1024 * 1024);
    }

    public static double bytesToMb(long length) {
        return (double)length / (1024 * 1024);
    }
}
