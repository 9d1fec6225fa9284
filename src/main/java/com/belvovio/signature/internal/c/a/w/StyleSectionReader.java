/*
 * Reads the children of an office styles section through a shared ReaderContext and turns them
 * into entries on the context's page stack and in the document's style collection. Keyword lookups
 * in one positional table drive every switch, so each case number is a table index. readStyles
 * dispatches each child element. Style-family elements go through readStyleElement, and the rest
 * go to per-element readers that build gradient, dash, marker, line-numbering and note settings;
 * unsupported ones produce import warnings. Once the section is exhausted, resolveStyles imports
 * paragraph and text definitions as document styles and then links base styles and list character
 * styles by name.
 */
package com.belvovio.signature.internal.c.a.w;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class StyleSectionReader {

    /**
     * Lookup table whose positions are the case labels used throughout: indexOf of a local name
     * gives its position, so "gradient" is 4 and "style" is 27. Inserting or reordering entries
     * shifts every later case number, and every switch would have to be renumbered with it. Some
     * indices (25, 26, 27) serve more than one switch.
     */
    private static final KeywordTable STYLE_KEYWORDS =
            new KeywordTable(
                    "default-style",
                    "notes-configuration",
                    "marker",
                    "stroke-dash",
                    "gradient",
                    "linenumbering-configuration",
                    "outline-style",
                    "default-page-layout",
                    "bibliography-configuration",
                    "linearGradient",
                    "radialGradient",
                    "hatch",
                    "fill-image",
                    "opacity",
                    "presentation-page-layout",
                    "table-template",
                    "page-layout-properties",
                    "number-lines",
                    "increment",
                    "offset",
                    "restart-on-page",
                    "style-name",
                    "number-position",
                    "count-empty-lines",
                    "count-in-text-boxes",
                    "num-format",
                    "num-letter-sync",
                    "style",
                    "cx",
                    "cy",
                    "angle",
                    "border",
                    "start-color",
                    "end-color",
                    "start-intensity",
                    "end-intensity",
                    "list-style",
                    "date-style",
                    "time-style",
                    "number-style",
                    "text-style",
                    "currency-style",
                    "percentage-style",
                    "boolean-style",
                    "dots1",
                    "dots1-length",
                    "dots2",
                    "dots2-length",
                    "distance",
                    "note-class",
                    "citation-style-name",
                    "citation-body-style-name",
                    "start-value",
                    "footnotes-position",
                    "start-numbering-at",
                    "default-style-name",
                    "master-page-name",
                    "num-prefix",
                    "num-suffix");

    /**
     * Consumes child elements until the reader leaves the "styles" element, then resolves
     * everything collected. Style-family children are tried first with isAutomaticStyle false, so
     * a tag such as "style" is handled there and never reaches the switch below.
     */
    static void readStyles(ReaderContext context) throws Exception {
        CssInlineStyle reader;
        reader = context.getReader();

        while (reader.hasElement("styles"))
        {
            if (readStyleElement(context, false)) {
                continue;
            }

            switch(STYLE_KEYWORDS.indexOf(reader.getLocalName()))
            {
                case 0: // "default-style"
                    StyleImporter.importStyle(context, false);
                    break;

                case 1: // "notes-configuration"
                    readNoteStyles(context);
                    break;

                case 2: // "marker"
                    readPathProperties(context);
                    break;

                case 3: // "stroke-dash"
                    readStrokeDash(context);
                    break;

                case 4: // "gradient"
                    readGradient(context);
                    break;

                case 5: // "linenumbering-configuration"
                    readLineNumbering(context);
                    break;

                case 6: // "outline-style"
                    // The outline list style is read with isAutomaticStyle false, and its result
                    // becomes the page stack's default style.
                    context.getPageStack().setDefaultStyle(ListStyleImporter.readListStyle(context, "outline-style", false));
                    break;

                case 7: // "default-page-layout"
                    readDefaultPageLayout(context);
                    break;

                case 8: // "bibliography-configuration"
                case 9: // "linearGradient"
                case 10: // "radialGradient"
                case 11: // "hatch"
                case 12: // "fill-image"
                case 13: // "opacity"
                case 14: // "presentation-page-layout"
                case 15: // "table-template"
                    // Recognised but unsupported children only produce a warning with code 256;
                    // the same true flag is passed for all of them.
                    context.warnImportTag(256, true, "office:styles");
                    break;

                // Any other child is passed to skipElement without a warning.
                default:
                    reader.skipElement();
                    break;
            }
        }

        // Runs only after the loop, when every definition of the section is on the page stack.
        // resolveStyles looks styles up by name, so resolving earlier would miss definitions that
        // appear later in the section.
        context.applyRelativeWidths(true, false);
        resolveStyles(context);
    }

    /**
     * Fills one ContextState from the page-layout-properties children and stores it as the page
     * stack's normal style. With several such children, the same object is read into and set again
     * each time; other children are skipped.
     */
    private static void readDefaultPageLayout(ReaderContext context) throws Exception {
        ContextState ps = new ContextState();
        CssInlineStyle reader;
        reader = context.getReader();

        while (reader.hasElement("default-page-layout")) {
            switch(STYLE_KEYWORDS.indexOf(reader.getLocalName())) {
                case 16: // "page-layout-properties"
                    SectionLayoutParser.readSection(context, ps);
                    context.getPageStack().setNormalStyle(ps);
                    break;

                default:
                    reader.skipElement();
                    break;
            }
        }
    }

    private static void readLineNumbering(ReaderContext context) {
        // A fresh AttributeSet3 is installed before the attributes are read, so values from an
        // earlier linenumbering-configuration element never carry into this one. Attributes are
        // read before the child elements.
        context.setFrameConfig(new AttributeSet3());
        readLineNumberingAttributes(context, "linenumbering-configuration");
        readNumberingSeparator(context, "linenumbering-configuration");
    }

    /**
     * Walks the children of the given tag: a linenumbering-separator child only triggers the
     * unsupported-tag warning, and every other child is skipped.
     */
    private static void readNumberingSeparator(ReaderContext context, String tag) {
        CssInlineStyle reader;
        reader = context.getReader();

        while (reader.hasElement(tag)) {
            if ("linenumbering-separator".equals(reader.getLocalName())) {
                context.warnImportTag(256, true, tag);
            }
            else {
                reader.skipElement();
            }
        }
    }

    /**
     * Copies each attribute's raw string into the frame config installed by readLineNumbering,
     * with no parsing here. number-lines goes to setEnabled, increment to setName, offset to
     * setValue and restart-on-page to setLocked.
     */
    private static void readLineNumberingAttributes(ReaderContext context, String tag) {
        CssInlineStyle reader;
        reader = context.getReader();

        while (reader.hasNextAttribute()) {
            AttributeSet3 lnp = context.getFrameConfig();
            String value = reader.getValue();

            switch(STYLE_KEYWORDS.indexOf(reader.getLocalName())) {
                case 17: // "number-lines"
                    lnp.setEnabled(value);
                    break;

                case 18: // "increment"
                    lnp.setName(value);
                    break;

                case 19: // "offset"
                    lnp.setValue(value);
                    break;

                case 20: // "restart-on-page"
                    lnp.setLocked(value);
                    break;

                case 21: // "style-name"
                    context.warnImportTag(256, false, tag);
                    break;

                // These and style-name above are accepted but not imported. Each gives a warning
                // with the false flag rather than the unexpected-tag warning of the default case.
                case 22: // "number-position"
                case 23: // "count-empty-lines"
                case 24: // "count-in-text-boxes"
                case 25: // "num-format"
                case 26: // "num-letter-sync"
                    context.warnImportTag(256, false, tag);
                    break;

                default:
                    context.warnUnexpectedTag("linenumbering-configuration", reader.getLocalName());
                    break;
            }
        }
    }

    /**
     * Builds one StyleProperties3 from the element's attributes and adds it to the page stack.
     * Attributes claimed by readCommonAttribute never reach the switch; the rest are stored as raw
     * strings under the setters shown.
     */
    private static void readGradient(ReaderContext context) {
        CssInlineStyle reader;
        reader = context.getReader();

        StyleProperties3 gradient = new StyleProperties3();

        while (reader.hasNextAttribute()) {
            if (ReaderContext.readCommonAttribute(reader, gradient)) {
                continue;
            }

            String value = reader.getValue();
            switch(STYLE_KEYWORDS.indexOf(reader.getLocalName())) {
                case 27: // "style"
                    gradient.setTitle(value);
                    break;

                case 28: // "cx"
                    gradient.setAuthor(value);
                    break;

                case 29: // "cy"
                    gradient.setSubject(value);
                    break;

                case 30: // "angle"
                    gradient.setKeywords(value);
                    break;

                // The border value is stored even though a warning is also raised for it.
                case 31: // "border"
                    gradient.setCompany(value);
                    context.warnImportTag(256, false, "draw:gradient");
                    break;

                case 32: // "start-color"
                    gradient.setBackgroundColor(value);
                    break;

                case 33: // "end-color"
                    gradient.setForegroundColor(value);
                    break;

                case 34: // "start-intensity"
                    gradient.setTemplate(value);
                    break;

                case 35: // "end-intensity"
                    gradient.setCategory(value);
                    break;

                default:
                    context.warnUnexpectedTag("gradient", reader.getLocalName());
                    break;
            }
        }

        // Added even when no attribute matched, so every gradient element yields exactly one
        // page-stack entry.
        context.getPageStack().addStyle(gradient, false, false);
    }

    /**
     * Handles the element kinds that may appear in both shared and automatic style sections,
     * forwarding isAutomaticStyle to each importer. Returns true when it dealt with the current
     * element. Otherwise it returns false without touching the reader, leaving the caller to
     * dispatch that element itself.
     */
    static boolean readStyleElement(ReaderContext context, boolean isAutomaticStyle) throws Exception {
        CssInlineStyle reader;
        reader = context.getReader();

        switch(STYLE_KEYWORDS.indexOf(reader.getLocalName()))
        {
            case 27: // "style"
                StyleImporter.importStyle(context, isAutomaticStyle);
                return true;

            case 36: // "list-style"
            {
                ListStyleImporter.readListStyle(context, "list-style", isAutomaticStyle);
                return true;
            }

            case 37: // "date-style"
            case 38: // "time-style"
                OdfNumberStyleReader.writeNumberStyle(context, isAutomaticStyle);
                return true;

            case 39: // "number-style"
                OdfNumberStyleReader.writeDateStyle(context, isAutomaticStyle);
                return true;

            case 40: // "text-style"
                OdfNumberStyleReader.writeTimeStyle(context, isAutomaticStyle);
                return true;

            case 41: // "currency-style"
            case 42: // "percentage-style"
            case 43: // "boolean-style"
                // For these, isAutomaticStyle only picks the parent tag named in the warning:
                // "office:automatic-styles" when true, "office:styles" when false.
                context.warnImportTag(256, true, isAutomaticStyle ? "office:automatic-styles" : "office:styles");
                return true;
        }

        return false;
    }

    /**
     * Follows the same pattern as readGradient. Common attributes are handled first, the remaining
     * dash attributes are kept as raw strings in an EncryptionAttributes, and one entry is added
     * to the page stack per element.
     */
    private static void readStrokeDash(ReaderContext context) {
        CssInlineStyle reader;
        reader = context.getReader();

        final EncryptionAttributes generator = new EncryptionAttributes();

        while (reader.hasNextAttribute()) {
            if (ReaderContext.readCommonAttribute(reader, generator)) {
                continue;
            }

            String value = reader.getValue();
            switch(STYLE_KEYWORDS.indexOf(reader.getLocalName())) {
                case 27: // "style"
                    generator.setChecksumType(value);
                    break;

                case 44: // "dots1"
                    generator.setChecksum(value);
                    break;

                case 45: // "dots1-length"
                    generator.setKeyDerivationName(value);
                    break;

                case 46: // "dots2"
                    generator.setIterationCount(value);
                    break;

                case 47: // "dots2-length"
                    generator.setSalt(value);
                    break;

                case 48: // "distance"
                    generator.setKeySize(value);
                    break;

                default:
                    context.warnUnexpectedTag("stroke-dash", reader.getLocalName());
                    break;
            }
        }

        context.getPageStack().addStyle(generator, false, false);
    }

    // Reads a marker's viewBox and path data.
    private static void readPathProperties(ReaderContext context) {
        CssInlineStyle reader;
        reader = context.getReader();

        ValuePair2 p = new ValuePair2();

        // Unlike the other attribute readers, this loop drops names other than viewBox and d
        // without any warning.
        while (reader.hasNextAttribute()) {
            if (ReaderContext.readCommonAttribute(reader, p)) {
                continue;
            }

            if ("viewBox".equals(reader.getLocalName())) {
                p.setFirstValue(reader.getValue());
            } else if ("d".equals(reader.getLocalName())) {
                p.setSecondValue(reader.getValue());
            }
        }

        context.getPageStack().addStyle(p, false, false);
    }

    private static void readNoteStyles(ReaderContext context) {
        CssInlineStyle reader;
        reader = context.getReader();

        // A missing note-class attribute defaults to the empty string. In that case nothing else
        // of the element is read, neither its attributes nor its children.
        String noteClass = reader.getAttributeOrDefault("note-class", "");
        if ("".equals(noteClass)) {
            return;
        }

        // Attributes are handled before children.
        readNoteConfiguration(context, noteClass);
        readNotesConfiguration(context);
    }

    // Reads the child elements of the "notes-configuration" tag.
    private static void readNotesConfiguration(ReaderContext context) {
        CssInlineStyle reader;
        reader = context.getReader();

        while (reader.hasElement("notes-configuration")) {
            if ("note-continuation-notice-forward".equals(reader.getLocalName()) ||
                    "note-continuation-notice-backward".equals(reader.getLocalName())) {
                context.warnImportTag(256, true, "text:notes-configuration");
            } else {
                reader.skipElement();
            }
        }
    }

    // Reads the "notes-configuration" attributes into the footnote or endnote options.
    private static void readNoteConfiguration(ReaderContext context, String noteClass) {
        CssInlineStyle reader;
        reader = context.getReader();

        // Only the exact value "endnote" selects the endnote options; any other non-empty class,
        // such as "footnote", configures the footnote options.
        boolean isEndnote = "endnote".equals(noteClass);

        ListLevelProperties p = isEndnote ? context.getDocument().getEndnoteOptions() : context.getDocument().getFootnoteOptions();
        // Reset before the loop, so an element that omits num-format or start-value leaves 255 and
        // 0 rather than values from an earlier configuration.
        p.setNumberStyle(255);
        p.setStartNumber(0);

        // The caller's getAttributeOrDefault lookup came first. rewind lets this loop visit every
        // attribute, note-class included, which the case below ignores.
        reader.rewind();
        while (reader.hasNextAttribute()) {
            String value = reader.getValue();

            switch(STYLE_KEYWORDS.indexOf(reader.getLocalName())) {
                case 49: // "note-class"
                    // Already read by the caller.
                    break;

                case 50: // "citation-style-name"
                    applyNumberingStyle(context, value, isEndnote, false);
                    break;

                case 51: // "citation-body-style-name"
                    applyNumberingStyle(context, value, isEndnote, true);
                    break;

                case 25: // "num-format"
                    p.setNumberStyle(NumberFormatMapper.parseNumberFormat(value));
                    break;

                case 54: // "start-numbering-at"
                    // The chapter value gets an explicit warning but is still passed to
                    // convertRestartRule like any other value.
                    if ("chapter".equals(value)) {
                        context.emitWarning(256, "Import of 'chapter' value for 'text:notes-configuration' -> 'start-numbering-at' attribute is not supported for this format by Aspose.Words");
                    }

                    p.setRestartRule(AlignmentConverter.convertRestartRule(value));
                    break;

                case 52: // "start-value"
                    // The integer read is stored plus one: start-value 0 becomes start number 1,
                    // and 4 becomes 5.
                    p.setStartNumber(reader.getIntValue() + 1);
                    break;

                case 53: // "footnotes-position"
                    p.setLocation(AlignmentConverter.convertAlignment(value));
                    break;

                case 57: // "num-prefix"
                case 26: // "num-letter-sync"
                case 55: // "default-style-name"
                case 56: // "master-page-name"
                case 58: // "num-suffix"
                    context.warnImportTag(256, false, "text:notes-configuration");
                    break;

                default:
                    context.warnUnexpectedTag("notes-configuration", reader.getLocalName());
                    break;
            }
        }
    }

    /**
     * Creates a document style for a note citation text style referenced by name; names that fail
     * isValidName are ignored. The identifier depends on both flags: footnote citation 38,
     * footnote body 29, endnote citation 42, endnote body 43.
     */
    private static void applyNumberingStyle(ReaderContext context, String styleName, boolean isEndnote, boolean isDefaultStyle) {
        if (!StringUtil2.isValidName(styleName)) {
            return;
        }

        int styleId = isEndnote ? 42 : 38;

        if (isDefaultStyle) {
            styleId = isEndnote ? 43 : 29;
        }

        // The referenced text style may be missing; it is ignored then.
        TextRunState ts = (TextRunState) context.getPageStack().findStyle(TextEscaper.decodeUnderscoreEscapes(styleName), null, false, false);
        if (ts != null) {
            // The new style takes the text definition's own name. mergeFrom is then called on the
            // definition's path with the new style's run attributes, and the style is added to the
            // document even when the definition has no path.
            Style s = Style.createWithIdentifiers(2, 0, styleId, ts.getName());

            if (ts.getPath() != null) {
                ts.getPath().mergeFrom(s.getRunAttributes());
            }
            context.getDocument().getStyles().addStyleWithAliases(s, null);
        }
    }

    /**
     * Makes a first pass over every page-stack definition, importing only TextPropertyHolder
     * entries. Paragraph entries are always imported; text entries only when no document style of
     * that name exists yet. Other definition kinds are left alone.
     */
    private static void resolveStyles(ReaderContext context) {
        for (int i = 0; i < context.getPageStack().getAllCount(); i++) {
            NamedItem2 styleSheetDefinition = context.getPageStack().getAllStyleAt(i);

            if (styleSheetDefinition instanceof TextPropertyHolder) {

                TextPropertyHolder state = ObjectUtil.castTo(styleSheetDefinition, TextPropertyHolder.class);
                if ("paragraph".equals(state.getTitle())) {
                    importParagraphStyle(context, state);
                }
                if (isMissingTextStyle(context, state)) {
                    importTextStyle(context, state);
                }
            }
        }

        // Links are resolved after all imports, so a base style defined later on the page stack is
        // already in the document collection.
        resolveStyleReferences(context);
    }

    /**
     * True only for a "text" definition whose name is invalid or not yet among the document
     * styles. An invalid name counts as missing, so it still reaches importTextStyle, which merges
     * it into the collection-wide attributes.
     */
    private static boolean isMissingTextStyle(ReaderContext context, TextPropertyHolder state) {
        if ("text".equals(state.getTitle())) {
            if (!StringUtil2.isValidName(state.getName())
                    || context.getDocument().getStyles().getStyleByName(state.getName(), false) == null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Expects a TextRunState; any other TextPropertyHolder titled "text" would fail the cast. A
     * name already used by a list-style definition is skipped entirely.
     */
    private static void importTextStyle(ReaderContext context, TextPropertyHolder state) {
        if (isNameInListStyles(context, state)) {
            return;
        }

        AttrSet runAttr;
        runAttr = ((TextRunState) state).getPath();

        StyleCollection styles = context.getDocument().getStyles();

        if (StringUtil2.isValidName(state.getName())) {
            Style namedStyle = createNamedStyle(2, state.getName(), context.getDocument());

            if (runAttr != null) {
                runAttr.mergeFrom(namedStyle.getRunAttributes());
            }
            styles.addStyleWithAliases(namedStyle, null);
        } else {
            // A definition without a valid name becomes collection-wide formatting: its run
            // attributes and its transform are merged with the collection's attribute and
            // paragraph attribute sets.
            if (runAttr != null) {
                runAttr.mergeFrom(styles.getAttributes());
            }
            ParagraphProperties tab;
            tab = ((TextRunState) state).getTransform();

            if (tab != null) {
                tab.mergeFrom(styles.getParagraphAttributes());
            }
        }
    }

    /**
     * Linear scan of the page stack for a StyleState whose names contain this definition's name.
     * It runs once per imported text definition, so the work grows with the square of the
     * definition count.
     */
    private static boolean isNameInListStyles(ReaderContext context, TextPropertyHolder state) {
        for (int i = 0; i < context.getPageStack().getAllCount(); i++) {
            NamedItem2 style = context.getPageStack().getAllStyleAt(i);
            if (style instanceof StyleState && ObjectUtil.castTo(style, StyleState.class).getNames().contains(state.getName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Creates a style of the given type and applies the settings found for the internal form of
     * the name. The name is set as given only afterwards, so applyStyle sees the converted name
     * while the style keeps the original one.
     */
    private static Style createNamedStyle(int styleType, String styleName, Document doc) {
        Style namedStyle = Style.createOfType(styleType);
        final String internalName = AlignmentConverter.toInternalStyleName(styleName);
        TableUtil.applyStyle(internalName, doc.getStyles(), false, false, false, namedStyle);
        namedStyle.setNameInternal(styleName, false);
        return namedStyle;
    }

    /**
     * Expects a RenderState3. With a valid name, a paragraph style of type 1 is created and
     * merged. Without one, the run and paragraph properties are merged with the collection's own
     * attribute sets instead.
     */
    private static void importParagraphStyle(ReaderContext context, TextPropertyHolder state) {
        AttrSet runAttr;
        ParagraphProperties paraAttr;

        StyleCollection styles = context.getDocument().getStyles();

        runAttr = ((RenderState3) state).getRunProperties();
        paraAttr = ((RenderState3) state).getParagraphProperties();

        if (StringUtil2.isValidName(state.getName())) {
            Style namedStyle = createNamedStyle(1, state.getName(), context.getDocument());

            // An identifier of 0 after creation marks the style as a quick style.
            if (namedStyle.getStyleIdentifier() == 0) {
                namedStyle.isQuickStyle(true);
            }

            if (runAttr != null) {
                runAttr.mergeFrom(namedStyle.getRunAttributes());
            }
            if (paraAttr != null) {
                paraAttr.mergeFrom(namedStyle.getParagraphAttributes());
            }

            // A line index of -1 means none. Any other value is written to paragraph attribute
            // 1280, and the style is registered in the page stack's style list before it is added
            // to the document.
            if (((RenderState3) state).getLineIndex() != -1) {
                namedStyle.getParagraphAttributes().setAttribute(1280, Integer.valueOf(((RenderState3) state).getLineIndex()));
                ListUtil.registerStyle(context.getPageStack().getStyles(), namedStyle);
            }
            styles.addStyleWithAliases(namedStyle, null);
        } else {
            if (runAttr != null) {
                runAttr.mergeFrom(styles.getAttributes());
            }
            if (paraAttr != null) {
                paraAttr.mergeFrom(styles.getParagraphAttributes());
            }
        }
    }

    /**
     * Makes two passes over the imported styles. The first sets base styles from each definition's
     * description. The second points list templates at the character style named by the text
     * definition that shares a list definition's first name.
     */
    private static void resolveStyleReferences(ReaderContext context) {
        StyleCollection allStyles = context.getDocument().getStyles();
        StyleTable styles = context.getPageStack();

        for (int i = 0; i < allStyles.getCount(); i++) {
            Style style = allStyles.get((i));
            // Styles with identifier 0 or 65 are never given a base here.
            if (!isDefaultStyleId(style.getStyleIdentifier())) {
                NamedItem2 s = styles.findStyle(style.getName(), null, false, false);
                TextPropertyHolder ts;

                if (s instanceof TextPropertyHolder) {
                    ts = ObjectUtil.castTo(s, TextPropertyHolder.class);
                    String baseStyleName = ts.getDescription();
                    if (baseStyleName != null) {
                        Style baseStyle = allStyles.getStyleByName(baseStyleName, false);
                        if (isSameStyleTarget(baseStyle, style, ts)) {
                            style.setBaseStyleIndex(allStyles.getStyleByName(baseStyleName, false).getIndex());
                        }
                    }
                }
            }
        }

        // Entries that castTo does not turn into a StyleState come back as null and are skipped.
        for (int i = 0; i < styles.getAllCount(); i++) {
            StyleState definition = ObjectUtil.castTo(styles.getAllStyleAt(i), StyleState.class);
            TextPropertyHolder state;

            if (definition != null) {
                // Only the first name of the list definition is used, looked up among text
                // definitions; that definition's description is taken as the character style name.
                state = (TextPropertyHolder) styles.findStyle((String) definition.getNames().get(0), "text", false, false);
                if (state != null) {
                    String charStyleName = state.getDescription();
                    if (charStyleName != null) {
                        Style charStyle = allStyles.getStyleByName(charStyleName, false);
                        if (charStyle != null) {
                            ListTemplate list = context.getDocument().getLists().getListByListId(definition.getList().getListId()).getTemplate();
                            // A character style with identifier 107 is not linked; any other found
                            // style sets the style index of the list template found by the
                            // definition's list id.
                            if (charStyle.getStyleIdentifier() != 107) {
                                list.setStyleIndex(charStyle.getIndex());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * True for identifiers 0 and 65, which are the only ones the first pass of
     * resolveStyleReferences leaves without a base.
     */
    private static boolean isDefaultStyleId(int styleId) {
        if (styleId == 0 || styleId == 65) {
            return true;
        }

        return false;
    }

    /**
     * A base applies only if it exists and has the same type as the style. For example, a
     * character style is never set as the base of a paragraph style.
     */
    private static boolean isSameStyleTarget(Style baseStyle, Style style, TextPropertyHolder definition) {
        return baseStyle != null &&
                baseStyle.getType() == style.getType() &&
                // The base style must not be the style itself.
                !StringUtil.equalsNamed(definition.getName(), definition.getDescription());
    }

}
