/*
 * Sorts the fonts a document uses into three maps keyed by object number, from page font resources
 * and from the glyphs in page content, then changes how they are embedded. `apply` is the only
 * entry point: it resets the maps, fills them through `collectFonts` and `scanPage`, records which
 * font-file objects belong to embedded simple fonts, and switches off embedding for other fonts
 * that don't share one of those files. It then calls `replaceFonts`, which builds a replacement
 * `Type0Font` for each qualifying CID font and re-encodes that font's glyphs on every page where
 * it was seen. The maps are only meaningful during one `apply` call, and any runtime failure stops
 * the run silently.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fontresolve;

import com.belvovio.signature.internal.c.a.pd.IDocument;
import com.belvovio.signature.internal.c.a.pd.OperatorCollection;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.Resources;
import com.belvovio.signature.internal.c.a.pd.internal.cos.CMapTable;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontDefinition;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontFormat;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.TrueTypeFontProgram;
import com.belvovio.signature.internal.c.a.pd.internal.font6.CidFont2;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontManager;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontObject;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontResource;
import com.belvovio.signature.internal.c.a.pd.internal.font6.PdfFont;
import com.belvovio.signature.internal.c.a.pd.internal.font6.Type0Font;
import com.belvovio.signature.internal.c.a.pd.internal.font6.Type1Font;
import com.belvovio.signature.internal.c.a.pd.internal.font6.Type3Font;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.cmap2.CMapHolder;
import com.belvovio.signature.internal.c.a.pd.internal.cmap2.MutableCMap;
import com.belvovio.signature.internal.c.a.pd.internal.text6.ContentGlyphOp;
import com.belvovio.signature.internal.c.a.pd.internal.text6.ContentOperatorRun;
import com.belvovio.signature.internal.c.a.pd.internal.text6.ContentStreamParser;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IndexedDictionary;

/**
 * Serves both roles: `FontCollector.apply` drives the run, and the `ContentVisitor` callback
 * `scanPage` receives page content when this object is handed to the page scanner.
 */
public class FontSubstitutionScanner implements FontCollector, ContentVisitor {

    private IDocument document;
    /**
     * Fonts that keep their embedding as they are: `FontResource` fonts for which `hasFontProgram`
     * is true, plus `Type0Font`s rejected by `checkCidFontEmbeddable`.
     */
    private Dictionary2<Integer, FontObject> simpleFonts;
    /**
     * `Type0Font`s that passed `checkCidFontEmbeddable`, with the pages they appear on; entries
     * left here after `replaceFonts` filters them are the ones swapped on the pages.
     */
    private Dictionary2<Integer, CidFontUsage> cidFonts;
    /**
     * Fonts whose embedding may be switched off: non-`FontResource` simple fonts and
     * `FontResource` fonts for which `hasFontProgram` is false.
     */
    private Dictionary2<Integer, FontObject> otherFonts;

    /**
     * Order matters: `findCmap` switches on the index returned here, so positions 0 to 4 must stay
     * aligned with its cases.
     */
    private static final ElementTagIndex subtypeNames = new ElementTagIndex("Type1",
                                                                            "MMType1", 
                                                                            "TrueType", 
                                                                            "CIDFontType0", 
                                                                            "CIDFontType2");

    public FontSubstitutionScanner(IDocument document) {
        this.document = document;
    }

