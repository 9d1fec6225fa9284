/*
 * Paints a named resource: the first operand names a resource looked up in the scope on top of the
 * shared resource stack, and the result is routed by type. Images go to paintText, which turns the
 * current layout matrix into an axis-aligned box, a rotation angle and flip flags for the text
 * renderer. Forms are played through the form handler inside a saved graphics state. The form's
 * own matrix is combined into the layout, and its own resources are pushed as the current scope
 * while it runs.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators2;

import com.belvovio.signature.internal.c.a.s.internal.brush.BrushType2;
import com.belvovio.signature.internal.c.a.s.internal.codecs.FormObject;
import com.belvovio.signature.internal.c.a.s.internal.codecs.ImageBase;
import com.belvovio.signature.internal.c.a.s.internal.codecs.ImageLoader;
import com.belvovio.signature.internal.c.a.s.internal.codecs.ImageLoaderSubclass;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.ContentProcessor;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsState;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsStateOwner;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.LineWidthSource;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.MatrixUtils;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.objects.FilteredStream;
import com.belvovio.signature.internal.objects.ObjectList;
import com.belvovio.signature.internal.objects.PdfName;
import com.belvovio.signature.internal.objects.PdfObject;
import com.belvovio.signature.internal.c.a.s.internal.pdfdocument.RectangleBox;
import com.belvovio.signature.internal.c.a.s.internal.pdfdocument.ResourceCache;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.rendering2.PathBuilder;
import com.belvovio.signature.internal.c.a.s.internal.rendering.TextRenderer;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.Collections.Generic.Stack;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Paints graphic objects
 */
public class PaintOperator implements PdfOperator {

    /**
     * Owner of the current graphics state; all state reads and writes go through it, and
     * saveState/restoreState bracket each form.
     */
    private GraphicsStateOwner contentWriter;
    /**
     * Stack of resource scopes shared with the content processor; the top entry is the scope used
     * for name lookups, so it must be non-empty when execute runs.
     */
    private final Stack<ResourceCache> stateStack;
    /**
     * Supplies the value passed to MatrixUtils.createPageMatrix when placing images.
     */
    private final LineWidthSource resources;
    private final TextRenderer textRenderer;
    private final PathBuilder imageRenderer;
    private final ContentProcessor formHandler;

    public PaintOperator(GraphicsStateOwner contentWriter, Stack<ResourceCache> stateStack, LineWidthSource resources, TextRenderer textRenderer, PathBuilder imageRenderer, ContentProcessor formHandler) {
        this.contentWriter = contentWriter;
        this.stateStack = stateStack;
        this.resources = resources;
        this.textRenderer = textRenderer;
        this.imageRenderer = imageRenderer;
        this.formHandler = formHandler;
    }

    @Override
    public final void execute(Operator2 operator, List<PdfObject> operands) {
        // Resolve the named resource in the current resource scope
        PdfName name = (PdfName) operands.get_Item(0);
        ImageLoader obj = this.stateStack.peek().getResource(name);
        // A name that resolves to neither an image nor a form is ignored.
        if (TypeHelper.isInstance(obj, ImageBase.class)) {
            paintText(name, TypeHelper.cast(obj, ImageBase.class));
        } else if (TypeHelper.isInstance(obj, FormObject.class)) {
            FormObject form = TypeHelper.cast(obj, FormObject.class);
            // Forms of the ImageLoaderSubclass type get a full state reset in paintForm; other
            // forms keep the inherited colors and opacity in paintGroup.
            if (TypeHelper.isInstance(form, ImageLoaderSubclass.class)) {
                paintForm(TypeHelper.cast(form, ImageLoaderSubclass.class));
            } else {
                paintGroup(form);
            }
        }
    }

