/*
 * Writes a style collection as a binary style sheet into a ByteSink. writeStyleSheet writes a
 * length-prefixed header holding the slot count, fixed fields, default font indexes, latent style
 * records and the default character and paragraph property blobs. It then writes one entry per
 * slot, with zero-length entries filling gaps between style indexes. Each entry is a
 * length-prefixed record holding a fixed header, the style name, property blobs chosen by style
 * type and optional revision data, padded so every part starts at an even offset from the record
 * body. Several methods write placeholder shorts and seek back to fill them once lengths are
 * known, so the sink's position must be movable.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ByteSink;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;

final class StyleSheetWriter
{
    private Theme theme;
    private NameTable2 names;
    private FontInfoCollection fontInfos;
    private StyleCollection styles;
    private TableStyleWriter tableStyleWriter;
    private TableStyleWriter2 paragraphWriter;
    private CharacterWriter characterWriter;
    private IWarningCallback warningCallback;
    private ByteSink output;
    /**
     * Reused across every paragraph property write made by this writer.
     */
    private ParagraphFlags paragraphFlags;
    private ParseToken parseToken;
    /**
     * Set when the collection has custom attributes; unbased paragraph styles then get
     * scratchAttrs merged into their run properties.
     */
    private boolean hasEmbeddedStyles;
    /**
     * Holds copies of the collection's two inherited attribute keys, filled in writeStyleSheet
     * before any entry is written.
     */
    private PropertyCollection3 scratchAttrs;
    
    StyleSheetWriter(final ReaderContext context, final StyleCollection styles) throws Exception {
        this.paragraphFlags = new ParagraphFlags();
        this.parseToken = new ParseToken();
        this.fontInfos = context.fonts;
        this.theme = context.theme;
        this.names = context.styleSheet;
        this.styles = styles;
        this.paragraphWriter = new TableStyleWriter2(context);
        this.characterWriter = new CharacterWriter(context);
        this.tableStyleWriter = new TableStyleWriter(context);
        this.scratchAttrs = new PropertyCollection3();
        this.warningCallback = context.warningCallback;
    }
    
    final int writeStyleSheet(final ByteSink output) throws Exception {
        this.output = output;
        // Slot count: the last style id raised to at least 14, plus one, capped at 4093; last id
        // 20 gives 21, 3 gives 15, 5000 gives 4093.
        final int min = Math.min(Math.max(this.styles.getLastStyleId(), 14) + 1, 4093);
        final int n = (int)this.output.getInput().getPosition();
        this.output.writeShort((short)0);
        final int n3 = (int)this.output.getInput().getPosition();
        this.writeFontTable(min, 267);
        this.writeLsdExceptions(267);
        this.writeStyleProperties();
        final int n4 = (int)this.output.getInput().getPosition();
        // The header length counts from just after its own 2-byte field to the end of the default
        // property blobs.
        final int n5 = n4 - n3;
        // The header length is patched in once the header has been written.
        this.output.getInput().setPosition(n);
        this.output.writeShort((short)n5);
        this.output.getInput().setPosition(n4);
        // The scratch attributes must be filled before writeStyleEntries, since
        // writeStyleDefinition merges them into unbased paragraph styles.
        if (this.styles.hasCustomAttributes()) {
            this.styles.getAttributes().copyAttr(this.scratchAttrs, PropertyCollection3.FIRST_INHERITED_KEY);
            this.styles.getAttributes().copyAttr(this.scratchAttrs, PropertyCollection3.SECOND_INHERITED_KEY);
            this.hasEmbeddedStyles = true;
        }
        this.writeStyleEntries(min);
        // The result covers the header length field, the header and all entries.
        return (int)this.output.getInput().getPosition() - n;
    }
    
    /**
     * Writes the slot count and fixed header fields, then four font indexes (ASCII, high ANSI,
     * East Asian, complex) after resolving theme fonts.
     */
    private void writeFontTable(final int n, final int n2) throws Exception {
        this.output.writeShort((short)n);
        this.output.writeShort((short)18);
        this.output.writeShort((short)1);
        this.output.writeShort((short)267);
        this.output.writeShort((short)15);
        this.output.writeShort((short)0);
        final PropertyCollection3 attributes = this.styles.getAttributes();
        this.output.writeShort((short)this.fontInfos.indexOfFont(FontValue.resolveName(attributes.getAsciiFont(), this.theme)));
        this.output.writeShort((short)this.fontInfos.indexOfFont(FontValue.resolveName(attributes.getHAnsiFont(), this.theme)));
        this.output.writeShort((short)this.fontInfos.indexOfFont(FontValue.resolveName(attributes.getEastAsiaFont(), this.theme)));
        this.output.writeShort((short)this.fontInfos.indexOfFont(FontValue.resolveName(attributes.getComplexFont(), this.theme)));
    }
    
    /**
     * Writes a short 4, then one int per latent slot for 267 slots; a slot without an entry gets
     * the packed defaults.
     */
    private void writeLsdExceptions(final int n) throws Exception {
        this.output.writeShort((short)4);
        final LatentStyles latentStyles = this.styles.getLatentStyles();
        // Defaults pack four flags into bits 0 to 3 and the priority above them; locked and unhide
        // set with priority 99 give 1 | 4 | 99 << 4 = 1589.
        final int n9 = (latentStyles.isLockedDefault() ? 1 : 0) | (latentStyles.isQFormatDefault() ? 2 : 0) | (latentStyles.isUnhideDefault() ? 4 : 0) | (latentStyles.isSemiHiddenDefault() ? 8 : 0) | latentStyles.getPriorityDefault() << 4;
        for (int i = 0; i < 267; ++i) {
            final LatentStyleEntry latentStyle = latentStyles.getLatentStyle(i);
            int n10;
            if (latentStyle != null) {
                // An entry's own record packs its four getters into bits 0 to 3 and its outline
                // level from bit 4.
                n10 = (latentStyle.isBold() ? 1 : 0) | (latentStyle.isUnderline() ? 2 : 0) | (latentStyle.isStrike() ? 4 : 0) | (latentStyle.isItalic() ? 8 : 0) | latentStyle.getOutlineLevel() << 4;
            }
            else {
                n10 = n9;
            }
            this.output.writeInt(n10);
        }
    }
    
    /**
     * Each default blob is preceded by its int byte length: character properties first, then
     * paragraph properties with the collection's bidi flag.
     */
    private void writeStyleProperties() throws Exception {
        final ByteArrayValue write = this.characterWriter.write(this.styles.getAttributes(), this.parseToken, false);
        this.output.writeInt(write.getData().length);
        this.output.writeBytes(write.getData());
        final BinaryPart2 writeStyle = this.paragraphWriter.writeStyle(this.styles.getParagraphAttributes(), this.paragraphFlags, this.styles.getParagraphAttributes().getBidi());
        this.output.writeInt(writeStyle.getData().length);
        this.output.writeBytes(writeStyle.getData());
    }
    
    /**
     * n2 is the next slot to fill. Only styles passing isValidStyle are written, and empty shorts
     * pad up to each style's index; indexes 0, 1 and 4 with 15 slots give two entries, two empty
     * ones, one entry, then ten empty ones.
     */
    private void writeStyleEntries(final int n) throws Exception {
        int n2 = 0;
        for (int i = 0; i < this.styles.getCount(); ++i) {
            final Style value;
            if (CharacterClassifier.isValidStyle(value = this.styles.get(i), this.warningCallback, 10)) {
                // If a style's index is not above the slot counter, no padding is written and its
                // entry takes the next slot.
                while (n2 < value.getIndex()) {
                    this.output.writeShort((short)0);
                    ++n2;
                }
                this.writeStyle(value);
                ++n2;
            }
        }
        while (n2 < n) {
            this.output.writeShort((short)0);
            ++n2;
        }
    }
    
    /**
     * n is the entry's length field and n2 the body start; the header returns the position of a
     * second placeholder for the same length.
     */
    private void writeStyle(final Style style) throws Exception {
        final int n = (int)this.output.getInput().getPosition();
        this.output.writeShort((short)0);
        final int n2 = (int)this.output.getInput().getPosition();
        final int writeStyleHeader = this.writeStyleHeader(style);
        alignToWord(this.output.getInput(), n2);
        final String styleKey;
        MergeUtil.writeString(styleKey = this.styles.getStyleKey(style, true), Integer.MAX_VALUE, this.output, true, true);
        this.writeStyleDefinition(style, n2);
        alignToWord(this.output.getInput(), n2);
        if (style.hasRevisions()) {
            this.writeRevisionInfo(style, n2);
        }
        final int n3 = (int)this.output.getInput().getPosition();
        final int n5;
        // The length runs from the body start and excludes the 2-byte length field; every part is
        // padded to an even offset, so an odd value stops the save.
        if (MathUtils.isOdd(n5 = n3 - n2)) {
            throw new IllegalStateException("Length of a style definition is expected to be even number of bytes.");
        }
        // The definition length goes both before the entry and into the header's placeholder.
        this.output.getInput().writeAt(n, 0);
        this.output.writeShort((short)n5);
        this.output.getInput().writeAt(writeStyleHeader, 0);
        this.output.writeShort((short)n5);
        // Moves back to the record end so the next entry is appended after it.
        this.output.getInput().writeAt(n3, 0);
    }
    
    /**
     * Writes a length-prefixed revision block: a 6 marker, the revision attributes and the
     * author's name index, then the style's properties without revision data.
     */
    private void writeRevisionInfo(final Style style, final int n) throws Exception {
        // Paragraph revision properties win; run revision properties are used only when the
        // paragraph has none.
        final RevisionProperties revisionProperties = (style.getParagraphAttributes().getRevisionProperties() != null) ? style.getParagraphAttributes().getRevisionProperties() : style.getRunAttributes().getRevisionProperties();
        final long n2 = this.output.getInput().getPosition();
        this.output.writeShort((short)0);
        this.output.writeShort((short)6);
        MergeUtil.writeAttributes(revisionProperties.getAttributes(), this.output);
        this.output.writeShort((short)this.names.indexOfName(revisionProperties.getAuthor()));
        final RevisionProperties revisionProperties4 = style.getParagraphAttributes().getRevisionProperties();
        final RevisionProperties revisionProperties6 = style.getRunAttributes().getRevisionProperties();
        // Key 10010 holds the revision properties; removing it keeps them out of the blobs below,
        // and both values are put back afterward.
        style.getParagraphAttributes().remove(10010);
        style.getRunAttributes().remove(10010);
        if (style.getType() == 1) {
            this.writeParagraphProperties(style.getParagraphAttributes(), style.getParagraphAttributes().getBidi());
            alignToWord(this.output.getInput(), n);
        }
        this.writeCharacterProperties(style.getRunAttributes());
        alignToWord(this.output.getInput(), n);
        style.getParagraphAttributes().setProperty(10010, revisionProperties4);
        style.getRunAttributes().setProperty(10010, revisionProperties6);
        // The block length excludes its own 2-byte field; after patching it at n2 the position is
        // n2 + 2 + n3, the block end.
        final int n3 = (int)(this.output.getInput().getPosition() - n2) - 2;
        this.output.getInput().setPosition(n2);
        this.output.writeShort((short)n3);
        this.output.getInput().setPosition(this.output.getInput().getPosition() + n3);
    }
    
    private int writeStyleHeader(final Style style) throws Exception {
        final int styleIdentifier;
        // First short: the identifier with 8192 and 16384 added for the two style flags.
        final int n = styleIdentifier = style.getStyleIdentifier();
        final int n2 = n | (style.hasStyleFlagA ? 8192 : 0);
        this.output.writeShort((short)(n2 | (style.hasStyleFlagB ? 16384 : 0)));
        final int type;
        final int n3 = type = style.getType();
        // 65520 sets every bit above the low four, so a style with no valid base stores all ones
        // as its base index beside the type.
        int baseStyleIndex = 65520;
        if (CharacterClassifier.isValidIndex(style.getBaseStyleIndex())) {
            baseStyleIndex = style.getBaseStyleIndex() << 4;
        }
        this.output.writeShort((short)(n3 | baseStyleIndex));
        final int styleKind;
        final int n4 = styleKind = getStyleKind(style);
        int index;
        // A style without a valid next style names itself as next.
        if (CharacterClassifier.isValidIndex(style.getNextStyleIndex())) {
            index = (style.getNextStyleIndex() << 4);
        }
        else {
            index = (style.getIndex() << 4);
        }
        this.output.writeShort((short)(n4 | index));
        // Placeholder that writeStyle later fills with the definition length.
        final int n7 = (int)this.output.getInput().getPosition();
        this.output.writeShort((short)0);
        final int n8 = (style.getAutomaticallyUpdate() ? 1 : 0) | (style.getHidden() ? 2 : 0);
        // A set language sets two bits (4 and 8) at once.
        final int n10 = n8 | (style.isLanguageSet() ? 12 : 0);
        final int n11 = n10 | (style.isPersonalCompose() ? 16 : 0);
        final int n12 = n11 | (style.isPersonalReply() ? 32 : 0);
        final int n13 = n12 | (style.isPersonal() ? 64 : 0);
        final int n14 = n13 | (style.isLocked() ? 256 : 0);
        final int n15 = n14 | (style.isRestrictedFormatting() ? 512 : 0);
        final int n16 = n15 | (style.hasStyleFlagC ? 1024 : 0);
        final int n17 = n16 | (style.isRestrictedEditing() ? 2048 : 0) | (style.isQuickStyle() ? 4096 : 0);
        this.output.writeShort((short)n17);
        // Index 12287 and invalid indexes store 0; 0x1000 is added when the style has revisions,
        // matching the revision block written after the definition.
        int n21 = (style.getLinkedStyleIndex() != 12287 && CharacterClassifier.isValidIndex(style.getLinkedStyleIndex())) ? CharacterClassifier.encodeLinkedIndex(style.getLinkedStyleIndex()) : 0;
        if (style.hasRevisions()) {
            n21 |= 0x1000;
        }
        this.output.writeShort((short)n21);
        this.output.writeInt(style.getSortIndex());
        final int n23 = style.getUiPriority() << 4;
        this.output.writeShort((short)n23);
        return n7;
    }
    
    /**
     * For styles with revisions, normalized copies are written, so the style's own attributes are
     * left unchanged.
     */
    private void writeStyleDefinition(final Style style, final int n) throws Exception {
        ParagraphProperties paragraphProperties = style.getParagraphAttributes();
        if (style.hasRevisions()) {
            (paragraphProperties = (ParagraphProperties)style.getParagraphAttributes().copy()).normalize();
        }
        PropertyCollection3 runProperties = style.getRunAttributes();
        if (style.hasRevisions()) {
            (runProperties = (PropertyCollection3)style.getRunAttributes().copy()).normalize();
        }
        switch (style.getType()) {
            case 1: {
                alignToWord(this.output.getInput(), n);
                final boolean booleanValue = (Boolean)style.fetchParaAttr(1560);
                // When the collection has custom attributes, an unbased paragraph style has its
                // attributes rebuilt and the scratch attributes merged into its run properties.
                if (this.hasEmbeddedStyles && style.isUnbasedParagraphStyle()) {
                    paragraphProperties = style.buildParagraphAttributes(1);
                    (runProperties = style.buildRunAttributes(1)).mergeFrom(this.scratchAttrs);
                }
                this.writeParagraphProperties(paragraphProperties, booleanValue);
                alignToWord(this.output.getInput(), n);
                this.writeCharacterProperties(runProperties);
                break;
            }
            case 2: {
                alignToWord(this.output.getInput(), n);
                this.writeCharacterProperties(runProperties);
                break;
            }
            case 3: {
                final TableStyle tableStyle = (TableStyle)style;
                alignToWord(this.output.getInput(), n);
                // Table styles write three blobs in this order (table, paragraph, character), each
                // padded to an even offset.
                final TableStyleData serializeTableStyle = this.tableStyleWriter.serializeTableStyle(tableStyle);
                serializeTableStyle.write(this.output, false);
                alignToWord(this.output.getInput(), n);
                new BinaryPart2(style.getIndex(), this.paragraphWriter.serializeStyle(tableStyle)).write(this.output, false);
                alignToWord(this.output.getInput(), n);
                new ByteArrayValue(this.characterWriter.serializeTable(tableStyle)).write(this.output, false);
                break;
            }
            case 4: {
                alignToWord(this.output.getInput(), n);
                this.writeParagraphProperties(style.getParagraphAttributes(), style.getParagraphAttributes().getBidi());
                break;
            }
            default: {
                throw new IllegalStateException("Unknown style type.");
            }
        }
    }
    
    private void writeParagraphProperties(final ParagraphProperties properties, final boolean b) throws Exception {
        this.paragraphWriter.writeStyle(properties, this.paragraphFlags, b).write(this.output, false);
    }
    
    private void writeCharacterProperties(final PropertyCollection3 propertyCollection3) throws Exception {
        // Key 50 is left out of every character blob written here; the copy keeps the caller's
        // collection unchanged.
        this.characterWriter.write(copyWithoutKey50(propertyCollection3), this.parseToken, false).write(this.output, false);
    }
    
    private static PropertyCollection3 copyWithoutKey50(final PropertyCollection3 propertyCollection3) {
        final PropertyCollection3 value;
        (value = (PropertyCollection3)propertyCollection3.copy()).remove(50);
        return value;
    }
    
    // Pads the stream so that the offset from the given start is even.
    private static void alignToWord(final XmlInput input, final int n) throws Exception {
        final int n2;
        // If the body start is 10 and the position 15, the offset 5 is odd, so capacity is grown
        // and the position moves to 16.
        if (MathUtils.isOdd(n2 = (int)input.getPosition() - n)) {
            final int n3 = (int)input.getPosition() + 1;
            if (input.getCapacity() < n3) {
                input.ensureCapacity(n3);
            }
            input.setPosition(n3);
        }
    }
    
    /**
     * Kind value stored in the low bits of the third header short: revisions raise paragraph
     * styles from 2 to 3 and character styles from 1 to 2; table styles give 3 and type 4 gives 1.
     */
    private static int getStyleKind(final Style style) {
        switch (style.getType()) {
            case 1: {
                return style.hasRevisions() ? 3 : 2;
            }
            case 2: {
                return style.hasRevisions() ? 2 : 1;
            }
            case 3: {
                return 3;
            }
            case 4: {
                return 1;
            }
            default: {
                throw new IllegalStateException("Unknown style type.");
            }
        }
    }
}
