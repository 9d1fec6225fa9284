/*
 * Holds one custom-field value of a project item, keeping typed storage (decimal, date, duration
 * or flag) next to a text form and picking the slot from the definition's cfType. Typed getters
 * first check the cfType, then, when shouldRecalculate holds, rebuild the value through
 * computeValue from the definition's formula or rollup over the parent Assignable. Typed setters
 * write their slot and call refreshStorage to rewrite the text; text setters go the other way
 * through updateStorageFromText. Results that isErrorObject flags are kept as the placeholder
 * text.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.globalization.ResourceStrings;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Convert;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.DateTime2;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Decimal;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.EnumHelper;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.FormatException;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.InvalidOperationException;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Math;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.NotImplementedException;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Objects2;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Strings;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.TimeSpan2;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Xml.XmlConvert;
import com.belvovio.signature.internal.c.a.t.private_.runtime.Operators;

import java.math.BigDecimal;
import java.util.Date;

public class ExtendedAttribute {
	/**
	 * Text stored in place of an error result; isErrorObject also treats any string equal to it as
	 * an error.
	 */
	private static final String placeholder = StringDecoder.decode(new byte[]{});
	private ExtendedAttributeDefinition definition;
	private String fieldId;
	private Assignable project;
	private String valueGuid;
	private int index;

	private DateTime2 dateTime = new DateTime2();
	/**
	 * A time unit of -1 marks "no unit chosen", which toDuration replaces with the project's
	 * duration format.
	 */
	private Duration duration = new Duration(null, 0.0, -1, true);

	/**
	 * Identity-only marker object; isErrorObject treats a value equal to it as an error result.
	 */
	private static final Object nullSentinel = new Object();

	private boolean flagValue;
	private Decimal numeric = new Decimal();
	private String textValue;

	ExtendedAttribute() {
	}

	ExtendedAttribute(String fieldID, ExtendedAttributeDefinition definition) {
		setFieldId(fieldID);
		this.definition = definition;
	}

	/**
	 * Throws InvalidOperationException when no definition is attached or its cfType differs from
	 * the one requested, naming the actual type in the message; the two methods below accept two
	 * or three types in the same way.
	 */
	private void checkType(int type) {
		if (this.definition == null) {
			throw new InvalidOperationException(StringDecoder.decode(new byte[]{}));
		}
		int cfType = this.definition.getCfType();
		if (type != cfType) {
			throw new InvalidOperationException(Strings.format(ResourceStrings.getInvariantCulture(), StringDecoder.decode(new byte[]{}), new Object[]{EnumHelper.getName(CustomFieldType.class, cfType)}));
		}
	}

	private void checkEitherType(int type1, int type2) {
		if (this.definition == null) {
			throw new InvalidOperationException(StringDecoder.decode(new byte[]{}));
		}
		int cfType = this.definition.getCfType();
		if (type1 != cfType && type2 != cfType) {
			throw new InvalidOperationException(Strings.format(ResourceStrings.getInvariantCulture(), StringDecoder.decode(new byte[]{}), new Object[]{EnumHelper.getName(CustomFieldType.class, cfType)}));
		}
	}

	private void checkAnyType(int type1, int type2, int type3) {
		if (this.definition == null) {
			throw new InvalidOperationException(StringDecoder.decode(new byte[]{}));
		}
		int cfType = this.definition.getCfType();
		if (type1 != cfType && type2 != cfType && type3 != cfType) {
			throw new InvalidOperationException(Strings.format(ResourceStrings.getInvariantCulture(), StringDecoder.decode(new byte[]{}), new Object[]{EnumHelper.getName(CustomFieldType.class, cfType)}));
		}
	}

	/**
	 * Copies only the slot that matches this attribute's own cfType, reading through the other
	 * attribute's typed getters, so its definition must accept that type or its check throws; with
	 * no definition or type 0 nothing is copied.
	 */
	final void copyValueFrom(ExtendedAttribute other) {
		switch (getAttributeDefinition() != null ? getAttributeDefinition().getCfType() : 0) {
			case 1:
			case 6:
				other.getNumericStorage().cloneTo(numeric);
				return;
			case 2:
			case 4:
			case 7:
				other.getDateTimeStorage().cloneTo(dateTime);
				return;
			case 3:
				other.getDurationValue().CloneTo(duration);
				return;
			case 8:
				setTextValue(other.getTextValue());
				return;
			case 5:
				flagValue = other.getFlagValue();
				return;
			default:
				return;
		}
	}

	public final ExtendedAttributeDefinition getAttributeDefinition() {
		return definition;
	}

	/**
	 * The flag is computed before the assignment because it tests the old definition: text set
	 * while untyped (no definition or cfType 0) is reparsed into the new type's storage, so text
	 * "5" becomes a parsed decimal once a type-1 definition arrives.
	 */
	final void setAttributeDefinition(ExtendedAttributeDefinition value) {
		if (!Objects2.areEqual(definition, value)) {
			boolean flag = !Strings.isNullOrEmpty(textValue) && (definition == null || definition.getCfType() == 0);
			definition = value;
			if (flag) {
				updateStorageFromText();
			}
		}
	}

	/**
	 * Null gives empty text and error values give the placeholder; for cfType 3 a Duration is
	 * formatted by DurationConverter and other text is reformatted unless already in duration
	 * form, while doubles of type 1 or 6 are rounded to two places first, so 3.14159 is formatted
	 * as 3.14.
	 */
	private String formatValue(Object value) {
		if (value == null) {
			return Strings.empty;
		}
		if (isErrorObject(value)) {
			return placeholder;
		}
		String text = value.toString();
		int num = getAttributeDefinition() != null ? getAttributeDefinition().getCfType() : 0;
		if (num == 3) {
			if (Operators.isType(value, Duration.class)) {
				text = DurationConverter.format(Operators.castTo(value, Duration.class).getTimeSpanValue().copy());
			} else if (!DurationConverter.isFormatted(text)) {
				text = DurationConverter.formatText(text);
			}
		}
		if (num == 1 && Operators.isType(value, Double.class)) {
			return com.belvovio.signature.internal.c.a.t.private_.ms.System.Double.format(Math.round(Operators.castTo(value, double.class).doubleValue(), 2), StringDecoder.decode(new byte[]{}), ResourceStrings.getInvariantCulture());
		}
		if (num == 6 && Operators.isType(value, Double.class)) {
			return com.belvovio.signature.internal.c.a.t.private_.ms.System.Double.toString(Math.round(Operators.castTo(value, double.class).doubleValue(), 2), ResourceStrings.getInvariantCulture());
		}
		return text;
	}

	/**
	 * With a formula on a parent that has children, the summary-rows type chooses: 0 keeps the
	 * stored text, 1 runs the rollup over the parent, 2 evaluates the formula; type 1 without
	 * rollup info, or any other type, falls through to the formula below. Without children a
	 * formula still wins over the summary rollup, and null means neither applies.
	 */
	private Object computeValue() {
		boolean flag = getParentProject2() != null && getParentProject2().hasChildren();
		if (flag && hasFormula()) {
			switch (getAttributeDefinition().getSummaryRowsCalculationType()) {
				case 0:
					return textValue;
				case 1:
					RollupInfo rollupinfo = getAttributeDefinition().getRollupInfo();
					if (rollupinfo != null)
						return rollupinfo.calculate(getParentProject2());
					break;
				case 2:
					return computeFormulaValue();
				default:
					break;
			}
		}
		if (hasFormula())
			return computeFormulaValue();
		if (hasSummaryCalculation()) {
			RollupInfo rollupinfo = getAttributeDefinition().getRollupInfo();
			if (rollupinfo != null)
				return rollupinfo.calculate(getParentProject2());
		}
		return null;
	}

	/**
	 * Goes through double so any supported input converts; NaN maps to a fixed constant Decimal,
	 * anything else is converted and rounded to two places, so 1.23456 yields 1.23.
	 */
	private Decimal toDecimal(Object sourceObject) {
		double sourceObject1 = ValueConverter.toDouble(sourceObject);
		if (com.belvovio.signature.internal.c.a.t.private_.ms.System.Double.isNaN(sourceObject1))
			return new Decimal(StringDecoder.decode(new byte[]{}));
		return Math.roundDecimal(Operators.convertTo(Double.valueOf(sourceObject1), 14).copy(), 2);
	}

	public final Date getDateValue() {
		return DateTime2.toJavaDate(getDateTimeStorage());
	}

	public final void setDateValue(Date value) {
		setDateTimeStorage(DateTime2.fromJavaDate(value));
	}

	/**
	 * Accepts cfTypes 2, 7 and 4; a recalculated value is cloned into the field and the text is
	 * rewritten to match before the field is returned.
	 */
	DateTime2 getDateTimeStorage() {
		checkAnyType(2, 7, 4);
		if (shouldRecalculate()) {
			toDateTime(computeValue()).cloneTo(dateTime);
			refreshStorage();
		}
		return dateTime;
	}

	void setDateTimeStorage(DateTime2 value) {
		checkAnyType(2, 7, 4);
		// Cloning copies the caller's value into this attribute's own instance, then the text is
		// refreshed.
		value.cloneTo(dateTime);
		refreshStorage();
	}

	/**
	 * Same recalculate-then-refresh path as the date storage, but only for cfType 3.
	 */
	public final Duration getDurationValue() {
		checkType(3);
		if (shouldRecalculate()) {
			toDuration(computeValue()).CloneTo(duration);
			refreshStorage();
		}
		return duration;
	}

	public final void setDurationValue(Duration value) {
		checkType(3);
		value.CloneTo(duration);
		refreshStorage();
	}

	static Object getNullSentinel() {
		return nullSentinel;
	}

	public final String getFieldId() {
		return fieldId;
	}

	final void setFieldId(String value) {
		fieldId = value;
	}

	/**
	 * A Boolean result is taken directly and returned at once; any other result is lower-cased and
	 * is true unless it equals one of four constant strings.
	 */
	public final boolean getFlagValue() {
		checkType(5);
		if (shouldRecalculate()) {
			Object computeValue = computeValue();
			if (Operators.isType(computeValue, Boolean.class)) {
				flagValue = Operators.castTo(computeValue, boolean.class).booleanValue();
				return flagValue;
			}
			String str = Strings.toLower(Convert.toString(computeValue, ResourceStrings.getInvariantCulture()), ResourceStrings.getCurrentCulture());
			flagValue = !StringDecoder.decode(new byte[]{}).equals(str) && !StringDecoder.decode(new byte[]{}).equals(str) && !StringDecoder.decode(new byte[]{}).equals(str)
					&& !StringDecoder.decode(new byte[]{}).equals(str);
			refreshStorage();
		}
		return flagValue;
	}

	public final void setFlagValue(boolean value) {
		checkType(5);
		flagValue = value;
		refreshStorage();
	}

	/**
	 * An empty formula, a null result, or a format, invalid-operation, null-pointer or
	 * not-implemented failure all fall back to the stored text, so evaluation never throws these
	 * to the caller.
	 */
	private Object computeFormulaValue() {
		try {
			ExtendedAttributeDefinition attributeDefinition = getAttributeDefinition();
			FormulaEvaluator formulaObject = attributeDefinition.getFormulaObject();
			if (formulaObject.isEmpty())
				return this.textValue;
			Object value = formulaObject.evaluate(getParentProject2(), attributeDefinition.getCfType());
			if (value == null)
				value = this.textValue;
			return value;
		} catch (FormatException ignore) {
			return this.textValue;
		} catch (InvalidOperationException ignore) {
			return this.textValue;
		} catch (NullPointerException ignore) {
			return this.textValue;
		} catch (NotImplementedException ignoreNie) {
			return this.textValue;
		}
	}

	public final BigDecimal getNumericValue() {
		return Decimal.toBigDecimal(getNumericStorage());
	}

	public final void setNumericValue(BigDecimal value) {
		setNumericStorage(Decimal.fromBigDecimal(value));
	}

	/**
	 * An error result sets the placeholder text and a constant Decimal; a NullPointerException
	 * returns Decimal.zero without touching storage, and a FormatException does the same after
	 * setting the placeholder text.
	 */
	Decimal getNumericStorage() {
		checkEitherType(1, 6);
		if (shouldRecalculate()) {
			try {
				Object computeValue = computeValue();
				if (isErrorObject(computeValue)) {
					textValue = placeholder;
					new Decimal(StringDecoder.decode(new byte[]{})).cloneTo(numeric);
				} else {
					refreshStorage();
					toDecimal(computeValue).cloneTo(numeric);
				}
			} catch (NullPointerException ignore) {
				return Decimal.zero;
			} catch (FormatException ignore) {
				textValue = placeholder;
				return Decimal.zero;
			}
		}
		return numeric;
	}

	void setNumericStorage(Decimal value) {
		checkEitherType(1, 6);
		value.cloneTo(numeric);
		refreshStorage();
	}

	final Assignable getParentProject2() {
		return project;
	}

	final void setParentProject(Assignable value) {
		project = value;
	}

	/**
	 * A recalculated value is rendered by toText, and a null result gives empty text.
	 */
	public final String getTextValue() {
		checkType(8);
		if (shouldRecalculate()) {
			Object computeValue = computeValue();
			textValue = computeValue != null ? toText(computeValue) : Strings.empty;
		}
		return textValue;
	}

	/**
	 * Writes only the text; unlike setTextStorage it leaves typed storage as it was.
	 */
	public final void setTextValue(String value) {
		checkType(8);
		textValue = value;
	}

	/**
	 * Does no type check, so it serves every cfType; after recalculating it reparses the new text
	 * so typed storage stays in step with it.
	 */
	final String getFormattedText() {
		if (shouldRecalculate()) {
			Object computeValue = computeValue();
			if (isErrorObject(computeValue))
				textValue = placeholder;
			else
				textValue = formatValue(computeValue);
			updateStorageFromText();
		}
		return textValue;
	}

	final void setTextStorage(String value) {
		textValue = value;
		updateStorageFromText();
	}

	public final String getValueGuid() {
		return valueGuid;
	}

	final void setValueGuid(String value) {
		valueGuid = value;
	}

	final int getIndex() {
		return index;
	}

	final void setIndex(int value) {
		index = value;
	}

	/**
	 * A formula makes the value read-only on its own; otherwise only a summary calculation of type
	 * 1 on a parent that has children does.
	 */
	public final boolean getValueReadOnly() {
		if (hasFormula()) return true;
		Assignable numArray = getParentProject2();
		return numArray != null && numArray.hasChildren() && hasSummaryCalculation();
	}

	private boolean hasFormula() {
		return definition != null && definition.getFormula() != null;
	}

	private boolean hasSummaryCalculation() {
		ExtendedAttributeDefinition attributeDefinition = getAttributeDefinition();
		return attributeDefinition != null && attributeDefinition.getSummaryRowsCalculationType() == 1;
	}

	/**
	 * Empty means index 0 with neither text nor a value GUID.
	 */
	final boolean isEmpty() {
		return getIndex() == 0 && Strings.isNullOrEmpty(textValue) && Strings.isNullOrEmpty(getValueGuid());
	}

	/**
	 * May trigger recalculation, because it goes through getFormattedText.
	 */
	public final boolean isErrorValue() {
		return isErrorObject(getFormattedText());
	}

	/**
	 * Requires a definition; it is dereferenced without a null check.
	 */
	final boolean isNumberType() {
		return getAttributeDefinition().getCfType() == 1 || getAttributeDefinition().getCfType() == 6;
	}

	/**
	 * The definition cannot be null here, since getValueReadOnly is true only when hasFormula or
	 * hasSummaryCalculation found one.
	 */
	private boolean shouldRecalculate() {
		return getValueReadOnly() && (hasFormula() || getAttributeDefinition().isEnabled());
	}

	/**
	 * Counts as an error: the null sentinel, a string equal to the placeholder, or a double that
	 * is NaN or infinite; everything else is not.
	 */
	static boolean isErrorObject(Object computeValue) {
		if (Objects2.areEqual(getNullSentinel(), computeValue))
			return true;
		if (Operators.isType(computeValue, String.class)) {
			return placeholder.equals((String) computeValue);
		} else {
			if (Operators.isType(computeValue, Double.class)) {
				double num = Operators.castTo(computeValue, double.class).doubleValue();
				return com.belvovio.signature.internal.c.a.t.private_.ms.System.Double.isNaN(num) || com.belvovio.signature.internal.c.a.t.private_.ms.System.Double.isInfinity(num);
			}
			return false;
		}
	}

	/**
	 * A DateTime2 is returned as is and an error value gives minValue; text is parsed with the
	 * default format first, then by general parsing, and a failed parse gives a copy of minValue.
	 */
	private DateTime2 toDateTime(Object value) {
		DateTime2 local = Operators.asType(value, DateTime2.class);
		if (local != null) return local;
		if (isErrorObject(value)) return DateTime2.minValue;
		String str = Operators.asType(value, String.class);
		DateTime2 result = new DateTime2();
		DateTime2[] results = {result};
		// The exact default format is tried first because refreshStorage writes dates in that
		// format, so stored text round-trips.
		boolean parsed = DateTime2.tryParseExact(str, DateFormats.defaultFormat, ResourceStrings.getInvariantCulture(), 0, results)
				|| DateTime2.tryParse(str, ResourceStrings.getInvariantCulture(), 0, results);
		result = results[0];
		return parsed ? result : DateTime2.minValue.copy();
	}

	/**
	 * A Duration passes through and an error value gives the project's default duration; text that
	 * parses as a number becomes a TimeSpan2 via fromDouble, otherwise DurationConverter is tried,
	 * then Duration.parse against the project, with a FormatException giving zero.
	 */
	private Duration toDuration(Object value) {
		if (Operators.isType(value, Duration.class))
			return Operators.castTo(value, Duration.class);

		TimeSpan2 result = new TimeSpan2();
		String str = Convert.toString(value, ResourceStrings.getInvariantCulture());
		if (isErrorObject(value))
			return getAttributeDefinition().getParentProject().getDefaultDuration();

		double num = 0.0;
		double[] nums = {num};
		boolean parsed = com.belvovio.signature.internal.c.a.t.private_.ms.System.Double.tryParse(str, nums);
		final double resultNum = nums[0];
		if (parsed)
			TimeSpan2.fromDouble(resultNum).cloneTo(result);
		else {
			TimeSpan2[] results = {result};
			boolean notParsed = !DurationConverter.tryParse(str, results);
			result = results[0];
			if (notParsed) {
				try {
					return Duration.parse(getAttributeDefinition().getParentProject(), str);
				} catch (FormatException ignore) {
					TimeSpan2.zero.cloneTo(result);
				}
			}
		}
		// Without a parent project the format defaults to 2; it is used only when the current
		// duration still has unit -1, so a unit already set is kept.
		int format = (getAttributeDefinition().getParentProject() != null) ? getAttributeDefinition().getParentProject().get(Prj.DURATION_FORMAT.Clone())
				.intValue() : 2;
		return new Duration(getAttributeDefinition().getParentProject(), result.copy(), (duration.getTimeUnit() != -1) ? duration.getTimeUnit() : format);
	}

	/**
	 * Booleans map to a constant or its negation, integers convert directly, and error values get
	 * a constant before the Double branch, so NaN or infinite doubles never reach rounding;
	 * remaining text is parsed by DecimalParser, with empty text giving the constant.
	 */
	private Decimal toNumeric(Object value) {
		// do not change the order of checking!!!
		if (Operators.isType(value, Boolean.class))
			return Operators.castTo(value, boolean.class).booleanValue() ? Decimal.negate(new Decimal(StringDecoder.decode(new byte[]{}))) : new Decimal(StringDecoder.decode(new byte[]{}));
		if (Operators.isType(value, Integer.class))
			return Operators.convertTo((Integer) value, 9);
		if (isErrorObject(value))
			return new Decimal(StringDecoder.decode(new byte[]{}));
		if (Operators.isType(value, Double.class))
			return Operators.convertTo(Math.round(Operators.castTo(value, double.class).doubleValue(), 2), 14);
		String text = Convert.toString(value, ResourceStrings.getInvariantCulture());
		return Strings.isNullOrEmpty(text) ? new Decimal(StringDecoder.decode(new byte[]{})) : DecimalParser.parse(text);
	}

	final void setFormattedValue(Object value) {
		// Formats first, so the stored text and the storage reparsed from it follow the cfType
		// rules of formatValue.
		setTextStorage(formatValue(value));
	}

	@Override
	public String toString() {
		// Uses the field name when a definition exists, else the field ID; getFormattedText may
		// recalculate.
		String name = definition != null ? definition.getFieldName() : getFieldId();
		return Strings.format(ResourceStrings.getCurrentCulture(), StringDecoder.decode(new byte[]{}), new Object[]{name, getFormattedText()});
	}

	/**
	 * Rewrites the text from typed storage: type 1 uses a constant format pattern, type 6 plain
	 * invariant text, dates the default XML format, flags one of two constants; types 0, 8, 9 and
	 * 10 keep their text.
	 */
	private void refreshStorage() {
		switch (getAttributeDefinition() != null ? getAttributeDefinition().getCfType() : 0) {
			case 1:
				textValue = numeric.format(StringDecoder.decode(new byte[]{}), ResourceStrings.getInvariantCulture());
				return;
			case 6:
				textValue = numeric.toString(ResourceStrings.getInvariantCulture());
				return;
			case 2:
			case 4:
			case 7:
				textValue = XmlConvert.toString(dateTime.copy(), DateFormats.defaultFormat);
				return;
			case 3:
				textValue = DurationConverter.format(duration.getTimeSpanValue().copy());
				return;
			case 0:
			case 8:
			case 9:
			case 10:
				return;
			case 5:
				textValue = flagValue ? StringDecoder.decode(new byte[]{}) : StringDecoder.decode(new byte[]{});
				return;
			default:
				return;
		}
	}

	/**
	 * Inverse of refreshStorage, parsing the text into the cfType's slot; a flag is true only when
	 * the text equals one constant.
	 */
	private void updateStorageFromText() {
		switch (getAttributeDefinition() != null ? getAttributeDefinition().getCfType() : 0) {
			case 1:
			case 6:
				toNumeric(textValue).cloneTo(numeric);
				return;
			case 2:
			case 4:
			case 7:
				toDateTime(textValue).cloneTo(dateTime);
				return;
			case 3:
				toDuration(textValue).CloneTo(duration);
				return;
			case 0:
			case 8:
			case 9:
			case 10:
				return;
			case 5:
				flagValue = StringDecoder.decode(new byte[]{}).equals(textValue);
				return;
			default:
				return;
		}
	}

	/**
	 * Dates are formatted with DateFormatter style 21 in the invariant culture; any other value
	 * goes through Convert.toText.
	 */
	private static String toText(Object value) {
		DateTime2 local = Operators.asType(value, DateTime2.class);
		return local != null ? DateFormatter.format(local.copy(), 21, StringDecoder.decode(new byte[]{}), ResourceStrings.getInvariantCulture()) : Convert.toText(value);
	}
}
