/*
 * Decodes one compressed VP8-style frame per call into a planar frame buffer. decodeFrame runs
 * readFrameHeader first, because that call sets the key-frame flag, dimensions, partitions,
 * per-segment dequantizers, probability tables and the reconstructor. In multi-partition streams,
 * decodeMotionRows then reads every macroblock's modes in a separate pass. decodeAllRows walks the
 * rows: decodeMacroblockRow reads modes, motion vectors and coefficients, then reconstructs and
 * adds residuals, and applyLoopFilter filters the finished row. Probabilities, segmentation,
 * filter deltas and reference frames persist between calls, so an inter frame depends on state
 * left by earlier frames.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.vp8;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.arrays.ArrayOps;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bytes.ByteArrayBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bytes.ByteUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bytes.DataReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.frames.StreamWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.frames.Vp8Tables;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.MemoryManager;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.BitReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.BufferCopier;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ByteFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Converter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.LittleEndianReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.BlockArray;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.BlockArrays;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.reflection.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.BitmapException;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.OperationInterruptedException2;
import com.belvovio.signature.internal.c.a.pd.internal.disposal.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.threadstate.CancellationToken;
import com.belvovio.signature.internal.c.a.pd.internal.threadstate.ThreadCancellation;

import java.util.Arrays;

/**
 * Keeps decoding state alive between frames; dispose releases the macroblock caches and the
 * boolean decoders created for the most recent frame.
 */
public class Vp8FrameDecoder implements Disposable {

    /**
     * Created once with the allocator and handed to each frame's reconstructor.
     */
    private final ImageFlagBlock residualDecoder;
    /**
     * Up to eight coefficient decoders; readPartitions fills the first partitionCount slots, and
     * row r uses slot r & (partitionCount - 1), so with 4 partitions row 5 reads from slot 1.
     */
    private final ImageStringBlock[] partitionDecoders = new ImageStringBlock[8];
    private final ImageCommonBlock frameHeader = new ImageCommonBlock();
    /**
     * Slot 0 holds the frame returned by the last pool-backed decode; inter frames require slots 1
     * to 3 to be non-null, and findFreeFrame skips any pool entry that matches one of the four
     * slots.
     */
    private final StreamWriter2[] refFrames = new StreamWriter2[4];
    /**
     * Five buffers from which findFreeFrame picks the output frame when the caller supplies none.
     */
    private final StreamWriter2[] framePool = new StreamWriter2[5];
    /**
     * Left-neighbour sub-block modes for the four sub-block rows of the current macroblock, reset
     * to mode 2 at each row start and updated as key-frame sub-modes are read.
     */
    private final byte[] bModes = new byte[4];
    private final TransformBlock loopFilterDeltas = new TransformBlock();
    /**
     * Rebuilt on every decodeFrame: slot 0 is the previous current frame and slots 1 to 3 are
     * chosen from refFrames or the current frame according to the header flags.
     */
    private final StreamWriter2[] refFramesContext = new StreamWriter2[4];
    /**
     * Entry 0 holds the probabilities in use; entry 1 is made to point at the same object when
     * filterType reads zero.
     */
    private final ImageDescriptorBlock[] modeProbs = new ImageDescriptorBlock[2];
    /**
     * One entry per segment id 0 to 3, each holding DC and AC factors for the Y, Y2 and UV blocks;
     * readQuantizers rewrites all four every frame.
     */
    private final ImageHeaderBlock[] dequantizers = new ImageHeaderBlock[4];
    /**
     * Running counts of inter macroblocks by reference mode 1 to 3, indexed as mode - 1;
     * readMotionBlock compares them against the macroblock index.
     */
    private final int[] tokenCounts = new int[3];
    private final ImageNameBlock segmentation = new ImageNameBlock();
    /**
     * Only bytes 2 and 3 are written, with two flags read from inter-frame headers.
     */
    private final byte[] savedModes = new byte[4];
    /**
     * Lower clamp bound despite its name: starts at -64 per axis and drops by 64 per macroblock
     * step, paired with minMv as the upper bound for scaleVector.
     */
    private final MotionVector minMv = MotionVector.zero();
    /**
     * Upper clamp bound: starts at ((count - 1) << 6) + 64, so with 10 columns the x bounds begin
     * at -64 and 640 and become -128 and 576 after column 0.
     */
    private final MotionVector maxMv = MotionVector.zero();
    private final MemoryManager allocator;
    private DataReader streamReader;
    private ImageMetaBlock reconstructor;
    private StreamWriter2 currentFrame;
    private StreamWriter2 prevFrame;
    /**
     * Supplies the frame size for inter frames, whose headers carry no dimensions.
     */
    private ByteArrayBlock dataSource;
    /**
     * Boolean decoder over the first partition; segment ids, modes and motion vectors come from
     * it, while coefficients come from partitionDecoders.
     */
    private ImageStringBlock headerDecoder;
    private int width;
    private int height;
    private int lumaStride;
    private int chromaStride;
    /**
     * Macroblock counts, rounded up: width 100 gives (100 + 15) / 16 = 7 columns.
     */
    private short mbCols;
    private short mbRows;
    /**
     * Per-row working area: the row number packed as position << 16, coefficient and non-zero
     * tables for one macroblock, the left non-zero context and per-column filter parameters.
     */
    private Dimension2 mbInfo;
    private byte profile;
    private int partitionCount;
    private boolean multiPartition;
    private boolean keyFrame;
    private boolean filterEnabled;
    private byte colorSpace;
    /**
     * Macroblock cache sized and laid out by setDimensions; multi-partition rows index it with a
     * border of one element, single-partition rows with the (mbRows - row - 1) * 2 formula.
     */
    private BlockArray<ChannelBlock> macroblockInfoExt;
    /**
     * Filled from macroblockInfoExt starting at its second element and used instead of it on the
     * single-partition path.
     */
    private BlockArray<ChannelBlock> macroblockInfo;
    /**
     * Nine non-zero flags per column for the macroblock above: 0 to 3 luma columns, 4 to 7 chroma,
     * 8 the Y2 block.
     */
    private byte[][] topEdges;
    /**
     * mbCols + 1 buffers of 32 bytes; column c writes to entry c + 1 with luma in bytes 0 to 15, U
     * in 16 to 23 and V in 24 to 31.
     */
    private byte[][] rowEdgeBuffers;
    /**
     * Above-context sub-block modes, four per column, allocated only for single-partition frames.
     */
    private byte[] intraRowBuffer;
    private int filterType;
    /**
     * 1 on key frames or when the header flag is set; decodeFrame then puts the current frame
     * rather than refFrames[1] into context slot 1.
     */
    private int signBias;
    /**
     * Result of readRefIndex: -1 keeps refFrames[3] for context slot 3, otherwise it names the
     * refFrames slot to use.
     */
    private int refIndexY;
    /**
     * Same scheme as refIndexY, selecting what goes into context slot 2.
     */
    private int goldenRefIdx;
    /**
     * When false no skip bit is read, so every macroblock starts as not skipped.
     */
    private boolean hasSkipProb;

    /**
     * The allocator must be stored before residualDecoder and currentFrame are built because both
     * take it; initialise then creates the tables and frame buffers.
     */
    public Vp8FrameDecoder(DataReader streamReader, ByteArrayBlock dataSource, MemoryManager allocator) {

        this.allocator = allocator;
        this.residualDecoder = new ImageFlagBlock(allocator);
        this.currentFrame = new StreamWriter2(allocator);
        this.initialise(dataSource, streamReader);
    }

    /**
     * Packs the first two bytes of x and the first two of y, as laid out by
     * LittleEndianReader.toBytes, into one int so two vectors can be compared or tested for zero
     * as single values; unpackVector reverses it.
     */
    public static int packVector(MotionVector vector) {
        byte[] xBytes = LittleEndianReader.toBytes(vector.x);
        byte[] yBytes = LittleEndianReader.toBytes(vector.y);
        xBytes[2] = yBytes[0];
        xBytes[3] = yBytes[1];
        return LittleEndianReader.readInt(xBytes, 0);
    }

    /**
     * Caches are disposed only when their implementation is Disposable, which depends on whether
     * createFrameBuffer used a plain array; the partition decoders released are the first
     * partitionCount of the last frame.
     */
    @Override
    public final void dispose() {

        if (TypeHelper.isInstanceOf(this.macroblockInfo, Disposable.class)) {
            ((Disposable) this.macroblockInfo).dispose();
        }

        if (TypeHelper.isInstanceOf(this.macroblockInfoExt, Disposable.class)) {
            ((Disposable) this.macroblockInfoExt).dispose();
        }

        this.headerDecoder.dispose();
        for (int i = 0; i < this.partitionCount; i++) {
            this.partitionDecoders[i].dispose();
        }
    }

