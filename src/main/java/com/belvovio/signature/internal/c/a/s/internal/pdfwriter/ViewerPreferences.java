/*
 * Writes the viewer preferences dictionary as its own object, emitting only the entries that
 * differ from their defaults. Box entries default to code 1 and are written through
 * PdfEnumNames.getBoxName only when changed. Boolean entries are written only when true. Catalog
 * creates this object on demand and writes it after the catalog dictionary.
 */
package com.belvovio.signature.internal.c.a.s.internal.pdfwriter;

public class ViewerPreferences extends PdfObjectBase
{
    private int printClip = 1;

    private int printArea = 1;

    private int viewClip = 1;

    private int viewArea = 1;

    private int nonFullScreenPageMode = 0;

    private boolean nonFullScreenPageModeEnabled = false;

    private boolean displayDocTitle = false;

    private boolean centerWindow = false;

    private boolean fitWindow = false;

    private boolean hideWindowUi = false;

    private boolean hideMenubar = false;

    private boolean hideToolbar = false;

    public ViewerPreferences(ExportContext context)
    {
        super(context);
    }

    public final void setDisplayDocTitle(boolean value)
    {
        displayDocTitle = value;
    }

    public final void setNonFullScreenPageModeEnabled(boolean value)
    {
        nonFullScreenPageModeEnabled = value;
    }

    @Override
    public 
    void write(XrefWriter writer)
    {
        writer.beginObject(this);
        writer.beginDictionary();

        if (printClip != 1)
        {
            writer.writeOptionalEntry("/PrintClip", PdfEnumNames.getBoxName(printClip));
        }

        if (printArea != 1)
        {
            writer.writeOptionalEntry("/PrintArea", PdfEnumNames.getBoxName(printArea));
        }

        if (viewClip != 1)
        {
            writer.writeOptionalEntry("/ViewClip", PdfEnumNames.getBoxName(viewClip));
        }

        if (viewArea != 1)
        {
            writer.writeOptionalEntry("/ViewArea", PdfEnumNames.getBoxName(viewArea));
        }

        // Both the enabled flag and a nonzero mode are required. Catalog turns the flag on when
        // its own page mode is 3, but a mode of 0 still writes nothing.
        if (nonFullScreenPageModeEnabled && nonFullScreenPageMode != 0)
        {
            writer.writeOptionalEntry("/NonFullScreenPageMode", PdfEnumNames.getPageModeName(nonFullScreenPageMode));
        }

        // False values are never written, so each omitted key is left to the reader's default.
        if (displayDocTitle)
        {
            writer.writeBooleanEntry("/DisplayDocTitle", displayDocTitle);
        }

        if (centerWindow)
        {
            writer.writeBooleanEntry("/CenterWindow", centerWindow);
        }

        if (fitWindow)
        {
            writer.writeBooleanEntry("/FitWindow", fitWindow);
        }

        if (hideWindowUi)
        {
            writer.writeBooleanEntry("/HideWindowUI", hideWindowUi);
        }

        if (hideMenubar)
        {
            writer.writeBooleanEntry("/HideMenubar", hideMenubar);
        }

        if (hideToolbar)
        {
            writer.writeBooleanEntry("/HideToolbar", hideToolbar);
        }

        writer.endDictionary();
        writer.endObject();
    }
}
