/*
 * Wraps a raw byte array as a run of 16-bit slots, where slot k covers bytes 2k and 2k+1, and
 * exposes slot 4 as the constant. Each instance also owns a value-changed event whose constructor
 * installs a dispatcher into changeHandler.
 */
package com.belvovio.signature.internal.c.a.a.g.adjustment;

import com.belvovio.signature.internal.c.a.a.g.exceptions3.CodecException;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.TypedHandler;
import com.belvovio.signature.internal.imaging.core.drawing.events.EventBase;

/// <summary>
/// Base class for channel data stored as 16-bit values.
/// The constant is read as readShort(4).
/// </summary>
public abstract class  ColorChannels
{
    protected ColorChannels(byte[] data)
    {
        this.data = data;
    }

    private byte[] data;
    public final short readConstant() {
        return readShort(4);
    }
	
    public final byte[] getData() {
        return data;
    }

    public final void setData(byte[] value) {
        this.data = value;
    }

    TypedHandler<ChangeArgs> changeHandler;
    /**
     * Created during field initialization, and that construction is what sets changeHandler.
     */
    public final EventBase<TypedHandler<ChangeArgs>> valueChanged = new ValueChangedEvent(this);

    /**
     * Slot index 3 maps to byte offset 6; an index above 4 throws CodecException before anything
     * is read.
     */
    protected final short readShort(int offset)
    {
        checkIndex(offset);
        return ByteConverter.readShort(data, offset * 2);
    }

    private void checkIndex(int offset)
    {
        if (offset > 4)
        {
            throw new CodecException("Channel contains not more than 4 colors in each channel and 2 bytes of constant");
        }
    }
}
