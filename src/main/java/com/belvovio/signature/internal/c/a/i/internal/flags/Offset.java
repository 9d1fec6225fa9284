/*
 * Holds a float offset paired with a Position and gives the pair value semantics. Equality
 * compares both parts, the hash mixes both, and toString writes the number followed directly by
 * the position's converter text. The setters are protected, so after construction only subclasses
 * and this package can change either part.
 */
package com.belvovio.signature.internal.c.a.i.internal.flags;

import com.belvovio.signature.internal.array.SingleHelper;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.css.converters.Converter;
import com.belvovio.signature.internal.css.converters.HandlerRegistry;
import com.belvovio.signature.internal.c.a.i.internal.enums2.Position;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CultureInfo2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class Offset {
    /**
     * One shared culture instance is reused by every toString call instead of being created per
     * call.
     */
    public static final CultureInfo2 enUsCulture
            = new CultureInfo2("en-US");
    /**
     * The constructor always overwrites this default with its argument.
     */
    private Position position = new Position();
    private float offset;

    public Offset(float offset, Position position) {
        this.offset = offset;
        this.position = position;
    }

    public Position getPosition() {
        return this.position;
    }

    protected void setPosition(Position value) {
        this.position = value;
    }

    public float getOffset() {
        return this.offset;
    }

    protected void setOffset(float value) {
        this.offset = value;
    }

    @Override
    public String toString() {
        // Looks up the converter registered for Position on every call, so a different
        // registration changes the output.
        Converter converter
                = HandlerRegistry.findHandler(Position.class);
        // The pattern has no separator, so the output is the offset text immediately followed by
        // the position text.
        return StringFormatter.format(
                enUsCulture, "{0}{1}",
                new Object[]
        {
            Float.valueOf(this.offset),
            converter.format(this.position)
        });
    }

    @Override
    public boolean equals(Object obj) {
        if (TypeUtils.referenceEquals(null, obj)) {
            return false;
        }
        if (TypeUtils.referenceEquals(this, obj)) {
            return true;
        }
        // A null result means the argument cannot be treated as an Offset, and it then never
        // equals this one.
        Offset other = TypeHelper.cast(obj, Offset.class);
        if (TypeUtils.referenceEquals(null, other)) {
            return false;
        }
        return isEqualTo(other);
    }

    public boolean isEqualTo(Offset other) {
        if (TypeUtils.referenceEquals(null, other)) {
            return false;
        }
        if (TypeUtils.referenceEquals(this, other)) {
            return true;
        }
        // Both parts must match: the position through value equality and the float through
        // SingleHelper, not through ==.
        return (TypeUtils.valueEquals(other.position, this.position))
                && (SingleHelper.isEqual(other.offset, this.offset));
    }

    @Override
    public int hashCode() {
        // Multiplication binds tighter than XOR, so the position hash is scaled by 397 first,
        // wrapping on int overflow, and then XORed with the offset's bits; for example, a position
        // hash of 2 gives 794 before the XOR.
        return this.position.hashCode() * 397 ^ SingleHelper.toBits(this.offset);
    }
}
