/*
 * Turns each CodePage constant into a fixed short code using one switch with a single return per
 * case. The codes run from 0 to 44 in the order the cases are listed. Default shares code 0 with
 * any constant the switch does not name. The mapping goes one way only; nothing here turns a code
 * back into a CodePage.
 */
package com.belvovio.signature.internal.c.a.a.g.codec3;

import com.belvovio.signature.internal.drawing.text.CodePage;

/**
 * Maps a CodePage to its numeric code.
 */
public final class CodePageMapper {

    /**
     * A null argument throws NullPointerException, as switching on a null enum does in Java, so no
     * code is returned for it. For example, GreekIso gives 8 and Utf16 gives 43.
     */
    public static short getCodePage(CodePage codePage) {
        switch (codePage) {
            // Default and the default label share one return, so any CodePage constant without its
            // own case maps to 0 instead of failing.
            case Default:
            default:
                return 0;
            case UsAscii:
                return 1;
            case WesternEuropeanIso:
                return 2;
            case CentralEuropeanIso:
                return 3;
            case Latin3Iso:
                return 4;
            case BalticIso:
                return 5;
            case CyrillicIso:
                return 6;
            case ArabicIso:
                return 7;
            case GreekIso:
                return 8;
            case HebrewIso:
                return 9;
            case Latin5Iso:
                return 10;
            case OemUs:
                return 11;
            case WesternEuropeanDos:
                return 12;
            case CentralEuropeanDos:
                return 13;
            case CyrillicDos:
                return 14;
            case TurkishDos:
                return 15;
            case PortugeseDos:
                return 16;
            case IcelandicDos:
                return 17;
            case FrenchCanadaDos:
                return 18;
            case ArabicDos:
                return 19;
            case NordicDos:
                return 20;
            case GreekModernDos:
                return 21;
            case JapaneseDos:
                return 22;
            case MacintoshRoman:
                return 23;
            case TradChineseBig5:
                return 24;
            case KoreanKsc5601:
                return 25;
            case KoreanJohab:
                return 26;
            case CyrillicDos866:
                return 27;
            case CentralEurope:
                return 28;
            case Cyrillic:
                return 29;
            case English:
                return 30;
            case SimpChineseOtherGb2312:
                return 31;
            case Greek:
                return 32;
            case Turkish:
                return 33;
            case Hebrew:
                return 34;
            case Arabic:
                return 35;
            case Baltic:
                return 36;
            case Thai:
                return 37;
            case Japanese:
                return 38;
            case SimpChinese:
                return 39;
            case Korean:
                return 40;
            case TradChinese:
                return 41;
            case KoreanJohabWin:
                return 42;
            case Utf16:
                return 43;
            case Vietnam:
                return 44;
        }
    }

}
