/*
 * Holds a ThreeDScene and a depth value, with copying, cloning and value equality. copyTo writes
 * this scene into the target's existing scene and sets its depth. copy, clone and Clone make a new
 * instance through copyTo, and CloneTo copies into a given target. equals and hashCode both depend
 * on the scene and depth.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.paths.HashCodes;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.slides.ms.System.ObjectUtils;

class ThreeDSettings extends CloneableBase {
    public ThreeDScene scene = new ThreeDScene();
    public float depth;

    /**
     * tds must not be null, and its scene is filled in place rather than replaced.
     */
    public void copyTo(ThreeDSettings tds) {
        scene.copyTo(tds.scene);
        tds.depth = depth;
    }

    public ThreeDSettings copy() {
        ThreeDSettings tds = new ThreeDSettings();
        copyTo(tds);
        return tds;
    }

    @Override
    public Object clone() {
        return copy();
    }

    private boolean equalsContent(ThreeDSettings other) {
        // Scenes are compared with safeEquals and depths with ==, so two NaN depths do not match.
        return ObjectUtils.safeEquals(other.scene, scene) &&
            other.depth == depth;
    }

    @Override
    public int hashCode() {
        return HashCodes.combine(scene, depth);
    }

    @Override
    public boolean equals(Object object) {
        // A null argument is false and the same reference is true; an object that is not a
        // ThreeDSettings is false.
        if (ObjectUtils.referenceEquals(null, object)) {
            return false;
        }
        if (ObjectUtils.referenceEquals(this, object)) {
            return true;
        }
        if (!(object instanceof ThreeDSettings)) {
            return false;
        }
        return equalsContent((ThreeDSettings) object);
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object target) {
        // A target that is not a ThreeDSettings throws ClassCastException from the cast.
        copyTo((ThreeDSettings) target);
    }
}
