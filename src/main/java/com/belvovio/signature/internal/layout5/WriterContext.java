/*
 * Writes a document as an OpenDocument text or template package. The class is the visitor that
 * gets each node callback, and it hands most of them to specialised writers. It is also the
 * save-output factory: createOutput resets per-save state and then calls initializeWriters. That
 * method builds every writer on this context and writes the content, styles and meta parts. It
 * then sets mode 6 and walks the document, writes settings, builds the manifest, encrypts if a
 * password is set, and saves the zip. Writers share the export mode, depth counters, style tables,
 * manifest lists and flags through the accessors here.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;
import java.util.Iterator;
import com.belvovio.signature.internal.document.layout.internal.DashPatternMap;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.NameStack;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.Color2;

/**
 * One instance is passed as the context to every part writer, so all of them read and change the
 * same state during one save.
 */
final class WriterContext extends DocumentVisitor implements SaveOutputFactory
{
    private SaveContext saveContext;
    private ZipArchive zipArchive;
    private OpenDocumentXmlWriter xmlWriter;
    private ContentXmlWriter contentXmlWriter;
    /**
     * isPageMode is true for 0 or 1, isTextMode for 0 or 3, and isDrawMode for 1 or 4. Mode 6, set
     * before the document walk in initializeWriters, matches none of the three.
     * checkFormattingModifiers also reports in mode 2.
     */
    private int exportMode;
    private int lastValue;
    private int fieldDepth;
    private int listLevel;
    private int sectionIndex;
    private int tableDepth;
    private int rowDepth;
    private int cellDepth;
    private int frameDepth;
    private int sourceIndex;
    private int blockDepth;
    /**
     * These three lists are rebuilt on each initializeWriters call and reached through getters. In
     * mode 6, contentEntries gets one entry per written formula.
     */
    private ArrayList<ManifestEntry> manifestEntries;
    private ArrayList<ManifestEntry> styleEntries;
    private ArrayList<ManifestEntry> contentEntries;
    private NameStack<String> nameStack = new NameStack<String>();
    /**
     * Cleared once the content part has been written, so nodes left over from content writing
     * never reach the styles pass.
     */
    private ArrayList<Node> pendingNodes;
    private boolean pendingBreak;
    private boolean inTextBox;
    private boolean hasTabs;
    private boolean hasSections;
    private boolean hasRevisions;
    private boolean hasFields;
    private boolean bodyStarted;
    private boolean inlineFlag;
    private boolean paragraphPending;
    private StyleTable listStyles;
    private StyleTable automaticStyles;
    private StyleTable masterStyles;
    private Paragraph currentParagraph;
    private ParagraphList paragraphList;
    private DashPatternMap<String> dashPatternMap;
    private boolean hasNotes;
    private boolean inMathRange;
    private boolean hasBookmarks;
    private boolean hasHeaders;
    private boolean hasEndNotes;
    private boolean hasComments;
    private StyleNameGenerator styleNameGenerator;
    private OdfStyleWriter odfStyleWriter;
    /**
     * Set by updatePreviousNode, cleared at each body start, and returned by getPreviousSibling.
     */
    private Node previousNode;
    private FieldWriter fieldWriter;
    private ShapeWriter3 shapeWriter;
    private OdtBodyWriter bodyWriter;
    private FrameTracker frameTracker;
    private SectionWriter2 sectionWriter;
    private Section currentSection;
    private ParagraphWriter paragraphWriter;
    private FootnoteWriter2 footnoteWriter;
    private HeaderFooterWriter headerFooterWriter;
    private CommentNodeVisitor commentWriter;
    private OdtTableVisitor tableVisitor;
    private BookmarkWriter2 bookmarkWriter;

    private double measureScale = 1d;
    /**
     * The manifest list handed to the zip save. initializeWriters clears it in place,
     * collectPackageParts fills it, and encryptEntries walks its entries.
     */
    private ArrayList<ManifestEntry> manifest = new ArrayList<ManifestEntry>();

    /**
     * True only for section start types 2, 3 and 4. visitBodyStart uses it to set bodyStarted, and
     * isContinuationSection uses it to force a true result.
     */
    private static boolean isSectionBreak(int breakType)
    {
        return breakType == 2 || breakType == 3 ||
                breakType == 4;
    }

    /**
     * Registers a new part named entryName in the zip and makes it the shared xmlWriter. Output
     * written through getXmlWriter afterwards goes to this part until the next call replaces it.
     */
    final OpenDocumentXmlWriter createXmlWriter(String entryName) throws Exception
    {
        PackagePart part = new PackagePart(entryName);
        xmlWriter = new OpenDocumentXmlWriter(part, getOdtOptions().getPrettyFormat());
        zipArchive.getEntries().add(part);
        return xmlWriter;
    }

    @Override
    public final SaveOutputParameters createOutput(SaveContext saveContext) throws Exception
    {
        // Must be stored first, because getOdtOptions, getMimeType and initializeWriters all read
        // it.
        this.saveContext = saveContext;
        hasSections = false;
        bodyStarted = false;
        inlineFlag = false;
        paragraphPending = false;
        paragraphList = new ParagraphList();
        // The whole package is written and saved inside this call, so the returned parameters only
        // carry the MIME type.
        initializeWriters();
        return new SaveOutputParameters(getMimeType());
    }

