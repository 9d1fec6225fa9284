/*
 * Describes a URL category by its value and an optional fallback, with equality and hashing both
 * based on a derived text. The predefined categories are shared static instances with an empty
 * fallback, so their text is just their value. The public constructor builds an OTHER category
 * whose text also includes the fallback when the fallback is non-empty. UrlList compares
 * categories through areEqual.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.libs.messaging.email.internal.common.StringHelper;
import com.belvovio.signature.internal.libs.messaging.email.internal.runtime.TypeCast;

/// <summary>
/// Gets the category of url.
/// </summary>
public class UrlCategory {
    /// <summary>
    /// Profile.
    /// </summary>
    public static final String PROFILE = StringDecoder.decode(new byte[]{});
    /// <summary>
    /// Website.
    /// </summary>
    public static final String WEBSITE = StringDecoder.decode(new byte[]{});
    /// <summary>
    /// HomePage.
    /// </summary>
    public static final String HOME_PAGE = StringDecoder.decode(new byte[]{});
    /// <summary>
    /// Blog.
    /// </summary>
    public static final String BLOG = StringDecoder.decode(new byte[]{});
    /// <summary>
    /// Social.
    /// </summary>
    public static final String SOCIAL = StringDecoder.decode(new byte[]{});
    /// <summary>
    /// Feed
    /// </summary>
    public static final String FEED = StringDecoder.decode(new byte[]{});
    /// <summary>
    /// Other type of the links.
    /// </summary>
    public static final String OTHER = StringDecoder.decode(new byte[]{});

    /**
     * These instances must stay below the string constants because the constructor reads OTHER;
     * declared earlier, OTHER would still be null and the equals call would throw.
     */
    private static final UrlCategory profile = new UrlCategory(PROFILE, StringHelper.EMPTY);
    private static final UrlCategory website = new UrlCategory(WEBSITE, StringHelper.EMPTY);
    private static final UrlCategory homePage = new UrlCategory(HOME_PAGE, StringHelper.EMPTY);
    private static final UrlCategory blog = new UrlCategory(BLOG, StringHelper.EMPTY);
    private static final UrlCategory social = new UrlCategory(SOCIAL, StringHelper.EMPTY);
    private static final UrlCategory feed = new UrlCategory(FEED, StringHelper.EMPTY);
    private static final UrlCategory other = new UrlCategory(OTHER, StringHelper.EMPTY);
    private final String text;
    /**
     * Cached from text at construction, which keeps hashCode consistent with equals, since equals
     * also compares text.
     */
    private final int hash;
    private final String fallback;
    private final String value;

    public static UrlCategory getProfile() {
        return profile;
    }

    public static UrlCategory getWebsite() {
        return website;
    }

    public static UrlCategory getHomePage() {
        return homePage;
    }

    public static UrlCategory getBlog() {
        return blog;
    }

    public static UrlCategory getSocial() {
        return social;
    }

    public static UrlCategory getFeed() {
        return feed;
    }

    /**
     * The fallback affects the text only when the value equals OTHER; otherwise it is stored but
     * the text is the value alone.
     */
    UrlCategory(String value, String fallback) {
        this.value = value;
        this.fallback = fallback;
        if (!OTHER.equals(value)) {
            this.text = value;
        } else {
            // With a null or empty fallback the text stays plain OTHER; otherwise OTHER and the
            // fallback are placed into a pattern from StringDecoder.
            this.text = StringHelper.isNullOrEmpty(fallback) ? value : StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{OTHER, fallback});
        }
        this.hash = this.text.hashCode();
    }

    public UrlCategory(String fallback) {
        this(OTHER, fallback);
    }

    /**
     * Returns the raw value, not the text used for equality, so two OTHER categories with
     * different fallbacks share a value yet can compare unequal.
     */
    public final String getValue() {
        return this.value;
    }

    /**
     * Compares toString results, that is, the text fields, so the value and fallback matter only
     * through the text they produced.
     */
    public boolean matches(UrlCategory category) {
        return category != null && StringHelper.areEqual(this.toString(), category.toString());
    }

    @Override
    public String toString() {
        return this.text;
    }

    @Override
    public int hashCode() {
        return this.hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        // Objects that are not a UrlCategory yield null from TypeCast.as and compare unequal.
        UrlCategory that = TypeCast.as(obj, UrlCategory.class);
        return that != null && this.matches(that);
    }

    /**
     * Two nulls are equal, and one null against a non-null is unequal; otherwise the first
     * category's matches decides. For example, areEqual(null, getBlog()) returns false without
     * calling matches.
     */
    public static boolean areEqual(UrlCategory category1, UrlCategory category2) {
        if (category1 == null && category2 == null) {
            return true;
        } else {
            return category1 == null == (category2 == null) ? category1.matches(category2) : false;
        }
    }
}
