/*
 * LongRecord with a final Rectangle2 buffer filled through copyInto, plus a name and an int id.
 * The id has a getter and a setter; the name has only a setter.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

import com.belvovio.signature.internal.drawing.text.Rectangle2;

public final class NamedRecord extends LongRecord {
    private final Rectangle2 buffer = new Rectangle2();
    private String name;
    private int id;

    public NamedRecord(BaseRecord baseRecord) {
        super(baseRecord);
    }

    public void copyInto(Rectangle2 rectangle2) {
        rectangle2.copyTo(this.buffer);
    }

    public int getId() {
        return this.id;
    }

    public void setId(int value) {
        this.id = value;
    }

    public void setName(String value) {
        this.name = value;
    }
}
