/*
 * Subsets the fonts used in a document's page and annotation content. It walks every page and
 * records, for each font object id, the distinct characters drawn with that font and the pages it
 * appears on. It then builds a smaller Type 0 replacement font that holds only those glyphs.
 * process drives the order: the page walk fills the entries map, createSubset runs once per entry,
 * and only then does storeFonts, followed by storeReplacements, pass on the entries that gained a
 * replacement. The embedding mode decides whether fonts that are not yet embedded take part and
 * whether their license is checked. If any character of a font cannot be mapped to a glyph, that
 * font gets no replacement, while failures in building or embedding the new font are rethrown as
 * PdfException.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fontresolve;

import com.belvovio.signature.internal.c.a.pd.IDocument;
import com.belvovio.signature.internal.c.a.pd.OperatorCollection;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.Resources;
import com.belvovio.signature.internal.c.a.pd.exceptions.FontEmbeddingException;
import com.belvovio.signature.internal.c.a.pd.exceptions.PdfException;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.OperandEntry;
import com.belvovio.signature.internal.c.a.pd.internal.chars.WidthFixer;
import com.belvovio.signature.internal.c.a.pd.internal.cos.NameObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.font6.CidFont2;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontBase;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontLicenseChecker;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontObject;
import com.belvovio.signature.internal.c.a.pd.internal.font6.PdfFont;
import com.belvovio.signature.internal.c.a.pd.internal.font6.Type0Font;
import com.belvovio.signature.internal.c.a.pd.internal.font6.Type1Font;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontResource;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontApi;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontProgram;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GlyphId;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GraphicsElement;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.LongObject;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.SubsetGlyphs;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.TrueTypeFontProgram;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.text6.ContentGlyphOp;
import com.belvovio.signature.internal.c.a.pd.internal.text6.ContentOperatorRun;
import com.belvovio.signature.internal.c.a.pd.internal.text6.ContentStreamParser;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

/**
 * Acts as the processor and also as the content visitor, so content reached by the annotation
 * collector passes through the same visit method as page content.
 */
public class FontSubsetter implements FontProcessor, ContentVisitor {
    private IDocument document;
    /**
     * Per-font state keyed by the font's object id, filled during the walk and then read by
     * createSubset, storeFonts and storeReplacements.
     */
    private Dictionary<Integer, FontSubsetEntry> entries = new Dictionary<>();
    /**
     * Set by process; zero means fonts that are not already embedded are neither license-checked
     * nor subset.
     */
    private byte embedMode;

    public FontSubsetter(IDocument document) {
        this.document = document;
    }

    @Override
    public void process(byte fontEmbeddingMode) {
        this.embedMode = fontEmbeddingMode;
        this.prepare();
        // With no entries, neither store runs, so the document handlers are never called.
        if (this.entries.size() == 0) {
            return;
        }

        long totalBytes = 0;
        Iterator it = this.entries.getKeys().iterator();
        while (it.hasNext()) {
            // Subsets are built only after the whole document is walked, because an entry's text
            // is fixed the first time getText is called.
            int key = TypeConverter.convert(it.next(), int.class).intValue();
            this.createSubset(this.entries.get_Item(key));
        }

        // Both stores skip entries whose createSubset returned early, so only fonts with a
        // replacement are handed on.
        this.storeFonts();
        this.storeReplacements();
    }

    private void prepare() {
        walkPages();
    }

    private void walkPages() {
        AnnotationCollector annotationCollector = ResourceFactory.createAnnotationCollector();
        // Pages are fetched by one-based number, up to and including size.
        for (int i = 1; i <= this.document.getPages().size(); i++) {
            Page page = this.document.getPages().getUnrestricted(i);
            visit(page, page.getContents(), page.getResources());
            // The collector calls back into visit with this object, so characters in annotation
            // content count toward the same font entries.
            annotationCollector.walk(page, this);
        }
    }

    @Override
    public void visit(Page parent, OperatorCollection contents, Resources defaultResources) {
        if (contents == null || contents.size() == 0) {
            return;
        }
        ContentStreamParser parser = new ContentStreamParser(parent, defaultResources, contents);
        for (ContentOperatorRun run : parser.parse(StringHelper.OPERATOR_FILTER, false)) {
            for (int j = 0; j < run.getOps().length; j++) {
                ContentGlyphOp textNode = run.getOps()[j];
                FontObject font = textNode.getFontHolder().getFont();
                // A font that needsSubset rejects gets no entry, so its embedding check runs again
                // at each later occurrence.
                if (!this.entries.containsKey(font.getObjectId())) {
                    this.checkEmbedding(font);
                    if (!this.needsSubset(font)) {
                        continue;
                    }

                    this.entries.set_Item(font.getObjectId(), new FontSubsetEntry(font));
                }

                // Characters and page numbers accumulate across every page and annotation that
                // uses the font.
                this.entries.get_Item(font.getObjectId()).addGlyphs(textNode, parent);
                this.entries.get_Item(font.getObjectId()).addPage(parent.getNumber());
            }
        }
    }

