/*
 * Fixed set of address categories, each a shared instance built from one of six string constants
 * and reached through a static getter. Every instance derives a display text in its constructor
 * and caches its hash. toString, equality and hashing all rest on that text, so two instances with
 * the same display text are equal regardless of reference.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.thirdparty.mail.email.internal.common.StringHelper;
import com.belvovio.signature.internal.thirdparty.mail.email.internal.interop.TypeCast;

public class EmailAddressCategory {
	/**
	 * These constants must stay above the instance fields: static initialisers run top to bottom,
	 * and each constructor call reads CATEGORY_OTHER, which would otherwise still be null.
	 */
	public static final String CATEGORY_ONE = StringDecoder.decode(new byte[] {});
	public static final String CATEGORY_TWO = StringDecoder.decode(new byte[] {});
	public static final String CATEGORY_OTHER = StringDecoder.decode(new byte[] {});
	public static final String CATEGORY_FOUR = StringDecoder.decode(new byte[] {});
	public static final String CATEGORY_FIVE = StringDecoder.decode(new byte[] {});
	public static final String CATEGORY_SIX = StringDecoder.decode(new byte[] {});
	private static final EmailAddressCategory categoryOneInstance = new EmailAddressCategory(
			EmailAddressCategory.CATEGORY_ONE, StringHelper.DEFAULT);
	private static final EmailAddressCategory categoryTwoInstance = new EmailAddressCategory(
			EmailAddressCategory.CATEGORY_TWO, StringHelper.DEFAULT);
	private static final EmailAddressCategory categoryOtherInstance = new EmailAddressCategory(
			EmailAddressCategory.CATEGORY_OTHER, StringHelper.DEFAULT);
	private static final EmailAddressCategory categoryFourInstance = new EmailAddressCategory(
			EmailAddressCategory.CATEGORY_FOUR, StringHelper.DEFAULT);
	private static final EmailAddressCategory categoryFiveInstance = new EmailAddressCategory(
			EmailAddressCategory.CATEGORY_FIVE, StringHelper.DEFAULT);
	private static final EmailAddressCategory categorySixInstance = new EmailAddressCategory(
			EmailAddressCategory.CATEGORY_SIX, StringHelper.DEFAULT);
	/**
	 * value is the raw constant, and description only affects the display text.
	 */
	private final String value;
	private final String description;
	private final int hashValue;
	private final String displayText;

	public static EmailAddressCategory getCategoryOne() {
		return categoryOneInstance;
	}

	public static EmailAddressCategory getCategoryTwo() {
		return categoryTwoInstance;
	}

	public static EmailAddressCategory getCategoryOther() {
		return categoryOtherInstance;
	}

	public static EmailAddressCategory getCategoryFour() {
		return categoryFourInstance;
	}

	public static EmailAddressCategory getCategoryFive() {
		return categoryFiveInstance;
	}

	public static EmailAddressCategory getCategorySix() {
		return categorySixInstance;
	}

	EmailAddressCategory(String value, String description) {
		this.value = value;
		this.description = description;
		// Only the other category folds its description into the display text, and only when that
		// description is non-empty; every other value is displayed as it is.
		if (!CATEGORY_OTHER.equals(value)) {
			this.displayText = value;
		} else {
			if (StringHelper.isNullOrEmpty(description)) {
				this.displayText = value;
			} else {
				this.displayText = StringHelper.format(
						StringDecoder.decode(new byte[] {}), CATEGORY_OTHER, description);
			}
		}
		// Computed once, because the fields it depends on are final.
		this.hashValue = this.displayText.hashCode();
	}

	public final String getValue() {
		return this.value;
	}

	public String toString() {
		return this.displayText;
	}

	public int hashCode() {
		return this.hashValue;
	}

	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		// Accepts any instance of this class, subclasses included, whose display text matches.
		return ((TypeCast.isInstance(obj, EmailAddressCategory.class)) && (StringHelper
				.stringsEqual(this.toString(), obj.toString())));
	}

	public boolean isEqualTo(EmailAddressCategory other) {
		if (other == null) {
			return false;
		}
		return StringHelper.stringsEqual(this.toString(), other.toString());
	}

	/**
	 * Null-tolerant comparison: two nulls count as equal, and one null as unequal.
	 */
	public static boolean areEqual(EmailAddressCategory category1,
			EmailAddressCategory category2) {
		if ((category1 == null) && (category2 == null)) {
			return true;
		}
		if ((category1 == null) || (category2 == null)) {
			return false;
		}
		return category1.isEqualTo(category2);
	}
}
