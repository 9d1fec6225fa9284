/*
 * Decodes one pivot table from a binary record stream and attaches it to the worksheet named by
 * the supplied context. read() loops over records, each a compact-int type followed by a sized
 * payload, and hands each known type to a private reader; unknown types are skipped by reading a
 * varint length and skipping that many bytes. Several readers open nested loops that consume child
 * records until their own end type, so they must run in stream order. Base fields from readField
 * must come before the row, column, page, data and item records that index into them. Filter
 * references to fields not yet read are deferred and resolved when record 288 arrives.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.runtime.system.ByteConverter;
import com.belvovio.signature.internal.shapes4.runtime.system.collections.ListUtil;
import java.util.ArrayList;

/**
 * Holds per-read state: stream, pivotTable, worksheet and worksheets are set by read(), while
 * recordType and recordData are overwritten by every reader, so a reader must finish with the
 * current payload before it calls another reader.
 */
class PivotTableReader {
    private DocumentModel context;
    private Workbook workbook;
    private WorkbookReadContext cache;
    private WorksheetCollection worksheets;
    private BinaryReader2 stream;
    private PivotTable pivotTable;
    /**
     * Type code of the most recently read record; each nested loop writes it again before
     * dispatching.
     */
    private int recordType;
    /**
     * Payload of the most recent sized record; each read replaces it, so readers that call other
     * readers lose their own payload afterwards.
     */
    private byte[] recordData;
    /**
     * Length of the last skipped record, read as a varint just before the skip.
     */
    private int skipCount;
    private ArrayList items;
    private CommentsContext sheetContext;
    private Worksheet worksheet;

    /**
     * Caches the workbook and its read context from the document model; the stream, worksheet and
     * pivot table are only bound later, in read().
     */
    PivotTableReader(DocumentModel documentModel) {
        this.context = documentModel;
        this.workbook = documentModel.workbook;
        this.cache = documentModel.readContext;
        this.items = new ArrayList();
    }

    /**
     * Reads records until the end type 315 and fills a new PivotTable, with no other normal exit
     * from the loop. When workbook.g.b() is true it returns at once, before binding the stream or
     * worksheet, and consumes nothing.
     */
    void read(CommentsContext commentsContext, BinaryReader2 binaryReader) throws Exception {
        if (this.workbook.g.b()) {
            return;
        }
        this.stream = binaryReader;
        this.sheetContext = commentsContext;
        this.worksheet = commentsContext.worksheet;
        this.worksheets = commentsContext.worksheet.d;
        // The table is built with the worksheet's pivot table collection and added to it before
        // any record is decoded, so it is registered even if decoding stops part way.
        this.pivotTable = new PivotTable(this.worksheet.getPivotTables());
        // Starts false; only readRowItems sets it back to true, so after reading it shows whether
        // a row items block was present.
        this.pivotTable.t = false;
        this.worksheet.getPivotTables().a(this.pivotTable);
        while (true) {
            int type = this.stream.readCompactInt();
            this.recordType = type;
            switch (type) {
                // These three types are not decoded; each payload is kept raw as a BiffRecord2 in
                // aj, and the list is created lazily on the first one so it stays null when none
                // occur.
                case 37:
                case 38:
                case 3072: {
                    if (this.pivotTable.aj == null) {
                        this.pivotTable.aj = new ArrayList();
                    }
                    this.recordData = this.stream.readSizedBytes();
                    BiffRecord2 record = new BiffRecord2(this.recordType);
                    record.data = this.recordData;
                    ListUtil.add(this.pivotTable.aj, record);
                    break;
                }
                case 280:
                    readViewInfo();
                    break;
                case 285:
                    readField();
                    break;
                // Deferred filter references are resolved before this record's payload is skipped;
                // by this point every base field read so far can be looked up.
                case 288:
                    refreshFieldFilters();
                    this.skipCount = this.stream.readVarInt();
                    this.stream.skip(this.skipCount);
                    break;
                case 289:
                    readPageField();
                    break;
                case 293:
                    readDataField();
                    break;
                case 299:
                    readRowItems();
                    break;
                case 301:
                    readColumnItems();
                    break;
                case 303:
                    readFormat();
                    break;
                case 309:
                    readRowFields();
                    break;
                case 311:
                    readColumnFields();
                    break;
                case 314:
                    readLocationInfo();
                    break;
                // End of the pivot table: the single byte after the end type is consumed and the
                // method returns, leaving the stream at the next record.
                case 315:
                    this.stream.skip(1);
                    return;
                // These eight types are kept undecoded in ag, in stream order, with the list
                // created on first use.
                case 316:
                case 317:
                case 318:
                case 319:
                case 328:
                case 329:
                case 330:
                case 331: {
                    if (this.pivotTable.ag == null) {
                        this.pivotTable.ag = new ArrayList();
                    }
                    this.recordData = this.stream.readSizedBytes();
                    BiffRecord2 record = new BiffRecord2(this.recordType);
                    record.data = this.recordData;
                    ListUtil.add(this.pivotTable.ag, record);
                    break;
                }
                // Types 320 and 321 are kept undecoded in ah, in stream order.
                case 320:
                case 321: {
                    if (this.pivotTable.ah == null) {
                        this.pivotTable.ah = new ArrayList();
                    }
                    this.recordData = this.stream.readSizedBytes();
                    BiffRecord2 record = new BiffRecord2(this.recordType);
                    record.data = this.recordData;
                    ListUtil.add(this.pivotTable.ah, record);
                    break;
                }
                // Types 322 and 323 are kept undecoded in ai, in stream order.
                case 322:
                case 323: {
                    if (this.pivotTable.ai == null) {
                        this.pivotTable.ai = new ArrayList();
                    }
                    this.recordData = this.stream.readSizedBytes();
                    BiffRecord2 record = new BiffRecord2(this.recordType);
                    record.data = this.recordData;
                    ListUtil.add(this.pivotTable.ai, record);
                    break;
                }
                case 513:
                    readStyleInfo();
                    break;
                case 558:
                    readFormatConditionLegacy(this.pivotTable.getPivotFormatConditions());
                    break;
                case 601:
                    readFilter();
                    break;
                case 1062:
                    readAltText();
                    break;
                case 1147:
                    readFormatCondition(this.pivotTable.getPivotFormatConditions());
                    break;
                // Types 2072, 2073 and 2134 are kept undecoded in am, in stream order.
                case 2072:
                case 2073:
                case 2134: {
                    if (this.pivotTable.am == null) {
                        this.pivotTable.am = new ArrayList();
                    }
                    this.recordData = this.stream.readSizedBytes();
                    BiffRecord2 record = new BiffRecord2(this.recordType);
                    record.data = this.recordData;
                    ListUtil.add(this.pivotTable.am, record);
                    break;
                }
                // Types 5000 and 5001 are kept undecoded in ak, in stream order.
                case 5000:
                case 5001: {
                    if (this.pivotTable.ak == null) {
                        this.pivotTable.ak = new ArrayList();
                    }
                    this.recordData = this.stream.readSizedBytes();
                    BiffRecord2 record = new BiffRecord2(this.recordType);
                    record.data = this.recordData;
                    ListUtil.add(this.pivotTable.ak, record);
                    break;
                }
                // Unknown types are skipped by their varint length, so new record types do not
                // break the loop.
                default:
                    this.skipCount = this.stream.readVarInt();
                    this.stream.skip(this.skipCount);
                    break;
            }
        }
    }

