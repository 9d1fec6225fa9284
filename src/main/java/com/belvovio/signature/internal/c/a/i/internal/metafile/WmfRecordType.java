/*
 * Declares WmfRecordType integer codes and registers each one, under its exact field name, in the
 * Enum registry so that a code can be mapped to its name and back. The field declarations and the
 * addConstant calls form two parallel lists: a new code must be added to both, or the registry
 * will not know it. The values are listed in no numeric order, so nothing may rely on declaration
 * position or sorted order. The class itself is never instantiated; only its static codes are
 * used.
 */
package com.belvovio.signature.internal.c.a.i.internal.metafile;

import com.belvovio.signature.internal.c.a.i.system.Enum;

final class WmfRecordType extends Enum
{
    /**
     * None is 0, and it is the only zero value; every other code here is nonzero.
     */
    public final static int None = 0x00;
    /**
     * Values do not ascend in declaration order: 0x0201 here comes before WmfSetBkMode at 0x0102,
     * so comparisons must be made by value, not by position.
     */
    public final static int WmfSetBkColor = 0x0201;
    public final static int WmfSetBkMode = 0x0102;
    public final static int WmfSetMapMode = 0x0103;
    /**
     * Some names are partly upper case (WmfSETROP2, WmfSETRELABS, WmfPATBLT, WmfBITBLT,
     * WmfSTRETCHBLT, WmfSETLAYOUT). They are registered exactly as spelled, so lookups by name
     * must use that spelling.
     */
    public final static int WmfSETROP2 = 0x0104;
    public final static int WmfSETRELABS = 0x0105;
    public final static int WmfSetPolyFillMode = 0x0106;
    public final static int WmfSetStretchBltMode = 0x0107;
    public final static int WmfSetTextCharExtra = 0x0108;
    public final static int WmfSetTextColor = 0x0209;
    public final static int WmfSetTextJustification = 0x020A;
    public final static int WmfSetWindowOrg = 0x020B;
    public final static int WmfSetWindowExt = 0x020C;
    public final static int WmfSetViewportOrg = 0x020D;
    public final static int WmfSetViewportExt = 0x020E;
    public final static int WmfOffsetWindowOrg = 0x020F;
    public final static int WmfScaleWindowExt = 0x0410;
    public final static int WmfOffsetViewportOrg = 0x0211;
    public final static int WmfScaleViewportExt = 0x0412;
    /**
     * No two constants here share the same low byte (0x0213 and 0x0214 differ in it, as do 0x0201
     * and 0x0102), so every value is distinct.
     */
    public final static int WmfLineTo = 0x0213;
    public final static int WmfMoveTo = 0x0214;
    public final static int WmfExcludeClipRect = 0x0415;
    public final static int WmfIntersectClipRect = 0x0416;
    public final static int WmfArc = 0x0817;
    public final static int WmfEllipse = 0x0418;
    public final static int WmfFloodFill = 0x0419;
    public final static int WmfPie = 0x081A;
    public final static int WmfRectangle = 0x041B;
    public final static int WmfRoundRect = 0x061C;
    public final static int WmfPATBLT = 0x061D;
    public final static int WmfSaveDC = 0x001E;
    public final static int WmfSetPixel = 0x041F;
    public final static int WmfOffsetClipRgn = 0x0220;
    public final static int WmfTextOut = 0x0521;
    public final static int WmfBITBLT = 0x0922;
    public final static int WmfSTRETCHBLT = 0x0B23;
    public final static int WmfPolygon = 0x0324;
    public final static int WmfPolyline = 0x0325;
    public final static int WmfEscape = 0x0626;
    public final static int WmfRestoreDC = 0x0127;
    public final static int WmfFillRegion = 0x0228;
    public final static int WmfFrameRegion = 0x0429;
    public final static int WmfInvertRegion = 0x012A;
    public final static int WmfPaintRegion = 0x012B;
    public final static int WmfSelectClipRegion = 0x012C;
    public final static int WmfSelectObject = 0x012D;
    public final static int WmfSetTextAlign = 0x012E;
    public final static int WmfChord = 0x0830;
    public final static int WmfSetMapperFlags = 0x0231;
    public final static int WmfExtTextOut = 0x0A32;
    public final static int WmfSetDibToDev = 0x0D33;
    public final static int WmfSelectPalette = 0x0234;
    public final static int WmfRealizePalette = 0x0035;
    public final static int WmfAnimatePalette = 0x0436;
    public final static int WmfSetPalEntries = 0x0037;
    public final static int WmfPolyPolygon = 0x0538;
    public final static int WmfResizePalette = 0x0139;
    public final static int WmfDibBitBlt = 0x0940;
    public final static int WmfDibStretchBlt = 0x0B41;
    public final static int WmfDibCreatePatternBrush = 0x0142;
    /**
     * 0x0F43 is the largest value declared, above 0x0D33 and 0x0B41, so any range check or array
     * sized over these codes must reach it.
     */
    public final static int WmfStretchDib = 0x0F43;
    public final static int WmfExtFloodFill = 0x0548;
    public final static int WmfSETLAYOUT = 0x0149;
    public final static int WmfDeleteObject = 0x01F0;
    public final static int WmfCreatePalette = 0x00F7;
    public final static int WmfCreatePatternBrush = 0x01F9;
    public final static int WmfCreatePenIndirect = 0x02FA;
    public final static int WmfCreateFontIndirect = 0x02FB;
    public final static int WmfCreateBrushIndirect = 0x02FC;
    public final static int WmfCreateRegion = 0x06FF;
    
