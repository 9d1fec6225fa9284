/*
 * Holds one decoded tile: its corner coordinates, component count, color state, an array of
 * TileComponent2 and a raw byte array with a used length. Beyond the accessors, it converts the
 * first three components from YCbCr to RGB. convertColorSpace picks a chroma layout from the
 * components' origin values, which act here as subsampling factors. transformComponents then
 * allocates three new sample buffers and hands them to one of three walkers, each of which feeds
 * sample triples through yccToRgbPixel, which clamps to the bit depth. Afterwards the old buffers
 * are disposed and replaced, and the color state is updated.
 */
package com.belvovio.signature.internal.c.a.i.internal.codestreamio;

import com.belvovio.signature.internal.vendor.imaging.core.fileformats.jpeg2000.Jpeg2000CustomException;
import com.belvovio.signature.internal.buffer2.ArgbStore;
import com.belvovio.signature.internal.buffer2.IntBuffer;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;

public class TileData {
    private long tileX0;
    private long tileY0;
    private long tileX1;
    private long tileY1;
    private long componentCount;

    /**
     * Within this class it is set only by convertColorSpace: 2 when the tile has fewer than three
     * components, 1 after a successful conversion. Otherwise it keeps whatever a caller stored.
     */
    private int colorState;

    /**
     * Stored by reference. convertColorSpace swaps the sample buffers inside components 0 to 2 in
     * place, so every holder of this array sees the converted planes.
     */
    private TileComponent2[] components;
    private byte[] data;

    private long dataLength;

    /**
     * Top left X coordinate of the tile
     */
    public final long getTileX0() {
        return tileX0;
    }

    public final void setTileX0(long value) {
        tileX0 = value;
    }

    /**
     * Top left Y coordinate of the tile
     */
    public final long getTileY0() {
        return tileY0;
    }

    public final void setTileY0(long value) {
        tileY0 = value;
    }

    /**
     * Bottom right X coordinate of the tile
     */
    public final long getTileX1() {
        return tileX1;
    }

    public final void setTileX1(long value) {
        tileX1 = value;
    }

    /**
     * Bottom right Y coordinate of the tile
     */
    public final long getTileY1() {
        return tileY1;
    }

    public final void setTileY1(long value) {
        tileY1 = value;
    }

    /**
     * Number of components in the tile.
     */
    public final long getComponentCount() {
        return componentCount;
    }

    public final void setComponentCount(long value) {
        componentCount = value;
    }

    /**
     * Return the color space state of this tile.
     */
    public final int getColorState() {
        return colorState;
    }

    public final void setColorState(int value) {
        colorState = value;
    }

    /**
     * Tile components
     */
    public final TileComponent2[] getComponents() {
        return components;
    }

    public final void setComponents(TileComponent2[] value) {
        components = value;
    }

    /**
     * Tile data.
     */
    public final byte[] getData() {
        return data;
    }

    public final void setData(byte[] value) {
        data = value;
    }

    /**
     * Length of data in 'data' byte array.
     */
    public final long getDataLength() {
        return dataLength;
    }

    public final void setDataLength(long value) {
        dataLength = value;
    }

