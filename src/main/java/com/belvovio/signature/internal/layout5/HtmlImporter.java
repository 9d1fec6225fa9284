package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArrayUtil2;
import com.belvovio.signature.internal.document.layout.internal.Arrays2;
import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.DashPatternMap;
import com.belvovio.signature.internal.document.layout.internal.ExtensionUtils;
import com.belvovio.signature.internal.document.layout.internal.FontMetrics2;
import com.belvovio.signature.internal.document.layout.internal.HrefBuilder;
import com.belvovio.signature.internal.document.layout.internal.ImageFormatUtil;
import com.belvovio.signature.internal.document.layout.internal.ImageInfo;
import com.belvovio.signature.internal.document.layout.internal.InvalidImageException;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.ReadOnlyCollection;
import com.belvovio.signature.internal.document.layout.internal.RevisionDate;
import com.belvovio.signature.internal.document.layout.internal.Stack2;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;
import com.belvovio.signature.internal.c.a.w.ref.RefInt;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

final class HtmlImporter implements RecordVisitor {

    private XmlFactory styleSheet = new XmlFactory();
    private Map<String, SvgElement> resourceCache;
    private ResourceLoader2 resourceLoader;
    private int sourceType;
    private Node lastRun;
    private DocumentBuilder builder;
    private String baseUri;
    private int tableDepth;
    private ListTracker listTracker;
    private boolean rightToLeft;
    private boolean needsSpacePadding;
    private double widthLimit;
    private StyleStack styleContext;
    private StyleApplier2 elementState;
    private BlockDisplayChecker layoutFilter;
    private ArrayList<FormatSet> sectionRanges;
    private ParagraphFormatter paragraphFormatter;
    private boolean inComment;
    private boolean inFootnote;

    // footnotes, endnotes, and comments
    private Footnote currentFootnote;
    private DashPatternMap<Comment> comments;
    private DashPatternMap<CommentRangeEnd> commentEnds;
    private ArrayList<Integer> openCommentIds;
    private DashPatternMap<Footnote> footnotes;
    private DashPatternMap<Footnote> endnotes;

    private boolean insertIntoExisting;
    private boolean isSubDocument;
    private ParaAttrSet paragraphFormat;
    private double leftIndent;
    private AttrSet font;
    private BidiRunWriter textBuffer;

    private static String[] blockTags = {"a", "br", "caption", "embed", "iframe", "img", "input", "math", "object",
            "option", "ruby", "select", "svg", "table", "td", "textarea", "th"};

    private boolean scriptWarned;
    private boolean pendingSectionBreak;
    private VmlShapeReader shapeHandler;
    private RubyBuilder frameBuilder;
    private FontRunSplitter textMeasurer;
    private FormatOptions options;
    private FormFieldConverter objectHandler;
    private ArrayList<TextValueEntry> selectOptions = new ArrayList<TextValueEntry>();
    private ParagraphWriter nodeCursor;
    private Stack2<Node> fieldStack;
    private ListParagraphConverter sectionState;
    private BookmarkManager bookmarks;

    private static final String CommentPrefix = "_cmnt";
    private static final String CommentRefPrefix = "_cmntref";
    private static final String BaseTargetName = "Base Target";

    private static final KeywordTable knownNames = new KeywordTable("us-ascii", "iso-8859-1",
            "iso-8859-9", "iso-2022-jp", "html", "head", "title", "meta", "base", "script",
            "noscript", "style", "link", "body", "input", "select", "option", "a", "br", "img",
            "svg", "math", "embed", "object", "iframe", "plaintext", "textarea", "frameset",
            "table", "thead", "tbody", "tfoot", "colgroup", "col", "th", "td", "caption", "ul",
            "ol", "ruby", "rp", "rt", "dl", "dt", "dd", "ins", "del", "mbp:pagebreak",
            "div", "hr", "always", "left", "right", "both", "header-primary", "header-first",
            "footer-primary", "footer-first");

    HtmlImporter(FormatOptions options, int sourceType, ResourceLoader2 resourceLoader) {
        this.sourceType = sourceType;
        this.resourceLoader = resourceLoader;
        tableDepth = 0;
        paragraphFormatter = new ParagraphFormatter(options.simpleFormatting);
        sectionState = new ListParagraphConverter(!options.simpleFormatting, options.awCompatible);
        comments = new DashPatternMap<Comment>();
        commentEnds = new DashPatternMap<CommentRangeEnd>();
        openCommentIds = new ArrayList<Integer>();
        footnotes = new DashPatternMap<Footnote>();
        endnotes = new DashPatternMap<Footnote>();
        resourceCache = new HashMap<String, SvgElement>();
        fieldStack = new Stack2<Node>();

        if (options.bQuirksMode) {
            styleSheet.add(new NamedSetting("vml", 1, 0));
            styleSheet.add(new NamedSetting("mso", 1, 0));
        }

        this.options = options;

        listTracker = new ListTracker();
        bookmarks = new BookmarkManager();
    }

    final void importFromStream(XmlInput stream, TextEncoding encoding, Document doc,
            boolean rightToLeft) throws Exception {
        importFromStream(stream, encoding, new DocumentBuilder(doc), false);
    }

    final void importFromStream(XmlInput stream, TextEncoding encoding, DocumentBuilder builder, boolean rightToLeft)
            throws Exception {
        if (!options.awCompatible) {
            builder.getDocument().getCompatibilityOptions().optimizeFor(options.wordVersion);
        }

        builder.getDocument().getFontSettingsOrDefault().reset();
        builder.pushRunAttrSnapshot();

        if (encoding == null) {
            Arrays2 tmp = new Arrays2(stream, null);
            FileFormatInfo info;
            try {
                info = HtmlEncodingDetector.detect(tmp);
            } finally {
                tmp.dispose();
            }
            encoding = info.getTextEncoding();
        }

        encoding = normalizeEncoding(encoding);

        final boolean isHebrew = StringUtil2.equalsIgnoreCase(encoding.getName(), "iso-8859-8");

        setupBuilder(builder, true, options.awCompatible, isHebrew);

        HtmlDocumentLoader2 htmlLoader = loadDocument(stream, encoding);

        applyStyles(htmlLoader);
        bookmarks.initialize(builder, textBuffer, rightToLeft);
        sectionState.setup(builder, elementState);
        traverseChildren(htmlLoader.getRoot(), true);
        bookmarks.applyBookmarks();
        removeTrailingEmptyParagraphs();
        textBuffer.flush();
        builder.popRunAttrSnapshot();
        nodeCursor.finish();
    }

    final void insertHtmlFragment(String html, DocumentBuilder builder, int flags, boolean rightToLeft)
            throws Exception {
        boolean insertingAtEnd = isCursorAtEnd(builder);

        ParaAttrSet cachedParaAttrs = builder.cloneParaAttrs();
        AttrSet cachedRunAttrs = (AttrSet) builder.getCurrentParagraph().getAttrSet().copy();

        builder.pushRunAttrSnapshot();
        setupBuilder(builder, false, (flags & 1) != 0, false);

        HtmlDocumentLoader2 htmlLoader = HtmlDocumentLoader2.loadFromText(html, styleSheet, options.scriptingEnabled,
                options.parserMode);

        applyStyles(htmlLoader);
        bookmarks.initialize(builder, textBuffer, rightToLeft);
        sectionState.setup(builder, elementState);
        traverseChildren(htmlLoader.getRoot(), true);
        bookmarks.applyBookmarks();
        textBuffer.flush();

        if (!insertingAtEnd || (flags & 2) == 0) {
            nodeCursor.startParagraphWith(cachedParaAttrs, cachedRunAttrs);
        }
        builder.popRunAttrSnapshot();
        nodeCursor.finish();
    }

    final ReadOnlyCollection<BookmarkEnd> getBookmarks() {
        return bookmarks.getBookmarkEnds();
    }

    private HtmlDocumentLoader2 loadDocument(XmlInput stream, TextEncoding encoding) throws Exception {
        HtmlDocumentLoader2 htmlLoader = null;
        if (options.useAlternateParser) {
            try {
                htmlLoader = HtmlDocumentLoader2.loadFromSource(stream);
            } catch (IllegalStateException ex) {
                options.useAlternateParser = false;
                stream.seek(0L);
            }
        }
        if (htmlLoader == null) {
            htmlLoader = HtmlDocumentLoader2.loadFromStream(stream, encoding, styleSheet, options.scriptingEnabled,
                    options.parserMode);
        }
        return htmlLoader;
    }

    private static boolean isCursorAtEnd(DocumentBuilder builder) {
        Node node = builder.getCurrentNode();

        while (node instanceof Run && !StringUtil2.isNotEmpty(((Run) node).getText())) {
            node = node.getNextSibling();
        }

        if (node == null)
            return true;

        return false;
    }

    private static TextEncoding normalizeEncoding(TextEncoding encoding) {
        switch (knownNames.indexOf(encoding.getName())) {
            case 0:
            case 1:
                return TextEncoding.forName("windows-1252");
            case 2:
                return TextEncoding.forName("windows-1254");
            case 3:
                return tryEncoding(encoding, "x-windows-iso2022jp");
            default:
                return encoding;
        }
    }

    private void setupBuilder(DocumentBuilder builder, boolean insertIntoExisting, boolean isSubDocument,
            boolean rightToLeft) {
        if (this.builder != null) {
            throw new IllegalStateException("Attempt to re-use a HTML reader instance.");
        }

        this.builder = builder;
        baseUri = builder.getDocument().getBaseUri();
        if (baseUri == null) {
            baseUri = "";
        }
        this.insertIntoExisting = insertIntoExisting;
        this.isSubDocument = isSubDocument;

        font = isSubDocument ? builder.cloneRunAttrs() : new AttrSet();
        paragraphFormat = isSubDocument ? builder.cloneParaAttrs() : new ParaAttrSet();
        leftIndent = isSubDocument ? builder.getParagraphFormat().getLeftIndent() : 0.0;

        this.rightToLeft = rightToLeft;
        textBuffer = new BidiRunWriter(this.builder, rightToLeft);
        shapeHandler = new VmlShapeReader(builder, resourceLoader);
        textMeasurer = new FontRunSplitter(builder.getDocument().getLayoutEngine());
    }

    @Override
    public final void visit(Document2 element) throws Exception {
        traverseChildren(element, false);

        Cell cell;
        Paragraph lastParagraph = (cell = builder.getCurrentParagraph().getCell()).getLastParagraph();

        if (lastParagraph.isEmpty() && cell.getCellAttrHolder().isNotLocked() && nodeCursor.isMarked(lastParagraph)) {
            cell.getCellAttrHolder().setLocked(false);
        }

        // Drop an empty trailing paragraph of the cell.
        if (lastParagraph.getChildNodes(NodeType.ANY, false).getCount() == 0
                && lastParagraph.getPreviousBlock() instanceof Paragraph
                && !nodeCursor.isMarked(lastParagraph)) {
            builder.moveTo(lastParagraph.getPreviousBlock());
            lastParagraph.remove();
        }
    }

    private void applyStyles(HtmlDocumentLoader2 htmlLoader) throws Exception {
        int propertyOptions = 0;
        if (isSubDocument)
            propertyOptions = 3;

        Color2 clearColor = isSubDocument ? null : Color2.DEFAULT;

        ColorMatrix2 colorContext = new ColorMatrix2(CssLength.clampMode(htmlLoader.getDepth()),
                propertyOptions, clearColor, options.awCompatible);
        StyleSheetCollector styleSheetCollector = colorContext.load(baseUri, resourceLoader);
        styleSheetCollector.collect(htmlLoader.getRoot());

        sectionRanges = styleSheetCollector.getRules();

        int rootStyleNameHash = isSubDocument ? builder.getParagraphFormat().getStyle().getStyleId()
                : StyleIdentifier.NORMAL;
        int rootFontNameHash = isSubDocument ? builder.getFont().getStyle().getStyleId()
                : 10;

        styleContext = colorContext.createContext(styleSheetCollector.getRules());
        Document2 htmlElement;
        String rootStyle = (htmlElement = htmlLoader.getRoot().findChild("html")) != null
                ? htmlElement.getAttributes().getAttributeValue("style", "")
                : "";

        if (htmlElement != null) {
            Document2 bodyElement;
            String bodyStyle = (bodyElement = htmlElement.findChild("body")) != null
                    ? bodyElement.getAttributes().getAttributeValue("style", "")
                    : "";

            StyleProperties properties = colorContext.buildProperties(styleSheetCollector.getRules(),
                    styleSheetCollector.getExtraBlocks(), rootStyle, bodyStyle, styleContext,
                    options.awCompatible, options.simpleFormatting);

            elementState = options.awCompatible ? new StyleApplier2(builder.getDocument(), properties, true)
                    : new StyleApplier2(builder.getDocument(), rootStyleNameHash, rootFontNameHash, propertyOptions,
                            properties, options.simpleFormatting);
        }

        objectHandler = options.formFieldMode == 1 ? new StructuredTagWriter(builder, elementState)
                : new FormFieldWriter(builder, elementState);
        layoutFilter = colorContext.createBlockChecker();

        if (insertIntoExisting)
            elementState.renderLayout();

        boolean createFirstParagraph = !insertIntoExisting;
        nodeCursor = new ParagraphWriter(this, textBuffer, builder, elementState, paragraphFormatter,
                paragraphFormat, listTracker, sectionState, createFirstParagraph);
    }

