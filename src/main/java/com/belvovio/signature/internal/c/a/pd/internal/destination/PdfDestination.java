/*
 * Models an explicit destination as an object list laid out as page, then type name, then the
 * numbers that type needs. One constructor reads an existing list into fields by position. The
 * other takes the parts, stores them and has initialize append them in the same layout, so a list
 * built here and later parsed yields the same fields. Coordinates a parsed type does not use stay
 * null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.destination;

import com.belvovio.signature.internal.c.a.pd.internal.fdf.CharClassifier;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.pages.PageObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.FontDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;

import java.util.logging.Logger;

abstract class PdfDestination extends FontDescriptor implements IDestination {
    private static final Logger logger = DebugLog.getLogger(PdfDestination.class.getName());

    private PageObject pageRef;
    private PdfName2 destArray;
    private int type;
    private PdfNumber left;
    private PdfNumber top;
    private PdfNumber right;
    private PdfNumber bottom;
    private PdfNumber zoom;

    /**
     * Parsing path: it requires an element with a document reference at index 0 and a name at
     * index 1, or it throws ArgumentException3. Nothing is appended to the list here.
     */
    protected PdfDestination(PdfObjectList destination)
    {
        super(destination);
        ContentStream documentRef = get(0).getDocumentRef();
        if (documentRef == null)
        {
            throw new ArgumentException3("Invalid format of destination");
        }
        this.pageRef = PdfObjectFactory.createPage(documentRef);

        this.destArray = get(1).asName();
        if (this.destArray == null)
        {
            throw new ArgumentException3("Invalid format of destination");
        }

        // The numeric type comes from the name text; any value outside the eight cases below
        // reaches default and throws ArgumentOutOfRangeException2.
        this.type = CharClassifier.getDestinationType(getDestArray().getValue());
        switch (type)
        {
            case DestinationType.Fit:
                break;
            case DestinationType.FitB:
                break;
            case DestinationType.FitBH:
                this.top = get(2).asPdfNumber();
                break;
            case DestinationType.FitBV:
                this.left = get(2).asPdfNumber();
                break;
            case DestinationType.FitH:
                this.top = get(2).asPdfNumber();
                break;
            // The order at indexes 2 to 5 is left, bottom, right, top. For [page /FitR 10 20 300
            // 400] that gives left 10, bottom 20, right 300 and top 400, the same order initialize
            // writes.
            case DestinationType.FitR:
                this.left = get(2).asPdfNumber();
                this.bottom = get(3).asPdfNumber();
                this.right = get(4).asPdfNumber();
                this.top = get(5).asPdfNumber();
                break;
            case DestinationType.FitV:
                this.left = get(2).asPdfNumber();
                break;
            // XYZ reads left, top and zoom from indexes 2, 3 and 4; right and bottom stay null.
            case DestinationType.XYZ:
                this.left = get(2).asPdfNumber();
                this.top = get(3).asPdfNumber();
                this.zoom = get(4).asPdfNumber();
                break;
            default:
                throw new ArgumentOutOfRangeException2();
        }
    }

    /**
     * Building path: the caller supplies every value, and those the type does not use may be null
     * because initialize never adds them.
     */
    protected PdfDestination(PageObject pageRef, int destinationType, PdfNumber left, PdfNumber top, PdfNumber right, PdfNumber bottom, PdfNumber zoom)
    {
        super(pageRef);

        this.type = destinationType;
        this.pageRef = pageRef;
        this.destArray = PdfObjectFactory.createName(CharClassifier.getDestinationTypeName(destinationType));

        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.zoom = zoom;

        // This must run after all fields are assigned, since initialize reads them to fill the
        // list.
        initialize();
    }

    /**
     * Appends the page at 0, the name at 1, then the type's numbers. For XYZ with left 0, top 792
     * and zoom 1 the list becomes [page, XYZ, 0, 792, 1].
     */
    protected void initialize()
    {
        add((PdfObject) this.pageRef); //0

        add(destArray); //1
        switch (type)
        {
            case DestinationType.Fit:
                break;
            case DestinationType.FitB:
                break;
            case DestinationType.FitBH:
                add(top);
                break;
            case DestinationType.FitBV:
                add(left);
                break;
            case DestinationType.FitH:
                add(top);
                break;
            case DestinationType.FitR:
                add(left, bottom, right, top);
                break;
            case DestinationType.FitV:
                add(left);
                break;
            case DestinationType.XYZ:
                add(left, top, zoom);
                break;
            // By this point the page and name are already appended, so the list holds two entries
            // when the exception leaves.
            default:
                throw new ArgumentOutOfRangeException2();
        }
    }

    /**
     * @return The destination page object
     */
    @Override
    public PageObject getPage()
    {
        return this.pageRef;
    }

    /**
     * Name of the destination type
     */
    protected PdfName2 getDestArray()
    {
        // Returns the type name held at index 1, not the whole list.
        return this.destArray;
    }

    /**
     * @return Destination type
     */
    @Override
    public int getType()
    {
        return this.type;
    }

    /**
     * In the parsing path these getters return null for coordinates the type does not use; for
     * example, getZoom is null unless the type is XYZ.
     */
    protected PdfNumber getLeft()
    {
        return this.left;
    }

    protected PdfNumber getTop()
    {
        return this.top;
    }

    protected PdfNumber getRight()
    {
        return this.right;
    }

    protected PdfNumber getBottom()
    {
        return this.bottom;
    }

    protected PdfNumber getZoom()
    {
        return this.zoom;
    }

}