    /**
     * Decodes the view record: three 32-bit flag words at offsets 0, 4 and 8, scalar bytes at 13
     * and 14, a 16-bit value at 20, a 32-bit value at 28, then flagged strings from offset 32.
     * Always returns true.
     */
    private boolean readViewInfo() throws Exception {
        this.recordData = this.stream.readSizedBytes();
        this.pivotTable.a = this.recordData[0];
        int dataOnRows = ByteConverter.toInt32(this.recordData, 0);
        int displayOptions = ByteConverter.toInt32(this.recordData, 4);
        int layoutOptions = ByteConverter.toInt32(this.recordData, 8);
        // Each flag is read by masking a nibble and shifting it down; for example dataOnRows 0x300
        // gives nibble 3, so bits 1 and 2 are set and bit 4 is clear, which enables immediate
        // items, P and the field list.
        this.pivotTable.setDisplayImmediateItems(((dataOnRows & 3840) >> 8 & 1) != 0);
        this.pivotTable.P = ((dataOnRows & 3840) >> 8 & 2) != 0;
        // The sense is inverted: the field list is enabled when the bit is clear.
        this.pivotTable.setEnableFieldList(((dataOnRows & 3840) >> 8 & 4) == 0);
        this.pivotTable.setShowDrill(((dataOnRows & 0xf00000) >> 20 & 1) == 0);
        this.pivotTable.setPrintDrill(((dataOnRows & 0xf00000) >> 20 & 2) != 0);
        this.pivotTable.I = ((dataOnRows & 0xf00000) >> 20 & 4) != 0;
        this.pivotTable.setShowDataTips(((dataOnRows & 0xf00000) >> 20 & 8) == 0);
        // Bits 24 to 30 form a 7-bit value from 0 to 127; bit 31 is masked off here.
        this.pivotTable.D = (dataOnRows & 0x7f000000) >> 24;
        // The long mask widens the int with sign extension, so a set bit 31 (a negative
        // dataOnRows) still yields 1 after the shift and hides the row header caption.
        this.pivotTable.setShowRowHeaderCaption(((dataOnRows & 0x80000000L) >> 31 & 1L) == 0L);
        this.pivotTable.setShowEmptyRow((displayOptions & 15 & 4) != 0);
        this.pivotTable.setShowEmptyCol((displayOptions & 15 & 8) != 0);
        this.pivotTable.setEnableWizard(((displayOptions & 240) >> 4 & 1) != 0);
        this.pivotTable.setEnableDrilldown(((displayOptions & 240) >> 4 & 2) != 0);
        this.pivotTable.setEnableFieldDialog(((displayOptions & 240) >> 4 & 4) != 0);
        this.pivotTable.setPreserveFormatting(((displayOptions & 240) >> 4 & 8) != 0);
        this.pivotTable.setAutoFormat(((displayOptions & 3840) >> 8 & 1) != 0);
        this.pivotTable.setDisplayErrorString(((displayOptions & 3840) >> 8 & 2) != 0);
        this.pivotTable.setDisplayNullString(((displayOptions & 3840) >> 8 & 4) != 0);
        // Page field order becomes 1 when bit 11 of displayOptions is set, otherwise 0.
        this.pivotTable.setPageFieldOrder(((displayOptions & 3840) >> 8 & 8) != 0 ? 1 : 0);
        this.pivotTable.setSubtotalHiddenPageItems(((displayOptions & 61440) >> 12 & 1) != 0);
        this.pivotTable.setColumnGrand(((displayOptions & 61440) >> 12 & 2) != 0);
        this.pivotTable.setRowGrand(((displayOptions & 61440) >> 12 & 4) != 0);
        this.pivotTable.c(((displayOptions & 61440) >> 12 & 8) != 0);
        this.pivotTable.setItemPrintTitles(((displayOptions & 0xf0000) >> 16 & 2) != 0);
        this.pivotTable.setMergeLabels(((displayOptions & 0xf0000) >> 16 & 4) != 0);
        // The next flags only say which optional strings follow at offset 32; some mark strings
        // that are read and dropped, so that the later strings stay aligned.
        boolean hasSecondName = ((displayOptions & 0xf0000) >> 16 & 8) != 0;
        boolean skipFirstString = ((displayOptions & 0xf00000) >> 20 & 1) != 0;
        boolean skipSecondString = ((displayOptions & 0xf00000) >> 20 & 2) != 0;
        boolean hasStyleName = ((displayOptions & 0xf00000) >> 20 & 4) != 0;
        this.pivotTable.aC = hasStyleName;
        boolean skipThirdString = ((displayOptions & 0xf00000) >> 20 & 8) != 0;
        // Bit 30 of displayOptions, taken from the top nibble, marks a trailing tag string.
        boolean hasTag = ((displayOptions & 0xf0000000L) >> 28 & 4L) != 0L;
        this.pivotTable.v = (layoutOptions & 15 & 1) != 0;
        this.pivotTable.x = (layoutOptions & 15 & 2) != 0;
        this.pivotTable.y = (layoutOptions & 15 & 4) != 0;
        this.pivotTable.w = (layoutOptions & 15 & 8) != 0;
        this.pivotTable.u = ((layoutOptions & 240) >> 4 & 1) == 0;
        // Both string flags are inverted: the error and null strings are present when their bits
        // are clear.
        boolean hasErrorString = ((layoutOptions & 240) >> 4 & 4) == 0;
        boolean hasNullString = ((layoutOptions & 240) >> 4 & 8) == 0;
        boolean hasRowHeaderCaption = ((layoutOptions & 3840) >> 8 & 4) != 0;
        boolean hasColumnHeaderCaption = ((layoutOptions & 3840) >> 8 & 8) != 0;
        this.pivotTable.setMultipleFieldFilters(((layoutOptions & 3840) >> 8 & 2) == 0);
        this.pivotTable.setFieldListSortAscending(((layoutOptions & 0x1000) >> 12 & 1) != 0);
        // After the shift the value is either 0 or 4, so custom list sorting is on exactly when
        // bit 14 is clear.
        this.pivotTable.setCustomListSort((layoutOptions & 0x4000) >> 12 == 0);
        // Byte 13 is passed as a signed byte, so values above 127 arrive negative.
        this.pivotTable.setPageFieldWrapCount(this.recordData[13]);
        this.pivotTable.z = true;
        this.pivotTable.B = true;
        // C and A both receive the same unsigned byte 14, for example 0xFF gives 255 for each.
        this.pivotTable.C = this.recordData[14] & 255;
        this.pivotTable.A = this.recordData[14] & 255;
        this.pivotTable.setAutoFormatType(PivotTypeConverter.toAutoFormatType(ByteConverter.toInt16(this.recordData, 20)));
        this.pivotTable.ap = ByteConverter.toInt32(this.recordData, 28);
        // The optional strings follow from offset 32 in this fixed order
        int[] offset = {32};
        // The first string is read unconditionally; every later one depends on its flag.
        this.pivotTable.c.g = SpreadsheetBinaryHelper.readString(this.recordData, offset);
        if (hasSecondName) {
            this.pivotTable.c.h = SpreadsheetBinaryHelper.readString(this.recordData, offset);
        }
        // Strings are read in a fixed order, and one that is present but skipped would shift every
        // following string, so each flagged string must be consumed even when it is discarded.
        if (skipFirstString) {
            SpreadsheetBinaryHelper.readString(this.recordData, offset);
        }
        if (hasErrorString) {
            this.pivotTable.setErrorString(SpreadsheetBinaryHelper.readString(this.recordData, offset));
        }
        if (hasNullString) {
            this.pivotTable.setNullString(SpreadsheetBinaryHelper.readString(this.recordData, offset));
        }
        if (skipSecondString) {
            SpreadsheetBinaryHelper.readString(this.recordData, offset);
        }
        if (hasStyleName) {
            // A style name here can be replaced later by readStyleInfo, which also sets the style
            // name; the later record wins.
            this.pivotTable.setPivotTableStyleName(SpreadsheetBinaryHelper.readString(this.recordData, offset));
        }
        if (skipThirdString) {
            SpreadsheetBinaryHelper.readString(this.recordData, offset);
        }
        if (hasTag) {
            this.pivotTable.setTag(SpreadsheetBinaryHelper.readString(this.recordData, offset));
        }
        if (hasColumnHeaderCaption) {
            this.pivotTable.setColumnHeaderCaption(SpreadsheetBinaryHelper.readString(this.recordData, offset));
        }
        if (hasRowHeaderCaption) {
            this.pivotTable.setRowHeaderCaption(SpreadsheetBinaryHelper.readString(this.recordData, offset));
        }
        return true;
    }

