/*
 * Writes the styles part of an OpenDocument text package to "/styles.xml": font faces, shared
 * styles, automatic styles with page layouts, and master pages, in the fixed order set by
 * writeDocument. The document's sections are walked three times. The first walk, in write phase 5,
 * visits header/footer content before office:styles opens. The second, in phase 3, writes page
 * layouts and visits headers/footers again. The third, in phase 4, writes master pages. A six-slot
 * header/footer cache is cleared at the start of each walk, so a section without its own non-empty
 * header or footer of a type inherits the last one seen in an earlier section of that walk.
 * getHeaderFooter both reads and updates that cache, so the order of its calls within a section
 * matters.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArrayUtil2;
import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.ColorUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import java.awt.Color;

/**
 * Package-private writer that owns the styles XML stream for one document export; each instance
 * keeps its own header/footer cache.
 */
final class OdtStylesWriter
{
    private OpenDocumentXmlWriter xmlWriter;
    private WriterContext context;
    private OdfStyleWriter styleFamilyWriter;
    private AutomaticStyleWriter automaticStyleWriter;
    private ShapeImageWriter imageWriter;
    private OdtRunPropertiesWriter defaultStyleWriter;
    private FontFaceWriter fontFaceWriter;
    private ParagraphStyleWriter paragraphPropertiesWriter;
    // Last non-empty header/footer seen per header/footer type, inherited by following sections
    private HeaderFooter[] headerFooters;
    /**
     * Number of header/footer types, set to 6 in the static initializer, so the cache has a slot
     * for each type 0 to 5 used by writeHeaderFooterSet.
     */
    private static int headerFooterCount;

    /**
     * Opens the "/styles.xml" writer at construction, and builds the font face and paragraph
     * property writers on the same context, so every part shares one context and output stream.
     */
    OdtStylesWriter(final WriterContext context, final OdfStyleWriter styleFamilyWriter, final AutomaticStyleWriter automaticStyleWriter, final ShapeImageWriter imageWriter, final OdtRunPropertiesWriter defaultStyleWriter) throws Exception {
        this.context = context;
        this.styleFamilyWriter = styleFamilyWriter;
        this.automaticStyleWriter = automaticStyleWriter;
        this.imageWriter = imageWriter;
        this.defaultStyleWriter = defaultStyleWriter;
        // Every later write goes through this writer, so it must exist before writeDocument is
        // called.
        this.xmlWriter = context.createXmlWriter("/styles.xml");
        // Sized from the static count, which the static initializer has already set before any
        // constructor can run.
        this.headerFooters = new HeaderFooter[OdtStylesWriter.headerFooterCount];
        this.fontFaceWriter = new FontFaceWriter(this.context);
        this.paragraphPropertiesWriter = new ParagraphStyleWriter(this.context);
    }

    /**
     * The calls must stay in this order: each section of styles.xml is opened and closed inside
     * the document element, and every pass that depends on the header/footer cache clears it
     * itself.
     */
    final void writeDocument() throws Exception {
        this.xmlWriter.startDocument(this.context);
        this.fontFaceWriter.writeFontFaces();
        this.writeStyles();
        this.writeAutomaticStyles();
        this.writeMasterStyles();
        this.xmlWriter.endDocument();
    }

    /**
     * Header/footer content is visited in phase 5 before phase 2 is set and office:styles is
     * opened. Drawing resources (markers, dashes, gradients) come first so that later styles can
     * name them.
     */
    private void writeStyles() throws Exception {
        this.collectHeaderFooters();
        this.context.setWritePhase(2);
        this.xmlWriter.startElement("office:styles");
        this.writeMarkers();
        this.writeStrokeDashes();
        this.writeGradients();
        this.writeDefaultStyles();
        this.writeDocumentStyles();
        this.writeListStyles();
        this.writeNotesConfigurations();
        this.writeLineNumbering();
        this.xmlWriter.endElement("office:styles");
    }

    /**
     * Visits every section without the isSectionWritable check used by the later passes, so all
     * header/footer content is seen once.
     */
    private void collectHeaderFooters() throws Exception {
        this.context.setWritePhase(5);
        // Starts inheritance from an empty cache, so headers from an earlier pass cannot leak into
        // the first section.
        this.clearHeaderFooterCache();
        for (Section section = (Section)this.context.getDocument().getFirstChild(); section != null; section = (Section)section.getNextSibling()) {
            this.writeSectionHeadersFooters(section);
        }
    }

