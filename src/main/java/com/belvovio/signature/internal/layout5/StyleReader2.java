/*
 * Reads the styles part of a WordprocessingML document through a WordMlReader, element by element,
 * into the document's style collection and latent style settings. Element and attribute names are
 * matched by their position in styleElementNames, so the case numbers follow its order. Each style
 * element yields a Style plus a StyleHolder2 that keeps its basedOn, next and link values. These
 * holders are queued in a StyleEntryList and applied once all styles are read. Paragraph and run
 * properties go to the two injected handlers, and table properties go to the table readers.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringSet;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class StyleReader2 {
    /**
     * Built-in style identifiers that are always marked as quick styles, whatever the style
     * element says.
     */
    private static StringSet<Integer> quickStyleIds = new StringSet<>();
    /**
     * Built-in style identifiers flagged as secondary when they are recorded as latent style
     * exceptions.
     */
    private static StringSet<Integer> secondaryStyleIds = new StringSet<>();
    private RtfKeywordDispatcher borderHandler;
    private RunPropertyParser shadingHandler;
    /**
     * Local names in a fixed order; the indexOf position is the case number in every switch below.
     */
    private static final KeywordTable styleElementNames;

    StyleReader2(RtfKeywordDispatcher borderHandler, RunPropertyParser shadingHandler) {
        this.borderHandler = borderHandler;
        this.shadingHandler = shadingHandler;
    }

    final void readStyles(WordMlReader wordReader) throws Exception {
        OoxmlAttributeReader attrReader = wordReader.getOptions();
        // When the settings ignore styles, the whole element is skipped without being read.
        if (!wordReader.getSettings().isStylesIgnored()) {
            StyleEntryList styleList = new StyleEntryList();
            while (attrReader.moveToNextChild("styles")) {
                // Index 0 (versionOfBuiltInStylenames) is accepted and ignored; unknown children
                // go to handleUnsupportedElement.
                switch (styleElementNames.indexOf(attrReader.getLocalName())) {
                    case 0:
                        break;
                    case 1:
                        readDocDefaults(wordReader);
                        break;
                    case 2:
                        readStyle(wordReader, styleList);
                        break;
                    default:
                        attrReader.handleUnsupportedElement();
                        break;
                }
            }
            // Applied only after the loop, once every style element has been read and registered.
            styleList.apply(wordReader);
            return;
        }
        attrReader.skipElement();
    }

    private static void readDocDefaults(WordMlReader wordReader) {
        LatentStyles latent;
        (latent = wordReader.getDocument().getStyles().getLatentStyles()).setDefaultPriority(0);
        latent.setDefaultHidden(false);
        latent.setDefaultUnhide(false);
        OoxmlAttributeReader attrReader = wordReader.getOptions();
        while (attrReader.moveToNextAttribute()) {
            switch (styleElementNames.indexOf(attrReader.getLocalName())) {
                case 3:
                    latent.setDefaultLocked(attrReader.isOn());
                    break;
                case 4:
                    latent.setCount(attrReader.getIntValue());
                    break;
            }
        }
        // Only lsdException children are handled by this switch.
        while (attrReader.moveToNextChild("latentStyles")) {
            switch (styleElementNames.indexOf(attrReader.getLocalName())) {
                case 5:
                    readLatentStyles(wordReader);
                    break;
            }
        }
    }

    private static void readLatentStyles(WordMlReader wordReader) {
        LatentStyles latent = wordReader.getDocument().getStyles().getLatentStyles();
        OoxmlAttributeReader attrReader = wordReader.getOptions();
        // Unless the element has its own locked attribute, the exception takes the default locked
        // state read earlier; a missing name leaves the empty string.
        boolean locked = latent.isDefaultLocked();
        String nameValue = "";
        while (attrReader.moveToNextAttribute()) {
            switch (styleElementNames.indexOf(attrReader.getLocalName())) {
                case 6:
                    locked = attrReader.isOn();
                    break;
                case 7:
                    nameValue = attrReader.getValue();
                    break;
            }
        }
        int styleIdentifier = BuiltInStyleNames.getStyleIdentifier(nameValue);
        int latentCount = latent.getDefaultPriority();
        // The quick and secondary flags come from the static identifier sets, not from the
        // element's attributes.
        boolean quick = quickStyleIds.contains(styleIdentifier);
        boolean secondary;
        boolean secondaryFlag = secondary = secondaryStyleIds.contains(styleIdentifier);
        // Identifier 4094 is never recorded as an exception.
        if (styleIdentifier != 4094) {
            latent.addException(new TextStyleFlags(styleIdentifier, locked, quick, secondary, latentCount, secondaryFlag));
        }
    }

    private void readStyle(WordMlReader wordReader, StyleEntryList styleList) throws Exception {
        StyleCollection styles = wordReader.getDocument().getStyles();
        OoxmlAttributeReader attrReader = wordReader.getOptions();
        // The type defaults to 1 when the element has no type attribute, and styleId stays null
        // when it has no styleId attribute.
        int nodeType = 1;
        String styleId = null;
        boolean isDefault = false;
        while (attrReader.moveToNextAttribute()) {
            switch (styleElementNames.indexOf(attrReader.getLocalName())) {
                case 8:
                    nodeType = FormatTables.parseNodeType(attrReader.getValue());
                    break;
                case 9:
                    isDefault = attrReader.isOn();
                    break;
                case 10:
                    styleId = attrReader.getValue();
                    break;
                default:
                    // Unrecognised attributes produce a warning but do not stop reading.
                    attrReader.warn(65536, 13, attrReader.getLocalName());
                    break;
            }
        }
        // Created only after all attributes are read, since the kind of Style made depends on the
        // parsed type.
        Style style = Style.createOfType(nodeType);
        StyleHolder2 holder = new StyleHolder2(style);
        String aliases = null;
        while (attrReader.moveToNextChild("style")) {
            OoxmlAttributeReader ooxmlAttributeReader;
            switch (styleElementNames.indexOf(attrReader.getLocalName())) {
                case 6:
                    style.setRestrictedFormatting(attrReader.readBoolValue());
                    break;
                case 7:
                    ooxmlAttributeReader = attrReader;
                    String valId;
                    // A non-empty name sets the style name and registers the style's index under
                    // its id; without a styleId attribute the name itself serves as the id.
                    if (StringUtil2.isNotEmpty(valId = attrReader.getAttribute("val", (String) null))) {
                        MergeUtil.assignStyleName(valId, styles, false, false, true, style);
                        if (!StringUtil2.isNotEmpty(styleId)) {
                            styleId = valId;
                        }
                        wordReader.registerStyleId(styleId, style.getIndex());
                        break;
                    }
                    break;
                case 11:
                    ooxmlAttributeReader = attrReader;
                    // Aliases are kept as one string and split on commas only after all children
                    // are read.
                    aliases = attrReader.getAttribute("val", (String) null);
                    break;
                case 12:
                    ooxmlAttributeReader = attrReader;
                    // The basedOn, next and link values are stored raw in the holder for the later
                    // StyleEntryList pass.
                    holder.tag = attrReader.getAttribute("val", (String) null);
                    break;
                case 13:
                    ooxmlAttributeReader = attrReader;
                    holder.payload = attrReader.getAttribute("val", (String) null);
                    break;
                case 14:
                    ooxmlAttributeReader = attrReader;
                    holder.cache = attrReader.getAttribute("val", (String) null);
                    break;
                case 15:
                    style.setAutomaticallyUpdate(attrReader.readBoolValue());
                    break;
                case 16:
                    style.setHidden(attrReader.readBoolValue());
                    break;
                case 17:
                    style.setLocked(attrReader.readBoolValue());
                    break;
                case 18:
                    style.setPersonal(attrReader.readBoolValue());
                    break;
                case 19:
                    style.setPersonalCompose(attrReader.readBoolValue());
                    break;
                case 20:
                    style.setPersonalReply(attrReader.readBoolValue());
                    break;
                case 21:
                    ooxmlAttributeReader = attrReader;
                    int parsed;
                    // rsid is parsed as hex and becomes the sort index; Integer.MIN_VALUE from the
                    // parser means it could not be parsed, which leaves the sort index untouched.
                    if ((parsed = RtfFormatUtil.parseHexValue(attrReader.getAttribute("val", (String) null))) != Integer.MIN_VALUE) {
                        style.setSortIndex(parsed);
                        break;
                    }
                    break;
                case 22:
                    // pPr fills both the paragraph and the run attributes of the style, while rPr
                    // fills only the run attributes.
                    this.borderHandler.readParagraphProperties(wordReader, style.getParagraphAttributes(), style.getRunAttributes());
                    break;
                case 23:
                    this.shadingHandler.readRunProperties(wordReader, style.getRunAttributes());
                    break;
                case 24:
                    ooxmlAttributeReader = attrReader;
                    if (StringUtil2.isNotEmpty(valId = attrReader.getAttribute("val", (String) null))) {
                        style.renameSilently(valId);
                        break;
                    }
                    break;
                case 25:
                    style.setUiPriority(attrReader.readIntValue());
                    break;
                case 26:
                    // qFormat marks a quick style without reading its value.
                    style.isQuickStyle(true);
                    break;
                default:
                    // Any other child goes to readStyleChild, which accepts children only for
                    // table styles.
                    readStyleChild(wordReader, style);
                    break;
            }
        }
        String[] aliasNames = null;
        if (aliases != null) {
            aliasNames = StringUtil.split(aliases, ',');
        }
        // Identifiers in quickStyleIds become quick styles even without qFormat.
        if (quickStyleIds.contains(style.getStyleIdentifier())) {
            style.isQuickStyle(true);
        }
        // A style without a name is not added to the collection and its holder is not queued, but
        // it can still become the default style for its type below.
        if (StringUtil2.isNotEmpty(style.getName())) {
            styles.addStyleWithAliases(style, aliasNames);
            ListUtil.add(styleList, holder);
        }
        if (isDefault) {
            wordReader.getDefaultStyles().set(style.getType(), style);
        }
    }

    private void readStyleChild(WordMlReader wordReader, Style style) throws Exception {
        TableStyle tableStyle;
        OoxmlAttributeReader attrReader = wordReader.getOptions();
        // For a style that is not a table style, every child that reaches here goes to
        // handleUnsupportedElement.
        if ((tableStyle = ObjectUtil.asType(style, TableStyle.class)) == null) {
            attrReader.handleUnsupportedElement();
            return;
        }
        switch (styleElementNames.indexOf(attrReader.getLocalName())) {
            case 27:
                TableReader2.readTableProperties(tableStyle.getBorderAttrs(), wordReader);
                return;
            case 28:
                TableRowPropertiesReader.read(tableStyle.getRowAttrs(), wordReader);
                return;
            case 29:
                ServiceLocator.getCellService().readCellProperties(wordReader, tableStyle.getCellAttrs());
                return;
            case 30:
                // Each tblStylePr element adds a separate conditional style.
                tableStyle.addConditionalStyle(readConditionalStyle(wordReader));
                return;
            default:
                attrReader.handleUnsupportedElement();
                return;
        }
    }

    private ConditionalStyle readConditionalStyle(WordMlReader wordReader) throws Exception {
        ConditionalStyle style;
        OoxmlAttributeReader attrReader = wordReader.getOptions();
        // Without a type attribute the condition id stays 0.
        int id = 0;
        while (attrReader.moveToNextAttribute()) {
            switch (styleElementNames.indexOf(attrReader.getLocalName())) {
                case 8:
                    id = BuiltInStyleNames.parseConditionType(attrReader.getValue());
                    break;
            }
        }
        style = new ConditionalStyle(id);
        while (attrReader.moveToNextChild("tblStylePr")) {
            switch (styleElementNames.indexOf(attrReader.getLocalName())) {
                case 22:
                    // Each property child gets a fresh attribute object before reading, so a
                    // repeated child replaces the earlier one instead of merging with it.
                    style.setParagraphAttributes(new ParagraphProperties());
                    this.borderHandler.readParagraphProperties(wordReader, style.getParagraphAttributes(), style.getRunAttributes());
                    break;
                case 23:
                    style.setRunAttributes(new PropertyCollection3());
                    this.shadingHandler.readRunProperties(wordReader, style.getRunAttributes());
                    break;
                case 27:
                    style.setTableAttributes(new TableAttributes());
                    TableReader2.readTableProperties(style.getTableAttributes(), wordReader);
                    break;
                case 28:
                    style.setRowAttributes(new TableAttributes());
                    TableRowPropertiesReader.read(style.getRowAttributes(), wordReader);
                    break;
                case 29:
                    style.setCellAttributes(new CellAttributes());
                    ServiceLocator.getCellService().readCellProperties(wordReader, style.getCellAttributes());
                    break;
            }
        }
        return style;
    }

    static {
        int i;
        // Identifiers 0 through 9 inclusive.
        for (i = 0; i <= 9; i++) {
            quickStyleIds.add(i);
        }
        quickStyleIds.add(34);
        quickStyleIds.add(62);
        quickStyleIds.add(74);
        quickStyleIds.add(87);
        quickStyleIds.add(88);
        quickStyleIds.add(157);
        quickStyleIds.add(179);
        quickStyleIds.add(180);
        quickStyleIds.add(181);
        quickStyleIds.add(260);
        quickStyleIds.add(261);
        quickStyleIds.add(262);
        quickStyleIds.add(263);
        quickStyleIds.add(264);
        quickStyleIds.add(266);

        secondaryStyleIds.add(7);
        secondaryStyleIds.add(8);
        secondaryStyleIds.add(9);
        secondaryStyleIds.add(34);
        secondaryStyleIds.add(105);
        // Identifiers 111 through 152 inclusive.
        for (i = 111; i <= 152; i++) {
            secondaryStyleIds.add(i);
        }
        secondaryStyleIds.add(155);
        secondaryStyleIds.add(266);

        styleElementNames = new KeywordTable("versionOfBuiltInStylenames", "latentStyles", "style", "defLockedState", "latentStyleCount", "lsdException", "locked", "name", "type", "default", "styleId", "aliases", "basedOn", "next", "link", "autoRedefine", "hidden", "semiHidden", "personal", "personalCompose", "personalReply", "rsid", "pPr", "rPr", "uiName", "uiPriority", "qFormat", "tblPr", "trPr", "tcPr", "tblStylePr");
    }
}
