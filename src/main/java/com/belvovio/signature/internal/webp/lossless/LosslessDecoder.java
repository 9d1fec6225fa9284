/*
 * Decodes a WebP lossless bitstream into 4-byte pixels held in BlockPredictor buffers.
 * decodeImageWithBuffer reads the image size and a list of up to four transforms; each transform's
 * side image is decoded on the spot into one of five shared BlockState slots. It then decodes the
 * main entropy-coded image into slot 0 and undoes the transforms on it in reverse order.
 * decodeSubImage is the common engine for every slot: it handles Huffman groups chosen through the
 * meta prefix image in slot 1, literals, back-references and an optional color cache. outputPixels
 * instead fills channel 3 of a caller's predictor, either from raw rows or from a full decode,
 * then optionally unfilters it. Callers wanting the signature checked go through decodeIntoBuffer
 * or decodeToBuffer, which read that byte before any other data.
 */
package com.belvovio.signature.internal.webp.lossless;

import com.belvovio.signature.internal.common.engine.imaging.coreexceptions.CompressorException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BufferHelper;
import com.belvovio.signature.internal.c.a.i.internal.webp.BinaryConverter;
import com.belvovio.signature.internal.c.a.i.internal.webp.BitReader;
import com.belvovio.signature.internal.c.a.i.internal.webp.WebPHeaderInfo;
import com.belvovio.signature.internal.common.engine.imaging.internal.prediction.BlockPredictor;
import com.belvovio.signature.internal.common.engine.imaging.internal.prediction.DistanceTables;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.buffer2.ByteBuffer2;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.arrays2.ArrayUtils;
import com.belvovio.signature.internal.c.a.i.internal.huffman2.HuffmanDecoder;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * Nothing here resets subImageWidth or huffmanGroupCount between decodes, so their values carry
 * over to any later decode call on the same instance.
 */
public class LosslessDecoder {

    private final MemoryScope pixelFactory;
    /**
     * Five working images share one bit reader: slot 0 holds the main pixels, 1 the meta prefix
     * image mapping blocks to Huffman groups, 2 predictor modes, 3 cross-color multipliers and 4
     * the palette. Each slot's depth holds the block-size bits used to map pixel coordinates into
     * it.
     */
    private final BlockState[] encodedImages = new BlockState[5];
    private BitReader bitReader;
    private int height;
    private int width;
    private WebPHeaderInfo header;
    /**
     * Number of Huffman code groups for the main image: one more than the largest group index
     * found in the meta prefix image.
     */
    private int huffmanGroupCount;
    /**
     * Packed row width in pixels when color indexing packs several indices per pixel, equal to
     * ceil(width / 2^bits); zero means rows use the full width.
     */
    private int subImageWidth;
    /**
     * Up to four transforms in stream order. Left holds the 2-bit type; for types 0 and 1, top
     * holds the block bits, and right and bottom hold the sub-image size.
     */
    private Region2[] transforms;

    /**
     * Wraps the stream in a new BitReader. Both constructors end in initialize, so the five slots
     * exist before any decode call.
     */
    public LosslessDecoder(Stream stream, WebPHeaderInfo header, MemoryScope pixelFactory) {
        this.pixelFactory = pixelFactory;
        initialize(new BitReader(stream), header);
    }

    /**
     * Reuses the caller's BitReader, so decoding continues from that reader's current bit
     * position.
     */
    public LosslessDecoder(BitReader bitReader, WebPHeaderInfo header, MemoryScope pixelFactory) {
        this.pixelFactory = pixelFactory;
        initialize(bitReader, header);
    }

    /**
     * Multiplies two signed bytes, then shifts arithmetically right by 5 and truncates to a byte;
     * for example 16 * 100 = 1600 gives 50, and -32 * 64 = -2048 gives -64.
     */
    public static byte multiplyShift(byte a, byte b) {
        return (byte) ((a * b) >> 5);
    }

    /**
     * Decodes without a caller-supplied predictor, keeping slot 0's own buffer; no signature byte
     * is read here.
     */
    public final void decodeImage() {
        decodeImageWithBuffer((BlockPredictor) null);
    }