    /**
     * Only the first section's properties are consulted. A missing or zero increment (attribute
     * 2120) means no configuration element is written.
     */
    private void writeLineNumbering() {
        final SectionProperties sectionProperties;
        Object increment;
        if ((increment = (sectionProperties = this.context.getDocument().getFirstSection().getSectionProperties()).getDirectAttribute(2120)) == null || (int)increment == 0) {
            return;
        }
        // Only whether these two attributes are present matters: if either is non-null,
        // restart-on-page is written as true, whatever its value.
        final Object firstRestart = sectionProperties.getDirectAttribute(2180);
        final Object secondRestart = sectionProperties.getDirectAttribute(2110);
        this.xmlWriter.startElement("text:linenumbering-configuration");
        this.xmlWriter.writeAttribute("text:number-lines", "true");
        this.xmlWriter.writeIntegerAttribute("text:increment", (Integer)increment);
        // The offset is stored in twips and converted to a length by the context.
        this.xmlWriter.writeAttribute("text:offset", this.context.twipsToLength(sectionProperties.getLineNumberingOffset()));
        if (firstRestart != null || secondRestart != null) {
            this.xmlWriter.writeAttribute("text:restart-on-page", "true");
        }
        this.xmlWriter.endElement("text:linenumbering-configuration");
    }

    /**
     * Each entry in the context's stroke-dash list becomes one draw:stroke-dash element. Its
     * getters map onto the dash attributes as written here. Length values go through
     * writeLengthAttribute, while the dot counts are written unchanged.
     */
    private void writeStrokeDashes() {
        for (int i = 0; i < this.context.getStrokeDashes().size(); ++i) {
            final EncryptionAttributes encryptionAttributes = (EncryptionAttributes)this.context.getStrokeDashes().get(i);
            this.xmlWriter.startElement("draw:stroke-dash");
            this.xmlWriter.writeAttribute("draw:name", encryptionAttributes.getName());
            this.xmlWriter.writeAttribute("draw:display-name", encryptionAttributes.getDisplayName());
            this.xmlWriter.writeAttribute("draw:style", encryptionAttributes.getChecksumType());
            this.xmlWriter.writeAttribute("draw:dots1", encryptionAttributes.getChecksum());
            this.writeLengthAttribute("draw:dots1-length", encryptionAttributes.getKeyDerivationName());
            this.xmlWriter.writeAttribute("draw:dots2", encryptionAttributes.getIterationCount());
            this.writeLengthAttribute("draw:dots2-length", encryptionAttributes.getSalt());
            this.writeLengthAttribute("draw:distance", encryptionAttributes.getKeySize());
            this.xmlWriter.endElement("draw:stroke-dash");
        }
    }

    /**
     * Example: "250%" under strict 1.1 becomes 250 / 10000 = 0.025, formatted by NumberParser and
     * suffixed with "cm". Empty values, or values without a trailing "%", are written as they are.
     */
    private void writeLengthAttribute(final String name, final String value) {
        // Strict ODF 1.1 does not allow percentage lengths, so they are written in centimetres
        if (this.context.getSaveOptions().isStrictSchema11() && StringUtil2.isNotEmpty(value) && StringUtil.endsWith(value, "%", StringComparison.ORDINAL)) {
            this.xmlWriter.writeAttribute(name, StringUtil.format("{0}cm", NumberParser.formatDouble(NumberParser.parseDouble(value.replace("%", "")) / 10000.0)));
        }
        else {
            this.xmlWriter.writeAttribute(name, value);
        }
    }

    /**
     * One empty draw:gradient element per gradient entry. Each StyleProperties3 getter supplies
     * the attribute paired with it in this call.
     */
    private void writeGradients() {
        for (int i = 0; i < this.context.getGradients().size(); ++i) {
            final StyleProperties3 styleProperties3 = (StyleProperties3)this.context.getGradients().get(i);
            this.xmlWriter.writeEmptyElement("draw:gradient", "draw:name", styleProperties3.getName(), "draw:display-name", styleProperties3.getDisplayName(), "draw:style", styleProperties3.getTitle(), "draw:cx", styleProperties3.getAuthor(), "draw:cy", styleProperties3.getSubject(), "draw:angle", styleProperties3.getKeywords(), "draw:border", styleProperties3.getCompany(), "draw:start-color", styleProperties3.getBackgroundColor(), "draw:end-color", styleProperties3.getForegroundColor(), "draw:start-intensity", styleProperties3.getTemplate(), "draw:end-intensity", styleProperties3.getCategory());
        }
    }

    /**
     * One empty draw:marker per entry: the first value becomes the SVG viewBox and the second the
     * SVG path data.
     */
    private void writeMarkers() {
        for (int i = 0; i < this.context.getMarkers().size(); ++i) {
            final ValuePair2 valuePair2 = (ValuePair2)this.context.getMarkers().get(i);
            this.xmlWriter.writeEmptyElement("draw:marker", "draw:name", valuePair2.getName(), "draw:display-name", valuePair2.getDisplayName(), "svg:viewBox", valuePair2.getFirstValue(), "svg:d", valuePair2.getSecondValue());
        }
    }

    /**
     * The footnote configuration is written before the endnote one.
     */
    private void writeNotesConfigurations() {
        this.writeNotesConfiguration(false);
        this.writeNotesConfiguration(true);
    }

