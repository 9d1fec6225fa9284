package com.belvovio.signature.internal.c.a.s.internal.records3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.util2.TypeHelper;

//<summary>
// Packed value implementation for compact header representation.
// Stores a magic number (upper 20 bits) and a header version (lower 12 bits).
//</summary>
public final class PackedValue extends RecordBase
{
    public PackedValue()
    {
        // A new instance starts with version 2 and the field's default magic number.
        final int defaultVersion = 0x02;
        this.setHeaderVersion(defaultVersion);
    }

    private int magicNumber = 0xDBC01;

    //<summary>
    //Gets the magic number value (20-bit unique identifier).
    //</summary>
    public final int getMagicNumber()
    {
        return this.magicNumber;
    }

    private void setMagicNumber(int value)
    {
        // Only this one magic number is accepted. Any other throws and leaves the field unchanged.
        if (value != 0xDBC01)
        {
            throw new ArgumentOutOfRangeException("value");
        }

        this.magicNumber = value;
    }

    private int headerVersion;

    //<summary>
    //Gets the header version (12-bit version identifier).
    //</summary>
    public final int getHeaderVersion()
    {
        return this.headerVersion;
    }

    private void setHeaderVersion(int value)
    {
        this.headerVersion = value;
    }

    //<summary>
    //Parses the packed header value.
    //Extracts the magic number from the upper 20 bits and the header version from the lower 12 bits.
    //</summary>
    //<param name="source">Packed integer value</param>
    @Override
    public void visit(Object source)
    {
        int value = TypeHelper.cast(source, int.class);

        // The long mask clears the sign-extended upper bits, so the shift yields an unsigned
        // 20-bit value. For example, 0xDBC01002 gives magic 0xDBC01. The magic is set first, so a
        // mismatch throws before the version is touched.
        this.setMagicNumber((int) ((value & 0xFFFFF000L) >> 12));

        // The version is the low 12 bits, so it ranges from 0 to 4095. For example, 0xDBC01002
        // gives version 2.
        this.setHeaderVersion(value & 0x0FFF);
    }
}
