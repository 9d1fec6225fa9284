/*
 * Loads plain text into a Document. The constructor settles the text load options, the file format
 * (detected when not given), the encoding and the right-to-left flag. unlock then parses every
 * line and writes each one through a DocumentBuilder as a plain or list paragraph, then tidies
 * paragraphs and sets the default page size. previousLine lets numbering be removed when a list
 * ends, indentUnit caches a measured width, and listMap records the List chosen for each list
 * line.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.LineReader;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;
import com.belvovio.signature.internal.codec.core.layout5.internal.TextMeasurer;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;
import java.util.HashMap;

final class TextDocumentConverter implements TextConverter {
    private Document document;
    private XmlInput context;
    private DocumentBuilder builder;
    private TextEncoding encoding;
    private TxtLoadOptions txtOptions;
    private boolean rightToLeft;
    private TextLine previousLine;
    private HashMap<TextLine, List> listMap;
    private double indentUnit;

    TextDocumentConverter(XmlInput input, LoadOptions loadOptions, FileFormatInfo fileFormatInfo, Document doc) throws Exception {
        context = input;
        document = doc;
        // Options of another type are wrapped, so txtOptions is never null after this point.
        txtOptions = ObjectUtil.castTo(loadOptions, TxtLoadOptions.class);
        if (txtOptions == null) 
        {
            txtOptions = new TxtLoadOptions(loadOptions);
        }
        FileFormatInfo resolvedFormat = fileFormatInfo != null ? fileFormatInfo : new FileFormatDetector().detectFormat(context, null);
        encoding = resolveFontSettings(txtOptions, resolvedFormat);
        rightToLeft = resolvedFormat.isRightToLeft();
        // A negative value marks the indent unit as not yet measured.
        indentUnit = -1;
    }

    @Override
    public boolean isEncrypted() {
        return false;
    }

    @Override
    public XmlInput readContent() {
        return null;
    }

    @Override
    public void unlock() throws Exception {
        // Checked before the builder adds content, so the trailing empty paragraph is removed only
        // when the document started with no section.
        boolean documentEmpty = document.getFirstSection() == null;
        builder = new DocumentBuilder(document);
        // Direction 1 forces bidi paragraphs, and 2 follows the detected format; any other value
        // leaves paragraphs left-to-right.
        if (txtOptions.getDocumentDirection() == 1 ||
                (txtOptions.getDocumentDirection() == 2 && rightToLeft)) {
            builder.getParagraphFormat().setBidi(true);
        }

        // Setting the font before any line is written makes every indent measurement use the same
        // monospaced font.
        applyDefaultFont(builder);

        LineReader lineReader = new LineReader(context, encoding);
        TextLineParser parser = new TextLineParser(lineReader, txtOptions);

        listMap = new HashMap<TextLine, List>();
        // Reset for each call so that list lookups and the cached indent width from an earlier run
        // are not reused.
        indentUnit = -1;

        TextLine[] lines = parser.parseAll(new TextSource(document, txtOptions));
        for (TextLine line : lines) {
            processLine(line);
        }

        // Needed after the loop because processLine only clears numbering when a plain line
        // follows a list line.
        clearListNumbering();

        if (documentEmpty && !document.getFirstSection().getBody().getLastParagraph().hasChildNodes()) {
            document.getFirstSection().getBody().getLastParagraph().remove();
        }

        builder.getDocument().accept(new ParagraphCleanupVisitor());
        applyDefaultPageSize();
    }

    /**
     * The unit is measured once and cached, then scaled by level, so level 0 always gives zero and
     * level 2 gives twice the unit.
     */
    private double indentWidth(int level) throws Exception {
        if (indentUnit < 0) {
            indentUnit = measureText("");
        }
        return indentUnit * level;
    }

    /**
     * The encoding comes from the load options first, then from the detected format, then from the
     * platform default.
     */
    static TextEncoding resolveFontSettings(LoadOptions loadOptions, FileFormatInfo fileFormatInfo) {
        if (loadOptions != null && loadOptions.getEncoding() != null) {
            return loadOptions.getEncoding();
        }
        if (fileFormatInfo != null && fileFormatInfo.getEncoding() != null) {
            return fileFormatInfo.getEncoding();
        }
        return TextEncoding.getDefault();
    }

    private void applyDefaultPageSize() {
        PropertyCollection props = document.getFirstSection().getProperties();
        long pageSize = getDefaultPageSize(PropertyCollection.getCurrentLocaleId());
        // The packed value is stored as its low and high 32-bit halves.
        props.setValue(2260, (int) pageSize);
        props.setValue(2270, (int) (pageSize >>> 32));
    }

    private static long getDefaultPageSize(int localeId) {
        // Page size in twips: A4 for these locales, Letter otherwise.
        switch (localeId) {
            // Locale 1033 returns the same packed size as the default case.
            case 1031:
            case 1041:
            case 1049:
            case 5129:
                return ListUtil.pack(11906, 16838);

            case 1033:
                return ListUtil.pack(12240, 15840);

            default:
                return ListUtil.pack(12240, 15840);
        }
    }

    private void processLine(TextLine line) throws Exception {
        // previousLine is updated only after writing, so clearListNumbering still sees the line
        // before this one.
        if (line.getStyle() != null) {
            writeListLine(line);
        } else {
            clearListNumbering();
            writePlainLine(line);
        }
        previousLine = line;
    }

    private void writePlainLine(TextLine line) throws Exception {
        String text = line.getText();
        builder.getParagraphFormat().setLeftIndent(indentWidth(0));
        // Nesting is shown through the first-line indent only, while the left indent stays zero.
        builder.getParagraphFormat().setFirstLineIndent(indentWidth(line.getLevel()));
        builder.writeln(text);
        // Right-to-left lines are each followed by a section break of type 2.
        if (line.isRtl()) {
            builder.insertSectionBreak(2);
        }
    }

    private void clearListNumbering() {
        if (previousLine != null && previousLine.getStyle() != null) {
            builder.getListFormat().removeNumbers();
        }
    }

    private double measureText(String text) throws Exception {
        DocumentBuilder b = this.builder;
        // Before unlock creates the builder, a temporary one with the default font is used for
        // measuring.
        if (b == null) {
            b = new DocumentBuilder();
            applyDefaultFont(b);
        }
        Font f = b.getFont();
        TextMeasurer engine = b.getDocument().getLayoutEngine().getTextMeasurer(
                f.getName(), (float) f.getSize(), f.getStyleFlags());
        return engine.measure(text);
    }

    private void writeListLine(TextLine line) throws Exception {
        applyListFormat(line);
        setListLevel(line.getStyle());

        // This gives a hanging indent. With an indent of 20 and a marker width of 15, the left
        // indent is 35 and the first line starts 15 back at 20, so wrapped lines align after the
        // marker.
        double indent = indentWidth(line.getStyle().getIndentLevel());
        double markerWidth = measureText(line.getStyle().getText() + "  ");
        builder.getParagraphFormat().setLeftIndent(indent + markerWidth);
        builder.getParagraphFormat().setFirstLineIndent(-markerWidth);
        builder.writeln(line.getText());
        if (line.isRtl()) {
            builder.insertSectionBreak(2);
        }
    }

    private void applyListFormat(TextLine line) {
        line.getStyle();
        List listTemplate;
        // The list key is checked first, then the reference key. Without either, a document list
        // is chosen by type: 1 for ordered, 0 otherwise.
        if (line.getStyle().getListKey() != null) {
            listTemplate = ObjectUtil.lookup(listMap, line.getStyle().getListKey());
        } else if (line.getStyle().getListRefKey() != null) {
            listTemplate = ObjectUtil.lookup(listMap, line.getStyle().getListRefKey());
        } else {
            boolean ordered = line.getStyle().getNumberDef().isOrdered();
            listTemplate = builder.getDocument().getLists().getListByType(ordered ? 1 : 0);
        }
        ObjectUtil.put(listMap, line, listTemplate);
        builder.getListFormat().setList(listTemplate);
    }

    private void setListLevel(ListInfo info) {
        // The level number must be set first, because getListLevel returns the level selected here
        // for the changes that follow.
        builder.getListFormat().setListLevelNumber(info.getListLevelNumber());
        builder.getListFormat().getListLevel().setNumberStyle(info.getNumberDef().getNumberStyle());
        setCourierFont(builder.getListFormat().getListLevel().getFont());
        builder.getListFormat().getListLevel().setNumberFormat(
                info.getNumberDef().formatFor(info.getListLevelNumber()));
    }

    private static void applyDefaultFont(DocumentBuilder b) {
        if (b != null) {
            setCourierFont(b.getFont());
        }
    }

    /**
     * Sets both the regular and the bidi size, so right-to-left text gets the same 10.5 point
     * size.
     */
    private static void setCourierFont(Font f) {
        f.setName("Courier New");
        f.setSize(10.5);
        f.setSizeBi(10.5);
    }
}