    /**
     * Two passes follow collection: the first gathers the font-file objects of embedded simple
     * fonts, the second unembeds the other fonts unless they share one of those files.
     */
    @Override
    public void apply() {
        // Fresh maps on every call, so a second `apply` does not carry fonts over from an earlier
        // run.
        simpleFonts = new Dictionary2<Integer, FontObject>();
        otherFonts = new Dictionary2<Integer, FontObject>();
        cidFonts = new Dictionary2<Integer, FontSubstitutionScanner.CidFontUsage>();

        try {
            this.collectFonts();

            // Used as a set of font-file object numbers; key and value are always the same number.
            IndexedDictionary<Integer, Integer> usedCMaps = new IndexedDictionary<Integer, Integer>();
            byte gen = 0;
            FontObject fontObj;
            for (int value : (Iterable<Integer>) simpleFonts.getKeys()) {
                fontObj = simpleFonts.get_Item(value);
                if (!fontObj.isEmbedded()) {
                    continue;
                }

                // For a `Type0Font` the descendant font is examined, since that is what `findCmap`
                // reads the descriptor from in this case.
                CMapTable cmapTable = findCmap((TypeConverter.isInstanceOf(fontObj, Type0Font.class)) ? ((Type0Font) TypeConverter.cast(fontObj, Type0Font.class)).getDescendantFont() : fontObj, new byte[] { gen });
                if (cmapTable == null) {
                    continue;
                }

                int objNum = cmapTable.getObject().getObjectId();
                // Two simple fonts can point at the same font-file stream, so the number is added
                // only once.
                if (!usedCMaps.containsKey(objNum)) {
                    usedCMaps.addItem(objNum, objNum);
                }
            }

            for (int value : (Iterable<Integer>) otherFonts.getKeys()) {
                fontObj = otherFonts.get_Item(value);

                // Non-embedded fonts and `Type1Font` instances are left exactly as they are.
                if (!fontObj.isEmbedded() || TypeConverter.isInstanceOf(fontObj, Type1Font.class)) {
                    continue;
                }

                try {
                    // With no simple-font files recorded there is nothing to share, so the lookup
                    // is skipped.
                    if (usedCMaps.size() != 0) {
                        CMapTable cmapTable = findCmap(fontObj, new byte[] { gen });
                        // A font whose file object is also used by an embedded simple font keeps
                        // its embedding, as unembedding it would affect that shared file.
                        if (cmapTable != null && usedCMaps.containsKey(cmapTable.getObject().getObjectId())) {
                            continue;
                        }
                    }
                    fontObj.setFontEmbedding(false);
                    if (!(TypeConverter.isInstanceOf(fontObj, Type3Font.class)) && fontObj.isEmbeddedFontFile()) {
                        fontObj.embedTrueTypeFont();
                    }
                } catch (RuntimeException x) {
                }
            }
            // The same file set is passed on so CID fonts sharing a file with a simple font are
            // also left alone.
            this.replaceFonts(usedCMaps);
        } catch (RuntimeException x) {

        }
    }

    private void collectFonts() {
        // The visitor forwards each font resource dictionary, together with its number, to
        // `collectFontResources`.
        ResourceFactory.createFontCollector(document, new ObjectVisitor() {
			@Override
			public void visit(PdfDictionary2 dic, int num) {
				collectFontResources(dic, num);
			}
		}).collect();

        TwoEraCalendar annotCollector = ResourceFactory.createAnnotationCollector();
        // Pages are numbered from 1 up to and including the page count; this object is passed as
        // the visitor so page content reaches `scanPage`.
        for (int pageIndex = 1; pageIndex <= document.getPages().size(); pageIndex++) {
            annotCollector.scan(document.getPages().getUnrestricted(pageIndex), this);
        }
    }

