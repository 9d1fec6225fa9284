/*
 * Collects a document's interactive form fields and the fonts they use, then writes the form
 * dictionary followed by every field object. The addTextField, addCheckBox and addListBox entry
 * points build a widget, register it as an annotation on its page and key it by its generated
 * name. Fields call addFont while building their appearances, so the font set fills up as fields
 * are constructed. write emits /SigFlags once setSignature has run, a /Fields array and a /DR font
 * dictionary, and then writes each field. writeResources is shared with form XObjects, which write
 * the same font set as their /Resources.
 */
package com.belvovio.signature.internal.forms;

import com.belvovio.signature.internal.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.core.shared.platform.internal.pdfsignature.SignatureAnnotation;
import com.belvovio.signature.internal.c.a.s.internal.fonts.FontBase;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.ExportContext;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.PdfObjectBase;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.PdfPageWriter;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.PdfWriter2;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.XrefWriter;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.shapes.Segment;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.TextShape2;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.TextShape3;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.text2.TextMeasurer2;
import com.belvovio.signature.internal.c.a.s.internal.util.SortedFontList;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

public class AcroForm extends PdfObjectBase
{
	/**
	 * Keyed by field name; the order of its values drives both the /Fields array and the order in
	 * which field objects are written.
	 */
	private final SortedList<String, FormField> fields;
	/**
	 * Keyed by font resource name, so each resource name has one entry; set_Item replaces an
	 * existing entry rather than adding a second.
	 */
	private final SortedList<String, FontBase> fonts;

    /**
     * Set only by setSignature; it enables /SigFlags and makes buildFieldList append signatureName
     * to /Fields.
     */
    private boolean signatureFlags;
    private String signatureName;

    public AcroForm(ExportContext exportContext)
	{
		super(exportContext);
        fields = new SortedList<String, FormField>();
        fonts  = new SortedFontList<String, FontBase>();
	}

	@Override
	public void write(XrefWriter writer)
	{
		writer.beginObject(this);
        writer.beginDictionary();

        if (this.signatureFlags)
        {
            // Written only after setSignature; the value 3 sets the SignaturesExist and AppendOnly
            // bits of /SigFlags.
            writer.writeIntEntry("/SigFlags", 3);
        }

        writer.writeOptionalEntry("/Fields", buildFieldList());
        writeResources(writer, "/DR");

        writer.endDictionary();
        writer.endObject();

        // Field objects are written after endObject because each is its own indirect object and
        // cannot sit inside this dictionary.
        Iterator iterator = fields.getValues().iterator();
        try
        {
            while (iterator.hasNext())
            {
                ((FormField)iterator.next()).write(writer);
            }
        }
        finally
        {
            // The iterator is disposed only when it implements IDisposable; ordinary Java
            // iterators skip this step.
            if (TypeHelper.isInstance(iterator, IDisposable.class))
            {
                ((IDisposable)iterator).dispose();
            }
        }
	}

	public final void writeResources(PdfWriter2 writer, String propertyName)
	{
		// With no fonts nothing is written, not even the property name, so the /DR or /Resources
		// key is left out entirely rather than written empty.
		if (fonts.size() == 0)
			return;

		writer.writeString(propertyName);
        writer.beginDictionary();
        writer.writeString("/Font");
        writer.beginDictionary();

        Iterator iterator = fonts.getValues().iterator();
        try
        {
            while (iterator.hasNext())
            {
                FontBase font = (FontBase)iterator.next();
                // Each entry maps "/" plus the font's resource name to the font's reference, so a
                // font named F1 gives the key /F1.
                writer.writeOptionalEntry(StringHelper.format("/{0}", new Object[]{font.getResourceName()}), font.getReference());
            }
        }
        finally
        {
            if (TypeHelper.isInstance(iterator, IDisposable.class))
            {
                ((IDisposable)iterator).dispose();
            }
        }

        writer.endDictionary();
        writer.endDictionary();	
    }

    public final void addTextField(TextShape3 shape, PdfPageWriter page)
    {
        addField(new TextField(page, shape));
    }

	public final void addCheckBox(Segment shape, PdfPageWriter page)
	{
		addField(new CheckBoxField(page, shape));
	}

	public final void addListBox(TextShape2 shape, PdfPageWriter page)
	{
		addField(new ListBoxField(page, shape));
	}


	public final void setSignature(SignatureAnnotation annotation)
    {
		signatureFlags = true;
		signatureName = annotation.getName();
    }

	private void addField(FormField field)
	{
        // The page registration happens before the uniqueness check, so when a duplicate name
        // throws ArgumentException the annotation has already been added to the page.
        field.getPage().addAnnotation(field);
        if (fields.containsKey(field.getFieldName()))
            throw new ArgumentException("Names must be unique.");
        fields.addItem(field.getFieldName(), field);
	}

	/**
	 * Builds the /Fields text as "[ ", then each field reference followed by a space, then the
	 * signature name when set, then " ]"; with no fields and no signature the result is "[  ]".
	 */
	private String buildFieldList()
	{
		TextBuilder2 builder = new TextBuilder2();
        builder.writeString("[ ");


        Iterator iterator = fields.getValues().iterator();
        try
        {
            while (iterator.hasNext())
            {
                builder.writeString(((FormField)iterator.next()).getReference());
                builder.writeString(" ");
            }
        }
        finally
        {
            if (TypeHelper.isInstance(iterator, IDisposable.class))
            {
                ((IDisposable)iterator).dispose();
            }
        }

        if (this.signatureFlags)
        {
            builder.writeString(this.signatureName);
            builder.writeString(" ");
        }

        builder.writeString(" ]");
       	return builder.toString();
	}

	public final FontBase addFont(TextMeasurer2 measurer)
	{
		// Asks the font factory for a font for this measurer, using the document source's family
		// name. Because the map is keyed by resource name, a later font with the same resource
		// name overwrites the earlier one.
		FontBase fontInstance = context.getFontFactory().create(measurer, true, this.getDocument().getSource().getFamilyName());
		fonts.set_Item(fontInstance.getResourceName(), fontInstance);
		return fontInstance;
	}
}
