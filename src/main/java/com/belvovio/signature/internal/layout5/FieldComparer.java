/*
 * Compares a pair of field-start nodes and marks them as changed when they differ. It logs both
 * field codes and results, then compares the codes, ignoring case when the comparison settings ask
 * for it. Type 13 fields are then compared by the codes of their nested fields. Form fields are
 * compared by their form data. Other fields, except type 33, have the ranges from separator to end
 * merged by NodeRangeMerger. A difference marks the first field changed and places the second as
 * changed right after the first field's end.
 */
package com.belvovio.signature.internal.layout5;

final class FieldComparer extends FieldHandler2
{
	private ComparisonSettings context;

	FieldComparer(ComparisonSettings context)
	{
		this.context = context;
	}

	@Override
	protected final void compareNodes(Node node1, Node node2) throws Exception
	{
		Field field1 = ((FieldStart)node1).getField();
		Field field2 = ((FieldStart)node2).getField();

		// Nodes whose field cannot be resolved are left uncompared and unmarked.
		if (field1 == null || field2 == null)
			return;
			
		String spec1 = field1.getFieldCode();
		String spec2 = field2.getFieldCode();
		
		SpecialCharEscaper.log(com.belvovio.signature.internal.document.layout.internal.StringUtil.format("\n{{Field}} '{{{0}|{1}}}' -> '{{{2}|{3}}}'", SpecialCharEscaper.escape(spec1), SpecialCharEscaper.escape(field1.getResult()), SpecialCharEscaper.escape(spec2), SpecialCharEscaper.escape(field2.getResult())));
		
		// With ignore-case on, "PAGE" and "page" compare equal. Any remaining code difference
		// marks both fields and stops the comparison.
		if (!com.belvovio.signature.internal.document.layout.internal.StringUtil.equals(context.settings.getIgnoreCaseChanges() ? spec1.toLowerCase() : spec1, context.settings.getIgnoreCaseChanges() ? spec2.toLowerCase() : spec2))
		{
			updateFields(field1, field2);
			return;
		}
		if (field1.getType() == 13)
		{
			// Fields of type 13 are matched by the codes of their nested fields rather than by their results.
			if (!fieldsMatch(field1, field2))
			{
				updateFields(field1, field2);
				return;
			}
		}
		else
		{
			// The form data check runs only when the first field's type is a form field type.
			if (FieldTypes.isFormField(field1.getType()) && !formFieldsMatch(field1, field2))
			{
				updateFields(field1, field2);
				return;
			}
			if (field1.getType() != 33)
				compareSeparators(field1, field2, context);
		}
	}

	/**
	 * The first field is marked where it stands. The second is marked at the position after the
	 * first field's end, so the two versions sit next to each other.
	 */
	private void updateFields(Field field1, Field field2) throws Exception
	{
		TableUtil.markChanged(field1, context);
		TableUtil.markChangedAt(field2, TableUtil.positionAfter(field1.getEnd()), context);
	}

	private static void compareSeparators(Field field1, Field field2, ComparisonSettings context) throws Exception
	{
		// A field without a separator has no range to merge, so nothing is done.
		if (field1.getSeparator() == null || field2.getSeparator() == null)
			return;
		
		NodeRange3 range1 = new NodeRange3(field1.getSeparator(), false, field1.getEnd(), true);
		NodeRange3 range2 = new NodeRange3(field2.getSeparator(), false, field2.getEnd(), true);
		SpecialCharEscaper.enterScope();
		NodeRangeMerger.mergeSources(range1, range2, context);
		SpecialCharEscaper.exitScope();
	}

	private static boolean fieldsMatch(Field field1, Field field2) throws Exception
	{
		// Both separators missing counts as a match, and exactly one missing is a mismatch.
		// Otherwise the joined nested field codes decide.
		if (com.belvovio.signature.internal.document.layout.internal.ObjectUtil.bothNull(field1.getSeparator(), field2.getSeparator()))
			return true;
			
		if (!com.belvovio.signature.internal.document.layout.internal.ObjectUtil.bothNotNull(field1.getSeparator(), field2.getSeparator()))
			return false;
			
		return com.belvovio.signature.internal.document.layout.internal.StringUtil.equals(getNestedFieldCodes(field1), getNestedFieldCodes(field2));
	}

	private static String getNestedFieldCodes(Field field) throws Exception
	{
		// Only fields of types 37 and 88 inside the whole field, from start to end, are collected.
		// Their codes are appended in collection order, so a different order of the same codes is
		// a mismatch.
		int[] fieldTypeFilter = new int[] { 37, 88 };
		FieldCollection2 fieldEnum = new FieldCollection2(true, fieldTypeFilter);
		fieldEnum.collectFrom(new NodeRange3(field.getStart(), field.getEnd()));

		StringBuilder fieldCodes = new StringBuilder();

		for (Field f : fieldEnum.getFields())
		{
			com.belvovio.signature.internal.document.layout.internal.ObjectUtil.append(fieldCodes, f.getFieldCode());
		}

		return fieldCodes.toString();
	}

	private static boolean formFieldsMatch(Field field1, Field field2)
	{
		FormField formField1 = field1.getStart().findFormField();
		FormField formField2 = field2.getStart().findFormField();

		// If either side has no form field attached, the pair counts as matching, so only two
		// present form fields can cause a mismatch.
		if (!com.belvovio.signature.internal.document.layout.internal.ObjectUtil.bothNotNull(formField1, formField2))
			return true;

		return formField1.getFormData().contentEquals(formField2.getFormData());
	}
}