    /**
     * Each entry of `dic` is turned into a font object and routed into one of the three maps;
     * `num` is what gets stored as the page number for CID fonts.
     */
    private void collectFontResources(PdfDictionary2 dic, int num) {
        // Entries reported with number 0 are ignored entirely.
        if (num == 0) {
            return;
        }
        FontObject font = null;
        int fontObjNum;

        for (String name : dic.getKeys()) {
            PdfObject fontdicObj = dic.get(name);
            PdfDictionary2 dict = fontdicObj.asDictionary();
            fontObjNum = 0;
            font = null;

            try {
                // Two shapes are accepted: the value itself refers to a document object, or its
                // dictionary view does; anything else leaves `font` null and is skipped.
                if (fontdicObj.isDocument()) {
                    font = PdfObjectFactory.createFont(fontdicObj.getDocumentRef());
                    fontObjNum = font.getObjectId();
                    // `isTrackedFont` does not look at `cidFonts`, so a CID font seen again still
                    // reaches `addCidFontUsage`, which records the extra page.
                    if (isTrackedFont(fontObjNum)) {
                        continue;
                    }
                } else if (dict.isDocument()) {
                    ContentStream fontStream = dict.getDocumentRef();
                    fontObjNum = fontStream.getObjectId();

                    if (isTrackedFont(fontObjNum)) {
                        continue;
                    }

                    // Only dictionaries carrying both keys, with `Type` being the name `Font`, are
                    // treated as fonts.
                    if (!(dict.containsKey("Type")) || !(dict.containsKey("Subtype"))) {
                        continue;
                    }

                    PdfObject typeNameObj = dict.getItem("Type");
                    if (!typeNameObj.isName() || !StringHelper.equals(typeNameObj.asName().getValue(), "Font")) {
                        continue;
                    }

                    // Objects that already are `Type0Font` or `FontResource` are reused by cast
                    // instead of being built again by the factory.
                    if (TypeConverter.isInstanceOf(fontStream, Type0Font.class)
                            || TypeConverter.isInstanceOf(fontStream, FontResource.class)) {
                        font = (PdfFont) TypeConverter.cast(fontStream, PdfFont.class);
                    } else {
                    	font = PdfObjectFactory.createFont(fontStream);
                    }
                }
                if (font == null) {
                    continue;
                }
                if (TypeConverter.isInstanceOf(font, Type0Font.class)) {
                    addCidFontUsage((Type0Font)TypeConverter.cast(font, Type0Font.class), fontObjNum, num);
                } else {
                    addSimpleFontUsage((PdfFont) TypeConverter.cast(font, PdfFont.class), fontObjNum);
                }
            } catch (RuntimeException x) {

            }
        }
    }

    @Override
    public void scanPage(Page page, OperatorCollection operators, Resources resources) {
        // Pages without content operators contribute no fonts.
        if (operators == null || operators.size() == 0) {
            return;
        }
        ContentOperatorRun[] runs = new ContentStreamParser(page, resources, operators).parse(StringHelper.EMPTY, false);

        for(ContentOperatorRun contentRun : runs ) {
            for (int j = 0; j < contentRun.getGlyphOps().length; j++) {
                // Every glyph operation is checked, so fonts used only in content and absent from
                // the resource scan are also picked up.
                FontObject actFont = contentRun.getGlyphOps()[j].getTextState().getFont();
                int fontObjNum = actFont.getObjectId();
                if (isTrackedFont(fontObjNum)) {
                    continue;
                }

                if (TypeConverter.isInstanceOf(actFont, Type0Font.class)) {
                    // Here the page number comes from the page itself rather than from a resource
                    // number.
                    addCidFontUsage((Type0Font) TypeConverter.cast(actFont, Type0Font.class), fontObjNum, page.getNumber());
                } else {
                    addSimpleFontUsage((PdfFont) TypeConverter.cast(actFont, PdfFont.class), fontObjNum);
                }
            }
        }
    }

    /**
     * Returns the font-file object read from the font descriptor according to the subtype, and
     * writes a code for the entry used into `gen[0]`; callers in this class pass a fresh
     * one-element array and use only the return value.
     */
    public static CMapTable findCmap(FontObject font, byte[] gen) {
        // The default code 5 remains when the font or its descriptor is missing, when the subtype
        // matches no case, or when a Type1 font has neither file.
        gen[0] = 5;
        if (font == null || font.getFontDescriptor() == null) {
            return null;
        }
        CMapTable cmap = null;

        // An index outside 0 to 4 matches no case, so `cmap` stays null.
        switch (subtypeNames.indexOf(font.getSubtype().getName())) {
            case 0: // Type1
            case 1: // MMType1
                // Type1 and MMType1 prefer `getFontFile` (code 0) and fall back to `getFontFile3`
                // (code 3).
                cmap = font.getFontDescriptor().getFontFile();
                if (cmap == null) {
                    cmap = font.getFontDescriptor().getFontFile3();
                    if (cmap != null) {
                        gen[0] = 3;
                    }
                } else {
                    gen[0] = 0;
                }
                break;
            case 2: // TrueType
                // TrueType and CIDFontType2 both read `getFontFile2` and write code 1;
                // CIDFontType0 reads `getFontFile3` with code 4.
                cmap = font.getFontDescriptor().getFontFile2();
                gen[0] = 1;
                break;
            case 3: // CIDFontType0
                cmap = font.getFontDescriptor().getFontFile3();
                gen[0] = 4;
                break;
            case 4: // CIDFontType2
                cmap = font.getFontDescriptor().getFontFile2();
                gen[0] = 1;
                break;
        }
        return cmap;
    }