    private void checkEmbedding(FontObject font) {
        // An embedded font is checked only for the subsetting restriction of its TrueType program;
        // embedded fonts with another program type pass regardless of mode.
        if (font.isEmbedded()) {
            TrueTypeFontProgram tt = TypeConverter.cast(font.getIFont(), TrueTypeFontProgram.class);
            if (tt == null) {
                return;
            }

            if (FontApi.getFontProgram(tt).isSubsetRestricted()) {
                throw new FontEmbeddingException("Font subsetting is prohibited because of license restrictions");
            }

            return;
        }

        // In mode zero, needsSubset later rejects an unembedded font, so its license is not
        // checked.
        if (this.embedMode == 0) {
            return;
        }

        if (!FontLicenseChecker.check(font).isAllowed()) {
            throw new FontEmbeddingException("Font embedding is prohibited because of font license restrictions");
        }
    }

    /**
     * Embedded fonts are always subset; unembedded ones only when the mode is non-zero.
     */
    private boolean needsSubset(FontObject font) {
        return font.isEmbedded() || this.embedMode != 0;
    }

    private void createSubset(FontSubsetEntry entry) {
        // Skips fonts with no program, and fonts whose glyph count is not above the distinct
        // character count plus one; for example 40 glyphs and 39 characters gives 40 <= 40, so no
        // subset is made.
        if (entry.getSourceFont().getIFont() == null ||
                entry.getSourceFont().getIFont().getGlyphCount() <= entry.getText().length() + 1) {
            return;
        }

        TrueTypeFontProgram program = WidthFixer.toTrueTypeProgram(entry.getSourceFont());
        // If any character cannot be mapped, the entry keeps a null replacement and is left out of
        // both stores.
        if (!this.fillGlyphs(entry, program)) {
            return;
        }

        // The new name is the source base font name with a subset prefix added, escaped before it
        // becomes a PDF name.
        PdfName2 name = PdfObjectFactory.createName(
                PdfObjectFactory.escapeString(PdfFont.addSubsetPrefix(entry.getSourceFont().getBaseFontName())));

        // The program is registered under that name before the Type 0 font is built from it.
        SubsetGlyphs.register((FontProgram) program, name.getName());

        Type0Font type0;
        try {
            // The font is built against the first page on which the entry was seen, since addPage
            // keeps pages in first-seen order.
            type0 = ResourceFactory.createTypeMapper().buildType0Font(program, this.document.getPages().get_Item(entry.getPages()[0]));
        }
        catch (RuntimeException e) {
            throw new PdfException("Unable to create Type 0 font for subset data", e);
        }

        FontBase descendant = type0.getDescendantFont();
        // When the catalog's font cache is disabled, the descendant font's name is registered with
        // it directly.
        if (!this.document.getEngineDoc().getCore().getCatalog().getFonts().getFontCache().isEnabled()) {
            this.document.getEngineDoc().getCore().getCatalog().getFonts().getFontCache().register(descendant.getIFont().getName());
        }

        // License checks on the new font are disabled before the encoding reader attaches the
        // subset program to it.
        type0.disableLicenseChecks();
        try {
            ResourceFactory.createFontEncodingReader(this.document.getEngineDoc().getContext().getCore().getFontData())
                    .attach(type0, program);
            ((PdfFont) descendant).updateEmbeddedFlag();
            ((PdfFont) descendant).reloadFont();
            // The Type 0 base font and the descendant's resource name both take the prefixed name.
            type0.setBaseFontWithFlag(name, true);
            ((CidFont2) descendant).setResourceName(name, true);
        }
        catch (RuntimeException e) {
            throw new PdfException("Unable to embed new Type 0 font for subset data", e);
        }

        // The replacement is set only after every step has succeeded; an earlier failure either
        // returns with it still null or throws.
        entry.setReplacement(type0);
    }

    private boolean fillGlyphs(FontSubsetEntry entry, TrueTypeFontProgram program) {
        // Characters are mapped in first-seen order, and the first failure, whether an unmapped
        // code, a missing glyph or a runtime exception, aborts the whole font.
        for (int i = 0; i < entry.getText().length(); i++) {
            char ch = entry.getText().charAt(i);
            GlyphId code;
            GraphicsElement glyph;
            try {
                code = this.lookupGlyph(entry.getSourceFont(), ch);
                if (WidthFixer.isUnmapped(code)) {
                    return false;
                }

                glyph = entry.getSourceFont().getIFont().getGlyphAccess().getGlyph(code);
                if (glyph == null) {
                    return false;
                }
            }
            catch (RuntimeException e) {
                return false;
            }

            // mapGlyph gives the glyph's index in the subset program, and the character is stored
            // at that index so the new font can map it back.
            int index = SubsetGlyphs.mapGlyph(program, glyph);
            program.getGlyphSource().setCharAt(index, ch);
        }

        return true;
    }