    private void paintForm(ImageLoaderSubclass form) {

        // The state on entry is recorded as the default state before saving, and it is cleared
        // again after the form is restored.
        contentWriter.setDefaultState(contentWriter.getCurrentState());
        contentWriter.saveState();

        FilteredStream stream = form.getStream();
        Matrix2 matrix = MatrixUtils.parseMatrix(stream.getEntry(PdfName.MATRIX));
        GraphicsState state = contentWriter.getCurrentState();

        if (matrix != null) {
            // The form's matrix is combined with the current layout and the product becomes the
            // new layout, so form coordinates map through both.
            matrix.transform(state.getLayout(), 1);
            state.setLayout(matrix);
        }
        // Resets brush, opacities, color space and both colors to defaults so the form does not
        // inherit them from the painting context.
        state.setBrush(BrushType2.solid);
        state.setFillOpacity(1);
        state.setStrokeOpacity(1);
        state.setColorSpace(null);
        state.setStrokeColor(ColorValue.DEFAULT_COLOR.toValue());
        state.setFillColor(ColorValue.DEFAULT_COLOR.toValue());
        contentWriter.setCurrentState(state);


        // When a bounding box is present, its four corners (left/top, right/top, right/bottom,
        // left/bottom) are mapped through the updated layout and joined into a closed path.
        ObjectList ints = TypeHelper.cast(stream.getEntry(PdfName.BBOX), ObjectList.class);
        if (ints != null) {
            final RectangleBox bounds = new RectangleBox(ints);
            float a_x = bounds.getLeft();
            float a_y = bounds.getTop();
            float b_x = bounds.getRight();
            float b_y = bounds.getBottom();
            final PointF2 pointA = MatrixUtils.transformPoint((float) a_x, (float) a_y, contentWriter.getCurrentState().getLayout()).toPointF();
            final PointF2 pointB = MatrixUtils.transformPoint((float) b_x, (float) a_y, contentWriter.getCurrentState().getLayout()).toPointF();
            final PointF2 pointC = MatrixUtils.transformPoint((float) b_x, (float) b_y, contentWriter.getCurrentState().getLayout()).toPointF();
            final PointF2 pointD = MatrixUtils.transformPoint((float) a_x, (float) b_y, contentWriter.getCurrentState().getLayout()).toPointF();
            GraphicsPath2 path = new GraphicsPath2();
            path.addCurves(new PointF2[]
                    {
                            new PointF2(pointA.getX(), pointA.getY()),
                            new PointF2(pointB.getX(), pointB.getY()),
                            new PointF2(pointC.getX(), pointC.getY()),
                            new PointF2(pointD.getX(), pointD.getY()),
                    });
            path.closeFigures();
        }

        ResourceCache resources = form.getResources();
        // Pushing the form's own resources makes lookups inside the form resolve there, and
        // popping afterwards returns the caller's scope; a form without resources keeps using the
        // enclosing scope.
        if (resources != null) {
            this.stateStack.push(resources);
            this.formHandler.process(stream);
            this.stateStack.pop();
        } else {
            this.formHandler.process(stream);
        }

        // Restoring undoes the layout and color changes made above, so they apply only while the
        // form's stream is processed.
        contentWriter.restoreState();
        contentWriter.setDefaultState(null);
    }

    /**
     * Follows the same sequence as paintForm but records no default state and resets no colors,
     * brush or opacity; only the layout changes, and only when the form has a matrix.
     */
    private void paintGroup(FormObject form) {
        contentWriter.saveState();
        FilteredStream stream = form.getStream();
        Matrix2 matrix = MatrixUtils.parseMatrix(stream.getEntry(PdfName.MATRIX));
        if (matrix != null) {
            GraphicsState state = contentWriter.getCurrentState();
            matrix.transform(state.getLayout(), 1);
            state.setLayout(matrix);
            contentWriter.setCurrentState(state);
        }

        ObjectList ints = TypeHelper.cast(stream.getEntry(PdfName.BBOX), ObjectList.class);
        if (ints != null) {
            final RectangleBox bounds = new RectangleBox(ints);
            float a_x = bounds.getLeft();
            float a_y = bounds.getTop();
            float b_x = bounds.getRight();
            float b_y = bounds.getBottom();
            final PointF2 pointA = MatrixUtils.transformPoint((float) a_x, (float) a_y, contentWriter.getCurrentState().getLayout()).toPointF();
            final PointF2 pointB = MatrixUtils.transformPoint((float) b_x, (float) a_y, contentWriter.getCurrentState().getLayout()).toPointF();
            final PointF2 pointC = MatrixUtils.transformPoint((float) b_x, (float) b_y, contentWriter.getCurrentState().getLayout()).toPointF();
            final PointF2 pointD = MatrixUtils.transformPoint((float) a_x, (float) b_y, contentWriter.getCurrentState().getLayout()).toPointF();
            GraphicsPath2 path = new GraphicsPath2();
            path.addCurves(new PointF2[]
                    {
                            new PointF2(pointA.getX(), pointA.getY()),
                            new PointF2(pointB.getX(), pointB.getY()),
                            new PointF2(pointC.getX(), pointC.getY()),
                            new PointF2(pointD.getX(), pointD.getY()),
                    });
            path.closeFigures();
        }

        ResourceCache resources = form.getResources();
        if (resources != null) {
            this.stateStack.push(resources);
            this.formHandler.process(stream);
            this.stateStack.pop();
        } else {
            this.formHandler.process(stream);
        }

        contentWriter.restoreState();
    }

