/*
 * Records a rendered document as an XML tree and as running counts, for checking a render against
 * stored expectations. Each begin callback opens a child of the element on top of a node stack and
 * writes its parameters as attributes; the matching end callback pops it. One-shot events such as
 * runs, list levels and images open and pop at once. Section, table, row, cell and image callbacks
 * bump the DocumentStatistics counters, and runs add lines and words. endDocument appends the
 * counts as a Statistic element, saveFile writes the tree to fileName, and verifyStatistics checks
 * the counts against an expected file of the same name.
 */
package com.belvovio.signature.internal.pdf.internal.statistics;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlElement;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlReader;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlWriter;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.UnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.font4.SystemFontMapper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.layout2.PropertyMap;
import com.belvovio.signature.internal.c.a.pd.internal.layout2.TextDirectionHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Boolean;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FormatException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.LongFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.foundation.rendering.CanvasResource;

import java.util.List;
import java.util.Map;
import java.util.Stack;

public class StatisticsRenderer extends BaseRenderListener {
    /**
     * Target path for saveFile; verifyStatistics also uses its file-name part to locate the
     * expected file.
     */
    private String fileName;
    /**
     * Prepended to each saved image name with no separator added, so any folder separator must
     * already be part of it.
     */
    private String imagePrefix;
    /**
     * The bottom entry is the XmlReader pushed by beginDocument, so the first opened element
     * becomes its child; openElement pushes every other entry.
     */
    private Stack<XmlNode> elementStack = new Stack<XmlNode>();
    /**
     * Null until beginDocument runs; every method that opens an element or adds an attribute reads
     * it.
     */
    private XmlReader xmlDocument;
    /**
     * Replaced in beginDocument, so the counts cover only callbacks since the last setLevel.
     */
    private DocumentStatistics statistics = new DocumentStatistics();
    /**
     * Only onSpacing and onNewLine change this, and beginDocument does not reset it.
     */
    private float currentHeight = 0;

    public String getFileName() {
        return this.fileName;
    }

    /**
     * Builds the expected path by plain concatenation, so expectedFolder needs a trailing
     * separator: folder "exp/" and file name "a.xml" give "exp/a.xml". A mismatch throws
     * FormatException2 naming the file and this run's counts. A match returns true, so false is
     * never returned.
     */
    public boolean verifyStatistics(String expectedFolder) {
        //compare expected results
        String expectedFile = StringHelper.concat(new String[]{expectedFolder,
                PathHelper.getFileName(this.fileName)});

        //load from file
        XmlReader doc = new XmlReader();
        doc.load(expectedFile);

        // Only the first match at each level is read, so the expected file needs the layout
        // produced by endDocument plus saveFile; any later document or Statistic elements are
        // ignored.
        XmlNode root = doc.getElementsByTagName("document", "").item(0).getElementsByTagName("Statistic").item(0);
        DocumentStatistics expected = StatisticsXml.fromElement(root);

        if (!expected.isSameAs(this.statistics)) {
            throw new FormatException2(StringHelper.concat(new String[]{"incorrect data in file: ", expectedFile, " details: "}) + this.statistics);
        }
        return true;
    }

    private XmlNode currentElement() {
        // Returns null on an empty stack, which lets openElement create an element with no parent;
        // addAttribute has no such check and needs a node on the stack.
        return this.elementStack.size() > 0 ? TypeConverter.asType(this.elementStack.peek(), XmlNode.class) : null;
    }

    private void pushElement(XmlNode node) {
        this.elementStack.push(node);
    }

    private void popElement() {
        this.elementStack.pop();
    }

    /**
     * The element is created in xmlDocument, appended to the current top if there is one, then
     * pushed so that following attributes and children go to it.
     */
    private void openElement(String name) {
        XmlElement node = this.xmlDocument.createElement(name);
        XmlNode parent = this.currentElement();
        if (parent != null) {
            parent.appendChild(node);
        }
        this.pushElement(node);
    }

