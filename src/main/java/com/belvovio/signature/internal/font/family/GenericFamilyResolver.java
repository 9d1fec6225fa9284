/*
 * Picks one installed font family for each of three slots, using the PANOSE data of the default
 * fonts, and caches the picks in a static map. getFamily scans only when the requested slot is not
 * yet a key. The scan leaves keys 0, 1 and 2 present and fills a slot with no match with null, so
 * later calls for those slots never scan again.
 */
package com.belvovio.signature.internal.font.family;

import com.belvovio.signature.internal.drawing8.FontFamily;
import com.belvovio.signature.internal.fonts7.FontMatch;
import com.belvovio.signature.internal.c.a.s.internal.fonts4.DefaultFontHolder;
import com.belvovio.signature.internal.c.a.s.internal.panose.Panose;

import java.util.HashMap;

public class GenericFamilyResolver
{
    private static HashMap<Integer, FontFamily> familiesByIndex = new HashMap<Integer, FontFamily>(3);
	
	public static FontFamily getFamily(Integer index)
    {
		// An index other than 0, 1 or 2 never becomes a key, so each such call scans again and
		// gets null.
		if (!familiesByIndex.containsKey(index))
		{
			resolveFamilies();
		}
		return familiesByIndex.get(index);
    }

    private static void resolveFamilies()
    {
        int itemsFound = 0;
        DefaultFontHolder holder = new DefaultFontHolder();
        for (FontFamily family : holder.getFonts())
        {
        	FontMatch entry = holder.getHandle().lookup(family.getName(), 0);
            if (entry != null)
            {
                Panose panose = new Panose(entry.getPanoseBytes());
                // One family can fill more than one slot, and each slot keeps the first family
                // that qualified for it.
                if (panose.getProportion() == 9)
                {
                    if (!familiesByIndex.containsKey(2))
                    {
                        familiesByIndex.put(2, family);
                        itemsFound++;
                    }
                }

                // Serif style 11 to 13 fills index 1, any other style except 1 fills index 0
                if (panose.getSerifStyle() == 11 || panose.getSerifStyle() == 12 || panose.getSerifStyle() == 13)
                {
                    if (!familiesByIndex.containsKey(1))
                    {
                        familiesByIndex.put(1, family);
                        itemsFound++;
                    }
                }
                else if (panose.getSerifStyle() != 1)
                {
                    if (!familiesByIndex.containsKey(0))
                    {
                        familiesByIndex.put(0, family);
                        itemsFound++;
                    }
                }
            }
            // The loop stops as soon as three slots have been filled in this scan.
            if (itemsFound >= 3)
            {
                break;
            }
        }

        if (itemsFound < 3)
        {
            if (!familiesByIndex.containsKey(2))
            {
                familiesByIndex.put(2, null);
            }
            if (!familiesByIndex.containsKey(1))
            {
                familiesByIndex.put(1, null);
            }
            if (!familiesByIndex.containsKey(0))
            {
                familiesByIndex.put(0, null);
            }
        }
    }
}
