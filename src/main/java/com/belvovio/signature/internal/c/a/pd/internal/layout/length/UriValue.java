package com.belvovio.signature.internal.c.a.pd.internal.layout.length;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Uri;
import com.belvovio.signature.internal.c.a.pd.internal.textutil.Equality;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * This property value stores an URI string.
 *
 */
public class UriValue extends Value {
    /**
     * The parsed URI, or null if the CSS value is used instead.
     */
    private Uri uri;

    /**
     * Create a UriValue.
     *
     * @param cssValue      the CSS value
     * @param isResolvedYet whether the CSS text is to be parsed into a URI; a null or empty
     *                      text is always kept as CSS value.
     */
    public UriValue(CSSValue cssValue, boolean isResolvedYet) {
        // Only a resolved, non-empty CSS text is parsed into a Uri. In every other case the CSS
        // value is kept and uri stays null, which asString and equals rely on.
        if (isResolvedYet && !StringHelper.isNullOrEmpty(cssValue.getCSSText())) {
            this.uri = new Uri(cssValue.getCSSText());
        } else {
            setCssValue(cssValue);
        }
    }

    /**
     * Create a UriValue from a given Uri.
     *
     * @param uri the Uri
     */
    public UriValue(Uri uri) {
        this.uri = uri;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String asString() {
        // A null uri means the constructor kept the CSS value, so the CSS text is the source of
        // the string here.
        if (uri == null) {
            return getCssValue().getCSSText();
        }
        return uri.toString();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return asString();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The hash mixes the same two fields, in the same order, that equals compares, so equal
        // values hash alike.
        result = prime * result + (Equality.objectHash(getCssValue()));
        return prime * result + (Equality.objectHash(uri));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        // This is an instance test, not an exact class test, so a subclass instance can compare
        // equal to a UriValue.
        if (!TypeConverter.isInstance(obj, UriValue.class)) {
            return false;
        }
        UriValue other = (UriValue) obj;

        return Equality.objectsEqual(getCssValue(), other.getCssValue()) && (Equality.objectsEqual(uri, other.uri));
    }
}
