/*
 * Merges several workbook files into one output file. Each input is parsed into a Workbook, and
 * its sheets, names, fonts, styles and shared strings are appended to mergedWorkbook, while
 * per-file maps from old to new indexes are recorded. The merged globals are then written to a
 * temporary stream. Each input's remaining raw records follow, copied from the position where
 * parsing stopped, with index fields rewritten through those maps and sheet offset slots patched.
 * The temporary stream is finally stored as "Workbook" in a new OLE container saved to outputPath.
 * loadWorkbooks must run before copyRecords, because the lists are filled in input order and read
 * back by file index.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.system.ByteConverter;
import com.belvovio.signature.internal.system.GarbageCollector;
import com.belvovio.signature.internal.system.collections.ListUtil;
import com.belvovio.signature.internal.system.io.BinaryStream;
import com.belvovio.signature.internal.system.io.ByteStream;
import com.belvovio.signature.internal.system.io.FileStream;
import com.belvovio.signature.internal.system.io.StreamFactory;
import java.util.ArrayList;
import java.util.HashMap;

class WorkbookMerger {
    /**
     * recordType, recordLength, header and recordData are scratch state shared by copyRecord,
     * readRecord and copyRecords, and each read overwrites them.
     */
    private int recordType;
    private int recordLength;
    /**
     * Two bytes, holding either a record type or a record length just read from the stream.
     */
    private byte[] header = null;
    private byte[] recordData = null;
    private Workbook mergedWorkbook = null;
    /**
     * Holds one entry per input file, in order: the input stream position where parsing stopped.
     * copyRecords resumes raw copying there.
     */
    private ArrayList streamPositions = new ArrayList();
    /**
     * These four lists hold one index map per input file, in input order, and copyRecords picks
     * the map at the file's index.
     */
    private ArrayList stringIndexMaps = new ArrayList();
    private ArrayList styleIndexMaps = new ArrayList();
    private ArrayList nameIndexMaps = new ArrayList();
    private ArrayList sheetIndexMaps = new ArrayList();
    private SaveOptions saveOptions = new XlsSaveOptions();

    /**
     * Starts from an empty workbook whose sheets are cleared and whose extern sheet table is
     * initialised with 0, 0, so merged sheets are appended from index 0.
     */
    public WorkbookMerger() {
        this.header = new byte[2];
        this.mergedWorkbook = new Workbook();
        this.mergedWorkbook.getWorksheets().clear();
        this.mergedWorkbook.getWorksheets().getExternSheets().initialize(0, 0);
    }

    /**
     * Loading, writing and wrapping must run in this order. The finally block closes the temp
     * stream and then tries to delete tempPath, ignoring any failure of that delete.
     */
    public void mergeWorkbooks(String[] filePaths, String tempPath, String outputPath) throws Exception {
        FileStream stream = null;
        try {
            loadWorkbooks(filePaths);
            stream = writeMergedStream(filePaths, tempPath, outputPath);
            // Writing leaves the position at the end, so it is rewound to the start before the
            // stream is handed to the container.
            stream.seek(0, 0);
            OleContainer olefile = new OleContainer(ComInterfaceGuids.comGuidSixteenth);
            olefile.getRootStorage().putStream("Workbook", stream);
            olefile.save(outputPath);
        } finally {
            if (stream != null) {
                stream.close();
            }
            try {
                StreamFactory.delete(tempPath);
            } catch (Exception e2) {
            }
        }
    }

    private void addEvaluationWatermark() {
        EvaluationWatermark.addWatermarkSheet(this.mergedWorkbook.getWorksheets());
    }

    /**
     * After WorkbookGlobalsWriter runs, b4Offsets is read as the output positions of 4-byte sheet
     * offset slots, and copyRecords writes each sheet's real start into them. The temp stream is
     * returned open, and the caller closes it.
     */
    private FileStream writeMergedStream(String[] filePaths, String tempPath, String outputPath) throws Exception {
        // The first flag is read before any watermark sheet is added, and b4Offsets is sized after
        // that, so an added sheet gets its own slot as the last entry.
        boolean contains = new TokenClassifier().getFlags(this.mergedWorkbook)[0];
        FileStream temp = StreamFactory.create(tempPath);
        DataWriter writer = new DataWriter(temp);
        RecordWriter records = new RecordWriter(writer, 8224);
        if (contains) {
            addEvaluationWatermark();
        }
        SaveContext sst = this.mergedWorkbook.getWorksheets().createSaveContext(this.saveOptions);
        XlsSaveState state = new XlsSaveState(sst, this.mergedWorkbook, this.saveOptions);
        int[] b4Offsets = new int[this.mergedWorkbook.getWorksheets().getCount()];
        new WorkbookGlobalsWriter(this.mergedWorkbook, state).write(writer, records, b4Offsets);
        GarbageCollector.collect();
        GarbageCollector.waitForPendingFinalizers();
        // When a watermark sheet was added, the input sheets fill only the slots before the last
        // one, which is patched below.
        copyRecords(filePaths, temp, outputPath, b4Offsets);
        if (contains) {
            // point the last sheet's offset at the end of the stream, where the extra sheet is written
            long sheetOffset = temp.getPosition();
            temp.seek((long) b4Offsets[b4Offsets.length - 1], 0);
            temp.write(ByteConverter.getBytes(sheetOffset), 0, 4);
            temp.seek(sheetOffset, 0);
            Worksheet ws = this.mergedWorkbook.getWorksheets().get(this.mergedWorkbook.getWorksheets().getCount() - 1);
            // The last merged sheet is written after all copied records, at the position just
            // stored in its slot.
            new WorksheetWriter(ws, new CellsStreamWriter(state, this.mergedWorkbook.getWorksheets().getCount() - 1), this.saveOptions, null).write(writer, records);
        }
        return temp;
    }

    /**
     * For each file, reads the "Workbook" stream, or "WORKBOOK" when that is missing, merges the
     * parsed result, and keeps the first file's active sheet. removeEntry changes only this
     * in-memory container, which is not saved here.
     */
    private void loadWorkbooks(String[] filePaths) throws Exception {
        for (int i2 = 0; i2 < filePaths.length; i2++) {
            Workbook workbook = new Workbook();
            OleContainer olefile = new OleContainer(filePaths[i2]);
            BiffRecordReader fileReader = new BiffRecordReader(workbook, null, 8);
            ByteStream input = olefile.getRootStorage().getStream("Workbook");
            if (input == null) {
                input = olefile.getRootStorage().getStream("WORKBOOK");
                olefile.getRootStorage().removeEntry("WORKBOOK");
            } else {
                olefile.getRootStorage().removeEntry("Workbook");
            }
            RecordStream fStream = new RecordStream(input);
            workbook.getWorksheets().prepareForLoading();
            fileReader.read(fStream);
            // The position must be taken before close. copyRecords seeks here to copy the rest of
            // the stream raw.
            ListUtil.add(this.streamPositions, Long.valueOf(input.getPosition()));
            Object records = null;
            Object worksheet = null;
            Object position = null;
            input.close();
            Object cells = null;
            mergeWorkbook(workbook);
            if (i2 == 0) {
                this.mergedWorkbook.getWorksheets().setActiveSheetIndex(workbook.getWorksheets().getActiveSheetIndex());
            }
            Object book = null;
        }
    }

    /**
     * worksheetCnt and nameCount are read before anything is appended, so they are the merged
     * indexes of this book's first sheet and first name. Each of the four per-file lists gets one
     * map per call.
     */
    private void mergeWorkbook(Workbook book) {
        CopyOptions copyOption = new CopyOptions(3, book, this.mergedWorkbook.getWorksheets().getCopySettings());
        int worksheetCnt = this.mergedWorkbook.getWorksheets().getCount();
        int nameCount = this.mergedWorkbook.getWorksheets().getNames().getCount();
        HashMap worksheetIndexMap = new HashMap();
        ListUtil.add(this.sheetIndexMaps, worksheetIndexMap);
        for (int i2 = 0; i2 < book.getWorksheets().getCount(); i2++) {
            // A sheet whose name already exists in the merged workbook is added through add()
            // without its own name.
            if (this.mergedWorkbook.getWorksheets().get(book.getWorksheets().get(i2).getName()) != null) {
                this.mergedWorkbook.getWorksheets().add();
            } else {
                this.mergedWorkbook.getWorksheets().add(book.getWorksheets().get(i2).getName());
            }
            // Maps the book's extern index of a self-reference to sheet i2 onto the merged extern
            // index of the sheet just added. Sheets with no such entry get no mapping, and the
            // first mapping for an id is kept.
            int sheetId = book.getWorksheets().getExternSheets().indexOf(book.getWorksheets().getSelfReference(), i2, i2, false);
            if (sheetId != -1) {
                int mappedId = this.mergedWorkbook.getWorksheets().getExternSheets().indexOf(this.mergedWorkbook.getWorksheets().getSelfReference(), this.mergedWorkbook.getWorksheets().getCount() - 1, this.mergedWorkbook.getWorksheets().getCount() - 1, false);
                if (worksheetIndexMap.get(sheetId) == null) {
                    worksheetIndexMap.put(sheetId, mappedId);
                }
            }
        }
        HashMap nameIndexMap = new HashMap();
        ListUtil.add(this.nameIndexMaps, nameIndexMap);
        for (int i3 = 0; i3 < book.getWorksheets().getNames().getCount(); i3++) {
            Name oldName = book.getWorksheets().getNames().get(i3);
            Name newName = new Name(this.mergedWorkbook.getWorksheets());
            newName.copy(oldName, copyOption);
            // Sheet index 0 keeps the name workbook-wide unless the merged workbook already has
            // the same key. In that case it is scoped to referred sheet + 1 + worksheetCnt. Other
            // indexes shift by worksheetCnt, so index 2 with 3 sheets already merged becomes 5.
            if (oldName.getSheetIndex() == 0) {
                if (this.mergedWorkbook.getWorksheets().getNames().get(oldName.getKey()) != null) {
                    newName.setSheetIndex((oldName.getReferredSheetIndex() + 1) + worksheetCnt);
                }
            } else {
                newName.setSheetIndex(oldName.getSheetIndex() + worksheetCnt);
            }
            int newIndex = this.mergedWorkbook.getWorksheets().getNames().add(newName, true);
            nameIndexMap.put(i3, newIndex);
        }
        // Runs after every name of this book has been added, so formulas can be remapped to any of
        // them. These names are read back from merged positions nameCount + i4.
        for (int i4 = 0; i4 < book.getWorksheets().getNames().getCount(); i4++) {
            Name name = this.mergedWorkbook.getWorksheets().getNames().get(i4 + nameCount);
            if (name.getFormulaData() != null) {
                FormulaRemapper.remap(name.getFormulaData(), -1, -1, worksheetIndexMap, nameIndexMap);
            }
        }
        HashMap styleIndexMap = new HashMap();
        ListUtil.add(this.styleIndexMaps, styleIndexMap);
        HashMap fontMap = new HashMap();
        // Keys are the book's own font references. For example, the fifth font (i5 = 4) is keyed
        // 5.
        for (int i5 = 0; i5 < book.getWorksheets().getFonts().getCount(); i5++) {
            Font font = book.getWorksheets().getFonts().get(i5);
            int index = this.mergedWorkbook.getWorksheets().getFonts().add(font, null);
            // font index 4 is never stored, so indexes from 4 on are shifted by one
            if (i5 < 4) {
                fontMap.put(i5, index);
            } else {
                fontMap.put(i5 + 1, index);
            }
        }
        StyleCollection2 styleCollection = book.getWorksheets().getStyles();
        // Walks from the highest style index down to 16. Indexes 0–15 and styles with a parent get
        // no map entry, and copyRecords leaves reference 15 unchanged. Each added style's index is
        // reset to -1 before addStyle.
        for (int i6 = styleCollection.getStyleCount() - 1; i6 > 15; i6--) {
            Style style = styleCollection.getStyleByIndex(i6);
            if (style != null && style.getParentStyle() == null) {
                style.index = -1;
                int styleRef = this.mergedWorkbook.getWorksheets().addStyle(style);
                styleIndexMap.put(i6, styleRef);
            }
        }
        HashMap strIndexMap = new HashMap();
        ListUtil.add(this.stringIndexMaps, strIndexMap);
        ItemCollection2 strTable = book.getWorksheets().stringTable;
        int stringCnt = strTable.size();
        // Null entries get no mapping. Rich strings have their run fonts remapped, while plain
        // strings are looked up by name in the merged table and mapped to that entry's flags
        // value.
        for (int i7 = 0; i7 < stringCnt; i7++) {
            StyleRun styleEntry = strTable.getItem(i7);
            if (styleEntry != null) {
                if (styleEntry.isComplex()) {
                    strIndexMap.put(i7, addRichText((RichTextRun) styleEntry, fontMap));
                } else {
                    StyleRun styleInfo = this.mergedWorkbook.getWorksheets().stringTable.findByKey(styleEntry.name);
                    strIndexMap.put(i7, styleInfo.flags);
                }
            }
        }
    }

    /**
     * Each 4-byte format run holds a font reference in bytes 2–3. A mapped reference that differs
     * is written back in place, which changes the source string's data. The string with the
     * updated runs is then found or created in the merged table, and its flags value is returned.
     */
    private int addRichText(RichTextRun styleEntry, HashMap fontsMap) {
        byte[] formatRun = styleEntry.getData();
        for (int i2 = 0; i2 < formatRun.length; i2 += 4) {
            int fontRef = ByteConverter.toInt16(formatRun, i2 + 2) & 65535;
            Object obj = fontsMap.get(fontRef);
            if (obj != null) {
                int newFontRef = ((Integer) obj).intValue();
                if (newFontRef != fontRef) {
                    System.arraycopy(ByteConverter.getBytes(newFontRef), 0, formatRun, i2 + 2, 2);
                }
            }
        }
        StyleRun styleRun = ((IndexedCache) this.mergedWorkbook.getWorksheets().stringTable).findOrCreate(styleEntry.name, formatRun);
        return styleRun.flags;
    }

    /**
     * The caller has already read the 2-byte type, so this reads the 2-byte length, steps back 4
     * to the record start, and copies header plus body unchanged; a length of 10 copies 14 bytes.
     */
    private void copyRecord(BinaryStream input, BinaryStream output) throws Exception {
        input.read(this.header, 0, 2);
        this.recordLength = (ByteConverter.toInt16(this.header, 0) & 65535) + 4;
        this.recordData = new byte[this.recordLength];
        input.seek((long) (-4), 1);
        input.read(this.recordData, 0, this.recordLength);
        output.write(this.recordData, 0, this.recordLength);
    }

    /**
     * Guards the fixed offsets that the cases in copyRecords read from recordData.
     */
    private void checkRecordLength(int minLength) {
        if (this.recordData.length < minLength) {
            throw new IllegalStateException("Record is too short.");
        }
    }

    /**
     * Makes the skipping loop throw when no record 574 is found, instead of reading past the end.
     */
    private void checkNotAtEnd(BinaryStream input) throws Exception {
        if (input.getPosition() >= input.getLength()) {
            throw new IllegalStateException("Unexpected end of record stream.");
        }
    }

    /**
     * Reads like copyRecord but keeps the whole record in recordData, so a case can patch it
     * before writing.
     */
    private void readRecord(BinaryStream input) throws Exception {
        input.read(this.header, 0, 2);
        this.recordLength = (ByteConverter.toInt16(this.header, 0) & 65535) + 4;
        this.recordData = new byte[this.recordLength];
        input.seek((long) (-4), 1);
        input.read(this.recordData, 0, this.recordLength);
    }

    /**
     * For each file, reopens it, seeks to the saved position, and handles records one by one by
     * their 2-byte type. The cases rewrite style, string, sheet and name references through that
     * file's maps and patch offset slots in the output. b4Index and offset carry over between
     * files, so slots are filled in input order, while level counts unclosed top-level 2057
     * records.
     */
    private void copyRecords(String[] filePaths, BinaryStream outputStream, String outputPath, int[] b4Offsets) throws Exception {
        int b4Index = 0;
        long offset = 0;
        int dvalIndex = 0;
        long newPosition = 0;
        for (int i2 = 0; i2 < filePaths.length; i2++) {
            OleContainer olefile = new OleContainer(filePaths[i2]);
            BinaryStream input = olefile.getRootStorage().getStream("Workbook");
            if (input == null) {
                input = olefile.getRootStorage().getStream("WORKBOOK");
                olefile.getRootStorage().removeEntry("WORKBOOK");
            } else {
                olefile.getRootStorage().removeEntry("Workbook");
            }
            Object fs = null;
            input.seek(((Long) this.streamPositions.get(i2)).longValue(), 0);
            int level = 0;
            HashMap strIndexMap = (HashMap) this.stringIndexMaps.get(i2);
            HashMap styleIndexMap = (HashMap) this.styleIndexMaps.get(i2);
            HashMap sheetIndexMap = (HashMap) this.sheetIndexMaps.get(i2);
            HashMap nameIndexMap = (HashMap) this.nameIndexMaps.get(i2);
            while (input.getPosition() < input.getLength()) {
                input.read(this.header, 0, 2);
                this.recordType = ByteConverter.toInt16(this.header, 0) & 65535;
                switch (this.recordType) {
                    // The style reference at bytes 8–9 is remapped unless it is 15. The bytes from
                    // 24 on are remapped as a formula in a copy, which is then written back.
                    case 6:
                    case 518:
                        readRecord(input);
                        checkRecordLength(24);
                        int fontRef = ByteConverter.toInt16(this.recordData, 8) & 65535;
                        if (fontRef != 15) {
                            System.arraycopy(ByteConverter.getBytes(((Integer) styleIndexMap.get(Integer.valueOf(fontRef))).intValue()), 0, this.recordData, 8, 2);
                        }
                        byte[] formula = new byte[(this.recordData.length - 24)];
                        System.arraycopy(this.recordData, 24, formula, 0, formula.length);
                        FormulaRemapper.remap(formula, -1, -1, sheetIndexMap, nameIndexMap);
                        System.arraycopy(formula, 0, this.recordData, 24, formula.length);
                        outputStream.write(this.recordData, 0, this.recordData.length);
                        break;
                    case 10:
                        // Closes one level opened by record 2057.
                        level--;
                        copyRecord(input, outputStream);
                        break;
                    case 85:
                        // Once a record 523 has set offset, each record 85 writes its output
                        // position into the slot 16 bytes after that 523's start; a 523 at 1000
                        // gives the slot at 1016.
                        if (offset != 0) {
                            newPosition = outputStream.getPosition();
                            outputStream.seek(16 + offset, 0);
                            outputStream.write(ByteConverter.getBytes(newPosition), 0, 4);
                            outputStream.seek(newPosition, 0);
                        }
                        copyRecord(input, outputStream);
                        break;
                    // These records, and every record after them up to 574, are left out of the
                    // output. Each step skips a 2-byte length and then the body.
                    case 176:
                    case 236:
                        // skip records until record 574 is reached; it is then read again by the loop
                        while (this.recordType != 574) {
                            checkNotAtEnd(input);
                            input.read(this.header, 0, 2);
                            this.recordLength = ByteConverter.toInt16(this.header, 0) & 65535;
                            input.seek(this.recordLength, 1);
                            checkNotAtEnd(input);
                            input.read(this.header, 0, 2);
                            this.recordType = ByteConverter.toInt16(this.header, 0) & 65535;
                        }
                        input.seek(-2, 1);
                        break;
                    case 189:
                        readRecord(input);
                        checkRecordLength(8);
                        // count is the value in the last two bytes, minus the value at bytes 6–7,
                        // plus 1. Entries are 6 bytes from byte 8, with the style reference first.
                        // Values 4 and 7 give 4 entries.
                        int count = ((ByteConverter.toInt16(this.recordData, this.recordData.length - 2) & 65535) - (ByteConverter.toInt16(this.recordData, 6) & 65535)) + 1;
                        if (count > 0) {
                            checkRecordLength(4 + (count * 6));
                        }
                        for (int j2 = 0; j2 < count; j2++) {
                            int fontRef2 = ByteConverter.toInt16(this.recordData, 8 + (j2 * 6)) & 65535;
                            if (fontRef2 != 15) {
                                System.arraycopy(ByteConverter.getBytes(((Integer) styleIndexMap.get(Integer.valueOf(fontRef2))).intValue()), 0, this.recordData, 8 + (j2 * 6), 2);
                            }
                        }
                        outputStream.write(this.recordData, 0, this.recordData.length);
                        break;
                    case 190:
                        readRecord(input);
                        checkRecordLength(8);
                        // Same as record 189, but each entry is just a 2-byte style reference.
                        int count2 = ((ByteConverter.toInt16(this.recordData, this.recordData.length - 2) & 65535) - (ByteConverter.toInt16(this.recordData, 6) & 65535)) + 1;
                        if (count2 > 0) {
                            checkRecordLength(8 + (count2 * 2));
                        }
                        for (int j3 = 0; j3 < count2; j3++) {
                            int fontRef3 = ByteConverter.toInt16(this.recordData, 8 + (j3 * 2)) & 65535;
                            if (fontRef3 != 15) {
                                System.arraycopy(ByteConverter.getBytes(((Integer) styleIndexMap.get(Integer.valueOf(fontRef3))).intValue()), 0, this.recordData, 8 + (j3 * 2), 2);
                            }
                        }
                        outputStream.write(this.recordData, 0, this.recordData.length);
                        break;
                    case 215:
                        // dvalIndex counts 215 records since the last sheet start, and the n-th
                        // one writes to offset + 16 + 4n. With offset 1000, the second one writes
                        // to 1024.
                        dvalIndex++;
                        if (offset != 0) {
                            newPosition = outputStream.getPosition();
                            outputStream.seek(16 + offset + ((long) (4 * dvalIndex)), 0);
                            outputStream.write(ByteConverter.getBytes(newPosition), 0, 4);
                            outputStream.seek(newPosition, 0);
                        }
                        copyRecord(input, outputStream);
                        break;
                    case 253:
                        readRecord(input);
                        checkRecordLength(14);
                        // Bytes 10–13 hold a string index mapped through strIndexMap, and an
                        // unmapped index becomes 0. The chosen merged entry's index field is
                        // increased by one for each such record.
                        int fontRef4 = ByteConverter.toInt16(this.recordData, 8) & 65535;
                        if (fontRef4 != 15) {
                            System.arraycopy(ByteConverter.getBytes(((Integer) styleIndexMap.get(Integer.valueOf(fontRef4))).intValue()), 0, this.recordData, 8, 2);
                        }
                        Object strIndex = strIndexMap.get(Integer.valueOf(ByteConverter.toInt32(this.recordData, 10)));
                        if (strIndex == null) {
                            strIndex = 0;
                        }
                        this.mergedWorkbook.getWorksheets().stringTable.getItem(((Integer) strIndex).intValue()).index++;
                        System.arraycopy(ByteConverter.getBytes(((Integer) strIndex).intValue()), 0, this.recordData, 10, 4);
                        outputStream.write(this.recordData, 0, this.recordData.length);
                        break;
                    case 513:
                    case 515:
                    case 516:
                    case 517:
                    case 638:
                        readRecord(input);
                        checkRecordLength(10);
                        // These records carry only a style reference at bytes 8–9 to remap.
                        int fontRef5 = ByteConverter.toInt16(this.recordData, 8) & 65535;
                        if (fontRef5 != 15) {
                            System.arraycopy(ByteConverter.getBytes(((Integer) styleIndexMap.get(Integer.valueOf(fontRef5))).intValue()), 0, this.recordData, 8, 2);
                        }
                        outputStream.write(this.recordData, 0, this.recordData.length);
                        break;
                    case 520:
                        readRecord(input);
                        checkRecordLength(20);
                        // Applies only when bit 0x80 of byte 16 is set. The low 12 bits of bytes
                        // 18–19 are the style reference. The top four bits of byte 19 are kept by
                        // OR-ing them into the new value.
                        if ((this.recordData[16] & 255 & 128) != 0) {
                            int fontRef6 = ByteConverter.toInt16(this.recordData, 18) & 65535;
                            int fontRef7 = fontRef6 & 4095;
                            if (fontRef7 != 15) {
                                byte[] fontRefBytes = ByteConverter.getBytes(((Integer) styleIndexMap.get(Integer.valueOf(fontRef7))).intValue());
                                fontRefBytes[1] = (byte) (fontRefBytes[1] | (this.recordData[19] & 255 & 240));
                                System.arraycopy(fontRefBytes, 0, this.recordData, 18, 2);
                            }
                        }
                        outputStream.write(this.recordData, 0, this.recordData.length);
                        break;
                    case 523:
                        // Keeps this record's output start as the base for the slot patches made
                        // by records 85 and 215.
                        offset = outputStream.getPosition();
                        copyRecord(input, outputStream);
                        break;
                    case 574:
                        readRecord(input);
                        checkRecordLength(6);
                        // The 2057 record that opened this sheet has already incremented b4Index,
                        // so b4Index - 1 is the index of the sheet being copied. The active sheet
                        // gets bits 0x06 of byte 5 set, and other sheets have them cleared (249
                        // keeps every other bit).
                        if (b4Index - 1 == this.mergedWorkbook.getWorksheets().getActiveSheetIndex()) {
                            this.recordData[5] = (byte) (this.recordData[5] | 6);
                        } else {
                            this.recordData[5] = (byte) (this.recordData[5] & 249);
                        }
                        outputStream.write(this.recordData, 0, this.recordData.length);
                        break;
                    case 2057:
                        // a top-level record 2057 starts a sheet: store its position at the sheet's offset slot
                        if (level == 0) {
                            // More top-level 2057 records than slots throws. dvalIndex restarts at
                            // zero for each sheet.
                            if (b4Index >= b4Offsets.length) {
                                throw new IllegalStateException("Unexpected sheet record.");
                            }
                            newPosition = outputStream.getPosition();
                            outputStream.seek((long) b4Offsets[b4Index], 0);
                            outputStream.write(ByteConverter.getBytes(newPosition), 0, 4);
                            outputStream.seek(newPosition, 0);
                            dvalIndex = 0;
                            b4Index++;
                        }
                        level++;
                        copyRecord(input, outputStream);
                        break;
                    default:
                        copyRecord(input, outputStream);
                        break;
                }
            }
            // Flushes once after each input file's records.
            outputStream.flush();
            fs = null;
            input.close();
            fs = null;
        }
    }
}
