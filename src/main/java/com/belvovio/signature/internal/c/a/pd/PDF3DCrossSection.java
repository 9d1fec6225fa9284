/*
 * Models one 3D cross-section as a PDF dictionary of Type 3DCrossSection, keeping each property
 * twice: in a Java field returned by its getter, and in a dictionary entry (C, O, PO, PC, IV, IC)
 * that the matching setter rewrites. The public constructor builds a dictionary filled with
 * defaults, while the package constructor reads an existing dictionary and fills the fields, using
 * fallbacks for missing entries. PDF3DCrossSectionArray.add later gives the section an object
 * number and an indirect-object wrapper, stored in objectNumber and sectionObject.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.cos.BooleanObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.EngineDictionaryObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.FontDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.cos.NullObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfInteger;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Class contains the definition of a cross-section.
 */
public class PDF3DCrossSection {

    /**
     * Holds the entries written to the output; each setter replaces one key here, so the field and
     * the dictionary stay in step only while changes go through the setters.
     */
    PdfDictionary2 dictionary;
    private PdfDocument documentContext;
    /**
     * Assigned by PDF3DCrossSectionArray.add from the document registry, and read by
     * replaceSection and removeAt there; it is zero until the section is added.
     */
    int objectNumber;
    /**
     * Set by PDF3DCrossSectionArray.addSection to the view the section is added to.
     */
    PDF3DView view;

    /**
     * Returns the center of the cross-section.
     *
     * @return - <see cref="Point3D" />.
     */
    private Point3D center;

    public Point3D getCenter() {
        return center;
    }

    /**
     * Sets the center of the cross-section.
     *
     * @param newCenter - <see cref="Point3D" /> .
     */
    public void setCenter(Point3D newCenter) {
        this.center = newCenter;

        // Writes C as a three-element list in x, y, z order, so a center of (1, 2, 3) becomes [1 2
        // 3].
        FontDescriptor array = new FontDescriptor(documentContext);
        array.add(new PdfInteger(newCenter.getX()));
        array.add(new PdfInteger(newCenter.getY()));
        array.add(new PdfInteger(newCenter.getZ()));
        this.dictionary.set("C", array);
    }

    /**
     * The indirect object built in PDF3DCrossSectionArray.add around the dictionary; it is the
     * element appended to the view's SA list.
     */
    ContentStream sectionObject;

    /**
     * Returns the cutting plane opacity of the cross-section.
     *
     * @return - double.
     */
    private double cuttingPlaneOpacity;

    public double getCuttingPlaneOpacity() {
        return this.cuttingPlaneOpacity;
    }

    /**
     * Sets the cross-section cutting plane opacity.
     *
     * @param opacity - double. The number must be in the range [0 , 1]
     */
    public void setCuttingPlaneOpacity(double opacity) {
        // Both bounds are inclusive, so 0 and 1 are accepted while 1.2 or -0.1 throws; NaN also
        // throws because both comparisons are false. When it throws, neither the field nor PO
        // changes.
        if (opacity >= 0 && opacity <= 1) {
            this.cuttingPlaneOpacity = opacity;
            this.dictionary.set("PO", new PdfInteger(opacity));
        } else {
            throw new CssException("The number must be in the range [0 , 1]");
        }
    }

    private PDF3DCuttingPlaneOrientation cuttingPlaneOrientation;

    /**
     * Returns the orientation of the cutting plane.
     *
     * @return <see cref="PDF3DCuttingPlaneOrientation"/>.
     */
    public PDF3DCuttingPlaneOrientation getCuttingPlaneOrientation() {
        return this.cuttingPlaneOrientation;
    }

    /**
     * Sets the orientation of the cutting plane.
     *
     * @param orientation - <see cref="PDF3DCuttingPlaneOrientation"/>.
     */
    public void setCuttingPlaneOrientation(PDF3DCuttingPlaneOrientation orientation) {
        // Exactly one angle must be null: that axis is written as a null object at its slot in the
        // O list and the other two as numbers. For example, (null, 30, 45) gives [null 30 45],
        // while (null, null, 45) throws. If no angle is null, no branch runs and both the field
        // and O keep their previous values.
        if ((orientation.getAngleX() == null)) {
            if ((orientation.getAngleY() == null) || (orientation.getAngleZ() == null)) {
                throw new CssException("Only one of the values shall be Null");
            }
            // The field is assigned only after the check passes, so a rejected orientation leaves
            // the previous one in place.
            this.cuttingPlaneOrientation = orientation;
            FontDescriptor array = new FontDescriptor(documentContext);
            array.add(new NullObject());
            array.add(new PdfInteger(orientation.getAngleY().doubleValue()));
            array.add(new PdfInteger(orientation.getAngleZ().doubleValue()));
            this.dictionary.set("O", array);
        } else if ((orientation.getAngleY() == null)) {
            if ((orientation.getAngleX() == null) || (orientation.getAngleZ() == null)) {
                throw new CssException("Only one of the values shall be Null");
            }
            this.cuttingPlaneOrientation = orientation;
            FontDescriptor array = new FontDescriptor(documentContext);
            array.add(new PdfInteger(orientation.getAngleX().doubleValue()));
            array.add(new NullObject());
            array.add(new PdfInteger(orientation.getAngleZ().doubleValue()));
            this.dictionary.set("O", array);

        } else if ((orientation.getAngleZ() == null)) {
            if ((orientation.getAngleX() == null) || (orientation.getAngleY() == null)) {
                throw new CssException("Only one of the values shall be Null");
            }
            this.cuttingPlaneOrientation = orientation;
            FontDescriptor array = new FontDescriptor(documentContext);
            array.add(new PdfInteger(orientation.getAngleX().doubleValue()));
            array.add(new PdfInteger(orientation.getAngleY().doubleValue()));
            array.add(new NullObject());
            this.dictionary.set("O", array);

        }
    }

