/*
 * Picks a SampleUpdate per scan component, keyed by its getPrecision value, that averages a 2x2
 * group of samples in a ShortBuffer. The constructor takes the current ScanHeader from the scan
 * state's buffer at scan.index, looks each component up in the frame components, and compares its
 * scan factors with getXOffset and getXStep: equal factors need nothing, a halved factor averages
 * pairs along that direction, and halved in both averages all four. Updaters read the row stride
 * from scan.getRemaining() on every call, so they follow later changes to that state.
 */
package com.belvovio.signature.internal.imaging.engine.core.codecs.sampling;

import com.belvovio.signature.internal.buffer.ShortBuffer;
import com.belvovio.signature.internal.imaging.engine.core.codecs.collections.IndexedMap;
import com.belvovio.signature.internal.imaging.engine.core.codecs.errors.NotSupportedException3;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.FrameComponent;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.FrameHeader;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.ScanHeader;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.ScanState;
import com.belvovio.signature.internal.imaging.engine.core.exceptions.formats.ImageFormatException;

public class UpdaterSelector {
    private final IndexedMap<SampleUpdate> nodes = new IndexedMap<SampleUpdate>();

    public UpdaterSelector(ScanState scan) {
        ScanHeader scanHeader = (ScanHeader) scan.getBuffer().get_Item(scan.index);
        for (int i = 0; i < scanHeader.componentIds.length; i++) {
            int index = scanHeader.componentIds[i];
            // componentIds entries serve directly as indices into the frame's component array,
            // while the map key is getPrecision, so get must be called with that value.
            FrameComponent component = (scan.getInfo().getComponents()[index]);
            int h = 0xFF & component.getScanHorizontal();
            int v = 0xFF & component.getScanVertical();
            FrameHeader info = scan.getInfo();
            if (h == info.getXOffset() && v == info.getXStep()) {
                nodes.add(0xFF & component.getPrecision(), new NoOpUpdater());
                continue;
            }
            if (h * 2 == info.getXOffset() && v == info.getXStep()) {
                nodes.add(0xFF & component.getPrecision(), new HorizontalAverageUpdater(scan));
                continue;
            }
            if (h == info.getXOffset() && v * 2 == info.getXStep()) {
                nodes.add(0xFF & component.getPrecision(), new VerticalAverageUpdater(scan));
                continue;
            }
            if (h * 2 == info.getXOffset() && v * 2 == info.getXStep()) {
                nodes.add(0xFF & component.getPrecision(), new AverageUpdater(scan));
                continue;
            }
            throw new ImageFormatException("Component configuration", new NotSupportedException3("Jpeg component configuration not supported."));
        }
    }

    /**
     * Looks up by the getPrecision key used in the constructor, not by scan position.
     */
    public SampleUpdate get(int i) {
        return nodes.get(i);
    }

    static class AverageUpdater implements SampleUpdate {
        private ScanState scan;

        AverageUpdater(ScanState scan) {

            this.scan = scan;
        }

        @Override
        public void apply(ShortBuffer buffer, int x, int y) {
            int stride = scan.getRemaining();
            int offset = y * stride + x;
            int bufferOffset = offset + 1;
            int bufferOffset1 = offset + stride;
            int bufferOffset2 = bufferOffset1 + 1;
            // The sum is kept in an int so four 16-bit values cannot overflow before the shift.
            // Example: 10, 11, 12 and 14 sum to 47, and 47>>2 = 11, stored in the top-left cell
            // only.
            int value = buffer.get(offset);
            value += buffer.get(bufferOffset);
            value += buffer.get(bufferOffset1);
            value += buffer.get(bufferOffset2);
            value >>= 2;
            buffer.set(offset, (short) value);
        }
    }

    static class VerticalAverageUpdater implements SampleUpdate {
        private ScanState scan;

        VerticalAverageUpdater(ScanState scan) {

            this.scan = scan;
        }

        @Override
        public void apply(ShortBuffer buffer, int x, int y) {
            int stride = scan.getRemaining();
            // Averages each column of the group into its top cell: offset with offset+stride,
            // offset+1 with offset+stride+1. Example: 7 over 10 gives 17>>1 = 8.
            int offset = y * stride + x;
            int bufferOffset = offset + 1;
            int bufferOffset1 = offset + stride;
            int bufferOffset2 = bufferOffset1 + 1;
            int value = buffer.get(offset);
            value += buffer.get(bufferOffset1);
            value >>= 1;
            buffer.set(offset, (short) value);
            value = buffer.get(bufferOffset);
            value += buffer.get(bufferOffset2);
            value >>= 1;
            buffer.set(bufferOffset, (short) value);
        }
    }

    static class HorizontalAverageUpdater implements SampleUpdate {
        private ScanState scan;

        HorizontalAverageUpdater(ScanState scan) {

            this.scan = scan;
        }

        @Override
        public void apply(ShortBuffer buffer, int x, int y) {
            int stride = scan.getRemaining();
            // Averages each row of the group into its left cell: offset with offset+1,
            // offset+stride with offset+stride+1; right cells keep their values.
            int offset = y * stride + x;
            int bufferOffset = offset + 1;
            int bufferOffset1 = offset + stride;
            int bufferOffset2 = bufferOffset1 + 1;
            int value = buffer.get(offset);
            value += buffer.get(bufferOffset);
            value >>= 1;
            buffer.set(offset, (short) value);
            value = buffer.get(bufferOffset1);
            value += buffer.get(bufferOffset2);
            value >>= 1;
            buffer.set(bufferOffset1, (short) value);
        }
    }

    /**
     * Full-resolution components need no averaging.
     */
    static class NoOpUpdater implements SampleUpdate {
        @Override
        public void apply(ShortBuffer buffer, int x, int y) {
        }
    }
}
