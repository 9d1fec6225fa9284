/*
 * Builds one PDF page by turning rendering callbacks into operators in a content stream, plus link
 * annotations, destinations and outline entries. A path writer, a text writer and a paint/image
 * writer all share that single content stream. The constructor resets the shared context state and
 * flips the y axis. beginClip and endClip are paired across calls: renderElement opens and
 * renderCanvas closes, renderPath opens and paintPath closes, and renderGlyphRun opens and closes
 * itself. Any open text block is ended before non-text output. writeObject writes the page
 * dictionary and then the content stream.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2;

import com.belvovio.signature.internal.c.a.pd.internal.actions2.ActionFactory;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.bitonal.RectTransform;
import com.belvovio.signature.internal.c.a.pd.internal.contentstream.ContentStreamWriter;
import com.belvovio.signature.internal.c.a.pd.internal.contentstream.PathWriter;
import com.belvovio.signature.internal.c.a.pd.internal.forms.WidgetAnnotation2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.foundation.rendering.ElementNode;
import com.belvovio.signature.internal.foundation.rendering.NodeChecks;
import com.belvovio.signature.internal.foundation.rendering.PathFigure;
import com.belvovio.signature.internal.foundation.rendering.PolyLineSegment;
import com.belvovio.signature.internal.foundation.rendering.BezierSegment2;
import com.belvovio.signature.internal.foundation.rendering.Bookmark;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.foundation.rendering.CanvasResource;
import com.belvovio.signature.internal.foundation.rendering.ImageNode;
import com.belvovio.signature.internal.foundation.rendering.OutlineItem;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.GlyphRun;
import com.belvovio.signature.internal.foundation.rendering.RenderException;
import com.belvovio.signature.internal.foundation.rendering.UnsupportedFeatureException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Action;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

public class PdfPage extends PdfObject
{
    private final float width;
    private final float height;
    private final ContentStream contents;
    private final PathWriter visitor;
    private final TextContentWriter shapeRenderer;
    private final ContentStreamWriter imageWriter;
    /**
     * Created lazily by getAnnotations. While it stays null, writePage emits no /Annots key.
     */
    private AnnotationList annotations;

    public PdfPage(final PdfContext context, final float width, final float height)
    {
        this(context, width, height, 0);
    }

    public PdfPage(final PdfContext context, final float width, final float height, final int id)
    {
        super(context, id);
        this.width = width;
        this.height = height;
        this.contents = new ContentStream(this.context);
        this.visitor = new PathWriter(contents);
        this.shapeRenderer = new TextContentWriter(this.context, this.contents);
        this.imageWriter = new ContentStreamWriter(this.context, this.context.getFonts(), this.contents);

        // The context state is shared across pages, so it is reset before this page's transform is
        // applied. The flip below maps (x, y) to (x, height - y), so on a 792-high page, y = 0
        // lands at 792, the top edge.
        this.context.getColors().reset();
        // flip the y axis so that the origin is the top left corner of the page
        this.context.getColors().applyTransform(
                new Matrix2(1, 0, 0, -1, 0, this.height), this.contents);

        // Registers a destination at the page origin, keyed by the current page count plus one;
        // for example, 3 when two pages already exist.
        final Destination2 destination = createDestination(FloatPoint.origin.copy());
        this.context.getCatalog().addDestination(getContext().getPages().size() + 1, destination);
    }

    public void flush()
    {
        // Closes any text block left open, so later output is not written inside it.
        this.shapeRenderer.endText();
    }

    public void renderElement(final ElementNode element)
    {
        this.shapeRenderer.endText();
        // With late set to false, the clip opens only when the element has a decoration.
        // renderCanvas closes it with the same test.
        beginClip(element, false);
    }

    public void renderCanvas(final Canvas canvas)
    {
        // Closes the clip opened by renderElement. A layout resource, if present, becomes a link
        // annotation.
        endClip(canvas, false);
        if (canvas.getLayout() != null)
        {
            renderResource(canvas.getLayout());
        }
    }

    public void renderGlyphRun(final GlyphRun glyphRun)
    {
        // Opens and closes the clip around this run's text. A tag between them becomes a link
        // annotation.
        beginClip(glyphRun, false);
        this.shapeRenderer.writeText(glyphRun);
        if (glyphRun.getTag() != null)
        {
            renderResource(glyphRun.getTag());
        }

        endClip(glyphRun, false);
    }

    public void renderPath(final ApsPath path)
    {
        this.shapeRenderer.endText();
        if (path.getPen() != null)
        {
            // A one-element array acts as an out parameter that checkSupported fills with the
            // error.
            final UnsupportedFeatureException[] errors = {null};
            // Throws only when the pen is unsupported, a handler exists, and the handler declines
            // the error. When no handler is set, an unsupported pen does not throw here.
            final boolean throwException =
                    !getContext().getState().checkSupported(path.getPen(), errors)
                    && getContext().getSettings().getErrorHandler() != null
                    && !getContext().getSettings().getErrorHandler().handle(errors[0]);
            if (throwException)
            {
                throw errors[0];
            }
        }

        // paintPath passes the same hasDecoration value to endClip, so the open and close stay
        // matched.
        beginClip(path, NodeChecks.hasDecoration(path));
        if (path.getBrush() != null)
        {
            this.imageWriter.writePaint(path.getBrush(), false, path.getDrawing());
        }

        if (path.getPen() != null)
        {
            try
            {
                // A RenderException from the pen style is rethrown unless a handler exists and
                // returns true from handle.
                this.imageWriter.writeStyle(path.getPen());
            }
            catch (final RenderException ex)
            {
                if (getContext().getSettings().getErrorHandler() == null)
                {
                    throw ex;
                }

                if (!getContext().getSettings().getErrorHandler().handle(ex))
                {
                    throw ex;
                }
            }
        }
    }

    public void paintPath(final ApsPath path)
    {
        // Runs after the figure and segment calls have written the geometry. It paints the path,
        // adds any pattern link, and then closes the clip opened by renderPath.
        this.contents.writeOperator(paintOperator(path));
        if (path.getPattern() != null)
        {
            renderResource(path.getPattern());
        }

        endClip(path, NodeChecks.hasDecoration(path));
    }

    private static String paintOperator(final ApsPath path)
    {
        final TextBuilder2 op = new TextBuilder2();
        // Fill plus stroke uses b (close, fill, stroke) or B. For example, a closed path with fill
        // mode 0 gives "b*". A path with neither brush nor pen yields an empty operator.
        if (path.getBrush() != null && path.getPen() != null)
        {
            op.append(path.isClosed() ? "b" : "B");
            // fill mode 0 selects the even-odd rule
            if (path.getFillMode() == 0)
            {
                op.append("*");
            }
        }
        else if (path.getBrush() != null)
        {
            op.append("f");
            if (path.getFillMode() == 0)
            {
                op.append("*");
            }
        }
        else if (path.getPen() != null)
        {
            // Stroke-only output ignores the fill mode, because stroking has no fill rule.
            op.append(path.isClosed() ? "s" : "S");
        }

        return op.toString();
    }

    public void startFigure(final PathFigure figure)
    {
        // Figure and segment calls go to the shared PathWriter, which writes straight into this
        // page's content stream.
        this.visitor.visitPathFigureStart(figure);
    }

    public void endFigure(final PathFigure figure)
    {
        this.visitor.visitPathFigureEnd(figure);
    }

    public void addPolyLine(final PolyLineSegment segment)
    {
        this.visitor.visitPolyLineSegment(segment);
    }

    public void addBezier(final BezierSegment2 segment)
    {
        this.visitor.visitBezierSegment(segment);
    }

    public void drawImage(final ImageNode image)
    {
        this.shapeRenderer.endText();
        final Rectangle2 rect = image.getImageData().getRect();
        // A non-identity transform is applied to the rectangle's top, and the result is copied
        // into rect before drawing.
        if (!RectTransform.isIdentity(image.getTransform()))
        {
            image.getTransform().transform(rect.getTop()).copyTo(rect);
        }

        this.imageWriter.drawImage(
                image.getSource(), image.getTransform(), rect.getTop(), image.getFlags(), true, image);

        if (image.getTag() != null)
        {
            renderResource(image.getTag());
        }
    }

    /**
     * Works the same way as drawImage, but passes the frame byte arrays instead of a single
     * source.
     */
    public void drawImageSequence(final ImageNode image, final byte[][] frameImages)
    {
        this.shapeRenderer.endText();
        final Rectangle2 rect = image.getImageData().getRect();
        if (!RectTransform.isIdentity(image.getTransform()))
        {
            image.getTransform().transform(rect.getTop()).copyTo(rect);
        }

        this.imageWriter.drawImageSequence(
                frameImages, image.getTransform(), rect.getTop(), image.getFlags(), true, image);

        if (image.getTag() != null)
        {
            renderResource(image.getTag());
        }
    }

    public void drawForm(
            final int formId,
            final Size2 formSize,
            final SizeF2 mediaBox,
            final Action<Stream> stream,
            final Action<Stream> group)
    {
        this.shapeRenderer.endText();
        // Ends text first, then hands the form's id, sizes and stream callbacks to the paint
        // writer.
        this.imageWriter.drawFormXObject(formId, formSize.getSize(), mediaBox.getSize(), stream, group);
    }

    public void addWidget(final WidgetAnnotation2 widget)
    {
        // Only the widget's reference is stored; the widget object itself is written elsewhere.
        getAnnotations().add(widget.getReference());
    }

    @Override
    public void writeObject(final PdfWriter writer)
    {
        // The page dictionary is written first, so the page object precedes its content stream
        // object.
        writePage(writer);
        this.contents.writeObject(writer);
    }

    private void writePage(final PdfWriter writer)
    {
        writer.writeObject(this);
        writer.beginObject();
        writer.writeEntry("/Type", "/Page");
        writer.writeEntry("/Parent", this.context.getPages().getReference());
        writer.writeEntry("/Contents", this.contents.getReference());
        writer.writeEntry("/MediaBox", new Rectangle2(0, 0, this.width, this.height));
        // The transparency group is written only when the context is not tagged, the same
        // condition ImageResource2 uses for soft masks.
        if (!this.context.isTagged())
        {
            writer.writeEntry("/Group", "<</Type/Group/S/Transparency/CS/DeviceRGB>>");
        }

        if (this.annotations != null)
        {
            writer.writeKey("/Annots");
            this.annotations.write(writer);
        }

        writer.endDictionary();
        writer.endObject();
    }

    /**
     * When it acts, it ends text and calls addAll, which is paired with the getColors().endClip
     * call in endClip. It applies the element's transform only for shading. If the element has
     * items, it writes the clip path followed by "W n", which sets the clip with the nonzero rule
     * and ends the path without painting it.
     */
    private void beginClip(final ElementNode element, final boolean late)
    {
        if (late || NodeChecks.hasDecoration(element))
        {
            this.shapeRenderer.endText();
            this.context.getColors().addAll(this.contents);
            if (NodeChecks.hasShading(element))
            {
                this.context.getColors().applyTransform(element.getDrawing(), this.contents);
            }

            if (NodeChecks.hasItems(element))
            {
                final PathWriter imageWriter1 = new PathWriter(this.contents);
                // transformSegments acts on copies, so the element's own clip keeps its original
                // coordinates.
                ApsPath clip = element.getClip().copy();
                if (clip.getDrawing() != null && !clip.getDrawing().isIdentity())
                {
                    clip = clip.copy();
                    clip.transformSegments(clip.getDrawing());
                }

                clip.accept(imageWriter1);
                this.contents.writeOperator("W n");
            }
        }
    }

    private void endClip(final ElementNode element, final boolean late)
    {
        if (late || NodeChecks.hasDecoration(element))
        {
            this.shapeRenderer.endText();
            this.context.getColors().endClip(this.contents);
        }
    }

    private void renderResource(final CanvasResource resource)
    {
        // The link rectangle comes from looking up the resource id in the context state. The
        // annotation is recorded both on the page and in the catalog.
        final LinkAnnotation link = new LinkAnnotation(this.context,
                this.context.getColors().lookup(resource.getId()).getTop(),
                ActionFactory.fromLinkAnnotation(resource));
        getAnnotations().add(link.getReference());
        this.context.getCatalog().addLink(link);
    }

    public void renderBookmark(final Bookmark bookmark)
    {
        final Destination2 destination = createDestination(bookmark.getPosition().copy());
        // The named destination is always set, even when no outline entry follows.
        this.context.getCatalog().setDestination(bookmark.getName(), destination);

        final int maxTaggingFidelity = this.context.getSettings().getLevel();
        // An outline entry is added only when the settings level is positive and the bookmark is
        // visible. That level becomes the entry's outline level.
        if (maxTaggingFidelity > 0 && !bookmark.isHidden())
        {
            this.context.getOutlines().addOutline(bookmark.getName(), maxTaggingFidelity, destination);
        }
    }

    public void renderOutline(final OutlineItem outline)
    {
        final Destination2 destination = createDestination(outline.getPosition().copy());
        final int pdfOutlineMaxLevel = this.context.getSettings().getMaxLevel();
        // Levels at or above the maximum are dropped; with a maximum of 3, levels 0 to 2 are kept.
        if (outline.getLevel() < pdfOutlineMaxLevel)
        {
            this.context.getOutlines().addOutline(outline.getName(), outline.getLevel(), destination);
        }
    }

    private Destination2 createDestination(final FloatPoint offset)
    {
        // Pairs this page's reference with the offset mapped through the context state lookup.
        return new Destination2(getReference(), this.context.getColors().lookup(offset.copy()).copy());
    }

    public float getWidth()
    {
        return this.width;
    }

    public float getHeight()
    {
        return this.height;
    }

    private AnnotationList getAnnotations()
    {
        if (this.annotations == null)
        {
            this.annotations = new AnnotationList();
        }

        return this.annotations;
    }
}
