/*
 * Serializes a named entity record as type code 0x4, starting from the record's first entity.
 * needsTail() appends the record's name through writeStringValue and reports that a tail is
 * present.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.entities.EntityRecord;
import com.belvovio.signature.internal.cad.entities.PlainEntity;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

public class NamedObjectWriter extends DwgEntityWriter {
    private final PlainEntity unused = null;
    private final EntityRecord object;
    public NamedObjectWriter(BitBuffer stream, EntityRecord obj, Document2 dwgDoc) {
        // obj is dereferenced here before it is stored, so a null record fails at construction;
        // the record is kept so needsTail can read its name.
        super(stream, obj.getFirstEntity(), 0x4, dwgDoc);
        object = obj;
    }

    public final EntityRecord getObject() {
        return this.object;
    }

    @Override
    protected boolean needsTail() {
        writeText(object.getName());
        return true;
    }

    @Override
    public void writeText(String str) {
        this.writeStringValue(str);
    }
}