    /**
     * Converts the first three components from YCbCr to RGB and sets the color state to 1. A tile
     * with fewer than three components only gets the color state 2.
     *
     * @param memory Scope that allocates the converted sample buffers.
     * @throws Jpeg2000CustomException if the component origins fit no reconstruction mode.
     */
    public final void convertColorSpace(MemoryScope memory) {
        // The component count is read as an unsigned 32-bit value. The early return leaves every
        // sample buffer and component untouched.
        if ((componentCount & 0xFFFFFFFFL) < 3) {
            colorState = 2;
            return;
        }

        // Check whether color conversion can be performed or not
        if ((components[0].getOriginX() & 0xFFFFFFFFL) == 1 && (components[1].getOriginX() & 0xFFFFFFFFL) == 2 &&
                (components[2].getOriginX() & 0xFFFFFFFFL) == 2 && (components[0].getOriginY() & 0xFFFFFFFFL) == 1 &&
                (components[1].getOriginY() & 0xFFFFFFFFL) == 2 && (components[2].getOriginY() & 0xFFFFFFFFL) == 2) {
            // Chroma at half resolution in both directions: component 0 has origins (1,1) and
            // components 1 and 2 have (2,2).
            transformComponents(ReconstructionMode.Both, memory);
        } else if ((components[0].getOriginX() & 0xFFFFFFFFL) == 1 && (components[1].getOriginX() & 0xFFFFFFFFL) == 2 &&
                (components[2].getOriginX() & 0xFFFFFFFFL) == 2 && (components[0].getOriginY() & 0xFFFFFFFFL) == 1 &&
                (components[1].getOriginY() & 0xFFFFFFFFL) == 1 && (components[2].getOriginY() & 0xFFFFFFFFL) == 1) {
            // Chroma halved horizontally only: components 1 and 2 have origins (2,1) against (1,1)
            // for component 0.
            transformComponents(ReconstructionMode.Horizontal, memory);

        } else if ((components[0].getOriginX() & 0xFFFFFFFFL) == 1 && (components[1].getOriginX() & 0xFFFFFFFFL) == 1 &&
                (components[2].getOriginX() & 0xFFFFFFFFL) == 1 && (components[0].getOriginY() & 0xFFFFFFFFL) == 1 &&
                (components[1].getOriginY() & 0xFFFFFFFFL) == 1 && (components[2].getOriginY() & 0xFFFFFFFFL) == 1) {
            // All three planes at full resolution with origins (1,1), so each chroma sample pairs
            // with exactly one luma sample.
            transformComponents(ReconstructionMode.None, memory);

        } else {
            // Any other layout, such as chroma origins of (1,2), has no walker. The method stops
            // here with samples and colorState unchanged.
            throw new Jpeg2000CustomException("Colors from sycc to rgb convertion error");
        }
        // Reached only after one of the three transforms has run; the throwing branch never gets
        // here.
        colorState = 1;
    }

    /**
     * Converts the samples of the first three components from YCbCr to RGB and replaces them.
     *
     * @param rmode  One of the {@link ReconstructionMode} values.
     * @param memory Scope that allocates the converted sample buffers.
     */
    private void transformComponents(int rmode, MemoryScope memory) {
        // Component 0's stepX is used as the sample bit depth. For example, a depth of 8 gives a
        // chroma offset h2 of 128 and a clamp maximum h3 of 255.
        int depth = (int) components[0].getStepX();
        int h2 = 1 << (depth - 1);
        int h3 = (1 << depth) - 1;
        // The output size comes from component 0 alone, the full-resolution plane. The walkers
        // read the chroma planes in their own, smaller layout.
        int w = (int) components[0].getSizeX();
        int h0 = (int) components[0].getSizeY();

        int size = w * h0;

        IntBuffer v0 = components[0].getSamples();
        IntBuffer v1 = components[1].getSamples();
        IntBuffer v2 = components[2].getSamples();

        // New buffers of w*h0 ints are taken from the caller's scope. The walkers read the old
        // buffers while writing these, so the conversion cannot run in place.
        IntBuffer red = memory.createIntBuffer((long) size);
        IntBuffer green = memory.createIntBuffer((long) size);
        IntBuffer blue = memory.createIntBuffer((long) size);

        if (rmode == ReconstructionMode.Both) {
            transformSubsampledBlocks(h0, w, h2, h3, v0, v1, v2, red, green, blue);
        } else if (rmode == ReconstructionMode.Horizontal) {
            transformFullBlocks(h0, w, h2, h3, v0, v1, v2, red, green, blue);
        } else {
            // The full-resolution walker receives size as its pixel count, so it makes one flat
            // pass over all w*h0 samples.
            transformLinePairs(size, h2, h3, v0, v1, v2, red, green, blue);
        }

        // Disposed only after the walker has finished, since it reads from these buffers; the new
        // buffers are installed immediately after.
        for (int compIndex = 0; compIndex < 3; compIndex++) {
            components[compIndex].getSamples().dispose();
        }

        components[0].setSamples(red);
        components[1].setSamples(green);
        components[2].setSamples(blue);

        // The chroma planes now hold full-resolution data, so their sizes and origins are set to
        // match component 0 and later code can treat all three planes alike. In None mode all
        // origins are already 1, so this step is skipped.
        if (rmode != ReconstructionMode.None) {
            components[1].setSizeX(w & 0xFFFFFFFFL);
            components[1].setSizeY(h0 & 0xFFFFFFFFL);
            components[2].setSizeX(w & 0xFFFFFFFFL);
            components[2].setSizeY(h0 & 0xFFFFFFFFL);

            components[1].setOriginX(components[0].getOriginX());
            components[2].setOriginX(components[0].getOriginX());

            components[1].setOriginY(components[0].getOriginY());
            components[2].setOriginY(components[0].getOriginY());
        }
    }