    private void traverseChildren(Document2 parentElement, boolean visitRoot) throws Exception {
        NodeCursor7 e = new NodeCursor7(parentElement);

        while (e.moveNext()) {
            if (e.getCurrent() instanceof Document2) {
                Document2 element = (Document2) e.getCurrent();

                boolean isNested = e.getCurrent() != parentElement || visitRoot;

                if (e.isDescending()) {
                    if (isNested)
                        elementState.applyFontStyle(element, true);

                    int result = processElement(element, true);
                    if (result != 1) {
                        e.skipChildren();
                        if (isNested)
                            elementState.popFrame();
                        continue;
                    }

                    flushParagraphState(1);
                } else {
                    flushParagraphState(2);
                    processElement(element, false);
                    if (isNested)
                        elementState.popFrame();
                }
            } else if (e.getCurrent() instanceof EscapedText) {
                e.isDescending();

                EscapedText text = (EscapedText) e.getCurrent();

                // ignore leading blank nodes appearing inside nested elements
                if (text.getPreviousSibling() == null && elementState.isNested() && !isTextVisible(text))
                    continue;

                appendText(text.getText());
            }
        }
    }

    private void flushParagraphState(int context) throws Exception {
        boolean ignoreLiContext = "li".equals(elementState.getNode().getPrefix()) && context == 1;
        if (ignoreLiContext)
            return;

        if (elementState.hasFlag(context, true)) {
            appendText(elementState.getLanguage());
            elementState.hasFlag(0, false);
        }
    }

    private int processElement(Document2 element, boolean isOpening) throws Exception {
        if (frameBuilder != null && elementState.isNested()) {
            frameBuilder.flush();
            frameBuilder = null;
        }

        if (elementState.isNested() || isBlockElement(element)) {
            textBuffer.flush();
        }

        if (isOpening)
            endPendingSection();

        // Is this a VML shape?
        if ("urn:schemas-microsoft-com:vml".equals(element.getNamespace()) && elementState.getVisibilityMode() == 0) {
            if (StringUtil.areEqual(element.getName(), "textbox", StringComparison.ORDINAL)) {
                if ("body".equals(element.getParentElement().getName())
                        && element.getParentElement().getChildNodes().getCount() == 1) {
                    return 1;
                }
                return 2;
            }
            bookmarks.startBookmarkFromElement(element);
            shapeHandler.readShape(element);
            bookmarks.restoreBookmarkEnd(element);
            return 2;
        }

        int result;
        if ((result = handleTagByName(element, isOpening, elementState.getElementType())) != 0)
            return result;

        if ((result = handleLayoutTag(element, isOpening)) != 0)
            return result;

        if ((result = handleListTag(element, isOpening)) != 0)
            return result;

        if ((result = handleAbsoluteTag(element, isOpening)) != 0)
            return result;

        if ((result = handleInlineTag(element, isOpening)) != 0)
            return result;

        if (isHiddenContent())
            return 2;

        // everything else
        return 1;
    }

    private int handleTagByName(Document2 element, boolean isOpening, int typeHint)
            throws Exception {

        switch (knownNames.indexOf(element.getName())) {
            case 4:
                if (isOpening)
                    shapeHandler.registerNamespaces(element);
                return 1;
            case 5:
                return 1;
            case 6:
                if (isOpening)
                    builder.getDocument().getBuiltInDocumentProperties().get("Title")
                            .setTextValue(element.getTextContent());
                return 2;
            case 7:
                if (isOpening) {
                    handleMetaTag(element);
                }
                return 2;
            case 8: {
                if (isOpening) {
                    String href = WordStyleMapper.trimUrl(element.getAttributes().getAttributeValue("href", ""));
                    baseUri = HrefBuilder.resolve(baseUri, href);
                }

                String tgt;
                if (!StringUtil.isNullOrEmpty(tgt = element.getAttributes().getAttributeValue("target", ""))
                        && insertIntoExisting
                        && !builder.getDocument().getCustomDocumentProperties().contains(BaseTargetName)) {
                    builder.getDocument().getCustomDocumentProperties().add(BaseTargetName, tgt);
                }
                return 2;
            }
            case 9:
                if (!scriptWarned) {
                    addWarning(16777216,
                            "HTML client-side scripts are not supported. Scripts have been ignored.");
                    scriptWarned = true;
                }
                return 2;
            case 10:
                if (options.scriptingEnabled)
                    return 2;
                return 0;
            case 11:
            case 12:
                return 2;
            case 13:
                handleBodyBackground(isOpening);
                return 1;
            case 14:
                if (elementState.getVisibilityMode() != 0)
                    return 1;
                nodeCursor.flushPending();
                if (isOpening)
                    handleObject(element);
                return 1;
            case 15:
                if (elementState.getVisibilityMode() != 0)
                    return 1;
                nodeCursor.flushPending();
                handleSelect(element, isOpening);
                return 1;
            case 16:
                if (!isHiddenContent() && elementState.getVisibilityMode() == 0)
                    handleOption(element, isOpening);
                return 2;
            case 17:
                if (isHiddenContent())
                    return 2;

                handleAnchor(element, isOpening);
                return 1;
            case 18:
                if (isOpening && elementState.getVisibilityMode() == 0)
                    handleBreakAttributes(element);
                return 1;
            case 19:
                if (elementState.getVisibilityMode() != 0)
                    return 1;
                nodeCursor.flushPending();
                if (isOpening)
                    handleImageTag(element);
                return 1;
            case 20:
                if (!isHiddenContent() && typeHint != 12 && typeHint != 11 && typeHint != 14) {
                    renderElement(element, elementState.getVisibilityMode() == 0);
                    nodeCursor.flushPending();
                    return 2;
                }
                return 2;
            case 21:
                if (!isHiddenContent() && typeHint != 12 && typeHint != 11 && typeHint != 14) {
                    if (elementState.getVisibilityMode() == 0)
                        handleMathElement(element);
                    nodeCursor.flushPending();
                    return 2;
                }
                return 2;
            case 22:
                if (elementState.getVisibilityMode() != 0)
                    return 1;
                nodeCursor.flushPending();
                if (isOpening)
                    handleEmbedTag(element);
                return 1;
            case 23:
                if (elementState.getVisibilityMode() != 0)
                    return 1;
                nodeCursor.flushPending();
                if (isOpening) {
                    return handleObjectData(element);
                }
                return 1;
            case 24:
                if (elementState.getVisibilityMode() != 0)
                    return 2;
                nodeCursor.flushPending();
                if (isOpening)
                    handleIframe(element);
                nodeCursor.flushPending();
                return 2;
            case 25:
                return 1;
            case 26:
                if (elementState.getVisibilityMode() != 0)
                    return 2;
                nodeCursor.flushPending();
                handleTextBox(isOpening);
                nodeCursor.flushPending();
                return 1;
            case 27:
                if (sourceType == 53) {
                    addWarning(1, "HTML frames are not supported when loading a CHM document.");
                } else {
                    new FramesetReader(builder.getDocument(), baseUri, resourceLoader).read(element);
                }
                return 2;
            case 28:
                if (elementState.getVisibilityMode() == 0)
                    handleTable(element);
                return 2;
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
                return 2;
            case 34:
            case 35:
            case 36:
                if (elementState.getVisibilityMode() == 0)
                    handleHeadingElement(isOpening);
                return 1;
            case 37:
            case 38:
                if (isHiddenContent())
                    return 2;

                handleListItem(isOpening);

                if (!isOpening) {
                    if (!builder.getCurrentParagraph().isListItem()) {
                        bookmarks.releaseBookmarks(element);
                    } else {
                        bookmarks.attachRangeEnd(element);
                    }
                }
                return 1;
            case 39:
                if (frameBuilder != null) {
                    frameBuilder.flush();
                    frameBuilder = null;
                }

                if (isOpening)
                    frameBuilder = new RubyBuilder(builder, elementState.getProperties(), rightToLeft);
                return 1;
            case 40:
                if (frameBuilder == null)
                    return 1;

                return 2;
            case 41:
                if (frameBuilder != null) {
                    if (elementState.getVisibilityMode() == 2)
                        return 2;

                    frameBuilder.setRubyMode(isOpening);
                }
                return 1;
            case 42:
            case 43:
            case 44:
                if (isHiddenContent())
                    return 2;

                if (elementState.isNested())
                    handleDivBlock(isOpening);
                return 1;
            case 45:
                if (isOpening && elementState.getVisibilityMode() == 0)
                    applyRevisionInfo(elementState.getBorderColor());
                return 0;
            case 46:
                if (isOpening && elementState.getVisibilityMode() == 0)
                    applyRevisionInfo(elementState.getFillColor());
                return 0;
            case 47:
                if (isOpening) {
                    textBuffer.flush();
                    builder.write(ControlChar.PAGE_BREAK);
                }
                return 1;
            default:
                return 0;
        }
    }

    private int handleLayoutTag(Document2 element, boolean isOpening) throws Exception {
        if (!needsImportHandling())
            return 0;

        handleDivElement(element, isOpening);
        return 1;
    }

    private int handleListTag(Document2 element, boolean isOpening) throws Exception {
        if (!isListContext())
            return 0;

        if (elementState.getVisibilityMode() != 0)
            return 2;

        if (handleTable(element))
            return 2;

        if (elementState.getElementType() == 5) {
            handleParagraph(isOpening);
        } else if (elementState.getElementType() == 6) {
            handleTextElement(element, isOpening);
        }
        return 1;
    }

    private int handleAbsoluteTag(Document2 element, boolean isOpening) throws Exception {
        if (!isBlockContext() || isAbsolutePositioned())
            return 0;

        switch (knownNames.indexOf(element.getName())) {
            case 48:
                if (handleHeaderFooterLink(element, isOpening))
                    return 2;

                handleSpecialTag(element, isOpening);

                if (isOpening)
                    bookmarks.startBookmarkFromElement2(element);
                else
                    bookmarks.attachRangeEnd(element);
                return 1;
            case 49:
                if (isOpening && elementState.getVisibilityMode() == 0) {
                    handleFootnoteSeparator(element);

                    bookmarks.startBookmarkFromElement2(element);
                    bookmarks.attachRangeEnd(element);
                }
                return 1;
            default:
                handleParagraph(isOpening);

                if (isOpening)
                    bookmarks.startBookmarkFromElement2(element);
                else
                    bookmarks.attachRangeEnd(element);
                return 1;
        }
    }

    private boolean isAbsolutePositioned() {
        if ("absolute".equals(elementState.getProperties().getStringProperty("position"))
                && MathUtils.isDefined(elementState.getProperties().getDoubleProperty("height"))) {
            return true;
        }
        return false;
    }

    private int handleInlineTag(Document2 element, boolean isOpening) throws Exception {
        if (!isInlineContext())
            return 0;

        return handleTextElement(element, isOpening);
    }

    private boolean isListContext() {
        switch (elementState.getElementType()) {
            case 5:
            case 6:
                return true;
            default:
                return false;
        }
    }

    private boolean isBlockContext() {
        String prefix = elementState.getNode().getPrefix();
        switch (elementState.getElementType()) {
            case 1:
            case 3:
            case 4:
            case 7:
            case 8:
            case 11:
            case 12:
            case 14:
                return true;
            case 15:
                return BlockDisplayChecker.isBlockTagName(prefix);
            default:
                return false;
        }
    }

    private boolean isInlineContext() {
        String prefix = elementState.getNode().getPrefix();
        switch (elementState.getElementType()) {
            case 0:
            case 2:
            case 13:
                return true;
            case 15:
                return !BlockDisplayChecker.isBlockTagName(prefix);
            default:
                return false;
        }
    }

