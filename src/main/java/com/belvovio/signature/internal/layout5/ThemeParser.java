/*
 * Parses a theme part into a Theme: its name, font, color and format schemes, object defaults and
 * extensions. Each of the three static entry points creates the Theme, applies the document style
 * sheet and runs a reader instance. readThemePart and readThemeFromPart first store the part's
 * relationship targets in the theme, and readThemePart also attaches the theme to the document.
 * Every instance method loops while reader.getOptions().isAt(name) stays inside the current
 * element and switches on the child's index in elementNames, skipping children it does not handle.
 * The entry points pop the reader after parsing.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ContentPart;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.Relationship;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class ThemeParser extends ShapeXmlHelper {
    /**
     * Holds the XML cursor; every instance method reads and advances the element exposed by
     * reader.getOptions().
     */
    private WordmlDocumentReader reader;
    // The switch statements below dispatch on indices into this table.
    private static final KeywordTable elementNames = new KeywordTable("themeElements", "extLst", "objectDefaults", "custClrLst", "extraClrSchemeLst", "spDef", "lnDef", "txDef", "spPr", "bodyPr", "lstStyle", "style", "fontScheme", "clrScheme", "fmtScheme", "bgFillStyleLst", "fillStyleLst", "lnStyleLst", "effectStyleLst", "effectLst", "scene3d", "sp3d", "effectDag", "accent1", "accent2", "accent3", "accent4", "accent5", "accent6", "dk1", "dk2", "folHlink", "hlink", "lt1", "lt2", "majorFont", "minorFont", "cs", "ea", "latin", "font", "charset", "panose", "pitchFamily", "typeface", "script");

    private ThemeParser(WordmlDocumentReader reader) {
        this.reader = reader;
    }

    /**
     * Returns without creating a theme when the load options are disabled or no nested reader
     * opens for the cached part name. Otherwise the theme is set on the document and given the
     * style sheet and relationship parts before its body is read. Only on this path is the nested
     * reader popped.
     */
    static void readThemePart(DocumentLoader2 loader) throws Exception {
        NamedStyleValue styleValue;
        if (loader.getLoadOptions().isDisabled()) {
            return;
        }
        if ((styleValue = loader.openNestedReader(loader.getNodeCache().getPartName())) == null) {
            return;
        }
        Theme theme = new Theme();
        loader.getDocument().setTheme(theme);
        theme.applyStyles(loader.getDocument().getStyles().styleSheet);
        theme.loadRelationships(styleValue.getHostStyle(), styleValue.getNamespaceURI());
        for (Relationship rel : styleValue.getHostStyle().getRelationships()) {
            readThemeRelationship(rel, loader, theme);
        }
        new ThemeParser(loader).readThemeBody(theme);
        loader.popReader();
    }

    /**
     * Reads a theme body from the reader that is already current, without resolving relationships
     * or attaching the theme to the document, then pops that reader.
     */
    static Theme readTheme(DocumentLoader2 loader) throws Exception {
        Theme theme = new Theme();
        theme.applyStyles(loader.getDocument().getStyles().styleSheet);
        new ThemeParser(loader).readThemeBody(theme);
        loader.popReader();
        return theme;
    }

    /**
     * Resolves the node cache's relationship id against the host style of the current reader,
     * whose options must be a NamedStyleValue for the cast to succeed. A missing part returns null
     * before anything is pushed.
     */
    static Theme readThemeFromPart(WordmlDocumentReader reader) throws Exception {
        String relId = reader.getNodeCache().getRelationshipId();
        ContentPart part;
        if ((part = reader.resolveResource(((NamedStyleValue) reader.getOptions()).getHostStyle(), relId)) == null) {
            return null;
        }
        // Wraps the part stream in its own reader with the load options' warning callback and
        // pushes it, so the calls below read the theme part; it is popped before returning.
        NamedStyleValue styleValue = new NamedStyleValue(part.getStream(), reader.getLoadOptions().getWarningCallback(), 2, reader.getFieldOptions());
        reader.pushCurrentReader(styleValue);
        Theme theme = new Theme();
        theme.applyStyles(reader.getDocument().getStyles().styleSheet);
        theme.loadRelationships(styleValue.getHostStyle(), styleValue.getNamespaceURI());
        for (Relationship rel : styleValue.getHostStyle().getRelationships()) {
            readThemeRelationship(rel, reader, theme);
        }
        // Calls readThemeElements instead of readThemeBody, so on this path the theme name, object
        // defaults and extension list are not read.
        new ThemeParser(reader).readThemeElements(theme);
        reader.popReader();
        return theme;
    }

    /**
     * Stores each internal relationship's part in theme.getParts() under the relationship id.
     * External relationships are ignored, and so is everything when the options are not a
     * NamedStyleValue. A target that cannot be found only raises a warning, so loading goes on.
     */
    private static void readThemeRelationship(Relationship rel, WordmlDocumentReader reader, Theme theme) {
        NamedStyleValue styleValue = ObjectUtil.<NamedStyleValue>cast(reader.getOptions(), NamedStyleValue.class);
        if (!rel.isExternal() && styleValue != null) {
            String target = styleValue.getHostStyle().resolveTarget(rel);
            ContentPart part;
            if ((part = reader.getResourceByPath(target)) != null) {
                theme.getParts().put(rel.getId(), part);
            } else {
                reader.warn(1, 9, StringUtil.format("Theme part '{0}' is missing.", target));
            }
        }
    }

    private void readThemeBody(Theme theme) throws Exception {
        theme.setName(reader.getOptions().getAttributeOrDefault("name", ""));
        while (reader.getOptions().isAt("theme")) {
            // Index 0 is themeElements, 1 extLst and 2 objectDefaults. Indices 3 and 4, custClrLst
            // and extraClrSchemeLst, go to handleUnsupportedElement, and any other name is skipped
            // as unexpected.
            switch (elementNames.indexOf(reader.getOptions().getLocalName())) {
                case 0:
                    readThemeElements(theme);
                    break;
                case 1:
                    // At theme level extLst is parsed and kept, while the nested readers below
                    // only skip it.
                    theme.setExtensions(ExtensionListReader.read(reader));
                    break;
                case 2:
                    theme.setObjectDefaults(readEffectList());
                    break;
                case 3:
                case 4:
                    reader.getOptions().handleUnsupportedElement();
                    break;
                default:
                    skipUnexpectedTag(reader.getOptions());
                    break;
            }
        }
    }

    /**
     * Returns null for an empty objectDefaults element, so the theme then holds null rather than
     * an empty BorderSet3. spDef, lnDef and txDef (indices 5 to 7) fill left, right and top; a
     * repeated child replaces the earlier value.
     */
    private BorderSet3 readEffectList() throws Exception {
        if (reader.getOptions().isEmpty()) {
            return null;
        }
        BorderSet3 borders = new BorderSet3();
        String localName = reader.getOptions().getLocalName();
        while (reader.getOptions().isAt(localName)) {
            switch (elementNames.indexOf(reader.getOptions().getLocalName())) {
                // Only a non-empty extLst needs skipping; its content is never read.
                case 1:
                    if (!reader.getOptions().isEmpty()) {
                        skipUnsupportedTag(reader.getOptions());
                    }
                    break;
                case 5:
                    borders.setLeft(readContentProperties());
                    break;
                case 6:
                    borders.setRight(readContentProperties());
                    break;
                case 7:
                    borders.setTop(readContentProperties());
                    break;
                default:
                    skipUnexpectedTag(reader.getOptions());
                    break;
            }
        }
        return borders;
    }

    /**
     * Builds one default from its spPr, bodyPr, lstStyle and style children (indices 8 to 11).
     * Each child gets a fresh object, so a repeated child overwrites the earlier one.
     */
    private ContentProperties readContentProperties() throws Exception {
        ContentProperties props = new ContentProperties();
        String localName = reader.getOptions().getLocalName();
        while (reader.getOptions().isAt(localName)) {
            switch (elementNames.indexOf(reader.getOptions().getLocalName())) {
                case 1:
                    if (!reader.getOptions().isEmpty()) {
                        skipUnsupportedTag(reader.getOptions());
                    }
                    break;
                case 8:
                    props.setSectionProperties(new ShapeProperties5());
                    ShapeReader2.readShapeProperties(reader, props.getSectionProperties());
                    break;
                // Setter names differ from the element names: bodyPr goes to setTableProperties,
                // lstStyle to setRunProperties and style to setParagraphProperties.
                case 9:
                    props.setTableProperties(new AxisDisplay());
                    ChartTextReader.readTableProperties(reader, props.getTableProperties(), reader.getFieldOptions());
                    break;
                case 10:
                    props.setRunProperties(new GridCellSet());
                    ChartTextReader.readRunProperties(reader, props.getRunProperties());
                    break;
                case 11:
                    props.setParagraphProperties(StyleReader.readStyle(reader.getOptions(), reader.getFieldOptions()));
                    break;
                default:
                    skipUnexpectedTag(reader.getOptions());
                    break;
            }
        }
        return props;
    }

    private void readThemeElements(Theme theme) throws Exception {
        String localName = reader.getOptions().getLocalName();
        while (reader.getOptions().isAt(localName)) {
            switch (elementNames.indexOf(reader.getOptions().getLocalName())) {
                case 1:
                    if (!reader.getOptions().isEmpty()) {
                        skipUnsupportedTag(reader.getOptions());
                    }
                    break;
                case 12:
                    readFontScheme(theme);
                    break;
                case 13:
                    readColorScheme(theme);
                    break;
                case 14:
                    readFormatScheme(theme);
                    break;
                default:
                    skipUnexpectedTag(reader.getOptions());
                    break;
            }
        }
    }

    /**
     * Fills the theme's existing format scheme object, so repeated list elements append to the
     * same definition. Indices 15 to 18 are the background fill, fill, line and effect style
     * lists.
     */
    private void readFormatScheme(Theme theme) throws Exception {
        ThemeDefinition definition = theme.getFormatScheme();
        definition.setName(reader.getOptions().getAttributeOrDefault("name", ""));
        while (reader.getOptions().isAt("fmtScheme")) {
            switch (elementNames.indexOf(reader.getOptions().getLocalName())) {
                case 15:
                    readBgFillStyles(theme.getFormatScheme());
                    break;
                case 16:
                    readFillStyles(theme.getFormatScheme());
                    break;
                case 17:
                    readLineStyles(theme.getFormatScheme());
                    break;
                case 18:
                    readEffectStyles(theme.getFormatScheme());
                    break;
                default:
                    skipUnexpectedTag(reader.getOptions());
                    break;
            }
        }
    }

    /**
     * Each parsed fill is appended in document order. A null result from ColorFillParser.parse is
     * dropped, so list positions count only the fills that parsed.
     */
    private void readBgFillStyles(ThemeDefinition definition) throws Exception {
        while (reader.getOptions().isAt("bgFillStyleLst")) {
            FillFormat2 fill;
            if ((fill = ColorFillParser.parse(reader)) != null) {
                definition.addBackgroundFillStyle(fill);
            }
        }
    }

    private void readFillStyles(ThemeDefinition definition) throws Exception {
        while (reader.getOptions().isAt("fillStyleLst")) {
            FillFormat2 fill;
            if ((fill = ColorFillParser.parse(reader)) != null) {
                definition.addFillStyle(fill);
            }
        }
    }

    /**
     * Same rule for outlines: a null result from OutlineParser.parse is not added.
     */
    private void readLineStyles(ThemeDefinition definition) throws Exception {
        while (reader.getOptions().isAt("lnStyleLst")) {
            LineFormat3 line;
            if ((line = OutlineParser.parse(reader)) != null) {
                definition.addLineStyle(line);
            }
        }
    }

    /**
     * Each pass creates and adds a PropertyTriple, even when readEffectStyle sets none of its
     * parts.
     */
    private void readEffectStyles(ThemeDefinition definition) throws Exception {
        while (reader.getOptions().isAt("effectStyleLst")) {
            PropertyTriple effectStyle = new PropertyTriple();
            readEffectStyle(effectStyle);
            definition.addEffectStyle(effectStyle);
        }
    }

    /**
     * effectLst (19) and effectDag (22) both set the primary slot and differ only in the last flag
     * passed to readEffects, so whichever comes later wins. scene3d (20) sets the secondary slot
     * and sp3d (21) the tertiary one.
     */
    private void readEffectStyle(PropertyTriple effectStyle) throws Exception {
        while (reader.getOptions().isAt("effectStyle")) {
            switch (elementNames.indexOf(reader.getOptions().getLocalName())) {
                case 19:
                    effectStyle.setPrimary(EffectReader.readEffects(this.reader, true, false));
                    break;
                case 20:
                    effectStyle.setSecondary(Scene3DReader.readScene3DWithOptions(this.reader, true, reader.getFieldOptions()));
                    break;
                case 21:
                    effectStyle.setTertiary(Scene3DReader.readShape3DWithOptions(this.reader, true, reader.getFieldOptions()));
                    break;
                case 22:
                    effectStyle.setPrimary(EffectReader.readEffects(this.reader, true, true));
                    break;
                default:
                    skipUnexpectedTag(this.reader.getOptions());
                    break;
            }
        }
    }

    /**
     * Writes each scheme color into the theme's color scheme, in the slot that SchemeNames.resolve
     * derives from the child's name.
     */
    private void readColorScheme(Theme theme) {
        ThemeColors colors = theme.getColorScheme();
        colors.setName(reader.getOptions().getAttributeOrDefault("name", ""));
        while (reader.getOptions().isAt("clrScheme")) {
            ColorSpec color = null;
            // The name is taken before readColor runs, since readColor calls isAt and may move the
            // reader on.
            String localName = reader.getOptions().getLocalName();
            switch (elementNames.indexOf(reader.getOptions().getLocalName())) {
                case 1:
                    if (!reader.getOptions().isEmpty()) {
                        skipUnsupportedTag(reader.getOptions());
                    }
                    break;
                // Indices 23 to 34 are the twelve scheme slots: accent1 to accent6, dk1, dk2,
                // folHlink, hlink, lt1 and lt2. Only these can leave color non-null, so extLst and
                // unknown children never reach setColor.
                case 23:
                case 24:
                case 25:
                case 26:
                case 27:
                case 28:
                case 29:
                case 30:
                case 31:
                case 32:
                case 33:
                case 34:
                    color = readColor(reader.getOptions(), reader.getFieldOptions());
                    break;
                default:
                    skipUnexpectedTag(reader.getOptions());
                    break;
            }
            if (color != null) {
                theme.getColorScheme().setColor(color, SchemeNames.resolve(localName));
            }
        }
    }

    /**
     * Returns null without parsing when isAt on the current element's own name is false; otherwise
     * ColorReader parses the color from the new position.
     */
    private static ColorSpec readColor(OoxmlAttributeReader attributes, ComplianceSettings settings) {
        if (!attributes.isAt(attributes.getLocalName())) {
            return null;
        }
        return ColorReader.parseColor(attributes, settings);
    }

    /**
     * The scheme name is set on the theme directly. majorFont (35) and minorFont (36) each get a
     * fresh ThemeFonts, so a repeat replaces the earlier set.
     */
    private void readFontScheme(Theme theme) {
        theme.setFontSchemeName(reader.getOptions().getAttributeOrDefault("name", ""));
        while (reader.getOptions().isAt("fontScheme")) {
            switch (elementNames.indexOf(reader.getOptions().getLocalName())) {
                case 1:
                    if (!reader.getOptions().isEmpty()) {
                        skipUnsupportedTag(reader.getOptions());
                    }
                    break;
                case 35:
                    theme.setMajorFonts(readFonts());
                    break;
                case 36:
                    theme.setMinorFonts(readFonts());
                    break;
                default:
                    skipUnexpectedTag(reader.getOptions());
                    break;
            }
        }
    }

    /**
     * cs (37), ea (38) and latin (39) fill the complex, East Asian and Latin slots, and each font
     * child (40) adds a script entry through readFontScripts.
     */
    private ThemeFonts readFonts() {
        ThemeFonts fonts = new ThemeFonts();
        String localName = reader.getOptions().getLocalName();
        while (reader.getOptions().isAt(localName)) {
            switch (elementNames.indexOf(reader.getOptions().getLocalName())) {
                case 1:
                    if (!reader.getOptions().isEmpty()) {
                        skipUnsupportedTag(reader.getOptions());
                    }
                    break;
                case 37:
                    fonts.complexFont = readFontInfo();
                    break;
                case 38:
                    fonts.eastAsianFont = readFontInfo();
                    break;
                case 39:
                    fonts.latinFont = readFontInfo();
                    break;
                case 40:
                    readFontScripts(fonts);
                    break;
                default:
                    skipUnexpectedTag(reader.getOptions());
                    break;
            }
        }
        return fonts;
    }

    /**
     * Walks the current element's attributes with hasNext, not its child elements. charset,
     * panose, pitchFamily and typeface are indices 41 to 44, and any other attribute is reported
     * rather than skipped. Charset and pitch use readString, typeface uses getValue, and panose
     * passes its value through RtfFormatUtil.toFixedBytes.
     */
    private FontInfo readFontInfo() {
        FontInfo info = new FontInfo();
        while (reader.getOptions().hasNext()) {
            switch (elementNames.indexOf(reader.getOptions().getLocalName())) {
                case 41:
                    info.setCharset(reader.getOptions().readString());
                    break;
                case 42:
                    info.setPanose(RtfFormatUtil.toFixedBytes(reader.getOptions().getValue(), 10));
                    break;
                case 43:
                    info.setPitch(reader.getOptions().readString());
                    break;
                case 44:
                    info.setName(reader.getOptions().getValue());
                    break;
                default:
                    reportUnexpectedTag(reader.getOptions());
                    break;
            }
        }
        return info;
    }

    /**
     * Collects the typeface (44) and script (45) attributes in either order. An entry is stored
     * only when script is non-empty, so a font element without a script adds nothing, and typeface
     * stays null when absent.
     */
    private void readFontScripts(ThemeFonts fonts) {
        String script = null;
        String typeface = null;
        while (reader.getOptions().hasNext()) {
            switch (elementNames.indexOf(reader.getOptions().getLocalName())) {
                case 44:
                    typeface = reader.getOptions().getValue();
                    break;
                case 45:
                    script = reader.getOptions().getValue();
                    break;
                default:
                    reportUnexpectedTag(reader.getOptions());
                    break;
            }
        }
        if (StringUtil2.isNotEmpty(script)) {
            StringPair pair = new StringPair(script, typeface);
            fonts.getScripts().put(pair.getName(), pair);
        }
    }
}
