package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmapreaders;

import com.belvovio.signature.internal.c.a.pd.internal.geometry3.PointD2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cdr.CdrDocumentReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cdr.ImageStreamReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Picture2;

/**
 * Reads a list of nodes with their data bytes.
 */
public class IndexedDataReader extends RecordHandler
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
        // When the cast gives null, the list is left unread.
        final Picture2 content =
                TypeHelper.<Picture2>cast(element, Picture2.class);
        if (content == null)
        {
            return;
        }

        // The count is a signed short and is followed by 2 skipped bytes.
        short listCount = imageStreamReader.readShort();
        // Each node is two units plus one byte: 5 bytes at depth 16 and 9 otherwise.
        short sizeofNodeData = (short) (2 * (doc.getColorDepth() == 16 ? 2 : 4) + 1);

        // seek origin 1 is relative to the current position
        imageStreamReader.getStream().seek(2, 1);

        // a negative count holds no nodes
        if (listCount < 0)
        {
            listCount = 0;
        }

        // do not read more nodes than the remaining data can hold
        if (listCount > imageStreamReader.getRemaining() / sizeofNodeData)
        {
            // For example, 45 remaining bytes at depth 16 cut a declared count of 20 to 45 / 5 =
            // 9.
            listCount = (short) (imageStreamReader.getRemaining() / sizeofNodeData);
        }

        final PointD2[] nodes = new PointD2[listCount];

        final byte[] nodeData = new byte[listCount];
        // All coordinates precede all data bytes, so the loops must keep this order.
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

        content.setSegments(nodes);
        content.setData(nodeData);
    }
}
