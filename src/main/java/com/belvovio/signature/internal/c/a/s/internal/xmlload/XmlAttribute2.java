/*
 * A plain holder for one attribute's local name, prefix, value, namespace URI and base URI, with
 * copy, clone and value equality. Every copying path goes through copyTo, which copies the five
 * references one by one, so the strings are shared and only the holder is new.
 */
package com.belvovio.signature.internal.c.a.s.internal.xmlload;

import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

public class XmlAttribute2
    extends CloneableBase
{
    public String localName;
    public String prefix;
    public String value;
    public String namespaceUri;
    public String baseUri;

    /**
     * dest must be non-null, and a field added to this class must also be copied here or copies
     * and clones will lose it.
     */
    public void copyTo(XmlAttribute2 dest)
    {
        dest.localName = this.localName;
        dest.prefix = this.prefix;
        dest.value = this.value;
        dest.namespaceUri = this.namespaceUri;
        dest.baseUri = this.baseUri;
    }


    public XmlAttribute2 copy()
    {
        XmlAttribute2 dest = new XmlAttribute2();
        this.copyTo(dest);
        return dest;
    }

    @Override
    public Object clone()
    {
        return this.copy();
    }

    private boolean valuesEqual( XmlAttribute2 obj)
    {
        return ObjectUtils.safeEquals(obj.localName, this.localName) &&
            ObjectUtils.safeEquals(obj.prefix, this.prefix) &&
            ObjectUtils.safeEquals(obj.value, this.value) &&
            ObjectUtils.safeEquals(obj.namespaceUri, this.namespaceUri) &&
            ObjectUtils.safeEquals(obj.baseUri, this.baseUri);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (ObjectUtils.referenceEquals(null, obj))
        {
            return false;
        }
        if (ObjectUtils.referenceEquals(this, obj))
        {
            return true;
        }
        if (!(obj instanceof XmlAttribute2))
        {
            return false;
        }
        // Equal only when all five fields match pairwise; two attributes that differ only in
        // baseUri are not equal.
        return this.valuesEqual( (XmlAttribute2)((obj instanceof XmlAttribute2) ? obj : null));
    }


    @Override
    public Object Clone()
    {
        return this.copy();
    }
    /**
     * Throws ClassCastException when obj is not an XmlAttribute2.
     */
    @Override
    public  void CloneTo(Object obj)
    {
        copyTo((XmlAttribute2)obj);
    }
}
