package com.belvovio.signature.internal.c.a.pd.internal.shading4;

import com.belvovio.signature.internal.colorspace.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.shading2.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;

/**
 * Represents function-based (type 1) shading.
 */
public final class FunctionBasedShading extends Shading {
    /**
     * Cached values. Each stays null until a constructor sets it or its getter first reads the
     * dictionary. After that the getter returns the same object every time.
     */
    private double[] domain;
    private com.belvovio.signature.internal.c.a.pd.internal.pdfunction.FunctionObject[] functions2;
    private com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList matrix;

    /**
     * Initializes a new instance of the {@link FunctionBasedShading} class.
     *
     * @param original The original dictionary.
     */
    public FunctionBasedShading(com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2 original) {
        super(original);
    }

    /**
     * Initializes a new instance of the {@link FunctionBasedShading} class.
     *
     * @param document        The document.
     * @param function        The function.
     * @param colorSpace      The color space.
     * @param backgroundColor The background color.
     */
    public FunctionBasedShading(PdfDocument document, com.belvovio.signature.internal.c.a.pd.internal.pdfunction.FunctionObject function, ColorConverter colorSpace, Color2 backgroundColor) {
        // Wraps the single function in a one-element array, so all construction goes through the
        // array constructor.
        this(document, new com.belvovio.signature.internal.c.a.pd.internal.pdfunction.FunctionObject[]{function}, colorSpace, backgroundColor);
    }

    /**
     * Initializes a new instance of the {@link FunctionBasedShading} class.
     *
     * @param document        The document.
     * @param function        The function.
     * @param colorSpace      The color space.
     * @param backgroundColor The background color.
     * @param domain          The domain.
     * @param matrix          The matrix.
     */
    public FunctionBasedShading(PdfDocument document, com.belvovio.signature.internal.c.a.pd.internal.pdfunction.FunctionObject function, ColorConverter colorSpace, Color2 backgroundColor, double[] domain, com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList matrix) {
        this(document, new com.belvovio.signature.internal.c.a.pd.internal.pdfunction.FunctionObject[]{function}, colorSpace, backgroundColor, domain, matrix);
    }

    /**
     * Initializes a new instance of the {@link FunctionBasedShading} class.
     *
     * @param document        The document.
     * @param functions       The functions.
     * @param colorSpace      The color space.
     * @param backgroundColor The background color.
     */
    public FunctionBasedShading(PdfDocument document, com.belvovio.signature.internal.c.a.pd.internal.pdfunction.FunctionObject[] functions, ColorConverter colorSpace, Color2 backgroundColor) {
        // Java requires the base call first, so the base constructor receives functions before the
        // null check here runs.
        super(document, colorSpace, backgroundColor, functions);
        if (functions == null) {
            throw new ArgumentNullException2("functions");
        }

        this.functions2 = functions;
        // Entries are written only after the base constructor returns, so ShadingType 1 is set on
        // the dictionary it prepared.
        setEntry("ShadingType", PdfObjectFactory.createInteger(1));
    }

    /**
     * Initializes a new instance of the {@link FunctionBasedShading} class.
     *
     * @param document        The document.
     * @param functions       The functions.
     * @param colorSpace      The color space.
     * @param backgroundColor The background color.
     * @param domain          The domain.
     * @param matrix          The matrix.
     * @exception ArgumentException The length of the {@code domain} argument is different than 4.
     * @exception ArgumentException The length of the {@code matrix} argument is different than 6.
     */
    public FunctionBasedShading(PdfDocument document, com.belvovio.signature.internal.c.a.pd.internal.pdfunction.FunctionObject[] functions, ColorConverter colorSpace, Color2 backgroundColor, double[] domain, com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList matrix) {
        // Domain and matrix are checked only after the chained constructor has set functions and
        // ShadingType. A rejected argument throws with those entries already in place.
        this(document, functions, colorSpace, backgroundColor);
        if (domain == null) {
            throw new ArgumentNullException2("domain");
        }

        if (matrix == null) {
            throw new ArgumentNullException2("matrix");
        }

        // Domain must hold exactly four numbers: xmin, xmax, ymin, ymax. Matrix must hold exactly
        // six, the a to f of a PDF transformation matrix.
        if (domain.length != 4) {
            throw new ArgumentException3("Invalid domain");
        }

        if (matrix.getCount() != 6) {
            throw new ArgumentException3("Invalid matrix");
        }

        // The domain array is kept by reference, but the Domain entry gets copies of its values
        // made here. Changing the caller's array later alters getDomain but not the written entry.
        // The matrix list itself becomes the Matrix entry, so both views stay the same.
        this.domain = domain;
        this.matrix = matrix;
        PdfObjectList domainArray = PdfObjectFactory.createArray(document);
        for (double item : domain) {
            domainArray.add(PdfObjectFactory.createReal(item));
        }

        setEntry("Domain", domainArray);
        setEntry("Matrix", this.matrix);
    }