    public final void decodeImageWithBuffer(BlockPredictor predictor) {
        WebPHeaderInfo hdr = this.header;
        BitReader reader = this.bitReader;

        // An alpha stream not marked lossless carries no size fields, so the header supplies them.
        // Otherwise width and height are stored minus one in 14 bits each (1..16384), followed by
        // 1 bit and 3 bits that are read and ignored.
        if (hdr.getAlpha() && !hdr.getLossless()) {
            this.width = hdr.getWidth();
            this.height = hdr.getHeight();
        } else {
            this.width = reader.readBitsNoPeek(14) + 1;
            this.height = reader.readBitsNoPeek(14) + 1;
            reader.readBitNoPeek();
            reader.readBitsNoPeek(3);
        }

        // A fresh array is made on each call. Each set presence bit announces one more transform,
        // and a fifth one raises CompressorException.
        this.transforms = new Region2[4];
        int transformCount = 0;

        while (this.bitReader.readBitNoPeek()) {
            if (transformCount >= this.transforms.length) {
                throw new CompressorException("Error decoding image: incorrect number of transforms");
            }

            this.transforms[transformCount] = new Region2();
            this.transforms[transformCount].setLeft(this.bitReader.readBitsNoPeek(2));

            // Types 0, 1 and 3 carry side data that is read at once, because the next presence bit
            // and the main image follow it in the stream; type 2 carries none.
            switch (this.transforms[transformCount].getLeft()) {
                case 0:
                    this.readPredictorTransform(this.transforms[transformCount]);
                    break;
                case 1:
                    this.readCrossColorTransform(this.transforms[transformCount]);
                    break;
                case 3:
                    this.readColorIndexing();
                    break;
                default:
                    break;
            }

            transformCount++;
        }

        BlockState base = this.encodedImages[0];

        // A supplied predictor replaces slot 0's buffer before that buffer is sized to the image.
        if (predictor != null) {
            base.setPredictor(predictor);
        }

        base.predictAt(this.width, this.height);

        if (this.header.getAlpha()) {
            // A non-zero width field makes decodeSubImage skip its own predictAt call for slot 0.
            this.encodedImages[0].setWidth(1);
        }

        // The main image arrives as transformed values; the loop below turns them back into pixels
        // in place.
        decodeSubImage(0, this.width, this.height);

        // Transforms are undone in reverse order of reading
        for (int t = transformCount - 1; t >= 0; t--) {
            // Each undo step rewrites slot 0 in place, reading the side image that its read step
            // stored in slot 2, 3 or 4.
            switch (this.transforms[t].getLeft()) {
                case 0:
                    this.applyPredictorTransform();
                    break;
                case 1:
                    this.applyColorTransform();
                    break;
                case 2:
                    this.applySubtractGreen();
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
     * Returns null on a wrong signature without decoding further. Otherwise it decodes into the
     * given predictor, or into slot 0's own when the argument is null, and returns slot 0's
     * predictor.
     */
    public final BlockPredictor decodeIntoBuffer(BlockPredictor predictor) {
        if (!checkSignature()) {
            return null;
        }

        this.decodeImageWithBuffer(predictor);
        return this.encodedImages[0].getPredictor();
    }

    /**
     * Same as decodeIntoBuffer with no predictor supplied.
     */
    public final BlockPredictor decodeToBuffer() {
        if (!checkSignature()) {
            return null;
        }

        this.decodeImageWithBuffer((BlockPredictor) null);
        return this.encodedImages[0].getPredictor();
    }

    /**
     * Fills channel 3 of the given predictor, writing row r at offset r * strides[3], by the
     * header's compression type; other types leave the plane as it is. The method returns 0 in
     * every case.
     */
    public final int outputPixels(BlockPredictor predictor) {
        switch (this.header.getCompressionType()) {
            case 0: {
                ByteAccessor[] channels = predictor.getChannels();
                int[] strides = predictor.getStrides();
                int rowCount = predictor.getHeight();
                int rowBytes = predictor.getWidth();

                for (int i = 0; i < rowCount; i++) {
                    // Type 0 stores the plane uncompressed, width bytes per row, copied straight
                    // from the bit reader.
                    byte[] bytes = this.bitReader.readBytes(rowBytes);
                    ByteBuffer2.copyFromBytes(bytes, 0, channels[3], (long) i * strides[3], bytes.length);
                }
                break;
            }
            case 1: {
                // Type 1 runs a full lossless decode with no signature check. Byte 2 of each
                // decoded 4-byte pixel becomes one plane byte: src starts at +2 and steps by 4.
                this.decodeImage();
                BlockPredictor decoded = this.encodedImages[0].getPredictor();
                int rowCount = predictor.getHeight();
                int[] strides = predictor.getStrides();
                ByteAccessor source = decoded.getChannels()[0];
                int colCount = predictor.getWidth();

                for (int row = 0; row < rowCount; row++) {
                    int src = decoded.getIndex(0, row) + 2;
                    int dst = strides[3] * row;
                    for (int col = 0; col < colCount; col++) {
                        predictor.getChannels()[3].setByte(dst, source.getByte(src));
                        dst++;
                        src += 4;
                    }
                }
                break;
            }
            default:
                break;
        }

        // A non-zero color mode means the plane holds filter residuals, which applyPredictors adds
        // back in place.
        if (this.header.getColorMode() != 0) {
            this.applyPredictors(predictor);
        }

        return 0;
    }

    /**
     * Undoes a filter on channel 3 in place, taking row 0 to start at index 0. Row 0 is rebuilt
     * left to right from index 1, and column 0 top to bottom, each value adding the neighbour
     * already rebuilt. The remaining pixels use the color mode below.
     */
    public final void applyPredictors(BlockPredictor predictor) {
        int index = 1;

        for (int i = 1; i < predictor.getWidth(); i++) {
            predictor.getChannels()[3].setByte(index, (byte) ((predictor.getChannels()[3].getByte(index) & 0xFF) + (predictor.getChannels()[3].getByte(index - 1) & 0xFF)));
            index++;
        }

        int stride = predictor.getStrides()[3];

        for (int i = 1; i < predictor.getHeight(); i++) {
            predictor.getChannels()[3].setByte(stride, (byte) ((predictor.getChannels()[3].getByte(stride) & 0xFF) + (predictor.getChannels()[3].getByte(stride - predictor.getStrides()[3]) & 0xFF)));
            stride += predictor.getStrides()[3];
        }

        // Mode 1 adds the left byte and mode 2 the top byte. Mode 3 adds left + top - topLeft
        // through toClampedByte; for example 100 + 120 - 90 = 130 is added to the residual modulo
        // 256.
        switch (this.header.getColorMode()) {
            case 1:
                for (int y = 1; y < predictor.getHeight(); y++) {
                    int pos = (y * predictor.getStrides()[3]) + 1;
                    for (int x = 1; x < predictor.getWidth(); x++) {
                        predictor.getChannels()[3].setByte(pos, (byte) ((predictor.getChannels()[3].getByte(pos) & 0xFF) + (predictor.getChannels()[3].getByte(pos - 1) & 0xFF)));
                        pos++;
                    }
                }
                break;
            case 2:
                for (int y = 1; y < predictor.getHeight(); y++) {
                    int pos = (y * predictor.getStrides()[3]) + 1;
                    for (int x = 1; x < predictor.getWidth(); x++) {
                        predictor.getChannels()[3].setByte(pos, (byte) ((predictor.getChannels()[3].getByte(pos) & 0xFF) + (predictor.getChannels()[3].getByte(pos - predictor.getStrides()[3]) & 0xFF)));
                        pos++;
                    }
                }
                break;
            case 3:
                for (int y = 1; y < predictor.getHeight(); y++) {
                    int pos = (y * predictor.getStrides()[3]) + 1;
                    for (int x = 1; x < predictor.getWidth(); x++) {
                        predictor.getChannels()[3].setByte(pos, (byte) ((predictor.getChannels()[3].getByte(pos) & 0xFF) + (BinaryConverter.toClampedByte((predictor.getChannels()[3].getByte(pos - 1) & 0xFF) + (predictor.getChannels()[3].getByte(pos - predictor.getStrides()[3]) & 0xFF) - (predictor.getChannels()[3].getByte(pos - predictor.getStrides()[3] - 1) & 0xFF)) & 0xFF)));
                        pos++;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Replaces each main pixel with the palette entry indexed by its byte 2. When palette depth is
     * above zero, packed indices are first spread out to one per pixel.
     */
    private void applyColorIndexing() {
        BlockState main = this.encodedImages[0];
        BlockState palette = this.encodedImages[4];

        ByteAccessor mainChannel = main.getPredictor().getChannels()[0];
        ByteAccessor paletteChannel = palette.getPredictor().getChannels()[0];

        ByteAccessor[] mainArr = new ByteAccessor[]{mainChannel};
        byte[] mainBytes = BufferHelper.extractByteArray(mainArr);
        ByteAccessor mainAccess = mainArr[0];

        ByteAccessor[] paletteArr = new ByteAccessor[]{paletteChannel};
        byte[] paletteBytes = BufferHelper.extractByteArray(paletteArr);
        ByteAccessor paletteAccess = paletteArr[0];

        BlockPredictor mainPred = main.getPredictor();
        BlockPredictor palettePred = palette.getPredictor();

        int rows = mainPred.getHeight();
        int cols = mainPred.getWidth();

        // Several palette indices are packed into one pixel; unpack them first
        if (palette.getDepth() > 0) {
            // bitsPerPixel = 8 >> depth: depth 1 gives 4-bit indices, 2 gives 2-bit and 3 gives
            // 1-bit, so 2^depth indices fill one byte.
            int bitsPerPixel = 8 >> palette.getDepth();
            int rowBytes = main.getPredictor().getStrides()[0];
            // Each row is copied to rowBuffer first, so writing unpacked indices back into that
            // row cannot overwrite packed bytes not yet read.
            byte[] rowBuffer = new byte[rowBytes];
            MemoryStream stream = new MemoryStream(rowBuffer);
            try {
                if (mainBytes != null) {
                    for (int row = 0; row < rows; row++) {
                        System.arraycopy(mainBytes, main.getPredictor().getIndex(0, row), rowBuffer, 0, rowBytes);
                        stream.seek(0L, 0);
                        BitReader rowReader = new BitReader(stream);
                        // Starting 16 bits in lands on byte 2 of the first packed pixel. After
                        // each byte's worth of indices, 24 more bits reach byte 2 of the next
                        // pixel (16 + 8 + 24 = 48 = 32 + 16).
                        rowReader.readBitArray(16);
                        int groupCount = 0;

                        for (int col = 0; col < cols; col++) {
                            // The index for column col goes into byte 2 of that column's pixel,
                            // where the lookup below reads it.
                            mainBytes[mainPred.getIndex(col, row) + 2] = (byte) rowReader.readBitsNoPeek(bitsPerPixel);
                            groupCount++;
                            if (groupCount == (1 << palette.getDepth())) {
                                rowReader.readBitArray(24);
                                groupCount = 0;
                            }
                        }
                    }
                } else {
                    for (int row = 0; row < rows; row++) {
                        // Same unpacking as above, going through the accessor because the channel
                        // exposes no backing array.
                        ByteBuffer2.copyToBytes(mainAccess, main.getPredictor().getIndex(0, row), rowBuffer, 0L, rowBytes);
                        stream.seek(0L, 0);
                        BitReader rowReader = new BitReader(stream);
                        rowReader.readBitArray(16);
                        int groupCount = 0;

                        for (int col = 0; col < cols; col++) {
                            mainAccess.setByte(mainPred.getIndex(col, row) + 2, (byte) rowReader.readBitsNoPeek(bitsPerPixel));
                            groupCount++;
                            if (groupCount == (1 << palette.getDepth())) {
                                rowReader.readBitArray(24);
                                groupCount = 0;
                            }
                        }
                    }
                }
            } finally {
                // The stream is disposed even when a read throws.
                stream.dispose();
            }
        }

        // Images over 300 pixels use a 1024-byte table (256 entries of 4 bytes) instead of bounds
        // checks. Every index 0..255 is then valid, and entries past the palette width stay zero.
        if ((rows * cols) > 300) {
            byte[] paletteCopy = new byte[1024];
            // Only the palette's own width * 4 bytes are copied into the table.
            int paletteBytesCount = palettePred.getWidth() * 4;

            if (paletteBytes != null) {
                System.arraycopy(paletteBytes, 0, paletteCopy, 0, paletteBytesCount);
            } else {
                ByteBuffer2.copyToBytes(paletteAccess, 0L, paletteCopy, 0L, paletteBytesCount);
            }

            if (mainBytes != null) {
                for (int y = 0; y < rows; y++) {
                    for (int x = 0; x < cols; x++) {
                        int index = mainPred.getIndex(x, y);
                        BinaryConverter.copy4Bytes(mainBytes, paletteCopy, index, (mainAccess.getByte(index + 2) & 0xFF) * 4);
                    }
                }
            } else {
                for (int y = 0; y < rows; y++) {
                    for (int x = 0; x < cols; x++) {
                        int index = mainPred.getIndex(x, y);
                        ByteBuffer2.copyFromBytes(paletteCopy, (mainAccess.getByte(index + 2) & 0xFF) * 4L, mainAccess, index, 4L);
                    }
                }
            }
        } else if (mainBytes != null && paletteBytes != null) {
            // Smaller images check each index against the palette width and write a zero pixel
            // when it is out of range, matching the zero-padded table.
            byte[] emptyPixel = new byte[4];
            int paletteWidth = palettePred.getWidth();
            for (int y = 0; y < rows; y++) {
                for (int x = 0; x < cols; x++) {
                    int index = mainPred.getIndex(x, y);
                    int paletteIndex = mainBytes[index + 2] & 0xFF;
                    if (paletteIndex < paletteWidth) {
                        BinaryConverter.copy4Bytes(mainBytes, paletteBytes, index, palettePred.getIndex(paletteIndex, 0));
                    } else {
                        BinaryConverter.copy4Bytes(mainBytes, emptyPixel, index, 0);
                    }
                }
            }
        } else {
            // Accessor path, used when either buffer lacks a backing array.
            byte[] emptyPixel = new byte[4];
            int paletteWidth = palettePred.getWidth();
            for (int y = 0; y < rows; y++) {
                for (int x = 0; x < cols; x++) {
                    int index = mainPred.getIndex(x, y);
                    int paletteIndex = mainAccess.getByte(index + 2) & 0xFF;
                    if (paletteIndex < paletteWidth) {
                        ByteBuffer2.copyRange(paletteAccess, palettePred.getIndex(paletteIndex, 0), mainAccess, index, 4L);
                    } else {
                        ByteBuffer2.copyFromBytes(emptyPixel, 0L, mainAccess, index, 4L);
                    }
                }
            }
        }
    }

    /**
     * Undoes the cross-color transform in place on slot 0, using multipliers from the slot 3 pixel
     * at (x >> depth, y >> depth). Byte 1 gains multiplyShift(mode byte 3, byte 2). Byte 3 then
     * gains multiplyShift(mode byte 2, byte 2) + multiplyShift(mode byte 1, byte 1), using byte 1
     * after its update, so the two statements must stay in this order.
     */
    private void applyColorTransform() {
        BlockState main = this.encodedImages[0];
        BlockState colorModes = this.encodedImages[3];

        byte[] pixel = new byte[4];
        byte[] modePixel = new byte[4];

        ByteAccessor mainChannel = main.getPredictor().getChannels()[0];
        ByteAccessor modeChannel = colorModes.getPredictor().getChannels()[0];

        byte[] mainBytes = BufferHelper.extractByteArray(new ByteAccessor[]{mainChannel});
        byte[] modeBytes = BufferHelper.extractByteArray(new ByteAccessor[]{modeChannel});

        int rows = main.getPredictor().getHeight();
        int cols = main.getPredictor().getWidth();

        // Backing arrays are indexed directly when both channels expose one; otherwise bytes go
        // through the accessors.
        if (mainBytes != null && modeBytes != null) {
            for (int y = 0; y < rows; y++) {
                for (int x = 0; x < cols; x++) {
                    int blockX = x >> colorModes.getDepth();
                    int blockY = y >> colorModes.getDepth();

                    readPixelFromBuffer(colorModes.getPredictor(), modeBytes, blockX, blockY, modePixel);
                    readPixelFromBuffer(main.getPredictor(), mainBytes, x, y, pixel);

                    pixel[1] = (byte) ((pixel[1] & 0xFF) + (multiplyShift(modePixel[3], pixel[2]) & 0xFF));
                    pixel[3] = (byte) ((pixel[3] & 0xFF) + ((byte) (multiplyShift(modePixel[2], pixel[2]) + multiplyShift(modePixel[1], pixel[1])) & 0xFF));

                    writePixelBytes(main.getPredictor(), mainBytes, x, y, pixel);
                }
            }
        } else {
            for (int y = 0; y < rows; y++) {
                for (int x = 0; x < cols; x++) {
                    int blockX = x >> colorModes.getDepth();
                    int blockY = y >> colorModes.getDepth();

                    readPixelInto(colorModes.getPredictor(), blockX, blockY, modePixel);
                    readPixelInto(main.getPredictor(), x, y, pixel);

                    pixel[1] = (byte) ((pixel[1] & 0xFF) + (multiplyShift(modePixel[3], pixel[2]) & 0xFF));
                    pixel[3] = (byte) ((pixel[3] & 0xFF) + ((byte) (multiplyShift(modePixel[2], pixel[2]) + multiplyShift(modePixel[1], pixel[1])) & 0xFF));

                    writePixel(main.getPredictor(), x, y, pixel);
                }
            }
        }
    }

    /**
     * Rebuilds pixels in row-major order, so the left, top and top-right neighbours a mode reads
     * are already final. Each block's mode is byte 2 of its slot 2 pixel.
     */
    private void applyPredictorTransform() {
        BlockState main = this.encodedImages[0];
        BlockState modes = this.encodedImages[2];

        ByteAccessor channel = main.getPredictor().getChannels()[0];
        byte[] bytes = BufferHelper.extractByteArray(new ByteAccessor[]{channel});

        int rows = main.getPredictor().getHeight();
        int cols = main.getPredictor().getWidth();

        if (bytes != null) {
            for (int row = 0; row < rows; row++) {
                for (int col = 0; col < cols; col++) {
                    int blockX = col >> modes.getDepth();
                    int blockY = row >> modes.getDepth();
                    int mode = getChannelValue(modes.getPredictor(), blockX, blockY, 2);

                    // Borders override the block mode: (0,0) uses mode 0, the rest of column 0
                    // uses top (mode 2), and the rest of row 0 uses left (mode 1).
                    if (col == 0) {
                        mode = (row == 0) ? 0 : 2;
                    } else if (row == 0) {
                        mode = 1;
                    }

                    // Only modes 0..13 exist; a larger byte stops decoding with
                    // CompressorException.
                    if (mode > 13) {
                        throw new CompressorException("Error applying predictor transform: incorrect mode");
                    }

                    applyPredictorAtBuffer(main.getPredictor(), bytes, mode, col, row);
                }
            }
        } else {
            for (int row = 0; row < rows; row++) {
                for (int col = 0; col < cols; col++) {
                    int blockX = col >> modes.getDepth();
                    int blockY = row >> modes.getDepth();
                    int mode = getChannelValue(modes.getPredictor(), blockX, blockY, 2);

                    if (col == 0) {
                        mode = (row == 0) ? 0 : 2;
                    } else if (row == 0) {
                        mode = 1;
                    }

                    if (mode > 13) {
                        throw new CompressorException("Error applying predictor transform: incorrect mode");
                    }

                    applyPredictorAt(main.getPredictor(), mode, col, row);
                }
            }
        }
    }

    /**
     * Adds byte 2 of each pixel to bytes 1 and 3 modulo 256; for example 200 + 100 gives 44.
     */
    private void applySubtractGreen() {
        BlockState main = this.encodedImages[0];
        ByteAccessor channel = main.getPredictor().getChannels()[0];

        for (int row = 0; row < main.getPredictor().getHeight(); row++) {
            for (int col = 0; col < main.getPredictor().getWidth(); col++) {
                int index = main.getPredictor().getIndex(col, row);
                byte green = channel.getByte(index + 2);
                channel.setByte(index + 1, (byte) ((channel.getByte(index + 1) & 0xFF) + (green & 0xFF)));
                channel.setByte(index + 3, (byte) ((channel.getByte(index + 3) & 0xFF) + (green & 0xFF)));
            }
        }
    }

    /**
     * Unsigned floor average, because + binds tighter than >>; for example 200 and 101 give 150.
     */
    private static byte average(byte a, byte b) {
        return (byte) ((a & 0xFF) + (b & 0xFF) >> 1);
    }

    /**
     * Per-byte average of two 4-byte pixels, written into out.
     */
    private static void averageBytes(byte[] a, byte[] b, byte[] out) {
        for (int i = 0; i < 4; i++) {
            out[i] = LosslessDecoder.average(a[i], b[i]);
        }
    }

    // The lossless bitstream starts with the signature byte 0x2F
    private boolean checkSignature() {
        // The byte is consumed whether or not it matches, so a failed check leaves the reader 8
        // bits further on.
        return this.bitReader.readBitsNoPeek(8) == 0x2F;
    }

    /**
     * Per-byte gradient left + top - topLeft. The result can leave 0..255 (250 + 20 - 10 = 260),
     * so it goes through toClampedByte.
     */
    private static byte predictGradient(int left, int top, int topLeft) {
        return ArrayUtils.toClampedByte((double) left + top - topLeft);
    }

    /**
     * Computes a + (a - b) / 2 with Java's truncating division. For example a = 100, b = 91 gives
     * 104, and a = 91, b = 100 gives 87.
     */
    private static byte predictAverage(int a, int b) {
        return ArrayUtils.toClampedByte((double) (a + (a - b) / 2));
    }

    // Multiplicative hash of the color selects its slot in the color cache
    private static void addToColorCache(BlockState state, int color) {
        // Keeps the low 32 bits of the product and shifts right by 32 - cacheBits, leaving its top
        // cacheBits bits. With 4 cache bits the index lies in 0..15, and a later color with the
        // same hash overwrites this one.
        long hashKey = (0xffffffffL & (0x1e35a7bdL * color)) >> (32 - state.getCount());
        state.getIndices()[(int) hashKey] = color;
    }

    /**
     * Reads one entropy-coded image into the given slot: an optional color cache, an optional meta
     * prefix image (slot 0 only), five Huffman codes per group, then a pixel stream of literals,
     * back-references and cache hits. Pixels are written row-major with rows blockWidth wide. The
     * method returns 0, including when it stops early.
     */
    private int decodeSubImage(int index, int imageWidth, int imageHeight) {
        BlockState state = this.encodedImages[index];
        // The slot's own index is stored through setStride.
        state.setStride(index);

        if (index != 0 || state.getWidth() == 0) {
            state.predictAt(imageWidth, imageHeight);
        }

        // Cache bits must lie in 1..11, giving an array of 2^bits entries; a count of 0 means no
        // cache.
        if (this.bitReader.readBitNoPeek()) {
            state.setCount(this.bitReader.readBitsNoPeek(4));

            if (state.getCount() < 1 || state.getCount() > 11) {
                throw new CompressorException("Error decoding entropy coded image: incorrect cache");
            }

            state.setIndices(new int[1 << state.getCount()]);
        } else {
            state.setCount(0);
        }

        // Here height counts Huffman groups: 1 unless the main image carries a meta prefix image.
        state.setHeight(1);

        // Only slot 0 may carry a meta prefix image; decoding it sets huffmanGroupCount and slot
        // 1's depth.
        if (index == 0 && this.bitReader.readBitNoPeek()) {
            this.decodeMetaPrefixImage();
            state.setHeight(this.huffmanGroupCount);
        }

        state.allocateBlocks(5);

        for (int group = 0; group < state.getHeight(); group++) {
            HuffmanDecoder[] decoders = state.getBlocks()[group];

            for (int k = 0; k < 5; k++) {
                // Code 0's count grows by the cache size, so cache symbols can follow its literal
                // and length symbols. A set bit selects readHeader; a clear bit selects
                // readCodeLengths with that count.
                int codeLength = DecoderConstants.FILTER_TABLE[k];

                if (k == 0 && state.getCount() > 0) {
                    codeLength += 1 << state.getCount();
                }

                if (this.bitReader.readBitNoPeek()) {
                    decoders[k].readHeader();
                } else {
                    decoders[k].readCodeLengths(codeLength);
                }
            }
        }

        int blockWidth = state.getPredictor().getWidth();

        // With packed color indexing the main image is decoded at the packed width, so its rows
        // wrap at subImageWidth rather than at the image width.
        if (index == 0 && this.subImageWidth > 0) {
            blockWidth = this.subImageWidth;
        }

        int x = 0;
        int y = 0;

        byte[] pixel = new byte[4];
        byte[] literal = new byte[4];

        ByteAccessor channel = state.getPredictor().getChannels()[0];
        ByteAccessor[] channelArr = new ByteAccessor[]{channel};
        // rawBytes is null when the channel has no backing array, and the helpers then go through
        // the accessor.
        byte[] rawBytes = BufferHelper.extractByteArray(channelArr);
        ByteAccessor channelAccess = channelArr[0];

        while (y < state.getPredictor().getHeight()) {
            // The group is looked up for every symbol, because the meta prefix block can change as
            // x and y advance.
            HuffmanDecoder[] groups = this.getHuffmanGroupAt(state, x, y);

            int symbol = groups[0].readSymbol();

            // Symbols below 256 begin a literal: that symbol fills byte 2, then codes 1, 2 and 3
            // fill bytes 1, 3 and 0.
            if (symbol < 256) {
                literal[2] = (byte) symbol;
                literal[1] = (byte) groups[1].readSymbol();
                literal[3] = (byte) groups[2].readSymbol();
                literal[0] = (byte) groups[3].readSymbol();

                writeToPixel(state.getPredictor(), rawBytes, x, y, literal);

                // Each literal enters the cache when one exists, so later cache symbols can refer
                // to it.
                if (state.getCount() != 0) {
                    addToColorCache(state, BinaryConverter.readUInt32BigEndian(literal));
                }

                if (++x == blockWidth) {
                    x = 0;
                    y++;
                }
            } else if (symbol < 256 + 24) {
                int lengthPrefix = symbol - 256;
                int length;

                // Prefixes 0..3 give lengths 1..4. Above that, extra = (prefix - 2) >> 1 bits
                // follow and length = ((2 + (prefix & 1)) << extra) + bits + 1; for example prefix
                // 5 reads 1 bit and gives 7 or 8.
                if (lengthPrefix < 4) {
                    length = lengthPrefix + 1;
                } else {
                    int extra = (lengthPrefix - 2) >> 1;
                    length = (2 + (lengthPrefix & 1) << extra) + this.bitReader.readBitsNoPeek(extra) + 1;
                }

                int distSymbol = groups[4].readSymbol();

                // Distance prefixes range 0..39 and are decoded by the same scheme as lengths.
                if (distSymbol > 39) {
                    throw new CompressorException("Error decoding entropy coded image: incorrect prefix code");
                }

                int dist;
                if (distSymbol < 4) {
                    dist = distSymbol + 1;
                } else {
                    int extra = (distSymbol - 2) >> 1;
                    dist = (2 + (distSymbol & 1) << extra) + this.bitReader.readBitsNoPeek(extra) + 1;
                }

                // The first 120 distance codes refer to nearby pixels by (dx, dy) offsets
                if (dist <= 120) {
                    // Each table row gives a column offset and a row count, folded into the linear
                    // distance col + row * blockWidth and kept at least 1. Codes above 120 are
                    // plain linear distances once 120 is subtracted.
                    dist = ArrayUtils.maxInt(1, DistanceTables.DISTANCE_MAP[dist - 1][0] + ((DistanceTables.DISTANCE_MAP[dist - 1][1]) * blockWidth));
                } else {
                    dist -= 120;
                }

                int curX = x;
                int curY = y;
                int srcX, srcY;
                int overflow;

                // Converts the linear distance back into a source position. With blockWidth 10 at
                // (3, 5) and distance 15, overflow 12 steps up one row leaving 2, then srcX = 8
                // one more row up: (8, 3), which is 53 - 15 = 38.
                if (dist <= x) {
                    srcX = curX - dist;
                    overflow = 0;
                } else {
                    srcX = 0;
                    overflow = dist - x;
                }

                while (overflow >= blockWidth) {
                    curY--;
                    overflow -= blockWidth;
                }

                if (overflow > 0) {
                    srcX = blockWidth - overflow;
                    curY--;
                }

                // A source before the image start is clamped to column 0 and row 0.
                int srcPosX = ArrayUtils.maxInt(0, srcX);
                int srcPosY = ArrayUtils.maxInt(0, curY);

                // Copying one pixel at a time lets a distance shorter than the length repeat the
                // pattern just written. With a cache, each pixel passes through the pixel buffer
                // so it can be hashed; otherwise the 4 bytes move directly.
                for (int n = 0; n < length; n++) {
                    if (state.getCount() != 0) {
                        LosslessDecoder.copyPixelFrom(state.getPredictor(), rawBytes, srcPosX, srcPosY, pixel);
                        LosslessDecoder.writeToPixel(state.getPredictor(), rawBytes, x, y, pixel);
                        addToColorCache(state, BinaryConverter.readUInt32BigEndian(pixel));
                    } else if (rawBytes != null) {
                        BinaryConverter.copy4Bytes(rawBytes, rawBytes, state.getPredictor().getIndex(x, y), state.getPredictor().getIndex(srcPosX, srcPosY));
                    } else {
                        ByteBuffer2.copyRange(channelAccess, state.getPredictor().getIndex(srcPosX, srcPosY), channelAccess, state.getPredictor().getIndex(x, y), 4L);
                    }

                    x++;
                    srcPosX++;

                    if (x == blockWidth) {
                        x = 0;
                        y++;
                    }

                    // The source cursor wraps rows the same way as the destination cursor.
                    if (srcPosX == blockWidth) {
                        srcPosX = 0;
                        srcPosY++;
                    }

                    // The copy stops as soon as either cursor passes the last row, so a length
                    // running past the image end is cut short.
                    if (y == state.getPredictor().getHeight() || srcPosY == state.getPredictor().getHeight()) {
                        break;
                    }
                }
            } else {
                // Remaining symbols, 280 and up, index the color cache.
                int cacheIndex = symbol - 256 - 24;

                if (state.getCount() == 0) {
                    throw new CompressorException("Error decoding entropy coded image: color cache not found");
                }

                // An index outside the cache ends this image's decode at once with result 0,
                // leaving the remaining pixels as they were.
                if (cacheIndex >= (1 << state.getCount())) {
                    return 0;
                }

                // The cached int is written out as 4 big-endian bytes. Unlike literals and copies,
                // a cache hit is not added back into the cache.
                BinaryConverter.writeInt32BigEndian(literal, state.getIndices()[cacheIndex]);

                LosslessDecoder.writeToPixel(state.getPredictor(), rawBytes, x, y, literal);

                if (++x == blockWidth) {
                    x = 0;
                    y++;
                }
            }
        }

        return 0;
    }

    /**
     * Reads 3 bits giving block bits 2..9, then decodes slot 1 at ceil(blockWidth / 2^bits) by
     * ceil(height / 2^bits); for example width 100 with bits 4 gives 7 columns. Each entry's group
     * index is byte 1 << 8 | byte 2, and the maximum plus one becomes huffmanGroupCount.
     */
    private int decodeMetaPrefixImage() {
        int blockWidth = this.width;
        if (subImageWidth > 0) {
            blockWidth = this.subImageWidth;
        }

        int bits = this.bitReader.readBitsNoPeek(3) + 2;

        int result = this.decodeSubImage(1, ArrayUtils.alignUp(blockWidth, 1 << bits) >> bits, ArrayUtils.alignUp(this.height, 1 << bits) >> bits);

        // A negative result from decodeSubImage is passed straight back.
        if (result < 0) {
            return result;
        }

        BlockState meta = this.encodedImages[1];
        // getHuffmanGroupAt uses this depth to map main-image pixels to meta blocks.
        meta.setDepth(bits);

        int groupIndex = 0;

        for (int y = 0; y < meta.getPredictor().getHeight(); y++) {
            for (int x = 0; x < meta.getPredictor().getWidth(); x++) {
                groupIndex = ArrayUtils.maxInt(groupIndex, (getChannelValue(meta.getPredictor(), x, y, 1) << 8) | getChannelValue(meta.getPredictor(), x, y, 2));
            }
        }

        this.huffmanGroupCount = groupIndex + 1;

        return 0;
    }

    /**
     * With a slot 1 depth above zero, the group index is byte 1 << 8 | byte 2 of the slot 1 entry
     * at (x >> depth, y >> depth); otherwise group 0's five codes are returned.
     */
    private HuffmanDecoder[] getHuffmanGroupAt(BlockState state, int x, int y) {
        BlockState meta = this.encodedImages[1];
        int index = 0;

        if (meta.getDepth() > 0) {
            int metaX = x >> meta.getDepth();
            int metaY = y >> meta.getDepth();
            index = (getChannelValue(meta.getPredictor(), metaX, metaY, 1) << 8) | getChannelValue(meta.getPredictor(), metaX, metaY, 2);
        }

        return state.getBlocks()[index];
    }

    /**
     * Fills out with the 4 bytes at (x, y) through the accessor, or with zeros when getIndex is
     * negative.
     */
    private static void readPixelInto(BlockPredictor predictor, int x, int y, byte[] out) {
        int index = predictor.getIndex(x, y);
        if (index < 0) {
            for (int i = 0; i < 4; i++) out[i] = 0;
        } else {
            ByteAccessor channel = predictor.getChannels()[0];
            for (int i = 0; i < 4; i++) out[i] = channel.getByte(index + i);
        }
    }

    /**
     * Same as readPixelInto, but copies from a backing array.
     */
    private static void readPixelFromBuffer(BlockPredictor predictor, byte[] src, int x, int y, byte[] out) {
        int index = predictor.getIndex(x, y);
        if (index < 0) {
            for (int i = 0; i < 4; i++) out[i] = 0;
        } else {
            System.arraycopy(src, index, out, 0, 4);
        }
    }

    /**
     * Returns a fresh 4-byte array, all zeros when getIndex is negative; predictor neighbours come
     * through here.
     */
    private static byte[] readPixel(BlockPredictor predictor, int x, int y) {
        byte[] pixel = new byte[4];
        int index = predictor.getIndex(x, y);

        if (index < 0) {
            return pixel;
        }

        for (int i = 0; i < 4; i++) {
            pixel[i] = predictor.getChannels()[0].getByte(index + i);
        }

        return pixel;
    }

    private static byte[] readPixelFromBytes(BlockPredictor predictor, byte[] src, int x, int y) {
        byte[] pixel = new byte[4];
        int index = predictor.getIndex(x, y);

        if (index < 0) {
            return pixel;
        }

        System.arraycopy(src, index, pixel, 0, 4);

        return pixel;
    }

    /**
     * Chooses array or accessor by whether src is null; back-reference copies that feed the cache
     * use it.
     */
    private static void copyPixelFrom(BlockPredictor predictor, byte[] src, int x, int y, byte[] out) {
        int index = predictor.getIndex(x, y);
        if (index < 0) {
            for (int i = 0; i < 4; i++) out[i] = 0;
        } else if (src != null) {
            System.arraycopy(src, index, out, 0, 4);
        } else {
            for (int i = 0; i < 4; i++) out[i] = predictor.getChannels()[0].getByte(index + i);
        }
    }

    /**
     * Reads one byte of the pixel at (x, y), at offset 1 or 2 in the callers, as 0..255; a
     * negative index gives 0.
     */
    private static int getChannelValue(BlockPredictor predictor, int x, int y, int offset) {
        int index = predictor.getIndex(x, y) + offset;

        if (index < 0) {
            return 0;
        }

        return predictor.getChannels()[0].getByte(index) & 0xFF;
    }

    /**
     * Mode 0 is the constant 0xFF,0,0,0, so it only shifts byte 0. Modes 1..4 copy one neighbour,
     * 5..10 average neighbours, 11 selects one, 12 takes a gradient and 13 averages then adjusts.
     * Any other mode leaves out as given, which is zeros from the callers.
     */
    private static void applyPredictorMode(int mode, byte[] out, byte[] left, byte[] topLeft, byte[] top, byte[] topRight) {
        switch (mode) {
            case 0:
                out[0] = (byte) 0xFF;
                out[1] = 0;
                out[2] = 0;
                out[3] = 0;
                break;
            case 1:
                BinaryConverter.copy4Bytes(out, left);
                break;
            case 2:
                BinaryConverter.copy4Bytes(out, top);
                break;
            case 3:
                BinaryConverter.copy4Bytes(out, topRight);
                break;
            case 4:
                BinaryConverter.copy4Bytes(out, topLeft);
                break;
            case 5:
                // Mode 5 averages top with the average of left and top-right.
                out[0] = average(average(left[0], topRight[0]), top[0]);
                out[1] = average(average(left[1], topRight[1]), top[1]);
                out[2] = average(average(left[2], topRight[2]), top[2]);
                out[3] = average(average(left[3], topRight[3]), top[3]);
                break;
            case 6:
                averageBytes(left, topLeft, out);
                break;
            case 7:
                averageBytes(left, top, out);
                break;
            case 8:
                averageBytes(topLeft, top, out);
                break;
            case 9:
                averageBytes(top, topRight, out);
                break;
            case 10:
                // Mode 10 averages the left/top-left average with the top/top-right average.
                out[0] = average(average(left[0], topLeft[0]), average(top[0], topRight[0]));
                out[1] = average(average(left[1], topLeft[1]), average(top[1], topRight[1]));
                out[2] = average(average(left[2], topLeft[2]), average(top[2], topRight[2]));
                out[3] = average(average(left[3], topLeft[3]), average(top[3], topRight[3]));
                break;
            case 11:
                // Called as selectPixel(left, top, topLeft), so the gradient estimate is left +
                // top - topLeft.
                BinaryConverter.copy4Bytes(out, selectPixel(left, top, topLeft));
                break;
            case 12:
                out[0] = predictGradient(left[0] & 0xFF, top[0] & 0xFF, topLeft[0] & 0xFF);
                out[1] = predictGradient(left[1] & 0xFF, top[1] & 0xFF, topLeft[1] & 0xFF);
                out[2] = predictGradient(left[2] & 0xFF, top[2] & 0xFF, topLeft[2] & 0xFF);
                out[3] = predictGradient(left[3] & 0xFF, top[3] & 0xFF, topLeft[3] & 0xFF);
                break;
            case 13:
                // Mode 13 passes the left/top average and top-left to predictAverage.
                out[0] = predictAverage(average(left[0], top[0]) & 0xFF, topLeft[0] & 0xFF);
                out[1] = predictAverage(average(left[1], top[1]) & 0xFF, topLeft[1] & 0xFF);
                out[2] = predictAverage(average(left[2], top[2]) & 0xFF, topLeft[2] & 0xFF);
                out[3] = predictAverage(average(left[3], top[3]) & 0xFF, topLeft[3] & 0xFF);
                break;
            default:
                break;
        }
    }

    /**
     * Writes the 4 bytes at (x, y) through the accessor.
     */
    private static void writePixel(BlockPredictor predictor, int x, int y, byte[] pixel) {
        int index = predictor.getIndex(x, y);
        ByteAccessor channel = predictor.getChannels()[0];
        for (int i = 0; i < 4; i++) {
            channel.setByte(index + i, pixel[i]);
        }
    }

    /**
     * Adds the prediction to the stored residual byte by byte, modulo 256, and writes the result
     * back. In the last column the top-right neighbour is read from (0, y), the first pixel of the
     * current row.
     */
    private static void applyPredictorAt(BlockPredictor predictor, int mode, int x, int y) {
        byte[] left = LosslessDecoder.readPixel(predictor, x - 1, y);
        byte[] topLeft = LosslessDecoder.readPixel(predictor, x - 1, y - 1);
        byte[] top = LosslessDecoder.readPixel(predictor, x, y - 1);
        byte[] topRight = (x == (predictor.getWidth() - 1)) ? LosslessDecoder.readPixel(predictor, 0, y) : LosslessDecoder.readPixel(predictor, x + 1, y - 1);

        byte[] prediction = new byte[4];
        applyPredictorMode(mode, prediction, left, topLeft, top, topRight);

        byte[] current = LosslessDecoder.readPixel(predictor, x, y);

        current[0] = (byte) ((current[0] & 0xFF) + (prediction[0] & 0xFF));
        current[1] = (byte) ((current[1] & 0xFF) + (prediction[1] & 0xFF));
        current[2] = (byte) ((current[2] & 0xFF) + (prediction[2] & 0xFF));
        current[3] = (byte) ((current[3] & 0xFF) + (prediction[3] & 0xFF));

        writePixel(predictor, x, y, current);
    }

    /**
     * Backing-array version of applyPredictorAt, with the same neighbour rules.
     */
    private static void applyPredictorAtBuffer(BlockPredictor predictor, byte[] src, int mode, int x, int y) {
        byte[] left = LosslessDecoder.readPixelFromBytes(predictor, src, x - 1, y);
        byte[] topLeft = LosslessDecoder.readPixelFromBytes(predictor, src, x - 1, y - 1);
        byte[] top = LosslessDecoder.readPixelFromBytes(predictor, src, x, y - 1);
        byte[] topRight = (x == (predictor.getWidth() - 1)) ? LosslessDecoder.readPixelFromBytes(predictor, src, 0, y) : LosslessDecoder.readPixelFromBytes(predictor, src, x + 1, y - 1);

        byte[] prediction = new byte[4];
        applyPredictorMode(mode, prediction, left, topLeft, top, topRight);

        byte[] current = LosslessDecoder.readPixelFromBytes(predictor, src, x, y);

        current[0] = (byte) ((current[0] & 0xFF) + (prediction[0] & 0xFF));
        current[1] = (byte) ((current[1] & 0xFF) + (prediction[1] & 0xFF));
        current[2] = (byte) ((current[2] & 0xFF) + (prediction[2] & 0xFF));
        current[3] = (byte) ((current[3] & 0xFF) + (prediction[3] & 0xFF));

        LosslessDecoder.writePixelBytes(predictor, src, x, y, current);
    }

    /**
     * Reads block bits and decodes the predictor-mode image into slot 2, then records the block
     * bits as that slot's depth.
     */
    private void readPredictorTransform(Region2 region) {
        this.readRegionSize(region);
        this.decodeSubImage(2, region.getRight(), region.getBottom());
        this.encodedImages[2].setDepth(region.getTop());
    }

    private void readColorIndexing() {
        // Palette size is 8 bits plus one (1..256). Up to 2 colors use depth 3 (8 indices per
        // pixel), up to 4 use 2, up to 16 use 1, and more use 0.
        int colorCount = this.bitReader.readBitsNoPeek(8) + 1;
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

        // The palette is decoded as a colorCount by 1 image in slot 4.
        this.decodeSubImage(4, colorCount, 1);

        BlockState palette = this.encodedImages[4];
        palette.setDepth(bits);

        if (bits > 0) {
            // Packed width rounds up; for example width 10 with bits 2 gives (10 + 3) >> 2 = 3
            // pixels per row.
            this.subImageWidth = ((this.width + ((1 << bits) - 1)) >> bits);
        }

        int paletteWidth = palette.getPredictor().getWidth();
        ByteAccessor channel = palette.getPredictor().getChannels()[0];

        // Palette entries are stored as deltas from the previous entry
        for (int i = 4; i < paletteWidth * 4; i++) {
            // Starting at byte 4, the second entry, each byte adds the same byte of the previous
            // entry, which is already restored, so deltas accumulate along the palette.
            channel.setByte(i, (byte) ((channel.getByte(i) & 0xFF) + (channel.getByte(i - 4) & 0xFF)));
        }
    }

    /**
     * Same as readPredictorTransform, but the multiplier image goes into slot 3.
     */
    private void readCrossColorTransform(Region2 region) {
        this.readRegionSize(region);
        this.decodeSubImage(3, region.getRight(), region.getBottom());
        this.encodedImages[3].setDepth(region.getTop());
    }

    private void readRegionSize(Region2 region) {
        // Block bits are 3 bits plus 2 (2..9). Right and bottom hold the image size rounded up to
        // a multiple of 2^bits by alignUp, then shifted down to a block count.
        region.setTop(this.bitReader.readBitsNoPeek(3) + 2);
        region.setRight(ArrayUtils.alignUp(this.width, 1 << region.getTop()) >> region.getTop());
        region.setBottom(ArrayUtils.alignUp(this.height, 1 << region.getTop()) >> region.getTop());
    }

    /**
     * Estimates p = first + second - third per byte and returns whichever of first or second lies
     * nearer p by summed absolute difference, with second winning ties. For example left all 10,
     * top all 20, top-left all 12 give p = 18, distance 32 to left and 8 to top, so top wins.
     */
    private static byte[] selectPixel(byte[] first, byte[] second, byte[] third) {
        int v0 = (first[0] & 0xFF) + (second[0] & 0xFF) - (third[0] & 0xFF);
        int v1 = (first[1] & 0xFF) + (second[1] & 0xFF) - (third[1] & 0xFF);
        int v2 = (first[2] & 0xFF) + (second[2] & 0xFF) - (third[2] & 0xFF);
        int v3 = (first[3] & 0xFF) + (second[3] & 0xFF) - (third[3] & 0xFF);

        if (((MathUtils.abs(v0 - (first[0] & 0xFF)) + MathUtils.abs(v1 - (first[1] & 0xFF))) + MathUtils.abs(v2 - (first[2] & 0xFF))) + MathUtils.abs(v3 - (first[3] & 0xFF)) < ((MathUtils.abs(v0 - (second[0] & 0xFF)) + MathUtils.abs(v1 - (second[1] & 0xFF))) + MathUtils.abs(v2 - (second[2] & 0xFF))) + MathUtils.abs(v3 - (second[3] & 0xFF))) {
            return first;
        }

        return second;
    }

    /**
     * Writes 4 bytes at (x, y) into dst when it is a backing array, otherwise through the
     * accessor.
     */
    private static void writeToPixel(BlockPredictor predictor, byte[] dst, int x, int y, byte[] src) {
        int index = predictor.getIndex(x, y);

        if (dst != null) {
            System.arraycopy(src, 0, dst, index, 4);
        } else {
            ByteAccessor channel = predictor.getChannels()[0];
            for (int i = 0; i < 4; i++) {
                channel.setByte(index + i, src[i]);
            }
        }
    }

    /**
     * Array-only write; it is called only on paths where a backing array exists.
     */
    private static void writePixelBytes(BlockPredictor predictor, byte[] dst, int x, int y, byte[] src) {
        int index = predictor.getIndex(x, y);
        System.arraycopy(src, 0, dst, index, 4);
    }

    /**
     * Creates the five slots, each holding the shared reader, its own index through setStride and
     * an empty BlockPredictor from pixelFactory. Constructors assign pixelFactory before calling
     * this because every slot needs it.
     */
    private void initialize(BitReader reader, WebPHeaderInfo hdr) {
        this.bitReader = reader;
        this.header = hdr;

        for (int i = 0; i < this.encodedImages.length; i++) {
            this.encodedImages[i] = new BlockState(this.bitReader);
            this.encodedImages[i].setStride(i);
            this.encodedImages[i].setPredictor(new BlockPredictor(pixelFactory));
        }
    }
}
