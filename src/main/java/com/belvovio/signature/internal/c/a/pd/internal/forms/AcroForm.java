/*
 * Collects form field widgets keyed by unique field name and fonts keyed by resource name, then
 * writes the form dictionary with a /Fields array of widget references and a /DR font resource
 * dictionary. Each add method wraps a source field in a widget, attaches it to its page and
 * registers it; writeTo closes the form's own object before writing the widgets.
 */
package com.belvovio.signature.internal.c.a.pd.internal.forms;

import com.belvovio.signature.internal.c.a.pd.internal.font3.PdfFont;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfContext;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfPage;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.foundation.rendering.CheckboxField2;
import com.belvovio.signature.internal.foundation.rendering.FormComboBox;
import com.belvovio.signature.internal.foundation.rendering.FormTextField;

public class AcroForm extends PdfObject
{
	/**
	 * Field names are unique keys; adding a second field with a name already present throws.
	 */
	private final Dictionary<String, WidgetAnnotation2> fields;
	/**
	 * Keyed by resource name, so a font resolving to an existing name replaces that entry instead
	 * of duplicating it.
	 */
	private final Dictionary<String, PdfFont> fonts;

	public AcroForm(PdfContext context)
	{
		super(context);

		fields = new Dictionary<String, WidgetAnnotation2>();
		fonts = new Dictionary<String, PdfFont>();
	}

	@Override
	public void writeTo(PdfWriter writer)
	{
		writer.beginObject(this);

		writer.beginDictionary();

		writer.writeEntry("/Fields", formatFieldsArray());
		writeResources(writer, "/DR");

		writer.endDictionary();
		writer.endObject();

		// Widgets are written after this object is closed, each through its own writeTo.
		for (WidgetAnnotation2 field : fields.getValues())
		{
			field.writeTo(writer);
		}
	}

	public void writeResources(PdfWriter2 writer, String key)
	{
		// With no fonts nothing is written, not even the key, so the enclosing dictionary simply
		// lacks it.
		if (fonts.size() == 0)
		{
			return;
		}

		writer.write(key);
		writer.beginDictionary();

		writer.write("/Font");
		writer.beginDictionary();

		for (PdfFont font : fonts.getValues())
		{
			// A font with resource name F1 becomes the entry /F1 followed by its reference.
			writer.writeEntry(StringHelper.format("/{0}", new Object[] { font.getResourceName() }), font.getReference());
		}

		writer.endDictionary();
		writer.endDictionary();
	}

	public void addTextField(FormTextField field, PdfPage page)
	{
		addField(new TextField(page, field));
	}

	public void addButtonField(CheckboxField2 field, PdfPage page)
	{
		addField(new CheckBox(page, field));
	}

	public void addChoiceField(FormComboBox field, PdfPage page)
	{
		addField(new ComboBox(page, field));
	}

	private void addField(WidgetAnnotation2 field)
	{
		field.getPage().addAnnotation(field);
		if (fields.containsKey(field.getFieldName()))
		{
			throw new ArgumentException3("Names must be unique.");
		}

		fields.addItem(field.getFieldName(), field);
	}

	private String formatFieldsArray()
	{
		// Gives "[ ", each reference followed by a space, then " ]"; with no fields the result is
		// "[  ]".
		TextBuilder2 builder = new TextBuilder2();
		builder.append("[ ");

		for (WidgetAnnotation2 field : fields.getValues())
		{
			builder.append(field.getReference());
			builder.append(" ");
		}

		builder.append(" ]");
		return builder.toString();
	}

	public PdfFont addFont(TextStyle font)
	{
		// Resolved through the context's font cache with the configured embedding setting, then
		// registered under its resource name.
		PdfFont pdfFont = context.getFontCache().getFont(font, true, getContext().getSettings().getFontEmbedding());
		fonts.set_Item(pdfFont.getResourceName(), pdfFont);
		return pdfFont;
	}
}
