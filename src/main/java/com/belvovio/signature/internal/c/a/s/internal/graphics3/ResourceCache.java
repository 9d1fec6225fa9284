/*
 * Caches pattern brushes built for texture brushes. Each entry is keyed by a hash folded from the
 * brush's matrix, encoded image, min value, transform, wrap mode and colors, together with the
 * current clip matrix. Only brush type 2 can be cached: isCacheable reports this, and add,
 * contains and find throw NotSupportedException for other types. Since add throws on a duplicate
 * key, callers check with contains or find before adding.
 */
package com.belvovio.signature.internal.c.a.s.internal.graphics3;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.s.internal.asn1.ByteEncoder;
import com.belvovio.signature.internal.drawing9.BrushBase;
import com.belvovio.signature.internal.drawing9.BrushType2;
import com.belvovio.signature.internal.drawing9.Matrix2;
import com.belvovio.signature.internal.drawing9.TextureBrush2;
import com.belvovio.signature.internal.text2.ArgbColor;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.ByteHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class ResourceCache {
    /**
     * Maps each key to an entry that holds the same key plus the cached pattern.
     */
    private final Dictionary<CacheKeyBase, CacheEntry> cache = new Dictionary<CacheKeyBase, CacheEntry>();

    public static boolean isCacheable(BrushBase brush) {
        if (2 == brush.getBrushType()) {
            return true;
        } else {
            return false;
        }
    }

    public final void clear() {
        cache.clear();
    }

    /**
     * Builds a fresh key for each lookup, which re-encodes and rehashes the brush's image every
     * time.
     */
    public final boolean contains(BrushBase brush, Matrix2 clipMatrix) {
        return cache.containsKey(createKey(brush, clipMatrix));
    }

    /**
     * The type check runs before the key is built. A key that is already present throws
     * ArgumentException instead of being overwritten.
     */
    public final void add(BrushBase brush, PatternBrush pattern, Matrix2 clipMatrix) {
        if (2 != brush.getBrushType()) {
            throw new NotSupportedException(StringHelper.format("{0} is not supported for caching.",
                    new Object[]{EnumFormatter.format(BrushType2.class, brush.getBrushType())}));
        }
        CacheKeyBase key = createKey(brush, clipMatrix);
        if (cache.containsKey(key)) {
            throw new ArgumentException("An element with the same key already exists.");
        }
        cache.addItem(key, new CacheEntry(key, pattern));
    }

    /**
     * Returns null on a miss instead of throwing.
     */
    public final PatternBrush find(BrushBase brush, Matrix2 clipMatrix) {
        CacheKeyBase key = createKey(brush, clipMatrix);
        // tryGetValue reports its value through the first slot of this one-element array.
        CacheEntry[] entryArray = {null};
        boolean found = cache.tryGetValue(key, entryArray);
        CacheEntry entry = entryArray[0];
        return found ? entry.getValue() : null;
    }

    private static CacheKeyBase createKey(BrushBase brush, Matrix2 clipMatrix) {
        if (2 == brush.getBrushType()) {
            return new CacheKey((TextureBrush2) brush, clipMatrix);
        }
        throw new NotSupportedException(StringHelper.format("{0} is not supported for caching.",
                new Object[]{EnumFormatter.format(BrushType2.class, brush.getBrushType())}));
    }

    private static class CacheKey extends CacheKeyBase {
        private TextureBrush2 source;
        private int hash;

        public CacheKey(TextureBrush2 source, Matrix2 clipMatrix) {
            super();
            this.source = source;
            // Each property is hashed separately and then folded below in a fixed order; changing
            // that order changes the hash of every key.
            int textureHash = source.getMatrix().hashCode();
            int imageHash = 137;
            // The encoder is disposed in finally even if encoding throws.
            ByteEncoder encoder = new ByteEncoder();
            try {
                byte[] imageBytes = encoder.encode(source.getImageBytes());
                int imageBytesLength = imageBytes.length;
                for (int i = 0; i < imageBytesLength; i++) {
                    // Each encoded byte is folded in as unsigned, so 0xFF adds 255 rather than -1.
                    // Multiplication binds tighter than XOR: starting from 137, a first byte of 2
                    // gives (13*137) ^ 2 = 1781 ^ 2 = 1783.
                    imageHash = 13 * imageHash ^ ByteHelper.toUnsignedInt(imageBytes[i]);
                }
            } finally {
                if (encoder != null) {
                    encoder.dispose();
                }
            }
            int opacityHash = SingleUtils.getHashCode(source.getMinValue());
            int colorHash = source.getTransform().hashCode();
            int clipHash = clipMatrix.hashCode();
            int wrapHash = EnumFormatter.hashOf(source.getWrapMode());
            int blendHash;
            // A null color array hashes as -1, while an empty array keeps the seed 137, so null
            // and empty colors give different keys.
            if ((source.getColors()) != null) {
                blendHash = 137;
                ArgbColor[] colors = source.getColors();
                int colorsLength = colors.length;
                for (int i = 0; i < colorsLength; i++) {
                    blendHash = 13 * blendHash ^ colors[i].hashCode();
                }
            } else {
                blendHash = -1;
            }
            // Each step is (13 * hash) ^ part, and int overflow simply wraps, which is acceptable
            // for a hash.
            hash = 137;
            hash = 13 * hash ^ textureHash;
            hash = 13 * hash ^ imageHash;
            hash = 13 * hash ^ opacityHash;
            hash = 13 * hash ^ colorHash;
            hash = 13 * hash ^ clipHash;
            hash = 13 * hash ^ wrapHash;
            hash = 13 * hash ^ blendHash;
        }

        @Override
        public int hashCode() {
            return hash;
        }

        // Keys compare by their combined hash only.
        @Override
        protected boolean matches(CacheKeyBase other) {
            // An argument that is not a CacheKey casts to null and compares as unequal.
            CacheKey otherKey = TypeHelper.cast(other, CacheKey.class);
            if (ObjectUtils.referenceEquals(null, otherKey)) {
                return false;
            }
            return Int32Helper.valuesEqual(hash, otherKey.hash);
        }

    }

    /**
     * equals casts its argument and routes to matches, where subclasses define equality. hashCode
     * is not overridden here and is supplied by CacheKey.
     */
    private static abstract class CacheKeyBase {
        @Override
        public boolean equals(Object other) {
            return matches(TypeHelper.cast(other, CacheKeyBase.class));
        }

        protected abstract boolean matches(CacheKeyBase other1);
    }

    private static class CacheEntry {
        private CacheKeyBase key;
        private PatternBrush value;

        public CacheEntry(CacheKeyBase key, PatternBrush value) {
            this.key = key;
            this.value = value;
        }

        public final PatternBrush getValue() {
            return value;
        }

        public final CacheKeyBase getKey() {
            return key;
        }

        @Override
        public int hashCode() {
            return key.hashCode();
        }

        /**
         * Accepts either a key or another entry. A key is compared directly with this entry's key,
         * and an entry is compared by its key; anything else is unequal.
         */
        @Override
        public boolean equals(Object other) {
            CacheKeyBase otherKey = TypeHelper.cast(other, CacheKeyBase.class);
            if (ObjectUtils.referenceEquals(null, otherKey)) {
                CacheEntry otherEntry = TypeHelper.cast(other, CacheEntry.class);
                if (ObjectUtils.referenceEquals(null, otherEntry)) {
                    return false;
                } else {
                    return getKey().equals(otherEntry.getKey());
                }
            } else {
                return getKey().equals(otherKey);
            }
        }

    }

}
