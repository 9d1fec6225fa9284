/*
 * Writes a DictionaryObject record into the bit buffer as a fixed sequence of fields. Empty hook
 * methods let subclasses insert fields at set points in that sequence. processReferences turns the
 * record's hex name and its extension dictionary entries into HandleRef entries held in
 * handleRefs, and write emits them last. So processReferences has to run before write for any
 * reference to be written. The reactor strings in between go through writeText, which subclasses
 * can redirect.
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
import com.belvovio.signature.internal.dwg.objects.dictionary.DictionaryObject;

import java.util.Iterator;

@SuppressWarnings("all")
public class BaseHandleWriter extends DwgObject {

    protected DictionaryObject recordData;

    public final DictionaryObject getRecordData() {
        return recordData;
    }

    /**
     * processReferences appends to this list on each call, so calling it twice writes every
     * reference twice.
     */
    ItemList2<HandleRef> handleRefs;

    /**
     * Passes 42 to the superclass and attaches the given stream before anything is written.
     */
    public BaseHandleWriter(BitBuffer stream, DictionaryObject recordData, Document2 owner) {
        super(42, owner);
        assignStream(stream);
        this.recordData = recordData;
        handleRefs = new ItemList2<HandleRef>();
    }

    public final DictionaryObject getRecordDataAlt() {
        return recordData;
    }

    @Override
    public void write() {
        // The field order is fixed: style image, hook, index, hook, reactor count, two hooks,
        // reactor strings, then handle references. A subclass override changes the output only at
        // its hook's place.
        writeImage(getRecordData().getStyle());

        writeBeforeCount();

        writeInt(getRecordDataAlt().getIndex());

        writeAfterCount();

        getReactors().setFlag(false);

        // The count comes from the same collection the loop below walks, so the number written
        // matches the strings that follow.
        writeInt(getRecordData().getReactors3().size());

        writeVersionMarker();

        writeLayout();

        Iterator iterator = getRecordData().getReactors3().getEnumerator();
        try {
            while (iterator.hasNext()) {
                writeText((String) iterator.next());
            }
        } finally {
            // The iterator is disposed when it supports that, even if a write throws.
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        writeHandleRefs();
    }

    @Override
    public void processReferences(DwgObjectCollection owner) {

        if (!StringUtils.isNullOrEmpty(getRecordData().getName())) {
            // The name is read as hexadecimal, so "1F" gives handle 31.
            long handle = ValueConverter.parseInt64(getRecordData().getName(), 16);
            final HandleRef handleRef = new HandleRef();
            handleRef.setTypeCode(ByteWidths.fourByte);
            handleRef.setOwnerIndex(countSignificantBytes(handle));
            handleRef.setHandle(handle);
            handleRefs.addItem(handleRef);

            // A positive index adds the same HandleRef object a second time, so it is written
            // twice.
            if (getRecordData().getIndex() > 0) handleRefs.addItem(handleRef);
        }

        if (getRecordData().getXDictionaryEntries().size() > 0) {
            Iterator iterator = getRecordData().getXDictionaryEntries().getEnumerator();
            try {
                while (iterator.hasNext()) {
                    // Each extension dictionary value is parsed as hex and gives one reference, in
                    // enumeration order.
                    long handle = ValueConverter.parseInt64((String) ((DictionaryEntry2) iterator.next()).getValue(), 16);

                    final HandleRef refA = new HandleRef();
                    refA.setTypeCode(ByteWidths.twoByte);
                    refA.setOwnerIndex(countSignificantBytes(handle));
                    refA.setHandle(handle);
                    handleRefs.addItem(refA);
                }
            } finally {
                if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        }
    }

    protected void writeBeforeCount() {
    }

    protected void writeAfterCount() {
    }

    protected void writeLayout() {
    }

    protected void writeVersionMarker() {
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
