/*
 * Serializes a DetailViewStyleRecord as an object record with code 114. write emits a fixed
 * sequence of style fields with one overridable writeExtraFields slot, then ends with the handle
 * references that processReferences collected from the style's hexadecimal handle strings.
 * processReferences should run before write: besides filling the handle list, it clears the
 * flagged bit, which is written near the start of the record, when a second handle string is
 * present.
 */
package com.belvovio.signature.internal.cad.engine.core.dwg.records;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.records.DetailViewStyleRecord;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

public class PropertyMember extends DwgObject {
    /**
     * Protected so that subclasses such as DocumentSource can write extra fields from the same
     * record.
     */
    protected DetailViewStyleRecord style;
    /**
     * This bit is written after the index value; it starts true and processReferences sets it
     * false when getHandleTextB is non-empty.
     */
    private boolean flagged;
    private ItemList2<HandleRef> items;

    public PropertyMember(BitBuffer stream, DetailViewStyleRecord source, Document2 document) {
        super(114, document);
        assignStream(stream);
        this.style = source;
        // The list starts empty and is never cleared, so calling processReferences twice on one
        // object appends duplicate references.
        setItems(new ItemList2<HandleRef>());
        flagged = true;
    }

    /**
     * Hook called between the show-label value and the border weight; by default it writes
     * nothing.
     */
    protected void writeExtraFields() {
    }

    @Override
    public void write() {
        setPosition(style.getHandleValue());
        // A zero number precedes the index value.
        getBitWriter().writeNumber(0);
        writeBits(style.getIndexValue());
        // If write runs before processReferences, this bit is still true even when a second handle
        // exists.
        getBitWriter().writeBit(flagged);
        getBitWriter().writeFlag(false);
        writeBits(style.getLabelStyle());
        // writeText dispatches virtually, so subclasses such as ConstructorMember change how the
        // label, description and caption strings are encoded.
        writeText(style.getLabelText());
        writeBits(style.getShowLabel());
        writeExtraFields();
        writeBits(style.getBorderWeight());
        writeBits(style.getColorIndex());
        // Line type, text style, priority, visibility, padding and shadow offset are cast to int;
        // if their type is wider, values outside the int range lose their high bits.
        writeInt((int) style.getLineType());
        writeValue(style.getRatio());
        writeText(style.getDescription());
        writeValue(style.getSpacing());
        writeByte(style.getAlignment());
        writeInt((int) style.getTextStyle());
        writeValue(style.getOffsetX());
        writeBits(style.getSortOrder());
        writeInt((int) style.getPriority());
        writeInt((int) style.getVisibility());
        writeValue(style.getAngle());
        writeBits(style.getLayer());
        writeValue(style.getWeight());
        writeBits(style.getFlags());
        writeText(style.getCaption());
        writeBits(style.getMargin());
        writeInt((int) style.getPadding());
        writeBits(style.getCornerRadius());
        writeInt((int) style.getShadowOffset());
        writeByte(style.getMode());
        // Handles come last, after the mode byte, in the form collected by processReferences.
        writeHandles();
    }

    @Override
    public void processReferences(DwgObjectCollection doc) {
        // The first handle string is parsed as base 16 and typed fourByte; as in
        // FillFormatConverter, a positive index value adds the same reference twice.
        if (!StringUtils.isNullOrEmpty(style.getHandleText())) {
            long value = ValueConverter.parseInt64(style.getHandleText(), 16);
            HandleRef href = new HandleRef();
            href.setTypeCode(ByteWidths.fourByte);
            href.setOwnerIndex(countSignificantBytes(value));
            href.setHandle(value);
            getItems().addItem(href);
            if (style.getIndexValue() > 0) {
                getItems().addItem(href);
            }
        }
        // The second handle is typed threeByte, and its presence sets flagged false, which changes
        // the bit that write emits after the index value.
        if (!StringUtils.isNullOrEmpty(style.getHandleTextB())) {
            long value = ValueConverter.parseInt64(style.getHandleTextB(), 16);
            HandleRef href = new HandleRef();
            href.setTypeCode(ByteWidths.threeByte);
            href.setOwnerIndex(countSignificantBytes(value));
            href.setHandle(value);
            getItems().addItem(href);
            flagged = false;
        }
        // Each of the six remaining strings (note, header, footer, remark reference, remark, extra
        // handle) that is non-empty is parsed as base 16 and added as a fiveByte reference; for
        // example, a note of "2A" gives handle 42.
        if (!StringUtils.isNullOrEmpty(style.getNote())) {
            long value = ValueConverter.parseInt64(style.getNote(), 16);
            HandleRef href = new HandleRef();
            href.setTypeCode(ByteWidths.fiveByte);
            href.setOwnerIndex(countSignificantBytes(value));
            href.setHandle(value);
            getItems().addItem(href);
        }
        if (!StringUtils.isNullOrEmpty(style.getHeader())) {
            long value = ValueConverter.parseInt64(style.getHeader(), 16);
            HandleRef href = new HandleRef();
            href.setTypeCode(ByteWidths.fiveByte);
            href.setOwnerIndex(countSignificantBytes(value));
            href.setHandle(value);
            getItems().addItem(href);
        }
        if (!StringUtils.isNullOrEmpty(style.getFooter())) {
            long value = ValueConverter.parseInt64(style.getFooter(), 16);
            HandleRef href = new HandleRef();
            href.setTypeCode(ByteWidths.fiveByte);
            href.setOwnerIndex(countSignificantBytes(value));
            href.setHandle(value);
            getItems().addItem(href);
        }
        if (!StringUtils.isNullOrEmpty(style.getRemarkRef())) {
            long value = ValueConverter.parseInt64(style.getRemarkRef(), 16);
            HandleRef href = new HandleRef();
            href.setTypeCode(ByteWidths.fiveByte);
            href.setOwnerIndex(countSignificantBytes(value));
            href.setHandle(value);
            getItems().addItem(href);
        }
        if (!StringUtils.isNullOrEmpty(style.getRemark())) {
            long value = ValueConverter.parseInt64(style.getRemark(), 16);
            HandleRef href = new HandleRef();
            href.setTypeCode(ByteWidths.fiveByte);
            href.setOwnerIndex(countSignificantBytes(value));
            href.setHandle(value);
            getItems().addItem(href);
        }
        // Empty strings are skipped throughout, so a style with no handle strings ends its record
        // with an empty handle section.
        if (!StringUtils.isNullOrEmpty(style.getExtraHandle())) {
            long value = ValueConverter.parseInt64(style.getExtraHandle(), 16);
            HandleRef href = new HandleRef();
            href.setTypeCode(ByteWidths.fiveByte);
            href.setOwnerIndex(countSignificantBytes(value));
            href.setHandle(value);
            getItems().addItem(href);
        }
    }

    protected final ItemList2<HandleRef> getItems() {
        return items;
    }

    protected final void setItems(ItemList2<HandleRef> value) {
        items = value;
    }

    @Override
    protected void writeHandles() {
        // Writes each collected reference with writeHandleRef; the finally block disposes the
        // iterator if it is Disposable, even when a write throws.
        Iterator<HandleRef> iterator = getItems().getEnumerator();
        try {
            while (iterator.hasNext()) {
                writeHandleRef(iterator.next());
            }
        } finally {
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }
}
