/*
 * Wraps the shape annotation record in a header and footer, sends text through writeStringTo, and
 * calls advance before the inherited handle list is written.
 */
package com.belvovio.signature.internal.annotations;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.entities.BackgroundRecord;

public class ShapeAnnotationDocWriter extends ShapeAnnotationWriter {

    public ShapeAnnotationDocWriter(BitBuffer stream, BackgroundRecord annotation, Document2 document) {
        super(stream, annotation, document);
    }

    @Override
    public void write() {
        writeHeader();
        super.write();
        writeFooter();
    }

    @Override
    public void writeText(String value) {
        writeStringTo(value);
    }

    @Override
    protected void writeItems() {
        // advance runs before the inherited loop, so the handle references follow whatever
        // position change it makes.
        advance();
        super.writeItems();
    }

}