    private void storeFonts() {
        // Holds only entries that gained a replacement, keyed by the source font's object id.
        Dictionary<Integer, FontSubsetEntry> map = new Dictionary<>();
        Iterator it = this.entries.getKeys().iterator();
        while (it.hasNext()) {
            int key = TypeConverter.convert(it.next(), int.class).intValue();
            if (this.entries.get_Item(key).getReplacement() != null) {
                map.addItem(key, this.entries.get_Item(key));
            }
        }

        ResourceFactory.createDocumentHandler(this.document).updateFontEntries(map);
    }

    private void storeReplacements() {
        // Same filter as storeFonts, but passed on as an array of FontSubsetInfo.
        GenericList<FontSubsetInfo> list = new GenericList<>();
        Iterator it = this.entries.getKeys().iterator();
        while (it.hasNext()) {
            int key = TypeConverter.convert(it.next(), int.class).intValue();
            if (this.entries.get_Item(key).getReplacement() != null) {
                list.addItem(this.entries.get_Item(key));
            }
        }

        ResourceFactory.createTypedList(this.document).setFonts(list.toArray(new FontSubsetInfo[0]));
    }

    private GlyphId lookupGlyph(FontObject font, char code) {
        // Dispatches on the font's type in this order; any other type yields the zero glyph id
        // from LongObject.
        if (TypeConverter.isInstance(font, Type0Font.class)) {
            return WidthFixer.glyphFor(TypeConverter.cast(font, Type0Font.class), code);
        }

        if (TypeConverter.isInstance(font, FontResource.class)) {
            return WidthFixer.glyphFor(TypeConverter.cast(font, FontResource.class), code);
        }

        if (TypeConverter.isInstance(font, Type1Font.class)) {
            return WidthFixer.glyphFor(TypeConverter.cast(font, Type1Font.class), code);
        }

        return LongObject.getZero();
    }

    private static class FontSubsetEntry implements FontSubsetInfo {
        private FontObject font;
        private TextBuilder2 builder = new TextBuilder2();
        /**
         * One flag per possible char value, 65536 in all, so each character is appended to the
         * builder at most once.
         */
        private byte[] flags = new byte[65536];
        private int maxChar = 0;
        /**
         * Built lazily from the builder and never rebuilt, so characters collected after the first
         * getText call are not included.
         */
        private String text;
        private GenericList<Integer> pageNumbers = new GenericList<>();
        /**
         * Stays null until createSubset finishes for this font.
         */
        private FontObject replacement = null;

        public FontSubsetEntry(FontObject font) {
            this.font = font;
        }

        FontObject getSourceFont() {
            return this.font;
        }

        String getText() {
            if (this.text == null) {
                this.buildText();
            }

            return this.text;
        }

        @Override
        public Integer[] getPages() {
            return this.pageNumbers.toArray(new Integer[0]);
        }

        @Override
        public FontObject getReplacement() {
            return this.replacement;
        }

        @Override
        public FontObject getFont() {
            return this.font;
        }

        public void addGlyphs(ContentGlyphOp node, Page parent) {
            // Walks every operand. An operand for which isStream holds is iterated item by item,
            // and each item passing isNull is read with asReal. Any other operand passing isNull
            // is read the same way directly.
            Iterator operandsIt = node.getOperator().getOperands().getCommand().iterator();
            while (operandsIt.hasNext()) {
                OperandEntry entry = (OperandEntry) operandsIt.next();
                PdfObject operand = entry.getOperand();
                if (operand.isStream()) {
                    for (PdfObject item : operand.asStream()) {
                        if (item.isNull()) {
                            this.collectChars(item.asReal(), node, parent);
                        }
                    }

                    continue;
                }

                if (operand.isNull()) {
                    this.collectChars(entry.getOperand().asReal(), node, parent);
                }
            }
        }

        public void addPage(int page) {
            // Keeps each page number once, in first-seen order; createSubset uses the first one.
            if (!this.pageNumbers.containsItem(page)) {
                this.pageNumbers.addItem(page);
            }
        }

        public void setReplacement(FontObject value) {
            this.replacement = value;
        }

        private void collectChars(NameObject text, ContentGlyphOp node, Page parent) {
            String nameString = text.getValue();
            for (int i = 0; i < nameString.length(); i++) {
                char ch = nameString.charAt(i);
                // A zero flag means the character is new; for example, text made of two identical
                // characters appends one char and sets one flag.
                if (this.flags[ch] == 0) {
                    this.flags[ch] = 1;
                    this.builder.appendChar(ch);
                    if (this.maxChar < ch) {
                        this.maxChar = ch;
                    }
                }
            }
        }

        private void buildText() {
            this.text = this.builder.toString();
        }
    }
}
