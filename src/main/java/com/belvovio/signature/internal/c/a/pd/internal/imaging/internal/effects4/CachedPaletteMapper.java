/*
 * Wraps a palette so that nearest-colour lookups are cached in a map, while every other palette
 * query goes straight to the wrapped palette. The constructor picks one of six mappers by palette
 * size (up to 256 entries, up to 65536, or more) and by whether any entry is not fully opaque.
 * Palettes with translucent entries are keyed on the raw ARGB value; fully opaque palettes are
 * keyed on flattenArgb. The mappers implement only getNearestColorIndex(int); their other palette
 * methods throw, so they serve only as the cache behind this class.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.caching.ByteMap;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.caching.IntMap;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.caching.ShortMap;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImagePalette;

public final class CachedPaletteMapper implements ImagePalette
{
    private final ImagePalette source;
    private final ImagePalette cache;

    public CachedPaletteMapper(ImagePalette palette)
    {
        boolean requiresArgbPath = false;

        // See if the palette has any non opaque entries
        for (int i : palette.getArgb32Entries())
        {
            // An entry is opaque only when its top byte is 0xFF; for example 0x80FF0000 fails the
            // test and selects the ARGB path.
            if ((i & 0xFF000000) != 0xFF000000)
            {
                requiresArgbPath = true;
                break;
            }
        }

        // The size picks the narrowest map value that can hold every index: 256 entries give
        // indices 0 to 255, which fit in a byte, and 65536 entries fit in a short.
        if (palette.getEntriesCount() <= 0x100)
        {
            // With translucent entries the key is the full ARGB value, so colours that differ only
            // in alpha are cached separately; otherwise the hashed mapper keys on the flattened
            // value.
            if (requiresArgbPath)
                this.cache = ByteCachedMapper.create(palette);
            else
                this.cache = new HashedByteCachedMapper(palette);
        }
        else if (palette.getEntriesCount() <= 0x10000)
        {
            if (requiresArgbPath)
                this.cache = ShortCachedMapper.create(palette);
            else
                this.cache = new HashedShortCachedMapper(palette);
        }
        else
        {
            if (requiresArgbPath)
                this.cache = IntCachedMapper.create(palette);
            else
                this.cache = new DirectIntCachedMapper(palette);
        }

        // source serves every query except the nearest-index lookups, which go through cache.
        this.source = palette;
    }

    @Override
    public int getEntriesCount()
    {
        return source.getEntriesCount();
    }

    @Override
    public int[] getArgb32Entries()
    {
        return source.getArgb32Entries();
    }

    @Override
    public Color2[] getEntries()
    {
        return source.getEntries();
    }

    @Override
    public boolean isCompactPalette()
    {
        return source.isCompactPalette();
    }

    @Override
    public int getNearestColorIndex(int value)
    {
        return cache.getNearestColorIndex(value);
    }

    /**
     * Gives the same result as getNearestColorIndex(int), through the same cache.
     */
    public int lookupIndex(int value)
    {
        return cache.getNearestColorIndex(value);
    }

    @Override
    public int getNearestColorIndex(Color2 color)
    {
        // The colour is converted to ARGB so it shares the cache with integer lookups.
        return getNearestColorIndex(color.toArgb());
    }

    @Override
    public int getArgb32Color(int index)
    {
        return source.getArgb32Color(index);
    }

    @Override
    public Color2 getColor(int index)
    {
        return source.getColor(index);
    }

    private static class IntCachedMapper extends AbstractPaletteMapper
    {
        private final IntMap intCache = new IntMap();

        private IntCachedMapper(ImagePalette palette)
        {
            super(palette);
        }

        /**
         * If allocating the map runs out of memory, the bare palette is returned instead, and
         * lookups then run uncached on the source.
         */
        public static ImagePalette create(ImagePalette palette)
        {
            try
            {
                return new IntCachedMapper(palette);
            }
            catch (OutOfMemoryError e)
            {
                return palette;
            }
        }

        @Override
        public int getNearestColorIndex(int value)
        {
            // The one-element array acts as an out parameter that tryGetValue fills on a hit.
            int[] args = {0};
            if (intCache.tryGetValue(value, args))
                return args[0];

            int result = source.getNearestColorIndex(value);
            // Each distinct ARGB value is computed on the source once; later calls with it are
            // answered from the map.
            intCache.put(value, result);
            return result;
        }
    }

    private static class ShortCachedMapper extends AbstractPaletteMapper
    {
        private final ShortMap shortCache = new ShortMap();

        public ShortCachedMapper(ImagePalette palette)
        {
            super(palette);
        }

        public static ImagePalette create(ImagePalette palette)
        {
            try
            {
                return new ShortCachedMapper(palette);
            }
            catch (OutOfMemoryError e)
            {
                return palette;
            }
        }

        @Override
        public int getNearestColorIndex(int value)
        {
            short[] args = {0};
            if (shortCache.tryGetValue(value, args))
                return args[0] & 0xFFFF;

            // The index is narrowed to a short before storing, so it must be below 65536; the
            // constructor only chooses this mapper for palettes of at most 0x10000 entries.
            args[0] = (short) source.getNearestColorIndex(value);
            shortCache.put(value, args[0]);
            return args[0] & 0xFFFF;
        }
    }

    private static class ByteCachedMapper extends AbstractPaletteMapper
    {
        private final ByteMap byteCache = new ByteMap();

        public ByteCachedMapper(ImagePalette palette)
        {
            super(palette);
        }

        public static ImagePalette create(ImagePalette palette)
        {
            try
            {
                return new ByteCachedMapper(palette);
            }
            catch (OutOfMemoryError e)
            {
                return palette;
            }
        }

        @Override
        public int getNearestColorIndex(int value)
        {
            byte[] args = {0};
            if (byteCache.tryGetValue(value, args))
                return args[0] & 0xFF;

            args[0] = (byte) source.getNearestColorIndex(value);
            byteCache.put(value, args[0]);
            return args[0] & 0xFF;
        }
    }

    private static class HashedByteCachedMapper extends AbstractPaletteMapper
    {
        private final IntMap hashCache = new IntMap(0x10);

        public HashedByteCachedMapper(ImagePalette palette)
        {
            super(palette);
        }

        @Override
        public int getNearestColorIndex(int value)
        {
            // Every fully transparent input shares the key 0 here, so the first such colour looked
            // up decides the index for all of them.
            int hash = flattenArgb(value);
            int[] args = {0};
            if (hashCache.tryGetValue(hash, args))
                return args[0];

            // The index is masked to 0 to 255 before it goes into the int map, matching the
            // palette size of at most 256 entries.
            int result = source.getNearestColorIndex(value) & 0xFF;
            hashCache.put(hash, result);
            return result;
        }
    }

    private static class HashedShortCachedMapper extends AbstractPaletteMapper
    {
        private final ShortMap hashCache = new ShortMap();

        public HashedShortCachedMapper(ImagePalette palette)
        {
            super(palette);
        }

        @Override
        public int getNearestColorIndex(int value)
        {
            int hash = flattenArgb(value);
            short[] args = {0};
            if (hashCache.tryGetValue(hash, args))
                return args[0] & 0xFFFF;

            args[0] = (short) source.getNearestColorIndex(value);
            hashCache.put(hash, args[0]);
            return args[0] & 0xFFFF;
        }
    }

    private static class DirectIntCachedMapper extends AbstractPaletteMapper
    {
        private final IntMap directCache = new IntMap();

        public DirectIntCachedMapper(ImagePalette palette)
        {
            super(palette);
        }

        @Override
        public int getNearestColorIndex(int value)
        {
            // Like the other mappers used for opaque palettes, this one keys on the flattened
            // value rather than the raw ARGB.
            int hash = flattenArgb(value);
            int[] args = {0};
            if (directCache.tryGetValue(hash, args))
                return args[0];

            args[0] = source.getNearestColorIndex(value);
            directCache.put(hash, args[0]);
            return args[0];
        }
    }

    /**
     * Base for the cache mappers: it holds the palette to fall back to, and every query except
     * getNearestColorIndex(int) throws NotImplementedException.
     */
    abstract private static class AbstractPaletteMapper implements ImagePalette
    {
        protected final ImagePalette source;

        protected AbstractPaletteMapper(ImagePalette palette)
        {
            this.source = palette;
        }

        @Override
        public int getEntriesCount()
        {
            throw new NotImplementedException();
        }

        @Override
        public int[] getArgb32Entries()
        {
            throw new NotImplementedException();
        }

        @Override
        public Color2[] getEntries()
        {
            throw new NotImplementedException();
        }

        @Override
        public boolean isCompactPalette()
        {
            throw new NotImplementedException();
        }

        @Override
        public abstract int getNearestColorIndex(int value);

        @Override
        public int getNearestColorIndex(Color2 color)
        {
            throw new NotImplementedException();
        }

        @Override
        public int getArgb32Color(int index)
        {
            throw new NotImplementedException();
        }

        @Override
        public Color2 getColor(int index)
        {
            throw new NotImplementedException();
        }

        // Premultiplies the color channels by alpha and drops the alpha channel,
        // so every fully transparent color maps to the same key.
        protected static int flattenArgb(int argb)
        {
            // Shifting and then masking extracts alpha as 0 to 255, even when the sign bit is set.
            int a = (argb >> 24) & 0xFF;

            if (a == 0)
                return 0;
            else if (a < 0xFF)
            {
                int r = PremultiplyingProcessor.premultiply((argb >> 16) & 0xFF, a);
                int g = PremultiplyingProcessor.premultiply((argb >> 8) & 0xFF, a);
                int b = PremultiplyingProcessor.premultiply(argb & 0xFF, a);
                // The packed result uses only the low 24 bits, so no key from flattenArgb ever has
                // alpha bits set.
                return (r << 16) | (g << 8) | b;
            }
            else
                return argb & 0xFFFFFF;
        }
    }
}
