/*
 * Identifies a video container from the leading bytes of a buffer by testing masked byte
 * signatures in table order, once at construction. The index of the first matching signature
 * selects a pair in mimeExtensions: the MIME type at twice the index and the extension just after
 * it. An index of -1 means no format, and both getters then return null.
 */
package com.belvovio.signature.internal.c.a.s.internal.cssparse;

class VideoFormatDetector {
    private final byte[] data;
    private final int formatIndex;
    private static final String[] mimeExtensions = new String[]{"video/mpeg", "", "video/avi", "avi", "", "", "video/unknown", "", "video/unknown", "", "video/mp4", "", "video/unknown", "mkv"};
    private static final int[][] signatures = new int[][]{};
    /**
     * Set once in the static block to the longest signature length; buffers shorter than it are
     * rejected outright, even where a shorter signature would match.
     */
    private static int maxSignatureLength = 0;

    static {
        for(int[] signature : signatures) {
            if (signature.length > maxSignatureLength) {
                maxSignatureLength = signature.length;
            }
        }

    }

    public VideoFormatDetector(byte[] data) {
        this.data = data;
        this.formatIndex = this.detectFormat();
    }

    public final boolean hasFormat() {
        return this.formatIndex != -1;
    }

    public final String getMimeType() {
        return this.hasFormat() ? mimeExtensions[this.formatIndex * 2] : null;
    }

    public final String getExtension() {
        return this.hasFormat() ? mimeExtensions[this.formatIndex * 2 + 1] : null;
    }

    private int detectFormat() {
        if (this.data.length < maxSignatureLength) {
            return -1;
        } else {
            for(int i = 0; i < signatures.length; ++i) {
                int[] signature = signatures[i];
                boolean matches = true;

                for(int j = 0; j < signature.length; ++j) {
                    int signatureValue = signature[j];
                    // The high byte of a signature value holds the inverted mask for its low byte.
                    byte mask = (byte)(~((signatureValue & '\uffff') >> 8));
                    // Only the masked bits are compared: 0x00AB gives mask 0xFF and needs byte
                    // 0xAB exactly, 0xFF00 gives mask 0x00 and matches any byte, and 0x0FA0 gives
                    // mask 0xF0 and checks only the upper nibble A.
                    if ((mask & 255 & (signatureValue & '\uffff')) != (mask & 255 & this.data[j] & 255)) {
                        matches = false;
                        break;
                    }
                }

                if (matches) {
                    return i;
                }
            }

            return -1;
        }
    }
}
