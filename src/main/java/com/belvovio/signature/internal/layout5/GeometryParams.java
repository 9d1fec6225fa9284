/*
 * Holds one set of shape geometry values: two Dimensions, two ColorSpecs, X and Y scale, rotation
 * and an integer line cap, plus a locked flag that only the constructor sets. equals and hashCode
 * both work on those eight value fields, and locked takes part in neither. equals compares the
 * doubles through MathUtils.isEqual and the references through ObjectUtil.objectsEqual. copy
 * starts from a shallow clone, then replaces each non-null Dimensions and ColorSpec with its own
 * copy and takes the extensions of the ChartElement base from getExtensionsCopy.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BooleanHash;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class GeometryParams extends ChartElement implements Cloneable {
    private Dimensions startFill;
    private Dimensions endFill;
    private ColorSpec startShadow;
    private ColorSpec endShadow;
    private double scaleX;
    private double scaleY;
    private double rotation;
    private int lineCap;
    private boolean locked;

    GeometryParams() {
        this(false);
    }

    GeometryParams(boolean locked) {
        // A new instance starts with line cap 7; the other fields keep their Java defaults, which
        // are null references and zero doubles.
        this.lineCap = 7;
        this.locked = locked;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Any object that fails ObjectUtil.sameClass is unequal, and the cast below depends on
        // this check.
        if (!ObjectUtil.sameClass(this, obj)) {
            return false;
        }
        GeometryParams geometryParams = (GeometryParams) obj;
        if (geometryParams.lineCap != lineCap || !MathUtils.isEqual(geometryParams.scaleX, scaleX) || !MathUtils.isEqual(geometryParams.scaleY, scaleY)
                || !MathUtils.isEqual(geometryParams.rotation, rotation) || !ObjectUtil.objectsEqual(geometryParams.startFill, startFill)
                || !ObjectUtil.objectsEqual(geometryParams.endFill, endFill) || !ObjectUtil.objectsEqual(geometryParams.startShadow, startShadow)
                || !ObjectUtil.objectsEqual(geometryParams.endShadow, endShadow)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Starts at zero so that a null reference leaves the XOR unchanged; each non-null
        // reference folds its own hash in.
        int i = 0;
        if (this.startFill != null) {
            i = 0 ^ this.startFill.hashCode();
        }
        if (this.endFill != null) {
            i ^= this.endFill.hashCode();
        }
        if (this.startShadow != null) {
            i ^= this.startShadow.hashCode();
        }
        if (this.endShadow != null) {
            i ^= this.endShadow.hashCode();
        }
        // XOR ignores order, so swapping the startFill and endFill values, for example, gives the
        // same hash; equals still tells such objects apart.
        return ((i ^ BooleanHash.doubleHash(this.scaleX)) ^ BooleanHash.doubleHash(this.scaleY)) ^ BooleanHash.doubleHash(this.rotation) ^ this.lineCap;
    }

    final GeometryParams copy() {
        // The clone shares every reference with this object, so each non-null part is replaced
        // below, and null parts stay null.
        GeometryParams result = (GeometryParams) memberwiseClone();
        if (this.startFill != null) {
            result.startFill = this.startFill.copy();
        }
        if (this.endFill != null) {
            result.endFill = this.endFill.copy();
        }
        if (this.startShadow != null) {
            result.startShadow = this.startShadow.copy();
        }
        if (this.endShadow != null) {
            result.endShadow = this.endShadow.copy();
        }
        result.scaleX = this.scaleX;
        result.scaleY = this.scaleY;
        result.rotation = this.rotation;
        result.lineCap = this.lineCap;
        // The ChartElement base extensions are set on the result from getExtensionsCopy.
        result.setExtensions(getExtensionsCopy());
        return result;
    }

    final Dimensions getStartFill() {
        return this.startFill;
    }

    final void setStartFill(Dimensions value) {
        this.startFill = value;
    }

    final Dimensions getEndFill() {
        return this.endFill;
    }

    final void setEndFill(Dimensions value) {
        this.endFill = value;
    }

    final ColorSpec getStartShadow() {
        return this.startShadow;
    }

    final void setStartShadow(ColorSpec value) {
        this.startShadow = value;
    }

    final ColorSpec getEndShadow() {
        return this.endShadow;
    }

    final void setEndShadow(ColorSpec value) {
        this.endShadow = value;
    }

    final double getScaleX() {
        return this.scaleX;
    }

    final void setScaleX(double value) {
        this.scaleX = value;
    }

    final double getScaleY() {
        return this.scaleY;
    }

    final void setScaleY(double value) {
        this.scaleY = value;
    }

    final double getRotation() {
        return this.rotation;
    }

    final void setRotation(double value) {
        this.rotation = value;
    }

    final int getLineCap() {
        return this.lineCap;
    }

    final void setLineCap(int value) {
        this.lineCap = value;
    }

    /**
     * No setter exists, so the value given to the constructor holds for the object's life and is
     * carried into clones.
     */
    final boolean isLocked() {
        return this.locked;
    }

    /**
     * Wraps Object.clone; because the class implements Cloneable, any CloneNotSupportedException
     * is rethrown unchecked as IllegalStateException.
     */
    private Object memberwiseClone() {
        try {
            return this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
