/*
 * Holds the viewer display preferences of a PDF and writes them as one dictionary object. Each
 * field starts at a default, and accept writes only the entries whose values differ from it, so an
 * untouched instance produces an empty dictionary. The four box settings are turned into names
 * through PdfNameTables. setPageMode is the only setter that checks its input.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;

public class ViewerPreferences extends PdfIndirectObject {
    /**
     * Starting value of the four box fields and the value accept treats as "leave out": setting a
     * box back to 1 removes its entry.
     */
    private static final int DEFAULT_CLIP = 1;
    /**
     * Page mode 0 is both the default and the value that suppresses /NonFullScreenPageMode in
     * accept.
     */
    private static final int NO_MODE = 0;
    /**
     * Because the default is false, each boolean entry is written only when its field is true, so
     * any value written for these keys is true.
     */
    private static final boolean DEFAULT_FLAG = false;
    private int printClip = DEFAULT_CLIP;
    private int printArea = DEFAULT_CLIP;
    private int viewClip = DEFAULT_CLIP;
    private int viewArea = DEFAULT_CLIP;
    private int pageMode = NO_MODE;
    private boolean useNonFullScreenMode = DEFAULT_FLAG;
    private boolean displayDocTitle = DEFAULT_FLAG;
    private boolean centerWindow = DEFAULT_FLAG;
    private boolean fitWindow = DEFAULT_FLAG;
    private boolean hideWindowUi = DEFAULT_FLAG;
    private boolean hideMenubar = DEFAULT_FLAG;
    private boolean hideToolbar = DEFAULT_FLAG;

    public ViewerPreferences(PdfDocument document) {
        super(document);
    }

    public boolean isHideToolbar() {
        return hideToolbar;
    }


    public void setHideToolbar(boolean value) {
        hideToolbar = value;
    }


    public boolean isHideMenubar() {
        return hideMenubar;
    }


    public void setHideMenubar(boolean value) {
        hideMenubar = value;
    }


    public boolean isHideWindowUi() {
        return hideWindowUi;
    }


    public void setHideWindowUi(boolean value) {
        hideWindowUi = value;
    }


    public boolean isFitWindow() {
        return fitWindow;
    }


    public void setFitWindow(boolean value) {
        fitWindow = value;
    }


    public boolean isCenterWindow() {
        return centerWindow;
    }


    public void setCenterWindow(boolean value) {
        centerWindow = value;
    }


    public boolean isDisplayDocTitle() {
        return displayDocTitle;
    }


    public void setDisplayDocTitle(boolean value) {
        displayDocTitle = value;
    }


    public int getPageMode() {
        return pageMode;
    }

    /**
     * Accepts only 0, 1, 2 and 4; for example, 3 throws ArgumentOutOfRangeException2 and leaves
     * the previous page mode in place.
     */
    public void setPageMode(int value) {
        switch (value) {

            case NO_MODE:
            case 1:
            case 2:
            case 4:
                pageMode = value;
                return;
            default:
                throw new ArgumentOutOfRangeException2("Please report exception. Invalid PdfPageModeType value.");
        }
    }


    public boolean isUseNonFullScreenMode() {
        return useNonFullScreenMode;
    }


    public void setUseNonFullScreenMode(boolean value) {
        useNonFullScreenMode = value;
    }


    public int getViewArea() {
        return viewArea;
    }


    /**
     * There is no range check here, unlike setPageMode; any value other than 1 is passed to
     * PdfNameTables.getBoxName as it is when the dictionary is written.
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
    public void accept(PdfWriter writer) {
        writer.beginObject(this);

        writer.beginDictionary();


        // Each box entry is compared with DEFAULT_CLIP and not with a stored flag, so a caller
        // cannot force an entry that repeats the default.
        if (printClip != DEFAULT_CLIP)
            writer.writeNameEntry("/PrintClip", PdfNameTables.getBoxName(printClip));

        if (printArea != DEFAULT_CLIP)
            writer.writeNameEntry("/PrintArea", PdfNameTables.getBoxName(printArea));

        if (viewClip != DEFAULT_CLIP)
            writer.writeNameEntry("/ViewClip", PdfNameTables.getBoxName(viewClip));

        if (viewArea != DEFAULT_CLIP)
            writer.writeNameEntry("/ViewArea", PdfNameTables.getBoxName(viewArea));

        // Both conditions must hold: pageMode 2 with useNonFullScreenMode false writes nothing,
        // and pageMode is not written under any other key.
        if (useNonFullScreenMode && pageMode != NO_MODE)
            writer.writeNameEntry("/NonFullScreenPageMode", PdfNameTables.getPageModeName(pageMode));

        // From here on, each boolean appears only when true. For example, setting fitWindow and
        // hideToolbar gives exactly /FitWindow true and /HideToolbar true.
        if (displayDocTitle != DEFAULT_FLAG)
            writer.writeBoolean("/DisplayDocTitle", displayDocTitle);


        if (centerWindow != DEFAULT_FLAG)
            writer.writeBoolean("/CenterWindow", centerWindow);

        if (fitWindow != DEFAULT_FLAG)
            writer.writeBoolean("/FitWindow", fitWindow);

        if (hideWindowUi != DEFAULT_FLAG)
            writer.writeBoolean("/HideWindowUI", hideWindowUi);

        if (hideMenubar != DEFAULT_FLAG)
            writer.writeBoolean("/HideMenubar", hideMenubar);

        if (hideToolbar != DEFAULT_FLAG)
            writer.writeBoolean("/HideToolbar", hideToolbar);


        // The dictionary is closed before the object, the reverse of the order in which they were
        // opened.
        writer.endDictionary();
        writer.endObject();
    }
}