    private boolean needsImportHandling() {
        String prefix = elementState.getNode().getPrefix();
        if (WordStyleMapper.isHeadingOrParagraphTag(prefix)) {
            CssProperty awImportProperty = elementState.getProperties().getProperty("-aw-import");
            if (awImportProperty != null && awImportProperty.getValue().sameAs(CssValue.listItem))
                return true;
        }

        if (elementState.getElementType() == 3) {
            WordXmlNode parent = elementState.getNode().getParentNode();

            boolean inList2 = listTracker.getCurrent() != null
                    && listTracker.getCurrent().getLevel() >= 0;

            boolean isListItem = "li".equals(prefix)
                    && (listTracker.getCurrent() == null || listTracker.getCurrent().getLevel() == -1)
                    && isBodyElement(parent);

            boolean rtlListItem = !"li".equals(prefix) && elementState.isRightToLeft() && !isBodyElement(parent);

            boolean removeEmptyListItem = "li".equals(prefix)
                    && ("ol".equals(elementState.getNode().getParentNode().getPrefix())
                    || "ul".equals(elementState.getNode().getParentNode().getPrefix()));

            return inList2 || isListItem || rtlListItem || removeEmptyListItem;
        }

        if ("li".equals(prefix) && isBlockContext() && isCounterContent()) {
            return true;
        }

        return false;
    }

    private boolean isHiddenContent() {
        if (elementState.getElementType() != 10 && elementState.getElementType() != 9)
            return false;

        return true;
    }

    private static boolean isBodyElement(WordXmlNode parent) {
        if (parent != null && "body".equals(parent.getPrefix()))
            return true;

        return false;
    }

    // Tables
    private boolean handleTable(Document2 element) throws Exception {
        textBuffer.isEmpty();

        nodeCursor.closeOpenParagraph();
        nodeCursor.beginTable();

        tableDepth++;

        TableInfo tableStructure = TableInfo.of(element, elementState, options.useAlternateParser);
        if (tableStructure.getColumnCount() == 0 || tableStructure.getRowCount() == 0) {
            // keep record of any cells that need to be preserved if the table tags are stripped
            bookmarks.releaseBookmarks(element);

            for (int i = 0; i < tableStructure.getColumnCount(); i++)
                bookmarks.releaseBookmarks(tableStructure.getColumn(i).getNode());

            for (int i = 0; i < tableStructure.getExtraCount(); i++)
                bookmarks.releaseBookmarks(tableStructure.getExtra(i).getNode());

            tableDepth--;
            return false;
        }

        listTracker.beginTable();
        TableConverter tableImporter = new TableConverter(builder, elementState, paragraphFormatter, this,
                options.awCompatible, sectionState, bookmarks);
        Table table = tableImporter.convert(tableStructure, tableDepth == 1, element);

        listTracker.endTable();
        sectionState.insertListSpacer(table);

        tableDepth--;

        return true;
    }

    private boolean isCounterContent() {
        CssProperty property;
        if ((property = elementState.getParentStyle().getProperty("content")) == null)
            return false;

        CssValue value;
        if (!((value = property.getValue().getFirstItem()) instanceof CssFunction))
            return false;

        CssFunction function = (CssFunction) value;
        if (!"counter".equals(function.getName()) && !"counters".equals(function.getName()))
            return false;

        return true;
    }

    private void handleBodyBackground(boolean isOpening) throws Exception {
        if (isOpening) {
            boolean wasActive = sectionState.isActive();

            // for the body tag we only need to handle the Background property
            if (insertIntoExisting) {
                elementState.applyBackground(builder.getDocument(), loadBackgroundImage());
                applyParagraphStyle();
            }

            sectionState.setActive(wasActive);
            return;
        }

        sectionState.flush(textBuffer);
    }

    private byte[] loadBackgroundImage() throws Exception {
        String imageUri;
        if (StringUtil2.isNotEmpty(imageUri = elementState.getProperties().getLinkProperty("background-image")))
            return resourceLoader.loadResourceOrDefault(baseUri, imageUri, false);

        return null;
    }

    private void applyRevisionInfo(AuthorInfo col) {
        String author;

        if (!StringUtil.equals(author = elementState.getProperties().getKeywordProperty("-aw-revision-author"), ""))
            col.setAuthor(author);

        RevisionDate date;
        if (!RevisionDate.areEqual(date = NumberParser.parseDate(
                elementState.getProperties().getKeywordProperty("-aw-revision-datetime")), RevisionDate.DEFAULT))
            col.setDate(date);
    }

    private void handleObject(Document2 element) throws Exception {
        textBuffer.isEmpty();
        nodeCursor.endParagraph();

        String type = StringUtil.normalize(element.getAttributes().getAttributeValue("type", "text"));

        if ("image".equals(type)) {
            handleImageTag(element);
            return;
        }

        objectHandler.addInput(element, type);
    }

    private void handleSelect(Document2 element, boolean isOpening) throws Exception {
        textBuffer.isEmpty();

        if (isOpening) {
            nodeCursor.endParagraph();
            selectOptions.size();
            return;
        }

        objectHandler.addDropdown(element, selectOptions);
        selectOptions.clear();
    }

    private void handleOption(Document2 element, boolean isOpening) {
        textBuffer.isEmpty();

        if (!isOpening)
            return;

        if (element.getAttributes().getAttr("disabled") != null)
            return;

        String labelAttr;
        String label = StringUtil2.isNotEmpty(labelAttr = element.getAttributes().getAttributeValue("label", ""))
                ? labelAttr : WordStyleMapper.collapseWhitespace(element.getTextContent(), true);

        boolean selected = element.getAttributes().getAttr("selected") != null;
        String value = element.getAttributes().getAttributeValue("value", "");
        ListUtil.add(selectOptions, new TextValueEntry(label, value, selected));
    }

    private void appendText(String str) throws Exception {
        if (inComment)
            return;

        if (inFootnote) {
            handleFootnoteText(str);
            return;
        }

        endPendingSection();

        if (!elementState.isOpen() && !elementState.isEnabled() && !elementState.isLocked()) {
            String normalizedText;
            if (StringUtil2.isNotEmpty(normalizedText = WordStyleMapper.normalizeText(str, isAtTextStart()))) {
                nodeCursor.endParagraph();
                applyCurrentFont(true);
                appendRuns(normalizedText);

                if (needsSpacePadding) {
                    FontMetrics2 metrics = builder.getDocument().getLayoutEngine().getFontMetrics(
                            builder.getFont().getName(), (float) builder.getFont().getSize(),
                            builder.getFont().getStyleFlags());

                    // pad runs out to the specified width
                    int whitespaceRuns;
                    if ((whitespaceRuns = MathUtils.truncate((widthLimit - metrics.measure(normalizedText))
                            / metrics.measure(StringUtil.repeat(' ', 1)))) > 0)
                        appendRuns(StringUtil.repeat(' ', whitespaceRuns));

                    needsSpacePadding = false;
                }
            }
            return;
        }

        nodeCursor.endParagraph();
        applyCurrentFont(true);

        String[] lines = StringUtil.split(str, '\n');
        for (int i = 0; i < lines.length; i++) {
            if (i > 0) {
                textBuffer.flush();
                nodeCursor.splitParagraph();
                builder.getParagraphFormat().clearFormatting();
                applyParagraphStyle();
                sectionState.setActive(true);
                paragraphFormatter.addParagraph(builder.getCurrentParagraph(), elementState.getProperties());
            }
            boolean isFirst = (i == 0);
            if (!isFirst)
                builder.getParagraphFormat().setSpaceBefore(0.0);
            boolean isLast = (i == lines.length - 1);
            if (!isLast)
                builder.getParagraphFormat().setSpaceAfter(0.0);
            String line = lines[i];
            String normalizedText;
            if (StringUtil2.isNotEmpty(normalizedText = elementState.isEnabled()
                    ? WordStyleMapper.normalizeText(line, isAtTextStart())
                    : WordStyleMapper.stripControlChars(line))) {
                appendRuns(normalizedText);
            }
        }
    }

    private void handleFootnoteText(String str) throws Exception {
        elementState.applyFont(builder.getFont(), builder.getCurrentParagraph().getStyleAt(0));
        currentFootnote.applyRunAttrs(builder.cloneRunAttrs());
        currentFootnote.getFont().setUnderline(0);
        currentFootnote.getFont().setColor(Color.BLACK);

        // auto-numbered footnote reference
        if (currentFootnote.isAuto()) {
            SpecialChar mark = new SpecialChar(builder.getDocument(), '\u0002',
                    (AttrSet) currentFootnote.getAttrs().copy());
            mark.getFont().setStyleIdentifier(MergeUtil.styleIdFor(currentFootnote.getFootnoteType()));
            currentFootnote.getFirstParagraph().prependChild(mark);
            return;
        }

        // custom reference mark
        str = WordStyleMapper.collapseWhitespace(str, isAtTextStart());
        currentFootnote.setReferenceMark(str.substring(1, 1 + (str.length() - 2)));
        Run runReferenceMark = new Run(builder.getDocument(), currentFootnote.getReferenceMark(),
                (AttrSet) currentFootnote.getAttrs().copy());
        runReferenceMark.getFont().setStyleIdentifier(MergeUtil.styleIdFor(currentFootnote.getFootnoteType()));
        currentFootnote.getFirstParagraph().prependChild(runReferenceMark);
    }

    private void appendRuns(String str) throws Exception {
        StringUtil2.isNotEmpty(str);

        boolean preserveSpaces = false;
        CssProperty preserveSpaceProperty;
        if ((preserveSpaceProperty = elementState.getProperties().getProperty("-aw-import")) != null
                && preserveSpaceProperty.getValue().sameAs(CssValue.spaces) && isNonBreakingSpaces(str)) {
            str = StringUtil.repeat(' ', str.length());
            preserveSpaces = true;
        }

        AttrSet cachedAttrs = builder.cloneRunAttrs();

        // non-breaking and soft hyphens are mapped to their control characters
        String text = StringUtil.replace(StringUtil.replace(str, '\u2011', '\u001e'), '\u00ad', '\u001f');
        FontRun[] fontRuns = textMeasurer.splitRuns(text, builder.getFont());

        for (FontRun fontRun : fontRuns) {
            AttrSet runAttrSet = cachedAttrs;

            if (fontRun.isFallback()) {
                runAttrSet = (AttrSet) runAttrSet.copy();
                new Font(runAttrSet, builder.getDocument()).setName(fontRun.getFallbackFontName());
            }

            if (frameBuilder != null) {
                frameBuilder.addText(fontRun.getText(), runAttrSet, elementState.getTextAttrs(), preserveSpaces);
            } else {
                Bookmark bookmark = null;
                if (elementState.getElementType() == 0
                        && !"a".equals(elementState.getNode().getPrefix())) {
                    BookmarkStart bookmarkStart = bookmarks.startBookmarkForNode(elementState.getNode());
                    BookmarkEnd bookmarkEnd = bookmarks.endBookmarkForNode(elementState.getNode());
                    if (bookmarkStart != null && bookmarkEnd != null) {
                        bookmark = new Bookmark(bookmarkStart, bookmarkEnd);
                    }
                }

                textBuffer.addRun(fontRun.getText(), runAttrSet, elementState.getTextAttrs(), preserveSpaces, bookmark);
            }
        }
    }

    private static boolean isNonBreakingSpaces(String str) {
        if (str.length() == 1 && StringUtil.equals(str, ControlChar.NON_BREAKING_SPACE))
            return true;
        if (str.charAt(str.length() - 1) != ' ')
            return false;
        for (int i = 0; i < str.length() - 1; i++) {
            if (str.charAt(i) != '\u00a0')
                return false;
        }

        return true;
    }

    private void endBidiEmbedding() {
        textBuffer.addDirectionMark(elementState.getTextAttrs());
    }

    // Whether the next text follows whitespace or starts a paragraph.
    private boolean isAtTextStart() {
        if (frameBuilder != null && !frameBuilder.isEmpty())
            return frameBuilder.hasOverflow();

        if (!textBuffer.isEmpty())
            return textBuffer.endsWithSpace();

        if (textBuffer.isEmpty() && (frameBuilder == null || frameBuilder.isEmpty())) {
            if (!nodeCursor.isPendingParagraph() && !builder.isAtStartOfParagraph()
                    && !WordStyleMapper.isFloatingShapesOnly(builder.getCurrentParagraph())
                    && !endsWithSpace())
                return false;
            return true;
        }

        return false;
    }

    private boolean endsWithSpace() {
        Node current = builder.getCurrentNode();
        Paragraph currentPara = builder.getCurrentParagraph();
        Run currentRun = null;

        Node cp = lastRun != null && currentPara == lastRun.getParentNode()
                ? lastRun
                : currentPara.getFirstChild();

        Node previousNode = null;
        while (cp != current) {
            previousNode = cp;
            if (cp.getNodeType() == 21)
                currentRun = (Run) cp;
            cp = cp.nextPreOrder(currentPara);
        }

        if (previousNode != null && previousNode.getNodeType() == 18)
            return false;
        lastRun = currentRun;

        boolean result = false;
        String runText;
        if (currentRun != null && StringUtil2.isNotEmpty(runText = currentRun.getText())) {
            final char lastChar = runText.charAt(runText.length() - 1);

            result = lastChar == ' '
                    || lastChar == '\u000b'
                    || lastChar == '\f'
                    || lastChar == '\u000e';
        }

        return result;
    }

