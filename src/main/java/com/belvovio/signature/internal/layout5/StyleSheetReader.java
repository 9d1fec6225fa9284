/*
 * Parses a binary stylesheet into a StyleCollection. readStylesheet seeks to the stylesheet offset
 * and reads a header with counts and default font indices, optional latent-style entries and
 * default property blocks, then each style record through readStyle. It assigns the shared stream
 * field that every private reader uses, so it must run first. Each record is read from a fixed
 * part, names and property blocks, always realigning to even offsets from the record start.
 * Problems are reported through the document's warning callback rather than thrown, except stream
 * errors.
 */
package com.belvovio.signature.internal.layout5;

import java.io.EOFException;
import com.belvovio.signature.internal.document.layout.internal.ArrayUtil2;
import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.RevisionDate;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;

final class StyleSheetReader {
    private StylePropertyParser tableStyleParser;
    private TableReader3 tableReader;
    private DocFormattingReader paragraphReader;
    /**
     * context and scratch are single instances passed into every parser call, so one reader reuses
     * them across all styles.
     */
    private com.belvovio.signature.internal.layout5.ParagraphFlags context = new ParagraphFlags();
    private com.belvovio.signature.internal.layout5.ParseToken scratch = new ParseToken();

    /**
     * Null until readStylesheet assigns it; every private read method depends on it.
     */
    private BaseReader stream;
    private com.belvovio.signature.internal.layout5.RenderContext2 document;
    private com.belvovio.signature.internal.document.layout.model.StyleCollection styles;
    private com.belvovio.signature.internal.layout5.ListNumbering2 styleIndex;
    private static boolean initialized = false;

    /**
     * All three property parsers share the same document, while the numbering processor is built
     * from the style collection's own document.
     */
    StyleSheetReader(com.belvovio.signature.internal.layout5.RenderContext2 document, com.belvovio.signature.internal.document.layout.model.StyleCollection styles) throws Exception {
        this.document = document;
        this.styles = styles;
        tableStyleParser = new StylePropertyParser(document);
        paragraphReader = new DocFormattingReader(document);
        tableReader = new TableReader3(document);
        styleIndex = new com.belvovio.signature.internal.layout5.ListNumbering2(styles.getDocument());
    }

    final void readStylesheet(BaseReader stream, DocumentData table) throws Exception {
        StyleSheetReader m = this;
        // A zero-length stylesheet leaves the styles untouched apart from the warning.
        if (table.fileInfo.styleSheet.length == 0) {
            m.warn("Document contains empty stylesheet.");
            return;
        }

        m.stream = stream;
        stream.getBaseStream().setPosition(table.fileInfo.styleSheet.offset);

        // The size counts the bytes after this field: a header at offset 100 with size 18 gives
        // startingPosition 102 and streamEnd 120.
        int bytesCount = (stream.readUInt16() & 0xFFFF);

        long startingPosition = stream.getBaseStream().getPosition();
        int namedCount = (stream.readUInt16() & 0xFFFF);
        // Used later as the size of each style record's fixed part.
        int itemVersion = (stream.readUInt16() & 0xFFFF);
        stream.readUInt16();
        int latentCount = (stream.readUInt16() & 0xFFFF);
        int fixedCount = (stream.readUInt16() & 0xFFFF);

        // Any count other than 15 discards the whole stylesheet, leaving only the minimum styles
        // with the run attributes of style 0 cleared.
        if (fixedCount != 15) {
            m.warn("Invalid fixed styles count, ignore whole stylesheet.");
            m.styles.ensureMinimum();
            m.styles.getStyleByIdentifier(0, false).getRunAttributes().clear();
            return;
        }

        stream.readUInt16();

        com.belvovio.signature.internal.document.layout.model.AttrSet defaultstyle = m.styles.getAttributes();
        // Font indices are signed 16-bit values resolved through the document's font collection.
        defaultstyle.setNameAscii(m.document.fontCollection.getFontName(stream.readInt16()));
        defaultstyle.setNameFarEast(m.document.fontCollection.getFontName(stream.readInt16()));
        defaultstyle.setNameOther(m.document.fontCollection.getFontName(stream.readInt16()));
        // The default bidirectional name is set first and replaced only if the header still has
        // bytes before streamEnd, so shorter headers keep it.
        defaultstyle.setNameBi(com.belvovio.signature.internal.document.layout.model.AttrSet.getDefaultNameBi());
        long streamEnd = startingPosition + bytesCount;
        if (stream.getBaseStream().getPosition() < streamEnd) {
            defaultstyle.setNameBi(m.document.fontCollection.getFontName(stream.readInt16()));
        }

        if (stream.getBaseStream().getPosition() < streamEnd) {
            // For counts of 156 or less the defaults are cleared before reading, and the entries
            // are applied to styles after readStyles.
            if (latentCount <= 156) {
                m.styles.getLatentStyles().clearDefaults();
            }

            m.readLatentStyles(latentCount);
        } else {
            m.styles.getLatentStyles().setDefaults();
        }

        if (stream.getBaseStream().getPosition() < streamEnd) {
            m.readStyleTables();
        }

        // Seeking to streamEnd makes style records start at the header's declared end, however
        // much the optional sections consumed.
        stream.getBaseStream().setPosition(streamEnd);

        m.readStyles(table, namedCount, itemVersion);

        // Must follow readStyles because it walks the styles that call has just added.
        if (latentCount <= 156) {
            m.applyLatentStyles();
        }
    }