    /// <summary>
    /// Returns the IANA media (MIME) type of the generated file.
    /// </summary>
    private String getMimeType()
    {
        // Format 60 maps to the text type and 61 to the template type. Any other value throws.
        // initializeWriters calls this before saving the zip, so an unsupported format fails
        // before anything is saved.
        if (saveContext.saveOptions.getSaveFormat() == 60)
        {
            return "application/vnd.oasis.opendocument.text";
        }
        else if (saveContext.saveOptions.getSaveFormat() == 61)
        {
            return "application/vnd.oasis.opendocument.text-template";
        }
        else
        {
            throw new IllegalStateException("Unexpected save format type.");
        }
    }

    /// <summary>
    /// Creates the part writers, writes all package parts and saves the package.
    /// </summary>
    private void initializeWriters() throws Exception
    {
        // Tables and lists are rebuilt per call, so entries from an earlier save cannot carry into
        // this package.
        listStyles = new StyleTable();
        automaticStyles = new StyleTable();
        masterStyles = new StyleTable();
        manifestEntries = new ArrayList<ManifestEntry>();
        styleEntries = new ArrayList<ManifestEntry>();
        contentEntries = new ArrayList<ManifestEntry>();
        manifest.clear();
        pendingNodes = new ArrayList<Node>();
        // Writers are built in dependency order. Each later writer takes earlier ones as
        // constructor arguments, so reordering these lines would pass unbuilt (null) fields.
        ShapeStyleWriter shapeStyleWriter = new ShapeStyleWriter(this);
        OdtRunPropertiesWriter runPropertiesWriter = new OdtRunPropertiesWriter(this);
        SectionWriter3 sectionWriter3 = new SectionWriter3(this);
        ParagraphStyleWriter paragraphStyleWriter = new ParagraphStyleWriter(this);
        ShapeImageWriter shapeImageWriter = new ShapeImageWriter(this);
        bookmarkWriter = new BookmarkWriter2(this);
        styleNameGenerator = new StyleNameGenerator(this);
        AutomaticStyleWriter automaticStyleWriter = new AutomaticStyleWriter(this, styleNameGenerator);
        odfStyleWriter = new OdfStyleWriter(this, styleNameGenerator, automaticStyleWriter, runPropertiesWriter,
                shapeStyleWriter, paragraphStyleWriter, sectionWriter3);
        this.paragraphWriter = new ParagraphWriter(this, styleNameGenerator, odfStyleWriter);
        this.frameTracker = new FrameTracker(this, styleNameGenerator, odfStyleWriter, automaticStyleWriter, paragraphWriter);
        fieldWriter = new FieldWriter(this, styleNameGenerator, odfStyleWriter, frameTracker, automaticStyleWriter,
                shapeStyleWriter);
        shapeWriter = new ShapeWriter3(this, frameTracker, odfStyleWriter, styleNameGenerator, shapeImageWriter);
        bodyWriter = new OdtBodyWriter(this, automaticStyleWriter);
        sectionWriter = new SectionWriter2(this, odfStyleWriter, styleNameGenerator);
        footnoteWriter = new FootnoteWriter2(this, styleNameGenerator, odfStyleWriter);
        headerFooterWriter = new HeaderFooterWriter(this, automaticStyleWriter);
        tableVisitor = new OdtTableVisitor(this, styleNameGenerator, odfStyleWriter);
        commentWriter = new CommentNodeVisitor(this, styleNameGenerator, automaticStyleWriter, odfStyleWriter, frameTracker);
        dashPatternMap = new DashPatternMap<String>();
        // The archive must exist before contentXmlWriter runs, since createXmlWriter adds every
        // new part to it.
        zipArchive = new ZipArchive();
        this.contentXmlWriter = new ContentXmlWriter(this, odfStyleWriter, bodyWriter);
        contentXmlWriter.writeAll();
        pendingNodes.clear();
        // Styles and meta are written after content, when the shared style tables already hold
        // whatever content writing added to them.
        OdtStylesWriter styleWriter = new OdtStylesWriter(this, odfStyleWriter, automaticStyleWriter, shapeImageWriter, runPropertiesWriter);
        styleWriter.writeDocument();
        MetaXmlWriter metaWriter = new MetaXmlWriter(this);
        metaWriter.write();
        // The second walk runs in mode 6, where visitOfficeMathStart stores each type-0 formula as
        // its own content part.
        exportMode = 6;
        this.saveContext.document.accept(this);
        OdtSettingsWriter settingsWriter = new OdtSettingsWriter(this);
        settingsWriter.writeSettings();
        // Collection must come before encryption, because encryptEntries only processes entries
        // already in the manifest.
        collectPackageParts();
        if (StringUtil2.hasValue(getOdtOptions().getPassword()))
        {
            encryptEntries();
        }
        // The mimetype part and the zip save both use the same getMimeType result.
        MimetypeWriter mimetypeWriter = new MimetypeWriter(this);
        mimetypeWriter.write(getMimeType());
        zipArchive.save(saveContext.xmlInput, getMimeType(), manifest);
    }

    final void resetCounters()
    {
        // Zeroes the depth and level counters and resets the style name generator. cellDepth is
        // not among the counters reset here, and sourceIndex is reset in visitDocumentStart.
        blockDepth = 0;
        fieldDepth = 0;
        listLevel = 0;
        sectionIndex = 0;
        tabLevel = 0;
        tableDepth = 0;
        rowDepth = 0;
        frameDepth = 0;
        styleNameGenerator.reset();
    }

    @Override
    public final int visitDocumentStart(Document document) throws Exception
    {
        // The walk restarts its source index, reports option warnings, and empties the paragraph
        // list. The content writer's result becomes the visitor's return value.
        sourceIndex = 0;
        checkDocumentOptions(document);
        paragraphList.clear();
        return contentXmlWriter.exportDocument();
    }

