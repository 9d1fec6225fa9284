/*
 * Registers an enumeration type whose named integer constants come from CodePage ordinals, so
 * these ids follow that enum's declaration order.
 */
package com.belvovio.signature.internal.drawing.text;

import com.belvovio.signature.internal.drawing.cad.core.helpers.EnumBase;

public final class CodepageEnum extends EnumBase {

    /**
     * Each id is a CodePage ordinal, so reordering CodePage changes both these values and the
     * registered constants.
     */
    final public static int japaneseId = CodePage.Japanese.ordinal();
    final public static int tradChineseId = CodePage.TradChinese.ordinal();
    final public static int koreanWansungId = CodePage.KoreanKsc5601.ordinal();
    final public static int simpChineseId = CodePage.SimpChinese.ordinal();
    final public static int koreanJohabId = CodePage.KoreanJohabWin.ordinal();

    static {
        // Static initializers run in textual order, so the id fields above already hold their
        // ordinals when registration reads them.
        registerType();
    }

    private static void registerType() {
        register(new EnumRegistration(CodepageEnum.class, Integer.class) {
            {
                // Default is fixed at 0 rather than taken from a CodePage ordinal.
                addConstant("Default", 0L);
                addConstant("Japanese", japaneseId);
                addConstant("TradChinese", tradChineseId);
                addConstant("KoreanWansung", koreanWansungId);
                addConstant("SimpChinese", simpChineseId);
                addConstant("KoreanJohab", koreanJohabId);
            }
        });
    }

    private CodepageEnum() {

    }

}