    /**
     * Footnotes and endnotes share this code and differ only in the options object read and the
     * two style identifiers passed to writeCitationStyle.
     */
    private void writeNotesConfiguration(final boolean endnotes) {
        final Document document = this.context.getDocument();
        final ListLevelProperties listLevelProperties = endnotes ? document.getEndnoteOptions() : document.getFootnoteOptions();
        this.xmlWriter.startElement("text:notes-configuration");
        this.xmlWriter.writeAttribute("text:note-class", endnotes ? "endnote" : "footnote");
        this.xmlWriter.writeAttribute("style:num-format", NumberFormatMapper.toNumFormat(listLevelProperties.getNumberStyle()));
        // The stored start number is written minus one. For example, a start of 1 gives "0" and a
        // start of 5 gives "4". Zero or negative starts are omitted.
        if (listLevelProperties.getStartNumber() > 0) {
            this.xmlWriter.writeAttribute("text:start-value", Integer.toString(listLevelProperties.getStartNumber() - 1));
        }
        this.xmlWriter.writeAttribute("text:footnotes-position", AlignmentConverter.toFootnotesPosition(listLevelProperties.getLocation()));
        this.xmlWriter.writeAttribute("text:start-numbering-at", AlignmentConverter.toStartNumberingAt(listLevelProperties.getRestartRule()));
        this.writeCitationStyle("text:citation-style-name", endnotes ? 42 : 38);
        this.writeCitationStyle("text:citation-body-style-name", endnotes ? 43 : 29);
        this.xmlWriter.endElement("text:notes-configuration");
    }

    /**
     * The attribute is written only when the document's style collection contains the identifier,
     * so a missing citation style leaves the attribute out.
     */
    private void writeCitationStyle(final String attributeName, final int styleIdentifier) {
        final StyleCollection styles;
        if ((styles = this.context.getDocument().getStyles()).containsStyle(styleIdentifier)) {
            this.xmlWriter.writeAttribute(attributeName, AlignmentConverter.getStyleName(styles.getByStyleIdentifier(styleIdentifier)));
        }
    }

    /**
     * For each list, the per-level text styles are written before the list style. The list style
     * refers to them by the same "List{id}Level{i}" names.
     */
    private void writeListStyles() throws Exception {
        for (final List list : this.context.getDocument().getLists()) {
            this.writeListLevels(list);
            this.writeListStyle(list);
        }
    }

    private void writeListLevels(final List list) {
        // Multi-level lists have nine levels (0 to 8) and other lists have one.
        // writeListLevelStyles uses the same count.
        for (int levelCount = list.isMultiLevel() ? 9 : 1, i = 0; i < levelCount; ++i) {
            ListLevel listLevel;
            // A text style is written only for levels that carry at least one run property and
            // have no image bullet.
            if ((listLevel = list.getListLevel(i)).getRunProperties().getCount() > 0 && !listLevel.hasImageBullet()) {
                this.styleFamilyWriter.writeListLevelTextStyle(listLevel, list, StringUtil.format("List{0}Level{1}", list.getListId(), i));
            }
        }
    }

    /**
     * The list style is named "LS" plus the list id. For example, list id 3 gives "LS3".
     */
    private void writeListStyle(final List list) throws Exception {
        this.xmlWriter.startElement("text:list-style");
        this.xmlWriter.writeStyleName(StringUtil.format("LS{0}", list.getListId()));
        this.writeListLevelStyles(list);
        this.xmlWriter.endElement("text:list-style");
    }

    private void writeListLevelStyles(final List list) throws Exception {
        for (int levelCount = list.isMultiLevel() ? 9 : 1, i = 0; i < levelCount; ++i) {
            this.writeListLevel(list.getListLevel(i), list.getListId(), i);
        }
    }

    /**
     * writeListLevelStyle opens the level element and returns its name, and the same name closes
     * it here. This keeps the start and end tags matched for image, bullet and number levels.
     */
    private void writeListLevel(final ListLevel listLevel, final int listId, final int levelIndex) throws Exception {
        final String listLevelStyle = this.writeListLevelStyle(listLevel, listId, levelIndex);
        // The level number is 1-based: index 0 is written as level 1.
        this.xmlWriter.writeIntAttribute("text:level", levelIndex + 1);
        if (needsLevelProperties(listLevel)) {
            this.writeListLevelProperties(listLevel);
        }
        // Image levels get no text properties. For other levels the text properties are closed
        // whenever this call reports it opened them.
        if (!listLevel.hasImageBullet() && this.defaultStyleWriter.writeTextProperties(null, listLevel.getRunProperties())) {
            this.defaultStyleWriter.endTextProperties(false);
        }
        this.xmlWriter.endElement(listLevelStyle);
    }

    /**
     * An image bullet takes precedence over any number style.
     */
    private String writeListLevelStyle(final ListLevel listLevel, final int listId, final int levelIndex) throws Exception {
        if (listLevel.hasImageBullet()) {
            return this.writeImageLevel(listLevel);
        }
        return this.writeListLevelAttributes(listLevel, listId, levelIndex);
    }

