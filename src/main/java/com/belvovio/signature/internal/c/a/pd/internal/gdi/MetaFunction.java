/*
 * Defines the WMF record function codes as short constants, from EOF at 0 to STRETCH_DIB at 3907,
 * plus NONE at -1, and registers each with EnumBase under a PascalCase name when the class is
 * initialized. The short type gives each code 16 bits, and the largest value stays well inside the
 * signed range. Every value is distinct, so a code maps back to exactly one name. The fields are
 * not declared in numeric order, so nothing should rely on declaration order for sorting or range
 * checks.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gdi;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

/**
 * WMF file elements
 */
public final class MetaFunction extends EnumBase
{
    /**
     * In the WMF format, a record with function 0 ends the record list.
     */
    public static final short EOF = 0;
    public static final short REALIZE_PALETTE = 53;
    public static final short SET_PALENTRIES = 55;
    /**
     * SET_BK_MODE through SET_TEXT_CHAR_EXTRA run consecutively from 258 to 264.
     */
    public static final short SET_BK_MODE = 258;
    public static final short SET_MAP_MODE = 259;
    public static final short SET_ROP2 = 260;
    public static final short SET_RELABS = 261;
    public static final short SET_POLYFILL_MODE = 262;
    public static final short SET_STRETCHBLT_MODE = 263;
    public static final short SET_TEXT_CHAR_EXTRA = 264;
    /**
     * RESTORE_DC and SAVE_DC (30) form a pair but are declared far apart, since the fields are not
     * sorted by value.
     */
    public static final short RESTORE_DC = 295;
    public static final short RESIZE_PALETTE = 313;
    public static final short DIB_CREATE_PATTERN_BRUSH = 322;
    public static final short SET_LAYOUT = 329;
    public static final short SET_BK_COLOR = 513;
    public static final short SET_TEXT_COLOR = 521;
    public static final short OFFSET_VIEWPORT_ORG = 529;
    public static final short LINE_TO = 531;
    public static final short MOVE_TO = 532;
    public static final short OFFSET_CLIP_RGN = 544;
    public static final short FILL_REGION = 552;
    public static final short SET_MAPPER_FLAGS = 561;
    public static final short SELECT_PALETTE = 564;
    public static final short POLYGON = 804;
    public static final short POLY_LINE = 805;
    /**
     * SET_TEXT_JUSTIFICATION through OFFSET_WINDOW_ORG form a consecutive run, 522 to 527, that
     * fills the gap between SET_TEXT_COLOR (521) and OFFSET_VIEWPORT_ORG (529). These window and
     * viewport records set the extents that the isotropic and anisotropic map modes depend on.
     */
    public static final short SET_TEXT_JUSTIFICATION = 522;
    public static final short SET_WINDOW_ORG = 523;
    public static final short SET_WINDOW_EXT = 524;
    public static final short SET_VIEWPORT_ORG = 525;
    public static final short SET_VIEWPORT_EXT = 526;
    public static final short OFFSET_WINDOW_ORG = 527;
    public static final short SCALE_WINDOW_EXT = 1040;
    public static final short SCALE_VIEWPORT_EXT = 1042;
    public static final short EXCLUDE_CLIP_RECT = 1045;
    public static final short INTERSECT_CLIP_RECT = 1046;
    public static final short ELLIPSE = 1048;
    public static final short FLOOD_FILL = 1049;
    public static final short FRAME_REGION = 1065;
    public static final short ANIMATE_PALETTE = 1078;
    public static final short TEXT_OUT = 1313;
    public static final short POLY_POLYGON = 1336;
    public static final short EXT_FLOOD_FILL = 1352;
    /**
     * RECTANGLE (1051) and SET_PIXEL (1055) fall numerically between FLOOD_FILL (1049) and
     * FRAME_REGION (1065), but are declared after EXT_FLOOD_FILL (1352).
     */
    public static final short RECTANGLE = 1051;
    public static final short SET_PIXEL = 1055;
    public static final short ROUND_RECT = 1564;
    public static final short PAT_BLT = 1565;
    /**
     * SAVE_DC, at 30, is the smallest positive code in the table, though it is declared near the
     * middle.
     */
    public static final short SAVE_DC = 30;
    public static final short PIE = 2074;
    public static final short STRETCH_BLT = 2851;
    public static final short ESCAPE = 1574;
    /**
     * INVERT_REGION through SET_TEXT_ALIGN take the consecutive values 298 to 302.
     */
    public static final short INVERT_REGION = 298;
    public static final short PAINT_REGION = 299;
    public static final short SELECT_CLIP_REGION = 300;
    public static final short SELECT_OBJECT = 301;
    public static final short SET_TEXT_ALIGN = 302;
    public static final short ARC = 2071;
    public static final short CHORD = 2096;
    public static final short BIT_BLT = 2338;
    public static final short EXT_TEXT_OUT = 2610;
    public static final short SET_DIB_TO_DEV = 3379;
    public static final short DIB_BIT_BLT = 2368;
    public static final short DIB_STRETCH_BLT = 2881;
    public static final short STRETCH_DIB = 3907;
    /**
     * DELETE_OBJECT and the CREATE_ codes that follow belong together. In WMF, each create record
     * adds an object to the metafile's object table, and SELECT_OBJECT and DELETE_OBJECT refer to
     * that object by index.
     */
    public static final short DELETE_OBJECT = 496;
    public static final short CREATE_PALETTE = 247;
    public static final short CREATE_PATTERN_BRUSH = 505;
    /**
     * CREATE_PEN_INDIRECT, CREATE_FONT_INDIRECT and CREATE_BRUSH_INDIRECT take the consecutive
     * values 762, 763 and 764.
     */
    public static final short CREATE_PEN_INDIRECT = 762;
    public static final short CREATE_FONT_INDIRECT = 763;
    public static final short CREATE_BRUSH_INDIRECT = 764;
    public static final short CREATE_REGION = 1791;
    /**
     * NONE, at -1, is the only negative value, so it cannot collide with any record code here,
     * including EOF at 0.
     */
    public static final short NONE = -1;

