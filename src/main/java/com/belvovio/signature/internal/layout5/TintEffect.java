/*
 * Colour transform property that tints the red, green and blue channels by its value v and keeps
 * alpha. It writes itself as a "tint" attribute. Each channel goes through ObjectUtil.toUnit, is
 * adjusted, and is turned back into a channel with ObjectUtil.toChannel.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class TintEffect extends DoubleValueProperty
{
    @Override
    public final int getDepth() {
        return 27;
    }
    
    public TintEffect() {
    }
    
    @Override
    protected final DoubleValueProperty createCopy() {
        return new TintEffect();
    }
    
    public TintEffect(final double value) {
        this.setValue(value);
    }
    
    @Override
    public final void setAttribute(final String s, final WordprocessingXmlWriter wordprocessingXmlWriter) {
        this.writeAttribute("tint", s, this.getValue(), wordprocessingXmlWriter);
    }
    
    @Override
    public final Color2 transform(final Color2 color2) {
        return new Color2(color2.getAlpha(), this.tintChannel(color2.getRed()), this.tintChannel(color2.getGreen()), this.tintChannel(color2.getBlue()));
    }
    
    private int tintChannel(final int n) {
        final double unit = ObjectUtil.toUnit(n);
        double n2;
        // A v of zero or more pulls the channel toward 1: with v = 0.25 and c = 0.2, the result is
        // 0.05 + 0.75 = 0.8, and v = 1 leaves c unchanged.
        if (this.getValue() >= 0.0) {
            n2 = unit * this.getValue() + (1.0 - this.getValue());
        }
        else {
            // A negative v scales the channel toward 0: with v = -0.5 and c = 0.8, the result is
            // 0.4.
            n2 = unit * (this.getValue() + 1.0);
        }
        return ObjectUtil.toChannel(n2);
    }
}
