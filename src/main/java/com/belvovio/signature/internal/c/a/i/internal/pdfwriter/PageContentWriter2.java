/*
 * Builds one PDF page object and its content stream. Every drawing call appends operators to a
 * single PdfStreamObject, which is shared by three helpers: a path writer, a text renderer and a
 * paint/image writer. writeTo emits the page dictionary and then that stream. A shape with effects
 * is wrapped in a saved graphics state: clipPath saves (and may clip) and endPath restores, so
 * each pair must be called with the same shape and flag. Hyperlinks become link annotations
 * collected under /Annots, and named destinations and labels are also registered with the
 * document's font table and outline tree.
 */
package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

import com.belvovio.signature.internal.core.base.runtime.internal.actions.Action;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.encoding.TextBuilder2;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.c.a.i.internal.text2.BezierData;
import com.belvovio.signature.internal.c.a.i.internal.text2.DrawingContainer;
import com.belvovio.signature.internal.core.api.impl.internal.text2.GlyphException;
import com.belvovio.signature.internal.c.a.i.internal.text2.LabeledItem;
import com.belvovio.signature.internal.core.api.impl.internal.text2.NamedDestination;
import com.belvovio.signature.internal.c.a.i.internal.text2.PathFigure;
import com.belvovio.signature.internal.core.api.impl.internal.text2.PathShape;
import com.belvovio.signature.internal.c.a.i.internal.text2.PolyLineSegment;
import com.belvovio.signature.internal.c.a.i.internal.text2.Raster2;
import com.belvovio.signature.internal.core.api.impl.internal.text2.ResourceException;
import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;
import com.belvovio.signature.internal.c.a.i.internal.text2.TextRun;
import com.belvovio.signature.internal.c.a.i.internal.text2.TextRunHelper;
import com.belvovio.signature.internal.c.a.i.internal.text2.TextStyle;
import com.belvovio.signature.internal.imaging.transform.CropMargins;
import com.belvovio.signature.internal.imaging.transform.ImageDataUtils;

public class PageContentWriter2 extends PdfObject {
    /**
     * Page size; width and height go into /MediaBox, and height also sets the y-axis flip in the
     * constructor.
     */
    private final float width;
    private final float height;

    /**
     * The one content stream shared by clipping, textState and imageWriter; writeTo writes it as
     * its own object after the page dictionary.
     */
    private final PdfStreamObject contentStream;

    private final PathContentWriter clipping;

    private final TextRenderer textState;

    /**
     * Writes brushes, pens, images, image sets and forms into the shared stream.
     */
    private final PageContentWriter imageWriter;

    public PageContentWriter2(DocumentContext context, float width, float height) {
        super(context);

        this.width = width;
        this.height = height;

        contentStream = new PdfStreamObject(this.context);
        clipping = new PathContentWriter(contentStream);
        textState = new TextRenderer(this.context, contentStream);
        imageWriter = new PageContentWriter(this.context, this.context.getDocument(), contentStream);

        // Flips the y axis with the matrix (1, 0, 0, -1, 0, height), so y maps to height - y. For
        // example, with height 792 a point at y = 100 lands at 692. Later coordinates, including
        // those of destinations and link bounds, go through this transform.
        this.context.getContext().flush();
        this.context.getContext().applyTransform(new Matrix2(1.0f, 0, 0, -1.0f, 0, this.height), contentStream);

        // Registers a destination at the page origin under the number that follows the pages
        // already in the page tree; with 3 pages present, this page is registered as 4.
        Destination2 destination = createResource(FloatPoint.Empty);
        // DocumentContext.FontTable
        this.context.getFontTable().addDestination(getContext().getPageTree().getPageCount() + 1, destination);
    }

    public void flushState() {
        textState.endText();
    }

    /**
     * Only opens the effect state; the matching restore comes from a later endPath call, such as
     * the one in drawShape.
     */
    public void drawPath(PathShape shape) {
        textState.endText();
        clipPath(shape, false);
    }

    public void drawShape(DrawingContainer container) {
        endPath(container, false);

        if (container.getHyperlink() != null) {
            addLinkAnnotation(container.getHyperlink());
        }
    }

    /**
     * Runs the whole save, draw and restore cycle in one call, and adds the link before the state
     * is restored.
     */
    public void drawText(TextRun run) {
        clipPath(run, false);
        textState.drawText(run);

        if (run.getHyperlink() != null) {
            addLinkAnnotation(run.getHyperlink());
        }

        endPath(run, false);
    }

