/*
 * Holds a channel mixer entry as raw bytes, read as 16-bit values at two-byte offsets, plus a
 * change event. Indexes 0 to 4 are accepted, and getConstant reads index 4, which is bytes 8 and
 * 9.
 */
package com.belvovio.signature.internal.core.graphics.imaging.fileformats.psd.layers.adjustmentlayers;

import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.PsdImageArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.common.EventHandler;
import com.belvovio.signature.internal.c.a.i.internal.conversion.BitConverter;
import com.belvovio.signature.internal.c.a.i.internal.events.EventArgs;
import com.belvovio.signature.internal.c.a.i.system.Event;

public abstract class MixerChannel {
    public final Event<EventHandler<EventArgs>> changedEvent = new Event<EventHandler<EventArgs>>() {
        {
            dataSource = new MixerChannelEventHandler(this);
        }
    };
    private byte[] rawData;
    EventHandler<EventArgs> dataSource;

    protected MixerChannel(byte[] data) {
        rawData = data;
    }

    public final short getConstant() {
        return readShort(4);
    }

    /**
     * Returns the held array itself, so changes by the caller show through.
     */
    public final byte[] getRawData() {
        return rawData;
    }

    public final void setRawData(byte[] rawDataX) {
        rawData = rawDataX;
    }

    protected final short readShort(int colorIndex) {
        checkColorIndex(colorIndex);
        // Example: index 2 reads bytes 4 and 5. Indexes above 4 throw, while negative ones are not
        // rejected by checkColorIndex.
        return BitConverter.toInt16(rawData, colorIndex * 2);
    }

    @SuppressWarnings("RedundantThrows")
    private void checkColorIndex(int index) {
        if (index > 4) {
            throw new PsdImageArgumentException("Channel contains not more than 4 colors in each channel and 2 bytes of constant");
        }
    }
}
