/*
 * Serialises one pivot table as a sequence of begin and end records onto a BinaryWriter. writeTo
 * drives the whole sequence: a header from XmlWriterFactory, then the table record and view, then
 * blocks for base, row, column, page and data fields, then formats, conditional formats, style,
 * filters and extras, and finally record 315. Most helpers follow one shape: they return when
 * their collection is null or empty, write a begin record that often carries the count, write each
 * element followed by its own end record, then write a closing record. writePivotArea and
 * writeConditionArea are shared by several blocks to write area scopes together with their filter
 * values.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.thirdparty.office.cells.platform.system.io.BinaryStream;
import com.belvovio.signature.internal.deflate.streams.BinaryWriter;
import java.util.ArrayList;

/**
 * Holds the table being written and the cache index that is handed on to PivotTableRecord; both
 * are fixed at construction.
 */
class PivotTableWriter extends RangeHandlerBase {
    private PivotTable pivotTable;
    private int cacheIndex;

    PivotTableWriter(PivotTable table, int cacheIndex) {
        this.pivotTable = table;
        this.cacheIndex = cacheIndex;
    }

    /**
     * Nothing at all is written, not even the header, when the pivot cache has no entries.
     * Otherwise the calls below run in a fixed order that defines the layout of the output, so
     * moving one call changes the record sequence.
     */
    @Override
    void writeTo(BinaryWriter compounder) throws Exception {
        // The cache is empty without output
        if (pivotTable.getCache().entries.isEmpty()) {
            return;
        }

        // context is inherited from RangeHandlerBase and passed to the header writer.
        XmlWriterFactory.writeHeader(context, compounder);

        this.writeAjItems(compounder);

        PivotTableRecord textRecord = new PivotTableRecord(pivotTable, cacheIndex);
        textRecord.writeTo(compounder);

        PivotViewWriter w = new PivotViewWriter(pivotTable);
        w.writeTo(compounder);

        BiffRecord2 viewBegin = new BiffRecord2(313);
        viewBegin.writeTo(compounder);

        writeBaseFields(compounder);

        writeRowFields(compounder);
        writeRowRanges(compounder);

        writeColumnFields(compounder);
        writeColumnRanges(compounder);

        writePageFields(compounder);
        writeDataFields(compounder);

        writeAgItems(compounder);
        writeFormats(compounder);
        writeFormatConditions(compounder);

        this.writeCacheSource(compounder);
        this.writeAhItems(compounder);

        this.writeAiItems(compounder);

        this.writeFilters(compounder);

        this.writeExtras(compounder);

        this.writeAmItems(compounder);
        this.writeAkItems(compounder);

        BiffRecord2 vtu = new BiffRecord2(315);
        vtu.writeTo(compounder);
    }

    /**
     * Writes a four-byte record 35 whose first two bytes are 0x03 and 0x0f and whose other bytes
     * are zero, then each stored am item, then record 36. Nothing is written when the list is null
     * or empty. writeAkItems uses the same frame with 0x11 as the second byte.
     */
    void writeAmItems(BinaryStream compounder) throws Exception {
        if (pivotTable.amItems != null) {
            int count = pivotTable.amItems.size();
            if (count > 0) {
                BiffRecord2 r = new BiffRecord2(35);
                r.data = new byte[4]; // zeros
                r.data[0] = 0x03;
                r.data[1] = 0x0f;
                r.writeTo(compounder);

                for (int i = 0; i < count; i++) {
                    ((BiffRecord2) pivotTable.amItems.get(i)).writeTo(compounder);
                }

                BiffRecord2 end = new BiffRecord2(36);
                end.writeTo(compounder);
            }
        }
    }

    void writeAkItems(BinaryStream compounder) throws Exception {
        if (pivotTable.akItems != null) {
            int count = pivotTable.akItems.size();
            if (count > 0) {
                BiffRecord2 r = new BiffRecord2(35);
                r.data = new byte[4]; // zeros
                r.data[0] = 0x03;
                r.data[1] = 0x11;
                r.writeTo(compounder);

                for (int i = 0; i < count; i++) {
                    ((BiffRecord2) pivotTable.akItems.get(i)).writeTo(compounder);
                }

                BiffRecord2 end = new BiffRecord2(36);
                end.writeTo(compounder);
            }
        }
    }

