/*
 * An ItemReference that also keeps a second index. The index is read from the second
 * slash-separated part of the path and resolved against the scene's light count.
 */
package com.belvovio.signature.internal.vendor.graphics.core.formats.model.points.reference;

import com.belvovio.signature.internal.c.a.a.e.model.scene.Scene;

public class SecondaryReference extends ItemReference {

    /**
     * parsePath runs inside the ItemReference constructor, before this class's field initializers.
     * Giving this field an initializer would overwrite the parsed value.
     */
    private int secondIndex;

    protected SecondaryReference() {
        super();
    }

    SecondaryReference(String path, Scene scene) {
        super(path, scene);
    }

    public static SecondaryReference createSecondary(String path, Scene scene) {
        return new SecondaryReference(path, scene);
    }

    @Override
    protected void parsePath(String[] indexes, Scene scene) {
        // The base call resolves part 0 against the material count. Example: "2/-1" with 4 lights
        // gives index 1 and second index 4 - 1 = 3, while a one-part path leaves this at 0.
        super.parsePath(indexes, scene);
        if (indexes.length > 1) {
            setSecondIndex(resolveIndex(indexes[1], scene.getLights().size()));
        }
    }

    public final void setSecondIndex(int secondIndex) {
        this.secondIndex = secondIndex;
    }
}
