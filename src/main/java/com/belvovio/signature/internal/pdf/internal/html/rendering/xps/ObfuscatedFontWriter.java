package com.belvovio.signature.internal.pdf.internal.html.rendering.xps;

import com.belvovio.signature.internal.c.a.pd.internal.cff.CharMapper;
import com.belvovio.signature.internal.pdf.internal.packaging.OpcPart;
import com.belvovio.signature.internal.pdf.internal.ms.System.Guid2;
import com.belvovio.signature.internal.pdf.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.pdf.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pool.CommonUtils;

public class ObfuscatedFontWriter {
    /**
     * Create an obfuscated TrueType font part.
     * @param font The font to obfuscate
     * @param partName The part name.
     * @param subset True if subset font.
     * @return The part holding the obfuscated font.
     */
    public static OpcPart createObfuscatedFont(CharMapper font, String partName, boolean subset) {
        MemoryStream2 stream = new MemoryStream2();
        byte[] data;
        try {
            // The bytes are copied out before the stream is disposed in the finally block.
            font.write(stream, true, !subset);
            data = CommonUtils.toByteArray(stream);
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
        return createObfuscatedPart(data, partName);
    }

    /**
     * Create an obfuscated TrueType font part.
     * @param data The TrueType font data.
     * @param partName The part name to use when obfuscating.
     * @return The part holding the obfuscated font.
     */
    private static OpcPart createObfuscatedPart(byte[] data, String partName) {
        // The key comes from the part name, so it must be the name the part is stored under, or a
        // reader cannot restore the font.
        data = applyObfuscationKey(data, partName);
        OpcPart part = new OpcPart(partName, "application/vnd.ms-package.obfuscated-opentype");
        part.getStream().write(data, 0, data.length);
        return part;
    }

    /**
     * Apply obfuscation key to data.
     * @param data The data to obfuscate.
     * @param partName The part name to use when obfuscating.
     * @return The obfuscated data.
     */
    private static byte[] applyObfuscationKey(byte[] data, String partName) {
        byte[] key = getObfuscationKey(partName);
        // Only the first 32 bytes are XORed, in place, so data must hold at least 32 bytes. Key
        // bytes are taken in reverse: with a 16-byte key, i=0 and i=16 both use key[15].
        for (int i = 0; i < 32; i++) {
            int k = key.length - (i % key.length) - 1;
            data[i] = (byte) ((data[i] & 255) ^ (key[k] & 255));
        }
        return data;
    }

    /**
     * Gets the obfuscation key for the specified part name.
     * @param partName The part name.
     * @return A byte array.
     */
    private static byte[] getObfuscationKey(String partName) {
        // The file name without extension must parse as a GUID, as getFontPartName produces.
        String guid = PathHelper.getFileNameWithoutExtension(partName);
        return CommonUtils.toGuidBytes(new Guid2(guid));
    }
}
