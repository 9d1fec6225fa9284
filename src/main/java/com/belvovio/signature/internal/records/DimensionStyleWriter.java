/*
 * Serializes a LineStyle as a table record with object code 73. write() emits the image, the
 * index, the name and description, the remapped flags, the fill colour, two angles, the element
 * list and then the handle references. The reference list starts empty in the constructor and is
 * filled only by processReferences, so processReferences has to run before write() for any
 * references to be written. Subclasses can add output around the index by overriding
 * writeBlockStart and writeBlockEnd.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.cad.core.base.formats.dwg.entities.linestyle.ElementProperties;
import com.belvovio.signature.internal.cad.core.base.formats.dwg.entities.linestyle.LineStyle;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.c.a.a.g.arrays2.AnnotationFilter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.CharUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.NullCoalescer;
import com.belvovio.signature.internal.c.a.a.g.codec3.MathUtil;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

import java.util.Iterator;

// Writes line style table records including their element list and handle references.
public class DimensionStyleWriter extends DwgObject {

    // The style data being written.
    protected LineStyle style;

    /**
     * Handle references appended by processReferences and written back in insertion order by
     * writeItems.
     */
    private ItemList2<HandleRef> items;

    // Constructor sets object code and stores style.
    public DimensionStyleWriter(BitBuffer stream, LineStyle record, Document2 document) {
        // Object code 73 goes to the DwgObject base first; the stream and the empty reference list
        // are set afterwards.
        super(73, document);
        setStream(stream);
        setItems(new ItemList2<HandleRef>());
        style = record;
    }

    public final LineStyle getStyle() {
        return style;
    }

    // Writes the record fields, element list and handle references.
    @Override
    public void write() {
        writeImage(getStyle().getStyle());
        // Both hooks are empty here, so by default nothing surrounds the index; overrides can wrap
        // it.
        writeBlockStart();
        writeInt(getStyle().getIndex());
        writeBlockEnd();
        getReactors().setEnabled(false);
        writeText(getStyle().getStyleName());
        writeText(getStyle().getStyleDescription());
        writeShort(mapFlags(getStyle().getFlags()));
        // Null fill colour and null angles are coalesced to 0, so a missing value is never passed
        // on; both angles go through MathUtil.toRadians before being written as doubles.
        writeRecordShort(NullCoalescer.coalesce(getStyle().getFillColor(), (short) 0));
        writeDouble(MathUtil.toRadians(NullCoalescer.coalesce(getStyle().getStartAngle(), 0d)));
        writeDouble(MathUtil.toRadians(NullCoalescer.coalesce(getStyle().getEndAngle(), 0d)));
        writeArrowEntries();
        writeItems();
    }

    // Optional block start hook.
    protected void writeBlockStart() {
    }

    // Optional block end hook.
    protected void writeBlockEnd() {
    }

    // Transform external flag bits to internal representation.
    private short mapFlags(short flags) {
        // Builds the result bit by bit. 0x1 and 0x2 swap, 0x20 and 0x40 swap, and 0x200 and 0x400
        // swap, while 0x10 and 0x100 keep their place; every other input bit is dropped. Example:
        // 0x21 sets 0x2 from 0x1 and 0x40 from 0x20, giving 0x42.
        int newFlags = 0;
        if ((flags & 0x1) == 0x1) {
            newFlags |= 0x2;
        }
        if ((flags & 0x2) == 0x2) {
            newFlags |= 0x1;
        }
        if ((flags & 0x10) == 0x10) {
            newFlags |= 0x10;
        }
        if ((flags & 0x20) == 0x20) {
            newFlags |= 0x40;
        }
        if ((flags & 0x40) == 0x40) {
            newFlags |= 0x20;
        }
        if ((flags & 0x100) == 0x100) {
            newFlags |= 0x100;
        }
        if ((flags & 0x200) == 0x200) {
            newFlags |= 0x400;
        }
        if ((flags & 0x400) == 0x400) {
            newFlags |= 0x200;
        }
        return (short) newFlags;
    }

    // Writes the element count and each element; BYLAYER/BYBLOCK linetypes are replaced by their codes.
    protected void writeArrowEntries() {
        // The element count is cast to a byte, so only its low 8 bits are written; the elements
        // follow in iteration order.
        writeByte((byte) style.getSubentities().size());
        Iterator iterator = style.getSubentities().getEnumerator();
        try {
            while (iterator.hasNext()) {
                ElementProperties element = (ElementProperties) iterator.next();
                writeText(element.getElementOffset());
                writeRecordShort((int) element.getElementColor());
                // The linetype is rewritten on the element itself, so the LineStyle keeps the
                // replacement code after this call. The comparison uses the normalized name, while
                // the stored value is escaped and then written.
                if ("BYLAYER".equals(StringUtils.normalize(element.getElementLinetype()))) {
                    element.setElementLinetype("32767");
                } else if ("BYBLOCK".equals(StringUtils.normalize(element.getElementLinetype()))) {
                    element.setElementLinetype("32766");
                }
                writeStringTo(CharUtil.escape(element.getElementLinetype()));
            }
        } finally {
            // Disposes the iterator when it is Disposable, including when a write throws.
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    // Copies item list (reference handles) into stream.
    @Override
    protected void writeItems() {
        // Writes each collected handle reference in insertion order; an empty list writes nothing.
        Iterator iterator = getItems().getEnumerator();
        try {
            while (iterator.hasNext()) {
                writeObject((HandleRef) iterator.next());
            }
        } finally {
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    protected final ItemList2<HandleRef> getItems() {
        return items;
    }

    protected final void setItems(ItemList2<HandleRef> value) {
        items = value;
    }

    // Builds the handle reference list: a null handle, then the linked object if it exists and is not yet listed.
    @Override
    public void processReferences(DwgObjectCollection dwgObjectCollection) {
        // The base class's references are added first, so the entries below come after them.
        super.processReferences(dwgObjectCollection);
        {
            // A zero handle with the eight-byte type code is always added, even when the style has
            // no handle string.
            HandleRef dummyRef = new HandleRef();
            dummyRef.setTypeCode(ByteWidths.eightByte);
            dummyRef.setOwnerIndex(0);
            dummyRef.setHandle(0L);
            getItems().addItem(dummyRef);
        }
        if (!StringUtils.isNullOrEmpty(getStyle().getHandleString())) {
            // The handle string is parsed as hexadecimal, so "1F" gives 31.
            final long reference2 = ValueConverter.parseInt64(getStyle().getHandleString(), 16);
            DwgObject refBlock = dwgObjectCollection.getByHandle(reference2);
            // Looks for an existing entry with the four-byte type code and the same handle, so
            // that handle is not listed twice with this type code.
            HandleRef hr = getItems().find(new AnnotationFilter<HandleRef>() {
                @Override
                public boolean matches(HandleRef item) {
                    return (item.getTypeCode() == ByteWidths.fourByte) && (item.getHandle() == reference2);
                }
            });
            // The reference is added only when the collection holds an object under this handle
            // and no matching entry is listed yet.
            if ((refBlock != null) && (hr == null)) {
                {
                    final HandleRef handleRef = new HandleRef();
                    handleRef.setTypeCode(ByteWidths.fourByte);
                    // The owner index is taken from countSignificantBytes applied to the handle.
                    handleRef.setOwnerIndex(countSignificantBytes(reference2));
                    handleRef.setHandle(reference2);
                    getItems().addItem(handleRef);
                }
            }
        }
    }
}
