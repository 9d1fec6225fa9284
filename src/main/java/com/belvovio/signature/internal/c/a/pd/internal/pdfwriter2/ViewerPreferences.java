/*
 * Holds the viewer-preference settings of a PDF document and writes them as a dictionary object
 * that lists only the values differing from their defaults. The four page-box fields start at 1,
 * and the page mode used outside full screen is written only when its use flag is on and the mode
 * is not 0. The boolean window flags start false and are written only when true.
 * setNonFullScreenPageMode is the only setter that checks its input.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;

public class ViewerPreferences extends PdfObject {
    /**
     * All four box codes share the same default of 1, and writeTo treats 1 as "leave the entry
     * out".
     */
    private int printClip = PRINT_CLIP_DEFAULT;
    private int printArea = PRINT_CLIP_DEFAULT;
    private int viewClip = PRINT_CLIP_DEFAULT;
    private int viewArea = PRINT_CLIP_DEFAULT;
    private int nonFullScreenPageMode = DEFAULT_NON_FULL_SCREEN_PAGE_MODE;
    /**
     * The page mode outside full screen is written only while this flag is true.
     */
    private boolean useNonFullScreenPageMode = DEFAULT_USE_NON_FULL_SCREEN_PAGE_MODE;
    private boolean displayDocTitle = false;
    private boolean centerWindow = false;
    private boolean fitWindow = false;
    private boolean hideWindowUI = false;
    private boolean hideMenubar = false;
    private boolean hideToolbar = false;

    private static final int PRINT_CLIP_DEFAULT = 1;
    private static final int DEFAULT_NON_FULL_SCREEN_PAGE_MODE = 0;
    private static final boolean DEFAULT_USE_NON_FULL_SCREEN_PAGE_MODE = false;

    public ViewerPreferences(PdfContext context) {
        super(context);
    }

    // Boolean getters / setter.
    public boolean isHideToolbar() {
        return hideToolbar;
    }

    public void setHideToolbar(boolean hideToolbar) {
        this.hideToolbar = hideToolbar;
    }

    public boolean isHideMenubar() {
        return hideMenubar;
    }

    public void setHideMenubar(boolean hideMenubar) {
        this.hideMenubar = hideMenubar;
    }

    public boolean isHideWindowUI() {
        return hideWindowUI;
    }

    public void setHideWindowUI(boolean hideWindowUI) {
        this.hideWindowUI = hideWindowUI;
    }

    public boolean isFitWindow() {
        return fitWindow;
    }

    public void setFitWindow(boolean fitWindow) {
        this.fitWindow = fitWindow;
    }

    public boolean isCenterWindow() {
        return centerWindow;
    }

    public void setCenterWindow(boolean centerWindow) {
        this.centerWindow = centerWindow;
    }

    public boolean isDisplayDocTitle() {
        return displayDocTitle;
    }

    public void setDisplayDocTitle(boolean displayDocTitle) {
        this.displayDocTitle = displayDocTitle;
    }

    // Int getters / setter.
    public int getNonFullScreenPageMode() {
        return nonFullScreenPageMode;
    }

    /**
     * Only the codes 0, 1, 2 and 4 are accepted; any other value throws and leaves the current
     * mode unchanged.
     */
    public void setNonFullScreenPageMode(int nonFullScreenPageMode) {
        switch (nonFullScreenPageMode) {
            case 0:
            case 1:
            case 2:
            case 4:
                this.nonFullScreenPageMode = nonFullScreenPageMode;
                break;
            default:
                throw new ArgumentOutOfRangeException2("Please report exception. Invalid PdfPageModeType value.");
        }
    }

    public boolean isUseNonFullScreenPageMode() {
        return useNonFullScreenPageMode;
    }

    public void setUseNonFullScreenPageMode(boolean useNonFullScreenPageMode) {
        this.useNonFullScreenPageMode = useNonFullScreenPageMode;
    }

    public int getViewArea() {
        return viewArea;
    }

    /**
     * No range check is made here; the code is turned into a name by PdfDictionary.getBoxName only
     * when writeTo runs.
     */
    public void setViewArea(int viewArea) {
        this.viewArea = viewArea;
    }

    public int getViewClip() {
        return viewClip;
    }

    public void setViewClip(int viewClip) {
        this.viewClip = viewClip;
    }

    public int getPrintArea() {
        return printArea;
    }

    public void setPrintArea(int printArea) {
        this.printArea = printArea;
    }

    public int getPrintClip() {
        return printClip;
    }

    public void setPrintClip(int printClip) {
        this.printClip = printClip;
    }

    @Override
    public void writeTo(PdfWriter writer) {
        // The begin and end calls must pair up in this order so that the entries land inside one
        // dictionary within one object.
        writer.beginObject(this);
        writer.beginDictionary();
        // Each box entry is written only when its code differs from 1, so a document whose boxes
        // are all at the default gets no box entries.
        if (printClip != PRINT_CLIP_DEFAULT) {
            writer.writeEntry("/PrintClip", PdfDictionary.getBoxName(printClip));
        }

        if (printArea != PRINT_CLIP_DEFAULT) {
            writer.writeEntry("/PrintArea", PdfDictionary.getBoxName(printArea));
        }

        if (viewClip != PRINT_CLIP_DEFAULT) {
            writer.writeEntry("/ViewClip", PdfDictionary.getBoxName(viewClip));
        }

        if (viewArea != PRINT_CLIP_DEFAULT) {
            writer.writeEntry("/ViewArea", PdfDictionary.getBoxName(viewArea));
        }

        // Both conditions must hold: setting a mode without turning on the use flag writes
        // nothing, and so does mode 0 with the flag on.
        if (useNonFullScreenPageMode && nonFullScreenPageMode != DEFAULT_NON_FULL_SCREEN_PAGE_MODE) {
            writer.writeEntry("/NonFullScreenPageMode", PdfDictionary.getPageModeName(nonFullScreenPageMode));
        }

        // A false flag is left out, which a reader treats as false, so only true values are
        // written.
        if (displayDocTitle) {
            writer.writeBooleanEntry("/DisplayDocTitle", displayDocTitle);
        }

        if (centerWindow) {
            writer.writeBooleanEntry("/CenterWindow", centerWindow);
        }

        if (fitWindow) {
            writer.writeBooleanEntry("/FitWindow", fitWindow);
        }

        if (hideWindowUI) {
            writer.writeBooleanEntry("/HideWindowUI", hideWindowUI);
        }

        if (hideMenubar) {
            writer.writeBooleanEntry("/HideMenubar", hideMenubar);
        }

        if (hideToolbar) {
            writer.writeBooleanEntry("/HideToolbar", hideToolbar);
        }

        writer.endDictionary();
        writer.endObject();
    }
}