    /**
     * The stored records are written as they are, with no begin or end record around them. Each
     * element must be a BiffRecord2 or the cast throws; writeAgItems, writeAhItems and
     * writeAiItems work the same way.
     */
    void writeAjItems(BinaryStream compounder) throws Exception {
        if (pivotTable.ajItems != null) {
            int count = pivotTable.ajItems.size();
            for (int i = 0; i < count; i++) {
                ((BiffRecord2) pivotTable.ajItems.get(i)).writeTo(compounder);
            }
        }
    }

    void writeAgItems(BinaryStream compounder) throws Exception {
        if (pivotTable.agItems != null) {
            int count = pivotTable.agItems.size();
            for (int i = 0; i < count; i++) {
                ((BiffRecord2) pivotTable.agItems.get(i)).writeTo(compounder);
            }
        }
    }

    void writeAhItems(BinaryStream compounder) throws Exception {
        if (pivotTable.ahItems != null) {
            int count = pivotTable.ahItems.size();
            for (int i = 0; i < count; i++) {
                ((BiffRecord2) pivotTable.ahItems.get(i)).writeTo(compounder);
            }
        }
    }

    void writeAiItems(BinaryStream compounder) throws Exception {
        if (pivotTable.aiItems != null) {
            int count = pivotTable.aiItems.size();
            for (int i = 0; i < count; i++) {
                ((BiffRecord2) pivotTable.aiItems.get(i)).writeTo(compounder);
            }
        }
    }

    // 
    // Adding Row field
    // 
    void writeRowFields(BinaryStream compounder) throws Exception {
        PivotFieldCollection fields = pivotTable.getRowFields();
        if (fields.getCount() == 0) {
            return;
        }

        // Row fields are written as one list record (309) closed by 310, not as one record per
        // field.
        PivotFieldListRecord r = new PivotFieldListRecord(309, fields);
        r.writeTo(compounder);

        BiffRecord2 end = new BiffRecord2(310);
        end.writeTo(compounder);
    }

    /**
     * Writes record 299 carrying the number of ranges, one range block per element, then 300. A
     * null or empty list writes nothing, and each element must be an int[] or the cast throws.
     */
    void writeRowRanges(BinaryStream compounder) throws Exception {
        ArrayList ranges = pivotTable.rowRanges;
        if (ranges == null) {
            return;
        }

        int count = ranges.size();
        if (count == 0) {
            return;
        }

        BiffRecord2 bdr = new BiffRecord2(299, count);
        bdr.writeTo(compounder);

        for (int i = 0; i < count; i++) {
            this.writeRange(compounder, (int[]) ranges.get(i));
        }

        BiffRecord2 end = new BiffRecord2(300);
        end.writeTo(compounder);
    }

    private void writeRange(BinaryStream compounder, int[] range) throws Exception {
        RangeRecord2 par = new RangeRecord2(range);
        par.writeTo(compounder);

        // The item-id block is skipped only for a four-element range whose first and third values
        // are equal. For example, {3,0,3,5} writes just the range record and 298, while {3,0,5,5},
        // or any range of another length, also writes IntWordBuffer and record 389.
        if (range.length != 4 || (range[2] - range[0] != 0))
        {
            IntWordBuffer itemIds = new IntWordBuffer(range);
            itemIds.writeTo(compounder);

            BiffRecord2 itemIdsEnd = new BiffRecord2(389);
            itemIdsEnd.writeTo(compounder);
        }

        BiffRecord2 end = new BiffRecord2(298);
        end.writeTo(compounder);
    }

    // 
    // Adding Column field
    // 
    void writeColumnFields(BinaryStream compounder) throws Exception {

        // Same layout as writeRowFields, using records 311 and 312.
        PivotFieldCollection fields = pivotTable.getColumnFields();
        if (fields.getCount() == 0) {
            return;
        }

        PivotFieldListRecord r = new PivotFieldListRecord(311, fields);
        r.writeTo(compounder);

        BiffRecord2 end = new BiffRecord2(312);
        end.writeTo(compounder);
    }

    void writeColumnRanges(BinaryStream compounder) throws Exception {
        ArrayList ranges = pivotTable.columnRanges;
        if (ranges == null) {
            return;
        }

        int count = ranges.size();
        if (count == 0) {
            return;
        }

        // Column ranges reuse writeRange, framed by 301 and 302 instead of 299 and 300.
        BiffRecord2 bdr = new BiffRecord2(301, count);
        bdr.writeTo(compounder);

        for (int i = 0; i < count; i++) {
            this.writeRange(compounder, (int[]) ranges.get(i));
        }

        BiffRecord2 end = new BiffRecord2(302);
        end.writeTo(compounder);
    }

