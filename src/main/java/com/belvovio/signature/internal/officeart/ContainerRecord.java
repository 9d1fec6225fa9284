/*
 * Base for records made of a header followed by a sequence of child records. read validates the
 * header, reads it, then creates and reads children until the stream reaches the header's declared
 * end. write stores the header from computeHeader, writes it and the children, then goes back and
 * rewrites the header with the length actually written. Subclasses supply validation, header
 * computation and child creation.
 */
package com.belvovio.signature.internal.officeart;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Office Art Container Record
 */
public abstract class ContainerRecord extends AbstractMlVisitor {
    private List<AbstractMlVisitor> children;
    private OfficeArtRecordHeader header = new OfficeArtRecordHeader();
    public List<AbstractMlVisitor> getChildren() {
        return children;
    }

    /**
     * Returns header matching this box type
     */
    public OfficeArtRecordHeader getHeader() {
        return header;
    }

    public void setHeader(OfficeArtRecordHeader value) {
        header = value;
    }

    public ContainerRecord() {
        children = new ArrayList<AbstractMlVisitor>();
    }

    @Override
    protected void read(BinaryReader reader) {
        validateHeader(reader);
        getHeader().readFrom(reader);
        long end = reader.getBaseStream().getPosition() + getHeader().getLength(); // end of the container
        // A length of 0 reads no children, and a child that reads past end also ends the loop,
        // because only the position is compared.
        while (reader.getBaseStream().getPosition() < end// read child elements
                ) {
            AbstractMlVisitor child = createChild();
            child.readFrom(reader);
            children.add(child);
        }
    }

    @Override
    protected void write(BinaryWriter2 writer) {
        setHeader(computeHeader());
        long pos1 = writer.getBaseStream().getPosition(); // save position
        getHeader().writeTo(writer);
        for (AbstractMlVisitor i : children) {
            i.writeTo(writer);
        }
        long pos2 = writer.getBaseStream().getPosition();
        writer.getBaseStream().setPosition(pos1); // goto begin
        // Length excludes the 8 header bytes: a header at 100 followed by 40 bytes of children
        // ends at 148, giving 148 - 100 - 8 = 40.
        getHeader().setLength(pos2 - pos1 - 8); // set Box Length
        getHeader().writeTo(writer); // edit box length
        writer.getBaseStream().setPosition(pos2); // goto end
    }

    protected abstract void validateHeader(BinaryReader reader);

    protected abstract OfficeArtRecordHeader computeHeader();

    protected abstract AbstractMlVisitor createChild();
}
