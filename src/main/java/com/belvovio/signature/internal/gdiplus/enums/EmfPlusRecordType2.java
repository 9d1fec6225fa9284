/*
 * Registers the EMF+ record type names and their numeric codes with the shared Enum registry, so
 * each record type code has a named constant. The static initializer is the only working code and
 * runs once, when the class is first loaded. The private constructor keeps other classes from
 * creating instances. The type is registered as a plain enum, not a flags enum, so each value is a
 * distinct code rather than a set of bits to combine.
 */
package com.belvovio.signature.internal.gdiplus.enums;

/**
 * Specifies the EMF+ record types.
 */
public final class EmfPlusRecordType2
        extends com.belvovio.signature.internal.c.a.s.ms.System.Enum {
    /**
     * Initializes static members of the EmfPlusRecordType2 class.
     */
    static {
        // Short.class is the underlying type, and every value below fits in it: the largest,
        // 16442, is well under 32767, the signed 16-bit maximum.
        com.belvovio.signature.internal.c.a.s.ms.System.Enum.register(new com.belvovio.signature.internal.c.a.s.ms.System.Enum.PlainEnumInfo
                (EmfPlusRecordType2.class, Short.class) {{
            // The codes start at 16385, which is 0x4001, and each constant after it is exactly one
            // higher than the one before, so a record's code minus 16385 gives its position in
            // this list.
            addConstant("EmfPlusHeader", 16385L);
            addConstant("EmfPlusEndOfFile", 16386L);
            addConstant("EmfPlusComment", 16387L);
            addConstant("EmfPlusGetDC", 16388L);
            addConstant("EmfPlusMultiFormatStart", 16389L);
            addConstant("EmfPlusMultiFormatSection", 16390L);
            addConstant("EmfPlusMultiFormatEnd", 16391L);
            addConstant("EmfPlusObject", 16392L);
            addConstant("EmfPlusClear", 16393L);
            addConstant("EmfPlusFillRects", 16394L);
            addConstant("EmfPlusDrawRects", 16395L);
            addConstant("EmfPlusFillPolygon", 16396L);
            addConstant("EmfPlusDrawLines", 16397L);
            addConstant("EmfPlusFillEllipse", 16398L);
            addConstant("EmfPlusDrawEllipse", 16399L);
            addConstant("EmfPlusFillPie", 16400L);
            addConstant("EmfPlusDrawPie", 16401L);
            addConstant("EmfPlusDrawArc", 16402L);
            addConstant("EmfPlusFillRegion", 16403L);
            addConstant("EmfPlusFillPath", 16404L);
            addConstant("EmfPlusDrawPath", 16405L);
            addConstant("EmfPlusFillClosedCurve", 16406L);
            addConstant("EmfPlusDrawClosedCurve", 16407L);
            addConstant("EmfPlusDrawCurve", 16408L);
            addConstant("EmfPlusDrawBeziers", 16409L);
            addConstant("EmfPlusDrawImage", 16410L);
            addConstant("EmfPlusDrawImagePoints", 16411L);
            // For example, 16412 - 16385 = 27, so this is the twenty-eighth constant.
            addConstant("EmfPlusDrawString", 16412L);
            addConstant("EmfPlusSetRenderingOrigin", 16413L);
            addConstant("EmfPlusSetAntiAliasMode", 16414L);
            addConstant("EmfPlusSetTextRenderingHint", 16415L);
            addConstant("EmfPlusSetTextContrast", 16416L);
            addConstant("EmfPlusSetInterpolationMode", 16417L);
            addConstant("EmfPlusSetPixelOffsetMode", 16418L);
            addConstant("EmfPlusSetCompositingMode", 16419L);
            addConstant("EmfPlusSetCompositingQuality", 16420L);
            addConstant("EmfPlusSave", 16421L);
            addConstant("EmfPlusRestore", 16422L);
            addConstant("EmfPlusBeginContainer", 16423L);
            addConstant("EmfPlusBeginContainerNoParams", 16424L);
            addConstant("EmfPlusEndContainer", 16425L);
            addConstant("EmfPlusSetWorldTransform", 16426L);
            addConstant("EmfPlusResetWorldTransform", 16427L);
            addConstant("EmfPlusMultiplyWorldTransform", 16428L);
            addConstant("EmfPlusTranslateWorldTransform", 16429L);
            addConstant("EmfPlusScaleWorldTransform", 16430L);
            addConstant("EmfPlusRotateWorldTransform", 16431L);
            addConstant("EmfPlusSetPageTransform", 16432L);
            addConstant("EmfPlusResetClip", 16433L);
            addConstant("EmfPlusSetClipRect", 16434L);
            addConstant("EmfPlusSetClipPath", 16435L);
            addConstant("EmfPlusSetClipRegion", 16436L);
            addConstant("EmfPlusOffsetClip", 16437L);
            addConstant("EmfPlusDrawDriverString", 16438L);
            addConstant("EmfPlusStrokeFillPath", 16439L);
            addConstant("EmfPlusSerializableObject", 16440L);
            addConstant("EmfPlusSetTSGraphics", 16441L);
            // This is the last and highest code, 16442 (0x403A). That makes 16442 - 16385 + 1 = 58
            // constants, and the next unused code in the sequence is 16443.
            addConstant("EmfPlusSetTSClip", 16442L);
        }});
    }

    /**
     * Initializes a new instance of the <see cref="EmfPlusRecordType2"/> class.
     */
    private EmfPlusRecordType2() {
    }
}
