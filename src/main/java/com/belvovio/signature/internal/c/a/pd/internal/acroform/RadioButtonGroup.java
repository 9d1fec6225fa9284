/*
 * Writes the parent field of a radio-button group. This is a button field dictionary that holds
 * the group name and a /Kids array of the references of its child fields. addKid records a child's
 * reference and links the child to this group. Every child must be added before accept runs in
 * order to appear in /Kids.
 */
package com.belvovio.signature.internal.c.a.pd.internal.acroform;

import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfIndirectObject;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Iterator;

/**
 * The Class RadioButtonGroup.
 */
public class RadioButtonGroup extends PdfIndirectObject
{
    /** The kids. */
    private final GenericList<String> kids = new GenericList<String>();

    /** The name. */
    private final String name;

    /**
     * Initializes a new instance of the <see cref="RadioButtonGroup"/> class.
     *
     * @param document the document
     * @param fieldName the field name
     */
    public RadioButtonGroup(PdfDocument document, String fieldName)
    {
        super(document);
        // The group name joins fieldName and this object's number; for example, "Choice" with
        // object 7 gives "Choice_7".
        this.name = StringHelper.format("{0}_{1}", new Object[] { fieldName, Integer.valueOf(this.getObjectNumber()) });
    }

    /**
     * Gets the name.
     *
     * @return the name
     */
    public String getName()
    {
        return this.name;
    }

    public int getKidCount()
    {
        return this.kids.size();
    }

    /**
     * Adds the kid.
     *
     * @param field the field
     */
    public void addKid(CheckBoxField field)
    {
        // Only the reference string is kept; the child object itself is not stored here.
        this.kids.addItem(field.getReference());
        field.setParentField(this);
    }

    /** {@inheritDoc} */
    @Override
    public void accept(PdfWriter writer)
    {
        writer.setEncryptor(this.getEncryptor());

        // write object body
        // --------------------------------------
        writer.beginObject(this);

        writer.beginDictionary();

        writer.writeNameEntry("/FT", "/Btn");
        // 49152 is 1 << 15 | 1 << 14, the PDF radio and no-toggle-to-off field flags.
        writer.writeIntEntry("/Ff", 49152);
        writer.writeTextEntry("/T", this.name);

        String kidsText = this.buildKidsArray();
        // The array is built as text first and then written as the /Kids value.
        writer.writeNameEntry("/Kids", kidsText);

        writer.endDictionary();

        writer.endObject();
    }

    /**
     * Builds the kids array.
     *
     * @return the string
     */
    private String buildKidsArray()
    {
        // Each reference is followed by one space, and then " ]" closes the array. Kids A and B
        // give "[ A B  ]", and no kids give "[  ]".
        TextBuilder2 builder = new TextBuilder2();

        builder.append("[ ");

        Iterator iterator = this.kids.iterator();
        try
        {
            while (iterator.hasNext())
            {
                builder.append((String) iterator.next()).append(" ");
            }
        }
        finally
        {
            // The iterator is disposed in finally when it supports disposal, so this also happens
            // if iteration throws.
            if (TypeConverter.is(iterator, Disposable.class))
            {
                ((Disposable) iterator).dispose();
            }
        }

        builder.append(" ]");

        return builder.toString();
    }
}
