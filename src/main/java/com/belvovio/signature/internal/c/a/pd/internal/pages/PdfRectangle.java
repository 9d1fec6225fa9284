package com.belvovio.signature.internal.c.a.pd.internal.pages;

import com.belvovio.signature.internal.c.a.pd.internal.cos.FontDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException;

/**
 * PdfRectangle class for a simpler access to content of a rectangle array.
 */
public class PdfRectangle extends FontDescriptor implements Box {
     //region Constructors

    /**
     * Initializes a new instance of the {@link PdfRectangle} class.
     *
     * @param objectList The object list.
     * @throws ArgumentException
     */
    public PdfRectangle(PdfObjectList objectList) {
        // The list must hold at least four items, and extra items are accepted. The check runs
        // after super(), which Java requires to come first.
        super(objectList);

        if (objectList.size() < 4) {
            throw new ArgumentException("Invalid array format");
        }
    }

    /**
     * Initializes a new instance of the {@link PdfRectangle} class.
     *
     * @param document The document.
     */
    public PdfRectangle(PdfDocument document) {
        super(document);

        // A new rectangle starts as four integer zeros, one each for lower-left X, lower-left Y,
        // upper-right X and upper-right Y.
        add(PdfObjectFactory.createInteger(0), PdfObjectFactory.createInteger(0), PdfObjectFactory.createInteger(0),
                PdfObjectFactory.createInteger(0));
    }

    /**
     * Initializes a new instance of the {@link PdfRectangle} class.
     *
     * @param document The document.
     * @param top      The lower left X.
     * @param left     The lower left Y.
     * @param bottom   The upper right X.
     * @param right    The upper right Y.
     */
    public PdfRectangle(PdfDocument document, double top, double left, double bottom, double right) {
        // The four arguments are stored in order as lower-left X, lower-left Y, upper-right X and
        // upper-right Y, whatever their parameter names.
        this(document);
        setLowerLeftX(top);
        setLowerLeftY(left);
        setUpperRightX(bottom);
        setUpperRightY(right);
    }

    //endregion

    //region Properties

    /**
     * Gets the lower left X.
     */
    @Override
    public double getLowerLeftX() {
        return get(0).asPdfNumber().getValue();
    }

    /**
     * Sets the lower left X.
     *
     * @param value The value.
     */
    @Override
    public void setLowerLeftX(double value) {
        get(0).asPdfNumber().setValue(value);
    }

    /**
     * Gets the lower left Y.
     */
    @Override
    public double getLowerLeftY() {
        // Only this getter accepts a nested array in slot 1, and it then reads that array's first
        // element.
        if (get(1).isStream()) {
            return ((PdfObject) get(1).asStream().getItems().get_Item(0)).asPdfNumber().getValue();
        } else {
            return get(1).asPdfNumber().getValue();
        }
    }

    /**
     * Sets the lower left Y.
     *
     * @param value The value.
     */
    @Override
    public void setLowerLeftY(double value) {
        get(1).asPdfNumber().setValue(value);
    }

    /**
     * Gets the upper right X.
     */
    @Override
    public double getUpperRightX() {
        return get(2).asPdfNumber().getValue();
    }

    /**
     * Sets the upper right X.
     *
     * @param value The value.
     */
    @Override
    public void setUpperRightX(double value) {
        get(2).asPdfNumber().setValue(value);
    }

    /**
     * Gets the upper right Y.
     */
    @Override
    public double getUpperRightY() {
        return get(3).asPdfNumber().getValue();
    }

    /**
     * Sets the upper right Y.
     *
     * @param value The value.
     */
    @Override
    public void setUpperRightY(double value) {
        get(3).asPdfNumber().setValue(value);
    }
    //endregion
}
