/*
 * Holds a minimum, optimum and maximum length and settles conflicts between them lazily. Setters
 * record each component and whether it was set explicitly, and they clear the resolved flag. The
 * first getter called with a non-null request evaluates the lengths and adjusts them so that min
 * <= opt <= max, preferring explicit components. toRange then turns the result into integers. The
 * nested Factory builds these ranges and, for properties 17 and 127, replaces negative lengths
 * with zero.
 */
package com.belvovio.signature.internal.borders;

import com.belvovio.signature.internal.c.a.s.internal.drawing4.AbstractFoNode;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoPropertyList;
import com.belvovio.signature.internal.core.api.compat.internal.helpers.ObjectHelper;
import com.belvovio.signature.internal.core.api.compat.internal.lengths.LengthContext;
import com.belvovio.signature.internal.core.api.compat.internal.lengths.LengthRequest;
import com.belvovio.signature.internal.core.api.compat.internal.lengths.LengthUnit;
import com.belvovio.signature.internal.core.api.compat.internal.ranges.IntRange;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.core.api.compat.ms.System.StringHelper;

public class LengthRange extends LengthValue implements LengthContext {
    private LengthValue min;
    private LengthValue opt;
    private LengthValue max;
    /**
     * Bit 1 marks an explicit min, bit 2 an explicit opt and bit 4 an explicit max; resolve uses
     * them to decide which side of a conflict gives way.
     */
    private int flags = 0;
    /**
     * Cleared by every setter, so the next getter with a non-null request reconciles the
     * components again.
     */
    private boolean resolved = false;

    /**
     * Auto components get defaults: min becomes 0, opt becomes min, and max becomes
     * Integer.MAX_VALUE. For example, auto min, opt 12 and auto max give (0, 12, MAX_VALUE).
     */
    public final IntRange toRange(LengthRequest lengthRequest) {
        int min = this.getMin(lengthRequest).isAuto() ? 0 : this.getMin(lengthRequest).getFormat().evaluate(lengthRequest);
        int opt = this.getOpt(lengthRequest).isAuto() ? min : this.getOpt(lengthRequest).getFormat().evaluate(lengthRequest);
        return IntRange.of(min, opt, this.getMax(lengthRequest).isAuto() ? Integer.MAX_VALUE : this.getMax(lengthRequest).getFormat().evaluate(lengthRequest));
    }

    /**
     * Components are selected by the codes 3072 (min), 3584 (opt) and 2560 (max); any other index
     * is silently ignored.
     */
    @Override
    public void setAt(int index, LengthValue value, boolean threeState) {
        if (index == 3072) {
            this.setMin(value, threeState);
        } else if (index == 3584) {
            this.setOpt(value, threeState);
        } else if (index == 2560) {
            this.setMax(value, threeState);
        }
    }

    @Override
    public LengthValue getAt(int index) {
        // Reads go through the getters with a null request, which returns the stored component
        // without running resolve.
        if (index == 3072) {
            return this.getMin(null);
        }
        if (index == 3584) {
            return this.getOpt(null);
        }

        // 2560
        if (index == 2560){
          return this.getMax(null);
        }
        return null;
    }

    protected final void setMin(LengthValue value, boolean threeState) {
        this.min = value;
        // A threeState value of false marks min as explicit; true stores the value without
        // touching the explicit bit, so an earlier explicit mark stays in place.
        if (!threeState) {
            this.flags = this.flags | 1;
        }
        this.resolved = false;
    }

    protected final void setMax(LengthValue value, boolean threeState) {
        this.max = value;
        if (!threeState) {
            this.flags = this.flags | 4;
        }
        this.resolved = false;
    }

    protected final void setOpt(LengthValue value, boolean threeState) {
        this.opt = value;
        if (!threeState) {
            this.flags = this.flags | 2;
        }
        this.resolved = false;
    }

    /**
     * Precondition: min, opt and max must all be set before this runs with a non-null request,
     * because each is dereferenced. A null request returns without setting resolved, so a later
     * call can still reconcile.
     */
    private void resolve(LengthRequest lengthRequest) {
        if (this.resolved) {
            return;
        }
        if (lengthRequest == null) {
            return;
        }
        // Example: with min 10 explicit and max 5 explicit (flags 1|4), min exceeds max, bit 1 is
        // set, and max becomes 10. With min not explicit, min would drop to 5 instead.
        if (!this.min.isAuto() && !this.max.isAuto() && this.min.getFormat().evaluate(lengthRequest) > this.max.getFormat().evaluate(lengthRequest)) {
            if ((this.flags & 1) != 0) {
                if ((this.flags & 4) != 0) {
                    // an explicit minimum wins even over an explicit maximum
                }
                this.max = this.min;
            } else {
                this.min = this.max;
            }
        }
        // An opt above max clamps opt down unless opt is explicit and max is not; only in that
        // case is max raised to meet opt.
        if (!this.opt.isAuto() && !this.max.isAuto() && this.opt.getFormat().evaluate(lengthRequest) > this.max.getFormat().evaluate(lengthRequest)) {
            if ((this.flags & 2) != 0) {
                if ((this.flags & 4) != 0) {
                    this.opt = this.max;
                } else {
                    this.max = this.opt;
                }
            } else {
                this.opt = this.max;
            }
        } else if (!this.opt.isAuto() && !this.min.isAuto() && this.opt.getFormat().evaluate(lengthRequest) < this.min.getFormat().evaluate(lengthRequest)) {
            if ((this.flags & 1) != 0) {
                if ((this.flags & 2) != 0) {
                    // an explicit minimum wins even over an explicit optimum
                }
                this.opt = this.min;
            } else {
                this.min = this.opt;
            }
        }
        // With opt and min both auto and max explicit, opt takes the max value. The next check
        // does the same with min when max is auto and min is explicit.
        if (this.opt.isAuto() && this.min.isAuto() && (this.flags & 4) != 0) {
            this.opt = this.max;
        }
        if (this.opt.isAuto() && this.max.isAuto() && (this.flags & 1) != 0) {
            this.opt = this.min;
        }
        this.resolved = true;
    }

