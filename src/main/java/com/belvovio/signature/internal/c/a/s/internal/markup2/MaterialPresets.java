/*
 * Converts between the preset material names listed here and their integer codes, using the shared
 * NameTable lookup in both directions.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 * Contains available preset material types for 3D shape effects.
 */
public class MaterialPresets {
    /**
     * A name's code follows its place in this list, so reordering or inserting entries changes the
     * meaning of codes already stored.
     */
    private static final NameTable NAMES = new NameTable(new String[]{
            "clear", 
            "dkEdge", 
            "flat", 
            "legacyMatte", 
            "legacyMetal", 
            "legacyPlastic", 
            "legacyWireframe", 
            "matte", 
            "metal", 
            "plastic", 
            "powder", 
            "softEdge", 
            "softmetal", 
            "translucentPowder", 
            "warmMatte"});

    public static int parse(String value) {
        return NAMES.indexOf(value);
    }

    public static String format(int value) {
        return NAMES.nameAt(value);
    }
}
