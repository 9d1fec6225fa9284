/*
 * A PDF array object of strings, which the parent tree uses to collect structure element
 * references for one key.
 */
package com.belvovio.signature.internal.c.a.s.internal.taggedpdf;

import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.ExportContext;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.PdfStream;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.XrefWriter;
import com.belvovio.signature.internal.slides.Collections.Generic.List;

public class StringArray extends PdfStream {

    private List<String> items = new List<String>();

    public StringArray(ExportContext document) {
        super(document);
    }

    public final int getCount() {
        return this.items.size();
    }

    /**
     * Returns the zero-based position of the new item: the first add returns 0 and the third
     * returns 2.
     */
    public final int addItem(String item) {
        this.items.addItem(item);
        return this.items.size() - 1;
    }

    @Override
    public void write(XrefWriter writer) {
        writer.beginObject(this);
        writer.writeString("[");
        // Each item is followed by a space, so items a and b give [a b ] and no items give [].
        for (int i = 0; i < this.items.size(); i++) {
            String item = this.items.get_Item(i);
            writer.writeString(item);
            writer.writeSpace();
        }
        writer.writeString("]");
        writer.endObject();
    }
}
