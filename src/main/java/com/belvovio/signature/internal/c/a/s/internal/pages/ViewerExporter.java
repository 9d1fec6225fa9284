/*
 * Turns a diagram into the viewer's binary stream by walking it. Each page, style, text, shape and
 * image callback adds entries to the table on top of a stack, and nested tables are registered
 * with the current page when they are closed. All output is first built in an in-memory writer
 * owned by ExportContext. write then adds the header, optional toolbar resources and the pages,
 * patches the total length and page count in place, and copies the result to the output stream,
 * compressing everything after the first 8 bytes when the toolbar is shown. writeContent must run
 * before write so that the pages exist.
 */
package com.belvovio.signature.internal.c.a.s.internal.pages;

import com.belvovio.signature.internal.slides.Collections.Generic.Stack;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DiagramNode;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DiagramWalker;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DrawingStyle;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.Drawable;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GlyphPath;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.IndexedText;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.NamedElement;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.PathPoint;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.TextBox2;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.TextElement2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing9.Matrix2;
import com.belvovio.signature.internal.drawing9.Pen2;
import com.belvovio.signature.internal.drawing9.SolidBrush2;
import com.belvovio.signature.internal.drawing9.TextureBrush2;
import com.belvovio.signature.internal.pathbuild.ImageNodeCache;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.common.Callback;
import com.belvovio.signature.internal.c.a.s.internal.metadata.DocumentInfo2;
import com.belvovio.signature.internal.imaging.codec3.FormatDetector;
import com.belvovio.signature.internal.imaging.codec3.ImageBounds;
import com.belvovio.signature.internal.text2.ArgbColor;
import com.belvovio.signature.internal.paths.GeometryConverter;
import com.belvovio.signature.internal.graphics.support.StreamHelper;

public class ViewerExporter extends DiagramWalker {

    private ExportContext context;
    /**
     * Targets for nested entries: the page table, then its content table, then one table per open
     * style or link.
     */
    private Stack<EntryTable> pageStack = new Stack<EntryTable>();
    private Matrix2 transform = new Matrix2();
    private ImageNodeCache fillState = new ImageNodeCache();
    private DocumentInfo2 resources = new DocumentInfo2();
    /**
     * Position of the two-byte page count in the header; writeToolbar replaces it with the
     * position reached after the header, less 2, and write patches the count there.
     */
    private long dataStart = 0x13;
    private Stream2 outputStream;

    public ViewerExporter(Stream2 outputStream, DocumentInfo2 resources, ViewerSettings settings) {
        this.outputStream = outputStream;

        context = new ExportContext(new MemoryStream2(), settings);
        this.resources = resources;

        // Page-level entries are placed with this 20x scale in x and y; onVisit(TextElement2)
        // scales text by 0.05, its inverse.
        transform.scale(20, 20, 0);
    }

    public final void writeContent(DiagramNode diagram, Callback progress) {
        // Walking fires the callbacks below, which build the pages and tables held by the context.
        walk(diagram);
    }

