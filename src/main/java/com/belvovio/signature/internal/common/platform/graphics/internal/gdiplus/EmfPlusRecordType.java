/*
 * Holds 58 short codes named as record types, running from 0x4001 to 0x403a with no gaps. A static
 * block passes register a SimpleEnum typed as Short that pairs each code with a string name. Every
 * field is a compile-time constant that javac inlines, so only initialization of the class itself
 * runs the registration. Field order, numeric order and registration order match throughout.
 */
package com.belvovio.signature.internal.common.platform.graphics.internal.gdiplus;

public final class EmfPlusRecordType extends com.belvovio.signature.internal.common.platform.graphics.system.Enum
{
	/**
	 * 0x4001 is 16385. Subtracting 0x4000 from any code gives its 1-based place in this list, so
	 * HEADER is 1 and SET_TS_CLIP is 58.
	 */
	public static final short EMF_PLUS_HEADER = (short)0x4001;
	public static final short EMF_PLUS_END_OF_FILE = (short)0x4002;
	public static final short EMF_PLUS_COMMENT = (short)0x4003;
	public static final short EMF_PLUS_GET_DC = (short)0x4004;
	public static final short EMF_PLUS_MULTI_FORMAT_START = (short)0x4005;
	public static final short EMF_PLUS_MULTI_FORMAT_SECTION = (short)0x4006;
	public static final short EMF_PLUS_MULTI_FORMAT_END = (short)0x4007;
	public static final short EMF_PLUS_OBJECT = (short)0x4008;
	public static final short EMF_PLUS_CLEAR = (short)0x4009;
	/**
	 * In this numbering, each FILL_ code plus one gives the like-named DRAW_ code for rects
	 * (0x400a to 0x400b), ellipse, pie, path and closed curve. That does not hold for polygon or
	 * region: FILL_POLYGON plus one is DRAW_LINES, and FILL_REGION plus one is FILL_PATH.
	 */
	public static final short EMF_PLUS_FILL_RECTS = (short)0x400a;
	public static final short EMF_PLUS_DRAW_RECTS = (short)0x400b;
	public static final short EMF_PLUS_FILL_POLYGON = (short)0x400c;
	public static final short EMF_PLUS_DRAW_LINES = (short)0x400d;
	public static final short EMF_PLUS_FILL_ELLIPSE = (short)0x400e;
	public static final short EMF_PLUS_DRAW_ELLIPSE = (short)0x400f;
	public static final short EMF_PLUS_FILL_PIE = (short)0x4010;
	public static final short EMF_PLUS_DRAW_PIE = (short)0x4011;
	public static final short EMF_PLUS_DRAW_ARC = (short)0x4012;
	public static final short EMF_PLUS_FILL_REGION = (short)0x4013;
	public static final short EMF_PLUS_FILL_PATH = (short)0x4014;
	public static final short EMF_PLUS_DRAW_PATH = (short)0x4015;
	public static final short EMF_PLUS_FILL_CLOSED_CURVE = (short)0x4016;
	public static final short EMF_PLUS_DRAW_CLOSED_CURVE = (short)0x4017;
	public static final short EMF_PLUS_DRAW_CURVE = (short)0x4018;
	public static final short EMF_PLUS_DRAW_BEZIERS = (short)0x4019;
	/**
	 * DRAW_IMAGE is 0x401a, which is 16410 and the 26th code; DRAW_IMAGE_POINTS and DRAW_STRING
	 * follow at 27 and 28.
	 */
	public static final short EMF_PLUS_DRAW_IMAGE = (short)0x401a;
	public static final short EMF_PLUS_DRAW_IMAGE_POINTS = (short)0x401b;
	public static final short EMF_PLUS_DRAW_STRING = (short)0x401c;
	/**
	 * The eight SET_ codes from RENDERING_ORIGIN to COMPOSITING_QUALITY run 0x401d to 0x4024,
	 * since 0x4024 minus 0x401d is 7.
	 */
	public static final short EMF_PLUS_SET_RENDERING_ORIGIN = (short)0x401d;
	public static final short EMF_PLUS_SET_ANTI_ALIAS_MODE = (short)0x401e;
	public static final short EMF_PLUS_SET_TEXT_RENDERING_HINT = (short)0x401f;
	public static final short EMF_PLUS_SET_TEXT_CONTRAST = (short)0x4020;
	public static final short EMF_PLUS_SET_INTERPOLATION_MODE = (short)0x4021;
	public static final short EMF_PLUS_SET_PIXEL_OFFSET_MODE = (short)0x4022;
	public static final short EMF_PLUS_SET_COMPOSITING_MODE = (short)0x4023;
	public static final short EMF_PLUS_SET_COMPOSITING_QUALITY = (short)0x4024;
	/**
	 * SAVE and RESTORE take 0x4025 and 0x4026. The three container codes follow at 0x4027 to
	 * 0x4029, with BEGIN_CONTAINER_NO_PARAMS placed between BEGIN_CONTAINER and END_CONTAINER.
	 */
	public static final short EMF_PLUS_SAVE = (short)0x4025;
	public static final short EMF_PLUS_RESTORE = (short)0x4026;
	public static final short EMF_PLUS_BEGIN_CONTAINER = (short)0x4027;
	public static final short EMF_PLUS_BEGIN_CONTAINER_NO_PARAMS = (short)0x4028;
	public static final short EMF_PLUS_END_CONTAINER = (short)0x4029;
	/**
	 * The seven transform codes span 0x402a to 0x4030 and end with SET_PAGE_TRANSFORM. The five
	 * clip codes follow directly at 0x4031 to 0x4035.
	 */
	public static final short EMF_PLUS_SET_WORLD_TRANSFORM = (short)0x402a;
	public static final short EMF_PLUS_RESET_WORLD_TRANSFORM = (short)0x402b;
	public static final short EMF_PLUS_MULTIPLY_WORLD_TRANSFORM = (short)0x402c;
	public static final short EMF_PLUS_TRANSLATE_WORLD_TRANSFORM = (short)0x402d;
	public static final short EMF_PLUS_SCALE_WORLD_TRANSFORM = (short)0x402e;
	public static final short EMF_PLUS_ROTATE_WORLD_TRANSFORM = (short)0x402f;
	public static final short EMF_PLUS_SET_PAGE_TRANSFORM = (short)0x4030;
	public static final short EMF_PLUS_RESET_CLIP = (short)0x4031;
	public static final short EMF_PLUS_SET_CLIP_RECT = (short)0x4032;
	public static final short EMF_PLUS_SET_CLIP_PATH = (short)0x4033;
	public static final short EMF_PLUS_SET_CLIP_REGION = (short)0x4034;
	public static final short EMF_PLUS_OFFSET_CLIP = (short)0x4035;
	public static final short EMF_PLUS_DRAW_DRIVER_STRING = (short)0x4036;
	public static final short EMF_PLUS_STROKE_FILL_PATH = (short)0x4037;
	public static final short EMF_PLUS_SERIALIZABLE_OBJECT = (short)0x4038;
	public static final short EMF_PLUS_SET_TS_GRAPHICS = (short)0x4039;
	/**
	 * 0x403a, or 16442, is the highest code, so every short cast here leaves its value unchanged.
	 * A code of 0x8000 or above would wrap to a negative short; for example, (short)0x8000 is
	 * -32768, and it would then widen to a negative long.
	 */
	public static final short EMF_PLUS_SET_TS_CLIP = (short)0x403a;

