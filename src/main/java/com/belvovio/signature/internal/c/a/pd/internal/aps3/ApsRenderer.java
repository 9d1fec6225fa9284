/*
 * Walks an APS page tree as a visitor and builds a parallel copy whose geometry is mapped into the
 * APS coordinate system. A stack of output nodes tracks where each new node is attached: start
 * callbacks push a new container and end callbacks pop it, so after a balanced walk only the
 * rebuilt page remains for render to pop. A second stack accumulates the transforms of nested
 * canvases and paths. Leaf callbacks combine the top of that stack with the y-flipping page matrix
 * set at page start. Segments and bookmarks are changed in place, text gets a rescaled font, and
 * images are redrawn as PNG bitmaps.
 */
package com.belvovio.signature.internal.c.a.pd.internal.aps3;

import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.CompositeNode;
import com.belvovio.signature.internal.foundation.rendering.NodeChecks;
import com.belvovio.signature.internal.foundation.rendering.RenderVisitor;
import com.belvovio.signature.internal.foundation.rendering.GlyphRun;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.foundation.rendering.ImageNode;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.PathFigure;
import com.belvovio.signature.internal.foundation.rendering.PolyLineSegment;
import com.belvovio.signature.internal.foundation.rendering.BezierSegment2;
import com.belvovio.signature.internal.foundation.rendering.Bookmark;
import com.belvovio.signature.internal.c.a.pd.internal.font4.SystemFontMapper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.AffineMatrix;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.ImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.helpers.RenderHelpers;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ImageFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;

import java.util.Stack;

/**
 * Visitor that rebuilds an APS page with its coordinates transformed to the APS coordinate system.
 */
public class ApsRenderer extends RenderVisitor {
    /**
     * Page-level y-flip matrix set in visitPageStart, so that callback must run before any leaf
     * reads it; glyphs, segments, pen widths and images multiply it after the accumulated node
     * matrix.
     */
    private Matrix2 transform;
    /**
     * Accumulated transforms of enclosing canvases and paths; each entry already includes every
     * outer entry, so the top is the full current transform and an empty stack stands for
     * identity.
     */
    private final Stack<Matrix2> matrixStack = new Stack<Matrix2>();
    /**
     * Output nodes under construction; the top is the container that new children are added to,
     * and the rebuilt Page2 sits at the bottom.
     */
    private final Stack<ApsNode> nodeStack = new Stack<ApsNode>();

    /**
     * Runs the visit and returns the node left on the stack; an unbalanced visit that empties the
     * stack makes pop throw EmptyStackException.
     */
    public Page2 render(Page2 page) {
        page.accept(this);
        // The conversion yields null when the remaining node is not a page, and the next check
        // turns that into an exception.
        Page2 renderedPage = TypeConverter.as(nodeStack.pop(), Page2.class);
        if (renderedPage == null) {
            throw new ArgumentException3("Structure of ApsPage object is not valid");
        }
        return renderedPage;
    }

    @Override
    public void visitPageStart(Page2 page) {
        // Only the page size is carried over; the children are re-added by the callbacks that
        // follow.
        nodeStack.push(new Page2(page.getWidth(), page.getHeight()));
        //Aps is always a mirror image (y-axis)
        transform = new Matrix2(1, 0, 0, -1, -15, 10);
    }

    /**
     * Nothing is popped here, so the rebuilt page stays on the node stack for render to take.
     */
    @Override
    public void visitPageEnd(Page2 page) {
    }

    /**
     * Returns the stack top itself, or a fresh identity matrix when no canvas or path transform is
     * active; callers that multiply copy it first so the stack entry is not altered.
     */
    private Matrix2 peekMatrix() {
        if (matrixStack.size() == 0) {
            return new Matrix2();
        }
        return matrixStack.peek();
    }

    /**
     * The top is copied before multiplying because multiply changes its receiver; the pushed
     * matrix is the given transform combined with everything outside it.
     */
    private void pushMatrix(Matrix2 drawing) {
        Matrix2 newMat = matrixStack.size() == 0 ? new Matrix2() : matrixStack.peek().copy();
        newMat.multiply(drawing, 1);
        matrixStack.push(newMat);
    }

