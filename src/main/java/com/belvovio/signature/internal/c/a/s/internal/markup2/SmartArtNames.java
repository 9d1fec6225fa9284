/*
 * Maps between a fixed list of names and their numbers, through two static lookups that share one
 * table.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class SmartArtNames {

    /**
     * A single static table, built once when the class loads.
     */
    private static final NameTable NAMES = new NameTable(new String[]{"alignTx", "ar", "autoTxRot", "begPts", "begSty",
            "bendPt", "bkpt", "bkPtFixedVal", "chAlign", "chDir", "connRout", "contDir", "ctrShpMap", "dim", "dstNode",
            "endPts", "endSty", "fallback", "flowDir", "grDir", "hierAlign", "horzAlign", "linDir", "lnSpAfChP",
            "lnSpAfParP", "lnSpCh", "lnSpPar", "nodeHorzAlign", "nodeVertAlign", "off", "parTxLTRAlign",
            "parTxRTLAlign", "pyraAcctBkgdNode", "pyraAcctPos", "pyraAcctTxMar", "pyraAcctTxNode", "pyraLvlNode",
            "rotPath", "rtShortDist", "secChAlign", "secLinDir", "shpTxLTRAlignCh", "shpTxRTLAlignCh", "spanAng",
            "srcNode", "stAng", "stBulletLvl", "stElem", "txAnchorHorz", "txAnchorHorzCh", "txAnchorVert",
            "txAnchorVertCh", "txBlDir", "txDir", "vertAlign"});

    /**
     * Returns whatever NAMES.indexOf gives for the name; unknown names are not checked here.
     */
    public static int getIndex(String name) {
        return NAMES.indexOf(name);
    }

    /**
     * Reverse lookup on the same NAMES table; no bounds check is made here on index.
     */
    public static String getName(int index) {
        return NAMES.nameAt(index);
    }
}
