/*
 * Cell record holding a DateTime, which getValue returns, with a fixed length of 4. The
 * constructor leaves the text field null.
 */
package com.belvovio.signature.internal.shapes4;

/**
 * DateTime Cell record.
 */
class DateTimeRecord extends IndexedValue
{
    DateTime value;
    String text;

    DateTimeRecord(DateTime dt)
    {
        this.value = dt;
    }

    @Override int getLength()
    {
        return 4;
    }

    @Override Object getValue()
    {
        return this.value;
    }
}
