/*
 * Builds and writes a block table: processReferences lists one handle entry for each
 * EntityBlockWriter in refs and tells model and paper space apart from other blocks by type code.
 * It may also insert a placeholder, then sorts the entries by type code and puts a zero-handle
 * entry in front. write() then writes the count of twoByte entries followed by all entries in list
 * order, so processReferences must run first. Subclasses add bits through the writeBegin,
 * writeMiddle and writeEnd hooks.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.BlockData;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.c.a.a.g.arrays2.AnnotationFilter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Comparer2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.shaded.vendor.core.dwg.model.IDwgDocument;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

import java.util.Iterator;

class EntryTableWriter extends DwgObject {
    private final BlockData blockRecord;
    private ItemList2<HandleRef> entries;

    public EntryTableWriter(BitBuffer stream, BlockData blockRecord, IDwgDocument document) {
        super(48, document);
        this.assignStream(stream);
        this.setEntries(new ItemList2<HandleRef>());
        this.blockRecord = blockRecord;
    }

    @Override
    public void write() {
        this.writeStyle(this.blockRecord.getStyle());
        this.writeBegin();
        this.writeInt(0);
        this.writeMiddle();
        this.writeEnd();
        // The count comes before the entries and is read from the current list, so it reflects
        // what processReferences added.
        this.writeInt(this.countModelSpace());
        this.writeEntries();
    }

    @Override
    public void processReferences(final DwgObjectCollection refs) {
        Iterator iterator = refs.iterator();
        try {
            while (iterator.hasNext()) {
                final DwgObject obj = (DwgObject) iterator.next();
                final EntityBlockWriter[] blockWriter = {TypeUtils.tryCast(obj, EntityBlockWriter.class)};
                if (blockWriter[0] == null) {
                    continue;
                }
                // An existing entry with the same handle, whatever its type code, means this block
                // writer is already listed and is skipped.
                if (this.getEntries().find(new AnnotationFilter<HandleRef>() {
                    @Override
                    public boolean matches(HandleRef e) {
                        return e.getHandle() == blockWriter[0].getHandle();
                    }
                }) != null) {
                    continue;
                }
                final String typeCode = StringUtils.normalize(blockWriter[0].getBlockRecord().getBlockName());
                final HandleRef ownerHandle = new HandleRef();
                // MODEL_SPACE and PAPER_SPACE, after normalization, get threeByte; every other
                // block gets twoByte, which is what countModelSpace counts.
                ownerHandle.setTypeCode((!StringUtils.equals(typeCode, "MODEL_SPACE") && !StringUtils.equals(typeCode, "PAPER_SPACE")) ? ByteWidths.twoByte : ByteWidths.threeByte);
                ownerHandle.setOwnerIndex(this.countSignificantBytes(blockWriter[0].getHandle()));
                ownerHandle.setHandle(blockWriter[0].getHandle());
                this.getEntries().addItem(ownerHandle);
            }
        } finally {
            if (TypeUtils.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        // index is the position of the first twoByte entry, or negative when there is none, which
        // skips the placeholder.
        int index = this.getEntries().indexOf(new AnnotationFilter<HandleRef>() {
            @Override
            public boolean matches(HandleRef e) {
                return e.getTypeCode() == ByteWidths.twoByte;
            }
        });
        // Any NamedObjectWriter with at least one entity allows the placeholder; which one is
        // found does not matter here.
        final NamedObjectWriter namedObj = refs.ofType(NamedObjectWriter.class).find(new AnnotationFilter<NamedObjectWriter>() {
            @Override
            public boolean matches(NamedObjectWriter o) {
                return o.getObject().getEntities().length > 0;
            }
        });
        // The placeholder goes right after the first twoByte entry, so [threeByte, twoByte,
        // twoByte] puts it at index 2; only its type code is set, and its other fields keep
        // HandleRef's defaults.
        if (index >= 0 && namedObj != null && this.getEntries().find(new AnnotationFilter<HandleRef>() {
            @Override
            public boolean matches(HandleRef e) {
                return e.getTypeCode() == ByteWidths.twoByte && e.getOwnerIndex() == 0 && e.getHandle() == 0L;
            }
        }) == null) {
            final HandleRef lastBlock = new HandleRef();
            lastBlock.setTypeCode(ByteWidths.twoByte);
            this.getEntries().insertItem(index + 1, lastBlock);
        }
        // Groups entries by type code using NumberFormatter.compare; ties keep whatever order
        // ItemList2's sort gives them.
        this.getEntries().sort(new Comparer2<HandleRef>() {
            @Override
            public int compare(HandleRef e1, HandleRef e2) {
                return NumberFormatter.compare(e1.getTypeCode(), e2.getTypeCode());
            }
        });
        HandleRef item = this.getEntries().find(new AnnotationFilter<HandleRef>() {
            @Override
            public boolean matches(HandleRef e) {
                return e.getTypeCode() == ByteWidths.fourByte && e.getOwnerIndex() == 0 && e.getHandle() == 0L;
            }
        });
        // An existing zero-handle fourByte entry ends the method early, so repeated calls add only
        // one.
        if (item != null) {
            return;
        }
        // the entry with a zero handle always goes first
        item = new HandleRef();
        item.setTypeCode(ByteWidths.fourByte);
        item.setOwnerIndex(0);
        item.setHandle(0L);
        // Inserting after the sort keeps this entry at index 0, whatever position its type code
        // would sort to.
        this.getEntries().insertItem(0, item);
    }

    protected final ItemList2<HandleRef> getEntries() {
        return this.entries;
    }

    protected final void setEntries(final ItemList2<HandleRef> entries) {
        this.entries = entries;
    }

    protected void writeBegin() {
    }

    protected void writeMiddle() {
    }

    protected void writeEnd() {
    }

    /**
     * Counts twoByte entries: the blocks other than model and paper space, plus any placeholder;
     * it returns 0 if called before processReferences.
     */
    protected int countModelSpace() {
        return this.getEntries().filter(new AnnotationFilter<HandleRef>() {
            @Override
            public boolean matches(HandleRef handle) {
                return handle.getTypeCode() == ByteWidths.twoByte;
            }
        }).size();
    }

    @Override
    protected void writeEntries() {
        // Entries are written in list order, that is, the sorted order with the zero-handle entry
        // first.
        Iterator iterator = this.getEntries().iterator();
        try {
            while (iterator.hasNext()) {
                this.writeObject((HandleRef) iterator.next());
            }
        } finally {
            if (TypeUtils.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }
}
