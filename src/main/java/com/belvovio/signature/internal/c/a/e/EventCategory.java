/*
 * Event categories carrying a raw value and a description. Each instance derives its display text
 * once in the constructor and bases toString, equality and hashing on that text, so instances with
 * matching text are equal and hash alike.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.thirdparty.mail.email.internal.common.StringHelper;
import com.belvovio.signature.internal.thirdparty.mail.email.internal.interop.TypeCast;

public class EventCategory {

	/**
	 * The string constants must be declared before the instances below, because each constructor
	 * reads EVENT_CATEGORY_OTHER and static fields are initialised in textual order.
	 */
	public static final String EVENT_CATEGORY_OTHER = StringDecoder.decode(new byte[]{});
	public static final String EVENT_CATEGORY_ONE = StringDecoder.decode(new byte[]{});
	public static final String EVENT_CATEGORY_TWO = StringDecoder.decode(new byte[]{});
	private static final EventCategory category1 = new EventCategory(EVENT_CATEGORY_ONE, StringHelper.DEFAULT);
	private static final EventCategory category2 = new EventCategory(EVENT_CATEGORY_TWO, StringHelper.DEFAULT);
	private static final EventCategory otherCategory = new EventCategory(EVENT_CATEGORY_OTHER, StringHelper.DEFAULT);
	private final String value;
	private final String description;
	private final int hashValue;
	private final String displayText;

	public static EventCategory getCategory1() {
		return category1;
	}

	public static EventCategory getCategory2() {
		return category2;
	}

	EventCategory(String value, String description) {
		this.value = value;
		this.description = description;

		// For the other category a non-empty description is merged into the display text;
		// otherwise, and for every other value, the raw value is shown.
		if (!EVENT_CATEGORY_OTHER.equals(this.getValue()))
			this.displayText = getValue();
		else
			this.displayText = StringHelper.isNullOrEmpty(this.getDescription())
					? getValue()
					:
					StringHelper.format(StringDecoder.decode(new byte[]{}), EVENT_CATEGORY_OTHER, this.description);

		this.hashValue = this.displayText.hashCode();
	}

	public final String getValue() {
		return value;
	}

	public final String getDescription() {
		return description;
	}

	public String toString() {
		return displayText;
	}

	public int hashCode() {
		return hashValue;
	}

	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		// A null result from asType is treated as not equal.
		EventCategory other = TypeCast.asType(obj, EventCategory.class);
		return ((other != null) && (isEqualTo(other)));
	}

	/**
	 * Two nulls are equal, and exactly one null is not.
	 */
	public static boolean areEqual(EventCategory category1, EventCategory category2) {
		if ((category1 == null) && (category2 == null)) {
			return true;
		}
		if ((category1 == null) || (category2 == null)) {
			return false;
		}
		return (category1.isEqualTo(category2));
	}

	public boolean isEqualTo(EventCategory other) {
		return ((other != null) && (StringHelper.stringsEqual(toString(), other.toString())));
	}

}