    // 
    // Adding Data Fields
    // 
    void writeDataFields(BinaryStream compounder) throws Exception {
        PivotFieldCollection fields = pivotTable.getDataFields();
        int count = fields.getCount();
        if (count == 0) {
            return;
        }

        // Each data field gets its own DataFieldRecord followed by 294, and the whole block is
        // framed by 295 (carrying the count) and 296.
        BiffRecord2 bdr = new BiffRecord2(295, count);
        bdr.writeTo(compounder);

        for (int i = 0; i < count; i++) {
            PivotField f = fields.get(i);

            DataFieldRecord dr = new DataFieldRecord(f);
            dr.writeTo(compounder);

            BiffRecord2 fieldEnd = new BiffRecord2(294);
            fieldEnd.writeTo(compounder);
        }

        BiffRecord2 end = new BiffRecord2(296);
        end.writeTo(compounder);
    }

    // 
    //  Adding Page Fields
    // 
    void writePageFields(BinaryStream compounder) throws Exception {
        PivotFieldCollection fields = pivotTable.getPageFields();
        int count = fields.getCount();
        if (count == 0) {
            return;
        }

        // Page fields follow the data-field layout: 291 with the count, then a PivotFieldRecord
        // and 290 per field, then 292.
        BiffRecord2 bdr = new BiffRecord2(291, count);
        bdr.writeTo(compounder);

        for (int i = 0; i < count; i++) {
            PivotField f = fields.get(i);

            PivotFieldRecord pir = new PivotFieldRecord(f);
            pir.writeTo(compounder);

            BiffRecord2 fieldEnd = new BiffRecord2(290);
            fieldEnd.writeTo(compounder);
        }

        BiffRecord2 pfe = new BiffRecord2(292);
        pfe.writeTo(compounder);
    }

    // 
    // Adding Formats
    // 
    void writeFormats(BinaryStream compounder) throws Exception {
        PivotTableFormatCollection formats = pivotTable.formats;
        if (formats == null || 0 == formats.getCount()) {
            return;
        }

        Object offsets = null;

        // The count in record 305 is the total number of formats, including formats skipped below
        // because their area is null.
        BiffRecord2 fwf = new BiffRecord2(305, formats.getCount());
        fwf.writeTo(compounder);

        Object supplied = null;
        Object index = null;

        for (int i = 0; i < formats.getCount(); i++) {
            PivotTableFormat format = formats.get(i);
            if (format.area == null) {
                continue;
            }

            PivotTableFormatRecord ptfr = new PivotTableFormatRecord(format);
            ptfr.writeTo(compounder);

            this.writePivotArea(format.area, compounder);

            BiffRecord2 formatEnd = new BiffRecord2(304);
            formatEnd.writeTo(compounder);
        }

        BiffRecord2 end = new BiffRecord2(306);
        end.writeTo(compounder);
    }

    // 
    // Adding Conditional Formats
    // 
    void writeFormatConditions(BinaryStream compounder) throws Exception {
        PivotFormatConditionCollection pivotFormats = pivotTable.getPivotFormatConditions();
        if (null == pivotFormats || 0 == pivotFormats.getCount()) {
            return;
        }

        // ConditionCounter.count is the same figure that writeConditionAreas writes as its own
        // count. This block writes the remainder, and nothing at all when that remainder is below
        // 1.
        int countNonExcel12 = ConditionCounter.count(pivotFormats);

        int count = pivotFormats.getCount() - countNonExcel12;
        if (count < 1) {
            return;
        }

        Object offsets = null;

        // <condition count>
        BiffRecord2 formatConditionRecord = new BiffRecord2(560, count); // 0x0230
        formatConditionRecord.writeTo(compounder);

        Object supplied = null;
        Object offset = null;

        // Cycle for all conditions
        for (int i = 0; i < pivotFormats.getCount(); i++) {
            // <condition>
            PivotFormatCondition condition = pivotFormats.get(i);

            FormatConditionCollection conditions = condition.getFormatConditions();
            // Conditions with no rule collection, or for which hasRules(false) is true, are
            // skipped here. writeConditionAreas applies its own test, hasRules(true).
            if (conditions == null || conditions.hasRules(false)) {
                continue;
            }

            PivotFormatConditionRecord cr = new PivotFormatConditionRecord(condition);
            cr.writeTo(compounder);

            // A condition with no areas stops after its header record, so neither 642 nor 559 is
            // written for it.
            if (condition.areas == null || 0 == condition.areas.size()) {
                continue;
            }

            // <areas count>.
            BiffRecord2 c = new BiffRecord2(641, condition.areas.size()); // 0x0281
            c.writeTo(compounder);

            // scope's list
            for (int j = 0; j < condition.areas.size(); j++) {
                // <scope>
                if ((PivotArea) condition.areas.get(j) != null) {
                    this.writePivotArea((PivotArea) condition.areas.get(j), compounder);
                }
            }

            BiffRecord2 cby = new BiffRecord2(642); // 0x0282
            cby.writeTo(compounder);

            // </condition>
            BiffRecord2 end2 = new BiffRecord2(559); // 0x022f
            end2.writeTo(compounder);
        }

        // </ conditions>
        BiffRecord2 end3 = new BiffRecord2(561); // 0x0231
        end3.writeTo(compounder);
    }