    /**
     * Copies nine consecutive 32-bit values at offsets 0 to 32 into j through r, so the payload
     * must hold at least 36 bytes.
     */
    private void readLocationInfo() throws Exception {
        this.recordData = this.stream.readSizedBytes();
        this.pivotTable.j = ByteConverter.toInt32(this.recordData, 0);
        this.pivotTable.k = ByteConverter.toInt32(this.recordData, 4);
        this.pivotTable.l = ByteConverter.toInt32(this.recordData, 8);
        this.pivotTable.m = ByteConverter.toInt32(this.recordData, 12);
        this.pivotTable.n = ByteConverter.toInt32(this.recordData, 16);
        this.pivotTable.o = ByteConverter.toInt32(this.recordData, 20);
        this.pivotTable.p = ByteConverter.toInt32(this.recordData, 24);
        this.pivotTable.q = ByteConverter.toInt32(this.recordData, 28);
        this.pivotTable.r = ByteConverter.toInt32(this.recordData, 32);
    }

    /**
     * Runs only when readAreaLegacy has flagged a filter that names a field not read yet. The flag
     * is cleared first, so each deferral is handled once, and every base field's area filters are
     * then visited.
     */
    private void refreshFieldFilters() {
        if (!this.pivotTable.ar) {
            return;
        }
        this.pivotTable.ar = false;
        PivotFieldCollection baseFields = this.pivotTable.getBaseFields();
        int count = baseFields.getCount();
        for (int i = 0; i < count; i++) {
            resolveFieldFilters(baseFields.get(i));
        }
    }

    /**
     * Only filters still marked pending are resolved, and each mark is cleared after it is
     * resolved, so a second pass does nothing. Fields with no area (f null) are ignored.
     */
    private void resolveFieldFilters(PivotField pivotField) {
        if (pivotField.f == null) {
            return;
        }
        PivotAreaFilterCollection pivotAreaFilterCollection = pivotField.f.f;
        int count = pivotAreaFilterCollection.getCount();
        for (int i = 0; i < count; i++) {
            PivotAreaFilter pivotAreaFilter = pivotAreaFilterCollection.get(i);
            if (pivotAreaFilter.f) {
                resolveFilterField(pivotAreaFilter);
                pivotAreaFilter.f = false;
            }
        }
    }

