/*
 * Shifts a colour's hue by a stored angle while keeping its alpha. Copying, equality, hashing and
 * XML output all key on that same angle. transform converts the colour into a Measure, turns the
 * hue by the angle expressed as a fraction of a full turn, and rebuilds the colour from the
 * resulting RGB.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BooleanHash;
import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.Measure;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

class HueFilter extends AbstractKeyedValue {
    private Angle hue;

    @Override
    public final Color2 transform(Color2 b) {
        final Measure measureRef = new Measure(b);
        HueFilter self = this;
        // The angle is passed in turns, so 90 degrees becomes 0.25 and 360 degrees becomes 1.0.
        measureRef.adjustHue(hue.toDegrees() / 360.0);
        return new Color2(b.getAlpha(), measureRef.toRgb());
    }

    @Override
    public final ContentNavigator getNext() {
        HueFilter result = new HueFilter();
        HueFilter self = this;
        // The copy shares the same Angle reference.
        result.hue = hue;
        return result;
    }

    @Override
    public int hashCode() {
        // The hash starts at 12 and folds in the angle value only when one is set, so all
        // instances without an angle hash to 12.
        int hash = 12;
        HueFilter self = this;
        if (hue != null) {
            hash ^= BooleanHash.getHashCode(hue.getValue());
        }
        return hash;
    }

    @Override
    public boolean equals(Object o) {
        HueFilter other;
        if ((other = ObjectUtil.safeCast(o, HueFilter.class)) != null) {
            // The angles must both be null or match through equalsAngle before base-class equality
            // is consulted.
            if (this.hue == null && other.hue == null || this.hue != null && this.hue.equalsAngle(other.hue)) {
                return super.equals(o);
            }
        }

        return false;
    }

    @Override
    public final void setAttribute(String name, WordprocessingXmlWriter writer) {
        // Writes an element named from the prefix plus "hue", with the angle value as its
        // qualified val attribute, so an angle must be set before this is called.
        writer.writeElement(StringUtil.format("{0}:hue", name),
                new Object[] {DrawingMlNamespaces.qualify(name, "val"), this.hue.getValue()});
    }

    @Override
    public final int getDepth() {
        return 12;
    }

    public final void setHue(Angle value) {
        hue = value;
    }
}