    /**
     * Attaches to whatever node is on top, so it must follow openElement for the element it
     * describes and come before the matching pop.
     */
    private void addAttribute(String name, String value) {
        XmlAttribute2 attr = this.xmlDocument.createAttribute(name);
        attr.setValue(value);
        this.currentElement().getAttributes().append(attr);
    }

    public float getCurrentHeight() {
        return this.currentHeight;
    }

    /**
     * Lines are the pieces of text split at carriage returns, so "a\rb" adds 2 lines. Words are
     * the pieces from splitting at spaces and tabs with split option 1. Both counts are added to
     * the running totals.
     */
    private void countLinesAndWords(String text) {
        //calculate lines
        String[] lines = StringHelper.split(text, '\r');
        this.statistics.setLines(this.statistics.getLines() + lines.length);
        String[] words = StringHelper.split(text, new char[]{' ', '\t'}, (short) 1);
        this.statistics.setWords(this.statistics.getWords() + words.length);
    }

    /**
     * Flags the open run element with IsContainsRTL only when TextDirectionHelper reports at least
     * one right-to-left run. It then counts lines and words, so every run's text reaches the
     * statistics whether or not it is flagged.
     */
    private void markRightToLeft(String text) {
        List<TextDirectionHelper.DirectionRun> runInfos = TextDirectionHelper.analyze(text);

        boolean isContainsRTL = false;
        for (TextDirectionHelper.DirectionRun directionRun : runInfos) {
            if (directionRun.isRightToLeft()) {
                isContainsRTL = true;
            }
        }

        if (isContainsRTL) {
            this.addAttribute("IsContainsRTL", "true");
        }

        this.countLinesAndWords(text);
    }

    @Override
    public void beginDocument() {
        // Starts a fresh document: new counters, a new XmlReader pushed as the stack base, and a
        // root element named document on top of it.
        synchronized (this) {
            this.statistics = new DocumentStatistics();

            this.xmlDocument = new XmlReader();

            this.elementStack.push(this.xmlDocument);
            this.openElement("document");
        }
    }

    @Override
    public void endDocument() {
        synchronized (this) {

            // The counts are built as a separate XmlReader and its root is imported deeply,
            // because a node from another document must be imported before it can be appended
            // here. If every other element has been closed, the top is the document element, and
            // the pop then leaves the XmlReader as the base entry.
            XmlNode statRoot = this.xmlDocument.importNode(StatisticsXml.toXmlDocument(this.statistics).getDocumentElement(), true);

            (this.currentElement()).appendChild(statRoot);
            this.popElement();
        }
    }

    @Override
    public void beginSection(float width, float height) {
        synchronized (this) {
            this.openElement("section");
            this.addAttribute("width", FloatUtil.toString(width));
            this.addAttribute("height", FloatUtil.toString(height));

            // Each section counts as one page, so pages equals the number of beginSection calls of
            // either form.
            this.statistics.setPages(this.statistics.getPages() + 1);
        }
    }

    @Override
    public void beginSection(float width, float height, PropertyMap attributes) {
        synchronized (this) {
            this.openElement("section");
            this.addAttribute("width", FloatUtil.toString(width));
            this.addAttribute("height", FloatUtil.toString(height));
            this.addAttribute("attibutes", '[' + attributes.toString() + ']');

            this.statistics.setPages(this.statistics.getPages() + 1);
        }
    }

    @Override
    public void endSection() {
        synchronized (this) {
            // Pops without checking the element name, so end calls must mirror begin calls exactly
            // or attributes land on the wrong element.
            this.popElement();
        }
    }

    @Override
    public void beginParagraph(float left, float right, float before, float after) {
        synchronized (this) {
            this.openElement("paragraph");

            this.addAttribute("left", FloatUtil.toString(left));
            this.addAttribute("right", FloatUtil.toString(right));
            this.addAttribute("before", FloatUtil.toString(before));
            this.addAttribute("after", FloatUtil.toString(after));
        }
    }

