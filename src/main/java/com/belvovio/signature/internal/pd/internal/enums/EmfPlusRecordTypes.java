/*
 * Defines 58 short record-type codes that run without a gap from 0x4001 to 0x403A, and gives each
 * one a CamelCase name through a loader that is registered with EnumBase when the class
 * initializes. The loader refers to the fields instead of repeating literals, so a changed field
 * value is picked up by its name binding without further edits. Because the codes are contiguous,
 * a value v is one of them exactly when 0x4001 <= v <= 0x403A, and its position in the list is v -
 * 0x4001. For example, EMF_PLUS_DRAW_IMAGE at 0x401A sits 25 places after EMF_PLUS_HEADER.
 */
package com.belvovio.signature.internal.pd.internal.enums;

import com.belvovio.signature.internal.c.a.pd.internal.lang.EnumBase;

/**
 * Specifies the different types of EMF records in a metafile.
 *
 */
public final class EmfPlusRecordTypes extends EnumBase {

    /**
     * Each literal is an int narrowed to short. Every value here is below 0x8000, so the cast
     * keeps it positive, and 0x4001 stays 16385. A code at 0x8000 or above would turn negative, so
     * (short) 0x8001 becomes -32767 and would no longer equal the same bits read as an unsigned
     * int.
     */
    public static final short EMF_PLUS_HEADER = (short) 0x4001;
    public static final short EMF_PLUS_END_OF_FILE = (short) 0x4002;
    public static final short EMF_PLUS_COMMENT = (short) 0x4003;
    public static final short EMF_PLUS_GET_DC = (short) 0x4004;
    public static final short EMF_PLUS_MULTI_FORMAT_START = (short) 0x4005;
    public static final short EMF_PLUS_MULTI_FORMAT_SECTION = (short) 0x4006;
    public static final short EMF_PLUS_MULTI_FORMAT_END = (short) 0x4007;
    public static final short EMF_PLUS_OBJECT = (short) 0x4008;
    public static final short EMF_PLUS_CLEAR = (short) 0x4009;
    /**
     * Hex digits continue past 9: 0x400A follows 0x4009, which makes this the tenth code, decimal
     * 16394.
     */
    public static final short EMF_PLUS_FILL_RECTS = (short) 0x400A;
    public static final short EMF_PLUS_DRAW_RECTS = (short) 0x400B;
    public static final short EMF_PLUS_FILL_POLYGON = (short) 0x400C;
    public static final short EMF_PLUS_DRAW_LINES = (short) 0x400D;
    public static final short EMF_PLUS_FILL_ELLIPSE = (short) 0x400E;
    public static final short EMF_PLUS_DRAW_ELLIPSE = (short) 0x400F;
    public static final short EMF_PLUS_FILL_PIE = (short) 0x4010;
    public static final short EMF_PLUS_DRAW_PIE = (short) 0x4011;
    public static final short EMF_PLUS_DRAW_ARC = (short) 0x4012;
    public static final short EMF_PLUS_FILL_REGION = (short) 0x4013;
    public static final short EMF_PLUS_FILL_PATH = (short) 0x4014;
    public static final short EMF_PLUS_DRAW_PATH = (short) 0x4015;
    public static final short EMF_PLUS_FILL_CLOSED_CURVE = (short) 0x4016;
    public static final short EMF_PLUS_DRAW_CLOSED_CURVE = (short) 0x4017;
    public static final short EMF_PLUS_DRAW_CURVE = (short) 0x4018;
    public static final short EMF_PLUS_DRAW_BEZIERS = (short) 0x4019;
    public static final short EMF_PLUS_DRAW_IMAGE = (short) 0x401A;
    public static final short EMF_PLUS_DRAW_IMAGE_POINTS = (short) 0x401B;
    /**
     * The position rule gives 0x401C - 0x4001 = 0x1B, so EMF_PLUS_DRAW_STRING is the 28th code, at
     * index 27.
     */
    public static final short EMF_PLUS_DRAW_STRING = (short) 0x401C;
    public static final short EMF_PLUS_SET_RENDERING_ORIGIN = (short) 0x401D;
    public static final short EMF_PLUS_SET_ANTI_ALIAS_MODE = (short) 0x401E;
    public static final short EMF_PLUS_SET_TEXT_RENDERING_HINT = (short) 0x401F;
    public static final short EMF_PLUS_SET_TEXT_CONTRAST = (short) 0x4020;
    public static final short EMF_PLUS_SET_INTERPOLATION_MODE = (short) 0x4021;
    public static final short EMF_PLUS_SET_PIXEL_OFFSET_MODE = (short) 0x4022;
    public static final short EMF_PLUS_SET_COMPOSITING_MODE = (short) 0x4023;
    public static final short EMF_PLUS_SET_COMPOSITING_QUALITY = (short) 0x4024;
    public static final short EMF_PLUS_SAVE = (short) 0x4025;
    public static final short EMF_PLUS_RESTORE = (short) 0x4026;
    public static final short EMF_PLUS_BEGIN_CONTAINER = (short) 0x4027;
    public static final short EMF_PLUS_BEGIN_CONTAINER_NO_PARAMS = (short) 0x4028;
    public static final short EMF_PLUS_END_CONTAINER = (short) 0x4029;
    public static final short EMF_PLUS_SET_WORLD_TRANSFORM = (short) 0x402A;
    public static final short EMF_PLUS_RESET_WORLD_TRANSFORM = (short) 0x402B;
    public static final short EMF_PLUS_MULTIPLY_WORLD_TRANSFORM = (short) 0x402C;
    public static final short EMF_PLUS_TRANSLATE_WORLD_TRANSFORM = (short) 0x402D;
    public static final short EMF_PLUS_SCALE_WORLD_TRANSFORM = (short) 0x402E;
    public static final short EMF_PLUS_ROTATE_WORLD_TRANSFORM = (short) 0x402F;
    public static final short EMF_PLUS_SET_PAGE_TRANSFORM = (short) 0x4030;
    public static final short EMF_PLUS_RESET_CLIP = (short) 0x4031;
    public static final short EMF_PLUS_SET_CLIP_RECT = (short) 0x4032;
    public static final short EMF_PLUS_SET_CLIP_PATH = (short) 0x4033;
    public static final short EMF_PLUS_SET_CLIP_REGION = (short) 0x4034;
    public static final short EMF_PLUS_OFFSET_CLIP = (short) 0x4035;
    public static final short EMF_PLUS_DRAW_DRIVER_STRING = (short) 0x4036;
    public static final short EMF_PLUS_STROKE_FILL_PATH = (short) 0x4037;
    public static final short EMF_PLUS_SERIALIZABLE_OBJECT = (short) 0x4038;
    public static final short EMF_PLUS_SET_TS_GRAPHICS = (short) 0x4039;
    /**
     * This is the last code. An appended code would keep the run contiguous only at 0x403B, which
     * keeps the range test 0x4001 to 0x403A (extended by one) true for every member.
     */
    public static final short EMF_PLUS_SET_TS_CLIP = (short) 0x403A;