    @Override
    public final int visitDocumentEnd(Document document)
    {
        return bodyWriter.writeTail();
    }

    @Override
    public final int visitBodyStart(Body body)
    {
        // bodyStarted becomes true only when the parent section's start type is 2, 3 or 4.
        // previousNode is cleared so that tracking starts fresh in each body.
        bodyStarted = isSectionBreak(body.getParentSection().getPageSetup().getSectionStart());
        previousNode = null;
        return 0;
    }

    @Override
    public final int visitBodyEnd(Body body) throws Exception
    {
        // Pending bookmark output is flushed at the end of the body, so it is written before
        // whatever follows the body.
        bookmarkWriter.flushNodes();
        return 0;
    }

    @Override
    public final int visitSectionStart(Section section)
    {
        return sectionWriter.visitSectionStart(section);
    }

    @Override
    public final int visitSectionEnd(Section section)
    {
        return sectionWriter.visitSectionEnd();
    }

    @Override
    public final int visitParagraphStart(Paragraph paragraph) throws Exception
    {
        // The paragraph start is written before the bookmark flush, so flushed output lands after
        // the opening tag.
        paragraphWriter.visitParagraphStart(paragraph);
        bookmarkWriter.flushNodes();
        return 0;
    }

    @Override
    public final int visitParagraphEnd(Paragraph paragraph) throws Exception
    {
        return paragraphWriter.visitParagraphEnd(paragraph);
    }

    @Override
    public final int visitAbsolutePositionTab(AbsolutePositionTab tab) throws Exception
    {
        // Only alignment 0 is handled here, and it returns 1. Other alignments fall back to the
        // base visitor.
        if (tab.getAlignment() == 0)
        {
            writeAbsolutePositionTab(tab);
            return 1;
        }

        return super.visitAbsolutePositionTab(tab);
    }

    private void writeAbsolutePositionTab(AbsolutePositionTab tab)
    {
        // A tab with no previous sibling, or one that directly follows another such tab, writes
        // nothing. In a run of tabs, only the first tab after other content can produce output.
        if (tab.getPreviousSibling() == null || tab.getPreviousSibling() instanceof AbsolutePositionTab)
        {
            return;
        }

        if (isTextMode())
        {
            odfStyleWriter.writeStyleWithFamily(styleNameGenerator.getNextTableName(), "text");
            xmlWriter.writeStartElement("style:style");
        }

        // In draw mode a raw line break is written between frameTracker.beginFrame and endFrame.
        if (isDrawMode())
        {
            frameTracker.beginFrame();
            xmlWriter.writeRaw("<text:line-break/>");
            frameTracker.endFrame();
        }
    }

    @Override
    public final int visitBookmarkStart(BookmarkStart bookmarkStart) throws Exception
    {
        // Bookmark, footnote, header/footer and comment callbacks are passed to their writers,
        // whose return values become the visitor results.
        return bookmarkWriter.visitBookmarkStart(bookmarkStart);
    }

    @Override
    public final int visitBookmarkEnd(BookmarkEnd bookmarkEnd)
    {
        return bookmarkWriter.visitBookmarkEnd(bookmarkEnd);
    }

    @Override
    public final int visitFootnoteStart(Footnote footnote)
    {
        return footnoteWriter.visitFootnoteStart(footnote);
    }

    @Override
    public final int visitFootnoteEnd(Footnote footnote) throws Exception
    {
        // Pending bookmark nodes are flushed before the footnote writer closes, so their output
        // stays inside the footnote story. The header/footer and comment ends follow the same
        // order.
        bookmarkWriter.flushNodes();
        return footnoteWriter.visitFootnoteEnd(footnote);
    }

    @Override
    public final int visitHeaderFooterStart(HeaderFooter headerFooter) throws Exception
    {
        return headerFooterWriter.visitHeaderFooterStart(headerFooter);
    }

    @Override
    public final int visitHeaderFooterEnd(HeaderFooter headerFooter) throws Exception
    {
        bookmarkWriter.flushNodes();
        return headerFooterWriter.visitHeaderFooterEnd(headerFooter);
    }

    @Override
    public final int visitCommentStart(Comment comment)
    {
        return commentWriter.visitCommentStart(comment);
    }

    @Override
    public final int visitCommentEnd(Comment comment) throws Exception
    {
        bookmarkWriter.flushNodes();
        return commentWriter.visitCommentEnd();
    }

    @Override
    public final int visitRun(Run run) throws Exception
    {
        // Runs carrying attribute 885 are first given to frameTracker.trackRun.
        // visitOfficeMathStart checks the same attribute on the run before a math object.
        if (run.getRunAttributes().hasAttribute(885))
        {
            frameTracker.trackRun(run);
        }

        return visitInline(run);
    }

    @Override
    public final int visitSpecialChar(SpecialChar specialChar) throws Exception
    {
        return visitInline(specialChar);
    }

    private int visitInline(Inline node) throws Exception
    {
        // Inline nodes inside an office math object are not written here
        if (node.getParentNode().getNodeType() == 35)
        {
            return 0;
        }
        // Every other inline goes through frameTracker.processInline, whose result becomes the
        // visitor result.
        return frameTracker.processInline(node);
    }

    @Override
    public final int visitTableStart(Table table) throws Exception
    {
        return tableVisitor.visitTableStart(table);
    }

    @Override
    public final int visitTableEnd(Table table) throws Exception
    {
        return tableVisitor.visitTableEnd(table);
    }

