package com.belvovio.signature.internal.c.a.w;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.DocEventsWriter;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.ExtensionList;
import com.belvovio.signature.internal.document.layout.internal.ExtensionMapper;
import com.belvovio.signature.internal.document.layout.internal.HrefBuilder;
import com.belvovio.signature.internal.document.layout.internal.LineReader;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.RevisionDate;
import com.belvovio.signature.internal.document.layout.internal.Stack2;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

/// Writes an Aspose.Words document model into the html format.
      final class HtmlDocumentWriter extends NodeVisitor2 implements FieldContext
        {
            static final class TagEntry
            {
            private StructuredDocumentTag tag;
            private boolean wrapped;
            private boolean block;

                TagEntry(StructuredDocumentTag tag, boolean wrapped, boolean block)
                {
                    this.tag = tag;
                    this.wrapped = wrapped;
                    this.block = block;
                }

                final StructuredDocumentTag getTag()
                {
                    return tag;
                }

                final boolean isWrapped()
                {
                    return wrapped;
                }

                final boolean isBlock()
                {
                    return block;
                }
            }

            private Document document;
            private HtmlSaveOptions options;
            private SaveContext saveContext;
            private XmlInput output;
            private String fileName;
            private TreeWriter writer;
            private StreamWriter2 streamWriter;
            private NodeRange2 currentRange;
            ArrayList<TreeWriter> pendingWriters;
            private HeaderFooter[] cachedHeaderFooters;
            private HeaderFooter[] emittedHeaderFooters;
            private SectionStoryMap sectionStoryMap;
            private ListExporter listExporter;
            private FootnoteWriter footnoteWriter;
            private CommentWriter commentWriter;
            private FieldHandler fieldHandler;
            private StyleBuilder styleBuilder;
            private CssStyleSheetWriter cssWriter;
            private StyleSink styleSink;
            private DocumentSplitter splitter;
            private ExtensionList<String> anchorMap;
            private BidiLanguageWriter bidiWriter;
            private ElementVisitor elementVisitor;
            private SavingNotifier savingNotifier;
            private ShadingStack shadingStack;
            private HyperlinkTagWriter hyperlinkWriter;
            private ShapeConverter2 shapeConverter;
            private BlockTracker blockTracker;
            private InlineSpanWriter inlineSpanWriter;
            private NavigationBuilder navigation;
            private ElementList4 elementList;
            private DocumentTextBox textBox;
            private BlockFlowWriter listWriter;
            private ParagraphExporter paragraphExporter;
            private RunState runState;
            private BreakHandler breakHandler;
            private BookmarkVisitor bookmarkVisitor;
            private RevisionFormatter revisionFormatter;
            private ShapeHtmlExporter shapeExporter;
            private LinkedList<Task> pendingTasks;
            private ShapeEntry[] shapeEntries;
            private Stack2<TagEntry> tagStack;
            private HtmlBlockWriter blockWriter;
            private boolean nodeMode;
            private boolean labelSuppressed;
            private Paragraph startParagraph;
            private KindleUrlBuilder kindleUrls;
            private static int headerFooterSlotCount = 6;
            private FontSaver fontSaver;
            private StringTableAdapter stringTable;

            HtmlDocumentWriter(Document document, XmlInput output, String fileName,
                               HtmlSaveOptions options, SaveContext saveContext, ElementList4 elementList,
                               NavigationBuilder navigation)
            {
                this.document = document;
                this.output = output;
                this.fileName = fileName;
                this.options = options;
                this.saveContext = saveContext;
                this.elementList = elementList;
                this.navigation = navigation;
                this.anchorMap = DocEventsWriter.createAnchorMap(saveContext.anchorSource);
                this.pendingTasks = new LinkedList<Task>();
                this.tagStack = new Stack2<TagEntry>();
                if ((saveContext).saveOptions.getSaveFormat() == 53
                    || (saveContext).saveOptions.getSaveFormat() == 54)
                {
                    this.kindleUrls = new KindleUrlBuilder((saveContext).saveOptions.getSaveFormat());
                    // These formats keep the built trees instead of writing each part to a stream.
                    this.pendingWriters = new ArrayList<TreeWriter>();
                }
            }

            /// Processes the whole document.
            final void exportDocument() throws Exception {
                this.nodeMode = false;
                this.initializeWriters();
                this.writeRoot();
                this.finishExport();
            }

            /// Exports a single node of the document.
            final void exportNode(Node node) throws Exception {
                this.nodeMode = true;
                switch (node.getNodeType()) {
                    case 1:
                        this.initializeWriters();
                        this.writeRoot();
                        this.finishExport();
                        break;
                    case 2:
                        this.initializeWriters();
                        Section section = (Section) node;
                        this.openSectionDiv(section);
                        this.visitBody(section.getBody());
                        this.closeSectionDiv(section);
                        this.finishExport();
                        break;
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                    case 21:
                    case 22:
                    case 23:
                    case 24:
                    case 25:
                    case 26:
                    case 27:
                    case 33:
                    case 34:
                    case 35:
                    case 36:
                    case 37:
                    case 38:
                        this.initializeWriters();
                        this.acceptNode(node);
                        this.finishExport();
                        break;
                    default:
                        throw new IllegalStateException("Unexpected node type.");
                    case 29:
                        this.initializeWriters();
                        StructuredDocumentTagRangeStart tagStart = (StructuredDocumentTagRangeStart) node;
                        tagStart.add(this.elementVisitor);
                        this.finishExport();
                        break;
                    case 31:
                        throw new IllegalStateException("GlossaryDocument isn't supported!");
                    case 32:
                        throw new IllegalStateException("BuildingBlock isn't supported!");
                    case 0:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 28:
                        this.initializeWriters();
                        this.acceptNode(node);
                        this.finishExport();
                }
            }

            static String headingElementName(int level) {
                switch (level) {
                    case 1:
                        return "h1";
                    case 2:
                        return "h2";
                    case 3:
                        return "h3";
                    case 4:
                        return "h4";
                    case 5:
                        return "h5";
                    case 6:
                        return "h6";
                }
                return "p";
            }

            @Override
            final int visitParagraphEnd(Paragraph paragraph) throws Exception {
                ParaAttrSet format = WordStyleMapper.getParagraphFormat(paragraph);
                Paragraph prev = ObjectUtil.castTo(paragraph.getPreviousBlockSibling(), Paragraph.class);
                ParaAttrSet prevFormat = WordStyleMapper.getParagraphFormat(prev);
                Paragraph next = ObjectUtil.castTo(paragraph.getNextBlockSibling(), Paragraph.class);
                ParaAttrSet nextFormat = WordStyleMapper.getParagraphFormat(next);
                if (paragraph != this.findBlockStart(paragraph, format)) {
                    return 0;
                }
                if (this.startsCurrentRange(paragraph)) {
                    this.splitter.hasNextPart();
                    this.splitDocumentAt(paragraph);
                }
                boolean inTable = isVisibleMark(paragraph);
                this.runState.beginParagraph(paragraph, inTable);
                if (this.startsFloatingBlock(paragraph, format, prev, prevFormat)) {
                    this.listExporter.closeCurrent();
                    this.openFrameDiv(format);
                }
                this.blockWriter.writeParagraph(paragraph);
                this.blockTracker.beginParagraph(paragraph, format, this.options.getExportRoundtripInformation());
                if (HtmlDocumentWriter.isTrailingEmptyParagraph(paragraph)) {
                    this.blockTracker.endParagraph(paragraph);
                    this.blockWriter.endSection(paragraph);
                    return 1;
                }
                ListInfo listInfo = ListInfo.parse(paragraph);
                if (HtmlDocumentWriter.isBookmarkOnly(paragraph)) {
                    this.writeParagraphCopy(paragraph, listInfo, format, next, nextFormat);
                    this.finishParagraphExport(paragraph, format, next, nextFormat);
                    return 1;
                }
                this.shadingStack.pushShading(paragraph.getDirectParagraphFormat().getShading());
                this.writeBodyParagraphSplit(paragraph, listInfo, format);
                if (listInfo.isListItem()) {
                    this.listExporter.openListElement(paragraph, format, this.blockTracker.getListMode(), inTable);
                } else {
                    this.listExporter.closeCurrent();
                    this.paragraphExporter.writeParagraph(paragraph, format, this.blockTracker.getListMode(), inTable);
                }
                this.footnoteWriter.flushCurrent();
                this.commentWriter.flushCurrent();
                this.hyperlinkWriter.closeLinkScope();
                return 0;
            }

            @Override
            final int visitParagraph(Paragraph node) throws Exception {
                ParaAttrSet format = WordStyleMapper.getParagraphFormat(node);
                Paragraph next = ObjectUtil.castTo(node.getNextBlockSibling(), Paragraph.class);
                ParaAttrSet nextFormat = WordStyleMapper.getParagraphFormat(next);
                if (node != this.isBlockBoundaryEnd(node, format)) {
                    return 0;
                }
                this.runState.clearRun();
                this.shadingStack.popShading();
                if (HtmlDocumentWriter.isBreakParagraph(node)) {
                    this.runState.applyFont(node.getParagraphBreakFont(), 7);
                }
                this.hyperlinkWriter.resetLinks();
                this.bookmarkVisitor.closeOpenAnchor();
                if (this.inlineSpanWriter != null) {
                    this.inlineSpanWriter.reset();
                }
                MergeUtil.trackElement(this.writer.getCurrent());
                boolean inTable = this.beginParagraphLabel(node, format);
                this.closeFrameIfNeeded(node, format, next, nextFormat);
                this.closeListIfNeeded();
                this.blockTracker.endParagraph(node);
                this.blockWriter.endSection(node);
                if (inTable) {
                    this.listExporter.flush();
                }
                return 0;
            }

            @Override
            final void visitStructuredTag(StructuredDocumentTag tag) throws Exception {
                if (!this.options.getExportRoundtripInformation() || tag.getLevel() == 3 || tag.getLevel() == 4) {
                    this.tagStack.push(new TagEntry(tag, false, false));
                    return;
                }
                boolean block = this.writer.getCurrent() == null || tag.getLevel() == 2;
                if (block) {
                    this.listExporter.closeCurrent();
                }
                this.writer.openElement(block ? "div" : "span", 0);
                CssDeclarations style = new CssDeclarations();
                style.addRawKeyword("-aw-sdt-tag", tag.getTag(), true);
                if (StringUtil2.isNotEmpty(tag.getTitle())) {
                    style.addKeyword("-aw-sdt-title", tag.getTitle());
                }
                if (tag.isShowingPlaceholderText()) {
                    style.addText("-aw-sdt-content", "placeholder");
                }
                this.writer.writeStyleAttribute(style.toBlock());
                this.tagStack.push(new TagEntry(tag, true, block));
            }

            @Override
            final void visitStructuredTagEnd(StructuredDocumentTag tag) throws Exception {
                int count = this.tagStack.size();
                StructuredDocumentTag head = this.tagStack.peek().getTag();
                TagEntry pair = this.tagStack.pop();
                if (!pair.isWrapped()) {
                    return;
                }
                if (pair.isBlock()) {
                    this.listExporter.closeCurrent();
                    this.writer.closeElement("div");
                } else {
                    this.writer.closeElement("span");
                }
            }

            @Override
            final int visitInline(Inline run) throws Exception {
                boolean sliced = false;
                this.elementVisitor.isLocked();
                this.runState.beginInline(run);
                if (this.inlineSpanWriter != null) {
                    int inlineIndex = this.inlineSpanWriter.applyInlineSpan(run);
                    this.runState.setIndex(inlineIndex);
                }
                if (this.splitter != null) {
                    int position = 0;
                    // A run that spans a part boundary is written in slices, one per output part.
                    while (this.currentRange.endNode == run) {
                        int len;
                        sliced = true;
                        String content = run.getText();
                        if (this.currentRange.endOffset > position) {
                            len = this.currentRange.endOffset - position;
                            String slice = content.substring(position, position + len);
                            this.fieldHandler.writeText(slice, run.getFont());
                        }
                        if (!this.splitter.hasNextPart()) {
                            this.elementVisitor.abort();
                            return 1;
                        }
                        if (this.inlineSpanWriter != null) {
                            this.inlineSpanWriter.reset();
                        }
                        MergeUtil.trackElement(this.writer.getCurrent());
                        this.runState.clearRun();
                        if (!this.listExporter.isListItemOpen()) {
                            this.paragraphExporter.closeParagraph();
                        } else {
                            this.writer.closeElement("li");
                        }
                        this.splitDocumentAt(run.getParentParagraph());
                        Node next = this.currentRange.startNode;
                        while (next != null && !(next instanceof Inline)) {
                            next = next.getNextSibling();
                        }
                        if (next instanceof Inline) {
                            this.labelSuppressed = false;
                            Paragraph first = ((Inline) next).getParentParagraph();
                            ParaAttrSet fmt = first.getFormat(259);
                            this.paragraphExporter.writeParagraph(first, fmt, 0, true);
                        } else {
                            this.labelSuppressed = true;
                        }
                        if (this.currentRange.startNode == run) {
                            position = this.currentRange.startOffset;
                            len = content.length();
                            if (this.currentRange.endNode != run) {
                                String slice = content.substring(position);
                                this.fieldHandler.writeText(slice, run.getFont());
                            }
                        }
                    }
                }
                if (!sliced) {
                    if (run.getFormatting().isInserted()) {
                        this.revisionFormatter.markInserted(true, this.options.getExportRoundtripInformation(),
                                run.getFormatting().getInsertRevision().getAuthor(),
                                run.getFormatting().getInsertRevision().getDate(), false);
                    }
                    if (run.getFormatting().isDeleted()) {
                        this.revisionFormatter.markDeleted(true, this.options.getExportRoundtripInformation(),
                                run.getFormatting().getDeleteRevision().getAuthor(),
                                run.getFormatting().getDeleteRevision().getDate(), false);
                    }
                    this.shadingStack.pushShading(run.getFormatting().getShading());
                    RubyFormat ruby;
                    if ((ruby = (RubyFormat) run.getFormatting().get(885)) != null) {
                        this.writeRubyInline(run, ruby);
                    } else {
                        AttrSet saved = null;
                        if (run.getFormatting().isInserted() || run.getFormatting().isDeleted()) {
                            saved = run.getFormatting();
                            run.setFormatting((AttrSet) saved.copy());
                            if (run.getFormatting().isInserted()) {
                                this.revisionFormatter.applyInsertedStyle(run.getFont(), run.getFormatting().getInsertRevision().getAuthor(), false);
                            }
                            if (run.getFormatting().isDeleted()) {
                                this.revisionFormatter.applyDeletedStyle(run.getFont(), run.getFormatting().getDeleteRevision().getAuthor(), false);
                            }
                        }
                        this.fieldHandler.writeInline(run);
                        if (saved != null) {
                            run.setFormatting(saved);
                        }
                    }
                    this.shadingStack.popShading();
                    this.revisionFormatter.finish();
                }
                if (this.inlineSpanWriter != null) {
                    this.inlineSpanWriter.onInlineRemoved(run);
                    this.runState.setIndex(0);
                }
                return 0;
            }

            @Override
            final void visitSpecialChar(SpecialChar ch) throws Exception {
                this.footnoteWriter.applySpecialCharFont(ch);
            }

            @Override
            final void visitFieldStart(FieldStart fieldStart) {
                if (this.startParagraph == null) {
                    Paragraph paragraph = fieldStart.getParentParagraph();
                    ParaAttrSet fmt = WordStyleMapper.getParagraphFormat(paragraph);
                    this.startParagraph = this.findBlockStart(paragraph, fmt);
                }
            }

            @Override
            final void visitElement(Element3 elem) {
                this.writer.writeRaw(elem.getContent(), false);
            }

            @Override
            final int visitOfficeMath(OfficeMath math) throws Exception {
                switch (this.options.getOfficeMathOutputMode())
                {
                    case 1:
                        if (math.hasInsertRevision())
                        {
                            this.revisionFormatter.markInserted(false, false, "", RevisionDate.EMPTY, false);
                        }
                        if (math.hasDeleteRevision())
                        {
                            this.revisionFormatter.markDeleted(false, false, "", RevisionDate.EMPTY, false);
                        }
                        NodeConverter.convert(math, new XmlWriterAdapter(this.writer), false);
                        this.revisionFormatter.finish();
                        return 1;
                    case 2:
                        return 0;
                    case 0:
                        return 1;
                    default:
                        return 1;
                }
            }

            @Override
            final void visitOffset(double width, double height) {
                this.writer.openElement("span", 2);
                CssDeclarations style = new CssDeclarations();
                style.addText("display", "block");
                style.addLength("width", width, 4);
                style.addLength("height", height, 4);
                this.styleSink.writeStyle(style);
            }

            @Override
            final void visitBreak() {
                this.writer.closeElement("span");
            }

            @Override
            final int visitFootnoteEnd(Footnote node) throws Exception {
                return this.footnoteWriter.visitFootnote(node);
            }

            @Override
            final int visitFootnote(Footnote node) throws Exception {
                this.listExporter.closeCurrent();
                return this.footnoteWriter.restoreDisplacedRun(node);
            }

            @Override
            final int visitCommentEnd(Comment node) throws Exception {
                return this.commentWriter.addComment(node);
            }

            @Override
            final int visitComment(Comment node) throws Exception {
                this.listExporter.closeCurrent();
                return this.commentWriter.endComment(node);
            }

            @Override
            final int visitCommentRangeStart(CommentRangeStart node) {
                if (this.options.getSaveFormat() != 52) {
                    return this.commentWriter.startRange(node);
                }
                return 1;
            }

            @Override
            final int visitCommentRangeEnd(CommentRangeEnd node) {
                if (this.options.getSaveFormat() != 52) {
                    return this.commentWriter.endRange(node);
                }
                return 1;
            }

            @Override
            final void visitShapeBase(ShapeBase shape, boolean inputCrop, String linkData, int imgType, RectF cropBounds, EmptyRenderResult extras) throws Exception {
                OfficeMath math = this.saveContext.getOfficeMath(shape);
                if (math != null) {
                    if (math.hasInsertRevision()) {
                        this.revisionFormatter.markInserted(false, false, "", RevisionDate.EMPTY, false);
                    }
                    if (math.hasDeleteRevision()) {
                        this.revisionFormatter.markDeleted(false, false, "", RevisionDate.EMPTY, false);
                    }
                }
                this.shapeExporter.writeShape(shape, inputCrop, linkData, imgType, cropBounds, extras);
                this.revisionFormatter.finish();
            }

            @Override
            final void visitShapeImage(ShapeBase shape, byte[] data, RectF box, boolean svg) throws Exception {
                byte[] bytes = data;
                if (svg) {
                    bytes = this.renderSvg(bytes, shape.getWidth(), shape.getHeight());
                }
                this.shapeExporter.writeImage(shape, bytes, box);
            }

            @Override
            final void visitShape(Shape shape) throws Exception {
                boolean clone = shape.isHorizontalRule();
                boolean inBlock = shape.isTopLevel();
                CssDeclarations divStyle = this.shapeExporter.buildShapeStyle(shape);
                this.writer.openElement("hr", 1);
                this.processBlock(new ParagraphSplitter(this.writer.getCurrent()));
                CssDeclarations style = new CssDeclarations();
                ShapeAttributes2 attrs = shape.getAttributeAccessor().getShapeAttributes();
                if (MathUtils.isFinite(attrs.getOpacityPercent())) {
                    style.addPercent("width", attrs.getOpacityPercent());
                } else {
                    double width = ObjectUtil.pointToPixel(shape.getWidth());
                    style.addLength("width", MathUtils.roundTo2(width), 6);
                }
                if (this.options.isFlowLayout()) {
                    style.addLength("height", shape.getHeight(), 4);
                    switch (attrs.getOpacityLevel())
                    {
                        case 0:
                            style.addNumber("margin-left", 0.0);
                            break;
                        case 2:
                            style.addNumber("margin-right", 0.0);
                    }
                    if (attrs.getNoShade()) {
                        style.addColor("color", shape.getFillFormat().getColorValue());
                        style.addColor("background-color", shape.getFillFormat().getColorValue());
                        style.addNumber("border-width", 0.0);
                    }
                } else {
                    double height = ObjectUtil.pointToPixel(shape.getHeight());
                    this.writer.writeBareAttribute("size", MathUtils.roundTo2(height));
                    this.writer.writeAttribute("align", WordStyleMapper.frameAlignmentName(attrs.getOpacityLevel()));
                    if (attrs.getNoShade()) {
                        this.writer.writeAttribute("noshade", "");
                        style.addColor("color", shape.getFillFormat().getColorValue());
                        style.addColor("background-color", shape.getFillFormat().getColorValue());
                    }
                }
                this.styleSink.writeStyle(style);
                this.writer.closeElement("hr");
                this.styleSink.writeStyle(divStyle);
                this.writer.closeElement("div");
            }

            @Override
            final void visitLineEnd() {
                this.textBox.warn(65536, "Absolute position tabs are not supported in HTML, using regular tab character.");
            }

            @Override
            final void visitFont(Font font) throws Exception {
                this.runState.applyFont(font, 0);
            }

            @Override
            public final String resolveName(String src) {
                if (HrefBuilder.isFragment(src)) {
                    String name = src.substring(1);
                    String mapped;
                    if (this.anchorMap != null && (mapped = this.anchorMap.get(name)) != null) {
                        src = ("#") + (mapped);
                    }
                    NodeRange2 part;
                    if (this.splitter != null && (part = this.splitter.getPartByBookmark(name)) != null && part != this.currentRange) {
                        src = part.endTag + src;
                    }
                } else if (!HrefBuilder.isAbsoluteUrl(src)
                        && HrefBuilder.isLocalPath(src)) {
                    src = StringUtil.format("file:///{0}", src);
                }
                return src;
            }

            @Override
            public final void processNode(Node node) throws Exception {
                node.accept(this.elementVisitor);
            }

            @Override
            public final void processBlock(Task block) throws Exception {
                for (Task existing : this.pendingTasks) {
                    if (block.chainTo(existing)) {
                        return;
                    }
                }
                this.pendingTasks.addLast(block);
            }

            @Override
            public final ShapeEntry getShapeResult(ShapeBase shape) {
                ShapeEntry[] entries = this.shapeEntries;
                if (entries == null) {
                    return null;
                }
                int count = entries.length;

                for (int i = 0; i < count; ++i) {
                    ShapeEntry entry = entries[i];
                    if (entry.getShape() == shape) {
                        return entry;
                    }
                }

                return null;
            }

            @Override
            public final TreeWriter getBuilder() {
                return this.writer;
            }

            @Override
            public final String getTitle4() {
                return this.currentRange != null ? this.currentRange.endTag : "";
            }

            @Override
            public final StyleSink getCursor() {
                return this.styleSink;
            }

            private byte[] renderSvg(byte[] data, double width, double height) throws Exception {
                byte[] result;
                MemoryStream2 stream = new MemoryStream2(data);

                try {
                    SvgDocument doc = MergeUtil.parseSvg(stream, this.document);
                    if (!doc.hasSizeAttributes()) {
                        doc.setSize(width, height);
                    }

                    result = doc.toBytes(this.options.getPrettyFormat());
                    doc.attachStrings(this.stringTable);
                } finally {
                    stream.close();
                }

                return result;
            }

            private static boolean isTrailingEmptyParagraph(Paragraph paragraph) {
                if (!paragraph.hasChildNodes() || hasOnlyHiddenBookmarks(paragraph)) {
                    if (paragraph.isEndOfSection() && !paragraph.isEndOfDocument() && !paragraph.getParentStory().isEmpty()) {
                        return true;
                    }
                }

                return false;
            }

            private static boolean startsFloatingBlock(Paragraph current, ParaAttrSet format, Paragraph prev, ParaAttrSet prevFormat) {
                return WordStyleMapper.canFloat(current, format) && !isSameFrame(prev, prevFormat, current, format);
            }

            private void openFrameDiv(ParaAttrSet format) {
                // Frame sizes are stored in twips.
                double width = (double)format.getWidth() / 20.0;
                double height = (double)format.getHeight() / 20.0;
                CssDeclarations style = new CssDeclarations();
                if (format.isWidthSet(1310)) {
                    style.addLength("width", width, 4);
                } else {
                    style.addText("width", "auto");
                }

                if (format.isWidthSet(1430)) {
                    style.addLength("height", height, 4);
                } else {
                    style.addText("height", "auto");
                }

                if (format.getFrameWrap() != 0) {
                    if (format.getFrameAlign() != 3 && format.getFrameAlign() != 5) {
                        style.addText("float", "left");
                    } else {
                        style.addText("float", "right");
                    }
                }

                this.writer.openElement("div", 0);
                this.styleSink.writeStyle(style);
            }

            private void writeParagraphCopy(Paragraph paragraph, ListInfo listInfo, ParaAttrSet format, Paragraph next, ParaAttrSet nextFormat) throws Exception {
                Paragraph copy = (Paragraph)paragraph.deepClone(true);
                copy.setParentNode(paragraph.getParentNode());
                if (listInfo.isListItem()) {
                    copy.setListItemSource(paragraph);
                }

                copy.getParagraphFormat().setLeftIndentDirect(0.0);
                copy.getParagraphFormat().setRightIndentDirect(0.0);
                // The first run carries placeholder text only while the paragraph start is written.
                Run firstRun = copy.getFirstRun();
                String text = firstRun.getText();
                firstRun.setText("firstDummyRun");
                this.elementVisitor.visitParagraphStart(copy);
                firstRun.setText(text);
                Iterator iterator = copy.getRuns().iterator();

                while(iterator.hasNext()) {
                    Run run = (Run)iterator.next();
                    if (!run.getFont().getColorValue().isEmpty()) {
                        run.getFont().setColorValue(Color2.EMPTY);
                    }

                    if (run.getFont().getUnderline() != 0) {
                        run.getFont().setUnderline(0);
                    }

                    if (run.getFont().getStrikeThrough()) {
                        run.getFont().setStrikeThrough(false);
                    }

                    if (run.getFont().getDoubleStrikeThrough()) {
                        run.getFont().setDoubleStrikeThrough(false);
                    }

                    run.accept(this.elementVisitor);
                }

                if (this.isBlockBoundary(paragraph, format, next, nextFormat)) {
                    this.elementVisitor.visitParagraphEnd(copy);
                }

            }

            private boolean beginParagraphLabel(Paragraph node, ParaAttrSet format) {
                Paragraph block = this.startParagraph != null ? this.startParagraph : this.findBlockStart(node, format);
                boolean inTable = ListInfo.parse(block).isListItem();
                this.startParagraph = null;
                if (this.labelSuppressed) {
                    this.labelSuppressed = false;
                } else if (!inTable || this.listExporter.isListItemOpen()) {
                    this.paragraphExporter.closeParagraph();
                }

                return inTable;
            }

            private void closeListIfNeeded() throws Exception {
                if (this.blockTracker.getListMode() == 3) {
                    this.listExporter.closeCurrent();
                }

            }

            private void closeFrameIfNeeded(Paragraph node, ParaAttrSet format, Paragraph next, ParaAttrSet nextFormat) throws Exception {
                if (WordStyleMapper.canFloat(node, format) && !isSameFrame(node, format, next, nextFormat)) {
                    this.listExporter.closeCurrent();
                    this.writer.closeElement("div");
                    if (format.getFrameWrap() == 3 || format.getFrameWrap() == 1) {
                        this.writer.openElement("br", 1);
                        CssDeclarations breakClear = new CssDeclarations();
                        breakClear.addText("clear", "both");
                        this.writer.writeStyleAttribute(breakClear.toBlock());
                        this.writer.closeElement("br");
                    }
                }

            }

            private void initializeWriters() throws Exception {
                this.shadingStack = new ShadingStack();
                this.styleBuilder = new StyleBuilder(this.document, this.options, this.shadingStack);
                if (this.options.getExportFontResources()) {
                    this.fontSaver = this.createFontSaver();
                    this.fontSaver.visitDocument();
                }

                if (this.document.isPageLayoutDirty()) {
                    this.document.clearPageLayout();
                }

                this.writeDocumentStyles();
                this.addDocumentStyles();
                this.savingNotifier = new SavingNotifier(this.document, this.options, 262144);
                this.createWriters();
                this.openStreamWriter();
            }

            private void finishExport() throws Exception {
                if (this.fontSaver != null) {
                    FontFaceRule[] fontFaces = this.fontSaver.buildFontResources();
                    this.styleBuilder.addFontFaces(fontFaces);
                }

                this.writeCss();
                this.finishOutput();
                if (this.splitter == null && this.navigation != null) {
                    this.navigation.addEntry(null, null);
                }

                this.savingNotifier.notifyAfter();
            }

            private void createWriters() throws Exception {
                this.cachedHeaderFooters = new HeaderFooter[headerFooterSlotCount];
                this.emittedHeaderFooters = new HeaderFooter[headerFooterSlotCount];
                this.textBox = new DocumentTextBox(this.document);
                this.shadingStack = new ShadingStack();
                this.bidiWriter = new BidiLanguageWriter(this.document, this.options.getExportLanguageInformation(), this);
                this.revisionFormatter = new RevisionFormatter(this.document.getLayoutOptions().getRevisionOptions(), this);
                this.cssWriter = new CssStyleSheetWriter(this.fileName, this.options, this.document, this.nodeMode, this.elementList, this.textBox, this.kindleUrls);
                this.bookmarkVisitor = new BookmarkVisitor(this.anchorMap, this.options, this);
                this.hyperlinkWriter = new HyperlinkTagWriter(this.document, this.options.isEpub(), this, this.bookmarkVisitor);
                this.stringTable = new StringTableAdapter(this.fontSaver);
                this.shapeConverter = new ShapeConverter2(this, this.hyperlinkWriter, this.options.getShapeExportMode(), this.createImageSaverStub(), this.elementList, this.document.getLayoutCollector(), this.stringTable, this.options.getExportOriginalUrlForLinkedImages(), this.options.isEpub(), this.options.getPrettyFormat(), this.options.getOutputEncoding(), this.kindleUrls);
                this.styleSink = new StyleSink(this.document, this.styleBuilder, this, this.options, this.shadingStack, this.shapeConverter);
                this.blockWriter = new HtmlBlockWriter(this, this.document.getRootStory(), this.options.getExportRoundtripInformation());
                this.paragraphExporter = new ParagraphExporter(this.document, this, this.options, this.navigation, this.bidiWriter, this.shadingStack);
                this.runState = new RunState(this.document, this, this.bidiWriter, this.options);
                this.shapeExporter = new ShapeHtmlExporter(this, this.styleSink, this.revisionFormatter, this.options, this.saveContext, this.textBox, this.kindleUrls);
                this.footnoteWriter = new FootnoteWriter(this, this.hyperlinkWriter, this.bookmarkVisitor, this.runState, this.document.getFootnoteOptions(), this.document.getEndnoteOptions(), this.options.getExportRoundtripInformation());
                this.commentWriter = new CommentWriter(this.document, this, this.hyperlinkWriter, this.bookmarkVisitor, this.saveContext);
                this.listWriter = new BlockFlowWriter(this.document, this, this.bidiWriter, this.options, this.blockWriter, this.nodeMode);
                this.breakHandler = new BreakHandler(this.runState, this, this.listWriter);
                int defaultLanguage = 1;
                if (this.options.getExportLanguageInformation()) {
                    defaultLanguage = 3;
                }

                this.fieldHandler = new FieldHandler(this.breakHandler, this.document.getCompatibilityOptions(), defaultLanguage);
                NodeFlusher nodeFlusher = new NodeFlusher(this, this.bookmarkVisitor);
                this.listExporter = new ListExporter(this.options, this.bidiWriter, this, this.paragraphExporter, this.fieldHandler, this.revisionFormatter, this.styleBuilder, this.navigation, nodeFlusher);
                this.blockTracker = new BlockTracker(this, this.listExporter);
                if (this.options.getCssStyleSheetType() == 0) {
                    this.inlineSpanWriter = new InlineSpanWriter(this, this.options.getExportRoundtripInformation());
                }

                SectionState sectionState = new SectionState(this.document, this.options, this.fieldHandler, this.hyperlinkWriter, this, this.runState, this.bookmarkVisitor);
                if (this.options.getDocumentSplitCriteria() != 0) {
                    this.splitter = new DocumentSplitter(this.document, this.fileName, this.options, sectionState, this.options.getCssStyleSheetType() == 0);
                    this.currentRange = this.splitter.nextPart();
                }

                ShapeBatch shapeBatch = new ShapeBatch(this, this.shapeConverter, this.listExporter);
                this.elementVisitor = new ElementVisitor(this.document, this.listExporter, this, sectionState, this.bookmarkVisitor, this.listWriter, this.shadingStack, shapeBatch, nodeFlusher, this.savingNotifier);
                this.collectWrappedShapes();
            }

            private void writeBodyParagraphSplit(Paragraph paragraph, ListInfo listInfo, ParaAttrSet format) throws Exception {
                if (listInfo.isListItem() || format.getRightIndent() != 0 && this.options.getDocumentSplitCriteria() != 1 && this.options.getDocumentSplitCriteria() != 2 && !WordStyleMapper.isPageBreakOnly(paragraph)) {
                    this.breakHandler.prepareParagraph();
                    if (this.listWriter.isListEmpty()) {
                        return;
                    }

                    // Leading page and column break characters become separate break elements.
                    for(Node node = paragraph.getFirstChildNode(); node != null; node = node.getNextSiblingNode()) {
                        if (!(node instanceof Inline)) {
                            return;
                        }

                        String text = node.getText();

                        for(int i = 0; i < text.length(); ++i) {
                            switch(text.charAt(i)) {
                                case '\f':
                                    this.writePageBreak(false);
                                    break;
                                case '\u000e':
                                    this.writePageBreak(true);
                                    break;
                                default:
                                    return;
                            }
                        }
                    }
                }
            }

            private void openStreamWriter() throws Exception {
                if (this.splitter == null) {
                    this.streamWriter = new StreamWriter2(this.output, true);
                } else {
                    StreamWriter2 result = null;
                    if (this.options.getDocumentPartSavingCallback() != null) {
                        DocumentPartSavingArgs args = new DocumentPartSavingArgs(this.document, this.currentRange.endTag);
                        this.options.getDocumentPartSavingCallback().documentPartSaving(args);
                        if (this.elementList != null && args.isStreamRequested()) {
                            throw new IllegalStateException("DocumentPartStream cannot be specified. When saving to EPUB format that is a container based on HTML, all document parts must be encapsulated into the output package.");
                        }

                        this.currentRange.endTag = args.getDocumentPartFileName();
                        if (args.isStreamRequested()) {
                            result = args.getStream();
                        }
                    }

                    if (result == null) {
                        boolean needNewStream = this.streamWriter == null;
                        if (needNewStream && this.output != null) {
                            result = new StreamWriter2(this.output, true);
                        } else if (this.elementList != null) {
                            result = new StreamWriter2(new MemoryStream2(), true);
                        } else {
                            if (!StringUtil2.isNotEmpty(this.fileName)) {
                                throw new IllegalStateException("Document part file cannot be written. When saving the document either output file name should be specified or custom streams should be provided via DocumentPartSavingCallback. Please see documentation for details.");
                            }

                            String baseName = ExtensionMapper.getBaseName(this.fileName);
                            String path = ExtensionMapper.combinePath(baseName, this.currentRange.endTag);
                            result = new StreamWriter2(ObjectUtil.wrapStream(path), false);
                        }
                    }

                    this.streamWriter = result;
                }

                this.writer = new TreeWriter();
                this.pendingTasks.size();
            }

            private void finishOutput() throws Exception {
                while(this.pendingTasks.size() != 0) {
                    Task task = (Task)this.pendingTasks.removeFirst();
                    task.run();
                }

                if (!this.options.getAllowNegativeIndent() && this.writer.getRoot() != null) {
                    MarginTrimmer.trimMargins(this.writer.getRoot(), this.styleBuilder.getStyles(), this.options, this.document.getWarningCallback());
                }

                if (this.writer.getRoot() != null) {
                    DataReference.registerTree(this.writer.getRoot());
                }

                if ((this.saveContext).saveOptions.getSaveFormat() == 53
                    || (this.saveContext).saveOptions.getSaveFormat() == 54)
                {
                    ListUtil.add(this.pendingWriters, this.writer);
                    if (this.splitter != null && this.navigation != null) {
                        this.navigation.addEntry(this.currentRange.endTag, this.currentRange.startTag);
                    }
                } else {
                    XmlInput output = this.streamWriter.getBuffer();
                    if (this.writer.getRoot() != null) {
                        HtmlWriter file = new HtmlWriter(output, this.options);
                        this.writer.getRoot().accept(file);
                        file.flush();
                    }

                    if (this.splitter != null) {
                        if (this.elementList != null) {
                            byte[] content = ObjectUtil.readAllBytes(this.streamWriter.getBuffer());
                            ByteArrayPart part = new ByteArrayPart(this.options.getOutputEncoding(), this.options.getContentType(), this.currentRange.endTag, content, 0, content.length);
                            this.elementList.add(part);
                        }

                        this.streamWriter.finish();
                        if (this.navigation != null) {
                            this.navigation.addEntry(this.currentRange.endTag, this.currentRange.startTag);
                        }
                    }

                }
            }

            private ImageFileSaver createImageSaverStub() throws Exception {
                String imagesFolder = !StringUtil.isEqual(this.options.getImagesFolder(), "") ? this.options.getImagesFolder() : this.options.getResourceFolder();
                String imagesFolderAlias = !StringUtil.isEqual(this.options.getImagesFolderAlias(), "") ? this.options.getImagesFolderAlias() : this.options.getResourceFolderAlias();
                String errorMessage = this.nodeMode ? "Image file cannot be written to disk. When saving the node ImagesFolder should be specified or custom streams should be provided via ImageSavingCallback or ExportImagesAsBase64 option should be true. Please see documentation for details." : "Image file cannot be written to disk. When saving the document to a stream either ImagesFolder should be specified or custom streams should be provided via ImageSavingCallback. Please see documentation for details.";
                return new ImageFileSaver(this.fileName, this.elementList, imagesFolder, imagesFolderAlias, errorMessage, this.hasImageFolder(), this.options.getImageSavingCallback());
            }

            private FontSaver createFontSaver() throws Exception {
                String fontsFolder = !StringUtil.isEqual(this.options.getFontsFolder(), "") ? this.options.getFontsFolder() : this.options.getResourceFolder();
                String fontsFolderAlias = !StringUtil.isEqual(this.options.getFontsFolderAlias(), "") ? this.options.getFontsFolderAlias() : this.options.getResourceFolderAlias();
                String message = this.nodeMode ? "Font file cannot be written to disk. When saving the node either FontsFolder should be specified or custom streams should be provided via FontSavingCallback. Please see documentation for details." : "Font file cannot be written to disk. When saving the document to a stream either FontsFolder should be specified or custom streams should be provided via FontSavingCallback. Please see documentation for details.";
                return new FontSaver(this.fileName, this.elementList, fontsFolder, fontsFolderAlias, message, this.isFontFileAllowed(), this.isFontStreamAllowed(), this.kindleUrls, this.document, this.options);
            }

            private boolean isFontFileAllowed() throws Exception {
                return (!StringUtil.isEqual(this.options.getResourceFolder(), "") || !StringUtil.isEqual(this.options.getResourceFolderAlias(), "")) && (StringUtil.isEqual(this.options.getFontsFolder(), "") && StringUtil.isEqual(this.options.getFontsFolderAlias(), "") && this.options.getCssStyleSheetType() == 2 && StringUtil.isEqual(this.resolveCssFileName(), ""));
            }

            private boolean isFontStreamAllowed() {
                return (!StringUtil.isEqual(this.options.getResourceFolder(), "") || !StringUtil.isEqual(this.options.getResourceFolderAlias(), "")) && (StringUtil.isEqual(this.options.getFontsFolder(), "") && StringUtil.isEqual(this.options.getFontsFolderAlias(), ""));
            }

            private boolean hasImageFolder() {
                return (!StringUtil.isEqual(this.options.getResourceFolder(), "") || !StringUtil.isEqual(this.options.getResourceFolderAlias(), "")) && (StringUtil.isEqual(this.options.getImagesFolder(), "") && StringUtil.isEqual(this.options.getImagesFolderAlias(), ""));
            }

            private String resolveCssFileName() throws Exception {
                if (!StringUtil.isEqual(this.options.getCssStyleSheetFileName(), "")) {
                    return ExtensionMapper.getBaseName(this.options.getCssStyleSheetFileName());
                } else {
                    return "";
                }
            }

            private void writeRoot() throws Exception {
                this.writer.reset();
                if (this.options.isFlowLayout()) {
                    this.bidiWriter.resetLocale();
                }

                this.writeHeadSection();
                if (this.document.getFrameset() != null) {
                    this.writeFrameset();
                } else {
                    this.writeBodyContent();
                }

            }

            private void writeHeadSection() throws Exception {
                this.writer.openElement("head", 0);
                switch(this.options.getHeadStyle())
                {
                    case 0:
                    case 1:
                    case 3:
                        this.writeDefaultMetaTags();
                        break;
                    case 2:
                        this.writeCharsetMeta();
                }

                this.writeMetaTag("description", this.document.getBuiltInDocumentProperties().getSubject());
                this.writeMetaTag("keywords", this.document.getBuiltInDocumentProperties().getKeywords());
                if (this.options.getExportGeneratorName()) {
                    this.writeMetaTag("generator", "Aspose.Words for Java 23.6.0");
                }

                this.writer.openElement("title", 0);
                this.writer.writeText(this.document.getBuiltInDocumentProperties().getTitle());
                this.writer.closeElement("title");
                if (this.options.isFlowLayout() && StringUtil.isEqual(this.document.getBuiltInDocumentProperties().getTitle(), "")) {
                    this.textBox.warn(268435456, "Document title is empty that doesn't conform to HTML5 standard (element title must not be empty).");
                }
                if (this.options.getExportDocumentProperties()) {
                    MemoryStream2 stream = new MemoryStream2();
                    DocEventsWriter writer = new DocEventsWriter(stream, this.options.getPrettyFormat());
                    MergeUtil.writeDocProperties(this.document, writer, true);
                    writer.flush();
                    stream.seekTo(0L);
                    LineReader reader = new LineReader(stream);
                    String title;
                    this.writer.startIeConditional("gte mso 9");
                    this.writer.openElement("xml", 0);
                    while ((title = reader.readLine()) != null) {
                        this.writer.writeRaw(title, true);
                    }
                    this.writer.closeElement("xml");
                    this.writer.endConditional();
                }

                DocumentProperty baseTarget;
                if ((baseTarget = this.document.getCustomDocumentProperties().get("Base Target")) != null) {
                    this.writer.openElement("base", 1);
                    this.writer.writeAttribute("target", baseTarget.toString());
                    this.writer.closeElement("base");
                }

                this.writer.closeElement("head");
            }

            private void writeDefaultMetaTags() {
                this.writer.openElement("meta", 1);
                this.writer.writeAttribute("http-equiv", "Content-Type");
                String contentType = StringUtil2.isNotEmpty(this.options.getContentType()) ? this.options.getContentType() : "text/html";
                this.writer.writeAttribute("content", StringUtil.format("{0}; charset={1}", contentType, this.options.getOutputEncoding().getCharsetName()));
                this.writer.closeElement("meta");
                this.writer.openElement("meta", 1);
                this.writer.writeAttribute("http-equiv", "Content-Style-Type");
                this.writer.writeAttribute("content", "text/css");
                this.writer.closeElement("meta");
            }

            private void writeCharsetMeta() {
                this.writer.openElement("meta", 1);
                this.writer.writeAttribute("charset", this.options.getOutputEncoding().getCharsetName());
                this.writer.closeElement("meta");
            }

            private void writeMetaTag(String name, String value) {
                StringUtil2.isNotEmpty(name);
                if (!(!StringUtil2.isNotEmpty(value))) {
                    this.writer.openElement("meta", 1);
                    this.writer.writeAttribute("name", name);
                    this.writer.writeAttribute("content", value);
                    this.writer.closeElement("meta");
                }
            }

            private void addDocumentStyles() throws Exception {
                int gridCols;
                if (this.options.isEpub() && (gridCols = CssLength.orientationIndex(this.document.getFirstSection().getPageSetup().getWritingMode())) != 0) {
                    CssDeclarations htmlStyle = new CssDeclarations();
                    htmlStyle.addText("-epub-writing-mode", CssLength.writingModeName(gridCols));
                    this.styleBuilder.addFormat(new FormatSet(ElementContainer.create("html"), htmlStyle));
                }

                if (this.document.getViewOptions().getDisplayBackgroundShape() && this.document.getBackgroundShape() != null && this.document.getBackgroundShape().getFilled() && this.document.getBackgroundShape().getFillFormat().getFillType() == 7) {
                    CssDeclarations htmlStyle = new CssDeclarations();
                    htmlStyle.addPercent("height", 100.0);
                    this.styleBuilder.addFormat(new FormatSet(ElementContainer.create("html"), htmlStyle));
                }

                if (this.options.getCssStyleSheetType() != 0) {
                    this.styleBuilder.flushDefaults();
                }

            }

            private void writeDocumentStyles() {
                if (this.options.getExportPageSetup() || this.options.getExportPageMargins()) {
                    for(int i = 0; i < this.document.getSections().getCount(); ++i) {
                        CssDeclarations style = new CssDeclarations();
                        String name = this.styleBuilder.registerName(("Section_") + (NumberParser.toText(i + 1)));
                        PageSetup setup = this.document.getSections().get(i).getPageSetup();
                        CssDeclarations pageStyle;
                        if (this.options.getExportPageSetup()) {
                            pageStyle = new CssDeclarations();
                            CssLength.writePageSetup(setup, pageStyle);
                            if (this.options.getExportRoundtripInformation()) {
                                writePageNumbering(setup, pageStyle);
                                writeDistances(setup, pageStyle);
                            }

                            this.styleBuilder.addPageRule(new PageRule(new MediaTypeList(new String[]{name}), pageStyle.toBlock()));
                            style.addText("page", name);
                        }

                        if (this.options.getExportPageMargins()) {
                            style.addLength("margin-top", setup.getTopMargin(), 4);
                            style.addLength("margin-left", setup.getLeftMargin(), 4);
                            style.addLength("margin-right", setup.getRightMargin(), 4);
                            style.addLength("margin-bottom", setup.getBottomMargin(), 4);
                        }

                        style.getCount();
                        this.styleBuilder.addFormat(new FormatSet(ElementContainer.create("div").withClass(name), style));
                    }
                }

            }

            private void writeFrameset() throws Exception {
                FramesetSaver frameSaver = new FramesetSaver(this.fileName, this.elementList);
                if (this.options.isFlowLayout()) {
                    this.writer.openElement("body", 0);
                    CssDeclarations htmlStyle = new CssDeclarations();
                    htmlStyle.addPercent("height", 100.0);
                    this.styleBuilder.addFormat(new FormatSet(ElementContainer.create("html"), htmlStyle));
                    CssDeclarations bodyStyle = new CssDeclarations();
                    bodyStyle.addPercent("height", 100.0);
                    bodyStyle.setMargins(0.0, 0.0, 0.0, 0.0);
                    this.styleBuilder.addFormat(new FormatSet(ElementContainer.create("body"), bodyStyle));
                    String tableCls = this.styleBuilder.registerName("aw-iframe-table");
                    String cls = this.styleBuilder.registerName("aw-iframe");
                    CssDeclarations common = new CssDeclarations();
                    common.addPercent("width", 100.0);
                    common.addPercent("height", 100.0);
                    this.styleBuilder.addFormat(new FormatSet(ElementContainer.createId(tableCls), common));
                    this.styleBuilder.addFormat(new FormatSet(ElementContainer.createId(cls), common));
                    IframeFramesetWriter writer = new IframeFramesetWriter(this.writer, frameSaver, this.textBox, tableCls, cls);
                    writer.writeDocument(this.document);
                    this.writer.closeElement("body");
                } else {
                    FramesetWriter writer = new FramesetWriter(this.writer, frameSaver);
                    writer.writeFrames(this.document);
                }

            }

            private void writeBodyContent() throws Exception {
                this.openBody();

                for(Node node = this.document.getFirstChild(); node != null; node = node.getNextSibling()) {
                    this.processSection((Section)node);
                }

                this.closeBody();
            }

            private void openBody() throws Exception {
                this.writer.openElement("body", 0);
                if (!this.options.isFlowLayout() && this.options.getExportLanguageInformation()) {
                    this.bidiWriter.resetLocale();
                }

                this.writeBackground();
            }

            private void closeBody() throws Exception {
                this.blockWriter.close();
                this.footnoteWriter.writeAllNotes();
                this.commentWriter.flushPending(this.options.getExportRoundtripInformation());
                if (!"body".equals(this.writer.getCurrent().getName())) {
                    this.writer.getCurrent().getName();
                }

                this.writer.closeCurrent();
            }

            private void writeCss() throws Exception {
                this.cssWriter.writeStyles(this.styleBuilder, this.writer);
            }

            private void writeBackground() throws Exception {
                this.styleSink.resetPageState();
                Shape background;
                if ((background = this.document.getBackgroundShape()) != null && background.getFilled()) {
                    Shading shading;
                    (shading = new Shading()).setBackgroundColor(background.getFillFormat().getColorValue());
                    this.shadingStack.pushShading(shading);
                }
            }

            private void processSection(Section section) throws Exception {
                boolean split = false;
                // A new output part starts at this section.
                if (this.splitter != null && this.currentRange.endNode == section) {
                    this.elementVisitor.isLocked();
                    this.listExporter.closeCurrent();
                    this.closeBody();
                    this.writeCss();
                    this.finishOutput();
                    this.currentRange = this.splitter.nextPart();
                    split = this.currentRange != null;
                    this.openStreamWriter();
                    this.writer.reset();
                    this.writeHeadSection();
                    this.openBody();
                }

                if (!this.elementVisitor.isLocked()) {
                    if (!split && !section.isFirstInSection() && !this.options.isEpub()) {
                        this.writer.openElement("br", 1);
                        CssDeclarations breakStyle = new CssDeclarations();
                        CssLength.writePageBreak(section.getPageSetup().getSectionStart(), breakStyle);
                        this.styleSink.writeStyle(breakStyle);
                        this.writer.closeElement("br");
                    }

                    this.openSectionDiv(section);
                }

                this.visitBody(section.getBody());
                if (!this.elementVisitor.isLocked()) {
                    this.closeSectionDiv(section);
                }

            }

            private void openSectionDiv(Section section) throws Exception {
                this.writer.openElement("div", 0);
                this.writer.getCurrent().setKind(2);
                this.styleSink.writeSection(section);
                this.bidiWriter.beginSection(section);
                this.writeHeaderFooter(section, true);
            }

            private void closeSectionDiv(Section section) throws Exception {
                this.writeHeaderFooter(section, false);
                this.writer.closeElement("div");
            }

            private void visitBody(Body body) throws Exception {
                if (body != null) {
                    this.acceptNode(body);
                }

            }

            private void writeHeaderFooter(Section section, boolean startOfSection) throws Exception {
                HeaderFooter owner = null;
                switch(this.options.getExportHeadersFootersMode()) {
                    case 1:
                        owner = this.getHeaderFooter(section, startOfSection ? 1 : 3);
                        break;
                    case 2:
                        int type = startOfSection ? 1 : 3;
                        owner = this.getHeaderFooter(section, type);
                        if (type == 1 && !section.isFirstInSection() || type == 3 && !section.isLastInSection()) {
                            owner = null;
                        }
                        break;
                    case 3:
                        owner = this.getHeaderFooter(section, startOfSection ? 4 : 5);
                }

                if (owner != null) {
                    if (this.sectionStoryMap == null) {
                        this.sectionStoryMap = new SectionStoryMap(this.document.getPageLayoutSafe().getLayoutState());
                    }

                    if (!this.sectionStoryMap.hasStory(section, owner.getHeaderFooterType())) {
                        owner = null;
                    }
                }

                if (owner != null) {
                    String type = "";
                    switch(owner.getHeaderFooterType()) {
                        case 1:
                            type = "header-primary";
                            break;
                        case 3:
                            type = "footer-primary";
                            break;
                        case 4:
                            type = "header-first";
                            break;
                        case 5:
                            type = "footer-first";
                    }

                    if (StringUtil2.isNotEmpty(type)) {
                        this.writer.openElement("div", 0);
                        this.writer.getCurrent().setKind(3);
                        HeaderFooter sectionHeaderFooter = section.getHeadersFooters().getByHeaderFooterType(owner.getHeaderFooterType());
                        if (sectionHeaderFooter == null || sectionHeaderFooter.isLinkedToPrevious()) {
                            if (owner == this.emittedHeaderFooters[owner.getHeaderFooterType()]) {
                                type = "linked";
                            }
                        }

                        CssDeclarations style = new CssDeclarations();
                        if (this.options.getExportRoundtripInformation()) {
                            style.addText("-aw-headerfooter-type", type);
                            if (section.getPageSetup().getDifferentFirstPageHeaderFooter()) {
                                style.addText("-aw-different-first-page", "true");
                            }
                        }

                        style.addText("clear", "both");
                        this.styleSink.writeStyle(style);
                    }

                    this.acceptNode(owner);
                    this.emittedHeaderFooters[owner.getHeaderFooterType()] = owner;
                    if (StringUtil2.isNotEmpty(type)) {
                        this.writer.closeElement("div");
                    }
                }

            }

            private HeaderFooter getHeaderFooter(Section section, int headerFooterType) {
                HeaderFooter child;
                if ((child = section.getHeadersFooters().getByHeaderFooterType(headerFooterType)) != null && !child.isLinkedToPrevious()) {
                    this.cachedHeaderFooters[headerFooterType] = child;
                } else {
                    child = this.cachedHeaderFooters[headerFooterType];
                }

                return child;
            }

            private void acceptNode(Node node) throws Exception {
                node.accept(this.elementVisitor);
                this.listExporter.closeCurrent();
            }

            private void writePageBreak(boolean sectionBreak) throws Exception {
                this.breakHandler.incrementSkip();
                this.listExporter.closeCurrent();
                this.writer.openElement("br", 1);
                CssDeclarations style = new CssDeclarations();
                if (sectionBreak) {
                    style.addText("mso-column-break-before", "always");
                    style.addText("clear", "both");
                } else {
                    style.addText("page-break-before", "always");
                    style.addText("clear", "both");
                }

                this.styleSink.writeStyle(style);
                this.writer.closeElement("br");
            }

            private boolean startsCurrentRange(Paragraph node) {
                return this.splitter != null && this.currentRange.endNode == node;
            }

            private void splitDocumentAt(Paragraph next) throws Exception {
                this.listExporter.closeCurrent();
                this.blockTracker.resetTracking();
                Stack2<StructuredDocumentTag> savedTags = this.popTagsToStack();
                this.closeSectionDiv(next.getParentSection());
                this.closeBody();
                this.writeCss();
                this.finishOutput();
                this.currentRange = this.splitter.nextPart();
                this.openStreamWriter();
                this.writer.reset();
                this.writeHeadSection();
                this.openBody();
                this.openSectionDiv(next.getParentSection());
                this.restoreTags(savedTags);
                this.blockTracker.finishSplit(next, this.options.getExportRoundtripInformation());
            }

            private boolean isBlockBoundary(Paragraph current, ParaAttrSet currentFormat, Paragraph next, ParaAttrSet nextFormat) {
                if (current != null && next != null) {
                    if (this.options.getCssStyleSheetType() == 0 && !this.startsCurrentRange(next) && !hasVisibleBookmark(current)
                            && !hasVisibleBookmark(next) && !WordStyleMapper.isVisibleBreak(current, currentFormat, next, nextFormat)) {
                        return false;
                    }
                    return true;
                } else {
                    return true;
                }
            }

            private Paragraph findBlockStart(Paragraph anchor, ParaAttrSet anchorFormat) {
                Paragraph paragraph = anchor;
                ParaAttrSet format = anchorFormat;
                Paragraph prev = ObjectUtil.castTo(anchor.getPreviousSiblingNode(), Paragraph.class);
                ParaAttrSet prevFormat = WordStyleMapper.getParagraphFormat(prev);
                while(!this.isBlockBoundary(prev, prevFormat, paragraph, format)) {
                    paragraph = prev;
                    format = prevFormat;
                    prev = ObjectUtil.castTo(prev.getPreviousSiblingNode(), Paragraph.class);
                    prevFormat = WordStyleMapper.getParagraphFormat(prev);
                }

                Paragraph nextParagraph = ObjectUtil.castTo(paragraph.getNextSiblingNode(), Paragraph.class);
                ParaAttrSet nextParagraphFormat = WordStyleMapper.getParagraphFormat(nextParagraph);

                while(!this.isBlockBoundary(paragraph, format, nextParagraph, nextParagraphFormat) && !paragraph.hasChildNodes()) {
                    paragraph = nextParagraph;
                    format = nextParagraphFormat;
                    nextParagraph = ObjectUtil.castTo(nextParagraph.getNextSiblingNode(), Paragraph.class);
                    nextParagraphFormat = WordStyleMapper.getParagraphFormat(nextParagraph);
                }

                return paragraph;
            }

            private Paragraph isBlockBoundaryEnd(Paragraph node, ParaAttrSet format) {
                Paragraph next = ObjectUtil.castTo(node.getNextSiblingNode(), Paragraph.class);
                ParaAttrSet nextFormat = WordStyleMapper.getParagraphFormat(next);

                while(!this.isBlockBoundary(node, format, next, nextFormat)) {
                    node = next;
                    format = nextFormat;
                    next = ObjectUtil.castTo(next.getNextSiblingNode(), Paragraph.class);
                    nextFormat = WordStyleMapper.getParagraphFormat(next);
                }

                return node;
            }

            private void collectWrappedShapes() throws Exception {
                ArrayList result = new ArrayList();
                Iterator iterator;
                NodeCollection shapes;
                for(iterator = (shapes = this.document.getChildNodes(18, true)).iterator(); iterator.hasNext(); ) {
                    ShapeBase shape = (ShapeBase)iterator.next();
                    if (shape.getWrapType() == 3) {
                        ListUtil.add(result, shape);
                    }
                }

                for(iterator = (shapes = this.document.getChildNodes(17, true)).iterator(); iterator.hasNext(); ) {
                    ShapeBase shape = (ShapeBase)iterator.next();
                    if (shape.getWrapType() == 3) {
                        ListUtil.add(result, shape);
                    }
                }

                this.shapeEntries = result.size() != 0 ? ShapeEntry.collect(this.document, result) : null;
            }

            private void writeRubyInline(Inline run, RubyFormat ruby) throws Exception {
                this.writer.openElement("ruby", 0);
                CssDeclarations rubyStyle = new CssDeclarations();
                CssDeclarations textStyle = new CssDeclarations();
                switch(ruby.alignment)
                {
                    case 0:
                        rubyStyle.addText("ruby-align", "center");
                        textStyle.addText("text-align", "center");
                        break;
                    case 1:
                        rubyStyle.addText("ruby-align", "distribute-letter");
                        break;
                    case 2:
                        rubyStyle.addText("ruby-align", "distribute-space");
                        break;
                    case 3:
                        rubyStyle.addText("ruby-align", "left");
                        textStyle.addText("text-align", "left");
                        break;
                    case 4:
                        rubyStyle.addText("ruby-align", "right");
                        textStyle.addText("text-align", "right");
                        break;
                    case 5:
                        rubyStyle.addText("ruby-align", "right-vertical");
                }

                AttrSet paraAttrs = run.getParentParagraph().getParagraphFormat().getStyle().getParagraphAttributes(1);
                AttrSet baseAttrs = new AttrSet();
                paraAttrs.copyTo(baseAttrs);
                ruby.getBaseText().getRun(0).attributes.copyTo(baseAttrs);
                this.writer.openElement("rb", 0);
                this.fieldHandler.writeText(ruby.getBaseText().getText(), new Font(baseAttrs, run.getDocument()));
                this.writer.closeElement("rb");
                AttrSet rubyAttrs = new AttrSet();
                paraAttrs.copyTo(rubyAttrs);
                ruby.getTextRun().getRun(0).attributes.copyTo(rubyAttrs);
                rubyAttrs.setSize(ruby.fontSize);
                rubyAttrs.setSizeValue(rubyAttrs.getSize());
                this.writer.openElement("rt", 0);
                this.fieldHandler.writeText(ruby.getTextRun().getText(), new Font(rubyAttrs, run.getDocument()));
                if (textStyle.getCount() > 0) {
                    this.styleSink.writeStyle(textStyle);
                }

                this.writer.closeElement("rt");
                this.styleSink.writeStyle(rubyStyle);
                this.writer.closeElement("ruby");
            }

            private void finishParagraphExport(Paragraph node, ParaAttrSet format, Paragraph next, ParaAttrSet nextFormat) {
                this.blockTracker.endParagraph(node);
                this.blockWriter.endSection(node);
                if (WordStyleMapper.canFloat(node, format) && !isSameFrame(node, format, next, nextFormat)) {
                    this.writer.closeElement("div");
                }
            }

            private Stack2<StructuredDocumentTag> popTagsToStack() throws Exception {
                Stack2<StructuredDocumentTag> saved = new Stack2<StructuredDocumentTag>();

                while(this.tagStack.size() > 0) {
                    StructuredDocumentTag tag = this.tagStack.peek().getTag();
                    saved.push(tag);
                    this.visitStructuredTagEnd(tag);
                }

                return saved;
            }

            private void restoreTags(Stack2<StructuredDocumentTag> saved) throws Exception {
                while(saved.size() > 0) {
                    this.visitStructuredTag(saved.pop());
                }

            }

            private static boolean isBreakParagraph(Paragraph paragraph) {
                if (paragraph.hasSpecialContent()) {
                    return containsOnlyFloatingShapes(paragraph) || endsWithLineBreak(paragraph) || containsOnlyCustomNodes(paragraph);
                } else if (paragraph.isEndOfCell() && paragraph.getPreviousBlockSibling() instanceof Table) {
                    return false;
                } else {
                    return !paragraph.isEndOfSection() || paragraph.isEndOfDocument() || paragraph.getParentStory().isEmpty();
                }
            }

            private static boolean containsOnlyFloatingShapes(Paragraph paragraph) {
                boolean hasShapes = false;

                for(Node child = paragraph.getFirstChild(); child != null; child = child.getNextSibling()) {
                    if (child.getNodeType() != 9 && child.getNodeType() != 10) {
                        if (!(child instanceof ShapeBase)) {
                            return false;
                        }

                        ShapeBase shape;
                        if (ShapeBatch.isNextSectionRestart(shape = (ShapeBase)child) && (shape.getWrapType() != 3 || !ShapeBatch.needsSeparateLayer(shape))) {
                            return false;
                        }

                        hasShapes = true;
                    }
                }

                return hasShapes;
            }

            private static boolean endsWithLineBreak(Paragraph paragraph) {
                Run lastRun;
                return (lastRun = paragraph.getLastRun(false)) != null && StringUtil.endsWith(lastRun.getText(), ControlChar.LINE_BREAK, StringComparison.ORDINAL);
            }

            private static boolean containsOnlyCustomNodes(Paragraph paragraph) {
                boolean hasNodes = false;

                for(Node child = paragraph.getFirstChild(); child != null; child = child.getNextSibling()) {
                    if (child.getNodeType() != 24) {
                        return false;
                    }

                    hasNodes = true;
                }

                return hasNodes;
            }

            private static boolean isSameFrame(Paragraph a, ParaAttrSet fa, Paragraph b, ParaAttrSet fb) {
                return !(a == null) && !(b == null) && !(!WordStyleMapper.canFloat(a, fa) || !WordStyleMapper.canFloat(b, fb)) && fa.getLeftIndent() == fb.getLeftIndent() && fa.getStartIndentValue() == fb.getStartIndentValue();
            }

            private static boolean isBookmarkOnly(Paragraph paragraph) {
                if (paragraph.getRuns().getCount() == 0) {
                    return false;
                }
                Iterator iterator = paragraph.getChildNodes(0, false).iterator();
                // Only whitespace runs and hidden bookmarks are allowed.
                while (iterator.hasNext()) {
                    Node child = (Node) iterator.next();
                    if ((child.getNodeType() != 21 || !StringUtil2.isWhitespace(((Run) child).getText()))
                            && (child.getNodeType() != 9 && child.getNodeType() != 10
                            || !BookmarkVisitor.isGoBackOrHiddenBookmark(ObjectUtil.castTo(child, NamedItem3.class).getName()))) {
                        return false;
                    }
                }
                return true;
            }

            private static boolean hasVisibleBookmark(Paragraph paragraph) {
                boolean hasAnyBookmark = false;

                for(Node child = paragraph.getFirstChild(); child != null; child = child.getNextSibling()) {
                    if (child.getNodeType() != 9 && child.getNodeType() != 10) {
                        return false;
                    }

                    NamedItem3 bookmark;
                    if (!BookmarkVisitor.isGoBackOrHiddenBookmark((bookmark = ObjectUtil.castTo(child, NamedItem3.class)).getName())) {
                        hasAnyBookmark = true;
                    }
                }

                return hasAnyBookmark;
            }

            private static boolean hasOnlyHiddenBookmarks(Paragraph paragraph) {
                boolean hasHiddenBookmark = false;

                for(Node child = paragraph.getFirstChild(); child != null; child = child.getNextSibling()) {
                    if (child.getNodeType() != 9 && child.getNodeType() != 10) {
                        return false;
                    }

                    NamedItem3 bookmark;
                    if (!BookmarkVisitor.isGoBackOrHiddenBookmark((bookmark = ObjectUtil.castTo(child, NamedItem3.class)).getName())) {
                        return false;
                    }

                    hasHiddenBookmark = true;
                }

                return hasHiddenBookmark;
            }

            private static void writePageNumbering(PageSetup setup, CssDeclarations style) {
                if (setup.getPageNumberStyle() != 0) {
                    style.addText("-aw-page-numbers-style", EnumConverter.toName(setup.getPageNumberStyle()));
                }

                if (setup.getChapterPageSeparator() != 0) {
                    style.addText("-aw-page-numbers-chapter-separator", WordEnumMapper.formatChapterSeparator(setup.getChapterPageSeparator(), true));
                }

                if (setup.getHeadingLevelForChapter() > 0) {
                    style.addNumber("-aw-page-numbers-chapter-level", setup.getHeadingLevelForChapter());
                }

                if (setup.getRestartPageNumbering()) {
                    style.addNumber("-aw-page-numbers-start", setup.getPageStartingNumber());
                }

            }

            private static void writeDistances(PageSetup setup, CssDeclarations style) {
                style.addLength("-aw-header-distance", setup.getHeaderDistance(), 4);
                style.addLength("-aw-footer-distance", setup.getFooterDistance(), 4);
            }

            private static boolean isVisibleMark(Paragraph paragraph) {
                return !paragraph.getParagraphBreakFont().getHidden() || !hasVisibleBookmark(paragraph);
            }

            @Override
            final boolean isRoot() {
                return false;
            }

            @Override
            public final boolean hasMore() {
                return this.elementVisitor.isInField();
            }

        }
