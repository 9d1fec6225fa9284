/*
 * Holds one property value made of a type and up to three strings, and converts it to and from a
 * binary form. read skips a leading int and maps a kind code to a type: code 1 gives type 2, codes
 * 2 and 3 give type 1, and any other code returns null. Only type 2 reads its second and third
 * strings from the stream. For type 1 these stay empty, and two ints are skipped in their place.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ByteSink;

/// <summary>
/// Represents a single property's value.
/// </summary>
final class PropertyRecord
{
    private int type;
    private String firstValue;
    private String secondValue;
    private String thirdValue;

    PropertyRecord(int type, String firstValue, String secondValue, String thirdValue)
    {
        this.type = type;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
    }

    static PropertyRecord read(BaseReader o) throws Exception
    {
        // Its value is ignored; write always puts 0x501 in this position.
        o.readInt();
        int type;
        switch (o.readInt())
        {
            default:
                return null;
            // Kind 1 is the only code that gives type 2, and type 2 is the only type that reads
            // three strings.
            case 0x01:
                type = 2;
                break;
            case 0x02:
            // Codes 2 and 3 both become type 1, so a record read with code 3 is written back with
            // code 2.
            case 0x03:
                type = 1;
                break;
        }
        String firstValue = LevelHelper.readString(o);
        // Empty unless type 2 overwrites them below, so the getters never return null for these
        // two values on this path.
        String secondValue = "";
        String thirdValue = "";
        if (type == 2)
        {
            secondValue = LevelHelper.readString(o);
            thirdValue = LevelHelper.readString(o);
        }
        else
        {
            // These two ints are read and discarded to move past this data for type 1.
            o.readInt();
            o.readInt();
        }
        return new PropertyRecord(type, firstValue, secondValue, thirdValue);
    }

    final void write(ByteSink o) throws Exception
    {
        o.writeInt(0x501);
        // Writes 0x01 for type 2 and 0x02 for all other types.
        o.writeInt(type == 2
                ? 0x01 : 0x02);
        LevelHelper.writeString(o, firstValue);
        // The second and third values are written through writeStringItem for every type, unlike
        // the first, which uses writeString.
        LevelHelper.writeStringItem(o, secondValue);
        LevelHelper.writeStringItem(o, thirdValue);
    }

    final int getType()
    {
        return type;
    }

    final String getFirstValue()
    {
        return firstValue;
    }

    final String getSecondValue()
    {
        return secondValue;
    }

    final String getThirdValue()
    {
        return thirdValue;
    }
}
