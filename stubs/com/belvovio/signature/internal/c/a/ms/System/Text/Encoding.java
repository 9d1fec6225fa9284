// Stand-in for the embedded .NET-style runtime's System.Text.Encoding, on java.nio.charset.
package com.belvovio.signature.internal.c.a.ms.System.Text;

/**
 * A character encoding: 7-bit ASCII (bytes above 0x7F and characters outside ASCII become '?'), or
 * the system's default encoding (java's default charset, malformed input replaced as it decodes).
 */
public class Encoding {
    private static final Encoding ASCII = new Encoding();

    /** Null for ASCII. */
    private final java.nio.charset.Charset charset;

    protected Encoding() {
        this(null);
    }

    private Encoding(java.nio.charset.Charset charset) {
        this.charset = charset;
    }

    /** The 7-bit ASCII encoding. */
    public static Encoding getASCII() {
        return ASCII;
    }

    /** The system's default encoding (java's default charset). */
    public static Encoding getDefault() {
        return new Encoding(java.nio.charset.Charset.defaultCharset());
    }

    public String getString(byte[] bytes) {
        if (bytes == null) {
            throw new com.belvovio.signature.internal.c.a.ms.System.ArgumentNullException("bytes");
        }
        return getString(bytes, 0, bytes.length);
    }

    public String getString(byte[] bytes, int index, int count) {
        if (bytes == null) {
            throw new com.belvovio.signature.internal.c.a.ms.System.ArgumentNullException("bytes");
        }
        if (index < 0 || count < 0 || index + count > bytes.length) {
            throw new com.belvovio.signature.internal.c.a.ms.System.ArgumentOutOfRangeException("index", "Index and count must refer to a location within the buffer.");
        }
        if (charset != null) {
            return new String(bytes, index, count, charset);
        }
        char[] chars = new char[count];
        for (int i = 0; i < count; i++) {
            int b = bytes[index + i] & 0xFF;
            chars[i] = b < 0x80 ? (char) b : '?';
        }
        return new String(chars);
    }

    public byte[] getBytes(String s) {
        if (s == null) {
            throw new com.belvovio.signature.internal.c.a.ms.System.ArgumentNullException("s");
        }
        if (charset != null) {
            return s.getBytes(charset);
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (Character.isHighSurrogate(c) && i + 1 < s.length() && Character.isLowSurrogate(s.charAt(i + 1))) {
                i++; // one replacement for the whole surrogate pair
            }
            out.write(c < 0x80 ? c : '?');
        }
        return out.toByteArray();
    }
}
