package com.belvovio.signature.internal.c.a.pd.internal.xobject;

import com.belvovio.signature.internal.c.a.pd.internal.pages.Box;
import com.belvovio.signature.internal.c.a.pd.internal.pages.PdfDate;
import com.belvovio.signature.internal.c.a.pd.internal.content3.ResourceDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.cos.CMapTable;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;

/**
 * A form XObject stream. The bounding box, resources and last-modified date are read lazily and
 * cached after the first successful read.
 */
public class FormXObject extends XObject implements IFormXObject {
    private Box boundingBox;
    private ResourceDictionary resources;
    private ResourceDictionary defaultResources;
    private PdfDate lastModified;

    /*
     * An object that represents a form XObject
     * @param objectDescriptor Descriptor of the XObject. Its subtype must be Form, otherwise an exception is thrown
     * @param defaultResources Resources used when the XObject has none of its own
     */
    public FormXObject(CMapTable objectDescriptor, ResourceDictionary defaultResources)
    {
        super(objectDescriptor);
        this.defaultResources = defaultResources;

        // Only the subtype Form is accepted. A missing subtype or any other value throws after the
        // default resources are stored.
        if (getSubtype() != null
                && "Form".equals(getSubtype().getValue()))
        {
            return;
        }
        throw new ArgumentException3("Invalid subtype of XObject");
    }

    /*
     * An object that represents a form XObject
     * @param page Document that contains the form XObject
     * @param width XObject rectangle X size
     * @param height XObject rectangle Y size
     */
    public FormXObject(PdfDocument page, int width, int height)
    {
        // A new form gets Subtype Form, a BBox from the origin and an empty resources dictionary.
        // For example, width 200 and height 100 give BBox [0 0 200 100].
        super(page);


        set("Subtype", PdfObjectFactory.createName("Form")); //Subtype XObject

        set("BBox",
                PdfObjectFactory.createRectangle(this, 0.0, 0.0, width, height));
        set("Resources",
                PdfObjectFactory.createResources((PdfDictionary2) this));

    }

    /**
     * @return The form type (default 1)
     */
    @Override
    public PdfNumber getFormType()
    {
        // A missing FormType reads as 1.
        return getEntry("FormType", PdfObjectFactory.createNumber(1), false).asPdfNumber();
    }

    /**
     * @return An array of four numbers in form coordinate system (see
     * Matrix), giving the coordinates of the left, bottom, right, and top
     * edges, respectively, of the form's bounding box. (Required)
     */
    @Override
    public Box getBoundingBox()
    {
        // The cached box is not refreshed if the BBox entry changes later.
        if (this.boundingBox == null)
        {
            this.boundingBox = PdfObjectFactory.createBox(getEntry("BBox", null, true).asStream());
        }
        return this.boundingBox;
    }

    /**
     * @return An array of six numbers specifying the form matrix
     * (Optional; default: the identity matrix [1 0 0 1 0 0]).
     */
    @Override
    public PdfObjectList getMatrix()
    {
        // A missing Matrix reads as the identity [1 0 0 1 0 0].
        return getEntry("Matrix", PdfObjectFactory.createArray(this,
                new double[]{1.0, 0, 0, 1.0, 0, 0}), false).asStream();
    }

    /*
     * A dictionary of named resources; falls back to the default resources
     */
    @Override
    public ResourceDictionary getResources()
    {
        // The form's own Resources entry takes priority over the defaults. If neither exists, null
        // is returned and the lookup is repeated on the next call.
        if (this.resources == null)
        {
            if (containsKey("Resources"))
            {
                this.resources = PdfObjectFactory.createResources(get("Resources").asHexString());
            }
            else
                if (this.defaultResources != null)
                {
                    this.resources = this.defaultResources;
                }
        }

        return this.resources;
    }

    /**
     * @return A group attributes dictionary of the form XObject
     */
    @Override
    public PdfDictionary2 getGroup()
    {
        // Optional dictionaries return null when the entry is absent, not a default. The getters
        // below follow the same pattern.
        PdfObject entry = getEntry("Group", null, false);
        if (entry == null)
        {
            return null;
        }
        return entry.asHexString();
    }

    /**
     * @return A reference dictionary of the form XObject
     */
    @Override
    public PdfDictionary2 getRef()
    {
        PdfObject entry = getEntry("Ref", null, false);
        if (entry == null)
        {
            return null;
        }
        return entry.asHexString();
    }

    /**
     * @return A page-piece dictionary associated with the form XObject
     */
    @Override
    public PdfDictionary2 getPieceInfo()
    {
        PdfObject entry = getEntry("PieceInfo", null, false);
        if (entry == null)
        {
            return null;
        }
        return entry.asHexString();
    }

    /**
     * @return The date and time the form XObject's contents were most
     *         recently modified.
     *
     * The modification date must be specified if PieceInfo is present.
     */
    @Override
    public PdfDate getLastModified()
    {
        // LastModified is requested as required only when PieceInfo is present, matching the rule
        // above.
        PdfObject entry = getEntry("LastModified", null, getPieceInfo() != null);
        // Once a date is cached, later calls return it without reparsing. With no entry and no
        // cache, the result is null.
        if (entry != null && this.lastModified == null)
        {
            this.lastModified = PdfObjectFactory.createDate(entry.asReal());
        }
        return this.lastModified;
    }

    /**
     * @return The integer key of the form XObject's entry in the structural parent tree
     */
    @Override
    public PdfNumber getStructParent()
    {
        PdfObject entry = getEntry("StructParent", null, false);
        if (entry == null)
        {
            return null;
        }
        return entry.asPdfNumber();
    }

    /**
     *
     * @return The integer key of the form XObject's entry in the structural parent tree
     */
    @Override
    public PdfNumber getStructParents()
    {
        PdfObject entry = getEntry("StructParents", null, false);
        if (entry == null)
        {
            return null;
        }
        return entry.asPdfNumber();
    }

    /**
     * @return The OPI dictionary of the form XObject
     */
    @Override
    public PdfDictionary2 getOPI()
    {
        PdfObject entry = getEntry("OPI", null, false);
        if (entry == null)
        {
            return null;
        }
        return entry.asHexString();
    }

    /**
     * @return An optional content group or optional content membership
     * dictionary associated with the form XObject
     */
    @Override
    public PdfDictionary2 getOC()
    {
        PdfObject entry = getEntry("OC", null, false);
        if (entry == null)
        {
            return null;
        }
        return entry.asHexString();
    }

    /**
     * @return The name by which this form XObject is referenced in the Resources
     * subdictionary of the current resource dictionary
     */
    @Override
    public PdfName2 getName()
    {
        PdfObject entry = getEntry("Name", null, false);
        if (entry == null)
        {
            return null;
        }
        return entry.asName();
    }
}
