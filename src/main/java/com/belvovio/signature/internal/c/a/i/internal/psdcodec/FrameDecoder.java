/*
 * Decodes one compressed frame at a time from a BitReader into BlockPredictor frame buffers.
 * parseFrameHeader reads the frame header and builds a BoolDecoder for mode data and one
 * BoolDecoder per token partition. decodeRows then walks the macroblock rows: decodeMacroblock
 * reads modes and motion vectors from the header decoder, readResidualTokens reads dequantized
 * coefficients from the row's partition, the Reconstructor predicts, addResiduals adds the inverse
 * transforms, and filterRow runs the loop filter. Probabilities, quantizer factors, motion-vector
 * bounds, neighbour contexts and a pool of frame buffers persist across calls, so decodeFrame must
 * be called once per frame in stream order, before dispose.
 */
package com.belvovio.signature.internal.c.a.i.internal.psdcodec;

import com.belvovio.signature.internal.c.a.i.coreexceptions.CompressorException;
import com.belvovio.signature.internal.c.a.i.coreexceptions.OperationInterruptedException;
import com.belvovio.signature.internal.c.a.i.internal.arrays2.ArrayUtils;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.array.ByteUtils;
import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.buffer2.ByteBuffer2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.i.internal.collections.ComplexArray;
import com.belvovio.signature.internal.c.a.i.internal.collections.ObjectListFactory;
import com.belvovio.signature.internal.c.a.i.internal.prediction.BlockPredictor;
import com.belvovio.signature.internal.c.a.i.internal.prediction.CodecTables;
import com.belvovio.signature.internal.c.a.i.internal.webp.BinaryConverter;
import com.belvovio.signature.internal.c.a.i.internal.webp.BitReader;
import com.belvovio.signature.internal.c.a.i.internal.webp.WebPHeaderInfo;
import com.belvovio.signature.internal.c.a.i.multithreading.IInterruptMonitor;
import com.belvovio.signature.internal.c.a.i.multithreading.InterruptMonitor;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;

import java.util.Arrays;

/**
 * Holds decoding state that lives across frames: the probabilities in modeProbs, the reference
 * slots in refFrames, the segment and filter settings, and the frame-buffer pool. One instance
 * must therefore decode an entire stream, one frame after another.
 */
public class FrameDecoder implements IDisposable {
    /**
     * One decoder per token partition. The count is 1 << (2-bit value), so at most 8 are used.
     * Only the first partitionCount slots are filled for the current frame.
     */
    private final BoolDecoder[] partitions = new BoolDecoder[8];
    private final FrameHeader filterHeader = new FrameHeader();
    /**
     * Reference slots. decodeFrame stores a newly chosen output buffer in slot 0, the interframe
     * check requires slots 1 to 3, and prefetchReference indexes slots 1 to 3 by reference number.
     */
    private final BlockPredictor[] refFrames = new BlockPredictor[4];
    /**
     * Pool of five buffers. findFreeFrame takes the first one that no reference slot points to.
     */
    private final BlockPredictor[] freeFrames = new BlockPredictor[5];
    private final MemoryScope memoryScope;
    private final Vp8Predictor pixelWriter;
    /**
     * Left-neighbour subblock modes, one byte per subblock row of the macroblock. predictSubblocks
     * reads them and overwrites them as it goes.
     */
    private final byte[] leftContext = new byte[4];
    private final ArgumentValue filterDeltas = new ArgumentValue();
    private final BlockPredictor[] refPtrs = new BlockPredictor[4];
    private final FrameProbs[] modeProbs = new FrameProbs[2];
    private final DequantFactors[] dequant = new DequantFactors[4];
    /**
     * Per-reference tally (references 1 to 3) of inter macroblocks. decodeMacroblock increments it
     * and prefetchReference reads it.
     */
    private final int[] refCounts = new int[3];
    private final DecoderState segmentation = new DecoderState();
    /**
     * Only slots 2 and 3 are written, with two flags read from the interframe header.
     */
    private final byte[] partitionSizes = new byte[4];
    private BitReader bitReader;
    private byte colorSpace;
    private BlockPredictor currentFrame;
    private boolean simpleFilter;
    private int height;
    private WebPHeaderInfo frameHeader;
    /**
     * Above-neighbour subblock modes, four bytes per macroblock column. Used when mode info is
     * decoded in the same pass as the tokens.
     */
    private byte[] subblockModes;
    private boolean keyFrame;
    private int yStride;
    private ComplexArray<MacroblockInfo> mbInfoRows;
    private ComplexArray<MacroblockInfo> mbInfo;
    private short mbRows;
    private boolean partitioned;
    private boolean skipEnabled;
    private short mbCols;
    /**
     * Bounds for clamped motion vectors, in units where one macroblock is 64. They are reset per
     * frame and per row and moved by 64 after each macroblock, so they stay relative to the
     * current macroblock.
     */
    private final IntPoint mvMax = IntPoint.empty();
    private final IntPoint mvMin = IntPoint.empty();
    private int partitionCount;
    private Reconstructor reconstructor;
    private BlockPredictor lastFrame;
    private byte version;
    private BoolDecoder headerDecoder;
    /**
     * One 32-byte edge buffer per column plus one extra: 16 luma bytes and 8 bytes each for the
     * two chroma planes, filled by loadEdgePixels.
     */
    private byte[][] residuals;
    /**
     * Per-column above contexts of 9 bytes: flags for the four luma columns at 0-3, the chroma
     * columns at 4-7 and the Y2 block at 8. Each flag records whether that block had any
     * coefficient.
     */
    private byte[][] tokenContext;
    private int altRefIdx;
    private int goldenIdx;
    private int useLastAsPrev;
    private int probUpdateMode;
    private int strideUV;
    private int width;
    private HuffmanTables coeffState;

    public FrameDecoder(BitReader bitReader, WebPHeaderInfo headerInfo, MemoryScope memoryScope) {
        this.memoryScope = memoryScope;
        pixelWriter = new Vp8Predictor(memoryScope);
        currentFrame = new BlockPredictor(memoryScope);
        // initBuffers also allocates the reference and pool buffers, so the instance is ready for
        // decodeFrame without further setup.
        initBuffers(headerInfo, bitReader);
    }

    // Packs the low halves of x and y into a single int.
    public static int packVector(IntPoint p) {
        // Bytes 0-1 hold the low 16 bits of x and bytes 2-3 the low 16 bits of y. toInt32
        // reassembles them in the same byte order that unpackVector splits. The zero vector packs
        // to 0, and two vectors pack to the same int exactly when both 16-bit halves match, which
        // getSubMvRefProbs relies on.
        byte[] bytes = BitConverter2.getBytes2(p.x);
        byte[] bytes1 = BitConverter2.getBytes2(p.y);
        bytes[2] = bytes1[0];
        bytes[3] = bytes1[1];
        return BitConverter2.toInt32(bytes, 0);
    }

    @Override
    public final void dispose() {
        // The macroblock arrays may be plain wrapped arrays or paged arrays, so each is disposed
        // only when it actually implements IDisposable.
        if (TypeHelper.isInstance(mbInfoRows, IDisposable.class)) {
            ((IDisposable) mbInfoRows).dispose();
        }

        if (TypeHelper.isInstance(mbInfo, IDisposable.class)) {
            ((IDisposable) mbInfo).dispose();
        }

        // headerDecoder is assigned only in parseFrameHeader, so dispose expects at least one
        // decodeFrame call before it.
        headerDecoder.dispose();
        // Only the partitionCount decoders created for the last frame are disposed. Slots above
        // that count may hold decoders from an earlier frame that used more partitions.
        for (int i = 0; i < partitionCount; i++) {
            partitions[i].dispose();
        }
    }

