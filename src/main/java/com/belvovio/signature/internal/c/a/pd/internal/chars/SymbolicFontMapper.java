/*
 * Repairs the 'cmap' encodings of symbolic TrueType fonts. applyFontEncoding loads the font
 * program, asks the subclass's validateEncodings whether the existing encodings pass, and
 * otherwise selects a target subtable, merges other subtables' mappings into it, fixes glyph
 * widths and switches the simple font to its cmap. Target selection prefers Microsoft symbol (3,
 * 0), then the strategy's priority queue, then its preferred table id, and finally the first
 * record. validateEncodings and selectEncoding read the fontProgram field that applyFontEncoding
 * sets, so they depend on that call having run first.
 */
package com.belvovio.signature.internal.c.a.pd.internal.chars;

import com.belvovio.signature.internal.c.a.pd.PdfASymbolicFontEncodingStrategy;
import com.belvovio.signature.internal.c.a.pd.internal.cos.CMapTable;
import com.belvovio.signature.internal.c.a.pd.internal.encoding3.SimpleFont;
import com.belvovio.signature.internal.c.a.pd.internal.font6.BaseFont;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontObject;
import com.belvovio.signature.internal.c.a.pd.internal.glyphs.FontProgramLoader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericQueue;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.CmapContext;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.CmapSubtable;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontApi;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.SegmentCmapTable;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.TrueTypeFontProgram;
import com.belvovio.signature.internal.c.a.pd.internal.pdfa.Frame;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

public abstract class SymbolicFontMapper implements FontFix {
    protected Frame frame;
    protected String fontName;
    /**
     * Null until applyFontEncoding loads the program; it keeps the value from the most recent
     * call.
     */
    protected TrueTypeFontProgram fontProgram;
    /**
     * Base of the private use block that single-byte codes are moved into; code 0x41 becomes
     * 0xF041.
     */
    protected static final int PUA_OFFSET = 0xF000;
    private static final int MAC_PLATFORM_ID = 1;
    private static final int SYMBOL_ENCODING_ID = 0;

    protected SymbolicFontMapper(Frame frame, String fontName) {
        this.frame = frame;
        this.fontName = fontName;
    }

    @Override
    public void applyFontEncoding() {
        // Only fonts with flag bit 4 set (symbolic) are handled.
        if (frame.getOwner().getFontObject().getPdfDocument() == null
                || (frame.getOwner().getFontObject().getPdfDocument().getFlags() & 4) == 0) return;

        // The CMap table is the source the font program is loaded from, so without it the font is
        // skipped.
        CMapTable cMapTable = frame.getOwner().getCMapTable();
        if (cMapTable == null)
            return;

        fontProgram = TypeConverter.cast(FontProgramLoader.loadFontCached(cMapTable, frame.getOwner().getPdfDocument(),
                frame.getResources().getCache().getDefaultObject()), TrueTypeFontProgram.class);
        // A font that is not a TrueType program or has no 'cmap' table is left as it is.
        if (fontProgram == null || fontProgram.getContext().getCmapTable() == null)
            return;

        if (!FontProgramLoader.hasCompatibleFlags(fontProgram))
            return;

        // Passing validation means the encodings need no change, so nothing below runs.
        if (validateEncodings()) return;

        // Skipped resources are still validated, and the validation logs its findings, but they
        // are never modified.
        if (frame.getResources().isSkipped())
            return;

        // Widths are fixed only after selectEncoding has rewritten the cmap, and the simple font
        // is switched to the cmap last.
        selectEncoding();
        WidthFixer.fixWidths(TypeConverter.cast(frame.getOwner().getFontObject(), BaseFont.class), fontProgram, frame);
        releaseCachedFont(frame.getOwner().getFontObject());
    }

    /**
     * Maps a strategy table id to a (platform, encoding) pair: 0 gives (3, 1), 1 gives (3, 0), 3
     * gives (0, 3), and any other value, 2 included, gives (1, 0). Returns the first matching
     * subtable, or null when the font has none.
     */
    protected final CmapSubtable getEncodingTable(TrueTypeFontProgram fontProgram, short cMapEncodingId) {
        int platformId, encodingId;

        switch (cMapEncodingId) {
            case 0:
                platformId = 3;
                encodingId = 1;
                break;
            case 1:
                platformId = 3;
                encodingId = 0;
                break;
            case 3:
                platformId = 0;
                encodingId = 3;
                break;
            default:
                platformId = 1;
                encodingId = 0;
                break;
        }

        CmapSubtable[] tables = fontProgram.getContext().getCmapTable().getSubtables(platformId, encodingId);
        if (tables.length != 0)
            return tables[0];
        return null;
    }

