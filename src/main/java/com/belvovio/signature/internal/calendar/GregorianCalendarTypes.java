/*
 * Defines the Gregorian calendar type codes as int constants and registers each under a display
 * name with EnumBase when the class loads. The codes are compile-time constants, so the static
 * block can use them before their declarations. They are the same six values
 * GregorianCalendar2.setCalendarType accepts.
 */
package com.belvovio.signature.internal.calendar;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;

@SerializableMarker
public final class GregorianCalendarTypes extends EnumBase {

    static {
        register(new EnumDefinition(GregorianCalendarTypes.class, Integer.class) {
            {
                addValue("Localized", LOCALIZED);
                addValue("USEnglish", US_ENGLISH);
                addValue("MiddleEastFrench", MIDDLE_EAST_FRENCH);
                addValue("Arabic", ARABIC);
                addValue("TransliteratedEnglish", TRANSLITERATED_ENGLISH);
                addValue("TransliteratedFrench", TRANSLITERATED_FRENCH);
            }
        });
    }
    
    public static final int LOCALIZED = 1;
    public static final int US_ENGLISH = 2;
    public static final int MIDDLE_EAST_FRENCH = 9;
    public static final int ARABIC = 10;
    public static final int TRANSLITERATED_ENGLISH = 11;
    public static final int TRANSLITERATED_FRENCH = 12;

    /**
     * Private constructor: the class is used only through its constants.
     */
    private GregorianCalendarTypes() {}
}
