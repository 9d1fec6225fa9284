/*
 * Maps a model number 0 to 7 to its component count; for example CMYK (6) gives 4 and Pattern (5)
 * gives 1.
 */
package com.belvovio.signature.internal.engine.core.runtime.drawing.graphics;

public class ComponentTable {
    private static int[] componentCounts = {3, 3, 3, 3, 3, 1, 4, 1};

    private static int[] componentOrder = {2, -1, -1, -1, -1, -1, -1, 1};


    public static int getComponentCount(int model) {
        return componentCounts[model];
    }
}
