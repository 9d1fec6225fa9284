/*
 * Holds viewer preference settings for a PDF document and writes them as one indirect dictionary
 * object. The setters only store values, and page mode is the only one they check. writeTo emits
 * just the entries that differ from their defaults, so a fresh instance writes an empty
 * dictionary. Box settings become names through PdfNames.getBoxName, and the page mode through
 * PdfNames.getPageModeName.
 */
package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;

public class ViewerPreferences extends PdfObject {
    /**
     * Shared default for the four box settings; writeTo leaves out any of them still equal to it.
     */
    private static final int DEFAULT_CLIP_VALUE = 1;
    private int printClip = DEFAULT_CLIP_VALUE;
    private int printArea = DEFAULT_CLIP_VALUE;
    private int viewClip = DEFAULT_CLIP_VALUE;
    private int viewArea = DEFAULT_CLIP_VALUE;
    /**
     * Uses DEFAULT_PAGE_MODE before its declaration, which compiles because it is a static
     * constant initialized before any instance exists.
     */
    private int pageMode = DEFAULT_PAGE_MODE;
    private static final int DEFAULT_PAGE_MODE = 0;
    private boolean nonFullScreenPageModeSet = DEFAULT_NON_FULL_SCREEN_PAGE_MODE_SET;
    private static final boolean DEFAULT_NON_FULL_SCREEN_PAGE_MODE_SET = false;

    private boolean displayDocTitle = false;
    private boolean centerWindow = false;
    private boolean fitWindow = false;
    private boolean hideWindowUI = false;
    private boolean hideMenubar = false;
    private boolean hideToolbar = false;

    ViewerPreferences(DocumentContext context) {
        super(context);
    }

    public boolean getHideToolbar() {
        return hideToolbar;
    }

    public void setHideToolbar(boolean value) {
        hideToolbar = value;
    }

    public boolean getHideMenubar() {
        return hideMenubar;
    }

    public void setHideMenubar(boolean value) {
        hideMenubar = value;
    }

    public boolean getHideWindowUI() {
        return hideWindowUI;
    }

    public void setHideWindowUI(boolean value) {
        hideWindowUI = value;
    }

    public boolean getFitWindow() {
        return fitWindow;
    }

    public void setFitWindow(boolean value) {
        fitWindow = value;
    }

    public boolean getCenterWindow() {
        return centerWindow;
    }

    public void setCenterWindow(boolean value) {
        centerWindow = value;
    }

    public boolean getDisplayDocTitle() {
        return displayDocTitle;
    }

    public void setDisplayDocTitle(boolean value) {
        displayDocTitle = value;
    }


    public int getPageMode() {
        return pageMode;
    }

    /**
     * Accepts only 0, 1, 2 and 4; 3 or any other value throws ArgumentOutOfRangeException and
     * leaves pageMode unchanged.
     */
    public void setPageMode(int value) {
        switch (value) {
            case 0:
            case 1:
            case 2:
            case 4:
                break;
            default:
                throw new ArgumentOutOfRangeException("Please report exception. Invalid PdfPageModeType value.");
        }
        pageMode = value;
    }

    /**
     * Controls the /NonFullScreenPageMode entry together with a non-default page mode.
     */
    boolean isNonFullScreenPageModeSet() {
        return nonFullScreenPageModeSet;
    }

    void setNonFullScreenPageModeSet(boolean value) {
        nonFullScreenPageModeSet = value;
    }


    public int getViewArea() {
        return viewArea;
    }

    /**
     * Not checked here; the value reaches PdfNames.getBoxName only when writeTo runs.
     */
    public void setViewArea(int value) {
        viewArea = value;
    }

    public int getViewClip() {
        return viewClip;
    }

    public void setViewClip(int value) {
        viewClip = value;
    }

    public int getPrintArea() {
        return printArea;
    }

    public void setPrintArea(int value) {
        printArea = value;
    }

    public int getPrintClip() {
        return printClip;
    }

    public void setPrintClip(int value) {
        printClip = value;
    }

    @Override
    public void writeTo(PdfWriter writer) {
        // Opens the indirect object before the dictionary; endDict and endObject close them in
        // reverse order.
        writer.beginObject(this);
        writer.beginDict();
        // For example, a printClip of 1 is skipped, while 2 writes /PrintClip with the name
        // returned for 2.
        if (printClip != DEFAULT_CLIP_VALUE) {
            writer.writeNameString("/PrintClip", PdfNames.getBoxName(printClip));
        }
        if (printArea != DEFAULT_CLIP_VALUE) {
            writer.writeNameString("/PrintArea", PdfNames.getBoxName(printArea));
        }
        if (viewClip != DEFAULT_CLIP_VALUE) {
            writer.writeNameString("/ViewClip", PdfNames.getBoxName(viewClip));
        }
        if (viewArea != DEFAULT_CLIP_VALUE) {
            writer.writeNameString("/ViewArea", PdfNames.getBoxName(viewArea));
        }

        // Written only when the flag is set and the mode is not 0; setting the flag with mode 0
        // writes nothing.
        if (nonFullScreenPageModeSet && pageMode != DEFAULT_PAGE_MODE) {
            writer.writeNameString("/NonFullScreenPageMode", PdfNames.getPageModeName(pageMode));
        }

        // Boolean entries appear only when true, since false is their default in PDF and may be
        // left out.
        if (displayDocTitle) {
            writer.writeNameBoolean("/DisplayDocTitle", displayDocTitle);
        }
        if (centerWindow) {
            writer.writeNameBoolean("/CenterWindow", centerWindow);
        }
        if (fitWindow) {
            writer.writeNameBoolean("/FitWindow", fitWindow);
        }
        if (hideWindowUI) {
            writer.writeNameBoolean("/HideWindowUI", hideWindowUI);
        }
        if (hideMenubar) {
            writer.writeNameBoolean("/HideMenubar", hideMenubar);
        }
        if (hideToolbar) {
            writer.writeNameBoolean("/HideToolbar", hideToolbar);
        }
        writer.endDict();
        writer.endObject();
    }
}
