/*
 * Reads a one-byte presence flag, then an optional TwoEraCalendar record. The flag and the content
 * are independent: readCore decides on content by matching the next header, and writeCore writes
 * content whenever it is non-null, whatever the flag says.
 */
package com.belvovio.signature.internal.officeart;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public class OptionalRecord extends AbstractMlVisitor {
    private boolean present;
    private TwoEraCalendar content;

    public boolean isPresent() {
        return present;
    }

    public void setPresent(boolean present) {
        this.present = present;
    }

    public TwoEraCalendar getContent() {
        return content;
    }

    public void setContent(TwoEraCalendar content) {
        this.content = content;
    }

    @Override
    protected void readCore(BinaryReader reader) {
        // Only a byte equal to 1 counts as present; 0, 2 or 255 all read as false.
        setPresent(reader.readByte() == 1);
        // When the header does not match, content keeps its previous value, which is null for a
        // new instance.
        if (OfficeArtRecordHeaderMatcher.matchesHeader(TwoEraCalendar.createHeader(), reader)) {
            setContent(new TwoEraCalendar());
            getContent().read(reader);
        }
    }

    @Override
    protected void writeCore(BinaryWriter2 writer) {
        writer.writeByte((byte) (isPresent() ? 1 : 0));
        if (getContent() != null) {
            getContent().write(writer);
        }
    }
}
