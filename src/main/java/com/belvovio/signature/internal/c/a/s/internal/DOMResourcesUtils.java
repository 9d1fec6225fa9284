package com.belvovio.signature.internal.c.a.s.internal;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.ms.System.ClassType;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.io.IOException;
import java.io.InputStream;

/**
 * Utility class for resources
 *
 */
public class DOMResourcesUtils
{

    /**
     * Load embedded resource by name
     *
     * @param name
     * resource name
     * @return stream
     */
    public static Stream2 getResourceStream(String name)
    {
        // Uses the "resources" folder next to this class.
        return getResourceStream("resources", name);
    }

    /**
     * Load embedded resource by name
     *
     * @param folderName
     * folder in package where located resource
     *
     * @param name
     * resource name
     * @return stream
     */
    public static Stream2 getResourceStream(String folderName, String name)
    {
        InputStream stream = null;
        try
        {
            // Dots in folderName become slashes, and without a leading slash the path is resolved
            // relative to this class's package, e.g. "a.b" and "x.bin" give "a/b/x.bin".
            stream = DOMResourcesUtils.class.getResourceAsStream(
                    folderName.replace('.', '/') + '/' + name);

            if (stream == null)
            {
                // The second attempt is an absolute path under a fixed package root.
                stream = DOMResourcesUtils.class.getResourceAsStream(
                        "/com/belvovio/signature/internal/c/a/s/" + folderName.replace('.', '/') + '/' + name);

                if (stream == null)
                {
                    String dir = "./src/main/resources/com/aspose/slides/";
                    Stream2 file = null;

                    if (stream == null) // no such resource
                    {
                        if (null != file)
                        {
                            return file;
                        }

                        // Both lookups failed, so the resource name is reported in an
                        // IllegalStateException.
                        throw new IllegalStateException(StringHelper.format("Resource file {0} not found in assembly.", new Object[] {name}));
                    }
                }
            }

            return Stream2.fromJava(stream);
        }
        finally
        {
            try
            {
                if (stream != null)
                {
                    stream.close();
                }
            }
            catch (IOException e)
            {
                PptHelper.ignore(e);
            }
        }
    }

    /**
     * Load embedded resource by name as bytes array
     *
     * @param folderName
     * package where located resource
     *
     * @param name
     * resource name
     * @return byte array
     */
    public static byte[] getResourceBytes(String folderName, String name)
    {
        return readAllBytes(getResourceStream(folderName, name));
    }

    /**
     * Load embedded resource by name as GUID
     *
     * @param folderName
     * package where located resource
     *
     * @param name
     * resource name
     * @return guid
     */
    public static ClassType getResourceGuid(String folderName, String name)
    {
        return new ClassType(getResourceBytes(folderName, name));
    }

    private static byte[] readAllBytes(Stream2 stream)
    {
        // Reads in 16 KiB chunks.
        byte[] buffer = new byte[16 * 1024];
        MemoryStream2 ms = new MemoryStream2();
        try
        {
            int read;
            // A read count of 0 or less is taken as the end of the stream.
            while ((read = stream.read(buffer, 0, buffer.length)) > 0)
            {
                ms.write(buffer, 0, read);
            }
            // The collected bytes are taken before the memory stream is disposed in the finally
            // block.
            return ms.toArray();
        }
        finally
        {
            if (ms != null)
            {
                ms.dispose();
            }
        }
    }
}
