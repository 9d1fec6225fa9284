/*
 * Adds an array of blend colors to the position data inherited from BlendPositions, and extends
 * that parent's text form, equality, hash and size with it. Two objects are equal only when
 * equalsFields accepts the inherited part and the color arrays match element by element.
 */
package com.belvovio.signature.internal.emfplus;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils;
import com.belvovio.signature.internal.core.api.imaging.ms.System.ObjectExt;
import com.belvovio.signature.internal.core.api.imaging.ms.System.StringExtensions;
import com.belvovio.signature.internal.core.api.imaging.ms.System.SystemArray;

public final class BlendObject extends BlendPositions {
    private ArgbColor[] blendColors;

    public final ArgbColor[] getBlendColors() {
        return this.blendColors;
    }

    public final void setBlendColors(ArgbColor[] value) {
        this.blendColors = value;
    }

    @Override
    public String toString() {
        TextBuilder2 arr = new TextBuilder2();
        for (ArgbColor color : this.blendColors) {
            arr.append(StringExtensions.concat(new String[]{color.toString(), ", "}));
        }
        // The inherited text comes first, then every color followed by a comma and space,
        // including after the last one.
        return StringExtensions.format("{0}, BlendColors: [{1}]", new Object[]{super.toString(), arr});
    }

    private boolean equalsBlend(BlendObject other) {
        return (super.equalsFields(other))
                && (DocumentUtils.objectArraysEqual(this.blendColors, other.blendColors));
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectExt.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectExt.referenceEquals(this, obj)) {
            return true;
        }
        return TypeHelper.isInstance(obj, BlendObject.class)
                && this.equalsBlend((BlendObject) obj);
    }

    @Override
    public int hashCode() {
        // The parent hash is multiplied by 397 and the array hash is XORed in; a null color array
        // contributes 0.
        return (super.hashCode() * 397) ^ (this.blendColors != null ? SystemArray.wrap((Object) this.blendColors).hashCode() : 0);
    }

    @Override
    public int sizeInBytes() {
        // Adds 4 bytes for each position reported by getPositionCount to the parent size, with the
        // count and the sum treated as unsigned 32-bit values; with 3 positions this adds 12
        // bytes.
        return (int) (super.sizeInBytes() + (4L * (this.getPositionCount() & 0xFFFFFFFFL) & 0xFFFFFFFFL) & 0xFFFFFFFFL);
    }
}