    private void writeToolbar() {
        HeaderWriter headerWriter = new HeaderWriter(context);
        // currentPage is never reset, so after a walk it is the last page begun, and its size goes
        // into the header.
        if (context.getCurrentPage() != null) {
            headerWriter.writeHeader(context.getDocument().getShowToolbar(), context.getCurrentPage().getWidth(), context.getCurrentPage().getHeight());
        } else {
            headerWriter.writeHeader(context.getDocument().getShowToolbar(), 20000, 12000); // particular case when diagram is empty
        }
        // The header's last two bytes are the page-count field, which write fills in once the page
        // total is known.
        dataStart = context.getWriter().getStream().getBaseStream().getPosition() - 2;
        new FileAttributesWriter(context).writeFileAttributes();
        new MetadataWriter(context).writeMetadata(resources);

        // With thumbnails, all control flags are set and the panes are refilled with fixed labels,
        // then the embedded viewer bytes follow; initFonts comes last because it writes the top,
        // left and bottom pane labels into the default font's glyph table.
        if (context.getDocument().getShowThumbnails()) {
            context.getDocument().setControlFlags(0xFFFF);

            context.getDocument().getTopPane().clear();
            context.getDocument().getTopPane().addItem("actualSizeBtn", "Actual size");
            context.getDocument().getTopPane().addItem("fitToHeighthBtn", "Fit to height");
            context.getDocument().getTopPane().addItem("fitToWidthBtn", "Fit to width");
            context.getDocument().getTopPane().addItem("zoomOutBtn", "Zoom out");
            context.getDocument().getTopPane().addItem("zoomInBtn", "Zoom in");
            context.getDocument().getTopPane().addItem("selectionModeSwitcher", "Text selection mode");
            context.getDocument().getTopPane().addItem("dragModeSwitcher", "Page drag mode");
            context.getDocument().getTopPane().addItem("singlePageContLayoutBtn", "Enable page scrolling");
            context.getDocument().getTopPane().addItem("singlePageLayoutBtn", "Single page view");
            context.getDocument().getTopPane().addItem("twoPageContLayoutBtn", "Two page scrolling");
            context.getDocument().getTopPane().addItem("twoPageLayoutBtn", "Two page view");
            context.getDocument().getTopPane().addItem("readModeBtn", "Enable read mode");
            context.getDocument().getTopPane().addItem("fsBtn", "Switch full screen mode");
            context.getDocument().getTopPane().addItem("decrementButton", "Previous page");
            context.getDocument().getTopPane().addItem("textDisplay", "Enter value");
            context.getDocument().getTopPane().addItem("incrementButton", "Next page");
            context.getDocument().getTopPane().addItem("searchField", "Enter search term");
            context.getDocument().getTopPane().addItem("searchBtn", "Search/Next entry");

            context.getDocument().getReadModePane().clear();
            context.getDocument().getReadModePane().addItem("closeBtn", "Exit read mode");

            context.getDocument().getLeftPane().clear();
            context.getDocument().getLeftPane().addItem("aboutBtn", "About this application");
            context.getDocument().getLeftPane().addItem("pagePreviewPane", "Page preview");
            context.getDocument().getLeftPane().addItem("collapsePanelBtn", "Collapse Panel");
            context.getDocument().getLeftPane().addItem("toc", "Document map");

            context.getWriter().writeBytes(SwfResources.getViewerSwf());
            context.initFonts();
        }
    }

    public final void write() {
        writeToolbar();

        // The pages and the final tag header are written first, because the length and count
        // patched below depend on them.
        context.finish(context.getDocument().getShowThumbnails());
        context.getWriter().writeTagHeader(0x00, 0x00);

        Stream2 stream = context.getWriter().getStream().getBaseStream();
        // Offset 4 receives the total stream length as an int, and dataStart receives the page
        // count plus 2 when thumbnails are on; for example, 3 pages with thumbnails give 5.
        stream.setPosition(4L);
        context.getWriter().writeInt((int) stream.getLength());
        stream.setPosition(dataStart);
        context.getWriter().writeShort((short) (context.getPages().size() + ((context.getDocument().getShowThumbnails()) ? 2 : 0)));
        // rewriteHeader reads from the current position, so the stream is rewound first.
        stream.setPosition(0L);

        if (context.getDocument().getShowToolbar()) {
            rewriteHeader(stream);
        } else {
            GeometryConverter.copyStream(stream, outputStream);
        }
    }

    @Override
    public void onEnter(PathPoint page) {
        // Two ids are drawn: one for the page and its outer table, and one for the content table
        // pushed above it, which receives every element nested in the page.
        short pageId = context.nextResourceId();
        context.beginPage(pageId, page.getLocation().copy());

        EntryTable pageTable = new EntryTable(context, pageId);
        pushPage(pageTable);
        EntryTable contentTable = new EntryTable(context, context.nextResourceId());
        pushPage(contentTable);

        GlyphPath background = new GlyphPath();
        GraphicsPath2 path = new GraphicsPath2();
        path.addRectangle(new RectangleF2(0f, 0f, page.getX(), page.getY()));
        path.setClosed(true);
        background.setPath(path);

        // The background rectangle spans page.getX() by page.getY() from the origin and is added
        // twice: a copy through addShading with the flag false, and the original through addObject
        // with the flag true.
        GlyphPath backgroundCopy = background.copy();
        pageTable.addEntryWithFlag(context.getCurrentPage().addShading(backgroundCopy), transform, StringHelper.EMPTY, false);
        addObject(background, transform, pageTable);
        // The page table's last entry references the content table, after the background entries.
        pageTable.addEntry(contentTable.getKind(), transform, null);
    }

