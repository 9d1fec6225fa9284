/*
 * Holds the state of one output: the BitWriter all content writers share, one id counter for fonts
 * and images, a GlyphMap per font, bookmark URIs, the collected pages and the outline tree. Calls
 * must come in order. initializeResources sets defaultFont and adds glyphs to it. beginLayer and
 * then addPageContent collect each page. writePages(true) writes the default font and the document
 * records before the pages. Bookmark URIs take their page number from pageCount at the time they
 * are added.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfwriter3;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.UnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.font4.SystemFontMapper;
import com.belvovio.signature.internal.c.a.pd.internal.font4.TrueTypeFont;
import com.belvovio.signature.internal.c.a.pd.internal.hashing.HashHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Guid2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.foundation.rendering.Bookmark;
import com.belvovio.signature.internal.foundation.rendering.OutlineItem;

import java.util.HashMap;
import java.util.Map;

public class PdfWriter {

    //region Fields

    private RenderOptions settings;
    private BitWriter bitWriter;

    /**
     * nextId pre-increments, so the first id handed out is 301; fonts and images share this
     * counter, so their ids differ from each other.
     */
    private short nextId = 300;

    // Fonts
    private Map<TrueTypeFont, Short> fontIds = new HashMap<TrueTypeFont, Short>();
    /**
     * Keyed by font id rather than by font, so getFontResource goes through getFontId first.
     */
    private Map<Short, GlyphMap> fontResources = new HashMap<Short, GlyphMap>();

    // Images
    private Map<Guid2, Short> imageIds = new HashMap<Guid2, Short>();

    // Bookmarks
    private Map<String, String> bookmarks = new HashMap<String, String>();

    private IGenericList<PageWriter> pages = new GenericList<PageWriter>();
    private PageWriter currentPage;
    /**
     * Incremented once per addPageContent call and used as the page number in bookmark URIs.
     */
    private int pageCount;
    private OutlineTree annotations;

    private TrueTypeFont defaultFont;

    //endregion

    //region Properties

    public PdfWriter(Stream output, RenderOptions settings) {
        bitWriter = new BitWriter(output);
        this.settings = settings;
        annotations = new OutlineTree(this.settings.getOutlineSettings());
    }

    public RenderOptions getSettings() {
        return settings;
    }

    public BitWriter getBitWriter() {
        return bitWriter;
    }

    public IGenericList<PageWriter> getPages() {
        return pages;
    }

    public PageWriter getCurrentPage() {
        return currentPage;
    }

    public TrueTypeFont getDefaultFont() {
        return defaultFont;
    }

    public Map<String, String> getBookmarks() {
        return bookmarks;
    }

    public OutlineTree getAnnotations() {
        return annotations;
    }

    //endregion

    //region Internal Methods

    /**
     * Starts a new page
     *
     * @param framePosition frame position
     * @param frameSize     frame size
     */
    public void beginLayer(short framePosition, SizeF2 frameSize) {
        // Replaces currentPage. addPageContent must follow, since it uses currentPage, and a
        // second beginLayer before it drops the earlier page.
        currentPage = new PageWriter(this, framePosition, frameSize.duplicate());
    }

    /**
     * Adds content of a page fragment
     *
     * @param frame frame with content commands
     */
    public void addPageContent(PageContent frame) {
        // Appends currentPage on each call, so two calls without a beginLayer between them add the
        // same PageWriter twice.
        currentPage.addPattern(frame);
        pages.addItem(currentPage);
        pageCount++;
    }

    public boolean hasFont(TrueTypeFont font) {
        return fontIds.containsKey(font);
    }

    public short getFontId(TrueTypeFont font) {
        if (fontIds.containsKey(font))
            return fontIds.get(font);

        short id = nextId();
        fontIds.put(font, id);
        return id;
    }

    /**
     * Creates the GlyphMap on first request, allocating a font id if needed, and adds a space to
     * it; writeGlyphs relies on this and writes the space with writeSpace.
     */
    public GlyphMap getFontResource(TrueTypeFont font) {
        short id = getFontId(font);

        if (fontResources.containsKey(id))
            return fontResources.get(id);

        GlyphMap entry = new GlyphMap(font);
        entry.addText(" ");

        fontResources.put(id, entry);
        return entry;
    }

    public boolean hasImage(byte[] image) {
        return imageIds.containsKey(HashHelper.computeHash(image).toGuid());
    }

    /**
     * Keyed by a hash of the bytes turned into a Guid2, so equal content shares one id whatever
     * array holds it.
     */
    public short getImageId(byte[] image) {
        Guid2 guid = HashHelper.computeHash(image).toGuid();
        if (imageIds.containsKey(guid))
            return imageIds.get(guid);

        short id = nextId();
        imageIds.put(guid, id);
        return id;
    }

    /**
     * A second bookmark with the same name replaces the stored URI. An outline entry is added only
     * when the outline level setting is above 0 and the bookmark is not hidden.
     */
    public void addBookmark(Bookmark bookmark) {
        FloatPoint position = bookmark.getPosition().copy();
        String uri = bookmarkUri(position);
        bookmarks.put(bookmark.getName(), uri);

        int outlineLvl = settings.getOutlineLevel();
        if (outlineLvl > 0 && !bookmark.isHidden()) {
            annotations.addOutline(outlineLvl, bookmark.getName(), uri);
        }
    }

    /**
     * Uses the item's own level and adds an outline entry only when that level is below
     * settings.getLastPage(); the URI is built the same way as for bookmarks.
     */
    public void addLink(OutlineItem bookmark) {
        FloatPoint linkPosition = bookmark.getPosition().copy();
        String uri = bookmarkUri(linkPosition);

        int lastPage = settings.getLastPage();
        if (bookmark.getLevel() < lastPage) {
            annotations.addOutline(bookmark.getLevel(), bookmark.getTitle(), uri);
        }
    }

    /**
     * Initializes the writer with resources
     */
    public void initializeResources() {
        // Looks up the configured default font, with "Arial" as the fallback. Then it adds the
        // values of the font, color and style maps to its GlyphMap, so the default font's glyphs
        // cover that text. This must run before writePages(true), which writes defaultFont.
        defaultFont = SystemFontMapper.getInstance().findFont(settings.getDefaultFontName(), 0, "Arial");

        GlyphMap entry = getFontResource(defaultFont);
        addBookmarkTexts(settings.getFontMap(), entry);
        addBookmarkTexts(settings.getColorMap(), entry);
        addBookmarkTexts(settings.getStyleMap(), entry);
    }

    /**
     * Returns the next free resource id
     */
    public short nextId() {
        return ++nextId;
    }

    /**
     * On the first page, the default font, the viewer configuration and a type 1 / value 0 record
     * come before the pages. Each page is then written with its index and the same flag.
     */
    public void writePages(boolean firstPage) {
        if (firstPage) {
            new FontWriter(this).writeFont(defaultFont);
            new ViewerConfigWriter(this).writeDocument();
            getBitWriter().writeTypeAndValue(1, 0);
        }

        for (int i = 0; i < pages.size(); i++) {
            PageWriter p = pages.get_Item(i);
            p.writePage(i, firstPage);
        }
    }

    //endregion

    //region Private Methods

    private static void addBookmarkTexts(Map<String, String> container, GlyphMap entry) {
        for (String name : container.values()) {
            entry.addText(name);
        }
    }

    /**
     * Builds the URI from pageCount and the position converted by pointsToTwips. After two
     * addPageContent calls, for example, the query holds page=2.
     */
    private String bookmarkUri(FloatPoint pos) {
        return StringHelper.format("bookmark://internal?page={0}&x={1}&y={2}",
                new Object[]{Integer.valueOf(pageCount),
                Integer.valueOf(UnitConverter.pointsToTwips(pos.getX())),
                Integer.valueOf(UnitConverter.pointsToTwips(pos.getY()))});
    }

    //endregion
}