    /**
     * Decodes one base field and its child records up to end type 286. The field is appended to
     * the base fields before its payload is read, and its position u is the field count before
     * that append.
     */
    private void readField() throws Exception {
        PivotField pivotField = new PivotField(this.pivotTable.getBaseFields());
        pivotField.m = this.pivotTable;
        pivotField.u = this.pivotTable.getBaseFields().getCount();
        // An ItemSet is attached only when pivotTable.e and its list exist and hold an entry at
        // this field's position.
        if (!(this.pivotTable.e == null || this.pivotTable.e.n == null || pivotField.u >= this.pivotTable.e.n.size())) {
            pivotField.i = (ItemSet) this.pivotTable.e.n.get(this.pivotTable.getBaseFields().getCount());
        }
        // Defaults set here apply only where the payload does not set them; compact, outline,
        // subtotal-at-top and show-all are all overwritten below from the flag words.
        pivotField.setShowInOutlineForm(true);
        pivotField.setShowCompact(true);
        pivotField.setShowSubtotalAtTop(true);
        pivotField.setShowAllItems(true);
        this.pivotTable.getBaseFields().a(pivotField);
        this.recordData = this.stream.readSizedBytes();
        // The lowest set bit of the low nibble of byte 0 picks the axis code n: byte 0x06 has bit
        // 1 clear and bit 2 set, so n becomes 2. resolveFilterField maps 1 to rows, 2 to columns
        // and 4 to page fields.
        int i = this.recordData[0] & 255 & 15;
        pivotField.a((this.recordData[0] & 255 & 8) != 0);
        if ((i & 1) != 0) {
            pivotField.n = 1;
        } else if ((i & 2) != 0) {
            pivotField.n = 2;
        } else if ((i & 4) != 0) {
            pivotField.n = 4;
        } else if ((i & 8) != 0) {
            pivotField.n = 8;
        }
        // The 32-bit number format index is narrowed to a short before the format is looked up
        // through worksheets.j.
        pivotField.d.d = (short) ByteConverter.toInt32(this.recordData, 4);
        pivotField.d.e = this.worksheets.j(pivotField.d.d);
        // Subtotal 0 is switched on when bit 0 of the 16-bit word at offset 1 is clear, unless g()
        // is true and the axis code is 8.
        if ((ByteConverter.toInt16(this.recordData, 1) & 1) == 0 && !(pivotField.g() && pivotField.n == 8)) {
            pivotField.setSubtotals(0, true);
        }
        // Byte 3 holds the compact flag (16), the q flag (128) and the presence bits for the
        // display name (32) and alternate name (64).
        int flags = this.recordData[3] & 255;
        pivotField.setShowCompact((flags & 16) != 0);
        pivotField.q = (flags & 128) != 0;
        int dragFlags = ByteConverter.toInt16(this.recordData, 8);
        pivotField.setDragToRow((dragFlags & 1) != 0);
        pivotField.setDragToColumn((dragFlags & 2) != 0);
        pivotField.setDragToPage((dragFlags & 4) != 0);
        pivotField.setDragToHide((dragFlags & 8) != 0);
        pivotField.setDragToData((dragFlags & 16) != 0);
        pivotField.setShowAllItems((dragFlags & 32) != 0);
        pivotField.setShowInOutlineForm((dragFlags & 64) != 0);
        pivotField.setInsertBlankRow((dragFlags & 128) != 0);
        pivotField.setShowSubtotalAtTop((dragFlags & 256) != 0);
        pivotField.setInsertPageBreaksBetweenItems((dragFlags & 2048) != 0);
        pivotField.setAutoSort((dragFlags & 4096) != 0);
        pivotField.setAscendSort((dragFlags & 8192) != 0);
        pivotField.setAutoShow((dragFlags & 16384) != 0);
        pivotField.setAscendShow((dragFlags & 32768) != 0);
        int filterFlags = ByteConverter.toInt16(this.recordData, 10);
        // Inverted sense: new items are included in the filter when bit 2 is clear.
        pivotField.setIncludeNewItemsInFilter((filterFlags & 4) == 0);
        pivotField.setMultipleItemSelectionAllowed((filterFlags & 8) != 0);
        pivotField.x = (filterFlags & 16) != 0;
        boolean hasDisplayName = (flags & 32) != 0;
        boolean hasAlternateName = (flags & 64) != 0;
        // The optional names start at offset 20, display name first, and use the same advancing
        // cursor.
        int[] offset = {20};
        if (hasDisplayName) {
            pivotField.setDisplayName(SpreadsheetBinaryHelper.readString(this.recordData, offset));
        }
        if (hasAlternateName) {
            pivotField.w = SpreadsheetBinaryHelper.readString(this.recordData, offset);
        }
        // Child records of the field follow until type 286; items, an area and repeat-label
        // records are decoded, and anything else is skipped by length.
        while (true) {
            int type = this.stream.readCompactInt();
            this.recordType = type;
            switch (type) {
                case 282:
                    readFieldItem(pivotField);
                    break;
                case 286:
                    this.stream.skip(1);
                    return;
                case 459:
                    // This payload is read and then replaced, because readAreaLegacy reads its own
                    // child records from the stream.
                    this.recordData = this.stream.readSizedBytes();
                    pivotField.f = new PivotArea(this.pivotTable);
                    readAreaLegacy(pivotField.f);
                    if (pivotField.f.f.getCount() > 0) {
                        PivotAreaFilter pivotAreaFilter = pivotField.f.f.get(0);
                        // A first filter whose field index has low 16 bits 65534, which is -2 in
                        // 16 bits, marks the data field; its first selected index then becomes the
                        // field's auto-sort field.
                        if ((pivotAreaFilter.e() & 65535) == 65534) {
                            pivotAreaFilter.d(8);
                            if (pivotAreaFilter.c.size() > 0) {
                                pivotField.setAutoSortField((Integer) pivotAreaFilter.c.get(0));
                            }
                        }
                    }
                    break;
                case 1061:
                    readRepeatLabels(pivotField);
                    break;
                default:
                    this.skipCount = this.stream.readVarInt();
                    this.stream.skip(this.skipCount);
                    break;
            }
        }
    }

    /**
     * Appends one PivotItem to the field for each item record. A subtotal code of 0 or 1 leaves
     * subtotals alone; any other code is mapped by toSubtotalType and switched on for the field.
     */
    private void readFieldItem(PivotField pivotField) throws Exception {
        this.recordData = this.stream.readSizedBytes();
        byte subtotalType = this.recordData[0];
        if (!(subtotalType == 0 || subtotalType == 1)) {
            pivotField.setSubtotals(FilterTypes.toSubtotalType(subtotalType), true);
        }
        PivotItem pivotItem = new PivotItem(pivotField.getPivotItems());
        pivotField.getPivotItems().a(pivotItem);
        int flags = ByteConverter.toInt16(this.recordData, 1);
        pivotItem.setHidden((flags & 1) != 0);
        pivotItem.setHideDetail((flags & 2) != 0);
        // Bit 2 marks the item and also sets h on the owning field, so one marked item is enough
        // to flag the field.
        if ((flags & 4) != 0) {
            pivotItem.a(true);
            pivotField.h = true;
        } else {
            pivotItem.a(false);
        }
        pivotItem.b((flags & 8) != 0);
        pivotItem.g = (flags & 32) != 0;
        pivotItem.f = (flags & 64) != 0;
        pivotItem.j = (flags & 256) != 0;
        // The index is a 32-bit value at the odd offset 3, and the item name follows at offset 7.
        pivotItem.setIndex(ByteConverter.toInt32(this.recordData, 3));
        int[] offset = {7};
        pivotItem.d = SpreadsheetBinaryHelper.readString(this.recordData, offset);
    }

    /**
     * Reads a count and then that many 32-bit field indices. For example count 2 with indices 0
     * and -2 appends base field 0 and then the data field to the row fields. Indices refer to base
     * fields already read by readField.
     */
    private void readRowFields() throws Exception {
        this.recordData = this.stream.readSizedBytes();
        int count = ByteConverter.toInt32(this.recordData, 0);
        PivotFieldCollection rowFields = this.pivotTable.getRowFields();
        int i = 4;
        for (int i2 = 0; i2 < count; i2++) {
            int fieldIndex = ByteConverter.toInt32(this.recordData, i);
            // Index -2 stands for the data field: a new data-axis field g is built with axis code
            // 1 (rows), replacing any earlier one.
            if (fieldIndex == -2) {
                this.pivotTable.g = new PivotField(this.pivotTable, this.pivotTable.getDataFields());
                this.pivotTable.g.u = -2;
                this.pivotTable.g.n = 1;
                rowFields.a(this.pivotTable.getDataField());
            } else {
                PivotField pivotField = this.pivotTable.getBaseFields().get(fieldIndex);
                // The base field's position u is reset to the index found in the record.
                pivotField.u = fieldIndex;
                rowFields.a(pivotField);
            }
            i += 4;
        }
    }

    /**
     * Same layout as readRowFields, but for column fields; a -2 entry creates the data-axis field
     * with axis code 2 (columns).
     */
    private void readColumnFields() throws Exception {
        this.recordData = this.stream.readSizedBytes();
        int count = ByteConverter.toInt32(this.recordData, 0);
        PivotFieldCollection columnFields = this.pivotTable.getColumnFields();
        int i = 4;
        for (int i2 = 0; i2 < count; i2++) {
            int fieldIndex = ByteConverter.toInt32(this.recordData, i);
            if (fieldIndex == -2) {
                this.pivotTable.g = new PivotField(this.pivotTable, this.pivotTable.getDataFields());
                this.pivotTable.g.u = -2;
                this.pivotTable.g.n = 2;
                columnFields.a(this.pivotTable.getDataField());
            } else {
                PivotField pivotField = this.pivotTable.getBaseFields().get(fieldIndex);
                pivotField.u = fieldIndex;
                columnFields.a(pivotField);
            }
            i += 4;
        }
    }

