/*
 * Rebuilds a four-byte-per-pixel image from an entropy-coded bit stream, storing it in five
 * DecoderLayer buffers that all read from one shared BitStream. decodePixels takes the size from
 * the stream or from the ByteArrayBlock header, then reads up to four transform records.
 * Predictor, cross-colour and colour-indexing records each decode their own small sub-image into
 * layers 2, 3 and 4 before the main image, and layer 1 holds a tile map that picks the prefix-code
 * group for each pixel. Once decodeSubImage has filled layer 0, the transforms are undone in
 * reverse order, rewriting layer 0's bytes in place. writeOutput fills channel 3 of a caller's
 * writer from raw rows or from byte 2 of the decoded pixels, and can then reverse row filtering
 * there.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.lossless;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.arithmetic.ArithmeticUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitstream.BitStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitstream.ByteArrayBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitstream.PixelMath;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixelbuffer.ColorSpaceBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixelbuffer.StreamWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.prefixcode.PrefixCode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ChannelHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.MemoryManager;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.BitReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.BufferCopier;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.BitmapException;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;

/**
 * Decodes lossless bitmap streams through prefix codes, transforms, and channel reconstruction.
 */
public class LosslessImageDecoder {
    private final MemoryManager options;
    /**
     * Slot roles, as used below: 0 is the main image, 1 the tile map choosing prefix-code groups,
     * 2 predictor modes, 3 cross-colour multipliers and 4 the colour palette.
     */
    private final DecoderLayer[] stages = new DecoderLayer[5];
    private ByteArrayBlock header;
    private BitStream bitReader;
    private TransformInfo[] transforms;
    private int width;
    private int height;
    /**
     * Set by readColorIndexing only when several palette indices share one stored byte, so layer 0
     * is decoded at this packed width; at zero, layer 0 uses its full width.
     */
    private int subsampledWidth;
    /**
     * One more than the largest group index found in the layer 1 tile map; decodeSubImage hands it
     * to layer 0 after decodeMetaPrefixCodes has run.
     */
    private int groupCount;

    /**
     * Initializes the decoder for the provided stream and parsed header.
     */
    public LosslessImageDecoder(BaseStream stream, ByteArrayBlock header, MemoryManager options) {
        // Must be assigned before initialize, because initialize builds every layer's
        // StreamWriter2 from these options.
        this.options = options;
        this.initialize(new BitStream(stream), header);
    }

    /**
     * Initializes the decoder for the provided bit reader and parsed header.
     */
    public LosslessImageDecoder(BitStream bitReader, ByteArrayBlock header, MemoryManager options) {
        // Assigned first for the same reason as in the stream constructor: initialize reads it
        // while it creates the layer buffers.
        this.options = options;
        this.initialize(bitReader, header);
    }

    /**
     * Multiplies two signed bytes and shifts the product right by 5 bits.
     */
    public static byte scaleByte(byte value, byte multiplier) {
        // The int product keeps its sign, and >> is an arithmetic shift, so the result is rounded
        // toward negative infinity. For example, -64 * 16 = -1024, and -1024 >> 5 gives -32.
        int product = value * multiplier;
        return (byte) (product >> 5);
    }

    /**
     * Decodes the stream into the internal pixel layers.
     */
    public final void decodeImage() {
        // Passing null keeps layer 0's own StreamWriter2 as the destination.
        this.decodePixels(null);
    }

