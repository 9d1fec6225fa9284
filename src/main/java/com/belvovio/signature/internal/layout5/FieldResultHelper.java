package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.layout5.ref.Ref;

final class FieldResultHelper
{
	private static final KeywordTable SWITCH_NAMES = new KeywordTable(
			"\\o",
			"\\d"
	);

	/**
	 * Returns the result of an Ask or FillIn field.
	 * If \o is set and mail merge holds a stored value for the field, that value is used; otherwise the user is asked.
	 */
	static FieldTask resolveFieldResult(Field field)
	{
		Document doc = field.getStart().getOwnerDocument();

		IFieldUserPromptRespondent userResponce = doc.getFieldOptions().getUserPromptRespondent();
		// Without a respondent no prompt can be shown, so the field gets an empty result.
		if (userResponce == null)
			return new EmptyFieldResult(field);

		// The stored mail merge value is read and written only when the \o switch is present and
		// mail merge is enabled. Otherwise the respondent is asked on every update.
		boolean hasLastFieldResult = hasHeadingSwitch(field) && doc.getMailMerge().isEnabled();
		if (hasLastFieldResult)
		{
			Ref<String> currentFieldOutput = new Ref<String>(null);
			boolean hasResult = doc.getMailMerge().tryGetValue(field.getStart(), currentFieldOutput);
			String result = (String)currentFieldOutput.get();
			// The hasResult flag decides whether the stored value is used, not whether that value
			// is null. A stored null still skips the prompt and gives an empty result.
			if (hasResult)
				return createFieldResult(field, result);
		}

		String fieldValue = userResponce.respond(getFieldValue(field), getDefaultText(field));

		// Saving the answer lets the next update of this field reuse it instead of prompting
		// again.
		if (hasLastFieldResult)
			doc.getMailMerge().setValue(field.getStart(), fieldValue);

		return createFieldResult(field, fieldValue);
	}

	private static FieldTask createFieldResult(Field field, String fieldOutput)
	{
		// A null answer, whether prompted or stored, gives an empty result rather than an
		// exception.
		if (fieldOutput == null)
			return new EmptyFieldResult(field);

		switch (field.getType())
		{
			case FieldType.FIELD_ASK:
				return new BookmarkFieldUpdater(field, ((FieldAsk)field).getBookmarkName(), fieldOutput);

			case FieldType.FIELD_FILL_IN:
				return new CalendarData(field, fieldOutput);

			default:
				throw wrongFieldTypeException();
		}
	}

	/**
	 * Creates an {@link IllegalStateException} with appropriate message.
	 */
	private static IllegalStateException wrongFieldTypeException()
	{
		return new IllegalStateException("Wrong field type for this operation.");
	}

	/**
	 * Returns the field value of the Ask or FillIn field.
	 */
	static String getFieldValue(Field field)
	{
		return field.getArgs().nameAt(getFieldIndex(field));
	}

	/**
	 * Sets the field value of the Ask or FillIn field.
	 */
	static void setFieldValue(Field field, String value)  throws Exception 
	{
		field.getArgs().setValue(getFieldIndex(field), value);
	}

	/**
	 * Zero-based index of field value in the field arguments.
	 */
	private static int getFieldIndex(Field f)
	{
		// The prompt is the second argument for Ask and the first for FillIn. Any other field type
		// throws.
		switch (f.getType())
		{
			case FieldType.FIELD_ASK:
				return 1;

			case FieldType.FIELD_FILL_IN:
				return 0;

			default:
				throw wrongFieldTypeException();
		}
	}

	/**
	 * Indicates whether the \o switch is set on the field.
	 */
	static boolean hasHeadingSwitch(Field field)
	{
		return field.getArgs().containsName("\\o");
	}

	static void setHeadingSwitch(Field field, boolean doNotPromptForValue)  throws Exception 
	{
		field.getArgs().removeSwitch("\\o", doNotPromptForValue);
	}

	/**
	 * Gets the default response to the Ask or FillIn field.
	 *
	 *  Allows you to specify the default response to the question supplied by the field.
	 */
	static String getDefaultText(Field field)
	{
		FieldSwitches args = field.getArgs();
		String switchName = "\\d";
		FieldSwitches argsCopy = args;
		return args.getStringValue(switchName, false);
	}

	/**
	 * Sets the default response to the FillIn/Ask field.
	 */
	static void setDefaultText(Field field, String value)  throws Exception 
	{
		field.getArgs().setSwitch("\\d", value);
	}

	/**
	 * Returns Ask or FillIn switch type if switch belongs to Ask or FillIn otherwise 0.
	 */
	static int getSwitchType(String switchName)
	{
		// \o maps to 1 and \d to 2, following the SWITCH_NAMES order. Any other name gives 0.
		switch (SWITCH_NAMES.indexOf(switchName))
		{
			case 0:
				return 1;

			case 1:
				return 2;

			default:
				return 0;
		}
	}
}