    /**
     * A frameSize of zero decodes up to the end of the stream, otherwise up to the current
     * position plus frameSize. Returns the decoded frame, which is the caller's target when one is
     * given.
     */
    public final StreamWriter2 decodeFrame(long frameSize, StreamWriter2 targetFrame) {

        long endPosition = this.streamReader.getStream().getLength();
        if (frameSize != 0L) {
            endPosition = this.streamReader.getStream().getPosition() + frameSize;
        }

        readFrameHeader(endPosition);
        // Captures the old output frame before slot 0 may be replaced, so it can become prevFrame
        // once decoding starts.
        StreamWriter2 frm = refFrames[0];
        filterEnabled = (frameHeader.getFilterLevel() & 0xff) != 0;
        StreamWriter2 avFrame;
        // A caller-supplied target bypasses the pool and leaves refFrames[0] untouched.
        if (targetFrame != null) {
            avFrame = targetFrame;
        } else {
            StreamWriter2 avFrame2 = findFreeFrame();
            refFrames[0] = avFrame2;
            avFrame = avFrame2;
        }

        avFrame.allocate(width, height, 1);
        // Strides are read after allocate, since every offset computed in the row loops depends on
        // them.
        lumaStride = avFrame.getStrides()[0];
        chromaStride = avFrame.getStrides()[1];
        if (!keyFrame && (refFrames[1] == null || refFrames[2] == null || refFrames[3] == null)) {
            throw new BitmapException("Discarding interframe without a prior keyframe!");
        }

        // One byte per macroblock, e.g. 7 x 4 macroblocks gives 28 bytes.
        avFrame.setData(new byte[mbCols * mbRows]);
        if (refIndexY != -1) {
            refFramesContext[3] = refFrames[refIndexY];
        } else {
            refFramesContext[3] = refFrames[3];
        }

        if (goldenRefIdx != -1) {
            refFramesContext[2] = refFrames[goldenRefIdx];
        } else {
            refFramesContext[2] = refFrames[2];
        }

        if (signBias != 0) {
            refFramesContext[1] = currentFrame;
        } else {
            refFramesContext[1] = refFrames[1];
        }

        refFramesContext[0] = currentFrame;
        // Clears the single-partition cache rows before reading, since those blocks serve as above
        // and left context.
        if (!multiPartition) {
            ArrayOps.fillRange(macroblockInfo, new ChannelBlock(), true, mbRows * 2 - 1, mbCols);
        }

        if (!multiPartition && keyFrame) {
            // On key frames every above sub-block context starts at mode 2.
            Arrays.fill(intraRowBuffer, (byte) 2);
        }

        // Runs before currentFrame is replaced, so refFramesContext still holds the previous
        // current frame while modes are read.
        if (multiPartition) {
            decodeMotionRows(avFrame, prevFrame);
        }

        currentFrame = avFrame;
        prevFrame = frm;
        // Resets the vertical motion-vector bounds for row 0; decodeAllRows then moves them by 64
        // per row.
        maxMv.y = -64;
        minMv.y = ((mbRows - 1) << 6) + 64;
        decodeAllRows();
        return currentFrame;
    }

    /**
     * With the update flag set the index is 0; otherwise a two-bit literal gives 1, or for value 2
     * gives 3 when reference is 2 and 2 otherwise, and any other value gives -1. For example
     * readRefIndex(0, 2) with literal 2 returns 3.
     */
    private int readRefIndex(int update, int reference) {
        if (update != 0) {
            return 0;
        }

        switch (headerDecoder.readLiteral(2)) {
            case 1:
                return 1;
            case 2:
                return reference == 2 ? 3 : 2;
            default:
                return -1;
        }
    }

    /**
     * Copies the bottom pixel row of the macroblock (row 15 of luma, row 7 of each chroma plane)
     * into the 32-byte edge buffer; the simple filter needs only the luma part.
     */
    private void fillEdgePixels(byte[] dataArray, int lumaOffset, int uOffset, int vOffset, boolean lumaOnly) {
        BufferCopier.copy(currentFrame.getPlanes()[0], lumaOffset + 15L * lumaStride, dataArray, 0L, 16L);
        if (lumaOnly) {
            return;
        }

        BufferCopier.copy(currentFrame.getPlanes()[1], uOffset + 7L * chromaStride, dataArray, 16L, 8L);
        BufferCopier.copy(currentFrame.getPlanes()[2], vOffset + 7L * chromaStride, dataArray, 24L, 8L);
    }

    /**
     * Clamps each component between the current lower and upper bounds held in maxMv and minMv.
     */
    private void scaleVector(MotionVector target, MotionVector source) {

        target.x = ArrayOps.clamp(source.x, maxMv.x, minMv.x);
        target.y = ArrayOps.clamp(source.y, maxMv.y, minMv.y);
    }

    /**
     * The first flag, using probability 0 for the starting position and neighbour context, decides
     * whether the block has any coefficients; a zero flag returns 0 without touching coeffs.
     */
    private static int readCoeffBlock(ImageStringBlock decoder, short[] coeffs, byte[][][] bandProbs, int start, int context, short[] dequant, byte[] order) {
        byte[] probs = bandProbs[start][context];
        return decoder.readFlag(probs[0] & 0xff) == 0 ? 0 : readCoeffTokens(decoder, coeffs, bandProbs, start, probs, dequant, order);
    }

    /**
     * Returns one past the position of the last coefficient written, e.g. 1 when only position 0
     * is present, or 16 when the run reaches the end; one-element arrays carry the position and
     * probability row back from readCoeffValue.
     */
    private static int readCoeffTokens(ImageStringBlock decoder, short[] coeffs, byte[][][] bandProbs, int position, byte[] probs, short[] dequant, byte[] order) {

        int first = 1;
        do {
            // The first pass skips the end-of-block flag because readCoeffBlock has already read
            // it.
            if (first != 0) {
                first = 0;
                int[] positionRef = new int[]{position};
                byte[][] probsRef = new byte[][]{probs};
                boolean more = readCoeffValue(decoder, coeffs, bandProbs, positionRef, probsRef, dequant, order);
                position = positionRef[0];
                probs = probsRef[0];
                if (!more) {
                    return position;
                }
            } else {

                if (decoder.readFlag(probs[0] & 0xff) == 0) {
                    return position;
                }

                int[] positionRef = new int[]{position};
                byte[][] probsRef = new byte[][]{probs};
                boolean more = readCoeffValue(decoder, coeffs, bandProbs, positionRef, probsRef, dequant, order);
                position = positionRef[0];
                probs = probsRef[0];
                if (!more) {
                    return position;
                }
            }
        } while (++position < 16);
        return position;
    }

    /**
     * Skips zero tokens, moving to the context-0 probabilities of each new position, and returns
     * false when zeros reach position 16. Otherwise it decodes a magnitude, picks context 1 or 2
     * for the next position, and stores the signed, dequantized value at order[position].
     */
    private static boolean readCoeffValue(ImageStringBlock decoder, short[] coeffs, byte[][][] bandProbs, int[] position, byte[][] probs, short[] dequant, byte[] order) {
        while (decoder.readFlag(probs[0][1] & 0xff) == 0) {
            if ((++position[0]) == 16) {
                return false;
            }

            probs[0] = bandProbs[position[0]][0];
        }

        int value;
        if (decoder.readFlag(probs[0][2] & 0xff) == 0) {
            value = 1;
            // The guard keeps the next-row lookup inside the table when the token is at the last
            // position.
            if (position[0] < bandProbs.length - 1) {
                probs[0] = bandProbs[position[0] + 1][1];
            }
        } else {
            if (decoder.readFlag(probs[0][3] & 0xff) == 0) {
                // Magnitudes 2 to 4: the flag gives 0 or 1, a further bit adds one more when the
                // flag is set, then 2 is added.
                value = decoder.readFlag(probs[0][4] & 0xff);
                if (value != 0) {
                    value += decoder.readBit(probs[0][5] & 0xff) & 0xff;
                }

                value += 2;
            } else if (decoder.readFlag(probs[0][6] & 0xff) == 0) {
                if (decoder.readFlag(probs[0][7] & 0xff) == 0) {
                    // Small categories: 5 or 6 from one extra bit, and 7 to 10 from two extra bits
                    // weighted 2 and 1.
                    value = 5 + (decoder.readBit(Vp8Tables.tokenCat1Probs[0] & 0xff) & 0xff);
                } else {
                    value = 7 + ((decoder.readBit(Vp8Tables.tokenCat2Probs[0] & 0xff) & 0xff) << 1)
                            + (decoder.readBit(Vp8Tables.tokenCat2Probs[1] & 0xff) & 0xff);
                }
            } else {
                // Two bits pick category 0 to 3, whose base 3 + (8 << category) is 11, 19, 35 or
                // 67 before the tree-read extra bits are added.
                int high = decoder.readBit(probs[0][8] & 0xff) & 0xff;
                int category = (high << 1) + (decoder.readBit(probs[0][9 + high] & 0xff) & 0xff);
                value = 3 + (8 << category) + decoder.readTreeValue(Vp8Tables.tokenCatProbs[category]);
            }

            if (position[0] < bandProbs.length - 1) {
                probs[0] = bandProbs[position[0] + 1][2];
            }
        }

        // Position 0 uses dequant[0] and every later position dequant[1]; the sign comes from one
        // equiprobable bit.
        coeffs[order[position[0]] & 0xff] = (short) (((decoder.readBool() & 0xff) != 0 ? -value : value)
                * dequant[Converter.booleanToIndex(position[0] != 0)]);
        return true;
    }