    @Override
    public void onLeave(PathPoint page) {
        // The content table is on top of the stack, so it is popped and registered first; the page
        // table beneath it is popped next.
        context.getCurrentPage().addPageObject(popPage());

        EntryTable pageTable = popPage();
        // When page numbers are enabled, a border rectangle with a transparent fill and a 1-unit
        // black pen is added to the page table.
        if (context.getDocument().getShowPageNumbers()) {
            GlyphPath border = new GlyphPath();
            GraphicsPath2 path = new GraphicsPath2();
            path.addRectangle(new RectangleF2(0f, 0f, page.getX(), page.getY()));
            path.setClosed(true);
            border.setPath(path);
            border.setBrush(new SolidBrush2(ArgbColor.Transparent));
            border.setOutline(new Pen2(new SolidBrush2(ArgbColor.Black), 1f));
            pageTable.addEntryWithFlag(context.getCurrentPage().addShading(border), transform, StringHelper.EMPTY, false);
        }
        // Registers the page table and appends the page to the context, which increments the page
        // count used by later bookmark URIs.
        context.addPageElement(pageTable);
    }

    @Override
    public void onEnter(DrawingStyle style) {
        EntryTable parent = peekPage();

        // Each style gets its own table, referenced from the parent and then pushed, so the
        // style's children are written into it until onLeave pops it.
        EntryTable child = new EntryTable(context, context.nextResourceId());

        if (style.getBounds() != null) {
            addObject(style.getBounds(), style.getTransform(), parent);
        }

        String linkName = StringHelper.EMPTY;
        // A style with a font gets a hyperlink name built from the child's kind, for example
        // hyperlink305 for a kind of 305, and the font is stored as that kind's page metadata.
        if (style.getFont() != null) {
            linkName = StringHelper.format("hyperlink{0}", new Object[]{child.getKind()});
            context.getCurrentPage().setMetadata(child.getKind(), style.getFont());
        }
        parent.addEntry(child.getKind(), style.getTransform(), linkName);
        pushPage(child);
    }

    @Override
    public void onLeave(DrawingStyle style) {
        context.getCurrentPage().addPageObject(popPage());
    }

    @Override
    public void onVisit(TextElement2 text) {
        EntryTable table = peekPage();

        // The text is registered with the page first to obtain the id its entry refers to; a text
        // box redirects all following entries into a new linked table.
        short textId = context.getCurrentPage().addText(text);

        if (text.getBox() != null) {
            table = addLinkedPage(text.getBox(), table);
        }

        Matrix2 textTransform = (text.getTransform() != null) ? text.getTransform().copy() : new Matrix2();
        // A missing transform starts from identity before the 0.05 scale is applied.
        textTransform.scale(0.05f, 0.05f, 0);
        GlyphPath hitArea = new GlyphPath();
        GraphicsPath2 path = new GraphicsPath2();
        // The hit rectangle starts one font ascender above the text position, takes the padded
        // bounds' width and height, and is placed with an identity matrix.
        path.addRectangle(new RectangleF2(text.getPosition().getX(), text.getPosition().getY() - text.getFont().getAscender(), text.getPaddedBounds().getWidth(), text.getPaddedBounds().getHeight()));
        path.setClosed(true);
        hitArea.setPath(path);
        table.addEntryWithFlag(context.getCurrentPage().addShading(hitArea), new Matrix2(), StringHelper.EMPTY, false);
        if (text.getBounds() != null) {
            addObject(text.getBounds(), text.getTransform(), table);
        }
        table.addEntry(textId, textTransform, StringHelper.EMPTY);
    }

    @Override
    public void onLeave(GlyphPath shape) {
        EntryTable table = peekPage();
        // Bounds are added before the shape itself, and both use the shape's own transform.
        if (shape.getBounds() != null) {
            addObject(shape.getBounds(), shape.getTransform(), table);
        }
        table.addEntry(context.getCurrentPage().addShading(shape), shape.getTransform(), StringHelper.EMPTY);
    }

