/*
 * Maps texture brushes to the BrushPattern built for them, so brushes whose image, area, opacity,
 * transform, wrap mode and color map fold to the same hash reuse one pattern. Every public lookup
 * turns the brush into a TextureBrushKey through createKey, which accepts only brush type 1, so
 * contains, put and get throw NotSupportedException2 for any other type; callers test isCacheable
 * first. put refuses a second pattern for an existing key, and get yields null on a miss. Keys
 * compare by their precomputed hash, and each stored value is a CacheEntry pairing the key with
 * its pattern.
 */
package com.belvovio.signature.internal.c.a.pd.internal.shading3;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.ConverterMap;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.hashing.HashComputer;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.BrushType;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.IBrush;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.ITextureBrush;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Byte;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Provides cache for pattern brushes.
 */
public class PatternBrushCache {
    /**
     * Backing storage for brush pattern cache.
     */
    private final ConverterMap cache = new ConverterMap();

    /**
     * Determines if the brush can be cached.
     */
    public static boolean isCacheable(IBrush brush) {
        // Type 1 is the only brush type createKey can build a key for, so this test must stay in
        // step with it.
        return 1 == brush.getType();
    }

    /**
     * Creates unique key for brush.
     */
    private static CacheKey createKey(IBrush brush) {
        if (1 == brush.getType()) {
            return new TextureBrushKey((ITextureBrush) brush);
        }

        // Every other type lands here, and the message names the BrushType constant of the
        // rejected type.
        throw new NotSupportedException2(StringHelper.format("{0} is not supported for caching.", new Object[] {EnumHelper.getName(BrushType.class, brush.getType())}));
    }

    /**
     * Checks if pattern is already cached for given brush.
     */
    public boolean contains(IBrush brush) {
        // Builds a fresh key on each call, hashing the brush image again; a non-cacheable brush
        // throws here instead of returning false.
        return this.cache.containsKey(createKey(brush));
    }

    /**
     * Stores pattern into cache.
     */
    public void put(IBrush brush, BrushPattern pattern) {
        // Rejects other brush types before a key is built; createKey would throw the same
        // exception for them.
        if (1 != brush.getType()) {
            throw new NotSupportedException2(StringHelper.format("{0} is not supported for caching.", new Object[] {EnumHelper.getName(BrushType.class, brush.getType())}));
        }

        CacheKey key = createKey(brush);

        // A brush whose key matches a stored one counts as a duplicate, so callers check contains
        // before put.
        if (this.cache.containsKey(key)) {
            throw new ArgumentException3("An element with the same key already exists.");
        }

        // The entry keeps the key beside the pattern; get unwraps it again with getValue.
        this.cache.put(key, new CacheEntry(key, pattern));
    }

    /**
     * Fetches a pattern from cache for given brush.
     */
    public BrushPattern get(IBrush brush) {
        CacheKey key = createKey(brush);

        if (this.cache.containsKey(key)) {
            return ((CacheEntry) this.cache.get(key)).getValue();
        }

        // A miss returns null, while an unsupported brush type still throws from createKey.
        return null;
    }

    /**
     * Key whose identity is one int computed in the constructor from the brush image area, a
     * digest of the image bytes, opacity, transformation matrix, wrap mode and color map.
     */
    private static class TextureBrushKey extends CacheKey {
        private ITextureBrush brush;
        private int hash;

        public TextureBrushKey(ITextureBrush textureBrush) {
            this.brush = textureBrush;

            int lhash = textureBrush.getImageArea().hashCode();

            int rhash = 137;

            HashComputer hc = new HashComputer();

            try {
                // The digest covers the raw image bytes, and rhash folds each digest byte as (13 *
                // rhash) ^ byte, starting from 137, because * binds tighter than ^.
                byte[] hash = hc.computeHash(textureBrush.getImage());

                for (int val : hash) {
                    rhash = 13 * rhash ^ Byte.toInt32((byte) val);
                }
            } finally {
                // Disposes the hasher even when computeHash throws.
                if (null != hc) {
                    hc.dispose();
                }
            }

            int opacity = FloatUtil.getHashCode(textureBrush.getOpacity());

            int matrix = textureBrush.getTransformationMatrix().hashCode();

            int wrapMode = IntParser.getHashCode(textureBrush.getWrapMode());

            // -1 marks a missing color map; a present but empty map stays at 137, so null and
            // empty maps give different keys.
            int colorMapHash = -1;

            if (null != textureBrush.getColorMap()) {
                colorMapHash = 137;
                for (Color3 color : textureBrush.getColorMap()) {
                    colorMapHash = 13 * colorMapHash ^ color.hashCode();
                }
            }

            // Folds the six parts in a fixed order with the same step, and int overflow simply
            // wraps; e.g. if lhash were 5, the first step gives 137 * 13 ^ 5 = 1781 ^ 5 = 1776.
            this.hash = 137;
            this.hash = 13 * this.hash ^ lhash;
            this.hash = 13 * this.hash ^ rhash;
            this.hash = 13 * this.hash ^ opacity;
            this.hash = 13 * this.hash ^ matrix;
            this.hash = 13 * this.hash ^ wrapMode;
            this.hash = 13 * this.hash ^ colorMapHash;
        }

        @Override
        public int hashCode() {
            // Returns the value fixed at construction, so changing the brush afterwards does not
            // change this key.
            return this.hash;
        }

        @Override
        protected boolean isEqualTo(CacheKey key) {
            // A null cast result, or any key other than a TextureBrushKey, compares unequal.
            TextureBrushKey brushkey = TypeConverter.castTo(key, TextureBrushKey.class);

            if (ObjectHelper.referenceEquals(null, brushkey)) {
                return false;
            }

            // Equality rests on the stored hash alone; the brush field is not consulted.
            return IntParser.areEqual(this.hash, brushkey.hash);
        }
    }

    /**
     * Base for keys: equals casts its argument to CacheKey and delegates to isEqualTo, so each
     * subclass decides what matches.
     */
    private abstract static class CacheKey {
        @Override
        public boolean equals(Object obj) {
            return this.isEqualTo(TypeConverter.castTo(obj, CacheKey.class));
        }

        protected abstract boolean isEqualTo(CacheKey key);
    }

    /**
     * Represents an entry in cache.
     */
    private static class CacheEntry {
        /**
         * Pattern unique identifier.
         */
        private CacheKey key;
        /**
         * Pattern instance.
         */
        private BrushPattern value;

        /**
         * Initializes a new instance of CacheEntry class.
         */
        public CacheEntry(CacheKey key, BrushPattern value) {
            this.key = key;
            this.value = value;
        }

        /**
         * Pattern instance.
         */
        public BrushPattern getValue() {
            return this.value;
        }

        /**
         * Pattern unique identifier.
         */
        public CacheKey getKey() {
            return this.key;
        }

        @Override
        public int hashCode() {
            // Hashes as its key, which keeps hashing consistent with equals accepting a bare key.
            return this.key.hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            // Accepts either a bare key or another entry and compares keys in both cases, so an
            // entry matches the key it was stored under.
            CacheKey keyobj = TypeConverter.castTo(obj, CacheKey.class);

            if (!ObjectHelper.referenceEquals(null, keyobj)) {
                return this.getKey().equals(keyobj);
            }

            CacheEntry entry = TypeConverter.castTo(obj, CacheEntry.class);

            if (!ObjectHelper.referenceEquals(null, entry)) {
                return this.getKey().equals(entry.getKey());
            }

            return false;
        }
    }
}