    @Override
    public void beginParagraph(PropertyMap attributes) {
        // Defaults used when a key is absent: every spacing is 0 and align is 2.
        float lineSpacing = 0;
        float left = 0;
        float right = 0;
        float before = 0;
        float after = 0;
        float firstLineIndent = 0;
        int align = 2;

        synchronized (this) {
            // Keys 2, 4, 5, 14 and 13 are read as Floats and stored unchanged; a value of another
            // type fails in the cast.
            if (attributes.contains(2)) {
                left = (Float) attributes.get(2);
            }
            if (attributes.contains(3)) {
                // Only the key 3 value is passed through UnitConverter.pointsToInches; the others
                // are written as read.
                right = ((float) UnitConverter.pointsToInches(((Float) attributes.get(3)).floatValue()));
            }

            if (attributes.contains(4)) {
                before = (Float) attributes.get(4);
            }
            if (attributes.contains(5)) {
                after = (Float) attributes.get(5);
            }
            if (attributes.contains(11)) {
                // Key 11 holds an Integer that replaces the default align 2.
                align = (Integer) attributes.get(11);
            }
            if (attributes.contains(14)) {
                firstLineIndent = (Float) attributes.get(14);
            }
            if (attributes.contains(13)) {
                lineSpacing = (Float) attributes.get(13);
            }
            // Opened only after all lookups, so a failing cast leaves the stack unchanged.
            this.openElement("paragraph");

            this.addAttribute("lineSpacing", FloatUtil.toString(lineSpacing));
            this.addAttribute("left", FloatUtil.toString(left));
            this.addAttribute("right", FloatUtil.toString(right));
            this.addAttribute("before", FloatUtil.toString(before));
            this.addAttribute("after", FloatUtil.toString(after));
            this.addAttribute("firstLineIndent", FloatUtil.toString(firstLineIndent));
            this.addAttribute("align", String.valueOf(align));
        }
    }

    @Override
    public void endParagraph() {
        synchronized (this) {
            this.popElement();
        }
    }

    @Override
    public void beginTextBox(Rectangle2 rc) {
        synchronized (this) {
            this.openElement("textbox");
            this.addAttribute("left", FloatUtil.toString(rc.getLeft()));
            this.addAttribute("right", FloatUtil.toString(rc.getRight()));
            this.addAttribute("bottom", FloatUtil.toString(rc.getBottom()));
            this.addAttribute("top", FloatUtil.toString(rc.getBottom()));
        }
    }

    @Override
    public void endTextBox() {
        synchronized (this) {
            this.popElement();
        }
    }

    @Override
    public void beginList(int listNumber, String listUniqueName) {
        synchronized (this) {
            this.openElement("list");
            this.addAttribute("type", String.valueOf(listNumber));
            this.addAttribute("id", listUniqueName);
        }
    }

    @Override
    public void endList() {
        synchronized (this) {
            this.popElement();
        }
    }

    @Override
    public void beginTable(PropertyMap attributes) {
        synchronized (this) {
            this.openElement("table");
            // Each table call adds one table; rows and cells are counted in their own callbacks,
            // so nested tables add to the same totals.
            this.addAttribute("attributes", attributes.toString());
            this.statistics.setTables(this.statistics.getTables() + 1);
        }
    }

    @Override
    public void endTable() {
        synchronized (this) {
            this.popElement();
        }
    }

    @Override
    public void beginRow(float height, PropertyMap attributes) {
        synchronized (this) {
            this.openElement("row");
            this.addAttribute("height", FloatUtil.toString(height));
            this.addAttribute("attributes", attributes.toString());

            this.statistics.setRows(this.statistics.getRows() + 1);
        }
    }

    @Override
    public void endRow() {
        synchronized (this) {
            this.popElement();
        }
    }

    @Override
    public void onSpacing(CanvasResource element) {
        // Not written to XML. Each spacing or new-line event adds 0.5, so two spacings and one new
        // line give 1.5 through getCurrentHeight.
        this.currentHeight += 0.5F;
    }

