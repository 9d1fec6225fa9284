/*
 * Curve tag whose shape depends on the number of stored points: none means identity, one holds a
 * single parameter combined with the input through bC.f, and two or more form an evenly spaced
 * table read by linear interpolation. read fills the inherited data array after the signature
 * check, and isIdentity tests the same three shapes.
 */
package com.belvovio.signature.internal.c.a.i.internal.icc.icctag;

import com.belvovio.signature.internal.c.a.i.internal.ah.bC;
import com.belvovio.signature.internal.c.a.i.internal.icc.IccUtil;
import com.belvovio.signature.internal.c.a.i.internal.icc.iccexception.IccInvalidProfileException;
import com.belvovio.signature.internal.c.a.i.internal.icc.profile.IccProfileReader;

public class IccTagCurve extends IccCurve {
    @Override
    public void read(IccProfileReader stream) {
        sig = com.belvovio.signature.internal.c.a.i.internal.fn.d.e(Long.valueOf(stream.read32()), 10);
        verifyTagSignature();
        reserved = stream.read32();
        int count = com.belvovio.signature.internal.c.a.i.internal.fn.d.e(Long.valueOf(stream.read32()), 10);
        data = stream.read16fArray(count);
    }

    @Override
    public float apply(float component) {
        component = IccUtil.unitClip(component);
        if (data.length == 0) {
            return component;
        }
        if (data.length == 1) {
            // The single value is scaled by 65535/256 before use; isIdentity applies the same
            // scale.
            return (float) bC.f(component, (float) (data[0] * 65535.0 / 256.0));
        } else {
            int step = (data.length - 1);
            // With 5 points step is 4; an input of 0.3 gives 1.2, and if pos is 1 then frac is 0.2
            // and the result is data[1] + 0.2 * (data[2] - data[1]).
            int pos = com.belvovio.signature.internal.c.a.i.internal.fn.d.e(Float.valueOf(component * step), 13);
            // An input of exactly 1 lands on the last point, which has no next point to blend
            // toward.
            if (pos == step) {
                return (float) this.data[pos];
            } else {
                float frac = component * step - pos;
                float value = data[pos] + frac * (data[pos + 1] - data[pos]);
                if (value > 1.0f) {
                    value = 1.0f;
                }
                return value;
            }
        }
    }

    @Override
    public boolean isIdentity() {
        if (this.getData().length == 0) {
            return true;
        }
        if (this.getData().length == 1) {
            return IccUtil.isUnity(data[0] * 65535.0f / 256.0f);
        }

        int step = data.length - 1;
        for (int i = 0; i < data.length; i++) {
            if (bC.a(data[i] - (float) i / step) > 1.0E-7f) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void verifyTagSignature() {
        if (sig != 1668641398) {
            throw new IccInvalidProfileException();
        }
    }
}
