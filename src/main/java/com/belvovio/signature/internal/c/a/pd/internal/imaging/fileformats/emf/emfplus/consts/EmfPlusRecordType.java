/*
 * Declares the 58 record type codes as short constants, numbered consecutively from 16385 for
 * EmfPlusHeader to 16442 for EmfPlusSetTSClip, and registers each name with the same value as a
 * simple enum at class initialization. The fields are compile-time constants usable as case labels
 * in a switch on a short, while the registration ties each value to its name string; the field
 * list and the addConstant list must be kept in agreement by hand.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emfplus.consts;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

public final class EmfPlusRecordType extends Enum {

    /**
     * 16385 is 0x4001, so every code here has 0x4000 set and a low part from 0x01 to 0x3A; the
     * highest, 16442, is 0x403A.
     */
    public static final short EmfPlusHeader = 16385;
    public static final short EmfPlusEndOfFile = 16386;
    public static final short EmfPlusComment = 16387;
    public static final short EmfPlusGetDC = 16388;
    /**
     * The three multi-format codes take 16389 to 16391, 0x4005 to 0x4007, next to each other.
     */
    public static final short EmfPlusMultiFormatStart = 16389;
    public static final short EmfPlusMultiFormatSection = 16390;
    public static final short EmfPlusMultiFormatEnd = 16391;
    /**
     * 16392 is 0x4008; the low part 0x08 is this code's position when EmfPlusHeader is counted as
     * 0x01.
     */
    public static final short EmfPlusObject = 16392;
    public static final short EmfPlusClear = 16393;
    /**
     * From here to EmfPlusDrawString, 16394 to 16412, the 19 codes are named as fill and draw
     * records; a range test on these bounds covers only them, since EmfPlusDrawDriverString and
     * EmfPlusStrokeFillPath sit later at 16438 and 16439.
     */
    public static final short EmfPlusFillRects = 16394;
    public static final short EmfPlusDrawRects = 16395;
    public static final short EmfPlusFillPolygon = 16396;
    public static final short EmfPlusDrawLines = 16397;
    public static final short EmfPlusFillEllipse = 16398;
    public static final short EmfPlusDrawEllipse = 16399;
    public static final short EmfPlusFillPie = 16400;
    public static final short EmfPlusDrawPie = 16401;
    public static final short EmfPlusDrawArc = 16402;
    public static final short EmfPlusFillRegion = 16403;
    public static final short EmfPlusFillPath = 16404;
    public static final short EmfPlusDrawPath = 16405;
    public static final short EmfPlusFillClosedCurve = 16406;
    public static final short EmfPlusDrawClosedCurve = 16407;
    public static final short EmfPlusDrawCurve = 16408;
    public static final short EmfPlusDrawBeziers = 16409;
    public static final short EmfPlusDrawImage = 16410;
    public static final short EmfPlusDrawImagePoints = 16411;
    public static final short EmfPlusDrawString = 16412;
    /**
     * 16413 through 16420, eight codes, are the Set codes from rendering origin to compositing
     * quality.
     */
    public static final short EmfPlusSetRenderingOrigin = 16413;
    public static final short EmfPlusSetAntiAliasMode = 16414;
    public static final short EmfPlusSetTextRenderingHint = 16415;
    public static final short EmfPlusSetTextContrast = 16416;
    public static final short EmfPlusSetInterpolationMode = 16417;
    public static final short EmfPlusSetPixelOffsetMode = 16418;
    public static final short EmfPlusSetCompositingMode = 16419;
    public static final short EmfPlusSetCompositingQuality = 16420;
    /**
     * Save and Restore are the adjacent pair 16421 and 16422, and the three container codes follow
     * at 16423 to 16425.
     */
    public static final short EmfPlusSave = 16421;
    public static final short EmfPlusRestore = 16422;
    public static final short EmfPlusBeginContainer = 16423;
    public static final short EmfPlusBeginContainerNoParams = 16424;
    public static final short EmfPlusEndContainer = 16425;
    /**
     * The seven transform codes run from 16426 to 16432, with EmfPlusSetPageTransform last at
     * 0x4030.
     */
    public static final short EmfPlusSetWorldTransform = 16426;
    public static final short EmfPlusResetWorldTransform = 16427;
    public static final short EmfPlusMultiplyWorldTransform = 16428;
    public static final short EmfPlusTranslateWorldTransform = 16429;
    public static final short EmfPlusScaleWorldTransform = 16430;
    public static final short EmfPlusRotateWorldTransform = 16431;
    public static final short EmfPlusSetPageTransform = 16432;
    /**
     * The five clip codes take 16433 to 16437, which is 0x4031 to 0x4035.
     */
    public static final short EmfPlusResetClip = 16433;
    public static final short EmfPlusSetClipRect = 16434;
    public static final short EmfPlusSetClipPath = 16435;
    public static final short EmfPlusSetClipRegion = 16436;
    public static final short EmfPlusOffsetClip = 16437;
    public static final short EmfPlusDrawDriverString = 16438;
    public static final short EmfPlusStrokeFillPath = 16439;
    /**
     * 16440, 16441 and 16442 end the list; a code appended after EmfPlusSetTSClip would take 16443
     * and would need a matching addConstant line below.
     */
    public static final short EmfPlusSerializableObject = 16440;
    public static final short EmfPlusSetTSGraphics = 16441;
    public static final short EmfPlusSetTSClip = 16442;

    static {
        // Runs at class initialization; reading a field such as EmfPlusHeader is a constant access
        // that, under Java rules, does not initialize the class, so this block runs only when the
        // class is initialized some other way.
        register(new RecordTypeRegistration());
    }

    /**
     * Private, so the class cannot be instantiated from outside it.
     */
    private EmfPlusRecordType() {
    }

    private static final class RecordTypeRegistration extends SimpleEnum {
        RecordTypeRegistration() {
            // Short.class matches the short fields; 16442, the largest code, is below the short
            // maximum of 32767.
            super(EmfPlusRecordType.class, Short.class);
            // The (short) cast makes each argument a short, in line with Short.class; all 58
            // values fit, so the casts leave them unchanged.
            addConstant("EmfPlusHeader", (short) 16385);
            addConstant("EmfPlusEndOfFile", (short) 16386);
            addConstant("EmfPlusComment", (short) 16387);
            addConstant("EmfPlusGetDC", (short) 16388);
            addConstant("EmfPlusMultiFormatStart", (short) 16389);
            addConstant("EmfPlusMultiFormatSection", (short) 16390);
            addConstant("EmfPlusMultiFormatEnd", (short) 16391);
            addConstant("EmfPlusObject", (short) 16392);
            addConstant("EmfPlusClear", (short) 16393);
            addConstant("EmfPlusFillRects", (short) 16394);
            addConstant("EmfPlusDrawRects", (short) 16395);
            addConstant("EmfPlusFillPolygon", (short) 16396);
            addConstant("EmfPlusDrawLines", (short) 16397);
            addConstant("EmfPlusFillEllipse", (short) 16398);
            addConstant("EmfPlusDrawEllipse", (short) 16399);
            addConstant("EmfPlusFillPie", (short) 16400);
            addConstant("EmfPlusDrawPie", (short) 16401);
            addConstant("EmfPlusDrawArc", (short) 16402);
            addConstant("EmfPlusFillRegion", (short) 16403);
            addConstant("EmfPlusFillPath", (short) 16404);
            addConstant("EmfPlusDrawPath", (short) 16405);
            addConstant("EmfPlusFillClosedCurve", (short) 16406);
            addConstant("EmfPlusDrawClosedCurve", (short) 16407);
            addConstant("EmfPlusDrawCurve", (short) 16408);
            addConstant("EmfPlusDrawBeziers", (short) 16409);
            addConstant("EmfPlusDrawImage", (short) 16410);
            addConstant("EmfPlusDrawImagePoints", (short) 16411);
            addConstant("EmfPlusDrawString", (short) 16412);
            addConstant("EmfPlusSetRenderingOrigin", (short) 16413);
            addConstant("EmfPlusSetAntiAliasMode", (short) 16414);
            addConstant("EmfPlusSetTextRenderingHint", (short) 16415);
            addConstant("EmfPlusSetTextContrast", (short) 16416);
            addConstant("EmfPlusSetInterpolationMode", (short) 16417);
            addConstant("EmfPlusSetPixelOffsetMode", (short) 16418);
            addConstant("EmfPlusSetCompositingMode", (short) 16419);
            addConstant("EmfPlusSetCompositingQuality", (short) 16420);
            addConstant("EmfPlusSave", (short) 16421);
            addConstant("EmfPlusRestore", (short) 16422);
            addConstant("EmfPlusBeginContainer", (short) 16423);
            addConstant("EmfPlusBeginContainerNoParams", (short) 16424);
            addConstant("EmfPlusEndContainer", (short) 16425);
            addConstant("EmfPlusSetWorldTransform", (short) 16426);
            addConstant("EmfPlusResetWorldTransform", (short) 16427);
            addConstant("EmfPlusMultiplyWorldTransform", (short) 16428);
            addConstant("EmfPlusTranslateWorldTransform", (short) 16429);
            addConstant("EmfPlusScaleWorldTransform", (short) 16430);
            addConstant("EmfPlusRotateWorldTransform", (short) 16431);
            addConstant("EmfPlusSetPageTransform", (short) 16432);
            addConstant("EmfPlusResetClip", (short) 16433);
            addConstant("EmfPlusSetClipRect", (short) 16434);
            addConstant("EmfPlusSetClipPath", (short) 16435);
            addConstant("EmfPlusSetClipRegion", (short) 16436);
            addConstant("EmfPlusOffsetClip", (short) 16437);
            addConstant("EmfPlusDrawDriverString", (short) 16438);
            addConstant("EmfPlusStrokeFillPath", (short) 16439);
            addConstant("EmfPlusSerializableObject", (short) 16440);
            addConstant("EmfPlusSetTSGraphics", (short) 16441);
            // The last entry, 16442, matches the last field; both lists hold 58 entries in the
            // same order.
            addConstant("EmfPlusSetTSClip", (short) 16442);
        }
    }
}