    /**
     * Visits every style in the collection and copies the matching latent settings onto each one
     * whose identifier is not 65.
     */
    private void applyLatentStyles() {
        StyleSheetReader m = this;
        com.belvovio.signature.internal.layout5.LatentStyles latentStyles = m.styles.getLatentStyles();

        for (Style style : m.styles) {
            if (style.getStyleIdentifier() == 65 || (m.applyLatentStyle(style, latentStyles)))
                continue;
        }
    }

    /**
     * Returns false when no latent entry matches the style identifier. Otherwise bold maps to
     * restricted formatting and the outline level to UI priority. A set strike flag unlocks the
     * style and clears the underline and strike flags on the latent entry itself.
     */
    private boolean applyLatentStyle(Style style, com.belvovio.signature.internal.layout5.LatentStyles styles) {
        com.belvovio.signature.internal.layout5.TextStyleFlags ls = styles.getLatentStyle(style.getStyleIdentifier());
        if (ls == null) {
            return false;
        }

        style.setRestrictedFormatting(ls.isBold());
        style.isQuickStyle(ls.isQuickFormat());
        style.setUiPriority(ls.getOutlineLevel());

        if (ls.isStrike()) {
            style.setLocked(false);
            style.setRestrictedEditing(false);

            ls.clearUnderline(false);
            ls.clearStrike(false);
        }
        return true;
    }

    private void readLatentStyles(int count) throws Exception {
        StyleSheetReader m = this;
        // One 16-bit word precedes the entries and is skipped.
        m.stream.readUInt16();

        com.belvovio.signature.internal.layout5.LatentStyles latentStyles = m.styles.getLatentStyles();
        for (int n = 0; n < count; n++) {
            // Flag bits: bit 0 automatic update, then bits 3, 1 and 2, with bits 4 to 15 as a
            // 12-bit value. For example 0x63 sets bits 0 and 1 and gives the value 6.
            int flags = m.stream.readInt32();
            boolean automaticallyUpdate = (flags & 1) != 0;
            com.belvovio.signature.internal.layout5.TextStyleFlags ls = new com.belvovio.signature.internal.layout5.TextStyleFlags(
                    n,
                    automaticallyUpdate,
                    (flags & 8) != 0,
                    (flags & 2) != 0,
                    flags >> 4 & 0xFFF,
                    (flags & 4) != 0);

            // Entries that contains already reports are skipped, so the first occurrence wins.
            if (!latentStyles.contains(ls)) {
                latentStyles.add(ls);
            }
        }
    }

    /**
     * Reads two length-prefixed blocks: run attributes merged into the collection defaults, then a
     * paragraph format parsed into a local object. A bad length or short read raises EOFException,
     * which clears the default attributes instead of failing.
     */
    private void readStyleTables() throws Exception {
        StyleSheetReader m = this;
        try {
            int bytesCount = m.readBlockLength();
            byte[] data = m.stream.readBytes(bytesCount);

            m.paragraphReader.readRunAttributes(data, m.styles.getAttributes(), m.scratch);

            // Attributes 190 and 350 are dropped from the defaults right after parsing.
            m.styles.getAttributes().remove(190);
            m.styles.getAttributes().remove(350);

            bytesCount = m.readBlockLength();
            data = m.stream.readBytes(bytesCount);
            ParagraphFormat format = new ParagraphFormat();
            m.tableStyleParser.readParagraphFormat(data, format, m.context);
        }
        catch (EOFException ex) {
            m.styles.getAttributes().clear();
        }
    }

