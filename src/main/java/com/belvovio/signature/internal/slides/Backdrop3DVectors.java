/*
 * Copies a 3D scene's anchor point, normal vector and up vector between an AnchorSet and the
 * scene's three-element float arrays, in either direction. Each AnchorSet coordinate is cast to
 * float on the way in. The two static methods share no state and need no call order.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.AnchorSet;
import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;

class Backdrop3DVectors {
    public static void applyVectorsToScene(IBackdrop3DScene scene, AnchorSet vectors) {
        // A null set leaves the scene's vectors unchanged. A non-null set must have non-null
        // anchor, normal and up members.
        if (vectors == null) return;
        scene.setAnchorPoint(new float[] {
            (float) vectors.getAnchorPoint().getX(),
            (float) vectors.getAnchorPoint().getY(),
            (float) vectors.getAnchorPoint().getZ()
        });
        scene.setNormalVector(new float[] {
            (float) vectors.getNormalVector().getX(),
            (float) vectors.getNormalVector().getY(),
            (float) vectors.getNormalVector().getZ()
        });
        scene.setUpVector(new float[] {
            (float) vectors.getUpVector().getX(),
            (float) vectors.getUpVector().getY(),
            (float) vectors.getUpVector().getZ()
        });
    }

    public static void readVectorsFromScene(IBackdrop3DScene scene, ValueProvider<AnchorSet> createEmptyVectors) {
        // Each array must hold at least three elements, with index 0, 1 and 2 mapping to X, Y and
        // Z.
        float[] anchorPoint = scene.getAnchorPoint();
        float[] normalVector = scene.getNormalVector();
        float[] upVector = scene.getUpVector();
        // Only the normal and up vectors are tested. When all six of their components are zero,
        // the provider is never invoked, even if the anchor point is non-zero.
        if (normalVector[0] == 0 && normalVector[1] == 0 && normalVector[2] == 0 &&
            upVector[0] == 0 && upVector[1] == 0 && upVector[2] == 0) return;

        AnchorSet vectors = createEmptyVectors.invoke();
        vectors.getAnchorPoint().setX(anchorPoint[0]);
        vectors.getAnchorPoint().setY(anchorPoint[1]);
        vectors.getAnchorPoint().setZ(anchorPoint[2]);
        vectors.getNormalVector().setX(normalVector[0]);
        vectors.getNormalVector().setY(normalVector[1]);
        vectors.getNormalVector().setZ(normalVector[2]);
        vectors.getUpVector().setX(upVector[0]);
        vectors.getUpVector().setY(upVector[1]);
        vectors.getUpVector().setZ(upVector[2]);
    }
}
