/*
 * Turns the children of a viewer-preferences XML element into numeric codes and flags. populate
 * matches each child by name. The parse helpers map the mode, layout, tab and zoom-mode keywords
 * to small integers, the three hide flags go through Boolean.tryParse, and Zoom is read as a
 * double. A value that is not recognised or fails to parse leaves its field unchanged, so the int
 * fields keep 0, the flags keep false and zoom keeps null unless set. A later child with the same
 * name overwrites an earlier one.
 */
package com.belvovio.signature.internal.c.a.pd.internal.catalog;

import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Boolean;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

class ViewerPreferences {
    private int pageMode;
    private int pageLayout;
    private int tabDisplay;
    private boolean hideToolbar;
    private boolean hideMenubar;
    private boolean hideWindowUi;
    /**
     * Holds either an Integer code from 0 to 3 set from ZoomMode or a Double set from Zoom,
     * whichever of the two elements was handled last, so callers have to check the runtime type
     * before use.
     */
    private Object zoom;

    final int getPageMode() {
        return pageMode;
    }

    final void setPageMode(int value) {
        pageMode = value;
    }

    final int getPageLayout() {
        return pageLayout;
    }

    final void setPageLayout(int value) {
        pageLayout = value;
    }

    final int getTabDisplay() {
        return tabDisplay;
    }

    final void setTabDisplay(int value) {
        tabDisplay = value;
    }

    final boolean isHideToolbar() {
        return hideToolbar;
    }

    final void setHideToolbar(boolean value) {
        hideToolbar = value;
    }

    final boolean isHideMenubar() {
        return hideMenubar;
    }

    final void setHideMenubar(boolean value) {
        hideMenubar = value;
    }

    final boolean isHideWindowUi() {
        return hideWindowUi;
    }

    final void setHideWindowUi(boolean value) {
        hideWindowUi = value;
    }

    final Object getZoom() {
        return zoom;
    }

    final void setZoom(Object value) {
        zoom = value;
    }

    static ViewerPreferences parse(XmlNode elem) {
        ViewerPreferences preferences = new ViewerPreferences();
        populate(elem, preferences);
        return preferences;
    }

    private static void parsePageMode(ViewerPreferences preferences, XmlNode elem) {
        // Maps the keyword to a code from 0 for None up to 7 for UseBookmarks. Text matching none
        // of the eight keywords keeps the previous code, which on a fresh instance is 0, the same
        // as None.
        if (StringHelper.equals(elem.getInnerText(), "None", (short) 5)) {
            preferences.setPageMode(0);
        } else if (StringHelper.equals(elem.getInnerText(), "FullScreen", (short) 5)) {
            preferences.setPageMode(1);
        } else if (StringHelper.equals(elem.getInnerText(), "UseOutlines", (short) 5)) {
            preferences.setPageMode(2);
        } else if (StringHelper.equals(elem.getInnerText(), "UseThumbs", (short) 5)) {
            preferences.setPageMode(3);
        } else if (StringHelper.equals(elem.getInnerText(), "UseCustomTags", (short) 5)) {
            preferences.setPageMode(4);
        } else if (StringHelper.equals(elem.getInnerText(), "UseLayers", (short) 5)) {
            preferences.setPageMode(5);
        } else if (StringHelper.equals(elem.getInnerText(), "UseAttatchs", (short) 5)) {
            preferences.setPageMode(6);
        } else if (StringHelper.equals(elem.getInnerText(), "UseBookmarks", (short) 5)) {
            preferences.setPageMode(7);
        }
    }

    private static void parsePageLayout(ViewerPreferences preferences, XmlNode elem) {
        // Codes run from 0 to 5 in the order tested; TwoPageR, for example, gives 4. An unmatched
        // keyword leaves the field unchanged.
        if (StringHelper.equals(elem.getInnerText(), "OnePage", (short) 5)) {
            preferences.setPageLayout(0);
        } else if (StringHelper.equals(elem.getInnerText(), "OneColumn", (short) 5)) {
            preferences.setPageLayout(1);
        } else if (StringHelper.equals(elem.getInnerText(), "TwoPageL", (short) 5)) {
            preferences.setPageLayout(2);
        } else if (StringHelper.equals(elem.getInnerText(), "TwoColumnL", (short) 5)) {
            preferences.setPageLayout(3);
        } else if (StringHelper.equals(elem.getInnerText(), "TwoPageR", (short) 5)) {
            preferences.setPageLayout(4);
        } else if (StringHelper.equals(elem.getInnerText(), "TwoColumnR", (short) 5)) {
            preferences.setPageLayout(5);
        }
    }

