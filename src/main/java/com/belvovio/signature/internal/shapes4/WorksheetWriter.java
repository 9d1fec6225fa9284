/*
 * Serializes a pivot-related structure as a sequence of binary records, using the style info taken
 * from the link writer's workbook. writeTo emits a header, child records, a property block, the
 * style section, sheets, pivot tables and trailing records, then ends with record 180. Nested
 * collections share one pattern: a begin record carrying the item count, one block per item and a
 * matching end record, for example 253 and 254 around rows. Nothing at all is written when the
 * style info is null or the active sheet is protected.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;
import com.belvovio.signature.internal.deflate.streams.BinaryWriter;
import com.belvovio.signature.internal.sheets.engine.core.platform.system.io.BinaryStream;

class WorksheetWriter extends RangeHandlerBase
{
    /**
     * Taken from linkWriter.workbook in the constructor; null makes writeTo write nothing.
     */
    private StyleInfo styles;
    private ExternalLinkWriter link;

    WorksheetWriter(ExternalLinkWriter linkWriter)
    {
        link = linkWriter;
        styles = linkWriter.workbook;
    }

    @Override
    void writeTo(BinaryWriter writer) throws Exception {
        if (null == styles)
        {
            return;
        }

        // A protected active sheet also suppresses all output, including the header.
        if (styles.sheet.book.getActiveSheet().sheet.isProtected())
            return;

        XmlWriterFactory.writeHeader(name, writer);

        // writes the child nodes
        writeChildren((BinaryStream) writer);

        // The sections below run in a fixed order and each writes directly to the same writer, so
        // moving a call changes the byte layout.
        new PropertyBlockRecord(link).writeTo(writer);

        // Cell styles
        writeStyles((BinaryStream) writer);

        writeSheets((BinaryStream) writer);
        writePivotTables((BinaryStream) writer);
        writeRecords((BinaryStream) writer);

        // end
        new BiffRecord2(180).writeTo(writer);
    }

    /**
     * Write children styles
     *
     * @param stream Stream
     */
    void writeChildren(BinaryStream stream) throws Exception {
        // A null child list writes nothing; otherwise each child is cast to BiffRecord2 and writes
        // itself in list order.
        if (styles.children != null)
        {
            int numStyles = styles.children.size();
            for (int n = 0; n < numStyles; n++)
            {
                BiffRecord2 child = (BiffRecord2)styles.children.get(n);
                child.writeTo(stream);
            }
        }
    }

    void writeRecords(BinaryStream stream) throws Exception {
        // A begin marker, a flags record built from the style info, and records 1067 and 36 built
        // from ids alone.
        new BeginMarker().writeTo(stream);
        new FlagsRecord(styles).writeTo(stream);
        new BiffRecord2(1067).writeTo(stream);
        new BiffRecord2(36).writeTo(stream);
    }

    void writeSheets(BinaryStream w) throws Exception {
        // With no sheets, not even the 181 and 182 wrapper is written.
        if (styles.sheets == null || 0 == styles.sheets.size())
            return;

        // Record 181 carries the sheet count; three sheets give 181 with 3, three sheet blocks,
        // then 182.
        BiffRecord2 sxirRecord = new BiffRecord2(181, styles.sheets.size());
        sxirRecord.writeTo(w);
        BiffRecord2 record = null;
        for (int i = 0; i < styles.sheets.size(); i++)
        {
            ItemSet sxview = (ItemSet)styles.sheets.get(i);
            BiffRecord2 viewRecord = new SheetHeaderRecord(sxview);
            viewRecord.writeTo(w);

            // Hidden sheets skip the flags record, their render-state records and the 190
            // terminator.
            if (!sxview.hidden)
            {
                BiffRecord2 flagsRecord = new PropertySetFlagsRecord(sxview);
                flagsRecord.writeTo(w);
                writeSheetItems(sxview, w);
                new BiffRecord2(190).writeTo(w);
            }

            if (null != sxview.range)
            {
                writeSheet(sxview, w);
            }

            // Rows are framed by 253 with the row count and 254, each row written through
            // writeRow.
            if (sxview.rows != null && 0 != sxview.rows.size())
            {
                record = new BiffRecord2(253, sxview.rows.size());
                record.writeTo(w);

                for (int j = 0; j < sxview.rows.size(); j++)
                {
                    PivotField field = (PivotField)sxview.rows.get(j);
                    writeRow(field, w);
                }
                new BiffRecord2(254).writeTo(w);
            }

            // Record 184 ends every sheet block, whichever branches ran above.
            new BiffRecord2(184).writeTo(w);
        }

        new BiffRecord2(182).writeTo(w);
    }

    void writeSheet(ItemSet sxview, BinaryStream w) throws Exception {
        SxRng range = sxview.range;
        BiffRecord2 headerRecord = new RangeHeaderRecord(range);
        headerRecord.writeTo(w);
        // writeSheets calls this only when range is non-null, so the last test makes this block
        // run on every such call.
        if (sxview.hidden || (range.names != null && range.names.getCount() >= 0) || null != sxview.range)
        {
            //Names
            BiffRecord2 nameRecord = null;
            // A non-empty name list is written as 225 with the count, one 26 record per name and
            // 226; otherwise the range record and 224 are written instead.
            if (range.names != null && range.names.getCount() != 0)
            {
                nameRecord = new BiffRecord2(225, range.names.getCount());
                nameRecord.writeTo(w);
                BiffRecord2 record = null;
                for (int i = 0; i < range.names.getCount(); i++)
                {
                    record = new BiffRecord2(26, range.names.get(i));
                    record.writeTo(w);
                }
                new BiffRecord2(226).writeTo(w);
            }
            else
            {
                nameRecord = new RangeRecord(range);
                nameRecord.writeTo(w);
                new BiffRecord2(224).writeTo(w);
            }
            // Group items follow in either branch.
            writeRange(range, w);
        }

        // Record 220 closes the block opened by the range header record.
        new BiffRecord2(220).writeTo(w);
    }

    void writeRange(SxRng range, BinaryStream w) throws Exception {
        // Null or empty group items write nothing, not even the 221 and 222 wrapper.
        if (range.groupItems == null || 0 == range.groupItems.size())
            return;

        BiffRecord2 record = new BiffRecord2(221, range.groupItems.size());
        record.writeTo(w);

        for (int i = 0; i < range.groupItems.size(); i++)
        {
            // RecordFactory chooses the concrete record for each render state.
            BiffRecord2 brt = RecordFactory.instance().create((RenderState)range.groupItems.get(i));
            brt.writeTo(w);
        }

        new BiffRecord2(222).writeTo(w);
    }

    void writeSheetItems(ItemSet sxview, BinaryStream w) throws Exception {
        if (sxview.renderStates == null || 0 == sxview.renderStates.size())
            return;

        // Unlike writeRange, render states here get no count record and no end record.
        for (int i = 0; i < sxview.renderStates.size(); i++)
        {
            BiffRecord2 record = RecordFactory.instance().create(
                    (RenderState)sxview.renderStates.get(i)
            );
            record.writeTo(w);
        }
    }

    /**
     * Writes a field record, then, when items exist, 257 with the count, each item record followed
     * by 260, and 258; 256 closes the field either way. Two items give field, 257, item, 260,
     * item, 260, 258, 256.
     */
    void writeRow(PivotField sxvs, BinaryStream w) throws Exception {
        BiffRecord2 sxvsRecord = new PivotFieldRecord(sxvs);
        sxvsRecord.writeTo(w);

        ItemCollection4 items = sxvs.getItems();
        if (items != null && items.getCount() != 0)
        {
            sxvsRecord = new BiffRecord2(257, items.getCount());//head
            sxvsRecord.writeTo(w);
            for (int k = 0; k < items.getCount(); k++)
            {
                PivotItemData item = items.getItem(k);
                BiffRecord2 record = new ItemRecord(item);
                record.writeTo(w);
                new BiffRecord2(260).writeTo(w);
            }
            new BiffRecord2(258).writeTo(w);//end
        }
        new BiffRecord2(256).writeTo(w);
    }

    void writePivotTables(BinaryStream w) throws Exception {
        // Nothing is written when there are no pivot items.
        if (styles.pivotItems == null || 0 == styles.pivotItems.getCount())
            return;

        BiffRecord2 pTablesRecord = new BiffRecord2(243, styles.pivotItems.getCount());
        pTablesRecord.writeTo(w);

        BiffRecord2 record = null;
        for (int i = 0; i < styles.pivotItems.getCount(); i++)
        {
            // Each table writes its header record, its area when present, each field through
            // writeRow, then 246.
            PivotItem pTable = styles.pivotItems.getItem(i);
            record = new ImageHeader(pTable);
            record.writeTo(w);

            if (pTable.area != null)
            {
                writePivotArea(pTable.area, w);
            }

            if (pTable.items != null && pTable.items.getCount() != 0)
            {
                for (int j = 0; j < pTable.items.getCount(); j++)
                {
                    writeRow(pTable.items.getItem(j), w);
                }
            }

            new BiffRecord2(246).writeTo(w);
        }

        // Record 244 closes the list opened by 243.
        new BiffRecord2(244).writeTo(w);
    }

    void writePivotArea(PivotArea pArea, BinaryStream w) throws Exception {

        BiffRecord2 areaHead = new PivotAreaRecord2(pArea, true);
        areaHead.writeTo(w);

        BiffRecord2 areaRecord = new PivotAreaRecord(pArea);
        areaRecord.writeTo(w);

        BiffRecord2 pTableRecord = null;
        BiffRecord2 itemRecord = null;

        // Each filter is framed by its begin record and 0x00FC; every index inside becomes an int
        // value record followed by 0x017F.
        for (int i = 0; i < pArea.filters.getCount(); i++)
        {
            PivotAreaFilter pTable = pArea.filters.get(i);
            pTableRecord = new AreaFilterBeginRecord(pTable);
            pTableRecord.writeTo(w);

            // Writes the filter indexes
            ArrayList list = pTable.indexes;
            for (int j = 0; j < list.size(); j++)
            {
                itemRecord = new IntValueRecord2((Integer)list.get(j));
                itemRecord.writeTo(w);

                new BiffRecord2(0x017F).writeTo(w);
            }

            new BiffRecord2(0x00FC).writeTo(w);
        }

        // These two close the area after all filters, so an area with no filters still writes its
        // two head records and these two.
        new BiffRecord2(0x00FA).writeTo(w);

        new BiffRecord2(0x00F8).writeTo(w);
    }

    void writeStyles(BinaryStream w) throws Exception {
        // The encryption record always comes first; holder kind 1 writes a single style, 4 the
        // multi-style tables, any other kind nothing, and 186 always ends the section.
        BiffRecord2 record = new EncryptionRecord(styles);
        record.writeTo(w);

        switch (styles.holder.getKind())
        {
            case 1:
                writeSingleStyle(w);
                break;
            case 4:
                writeMultiStyle(w);
                break;
            default:
                break;

        }

        new BiffRecord2(186).writeTo(w);
    }

    void writeSingleStyle(BinaryStream w) throws Exception {
        BiffRecord2 record = null;
        // Only the first external link is used, so the array must have at least one entry.
        record = new CryptoKeyData(link.externalLinks[0]);
        record.writeTo(w);

        new BiffRecord2(188).writeTo(w);
    }

    void writeMultiStyle(BinaryStream w) throws Exception {
        // The cast assumes kind 4 is only reported by a PivotPageFieldItems holder.
        PivotPageFieldItems sxPageItems = (PivotPageFieldItems)styles.holder;

        BiffRecord2 record = null;
        record = new BooleanOptionRecord(sxPageItems);
        record.writeTo(w);
        writeStringTable(w, sxPageItems);

        writeIndexTable(w, sxPageItems);

        new BiffRecord2(208).writeTo(w);

    }

    void writeStringTable(BinaryStream w, PivotPageFieldItems item) throws Exception {
        // A null or empty name table writes nothing.
        if (item.itemNames == null || item.itemNames.length == 0)
        {
            return;
        }

        // The count in 209 includes empty name arrays, though the loop writes no block for them.
        BiffRecord2 record = new BiffRecord2(209, item.itemNames.length);
        record.writeTo(w);

        for (int i = 0; i < item.itemNames.length; i++)
        {
            String[] values = item.itemNames[i];
            if (values.length == 0)
            {
                continue;
            }

            // Each non-empty array becomes 211 with its length, a string record plus 214 per
            // value, and 212; values a and b give 211, string, 214, string, 214, 212.
            record = new BiffRecord2(211, values.length);
            record.writeTo(w);

            for (int j = 0; j < values.length; j++)
            {
                String value = values[j];

                UnicodeStringRecord3 strItem = new UnicodeStringRecord3(value);
                strItem.writeTo(w);

                record = new BiffRecord2(214);
                record.writeTo(w);
            }
            new BiffRecord2(212).writeTo(w);
        }

        new BiffRecord2(210).writeTo(w);
    }

    void writeIndexTable(BinaryStream w, PivotPageFieldItems item) throws Exception {
        if (item.items == null || item.items.length == 0)
        {
            return;
        }

        BiffRecord2 record = new BiffRecord2(215, item.items.length);
        record.writeTo(w);

        for (int i = 0; i < item.items.length; i++)
        {
            IndexedBuffer values = item.items[i];

            // Item i is paired with external link i, so externalLinks must be at least as long as
            // items.
            record = new EncryptionKeyHeader(values.values, link.externalLinks[i]);
            record.writeTo(w);
            record = new BiffRecord2(218);
            record.writeTo(w);
        }

        // Record 216 closes the index table opened by 215.
        new BiffRecord2(216).writeTo(w);
    }
}