    /**
     * Decodes one page field: the base field at the index in offset 0 is appended to the page
     * fields and gets fresh settings and page info objects.
     */
    private void readPageField() throws Exception {
        this.recordData = this.stream.readSizedBytes();
        int fieldIndex = ByteConverter.toInt32(this.recordData, 0);
        PivotField pivotField = this.pivotTable.getBaseFields().get(fieldIndex);
        this.pivotTable.getPageFields().a(pivotField);
        pivotField.j = new DataFieldSettings();
        pivotField.k = new PivotFieldInfo(pivotField);
        pivotField.u = fieldIndex;
        int itemIndex = ByteConverter.toInt32(this.recordData, 4);
        // When the item index equals 1048830 no selected item is stored; otherwise it is kept as a
        // short, and the matching item in e supplies its own index.
        if (itemIndex != 1048830) {
            pivotField.k.selectedItem = (short) itemIndex;
            pivotField.k.selectedItemIndex = pivotField.e.get(itemIndex).getIndex();
        }
        pivotField.k.hierarchyIndex = ByteConverter.toInt32(this.recordData, 8);
        byte flags = this.recordData[12];
        int[] offset = {13};
        // Flag byte 12 gives the optional unique name (bit 0) and caption (bit 1), read in that
        // order from offset 13.
        if ((flags & 255 & 1) == 1) {
            pivotField.k.uniqueName = SpreadsheetBinaryHelper.readString(this.recordData, offset);
        }
        if ((flags & 255 & 2) != 0) {
            pivotField.k.caption = SpreadsheetBinaryHelper.readString(this.recordData, offset);
        }
    }

    /**
     * Decodes one data field. It is a new PivotField appended to the data fields with u set to its
     * position, and l points at the source base field named at offset 0.
     */
    private void readDataField() throws Exception {
        this.recordData = this.stream.readSizedBytes();
        PivotFieldCollection dataFields = this.pivotTable.getDataFields();
        PivotField pivotField = new PivotField();
        pivotField.b = dataFields;
        pivotField.u = dataFields.getCount();
        dataFields.a(pivotField);
        int fieldIndex = ByteConverter.toInt32(this.recordData, 0);
        pivotField.l = this.pivotTable.getBaseFields().get(fieldIndex);
        pivotField.a(true);
        DataFieldSettings pivotItems = new DataFieldSettings();
        pivotField.j = pivotItems;
        pivotItems.field = pivotField;
        // Aggregate codes 0 to 10 are copied unchanged; any other code leaves the function at its
        // default.
        switch (this.recordData[4]) {
            case 0:
                pivotItems.function = 0;
                break;
            case 1:
                pivotItems.function = 1;
                break;
            case 2:
                pivotItems.function = 2;
                break;
            case 3:
                pivotItems.function = 3;
                break;
            case 4:
                pivotItems.function = 4;
                break;
            case 5:
                pivotItems.function = 5;
                break;
            case 6:
                pivotItems.function = 6;
                break;
            case 7:
                pivotItems.function = 7;
                break;
            case 8:
                pivotItems.function = 8;
                break;
            case 9:
                pivotItems.function = 9;
                break;
            case 10:
                pivotItems.function = 10;
                break;
            default:
                break;
        }
        pivotItems.displayFormat = this.recordData[8] & 255;
        pivotItems.baseField = ByteConverter.toInt32(this.recordData, 12);
        // The base item is read as unsigned 32 bits and cast back to int, so 0xFFFFFFFF becomes -1
        // while 0xFFFFFFFD becomes 0.
        long baseItem = ByteConverter.toUInt32(this.recordData, 16) & 0xffffffffL;
        // 0xFFFFFFFD is read as item 0
        if (baseItem == 4294967293L) {
            baseItem = 0;
        }
        pivotItems.baseItem = (int) baseItem;
        pivotItems.numberFormatIndex = (short) ByteConverter.toInt32(this.recordData, 20);
        pivotItems.numberFormat = this.worksheets.j(pivotItems.numberFormatIndex);
        // A name string at offset 25 is present only when byte 24 equals exactly 1.
        if (this.recordData[24] == 1) {
            int[] offset = {25};
            pivotItems.name = SpreadsheetBinaryHelper.readString(this.recordData, offset);
        }
        // When getDataField() returns non-null, the data-axis field g gets one item for this data
        // field, indexed by its position; a data field read before any -2 entry in the row or
        // column fields gets no such item.
        if (this.pivotTable.getDataField() != null) {
            PivotItem pivotItem = new PivotItem(this.pivotTable.g.e);
            this.pivotTable.g.e.a(pivotItem);
            pivotItem.setIndex(this.pivotTable.getDataFields().getCount() - 1);
            pivotItem.e = pivotField;
        }
    }

    /**
     * Builds the row item list as int arrays: slot 0 is the repeat count, slot 1 the item type,
     * slot 2 the index count, slot 3 a flag word, and slots 4 onward one entry per row field. With
     * 2 row fields each array has length 6, so row field records must come before this block.
     */
    private void readRowItems() throws Exception {
        this.pivotTable.t = true;
        this.recordData = this.stream.readSizedBytes();
        int capacity = ByteConverter.toInt32(this.recordData, 0);
        Object obj = null;
        int i = 0;
        ArrayList itemList = new ArrayList();
        this.pivotTable.h = itemList;
        int count = 4 + this.pivotTable.getRowFields().getCount();
        while (true) {
            int type = this.stream.readCompactInt();
            this.recordType = type;
            // Type 297 starts an item, type 300 ends the block, and anything else is skipped by
            // length.
            if (type != 297) {
                switch (type) {
                    case 300:
                        this.stream.skip(1);
                        return;
                    default:
                        this.skipCount = this.stream.readVarInt();
                        this.stream.skip(this.skipCount);
                        break;
                }
            } else {
                int[] item = new int[count];
                for (int i2 = 4; i2 < count; i2++) {
                    item[i2] = 32767;
                }
                // The array is added to the list before it is filled, so the list's last entry is
                // always the current item.
                ListUtil.add(itemList, item);
                // Flag 4096 marks items on the axis that holds the data field (axis code 1 here).
                if (this.pivotTable.getDataField() != null && this.pivotTable.getDataField().n == 1) {
                    item[3] = item[3] | 4096;
                }
                this.recordData = this.stream.readSizedBytes();
                int repeatCount = ByteConverter.toInt16(this.recordData, 0);
                int itemType = ByteConverter.toInt16(this.recordData, 2);
                // The 32-bit value at offset 8 is shifted left one bit, leaving bit 0 free for the
                // flag set below.
                item[3] = (ByteConverter.toInt32(this.recordData, 8) << 1) | item[3];
                item[1] = itemType;
                // Type 13 adds 2560 (and bit 0 when b() on the base fields is above 1 and data
                // sits on rows), type 1 adds 512, and type 14 replaces the whole flag word with
                // 8192, dropping earlier bits.
                if (itemType == 13) {
                    item[3] = item[3] | 2560;
                    if (this.pivotTable.getBaseFields().b() > 1 && this.pivotTable.getDataField() != null && this.pivotTable.getDataField().n == 1) {
                        item[3] = item[3] | 1;
                    }
                } else if (itemType == 14) {
                    item[3] = 8192;
                } else if (itemType == 1) {
                    item[3] = item[3] | 512;
                }
                // Only type 1 keeps the 32767 fill in its index slots; every other type resets
                // them to 0 before the copy and read below.
                if (itemType != 1) {
                    for (int i3 = 4; i3 < count; i3++) {
                        item[i3] = 0;
                    }
                }
                item[0] = repeatCount;
                // Because the current item is already the last entry, size minus 2 is the prior
                // item. For the very first item, size minus 1 is the item itself, so the copy
                // leaves it unchanged. Example: repeat count 1 and a prior item with slot 4 equal
                // to 3 gives slot 4 equal to 3 here.
                if (repeatCount > 0) {
                    // Leading indices are copied from an earlier item
                    ArrayList rows = this.pivotTable.h;
                    int size = rows.size();
                    int[] previous;
                    if (size > 1) {
                        previous = (int[]) rows.get(size - 2);
                    } else {
                        previous = (int[]) rows.get(size - 1);
                    }
                    for (int i4 = 0; i4 < repeatCount && 4 + i4 < item.length && 4 + i4 < previous.length; i4++) {
                        item[4 + i4] = previous[4 + i4];
                    }
                }
                readItemData(item, repeatCount);
            }
        }
    }