    static 
    {
        // Registration runs on class initialization, not when a constant is read, because short
        // fields with constant initializers are inlined by the compiler.
        EnumBase.register(new MetaFunctionRegistrar());
    }

    private MetaFunction() {}

    private static final class MetaFunctionRegistrar extends ConstantBinding {

        MetaFunctionRegistrar() {
            // Short.class matches the short fields. All 71 constants are added in declaration
            // order, one entry per field.
            super(MetaFunction.class, Short.class);
            this.addConstant("Eof", MetaFunction.EOF);
            this.addConstant("RealizePalette", MetaFunction.REALIZE_PALETTE);
            this.addConstant("SetPalentries", MetaFunction.SET_PALENTRIES);
            this.addConstant("SetBkMode", MetaFunction.SET_BK_MODE);
            this.addConstant("SetMapMode", MetaFunction.SET_MAP_MODE);
            this.addConstant("SetRop2", MetaFunction.SET_ROP2);
            this.addConstant("SetRelabs", MetaFunction.SET_RELABS);
            this.addConstant("SetPolyfillMode", MetaFunction.SET_POLYFILL_MODE);
            this.addConstant("SetStretchbltMode", MetaFunction.SET_STRETCHBLT_MODE);
            this.addConstant("SetTextCharExtra", MetaFunction.SET_TEXT_CHAR_EXTRA);
            this.addConstant("RestoreDc", MetaFunction.RESTORE_DC);
            this.addConstant("ResizePalette", MetaFunction.RESIZE_PALETTE);
            this.addConstant("DibCreatePatternBrush", MetaFunction.DIB_CREATE_PATTERN_BRUSH);
            this.addConstant("SetLayout", MetaFunction.SET_LAYOUT);
            this.addConstant("SetBkColor", MetaFunction.SET_BK_COLOR);
            this.addConstant("SetTextColor", MetaFunction.SET_TEXT_COLOR);
            // Registered names are not derived mechanically from field names. SET_BK_MODE becomes
            // SetBkMode, but OFFSET_VIEWPORT_ORG becomes OffsetViewPortOrg and SET_VIEWPORT_EXT
            // becomes SetViewportExt, so a name must be matched exactly as written here.
            this.addConstant("OffsetViewPortOrg", MetaFunction.OFFSET_VIEWPORT_ORG);
            this.addConstant("LineTo", MetaFunction.LINE_TO);
            this.addConstant("MoveTo", MetaFunction.MOVE_TO);
            this.addConstant("OffsetClipRgn", MetaFunction.OFFSET_CLIP_RGN);
            this.addConstant("FillRegion", MetaFunction.FILL_REGION);
            this.addConstant("SetMapperFlags", MetaFunction.SET_MAPPER_FLAGS);
            this.addConstant("SelectPalette", MetaFunction.SELECT_PALETTE);
            this.addConstant("Polygon", MetaFunction.POLYGON);
            this.addConstant("PolyLine", MetaFunction.POLY_LINE);
            this.addConstant("SetTextJustification", MetaFunction.SET_TEXT_JUSTIFICATION);
            this.addConstant("SetWindowOrg", MetaFunction.SET_WINDOW_ORG);
            this.addConstant("SetWindowExt", MetaFunction.SET_WINDOW_EXT);
            this.addConstant("SetViewPortOrg", MetaFunction.SET_VIEWPORT_ORG);
            this.addConstant("SetViewportExt", MetaFunction.SET_VIEWPORT_EXT);
            this.addConstant("OffsetWindowOrg", MetaFunction.OFFSET_WINDOW_ORG);
            this.addConstant("ScaleWindowExt", MetaFunction.SCALE_WINDOW_EXT);
            this.addConstant("ScaleViewportExt", MetaFunction.SCALE_VIEWPORT_EXT);
            this.addConstant("ExcludeClipRect", MetaFunction.EXCLUDE_CLIP_RECT);
            this.addConstant("IntersectClipRect", MetaFunction.INTERSECT_CLIP_RECT);
            this.addConstant("Ellipse", MetaFunction.ELLIPSE);
            this.addConstant("FloodFill", MetaFunction.FLOOD_FILL);
            this.addConstant("FrameRegion", MetaFunction.FRAME_REGION);
            this.addConstant("AnimatePalette", MetaFunction.ANIMATE_PALETTE);
            this.addConstant("TextOut", MetaFunction.TEXT_OUT);
            this.addConstant("PolyPolygon", MetaFunction.POLY_POLYGON);
            this.addConstant("ExtFloodFill", MetaFunction.EXT_FLOOD_FILL);
            this.addConstant("Rectangle", MetaFunction.RECTANGLE);
            this.addConstant("SetPixel", MetaFunction.SET_PIXEL);
            this.addConstant("RoundRect", MetaFunction.ROUND_RECT);
            this.addConstant("PatBlt", MetaFunction.PAT_BLT);
            this.addConstant("SaveDc", MetaFunction.SAVE_DC);
            this.addConstant("Pie", MetaFunction.PIE);
            this.addConstant("StretchBlt", MetaFunction.STRETCH_BLT);
            this.addConstant("Escape", MetaFunction.ESCAPE);
            this.addConstant("InvertRegion", MetaFunction.INVERT_REGION);
            this.addConstant("PaintRegion", MetaFunction.PAINT_REGION);
            this.addConstant("SelectClipRegion", MetaFunction.SELECT_CLIP_REGION);
            this.addConstant("SelectObject", MetaFunction.SELECT_OBJECT);
            this.addConstant("SetTextAlign", MetaFunction.SET_TEXT_ALIGN);
            this.addConstant("Arc", MetaFunction.ARC);
            this.addConstant("Chord", MetaFunction.CHORD);
            this.addConstant("BitBlt", MetaFunction.BIT_BLT);
            this.addConstant("ExtTextOut", MetaFunction.EXT_TEXT_OUT);
            this.addConstant("SetDibToDev", MetaFunction.SET_DIB_TO_DEV);
            this.addConstant("DibBitBlt", MetaFunction.DIB_BIT_BLT);
            this.addConstant("DibStretchBlt", MetaFunction.DIB_STRETCH_BLT);
            this.addConstant("StretchDib", MetaFunction.STRETCH_DIB);
            this.addConstant("DeleteObject", MetaFunction.DELETE_OBJECT);
            this.addConstant("CreatePalette", MetaFunction.CREATE_PALETTE);
            this.addConstant("CreatePatternBrush", MetaFunction.CREATE_PATTERN_BRUSH);
            this.addConstant("CreatePenInDirect", MetaFunction.CREATE_PEN_INDIRECT);
            this.addConstant("CreateFontInDirect", MetaFunction.CREATE_FONT_INDIRECT);
            this.addConstant("CreateBrushInDirect", MetaFunction.CREATE_BRUSH_INDIRECT);
            this.addConstant("CreateRegion", MetaFunction.CREATE_REGION);
            this.addConstant("None", MetaFunction.NONE);
        }
    }
}
