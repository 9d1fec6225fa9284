/*
 * Writes template output to a TextWriter, held together with a TemplateContext. The simple helpers
 * pass strings, floats and ints straight to the writer. writeFieldPairs emits only the text parts
 * of a label, its alternatives and a default value, in a fixed order, and writeMappedFields first
 * turns object-valued alternatives into text and then reuses writeFieldPairs.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.io4.TextWriter;

class TemplateWriter<TObject>
{
	protected TemplateContext<TObject> context;
	protected TextWriter writer;

	final TemplateContext<TObject> getContext()
	{
		return this.context;
	}

	protected TemplateWriter(TemplateContext<TObject> context, TextWriter writer)
	{
		this.context = context;
		this.writer = writer;
	}
	public final String passThrough(String text)
	{
		return text;
	}
	public final void writeText(String text)
	{
		writer.writeString(text);
	}

	public final void writeFieldPairs(String labelClass,
			Pair<String, Integer> label,
			Pair<String, Integer> defaultValue,
			Triple<Pair<String, Integer>, Pair<String, Integer>, Boolean>... alternatives)
	{
		// Only the first element of each pair is written; labelClass, the integers and the flags
		// are not used. Example: label "A", one alternative ("x","y") and default "z" write "A",
		// "x", "y", "z".
		writer.writeString(label.getFirst());
		for (Triple<Pair<String, Integer>, Pair<String, Integer>, Boolean> tuple : alternatives)
		{
			writer.writeString(tuple.getFirst().getFirst());
			writer.writeString(tuple.getSecond().getFirst());
		}

		writer.writeString(defaultValue.getFirst());
	}
	public final void writeMappedFields(String labelClass,
			Pair<String, Integer> mappings,
			Pair<String, Integer> defaultValue,
			Triple<Pair<String, Integer>, Pair<Object, Integer>, Boolean>... alternatives)
	{
		//Convert each alternative's value to its string form.
		List<Triple<Pair<String, Integer>, Pair<String, Integer>, Boolean>> actual_alternatives = new List<Triple<Pair<String, Integer>, Pair<String, Integer>, Boolean>>();

		for (Triple<Pair<String, Integer>, Pair<Object, Integer>, Boolean> tuple : alternatives)
		{
			// A null value becomes an empty string, otherwise toString supplies the text; the
			// integer and the flag are kept.
			String text = tuple.getSecond().getFirst() != null ? tuple.getSecond().getFirst().toString() : "";
			actual_alternatives.addItem(TupleFactory.newTriple(tuple.getFirst(),
					TupleFactory.newPair(text, tuple.getSecond().getSecond()),
					tuple.getThird()));
		}

		writeFieldPairs(
				labelClass,
				mappings,
				defaultValue,
				(Triple[]) actual_alternatives.toArray(new Triple[0]));
	}
	public final void writeFloat(float value)
	{
		writer.writeFloat(value);
	}
	public final void writeInt(int value)
	{
		writer.writeInt(value);
	}
	public final void writeString(String value)
	{
		writer.writeString(value);
	}

	/**
	 * Empty here and not final, so subclasses may override it.
	 */
	public void reset()
	{
	}
}
