/*
 * Runs a state machine over a BitStream: each state number picks an EncodingMode from the cache
 * built in the constructor, and that mode's decode reads bits, appends text to result and returns
 * the next state. The loop ends when the stream has no bits left or the state becomes -1.
 * Afterwards the decoder copies header values from the cached Segment (key 7) and TiffRasterWriter
 * (key 0) into width, height, depth and inverted, so those getters only hold decoded values after
 * process has run.
 */
package com.belvovio.signature.internal.external.imaging.barcode.internal.datamatrix;

import com.belvovio.signature.internal.external.imaging.barcode.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.barcode.internal.decoding.ImageProcessorBase;
import com.belvovio.signature.internal.external.imaging.barcode.internal.bits.BitStream;

public class BaseModeDecoder  extends ImageProcessorBase
{
    public int getWidth()
    {
        return width;
    }

    private int width;

    private void setWidth(int value_)
    {
        width = value_;
    }

    public int getHeight()
    {
        return height;
    }

    private int height;

    private void setHeight(int value_)
    {
        height = value_;
    }

    public int getDepth()
    {
        return depth;
    }

    private int depth;

    private void setDepth(int value_)
    {
        depth = value_;
    }

    public boolean isInverted()
    {
        return inverted;
    }

    private boolean inverted;

    private void setInverted(boolean value_)
    {
        inverted = value_;
    }

    public BaseModeDecoder()
    {
        result = new StringBuilderHelper();
        setState(0);

        cache = new ResultCache();

        // Key -1 has no decoder; process checks for state -1 and leaves its loop before any lookup
        // with it.
        cache.addIfAbsent(-1, null);
        cache.addIfAbsent(0, new TiffRasterWriter());
        cache.addIfAbsent(2, new LowerCaseModeDecoder());
        cache.addIfAbsent(1, new UpperCaseModeDecoder());
        cache.addIfAbsent(3, new NumericModeDecoder());
        cache.addIfAbsent(4, new SixBitModeDecoder());
        cache.addIfAbsent(5, new ByteModeDecoder());
        cache.addIfAbsent(6, new NullModeDecoder());
        cache.addIfAbsent(7, new Segment());
    }

    @Override
    protected void process(BitStream bitStream, int temp)
    {
        //Iterate through all the bits in the data_index stream
        do
        {
            if ((long) bitStream.getRemainingBits() <= 0 || getState() == -1)
            {
                break;
            }
            EncodingMode mode;

            mode = cache.get(getState());

            if (mode != null)
            {
                // One-element arrays act as out-parameters so decode can replace temp and the
                // builder; both are copied back right after the call.
                int[] temp_index = {temp};
                StringBuilderHelper[] temp_s = {result};
                setState(mode.decode(bitStream,temp_index,temp_s,getState()));
                temp = temp_index[0];
                result = temp_s[0];
            }
        }
        while (true);

        TiffRasterWriter rasterWriter;
        rasterWriter = ((TiffRasterWriter) cache.get(0));

        if (rasterWriter.picture_info.firstFlag)
        {
            result.a(0, "");
            result.a("");
        }

        if (rasterWriter.picture_info.secondFlag)
        {
            result.a(0, "");
            result.a("");
        }

        Segment segment;

        segment = ((Segment) cache.get(7));
        setWidth(segment.getBlockCount());
        setHeight(segment.getBitWidth());
        setDepth(segment.getDataLength());
        setInverted(((TiffRasterWriter) cache.get(0)).state);
    }

    /**
     * Subtracts 149 times the sequence number mod 255, plus 1, and wraps into 0 to 255; e.g.
     * sequence 1 subtracts 150, so input 100 becomes -50 and then 206.
     */
    public static byte applyMask(int input, int sequence_number)
    {

        int prime = 149 * sequence_number % 255;
        prime++;
        input -= prime;
        return (byte) (input >= 0 ? input : input + 256);
    }

    /**
     * Splits a pair of 8-bit codewords into three values: the pair's combined value minus 1 is
     * divided by 1600, and the remainder is split by 40. For example codes 10 and 100 give 2659,
     * so result becomes {1, 26, 19}.
     */
    public static void toGridCoords(int code1, int code2, int[] result)
    {
        // 2 code words are read at a time
        int positon = (code1 << 8) + code2 - 1;

        result[0] = positon / (100 * 8 * 2);
        int postcount = positon - result[0] * 100 * 8 * 2;
        result[1] = postcount / (8 * 5);
        result[2] = postcount - (result[1] * 8 * 5);
    }


}
