/*
 * Represents a length value that is either the keyword auto or a box of four lengths. The static
 * of reads property 71 and returns it only if it already is one of these values. The nested
 * Factory passes existing values through, maps the auto kind to an auto instance, and hands
 * anything else to convert.
 */
package com.belvovio.signature.internal.borders;

import com.belvovio.signature.internal.c.a.s.internal.drawing4.AbstractFoNode;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoPropertyList;
import com.belvovio.signature.internal.core.api.compat.internal.lengths.LengthBox;
import com.belvovio.signature.internal.core.api.compat.internal.lengths.LengthUnit;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.core.api.compat.ms.System.BooleanExtensions;

public class LengthSpec extends LengthValue {
    protected LengthBox range;
    private final boolean auto;

    public static LengthSpec of(final FoPropertyList list) {
        // Returns null when property 71 holds a value of some other type.
        return TypeHelper.as(list.getValue(71), LengthSpec.class);
    }

    public static LengthSpec create(final LengthUnit w, final LengthUnit h, final LengthUnit d, final LengthUnit w2) {
        // The four units are wrapped in one LengthBox, in the order given, to form a non-auto
        // spec.
        return new LengthSpec(new LengthBox(w, h, d, w2));
    }

    private LengthSpec(final LengthBox range) {
        this.auto = false;
        this.range = range;
    }

    /**
     * The auto instance leaves range null, so any caller of getRange on it gets null.
     */
    private LengthSpec() {
        this.auto = true;
    }

    public final boolean isAuto2() {
        return this.auto;
    }

    public final LengthBox getRange() {
        return this.range;
    }

    @Override
    public String toString() {
        // The auto check comes first so that the null range of an auto instance is never
        // dereferenced; hashCode follows the same order.
        if (this.isAuto2()) {
            return "auto";
        }
        return this.range.toString();
    }

    @Override
    public int hashCode() {
        if (this.auto) {
            return BooleanExtensions.getHashCode(this.auto);
        }
        return this.range.hashCode();
    }

    public static class Factory extends PropertyFactory implements Cloneable {
        public Factory(final int propertyId) {
            super(propertyId);
        }

        @Override
        public LengthValue applyDefaults(final LengthValue value, final FoPropertyList list, final AbstractFoNode node) {
            if (TypeHelper.is(value, LengthSpec.class)) {
                return value;
            }
            // Kind 9 is the same code that isAuto tests, so an auto value of any type becomes an
            // auto LengthSpec.
            if (value.getKind() == 9) {
                return new LengthSpec();
            }
            return convert(value, list, node);
        }
    }
}
