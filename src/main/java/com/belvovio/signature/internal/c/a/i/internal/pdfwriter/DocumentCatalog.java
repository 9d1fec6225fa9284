/*
 * Writes the document catalog object, then each object it owns: viewer preferences, the form
 * dictionary, the page tree, the outline tree and, for PDF/A, the output profile and metadata. The
 * pages and outlines nodes always exist. Viewer preferences and the form dictionary are created on
 * first request, and writeTo includes them only if that has happened. Page layout and page mode
 * use 0 to mean unset, in which case their entries are left out.
 */
package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

class DocumentCatalog extends PdfObject {
    private static final int UNUSED_LAYOUT = 0;
    private static final int UNUSED_MODE = 0;

    private final PagesNode pages;
    private final PageTreeNode outlines;
    private int pageLayout = UNUSED_LAYOUT;
    private int pageMode = UNUSED_MODE;
    private Outlines viewerPreferences;
    private FormFieldsDictionary acroForm;
    private AxisContext outputProfile;
    private XmpMetadataObject metadata;

    DocumentCatalog(DocumentContext context) {
        super(context);
        pages = new PagesNode(context);
        outlines = new PageTreeNode(context);
        // The profile and metadata objects exist only for PDF/A, and writeTo uses them under the
        // same isPdfA check, so that setting must not change between construction and writing.
        if (this.context.isPdfA()) {

            outputProfile = new AxisContext(this.context);
            metadata = new XmpMetadataObject(this.context);
        }
    }

    @Override
    public void writeTo(PdfWriter writer) {
        writer.write(getResourceItem());
        writer.beginObject(this);
        writer.beginDict();
        writer.writeNameString("/Type", "/Catalog");
        writer.writeNameString("/Pages", pages.getReference());
        writer.writeNameString("/Outlines", outlines.getRootReference());
        // When outlines exist and no mode is chosen, the outline panel is requested; when a mode
        // is set, it is written below instead, so /PageMode appears at most once.
        if (!outlines.isEmpty() && pageMode == UNUSED_MODE) writer.writeNameString("/PageMode", "/UseOutlines");
        // Mode 3 requests full screen through the viewer preferences; the getter creates them if
        // needed, so the check just below writes their reference.
        if (pageMode == 3)
            getViewerPreferences().setFullScreen(true);
        if (viewerPreferences != null)
            writer.writeNameString("/ViewerPreferences", viewerPreferences.getReference());
        if (pageLayout != UNUSED_LAYOUT)
            writer.writeNameString("/PageLayout", PdfNames.getPageLayoutName(pageLayout));
        if (pageMode != UNUSED_MODE) {
            writer.writeNameString("/PageMode", PdfNames.getPageModeName(pageMode));
        }
        if (hasAcroForm())
            writer.writeNameString("/AcroForm", getAcroForm().getReference());
        if (context.isPdfA()) {
            writer.writeNameString("/Metadata", metadata.getReference());
            // The key is followed by a one-element array holding an inline OutputIntent dictionary
            // that points to the output profile object.
            writer.writeNameString("/OutputIntents", " ");
            writer.write("[");
            writer.beginDict();
            writer.writeNameString("/Type", "/OutputIntent");
            writer.writeStringValue("/Info", "sRGB IEC61966-2.1", true);
            writer.writeNameString("/S", "/GTS_PDFA1");
            writer.writeStringValue("/OutputConditionIdentifier", "Custom", true);
            writer.writeNameString("/DestOutputProfile", outputProfile.getReference());
            writer.endDict();
            writer.write("]");
        }

        writer.endDict();
        writer.endObject();
        // Each owned object is written as its own top-level object after the catalog is closed;
        // the catalog only refers to them.
        if (viewerPreferences != null)
            viewerPreferences.writeTo(writer);
        if (hasAcroForm())
            getAcroForm().writeTo(writer);
        pages.writeTo(writer);
        outlines.writeTo(writer);
        if (context.isPdfA())
        {
            outputProfile.writeTo(writer);
            metadata.writeTo(writer);
        }
    }

    PagesNode getPages() {
        return pages;
    }

    PageTreeNode getOutlines() {
        return outlines;
    }

    int getPageLayout() {
        return pageLayout;
    }

    void setPageLayout(int value) {
        pageLayout = value;
    }

    /**
     * Creates the form dictionary lazily, so any call to this getter makes it part of the output;
     * hasAcroForm checks for it without creating it.
     */
    FormFieldsDictionary getAcroForm() {
        if (acroForm == null)
            acroForm = new FormFieldsDictionary(context);
        return acroForm;
    }

    private boolean hasAcroForm() {
        return (acroForm != null);
    }

    Outlines getViewerPreferences() {
        if (viewerPreferences == null)
            viewerPreferences = new Outlines(context);
        return viewerPreferences;
    }

    int getPageMode() {
        return pageMode;
    }

    void setPageMode(int value) {
        pageMode = value;
    }
}
