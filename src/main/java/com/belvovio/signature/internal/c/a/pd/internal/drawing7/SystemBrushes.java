package com.belvovio.signature.internal.c.a.pd.internal.drawing7;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Specifies the colors of system elements.
 */
public final class SystemBrushes {
    /**
     * Only static accessors are offered, so the class is never instantiated.
     */
    private SystemBrushes() {
    }

    /**
     * Each brush field starts null and is filled on the first call to its accessor, then reused
     * for every later call. Nothing synchronizes this, so two threads racing on the first call may
     * each build a brush and the last write stays cached. The fields are package-private, so any
     * class in this package can read or replace them.
     */
    static SolidBrush2 activeBorderBrush;
    static SolidBrush2 activeCaptionBrush;
    static SolidBrush2 activeCaptionTextBrush;
    static SolidBrush2 appWorkspaceBrush;
    static SolidBrush2 controlBrush;
    static SolidBrush2 controlDarkBrush;
    static SolidBrush2 controlDarkDarkBrush;
    static SolidBrush2 controlLightBrush;
    static SolidBrush2 controlLightLightBrush;
    static SolidBrush2 controlTextBrush;
    static SolidBrush2 desktopBrush;
    static SolidBrush2 highlightBrush;
    static SolidBrush2 highlightTextBrush;
    static SolidBrush2 inactiveBorderBrush;
    static SolidBrush2 inactiveCaptionBrush;
    static SolidBrush2 inactiveCaptionTextBrush;
    static SolidBrush2 infoBrush;
    static SolidBrush2 infoTextBrush;
    static SolidBrush2 menuBrush;
    static SolidBrush2 menuTextBrush;
    static SolidBrush2 scrollBarBrush;
    static SolidBrush2 windowBrush;
    static SolidBrush2 windowFrameBrush;
    static SolidBrush2 windowTextBrush;
    static SolidBrush2 grayTextBrush;
    static SolidBrush2 lightBrush;
    static SolidBrush2 lightLightBrush;
    static SolidBrush2 darkBrush;
    static SolidBrush2 darkDarkBrush;
    static SolidBrush2 highlightDarkBrush;
    static SolidBrush2 grayBrush;
    static SolidBrush2 dimGrayBrush;
    static SolidBrush2 emptyBrush;

    /**
     * Gets a <see cref="Brush"/> of the system color for active window borders.
     */
    public static AbstractPaint activeBorderBrush() {
        // Lazy creation: the first call builds the brush from the matching Brushes color and every
        // later call returns that same instance.
        if (activeBorderBrush == null) {
            activeBorderBrush = new SolidBrush2(Brushes.getBrush1());
            // The one cached instance is handed to every caller, so it is flagged as not mutable
            // before it is first returned.
            activeBorderBrush.mutable = false;
        }
        return activeBorderBrush;
    }

    /**
     * Gets a <see cref="Brush"/> of the system color for the background of active window
     * title bars.
     */
    public static AbstractPaint activeCaptionBrush() {
        // Same lazy, cached, immutable pattern as the active border brush.
        if (activeCaptionBrush == null) {
            activeCaptionBrush = new SolidBrush2(Brushes.getBrush2());
            activeCaptionBrush.mutable = false;
        }
        return activeCaptionBrush;
    }

    /**
     * Gets a <see cref="Brush"/> for the color of the text in the active window's title bar.
     */
    public static AbstractPaint activeCaptionTextBrush() {
        if (activeCaptionTextBrush == null) {
            activeCaptionTextBrush = new SolidBrush2(Brushes.getBrush3());
            activeCaptionTextBrush.mutable = false;
        }
        return activeCaptionTextBrush;
    }

    /**
     * Gets a <see cref="Brush"/> of the system color for the application workspace.
     */
    public static AbstractPaint appWorkspaceBrush() {
        if (appWorkspaceBrush == null) {
            appWorkspaceBrush = new SolidBrush2(Brushes.getBrush4());
            appWorkspaceBrush.mutable = false;
        }
        return appWorkspaceBrush;
    }

    /**
     * Gets a <see cref="Brush"/> of the system color for the face shading on command buttons.
     */
    public static AbstractPaint controlBrush() {
        if (controlBrush == null) {
            controlBrush = new SolidBrush2(Brushes.getBrush5());
            controlBrush.mutable = false;
        }
        return controlBrush;
    }

    /**
     * Gets a <see cref="Brush"/> of the system color for the dark shadow on command buttons.
     */
    public static AbstractPaint controlDarkBrush() {
        if (controlLightBrush == null) {
            controlLightBrush = new SolidBrush2(Brushes.getBrush8());
            controlLightBrush.mutable = false;
        }
        return controlLightBrush;
    }

    /**
     * Gets a <see cref="Brush"/> of the system color for the dark shading on command buttons.
     */
    public static AbstractPaint controlDarkDarkBrush() {
        if (controlLightLightBrush == null) {
            controlLightLightBrush = new SolidBrush2(Brushes.getBrush9());
            controlLightLightBrush.mutable = false;
        }
        return controlLightLightBrush;
    }

