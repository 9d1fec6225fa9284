/*
 * Holds the shared state of one RTF read: the target document, load options, font table, reader
 * stacks, pending strings, borders and document-wide font defaults. The constructor builds every
 * helper, handing itself to the document writer and the field context stack, and seeds all four
 * default font slots with the default font name. Property writes go both to a collected section
 * property set and to the top reader context's table properties. Code page resolution combines the
 * top context's font index, that font's charset, bidi run properties and locale. As a
 * ValueComparer it maps objects to indices stored earlier through putIndex.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ClxRecordParser;
import com.belvovio.signature.internal.document.layout.internal.CharacterUtil;
import com.belvovio.signature.internal.document.layout.internal.DashPatternMap;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ResourceLoader;
import com.belvovio.signature.internal.document.layout.internal.RevisionDate;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.model.internal.ObjectIntMap;

import java.util.ArrayList;

class RtfReaderContext implements ValueComparer {

    private Document document;

    private IndexedItemList charState;

    private AuthorList groupState;

    private StringPool propertyState;

    private DocumentWriter tokenHandler;
    private FieldContextStack objectReader;
    private TableStateStack shapeState;
    private RtfLoadOptions loadOptions;

    private boolean inTable;

    private LocaleSettings sectionDefaults;

    private FontTable2 fontMap;
    private DashPatternMap<String> pendingStrings = new DashPatternMap<String>();

    private ArrayList<Border> borders = new ArrayList<Border>();

    private String lastText = "";

    private String pendingLabel = "";

    private SectionProperties propertyCollection = new SectionProperties();

    private int idCounter;

    private ObjectIntMap<Object> objectIndexMap = new ObjectIntMap<Object>();

    private DashPatternMap<String> stringsByIndex = new DashPatternMap<String>();

    RtfReaderContext(Document document, LoadOptions options) {
        this.document = document;
        // If the cast yields null, a new RtfLoadOptions is built from options, so loadOptions is
        // non-null after construction.
        this.loadOptions = ObjectUtil.tryCast(options, RtfLoadOptions.class);
        if (this.loadOptions == null)
            this.loadOptions = new RtfLoadOptions(options);

        this.charState = new IndexedItemList(false);
        this.groupState = new AuthorList(false);
        this.propertyState = new StringPool();
        // This is passed out before fontMap, sectionDefaults and documentDefaults are set, so
        // these helpers' constructors would see those fields as null.
        this.tokenHandler = new DocumentWriter(this);
        this.objectReader = new FieldContextStack(this);
        this.shapeState = new TableStateStack();
        this.sectionDefaults = new LocaleSettings();
        // sectionDefaults must be created first because its complex-script locale is handed to the
        // font table.
        this.fontMap = new FontTable2(document.getFontInfos(),
                sectionDefaults.getComplexScriptLocale());
        // The field has no initializer, so without this line getEncodingLabel would return null
        // instead of an empty string.
        this.encodingLabel = "";

        // These defaults stay until initStyleDefaults clears and refills them from the font table.
        this.documentDefaults = new PropertyCollection3();
        this.documentDefaults.setAsciiFont(FontValue.fromName(
                PropertyCollection3.getDefaultFontName()));
        this.documentDefaults.setHighAnsiFont(FontValue.fromName(
                PropertyCollection3.getDefaultFontName()));
        this.documentDefaults.setEastAsianFont(FontValue.fromName(
                PropertyCollection3.getDefaultFontName()));
        this.documentDefaults.setComplexScriptFont(FontValue.fromName(
                PropertyCollection3.getDefaultFontName()));
    }

    final void addWarning(int runCount, String field) {
        // With no options or no callback, the warning is silently dropped.
        if (loadOptions != null && loadOptions.getWarningCallback() != null) {
            loadOptions.getWarningCallback().warning(new WarningInfo(runCount, 12,
                    field));
        }
    }


    final void warnUnsupportedElement(String elementName) {
        addWarning(65536, StringUtil.format(
                "Import of element {0} is not supported in Rtf by Aspose.Words.",
                elementName));
    }

    final void warnFormatted(String format, Object ... args) {
        TableUtil.warn(getWarningCallback(), 12,
                format, args);
    }

    /**
     * Replaces the list contents with exactly one Border filled from wi at index; earlier entries
     * are discarded.
     */
    final void loadBorders(InheritableAttributes wi, int index) {
        borders.clear();
        Border b = new Border();
        wi.fillBorder(index, b);
        ListUtil.add(borders, b);
    }

    /**
     * Pre-increments, so the first id is 1, then 2, 3 and so on, unique within this context.
     */
    final int nextId() {
        return ++idCounter;
    }

    final String getFontName(int index) {
        return fontMap.getFontName(index);
    }

    /**
     * A non-zero font family from the table wins and becomes a code-based value; otherwise the
     * value is built from the name, e.g. family 0 with name N gives FontValue.fromName(N).
     */
    final FontValue resolveFontStyle(int fontIndex) {
        String fontName = getFontName(fontIndex);
        int fontFamily;
        if ((fontFamily = fontMap.getFontFamily(fontIndex)) != 0)
            return FontValue.fromCode(fontFamily);

        return FontValue.fromName(fontName);
    }

    /**
     * For 2260 and 2270 the value must be an Integer; masking turns -1 into 65535 and 0x12345 into
     * 0x2345, while other indices store the value unchanged.
     */
    final void setProperty(int index, Object value) {
        // these two properties keep only the low 16 bits
        if (index == 2260 || index == 2270)
            value = Integer.valueOf(0xffff & ((Integer) value).intValue());

        propertyCollection.set(index, value);
        // The same value also goes to the top context's table properties, so a top context must
        // exist whenever this is called.
        objectReader.getTopContext().getTableProperties().set(index, value);
    }

    final void mergeProperties(SectionProperties collection) {
        propertyCollection.merge(collection);
    }

    final Document getDocument() {
        return document;
    }

    final IndexedItemList getCharState() {
        return charState;
    }

    final AuthorList getGroupState() {
        return groupState;
    }

    final StringPool getPropertyState() {
        return propertyState;
    }

    final FontTable2 getFontMap() {
        return fontMap;
    }

    final DashPatternMap<String> getPendingStrings() {
        return pendingStrings;
    }

    final DocumentWriter getTokenHandler() {
        return tokenHandler;
    }

    final boolean isInTable() {
        return inTable;
    }

    final void setInTable(boolean value) {
        inTable = value;
    }

    final String getEncodingLabel() {
        return encodingLabel;
    }

    final void setEncodingLabel(String value) {
        encodingLabel = value;
    }

    final RevisionDate getLayoutMode() {
        return layoutMode;
    }

    final void setLayoutMode(RevisionDate value) {
        layoutMode = value;
    }

    final FieldContextStack getObjectReader() {
        return objectReader;
    }

    final ArrayList<Border> getBorders() {
        return borders;
    }

    final LocaleSettings getSectionDefaults() {
        return this.sectionDefaults;
    }

    final String getLastText() {
        return lastText;
    }

    final void setLastText(String value) {
        lastText = value;
    }

    final String getPendingLabel() {
        return pendingLabel;
    }

    final void setPendingLabel(String value) {
        pendingLabel = value;
    }

    final TableStateStack getShapeState() {
        return shapeState;
    }

    final boolean isSpecialObjectType() {
        // When objectReader is non-null, the top context must also have a keyword, or the next
        // line throws.
        if (objectReader == null)
            return false;

        int kwdType = objectReader.getTopContext().getKeyword().getType();
        return kwdType == 29 || kwdType == 30
                || kwdType == 31;
    }

    final IWarningCallback getWarningCallback() {
        if (loadOptions != null)
            return loadOptions.getWarningCallback();

        return null;
    }

    /**
     * Returns the index stored by putIndex for value, or startIndex when none was stored, so
     * startIndex acts as the fallback, not a search start.
     */
    @Override
    public final int indexOf(Object value, int startIndex) {
        int memoType = objectIndexMap.get(value);
        return ObjectIntMap.isNotFound(memoType) ? startIndex : memoType;
    }

    public final void putIndex(Object key, int index) {
        objectIndexMap.put(key, index);
    }

    final void setStringAt(int index, String value) {
        stringsByIndex.set(index, value);
    }

    final String getStringAt(int index) {
        // Missing entries come back as an empty string, so callers never receive null.
        String sc = stringsByIndex.get(index);
        return sc != null ? sc : "";
    }

    /**
     * The top context's list level serves as the font index; -1 means there is none and the fixed
     * or section code page applies.
     */
    final int getCodePage() {
        RtfReaderState objectType = objectReader.getTopContext();

        if (objectType.getListLevel() == -1)
            return getDefaultCodePage();

        int charset = fontMap.getFontCharset(objectType.getListLevel());
        int toId = resolveCodePage(charset, objectType.getListLevel());
        // For bidi text, a zero charset is replaced by the charset of the font at getListId when
        // that charset is right-to-left, and the result is then adjusted for locale.
        if (objectType.getTextDirection().getBidi()) {
            // fall back to the second font when the first one has no charset
            int bidiCharset;
            if (charset == 0 && objectType.getListId() != -1
                    && ClxRecordParser.isRightToLeftCharset(
                            bidiCharset = fontMap.getFontCharset(objectType.getListId()))) {
                charset = bidiCharset;
                toId = resolveCodePage(charset, objectType.getListId());
            }
            // hasCharset is false only when both fonts gave charset 0, which lets a locale-derived
            // code page override toId.
            return resolveBidiCodePage(toId, charset != 0);
        }
        return toId;
    }

    /**
     * Tries three sources in order: the code page mapped from charset; then the ANSI code page
     * from ResourceLoader when the section defaults are dirty, charset is 1 and the font at index
     * has a name; then the section default.
     */
    private int resolveCodePage(int charset, int index) {
        int cp;
        // Integer.MIN_VALUE is the not-found sentinel here.
        if ((cp =
                ClxRecordParser.charsetToCodePage(charset,
                        Integer.MIN_VALUE)) != Integer.MIN_VALUE)
            return cp;

        if (sectionDefaults.isDirty() && charset == 1
                && !CharacterUtil.isNullOrEmpty(fontMap.getFontName(index)))
            return ResourceLoader.getInstance()
                    .getTextInfo().getAnsiCodePage();

        return sectionDefaults.getCodePage();
    }

    /**
     * Takes the locale from the run's bidi locale when run attribute 340 is present, else from the
     * section locale.
     */
    private int resolveBidiCodePage(int codePage, boolean hasCharset) {
        boolean hasWDir = objectReader.getTopContext().getRunProperties().hasAttribute(340);
        int locale = hasWDir ? objectReader.getTopContext().getRunProperties().getLocaleIdBi()
                : sectionDefaults.getLocaleId();
        int lcidIdCp;
        // The locale page wins outright when attribute 340 is set or no charset was found.
        if ((lcidIdCp = getLocaleCodePage(locale)) != 0 && (hasWDir || !hasCharset))
            return lcidIdCp;

        // Example: attribute absent, charset found, a non-left-to-right locale with page 1255 and
        // a codePage that is not right-to-left gives 1255; with no locale page it gives 1256.
        if (LocaleUtil.isLeftToRightLocale(locale)) {
            if (ClxRecordParser.isRightToLeftCodePage(codePage))
                return 1252;
        } else if (!ClxRecordParser.isRightToLeftCodePage(codePage)) {
            return lcidIdCp != 0 ? lcidIdCp : 1256;
        }
        return codePage;
    }

    /**
     * Returns 1255 or 1256 for the two locale tests and 0 when the locale is -1 or neither
     * matches; callers treat 0 as "no locale page".
     */
    private static int getLocaleCodePage(int shouldUseDefaultBasic) {
        if (shouldUseDefaultBasic != -1) {
            if (LocaleUtil.isHebrewLocale(shouldUseDefaultBasic))
                return 1255;
            if (ObjectUtil.hasPrimaryLanguage(shouldUseDefaultBasic, 1))
                return 1256;
        }
        return 0;
    }

    final RtfLoadOptions getLoadOptions() {
        return loadOptions;
    }

    final int getStyleIndex() {
        return styleIndex;
    }

    final void setStyleIndex(int value) {
        styleIndex = value;
    }

    /**
     * Clears documentDefaults, then uses the section's complex-script locale value as a font
     * index. That font fills the ASCII, high-ANSI and complex-script slots.
     */
    final void initStyleDefaults() throws Exception {
        documentDefaults.clear();

        FontValue baseFont = resolveFontStyle(sectionDefaults.getComplexScriptLocale());
        FontValue latin = baseFont;
        documentDefaults.setAsciiFont(latin);

        FontValue ea = baseFont;
        documentDefaults.setHighAnsiFont(ea);
        // The east-Asian slot is set only for a non-theme font whose name equals the document's
        // layout engine value; otherwise it stays cleared.
        if (!ea.isThemeFont() && CharacterUtil.areEqual(
                document.getLayoutEngine(), ea.getName()))
            documentDefaults.setEastAsianFont(ea);

        FontValue cs = baseFont;
        documentDefaults.setComplexScriptFont(cs);

        // Each style default takes the font at its section index, or a fixed font code when that
        // index is -1.
        PropertyCollection3 attrs = document.getStyles().getDefaultFontProperties();
        attrs.setAsciiFont(sectionDefaults.asciiFontIndex != -1
                ? resolveFontStyle(sectionDefaults.asciiFontIndex)
                : FontValue.fromCode(131073));
        attrs.setHighAnsiFont(sectionDefaults.highAnsiFontIndex != -1
                ? resolveFontStyle(sectionDefaults.highAnsiFontIndex)
                : FontValue.fromCode(131076));
        attrs.setComplexScriptFont(sectionDefaults.complexScriptFontIndex != -1
                ? resolveFontStyle(sectionDefaults.complexScriptFontIndex)
                : FontValue.fromCode(131074));
        attrs.setEastAsianFont(sectionDefaults.eastAsianFontIndex != -1
                ? resolveFontStyle(sectionDefaults.eastAsianFontIndex)
                : FontValue.fromCode(131075));
    }

    final void applyFontLayout(String fontName) throws Exception {
        // A mismatch turns UseFELayout off and a match leaves it unchanged, so this method can
        // only switch the option off.
        if (!CharacterUtil.areEqual(document.getLayoutEngine(), fontName))
            document.getSettings().compatibilityOptions.setUseFELayout(false);
    }

    final void setFixedCodePage(int value) {
        fixedCodePage = value;
    }

    final boolean isHeaderLoaded() {
        return headerLoaded;
    }

    final void setHeaderLoaded(boolean value) {
        headerLoaded = value;
    }

    final ListDefinition getListFormatter() {
        // Built on the first call and reused afterwards, so the document's list table must exist
        // by then.
        if (listFormatter == null) {
            listFormatter = new ListDefinition(this.document,
                    this.document.getLists().getListTable(),
                    1, 0);
        }
        return listFormatter;
    }

    /**
     * -1 means setFixedCodePage has not supplied a value.
     */
    private int getDefaultCodePage() {
        return fixedCodePage != -1 ? fixedCodePage : sectionDefaults.getCodePage();
    }

    PropertyCollection3 documentDefaults;
    /**
     * Starts at 1, not 0.
     */
    private int styleIndex = 1;
    private boolean headerLoaded;
    private int fixedCodePage = -1;
    private String encodingLabel;
    private RevisionDate layoutMode = RevisionDate.DEFAULT;
    boolean hasPendingBreak;
    boolean hasPendingFlush;
    private ListDefinition listFormatter;
}
