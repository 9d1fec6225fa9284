package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.CalendarInfo;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

public class FieldDate extends Field implements SwitchAware {
    private static final KeywordTable switchNames = new KeywordTable("\\h", "\\l", "\\s", "\\u");

    @Override
    final FieldUpdateAction computeResult() {
        int calendarType = getCalendarType();
        return new CalendarData(this, new DateFieldValue(getStart().getRootDocument().getTrackDate(), calendarType));
    }

    @Override
    final String getDefaultFormat() {
        return NumberParser.defaultFormat();
    }

    private int getCalendarType() {
        if (getUseLunarCalendar()) {
            // A culture source of 0 uses the system calendar and 1 uses the document language; any
            // other value throws IllegalArgumentException.
            switch (getStart().getRootDocument().getFieldOptions().getFieldUpdateCultureSource()) {
                case 0:
                    return getSystemCalendarType();
                case 1:
                    return getDocumentCalendarType();
                default:
                    throw new IllegalArgumentException();
            }
        }
        if (getUseSakaEraCalendar()) {
            return 3;
        }
        if (getUseUmAlQuraCalendar()) {
            return 4;
        }
        return 0;
    }

    private int getDocumentCalendarType() {
        int languageId = getSwitches().getLocaleId();
        int languageIdBi = getSwitches().getLocaleIdBi();
        // The bidi language is consulted only when the switches are bidi or languageId has flag 9.
        // Flag 1 then gives 1, flag 13 gives 2, and otherwise the result is 0.
        if (getSwitches().getBidi() || ObjectUtil.hasFlag(languageId, 9)) {
            return ObjectUtil.hasFlag(languageIdBi, 1) ? 1 : ObjectUtil.hasFlag(languageIdBi, 13) ? 2 : 0;
        }
        return 0;
    }

    private int getSystemCalendarType() {
        CalendarInfo calendarInfo = CalendarInfo.getInstance();
        int systemCalendar = calendarInfo.getCalendarTypeValue();
        int languageIdBi = getSwitches().getLocaleIdBi();
        // Flags 1 and 13 in the system calendar map directly to 1 and 2. Only when neither is set
        // does flag 9 decide whether the bidi language is checked.
        if (ObjectUtil.hasFlag(systemCalendar, 1)) {
            return 1;
        }
        if (ObjectUtil.hasFlag(systemCalendar, 13)) {
            return 2;
        }
        // Example: a system value with none of flags 1, 13 or 9 returns 0 without reading
        // languageIdBi.
        if (!ObjectUtil.hasFlag(systemCalendar, 9)) {
            return 0;
        }
        if (ObjectUtil.hasFlag(languageIdBi, 1)) {
            return 1;
        }
        if (ObjectUtil.hasFlag(languageIdBi, 13)) {
            return 2;
        }
        return 0;
    }

    public boolean getUseLunarCalendar() {
        return getSwitches().containsName("\\h");
    }

    public void setUseLunarCalendar(boolean value) throws Exception {
        getSwitches().removeSwitch("\\h", value);
    }

    public boolean getUseLastFormat() {
        return getSwitches().containsName("\\l");
    }

    public void setUseLastFormat(boolean value) throws Exception {
        getSwitches().removeSwitch("\\l", value);
    }

    public boolean getUseSakaEraCalendar() {
        return getSwitches().containsName("\\s");
    }

    public void setUseSakaEraCalendar(boolean value) throws Exception {
        getSwitches().removeSwitch("\\s", value);
    }

    public boolean getUseUmAlQuraCalendar() {
        return getSwitches().containsName("\\u");
    }

    public void setUseUmAlQuraCalendar(boolean value) throws Exception {
        getSwitches().removeSwitch("\\u", value);
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public int getSwitchType(String name) {
        // All four names return 1, and any other name returns 0.
        switch (switchNames.indexOf(name)) {
            case 0:
            case 1:
            case 2:
            case 3:
                return 1;
            default:
                return 0;
        }
    }
}
