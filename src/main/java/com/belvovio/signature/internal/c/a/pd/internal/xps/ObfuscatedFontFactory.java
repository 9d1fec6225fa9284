/*
 * Packages a font as an XPS masked-font part. The glyph mapper writes the font bytes into a memory
 * stream, and the first 32 bytes are XORed with the bytes of the GUID found in the part name. The
 * result fills a new part.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xps;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BitTest;
import com.belvovio.signature.internal.c.a.pd.internal.font4.GlyphMapper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Guid2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.packaging.Part;

public class ObfuscatedFontFactory {

    public static Part createFontPart(GlyphMapper mapper, String name, boolean embed) {
        byte[] data;
        MemoryStream2 ms = new MemoryStream2();
        try {
            mapper.writeCmapWithOptions(ms, true, !embed);
            data = BitTest.toArray(ms);
        } finally {
            if (ms != null) ms.dispose();
        }

        return createObfuscatedPart(data, name);
    }

    private static Part createObfuscatedPart(byte[] data, String name) {
        data = xorWithKey(data, name);
        Part part = new Part(name, "application/vnd.ms-package.obfuscated-opentype");
        part.getStream().write(data, 0, data.length);
        return part;
    }

    private static byte[] xorWithKey(byte[] buffer, String fontName) {
        byte[] key = getKeyBytes(fontName);
        // Key bytes are applied in reverse order and wrap by key length: with a 16-byte key, bytes
        // 0 and 16 both use key[15]. The buffer must hold at least 32 bytes and is changed in
        // place.
        for (int i = 0; i < 32; i++) {
            int index = key.length - 1 - i % key.length;
            buffer[i] ^= key[index];
        }

        return buffer;
    }

    private static byte[] getKeyBytes(String fontName) {
        String guid = PathHelper.extractGuid(fontName);
        return BitTest.toBytes(new Guid2(guid));
    }
}
