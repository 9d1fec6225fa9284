package com.belvovio.signature.options.appearances;

import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.utils.common.Public;

/**
 * PDF sticker appearance
 *
 */
@SuppressWarnings({"UnusedDeclaration", "deprecation"})
public final class PdfTextStickerAppearance extends SignatureAppearance {
    private String title;

    /**
     * Gets a value indicating title of sticker
     */

    @Public
    public final String getTitle() {
        return title;
    }

    /**
     * Sets a value indicating title of sticker
     */

    @Public
    public final void setTitle(String value) {
        title = value;
    }

    private String subject;

    /**
     * Gets a value indicating subject of annotation
     */

    @Public
    public final String getSubject() {
        return subject;
    }

    /**
     * Sets a value indicating subject of annotation
     */

    @Public
    public final void setSubject(String value) {
        subject = value;
    }

    private String contents;

    /**
     * Gets a value indicating contents of sticker
     */

    @Public
    public final String getContents() {
        return contents;
    }

    /**
     * Sets a value indicating contents of sticker
     */

    @Public
    public final void setContents(String value) {
        contents = value;
    }

    private boolean opened;

    /**
     * Gets a value indicating the opened state of sticker
     */
    @Public
    public final boolean getOpened() {
        return opened;
    }

    /**
     * Sets a value indicating the opened state of sticker
     */
    @Public
    public final void setOpened(boolean value) {
        opened = value;
    }

    private int icon;

    /**
     * Gets a value indicating the icon of sticker
     */
    @Public
    public final int getIcon() {
        return icon;
    }

    /**
     * Sets a value indicating the icon of sticker
     */
    @Public
    public final void setIcon(int value) {
        icon = value;
    }

    /**
     * Initializes a new instance of the PdfTextStickerAppearance class
     */

    @Public
    public PdfTextStickerAppearance() {
        setTitle(StringExtensions.Empty);
        setSubject(StringExtensions.Empty);
        setContents(StringExtensions.Empty);
        // A new instance starts opened with icon 0. The shared default appearance differs from
        // this.
        setOpened(true);
        setIcon(0);
    }

    // Created lazily by getDefaultAppearance and then shared by every caller.
    private static PdfTextStickerAppearance defaultAppearance = null;

    @Public
    public static PdfTextStickerAppearance getDefaultAppearance() {
        // The instance is built and then reset right away, so it ends with opened false and icon
        // 1, not the constructor's true and 0. Because it is shared and mutable, changes made by
        // one caller stay visible to later callers until resetDefaultAppearance is called.
        if (defaultAppearance == null) {
            defaultAppearance = new PdfTextStickerAppearance();
            resetDefaultAppearance();
        }
        return defaultAppearance;
    }

    @Public
    public static void resetDefaultAppearance() {
        // Does nothing before the first getDefaultAppearance call, because it never creates the
        // instance.
        if (defaultAppearance != null) {
            defaultAppearance.setTitle(StringExtensions.Empty);
            defaultAppearance.setSubject(StringExtensions.Empty);
            defaultAppearance.setContents(StringExtensions.Empty);
            defaultAppearance.setOpened(false);
            defaultAppearance.setIcon(1);
        }
    }

    /**
     * Converts the value of this object to its equivalent string
     * representation.
     */

    @Override
    @Public
    public String toString() {
        return StringExtensions.format(
                "PdfTextStickerAppearance. Options {0}.{1}.{2}.{3}",
                getSignOptions(), getTitle(), getSubject(), getContents());
    }
}
