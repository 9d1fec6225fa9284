/*
 * Holds one shared CultureSettings for the class, initialised once from the default time zone when
 * the class loads and read by getCurrentCulture to build a DateHelper.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CalendarFactory;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CultureSettings;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;

import java.util.TimeZone;

class CultureContext
{
    private static CultureSettings context = new CultureSettings();

    public static CultureSettings getContext()
    {
        return context;
    }

    public static void setContext(CultureSettings value)
    {
        // Does not replace the field; it passes the current context to value.setCulture.
        value.setCulture(context);
    }

    public static DateHelper getCurrentCulture()
    {
        return DateHelper.of(DateHelper.getToday().getZone(), getContext());
    }


    static
    {
        setContext(CalendarFactory.create(TimeZone.getDefault(),
        DateHelper.getNow().getZone()).getSettings());
    }


}