    @Override
    public void onNewLine() {
        this.currentHeight += 0.5F;
    }

    @Override
    public void beginCell(float width, PropertyMap attributes, boolean drawBorders) {
        synchronized (this) {
            this.openElement("cell");
            this.addAttribute("width", FloatUtil.toString(width));
            this.addAttribute("attributes", attributes.toString());
            this.addAttribute("drawBorders", Boolean.toText(drawBorders));

            this.statistics.setCells(this.statistics.getCells() + 1);
        }
    }

    @Override
    public void endCell() {
        synchronized (this) {
            this.popElement();
        }
    }

    @Override
    public void beginListLevel(int level, PropertyMap attributes) {
        synchronized (this) {
            this.openElement("listlevelformat");

            this.addAttribute("listLevel", IntParser.toString(level));
            this.addAttribute("attributes", attributes.toString());

            this.popElement();
        }
    }

    @Override
    public void beginRun(String text, PropertyMap attributes) {
        // Key 23 gives the font. When the lookup returns null, a Times New Roman font of size 1.0
        // and style 0 is created so the font attributes below can still be written.
        TextStyle ttfFont = (TextStyle) attributes.get(23);
        if (ttfFont == null) {
            ttfFont = SystemFontMapper.getInstance().createFont("Times New Roman", 1.0F, 0);
        }

        // Key 27 picks the element name: 0 gives subscriptrunDr, 1 gives superscriptrunDr, and 2,
        // the default, gives runDr.
        int verticalAlignment = 2;
        if (attributes.contains(27)) {
            verticalAlignment = (Integer) attributes.get(27);
        }

        switch (verticalAlignment) {
            case 0:
                this.openElement("subscriptrunDr");
                break;
            case 1:
                this.openElement("superscriptrunDr");
                break;
            case 2:
                this.openElement("runDr");
                break;
            default:
                break;
        }

        // A copy is taken so that copyTo from key 21 writes into a local instance and not into the
        // object getDefault returns.
        Color3 textColor = Color3.getDefault().copy();

        if (attributes.contains(21)) {
            ((Color3) attributes.get(21)).copyTo(textColor);
        }
        this.addAttribute("fontname", ttfFont.getFontName());
        this.addAttribute("fontsize", FloatUtil.toString(ttfFont.getSize()));
        this.addAttribute("isbold", Boolean.toText(ttfFont.isBold()));
        this.addAttribute("isItalic", Boolean.toText(ttfFont.isItalic()));
        this.addAttribute("color", textColor.toString());
        // Must run while the run element is still open, because it may add IsContainsRTL to it.
        this.markRightToLeft(text);
        this.popElement();
    }

    @Override
    public void drawImage(FloatPoint location, SizeF2 size, byte[] imageBytes, boolean isInline, boolean isAbsolute, boolean isAnchored, PropertyMap props) {
        //save image to file
        String imageName = StringHelper.concat(new String[]{LongFormatter.toString(DateHelper.now().getTicks()), ".jpg"});
        FileStream2 stream = new FileStream2(StringHelper.concat(new String[]{this.imagePrefix, imageName}), 2);
        BinaryWriter2 wr = new BinaryWriter2(stream);
        wr.write(imageBytes);
        wr.flush();
        wr.close();

        synchronized (this) {
            // Opened and popped inside the lock, so the image is a leaf element; each call adds
            // one image.
            this.openElement("image");
            this.addAttribute("position", location.toString());
            this.addAttribute("size", size.toString());
            this.addAttribute("ref", imageName);

            this.statistics.setImages(this.statistics.getImages() + 1);

            this.popElement();
        }
    }

    @Override
    public void beginPage(Canvas canvas, Map<ApsPath, Integer> absoluteObjects) {
    }

