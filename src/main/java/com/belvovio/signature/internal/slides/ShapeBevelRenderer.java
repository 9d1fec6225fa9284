/*
 * Draws a bevelled 3D rendering of a 2D path onto a chart's render surface. renderBevel finds a
 * bevel format, builds a ShapeEffects2 in createBevelShape and computes the fit, device and
 * back-rotation matrices. It takes fill and line styles from resolveColor and applyFormatOptions
 * and wraps a clone of the path in a Mesh held by a ControlData. drawBitmap then rasterises that
 * mesh into a RasterSource, copies the pixels into a Bitmap2 and draws the bitmap centred on the
 * path bounds. An empty path, a missing format, shape effects, matrix or style ends the call with
 * false before anything is drawn.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.paths.OperationHelper;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.BitmapData;
import com.belvovio.signature.internal.slides.internal.memory.MemoryCopy;
import com.belvovio.signature.internal.slides.internal.render3d.BevelProfile;
import com.belvovio.signature.internal.geometry4.Material3D;
import com.belvovio.signature.internal.geometry4.MathHelper;
import com.belvovio.signature.internal.geometry4.Mesh;
import com.belvovio.signature.internal.geometry4.Point2;
import com.belvovio.signature.internal.geometry4.Quaternion;
import com.belvovio.signature.internal.slides.internal.render3d.RasterSource;
import com.belvovio.signature.internal.slides.internal.render3d.TransformParams;
import com.belvovio.signature.internal.geometry4.TriangleSource;
import com.belvovio.signature.internal.geometry4.Vector2;
import com.belvovio.signature.internal.slides.internal.render3d.Vector3;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.Nullable;

import java.util.Iterator;

class ShapeBevelRenderer {
    /**
     * Multiplied by the surface's own scale in drawBitmap to size the raster; scale 2 with surface
     * scale 1.5 turns a 100x40 border into a 300x120 raster.
     */
    private float scale;

    public ShapeBevelRenderer(float scale) {
        this.scale = scale;
    }

    /**
     * Returns true only after drawBitmap has run; every early exit returns false and draws
     * nothing.
     */
    public final boolean renderBevel(ChartContext context, IThreeDFormat format,
                                     RectangleF2 bounds, FillBrush fillFormat,
                                     LineFormatData lineFormat, GraphicsPath2 path) {
        if (path.getPointCount() == 0) {
            return false;
        }

        // Chart type code 69 switches on defaults: getBevelFormat then supplies a fallback point,
        // and createBevelShape forces top and bottom bevels sized to the path.
        final boolean is3DBarChart = context.getChart().getType() == 69;
        final FloatPoint bevelPoint = getBevelFormat(format, is3DBarChart);
        if (bevelPoint == null) {
            return false;
        }
        // One-element array used as an out-parameter; createBevelShape sets it to true when no top
        // bevel survives its size checks.
        final boolean[] sharpBevelRef = new boolean[]{false};
        final ShapeEffects2 bevel = createBevelShape(format, path, is3DBarChart, sharpBevelRef);
        final boolean sharpBevel = sharpBevelRef[0];
        if (bevel == null) {
            return false;
        }

        // The matrix comes from the format's order, coordinates and rotation together with the
        // sharpBevel flag; a null result stops rendering.
        final float[] matrix = BevelPresets.computeMatrix(bevelPoint.getOrder(),
            bevelPoint.getCoordinates(), bevelPoint.getRotation(),
            sharpBevel);
        if (matrix == null) {
            return false;
        }

        Quaternion identityMatrix = Quaternion.identity().toMatrix();
        Quaternion shapeMatrix = ShapeRenderer2.computeFitMatrix(matrix).toMatrix();
        // Holds a solid fill colour if there is one, otherwise a visible solid line colour, and
        // otherwise no value.
        Nullable<ColorValue> nullableColor = resolveColor(fillFormat, lineFormat).copy();

        final int code = ShapeRenderer2.getStyleCode(bevel, false);
        // The pictured mesh is used only when a colour was resolved and the style code is 2 or 3.
        // The same code also becomes the z-order and the SceneSettings flags that select the pixel
        // format.
        final boolean usePicture = Nullable.notEquals(nullableColor, null) && (code == 2 || code == 3);
        final ControlData picture = new ControlData();
        final boolean[] is3DRedrawRef = new boolean[]{false};
        // is3DRedraw comes back true only when a fill style was applied, and it decides the lock
        // flags and the line branch below.
        applyFormatOptions(picture, path, context, fillFormat, lineFormat,
            nullableColor.copy(), is3DRedrawRef);
        final boolean is3DRedraw = is3DRedrawRef[0];
        if (picture.getFillStyle() == null && picture.getLineStyle() == null) {
            return false;
        }

        // The mesh works on this clone, so the line operation below changes the clone and not the
        // caller's path.
        final GraphicsPath2 itemPath = (GraphicsPath2) path.deepClone();
        picture.setItems(new List<GraphicsPath2>());
        picture.getItems().addItem(itemPath);
        // Bit 4 is always set and bit 2 only with a fill, so the flags are 6 with a fill and 4
        // without; the line branch below ORs in 2 again.
        picture.setLockFlags((is3DRedraw ? 2 : 0) | 4);
        picture.setRowIndex(0);

        // Both stay zero for every mesh, and depth also becomes the Z half-extent below.
        final float mirror = 0.0f;
        final float depth = 0.0f;

        final Vector2 extremes = new Vector2(0, 0);
        // Without a fill, a line turns the cloned path into the line's outline through its path
        // command, locks the picture and moves it to row index 1.
        if (!is3DRedraw && lineFormat != null) {
            OperationHelper.applyOperation(itemPath, lineFormat.getPathCommand());
            picture.setLocked(true);
            picture.setLockFlags(picture.getLockFlags() | 2);
            picture.setRowIndex(1);
        }

        final Vector2 center = new Vector2(bounds.getX() + bounds.getWidth() / 2f,
            bounds.getY() + bounds.getHeight() / 2f);
        Vector2.subtract(center, extremes).addTo(center);

        final BevelProfile bevelProfile = BevelPresetMapper.getBevelPreset(bevel);
        // The first path item becomes the Mesh. The loop and the added line act only when the
        // picture holds more than one item.
        picture.setPictureFormat(new Mesh(picture.getItems().get_Item(0), mirror, depth, picture.getLockFlags(),
            picture.getRowIndex(), bevelProfile, usePicture, picture.getZOrder(),
            new Nullable<Vector2>(center.copy())));

        for (int i = 1; i < picture.getItems().size(); i++) {
            picture.getPictureFormat().addMesh(picture.getItems().get_Item(i), mirror,
                depth, picture.getLockFlags(), picture.getRowIndex(), bevelProfile, usePicture,
                picture.getZOrder(), new Nullable<Vector2>(center.copy()));
        }

        if (picture.getItems().size() > 1) {
            picture.getPictureFormat().addLine(new Vector2(0, 0),
                new Vector2(1, 1));
        }

        // Transform the mesh by the fit matrix to get its extents.
        final Vector3 origin = new Vector3();
        final Vector3 p = new Vector3();
        final Vector3[] po = new Vector3[]{origin};
        final Vector3[] pp = new Vector3[]{p};
        // transform writes two points into the one-element arrays, and they are copied back into
        // origin and p.
        picture.getPictureFormat().transform(shapeMatrix.toMatrix(), po, pp);
        po[0].copyTo(origin);
        pp[0].copyTo(p);

        // Starts from the half width and height of bounds and depth, then lerps each axis with the
        // absolute values of the two transformed points.
        final Vector3 rect = new Vector3(bounds.getWidth() / 2f, bounds.getHeight() / 2f, depth);
        rect.setX(MathHelper.lerp(rect.getX(),
            new float[]{MathUtil.abs(origin.getX()), MathUtil.abs(p.getX())}));
        rect.setY(MathHelper.lerp(rect.getY(),
            new float[]{MathUtil.abs(origin.getY()), MathUtil.abs(p.getY())}));
        rect.setZ(MathHelper.lerp(rect.getZ(),
            new float[]{MathUtil.abs(origin.getZ()), MathUtil.abs(p.getZ())}));
        final Point2 targetSize = new Point2(context.getBounds().getWidth(),
            context.getBounds().getHeight());
        final Point2 size = new Point2();
        final float[] reflectionValue = new float[]{0.0f};
        final Point2[] xy = new Point2[]{size};
        // Besides the device matrix, the call returns the minimum Z through reflectionValue and
        // the raster size through xy.
        final Quaternion deviceMatrix = ViewMatrixHelper.getRotationAngles(matrix, identityMatrix.toMatrix(),
            rect.getRotation(), targetSize.toPixelPoint(),
            reflectionValue, xy).toMatrix();
        final float minZ = reflectionValue[0];
        xy[0].copyTo(size);

        final Vector3 va = new Vector3(0, 0, minZ);
        final Vector3 vb = new Vector3(0, 0, 0);
        final Vector3 vc = new Vector3(0, 1, 0);
        // The back rotation is built from the vectors (0,0,minZ), the origin and (0,1,0).
        final Quaternion backRotation = Quaternion.createFromVectors(
            va.getRotation(), vb.getRotation(),
            vc.getRotation()).toMatrix();

        picture.setZOrder(code);
        final List<ControlData> list = new List<ControlData>();
        list.addItem(picture);

        final Material3D mMaterial = Shape3DSettingsFactory.createSettings(bevel);
        mMaterial.setStyle(shapeMatrix.getMatrixA(mMaterial.getStyle().getRotation()).getFlags().getRotation());
        // Packs the fit matrix as A, the identity as B, the back rotation as C and the device
        // matrix as D, together with the material and the style code; drawBitmap reads them in
        // that order.
        final SceneSettings sceneSettings = new SceneSettings(shapeMatrix.toMatrix(),
            identityMatrix.toMatrix(), backRotation.toMatrix(),
            deviceMatrix.toMatrix(), mMaterial, code);

        drawBitmap(context.getBounds(), list, sceneSettings, center.copy(), size.toPixelPoint());

        return true;
    }

    private void drawBitmap(RenderSurface shape, List<ControlData> styles,
                            SceneSettings sceneSettings, Vector2 center,
                            Point2 pBorderSize) {
        // Rasterises each ControlData and draws the result. A becomes the fill style, B and C are
        // combined into the matrix, and D becomes the style.
        final TransformParams options = new TransformParams();
        options.setFillStyle(sceneSettings.getMatrixA().toMatrix());
        options.setMatrix(Quaternion.createFromMatrix(sceneSettings.getMatrixB(), sceneSettings.getMatrixC()).toMatrix());
        options.setStyle(sceneSettings.getMatrixD().toMatrix());
        options.setFlags(1);

        // A surface without a transform counts as scale 1, and only the first scale value is used.
        final float sf = shape.getTransform() != null ?
            shape.getTransform().getScale().getValues()[0] : 1.0f;
        final float ts = scale * sf;
        // Raster size is the border size times scale times surface scale; 200x100 with scale 1 and
        // surface scale 2 gives 400x200.
        final int iw = TypeHelper.toInt32(Float.valueOf(pBorderSize.getX() * ts), 13);
        final int ih = TypeHelper.toInt32(Float.valueOf(pBorderSize.getY() * ts), 13);
        final RasterSource cvs = new RasterSource(iw, ih,
            ShapeRenderer2.getPixelFormat(sceneSettings.getFlags()));
        cvs.setStart(0L);

        Iterator iterator = styles.iterator();
        try {
            while (iterator.hasNext()) {
                final ControlData pic = (ControlData) iterator.next();
                TriangleSource initialFill = null;
                TriangleSource initialLine = null;
                final TriangleSource[] fillRef = new TriangleSource[]{initialFill};
                final TriangleSource[] lineRef = new TriangleSource[]{initialLine};
                // TransformFactory returns the fill and line triangle sources through the
                // one-element arrays, and they are added with the picture's mesh.
                TransformFactory.createTransforms(pic, options, sceneSettings.getStyle(), fillRef, lineRef);
                final TriangleSource fillStyle = fillRef[0];
                final TriangleSource lineStyle = lineRef[0];
                cvs.addSource(pic.getPictureFormat(), fillStyle, lineStyle);
            }
        } finally {
            // The iterator is disposed even if adding a source throws.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        final Bitmap2 canvas = new Bitmap2(iw, ih);
        try {
            // The bitmap matches the raster size, and the whole region is locked.
            final BitmapData b = canvas.lockRegion(new Rectangle2(0, 0, canvas.getWidth(),
                canvas.getHeight()), 2, 2498570);
            // Using the absolute stride keeps the byte count positive when the stride is negative;
            // a stride of 1600 and height 200 copy 320000 bytes.
            final int size = MathUtil.absInt(b.getStride()) * canvas.getHeight();
            MemoryCopy.copy(cvs.getPixelData(), 0, b.getPixelData(), size);
            canvas.unlockRegion(b);

            // The top-left corner is the centre minus half the unscaled border, so a
            // higher-resolution raster is drawn back at border size; centre (150,80) with a
            // 200x100 border lands at (50,30).
            shape.drawCanvas(canvas,
                TypeHelper.toInt32(Float.valueOf(center.getX() - pBorderSize.getX() / 2f), 13),
                TypeHelper.toInt32(Float.valueOf(center.getY() - pBorderSize.getY() / 2f), 13),
                pBorderSize.getX(), pBorderSize.getY());
        }
        finally {
            if (canvas != null) {
                // Runs even when the copy or drawing throws.
                canvas.dispose();
            }
        }
    }

    /**
     * Sets the fill style from the fill, then the line style from the resolved colour, then from a
     * visible line colour. is3DRedraw[0] reports whether a fill was applied.
     */
    private void applyFormatOptions(ControlData picture, GraphicsPath2 path,
                                    ChartContext context, FillBrush fillStyle,
                                    LineFormatData lineStyle, Nullable<ColorValue> nullableColor,
                                    boolean[] is3DRedraw) {
        is3DRedraw[0] = false;
        // Fill types 0 and -1 apply no fill. Type 1 gives a solid style from the fore colour, and
        // any other type builds a style from the context bounds and the path.
        if (fillStyle != null && fillStyle.getFillType() != 0 &&
            fillStyle.getFillType() != -1) {
            picture.setFillStyle(fillStyle.getFillType() != 1 ?
                ShapeRenderer2.createFillStyle(context.getBounds(), path, fillStyle) :
                ShapeRenderer2.createSolidStyle(fillStyle.getForeColor().getShade()));
            is3DRedraw[0] = true;
        }

        // A resolved colour becomes the line style. Without one, the line style repeats the fill
        // style.
        picture.setLineStyle(Nullable.notEquals(nullableColor, null) ?
            ShapeRenderer2.createSolidStyle(nullableColor.getValue().getShade()) : picture.getFillStyle());

        // A missing, hidden or unfilled line keeps the line style set above.
        if (lineStyle == null || !lineStyle.isVisible() ||
            lineStyle.getFillFormat() == null ||
            lineStyle.getFillFormat().getFillType() == 0 ||
            lineStyle.getFillFormat().getFillType() == -1) {
            return;
        }

        // An EMPTY line colour leaves the line style as it is.
        if (ColorValue.notEquals(lineStyle.getFillColor(), ColorValue.EMPTY)) {
            picture.setLineStyle(ShapeRenderer2.createSolidStyle(lineStyle.getFillColor().getShade()));
        }

        // Without a fill, the fill repeats the line style, so both styles are set past this point.
        if (picture.getFillStyle() == null) {
            picture.setFillStyle(picture.getLineStyle());
        }
    }

    /**
     * sharpBevel starts true, so it stays true when no format exists and null is returned.
     */
    private ShapeEffects2 createBevelShape(IThreeDFormat autoShape, final GraphicsPath2 path, boolean defaultBevel, boolean[] sharpBevel) {
        sharpBevel[0] = true;
        ShapeEffects2 format = ThreeDFormatConverter.createShapeFormat(autoShape);

        final RectangleF2 bounds = path.getBoundsInfo().getSize();
        if (defaultBevel) {
            if (format == null) {
                format = new ShapeEffects2();
            }
            // The default gives size level 10 and type-2 top and bottom bevels whose width and
            // height match the path bounds.
            format.setSizeLevel(10);

            format.setTopBevel(new ShapeBevelData(true));
            format.getTopBevel().setBevelType(2);
            format.getTopBevel().setHeight(bounds.getHeight());
            format.getTopBevel().setWidth(bounds.getWidth());

            format.setBottomBevel(new ShapeBevelData(false));
            format.getBottomBevel().setBevelType(2);
            format.getBottomBevel().setHeight(bounds.getHeight());
            format.getBottomBevel().setWidth(bounds.getWidth());
        }

        if (format == null) {
            return null;
        }

        final Vector2 singleBevelSize = new Vector2(1, 1);
        final Vector2 doubleBevelSize = new Vector2(7, 7);

        // A path under 7 in both width and height loses both bevels; a 5x5 path has none. A 5x20
        // path instead goes through the per-bevel check, where a bevel under 1 in either size is
        // dropped.
        if (bounds.getWidth() < doubleBevelSize.getX() && bounds.getHeight() < doubleBevelSize.getY()) {
            format.setTopBevel((IShapeBevel)null);
            format.setBottomBevel((IShapeBevel)null);
        } else {
            if (format.getTopBevel() != null && (format.getTopBevel().getWidth() < singleBevelSize.getX() || format.getTopBevel().getHeight() < singleBevelSize.getY())) {
                format.setTopBevel((IShapeBevel)null);
            }
            if (format.getBottomBevel() != null && (format.getBottomBevel().getWidth() < singleBevelSize.getX() || format.getBottomBevel().getHeight() < singleBevelSize.getY())) {
                format.setBottomBevel((IShapeBevel)null);
            }
        }

        // The bevel counts as sharp when no top bevel remains, as for the 5x5 path.
        sharpBevel[0] = format.getTopBevel() == null;
        return format;
    }

    private FloatPoint getBevelFormat(IThreeDFormat format, boolean defaultFormat) {
        FloatPoint point = BevelPresets.getBevelFormat(format);
        // The fallback (rotation 45, order 46, zero coordinates) is used only when no preset is
        // found and defaults are requested.
        if (point == null && defaultFormat) {
            point = new FloatPoint();
            point.setRotation(45f);
            point.setOrder(46);
            point.setCoordinates(new float[]{0, 0, 0});
        }

        return point;
    }

    private Nullable<ColorValue> resolveColor(FillBrush fillFormat, LineFormatData lineFormat) {
        Nullable<ColorValue> value = new Nullable<ColorValue>();
        // A solid fill (type 1) wins over the line colour; the line colour is used only if the
        // line is visible and its fill is solid.
        if (fillFormat != null && fillFormat.getFillType() == 1) {
            value = new Nullable<ColorValue>(fillFormat.getForeColor().getShade());
        } else if (lineFormat != null && lineFormat.isVisible() &&
            lineFormat.getFillFormat().getFillType() == 1) {
            value = new Nullable<ColorValue>(lineFormat.getFillColor().getShade());
        }

        // An EMPTY colour counts as no colour.
        if (Nullable.notEquals(value, null) && ColorValue.equals(value.getValue(), ColorValue.EMPTY)) {
            value = new Nullable<ColorValue>();
        }

        return value;
    }

    /**
     * Holds the four scene matrices, the material and the style code; every matrix is passed
     * through toMatrix when stored and when read.
     */
    private static class SceneSettings {
        public SceneSettings(Quaternion fillStyle, Quaternion lineStyle,
                             Quaternion matrix, Quaternion matrix_,
                             Material3D style, int flags) {
            setMatrixA(fillStyle.toMatrix());
            setMatrixB(lineStyle.toMatrix());
            setMatrixC(matrix.toMatrix());
            setMatrixD(matrix_.toMatrix());
            setStyle(style);
            setFlags(flags);
        }

        private Quaternion matrixA = new Quaternion();
        public final Quaternion getMatrixA() {
            return (matrixA.toMatrix());
        }
        private void setMatrixA(Quaternion Value) {
            matrixA = Value.toMatrix();
        }

        private Quaternion matrixB = new Quaternion();
        public final Quaternion getMatrixB() {
            return (matrixB.toMatrix());
        }
        private void setMatrixB(Quaternion Value) {
            matrixB = Value.toMatrix();
        }

        private Quaternion matrixC = new Quaternion();
        public final Quaternion getMatrixC() {
            return (matrixC.toMatrix());
        }
        private void setMatrixC(Quaternion Value) {
            matrixC = Value.toMatrix();
        }

        private Quaternion matrixD = new Quaternion();
        public final Quaternion getMatrixD() {
            return (matrixD.toMatrix());
        }
        private void setMatrixD(Quaternion Value) {
            matrixD = Value.toMatrix();
        }

        private Material3D style;
        public final Material3D getStyle() {
            return style;
        }
        private void setStyle(Material3D Value) {
            style = Value;
        }

        private int flags;
        public final int getFlags() {
            return flags;
        }
        private void setFlags(int Value) {
            flags = Value;
        }
    }
}
