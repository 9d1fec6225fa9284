/*
 * Reads one colour value as a set of per-channel readers and turns them into a Color3 according to
 * the render state's colour model. The two-argument constructor only records the bit count, and
 * the channels are created when read runs. The three-argument constructor takes an explicit bit
 * count and builds the channels at once. getColour must therefore come after one of those two,
 * since it indexes the channel array.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cgm;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.graphics5.CmykColour;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

public class ColourReader
        extends CgmParameter
{
    /**
     * One reader per channel, with the count taken from renderState at creation; the array is null
     * until read or the three-argument constructor runs.
     */
    private ChannelReader[] channels;
    private int bitCount;

    public ColourReader(Stream stream, RenderState renderState)
    {
        super(stream, renderState);

        bitCount = renderState.getBitCount();
    }

    public ColourReader(Stream stream, RenderState renderState, int bitCount)
    {
        super(stream, renderState, false);

        this.bitCount = bitCount;
        initChannels();
    }

    @Override
    public void read()
    {
        initChannels();
    }

    private void initChannels()
    {
        // Sized from the channel count at this moment, so a later change in the render state is
        // not picked up until read runs again.
        channels = new ChannelReader[renderState.getChannelCount()];
        for (int i = 0; i < renderState.getChannelCount(); i++) {
            channels[i] = new ChannelReader(stream, renderState);
        }
    }

    @Override
    public int getSize()
    {
        // Bytes per value, by integer division: 24 gives 3 and 12 gives 1.
        return bitCount / Byte.SIZE;
    }

    public ChannelReader[] getChannels()
    {
        return channels;
    }

    public Color3 getColour()
    {
        // Model 1 scales the first three channels to 0..255 as red, green and blue; model 4 passes
        // the four raw channel values to CmykColour unscaled; any other model yields an empty
        // colour.
        if (1 == renderState.getColourModel()) {
            return Color3.fromRgb(scaleComponent(0), scaleComponent(1), scaleComponent(2));
        }
        else if (4 == renderState.getColourModel()) {
            return CmykColour.fromCmyk(getChannels()[0].getValue(),
                    getChannels()[1].getValue(),
                    getChannels()[2].getValue(),
                    getChannels()[3].getValue());
        }
        else {
            return Color3.empty();
        }
    }

    // Scales a channel value from the colour value extent to 0..255.
    private int scaleComponent(int i)
    {
        int value;
        // The width of this channel's value extent, taken from the render state's minimum and
        // maximum arrays at the same index.
        int range = renderState.getColourMaximums()[i] - renderState.getColourMinimums()[i];
        if (range > 0) {
            // With minimum 0 and maximum 1023, a channel value of 512 gives 255 * 512 / 1023 = 127
            // after integer division.
            value = 255 *
                    (getChannels()[i].getValue() - renderState.getColourMinimums()[i]) / range;
        }
        else {
            // When the range is zero, the raw channel value is kept and only clamped below, so 300
            // becomes 255; a negative range uses the same formula with a negative divisor.
            int offset = getChannels()[i].getValue() - range;
            value = range == 0 ? offset : 255 *
                    (getChannels()[i].getValue() - renderState.getColourMinimums()[i]) / range;
        }

        // Clamping keeps the result within 0..255 whichever branch produced it.
        if (value > 255) {
            value = 255;
        }

        if (value < 0) {
            value = 0;
        }

        return value;
    }
}
