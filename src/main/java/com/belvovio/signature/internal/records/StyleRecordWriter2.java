/*
 * Writes a text-style table entry: isValid emits its flags, sizes, angle, generation flag and font
 * names, and processReferences gathers handle references into the inherited items list. finishRead
 * clears the names of its style's entries. Bits of getStyleFlag drive the two bits written by
 * isValid and the answers of isXrefDependent and isLinkedFlag. processReferences adds each
 * reference only when a matching one is absent, so calling it again adds nothing new.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.g.arrays2.AnnotationFilter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.entities.NamedEntry;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.TextStyle;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;

import java.util.Iterator;

public class StyleRecordWriter2 extends DwgTableEntryWriter {
    private final TextStyle entry2;

    public StyleRecordWriter2(BitBuffer stream, TextStyle entry2, Document2 document) {
        super(stream, entry2, 53, document);
        this.entry2 = entry2;
    }

    public final TextStyle getEntry2() {
        return this.entry2;
    }

    /**
     * Writes the record body as a side effect and returns true. Bits 0x1 and 0x4 of the style flag
     * become the first two bits, so flag 5 writes two set bits and flag 4 writes a clear bit then
     * a set bit.
     */
    @Override
    public boolean isValid() {
        final boolean flag1 = (this.getEntry2().getStyleFlag() & 0x1) != 0;
        final boolean flag4 = (this.getEntry2().getStyleFlag() & 0x4) != 0;
        this.writeBit(flag1);
        this.writeBit(flag4);
        this.writeDouble(this.getEntry2().getFixedHeight());
        this.writeDouble(this.getEntry2().getWidthFactor());
        this.writeDouble(this.getEntry2().getObliqueAngle());
        // The generation flag is narrowed to one byte, so only its low eight bits are kept.
        this.writeByte((byte) this.getEntry2().getTextGenerationFlag());
        this.writeDouble(this.getEntry2().getLastHeight());
        this.writeText(this.getEntry2().getPrimaryFontName());
        this.writeText(this.getEntry2().getBigFontName());
        return true;
    }

    @Override
    public void processReferences(DwgObjectCollection r) {
        // The handle is parsed as hexadecimal and looked up in the collection. A four-byte
        // reference is added only when the result cast to TableRecordWriter2 is non-null and no
        // four-byte reference to the same handle exists yet.
        if (!StringUtils.isNullOrEmpty(this.getEntry2().getHandleString())) {
            // A one-element array, so the anonymous filter below can read the parsed handle.
            final long[] handles = {ValueConverter.parseInt64(this.getEntry2().getHandleString(), 16)};
            final TableRecordWriter2 table = TypeUtils.castTo(r.getByHandle(handles[0]), TableRecordWriter2.class);
            final HandleRef existing = (HandleRef) this.getItems().findFirst(new AnnotationFilter<HandleRef>() {
                @Override
                public boolean matches(HandleRef item) {
                    return item.getTypeCode() == ByteWidths.fourByte
                            && item.getHandle() == handles[0];
                }
            });
            if (table != null && existing == null) {
                final HandleRef item = new HandleRef();
                item.setTypeCode(ByteWidths.fourByte);
                item.setOwnerIndex(this.countSignificantBytes(handles[0]));
                item.setHandle(handles[0]);
                this.getItems().addItem(item);
            }
        }

        // A five-byte reference with owner index 0 and handle 0 is appended only once; if one is
        // already present, the method returns early.
        final HandleRef zeroRef = (HandleRef) this.getItems().findFirst(new AnnotationFilter<HandleRef>() {
            @Override
            public boolean matches(HandleRef item) {
                return item.getTypeCode() == ByteWidths.fiveByte
                        && item.getOwnerIndex() == 0
                        && item.getHandle() == 0L;
            }
        });
        if (zeroRef != null) {
            return;
        }

        final HandleRef item = new HandleRef();
        item.setTypeCode(ByteWidths.fiveByte);
        item.setOwnerIndex(0);
        item.setHandle(0L);
        this.getItems().addItem(item);
    }

    @Override
    public void finishRead() {
        // Runs only when the style exists and has entries; each entry's name is set to null, and
        // the iterator is disposed in finally if it is Disposable.
        if (this.getEntry2().getStyle() != null && this.getEntry2().getStyle().getEntries().size() > 0) {
            Iterator iterator = this.getEntry2().getStyle().getEntries().getEnumerator();
            try {
                while (iterator.hasNext()) {
                    ((NamedEntry) iterator.next()).setName(null);
                }
            } finally {
                if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        }
    }

    @Override
    public void writeText(String s) {
        this.writeStringValue(s);
    }

    @Override
    protected String getStyleName2() {
        return this.getEntry2().getStyleName();
    }

    @Override
    protected boolean isXrefDependent() {
        // Reads bit 0x40 of the style flag; for example, 0x50 sets both this bit and the 0x10 bit
        // read by isLinkedFlag.
        return (this.getEntry2().getStyleFlag() & 0x40) != 0;
    }

    @Override
    protected boolean isLinkedFlag() {
        return (this.getEntry2().getStyleFlag() & 0x10) != 0;
    }
}
