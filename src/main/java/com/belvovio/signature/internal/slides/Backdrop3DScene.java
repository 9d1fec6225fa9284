/*
 * Exposes the normal, anchor and up vectors of a 3D scene backdrop, backed by Backdrop3DScene2
 * data that is created only on demand. Until the data exists, each getter reports the zero vector.
 * Setters create the data only when given a non-zero vector, so writing the default leaves the
 * object empty. copyFrom carries another scene's data, or its lack of data, into this one.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.util2.TypeHelper;

public final class Backdrop3DScene extends PVIObject implements IBackdrop3DScene {
    private final float[] defaultVector = new float[] { 0, 0, 0 };

    Backdrop3DScene(IParentElement parent) {
        super(parent);
    }

    @Override
    Object createRealObject() {
        return new Backdrop3DScene2(this.getParent_Immediate());
    }

    final Backdrop3DScene2 getSceneData() {
        return (Backdrop3DScene2) this.getValue();
    }

    @Override
    public final float[] getNormalVector() {
        return this.hasValue() ? this.getSceneData().getNormalVector() : this.defaultVector;
    }

    @Override
    public final void setNormalVector(float[] value) {
        // Arrays shorter than 3 elements are rejected; longer arrays pass and are handed on whole.
        if (value == null || value.length < 3) {
            throw new ArgumentException();
        }

        // Example: new float[]{0, 0, 0} on an empty scene skips initialization, and the hasValue
        // check below then skips the write, so nothing is stored.
        if (!this.hasValue() && (value[0] != 0 || value[1] != 0 || value[2] != 0)) {
            this.ensureInitialized();
        }

        if (this.hasValue()) {
            this.getSceneData().setNormalVector(value);
        }
    }

    @Override
    public final float[] getAnchorPoint() {
        // A clone is returned so that callers changing the array cannot alter defaultVector.
        return this.hasValue() ? this.getSceneData().getAnchorPoint() : this.defaultVector.clone();
    }

    @Override
    public final void setAnchorPoint(float[] value) {
        if (value == null || value.length < 3) {
            throw new ArgumentException();
        }

        if (!this.hasValue() && (value[0] != 0 || value[1] != 0 || value[2] != 0)) {
            this.ensureInitialized();
        }

        if (this.hasValue()) {
            this.getSceneData().setAnchorPoint(value);
        }
    }

    @Override
    public final float[] getUpVector() {
        return this.hasValue() ? this.getSceneData().getUpVector() : this.defaultVector.clone();
    }

    @Override
    public final void setUpVector(float[] value) {
        if (value == null || value.length < 3) {
            throw new ArgumentException();
        }

        if (!this.hasValue() && (value[0] != 0 || value[1] != 0 || value[2] != 0)) {
            this.ensureInitialized();
        }

        if (this.hasValue()) {
            this.getSceneData().setUpVector(value);
        }
    }

    final void copyFrom(IBackdrop3DScene scene) {
        // If both scenes are empty there is nothing to copy, and this scene stays uninitialized.
        if (!this.hasValue() && !((PVIObject)scene).hasValue()) {
            return;
        }

        this.ensureInitialized();
        Backdrop3DScene tempCast_ThreeDimensionalScene = TypeHelper.tryCast(scene, Backdrop3DScene.class);
        if (tempCast_ThreeDimensionalScene != null) {
            if (tempCast_ThreeDimensionalScene.hasValue()) {
                this.getSceneData().copyFrom(tempCast_ThreeDimensionalScene.getSceneData());
            } else {
                // The source is an empty Backdrop3DScene, so this scene drops the data that
                // ensureInitialized just created.
                this.setValue((Object)null);
            }
        } else if (TypeHelper.isInstanceOf(scene, Backdrop3DScene2.class)) {
            // Raw scene data is copied straight into this scene's data.
            this.getSceneData().copyFrom(scene);
        }
    }
}