    private void handleSpecialTag(Document2 element, boolean isOpening) throws Exception {
        if (isIgnored())
            return;

        if (handleCommentAnchor(element, isOpening))
            return;

        if (handleFootnoteAnchor(footnotes, "_ftn", element, isOpening))
            return;

        if (handleFootnoteAnchor(endnotes, "_edn", element, isOpening))
            return;

        if (handleHeaderFooterTag(element, isOpening))
            return;

        if (handleSdtTag(element, isOpening))
            return;

        if (isOpening) {
            if (builder.getCurrentStory() != null && builder.getCurrentSection() != null) {
                elementState.applyPageSetup(builder.getCurrentSection().getPageSetup());
                elementState.applyHeaderFooterSetup(builder.getCurrentSection().getHeaderFooterSetup());
            }

            paragraphFormatter.enter(elementState.getProperties());
            nodeCursor.startParagraph();
            sectionState.isActive();
            applyParagraphStyle();
            sectionState.setActive(true);

            paragraphFormatter.registerParagraph(builder.getCurrentParagraph());
            applyPageBreakBefore();
            return;
        }

        paragraphFormatter.leave();

        double size;
        // single-line blocks take their height from the CSS height or min-height
        if (isSingleLineText(element) && (size = Math.max(elementState.getProperties().getDoubleProperty("height"),
                elementState.getProperties().getDoubleProperty("min-height"))) > 0.0) {
            builder.getFont().setSize(size);
            nodeCursor.splitParagraph();
        }

        nodeCursor.closeParagraph();
        applyPageBreakAfter();
        sectionState.flush(textBuffer);
    }

    private boolean isSingleLineText(Document2 element) {
        if (element.getChildNodes().getCount() == 0)
            return true;

        if (element.getChildNodes().getCount() == 1 && element.getChildNodes().getChild(0) instanceof EscapedText) {
            String text = ((EscapedText) element.getChildNodes().getChild(0)).getText();
            String trimmedText = WordStyleMapper.normalizeText(text, isAtTextStart());
            return StringUtil.isNullOrEmpty(trimmedText);
        }
        return false;
    }

    private void handleDivBlock(boolean isOpening) throws Exception {
        if (isOpening) {
            paragraphFormatter.enter(elementState.getProperties());
            nodeCursor.startParagraph();
            applyParagraphStyle();
            paragraphFormatter.registerParagraph(builder.getCurrentParagraph());
            return;
        }

        paragraphFormatter.leave();
        nodeCursor.closeParagraph();
    }

    private void applyPageBreakBefore() {
        CssProperty property;
        if ((property = elementState.getProperties().getProperty("page-break-before")) == null)
            return;

        if (property.getValue().sameAs(CssValue.auto)) {
            builder.insertBreakOfType(3, false);
        } else if (property.getValue().sameAs(CssValue.left)) {
            builder.insertBreakOfType(6, false);
        } else if (property.getValue().sameAs(CssValue.right)) {
            builder.insertBreakOfType(7, false);
        } else {
            Node previousNode;
            if (property.getValue().sameAs(CssValue.avoid)
                    && (previousNode = builder.getCurrentParagraph().getPreviousBlock()) instanceof Paragraph) {
                ((Paragraph) previousNode).getParagraphFormat().setKeepWithNext(true);
            }
        }
    }

    private void applyPageBreakAfter() {
        CssProperty property;
        if ((property = elementState.getProperties().getProperty("page-break-after")) == null)
            return;

        if (property.getValue().sameAs(CssValue.auto))
            builder.insertBreakOfType(3, false);

        if (property.getValue().sameAs(CssValue.always)) {
            pendingSectionBreak = true;
        } else if (property.getValue().sameAs(CssValue.left)) {
            builder.insertBreakOfType(6, false);
        } else if (property.getValue().sameAs(CssValue.right)) {
            builder.insertBreakOfType(7, false);
        }
    }

    private void endPendingSection() {
        if (pendingSectionBreak) {
            builder.insertBreakOfType(5, false);
            pendingSectionBreak = false;
        }
    }

    private boolean handleCommentAnchor(Document2 element, boolean isOpening) {
        String bookmarkName = element.getAttributes().getAttributeValue("id", "");

        if (StringUtil.startsWith(bookmarkName, CommentPrefix, StringComparison.ORDINAL)) {
            int id;
            if ((id = parseCommentId(bookmarkName)) <= 0) {
                if (isOpening) {
                    addWarning(256,
                            StringUtil.format("Can't parse comment id from '{0}'. Positive integer is expected after prefix '{1}'. Comment's content has been treated as regular document's subtree.",
                                    bookmarkName, CommentPrefix));
                }
                return true;
            }

            if (comments.get(id) == null) {
                if (isOpening) {
                    addWarning(256,
                            StringUtil.format("There is no comment with comment id '{0}'. Comment's content has been treated as regular document's subtree.",
                                    Integer.valueOf(id)));
                }
                return true;
            }

            if (isOpening) {
                final Comment comment = comments.get(id);

                String author = elementState.getProperties().getKeywordProperty("-aw-comment-author");
                String initials = elementState.getProperties().getKeywordProperty("-aw-comment-initial");
                String datetime = elementState.getProperties().getKeywordProperty("-aw-comment-datetime");

                // without inline style values, take the comment data from data attributes
                if (StringUtil.equals(author, "") && StringUtil.equals(initials, "")
                        && StringUtil.equals(datetime, "")) {
                    author = element.getAttributes().getAttributeValue("data-comment-author", "");
                    initials = element.getAttributes().getAttributeValue("data-comment-initial", "");
                    datetime = element.getAttributes().getAttributeValue("data-comment-datetime", "");
                }

                comment.setAuthor(author);
                comment.setInitial(initials);

                RevisionDate date;
                if (!RevisionDate.areEqual(date = NumberParser.parseDate(datetime), RevisionDate.DEFAULT))
                    comment.setRevisionDate(date);

                int parentId;
                Comment parentComment;
                if ((parentId = parseCommentId(
                        elementState.getProperties().getStringProperty("-aw-comment-parent-id"))) > 0
                        && (parentComment = comments.get(parentId)) != null
                        && parentComment.getId() != comment.getId()) {
                    comment.setParentId(parentComment.getId());
                }

                comment.setDone("yes".equals(elementState.getProperties().getStringProperty("-aw-comment-done")));

                nodeCursor.pushParagraph(comment.getFirstParagraph());
            } else
                nodeCursor.popParagraph();

            return true;
        }

        return false;
    }

    private static int parseCommentId(String bookmarkName) {
        int id;

        if (StringUtil2.isNotEmpty(bookmarkName) && bookmarkName.length() > 5
                && (id = NumberParser.parseInt(bookmarkName.substring(5))) > 0)
            return id;

        return Integer.MIN_VALUE;
    }

    private boolean handleFootnoteAnchor(DashPatternMap<Footnote> noteCollection, String footnotePrefix,
            Document2 element, boolean isOpening) {
        String bookmarkName = element.getAttributes().getAttributeValue("id", "");

        if (StringUtil.startsWith(bookmarkName, footnotePrefix, StringComparison.ORDINAL)) {
            int id;
            if ((id = NumberParser.parseInt(bookmarkName.substring(footnotePrefix.length()))) != Integer.MIN_VALUE
                    && id > 0) {
                final Footnote existingFootnote;

                if ((existingFootnote = noteCollection.get(id)) == null) {
                    if (isOpening) {
                        addWarning(256,
                                StringUtil.format("There is no footnote with footnote id '{0}'. Footnote's content has been treated as regular document's subtree.",
                                        Integer.valueOf(id)));
                    }
                    return true;
                }

                if (isOpening) {
                    this.currentFootnote = existingFootnote;

                    int isAuto;
                    double value;

                    if (!MathUtils.isUndefined(value = elementState.getProperties()
                            .getLengthProperty("-aw-footnote-isauto"))) {
                        isAuto = (int) value;
                    } else {
                        isAuto = element.getAttributes().getIntAttribute("data-footnote-isauto", -1);
                    }

                    if (isAuto != 0 && isAuto != 1) {
                        addWarning(65536, StringUtil.format(
                                "Can't determine if footnote with footnote id '{0}' is auto. Footnote has been treated as having custom mark.",
                                Integer.valueOf(id)));
                        currentFootnote.isAuto(false);
                    } else {
                        currentFootnote.isAuto(isAuto != 0);
                    }

                    nodeCursor.pushParagraph(currentFootnote.getFirstParagraph());
                } else {
                    currentFootnote = null;
                    nodeCursor.popParagraph();
                }
                return true;
            }

            if (isOpening) {
                addWarning(256,
                        StringUtil.format("Can't parse footnote id from '{0}'. Positive integer is expected after prefix '{1}'. Footnotes's content has been treated as regular document's subtree.",
                                bookmarkName, footnotePrefix));
            }
            return true;
        }
        return false;
    }

    private boolean handleHeaderFooterLink(Document2 element, boolean isOpening) {
        String attr = getHeaderFooterType(element);

        if ("linked".equals(attr) || handleHeaderFooter(attr, isOpening))
            return true;

        return false;
    }

    private boolean handleHeaderFooter(String attr, boolean isOpening) {
        if (!isOpening)
            return false;

        RefInt rt = new RefInt(0);
        boolean parsed = parseHeaderType(attr, rt);
        int ruleType = rt.get();

        if (!parsed)
            return false;

        boolean foundExisting;

        if (foundExisting = builder.getCurrentSection().getHeadersFooters().getByHeaderFooterType(ruleType) != null) {
            addWarning(1,
                    StringUtil.format("A duplicate header/footer of type '{0}' has been ignored.", attr));
        }

        return foundExisting;
    }

    private boolean handleHeaderFooterTag(Document2 element, boolean isOpening) {
        String headerAttr = getHeaderFooterType(element);

        RefInt ht = new RefInt(0);
        boolean parsed = parseHeaderType(headerAttr, ht);
        int headerType = ht.get();

        if (!parsed)
            return false;

        if (isOpening) {
            HeaderFooter header = new HeaderFooter(builder.getDocument(), headerType);
            header.appendChild(new Paragraph(builder.getDocument()));
            builder.getCurrentSection().getHeadersFooters().add(header);

            if ("true".equals(elementState.getProperties().getStringProperty("-aw-different-first-page"))
                    || headerType == 4
                    || headerType == 5)
                builder.getCurrentSection().getHeaderFooterSetup().setDifferentFirstPageHeaderFooter(true);

            nodeCursor.pushParagraph(header.getFirstParagraph());
        } else
            nodeCursor.popParagraph();

        return true;
    }

    private String getHeaderFooterType(Document2 element) {
        String attr = elementState.getProperties().getStringProperty("-aw-headerfooter-type");

        if (StringUtil.equals(attr, ""))
            attr = element.getAttributes().getAttributeValue("data-headerfooter-type", "");

        return attr;
    }

    private void handleParagraph(boolean isOpening) throws Exception {
        if (isOpening) {
            nodeCursor.startParagraph();
            boolean wasActive = sectionState.isActive();
            applyParagraphStyle();
            paragraphFormatter.addParagraph(builder.getCurrentParagraph(), elementState.getProperties());
            sectionState.setActive(wasActive);
            return;
        }

        nodeCursor.closeParagraph();
        sectionState.flush(textBuffer);
    }

    final void applyCurrentFont(boolean preserveMainDocumentFont) throws Exception {
        AttrSet saveParaAttrs = !builder.isAtEndOfParagraph() && !builder.getCurrentParagraph().isEmptyParagraph()
                ? null
                : (AttrSet) builder.getCurrentParagraph().getAttrSet().copy();

        builder.setRunAttrs(font, true);

        if (elementState.getTableStyle() != null) {
            AttrSet runAttrs = builder.cloneRunAttrs();
            elementState.getTableStyle().getAttrs().copyTo(runAttrs);
            builder.setRunAttrs(runAttrs, false);
        }

        elementState.applyFont(builder.getFont(), builder.getCurrentParagraph().getStyleAt(0));

        if (elementState.getVisibilityMode() != 0)
            builder.getFont().setHidden(true);

        AuthorInfo authorInfo;
        if ((authorInfo = elementState.getBorderColor()) != null)
            builder.setRunAttr(14, authorInfo);

        AuthorInfo authorInfo2;
        if ((authorInfo2 = elementState.getFillColor()) != null)
            builder.setRunAttr(12, authorInfo2);

        if (!preserveMainDocumentFont) {
            builder.getFont().setUnderline(0);
            builder.getFont().setStrikeThrough(false);
        }

        if (!isSubDocument && !options.awCompatible
                && builder.getParagraphFormat().getStyleIdentifier() == 1) // Heading 1
            builder.getFont().setKerning(18.0);

        if (!isSubDocument && !options.awCompatible) {
            AttrSet paraFormat = builder.getParagraphFormat().getStyle().getResolvedRunAttrs(1);
            builder.getFont().getStyle().copyRunAttrsTo(paraFormat, 0);

            AttrSet oldAttrs = builder.cloneRunAttrs();
            AttrSet newAttrs;
            (newAttrs = builder.cloneRunAttrs()).setParent(paraFormat);
            newAttrs.applyStyle(paraFormat, new int[]{50});

            if (newAttrs.getStyleId() != 10) {
                // keep the attributes that the new set does not define
                for (int key : AttrSet.ATTR_KEYS) {
                    Object attrValue;
                    if ((attrValue = oldAttrs.getAttr(key)) != null && !newAttrs.hasAttr(key))
                        newAttrs.setAttr(key, attrValue);
                }
            }

            builder.setRunAttrs(newAttrs, false);
        }

        if (saveParaAttrs != null)
            builder.getCurrentParagraph().setParaAttrs(saveParaAttrs);
    }

