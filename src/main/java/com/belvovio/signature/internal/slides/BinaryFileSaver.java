/*
 * Writes a byte array to a file path, creating a missing parent directory first, and reports
 * failures as XamlExportException; the stream is disposed whether or not the write succeeds.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.StringExtensions;
import com.belvovio.signature.internal.io4.Directory2;
import com.belvovio.signature.internal.io4.FileExtension;
import com.belvovio.signature.internal.io4.FileStream2;

class BinaryFileSaver implements IXamlOutputSaver
{
    @Override
    public final void save(String path, byte[] binaryData)
    {
        // Null and empty paths are both rejected; these checks throw outside the try block, so
        // they are not wrapped a second time below.
        if (StringExtensions.isNullOrEmpty(path))
        {
            throw new XamlExportException(StringExtensions.format("In the '{0}' class was put a parameter '{1}' equal 'null'.", new Object[] { "XamlOutputSaver", "path" }));
        }

        if (binaryData == null)
        {
            throw new XamlExportException(StringExtensions.format("In the '{0}' class was put a parameter '{1}' equal 'null'.", new Object[] { "XamlOutputSaver", "binaryData" }));
        }

        try
        {
            String directory = FileExtension.getDirectoryName(path);
            // A bare file name yields no directory part, so nothing is created.
            if (!StringExtensions.isNullOrEmpty(directory))
            {
                if (!Directory2.exists(directory))
                {
                    Directory2.createDirectory(directory);
                }
            }

            FileStream2 fStream = new FileStream2(path, 4, 2);
            try
            {
                fStream.write(binaryData, 0, binaryData.length);
            }
            finally
            {
                if (fStream != null)
                    fStream.dispose();
            }
        }
        catch (RuntimeException ae)
        {
            // Only runtime exceptions are caught; the original stays attached as the cause.
            throw new XamlExportException(StringExtensions.format("Error in writing a binary data to a file stream. Exception details: {0}", new Object[] { ae.getMessage() }), ae);
        }
    }
}