    /**
     * Gets a <see cref="Brush"/> of the system color for light shading on command buttons.
     */
    public static AbstractPaint controlLightBrush() {
        if (controlDarkBrush == null) {
            controlDarkBrush = new SolidBrush2(Brushes.getBrush6());
            controlDarkBrush.mutable = false;
        }
        return controlDarkBrush;
    }

    /**
     * Gets a <see cref="Brush"/> of the system color for the lightest color of shading on command
     * buttons.
     */
    public static AbstractPaint controlLightLightBrush() {
        if (controlDarkDarkBrush == null) {
            controlDarkDarkBrush = new SolidBrush2(Brushes.getBrush7());
            controlDarkDarkBrush.mutable = false;
        }
        return controlDarkDarkBrush;
    }

    /**
     * Gets a <see cref="Brush"/> of the system color for the text on command buttons.
     */
    public static AbstractPaint controlTextBrush() {
        // Same lazy, cached, immutable pattern; a null field means the brush has not been built
        // yet.
        if (controlTextBrush == null) {
            controlTextBrush = new SolidBrush2(Brushes.getBrush10());
            controlTextBrush.mutable = false;
        }
        return controlTextBrush;
    }

    /**
     * Gets a <see cref="Brush"/> of the system color for the desktop background.
     */
    public static AbstractPaint desktopBrush() {
        if (highlightBrush == null) {
            highlightBrush = new SolidBrush2(Brushes.getBrush13());
            highlightBrush.mutable = false;
        }
        return highlightBrush;
    }

    /**
     * Gets a <see cref="Brush"/> of the system color for the background of highlighted items.
     */
    public static AbstractPaint highlightBrush() {
        if (highlightTextBrush == null) {
            highlightTextBrush = new SolidBrush2(Brushes.getBrush14());
            highlightTextBrush.mutable = false;
        }
        return highlightTextBrush;
    }



    /**
     * Gets a <see cref="Brush"/> of the system color for the text of highlighted items.
     */
    public static AbstractPaint highlightTextBrush() {
        if (menuTextBrush == null) {
            menuTextBrush = new SolidBrush2(Brushes.getBrush24());
            menuTextBrush.mutable = false;
        }
        return menuTextBrush;
    }

    /**
     * Gets a <see cref="Brush"/> of the system color for inactive window borders.
     */
    public static AbstractPaint inactiveBorderBrush() {
        if (scrollBarBrush == null) {
            scrollBarBrush = new SolidBrush2(Brushes.getBrush26());
            scrollBarBrush.mutable = false;
        }
        return scrollBarBrush;
    }

    /**
     * Gets a <see cref="Brush"/> of the system color for the background of inactive window
     * title bars.
     */
    public static AbstractPaint inactiveCaptionBrush() {
        if (inactiveCaptionBrush == null) {
            inactiveCaptionBrush = new SolidBrush2(Brushes.getBrush16());
            inactiveCaptionBrush.mutable = false;
        }
        return inactiveCaptionBrush;
    }

    /**
     * Gets a <see cref="Brush"/> of for the color of the text in an inactive window's title bar.
     */
    public static AbstractPaint inactiveCaptionTextBrush() {
        if (desktopBrush == null) {
            desktopBrush = new SolidBrush2(Brushes.getBrush11());
            desktopBrush.mutable = false;
        }
        return desktopBrush;
    }

    /**
     * Gets a <see cref="Brush"/> of the system color for ScreenTips background.
     */
    public static AbstractPaint infoBrush() {
        if (inactiveBorderBrush == null) {
            inactiveBorderBrush = new SolidBrush2(Brushes.getBrush15());
            inactiveBorderBrush.mutable = false;
        }
        return inactiveBorderBrush;
    }

    /**
     * Gets a <see cref="Brush"/> of the system color for ScreenTips text color.
     */
    public static AbstractPaint infoTextBrush() {
        if (inactiveCaptionTextBrush == null) {
            inactiveCaptionTextBrush = new SolidBrush2(Brushes.getBrush17());
            inactiveCaptionTextBrush.mutable = false;
        }
        return inactiveCaptionTextBrush;
    }

    /**
     * Gets a <see cref="Brush"/> of the system color for menu background.
     */
    public static AbstractPaint menuBrush() {
        if (infoBrush == null) {
            infoBrush = new SolidBrush2(Brushes.getBrush19());
            infoBrush.mutable = false;
        }
        return infoBrush;
    }

    /**
     * Gets a <see cref="Brush"/> of the system color for menu text.
     */
    public static AbstractPaint menuTextBrush() {
        if (infoTextBrush == null) {
            infoTextBrush = new SolidBrush2(Brushes.getBrush21());
            infoTextBrush.mutable = false;
        }
        return infoTextBrush;
    }

    /**
     * Gets a <see cref="Brush"/> of the system color for the scroll bar gray area.
     */
    public static AbstractPaint scrollBarBrush() {
        if (menuBrush == null) {
            menuBrush = new SolidBrush2(Brushes.getBrush23());
            menuBrush.mutable = false;
        }
        return menuBrush;
    }


