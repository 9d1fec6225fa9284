/*
 * Exports a document as XAML flow content. createOutput saves the save context and runs setUp,
 * which builds one WmlWriter and the helpers that share it, writes the root element, and walks
 * each section body with a FlowNodeVisitor that calls back into the visit and write methods here.
 * After the walk, writeParts closes the document. In package mode it also stores the XAML and the
 * collected resources as parts of an OpcPackage. Because all helpers write through one writer, an
 * element opened in one callback may be closed in another. The ShadingStack is pushed once and
 * popped once per paragraph, and every callback assumes setUp has already run.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ContentPart;
import com.belvovio.signature.internal.document.layout.internal.ContentTypesWriter;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.OpcPackage;
import com.belvovio.signature.internal.document.layout.internal.PartStream;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.WriterOptions;

import java.util.Iterator;

final class XamlWriter extends NodeVisitor2 implements SaveOutputFactory, SpecialCharWriter {

    /**
     * True when the save format code is 72. This switches output to a package with a Section root
     * instead of a bare FlowDocument.
     */
    private boolean isSection;

    private Document document;

    private SaveContext context;
    private WmlWriter writer;
    private ListRenderer listRenderer;
    private FlowNodeVisitor nodeVisitor;
    private FontRunWriter fontRunWriter;
    private HyperlinkWriter hyperlinkWriter;
    private WarningReporter warnings;
    private ShadingStack shadingStack;
    private FieldHandler fieldHandler;

    /**
     * Only created in package mode.
     */
    private OpcPackage opcPackage;
    /**
     * Where the XAML text goes: the caller's stream for plain output, or the stream of the
     * package's content part in package mode.
     */
    private PartStream outputStream;

    /**
     * External resources collected during export; null outside package mode.
     */
    private ElementList4 resources;

    @Override
    public final SaveOutputParameters createOutput(SaveContext context) throws Exception {
        // The context must be stored before setUp runs, because setUp reads it throughout.
        this.context = context;

        setUp();

        // By the time this returns, the whole document has already been written by setUp.
        return new SaveOutputParameters("application/xaml+xml");
    }

    @Override
    final int visitFootnoteStart(Footnote footnote) {
        // Only warns; no footnote or endnote content is written.
        this.warnings.warn(1, "FootNotes/EndNotes are not supported in XAML yet.");
        return 1;
    }

    @Override
    final void visitAbsolutePositionTab() {
        this.warnings.warn(65536, "Absolute position tabs are not supported in XAML, using regular tab character.");
    }

    @Override
    final int visitFootnoteEnd(Footnote footnote) {
        return 0;
    }

    @Override
    final int visitInline(Inline inline) throws Exception {
        fieldHandler.handleInline(inline);
        return 0;
    }

    @Override
    final void visitSpecialChar(SpecialChar sc) {
    }

    @Override
    final void visitFieldStart(FieldStart start) {
    }

    @Override
    final void visitElement(Element3 element) {
        writer.writeString(element.getText());
    }

    @Override
    final int visitOfficeMath(OfficeMath math) {
        return 1;
    }

    /**
     * Both sizes are written in points with a "pt" suffix. The Canvas element stays open until
     * visitCanvasEnd.
     */
    @Override
    final void visitCanvasStart(double width, double height) {
        writer.writeStartElement("Canvas");
        writer.writeAttribute("Width", LengthFormatter.format(width, "pt"));
        writer.writeAttribute("Height", LengthFormatter.format(height, "pt"));
    }

    @Override
    final void visitCanvasEnd() {
        writer.writeEndElement();
    }

    @Override
    final void visitHorizontalRule(Shape shape) {
        warnings.warn(1, "Horizontal rules are not supported in XAML yet.");
    }

    @Override
    final void visitShapeBase(ShapeBase shape, boolean pictureIsProvided, String imageId, int imageWidth, RectF imageBounds, EmptyRenderResult drawing) {
        // A non-inline shape of node type 18 triggers the warning but is still written in line as
        // an Image.
        if (shape.getNodeType() == 18 && !shape.isInline()) {
            warnings.warn(65536, "Floating shapes positioning is not supported in XAML yet.");
        }

        writer.writeStartElement("Image");
        writer.writeAttribute("Width", LengthFormatter.format(imageBounds.getWidth(), "pt"));
        writer.writeAttribute("Height", LengthFormatter.format(imageBounds.getHeight(), "pt"));

        writer.writeStartElement("Image.Source");
        writer.writeStartElement("BitmapImage");
        // The decode size is the point bounds converted to pixels and rounded to an int.
        writer.writeIntAttribute("DecodePixelWidth", MathUtils.roundToInt(ObjectUtil.pointToPixel(imageBounds.getWidth())));
        writer.writeIntAttribute("DecodePixelHeight", MathUtils.roundToInt(ObjectUtil.pointToPixel(imageBounds.getHeight())));
        writer.writeAttribute("UriSource", imageId);
        writer.writeAttribute("CacheOption", "OnLoad");
        writer.writeEndElement();

        // These two calls, with the one before, close BitmapImage, then Image.Source, then Image.
        writer.writeEndElement();
        writer.writeEndElement();
    }

    @Override
    final int visitParagraphStart(Paragraph paragraph) throws Exception {
        ParagraphAttributes paragraphFormat = paragraph.getParagraphAttributes(3);

        // Pushed before anything is written, so writeFontAttributes below sees this paragraph's
        // shading. visitParagraphEnd pops it.
        shadingStack.pushShading(paragraph.getParagraphProperties().getShading());

        if (ListInfo.of(paragraph).isListItem()) {
            listRenderer.startListItem(paragraph, paragraphFormat, 0, true);
        } else {
            // A plain paragraph first closes any open lists, so it is not written inside them.
            listRenderer.closeLists();

            writer.writeStartElement("Paragraph");
            MergeUtil.writeParagraphAttributes(writer, paragraph);
            MergeUtil.writeFontAttributes(writer, paragraph.getParagraphBreakFont(), shadingStack, true);
        }

        // Paired with hyperlinkWriter.endParagraph in visitParagraphEnd.
        hyperlinkWriter.startParagraph();

        return 0;
    }

    @Override
    final void visitStructuredTag(StructuredDocumentTag tag) {
    }

    @Override
    final void visitStructuredTagEnd(StructuredDocumentTag tag) {
    }

    @Override
    final void visitShapeImage(ShapeBase shape, byte[] imageBytes, RectF imageBounds, boolean pictureIsProvided) {
    }

    @Override
    final int visitParagraphEnd(Paragraph paragraph) throws Exception {
        shadingStack.popShading();
        hyperlinkWriter.endParagraph();

        // One end element serves both branches. It closes Paragraph for plain paragraphs, and for
        // list items it relies on startListItem having left exactly one element open.
        writer.writeEndElement();

        if (ListInfo.of(paragraph).isListItem()) {
            // Runs only after the item's element has been closed.
            listRenderer.endListItem();
        }

        return 0;
    }

    @Override
    final void visitFont(Font font) {
    }

    @Override
    final int visitCommentStart(Comment comment) {
        return 1;
    }

    @Override
    final int visitCommentEnd(Comment comment) {
        return 1;
    }

    @Override
    final int visitCommentRangeEnd(CommentRangeEnd commentRangeEnd) {
        return 1;
    }

    @Override
    final int visitCommentRangeStart(CommentRangeStart commentRangeStart) {
        return 1;
    }

    @Override
    final boolean isRoot() {
        return true;
    }

    @Override
    public final void writeText(Font runFormat, String text, int format) {
        fontRunWriter.writeRunWithAlignment(runFormat, text, format);
    }

    @Override
    public final void writeLineBreak(Font runFormat) {
        // The run format is ignored, and a bare LineBreak element is written.
        writeLineBreak();
    }

    @Override
    public final void writePageBreak(Font runFormat) throws Exception {
        // Page, column and section breaks all end up as the same LineBreak element.
        writeLineBreak(runFormat);
    }

    @Override
    public final void writeColumnBreak(Font runFormat) {
        writeLineBreak();
    }

    @Override
    public final void writeSectionBreak(Font runFormat) {
        writeLineBreak();
    }

    @Override
    public final void writeTab(Font runFormat) {
        // Control characters are written as ordinary runs that carry the run format.
        fontRunWriter.writeRun(runFormat, ControlChar.TAB);
    }

    @Override
    public final void writeNonBreakingSpace(Font runFormat) {
        fontRunWriter.writeRun(runFormat, ControlChar.NON_BREAKING_SPACE);
    }

    @Override
    public final void writeNonBreakingHyphen(Font runFormat) {
        fontRunWriter.writeRun(runFormat, ControlChar.NON_BREAKING_HYPHEN);
    }

    @Override
    public final void writeOptionalHyphen(Font runFormat) {
        fontRunWriter.writeRun(runFormat, ControlChar.OPTIONAL_HYPHEN);
    }

    @Override
    public final void writeSpecialMark(Font runFormat, boolean pictureIsProvided) {
    }

    private void setUp() throws Exception {
        document = context.document;
        isSection = context.saveOptions.getSaveFormat() == 72;

        outputStream = context.outputStream;

        // In package mode one XAML part is created, and a relationship marks it as the package
        // entry.
        if (isSection) {
            opcPackage = new OpcPackage();

            ContentPart contentPart = new ContentPart("/Xaml/Document.xaml",
                    "application/vnd.ms-wpf.xaml+xml");

            opcPackage.getParts().add(contentPart);

            // The flow content is written into its own package part, which is registered as the package entry.
            outputStream = contentPart.getStream();
            opcPackage.getRelationships().add("DocPartRelId0",
                    "http://schemas.microsoft.com/wpf/2005/10/xaml/entry", contentPart.getName(), false);
        }

        WriterOptions writerOptions = new WriterOptions(false);
        writer = new WmlWriter(outputStream, writerOptions, false, false);

        warnings = new WarningReporter(document);
        fieldHandler = new FieldHandler(this, document.getCompatibilityOptions(), 1);

        shadingStack = new ShadingStack();
        hyperlinkWriter = new XamlHyperlinkWriter(writer, warnings);
        fontRunWriter = new FontRunWriter(document, writer, shadingStack);
        listRenderer = new ListRenderer(writer, fontRunWriter);

        // Assumes the save options are XamlFlowSaveOptions; any other type throws
        // ClassCastException here.
        XamlFlowSaveOptions fso = (XamlFlowSaveOptions) context.saveOptions;

        // Resources are only collected when writing a package.
        resources = isSection ? new ElementList4() : null;

        // resources must already be set, because createImageSaver reads that field; outside
        // package mode the image saver receives null.
        ShapeConverter2 converter = new ShapeConverter2(this, hyperlinkWriter,
                fso.getShapeExportSettings(), createImageSaver(context.getFileName(), fso),
                resources, document.getResourceSettings(), null, false, false, fso.getPrettyFormat(), writerOptions, null);

        XamlFormFieldWriter fieldWriter = new XamlFormFieldWriter(document, fieldHandler, hyperlinkWriter, warnings);
        TableExporter tableWriter = new TableExporter(writer);

        ShapeLog shapeLog = new ShapeLog(warnings);

        ShapeBatch shapeRender = new ShapeBatch(this, converter, listRenderer);
        SavingNotifier savingNotifier = new SavingNotifier(context.document, context.saveOptions, 262144);

        nodeVisitor = new FlowNodeVisitor(context.document, listRenderer, this,
                fieldWriter, shapeLog, tableWriter, shadingStack, shapeRender, new NodeFlusher(this, shapeLog),
                savingNotifier);

        // The order matters: the root is opened first, then the sections are written, and
        // writeParts ends the document before any resource parts are added.
        writeRootElement();

        writeSections();

        writeParts();

        // The package is saved only once all parts, properties and content types are in place. It
        // goes to the caller's original stream, not to outputStream.
        if (isSection) {
            ObjectUtil.addPackageProperties(opcPackage, false);
            ContentTypesWriter.write(opcPackage, false);

            opcPackage.save(context.outputStream);
        }

        // The after-save notification fires only once all output is complete.
        savingNotifier.notifyAfter();
    }

    private void writeRootElement() {

        // Uses a Section root in package mode and FlowDocument otherwise. xml:space="preserve"
        // keeps spaces inside runs.
        writer.writeStartDocument(isSection ? "Section" : "FlowDocument");
        writer.writeAttribute("xmlns", "http://schemas.microsoft.com/winfx/2006/xaml/presentation");
        writer.writeAttribute("xmlns:x", "http://schemas.microsoft.com/winfx/2006/xaml");
        writer.writeAttribute("xml:space", "preserve");

        // The generator comment is written only when the save options ask for it.
        if (context.saveOptions.getExportGeneratorName()) {
            writer.writeComment(StringUtil.format(" Generated by {0} ", "Aspose.Words for Java 23.6.0"));
        }
    }

    private void writeParts() throws Exception {
        // Ending the document first completes the XAML part before resources are appended.
        writer.writeEndDocument();

        if (isSection) {
            ContentPart documentPart = opcPackage.getParts().get("/Xaml/Document.xaml");

            // resources is non-null here, because this branch runs only in package mode, the same
            // condition under which the list was created.
            Iterator<ExternalResource> resourceEnumerator = resources.getElements().iterator();
            while (resourceEnumerator.hasNext()) {
                ExternalResource resource = resourceEnumerator.next();
                // For example, a resource whose uri is "img1.png" becomes the part
                // "/Xaml/img1.png" with the resource's content type.
                String uri = StringUtil.format("/Xaml/{0}", resource.getUri());
                ContentPart resourcePart = new ContentPart(uri, resource.getContentType());

                MemoryStream2 stream = resource.getData();
                try {
                    // Copies getLength bytes from the start of the buffer. The source stream is
                    // closed even if the write fails.
                    resourcePart.getStream().write(stream.getBuffer(), 0, (int) stream.getLength());
                } finally {
                    stream.close();
                }

                opcPackage.getParts().add(resourcePart);
                // Each resource part is linked from the document part, not from the package root.
                documentPart.getRelationships().add("http://schemas.microsoft.com/wpf/2005/10/xaml/component",
                        uri, false);
            }
        }
    }

    private void writeSections() throws Exception {
        // Every top-level child is cast to Section, so any other node type here throws
        // ClassCastException.
        for (Node child = document.getFirstChild(); child != null; child = child.getNextSibling()) {
            writeSection((Section) child);
        }
    }

    private void writeSection(Section section) throws Exception {
        writer.writeStartElement("Section");
        section.getBody().accept(nodeVisitor);

        // Lists still open at the end of the body are closed inside the Section, so its end
        // element matches its start.
        listRenderer.closeLists();
        writer.writeEndElement();
    }

    private void writeLineBreak() {
        writer.writeStartElement("LineBreak");
        writer.writeEndElement();
    }

    private ImageFileSaver createImageSaver(String userFileName, XamlFlowSaveOptions xamlOptions) throws Exception {
        String extraHelp = "Image file cannot be written to disk. " +
                "When saving the document to a stream either ImagesFolder should be specified or " +
                "custom streams should be provided via ImageSavingCallback. " +
                "Please see documentation for details.";

        // Reads the resources field, so this must be called after that field is assigned.
        return new ImageFileSaver(userFileName, resources, xamlOptions.getImagesFolder(),
                xamlOptions.getImagesFolderAlias(), extraHelp, false, xamlOptions.getImageSavingCallback());
    }
}
