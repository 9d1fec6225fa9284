/*
 * Embeds a signature into a PDF already written to a Stream. locateSignature finds the signature
 * dictionary and measures the byte range around /Contents, writeByteRange writes it over the
 * padded /ByteRange value, extractSignedBytes copies the covered bytes, and writeSignatureHex
 * fills the placeholder. The range travels in a Rectangle2: X and Y are the start and length of
 * the first part, Width and Height those of the second. Every method restores the stream position
 * it found.
 */
package com.belvovio.signature.internal.c.a.pd.internal.digitalsignature3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.BitConverter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

public class SignatureWriter
{
    static final int placeholderSize = 32000;
    static final int chunkSize = 8000;
    static final int maxContentsSize = 16000;
    static final int paddingLength = 30;
    static final int contentsTagLength = 8;

    // Finds the signature dictionary of the given object and returns the byte range around its /Contents placeholder.
    private static Rectangle2 locateSignature(Stream stream, int objectNumber)
    {
        Rectangle2 rectangle = Rectangle2.empty.copy();
        long pos = stream.getPosition();
        stream.setPosition(0);
        int signatureOffset = 0;
        String marker = StringHelper.format("\r\n{0} 0 obj\r\n", objectNumber);
        byte[] checkMarker = new byte[contentsTagLength];
        byte[] contentsMarkerBytes = EncodingHelper.getEncoding().getBytes("Contents");
        byte[] markerBytes = EncodingHelper.getEncoding().getBytes(marker);
        byte[] objMarker = new byte[markerBytes.length];
        // Tries each start offset in turn, re-reading a marker-sized window each time. The first
        // hit whose "Contents" check passes wins; if none passes, signatureOffset stays 0.
        for (int i = 0; i < stream.getLength() - objMarker.length; i++)
        {
            stream.setPosition(i);
            stream.read(objMarker, 0, objMarker.length);
            if (markerBytes.length == objMarker.length &&
                    ArrayUtils.areEqualUpTo(markerBytes, objMarker, markerBytes.length))
            {
                int contentsOffset = i + objMarker.length;

                // The padded ByteRange entry comes before the /Contents key
                String byteRange = StringHelper.format(" <</ByteRange", new Object[0]);
                // Skips " <</ByteRange" (13 characters), the padded value and one separator.
                // Example: object 5 gives an 11-byte marker; found at i = 1000, this yields 1011 +
                // 13 + 30 + 1 = 1055, where "Contents" must start.
                contentsOffset += byteRange.length() + paddingLength + 1;

                stream.setPosition(contentsOffset);
                stream.read(checkMarker, 0, checkMarker.length);
                if (contentsMarkerBytes.length == checkMarker.length &&
                        ArrayUtils.areEqualUpTo(contentsMarkerBytes, checkMarker, contentsMarkerBytes.length))
                {
                    // Steps past "Contents" and one more byte: 1055 + 9 = 1064 is Y, the byte
                    // before the first digit written at Y + 1.
                    contentsOffset += checkMarker.length + 1;
                    signatureOffset = contentsOffset;
                    break;
                }

                stream.setPosition(i);
            }
        }

        rectangle.setY(signatureOffset);
        // Skips the byte at Y, the placeholder digits and one closing byte: 1064 + 32000 + 2 =
        // 33066. In a 40000-byte stream the second part is then 6934 long.
        rectangle.setWidth(signatureOffset + placeholderSize + 2);
        rectangle.setHeight(stream.getLength() - rectangle.getWidth());
        stream.setPosition(pos);
        return rectangle;
    }

    // Overwrites the padded ByteRange value that precedes the /Contents entry.
    private static void writeByteRange(Stream stream, Rectangle2 rectangle)
    {
        int offset = (int) rectangle.getY();
        // 40 = paddingLength + 1 + 8 + 1, walking back from Y to the padded value: 1064 - 40 =
        // 1024 = 1011 + 13.
        offset -= 40;
        long pos = stream.getPosition();

        // These bytes lie inside the first signed part, so this must run before extractSignedBytes
        // or the signed bytes will differ from the file.
        String byteRange = StringHelper.pad(StringHelper.format("[{0} {1} {2} {3}]",
                rectangle.getX(), rectangle.getY(), rectangle.getWidth(), rectangle.getHeight()),
                paddingLength);

        byte[] buffer = new byte[byteRange.length()];
        for (int i = 0; i < byteRange.length(); i++)
        {
            buffer[i] = ((byte) byteRange.charAt(i));
        }

        stream.setPosition(offset);
        stream.write(buffer, 0, buffer.length);
        stream.setPosition(pos);
    }

    // Copies the two signed parts of the document, leaving out the /Contents placeholder.
    private static Stream extractSignedBytes(Stream stream, Rectangle2 rectangle)
    {
        long pos = stream.getPosition();

        byte[] part1 = new byte[(int) rectangle.getY()];
        byte[] part2 = new byte[(int) rectangle.getHeight()];

        stream.setPosition((int) rectangle.getX());
        stream.read(part1, 0, part1.length);

        stream.setPosition((int) rectangle.getWidth());
        stream.read(part2, 0, part2.length);

        // Joins the two parts back to back without the placeholder; in the example 1064 + 6934 =
        // 7998 bytes.
        byte[] buffer = new byte[part1.length + part2.length];
        System.arraycopy(part1, 0, buffer, 0, part1.length);
        System.arraycopy(part2, 0, buffer, part1.length, part2.length);

        Stream signedStream = new MemoryStream2(buffer);
        stream.setPosition(pos);
        return signedStream;
    }

    // Writes the signature as hex into the /Contents placeholder, padded with '0'.
    private static void writeSignatureHex(Stream stream, byte[] signature, Rectangle2 rectangle)
    {
        String signatureHex = StringHelper.replace(BitConverter2.getString(signature), "-", "");

        byte[] buffer = new byte[placeholderSize];
        // Unused space stays '0' so the placeholder keeps its width; a 256-byte signature uses 512
        // characters. A hex string longer than placeholderSize throws
        // ArrayIndexOutOfBoundsException below.
        for (int i = 0; i < buffer.length; i++)
        {
            buffer[i] = '0';
        }

        for (int i = 0; i < signatureHex.length(); i++)
        {
            buffer[i] = ((byte) signatureHex.charAt(i));
        }

        long pos = stream.getPosition();
        stream.setPosition((int) rectangle.getY() + 1);
        stream.write(buffer, 0, buffer.length);

        stream.setPosition(pos);
    }
}
