/*
 * Record whose body is a RecordCollection of tagged child records, one of which, tag 0x03A0, is
 * mirrored as an int array. readFields parses the children and copies that array out; writeTo and
 * getSize first rebuild the 0x03A0 child from the array when it is non-empty, so changes made
 * through setValues reach the children only through those calls.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.util2.TypeHelper;

public class TagsRecord extends Record
{
    private int[] values = null;
    private final RecordCollection atomTags = new RecordCollection();

    public TagsRecord()
    {
        getHeader().setType(61730);
        getHeader().setVersion((byte) 3);
        // A null argument makes values an empty array, and readFields only ever assigns a new
        // array, so values is never null after construction.
        setValues((int[]) null);
    }

    public final RecordCollection getTagList()
    {
        return atomTags;
    }

    @Override
    protected void readFields(BinaryReader reader)
    {
        atomTags.clearRecords();
        atomTags.readRecords(reader, getHeader().getLength(), getHeader().getInstance());

        // When no 0x03A0 record of the expected class is present, values keeps whatever it held
        // before.
        RecordArray array = TypeHelper.<RecordArray>tryCast((getTagList()).getRecord(0x03A0), RecordArray.class);
        if (array != null)
        {
            int n = array.getElementCount() & 0xFFFF;
            values = new int[n];
            for (int i = 0; i < n; i++)
                values[i] = (int) array.getElement(i);
        }
    }

    // Rebuilds the value array record from the current values.
    private void storeValues()
    {
        int length = values.length;
        RecordArray array = new RecordArray(0x03A0, PptHelper.unsignedInt(length), 4);
        for (int i = 0; i < length; i++)
            array.setElement(i, values[i] & 0xFFFFFFFFL);
        (getTagList()).setRecord(0x03A0, array);
    }

    @Override
    public void writeTo(BinaryWriter writer)
    {

        if (values != null && values.length > 0)
            storeValues();
        // The header instance carries the number of child records.
        getHeader().setInstance((short) atomTags.getCount());
        atomTags.writeRecords(writer);
    }

    @Override
    public int getSize()
    {
        // Like writeTo, this replaces the 0x03A0 child, so asking for the size also changes the
        // record's children.
        if (values != null && values.length > 0)
            storeValues();
        return atomTags.getDataSize();
    }

    public final int[] getValues()
    {
        return values;
    }

    public final void setValues(int[] value)
    {
        if (value != null)
            values = value;
        else
            values = new int[0];
    }

    public final boolean hasFlag()
    {
        FlagsExtAtom ext = TypeHelper.<FlagsExtAtom>tryCast((getTagList()).getRecord(0x039F), FlagsExtAtom.class);
        if (ext != null)
            return ext.isFlagBit0();
        else
            return false;
    }
}
