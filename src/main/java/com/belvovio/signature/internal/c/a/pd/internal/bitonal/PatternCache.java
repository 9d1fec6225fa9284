/*
 * Turns a hatch-style pattern brush into encoded 8x8 image bytes and keeps one result per
 * combination of hatch style, background color and foreground color in a process-wide map.
 * getPattern builds the key and checks the map under cacheLock. On a miss, it renders from one
 * 8-byte block of HATCH_PATTERNS while still holding the lock. Every caller asking for a key gets
 * the same array instance, so callers must not modify it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bitonal;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BitTest;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.PageOutput;
import com.belvovio.signature.internal.core.internal.foundation.drawing.PatternBrush;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.HashMap;
import java.util.Map;

public class PatternCache {
    // 8x8 monochrome patterns, one byte per row, 8 bytes per hatch style
    private final static byte[] HATCH_PATTERNS = {0, 0, 0, 0, 0, 0, 0, -1, -128, -128, -128, -128, -128, -128, -128, -128, 1, 2, 4,
            8, 16, 32, 64, -128, -128, 64, 32, 16, 8, 4, 2, 1, -128, -128, -128, -128, -128, -128, -128, -1, -127, 66,
            36, 24, 24, 36, 66, -127, 0, 0, 0, 8, 0, 0, 0, -128, 0, 8, 0, -128, 0, 8, 0, -128, 0, 34, 0, -120, 0, 34, 0,
            -120, 34, -120, 34, -120, 34, -120, 34, -120, 17, -86, 68, -86, 17, -86, 68, -86, 21, -86, 85, -86, 81, -86,
            85, -86, 85, -86, 85, -86, 85, -86, 85, -86, 85, -69, 85, -18, 85, -69, 85, -18, -35, 119, -35,
            119, -35, 119, -35, 119, -1, -35, -1, 119, -1, -35, -1, 119, -1, -2, -1, -17, -1, -2, -1, -17, 127, -1, -1, -1, -9,
            -1, -1, -1, 17, 34, 68, -120, 17, 34, 68, -120, -120, 68, 34, 17, -120, 68, 34, 17, -103, 51, 102, -52,
            -103, 51, 102, -52, -103, -52, 102, 51, -103, -52, 102, 51, -125, 7, 14, 28, 56, 112, -32, -63, -63, -32,
            112, 56, 28, 14, 7, -125, -120, -120, -120, -120, -120, -120, -120, -120, 0, 0, 0, -1, 0, 0, 0, -1, 85, 85,
            85, 85, 85, 85, 85, 85, 0, -1, 0, -1, 0, -1, 0, -1, -52, -52, -52, -52, -52, -52, -52, -52, 0, 0, -1, -1, 0,
            0, -1, -1, 0, 0, 17, 34, 68, -120, 0, 0, 0, 0, -120, 68, 34, 17, 0, 0, 0, 0, 0, 15, 0, 0, 0, -16, 8, 8, 8,
            8, -128, -128, -128, -128, 4, 32, 1, 16, 2, 64, 8, -128, -115, 12, -64, -40, 27, 3, 48, -79, 24, 36, 66,
            -127, 24, 36, 66, -127, -64, 37, 24, 0, -64, 37, 24, 0, -127, 66, 36, 24, 8, 4, 2, 1, 8, 8, 8, -1, -128,
            -128, -128, -1, 81, 34, 20, -120, 69, 34, 84, -120, -16, -16, -16, -16, 85, -86, 85, -86, -128, 1, -128, 0,
            16, 8, 16, 0, 0, -128, 0, -128, 0, -128, 0, -86, 0, 34, 0, 8, 0, 34, 0, -128, 1, 1, 2, 12, 48, 72, -124, 3,
            -103, -1, 102, -1, -103, -1, 102, -1, -8, -8, -104, 119, -113, -113, -119, 119, -120, -120, -120, -1, -120,
            -120, -120, -1, -103, 102, 102, -103, -103, 102, 102, -103, 15, 15, 15, 15, -16, -16, -16, -16, 1, -126, 68,
            40, 16, 40, 68, -126, 0, 16, 56, 124, -2, 124, 56, 16};

    /**
     * Guarded by cacheLock, because HashMap itself is not thread-safe; entries are never removed.
     */
    private static final Map<String, byte[]> cache = new HashMap<String, byte[]>();
    private static final Object cacheLock = new Object();
    public static final int PATTERN_SIZE = 8;


    private PatternCache() {
    }

    public static byte[] getPattern(PatternBrush brush) {
        byte[] buffer = null;
        String key = PatternCache.buildKey(brush);

        synchronized (cacheLock) {
            buffer = cache.get(key);
        }

        if (buffer == null) {
            synchronized (cacheLock) {
                // Reads again because another thread may have stored the key between the two
                // locked blocks; without this, the pattern would be rendered twice and the entry
                // replaced.
                buffer = cache.get(key);
                if (buffer == null) {
                    buffer = renderPattern(brush);
                    cache.put(key, buffer);
                }
            }
        }
        return buffer;
    }

    private static byte[] renderPattern(PatternBrush brush) {
        byte[] buffer = new byte[PATTERN_SIZE];
        // Copies the block starting at hatchStyle * 8, so hatch style 2 reads bytes 16 to 23; the
        // style must index a complete block inside the table.
        ArrayHelper.copy(ArrayHelper.wrap(HATCH_PATTERNS), brush.getHatchStyle() * PATTERN_SIZE, ArrayHelper.wrap(buffer), 0, PATTERN_SIZE);
        PageOutput img = new PageOutput(PATTERN_SIZE, PATTERN_SIZE);

        try {
            for (int i = 0; i < PATTERN_SIZE; i++) {
                for (int j = 0; j < PATTERN_SIZE; j++) {
                    // Tests bit 7 - j of row i, so column 0 is the most significant bit: a row
                    // byte 0xC0 paints columns 0 and 1 in the foreground color and the rest in the
                    // background color.
                    int color = (buffer[i] & 0xFF) & (0x80 >> j);
                    // Row i is drawn at y = 7 - i, so the first byte of the block becomes the
                    // bottom row of the image.
                    img.setPixel(j, (PATTERN_SIZE - 1) - i, color > 0 ? brush.getForeColor() : brush.getBackColor());
                }
            }

            MemoryStream2 memoryStream = new MemoryStream2();
            img.save(memoryStream, 5);

            return BitTest.toBytes(memoryStream);
        } finally {
            if (img != null) {
                img.dispose();
            }
        }
    }

    private static String buildKey(PatternBrush brush) {
        // The hatch style is written in decimal, followed by both ARGB values in hexadecimal,
        // background first.
        return StringHelper.format("{0}{1:X}{2:X}", new Object[]{Integer.valueOf(brush.getHatchStyle()),
                Integer.valueOf(brush.getBackColor().toArgb()), Integer.valueOf(brush.getForeColor().toArgb())});
    }
}