    /**
     * Rejects a negative length or one larger than the bytes left: length 50 at position 980 of a
     * 1000-byte stream leaves 20 available and throws EOFException.
     */
    private int readBlockLength() throws Exception {
        int count = stream.readInt32();
        long available = stream.getBaseStream().getLength() - stream.getBaseStream().getPosition();
        if (count < 0 || count > available) {
            throw new EOFException();
        }
        return count;
    }

    private void readStyles(DocumentData table, int stylesCount, int itemVersion) throws Exception {

        boolean legacyVersion = !com.belvovio.signature.internal.layout5.DocumentData.isModernFormat(table.formatVersion);
        // Records are read until the count is reached or the stream passes the stylesheet's end,
        // whichever comes first.
        int stylesLimit = table.fileInfo.styleSheet.offset + table.fileInfo.styleSheet.length;

        for (int n = 0; n < stylesCount; n++) {
            long stylePosition = stream.getBaseStream().getPosition();
            if (stylePosition >= stylesLimit) {
                break;
            }

            // The first corrupt record stops the loop, and later slots are never read.
            if (!readStyle(n, itemVersion, legacyVersion)) {
                warn(StringUtil.format("Style definition for Istd 0x{0:x2} is corrupt, rest of stylesheet is ignored.", n));
                return;
            }
        }

    }

    private boolean readStyle(int styleIndex, int itemVersion, boolean legacyVersion) throws Exception {
        StyleSheetReader m = this;
        // cbStd is the record size in bytes after this field; zero marks an empty slot, and only
        // slot 0 gets a synthesized Normal style.
        int cbStd = m.stream.readUInt16() & 0xFFFF;
        if (cbStd == 0) {
            if (styleIndex == 0) {
                com.belvovio.signature.internal.document.layout.model.Style normal = com.belvovio.signature.internal.document.layout.model.Style.createWithIdentifiers(1, 0, 0, "Normal");

                m.styles.addStyleWithAliases(normal, null);
            }

            return true;
        }

        // Every alignment and size check in the record is measured from this position.
        int styleStart = (int) m.stream.getBaseStream().getPosition();
        com.belvovio.signature.internal.document.layout.model.Style style = m.createStyle(styleIndex);
        if (style == null) {
            return false;
        }

        // Defaults for style 0 are set before its properties are read, so values stored in the
        // record override them.
        if (style.getStyleIdentifier() == 0 && com.belvovio.signature.internal.layout5.DocumentData.isModernFormat(m.document.renderFlags)) {
            style.getParagraphAttributes().setAttr(1090, false);
            style.getParagraphAttributes().setAttr(1240, false);
            style.getParagraphAttributes().setAttr(1250, false);
            style.getParagraphAttributes().setAttr(1270, false);
            style.getParagraphAttributes().setAttr(1510, 2);
        }

        boolean linked = false;

        // Versions above 10 carry extended fields: istdLink 0x1005 gives linked index 5 with the
        // linked flag (bit 12) set. Bits 4 to 15 of the status word give the UI priority.
        if (itemVersion > 10) {
            int istdLink = (m.stream.readUInt16() & 0xFFFF);

            style.setLinkedStyleIndex(istdLink & 0xFFF);
            if (style.getLinkedStyleIndex() == 0) {
                // Zero is replaced with 12287, the same value forced onto the Normal style's base
                // index below.
                style.setLinkedStyleIndex(12287);
            }

            linked = (istdLink & 0x1000) != 0;

            style.setSortIndex(m.stream.readInt32());
            int status = m.stream.readUInt16() & 0xFFFF;

            style.setUiPriority(status >> 4 & 0xFFF);
        }

        // Seeks past the whole fixed part, taking itemVersion as its size whatever was read, then
        // pads to an even offset.
        m.stream.getBaseStream().setPosition(styleStart + itemVersion);
        com.belvovio.signature.internal.layout5.StyleSheetReader.alignStream(m.stream.getBaseStream(), styleStart);

        // The names are comma-separated: the first becomes the style name and the rest become
        // aliases.
        String nameList = com.belvovio.signature.internal.document.layout.model.MergeUtil.readNames(m.stream, legacyVersion, true);
        int readBytes = (int) m.stream.getBaseStream().getPosition() - styleStart;

        // Names that overrun the record move the stream to the record end and return false so
        // readStyles stops.
        if (readBytes > cbStd) {
            m.stream.getBaseStream().setPosition(styleStart + cbStd);
            alignStream(m.stream.getBaseStream(), styleStart);
            return false;
        }

        String[] names = StringUtil.split(nameList, ',');
        style.renameSilently(names[0]);

        // Bytes left after the names hold the property blocks. Attribute 10010 is removed from
        // both sets after parsing.
        if (readBytes < cbStd) {
            m.readStyleDefinition(style, styleStart, cbStd - readBytes);

            style.getRunAttributes().remove(10010);
            style.getParagraphAttributes().remove(10010);

            alignStream(m.stream.getBaseStream(), styleStart);

            // Leftover bytes are read as revision data only when the linked flag is set; otherwise
            // the seek below skips them.
            int bytesLeft = styleStart + cbStd - (int) m.stream.getBaseStream().getPosition();
            if (bytesLeft > 0) {
                if (linked) {
                    m.readLinkedStyle(style, styleStart);
                } else {
                    m.warn(StringUtil.format("Invalid extra data in style '{0}', ignored.", style.getName()));
                }
            }
        }

        // Always ends at the declared record end, realigned, so the next record starts in the
        // right place however much was parsed.
        m.stream.getBaseStream().setPosition(styleStart + cbStd);
        com.belvovio.signature.internal.layout5.StyleSheetReader.alignStream(m.stream.getBaseStream(), styleStart);

        // "Heading 1,h1,H1" gives the name "Heading 1" and the aliases ["h1","H1"]; a single name
        // gives an empty alias array.
        String[] data = new String[names.length - 1];
        ArrayUtil2.copy(names, 1, data, 0, data.length);
        if (style.getStyleIdentifier() == 0 && style.getBaseStyleIndex() != 12287) {
            m.warn("Normal style is based on other style which is not allowed, corrected.");
            style.setBaseStyleIndex(12287);
        }

        // The style is added to the collection before the numbering processor sees it.
        m.styles.addStyleWithAliases(style, data);
        m.styleIndex.processStyle(style);
        return true;
    }

