/*
 * Parses one MIME part: headers come from the block before the first blank line, and the body from
 * everything after it, decoded according to Content-Transfer-Encoding. A header line splits at ':'
 * or, when there is none, at '=', so parameter lines such as boundary=... are stored as headers
 * too. A part with a header value containing multipart/alternative keeps its raw body and parses
 * it as a nested MhtmlHandler. That handler builds further parts, so nesting recurses. fromHex and
 * decodeQuotedPrintable serve quoted-printable bodies.
 */
package com.belvovio.signature.internal.c.a.pd.internal.mhtml;

import com.belvovio.signature.internal.c.a.pd.internal.streams2.StreamHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SslException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;

import java.util.Iterator;

public abstract class MimePart {
    public String contentLocation;
    public String contentType;
    public String contentTransferEncoding;
    public String contentId;
    /**
     * Default value; the constructor does not change it.
     */
    public String charset = "utf-8";
    /**
     * Stays -1 until the handler assigns the part's position.
     */
    public int index = -1;
    /**
     * Decoded bytes, or the raw windows-1252 bytes of the body for a nested part.
     */
    public byte[] body;
    public MhtmlHandler nestedDocument;
    /**
     * Keys are lowercased names; resolveHeader looks them up the same way.
     */
    protected Dictionary2<String, String> headers = new Dictionary2<String, String>();