    @Override
    public void onVisit(Drawable drawable) {
        // The drawable converts itself using this walker and the shared fill cache; a null result
        // means nothing is drawn.
        Drawable transformed = drawable.transform(this, fillState, false, false);
        if (transformed != null) {
            writeShape(transformed);
        }
    }

    @Override
    public void onVisit(NamedElement element) {
        context.addText(element);
    }

    @Override
    public void onVisit(IndexedText text) {
        context.addGlyphs(text);
    }

    // copies the 8-byte header as is and compresses the remaining data
    private void rewriteHeader(Stream2 stream) {
        BitWriter writer = new BitWriter(outputStream);

        byte[] header = new byte[8];
        stream.read(header, 0, header.length);
        writer.writeBytes(header);

        // Everything after the 8 header bytes is read in one pass, so the body length is the
        // stream length minus 8.
        byte[] body = new byte[(int) (stream.getLength() - header.length)];
        stream.read(body, 0, body.length);
        writer.writeBytes(StreamHelper.compressBytes(body, 1));
    }

    private void writeShape(Drawable drawable) {
        GlyphPath shape = new GlyphPath();
        GraphicsPath2 path = new GraphicsPath2();
        // An image is drawn as a rectangle of the drawable's size, filled with a texture brush and
        // then moved to the drawable's location by translation.
        path.addRectangle(new RectangleF2(0f, 0f, drawable.getSize().getWidth(), drawable.getSize().getHeight()));
        path.setClosed(true);
        shape.setPath(path);

        shape.setBrush(createShapePath(drawable));
        Matrix2 location = new Matrix2();
        location.translate(drawable.getLocation().getX(), drawable.getLocation().getY(), 0);

        EntryTable table = peekPage();
        // A clip redirects the entry into a new linked table.
        if (drawable.getClip() != null) {
            table = addLinkedPage(drawable.getClip(), table);
        }

        table.addEntry(context.getCurrentPage().addShading(shape), location, StringHelper.EMPTY);
    }

    private static TextureBrush2 createShapePath(Drawable drawable) {
        TextureBrush2 brush = new TextureBrush2(drawable.getData());
        brush.setWrapMode(4);
        Matrix2 scaling = new Matrix2();
        ImageBounds imageSize = FormatDetector.detectFormat(drawable.getData());
        // The brush is scaled from the image's detected size to the drawn size; for example, a 200
        // by 100 image drawn at 100 by 100 gets factors 0.5 and 1.
        scaling.scale(drawable.getSize().getWidth() / imageSize.getWidth(), drawable.getSize().getHeight() / imageSize.getHeight(), 0);
        brush.setTransform(scaling);
        return brush;
    }

    private EntryTable addLinkedPage(TextBox2 link, EntryTable parent) {
        EntryTable linked = new EntryTable(context, context.nextResourceId());
        // The linked table is referenced from the parent with an identity matrix and a hyperlink
        // name, and is registered with the page at once; the caller writes its following entries
        // into it instead of the parent.
        parent.addEntry(linked.getKind(), new Matrix2(), StringHelper.format("hyperlink{0}", new Object[]{linked.getKind()}));
        context.getCurrentPage().setMetadata(linked.getKind(), link);

        EntryTable result = linked;
        context.getCurrentPage().addPageObject(linked);
        return result;
    }

    private void addObject(GlyphPath shape, Matrix2 parentTransform, EntryTable table) {
        short shapeId = context.getCurrentPage().addShading(shape);

        // The shape's own transform, or identity when it has none, is combined with the parent
        // transform when one is given, and the entry is added with the flag true.
        Matrix2 combined = (shape.getTransform() != null) ? shape.getTransform().copy() : new Matrix2();

        if (parentTransform != null) {
            combined.multiply(parentTransform, 0);
        }

        table.addEntryWithFlag(shapeId, combined, StringHelper.EMPTY, true);
    }

    private void pushPage(EntryTable table) {
        pageStack.push(table);
    }

    private EntryTable popPage() {
        return pageStack.pop();
    }

    private EntryTable peekPage() {
        return pageStack.peek();
    }


}
