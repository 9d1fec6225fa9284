/*
 * Applies section formatting modifiers from a DOC byte array onto a SectionProperties object.
 * processSection stores the target in the inherited attributes field, hands the bytes to a
 * SprmReader built with this object as its filter, and then calls cleanupCollection. accept
 * handles one modifier at a time: it reads the operand from the given reader and stores it under a
 * numeric attribute key. A few codes feed text columns or a nested property set instead. The
 * attributes field is shared state, so processSection must run before accept is used.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class SectionSprmReader extends TableStyleReader implements NodeFilter3
{
    /**
     * Created once per instance and reused for every processSection call.
     */
    private SprmReader dataReader;

    SectionSprmReader(RenderContext2 context) throws Exception
    {
        super(context);
        this.dataReader = new SprmReader(this, null, context.renderFlags);
    }

    final void processSection(byte[] sprmData, SectionProperties properties) throws Exception
    {
        // When load options are enabled nothing is read, and the properties are left as they were
        // passed in.
        if (this.getContext().isLoadOptionsEnabled())
            return;
        this.attributes = properties;
        this.dataReader.readSprms(sprmData);
        this.cleanupCollection(properties);
    }

    @Override
    public final boolean accept(int sprmCode, int sprmGroup, int operandSize, BaseReader reader) throws Exception
    {
        // Modifiers outside group 4 are accepted without reading their operand or changing any
        // attribute.
        if (sprmGroup != 4)
            return true;
        // Every case reads its operand through this.stream, so it is set before the switch.
        this.stream = reader;

        switch (sprmCode)
        {
        case 12288:
            // Byte operands are masked with 255 so that 0 to 255 is stored rather than a negative
            // value.
            this.attributes.set(2020, this.stream.readByte() & 255);
            break;
        case 12289:
            this.attributes.set(2190, this.stream.readByte() & 255);
            break;
        case 12297:
            this.attributes.set(2030, this.stream.readByte() & 255);
            break;
        case 12298:
            // Any nonzero byte counts as true here, while codes such as 12313 need exactly 1; a
            // byte of 2 gives true here and false there.
            this.attributes.set(2040, this.stream.readByte() != 0);
            break;
        case 12302:
            this.attributes.set(2010, this.stream.readByte() & 255);
            break;
        case 12305:
        {
            boolean flag ;
        	flag = this.stream.readByte() == 1;
            this.attributes.set(2050, flag);
            // Setting 2050 also resets 2200 to 0. A later 20508 or 28740 modifier in the same data
            // overwrites it again, so the order of modifiers in the data matters.
            if (flag)
            {
                this.attributes.set(2200, 0);
            }
        }
            break;
        case 12306:
            // Inverted test: 1 stores false, and any other byte, such as 0, stores true.
            this.attributes.set(2100, this.stream.readByte() != 1);
            break;
        case 12307:
            this.attributes.set(2110, this.stream.readByte() & 255);
            break;
        case 12308:
            this.attributes.set(2650, this.stream.readByte() & 255);
            break;
        case 12313:
            this.attributes.set(2060, this.stream.readByte() == 1);
            break;
        case 12314:
        {
            byte value = 0;
            // Values above 3 are consumed but ignored, leaving any earlier value in place.
            if (((value = this.stream.readByte()) & 255) <= 3)
            {
                this.attributes.set(2340, value & 255);
            }
        }
            break;
        case 12317:
        {
            byte value ;
        	value = this.stream.readByte();
            this.attributes.set(2210, value & 255);
        }
            break;
        case 179:
        case 12840:
            this.attributes.set(2450, this.stream.readByte() == 1);
            break;
        case 133:
            // No operand is read for this code, and true is still returned.
            logInfo("Section formatting modifier 0x{0:x4} is not supported for DOC format by Aspose.Words.", sprmCode);
            break;
        case 12842:
            this.attributes.set(2410, this.stream.readByte() == 1);
            break;
        // Section layout:
        case 12293:
        case 12294:
            this.attributes.set(sprmCode == 12293 ? 2360 : 2390, this.stream.readByte() == 1);
            break;
        case 12348:
            this.attributes.set(2510, this.stream.readByte() & 255);
            break;
        case 12347:
            this.attributes.set(2500, this.stream.readByte() & 255);
            break;
        case 12350:
            this.attributes.set(2610, this.stream.readByte() & 255);
            break;
        case 28720:
            this.attributes.set(2420, this.stream.readWordAsInt());
            break;
        case 28730:
            this.attributes.set(2250, this.stream.readWordAsInt());
            break;
        case 53812:
            // Each of the four border keys can come from two codes that differ only in the second
            // argument passed to readBorder.
            this.readBorder(2130, 3);
            break;
        case 53813:
            this.readBorder(2140, 3);
            break;
        case 53814:
            this.readBorder(2150, 3);
            break;
        case 53815:
            this.readBorder(2160, 3);
            break;
        case 28715:
            this.readBorder(2130, 2);
            break;
        case 28716:
            this.readBorder(2140, 2);
            break;
        case 28717:
            this.readBorder(2150, 2);
            break;
        case 28718:
            this.readBorder(2160, 2);
            break;
        case 20543:
            this.attributes.set(2520, (int)this.stream.readInt16());
            break;
        case 20544:
            this.attributes.set(2530, (int)this.stream.readInt16());
            break;
        case 20491:
            // The stored value is the operand plus one, so 0 becomes 1; 20507 does the same.
            this.attributes.set(2350, this.stream.readInt16() + 1);
            break;
        case 20501:
            this.attributes.set(2120, (int)this.stream.readInt16());
            break;
        case 36899:
            this.attributes.set(2300, (int)this.stream.readInt16());
            break;
        case 36900:
            this.attributes.set(2310, (int)this.stream.readInt16());
            break;
        case 45093:
            this.attributes.set(2312, (int)this.stream.readInt16());
            break;
        case 20507:
            this.attributes.set(2180, this.stream.readInt16() + 1);
            break;
        case 12857:
            // The operand is read and ignored.
            this.stream.readByte();
            break;
        case 36876:
            this.attributes.set(2370, (int)this.stream.readInt16());
            break;
        case 45087:
            this.attributes.set(2260, (int)this.stream.readInt16());
            break;
        case 45088:
            this.attributes.set(2270, (int)this.stream.readInt16());
            break;
        case 45089:
            this.attributes.set(2280, (int)this.stream.readInt16());
            break;
        case 45090:
            this.attributes.set(2290, (int)this.stream.readInt16());
            break;
        case 20487:
            this.attributes.set(2070, (int)this.stream.readInt16());
            break;
        case 20488:
            this.attributes.set(2080, (int)this.stream.readInt16());
            break;
        case 20508:
            this.attributes.set(2200, (int)this.stream.readInt16());
            break;
        case 28740:
            this.attributes.set(2200, this.stream.readWordAsInt());
            break;
        case 20518:
            this.attributes.set(2090, (int)this.stream.readInt16());
            break;
        case 36886:
            this.attributes.set(2400, this.stream.readUInt16() & 65535);
            break;
        case 20530:
            this.attributes.set(2430, (int)this.stream.readInt16());
            break;
        case 20531:
            this.attributes.set(2440, (int)this.stream.readInt16());
            break;
        case 36913:
            this.attributes.set(2170, (int)this.stream.readInt16());
            break;
        case 53827:
        {
            // The nested set starts with the result of deepCloneComplexAttr on the current column
            // list instead of the list itself; when 2380 holds no list, it starts with none.
            SectionProperties nestedProperties = new SectionProperties();
            TextColumnList columns ;
        	columns = (TextColumnList)ObjectUtil.cast(this.attributes.get(2380), TextColumnList.class);
            if (columns != null)
            {
                nestedProperties.set(2380, (TextColumnList)columns.deepCloneComplexAttr());
            }

            this.readNestedCollection(nestedProperties);
        }
            break;
        case 20545:
            this.attributes.set(2620, (int)this.stream.readInt16());
            break;
        case 20546:
            this.attributes.set(2630, (int)this.stream.readInt16());
            break;
        case 45079:
            this.attributes.set(2320, this.stream.readUInt16() & 65535);
            break;
        case 45080:
            this.attributes.set(2330, this.stream.readUInt16() & 65535);
            break;
        case 61956:
            // Java evaluates left to right, so the column index byte is read before the 16-bit
            // value.
            this.columnAt(this.stream.readByte() & 255).zzZNd(this.stream.readInt16());
            break;
        case 61955:
            this.columnAt(this.stream.readByte() & 255).zzYZH(this.stream.readInt16());
            break;
        case 21039:
        {
            int flags ;
        	// Packed fields: bits 0-2 go to 2220, 2230 is true when bits 3-4 are both zero, and
        	// bits 5-7 go to 2240. For 0x2D this stores 5, false and 1.
        	flags = this.stream.readUInt16() & 65535;
            this.attributes.set(2220, flags & 7);
            this.attributes.set(2230, (flags & 24) >> 3 == 0);
            this.attributes.set(2240, (flags & 224) >> 5);
        }
            break;
        default:
            // Unknown codes return false without reading their operand.
            this.logError("Unknown formatting modifier 0x{0:x4} occurred while reading DOC file.", sprmCode);
            return false;
        }
        return true;
    }

    private TextColumnList getOrCreateColumns()
    {
        // A new list is stored when none exists, so later calls in the same pass share it.
        Object columns = this.attributes.getDirect(2380);
        if (columns == null)
        {
            columns = new TextColumnList();
            this.attributes.set(2380, columns);
        }

        return ObjectUtil.cast(columns, TextColumnList.class);
    }

    private TextColumn columnAt(int index)
    {
        TextColumnList columns = this.getOrCreateColumns();
        // Appends empty columns until the index is valid; for an empty list and index 2, three
        // columns are added. The index comes from one unsigned byte, so this path never asks
        // beyond index 255.
        while (columns.getCount() <= index)
        {
            columns.addColumn(new TextColumn());
        }

        return columns.get(index);
    }
}
