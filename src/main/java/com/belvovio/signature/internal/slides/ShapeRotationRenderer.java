/*
 * Renders an auto shape in 3D rotation. It first draws the shape flat, with its own 2D rotation,
 * into a bitmap, then projects that bitmap through the chart's 3D rotation. tryRenderRotated
 * derives angles and matrices from the chart's rotation settings, gets the bitmap from
 * createRotatedBitmap, uses it as the fill and line style of a mesh built on the shape's bounds,
 * and sets up the camera and projection. It then hands off to drawCenteredShape or
 * drawRotatedShape, depending on the owner's scale and whether the chart style supports rotation.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing9.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.geometry4.Material3D;
import com.belvovio.signature.internal.geometry4.MathHelper;
import com.belvovio.signature.internal.geometry4.Mesh;
import com.belvovio.signature.internal.geometry4.Point2;
import com.belvovio.signature.internal.geometry4.Quaternion;
import com.belvovio.signature.internal.geometry4.Rgba;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.Transform3D;
import com.belvovio.signature.internal.geometry4.Vector2;
import com.belvovio.signature.internal.geometry4.Vector3;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.Nullable;

class ShapeRotationRenderer extends ShapeRenderer3D {
    public ShapeRotationRenderer(ShapeDrawer owner) {
        super(owner);
    }

    /**
     * Returns false without drawing when the chart rotation gives no angles or when no style is
     * set; otherwise it draws and returns true. z is the depth used for the mesh and the draw
     * offset.
     */
    public final boolean tryRenderRotated(RectangleF2 imageRect, AutoShape autoShape, float z) {
        ChartContext chartContext = getOwner().getShape();
        IRotation3D rotation3d = chartContext.getChart().getRotation3D();
        float[] rotationAngles = getRotationAngles(buildRotationTransform(rotation3d));
        // Null angles from getRotationAngles end the attempt before any bitmap is made.
        if (rotationAngles == null) {
            return false;
        }
        // fullRotation comes straight from the rotation settings, while initialMatrix is rebuilt
        // from the extracted angles and is used to transform the mesh range.
        Quaternion fullRotation = createRotationMatrix(rotation3d).copy();
        Quaternion initialMatrix = createMatrixFromAngles(rotationAngles).copy();

        RectangleF2 bounds = new RectangleF2();
        // The one-element array works as an out parameter: createRotatedBitmap replaces its entry
        // with the rotated bounds, which are then copied back into bounds.
        RectangleF2[] boundsRef = new RectangleF2[] {bounds};
        Bitmap2 bitmap = createRotatedBitmap(chartContext, autoShape, boundsRef);
        boundsRef[0].copyTo(bounds);
        ControlData data = new ControlData();
        data.setFillStyle(bitmap);
        data.setLineStyle(bitmap);

        // When neither style is set, false is returned before any path or mesh is built.
        if ((data.getFillStyle() == null) && (data.getLineStyle() == null)) {
            return false;
        }

        GraphicsPath2 path = new GraphicsPath2();
        // The path keeps the shape's position but takes the width and height of the rotated
        // bounding box, so it spans the whole rotated image.
        path.addBounds(new RectangleF2(autoShape.getX(), autoShape.getY(),
                                       bounds.getWidth(), bounds.getHeight()));

        data.setItems(new List<GraphicsPath2>());
        data.getItems().addItem(path);
        data.setColIndex(6);
        data.setRowIndex(0);

        float rx = 0.0f;
        float rz = z;

        // size starts as half the image width and half its height, with z equal to rx, which is 0.
        Vector3 size = new Vector3(imageRect.getWidth() / 2, imageRect.getHeight() / 2, rx);
        Point2 center = new Point2(imageRect.getX() + imageRect.getWidth() / 2,
                                   imageRect.getY() + imageRect.getHeight() / 2);

        // The mesh is built from the first path at depth rz and centered on the image center.
        data.setPictureFormat(new Mesh(data.getItems().get_Item(0),
                                       rz,
                                       rx,
                                       data.getColIndex(),
                                       data.getRowIndex(),
                                       null,
                                       false,
                                       data.isLocked(),
                                       new Nullable<Point2>(center.copy())));

        // Each path after the first is added to the same mesh with the same depth, indices and
        // center.
        for (int index = 1; index < data.getItems().size(); index++) {
            data.getPictureFormat().fillPath(data.getItems().get_Item(index),
                                             rz,
                                             rx,
                                             data.getColIndex(),
                                             data.getRowIndex(),
                                             null,
                                             false,
                                             data.isLocked(),
                                             new Nullable<Point2>(center.copy()));
        }

        // The gradient range from (0,0) to (1,1) is set only when more than one path was added.
        if (data.getItems().size() > 1) {
            data.getPictureFormat()
                .setGradientRange(new Point2(0, 0),
                                  new Point2(1, 1));
        }

        Vector3 start = new Vector3();
        Vector3 end = new Vector3();
        Vector3[] startRef = new Vector3[] {start};
        Vector3[] endRef = new Vector3[] {end};
        // transformRange reports the mesh extent after the initial rotation through the two
        // holders; on each axis, MathHelper.min then combines the half-size with the absolute
        // start and end coordinates.
        data.getPictureFormat().transformRange(initialMatrix.copy(), startRef, endRef);
        startRef[0].copyTo(start);
        endRef[0].copyTo(end);

        size.setX(MathHelper.min(size.getX(),
                                 new float[] {MathUtil.abs(start.getX()), MathUtil.abs(end.getX())}));

        size.setY(MathHelper.min(size.getY(),
                                 new float[] {MathUtil.abs(start.getY()), MathUtil.abs(end.getY())}));

        size.setZ(MathHelper.min(size.getZ(),
                                 new float[] {MathUtil.abs(start.getZ()), MathUtil.abs(end.getZ())}));

        // The output width and height from the chart options form the viewport for the projection.
        Vector2 viewport = new Vector2(chartContext.getOptions().getWidth(),
                                       chartContext.getOptions().getHeight());

        // createProjection reports the camera distance and the view size through these holders
        Vector2 viewSize = new Vector2();
        float[] distanceRef = new float[] {0.0f};
        Vector2[] viewSizeRef = new Vector2[] {viewSize};
        Quaternion projection = createProjection(rotationAngles, fullRotation.copy(), size.copy(),
                                                 viewport.copy(), distanceRef, viewSizeRef).copy();
        float distance = distanceRef[0];
        viewSizeRef[0].copyTo(viewSize);

        // The camera sits on the z axis at the distance reported by createProjection and looks at
        // the origin, with +Y as up.
        Vector3 cameraPosition = new Vector3(0, 0, distance);

        Vector3 focus = new Vector3(0, 0, 0);

        Vector3 up = new Vector3(0, 1, 0);

        Quaternion view = Quaternion.lookAt(cameraPosition.copy(),
                                            focus.copy(),
                                            up.copy()).copy();

        Vector3 invScale = new Vector3(-1.5f, -2f, -3.5f);

        // Above scale 1, with a chart style that does not support rotation, the shape is drawn
        // centered; otherwise it is drawn at an offset from the image center.
        if ((getOwner().getScale() > 1) && !isRotationSupported(getOwner())) {
            drawCenteredShape(data, initialMatrix.copy(), fullRotation.copy(), view.copy(),
                              projection.copy(), invScale.copy(), center.copy(), viewSize.copy());
        } else {
            // The offset runs from the image center to the shape's corner, with the y difference
            // reversed to match the +Y up vector. For example, a shape at (10, 20) with center
            // (60, 45) gives (-50, 25, z).
            Vector3 drawOffset = new Vector3(autoShape.getX() - center.getX(),
                                             center.getY() - autoShape.getY(), rz - rx);

            drawRotatedShape(data, initialMatrix.copy(), fullRotation.copy(), view.copy(),
                             projection.copy(), invScale.copy(), center.copy(), viewSize.copy(),
                             drawOffset);
        }
        return true;
    }

    /**
     * Renders the shape into a new bitmap, cleared to the default color and sized to the bounding
     * box of the rotated shape, and returns that box through boundsRef.
     */
    private Bitmap2 createRotatedBitmap(ChartContext chartContext,
                                        AutoShape autoShape,
                                        RectangleF2[] boundsRef) {
        boundsRef[0] = new RectangleF2(autoShape.getX(), autoShape.getY(),
                                     autoShape.getWidth(), autoShape.getHeight());

        GraphicsContext drawingGraphics = chartContext.getOptions().getGraphics();

        // Elements 0 and 3 of the current graphics transform are its x and y scale; without a
        // graphics context, a scale of 1 is used.
        float scaleX = drawingGraphics != null
                ? drawingGraphics.getTransformMatrix().getElements()[0]
                : 1;

        float scaleY = drawingGraphics != null
                ? drawingGraphics.getTransformMatrix().getElements()[3]
                : 1;

        // The absolute angle is used and sin and cos are made non-negative, so a turn in either
        // direction gives the same box size.
        double radians = (MathUtil.abs(autoShape.getRotation()) / 180.0) * Math.PI;
        float sin = (float)MathUtil.abs(MathUtil.sin(radians));
        float cos = (float)MathUtil.abs(MathUtil.cos(radians));
        // This is the bounding box of a rotated rectangle. A 100 x 50 shape at 30 degrees gives
        // 100*0.866 + 50*0.5 = 111.6 wide and 100*0.5 + 50*0.866 = 93.3 high; at 90 degrees it
        // gives 50 x 100.
        float newWidth = boundsRef[0].getWidth() * cos + boundsRef[0].getHeight() * sin;
        float newHeight = boundsRef[0].getWidth() * sin + boundsRef[0].getHeight() * cos;

        // Only the size changes; x and y stay at the shape's position.
        boundsRef[0].setWidth(newWidth);
        boundsRef[0].setHeight(newHeight);

        // The pixel size is the box size times the graphics scale and the owner's base scale, with
        // 0.5 added before conversion to an integer.
        int width = TypeHelper.convert(Float.valueOf(newWidth * scaleX * getOwner().getBaseScale() + 0.5f), 13);
        int height = TypeHelper.convert(Float.valueOf(newHeight * scaleY * getOwner().getBaseScale() + 0.5f), 13);

        // 2498570 is the 32bpp ARGB pixel format
        Bitmap2 bitmap = new Bitmap2(width, height, 2498570);
        bitmap.setResolution(96, 96);
        GraphicsContext drawingHelper = null;

        try {
            // The context used for clearing is disposed at once; the drawing is done later through
            // RotatedGraphicsRenderer on the same bitmap.
            drawingHelper = GraphicsContext.fromBitmap(bitmap);
            drawingHelper.clear(ColorValue.getDefault().toColor());
        } finally {
            if (drawingHelper != null) {
                drawingHelper.dispose();
            }
        }

        RotatedGraphicsRenderer rotatedGraphics = null;

        try {
            rotatedGraphics = new RotatedGraphicsRenderer(bitmap, newWidth, newHeight);
            Matrix2 matrix = null;
            float rotation = autoShape.getRotation();

            // For multiples of 90 degrees, 0 included, the matrix only moves the box origin to the
            // bitmap origin, and the shape keeps its own rotation for the renderer.
            if ((rotation % 90.0f) == 0.0f) {
                matrix = new Matrix2(1, 0, 0, 1, -boundsRef[0].getX(), -boundsRef[0].getY());
            } else {
                // Otherwise the translation is shifted along x by the shape's height times sin for
                // angles up to 180, or along y by its width times sin above that. The matrix is
                // then rotated about the box origin, and the shape's own rotation is cleared so
                // only the matrix turns it.
                if (rotation <= 180.0f) {
                    matrix = new Matrix2(1, 0, 0, 1,
                                         -boundsRef[0].getX() + autoShape.getHeight() * sin,
                                         -boundsRef[0].getY());
                } else {
                    matrix = new Matrix2(1, 0, 0, 1,
                                         -boundsRef[0].getX(),
                                         -boundsRef[0].getY() + autoShape.getWidth() * sin);
                }
                matrix.rotateAt(autoShape.getRotation(),
                                new PointF2(boundsRef[0].getX(), boundsRef[0].getY()));
                autoShape.setRotation(0f);
            }
            rotatedGraphics.setMatrix(matrix);
            autoShape.getRenderer().renderTo(rotatedGraphics, chartContext.getRenderContext(),
                                             InterruptionToken.getNone());
            // The saved rotation is written back after rendering in both branches.
            autoShape.setRotation(rotation);
        } finally {
            if (rotatedGraphics != null) {
                rotatedGraphics.dispose();
            }
        }
        return bitmap;
    }

    /**
     * Projects the offset point through the combined rotation, view and projection matrix into a
     * new bitmap, fills the shape there, and has the owner draw that bitmap at the image center.
     */
    private void drawRotatedShape(ControlData data,
                                  Quaternion left,
                                  Quaternion middle,
                                  Quaternion view,
                                  Quaternion projection,
                                  Vector3 scale,
                                  Point2 center,
                                  Vector2 size,
                                  Vector3 offset) {
        // The combined transform is left, then middle times view, then projection, multiplied in
        // that order.
        Quaternion matrix = Quaternion.multiply(
                Quaternion.multiply(
                    left,
                    Quaternion.multiply(middle, view)),
                projection).copy();

        Transform3D transform = new Transform3D();
        transform.setRotation(left.copy());
        transform.setModel(Quaternion.multiply(middle, view).copy());
        transform.setView(projection.copy());
        transform.setMode(0);

        Material3D material = Material3D.create();
        material.setAmbient(new Vector3(0.3f, 0.3f, 0.3f));
        // The diffuse color is the normalized scale vector turned by the left rotation.
        material.setDiffuse(left.rotate(scale.normalize().copy()).copy());
        material.setSpecular(new Vector3(0.3f));
        material.setShininess(5);

        float quality = getOwner().getAngle();
        // The bitmap pixel size is the view size times the owner's getAngle() value.
        int width = TypeHelper.convert(Float.valueOf(size.getX() * quality), 13);
        int height = TypeHelper.convert(Float.valueOf(size.getY() * quality), 13);

        Bitmap2 bitmap = new Bitmap2(width, height);

        try {
            GraphicsContext drawingHelper = GraphicsContext.fromBitmap(bitmap);

            try {
                Rgba point = matrix.transform(offset.copy()).copy();

                // Dividing by the alpha component is the perspective divide: it turns the
                // homogeneous point into normalized coordinates before they are mapped to pixels.
                Rgba normalized = Rgba.divide(point, point.getAlpha()).copy();

                Vector2 pixel =
                    MathHelper.toPixelPoint(normalized, width, height).copy();

                drawingHelper.fillShape(data.getFillStyle(), pixel.getX(), pixel.getY());
                // The owner draws the bitmap inside the try, before the context and then the
                // bitmap are disposed.
                getOwner().draw(bitmap, center.copy(), size.copy(), getOwner().getScale());
            } finally {
                if (drawingHelper != null) {
                    drawingHelper.dispose();
                }
            }
        } finally {
            if (bitmap != null) {
                bitmap.dispose();
            }
        }
    }

    /**
     * Delegates to ChartStyleChecker with the chart of the owner's shape.
     */
    private boolean isRotationSupported(ShapeDrawer owner) {
        return ChartStyleChecker.isSupported(owner.getShape().getChart());
    }
}
