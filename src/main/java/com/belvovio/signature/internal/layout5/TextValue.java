/*
 * Colour given as text: ColorParser turns the stored string into a Color2 and the theme style
 * provider is not used. copy carries both the string and the transforms.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.ColorParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class TextValue extends ColorSpec {
    private String value;

    TextValue() {
        value = "";
    }

    TextValue(String drawingAdapter) {
        value = drawingAdapter;
    }

    @Override
    protected final Color2 evaluateColor(ThemeStyleProvider styleProvider) {
        return ColorParser.parse(value);
    }

    @Override
    public final ColorSpec copy() {
        TextValue res = new TextValue();
        // The new instance starts with an empty string, so the value and the transforms are copied
        // in separate steps.
        _copyTo(this, res);
        copyTransformsTo(res);
        return res;
    }

    private void _copyTo(TextValue src, TextValue dst) {
        dst.value = src.value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!super.equals(obj))
            return false;
        // The cast assumes super.equals has already refused any object that is not a TextValue.
        TextValue tvd = (TextValue)obj;
        return ObjectUtil.equals(tvd.value, this.value);
    }

    @Override
    public final int hashCode() {
        // A null value, which the constructor or setValue can store, makes this throw
        // NullPointerException.
        return super.hashCode() ^ value.hashCode();
    }

    @Override
    public final int getColorModel() {
        return 4;
    }

    final String getValue() {
        return value;
    }

    final void setValue(String value) {
        this.value = value;
    }

    @Override
    final boolean isEmpty() {
        return !StringUtil2.isNotEmpty(value);
    }
}