    /**
     * Reads the index records of one item. Indices land from slot 4 plus the repeat count onward,
     * and the position and read count carry across several 388 records.
     */
    private void readItemData(int[] item, int repeatCount) throws Exception {
        int position = 4;
        int readCount = 0;
        int start = item[0];
        while (true) {
            int type = this.stream.readCompactInt();
            this.recordType = type;
            switch (type) {
                case 298:
                    this.stream.skip(1);
                    return;
                case 388:
                    this.recordData = this.stream.readSizedBytes();
                    int length = this.recordData.length / 4;
                    int i5 = 0;
                    for (int i6 = 0; i6 < length; i6++) {
                        int index = position + start;
                        // Indices past the array end are dropped. Example: start 1, a length-6
                        // array and an 8-byte record holding 7 and 2 store 7 in slot 5, drop the
                        // 2, and count both.
                        if (index >= 4 && index < item.length) {
                            item[index] = ByteConverter.toInt32(this.recordData, i5);
                        }
                        i5 += 4;
                        position++;
                        readCount++;
                    }
                    break;
                case 389:
                    // Slot 2 receives the repeated count plus the indices read, 3 in that example;
                    // an item ended by type 298 keeps slot 2 at 0.
                    item[2] = readCount + start;
                    this.stream.skip(1);
                    return;
                default:
                    this.skipCount = this.stream.readVarInt();
                    this.stream.skip(this.skipCount);
                    break;
            }
        }
    }

    /**
     * Column counterpart of readRowItems: arrays are sized by the column field count, data on
     * columns is axis code 2, the list goes into i, and type 302 ends the block.
     */
    private void readColumnItems() throws Exception {
        this.recordData = this.stream.readSizedBytes();
        int capacity = ByteConverter.toInt32(this.recordData, 0);
        Object obj = null;
        int i = 0;
        ArrayList itemList = new ArrayList();
        this.pivotTable.i = itemList;
        int count = 4 + this.pivotTable.getColumnFields().getCount();
        while (true) {
            int type = this.stream.readCompactInt();
            this.recordType = type;
            if (type != 297) {
                switch (type) {
                    case 302:
                        this.stream.skip(1);
                        return;
                    default:
                        this.skipCount = this.stream.readVarInt();
                        this.stream.skip(this.skipCount);
                        break;
                }
            } else {
                int[] item = new int[count];
                for (int i2 = 4; i2 < count; i2++) {
                    item[i2] = 32767;
                }
                ListUtil.add(itemList, item);
                if (this.pivotTable.getDataField() != null && this.pivotTable.getDataField().n == 2) {
                    item[3] = item[3] | 4096;
                }
                this.recordData = this.stream.readSizedBytes();
                int repeatCount = ByteConverter.toInt16(this.recordData, 0);
                int itemType = ByteConverter.toInt16(this.recordData, 2);
                item[3] = (ByteConverter.toInt32(this.recordData, 8) << 1) | item[3];
                item[1] = itemType;
                if (itemType == 13) {
                    item[3] = item[3] | 2560;
                    if (this.pivotTable.getBaseFields().b() > 1 && this.pivotTable.getDataField() != null && this.pivotTable.getDataField().n == 2) {
                        item[3] = item[3] | 1;
                    }
                } else if (itemType == 14) {
                    item[3] = 8192;
                } else if (itemType == 1) {
                    item[3] = item[3] | 512;
                }
                if (itemType != 1) {
                    for (int i3 = 4; i3 < count; i3++) {
                        item[i3] = 0;
                    }
                }
                item[0] = repeatCount;
                if (repeatCount > 0) {
                    // Leading indices are copied from an earlier item
                    ArrayList columns = this.pivotTable.i;
                    // As with rows, the current item is already last in the list, so size minus 2
                    // is the prior one.
                    int size = columns.size();
                    int[] previous;
                    if (size > 1) {
                        previous = (int[]) columns.get(size - 2);
                    } else {
                        previous = (int[]) columns.get(size - 1);
                    }
                    for (int i4 = 0; i4 < repeatCount && 4 + i4 < item.length && 4 + i4 < previous.length; i4++) {
                        item[4 + i4] = previous[4 + i4];
                    }
                }
                readItemData(item, repeatCount);
            }
        }
    }

    /**
     * Reads the style flags from byte 0, where bit 1 is not read, and the style name from offset
     * 2, replacing any name set by readViewInfo.
     */
    private void readStyleInfo() throws Exception {
        this.recordData = this.stream.readSizedBytes();
        byte flags = this.recordData[0];
        this.pivotTable.setShowPivotStyleLastColumn((flags & 255 & 2) != 0);
        this.pivotTable.setShowPivotStyleRowStripes((flags & 255 & 4) != 0);
        this.pivotTable.setShowPivotStyleColumnStripes((flags & 255 & 8) != 0);
        this.pivotTable.setShowPivotStyleRowHeader((flags & 255 & 16) != 0);
        this.pivotTable.setShowPivotStyleColumnHeader((flags & 255 & 32) != 0);
        int[] offset = {2};
        this.pivotTable.setPivotTableStyleName(SpreadsheetBinaryHelper.readString(this.recordData, offset));
    }