    final void applyParagraphStyle() throws Exception {
        if (listTracker.getCurrent() != null && !options.awCompatible)
            listTracker.getCurrent().closeAll();

        elementState.applyParagraph(builder.getCurrentParagraph());

        if (rightToLeft) {
            switch (builder.getParagraphFormat().getAlignment()) {
                case ParagraphAlignment.LEFT:
                    builder.getParagraphFormat().setAlignment(ParagraphAlignment.RIGHT);
                    break;
                case ParagraphAlignment.RIGHT:
                    builder.getParagraphFormat().setAlignment(ParagraphAlignment.LEFT);
                    break;
                default:
                    break;
            }

            builder.getParagraphFormat().setBidi(true);
        }

        if (!isSubDocument && !options.awCompatible) {
            ParaAttrSet defaultFormat = builder.getParagraphFormat().getStyle().getResolvedParaAttrs(1);

            ParaAttrSet newAttrs;
            (newAttrs = builder.cloneParaAttrs()).applyStyle(defaultFormat, new int[]{1000});

            builder.getCurrentParagraph().setFormat(newAttrs);
        }
    }

    private void handleHeadingElement(boolean isOpening) throws Exception {
        textBuffer.isEmpty();

        if (tableDepth == 0)
            return;

        if (isOpening) {
            nodeCursor.startParagraph();
            applyParagraphStyle();
            return;
        }

        nodeCursor.closeParagraph();
    }

    private void handleAnchor(Document2 element, boolean isOpening) throws Exception {
        textBuffer.isEmpty();

        String href = WordStyleMapper.trimUrl(element.getAttributes().getAttributeValue("href", ""));

        if (isOpening) {
            bookmarks.trackKeptBookmark(href);
        }

        if (!StringUtil.equals(href, "") && !HrefBuilder.isAbsolute(href))
            href = HrefBuilder.resolveRelative(baseUri, href);

        String bookmarkName;
        if (!StringUtil2.isNotEmpty(bookmarkName = element.getAttributes().getAttributeValue("name", "")))
            bookmarkName = element.getAttributes().getAttributeValue("id", "");

        if (handleCommentLink(bookmarkName, href, isOpening))
            return;

        // attempt to handle footnotes as actual footnotes
        if (handleNoteReference(0, footnotes, "_ftnref", "#_ftn", "#_ftnref", bookmarkName, href, isOpening))
            return;

        if (handleNoteReference(1, endnotes, "_ednref", "#_edn", "#_ednref", bookmarkName, href, isOpening))
            return;

        if (isIgnored())
            return;

        boolean isKept = "p".equals(element.getParentElement().getName());

        if (isOpening) {
            if (elementState.isNested()) {
                nodeCursor.startParagraph();
                applyParagraphStyle();
                sectionState.setActive(false);
            }

            if (StringUtil2.isNotEmpty(href)) {
                if (isAllowedLink(href)) {
                    String strippedHref;
                    if (sourceType == 53 && StringUtil2.isNotEmpty(strippedHref = ChmLinkHelper.getPathAfterScheme(href))) {
                        href = strippedHref;
                    }
                    String target = element.getAttributes().getAttributeValue("target", "");
                    String title;
                    if ((title = element.getAttributes().getAttributeValue("title", "")).length() > 2048) {
                        title = title.substring(0, 2047) + "\u2026";
                    }

                    builder.createHyperlinkFieldFromUrl(href, target, title);
                } else {
                    addWarning(1,
                            "The hyperlink '" + href + "' is not supported and it has been ignored.");
                }
            }
            bookmarks.startNamedBookmark(bookmarkName, isKept, false);
            return;
        }

        if (elementState.isNested())
            nodeCursor.closeParagraph();

        if (StringUtil2.isNotEmpty(href) && isAllowedLink(href))
            builder.createHyperlinkFieldEnd();

        bookmarks.endNamedBookmark(bookmarkName, isKept, false);
    }

    private boolean isIgnored() {
        return "true".equals(elementState.getProperties().getStringProperty("-aw-ignore"));
    }

    private boolean handleCommentLink(String bookmarkName, String href, boolean isOpening) {
        if (StringUtil.startsWith(href, "#" + CommentPrefix, StringComparison.ORDINAL)
                || StringUtil.startsWith(href, "#" + CommentRefPrefix, StringComparison.ORDINAL)) {
            inComment = isOpening;
            return true;
        }
        if (!StringUtil.startsWith(bookmarkName, CommentRefPrefix, StringComparison.ORDINAL))
            return false;

        int id;
        if ((id = NumberParser.parseInt(bookmarkName.substring(CommentRefPrefix.length()))) == Integer.MIN_VALUE) {
            if (isOpening) {
                addWarning(1,
                        StringUtil.format("Can't parse comment id from '{0}' in anchor element. Positive integer is expected after prefix '{1}'. Comment possibly has been lost.",
                                bookmarkName, CommentRefPrefix));
            }
            return true;
        }

        if (isOpening) {
            if (!comments.containsKey(id))
                startComment(id);
        } else if (!openCommentIds.contains(id)) {
            endComment(id);
        }

        return true;
    }

    private boolean handleNoteReference(int footnoteType, DashPatternMap<Footnote> noteCollection, String footnotePrefix,
            String footnoteHref, String noteReferenceHref, String bookmarkName, String href, boolean isOpening) {
        if (StringUtil.startsWith(href, noteReferenceHref, StringComparison.ORDINAL) && currentFootnote != null) {
            int id;
            if ((id = NumberParser.parseInt(href.substring(noteReferenceHref.length()))) != Integer.MIN_VALUE
                    && noteCollection.get(id) != null) {
                inFootnote = isOpening;
                return true;
            }
            return false;
        }

        if (StringUtil.startsWith(href, footnoteHref, StringComparison.ORDINAL)) {
            int id;
            if ((id = NumberParser.parseInt(href.substring(footnoteHref.length()))) != Integer.MIN_VALUE
                    && noteCollection.get(id) != null) {
                inComment = isOpening;
                return true;
            }
            return false;
        }

        if (StringUtil.startsWith(bookmarkName, footnotePrefix, StringComparison.ORDINAL)) {
            int id;
            if ((id = NumberParser.parseInt(bookmarkName.substring(footnotePrefix.length()))) == Integer.MIN_VALUE) {
                if (isOpening) {
                    addWarning(1,
                            StringUtil.format("Can't parse footnote id from '{0}'. Positive integer is expected after prefix '{1}'. Footnote has been lost.",
                                    bookmarkName, footnotePrefix));
                }
                return true;
            }

            if (noteCollection.containsKey(id)) {
                addWarning(1,
                        StringUtil.format("Document already contains footnote with footnote id '{0}'. Footnote has been lost.",
                                Integer.valueOf(id)));
                return false;
            }

            if (!isOpening) {
                Footnote footnote;
                (footnote = builder.insertFootnote(footnoteType, null, "")).getFirstParagraph().removeAllChildren();
                noteCollection.put(id, footnote);
            }
            return true;
        }

        return false;
    }

    private void startComment(int id) {
        Comment comment = new Comment(builder.getDocument());
        comments.put(id, comment);

        CommentRangeStart commentRangeStart = new CommentRangeStart(builder.getDocument(), comment.getId());
        builder.getCurrentParagraph().appendChild(commentRangeStart);
        comment.appendChild(new Paragraph(builder.getDocument()));
    }

    private void endComment(int id) {
        Comment comment = comments.get(id);

        CommentRangeEnd commentRangeEnd;
        if (commentEnds.containsKey(id)) {
            (commentRangeEnd = commentEnds.get(id)).remove();
            comment.remove();
        } else {
            commentRangeEnd = new CommentRangeEnd(builder.getDocument(), comment.getId());
            commentEnds.put(id, commentRangeEnd);
        }

        builder.getCurrentParagraph().appendChild(commentRangeEnd);
        builder.getCurrentParagraph().appendChild(comment);
    }

    private void handleMetaTag(Document2 element) {
        String name = element.getAttributes().getAttributeValue("name", "");
        String content = element.getAttributes().getAttributeValue("content", "");

        if (StringUtil2.equalsIgnoreCase(name, "description")) {
            builder.getDocument().getBuiltInDocumentProperties().get("Subject").setTextValue(content);
            return;
        }
        if (StringUtil2.equalsIgnoreCase(name, "keywords"))
            builder.getDocument().getBuiltInDocumentProperties().get("Keywords").setTextValue(content);
    }

    private void handleBreakAttributes(Document2 element) throws Exception {
        textBuffer.isEmpty();

        if (options.awCompatible && isTrailingBreak(element))
            return;

        String pageBreak = StringUtil.normalize(elementState.getProperties().getStringProperty("page-break-before"));
        String awBreak = StringUtil.normalize(elementState.getProperties().getStringProperty("mso-break-type"));
        String columnBreak = StringUtil
                .normalize(elementState.getProperties().getStringProperty("mso-column-break-before"));

        int type;
        if ("section-break".equals(awBreak)) {
            switch (knownNames.indexOf(pageBreak)) {
                case 50:
                    type = 5;
                    break;
                case 51:
                    type = 6;
                    break;
                case 52:
                    type = 7;
                    break;
                default:
                    type = "always".equals(columnBreak) ? 4 : 3;
                    break;
            }
        } else {
            switch (knownNames.indexOf(pageBreak)) {
                case 50:
                    type = 1;
                    break;
                default:
                    type = "always".equals(columnBreak) ? 2 : 8;
                    break;
            }
        }

        switch (type) {
            case 1:
            case 2:
                nodeCursor.endParagraph();
                builder.insertBreakOfType(type, false);
                break;

            case 5: {
                ParaAttrSet paraFormat = builder.cloneParaAttrs();
                Paragraph paragraph = builder.getCurrentParagraph();

                nodeCursor.endParagraph();
                builder.insertBreakOfType(type, false);

                paragraph.setFormat(paraFormat);
                break;
            }

            case 8:
                if (needsLineBreak(element)) {
                    nodeCursor.endParagraph();
                    if (insertIntoExisting && builder.getParagraphFormat().getAlignment() == ParagraphAlignment.JUSTIFY) {
                        builder.getDocument().getCompatibilityOptions().setDoNotExpandShiftReturn(true);
                    }
                    applyClearAttribute();
                    builder.insertBreakOfType(type, false);
                    resetClearAttribute();
                    break;
                }

                if (isEmptyAround(element)) {
                    nodeCursor.endParagraph();
                    sectionState.registerListParagraph(builder.getCurrentParagraph());
                    if (applyClearAttribute()) {
                        double saveSize = builder.getFont().getSize();
                        double saveSizeBi = builder.getFont().getSizeBi();
                        builder.getFont().setSize(0.5);
                        builder.getFont().setSizeBi(0.5);
                        builder.insertBreakOfType(type, false);
                        builder.getFont().setSize(saveSize);
                        builder.getFont().setSizeBi(saveSizeBi);
                        builder.getCurrentParagraph().getAttrSet().setSize(ObjectUtil.toSingle(saveSize));
                        builder.getCurrentParagraph().getAttrSet().setSizeBi(ObjectUtil.toSingle(saveSizeBi));

                        resetClearAttribute();
                        break;
                    }
                    nodeCursor.splitParagraph();
                    break;
                }

                if (isBlankNode(element.getPreviousSibling()) && isBlankNode(element.getNextSibling())) {
                    nodeCursor.flushTrailing();
                    sectionState.registerListParagraph(builder.getCurrentParagraph());
                }
                break;

            default:
                nodeCursor.setPendingParagraph(false);
                builder.insertBreakOfType(type, false);
                break;
        }

        sectionState.setActive(false);
    }

