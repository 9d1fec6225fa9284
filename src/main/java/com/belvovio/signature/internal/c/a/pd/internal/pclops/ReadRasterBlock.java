/*
 * Delivers one block of raster rows, opcode 180, to the composer's image writer. processOperand or
 * the setters store the attributes by tag. execute sets the writer's compression method, pads the
 * writer with empty rows up to the block's start line when needed, and appends the block's data as
 * a RasterRow. write serializes the attributes followed by the opcode byte.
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

public class ReadRasterBlock extends PclCommand {

    public static final int OPCODE = 180;

    private PclAttribute startLine;

    private PclAttribute blockHeight;

    private PclAttribute compressMode;

    private PclAttribute padBytesMultiple;

    private PclAttribute blockByteLength;

    /**
     * Start line, block height and compression mode are required, and pad-bytes multiple is
     * optional. If any required one is missing, the method returns before touching the writer.
     */
    @Override
    public void execute(PclComposer composer) {
        if (compressMode == null || startLine == null || blockHeight == null)
            return;

        // The compression method is set on the writer as the enum's ordinal, even when the command
        // carries no data.
        CompressionMethod2 compression = CompressionMethod2.fromCode(getInt(compressMode));
        composer.getImageWriter().setCompressionMethod(compression.ordinal());

        int startRow = getInt(startLine);
        int rowsCount = getInt(blockHeight);
        if (getData() != null) {

            // The writer is cast to PclImageWriter, so any other image writer type makes this
            // throw ClassCastException.
            PclImageWriter imageWriter = (PclImageWriter) composer.getImageWriter();

            // For non-JPEG data, skipped rows are filled first. With a pending length of 10 and a
            // start line of 14, emitEmptyRows receives 4 before the block is added. JPEG blocks
            // are appended without this step.
            if (compression != CompressionMethod2.JPEG && startRow != imageWriter.getPendingLength())
                composer.getImageWriter().emitEmptyRows(startRow - imageWriter.getPendingLength());

            RasterRow rasterRow = new RasterRow(getData(), rowsCount, compression, startRow);

            // The pad-bytes multiple is stored as the row's channel count. Values other than 4 are
            // still applied but are also printed to the console.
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
        // Attributes are written in a fixed order, then 0xB4, which equals OPCODE 180.
        writeAttribute(startLine, writer);
        writeAttribute(blockHeight, writer);
        writeAttribute(compressMode, writer);
        writeAttribute(padBytesMultiple, writer);
        writeAttribute(blockByteLength, writer);

        writer.writeByte(0xB4);
    }

    @Override
    protected void processOperand(PclAttribute operand) {
        // A repeated tag overwrites the earlier attribute, and other tags are ignored.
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