    /**
     * Returns the color of the cutting plane.
     *
     * @return Returns <see cref="Color"/>.
     */
    private Color cuttingPlaneColor;

    public Color getCuttingPlaneColor() {
        return this.cuttingPlaneColor;
    }

    /**
     * Sets the cutting plane color to display the section curves.
     *
     * @param color - <see cref="Color"/>.
     */
    public void setCuttingPlaneColor(Color color) {
        this.cuttingPlaneColor = color;

        // PC is written as the name DeviceRGB followed by the first three entries of the color
        // data, the layout the dictionary constructor reads back at indices 1 to 3.
        FontDescriptor array = new FontDescriptor(this.documentContext);
        array.add(new PdfName("DeviceRGB"));
        array.add(new PdfInteger(color.getData()[0]));
        array.add(new PdfInteger(color.getData()[1]));
        array.add(new PdfInteger(color.getData()[2]));
        this.dictionary.set("PC", array);
    }

    private Color cuttingPlanesIntersectionColor;

    /**
     * Returns the color used to display the intersection of the cutting planes.
     *
     * @return - a <see cref="Color"/>.
     */
    public Color getCuttingPlanesIntersectionColor() {
        return this.cuttingPlanesIntersectionColor;
    }

    /**
     * Sets the intersection color.
     *
     * @param color - <see cref="Color"/>.
     */
    public void setCuttingPlanesIntersectionColor(Color color) {
        this.cuttingPlanesIntersectionColor = color;

        // Uses the same DeviceRGB layout as PC, stored under IC.
        FontDescriptor array = new FontDescriptor(this.documentContext);
        array.add(new PdfName("DeviceRGB"));
        array.add(new PdfInteger(color.getData()[0]));
        array.add(new PdfInteger(color.getData()[1]));
        array.add(new PdfInteger(color.getData()[2]));
        this.dictionary.set("IC", array);
    }

    private boolean visibility;

    /**
     * Returns the visibility of the intersection of the cutting planes.
     *
     * @return - true/false
     */
    public boolean getVisibility() {
        return this.visibility;
    }

    /**
     * Sets the visibility of the intersection of the cutting planes.
     *
     * @param visible - true/false
     */
    public void setVisibility(boolean visible) {
        this.visibility = visible;
        // IV is stored as a boolean object, which the dictionary constructor reads back with
        // toBoolean.
        this.dictionary.set("IV", new BooleanObject(visible));
    }

    /**
     * Builds a fresh dictionary with defaults: center (0, 0, 0), orientation [null 0 0], opacity
     * 0.5, both colors (0.75, 0.86, 1.0) and visibility true. The field assignments at the end
     * mirror those same values.
     */
    public PDF3DCrossSection(Document document) {
        // documentContext comes from the document's engine, and each list the setters create is
        // tied to it.
        this.documentContext = TypeConverter.tryCast(document.engineDoc.getPdfDocument(),
                PdfDocument.class);
        this.dictionary = new EngineDictionaryObject(documentContext);
        this.dictionary.set("Type", new PdfName("3DCrossSection"));

        FontDescriptor array = new FontDescriptor(documentContext);
        array.add(new PdfInteger(0.0));
        array.add(new PdfInteger(0.0));
        array.add(new PdfInteger(0.0));
        this.dictionary.set("C", array);

        // The default orientation leaves the x angle null, matching the no-argument
        // PDF3DCuttingPlaneOrientation constructor assigned to the field below.
        array = new FontDescriptor(documentContext);
        array.add(new NullObject());
        array.add(new PdfInteger(0.0));
        array.add(new PdfInteger(0.0));
        this.dictionary.set("O", array);

        this.dictionary.set("PO", new PdfInteger(0.5));

        array = new FontDescriptor(documentContext);
        array.add(new PdfName("DeviceRGB"));
        array.add(new PdfInteger(0.75));
        array.add(new PdfInteger(0.86));
        array.add(new PdfInteger(1.0));
        this.dictionary.set("PC", array);
        this.dictionary.set("IV", new BooleanObject(true));

        array = new FontDescriptor(documentContext);
        array.add(new PdfName("DeviceRGB"));
        array.add(new PdfInteger(0.75));
        array.add(new PdfInteger(0.86));
        array.add(new PdfInteger(1.0));
        this.dictionary.set("IC", array);

        this.center = new Point3D(0.0, 0.0, 0.0);
        this.cuttingPlaneOrientation = new PDF3DCuttingPlaneOrientation();
        this.cuttingPlaneOpacity = 0.5;
        this.cuttingPlaneColor = new Color(new double[]{0.75, 0.86, 1.0});
        this.cuttingPlanesIntersectionColor = new Color(new double[]{0.75, 0.86, 1.0});
        this.visibility = true;
    }