    /**
     * Adds a filter to ay from fixed 32-bit fields at offsets 0 to 20, optional strings at offset
     * 30 flagged by byte 28, then child records up to type 602.
     */
    private void readFilter() throws Exception {
        this.recordData = this.stream.readSizedBytes();
        PivotFilter pivotFilter = new PivotFilter(this.worksheet);
        this.pivotTable.ay.a(pivotFilter);
        pivotFilter.a = ByteConverter.toInt32(this.recordData, 0);
        pivotFilter.j = ByteConverter.toInt32(this.recordData, 4);
        pivotFilter.b = FilterTypes.toFilterType(ByteConverter.toInt32(this.recordData, 8));
        pivotFilter.f = ByteConverter.toInt32(this.recordData, 12);
        pivotFilter.c = ByteConverter.toInt32(this.recordData, 16);
        pivotFilter.d = ByteConverter.toInt32(this.recordData, 20);
        byte flags = this.recordData[28];
        boolean hasName = (flags & 255 & 1) != 0;
        boolean hasValue1 = (flags & 255 & 4) != 0;
        boolean hasValue2 = (flags & 255 & 8) != 0;
        int[] offset = {30};
        if (hasName) {
            pivotFilter.k = SpreadsheetBinaryHelper.readString(this.recordData, offset);
        }
        if (hasValue1) {
            pivotFilter.h = SpreadsheetBinaryHelper.readString(this.recordData, offset);
        }
        if (hasValue2) {
            pivotFilter.i = SpreadsheetBinaryHelper.readString(this.recordData, offset);
        }
        while (true) {
            int type = this.stream.readCompactInt();
            this.recordType = type;
            switch (type) {
                // Auto filter records are read with the worksheet's filter range applied first.
                case 161:
                    readAutoFilter(pivotFilter.g);
                    break;
                case 602:
                    // On the end record, every filter column of type 5 is treated as a Top10Filter
                    // and its item count is copied to base field a, so all auto filter records are
                    // read before this copy.
                    for (int i = 0; i < pivotFilter.g.c.getCount(); i++) {
                        FilterColumn filterColumn = pivotFilter.g.c.get(i);
                        if (filterColumn.getFilterType() == 5) {
                            this.pivotTable.getBaseFields().get(pivotFilter.a).g = ((Top10Filter) filterColumn.getFilter()).getItems();
                        }
                    }
                    this.stream.skip(1);
                    return;
                default:
                    this.skipCount = this.stream.readVarInt();
                    this.stream.skip(this.skipCount);
                    break;
            }
        }
    }

    /**
     * Only bit 0 of byte 4 is used, and it sets whether item labels repeat.
     */
    private void readRepeatLabels(PivotField pivotField) throws Exception {
        this.recordData = this.stream.readSizedBytes();
        pivotField.setRepeatItemLabels((this.recordData[4] & 255 & 1) != 0);
    }

    private void readAltText() throws Exception {
        this.recordData = this.stream.readSizedBytes();
        // K is true when bit 16 of byte 4 is clear; bit 4 enables data value editing.
        this.pivotTable.K = (this.recordData[4] & 255 & 16) == 0;
        this.pivotTable.setEnableDataValueEditing((this.recordData[4] & 255 & 4) != 0);
        // Title and description are consecutive strings from offset 9, sharing one cursor.
        int[] offset = {9};
        this.pivotTable.setAltTextTitle(SpreadsheetBinaryHelper.readString(this.recordData, offset));
        offset[0] = offset[0];
        this.pivotTable.setAltTextDescription(SpreadsheetBinaryHelper.readString(this.recordData, offset));
    }

    /**
     * Applies the range of the sheet-scoped _FILTERDATABASE name, when it exists, before the
     * shared worksheet reader consumes the filter records from this stream.
     */
    private void readAutoFilter(AutoFilter autoFilter) throws Exception {
        Name name = this.workbook.getWorksheets().getNames().a("_FILTERDATABASE", this.worksheet.getIndex());
        if (name != null) {
            autoFilter.a(name.getRange());
        }
        WorksheetRecordReader.readAutoFilter(autoFilter, this.stream);
    }

    /**
     * Adds a format to aw from byte 0 and the 32-bit value at offset 2, then reads its condition.
     * That condition's payload is read straight after this one with no type code in between.
     */
    private void readFormat() throws Exception {
        this.recordData = this.stream.readSizedBytes();
        PivotTableFormat pivotTableFormat = new PivotTableFormat(this.pivotTable.aw);
        this.pivotTable.aw.a(pivotTableFormat);
        pivotTableFormat.a = this.recordData[0];
        pivotTableFormat.b = ByteConverter.toInt32(this.recordData, 2);
        readFormatConditionLegacy(pivotTableFormat.c);
    }

    /**
     * Fills the condition found at the index a() returns from offsets 20, 24 and 28, then appends
     * a new area and reads its child records.
     */
    private void readFormatCondition(PivotFormatConditionCollection pivotFormatConditionCollection) throws Exception {
        this.recordData = this.stream.readSizedBytes();
        PivotFormatCondition pivotFormatCondition = pivotFormatConditionCollection.get(pivotFormatConditionCollection.a());
        pivotFormatCondition.d = FilterTypes.toConditionScope(ByteConverter.toInt32(this.recordData, 20));
        pivotFormatCondition.e = FilterTypes.toConditionType(ByteConverter.toInt32(this.recordData, 24));
        pivotFormatCondition.c = ByteConverter.toInt32(this.recordData, 28);
        PivotArea pivotArea = new PivotArea(this.pivotTable);
        ListUtil.add(pivotFormatCondition.b, pivotArea);
        readArea(pivotArea);
    }

    /**
     * Reads area child records up to type 1162; 1165 starts a filter and 1167 adds a selected
     * index to the most recent filter.
     */
    private void readArea(PivotArea pivotArea) throws Exception {
        PivotAreaFilter pivotAreaFilter = null;
        while (true) {
            int type = this.stream.readCompactInt();
            this.recordType = type;
            switch (type) {
                case 1161:
                    this.recordData = this.stream.readSizedBytes();
                    pivotArea.c = this.recordData[4];
                    int flags = ByteConverter.toInt32(this.recordData, 8);
                    // The rule type is the low byte of the flag word at offset 8, and bits 8 to 15
                    // are the separate boolean flags.
                    pivotArea.setRuleType(this.recordData[8] & 255);
                    pivotArea.setOnlyData((flags & 256) != 0);
                    pivotArea.setOnlyLabel((flags & 512) != 0);
                    pivotArea.setRowGrandIncluded((flags & 1024) != 0);
                    pivotArea.setColumnGrandIncluded((flags & 2048) != 0);
                    pivotArea.a((flags & 4096) != 0);
                    pivotArea.setOutline((flags & 8192) != 0);
                    pivotArea.c((flags & 0x4000) != 0);
                    pivotArea.b((flags & 0x8000) != 0);
                    pivotArea.setAxisType(this.recordData[10] & 255 & 15);
                    // Combines the high nibble of byte 10 with the low nibble of byte 11 into one
                    // byte: 0x35 and 0x02 give 3 plus 32, which is 35.
                    pivotArea.b = (byte) (((this.recordData[10] & 255 & 240) >> 4) + ((this.recordData[11] & 255 & 15) << 4));
                    // The four extra bytes at 12 to 24 are read only when c() is true and the
                    // payload is exactly 28 bytes.
                    if (!pivotArea.c() || this.recordData.length != 28) {
                        break;
                    } else {
                        pivotArea.g = this.recordData[12];
                        pivotArea.h = this.recordData[16];
                        pivotArea.i = this.recordData[20];
                        pivotArea.j = this.recordData[24];
                        break;
                    }
                case 1162:
                    this.stream.skip(1);
                    return;
                case 1165:
                    this.recordData = this.stream.readSizedBytes();
                    pivotAreaFilter = new PivotAreaFilter();
                    pivotArea.f.a(pivotAreaFilter);
                    // Unlike the legacy reader, the field index here is stored without resolving
                    // it to an axis.
                    pivotAreaFilter.c(ByteConverter.toInt32(this.recordData, 4));
                    pivotAreaFilter.a(ByteConverter.toInt16(this.recordData, 12));
                    pivotAreaFilter.setSelected((this.recordData[14] & 255 & 1) != 0);
                    break;
                case 1167:
                    if (pivotAreaFilter != null) {
                        this.recordData = this.stream.readSizedBytes();
                        if (pivotAreaFilter.c == null) {
                            pivotAreaFilter.c = new ArrayList();
                        }
                        ListUtil.add(pivotAreaFilter.c, Integer.valueOf(ByteConverter.toInt32(this.recordData, 4)));
                        break;
                    } else {
                        break;
                    }
                default:
                    this.skipCount = this.stream.readVarInt();
                    this.stream.skip(this.skipCount);
                    break;
            }
        }
    }