    /**
     * An item whose platform and platform-specific ids are both 0, compared as unsigned 16-bit
     * values, falls back to its table id; an item (0, 0) with table id 1 therefore looks up (3,
     * 0). Any other item is looked up by its own pair.
     */
    protected final CmapSubtable findEncodingTable(TrueTypeFontProgram fontProgram, PdfASymbolicFontEncodingStrategy.QueueItem queueItem) {
        if ((queueItem.getPlatformId() & 0xFFFF) == 0 && (queueItem.getPlatformSpecificId() & 0xFFFF) == 0)
            return getEncodingTable(fontProgram, queueItem.getCMapEncodingTable());

        CmapSubtable[] cmapSubtables = fontProgram.getContext().getCmapTable().getSubtables(queueItem.getPlatformId(), queueItem.getPlatformSpecificId());
        if (cmapSubtables.length != 0)
            return cmapSubtables[0];
        return null;
    }

    /**
     * For every record whose pair differs from the target's, copies that record's first subtable
     * into encodingTable, so the target is never copied onto itself. Each record must resolve to
     * at least one subtable, or the [0] lookup throws.
     */
    protected final void removeMismatchedEncodings(TrueTypeFontProgram fontProgram, CmapSubtable encodingTable, CmapContext.EncodingRecord[] encodingRecords) {
        for (CmapContext.EncodingRecord encodingRecord : encodingRecords) {
            if (encodingRecord.getPlatformId() != encodingTable.getPlatformId() || encodingRecord.getEncodingId() != encodingTable.getEncodingId()) {
                CmapSubtable currentEncodingTable = fontProgram.getContext().getCmapTable()
                        .getSubtables(encodingRecord.getPlatformId(), encodingRecord.getEncodingId())[0];
                copyEncodingMappings(encodingTable, currentEncodingTable);
            }
        }
    }

    /**
     * Merges into encodingTable, in queue order, the subtable of every queue item that exists in
     * the font; items with no match are skipped. The queue is iterated without a null check, so
     * callers reach this only when the queue exists.
     */
    protected final void addPriorityEncodings(TrueTypeFontProgram fontProgram, CmapSubtable encodingTable) {
        Iterator iterator = frame.getResources().getEncodingProvider().getSymbolicFontEncodingStrategy().getCmapEncodingTablesPriorityQueue()
                .iterator();
        while (iterator.hasNext()) {
            CmapSubtable encodingTable1 = findEncodingTable(fontProgram, (PdfASymbolicFontEncodingStrategy.QueueItem) iterator.next());
            if (encodingTable1 == null)
                continue;

            copyEncodingMappings(encodingTable, encodingTable1);
        }
    }

    /**
     * Calls FontApi.setValue on the cmap table for each record whose pair differs from the
     * selected table's, comparing ids as unsigned 16-bit values; the selected table's own record
     * is left alone.
     */
    protected final void mapUnmatchedSubtables(TrueTypeFontProgram fontProgram, CmapContext.EncodingRecord[] encodingRecords, CmapSubtable encodingTable) {
        for (CmapContext.EncodingRecord encodingRecord : encodingRecords) {
            if ((encodingRecord.getPlatformId() & 0xFFFF) != (encodingTable.getPlatformId() & 0xFFFF) ||
                    (encodingRecord.getEncodingId() & 0xFFFF) != (encodingTable.getEncodingId() & 0xFFFF)) {
                FontApi.setValue(fontProgram.getContext().getCmapTable(), encodingRecord.getPlatformId(), encodingRecord.getEncodingId());
            }
        }
    }

    /**
     * Only a SimpleFont is told to use its cmap; other font types are left unchanged.
     */
    private void releaseCachedFont(FontObject font) {
        SimpleFont fontObject = TypeConverter.cast(font.getFont(), SimpleFont.class);
        if (fontObject != null)
            fontObject.shouldUseCmap();
    }

    protected abstract boolean validateEncodings();

