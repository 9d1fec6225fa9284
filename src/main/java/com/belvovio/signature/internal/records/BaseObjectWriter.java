/*
 * Writes a DictionaryWithDefault record into the bit buffer in a fixed field order. Empty hooks
 * let subclasses add fields at set points in that order. processReferences collects the handle
 * references and write emits them last, so they must be collected first. Each extension dictionary
 * entry yields two references here, each with a different type code.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.collections.sorted.DictionaryEntry2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.dwg.objects.dictionary.DictionaryWithDefault;

import java.util.Iterator;

@SuppressWarnings("all")
class BaseObjectWriter extends DwgObject {

    private DictionaryWithDefault tableData;

    public final DictionaryWithDefault getTableData() {
        return tableData;
    }

    protected final void setTableData(DictionaryWithDefault value) {
        tableData = value;
    }

    /**
     * processReferences appends to this list on each call, so a second call repeats every
     * reference.
     */
    ItemList2<HandleRef> handleRefs;

    /**
     * Passes 70 to the superclass and attaches the stream before any write.
     */
    public BaseObjectWriter(BitBuffer stream, DictionaryWithDefault tableData, Document2 owner) {
        super(70, owner);
        assignStream(stream);
        setTableData(tableData);
        handleRefs = new ItemList2<HandleRef>();
    }

    @Override
    public void write() {
        // Output order: style image, writeStart, index, writeMiddle, reactor count, writeCounts,
        // writeFlags, reactor strings, then handle references.
        writeImage(getTableData().getStyle());

        writeStart();

        writeInt(getTableData().getIndex());

        writeMiddle();

        getReactors().setFlag(false);

        // Counted from the collection the loop below walks, so the count matches the strings
        // written.
        writeInt(getTableData().getReactors3().size());

        writeCounts();

        writeFlags();

        Iterator iterator = getTableData().getReactors3().getEnumerator();
        try {
            while (iterator.hasNext()) {
                writeText((String) iterator.next());
            }
        } finally {
            // Disposes the iterator in finally when it is Disposable, so it is released even if
            // writing a string throws.
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        writeHandleRefs();
    }

    @Override
    public void processReferences(DwgObjectCollection owner) {
        if (!StringUtils.isNullOrEmpty(getTableData().getName())) {
            // The name is parsed as hex, so "2A" gives handle 42.
            long handle = ValueConverter.parseInt64(getTableData().getName(), 16);
            final HandleRef handleRef = new HandleRef();
            handleRef.setTypeCode(ByteWidths.fourByte);
            handleRef.setOwnerIndex(countSignificantBytes(handle));
            handleRef.setHandle(handle);
            handleRefs.addItem(handleRef);

            // When the index is positive, the same HandleRef is queued again and written twice.
            if (getTableData().getIndex() > 0)
                handleRefs.addItem(handleRef);
        }
        if (getTableData().getXDictionaryEntries().size() > 0) {
            Iterator iterator = getTableData().getXDictionaryEntries().getEnumerator();
            try {
                while (iterator.hasNext()) {
                    // Example: two entries give four references, alternating twoByte and fiveByte
                    // for each handle, with the owner index and handle shared by each pair.
                    long handle = ValueConverter.parseInt64((String) ((DictionaryEntry2) iterator.next()).getValue(), 16);
                    final HandleRef refA = new HandleRef();
                    refA.setTypeCode(ByteWidths.twoByte);
                    refA.setOwnerIndex(countSignificantBytes(handle));
                    refA.setHandle(handle);
                    handleRefs.addItem(refA);

                    final HandleRef refB = new HandleRef();
                    refB.setTypeCode(ByteWidths.fiveByte);
                    refB.setOwnerIndex(countSignificantBytes(handle));
                    refB.setHandle(handle);
                    handleRefs.addItem(refB);
                }
            } finally {
                if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        }
    }

    protected void writeStart() {
    }

    protected void writeMiddle() {
    }

    protected void writeCounts() {
    }

    protected void writeFlags() {
    }

    @Override
    public void writeText(String value) {
        writeStringValue(value);
    }

    @Override
    protected void writeHandleRefs() {
        Iterator iterator = handleRefs.getEnumerator();
        try {
            while (iterator.hasNext()) {
                writeHandleRef((HandleRef) iterator.next());
            }
        } finally {
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }
}
