/*
 * Supplies descriptors for named interface fonts, all in the default font family, which is read
 * once when the class loads. Each call builds a new FontDescriptor. The default font has size
 * 8.25, and every other font has size 11 and differs only by name.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging.draw;

public final class SystemFonts {
    private static final String fontFamily = FontFamily.getDefaultFamily().getFamilyName();

    public static FontDescriptor getCaptionFont() {
        return new FontDescriptor(fontFamily, 11.0f, "CaptionFont");
    }

    public static FontDescriptor getDefaultFont() {
        return new FontDescriptor(fontFamily, 8.25f, "DefaultFont");
    }

    public static FontDescriptor getIconTitleFont() {
        return new FontDescriptor(fontFamily, 11.0f, "IconTitleFont");
    }

    public static FontDescriptor getMenuFont() {
        return new FontDescriptor(fontFamily, 11.0f, "MenuFont");
    }

    public static FontDescriptor getMessageBoxFont() {
        return new FontDescriptor(fontFamily, 11.0f, "MessageBoxFont");
    }

    public static FontDescriptor getSmallCaptionFont() {
        return new FontDescriptor(fontFamily, 11.0f, "SmallCaptionFont");
    }

    public static FontDescriptor getStatusFont() {
        return new FontDescriptor(fontFamily, 11.0f, "StatusFont");
    }
}
