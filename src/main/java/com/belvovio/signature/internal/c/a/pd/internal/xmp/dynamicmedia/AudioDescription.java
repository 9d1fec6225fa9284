/*
 * Pairs a channel-type Fraction with an integer bit depth and writes both as child XML elements
 * for use as an XMP value. Both fields are mutable and unchecked, and toXml reads them at call
 * time.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xmp.dynamicmedia;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dynamicmedia.DynamicMediaNames;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.values3.Fraction;
import com.belvovio.signature.internal.c.a.pd.internal.base.XmpValueBase;

public final class AudioDescription extends XmpValueBase {
    private Fraction channelType;
    private int bitDepth;


    public AudioDescription(Fraction channelType, int bitDepth) {
        this.channelType = channelType;
        this.bitDepth = bitDepth;
    }

    public Fraction getChannelType() {
        return this.channelType;
    }

    public void setChannelType(Fraction value) {
        this.channelType = value;
    }

    public int getBitDepth() {
        return this.bitDepth;
    }

    public void setBitDepth(int value) {
        this.bitDepth = value;
    }

    @Override
    public String toXml() {
        TextBuilder2 builder = new TextBuilder2();
        // Calls channelType.toXml directly, so a null channel type makes serialization throw
        // NullPointerException.
        builder.appendFormat("<{0}>{1}</{0}>{2}", DynamicMediaNames.CHANNEL_TYPE, this.channelType.toXml(), '\n');
        // Any int is accepted here, negatives included, and its text comes from IntFormatter.
        builder.appendFormat("<{0}>{1}</{0}>{2}", DynamicMediaNames.BIT_DEPTH, IntFormatter.format(this.bitDepth), '\n');
        return builder.toString();
    }
}
