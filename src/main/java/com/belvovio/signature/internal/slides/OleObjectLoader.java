/*
 * Reads an embedded object's package stream, copies its display name, class name and content bytes
 * into an OleObjectFrame, and derives the frame's file extension from the class name.
 * loadOleObject checks its arguments and calls readPackageStreams, which hands results back
 * through one-element arrays; the frame changes only on success. A class name that
 * FileExtension.parse rejects gives an empty extension, plus a warning when the component type
 * accepts one.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.FormatException;
import com.belvovio.signature.internal.c.a.s.internal.openxml.PackageComponent;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.FileExtension;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;

class OleObjectLoader
{
    public static boolean loadOleObject(OleObjectFrame oleFrame, byte[] streamData, PackageComponent component)
    {
        if (oleFrame == null)
        {
            throw new ArgumentNullException("oleFrame");
        }
        if (streamData == null)
        {
            throw new ArgumentNullException("streamData");
        }
        // An empty stream is not an error: it returns false and leaves the frame untouched.
        if (streamData.length == 0)
        {
            return false;
        }

        String className = null;
        String displayName = null;
        byte[] contentData = null;

        // One-element arrays serve as out parameters for readPackageStreams.
        String[] classNameRef = { className };
        String[] displayNameRef = { displayName };
        byte[][] contentDataRef = { contentData };
        boolean success = readPackageStreams(streamData, classNameRef, displayNameRef, contentDataRef);

        className = classNameRef[0];
        displayName = displayNameRef[0];
        contentData = contentDataRef[0];

        if (success)
        {
            oleFrame.setClassName(className);
            oleFrame.setDisplayName(displayName);

            oleFrame.getEmbeddedData().setData(contentData);
            oleFrame.getEmbeddedData().setExtension(convertOrEmpty(className, component));
            return true;
        }

        return false;
    }

    private static boolean readPackageStreams(byte[] streamData, String[] className, String[] displayName, byte[][] contentData)
    {
        boolean success;

        MemoryStream2 ms = new MemoryStream2(streamData);
        try
        {
            BinaryReader reader = new BinaryReader(ms);
            try
            {
                // the stream starts with the length of the data that follows it
                if (reader.readInt32() != streamData.length - 4)
                {
                    // A length prefix that does not equal the array length minus its own 4 bytes
                    // rejects the stream; a 100-byte array needs the prefix 96.
                    className[0] = null;
                    displayName[0] = null;
                    contentData[0] = null;
                    return false;
                }

                reader.readInt16();

                // The display name is read before the class name. The Int16 before them and the
                // two bytes and Int16 after them are read only to advance the reader.
                displayName[0] = PptHelper.readString(reader);
                className[0] = PptHelper.readString(reader);

                reader.readByte();
                reader.readByte();
                reader.readInt16();

                try
                {
                    // This string is read only to move past it; a FormatException from it ends the
                    // read with false.
                    LengthPrefixedString.read(reader).getValue();
                }
                catch (FormatException e)
                {
                    contentData[0] = null;
                    return false;
                }

                int contentLength = reader.readInt32();
                // A content length of zero or less fails. A length above the whole array size is
                // clamped to that size, so 500 for a 120-byte array reads 120.
                if (contentLength <= 0)
                {
                    contentData[0] = null;
                    return false;
                }
                else
                {
                    if (streamData.length < contentLength)
                    {
                        contentLength = streamData.length;
                    }

                    contentData[0] = reader.readBytes(contentLength);

                    // Reading the content is not enough: success also needs a non-empty class
                    // name.
                    success = !StringHelper.isNullOrEmpty(className[0]);
                }
            }
            finally
            {
                // The reader is disposed before its stream on every exit, including the early
                // returns.
                if (reader != null) reader.dispose();
            }
        }
        finally
        {
            if (ms != null) ms.dispose();
        }

        return success;

    }

    /**
     * Only ArgumentException is caught here; other exceptions propagate. The warning goes out only
     * to PresentationContext4 and PresentationMediaLoader components, and every caught failure
     * returns an empty string.
     */
    private static String convertOrEmpty(String extension, PackageComponent component)
    {
        try
        {
            return FileExtension.parse(extension);
        }
        catch (ArgumentException e)
        {
            if (TypeHelper.isInstanceOf(component, PresentationContext4.class))
            {
                ((PresentationContext4)component).reportWarning(e.toString(), 1);
            }
            else if (TypeHelper.isInstanceOf(component, PresentationMediaLoader.class))
            {
                PresentationMediaLoader loader = ((PresentationMediaLoader)component);
                loader.warn(e.toString(), 1);
            }
        }
        return "";
    }
}
