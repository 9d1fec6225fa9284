/*
 * Writes a Face3D entity through DwgEntityWriter, passing 28 to the superclass. needsTail runs
 * writeHeaderFields and then writeTrailer, both empty hooks here, and always returns true. Text
 * goes through writeStringValue.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.entities.Face3D;

public class BaseEntryWriter extends DwgEntityWriter {
    protected Face3D face;

    public BaseEntryWriter(BitBuffer stream, Face3D face, Document2 owner) {
        super(stream, face, 28, owner);
        this.face = face;
    }

    @Override
    protected boolean needsTail() {
        writeHeaderFields();
        writeTrailer();

        return true;
    }

    protected void writeHeaderFields() {
    }

    protected void writeTrailer() {
    }

    @Override
    public void writeText(String value) {
        writeStringValue(value);
    }
}
