package com.belvovio.signature.internal.c.a.pd.internal.xmp;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.lang.Equatable;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.reflection.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.core.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.collections.KeyValuePair2;

import java.util.Iterator;
import java.util.Locale;

/// <summary>
/// Describes a XMP meta description block
/// </summary>
/// <remarks>The display name of this property name is xmpmeta</remarks>
public final class XmpMeta2 extends XmpNamespaceBase implements Equatable<XmpNamespaceBase>, XmpSerializable {
    /// <summary>
    /// Initializes a new instance of the <see cref="XmpMeta2"/> class.
    /// </summary>
    /// <param name="toolkit">Content of xmptk tag.</param>
    public XmpMeta2(String toolkit) {
        super();
        // serialize returns a template whose {0} slot XmpMetadata fills with the RDF root.
        this.toolkit = toolkit;
    }

    public XmpMeta2() {
        this(null);
    }

    /**
     * The toolkit is kept only in this field. setProperty drops the x:xmptk key, the xmlns:x key
     * and any value equal to adobe:ns:meta/. serialize writes these itself, so none of them is
     * ever written twice.
     */
    private String toolkit;

    /// <summary>
    /// Gets or sets the toolkit description
    /// </summary>
    public String getToolkit() {
        return toolkit;
    }

    public void setToolkit(String value) {
        toolkit = value;
    }

    /// <summary>
    /// Sets the attribute. The xmlns:x namespace declaration and the toolkit attribute are skipped.
    /// </summary>
    /// <param name="key">The key.</param>
    /// <param name="value">The value.</param>
    @Override
    public void setProperty(String key, String value) {
        // check the attribute is registered as namespace
        if (!"xmlns:x".equals(key) && !"adobe:ns:meta/".equals(value)) {
            // check the attribute is a toolkit
            if ("x:xmptk".equals(key)) {
                // skip the toolkit attribute
                return;
            }

            // call the base implementation
            super.setProperty(key, value);
        }
    }

    /// <summary>
    /// Flattens the object for a metadata stream
    /// </summary>
    /// <returns>XML metadata packet representation</returns>
    @Override
    public String serialize() {
        // create the string builder
        TextBuilder2 str = new TextBuilder2();
        // open tag
        str.appendFormat("<{0} ", new Object[]{"x:xmpmeta"});
        // write the namespaces
        str.appendFormat("xmlns:x=\"{0}\" ", new Object[]{"adobe:ns:meta/"});
        // placeholder for static attributes
        str.appendFormat("{0}=\"{1}\"", new Object[]{"x:xmptk", toolkit});

        {
            // Extra attributes follow x:xmptk, each with a space before and after. For example,
            // toolkit "t" with attribute a="1" gives x:xmptk="t" a="1" >.
            Iterator<KeyValuePair2<String, String>> iterator = attributes.iterator();

            try {
                while (iterator.hasNext()) {
                    KeyValuePair2<String, String> attr = iterator.next();
                    // write the attribute
                    str.appendFormat(" {0}=\"{1}\" ", new Object[]{attr.getKey(), attr.getValue()});
                }

            } finally {
                if (TypeHelper.isInstance(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        }
        // finalize the tag
        str.append(">");
        // content of element
        str.appendTemplate("{0}");
        // write close tag
        str.appendFormat("</{0}>", new Object[]{"x:xmpmeta"});
        // flush and shutdown builder
        return str.toString();
    }

    public boolean isSameAs(XmpMeta2 other) {
        if (other == null)
            return false;
        // compare Toolkit strings

        boolean flag = false;
        // Null and empty toolkits count as equal, and a single missing toolkit means unequal.
        // Otherwise the toolkits are compared with mode 5, and then the base attributes are
        // compared.
        if (StringUtils.isNullOrEmpty(toolkit) && StringUtils.isNullOrEmpty(other.toolkit)) {
            flag = true;
        } else if (!StringUtils.isNullOrEmpty(toolkit) && !StringUtils.isNullOrEmpty(other.toolkit)) {
            flag = StringUtils.equalsWithMode(toolkit, other.toolkit, (short) 5);
        }

        if (!flag)
            return false;

        return super.isSameAs(other);
    }


    //
    // Determines whether the specified System.Object is equal to the current System.Object.
    //
    // Parameters:
    //   obj:
    //     The System.Object to compare with the current System.Object.
    //
    // Returns:
    //   <c>true</c> if the specified <see cref="T:System.Object" /> is equal to this instance; otherwise, <c>false</c>.
    //   true if the specified object is equal to the current object; otherwise, false.
    @Override
    public boolean equals(Object obj) {
        // check references
        if (obj == this)
            return true;
        if (!(obj instanceof XmpMeta2)) {
            return false;
        }
        return this.isSameAs((XmpMeta2) obj);

    }

    //
    // Serves as a hash function for a particular type.
    //
    // Returns:
    //   A hash code for the current System.Object.
    @Override
    public int hashCode() {
        // combine hash values. complex key
        int hash = super.hashCode() * 5;
        // A null toolkit leaves the hash as five times the base hash.
        if (toolkit != null) {
            hash += toolkit.toUpperCase(Locale.ROOT).toLowerCase(Locale.ROOT).hashCode();
        }
        return hash;
    }

    // Copies content from other object to this one.
    //
    // Parameters:
    //   other:
    //     Other.
    @Override
    public void copyFrom(XmpNamespaceBase other) {
        // Base content is copied from any XmpNamespaceBase. The toolkit is copied only when other
        // is an XmpMeta2.
        super.copyFrom(other);

        if (!TypeHelper.isOfType(other, XmpMeta2.class)) {
            return;
        }

        XmpMeta2 o = (XmpMeta2) other;
        this.toolkit = o.toolkit;
    }
}