    /**
     * Writes a single PivotTableStyleRecord built from the table.
     */
    void writeCacheSource(BinaryStream compounder) throws Exception {
        PivotTableStyleRecord record = new PivotTableStyleRecord(pivotTable);
        record.writeTo(compounder);
    }

    void writeFilters(BinaryStream compounder) throws Exception {
        // No filters
        if (pivotTable.getPivotFilters() == null || pivotTable.getPivotFilters().getCount() == 0) {
            return;
        }

        // The block is framed by 599 (carrying the filter count) and 600. Each filter contributes
        // a FilterRecord, its auto-filter records when it has one, and then 602.
        BiffRecord2 begin = new BiffRecord2(599, pivotTable.getPivotFilters().getCount());
        begin.writeTo(compounder);

        for (int i = 0; i < pivotTable.getPivotFilters().getCount(); i++) {
            PivotFilter filter = pivotTable.getPivotFilters().get(i);

            FilterRecord fr = new FilterRecord(filter);
            fr.writeTo(compounder);

            if (filter.getAutoFilter() != null) {
                // Delegates the filter's auto-filter output to
                // WorksheetBinaryWriter.writeAutoFilter.
                WorksheetBinaryWriter.writeAutoFilter(filter.getAutoFilter(), compounder);
            }

            BiffRecord2 end = new BiffRecord2(602);
            end.writeTo(compounder);
        }

        BiffRecord2 end3 = new BiffRecord2(600);
        end3.writeTo(compounder);
    }

    // 
    //  Write additional
    // 
    void writeExtras(BinaryStream compounder) throws Exception {
        // Whenever writeTo gets this far, the extras block is written even with no conditions:
        // BeginMarker, the flags record, any condition areas, then 1063 and finally 36.
        BeginMarker rt = new BeginMarker();
        rt.writeTo(compounder);

        PivotTableFlagsRecord flagsRecord = new PivotTableFlagsRecord(pivotTable);
        flagsRecord.writeTo(compounder);

        this.writeConditionAreas(compounder);

        BiffRecord2 extrasEnd = new BiffRecord2(1063);
        extrasEnd.writeTo(compounder);

        BiffRecord2 end = new BiffRecord2(36);
        end.writeTo(compounder);
    }

    void writeConditionAreas(BinaryStream compounder) throws Exception {
        PivotFormatConditionCollection pivotFormats = pivotTable.getPivotFormatConditions();
        if (null == pivotFormats || 0 == pivotFormats.getCount()) {
            return;
        }

        // Uses the record ids 1160, 1148 and 1150 where writeFormatConditions uses 642, 559 and
        // 561. It returns without writing when the counted figure is below 1.
        int count = ConditionCounter.count(pivotFormats);

        if (count < 1) {
            return;
        }

        ConditionCountRecord cr = new ConditionCountRecord(count);
        cr.writeTo(compounder);

        // Cycle for all conditions
        for (int i = 0; i < pivotFormats.getCount(); i++) {
            // <condition>
            PivotFormatCondition condition = pivotFormats.get(i);
            FormatConditionCollection conditions = condition.getFormatConditions();
            // Only conditions whose rule collection exists and reports hasRules(true) are written
            // here.
            if (conditions == null || !conditions.hasRules(true)) {
                continue;
            }

            PivotConditionHeader header = new PivotConditionHeader(condition);
            header.writeTo(compounder);

            // As in writeFormatConditions, a condition with no areas ends after its header,
            // without 1160 or 1148.
            if (condition.areas == null || 0 == condition.areas.size()) {
                continue;
            }

            // <areas count>.
            ConditionAreaCountRecord car = new ConditionAreaCountRecord(condition.areas.size());
            car.writeTo(compounder);

            // scope's list
            for (int j = 0; j < condition.areas.size(); j++) {
                // <scope>
                if ((PivotArea) condition.areas.get(j) != null) {
                    this.writeConditionArea((PivotArea) condition.areas.get(j), compounder);
                }
            }

            BiffRecord2 cby2 = new BiffRecord2(1160);
            cby2.writeTo(compounder);

            // </condition>
            BiffRecord2 fe = new BiffRecord2(1148);
            fe.writeTo(compounder);
        }

        BiffRecord2 end3 = new BiffRecord2(1150);
        end3.writeTo(compounder);
    }

