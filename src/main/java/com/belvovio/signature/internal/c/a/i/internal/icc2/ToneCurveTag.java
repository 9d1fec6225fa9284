/*
 * Parses a curve tag holding a 32-bit entry count followed by that many 16-bit entries, each
 * stored scaled by 1/65535. An empty table acts as identity, a single entry is a gamma exponent,
 * and two or more entries are samples at evenly spaced inputs that are linearly interpolated.
 * isIdentity and evaluate handle these same three cases, and evaluate clamps its input to [0, 1]
 * first.
 */
package com.belvovio.signature.internal.c.a.i.internal.icc2;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

class ToneCurveTag extends ToneCurve {
    public ToneCurveTag() {
    }

    @Override
    public void parse(ProfileReader reader) {
        super.signature = TypeHelper.castToInt(Long.valueOf(reader.readUInt32()), 10);
        validateSignature();
        super.tagReserved = reader.readUInt32();
        // If the count converts to a negative int, readUInt16Array throws ProfileException2.
        super.table = (float[])reader.readUInt16Array(TypeHelper.castToInt(Long.valueOf(reader.readUInt32()), 10));
    }

    @Override
    protected void validateSignature() {
       if (super.signature != 1668641398) {
           throw new ProfileException2();
       }
    }

    @Override
    public boolean isIdentity() {
        if (this.getTable().length == 0) {
            return true;
        } else if (this.getTable().length == 1) {
            // Multiplying by 65535 undoes the read scaling and dividing by 256 gives the exponent,
            // so a raw entry of 256 is exponent 1.0, which counts as identity.
            return IccUtils.isNearOne(super.table[0] * 65535.0F / 256.0F);
        } else {
            int lastElementIndex = super.table.length - 1;

            for(int i = 0; i < super.table.length; ++i) {
                // Each entry must lie within 1e-7 of i / lastElementIndex, as in {0, 0.5, 1}.
                if (MathUtils.abs(super.table[i] - (float)i / (float)lastElementIndex) > 1.0E-7F) {
                    return false;
                }
            }

            return  true;
        }
    }

    @Override
    public float evaluate(float value) {
        if ((double) value < (double)0) {
            value = 0;
        }

        if ((double) value > (double)1) {
            value = 1;
        }

        if (super.table.length == 0) {
            return value;
        }
        else if (super.table.length == 1) {
            // A raw entry of 512 gives exponent 2.0, which maps 0.5 to 0.25.
            return (float)MathUtils.pow(value, (float)((double)super.table[0] * 65535d / 256d));
        }
        else {
            int lastElementIndex = super.table.length - 1;
            int v = TypeHelper.castToInt(Float.valueOf((float)(value * (float)lastElementIndex)), 13);
            // An input of 1 lands exactly on the last index and returns that entry, because
            // table[v + 1] would be past the end; for {0, 0.2, 1} and 0.75, the scaled position
            // 1.5 lies between entries 1 and 2 and gives 0.2 + 0.8 * 0.5 = 0.6.
            if (v != lastElementIndex) {
                // linear interpolation between the two neighbouring table entries
                float diff = (float)(value * (float)lastElementIndex - (float)v);
                float interm = super.table[v] + (super.table[v + 1] - super.table[v]) * diff;
                if ((double)interm > (double)1) {
                    interm = 1;
                }

                return interm;
            } else {
                return  super.table[v];
            }
        }
    }
}