    /**
     * Gets the shading domain.
     *
     * @return The shading domain.
     */
    public double[] getDomain() {
        // Read once from the Domain entry and cached. The length comes from the entry as found and
        // is not checked to be four.
        if (this.domain == null) {
            if (containsKey("Domain")) {
                com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList domainArray = getEntry("Domain").asStream();
                this.domain = new double[domainArray.getCount()];
                int index = 0;
                for (PdfObject item : domainArray) {
                    this.domain[index++] = item.asNumber().doubleValue();
                }
            } else {
                // Without a Domain entry the default is x and y both from 0 to 1. This default is
                // cached but never written to the dictionary.
                this.domain = new double[]{0, 1, 0, 1};
            }
        }

        return this.domain;
    }

    /**
     * Gets the transformation matrix
     *
     * @return The transformation matrix.
     */
    public com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList getMatrix() {

        // Read once from the Matrix entry and cached.
        if (this.matrix == null) {
            if (containsKey("Matrix")) {
                this.matrix = getEntry("Matrix").asStream();
            } else {
                // Without a Matrix entry the default is the identity matrix [1 0 0 1 0 0]. It is
                // cached but not written as a Matrix entry.
                this.matrix = PdfObjectFactory.createArray((PdfDocument) this);
                this.matrix.add(PdfObjectFactory.createInteger(1));
                this.matrix.add(PdfObjectFactory.createInteger(0));
                this.matrix.add(PdfObjectFactory.createInteger(0));
                this.matrix.add(PdfObjectFactory.createInteger(1));
                this.matrix.add(PdfObjectFactory.createInteger(0));
                this.matrix.add(PdfObjectFactory.createInteger(0));
            }
        }

        return this.matrix;
    }

    /**
     * Gets the function.
     *
     * @return The function.
     */
    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.pdfunction.FunctionObject[] getFunctionArray() {
        // Parsed lazily from the Function entry. An object built by a constructor already holds
        // its array and skips these checks. A missing entry throws.
        if (this.functions2 == null) {
            PdfObject function = getEntry("Function");
            if (function == null) {
                throw new InvalidOperationException2("Function is required.");
            }

            // In an array, every function must take two inputs, x and y, and return exactly one
            // output.
            if (function.isStream()) {
                com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList arr = function.asStream();
                this.functions2 = new com.belvovio.signature.internal.c.a.pd.internal.pdfunction.FunctionObject[arr.getCount()];
                for (int i = 0; i < arr.getCount(); i++) {
                    this.functions2[i] = PdfObjectFactory.createFunction(arr.get(i).getDocumentRef());
                    if (this.functions2[i].getInputCount() != 2 || this.functions2[i].getOutputCount() != 1) {
                        throw new InvalidOperationException2("Invalid function.");
                    }
                }
            } else if (function.isDocument()) {
                // A single function must take two inputs. Its output count is not restricted here.
                this.functions2 = new com.belvovio.signature.internal.c.a.pd.internal.pdfunction.FunctionObject[1];
                this.functions2[0] = PdfObjectFactory.createFunction(function.getDocumentRef());
                if (this.functions2[0].getInputCount() != 2) {
                    throw new InvalidOperationException2("Invalid function.");
                }
            } else {
                // Any other object type in Function is rejected.
                throw new UnsupportedOperationException("Unknown type of function");
            }
        }

        return this.functions2;
    }
}