    public final BlockPredictor decodeFrame(long length, BlockPredictor target) {
        // A length of 0 means the frame runs to the end of the stream. Otherwise the frame ends
        // length bytes after the current position, and every size check in the header parser
        // compares against that end.
        long end = bitReader.getStream().getLength();
        if (length != 0L) {
            end = bitReader.getStream().getPosition() + length;
        }

        parseFrameHeader(end);
        // Slot 0 is captured before it is replaced, so that after decoding it becomes lastFrame,
        // the source of the previous segment map.
        BlockPredictor previous = refFrames[0];
        // Set whenever the frame's filter level is non-zero. It gates computeFilterParams and
        // filterRow for this frame.
        simpleFilter = (filterHeader.getLevel() & 255) != 0;
        // The Reconstructor was built inside parseFrameHeader from the previous frame's flag, so
        // it has to be updated here, after parsing.
        reconstructor.setSimpleFilter(simpleFilter);
        BlockPredictor current;
        if (target != null) {
            current = target;
        } else {
            // With no caller-supplied target, a pool buffer that no reference slot uses becomes
            // both the output and the new slot 0.
            BlockPredictor free = findFreeFrame();
            refFrames[0] = free;
            current = free;
        }

        // Allocation must happen before the strides are read. Every offset computed later (16 rows
        // per luma macroblock, 8 per chroma) is a multiple of these strides.
        current.allocate(width, height, 1);
        yStride = current.getStrides()[0];
        strideUV = current.getStrides()[1];
        if (!keyFrame && (refFrames[1] == null || refFrames[2] == null || refFrames[3] == null)) {
            throw new CompressorException("Discarding interframe without a prior keyframe!");
        }
        {
            // One segment byte per macroblock. For example, 100x50 pixels gives 7 x 4 = 28
            // entries. The map is freshly allocated and zeroed, so macroblocks whose segment is
            // not updated read 0 unless a previous map is copied in.
            int dataSize = mbCols * mbRows;
            current.setSegmentMap(new byte[dataSize]);
        }

        // An index of -1 from readPredMode keeps the slot's own buffer. Any other index points the
        // slot at the reference buffer with that number.
        refPtrs[3] = altRefIdx != -1 ? refFrames[altRefIdx] : refFrames[3];
        refPtrs[2] = goldenIdx != -1 ? refFrames[goldenIdx] : refFrames[2];
        refPtrs[1] = useLastAsPrev != 0 ? currentFrame : refFrames[1];
        refPtrs[0] = currentFrame;
        if (!partitioned) {
            // Resets the non-partitioned macroblock rows to fresh MacroblockInfo entries, so
            // neighbours above the first row start from default modes and vectors.
            ArrayUtils.fillWithIndexer(mbInfoRows,
                    new MacroblockInfo(), true,
                    mbRows * 2 - 1,
                    mbCols);
        }

        if (!partitioned && keyFrame) {
            // On keyframes every above subblock-mode context starts at 2, the same value the
            // 0x02020202 constants write into the left context.
            Arrays.fill(subblockModes, (byte) 2);
        }

        if (partitioned) {
            // In the partitioned layout, all mode info is parsed before any reconstruction. The
            // buffer that is still currentFrame at this point is passed as the decode target.
            decodeMacroblocks(current, lastFrame);
        }

        currentFrame = current;
        lastFrame = previous;
        mvMin.y = -64;
        // Vertical bounds for the first macroblock row. For example, with 4 rows the bounds are
        // -64 and 3*64+64 = 256, so a vector may reach one macroblock past the top or bottom edge.
        // decodeRows lowers both by 64 per row.
        mvMax.y = (mbRows - 1 << 6) + 64;
        decodeRows();
        return currentFrame;
    }

    private int readPredMode(int mode, int ctx) {
        // A set refresh flag selects index 0 without reading anything. Otherwise two bits choose
        // 1, one of the other slots, or -1 to keep the slot as it is.
        if (mode != 0) {
            return 0;
        }

        switch (headerDecoder.readBits(2)) {
            case 1:
                return 1;
            case 2:
                // With ctx 2 a coded value of 2 yields 3, and with ctx 3 it yields 2, so the value
                // 2 always names the slot that is not being decoded.
                return ctx == 2 ? 3 : 2;
            default:
                return -1;
        }
    }

    private void loadEdgePixels(byte[] bytes, int x, int y, int z, boolean skipChroma) {
        // Copies the bottom pixel row (row 15) of the 16-pixel-wide luma macroblock into bytes
        // 0-15. The chroma rows (row 7, 8 bytes each) go into bytes 16-23 and 24-31.
        ByteBuffer2.copyToBytes(currentFrame.getPlanes()[0], x + 15L * yStride, bytes, 0L, 16L);
        // The simple-filter path passes -1 chroma offsets together with skipChroma, so those
        // offsets are never used.
        if (skipChroma) {
            return;
        }

        ByteBuffer2.copyToBytes(currentFrame.getPlanes()[1], y + 7L * strideUV, bytes, 16L, 8L);
        ByteBuffer2.copyToBytes(currentFrame.getPlanes()[2], z + 7L * strideUV, bytes, 24L, 8L);
    }

    private void clampVector(IntPoint p, IntPoint p1) {
        // Writes the clamped copy of p1 into p and leaves p1 untouched, so the near-vector
        // candidates can be reused for later choices.
        p.x = ArrayUtils.clampToInt(p1.x, mvMin.x, mvMax.x);
        p.y = ArrayUtils.clampToInt(p1.y, mvMin.y, mvMax.y);
    }

    private static int readBlockTokens(BoolDecoder decoder, short[] coeffs, byte[][][] probs, int plane, int ctx, short[] quant, byte[] bands) {
        // The plane argument is the starting coefficient position (0, or 1 when a Y2 block carries
        // DC), and probs is indexed by position, then context, then token. A false first read
        // means the block has no coefficients and returns 0. Otherwise the result is one past the
        // position of the last decoded coefficient, or 16.
        byte[] probs2 = probs[plane][ctx];
        return decoder.readBool(probs2[0] & 0xff) == 0 ? 0 : readTokenRun(decoder, coeffs, probs, plane, probs2, quant, bands);
    }

    private static int readTokenRun(BoolDecoder decoder, short[] coeffs, byte[][][] probs, int plane, byte[] probBytes, short[] quant, byte[] bands) {
        int first = 1;
        // Single-element arrays let readCoeffToken hand back both the advanced position and the
        // probability row for the next position.
        byte[][] probHolder = {null};
        int[] posHolder = {0};

        do {
            if (first != 0) {
                // The first token skips the end-of-block check already done by the caller.
                first = 0;
                posHolder[0] = plane;
                probHolder[0] = probBytes;
                boolean hasMore = readCoeffToken(decoder, coeffs, probs, posHolder, probHolder, quant, bands);
                plane = posHolder[0];
                probBytes = probHolder[0];
                if (!hasMore) {
                    return plane;
                }
            } else {
                // Before each later token, an end-of-block bit is read with the probability row
                // that the previous token selected. A zero ends the block and returns the current
                // position.
                if (decoder.readBool(probBytes[0] & 0xff) == 0) {
                    return plane;
                }

                posHolder[0] = plane;
                probHolder[0] = probBytes;
                boolean hasMore = readCoeffToken(decoder, coeffs, probs, posHolder, probHolder, quant, bands);
                plane = posHolder[0];
                probBytes = probHolder[0];
                if (!hasMore) {
                    return plane;
                }
            }
        } while (++plane < 16);
        return plane;
    }

    private static boolean readCoeffToken(BoolDecoder decoder, short[] coeffs, byte[][][] probs, int[] pos, byte[][] probRef, short[] quant, byte[] bands) {
        // Each zero token moves to the next position and switches to that position's context-0
        // row. If 16 is reached while skipping zeros, the block ends and false is returned.
        while (decoder.readBool(probRef[0][1] & 0xff) == 0) {
            if (++pos[0] == 16) {
                return false;
            }
            probRef[0] = probs[pos[0]][0];
        }

        int value;
        // A magnitude of exactly 1 selects context 1 for the next position. Any larger magnitude
        // selects context 2. When pos is the last index of probs, no next row exists and probRef
        // is left unchanged.
        if (decoder.readBool(probRef[0][2] & 0xff) == 0) {
            value = 1;
            if (pos[0] < probs.length - 1) {
                probRef[0] = probs[pos[0] + 1][1];
            }
        } else {
            if (decoder.readBool(probRef[0][3] & 0xff) == 0) {
                // Gives 2, 3 or 4: a zero first bit leaves 0 before the +2, and a one bit adds a
                // second bit, making 1 or 2 before the +2.
                value = decoder.readBool(probRef[0][4] & 0xff);
                if (value != 0) {
                    value += decoder.readBit(probRef[0][5] & 0xff) & 0xff;
                }
                value += 2;
            } else if (decoder.readBool(probRef[0][6] & 0xff) == 0) {
                if (decoder.readBool(probRef[0][7] & 0xff) == 0) {
                    // The two small categories use fixed probability tables: one extra bit gives
                    // 5-6, and two extra bits give 7-10.
                    value = 5 + (decoder.readBit(CodecTables.cat1Probs[0] & 0xff) & 0xff);
                } else {
                    value = 7 + ((decoder.readBit(CodecTables.cat2Probs[0] & 0xff) & 0xff) << 1) +
                            (decoder.readBit(CodecTables.cat2Probs[1] & 0xff) & 0xff);
                }
            } else {
                int hi = decoder.readBit(probRef[0][8] & 0xff) & 0xff;
                // Two coded bits pick one of four larger categories, with bases 3+(8<<bit): 11,
                // 19, 35 or 67. readExtraBits then supplies the offset within the category.
                int bit = (hi << 1) + (decoder.readBit(probRef[0][9 + hi] & 0xff) & 0xff);
                value = 3 + (8 << bit) + decoder.readExtraBits(CodecTables.categoryProbs[bit]);
            }

            if (pos[0] < probs.length - 1) {
                probRef[0] = probs[pos[0] + 1][2];
            }
        }

        // bands maps the coded order to the storage index, so coefficients land at their natural
        // positions. The sign is read after the magnitude. Position 0 is scaled by the DC factor
        // (quant[0]) and every later position by the AC factor (quant[1]).
        coeffs[bands[pos[0]] & 0xff] = (short) (((decoder.readFlag() & 0xff) != 0 ? -value : value) *
                quant[Convert2.toInt16(Boolean.valueOf(pos[0] != 0))]);
        return true;
    }

