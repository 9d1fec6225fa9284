/*
 * Group shape writer that wraps write in prepareWrite and completeWrite and writes text as Unicode
 * instead of the ANSI used by ShapeRecord4. It calls prepareHandles before writing the handle
 * list. Child references and the child count come unchanged from GroupShapeRecord.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.entities.TableEntity;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

public class WritableShapeRecord extends GroupShapeRecord {
    public WritableShapeRecord(BitBuffer bitBuffer, TableEntity tableEntity, Document2 document2) {
        this(bitBuffer, tableEntity, document2, 7);
    }

    public WritableShapeRecord(BitBuffer bitBuffer, TableEntity tableEntity, Document2 document2, int objectType) {
        super(bitBuffer, tableEntity, document2, objectType);
    }

    @Override
    public void write() {
        prepareWrite();
        super.write();
        completeWrite();
    }

    @Override
    public void writeText(String str) {
        writeUnicodeText(str);
    }

    @Override
    protected void writeHandles() {
        prepareHandles();
        super.writeHandles();
    }
}
