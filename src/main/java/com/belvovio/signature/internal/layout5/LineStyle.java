/*
 * Holds a line effect's format, fill, weight and count, and compares and hashes them on top of the
 * AbstractEffect state. The constructor gives the format an AlphaColorBrush and a modifier value
 * of 0.5. copyState clones the object and then gives the clone its own copy of the format instead
 * of the original reference.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BooleanHash;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class LineStyle extends AbstractEffect implements Cloneable {
	private ColorSpec format = new DefaultWeightFunction();
	private double weight;
	private int count;
	private Angle fill = new Angle();

    LineStyle() {
        this.format.setFormat(new AlphaColorBrush());
        this.format.getValueModifier().setValue(0.5);
    }

    @Override
	public final boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }

        LineStyle o = (LineStyle)obj;
        return o.count == this.count
               && MathUtils.areEqual(o.weight, this.weight)
               && ObjectUtil.objectsEqual(o.format, this.format)
               && ObjectUtil.objectsEqual(o.fill, this.fill);
    }
	
    @Override
	public final int hashCode() {
        // A null format adds nothing to the hash. The weight and the fill's value are folded in
        // through hashDouble, and count is XORed in directly.
        int hash = super.hashCode();
        if (this.format != null) {
            hash ^= this.format.hashCode();
        }

        return hash ^ BooleanHash.hashDouble(this.fill.getValue()) ^
               BooleanHash.hashDouble(this.weight) ^ this.count;
    }

    @Override
    final AbstractEffect copyState() {
        LineStyle o = (LineStyle)memberwiseClone();
        if (this.format != null) {
            o.format = this.format.copy();
        }

        return o;
    }

    @Override
    final int getKind() {
        return 2;
    }

    final ColorSpec getFormat() {
		return this.format;
	}

    final void setFormat(ColorSpec value) {
        this.format = value;
    }

    final Angle getFill() {
        return this.fill;
    }

    final void setFill(Angle value) {
        this.fill = value;
    }

    final double getWeight() {
		return this.weight;
	}

    final void setWeight(double value) {
        this.weight = value;
    }

    final int getCount() {
		return this.count;
	}

    final void setCount(int value) {
        this.count = value;
    }
	
    /**
     * Wraps clone, which relies on the Cloneable marker this class declares, and turns the checked
     * exception into an IllegalStateException.
     */
    private Object memberwiseClone() {
        try {
            return this.clone();
        } catch (final CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
