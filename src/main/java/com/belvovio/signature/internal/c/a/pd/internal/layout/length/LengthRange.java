/*
 * Holds a min/optimum/max triple of values, each possibly AUTO, and resolves it into integers.
 * Setters, reached directly or through setComponent's numeric ids, store a component, record in
 * flags whether it was set explicitly (calc false), and clear the resolved mark. Getters given an
 * evaluation context first run normalize to reorder conflicting components; getters called with
 * null, as getComponent and toString do, return the stored values untouched. computeRange turns
 * the normalized triple into a Length2, filling AUTO with defaults.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout.length;

import com.belvovio.signature.internal.c.a.pd.internal.datatypes.EvalContext;
import com.belvovio.signature.internal.c.a.pd.internal.datatypes.Ranged;
import com.belvovio.signature.internal.c.a.pd.internal.model.Length2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.textutil.Equality;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class LengthRange extends Value implements Ranged {
    public static final int MIN_FLAG = 1;
    public static final int OPT_FLAG = 2;
    public static final int MAX_FLAG = 4;
    /**
     * Bits MIN_FLAG, OPT_FLAG and MAX_FLAG are set when that component is set with calc false and
     * are never cleared; normalize lets a flagged component win a conflict.
     */
    public int flags;
    private Value minValue;
    private Value optValue;
    private Value maxValue;
    /**
     * True once normalize has run with a context; each setter clears it so the next getter with a
     * context normalizes again.
     */
    private boolean resolved;

    public Length2 computeRange(EvalContext ctx) {
        // AUTO min becomes 0, AUTO opt falls back to the resolved min and AUTO max becomes
        // Integer.MAX_VALUE; min AUTO, opt 10, max AUTO gives 0, 10 and Integer.MAX_VALUE in that
        // argument order.
        int min = this.getMinValue(ctx).isAuto() ? 0 : this.getMinValue(ctx).getNumber().toInt(ctx);
        return Length2.of(min, this.getOptValue(ctx).isAuto() ? min : this.getOptValue(ctx).getNumber().toInt(ctx), this.getMaxValue(ctx).isAuto() ? Integer.MAX_VALUE : this.getMaxValue(ctx).getNumber().toInt(ctx));
    }

    @Override
    public void setComponent(int id, Value value, boolean calc) {
        // Ids other than these three are ignored here, and getComponent answers them with null.
        if (id == 3072) {
            this.setMinValue(value, calc);
        } else if (id == 3584) {
            this.setOptValue(value, calc);
        } else if (id == 2560) {
            this.setMaxValue(value, calc);
        }

    }

    @Override
    public Value getComponent(int id) {
        if (id == 3072) {
            return this.getMinValue(null);
        } else if (id == 3584) {
            return this.getOptValue(null);
        } else {
            return id == 2560 ? this.getMaxValue(null) : null;
        }
    }

    protected void setMinValue(Value minValue, boolean calc) {
        this.minValue = minValue;
        if (!calc) {
            this.flags |= 1;
        }

        this.resolved = false;
    }

    protected void setMaxValue(Value maxValue, boolean calc) {
        this.maxValue = maxValue;
        if (!calc) {
            this.flags |= 4;
        }

        this.resolved = false;
    }

    protected void setOptValue(Value optValue, boolean calc) {
        this.optValue = optValue;
        if (!calc) {
            this.flags |= 2;
        }

        this.resolved = false;
    }

    // Brings min, opt and max into order once a context is given, preferring explicitly set values.
    private void normalize(EvalContext ctx) {
        // All three components must be non-null once a context is passed. Without a context
        // nothing changes and resolved stays false, so a later call with a context still
        // normalizes.
        if (!this.resolved) {
            if (ctx != null) {
                if (!this.minValue.isAuto() && !this.maxValue.isAuto() && this.minValue.getNumber().toInt(ctx) > this.maxValue.getNumber().toInt(ctx)) {
                    // Example: explicit min 20 and max 10 makes max 20; a negative or percent max
                    // becomes AUTO instead; if min was not flagged, min drops to 10.
                    if ((this.flags & 1) != 0) {
                        if (this.maxValue.getNumber().toInt(ctx) >= 0 && !TypeConverter.isInstance(this.maxValue, PercentValue.class)) {
                            this.maxValue = this.minValue;
                        } else {
                            this.maxValue = new WrapperValue(IdentifierValue.of(9, "AUTO"));
                        }
                    } else {
                        this.minValue = this.maxValue;
                    }
                }

                // Opt above max: an explicit opt with an explicit max is clamped to max, an
                // explicit opt with a calculated max raises max to opt, and a calculated opt is
                // clamped to max.
                if (!this.optValue.isAuto() && !this.maxValue.isAuto() && this.optValue.getNumber().toInt(ctx) > this.maxValue.getNumber().toInt(ctx)) {
                    if ((this.flags & 2) != 0) {
                        if ((this.flags & 4) != 0) {
                            this.optValue = this.maxValue;
                        } else {
                            this.maxValue = this.optValue;
                        }
                    } else {
                        this.optValue = this.maxValue;
                    }
                } else if (!this.optValue.isAuto() && !this.minValue.isAuto() && this.optValue.getNumber().toInt(ctx) < this.minValue.getNumber().toInt(ctx)) {
                    if ((this.flags & 1) != 0) {
                        this.optValue = this.minValue;
                    } else {
                        this.minValue = this.optValue;
                    }
                }

                this.resolved = true;
            }
        }
    }

    public Value getMinValue(EvalContext ctx) {
        this.normalize(ctx);
        return this.minValue;
    }

    public Value getMaxValue(EvalContext ctx) {
        this.normalize(ctx);
        return this.maxValue;
    }

    public Value getOptValue(EvalContext ctx) {
        this.normalize(ctx);
        return this.optValue;
    }

    @Override
    public String toString() {
        // Passes null to the getters, so the text shows the stored components, not normalized
        // ones.
        return StringHelper.concat(new Object[]{"LengthRange[", "min:", this.getMinValue(null).getRawValue(), ", max:", this.getMaxValue(null).getRawValue(), ", opt:", this.getOptValue(null).getRawValue(), "]"});
    }

    @Override
    public LengthRange asLengthRange() {
        return this;
    }

    @Override
    public Object getRawValue() {
        return this;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // flags and resolved take part in hashing and equality, so the same components compare
        // unequal before and after normalization, or when set explicitly versus calculated.
        result = prime * result + this.flags;
        result = prime * result + (this.resolved ? 1231 : 1237);
        result = prime * result + Equality.objectHash(this.minValue);
        result = prime * result + Equality.objectHash(this.optValue);
        result = prime * result + Equality.objectHash(this.maxValue);
        return result;
    }

    @Override
    public boolean equals(Object that) {
        if (this == that) {
            return true;
        } else {
            LengthRange other = TypeConverter.asInstance(that, LengthRange.class);
            if (other == null) {
                return false;
            } else {
                return this.flags == other.flags && this.resolved == other.resolved && Equality.objectsEqual(this.minValue, other.minValue) && Equality.objectsEqual(this.optValue, other.optValue) && Equality.objectsEqual(this.maxValue, other.maxValue);
            }
        }
    }
}