    /**
     * A non-positive size means no revision data. Otherwise a skipped word, an encoded date and an
     * author id resolved to a name follow. Current attributes are cloned before clearing and
     * rereading, and the clone becomes the revision. Paragraph attributes get this only for type
     * 1, run attributes always.
     */
    private void readLinkedStyle(com.belvovio.signature.internal.document.layout.model.Style style, int styleStart) throws Exception {
        StyleSheetReader m = this;
        int cbUpe = m.stream.readInt16();
        if (cbUpe <= 0) {
            return;
        }

        m.stream.readUInt16();
        RevisionDate date = com.belvovio.signature.internal.document.layout.model.MergeUtil.decodeDate(m.stream.readInt32());
        short revAuthorId = m.stream.readInt16();

        String revisionAuthor = m.document.pageInfo.getAuthorName(revAuthorId);
        if (style.getType() == 1) {
            com.belvovio.signature.internal.layout5.StyleSheetReader.alignStream(m.stream.getBaseStream(), styleStart);
            ParagraphFormat paragraph = (ParagraphFormat) style.getParagraphAttributes().cloneFormat();

            style.getParagraphAttributes().clear();
            m.readParagraphProperties(style.getParagraphAttributes());

            style.getParagraphAttributes().setParagraphRevision(new FormatRevision(paragraph, revisionAuthor, date));
        }

        com.belvovio.signature.internal.layout5.StyleSheetReader.alignStream(m.stream.getBaseStream(), styleStart);

        com.belvovio.signature.internal.document.layout.model.AttrSet run = (com.belvovio.signature.internal.document.layout.model.AttrSet) style.getRunAttributes().cloneAttributes();

        style.getRunAttributes().clear();
        m.readTextProperties(style.getRunAttributes());

        style.getRunAttributes().setRunRevision(new FormatRevision(run, revisionAuthor, date));
    }