    private boolean applyClearAttribute() {
        String clear = StringUtil.normalize(elementState.getProperties().getStringProperty("clear"));

        switch (knownNames.indexOf(clear)) {
            case 51:
                builder.setRunAttr(45, 1);
                return true;
            case 52:
                builder.setRunAttr(45, 2);
                return true;
            case 53:
                builder.setRunAttr(45, 3);
                return true;
            default:
                return false;
        }
    }

    private void resetClearAttribute() {
        builder.setRunAttr(45, 0);
    }

    private boolean isEmptyAround(MarkupNode element) {
        MarkupNode previous = element;
        while ((previous = previous.getPreviousSibling()) != null) {
            if (isVisibleNode(previous)) {
                return false;
            }

            if (previous instanceof Document2) {
                break;
            }
        }

        MarkupNode next = element;
        while ((next = next.getNextSibling()) != null) {
            if (isVisibleNode(next)) {
                return false;
            }

            if (next instanceof Document2) {
                break;
            }
        }

        if (previous == null && next == null)
            return false;

        return true;
    }

    private boolean isVisibleNode(MarkupNode node) {
        if (node instanceof EscapedText)
            return isTextVisible((EscapedText) node);

        if (node instanceof Document2) {
            Document2 htmlElement = (Document2) node;
            return isLayoutElement(htmlElement) && hasOnlyBlankChildren(htmlElement);
        }
        return false;
    }

    private boolean needsLineBreak(Document2 element) {
        while (true) {
            MarkupNode node = element;
            while ((node = node.getPreviousSibling()) != null) {
                if (!(node instanceof Document2)) {
                    if (node instanceof EscapedText && isTextVisible((EscapedText) node))
                        return true;
                    continue;
                }

                Document2 previous;
                String name = (previous = (Document2) node).getName();
                if ("style".equals(name) || "title".equals(name))
                    continue;

                if (isLayoutElement(previous) && hasOnlyBlankChildren(previous))
                    return true;

                break;
            }

            Document2 parent;
            if ((parent = element.getParentElement()) == null || !isLayoutElement(parent)
                    || elementState.getParentDepth() == 2)
                return false;
            element = parent;
        }
    }

    private boolean isBlankNode(MarkupNode node) {
        return node == null || (node instanceof EscapedText && !isTextVisible((EscapedText) node));
    }

    private boolean isLayoutElement(Document2 element) {
        return !layoutFilter.isBlockLevel(element, sectionRanges);
    }

    private boolean hasOnlyBlankChildren(Document2 element) {
        Document2 child;

        for (MarkupNode e : element.getChildNodes()) {
            if ((child = ObjectUtil.castTo(e, Document2.class)) != null
                    && (!isLayoutElement(child) || !hasOnlyBlankChildren(child))) {
                return false;
            }
        }

        return true;
    }

    private boolean isTrailingBreak(Document2 element) {
        if (elementState.getParentDepth() == 0) {
            return false;
        }
        MarkupNode node = isBrElement(element.getNextSibling()) ? element.getNextSibling() : element;

        MarkupNode previousNode = isBrElement(node.getPreviousSibling()) ? node.getPreviousSibling() : element;
        if (node.getNextSibling() == null) {
            return false;
        }
        if (previousNode.getPreviousSibling() == null) {
            return true;
        }
        return false;
    }

    private static boolean isBrElement(MarkupNode node) {
        if (node == null)
            return false;

        Document2 next;
        if ((next = ObjectUtil.castTo(node, Document2.class)) != null && "br".equals(next.getName()))
            return true;

        return false;
    }

    private void handleListItem(boolean isOpening) {
        if (isOpening) {
            ensureListContext();
            listTracker.getCurrent().enterTag(elementState.getNode().getPrefix());
            if (isBlockType(elementState.getElementType()))
                return;

            nodeCursor.closeParagraph();
            return;
        }

        listTracker.getCurrent();
        listTracker.getCurrent().leaveTag();
    }

    private void handleDivElement(Document2 element, boolean isOpening) throws Exception {
        if (isOpening) {
            elementState.hasFlag(1, true);
            elementState.hasFlag(0, false);
            ensureListContext();
            nodeCursor.startParagraph();
            if (!listTracker.getCurrent().hasItems()) {
                bookmarks.startBookmarkFromElement2(element.getParentElement());
            }
            sectionState.isActive();
            listTracker.getCurrent().enterItem(element);
            applyParagraphStyle();
            paragraphFormatter.addParagraph(builder.getCurrentParagraph(), elementState.getProperties());
            sectionState.setActive(true);
            bookmarks.startBookmarkFromElement(element);
            return;
        }

        bookmarks.restoreBookmarkEnd(element);
        nodeCursor.closeParagraph();
        listTracker.getCurrent();
        listTracker.getCurrent().leaveItem();
        sectionState.flush(textBuffer);
    }

    private void ensureListContext() {
        if (listTracker.getCurrent() == null) {
            boolean ignoreLevel = !isSubDocument;
            listTracker.start(builder, elementState, resourceLoader, baseUri, leftIndent, ignoreLevel);
        }
    }

    private int handleTextElement(Document2 element, boolean isOpening) throws Exception {
        CssProperty awImportProp;
        if ((awImportProp = elementState.getProperties().getProperty("-aw-import")) != null
                && awImportProp.getValue().sameAs(CssValue.ignore)) {
            if (StringUtil.equals(element.getTextContent(), ControlChar.NON_BREAKING_SPACE)) {
                nodeCursor.flushTrailing();
                if (elementState.getProperties().getCount() > 1) {
                    elementState.dropSubtree();
                    elementState.applyFont(builder.getFont(), builder.getCurrentParagraph().getStyleAt(0));
                    elementState.reset();
                }
            }
            return 2;
        }

        if (handleSdtTag(element, isOpening))
            return 1;

        if (isOpening) {
            boolean noSpaceBefore;

            if ((noSpaceBefore = sectionState.isActive()) && builder.getCurrentParagraph().getCount() == 0)
                sectionState.setActive(true);

            if (!element.isEmpty()) {
                bookmarks.startBookmarkFromElement(element);
                bookmarks.restoreBookmarkEnd(element);
            }

            if (handleBookmark(element))
                return 2;

            if (handleCommentSpan())
                return 2;

            if (handleTabSpan(element))
                return 2;

            if (handleFieldMarker())
                return 2;

            elementState.dropSubtree();
            handleWidthBox(element);
        } else {
            if (getTabWidth(element) >= 0.0) {
                textBuffer.flush();
            }

            handleBidiEmbed(element);
            elementState.reset();
            sectionState.flush(textBuffer);
        }

        return 1;
    }

    private boolean handleSdtTag(Document2 element, boolean isOpening) throws Exception {
        CssProperty tagProperty;
        if ((tagProperty = elementState.getProperties().getProperty("-aw-sdt-tag")) == null)
            return false;

        textBuffer.flush();

        if (isOpening) {
            // inline tag for spans, block tag otherwise
            StructuredDocumentTag sdtTag;
            (sdtTag = "span".equals(element.getName())
                    ? new StructuredDocumentTag(builder.getDocument(), 12, 1)
                    : new StructuredDocumentTag(builder.getDocument(), 11, 2))
                    .setTag(elementState.getProperties().getKeywordProperty("-aw-sdt-tag"));

            sdtTag.setTitle(elementState.getProperties().getKeywordProperty("-aw-sdt-title"));
            sdtTag.isShowingPlaceholderText(
                    "placeholder".equals(elementState.getProperties().getStringProperty("-aw-sdt-content")));

            sdtTag.getChildNodes(NodeType.ANY, false).clear();

            // move leading bookmark nodes out of the current paragraph
            if (builder.getCurrentParagraph().hasChildNodes()) {
                boolean bookmarksOnly = true;

                Iterator iterator = builder.getCurrentParagraph().getChildNodes(NodeType.ANY, false).iterator();
                while (iterator.hasNext()) {
                    Node bookmark;
                    if ((bookmark = (Node) iterator.next()).getNodeType() != 9 && bookmark.getNodeType() != 10) {
                        bookmarksOnly = false;
                        break;
                    }
                }

                if (bookmarksOnly) {
                    while (builder.getCurrentParagraph().hasChildNodes()) {
                        Node firstBookmark;
                        (firstBookmark = builder.getCurrentParagraph().getFirstChild()).remove();
                        builder.getCurrentParagraph().getParentNode().insertBefore(firstBookmark,
                                builder.getCurrentParagraph());
                    }
                }
            }

            if (sdtTag.getLevel() == 1) {
                Node currentNode = sdtTag.appendChild(new Run(builder.getDocument()));
                builder.insertNode(sdtTag);
                nodeCursor.pushParagraph(currentNode);
            } else {
                nodeCursor.endParagraph();

                sdtTag.appendChild(new Paragraph(builder.getDocument()));

                // if we are inserting mid paragraph, close this paragraph first
                if (!builder.isAtStartOfParagraph()) {
                    textBuffer.isEmpty();
                    nodeCursor.splitParagraph();
                }

                builder.getCurrentParagraph().getParentNode().insertBefore(sdtTag, builder.getCurrentParagraph());
                nodeCursor.pushParagraph(sdtTag);
            }
        } else {
            StructuredDocumentTag sdtTag;

            if ((sdtTag = ObjectUtil.castTo(builder.getCurrentParagraph().getFirstChild(),
                    StructuredDocumentTag.class)) != null) {
                Node firstChild;
                while (sdtTag.hasChildNodes()
                        && ((firstChild = sdtTag.getFirstChild()).getNodeType() == 9
                        || firstChild.getNodeType() == 10)) {
                    firstChild.remove();
                    builder.getCurrentParagraph().getParentNode().insertBefore(firstChild,
                            builder.getCurrentParagraph());
                }
            }

            StructuredDocumentTag parentTag;
            if ((parentTag = ObjectUtil.castTo(builder.getCurrentParagraph().getParentNode(),
                    StructuredDocumentTag.class)) != null && parentTag.getFirstChild() != null
                    && parentTag.getFirstChild().getNodeType() == 8) {
                Paragraph currentPara = (Paragraph) parentTag.getFirstChild();
                Node firstChild;
                while (currentPara.hasChildNodes()
                        && ((firstChild = currentPara.getFirstChild()).getNodeType() == 9
                        || firstChild.getNodeType() == 10)) {
                    firstChild.remove();
                    parentTag.getParentNode().insertBefore(firstChild, parentTag);
                }
            }

            applySdtFormatting();

            nodeCursor.popParagraph();
        }

        return true;
    }

    private void handleBidiEmbed(Document2 element) {
        if ("embed".equals(elementState.getProperties().getStringProperty("unicode-bidi")) && !element.isEmpty())
            endBidiEmbedding();
    }

    private boolean handleBookmark(Document2 element) throws Exception {
        boolean isKept = element.getParentElement() != null && "p".equals(element.getParentElement().getName());

        String startNames;

        if (!StringUtil.equals(startNames = elementState.getProperties().getStringProperty("-aw-bookmark-start"), "")) {
            bookmarks.startNamedBookmark(startNames, isKept, true);
            return true;
        }

        String endNames;

        if (!StringUtil.equals(endNames = elementState.getProperties().getStringProperty("-aw-bookmark-end"), "")) {
            bookmarks.endNamedBookmark(endNames, isKept, true);
            return true;
        }

        return false;
    }

    private boolean handleCommentSpan() throws Exception {
        if (!handleCommentStart() && !handleCommentEnd())
            return false;

        return true;
    }

    private boolean handleCommentStart() throws Exception {
        String commentStart;
        if (StringUtil.equals(commentStart = elementState.getProperties().getStringProperty("-aw-comment-start"), ""))
            return false;

        int id;
        if ((id = NumberParser.parseInt(commentStart.substring(8))) == Integer.MIN_VALUE) {
            addWarning(1, StringUtil.format(
                    "Can't parse comment id from '{0}' in span element. Positive integer is expected after prefix '{1}'. Original comment's start position possibly has been lost.",
                    commentStart, CommentRefPrefix));
        } else if (!comments.containsKey(id)) {
            textBuffer.flush();
            startComment(id);
        }
        return true;
    }

    private boolean handleCommentEnd() throws Exception {
        String commentEnd;
        if (StringUtil.equals(commentEnd = elementState.getProperties().getStringProperty("-aw-comment-end"), ""))
            return false;

        int id;
        if ((id = NumberParser.parseInt(commentEnd.substring(8))) == Integer.MIN_VALUE) {
            addWarning(1, StringUtil.format(
                    "Can't parse comment id from '{0}' in span element. Positive integer is expected after prefix '{1}'. Original comment's end position possibly has been lost.",
                    commentEnd, CommentRefPrefix));
        } else if (comments.containsKey(id)) {
            textBuffer.flush();
            endComment(id);
            ListUtil.add(openCommentIds, Integer.valueOf(id));
        }
        return true;
    }