    private static void parseTabDisplay(ViewerPreferences preferences, XmlNode elem) {
        // Only two keywords are known, DocTitle as 0 and FileName as 1; any other text keeps the
        // current value.
        if (StringHelper.equals(elem.getInnerText(), "DocTitle", (short) 5)) {
            preferences.setTabDisplay(0);
        } else if (StringHelper.equals(elem.getInnerText(), "FileName", (short) 5)) {
            preferences.setTabDisplay(1);
        }
    }

    private static void parseZoomMode(ViewerPreferences preferences, XmlNode elem) {
        if (StringHelper.equals(elem.getInnerText(), "Default", (short) 5)) {
            // The int literal is boxed to an Integer because zoom is an Object, so FitWidth stores
            // Integer 2, not a Double.
            preferences.setZoom(0);
        } else if (StringHelper.equals(elem.getInnerText(), "FitHeight", (short) 5)) {
            preferences.setZoom(1);
        } else if (StringHelper.equals(elem.getInnerText(), "FitWidth", (short) 5)) {
            preferences.setZoom(2);
        } else if (StringHelper.equals(elem.getInnerText(), "FitRect", (short) 5)) {
            preferences.setZoom(3);
        }
    }

    private static void populate(XmlNode elem, ViewerPreferences preferences) {
        Iterator enumerator = elem.getChildNodes().iterator();
        try {
            while (enumerator.hasNext()) {
                XmlNode pref = (XmlNode) enumerator.next();
                // Names are tested in a fixed chain, and a child that matches none of them is
                // ignored.
                if (StringHelper.equals(pref.getName(), "PageMode", (short) 5)) {
                    parsePageMode(preferences, pref);
                } else if (StringHelper.equals(pref.getName(), "PageLayout", (short) 5)) {
                    parsePageLayout(preferences, pref);
                } else if (StringHelper.equals(pref.getName(), "TabDisplay", (short) 5)) {
                    parseTabDisplay(preferences, pref);
                } else if (StringHelper.equals(pref.getName(), "HideToolbar", (short) 5)) {
                    // Boolean.tryParse writes into result[0]; when parsing fails the setter is
                    // skipped, so hideToolbar keeps its prior value.
                    boolean[] result = new boolean[1];
                    if (Boolean.tryParse(pref.getInnerText(), result)) {
                        preferences.setHideToolbar(result[0]);
                    }
                } else if (StringHelper.equals(pref.getName(), "HideMenubar", (short) 5)) {
                    boolean[] result = new boolean[1];
                    if (Boolean.tryParse(pref.getInnerText(), result)) {
                        preferences.setHideMenubar(result[0]);
                    }
                } else if (StringHelper.equals(pref.getName(), "HideWindowUI", (short) 5)) {
                    boolean[] result = new boolean[1];
                    if (Boolean.tryParse(pref.getInnerText(), result)) {
                        preferences.setHideWindowUi(result[0]);
                    }
                } else if (StringHelper.equals(pref.getName(), "Zoom", (short) 5)) {
                    double[] result = new double[1];
                    // Parses with the invariant culture, so the result does not depend on the
                    // machine's locale, and stores the Double only on success. If a ZoomMode child
                    // such as FitHeight comes after this one, zoom becomes Integer 1 instead.
                    if (DoubleParser.tryParse(pref.getInnerText(), 32, CultureInfo2.getInvariantCulture(), result)) {
                        preferences.setZoom(result[0]);
                    }
                } else if (StringHelper.equals(pref.getName(), "ZoomMode", (short) 5)) {
                    parseZoomMode(preferences, pref);
                }
            }
        } finally {
            // Runs even if a child's parse throws, and releases the iterator when it is
            // Disposable.
            if (TypeConverter.isInstance(enumerator, Disposable.class)) {
                ((Disposable) enumerator).dispose();
            }
        }
    }
}