    private void parseFrameHeader(long length) {
        // The first header byte's low bit is 0 on keyframes. The second byte carries the version
        // in bits 1-3, and the third byte is read only to advance.
        keyFrame = (bitReader.readBits(8, true) & 1) == 0;
        version = (byte) (bitReader.readBits(8, true) >> 1 & 7);
        bitReader.readBits(8, true);
        // Interframes keep the dimensions from the container header. Keyframes replace them below
        // with the 14-bit sizes coded in the frame.
        short w = (short) frameHeader.getWidth();
        short h = (short) frameHeader.getHeight();

        // The 24-bit little-endian value shifted right by 5 is the length of the mode-data
        // partition. It must fit between the current position and the frame end.
        int headerSize = BinaryConverter.readUInt24LittleEndian(bitReader.readBytes(3)) >> 5;
        if ((version & 255) > 3) {
            throw new CompressorException(StringFormatter.concat(new String[]{"Unknown profile: ", ByteUtils.toString(version)}));
        } else if (headerSize > length - bitReader.getStream().getPosition()) {
            throw new CompressorException("Header size is larger than data provided");
        } else {
            if (keyFrame) {
                int startCode = BinaryConverter.readUInt24LittleEndian(bitReader.readBytes(3));
                if (startCode != 2752925) {
                    throw new CompressorException(StringFormatter.concat(new String[]{"Invalid start code: ", IntParser.toString(startCode)}));
                }

                byte[] dims = bitReader.readBytes(4);
                // Only the low 14 bits of each 16-bit little-endian field form the size. For
                // example, bytes 0x90 0x01 give 400.
                w = (short) (BinaryConverter.readUInt16LittleEndian(new byte[]{dims[0], dims[1]}) & 16383);
                h = (short) (BinaryConverter.readUInt16LittleEndian(new byte[]{dims[2], dims[3]}) & 16383);
                goldenIdx = Convert2.toInt32(Boolean.valueOf(altRefIdx == 0));
                // Keyframes reset every probability table to its defaults. The tables are cloned
                // because later header updates write into these arrays in place and must not alter
                // the shared defaults.
                loadSubblockProbs();
                modeProbs[0].setYModeProbs((byte[]) CodecTables.defaultYModeProbs.clone());
                modeProbs[0].setUvModeProbs((byte[]) CodecTables.defaultUvModeProbs.clone());
                byte[][] probs = new byte[CodecTables.defaultMotionVectorProbs.length][];
                modeProbs[0].setMotionVectorProbs(probs);
                int i = 0;

                for (int count = CodecTables.defaultMotionVectorProbs.length; i < count; ++i) {
                    probs[i] = (byte[]) CodecTables.defaultMotionVectorProbs[i].clone();
                }

                // A keyframe clears the segment map update, absolute-delta and filter-delta
                // settings, so nothing carries over from earlier frames.
                segmentation.setUpdateMap(false);
                segmentation.setAbsoluteDelta(false);
                filterDeltas.setEnabled(false);
            }

            byte[] headerBytes = bitReader.readBytes(headerSize);
            // From here on, every header field is read from this boolean decoder rather than from
            // the raw bit reader.
            headerDecoder = new BoolDecoder(headerBytes);
            if (keyFrame) {
                colorSpace = headerDecoder.readFlag();
                if ((colorSpace & 255) != 0) {
                    throw new CompressorException("Unspecified colorspace");
                }

                // This flag is read only to keep the decoder aligned. Its value is not stored.
                headerDecoder.readFlag();
            }

            segmentation.setEnabled((headerDecoder.readFlag() & 255) != 0);

            if (segmentation.isEnabled()) {
                readSegmentation();
            } else {
                segmentation.setUpdateMap(false);
            }

            // These fields are read in a fixed order: filter type flag, 6-bit level, 3-bit
            // sharpness, then the delta-enable flag. Reordering them would shift every later
            // header field.
            filterHeader.setSimple((headerDecoder.readFlag() & 255) != 0);
            filterHeader.setLevel((byte) headerDecoder.readBits(6));
            filterHeader.setSharpness((byte) headerDecoder.readBits(3));
            filterDeltas.setEnabled((headerDecoder.readFlag() & 255) != 0);
            if (filterDeltas.isEnabled() && (headerDecoder.readFlag() & 255) != 0) {
                readSegmentDeltas();
            }

            // Partitions must be read after the mode-data bytes. setDimensions needs
            // partitionCount, and readQuantizers needs the segment levels read above.
            readPartitions(length);
            setDimensions(w, h);
            readQuantizers();
            if (!keyFrame) {
                readRefIndices();
                partitionSizes[2] = headerDecoder.readFlag();
                partitionSizes[3] = headerDecoder.readFlag();
            }

            probUpdateMode = headerDecoder.readFlag() & 255;
            // When the flag is 0, slot 1 becomes the same object as slot 0, so every later update
            // in this frame is visible through both slots.
            if (probUpdateMode == 0) {
                modeProbs[1] = modeProbs[0];
            }

            // Always 1 on keyframes. Otherwise one more flag is read, and decodeFrame uses the
            // result to choose refPtrs[1].
            useLastAsPrev = Convert2.toInt32(Boolean.valueOf(keyFrame || (headerDecoder.readFlag() & 255) != 0));
            readCoefProbs();
            skipEnabled = (headerDecoder.readFlag() & 255) != 0;
            // The skip probability is only read when skipping is enabled. Otherwise
            // decodeMacroblock never reads a skip bit, and every macroblock starts unskipped.
            if (skipEnabled) {
                modeProbs[0].setSkipProb((byte) headerDecoder.readBits(8));
            }

            if (!keyFrame) {
                modeProbs[0].setIntraProb((byte) headerDecoder.readBits(8));
                modeProbs[0].setLastProb((byte) headerDecoder.readBits(8));
                modeProbs[0].setGoldenProb((byte) headerDecoder.readBits(8));
                readModeProbs(19);
            }

            // A new Reconstructor is built per frame from this frame's sizes, edge buffers and
            // coefficient state, all of which setDimensions has just replaced.
            reconstructor = new Reconstructor(mbCols, mbRows, simpleFilter, refFrames, filterHeader, version & 255,
                    residuals, pixelWriter, coeffState);
        }
    }

    private void predictSubblocks(ComplexArray<MacroblockInfo> rowInfo, int index, int column, int level) {
        byte[] probs;
        int idx = 0;
        // In the padded layout (level 1), index - mbCols - 1 is the macroblock directly above.
        // Copying it brings that macroblock's bottom subblock modes in as the above context.
        if (level == 1) {
            int left = index - mbCols - 1;
            rowInfo.get(index).copyFrom(rowInfo.get(left));
        }

        if (keyFrame) {
            byte[] gBytes = this.leftContext;
            int off = 0;
            byte[] bs;
            if (level == 1) {
                bs = rowInfo.get(index).getAboveModes();
            } else {
                off = 4 * column;
                bs = subblockModes;
            }

            // Each subblock mode is coded in the context of the modes above and to the left.
            for (int row = 0; row < 4; row++) {
                for (int col = 0; col < 4; col++) {
                    // The probability row depends on the mode above (bs[off + col]) and the mode
                    // to the left (leftContext[row]). For example, the mode decoded at row 2,
                    // column 1 becomes the above context for row 3, column 1 and the left context
                    // for row 2, column 2.
                    probs = CodecTables.keyFrameSubblockModeProbs[bs[off + col] & 255][gBytes[row] & 255];
                    rowInfo.get(index).setSubblockMode(idx, (byte) headerDecoder.readTree(CodecTables.subblockModeTree, probs));
                    byte value = rowInfo.get(index).getSubblockModes()[idx];
                    bs[off + col] = value;
                    gBytes[row] = value;
                    ++idx;
                }
            }
        } else {
            for (int k = 0; k < 16; k++) {
                // Interframes code subblock modes with one fixed probability table and no
                // neighbour context, so the context arrays are left unchanged.
                rowInfo.get(index).setSubblockMode(k, (byte) headerDecoder.readTree(CodecTables.subblockModeTree, CodecTables.subblockModeProbs));
            }
        }
    }

