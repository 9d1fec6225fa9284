/*
 * Builds a JP2 file around a codestream produced by a Filter context. newInstance creates the
 * context, fillFromCodestream copies geometry, precision and colour settings from a Searcher
 * header and sets up the encoder, writeBoxes writes the signature, file-type and header boxes plus
 * an 8-byte placeholder before Filter.encode appends the codestream, and finishBoxes completes the
 * codestream and seeks back to fill the placeholder with the codestream box length and type. Every
 * box field is written big-endian through short-lived EndianBinaryWriter instances that leave the
 * shared output open.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg2000.jp2;

import com.belvovio.signature.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.a.g.binaryio.BitConverter2;
import com.belvovio.signature.internal.c.a.a.g.binaryio.EndianBinaryWriter;
import com.belvovio.signature.internal.imaging.core.common.codecs.encoder.CodecState;
import com.belvovio.signature.internal.imaging.core.common.codecs.encoder.Counter2;
import com.belvovio.signature.internal.engine.imaging.core.common.codestream.PathRecorder;
import com.belvovio.signature.internal.engine.imaging.core.common.codestream.Searcher;
import com.belvovio.signature.internal.engine.imaging.core.common.jp2boxes.BasePathRenderer;
import com.belvovio.signature.internal.engine.imaging.core.common.jp2boxes.ImageHeaderBox;
import com.belvovio.signature.internal.engine.imaging.core.common.jp2boxes.OneBppIndexedSource;
import com.belvovio.signature.internal.engine.imaging.core.common.jp2boxes.PathExecutor;
import com.belvovio.signature.internal.engine.imaging.core.common.jp2boxes.ShapeState;
import com.belvovio.signature.internal.c.a.a.g.jpeg2000.tiles.Filter;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class Jp2Writer {
    /**
     * Output position where reserveHeader left 8 placeholder bytes; patchBoxLength seeks back here
     * to write the codestream box header.
     */
    private long boxOffset;
    private long codestreamTag;
    private long minorVersion;
    /**
     * Number of entries in tableValues; writeTable sizes the file-type box from it and writes
     * exactly that many values.
     */
    private long tableLength;
    private long[] tableValues;
    private Jp2Structures.FileInfo fileInfo = new Jp2Structures.FileInfo();
    private boolean enableMct;
    private CodecState codingStyle;
    private Filter context;

    public Filter getContext() {
        return context;
    }

    private long width;

    public long getWidth() {
        return width;
    }

    private long height;

    public long getHeight() {
        return height;
    }

    private long tileCount;

    public long getTileCount() {
        return tileCount;
    }

    private long precision;

    public long getPrecision() {
        return precision;
    }

    private Counter2[] tiles;

    public Counter2[] getTiles() {
        return tiles;
    }

    public CodecState getCodingStyle() {
        return codingStyle;
    }

    public final Jp2Structures.FileInfo getFileInfo() {
        return fileInfo;
    }

    private long colorSpaceType;

    public final long getColorSpaceType() {
        return colorSpaceType;
    }

    private long imageOffsetX;

    public final long getImageOffsetX() {
        return imageOffsetX;
    }

    private long imageOffsetY;

    public final long getImageOffsetY() {
        return imageOffsetY;
    }

    private long enumColorSpace;

    public final long getEnumColorSpace() {
        return enumColorSpace;
    }

    private long transformType;

    public final long getTransformType() {
        return transformType;
    }

    private long tileOffsetX;

    public final long getTileOffsetX() {
        return tileOffsetX;
    }

    private long tileOffsetY;

    public final long getTileOffsetY() {
        return tileOffsetY;
    }


    /**
     * Creates a writer with a fresh Filter context and an emptied FileInfo; dimensions, tiles and
     * colour fields stay at their defaults until fillFromCodestream runs.
     */
    public static Jp2Writer newInstance(boolean isEnabled) {
        Jp2Writer instance = new Jp2Writer();
        instance.context = Filter.create();
        instance.fileInfo.payload = null;
        instance.fileInfo.length = 0;
        instance.fileInfo.groups = null;
        instance.fileInfo.images = null;
        instance.fileInfo.enabled = false;

        return instance;
    }

    /**
     * Copies image geometry, precision and colour settings from the header into instance and sets
     * up the Filter encoder. Returns without changing anything when an argument is null or the
     * unsigned tile count lies outside 1 to 16384.
     */
    public static void fillFromCodestream(
            Jp2Writer instance,
            CodecState codingStyle,
            Searcher header) {
        if (instance == null || codingStyle == null || header == null) {
            return;
        }

        // Masking with 0xffffffffL reads the count as unsigned, so a negative int becomes a large
        // value and fails the upper bound instead of slipping through.
        long numTiles = header.getTileCount() & 0xffffffffL;
        if (numTiles < 1 || numTiles > 16384) {
			/* Error; unacceptable tile count. Do nothing.
			 */
            return;
        }

        Filter.setupEncoder(instance.context, codingStyle, header);

        instance.codestreamTag = 1785737760L;     // 'jp2 '
        instance.minorVersion = 0;
        instance.tableLength = 1;
        instance.tableValues = new long[(int) instance.tableLength];
        instance.tableValues[0] = 1785737760L;
        instance.tileCount = header.getTileCount();
        instance.tiles = new Counter2[(int) instance.tileCount];

        // Subtraction binds tighter than &, so this is (y1 - y0) read as unsigned 32-bit; e.g. y0
        // 10 and y1 110 give a height of 100.
        instance.height = header.getY1() - header.getY0() & 0xffffffffL;
        instance.width = header.getX1() - header.getX0() & 0xffffffffL;

        PathRecorder[] componentsConfig = header.getComponents();

        long componentPrecision = componentsConfig[0].getPrecision() - 1 & 0xffffffffL; //Assume all components have the same precision as component 0.

        // Packs entry 0's precision minus one with its signed flag in bit 7: precision 8 unsigned
        // gives 7, and with a signed flag of 1 gives 7 + 128 = 135.
        instance.transformType = componentPrecision + (componentsConfig[0].getSigned() << 7) & 0xffffffffL;
        for (int i = 0; i < numTiles; ++i) {
			/* Update transform type in case of a per-component difference.
			 */
            long currentPrecision = componentsConfig[i].getPrecision() - 1 & 0xffffffffL;
            componentsConfig[i].getSigned();
            // Any entry whose precision differs from entry 0 switches transformType to 255, which
            // makes writeDataBoxes write three inner boxes instead of two.
            if (componentPrecision != currentPrecision) {
                instance.transformType = 255L;
            }
        }

        instance.precision = 7L;
        instance.tileOffsetX = 0;
        instance.tileOffsetY = 0;

        Counter2[] cbConfigs = instance.getTiles();
        // One Counter2 per tile, each counting that entry's precision minus one plus entry 0's
        // signed flag shifted to bit 7; e.g. precision 12 with unsigned entry 0 gives 11.
        for (int i = 0; i < numTiles; ++i) {
            cbConfigs[i] = new Counter2();

            long y = componentsConfig[i].getPrecision() - 1 & 0xffffffffL;
            y = y + (componentsConfig[0].getSigned() << 7 & 0xffffffffL) & 0xffffffffL;
            cbConfigs[i].setCount(
                    y
            );
        }

        // A positive unsigned profile length selects type 2 with enumColorSpace 0; otherwise type
        // 1, with header colour spaces 1, 2 and 3 mapped to 16, 17 and 18 and any other value
        // leaving enumColorSpace as it was.
        if ((header.getProfileLength() & 0xffffffffL) > 0) {
            instance.colorSpaceType = 2L;
            instance.enumColorSpace = 0L;
        } else {
            instance.colorSpaceType = 1L;
            if (header.getColorSpace() == 1) {
                instance.enumColorSpace = 16L;
            } else
            if (header.getColorSpace() == 2) {
                instance.enumColorSpace = 17L;
            } else
            if (header.getColorSpace() == 3) {
                instance.enumColorSpace = 18L;
            }
        }

        instance.imageOffsetX = 0;
        instance.imageOffsetY = 0;
        instance.enableMct = codingStyle.isActive();
        instance.codingStyle = codingStyle;
    }

    /**
     * Returns false with nothing written when instance or fileMarkers is null. fillFromCodestream
     * must have run first, because writing the header boxes reads the coding style it stores.
     */
    public static boolean writeBoxes(Jp2Writer instance,
                                     Searcher fileMarkers, ColorSpace2 pBofpOutput, MemoryScope memoryScope
    ) {
        if ((instance == null) || (fileMarkers == null)) {
            return false;
        }

        Jp2Writer.writeFileHeaders(instance, pBofpOutput);
        Filter.encode(
        instance.context, fileMarkers, pBofpOutput, memoryScope);
        return true;
    }

    /**
     * Finish runs before the patch so that the output position, and so the patched length, covers
     * every codestream byte Filter writes.
     */
    public static void finishBoxes(Jp2Writer instance, ColorSpace2 pBofpOutput) {
        Filter.finish(instance.context, pBofpOutput);
        Jp2Writer.patchBoxLength(instance, pBofpOutput);
    }

    /**
     * Writes the signature, file type and header boxes, then reserves room for the codestream box header.
     */
    private static void writeFileHeaders(Jp2Writer instance, ColorSpace2 pBofpOutput) {
        if (instance == null) {
            return;
        }

        // The order is fixed: signature, file type, header superbox, then the placeholder whose
        // position patchBoxLength later needs.
        writeSignatureBox(instance, pBofpOutput);
        writeTable(instance, pBofpOutput);
        writeDataBoxes(instance, pBofpOutput);
        reserveHeader(instance, pBofpOutput);
    }

    private static void writeTable(Jp2Writer instance, ColorSpace2 pBofpOutput) {
        // Four bytes each for length, type, brand and minor version plus four per table entry;
        // with the single entry set by fillFromCodestream this is 20.
        long length = 16L + 4L * instance.tableLength & 0xffffffffL;

        // closeStream is false, so dispose in the finally block leaves the shared output open for
        // the following boxes.
        EndianBinaryWriter bw =
                new EndianBinaryWriter(
                        BitConverter2.getBigEndianConverter(),
                        pBofpOutput, false);

        try {
            bw.writeUInt(length);
            bw.writeInt(1718909296);       // 'ftyp'
            bw.writeUInt(instance.codestreamTag);
            bw.writeUInt(instance.minorVersion);

            for (int i = 0; i < instance.tableLength; ++i) {
                bw.writeUInt(instance.tableValues[i]);
            }
        } finally {
            bw.dispose();
        }
    }

    private static void writeDataBoxes(Jp2Writer instance, ColorSpace2 pBofpOutput) {
        // Three inner boxes when component precisions differ, else two, plus one when the coding
        // style reports open; e.g. 255 with open gives four, with ShapeState last.
        int boxCount = instance.transformType == 255L ? 3 : 2;
        if (instance.codingStyle.isOpen()) {
            ++boxCount;
        }

        PathExecutor[]
                boxes = new PathExecutor[boxCount];
        if (instance.transformType == 255L) {
            boxes[0] = new ImageHeaderBox(instance);
            boxes[1] = new BasePathRenderer(instance);
            boxes[2] = new OneBppIndexedSource(instance);
        } else {
            boxes[0] = new ImageHeaderBox(instance);
            boxes[1] = new OneBppIndexedSource(instance);
        }
        if (instance.codingStyle.isOpen()) {
            boxes[boxCount - 1] = new ShapeState(instance);
        }

        // Starts at 8 for the superbox's own length and type fields; all inner lengths are summed
        // before any byte is written because the total precedes the children, e.g. inner lengths
        // 22 and 15 give 45.
        long payloadLength = 8L;

        EndianBinaryWriter bw = new EndianBinaryWriter(BitConverter2.getBigEndianConverter(), pBofpOutput, false);
        try {
            for (int i = 0; i < boxCount; ++i) {
                payloadLength = payloadLength + boxes[i].getLength() & 0xffffffffL;
            }

            bw.writeUInt(payloadLength);
            bw.writeInt(1785737832);        // 'jp2h'

            for (int i = 0; i < boxCount; ++i) {
                boxes[i].write(bw);
            }
        } finally {
            bw.dispose();
        }
    }

    /**
     * Writes the codestream box length and type into the space reserved by reserveHeader.
     */
    private static void patchBoxLength(Jp2Writer instance, ColorSpace2 pBofpOutput) {
        // Saves the end position so the final seek leaves the output exactly where Filter
        // finished.
        long currentPosition = pBofpOutput.getPosition();

        pBofpOutput.seek(instance.boxOffset, 0);

        EndianBinaryWriter bw = new EndianBinaryWriter(BitConverter2.getBigEndianConverter(), pBofpOutput, false);
        try {
            // Length from the reserved header to the end, including its own 8 bytes; e.g.
            // boxOffset 85 and position 1085 give 1000.
            bw.writeUInt(currentPosition - instance.boxOffset & 0xffffffffL);
            bw.writeInt(1785737827);      // 'jp2c'
        } finally {
            bw.dispose();
        }

        pBofpOutput.seek(currentPosition, 0);
    }

    private static void reserveHeader(Jp2Writer instance, ColorSpace2 pBofpOutput) {
        byte[] buffer = new byte[8];

        // Java zero-fills the new array; these 8 bytes only hold the place of the codestream box
        // length and type until patchBoxLength overwrites them.
        instance.boxOffset = pBofpOutput.getPosition();

        pBofpOutput.write(buffer, 0, buffer.length);
    }

    private static void writeSignatureBox(Jp2Writer instance, ColorSpace2 pBofpOutput) {
        EndianBinaryWriter bw = new EndianBinaryWriter(BitConverter2.getBigEndianConverter(), pBofpOutput, false);
        try {
            // 12 is the box's total size: length, type and one 4-byte content field.
            bw.writeInt(12);
            bw.writeInt(1783636000);       // 'jP  '
            bw.writeInt(218793738);
        } finally {
            bw.dispose();
        }
    }


}
