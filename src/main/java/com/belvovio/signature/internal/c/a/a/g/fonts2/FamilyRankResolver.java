/*
 * Assigns up to three installed font families to ranks 0, 1 and 2 from each family's Panose
 * classification, then serves them from a shared map. A lookup of a missing rank scans the system
 * fonts in order and gives each rank the first family that qualifies. The scan stops once three
 * ranks are filled. Ranks left empty are stored as null, so later lookups return null without a
 * rescan.
 */
package com.belvovio.signature.internal.c.a.a.g.fonts2;

import com.belvovio.signature.internal.ext.lib.core.system.text.SystemFontSource;
import com.belvovio.signature.internal.core.engine.common.runtime.typography.Panose;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FontFamily;
import com.belvovio.signature.internal.font.names.FontDescriptor;

import java.util.HashMap;

public class FamilyRankResolver
{
    private static final HashMap<Integer, FontFamily> rankedFamilies = new HashMap<Integer, FontFamily>(3);
    
    public static FontFamily getFamilyByRank(Integer rank)
    {
        // A load always leaves keys 0, 1 and 2 present, so those ranks trigger at most one scan,
        // while any other rank value rescans on every call.
        if (!rankedFamilies.containsKey(rank))
            loadRankedFamilies();
        
        return rankedFamilies.get(rank);
    }
    
    private static void loadRankedFamilies()
    {
        SystemFontSource fontSource = new SystemFontSource();
        int addedFonts = 0;
        for (FontFamily fontFamily : fontSource.getFonts())
        {
            FontDescriptor fontDescriptor = fontSource.getHandle().findDescriptor(fontFamily.getFamilyName(), 0);
            if (fontDescriptor != null)
            {
                Panose panose = new Panose(fontDescriptor.getData());
                
                if (panose.getProportion() == 9 && !rankedFamilies.containsKey(2))
                {
                    rankedFamilies.put(2, fontFamily);
                    addedFonts++;
                }
                // Serif style 11, 12 or 13 fills rank 1, and any other serif style except 1 fills
                // rank 0. Independently, proportion 9 fills rank 2, so one family can take two
                // ranks.
                if (panose.getSerifStyle() == 11 || panose.getSerifStyle() == 12 || panose.getSerifStyle() == 13)
                {
                    if (!rankedFamilies.containsKey(1))
                    {    
                        rankedFamilies.put(1, fontFamily);
                        addedFonts++;
                    }
                }
                else
                {
                    if (panose.getSerifStyle() != 1 && !rankedFamilies.containsKey(0))
                    {    
                        rankedFamilies.put(0, fontFamily);
                        addedFonts++;
                    }
                }
            }
            
            if (addedFonts >= 3)
                break;
        }
        
        if (addedFonts < 3)
        {
            if (!rankedFamilies.containsKey(2))
                rankedFamilies.put(2, null);
            if (!rankedFamilies.containsKey(1))
                rankedFamilies.put(1, null);
            if (!rankedFamilies.containsKey(0))
                rankedFamilies.put(0, null);
        }
    }        
}
