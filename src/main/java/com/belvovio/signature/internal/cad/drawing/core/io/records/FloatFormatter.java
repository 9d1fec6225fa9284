/*
 * Writes a CffEncodingTable record. write sets the style, clears the reactor count, writes the
 * table index and re-enables reactors before writing the fields and the tail. processReferences
 * turns the table's owner handle and its reactor handles, each a hexadecimal string, into
 * four-byte HandleRef entries in the inherited entities list. The base writer gets a null entity
 * and the fixed code 93, so all record data comes from the table field.
 */
package com.belvovio.signature.internal.cad.drawing.core.io.records;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.drawing.core.data.objects.entities.CffEncodingTable;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.NullCoalescer;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

import java.util.Iterator;

public class FloatFormatter extends DwgEntityWriter {
    ///#region Fields

    protected final CffEncodingTable table;

    ///#endregion

    ///#region Constructors

    public FloatFormatter(BitBuffer stream, CffEncodingTable table, Document2 document) {
        super(stream, null, 93, document);
        this.table = table;
    }

    ///#endregion

    ///#region Methods

    @Override
    public void write() {
        setStyle(table.getStyle());

        // The reactor count is reset before the index is written, and reactors are enabled only
        // after it.
        getReactors().setCount(0);

        writeInt(table.getIndex());

        getReactors().setEnabled(true);

        // writeFields here always returns true, so the tail is written unless a subclass returns
        // false.
        if (writeFields()) {
            writeTail();
        }
    }

    @Override
    protected boolean writeFields() {
        // A zero int comes before the table values.
        writeInt(0);
        writeFloat(table.getHeight());
        writeFloat(table.getWidthFactor());
        writeText(table.getFileName());
        writeBit(false);
        writeByte((byte) table.getFlags());
        // A missing last height or oblique angle is written as 0.0 instead of being passed on as
        // null.
        writeFloat(NullCoalescer.coalesce(table.getLastHeight(), 0.0));
        writeFloat(NullCoalescer.coalesce(table.getObliqueAngle(), 0.0));
        return true;
    }

    @Override
    public void writeText(String text) {
        writeStringValue(text);
    }

    @Override
    public void processReferences(DwgObjectCollection references) {
        // A null or empty owner handle adds no entry. Otherwise the text is parsed as base 16, so
        // "1A" gives 26, and the owner index is countSignificantBytes of that value.
        if (!StringUtils.isNullOrEmpty(table.getOwnerHandle())) {
            long oid = ValueConverter.parseInt64(table.getOwnerHandle(), 16);
            HandleRef handleRef = new HandleRef();
            handleRef.setTypeCode(ByteWidths.fourByte);
            handleRef.setOwnerIndex(countSignificantBytes(oid));
            handleRef.setHandle(oid);
            entities.addItem(handleRef);
        }

        // Each reactor handle becomes its own four-byte entry, in the table's order, after any
        // owner entry.
        Iterator iterator = table.getReactorHandles().getEnumerator();
        try {
            while (iterator.hasNext()) {
                long oid = ValueConverter.parseInt64((String) iterator.next(), 16);
                HandleRef handleRef = new HandleRef();
                handleRef.setTypeCode(ByteWidths.fourByte);
                handleRef.setOwnerIndex(countSignificantBytes(oid));
                handleRef.setHandle(oid);
                entities.addItem(handleRef);
            }
        } finally {
            // The iterator is disposed even if the loop throws.
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

///#endregion
}
