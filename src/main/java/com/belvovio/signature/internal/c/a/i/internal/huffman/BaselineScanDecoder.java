/*
 * Decodes a single-pass Huffman-coded scan, where each value is a category symbol followed by that
 * many raw bits. startScan must run first. For each component of the current scan it finds the
 * stored table whose id matches the component's table index, caches it in huffmanTables, and
 * starts a fresh bit state. decodeDc then reads one value for the first component, and decodeAc
 * reads one value per scan component, both through decodeCoefficient and the same bit state.
 * checkRestartMarker clears the bit buffer and requires the next byte to be a restart marker.
 */
package com.belvovio.signature.internal.c.a.i.internal.huffman;

import com.belvovio.signature.internal.shaded.core.imaging.coreexceptions.imageformats.JpegException;
import com.belvovio.signature.internal.shaded.core.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.jpeg4.FrameComponent;
import com.belvovio.signature.internal.jpeg4.HuffmanTable;
import com.belvovio.signature.internal.jpeg4.JpegDecoderState;
import com.belvovio.signature.internal.jpeg4.ScanHeader;
import com.belvovio.signature.internal.shaded.core.imaging.system.IDisposable;

import java.util.Iterator;

public class BaselineScanDecoder extends HuffmanDecoderBase {

    /**
     * Indexed by the low byte of a component's table index. With ten slots, an index of 10 or more
     * throws an index exception.
     */
    private final HuffmanTable[] huffmanTables = new HuffmanTable[10];
    /**
     * Bit reader state shared by every decode call of a scan. It is replaced on each startScan so
     * that leftover bits from an earlier scan are not reused.
     */
    private DecodeState bitState = new DecodeState();

    public BaselineScanDecoder(JpegDecoderState decoderState) {
        super(decoderState);
    }

    @Override
    public int decodeBlock(short[][] block) {
        // Whole-block decoding always throws. Values are read one at a time through decodeDc and
        // decodeAc instead.
        throw new NotSupportedException();
    }

    @Override
    public void startScan() {
        int componentCount = decoderState.getCurrent().getDcPredictorCr();
        for (int k = 0; k < componentCount; ++k) {
            int componentIndex = scanState().getCurrent().getDcPredictors()[k];
            FrameComponent component = decoderState.getHeader().getComponents()[componentIndex];
            // Linear search over the stored segments, where the first table with a matching id
            // wins. If none matches, the slot keeps whatever table it held before.
            Iterator iterator = decoderState.getSegments().getValues().iterator();
            try {
                while (iterator.hasNext()) {
                    // Every stored segment value is cast to HuffmanTable, so any other type here
                    // throws ClassCastException.
                    HuffmanTable table = (HuffmanTable) iterator.next();
                    if ((table.getTableId() & 255) == (component.getAcTableIndex() & 255)) {
                        huffmanTables[component.getAcTableIndex() & 255] = table;
                        break;
                    }
                }
            } finally {
                // The iterator is disposed only when it implements IDisposable. The finally block
                // makes this happen even if the cast above throws.
                if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
        this.bitState = new DecodeState();
    }

    /**
     * Uses the first scan component only. It returns false and leaves result untouched when the
     * bit source runs short.
     */
    public boolean decodeDc(short[] result) {
        FrameComponent component = decoderState.getHeader().getComponents()[decoderState.getCurrent().getDcPredictors()[0]];
        return this.decodeCoefficient(result, this.huffmanTables[component.getAcTableIndex() & 255]);
    }

    public boolean decodeAc(short[] result) {
        ScanHeader scanHeader = decoderState.getCurrent();
        int componentCount = scanHeader.getDcPredictorCr();
        short[] value = {0};
        for (int k = 0; k < componentCount; ++k) {
            int componentIndex = scanHeader.getDcPredictors()[k];
            FrameComponent component = decoderState.getHeader().getComponents()[componentIndex];
            value[0] = 0;
            boolean b = !this.decodeCoefficient(value, this.huffmanTables[component.getAcTableIndex() & 255]);
            short a = value[0];
            // Stops at the first component that cannot be read, so result[0..k-1] are already
            // filled while later entries stay as they were.
            if (b) return false;
            result[k] = a;
        }
        return true;
    }

    /**
     * Reads a category symbol, then that many raw bits. For example, symbol 3 followed by bits 101
     * calls extend(5, 3).
     */
    private boolean decodeCoefficient(short[] result, HuffmanTable table) {
        int[] symbol = {0};
        boolean b = !this.decodeSymbol(table, symbol, this.bitState);
        if (b) {
            return false;
        }
        int bitCount = 0;
        // Symbols 0 and 16 carry no extra bits, so extend receives zero bits for them.
        if (symbol[0] != 0 && symbol[0] != 16) {
            b = !this.ensureBits(symbol[0], this.bitState);
            if (b) {
                return false;
            }
            bitCount = this.readBits(symbol[0], this.bitState);
        }
        result[0] = (short) extend(bitCount, symbol[0]);
        return true;
    }

    public final void checkRestartMarker() {
        // Drops any bits still buffered from before the marker.
        bitState.bitBuffer = 0;
        byte marker = markerReader.readByte();
        // Only bytes 0xD0 to 0xD7, the JPEG restart markers RST0 to RST7, are accepted. Anything
        // else aborts with a JpegException.
        if ((marker & 0xFF) < 0xD0 || (marker & 0xFF) > 0xD7) {
            throw new JpegException("Invalid jpeg marker");
        }
    }
}
