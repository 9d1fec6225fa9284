/*
 * Reads the styles part of a WordprocessingML document into the document's StyleCollection.
 * readStyles opens the part and dispatches each child: docDefaults fills the collection-wide
 * paragraph and run attributes, latentStyles fills LatentStyles, and each style element becomes a
 * Style that is merged, registered by id and queued in a StyleEntryList. Every dispatch compares
 * styleElementNames.indexOf of the current local name with a fixed case number, and the same index
 * serves attributes and child elements alike. When no docDefaults element is read, built-in
 * spacing and font defaults are applied, and finishStyleUpdates ends every run that is not
 * skipped.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class StylesReader {
    /**
     * Reads pPr content, filling paragraph and run attributes in one pass.
     */
    private ResourceLoader combinedPropsReader;
    /**
     * Writes rPr content into a run AttrSet.
     */
    private ContentWriter2 runPropsReader;

    /**
     * Case numbers throughout this class are positions in this table, from docDefaults at 0 to
     * tblStylePr at 37. Inserting or reordering a name shifts every switch case after it.
     */
    private final static KeywordTable styleElementNames = new KeywordTable("docDefaults",
        "latentStyles", "style", "rPrDefault", "pPrDefault", "rPr", "pPr", "count",
        "defLockedState", "defQFormat", "defSemiHidden", "defUIPriority", "defUnhideWhenUsed", "lsdException",
        "locked", "name", "qFormat", "semiHidden", "uiPriority", "unhideWhenUsed",
        "customStyle", "default", "styleId", "type", "aliases", "basedOn", "next", "link", "autoRedefine",
        "hidden", "personal", "personalCompose", "personalReply", "rsid",
        "tblPr", "trPr", "tcPr", "tblStylePr");

    StylesReader(ResourceLoader combinedPropsReader, ContentWriter2 runPropsReader) {
        this.combinedPropsReader = combinedPropsReader;
        this.runPropsReader = runPropsReader;
    }

    final void readStyles(WordmlDocumentReader reader) throws Exception {
        // Returns before finishStyleUpdates, so with skipStyles the style collection is not
        // touched at all, not even by the defaults.
        if (reader.getLoadOptions().isSkipStyles())
            return;

        boolean skipDocDefaults = false;
        OoxmlAttributeReader attrReader;
        // A null nested reader means there is no styles part; the defaults below are then still
        // applied and the updates finished.
        if ((attrReader = reader.openNestedReader(reader.getNodeCache().getStylesPartName())) != null) {
            StyleEntryList entryList = new StyleEntryList();
            for (; attrReader.isElement("styles"); ) {
                switch (styleElementNames.indexOf(attrReader.getLocalName())) {
                    case 0:
                        skipDocDefaults = true;
                        readDocDefaults(reader);
                        break;
                    case 1:
                        readLatentStyles(reader);
                        break;
                    case 2:
                        readStyle(reader, entryList);
                        break;
                    default:
                        attrReader.handleUnsupportedElement();
                        break;
                }
            }

            // Applied only after the loop, once every named style has been added and its id
            // registered, and before the nested reader is popped.
            entryList.applyStyles(reader);
            reader.popReader();
        }

        // The flag is set as soon as a docDefaults element starts, because readDocDefaults
        // supplies its own fallback for whichever half is missing.
        if (skipDocDefaults == false) {
            applyDefaultSpacing(reader);
            applyDefaultRunFormat(reader);
        }

        reader.getDocument().getStyles().finishStyleUpdates();
    }

    private void readDocDefaults(WordmlDocumentReader reader) throws Exception {
        OoxmlAttributeReader attrReader = reader.getOptions();
        boolean appliedRunDefaults = false;
        boolean appliedPParagraphDefaults = false;

        for (; attrReader.isElement("docDefaults"); ) {
            switch (styleElementNames.indexOf(attrReader.getLocalName())) {
                case 3:
                    appliedRunDefaults = true;
                    readRunDefaults(reader);
                    break;
                case 4:
                    appliedPParagraphDefaults = true;
                    readParagraphDefaults(reader);
                    break;
                default:
                    attrReader.handleUnsupportedElement();
                    break;
            }
        }

        // Each half falls back on its own: a docDefaults with only pPrDefault still gets the
        // built-in font, and one with only rPrDefault still gets the built-in spacing.
        if (appliedRunDefaults == false)
            applyDefaultRunFormat(reader);
        if (appliedPParagraphDefaults == false)
            applyDefaultSpacing(reader);
    }

    private void readRunDefaults(WordmlDocumentReader reader) throws Exception {
        StyleCollection styles = reader.getDocument().getStyles();
        OoxmlAttributeReader attrReader = reader.getOptions();

        for (; attrReader.isElement("rPrDefault"); ) {
            switch (styleElementNames.indexOf(attrReader.getLocalName())) {
                case 5:
                    // rPr here writes straight into the collection-wide run AttrSet.
                    AttrSet runAttrs = styles.getAttributes();
                    runPropsReader.writeRunProperties(reader, runAttrs);
                    break;
                default:
                    attrReader.handleUnsupportedElement();
                    break;
            }
        }
    }

    private void readParagraphDefaults(WordmlDocumentReader reader) throws Exception {
        StyleCollection styles = reader.getDocument().getStyles();
        OoxmlAttributeReader attrReader = reader.getOptions();

        for (; attrReader.isElement("pPrDefault"); ) {
            switch (styleElementNames.indexOf(attrReader.getLocalName())) {
                case 6:
                    ParagraphAttributes paraFormat = styles.getParagraphAttributes();
                    AttrSet runAttrs = styles.getAttributes();
                    // Both sets are passed, so run properties inside pPrDefault land in the same
                    // collection-wide run AttrSet that rPrDefault fills.
                    combinedPropsReader.readPropertyDefaults(reader, paraFormat, runAttrs);
                    break;
                default:
                    attrReader.handleUnsupportedElement();
                    break;
            }
        }

        // Runs even when no pPr was seen, stripping layout attributes from the default paragraph
        // format.
        styles.getParagraphAttributes().removeLayoutAttributes();
    }

    private static void readLatentStyles(WordmlDocumentReader reader) {
        LatentStyles latent = reader.getDocument().getStyles().getLatentStyles();
        OoxmlAttributeReader attrReader = reader.getOptions();

        // Attributes are read first and unknown ones are ignored. The defaults must be set before
        // the lsdException children, because readLsdException starts from them.
        for (; attrReader.hasNext(); ) {
            switch (styleElementNames.indexOf(attrReader.getLocalName())) {
                case 7:
                    latent.setCount(attrReader.readInt());
                    break;
                case 8:
                    latent.setDefLockedState(attrReader.isOn());
                    break;
                case 9:
                    latent.setDefQFormat(attrReader.isOn());
                    break;
                case 10:
                    latent.setDefSemiHidden(attrReader.isOn());
                    break;
                case 11:
                    latent.setDefUiPriority(attrReader.readInt());
                    break;
                case 12:
                    latent.setDefUnhideWhenUsed(attrReader.isOn());
                    break;
                default:
                    break;
            }
        }


        // Only lsdException children are handled; any other child falls to a bare break.
        for (; attrReader.isElement("latentStyles"); ) {
            switch (styleElementNames.indexOf(attrReader.getLocalName())) {
                case 13:
                    readLsdException(reader);
                    break;
                default:
                    break;
            }
        }
    }

    private static void readLsdException(WordmlDocumentReader reader) {
        LatentStyles latent = reader.getDocument().getStyles().getLatentStyles();
        // Each flag starts from the latent defaults read above and is overridden only by an
        // attribute present on this element; name starts empty.
        boolean locked = latent.isDefLockedState();
        String name = "";
        boolean qFormat = latent.isDefQFormat();
        boolean semiHidden = latent.isDefSemiHidden();
        int uiPriority = latent.getDefUiPriority();
        boolean unhideWhenUsed = latent.isDefUnhideWhenUsed();

        OoxmlAttributeReader attrReader = reader.getOptions();
        for (; attrReader.hasNext(); ) {
            switch (styleElementNames.indexOf(attrReader.getLocalName())) {
                case 14:
                    locked = attrReader.isOn();
                    break;
                case 15:
                    name = attrReader.getValue();
                    break;
                case 16:
                    qFormat = attrReader.isOn();
                    break;
                case 17:
                    semiHidden = attrReader.isOn();
                    break;
                case 18:
                    uiPriority = attrReader.readInt();
                    break;
                case 19:
                    unhideWhenUsed = attrReader.isOn();
                    break;
                default:
                    break;
            }
        }

        int styleId;
        // Exceptions whose name parseLatentId maps to 4094 are dropped without a warning.
        if ((styleId = StyleNameUtil.parseLatentId(name)) != 4094)
            latent.addException(new TextStyleFlags(styleId, locked, qFormat, semiHidden, uiPriority, unhideWhenUsed));
    }

    private void readStyle(final WordmlDocumentReader reader, final StyleEntryList entryList) throws Exception {
        OoxmlAttributeReader attrReader = reader.getOptions();
        StyleCollection styles = reader.getDocument().getStyles();
        boolean custom = false;
        String styleId = null;
        // type stays 1 when the element has no type attribute; unrecognised attributes only
        // produce a warning.
        int type = 1;
        boolean isDefault = false;
        while (attrReader.hasNext()) {
            switch (styleElementNames.indexOf(attrReader.getLocalName())) {
                case 20:
                    custom = attrReader.isOn();
                    break;
                case 21:
                    isDefault = attrReader.isOn();
                    break;
                case 22:
                    styleId = attrReader.getValue();
                    break;
                case 23:
                    type = EnumConverter.parseValue(attrReader.getValue());
                    break;
                default:
                    reader.warn(16777216, 9,
                        StringUtil.format("Unexpected attribute '{0}' is occurred while reading document, ignored.",
                            attrReader.getLocalName()));
                    break;
            }
        }


        // The Style is built from the attributes before any child is read, because rPr, pPr and
        // the flag elements write into it directly.
        Style style = Style.createOfType(type);
        StyleHolder2 holder = new StyleHolder2(style);

        String styleName = null;
        String aliases = null;
        // basedOn, next and link values go only into the holder, as tag, payload and cache, and
        // are not applied to the style here. Children that match no case go to readStyleElement.
        for (; attrReader.isElement("style"); ) {
            switch (styleElementNames.indexOf(attrReader.getLocalName())) {
                case 5:
                    runPropsReader.writeRunProperties(reader, style.getRunAttributes());
                    break;
                case 6:
                    combinedPropsReader.readPropertyDefaults(reader, style.getParagraphAttributes(), style.getRunAttributes());
                    break;
                case 14:
                    style.setRestrictedFormatting(attrReader.readBoolValue());
                    break;
                case 15:
                    styleName = attrReader.readStringAttribute("val", null);
                    break;
                case 16:
                    style.isQuickStyle(attrReader.readBoolValue());
                    break;
                case 17:
                    style.setLocked(attrReader.readBoolValue());
                    break;
                case 18:
                    style.setUiPriority(attrReader.readIntValue());
                    break;
                case 19:
                    style.setRestrictedEditing(attrReader.readBoolValue());
                    break;
                case 24:
                    aliases = attrReader.readStringAttribute("val", null);
                    break;
                case 25:
                    holder.tag = attrReader.readStringAttribute("val", null);
                    break;
                case 26:
                    holder.payload = attrReader.readStringAttribute("val", null);
                    break;
                case 27:
                    holder.cache = attrReader.readStringAttribute("val", null);
                    break;
                case 28:
                    style.setAutomaticallyUpdate(attrReader.readBoolValue());
                    break;
                case 29:
                    style.setHidden(attrReader.readBoolValue());
                    break;
                case 30:
                    style.setPersonal(attrReader.readBoolValue());
                    break;
                case 31:
                    style.setPersonalCompose(attrReader.readBoolValue());
                    break;
                case 32:
                    style.setPersonalReply(attrReader.readBoolValue());
                    break;
                case 33:
                    // rsid is parsed as hex, and a result of Integer.MIN_VALUE leaves the sort
                    // index unset.
                    int sortIndex = RtfFormatUtil.parseHexValue(attrReader.readStringAttribute("val", null));
                    if (sortIndex != Integer.MIN_VALUE)
                        style.setSortIndex(sortIndex);
                    break;
                default:
                    readStyleElement(reader, style);
                    break;
            }
        }
        // Name and styleId each fall back to the other: a style with styleId Heading1 and no name
        // element is merged under the name Heading1 and registered under the id Heading1.
        if (StringUtil2.isNotNullOrEmpty(styleName) == false && StringUtil2.isNotNullOrEmpty(styleId))
            styleName = styleId;

        if (StringUtil2.isNotNullOrEmpty(styleName)) {
            // The custom flag is passed as given and negated as the next argument. A style with
            // neither name nor id is never merged or registered.
            MergeUtil.mergeStyle(styleName, styles, custom, custom == false, true, style);

            if (StringUtil2.isNotNullOrEmpty(styleId) == false)
                styleId = styleName;

            reader.registerStyleId(styleId, style.getIndex());
        }

        String[] aliasList = null;
        if (aliases != null)
            aliasList = StringUtil.split(aliases, ',');

        // Checks the name the Style now carries, so a style that got no name is neither added to
        // the collection nor queued for applyStyles.
        if (StringUtil2.isNotNullOrEmpty(style.getName())) {
            styles.addStyleWithAliases(style, aliasList);
            // A zero style identifier drops the basedOn value kept in holder.tag.
            if (style.getStyleIdentifier() == 0)
                holder.tag = null;

            ListUtil.add(entryList, holder);
        }

        // The default slot for the style's type is set even when the style was not added.
        if (isDefault == true)
            reader.getStyleSlots().set(style.getType(), style);
    }

    private void readStyleElement(WordmlDocumentReader reader, Style style) throws Exception {
        OoxmlAttributeReader attrReader = reader.getOptions();
        TableStyle tableStyle;
        // Only table styles take tblPr, trPr, tcPr and tblStylePr; for any other style every
        // unmatched child goes to the unsupported-element handler.
        if ((tableStyle = ObjectUtil.cast(style, TableStyle.class)) == null) {
            attrReader.handleUnsupportedElement();
            return;
        }

        switch (styleElementNames.indexOf(attrReader.getLocalName())) {
            case 34:
                TableReader.readTablePropertiesInner(reader, tableStyle.getBorderAttrs());
                break;
            case 35:
                TableRowPropsReader.readRowProperties(reader, tableStyle.getRowAttrs());
                break;
            case 36:
                DocumentServices.getFieldStore().readCellProperties(reader, tableStyle.getCellAttrs());
                // After tcPr is read, key 3050 is removed from the table style's cell attributes;
                // the conditional tcPr in readConditionalStyle does not do this.
                tableStyle.getCellAttrs().remove(3050);
                break;
            case 37:
                tableStyle.addConditionalStyle(readConditionalStyle(reader));
                break;
            default:
                attrReader.handleUnsupportedElement();
                break;
        }
    }

    private ConditionalStyle readConditionalStyle(WordmlDocumentReader reader) throws Exception {
        OoxmlAttributeReader attrReader = reader.getOptions();
        // type stays 0 when the type attribute is absent.
        int type = 0;
        for (; attrReader.hasNext(); ) {
            switch (styleElementNames.indexOf(attrReader.getLocalName())) {
                case 23:
                    type = StyleNameUtil.parseTableStyleId(attrReader.getValue());
                    break;
                default:
                    break;
            }
        }

        ConditionalStyle style = new ConditionalStyle(type);
        // A new container is set for each property element as it appears, before that element is
        // read into it. Children matching no case are skipped.
        for (; attrReader.isElement("tblStylePr"); ) {
            switch (styleElementNames.indexOf(attrReader.getLocalName())) {
                case 5:
                    style.setRunAttributes(new AttrSet());
                    runPropsReader.writeRunProperties(reader, style.getRunAttributes());
                    break;
                case 6:
                    style.setParagraphAttributes(new ParagraphAttributes());
                    combinedPropsReader.readPropertyDefaults(reader, style.getParagraphAttributes(), style.getRunAttributes());
                    break;
                case 34:
                    style.setBorderAttrs(new TableAttributes());
                    TableReader.readTablePropertiesInner(reader, style.getBorderAttrs());
                    break;
                case 35:
                    style.setRowAttrs(new TableAttributes());
                    TableRowPropsReader.readRowProperties(reader, style.getRowAttrs());
                    break;
                case 36:
                    style.setCellAttrs(new CellAttributes());
                    DocumentServices.getFieldStore().readCellProperties(reader, style.getCellAttrs());
                    break;
                default:
                    break;
            }
        }
        return style;
    }

    private static void applyDefaultSpacing(WordmlDocumentReader reader) {
        int language;
        // No spacing is set when MergeUtil.isUnsetLanguage reports the default editing language as
        // unset.
        if (MergeUtil.isUnsetLanguage(language = reader.getLoadOptions().getLanguagePreferences().getDefaultEditingLanguage()))
            return;

        ParagraphAttributes paraFormat = reader.getDocument().getStyles().getParagraphAttributes();
        // Versions 3 and 4 take space after 200 and line spacing 276. Every other value, including
        // unknown ones, takes 160 and 259. Both paths use line spacing rule 2.
        switch (reader.getLoadOptions().getMswVersion()) {
            case 3:
            case 4:
                applyLegacySpacing(paraFormat);
                break;
            default:
                applyModernSpacing(paraFormat);
                break;
        }
    }

    private static void applyLegacySpacing(ParagraphAttributes paraFormat) {
        paraFormat.setSpaceAfter(200);
        paraFormat.setLineSpacing(276);
        paraFormat.setLineSpacingRule(2);
    }

    private static void applyModernSpacing(ParagraphAttributes paraFormat) {
        paraFormat.setSpaceAfter(160);
        paraFormat.setLineSpacing(259);
        paraFormat.setLineSpacingRule(2);
    }


    private static void applyDefaultRunFormat(WordmlDocumentReader reader) {
        AttrSet attr = reader.getDocument().getStyles().getAttributes();
        reader.getLoadOptions().getMswVersion();
        applyDefaultFont(attr);
    }

    private static void applyDefaultFont(AttrSet attr) {
        // ASCII and high-ANSI share one theme font, while east Asian and complex script text each
        // get their own; both font sizes are set to 22.
        attr.setAscii(FontValue.ofThemeFont(131076));
        attr.setHAnsi(FontValue.ofThemeFont(131076));
        attr.setEastAsia(FontValue.ofThemeFont(131075));
        attr.setComplexScript(FontValue.ofThemeFont(131074));
        attr.setSize(22);
        attr.setComplexSize(22);
    }
}