    private boolean handleTabSpan(Document2 element) throws Exception {
        String text = element.getChildNodes().getCount() == 1
                && element.getChildNodes().getChild(0) instanceof EscapedText
                ? ((EscapedText) element.getChildNodes().getChild(0)).getText() : "";

        if ("\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0 ".equals(text)) {
            appendRuns("\t");
            return true;
        }

        CssProperty property;
        if ((property = elementState.getProperties().getProperty("display")) != null
                && property.getValue().sameAs(CssValue.inlineBlock)) {
            double width;
            if ((width = elementState.getProperties().getDoubleProperty("width")) < 0.0)
                return false;

            String trimmed;
            if (StringUtil2.isNotEmpty(trimmed = StringUtil.trimChars(text, ' ', '\u00a0', '.', '-', '_', '\u00b7', '\n')))
                return false;

            String alignment = elementState.getProperties().getStringProperty("-aw-tabstop-align");
            double position = elementState.getProperties().getDoubleProperty("-aw-tabstop-pos");

            if (!StringUtil.equals(alignment, "") && position > 0.0) {
                RefInt tabAlignment = new RefInt(0);
                boolean validAlignment = WordStyleMapper.parseTabAlignment(alignment, tabAlignment);
                int alignmentId = tabAlignment.get();
                if (validAlignment) {
                    String leader = elementState.getProperties().getStringProperty("-aw-tabstop-leader");
                    RefInt tabLeader = new RefInt(0);
                    boolean validLeader = StringUtil.equals(leader, "") || WordStyleMapper.parseTabLeader(leader, tabLeader);
                    int leaderId = tabLeader.get();
                    if (validLeader) {
                        ParaAttrSet paraFormat;

                        if ((paraFormat = builder.getCurrentParagraph().getParagraphAttrsOrNull()).getTabStops() == null)
                            paraFormat.setTabStops(new TabStopCollection());

                        paraFormat.getTabStops().add(position, alignmentId, leaderId);
                    }
                }
            } else if (!StringUtil.equals(text, ControlChar.NON_BREAKING_SPACE)
                    && element.getChildNodes().getCount() != 0) {
                return false;
            }

            // renders like a tab in Word
            elementState.applyFont(builder.getFont(), builder.getCurrentParagraph().getStyleAt(0));
            appendRuns("\t");
            return true;
        }

        return false;
    }

    private boolean handleFieldMarker() throws Exception {
        if ("true".equals(elementState.getProperties().getStringProperty("-aw-field-start"))) {
            textBuffer.flush();
            FieldStart start = builder.createFieldStart(33);
            fieldStack.push(start);
            return true;
        }

        String fieldCode;
        if (StringUtil2.isNotEmpty(fieldCode = elementState.getProperties().getKeywordProperty("-aw-field-code"))) {
            textBuffer.flush();
            builder.insertFieldText(fieldCode);
            return true;
        }

        if ("true".equals(elementState.getProperties().getStringProperty("-aw-field-separator"))) {
            textBuffer.flush();
            FieldSeparator separator = builder.createFieldSeparator(0);
            fieldStack.push(separator);
            return true;
        }

        if ("true".equals(elementState.getProperties().getStringProperty("-aw-field-end"))) {
            textBuffer.flush();

            boolean hasSeparator = fieldStack.size() > 0 && fieldStack.peek() instanceof FieldSeparator;

            FieldRange4 state = new FieldRange4();
            state.setEnd(builder.createFieldEnd(0, hasSeparator));

            if (hasSeparator)
                state.setSeparator((FieldSeparator) fieldStack.pop());

            if (fieldStack.size() > 0 && fieldStack.peek() instanceof FieldStart)
                state.setStart((FieldStart) fieldStack.pop());

            if (state.getStart() != null && (state.getSeparator() != null || state.getEnd() != null)) {
                int type = state.computeFieldType();
                state.setFieldTypeAll(type);
            }
            return true;
        }

        return false;
    }

    private double getTabWidth(Document2 element) {
        if (element.getChildNodes().getCount() == 1 && element.getChildNodes().getChild(0) instanceof EscapedText) {
            if (sourceType != 51)
                return -Double.MAX_VALUE;

            final int elementType = elementState.getElementType();
            double width = elementState.getProperties().getDoubleProperty("width");
            if ((elementType != 0 && elementType != 2) || !(width >= 0.0))
                return -Double.MAX_VALUE;

            return width;
        }

        return -Double.MAX_VALUE;
    }

    private void handleWidthBox(Document2 element) throws Exception {
        double width;
        if ((width = getTabWidth(element)) < 0.0)
            return;

        textBuffer.flush();
        needsSpacePadding = MergeUtil.isMergeable(elementState.getProperties(), elementState.isBidi());
        widthLimit = width;
    }

    private void handleImageTag(Document2 element) throws Exception {
        textBuffer.isEmpty();

        String src;
        if (StringUtil.isNullOrEmpty(src = WordStyleMapper.trimUrl(element.getAttributes().getAttributeValue("src", ""))))
            src = element.getAttributes().getAttributeValue("recindex", "");

        insertImageFromSource(src, element);
    }

    private void renderElement(Document2 element, boolean isBlockImage) throws Exception {
        textBuffer.isEmpty();

        double width = elementState.getProperties().getDoubleProperty("width");
        double height = elementState.getProperties().getDoubleProperty("height");

        if (MathUtils.isDefined(width) || MathUtils.isDefined(height))
            return;

        ResourceLoader2 resourceLoader = new ResourceLoader2(builder.getDocument().getResourceLoadingCallback(),
                builder.getDocument().getWarningCallback());
        resourceLoader.setWebRequestTimeout(this.resourceLoader.getWebRequestTimeout());

        SizeF2 recommendedSize;
        if ((recommendedSize = elementState.getTheme()) == null)
            recommendedSize = new SizeF2(builder.getPageSetup().getPageWidth(), builder.getPageSetup().getPageHeight());

        final String content = element.getInnerHtml();

        HtmlRenderContext renderContext = new HtmlRenderContext(baseUri, resourceLoader, resourceCache, sectionRanges,
                styleContext, builder.getDocument().createLayoutPainter(),
                builder.getDocument().getLayoutOptions().getTextShaperFactory(), true, true);
        SvgDocument svgDocument2 = new SvgDocument(content, renderContext, element.getParentElement());

        final ImageSaveTask saveTask = svgDocument2.render(recommendedSize, null);
        final boolean insertSvg = isBlockImage && saveTask.isVisible();

        if (!insertSvg)
            return;

        if (elementState.isSubBlock() || elementState.getElementType() == 4) {
            nodeCursor.setPendingParagraph(true);
        }

        nodeCursor.endParagraph();
        if (options.insertSvgAsVector) {
            MemoryStream2 stream = new MemoryStream2();

            try {
                saveTask.saveAsImage(stream, 2);
                builder.insertFromStream(stream);
            } finally {
                stream.close();
            }
        } else {
            applyCurrentFont(isSubDocument);
            // the packed size holds the width in the low and the height in the high 32 bits
            svgDocument2.setSize(Float.intBitsToFloat((int) saveTask.getPackedSize()),
                    BitConverter2.upperFloat(saveTask.getPackedSize()));
            byte[] bytes = svgDocument2.toBytes(false);
            builder.insertImage(bytes);
        }
    }

    private void handleMathElement(Document2 element) throws Exception {
        textBuffer.isEmpty();

        if (elementState.isSubBlock() || elementState.getElementType() == 4) {
            nodeCursor.setPendingParagraph(true);
        }

        nodeCursor.endParagraph();
        final String content = element.getInnerHtml();
        OfficeMath math = MathParser.parse(content, builder.getDocument(), builder.getDocument().getWarningCallback());
        String alignment = elementState.getProperties().getStringProperty("text-align");

        int newAlignment;
        if ((newAlignment = WordStyleMapper.parseJustification(alignment, elementState.isBidi())) != 1) {
            JustificationSetting justificationSetting;
            (justificationSetting = new JustificationSetting()).setJustification(newAlignment);

            // wrap up the OfficeMath node with <oMathPara>
            OfficeMath paraRoot;
            (paraRoot = new OfficeMath(builder.getDocument(), justificationSetting)).appendChild(math);

            math = paraRoot;
        }
        builder.insertNode(math);
    }

    private void handleEmbedTag(Document2 element) throws Exception {
        textBuffer.isEmpty();

        String src = WordStyleMapper.trimUrl(element.getAttributes().getAttributeValue("src", ""));

        if (isImageUrl(src))
            insertImageFromSource(src, element);
    }

    private int handleObjectData(Document2 element) throws Exception {
        textBuffer.isEmpty();

        String data = WordStyleMapper.trimUrl(element.getAttributes().getAttributeValue("data", ""));

        byte[] resource;
        if (isImageUrl(data) && (resource = resourceLoader.loadResourceOrDefault(baseUri, data, false)) != null) {
            insertImageBytes(resource, data, element);
            return 2;
        }

        return 1;
    }

    private void handleIframe(Document2 element) throws Exception {
        textBuffer.isEmpty();

        String src = WordStyleMapper.trimUrl(element.getAttributes().getAttributeValue("src", ""));

        if (isImageUrl(src))
            insertImageFromSource(src, element);
    }

    private void handleTextBox(boolean isOpening) throws Exception {
        textBuffer.isEmpty();

        nodeCursor.endParagraph();

        if (isOpening) {
            Shape shape;
            (shape = new Shape(builder.getDocument(), 202)).setWrapType(0);

            double marginTop = elementState.getProperties().getDoubleProperty("padding-top");
            shape.getTextBox().setInternalMarginTop(!MathUtils.isUndefined(marginTop) ? marginTop : 2.0);

            double marginRight = elementState.getProperties().getDoubleProperty("padding-right");
            shape.getTextBox().setInternalMarginRight(!MathUtils.isUndefined(marginRight) ? marginRight : 2.0);

            double marginBottom = elementState.getProperties().getDoubleProperty("padding-bottom");
            shape.getTextBox().setInternalMarginBottom(!MathUtils.isUndefined(marginBottom) ? marginBottom : 2.0);

            double marginLeft = elementState.getProperties().getDoubleProperty("padding-left");
            shape.getTextBox().setInternalMarginLeft(!MathUtils.isUndefined(marginLeft) ? marginLeft : 2.0);

            double width = elementState.getProperties().getDoubleProperty("width");
            shape.setWidth(!MathUtils.isEqual(width, -Double.MAX_VALUE) ? width : 144.0);

            double height = elementState.getProperties().getDoubleProperty("height");
            shape.setHeight(!MathUtils.isEqual(height, -Double.MAX_VALUE) ? height : 28.0);

            if (hasBorderStyle("border-top-style") && hasBorderStyle("border-right-style")
                    && hasBorderStyle("border-bottom-style") && hasBorderStyle("border-left-style"))
                shape.setStroked(false);

            Paragraph para = new Paragraph(builder.getDocument());
            shape.appendChild(para);

            builder.insertNode(shape);
            nodeCursor.pushParagraph(para);
            return;
        }

        nodeCursor.popParagraph();
    }

    private boolean hasBorderStyle(String name) {
        CssProperty property;
        if ((property = elementState.getProperties().getProperty(name)) != null
                && (property.getValue().sameAs(CssValue.none)
                || property.getValue().sameAs(CssValue.hidden))) {
            return true;
        }
        return false;
    }

    private void insertImageFromSource(String src, Document2 element) throws Exception {
        insertImageBytes(resourceLoader.loadResourceOrDefault(baseUri, src, true), src, element);
    }

