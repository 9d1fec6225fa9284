/*
 * Signs a PDF that has already been written to a stream with a signature object holding reserved
 * space. insertSignature finds that object and works out the byte ranges around the Contents hex
 * string, then writes the ByteRange array into the reserved slot. It next copies the bytes outside
 * the hex string into a memory stream, digests them and builds a CMS signature, and finally
 * overwrites the reserved hex digits. The order matters: the ByteRange text lies inside the first
 * signed range, so it must be written before the content is read. Each helper restores the stream
 * position it found, so the caller's cursor is left unchanged.
 */
package com.belvovio.signature.internal.core.shared.platform.internal.pdfsignature;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.internal.asn1.ObjectIdentifier;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.c.a.s.internal.cms.CmsSigner;
import com.belvovio.signature.internal.c.a.s.internal.cms.CmsSigningEngine;
import com.belvovio.signature.internal.c.a.s.internal.cms.ContentInfo;
import com.belvovio.signature.internal.core.shared.platform.internal.digest.ContentDigester;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.core.shared.platform.internal.paths.ByteArrayComparer;
import com.belvovio.signature.internal.core.shared.platform.internal.paths.StreamUtils;
import com.belvovio.signature.internal.core.shared.platform.internal.security.CertificateEntry;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.core.shared.platform.ms.System.ByteConverter;
import com.belvovio.signature.internal.core.shared.platform.ms.System.StringExtensions;
import com.belvovio.signature.internal.core.shared.platform.ms.System.SystemArray;

/**
 * PdfSignatureInserter class
 *
 */
public class PdfSignatureInserter {
    /**
     * Inserts the signature.
     *
     * @param stream The document stream.
     * @param objId  The objects identifier.
     * @param key    The key.
     * @param algo   The algorithm.
     */
    public static void insertSignature(Stream2 stream, int objId, CertificateEntry key, int algo) {
        // The rectangle's four numbers hold the ByteRange values: first offset, first length,
        // second offset and second length. The first offset is never set here, so it keeps the
        // value it had in RectangleF2.EMPTY.
        RectangleF2 rect = findSignaturePlaceholder(stream, objId).copy();
        writeRectangleArray(stream, rect.copy());
        Stream2 signed = readSignedContent(stream, rect.copy());
        byte[] sig = computeSignatureBytes(signed, key, algo);
        writeSignatureHex(stream, sig, rect.copy());
    }

    /**
     * Finds the signature placeholder.
     *
     * @param stream The document stream.
     * @param objId  The objects identifier.
     * @return RectangleF
     */
    private static RectangleF2 findSignaturePlaceholder(Stream2 stream, int objId) {
        long position;
        RectangleF2 rect = RectangleF2.EMPTY.copy();
        position = stream.getPosition();
        stream.setPosition(0);
        // The search matches only this exact text, with CRLF line breaks around the "N 0 obj"
        // header.
        String chunk = StringExtensions.format("\r\n{0} 0 obj\r\n", new Object[]{objId});
        byte[] probeBuffer = new byte[8];
        byte[] contentsBytes = Encoding2.getAscii().getBytes("Contents");
        byte[] headerBytes = Encoding2.getAscii().getBytes(chunk);
        byte[] headerBuffer = new byte[headerBytes.length];
        int contentsOffset = 0;
        // Every offset is tried in turn, reading a header-sized window at each. If nothing
        // matches, contentsOffset stays 0 and the ranges below are computed from 0.
        for (int i = 0; i < stream.getLength() - headerBuffer.length; i++) {
            stream.setPosition(i);
            stream.read(headerBuffer, 0, headerBuffer.length);
            if (headerBytes.length != headerBuffer.length)
                continue;
            if (!ByteArrayComparer.equalsUpTo(headerBytes, headerBuffer, headerBytes.length))
                continue;
            // Skips the header, the 13 characters of " <</ByteRange", the 30 characters reserved
            // for the padded array and one separator. This lands where the 8-byte "Contents" key
            // name is expected.
            int candidate = i + headerBuffer.length + StringExtensions.format(" <</ByteRange", new Object[]{}).length()
                    + 30 + 1;
            stream.setPosition(candidate);
            stream.read(probeBuffer, 0, probeBuffer.length);
            if (contentsBytes.length != probeBuffer.length)
                continue;
            if (!ByteArrayComparer.equalsUpTo(contentsBytes, probeBuffer, contentsBytes.length))
                continue;
            // Moves past "Contents" and one more byte, so contentsOffset is where the hex string
            // begins and where the first signed range ends.
            contentsOffset = candidate + probeBuffer.length + 1;
            break;
        }

        // Prepare signing dictionary for copying
        rect.setFirstLength(contentsOffset);
        // Skips the 32000 reserved hex digits plus the two angle brackets. For example,
        // contentsOffset 172 gives a second offset of 32174, and the second range runs from there
        // to the end of the stream.
        rect.setSecondOffset(contentsOffset + 32000 + 2);
        rect.setSecondLength(stream.getLength() - rect.getSecondOffset());

        stream.setPosition(position);

        return rect;
    }