    /**
     * The level element is opened first, by writeNumberedLevel, because the attributes that follow
     * attach to the most recently opened element.
     */
    private String writeListLevelAttributes(final ListLevel listLevel, final int listId, final int levelIndex) {
        final String numberFormat = listLevel.getNumberFormat();
        final String numberedLevel = this.writeNumberedLevel(listLevel, levelIndex, numberFormat);
        this.xmlWriter.writeAttribute("text:style-name", StringUtil.format("List{0}Level{1}", listId, levelIndex));
        this.xmlWriter.writeAttribute("style:num-suffix", AlignmentConverter.getNumSuffix(numberFormat, levelIndex));
        this.xmlWriter.writeAttribute("style:num-prefix", AlignmentConverter.getNumPrefix(listLevel, levelIndex));
        return numberedLevel;
    }

    private String writeNumberedLevel(final ListLevel listLevel, final int levelIndex, final String numberFormat) {
        // Number style 23 selects the bullet element. Every other style produces a numbered level.
        if (listLevel.getNumberStyle() == 23) {
            return this.writeBulletLevel(listLevel);
        }
        return this.writeNumberStyle(listLevel, levelIndex, numberFormat);
    }

    private String writeNumberStyle(final ListLevel listLevel, final int levelIndex, final String numberFormat) {
        this.xmlWriter.startElement("text:list-level-style-number");
        // num-format is written as required, unlike the optional attributes around it.
        this.xmlWriter.writeRequiredAttribute("style:num-format", NumberFormatMapper.toNumFormat(listLevel.getNumberStyle()));
        this.xmlWriter.writeAttribute("text:display-levels", AlignmentConverter.getDisplayLevels(numberFormat, levelIndex));
        // Start values of 1 or less are not written.
        if (listLevel.getStartAt() > 1) {
            this.xmlWriter.writeAttribute("text:start-value", Integer.toString(listLevel.getStartAt()));
        }
        return "text:list-level-style-number";
    }

    private String writeBulletLevel(final ListLevel listLevel) {
        this.xmlWriter.startElement("text:list-level-style-bullet");
        this.xmlWriter.writeAttribute("text:bullet-char", this.bulletCharacter(listLevel));
        return "text:list-level-style-bullet";
    }

    private String writeImageLevel(final ListLevel listLevel) throws Exception {
        this.xmlWriter.startElement("text:list-level-style-image");
        // The image writer receives the element name so it can write the image data inside the
        // element opened on the previous line.
        this.imageWriter.writeImage("text:list-level-style-image", listLevel.getImageShape());
        return "text:list-level-style-image";
    }

    /**
     * Only the first character of the bullet text is used. If the text is null or empty, a single
     * space is written instead.
     */
    private String bulletCharacter(final ListLevel listLevel) {
        String bulletText;
        if (StringUtil2.isNotEmpty(bulletText = this.xmlWriter.toBulletText(listLevel.getNumberFormat()))) {
            return bulletText.substring(0, 1);
        }
        return " ";
    }

    /**
     * Image bullets always need level properties, because their width and height are written
     * there. Other levels need them only when a position or the alignment differs from zero.
     */
    private static boolean needsLevelProperties(final ListLevel listLevel) {
        return !MathUtils.isZero(listLevel.getTextPosition()) || !MathUtils.isZero(listLevel.getNumberPosition()) || listLevel.getAlignment() != 0 || listLevel.hasImageBullet();
    }

    private void writeListLevelProperties(final ListLevel listLevel) {
        this.xmlWriter.startElement("style:list-level-properties");
        // The label width is the gap between text and number positions, in points. For example, a
        // text position of 36 and a number position of 18 give 18pt.
        final String labelWidth = this.context.pointsToLength(listLevel.getTextPosition() - listLevel.getNumberPosition());
        // Alignment 2 writes the text position as the minimum label width and the gap as the label
        // distance. Any other alignment writes the number position as space-before and the gap as
        // the label width.
        if (listLevel.getAlignment() == 2) {
            this.xmlWriter.writeAttribute("text:min-label-width", this.context.pointsToLength(listLevel.getTextPosition()));
            this.xmlWriter.writeAttribute("text:min-label-distance", labelWidth);
        }
        else {
            this.xmlWriter.writeAttribute("text:space-before", this.context.pointsToLength(listLevel.getNumberPosition()));
            this.xmlWriter.writeAttribute("text:min-label-width", labelWidth);
        }
        this.xmlWriter.writeAttribute("fo:text-align", AlignmentConverter.toTextAlign(listLevel.getAlignment()));
        this.writeBulletImageSize(listLevel);
        // Label-alignment mode is used only for trailing characters 2 and 0. Its margins come from
        // the level's paragraph attributes in twips, whereas the positions above are in points.
        if (listLevel.getTrailingCharacter() == 2 || listLevel.getTrailingCharacter() == 0) {
            this.xmlWriter.writeAttribute("text:list-level-position-and-space-mode", "label-alignment");
            this.xmlWriter.startElement("style:list-level-label-alignment");
            this.xmlWriter.writeAttribute("text:label-followed-by", AlignmentConverter.toLabelFollowedBy(listLevel.getTrailingCharacter()));
            this.xmlWriter.writeAttribute("fo:margin-left", this.context.twipsToLength(listLevel.getParagraphAttrs().getLeftIndent()));
            this.xmlWriter.writeAttribute("fo:text-indent", this.context.twipsToLength(listLevel.getParagraphAttrs().getFirstLineIndent()));
            this.xmlWriter.endElement("style:list-level-label-alignment");
        }
        this.xmlWriter.endElement("style:list-level-properties");
    }

