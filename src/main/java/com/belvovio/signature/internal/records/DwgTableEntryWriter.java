/*
 * Writes a table entry object: the style image, a zero reactor field, the index, the visible flag
 * and the name. Two flag bits around a zero short and a closing false follow, then the collected
 * references only when needsTail is overridden. The name and both flags come from hooks that throw
 * NotSupportedException2 here, so a subclass must override getName, getLeadingFlag and
 * getTrailingFlag before write can succeed.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.entities.OwnedObject;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.cad.core.impl.dwg.errors.NotSupportedException2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

class DwgTableEntryWriter extends DwgObject {

    // Fields
    private OwnedObject entry;

    private ItemList2<HandleRef> items;

    protected final ItemList2<HandleRef> getItems() {
        return this.items;
    }

    protected final void setItems(ItemList2<HandleRef> value) {
        this.items = value;
    }

    /**
     * Never set in this class, so it stays false unless a subclass assigns it; it is written as a
     * flag and passed to both flag writers.
     */
    protected boolean visible;

    // Constructor(s)
    /**
     * Initializes a new instance
     *
     * @param objectBuffer
     * @param entry
     * @param version
     * @param headerData
     */
    public DwgTableEntryWriter(
            BitBuffer objectBuffer, OwnedObject entry, int version, Document2 headerData) {
        super(version, headerData);

        // Bindings.
        this.assignStream(objectBuffer);
        this.entry = entry;

        this.setItems(new ItemList2<HandleRef>());
    }

    public final OwnedObject getEntry() {
        return this.entry;
    }

    /**
     * Writes item to the ouput streamer. Header will be written as well as all data.
     */
    @Override
    public void write() {
        this.writeImage(this.getEntry().getStyle());

        // A constant zero written through the reactors writer comes before the index in every
        // entry.
        this.getReactors().writeInt(0);

        this.writeIndex(this.getEntry().getIndex());
        this.getReactors().writeFlag(this.visible);

        this.writeText(this.getName());
        // The base leading and trailing writers ignore their first argument and write only the
        // second as one bit; overriding them can change how many bits land here.
        this.writeLeadingFlags(this.visible, this.getLeadingFlag());
        this.writeShortField((short) 0);
        this.writeTrailingFlags(this.visible, this.getTrailingFlag());

        this.getReactors().writeBoolean(false);
        if (this.needsTail()) {
            this.writeItems();
        }
    }

    /**
     * Gets the flag indicates the tail of the object should be written.
     */
    public boolean needsTail() {
        // False by default, so items are not written unless a subclass returns true.
        return false;
    }

    protected void writeIndex(int value) {
        this.writeInt(value);
    }

    protected void writeLeadingFlags(boolean includeScale, boolean includePath) {
        this.writeBit(includePath);
    }

    /**
     * Writes a short value.
     *
     * @param value Short value.
     */
    protected void writeShortField(short value) {
        this.writeShort(value);
    }

    /**
     * Writes the trailing flag.
     *
     * @param includeVertical Unused flag.
     * @param includeBig      Flag to write.
     */
    protected void writeTrailingFlags(boolean includeVertical, boolean includeBig) {
        this.writeBit(includeBig);
    }

    protected String getName() {
        // Throws on every call, and write calls it, so a subclass must supply the name.
        throw new NotSupportedException2();
    }


    protected boolean getLeadingFlag() {
        throw new NotSupportedException2();
    }

    protected boolean getTrailingFlag() {
        throw new NotSupportedException2();
    }

    /**
     * Writes all collected items.
     */
    @Override
    protected void writeItems() {
        // Writes each reference in list order and disposes the iterator afterwards if it is
        // Disposable.
        Iterator iterator = this.getItems().getEnumerator();
        try {
            while (iterator.hasNext()) {
                this.writeObject((HandleRef) iterator.next());
            }
        } finally {
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }
}
