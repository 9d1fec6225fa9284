/*
 * Writes a document's settings as one w:docPr XML element, and separately reads a four-byte header
 * of version numbers and a compressed flag. writeSettings works through the settings in a fixed
 * order, and each call's position fixes where its element lands in the output. It hands zoom,
 * proof state, protection, compatibility flags and document variables to private helpers. Each
 * helper writes its own child element through the same WmlWriter. Many values are skipped when
 * they equal a set value or fail a guard, so the children present vary from document to document.
 * The header fields are set only by the RecordReader constructor.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ColorList;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

import java.util.Iterator;
import java.util.Map;

class SettingsXmlWriter {
    /**
     * These four header fields are filled only by the RecordReader constructor; the static
     * writeSettings path never reads them.
     */
    private byte majorVersion;
    private byte minorVersion;
    private byte revision;
    private boolean compressed;

    /**
     * context.getDocument() must return a Document, or the cast throws ClassCastException. The
     * order of the writes below is the order of the children under w:docPr, so moving a call moves
     * its element.
     */
    static void writeSettings(DocumentContext context) throws Exception {
        Document document;
        DocumentSettings settings = (document = ((Document) context.getDocument())).getDocumentSettings();
        WmlWriter writer;
        (writer = context.getWriter()).writeStartElement("w:docPr");
        writer.writeStringValue("w:view", ValueFormatter.formatViewType(document.getViewOptions().getViewType()));
        writeViewOptions(document.getViewOptions(), writer);
        writer.writeEmptyIfTrue("w:hideSpellingErrors", settings.hideSpellingErrors);
        writer.writeEmptyIfTrue("w:hideGrammaticalErrors", settings.hideGrammaticalErrors);
        writer.writeEmptyIfTrue("w:removePersonalInformation", settings.removePersonalInformation);
        writer.writeEmptyIfTrue("w:dontDisplayPageBoundaries", document.getViewOptions().getDoNotDisplayPageBoundaries());
        writer.writeEmptyIfTrue("w:displayBackgroundShape", document.getViewOptions().getDisplayBackgroundShape());
        writer.writeEmptyIfTrue("w:printFormsData", settings.printFormsData);
        writer.writeEmptyIfTrue("w:embedTrueTypeFonts", settings.embedTrueTypeFonts);
        writer.writeEmptyIfTrue("w:saveSubsetFonts", settings.saveSubsetFonts);
        writer.writeEmptyIfTrue("w:saveFormsData", settings.saveFormsData);
        // pageLayoutMode drives several flags from one value. 1 sets w:mirrorMargins, 2 sets
        // w:printTwoOnOne, and 3 and 4 set the book-fold flags further down. Any other value, for
        // example 0, sets none of them true.
        writer.writeEmptyIfTrue("w:mirrorMargins", settings.pageLayoutMode == 1);
        writer.writeEmptyIfTrue("w:alignBordersAndEdges", settings.alignBordersAndEdges);
        writer.writeEmptyIfTrue("w:bordersDontSurroundHeader", settings.bordersDontSurroundHeader);
        writer.writeEmptyIfTrue("w:bordersDontSurroundFooter", settings.bordersDontSurroundFooter);
        writer.writeEmptyIfTrue("w:gutterAtTop", settings.gutterAtTop);
        writeProofState(settings, writer);
        writer.writeEmptyIfTrue("w:formsDesign", document.getViewOptions().getFormsDesign());
        writer.writeNonNullValue("w:attachedTemplate", settings.attachedTemplate);
        writer.writeStringValue("w:documentType", ValueFormatter.formatDocumentType(settings.documentType));
        // The style pane filter is written only when the value is not 20516. A value of exactly
        // 20516 produces no w:stylePaneFormatFilter element; any other value goes through
        // NumberParser.formatValue.
        if (settings.formattingOptions.getValue() != 20516) {
            writer.writeStringValue("w:stylePaneFormatFilter", NumberParser.formatValue(settings.formattingOptions.getValue()));
        }

        MailMergeWriter2 mailMergeWriter;
        (mailMergeWriter = new MailMergeWriter2()).write(settings.mailMergeSettings, context);
        writer.writeEmptyIfTrue("w:trackRevisions", settings.trackRevisions);
        // Protection settings come from documentProperties; the helper writes nothing at all when
        // the edit type is -1.
        writeDocumentProtection(settings.documentProperties, writer);
        writer.writeIntValue("w:defaultTabStop", settings.defaultTabStopValue);
        int clickAndTypeStyleId;
        // An id of 0 is skipped, and so is any id that findStyle cannot resolve in the document's
        // styles. As a result, getStyleName is called only for a style that exists. For example,
        // id 0 or an id with no matching style writes no w:clickAndTypeStyle.
        if ((clickAndTypeStyleId = settings.clickAndTypeStyleId) != 0 && (document.getStyles().findStyle(clickAndTypeStyleId, false) != null)) {
            writer.writeStringValue("w:clickAndTypeStyle", context.getStyleNameResolver().getStyleName(clickAndTypeStyleId));
        }

        int defaultTableStyleId;
        // Same guard as above, but 12287 is the id that is skipped instead of 0.
        if ((defaultTableStyleId = settings.defaultTableStyleId) != 12287 && (document.getStyles().findStyle(defaultTableStyleId, false) != null)) {
            writer.writeStringValue("w:defaultTableStyle", context.getStyleNameResolver().getStyleName(defaultTableStyleId));
        }

        // The caps flag is inverted: w:doNotHyphenateCaps is passed true when getHyphenateCaps is
        // false. For the zone, 360 is the comparison value handed to writeIntIfDifferent.
        HyphenationOptions hyphenationOptions = settings.hyphenationOptions;
        writer.writeEmptyIfTrue("w:autoHyphenation", hyphenationOptions.getAutoHyphenation());
        writer.writePositiveIntValue("w:consecutiveHyphenLimit", hyphenationOptions.getConsecutiveHyphenLimit());
        writer.writeIntIfDifferent("w:hyphenationZone", hyphenationOptions.getHyphenationZone(), 360);
        writer.writeEmptyIfTrue("w:doNotHyphenateCaps", !hyphenationOptions.getHyphenateCaps());
        writer.writeEmptyIfTrue("w:evenAndOddHeaders", settings.evenAndOddHeaders);
        // Grid spacing and display intervals pass 180 and 1 as the values to compare against in
        // writeIntIfDifferent.
        writer.writeIntIfDifferent("w:drawingGridHorizontalSpacing", settings.drawingGridHorizontalSpacing, 180);
        writer.writeIntIfDifferent("w:drawingGridVerticalSpacing", settings.drawingGridVerticalSpacing, 180);
        writer.writeIntIfDifferent("w:displayHorizontalDrawingGridEvery", settings.displayHorizontalDrawingGridEvery, 1);
        writer.writeIntIfDifferent("w:displayVerticalDrawingGridEvery", settings.displayVerticalDrawingGridEvery, 1);
        writer.writeEmptyIfTrue("w:useMarginsForDrawingGridOrigin", !settings.useMarginsForDrawingGridOrigin);
        // Origins are considered only when useMarginsForDrawingGridOrigin is false. When it is
        // true, both origin values are left out whatever they hold; otherwise 1800 and 1440 are
        // the comparison values.
        if (!settings.useMarginsForDrawingGridOrigin) {
            writer.writeIntIfDifferent("w:drawingGridHorizontalOrigin", settings.drawingGridHorizontalOrigin, 1800);
            writer.writeIntIfDifferent("w:drawingGridVerticalOrigin", settings.drawingGridVerticalOrigin, 1440);
        }

        writer.writeEmptyIfTrue("w:doNotShadeFormData", settings.doNotShadeFormData);
        writer.writeEmptyIfTrue("w:punctuationKerning", settings.punctuationKerning);
        writer.writeStringValue("w:characterSpacingControl", ValueFormatter.formatCharacterSpacing(settings.characterSpacingControl));
        writer.writeEmptyIfTrue("w:printTwoOnOne", settings.pageLayoutMode == 2);
        writer.writeEmptyIfTrue("w:strictFirstAndLastChars", settings.strictFirstAndLastChars);
        // Colors, extensions and the style sheet are handed to helpers at this point in the
        // element order.
        MergeUtil.writeColors(settings, writer, ColorList.fromArray(settings.colors));
        MergeUtil.writeExtensions(writer, context.getExtensions(), true);
        context.writeStyleSheet(settings.styleSheet, true);
        // Inverted: the flag passed is the negation of embedSystemFonts.
        writer.writeEmptyIfTrue("w:doNotEmbedSystemFonts", !settings.embedSystemFonts);
        writer.writeEmptyIfTrue("w:showEnvelope", settings.showEnvelope);
        // This uses writeBooleanElement rather than the writeEmptyIfTrue call used for most flags
        // in this method.
        writer.writeBooleanElement("w:validateAgainstSchema", settings.validateAgainstSchema);
        writer.writeEmptyIfTrue("w:saveInvalidXML", settings.saveInvalidXml);
        writer.writeEmptyIfTrue("w:ignoreMixedContent", settings.ignoreMixedContent);
        writer.writeEmptyIfTrue("w:useXSLTWhenSaving", settings.useXsltWhenSaving);
        // The w:saveThroughXSLT wrapper and its w:xslt child are written together. When isNotEmpty
        // returns false, neither is written.
        if (StringUtil2.isNotEmpty(settings.xslt)) {
            writer.writeStartElement("w:saveThroughXSLT");
            writer.writeStringElement("w:xslt", settings.xslt);
            writer.writeEndElement();
        }

        writer.writeEmptyIfTrue("w:optimizeForBrowser", settings.optimizeForBrowser);
        writer.writeEmptyIfTrue("w:relyOnVML", settings.relyOnVml);
        writer.writeEmptyIfTrue("w:allowPNG", settings.allowPng);
        writer.writeEmptyIfTrue("w:doNotRelyOnCSS", settings.doNotRelyOnCss);
        writer.writeEmptyIfTrue("w:doNotSaveWebPagesAsSingleFile", settings.doNotSaveWebPagesAsSingleFile);
        writer.writeEmptyIfTrue("w:doNotOrganizeInFolder", settings.doNotOrganizeInFolder);
        writer.writeEmptyIfTrue("w:doNotUseLongFileNames", settings.doNotUseLongFileNames);
        // Written only when not 96: a value of 120 writes w:pixelsPerInch 120, while 96 writes
        // nothing.
        if (settings.pixelsPerInch != 96) {
            writer.writeIntValue("w:pixelsPerInch", settings.pixelsPerInch);
        }

        // Written only when not 3; other values are formatted by StyleNameUtil.formatScreenSize.
        if (settings.targetScreenSize != 3) {
            writer.writeStringValue("w:targetScreenSz", StyleNameUtil.formatScreenSize(settings.targetScreenSize));
        }

        writer.writeEmptyIfTrue("w:alwaysMergeEmptyNamespace", settings.alwaysMergeEmptyNamespace);
        writer.writeEmptyIfTrue("w:alwaysShowPlaceholderText", settings.alwaysShowPlaceholderText);
        writer.writeEmptyIfTrue("w:autoFormatOverride", settings.documentProperties.isAutoFormatOverride());
        // Modes 3 and 4 are the two book-fold modes. The sheet count follows only for those, so
        // with mode 0 or 1 bookFoldPrintingSheets is never written, whatever it holds.
        boolean bookFoldPrinting = settings.pageLayoutMode == 3;
        boolean bookFoldRevPrinting = settings.pageLayoutMode == 4;
        writer.writeEmptyIfTrue("w:bookFoldPrinting", bookFoldPrinting);
        writer.writeEmptyIfTrue("w:bookFoldRevPrinting", bookFoldRevPrinting);
        if (bookFoldPrinting || bookFoldRevPrinting) {
            writer.writeIntValue("w:bookFoldPrintingSheets", settings.bookFoldPrintingSheets);
        }

        writer.writeEmptyIfTrue("w:doNotUnderlineInvalidXML", settings.doNotUnderlineInvalidXml);
        writer.writeEmptyIfTrue("w:linkStyles", settings.linkStyles);
        writer.writeEmptyIfTrue("w:printFractionalCharacterWidth", settings.printFractionalCharacterWidth);
        writer.writeEmptyIfTrue("w:printPostScriptOverText", settings.printPostScriptOverText);
        // Compatibility flags go into their own w:compat child, before the legacy flags and
        // document variables.
        writeCompatibility(settings.compatibilityOptions, writer);
        // Legacy flags are written only when the style name resolver's version info is enabled; 31
        // is passed to writeLegacyFlags.
        if (context.getStyleNameResolver().getVersionInfo().isEnabled()) {
            MergeUtil.writeLegacyFlags(settings, writer, 31);
        }

        writeDocumentVariables(document.getVariables(), writer);
        // Closes the w:docPr opened at the start. This matches only if every helper above closes
        // each element it opens.
        writer.writeEndElement();
    }

    /**
     * Writes w:zoom with w:val only when the zoom type is nonzero, while writeIntAttribute for
     * w:percent is always called. For type 0 at 100 percent, only the percent attribute is passed.
     */
    private static void writeViewOptions(ViewOptions options, WmlWriter writer) {
        writer.writeStartElement("w:zoom");
        if (options.getZoomType() != 0) {
            writer.writeAttribute("w:val", ValueFormatter.formatZoomType(options.getZoomType()));
        }

        writer.writeIntAttribute("w:percent", options.getZoomPercent());
        writer.writeEndElement();
    }

    private static void writeProofState(DocumentSettings settings, WmlWriter writer) {
        writer.writeAttributeElement("w:proofState", "w:spelling", ValueFormatter.formatProofState(settings.defaultTabStop), "w:grammar", ValueFormatter.formatProofState(settings.grammarState));
    }

    /**
     * Returns before writing anything when the edit type is -1, so no empty w:documentProtection
     * appears. Otherwise the edit type and password attributes are always written, and formatting
     * and enforcement only through the if-true calls.
     */
    private static void writeDocumentProtection(DocumentProtection protection, WmlWriter writer) {
        if (protection.getEditType() == -1) {
            return;
        }

        writer.writeStartElement("w:documentProtection");
        writer.writeAttribute("w:edit", ValueFormatter.formatEditProtection(protection.getEditType()));
        writer.writeBooleanAttributeIfTrue("w:formatting", protection.isFormatting());
        writer.writeBooleanAttributeIfTrue("w:enforcement", protection.isEnforcement());
        writer.writeAttribute("w:unprotectPassword", RtfFormatUtil.intToString(protection.getUnprotectPassword()));
        writer.writeEndElement();
    }

    /**
     * Maps each compatibility getter to a w:compat child. Several are negated, because the element
     * and getter names point opposite ways: breakWrappedTables, snapToGridInCell,
     * wrapTextWithPunct, useAsianBreakRules and dontGrowAutofit. Anyone adding a flag must check
     * its polarity the same way. Some element names also differ from their getter names, as with
     * w:suppressTopSpacingMac5.
     */
    private static void writeCompatibility(CompatibilityOptions options, WmlWriter writer) {
        writer.writeStartElement("w:compat");
        writer.writeEmptyIfTrue("w:origWordTableRules", options.getUseSingleBorderforContiguousCells());
        writer.writeEmptyIfTrue("w:wpJustification", options.getWPJustification());
        writer.writeEmptyIfTrue("w:noTabHangInd", options.getNoTabHangInd());
        writer.writeEmptyIfTrue("w:noLeading", options.getNoLeading());
        writer.writeEmptyIfTrue("w:spaceForUL", options.getSpaceForUL());
        writer.writeEmptyIfTrue("w:noColumnBalance", options.getNoColumnBalance());
        writer.writeEmptyIfTrue("w:balanceSingleByteDoubleByteWidth", options.getBalanceSingleByteDoubleByteWidth());
        writer.writeEmptyIfTrue("w:transparentMetafiles", options.getTransparentMetafiles());
        writer.writeEmptyIfTrue("w:noExtraLineSpacing", options.getNoExtraLineSpacing());
        writer.writeEmptyIfTrue("w:doNotLeaveBackslashAlone", options.getDoNotLeaveBackslashAlone());
        writer.writeEmptyIfTrue("w:ulTrailSpace", options.getUlTrailSpace());
        writer.writeEmptyIfTrue("w:doNotExpandShiftReturn", options.getDoNotExpandShiftReturn());
        writer.writeEmptyIfTrue("w:spacingInWholePoints", options.getSpacingInWholePoints());
        writer.writeEmptyIfTrue("w:lineWrapLikeWord6", options.getLineWrapLikeWord6());
        writer.writeEmptyIfTrue("w:printBodyTextBeforeHeader", options.getPrintBodyTextBeforeHeader());
        writer.writeEmptyIfTrue("w:printColBlack", options.getPrintColBlack());
        writer.writeEmptyIfTrue("w:wpSpaceWidth", options.getWPSpaceWidth());
        writer.writeEmptyIfTrue("w:showBreaksInFrames", options.getShowBreaksInFrames());
        writer.writeEmptyIfTrue("w:subFontBySize", options.getSubFontBySize());
        writer.writeEmptyIfTrue("w:suppressBottomSpacing", options.getSuppressBottomSpacing());
        writer.writeEmptyIfTrue("w:suppressTopSpacing", options.getSuppressTopSpacing());
        writer.writeEmptyIfTrue("w:suppressTopSpacingMac5", options.getSuppressSpacingAtTopOfPage());
        writer.writeEmptyIfTrue("w:suppressTopSpacingWP", options.getSuppressTopSpacingWP());
        writer.writeEmptyIfTrue("w:suppressSpBfAfterPgBrk", options.getSuppressSpBfAfterPgBrk());
        writer.writeEmptyIfTrue("w:swapBordersFacingPages", options.getSwapBordersFacingPgs());
        writer.writeEmptyIfTrue("w:convMailMergeEsc", options.getConvMailMergeEsc());
        writer.writeEmptyIfTrue("w:truncateFontHeight", options.getTruncateFontHeightsLikeWP6());
        writer.writeEmptyIfTrue("w:mwSmallCaps", options.getMWSmallCaps());
        writer.writeEmptyIfTrue("w:usePrinterMetrics", options.getUsePrinterMetrics());
        writer.writeEmptyIfTrue("w:ww6BorderRules", options.getDoNotSuppressParagraphBorders());
        writer.writeEmptyIfTrue("w:wrapTrailSpaces", options.getWrapTrailSpaces());
        writer.writeEmptyIfTrue("w:footnoteLayoutLikeWW8", options.getFootnoteLayoutLikeWW8());
        writer.writeEmptyIfTrue("w:shapeLayoutLikeWW8", options.getShapeLayoutLikeWW8());
        writer.writeEmptyIfTrue("w:alignTablesRowByRow", options.getAlignTablesRowByRow());
        writer.writeEmptyIfTrue("w:forgetLastTabAlignment", options.getForgetLastTabAlignment());
        writer.writeEmptyIfTrue("w:adjustLineHeightInTable", options.getAdjustLineHeightInTable());
        writer.writeEmptyIfTrue("w:autoSpaceLikeWord95", options.getAutoSpaceLikeWord95());
        writer.writeEmptyIfTrue("w:noSpaceRaiseLower", options.getNoSpaceRaiseLower());
        writer.writeEmptyIfTrue("w:doNotUseHTMLParagraphAutoSpacing", options.getDoNotUseHTMLParagraphAutoSpacing());
        writer.writeEmptyIfTrue("w:layoutRawTableWidth", options.getLayoutRawTableWidth());
        writer.writeEmptyIfTrue("w:layoutTableRowsApart", options.getLayoutTableRowsApart());
        writer.writeEmptyIfTrue("w:useWord97LineBreakingRules", options.getUseWord97LineBreakRules());
        // This is the only call in this method that uses writeBooleanElement rather than
        // writeEmptyIfTrue.
        writer.writeBooleanElement("w:breakWrappedTables", !options.getDoNotBreakWrappedTables());
        writer.writeEmptyIfTrue("w:snapToGridInCell", !options.getDoNotSnapToGridInCell());
        writer.writeEmptyIfTrue("w:dontAllowFieldEndSelect", options.getSelectFldWithFirstOrLastChar());
        writer.writeEmptyIfTrue("w:applyBreakingRules", options.getApplyBreakingRules());
        writer.writeEmptyIfTrue("w:wrapTextWithPunct", !options.getDoNotWrapTextWithPunct());
        writer.writeEmptyIfTrue("w:useAsianBreakRules", !options.getDoNotUseEastAsianBreakRules());
        writer.writeEmptyIfTrue("w:useWord2002TableStyleRules", options.getUseWord2002TableStyleRules());
        writer.writeEmptyIfTrue("w:dontGrowAutofit", !options.getGrowAutofit());
        writer.writeEndElement();
    }

    /**
     * Writes w:docVars only when the collection has entries, so an empty collection leaves no
     * wrapper. Each entry becomes a w:docVar, with its key as w:name and its value as w:val, in
     * iterator order.
     */
    private static void writeDocumentVariables(VariableCollection collection, WmlWriter writer) {
        if (collection.getCount() > 0) {
            writer.writeStartElement("w:docVars");
            Iterator<Map.Entry<String, String>> it = collection.iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                writer.writeAttributeElement("w:docVar", "w:name", entry.getKey(), "w:val", entry.getValue());
            }
            writer.writeEndElement();
        }
    }

    /**
     * Reads exactly four bytes in order: major version, minor version, revision, then a flag byte.
     * Only a flag byte of 1 means compressed, so 0 or 2 both give false.
     */
    SettingsXmlWriter(RecordReader reader) throws Exception {
        byte major = reader.readByte();
        SettingsXmlWriter self = this;
        majorVersion = major;
        byte minor = reader.readByte();
        SettingsXmlWriter self1 = this;
        minorVersion = minor;
        byte rev = reader.readByte();
        SettingsXmlWriter self2 = this;
        revision = rev;
        boolean compressedFlag = reader.readByte() == 1;
        SettingsXmlWriter self3 = this;
        compressed = compressedFlag;
    }

    byte getMajorVersion() {
        return majorVersion;
    }

    byte getMinorVersion() {
        return minorVersion;
    }

    byte getRevision() {
        return revision;
    }

    boolean isCompressed() {
        return compressed;
    }
}
