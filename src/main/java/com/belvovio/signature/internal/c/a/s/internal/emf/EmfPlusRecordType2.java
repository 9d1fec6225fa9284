/*
 * Registers the record type codes as Short-valued constants of a plain enum in a static
 * initializer. The codes run from 0x4001 through 0x403A, 58 entries with no gaps or repeats. Every
 * code therefore shares the high byte 0x40 that EmfPlusFlagHelper.getHighByte would extract, and
 * each low byte maps to exactly one name. Any new entry needs a value not already used, because a
 * repeated code would give one number two names.
 */
package com.belvovio.signature.internal.c.a.s.internal.emf;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

final public class EmfPlusRecordType2 extends Enum {
    private EmfPlusRecordType2() {
    }

    static {
        // All values are below 0x7FFF, so they fit the Short value type without becoming negative.
        Enum.register(new Enum.PlainEnumInfo(EmfPlusRecordType2.class, Short.class) {
            {
                // The first three codes, 0x4001 to 0x4003, come before the device-context and
                // multi-format codes at 0x4004 to 0x4007.
                addConstant("EmfPlusHeader", 0x4001);
                addConstant("EmfPlusEndOfFile", 0x4002);
                addConstant("EmfPlusComment", 0x4003);
                addConstant("EmfPlusGetDC", 0x4004);
                addConstant("EmfPlusMultiFormatStart", 0x4005);
                addConstant("EmfPlusMultiFormatSection", 0x4006);
                addConstant("EmfPlusMultiFormatEnd", 0x4007);
                // A single object code, 0x4008, sits between the multi-format codes and the
                // drawing codes.
                addConstant("EmfPlusObject", 0x4008);
                // Codes 0x4009 through 0x401C cover clearing, filling, drawing, images and
                // strings, and several of them come in fill/draw pairs with adjacent values.
                addConstant("EmfPlusClear", 0x4009);
                addConstant("EmfPlusFillRects", 0x400A);
                addConstant("EmfPlusDrawRects", 0x400B);
                addConstant("EmfPlusFillPolygon", 0x400C);
                addConstant("EmfPlusDrawLines", 0x400D);
                addConstant("EmfPlusFillEllipse", 0x400E);
                addConstant("EmfPlusDrawEllipse", 0x400F);
                addConstant("EmfPlusFillPie", 0x4010);
                addConstant("EmfPlusDrawPie", 0x4011);
                addConstant("EmfPlusDrawArc", 0x4012);

                addConstant("EmfPlusFillRegion", 0x4013);
                addConstant("EmfPlusFillPath", 0x4014);
                addConstant("EmfPlusDrawPath", 0x4015);
                addConstant("EmfPlusFillClosedCurve", 0x4016);
                addConstant("EmfPlusDrawClosedCurve", 0x4017);
                addConstant("EmfPlusDrawCurve", 0x4018);
                addConstant("EmfPlusDrawBeziers", 0x4019);
                addConstant("EmfPlusDrawImage", 0x401A);

                addConstant("EmfPlusDrawImagePoints", 0x401B);
                addConstant("EmfPlusDrawString", 0x401C);
                // Codes 0x401D through 0x4024 are the setter codes, each named after the setting
                // it changes.
                addConstant("EmfPlusSetRenderingOrigin", 0x401D);
                addConstant("EmfPlusSetAntiAliasMode", 0x401E);
                addConstant("EmfPlusSetTextRenderingHint", 0x401F);
                addConstant("EmfPlusSetTextContrast", 0x4020);
                addConstant("EmfPlusSetInterpolationMode", 0x4021);
                addConstant("EmfPlusSetPixelOffsetMode", 0x4022);

                addConstant("EmfPlusSetCompositingMode", 0x4023);
                addConstant("EmfPlusSetCompositingQuality", 0x4024);
                // The save, restore and container codes run from 0x4025 to 0x4029.
                addConstant("EmfPlusSave", 0x4025);
                addConstant("EmfPlusRestore", 0x4026);
                addConstant("EmfPlusBeginContainer", 0x4027);
                addConstant("EmfPlusBeginContainerNoParams", 0x4028);
                addConstant("EmfPlusEndContainer", 0x4029);
                // The world and page transform codes run from 0x402A to 0x4030, and the clip codes
                // follow from 0x4031 to 0x4035.
                addConstant("EmfPlusSetWorldTransform", 0x402A);

                addConstant("EmfPlusResetWorldTransform", 0x402B);
                addConstant("EmfPlusMultiplyWorldTransform", 0x402C);
                addConstant("EmfPlusTranslateWorldTransform", 0x402D);
                addConstant("EmfPlusScaleWorldTransform", 0x402E);
                addConstant("EmfPlusRotateWorldTransform", 0x402F);
                addConstant("EmfPlusSetPageTransform", 0x4030);
                addConstant("EmfPlusResetClip", 0x4031);
                addConstant("EmfPlusSetClipRect", 0x4032);

                addConstant("EmfPlusSetClipPath", 0x4033);
                addConstant("EmfPlusSetClipRegion", 0x4034);
                addConstant("EmfPlusOffsetClip", 0x4035);
                // The last five codes, 0x4036 to 0x403A, end the range.
                addConstant("EmfPlusDrawDriverString", 0x4036);
                addConstant("EmfPlusStrokeFillPath", 0x4037);
                addConstant("EmfPlusSerializableObject", 0x4038);
                addConstant("EmfPlusSetTSGraphics", 0x4039);
                addConstant("EmfPlusSetTSClip", 0x403A);


            }
        });
    }
}
