/*
 * Renders a 3D shape to a bitmap for an owning ShapeDrawer and supplies the rotation, light,
 * projection and color math used to prepare that render. renderShape stores transposed world, view
 * and projection matrices and builds a default material with fixed ambient, specular and shininess
 * values. It rasterizes the front and back triangle sources that TransformFactory produces, copies
 * the pixels into a Bitmap2 and passes that bitmap to the owner's draw. The refreshPending flag
 * changes which light offset getRotationOffset returns.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.geometry4.Material3D;
import com.belvovio.signature.internal.geometry4.MathHelper;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.Matrix4;
import com.belvovio.signature.internal.geometry4.Point2;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.Rasterizer;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.TransformSet;
import com.belvovio.signature.internal.geometry4.TriangleSource;
import com.belvovio.signature.internal.geometry4.Vector2;
import com.belvovio.signature.internal.geometry4.Vector3;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.BitmapData;
import com.belvovio.signature.internal.c.a.s.internal.memory.MemoryCopy;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.ax;
import com.belvovio.signature.internal.c.a.s.ms.System.di;
import com.belvovio.signature.internal.c.a.s.ms.System.gv;
import com.belvovio.signature.internal.c.a.s.ms.System.ic;

class ShapeRenderer3D {
    private final ShapeDrawer owner;
    /**
     * Set to false by the constructor; while true, getRotationOffset returns the mirrored default
     * vector regardless of its other inputs.
     */
    private boolean refreshPending;

    public ShapeRenderer3D(ShapeDrawer owner) {
        this.owner = owner;
        setRefreshPending(false);
    }

    protected final void renderShape(ControlData controlData, Matrix4 rotationMatrix, Matrix4 viewMatrix, Matrix4 cameraMatrix, Matrix4 projectionMatrix, Vector3 lightDirection, Vector2 location, Point2 size) {
        TransformSet unscaledMatrix = new TransformSet();
        // Every matrix is transposed before it is stored in the TransformSet; the view matrix is
        // the product of view and camera.
        unscaledMatrix.setWorldMatrix(rotationMatrix.transpose());
        unscaledMatrix.setViewMatrix(Matrix4.multiply(viewMatrix, cameraMatrix).transpose());
        unscaledMatrix.setProjectionMatrix(projectionMatrix.transpose());
        unscaledMatrix.setRenderMode(1);
        Material3D material = Material3D.createDefault();
        material.setAmbientColor(new Vector3(0.3f, 0.3f, 0.3f));
        // The light is normalized and then turned by the shape's rotation matrix, so it rotates
        // with the shape.
        material.setLightDirection(rotationMatrix.transformVector(lightDirection.normalize().copy()).copy());
        material.setSpecularColor(new Vector3(0.3f));
        material.setShininess(5.0f);
        // Example: an owner scale of 2 and angle of 1.5 give 3, so a 100 by 50 shape is rasterized
        // at about 300 by 150; draw still receives the unscaled size together with this factor.
        float scale = getOwner().getScale() * getOwner().getAngle();
        int w = TypeHelper.castToInt(Float.valueOf(size.getX() * scale), 13);
        int h = TypeHelper.castToInt(Float.valueOf(size.getY() * scale), 13);
        Rasterizer imageRenderer = new Rasterizer(w, h, false);
        imageRenderer.clear(0L);
        TriangleSource tsFront = null;
        TriangleSource tsBack = null;
        // The z-order is reset to 0 before the transforms are built from controlData.
        controlData.setZOrder(0);
        // The one-element arrays serve as out parameters: createTransforms writes the front and
        // back triangle sources into index 0.
        TriangleSource[] trisFront = {tsFront};
        TriangleSource[] trisBack = {tsBack};
        TransformFactory.createTransforms(controlData, unscaledMatrix, material, trisFront, trisBack);
        TriangleSource frontSource = trisFront[0];
        TriangleSource backSource = trisBack[0];
        imageRenderer.render(controlData.getPictureFormat(), frontSource, backSource);
        Bitmap2 image = new Bitmap2(w, h);
        try {
            BitmapData imageData = image.lockRegion(new Rectangle2(0, 0, image.getWidth(), image.getHeight()), 2, 2498570);
            // The copy length is the locked region's stride, passed through di.l0, multiplied by
            // the image height.
            int byteCount = di.l0(imageData.getStride()) * image.getHeight();
            MemoryCopy.copy(imageRenderer.getPixels(), 0, imageData.getPixelData(), byteCount);
            // The region is unlocked before the bitmap is drawn, and the finally block disposes
            // the image even if draw throws.
            image.unlockRegion(imageData);
            getOwner().draw(image, location.toPoint(), size.copy(), scale);
        } finally {
            if (image != null) {
                image.dispose();
            }
        }
    }

    protected final Vector3 getRotationOffset(IRotation3D rotation, boolean rightAngleAxes, boolean isKeyLight, float thickness) {
        // The default light offset is the normalized vector (-1.5, -2, -3.5); the branches below
        // may replace it in place through copyTo.
        Vector3 rotationOffset = new Vector3(-1.5f, -2.0f, -3.5f).normalize().copy();
        // Masking keeps the low 16 bits, so a negative angle such as -1 becomes 65535 and fails
        // the 180-degree test below.
        float rotationY = rotation.getRotationY() & 65535;
        if (getRefreshPending()) {
            new Vector3(1.5f, 2.0f, 3.5f).normalize().copyTo(rotationOffset);
        } else if (!rightAngleAxes && isKeyLight && thickness != 0.0f && rotationY <= 180.0f) {
            new Vector3(2.0f, 1.0f, 0.0f).normalize().copyTo(rotationOffset);
        }
        return rotationOffset;
    }

    protected final FloatPoint buildRotationTransform(IRotation3D rotation) {
        FloatPoint rotationData = new FloatPoint();
        // With right-angle axes, the coordinates are zero and the order is 46. Otherwise the order
        // is 53 and the coordinates are (x, y, 0). The rotation is half the low byte of the
        // perspective, so a perspective of 120 gives 60, with 0.05 used when that byte is zero.
        if (rotation.getRightAngleAxes()) {
            rotationData.setCoordinates(new float[]{0.0f, 0.0f, 0.0f});
            rotationData.setOrder(46);
        } else {
            float rotationY = rotation.getRotationY() & 65535;
            float rotationX = rotation.getRotationX();
            rotationData.setCoordinates(new float[]{rotationX, rotationY, 0.0f});
            if ((rotation.getPerspective() & 255) != 0) {
                rotationData.setRotation((rotation.getPerspective() & 255) * 0.5f);
            } else {
                rotationData.setRotation(0.05f);
            }
            rotationData.setOrder(53);
        }
        return rotationData;
    }

    protected final float[] getRotationAngles(FloatPoint rotationData) {
        int order = rotationData.getOrder();
        float[] coordinates = rotationData.getCoordinates();
        float rotation = rotationData.getRotation();
        float[][] presetValues = {null};
        // The order is the key into CameraPresets.presets; an unknown order returns null instead
        // of an angle array.
        if (!CameraPresets.presets.tryGetValue(Integer.valueOf(order), presetValues)) {
            return null;
        }
        // The preset entry is deep-cloned, so the overwrites below do not change the shared table.
        float[] anglesFromTable = TypeHelper.cast(ic.l0(presetValues[0]).deepClone(), float[].class);
        // The first three slots always come from the coordinates, or are zero when there are none.
        if (coordinates != null) {
            anglesFromTable[0] = coordinates[0];
            anglesFromTable[1] = coordinates[1];
            anglesFromTable[2] = coordinates[2];
        } else {
            anglesFromTable[0] = 0.0f;
            anglesFromTable[1] = 0.0f;
            anglesFromTable[2] = 0.0f;
        }
        // Slot 3 keeps the preset value when that value is 0 or when the ax.r2 check on the
        // rotation holds; otherwise the rotation replaces it.
        if (anglesFromTable[3] != 0.0f && !ax.r2(rotation)) {
            anglesFromTable[3] = rotation;
        }
        return anglesFromTable;
    }

    protected final Matrix4 createRotationMatrix(IRotation3D rotation) {
        float rotationY = 0.0f;
        float rotationX = 0.0f;
        // The angles are read only for right-angle axes; otherwise both stay 0 and only di.el of 0
        // enters the matrix.
        if (rotation.getRightAngleAxes()) {
            rotationY = rotation.getRotationY() & 65535;
            rotationX = rotation.getRotationX();
        }
        float sinHorizontal = -((float) di.el(MathHelper.toRadians(rotationY)));
        float sinVertical = -((float) di.el(MathHelper.toRadians(rotationX)));
        // Apart from the third row, which holds the two negated di.el results, the matrix is the
        // identity.
        return new Matrix4(1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, sinHorizontal, sinVertical, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f);
    }

    protected final Matrix4 createMatrixFromAngles(float[] anglesFromTable) {
        // The Y angle is negated. Each matrix is transposed and they are combined as (Y times X)
        // times Z; changing this order changes the resulting orientation.
        Matrix4 rotationX = Matrix4.createRotationX(MathHelper.toRadians(anglesFromTable[0])).transpose();
        Matrix4 rotationY = Matrix4.createRotationY(MathHelper.toRadians(-anglesFromTable[1])).transpose();
        Matrix4 rotationZ = Matrix4.createRotationZ(MathHelper.toRadians(anglesFromTable[2])).transpose();
        Matrix4 rotateMatrix = Matrix4.multiply(Matrix4.multiply(rotationY, rotationX), rotationZ);
        return rotateMatrix;
    }

    /**
     * Returns the projection and reports the camera distance and the view size through the
     * one-element arrays distanceOut and viewSizeOut. A slot-3 angle below Float.MIN_VALUE, which
     * includes 0 and negative values, selects orthographic projection; anything else selects
     * perspective.
     */
    static Matrix4 computeProjection(float[] anglesFromTable, Matrix4 midTransform, Vector3 rotationOffset, Point2 scale2D, float[] distanceOut, Point2[] viewSizeOut) {
        Matrix4 projection;
        viewSizeOut[0] = new Point2();
        if (anglesFromTable[3] < Float.MIN_VALUE) {
            // No field of view: orthographic projection
            viewSizeOut[0].setX(TypeHelper.castToInt(Float.valueOf((rotationOffset.getX() + (rotationOffset.getZ() * di.l0(midTransform.getM31())) + 1.0f) * 2.0f), 13));
            viewSizeOut[0].setY(TypeHelper.castToInt(Float.valueOf((rotationOffset.getY() + (rotationOffset.getZ() * di.l0(midTransform.getM32())) + 1.0f) * 2.0f), 13));
            distanceOut[0] = scale2D.getY() * 2.0f;
            // In the orthographic case the far plane is twice the distance, which is itself twice
            // scale2D's Y, so a Y of 100 gives a far plane of 400.
            projection = Matrix4.createOrthographic(viewSizeOut[0].getX(), viewSizeOut[0].getY(), 1.0f, distanceOut[0] * 2.0f);
        } else {
            viewSizeOut[0] = new Point2();
            // The view is scale2D times 1.6666666, so a scale2D of (300, 180) gives roughly a 500
            // by 300 view.
            viewSizeOut[0].setX(TypeHelper.castToInt(Float.valueOf(scale2D.getX() * 1.6666666f), 13));
            viewSizeOut[0].setY(TypeHelper.castToInt(Float.valueOf(scale2D.getY() * 1.6666666f), 13));
            float fov = MathHelper.toRadians(anglesFromTable[3] / 2.0f);
            // The distance is half the view height divided by di.n6 of half the field-of-view
            // angle; the far plane is again twice that distance and the near plane is 1.
            distanceOut[0] = (viewSizeOut[0].getY() * 0.5f) / ((float) di.n6(fov));
            projection = Matrix4.createPerspective(MathHelper.toRadians(anglesFromTable[3]), (float) viewSizeOut[0].getX() / viewSizeOut[0].getY(), 1.0f, distanceOut[0] * 2.0f);
        }
        return projection;
    }

    protected final gv<ColorValue> resolveEffectColor(FillBrush fillFormat, LineFormatData lineFormat) {
        gv result = new gv<>();
        // A fill of type 1 takes priority; the line is consulted only when it is visible and its
        // own fill is of type 1.
        if (fillFormat != null && fillFormat.getFillType() == 1) {
            result = new gv<>(fillFormat.getForeColor().getColor());
        } else if (lineFormat != null && lineFormat.isVisible() && lineFormat.getFillFormat().getFillType() == 1) {
            result = new gv<>(lineFormat.getFillColor().getColor());
        }
        // A color equal to ColorValue.EMPTY is replaced with a fresh gv, so callers never receive
        // the empty color.
        if (gv.ql(result, null) && ColorValue.areEqual((ColorValue) result.l0(), ColorValue.EMPTY)) {
            result = new gv<>();
        }
        return result;
    }

    public final boolean getRefreshPending() {
        return this.refreshPending;
    }

    public final void setRefreshPending(boolean refreshPending) {
        this.refreshPending = refreshPending;
    }

    final ShapeDrawer getOwner() {
        return this.owner;
    }
}
