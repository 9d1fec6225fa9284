/*
 * Record of type 4026 whose whole body is a string, decoded and encoded through CharEncoder2. The
 * second constructor rejects a null name and also stores the given instance in the header.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.buffer3.CharEncoder2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;

public class NamedStringAtom extends Record {
    private String name;

    public NamedStringAtom() {
        this.getHeader().setRecordType(4026);
    }

    public NamedStringAtom(String name, short instance) {
        if (name == null) {
            throw new ArgumentNullException();
        }

        this.getHeader().setRecordType(4026);
        this.name = name;
        this.getHeader().setInstance(instance);
    }

    @Override
    protected void readRecord(BinaryReader reader) {


        // Starting from an empty name means a null decode result leaves "" rather than the
        // previous name.
        name = "";
        CharEncoder2 encoder = new CharEncoder2();
        // The body length comes entirely from the header, and all of it is read as name bytes.
        char[] nameChars = encoder.decode(reader.readBytes(this.getHeader().getRecordLength()));
        if (nameChars != null) {
            name = StringHelper.fromChars(nameChars);
        }
    }

    @Override
    public void writeRecord(BinaryWriter writer) {
        CharEncoder2 encoder = new CharEncoder2();
        byte[] nameBytes = encoder.encode(StringHelper.toChars(name));

        writer.write(nameBytes);
    }

    @Override
    public int getRecordSize() {
        // Counts two bytes per char, so "Title" gives 10. The name must be set before this method
        // or writeRecord is called, by a constructor, readRecord or setName, because the default
        // constructor leaves it null.
        return this.name.length() * 2;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String value) {
        name = value;
    }
}