    private void paintText(PdfName name, ImageBase image) {
        Matrix2 matrix = contentWriter.getCurrentState().getLayout();
        float scaleX = MatrixUtils.getScaleX(matrix);
        float scaleY = MatrixUtils.getScaleY(matrix);
        float[] elements = matrix.getElements();
        // acos yields only 0 to π, so the branches below use element signs to pick the direction
        // and quadrant; for example, if elements[0] equals scaleX the angle starts at 0.
        float angle = (float) MathUtil.acos(elements[0] / scaleX);

        // Derive the rotation quadrant from the signs of the matrix elements
        if (elements[1] < 0 && elements[2] > 0) {
            angle = -angle;
        } else if (scaleX < 0 && scaleY < 0) {
            // Both scales negative is treated as a half turn whatever the acos result was.
            angle = 3.1415927F;
        } else if (elements[0] < 0 && elements[1] > 0 && elements[2] > 0) {
            angle -= 3.1415927F;

        } else if (elements[0] < 0 && elements[1] < 0 && elements[2] < 0) {
            angle = 3.1415927F - angle;
        } else if (elements[3] < 0 && elements[1] > 0 && elements[2] > 0) {
            angle -= 3.1415927F;
        } else if (elements[3] < 0 && elements[1] < 0 && elements[2] < 0) {
            angle = 3.1415927F - angle;
        }
        Matrix2 oldM = matrix.copy();
        // The copy is combined with the page matrix so the layout held in the state is not
        // changed.
        oldM.transform(MatrixUtils.createPageMatrix(resources.getLineWidth()), 1);
        PointF2[] center = {new PointF2(0.5f, 0.5f)};
        oldM.transformFloatPoints(center);
        // Rotates the mapped unit square about its own center by the derived angle in degrees (π/2
        // gives 90); the same angle, negated, is later handed to the renderer as the rotation.
        oldM.rotateAround((float) (angle * 180.0F / 3.141592653589793), center[0].toPointF().toPointF(), 1);

        PointF2[] corners = {new PointF2(0, 1), new PointF2(1, 0)};
        // The opposite corners (0,1) and (1,0) of the unit square give the box extent after
        // mapping.
        oldM.transformFloatPoints(corners);

        // Flip flags record when the mapped corners come out in reverse order; for example corners
        // (10,80) and (60,20) give flipX false, flipY true, origin (10,20) and size 50 by 60.
        boolean flipX = corners[1].getX() < corners[0].getX();
        boolean flipY = corners[1].getY() < corners[0].getY();
        float minX = MathUtil.min(corners[1].getX(), corners[0].getX());
        float minY = MathUtil.min(corners[1].getY(), corners[0].getY());
        PointF2 origin = new PointF2(minX, minY);
        float width = MathUtil.abs(corners[1].getX() - corners[0].getX());
        float height = MathUtil.abs(corners[1].getY() - corners[0].getY());
        SizeF2 size = new SizeF2(width, height);
        RectangleF2 bounds = new RectangleF2(origin.toPointF(), size.copy());
        float rotation = (float) (-angle * 180.0F / 3.141592653589793);

        String resourceName = name.getValue();
        // The renderer receives only the box's top-left point, along with the negated angle in
        // degrees and the path held by the path builder.
        textRenderer.execute(resourceName, image, bounds.getPoint(), rotation, this.imageRenderer.getPath(), flipX, flipY);
    }
}
