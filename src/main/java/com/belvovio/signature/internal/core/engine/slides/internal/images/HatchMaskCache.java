/*
 * Builds small hatch-pattern images from a bundled table of 8-byte masks and caches the encoded
 * bytes for each hatch index and color pair. The table is read once in the static initializer.
 * getMask looks the key up under the lock, and on a miss locks again, checks once more, and only
 * then calls createMask and stores the result, so two threads that miss together still create the
 * mask once.
 */
package com.belvovio.signature.internal.core.engine.slides.internal.images;

import com.belvovio.signature.internal.core.engine.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.drawing9.IndexedObjectRecord;
import com.belvovio.signature.internal.c.a.s.internal.geometry.HatchStyle;
import com.belvovio.signature.internal.core.engine.slides.internal.graphics.RasterImage2;
import com.belvovio.signature.internal.graphics.support.ResourceLoader;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.paths.GeometryConverter;
import com.belvovio.signature.internal.core.engine.slides.ms.System.EnumFormatter;
import com.belvovio.signature.internal.core.engine.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.core.engine.slides.ms.System.SystemArray;

public class HatchMaskCache {
    /**
     * Eight bytes per hatch index, one per row, so index i covers bytes 8*i to 8*i+7.
     */
    private static final byte[] masks;
    private static final Dictionary<String, byte[]> cache = new Dictionary<String, byte[]>();
    private static final Object lock = new Object();

    static {
        Stream2 maskStream = ResourceLoader.loadResource("/Aspose/Foundation/Resources/HatchMasks.dat");
        try {
            masks = new byte[(int) maskStream.getLength()];
            maskStream.read(masks, 0, masks.length);
        } finally {
            if (maskStream != null)
                maskStream.dispose();
        }
    }

    public static byte[] getMask(IndexedObjectRecord hatch) {
        String key = buildKey(hatch);
        byte[] bytes = null;

        synchronized (lock) {
            byte[][] found = {bytes};
            cache.tryGetValue(key, found);
            bytes = found[0];
        }

        if (bytes == null)
            synchronized (lock) {
                byte[][] found = {bytes};
                boolean missing = !cache.tryGetValue(key, found);
                bytes = found[0];
                if (missing) {
                    bytes = createMask(hatch);
                    cache.set_Item(key, bytes);
                }
            }
        return bytes;
    }

    private static byte[] createMask(IndexedObjectRecord hatch) {
        byte[] data = new byte[8];
        // The index must have eight bytes in the table, or this copy fails.
        SystemArray.copy(SystemArray.wrap(masks), hatch.getIndex() * 8, SystemArray.wrap(data), 0, 8);
        RasterImage2 image = new RasterImage2(8, 8);
        try {
            int mask = 0x80;
            for (int y = 0; y < 8; y++) {
                for (int x = 0; x < 8; x++) {
                    // Bit 7 of a row byte is column 0: for a row byte of 0x81, columns 0 and 7
                    // take the second color and the rest take the first.
                    boolean v = (data[y] & 0xFF & mask >> x) > 0;
                    // Rows are written bottom-up, so table row 0 becomes image row 7.
                    image.setPixel(x, 7 - y, v ? hatch.getSecond() : hatch.getFirst());
                }
            }
            MemoryStream2 stream = new MemoryStream2();
            image.saveInFormat(stream, 5);
            return GeometryConverter.readBytes(stream);
        } finally {
            if (image != null)
                image.dispose();
        }
    }

    private static String buildKey(IndexedObjectRecord hatch) {
        // The key joins the HatchStyle name for the index with both colors' ARGB values in hex, so
        // the same pattern in other colors gets its own entry.
        return StringHelper.format("{0}{1:X}{2:X}", new Object[]{EnumFormatter.format(HatchStyle.class, hatch.getIndex()), Integer.valueOf(hatch.getFirst().toArgb()), Integer.valueOf(hatch.getSecond().toArgb())});
    }
}