    @Override
    public final int visitRowStart(Row row) throws Exception
    {
        return tableVisitor.visitRowStart(row);
    }

    @Override
    public final int visitRowEnd(Row row) throws Exception
    {
        return tableVisitor.visitRowEnd(row);
    }

    @Override
    public final int visitCellStart(Cell cell) throws Exception
    {
        return tableVisitor.visitCellStart(cell);
    }

    @Override
    public final int visitCellEnd(Cell cell) throws Exception
    {
        return tableVisitor.visitCellEnd(cell);
    }

    @Override
    public final int visitShapeStart(Shape shape) throws Exception
    {
        // Shape and group-shape callbacks share one path: the start goes to writeShape and the end
        // goes to writeOpenTag.
        return shapeWriter.writeShape(shape);
    }

    @Override
    public final int visitShapeEnd(Shape shape) throws Exception
    {
        return shapeWriter.writeOpenTag(shape);
    }

    @Override
    public final int visitGroupShapeStart(GroupShape shape) throws Exception
    {
        return shapeWriter.writeShape(shape);
    }

    @Override
    public final int visitGroupShapeEnd(GroupShape shape) throws Exception
    {
        return shapeWriter.writeOpenTag(shape);
    }

    @Override
    public final int visitFieldStart(FieldStart fieldStart) throws Exception
    {
        // All three field callbacks are delegated to fieldWriter, which keeps field state between
        // them.
        return fieldWriter.handleFieldStart(fieldStart);
    }

    @Override
    public final int visitFieldSeparator(FieldSeparator fieldSeparatorExt)
    {
        return fieldWriter.visitFieldSeparator(fieldSeparatorExt);
    }

    @Override
    public final int visitFieldEnd(FieldEnd fieldEndExt) throws Exception
    {
        return fieldWriter.visitFieldEnd(fieldEndExt);
    }

    @Override
    public final int visitOfficeMathStart(OfficeMath e) throws Exception
    {
        Run run;
        EquationPair eqPr;

        // The previous sibling is cast to Run, which is null when the sibling is missing or is not
        // a Run.
        run = ObjectUtil.cast(e.getPreviousSibling(), Run.class);

        // When the previous run carries attribute 885 as an EquationPair, the math object is
        // skipped: this returns 1 and writes nothing.
        if (run != null && (eqPr = ObjectUtil.cast(run.getRunAttributes().getAttribute(885),
                EquationPair.class)) != null)
        {
            return 1;
        }

        // Only in mode 6, a type-0 math object is serialized into memory and stored as its own
        // part. For example, id "Obj1" becomes "Obj1/content.xml" with a "text/xml" entry in
        // contentEntries.
        if (exportMode == 6 && e.getMathProperties().getMathObjectType() == 0)
        {
            String formulaName = e.getId();
            contentEntries.add(new ManifestEntry("text/xml",
                    StringUtil.format("{0}/content.xml", formulaName)));
            MemoryStream2 memoryStream = new MemoryStream2();
            OfficeMathSerializer.serialize(e, new MathStreamWriter(memoryStream, true), true);
            PackagePart part = new PackagePart(StringUtil.format("{0}/content.xml", formulaName), memoryStream);
            zipArchive.getEntries().add(part);
        }

        // Type-0 math children are written in every mode, not only mode 6.
        if (e.getMathProperties().getMathObjectType() == 0)
        {
            writeMathChildren(e);
        }

        return 0;
    }

    private void writeMathChildren(OfficeMath math) throws Exception
    {
        if (isTextMode() || isDrawMode())
        {
            // Descendants of node type 19 are visited in order with inMathRange set, so other
            // writers can tell that they are inside a formula. The flag is cleared afterwards.
            Iterator<Node> nodes = math.getChildNodes(19, true).iterator();

            inMathRange = true;

            while (nodes.hasNext())
            {
                nodes.next().accept(this);
            }

            inMathRange = false;
        }

        // The frame and object opening is written only in draw mode, after the children.
        // visitOfficeMathEnd closes both elements under the same condition.
        if (!isDrawMode())
        {
            return;
        }

        xmlWriter.writeRaw("<draw:frame>");
        xmlWriter.writeStartTag("draw:object");
        xmlWriter.writeOpenTag("xlink:href", math.getId());
    }

    @Override
    public final int visitOfficeMathEnd(OfficeMath officeMath)
    {
        // In draw mode outside mode 6, a type-0 object closes draw:object and then draw:frame, the
        // reverse of their opening order.
        if (officeMath.getMathProperties().getMathObjectType() == 0 && exportMode != 6)
        {
            if (isDrawMode())
            {
                xmlWriter.writeEndTag("draw:object");
                xmlWriter.writeEndTag("draw:frame");
            }
            return 0;
        }
        return 0;
    }

    @Override
    public final int visitSubDocument(SubDocument node)
    {
        // Each unsupported element is reported through addWarning, which emits only in draw mode.
        // The callback returns 0 either way.
        addWarning(
                1,
                "Export of element 'SubDocument' is not supported to this format by Aspose.Words.");
        return 0;
    }

    @Override
    public final int visitSmartTagStart(SmartTag node)
    {
        addWarning(
                1,
                "Export of element 'SmartTag' is not supported by ODT format.");
        return 0;
    }

    @Override
    public final int visitStructuredDocumentTagStart(StructuredDocumentTag node)
    {
        addWarning(
                1,
                "Export of element 'StructuredDocumentTag' is not supported by ODT format.");
        return 0;
    }

