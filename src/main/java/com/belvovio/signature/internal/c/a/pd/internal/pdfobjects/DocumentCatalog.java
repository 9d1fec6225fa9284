/*
 * Builds and writes the root catalog dictionary of a PDF. It owns the page tree and the outlines
 * from construction; viewer preferences and the AcroForm are created only when first requested.
 * For PDF/A documents it also owns an output profile and XMP metadata. accept writes the catalog
 * object with references to these parts, closes it, and then writes each referenced part as its
 * own object. A page layout or page mode of 0 means the key is left out.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects;

import com.belvovio.signature.internal.c.a.pd.internal.acroform.AcroForm;

public class DocumentCatalog extends PdfIndirectObject
{
    private static final int NO_LAYOUT = 0;
    private static final int NO_MODE = 0;

    private final PageTree pages;
    private final Outlines outlines;

    private ViewerPreferences viewerPreferences;
    private int pageLayout = NO_LAYOUT;
    private int pageMode = NO_MODE;
    private OutputProfile destOutputProfile;
    private XmpMetadata metadata;
    private AcroForm acroForm;

    public DocumentCatalog(PdfDocument document)
    {
        super(document);
        pages = new PageTree(document);
        outlines = new Outlines(document);
        // The PDF/A parts exist only when isPdfA() is true at construction. accept dereferences
        // them whenever isPdfA() is true at write time, so the flag must not change in between.
        if (this.document.isPdfA()) {
            destOutputProfile = new OutputProfile(this.document);
            metadata = new XmpMetadata(this.document);
        }
    }

    @Override
    public void accept(PdfWriter writer)
    {
        writer.setEncryptor(getEncryptor());
        {
            writer.beginObject(this);
            {
                writer.beginDictionary();
                {
                    writer.writeNameIfPresent("/Type", "/Catalog");
                    writer.writeNameIfPresent("/Pages", pages.getReference());
                    writer.writeNameIfPresent("/Outlines", outlines.getReference());
                    if (!outlines.isEmpty() && pageMode == NO_MODE)
                        writer.writeNameIfPresent("/PageMode", "/UseOutlines");

                    // For page mode 3, getViewerPreferences creates the preferences if needed. It
                    // must run before the null check below, or the new preferences would be
                    // neither referenced nor written.
                    if (getPageMode() == 3)
                        getViewerPreferences().setUseNonFullScreenMode(true);

                    if (viewerPreferences != null)
                        writer.writeNameIfPresent("/ViewerPreferences", viewerPreferences.getReference());

                    if (pageLayout != NO_LAYOUT)
                        writer.writeNameIfPresent("/PageLayout", PdfNameTables.getPageLayoutName(pageLayout));

                    if (pageMode != NO_MODE) {
                        writer.writeNameIfPresent("/PageMode", PdfNameTables.getPageModeName(pageMode));
                    }

                    // hasAcroForm is checked instead of calling getAcroForm, so writing never
                    // creates an empty form just to reference it.
                    if (hasAcroForm())
                        writer.writeNameIfPresent("/AcroForm", getAcroForm().getReference());

                    // Writes /Metadata and an inline /OutputIntents array holding one OutputIntent
                    // dictionary. Its /DestOutputProfile points at the profile object written
                    // after the catalog.
                    if (document.isPdfA()) {
                        writer.writeNameIfPresent("/Metadata", metadata.getReference());
                        writer.writeNameIfPresent("/OutputIntents", " ");
                        writer.write("[");
                        {
                            writer.beginDictionary();
                            {
                                writer.writeNameIfPresent("/Type", "/OutputIntent");
                                writer.writeStringEntry("/Info", "sRGB IEC61966-2.1", true);
                                writer.writeNameIfPresent("/S", "/GTS_PDFA1");
                                writer.writeStringEntry("/OutputConditionIdentifier", "Custom", true);
                                writer.writeNameIfPresent("/DestOutputProfile", destOutputProfile.getReference());
                            }
                            writer.endDictionary();
                        }
                        writer.write("]");
                    }
                }
                writer.endDictionary();
            }
            writer.endObject();

            // Referenced objects follow endObject because indirect objects cannot nest inside the
            // catalog.
            if (viewerPreferences != null)
                viewerPreferences.accept(writer);

            if (hasAcroForm())
                getAcroForm().accept(writer);

            pages.accept(writer);
            outlines.writeTo(writer);

            if (document.isPdfA()) {
                destOutputProfile.accept(writer);
                metadata.accept(writer);
            }

        }
    }

    public PageTree getPages()
    {
        return pages;
    }


    public int getPageLayout() {
        return pageLayout;
    }

    public void setPageLayout(int pageLayout) {
        this.pageLayout = pageLayout;
    }

    public AcroForm getAcroForm() {
        if (acroForm == null)
            acroForm = new AcroForm(document);

        return acroForm;
    }

    private boolean hasAcroForm()
    {
        return acroForm != null;
    }

    public ViewerPreferences getViewerPreferences() {
        if (viewerPreferences == null)
            viewerPreferences = new ViewerPreferences(document);

        return viewerPreferences;
    }

    public int getPageMode() {
        return pageMode;
    }

    public void setPageMode(int pageMode) {
        this.pageMode = pageMode;
    }

    public Outlines getOutlines()
    {
        return outlines;
    }

}
