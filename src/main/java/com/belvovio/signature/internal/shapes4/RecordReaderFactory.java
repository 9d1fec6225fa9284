/*
 * Reads workbook content on demand from a zip archive of record parts, keeping caches keyed by
 * integer identifiers. findRecordAt is the central lookup. When no record group exists for an
 * identifier, it maps the identifier through the sheet's indexMap or the sheets map to a part,
 * loads that part through loadSheetPart, and then looks again. Consuming lookups take entries out
 * of a group and drop the group once it is empty. resolveStyle and getFont build on that lookup
 * and cache their results. dispose closes only an archive that was opened from an embedded
 * index.zip.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.streams.ZipArchive;
import com.belvovio.signature.internal.shapes4.streams.ZipEntry;
import com.belvovio.signature.internal.dateformat.util.ByteWriter;
import com.belvovio.signature.internal.dateformat.util.StreamUtils;
import com.belvovio.signature.internal.shapes4.system.lang.DisposableState;
import com.belvovio.signature.internal.shapes4.system.lang.StringUtil;
import com.belvovio.signature.internal.shapes4.system.lang.io.BinaryStream;
import com.belvovio.signature.internal.shapes4.system.lang.io.ByteStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

class RecordReaderFactory implements DisposableState
{
    Workbook workbook;
    ZipArchive sourceArchive;
    ZipArchive archive;
    /**
     * Record groups keyed by identifier; entries are taken out of them as they are consumed.
     */
    HashMap recordGroups;
    HashMap sheets;
    HashMap miscMap;
    ReaderContext readerContext;
    /**
     * Names of parts already loaded, used as a set so no part is read twice.
     */
    HashMap loadedParts;
    DocumentProperties properties;
    HashMap richTexts;
    HashMap styles;
    StyleFactory styleFactory;
    ArrayList pendingItems;
    HashMap styleIndexes;
    ArrayList bindings;
    HashMap names;
    /**
     * Only the state type of a binding is consulted here, as the key into styleIndexes and styles.
     */
    ReaderState currentState;
    ReaderState previousState;
    HashMap extraMap;
    NumbersLoadOptions loadOptions;
    TextRecordEncoder writer;
    /**
     * Set by findRecordAt to the sheet whose part answered the last lookup, or to the owner of the
     * group found.
     */
    SheetRecord currentSheet;
    
    RecordReaderFactory(final Workbook workbook, final ZipArchive zipArchive, final LoadOptions loadOptions) throws Exception {
        this.workbook = workbook;
        this.sourceArchive = zipArchive;
        this.loadOptions = NumbersLoadOptions.fromLoadOptions(loadOptions);
        this.archive = this.sourceArchive;
        this.readerContext = new ReaderContext();
        this.loadedParts = new HashMap();
        this.richTexts = new HashMap();
        this.styles = new HashMap();
        this.styleFactory = new StyleFactory(this);
        this.pendingItems = new ArrayList();
        this.styleIndexes = new HashMap();
        this.bindings = new ArrayList();
        this.names = new HashMap();
        this.miscMap = new HashMap();
        this.extraMap = new HashMap();
        // Runs last because loading the first part uses the maps created above and hands this
        // instance to SheetPartLoader.
        this.initialize();
    }
    
    /**
     * The encoder is kept in the writer field as well as returned, and starts out disabled.
     */
    TextRecordEncoder createWriter() {
        this.writer = new TextRecordEncoder(this.workbook, 1, false, this.workbook.getFileFormat());
        this.writer.enabled = false;
        return this.writer;
    }
    
    byte[] readData(final ImageEntry imageEntry) throws Exception {
        // path is preferred over name, and the entry is looked up under the "Data/" prefix: a null
        // path and the name "a.png" give "Data/a.png". A missing entry yields null instead of an
        // exception.
        final String s = (imageEntry.path != null) ? imageEntry.path : imageEntry.name;
        final ZipEntry entry = this.sourceArchive.getEntry("Data/" + s);
        if (entry == null) {
            return null;
        }
        return StreamUtils.readAllBytes(this.sourceArchive.openEntry(entry), true);
    }
    
    @Override
    public void dispose() throws Exception {
        // Only an archive unpacked from index.zip was opened here; the source archive is left
        // open.
        if (this.archive != this.sourceArchive) {
            this.archive.close();
        }
    }
    
    private void initialize() throws Exception {
        // an embedded index.zip, when present, becomes the archive the records are read from
        final ZipEntry entry = this.sourceArchive.getEntry("index.zip");
        if (entry != null) {
            final BinaryStream stream = this.sourceArchive.openEntry(entry);
            final ByteStream byteStream = new ByteStream();
            StreamUtils.copyStream(stream, byteStream);
            // Rewinds the copied bytes so the zip reader starts at offset 0 rather than at the end
            // of the copy.
            byteStream.seek(0L, 0);
            this.archive = ZipArchive.fromStream(byteStream);
        }
        // The record and sheet maps are created after the archive switch, so the Metadata part is
        // read from the embedded archive when one exists.
        this.recordGroups = new HashMap();
        this.sheets = new HashMap();
        this.loadSheetPart("Metadata", null);
    }
    
    /**
     * Finds the first binding whose record equals the argument and returns the style index
     * registered for its state type. Otherwise it falls back to the index of the workbook's normal
     * style in the style pool.
     */
    int getStyleIndexFor(final BinaryRecord3 binaryRecord3) {
        ReaderState state = null;
        for (final BindingEntry bindingEntry : (ArrayList<BindingEntry>)this.bindings) {
            if (bindingEntry.record != null && bindingEntry.record.equals(binaryRecord3)) {
                state = bindingEntry.state;
                break;
            }
        }
        if (state != null && this.styleIndexes.containsKey(state.type)) {
            return (Integer)this.styleIndexes.get(state.type);
        }
        return this.workbook.getWorksheets().getStylePool().findIndex(this.workbook.getWorksheets().getNormalStyle(), 65535, 65535);
    }
    
    void loadSheetPart(final String s, final SheetRecord sheetRecord) throws Exception {
        // The part is marked before it is loaded, so a request for the same part made while it is
        // loading returns immediately.
        if (this.loadedParts.get(s) != null) {
            return;
        }
        this.loadedParts.put(s, s);
        new SheetPartLoader(this, sheetRecord).load(s);
    }
    
    void loadSheet(final SheetRecord sheetRecord) throws Exception {
        // target is preferred over name as the part to load.
        this.loadSheetPart((sheetRecord.target == null) ? sheetRecord.name : sheetRecord.target, sheetRecord);
    }
    
    Style resolveStyle(final ReaderState readerState, final SheetRecord sheetRecord) throws Exception {
        if (readerState == null) {
            return null;
        }
        // Styles are cached per state type; a null result is not cached, so a later call searches
        // again.
        if (this.styles.containsKey(readerState.type)) {
            return (Style)this.styles.get(readerState.type);
        }
        // Record kinds are tried in array order and the first one that yields a reader wins; each
        // attempt consumes the entry it finds.
        final int[] array = { 6004, 2022, 2021 };
        RecordPayload recordPayload = this.findRecordAt(readerState.type, array[0], sheetRecord, true);
        BinaryReader styleRecord = this.toReader(recordPayload);
        if (styleRecord == null && array.length > 1) {
            for (int i = 1; i < array.length; ++i) {
                recordPayload = this.findRecordAt(readerState.type, array[i], sheetRecord, true);
                styleRecord = this.toReader(recordPayload);
                if (styleRecord != null) {
                    break;
                }
            }
        }
        if (styleRecord == null) {
            return null;
        }
        // The offset comes from the same payload that produced the reader, because recordPayload
        // is reassigned on every attempt.
        final Style style = this.styleFactory.createStyle(styleRecord, recordPayload.offset);
        this.styles.put(readerState.type, style);
        return style;
    }
    
    String getName(final int n) {
        return (String)this.names.get(n);
    }
    
    SheetRecord findSheetByName(final String s) {
        for (final SheetRecord sheetRecord : (Collection<SheetRecord>)this.sheets.values()) {
            if (StringUtil.areEqual(sheetRecord.name, s)) {
                return sheetRecord;
            }
        }
        return null;
    }
    
    BinaryReader getDefaultStyle(final int n, final boolean b) {
        return this.toReader(this.findRecord(11006, true));
    }
    
    /**
     * Scans every group in HashMap iteration order and takes the first entry found, so which group
     * answers is not fixed when several groups hold the same kind.
     */
    RecordPayload findRecord(final int n, final boolean b) {
        RecordPayload key = null;
        PivotCacheEntries value = null;
        for (final PivotCacheEntries pivotCacheEntries : (Collection<PivotCacheEntries>)this.recordGroups.values()) {
            key = pivotCacheEntries.takeEntry(n, b);
            if (key != null) {
                value = pivotCacheEntries;
                break;
            }
        }
        if (b && key != null && value.isEmpty()) {
            this.recordGroups.remove(value.count);
        }
        return key;
    }
    
    /**
     * Same fallback over record kinds as resolveStyle, without caching the result.
     */
    BinaryReader resolveFirstStyle(final int n, final int[] array, final SheetRecord sheetRecord, final boolean b) throws Exception {
        BinaryReader reader = this.toReader(this.findRecordAt(n, array[0], sheetRecord, true));
        if (reader == null && array.length > 1) {
            for (int i = 1; i < array.length; ++i) {
                reader = this.toReader(this.findRecordAt(n, array[i], sheetRecord, true));
                if (reader != null) {
                    return reader;
                }
            }
            return reader;
        }
        return reader;
    }
    
    BinaryReader resolveStyleRecord(final int n, final int n2, final SheetRecord sheetRecord, final boolean b) throws Exception {
        return this.toReader(this.findRecordAt(n, n2, sheetRecord, true));
    }
    
    private BinaryReader toReader(final RecordPayload recordPayload) {
        // A missing payload and a payload without bytes both give null, which callers treat as
        // "not found".
        if (recordPayload == null || recordPayload.bytes == null) {
            return null;
        }
        return new BinaryReader(recordPayload.bytes, this.readerContext);
    }
    
    /**
     * Example: n=5 has no group and sheetRecord.indexMap maps 5 to 2, so sheet 2's part is loaded
     * and group 5 is looked up again. Without an indexMap entry, n itself is used as the sheet
     * key.
     */
    RecordPayload findRecordAt(final int n, final int n2, final SheetRecord sheetRecord, final boolean b) throws Exception {
        this.currentSheet = sheetRecord;
        if (!this.recordGroups.containsKey(n)) {
            if (sheetRecord == null) {
                return null;
            }
            if (sheetRecord.indexMap.containsKey(n)) {
                final int sheetIndex = ByteWriter.toInt(sheetRecord.indexMap.get(n));
                if (!this.sheets.containsKey(sheetIndex)) {
                    return null;
                }
                this.currentSheet = (SheetRecord)this.sheets.get(sheetIndex);
            }
            else {
                if (!this.sheets.containsKey(n)) {
                    return null;
                }
                this.currentSheet = (SheetRecord)this.sheets.get(n);
            }
            // Sheets with flag set are never loaded through this path.
            if (this.currentSheet.flag) {
                return null;
            }
            this.loadSheetPart((this.currentSheet.target == null) ? this.currentSheet.name : this.currentSheet.target, this.currentSheet);
        }
        // Checked again because loading the part above is what can create the group.
        if (this.recordGroups.containsKey(n)) {
            final PivotCacheEntries pivotCacheEntries = (PivotCacheEntries)this.recordGroups.get(n);
            if (pivotCacheEntries.owner != null) {
                this.currentSheet = pivotCacheEntries.owner;
            }
            final RecordPayload entry = pivotCacheEntries.takeEntry(n2, b);
            // With b true the emptied group is removed, so the next lookup for n goes back through
            // part loading.
            if (pivotCacheEntries.isEmpty() && b) {
                this.recordGroups.remove(n);
            }
            return entry;
        }
        return null;
    }
    
    CellRichText getFont(final int n, final int n2, final SheetRecord sheetRecord, final boolean b) throws Exception {
        // Rich texts are cached by n, and only non-null results are stored.
        if (this.richTexts.containsKey(n)) {
            return (CellRichText)this.richTexts.get(n);
        }
        final BinaryReader styleRecord = this.resolveStyleRecord(n, n2, sheetRecord, b);
        if (styleRecord == null) {
            return null;
        }
        final CellRichText richText = CellRichText.readRichText(this, styleRecord, -1);
        if (richText != null) {
            this.richTexts.put(n, richText);
        }
        return richText;
    }
}