    public final LengthValue getMin(LengthRequest request) {
        this.resolve(request);
        return this.min;
    }

    public final LengthValue getMax(LengthRequest request) {
        this.resolve(request);
        return this.max;
    }

    public final LengthValue getOpt(LengthRequest request) {
        this.resolve(request);
        return this.opt;
    }

    @Override
    public String toString() {
        // The getters here pass a null request, so the printed components are the stored ones,
        // which may not be reconciled yet.
        return StringHelper.concat(new Object[]{"LengthRange[", "min:", this.getMin(null).getObject(), ", max:", this.getMax(null).getObject(), ", opt:", this.getOpt(null).getObject(), "]"});
    }

    @Override
    public LengthRange asRange() {
        return this;
    }

    @Override
    public Object getObject() {
        return this;
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, including the flags and the resolved state.
        // A resolved range and an unresolved copy of it therefore compare unequal. 1231 and 1237
        // are the values Boolean.hashCode uses.
        int result = 1;
        result = 31 * result + this.flags;
        result = 31 * result + (this.resolved ? 1231 : 1237);
        result = 31 * result + ObjectHelper.getHashCode(this.min);
        result = 31 * result + ObjectHelper.getHashCode(this.opt);
        result = 31 * result + ObjectHelper.getHashCode(this.max);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        LengthRange range = TypeHelper.as(obj, LengthRange.class);
        if (range == null) {
            return false;
        }
        if (this.flags != range.flags || this.resolved != range.resolved || !ObjectHelper.areEqual(this.min, range.min)) {
            return false;
        }
        if (!ObjectHelper.areEqual(this.opt, range.opt)) {
            return false;
        }
        return ObjectHelper.areEqual(this.max, range.max);
    }

    /**
     * Builds LengthRange values for one property id; create supplies a fresh empty range for the
     * base builder to fill.
     */
    public static class Factory extends GlyphBuilder {
        public Factory(final int propertyId) {
            super(propertyId);
        }

        @Override
        public LengthValue create() {
            return new LengthRange();
        }

        private static boolean isNegative(final LengthUnit lengthUnit) {
            // A length counts as negative when it is a RenderOptions with a negative number, or
            // when it is absolute with a negative integer value.
            return (TypeHelper.is(lengthUnit, RenderOptions.class) && ((RenderOptions) lengthUnit).getNumber() < 0.0) || (lengthUnit.isAbsolute() && lengthUnit.getIntValue() < 0);
        }

        @Override
        public LengthValue applyDefaults(LengthValue value, final FoPropertyList list, final AbstractFoNode node) {
            if (TypeHelper.is(value, LengthRange.class)) {
                return value;
            }
            // Only properties 17 and 127 get negative-to-zero clamping; every other id takes the
            // base behaviour unchanged.
            if (this.propertyId != 17 && this.propertyId != 127) {
                return super.applyDefaults(value, list, node);
            }
            LengthUnit format = value.getFormat();
            if (format != null && isNegative(format)) {
                value = Length2.ZERO;
            }
            // The cast assumes the base builder returns the LengthRange made by create.
            LengthRange range = (LengthRange) super.applyDefaults(value, list, node);
            // When opt is explicit, the flags are reset to the opt bit alone, so min and max are
            // then treated as defaulted when resolve settles conflicts.
            if ((range.flags & 0x2) != 0x0) {
                range.flags = 0x2;
            }
            return range;
        }

        @Override
        public LengthValue setAtWith(LengthValue value, int index, LengthValue component) {
            // The value's object must be a LengthContext; for a LengthRange, getObject returns the
            // range itself.
            LengthContext context = (LengthContext) value.getObject();
            if (this.propertyId == 17 || this.propertyId == 127) {
                LengthUnit format = component.getFormat();
                if (format != null && isNegative(format)) {
                    component = Length2.ZERO;
                    // Components are always stored as explicit (threeState false); for properties
                    // 17 and 127 a negative component is replaced by zero first.
                    context.setAt(index, component, false);
                    return value;
                }
            }
            context.setAt(index, component, false);
            return value;
        }
    }
}
