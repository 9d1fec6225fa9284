/*
 * Serializes one ColumnRange into the record data: its start value in bytes 0-3, an option flag
 * and a type code looked up from the name, a span parsed from a short numeric name suffix, and the
 * name itself from offset 8. StylesheetWriter calls writeDefinedName before writeTo so that data
 * is filled.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.ported.system.SeriesIndexMapper;

class DefinedNameRecord2 extends BiffRecord2
{
    DefinedNameRecord2()
    {
        recordId = 48;
    }

    void writeDefinedName(ColumnRange object) throws Exception
    { 
        String name = object.name;
        // Twelve fixed bytes plus two bytes for each character of the full name.
        data = new byte[12 + name.length() * 2];
        int type = 0;
        int span = 0;

        int pos = name.lastIndexOf('_');
        // An underscore at index 0 does not count as a suffix separator, so "_12" keeps its whole
        // name.
        if (pos != -1 && pos != 0)
        {
            String id = name.substring(pos + 1);
            int spanLength = name.length() - pos - 1;
            // The suffix may have at most three characters and no '.', so "Heading_12" qualifies
            // but "Heading_1234" and "Heading_1.5" do not.
            if (spanLength < 4 && NumberHelper.isNumeric(id) && id.indexOf('.') == -1)
            {
                span = SeriesIndexMapper.parseIndex(id);
                // Only the lookup name loses the suffix: "Heading_12" is looked up as "Heading".
                name = name.substring(0, 0 + pos);
            }
        }

        type = StyleTypeCodes.typeCode(name);

        System.arraycopy(com.belvovio.signature.internal.shapes4.ported.system.ByteConverter.toBytes(object.start), 0, data, 0, 4);
       
        int options = 0;
        if (type != -1) options |= 0x01;
        data[4] = (byte)options;
        if (type != -1) data[6] = (byte)type;
        // The span is cast to a byte, so only its low eight bits are stored.
        data[7] = (byte)span;

        // The original object.name is written, suffix included, not the shortened lookup name.
        UnicodeStringWriter.writeNullableString(data, 8, object.name);
    }
}