    @Override
    public final int visitFormField(FormField formField)
    {
        // Form fields return 0 and write nothing here.
        return 0;
    }

    @Override
    public final int visitCommentRangeStart(CommentRangeStart commentRangeStart)
    {
        addWarning(
                1,
                "Export of element 'CommentRange' is not supported to this format by Aspose.Words");
        return 0;
    }

    @Override
    public final int visitBuildingBlockStart(BuildingBlock buildingBlock)
    {
        addWarning(
                1,
                "Export of element 'BuildingBlock' is not supported to this format by Aspose.Words");
        return 0;
    }

    @Override
    public final int visitGlossaryDocumentStart(GlossaryDocument glossaryDocument)
    {
        addWarning(
                1,
                "Export of element 'GlossaryDocument' is not supported by ODT format.");
        return 0;
    }

    final void updatePreviousNode(Node node, Section parentSection)
    {
        // For a block-level node the tracked node is normally its parent. It becomes null when the
        // node sits directly in a Body and the parent section is attached but not block-level. An
        // inline node is tracked as itself.
        if (node.isBlockLevel())
        {
            if (node.getParentNode() instanceof Body && parentSection.getParentNode() != null &&
                    !parentSection.isBlockLevel())
            {
                previousNode = null;
            }
            else
            {
                previousNode = node.getParentNode();
            }
        }
        else
        {
            previousNode = node;
        }
    }

    static boolean isDefaultHeadingStyle(Object style, boolean ancestorOnly)
    {
        if (!(style instanceof Style))
        {
            return false;
        }

        Style paraStyle;

        paraStyle = (Style) style;

        // True only for a Style of type 1 or 4 whose base style index is 12287, and only when
        // ancestorOnly is false. Any non-Style object gives false.
        if (!ancestorOnly && (paraStyle.getType() == 1 || paraStyle.getType() == 4) &&
                paraStyle.getBaseStyleIndex() == 12287)
        {
            return true;
        }

        return false;
    }

    static boolean isInMainStory(Node node)
    {
        Story story;

        story = getStory(node);

        // A node with no Story ancestor yields null from getStory, which gives false here rather
        // than failing.
        if (story != null && story.getStoryType() == 1)
        {
            return true;
        }

        return false;
    }

    static Story getStory(Node node)
    {
        Story parentStory;

        parentStory = (Story) node.getAncestor(Story.class);

        return parentStory;
    }

    final String getStyleName(DefaultStyle styleCollection, int index, boolean isText)
    {
        // Index 0 means there is no style, so null is returned.
        if (index == 0)
        {
            return null;
        }

        ValuePair2 style = TextEscaper.getArrowEndStyle(styleCollection, index, isText);
        // A style is added only when no style of that name is already in automaticStyles. Repeated
        // calls for the same index therefore add one entry and return the same name each time.
        if (automaticStyles.findStyle(style.getName(), null, false, false) == null)
        {
            automaticStyles.addStyle(style, false, false);
        }

        return style.getName();
    }

    final void addWarning(int warningType, String format)
    {
        addWarningIf(1, format, isDrawMode());
    }

    final void addWarningIf(int warningType, String format, boolean isDraw)
    {
        // A warning is only emitted when isDraw holds and a callback is set. The source code
        // passed with it is always 15.
        if (!isDraw)
        {
            return;
        }
        if (getWarningCallback() != null)
        {
            getWarningCallback().warning(new WarningInfo(warningType, 15, format));
        }
    }

    final void checkFormattingModifiers(int formattingModifier, String typeName, boolean isObject,
                                        boolean background)
    {
        String format;
        boolean isDraw;

        // Warnings are emitted in mode 2 or in text mode. When isObject and background are both
        // true, two separate warnings are raised.
        isDraw = exportMode == 2 || isTextMode();

        if (isObject)
        {
            format = StringUtil.format(
                    "Export of {0} formatting modifier 0x{1:x4} is not supported for ODT format by Aspose.Words.",
                    typeName, formattingModifier);
            addWarningIf(256, format, isDraw);
        }

        if (background)
        {
            format = StringUtil.format(
                    "Export of {0} formatting modifier 0x{1:x4} is not supported by ODT format.",
                    typeName, formattingModifier);
            addWarningIf(256, format, isDraw);
        }
    }

    private void checkDocumentOptions(Document document)
    {
        boolean isDraw;

        // All of these warnings are gated on text mode. The two DocPr warnings are raised on every
        // such save; the template and font ones only when their conditions hold.
        isDraw = isTextMode();

        if (StringUtil2.hasValue(document.getAttachedTemplate()))
        {
            String format = "Export of template attached to the document is not supported for ODT format by Aspose.Words.";
            addWarningIf(1, format, isDraw);
        }

        String warningFormat =
                "Export of all Document.DocPr members is not supported for ODT format by Aspose.Words except: DocPr.ShowRevisions, DocPr.DocumentProtection, DocPr.DefaultTabStop, DocPr.AutoHyphenation, DocPr.CompatibilityOptions.";
        addWarningIf(1, warningFormat, isDraw);

        warningFormat =
                "Export of all Document.DocPr.CompatibilityOptions members is not supported for ODT format by Aspose.Words except: DoNotUseHTMLParagraphAutoSpacing, ApplyBreakingRules, NoColumnBalance, NoLeadin.";
        addWarningIf(1, warningFormat, isDraw);

        if (document.getFontEmbeddingInfo().embedFonts)
        {
            addWarningIf(
                    262144, StringUtil.format("Fonts are not embedded, as it is not supported for {0} file format.",
                            "ODT"), isDraw);
        }
    }