    /**
     * The image size is a packed value. The width is taken from its low 32 bits as float bits, and
     * the height is read from the same value by BitConverter2.highIntBitsToFloat.
     */
    private void writeBulletImageSize(final ListLevel listLevel) {
        if (!listLevel.hasImageBullet()) {
            return;
        }
        final double halfFontSize = listLevel.getRunProperties().getSize() / 2.0;
        double height = BitConverter2.highIntBitsToFloat(listLevel.getImageShape().getImageSize().toPackedValue());
        double width = Float.intBitsToFloat((int)listLevel.getImageShape().getImageSize().toPackedValue());
        // Shrink the image to half the font size, keeping its aspect ratio
        if (halfFontSize < height) {
            width *= halfFontSize / height;
            height = halfFontSize;
        }
        this.xmlWriter.writeAttribute("fo:width", this.context.pointsToLength(width));
        this.xmlWriter.writeAttribute("fo:height", this.context.pointsToLength(height));
    }

    private void writeDefaultStyles() {
        this.writeParagraphDefaultStyle();
        this.writeTableDefaultStyles();
    }

    /**
     * The style with identifier 0 is passed along with the collection's default paragraph and run
     * attributes. Paragraph properties are written before run properties inside one
     * style:default-style.
     */
    private void writeParagraphDefaultStyle() {
        final StyleCollection styles;
        final Style byStyleIdentifier = (styles = this.context.getDocument().getStyles()).getByStyleIdentifier(0);
        this.styleFamilyWriter.startDefaultStyle("paragraph");
        this.paragraphPropertiesWriter.write(byStyleIdentifier, styles.getDefaultParagraphAttrs(), true);
        this.defaultStyleWriter.collectRunProperties(byStyleIdentifier, styles.getDefaultRunAttrs(), true);
        this.xmlWriter.endElement("style:default-style");
    }

    /**
     * Three fixed default styles: tables use the collapsing border model, and columns and rows use
     * optimal width and height.
     */
    private void writeTableDefaultStyles() {
        this.styleFamilyWriter.startDefaultStyle("table");
        this.xmlWriter.writeEmptyElement("style:table-properties", "table:border-model", "collapsing");
        this.xmlWriter.endElement("style:default-style");
        this.styleFamilyWriter.startDefaultStyle("table-column");
        this.xmlWriter.writeEmptyElement("style:table-column-properties", "style:use-optimal-column-width", Boolean.TRUE);
        this.xmlWriter.endElement("style:default-style");
        this.styleFamilyWriter.startDefaultStyle("table-row");
        this.xmlWriter.writeEmptyElement("style:table-row-properties", "style:use-optimal-row-height", Boolean.TRUE);
        this.xmlWriter.endElement("style:default-style");
    }

    private void writeDocumentStyles() {
        final StyleCollection styles = this.context.getDocument().getStyles();
        // A style is written only if isStyleExportable accepts it. That call also receives the
        // context's warning callback.
        for (int i = 0; i < styles.getCount(); ++i) {
            final Style style;
            if (CharacterClassifier.isStyleExportable(style = styles.get(i), this.context.getWarningCallback(), 15)) {
                this.styleFamilyWriter.writeStyle(style);
            }
        }
        // Styles 38 and 42 are added after the loop only when the collection lacks them and the
        // document has footnotes or endnotes respectively.
        this.writeStyleIfMissing(styles, 38, this.context.hasFootnotes());
        this.writeStyleIfMissing(styles, 42, this.context.hasEndnotes());
    }

    /**
     * The collection is asked for the style by identifier even though containsStyle has just
     * reported it missing; whatever it returns is written.
     */
    private void writeStyleIfMissing(final StyleCollection collection, final int styleIdentifier, final boolean needed) {
        if (!collection.containsStyle(styleIdentifier) && needed) {
            this.styleFamilyWriter.writeStyle(collection.getByStyleIdentifier(styleIdentifier));
        }
    }