    /**
     * Has the same shape as writePivotArea but uses a different record set. It writes AreaRecord,
     * then, when filters exist, an IntValueRecord with the filter count and each filter with its
     * values (each value followed by 1168) and 1166, then 1164. It always writes 1162 to close the
     * area.
     */
    void writeConditionArea(PivotArea area, BinaryStream compounder) throws Exception {
        AreaRecord ar = new AreaRecord(area);
        ar.writeTo(compounder);

        if (area.filters != null && area.filters.getCount() > 0) {
            // <areaFilterCount>
            IntValueRecord ear = new IntValueRecord(area.filters.getCount());
            ear.writeTo(compounder);

            for (int i = 0; i < area.filters.getCount(); i++) {
                PivotAreaFilter f = area.filters.get(i);
                PivotFilterRecord filter = new PivotFilterRecord(f);
                filter.writeTo(compounder);

                ArrayList values = f.values;

                for (int j = 0; j < values.size(); j++) {
                    // Each value is unboxed from Integer, so the elements of the list must be
                    // non-null Integers.
                    IntRecord valueRecord = new IntRecord((Integer) values.get(j));
                    valueRecord.writeTo(compounder);

                    BiffRecord2 valueEnd = new BiffRecord2(1168);
                    valueEnd.writeTo(compounder);

                }

                BiffRecord2 filterEnd = new BiffRecord2(1166);
                filterEnd.writeTo(compounder);
            }

            BiffRecord2 filtersEnd = new BiffRecord2(1164);
            filtersEnd.writeTo(compounder);
        }

        BiffRecord2 areaEnd = new BiffRecord2(1162);
        areaEnd.writeTo(compounder);
    }

    /**
     * Shared by formats, conditional formats and field areas. An area always produces
     * PivotAreaRecord2 and the closing 248. The filter block (PivotAreaRecord,
     * AreaFilterBeginRecord for each filter, each value closed by 383, 252 after each filter, then
     * 250) appears only when the area has at least one filter.
     */
    void writePivotArea(PivotArea area, BinaryStream compounder) throws Exception {
        PivotAreaRecord2 areaRecord = new PivotAreaRecord2(area);
        areaRecord.writeTo(compounder);

        if (area.filters != null && area.filters.getCount() > 0) {
            PivotAreaRecord ear = new PivotAreaRecord(area);
            ear.writeTo(compounder);

            for (int i = 0; i < area.filters.getCount(); i++) {
                PivotAreaFilter f = area.filters.get(i);
                AreaFilterBeginRecord filter = new AreaFilterBeginRecord(f);
                filter.writeTo(compounder);

                ArrayList values = f.values;
                for (int j = 0; j < values.size(); j++) {
                    IntValueRecord2 valueRecord = new IntValueRecord2((Integer) values.get(j));
                    valueRecord.writeTo(compounder);

                    BiffRecord2 valueEnd = new BiffRecord2(383);
                    valueEnd.writeTo(compounder);
                }

                BiffRecord2 filterEnd = new BiffRecord2(252);
                filterEnd.writeTo(compounder);
            }

            BiffRecord2 filtersEnd = new BiffRecord2(250);
            filtersEnd.writeTo(compounder);
        }

        BiffRecord2 areaEnd = new BiffRecord2(248);
        areaEnd.writeTo(compounder);
    }

    void writeBaseFields(BinaryStream compounder) throws Exception {
        // This block is written even when there are no base fields, giving just 287 with count 0
        // followed by 288. For each field the order is the field record, its items, its area, its
        // repeat labels, then 286.
        BiffRecord2 fields = new BiffRecord2(287, pivotTable.getBaseFields().getCount());
        fields.writeTo(compounder);

        for (PivotField f : (ArrayList<PivotField>) pivotTable.getBaseFields().fields) {
            FieldRecord r = new FieldRecord(f);
            r.writeTo(compounder);

            writeFieldItems(f, compounder);

            writeFieldArea(f, compounder);

            writeRepeatLabels(f, compounder);

            BiffRecord2 eft = new BiffRecord2(286);
            eft.writeTo(compounder);
        }

        BiffRecord2 end = new BiffRecord2(288);
        end.writeTo(compounder);
    }

