/*
 * Builds and writes the document catalog, the root dictionary that the trailer's /Root entry
 * points to. The constructor always creates the pages node and the outline root. Depending on the
 * document's encrypted and linearized flags, it also creates mark info, a structure tree root, an
 * output intent profile and XMP metadata. write emits the catalog dictionary with references to
 * these objects, then writes each child object itself. The AcroForm and viewer preferences are
 * created lazily by their getters, so they appear in the output only if something requested them
 * before write runs.
 */
package com.belvovio.signature.internal.c.a.s.internal.pdfwriter;

import com.belvovio.signature.internal.core.api.shared.ms.System.StringHelper;
import com.belvovio.signature.internal.forms.AcroForm;
import com.belvovio.signature.internal.c.a.s.internal.taggedpdf.MarkInfo;
import com.belvovio.signature.internal.c.a.s.internal.taggedpdf.StructTreeRoot;

public class Catalog extends PdfObjectBase
{
    private ViewerPreferences viewerPreferences;

    private int pageLayout = 0;

    private int pageMode = 0;

    private final PagesNode pagesNode;

    private final OutlineRoot outlines;

    private OutputIntentProfile outputIntent;

    private XmpWriter metadata;

    private MarkInfo taggedStructure;

    private StructTreeRoot structTreeRoot;

    private String language;

    private AcroForm acroForm;

    public Catalog(ExportContext context)
    {
        super(context);
        pagesNode = new PagesNode(context);
        outlines = new OutlineRoot(context);
        // The structure tree and mark info exist only when isEncrypted is true, and write checks
        // the same condition before dereferencing them. Turning on DisplayDocTitle here also
        // forces the viewer preferences object into existence.
        if (document.isEncrypted())
        {
            taggedStructure = new MarkInfo();
            structTreeRoot = new StructTreeRoot(document);
            getViewerPreferences().setDisplayDocTitle(true);
        }

        if (document.isLinearized())
        {
            outputIntent = new OutputIntentProfile(document);
        }

        // Metadata is created when either flag is set, which matches the condition write uses at
        // both places that touch metadata, so those calls never see null.
        if (document.isEncrypted() || document.isLinearized())
        {
            metadata = new XmpWriter(document);
        }
    }

    @Override
    public 
    void write(XrefWriter w)
    {
        w.setEncryptor(getSoftMask());
        w.beginObject(this);
        w.beginDictionary();
        w.writeOptionalEntry("/Type", "/Catalog");
        w.writeOptionalEntry("/Pages", pagesNode.getReference());


		if (document.isEncrypted())
        {
            w.writeOptionalEntry("/StructTreeRoot", structTreeRoot.getReference());

            if (!StringHelper.isNullOrEmpty(language))
            {
                w.writeOptionalHexEntry("/Lang", language);
            }

            taggedStructure.writeMarkInfo(w);
        }

        w.writeString("/MarkInfo");
        w.beginDictionary();
        w.writeBooleanEntry("/Marked", true);
        w.endDictionary();
        w.writeOptionalEntry("/Outlines", outlines.getOutlinesReference());

        // Outlines select /UseOutlines only when no explicit page mode is set. For example,
        // pageMode 0 with outline entries writes /PageMode /UseOutlines here, while pageMode 2
        // skips this and writes its own name further down, so the key is written at most once.
        if (outlines.hasEntries() && pageMode == 0)
        {
            w.writeOptionalEntry("/PageMode", "/UseOutlines");
        }

        // This runs before the null check below because getViewerPreferences creates the object.
        // Done later, the object would still be written at the end but the /ViewerPreferences
        // reference in the catalog would be missing.
        if (getPageMode() == 3)
        {
            getViewerPreferences().setNonFullScreenPageModeEnabled(true);
        }

        if (viewerPreferences != null)
        {
            w.writeOptionalEntry("/ViewerPreferences", viewerPreferences.getReference());
        }

        if (pageLayout != 0)
        {
            w.writeOptionalEntry("/PageLayout", PdfEnumNames.getPageLayoutName(pageLayout));
        }

        if (pageMode != 0)
        {
            w.writeOptionalEntry("/PageMode", PdfEnumNames.getPageModeName(pageMode));
        }

        if (hasAcroForm())
        {
            w.writeOptionalEntry("/AcroForm", getAcroForm().getReference());
        }

        if (document.isEncrypted() || document.isLinearized())
        {
            w.writeOptionalEntry("/Metadata", metadata.getReference());
        }

        if (document.isLinearized())
        {
            w.writeOptionalEntry("/OutputIntents", " ");
            w.writeString("[");
            w.beginDictionary();
            w.writeOptionalEntry("/Type", "/OutputIntent");
            w.writeStringEntry("/Info", "sRGB IEC61966-2.1", true);
            w.writeOptionalEntry("/S", "/GTS_PDFA1");
            w.writeStringEntry("/OutputConditionIdentifier", "Custom", true);
            w.writeOptionalEntry("/DestOutputProfile", outputIntent.getReference());
            w.endDictionary();
            w.writeString("]");
        }

        w.endDictionary();
        w.endObject();

        // Child objects are written only after endObject closes the catalog, so each one begins
        // its own indirect object instead of nesting inside the catalog dictionary.
        if (viewerPreferences != null)
        {
            viewerPreferences.write(w);
        }


        if (hasAcroForm())
        {
            getAcroForm().write(w);
        }

        pagesNode.write(w);
        outlines.write(w);

        if (document.isLinearized())
        {
            outputIntent.write(w);
        }

        if (document.isEncrypted() || document.isLinearized())
        {
            metadata.write(w);
        }

        if (document.isEncrypted())
        {
            structTreeRoot.write(w);
        }
    }

    public final PagesNode getPagesNode()
    {
        return pagesNode;
    }

    public final OutlineRoot getOutlines()
    {
        return outlines;
    }

    public final StructTreeRoot getStructTreeRoot()
    {
        return structTreeRoot;
    }

    public final void setLanguage(String value)
    {
        language = value;
    }

    public final AcroForm getAcroForm()
    {
        if (acroForm == null)
        {
            acroForm = new AcroForm(document);
        }

        return acroForm;
    }

    /**
     * Tests the field directly instead of calling getAcroForm, which would create an empty form
     * and cause it to be written.
     */
    private boolean hasAcroForm()
    {
        return acroForm != null;
    }

    public final ViewerPreferences getViewerPreferences()
    {
        if (viewerPreferences == null)
        {
            viewerPreferences = new ViewerPreferences(document);
        }

        return viewerPreferences;
    }

    public final int getPageMode()
    {
        return pageMode;
    }
}
