/*
 * Reads a CadObjectType's fields from pairs. visit reads a new pair before examining anything,
 * maps codes 1, 2, 3, 90, 91, 280 and 281 onto the object and skips other codes, stopping at a
 * size-0 pair, which getNext then returns.
 */
package com.belvovio.signature.internal.bundled.products.cad.internal.readers;

import com.belvovio.signature.internal.c.a.i.internal.database.DxfTokenReader2;
import com.belvovio.signature.internal.c.a.i.internal.database.TypedValue;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.CadObjectType;

// Objects reading.

public class ObjectSectionReader extends DocumentVisitor {

    /**
     * The DXF token reader
     */
    private final DxfTokenReader2 reader;
    private TypedValue current;
    /**
     * Null until visit ends; then the size-0 pair that ended the object.
     */
    private TypedValue next;

    public ObjectSectionReader(DxfTokenReader2 reader, TypedValue value) {
        this.reader = reader;
        this.current = value;
    }

    public final TypedValue getNext() {
        return this.next;
    }

    @Override
    public void visit(CadObjectType obj) {
        boolean cont = true;
        // The constructor's pair is never examined, so it should be the pair that introduced the
        // object rather than its first property.
        this.current = this.reader.readNext();
        while (cont) {
            switch (this.current.getSize()) {
                case 0:
                    cont = false;
                    break;
                case 1:
                    obj.setPrimaryText(this.current.asString());
                    break;
                case 2:
                    obj.setName(this.current.asString());
                    break;
                case 3:
                    obj.setSecondaryText(this.current.asString());
                    break;
                case 90:
                    // Code 90 is set from getInt32 directly, while 91 lets the secondary integer
                    // read the pair itself.
                    obj.setIntegerValue(this.current.getInt32());
                    break;
                case 91:
                    obj.getSecondaryInteger().readFrom(this.current);
                    break;
                case 280:
                    obj.setFirstFlag(this.current.getBoolean());
                    break;
                case 281:
                    obj.setSecondFlag(this.current.getBoolean());
                    break;
                default:
                    break;
            }

            if (cont) {
                this.current = this.reader.readNext();
            } else {
                this.next = this.current;
            }
        }
    }
}