    /**
     * Legacy form of readFormatCondition: scope, type and c come from offsets 0, 4 and 8, and the
     * area is read by readAreaLegacy.
     */
    private void readFormatConditionLegacy(PivotFormatConditionCollection pivotFormatConditionCollection) throws Exception {
        this.recordData = this.stream.readSizedBytes();
        PivotFormatCondition pivotFormatCondition = pivotFormatConditionCollection.get(pivotFormatConditionCollection.a());
        pivotFormatCondition.d = FilterTypes.toConditionScope(ByteConverter.toInt32(this.recordData, 0));
        pivotFormatCondition.e = FilterTypes.toConditionType(ByteConverter.toInt32(this.recordData, 4));
        pivotFormatCondition.c = ByteConverter.toInt32(this.recordData, 8);
        PivotArea pivotArea = new PivotArea(this.pivotTable);
        ListUtil.add(pivotFormatCondition.b, pivotArea);
        readAreaLegacy(pivotArea);
    }

    /**
     * Legacy area reader: the header has the same layout as type 1161 shifted down by 4 bytes (24
     * bytes in total), and filters resolve their field's axis as they are read.
     */
    private void readAreaLegacy(PivotArea pivotArea) throws Exception {
        PivotAreaFilter pivotAreaFilter = null;
        while (true) {
            int type = this.stream.readCompactInt();
            this.recordType = type;
            switch (type) {
                case 247:
                    this.recordData = this.stream.readSizedBytes();
                    pivotArea.c = this.recordData[0];
                    int flags = ByteConverter.toInt32(this.recordData, 4);
                    pivotArea.setRuleType(this.recordData[4] & 255);
                    pivotArea.setOnlyData((flags & 256) != 0);
                    pivotArea.setOnlyLabel((flags & 512) != 0);
                    pivotArea.setRowGrandIncluded((flags & 1024) != 0);
                    pivotArea.setColumnGrandIncluded((flags & 2048) != 0);
                    pivotArea.a((flags & 4096) != 0);
                    pivotArea.setOutline((flags & 8192) != 0);
                    pivotArea.c((flags & 0x4000) != 0);
                    pivotArea.b((flags & 0x8000) != 0);
                    pivotArea.setAxisType(this.recordData[6] & 255 & 15);
                    // Same nibble merge as readArea, with the sum masked to 8 bits before the byte
                    // cast.
                    pivotArea.b = (byte) ((((this.recordData[6] & 255 & 240) >> 4) + ((this.recordData[7] & 255 & 15) << 4)) & 255);
                    if (!pivotArea.c() || this.recordData.length != 24) {
                        break;
                    } else {
                        pivotArea.g = this.recordData[8];
                        pivotArea.h = this.recordData[12];
                        pivotArea.i = this.recordData[16];
                        pivotArea.j = this.recordData[20];
                        break;
                    }
                case 248:
                    this.stream.skip(1);
                    return;
                case 251:
                    this.recordData = this.stream.readSizedBytes();
                    pivotAreaFilter = new PivotAreaFilter();
                    pivotArea.f.a(pivotAreaFilter);
                    pivotAreaFilter.c(ByteConverter.toInt32(this.recordData, 0));
                    // Low 16 bits of 65534 equal -2, the data field index used in the row and
                    // column field records, so the filter is typed 8.
                    if ((pivotAreaFilter.e() & 65535) == 65534) {
                        pivotAreaFilter.d(8);
                    } else if ((pivotAreaFilter.e() & 65535) >= this.pivotTable.getBaseFields().getCount()) {
                        // The field is not read yet; resolved once all fields are known
                        pivotAreaFilter.f = true;
                        this.pivotTable.ar = true;
                    } else {
                        // Fields already read are resolved at once; only forward references wait
                        // for refreshFieldFilters.
                        resolveFilterField(pivotAreaFilter);
                    }
                    pivotAreaFilter.a(ByteConverter.toInt16(this.recordData, 8));
                    pivotAreaFilter.setSelected((this.recordData[10] & 255 & 1) != 0);
                    break;
                case 382:
                    if (pivotAreaFilter != null) {
                        this.recordData = this.stream.readSizedBytes();
                        if (pivotAreaFilter.c == null) {
                            pivotAreaFilter.c = new ArrayList();
                        }
                        ListUtil.add(pivotAreaFilter.c, Integer.valueOf(ByteConverter.toInt32(this.recordData, 0)));
                        break;
                    } else {
                        break;
                    }
                default:
                    this.skipCount = this.stream.readVarInt();
                    this.stream.skip(this.skipCount);
                    break;
            }
        }
    }

    /**
     * Uses the axis code of the field named by the filter's low 16 bits to set the filter type and
     * to store, narrowed to a byte, the value d returns for that field in the matching axis
     * collection. Axis codes other than 1, 2 and 4 leave the filter unchanged.
     */
    private void resolveFilterField(PivotAreaFilter pivotAreaFilter) {
        PivotField pivotField = this.pivotTable.getBaseFields().get(pivotAreaFilter.e() & 65535);
        if (pivotField.n == 1) {
            pivotAreaFilter.d(1);
            pivotAreaFilter.a((byte) this.pivotTable.getRowFields().d(pivotField));
        } else if (pivotField.n == 2) {
            pivotAreaFilter.d(2);
            pivotAreaFilter.a((byte) this.pivotTable.getColumnFields().d(pivotField));
        } else if (pivotField.n == 4) {
            pivotAreaFilter.d(4);
            pivotAreaFilter.a((byte) this.pivotTable.getPageFields().d(pivotField));
        }
    }
}
