/*
 * Reads and writes a TextRun as two ints (start offset, baseline), a matrix block, leading and
 * length blocks, two reserved ints, and a trailing font block. ExtraDataBlock receives the start
 * offset when it reads or writes the font block, so that value must already be in place before
 * that block.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization;

import com.belvovio.signature.internal.c.a.pd.internal.data.TextRun;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;

public final class HeaderBlockSerializer
{
    public static TextRun readHeaderBlock(final DataReader reader) {
        final TextRun textInfo = new TextRun();
        textInfo.setStartOffset(reader.readInt());
        textInfo.setBaseline(reader.readInt());
        textInfo.setMatrix(ImageDataBlock.read(reader));
        textInfo.setLeading(ImageCommonBlock.read(reader));
        textInfo.setLength(ImageCommonBlock.read(reader));
        // Two reserved words, written as zero.
        reader.readInt();
        reader.readInt();
        // getStartOffset was set from the stream above, so the reader hands ExtraDataBlock the
        // same value that the writer passed.
        textInfo.setFont(ExtraDataBlock.read(textInfo.getStartOffset(), reader));
        return textInfo;
    }
    
    public static void writeHeaderBlock(final TextRun textInfo, final DataWriter writer) {
        writer.writeInt(textInfo.getStartOffset());
        writer.writeInt(textInfo.getBaseline());
        ImageDataBlock.write(textInfo.getMatrix(), writer);
        ImageCommonBlock.write(textInfo.getLeading(), writer);
        ImageCommonBlock.write(textInfo.getLength(), writer);
        writer.writeInt(0);
        writer.writeInt(0);
        ExtraDataBlock.write(textInfo.getFont(), textInfo.getStartOffset(), writer);
    }
    
    private HeaderBlockSerializer() {
    }
}