    /**
     * The order of reads here follows the bitstream and cannot be rearranged. Key frames also
     * reset the mode probabilities, segmentation flags and filter deltas to defaults; inter frames
     * keep what earlier frames left.
     */
    private void readFrameHeader(long length) {

        int partitionSize;
        short frameWidth;
        short frameHeight;
        // The key-frame test uses bit 0 of the first value (zero means key frame), and the profile
        // uses bits 1 to 3 of the second.
        this.keyFrame = ((streamReader.readBits(8, true) & 1) == 0);
        profile = (byte) ((streamReader.readBits(8, true) >> 1) & 7);
        streamReader.readBits(8, true);
        frameWidth = (short) dataSource.getWidth();
        frameHeight = (short) dataSource.getHeight();
        // The first-partition size is the 24-bit value shifted right by 5 and must fit in the
        // bytes left before length.
        partitionSize = ByteUtils.readUInt24(streamReader.readBytes(3)) >> 5;
        if ((profile & 0xFF) > 3) {
            throw new BitmapException(StringFormatter.concat(new String[]{"Unknown profile ", ByteFormatter.formatByte(profile)}));
        }
        if (partitionSize > length - streamReader.getStream().getPosition()) {
            throw new BitmapException("Header size larger than data provided");
        }
        if (keyFrame) {
            int syncCode = ByteUtils.readUInt24(streamReader.readBytes(3));
            // Key frames must carry this fixed start code.
            if (syncCode != 2752925) {
                throw new BitmapException(StringFormatter.concat(new String[]{"Invalid start code: ", IntFormatter.formatInt(syncCode)}));
            }

            byte[] sizeBytes = streamReader.readBytes(4);
            frameWidth = (short) ((ByteUtils.readUInt16(new byte[]{sizeBytes[0], sizeBytes[1]}) & 0x3FFFF));
            frameHeight = (short) ((ByteUtils.readUInt16(new byte[]{sizeBytes[2], sizeBytes[3]}) & 0x3FFFF));
            // Becomes 1 when the previous refIndexY was 0, otherwise 0.
            this.goldenRefIdx = Converter.booleanToInt((refIndexY == 0));
            this.loadDefaultModeProbs();
            // Defaults are cloned so that probability updates in later headers do not change the
            // shared tables.
            modeProbs[0].setYModes((byte[]) Vp8Tables.defaultYModeProbs.clone());
            modeProbs[0].setUvModes((byte[]) Vp8Tables.defaultUvModeProbs.clone());
            byte[][] bModeProbs = new byte[Vp8Tables.defaultSubModeProbs.length][];
            modeProbs[0].setBModes(bModeProbs);
            for (int i = 0; i < Vp8Tables.defaultSubModeProbs.length; i++) {
                bModeProbs[i] = (byte[]) Vp8Tables.defaultSubModeProbs[i].clone();
            }

            segmentation.setUpdateMap(false);
            segmentation.setAbsolute(false);
            loopFilterDeltas.setDeltaEnabled(false);
        }

        byte[] header = streamReader.readBytes(partitionSize);
        headerDecoder = new ImageStringBlock(header);
        if (keyFrame) {
            // Only colour space 0 is accepted; the bit after it is read and not kept.
            colorSpace = headerDecoder.readBool();
            if ((colorSpace & 0xFF) != 0) {
                throw new BitmapException("Unspecified colorspace");
            }

            headerDecoder.readBool();
            segmentation.setEnabled(((headerDecoder.readBool() & 0xFF) != 0));
        }

        // When segmentation is off the map is never updated, so readMacroblockModes leaves segment
        // ids as they were.
        if (segmentation.isEnabled()) {
            readSegmentation();
        } else {
            segmentation.setUpdateMap(false);
        }

        frameHeader.setSimpleFilter(((headerDecoder.readBool() & 0xFF) != 0));
        frameHeader.setFilterLevel((byte) (headerDecoder.readLiteral(6)));
        frameHeader.setSharpness((byte) (headerDecoder.readLiteral(3)));
        loopFilterDeltas.setDeltaEnabled(((headerDecoder.readBool() & 0xFF) != 0));
        if (loopFilterDeltas.isDeltaEnabled() && ((headerDecoder.readBool() & 0xFF) != 0)) {
            readLoopFilterDeltas();
        }

        // Partitions are read here because they follow the first partition in the stream, and
        // setDimensions needs partitionCount; readQuantizers follows so it sees this frame's
        // segment values.
        readPartitions(length);
        setDimensions(frameWidth, frameHeight);
        readQuantizers();
        if (!keyFrame) {
            readPartitionCounts();
            savedModes[2] = headerDecoder.readBool();
            savedModes[3] = headerDecoder.readBool();
        }

        // When zero, modeProbs[1] is made to share the active probability object.
        this.filterType = headerDecoder.readBool() & 0xFF;
        if (filterType == 0) {
            modeProbs[1] = modeProbs[0];
        }

        this.signBias = Converter.booleanToInt((keyFrame || ((headerDecoder.readBool() & 0xFF) != 0)));
        this.readCoefficientProbUpdates();
        hasSkipProb = ((headerDecoder.readBool() & 0xFF) != 0);
        if (hasSkipProb) {
            modeProbs[0].setSkipProb((byte) (headerDecoder.readLiteral(8)));
        }

        if (!keyFrame) {
            modeProbs[0].setProbIntra((byte) (headerDecoder.readLiteral(8)));
            modeProbs[0].setProbLast((byte) (headerDecoder.readLiteral(8)));
            modeProbs[0].setProbGolden((byte) (headerDecoder.readLiteral(8)));
            // 19 entries per motion-vector component may be updated.
            this.readProbabilityUpdates(19);
        }

        // Built last because it takes rowEdgeBuffers and mbInfo, which setDimensions has just
        // recreated for this frame.
        this.reconstructor = new ImageMetaBlock(mbCols, mbRows, (frameHeader.getFilterLevel() & 0xff) != 0, refFrames, frameHeader, profile & 0xFF, rowEdgeBuffers, residualDecoder, mbInfo);
    }

    /**
     * copyAbove is 1 on the multi-partition path, which first copies the above block's data into
     * this one and uses its mode array as the above context; otherwise intraRowBuffer at 4 *
     * column holds it, e.g. column 3 uses entries 12 to 15.
     */
    private void readSubblockModes(BlockArray<ChannelBlock> blocks, int index, int column, int copyAbove) {

        int subIndex = 0;
        if (copyAbove == 1) {
            int aboveIndex = index - mbCols - 1;
            blocks.get(index).copyFrom(blocks.get(aboveIndex));
        }

        if (keyFrame) {
            byte[] leftModes = bModes;
            int offset = 0;
            byte[] aboveModes;
            if (copyAbove == 1) {
                aboveModes = blocks.get(index).getModes();
            } else {
                offset = 4 * column;
                aboveModes = intraRowBuffer;
            }

            // Key-frame sub-modes are read in raster order, each with probabilities chosen by its
            // above and left modes; writing each result back into both contexts lets the next
            // sub-block use it.
            for (int i = 0; i < 4; i++) {
                for (int j = 0; j < 4; j++) {
                    byte[] probs = Vp8Tables.keyFrameSubModeProbs[aboveModes[offset + j] & 0xff][leftModes[i] & 0xff];
                    blocks.get(index).setSubMode(subIndex, (byte) headerDecoder.readTree(Vp8Tables.subModeTree, probs));
                    byte mode = blocks.get(index).getSubModes()[subIndex];
                    aboveModes[offset + j] = mode;
                    leftModes[i] = mode;
                    subIndex++;
                }
            }
        } else {
            // Inter frames read all 16 sub-modes with one fixed probability table and no neighbour
            // context.
            for (int i = 0; i < 16; i++) {
                blocks.get(index).setSubMode(i, (byte) headerDecoder.readTree(Vp8Tables.subModeTree, Vp8Tables.interSubModeProbs));
            }
        }
    }

