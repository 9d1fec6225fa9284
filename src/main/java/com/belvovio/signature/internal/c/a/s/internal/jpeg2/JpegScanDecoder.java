/*
 * Decodes Huffman-coded JPEG scan data into coefficient blocks, one block per scan component on
 * each decodeBlocks call. prepare must run first for each scan: it picks each component's DC and
 * AC tables from the cache and resets the restart counter and bit state. decodeBlocks works on a
 * copy of the bit state and copies it back on every exit. It returns the component count, or -1
 * when a table lookup or bit read fails. When a restart interval is set, resetAfterRestart runs
 * after that many calls, clearing DC predictors and buffered bits and reading the marker byte that
 * decides whether later calls skip decoding.
 */
package com.belvovio.signature.internal.c.a.s.internal.jpeg2;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.internal.jpeg6.HuffmanDecoderBase;
import com.belvovio.signature.internal.codec.jpeg2.DecodeContext;
import com.belvovio.signature.internal.codec.jpeg2.HuffmanTable;
import com.belvovio.signature.internal.codec.jpeg2.JpegScanComponent;
import com.belvovio.signature.internal.shaded.vendor.core.internal.jpegtables.ZigZagOrder;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.shaded.vendor.core.ms.System.IDisposable;

import java.util.Iterator;

public class JpegScanDecoder extends HuffmanDecoderBase {

    /**
     * Indexed by position in the scan, not by component id, with ten slots.
     */
    private final HuffmanTable[] dcTables;

    private final HuffmanTable[] acTables;

    /**
     * Calls left before the next restart. Each decodeBlocks call decrements it.
     */
    private int restartCounter;

    private BitState bitState;

    /**
     * When true, decodeBlocks decodes nothing but still counts down and returns the component
     * count.
     */
    private boolean skipping = false;


    public JpegScanDecoder(DecodeContext state)
    {
        super(state);
        this.state = state;
        dcTables = new HuffmanTable[10];
        acTables = new HuffmanTable[10];
        restartCounter = this.state.getCount();
        bitState = new BitState();
    }

    @Override
    public int decodeBlocks(short[][] blocks)
    {
        // A count of 0 means there is no restart interval, so the counter is never checked.
        // Example: with a count of 4, four calls decode normally and the fifth resets before
        // decoding.
        if (state.getCount() != 0)
        {
            if (restartCounter == 0)
            {
                resetAfterRestart();
            }
        }
        int[] componentIds = state.getHeader().getComponentIds();
        int componentCount = state.getHeader().getComponentCount();

        int[] zigzag = ZigZagOrder.getOrder();
        int dcCoef;
        int acSymbol;
        int bits;
        BitState[] bitStateRef = new BitState[1];

        //  Copy bitState into local variable.
        BitState bitState = this.bitState.copy();

        if (!skipping)
        {
            for (int i = 0; i < componentCount; i++)
            {
                short[] block = blocks[i];
                int[] symbol = new int[1];
                symbol[0] = 0;
                bitStateRef[0] = bitState;
                boolean error = !decodeHuffman(dcTables[i], symbol, bitStateRef);
                dcCoef = symbol[0];

                // decodeHuffman may move the state through the array slot, so it is copied back
                // into the local each time.
                bitStateRef[0].copyTo(bitState);

                if (error)
                {
                    //  Copy bitState back.
                    bitState.copyTo(this.bitState);

                    return -1;
                }
                // A DC category of 0 reads no extra bits and leaves a difference of 0.
                if (dcCoef != 0)
                {
                    bitStateRef[0] = bitState;
                    error = !ensureBits(dcCoef, bitStateRef);
                    bitStateRef[0].copyTo(bitState);
                    if (error)
                    {
                        //  Copy bitState back.
                        bitState.copyTo(this.bitState);

                        return -1;
                    }
                    bitStateRef[0] = bitState;
                    bits = receiveBits(dcCoef, bitStateRef);

                    bitStateRef[0].copyTo(bitState);

                    dcCoef = extend(bits, dcCoef);
                }
                int componentId = componentIds[i];
                if (componentId < 0 || componentId >= dcPredictors.length)
                {
                    //  Copy bitState back.
                    bitState.copyTo(this.bitState);

                    throw new InvalidOperationException("Invalid component id.");
                }
                // The decoded value is a difference from the previous DC of the same component id,
                // and the sum is stored back as the new predictor.
                dcCoef += dcPredictors[componentId];
                dcPredictors[componentId] = dcCoef;
                block[0] = (short)dcCoef;

                // The last decoded value is handed to the Huffman decoder as its starting symbol.
                int s = dcCoef;
                // Only coded coefficients are written. Any position skipped by a run keeps
                // whatever value the caller's block already held.
                for (int n = 1; n < 64; n++)
                {
                    symbol[0] = s;
                    bitStateRef[0] = bitState;
                    error = !decodeHuffman(acTables[i], symbol, bitStateRef);
                    acSymbol = symbol[0];

                    bitStateRef[0].copyTo(bitState);

                    if (error)
                    {
                        //  Copy bitState back.
                        bitState.copyTo(this.bitState);

                        return -1;
                    }
                    // The high nibble is the zero run and the low nibble is the bit size. For
                    // example, 0x23 skips two positions and reads three bits.
                    int r = acSymbol >> 4;
                    s = acSymbol & 0x0F;
                    if (s != 0)
                    {
                        n += r;
                        bitStateRef[0] = bitState;
                        error = !ensureBits(s, bitStateRef);

                        bitStateRef[0].copyTo(bitState);

                        if (error)
                        {
                            //  Copy bitState back.
                            bitState.copyTo(this.bitState);

                            return -1;
                        }
                        bitStateRef[0] = bitState;
                        bits = receiveBits(s, bitStateRef);

                        bitStateRef[0].copyTo(bitState);

                        s = extend(bits, s);
                        // The bits are read even when the run goes past position 63, so the stream
                        // stays aligned before the loop ends.
                        if (n > 63)
                            break;
                        block[zigzag[n]] = (short)s;
                    }
                    else
                    {
                        // Size 0 with any run other than 15 ends the block, as 0x00 does. 0xF0
                        // skips 15 here plus one from the loop, 16 positions in all.
                        if (r != 0x0F)
                            break;
                        n += 15;
                    }
                }
            }
        }
        //  Copy bitState back.
        bitState.copyTo(this.bitState);

        // Counts down even when skipping, so restarts stay on schedule.
        restartCounter--;
        return componentCount;
    }

