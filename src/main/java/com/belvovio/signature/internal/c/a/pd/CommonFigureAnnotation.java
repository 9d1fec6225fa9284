/*
 * Maps the interior color (IC), border (BS) and frame (RD) entries of the annotation dictionary to
 * typed properties, and copies them to and from an attribute-based writer and reader. writeFields
 * emits each attribute only when its dictionary key is present, while readFields always rebuilds
 * the border and sets color and frame only when their attributes appear. Each setter replaces its
 * dictionary entry and then calls updateAppearances, so the appearance follows every change.
 * readData reads the attributes first and then an optional child element.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.DictReader;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.DictWriter;

/**
 * Common class for figure annotations.
 */
public abstract class CommonFigureAnnotation extends MarkupAnnotation {
    /**
     * Wraps existing raw content in the given document; both arguments go unchanged to the
     * superclass.
     */
    CommonFigureAnnotation(com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream _rawContent, IDocument _doc) { super(_rawContent, _doc); }
    /**
     * Create a common figure annotation.
     *
     * @param page The page of the annotation.
     * @param annotationFrame The frame of the annotation.
     */
    protected CommonFigureAnnotation(Page page, Rectangle annotationFrame) {
        super(page, annotationFrame);
    }

    /**
     * Create a common figure annotation.
     *
     * @param pdfDomDocument The pdf document.
     */
    public CommonFigureAnnotation(IDocument pdfDomDocument) {
        super(pdfDomDocument);
    }

    /**
     * Writes fields of the annotation to the given writer.
     */
    @Override
    protected void writeFields(DictWriter xfdfWriter)  { {
        super.writeFields(xfdfWriter);

        // Each key guards its attribute, so entries missing from the dictionary are not written
        // with made-up values; without the IC guard, getInteriorColor would return null and
        // toString would fail.
        if (getEngineDict().containsKey("BS")) getBorder().writeTo(xfdfWriter);
        if (getEngineDict().containsKey("IC"))
            xfdfWriter.writeAttribute("interior-color", getInteriorColor().toString());
        if (getEngineDict().containsKey("RD"))
            xfdfWriter.writeAttribute("fringe", getFrame().toString());
    }
    }

    /**
     * Reads fields of the annotation from the given reader.
     */
    @Override
    protected void readFields(DictReader xfdfReader)  { {
        super.readFields(xfdfReader);

        // A new Border tied to this annotation replaces the current one on every read, whether or
        // not border attributes are present.
        setBorder(new Border(this));
        getBorder().readFrom(xfdfReader);

        // A missing attribute leaves the current color or frame untouched rather than clearing it.
        if (xfdfReader.hasAttribute("interior-color"))
            setInteriorColor(Color.parse(xfdfReader.getAttribute("interior-color")));
        if (xfdfReader.hasAttribute("fringe"))
            setFrame(Rectangle.parse(xfdfReader.getAttribute("fringe")));
    }
    }

    /**
     * Reads fields and the child element of the annotation from the given reader.
     */
    @Override
    void readData(DictReader xfdfReader) 
    {
        readFields(xfdfReader);
        // After readFields has consumed the attributes, the reader is moved back to the element
        // itself, and a child is read only when that element has content.
        xfdfReader.moveToElement();
        if (!xfdfReader.isEmptyElement())
            setChild(XfdfReader.readChild(xfdfReader));
    }

    /**
     * The Interior color.
     */
    public Color getInteriorColor() {
        // IC key
        if (getEngineDict().containsKey("IC")) {
            // The IC array length sets the number of color components, so an entry of [1 0 0]
            // gives a Color built from {1.0, 0.0, 0.0}.
            com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList iArray = getEngineDict().get("IC").asArray();
            double[] colorValues = new double[iArray.count()];
            for (int i = 0; i < iArray.count(); i++)
                colorValues[i] = iArray.get(i).asNumber().toDouble();
            return new Color(colorValues);
        } else
            return null;
    }

    public void setInteriorColor(Color value)
    {
        // Builds a fresh list bound to the dictionary from the color's data, replaces any earlier
        // IC entry with it, then refreshes the appearance.
        com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList ia = new com.belvovio.signature.internal.c.a.pd.internal.cos.FontDescriptor(getEngineDict());
        for (double item : value.getData())
            ia.add(new com.belvovio.signature.internal.c.a.pd.internal.cos.PdfInteger(item));
        getEngineDict().put("IC", ia);
        updateAppearances();
    }

    /**
     * The frame.
     */
    public Rectangle getFrame() {
        // Without an engine object there is no dictionary to read, so null is returned; a
        // dictionary without a usable RD still yields the trivial rectangle.
        if (getEngineObj() != null) {
            com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList items = com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer.getArrayItems(getEngineDict(), "RD") ;

            // A frame needs exactly four numeric entries
            if (items == null || items.size() != 4
                    || !(items.get_Item(0) instanceof com.belvovio.signature.internal.c.a.pd.internal.cos.PdfInteger)
                    || !(items.get_Item(1) instanceof com.belvovio.signature.internal.c.a.pd.internal.cos.PdfInteger)
                    || !(items.get_Item(2) instanceof com.belvovio.signature.internal.c.a.pd.internal.cos.PdfInteger)
                    || !(items.get_Item(3) instanceof com.belvovio.signature.internal.c.a.pd.internal.cos.PdfInteger))
                return Rectangle.getTrivial();

            // The four items convert in order, so RD [1 2 3 4] becomes Rectangle(1, 2, 3, 4).
            return new Rectangle(com.belvovio.signature.internal.c.a.pd.internal.cos.PdfInteger.toDouble(com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.cast(items.get_Item(0), com.belvovio.signature.internal.c.a.pd.internal.cos.PdfInteger.class)),
                                 com.belvovio.signature.internal.c.a.pd.internal.cos.PdfInteger.toDouble(com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.cast(items.get_Item(1), com.belvovio.signature.internal.c.a.pd.internal.cos.PdfInteger.class)),
                                 com.belvovio.signature.internal.c.a.pd.internal.cos.PdfInteger.toDouble(com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.cast(items.get_Item(2), com.belvovio.signature.internal.c.a.pd.internal.cos.PdfInteger.class)),
                                 com.belvovio.signature.internal.c.a.pd.internal.cos.PdfInteger.toDouble(com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.cast(items.get_Item(3), com.belvovio.signature.internal.c.a.pd.internal.cos.PdfInteger.class)));
        } else
            return null;
    }

    public void setFrame(Rectangle value)
    {
        // The whole RD entry is replaced by the rectangle's array form, and the appearance is
        // rebuilt to match.
        getEngineDict().put("RD", value.toArray(getEngineDict()));
        updateAppearances();
    }
}
