/*
 * Record holding one int savedDc, built either under a parent record or standalone, in which case
 * the type is set to 34. Equality and hashing add savedDc to the parent's fields.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

public class SaveDcRecord extends com.belvovio.signature.internal.c.a.s.internal.metafile.AbstractRecord
{
    private int savedDc;


    public SaveDcRecord(RecordHeader parent)
    {
        super(parent);
    }

    public SaveDcRecord()
    {
        super();
        // Only this constructor sets the type; the parent-taking one leaves it to RecordHeader.
        setType(34L);
    }

    public final int getSavedDc()
    {
        return savedDc;
    }

    public final void setSavedDc(int value)
    {
        savedDc = value;
    }

    @Override
    public String toString()
    {
        // The int is boxed with Integer.valueOf to fit the Object array, giving text like
        // "<parent>, SavedDc: 3".
        return com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.format("{0}, SavedDc: {1}", new Object[]{super.toString(), Integer.valueOf(savedDc)});
    }

    protected final boolean equalsFields(SaveDcRecord obj)
    {
        return super.equalsFields(obj) && savedDc == obj.savedDc;
    }


    @Override
    public boolean equals(Object obj)
    {
        if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.referenceEquals(null, obj))
        {
            return false;
        }
        if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.referenceEquals(this, obj))
        {
            return true;
        }
        if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.getType(obj) != com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.getType(this))
        {
            return false;
        }
        return this.equalsFields((SaveDcRecord) obj);
    }

    @Override
    public int hashCode()
    {
        // savedDc is already an int, so it is XORed in without a cast after the parent hash is
        // multiplied by 397.
        return super.hashCode() * 397 ^ savedDc;
    }
}