    /**
     * Gets a <see cref="Brush"/> that represents the system color for the specified element.
     *
     * @param color The system color
     *
     * @throws ArgumentException3 The <see cref="KnownColor"/> you specified was not a system color.
     */
    public static AbstractPaint getSystemColorBrush(final Color3 color) {
        // A null color throws a NullPointerException here. A color that is not a known color is
        // rejected with ArgumentException3, and the message includes its value.
        if (!color.isKnownColor()) {
            throw new ArgumentException3(StringHelper.format("The color {0} is not a system color.", color.getColor()));
        }

        // Unlike the named accessors, this builds a new brush on every call and caches nothing. It
        // is still flagged as not mutable, so callers treat it like the shared brushes.
        SolidBrush2 brush = new SolidBrush2(color.getColor());
        brush.mutable = false;
        return brush;
    }

    /**
     * Gets a <see cref="Brush"/> of the system color: system window brush
     */
    public static AbstractPaint windowBrush() {
        // Lazy, cached and immutable like the other named accessors.
        if (windowBrush == null) {
            windowBrush = new SolidBrush2(Brushes.getBrush168());
            windowBrush.mutable = false;
        }
        return windowBrush;
    }

    /**
     * Gets a <see cref="Brush"/> of the system color: system window frame brush
     */
    public static AbstractPaint windowFrameBrush() {
        if (windowFrameBrush == null) {
            windowFrameBrush = new SolidBrush2(Brushes.getBrush169());
            windowFrameBrush.mutable = false;
        }
        return windowFrameBrush;
    }

    /**
     * Gets a <see cref="Brush"/> of the system color: system window text brush
     */
    public static AbstractPaint windowTextBrush() {
        if (windowTextBrush == null) {
            windowTextBrush = new SolidBrush2(Brushes.getBrush170());
            windowTextBrush.mutable = false;
        }
        return windowTextBrush;
    }

    /**
     * Gets a <see cref="Brush"/> of the system color: system gray text brush
     */
    public static AbstractPaint grayTextBrush() {
        if (grayTextBrush == null) {
            grayTextBrush = new SolidBrush2(Brushes.getBrush171());
            grayTextBrush.mutable = false;
        }
        return grayTextBrush;
    }

    /**
     * Gets a <see cref="Brush"/> of the system color: system light brush
     */
    public static AbstractPaint lightBrush() {
        if (lightBrush == null) {
            lightBrush = new SolidBrush2(Brushes.getBrush172());
            lightBrush.mutable = false;
        }
        return lightBrush;
    }

    /**
     * Gets a <see cref="Brush"/> of the system color: system light light brush
     */
    public static AbstractPaint lightLightBrush() {
        if (lightLightBrush == null) {
            lightLightBrush = new SolidBrush2(Brushes.getBrush12());
            lightLightBrush.mutable = false;
        }
        return lightLightBrush;
    }

    /**
     * Gets a <see cref="Brush"/> of the system color: system dark brush
     */
    public static AbstractPaint darkBrush() {
        if (darkBrush == null) {
            darkBrush = new SolidBrush2(Brushes.getBrush18());
            darkBrush.mutable = false;
        }
        return darkBrush;
    }

    /**
     * Gets a <see cref="Brush"/> of the system color: system dark dark brush
     */
    public static AbstractPaint darkDarkBrush() {
        if (darkDarkBrush == null) {
            darkDarkBrush = new SolidBrush2(Brushes.getBrush20());
            darkDarkBrush.mutable = false;
        }
        return darkDarkBrush;
    }

    /**
     * Gets a <see cref="Brush"/> of the system color: system highlight dark brush
     */
    public static AbstractPaint highlightDarkBrush() {
        if (highlightDarkBrush == null) {
            highlightDarkBrush = new SolidBrush2(
                    Brushes.getBrush173());
            highlightDarkBrush.mutable = false;
        }
        return highlightDarkBrush;
    }

    /**
     * Gets a <see cref="Brush"/> of the system color: system gray brush
     */
    public static AbstractPaint grayBrush() {
        if (grayBrush == null) {
            grayBrush = new SolidBrush2(Brushes.getBrush174());
            grayBrush.mutable = false;
        }
        return grayBrush;
    }

    /**
     * Gets a <see cref="Brush"/> of the system color: system dim gray brush
     */
    public static AbstractPaint dimGrayBrush() {
        if (dimGrayBrush == null) {
            dimGrayBrush = new SolidBrush2(Brushes.getBrush22());
            dimGrayBrush.mutable = false;
        }
        return dimGrayBrush;
    }

    /**
     * Gets a <see cref="Brush"/> of the system color: system empty brush
     */
    public static AbstractPaint emptyBrush() {
        // Lazy, cached and immutable like the other named accessors.
        if (emptyBrush == null) {
            emptyBrush = new SolidBrush2(Brushes.getBrush25());
            emptyBrush.mutable = false;
        }
        return emptyBrush;
    }
}
