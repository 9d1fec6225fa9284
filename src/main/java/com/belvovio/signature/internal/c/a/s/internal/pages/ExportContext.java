/*
 * Holds the shared state of one viewer export: the output bit writer, the settings, one counter
 * that hands out resource ids, and lookup tables that give each font, font glyph table and image
 * one id apiece. Pages are begun with beginPage, collected by addPageElement and serialized in
 * collection order by finish. Link targets and outline entries identify the page being built by
 * the count of completed pages. Lookups create entries lazily, so asking again for the same font
 * or identical image bytes returns the same id.
 */
package com.belvovio.signature.internal.c.a.s.internal.pages;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.IndexedText;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.NamedElement;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.ClassType;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.font2.FontManager;
import com.belvovio.signature.internal.font2.TrueTypeFont;
import com.belvovio.signature.internal.paths.UnitConverter;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.id.ByteStreams;
import com.belvovio.signature.internal.io4.Stream2;

import java.util.Iterator;

public class ExportContext {

    private ViewerSettings document;
    private BitWriter writer;
    /**
     * nextResourceId pre-increments, so the first id handed out is 301; fonts, images, pages and
     * tables all draw from this one counter, so its ids are distinct across kinds.
     */
    private short lastResourceId = 300;
    private Dictionary<TrueTypeFont, Short> fontIds = new Dictionary<TrueTypeFont, Short>();
    private Dictionary<Short, GlyphTable> fontStyles = new Dictionary<Short, GlyphTable>();
    private Dictionary<ClassType, Short> imageIds = new Dictionary<ClassType, Short>();
    private Dictionary<String, String> linkTargets = new Dictionary<String, String>();
    private List<PageWriter> pages = new List<PageWriter>();
    private PageWriter currentPage;
    /**
     * Counts the pages passed to addPageElement; while a page is being built it equals that page's
     * zero-based index, which bookmarkUri embeds.
     */
    private int pageCount;
    private OutlineTree linkWriter;
    private TrueTypeFont defaultFont;

    public ExportContext(Stream2 stream, ViewerSettings settings) {
        writer = new BitWriter(stream);
        this.document = settings;
        linkWriter = new OutlineTree(document.getPageHeight());
    }

    public final void beginPage(short id, SizeF2 size) {
        currentPage = new PageWriter(this, id, size.copy());
    }

    public final void addPageElement(EntryTable table) {
        currentPage.addPageObject(table);
        // The page is appended only here, after its table is added, so finish writes pages in the
        // order they were completed.
        pages.addItem(currentPage);
        pageCount++;
    }

    public final boolean hasFont(TrueTypeFont font) {
        return fontIds.containsKey(font);
    }

    public final short getFontId(TrueTypeFont font) {
        // The one-element array acts as the out parameter of tryGetValue; on a miss a fresh id is
        // allocated and stored, so each font keeps one id.
        Short[] found = {(short) 0};
        boolean missing = !fontIds.tryGetValue(font, found);
        short id = found[0];
        if (missing) {
            id = nextResourceId();
            fontIds.set_Item(font, id);
        }
        return id;
    }

    public final GlyphTable getFontStyle(TrueTypeFont font) {
        short fontId = getFontId(font);
        GlyphTable[] found = {null};
        boolean missing = !fontStyles.tryGetValue(Short.valueOf(fontId), found);
        GlyphTable style = found[0];
        if (missing) {
            style = new GlyphTable(font);
            // Every new glyph table starts with a single space written into it.
            style.writeString(" ");
            fontStyles.set_Item(fontId, style);
        }
        return style;
    }

    public final boolean hasImage(byte[] data) {
        // Images are keyed by a hash of their bytes, so identical data from different arrays maps
        // to the same entry.
        return imageIds.containsKey(ByteStreams.hash(data).getHandle().getKey());
    }

    public final short getImageId(byte[] data) {
        ClassType key = ByteStreams.hash(data).getHandle();
        Short[] found = {(short) 0};
        boolean missing = !imageIds.tryGetValue(key.getKey(), found);
        short id = found[0];
        if (missing) {
            id = nextResourceId();
            imageIds.set_Item(key.getKey(), id);
        }
        return id;
    }

    public final void addText(NamedElement element) {
        String uri = bookmarkUri(element.getOrigin().copy());
        linkTargets.set_Item(element.getLabel(), uri);
        int documentPages = document.getPageCount();
        // The label-to-URI mapping is always recorded, and a repeated label overwrites the earlier
        // URI; an outline entry is added only when the document reports at least one page and the
        // element is not hidden.
        if (documentPages > 0 && !element.isHidden()) {
            linkWriter.addOutline(documentPages, element.getLabel(), uri);
        }
    }

    public final void addGlyphs(IndexedText text) {
        String uri = bookmarkUri(text.getOrigin().copy());
        int pageWidth = document.getPageWidth();
        // Text reaches the outline only when its index is below the document's page width value.
        if (text.getIndex() < pageWidth) {
            linkWriter.addOutline(text.getIndex(), text.getText(), uri);
        }
    }

    /**
     * Must run after the panes are filled, because the top, left and bottom pane values are
     * written into the default font's glyph table here.
     */
    public final void initFonts() {
        defaultFont = FontManager.getInstance().loadFont(document.getFontName(), 0, "Arial");
        GlyphTable style = getFontStyle(defaultFont);
        writeStrings(document.getTopPane(), style);
        writeStrings(document.getLeftPane(), style);
        writeStrings(document.getBottomPane(), style);
    }

    public final short nextResourceId() {
        return ++lastResourceId;
    }

    public final void finish(boolean withThumbnails) {
        // With thumbnails, the font tag, document data and a tag header are written before any
        // page, so the pages follow them in the stream.
        if (withThumbnails) {
            new FontTagWriter(this).writeFont(defaultFont);

            new DocumentWriter(this).write();
            getWriter().writeTagHeader(0x01, 0x00);
        }
        for (int i = 0; i < pages.size(); i++) {
            pages.get_Item(i).writePage(i, withThumbnails);
        }
    }

    private static void writeStrings(Dictionary<String, String> dictionary, GlyphTable style) {
        Iterator iterator = dictionary.iterator();
        try {
            while (iterator.hasNext()) {
                style.writeString((String) ((KeyValuePair) iterator.next()).getValue());
            }
        } finally {
            // The finally block disposes the iterator when it implements IDisposable, even if
            // writeString throws.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    private String bookmarkUri(PointF2 point) {
        // Coordinates are converted to twips and tagged with pageCount, so a target made while
        // building the first page carries page=0.
        return StringHelper.format("bookmark://internal?page={0}&x={1}&y={2}",
                new Object[]{pageCount, UnitConverter.toTwips(point.getX()), UnitConverter.toTwips(point.getY())});
    }

    public final ViewerSettings getDocument() {
        return document;
    }

    public final BitWriter getWriter() {
        return writer;
    }

    public final IGenericList<PageWriter> getPages() {
        return pages;
    }

    public final PageWriter getCurrentPage() {
        return currentPage;
    }

    public final TrueTypeFont getDefaultFont() {
        return defaultFont;
    }

    public final Dictionary<String, String> getLinkTargets() {
        return linkTargets;
    }

    public final OutlineTree getAnnotations() {
        return linkWriter;
    }
}
