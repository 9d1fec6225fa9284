package com.belvovio.signature.internal.vendor.graphics.core.formats.model.points.reference;

import com.belvovio.signature.internal.c.a.a.e.model.scene.Scene;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;

/**
 * Holds a 0-based index resolved from the first '/'-separated segment of a path, counted against
 * the scene's materials.
 */
public class ItemReference {

    private int index;

    /**
     * Initializes a new instance of the <see cref="ItemReference"/> class.
     *
     * @param path  The path.
     * @param scene The scene.
     */
    ItemReference(String path, Scene scene) {
        final String[] indexes = StringUtils.split(path, '/');
        // parsePath is overridable and runs during construction, before subclass field
        // initializers. Subclass index fields must therefore have no initializers, or they would
        // overwrite the parsed values.
        parsePath(indexes, scene);
    }

    /**
     * Creates a new instance of the <see cref="ItemReference"/> class.
     *
     * @param path  The path.
     * @param scene The scene.
     * @return ItemReference instance.
     */
    public static ItemReference create(String path, Scene scene) {
        ItemReference reference = new ItemReference(path, scene);
        return reference;
    }

    /**
     * Parses the path.
     *
     * @param indexes The indexes.
     * @param scene   The scene.
     */
    protected void parsePath(String[] indexes, Scene scene) {
        setIndex(resolveIndex(indexes[0], scene.getMaterials().size()));
    }

    protected ItemReference() {
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    // Positive indexes are 1-based, negative ones count back from the end; empty gives -1.
    protected static int resolveIndex(String index, int itemsCount) {
        // Examples with 5 items: "3" gives 2, "-1" gives 4, "0" gives 0, and empty gives -1. There
        // is no range check, so "-7" gives -2.
        if (StringUtils.isNullOrEmpty(index)) {
            return -1;
        }

        final int value = ValueConverter.stringToInt32(index);
        if (value > 0) {
            return value - 1;
        } else if (value < 0) {
            return itemsCount + value;
        } else {
            return value;
        }
    }
}