    @Override
    public void visitCanvasStart(Canvas canvas) {
        // Only the layout is copied; the canvas transform is folded into the matrix stack and
        // applied to leaf coordinates instead.
        Canvas c = new Canvas();
        c.setLayout(canvas.getLayout());
        // Pushes only when the canvas has a transform, and visitCanvasEnd pops under the same
        // test, so the two must stay in step.
        if (NodeChecks.hasTransform(canvas)) {
            pushMatrix(canvas.getTransform());
        }
        ((CompositeNode) nodeStack.peek()).addChild((ApsNode) c);
        // The new canvas becomes the parent of every child visited until visitCanvasEnd.
        nodeStack.push(c);
        if (canvas.getPath() == null) {
            return;
        }
        // The canvas's own path is cloned and visited while the new canvas is on top, so
        // visitPathStart recognises it as the canvas path and does not also add it as a child.
        c.setPath(canvas.getPath().cloneNode());
        c.getPath().setParent(c);
        // An empty path is dropped rather than visited, leaving the canvas without a path.
        if (RenderHelpers.isEmptyPath(c.getPath())) {
            c.setPath((ApsPath) null);
        } else {
            c.getPath().accept(this);
        }
    }

    @Override
    public void visitCanvasEnd(Canvas canvas) {
        // Mirrors the conditional push; popping unconditionally would remove the matrix of an
        // outer canvas or path.
        if (NodeChecks.hasTransform(canvas)) {
            matrixStack.pop();
        }
        nodeStack.pop();
    }

    @Override
    public void visitGlyphs(GlyphRun glyphs) {
        // Position uses the accumulated matrix, then the run's own transform (identity when
        // absent), then the page flip, in that multiplication order.
        Matrix2 tm = peekMatrix().copy();
        tm.multiply(glyphs.getTransform() == null ? new Matrix2() : glyphs.getTransform(), 1);
        tm.multiply(transform, 1);
        FloatPoint loc = tm.transformPoint(glyphs.getLocation());
        //Scale text to Aps coordinate system
        float size = (Math.abs(tm.getM11()) + Math.abs(tm.getM22())) / 2;
        // For example, M11 = 2 and M22 = -2 average to 2, so a 10-point font becomes 20 points.
        size = size * glyphs.getFont().getSize();
        // When the diagonal gives almost nothing, as in a quarter-turn where the scale sits in M12
        // and M21, those terms are averaged instead; M12 = 3 and M21 = -3 give a factor of 3.
        if (Math.abs(size) < 1) {
            size = (Math.abs(tm.getM12()) + Math.abs(tm.getM21())) / 2;
            size = size * glyphs.getFont().getSize();
        }
        // The font is re-created at the scaled size through the shared system font mapper, and the
        // text is re-measured with it so the metrics match the new size.
        TextStyle font = SystemFontMapper.getInstance().createFont(glyphs.getFont().getName(), size,
                glyphs.getFont().getStyle());
        SizeF2 metrics = font.measureString(glyphs.getText());
        // Colors, text and scale are passed through unchanged; only location, font and metrics are
        // recomputed.
        GlyphRun retGlyphs = new GlyphRun(font, glyphs.getFillColor(), glyphs.getOutlineColor(), loc,
                glyphs.getText(), metrics, glyphs.getScale());
        ((CompositeNode) nodeStack.peek()).addChild(retGlyphs);
        if (glyphs.getPath() == null) {
            return;
        }
        // A path attached to the run is cloned, parented to the new run and visited with this
        // renderer.
        retGlyphs.setPath(glyphs.getPath().cloneNode());
        retGlyphs.getPath().setParent(retGlyphs);
        retGlyphs.getPath().accept(this);
    }

    /**
     * Multiplies by the absolute x scale of the accumulated matrix combined with the page flip; an
     * M11 of 0.5 turns a pen width of 4 into 2. Only M11 is read, so y scale and rotation terms do
     * not affect the result.
     */
    private float scaleLength(float length) {
        Matrix2 mat = peekMatrix().copy();
        mat.multiply(transform, 1);
        //Scale to Aps coordinate system
        return length * Math.abs(mat.getM11());
    }

    @Override
    public void visitPathStart(ApsPath path) {
        //Create new ApsPath copying pen, fill mode and brush
        ApsPath p = new ApsPath(path.getPen());
        p.setFillMode(path.getFillMode());
        p.setBrush(path.getBrush());
        // Pushed before the pen width is scaled, so the width includes this path's own transform;
        // visitPathEnd pops under the same test.
        if (NodeChecks.hasTransform(path)) {
            pushMatrix(path.getTransform());
        }
        if (p.getPen() != null) {
            p.getPen().setWidth(scaleLength(p.getPen().getWidth()));
        }
        // Paths are expected directly inside a canvas; the cast throws ClassCastException for any
        // other container.
        Canvas c = (Canvas) nodeStack.peek();
        // Reference comparison: the path handed to the canvas in visitCanvasStart stays that
        // canvas's path and is only pushed, not added as a child.
        if (c.getPath() != path) {
            //Do not add if it is a unique path for canvas
            c.addChild((ApsNode) p);
        }
        // Pushed even when not added, so the figures below attach to this new path.
        nodeStack.push(p);
        if (path.getPath() == null) {
            return;
        }
        // The input path's inner geometry is attached to the new path, reparented and visited, so
        // its figures are rebuilt under it.
        p.setPath(path.getPath());
        p.getPath().setParent(p);
        p.getPath().accept(this);
    }