    void writeRepeatLabels(PivotField field, BinaryStream compounder) throws Exception {
        // Only fields with repeat item labels set get this block, which is framed by BeginMarker
        // and 36 as in writeExtras.
        if (!field.isRepeatItemLabels()) {
            return;
        }

        BeginMarker rt = new BeginMarker();
        rt.writeTo(compounder);

        RepeatLabelsRecord labelsRecord = new RepeatLabelsRecord(field);
        labelsRecord.writeTo(compounder);

        BiffRecord2 end = new BiffRecord2(36);
        end.writeTo(compounder);
    }

    void writeFieldArea(PivotField field, BinaryStream compounder) throws Exception {
        if (field.area == null) {
            return;
        }

        PivotArea area = field.area;

        // The area is wrapped between 459 and 460, around the output of the shared writePivotArea.
        BiffRecord2 eft = new BiffRecord2(459);
        eft.writeTo(compounder);

        if (null != area) {
            this.writePivotArea(area, compounder);
        }

        BiffRecord2 f = new BiffRecord2(460);
        f.writeTo(compounder);
    }

    void writeFieldItems(PivotField field, BinaryStream compounder) throws Exception {
        if (field.items == null || field.items.getCount() == 0) {
            return;
        }

        // countFieldItems makes the same three-way subtotal choice as the code below, so the count
        // in record 283 includes the subtotal item records written after the item loop.
        int count = countFieldItems(field);
        BiffRecord2 bdr = new BiffRecord2(283, count);
        bdr.writeTo(compounder);

        // The default subtotal item is written separately below
        int num = (field.isAutoSubtotals()) ? count - 1 : count;
        // With auto subtotals, one slot of count belongs to the default subtotal, so num equals
        // the item count. For example, 4 items give count 5 and num 4, and min keeps the loop
        // inside the items list.
        int countItems = Math.min(num, field.items.getCount());

        for (int i = 0; i < countItems; i++) {
            PivotItem item = field.items.get(i);
            // Items whose index is -1 produce no record.
            if (item.getIndex() != -1) {
                ItemRecord ir = new ItemRecord(item);
                ir.writeTo(compounder);

                BiffRecord2 end = new BiffRecord2(281);
                end.writeTo(compounder);
            }
        }

        // Exactly one branch applies: auto subtotals write one default item, a true
        // getSubtotals(0) writes no subtotal items, and otherwise one item is written per set mask
        // bit.
        if (field.isAutoSubtotals()) {
            // Default subtotal item
            ItemRecord d = new ItemRecord(field.isAutoSubtotals());
            d.writeTo(compounder);

            BiffRecord2 end2 = new BiffRecord2(281);
            end2.writeTo(compounder);
        } else if (field.getSubtotals(0)) {
            // none
        } else {
            // One item per subtotal bit 1..13 of the mask
            for (int id = 1, m = 2, f = field.subtotals.mask & 0xFFFF; id < 14; id++, m <<= 1) {
                // m takes the values 2, 4, … 8192 as id runs from 1 to 13, so bit 0 and bits above
                // 13 of the mask never produce items. For example, mask 0x000A has bits 1 and 3
                // set and writes two items, for m = 2 and m = 8.
                if ((f & m) != 0) {
                    ItemRecord itemRecord = new ItemRecord(AutoSubtotalType.from(m));
                    itemRecord.writeTo(compounder);

                    BiffRecord2 end = new BiffRecord2(281);
                    end.writeTo(compounder);
                }
            }
        }

        BiffRecord2 end3 = new BiffRecord2(284);
        end3.writeTo(compounder);
    }

    private int countFieldItems(PivotField field) {
        int count = field.items.getCount();

        // Must stay in step with writeFieldItems, using the same branches and the same bit range.
        // For example, 4 items with no auto subtotals and mask 0x000A give 6.
        if (field.isAutoSubtotals()) {
            count++; // Default subtotal item
        } else if (field.getSubtotals(0)) {
            // none
        } else {
            for (int id = 1, m = 2, f = field.subtotals.mask & 0xFFFF; id < 14; id++, m <<= 1) {
                if ((f & m) != 0) {
                    count++;
                }
            }
        }
        return count;
    }
}
