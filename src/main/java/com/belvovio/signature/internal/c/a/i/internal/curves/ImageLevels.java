/*
 * Wraps a 10-byte array as five shorts: input shadow at offset 0, input highlight at 2, output
 * shadow at 4, output highlight at 6 and a midtone scaled by 100 at 8. Each setter skips an
 * unchanged value, checks the range, writes two bytes straight into the array and then fires a
 * change event through listeners, which an owning table uses to copy the bytes back. The array
 * passed in is held, not copied, and getData returns that same array.
 */
package com.belvovio.signature.internal.c.a.i.internal.curves;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.array.CallbackDelegate;
import com.belvovio.signature.internal.array.EventArgs;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.events.EventSource;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;

public class ImageLevels {
    private final byte[] data;
    /**
     * Package-visible so an owner can subscribe; handlers receive this object as the sender after
     * each successful change.
     */
    final EventSource<EventArgs> listeners = new EventSource<>();

    private final CallbackDelegate<EventArgs> changeNotifier = listeners.createNotifier();

    /**
     * The array needs at least 10 bytes, because the midtone accessors read offset 8.
     */
    public ImageLevels(byte[] data) {
        this.data = data;
    }

    public final short getInputShadow() {
        return BitConverter2.readShort(data, 0);
    }

    public final void setInputShadow(short value) {
        // An equal value returns early, before validation, so setting the current value again
        // never throws or notifies.
        if (value == getInputShadow()) return;
        validateLevel(value);
        // Shadow must stay at least 2 below highlight: with highlight 255 the largest allowed
        // shadow is 253.
        if (value > getInputHighlight() - 2) {
            throw new ArgumentOutOfRangeException(StringFormatter.concat(
                    new String[]{"Input Shadow Level can be set only in range from 0 to ", IntParser.toText(getInputHighlight() - 2)}));
        }
        byte[] shadowData = BitConverter2.shortToBytes(value);
        System.arraycopy(shadowData, 0, data, 0, 2);
        notifyChanged();
    }

    public final short getInputHighlight() {
        return BitConverter2.readShort(data, 2);
    }

    public final void setInputHighlight(short value) {
        if (value == getInputHighlight()) return;
        validateLevel(value);
        // Mirror rule: with input shadow 10 the smallest allowed highlight is 12.
        if (value < getInputShadow() + 2) {
            throw new ArgumentOutOfRangeException(StringFormatter.concat(
                    new String[]{"Input Highlight Level can be set only in range from ", IntParser.toText(getInputShadow() + 2), " to 255"}));
        }


        byte[] shadowData = BitConverter2.shortToBytes(value);
        System.arraycopy(shadowData, 0, data, 2, 2);
        notifyChanged();
    }

    public final float getMidtone() {
        // A stored value of 100 reads as 1.0, and 999 reads as 9.99.
        return getMidtoneScaled() / 100f;
    }

    public final void setMidtone(float value) {
        if (value < 0.01f || value > 9.99f) {
            throw new ArgumentOutOfRangeException("Input Midtone Level can be set only in range from 0.01 to 9.99");
        }
        // Rounds to hundredths before storing, so 1.234 becomes 123; the range 0.01 to 9.99 maps
        // onto the 1 to 999 range that setMidtoneScaled accepts.
        setMidtoneScaled((short) MathUtils.round((value * 100)));
    }

    public final short getOutputShadow() {
        return BitConverter2.readShort(data, 4);
    }

    public final void setOutputShadow(short value) {
        if (value == getOutputShadow()) return;
        validateLevel(value);
        if (value > getOutputHighlight() - 2) {
            throw new ArgumentOutOfRangeException(StringFormatter.concat(
                    new String[]{"Output Shadow Level can be set only in range from 0 to ", IntParser.toText(getOutputHighlight() - 2)}));
        }
        byte[] shadowData = BitConverter2.shortToBytes(value);
        System.arraycopy(shadowData, 0, data, 4, 2);
        notifyChanged();
    }

    /**
     * Gets the output highlight.
     *
     * @return The output highlight.
     */
    public final short getOutputHighlight() {
        return BitConverter2.readShort(data, 6);
    }


    /**
     * Sets the output highlight.
     *
     * @param value The value.
     */
    public final void setOutputHighlight(short value) {
        if (value == getOutputHighlight()) return;
        validateLevel(value);
        if (value < getOutputShadow() + 2) {
            throw new ArgumentOutOfRangeException(StringFormatter.concat(
                    new String[]{"Output Highlight Level can be set only in range from ", IntParser.toText(getOutputShadow() + 2), " to 255"}));
        }
        byte[] shadowData = BitConverter2.shortToBytes(value);
        System.arraycopy(shadowData, 0, data, 6, 2);
        notifyChanged();
    }

    public final short getMidtoneScaled() {
        return BitConverter2.readShort(data, 8);
    }


    public final void setMidtoneScaled(short value) {
        // No validateLevel call here: the midtone has its own range of 1 to 999 instead of 0 to
        // 255.
        if (value == getMidtoneScaled()) return;
        if (value < 1 || value > 999) {
            throw new ArgumentOutOfRangeException("Input Midtone Level can be set only in range from 1 to 999");
        }
        byte[] midtoneData = BitConverter2.shortToBytes(value);
        System.arraycopy(midtoneData, 0, data, 8, 2);
        notifyChanged();
    }

    /**
     * Gets the image level data.
     *
     * @return  The image level data.
     */
    public final byte[] getData() {
        return data;
    }

    private void notifyChanged() {
        // Fires only after the bytes have been written, so a handler that reads getData sees the
        // new value.
        if (changeNotifier != null) changeNotifier.invoke(this, EventArgs.Empty);
    }

    /**
     * Shared 0 to 255 check for the four shadow and highlight levels; each setter applies the
     * pairwise gap rule after it.
     */
    private static void validateLevel(short value) {
        if (value < 0 || value > 255) {
            throw new ArgumentOutOfRangeException("Level can be set only in range from 0 to 255");
        }
    }
}
