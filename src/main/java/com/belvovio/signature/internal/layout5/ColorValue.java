/*
 * Holds one color as a CSS value, writes it as a '#'-prefixed hex string and treats two values as
 * equal when their red, green and blue channels match.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

class ColorValue extends CssValue
{
    private Color2 color;
    
    ColorValue(final Color2 color) {
        // The color goes to the base class and is also kept here, so getColor and getValue return
        // the same reference.
        super(2, color);
        this.color = color;
    }
    
    @Override
    final void appendCss(final StringBuilder sb) {
        // Red, green and blue are written in that order, each with the x2 hex format specifier.
        ObjectUtil.appendFormat(sb, "#{0:x2}{1:x2}{2:x2}", new Object[] { this.color.getRed(), this.color.getGreen(), this.color.getBlue() });
    }
    
    /**
     * Only red, green and blue are compared, and the cast throws ClassCastException if the
     * argument is another CssValue subtype.
     */
    @Override
    protected final boolean valueEquals(final CssValue cssValue) {
        final ColorValue other = (ColorValue)cssValue;
        return this.color.getRed() == other.color.getRed() && this.color.getGreen() == other.color.getGreen() && this.color.getBlue() == other.color.getBlue();
    }
    
    final Color2 getColor() {
        return this.color;
    }
    
    @Override
    final Object getValue() {
        return this.color;
    }
}