    /**
     * Adds a page to a known CID font, or classifies a newly seen one.
     */
    private void addCidFontUsage(Type0Font cidFont, int objNum, int pageNumber) {
        if (cidFonts.containsKey(objNum)) {
            // Page numbers stay distinct: if font 12 is seen on pages 3, 3 and 5, its list is [3,
            // 5].
            if (!(cidFonts.get_Item(objNum).getPageNumbers().containsItem(pageNumber))) {
                cidFonts.get_Item(objNum).getPageNumbers().addItem(pageNumber);
            }
        } else {
            FontDefinition fontFile = null;
            FontDefinition[] temp_fontFile = { fontFile }; 
            
            // The one-element array serves as an out parameter for the font definition found
            // during the check.
            boolean bValid = checkCidFontEmbeddable(cidFont, temp_fontFile);
            fontFile = temp_fontFile[0];
            
            if (bValid) {
                cidFonts.addItem(objNum, new CidFontUsage(cidFont, pageNumber, fontFile));
            } else {
                // A rejected font goes into `simpleFonts`, so `isTrackedFont` blocks later visits
                // and `apply` inspects it through its descendant font.
                simpleFonts.addItem(objNum, cidFont);
            }
        }
    }

    private void addSimpleFontUsage(PdfFont font, int objNum) {
        // `CidFont2` instances are not recorded in either map.
        if (!(TypeConverter.isInstanceOf(font, CidFont2.class))) {
            if (TypeConverter.isInstanceOf(font, FontResource.class)) {
                if (!hasFontProgram((FontResource)TypeConverter.cast(font, FontResource.class))) {
                    otherFonts.addItem(objNum, font);
                } else {
                    simpleFonts.addItem(objNum, font);
                }
            } else {
                otherFonts.addItem(objNum, font);
            }
        }
    }