    @Override
    public void visitPathEnd(ApsPath path) {
        // Pops only under the same condition that visitPathStart pushed.
        if (NodeChecks.hasTransform(path)) {
            matrixStack.pop();
        }
        nodeStack.pop();
    }

    @Override
    public void visitPathFigureStart(PathFigure pathFigure) {
        // Only the start point is carried over; segments are added by the segment callbacks while
        // this figure is on top of the node stack.
        PathFigure pf = new PathFigure();
        pf.setStartPoint(pathFigure.getStartPoint());
        ((CompositeNode) nodeStack.peek()).addChild((ApsNode) pf);
        nodeStack.push(pf);
    }

    @Override
    public void visitPathFigureEnd(PathFigure pathFigure) {
        nodeStack.pop();
    }

    @Override
    public void visitPolyLineSegment(PolyLineSegment segment) {
        // The input segment itself is transformed in place by the accumulated matrix and then the
        // page flip, and is moved under the current figure rather than copied.
        Matrix2 mat = peekMatrix().copy();
        mat.multiply(transform, 1);
        segment.transform(mat);
        ((CompositeNode) nodeStack.peek()).addChild(segment);
    }

    @Override
    public void visitBezierSegment(BezierSegment2 segment) {
        // Handled like polyline segments: transformed in place and attached to the current figure.
        Matrix2 mat = peekMatrix().copy();
        mat.multiply(transform, 1);
        segment.transform(mat);
        ((CompositeNode) nodeStack.peek()).addChild(segment);
    }

    @Override
    public void visitBookmark(Bookmark bookmark) {
        // Uses only the accumulated matrix, without the page flip, and updates the input bookmark;
        // nothing is added to the output tree.
        Matrix2 mat = peekMatrix();
        bookmark.setPosition(mat.transformPoint(bookmark.getPosition()));
    }

