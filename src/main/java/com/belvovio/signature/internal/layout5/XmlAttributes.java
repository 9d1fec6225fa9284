/*
 * Keeps a set of XML attributes keyed by name, with lookups that parse integers and fall back to
 * defaults, value-based equality, and rendering to an attribute string. Every change made through
 * addAttribute or renameAttribute bumps a counter exposed by getModCount, so a caller comparing
 * two readings of it can see that the set changed. Serialization consults and may update a
 * NamespaceScopes object so that an xlink-prefixed attribute carries its namespace declaration.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.AttributeMap;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

import java.util.ArrayList;
import java.util.Iterator;

class XmlAttributes implements Iterable<NameValuePair>
{
    private AttributeMap<NameValuePair> attributes;
    /**
     * Starts at 1 and only grows; calls that change nothing leave it alone.
     */
    private long modCount;

    XmlAttributes()
    {
        this.modCount = 1L;
        this.attributes = new AttributeMap<NameValuePair>();
    }

    @Override
    public boolean equals(Object optionalObject)
    {
        if (ObjectUtil.referenceEquals(optionalObject, null))
            return false;
        if (ObjectUtil.referenceEquals(optionalObject, this))
            return true;
        // Requires an exact class match, so an instance of a subclass never equals an
        // XmlAttributes.
        if (optionalObject.getClass() != XmlAttributes.class)
            return false;
        return attributesEqual((XmlAttributes)optionalObject);
    }

    @Override
    public int hashCode()
    {
        int ordinal = 0;
        for (NameValuePair nameValuePair : attributes.getValues())
        {
            // This evaluates as (ordinal * 397) ^ hash, so the result depends on the order in
            // which the map yields its values.
            ordinal = ordinal * 397 ^ nameValuePair.hashCode();
        }
        return ordinal;
    }

    final void addAttribute(NameValuePair attribute)
    {
        // The first attribute stored under a name wins; a later one with the same name is dropped
        // and the counter is not bumped.
        if (!attributes.containsKey(attribute.getName()))
        {
            attributes.set(attribute.getName(), attribute);
            modCount += 1;
        }
    }

    final void renameAttribute(String oldAttributeName, String newAttributeName)
    {
        NameValuePair attribute;
        if ((attribute = ObjectUtil.getValueOrNull(attributes, oldAttributeName)) != null)
        {
            attributes.remove(oldAttributeName);
            // A new pair is built because the pair holds its name as well as its value; the value
            // carries over unchanged.
            attributes.set(newAttributeName, new NameValuePair(newAttributeName, attribute.getValue()));
            modCount += 1;
        }
    }

    final String getAttributeValue(String attributeName, String defaultValue)
    {
        StringUtil2.checkNotNull(attributeName);
        NameValuePair attr;
        if ((attr = findAttribute(attributeName)) != null)
            return attr.getValue();
        return defaultValue;
    }

    final int getIntAttribute(String attributeName, int defaultValue)
    {
        StringUtil2.checkNotNull(attributeName);
        NameValuePair attr;
        if ((attr = findAttribute(attributeName)) == null)
            return defaultValue;
        // Integer.MIN_VALUE signals an unparsable value.
        int result = NumberParser.tryParseInt(attr.getValue());
        if (result != Integer.MIN_VALUE)
            return result;
        else
            return defaultValue;
    }

    final int getBoundedIntAttribute(String attributeName, int minValue, int maxValue)
    {
        StringUtil2.checkNotNull(attributeName);
        NameValuePair attr;
        if ((attr = findAttribute(attributeName)) == null)
            return Math.min(Math.max(1, minValue), maxValue);
        return WordStyleMapper.parseIntClamped(attr.getValue(), minValue, maxValue);
    }

    @Override
    public Iterator<NameValuePair> iterator()
    {
        return this.attributes.getValues().iterator();
    }

    final boolean attributesEqual(XmlAttributes other)
    {
        if (ObjectUtil.referenceEquals(other, null))
            return false;
        if (ObjectUtil.referenceEquals(other, this))
            return true;
        // This count check, together with the loop below, ensures that both sets hold exactly the
        // same names.
        if (this.attributes.getCount() != other.attributes.getCount())
            return false;
        for (NameValuePair nameValuePair : attributes.getValues())
        {
            NameValuePair nameValuePair2;
            if ((nameValuePair2 = other.findAttribute(nameValuePair.getName())) != null)
            {
                if (nameValuePair2.matches(nameValuePair))
                    continue;
            }
            return false;
        }
        return true;
    }

    final String serialize(NamespaceScopes namespaceScopes)
    {
        StringBuilder sb = new StringBuilder();
        boolean flag = false;
        ArrayList<NameValuePair> attributeList = ListUtil.toArrayList(attributes.getValues());
        // Add an xlink namespace declaration if an xlink attribute needs one that is not yet declared.
        for (NameValuePair nameValuePair : this.attributes.getValues())
        {
            // Only the first undeclared xlink: attribute triggers this, and the break keeps it to
            // one declaration. That declaration is appended to attributeList rather than stored in
            // the attribute map.
            if (!namespaceScopes.isDeclaredPrefix(nameValuePair.getName()) &&
                    StringUtil2.startsWith(nameValuePair.getName(), "xlink:"))
            {
                namespaceScopes.declareXlinkNamespace();
                ListUtil.add(attributeList, new NameValuePair("xmlns:xlink", "http://www.w3.org/1999/xlink"));
                break;
            }
        }
        for (NameValuePair attribute : attributeList)
        {
            // Separates attributes with one space and puts none before the first.
            if (flag)
                sb.append(' ');
            flag = true;
            ObjectUtil.append(ObjectUtil.append(sb, attribute.getName()), "=\"");
            for (int i = 0; i < attribute.getValue().length(); i++)
            {
                char ch;
                // Escapes characters that would end the double-quoted value or read as markup, and
                // writes a no-break space as a numeric reference, so a value a<"b becomes
                // a&lt;&quot;b. Single quotes pass through because the value is wrapped in double
                // quotes.
                switch ((ch = attribute.getValue().charAt(i)))
                {
                    case '"':
                        ObjectUtil.append(sb, "&quot;");
                        break;
                    case '<':
                        ObjectUtil.append(sb, "&lt;");
                        break;
                    case '>':
                        ObjectUtil.append(sb, "&gt;");
                        break;
                    case '&':
                        ObjectUtil.append(sb, "&amp;");
                        break;
                    case '\u00a0':
                        ObjectUtil.append(sb, "&#xa0;");
                        break;
                    default:
                        sb.append(ch);
                        break;
                }
            }
            sb.append('"');
        }
        return sb.toString();
    }

    final NameValuePair findAttribute(String attributeName)
    {
        StringUtil2.checkNotNull(attributeName);
        return ObjectUtil.getValueOrNull(attributes, attributeName);
    }

    final long getModCount()
    {
        return this.modCount;
    }
}
