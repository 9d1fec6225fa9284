/*
 * Holds viewer display options: visibility toggles, control and tab flags, an optional logo image
 * and link, a font name, five string dictionaries and a window opacity. Most toggles default to
 * true; startOpenLeftPane defaults to false. Page size and count, leftPaneTabs, allowReadMode and
 * fontName have only getters here. The dictionaries are created with the object and returned by
 * reference, so callers fill them through the getters. setOpacityPercent is the only setter that
 * checks its input.
 */
package com.belvovio.signature.internal.c.a.s.internal.pages;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;

public class ViewerSettings {
    private boolean showToolbar = true;

    public final boolean getShowToolbar() {
        return showToolbar;
    }

    public final void setShowToolbar(boolean value) {
        showToolbar = value;
    }

    private boolean showThumbnails = true;

    public final boolean getShowThumbnails() {
        return showThumbnails;
    }

    public final void setShowThumbnails(boolean value) {
        showThumbnails = value;
    }

    /**
     * Only a getter is declared for this field, and it starts at the int default of 0, as do
     * pageHeight and pageCount.
     */
    private int pageWidth;

    public final int getPageWidth() {
        return pageWidth;
    }

    private int pageHeight;

    public final int getPageHeight() {
        return pageHeight;
    }

    private int pageCount;

    public final int getPageCount() {
        return pageCount;
    }

    private boolean showPageNumbers = true;

    public final boolean getShowPageNumbers() {
        return showPageNumbers;
    }

    public final void setShowPageNumbers(boolean value) {
        showPageNumbers = value;
    }

    /**
     * Both start at 0; controlFlags has a setter further down, while leftPaneTabs has only a
     * getter.
     */
    private int controlFlags;
    private int leftPaneTabs;

    private boolean showFullScreen = true;

    public final boolean getShowFullScreen() {
        return showFullScreen;
    }

    public final void setShowFullScreen(boolean value) {
        showFullScreen = value;
    }

    private boolean showPageStepper = true;

    public final boolean getShowPageStepper() {
        return showPageStepper;
    }

    public final void setShowPageStepper(boolean value) {
        showPageStepper = value;
    }

    private boolean showSearch = true;

    public final boolean getShowSearch() {
        return showSearch;
    }

    public final void setShowSearch(boolean value) {
        showSearch = value;
    }

    private boolean showTopPane = true;

    public final boolean getShowTopPane() {
        return showTopPane;
    }

    public final void setShowTopPane(boolean value) {
        showTopPane = value;
    }

    private boolean showBottomPane = true;

    public final boolean getShowBottomPane() {
        return showBottomPane;
    }

    public final void setShowBottomPane(boolean value) {
        showBottomPane = value;
    }

    private boolean showLeftPane = true;

    public final boolean getShowLeftPane() {
        return showLeftPane;
    }

    public final void setShowLeftPane(boolean value) {
        showLeftPane = value;
    }

    private boolean startOpenLeftPane = false;

    public final boolean getStartOpenLeftPane() {
        return startOpenLeftPane;
    }

    public final void setStartOpenLeftPane(boolean value) {
        startOpenLeftPane = value;
    }

    /**
     * Only a getter is declared, so this stays at its true default within the class.
     */
    private boolean allowReadMode = true;

    public final boolean getAllowReadMode() {
        return allowReadMode;
    }

    private boolean enableContextMenu = true;

    public final boolean getEnableContextMenu() {
        return enableContextMenu;
    }

    public final void setEnableContextMenu(boolean value) {
        enableContextMenu = value;
    }

    public final int getControlFlags() {
        return controlFlags;
    }

    public final void setControlFlags(int value) {
        controlFlags = value;
    }

    public final int getLeftPaneTabs() {
        return leftPaneTabs;
    }

    private byte[] logoImage;

    /**
     * Returns the stored array itself, so a caller that changes its contents changes the logo held
     * here; null means no logo.
     */
    public final byte[] getLogoImage() {
        return logoImage;
    }

    public final void setLogoImage(byte[] value) {
        logoImage = value;
    }

    /**
     * Null by default, meaning no logo link has been set.
     */
    private String logoLink;

    public final String getLogoLink() {
        return logoLink;
    }

    public final void setLogoLink(String value) {
        logoLink = value;
    }

    /**
     * Defaults to "Arial" and has only a getter.
     */
    private String fontName = "Arial";

    public final String getFontName() {
        return fontName;
    }

    /**
     * Each dictionary is created once per instance and its getter always returns that same object.
     * There is no setter, so entries are added to the dictionary the getter returns.
     */
    private Dictionary<String, String> topPane = new Dictionary<String, String>();

    public final Dictionary<String, String> getTopPane() {
        return topPane;
    }

    private Dictionary<String, String> leftPane = new Dictionary<String, String>();

    public final Dictionary<String, String> getLeftPane() {
        return leftPane;
    }

    private Dictionary<String, String> bottomPane = new Dictionary<String, String>();

    public final Dictionary<String, String> getBottomPane() {
        return bottomPane;
    }

    private Dictionary<String, String> readModePane = new Dictionary<String, String>();

    public final Dictionary<String, String> getReadModePane() {
        return readModePane;
    }

    private Dictionary<String, String> dialogs = new Dictionary<String, String>();

    public final Dictionary<String, String> getDialogs() {
        return dialogs;
    }

    /**
     * Defaults to 95 and is kept within 0 to 100 by the setter.
     */
    private int opacityPercent = 95;

    public final int getOpacityPercent() {
        return opacityPercent;
    }

    public final void setOpacityPercent(int value) {
        // Accepts 0 through 100 inclusive. For example, 100 is stored, while 101 or -1 throws
        // ArgumentException naming "value" and leaves the previous value in place.
        if (value < 0 || value > 100) {
            throw new ArgumentException("value");
        }

        opacityPercent = value;
    }
}