    /**
     * Writes the rectangle array in the signing dictionary.
     *
     * @param stream The document stream.
     * @param rect   The rectangle.
     */
    private static void writeRectangleArray(Stream2 stream, RectangleF2 rect) {
        // The array slot starts 40 bytes before contentsOffset: 30 reserved characters, 1
        // separator, 8 for "Contents" and 1 more, which is the same path findSignaturePlaceholder
        // walked forward.
        int cursor = TypeHelper.toInt(rect.getFirstLength(), 13);
        cursor = cursor - 40;
        String sb = StringExtensions.format("[{0} {1} {2} {3}]", new Object[]{rect.getFirstOffset(),
                rect.getFirstLength(), rect.getSecondOffset(), rect.getSecondLength()});

        // Padding to 30 keeps the written text the same width as the reserved slot, so no later
        // byte shifts and the ranges stay valid.
        sb = StringExtensions.padRight(sb, 30);

        long cursorPosition = stream.getPosition();
        byte[] dataBytes = new byte[sb.length()];

        // A narrowing cast is enough here because the text is only digits, spaces and brackets.
        for (int i = 0; i < sb.length(); i++) {
            dataBytes[i] = (byte) sb.charAt(i);
        }

        stream.setPosition(cursor);
        stream.write(dataBytes, 0, dataBytes.length);

        stream.setPosition(cursorPosition);
    }

    /**
     * Reads the signed content.
     *
     * @param stream The document stream.
     * @param rect   The rectangle.
     * @return Stream
     */
    private static Stream2 readSignedContent(Stream2 stream, RectangleF2 rect) {
        long secondCursor = stream.getPosition();
        byte[] firstPartArray = new byte[TypeHelper.toInt(rect.getFirstLength(), 13)];
        byte[] secondPartArray = new byte[TypeHelper.toInt(rect.getSecondLength(), 13)];

        // Reads both ranges and joins them, so the signed data is every byte except the Contents
        // hex string and its brackets.
        stream.setPosition(TypeHelper.toInt(rect.getFirstOffset(), 13));
        stream.read(firstPartArray, 0, firstPartArray.length);

        stream.setPosition(TypeHelper.toInt(rect.getSecondOffset(), 13));
        stream.read(secondPartArray, 0, secondPartArray.length);

        byte[] mergedArray = new byte[firstPartArray.length + secondPartArray.length];
        SystemArray.wrap(firstPartArray).copyTo(SystemArray.wrap(mergedArray), 0);
        SystemArray.wrap(secondPartArray).copyTo(SystemArray.wrap(mergedArray), firstPartArray.length);
        Stream2 signedContent = new MemoryStream2(mergedArray);

        // Restore cursor position
        stream.setPosition(secondCursor);

        return signedContent;
    }

    /**
     * Computes the signature bytes.
     *
     * @param stream The signed content stream.
     * @param key    The key.
     * @param algo   The algorithm.
     * @return byte[]
     */
    private static byte[] computeSignatureBytes(Stream2 stream, CertificateEntry key, int algo) {
        // The whole joined content is digested, and that digest, not the raw bytes, becomes the
        // CMS content that gets signed.
        byte[] dig = new ContentDigester().digest(StreamUtils.readAll(stream));
        ContentInfo cinfo = new ContentInfo(dig);
        CmsSigningEngine signedCms = new CmsSigningEngine(cinfo, false);
        CmsSigner signer = new CmsSigner(key);
        signer.setSignatureVersion(2);
        ObjectIdentifier hashAlg = createHashAlgorithm(algo);
        signer.setDigestAlgorithm(hashAlg);
        signedCms.computeSignature(signer, false);

        // Get encoded content info of the signature
        byte[] sigBytes = signedCms.getEncoded();
        // 16000 bytes is the limit because each byte becomes two hex digits, which must fit the
        // 32000-digit placeholder.
        if (sigBytes.length > 16000) {
            throw new InvalidOperationException(
                    "Can't insert digital signature to the PDF document. " + "The size of the digital signature exceeds allocated space."
            );
        }

        // Copying into a zero-filled 16000-byte array makes the hex output fill the slot exactly,
        // and the unused tail becomes "00" digits.
        byte[] result = new byte[16000];
        SystemArray.copyFastPath(SystemArray.wrap(sigBytes), 0, SystemArray.wrap(result), 0, sigBytes.length);

        return result;
    }

    /**
     * Writes the signature hex string in the signing dictionary.
     *
     * @param stream The document stream.
     * @param sig    The signature.
     * @param rect   The rectangle.
     */
    private static void writeSignatureHex(Stream2 stream, byte[] sig, RectangleF2 rect) {
        String cursor = ByteConverter.toHexString(sig);
        // Dashes are removed from the hex text, so 16000 bytes give exactly 32000 characters for
        // the loop below.
        String hex = StringExtensions.replace(cursor, "-", StringExtensions.EMPTY);
        byte[] bdata = new byte[32000];
        for (int i = 0; i < bdata.length; i++) {
            bdata[i] = (byte) hex.charAt(i);
        }

        long position = stream.getPosition();
        // Adding 1 skips the opening "<", so the digits land between the brackets and neither
        // bracket is overwritten.
        stream.setPosition(TypeHelper.toInt(rect.getFirstLength(), 13) + 1);
        stream.write(bdata, 0, bdata.length);

        stream.setPosition(position);
    }

    /**
     * Get hash algorithm <see cref="ObjectIdentifier" /> by algorithm index.
     *
     * @param algo The hash algorithm identifier. Possible values are:
     *             0 - sha1
     *             1 - sha256
     *             2 - sha384
     *             3 - sha512
     *             4 - md5.
     * @return ObjectIdentifier
     */
    private static ObjectIdentifier createHashAlgorithm(int algo) {
        // Indexes 0 to 4 map to algorithm names, and any other value throws ArgumentException.
        // Because insertSignature calls this after writing the ByteRange, a bad index leaves the
        // stream already modified.
        switch (algo) {
            case 0: // sha1
                return new ObjectIdentifier("SHA1");
            case 1: // sha256
                return new ObjectIdentifier("SHA256");
            case 2: // sha384
                return new ObjectIdentifier("SHA384");
            case 3: // sha512
                return new ObjectIdentifier("SHA512");
            case 4: // md5
                return new ObjectIdentifier("MD5");
            default:
                throw new ArgumentException("Invalid hash algorithm.");
        }
    }
}
