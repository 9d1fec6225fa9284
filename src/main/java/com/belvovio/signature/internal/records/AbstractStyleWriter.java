/*
 * Writes a text-style entity from a TextStyleRecord and links it to matching style records.
 * needsTail runs the writeValues hook and then the writeFlags hook, and both are empty here.
 * processReferences adds a reference for each StyleRecordWriter2 whose entry name equals the
 * record's style type.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.cad.entities.TextStyleRecord;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

public class AbstractStyleWriter extends DwgEntityWriter {

    protected final TextStyleRecord style;

    public AbstractStyleWriter(BitBuffer stream, TextStyleRecord style, Document2 container) {
        super(stream, style, 1, container);
        this.style = style;
    }

	@Override
    protected boolean needsTail() {
        // The order is fixed: whatever writeValues writes comes before whatever writeFlags writes.
        writeValues();
        writeFlags();
        return true;
    }

    @Override
    public void processReferences(DwgObjectCollection list){
        // Base references are collected first, so the style references below are appended after
        // them in entities.
        super.processReferences(list);
        // With no style type there is nothing to match, and no extra reference is added.
        if (StringUtils.isNullOrEmpty(style.getStyleType())) {
            return;
        }
        ItemList2 typeItems = list.ofType(StyleRecordWriter2.class);
        if (typeItems.size() <= 0) {
            return;
        }

        Iterator iterator = typeItems.iterator();
        try {
            while (iterator.hasNext()) {
                StyleRecordWriter2 style_t = (StyleRecordWriter2) iterator.next();
                // Every name match adds its own reference, so two StyleRecordWriter2 entries with
                // the same name give two references.
                if (!StringUtils.equals(style_t.getEntry2().getStyleName(), style.getStyleType())) {
                    continue;
                }
                HandleRef objectId = new HandleRef();
                objectId.setTypeCode(ByteWidths.fiveByte);
                objectId.setOwnerIndex(countSignificantBytes(style_t.getHandle()));
                objectId.setHandle(style_t.getHandle());
                entities.addItem(objectId);
            }
        } finally {
            if (TypeUtils.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    protected void writeValues() {
    }

    protected void writeFlags() {
    }

	/**
	 * Text goes through writeStringValue here; WrappedStyleWriter sends it through writeStringTo
	 * instead.
	 */
	@Override
    public void writeText(String text) {
        writeStringValue(text);
    }

}
