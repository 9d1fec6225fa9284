/*
 * Identifies a glyph by name, family, ordinal and index, and also carries flags. Equality,
 * hashing, ordering and the string form all use one text key that joins the four identifying
 * values with commas; it is built on first use and then cached. Flags are not part of that key, so
 * two keys that differ only in flags are equal. The fields have no setters, so the cached text and
 * hash stay valid for as long as the key exists.
 */
package com.belvovio.signature.internal.c.a.pd.internal.encoding;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class GlyphKey {
    private String name;
    private String family;
    private int ordinal;
    private int index;
    private int flags;

    /**
     * Leaves family null, and ordinal, index and flags at zero.
     */
    public GlyphKey(String name)
    {
        this.name = name;
    }

    public GlyphKey(String name, String family, int ordinal, int index) {
        // Uses Resolver.DEFAULT_FLAGS as the flags.
        this(name, family, ordinal, index, Resolver.DEFAULT_FLAGS);
    }

    public GlyphKey(String name, String family, int ordinal, int index, int flags) {
        this(name);
        this.family = family;
        this.ordinal = ordinal;
        this.index = index;
        this.flags = flags;
    }

    public String getName() {
        return name;
    }

    public String getFamily() {
        return family;
    }

    public int getOrdinal() {
        return ordinal;
    }

    public int getFlags() {
        return flags;
    }

    public int getIndex() {
        return index;
    }

    private static final String KEY_FORMAT = "{0},{1},{2},{3}";

    private String keyText;
    /**
     * A separate flag is needed because a computed hash can be 0, the same as the unset default.
     */
    private boolean hashed;
    private int cachedHash;

    private String buildKey()
    {
        if (this.keyText == null) {
            this.keyText = StringHelper.format(KEY_FORMAT, new Object[] {
                    this.getName(),
                    this.getFamily(),
                    TypeConverter.toString(Integer.valueOf(this.getOrdinal())),
                    TypeConverter.toString(Integer.valueOf(this.getIndex())),
            });
        }
        return this.keyText;
    }

    /**
     * Orders keys by comparing their text forms, so the name decides first, then family, then
     * ordinal and index compared as text.
     */
    public int compareKey(GlyphKey obj) {
        return StringHelper.compare(this.buildKey(), obj.buildKey());
    }

    @Override
    public int hashCode() {
        if (!this.hashed) {
            this.cachedHash = this.buildKey().hashCode();
            this.hashed = true;
        }
        return this.cachedHash;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null)
            return false;
        if (!(o instanceof GlyphKey))
            return false;

        GlyphKey lhs = (GlyphKey) o;
        if (this == lhs)
            return true;
        return this.buildKey().equals(lhs.buildKey());
    }

    @Override
    public String toString()
    {
        return this.buildKey();
    }

    public interface Matcher2 {
        boolean matches(GlyphKey obj);
    }
}
