/*
 * A SecondaryReference that also keeps a third index. The index is read from the third
 * slash-separated part of the path and resolved against the scene's mesh count.
 */
package com.belvovio.signature.internal.vendor.graphics.core.formats.model.points.reference;

import com.belvovio.signature.internal.c.a.a.e.model.scene.Scene;

public class TertiaryReference extends SecondaryReference {

    /**
     * This field is filled while the ItemReference constructor is still running, so an initializer
     * here would replace the parsed value.
     */
    private int thirdIndex;

    public TertiaryReference() {
        super();
    }

    TertiaryReference(String path, Scene scene) {
        super(path, scene);
    }

    public static TertiaryReference createTertiary(String path, Scene scene) {
        return new TertiaryReference(path, scene);
    }

    @Override
    protected void parsePath(String[] indexes, Scene scene) {
        // The earlier parts are resolved first. Example: "1/2/-2" with 5 meshes gives a third
        // index of 5 - 2 = 3, and a path with fewer than three parts leaves it at 0.
        super.parsePath(indexes, scene);
        if (indexes.length > 2) {
            setThirdIndex(resolveIndex(indexes[2], scene.getMeshes().size()));
        }
    }

    public final void setThirdIndex(int thirdIndex) {
        this.thirdIndex = thirdIndex;
    }
}