    private void readResidualTokens(BoolDecoder decoder, ComplexArray<MacroblockInfo> rowInfo, int index, byte[] above, byte[] left) {
        int type = 0;
        int first = 3;
        int nonzero = 0;
        // The segment number selects which of the four dequant factor sets scales this
        // macroblock's coefficients.
        int mode = rowInfo.get(index).getSegment() & 255;
        int context;
        int dcOffset = 0;
        int total;
        // Y modes 4 and 7 are split modes and have no Y2 block, so their luma blocks start at
        // position 0 and use probability set 3.
        if (rowInfo.get(index).getYMode() != 4 && rowInfo.get(index).getYMode() != 7) {
            // Macroblocks without split prediction carry a separate Y2 (DC) block.
            int ctx = (above[8] & 255) + (left[8] & 255);
            // The Y2 context is the sum of the two neighbour flags at index 8, so it is 0, 1 or 2.
            int hasY2 = readBlockTokens(decoder, coeffState.getY2Coefficients(), modeProbs[0].getCoefficientProbs()[1], 0, ctx, dequant[mode].getY2Factors(), CodecTables.zigzag);
            byte flagByte = Convert2.toByte(Boolean.valueOf(hasY2 != 0));
            above[8] = flagByte;
            left[8] = flagByte;
            if (hasY2 != 0) {
                nonzero += hasY2;
                dcOffset = 1;
                // A result of 1 means only position 0 was present, so the cheaper DC-only path
                // spreads the Y2 output into the luma coefficients.
                if (hasY2 == 1) {
                    FrameHeader.applyDcOnly(coeffState.getCoefficients(), coeffState.getY2Coefficients());
                } else {
                    FrameHeader.applyFullTransform(coeffState.getCoefficients(), coeffState.getY2Coefficients());
                }
            }

            // With Y2 present, luma blocks use probability set 0 and start at position 1, because
            // their DC comes from Y2.
            type = 1;
            first = 0;
        }

        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                context = (left[row] & 255) + (above[col] & 255);
                total = readBlockTokens(decoder, coeffState.getCoefficients()[row][col], modeProbs[0].getCoefficientProbs()[first], type, context, dequant[mode].getLumaFactors(), modeProbs[0].getZigzag());
                // Adding dcOffset makes each luma count at least 1 when Y2 exists. addResiduals
                // then still applies the DC that Y2 supplied, even to blocks with no coded tokens.
                coeffState.getNonZeroCounts()[row][col] = (byte) (total + dcOffset);
                left[row] = Convert2.toByte(Boolean.valueOf(total != 0));
                above[col] = Convert2.toByte(Boolean.valueOf(total != 0));
                nonzero += total;
            }
        }

        for (int row = 4; row < 6; row++) {
            for (int col = 0; col < 2; col++) {
                for (int sub = 0; sub < 2; sub++) {
                    // U uses rows and columns 4 and 6 of the contexts, and V uses 5 and 7. For
                    // example, row 5, col 1, sub 0 reads left[7] and above[5].
                    context = (left[row + 2 * col] & 255) + (above[row + 2 * sub] & 255);
                    total = readBlockTokens(decoder, coeffState.getCoefficients()[row][(col << 1) + sub], modeProbs[0].getCoefficientProbs()[2], 0, context, dequant[mode].getChromaFactors(), modeProbs[0].getZigzag());
                    coeffState.getNonZeroCounts()[row][(col << 1) + sub] = (byte) total;
                    above[row + 2 * sub] = Convert2.toByte(Boolean.valueOf(total != 0));
                    left[row + 2 * col] = Convert2.toByte(Boolean.valueOf(total != 0));
                    nonzero += total;
                }
            }
        }

        // A macroblock with no coefficients at all is marked skipped, so it follows the skipped
        // path in the row loop.
        if (nonzero == 0) {
            rowInfo.get(index).setSkip(true);
        }
    }

    private void decodeMacroblock(BlockPredictor block, ComplexArray<MacroblockInfo> rowInfo, int index, int col, int x, int y, int level) {
        BoolDecoder decoder = headerDecoder;
        FrameProbs[] probsArr = this.modeProbs;
        if (segmentation.isUpdateMap()) {
            // Two tree bits form the segment: the first uses probability 0, and the second uses
            // probability 1 or 2 depending on the first. The value is second + 2*first, so 0-3.
            // For example, bits 1 then 0 give 2.
            byte seg = decoder.readBit(probsArr[0].getSegmentProbs()[0] & 255);
            block.getSegmentMap()[x] = (byte) ((decoder.readBit(probsArr[0].getSegmentProbs()[1 + (seg & 255)] & 255) & 255) +
                    2 * (seg & 255));
        } else if (segmentation.isEnabled()) {
            // When the map is not updated but segmentation is on, the segment is copied from the
            // previous frame's map at index y, if one exists. y is -1 when there is no source.
            block.getSegmentMap()[x] = y != -1 && lastFrame != null && lastFrame.getSegmentMap() != null ? lastFrame.getSegmentMap()[y] : block.getSegmentMap()[x];
        }
        MacroblockInfo info = rowInfo.get(index);
        info.setSegment(block.getSegmentMap()[x]);
        // Without skip coding the flag is false here, but readResidualTokens may still set it
        // later when every block turns out empty.
        info.setSkip(((skipEnabled ? decoder.readBit(probsArr[0].getSkipProb() & 255) : (byte) 0) & 255) != 0);
        if (keyFrame) {
            info.setYMode(decoder.readTree(CodecTables.keyFrameYModeTree, CodecTables.keyFrameYModeProbs));
            if (info.getYMode() == 4) {
                predictSubblocks(rowInfo, index, col, level);
            } else {
                // Replicate the implied subblock mode into all four context bytes.
                int fill = (CodecTables.yModeToSubblockMode[info.getYMode()] & 255) * 16843009;
                if (partitioned) {
                    info.fillAboveModes(fill);
                } else {
                    BinaryConverter.writeInt32BigEndian(subblockModes, fill, 4 * col);
                }
                BinaryConverter.writeInt32BigEndian(leftContext, fill, 0);
            }

            info.setUvMode((byte) decoder.readTree(CodecTables.uvModeTree, CodecTables.keyFrameUvModeProbs));
            // Reference 0 marks an intra macroblock. decodeMacroblockRow sends yModes up to 4 to
            // predictIntra and higher ones to predictInter.
            info.setRefFrame((byte) 0);
        } else if (decoder.readBool(probsArr[0].getIntraProb() & 255) != 0) {
            if (decoder.readBool(probsArr[0].getLastProb() & 255) != 0) {
                // A set golden bit selects reference 3, otherwise reference 2. A zero last bit
                // selects reference 1.
                info.setRefFrame((decoder.readBit(probsArr[0].getGoldenProb() & 255) & 255) != 0 ? (byte) 3 : (byte) 2);
            } else {
                info.setRefFrame((byte) 1);
            }

            // Counts inter macroblocks per reference, with references 1 to 3 mapping to slots 0 to
            // 2. prefetchReference reads these counts.
            refCounts[(info.getRefFrame() & 255) - 1]++;
            readMotionVectors(rowInfo, index, level);
        } else {
            info.setYMode(decoder.readTree(CodecTables.yModeTree, probsArr[0].getYModeProbs()));
            if (info.getYMode() == 4) {
                predictSubblocks(rowInfo, index, col, level);
            }

            info.setUvMode((byte) decoder.readTree(CodecTables.uvModeTree, probsArr[0].getUvModeProbs()));
            info.setRefFrame((byte) 0);
            // Intra macroblocks in interframes get a single zero subblock vector, so neighbouring
            // split decodes read a zero vector from them.
            info.setSplitMode(4);
            info.setSubblockMotionVector(0, IntPoint.empty());
        }
    }

    private void decodeMacroblockRow() {
        // decodeRows stores the row number in the upper 16 bits of the position.
        int mbRow = coeffState.getPosition() >> 16;
        int segIndex = mbRow * mbCols;
        // partitionCount is a power of two, so the mask is a modulo. For example, with 4
        // partitions, row 5 reads partition 5 & 3 = 1.
        BoolDecoder decoder = partitions[mbRow & partitionCount - 1];
        int[] offsets = {16 * mbRow * yStride, 8 * mbRow * strideUV, 8 * mbRow * strideUV};
        ComplexArray<MacroblockInfo> rows;
        int index;
        if (partitioned) {
            rows = this.mbInfo;
            index = (mbCols + 1) * (mbRow + 1) + 1;
        } else {
            rows = mbInfoRows;
            // In the non-partitioned layout, index - 1 is the left neighbour that
            // readMotionVectors and readSplitMotionVectors read. Resetting it gives the first
            // column a fresh left neighbour.
            index = (mbRows - mbRow - 1) * 2;
            if (index > 0) {
                rows.set(index - 1, new MacroblockInfo());
            }
            // 33686018 is 0x02020202, so each of the four left subblock-mode contexts is reset to
            // 2 at the start of the row.
            BinaryConverter.writeInt32BigEndian(leftContext, 33686018, 0);
        }

        // The left token contexts are cleared per row, because no block to the left of column 0
        // has coefficients.
        Arrays.fill(coeffState.getLeftContext(), (byte) 0);
        mvMin.x = -64;
        // Horizontal bounds for column 0. For example, with 7 columns they are -64 and 448, so a
        // vector can point one macroblock past either edge. Both bounds drop by 64 per column.
        mvMax.x = (mbCols - 1 << 6) + 64;
        int col = 0;
        while (col < mbCols) {
            // Hints only: they touch the rows about to be written and do not change any decoded
            // result.
            Prefetcher.prefetch(currentFrame.getPlanes()[0], yStride, 4, offsets[0] + (col & 3) * 4 * yStride + 64);
            Prefetcher.prefetch(currentFrame.getPlanes()[1], offsets[2] - offsets[1], 2, offsets[1] + (col & 7) * strideUV + 64);
            if (!partitioned) {
                decodeMacroblock(currentFrame, rows, index, col, segIndex, segIndex, 0);
            }

            // Stages 1 to 3 are issued between token reading, prediction and residual adding, each
            // prefetching the reference with the same number.
            prefetchReference(rows, index, col, mbRow, segIndex, 1);
            MacroblockInfo info = rows.get(index);
            if (!info.isSkip()) {
                readResidualTokens(decoder, rows, index, tokenContext[col], coeffState.getLeftContext());
            }

            if (info.getYMode() <= 4) {
                reconstructor.predictIntra(currentFrame, offsets, rows, index, col, mbRow);
            } else {
                reconstructor.predictInter(currentFrame, offsets, rows, index, col, mbRow);
            }

            prefetchReference(rows, index, col, mbRow, segIndex, 2);
            if (!info.isSkip()) {
                addResiduals(offsets, rows, index);
            } else {
                // A skipped macroblock has no coefficients, so its luma and chroma neighbour flags
                // are cleared for the blocks to its right and below.
                ArrayUtils.fillRange(coeffState.getLeftContext(), (byte) 0, false, 0, 8);
                ArrayUtils.fillRange(tokenContext[col], (byte) 0, false, 0, 8);
                // The Y2 flag is cleared only for modes that have a Y2 block. Split macroblocks
                // leave index 8 as it was, so the next Y2 context still comes from the last
                // macroblock that had one.
                if (info.getYMode() != 4 && info.getYMode() != 7) {
                    coeffState.getLeftContext()[8] = 0;
                    tokenContext[col][8] = 0;
                }
            }

            if (simpleFilter) {
                // Filter parameters are computed per column while this macroblock's modes are
                // current. filterRow consumes them after the whole row is reconstructed.
                computeFilterParams(rows, index, coeffState.getFilterParams()[col]);
            }

            prefetchReference(rows, index, col, mbRow, segIndex, 3);
            offsets[0] += 16;
            offsets[1] += 8;
            offsets[2] += 8;
            mvMin.x = mvMin.x - 64;
            mvMax.x = mvMax.x - 64;
            col++;
            segIndex++;
            index++;
        }
    }

    private void decodeRows() {
        IInterruptMonitor monitor = InterruptMonitor.getThreadLocalInstance();
        for (int row = 0; row < mbRows; row++) {
            // The thread's interrupt monitor is polled every 100 rows, at rows 0, 100, 200 and so
            // on. An interrupt aborts decoding with an exception.
            if (row % 100 == 0 && monitor.isInterrupted()) {
                throw new OperationInterruptedException("The operation has been interrupted.");
            }

            coeffState.setPosition(row << 16);
            decodeMacroblockRow();
            if (simpleFilter) {
                // Filtering runs on a row only after every macroblock in it has been predicted and
                // reconstructed.
                filterRow();
            }

            // Moves the vertical bounds to stay relative to the next macroblock row.
            mvMin.y = mvMin.y - 64;
            mvMax.y = mvMax.y - 64;
        }
    }

    // Parses the macroblock headers of every row ahead of reconstruction.
    private void decodeMacroblocks(BlockPredictor target, BlockPredictor source) {
        // This pass reads only the header decoder, filling mbInfo for all rows before decodeRows
        // reconstructs them.
        IInterruptMonitor monitor = InterruptMonitor.getThreadLocalInstance();
        mvMin.y = -64;
        mvMax.y = (short) ((mbRows - 1 << 6) + 64);
        ComplexArray<MacroblockInfo> rows = this.mbInfo;
        for (int r = 0; r < mbRows; r++) {
            if (r % 100 == 0 && monitor.isInterrupted()) {
                throw new OperationInterruptedException("The operation has been interrupted.");
            }

            // The padded layout is mbCols + 1 entries wide with one extra row on top, so the first
            // macroblock of row r sits at (mbCols+1)*(r+1)+1.
            int rowIndex = ((int) mbCols + 1) * (r + 1) + 1;
            int colIndex = r * (int) mbCols;
            byte[] bs = BitConverter2.getBytes2(33686018);
            leftContext[0] = bs[0];
            leftContext[1] = bs[1];
            leftContext[2] = bs[2];
            leftContext[3] = bs[3];
            mvMin.x = -64;
            mvMax.x = (mbCols - 1 << 6) + 64;
            int c = 0;
            while (c < mbCols) {
                if (r == 0) {
                    // Above the first row, the neighbour's above modes are filled with 0x02020202,
                    // the same default used for the left context.
                    rows.get(rowIndex - (int) mbCols - 1).fillAboveModes(33686018);
                }

                // With no source frame, -1 is passed as the previous-map index, so
                // decodeMacroblock keeps the zeroed map entry.
                decodeMacroblock(target, rows, rowIndex, c, colIndex, source != null ? colIndex : -1, 1);
                mvMin.x = mvMin.x - 64;
                mvMax.x = mvMax.x - 64;
                c++;
                ++colIndex;
                ++rowIndex;
            }

            mvMin.y = mvMin.y - 64;
            mvMax.y = mvMax.y - 64;
        }
    }

    private void readMotionVectors(ComplexArray<MacroblockInfo> rowInfo, int index, int level) {
        // The neighbours are above at slot 0, left at slot 1 and above-left at slot 2. Only the
        // left one is found the same way in both layouts.
        MacroblockInfo[] neighbours = {null, rowInfo.get(index - 1), null};
        int count = 0;
        IntPoint[] nearVectors = (IntPoint[]) (IntPoint[]) BaseArray.toJavaArray(BaseArray.createInstance(TypeHelper.typeOf(IntPoint.class),
                4));
        byte[] counts = new byte[4];
        if (level == 0) {
            // In the non-partitioned layout, the macroblock above and the one above-left sit at
            // index + 2 and index + 1.
            neighbours[0] = rowInfo.get(index + 2);
            neighbours[2] = rowInfo.get(index + 1);
        } else {
            neighbours[0] = rowInfo.get(index - mbCols - 1);
            neighbours[2] = rowInfo.get(index - mbCols - 2);
        }

        // Candidates 0 to 2 start as zero vectors before being filled from the neighbours.
        IntPoint.empty().copyTo(nearVectors[0]);
        IntPoint.empty().copyTo(nearVectors[1]);
        IntPoint.empty().copyTo(nearVectors[2]);
        addNearMotionVector(0, neighbours, nearVectors, count, counts);
        // count becomes the number of distinct non-zero candidates found so far. The next
        // neighbour is compared against the candidate at that index.
        count = Convert2.toInt32(Boolean.valueOf(counts[1] != 0)) + Convert2.toInt32(Boolean.valueOf(counts[2] != 0)) + Convert2.toInt32(Boolean.valueOf(counts[3] != 0));
        addNearMotionVector(1, neighbours, nearVectors, count, counts);
        count = Convert2.toInt32(Boolean.valueOf(counts[1] != 0)) + Convert2.toInt32(Boolean.valueOf(counts[2] != 0)) + Convert2.toInt32(Boolean.valueOf(counts[3] != 0));
        addNearMotionVector(2, neighbours, nearVectors, count, counts);
        rowInfo.get(index).setSplitMode(4);
        // counts[0] holds the weight of zero-vector neighbours. A false read leaves the macroblock
        // at mode 5 with a zero vector.
        if (headerDecoder.readBool(CodecTables.modeContextProbs[counts[0] & 0xff][0]) != 0) {
            rowInfo.get(index).setYMode(6);
            // When the above-left match is the same vector as candidate 1, its weight is folded
            // into candidate 1.
            if ((counts[3] & 0xff) != 0 && IntPoint.areEqual(nearVectors[1], nearVectors[3])) {
                counts[1] = (byte) ((counts[1] & 0xff) + 1);
            }

            // Swaps so that candidate 1 carries the larger weight. The probability rows below are
            // then chosen by descending weight.
            if ((counts[2] & 0xff) > (counts[1] & 0xff)) {
                byte swapCount = counts[1];
                counts[1] = counts[2];
                counts[2] = swapCount;
                IntPoint swapVector = nearVectors[1];
                nearVectors[1] = nearVectors[2];
                nearVectors[2] = swapVector;
            }

            if (headerDecoder.readBool(CodecTables.modeContextProbs[counts[1] & 0xff][1]) != 0) {
                if (headerDecoder.readBool(CodecTables.modeContextProbs[counts[2] & 0xff][2]) != 0) {
                    // The base vector is candidate 1 when its weight is at least that of the
                    // zero-vector group, and otherwise the zero vector in candidate 0. It is
                    // clamped to the bounds.
                    clampVector(rowInfo.get(index).getMotionVector(), nearVectors[0 + Convert2.toInt32(Boolean.valueOf((counts[1] & 0xff) >= (counts[0] & 0xff)))]);
                    // counts[3] is reused as the split context: 2 for each of left and above that
                    // is split, plus 1 for above-left. For example, left and above-left split
                    // gives (1+0)*2+1 = 3.
                    counts[3] = (byte) ((Convert2.toInt32(Boolean.valueOf(neighbours[1].getYMode() == 7)) + Convert2.toInt32(Boolean.valueOf(neighbours[0].getYMode() == 7))) * 2
                            + Convert2.toInt32(Boolean.valueOf(neighbours[2].getYMode() == 7)));
                    if (headerDecoder.readBool(CodecTables.modeContextProbs[counts[3] & 0xff][3]) != 0) {
                        rowInfo.get(index).setYMode(7);
                        // readSplitMotionVectors returns the partition count, so the macroblock
                        // vector becomes the vector of the last partition.
                        rowInfo.get(index).setMotionVector(rowInfo.get(index).getSubblockMotionVectors()[readSplitMotionVectors(rowInfo, index, level) - 1]);
                    } else {
                        // A new vector is the clamped base plus coded deltas. Component 0 is added
                        // to y and component 1 to x.
                        int dy = rowInfo.get(index).getMotionVector().y + readMvComponent(0);
                        int dx = rowInfo.get(index).getMotionVector().x + readMvComponent(1);
                        rowInfo.get(index).setMotionVector(new IntPoint(dx, dy));
                        rowInfo.get(index).setSubblockMotionVector(0, rowInfo.get(index).getMotionVector());
                    }
                } else {
                    // Mode 6 is kept, and the macroblock takes the clamped candidate chosen by the
                    // earlier reads.
                    clampVector(rowInfo.get(index).getMotionVector(), nearVectors[2]);
                    rowInfo.get(index).setSubblockMotionVector(0, rowInfo.get(index).getMotionVector());
                }
            } else {
                clampVector(rowInfo.get(index).getMotionVector(), nearVectors[1]);
                rowInfo.get(index).setSubblockMotionVector(0, rowInfo.get(index).getMotionVector());
            }
        } else {
            rowInfo.get(index).setYMode(5);
            rowInfo.get(index).setMotionVector(IntPoint.empty());
            rowInfo.get(index).setSubblockMotionVector(0, rowInfo.get(index).getMotionVector());
        }
    }

    private int readSplitMotionVectors(ComplexArray<MacroblockInfo> rowInfo, int index, int level) {
        MacroblockInfo left = rowInfo.get(index - 1);
        // splitBlockMaps maps each of the 16 subblocks to its partition index, so left and above
        // neighbours are looked up through their own split mode.
        byte[] leftMap = CodecTables.splitBlockMaps[left.getSplitMode()];
        IntPoint[] leftVectors = left.getSubblockMotionVectors();
        IntPoint[] vectors = rowInfo.get(index).getSubblockMotionVectors();
        MacroblockInfo above = level == 0 ? rowInfo.get(index + 2) : rowInfo.get(index - mbCols - 1);
        byte[] aboveMap = CodecTables.splitBlockMaps[above.getSplitMode()];
        IntPoint[] aboveVectors = above.getSubblockMotionVectors();
        int splitType;
        // The split type comes from a small tree: a first zero gives 3, a second zero gives 2, and
        // otherwise one more bit gives 0 or 1.
        if (headerDecoder.readBool(CodecTables.splitProbs[0] & 0xff) != 0) {
            if (headerDecoder.readBool(CodecTables.splitProbs[1] & 0xff) != 0) {
                splitType = 0 + (headerDecoder.readBit(CodecTables.splitProbs[2] & 0xff) & 0xff);
            } else {
                splitType = 2;
            }
        } else {
            splitType = 3;
        }

        int count = CodecTables.splitCounts[splitType] & 0xff;
        byte[] map = CodecTables.splitBlockMaps[splitType];
        byte[] firstBlocks = CodecTables.splitFirstBlocks[splitType];
        rowInfo.get(index).setSplitMode(splitType);
        for (int part = 0; part < count; part++) {
            int block = firstBlocks[part] & 0xff;
            // Subblocks in column 0 take the left macroblock's subblock in the same row, at column
            // 3, which is block + 3. Other subblocks use this macroblock's partition already
            // holding block - 1.
            int leftMv = packVector((block & 3) == 0 ? leftVectors[leftMap[block + 3] & 0xff] : vectors[map[block - 1] & 0xff]);
            // Subblocks in the top row take the above macroblock's bottom-row subblock at block +
            // 12. Others use the partition holding block - 4 in this macroblock.
            int aboveMv = packVector(block <= 3 ? aboveVectors[aboveMap[block + 12] & 0xff] : vectors[map[block - 4] & 0xff]);
            byte[] probs = getSubMvRefProbs(leftMv, aboveMv);
            // The reads choose in this order: zero first picks the left vector, then zero picks
            // the above vector, then zero picks the zero vector, and otherwise a new vector is
            // read relative to the macroblock vector.
            if (headerDecoder.readBool(probs[0] & 0xff) != 0) {
                if (headerDecoder.readBool(probs[1] & 0xff) != 0) {
                    if (headerDecoder.readBool(probs[2] & 0xff) != 0) {
                        int dy = rowInfo.get(index).getMotionVector().y + readMvComponent(0);
                        int dx = rowInfo.get(index).getMotionVector().x + readMvComponent(1);
                        rowInfo.get(index).setSubblockMotionVector(part, new IntPoint(dx, dy));
                    } else {
                        rowInfo.get(index).setSubblockMotionVector(part, IntPoint.empty());
                    }
                } else {
                    unpackVector(rowInfo.get(index).getSubblockMotionVectors()[part], aboveMv);
                }
            } else {
                unpackVector(rowInfo.get(index).getSubblockMotionVectors()[part], leftMv);
            }
        }
        return count;
    }

    private void computeFilterParams(ComplexArray<MacroblockInfo> rowInfo, int index, FilterParameters params) {
        int level;
        if (segmentation.isEnabled()) {
            // Segment filter levels either replace the frame level (absolute) or are added to it
            // as deltas.
            level = segmentation.getFilterLevels()[rowInfo.get(index).getSegment() & 0xff];
            if (!segmentation.isAbsoluteDelta()) {
                level += filterHeader.getLevel() & 0xff;
            }
        } else {
            level = filterHeader.getLevel() & 0xff;
        }

        // Reference and mode deltas are added after the segment adjustment. The mode deltas are
        // indexed by yMode, and readSegmentDeltas sets entries 4 to 7.
        if (filterDeltas.isEnabled()) {
            level = level + filterDeltas.getRefFrameDeltas()[rowInfo.get(index).getRefFrame() & 0xff]
                    + filterDeltas.getModeDeltas()[rowInfo.get(index).getYMode()];
        }

        // The sum is limited to 6 bits before it is stored, so out-of-range deltas cannot wrap the
        // byte.
        int clamped = (int) BinaryConverter.clampToBits(level, 6);
        int interior = clamped;
        if ((filterHeader.getSharpness() & 0xff) != 0) {
            // Sharpness 1-4 shifts right by 1 and 5-7 by 2, then the result is capped at 9 -
            // sharpness. For example, level 40 at sharpness 5 gives min(40>>2, 4) = 4.
            interior = ArrayUtils.min(interior >> ((filterHeader.getSharpness() & 0xff) + 3 >> 2),
                    9 - (filterHeader.getSharpness() & 0xff));
        }

        // The interior limit never drops below 1.
        int limit = ArrayUtils.max(interior, 1);
        params.setLevel((byte) clamped);
        params.setInteriorLimit((byte) limit);
        // Inner edges are filtered when the macroblock has coefficients or uses a split mode (4 or
        // 7). Skipped whole-block modes get edge filtering only.
        params.setInnerFiltering(Convert2.toByte(Boolean.valueOf(!rowInfo.get(index).isSkip() || rowInfo.get(index).getYMode() == 4
                || rowInfo.get(index).getYMode() == 7)));
    }

    private void filterRow() {
        int mbRow = coeffState.getPosition() >> 16;
        int[] offsets = {16 * mbRow * yStride, 8 * mbRow * strideUV, 8 * mbRow * strideUV};
        for (int col = 0; col < mbCols; col++) {
            FilterParameters params = coeffState.getFilterParams()[col];
            if (filterHeader.isSimple()) {
                // The bottom edge is saved into residuals before filtering changes it. Column c
                // uses slot c + 1, and residuals is also handed to the Reconstructor.
                loadEdgePixels(residuals[col + 1], offsets[0], -1, -1, true);
            } else {
                loadEdgePixels(residuals[col + 1], offsets[0], offsets[1], offsets[2], false);
            }

            if (filterHeader.isSimple()) {
                FrameHeader.applySimpleFilter(currentFrame, offsets[0], params, col, mbRow);
            } else {
                FrameHeader.applyNormalFilter(currentFrame, offsets, params, col, mbRow, keyFrame);
            }

            offsets[0] += 16;
            offsets[1] += 8;
            offsets[2] += 8;
        }
    }

    private BlockPredictor findFreeFrame() {
        BlockPredictor frame = null;
        int i;
        // Five distinct pool buffers against four reference slots means at least one buffer is
        // always unreferenced. The first such buffer in pool order is returned.
        for (i = 0; i < 5; i++) {
            if (freeFrames[i] != refFrames[0] && freeFrames[i] != refFrames[1] && freeFrames[i] != refFrames[2]
                    && freeFrames[i] != refFrames[3]) {
                frame = freeFrames[i];
                break;
            }
        }

        if (i != 5 && frame != null) {
            return frame;
        }

        throw new CompressorException("Ran out of free frames!");
    }

    private void readQuantizers() {
        // A 7-bit base index followed by five signed 4-bit deltas, always read in this order.
        int base = headerDecoder.readBits(7);
        int y1DcDelta = headerDecoder.readSignedBits(4);
        int y2DcDelta = headerDecoder.readSignedBits(4);
        int y2AcDelta = headerDecoder.readSignedBits(4);
        int uvDcDelta = headerDecoder.readSignedBits(4);
        int uvAcDelta = headerDecoder.readSignedBits(4);
        for (int i = 0; i < 4; i++) {
            int q;
            if (segmentation.isEnabled()) {
                // Segment quantizer levels either replace the base (absolute) or are added to it.
                q = segmentation.getQuantizerLevels()[i];
                if (!segmentation.isAbsoluteDelta()) {
                    q += base;
                }
            } else {
                q = base;
            }

            // Each index is limited to 7 bits before the table lookup. Slot 0 of each factor pair
            // is the DC factor and slot 1 the AC factor.
            dequant[i].getLumaFactors()[0] = (short) (CodecTables.dcQuantTable[(int) BinaryConverter.clampToBits(q + y1DcDelta, 7)] & 0xff);
            dequant[i].getLumaFactors()[1] = CodecTables.acQuantTable[(int) BinaryConverter.clampToBits(q, 7)];
            // The Y2 DC factor is doubled. The Y2 AC factor is scaled by 101581/65536. For
            // example, a table value of 100 gives 10158100 >> 16 = 155.
            dequant[i].getY2Factors()[0] = (short) ((CodecTables.dcQuantTable[(int) BinaryConverter.clampToBits(q + y2DcDelta, 7)] & 0xff) * 2);
            dequant[i].getY2Factors()[1] = (short) (CodecTables.acQuantTable[(int) BinaryConverter.clampToBits(q + y2AcDelta, 7)] * 101581 >> 16);
            dequant[i].getChromaFactors()[0] = (short) (CodecTables.dcQuantTable[(int) BinaryConverter.clampToBits(q + uvDcDelta, 7)] & 0xff);
            dequant[i].getChromaFactors()[1] = CodecTables.acQuantTable[(int) BinaryConverter.clampToBits(q + uvAcDelta, 7)];
            // The Y2 AC factor is kept at 8 or more and the chroma DC factor at 132 or less. These
            // limits are applied after the lookups above.
            dequant[i].getY2Factors()[1] = (short) ArrayUtils.max(dequant[i].getY2Factors()[1], 8);
            dequant[i].getChromaFactors()[0] = (short) ArrayUtils.min(dequant[i].getChromaFactors()[0], 132);
        }
    }

    private static byte[] getSubMvRefProbs(int left, int above) {
        int context;
        // Equal neighbours give context 4 when both are zero and 3 otherwise. A zero above vector
        // with a non-zero left gives 2. Otherwise the context is 1 when left is zero and 0 when it
        // is not.
        if (left == above) {
            context = 4 - Convert2.toInt32(Boolean.valueOf(left != 0));
        } else if (above == 0) {
            context = 2;
        } else {
            context = 1 - Convert2.toInt32(Boolean.valueOf(left != 0));
        }
        return CodecTables.subMotionVectorRefProbs[context];
    }

    private void addResiduals(int[] offsets, ComplexArray<MacroblockInfo> rowInfo, int index) {
        // For mode 4 only the chroma residuals are added here. The luma loop is skipped entirely.
        if (rowInfo.get(index).getYMode() != 4) {
            int offset = offsets[0];
            for (int row = 0; row < 4; row++) {
                // One byte per subblock: 0 = empty, 1 = DC only, more = full transform.
                int counts = BinaryConverter.readInt32LittleEndian(coeffState.getNonZeroCounts()[row]);
                if (counts != 0) {
                    // Masking with 0xfefefefe clears the low bit of each byte, so the test fails
                    // only when every count is 0 or 1. That case takes the single DC-only call for
                    // the whole row.
                    if ((counts & 0xfefefefe) != 0) {
                        int col = 0;
                        while (true) {
                            if (col >= 4) {
                                break;
                            }
                            // Byte 0 of the little-endian int is column 0. For example, counts 1,
                            // 0, 3, 0 give 0x00030001: column 0 is DC-only, column 1 is left
                            // alone, column 2 gets a full transform, and then the remaining bits
                            // are zero, so the loop stops.
                            if (((byte) counts & 0xff) == 1) {
                                Vp8Predictor.addDcOnly(currentFrame.getPlanes()[0], offset + 4 * col, coeffState.getCoefficients()[row][col], yStride);
                            } else if (((byte) counts & 0xff) > 1) {
                                Vp8Predictor.addTransform(currentFrame.getPlanes()[0], offset + 4 * col, coeffState.getCoefficients()[row][col], yStride);
                            }
                            // Stops as soon as the remaining higher bytes are all zero, so
                            // trailing empty subblocks cost nothing.
                            counts >>= 8;
                            if (counts == 0) {
                                break;
                            }
                            col++;
                        }
                    } else {
                        Vp8Predictor.addDcOnlyLumaRow(currentFrame.getPlanes()[0], offset, coeffState.getCoefficients()[row], yStride);
                    }
                }
                // Each row of luma subblocks is 4 pixel rows tall.
                offset += 4 * yStride;
            }
        }

        for (int plane = 0; plane < 2; plane++) {
            int done = 0;
            // Each chroma plane stores its four 4x4 blocks as one row of four counts, in 2x2
            // row-major order.
            int counts = BinaryConverter.readInt32LittleEndian(coeffState.getNonZeroCounts()[4 + plane]);
            if (counts != 0) {
                int offset = offsets[1 + plane];
                if ((counts & 0xfefefefe) != 0) {
                    for (int row = 0; row < 2; row++) {
                        for (int col = 0; col < 2; col++) {
                            if (((byte) counts & 0xff) == 1) {
                                Vp8Predictor.addDcOnly(currentFrame.getPlanes()[1 + plane], offset + 4 * col, coeffState.getCoefficients()[4 + plane][(row << 1) + col], strideUV);
                            } else if (((byte) counts & 0xff) > 1) {
                                Vp8Predictor.addTransform(currentFrame.getPlanes()[1 + plane], offset + 4 * col, coeffState.getCoefficients()[4 + plane][(row << 1) + col], strideUV);
                            }
                            counts >>= 8;
                            if (counts == 0) {
                                done = 1;
                                break;
                            }
                        }
                        if (done != 0) {
                            break;
                        }
                        offset += 4 * strideUV;
                    }
                    // The per-block path is complete, so the DC-only call for the whole plane is
                    // skipped.
                    continue;
                }
                Vp8Predictor.addDcOnlyChroma(currentFrame.getPlanes()[1 + plane], offset, coeffState.getCoefficients()[4 + plane], strideUV);
            }
        }
    }

    private static void addNearMotionVector(int which, MacroblockInfo[] neighbours, IntPoint[] vectors, int index, byte[] counts) {
        MacroblockInfo info = neighbours[which];
        // Intra neighbours (reference 0) contribute nothing to the candidates or their weights.
        if ((info.getRefFrame() & 0xff) != 0) {
            IntPoint mv = info.getMotionVector();
            if (IntPoint.areNotEqual(mv, IntPoint.empty())) {
                // The first neighbour always opens a new candidate slot. Later ones do so only
                // when they differ from the candidate at index, and otherwise add weight to it.
                if (which == 0 || IntPoint.areNotEqual(mv, vectors[index])) {
                    index++;
                    mv.copyTo(vectors[index]);
                }
                // The weight is 2 for the above and left neighbours and 1 for above-left.
                counts[index] = (byte) ((counts[index] & 0xff) + ((byte) (1 + (Convert2.toByte(Boolean.valueOf(which != 2)) & 0xff)) & 0xff));
            } else {
                // Zero vectors add the same weights to counts[0] instead of a candidate.
                counts[0] = (byte) ((counts[0] & 0xff) + ((byte) (1 + (Convert2.toByte(Boolean.valueOf(which != 2)) & 0xff)) & 0xff));
            }
        }
    }

    private void readSegmentation() {
        segmentation.setUpdateMap((headerDecoder.readFlag() & 0xff) != 0);
        // Segment levels are only replaced when this flag is set. Otherwise the previous levels
        // and absolute flag stay in effect.
        if ((headerDecoder.readFlag() & 0xff) != 0) {
            segmentation.setAbsoluteDelta((headerDecoder.readFlag() & 0xff) != 0);
            for (int i = 0; i < 4; i++) {
                segmentation.getQuantizerLevels()[i] = (byte) headerDecoder.readSignedBits(7);
            }
            for (int i = 0; i < 4; i++) {
                segmentation.getFilterLevels()[i] = (byte) headerDecoder.readSignedBits(6);
            }
        }

        if (segmentation.isUpdateMap()) {
            for (int i = 0; i < 3; i++) {
                // A segment probability that is not sent defaults to 255.
                modeProbs[0].getSegmentProbs()[i] = (byte) ((headerDecoder.readFlag() & 0xff) != 0 ? headerDecoder.readBits(8) : 255);
            }
        }
    }

    private void prefetchReference(ComplexArray<MacroblockInfo> rowInfo, int index, int col, int row, int segIndex, int ref) {
        // Prefetches only when the macroblocks that chose this reference outnumber the macroblock
        // index divided by 32. For example, at index 64 more than 2 are needed.
        if (refCounts[ref - 1] > segIndex >> 5) {
            int x = col << 4;
            int y = row << 4;
            // Vector components are shifted right by 2 to convert to pixels, matching the
            // 64-units-per-16-pixel macroblock bounds.
            int px = (rowInfo.get(index).getMotionVector().x >> 2) + x + 8;
            int py = (rowInfo.get(index).getMotionVector().y >> 2) + y;
            ByteAccessor[] planes = refFrames[ref].getPlanes();
            int offset = px + (py + (col & 3) * 4) * yStride + 64;
            Prefetcher.prefetch(planes[0], yStride, 4, offset);
            // Chroma planes are half resolution, so the pixel position is halved. The plane gap
            // lets one call touch both chroma planes.
            int uvOffset = (px >> 1) + ((py >> 1) + (col & 7)) * strideUV + 64;
            Prefetcher.prefetch(planes[1], planes[2].getOffset() - planes[1].getOffset(), 2, uvOffset);
        }
    }

    private int readMvComponent(int component) {
        byte[] probs = modeProbs[0].getMotionVectorProbs()[component];
        int value = 0;
        if (headerDecoder.readBool(probs[0] & 0xff) != 0) {
            // Long form: low bits first, then the high bits from the top down.
            for (int i = 0; i < 3; i++) {
                // In the long form bits 0-2 come first and bits 9 down to 4 next, each with its
                // own probability at index 9 + bit.
                value += (headerDecoder.readBit(probs[9 + i] & 0xff) & 0xff) << i;
            }
            for (int i = 9; i > 3; i--) {
                value += (headerDecoder.readBit(probs[9 + i] & 0xff) & 0xff) << i;
            }
            // Bit 3 is added without a read when none of bits 4-9 is set, because the short form
            // already covers values 0-7. Otherwise it is read with probability index 12.
            if ((value & 0xfff0) == 0 || (headerDecoder.readBit(probs[12] & 0xff) & 0xff) != 0) {
                value += 8;
            }
        } else {
            int start = 2;
            int high = headerDecoder.readBit(probs[start] & 0xff) & 0xff;
            int next = start + (1 + 3 * high);
            int partial = value + 4 * high;
            int middle = headerDecoder.readBit(probs[next] & 0xff) & 0xff;
            // The short form codes a 3-bit value. For example, high 1, middle 0, low 1 gives 5:
            // the middle bit uses probability 6 and the low bit probability 7.
            value = partial + 2 * middle + (headerDecoder.readBit(probs[next + (1 + middle)] & 0xff) & 0xff);
        }
        // The sign bit is read only for non-zero magnitudes.
        return value != 0 && (headerDecoder.readBit(probs[1] & 0xff) & 0xff) != 0 ? -value : value;
    }

    private void loadSubblockProbs() {
        for (int type = 0; type < 4; type++) {
            for (int pos = 0; pos < 16; pos++) {
                for (int ctx = 0; ctx < 3; ctx++) {
                    // The default tables are stored per band and are expanded here into one cloned
                    // row per coefficient position, so later updates can write each position in
                    // place.
                    modeProbs[0].getCoefficientProbs()[type][pos][ctx] = (byte[]) CodecTables.defaultCoefficientProbs[type][CodecTables.coefficientBands[pos]
                            & 0xff][ctx].clone();
                }
            }
        }
    }

    private void readPartitions(long length) {
        // The 2-bit field gives 1, 2, 4 or 8 partitions. All but the last are preceded by 3-byte
        // little-endian sizes, so 4 partitions need 9 size bytes.
        partitionCount = 1 << headerDecoder.readBits(2);
        int i;
        byte[] sizes = bitReader.readBytes(3 * (partitionCount - 1));
        for (i = 0; i < partitionCount - 1; i++) {
            int size = BinaryConverter.readUInt24LittleEndian(new byte[]{sizes[3 * i], sizes[3 * i + 1], sizes[3 * i + 2]});
            // Each partition must fit before the frame end computed in decodeFrame.
            if (size > length - bitReader.getStream().getPosition()) {
                throw new CompressorException("Partition size is larger than data provided");
            }
            byte[] bs = bitReader.readBytes(size);
            partitions[i] = new BoolDecoder(bs);
        }
        // The last partition takes every byte left up to the frame end. It must be non-negative
        // and fit in an int.
        long remaining = length - bitReader.getStream().getPosition();
        if (remaining < 0L || remaining > Integer.MAX_VALUE) {
            throw new CompressorException("Partition size is larger than data provided");
        }
        partitions[i] = new BoolDecoder(bitReader.readBytes((int) remaining));
    }

    private void setDimensions(int w, int h) {
        if (w != width || h != height) {
            width = w;
            height = h;
        }

        // Macroblocks are 16 pixels, so sizes round up. For example, 100 pixels gives 7 columns.
        mbCols = (short) ((w + 15) / 16);
        mbRows = (short) ((h + 15) / 16);
        partitioned = ArrayUtils.min(partitionCount, 1) > 1;
        if (!partitioned) {
            mbInfo = createMbInfoArray(mbCols * (mbRows * 2 + 1), true);
            subblockModes = new byte[4 * mbCols];
        } else {
            mbInfo = createMbInfoArray((mbCols + 2) * (mbRows + 2), true);
        }

        // Context and edge buffers are rebuilt for every frame to match the current column count.
        tokenContext = new byte[mbCols][];
        for (int i = 0; i < tokenContext.length; i++) {
            tokenContext[i] = new byte[9];
        }

        residuals = new byte[mbCols + 1][];
        for (int i = 0; i < residuals.length; i++) {
            residuals[i] = new byte[32];
        }

        coeffState = new HuffmanTables();
        coeffState.setFilterParams(new FilterParameters[mbCols]);
        ArrayUtils.fillArray(coeffState.getFilterParams(), null, true);
        // mbInfoRows holds the same entries as mbInfo shifted down by one index, so position 0 of
        // mbInfoRows is entry 1 of mbInfo.
        mbInfoRows = createMbInfoArray(mbInfo.getLength() - 1, false);
        PagedMacroblockArray.copy(mbInfo, 1, mbInfoRows, 0, mbInfo.getLength() - 1);
    }

    private ComplexArray<MacroblockInfo> createMbInfoArray(int size, boolean fill) {
        // Memory-limited scopes always get the paged array. Otherwise a plain array is tried
        // first, with the paged array as the fallback if allocation fails.
        if (memoryScope.isMemoryLimited()) {
            return new PagedMacroblockArray(size, memoryScope);
        }

        try {
            MacroblockInfo[] items = new MacroblockInfo[size];
            if (fill) {
                ArrayUtils.fillArray(items, null, true);
            }
            return ObjectListFactory.wrap(items);
        } catch (OutOfMemoryError e) {
            return new PagedMacroblockArray(size, memoryScope);
        }
    }

    private void readSegmentDeltas() {
        byte[] refDeltas = filterDeltas.getRefFrameDeltas();
        for (int i = 0; i < 4; i++) {
            if ((headerDecoder.readFlag() & 0xff) != 0) {
                // Each of the four reference-frame deltas is optional: a 6-bit magnitude followed
                // by a sign flag.
                refDeltas[i] = (byte) headerDecoder.readBits(6);
                if ((headerDecoder.readFlag() & 0xff) != 0) {
                    refDeltas[i] = (byte) -(refDeltas[i] & 0xff);
                }
            }
        }

        byte[] modeDeltas = filterDeltas.getModeDeltas();
        // Mode deltas fill indices 4 to 7, the same range of yMode values that computeFilterParams
        // indexes.
        for (int i = 4; i <= 7; i++) {
            if ((headerDecoder.readFlag() & 0xff) != 0) {
                modeDeltas[i] = (byte) headerDecoder.readBits(6);
                if ((headerDecoder.readFlag() & 0xff) != 0) {
                    modeDeltas[i] = (byte) -(modeDeltas[i] & 0xff);
                }
            }
        }
    }

    private void readModeProbs(int count) {
        if ((headerDecoder.readFlag() & 0xff) != 0) {
            byte[] yProbs = modeProbs[0].getYModeProbs();
            for (int i = 0; i < 4; i++) {
                yProbs[i] = (byte) headerDecoder.readBits(8);
            }
        }

        if ((headerDecoder.readFlag() & 0xff) != 0) {
            byte[] uvProbs = modeProbs[0].getUvModeProbs();
            for (int i = 0; i < 3; i++) {
                uvProbs[i] = (byte) headerDecoder.readBits(8);
            }
        }

        byte[][] mvProbs = modeProbs[0].getMotionVectorProbs();
        for (int i = 0; i < 2; i++) {
            // Each of the count probabilities per component is replaced only when its update bit
            // is read as set.
            for (int j = 0; j < count; j++) {
                if (headerDecoder.readBool(CodecTables.motionVectorUpdateProbs[i][j] & 0xff) != 0) {
                    mvProbs[i][j] = (byte) headerDecoder.readProbability();
                }
            }
        }
    }

    private void readCoefProbs() {
        for (int type = 0; type < 4; type++) {
            for (int band = 0; band < 8; band++) {
                for (int ctx = 0; ctx < 3; ctx++) {
                    for (int token = 0; token < 11; token++) {
                        // Each of the 11 token probabilities for every type, band and context has
                        // its own update bit. A set bit is followed by an 8-bit value.
                        if (headerDecoder.readBool(CodecTables.coefficientUpdateProbs[type][band][ctx][token] & 0xff) != 0) {
                            // The probabilities were expanded per position in loadSubblockProbs,
                            // so one band update must be written to every position in that band.
                            // The position list ends at the first negative entry.
                            int prob = headerDecoder.readBits(8);
                            // Apply the update to every coefficient position in this band.
                            for (int i = 0; CodecTables.bandPositions[band][i] >= 0; i++) {
                                modeProbs[0].getCoefficientProbs()[type][CodecTables.bandPositions[band][i]][ctx][token] = (byte) prob;
                            }
                        }
                    }
                }
            }
        }
    }

    private void readRefIndices() {
        int refreshGolden = headerDecoder.readFlag() & 0xff;
        int refreshAltRef = headerDecoder.readFlag() & 0xff;
        // The golden index is resolved with ctx 2 and the alt-ref index with ctx 3, which decides
        // how a coded value of 2 is mapped.
        goldenIdx = readPredMode(refreshGolden, 2);
        altRefIdx = readPredMode(refreshAltRef, 3);
    }

    private void initBuffers(WebPHeaderInfo headerInfo, BitReader bitReader) {
        this.frameHeader = headerInfo;
        this.bitReader = bitReader;
        for (int i = 0; i < modeProbs.length; i++) {
            // Slot 0 holds the probabilities being decoded. Slot 1 is only reassigned in
            // parseFrameHeader.
            modeProbs[i] = new FrameProbs();
        }

        for (int i = 0; i < dequant.length; i++) {
            // One factor set per segment, indexed by segment number 0-3.
            dequant[i] = new DequantFactors();
        }

        for (int i = 0; i < refFrames.length; i++) {
            refFrames[i] = new BlockPredictor(memoryScope);
            refPtrs[i] = new BlockPredictor(memoryScope);
        }

        for (int i = 0; i < freeFrames.length; i++) {
            freeFrames[i] = new BlockPredictor(memoryScope);
        }

        // The zigzag order is cloned so that this decoder's copy is separate from the shared
        // table.
        modeProbs[0].setZigzag((byte[]) CodecTables.zigzag.clone());
    }

    // Splits a packed vector back into its x and y halves.
    private static void unpackVector(IntPoint p, int value) {
        // Casting each 16-bit half to short sign-extends it, so negative components packed by
        // packVector come back negative.
        byte[] bs = BitConverter2.getBytes2(value);
        p.x = (short) ((bs[0] & 0xff) | (bs[1] & 0xff) << 8);
        p.y = (short) ((bs[2] & 0xff) | (bs[3] & 0xff) << 8);
    }
}
