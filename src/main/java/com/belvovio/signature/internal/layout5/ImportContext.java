/*
 * Carries the state of one copy of content from a source document into a target document: the
 * import mode, format options, a style map, per-kind id maps, a numbering id and theme data. The
 * constructor records theme font names that resolve differently in the two themes, and whether the
 * themes differ at all. remapProperties then uses both to rewrite attribute sets being copied. The
 * other members are accessors that importing code reads and updates as it goes.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.CharMap;
import com.belvovio.signature.internal.document.layout.internal.FieldValue;
import com.belvovio.signature.internal.document.layout.internal.IntIntMap;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class ImportContext
{
    private DocumentBase sourceDocument;
    private DocumentBase targetDocument;
    private int importMode;
    private ImportFormatOptions importOptions;
    private FieldValue themeMap;
    private CharMap paragraphIds;
    private CharMap runIds;
    private CharMap listIds;
    private CharMap tableIds;
    private CharMap sectionIds;
    private boolean themesDiffer;
    private long numberingId;
    private Node currentNode;
    /**
     * Keyed by theme font key; its values are font names resolved in the source theme, and only
     * mapThemeColors fills it.
     */
    private IntIntMap<Integer, String> themeColorMap;
    
    ImportContext(final StyleCollection styleCollection, final StyleCollection styleCollection2) {
        this(styleCollection.getDocument(), styleCollection2.getDocument(), 1);
    }
    
    ImportContext(final DocumentBase documentBase, final DocumentBase documentBase2, final int n) {
        this(documentBase, documentBase2, n, null);
    }
    
    ImportContext(final DocumentBase documentBase, final DocumentBase documentBase2, final int n, final ImportFormatOptions importFormatOptions) {
        this(documentBase, documentBase2, n, importFormatOptions, null);
    }
    
    ImportContext(final DocumentBase sourceDocument, final DocumentBase targetDocument, final int importMode, final ImportFormatOptions importOptions, final FieldValue fieldValue) {
        this.paragraphIds = new CharMap();
        this.runIds = new CharMap();
        this.listIds = new CharMap();
        this.tableIds = new CharMap();
        this.sectionIds = new CharMap();
        // Long.MAX_VALUE can never equal an int argument, so needsRenumbering answers true for
        // every n until setNumberingId is called, unless source numbering is kept.
        this.numberingId = Long.MAX_VALUE;
        this.themeColorMap = new IntIntMap<Integer, String>();
        this.sourceDocument = sourceDocument;
        this.targetDocument = targetDocument;
        this.importMode = importMode;
        this.importOptions = importOptions;
        // Missing options are replaced by defaults flagged as default-created.
        if (this.importOptions == null) {
            (this.importOptions = new ImportFormatOptions()).setDefaultCreated(true);
        }
        this.themeMap = ((fieldValue != null) ? fieldValue : new FieldValue());
        // Theme font mapping runs only when at least one side is a Document; the equivalence flag
        // is computed in every case.
        if (sourceDocument instanceof Document || targetDocument instanceof Document) {
            this.mapThemeColors(sourceDocument.getThemeInternal(), targetDocument.getThemeInternal());
        }
        this.themesDiffer = !Theme.isEquivalent(sourceDocument.getThemeInternal(), targetDocument.getThemeInternal());
    }
    
    final void remapProperties(final AttrSet set) {
        // Step one: each remap key holding a theme-defined font whose raw theme font was recorded
        // gets a plain font with the source's resolved name, so copied text keeps the font it had
        // in the source. Values under these keys are cast to FontValue.
        if (this.hasThemeColors()) {
            for (final int item : AttrSet.remapKeys) {
                if (set.contains(item)) {
                    final FontValue fontValue = (FontValue)set.get(item);
                    if (!fontValue.isThemeDefined() || !this.themeColorMap.containsKey(fontValue.getRawThemeFont())) {
                        continue;
                    }
                    set.set(item, FontValue.fromName(this.themeColorMap.get(fontValue.getRawThemeFont())));
                }
            }
        }
        // Step two runs only when the themes differ: theme colors are resolved against the target
        // theme unless key 160 is set, and key 500 is removed either way.
        if (this.themesDiffer) {
            if (!set.contains(160)) {
                ThemeColorResolver.resolvePropertyThemeColors(set, this.targetDocument.getThemeInternal());
            }
            set.remove(500);
        }
    }
    
    final boolean isStyleMapped(final Style style) {
        // A style counts as mapped unless the lookup by its index yields Integer.MIN_VALUE.
        return this.themeMap.get(style.getIndex()) != Integer.MIN_VALUE;
    }
    
    final boolean needsRenumbering(final int n) {
        // True only when source numbering is not kept and n differs from the stored id; e.g. after
        // setNumberingId(7), needsRenumbering(7) is false and needsRenumbering(8) is true.
        return !this.importOptions.getKeepSourceNumbering() && this.numberingId != n;
    }
    
    final void setNumberingId(final long numberingId) {
        this.numberingId = numberingId;
    }
    
    // Records theme fonts whose resolved names differ between the source and target themes.
    private void mapThemeColors(final Theme theme, final Theme theme2) {
        // The same theme object on both sides cannot differ, so nothing is recorded.
        if (ObjectUtil.referenceEquals(theme, theme2)) {
            return;
        }
        for (final int item : AttrSet.themeKeys) {
            // Two equal theme font values are resolved, one against each theme; e.g. if a key
            // resolves to font A in the source and font B in the target, A is stored for that key.
            final FontValue ofThemeFont = FontValue.ofThemeFont(item);
            final FontValue ofThemeFont2 = FontValue.ofThemeFont(item);
            final String resolveName = FontValue.resolveName(ofThemeFont, theme);
            if (!StringUtil.isEqual(resolveName, FontValue.resolveName(ofThemeFont2, theme2))) {
                this.themeColorMap.put(item, FontValue.resolveName(ofThemeFont, theme));
            }
        }
    }
    
    final DocumentBase getSourceDocument() {
        return this.sourceDocument;
    }
    
    final DocumentBase getTargetDocument() {
        return this.targetDocument;
    }
    
    final StyleCollection getSourceStyles() {
        return this.sourceDocument.getStyles();
    }
    
    final StyleCollection getTargetStyles() {
        return this.targetDocument.getStyles();
    }
    
    final ListCollection getSourceLists() {
        return this.sourceDocument.getLists();
    }
    
    final ListCollection getTargetLists() {
        return this.targetDocument.getLists();
    }
    
    final int getImportMode() {
        return this.importMode;
    }
    
    final void setImportMode(final int importMode) {
        this.importMode = importMode;
    }
    
    final FieldValue getThemeMap() {
        return this.themeMap;
    }
    
    final CharMap getParagraphIds() {
        return this.paragraphIds;
    }
    
    final CharMap getRunIds() {
        return this.runIds;
    }
    
    final CharMap getListIds() {
        return this.listIds;
    }
    
    final CharMap getTableIds() {
        return this.tableIds;
    }
    
    final CharMap getSectionIds() {
        return this.sectionIds;
    }
    
    final boolean hasThemeColors() {
        return this.themeColorMap.getCount() > 0;
    }
    
    final boolean isThemesDiffer() {
        return this.themesDiffer;
    }
    
    final Node getCurrentNode() {
        return this.currentNode;
    }
    
    final void setCurrentNode(final Node currentNode) {
        this.currentNode = currentNode;
    }
    
    final ImportFormatOptions getImportOptions() {
        return this.importOptions;
    }
}