    /**
     * Decodes the stream, using the supplied buffer (when not null) as the main layer's pixels.
     */
    public final void decodePixels(StreamWriter2 target) {
        // Without an explicit header size, the stream supplies 14-bit width-1 and height-1 values,
        // so a stored 99 means 100 pixels and the largest size is 16384. The next bit and three
        // bits are read only to move past them.
        if (!this.header.hasExplicitSize()) {
            this.width = this.bitReader.readBits(14) + 1;
            this.height = this.bitReader.readBits(14) + 1;
            this.bitReader.readBit();
            this.bitReader.readBits(3);
        } else {
            this.width = this.header.getWidth();
            this.height = this.header.getHeight();
        }

        // Up to four transform records are allowed. A fifth set continuation bit throws before
        // anything is written outside the array.
        this.transforms = new TransformInfo[4];
        int transformIndex = 0;
        while (this.bitReader.readBit()) {
            if (transformIndex >= this.transforms.length) {
                throw new BitmapException("Error decode image: incorrect transform count");
            }
            this.transforms[transformIndex] = new TransformInfo();
            // Type 2 carries no data of its own, so only types 0, 1 and 3 read a sub-image here.
            // Each of those fills its layer before the main image is read, matching the order of
            // the bits.
            this.transforms[transformIndex].setType(this.bitReader.readBits(2));
            switch (this.transforms[transformIndex].type()) {
                case 0:
                    this.readPredictorTransform(this.transforms[transformIndex]);
                    break;
                case 1:
                    this.readCrossColorTransform(this.transforms[transformIndex]);
                    break;
                case 3:
                    this.readColorIndexing();
                    break;
                default:
                    break;
            }
            transformIndex++;
        }

        DecoderLayer root = this.stages[0];
        // A caller-supplied writer replaces layer 0's buffer, so the decoded bytes land directly
        // in the caller's memory.
        if (target != null) {
            root.setPixels(target);
        }

        root.setSize(this.width, this.height);
        // Flag value 1 tells decodeSubImage not to resize layer 0, which keeps the size taken from
        // the header.
        if (this.header.hasExplicitSize()) {
            this.stages[0].setFlagValue(1);
        }

        this.decodeSubImage(0, this.width, this.height);
        // Transforms are undone last-read-first. For example, records read as predictor then
        // subtract-green are undone as subtract-green then predictor.
        for (int i = transformIndex - 1; i >= 0; i--) {
            switch (this.transforms[i].type()) {
                case 0:
                    this.applyPredictor();
                    break;
                case 1:
                    this.applyCrossColor();
                    break;
                case 2:
                    this.inverseSubtractGreen();
                    break;
                case 3:
                    this.applyColorIndexing();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Decodes the stream into the provided target writer.
     */
    public final StreamWriter2 decodeToTarget(StreamWriter2 target) {
        // The 8-bit marker is consumed even when it does not match. On a mismatch null is returned
        // and no pixels are decoded.
        if (!this.hasSignature()) {
            return null;
        }

        this.decodePixels(target);
        return this.stages[0].pixels();
    }

    /**
     * Decodes the stream into a new pixel buffer.
     */
    public final StreamWriter2 decode() {
        // Same marker check as decodeToTarget, but the pixels go into layer 0's own buffer, which
        // is then returned.
        if (!this.hasSignature()) {
            return null;
        }

        this.decodePixels(null);
        return this.stages[0].pixels();
    }

    /**
     * Writes the decoded image into channel 3 of the supplied output writer.
     */
    public final int writeOutput(StreamWriter2 target) {
        StreamWriter2 decoded;

        // Mode 0 reads raw bytes, target.width() per row, and copies each row to row * stride in
        // channel 3. Mode 1 decodes the full image and takes byte 2 of each decoded pixel. Any
        // other mode leaves the target's bytes unchanged before the optional unfiltering.
        switch (this.header.getOutputMode()) {
            case 0:
                BitReader[] channels = target.channels();
                int[] strides = target.strides();
                int height = target.height();
                int rowBytes = target.width();
                for (int row = 0; row < height; row++) {
                    byte[] rowData = this.bitReader.readBuffer(rowBytes);
                    BufferCopier.copy(rowData, 0L, channels[3], (long) row * strides[3], rowData.length);
                }
                break;
            case 1:
                this.decodeImage();
                decoded = this.stages[0].pixels();
                int targetHeight = target.height();
                int[] targetStrides = target.strides();
                BitReader sourceChannel = decoded.channels()[0];
                int targetWidth = target.width();
                for (int row = 0; row < targetHeight; row++) {
                    // The +2 selects the third byte of the first pixel in the row. Stepping by 4
                    // then moves to the same byte of the next four-byte pixel.
                    int sourceOffset = decoded.pixelOffset(0, row) + 2;
                    int targetOffset = targetStrides[3] * row;
                    for (int col = 0; col < targetWidth; col++) {
                        target.channels()[3].setByte(targetOffset, sourceChannel.getByte(sourceOffset));
                        targetOffset++;
                        sourceOffset += 4;
                    }
                }
                break;
            default:
                break;
        }

        // Unfiltering runs on the already filled channel 3, so it must come after either copy
        // above. The method reports 0 on every path.
        if (this.header.getFilterMode() != 0) {
            this.unfilterRows(target);
        }
        return 0;
    }

    /**
     * Reverses the row filtering applied to channel 3 of the decoded pixels.
     */
    public final void unfilterRows(StreamWriter2 pixels) {
        // Row 0 is rebuilt from left neighbours and column 0 from upper neighbours, whatever the
        // filter mode. The mode then picks the predictor for every other byte. All sums wrap
        // modulo 256.
        BitReader channel = pixels.channels()[3];

        // This is a running sum along row 0. For example, stored 10, 5, 3 become 10, 15, 18, and
        // 200 followed by 100 becomes 200, 44.
        for (int col = 1; col < pixels.width(); col++) {
            channel.setByte(col, (byte) ((channel.getByte(col) & 0xFF) + (channel.getByte(col - 1) & 0xFF)));
        }

        // Starts at offset stride, the first byte of row 1, and walks down column 0 one stride at
        // a time.
        int row = pixels.strides()[3];
        for (int rowIndex = 1; rowIndex < pixels.height(); rowIndex++) {
            channel.setByte(row, (byte) ((channel.getByte(row) & 0xFF)
                    + (channel.getByte(row - pixels.strides()[3]) & 0xFF)));
            row += pixels.strides()[3];
        }

        switch (this.header.getFilterMode()) {
            case 1:
                // Mode 1 adds the left neighbour, which was already rebuilt earlier in the same
                // row.
                for (int rowIndex = 1; rowIndex < pixels.height(); rowIndex++) {
                    int base = rowIndex * pixels.strides()[3] + 1;
                    for (int col = 1; col < pixels.width(); col++) {
                        channel.setByte(base, (byte) ((channel.getByte(base) & 0xFF) + (channel.getByte(base - 1) & 0xFF)));
                        base++;
                    }
                }
                break;
            case 2:
                // Mode 2 adds the byte one stride back, the rebuilt byte directly above.
                for (int rowIndex = 1; rowIndex < pixels.height(); rowIndex++) {
                    int base = rowIndex * pixels.strides()[3] + 1;
                    for (int col = 1; col < pixels.width(); col++) {
                        channel.setByte(base, (byte) ((channel.getByte(base) & 0xFF)
                                + (channel.getByte(base - pixels.strides()[3]) & 0xFF)));
                        base++;
                    }
                }
                break;
            case 3:
                // Mode 3 adds left + up - upLeft, passed through PixelMath.clampByte. For example,
                // left 100, up 120 and upLeft 90 give 130, which is added to the stored residual.
                for (int rowIndex = 1; rowIndex < pixels.height(); rowIndex++) {
                    int base = rowIndex * pixels.strides()[3] + 1;
                    for (int col = 1; col < pixels.width(); col++) {
                        channel.setByte(base, (byte) ((channel.getByte(base) & 0xFF)
                                + (PixelMath.clampByte((channel.getByte(base - 1) & 0xFF)
                                + (channel.getByte(base - pixels.strides()[3]) & 0xFF)
                                - (channel.getByte(base - pixels.strides()[3] - 1) & 0xFF)) & 0xFF)));
                        base++;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Layer 4 holds the palette, one four-byte entry per colour, and byte 2 of each layer 0 pixel
     * holds a palette index. The final loops replace every pixel with the entry that its index
     * selects.
     */
    private void applyColorIndexing() {
        DecoderLayer source = this.stages[0];
        DecoderLayer palette = this.stages[4];
        BitReader sourceChannel = source.pixels().channels()[0];
        BitReader paletteChannel = palette.pixels().channels()[0];

        // toBytes receives the reader inside a holder array, and the holder's element is read back
        // afterwards. The reader used below is therefore whatever the call leaves there. A
        // non-null byte array selects the direct-array paths.
        BitReader[] readerHolder = new BitReader[]{sourceChannel};
        byte[] sourceBufferValue = ChannelHelper.toBytes(readerHolder);
        BitReader sourceReader = readerHolder[0];
        BitReader[] paletteHolder = new BitReader[]{paletteChannel};
        byte[] paletteBufferValue = ChannelHelper.toBytes(paletteHolder);
        BitReader paletteReader = paletteHolder[0];

        StreamWriter2 sourceWriter = source.pixels();
        StreamWriter2 paletteWriter = palette.pixels();
        int width = sourceWriter.width();
        int height = sourceWriter.height();

        // A positive bits value means several indices were packed per byte: packedWidth is 8 >>
        // bits, giving 4-, 2- or 1-bit indices for bits 1, 2 or 3. The unpacking writes one index
        // per pixel into byte 2.
        if (palette.bits() > 0) {
            int packedWidth = 8 >> palette.bits();
            byte[] rowBuffer = new byte[sourceWriter.strides()[0]];
            MemoryStream2 rowStream = new MemoryStream2(rowBuffer);
            try {
                if (sourceBufferValue != null) {
                    for (int row = 0; row < height; row++) {
                        // The row is copied out first because the unpacked indices are written
                        // back into the same row, which would otherwise overwrite packed bytes not
                        // yet read.
                        System.arraycopy(sourceBufferValue, sourceWriter.pixelOffset(0, row), rowBuffer, 0, rowBuffer.length);
                        rowStream.seek(0L, 0);
                        BitStream rowReader = new BitStream(rowStream);
                        rowReader.setBitOffset(16);
                        int groupUse = 0;
                        for (int col = 0; col < width; col++) {
                            int index = rowReader.readBits(packedWidth);
                            sourceBufferValue[sourceWriter.pixelOffset(col, row) + 2] = (byte) index;
                            groupUse++;
                            // 1 << bits indices of 8 >> bits bits each make exactly 8 bits. For
                            // example, bits 1 gives two 4-bit indices, and after each such group
                            // the reader is repositioned with setBitOffset(24).
                            if (groupUse == (1 << palette.bits())) {
                                rowReader.setBitOffset(24);
                                groupUse = 0;
                            }
                        }
                    }
                } else {
                    for (int row = 0; row < height; row++) {
                        BufferCopier.copy(sourceReader, sourceWriter.pixelOffset(0, row), rowBuffer, 0L, rowBuffer.length);
                        rowStream.seek(0L, 0);
                        BitStream rowReader = new BitStream(rowStream);
                        rowReader.setBitOffset(16);
                        int groupUse = 0;
                        for (int col = 0; col < width; col++) {
                            int index = rowReader.readBits(packedWidth);
                            sourceReader.setByte(sourceWriter.pixelOffset(col, row) + 2, (byte) index);
                            groupUse++;
                            if (groupUse == (1 << palette.bits())) {
                                rowReader.setBitOffset(24);
                                groupUse = 0;
                            }
                        }
                    }
                }
            } finally {
                rowStream.dispose();
            }
        }

        // For more than 300 pixels, the palette is first copied into a 1024-byte array, room for
        // 256 entries of 4 bytes. Each index times 4 then addresses it directly, so the largest
        // index, 255, maps to offset 1020. Smaller images look entries up through
        // paletteWriter.pixelOffset instead.
        if (width * height > 300) {
            byte[] paletteCopy = new byte[1024];
            // At most 256 colours times 4 bytes, so this copy never exceeds the 1024-byte array.
            int copySize = paletteWriter.width() * 4;
            if (paletteBufferValue != null) {
                System.arraycopy(paletteBufferValue, 0, paletteCopy, 0, copySize);
            } else {
                BufferCopier.copy(paletteReader, 0L, paletteCopy, 0L, copySize);
            }

            if (sourceBufferValue != null) {
                for (int row = 0; row < height; row++) {
                    for (int col = 0; col < width; col++) {
                        int pixelOffset = sourceWriter.pixelOffset(col, row);
                        PixelMath.addPixel(sourceBufferValue, paletteCopy, pixelOffset,
                                (sourceReader.getByte(pixelOffset + 2) & 0xFF) * 4);
                    }
                }
            } else {
                for (int row = 0; row < height; row++) {
                    for (int col = 0; col < width; col++) {
                        int pixelOffset = sourceWriter.pixelOffset(col, row);
                        BufferCopier.copy(paletteCopy, (sourceReader.getByte(pixelOffset + 2) & 0xFFL) * 4L,
                                sourceReader, pixelOffset, 4L);
                    }
                }
            }
        } else if (sourceBufferValue != null && paletteBufferValue != null) {
            for (int row = 0; row < height; row++) {
                for (int col = 0; col < width; col++) {
                    int pixelOffset = sourceWriter.pixelOffset(col, row);
                    PixelMath.addPixel(sourceBufferValue, paletteBufferValue, pixelOffset,
                            paletteWriter.pixelOffset(sourceBufferValue[pixelOffset + 2] & 0xFF, 0));
                }
            }
        } else {
            for (int row = 0; row < height; row++) {
                for (int col = 0; col < width; col++) {
                    int pixelOffset = sourceWriter.pixelOffset(col, row);
                    BufferCopier.copy(paletteReader, paletteWriter.pixelOffset(sourceReader.getByte(pixelOffset + 2) & 0xFF, 0),
                            sourceReader, pixelOffset, 4L);
                }
            }
        }
    }

    /**
     * Each entry in layer 3 covers a square tile with a side of 1 << bits pixels. For example,
     * with bits 2, pixel (9, 5) reads tile (2, 1). The entry's bytes scale the pixel's bytes
     * through scaleByte.
     */
    private void applyCrossColor() {
        DecoderLayer pixelStage = this.stages[0];
        DecoderLayer colorStage = this.stages[3];
        byte[] pixel = new byte[4];
        byte[] color = new byte[4];
        BitReader sourceChannel = pixelStage.pixels().channels()[0];
        BitReader colorChannel = colorStage.pixels().channels()[0];
        byte[] pixelBuffer = ChannelHelper.toBytes(new BitReader[]{sourceChannel});
        byte[] colorBuffer = ChannelHelper.toBytes(new BitReader[]{colorChannel});
        int width = pixelStage.pixels().width();
        int height = pixelStage.pixels().height();

        if (pixelBuffer != null && colorBuffer != null) {
            for (int row = 0; row < height; row++) {
                for (int col = 0; col < width; col++) {
                    int colorX = col >> colorStage.bits();
                    int colorY = row >> colorStage.bits();
                    getPixelFromBuffer(colorStage.pixels(), colorBuffer, colorX, colorY, color);
                    getPixelFromBuffer(pixelStage.pixels(), pixelBuffer, col, row, pixel);

                    // Byte 1 gets the scaled product of multiplier byte 3 and byte 2. It is
                    // updated first because the next line scales the new byte 1 value.
                    pixel[1] = (byte) ((pixel[1] & 0xFF) + (scaleByte(color[3], pixel[2]) & 0xFF));
                    pixel[3] = (byte) ((pixel[3] & 0xFF) + (scaleByte(color[2], pixel[2]) + scaleByte(color[1], pixel[1]) & 0xFF));
                    copyPixelToBuffer(pixelStage.pixels(), pixelBuffer, col, row, pixel);
                }
            }
        } else {
            // Same arithmetic as the byte-array branch above, but it reads and writes through the
            // channel reader when no backing array is available.
            for (int row = 0; row < height; row++) {
                for (int col = 0; col < width; col++) {
                    int colorX = col >> colorStage.bits();
                    int colorY = row >> colorStage.bits();
                    getPixel(colorStage.pixels(), colorX, colorY, color);
                    getPixel(pixelStage.pixels(), col, row, pixel);
                    pixel[1] = (byte) ((pixel[1] & 0xFF) + (scaleByte(color[3], pixel[2]) & 0xFF));
                    pixel[3] = (byte) ((pixel[3] & 0xFF) + (scaleByte(color[2], pixel[2]) + scaleByte(color[1], pixel[1]) & 0xFF));
                    setPixel(pixelStage.pixels(), col, row, pixel);
                }
            }
        }
    }

    /**
     * Pixels are visited in raster order, so the left and upper neighbours that a prediction uses
     * have already been restored.
     */
    private void applyPredictor() {
        DecoderLayer pixelStage = this.stages[0];
        DecoderLayer predictorStage = this.stages[2];
        BitReader sourceChannel = pixelStage.pixels().channels()[0];
        byte[] pixelBuffer = ChannelHelper.toBytes(new BitReader[]{sourceChannel});
        int width = pixelStage.pixels().width();
        int height = pixelStage.pixels().height();

        if (pixelBuffer != null) {
            for (int row = 0; row < height; row++) {
                for (int col = 0; col < width; col++) {
                    int predictorX = col >> predictorStage.bits();
                    int predictorY = row >> predictorStage.bits();
                    // The mode is byte 2 of the predictor tile covering this pixel. The edges
                    // override it: the top-left pixel uses mode 0, the rest of column 0 uses mode
                    // 2 (up) and the rest of row 0 uses mode 1 (left).
                    int mode = getChannel(predictorStage.pixels(), predictorX, predictorY, 2);
                    if (col == 0) {
                        mode = row == 0 ? 0 : 2;
                    } else if (row == 0) {
                        mode = 1;
                    }

                    // Only modes 0 to 13 exist in applyPredictorMode, so any larger tile value
                    // stops decoding with an exception.
                    if (mode > 13) {
                        throw new BitmapException("Error apply predictor transform: incorrect mode");
                    }

                    predictAndAddFromBuffer(pixelStage.pixels(), pixelBuffer, mode, col, row);
                }
            }
        } else {
            for (int row = 0; row < height; row++) {
                for (int col = 0; col < width; col++) {
                    int predictorX = col >> predictorStage.bits();
                    int predictorY = row >> predictorStage.bits();
                    int mode = getChannel(predictorStage.pixels(), predictorX, predictorY, 2);
                    if (col == 0) {
                        mode = row == 0 ? 0 : 2;
                    } else if (row == 0) {
                        mode = 1;
                    }

                    if (mode > 13) {
                        throw new BitmapException("Error apply predictor transform: incorrect mode");
                    }

                    predictAndAdd(pixelStage.pixels(), mode, col, row);
                }
            }
        }
    }

    /**
     * Byte 2 of each pixel is added, modulo 256, to bytes 1 and 3. For example, byte 2 = 200 and
     * byte 1 = 100 leave byte 1 at 44.
     */
    private void inverseSubtractGreen() {
        DecoderLayer layer = this.stages[0];
        BitReader channel = layer.pixels().channels()[0];

        for (int row = 0; row < layer.pixels().height(); row++) {
            for (int col = 0; col < layer.pixels().width(); col++) {
                int offset = layer.pixels().pixelOffset(col, row);
                byte alpha = channel.getByte(offset + 2);
                channel.setByte(offset + 1, (byte) ((channel.getByte(offset + 1) & 0xFF) + (alpha & 0xFF)));
                channel.setByte(offset + 3, (byte) ((channel.getByte(offset + 3) & 0xFF) + (alpha & 0xFF)));
            }
        }
    }

    /**
     * Consumes 8 bits and compares them with a fixed marker value.
     */
    private boolean hasSignature() {
        return this.bitReader.readBits(8) == 47;
    }

    /**
     * Integer division truncates toward zero. For example, current 100 and previous 105 give 100 +
     * (-5 / 2) = 98 before ArithmeticUtils.toByte converts it.
     */
    private static byte clampHalfDelta(int current, int previous) {
        return ArithmeticUtils.toByte((double) (current + ((current - previous) / 2)));
    }

    /**
     * Computes left + up - upLeft, for example 200 + 100 - 50 = 250, before ArithmeticUtils.toByte
     * converts it.
     */
    private static byte clampGradient(int left, int top, int topLeft) {
        return ArithmeticUtils.toByte((double) left + top - topLeft);
    }

    /**
     * The hash keeps the low 32 bits of the product and then its top cacheBits bits. For example,
     * with cacheBits 4 the shift is 28, which always gives an index from 0 to 15 within the
     * allocated cache.
     */
    private static void addToColorCache(DecoderLayer layer, int argb) {
        long hash = 506832829L * argb;
        long index = 0xFFFFFFFFL & hash;
        index >>= 32 - layer.cacheBits();
        layer.colorCache()[(int) index] = argb;
    }

    /**
     * Without a tile map (bits 0), every pixel uses group 0. Otherwise bytes 1 and 2 of the
     * covering tile form a 16-bit group number: high 1 and low 4 give 260.
     */
    private PrefixCode[] selectHuffmanGroup(DecoderLayer context, int x, int y) {
        DecoderLayer metadata = this.stages[1];
        int groupIndex = 0;
        if (metadata.bits() > 0) {
            int metadataX = x >> metadata.bits();
            int metadataY = y >> metadata.bits();
            int high = getChannel(metadata.pixels(), metadataX, metadataY, 1);
            int low = getChannel(metadata.pixels(), metadataX, metadataY, 2);
            groupIndex = (high << 8) | low;
        }
        return context.huffmanGroups()[groupIndex];
    }

    /**
     * A negative offset makes the channel read as 0 instead of indexing the buffer.
     */
    private static int getChannel(StreamWriter2 pixels, int x, int y, int channelIndex) {
        int offset = pixels.pixelOffset(x, y) + channelIndex;
        if (offset < 0) {
            return 0;
        }
        return pixels.channels()[0].getByte(offset) & 0xFF;
    }

    /**
     * All five layers share this one BitStream, so every sub-image decode continues where the
     * previous read stopped.
     */
    private void initialize(BitStream reader, ByteArrayBlock headerData) {
        this.bitReader = reader;
        this.header = headerData;
        for (int i = 0; i < this.stages.length; i++) {
            this.stages[i] = new DecoderLayer(this.bitReader);
            this.stages[i].setLayerIndex(i);
            this.stages[i].setPixels(new StreamWriter2(this.options));
        }
    }

    /**
     * The bytes are widened to unsigned and summed before the shift, because + binds tighter than
     * >>. For example, 200 and 100 average to 150, and 255 and 255 stay 255 without overflow.
     */
    private static byte averageBytes(byte left, byte right) {
        return (byte) ((left & 0xFF) + (right & 0xFF) >> 1);
    }

    private static void averagePixels(byte[] left, byte[] right, byte[] target) {
        for (int i = 0; i < 4; i++) {
            target[i] = averageBytes(left[i], right[i]);
        }
    }

    /**
     * Fills target with the prediction for one pixel from its four neighbours. Each neighbour is a
     * four-byte array, and unknown modes leave target as zeros.
     */
    private static void applyPredictorMode(int mode, byte[] target, byte[] left, byte[] upLeft, byte[] up, byte[] upRight) {
        switch (mode) {
            case 0:
                // Mode 0 predicts byte 0 as 0xFF and the other bytes as 0.
                target[0] = -1;
                target[1] = 0;
                target[2] = 0;
                target[3] = 0;
                break;
            case 1:
                PixelMath.copy(target, left);
                break;
            case 2:
                PixelMath.copy(target, up);
                break;
            case 3:
                PixelMath.copy(target, upRight);
                break;
            case 4:
                PixelMath.copy(target, upLeft);
                break;
            case 5:
                // Mode 5 averages the left and upper-right neighbours first, then averages that
                // result with up.
                target[0] = averageBytes(averageBytes(left[0], upRight[0]), up[0]);
                target[1] = averageBytes(averageBytes(left[1], upRight[1]), up[1]);
                target[2] = averageBytes(averageBytes(left[2], upRight[2]), up[2]);
                target[3] = averageBytes(averageBytes(left[3], upRight[3]), up[3]);
                break;
            case 6:
                averagePixels(left, upLeft, target);
                break;
            case 7:
                averagePixels(left, up, target);
                break;
            case 8:
                averagePixels(upLeft, up, target);
                break;
            case 9:
                averagePixels(up, upRight, target);
                break;
            case 10:
                // Mode 10 averages the left pair and the upper pair separately, then averages the
                // two results.
                target[0] = averageBytes(averageBytes(left[0], upLeft[0]), averageBytes(up[0], upRight[0]));
                target[1] = averageBytes(averageBytes(left[1], upLeft[1]), averageBytes(up[1], upRight[1]));
                target[2] = averageBytes(averageBytes(left[2], upLeft[2]), averageBytes(up[2], upRight[2]));
                target[3] = averageBytes(averageBytes(left[3], upLeft[3]), averageBytes(up[3], upRight[3]));
                break;
            case 11:
                // Mode 11 copies whichever of left or up lies closer to the gradient estimate; see
                // selectPredictor.
                PixelMath.copy(target, selectPredictor(left, up, upLeft));
                break;
            case 12:
                target[0] = clampGradient(left[0] & 0xFF, up[0] & 0xFF, upLeft[0] & 0xFF);
                target[1] = clampGradient(left[1] & 0xFF, up[1] & 0xFF, upLeft[1] & 0xFF);
                target[2] = clampGradient(left[2] & 0xFF, up[2] & 0xFF, upLeft[2] & 0xFF);
                target[3] = clampGradient(left[3] & 0xFF, up[3] & 0xFF, upLeft[3] & 0xFF);
                break;
            case 13:
                // Mode 13 averages left and up, then moves that average away from upLeft by half
                // their difference, via clampHalfDelta.
                target[0] = clampHalfDelta(averageBytes(left[0], up[0]) & 0xFF, upLeft[0] & 0xFF);
                target[1] = clampHalfDelta(averageBytes(left[1], up[1]) & 0xFF, upLeft[1] & 0xFF);
                target[2] = clampHalfDelta(averageBytes(left[2], up[2]) & 0xFF, upLeft[2] & 0xFF);
                target[3] = clampHalfDelta(averageBytes(left[3], up[3]) & 0xFF, upLeft[3] & 0xFF);
                break;
            default:
                break;
        }
    }

    /**
     * Neighbours with a negative offset read as zeros. The predicted bytes are added to the stored
     * residual modulo 256, and the sum replaces the pixel.
     */
    private static void predictAndAdd(StreamWriter2 pixels, int mode, int x, int y) {
        byte[] left = getPixelBytes(pixels, x - 1, y);
        byte[] upLeft = getPixelBytes(pixels, x - 1, y - 1);
        byte[] up = getPixelBytes(pixels, x, y - 1);
        // For the last column, the upper-right slot takes the pixel at (0, y), the first pixel of
        // the current row.
        byte[] upRight = x == pixels.width() - 1 ? getPixelBytes(pixels, 0, y) : getPixelBytes(pixels, x + 1, y - 1);
        byte[] predicted = new byte[4];
        applyPredictorMode(mode, predicted, left, upLeft, up, upRight);

        byte[] pixel = getPixelBytes(pixels, x, y);
        pixel[0] = (byte) ((pixel[0] & 0xFF) + (predicted[0] & 0xFF));
        pixel[1] = (byte) ((pixel[1] & 0xFF) + (predicted[1] & 0xFF));
        pixel[2] = (byte) ((pixel[2] & 0xFF) + (predicted[2] & 0xFF));
        pixel[3] = (byte) ((pixel[3] & 0xFF) + (predicted[3] & 0xFF));
        setPixel(pixels, x, y, pixel);
    }

    /**
     * Same prediction as predictAndAdd, but it reads and writes the backing byte array directly.
     */
    private static void predictAndAddFromBuffer(StreamWriter2 pixels, byte[] buffer, int mode, int x, int y) {
        byte[] left = copyPixelFromBuffer(pixels, buffer, x - 1, y);
        byte[] upLeft = copyPixelFromBuffer(pixels, buffer, x - 1, y - 1);
        byte[] up = copyPixelFromBuffer(pixels, buffer, x, y - 1);
        byte[] upRight = x == pixels.width() - 1 ? copyPixelFromBuffer(pixels, buffer, 0, y) : copyPixelFromBuffer(pixels, buffer, x + 1, y - 1);
        byte[] predicted = new byte[4];
        applyPredictorMode(mode, predicted, left, upLeft, up, upRight);

        byte[] pixel = copyPixelFromBuffer(pixels, buffer, x, y);
        pixel[0] = (byte) ((pixel[0] & 0xFF) + (predicted[0] & 0xFF));
        pixel[1] = (byte) ((pixel[1] & 0xFF) + (predicted[1] & 0xFF));
        pixel[2] = (byte) ((pixel[2] & 0xFF) + (predicted[2] & 0xFF));
        pixel[3] = (byte) ((pixel[3] & 0xFF) + (predicted[3] & 0xFF));
        copyPixelToBuffer(pixels, buffer, x, y, pixel);
    }

    private void readTransformBits(TransformInfo transform) {
        // A 3-bit field plus 2 gives bits from 2 to 9, so a tile's side is 4 to 512 pixels. Tile
        // counts come from ArithmeticUtils.sumMinusOne of the image size and the tile side,
        // shifted right by bits.
        transform.setBits(this.bitReader.readBits(3) + 2);
        transform.setTileX(ArithmeticUtils.sumMinusOne(this.width, 1 << transform.bits()) >> transform.bits());
        transform.setTileY(ArithmeticUtils.sumMinusOne(this.height, 1 << transform.bits()) >> transform.bits());
    }

    private void readCrossColorTransform(TransformInfo transform) {
        this.readTransformBits(transform);
        // The multiplier sub-image is decoded here, straight after its header, because its bits
        // come before the main image in the stream.
        this.decodeSubImage(3, transform.tileX(), transform.tileY());
        this.stages[3].setBits(transform.bits());
    }

    private void readPredictorTransform(TransformInfo transform) {
        this.readTransformBits(transform);
        this.decodeSubImage(2, transform.tileX(), transform.tileY());
        this.stages[2].setBits(transform.bits());
    }

    /**
     * An 8-bit field plus 1 gives 1 to 256 colours. Smaller palettes pack more indices per byte:
     * up to 2 colours give bits 3, up to 4 give 2, up to 16 give 1 and more give 0.
     */
    private void readColorIndexing() {
        int colorCount = this.bitReader.readBits(8) + 1;
        int bits;
        if (colorCount <= 2) {
            bits = 3;
        } else if (colorCount <= 4) {
            bits = 2;
        } else if (colorCount <= 16) {
            bits = 1;
        } else {
            bits = 0;
        }

        this.decodeSubImage(4, colorCount, 1);
        DecoderLayer palette = this.stages[4];
        palette.setBits(bits);
        if (bits > 0) {
            // + binds tighter than >>, so this is (width + (1 << bits) - 1) >> bits. For example,
            // width 10 with bits 1 gives 11 >> 1 = 5 packed pixels.
            this.subsampledWidth = this.width + ((1 << bits) - 1) >> bits;
        }

        int width = palette.pixels().width();
        BitReader channel = palette.pixels().channels()[0];
        // Entries after the first are stored as differences from the previous entry. Adding the
        // byte four positions back rebuilds the same byte of the previous, already rebuilt entry,
        // so the loop is a running sum per byte.
        for (int i = 4; i < width * 4; i++) {
            channel.setByte(i, (byte) ((channel.getByte(i) & 0xFF) + (channel.getByte(i - 4) & 0xFF)));
        }
    }

    /**
     * Writes zeros into target when the offset is negative, so out-of-image neighbours read as
     * all-zero pixels.
     */
    private static void getPixel(StreamWriter2 pixels, int x, int y, byte[] target) {
        int offset = pixels.pixelOffset(x, y);
        if (offset < 0) {
            for (int i = 0; i < 4; i++) {
                target[i] = 0;
            }
            return;
        }

        BitReader channel = pixels.channels()[0];
        for (int i = 0; i < 4; i++) {
            target[i] = channel.getByte(offset + i);
        }
    }

    private static void getPixelFromBuffer(StreamWriter2 pixels, byte[] buffer, int x, int y, byte[] target) {
        int offset = pixels.pixelOffset(x, y);
        if (offset < 0) {
            for (int i = 0; i < 4; i++) {
                target[i] = 0;
            }
        } else {
            System.arraycopy(buffer, offset, target, 0, 4);
        }
    }

    private static byte[] getPixelBytes(StreamWriter2 pixels, int x, int y) {
        byte[] pixel = new byte[4];
        int offset = pixels.pixelOffset(x, y);
        if (offset < 0) {
            return pixel;
        }

        for (int i = 0; i < 4; i++) {
            pixel[i] = pixels.channels()[0].getByte(offset + i);
        }
        return pixel;
    }

    private static byte[] copyPixelFromBuffer(StreamWriter2 pixels, byte[] buffer, int x, int y) {
        byte[] pixel = new byte[4];
        int offset = pixels.pixelOffset(x, y);
        if (offset < 0) {
            return pixel;
        }

        System.arraycopy(buffer, offset, pixel, 0, 4);
        return pixel;
    }

    /**
     * Picks the byte array when one exists and otherwise reads through the channel. decodeSubImage
     * uses it because its backing array may be null.
     */
    private static void getPixelOrBuffer(StreamWriter2 pixels, byte[] buffer, int x, int y, byte[] target) {
        int offset = pixels.pixelOffset(x, y);
        if (offset < 0) {
            for (int i = 0; i < 4; i++) {
                target[i] = 0;
            }
        } else if (buffer != null) {
            System.arraycopy(buffer, offset, target, 0, 4);
        } else {
            for (int i = 0; i < 4; i++) {
                target[i] = pixels.channels()[0].getByte(offset + i);
            }
        }
    }

    private static void setPixel(StreamWriter2 pixels, int x, int y, byte[] source) {
        int offset = pixels.pixelOffset(x, y);
        BitReader channel = pixels.channels()[0];
        for (int i = 0; i < 4; i++) {
            channel.setByte(offset + i, source[i]);
        }
    }

    private static void copyPixelToBuffer(StreamWriter2 pixels, byte[] buffer, int x, int y, byte[] source) {
        System.arraycopy(source, 0, buffer, pixels.pixelOffset(x, y), 4);
    }

    /**
     * Writes to the byte array when one exists and otherwise through channel 0, matching
     * getPixelOrBuffer.
     */
    private static void storePixel(StreamWriter2 pixels, byte[] buffer, int x, int y, byte[] source) {
        int offset = pixels.pixelOffset(x, y);
        if (buffer != null) {
            System.arraycopy(source, 0, buffer, offset, 4);
        } else {
            BitReader channel = pixels.channels()[0];
            for (int i = 0; i < 4; i++) {
                channel.setByte(offset + i, source[i]);
            }
        }
    }

    /**
     * Estimates each byte as left + up - upLeft, then sums the absolute distances of that estimate
     * from left and from up. Left wins only when strictly closer, so a tie returns up.
     */
    private static byte[] selectPredictor(byte[] left, byte[] up, byte[] upLeft) {
        int predictGr = (left[0] & 0xFF) + (up[0] & 0xFF) - (upLeft[0] & 0xFF);
        int predictGg = (left[1] & 0xFF) + (up[1] & 0xFF) - (upLeft[1] & 0xFF);
        int predictGb = (left[2] & 0xFF) + (up[2] & 0xFF) - (upLeft[2] & 0xFF);
        int predictGa = (left[3] & 0xFF) + (up[3] & 0xFF) - (upLeft[3] & 0xFF);

        int leftDistance = MathUtils.abs(predictGr - (left[0] & 0xFF))
                + MathUtils.abs(predictGg - (left[1] & 0xFF))
                + MathUtils.abs(predictGb - (left[2] & 0xFF))
                + MathUtils.abs(predictGa - (left[3] & 0xFF));

        int upDistance = MathUtils.abs(predictGr - (up[0] & 0xFF))
                + MathUtils.abs(predictGg - (up[1] & 0xFF))
                + MathUtils.abs(predictGb - (up[2] & 0xFF))
                + MathUtils.abs(predictGa - (up[3] & 0xFF));
        return leftDistance < upDistance ? left : up;
    }

    /**
     * Decodes one layer, either the main image or a transform sub-image, from literals, backward
     * copies and colour-cache references. It reads its own cache header and prefix-code headers
     * first. The pixels are written in raster order at decodeWidth pixels per row.
     */
    private int decodeSubImage(int layerIndex, int requestedWidth, int requestedHeight) {
        DecoderLayer layer = this.stages[layerIndex];
        layer.setLayerIndex(layerIndex);
        // Every layer except a header-sized layer 0 takes the requested size.
        if (layerIndex != 0 || layer.flagValue() == 0) {
            layer.setSize(requestedWidth, requestedHeight);
        }

        // An optional colour cache follows: 4 bits giving 1 to 11, so 2 to 2048 entries. Zero or
        // more than 11 is rejected.
        if (this.bitReader.readBit()) {
            layer.setCacheBits(this.bitReader.readBits(4));
            if (layer.cacheBits() < 1 || layer.cacheBits() > 11) {
                throw new BitmapException("Error decode entropy coded image: incorrect cache");
            }
            layer.setColorCache(new int[1 << layer.cacheBits()]);
        } else {
            layer.setCacheBits(0);
        }

        layer.setGroupIndex(1);
        // Only layer 0 may have a tile map of code groups. Reading it here also decodes layer 1
        // recursively, and that recursive call reads no tile map of its own because its layerIndex
        // is 1.
        if (layerIndex == 0 && this.bitReader.readBit()) {
            this.decodeMetaPrefixCodes();
            layer.setGroupIndex(this.groupCount);
        }

        layer.setGroupCount(5);
        for (int group = 0; group < layer.groupCount(); group++) {
            PrefixCode[] huffmanGroup = layer.huffmanGroups()[group];
            // Each group has five codes. One bit per code chooses reset() or setLength() with that
            // code's default length, and code 0's length grows by the cache size, for example 16
            // more when cacheBits is 4.
            for (int codeIndex = 0; codeIndex < 5; codeIndex++) {
                int codeLength = DefaultCodes.codeLengths[codeIndex];
                if (codeIndex == 0 && layer.cacheBits() > 0) {
                    codeLength += 1 << layer.cacheBits();
                }
                if (this.bitReader.readBit()) {
                    huffmanGroup[codeIndex].reset();
                } else {
                    huffmanGroup[codeIndex].setLength(codeLength);
                }
            }
        }

        int decodeWidth = layer.pixels().width();
        // With packed palette indices, layer 0 holds only the packed width per row. The palette
        // step unpacks it later.
        if (layerIndex == 0 && this.subsampledWidth > 0) {
            decodeWidth = this.subsampledWidth;
        }

        int x = 0;
        int y = 0;
        byte[] pixel = new byte[4];
        byte[] pixelScratch = new byte[4];
        BitReader[] sourceChannels = new BitReader[]{layer.pixels().channels()[0]};
        byte[] sourceBuffer = ChannelHelper.toBytes(sourceChannels);
        BitReader sourceReader = sourceChannels[0];

        while (y < layer.pixels().height()) {
            PrefixCode[] huffmanGroup = this.selectHuffmanGroup(layer, x, y);
            int symbol = huffmanGroup[0].value();
            // Symbols below 256 are literals. Code 0 supplies byte 2, and codes 1, 2 and 3 supply
            // bytes 1, 3 and 0. Each literal also goes into the colour cache when one exists.
            if (symbol < 256) {
                pixelScratch[2] = (byte) symbol;
                pixelScratch[1] = (byte) huffmanGroup[1].value();
                pixelScratch[3] = (byte) huffmanGroup[2].value();
                pixelScratch[0] = (byte) huffmanGroup[3].value();
                storePixel(layer.pixels(), sourceBuffer, x, y, pixelScratch);
                if (layer.cacheBits() != 0) {
                    addToColorCache(layer, PixelMath.packArgb(pixelScratch));
                }
                x++;
                if (x == decodeWidth) {
                    x = 0;
                    y++;
                }
                continue;
            }

            // Symbols 256 to 279 start a backward copy. Length prefixes 0 to 3 mean 1 to 4 pixels;
            // larger ones add extra bits. For example, prefix 5 gives extraBits 1 and base (2 + 1)
            // << 1 = 6, so the length is 7 or 8.
            if (symbol < 256 + 24) {
                int copyLength;
                int lengthSymbol = symbol - 256;
                if (lengthSymbol < 4) {
                    copyLength = lengthSymbol + 1;
                } else {
                    int extraBits = lengthSymbol - 2 >> 1;
                    copyLength = (2 + (lengthSymbol & 1) << extraBits) + this.bitReader.readBits(extraBits) + 1;
                }

                int distanceSymbol = huffmanGroup[4].value();
                // Only distance prefixes 0 to 39 are accepted; the conversion below uses the same
                // scheme as the length.
                if (distanceSymbol > 39) {
                    throw new BitmapException("Error decode entropy coded image: incorrect prefix code");
                }

                int distance;
                if (distanceSymbol < 4) {
                    distance = distanceSymbol + 1;
                } else {
                    int extraBits = distanceSymbol - 2 >> 1;
                    distance = (2 + (distanceSymbol & 1) << extraBits) + this.bitReader.readBits(extraBits) + 1;
                }

                // Distances up to 120 index ColorSpaceBlock.distanceMap for an (x, y) offset and
                // become x + y * decodeWidth, at least 1. Larger distances simply have 120
                // subtracted.
                if (distance <= 120) {
                    int prefix = ColorSpaceBlock.distanceMap[distance - 1][0]
                            + ColorSpaceBlock.distanceMap[distance - 1][1] * decodeWidth;
                    distance = ArithmeticUtils.max(1, prefix);
                } else {
                    distance -= 120;
                }

                // Turns the linear distance into source coordinates. For example, with decodeWidth
                // 10, x 3 and distance 25: 22 remains after leaving the row, two whole rows step
                // sourceY back twice, and the remaining 2 give sourceX 8 one more row up. That is
                // (y - 3) * 10 + 8, 25 pixels back.
                int sourceX;
                int sourceY = y;
                if (distance <= x) {
                    sourceX = x - distance;
                    distance = 0;
                } else {
                    sourceX = 0;
                    distance -= x;
                }

                for (; distance >= decodeWidth; distance -= decodeWidth) {
                    sourceY--;
                }

                if (distance > 0) {
                    sourceX = decodeWidth - distance;
                    sourceY--;
                }

                // Coordinates above or left of the image are raised to 0 before copying.
                int safeX = ArithmeticUtils.max(0, sourceX);
                int safeY = ArithmeticUtils.max(0, sourceY);
                // Copying one pixel at a time lets the source overlap the destination, so a short
                // distance repeats a pattern. Source and destination advance together and wrap at
                // decodeWidth, and the copy stops when either reaches the last row.
                for (int i = 0; i < copyLength; i++) {
                    // With a cache, each copied pixel is also hashed into it, so later cache
                    // symbols can refer to it.
                    if (layer.cacheBits() != 0) {
                        getPixelOrBuffer(layer.pixels(), sourceBuffer, safeX, safeY, pixel);
                        storePixel(layer.pixels(), sourceBuffer, x, y, pixel);
                        addToColorCache(layer, PixelMath.packArgb(pixel));
                    } else if (sourceBuffer != null) {
                        PixelMath.addPixel(sourceBuffer, sourceBuffer,
                                layer.pixels().pixelOffset(x, y),
                                layer.pixels().pixelOffset(safeX, safeY));
                    } else {
                        BufferCopier.copy(sourceReader, layer.pixels().pixelOffset(safeX, safeY),
                                sourceReader, layer.pixels().pixelOffset(x, y), 4L);
                    }

                    x++;
                    safeX++;
                    if (x == decodeWidth) {
                        x = 0;
                        y++;
                    }

                    if (safeX == decodeWidth) {
                        safeX = 0;
                        safeY++;
                    }

                    if (y == layer.pixels().height() || safeY == layer.pixels().height()) {
                        break;
                    }
                }
                continue;
            }

            // Symbols from 280 upward index the colour cache. A pixel taken from the cache is
            // written out but not inserted again.
            int cacheIndex = symbol - 256 - 24;
            if (layer.cacheBits() == 0) {
                throw new BitmapException("Error decode entropy coded image: color cache not found");
            }

            if (cacheIndex >= (1 << layer.cacheBits())) {
                return 0;
            }

            PixelMath.unpackArgb(pixelScratch, layer.colorCache()[cacheIndex]);
            storePixel(layer.pixels(), sourceBuffer, x, y, pixelScratch);
            x++;
            if (x == decodeWidth) {
                x = 0;
                y++;
            }
        }

        return 0;
    }

    /**
     * Decodes the layer 1 tile map, using the packed width when palette indices are packed. It
     * then scans every tile for the largest group number, which sets groupCount.
     */
    private int decodeMetaPrefixCodes() {
        int metadataWidth = this.width;
        if (this.subsampledWidth > 0) {
            metadataWidth = this.subsampledWidth;
        }

        // The tile side is 1 << bits, with bits from 2 to 9, as in readTransformBits.
        int metadataBits = this.bitReader.readBits(3) + 2;
        int status = this.decodeSubImage(1,
                ArithmeticUtils.sumMinusOne(metadataWidth, 1 << metadataBits) >> metadataBits,
                ArithmeticUtils.sumMinusOne(this.height, 1 << metadataBits) >> metadataBits);
        if (status < 0) {
            return status;
        }

        DecoderLayer metadata = this.stages[1];
        metadata.setBits(metadataBits);

        // Each tile's group number is built from bytes 1 and 2, as in selectHuffmanGroup. For
        // example, the largest value 2 makes groupCount 3.
        int maxGroup = 0;
        for (int row = 0; row < metadata.pixels().height(); row++) {
            for (int col = 0; col < metadata.pixels().width(); col++) {
                int high = getChannel(metadata.pixels(), col, row, 1);
                int low = getChannel(metadata.pixels(), col, row, 2);
                maxGroup = ArithmeticUtils.max(maxGroup, (high << 8) | low);
            }
        }

        this.groupCount = maxGroup + 1;
        return 0;
    }
}