    /// <summary>
    /// Checks whether the paragraph is outside a table cell and has default paragraph attributes.
    /// </summary>
    static boolean isPlainParagraph(Paragraph para)
    {
        if (!para.isInCell() && para.getParagraphAttributes().isDefault())
        {
            return true;
        }
        return false;
    }

    /// <summary>
    /// Returns the appropriate XML tag name indicating the start of a paragraph.
    /// </summary>
    final String getParagraphTagName(Paragraph prev) throws Exception
    {
        return isHeadingParagraph(prev) ? "text:h" : "text:p";
    }

    /// <summary>
    /// Determines whether or not the paragraph is a heading paragraph.
    /// </summary>
    private boolean isHeadingParagraph(Paragraph prev) throws Exception
    {
        // A paragraph inside a Shape that has visible content is written as text:p even when its
        // style is a heading style.
        return odfStyleWriter.getStyleFor(prev).isHeading() &&
                (!(prev.getParentNode() instanceof Shape) ||
                        !ShapeWriter3.hasVisibleContent((Shape) prev.getParentNode()));
    }

    static boolean hasSamePageSize(Section current, Section prev)
    {
        // A missing section on either side counts as the same size. The first section therefore
        // never differs from its predecessor.
        if (current == null || prev == null)
        {
            return true;
        }

        // Width and height are compared with MathUtils.isClose, so a tiny difference still counts
        // as the same size.
        return MathUtils.isClose(prev.getPageSetup().getPageWidth(), current.getPageSetup().getPageWidth()) &&
                MathUtils.isClose(prev.getPageSetup().getPageHeight(), current.getPageSetup().getPageHeight());
    }

    static boolean isContinuationSection(Section section)
    {
        // Returns false only when all three hold: the start type is outside 2 to 4, the section
        // does not restart, and the start type is nonzero or the page size matches the previous
        // section. Start type 0 with the same size as the previous section gives false. Start type
        // 0 with a different height gives true. Start type 2 always gives true.
        if (!isSectionBreak(section.getPageSetup().getSectionStart()) &&
                !section.isSectionRestart() &&
                ((section.getPageSetup().getSectionStart() != 0) ||
                        hasSamePageSize(section, section.getPreviousSibling() instanceof Section ?
                                (Section) section.getPreviousSibling() : null)))
        {
            return false;
        }

        return true;
    }

    final void writeParagraphStartTag(Paragraph prev, String name)
    {
        xmlWriter.beginElement(name);
        xmlWriter.writeAttribute("text:style-name", styleNameGenerator.getNextParagraphStyleName());
        // The outline level is written only for text:h with a paragraph given, shifted up by one.
        // An outline level of 0 is written as text:outline-level 1.
        if ("text:h".equals(name) && prev != null)
        {
            xmlWriter.writeIntAttribute("text:outline-level", prev.getParagraphFormat().getOutlineLevel() + 1);
        }
    }

    final void writeBorderAttribute(BorderSource border, String upper)
    {
        Border odtBorder = border.getBorder(upper);
        // The side name is built into the attribute name, so "top" gives "fo:border-top", with the
        // value from getBorderValue.
        xmlWriter.writeAttribute(StringUtil.format("fo:border-{0}", upper),
                getBorderValue(odtBorder));
    }

    final void writeDoubleBorderWidth(BorderSource border, String upper)
    {
        Border odtBorder;

        odtBorder = border.getBorder(upper);
        // Only visible borders whose line style name is "double" get this attribute. Every other
        // border returns without writing.
        if (!BorderSource.isVisible(odtBorder))
        {
            return;
        }

        if (!"double".equals(AlignmentConverter.getLineStyleName(odtBorder.getLineStyle())))
        {
            return;
        }
        // The total width is split into three equal parts for the inner line, the gap and the
        // outer line. If the total width is 3 points and the unit is inches, each part is about
        // 0.01389in.
        String width = formatLengthValue(TextEscaper.getBorderStyleWidth(odtBorder.getLineStyle(),
                odtBorder.getLineWidthUnits()) / 3.0);
        String strWidth = StringUtil.format("{0} {1} {2}", width, width, width);
        xmlWriter.writeAttribute(StringUtil.format("style:border-line-width-{0}", upper), strWidth);
    }

    final void writeShadow(BorderSource border)
    {
        float shadow;

        shadow = border.getShadowWidth();

        // Zero or negative widths write nothing. A positive width gives a black shadow offset by
        // the same amount on both axes.
        if (shadow > 0)
        {
            String width = formatLengthValue(shadow);
            xmlWriter.writeAttribute("style:shadow",
                    StringUtil.format("#000000 {0} {0}", width));
        }
    }

    final String getBorderValue(Border odtBorder)
    {
        Color2 color;
        String colorStr;
        String bordertype;
        String borderHeight;
        String line;

        color = odtBorder.getColorInfo();

        // An empty colour is replaced by Color2.EMPTY before it is converted to hex.
        if (color.isEmpty())
        {
            color = Color2.EMPTY;
        }

        colorStr = TextEscaper.colorToHexString(color);

        // A separating space follows the hex value only when that value is not empty. The result
        // is then either "<hex> <width> <style>" or "<width> <style>".
        colorStr = StringUtil.format("{0}{1}", TextEscaper.colorToHexString(color),
                StringUtil.isNullOrEmpty(colorStr) ? "" : " ");

        // Art borders use a fixed 0.06-point width, about 0.00083in in inch units. Other borders
        // take their width from the line style and line width units.
        borderHeight = odtBorder.isArtStyle()
                ? formatLengthValue(0.06)
                : formatLengthValue(TextEscaper.getBorderStyleWidth(odtBorder.getLineStyle(), odtBorder.getLineWidthUnits()));

        bordertype = AlignmentConverter.getLineStyleName(odtBorder.getLineStyle());
        line = StringUtil.format("{0}{1} {2}", colorStr, borderHeight, bordertype);

        return line;
    }

