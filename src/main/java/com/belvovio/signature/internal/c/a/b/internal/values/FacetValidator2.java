/*
 * Validates a string, or an object first turned into text by the facet collection's converter,
 * against a datatype code and then against length and enumeration facets. validate runs the
 * per-type lexical check first and returns its exception at once. Only a value that passes reaches
 * the facet checks, which read their limits and flag bits from the collection's ParseState.
 * Failures are returned as exception objects, not thrown, and null means valid.
 */
package com.belvovio.signature.internal.c.a.b.internal.values;

import com.belvovio.signature.internal.thirdparty.engine.core.internal.arrayutil.NamedItem;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.collections4.ItemList;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException3;
import com.belvovio.signature.internal.thirdparty.engine.core.internal.regex.RegexPattern;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.schema.SchemaException;
import com.belvovio.signature.internal.thirdparty.engine.core.internal.sqltypes.ValueHelper;

import java.util.concurrent.atomic.AtomicReference;

public class FacetValidator2 extends ValueFacet {

	/**
	 * Compiled pattern for language identifiers, built on first use: one to eight letters, then
	 * hyphen-led groups of one to eight letters or digits, so en-US matches and en_US does not.
	 */
	private static AtomicReference<RegexPattern> languagePattern = new AtomicReference<RegexPattern>();

	private static RegexPattern getLanguagePattern() {
		if (languagePattern.get() == null) {
			languagePattern.set(new RegexPattern("^([a-zA-Z]{1,8})(-[a-zA-Z0-9]{1,8})*$", 0));
		}

		return languagePattern.get();
	}

	public SystemException3 validateObject(Object value, FacetCollection facets) {
		return validate(facets.getConverter().toText(value), facets, true);
	}

	public SystemException3 validateString(String value, FacetCollection facets) {
		return validate(value, facets, true);
	}

	public final SystemException3 validate(String value, FacetCollection facets, boolean isConvertable) {
		int valueLength = value.length();
		ParseState parseState = facets.getParseState();
		// With no ParseState the flag word is 0 and every facet check is skipped.
		int facetsReference = (parseState != null) ? parseState.flagsA : 0;

		// Validate primitive types
		SystemException3 result = validateByType(value, facets.getTypeCode(), isConvertable);

		if (result != null) {
			return result;
		}

		// Example: flags 6 with start 2 and length 5 sends the value abcdef (length 6) past the
		// minLength test and fails it on maxLength.
		if (facetsReference != 0) {
			// Validate facets (flags: 1 length, 2 minLength, 4 maxLength, 0x10 enumeration)
			// Value length validation
			if ((facetsReference & 1) != 0 && parseState.kind != valueLength) {
				return new SchemaException("The actual length is not equal to the specified length.", StringHelper.empty);
			}

			if ((facetsReference & 2) != 0 && valueLength < parseState.start) {
				return new SchemaException("The actual length is less than the MinLength value.", StringHelper.empty);
			}

			if ((facetsReference & 4) != 0 && parseState.length < valueLength) {
				return new SchemaException("The actual length is greater than the MaxLength value.", StringHelper.empty);
			}

			if ((facetsReference & 0x10) != 0 && !matchesAny(value, parseState.rightNode, facets)) {
				return new SchemaException("The Enumeration constraint failed.", StringHelper.empty);
			}
		}

		return null;
	}

	@Override
	public boolean matchesAny(Object value, ItemList items, FacetCollection facets) {
		return matchesAny(facets.getConverter().toText(value), items, facets);
	}

	private boolean matchesAny(String value, ItemList items, FacetCollection facets) {
		// Under code 28 the enumeration items are NamedItem objects compared by name; under any
		// other code each item is cast to String.
		if (facets.getTypeCode() == 28) {
			for (int i = 0; i < items.size(); i++) {
				if (StringHelper.isEqual(value, ((NamedItem) items.get(i)).getName())) {
					return true;
				}
			}
		} else {
			for (int i = 0; i < items.size(); i++) {
				if (StringHelper.isEqual(value, (String) items.get(i))) {
					return true;
				}
			}
		}

		return false;
	}

	private SystemException3 validateByType(String value, int typeCode, boolean isConvertable) {
		NamedItem item = null;
		NamedItem[] itemRef = null;

		SystemException3 exception = null;
		// Codes 28 and 31 to 39 have a lexical check. Code 33 builds its own exceptions, the
		// others return what the ValueHelper check gives, and any other code returns null and
		// passes.
		switch (typeCode) {
			case 28:
				// The one-element array lets checkNamedItem hand back the parsed item; the check
				// is skipped when isConvertable is false.
				if (isConvertable) {
					itemRef = new NamedItem[] { item };
					exception = ValueHelper.checkNamedItem(value, itemRef);
					item = itemRef[0];
				}
				break;

			case 31:
				exception = ValueHelper.checkNmToken(value);
				break;

			case 32:
				exception = ValueHelper.checkName(value);
				break;

			case 33:
				if (value == null || value.length() == 0) {
					return new SchemaException("The attribute value cannot be empty.", StringHelper.empty);
				}

				if (!getLanguagePattern().isMatch(value)) {
					return new SchemaException("'{0}' is an invalid language identifier.", StringHelper.empty);
				}
				break;

			case 34:
				exception = ValueHelper.checkNcName(value);
				break;

			case 35:
				exception = ValueHelper.checkToken(value);
				break;

			case 36:
			case 37:
			case 38:
			case 39:
				exception = ValueHelper.checkNumeric(value);
				break;

			default:
				break;
		}
		return exception;
	}

	@Override
	public RuntimeException checkString(String value, FacetCollection collection) {
		return validateString(value, collection);
	}

	@Override
	public RuntimeException checkObject(Object object, FacetCollection collection) {
		return validateObject(object, collection);
	}

}