    public MimePart(byte[] resourceBytes) {

        EncodingHelper windows1252 = EncodingHelper.getEncoding("windows-1252");
        // parts[0] holds the headers; later pieces are rejoined below, so blank lines inside the
        // body survive.
        GenericList<byte[]> parts = StreamHelper.splitBytes(resourceBytes, windows1252.getBytes("\r\n\r\n"), true);
        byte[] lineBreak = windows1252.getBytes("\r\n");
        GenericList<byte[]> lines = StreamHelper.splitBytes(parts.get_Item(0), lineBreak, true);
        boolean isNested = false;
        Iterator iterator = lines.iterator();
        try {
            while (iterator.hasNext()) {
                byte[] lineBytes = (byte[]) iterator.next();
                String line = StringHelper.trimChars(windows1252.getString(lineBytes), new char[] {});
                line = StringHelper.trimChars(line, new char[] {});
                // ':' is used only at a position above 0, otherwise '='. "Content-Type: text/html"
                // splits at ':', and a line "boundary=x" splits at '='. Lines with neither
                // separator are ignored.
                int indexOf = StringHelper.indexOfChar(line, ':') > 0 ? StringHelper.indexOfChar(line, ':') : StringHelper.indexOfChar(line, '=');
                if (indexOf > 0) {
                    String headerName = StringHelper.trim(StringHelper.substring(line, 0, indexOf));
                    String headerValue = StringHelper.trimChars(StringHelper.trimChars(StringHelper.trim(StringHelper.substringFrom(line, indexOf + 1)), new char[] {}), new char[] {});
                    // Any header value containing multipart/alternative marks the part as nested.
                    if (StringHelper.contains(headerValue, "multipart/alternative")) {
                        isNested = true;
                    }
                    headers.addItem(StringHelper.toLower(headerName), headerValue);
                }
            }
        } finally {
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        // Fields stay null when the header is absent.
        String[] wcontentType = new String[]{contentType};
        resolveHeader("Content-Type", wcontentType);
        contentType = wcontentType[0];
        String[] wcontentTransferEncoding = new String[]{contentTransferEncoding};
        resolveHeader("Content-Transfer-Encoding", wcontentTransferEncoding);
        contentTransferEncoding = wcontentTransferEncoding[0];
        String[] wcontentLocation = new String[]{contentLocation};
        resolveHeader("Content-Location", wcontentLocation);
        contentLocation = wcontentLocation[0];
        String[] wcontentId = new String[]{contentId};
        resolveHeader("Content-ID", wcontentId);
        contentId = wcontentId[0];

        String[] partsBody = new String[parts.size()];
        for (int i = 0; i<parts.size(); i++) {
            partsBody[i] = windows1252.getString(parts.get_Item(i));
        }
        // Rejoins every piece after the header block with the separator the split removed. A part
        // with no blank line yields an empty body.
        String multiPartBody = StringHelper.join("\r\n\r\n", partsBody, 1, partsBody.length - 1);
        if (isNested) {
            body = windows1252.getBytes(multiPartBody);
            byte[] nestedBoundary = windows1252.getBytes(
                    StringHelper.concatAll(new String[]{"--", headers.containsKey("boundary") ? headers.get_Item("boundary") : null}));
            nestedDocument = new MhtmlHandler(new MemoryStream2(body), nestedBoundary);
        } else if ("base64".equals(contentTransferEncoding)) {
            // Line breaks are stripped before base64 decoding.
            body = ValueConverter.fromBase64(StringHelper.replace(multiPartBody, "\r\n", StringHelper.EMPTY));
        } else if ("quoted-printable".equals(contentTransferEncoding)) {
            // Soft line breaks "=\r\n" are removed before decoding. The text is encoded with the
            // default encoding, not windows-1252.
            body = decodeQuotedPrintable(EncodingHelper.getDefault().getBytes(StringHelper.replace(multiPartBody, "=\r\n", StringHelper.EMPTY)));
        } else if ("".equals(contentTransferEncoding) || contentTransferEncoding == null) {
            body = EncodingHelper.getDefault().getBytes(multiPartBody);
        } else {
            throw new SslException("Absent or unexpected Content-Transfer-Encoding header's value detected.");
        }
    }

    /**
     * Input must be non-null with an even length of at least 2. Length 3 gives 1.5, which differs
     * from its floor, and throws CssException.
     */
    public static byte[] fromHex(byte[] hexData) {
        if (hexData == null)
            throw new ArgumentNullException2("hexData");
        if (hexData.length < 2 || hexData.length / 2.0 != MathHelper.floor(hexData.length / 2.0))
            throw new CssException("Illegal hex data, hex data must be in two hex-digits pairs, for example: 0F,FF,A3,... .");

        MemoryStream2 decodedBytes = new MemoryStream2(hexData.length / 2);

        for (int i = 0; i < hexData.length; i += 2) {
            byte[] halfBytes = new byte[2];

            for (int j = 0; j <= 1; j++) {
                char hex = (char) (hexData[i + j] & 0xff);

                int index = StringHelper.indexOfChar("", hex);
                if (index > -1) {
                    halfBytes[j] = (byte) hexDigitValue(hex);
                }
            }

            // halfBytes[0] supplies the high four bits and halfBytes[1] the low four.
            decodedBytes.writeByte((byte) ((halfBytes[0] & 0xff) << 4 | (halfBytes[1] & 0xff)));
        }

        return decodedBytes.toArray();
    }

    /**
     * Maps 0-9, a-f and A-F to 0-15, for example 'c' to 12, and returns -1 for anything else.
     */
    private static int hexDigitValue(char hex) {
        if (hex >= '0' && hex <= '9')
            return hex - '0';
        if (hex >= 'a' && hex <= 'f')
            return hex - 'a' + 10;
        if (hex >= 'A' && hex <= 'F')
            return hex - 'A' + 10;
        return -1;
    }

    /**
     * Copies bytes one by one, treating '=' as the start of an escape followed by two bytes.
     */
    private byte[] decodeQuotedPrintable(byte[] sourceBytes) {
        if (sourceBytes == null)
            throw new ArgumentNullException2("sourceBytes");

        MemoryStream2 decodedBytes = new MemoryStream2();
        MemoryStream2 quotedBytes = new MemoryStream2(sourceBytes);

        int temp = quotedBytes.readByte();

        while (temp > -1) {
            if (temp == (int) '=') {
                byte[] decSource = new byte[2];

                int numRead = quotedBytes.read(decSource, 0, decSource.length);

                if (numRead == 2) {
                    // An '=' followed by CR LF is a soft line break and produces no output.
                    if ((decSource[0] & 0xff) != 0x0D || (decSource[1] & 0xff) != 0x0A) {
                        try {
                            // Only the single decoded byte is written.
                            decodedBytes.write(fromHex(decSource), 0, 1);
                        } catch (RuntimeException e) {
                            // When fromHex throws, the '=' and both following bytes are copied
                            // unchanged.
                            decodedBytes.writeByte((byte) '=');
                            decodedBytes.write(decSource, 0, decSource.length);
                        }
                    }
                } else {
                    // Near the end fewer than two bytes follow; those read are written without the
                    // '=', so a trailing "A=" yields "A".
                    decodedBytes.write(decSource, 0, numRead);
                }
            } else {
                decodedBytes.writeByte((byte) temp);
            }

            temp = quotedBytes.readByte();
        }

        return decodedBytes.toArray();
    }

    /**
     * Lowercases the name to match the stored keys. When the header is absent, value[0] keeps the
     * caller's prior value.
     */
    protected void resolveHeader(String name, String[] value) {
        if (headers.containsKey(StringHelper.toLower(name))) {
            value[0] = headers.get_Item(StringHelper.toLower(name));
        }
    }
}
