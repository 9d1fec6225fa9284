package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.thirdparty.office.email.internal.common.StringHelper;
import com.belvovio.signature.internal.thirdparty.office.email.internal.types.TypeCast;

/**
 * Represents a category for a PostalAddress object
 */
public class PostalAddressCategory {

    /**
     * Represents a home postal address.
     */
    public static final String HOME = ResourceStrings.decode(new byte[]{});

    /**
     * Represents a work postal address.
     */
    public static final String WORK = ResourceStrings.decode(new byte[]{});

    /**
     * Represents a postal address that is not work or home.
     */
    public static final String OTHER = ResourceStrings.decode(new byte[]{});

    private static final PostalAddressCategory HOME_INSTANCE = new PostalAddressCategory(HOME, StringHelper.EMPTY);
    private static final PostalAddressCategory WORK_INSTANCE = new PostalAddressCategory(WORK, StringHelper.EMPTY);
    private static final PostalAddressCategory OTHER_INSTANCE = new PostalAddressCategory(OTHER, StringHelper.EMPTY);

    //Represents the category
    private final String value;
    //Represents custom category details (only applicable to 'Other' category)
    private final String valueSource;
    //Cached hash code of the display name
    private final int hash;
    //The string that will be used as the internal representation of the object, or to display it to an end-user
    private final String displayName;

    /**
     * Gets a PostalAddressCategory instance that specifies that a postal address is for home.
     *
     * @return the HOME instance
     */
    public static PostalAddressCategory getHome() {
        return HOME_INSTANCE;
    }

    /**
     * Gets a PostalAddressCategory instance that specifies that a postal address is for work.
     *
     * @return the WORK instance
     */
    public static PostalAddressCategory getWork() {
        return WORK_INSTANCE;
    }

    /**
     * Gets a PostalAddressCategory instance that specifies that a postal address is neither for home or work.
     *
     * @return the OTHER instance
     */
    public static PostalAddressCategory getOther() {
        return OTHER_INSTANCE;
    }

    /**
     * Initializes a new instance of this class that has the specified value and the specified value source.
     *
     * @param value       The category.
     * @param valueSource User-defined details if the category is'Other' (OTHER); otherwise, this parameter is ignored.
     */
    PostalAddressCategory(String value, String valueSource) {
        this.value = value;
        this.valueSource = valueSource;
        if (!OTHER.equals(value)) {
            this.displayName = value;
        } else {
            this.displayName = (StringHelper.isNullOrEmpty(valueSource))
                    ? value
                    : StringHelper.format(ResourceStrings.decode(new byte[]{}),
                            new Object[]{OTHER, valueSource});
        }

        this.hash = this.displayName.hashCode();
    }

    /**
     * Gets the category.
     *
     * @return The category.
     */
    public final String getValue() {
        return this.value;
    }

    @Override
    public String toString() {
        return this.displayName;
    }

    @Override
    public int hashCode() {
        return this.hash;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        PostalAddressCategory other = TypeCast.asType(o, PostalAddressCategory.class);
        if (other == null) {
            return false;
        }

        return this.equalsCategory(other);
    }

    /**
     * Indicates whether two nullable categories are equal.
     *
     * @param category1 A nullable category.
     * @param category2 A nullable category to compare.
     * @return True if <Paramref name ="category1"/> .Equals(<Paramref name ="category2"/>)
     * returns true or if <Paramref name ="category1"/> is null and
     * <Paramref name ="category2"/> is null; otherwise, false.
     */
    public static boolean equalsNullable(PostalAddressCategory category1, PostalAddressCategory category2) {
        if (category1 == null && category2 == null) {
            return true;
        }

        if (category1 == null || category2 == null) {
            return false;
        }

        return category1.equalsCategory(category2);
    }

    /**
     * Indicates whether the current and specified categories are equal.
     *
     * @param category A category.
     * @return true if the string representation of the current category and <Paramref name ="category"/> are the same;
     * otherwise, false.
     */
    public boolean equalsCategory(PostalAddressCategory category) {
        if (category == null) {
            return false;
        }
        return StringHelper.areEqual(this.toString(), category.toString());
    }
}
