/*
 * Collects form field widgets and the fonts they use, then writes them as a PDF interactive form
 * dictionary. Fields are registered through the add methods, each wrapping its source in a widget
 * object that is also attached to its page, and fonts are added through addFont. writeTo emits the
 * dictionary with a /Fields array of widget references and an optional /DR font resource entry,
 * then writes each widget as its own object.
 */
package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.collections6.NamedDictionary;
import com.belvovio.signature.internal.drawing.color.TextFont;
import com.belvovio.signature.internal.encoding.TextBuilder2;
import com.belvovio.signature.internal.support.io.StringDictionary2;
import com.belvovio.signature.internal.c.a.i.internal.text2.ButtonFieldSource;
import com.belvovio.signature.internal.c.a.i.internal.text2.ChoiceFieldSource;
import com.belvovio.signature.internal.c.a.i.internal.text2.TextFieldSource;

import java.util.Iterator;

class FormFieldsDictionary extends PdfObject
{
	/**
	 * Widgets keyed by field name; registerField refuses a name already present.
	 */
	private final NamedDictionary fieldsByName = new NamedDictionary();
	private final NamedDictionary fontsByName = new StringDictionary2();

	FormFieldsDictionary(DocumentContext owner)
	{
		super(owner);
	}

	@Override
	public void writeTo(PdfWriter writer)
	{
		writer.beginObject(this);
		writer.beginDict();
		// buildFieldArray always returns at least the brackets, so the /Fields entry is written
		// even when no field was added.
		writer.writeNameString("/Fields", this.buildFieldArray());

		this.writeFontResources(writer, "/DR");

		writer.endDict();
		writer.endObject();

		// Widgets are written after the dictionary is closed, since each is a separate object
		// referenced from /Fields.
		Iterator iterator = this.fieldsByName.values().iterator();
		while (iterator.hasNext())
		{
			((WidgetAnnotation2) iterator.next()).writeTo(writer);
		}
	}

	/**
	 * Writes nothing, not even the tag, when no fonts were added; otherwise writes the tag
	 * followed by << /Font << /Name ref ... >> >> with one entry per font.
	 */
	void writeFontResources(PdfWriter2 writer, String tag)
	{
		if (this.fontsByName.size() == 0)
		{
			return;
		}

		writer.write(tag);
		writer.beginDict();
		writer.write("/Font");
		writer.beginDict();

		Iterator iterator = this.fontsByName.values().iterator();
		while (iterator.hasNext())
		{
			PdfObject font = (PdfObject) iterator.next();
			writer.writeNameString(StringFormatter.format("/{0}", new Object[] {font.getResourceName()}), font.getReference());
		}

		writer.endDict();
		writer.endDict();
	}

	public void addButtonField(final ButtonFieldSource src, final PageContentWriter2 page)
	{
		registerField(new TextFieldAppearance(page, src));
	}

	public void addTextField(final TextFieldSource src, final PageContentWriter2 page)
	{
		registerField(new CheckBoxAppearance(page, src));
	}

	public void addChoiceField(final ChoiceFieldSource src, final PageContentWriter2 page)
	{
		registerField(new ListBoxAppearance(page, src));
	}

	/**
	 * The widget is attached to its page, then its name is checked; a name already registered
	 * throws ArgumentException.
	 */
	private void registerField(WidgetAnnotation2 f)
	{
		f.getPage().addAnnotation(f);

		if (this.fieldsByName.containsKey(f.getFieldName()))
		{
			throw new ArgumentException("Names must be unique.");
		}

		this.fieldsByName.add(f.getFieldName(), f);
	}

	private String buildFieldArray()
	{
		TextBuilder2 sb = new TextBuilder2();
		sb.append("[ ");

		Iterator iterator = fieldsByName.values().iterator();
		while (iterator.hasNext())
		{
			sb.append(((WidgetAnnotation2) iterator.next()).getReference());
			sb.append(" ");
		}

		// Each reference is followed by a space, so two fields give "[ ref1 ref2  ]" and none
		// gives "[  ]".
		sb.append(" ]");
		return sb.toString();
	}

	/**
	 * Creates the font through the document using the font flags of the current version, and keys
	 * it by its resource name.
	 */
	FontResource addFont(TextFont f)
	{
		FontResource x = this.context.getDocument().createFont(f, true, this.getContext().getVersion().getFontFlags());
		this.fontsByName.put(x.getResourceName(), x);
		return x;
	}
}
