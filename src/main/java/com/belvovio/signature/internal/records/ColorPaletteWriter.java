/*
 * Writes an object by copying the ProxyObjectRecord's stored header bits and body bits into the
 * stream with a long between them, then finishes the stream context.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.records.ProxyObjectRecord;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class ColorPaletteWriter extends DwgObject {

    protected final ProxyObjectRecord info;
    private ItemList2<HandleRef> records;

    public ColorPaletteWriter(BitBuffer stream, ProxyObjectRecord info,
            Document2 container) {
        super(499, container);
        setStream(stream);
        this.info = info;
        setRecords(new ItemList2<HandleRef>());
    }

    @Override
    public void write() {
        getStream().appendBitsCopy(info.getHeaderBits());
        // The position is read after the header bits are copied, so the long holds that position
        // plus one. For example, a position of 120 writes 121.
        writeLong(getStream().getPosition() + 1);
        getStream().appendBitsCopy(info.getBodyBits());
        getContext().finish();
    }

    /**
     * @param value the records to set
     */
    protected final void setRecords(ItemList2<HandleRef> value) {
        records = value;
    }
}
