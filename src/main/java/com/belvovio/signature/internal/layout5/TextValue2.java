/*
 * A color given as text. evaluateColor parses the text, and when that yields Color2.NONE it
 * resolves the fallback as a color name instead, or returns NONE when the fallback is empty. copy
 * carries the text, fallback and transforms to a new instance. Equality and hashCode combine the
 * base class result with the text only, ignoring the fallback.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class TextValue2 extends ColorSpec
{
    private String fallback;
    /**
     * Starts empty, so isEmpty is true before setValue is called.
     */
    private String text = "";
    
    @Override
    protected final Color2 evaluateColor(final ThemeStyleProvider themeStyleProvider) {
        final Color2 colorValue;
        Color2 colorValue2;
        if (Color2.isEqual(colorValue = Color2.parseColor(this.text), Color2.NONE)) {
            // For example, unparsable text with fallback "red" goes through ColorName, while an
            // empty fallback gives NONE.
            colorValue2 = ((this.getFallback().length() > 0) ? ColorName.toColorValue(this.getFallback()) : Color2.NONE);
        }
        else {
            colorValue2 = colorValue;
        }
        return colorValue2;
    }
    
    @Override
    public final ColorSpec copy() {
        final TextValue2 textValue2 = new TextValue2();
        textValue2.text = this.text;
        textValue2.setFallback(this.getFallback());
        this.copyTransformsTo(textValue2);
        return textValue2;
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (!super.equals(o)) {
            return false;
        }
        final TextValue2 other = (TextValue2)o;
        return ObjectUtil.equalStrings(other.text, this.text);
    }
    
    @Override
    public final int hashCode() {
        return super.hashCode() ^ this.text.hashCode();
    }
    
    @Override
    public final int getColorModel() {
        return 6;
    }
    
    final String getValue() {
        return this.text;
    }
    
    final void setValue(final String text) {
        this.text = text;
    }
    
    final String getFallback() {
        // Turns a null fallback into an empty string on first read, so evaluateColor can call
        // length without a null check.
        if (this.fallback == null) {
            this.fallback = "";
        }
        return this.fallback;
    }
    
    final void setFallback(final String fallback) {
        this.fallback = fallback;
    }
    
    @Override
    final boolean isEmpty() {
        // Empty means the text fails StringUtil2.hasText.
        return !StringUtil2.hasText(this.text);
    }
}