    /**
     * Reading the int constants does not run this block, because Java inlines constant fields;
     * registration happens only when the class itself is initialized.
     */
    static
    {
        Enum.register(new WmfRecordTypeValues());
    }
    
    private WmfRecordType()
    {
    }
    
    /**
     * Registry entry built in the static initializer. SimpleEnum receives the owning class and
     * Integer as the value type, and the constants are added in declaration order.
     */
    private final static class WmfRecordTypeValues extends SimpleEnum
    {
        WmfRecordTypeValues()
        {
            super(WmfRecordType.class, Integer.class);
            
            // Each call pairs a literal name with a field's value. A typo in the string would
            // register the code under a different name without any compile error.
            addConstant("None", None);
            addConstant("WmfSetBkColor", WmfSetBkColor);
            addConstant("WmfSetBkMode", WmfSetBkMode);
            addConstant("WmfSetMapMode", WmfSetMapMode);
            addConstant("WmfSETROP2", WmfSETROP2);
            addConstant("WmfSETRELABS", WmfSETRELABS);
            addConstant("WmfSetPolyFillMode", WmfSetPolyFillMode);
            addConstant("WmfSetStretchBltMode", WmfSetStretchBltMode);
            addConstant("WmfSetTextCharExtra", WmfSetTextCharExtra);
            addConstant("WmfSetTextColor", WmfSetTextColor);
            addConstant("WmfSetTextJustification", WmfSetTextJustification);
            addConstant("WmfSetWindowOrg", WmfSetWindowOrg);
            addConstant("WmfSetWindowExt", WmfSetWindowExt);
            addConstant("WmfSetViewportOrg", WmfSetViewportOrg);
            addConstant("WmfSetViewportExt", WmfSetViewportExt);
            addConstant("WmfOffsetWindowOrg", WmfOffsetWindowOrg);
            addConstant("WmfScaleWindowExt", WmfScaleWindowExt);
            addConstant("WmfOffsetViewportOrg", WmfOffsetViewportOrg);
            addConstant("WmfScaleViewportExt", WmfScaleViewportExt);
            addConstant("WmfLineTo", WmfLineTo);
            addConstant("WmfMoveTo", WmfMoveTo);
            addConstant("WmfExcludeClipRect", WmfExcludeClipRect);
            addConstant("WmfIntersectClipRect", WmfIntersectClipRect);
            addConstant("WmfArc", WmfArc);
            addConstant("WmfEllipse", WmfEllipse);
            addConstant("WmfFloodFill", WmfFloodFill);
            addConstant("WmfPie", WmfPie);
            addConstant("WmfRectangle", WmfRectangle);
            addConstant("WmfRoundRect", WmfRoundRect);
            addConstant("WmfPATBLT", WmfPATBLT);
            addConstant("WmfSaveDC", WmfSaveDC);
            addConstant("WmfSetPixel", WmfSetPixel);
            addConstant("WmfOffsetClipRgn", WmfOffsetClipRgn);
            addConstant("WmfTextOut", WmfTextOut);
            addConstant("WmfBITBLT", WmfBITBLT);
            addConstant("WmfSTRETCHBLT", WmfSTRETCHBLT);
            addConstant("WmfPolygon", WmfPolygon);
            addConstant("WmfPolyline", WmfPolyline);
            addConstant("WmfEscape", WmfEscape);
            addConstant("WmfRestoreDC", WmfRestoreDC);
            addConstant("WmfFillRegion", WmfFillRegion);
            addConstant("WmfFrameRegion", WmfFrameRegion);
            addConstant("WmfInvertRegion", WmfInvertRegion);
            addConstant("WmfPaintRegion", WmfPaintRegion);
            addConstant("WmfSelectClipRegion", WmfSelectClipRegion);
            addConstant("WmfSelectObject", WmfSelectObject);
            addConstant("WmfSetTextAlign", WmfSetTextAlign);
            addConstant("WmfChord", WmfChord);
            addConstant("WmfSetMapperFlags", WmfSetMapperFlags);
            addConstant("WmfExtTextOut", WmfExtTextOut);
            addConstant("WmfSetDibToDev", WmfSetDibToDev);
            addConstant("WmfSelectPalette", WmfSelectPalette);
            addConstant("WmfRealizePalette", WmfRealizePalette);
            addConstant("WmfAnimatePalette", WmfAnimatePalette);
            addConstant("WmfSetPalEntries", WmfSetPalEntries);
            addConstant("WmfPolyPolygon", WmfPolyPolygon);
            addConstant("WmfResizePalette", WmfResizePalette);
            addConstant("WmfDibBitBlt", WmfDibBitBlt);
            addConstant("WmfDibStretchBlt", WmfDibStretchBlt);
            addConstant("WmfDibCreatePatternBrush", WmfDibCreatePatternBrush);
            addConstant("WmfStretchDib", WmfStretchDib);
            addConstant("WmfExtFloodFill", WmfExtFloodFill);
            addConstant("WmfSETLAYOUT", WmfSETLAYOUT);
            addConstant("WmfDeleteObject", WmfDeleteObject);
            addConstant("WmfCreatePalette", WmfCreatePalette);
            addConstant("WmfCreatePatternBrush", WmfCreatePatternBrush);
            addConstant("WmfCreatePenIndirect", WmfCreatePenIndirect);
            addConstant("WmfCreateFontIndirect", WmfCreateFontIndirect);
            addConstant("WmfCreateBrushIndirect", WmfCreateBrushIndirect);
            addConstant("WmfCreateRegion", WmfCreateRegion);
        }
    }
}
