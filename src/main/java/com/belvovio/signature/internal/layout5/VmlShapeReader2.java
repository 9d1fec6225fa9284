/*
 * Reads a VML element's attributes into numbered shape attributes. Each local name is looked up in
 * a keyword table, and its position picks how the value is parsed and which ids receive it. Names
 * not in the table only raise a warning.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class VmlShapeReader2 extends AttributeReaderBase
{
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("on", "type", "color", "color2", "opacity", "origin", "offset", "offset2", "matrix", "obscured");

    static void readAttributes(ShapeBase shape, OoxmlAttributeReader attrReader)
    {
        while (attrReader.hasNextAttribute())
        {
            String value = attrReader.getValue();

            // Case numbers follow the order of names in ATTRIBUTE_NAMES, so inserting a name
            // shifts every later case.
            switch (ATTRIBUTE_NAMES.lookup(attrReader.getLocalName()))
            {
                case 0:
                    setFlagAttr(shape, 574, value, true);
                    break;
                case 1:
                    shape.setShapeAttr(512, EnumConverter2.parse(value));
                    break;
                case 2:
                    shape.setShapeAttr(513, ColorParser.parseColor(value));
                    break;
                case 3:
                    shape.setShapeAttr(514, ColorParser.parseColor(value));
                    break;
                case 4:
                    setStringAttr(shape, 516, value);
                    break;
                case 5:
                    setOriginPairAttr(shape, 528, 529, value);
                    break;
                case 6:
                    setPairAttr(shape, 517, 518, value);
                    break;
                case 7:
                    setPairAttr(shape, 519, 520, value);
                    break;
                case 8:
                    readCoordinates(shape, value);
                    break;
                case 9:
                    setBooleanAttr(shape, 575, value);
                    break;
                default:
                    attrReader.warn(65536, 4, StringUtil.format("Import of element '{0}' is not supported upon VML import by Aspose.Words.", attrReader.getLocalName()));
                    break;
            }
        }
    }

    private static void setPairAttr(ShapeBase shape, int firstId, int secondId, String value)
    {
        // The second id is set only when the value yields at least two distances; a single value
        // sets just the first.
        DistanceValue[] sizes = parseDistances(value, "");
        setDistanceAttr(shape, firstId, sizes[0]);

        if (sizes.length > 1)
            setDistanceAttr(shape, secondId, sizes[1]);
    }

    private static void readCoordinates(ShapeBase shape, String value)
    {
        String[] coords = StringUtil.split(value, ',');
        int index = 0;
        // length is the last valid index, and the method returns as soon as it is passed. A short
        // list therefore sets only the leading ids, and anything past six values is ignored.
        // Example: "a,b" stores a in 521 and b in 522, then returns.
        int length = coords.length - 1;

        for (int id = 521; id <= 524; id++)
        {
            setStringAttr(shape, id, coords[index]);
            if (++index > length)
                return;
        }

        for (int id = 525; id <= 526; id++)
        {
            String coord = coords[index];
            // Unlike the first four entries, an empty entry here is skipped and leaves its id
            // unset, but it still uses up its position.
            if (!"".equals(coord))
                shape.setShapeAttr(id, ValueConverter.parse(coord));
            if (++index > length)
                return;
        }
    }
}
