/*
 * Collects a PDF document's interactive form fields and writes them as the AcroForm dictionary.
 * Each add method wraps a layout element in a field object and passes it to addChild, which
 * registers its widget on the page and stores it by name; radio buttons are grouped through a
 * registry kept on the document. createWidget records the fonts the fields draw with, and
 * setSignature marks the form as signed. accept builds /Fields and /DR from that state, so every
 * add call must come before it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.acroform;

import com.belvovio.signature.internal.c.a.pd.internal.cidfont.SimpleFont;
import com.belvovio.signature.internal.c.a.pd.internal.digitalsignature.SignatureWidget;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.FontMetrics2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.FreeTextField;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.Marker2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.TableElement2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.TextBlock;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.RadioButtonElement;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfContentWriter;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfIndirectObject;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfPage;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.pool.StringKeyedMap;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.ClusterMap;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Iterator;

public class AcroForm extends PdfIndirectObject
{
	private final ClusterMap fieldNames = new ClusterMap();
	private final StringKeyedMap<SimpleFont> fontResources = new StringKeyedMap<SimpleFont>();
	private boolean sigFlagsSet;
	private String defaultAppearance;

	public AcroForm(PdfDocument doc)
	{
        super(doc);
	}

	/**
	* Writes the PDF object to the underlying data stream.
	* 
	* @param pdfWriter the writer
	*/
	@Override
	public void accept(PdfWriter pdfWriter)
	{
		pdfWriter.beginObject(this);

		//
		// Write the dictionary entries
		//
		pdfWriter.beginDictionary();
        // Value 3 sets the first two SigFlags bits, which the PDF standard defines as
        // SignaturesExist and AppendOnly; unsigned forms omit the entry.
        if (sigFlagsSet) pdfWriter.writeIntEntry("/SigFlags", 3);

        pdfWriter.writeNameIfPresent("/Fields", buildFieldsArray());
		writeFonts(pdfWriter, "/DR");
		pdfWriter.endDictionary();
		pdfWriter.endObject();

		//
		// write the AcroForm fields
		//
		Iterator iterator = fieldNames.getValues().iterator();
		try
		{
			while (iterator.hasNext())
			{
				((PdfIndirectObject) iterator.next()).accept(pdfWriter);
			}
		}
		finally
		{
			// Disposes the iterator even when a field write throws.
			if (TypeConverter.isInstance(iterator, Disposable.class))
			{
				((Disposable) iterator).dispose();
			}
		}
	}

	/**
	* Writes the font resource dictionary of the form.
	* 
	* @param writer the writer to emit to
	* @param resources the key of the resource dictionary
	*/
	public void writeFonts(PdfContentWriter writer, String resources)
	{
		//
		// Bail out now if there are no fonts
		//
		if (fontResources.size() == 0) 
			return;

		//
		// Write the font resource dictionary
		//
		writer.write(resources);
		// An empty font map returns before anything is written, so no empty /DR entry appears;
		// otherwise this emits resources << /Font << /Name ref ... >> >> and the two final
		// endDictionary calls close the inner dictionary and then the outer one.
		writer.beginDictionary();
		writer.write("/Font");
		writer.beginDictionary();

		//
		// Write all the fonts used by the fields
		//
		Iterator iterator = fontResources.getValues().iterator();
		try
		{
			while (iterator.hasNext())
			{
				PdfIndirectObject fontRef = (PdfIndirectObject) iterator.next();
				// Each key is the font's resource name with a slash in front; for example,
				// resource name F1 becomes /F1, mapped to that font's reference.
				writer.writeNameIfPresent(
					StringHelper.format("/{0}", new Object[] { fontRef.getResourceName() }),
					fontRef.getReference());
			}
		}
		finally
		{
			if (TypeConverter.isInstance(iterator, Disposable.class))
			{
				((Disposable) iterator).dispose();
			}
		}

		//close the resource dictionary
		writer.endDictionary();
		writer.endDictionary();
	}

	/**
	* Adds a {@link PushButton} field to the form.
	*/
	public void addTextField(TextBlock tb, PdfPage page)
	{
		addChild(new PushButton(page, tb));
	}

	/**
	* Adds a {@link TextField} field to the form.
	*/
	public void addButtonField(FreeTextField cf, PdfPage page)
	{
		addChild(new TextField(page, cf));
	}

	/**
	* Adds a {@link CheckBox} field to the form.
	*/
	public void addComboField(Marker2 ch, PdfPage page)
	{
		addChild(new CheckBox(page, ch));
	}

	/**
	* Adds a combo box field to the form.
	*/
	public void addListField(TableElement2 lb, PdfPage page)
	{
		addChild(new ChoiceField2(page, lb));
	}

	/**
	* Adds a radio field to the form.
	*/
	public void addField(RadioButtonElement rf, PdfPage page)
	{
        CheckBoxField field = new CheckBoxField(page, rf);
        // A radio button with a null or empty group name is grouped under its own object number
        // and so forms a group of one; buttons that share a name join one group.
        String fieldName = StringHelper.isNullOrEmpty(rf.getGroupName()) ? IntParser.toString(field.getObjectNumber()) : rf.getGroupName();
		// The group registry lives on the document, so a group is created and added to this form
		// once per name; later buttons with that name only become its kids.
		if (!getDocument().getRadioGroups().containsKey(fieldName))
		{
            RadioButtonGroup rbg = new RadioButtonGroup(getDocument(), fieldName);
            getDocument().getRadioGroups().set_Item(fieldName, rbg);
            addChild(rbg);
		}

        ((RadioButtonGroup) getDocument().getRadioGroups().get_Item(fieldName)).addKid(field);
        addChild(field);
	}

	public void setSignature(SignatureWidget sw)
	{
		sigFlagsSet = true;
		defaultAppearance = sw.getReference();
	}

	private void addChild(PdfIndirectObject field)
	{
        FormField ff = TypeConverter.tryCast(field, FormField.class);
		if (ff != null)
		{
			// The widget is added to its page before the name check, so a duplicate name throws
			// after the page already holds the annotation.
			ff.getPage().addLinkAnnotation(ff);
			if (fieldNames.containsKey(ff.getFieldName())) 
				throw new ArgumentException3("Names must be unique.");
			fieldNames.add(ff.getFieldName(), field);
		}
		else 
		{
            // Objects that are neither fields nor groups are not stored.
            RadioButtonGroup rbg = TypeConverter.tryCast(field, RadioButtonGroup.class);
			if (rbg != null) 
				fieldNames.add(rbg.getName(), field);
		}
	}

	private String buildFieldsArray()
	{
        // References are separated by spaces, and the signature reference comes last when set; for
        // example, references r1 and r2 give "[ r1 r2  ]".
        TextBuilder2 builder = new TextBuilder2();
		builder.append("[ ");

		Iterator iterator = fieldNames.getValues().iterator();
		try
		{
			while (iterator.hasNext())
			{
				builder.append(((PdfIndirectObject) iterator.next()).getReference());
				builder.append(" ");
			}
		}
		finally
		{
			if (TypeConverter.isInstance(iterator, Disposable.class))
			{
				((Disposable) iterator).dispose();
			}
		}

		if (sigFlagsSet)
		{
			builder.append(defaultAppearance);
			builder.append(" ");
		}

		builder.append(" ]");
		return builder.toString();
	}

	public SimpleFont createWidget(FontMetrics2 f)
	{
		// The font comes from the document's font manager in the document's font mode; the caller
		// draws with the returned font, and writeFonts lists it by resource name.
		SimpleFont font = document
			.getFontManager().createFont(
				f.getFont(),
				f.getStyle(),
				true,
				getDocument().getSettings().getFontMode());

		// An existing entry with the same resource name is replaced rather than added twice, so
		// the last font created under a name wins.
		if (fontResources.containsKey(font.getResourceName())) 
			fontResources.set_Item(font.getResourceName(), font);
		else 
			fontResources.addItem(font.getResourceName(), font);

		return font;
	}
}
