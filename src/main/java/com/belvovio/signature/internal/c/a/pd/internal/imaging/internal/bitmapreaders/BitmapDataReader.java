/*
 * Fills a PixelDataBlock from one record, reading a layout that depends on the version and color
 * depth already stored on the CdrDocumentReader. Below version 600 it reads one point, fixes the
 * second at the origin and reads only a record count. From 600 up it reads two points, the count
 * and then a node list, whose coordinates and data bytes are stored on the block. Every read and
 * relative seek moves the shared stream, so the order of steps must match the record layout
 * exactly.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmapreaders;

import com.belvovio.signature.internal.c.a.pd.internal.geometry3.PointD2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks2.PixelDataBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cdr.CdrDocumentReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cdr.ImageStreamReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Element2;

/**
 * Reads bitmap data.
 */
public class BitmapDataReader extends RecordHandler
{
    /**
     * Parses the current record.
     *
     * @param imageStreamReader The record reader.
     * @param doc               The document reader.
     * @param element           The content element.
     * @param recordNumber      The record number.
     */
    @Override
    protected void parseRecord(ImageStreamReader imageStreamReader, CdrDocumentReader doc, Element2 element,
                               int recordNumber)
    {
        // Records whose element is not a PixelDataBlock are skipped before anything is read, so
        // the stream does not move.
        final PixelDataBlock content =
                TypeHelper.<PixelDataBlock>cast(element, PixelDataBlock.class);
        if (content == null)
        {
            return;
        }

        PointD2 pointVal1;
        PointD2 pointVal2;
        int recordCount;

        BaseStream ms = imageStreamReader.getStream();
        if (doc.getVersion() < 600)
        {
            final double xvalue = imageStreamReader.readUnits(doc.getColorDepth());
            final double yvalue = imageStreamReader.readUnits(doc.getColorDepth());
            // Older layouts store no second point, so it is fixed at (0, 0).
            final double xvalue2 = 0;
            final double yvalue2 = 0;

            pointVal1 = new PointD2(xvalue, yvalue);
            pointVal2 = new PointD2(xvalue2, yvalue2);

            // seek origin 1 is relative to the current position
            if (doc.getVersion() < 400)
            {
                ms.seek(2, 1);
            }

            // Eight bytes are skipped before the count and 20 after it; versions below 400 have 2
            // more leading bytes.
            ms.seek(8, 1);
            recordCount = imageStreamReader.readPrecisionIntOrDefault(doc.getColorDepth());
            ms.seek(20, 1);
        }
        else
        {
            final double xvalue = imageStreamReader.readUnits(doc.getColorDepth());
            final double yvalue = imageStreamReader.readUnits(doc.getColorDepth());
            final double xvalue2 = imageStreamReader.readUnits(doc.getColorDepth());
            final double yvalue2 = imageStreamReader.readUnits(doc.getColorDepth());

            pointVal1 = new PointD2(xvalue, yvalue);
            pointVal2 = new PointD2(xvalue2, yvalue2);

            // The two 16-byte skips pass 32 bytes between the second point and the count.
            ms.seek(2 * 8, 1);
            ms.seek(2 * 8, 1);
            recordCount = imageStreamReader.readPrecisionIntOrDefault(doc.getColorDepth());

            // The bytes skipped before the list count grow with the version: 8 below 800, 12 below
            // 900, 20 from 900 on.
            if (doc.getVersion() < 800)
            {
                ms.seek(2 * 4, 1);
            }
            else if (doc.getVersion() < 900)
            {
                ms.seek(12, 1);
            }
            else
            {
                ms.seek(20, 1);
            }

            short listCount = imageStreamReader.readShort(); // list count
            ms.seek(2, 1);
            // One node takes two coordinates of 2 bytes each at color depth 16, or 4 bytes each
            // otherwise, plus one data byte, so 5 or 9 bytes.
            short sizeofNodeData = (short) (2 * (doc.getColorDepth() == 16 ? 2 : 4) + 1);

            // a negative count holds no nodes
            if (listCount < 0)
            {
                listCount = 0;
            }

            // do not read more nodes than the remaining data can hold
            if (listCount > imageStreamReader.getRemaining() / sizeofNodeData)
            {
                // The cast cannot overflow, because it runs only when the quotient is below a
                // short count; for example, 47 remaining bytes at depth 32 give 47 / 9 = 5 nodes.
                listCount = (short) (imageStreamReader.getRemaining() / sizeofNodeData);
            }

            final PointD2[] nodes = new PointD2[listCount];
            final byte[] nodeData = new byte[listCount];
            // All coordinate pairs come first and all data bytes after them, so nodeData[i] is
            // tied to nodes[i] only by index.
            for (int i = 0; i < listCount; i++)
            {
                nodes[i] = new PointD2(
                        imageStreamReader.readUnits(doc.getColorDepth()),
                        imageStreamReader.readUnits(doc.getColorDepth()));
            }

            for (int i = 0; i < listCount; i++)
            {
                nodeData[i] = imageStreamReader.readByte();
            }

            // Only this branch sets blocks and data; older versions leave them as they were.
            content.setBlocks(nodes);
            content.setData(nodeData);
        }

        // The record count and both points are set for every version.
        content.setIndex(recordCount);
        content.setFirstBuffer(pointVal1);
        content.setSecondBuffer(pointVal2);
    }
}
