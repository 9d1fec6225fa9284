package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmapreaders;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cdr.CdrDocumentReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cdr.ImageStreamReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.HeaderElement;

/**
 * Reads the header record and sets up the document version and color depth.
 */
public class HeaderReader extends RecordHandler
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
        // When the cast gives null, the record is left unread and the stream position stays where
        // it was.
        final HeaderElement content =
                TypeHelper.<HeaderElement>cast(element, HeaderElement.class);
        if (content == null)
        {
            return;
        }

        // The version is one short read from the current position. It must be stored before
        // anything else, because every step below is derived from it.
        doc.setVersion((int) (imageStreamReader.readShort()));
        // The color depth decides unit sizes for all later readers. For example, version 550 gives
        // depth 16 and version 600 gives depth 32.
        doc.setColorDepth(doc.getVersion() < 600 ? 16 : 32);

        content.setBitDepth(doc.getVersion());
        doc.getCurrentNode().setColorDepth(doc.getVersion());
        doc.getObjectRegistry().setCapacity(doc.getVersion());
    }
}
