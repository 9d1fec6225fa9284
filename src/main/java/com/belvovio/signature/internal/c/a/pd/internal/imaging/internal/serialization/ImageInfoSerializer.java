/*
 * Reads and writes a ShadingState as a flat sequence: start and end index ints, a tolerance float,
 * sample, depth and step ints, start and end radius floats, two point blocks, and then optional
 * function blocks. Writing mirrors reading field for field, so this order is the stream layout.
 * The start index also serves as the bit mask that OptionalBlockSerializer uses to decide which
 * function blocks follow.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization;

import com.belvovio.signature.internal.c.a.pd.internal.data.ShadingState;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;

public final class ImageInfoSerializer
{
    public static ShadingState readInfo(final DataReader reader) {
        final ShadingState opCompletedInfo = new ShadingState();
        opCompletedInfo.setStartIndex(reader.readInt());
        opCompletedInfo.setEndIndex(reader.readInt());
        opCompletedInfo.setTolerance(reader.readFloat());
        opCompletedInfo.setSamples(reader.readInt());
        opCompletedInfo.setDepth(reader.readInt());
        opCompletedInfo.setSteps(reader.readInt());
        opCompletedInfo.setStartRadius(reader.readFloat());
        opCompletedInfo.setEndRadius(reader.readFloat());
        opCompletedInfo.setStartPoint(ImageHeaderBlock.read(reader));
        opCompletedInfo.setEndPoint(ImageHeaderBlock.read(reader));
        // getStartIndex is passed as opBits, so bits 0 and 1 of that value decide whether a stream
        // block and an image stream block follow; for example, 3 reads both and 0 reads neither.
        opCompletedInfo.setFunction(OptionalBlockSerializer.readOptionalBlocks(opCompletedInfo.getStartIndex(), reader));
        return opCompletedInfo;
    }
    
    public static void writeInfo(final ShadingState shadingState, final DataWriter writer) {
        writer.writeInt(shadingState.getStartIndex());
        writer.writeInt(shadingState.getEndIndex());
        writer.writeFloat(shadingState.getTolerance());
        writer.writeInt(shadingState.getSamples());
        writer.writeInt(shadingState.getDepth());
        writer.writeInt(shadingState.getSteps());
        writer.writeFloat(shadingState.getStartRadius());
        writer.writeFloat(shadingState.getEndRadius());
        ImageHeaderBlock.write(shadingState.getStartPoint(), writer);
        ImageHeaderBlock.write(shadingState.getEndPoint(), writer);
        OptionalBlockSerializer.writeOptionalBlocks(shadingState.getFunction(), shadingState.getStartIndex(), writer);
    }
    
    private ImageInfoSerializer() {
    }
}
