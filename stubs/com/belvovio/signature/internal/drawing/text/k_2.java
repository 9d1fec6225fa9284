// Stand-in for the CAD engine's file types internal.drawing.text.k_2: the constants FormatDetector
// maps to format codes (its DGN, STL, IFC, PLT, OBJ, IGES, DWT, DWG, CF2 and DXF versions).
package com.belvovio.signature.internal.drawing.text;

/** CAD file types. */
public enum k_2 {
    DgnV7, DgnV8, DgnV9,
    STL,
    IFC2X3,
    Plt,
    OBJ,
    IGES,
    DwtCadR9, DwtCadR010, DwtCadR011_012, DwtCadR013, DwtCadR014,
    CadR2004, CadR2007, CadR2010, CadR2013,
    CF2,
    DXFCadR010, DXFCadR012, DXFCadR014, DXFCadR015, DXFCadR021, DXFCadR0221, DXFCadR0222, DXFCadR025,
    DXFCadR026, DXFCadR9, DXFCadR10, DXFCadR11, DXFCadR13, DXFCadR14, DXFCadR2000, DXFCadR2004,
    DXFCadR2007, DXFCadR2010, DXFCadR2013
}
