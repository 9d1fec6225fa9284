/*
 * Container record that holds one DocumentRecord child. readFields parses exactly one record
 * through RecordFactory. It rejects the container if that record is not a DocumentRecord or if
 * payload bytes remain before the header's end. getDggContainer caches the child, and when none
 * exists and the record is modified, it appends a new one marked modified.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.compat.ported.slides.ms.System.Base64Util;
import com.belvovio.signature.internal.compat.ported.slides.exceptions.Exception;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.util2.TypeHelper;

public class DrawingGroupRecord extends ContainerRecord4
{
    public DrawingGroupRecord()
    {
        getHeader().setVersion((byte)0xF);
        getHeader().setInstance((short)0);
        getHeader().setType(1035);
    }

    /**
     * Child order for the base class: type 0xF000 followed by Integer.MAX_VALUE.
     */
    private static final int[] childTypes = new int[]{0xF000, Integer.MAX_VALUE};

    @Override
    protected void readFields(BinaryReader reader)
    {
        // Stream offset where this payload ends: the position after the header plus the declared
        // length. For example, position 100 with length 40 gives 140.
        int endPosition = Base64Util.toInt(reader.getBaseStream().getPosition() + getHeader().getLength());

        DocumentRecord dggRecord = TypeHelper.cast(RecordFactory.readRecord(reader), DocumentRecord.class);
        getChildren().addItem(dggRecord);

        if (dggRecord == null)
        {
            throw new Exception("First Escher record is not DggContainer.");
        }

        // Stopping short of the end means the payload holds more than one record; that is treated
        // as an error instead of being parsed.
        if (reader.getBaseStream().getPosition() < endPosition)
        {
            throw new Exception("Probably DrawingGroupContainer contains more DggContainer records.");
        }
    }

    private DocumentRecord dggContainer = null;

    public final DocumentRecord getDggContainer()
    {
        if (dggContainer != null)
        {
            return dggContainer;
        }

        // Unlike DocumentContainer, a missing child here is appended with getChildren().addItem
        // rather than insertChild.
        dggContainer = (DocumentRecord) findChild(0xF000);

        if (dggContainer == null && isModified())
        {
            dggContainer = new DocumentRecord();
            dggContainer.setModified(true);

            getChildren().addItem(dggContainer);
        }
        return dggContainer;
    }

    @Override
    protected int[] getChildOrder()
    {
        return childTypes;
    }
}
