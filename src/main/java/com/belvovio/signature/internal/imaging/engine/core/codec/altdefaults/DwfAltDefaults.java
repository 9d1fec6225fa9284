/*
 * Implements DwfAltDefaultsBase and holds one private static KeywordTable of four DWF product
 * identifier strings, built once when the class loads.
 */
package com.belvovio.signature.internal.imaging.engine.core.codec.altdefaults;

import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.imaging.engine.core.codec.api.DwfAltDefaultsBase;

public class DwfAltDefaults implements DwfAltDefaultsBase {

    private static final KeywordTable dwfProducts = new KeywordTable(
            "com.autodesk.dwf.ePlot", "com.autodesk.dwf.eModel", "com.autodesk.dwf.ePlotGlobal",
            "com.autodesk.dwf.eModelGlobal");
}
