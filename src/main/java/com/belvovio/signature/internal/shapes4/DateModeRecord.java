/*
 * Cell value that adds a bit set and a kind to ParsedCellValue. The bits choose a category code,
 * and together with kind they decide whether the value is accepted for a given is1904 setting.
 */
package com.belvovio.signature.internal.shapes4;

class DateModeRecord extends ParsedCellValue
{
    private int flags;
    int kind;

    @Override
    ParsedCellValue copy()
    {
        DateModeRecord dateCell = new DateModeRecord();
        dateCell.copyFrom(this);
        return dateCell;
    }

    @Override
    void copyFrom(ParsedCellValue source)
    {
        super.copyFrom(source);
        if (source instanceof DateModeRecord)
        {
            DateModeRecord sourceCell = (DateModeRecord)source;
            flags = sourceCell.flags;
            kind = sourceCell.kind;
        }
    }

    @Override
    public int getKind()
    {
        return kind;
    }

    /**
     * Any bit in 0x21F gives 22 if a bit in 0xE0 is also set, else 14. Otherwise bit 0x100 gives
     * 18, and no match gives 20. For example, flags 0x21 give 22 and 0x101 give 14.
     */
    @Override
    public int getCategory()
    {
        if ((flags & 0x21F) != 0)
        {
            if ((flags & 0xE0) != 0)
            {
                return 22;
            }
            else
            {
                return 14;
            }
        }
        else if ((flags & 0x100) != 0)
        {
            return 18;
        }
        else
        {
            return 20;
        }
    }

    /**
     * Clears the bits but keeps kind.
     */
    @Override
    void reset()
    {
        super.reset();
        flags = 0;
    }

    void addFlags(int flagV)
    {
        flags = flags | flagV;
    }

    public boolean hasFlag(int flagV)
    {
        return ((flags & flagV) != 0);
    }

    /**
     * Kind 4 is valid only when is1904 is false, and without bit 1 any value passes. Otherwise the
     * year must be at least 1904, or at least 1900 when is1904 is false, so year 1902 passes only
     * when is1904 is false. With bit 1 set, getValue must hold a DateTime or the cast throws.
     */
    public boolean isValidDate(boolean is1904)
    {
        if (kind == 4)
        {
            return !is1904;
        }
        else if (!hasFlag(1))
        {
            return true;
        }

        int year = ((DateTime)(getValue())).getYear();
        return (year >= 1904 || (!is1904 && year >= 1900));
    }
}