    /**
     * The style state is reset before and after this pass, and the cache is cleared so
     * header/footer inheritance starts again from the first section.
     */
    private void writeAutomaticStyles() throws Exception {
        this.context.setWritePhase(3);
        this.context.resetStyleState();
        this.clearHeaderFooterCache();
        final Section firstSection = (Section)this.context.getDocument().getFirstChild();
        this.xmlWriter.startElement("office:automatic-styles");
        this.automaticStyleWriter.writeAutomaticStyles();
        // Sections that isSectionWritable rejects get no page layout, and their headers and
        // footers are neither visited nor cached in this pass.
        for (Section section = firstSection; section != null; section = (Section)section.getNextSibling()) {
            if (WriterContext.isSectionWritable(section)) {
                this.writePageLayout(section);
                this.writeSectionHeadersFooters(section);
            }
        }
        this.xmlWriter.endElement("office:automatic-styles");
        this.context.resetStyleState();
    }

    /**
     * The first-page set is visited only when the section has a different first page. The main set
     * is always visited.
     */
    private void writeSectionHeadersFooters(final Section section) throws Exception {
        if (section.getPageSetup().getDifferentFirstPageHeaderFooter()) {
            this.writeHeaderFooterSet(section, true);
        }
        this.writeHeaderFooterSet(section, false);
    }

    /**
     * The layout name comes from pageLayoutName, which writeMasterPageEntry also uses to refer to
     * this layout.
     */
    private void writePageLayout(final Section section) throws Exception {
        this.xmlWriter.startElement("style:page-layout");
        this.xmlWriter.writeAttribute("style:name", this.pageLayoutName(section));
        this.writePageLayoutProperties(section);
        // A header style is written when header type 1 is present in the section itself or
        // inherited through the cache, and a footer style when type 3 is present. These lookups
        // also update the cache.
        if (this.getHeaderFooter(section, 1) != null) {
            this.writeHeaderFooterStyle(section, true);
        }
        if (this.getHeaderFooter(section, 3) != null) {
            this.writeHeaderFooterStyle(section, false);
        }
        this.xmlWriter.endElement("style:page-layout");
    }

    /**
     * Sections that are not writable get no master page. The phase is set to 4 before anything is
     * written.
     */
    private void writeMasterPage(final Section section, final String masterPageName) throws Exception {
        if (!WriterContext.isSectionWritable(section)) {
            return;
        }
        this.context.setWritePhase(4);
        final boolean differentFirstPageHeaderFooter = section.getPageSetup().getDifferentFirstPageHeaderFooter();
        final String name = (masterPageName != null) ? masterPageName : OdfStyleWriter.getMasterPageName(this.context, section);
        // The next-page name uses the 0-based section index. For example, the section at index 2
        // gives "MasterPageNext2", whereas its page layout is "pm3".
        final String nextName = StringUtil.format("MasterPageNext{0}", this.context.getDocument().getSections().indexOf(section));
        // With a different first page, two master pages are written. The first uses the first-page
        // header/footer set and names the second as its next style; the second uses the main set.
        if (differentFirstPageHeaderFooter) {
            this.writeMasterPageEntry(section, name, nextName, true);
            this.writeMasterPageEntry(section, nextName, null, false);
        }
        else {
            this.writeMasterPageEntry(section, name, null, false);
        }
    }

    private void writeMasterPageEntry(final Section section, final String name, final String nextStyleName, final boolean firstPage) throws Exception {
        this.xmlWriter.startElement("style:master-page");
        this.xmlWriter.writeStyleName(name);
        this.xmlWriter.writeAttribute("style:page-layout-name", this.pageLayoutName(section));
        this.xmlWriter.writeAttribute("style:next-style-name", nextStyleName);
        // The master page named "Endnote" gets no header or footer content.
        if (!"Endnote".equals(name)) {
            this.writeHeaderFooterSet(section, firstPage);
        }
        this.xmlWriter.endElement("style:master-page");
    }

    /**
     * The minimum height is the page margin minus the header or footer distance, in twips. For
     * example, a 1440 top margin and 720 header distance give 720 twips.
     */
    private void writeHeaderFooterStyle(final Section section, final boolean header) {
        final String elementName = header ? "style:header-style" : "style:footer-style";
        final SectionProperties sectionProperties = section.getSectionProperties();
        this.xmlWriter.startElement(elementName);
        this.xmlWriter.startElement("style:header-footer-properties");
        if (header) {
            this.xmlWriter.writeAttribute("fo:min-height", this.context.twipsToLength(sectionProperties.getTopMargin() - sectionProperties.getHeaderDistance()));
        }
        else {
            this.xmlWriter.writeAttribute("fo:min-height", this.context.twipsToLength(sectionProperties.getBottomMargin() - sectionProperties.getFooterDistance()));
        }
        this.xmlWriter.writeAttribute("style:dynamic-spacing", "true");
        this.xmlWriter.endElement("style:header-footer-properties");
        this.xmlWriter.endElement(elementName);
    }

