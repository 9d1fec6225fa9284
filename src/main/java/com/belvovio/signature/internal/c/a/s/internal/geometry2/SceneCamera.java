/*
 * Holds camera settings for a 3D scene: a preset index, a field of view, a zoom and a rotation
 * Triple. The constructor seeds all of them through applyPreset from an index, and the no-argument
 * constructor uses -1. The setters afterwards replace single values: zoom must be zero or above,
 * and rotation must not be null. copy first rebuilds the same preset, then writes this instance's
 * current values over it, so changes made through the setters carry into the copy.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.slides.IGenericCloneable;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.util2.KeywordTable;

public final class SceneCamera implements IGenericCloneable {
    /**
     * applyPreset leaves this at 0, or sets 65 for indexes 29 through 37 and 45 for 47 through 61.
     * setFieldOfView stores whatever value it is given.
     */
    private double fieldOfView;
    /**
     * applyPreset sets 100 for every index it accepts. After that only setZoom changes it, and
     * setZoom keeps it at zero or above.
     */
    private double zoom;
    /**
     * Every branch of applyPreset that does not throw assigns a new Triple, and setRotation
     * rejects null, so a constructed camera always has a rotation.
     */
    private Triple rotation;
    /**
     * Kept so copy can rebuild the same preset before overwriting the other fields.
     */
    private int presetIndex;
    /**
     * Built once in the static block at the end of the class, when the class is initialised.
     */
    private static final KeywordTable presetNames;

    public final void setFieldOfView(double value) {
        this.fieldOfView = value;
    }

    public final void setZoom(double value) {
        // Zero is accepted. A negative value throws and leaves the previous zoom in place.
        if (value < 0.0) {
            throw new ArgumentOutOfRangeException("value");
        } else {
            this.zoom = value;
        }
    }

    public final void setRotation(Triple value) {
        // Passing the Triple already held does nothing. Any other value must be non-null, and the
        // camera then keeps value.copy() rather than the argument itself.
        if (this.rotation != value) {
            if (value == null) {
                throw new ArgumentNullException("value");
            }

            this.rotation = value.copy();
        }
    }

    public SceneCamera() {
        // Index -1 shares a branch with 46: zero rotation, field of view 0 and zoom 100.
        this.applyPreset(-1);
    }

    public SceneCamera(int presetIndex) {
        // Any index without a case in applyPreset makes this constructor throw
        // NotImplementedException. That includes 16, 20 through 28, 38 through 45, anything below
        // -1 and anything above 61.
        this.applyPreset(presetIndex);
    }

    private void applyPreset(int presetIndex) {
        // The index is stored and both fieldOfView and zoom are reset before the switch, so each
        // case sets only the rotation and, where it differs, the field of view.
        this.presetIndex = presetIndex;
        this.fieldOfView = 0.0;
        this.zoom = 100.0;
        switch (this.presetIndex) {
            // Both -1 and 46 give a zero rotation and keep the field of view at 0.
            case -1:
            case 46:
                this.rotation = new Triple(0.0, 0.0, 0.0);
                break;
            case 0:
                this.rotation = new Triple(18882000.0, 2124000.0, 17988000.0);
                break;
            case 1:
                this.rotation = new Triple(2718000.0, 2124000.0, 3612000.0);
                break;
            case 2:
                this.rotation = new Triple(2700000.0, 2100000.0, 0.0);
                break;
            case 3:
                this.rotation = new Triple(2700000.0, 2100000.0, 0.0);
                break;
            case 4:
                this.rotation = new Triple(3840000.0, 1080000.0, 0.0);
                break;
            case 5:
                this.rotation = new Triple(20040000.0, 1080000.0, 0.0);
                break;
            case 6:
                this.rotation = new Triple(18390000.0, 18078000.0, 3456000.0);
                break;
            case 7:
                this.rotation = new Triple(1560000.0, 1080000.0, 0.0);
                break;
            case 8:
                this.rotation = new Triple(17760000.0, 1080000.0, 0.0);
                break;
            case 9:
                this.rotation = new Triple(3210000.0, 18078000.0, 18144000.0);
                break;
            case 10:
                this.rotation = new Triple(18390000.0, 3522000.0, 18144000.0);
                break;
            case 11:
                this.rotation = new Triple(3840000.0, 20520000.0, 0.0);
                break;
            case 12:
                this.rotation = new Triple(20040000.0, 20520000.0, 0.0);
                break;
            case 13:
                this.rotation = new Triple(3210000.0, 3522000.0, 3456000.0);
                break;
            case 14:
                this.rotation = new Triple(1560000.0, 20520000.0, 0.0);
                break;
            case 15:
                this.rotation = new Triple(18900000.0, 19500000.0, 0.0);
                break;
            case 17:
                this.rotation = new Triple(18900000.0, 2100000.0, 0.0);
                break;
            case 18:
                this.rotation = new Triple(2718000.0, 19476000.0, 17988000.0);
                break;
            case 19:
                this.rotation = new Triple(18882000.0, 19476000.0, 3612000.0);
                break;
            // Indexes 29 through 37 all give field of view 65 with zero rotation.
            case 29:
                this.fieldOfView = 65.0;
                this.rotation = new Triple(0.0, 0.0, 0.0);
                break;
            case 30:
                this.fieldOfView = 65.0;
                this.rotation = new Triple(0.0, 0.0, 0.0);
                break;
            case 31:
                this.fieldOfView = 65.0;
                this.rotation = new Triple(0.0, 0.0, 0.0);
                break;
            case 32:
                this.fieldOfView = 65.0;
                this.rotation = new Triple(0.0, 0.0, 0.0);
                break;
            case 33:
                this.fieldOfView = 65.0;
                this.rotation = new Triple(0.0, 0.0, 0.0);
                break;
            case 34:
                this.fieldOfView = 65.0;
                this.rotation = new Triple(0.0, 0.0, 0.0);
                break;
            case 35:
                this.fieldOfView = 65.0;
                this.rotation = new Triple(0.0, 0.0, 0.0);
                break;
            case 36:
                this.fieldOfView = 65.0;
                this.rotation = new Triple(0.0, 0.0, 0.0);
                break;
            case 37:
                this.fieldOfView = 65.0;
                this.rotation = new Triple(0.0, 0.0, 0.0);
                break;
            // Indexes 47 through 61 all set field of view 45. Each has its own rotation, except
            // 53, which keeps zero rotation.
            case 47:
                this.fieldOfView = 45.0;
                this.rotation = new Triple(0.0, 20400000.0, 0.0);
                break;
            case 48:
                this.fieldOfView = 45.0;
                this.rotation = new Triple(858000.0, 2358000.0, 20466000.0);
                break;
            case 49:
                this.fieldOfView = 45.0;
                this.rotation = new Triple(20742000.0, 2358000.0, 1134000.0);
                break;
            case 50:
                this.fieldOfView = 45.0;
                this.rotation = new Triple(0.0, 1200000.0, 0.0);
                break;
            case 51:
                this.fieldOfView = 45.0;
                this.rotation = new Triple(2634000.0, 624000.0, 21384000.0);
                break;
            case 52:
                this.fieldOfView = 45.0;
                this.rotation = new Triple(18966000.0, 624000.0, 216000.0);
                break;
            case 53:
                this.fieldOfView = 45.0;
                this.rotation = new Triple(0.0, 0.0, 0.0);
                break;
            case 54:
                this.fieldOfView = 45.0;
                this.rotation = new Triple(2070000.0, 486000.0, 21426000.0);
                break;
            case 55:
                this.fieldOfView = 45.0;
                this.rotation = new Triple(19530000.0, 486000.0, 174000.0);
                break;
            case 56:
                this.fieldOfView = 45.0;
                this.rotation = new Triple(858000.0, 20940000.0, 156000.0);
                break;
            case 57:
                this.fieldOfView = 45.0;
                this.rotation = new Triple(20742000.0, 20940000.0, 21444000.0);
                break;
            case 58:
                this.fieldOfView = 45.0;
                this.rotation = new Triple(1200000.0, 0.0, 0.0);
                break;
            case 59:
                this.fieldOfView = 45.0;
                this.rotation = new Triple(0.0, 18576000.0, 0.0);
                break;
            case 60:
                this.fieldOfView = 45.0;
                this.rotation = new Triple(0.0, 19488000.0, 0.0);
                break;
            case 61:
                this.fieldOfView = 45.0;
                this.rotation = new Triple(20400000.0, 0.0, 0.0);
                break;
            // Any other index throws here, after presetIndex, fieldOfView and zoom have already
            // been assigned but before rotation has.
            default:
                throw new NotImplementedException();
        }

    }

    public final SceneCamera copy() {
        // Rebuilding from presetIndex cannot hit the throwing default case, because this instance
        // was itself built through applyPreset with the same index. The three setters then replace
        // the preset values with this camera's current ones.
        SceneCamera copy = new SceneCamera(this.presetIndex);
        copy.setFieldOfView(this.fieldOfView);
        copy.setRotation(this.rotation.copy());
        // setZoom will not throw here, because this.zoom was set only by applyPreset (100) or by
        // setZoom, and both leave it at zero or above.
        copy.setZoom(this.zoom);
        return copy;
    }

    @Override
    public Object cloneT() {
        return copy();
    }

    static {
        // The names are passed to KeywordTable in this order, once, before any SceneCamera is
        // constructed.
        presetNames = new KeywordTable("isometricBottomDown", "isometricBottomUp", "isometricLeftDown", "isometricLeftUp", "isometricOffAxis1Left", "isometricOffAxis1Right", "isometricOffAxis1Top", "isometricOffAxis2Left", "isometricOffAxis2Right", "isometricOffAxis2Top", "isometricOffAxis3Bottom", "isometricOffAxis3Left", "isometricOffAxis3Right", "isometricOffAxis4Bottom", "isometricOffAxis4Left", "isometricOffAxis4Right", "isometricRightDown", "isometricRightUp", "isometricTopDown", "isometricTopUp", "legacyObliqueBottom", "legacyObliqueBottomLeft", "legacyObliqueBottomRight", "legacyObliqueFront", "legacyObliqueLeft", "legacyObliqueRight", "legacyObliqueTop", "legacyObliqueTopLeft", "legacyObliqueTopRight", "legacyPerspectiveBottom", "legacyPerspectiveBottomLeft", "legacyPerspectiveBottomRight", "legacyPerspectiveFront", "legacyPerspectiveLeft", "legacyPerspectiveRight", "legacyPerspectiveTop", "legacyPerspectiveTopLeft", "legacyPerspectiveTopRight", "obliqueBottom", "obliqueBottomLeft", "obliqueBottomRight", "obliqueLeft", "obliqueRight", "obliqueTop", "obliqueTopLeft", "obliqueTopRight", "orthographicFront", "perspectiveAbove", "perspectiveAboveLeftFacing", "perspectiveAboveRightFacing", "perspectiveBelow", "perspectiveContrastingLeftFacing", "perspectiveContrastingRightFacing", "perspectiveFront", "perspectiveHeroicExtremeLeftFacing", "perspectiveHeroicExtremeRightFacing", "perspectiveHeroicLeftFacing", "perspectiveHeroicRightFacing", "perspectiveLeft", "perspectiveRelaxed", "perspectiveRelaxedModerately", "perspectiveRight");
    }
}
