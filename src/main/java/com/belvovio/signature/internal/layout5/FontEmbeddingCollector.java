/*
 * Walks a document to find the fonts its text actually uses and turns them into a
 * FontInfoCollection for saving. collectFonts and embedFonts create a collector, let the document
 * accept it as a visitor, and then convert each recorded CMapFont usage into a FontInfo through
 * buildFontInfo. During the walk, list labels and non-empty runs go to a FieldHandler that holds
 * this collector as its listener, while onFontName and the two hyphen visits feed recordFont.
 * recordFont resolves the font, applies the system-font and restricted-font options, and records
 * the text against a usage keyed by source index and name. A depth counter tracks field types 68
 * and 36, and text inside those fields gets usages created with the flag set to true.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.CharacterUtil;
import com.belvovio.signature.internal.document.layout.internal.CMapFont;
import com.belvovio.signature.internal.document.layout.internal.CMapSource;
import com.belvovio.signature.internal.document.layout.internal.ExtensionList;
import com.belvovio.signature.internal.document.layout.internal.FontManager;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class FontEmbeddingCollector extends DocumentVisitor implements FontTextListener
{
    /**
     * Usages found during the walk, keyed by the string built in getOrCreateFontUsage.
     * collectEmbeddedFonts reads them back in list order.
     */
    private ExtensionList<CMapFont> fontUsages;
    /**
     * Created in visitDocumentStart, so visitParagraphStart and visitRun rely on that visit
     * running first.
     */
    private FieldHandler writer;
    private FontResolver fontTable;
    /**
     * Holds the inverse of the saveSubsets argument. getOrCreateFontUsage sets the subset flag,
     * and issues the size warning, only while this is true.
     */
    private boolean embedSubsets;
    private boolean allowSystemFonts;
    private boolean allowRestrictedFonts;
    /**
     * Nesting depth of field types 68 and 36. It goes up at each of their starts and down at each
     * of their ends, so nested fields of those types stack.
     */
    private int fieldDepth;
    private IWarningCallback warningCallback;
    
    private FontEmbeddingCollector(final boolean saveSubsets, final boolean allowSystemFonts, final boolean allowRestrictedFonts) {
        this.fontUsages = new ExtensionList<CMapFont>();
        this.embedSubsets = !saveSubsets;
        this.allowSystemFonts = allowSystemFonts;
        this.allowRestrictedFonts = allowRestrictedFonts;
    }
    
    @Override
    public final int visitDocumentStart(final Document document) {
        // Passes this collector to the handler as its listener, which ties the handler's font
        // callbacks back to this class.
        this.writer = new FieldHandler(this, document.getCompatibilityOptions(), 1);
        this.fontTable = document.getLayoutEngine();
        this.warningCallback = document.getWarningCallback();
        return 0;
    }
    
    @Override
    public final int visitParagraphStart(final Paragraph paragraph) throws Exception {
        // List label text is recorded with the label's own font, so a font used only for numbering
        // is still collected.
        if (paragraph.hasListLabel()) {
            this.writer.addFont(paragraph.getListLabel().getLabelText(), paragraph.getListLabel().getFont());
        }
        return 0;
    }
    
    @Override
    public final int visitRun(final Run run) throws Exception {
        // Empty runs are skipped and record nothing.
        if (run.getText().length() != 0) {
            this.writer.addFont(run.getText(), run.getFont());
        }
        return 0;
    }
    
    @Override
    public final int visitFieldStart(final FieldStart fieldStart) {
        // Only field types 68 and 36 change the depth; every other field type leaves it alone.
        if (fieldStart.getFieldType() == 68 || fieldStart.getFieldType() == 36) {
            ++this.fieldDepth;
        }
        return 0;
    }
    
    @Override
    public final int visitFieldEnd(final FieldEnd fieldEnd) {
        if (fieldEnd.getFieldType() == 68 || fieldEnd.getFieldType() == 36) {
            --this.fieldDepth;
        }
        return 0;
    }
    
    /**
     * Merges the used fonts into a copy of the document's font infos. When subsets are not saved,
     * embedFontData then considers every entry of the merged collection, not only the used ones.
     */
    static FontInfoCollection collectFonts(final DocumentBase documentBase, final boolean saveSubsets, final boolean allowSystemFonts, final boolean allowRestrictedFonts) throws Exception {
        final FontInfoCollection usedFonts = collectEmbeddedFonts(documentBase, saveSubsets, allowSystemFonts, allowRestrictedFonts);
        final FontInfoCollection result = documentBase.getFontInfos().copyCollection();
        result.addAll(usedFonts);
        if (!saveSubsets) {
            embedFontData(result, documentBase, 0, allowSystemFonts, allowRestrictedFonts);
        }
        return result;
    }
    
    /**
     * Runs a fresh collector over the document and converts each usage in list order. A document
     * with no recorded usages yields an empty collection.
     */
    private static FontInfoCollection collectEmbeddedFonts(final DocumentBase documentBase, final boolean saveSubsets, final boolean allowSystemFonts, final boolean allowRestrictedFonts) throws Exception {
        final FontEmbeddingCollector fontEmbeddingCollector = new FontEmbeddingCollector(saveSubsets, allowSystemFonts, allowRestrictedFonts);
        documentBase.accept(fontEmbeddingCollector);
        final FontInfoCollection fontInfoCollection = new FontInfoCollection();
        for (final CMapFont cMapFont :  fontEmbeddingCollector.fontUsages.toList()) {
            fontInfoCollection.add(buildFontInfo(documentBase, cMapFont, saveSubsets));
        }
        return fontInfoCollection;
    }
    
    private static FontInfo buildFontInfo(final DocumentBase documentBase, final CMapFont cMapFont, final boolean saveSubsets) throws Exception {
        // Reuses a document font info of the same name. The copy is reset, then refilled either
        // from the stored entry at the usage's index or from the usage itself.
        final FontInfo existing = documentBase.getFontInfos().get(cMapFont.getName());
        FontInfo fontInfo;
        if (existing != null) {
            fontInfo = existing.copy();
            fontInfo.reset();
            FontInfoEntry entry;
            // The stored entry is used only when it exists and is not empty. When subsets are
            // saved, the usage must also be embedded; otherwise control falls through to
            // applyFont.
            if ((!saveSubsets || cMapFont.isEmbedded()) && (entry = existing.getEntry(cMapFont.getIndex())) != null && !entry.isEmpty()) {
                fontInfo.applyEntry(entry);
                return fontInfo;
            }
        }
        else {
            fontInfo = new FontInfo(cMapFont.getName());
        }
        fontInfo.applyFont(cMapFont);
        return fontInfo;
    }
    
    /**
     * Reads the three options from the document settings instead of taking them as arguments.
     */
    static FontInfoCollection embedFonts(final DocumentBase documentBase, final boolean allowRestrictedFonts) throws Exception {
        final DocumentSettings documentSettings = documentBase.getDocumentSettings();
        FontInfoCollection fontInfoCollection = documentBase.getFontInfos();
        // Without embedSystemFonts, the used fonts are added straight into the document's own
        // collection; with it, they go into a copy. If TrueType embedding is off, the document's
        // collection is reset and returned, and a warning is sent only when the subset or
        // system-font option is also set.
        if (documentSettings.embedTrueTypeFonts) {
            if (documentSettings.embedSystemFonts) {
                fontInfoCollection = documentBase.getFontInfos().copyCollection();
            }
            fontInfoCollection.addAll(collectEmbeddedFonts(documentBase, documentSettings.saveSubsetFonts, documentSettings.embedSystemFonts, allowRestrictedFonts));
        }
        else {
            fontInfoCollection.reset();
            if (documentSettings.saveSubsetFonts || documentSettings.embedSystemFonts) {
                sendWarning(documentBase.getWarningCallback(), "Fonts are not embedded, despite either 'EmbedSystemFonts' or 'SaveSubsetFonts' is set to 'true' due to 'EmbedTrueTypeFonts' option is set to 'false'.");
            }
        }
        return fontInfoCollection;
    }
    
    private static void embedFontData(final FontInfoCollection fontInfoCollection, final DocumentBase documentBase, final int mode, final boolean allowSystemFonts, final boolean allowRestrictedFonts) throws Exception {
        // Entries that already carry flag 0 are skipped. A document entry with that flag is copied
        // over instead of looking the font up again.
        for (final FontInfo fontInfo : fontInfoCollection) {
            if (fontInfo.hasFlag(0)) {
                continue;
            }
            // Symbol-named fonts are excluded unless system fonts are allowed. The check is made
            // on both the requested name and the resolved source name.
            if (!allowSystemFonts && CharacterUtil.isSymbolName(fontInfo.getName())) {
                continue;
            }
            final FontInfo existing;
            if ((existing = documentBase.getFontInfos().get(fontInfo.getName())) != null && existing.hasFlag(0)) {
                fontInfo.applyFontInfo(existing);
            }
            else {
                final CMapSource source;
                // The lookup uses style 0. An unknown font, or a restricted font that is not
                // allowed, leaves the entry without data and sends no warning.
                if ((source = findFont(fontInfo.getName(), 0, documentBase.getLayoutEngine(), allowRestrictedFonts)) == null) {
                    continue;
                }
                if (!allowSystemFonts && CharacterUtil.isSymbolName(source.getFontName())) {
                    continue;
                }
                // Fonts larger than 4 MB are not embedded.
                if (source.getFontData().getSize() > 4194304) {
                    final String message = StringUtil.format("Font '{0}' is not embedded due to exceeding the maximum allowed size of {1:N0} bytes.", source.getFontName(), 4194304);
                    sendWarning(documentBase.getWarningCallback(), message);
                }
                else {
                    fontInfo.applySource(source);
                }
            }
        }
    }
    
    /**
     * Resolves the font name in the given slot using that slot's line-spacing style. It stops
     * silently if the lookup fails, if the font is restricted and not allowed, or if it is a
     * symbol font while system fonts are disallowed.
     */
    private void recordFont(final Font font, final String text, final int fontIndex) {
        final String fontName = font.getFontName(fontIndex);
        final CMapSource source;
        if ((source = findFont(fontName, font.getLineSpacingStyle(fontIndex), this.fontTable, this.allowRestrictedFonts)) == null) {
            return;
        }
        if (!this.allowSystemFonts && CharacterUtil.isSymbolName(source.getFontName())) {
            return;
        }
        final CMapFont orCreateFontUsage;
        // Text is added only to usages whose isEmbedded is false.
        if (!(orCreateFontUsage = this.getOrCreateFontUsage(source, fontName)).isEmbedded()) {
            orCreateFontUsage.addLocation(text);
        }
    }
    
    /**
     * Returns null both for unknown fonts and for restricted fonts when allowRestricted is false,
     * so callers cannot tell the two cases apart.
     */
    private static CMapSource findFont(final String name, final int style, final FontManager fontManager, final boolean allowRestricted) {
        CMapSource source;
        if ((source = fontManager.lookup(name, style)) == null) {
            return null;
        }
        if (source.isRestricted() && !allowRestricted) {
            source = null;
        }
        return source;
    }
    
    private CMapFont getOrCreateFontUsage(final CMapSource cMapSource, final String name) {
        // The key joins source index and requested name; for example, index 2 and name Serif give
        // 2+Serif. One name that resolves to different sources therefore gets separate usages.
        final String key = StringUtil.format("{0}+{1}", cMapSource.getIndex(), name);
        CMapFont usage;
        if ((usage = this.fontUsages.get(key)) == null) {
            boolean subset;
            // subset is true only when the font data is at most 4194304 bytes and embedSubsets is
            // set. A larger font with embedSubsets set gets the warning instead.
            if (!(subset = (cMapSource.getFontData().getSize() <= 4194304 && this.embedSubsets)) && this.embedSubsets) {
                final String message = StringUtil.format("Font subset embedded for font '{0}' due to exceeding the maximum allowed size of {1:N0} bytes.", name, 4194304);
                this.warnFontSize(message);
            }
            // Inside a counted field, the usage is created with the flag true whatever its size or
            // the options.
            usage = createFontUsage(cMapSource, name, subset || this.isInsideField());
            this.fontUsages.put(key, usage);
        }
        // If a font is first seen outside a field and later inside one, its list entry is replaced
        // by a usage created with the flag true.
        if (this.isInsideField() && !usage.isEmbedded()) {
            this.fontUsages.set(key, createFontUsage(cMapSource, name, true));
        }
        return usage;
    }
    
    /**
     * Copies the source index into the usage, so buildFontInfo can later fetch the matching
     * FontInfoEntry by that index.
     */
    private static CMapFont createFontUsage(final CMapSource cMapSource, final String name, final boolean forceSubset) {
        final CMapFont usage;
        (usage = cMapSource.createUsage(forceSubset)).setIndex(cMapSource.getIndex());
        usage.setName(name);
        return usage;
    }
    
    private void warnFontSize(final String message) {
        sendWarning(this.warningCallback, message);
    }
    
    private static void sendWarning(final IWarningCallback warningCallback, final String message) {
        // Without a callback, warnings are dropped.
        if (warningCallback == null) {
            return;
        }
        warningCallback.warning(new WarningInfo(262144, 0, message));
    }
    
    @Override
    public final void onFontName(final Font font, final String text, final int fontIndex) {
        this.recordFont(font, text, fontIndex);
    }
    
    @Override
    public final void onFontStart(final Font font) {
    }
    
    @Override
    public final void onFontEnd(final Font font) {
    }
    
    @Override
    public final void onFontBegin(final Font font) {
    }
    
    @Override
    public final void onFontSkip(final Font font) {
    }
    
    @Override
    public final void onFontPrepare(final Font font) {
    }
    
    @Override
    public final void onFontCheck(final Font font) {
    }
    
    @Override
    public final void visitNonBreakingHyphen(final Font font) {
        // Records U+2011 against font slot 3, the same slot the soft hyphen uses.
        this.recordFont(font, "\u2011", 3);
    }
    
    @Override
    public final void visitSoftHyphen(final Font font) {
        // Soft hyphen U+00AD, also recorded against slot 3.
        this.recordFont(font, "\u00ad", 3);
    }
    
    @Override
    public final void onFontFlag(final Font font, final boolean flag) {
    }
    
    private boolean isInsideField() {
        if (this.fieldDepth > 0) {
            return true;
        }
        return false;
    }
}
