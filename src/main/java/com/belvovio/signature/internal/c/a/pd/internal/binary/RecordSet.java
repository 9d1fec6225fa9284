/*
 * Reads and writes a header pair, a body and a footer, in that order, where the way the footer
 * reads depends on the header. read copies the header's type into the footer and passes the
 * header's count to the footer's variant before loading the footer, so the header must be loaded
 * first. write saves the three parts in the same order without that step.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class RecordSet extends AbstractMlVisitor {
    private PropertyPair header = new PropertyPair();
    private RecordBody body = new RecordBody();
    private TypedRecord footer = new TypedRecord();

    public PropertyPair getHeader() {
        return header;
    }

    public void setHeader(PropertyPair arg) {
        header = arg;
    }

    public RecordBody getBody() {
        return body;
    }

    public void setBody(RecordBody arg) {
        body = arg;
    }

    public TypedRecord getFooter() {
        return footer;
    }

    public void setFooter(TypedRecord arg) {
        footer = arg;
    }

    @Override
    protected void read(BinaryReader i) {
        header.load(i);
        getBody().load(i);
        getFooter().setType(header.getHeader().getType());
        // The footer's variant must implement CountSettable here. The count is cut to 16 bits; if
        // the variant is a Container2, a count of 2 makes it read only value and nested.
        TypeConverter.tryCast(getFooter().getVariant(), CountSettable.class).setCount((short) (header.getHeader().getCount() & 0xFFFF));
        getFooter().load(i);
    }

    @Override
    protected void write(BinaryWriter2 o) {
        header.save(o);
        getBody().save(o);
        getFooter().save(o);
    }
}
