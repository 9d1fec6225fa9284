/*
 * Caches shading patterns per brush, so an equivalent brush can reuse a pattern already built.
 * Only brushes whose type is 2 are handled; each is cast to ImageElement and turned into a
 * CacheKey. That key's hash mixes the name, an MD5 digest of the data, the scale, the label, the
 * count and the colors. Keys compare equal when those combined hashes are equal, and the map
 * stores a CacheEntry holding the key and the pattern. Callers should check isSupported first,
 * since contains, get and put all throw UnsupportedOperationException for any other type.
 */
package com.belvovio.signature.internal.c.a.pd.internal.contentstream;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Brush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.ImageElement;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Byte;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Security.Cryptography.MD5Hash;

import java.util.HashMap;
import java.util.Map;

public class ShadingCache {

    /**
     * equals accepts either a key or another entry and compares keys; hashCode forwards to the
     * key, so both agree.
     */
    private static class CacheEntry {
        private CacheKeyBase key;
        private AbstractPattern value;

        public CacheEntry(CacheKeyBase key, AbstractPattern value) {
            this.key = key;
            this.value = value;
        }

        public AbstractPattern getValue() {
            return value;
        }

        public CacheKeyBase getKey() {
            return key;
        }

        @Override
        public int hashCode() {
            return this.key.hashCode();
        }

        @Override
        public boolean equals(Object o) {
            CacheKeyBase k = TypeConverter.<CacheKeyBase>tryCast(o, CacheKeyBase.class);
            if (!ObjectHelper.referenceEquals((CacheKeyBase) null, k))
                return this.getKey().equals(k);

            CacheEntry e = TypeConverter.<CacheEntry>tryCast(o, CacheEntry.class);
            if (!ObjectHelper.referenceEquals((CacheEntry) null, e))
                return this.getKey().equals(e.getKey());
            return false;
        }
    }

    private static class CacheKey extends CacheKeyBase {
        private ImageElement source;
        private int hash;

        /**
         * Each part is folded as hash = (13 * hash) ^ part, starting from 137, so the order of
         * parts matters. Name and label must be non-null because hashCode is called on them. The
         * data goes through MD5, so data of any size adds a fixed-size contribution.
         */
        public CacheKey(ImageElement image) {
            super();
            this.source = image;
            int nameHash = image.getName().hashCode();

            int dataHash = 137;
            byte[] hashBytes = MD5Hash.getInstance().computeHash(image.getData());
            int byteCount = hashBytes.length;
            for (int index = 0; index < byteCount; index++) {
                byte b = hashBytes[index];
                dataHash = 13 * dataHash ^ Byte.toInt32(b);
            }

            int scaleHash = FloatUtil.hash(image.getScale());

            int labelHash = image.getLabel().hashCode();

            int countHash = image.getCount();

            // A null color array contributes -1, which is distinct from an empty array, whose
            // folded value stays 137.
            int colorsHash;
            if (image.getColors() != null) {
                colorsHash = 137;
                DrColor[] colors = image.getColors();
                int colorCount = colors.length;
                for (int index = 0; index < colorCount; index++) {
                    DrColor color = colors[index];
                    colorsHash = 13 * colorsHash ^ color.hashCode();
                }

            } else colorsHash = -1;

            this.hash = 137;
            this.hash = 13 * this.hash ^ nameHash;
            this.hash = 13 * this.hash ^ dataHash;
            this.hash = 13 * this.hash ^ scaleHash;
            this.hash = 13 * this.hash ^ labelHash;
            this.hash = 13 * this.hash ^ countHash;
            this.hash = 13 * this.hash ^ colorsHash;
        }

        @Override
        public int hashCode() {
            return this.hash;
        }

        /**
         * Equality rests only on the precomputed hash, so two images share an entry whenever their
         * combined hashes are equal.
         */
        @Override
        protected boolean matches(CacheKeyBase obj) {
            CacheKey k = TypeConverter.<CacheKey>tryCast(obj, CacheKey.class);
            if (ObjectHelper.referenceEquals((CacheKey) null, k))
                return false;

            return IntParser.valueEquals(this.hash, k.hash);
        }
    }

    /**
     * Routes equals to matches after a cast attempt, so each subclass decides equality for its own
     * type.
     */
    private static abstract class CacheKeyBase {
        @Override
        public boolean equals(Object o) {
            return this.matches(TypeConverter.<CacheKeyBase>tryCast(o, CacheKeyBase.class));
        }

        protected abstract boolean matches(CacheKeyBase obj);
    }

    /**
     * Keyed by the same CacheKeyBase stored inside each entry; lookups rely on that key's hashCode
     * and equals.
     */
    final Map<CacheKeyBase, ShadingCache.CacheEntry> entries = new HashMap<CacheKeyBase, ShadingCache.CacheEntry>();

    public static boolean isSupported(Brush2 brush) {
        if (2 == brush.getType())
            return true;

        return false;
    }

    /**
     * Builds a fresh key on every call, which recomputes the MD5 digest of the image data.
     */
    public boolean contains(Brush2 brush) {
        return this.entries.containsKey(ShadingCache.createKey(brush));
    }

    public void put(Brush2 brush, AbstractPattern value) {
        if (2 != brush.getType())
            throw new UnsupportedOperationException(StringHelper.format("{0} is not supported for caching.", new Object[]{brush.getType()}));

        CacheKeyBase key = ShadingCache.createKey(brush);
        // A second put for an equal key throws ArgumentException3 instead of replacing the stored
        // pattern.
        if (this.entries.containsKey(key))
            throw new ArgumentException3("An element with the same key already exists.");
        this.entries.put(key, new ShadingCache.CacheEntry(key, value));
    }

    /**
     * Returns null when nothing is stored under an equal key.
     */
    public AbstractPattern get(Brush2 brush) {
        CacheKeyBase key = ShadingCache.createKey(brush);
        if (this.entries.containsKey(key))
            return this.entries.get(key).getValue();
        else
            return null;
    }

    private static CacheKeyBase createKey(Brush2 brush) {
        if (2 == brush.getType()) {
            return new CacheKey((ImageElement) (brush));
        }

        throw new UnsupportedOperationException(StringHelper.format("{0} is not supported for caching.", new Object[]{brush.getType()}));
    }
}
