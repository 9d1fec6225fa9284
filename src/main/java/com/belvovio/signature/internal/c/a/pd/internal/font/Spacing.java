/*
 * Collects margin and padding lengths from eight property ids into float fields, then fills each
 * top/bottom and right/left pair so a side left at zero takes its partner's value. hasSpacing()
 * reports whether any of the eight ended up nonzero.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font;

import com.belvovio.signature.internal.c.a.pd.internal.attributes.AttributeSet2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class Spacing {
    public float marginTop = 0.0F;
    public float marginRight = 0.0F;
    public float marginBottom = 0.0F;
    public float marginLeft = 0.0F;
    public float paddingTop = 0.0F;
    public float paddingRight = 0.0F;
    public float paddingBottom = 0.0F;
    public float paddingLeft = 0.0F;

    public boolean hasSpacing() {
        return this.marginTop != 0.0F || this.marginRight != 0.0F || this.marginBottom != 0.0F || this.marginLeft != 0.0F || this.paddingTop != 0.0F || this.paddingRight != 0.0F || this.paddingBottom != 0.0F || this.paddingLeft != 0.0F;
    }

    private static float readLength(AttributeSet2 attributes, int propertyId) {
        CssValue value = attributes.findProperty(propertyId);
        // A missing property reads as 0; otherwise its dimension is converted with
        // TypeConverter.convert using argument 14 and divided by 1000, so a converted 12000
        // becomes 12.0.
        return value != null ? TypeConverter.convert(value.getDimension().getValue(), 14) / 1000.0F : 0.0F;
    }

    // When only one value of the pair is set, copy it to the other.
    private static void fillMissing(float[] first, float[] second) {
        // An explicit zero cannot be told from an unset side: top 0 and bottom 4 become 4 and 4,
        // while 3 and 5 or 0 and 0 stay as they are.
        if ((first[0] != 0.0F || second[0] != 0.0F) && (first[0] == 0.0F || second[0] == 0.0F)) {
            if (first[0] == 0.0F) {
                first[0] = second[0];
            } else if (second[0] == 0.0F) {
                second[0] = first[0];
            }
        }

    }

    /**
     * Pairs are filled as top/bottom and right/left, for margins and then paddings. All four
     * values are read before filling, and the arrays are reused between pairs.
     */
    public void read(AttributeSet2 attributes) {
        this.marginTop = readLength(attributes, 289);
        this.marginRight = readLength(attributes, 290);
        this.marginBottom = readLength(attributes, 291);
        this.marginLeft = readLength(attributes, 292);
        // One-element arrays let fillMissing write back both values of a pair.
        float[] first = new float[]{this.marginTop};
        float[] second = new float[]{this.marginBottom};
        fillMissing(first, second);
        this.marginTop = first[0];
        this.marginBottom = second[0];
        first[0] = this.marginRight;
        second[0] = this.marginLeft;
        fillMissing(first, second);
        this.marginRight = first[0];
        this.marginLeft = second[0];
        // Paddings are read only after both margin pairs are settled, and are filled independently
        // of margins.
        this.paddingTop = readLength(attributes, 293);
        this.paddingRight = readLength(attributes, 294);
        this.paddingBottom = readLength(attributes, 295);
        this.paddingLeft = readLength(attributes, 296);
        first[0] = this.paddingTop;
        second[0] = this.paddingBottom;
        fillMissing(first, second);
        this.paddingTop = first[0];
        this.paddingBottom = second[0];
        first[0] = this.paddingRight;
        second[0] = this.paddingLeft;
        fillMissing(first, second);
        this.paddingRight = first[0];
        this.paddingLeft = second[0];
    }
}