    /// <summary>
    /// Adds odt content files: metadata and styles, etc. to manifest.xml information.
    /// </summary>
    private void collectPackageParts()
            throws Exception
    {
        for (PackagePart part : zipArchive.getEntries())
        {
            // Only parts for which isRelationshipPart returns true get manifest entries.
            // Encryption covers exactly these entries.
            if (part.isRelationshipPart())
            {
                ListUtil.add(manifest, new ManifestEntry(part));
            }
        }
    }

    private void encryptEntries() throws Exception
    {
        for (ManifestEntry manifestEntry : manifest)
        {
            encryptEntry(manifestEntry);
        }
    }

    private void encryptEntry(ManifestEntry manifestEntry) throws Exception
    {
        // The part is looked up by the entry's decoded path, and the entry gets default encryption
        // data.
        PackagePart part = zipArchive.getEntry(manifestEntry.getDecodedPath());

        manifestEntry.setEncryptionData(new EncryptionData());
        manifestEntry.getEncryptionData().setDefaults();
        // The stream is rewound so the whole part is read, not just what follows a previous write
        // position.
        part.getStream().setPosition(0);
        byte[] buf = ObjectUtil.toByteArray(part.getStream(), 0);
        // The checksum is taken over the plain bytes before the stream is replaced by the
        // encrypted result. Swapping these steps would checksum the encrypted bytes instead.
        manifestEntry.getEncryptionData().setChecksum(buf);
        part.setStream(MergeUtil.encrypt(buf, getOdtOptions().getPassword(), manifestEntry.getEncryptionData()));
    }

    final ZipArchive getZipArchive()
    {
        return zipArchive;
    }

    final OdtSaveOptions getOdtOptions()
    {
        // The cast throws ClassCastException if the save options are not OdtSaveOptions.
        return (OdtSaveOptions) saveContext.saveOptions;
    }

    final boolean isMarkup()
    {
        return saveContext.isMarkup();
    }

    final Document getDocument()
    {
        return saveContext.document;
    }

    final Section getCurrentSection()
    {
        return currentSection;
    }

    final void setCurrentSection(Section currentSection)
    {
        this.currentSection = currentSection;
    }

    final OpenDocumentXmlWriter getXmlWriter()
    {
        return xmlWriter;
    }

    /**
     * Mode 0 is both page and text mode, 1 is page and draw, 3 is text only and 4 is draw only.
     * Modes 2 and 6 match none of these three tests.
     */
    final boolean isPageMode()
    {
        return exportMode == 0 || exportMode == 1;
    }

    final boolean isTextMode()
    {
        return exportMode == 0 || exportMode == 3;
    }

    final boolean isDrawMode()
    {
        return exportMode == 4 || exportMode == 1;
    }

    final int getExportMode()
    {
        return exportMode;
    }

    final void setExportMode(int value)
    {
        exportMode = value;
    }

    final int getLastValue()
    {
        return lastValue;
    }

    final void setLastValue(int value)
    {
        lastValue = value;
    }

    final int getCellDepth()
    {
        return cellDepth;
    }

    final void setCellDepth(int value)
    {
        cellDepth = value;
    }

    /**
     * Reset to 0 by resetCounters together with the other depth counters.
     */
    private int tabLevel;

    final int getTabLevel()
    {
        return tabLevel;
    }

    final void setTabLevel(int value)
    {
        tabLevel = value;
    }

    final int getFrameDepth()
    {
        return frameDepth;
    }

    final void setFrameDepth(int value)
    {
        frameDepth = value;
    }

    final int getSourceIndex()
    {
        return sourceIndex;
    }

    final void setSourceIndex(int value)
    {
        sourceIndex = value;
    }

    final int getFieldDepth()
    {
        return fieldDepth;
    }

    final void setFieldDepth(int value)
    {
        fieldDepth = value;
    }

    final int getListLevel()
    {
        return listLevel;
    }

    final void setListLevel(int value)
    {
        listLevel = value;
    }

    final int getSectionIndex()
    {
        return sectionIndex;
    }

    final void setSectionIndex(int value)
    {
        sectionIndex = value;
    }

    final int getTableDepth()
    {
        return tableDepth;
    }

    final void setTableDepth(int value)
    {
        tableDepth = value;
    }

    final int getRowDepth()
    {
        return rowDepth;
    }

    final void setRowDepth(int value)
    {
        rowDepth = value;
    }

    final ArrayList<ManifestEntry> getManifestEntries()
    {
        return manifestEntries;
    }

    final ArrayList<ManifestEntry> getStyleEntries()
    {
        return styleEntries;
    }

    final ArrayList<ManifestEntry> getContentEntries()
    {
        return contentEntries;
    }

    final ArrayList<Node> getPendingNodes()
    {
        return pendingNodes;
    }

    final boolean isPendingBreak()
    {
        return pendingBreak;
    }

    final void setPendingBreak(boolean value)
    {
        pendingBreak = value;
    }

    final boolean isInTextBox()
    {
        return inTextBox;
    }

    final void setInTextBox(boolean value)
    {
        inTextBox = value;
    }

    final boolean isHasSections()
    {
        return hasSections;
    }

