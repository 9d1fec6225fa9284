/*
 * Reads the four CMYK weights of one mixer channel with the inherited readShort, at indexes 0 to
 * 3.
 */
package com.belvovio.signature.internal.core.graphics.imaging.fileformats.psd.layers.adjustmentlayers;

public class CmykMixerChannel extends MixerChannel {
    public CmykMixerChannel(byte[] data) {
        super(data);
    }

    public final short getCyan() {
        return readShort(0);
    }

    public final short getMagenta() {
        return readShort(1);
    }

    public final short getYellow() {
        return readShort(2);
    }

    public final short getBlack() {
        return readShort(3);
    }
}
