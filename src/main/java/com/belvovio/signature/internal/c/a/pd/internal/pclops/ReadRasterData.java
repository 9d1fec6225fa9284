/*
 * Passes one chunk of raster data, opcode 177, to the composer's image writer. Attributes arrive
 * by tag through processOperand or the setters. execute chooses the compression method, inserts
 * empty rows when the chunk starts beyond the rows already pending, and appends the chunk as a
 * RasterRow, while write emits the attributes and then the opcode byte.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pclops;

import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.AttributeTag;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.PclAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.PclImageWriter;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import com.belvovio.signature.internal.c.a.pd.internal.pcl6commands.PclCommand;
import com.belvovio.signature.internal.c.a.pd.internal.raster6.CompressionMethod2;
import com.belvovio.signature.internal.c.a.pd.internal.raster6.RasterRow;

import java.io.DataOutput;
import java.io.IOException;

public class ReadRasterData extends PclCommand {

    public static final int OPCODE = 177;

    private PclAttribute startLine;

    private PclAttribute blockHeight;

    private PclAttribute compressMode;

    private PclAttribute padBytesMultiple;

    private PclAttribute blockByteLength;

    /**
     * Returns early, with no change to the writer, unless start line, block height and compression
     * mode are all present. Pad-bytes multiple may be absent.
     */
    @Override
    public void execute(PclComposer composer) {
        if (compressMode == null || startLine == null || blockHeight == null)
            return;

        CompressionMethod2 compression = CompressionMethod2.fromCode(getInt(compressMode));
        // The writer's compression method is updated from the enum ordinal before the data check,
        // so a command without data still changes it.
        composer.getImageWriter().setCompressionMethod(compression.ordinal());

        int startRow = getInt(startLine);
        int rowsCount = getInt(blockHeight);
        if (getData() != null) {

            // The cast requires the composer's image writer to be a PclImageWriter; any other type
            // throws ClassCastException.
            PclImageWriter imageWriter = (PclImageWriter) composer.getImageWriter();

            // Gaps before a non-JPEG chunk are filled: a start line of 7 with 5 rows pending calls
            // emitEmptyRows(2) before the chunk is added. JPEG chunks skip this step.
            if (compression != CompressionMethod2.JPEG && startRow != imageWriter.getPendingLength())
                composer.getImageWriter().emitEmptyRows(startRow - imageWriter.getPendingLength());

            RasterRow rasterRow = new RasterRow(getData(), rowsCount, compression, startRow);

            // When present, the pad-bytes multiple becomes the row's channel count. A value other
            // than 4 is used anyway and is also logged to the console.
            if (padBytesMultiple != null) {
                int padBytesValue = getInt(padBytesMultiple);
                rasterRow.setChannelCount(padBytesValue);
                if (padBytesValue != 4)
                    System.out.println("PCL6 ratser: PadBytesMultiple = " + padBytesValue);
            }

            imageWriter.addRasterRow(rasterRow);
        }
    }

    @Override
    public String getName() {
        return toHex(OPCODE);
    }

    @Override
    public void write(DataOutput writer) throws IOException {
        // Attributes go out in this fixed order, then 0xB1, which is 177 like OPCODE.
        writeAttribute(startLine, writer);
        writeAttribute(blockHeight, writer);
        writeAttribute(compressMode, writer);
        writeAttribute(padBytesMultiple, writer);
        writeAttribute(blockByteLength, writer);

        writer.writeByte(0xB1);
    }

    @Override
    protected void processOperand(PclAttribute operand) {
        // A second attribute with the same tag replaces the first, and unmatched tags are dropped.
        if (operand.getTag().equals(AttributeTag.StartLine)) {
            startLine = operand;
        } else if (operand.getTag().equals(AttributeTag.BlockHeight)) {
            blockHeight = operand;
        } else if (operand.getTag().equals(AttributeTag.CompressMode)) {
            compressMode = operand;
        } else if (operand.getTag().equals(AttributeTag.PadBytesMultiple)) {
            padBytesMultiple = operand;
        } else if (operand.getTag().equals(AttributeTag.BlockByteLength)) {
            blockByteLength = operand;
        }
    }
    public PclAttribute getStartLine() {
        return startLine;
    }
    public void setStartLine(PclAttribute startLine) {
        this.startLine = startLine;
    }
    public PclAttribute getBlockHeight() {
        return blockHeight;
    }
    public void setBlockHeight(PclAttribute blockHeight) {
        this.blockHeight = blockHeight;
    }
    public PclAttribute getCompressMode() {
        return compressMode;
    }
    public void setCompressMode(PclAttribute compressMode) {
        this.compressMode = compressMode;
    }
    public PclAttribute getPadBytesMultiple() {
        return padBytesMultiple;
    }
    public void setPadBytesMultiple(PclAttribute padBytesMultiple) {
        this.padBytesMultiple = padBytesMultiple;
    }
    public PclAttribute getBlockByteLength() {
        return blockByteLength;
    }
    public void setBlockByteLength(PclAttribute blockByteLength) {
        this.blockByteLength = blockByteLength;
    }
}