    public void paintPath(StyledPath path) {
        textState.endText();

        if (path.getStroke() != null) {
            boolean skipGlyph = false;
            ResourceException[] errorHolder1 = new ResourceException[1];
            // A failed stroke validation aborts painting only when a warning handler is set and
            // declines the error; with no handler, the path is painted anyway.
            if (!getContext().getResourceValidator().tryValidate(path.getStroke(), errorHolder1) && (getContext().getVersion().getWarningHandler() != null) && !getContext().getVersion().getWarningHandler().handleResourceError(errorHolder1[0])) {
                skipGlyph = true;
            }
            ResourceException error = errorHolder1[0];

            if (skipGlyph) {
                throw error;
            }
        }

        // Passing hasEffects(path) saves state exactly when the path has effects; endPaint passes
        // the same expression, so the save and restore stay balanced.
        clipPath(path, TextRunHelper.hasEffects(path));

        if (path.getBrush() != null) {
            imageWriter.writePaint(path.getBrush(), false, path.getTransform());
        }

        if (path.getStroke() != null) {
            try {
                imageWriter.writePen(path.getStroke());
            } catch (GlyphException exception) {
                // Glyph errors from the pen are rethrown unless a handler exists and accepts them.
                if ((getContext().getVersion().getWarningHandler() == null) || !getContext().getVersion().getWarningHandler().handleGlyphError(exception)) {
                    throw exception;
                }
            }
        }
    }

    /**
     * Must follow paintPath for the same path: it writes the paint operator that ends the path,
     * then restores any state paintPath saved.
     */
    public void endPaint(StyledPath path) {
        contentStream.writeKeyword(buildPaintOperator(path));

        if (path.getHyperlink() != null) {
            addLinkAnnotation(path.getHyperlink());
        }

        endPath(path, TextRunHelper.hasEffects(path));
    }

    /**
     * Picks the PDF painting operator: fill and stroke give B (b when closed), fill only gives f,
     * and stroke only gives S (s when closed). Fill mode 0 appends "*" for the even-odd rule, so a
     * closed path with both brush and stroke in mode 0 yields "b*". With neither brush nor stroke,
     * the result is an empty string.
     */
    private static String buildPaintOperator(StyledPath path) {
        TextBuilder2 versionString = new TextBuilder2();

        if ((path.getBrush() != null) && (path.getStroke() != null)) {
            versionString.append(path.isClosed() ? "b" : "B");

            if (path.getFillMode() == 0) {
                versionString.append("*");
            }
        } else if (path.getBrush() != null) {
            versionString.append("f");

            if (path.getFillMode() == 0) {
                versionString.append("*");
            }
        } else if (path.getStroke() != null) {
            versionString.append(path.isClosed() ? "s" : "S");
        }

        return versionString.toString();
    }

    /**
     * These four methods append path construction to the shared stream through the clipping
     * writer, with no state handling of their own.
     */
    public void appendRectangle(PathFigure figure) {
        clipping.appendRectangle(figure);
    }

    public void paintRectangle(PathFigure figure) {
        clipping.paintRectangle(figure);
    }

    public void appendCurve(PolyLineSegment segment) {
        clipping.appendCurve(segment);
    }

    public void appendFigure(BezierData data) {
        clipping.appendFigure(data);
    }

    /**
     * Uses the raster bounds, mapped through the raster's transform unless CropMargins.isEmpty
     * reports that transform as empty; the image bytes are read with ImageDataUtils.getBytes.
     */
    public void showText(Raster2 raster) {
        textState.endText();

        RectangleF2 bounds = raster.getBounds();
        if (!CropMargins.isEmpty(raster.getTransform())) {
            bounds = raster.getTransform().transformRect(bounds);
        }

        imageWriter.drawImage(ImageDataUtils.getBytes(raster.getImage()), raster.getTransform(), bounds, raster.getRenderOptions(), true, raster);

        if (raster.getHyperlink() != null) {
            addLinkAnnotation(raster.getHyperlink());
        }
    }

    /**
     * Same bounds handling as showText, but starts from a copy of the bounds and draws a set of
     * images.
     */
    public final void showEncodedText(Raster2 raster, byte[][] images) {
        textState.endText();

        RectangleF2 bounds = raster.getBounds().copy();
        if (!CropMargins.isEmpty(raster.getTransform())) {
            bounds = raster.getTransform().transformRect(bounds);
        }

        imageWriter.drawImageSet(images, raster.getTransform(), bounds, raster.getRenderOptions(), true, raster);

        if (raster.getHyperlink() != null) {
            addLinkAnnotation(raster.getHyperlink());
        }
    }

    /**
     * Same bounds handling, drawing a form from the given path source instead of image bytes.
     */
    public final void showGlyphs(Raster2 raster, PathSource source) {
        textState.endText();

        RectangleF2 bounds = raster.getBounds().copy();
        if (!CropMargins.isEmpty(raster.getTransform())) {
            bounds = raster.getTransform().transformRect(bounds);
        }

        imageWriter.drawForm(source, raster.getTransform(), bounds, raster.getRenderOptions(), true, raster);

        if (raster.getHyperlink() != null) {
            addLinkAnnotation(raster.getHyperlink());
        }
    }

