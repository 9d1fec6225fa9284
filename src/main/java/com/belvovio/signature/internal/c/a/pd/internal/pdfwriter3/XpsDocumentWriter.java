/*
 * Renders a visitor-driven page tree into an SWF-style binary stream. The constructor builds
 * everything in an in-memory PdfWriter and immediately writes the header, structure and metadata
 * records, plus a viewer prefix when the settings ask for one. Page, canvas, glyph, path and image
 * callbacks add entries to sprites kept on a stack, so every start callback needs its matching end
 * callback for pushes and pops to line up. finishDocument must be called last: it writes the pages
 * and end record, patches the length and page-count fields, and copies the buffer to the output,
 * compressing all but the header when configured.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfwriter3;

import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.ImageElement;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.SolidBrush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.StrokeStyle;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.Bookmark;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.foundation.rendering.CanvasResource;
import com.belvovio.signature.internal.foundation.rendering.GlyphRun;
import com.belvovio.signature.internal.foundation.rendering.ImageNode;
import com.belvovio.signature.internal.foundation.rendering.OutlineItem;
import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.foundation.rendering.PathFigure;
import com.belvovio.signature.internal.foundation.rendering.RenderVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BitTest;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.TextFormatSettings;
import com.belvovio.signature.internal.c.a.pd.internal.metafile.FillPatternCache;
import com.belvovio.signature.internal.c.a.pd.internal.bitonal.ImageHelper;
import com.belvovio.signature.internal.c.a.pd.internal.bitonal.ImageRect;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.CompressionUtils;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Stack2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class XpsDocumentWriter extends RenderVisitor {
    private Stream output;
    private com.belvovio.signature.internal.c.a.pd.internal.pdfwriter3.PdfWriter documentBuilder;
    /**
     * Stack of open sprites; entries always go to the top one, and visitPageEnd and visitCanvasEnd
     * pop in reverse push order.
     */
    private Stack2<SpriteTagWriter> pages = new Stack2<SpriteTagWriter>();
    /**
     * Base transform, scaled by 20 in the constructor and used for page-level entries.
     */
    private Matrix2 transform = new Matrix2();
    private FillPatternCache imageContext = new FillPatternCache();
    private TextFormatSettings resources = new TextFormatSettings();
    /**
     * Byte offsets patched by finishDocument: the 32-bit content length goes at 4, the 16-bit page
     * count at 19.
     */
    private static final long ContentLengthOffset = 4;
    private static final long PageCountOffset = 19;

    public XpsDocumentWriter(Stream output, TextFormatSettings resources, com.belvovio.signature.internal.c.a.pd.internal.pdfwriter3.RenderOptions renderOptions) {
        this.output = output;
        // Output is built in a MemoryStream2 so the length and page-count fields can be
        // overwritten once all pages are known; the real output only receives the finished bytes.
        this.documentBuilder = new com.belvovio.signature.internal.c.a.pd.internal.pdfwriter3.PdfWriter(new MemoryStream2(), renderOptions);
            this.resources = resources;

        initialize();

        // 0.05 in visitGlyphs is 1/20, the inverse of this factor.
        this.transform.scale(20, 20, 0);
    }

    public void render(ApsNode node) {
        node.accept(this);
    }

    private void initialize() {
        // The header goes first because finishDocument patches offsets 4 and 19 counted from the
        // start of the buffer.
        new SwfHeaderWriter(this.documentBuilder).writeFileHeader(documentBuilder.getSettings().isCompressed());

        new DocumentStructureWriter(this.documentBuilder).write();

        new MetadataWriter(this.documentBuilder).writeMetadata(resources);

        // With a prefix, the embedded viewer bytes are written and the resources initialized after
        // them; the same flag later adds 2 to the patched page count.
        if (this.documentBuilder.getSettings().hasPrefix()) {
            this.documentBuilder.getBitWriter().writeBytes(FoundationResources.getViewerSwf());
            this.documentBuilder.initializeResources();
        }
    }

    public void finishDocument() {
        // Write pages
        this.documentBuilder.writePages(documentBuilder.getSettings().hasPrefix());

        // Write EOF
        this.documentBuilder.getBitWriter().writeTypeAndValue(0, 0);

        // Return back to save SWF file
        Stream stream = this.documentBuilder.getBitWriter().getOutput().toStream();

        // Patch content length field
        stream.setPosition(ContentLengthOffset);
        // Writes the total buffer length, header included, over the placeholder at offset 4.
        this.documentBuilder.getBitWriter().writeInt((int) stream.getLength());

        // Patch pages counter
        stream.setPosition(PageCountOffset);
        // Example: 3 pages written with a prefix give a count of 5; without a prefix, 3.
        this.documentBuilder.getBitWriter().writeShort(
                        (short) (this.documentBuilder.getPages().size() +
                                        (documentBuilder.getSettings().hasPrefix() ? 2 : 0)));

        // Write to SWF to main stream
        stream.setPosition(0);
        // Uncompressed output is copied as is from position 0; otherwise writeStreamContent keeps
        // the first 8 bytes and compresses the rest.
        if (!this.documentBuilder.getSettings().isCompressed()) {
            BitTest.copyStream(stream, output);
        } else {
            writeStreamContent(stream);
        }
    }

    @Override
    public void visitPageStart(Page2 page) {
        // The page id is allocated first so the outer sprite carries it and the layer begun here
        // uses the same id.
        final short pageId = this.documentBuilder.nextId();
        this.documentBuilder.beginLayer(pageId, page.getInfo().getBackground());

        // Two sprites are pushed: the outer one with the page id, then an inner content sprite
        // that receives all entries until visitPageEnd.
        SpriteTagWriter tag = new SpriteTagWriter(this.documentBuilder, pageId);
        pushPage(tag);

        SpriteTagWriter pageSprite = new SpriteTagWriter(this.documentBuilder, this.documentBuilder.nextId());
        pushPage(pageSprite);

        ApsPath clip = new ApsPath();
        final PathFigure clipFigure = new PathFigure();
        clipFigure.setRectangle(new Rectangle2
                        (0, 0, page.getWidth(), page.getHeight()));
        clipFigure.setClosed(true);
        clip.addChild(clipFigure);
        // The copy is added as a plain shape entry, while the original goes through appendPath
        // with the clip flag set, both on the outer sprite before the content sprite is
        // referenced.
        ApsPath clipPathCopy = clip.copy();

        tag.addEntry(
                this.documentBuilder.getCurrentPage().defineShape(clipPathCopy),
                transform,
                "", false);

        // clipping
        appendPath(clip, transform, tag);
        tag.addEntry(pageSprite.getSpriteId(), transform, null);
    }

    @Override
    public void visitPageEnd(Page2 page) {
        // The first pop returns the inner content sprite pushed last; the second returns the outer
        // sprite with the page id, which gets the optional border and becomes the page content.
        this.documentBuilder.getCurrentPage().addSprite(popPage());

        SpriteTagWriter pageSprite = popPage();
        if (this.documentBuilder.getSettings().hasBorder()) {
            // Draw border
            ApsPath path = new ApsPath();
            final PathFigure figure = new PathFigure();
            figure.setRectangle(new Rectangle2
                            (0, 0, page.getWidth(), page.getHeight()));
            figure.setClosed(true);
            path.addChild(figure);
            // An empty fill color with a black pen of width 1 draws only the outline of the page
            // rectangle.
            path.setBrush(
                    new SolidBrush2(
                            DrColor.EMPTY));
            path.setPen(new StrokeStyle(
                            new SolidBrush2(
                                            DrColor.BLACK), 1));
            pageSprite.addEntry(this.documentBuilder.getCurrentPage().defineShape(path), transform, "", false);
        }

        this.documentBuilder.addPageContent(pageSprite);
    }

    @Override
    public void visitCanvasStart(Canvas canvas) {
        // The new content sprite is referenced from the current top sprite and then pushed, so the
        // canvas's children land inside it until visitCanvasEnd pops it.
        SpriteTagWriter tag = currentPage();
        SpriteTagWriter contentSprite = new SpriteTagWriter(this.documentBuilder, this.documentBuilder.nextId());
        if (canvas.getPath() != null) {
            appendPath(canvas.getPath(), canvas.getTransform(), tag);
        }
        String tagId = "";
        // A layout makes the sprite a link target named "hyperlink" plus the sprite id, for
        // example hyperlink12.
        if (canvas.getLayout() != null) {
            tagId = StringHelper.format("hyperlink{0}", contentSprite.getSpriteId());
            this.documentBuilder.getCurrentPage().addLink(contentSprite.getSpriteId(), canvas.getLayout());
        }
        tag.addEntry(contentSprite.getSpriteId(), canvas.getTransform(), tagId);

        pushPage(contentSprite);
    }

    @Override
    public void visitCanvasEnd(Canvas canvas) {
        this.documentBuilder.getCurrentPage().addSprite(popPage());
    }

    @Override
    public void visitGlyphs(GlyphRun glyphs) {
        SpriteTagWriter tag = currentPage();

        // The text is defined before any link wrapping; a decoration replaces tag with a new
        // active-area sprite that receives the rest of this run's entries.
        short tagId = this.documentBuilder.getCurrentPage().defineText(glyphs);

        // Hyperlink
        if (glyphs.getTextDecoration() != null) {
            tag = addLink(glyphs.getTextDecoration(), tag);
        }

        Matrix2 canvasTransform = (glyphs.getCanvas() != null) ?
                        glyphs.getCanvas().copy() : new Matrix2();
        canvasTransform.scale(0.05f, 0.05f, 0);

        //path
        ApsPath path = new ApsPath();
        final PathFigure pathFigure = new PathFigure();
        // The box's top is the location y minus the font ascent: a run at y=100 with ascent 12
        // gets a box starting at y=88 with the run's bounds size.
        pathFigure.setRectangle(new Rectangle2
                        (glyphs.getLocation().getX(), glyphs.getLocation().getY() - glyphs.getFont().getAscent(),
                                        glyphs.getBounds().getWidth(), glyphs.getBounds().getHeight()));
        pathFigure.setClosed(true);
        path.addChild(pathFigure);

        tag.addEntry(this.documentBuilder.getCurrentPage().defineShape(path),
                new Matrix2(),
                "", false);

        // A glyph-level path is appended with the canvas matrix as its brush transform, before the
        // text entry itself.
        if (glyphs.getPath() != null) {
            // brush
            appendPath(glyphs.getPath(), glyphs.getCanvas(),
                            tag);
        }

        tag.addEntry(tagId, canvasTransform, "");
    }

    @Override
    public void visitPathStart(ApsPath path) {
        SpriteTagWriter tag = currentPage();

        // The path's clipping path is added before the path's own entry, both on the current
        // sprite and with the path's drawing matrix.
        if (path.getPath() != null) {
            // brush and tag for clipping
            appendPath(path.getPath(), path.getDrawing(),
                            tag);
        }

        // Write path
        tag.addEntry(this.documentBuilder.getCurrentPage().defineShape(path), path.getDrawing(), "");
    }

    @Override
    public void visitImage(ImageNode image) {
        // Render image to simple path
        ImageNode renderedImage = image.render(this, imageContext, false, false);
        // Write image
        if (renderedImage != null) {
            addImageBrush(renderedImage);
        }
    }

    @Override
    public void visitBookmark(Bookmark bookmark) {
        this.documentBuilder.addBookmark(bookmark);
    }

    @Override
    public void visitOutlineItem(OutlineItem outlineItem) {
        documentBuilder.addLink(outlineItem);
    }

    /**
     * Copies the first 8 bytes unchanged and passes the remainder to CompressionUtils.compress: a
     * 1000-byte buffer yields 8 raw bytes followed by the compressed form of 992 bytes.
     */
    private void writeStreamContent(Stream inputStream) {
        Stream nonCompressedInput = inputStream;

        BitWriter bitWriter = new BitWriter(output);
        // write header
        byte[] header = new byte[8];
        nonCompressedInput.read(header, 0, header.length);
        bitWriter.writeBytes(header);
        // write body
        byte[] body = new byte[(int) (nonCompressedInput.getLength() - header.length)];
        nonCompressedInput.read(body, 0, body.length);
        byte[] content = CompressionUtils.compress(body, 1);
        bitWriter.writeBytes(content);
    }

    /**
     * The image becomes a closed rectangle of its bounds filled with an image brush and moved to
     * the image location; a filter, if present, routes the entry into a link sprite.
     */
    private void addImageBrush(ImageNode image) {
        ApsPath path = new ApsPath();
        final PathFigure pathFigure = new PathFigure();
        pathFigure.setRectangle(new Rectangle2
                        (0, 0, image.getBounds().getWidth(), image.getBounds().getHeight()));
        pathFigure.setClosed(true);
        path.addChild(pathFigure);

        // Draw image with brush
        path.setBrush(createImageBrush(image));

        Matrix2 transform = new Matrix2();
        transform.translate(image.getLocation().getX(), image.getLocation().getY(), 0);

        SpriteTagWriter tag = currentPage();
        if (image.getFilter() != null) {
            tag = addLink(image.getFilter(), tag);
        }
        tag.addEntry(this.documentBuilder.getCurrentPage().defineShape(path), transform, "");
    }

    static private ImageElement createImageBrush(ImageNode image) {
        ImageElement elementBrush = new ImageElement(image.getImageData());

        elementBrush.setWrapMode(4);

        // scale the image to its bounds
        Matrix2 imageMatrix = new Matrix2();

        ImageRect imageBounds = ImageHelper.getImageInfo(image.getImageData());
        // Scales pixel size to bounds: a 400x400 image with bounds 200x100 gets factors 0.5 and
        // 0.25.
        imageMatrix.scale(image.getBounds().getWidth() / imageBounds.getWidth(),
                        image.getBounds().getHeight() / imageBounds.getHeight(), 0);

        elementBrush.setTransform(imageMatrix);

        return elementBrush;
    }

    /**
     * Creates a sprite, references it from tag under "hyperlink" plus its id, registers the link
     * and the sprite with the current page, and returns it so callers add further entries to it
     * instead of the original tag.
     */
    private SpriteTagWriter addLink(CanvasResource canvasResource, SpriteTagWriter tag) {
        SpriteTagWriter tagActiveArea = new SpriteTagWriter(this.documentBuilder, this.documentBuilder.nextId());

        tag.addEntry(tagActiveArea.getSpriteId(),
                new Matrix2(),
                StringHelper.format("hyperlink{0}", tagActiveArea.getSpriteId())
        );

        this.documentBuilder.getCurrentPage().addLink(tagActiveArea.getSpriteId(), canvasResource);

        tag = tagActiveArea;

        this.documentBuilder.getCurrentPage().addSprite(tagActiveArea);
        return tag;
    }

    /**
     * Defines the shape and adds it with the clip flag set; the matrix is the path's drawing
     * matrix, or identity when absent, multiplied by brushTransform when one is given.
     */
    private void appendPath(ApsPath path, Matrix2 brushTransform, SpriteTagWriter tag) {
        short brushTagId = this.documentBuilder.getCurrentPage().defineShape(path);
        Matrix2 transform = (path.getDrawing() != null) ? path.getDrawing().copy() : new Matrix2();

        if (brushTransform != null) {
            transform.multiply(brushTransform, 0);
        }
        tag.addEntry(brushTagId, transform, "", true);
    }

    private void pushPage(SpriteTagWriter tag) {
        this.pages.push(tag);
    }

    private SpriteTagWriter popPage() {
        return this.pages.pop();
    }

    /**
     * Only valid while a sprite is open, that is between visitPageStart and visitPageEnd.
     */
    private SpriteTagWriter currentPage() {
        return this.pages.peek();
    }
}