    /**
     * The constructor is private, so no code outside this class can create instances, and no code
     * inside does.
     */
    private EmfPlusRecordTypes() {
    }

    //<!-- Internal -->
    private static final class EmfPlusRecordTypesLoader extends ConstantBinding {

        /**
         * Passes the owning class and Short.class, which matches the short type of the fields,
         * before any names are added; Java requires the super call to come first.
         */
        EmfPlusRecordTypesLoader() {
            super(EmfPlusRecordTypes.class, Short.class);

            // String names are written by hand, not derived from the field names. EMF_PLUS_GET_DC
            // maps to "EmfPlusGetDC" and EMF_PLUS_SET_TS_GRAPHICS maps to "EmfPlusSetTSGraphics",
            // keeping acronyms upper case, so a new constant needs its name typed here as well as
            // its field above.
            addConstant("EmfPlusHeader", EMF_PLUS_HEADER);
            addConstant("EmfPlusEndOfFile", EMF_PLUS_END_OF_FILE);
            addConstant("EmfPlusComment", EMF_PLUS_COMMENT);
            addConstant("EmfPlusGetDC", EMF_PLUS_GET_DC);
            addConstant("EmfPlusMultiFormatStart", EMF_PLUS_MULTI_FORMAT_START);
            addConstant("EmfPlusMultiFormatSection", EMF_PLUS_MULTI_FORMAT_SECTION);
            addConstant("EmfPlusMultiFormatEnd", EMF_PLUS_MULTI_FORMAT_END);
            addConstant("EmfPlusObject", EMF_PLUS_OBJECT);
            addConstant("EmfPlusClear", EMF_PLUS_CLEAR);
            addConstant("EmfPlusFillRects", EMF_PLUS_FILL_RECTS);
            addConstant("EmfPlusDrawRects", EMF_PLUS_DRAW_RECTS);
            addConstant("EmfPlusFillPolygon", EMF_PLUS_FILL_POLYGON);
            addConstant("EmfPlusDrawLines", EMF_PLUS_DRAW_LINES);
            addConstant("EmfPlusFillEllipse", EMF_PLUS_FILL_ELLIPSE);
            addConstant("EmfPlusDrawEllipse", EMF_PLUS_DRAW_ELLIPSE);
            addConstant("EmfPlusFillPie", EMF_PLUS_FILL_PIE);
            addConstant("EmfPlusDrawPie", EMF_PLUS_DRAW_PIE);
            addConstant("EmfPlusDrawArc", EMF_PLUS_DRAW_ARC);
            addConstant("EmfPlusFillRegion", EMF_PLUS_FILL_REGION);
            addConstant("EmfPlusFillPath", EMF_PLUS_FILL_PATH);
            addConstant("EmfPlusDrawPath", EMF_PLUS_DRAW_PATH);
            addConstant("EmfPlusFillClosedCurve", EMF_PLUS_FILL_CLOSED_CURVE);
            addConstant("EmfPlusDrawClosedCurve", EMF_PLUS_DRAW_CLOSED_CURVE);
            addConstant("EmfPlusDrawCurve", EMF_PLUS_DRAW_CURVE);
            addConstant("EmfPlusDrawBeziers", EMF_PLUS_DRAW_BEZIERS);
            addConstant("EmfPlusDrawImage", EMF_PLUS_DRAW_IMAGE);
            addConstant("EmfPlusDrawImagePoints", EMF_PLUS_DRAW_IMAGE_POINTS);
            addConstant("EmfPlusDrawString", EMF_PLUS_DRAW_STRING);
            addConstant("EmfPlusSetRenderingOrigin", EMF_PLUS_SET_RENDERING_ORIGIN);
            addConstant("EmfPlusSetAntiAliasMode", EMF_PLUS_SET_ANTI_ALIAS_MODE);
            addConstant("EmfPlusSetTextRenderingHint", EMF_PLUS_SET_TEXT_RENDERING_HINT);
            addConstant("EmfPlusSetTextContrast", EMF_PLUS_SET_TEXT_CONTRAST);
            addConstant("EmfPlusSetInterpolationMode", EMF_PLUS_SET_INTERPOLATION_MODE);
            addConstant("EmfPlusSetPixelOffsetMode", EMF_PLUS_SET_PIXEL_OFFSET_MODE);
            addConstant("EmfPlusSetCompositingMode", EMF_PLUS_SET_COMPOSITING_MODE);
            addConstant("EmfPlusSetCompositingQuality", EMF_PLUS_SET_COMPOSITING_QUALITY);
            addConstant("EmfPlusSave", EMF_PLUS_SAVE);
            addConstant("EmfPlusRestore", EMF_PLUS_RESTORE);
            addConstant("EmfPlusBeginContainer", EMF_PLUS_BEGIN_CONTAINER);
            addConstant("EmfPlusBeginContainerNoParams", EMF_PLUS_BEGIN_CONTAINER_NO_PARAMS);
            addConstant("EmfPlusEndContainer", EMF_PLUS_END_CONTAINER);
            addConstant("EmfPlusSetWorldTransform", EMF_PLUS_SET_WORLD_TRANSFORM);
            addConstant("EmfPlusResetWorldTransform", EMF_PLUS_RESET_WORLD_TRANSFORM);
            addConstant("EmfPlusMultiplyWorldTransform", EMF_PLUS_MULTIPLY_WORLD_TRANSFORM);
            addConstant("EmfPlusTranslateWorldTransform", EMF_PLUS_TRANSLATE_WORLD_TRANSFORM);
            addConstant("EmfPlusScaleWorldTransform", EMF_PLUS_SCALE_WORLD_TRANSFORM);
            addConstant("EmfPlusRotateWorldTransform", EMF_PLUS_ROTATE_WORLD_TRANSFORM);
            addConstant("EmfPlusSetPageTransform", EMF_PLUS_SET_PAGE_TRANSFORM);
            addConstant("EmfPlusResetClip", EMF_PLUS_RESET_CLIP);
            addConstant("EmfPlusSetClipRect", EMF_PLUS_SET_CLIP_RECT);
            addConstant("EmfPlusSetClipPath", EMF_PLUS_SET_CLIP_PATH);
            addConstant("EmfPlusSetClipRegion", EMF_PLUS_SET_CLIP_REGION);
            addConstant("EmfPlusOffsetClip", EMF_PLUS_OFFSET_CLIP);
            addConstant("EmfPlusDrawDriverString", EMF_PLUS_DRAW_DRIVER_STRING);
            addConstant("EmfPlusStrokeFillPath", EMF_PLUS_STROKE_FILL_PATH);
            addConstant("EmfPlusSerializableObject", EMF_PLUS_SERIALIZABLE_OBJECT);
            addConstant("EmfPlusSetTSGraphics", EMF_PLUS_SET_TS_GRAPHICS);
            // Each of the 58 fields has exactly one addConstant call, and the calls follow the
            // same ascending order as the field declarations.
            addConstant("EmfPlusSetTSClip", EMF_PLUS_SET_TS_CLIP);
        }
    }

    static {
        // Runs once, when the JVM initializes this class. The fields are compile-time constants
        // that Java inlines into callers, so reading EMF_PLUS_HEADER from another class does not
        // by itself trigger this block. The names are registered only when something initializes
        // EmfPlusRecordTypes itself, for example by loading it through reflection.
        EnumBase.register(new EmfPlusRecordTypesLoader());
    }

}
