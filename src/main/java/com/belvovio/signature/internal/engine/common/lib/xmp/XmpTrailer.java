/*
 * Produces the closing xpacket processing instruction, marked writable or read-only. Equality and
 * hash code both depend only on that flag, so two trailers with the same flag are equal and hash
 * alike.
 */
package com.belvovio.signature.internal.engine.common.lib.xmp;

import com.belvovio.signature.internal.c.a.a.g.arrays2.BooleanHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

public final class XmpTrailer implements XmlValue {
    private boolean writable;

    /**
     * Defaults to read-only when built with no argument.
     */
    public XmpTrailer(boolean writable) {
        this.writable = writable;
    }

    public XmpTrailer() {
        this(false);
    }

    @Override
    public final String getXmlValue() {
        // For example, a writable trailer gives "<?xpacket end='w'?>", and a read-only one gives
        // "<?xpacket end='r'?>".
        return StringUtils.format("<?{0} end='{1}'?>", new Object[] {"xpacket", this.writable ? "w" : "r" });
    }

    public boolean sameValue(XmpTrailer obj) {
        // A null argument compares unequal rather than throwing.
        return obj == null ? false : BooleanHelper.areEqual(this.writable, obj.writable);
    }

    @Override
    public boolean equals(Object obj) {
        return obj == this ? true : (!(obj instanceof XmpTrailer) ? false : sameValue((XmpTrailer) obj));
    }

    @Override
    public int hashCode() {
        // Hashes a fixed label joined with the flag, so only two hash values occur, one per flag
        // value.
        return StringUtils.concat(new Object[] { "XMpTrailer", Boolean.valueOf(this.writable) }).hashCode();
    }
}