    /**
     * The cache is cleared so master-page inheritance matches section order again. When endnotes
     * exist, one more master page named "Endnote" is built from the last section.
     */
    private void writeMasterStyles() throws Exception {
        final Document document = this.context.getDocument();
        this.clearHeaderFooterCache();
        this.xmlWriter.startElement("office:master-styles");
        for (Section section = (Section)document.getFirstChild(); section != null; section = (Section)section.getNextSibling()) {
            this.writeMasterPage(section, (String)null);
        }
        if (this.context.hasEndnotes()) {
            this.writeMasterPage(document.getLastSection(), "Endnote");
        }
        this.xmlWriter.endElement("office:master-styles");
    }

    /**
     * First pages use types 4 and 5, and other pages use 1 and 3. Types 0 and 2 are added only
     * when odd and even pages have separate headers and footers.
     */
    private void writeHeaderFooterSet(final Section section, final boolean firstPage) throws Exception {
        this.writeHeaderFooter(section, firstPage ? 4 : 1);
        this.writeHeaderFooter(section, firstPage ? 5 : 3);
        if (section.getPageSetup().getOddAndEvenPagesHeaderFooter()) {
            this.writeHeaderFooter(section, 0);
            this.writeHeaderFooter(section, 2);
        }
    }

    /**
     * The header/footer found may be one inherited from an earlier section. If none is found,
     * nothing is visited.
     */
    private void writeHeaderFooter(final Section section, final int headerFooterType) throws Exception {
        final HeaderFooter headerFooter;
        if ((headerFooter = this.getHeaderFooter(section, headerFooterType)) != null) {
            headerFooter.accept(this.context);
        }
    }

    /**
     * A header/footer counts as the section's own only if it exists and has child nodes. It is
     * then stored under its own type. Otherwise the cached one for the requested type is returned,
     * which may be null. Example: section 1 has a type 1 header and section 2 has an empty one, so
     * section 2 returns section 1's header.
     */
    private HeaderFooter getHeaderFooter(final Section section, final int headerFooterType) {
        HeaderFooter headerFooter;
        if ((headerFooter = section.getHeadersFooters().getByHeaderFooterType(headerFooterType)) != null && headerFooter.hasChildNodes()) {
            this.headerFooters[headerFooter.getHeaderFooterType()] = headerFooter;
        }
        else {
            headerFooter = this.headerFooters[headerFooterType];
        }
        return headerFooter;
    }

    /**
     * Empties all six slots.
     */
    private void clearHeaderFooterCache() {
        ArrayUtil2.clear(this.headerFooters, 0, this.headerFooters.length);
    }

    /**
     * Page layouts are numbered from 1 by section position. For example, the third section (index
     * 2) gives "pm3".
     */
    private String pageLayoutName(final Section section) {
        return StringUtil.format("pm{0}", this.context.getDocument().getSections().indexOf(section) + 1);
    }

    private void writePageLayoutProperties(final Section section) throws Exception {
        final Document document = this.context.getDocument();
        // The section's attributes are read into a FieldSettings object first, because
        // needsColumns decides from it whether columns are written.
        final SectionWriter3 sectionWriter3 = new SectionWriter3(this.context);
        final FieldSettings sectionInfo = sectionWriter3.readSectionAttributes(section.getSectionProperties());
        this.xmlWriter.startElement("style:page-layout-properties");
        this.writePageAttributes(section);
        if (needsColumns(sectionInfo, section)) {
            sectionWriter3.writeColumns();
        }
        // A background image is written only if the document has a background shape and its view
        // options display background shapes.
        if (document.getBackgroundShape() != null && document.getViewOptions().getDisplayBackgroundShape()) {
            this.imageWriter.writeImage("style:background-image", document.getBackgroundShape());
        }
        this.xmlWriter.endElement("style:page-layout-properties");
    }

    /**
     * Columns are written only when the end offset is positive, the document has exactly one
     * section, and the compatibility option that turns off column balancing is not set.
     */
    private static boolean needsColumns(final FieldSettings fieldSettings, final Section section) {
        final Document document = section.getOwnerDocument();
        return fieldSettings.endOffset > 0 && document.getSections().getCount() == 1 && !document.getDocumentSettings().compatibilityOptions.getNoColumnBalance();
    }

    private void writePageAttributes(final Section section) {
        final Document document;
        final ViewOptions viewOptions = (document = this.context.getDocument()).getViewOptions();
        final Color pageColor = document.getPageColor();
        // The BorderPaddingWriter fields are used as they stand: leftName holds the print
        // orientation, topName the page width, bottomName the page height and rightName the number
        // format.
        final BorderPaddingWriter buildPageProperties = this.buildPageProperties(section);
        this.xmlWriter.writeAttribute("style:print-orientation", buildPageProperties.leftName);
        this.xmlWriter.writeAttribute("fo:page-width", buildPageProperties.topName);
        this.xmlWriter.writeAttribute("fo:page-height", buildPageProperties.bottomName);
        this.xmlWriter.writeAttribute("style:writing-mode", buildPageProperties.getWritingMode());
        this.xmlWriter.writeAttribute("style:num-format", buildPageProperties.rightName);
        // The page color is written as a hex color only when shouldWriteBackground allows it.
        // Paddings are written after all page attributes.
        if (shouldWriteBackground(pageColor, viewOptions)) {
            this.xmlWriter.writeAttribute("fo:background-color", TextEscaper.toHexColor(new Color2(pageColor.getRGB())));
        }
        buildPageProperties.writePaddings();
    }

