/*
 * Keeps one float weight per point of a PointPath, along with a default value used to fill new
 * slots, a current index and an enabled flag. setShape resizes the weights to the shape's point
 * count and keeps the old weights at the front. Index-based reads and writes fall back to index 1
 * when the index is out of range.
 */
package com.belvovio.signature.internal.c.a.a.g.stroke2;

import com.belvovio.signature.internal.c.a.a.g.arrayutil.ArrayFiller;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.MathUtil;
import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.Color2;
import com.belvovio.signature.internal.c.a.a.g.bitmap.PointPath;

public class SpacingState {
    public static final float defaultWeight = MathUtil.toUnits(0.35f);
    PointPath shape;
    int index = 1;
    float[] weights;
    public float value;
    boolean enabled = false;

    private void resetValue() {
        this.value = defaultWeight;
    }

    public void setShape(PointPath value) {
        this.shape = value;
        if (this.weights == null) {
            this.weights = new float[value.getPoints().length];
            this.setAll(this.value);
        } else {
            // Resizing keeps old weights by position and fills new slots with value. Weights a,b,c
            // with a five-point shape give a,b,c,v,v, and with a two-point shape give a,b.
            final float[] temp = new float[value.getPoints().length];
            ArrayFiller.fill(temp, 0, temp.length, this.value);
            for (int i = 0; i < this.weights.length && i < temp.length; i++) {
                temp[i] = this.weights[i];
            }
            this.weights = temp;
        }
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int value) {
        this.index = value;
    }

    public void setAll(float value) {
        this.value = value;
        for (int i = 0; i < this.weights.length; i++) {
            this.weights[i] = value;
        }
    }


    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean value) {
        this.enabled = value;
        // Disabling resets value to the default but leaves the stored weights unchanged.
        if (!value) {
            this.value = defaultWeight;
        }
    }


    public boolean hasWeight() {
        if (this.index > this.weights.length - 1) {
            return false;
        }
        // A weight that fromUnits maps to 0.35 or less counts as no weight.
        return MathUtil.fromUnits(this.weights[this.index]) <= 0.35f ? false : true;
    }

    public SpacingState(PointPath shape) {
        // resetValue runs before setShape, so the first weights array is filled with
        // defaultWeight.
        this.resetValue();
        this.setShape(shape);
    }

    public float getWeight(int index) {
        // Any negative or too-large index is redirected to 1, which itself needs at least two
        // weights to exist.
        index = index < 0 || index > this.weights.length - 1 ? 1 : index;
        return this.weights[index];
    }

    public void setWeight(float value, int index) {
        index = index < 0 || index > this.weights.length - 1 ? 1 : index;
        this.weights[index] = value;
    }

    public Color2 getPoint(int index) {
        return this.shape.getPointColor(index);
    }

    void scale(float factor) {
        for (int i = 0; i < this.weights.length; i++) {
            this.weights[i] *= factor;
        }
    }

    public final Object copy() {
        SpacingState temp = new SpacingState(this.shape);
        temp.setShape((PointPath) this.shape.copy());
        temp.enabled = enabled;
        temp.value = this.value;
        // The weights copied into the new instance replace the ones setShape built, so the copy's
        // weights match this instance's, length included.
        temp.weights = new float[this.weights.length];
        SystemArray.copyRaw(this.weights, 0, temp.weights, 0, this.weights.length);
        return temp;
    }
}