    /**
     * Walks luma in 2x2 blocks, where i is the top-left luma index, i + xmax is the pixel below
     * it, and index is the chroma sample shared by the block. Example with w=3 and h=2: luma 0, 3,
     * 1 and 4 use chroma 0, luma 2 and 5 use chroma 1, and then i becomes 6 and the loop ends.
     */
    private static void transformSubsampledBlocks(int h0, int h1, int h2, int h3, ArgbStore v0, ArgbStore v1, ArgbStore v2, ArgbStore red, ArgbStore green, ArgbStore blue) {
        int xmax = h1;
        int ymax = h0;
        int offset = h2;
        int maxValue = h3;
        int i = 0;
        int index = 0;
        int y, x;
        // One-element arrays act as out parameters for yccToRgbPixel and are reused for every
        // pixel.
        int[] tempR = {0};
        int[] tempG = {0};
        int[] tempB = {0};

        y = 0;
        while (y < ymax) {
            x = 0;
            while (x < xmax) {
                yccToRgbPixel(offset, maxValue, v0.get(i), v1.get(index), v2.get(index), tempR, tempG, tempB);
                // fill 2x2
                red.set(i, tempR[0]);
                green.set(i, tempG[0]);
                blue.set(i, tempB[0]);

                // The lower pixel of a block is written only when a row below exists, so with an
                // odd height the last row gets only top pixels.
                if (y < ymax - 1) {
                    yccToRgbPixel(offset, maxValue, v0.get((i + xmax)), v1.get(index), v2.get(index), tempR, tempG, tempB);
                    red.set(i + xmax, tempR[0]);
                    green.set(i + xmax, tempG[0]);
                    blue.set(i + xmax, tempB[0]);
                }
                i++;

                /* Second pixel, if there is one */
                if (x < xmax - 1) {
                    yccToRgbPixel(offset, maxValue, v0.get(i), v1.get(index), v2.get(index), tempR, tempG, tempB);
                    red.set(i, tempR[0]);
                    green.set(i, tempG[0]);
                    blue.set(i, tempB[0]);

                    if (y < ymax - 1) {
                        yccToRgbPixel(offset, maxValue, v0.get(i + xmax), v1.get(index), v2.get(index), tempR, tempG, tempB);
                        red.set(i + xmax, tempR[0]);
                        green.set(i + xmax, tempG[0]);
                        blue.set(i + xmax, tempB[0]);
                    }
                    i++;
                }

                index++;
                x += 2;
            }
            y += 2;
            // i has moved across only one row, so adding xmax skips the lower row that was already
            // filled through i + xmax.
            i += xmax;
        }

    }