	static
	{
		// Short.class matches the short fields. Each addConstant widens its short to long with
		// sign extension, which leaves these positive codes equal, so EMF_PLUS_HEADER goes in as
		// 16385L.
		register(new SimpleEnum(EmfPlusRecordType.class, Short.class)
		{
			{
				// Each string name is written out rather than derived from the field. Underscores
				// are dropped and words are capitalised, but acronyms keep their case, as in
				// EmfPlusGetDC and EmfPlusSetTSGraphics. A field added above without its own
				// addConstant line gets no name here.
				addConstant("EmfPlusHeader", (long)EMF_PLUS_HEADER);
				addConstant("EmfPlusEndOfFile", (long)EMF_PLUS_END_OF_FILE);
				addConstant("EmfPlusComment", (long)EMF_PLUS_COMMENT);
				addConstant("EmfPlusGetDC", (long)EMF_PLUS_GET_DC);
				addConstant("EmfPlusMultiFormatStart", (long)EMF_PLUS_MULTI_FORMAT_START);
				addConstant("EmfPlusMultiFormatSection", (long)EMF_PLUS_MULTI_FORMAT_SECTION);
				addConstant("EmfPlusMultiFormatEnd", (long)EMF_PLUS_MULTI_FORMAT_END);
				addConstant("EmfPlusObject", (long)EMF_PLUS_OBJECT);
				addConstant("EmfPlusClear", (long)EMF_PLUS_CLEAR);
				addConstant("EmfPlusFillRects", (long)EMF_PLUS_FILL_RECTS);
				addConstant("EmfPlusDrawRects", (long)EMF_PLUS_DRAW_RECTS);
				addConstant("EmfPlusFillPolygon", (long)EMF_PLUS_FILL_POLYGON);
				addConstant("EmfPlusDrawLines", (long)EMF_PLUS_DRAW_LINES);
				addConstant("EmfPlusFillEllipse", (long)EMF_PLUS_FILL_ELLIPSE);
				addConstant("EmfPlusDrawEllipse", (long)EMF_PLUS_DRAW_ELLIPSE);
				addConstant("EmfPlusFillPie", (long)EMF_PLUS_FILL_PIE);
				addConstant("EmfPlusDrawPie", (long)EMF_PLUS_DRAW_PIE);
				addConstant("EmfPlusDrawArc", (long)EMF_PLUS_DRAW_ARC);
				addConstant("EmfPlusFillRegion", (long)EMF_PLUS_FILL_REGION);
				addConstant("EmfPlusFillPath", (long)EMF_PLUS_FILL_PATH);
				addConstant("EmfPlusDrawPath", (long)EMF_PLUS_DRAW_PATH);
				addConstant("EmfPlusFillClosedCurve", (long)EMF_PLUS_FILL_CLOSED_CURVE);
				addConstant("EmfPlusDrawClosedCurve", (long)EMF_PLUS_DRAW_CLOSED_CURVE);
				addConstant("EmfPlusDrawCurve", (long)EMF_PLUS_DRAW_CURVE);
				addConstant("EmfPlusDrawBeziers", (long)EMF_PLUS_DRAW_BEZIERS);
				addConstant("EmfPlusDrawImage", (long)EMF_PLUS_DRAW_IMAGE);
				addConstant("EmfPlusDrawImagePoints", (long)EMF_PLUS_DRAW_IMAGE_POINTS);
				addConstant("EmfPlusDrawString", (long)EMF_PLUS_DRAW_STRING);
				addConstant("EmfPlusSetRenderingOrigin", (long)EMF_PLUS_SET_RENDERING_ORIGIN);
				addConstant("EmfPlusSetAntiAliasMode", (long)EMF_PLUS_SET_ANTI_ALIAS_MODE);
				addConstant("EmfPlusSetTextRenderingHint", (long)EMF_PLUS_SET_TEXT_RENDERING_HINT);
				addConstant("EmfPlusSetTextContrast", (long)EMF_PLUS_SET_TEXT_CONTRAST);
				addConstant("EmfPlusSetInterpolationMode", (long)EMF_PLUS_SET_INTERPOLATION_MODE);
				addConstant("EmfPlusSetPixelOffsetMode", (long)EMF_PLUS_SET_PIXEL_OFFSET_MODE);
				addConstant("EmfPlusSetCompositingMode", (long)EMF_PLUS_SET_COMPOSITING_MODE);
				addConstant("EmfPlusSetCompositingQuality", (long)EMF_PLUS_SET_COMPOSITING_QUALITY);
				addConstant("EmfPlusSave", (long)EMF_PLUS_SAVE);
				addConstant("EmfPlusRestore", (long)EMF_PLUS_RESTORE);
				addConstant("EmfPlusBeginContainer", (long)EMF_PLUS_BEGIN_CONTAINER);
				addConstant("EmfPlusBeginContainerNoParams", (long)EMF_PLUS_BEGIN_CONTAINER_NO_PARAMS);
				addConstant("EmfPlusEndContainer", (long)EMF_PLUS_END_CONTAINER);
				addConstant("EmfPlusSetWorldTransform", (long)EMF_PLUS_SET_WORLD_TRANSFORM);
				addConstant("EmfPlusResetWorldTransform", (long)EMF_PLUS_RESET_WORLD_TRANSFORM);
				addConstant("EmfPlusMultiplyWorldTransform", (long)EMF_PLUS_MULTIPLY_WORLD_TRANSFORM);
				addConstant("EmfPlusTranslateWorldTransform", (long)EMF_PLUS_TRANSLATE_WORLD_TRANSFORM);
				addConstant("EmfPlusScaleWorldTransform", (long)EMF_PLUS_SCALE_WORLD_TRANSFORM);
				addConstant("EmfPlusRotateWorldTransform", (long)EMF_PLUS_ROTATE_WORLD_TRANSFORM);
				addConstant("EmfPlusSetPageTransform", (long)EMF_PLUS_SET_PAGE_TRANSFORM);
				addConstant("EmfPlusResetClip", (long)EMF_PLUS_RESET_CLIP);
				addConstant("EmfPlusSetClipRect", (long)EMF_PLUS_SET_CLIP_RECT);
				addConstant("EmfPlusSetClipPath", (long)EMF_PLUS_SET_CLIP_PATH);
				addConstant("EmfPlusSetClipRegion", (long)EMF_PLUS_SET_CLIP_REGION);
				addConstant("EmfPlusOffsetClip", (long)EMF_PLUS_OFFSET_CLIP);
				addConstant("EmfPlusDrawDriverString", (long)EMF_PLUS_DRAW_DRIVER_STRING);
				addConstant("EmfPlusStrokeFillPath", (long)EMF_PLUS_STROKE_FILL_PATH);
				addConstant("EmfPlusSerializableObject", (long)EMF_PLUS_SERIALIZABLE_OBJECT);
				addConstant("EmfPlusSetTSGraphics", (long)EMF_PLUS_SET_TS_GRAPHICS);
				addConstant("EmfPlusSetTSClip", (long)EMF_PLUS_SET_TS_CLIP);
			}
		});
	}

	// Prevents from constructing the instance
	private EmfPlusRecordType()
	{
	}
}
