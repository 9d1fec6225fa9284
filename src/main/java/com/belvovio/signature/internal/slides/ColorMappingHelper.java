/*
 * Copies the twelve color slots of a ColorScheme into a ColorMap2 and back, and reads or writes
 * the override element that carries such a scheme. The apply methods fill the map from a scheme
 * and use the map's enabled flag to record whether a mapping is active. The save methods copy the
 * map's state into a scheme. Both directions use the same slot order (0 bg1, 1 tx1, 2 bg2, 3 tx2,
 * 4 to 9 accent1 to accent6, 10 hlink, 11 folHlink), so saving after an apply gives back the same
 * values.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ColorMappingOverride;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ColorScheme;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

class ColorMappingHelper {
    /**
     * The position in this table picks the branch in applyColorMapElement: 0 for the master
     * mapping, 1 for an override.
     */
    private final static KeywordTable clrMappingNames = new KeywordTable(
            "masterClrMapping",
            "overrideClrMapping"
    );

    public static void applyColorMap(Chart element, ColorScheme colorMap) {
        applyColorMapState(element.getColorMap(), colorMap);
    }

    public static void applyColorMap(IThemeManager syndication, ColorScheme colorMap) {
        // The manager must be a BaseThemeManager, or the cast throws ClassCastException.
        ColorMap2 map = ((BaseThemeManager) syndication).getColorMap();
        applyColorMapState(map, colorMap);
    }

    public static void applyColorMapElement(IThemeManager syndication, ColorMappingOverride element) {
        ColorMap2 map = ((BaseThemeManager) syndication).getColorMap();
        // Disabling first means a null element or a master mapping leaves the map switched off,
        // and only an override turns it back on.
        map.setEnabled(false);
        applyColorMapElement(map, element);
    }

    static void applyColorMapElement(ColorMap2 map, ColorMappingOverride element) {
        if (element == null)
            return;

        if (element.getMapping() != null) {
            switch (clrMappingNames.indexOf(element.getMapping().getElementName())) {
                case 0:
                    break;
                case 1:
                    applyColorMapState(map, (ColorScheme) element.getMapping().getElement());
                    break;
                default:
                    // Any name other than the two in the table ends here, so an unknown mapping
                    // fails rather than being ignored.
                    throw new Exception(StringHelper.concat(new String[]{"Unknown element \"", element.getMapping().getElementName(), "\""}));
            }
        }
    }

    static void applyColorMapState(ColorMap2 map, ColorScheme clrMap) {
        // This is cleared before the null check so that a null scheme leaves the map disabled
        // instead of keeping its earlier state.
        map.setEnabled(false);
        if (clrMap == null)
            return;

        map.setEnabled(true);
        map.setTable(clrMap.getExtLst());
        map.setEntry(0, clrMap.getBg1());
        map.setEntry(1, clrMap.getTx1());
        map.setEntry(2, clrMap.getBg2());
        map.setEntry(3, clrMap.getTx2());
        map.setEntry(4, clrMap.getAccent1());
        map.setEntry(5, clrMap.getAccent2());
        map.setEntry(6, clrMap.getAccent3());
        map.setEntry(7, clrMap.getAccent4());
        map.setEntry(8, clrMap.getAccent5());
        map.setEntry(9, clrMap.getAccent6());
        map.setEntry(10, clrMap.getHlink());
        map.setEntry(11, clrMap.getFolHlink());
    }

    public static void saveColorMap(IThemeManager syndication, ColorScheme clrMap) {
        saveColorMapState(((BaseThemeManager) syndication).getColorMap(), clrMap);
    }

    static void saveColorMapElement(ColorMap2 map, ColorMappingOverride element) {
        // A missing or disabled map is written as a master mapping with no colors. An enabled map
        // becomes an override whose newly created scheme is filled from the map.
        if (map == null || !map.isEnabled()) {
            element.createMapping("masterClrMapping");
        } else {
            saveColorMapState(map, (ColorScheme) element.createMapping("overrideClrMapping").getElement());
        }
    }

    public static void applyColorMapIfEnabled(Chart element, ValueProvider<ColorScheme> getClrMap) {
        // The provider is called only for an enabled map. The map's entries are then written into
        // the scheme it returns.
        if (!element.getColorMap().isEnabled()) {
            return;
        }

        ColorScheme clrMap = getClrMap.invoke();
        saveColorMapState(element.getColorMap(), clrMap);
    }

    static void applyColorMapIfEnabled(ColorMap2 map, ValueProvider<ColorScheme> getClrMap) {
        if (!map.isEnabled())
            return;

        ColorScheme clrMap = getClrMap.invoke();
        saveColorMapState(map, clrMap);
    }

    /**
     * The scheme must be non-null, since every line writes into it. The indices match the ones
     * applyColorMapState reads.
     */
    static void saveColorMapState(ColorMap2 master, ColorScheme clrMap) {
        clrMap.setExtLst(master.getTable());
        clrMap.setBg1(master.getEntry(0));
        clrMap.setTx1(master.getEntry(1));
        clrMap.setBg2(master.getEntry(2));
        clrMap.setTx2(master.getEntry(3));
        clrMap.setAccent1(master.getEntry(4));
        clrMap.setAccent2(master.getEntry(5));
        clrMap.setAccent3(master.getEntry(6));
        clrMap.setAccent4(master.getEntry(7));
        clrMap.setAccent5(master.getEntry(8));
        clrMap.setAccent6(master.getEntry(9));
        clrMap.setHlink(master.getEntry(10));
        clrMap.setFolHlink(master.getEntry(11));
    }
}