    private Style createStyle(int styleIndex) throws Exception {
        StyleSheetReader m = this;
        com.belvovio.signature.internal.document.layout.model.Style style = null;

        // First word: bits 0 to 11 give the identifier, and bits 13 and 14 two flags.
        int sti = m.stream.readUInt16() & 0xFFFF;
        int styleId = sti & 0xFFF;
        boolean hasFlagA = (sti & 0x2000) != 0;
        boolean hasFlagB = (sti & 0x4000) != 0;

        sti = m.stream.readUInt16() & 0xFFFF;
        // Second word: bits 0 to 3 give the type, which must be 1 to 4 or the style is rejected
        // with null; bits 4 to 15 give the raw base index.
        int code = sti & 0xF;

        if (code > 0 && code <= 4) {
            style = com.belvovio.signature.internal.document.layout.model.Style.createWithIdentifiers(code, styleIndex, styleId, null);
        } else {
            m.warn(StringUtil.format("Invalid style type value 0x{0:x2}, style is ignored.", code));
            return style;
        }

        style.setBaseStyleIndex(com.belvovio.signature.internal.layout5.CharacterClassifier.toStyleIndex(sti >> 4 & 0xFFF));

        style.hasStyleFlagA = hasFlagA;
        style.hasStyleFlagB = hasFlagB;

        // Third word bits 4 to 15 give the next-style index; a fourth word is skipped.
        sti = m.stream.readUInt16() & 0xFFFF;
        style.setNextStyleIndex(com.belvovio.signature.internal.layout5.CharacterClassifier.toStyleIndex(sti >> 4 & 0xFFF));
        m.stream.readUInt16();

        // Only non-modern render flags add this extra flag word.
        if (!com.belvovio.signature.internal.layout5.DocumentData.isModernFormat(m.document.renderFlags)) {
            int bits = m.stream.readUInt16() & 0xFFFF;
            style.setAutomaticallyUpdate((bits & 0x1) != 0);
            style.setHidden((bits & 0x2) != 0);
            // Either bit 2 or bit 3 sets the language flags.
            style.setLanguageFlags((bits & 0xC) != 0);
            style.setPersonalCompose((bits & 0x10) != 0);
            style.setPersonalReply((bits & 0x20) != 0);
            style.setPersonal((bits & 0x40) != 0);
            style.setLocked((bits & 0x100) != 0);
            style.setRestrictedFormatting((bits & 0x200) != 0);
            style.hasStyleFlagC = (bits & 0x400) != 0;
            style.setRestrictedEditing((bits & 0x800) != 0);
            style.isQuickStyle((bits & 0x1000) != 0);
        }

        return style;
    }

    /**
     * The type picks the blocks: 2 reads run properties if at least 2 bytes remain; 1 reads
     * paragraph then run properties if at least 6 remain; 3 reads borders, table properties and
     * formatting while bytes remain; 4 reads paragraph properties. Type 1 counts as processed only
     * when readRunAttributes returns true, and type 3 only when all three blocks are read.
     * Otherwise both attribute sets are cleared with a warning.
     */
    private void readStyleDefinition(com.belvovio.signature.internal.document.layout.model.Style style, int styleStart, int bytesLeft) throws Exception {
        StyleSheetReader m = this;
        String fmt = "\nReading '{1}', {0}.";

        StringUtil.format(fmt, style.getType(), style.getName());

        // Progress is measured from here and compared with bytesLeft to decide whether another
        // block follows.
        int sectionStart = (int) m.stream.getBaseStream().getPosition();
        boolean isProcessed = false;

        switch (style.getType()) {
            case 2:
                if (bytesLeft >= 2) {
                    com.belvovio.signature.internal.layout5.StyleSheetReader.alignStream(m.stream.getBaseStream(), styleStart);
                    m.readTextProperties(style.getRunAttributes());
                    isProcessed = true;
                }
                break;
            case 1:
                if (bytesLeft >= 6) {
                    com.belvovio.signature.internal.layout5.StyleSheetReader.alignStream(m.stream.getBaseStream(), styleStart);
                    m.readParagraphProperties(style.getParagraphAttributes());

                    if ((int) m.stream.getBaseStream().getPosition() - sectionStart < bytesLeft) {
                        com.belvovio.signature.internal.layout5.StyleSheetReader.alignStream(m.stream.getBaseStream(), styleStart);
                        isProcessed |= m.readTextProperties(style.getRunAttributes());
                    }
                }
                break;
            case 3:
                TableStyle tableStyle = (TableStyle) style;

                com.belvovio.signature.internal.layout5.StyleSheetReader.alignStream(m.stream.getBaseStream(), styleStart);
                m.readTableBorders(tableStyle);

                if ((int) m.stream.getBaseStream().getPosition() - sectionStart < bytesLeft) {
                    com.belvovio.signature.internal.layout5.StyleSheetReader.alignStream(m.stream.getBaseStream(), styleStart);
                    m.readTableProperties(tableStyle);

                    if ((int) m.stream.getBaseStream().getPosition() - sectionStart < bytesLeft) {
                        com.belvovio.signature.internal.layout5.StyleSheetReader.alignStream(m.stream.getBaseStream(), styleStart);
                        m.readTableFormatting(tableStyle);
                        isProcessed = true;
                    }
                }
                break;
            case 4:
                com.belvovio.signature.internal.layout5.StyleSheetReader.alignStream(m.stream.getBaseStream(), styleStart);
                m.readParagraphProperties(style.getParagraphAttributes());
                isProcessed = true;
                break;
            default:
                // createStyle only produces types 1 to 4, so readStyle never reaches this branch.
                throw new IllegalStateException("Unknown style type.");
        }

        if (!isProcessed) {
            style.getRunAttributes().clear();
            style.getParagraphAttributes().clear();

            m.warn(StringUtil.format("Style definition for Istd 0x{0:x2} is corrupt, ignored.", style.getIndex()));
        }
    }

