/*
 * Serializes a LeaderRecord as an entity of type code 6 through the DwgEntityWriter base, adding
 * handle references before and after the ones the base collects. processReferences must run before
 * the references are written, or the list lacks these entries.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.cad.entities.LeaderRecord;

public class ComponentWriter extends DwgEntityWriter {
    private LeaderRecord source4;

    public ComponentWriter(BitBuffer bitBuffer1, LeaderRecord leaderRecord1,
            Document2 document2)
    {
        super(bitBuffer1, leaderRecord1, 6, document2);
        source4 = leaderRecord1;
    }

    @Override
    protected boolean needsTail() {
        return true;
    }

    @Override
    public void processReferences(DwgObjectCollection dwgObjectCollection) {
        // A null or empty primary handle adds nothing here. Otherwise the hex text is parsed, so
        // "1A" becomes handle 26, and its reference is queued ahead of those the base adds.
        if (!StringUtils.isNullOrEmpty(source4.getPrimaryHandle())) {
            int handle = ValueConverter.parseInt32(source4.getPrimaryHandle(), 16);

            HandleRef item = new HandleRef();
            item.setTypeCode(ByteWidths.fourByte);
            item.setOwnerIndex(countSignificantBytes((long) handle));
            item.setHandle((long) handle);
            entities.addItem(item);
        }
        super.processReferences(dwgObjectCollection);
        // Always appended last, after the base's references: a five-byte-width entry with handle 0
        // and owner index 0.
        HandleRef item = new HandleRef();
        item.setTypeCode(ByteWidths.fiveByte);
        item.setOwnerIndex(0);
        item.setHandle(0);
        entities.addItem(item);
    }

    @Override
    public void writeText(String value)
    {
        writeStringValue(value);
    }
}
