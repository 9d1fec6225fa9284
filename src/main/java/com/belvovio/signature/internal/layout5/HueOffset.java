/*
 * Applies a hue rotation by a stored angle: transform adds the angle, taken as a fraction of a
 * full turn, to the input colour's hue and keeps its alpha. setAttribute writes the same angle as
 * a hueOff element, and equals, hashCode and getNext compare, hash and copy it.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BooleanHash;
import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.Measure;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

/**
 * Hue offset
 */
class HueOffset extends AbstractKeyedValue {
    /**
     * Starts as a fresh Angle; setHue may replace it with null, which equals and hashCode handle
     * but setAttribute requires to be non-null.
     */
    private Angle hue = new Angle();

    @Override
    public final Color2 transform(Color2 input) {
        Measure s = new Measure(input);
        // Degrees are turned into a fraction of a turn, so 90 degrees adds 0.25 and a hue fraction
        // of 0.5 becomes 0.75.
        double h = s.getHueFraction() + hue.toDegrees() / 360.0;
        s.setHueFraction(h);
        return new Color2(input.getAlpha(), s.getRgb());
    }

    @Override
    public final ContentNavigator getNext() {
        // The copy shares the same Angle object rather than a duplicate of it.
        HueOffset result = new HueOffset();
        HueOffset m = this;
        result.hue = m.hue;
        return result;
    }

    @Override
    public int hashCode() {
        HueOffset m = this;
        int result = 14;
        if (m.hue != null) {
            result = result ^ BooleanHash.getHash(m.hue.getValue());
        }
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        HueOffset m = this;
        HueOffset other;
        // Equal only for another HueOffset with matching angles (both null, or equalsAngle) whose
        // superclass state is also equal.
        if ((other = ObjectUtil.castOrNull(obj, HueOffset.class)) != null) {
            if (m.hue == null && other.hue == null || m.hue != null && m.hue.equalsAngle(other.hue)) {
                if (super.equals(obj)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final void setAttribute(String prefix, WordprocessingXmlWriter output) {
        HueOffset m = this;
        String fmt = "{0}:hueOff";
        // With prefix "a" this gives the element name "a:hueOff", and the val attribute is
        // qualified with the same prefix.
        String qName = StringUtil.format(fmt, prefix);
        output.writeElement(qName, new Object[]{DrawingMlNamespaces.qualify(prefix, "val"), m.hue.getValue()});
    }

    @Override
    public final int getDepth() {
        return 14;
    }

    public final void setHue(Angle value) {
        hue = value;
    }
}
