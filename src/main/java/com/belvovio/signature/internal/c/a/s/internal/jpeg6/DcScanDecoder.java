/*
 * Decodes Huffman-coded DC values for the components listed in the current scan header. prepare
 * must run first: it fills dcTables from the context's table cache using each component's DC
 * selector, and it resets the bit buffer. decodeDc and decodeBlock then find tables through
 * tableFor and decode each value with decodeCoefficient. Bits flow through the base class helpers,
 * which take the single BitState wrapped in a one-element array; after each call the changes are
 * copied back into the field.
 */
package com.belvovio.signature.internal.c.a.s.internal.jpeg6;

import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.codec.jpeg2.DecodeContext;
import com.belvovio.signature.internal.codec.jpeg2.HuffmanTable;
import com.belvovio.signature.internal.codec.jpeg2.JpegScanComponent;
import com.belvovio.signature.internal.codec.jpeg2.ScanHeader;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compat.api.shared.ms.System.IDisposable;

import java.util.Iterator;

public class DcScanDecoder extends HuffmanDecoderBase {
    /**
     * Indexed by the DC selector, which is the high nibble of a scan component. prepare skips
     * selectors of 10 or more, and tableFor returns null for them.
     */
    private final HuffmanTable[] dcTables = new HuffmanTable[10];
    private BitState bitState = new BitState();

    public DcScanDecoder(DecodeContext state) {
        super(state);
    }

    @Override
    public int decodeBlocks(short[][] buffer) {
        // Decoding a whole block array is not offered here; this decoder works one DC value at a
        // time through decodeDc or decodeBlock.
        throw new NotSupportedException();
    }

    @Override
    public void prepare() {
        // getEobRun() serves here as the number of scan component entries in getCoefficients().
        // Each entry is an index into the stream's components, and indices out of range are
        // skipped rather than thrown.
        for (int i = 0; i < this.getState().getHeader().getEobRun(); ++i) {
            int c = this.getState().getHeader().getCoefficients()[i];

            JpegScanComponent[] components = state.getStream().getComponents();
            if (c < 0 || c >= components.length) {
                continue;
            }

            JpegScanComponent t
                    = components[c];
            if ((t.getHighNibble() & 0xFF) >= dcTables.length) {
                continue;
            }

            // Pick the DC table whose id matches the component's table selector.
            Iterator iterator = state.getCache().getValues().iterator();
            try {
                while (iterator.hasNext()) {
                    HuffmanTable h = (HuffmanTable) iterator.next();
                    if (h.getId() != t.getHighNibble()) {
                        continue;
                    }

                    // If several cached tables share the id, the first one found wins because of
                    // the break below.
                    dcTables[t.getHighNibble() & 0xFF] = h;

                    break;
                }
            } finally {
                if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }

        // A fresh BitState drops any bits left buffered from earlier decoding.
        bitState = new BitState();
    }

    public final boolean decodeDc(short[] position) {
        // Uses the table of the scan's first component.
        return decodeCoefficient(position, tableFor(this.state.getHeader().getCoefficients()[0]));
    }

    private HuffmanTable tableFor(int componentIndex) {
        JpegScanComponent[] components = state.getStream().getComponents();
        // A null result makes decodeCoefficient report failure instead of throwing.
        if (componentIndex < 0 || componentIndex >= components.length) {
            return null;
        }

        int id = components[componentIndex].getHighNibble() & 0xFF;

        return id < dcTables.length ? dcTables[id] : null;
    }

    public final boolean decodeBlock(short[] position) {
        ScanHeader header = this.state.getHeader();
        // Decodes one DC value per scan component and stores the i-th one in position[i]. It stops
        // at the first failure, and entries already written stay in place.
        for (int i = 0; i < header.getEobRun(); ++i) {
            int c = header.getCoefficients()[i];

            short[] temp = new short[]{0};

            boolean b = decodeCoefficient(temp, tableFor(c));
            short value = temp[0];

            if (!b) {
                return false;
            }

            position[i] = value;
        }

        return true;
    }

    private boolean decodeCoefficient(short[] position, HuffmanTable table) {
        int v = 0;

        // A missing table ends decoding with false before any bits are consumed.
        if (table == null) {
            return false;
        }

        int[] temp = new int[]{0};
        BitState[] bitStateTemp = new BitState[]{bitState};
        // The Huffman symbol is the magnitude category, which is the number of raw bits that
        // follow.
        boolean b = decodeHuffman(table, temp, bitStateTemp);
        v = temp[0];
        bitStateTemp[0].copyTo(bitState);
        if (!b) {
            return false;
        }

        // Categories above 15 are rejected because extend's tables have only 16 entries.
        if (v < 0 || v > 15) {
            return false;
        }

        // Category 0 means a zero value with no extra bits. Otherwise v raw bits are read and
        // sign-extended: category 3 with bits 010 reads 2, which extends to -5.
        if (v != 0) {
            int t = 0;
            bitStateTemp[0] = bitState;
            b = ensureBits(v, bitStateTemp);
            bitStateTemp[0].copyTo(bitState);
            if (!b) {
                return false;
            }
            bitStateTemp[0] = bitState;
            t = receiveBits(v, bitStateTemp);
            bitStateTemp[0].copyTo(bitState);
            v = extend(t, v);
        }

        // The stored value is the sign-extended difference read from the stream.
        position[0] = (short) v;

        return true;
    }
}
