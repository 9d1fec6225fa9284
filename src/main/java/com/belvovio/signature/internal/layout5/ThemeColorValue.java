/*
 * A color spec of model 5 that names a theme color by index and resolves it through a
 * ThemeStyleProvider when evaluated.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

class ThemeColorValue extends ColorSpec {
    private int colorIndex;

    @Override
    protected final Color2 evaluateColor(ThemeStyleProvider themeStyleProvider) {
        // With no provider there is no theme to look up, so the empty color is returned.
        if (themeStyleProvider == null) return Color2.EMPTY;

        ColorSpec themeColor = themeStyleProvider.getThemeColor(this.colorIndex);
        // The theme's own color spec is resolved against the same provider.
        return themeColor.resolveColor(themeStyleProvider, null);
    }

    @Override
    public final ColorSpec copy() {
        ThemeColorValue colorValue = new ThemeColorValue();
        colorValue.colorIndex = this.colorIndex;
        // The copy takes both the index and this value's transforms.
        copyTransformsTo(colorValue);
        return colorValue;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;

        ThemeColorValue colorValue = (ThemeColorValue) o;
        return ObjectUtil.areEqual(Integer.valueOf(colorValue.colorIndex), Integer.valueOf(this.colorIndex));
    }

    @Override
    public int hashCode() {
        // The index is XORed into the base hash, and equals compares the same index.
        return this.colorIndex ^ super.hashCode();
    }

    final ColorName createWrapper(ThemeStyleProvider themeStyleProvider) {
        Color2 color2 = this.evaluateColor(themeStyleProvider);

        ColorName colorName = ColorName.fromColorValue(color2);
        // The color is resolved to a concrete value now, and this value's transforms are carried
        // over to the resulting ColorName.
        copyTransformsTo(colorName);

        return colorName;
    }

    @Override
    public final int getColorModel() {
        return 5;
    }

    final int getColorIndex() {
        return this.colorIndex;
    }

    final void setColorIndex(int value) {
        this.colorIndex = value;
    }
}
