/*
 * Decides whether two color formats describe the same color and hashes them to match, acting as
 * the shared equality strategy for IColorFormat values. equalsValues compares each stored facet of
 * a color in turn and ends with the transform list, which it hands to
 * ColorOperationCollectionComparer. hashValue folds a subset of those same facets into one int.
 * Any pair that equalsValues accepts therefore also hashes alike.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.slides.ms.System.ByteHelper;
import com.belvovio.signature.internal.slides.ms.System.EnumFormatter;
import com.belvovio.signature.internal.slides.ms.System.SingleUtils;

class ColorFormatComparer extends ObjectComparer<IColorFormat, ColorFormatComparer> {
    /**
     * The class holds no fields, so one shared instance can serve every caller.
     */
    public static final ColorFormatComparer Instance = new ColorFormatComparer();

    @Override
    protected boolean equalsValues(IColorFormat value1, IColorFormat value2) {
        // Both arguments are cast to ColorFormat to reach the color value, so any other
        // IColorFormat implementation throws ClassCastException here. The float channels and the
        // hue, saturation and luminance go through PptHelper.floatEquals rather than ==.
        return value1.getColorType()==value2.getColorType()
                && ColorValue.areEqual(((ColorFormat) value1).getColorValue(), ((ColorFormat) value2).getColorValue())
                && value1.getPresetColor()==value2.getPresetColor()
                && value1.getSystemColor()==value2.getSystemColor()
                && value1.getSchemeColor()==value2.getSchemeColor()
                && value1.getR()==value2.getR()
                && value1.getG()==value2.getG()
                && value1.getB()==value2.getB()
                && PptHelper.floatEquals(value1.getFloatR(), value2.getFloatR())
                && PptHelper.floatEquals(value1.getFloatG(), value2.getFloatG())
                && PptHelper.floatEquals(value1.getFloatB(), value2.getFloatB())
                && PptHelper.floatEquals(value1.getHue(), value2.getHue())
                && PptHelper.floatEquals(value1.getSaturation(), value2.getSaturation())
                && PptHelper.floatEquals(value1.getLuminance(), value2.getLuminance())
                && ColorOperationCollectionComparer.Instance.equals(value1.getColorTransform(), value2.getColorTransform());
    }

    @Override
    protected int hashValue(IColorFormat v) {
        // Each step multiplies by 486187739 and adds the next field, and int overflow wraps
        // silently. The order of the steps fixes the result, so reordering them changes the value
        // produced.
        int hash = -324743029 + EnumFormatter.intHash(v.getColorType());
        hash = hash * 486187739 + EnumFormatter.intHash(v.getPresetColor());
        hash = hash * 486187739 + EnumFormatter.intHash(v.getSystemColor());
        hash = hash * 486187739 + EnumFormatter.intHash(v.getSchemeColor());
        // For color type 3 the value, channel and HSL fields are skipped. Because equalsValues
        // still compares them, equal formats keep equal hashes; only the spread of hash values
        // narrows.
        if (v.getColorType() != 3)
        {
            hash = hash * 486187739 + (int)((((ColorFormat) v).getColorValue().hashCode()));
            // Channels are widened as unsigned, so a byte 0xFF adds 255 rather than -1.
            hash = hash * 486187739 + ByteHelper.toUnsignedInt(v.getR());
            hash = hash * 486187739 + ByteHelper.toUnsignedInt(v.getG());
            hash = hash * 486187739 + ByteHelper.toUnsignedInt(v.getB());
            hash = hash * 486187739 + SingleUtils.getHashCode(v.getFloatR());
            hash = hash * 486187739 + SingleUtils.getHashCode(v.getFloatG());
            hash = hash * 486187739 + SingleUtils.getHashCode(v.getFloatB());
            hash = hash * 486187739 + SingleUtils.getHashCode(v.getHue());
            hash = hash * 486187739 + SingleUtils.getHashCode(v.getSaturation());
            hash = hash * 486187739 + SingleUtils.getHashCode(v.getLuminance());
        }
        // The transform list is mixed in for every color type, matching its final place in
        // equalsValues.
        hash = hash * 486187739 + ColorOperationCollectionComparer.Instance.safeHash(v.getColorTransform());
        return hash;
    }
}