    protected void selectEncoding() {
        CmapContext.EncodingRecord[] encodingRecords = fontProgram.getContext().getCmapTable().getRecords();
        // Returning on an empty record list also keeps the encodingRecords[0] fallback below in
        // range.
        if (encodingRecords.length == 0)
            return;

        // Prefer the Microsoft symbol subtable (3, 0).
        CmapSubtable encodingTable = getEncodingTable(fontProgram, (short) 1);
        // With (3, 0) present, mappings are merged into it and the queue-based selection below is
        // never consulted.
        if (encodingTable != null) {
            mapSymbolicEncoding(fontProgram, encodingRecords, encodingTable);
            mapUnmatchedSubtables(fontProgram, encodingRecords, encodingTable);
            return;
        }

        GenericQueue priorityQueue;

        // The first queue item that resolves to a subtable wins; with a queue of (1, 0) then (3,
        // 1) and a font holding only (3, 1), the second item is chosen.
        priorityQueue = frame.getResources().getEncodingProvider().getSymbolicFontEncodingStrategy().getCmapEncodingTablesPriorityQueue();
        if (priorityQueue != null) {
            Iterator iterator = priorityQueue.iterator();
            while (iterator.hasNext()) {
                PdfASymbolicFontEncodingStrategy.QueueItem queueItem = (PdfASymbolicFontEncodingStrategy.QueueItem) iterator.next();
                encodingTable = findEncodingTable(fontProgram, queueItem);
                if (encodingTable != null)
                    break;
            }
        } else {
            // With no priority queue, the strategy's single preferred table id is tried instead.
            encodingTable = getEncodingTable(fontProgram,
                    frame.getResources().getEncodingProvider().getSymbolicFontEncodingStrategy().getPreferredCmapEncodingTable());
        }

        if (encodingTable == null) {
            // When no strategy choice exists in the font, the first subtable of the first record
            // becomes the target.
            CmapContext.EncodingRecord firstRecord = encodingRecords[0];
            encodingTable = fontProgram.getContext().getCmapTable()
                    .getSubtables(firstRecord.getPlatformId(), firstRecord.getEncodingId())[0];
        }

        // On this path no mappings are merged into the chosen table; only the other records are
        // passed to FontApi.setValue.
        mapUnmatchedSubtables(fontProgram, encodingRecords, encodingTable);
    }

    /**
     * Only segment-mapped subtables are handled; any other type returns before anything is flushed
     * or copied. After the flush, mappings come from the preferred table when there is no queue,
     * from every other record when that table is also missing, or from each queue item's subtable.
     */
    protected void mapSymbolicEncoding(TrueTypeFontProgram fontProgram, CmapContext.EncodingRecord[] encodingRecords, CmapSubtable encodingTable) {
        if (!TypeConverter.isInstance(encodingTable, SegmentCmapTable.class))
            return;

        FontApi.flush(encodingTable);
        if (frame.getResources().getEncodingProvider().getSymbolicFontEncodingStrategy().getCmapEncodingTablesPriorityQueue() == null) {
            CmapSubtable subtable = getEncodingTable(fontProgram, frame.getResources().getEncodingProvider().getSymbolicFontEncodingStrategy().getPreferredCmapEncodingTable());

            if (subtable != null)
                copyEncodingMappings(encodingTable, subtable);
            else
                removeMismatchedEncodings(fontProgram, encodingTable, encodingRecords);
        } else {
            addPriorityEncodings(fontProgram, encodingTable);
        }
    }

    /**
     * Mac Roman (1, 0) sources are copied with every code raised by 0xF000, so 0x41 lands at
     * 0xF041.
     */
    protected static void copyEncodingMappings(CmapSubtable dstEncodingTable, CmapSubtable srcEncodingTable) {
        if ((srcEncodingTable.getPlatformId() & 0xFFFF) == 1 &&
                (srcEncodingTable.getEncodingId() & 0xFFFF) == 0) {
            // Mac Roman codes are shifted into the private use area at 0xF000.
            for (Object code : srcEncodingTable.getCharCodes()) {
                long charCode = TypeConverter.unbox(code, long.class).longValue();
                // Masking with 0xFFFFFFFF treats codes as unsigned 32-bit values and keeps the sum
                // within 32 bits.
                FontApi.seek(dstEncodingTable, (PUA_OFFSET + (charCode & 0xFFFFFFFFL)) & 0xFFFFFFFFL,
                        srcEncodingTable.getGlyphIndex(charCode));
            }
        } else {
            // Other sources are flushed first, then each code up to 0xFF goes to code + 0xF000 and
            // each code above 0xF0 is also kept at its own value: 0x20 gives only 0xF020, 0xF5
            // gives both 0xF5 and 0xF0F5, and 0xF041 stays at 0xF041.
            FontApi.flush(srcEncodingTable);

            for (Object code : srcEncodingTable.getCharCodes()) {
                long charCode = TypeConverter.unbox(code, long.class).longValue();
                if ((charCode & 0xFFFFFFFFL) <= 0xFF) {
                    FontApi.seek(dstEncodingTable, (PUA_OFFSET + (charCode & 0xFFFFFFFFL)) & 0xFFFFFFFFL,
                            srcEncodingTable.getGlyphIndex(charCode));
                }

                if ((charCode & 0xFFFFFFFFL) > 0xF0)
                    FontApi.seek(dstEncodingTable, charCode, srcEncodingTable.getGlyphIndex(charCode));
            }
        }
    }

}