    /**
     * The color must be non-empty, and either background shapes are displayed or the view type is
     * 5.
     */
    private static boolean shouldWriteBackground(final Color color, final ViewOptions viewOptions) {
        return !ColorUtil.isEmpty(color) && (viewOptions.getDisplayBackgroundShape() || viewOptions.getViewType() == 5);
    }

    private BorderPaddingWriter buildPageProperties(final Section section) {
        // Each section attribute is offered first to applyBorderAttribute. Null values are
        // skipped, and attributes it handles are not checked again in the switch. Keys not listed
        // in the switch are ignored.
        final WordAttrCollection wordAttrCollection = (WordAttrCollection)section.getSectionProperties().getAttributes();
        final BorderPaddingWriter borderPaddingWriter = new BorderPaddingWriter(this.context);
        for (int i = 0; i < wordAttrCollection.getCount(); ++i) {
            final int key = wordAttrCollection.getKey(i);
            Object value;
            if ((value = wordAttrCollection.getValue(i)) == null || borderPaddingWriter.applyBorderAttribute(key, value)) {
                continue;
            }
            switch (key) {
                case 2240: {
                    borderPaddingWriter.setBorderDistanceFrom((int)value);
                    continue;
                }
                case 2210: {
                    borderPaddingWriter.leftName = AlignmentConverter.toPrintOrientation((int)value);
                    continue;
                }
                case 2260: {
                    borderPaddingWriter.topName = this.context.twipsToLength((Integer)value);
                    continue;
                }
                case 2270: {
                    borderPaddingWriter.bottomName = this.context.twipsToLength((Integer)value);
                    continue;
                }
                case 2280: {
                    borderPaddingWriter.setLeftMargin((int)value);
                    continue;
                }
                case 2290: {
                    borderPaddingWriter.setRightMargin((int)value);
                    continue;
                }
                case 2300: {
                    borderPaddingWriter.setTopMargin((int)value);
                    continue;
                }
                case 2310: {
                    borderPaddingWriter.setBottomMargin((int)value);
                    continue;
                }
                case 2320: {
                    borderPaddingWriter.setTopSpace((int)value);
                    continue;
                }
                case 2330: {
                    borderPaddingWriter.setBottomSpace((int)value);
                    continue;
                }
                case 2010: {
                    final String numFormat;
                    // A page number format that maps to "1" is not stored, so rightName stays
                    // unset for it.
                    if (!"1".equals(numFormat = NumberFormatMapper.toNumFormat((int)value))) {
                        borderPaddingWriter.rightName = numFormat;
                        continue;
                    }
                    continue;
                }
                case 2440: {
                    applyTextDirection(value, borderPaddingWriter);
                    continue;
                }
                case 2450: {
                    // This key and key 2440 both set the writing mode. Whichever the collection
                    // yields later wins.
                    borderPaddingWriter.setWritingMode(((boolean)value) ? "rl-tb" : "lr-tb");
                    continue;
                }
            }
        }
        // These lookups also feed the header/footer cache. A present header sets the top border
        // flag and a present footer sets the bottom border flag.
        if (this.getHeaderFooter(section, 1) != null) {
            borderPaddingWriter.setTopBorder(true);
        }
        if (this.getHeaderFooter(section, 3) != null) {
            borderPaddingWriter.setBottomBorder(true);
        }
        // When the section has no orientation attribute, the default value of attribute 2210 is
        // converted, so the orientation is always written.
        if (borderPaddingWriter.leftName == null) {
            borderPaddingWriter.leftName = AlignmentConverter.toPrintOrientation((int)SectionProperties.getDefaultValue(2210));
        }
        return borderPaddingWriter;
    }

    /**
     * Value 1 selects "tb-rl" and value 3 selects "rl-tb". Any other value leaves the writing mode
     * as it was.
     */
    private static void applyTextDirection(final Object value, final BorderPaddingWriter borderPaddingWriter) {
        final int intValue;
        if ((intValue = (int)value) == 1) {
            borderPaddingWriter.setWritingMode("tb-rl");
        }
        if (intValue == 3) {
            borderPaddingWriter.setWritingMode("rl-tb");
        }
    }

    static {
        // Six slots, one for each header/footer type 0 to 5.
        OdtStylesWriter.headerFooterCount = 6;
    }
}
