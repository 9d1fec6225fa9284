/*
 * A Color2 transform that adds the stored value, scaled to the 0–255 range, to the third color
 * channel and leaves the other channels alone. It reports depth 11, copies itself as a fresh
 * instance and writes its value as a greenOff attribute.
 */
package com.belvovio.signature.internal.layout5;

final class GreenOffsetEffect extends DoubleValueProperty
{
    @Override
    public final com.belvovio.signature.internal.document.layout.internal.Color2 transform(final com.belvovio.signature.internal.document.layout.internal.Color2 color2) {
        // The offset is the value times 255, rounded by MathUtils.toRoundedInt. For example, a
        // value of 0.2 adds 51 to the third channel.
        return new com.belvovio.signature.internal.document.layout.internal.Color2(color2.getFirstChannel(), color2.getSecondChannel(), color2.getThirdChannel() + com.belvovio.signature.internal.document.layout.internal.MathUtils.toRoundedInt(255.0 * this.getValue()), color2.getFourthChannel());
    }

    @Override
    public final int getDepth() {
        return 11;
    }

    @Override
    protected final DoubleValueProperty createCopy() {
        return new GreenOffsetEffect();
    }

    @Override
    public final void writeAttribute(final String s, final WordprocessingXmlWriter wordprocessingXmlWriter) {
        this.writeDoubleAttribute("greenOff", s, this.getValue(), wordprocessingXmlWriter);
    }
}
