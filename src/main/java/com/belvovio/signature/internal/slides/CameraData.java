/*
 * Holds the effective camera settings resolved for a Camera: a type, a field-of-view angle, a zoom
 * and a three-element rotation. A type of -1 and NaN for the angle and zoom mark a value as unset.
 * syncFrom first copies another CameraData's state and then lets the parent Camera override it.
 * isSameAs compares all four values, and reset puts the unset markers back and zeroes the rotation
 * in place.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.ic;
import com.belvovio.signature.internal.c.a.s.ms.System.qu;

final class CameraData extends FormatBase<Camera, CameraData> implements ICameraEffectiveData {
    /**
     * -1 means "no camera type"; updateFrom ignores a parent whose type is -1, so the copied state
     * survives unchanged.
     */
    private int cameraType;
    private float fieldOfViewAngle = Float.NaN;
    private float zoom = Float.NaN;
    /**
     * copyState and updateFrom store the incoming array reference itself. Because reset zeroes
     * elements in place, it also affects any other holder of the same array.
     */
    private float[] rotation;

    CameraData() {
        this.cameraType = -1;
        this.rotation = new float[]{0.0f, 0.0f, 0.0f};
    }

    @Override
    public final int getCameraType() {
        return this.cameraType;
    }

    @Override
    public final float getFieldOfViewAngle() {
        return this.fieldOfViewAngle;
    }

    @Override
    public final float getZoom() {
        return this.zoom;
    }

    @Override
    public final float[] getRotation() {
        if (this.rotation != null) {
            // Hands out the result of deepClone rather than the stored array, and returns null
            // when no rotation is held.
            return TypeHelper.cast(ic.l0(this.rotation).deepClone(), float[].class);
        }
        return null;
    }

    final void copyState(IMarker value) {
        // The cast throws ClassCastException if the marker is not a CameraData.
        CameraData source = (CameraData) value;
        this.cameraType = source.cameraType;
        this.fieldOfViewAngle = source.fieldOfViewAngle;
        this.zoom = source.zoom;
        this.rotation = source.rotation;
    }

    @Override
    void syncFrom(IMarker value, Camera parent) {
        // The order matters: the copied state is the base, and updateFrom afterwards overwrites it
        // with whatever the parent has set.
        copyState(value);
        updateFrom(parent);
    }

    final void updateFrom(Camera parent) {
        if (parent.getCameraType() != -1) {
            this.cameraType = parent.getCameraType();
            // The type and rotation are always taken from a typed parent, but the angle and zoom
            // are each guarded by a qu.l0 comparison of the parent's value with NaN.
            if (!qu.l0(Float.valueOf(parent.getFieldOfViewAngle()), Float.valueOf(Float.NaN))) {
                this.fieldOfViewAngle = parent.getFieldOfViewAngle();
            }
            if (!qu.l0(Float.valueOf(parent.getZoom()), Float.valueOf(Float.NaN))) {
                this.zoom = parent.getZoom();
            }
            this.rotation = parent.getRotation();
        }
    }

    @Override
    boolean isSameAs(CameraData value) {
        if (value == null) {
            return false;
        }
        // Returns false for null; the floats and the rotation array are compared through the
        // PptHelper helpers rather than with ==.
        return PptHelper.floatArrayEquals(this.rotation, value.rotation) && this.cameraType == value.cameraType && PptHelper.floatEquals(this.fieldOfViewAngle, value.fieldOfViewAngle) && PptHelper.floatEquals(this.zoom, value.zoom);
    }

    final void reset() {
        this.fieldOfViewAngle = Float.NaN;
        this.zoom = Float.NaN;
        this.cameraType = -1;
        if (this.rotation != null) {
            this.rotation[0] = 0.0f;
            this.rotation[1] = 0.0f;
            this.rotation[2] = 0.0f;
        }
    }
}