    /**
     * Null until the first annotation arrives through annotations(); while it is null, no /Annots
     * entry is written.
     */
    private ObjectList annotations;

    void addAnnotation(WidgetAnnotation2 annotation) {
        annotations().addItem(annotation.getReference());
    }

    /**
     * The dictionary refers to the content stream only by reference, so the stream is written as a
     * separate object right after it.
     */
    @Override
    public void writeTo(PdfWriter writer) {
        writePageContents(writer);
        contentStream.writeTo(writer);
    }

    private void writePageContents(PdfWriter writer) {
        writer.beginObject(this);
        writer.beginDictionary();

        writer.writeEntry("/Type", "/Page");
        writer.writeEntry("/Parent", context.getPageTree().getReference());
        writer.writeEntry("/Contents", contentStream.getReference());

        // MediaBox always starts at the origin and spans the page width and height.
        writer.writeRectangle("/MediaBox", new RectangleF2(0, 0, width, height));

        // The transparency group with DeviceRGB is left out when the context is in PDF/A mode.
        if (!context.isPdfA()) {
            writer.writeEntry("/Group", "<</Type/Group/S/Transparency/CS/DeviceRGB>>");
        }

        if (annotations != null) {
            writer.writeKey("/Annots");
            annotations.writeTo(writer);
        }

        writer.endDictionary();
        writer.endObject();
    }

    /**
     * When ignoreEffects is set or the shape has effects, this ends text and saves state. It then
     * applies the shape's transform if hasShading reports true, and when hasDecoration reports
     * true it writes the shape's clip path. A clip path with a non-identity transform is replaced
     * by its deepClone result, given that transform through setPen.
     */
    private void clipPath(PathShape shape, boolean ignoreEffects) {
        if (ignoreEffects || TextRunHelper.hasEffects(shape)) {
            textState.endText();
            context.getContext().saveState(contentStream);

            if (TextRunHelper.hasShading(shape)) {
                context.getContext().applyTransform(shape.getTransform(), contentStream);
            }

            if (TextRunHelper.hasDecoration(shape)) {
                PathContentWriter clip = new PathContentWriter(contentStream);
                StyledPath path = shape.getClipPath();

                if ((path.getTransform() != null) && !path.getTransform().isIdentity()) {
                    path = path.deepClone();
                    path.setPen(path.getTransform());
                }

                path.accept(clip);

                // In PDF, W makes the current path the clipping path and n ends it without filling
                // or stroking.
                contentStream.writeKeyword("W n");
            }
        }
    }

    /**
     * The condition must match the one given to the paired clipPath call; otherwise saves and
     * restores in the stream get out of balance.
     */
    private void endPath(PathShape shape, boolean ignoreEffects) {
        if (ignoreEffects || TextRunHelper.hasEffects(shape)) {
            textState.endText();
            context.getContext().restoreState(contentStream);
        }
    }

    private void addLinkAnnotation(TextStyle link) {
        // Link bounds go through the context transform, so they use the same flipped page
        // coordinates as the content.
        LinkAnnotation2 annotation = new LinkAnnotation2(context, context.getContext().transformRect(link.getBounds()), Action.parse(link));
        annotations().addItem(annotation.getReference());
        context.getFontTable().addLink(annotation);
    }

    /**
     * The destination is always registered by name. It enters the outline only when the outline
     * level is above 0 and the destination is not hidden; with level 2, it is added at level 2.
     */
    public void addDestination(NamedDestination namedDestination) {
        Destination2 destination = createResource(namedDestination.getPosition());

        context.getFontTable().addDestination(namedDestination.getName(), destination);

        int count = context.getVersion().getOutlineLevel();
        if ((count > 0) && !namedDestination.isHidden()) {
            context.getOutlineTree().addEntry(namedDestination.getName(), count, destination);
        }
    }

    /**
     * A label enters the outline only when its order is below the limit. With a limit of 3, orders
     * 0 to 2 are added and 3 is skipped, although the destination is created either way.
     */
    public void addLabel(LabeledItem item) {
        Destination2 destination = createResource(item.getPosition());
        int maxPageNumber = context.getVersion().getOutlineLevelLimit();

        if (item.getOrder() < maxPageNumber) {
            context.getOutlineTree().addEntry(item.getLabel(), item.getOrder(), destination);
        }
    }

    /**
     * Points at this page's object reference, at the given point mapped through the context
     * transform.
     */
    private Destination2 createResource(FloatPoint point) {
        return new Destination2(getReference(), context.getContext().transformPoint(point));
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    /**
     * Creates the list on first use, so pages without annotations keep a null list.
     */
    private ObjectList annotations() {
        if (annotations == null) {
            annotations = new ObjectList();
        }

        return annotations;
    }
}
