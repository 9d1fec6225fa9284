/*
 * Maps slide layout type names to byte codes and back through one fixed name table.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class LayoutTypeNames {
    static final NameTable LAYOUT_NAMES = new NameTable(-1, new String[]{"cust", "title", "tx", "twoColTx", "tbl", "txAndChart", "chartAndTx", "dgm", "chart", "txAndClipArt", "clipArtAndTx", "titleOnly", "blank", "txAndObj", "objAndTx", "objOnly", "obj", "txAndMedia", "mediaAndTx", "objOverTx", "txOverObj", "txAndTwoObj", "twoObjAndTx", "twoObjOverTx", "fourObj", "vertTx", "clipArtAndVertTx", "vertTitleAndTx", "vertTitleAndTxOverChart", "twoObj", "objAndTwoObj", "twoObjAndObj", "secHead", "twoTxTwoObj", "objTx", "picTx"});

    /**
     * The table holds 36 names, so any position fits in a byte; toName is the reverse lookup from
     * a code.
     */
    public static byte fromName(String name) {
        return ((byte) LAYOUT_NAMES.indexOf(name));
    }

    public static String toName(byte code) {
        return LAYOUT_NAMES.nameAt(code);
    }
}
