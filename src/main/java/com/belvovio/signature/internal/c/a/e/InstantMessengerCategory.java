/*
 * Describes a category as a fixed set of shared instances created at class loading plus custom
 * "other" instances built from a name. Each instance is identified only by its display text, which
 * is the key itself except for the "other" key with a non-empty name, where key and name are
 * formatted together. equals, equalsCategory, equalsNullable and hashCode all read that text, so
 * instances built separately with the same text are interchangeable.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.components.mail.core.internal.helpers.StringHelper;
import com.belvovio.signature.internal.components.mail.core.internal.types.TypeCast;

public class InstantMessengerCategory {
    /**
     * Keys are initialized in textual order before the shared instances below, which the
     * constructor needs because it reads OTHER_KEY; declaring an instance above OTHER_KEY would
     * run the constructor while that key is still null.
     */
    public static final String CATEGORY_KEY_1 = StringDecoder.decode(new byte[]{});
    public static final String CATEGORY_KEY_2 = StringDecoder.decode(new byte[]{});
    public static final String CATEGORY_KEY_3 = StringDecoder.decode(new byte[]{});
    public static final String CATEGORY_KEY_4 = StringDecoder.decode(new byte[]{});
    public static final String CATEGORY_KEY_5 = StringDecoder.decode(new byte[]{});
    public static final String CATEGORY_KEY_6 = StringDecoder.decode(new byte[]{});
    public static final String CATEGORY_KEY_7 = StringDecoder.decode(new byte[]{});
    public static final String OTHER_KEY = StringDecoder.decode(new byte[]{});
    public static final String CATEGORY_KEY_8 = StringDecoder.decode(new byte[]{});
    public static final String CATEGORY_KEY_9 = StringDecoder.decode(new byte[]{});
    public static final String CATEGORY_KEY_10 = StringDecoder.decode(new byte[]{});
    /**
     * Each shared instance has an empty raw name, so its display text is its key alone.
     */
    private static final InstantMessengerCategory categoryOne =
            new InstantMessengerCategory(CATEGORY_KEY_1, StringHelper.EMPTY);
    private static final InstantMessengerCategory categoryTwo =
            new InstantMessengerCategory(CATEGORY_KEY_2, StringHelper.EMPTY);
    private static final InstantMessengerCategory categoryThree =
            new InstantMessengerCategory(CATEGORY_KEY_3, StringHelper.EMPTY);
    private static final InstantMessengerCategory categoryFour =
            new InstantMessengerCategory(CATEGORY_KEY_4, StringHelper.EMPTY);
    private static final InstantMessengerCategory categoryQQ =
            new InstantMessengerCategory("QQ", StringHelper.EMPTY);
    private static final InstantMessengerCategory categoryFive =
            new InstantMessengerCategory(CATEGORY_KEY_5, StringHelper.EMPTY);
    private static final InstantMessengerCategory categorySix =
            new InstantMessengerCategory(CATEGORY_KEY_6, StringHelper.EMPTY);
    private static final InstantMessengerCategory categorySeven =
            new InstantMessengerCategory(CATEGORY_KEY_7, StringHelper.EMPTY);
    private static final InstantMessengerCategory categoryOther =
            new InstantMessengerCategory(OTHER_KEY, StringHelper.EMPTY);
    private static final InstantMessengerCategory categoryEight =
            new InstantMessengerCategory(CATEGORY_KEY_8, StringHelper.EMPTY);
    private static final InstantMessengerCategory categoryNine =
            new InstantMessengerCategory(CATEGORY_KEY_9, StringHelper.EMPTY);
    private static final InstantMessengerCategory categoryTen =
            new InstantMessengerCategory(CATEGORY_KEY_10, StringHelper.EMPTY);
    /**
     * Hash of the display text, computed once because every field is final.
     */
    private final int hash;
    private final String value;
    private final String rawName;
    /**
     * The only state that equality and hashing look at.
     */
    private final String displayText;

    public static InstantMessengerCategory getCategoryOne() {
        return categoryOne;
    }

    public static InstantMessengerCategory getCategoryTwo() {
        return categoryTwo;
    }

    public static InstantMessengerCategory getCategoryThree() {
        return categoryThree;
    }

    public static InstantMessengerCategory getCategoryFour() {
        return categoryFour;
    }

    public static InstantMessengerCategory getCategoryQQ() {
        return categoryQQ;
    }

    public static InstantMessengerCategory getCategoryFive() {
        return categoryFive;
    }

    public static InstantMessengerCategory getCategorySix() {
        return categorySix;
    }

    public static InstantMessengerCategory getCategorySeven() {
        return categorySeven;
    }

    public static InstantMessengerCategory getCategoryEight() {
        return categoryEight;
    }

    public static InstantMessengerCategory getCategoryNine() {
        return categoryNine;
    }

    public static InstantMessengerCategory getCategoryTen() {
        return categoryTen;
    }

    /**
     * Package-private, so code outside this package can only build "other" categories. Example:
     * OTHER_KEY with a null or empty name gives display text OTHER_KEY, equal to the shared other
     * instance; OTHER_KEY with a name formats both; any other key ignores rawName.
     */
    InstantMessengerCategory(String value, String rawName) {
        this.value = value;
        this.rawName = rawName;

        // only the "other" category carries a custom name in its display text
        if (!OTHER_KEY.equals(value)) {
            displayText = value;
        } else {
            displayText = StringHelper.isNullOrEmpty(rawName)
                    ? value
                    : StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{OTHER_KEY, rawName});
        }

        hash = displayText.hashCode();
    }

    /**
     * Always builds an "other" category; a null or empty name yields one equal to the shared other
     * instance.
     */
    public InstantMessengerCategory(String name) {
        this(OTHER_KEY, name);
    }

    public final String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return displayText;
    }

    @Override
    public int hashCode() {
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        // A non-category argument becomes null here and yields false.
        InstantMessengerCategory other = TypeCast.asType(obj, InstantMessengerCategory.class);

        return other != null && equalsCategory(other);
    }

    /**
     * Two nulls are equal, a single null is not, and two instances compare by display text.
     */
    public static boolean equalsNullable(InstantMessengerCategory obj1,
                                         InstantMessengerCategory obj2) {
        return (obj1 == null && obj2 == null)
                || (obj1 != null && obj2 != null) && obj1.equalsCategory(obj2);
    }

    /**
     * Separately built instances with the same display text are equal.
     */
    public boolean equalsCategory(InstantMessengerCategory other) {
        return other != null && StringHelper.areEqual(toString(), other.toString());
    }
}
