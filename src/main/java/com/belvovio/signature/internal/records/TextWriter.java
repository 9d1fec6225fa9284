/*
 * Serializes a text object under type code 85: its style, a fixed 0, its index, two fixed flags, a
 * string pair taken from attributes 420 and 430, and then every collected handle reference.
 * processReferences fills that reference list from the soft owner and write emits it, so
 * references must be processed before writing for them to appear in the output.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.cad.entities.ColorObjectEntity;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.model.Document;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;

import java.util.Iterator;

/**
 * The basic text as entity
 */
public class TextWriter extends DwgObject {
    private final ColorObjectEntity textData;
    /**
     * Filled by processReferences and emitted by writeItems in insertion order.
     */
    private ItemList2<HandleRef> items;

    /**
     * Initializes a new instance of the {@link TextWriter} class.
     *
     * @param streamToWrite The stream to write.
     * @param text The text object data.
     * @param context The current document.
     */
    public TextWriter(final BitBuffer streamToWrite, ColorObjectEntity text, final Document context) {
        // Type code 85 is fixed for this writer and for subclasses built through this constructor.
        super(85, context);
        assignStream(streamToWrite);
        textData = text;
        // Starts empty, so writeItems writes nothing when no soft owner was processed.
        setItems(new ItemList2<HandleRef>());
    }

    /**
     * Writes entity's data
     */
    @Override
    public void write() {
        writeStyle(textData.getStyle());
        getWriter().writeInt(0);
        writeInt(textData.getIndex());
        getWriter().writeBool(true);
        getWriter().writeBit(false);
        Integer attr420 = textData.getAttribute420();
        // A missing attribute 420 is written as 0.
        int attr = ((null == attr420) ? 0 : attr420);
        String[] names = StringUtils.split(textData.getAttribute430(), '$');
        String layer = StringUtils.EMPTY;
        String style = StringUtils.EMPTY;
        // Attribute 430 is used only when it splits on '$' into exactly two parts, the first being
        // the layer and the second the style; any other count writes both as empty strings.
        if (names.length == 2) {
            layer = names[0];
            style = names[1];
        }

        // The style is passed before the layer.
        writeRecordStrings(attr, style, layer);
        writeItems();
    }

    /**
     * Decides references for objects
     * @param allObject Collection of all entities
     */
    @Override
    public void processReferences(DwgObjectCollection allObject) {
        if (!StringUtils.isNullOrEmpty(textData.getSoftOwner())) {
            // The owner handle is hex, so "2A" becomes 42, and it is stored with the fourByte
            // width.
            long soft = ValueConverter.parseInt64(textData.getSoftOwner(), 16);
            HandleRef item = new HandleRef();
            item.setTypeCode(ByteWidths.fourByte);
            item.setOwnerIndex(countSignificantBytes(soft));
            item.setHandle(soft);
            getItems().addItem(item);
            // With a positive index, the same reference instance is added a second time and so is
            // written twice; e.g. index 3 with owner "2A" gives two entries for handle 42. Each
            // call appends to the list without clearing it.
            if (textData.getIndex() > 0) {
                getItems().addItem(item);
            }
        }
    }

    protected final ItemList2<HandleRef> getItems() {
        return items;
    }

    protected final void setItems(ItemList2<HandleRef> value) {
        items = value;
    }

    /**
     * Base data for object
     */
    @Override
    protected void writeItems() {
        // References are written in the order they were added, duplicates included.
        Iterator iterator = this.getItems().iterateItems();
        try {
            while (iterator.hasNext()) {
                HandleRef handleRef = (HandleRef) iterator.next();
                writeItem(handleRef);
            }
        } finally {
            if (TypeUtils.canCast(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    /**
     * Writes the text string
     * @param text Some string
     */
    @Override
    public void writeText(String text) {
        // ExtendedTextWriter replaces this with writeStringTo.
        writeStringValue(text);
    }
}
