package com.belvovio.signature.internal.layout5;

import java.util.Map;

import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

/**
 * A field for inserting the value of a specified document variable into a document.
 */
public class FieldDocVariable extends Field {
	/**
	 * Display the document variable with the name specified as a field argument.
	 */
	@Override
	final FieldResult2 resolveValue() {
		if (!StringUtil2.hasText(getVariableName())) {
			return new BoldTextWriter(this, "Error! Document Variable not defined.");
		}

		String value;
		Document document;
		document = getStart().getDocument();
		value = document.getVariables().get(getVariableName());

		// A missing or empty variable is an error only when some other variable has a value. If
		// the collection is empty or all values are empty, the result is empty text.
		if (StringUtil.isNullOrEmpty(value)) {
			if (hasNonEmptyValue(document.getVariables())) {
				return new BoldTextWriter(this, "Error! No document variable supplied.");
			}

			value = "";
		}

		return new CalendarData(this, value);
	}

	/**
	 * Returns whether any variable in the collection has a non-empty value.
	 */
	private static boolean hasNonEmptyValue(VariableCollection variables) {
		// An empty collection short-circuits to false, so an empty result is produced rather than
		// an error.
		if (variables.getCount() == 0) {
			return false;
		}

		for (Map.Entry pair : variables) {
			if (!StringUtil.isNullOrEmpty((String) pair.getValue())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Gets a name specifying which document variable to display.
	 */
	public String getVariableName() {
		return this.getArgs().nameAt(0);
	}


	/**
	 * Sets a name specifying which document variable to display.
	 */
	public void setVariableName(String value) throws Exception {
		this.getArgs().setValue(0, value);
	}
}