    /**
     * Chroma is halved horizontally only, so each chroma sample serves two neighbouring luma
     * samples in a row. index is never reset per row, so the chroma plane is read as ceil(w/2)
     * samples per row. For example, with w=5 the first row uses chroma 0, 0, 1, 1, 2 and the
     * second row starts at 3.
     */
    private static void transformFullBlocks(int h0, int h1, int h2, int h3, ArgbStore v0, ArgbStore v1, ArgbStore v2, ArgbStore red, ArgbStore green, ArgbStore blue) {
        int xmax = h1;
        int ymax = h0;
        int offset = h2;
        int maxValue = h3;
        int i = 0;
        int index = 0;
        int y = 0;
        int x;
        int[] tempR = {0}, tempG = {0}, tempB = {0};

        while (y < ymax) {
            x = 0;
            while (x < xmax) {
                yccToRgbPixel(offset, maxValue, v0.get(i), v1.get(index), v2.get(index), tempR, tempG, tempB);
                red.set(i, tempR[0]);
                green.set(i, tempG[0]);
                blue.set(i++, tempB[0]);

                /* Second pixel, if there is one */
                if (x < xmax - 1) {
                    yccToRgbPixel(offset, maxValue, v0.get(i), v1.get(index), v2.get(index), tempR, tempG, tempB);
                    red.set(i, tempR[0]);
                    green.set(i, tempG[0]);
                    blue.set(i++, tempB[0]);
                }

                index++;
                x += 2;
            }
            y++;
        }

    }

    /**
     * Full-resolution case in which luma and chroma share one index per pixel. transformComponents
     * passes size as w, h2 as the chroma offset h0 and h3 as the clamp maximum h1.
     */
    private static void transformLinePairs(int w, int h0, int h1, ArgbStore v0, ArgbStore v1, ArgbStore v2, ArgbStore red, ArgbStore green, ArgbStore blue) {
        int i = 0;
        int index = 0;
        int x;
        int[] tempR = {0}, tempG = {0}, tempB = {0};

        x = 0;
        while (x < w) {
            yccToRgbPixel(h0, h1, v0.get(i), v1.get(index), v2.get(index), tempR, tempG, tempB);
            red.set(i, tempR[0]);
            green.set(i, tempG[0]);
            blue.set(i++, tempB[0]);
            index++;
            x++;
        }
    }

    /**
     * Converts one YCbCr sample to RGB and clamps each channel to [0, maxval].
     *
     * @param outR Red result
     * @param outG Green result
     * @param outB Blue result
     */
    private static void yccToRgbPixel(int offset, int maxval, int y,
                                      int cb, int cr,
                                      int outR[], int outG[], int outB[]) {
        // Chroma is centred on offset first, so when cb and cr both equal offset, R, G and B all
        // come out equal to y.
        cr -= offset;
        cb -= offset;
        // Each channel is clamped right after it is computed, which keeps results in [0, maxval]
        // even when strong chroma pushes them out. For example, with maxval 255, a y of 250 and cr
        // 50 above offset, red saturates at 255.
        outR[0] = y + TypeHelper.round(1.402 * cr);
        // range
        if (outR[0] < 0) {
            outR[0] = 0;
        } else if (outR[0] > maxval) {
            outR[0] = maxval;
        }

        // Green subtracts both chroma terms, which are summed before one rounding step.
        outG[0] = y - TypeHelper.round(0.344 * cb + 0.714 * cr);
        // range
        if (outG[0] < 0) {
            outG[0] = 0;
        } else if (outG[0] > maxval) {
            outG[0] = maxval;
        }

        outB[0] = y + TypeHelper.round(1.772 * cb);
        // range
        if (outB[0] < 0) {
            outB[0] = 0;
        } else if (outB[0] > maxval) {
            outB[0] = maxval;
        }
    }


    /**
     * Chroma reconstruction modes: Both = chroma subsampled horizontally and vertically,
     * Horizontal = chroma subsampled horizontally only, None = no subsampling.
     */
    private static final class ReconstructionMode extends com.belvovio.signature.internal.vendor.imaging.core.system.Enum {

        public static final int Both = 0x0;

        public static final int Horizontal = 0x1;

        public static final int None = 0x2;

        static {
            // Registers ReconstructionModeDefinition with the Enum base when the class
            // initializes. transformComponents compares the raw int constants with == and does not
            // rely on this table.
            register(new ReconstructionModeDefinition());
        }

        private static final class ReconstructionModeDefinition extends com.belvovio.signature.internal.vendor.imaging.core.system.Enum.SimpleEnum {
            ReconstructionModeDefinition() {
                super(ReconstructionMode.class, Integer.class);
                addConstant("Both", Both);
                addConstant("Horizontal", Horizontal);
                addConstant("None", None);
            }
        }
    }
}
