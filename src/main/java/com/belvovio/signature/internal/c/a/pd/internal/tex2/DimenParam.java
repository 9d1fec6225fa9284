/*
 * Defines the named dimension parameters, each with a numeric code from 0 to 20 and a lowercase
 * name, and keeps them in a shared registry list. The two-argument constructor adds every new
 * instance to the registry as it is built, so class initialization fills it in declaration order.
 * The three-argument constructor with false builds an instance that stays out of the registry.
 * iterateAll returns an iterator over the registry and first calls registerAll to add the
 * predefined set again whenever the list has been emptied.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

final class DimenParam {
    /**
     * Declared before the parameter constants because static initializers run in text order; the
     * constructors call register, which would find this field still null if it came later.
     */
    private static final GenericList<DimenParam> registry = new GenericList<>();

    static final DimenParam parIndent = new DimenParam(0, "parindent");
    static final DimenParam mathSurround = new DimenParam(1, "mathsurround");
    static final DimenParam lineSkipLimit = new DimenParam(2, "lineskiplimit");
    static final DimenParam hSize = new DimenParam(3, "hsize");
    static final DimenParam vSize = new DimenParam(4, "vsize");
    static final DimenParam maxDepth = new DimenParam(5, "maxdepth");
    static final DimenParam splitMaxDepth = new DimenParam(6, "splitmaxdepth");
    static final DimenParam boxMaxDepth = new DimenParam(7, "boxmaxdepth");
    static final DimenParam hFuzz = new DimenParam(8, "hfuzz");
    static final DimenParam vFuzz = new DimenParam(9, "vfuzz");
    static final DimenParam delimiterShortfall = new DimenParam(10, "delimitershortfall");
    static final DimenParam nullDelimiterSpace = new DimenParam(11, "nulldelimiterspace");
    static final DimenParam scriptSpace = new DimenParam(12, "scriptspace");
    static final DimenParam preDisplaySize = new DimenParam(13, "predisplaysize");
    static final DimenParam displayWidth = new DimenParam(14, "displaywidth");
    static final DimenParam displayIndent = new DimenParam(15, "displayindent");
    static final DimenParam overfullRule = new DimenParam(16, "overfullrule");
    static final DimenParam hangIndent = new DimenParam(17, "hangindent");
    static final DimenParam hOffset = new DimenParam(18, "hoffset");
    static final DimenParam vOffset = new DimenParam(19, "voffset");
    static final DimenParam emergencyStretch = new DimenParam(20, "emergencystretch");

    /**
     * Equals the number of predefined parameters, one past the highest code, 20.
     */
    static final int dimenParamCount = 21;
    static final int dimenParamEnd = 21;

    static final int muParamCount = 22;
    static final int mathParamCount = 23;
    static final int intParamCount = 24;
    static final int tokenParamCount = 25;

    private final int code;
    private final String name;

    DimenParam(int code, String name) {
        this(code, name, true);
    }

    /**
     * With registerSelf false the instance is kept out of the registry, so iterateAll will not
     * return it.
     */
    DimenParam(int code, String name, boolean registerSelf) {
        this.code = code;
        this.name = name;

        if (registerSelf) {
            register(this);
        }
    }

    int getCode() {
        return code;
    }

    String getName() {
        return name;
    }

    private static void register(DimenParam param) {
        registry.addItem(param);
    }

    /**
     * Returns the live list itself, so changes a caller makes to it are seen by iterateAll.
     */
    static GenericList<DimenParam> getRegistry() {
        return registry;
    }

    /**
     * Adds the constants in code order, 0 through 20, matching the order they get during class
     * initialization.
     */
    private static void registerAll() {
        register(parIndent);
        register(mathSurround);
        register(lineSkipLimit);
        register(hSize);
        register(vSize);
        register(maxDepth);
        register(splitMaxDepth);
        register(boxMaxDepth);
        register(hFuzz);
        register(vFuzz);
        register(delimiterShortfall);
        register(nullDelimiterSpace);
        register(scriptSpace);
        register(preDisplaySize);
        register(displayWidth);
        register(displayIndent);
        register(overfullRule);
        register(hangIndent);
        register(hOffset);
        register(vOffset);
        register(emergencyStretch);
    }

    // Refills the registry with the predefined parameters when it is empty.
    static CellIterator<DimenParam> iterateAll() {
        if (registry.size() == 0) {
            registerAll();
        }
        return registry.iterator();
    }
}
