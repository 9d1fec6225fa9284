/*
 * Wraps a 10-byte levels record and reads five shorts from it at offsets 0, 2, 4, 6 and 8: input
 * floor, input ceiling, output floor, output ceiling and scale percent. The array is kept by
 * reference, and getData returns that same array.
 */
package com.belvovio.signature.internal.c.a.a.g.linkdata;

import com.belvovio.signature.internal.c.a.a.g.arrays2.TypedHandler;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.imaging.core.system.runtime.EventBase;

public class LevelsEntry
{
    final EventBase<TypedHandler> changeEvent;
    TypedHandler changed;
    private byte[] data;

    LevelsEntry(final byte[] data) {
        this.changeEvent = new EventBase<TypedHandler>() {
            {
                // The anonymous event's initializer builds the forwarding handler for this event
                // and stores it in the enclosing entry's changed field.
                LevelsEntry.this.changed = new LevelsChangeHandler(this);
            }
        };
        this.data = data;
    }

    public final short getInputFloor() {
        return ByteConverter.readShort(this.data, 0);
    }

    public final short getInputCeiling() {
        return ByteConverter.readShort(this.data, 2);
    }

    public final float getScale() {
        // Divides the stored percent by 100, so a stored 100 yields 1.0.
        return this.getScalePercent() / 100.0f;
    }

    public final short getOutputFloor() {
        return ByteConverter.readShort(this.data, 4);
    }

    public final short getOutputCeiling() {
        return ByteConverter.readShort(this.data, 6);
    }

    public final short getScalePercent() {
        return ByteConverter.readShort(this.data, 8);
    }

    public final byte[] getData() {
        return this.data;
    }
}