    /**
     * Reads all 25 coefficient blocks of a macroblock, updating the above (topNz) and left
     * (leftNz) non-zero flags as it goes, and marks the macroblock skipped when none has any
     * coefficient.
     */
    private void readCoefficients(ImageStringBlock partition, BlockArray<ChannelBlock> blocks, int index, byte[] topNz, byte[] leftNz) {
        int start = 0;
        int probsType = 3;
        int nzCount = 0;
        int segment = blocks.get(index).getSegmentId() & 0xff;
        int dcOffset = 0;
        // Modes other than 4 and 7 carry a separate DC block (Y2) read first with context from
        // flag 8; the luma blocks then start at position 1 with table 0 instead of position 0 with
        // table 3.
        if (blocks.get(index).getYMode() != 4 && blocks.get(index).getYMode() != 7) {
            int context = (topNz[8] & 0xff) + (leftNz[8] & 0xff);
            int nz = readCoeffBlock(partition, mbInfo.getDcCoeffs(), modeProbs[0].getCoefficientProbs()[1], 0, context, dequantizers[segment].getY2Dequant(), Vp8Tables.coefficientOrder);
            byte hasNz = Converter.booleanToByte(nz != 0);
            topNz[8] = hasNz;
            leftNz[8] = hasNz;
            if (nz != 0) {
                nzCount += nz;
                dcOffset = 1;
                // A count of 1 means only the DC of the Y2 block is present, which selects the
                // simpler spreading routine.
                if (nz == 1) {
                    ImageCommonBlock.predictInterBlockAlt(mbInfo.getCoefficients(), mbInfo.getDcCoeffs());
                } else {
                    ImageCommonBlock.applyDcResidual(mbInfo.getCoefficients(), mbInfo.getDcCoeffs());
                }
            }

            start = 1;
            probsType = 0;
        }

        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                int context = (leftNz[row] & 0xff) + (topNz[col] & 0xff);
                int nz = readCoeffBlock(partition, mbInfo.getCoefficients()[row][col], modeProbs[0].getCoefficientProbs()[probsType], start, context, dequantizers[segment].getYDequant(), modeProbs[0].getCoeffBands());
                // Adding dcOffset makes each luma count at least 1 when the Y2 block had data, so
                // applyResiduals still adds the DC it spread into every block.
                mbInfo.getNzCount()[row][col] = (byte) (nz + dcOffset);
                leftNz[row] = Converter.booleanToByte(nz != 0);
                topNz[col] = Converter.booleanToByte(nz != 0);
                nzCount += nz;
            }
        }

        for (int plane = 4; plane < 6; plane++) {
            for (int row = 0; row < 2; row++) {
                for (int col = 0; col < 2; col++) {
                    // U and V contexts interleave: U uses flag slots 4 and 6, V slots 5 and 7.
                    int context = (leftNz[plane + 2 * row] & 0xff) + (topNz[plane + 2 * col] & 0xff);
                    int nz = readCoeffBlock(partition, mbInfo.getCoefficients()[plane][(row << 1) + col], modeProbs[0].getCoefficientProbs()[2], 0, context, dequantizers[segment].getUvDequant(), modeProbs[0].getCoeffBands());
                    mbInfo.getNzCount()[plane][(row << 1) + col] = (byte) nz;
                    topNz[plane + 2 * col] = Converter.booleanToByte(nz != 0);
                    leftNz[plane + 2 * row] = Converter.booleanToByte(nz != 0);
                    nzCount += nz;
                }
            }
        }

        if (nzCount == 0) {
            blocks.get(index).setSkipped(true);
        }
    }

    /**
     * Sets the segment id, skip flag, prediction modes and, for inter macroblocks, motion vectors
     * of one macroblock, all from the first partition.
     */
    private void readMacroblockModes(StreamWriter2 frame, BlockArray<ChannelBlock> blocks, int index, int column, int segmentIndex, int prevSegmentIndex, int copyAbove) {
        if (segmentation.isUpdateMap()) {
            // Segment id from a two-level tree: the first bit picks probability 1 or 2 for the
            // second, and id = 2 * first + second, so bits 1 then 0 give segment 2.
            byte segmentBit = headerDecoder.readBit(modeProbs[0].getSegmentProbs()[0] & 0xFF);
            frame.getSegmentIds()[segmentIndex] = (byte) ((headerDecoder.readBit(modeProbs[0].getSegmentProbs()[1 + (segmentBit & 0xFF)] & 0xFF) & 0xFF) + 2 * (segmentBit & 0xFF));
        } else if (segmentation.isEnabled()) {
            // Without a map update the id is taken from the previous frame when one is available,
            // otherwise left as it was.
            frame.getSegmentIds()[segmentIndex] = prevSegmentIndex != -1 && prevFrame != null && prevFrame.getSegmentIds() != null
                    ? prevFrame.getSegmentIds()[prevSegmentIndex] : frame.getSegmentIds()[segmentIndex];
        }

        blocks.get(index).setSegmentId(frame.getSegmentIds()[segmentIndex]);
        blocks.get(index).setSkipped((((hasSkipProb ? headerDecoder.readBit(modeProbs[0].getSkipProb() & 0xFF) : (byte) 0) & 0xFF) != 0));
        if (keyFrame) {
            blocks.get(index).setYMode(headerDecoder.readTree(Vp8Tables.keyFrameYModeTree, Vp8Tables.keyFrameYModeProbs));
            if (blocks.get(index).getYMode() == 4) {
                readSubblockModes(blocks, index, column, copyAbove);
            } else {
                // the same sub-block mode repeated in all four bytes
                int packedMode = (Vp8Tables.yModeToSubMode[blocks.get(index).getYMode()] & 0xff) * 16843009;
                if (multiPartition) {
                    blocks.get(index).setSubModes(packedMode);
                } else {
                    ByteUtils.fillInt(intraRowBuffer, packedMode, 4 * column);
                }

                ByteUtils.fillInt(bModes, packedMode, 0);
            }

            blocks.get(index).setUvMode((byte) headerDecoder.readTree(Vp8Tables.uvModeTree, Vp8Tables.keyFrameUvModeProbs));
            blocks.get(index).setMode((byte) 0);
        } else if (headerDecoder.readFlag(modeProbs[0].getProbIntra() & 0xFF) != 0) {
            if (headerDecoder.readFlag(modeProbs[0].getProbLast() & 0xFF) != 0) {
                blocks.get(index).setMode((headerDecoder.readBit(modeProbs[0].getProbGolden() & 0xFF) & 0xFF) != 0
                        ? (byte) 3 : (byte) 2);
            } else {
                blocks.get(index).setMode((byte) 1);
            }

            tokenCounts[(blocks.get(index).getMode() & 0xff) - 1]++;
            readSplitModes(blocks, index, copyAbove);
        } else {
            blocks.get(index).setYMode(headerDecoder.readTree(Vp8Tables.yModeTree, modeProbs[0].getYModeProbs()));
            if (blocks.get(index).getYMode() == 4) {
                readSubblockModes(blocks, index, column, copyAbove);
            }

            blocks.get(index).setUvMode((byte) headerDecoder.readTree(Vp8Tables.uvModeTree, modeProbs[0].getUvModeProbs()));
            blocks.get(index).setMode((byte) 0);
            // Intra macroblocks in inter frames get partition type 4 and a zero first sub-vector
            // so neighbours reading their vectors see zero.
            blocks.get(index).setPartitionType(4);
            blocks.get(index).setSubMv(0, MotionVector.zero());
        }
    }

    /**
     * Decodes one macroblock row whose index is taken from the upper 16 bits of mbInfo's position,
     * working left to right and advancing pixel offsets by 16 luma and 8 chroma per macroblock.
     */
    private void decodeMacroblockRow() {
        int position = mbInfo.getPosition() >> 16;
        int line = position * mbCols;
        ImageStringBlock partition = partitionDecoders[position & (partitionCount - 1)];
        // Starting offsets of the row: 16 luma lines and 8 chroma lines per macroblock row.
        int[] offsets = new int[]{16 * position * lumaStride, 8 * position * chromaStride, 8 * position * chromaStride};
        BlockArray<ChannelBlock> allCaches;
        int blockIndex;
        if (multiPartition) {
            allCaches = macroblockInfoExt;
            // The multi-partition cache has a border column and row, e.g. with 10 columns row 2
            // starts at 11 * 3 + 1 = 34.
            blockIndex = (mbCols + 1) * (position + 1) + 1;
        } else {
            allCaches = macroblockInfo;
            // Single-partition rows count down, e.g. with 5 rows row 0 starts at 8 and row 4 at 0;
            // the slot before the start is cleared as left context.
            blockIndex = (mbRows - position - 1) * 2;
            if (blockIndex > 0) {
                allCaches.set(blockIndex - 1, new ChannelBlock());
            }

            // every left sub-block context starts as mode 2
            int packedModes = 33686018;
            bModes[0] = (byte) (packedModes >> 24);
            bModes[1] = (byte) (packedModes >> 16);
            bModes[2] = (byte) (packedModes >> 8);
            bModes[3] = (byte) packedModes;
        }

        // Left non-zero context restarts at each row's first macroblock.
        Arrays.fill(mbInfo.getEdgeNz(), (byte) 0);
        maxMv.x = -64;
        minMv.x = ((mbCols - 1) << 6) + 64;
        int column = 0;
        while (column < mbCols) {
            ImageDataBlock.fillRows(currentFrame.getPlanes()[0], lumaStride, 4, offsets[0] + (column & 3) * 4 * lumaStride + 64);
            ImageDataBlock.fillRows(currentFrame.getPlanes()[1], offsets[2] - offsets[1], 2, offsets[1] + (column & 7) * chromaStride + 64);
            // Multi-partition frames already read all modes in decodeMotionRows.
            if (!multiPartition) {
                readMacroblockModes(currentFrame, allCaches, blockIndex, column, line, line, 0);
            }

            readMotionBlock(allCaches, blockIndex, column, position, line, 1);
            // Skipped macroblocks have no coefficient data in the partition, so nothing is read
            // for them.
            if (!allCaches.get(blockIndex).isSkipped()) {
                readCoefficients(partition, allCaches, blockIndex, topEdges[column], mbInfo.getEdgeNz());
            }

            if (allCaches.get(blockIndex).getYMode() <= 4) {
                reconstructor.reconstructWithDc(currentFrame, offsets, allCaches, blockIndex, column, position);
            } else {
                reconstructor.reconstructFull(currentFrame, offsets, allCaches, blockIndex, column, position);
            }

            readMotionBlock(allCaches, blockIndex, column, position, line, 2);
            if (!allCaches.get(blockIndex).isSkipped()) {
                applyResiduals(offsets, allCaches, blockIndex);
            } else {

                // Skipped blocks clear the luma and chroma contexts; the Y2 flag is cleared only
                // for modes that carry a Y2 block, so for modes 4 and 7 it stays as set by an
                // earlier macroblock.
                ArrayOps.fillBytes(mbInfo.getEdgeNz(), (byte) 0, false, 0, 8);
                ArrayOps.fillBytes(topEdges[column], (byte) 0, false, 0, 8);
                if (allCaches.get(blockIndex).getYMode() != 4 && allCaches.get(blockIndex).getYMode() != 7) {
                    mbInfo.getEdgeNz()[8] = 0;
                    topEdges[column][8] = 0;
                }
            }

            // Filter parameters are stored per column so applyLoopFilter can process the row after
            // all its macroblocks are reconstructed.
            if (filterEnabled) {
                readMbStoreInfo(allCaches, blockIndex, mbInfo.getMacroblocks()[column]);
            }

            readMotionBlock(allCaches, blockIndex, column, position, line, 3);
            offsets[0] += 16;
            offsets[1] += 8;
            offsets[2] += 8;
            maxMv.x -= 64;
            minMv.x -= 64;
            column++;
            line++;
            blockIndex++;
        }
    }

    /**
     * Rows are decoded in order and each row is loop-filtered right after it is built;
     * cancellation is checked on every hundredth row, starting at row 0.
     */
    private void decodeAllRows() {
        CancellationToken cancellationToken = ThreadCancellation.getCurrent();
        for (int i = 0; i < mbRows; i++) {
            if (i % 100 == 0 && cancellationToken.isCancelled()) {
                throw new OperationInterruptedException2("The operation has been interrupted.");
            }

            mbInfo.setPosition(i << 16);
            decodeMacroblockRow();
            if (filterEnabled) {
                applyLoopFilter();
            }

            maxMv.y -= 64;
            minMv.y -= 64;
        }
    }

    /**
     * Mode pass for multi-partition frames: reads every macroblock's segment id, modes and vectors
     * into macroblockInfoExt before any coefficients, with copyAbove set to 1 so above context
     * comes from the cache row above.
     */
    private void decodeMotionRows(StreamWriter2 frame, StreamWriter2 previous) {
        CancellationToken cancellationToken = ThreadCancellation.getCurrent();
        maxMv.y = -64;
        minMv.y = (short) (((mbRows - 1) << 6) + 64);
        BlockArray<ChannelBlock> allCaches = this.macroblockInfoExt;
        for (int i = 0; i < mbRows; i++) {
            if (i % 100 == 0 && cancellationToken.isCancelled()) {
                throw new OperationInterruptedException2("The operation has been interrupted.");
            }

            int blockIndex = (mbCols + 1) * (i + 1) + 1;
            int line = i * mbCols;
            // All four bytes hold mode 2, so byte order does not matter here.
            byte[] packedModes = LittleEndianReader.toBytes(33686018);
            bModes[0] = packedModes[0];
            bModes[1] = packedModes[1];
            bModes[2] = packedModes[2];
            bModes[3] = packedModes[3];
            maxMv.x = -64;
            minMv.x = ((mbCols - 1) << 6) + 64;
            int column = 0;
            while (column < mbCols) {
                // For the first row the border block above is given mode 2 in every sub-block as
                // above context.
                if (i == 0) {
                    allCaches.get(blockIndex - mbCols - 1).setSubModes(33686018);
                }

                // Passing -1 when there is no previous frame stops segment ids from being copied
                // from it.
                readMacroblockModes(frame, allCaches, blockIndex, column, line, previous != null ? line : -1, 1);
                maxMv.x -= 64;
                minMv.x -= 64;
                column++;
                line++;
                blockIndex++;
            }

            maxMv.y -= 64;
            minMv.y -= 64;
        }
    }

    /**
     * Chooses the inter mode from the left, above and above-left neighbours: zero vector (mode 5),
     * a neighbour vector or a new one (mode 6), or split (mode 7).
     */
    private void readSplitModes(BlockArray<ChannelBlock> blocks, int index, int copyAbove) {
        // Slot 1 is the left block; copyAbove picks where above (slot 0) and above-left (slot 2)
        // sit in the cache layout.
        ChannelBlock[] neighbors = new ChannelBlock[]{null, blocks.get(index - 1), null};
        int nearIndex = 0;
        MotionVector[] nearMvs = (MotionVector[]) ArrayUtils.createArray(ArrayUtils.getArrayClass(TypeHelper.classOf(MotionVector.class), 4));
        byte[] counts = new byte[4];
        if (copyAbove == 0) {
            neighbors[0] = blocks.get(index + 2);
            neighbors[2] = blocks.get(index + 1);
        } else {
            neighbors[0] = blocks.get(index - mbCols - 1);
            neighbors[2] = blocks.get(index - mbCols - 2);
        }

        MotionVector.zero().set(nearMvs[0]);
        MotionVector.zero().set(nearMvs[1]);
        MotionVector.zero().set(nearMvs[2]);
        countNeighbors(0, neighbors, nearMvs, nearIndex, counts);
        // Between calls nearIndex becomes the number of distinct non-zero vectors found so far,
        // which countNeighbors compares against.
        nearIndex = Converter.booleanToInt(counts[1] != 0) + Converter.booleanToInt(counts[2] != 0) + Converter.booleanToInt(counts[3] != 0);
        countNeighbors(1, neighbors, nearMvs, nearIndex, counts);
        nearIndex = Converter.booleanToInt(counts[1] != 0) + Converter.booleanToInt(counts[2] != 0) + Converter.booleanToInt(counts[3] != 0);
        countNeighbors(2, neighbors, nearMvs, nearIndex, counts);
        blocks.get(index).setPartitionType(4);
        if (headerDecoder.readFlag(Vp8Tables.modeContextProbs[counts[0] & 0xff][0]) != 0) {
            blocks.get(index).setYMode(6);
            // If the third candidate equals the first, its weight joins the first; for example
            // left and above both (2, 0) already give counts[1] = 4.
            if ((counts[3] & 0xff) != 0 && MotionVector.equal(nearMvs[1], nearMvs[3])) {
                counts[1] = (byte) ((counts[1] & 0xff) + 1);
            }

            // Keeps the candidate with the larger weight in slot 1.
            if ((counts[2] & 0xff) > (counts[1] & 0xff)) {
                byte count = counts[1];
                counts[1] = counts[2];
                counts[2] = count;
                MotionVector mv = nearMvs[1];
                nearMvs[1] = nearMvs[2];
                nearMvs[2] = mv;
            }

            if (headerDecoder.readFlag(Vp8Tables.modeContextProbs[counts[1] & 0xff][1]) != 0) {
                if (headerDecoder.readFlag(Vp8Tables.modeContextProbs[counts[2] & 0xff][2]) != 0) {
                    // Best vector: candidate 1 when its weight is at least the zero-vector weight,
                    // otherwise candidate 0, clamped to the bounds.
                    scaleVector(blocks.get(index).getMv(), nearMvs[0 + Converter.booleanToInt((counts[1] & 0xff) >= (counts[0] & 0xff))]);
                    // Split context: 2 for each of left and above that is split, plus 1 if
                    // above-left is, giving 0 to 5.
                    counts[3] = (byte) ((Converter.booleanToInt(neighbors[1].getYMode() == 7) + Converter.booleanToInt(neighbors[0].getYMode() == 7)) * 2 + Converter.booleanToInt(neighbors[2].getYMode() == 7));
                    if (headerDecoder.readFlag(Vp8Tables.modeContextProbs[counts[3] & 0xff][3]) != 0) {
                        blocks.get(index).setYMode(7);
                        // A split macroblock takes the vector of its last partition as its own.
                        blocks.get(index).setMv(blocks.get(index).getMvs()[readSubblockMvs(blocks, index, copyAbove) - 1]);
                    } else {
                        // A new vector is the best vector plus a decoded delta per component.
                        int mvY = blocks.get(index).getMv().y + readSignedValue(0);
                        int mvX = blocks.get(index).getMv().x + readSignedValue(1);
                        blocks.get(index).setMv(new MotionVector(mvX, mvY));
                        blocks.get(index).setSubMv(0, blocks.get(index).getMv());
                    }
                } else {
                    scaleVector(blocks.get(index).getMv(), nearMvs[2]);
                    blocks.get(index).setSubMv(0, blocks.get(index).getMv());
                }
            } else {
                scaleVector(blocks.get(index).getMv(), nearMvs[1]);
                blocks.get(index).setSubMv(0, blocks.get(index).getMv());
            }
        } else {
            blocks.get(index).setYMode(5);
            blocks.get(index).setMv(MotionVector.zero());
            blocks.get(index).setSubMv(0, blocks.get(index).getMv());
        }
    }

    /**
     * Reads the split type and one vector per partition, each chosen from left, above, zero or
     * new; returns the number of partitions.
     */
    private int readSubblockMvs(BlockArray<ChannelBlock> blocks, int index, int copyAbove) {
        ChannelBlock left = blocks.get(index - 1);
        byte[] leftMap = Vp8Tables.splitMaps[left.getContextIndex()];
        MotionVector[] leftMvs = left.getMvs();
        MotionVector[] current = blocks.get(index).getMvs();
        ChannelBlock above = (copyAbove == 0) ? blocks.get(index + 2) : blocks.get(index - mbCols - 1);
        byte[] aboveMap = Vp8Tables.splitMaps[above.getContextIndex()];
        MotionVector[] aboveMvs = above.getMvs();
        int splitType;
        // Split tree: a zero first flag gives type 3, a zero second flag type 2, otherwise one bit
        // picks 0 or 1.
        if (headerDecoder.readFlag(Vp8Tables.splitTypeProbs[0] & 0xFF) != 0) {
            if (headerDecoder.readFlag(Vp8Tables.splitTypeProbs[1] & 0xFF) != 0) {
                splitType = 0 + (headerDecoder.readBit(Vp8Tables.splitTypeProbs[2] & 0xFF) & 0xFF);
            } else {
                splitType = 2;
            }
        } else {
            splitType = 3;
        }

        int splitCount = Vp8Tables.splitCounts[splitType] & 0xFF;
        byte[] splitMap = Vp8Tables.splitMaps[splitType];
        byte[] blockOrder = Vp8Tables.splitBlockOrders[splitType];
        blocks.get(index).setPartitionType(splitType);
        for (int part = 0; part < splitCount; part++) {
            int block = blockOrder[part] & 0xFF;
            // Sub-blocks on the left edge take the left neighbour's vector through its split map;
            // others take the vector of the partition covering the sub-block to their left, and
            // likewise above uses the above neighbour's bottom row (block + 12) for the top row.
            int leftMv = packVector((block & 3) == 0 ? leftMvs[leftMap[block + 3] & 0xFF] : current[splitMap[block - 1] & 0xFF]);
            int aboveMv = packVector(block <= 3 ? aboveMvs[aboveMap[block + 12] & 0xFF] : current[splitMap[block - 4] & 0xFF]);
            // Both context vectors are packed so the table choice can compare them as ints.
            byte[] probs = selectProbabilityTable(leftMv, aboveMv);
            if (headerDecoder.readFlag(probs[0] & 0xFF) != 0) {
                if (headerDecoder.readFlag(probs[1] & 0xFF) != 0) {
                    if (headerDecoder.readFlag(probs[2] & 0xFF) != 0) {
                        int mvY = blocks.get(index).getMv().y + readSignedValue(0);
                        int mvX = blocks.get(index).getMv().x + readSignedValue(1);
                        blocks.get(index).setSubMv(part, new MotionVector(mvX, mvY));
                    } else {
                        blocks.get(index).setSubMv(part, MotionVector.zero());
                    }
                } else {
                    unpackVector(blocks.get(index).getMvs()[part], aboveMv);
                }
            } else {
                unpackVector(blocks.get(index).getMvs()[part], leftMv);
            }
        }

        return splitCount;
    }

    /**
     * Computes the per-macroblock filter level, interior limit and inner-edge flag stored for
     * applyLoopFilter.
     */
    private void readMbStoreInfo(BlockArray<ChannelBlock> blocks, int index, MacroblockInfo info) {
        int filterLevel;
        if (segmentation.isEnabled()) {
            // Segment filter values replace the frame level when absolute, otherwise they are
            // added to it.
            filterLevel = segmentation.getFilterValues()[blocks.get(index).getSegmentId() & 0xFF];
            if (!segmentation.isAbsolute()) {
                filterLevel += frameHeader.getFilterLevel() & 0xFF;
            }
        } else {
            filterLevel = frameHeader.getFilterLevel() & 0xFF;
        }

        if (loopFilterDeltas.isDeltaEnabled()) {
            // Reference deltas are indexed by mode 0 to 3 and mode deltas by the luma mode.
            filterLevel = filterLevel + loopFilterDeltas.getRefDeltas()[blocks.get(index).getMode() & 0xFF]
                    + loopFilterDeltas.getModeDeltas()[blocks.get(index).getYMode()];
        }

        filterLevel = (int) ByteUtils.roundShift(filterLevel, 6);
        int interiorLimit = filterLevel;
        if ((frameHeader.getSharpness() & 0xFF) != 0) {
            // Sharpness 1 to 4 shifts the limit right by 1 and 5 to 7 by 2, e.g. (5 + 3) >> 2 = 2,
            // before it is clamped using 9 - sharpness.
            interiorLimit = ArrayOps.clampBits(interiorLimit >> (((frameHeader.getSharpness() & 0xFF) + 3) >> 2), 9 - (frameHeader.getSharpness() & 0xFF));
        }

        int limit = ArrayOps.roundHalf(interiorLimit, 1);
        info.setX((byte) filterLevel);
        info.setY((byte) limit);
        // The inner-edge flag is set for any macroblock with coefficients or with a split or
        // sub-block mode.
        info.setSkip(Converter.booleanToByte(!blocks.get(index).isSkipped() || blocks.get(index).getYMode() == 4 || blocks.get(index).getYMode() == 7));
    }

    /**
     * Filters the row just decoded, one macroblock at a time; each column's bottom edge is copied
     * into rowEdgeBuffers before that column's filter call.
     */
    private void applyLoopFilter() {
        int position = mbInfo.getPosition() >> 16;
        int[] offsets = new int[]{16 * position * lumaStride, 8 * position * chromaStride, 8 * position * chromaStride};
        int line;
        if (multiPartition) {
            line = (mbCols + 1) * (position + 1) + 1;
        } else {
            line = (mbRows - position - 1) * 2;
        }

        int column = 0;
        while (column < mbCols) {
            MacroblockInfo info = mbInfo.getMacroblocks()[column];
            if (frameHeader.isSimpleFilter()) {
                fillEdgePixels(rowEdgeBuffers[column + 1], offsets[0], -1, -1, true);
            } else {
                fillEdgePixels(rowEdgeBuffers[column + 1], offsets[0], offsets[1], offsets[2], false);
            }

            if (frameHeader.isSimpleFilter()) {
                ImageCommonBlock.predictInterRowSimple(currentFrame, offsets[0], info, column, position);
            } else {
                ImageCommonBlock.predictInterRow(currentFrame, offsets, info, column, position, keyFrame);
            }

            offsets[0] += 16;
            offsets[1] += 8;
            offsets[2] += 8;
            column++;
            line++;
        }
    }

    /**
     * Returns the first pool frame not held by any of the four reference slots and throws when
     * every pool entry is held.
     */
    private StreamWriter2 findFreeFrame() {
        StreamWriter2 freeFrame = null;
        int i;
        for (i = 0; i < 5; i++) {
            if (framePool[i] != refFrames[0] && framePool[i] != refFrames[1] && framePool[i] != refFrames[2] && framePool[i] != refFrames[3]) {
                freeFrame = framePool[i];
                break;
            }
        }

        if (i != 5 && freeFrame != null) {
            return freeFrame;
        }

        throw new BitmapException("Ran out of free frames!");
    }

    /**
     * Reads a 7-bit base index and five signed 4-bit deltas, then builds DC and AC factors for
     * each of the four segments; with segmentation off all four get the same values.
     */
    private void readQuantizers() {
        int quant = headerDecoder.readLiteral(7);
        int baseDcDelta = headerDecoder.readSigned(4);
        int y2DcDelta = headerDecoder.readSigned(4);
        int y2AcDelta = headerDecoder.readSigned(4);
        int uvDcDelta = headerDecoder.readSigned(4);
        int uvAcDelta = headerDecoder.readSigned(4);
        for (int i = 0; i < 4; i++) {
            int segmentQuant;
            if (segmentation.isEnabled()) {
                // Segment values replace the base index when absolute, otherwise they are added to
                // it.
                segmentQuant = segmentation.getQuantValues()[i];
                if (!segmentation.isAbsolute()) {
                    segmentQuant += quant;
                }
            } else {
                segmentQuant = quant;
            }

            dequantizers[i].getYDequant()[0] = (short) (Vp8Tables.dcQuant[(int) ByteUtils.roundShift(segmentQuant + baseDcDelta, 7)] & 0xFF);
            dequantizers[i].getYDequant()[1] = Vp8Tables.acQuant[(int) ByteUtils.roundShift(segmentQuant, 7)];
            // The Y2 DC factor is twice the table value, and its AC factor is scaled by a fixed
            // multiplier and rounded.
            dequantizers[i].getY2Dequant()[0] = (short) ((Vp8Tables.dcQuant[(int) ByteUtils.roundShift(segmentQuant + y2DcDelta, 7)] & 0xFF) * 2);
            dequantizers[i].getY2Dequant()[1] = (short) (Vp8Tables.acQuant[(int) ByteUtils.roundShift(segmentQuant + y2AcDelta, 7)] * 101581 >> 16);
            dequantizers[i].getUvDequant()[0] = (short) (Vp8Tables.dcQuant[(int) ByteUtils.roundShift(segmentQuant + uvDcDelta, 7)] & 0xFF);
            dequantizers[i].getUvDequant()[1] = Vp8Tables.acQuant[(int) ByteUtils.roundShift(segmentQuant + uvAcDelta, 7)];
            dequantizers[i].getY2Dequant()[1] = (short) ArrayOps.roundHalf(dequantizers[i].getY2Dequant()[1], 8);
            dequantizers[i].getUvDequant()[0] = (short) ArrayOps.clampBits(dequantizers[i].getUvDequant()[0], 132);
        }
    }

    /**
     * Picks one of five tables by context: 4 when both vectors are zero, 3 when equal and
     * non-zero, 2 when only above is zero, 1 when only left is zero, 0 when both are non-zero and
     * differ.
     */
    private static byte[] selectProbabilityTable(int leftMv, int aboveMv) {
        int index;
        if (leftMv == aboveMv) {
            index = 4 - Converter.booleanToInt(leftMv != 0);
        } else if (aboveMv == 0) {
            index = 2;
        } else {
            index = 1 - Converter.booleanToInt(leftMv != 0);
        }

        return Vp8Tables.subMvRefProbs[index];
    }

    /**
     * Adds decoded residuals to the predicted pixels using the per-block counts from
     * readCoefficients; luma is left out here for mode 4.
     */
    private void applyResiduals(int[] offsets, BlockArray<ChannelBlock> blocks, int index) {
        if (blocks.get(index).getYMode() != 4) {
            int lumaOffset = offsets[0];
            for (int row = 0; row < 4; row++) {
                // The four counts of a sub-block row are read as one int, and the loop treats the
                // low byte as column 0.
                int nzFlags = ByteUtils.readInt32(mbInfo.getNzCount()[row]);
                if (nzFlags != 0) {
                    // any count above one needs the full transform
                    if ((nzFlags & 0xFEFEFEFE) != 0) {
                        for (int col = 0; col < 4; col++) {
                            if (((byte) nzFlags & 0xff) == 1) {
                                ImageFlagBlock.addDcResidual(currentFrame.getPlanes()[0], lumaOffset + 4 * col, mbInfo.getCoefficients()[row][col], lumaStride);
                            } else if (((byte) nzFlags & 0xff) > 1) {
                                ImageFlagBlock.addFullResidual(currentFrame.getPlanes()[0], lumaOffset + 4 * col, mbInfo.getCoefficients()[row][col], lumaStride);
                            }

                            nzFlags >>= 8;
                            // Stops once the remaining higher bytes are all zero.
                            if (nzFlags == 0) {
                                break;
                            }
                        }
                    } else {
                        // When every count is 0 or 1, the whole row takes the DC-only path in one
                        // call.
                        ImageFlagBlock.addDcResidualBlocks(currentFrame.getPlanes()[0], lumaOffset, mbInfo.getCoefficients()[row], lumaStride);
                    }
                }

                lumaOffset += 4 * lumaStride;
            }
        }

        for (int plane = 0; plane < 2; plane++) {
            boolean done = false;
            int nzFlags = ByteUtils.readInt32(mbInfo.getNzCount()[4 + plane]);
            if (nzFlags != 0) {
                int chromaOffset = offsets[1 + plane];
                if ((nzFlags & 0xFEFEFEFE) != 0) {
                    for (int row = 0; row < 2; row++) {
                        for (int col = 0; col < 2; col++) {
                            if (((byte) nzFlags & 0xff) == 1) {
                                ImageFlagBlock.addDcResidual(currentFrame.getPlanes()[1 + plane], chromaOffset + 4 * col, mbInfo.getCoefficients()[4 + plane][(row << 1) + col], chromaStride);
                            } else if (((byte) nzFlags & 0xff) > 1) {
                                ImageFlagBlock.addFullResidual(currentFrame.getPlanes()[1 + plane], chromaOffset + 4 * col, mbInfo.getCoefficients()[4 + plane][(row << 1) + col], chromaStride);
                            }

                            nzFlags >>= 8;
                            if (nzFlags == 0) {
                                done = true;
                                break;
                            }
                        }

                        // done carries the inner break out of the outer loop; continue then skips
                        // the call for rows with only DC values.
                        if (done) {
                            break;
                        }

                        chromaOffset += 4 * chromaStride;
                    }

                    continue;
                }

                ImageFlagBlock.addFullResidualBlocks(currentFrame.getPlanes()[1 + plane], chromaOffset, mbInfo.getCoefficients()[4 + plane], chromaStride);
            }
        }
    }

    /**
     * Adds one inter neighbour's vote: a zero vector adds to counts[0], a non-zero vector opens a
     * new candidate when it is the first neighbour or differs from the latest one, and adds its
     * weight there. Left and above weigh 2, above-left 1; intra neighbours (mode 0) are ignored.
     */
    private static void countNeighbors(int neighbor, ChannelBlock[] neighbors, MotionVector[] nearMvs, int nearIndex, byte[] counts) {
        ChannelBlock block = neighbors[neighbor];
        if ((block.getMode() & 0xff) != 0) {
            MotionVector mv = block.getMv().copy();
            if (MotionVector.notEqual(mv, MotionVector.zero())) {
                if (neighbor == 0 || MotionVector.notEqual(mv, nearMvs[nearIndex])) {
                    nearIndex++;
                    mv.set(nearMvs[nearIndex]);
                }

                counts[nearIndex] = (byte) ((counts[nearIndex] & 0xff) + ((byte) (1 + (Converter.booleanToByte(neighbor != 2) & 0xff)) & 0xff));
            } else {
                counts[0] = (byte) ((counts[0] & 0xff) + ((byte) (1 + (Converter.booleanToByte(neighbor != 2) & 0xff)) & 0xff));
            }
        }
    }

    /**
     * Reads the map-update flag and, when data is present, the absolute flag with four signed
     * 7-bit quantizer and four signed 6-bit filter values; map probabilities default to 255 when
     * not sent.
     */
    private void readSegmentation() {

        segmentation.setUpdateMap((headerDecoder.readBool() & 0xFF) != 0);
        if ((headerDecoder.readBool() & 0xFF) != 0) {
            segmentation.setAbsolute((headerDecoder.readBool() & 0xFF) != 0);
            for (int i = 0; i < 4; i++) {
                segmentation.getQuantValues()[i] = (byte) headerDecoder.readSigned(7);
            }

            for (int i = 0; i < 4; i++) {
                segmentation.getFilterValues()[i] = (byte) headerDecoder.readSigned(6);
            }
        }

        if (segmentation.isUpdateMap()) {
            for (int i = 0; i < 3; i++) {
                modeProbs[0].getSegmentProbs()[i] = (byte) ((headerDecoder.readBool() & 0xFF) != 0 ? headerDecoder.readLiteral(8) : 255);
            }
        }
    }

    /**
     * Runs only when the count for this reference exceeds the macroblock index shifted right by 5.
     * The position in the reference frame is the macroblock origin plus the vector with its two
     * low bits dropped.
     */
    private void readMotionBlock(BlockArray<ChannelBlock> blocks, int index, int column, int row, int line, int reference) {
        if (tokenCounts[reference - 1] > line >> 5) {
            int x = column << 4;
            int y = row << 4;
            int mvX = (blocks.get(index).getMv().x >> 2) + x + 8;
            int mvY = (blocks.get(index).getMv().y >> 2) + y;
            BitReader[] planes = refFrames[reference].getPlanes();
            int lumaOffset = mvX + (mvY + (column & 3) * 4) * lumaStride + 64;
            ImageDataBlock.fillRows(planes[0], lumaStride, 4, lumaOffset);
            int chromaOffset = (mvX >> 1) + ((mvY >> 1) + (column & 7)) * chromaStride + 64;
            ImageDataBlock.fillRows(planes[1], planes[2].size() - planes[1].size(), 2, chromaOffset);
        }
    }

    /**
     * Long form: bits 0 to 2, then 9 down to 4, and bit 3 is implied when no bit above 3 is set.
     * Short form: a three-level tree gives 0 to 7, e.g. bits 1, 0, 1 give 4 + 0 + 1 = 5. A sign
     * bit is read only for non-zero values.
     */
    private int readSignedValue(int component) {
        byte[] probs = modeProbs[0].getMvComponentProbs()[component];
        int value = 0;
        if (headerDecoder.readFlag(probs[0] & 0xFF) != 0) {
            for (int i = 0; i < 3; i++) {
                value += (headerDecoder.readBit(probs[9 + i] & 0xFF) & 0xFF) << i;
            }

            for (int i = 9; i > 3; i--) {
                value += (headerDecoder.readBit(probs[9 + i] & 0xFF) & 0xFF) << i;
            }

            if ((value & 0xFFF0) == 0 || (headerDecoder.readBit(probs[12] & 0xFF) & 0xFF) != 0) {
                value += 8;
            }
        } else {
            int index = 2;
            int bit = headerDecoder.readBit(probs[index] & 0xFF) & 0xFF;
            index += 1 + 3 * bit;
            int shortValue = value + 4 * bit;
            bit = headerDecoder.readBit(probs[index] & 0xFF) & 0xFF;
            value = shortValue + 2 * bit + (headerDecoder.readBit(probs[index + (1 + bit)] & 0xFF) & 0xFF);
        }

        return value != 0 && (headerDecoder.readBit(probs[1] & 0xFF) & 0xFF) != 0 ? -value : value;
    }

    /**
     * Expands the default band tables to one row per position, cloning so positions of the same
     * band can later be updated without aliasing.
     */
    private void loadDefaultModeProbs() {
        for (int i = 0; i < 4; i++) {
            for (int v = 0; v < 16; v++) {
                for (int r = 0; r < 3; r++) {
                    modeProbs[0].getCoefficientProbs()[i][v][r] = (byte[]) Vp8Tables.defaultCoeffProbs[i][Vp8Tables.positionBands[v] & 0xFF][r].clone();
                }
            }
        }
    }

    /**
     * Count is 1, 2, 4 or 8. Each partition but the last is read from its 3-byte size, and the
     * last takes all bytes up to length, so sizes larger than the remaining data are rejected.
     */
    private void readPartitions(long length) {

        partitionCount = 1 << headerDecoder.readLiteral(2);
        int last;
        for (last = 0; last < partitionCount - 1; last++) {
            int size = ByteUtils.readUInt24(this.streamReader.readBytes(3));
            if (size < 0 || size > length - streamReader.getStream().getPosition()) {
                throw new BitmapException("Partition size larger than data provided");
            }

            byte[] unread = streamReader.readBytes(size);
            this.partitionDecoders[last] = new ImageStringBlock(unread);
        }

        long remaining = length - streamReader.getStream().getPosition();
        if (remaining < 0 || remaining > Integer.MAX_VALUE) {
            throw new BitmapException("Partition size larger than data provided");
        }

        this.partitionDecoders[last] = new ImageStringBlock(streamReader.readBytes((int) remaining));
    }

    /**
     * Called on every frame, so all caches and edge buffers are reallocated for each decode.
     */
    private void setDimensions(int width, int height) {
        if (width != this.width || height != this.height) {
            this.width = width;
            this.height = height;
        }

        mbCols = (short) ((width + 15) / 16);
        mbRows = (short) ((height + 15) / 16);
        // Must run after readPartitions, since multiPartition comes from partitionCount.
        multiPartition = ArrayOps.clampBits(partitionCount, 1) > 1;
        if (!multiPartition) {
            // Single-partition cache holds mbCols * (2 * mbRows + 1) blocks, e.g. 7 x 4
            // macroblocks gives 63; the bordered multi-partition layout gives (7 + 2) * (4 + 2) =
            // 54.
            macroblockInfoExt = createFrameBuffer(mbCols * (mbRows * 2 + 1), true);
            this.intraRowBuffer = new byte[4 * mbCols];
        } else {
            macroblockInfoExt = createFrameBuffer((mbCols + 2) * (mbRows + 2), true);
        }

        topEdges = new byte[mbCols][];
        for (int i = 0; i < topEdges.length; i++) {
            topEdges[i] = new byte[9];
        }

        rowEdgeBuffers = new byte[mbCols + 1][];
        for (int j = 0; j < rowEdgeBuffers.length; j++) {
            rowEdgeBuffers[j] = new byte[32];
        }

        mbInfo = new Dimension2();
        mbInfo.setMacroblocks(new MacroblockInfo[mbCols]);
        ArrayOps.fillNulls(mbInfo.getMacroblocks(), null, true);
        macroblockInfo = createFrameBuffer(macroblockInfoExt.size() - 1, false);
        ByteArrayDataBlock.copyBlocks(macroblockInfoExt, 1, macroblockInfo, 0, macroblockInfoExt.size() - 1);
    }

    /**
     * Uses allocator-backed storage under a memory limit or when a plain array cannot be
     * allocated; fill populates the array elements before wrapping.
     */
    private BlockArray<ChannelBlock> createFrameBuffer(int count, boolean fill) {
        if (allocator.hasMemoryLimit()) {
            return new ByteArrayDataBlock(count, allocator);
        }

        try {
            ChannelBlock[] blocks = new ChannelBlock[count];
            if (fill) {
                ArrayOps.fillNulls(blocks, null, true);
            }

            return BlockArrays.wrap(blocks);
        } catch (OutOfMemoryError outOfMemoryException) {
            return new ByteArrayDataBlock(count, allocator);
        }
    }

    /**
     * Each delta is optional: a 6-bit magnitude followed by a sign flag that negates it. Mode
     * deltas use indices 4 to 7, matching the luma modes used in readMbStoreInfo.
     */
    private void readLoopFilterDeltas() {
        byte[] refDeltas = loopFilterDeltas.getRefDeltas();
        for (int i = 0; i < 4; i++) {
            if ((headerDecoder.readBool() & 0xFF) != 0) {
                refDeltas[i] = (byte) headerDecoder.readLiteral(6);
                if ((headerDecoder.readBool() & 0xFF) != 0) {
                    refDeltas[i] = (byte) -(refDeltas[i] & 0xFF);
                }
            }
        }

        byte[] modeDeltas = loopFilterDeltas.getModeDeltas();
        for (int i = 4; i <= 7; i++) {
            if ((headerDecoder.readBool() & 0xFF) != 0) {
                modeDeltas[i] = (byte) headerDecoder.readLiteral(6);
                if ((headerDecoder.readBool() & 0xFF) != 0) {
                    modeDeltas[i] = (byte) -(modeDeltas[i] & 0xFF);
                }
            }
        }
    }

    /**
     * Optionally replaces all four luma and three chroma mode probabilities, then updates each of
     * the first count motion-vector probabilities per component when its flag is set.
     */
    private void readProbabilityUpdates(int count) {

        if ((headerDecoder.readBool() & 0xFF) != 0) {
            byte[] yProbs = modeProbs[0].getYModeProbs();
            for (int i = 0; i < 4; i++) {
                yProbs[i] = (byte) headerDecoder.readLiteral(8);
            }

            byte[] uvProbs = modeProbs[0].getUvModeProbs();
            for (int j = 0; j < 3; j++) {
                uvProbs[j] = (byte) headerDecoder.readLiteral(8);
            }
        }

        byte[][] probs = modeProbs[0].getMvComponentProbs();
        for (int k = 0; k < 2; k++) {
            for (int m = 0; m < count; m++) {
                if (headerDecoder.readFlag(Vp8Tables.mvUpdateProbs[k][m] & 0xFF) != 0) {
                    probs[k][m] = (byte) headerDecoder.readValue();
                }
            }
        }
    }

    /**
     * Covers 4 types x 8 bands x 3 contexts x 11 tokens; each update is written to every position
     * of its band so the expanded per-position rows stay consistent.
     */
    private void readCoefficientProbUpdates() {
        for (int p = 0; p < 4; p++) {
            for (int b = 0; b < 8; b++) {
                for (int v = 0; v < 3; v++) {
                    for (int token = 0; token < 11; token++) {
                        if (headerDecoder.readFlag(Vp8Tables.coeffUpdateProbs[p][b][v][token] & 0xFF) != 0) {
                            int val = headerDecoder.readLiteral(8);
                            // the band's position list ends with a negative entry
                            for (int k = 0; Vp8Tables.bandPositions[b][k] >= 0; k++) {
                                modeProbs[0].getCoefficientProbs()[p][Vp8Tables.bandPositions[b][k]][v][token] = (byte) val;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Both flags are read before either literal, because readRefIndex reads its literal only when
     * its flag is clear.
     */
    private void readPartitionCounts() {
        int goldenUpdate = headerDecoder.readBool() & 0xFF;
        int altUpdate = headerDecoder.readBool() & 0xFF;
        goldenRefIdx = readRefIndex(goldenUpdate, 2);
        refIndexY = readRefIndex(altUpdate, 3);
    }

    /**
     * Creates the probability and dequantizer objects and every reference, context and pool frame,
     * so all these slots are non-null before the first decode.
     */
    private void initialise(ByteArrayBlock dataSource, DataReader streamReader) {
        this.dataSource = dataSource;
        this.streamReader = streamReader;
        for (int i = 0; i < modeProbs.length; i++) {
            modeProbs[i] = new ImageDescriptorBlock();
        }

        for (int i = 0; i < dequantizers.length; i++) {
            dequantizers[i] = new ImageHeaderBlock();
        }

        for (int i = 0; i < refFrames.length; i++) {
            refFrames[i] = new StreamWriter2(allocator);
            refFramesContext[i] = new StreamWriter2(allocator);
        }

        for (int i = 0; i < framePool.length; i++) {
            framePool[i] = new StreamWriter2(allocator);
        }

        modeProbs[0].setInterYModes((byte[]) Vp8Tables.coefficientOrder.clone());
    }

    /**
     * Reverses packVector: x from the first two bytes of the packed value, y from the last two.
     */
    private static void unpackVector(MotionVector vector, int packed) {
        byte[] bytes = LittleEndianReader.toBytes(packed);
        vector.x = LittleEndianReader.readInt(new byte[]{bytes[0], bytes[1]}, 0);
        vector.y = LittleEndianReader.readInt(new byte[]{bytes[2], bytes[3]}, 0);
    }
}
