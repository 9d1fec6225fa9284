/*
 * Writes the document catalog dictionary and then each object it points to: viewer preferences,
 * AcroForm, the page tree, the outlines and, in tagged (PDF/A) contexts, an output profile and XMP
 * metadata. Viewer preferences and the AcroForm are created lazily by their getters, so they are
 * written only if something asked for them before writeTo. A page layout or page mode of 0 means
 * the default and is left out of the output.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2;

import com.belvovio.signature.internal.c.a.pd.internal.forms.AcroForm;

public class Catalog extends PdfObject {
    private ViewerPreferences viewerPreferences;
    private int pageLayout = 0;
    private static final int initialLayout = 0;
    private int pageMode = 0;
    private static final int initialMode = 0;
    private final PagesNode pages;
    private final OutlinesNode outlines;
    private OutputProfile outputProfile;
    private XmpMetadata metadata;
    private AcroForm acroForm;

    public Catalog(PdfContext context) {
        super(context);
        pages = new PagesNode(context);
        outlines = new OutlinesNode(context);

        // The profile and metadata exist only for tagged contexts, and writeTo dereferences them
        // under the same isTagged check.
        if (context.isTagged()) {
            outputProfile = new OutputProfile(context);
            metadata = new XmpMetadata(context);
        }
    }

    @Override
    public void writeTo(PdfWriter output) {
        output.writeInt(getObjectNumber());

        output.beginObject(this);
        output.beginDictionary();
        output.writeNameValue("/Type", "/Catalog");
        output.writeNameValue("/Pages", pages.getReference());
        output.writeNameValue("/Outlines", outlines.getReference());
        // With outlines present and the default mode 0, viewers are told to open with the outline
        // pane. A non-zero mode is written explicitly further down instead.
        if (!outlines.isEmpty() && pageMode == 0)
            output.writeNameValue("/PageMode", "/UseOutlines");
        // page mode 3 needs the non-full-screen mode set in the viewer preferences
        if (pageMode == 3)
            getViewerPreferences().setUseNonFullScreenPageMode(true);
        // This test comes after the mode-3 step, which may have just created the preferences, so
        // their reference is still written in that case.
        if (viewerPreferences != null)
            output.writeNameValue("/ViewerPreferences", viewerPreferences.getReference());
        // CatalogNames turns the stored int into the name object; the value 0 skips the entry
        // entirely.
        if (pageLayout != 0)
            output.writeNameValue("/PageLayout", CatalogNames.pageLayoutName(pageLayout));
        if (pageMode != 0) {
            output.writeNameValue("/PageMode", CatalogNames.pageModeName(pageMode));
        }
        if (hasAcroForm())
            output.writeNameValue("/AcroForm", getAcroForm().getReference());

        // One inline OutputIntents array holding a single sRGB intent dictionary that points at
        // the output profile object.
        if (context.isTagged()) {
            output.writeNameValue("/Metadata", metadata.getReference());
            output.writeNameValue("/OutputIntents", " ");
            output.writeString("[");
            output.beginDictionary();
            output.writeNameValue("/Type", "/OutputIntent");
            output.writeTextEntry("/Info", "sRGB IEC61966-2.1", true);
            output.writeNameValue("/S", "/GTS_PDFA1");
            output.writeTextEntry("/OutputConditionIdentifier", "Custom", true);
            output.writeNameValue("/DestOutputProfile", outputProfile.getReference());
            output.endDictionary();
            output.writeString("]");
        }

        output.endDictionary();
        output.endObject();

        // Referenced objects are emitted only after endObject, so they are written as separate
        // objects rather than inside the catalog dictionary.
        if (viewerPreferences != null)
            viewerPreferences.writeTo(output);
        if (hasAcroForm())
            getAcroForm().writeTo(output);

        pages.writeTo(output);
        outlines.writeTo(output);
        if (context.isTagged()) {
            outputProfile.writeTo(output);
            metadata.writeTo(output);
        }
    }

    public PagesNode getPages() {
        return pages;
    }

    public int getPageLayout() {
        return pageLayout;
    }

    public void setPageLayout(int pageLayout) {
        this.pageLayout = pageLayout;
    }

    /**
     * Calling this creates the form, which makes writeTo emit an /AcroForm entry and object.
     * Internal checks use hasAcroForm so they do not create one by accident.
     */
    public AcroForm getAcroForm() {
        if (this.acroForm == null) {
            this.acroForm = new AcroForm(context);
        }
        return this.acroForm;
    }

    private boolean hasAcroForm() {
        return this.acroForm != null;
    }

    /**
     * Lazy creation: once this is called, writeTo writes a /ViewerPreferences entry and object.
     */
    public ViewerPreferences getViewerPreferences() {
        if (viewerPreferences == null) {
            viewerPreferences = new ViewerPreferences(context);
        }
        return viewerPreferences;
    }

    public int getPageMode() {
        return pageMode;
    }

    public void setPageMode(int pageMode) {
        this.pageMode = pageMode;
    }

    public OutlinesNode getOutlines() {
        return outlines;
    }
}