    /**
     * True means either the font is not embedded (`fontDef[0]` stays null) or every check passed
     * and `fontDef[0]` holds a TTF definition found by name.
     */
    private boolean checkCidFontEmbeddable(Type0Font font, FontDefinition[] fontDef) {
        fontDef[0] = null;
        // Non-embedded fonts are accepted here, but `replaceFonts` skips them later.
        if (!(font.isEmbedded())) {
            return true;
        }
        // A missing descriptor, or a descriptor with flag value 4 set, rejects the font.
        if (font.getFontDescriptor() == null || (font.getFontDescriptor().getFlags() & 4) != 0) {
            return false;
        }
        PdfName2 subtype = font.getDescendantFont().getSubtype();
        if (subtype == null) {
            return false;
        }
        // Only a descendant font of subtype CIDFontType2 is accepted.
        if (!(StringHelper.equals(subtype.getValue(), "CIDFontType2"))) {
            return false;
        }
        if (!(font.getEncodingObject().isName())) {
            return false;
        }
        String temp_encodingName = font.getEncodingObject().asName().getValue();
        String encodingName = temp_encodingName;
        
        // Only a result of -1 rejects, so names equal to `identity` or ordering after it, such as
        // `identity-h`, pass.
        if (CultureInfo2.getInvariant().getCompareInfo().compare(StringHelper.toLower(encodingName, CultureInfo2.getInvariant()), "identity", 0x40000000L) == -1) {
            return false;
        }
        // A null result means the font program is not a `TrueTypeFontProgram`, which rejects the
        // font.
        TrueTypeFontProgram ttf = (TrueTypeFontProgram) TypeConverter.cast(font.getIFont(), TrueTypeFontProgram.class);
        if (ttf == null) {
            return false;
        }
        String ttfName = getBaseFontName(ttf, font);
        if (StringHelper.isNullOrEmpty(ttfName)) {
            return false;
        }
        // The base name, with any subset prefix removed, is looked up through `FontManager`; only
        // a definition of type TTF is kept.
        fontDef[0] = FontManager.getInstance().findFont(ttfName);

        if (fontDef[0] == null || fontDef[0].getFontType() != FontFormat.TTF) {
            return false;
        }
        if (font.isEmbedded()) {
            if (ttf.getContext().getData() == null) {
                return false;
            }
        } else if (font.hasSubstitution()) {
            return false;
        }
        CMapHolder cmapHolder = font.getCMapHolder();
        if (cmapHolder != null) {
            MutableCMap cmap = (MutableCMap) cmapHolder.getMap();
            GenericList<Integer> codesToCompare;
            // the keys of this map are the code lists themselves
            for (Object codes : (Iterable<?>) cmap.cidToCodes.getKeys()) {
                codesToCompare = (GenericList<Integer>) codes;
                // Each key must hold exactly one code, and that code must not be a whitespace
                // character: [65, 66] fails the size test, [32] fails the whitespace test.
                if (codesToCompare.size() != 1) {
                    return false;
                }
                if (CharUtil.isWhiteSpace((char) (codesToCompare.get_Item(0).intValue()))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * A true result sends a `FontResource` into `simpleFonts`; false sends it into `otherFonts`.
     */
    private boolean hasFontProgram(FontResource font) {
        if (!font.isEmbedded()) {
            return false;
        }

        // An embedded font whose descriptor has flag value 4 counts as true no matter what program
        // it has.
        if (font.getFontDescriptor() != null && (font.getFontDescriptor().getFlags() & 4) != 0) {
            return true;
        }

        // An embedded font without a TrueType program, or one whose program has no data, also
        // counts as true; only an embedded TrueType program with data and without the flag gives
        // false.
        TrueTypeFontProgram ttf =  (TrueTypeFontProgram)TypeConverter.cast(font.getIFont(), TrueTypeFontProgram.class);
        if (ttf == null) {
            return true;
        }
        if (ttf.getContext().getData() == null) {
            return true;
        }
        return false;
    }

    /**
     * Checks only the two simple maps; CID fonts are tracked separately through `cidFonts`.
     */
    private boolean isTrackedFont(int fontObjNum) {
        return otherFonts.containsKey(fontObjNum) || simpleFonts.containsKey(fontObjNum);
    }

    /**
     * Name sources in order: the TrueType full name, then the font's name object, then its base
     * font name; an empty string is returned when all are empty.
     */
    private String getBaseFontName(TrueTypeFontProgram ttf, FontObject font) {
        String ttfName = ttf.getFullName();
        if (StringHelper.isNullOrEmpty(ttfName)) {
            PdfName2 fontName = font.getFontNameObject();
            if (fontName == null || StringHelper.isNullOrEmpty(fontName.getValue())) {
                if (StringHelper.isNullOrEmpty(font.getBaseFontName())) {
                    return "";
                }
                ttfName = font.getBaseFontName();
            } else {
                ttfName = fontName.getValue();
            }
        }
        ttfName = PdfObjectFactory.escapeString(ttfName);
        // A `+` at index 6 with text after it marks a six-character prefix that is dropped:
        // `ABCDEF+Arial` becomes `Arial`, while `AB+Font` and `ABCDEF+` stay unchanged.
        int subPrefixPos = StringHelper.indexOf(ttfName, '+');
        if (subPrefixPos == 6 && ttfName.length() > subPrefixPos + 1) {
        	ttfName = ttfName.substring(subPrefixPos + 1);
        }
        return ttfName;
    }

    /**
     * Builds replacement fonts, drops unsuitable CID entries, rewrites the pages, then updates
     * embedding on both the original and replacement fonts.
     */
    private void replaceFonts(IndexedDictionary<Integer, Integer> usedCMaps) {
        IndexedDictionary<Integer, Page> pages = new IndexedDictionary<Integer, Page>();
        FontCreator converter = ResourceFactory.createTypeMapper();
        GenericList<Integer> fontsToSkip = new GenericList<Integer>();
        byte gen = 0;

        // Without any simple-font files there is no sharing to check for.
        boolean checkCharSet = (usedCMaps.size() != 0);

        for (int fontObjNum : (Iterable<Integer>) cidFonts.getKeys()) {
            // Non-embedded CID fonts that passed the check with no definition are dropped here.
            if (!cidFonts.get_Item(fontObjNum).getFont().isEmbedded()) {
                fontsToSkip.addItem(fontObjNum);
                continue;
            }

            if (checkCharSet) {
                CMapTable cmapTable = findCmap(cidFonts.get_Item(fontObjNum).getFont().getDescendantFont(), new byte[] { gen });
                // A CID font whose descendant file is shared with an embedded simple font is left
                // untouched.
                if (cmapTable != null && usedCMaps.containsKey(cmapTable.getObject().getObjectId())) {
                    fontsToSkip.addItem(fontObjNum);
                    continue;
                }
            }

            CidFontUsage item = cidFonts.get_Item(fontObjNum);

            // Pages are loaded before the create call, so the page for the first recorded number
            // is always present in `pages`.
            collectPages(pages, item);

            try {
            	// The replacement is created from a stream of the definition found during the
            	// check, in the context of the first page the font was seen on.
            	item.setReplacementFont(converter.create(PdfObjectFactory.createStreamFromObject(item.getFontFile()), pages.get_Item(item.getPageNumbers().get_Item(0))));

                CidFont2 cidFont = (CidFont2) TypeConverter.cast(cidFonts.get_Item(fontObjNum).getReplacementFont().getDescendantFont(), CidFont2.class);
                if (cidFont != null) {
                    cidFont.clearMetricsCache();
                }
            } catch (RuntimeException x) {
                // A failed creation drops the font, so its glyphs are never rewritten.
                fontsToSkip.addItem(fontObjNum);
            }
        }

        // Removal happens after the loop instead of while iterating the keys, and it must come
        // before `restoreFontsOnPages`, which reads a replacement for every remaining entry.
        for(int fontObjNumToSkip : fontsToSkip) {
            cidFonts.removeItemByKey(fontObjNumToSkip);
        }

        restoreFontsOnPages(pages);

        Type0Font font0;

        for (int fontObjNum : (Iterable<Integer>) cidFonts.getKeys()) {
            font0 = cidFonts.get_Item(fontObjNum).getFont();
            Type0Font replacementFont = cidFonts.get_Item(fontObjNum).getReplacementFont();

            // Both font names are registered only while the xref store's lookup is not yet ready.
            if (!document.getEngineDoc().getPdfDocument().getXref().getStore().getLookup().isReady()) {
                document.getEngineDoc().getPdfDocument().getXref().getStore().getLookup().add(font0.getIFont().getName());
                document.getEngineDoc().getPdfDocument().getXref().getStore().getLookup().add(replacementFont.getIFont().getName());
            }

            font0.embedTrueTypeFont();
            // The replacement is embedded only if it has an embedded font file; otherwise
            // embedding is switched off for it.
            if (replacementFont.isEmbeddedFontFile()) {
            	replacementFont.embedTrueTypeFont();
            } else {
            	replacementFont.setFontEmbedding(false);
            }
        }

        // Page memory is released only after all rewriting and embedding changes are done.
        for (int num : (Iterable<Integer>) pages.getKeys()) {
            Page p = pages.get_Item(num);

            p.freeMemory();
            if (p.getDocument() != null) {
                p.getDocument().freeMemory();
            }
        }
    }

    /**
     * Each page is fetched at most once, so fonts that share pages also share the same `Page`
     * object.
     */
    private void collectPages(IndexedDictionary<Integer, Page> pages, CidFontUsage item) {
        for (int pageNum : (Iterable<Integer>) item.getPageNumbers()) {
            if (!pages.containsKey(pageNum)) {
                pages.addItem(pageNum, document.getPages().getUnrestricted(pageNum));
            }
        }
    }

    /**
     * Re-parses each collected page and swaps every glyph whose font is still in `cidFonts` for
     * its replacement.
     */
    private void restoreFontsOnPages(IndexedDictionary<Integer, Page> pages) {
        for (int pageNum : (Iterable<Integer>) pages.getKeys()) {
            Page p = pages.get_Item(pageNum);

            ContentStreamParser scanner;
            ContentOperatorRun[]  operators;
            // A page whose content fails to parse is skipped and keeps its original glyphs.
            try {
                scanner = new ContentStreamParser(p, p.getResources(), p.getContents());
                operators = scanner.parse(StringHelper.EMPTY, false);
            } catch (RuntimeException x) {
                continue;
            }

            try {
                // `beginScan` is inside the `try` so the `finally` always pairs it with `endScan`,
                // even if a rewrite throws.
                scanner.getContext().beginScan();

                ContentGlyphOp testGlyph = null;

                for(ContentOperatorRun contentRun : operators ) {
                    for (int j = 0; j < contentRun.getGlyphOps().length; j++) {
                        testGlyph = contentRun.getGlyphOps()[j];
                        int fontObjNum = testGlyph.getTextState().getFont().getObjectId();

                        if (cidFonts.containsKey(fontObjNum)) {
                            Type0Font newFont = cidFonts.get_Item(fontObjNum).getReplacementFont();
                            // The glyph's text is re-encoded for the new font, so the stored codes
                            // match the replacement's encoding.
                            testGlyph.replaceFont(newFont, testGlyph.getEncoding().encodeFor(newFont).getCodes());
                            testGlyph.flush();
                        }
                    }
                }
            }finally {
                scanner.getContext().endScan();
            }
        }
    }

    /**
     * Per-font record for one accepted CID font, created on its first sighting.
     */
    private static class CidFontUsage {
        private Type0Font font;
        /**
         * Stays null until `replaceFonts` creates the replacement; entries whose creation failed
         * are removed before it is read.
         */
        private Type0Font replacementFont;
        /**
         * Never empty: the constructor adds the first page, and `addCidFontUsage` appends later
         * pages without duplicates.
         */
        private GenericList<Integer> pageNumbers;
        /**
         * Definition found by `checkCidFontEmbeddable`; it is null when the font was not embedded.
         */
        private FontDefinition fontFile;


        public CidFontUsage(Type0Font font, int pageNumber, FontDefinition fontFile) {
            this.setFont(font);
            this.setPageNumbers(new GenericList<Integer>());
            this.getPageNumbers().addItem(pageNumber);
            this.setFontFile(fontFile);
        }


        public Type0Font getFont() {
            return font;
        }


        public void setFont(Type0Font font1) {
            font = font1;
        }


        public Type0Font getReplacementFont() {
            return replacementFont;
        }


        public void setReplacementFont(Type0Font replacementFont1) {
            replacementFont = replacementFont1;
        }


        public GenericList<Integer> getPageNumbers() {
            return pageNumbers;
        }


        public void setPageNumbers(GenericList<Integer> pageNumbers1) {
            pageNumbers = pageNumbers1;
        }


        public FontDefinition getFontFile() {
            return fontFile;
        }


        public void setFontFile(FontDefinition fontFile1) {
            fontFile = fontFile1;
        }
    }

}
