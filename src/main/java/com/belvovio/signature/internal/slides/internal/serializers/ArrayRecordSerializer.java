/*
 * Writes a node-list record: header flags, the stored count as an unsigned value, then each node
 * through a fresh RegionNodeSerializer.
 */
package com.belvovio.signature.internal.slides.internal.serializers;

import com.belvovio.signature.internal.emfplus.PdfArrayObject;
import com.belvovio.signature.internal.emfplus.RegionNodeData;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class ArrayRecordSerializer extends RecordSerializer
{
    public void write(SizedObject obj, BinaryWriter writer) {
        final PdfArrayObject pathGradientBrush = (PdfArrayObject)obj;
        com.belvovio.signature.internal.c.a.s.internal.recordwriters.ArrayWriter.writeCellFlags(pathGradientBrush.getHeaderFlags(), writer);
        writer.write(pathGradientBrush.getCount() & 0xFFFFFFFFL);
        // The count written comes from getCount, not from the length of the nodes array, so the
        // two must agree for a reader.
        for (final RegionNodeData regionNodeData : pathGradientBrush.getNodes()) {
            new RegionNodeSerializer().write(regionNodeData, writer);
        }
    }
}