    private void insertImageBytes(byte[] resource, String src, Document2 element) throws Exception {
        // Get the size of Shape, if valid use it, otherwise use default value.
        double widthVal = elementState.getProperties().getDoubleProperty("width");
        double heightVal = elementState.getProperties().getDoubleProperty("height");
        double width = MathUtils.isUndefined(widthVal) ? -1.0 : widthVal;
        double height = MathUtils.isUndefined(heightVal) ? -1.0 : heightVal;
        if (ImageFormatUtil.isSvg(resource)) {
            HtmlRenderContext renderContext = new HtmlRenderContext(baseUri, resourceLoader,
                    builder.getDocument().createLayoutPainter(), builder.getDocument().getLayoutOptions()
                            .getTextShaperFactory(), true, true);
            SizeF2 recommendedSize;
            if ((recommendedSize = elementState.getTheme()) == null)
                recommendedSize = new SizeF2(builder.getPageSetup().getPageWidth(), builder.getPageSetup()
                        .getPageHeight());
            SvgDocument svgDocument2 = new SvgDocument(TextEncoding.getDefault().decode(resource), renderContext,
                    element.getParentElement());

            final ImageSaveTask saveTask = svgDocument2.render(recommendedSize, new SizeF2(width, height));
            svgDocument2.setSize(Float.intBitsToFloat((int) saveTask.getPackedSize()),
                    BitConverter2.upperFloat(saveTask.getPackedSize()));
            resource = svgDocument2.toBytes(true);
        }

        nodeCursor.endParagraph();
        applyCurrentFont(isSubDocument);

        Shape shape;
        if (resource != null) {
            try {
                shape = builder.insertImageInline(resource, 2, 0.0, 2, 0.0, width, height, 0, true);
            } catch (InvalidImageException ignoredException) {
                resource = ImageFormatUtil.placeholderImage();
                shape = builder.insertImage(resource);
            }

            if (ImageFormatUtil.isPlaceholder(resource))
                addWarning(1, "Image has been replaced with a placeholder.");

            ImageInfo imageInfo = ImageFormatUtil.getImageInfo(resource);
            if (options.awCompatible) {
                double imageWidth = ConvertUtil.pixelToPoint(imageInfo.getPixelWidth(),
                        imageInfo.getHorizontalResolution());
                double imageHeight = ConvertUtil.pixelToPoint(imageInfo.getPixelHeight(),
                        imageInfo.getVerticalResolution());

                if (!MathUtils.isClose(imageWidth, shape.getWidth(), 1.0)
                        || !MathUtils.isClose(imageHeight, shape.getHeight(), 1.0))
                    shape.setSizePoints(imageWidth, imageHeight);
            } else if (!MathUtils.isClose(imageInfo.getHorizontalResolution(), 96.0, 1.0)
                    || !MathUtils.isClose(imageInfo.getVerticalResolution(), 96.0, 1.0)) {
                shape.setSizePoints(ConvertUtil.pixelToPoint(imageInfo.getPixelWidth()),
                        ConvertUtil.pixelToPoint(imageInfo.getPixelHeight()));
            }
        } else {
            (shape = new Shape(builder.getDocument(), 75)).setWrapType(0);
            shape.getImageData().setSourceFullName(HrefBuilder.resolve(baseUri, src));
            builder.insertNode(shape);
        }

        // try to set the AlternateText using HTML's alt attribute value
        shape.setShapeAttr(897, element.getAttributes().getAttributeValue("alt", ""));

        // try to set the ToolTip using HTML's title attribute value
        if (element.getAttributes().getAttr("title") != null)
            shape.setShapeAttr(4103, element.getAttributes().getAttributeValue("title", ""));

        if (shape.getAttrs().getBorder().isVisible())
            shape.getAttrs().remove(360);

        elementState.applyShape(shape);

        String wrapType = elementState.getProperties().getStringProperty("-aw-wrap-type");
        RefInt wt = new RefInt(0);
        boolean hasWrapType = !StringUtil.equals(wrapType, "") && WordStyleMapper.parseWrapType(wrapType, wt);
        int wrapTypeId = wt.get();
        if (hasWrapType) {
            shape.setWrapType(wrapTypeId);

            String xref = elementState.getProperties().getStringProperty("-aw-rel-hpos");
            RefInt rel = new RefInt(0);
            boolean hasHorizontal = !StringUtil.equals(xref, "") && WordStyleMapper.parseRelativeTo(xref, rel);
            int horizontal = rel.get();
            if (hasHorizontal)
                shape.setRelativeHorizontalPosition(horizontal);

            String ypos = elementState.getProperties().getStringProperty("-aw-rel-vpos");
            RefInt rel3 = new RefInt(0);
            boolean hasVertical = !StringUtil.equals(ypos, "") && WordStyleMapper.parseVerticalRelativeTo(ypos, rel3);
            int vertical = rel3.get();
            if (hasVertical)
                shape.setRelativeVerticalPosition(vertical);

            double top;
            if (!MathUtils.isUndefined(top = elementState.getProperties().getDoubleProperty("-aw-top-pos")))
                shape.setTop(top);

            double left;
            if (!MathUtils.isUndefined(left = elementState.getProperties().getDoubleProperty("-aw-left-pos")))
                shape.setLeft(left);
        }

        Document2 parent;
        String hRef;
        if (!shape.isInline() && (parent = element.getParentElement()) != null && "a".equals(parent.getName())
                && StringUtil2.isNotEmpty(hRef = WordStyleMapper.trimUrl(parent.getAttributes().getAttributeValue("href", ""))))
            shape.setHRef(hRef);

        if (builder.getCurrentParagraph().isInCell()
                && MathUtils.isDefined(builder.getCurrentParagraph().getParagraphFormat().getLineSpacing())
                && builder.getCurrentParagraph().getParagraphFormat().getLineSpacingRule() == 2)
            builder.getCurrentParagraph().getParagraphFormat().setLineSpacing(12.0);
    }

    private boolean isImageUrl(String resourceUrl) {
        int extId;
        if ((extId = ExtensionUtils.getExtensionId(HrefBuilder.combine(baseUri, resourceUrl))) == 0)
            return false;

        String contentType;
        return StringUtil.startsWith(contentType = ExtensionUtils.getMimeType(extId), "image/",
                StringComparison.ORDINAL);
    }

    private void handleFootnoteSeparator(Document2 element) throws Exception {
        if (isFootnoteSeparator(element))
            return;

        elementState.popFrame();
        nodeCursor.endParagraph();
        elementState.applyFontStyle(element, false);
        Shape shape = Shape.createDefault(builder.getDocument());
        builder.insertNode(shape);
        elementState.applyShape2(shape);
        nodeCursor.setPendingParagraph(true);
    }

    private boolean isFootnoteSeparator(Document2 element) {
        CssDeclarations properties;
        // "width:33%;height:0.75pt;text-align:left;" marks a footnote/endnote separator
        if (MathUtils.isEqual((properties = elementState.getProperties()).getRatioProperty("width"), 33.0)
                && MathUtils.isEqual(properties.getDoubleProperty("height"), 0.75)
                && "left".equals(properties.getStringProperty("text-align"))) {
            int footnoteType = -1;
            int numberStyle = -1;
            int startNumber = -1;

            // Check CSS properties.
            double noteType;
            if (!MathUtils.isUndefined(noteType = properties.getLengthProperty("-aw-footnote-type"))) {
                footnoteType = (int) noteType;
                double nStyle;
                if (!MathUtils.isUndefined(nStyle = properties.getLengthProperty("-aw-footnote-numberstyle"))) {
                    numberStyle = (int) nStyle;
                    double sNumber;
                    if (!MathUtils.isUndefined(sNumber = properties.getLengthProperty("-aw-footnote-startnumber"))) {
                        startNumber = (int) sNumber;
                    }
                }
            }

            // Check element attributes.
            if (footnoteType == -1 && numberStyle == -1 && startNumber == -1
                    && (footnoteType = element.getAttributes().getIntAttribute("data-footnote-type", -1)) != -1
                    && (numberStyle = element.getAttributes().getIntAttribute("data-footnote-numberstyle", -1)) != -1) {
                startNumber = element.getAttributes().getIntAttribute("data-footnote-startnumber", -1);
            }

            if (footnoteType != -1 && numberStyle != -1 && startNumber != -1) {
                switch (footnoteType) {
                    case 0:
                        builder.getDocument().getFootnoteOptions().setNumberStyle(numberStyle);
                        builder.getDocument().getFootnoteOptions().setStartNumber(startNumber);
                        break;
                    case 1:
                        builder.getDocument().getEndnoteOptions().setNumberStyle(numberStyle);
                        builder.getDocument().getEndnoteOptions().setStartNumber(startNumber);
                        break;
                    default:
                        break;
                }
            }

            return true;
        }

        return false;
    }

    private void addWarning(int warningType, String description) {
        if (builder.getDocument().getWarningCallback() != null)
            builder.getDocument().getWarningCallback()
                    .warning(new WarningInfo(warningType, 16, description));
    }

    private boolean isTextVisible(EscapedText text) {
        if (!elementState.isOpen() && !elementState.isLocked()) {
            if (elementState.isEnabled()) {
                return WordStyleMapper.hasVisibleChars(text.getText(), false);
            }
            return WordStyleMapper.hasVisibleChars(text.getText(), true);
        }

        StringUtil2.isNotEmpty(text.getText());
        return true;
    }

    private void removeTrailingEmptyParagraphs() {
        for (Section section : builder.getDocument().getChildNodes(2, false)) {
            Paragraph lastPara;

            while ((lastPara = ObjectUtil.castTo(section.getBody().getLastChild(),
                    Paragraph.class)) != null && !lastPara.isSectionEnd()) {
                boolean followsTable = lastPara.getPreviousSibling() != null
                        && lastPara.getPreviousSibling().getNodeType() == 5;

                boolean preserveParagraph = lastPara.hasChildNodes() || nodeCursor.isMarked(lastPara) || followsTable
                        || lastPara.hasFrame() || lastPara.isListItem();

                if (preserveParagraph)
                    break;

                lastPara.remove();
            }
        }
        builder.moveToDocumentEnd();
    }

    private void applySdtFormatting() {
        StructuredDocumentTag explicitTag;
        if ((explicitTag = ObjectUtil.castTo(builder.getCurrentParagraph().getParentNode(),
                StructuredDocumentTag.class)) == null)
            explicitTag = ObjectUtil.castTo(builder.getCurrentParagraph().getFirstChild(),
                    StructuredDocumentTag.class);

        // exit if not SDT node
        if (explicitTag == null)
            return;

        applyTagStyle(explicitTag);
    }

    private void applyTagStyle(StructuredDocumentTag sdt) {
        if (sdt.getAttrs().getAttr(340) != null)
            return;

        Node firstChild;
        if ((firstChild = sdt.getFirstChild()) == null)
            return;

        if (firstChild.getNodeType() == 28) {
            StructuredDocumentTag sdt2 = (StructuredDocumentTag) firstChild;
            applyTagStyle(sdt2);
            copyStyleFrom(sdt.getAttrs(), sdt2.getAttrs());
            return;
        }

        if (firstChild.getNodeType() == 8) {
            Run run;
            if ((run = ((Paragraph) firstChild).getFirstRunOrNull()) != null)
                copyStyleFrom(sdt.getAttrs(), run.getRunAttrs());
            return;
        }

        if (firstChild.getNodeType() == 21)
            copyStyleFrom(sdt.getAttrs(), ((Run) firstChild).getRunAttrs());
    }

    private static TextEncoding tryEncoding(TextEncoding fallback, String name) {
        TextEncoding enc;
        try {
            enc = TextEncoding.forName(name);
        } catch (Exception ex) {
            return fallback;
        }
        return enc != TextEncoding.getDefault() ? enc : fallback;
    }

    private static void copyStyleFrom(AttrSet dstAttrs, AttrSet srcAttrs) {
        if (!srcAttrs.isFlagSet().toBool())
            return;

        dstAttrs.setOverride(AttrResolver.UNSET);

        if (srcAttrs.getLocaleIdBi() == 1037)
            dstAttrs.setLocaleIdBi(srcAttrs.getLocaleIdBi());
    }

    private static boolean isBlockElement(Document2 currentElement) {
        if (!"urn:schemas-microsoft-com:vml".equals(currentElement.getNamespace())
                && ArrayUtil2.binarySearch(blockTags, currentElement.getName(), 0, blockTags.length) < 0)
            return false;

        return true;
    }

    private static boolean parseHeaderType(String input, RefInt value) {
        switch (knownNames.indexOf(input)) {
            case 54:
                value.set(1);
                break;
            case 55:
                value.set(4);
                break;
            case 56:
                value.set(3);
                break;
            case 57:
                value.set(5);
                break;
            default:
                value.set(0);
                return false;
        }

        return true;
    }

    private boolean isAllowedLink(String href) throws Exception {
        if (sourceType != 53)
            return true;

        String originalFileName = builder.getDocument().getOriginalFileName();
        if (options.originalFileName != null)
            originalFileName = options.originalFileName;

        if (ChmLinkHelper.isSameChmFile(href, originalFileName))
            return true;

        if (!"#".equals(href)
                && !StringUtil.startsWith(href, "mk:@msitstore:", StringComparison.ORDINAL_IGNORE_CASE)
                && !StringUtil.startsWith(href, "ms-help:", StringComparison.ORDINAL_IGNORE_CASE)
                && !StringUtil.startsWith(href, "ms-its:", StringComparison.ORDINAL_IGNORE_CASE)
                && !StringUtil.startsWith(href, "ms-xhelp:", StringComparison.ORDINAL_IGNORE_CASE)
                && !StringUtil.startsWith(href, "its:", StringComparison.ORDINAL_IGNORE_CASE))
            return true;

        return false;
    }

    private static boolean isBlockType(int typeCode) {
        if (typeCode != 0 && typeCode != 8 && typeCode != 14 && typeCode != 12 && typeCode != 11 && typeCode != 2)
            return false;

        return true;
    }
}