    /**
     * Writes the current tree to fileName with formatting flag 1. Call it after endDocument, or
     * the Statistic element is not yet in the tree. It also needs beginDocument to have run, since
     * it reads xmlDocument.
     */
    public void saveFile() {
        XmlWriter wr = new XmlWriter(this.fileName, EncodingHelper.getDefault());

        wr.setFormatting(1);

        this.xmlDocument.save(wr);

        wr.close();
    }

    /**
     * Sets only the paths; no XML document exists until setLevel triggers beginDocument.
     */
    public StatisticsRenderer(String fileName, String imagePrefix) {
        this.fileName = fileName;
        this.imagePrefix = imagePrefix;
    }

    /**
     * Converts DocumentStatistics to and from the Statistic XML layout that endDocument embeds and
     * verifyStatistics reads.
     */
    public static class StatisticsXml {
        /**
         * The tag list in names, the tags in toXml and the cases in fromElement share one order,
         * pages first and cells last. Tags must match exactly, including the lower-case o in
         * NumberofLines, or fromElement skips them.
         */
        private static final ElementTagIndex names = new ElementTagIndex(
                "NumberOfPages",
                "NumberOfWords",
                "NumberofLines",
                "NumberofImages",
                "NumberofTables",
                "NumberofRows",
                "NumberofCells"
        );

        /**
         * Fills the seven placeholders in field order; for example, 3 pages gives
         * <NumberOfPages>3</NumberOfPages> as the first child of Statistic.
         */
        static String toXml(DocumentStatistics stat) {

            return StringHelper.format(
                    "<Statistic><NumberOfPages>{0}</NumberOfPages><NumberOfWords>{1}</NumberOfWords><NumberofLines>{2}</NumberofLines><NumberofImages>{3}</NumberofImages><NumberofTables>{4}</NumberofTables><NumberofRows>{5}</NumberofRows><NumberofCells>{6}</NumberofCells></Statistic>",
                    new Object[]{
                            stat.getPages(),
                            stat.getWords(),
                            stat.getLines(),
                            stat.getImages(),
                            stat.getTables(),
                            stat.getRows(),
                            stat.getCells()
                    }
            );
        }

        public static XmlReader toXmlDocument(DocumentStatistics stat) {
            // A null argument throws ArgumentNullException2 before any XML is built.
            if (stat == null) {
                throw new ArgumentNullException2(
                        "stat",
                        "Argument cannot be null"
                );
            }

            XmlReader doc = new XmlReader();
            // A CssException raised while parsing is caught, and the document is returned without
            // rethrowing.
            try {
                doc.loadXml(StatisticsXml.toXml(stat));
            } catch (CssException ex) {

            }
            return doc;
        }

        /**
         * Starts from zero counters and sets a field only for a child whose inner text parses as
         * an int and whose name is in names. Other children are skipped, a missing tag leaves 0,
         * and a repeated tag keeps its last value. Example:
         * <NumberOfPages>2</NumberOfPages><NumberofRows>x</NumberofRows> gives pages 2 and rows 0.
         */
        public static DocumentStatistics fromElement(XmlNode element) {

            DocumentStatistics stat = new DocumentStatistics();
            for (XmlNode e : element.getChildNodes()) {
                // A one-element array that tryParse fills with the parsed value.
                int[] val = new int[]{0};
                if (IntParser.tryParse(e.getInnerText(), val)) {
                    switch (StatisticsXml.names.indexOf(e.getName())) {
                        case 0:
                            stat.setPages(val[0]);
                            break;
                        case 1:
                            stat.setWords(val[0]);
                            break;
                        case 2:
                            stat.setLines(val[0]);
                            break;
                        case 3:
                            stat.setImages(val[0]);
                            break;
                        case 4:
                            stat.setTables(val[0]);
                            break;
                        case 5:
                            stat.setRows(val[0]);
                            break;
                        case 6:
                            stat.setCells(val[0]);
                            break;
                        default:
                            break;
                    }
                }
            }
            return stat;
        }
    }

    @Override
    public void dispose() {

    }
}
