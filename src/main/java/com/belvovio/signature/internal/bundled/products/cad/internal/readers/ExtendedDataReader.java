/*
 * Fills a BinaryData from pairs, starting with the constructor's pair itself: code 90 is read into
 * the point and each code 310 text is appended through appendHex to the data bytes, in stream
 * order, until a size-0 pair, which getNext then returns.
 */
package com.belvovio.signature.internal.bundled.products.cad.internal.readers;

import com.belvovio.signature.internal.c.a.i.internal.database.DxfTokenReader2;
import com.belvovio.signature.internal.c.a.i.internal.database.TypedValue;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.BinaryData;

// Extended data reading.

public class ExtendedDataReader extends DocumentVisitor {

    /**
     * The DXF token reader
     */
    private final DxfTokenReader2 reader;
    private TypedValue current;
    /**
     * Null until visit ends.
     */
    private TypedValue next;

    public ExtendedDataReader(DxfTokenReader2 reader, TypedValue value) {
        this.reader = reader;
        this.current = value;
    }

    public final TypedValue getNext() {
        return this.next;
    }

    @Override
    public void visit(BinaryData entity) {
        boolean cont = true;
        // Codes other than 0, 90 and 310 are skipped.
        while (cont) {
            switch (this.current.getSize()) {
                case 0:
                    cont = false;
                    break;
                case 90:
                    entity.getPoint().readFrom(this.current);
                    break;
                case 310:
                    // A 310 pair with null text adds nothing.
                    if (this.current.getText() != null) {
                        entity.getData().setBytes(appendHex(entity.getData().getBytes(), this.current));
                    }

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
