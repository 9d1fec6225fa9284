/*
 * Maps format names to LocaleFormatEntry objects and resolves a name into a format code. A
 * language-type entry that resolves to the d/m/yy pattern also gets the numeric id 14.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.cells.engine.core.base.text.matching.ElementName;

import java.util.ArrayList;
import java.util.HashMap;

class LocaleFormatTable
{
    private HashMap entries = new HashMap();
    private static final ElementName dateFormat = new ElementName("d/m/yy");

    /**
     * Returns null for an unknown name. Otherwise it returns a two-element array of the code and
     * an id, where the id stays null unless the match below succeeds.
     */
    Object[] lookup(String formatType, Workbook workbook)
    {
        LocaleFormatEntry format = (LocaleFormatEntry) entries.get(formatType);
        if (format == null)
        {
            return null;
        }

        Object[] ret = new Object[2];
        // The whole entry map is passed to resolve.
        String code = format.resolve(entries);
        ret[0] = code;
        if (code != null)
        {
            String type = format.type;
            if ("language".equals(type))
            {
                // Only a comparison result of 0 sets the id. Every other result leaves ret[1]
                // null.
                switch (dateFormat.compare(code))
                {
                    case 0:
                        ret[1] = 14;
                        break;
                }
            }
        }
        return ret;
    }

    /**
     * A name that is already present has its entry replaced.
     */
    void put(String name, String type, String value, ArrayList mappings)
    {
        LocaleFormatEntry format = new LocaleFormatEntry(type, value, mappings);
        entries.put(name, format);
    }
}
