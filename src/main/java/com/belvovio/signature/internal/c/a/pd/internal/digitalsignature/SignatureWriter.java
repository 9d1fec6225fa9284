/*
 * Signs a PDF already written to a stream with a signature dictionary, patching its bytes in
 * place. signDocument runs four steps in order. It finds the /Contents space of the given object
 * and derives two byte ranges around it, writes those ranges into the /ByteRange slot, reads and
 * signs only the bytes outside that space, and writes the signature as hex into it. The ranges are
 * written before the region is read so the signed bytes include the final /ByteRange text. Each
 * helper saves and restores the stream position.
 */
package com.belvovio.signature.internal.c.a.pd.internal.digitalsignature;

import com.belvovio.signature.internal.c.a.pd.System.Security.Cryptography.X509Certificates.X509Certificate2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.hashing.DigestComputer;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.BitConverter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Security.Cryptography.CryptoHashAlgorithm;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pkcs.CmsSigner;
import com.belvovio.signature.internal.c.a.pd.internal.pkcs.ContentInfo;
import com.belvovio.signature.internal.c.a.pd.internal.pkcs.SignedCms;
import com.belvovio.signature.internal.c.a.pd.internal.pool.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.pool.CommonUtils;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class SignatureWriter {
    /**
     * The number of hex characters reserved between the brackets of /Contents, at two per
     * signature byte, so it is twice MAX_SIGNATURE_SIZE.
     */
    public static final int PLACEHOLDER_SIZE = 32000;
    public static final int BUFFER_SIZE = 8000;
    /**
     * The largest encoded CMS signature accepted. createPkcs7Signature uses the literal 16000 for
     * it and pads every signature to exactly that many bytes.
     */
    public static final int MAX_SIGNATURE_SIZE = 16000;
    public static final int BYTE_RANGE_PADDING = 30;
    public static final int DEFAULT_PADDING = 8;

    public static void signDocument(Stream stream, int objNumber, X509Certificate2 certificate, int digestAlgorithm) {
        // The Rectangle2 serves only as four numbers in /ByteRange order. llx is the start of the
        // first range and lly its length, urx is the start of the second range and ury its length.
        Rectangle2 rect = findSignaturePlaceholder(stream, objNumber).copy();
        writeByteRange(stream, rect.copy());
        writeSignatureHex(stream, createPkcs7Signature(readSignedRegion(stream, rect.copy()), certificate, digestAlgorithm), rect.copy());
    }

    // Locates the /Contents value of the given signature object and derives the byte ranges around it
    private static Rectangle2 findSignaturePlaceholder(Stream stream, int objNumber) {
        // Scans each offset for the CRLF-delimited header of object objNumber. After a match it
        // skips the header, the 13 characters of " <</ByteRange", the 30-character value and one
        // more byte, then checks for the 8 bytes of Contents. If nothing matches, contentsPosition
        // stays 0 and the ranges are still computed from it without an error.
        Rectangle2 rect = Rectangle2.EMPTY.copy();
        long position = stream.getPosition();
        stream.setPosition(0L);
        String str = StringHelper.format("\r\n{0} 0 obj\r\n", new Object[]{Integer.valueOf(objNumber)});
        byte[] contents = new byte[8];
        byte[] bytes = EncodingHelper.getDefault().getBytes("Contents");
        byte[] strBytes = EncodingHelper.getDefault().getBytes(str);
        int strBytesLength = strBytes.length;
        int contentsPosition = 0;
        int i;
        byte[] buffer = new byte[strBytesLength];

        for (i = 0; i < stream.getLength() - strBytesLength; ++i) {
            stream.setPosition(i);
            stream.read(buffer, 0, buffer.length);
            if (strBytes.length == buffer.length && ArrayUtils.arrayEquals(strBytes, buffer, strBytes.length)) {
                int j = i + buffer.length;
                j += StringHelper.format(" <</ByteRange", new Object[0]).length() + 30 + 1;
                stream.setPosition(j);
                stream.read(contents, 0, contents.length);
                if (bytes.length == contents.length && ArrayUtils.arrayEquals(bytes, contents, bytes.length)) {
                    // contentsPosition is the byte just before the hex digits, since
                    // writeSignatureHex starts writing at contentsPosition + 1.
                    contentsPosition = j + contents.length + 1;
                    break;
                }

                stream.setPosition(i);
            }
        }

        rect.setLly(contentsPosition);
        // For example, with contentsPosition 1000 and a 40000-byte stream, urx = 1000 + 32000 + 2
        // = 33002 and ury = 40000 - 33002 = 6998. The first range then covers 1000 bytes, and the
        // second covers 6998 bytes from offset 33002. The extra 2 skip the bytes on either side of
        // the hex digits.
        rect.setUrx(contentsPosition + PLACEHOLDER_SIZE + 2);
        rect.setUry(stream.getLength() - rect.getUrx());
        stream.setPosition(position);
        return rect;
    }

    private static void writeByteRange(Stream stream, Rectangle2 rect) {
        int pos = TypeConverter.convert(rect.getLly(), 13);
        // The byte range placeholder starts 40 bytes before the signature contents
        pos -= 40;
        long position = stream.getPosition();
        String byteRange = StringHelper.format("[{0} {1} {2} {3}]", new Object[]{Float.valueOf(rect.getLlx()), Float.valueOf(rect.getLly()), Float.valueOf(rect.getUrx()), Float.valueOf(rect.getUry())});
        // Kept to the 30 characters reserved for the value, so the write cannot run into the
        // Contents key. Each char is then cast straight to one byte.
        byteRange = StringHelper.truncate(byteRange, 30);
        byte[] bytes = new byte[byteRange.length()];

        for (int i = 0; i < byteRange.length(); ++i) {
            bytes[i] = (byte) byteRange.charAt(i);
        }

        stream.setPosition(pos);
        stream.write(bytes, 0, bytes.length);
        stream.setPosition(position);
    }

    private static Stream readSignedRegion(Stream stream, Rectangle2 rect) {
        long position = stream.getPosition();
        // Array sizes come from the range lengths (lly and ury) and read positions from the range
        // starts (llx and urx). This leaves the /Contents hex and its brackets out of the data
        // that gets hashed.
        byte[] firstByteRange = new byte[TypeConverter.convert(rect.getLly(), 13)];
        byte[] secondByteRange = new byte[TypeConverter.convert(rect.getUry(), 13)];
        stream.setPosition(TypeConverter.convert(rect.getLlx(), 13));
        stream.read(firstByteRange, 0, firstByteRange.length);
        stream.setPosition(TypeConverter.convert(rect.getUrx(), 13));
        stream.read(secondByteRange, 0, secondByteRange.length);
        byte[] rawSignedData = new byte[firstByteRange.length + secondByteRange.length];
        ArrayHelper.wrap(firstByteRange).copyTo(ArrayHelper.wrap(rawSignedData), 0);
        ArrayHelper.wrap(secondByteRange).copyTo(ArrayHelper.wrap(rawSignedData), firstByteRange.length);
        MemoryStream2 inputStream = new MemoryStream2(rawSignedData);
        stream.setPosition(position);
        return inputStream;
    }

    private static byte[] createPkcs7Signature(Stream stream, X509Certificate2 certificate, int digestAlgorithm) {
        // DigestComputer hashes the whole region, and ContentInfo wraps that hash rather than the
        // raw bytes. The digestAlgorithm argument only selects the digest the CmsSigner uses.
        byte[] hashedData = (new DigestComputer()).computeHash(CommonUtils.readAllBytes(stream));
        ContentInfo contentInfo = new ContentInfo(hashedData);
        SignedCms cms = new SignedCms(contentInfo, false);
        CmsSigner signer = new CmsSigner(certificate);
        signer.setIncludeOption(2);
        signer.setDigestAlgorithm(getHashAlgorithm(digestAlgorithm));
        cms.computeSignature(signer, false);
        byte[] signature = cms.encode();
        // Oversized signatures fail here. Smaller ones are copied into a zero-filled 16000-byte
        // array, so the hex written later is always exactly PLACEHOLDER_SIZE characters long.
        if (signature.length > 16000) {
            throw new InvalidOperationException2("Can't insert digital signature to the PDF document. The size of the digital signature exceeds allocated space.");
        } else {
            byte[] signaturePlaceholder = new byte[16000];
            ArrayHelper.copy(ArrayHelper.wrap(signature), 0, ArrayHelper.wrap(signaturePlaceholder), 0, signature.length);
            return signaturePlaceholder;
        }
    }

    private static void writeSignatureHex(Stream stream, byte[] pkcs7Signature, Rectangle2 rect) {
        // Once the hyphens are removed, two characters remain per byte, so the 16000 padded bytes
        // yield the 32000 characters the loop copies one char per byte.
        String signatureHex = StringHelper.replace(BitConverter2.getString(pkcs7Signature), "-", StringHelper.EMPTY);
        byte[] bytes = new byte[32000];

        for (int i = 0; i < bytes.length; ++i) {
            bytes[i] = (byte) signatureHex.charAt(i);
        }

        long position = stream.getPosition();
        // Starts one byte past lly, just inside the opening bracket, and fills all
        // PLACEHOLDER_SIZE characters.
        stream.setPosition(TypeConverter.convert(rect.getLly(), 13) + 1);
        stream.write(bytes, 0, bytes.length);
        stream.setPosition(position);
    }

    private static CryptoHashAlgorithm getHashAlgorithm(int hashAlgorithm) {
        // Any code outside 0 to 4 throws ArgumentException3. That happens inside
        // createPkcs7Signature, after writeByteRange has already changed the stream.
        switch (hashAlgorithm) {
            case 0:
                return new CryptoHashAlgorithm("SHA1");
            case 1:
                return new CryptoHashAlgorithm("SHA256");
            case 2:
                return new CryptoHashAlgorithm("SHA384");
            case 3:
                return new CryptoHashAlgorithm("SHA512");
            case 4:
                return new CryptoHashAlgorithm("MD5");
            default:
                throw new ArgumentException3("Invalid hash algorithm.");
        }
    }
}
