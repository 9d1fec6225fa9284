/*
 * Base writer for block-record objects: write() writes a fixed sequence of fields and then every
 * collected handle entry in list order. At set points it calls hook methods that are empty here,
 * so subclasses can insert their own fields. Subclasses fill the entry list and the counters in
 * processReferences, and findBlockEntity copies the description and binding name from the matching
 * named object; both must happen before write() for those values to appear.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.BlockData;
import com.belvovio.signature.internal.cad.entities.Point3D;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.shaded.vendor.core.dwg.model.IDwgDocument;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

import java.util.Iterator;

class EntityBlockWriter extends DwgObject {
    private final Point3D handleBuffer;
    protected BlockData blockRecord;
    protected String description;
    /**
     * Counters set by subclasses: sequenceCount feeds PaddedBlockWriter's leader and extraCount
     * feeds the optional count.
     */
    protected int sequenceCount;
    protected int extraCount;
    /**
     * Starts true in the constructor and is written by a subclass's writeFlags; BlockRecordWriter4
     * clears it when another writer points at this block.
     */
    protected boolean defaultPending;
    /**
     * writeEntries writes these in insertion order, without sorting them.
     */
    private ItemList2<HandleRef> entries;
    private String bindingName;
    private boolean visible;
    private boolean frozen;

    protected final boolean isVisible() {
        return this.visible;
    }

    protected final void setVisible(final boolean visible) {
        this.visible = visible;
    }

    protected final boolean isFrozen() {
        return this.frozen;
    }

    protected final void setFrozen(final boolean frozen) {
        this.frozen = frozen;
    }

    public EntityBlockWriter(BitBuffer stream, BlockData blockRecord, IDwgDocument document) {
        super(49, document);
        this.assignStream(stream);
        this.blockRecord = blockRecord;
        this.handleBuffer = new Point3D();
        this.setEntries(new ItemList2<HandleRef>());
        this.defaultPending = true;
    }

    public final BlockData getBlockRecord() {
        return this.blockRecord;
    }

    @Override
    public void write() {
        // The order of these calls is the record layout, and the empty hooks are where subclasses
        // add fields, so moving any call shifts every field after it.
        this.writeStyle(this.blockRecord.getStyle());
        this.writeBlockStart();
        this.writeInt(0);
        this.writeFlags();
        this.writeText(this.resolveBlockName());
        this.writeBit(false);
        this.writeShort2((short) 0);
        this.writeBit(true);
        this.getReactors().setVisible(false);
        this.writeBit(this.getBlockRecord().isAnonymous());
        this.writeBit(false);
        // visible and frozen are reset to false just before they are written, so both bits are
        // always false and writeOptional always receives false.
        this.setVisible(false);
        this.writeBit(this.isVisible());
        this.setFrozen(false);
        this.writeBit(this.isFrozen());
        this.writeSuffix();
        this.writeOptional(this.isVisible());
        this.writePoint3D(this.handleBuffer);
        // bindingName keeps its default unless findBlockEntity found a match.
        this.writeText(this.bindingName);
        this.writeLeader();
        this.writeFooter();
        this.writeEntries();
    }

    protected final ItemList2<HandleRef> getEntries() {
        return this.entries;
    }

    protected final void setEntries(final ItemList2<HandleRef> entries) {
        this.entries = entries;
    }

    @Override
    protected void writeEntries() {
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

    @Override
    public void writeText(String str) {
        // All text goes through writeStringValue, including the description that PaddedBlockWriter
        // writes.
        this.writeStringValue(str);
    }

    protected void writeBlockStart() {
    }

    protected void writeFlags() {
    }

    protected void writeShort2(short s) {
        this.writeShort(s);
    }

    protected void writeSuffix() {
    }

    protected void writeOptional(boolean flag) {
    }

    protected void writeLeader() {
    }

    protected void writeFooter() {
    }

    /**
     * Returns the first NamedObjectWriter in refs whose object name equals the block name ignoring
     * case, or null when the name is empty or nothing matches; resetting to null after each miss
     * keeps a non-matching last element from being returned.
     */
    protected final NamedObjectWriter findBlockEntity(final DwgObjectCollection refs) {
        NamedObjectWriter namedObj = null;
        if (!StringUtils.isEmpty(this.getBlockRecord().getBlockName())) {
            Iterator iterator = refs.iterator();
            try {
                while (iterator.hasNext()) {
                    namedObj = TypeUtils.tryCast((DwgObject) iterator.next(), NamedObjectWriter.class);
                    if (namedObj != null && StringUtils.equalsIgnoreCase(namedObj.getObject().getName(), this.getBlockRecord().getBlockName())) {
                        // description and bindingName are copied only on a match and otherwise
                        // keep their earlier values.
                        this.description = namedObj.getObject().getDescription();
                        this.bindingName = namedObj.getObject().getBindingName();
                        break;
                    }
                    namedObj = null;
                }
            } finally {
                if (TypeUtils.is(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        }
        return namedObj;
    }

    protected String resolveBlockName() {
        return this.blockRecord.getBlockName();
    }
}