    private void readTableBorders(TableStyle style) throws Exception {
        com.belvovio.signature.internal.layout5.StyleSheetReader m = this;
        // Each table reader takes one block from the stream and hands its bytes to the matching
        // parser.
        com.belvovio.signature.internal.layout5.BinaryPart2 data3 = com.belvovio.signature.internal.layout5.BinaryPart2.readFrom(m.stream);

        m.tableReader.readTableFormat(data3.getData(), style);
    }

    private void readTableFormatting(TableStyle style) throws Exception {
        StyleSheetReader m = this;
        com.belvovio.signature.internal.layout5.ByteArrayValue data2w6 = ByteArrayValue.readBlock(m.stream, false);

        m.paragraphReader.readTableRunFormat(data2w6.getData(), style);
    }

    private void readTableProperties(TableStyle style) throws Exception {
        StyleSheetReader m = this;
        com.belvovio.signature.internal.layout5.DocumentLookup data2 = com.belvovio.signature.internal.layout5.DocumentLookup.readProperties(m.stream, false, m.document.renderFlags);

        m.tableStyleParser.readTableParagraphFormat(data2.getData(), style);
    }

    private void readParagraphProperties(ParagraphFormat paragraph) throws Exception {
        StyleSheetReader m = this;
        com.belvovio.signature.internal.layout5.DocumentLookup data2 = com.belvovio.signature.internal.layout5.DocumentLookup.readProperties(m.stream, false, m.document.renderFlags);

        m.tableStyleParser.readParagraphFormatFrom(data2, paragraph, m.context);
    }

    private boolean readTextProperties(com.belvovio.signature.internal.document.layout.model.AttrSet attributes) throws Exception {
        StyleSheetReader m = this;
        com.belvovio.signature.internal.layout5.ByteArrayValue decompressedData = com.belvovio.signature.internal.layout5.ByteArrayValue.readBlock(m.stream, false);

        // The parser's result is returned as the success flag readStyleDefinition relies on.
        return m.paragraphReader.readRunAttributes(decompressedData.getData(), attributes, m.scratch);
    }

    /**
     * Pads to an even count from startOffset: start 100 at position 107 moves to 108, extending
     * the stream length first if 108 is past its end.
     */
    private static void alignStream(XmlInput stream, int startOffset) throws Exception {
        int bytesRead = (int) stream.getPosition() - startOffset;

        if (MathUtils.isOdd(bytesRead)) {
            int newPosition = (int) stream.getPosition() + 1;

            if (stream.getLength() < newPosition) {
                stream.setLength(newPosition);
            }

            stream.setPosition(newPosition);
        }
    }

    private void warn(String message) {
        StyleSheetReader m = this;
        // Without a callback the message is dropped.
        if (m.document.warningCallback != null) {
            m.document.warningCallback.warning(new WarningInfo(
                    16777216,
                    10,
                    message));
        }
    }
}