    @Override
    public void prepare()
    {
        // Fills the tables that decodeBlocks reads, so it must run before the first block of each
        // scan.
        for (int i = 0; i < state.getHeader().getComponentCount(); i++)
        {
            int componentId = getState().getHeader().getComponentIds()[i];
            JpegScanComponent component = state.getStream().getComponents()[componentId];
            Iterator iterator = state.getCache().getValues().iterator();

            try
            {
                while (iterator.hasNext())
                {
                    HuffmanTable table = (HuffmanTable)iterator.next();
                    // Low byte 1 marks an AC table, matched against the component's low nibble.
                    // Every other class is treated as DC and matched against the high nibble. A
                    // later match in the cache replaces an earlier one.
                    if ((table.getClassType() & 255) == 1)
                    {
                        if (table.getId() == component.getLowNibble())
                        {
                            acTables[i] = table;
                        }
                    }
                    else if (table.getId() == component.getHighNibble())
                    {
                        dcTables[i] = table;
                    }
                }
            }
            finally
            {
                // The iterator is disposed if it supports IDisposable, even when the loop throws.
                if (TypeHelper.isInstance(iterator, IDisposable.class))
                {
                    ((IDisposable)iterator).dispose();
                }
            }
        }
        restartCounter = state.getCount();
        bitState = new BitState();
    }

    private void resetAfterRestart()
    {
        // Clearing the buffered bit count discards any bits read before the restart.
        bitState.count = 0;
        restartCounter = state.getCount();
        byte marker = reader.readByte();
        // 208 to 215 are the JPEG RST0 to RST7 marker codes. A restart marker clears skipping only
        // when no bytes remain and otherwise leaves it as it was, while any other byte turns
        // skipping on.
        if ((marker & 255) >= 208 && (marker & 255) <= 215)
        {
            if (reader.getRemaining() == 0)
            {
                skipping = false;
            }
        }
        else
        {
            skipping = true;
        }
        // DC predictors restart at zero, so the first DC difference after a restart is taken from
        // 0.
        for (int i = 0; i < dcPredictors.length; i++) {
            dcPredictors[i] = 0;
        }
    }
}
