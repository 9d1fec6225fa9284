/*
 * Describes a rectangular region of a PDF page together with its own operator collection. The
 * constructor validates the inputs and either works on the given page itself or builds a detached
 * copy page that takes the source page's number. copyResources then moves the Resources dictionary
 * between the region's page and the source page, in the direction the caller picks.
 */
package com.belvovio.signature.internal.c.a.pd.internal.documentinfo;

import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.LightweightOperatorCollection;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;

public class PageRegion
{
    private final Page page;

    public Page getPage()
    {
        return this.page;
    }

    private final Page sourcePage;

    Page getSourcePage()
    {
        return this.sourcePage;
    }

    /**
     * The region holds its own Rectangle2 instance, which the constructor fills from the argument.
     */
    private final Rectangle2 rectangle = new Rectangle2();

    public Rectangle2 getRectangle()
    {
        return this.rectangle;
    }

    private LightweightOperatorCollection operators;

    public LightweightOperatorCollection getOperators()
    {
        return this.operators;
    }

    public void setOperators(LightweightOperatorCollection value)
    {
        this.operators = value;
    }
    
    private boolean reverse;
    
    public boolean isReverse()
    {
        return this.reverse;
    }
    
    public void setReverse(boolean value)
    {
        this.reverse = value;
    }
    
    /**
     * Changing this flag later does not change which page the region uses; that is fixed in the
     * constructor.
     */
    private boolean sharesPage;
    
    public boolean isSharesPage()
    {
        return this.sharesPage;
    }
    
    public void setSharesPage(boolean value)
    {
        this.sharesPage = value;
    }

    public PageRegion(Page page, Rectangle2 rectangle, boolean reverse, boolean sharesPage)
    {
        // A null rectangle fails with a NullPointerException at isEmpty, after the page check.
        if (page == null)
        {
            throw new ArgumentNullException2("page");
        }

        if ( rectangle.isEmpty())
        {
            throw new ArgumentException3("Can not be empty", "rectangle");
        }

        // Only the sizes are compared, not the position: a 100x100 rectangle at (900,900) on a
        // 600x800 media box passes.
        if ( page.getMediaBox().getWidth() < rectangle.getWidth() ||
                page.getMediaBox().getHeight() < rectangle.getHeight())
        {
            throw new ArgumentException3("The rectangle size can not be larger page size", "rectangle");
        }

        rectangle.copyTo(this.rectangle);
        if (!sharesPage)
        {
            // create copy of source page
            this.page = page.getDocument().getPages().add();
            // remove added page from document to stop adding duplicated contents
            page.getDocument().getPages().delete(this.page.getNumber());
            // The detached page gets the source page's number rather than the number it had while
            // briefly in the document.
            InternalHelper.setPageNumber(this.page, page.getNumber());
        }
        else
        {
            this.page = page;
        }
        this.sourcePage = page;

        this.operators = new LightweightOperatorCollection();
        this.reverse = reverse;
        this.sharesPage = sharesPage;
    }

    void copyResources(boolean copyToOwnPage)
    {
        // When copyToOwnPage is true, A is the region's page and B the source page, so resources
        // flow from the region's page into the source page; when false the roles swap.
        ContentStream convertedPageA = TypeConverter.convert(copyToOwnPage ? this.getPage().getEnginePage() : this.getSourcePage().getEnginePage(), ContentStream.class);
        PdfDictionary2 strTrailerA = convertedPageA.getDictionary();

        ContentStream convertedPageB = TypeConverter.convert(copyToOwnPage ? this.getSourcePage().getEnginePage() : this.getPage().getEnginePage(), ContentStream.class);
        PdfDictionary2 strTrailerB = convertedPageB.getDictionary();
        
        if (copyToOwnPage)
        {
            // Both pages are expected to have a Resources entry here.
            PdfDictionary2 resDictA = strTrailerA.get("Resources").getDictionary();
            PdfDictionary2 resDictB = strTrailerB.get("Resources").getDictionary();

            // resources are copied when any font or XObject of A is missing in B
            if ( resDictA.containsKey("Font"))
            {
                PdfDictionary2 fontsA = resDictA.get("Font").getDictionary();
                // Stays true only when every font key of A is also in B; a B without a Font
                // dictionary counts as missing all of them.
                boolean containsFontsA = true;

                if ( resDictB.containsKey("Font"))
                {
                    PdfDictionary2 fontsB = resDictB.get("Font").getDictionary();
                    for(String key: fontsA.keys())
                    {
                        if ( !fontsB.containsKey(key))
                        {
                            containsFontsA = false;
                            break;
                        }
                    }
                }
                else 
                {
                    containsFontsA = false;
                }
                
                if ( !containsFontsA)
                {                            
                    // The whole Resources dictionary of A replaces B's, not just the missing
                    // fonts, and the source page (B here) is then refreshed.
                    strTrailerB.put("Resources", getSourcePage().getDocument().getDefaultCopier().duplicate(strTrailerA.get("Resources"), true));
                    InternalHelper.refreshResources(getSourcePage());
                }
            }

            // resDictB still refers to B's dictionary as it was read before any replacement, so
            // this check ignores a copy made by the font step just above.
            if ( resDictA.containsKey("XObject"))
            {
                PdfDictionary2 xObjA = resDictA.get("XObject").getDictionary();
                boolean containsXObjA = true;

                if ( resDictB.containsKey("XObject"))
                {
                    PdfDictionary2 xObjB = resDictB.get("XObject").getDictionary();
                    for(String key: xObjA.keys())
                    {
                        if ( !xObjB.containsKey(key))
                        {
                            containsXObjA = false;
                            break;
                        }
                    }
                }
                else
                {
                    containsXObjA = false;
                }

                if ( !containsXObjA)
                {
                    strTrailerB.put("Resources", getSourcePage().getDocument().getDefaultCopier().duplicate(strTrailerA.get("Resources"), true));
                    InternalHelper.refreshResources(getSourcePage());
                }
            }
        }
        else
        {
            // In this direction the source page's resources are always duplicated into the
            // region's page, with no key check, and the region's page is refreshed.
            strTrailerB.put("Resources", getSourcePage().getDocument().getDefaultCopier().duplicate(strTrailerA.get("Resources"), true));
            InternalHelper.refreshResources(getPage());
        }
    }
}