    /**
     * Uses one of two strategies: with rotation or shear the image is redrawn onto a new bitmap
     * that fits the transformed area; otherwise it is only flipped if needed and sized by the
     * diagonal scale. Either way a PNG-encoded image node is added to the current container.
     */
    private void drawImageNode(ImageNode node) {
        Matrix2 matrix = peekMatrix();
        ImageNode inode;
        if (matrix.getM12() != 0 || matrix.getM21() != 0) {
            //Concatenated in 1,2 or 2,1 position. This must be rendered
            //on a bitmap of the same or similar size as the area it covers
            //(aka area the image covers under appropriate transforms)
            AffineMatrix m = new AffineMatrix(matrix.getM11(), -matrix.getM12(), -matrix.getM21(), matrix.getM22(), 0, 0);
            //Y=-Y for Aps
            m.append(new AffineMatrix(1, 0, 0, -1, 0, 0));
            // The four corners of the unscaled image are mapped through m to get the bounding box;
            // min and max start at 0, so the box always includes the origin. A quarter-turn of a
            // 100 by 50 image gives a box 50 wide and 100 high.
            Rectangle2 imageArea = new Rectangle2(0, 0, node.getBounds().getWidth(), node.getBounds().getHeight());
            FloatPoint[] points = new FloatPoint[]{new FloatPoint(imageArea.getLeft(), imageArea.getBottom()),
                    new FloatPoint(imageArea.getRight(), imageArea.getBottom()),
                    new FloatPoint(imageArea.getLeft(), imageArea.getTop()),
                    new FloatPoint(imageArea.getRight(), imageArea.getTop())};
            m.transformPoints(points);
            float minX = 0;
            float minY = 0;
            float maxX = 0;
            float maxY = 0;
            for (FloatPoint p : points) {
                minX = Math.min(minX, p.getX());
                minY = Math.min(minY, p.getY());
                maxX = Math.max(maxX, p.getX());
                maxY = Math.max(maxY, p.getY());
            }
            float width = Math.abs(maxX - minX);
            float height = Math.abs(maxY - minY);
            //Target size for image
            float scale = Math.max(node.getBounds().getWidth(), node.getBounds().getHeight()) / Math.max(width, height);
            int bitmapWidth = (int) Math.ceil(width * scale);
            int bitmapHeight = (int) Math.ceil(height * scale);
            Matrix2 tMat = new Matrix2(1, 0, 0, 1, 0, 0);
            // tMat's diagonal is folded into the drawing scale below, so any scaling createCanvas
            // adds to it is honored.
            Bitmap2 offscreen = createCanvas(bitmapWidth, bitmapHeight, tMat);
            GraphicsContext g = GraphicsContext.fromImage(offscreen); //Get a graphics context to draw on the bitmap
            m.append(new AffineMatrix(scale * tMat.getM11(), 0, 0, scale * tMat.getM22(), 0, 0));
            // The translation of -minX and -minY times scale moves the box corner to the bitmap
            // origin, so no part of the image lands at negative coordinates.
            float[] el = m.getElements();
            // Move to origin
            g.setTransform(new AffineMatrix(el[0], el[1], el[2], el[3], -minX * scale * tMat.getM11(), -minY * scale * tMat.getM22()));
            // The source bytes are decoded and redrawn onto a fresh bitmap before being drawn
            // here.
            g.drawPointTo(decodeImage(node.getImageData()), 0, 0);
            //Move transform to Aps matrix
            Matrix2 t = matrix.copy();
            t.multiply(transform, 1);
            if (t.getM22() > 0) {
                //If height is positive, need to move image to 0,0 (new raster graphics start there)
                t.translate(0, node.getBounds().getHeight(), 0);
            } else if (t.getM22() < 0) {
                //Y cannot be negative for raster images. Flip across horizontal center of the image
                offscreen.rotateFlip(6);
            }
            // The context point is mapped through the flipped matrix and shifted by the box
            // minimum, so the node starts where the rotated box starts; its size is the box size,
            // not the original bounds.
            FloatPoint origin = t.transformPoint(new FloatPoint(node.getContext().getX(),
                    node.getContext().getY())).copy();
            FloatPoint loc = new FloatPoint(origin.getX() + minX, origin.getY() + minY);
            inode = new ImageNode(loc.copy(), new SizeF2(width, height), encodeImage(offscreen));
        } else {
            //No rotation or shear components
            //Concatenate matrix in Aps coordinate system
            Matrix2 t = matrix.copy();
            t.multiply(transform, 1);
            Bitmap2 image = new Bitmap2(new MemoryStream2(node.getImageData()));
            // In this branch a negative M22 only shifts by the image height and a positive one
            // flips the bitmap; with M22 equal to zero neither happens.
            if (t.getM22() < 0) {
                t.translate(0, node.getBounds().getHeight(), 0);
            } else if (t.getM22() > 0) {
                image.rotateFlip(6);
            }
            // Size is the bounds scaled by the absolute diagonal entries; M11 = 2, M22 = -2 and
            // bounds of 30 by 20 give 60 by 40.
            inode = new ImageNode(t.transformPoint(new FloatPoint(node.getContext().getX(), node.getContext().getY())),
                    new SizeF2(Math.abs(t.getM11()) * node.getBounds().getWidth(), Math.abs(t.getM22()) * node.getBounds().getHeight()),
                    encodeImage(image));
        }
        ((CompositeNode) nodeStack.peek()).addChild(inode);
    }

    @Override
    public void visitImage(ImageNode node) {
        drawImageNode(node);
    }

    /**
     * Allocates the offscreen bitmap; tMat changes only when the allocated size differs from the
     * requested one.
     */
    private static Bitmap2 createCanvas(int w, int h, Matrix2 tMat) {
        int bw = w;
        int bh = h;
        if (bw != w || bh != h) {
            //Scale must also be included in the transform here so Paths draw correctly
            tMat.concatenate(new Matrix2((float) bw / w, 0, 0, (float) bh / h, 0, 0));
        }
        // 2498570: 32bpp ARGB pixel format
        return new Bitmap2(bw, bh, 2498570);
    }

    /**
     * Loads the encoded bytes and draws them, at the image's own size, onto a new bitmap, so
     * drawing always works on a Bitmap2 of that pixel format.
     */
    private static ImageBase decodeImage(byte[] bytes) {
        ImageBase image = ImageBase.loadFromStream(new MemoryStream2(bytes));
        //Redraw the image onto a new bitmap
        Bitmap2 bitmap = new Bitmap2(image.getWidth(), image.getHeight(), 2498570);
        GraphicsContext g = GraphicsContext.fromImage(bitmap); //Get a graphics context to draw on the new bitmap
        g.drawRectTo(image, 0, 0, image.getWidth(), image.getHeight());
        return bitmap;
    }

    /**
     * The whole stream content becomes the image data stored in the output ImageNode.
     */
    private static byte[] encodeImage(Bitmap2 bitmap) {
        //Images are encoded as PNG in a MemoryStream
        MemoryStream2 mem = new MemoryStream2();
        bitmap.saveWithFormat(mem, ImageFormat2.getPng());
        return mem.toArray();
    }
}