    /**
     * Used by PDF3DCrossSectionArray to wrap each entry of an existing SA list; it sets the fields
     * from the dictionary instead of writing defaults into it.
     */
    PDF3DCrossSection(PdfObject pdfObject) {
        this.dictionary = pdfObject.toDictionary();

        // C is read only when it is present and converts to a list, and its first three elements
        // must be numbers. Otherwise the center falls back to the origin.
        if (this.dictionary.get("C") != null && this.dictionary.get("C").toObjectList() != null) {
            PdfObjectList list = this.dictionary.get("C").toObjectList();
            this.center = new Point3D(list.get(0).toNumber()
                    .toDouble(), list.get(1).toNumber().toDouble(), list.get(2).toNumber()
                    .toDouble());
        } else {
            this.center = new Point3D(0.0, 0.0, 0.0);
        }

        // A missing PO falls back to 0.5, the same as the public constructor's default; a value
        // read here is not range-checked.
        if (this.dictionary.get("PO") != null) {
            this.cuttingPlaneOpacity = this.dictionary.get("PO").toNumber()
                    .toDouble();
        } else {
            this.cuttingPlaneOpacity = 0.5;
        }

        // Starts from the default orientation, then overwrites all three angles, so the result
        // follows the dictionary whenever O is a list.
        this.cuttingPlaneOrientation = new PDF3DCuttingPlaneOrientation();
        if (this.dictionary.get("O") != null && this.dictionary.get("O").toObjectList() != null) {
            PdfObjectList list = this.dictionary.get("O").toObjectList();

            // A null element keeps that axis null; for example, O = [null 30 45] gives angles
            // (null, 30.0, 45.0). This path does not enforce the setter's one-null rule.
            if (list.get(0).isNull()) {
                this.cuttingPlaneOrientation.setAngleX(null);
            } else {
                this.cuttingPlaneOrientation
                        .setAngleX(list.get(0).toNumber().toDouble());
            }

            if (list.get(1).isNull()) {
                this.cuttingPlaneOrientation.setAngleY(null);
            } else {
                this.cuttingPlaneOrientation
                        .setAngleY(list.get(1).toNumber().toDouble());
            }

            if (list.get(2).isNull()) {
                this.cuttingPlaneOrientation.setAngleZ(null);
            } else {
                this.cuttingPlaneOrientation
                        .setAngleZ(list.get(2).toNumber().toDouble());
            }
        } else {
            // Without a usable O list, the angles are set to (null, 0, 0), the same as the
            // default.
            this.cuttingPlaneOrientation.setAngleX(null);
            this.cuttingPlaneOrientation.setAngleY(0.0);
            this.cuttingPlaneOrientation.setAngleZ(0.0);
        }

        // Color arrays hold the color space name first, then the three components.
        if (this.dictionary.get("PC") != null) {
            // Index 0 holds the color space name and is skipped; the components come from indices
            // 1 to 3.
            PdfObjectList list = this.dictionary.get("PC").toObjectList();
            this.cuttingPlaneColor = new Color(new double[]{
                    list.get(1).toNumber().toDouble(), list.get(2).toNumber().toDouble(),
                    list.get(3).toNumber().toDouble()});
        } else {
            // A missing PC gives white, unlike the public constructor's default of (0.75, 0.86,
            // 1.0).
            this.cuttingPlaneColor = Color.getWhite();
        }

        if (this.dictionary.get("IC") != null) {
            PdfObjectList list = this.dictionary.get("IC").toObjectList();
            this.cuttingPlanesIntersectionColor = new Color(
                    new double[]{list.get(1).toNumber().toDouble(),
                            list.get(2).toNumber().toDouble(), list.get(3).toNumber()
                            .toDouble()});
        } else {
            // A missing IC gives green.
            this.cuttingPlanesIntersectionColor = Color.getGreen();
        }

        if (this.dictionary.get("IV") != null) {
            this.visibility = this.dictionary.get("IV").toBoolean().getValue();
        } else {
            // A missing IV reads as false, while the public constructor writes true.
            this.visibility = false;
        }

    }
}