    final void setHasSections(boolean value)
    {
        hasSections = value;
    }

    final boolean isHasRevisions()
    {
        return hasRevisions;
    }

    final void setHasRevisions(boolean value)
    {
        hasRevisions = value;
    }

    final int getBlockDepth()
    {
        return blockDepth;
    }

    final void setBlockDepth(int value)
    {
        blockDepth = value;
    }

    final boolean isHasFields()
    {
        return hasFields;
    }

    final void setHasFields(boolean value)
    {
        hasFields = value;
    }

    final boolean isBodyStarted()
    {
        return bodyStarted;
    }

    final void resetBodyStarted(boolean value)
    {
        bodyStarted = false;
    }

    final boolean isInlineFlag()
    {
        return inlineFlag;
    }

    final void setInlineFlag(boolean value)
    {
        inlineFlag = true;
    }

    final boolean isParagraphPending()
    {
        return paragraphPending;
    }

    final void setParagraphPending(boolean value)
    {
        paragraphPending = true;
    }

    final boolean isHasTabs()
    {
        return hasTabs;
    }

    final void setHasTabs(boolean value)
    {
        hasTabs = value;
    }

    final StyleTable getListStyles()
    {
        return listStyles;
    }

    final StyleTable getAutomaticStyles()
    {
        return automaticStyles;
    }

    final StyleTable getMasterStyles()
    {
        return masterStyles;
    }

    /**
     * Returns the node recorded by updatePreviousNode, not the document sibling of any node.
     */
    final Node getPreviousSibling()
    {
        return previousNode;
    }

    final Paragraph getCurrentParagraph()
    {
        return currentParagraph;
    }

    final void setCurrentParagraph(Paragraph value)
    {
        currentParagraph = value;
    }

    final ParagraphList getParagraphList()
    {
        return paragraphList;
    }

    final DashPatternMap<String> getDashPatternMap()
    {
        return dashPatternMap;
    }

    final boolean isHasNotes()
    {
        return hasNotes;
    }

    final void setHasNotes(boolean value)
    {
        hasNotes = true;
    }

    final IWarningCallback getWarningCallback()
    {
        // May be null. addWarningIf checks for null before each use.
        return saveContext.document.getWarningCallback();
    }

    final boolean isInMathRange()
    {
        return inMathRange;
    }

    final boolean isHasBookmarks()
    {
        return hasBookmarks;
    }

    final void setHasBookmarks(boolean value)
    {
        hasBookmarks = value;
    }

    final boolean isHasHeaders()
    {
        return hasHeaders;
    }

    final void setHasHeaders(boolean value)
    {
        hasHeaders = value;
    }

    final boolean isHasEndNotes()
    {
        return hasEndNotes;
    }

    final void setHasEndNotes(boolean value)
    {
        hasEndNotes = true;
    }

    final boolean isHasComments()
    {
        return hasComments;
    }

    final void setHasComments(boolean value)
    {
        hasComments = value;
    }

    final NameStack<String> getNameStack()
    {
        return nameStack;
    }

    final double getMeasureScale()
    {
        return measureScale;
    }

    final void setMeasureScale(double value)
    {
        measureScale = value;
    }

    final ArrayList<ManifestEntry> getManifest()
    {
        return manifest;
    }

    final String formatLength(int value)
    {
        // Integer.MIN_VALUE yields null instead of a length string.
        if (value == Integer.MIN_VALUE)
        {
            return null;
        }

        String result;

        // The input is in twips: 1440 per inch and 1440/2.54 (about 566.93) per centimetre. A
        // value of 1440 gives 1 inch, or about 2.540 cm. Any other unit throws.
        switch (getOdtOptions().getMeasureUnit())
        {
            case 0:
                result = StringUtil.format("{0}cm", NumberParser.formatFixed(
                        (value / 566.9291338582677), 3));
                break;
            case 1:
                result = StringUtil.format("{0}in", NumberParser.formatFixed(value / 1440.0, 5));
                break;
            default:
                throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: Unknown measure unit");
        }

        return result;
    }

    /// <summary>
    /// Returns string representation of the value in OpenDocument specific units of measuring.
    /// </summary>
    final String formatLengthValue(double value)
    {
        String result;

        // The input is in points. In inches, 36 points become 0.5in with five decimals, and
        // centimetres use three decimals. Any other unit throws.
        switch (getOdtOptions().getMeasureUnit())
        {
            case 0:
                result = StringUtil.format("{0}cm", NumberParser.formatFixed(ObjectUtil.toCentimeters(value), 3));
                break;
            case 1:
                result = StringUtil.format("{0}in", NumberParser.formatFixed(value / 72.0, 5));
                break;
            default:
                throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: Unknown measure unit");
        }

        return result;
    }

    final String getZeroLength()
    {
        String result;

        // Returns zero in the configured unit. It throws for an unknown unit, like the other
        // length helpers.
        switch (getOdtOptions().getMeasureUnit())
        {
            case 0:
                result = "0cm";
                break;
            case 1:
                result = "0in";
                break;
            default:
                throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: Unknown measure unit");
        }

        return result;
    }

    final String formatEmu(int value)
    {
        // The input is in EMUs, 12700 per point. For example, 914400 EMUs become 72 points, which
        // is 1in.
        return formatLengthValue((double) value / 12700.0);
    }

    static String formatPercent(double value)
    {
        // The number is formatted by NumberParser.formatNumber and followed by a percent sign.
        return StringUtil.format("{0}%", NumberParser.formatNumber(value));
    }
}
