/*
 * Holds the shared state for writing a presentation into the binary slide record format. It owns
 * the counters for effect, shape, page and drawing ids, files slide wrappers by kind, and fits
 * slide palettes onto a fixed set of geometry templates. Each drawing id is a 32-bit base plus a
 * counter. nextDrawingId writes each new id into the document properties atom, the document's
 * extended properties and the matching drawing cluster record, so setDocumentProperties must be
 * called first and a cluster record for that instance must exist. Every header and footer query
 * reads the first registered main slide, and only when it is a master slide.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.internal.openxml.PresentationPartCollection;
import com.belvovio.signature.internal.ppt.records.DocumentRecord;
import com.belvovio.signature.internal.slides.internal.ppt.IdClusterRecord;
import com.belvovio.signature.internal.ppt.records.PaletteAtom;
import com.belvovio.signature.internal.ppt.records.PptDocument;
import com.belvovio.signature.internal.ppt.records.RootRecord;
import com.belvovio.signature.internal.ppt.records.ShapeIdAtom;
import com.belvovio.signature.internal.ppt.records.TextMasterStyleAtom;
import com.belvovio.signature.internal.ppt.records.TextRecord;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.slides.internal.util.WarningInfo;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

import java.util.Iterator;

final class ColorWriter extends RenderContext2
{
    /**
     * Export helper created in the constructor over an empty part collection with default options,
     * with link output switched off.
     */
    private ExportContext renderer;
    private ISaveOptions saveOptions;
    private long groupIdCounter;
    private long drawingCounter;
    /**
     * Counter that is added to idBase to form drawing ids; it starts at 1, so the first id is
     * idBase + 1, and advanceIdBase resets it to 0.
     */
    private long idCounter;
    /**
     * Base of the current drawing id block; it starts at 0 and only grows in steps of 1024
     * (wrapping at 32 bits).
     */
    private long idBase;
    private int shapeCounter;
    private ShapeIdAtom documentProperties;
    private TextRecord documentContainer;
    /**
     * One wrapper for each slide passed to registerSlide, keyed by the slide it wraps.
     */
    private final Dictionary<com.belvovio.signature.internal.slides.BaseSlide, SlideNode> slideWrappers;
    private final Dictionary<com.belvovio.signature.internal.slides.ILayoutSlide, Long> layoutSlideIds;
    private Dictionary<RootRecord, ISlide> slideByKey;
    private SlideNode notesMasterSlide;
    private SlideNode auxSlide;
    /**
     * Slides registered with kind 0; the first one is read as the master for header and footer
     * settings.
     */
    private List<SlideNode> mainSlides;
    private List<SlideNode> notesSlides;
    private List<SlideNode> handoutSlides;
    /**
     * Pairs built by buildGeometryTable: each even index holds a template's bit mask and the next
     * index holds its type byte, with the template ordinal in the upper 16 bits.
     */
    private long[] geometryTable;
    private TextMasterStyleAtom[] slideAtoms;
    private boolean hasChanges;
    private int effectCounter;
    private final Dictionary<Long, FillTarget> shapeMap;
    private IThemeEffectiveData themeEffectiveData;
    private int pageCounter;
    private IGenericList<IFontData> fontList;
    private byte[] thumbnailData;
    /**
     * The layout table passed to the constructor, shared by reference with the export helper.
     */
    int[] layoutIndexes;
    private final Dictionary<Long, Integer> slideIdMap;
    /**
     * Packed variable-length template records, so a given record can only be reached by walking
     * from offset 0.
     */
    private static final byte[] geometryTemplates;
    
    ColorWriter(final PptDocument pptDocument, final Presentation presentation, final int[] layoutTable, final InterruptionToken token) {
        super(pptDocument, presentation, token);
        this.groupIdCounter = 0L;
        this.drawingCounter = 0L;
        this.idCounter = 1L;
        this.idBase = 0L;
        this.shapeCounter = 0;
        this.slideWrappers = new Dictionary<com.belvovio.signature.internal.slides.BaseSlide, SlideNode>();
        this.layoutSlideIds = new Dictionary<com.belvovio.signature.internal.slides.ILayoutSlide, Long>();
        this.slideByKey = new Dictionary<RootRecord, ISlide>();
        this.notesMasterSlide = null;
        this.auxSlide = null;
        this.mainSlides = new List<SlideNode>();
        this.notesSlides = new List<SlideNode>();
        this.handoutSlides = new List<SlideNode>();
        this.slideAtoms = null;
        this.hasChanges = false;
        this.effectCounter = 0;
        this.shapeMap = new Dictionary<Long, FillTarget>();
        this.pageCounter = 0;
        this.slideIdMap = new Dictionary<Long, Integer>();
        // The presentation comes from the base constructor; a null one is rejected only after all
        // collections have been created.
        if (this.getPresentation() == null) {
            throw new ArgumentNullException();
        }
        final PresentationPartCollection partsByRelType = new PresentationPartCollection();
        this.renderer = new ExportContext(partsByRelType, this.getPresentation(), layoutTable, new PptxOptions(), token);
        this.renderer.setSuppressLinks(true);
        this.geometryTable = buildGeometryTable();
        this.layoutIndexes = layoutTable;
    }
    
    // Each template is: type byte, flags byte (low nibble = entry count, 0x10 = flag), then the entries.
    // The table stores for every template its bit mask (flag in bit 31) followed by type | (index << 16).
    private static long[] buildGeometryTable() {
        final List<Long> lst = new List<Long>();
        final int len = ColorWriter.geometryTemplates.length;
        int index = 0;
        int count;
        // Steps past the two header bytes plus the entry count to reach the next record.
        for (int i = 0; i < len; i += 2 + count) {
            // The 0x10 flag shifted left by 27 becomes bit 31 (0x10 << 27 = 0x80000000), the same
            // bit setGeometry sets for its is0 argument.
            long geometry = ((ColorWriter.geometryTemplates[i + 1] & 0xFF & 0x10) & 0xFFFFFFFFL) << 27 & 0xFFFFFFFFL;
            count = ColorWriter.geometryTemplates[i + 1] & 0xFF & 0xF;
            for (int j = 0; j < count; ++j) {
                geometry = ((geometry | toGeometryBit(ColorWriter.geometryTemplates[i + 2 + j] & 0xFF)) & 0xFFFFFFFFL);
            }
            lst.addItem(geometry);
            // Storing the ordinal in the upper 16 bits lets setGeometry recover which template a
            // filtered entry came from.
            lst.addItem((ColorWriter.geometryTemplates[i] & 0xFF) + (index << 16) & 0xFFFFFFFFL);
            ++index;
        }
        return PptHelper.toLongArray(lst);
    }
    
    /**
     * Maps an entry value to one bit: 0 gives no bit, 1 gives bit 0 (the 1L branch), and n gives
     * bit n-1, so 3 gives 4.
     */
    private static long toGeometryBit(final int obj) {
        if (obj == 0) {
            return 0L;
        }
        final int dwShift = ((byte) obj & 0xFF) - 1;
        return dwShift > 0 ? ((1 << dwShift) & 0xFFFFFFFFL) : 1L;
    }
    
    /**
     * ORs the bits of the first eight entries, so order and repeats are lost: entries {3, 3, 1}
     * give 4 | 1 = 5.
     */
    private long buildGeometryMask(final PaletteAtom palette) {
        long mask = 0L;
        long i = 0L;
        while (i < 8L) {
            mask = (mask | toGeometryBit(palette.getPalette()[(int)(i & 0xFFFFFFFFL)])) & 0xFFFFFFFFL;
            ++i;
        }
        return mask;
    }
    
    /**
     * Copies only the template's entry count into the leading slots; later slots keep their old
     * values and the palette size is not changed.
     */
    private void applyGeometryTemplate(final PaletteAtom palette, final int templateOffset) {
        final int iFlags = ColorWriter.geometryTemplates[templateOffset + 1] & 0xFF & 0xF;
        int i = 0;
        while (i < iFlags) {
            palette.getPalette()[i] = ColorWriter.geometryTemplates[templateOffset + 2 + i] & 0xFF;
            ++i;
        }
    }
    
    /**
     * A palette has geometry when any of its first eight entries is nonzero; the size is not
     * consulted.
     */
    final boolean hasGeometry(final PaletteAtom palette) {
        int i = 0;
        while (i < 8) {
            if (palette.getPalette()[i] != 0) {
                return true;
            }
            ++i;
        }
        return false;
    }
    
    /**
     * Fits the palette to a template; an empty palette whose size is 16 is left untouched.
     */
    final void setGeometry(final PaletteAtom palette, final boolean is0) {
        final boolean has = this.hasGeometry(palette);
        if (has || palette.getPaletteSize() != 16) {
            long mask = 0L;
            // Empty palette: take the first template whose type equals the palette size and whose
            // flag matches is0, or throw NotImplementedException when none does.
            if (!has) {
                final int len = ColorWriter.geometryTemplates.length;
                int i;
                for (i = 0; i < len; i += 2 + (ColorWriter.geometryTemplates[i + 1] & 0xFF) & 0xF) {
                    if ((ColorWriter.geometryTemplates[i] & 0xFF) == palette.getPaletteSize() && is0 == ((ColorWriter.geometryTemplates[i + 1] & 0xFF & 0x10) != 0x0)) {
                        this.applyGeometryTemplate(palette, i);
                        break;
                    }
                }
                if (i >= len) {
                    throw new NotImplementedException("Have no matched Geom type for SlideAtom!");
                }
            }
            else {
                // The mask uses the same layout as the table, with is0 in bit 31, so the flag must
                // match like any entry bit.
                mask = (this.buildGeometryMask(palette) | (is0 ? 2147483648L : 0L));
                mask &= 0xFFFFFFFFL;
                final int cnt = this.geometryTable.length >> 1;
                // Starting at 32, the mask width, means the first qualifying template always
                // becomes a candidate.
                long bestDiff = 32L;
                List<Long> filtered = new List<Long>();
                for (int j = 0; j < cnt; ++j) {
                    final long value = this.geometryTable[j * 2];
                    // Keeps only templates whose bits include every mask bit; diff counts their
                    // extra bits. For example, mask 4 against template value 12 passes with diff
                    // 1.
                    if (((value ^ 0xFFFFFFFFL) & mask & 0xFFFFFFFFL) == 0x0L) {
                        final long diff = PptHelper.bitCount((mask ^ value) & 0xFFFFFFFFL);
                        // A strictly smaller diff drops the earlier candidates, and an equal diff
                        // appends, so the list ends up holding every template tied at the least
                        // difference, in table order.
                        if ((bestDiff & 0xFFFFFFFFL) > (diff & 0xFFFFFFFFL)) {
                            filtered = new List<Long>();
                            bestDiff = diff;
                        }
                        if ((diff & 0xFFFFFFFFL) <= (bestDiff & 0xFFFFFFFFL)) {
                            filtered.addItem(this.geometryTable[j * 2 + 1]);
                        }
                    }
                }
                // 65535 means no template was chosen; with no candidates at all, the palette is
                // left as it was.
                long idx = 65535L;
                // A single candidate decides both the template and the new palette size, taken
                // from its type byte.
                if (filtered.size() == 1) {
                    idx = (filtered.get_Item(0) & 0xFFFFFFFFL) >> 16 & 0xFFFFFFFFL & 0xFFFFL & 0xFFFFFFFFL;
                    palette.setPaletteSize((int)(filtered.get_Item(0) & 0xFFFFFFFFL & 0xFFFFL));
                }
                // With several ties, prefer the one whose type equals the current size; if none
                // does, clear the palette to size 16, the same state as no geometry.
                if (filtered.size() > 1) {
                    for (int j = 0; j < filtered.size(); ++j) {
                        if ((filtered.get_Item(j).longValue() & 0xFFFFFFFFL & 0xFFFFL & 0xFFFFFFFFL) == (palette.getPaletteSize() & 0xFFFFFFFFL)) {
                            idx = (filtered.get_Item(j) & 0xFFFFFFFFL) >> 16 & 0xFFFFFFFFL & 0xFFFFL & 0xFFFFFFFFL;
                            break;
                        }
                    }
                    if ((idx & 0xFFFFFFFFL) == 65535L) {
                        palette.setPaletteSize(16);
                        for (int j = 0; j < 8; ++j) {
                            palette.getPalette()[j] = 0;
                        }
                        return;
                    }
                }
                if ((idx & 0xFFFFFFFFL) < 65535L) {
                    int offset = 0;
                    // Records vary in length, so reaching ordinal idx means skipping idx records
                    // from offset 0.
                    while ((idx & 0xFFFFFFFFL) > 0L) {
                        offset += 2 + (ColorWriter.geometryTemplates[offset + 1] & 0xFF) & 0xF;
                        --idx;
                    }
                    this.applyGeometryTemplate(palette, offset);
                }
            }
        }
    }
    
    public final ExportContext getRenderer() {
        return this.renderer;
    }
    
    public final Dictionary<BaseSlide, SlideNode> getSlideWrappers() {
        return this.slideWrappers;
    }
    
    public final Dictionary<ILayoutSlide, Long> getLayoutSlideIds() {
        return this.layoutSlideIds;
    }
    
    public final ISaveOptions getSaveOptions() {
        return this.saveOptions;
    }
    
    public final void setSaveOptions(final ISaveOptions value) {
        this.saveOptions = value;
    }
    
    public final TextMasterStyleAtom[] getSlideAtoms() {
        return this.slideAtoms;
    }
    
    public final void setSlideAtoms(final TextMasterStyleAtom[] value) {
        this.slideAtoms = value;
    }
    
    public final ShapeIdAtom getDocumentProperties() {
        return this.documentProperties;
    }
    
    public final void setDocumentProperties(final ShapeIdAtom value) {
        this.documentProperties = value;
    }
    
    public final DocumentRecord getCurrentDocument() {
        return this.getDocument().getPptDocument().getDocumentRecord();
    }
    
    public final Dictionary<RootRecord, ISlide> getSlideByKey() {
        return this.slideByKey;
    }
    
    public final boolean getHasChanges() {
        return this.hasChanges;
    }
    
    public final void setHasChanges(final boolean value) {
        this.hasChanges = value;
    }
    
    /**
     * Pre-increment, so the first effect id handed out is 1.
     */
    public final int nextEffectId() {
        return ++this.effectCounter;
    }
    
    /**
     * Pre-increment, so the first shape id handed out is 1.
     */
    public final int nextShapeId() {
        return ++this.shapeCounter;
    }
    
    public final Dictionary<Long, FillTarget> getShapeMap() {
        return this.shapeMap;
    }
    
    public final Dictionary<Long, Integer> getSlideIdMap() {
        return this.slideIdMap;
    }
    
    public final TextRecord getDocumentContainer() {
        return this.documentContainer;
    }
    
    public final void setDocumentContainer(final TextRecord value) {
        this.documentContainer = value;
    }
    
    /**
     * Linear search of the drawing cluster records; it throws ArgumentException instead of
     * returning null when no record has the id.
     */
    public final IdClusterRecord findDrawingRecord(final long findId) {
        IdClusterRecord record = null;
        final Iterator iteratorResult = this.getCurrentDocument().getExtendedProperties().getDrawingRecords().iterator();
        try {
            while (iteratorResult.hasNext()) {
                final IdClusterRecord current = (IdClusterRecord) iteratorResult.next();
                if (current.getId() == findId) {
                    record = current;
                    break;
                }
            }
        }
        finally {
            // The iterator is disposed only if it implements IDisposable, and this happens even
            // when the loop exits early.
            if (TypeHelper.isInstanceOf(iteratorResult, IDisposable.class)) {
                ((IDisposable) iteratorResult).dispose();
            }
        }
        if (record == null) {
            throw new ArgumentException("There is no OfficeArtIDCL record for specified drawing ID.");
        }
        return record;
    }
    
    /**
     * With idBase 0 and idCounter 1 this returns 1 and leaves the counter at 2; the last-id field
     * becomes 2 and the cluster record for the properties' instance stores counter 2.
     */
    final long nextDrawingId(final boolean updateCounts) {
        final long result = (this.idCounter & 0xFFFFFFFFL) + (this.idBase & 0xFFFFFFFFL) & 0xFFFFFFFFL;
        ++this.idCounter;
        if (updateCounts) {
            // When updateCounts is set, both the properties' shape count and the document's
            // maximum shape id grow by one per id.
            this.getDocumentProperties().setShapeId(this.getDocumentProperties().getShapeId() + 1L);
            this.getCurrentDocument().getExtendedProperties().setMaxShapeId(this.getCurrentDocument().getExtendedProperties().getMaxShapeId() + 1L);
        }
        this.getDocumentProperties().setFlags(result);
        this.getCurrentDocument().getExtendedProperties().setLastId((result & 0xFFFFFFFFL) + 1L & 0xFFFFFFFFL);
        this.findDrawingRecord((long) (this.getDocumentProperties().getInstance() & 0xFFFF)).setCounter(this.idCounter);
        return result;
    }
    
    /**
     * Moves to the first 1024 block above every id used so far: base 0 with counter 5 gives 1024,
     * and base 1024 with counter 1024 gives 3072. Because the counter resets to 0, the next id
     * equals the new base.
     */
    final void advanceIdBase() {
        final long maxValue = (this.idBase & 0xFFFFFFFFL) + (this.idCounter & 0xFFFFFFFFL) & 0xFFFFFFFFL;
        this.idCounter = 0L;
        do {
            this.idBase = ((this.idBase & 0xFFFFFFFFL) + 1024L & 0xFFFFFFFFL);
        } while ((this.idBase & 0xFFFFFFFFL) <= (maxValue & 0xFFFFFFFFL));
    }
    
    /**
     * The new record's id is the current record count plus one and its counter starts at 0; the
     * shape count field is also bumped.
     */
    final long addDrawingRecord() {
        final long nextId = (this.getCurrentDocument().getExtendedProperties().getDrawingRecords().size() & 0xFFFFFFFFL) + 1L & 0xFFFFFFFFL;
        this.getCurrentDocument().getExtendedProperties().setShapeCount(this.getCurrentDocument().getExtendedProperties().getShapeCount() + 1L);
        final IdClusterRecord record = new IdClusterRecord(nextId, 0L);
        this.getCurrentDocument().getExtendedProperties().getDrawingRecords().addItem(record);
        return nextId;
    }
    
    /**
     * Pre-increment, so the first drawing number is 1.
     */
    final long nextDrawingNumber() {
        ++this.drawingCounter;
        return this.drawingCounter;
    }
    
    final int getDefaultVersion() {
        return 1;
    }
    
    /**
     * The warning is dropped silently unless both save options and a warning callback are set.
     */
    final void sendWarning2(final String message, final int id) {
        if (this.getSaveOptions() != null && this.getSaveOptions().getWarningCallback() != null) {
            final WarningInfo warn = new WarningInfo(message, id);
            warn.sendWarning(this.getSaveOptions().getWarningCallback());
        }
    }
    
    /**
     * Must be called before resolveFontData; without it, fonts come back unchanged.
     */
    final void setThemeFrom(final BaseSlide slide) {
        this.themeEffectiveData = slide.createThemeEffective();
    }
    
    /**
     * Resolves theme font references. It returns null only for null input, and returns the input
     * unchanged when no theme is set or nothing resolves.
     */
    final IFontData resolveFontData(final IFontData fontData, final String lang) {
        if (this.themeEffectiveData == null) {
            return fontData;
        }
        if (fontData == null) {
            return null;
        }
        FontData result = null;
        // With a language given, names starting with "+mn" or "+mj" resolve through the minor or
        // major scheme entry; other names, or a null result, fall back to resolveTheme below.
        if (!StringHelper.isNullOrEmpty(lang) && StringHelper.startsWith(fontData.getFontName(), "+")) {
            String resolved = null;
            if (StringHelper.startsWith(fontData.getFontName(), "+mn")) {
                resolved = ((FontSchemeEntry)this.themeEffectiveData.getFontScheme().getMinor()).resolveFont(lang);
            }
            if (StringHelper.startsWith(fontData.getFontName(), "+mj")) {
                resolved = ((FontSchemeEntry)this.themeEffectiveData.getFontScheme().getMajor()).resolveFont(lang);
            }
            if (resolved != null) {
                result = new FontData(resolved);
            }
        }
        if (result == null) {
            // The cast requires fontData to be a FontData instance.
            result = ((FontData)fontData).resolveTheme(this.themeEffectiveData);
        }
        if (result == null) {
            return fontData;
        }
        return result;
    }
    
    final int nextPageNumber() {
        ++this.pageCounter;
        return this.pageCounter;
    }
    
    /**
     * Shown only when the master's style option and its header/footer manager both report true;
     * with no master slide, false.
     */
    final boolean isDateTimeShown() {
        if (this.getMasterSlide() != null) {
            return this.getMasterSlide().getStyles().getHeaderFooterOptions().isDateTimeShown() && this.getMasterSlide().getHeaderFooterManager().isDateTimeVisible();
        }
        return false;
    }
    
    final boolean isHeaderVisible() {
        if (this.getMasterSlide() != null) {
            return this.getMasterSlide().getHeaderFooterManagerImpl().isHeaderVisible();
        }
        return false;
    }
    
    final String getHeaderText() {
        if (this.getMasterSlide() != null) {
            return this.getMasterSlide().getHeaderFooterManagerImpl().getHeaderText();
        }
        return StringHelper.EMPTY;
    }
    
    final boolean isFooterShown() {
        if (this.getMasterSlide() != null) {
            return this.getMasterSlide().getStyles().getHeaderFooterOptions().isFooterShown() && this.getMasterSlide().getHeaderFooterManager().isFooterVisible();
        }
        return false;
    }
    
    final String getFooterText() {
        if (this.getMasterSlide() != null) {
            return this.getMasterSlide().getHeaderFooterManagerImpl().getFooterText();
        }
        return StringHelper.EMPTY;
    }
    
    final boolean isSlideNumberShown() {
        if (this.getMasterSlide() != null) {
            return this.getMasterSlide().getStyles().getHeaderFooterOptions().isSlideNumberShown() && this.getMasterSlide().getHeaderFooterManager().isSlideNumberVisible();
        }
        return false;
    }
    
    /**
     * Only the first main slide is checked; if it is not a MasterSlide, all header and footer
     * queries give false or empty text.
     */
    private MasterSlide getMasterSlide() {
        if (this.getMainSlides().size() > 0 && TypeHelper.isOfType(this.getMainSlides().get_Item(0).getSlide(), MasterSlide.class)) {
            return (MasterSlide)this.getMainSlides().get_Item(0).getSlide();
        }
        return null;
    }
    
    /**
     * Every slide goes into the wrapper map; kinds 0, 4 and 6 are also appended to lists, kinds 5
     * and 7 replace a single slot, and other kinds are only mapped.
     */
    final void registerSlide(final SlideNode slideNode) {
        this.getSlideWrappers().addItem(slideNode.getSlide(), slideNode);
        switch (slideNode.getKind()) {
            case 0: {
                this.getMainSlides().addItem(slideNode);
                break;
            }
            case 4: {
                this.getNotesSlides().addItem(slideNode);
                break;
            }
            case 5: {
                this.notesMasterSlide = slideNode;
                break;
            }
            case 6: {
                this.getHandoutSlides().addItem(slideNode);
                break;
            }
            case 7: {
                this.auxSlide = slideNode;
                break;
            }
            default: {
                break;
            }
        }
    }
    
    final SlideNode getNotesMasterSlide() {
        return this.notesMasterSlide;
    }
    
    final SlideNode getAuxSlide() {
        return this.auxSlide;
    }
    
    final List<SlideNode> getMainSlides() {
        return this.mainSlides;
    }
    
    final List<SlideNode> getNotesSlides() {
        return this.notesSlides;
    }
    
    final List<SlideNode> getHandoutSlides() {
        return this.handoutSlides;
    }
    
    final boolean isSupported() {
        return true;
    }
    
    /**
     * Re-fetches the cached list only when the cache count differs from the list size; a change
     * that keeps the count the same returns the earlier list.
     */
    final IGenericList<IFontData> getFontList() {
        final FontCache fontCache = this.getPresentation().getFontManager().getFontCache();
        final int updateId = fontCache.getCount();
        if (this.fontList == null) {
            this.fontList = fontCache.getFonts();
        }
        else if (updateId != this.fontList.size()) {
            this.fontList = fontCache.getFonts();
        }
        return this.fontList;
    }
    
    final byte[] getThumbnailData() {
        return this.thumbnailData;
    }
    
    final void setThumbnailData(final byte[] value) {
        this.thumbnailData = value;
    }
    
    static {
        geometryTemplates = new byte[] { 0, 2, 15, 16, 0, 2, 13, 14, 1, 21, 1, 2, 7, 9, 8, 1, 2, 13, 19, 1, 2, 13, 14, 1, 2, 13, 21, 1, 2, 13, 23, 1, 2, 13, 20, 1, 2, 13, 18, 2, 21, 3, 4, 7, 9, 8, 2, 18, 3, 4, 7, 1, 13, 8, 3, 13, 14, 14, 8, 3, 13, 14, 20, 8, 3, 13, 20, 14, 8, 3, 13, 14, 22, 8, 3, 13, 22, 14, 8, 3, 13, 14, 19, 8, 3, 13, 19, 14, 8, 3, 13, 14, 24, 8, 3, 13, 24, 14, 8, 3, 13, 22, 18, 8, 3, 13, 19, 19, 9, 3, 13, 14, 19, 9, 3, 13, 19, 14, 10, 4, 13, 14, 19, 19, 10, 4, 13, 19, 19, 19, 11, 4, 13, 19, 19, 19, 11, 4, 13, 19, 19, 14, 13, 4, 13, 19, 19, 14, 14, 5, 13, 19, 19, 19, 19, 15, 1, 19, 16, 2, 13, 14, 16, 5, 13, 14, 19, 14, 19, 16, 3, 13, 19, 14, 17, 2, 17, 18, 18, 3, 17, 18, 20 };
    }
}
