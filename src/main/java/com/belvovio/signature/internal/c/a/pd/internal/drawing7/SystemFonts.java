/*
 * Resolves named system fonts to GdiFont objects. getFontByName dispatches eight exact names to
 * their getters. Six of those getters first call lookupFont, which derives a WindowMetrics value
 * name, reads it from the registry through readRegistryFont and returns a GdiFont only for a
 * usable family and positive size. When lookupFont returns null, the getter builds a hard-coded
 * font at size 11. DefaultFont and DialogFont never consult the registry.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing7;

import com.belvovio.signature.internal.c.a.pd.internal.platform.SystemProperties;

public final class SystemFonts {
    /**
     * Registry key that readRegistryFont reads from; each value name under it comes from
     * lookupFont's rewrite of a system font name.
     */
    private static final String WINDOW_METRICS_KEY = "HKCU\\Control Panel\\Desktop\\WindowMetrics";

    private SystemFonts() {
    }


    /**
     * Matching is exact and case-sensitive. Any other name, including null, yields null rather
     * than an exception, so callers must check the result.
     */
    public static GdiFont getFontByName(String name) {
        if ("CaptionFont".equals(name)) {
            return SystemFonts.getCaptionFont();
        } else if ("DefaultFont".equals(name)) {
            return SystemFonts.getDefaultFont();
        } else if ("DialogFont".equals(name)) {
            return SystemFonts.getDialogFont();
        } else if ("IconTitleFont".equals(name)) {
            return SystemFonts.getIconTitleFont();
        } else if ("MenuFont".equals(name)) {
            return SystemFonts.getMenuFont();
        } else if ("MessageBoxFont".equals(name)) {
            return SystemFonts.getMessageBoxFont();
        } else if ("SmallCaptionFont".equals(name)) {
            return SystemFonts.getSmallCaptionFont();
        } else if ("StatusFont".equals(name)) {
            return SystemFonts.getStatusFont();
        } else {
            return null;
        }
    }


    /**
     * The registry font wins when lookupFont finds one; otherwise a fixed family at size 11 is
     * built. Either way the returned font carries the name CaptionFont, and the next five
     * registry-backed getters follow the same pattern.
     */
    public static GdiFont getCaptionFont() {
        GdiFont font = SystemFonts.lookupFont("CaptionFont");
        if (font != null) {
            return font;
        } else {
            return new GdiFont("Microsoft Sans Serif", 11.0F, "CaptionFont");
        }
    }

    /**
     * A fixed family at size 8.25 with no registry lookup, so the result does not depend on the
     * platform.
     */
    public static GdiFont getDefaultFont() {
        return new GdiFont("Microsoft Sans Serif", 8.25F, "DefaultFont");
    }

    /**
     * Likewise fixed, at size 8, with no registry lookup.
     */
    public static GdiFont getDialogFont() {
        return new GdiFont("Tahoma", 8.0F, "DialogFont");
    }

    public static GdiFont getIconTitleFont() {
        GdiFont font = SystemFonts.lookupFont("IconTitleFont");
        if (font != null) {
            return font;
        } else {
            return new GdiFont("Microsoft Sans Serif", 11.0F, "IconTitleFont");
        }
    }

    public static GdiFont getMenuFont() {
        GdiFont font = SystemFonts.lookupFont("MenuFont");
        if (font != null) {
            return font;
        } else {
            return new GdiFont("Microsoft Sans Serif", 11.0F, "MenuFont");
        }
    }

    public static GdiFont getMessageBoxFont() {
        GdiFont font = SystemFonts.lookupFont("MessageBoxFont");
        if (font != null) {
            return font;
        } else {
            return new GdiFont("Microsoft Sans Serif", 11.0F, "MessageBoxFont");
        }
    }

    public static GdiFont getSmallCaptionFont() {
        GdiFont font = SystemFonts.lookupFont("SmallCaptionFont");
        if (font != null) {
            return font;
        } else {
            return new GdiFont("Microsoft Sans Serif", 11.0F, "SmallCaptionFont");
        }
    }

    public static GdiFont getStatusFont() {
        GdiFont font = SystemFonts.lookupFont("StatusFont");
        if (font != null) {
            return font;
        } else {
            return new GdiFont("Microsoft Sans Serif", 11.0F, "StatusFont");
        }
    }

    /**
     * Rewrites the name before reading. For example, SmallCaptionFont becomes smCaptionFont,
     * IconTitleFont becomes IconFont and MessageBoxFont becomes MessageFont, while CaptionFont,
     * MenuFont and StatusFont pass through unchanged. The resulting GdiFont keeps the original
     * system font name.
     */
    private static GdiFont lookupFont(String systemFont) {
        // Map the font name to its WindowMetrics value name.
        String suffix = systemFont.replace("Small", "sm").replace("Title", "").replace("Box", "");
        FontRecord fontRecord = SystemFonts.readRegistryFont(suffix);

        // A missing record, a null or empty family, or a size not greater than zero returns null,
        // so the caller falls back to its hard-coded default.
        if (fontRecord == null
                || fontRecord.getFamilyName() == null
                || fontRecord.getFamilyName().isEmpty()
                || !(fontRecord.getSize() > 0)) {
            return null;
        } else {
            return new GdiFont(fontRecord.getFamilyName(), fontRecord.getSize(), systemFont);
        }
    }

    /**
     * Returns null off Windows and on any exception from reading the value or parsing its bytes
     * into a FontRecord, so registry problems never reach the font getters.
     */
    private static FontRecord readRegistryFont(String name) {
        // The registry is only available on Windows.
        if (SystemProperties.isWindows) {
            try {
                RegistryValue value = new RegistryValue(WINDOW_METRICS_KEY, name);
                return new FontRecord(value.getBinaryValue());
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }
}
