/*
 * Stores a light rig's optional three-value rotation, direction and light type, starting with no
 * rotation and -1 for both ints. The setters and both copyFrom overloads bump a version counter,
 * so comparing getVersion before and after shows whether state changed; setDirty and the parent
 * lookups leave it alone. The enclosing presentation component is found lazily from the immediate
 * parent and cached. Equality compares rotations element by element, then direction and light
 * type.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.runtime.Operators;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;

class LightRigState implements ILightRig, VersionedPresentationComponent {
    private float[] rotation;
    private int direction;
    private int lightType;
    private boolean dirty;
    private IParentElement parent;
    private IPresentationComponent parentComponent;
    private long version;

    public final int getDirection() {
        return this.direction;
    }

    public final void setDirection(int value) {
        this.direction = value;
        // Assigning a direction clears the dirty flag as well as advancing the version.
        this.dirty = false;
        this.markChanged();
    }

    public final int getLightType() {
        return this.lightType;
    }

    public final void setLightType(int value) {
        this.lightType = value;
        this.dirty = false;
        this.markChanged();
    }

    LightRigState(IParentElement parent) {
        this.parent = parent;
        this.rotation = null;
        this.direction = -1;
        this.lightType = -1;
        this.dirty = false;
    }

    LightRigState() {
        this.rotation = null;
        this.direction = -1;
        this.lightType = -1;
        this.dirty = false;
    }

    public final void setRotation(float x, float y, float z) {
        // Any NaN component makes the sum NaN, and so do opposite infinities, e.g. (1, NaN, 0) or
        // (+Inf, -Inf, 0); either case drops the rotation to null instead of storing it.
        if (!SingleUtils.isNaN(x + y + z)) {
            if (this.rotation == null) {
                // The array is allocated once and then overwritten in place, so references from
                // getRotationField see later updates.
                this.rotation = new float[3];
            }
            this.rotation[0] = x;
            this.rotation[1] = y;
            this.rotation[2] = z;
        } else {
            this.rotation = null;
        }
        this.markChanged();
    }

    public final float[] getRotation() {
        // Callers get a copy, so editing the result cannot change this rig; getRotationField
        // returns the stored array itself.
        return this.rotation != null ? this.rotation.clone() : null;
    }

    /* package */ final float[] getRotationField() {
        return this.rotation;
    }

    /* package */ final void copyFrom(ILightRig other) {
        this.rotation = other.getRotation();
        this.direction = other.getDirection();
        this.lightType = other.getLightType();
        this.markChanged();
    }

    /* package */ final void copyFrom(ILightRigEffectiveData other) {
        this.rotation = other.getRotation();
        this.direction = other.getDirection();
        this.lightType = other.getLightType();
        this.markChanged();
    }

    /* package */ final boolean isDirty() {
        return this.dirty;
    }

    /* package */ final void setDirty(boolean value) {
        this.dirty = value;
    }

    public final long getVersion() {
        return this.version;
    }

    private void markChanged() {
        this.version++;
    }

    public final IParentElement getParent_Immediate() {
        return this.parent;
    }

    public final IPresentationComponent getParent_IPresentationComponent() {
        // The one-element array serves as an out-parameter for findAncestor; a found component is
        // cached, while a null result means the search runs again on the next call.
        if (this.parentComponent == null) {
            IPresentationComponent[] result = new IPresentationComponent[] { this.parentComponent };
            AncestorSearch.findAncestor(IPresentationComponent.class, this.parent, result);
            this.parentComponent = result[0];
        }
        return this.parentComponent;
    }

    public boolean equals(Object obj) {
        ILightRig shader = Operators.castAs(obj, ILightRig.class);
        if (shader == null) {
            // Objects that are not light rigs fall back to Object identity equality.
            return super.equals(obj);
        }
        float[] shaderRotation;
        if (Operators.isInstanceOf(shader, LightRig.class)) {
            shaderRotation = ((LightRig) shader).getRotationField();
        } else {
            shaderRotation = ((LightRigState) shader).getRotationField();
        }
        // One side with a rotation and the other without is unequal; two null rotations go
        // straight to the direction and type check.
        if (this.rotation == null && shaderRotation != null || this.rotation != null && shaderRotation == null) {
            return false;
        } else {
            if (this.rotation != null && shaderRotation != null) {
                if (this.rotation.length != shaderRotation.length) {
                    return false;
                }

                for (int i = 0; i < this.rotation.length; ++i) {
                    if (this.rotation[i] != shaderRotation[i]) {
                        return false;
                    }
                }
            }

            return this.getDirection() == shader.getDirection() && this.getLightType() == shader.getLightType();
        }
    }

    public int hashCode() {
        return 23456;
    }
}
