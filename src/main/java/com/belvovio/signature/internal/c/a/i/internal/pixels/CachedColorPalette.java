/*
 * Wraps a color palette so nearest-color lookups go through a helper chosen from the entry count
 * and from whether any entry is translucent, while every other palette query goes straight to the
 * wrapped palette. For up to 256, up to 65536 or more entries the helper stores indices as byte,
 * short or int. With translucent entries it caches by the full ARGB value; otherwise the byte
 * flavour only narrows the index, and the larger ones cache by a color reduced to opaque RGB. The
 * helpers extend PaletteBase, and the wrapper exposes the helper's indexLookup, or one calling
 * lookupPalette when a factory fell back to the raw palette.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.ColorPalette;
import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.external.graphics.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.external.graphics.imaging.internal.collections.ByteValueDictionary;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntDictionary;
import com.belvovio.signature.internal.c.a.i.internal.collections.ShortValueDictionary;

public final class CachedColorPalette implements IColorPalette {
    /**
     * Set once in the constructor and read directly by callers that want a lookup function instead
     * of this palette object.
     */
    public ColorIndexLookup indexLookup;
    private final IColorPalette palette;
    private final IColorPalette lookupPalette;

    public CachedColorPalette(IColorPalette palette) {
        boolean hasAlpha = false;
        int[] entries = palette.getArgb32Entries();
        for (int num : entries) {
            // -16777216 is 0xFF000000, the alpha byte; for example entry 0x80FF0000 has alpha 0x80
            // and marks the palette as translucent.
            if ((num & -16777216) != -16777216) {
                hasAlpha = true;
                break;
            }
        }
        // Choose a lookup sized to the palette's entry count
        if (palette.getEntriesCount() <= 256) {
            // Up to 256 entries, so every index fits in one unsigned byte.
            if (hasAlpha) {
                this.lookupPalette = BytePaletteCache.wrapBytePalette(palette);
            } else {
                this.lookupPalette = new BytePalette(palette);
            }
        } else {
            // 257 to 65536 entries fit an unsigned 16-bit index; anything larger keeps full int
            // indices.
            if (palette.getEntriesCount() <= 65536) {
                if (hasAlpha)
                    this.lookupPalette = ShortPaletteCache.wrapShortPalette(palette);
                else
                    this.lookupPalette = new ShortPaletteLookup(palette);
            } else if (hasAlpha)
                this.lookupPalette = IntPaletteCache.wrapIntPalette(palette);
            else
                this.lookupPalette = new IntPaletteLookup(palette);
        }

        // A wrap factory that caught OutOfMemoryError returns the raw palette, which is not a
        // PaletteBase, so a lookup calling that palette is built instead.
        if (lookupPalette instanceof PaletteBase) {
            // This lookup comes from the helper's source palette, so calls through indexLookup do
            // not use the helper's cache.
            this.indexLookup = ((PaletteBase) this.lookupPalette).indexLookup;
        } else {
            this.indexLookup = new ColorIndexLookup() {
                @Override
                public int lookup(int value) {
                    return CachedColorPalette.this.lookupPalette.getNearestColorIndex(value);
                }
            };
        }
        this.palette = palette;
    }

    @Override
    public int getEntriesCount() {
        return this.palette.getEntriesCount();
    }

    @Override
    public int[] getArgb32Entries() {
        return this.palette.getArgb32Entries();
    }

    @Override
    public Color[] getEntries() {
        return this.palette.getEntries();
    }

    @Override
    public boolean isCompactPalette() {
        return this.palette.isCompactPalette();
    }

    @Override
    public int getNearestColorIndex(int argb) {
        return this.lookupPalette.getNearestColorIndex(argb);
    }

    /**
     * Identical to getNearestColorIndex(int); both go through the chosen helper.
     */
    public int cachedNearestColorIndex(int argb) {
        return this.lookupPalette.getNearestColorIndex(argb);
    }

    @Override
    public int getNearestColorIndex(Color color) {
        // Converting to ARGB lets Color queries share the int path and its cache.
        return this.getNearestColorIndex(color.toArgb());
    }

    @Override
    public int getArgb32Color(int index) {
        return this.palette.getArgb32Color(index);
    }

    @Override
    public Color getColor(int index) {
        return this.palette.getColor(index);
    }

    /**
     * Memoises the nearest index for each full ARGB value, storing it as a byte.
     */
    private static class BytePaletteCache extends PaletteBase {
        private final ByteValueDictionary byteCache = new ByteValueDictionary();

        public BytePaletteCache(IColorPalette palette) {
            super(palette);
        }

        public static IColorPalette wrapBytePalette(IColorPalette palette) {
            // If building the dictionary runs out of memory, the uncached palette is returned so
            // the caller still gets a working lookup.
            try {
                return new BytePaletteCache(palette);
            } catch (OutOfMemoryError ex) {
                return palette;
            }
        }

        @Override
        public int getNearestColorIndex(int argb) {
            // One-element array used as the out-parameter of tryGetValue.
            byte[] wrapper = {0};
            boolean flag = !this.byteCache.tryGetValue(argb, wrapper);
            if (flag) {
                // Narrowing to byte keeps all 256 indices because the value is unmasked below;
                // index 255 is stored as -1.
                wrapper[0] = (byte) this.source.getNearestColorIndex(argb);
                this.byteCache.add(argb, wrapper[0]);
            }
            // Restores the unsigned range; a stored -1 returns 255.
            return wrapper[0] & 255;
        }
    }

    /**
     * Same memoising scheme for palettes of 257 to 65536 entries, with indices stored as unsigned
     * shorts.
     */
    private static class ShortPaletteCache extends PaletteBase {
        private final ShortValueDictionary shortCache = new ShortValueDictionary();

        public ShortPaletteCache(IColorPalette palette) {
            super(palette);
        }

        public static IColorPalette wrapShortPalette(IColorPalette palette) {
            try {
                return new ShortPaletteCache(palette);
            } catch (OutOfMemoryError ex) {
                return palette;
            }
        }

        @Override
        public int getNearestColorIndex(int argb) {
            short[] wrapper={0};
            boolean flag = !this.shortCache.tryGetValue(argb, wrapper);
            if (flag) {
                wrapper[0] = (short) this.source.getNearestColorIndex(argb);
                this.shortCache.add(argb, wrapper[0]);
            }
            // For example index 40000 is stored as short -25536 and comes back as 40000.
            return wrapper[0] & 0xFFFF;
        }
    }

    /**
     * Memoises by full ARGB value with no narrowing, for palettes above 65536 entries.
     */
    private static class IntPaletteCache extends PaletteBase {
        private final IntDictionary intCache;

        private IntPaletteCache(IColorPalette palette) {
            super(palette);
            this.intCache = new IntDictionary();
        }

        public static IColorPalette wrapIntPalette(IColorPalette palette) {
            try {
                return new IntPaletteCache(palette);
            } catch (OutOfMemoryError ex) {
                return palette;
            }
        }

        @Override
        public int getNearestColorIndex(int argb) {
            int[] wrapper= new  int[1];
            boolean flag = !this.intCache.tryGetValue(argb, wrapper);
            if (flag) {
                wrapper[0] = this.source.getNearestColorIndex(argb);
                this.intCache.add(argb, wrapper[0]);
            }
            return wrapper[0];
        }
    }

    /**
     * No cache; only narrows the source index to an unsigned byte, e.g. 200 becomes (byte)-56 and
     * then 200 again.
     */
    private static class BytePalette extends PaletteBase {
        public BytePalette(IColorPalette palette) {
            super(palette);
        }

        @Override
        public int getNearestColorIndex(int argb) {
            return (int) (byte) this.source.getNearestColorIndex(argb) & 255;
        }
    }

    /**
     * Caches by the opaque RGB key from toOpaqueRgb, so ARGB values reducing to the same key share
     * one entry; on a miss the index is asked for with the full argb.
     */
    private static class ShortPaletteLookup extends PaletteBase {
        private final ShortValueDictionary shortCache = new ShortValueDictionary();
        private final short[] shortBuffer = new short[1];

        public ShortPaletteLookup(IColorPalette palette) {
            super(palette);
        }

        @Override
        public int getNearestColorIndex(int argb) {
            int rgb = PaletteBase.toOpaqueRgb(argb);
            int wrapper = 0;
            // The buffer is instance state shared by every call, so it is cleared before each
            // lookup.
            shortBuffer[0] = 0;
            boolean flag = !this.shortCache.tryGetValue(rgb, shortBuffer);
            // wrapper is 0 here and serves as the array index.
            int index = shortBuffer[wrapper];
            if (flag) {
                index = (int) (short) this.source.getNearestColorIndex(argb);
                this.shortCache.add(rgb, (short) index);
            }
            return index & 0xFFFF;
        }
    }

    /**
     * Int-width version of ShortPaletteLookup: same opaque-RGB key and instance buffer, with no
     * narrowing.
     */
    private static class IntPaletteLookup extends PaletteBase {
        private final IntDictionary intCache;
        private final int[] intBuffer;

        public IntPaletteLookup(IColorPalette palette) {
            super(palette);
            this.intCache = new IntDictionary();
            this.intBuffer = new  int[1];
        }

        @Override
        public int getNearestColorIndex(int argb) {
            int rgb = PaletteBase.toOpaqueRgb(argb);
            int wrapper = 0;
            intBuffer[0] = wrapper;
            boolean flag = !this.intCache.tryGetValue(rgb, intBuffer);
            int index = intBuffer[wrapper];
            if (flag) {
                index = this.source.getNearestColorIndex(argb);
                this.intCache.add(rgb, index);
            }

            return index;
        }
    }

    /**
     * Base for the lookup helpers: subclasses supply only getNearestColorIndex, and every other
     * palette query throws NotImplementedException, so CachedColorPalette sends those queries to
     * the wrapped palette instead.
     */
    private static abstract class PaletteBase implements IColorPalette {
        public ColorIndexLookup indexLookup;
        protected final IColorPalette source;

        @Override
        public abstract int getNearestColorIndex(int argb);

        protected PaletteBase(IColorPalette palette) {

            this.source = palette;
            // A ColorPalette's own indexLookup is reused; any other palette gets a lookup that
            // calls its getNearestColorIndex.
            if (palette instanceof ColorPalette) {
                this.indexLookup = ((ColorPalette) palette).indexLookup;
            } else {
                this.indexLookup = new ColorIndexLookup() {
                    @Override
                    public int lookup(int value) {
                        return palette.getNearestColorIndex(value);
                    }
                };
            }
        }

        @Override
        public int getEntriesCount() {
            throw new NotImplementedException();
        }

        @Override
        public int[] getArgb32Entries() {
            throw new NotImplementedException();
        }

        @Override
        public Color[] getEntries() {
            throw new NotImplementedException();
        }

        @Override
        public boolean isCompactPalette() {
            throw new NotImplementedException();
        }

        @Override
        public int getNearestColorIndex(Color color) {
            throw new NotImplementedException();
        }

        @Override
        public int getArgb32Color(int index) {
            throw new NotImplementedException();
        }

        @Override
        public Color getColor(int index) {
            throw new NotImplementedException();
        }

        /**
         * Reduces ARGB to a 24-bit RGB key. Full transparency gives 0, partial alpha passes each
         * channel with the alpha through UnpremultiplyLoader.scaleChannel, and opaque colors keep
         * their RGB bits.
         */
        protected static int toOpaqueRgb(int argb) {
            // The mask removes the sign bits that the arithmetic shift brings in, giving alpha in
            // 0..255.
            int a = argb >> 24 & 255;
            // Every fully transparent color shares key 0 with opaque black, since 0xFF000000 also
            // reduces to 0.
            if (a == 0) return 0;
            if (a < 255)
                return UnpremultiplyLoader.scaleChannel(argb >> 16 & 255, a) << 16 | UnpremultiplyLoader
                        .scaleChannel(argb >> 8 & 255, a) << 8 | UnpremultiplyLoader.scaleChannel(argb & 255, a);
            // 16777215 is 0xFFFFFF; e.g. 0xFF123456 gives 0x123456.
            return argb & 16777215;
        }
    }
}
