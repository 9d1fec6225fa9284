package com.belvovio.signature.internal.c.a.i.internal.appearance;

import com.belvovio.signature.internal.array.Guid2;
import com.belvovio.signature.internal.core.ported.lib.internal.opc.OpcPart;
import com.belvovio.signature.internal.core.api.impl.internal.paths.PathNames;
import com.belvovio.signature.internal.support.io.IndexUtils;
import com.belvovio.signature.internal.c.a.i.internal.font2.CharacterMap;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

public final class FontObfuscator {
    private FontObfuscator() {
    }

    public static OpcPart createFontPart(CharacterMap charMap, String partName) {
        byte[] fontData;

        MemoryStream stream = new MemoryStream();
        try {
            charMap.writeSubset(stream, true, false);
            fontData = IndexUtils.readAllBytes(stream);
        } finally {
            // Runs in finally so the stream is released even if writing or reading the subset
            // throws.
            stream.dispose();
        }

        return buildFontPart(fontData, partName);
    }

    private static OpcPart buildFontPart(byte[] data, String partName) {
        byte[] obfuscated = obfuscateFontData(data, partName);

        OpcPart part = new OpcPart(partName, "application/vnd.ms-package.obfuscated-opentype");

        part.getStream().write(obfuscated, 0, obfuscated.length);
        return part;
    }

    /**
     * Changes the array in place and returns it; because XOR undoes itself, the same part name
     * restores the font, and data must hold at least 32 bytes.
     */
    private static byte[] obfuscateFontData(byte[] data, String partName) {
        final int BytesToObfuscate = 32;

        int keyIndex;
        byte[] key = getObfuscationKey(partName);

        // XOR the leading bytes with the key read from its end
        for (int i = 0; i < BytesToObfuscate; i++) {
            // Reads the key backwards and wraps: with an n-byte key, byte 0 uses key[n-1], byte 1
            // uses key[n-2], and byte n returns to key[n-1].
            keyIndex = key.length - (i % key.length) - 1;
            data[i] = (byte) (data[i] ^ key[keyIndex]);
        }

        return data;
    }

    private static byte[] getObfuscationKey(String partName) {
        // the key is the GUID taken from the part's file name
        String normalized = PathNames.getFileNameWithoutExtension(partName);

        return IndexUtils.guidToBytes(new Guid2(normalized));
    }
}
