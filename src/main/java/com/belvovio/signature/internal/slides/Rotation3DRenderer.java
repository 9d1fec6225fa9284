/*
 * Renders a chart shape's content as one lit, textured triangle rotated in 3D, then hands the
 * resulting bitmap to the owning drawer. renderRotated3D passes the owner's shape and the pair's
 * two elements to drawRotatedContent. That method turns the chart's 3D rotation into quaternions,
 * picks fill and line styles, builds the mesh and projects it to size the view. applyRenderPass
 * then sets up a camera and material, rasterizes the mesh, copies the pixels into a bitmap and
 * draws it. Vectors, points and quaternions are passed as copies throughout, so no callee changes
 * the caller's values.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.compat.api.slides.internal.geometry4.Camera;
import com.belvovio.signature.internal.geometry4.MathHelper;
import com.belvovio.signature.internal.geometry4.Material3D;
import com.belvovio.signature.internal.geometry4.Mesh;
import com.belvovio.signature.internal.compat.api.slides.internal.geometry4.MeshShader;
import com.belvovio.signature.internal.geometry4.Point2;
import com.belvovio.signature.internal.geometry4.Quaternion;
import com.belvovio.signature.internal.compat.api.slides.internal.geometry4.Rasterizer;
import com.belvovio.signature.internal.compat.api.slides.internal.geometry4.RenderSource;
import com.belvovio.signature.internal.geometry4.TriangleMesh;
import com.belvovio.signature.internal.geometry4.Vector2;
import com.belvovio.signature.internal.geometry4.Vector3;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.BitmapData;
import com.belvovio.signature.internal.compat.api.slides.internal.memory.MemoryCopy;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compat.api.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.compat.api.slides.ms.System.Nullable;
import com.belvovio.signature.internal.compat.api.slides.ms.System.SystemArray;

class Rotation3DRenderer extends ShapeRenderer3D {

    public Rotation3DRenderer(ShapeDrawer owner) {
        super(owner);
    }

    /**
     * No forced line format is passed here, so only the forced fill and the effect color decide
     * the styles.
     */
    public final void renderRotated3D(ElementPair pair, RectangleF2 rect, FillBrush forcedFill) {
        drawRotatedContent(this.getOwner().getShape(), rect.copy(), forcedFill, null, pair.getFirst(), pair.getSecond());
    }

    private void drawRotatedContent(ChartLayout shape, RectangleF2 rootBounds, FillBrush forcedFill, LineFormatData forcedLine, Triangle triangle, RenderSource kindGetter) {
        IRotation3D rotateData = shape.getChart().getRotation3D();
        // If the rotation transform yields no matrix values, nothing can be projected, so nothing
        // is drawn.
        float[] rotMat = toMatrixValues(buildRotationTransform(rotateData));
        if (rotMat == null) return;

        Quaternion mainQuat = createRotationMatrix(rotateData).copy();
        Quaternion effectQuat = createMatrixFromAngles(rotMat).copy();

        ControlData shapeSettings = new ControlData();
        // Records whether the forced fill set the fill style, which later sets a bit in the column
        // index.
        int useFill = 0;
        // Fill types 0 and -1 are skipped, so only other fill types take the fill style from the
        // foreground color.
        if (forcedFill != null && forcedFill.getFillType() != 0 && forcedFill.getFillType() != -1) {
            shapeSettings.setFillStyle(ShapeRenderer2.fromColor(forcedFill.getForeColor().toColor()));
            useFill = 1;
        }

        Nullable ecolor = resolveEffectColor(forcedFill, forcedLine).copy();
        // The effect color wins when it holds a value; otherwise the line style falls back to the
        // fill style, which may still be null.
        shapeSettings.setLineStyle(Nullable.nullableNotEquals(ecolor, null) ? ShapeRenderer2.fromColor(((ColorValue) ecolor.getValue()).toColor()) : shapeSettings.getFillStyle());
        // A visible forced line with a usable fill type overrides the line style when its color is
        // set, and also supplies the fill if none was chosen.
        if (forcedLine != null && forcedLine.isVisible() && forcedLine.getFillFormat() != null && forcedLine.getFillFormat().getFillType() != 0 && forcedLine.getFillFormat().getFillType() != -1) {
            if (ColorValue.isSet(forcedLine.getFillColor(), ColorValue.EMPTY)) {
                shapeSettings.setLineStyle(ShapeRenderer2.fromColor(forcedLine.getFillColor().toColor()));
            }
            if (shapeSettings.getFillStyle() == null) {
                shapeSettings.setFillStyle(shapeSettings.getLineStyle());
            }
        }

        // With neither style there is nothing visible to render.
        if (shapeSettings.getFillStyle() == null && shapeSettings.getLineStyle() == null) return;

        // Bit 4 is always set and bit 2 is added for a forced fill: useFill 1 gives 6, useFill 0
        // gives 4.
        shapeSettings.setColIndex(4 | (useFill != 0 ? 2 : 0));
        shapeSettings.setRowIndex(0);

        Vector2 zero = new Vector2(0.0F, 0.0F);
        // Starts as the half extents of the bounds; a 200 by 100 rectangle gives (100, 50, 0).
        Vector3 minBounds = new Vector3(rootBounds.getWidth() / 2.0F, rootBounds.getHeight() / 2.0F, 0.0F);
        Vector2 center = new Vector2((rootBounds.getX() + rootBounds.getWidth() / 2.0F), (rootBounds.getY() + rootBounds.getHeight() / 2.0F));

        Vector2.add(center, zero).copyTo(center);
        Mesh bitmap = buildMeshFromFaces(triangle, rootBounds.copy());
        shapeSettings.setPictureFormat(bitmap);

        Vector3 t1 = new Vector3();
        Vector3 t2 = new Vector3();

        // The single-element arrays act as out-parameters for project and are copied back into t1
        // and t2 afterwards.
        Vector3[] t11 = new Vector3[]{t1};
        Vector3[] t22 = new Vector3[]{t2};

        shapeSettings.getPictureFormat().project(effectQuat.copy(), t11, t22);

        t11[0].copyTo(t1);
        t22[0].copyTo(t2);
        // Each axis keeps the smallest of its half extent and the absolute projected coordinates;
        // a half width of 100 with projected x values -80 and 60 gives 60.
        minBounds.setX(MathHelper.min(minBounds.getX(), new float[]{MathUtil.abs(t1.getX()), MathUtil.abs(t2.getX())}));
        minBounds.setY(MathHelper.min(minBounds.getY(), new float[]{MathUtil.abs(t1.getY()), MathUtil.abs(t2.getY())}));
        minBounds.setZ(MathHelper.min(minBounds.getZ(), new float[]{MathUtil.abs(t1.getZ()), MathUtil.abs(t2.getZ())}));

        Point2 size = new Point2(shape.getOptions().getWidth(), shape.getOptions().getHeight());
        float scale = 0.0F;
        Point2 tempCenter = new Point2();

        float[] pScale = new float[]{0.0F};
        Point2[] pCenter = new Point2[]{tempCenter};

        // computeProjection returns the view-plane quaternion and writes the scale and center
        // through pScale and pCenter.
        Quaternion viewPlaneQuat = computeProjection(rotMat, mainQuat.copy(), minBounds.copy(), size.copy(), pScale, pCenter).copy();

        scale = pScale[0];
        pCenter[0].copyTo(tempCenter);

        // The camera sits on the z axis at the computed scale distance, looks at the origin and
        // keeps y as up.
        Vector3 campos = new Vector3(0.0F, 0.0F, scale);
        Vector3 lookat = new Vector3(0.0F, 0.0F, 0.0F);
        Vector3 up = new Vector3(0.0F, 1.0F, 0.0F);

        Quaternion view = Quaternion.fromAxes(campos.copy(), lookat.copy(), up.copy()).copy();
        // The fixed direction is normalized: its length is about 2.437, so x becomes about 0.49.
        Vector3 lightDir = new Vector3(1.2F, -1.5F, 1.5F).normalize().copy();
        applyRenderPass(shapeSettings, effectQuat.copy(), mainQuat.copy(), view.copy(), viewPlaneQuat.copy(), lightDir.copy(), center.copy(), tempCenter.copy(), kindGetter);

    }

    /**
     * Builds a one-triangle mesh offset by the rectangle's center, with texture coordinates
     * normalized to the triangle's bounding box.
     */
    private Mesh buildMeshFromFaces(Triangle triangle, RectangleF2 originalRect) {
        Mesh mesh = new Mesh();
        Vector2 zero = new Vector2(0.0F, 0.0F);
        Vector2 center = new Vector2((originalRect.getX() + originalRect.getWidth() / 2.0F), (originalRect.getY() + originalRect.getHeight() / 2.0F));

        Vector2.add(center, zero).copyTo(center);
        Vector3[] points = triangle.offsetPoints(center.copy());
        int[] indices = triangle.getIndices();
        // All three normals are set to the triangle's center taken as a vector.
        Vector3[] normals = (Vector3[]) SystemArray.wrap(SystemArray.createInstance(TypeHelper.typeOf(Vector3.class), 3));

        Vector3.fromPoint(triangle.computeCenter()).copyTo(normals[0]);
        normals[0].copyTo(normals[1]);
        normals[0].copyTo(normals[2]);

        // The bounding box is seeded from the first point and widened by the loop.
        float minX = points[0].getX(), minY = points[0].getY();
        float maxX = points[0].getX(), maxY = points[0].getY();

        for (Vector3 p : points) {
            if (minX > p.getX()) minX = p.getX();
            if (minY > p.getY()) minY = p.getY();
            if (maxX < p.getX()) maxX = p.getX();
            if (maxY < p.getY()) maxY = p.getY();
        }

        Vector2 min = new Vector2(minX, minY);
        Vector2 size = Vector2.subtract(new Vector2(maxX, maxY), min).copy();
        Vector2[] uvs = (Vector2[]) SystemArray.wrap(SystemArray.createInstance(TypeHelper.typeOf(Vector2.class), 3));

        // Each coordinate is (p - min) / size: min x 10, width 40 and point x 30 give 0.5; a zero
        // height sets v to 1.
        uvs[0].setX((points[0].getX() - min.getX()) / size.getX());
        uvs[0].setY(size.getY() != 0.0F ? (points[0].getY() - min.getY()) / size.getY() : 1.0F);
        uvs[1].setX((points[1].getX() - min.getX()) / size.getX());
        uvs[1].setY(size.getY() != 0.0F ? (points[1].getY() - min.getY()) / size.getY() : 1.0F);
        uvs[2].setX((points[2].getX() - min.getX()) / size.getX());
        uvs[2].setY(size.getY() != 0.0F ? (points[2].getY() - min.getY()) / size.getY() : 1.0F);

        TriangleMesh t = new TriangleMesh(4);
        t.setVertices(points);
        t.setTriangles(indices);
        t.setNormals(normals);
        t.setTextures(uvs);
        mesh.setTriangleMesh(t);
        return mesh;

    }

    /**
     * Renders the mesh stored in the settings' picture format and draws the resulting bitmap
     * through the owner.
     */
    private void applyRenderPass(ControlData settings, Quaternion mainQuat, Quaternion view, Quaternion viewQuat, Quaternion quat, Vector3 lightPos, Vector2 center, Point2 size, RenderSource kindGetter) {
        Camera camera = new Camera();
        camera.setRotation(mainQuat.copy());
        camera.setView(Quaternion.multiply(view, viewQuat).copy());
        camera.setModel(quat.copy());
        camera.setMode(0);
        Material3D material = Material3D.createDefault();
        material.setAmbient(new Vector3(0.3F, 0.3F, 0.3F));
        // The diffuse term is the normalized light vector rotated by the first quaternion.
        material.setDiffuse(mainQuat.rotate(lightPos.normalize().copy()).copy());
        material.setSpecular(new Vector3(0.3F));
        material.setShininess(5.0F);
        // The render size is the given size times the owner's scale and angle: 50 by 20 with a
        // factor of 2 gives 100 by 40 before conversion.
        float scaleV = getOwner().getScale() * getOwner().getAngle();
        int xSize = TypeHelper.convert((size.getX() * scaleV), 13);
        int ySize = TypeHelper.convert((size.getY() * scaleV), 13);
        Rasterizer canvas = new Rasterizer(xSize, ySize, false);
        canvas.setOffset(0L);
        MeshShader handler = new MeshShader(kindGetter, camera, material, 7);
        canvas.draw(settings.getPictureFormat(), handler);
        Bitmap2 b = new Bitmap2(xSize, ySize);
        try {
            BitmapData m = b.lockRegion(new Rectangle2(0, 0, b.getWidth(), b.getHeight()), 2, 2498570);
            // The absolute stride keeps the byte count positive even if the stride is negative;
            // stride 400 and height 40 copy 16000 bytes.
            int stride = MathUtil.abs(m.getStride());
            int size2 = stride * b.getHeight();
            // Copy the rendered pixels into the locked bitmap buffer.
            MemoryCopy.copy(canvas.getPixels(), 0, m.getPixelData(), size2);
            // The region is unlocked before the bitmap is handed to the owner for drawing.
            b.unlockRegion(m);
            getOwner().draw(b, center.copy(), size.copy(), scaleV);
        } finally {
            if (b != null) b.dispose();
        }

    }
}
