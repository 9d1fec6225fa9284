/*
 * Gives an HTML element typed access to its attributes. The common global attributes are exposed
 * as strings that default to empty, and protected helpers let subclasses read attributes converted
 * to a requested type or write numbers and booleans as text. Conversions use an en-US culture and
 * fall back to the caller's default instead of throwing.
 */
package com.belvovio.signature.internal.c.a.s.internal.html2;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.Match2;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.PatternCompiler;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Attribute2;
import com.belvovio.signature.internal.c.a.s.ms.System.Base64Util;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;
import com.belvovio.signature.internal.dom2.ElementNode;
import com.belvovio.signature.internal.dom2.FilteredNodeList;
import com.belvovio.signature.internal.dom2.NodeCollection2;
import com.belvovio.signature.internal.dom2.QualifiedName;
import com.belvovio.signature.internal.dom2.XmlDocument2;
import com.belvovio.signature.internal.util2.TypeHelper;

public class HtmlElement extends ElementNode {
    /**
     * Used only when converting attribute text, so that parsing uses en-US rules whatever the
     * system locale is.
     */
    private static final CultureInfo2 usCulture = new CultureInfo2("en-US");

    public HtmlElement(QualifiedName name, XmlDocument2 ownerDocument) {
        super(name, ownerDocument);
    }

    public final String getId() {
        return getStringAttribute("id", StringHelper.EMPTY);
    }

    /**
     * Setters store the text as given, while getters return StringHelper.EMPTY rather than null
     * when the attribute is absent.
     */
    public final void setId(String value) {
        setAttribute("id", value);
    }

    public final String getTitle() {
        return getStringAttribute("title", StringHelper.EMPTY);
    }

    public final void setTitle(String value) {
        setAttribute("title", value);
    }

    public final String getLang() {
        return getStringAttribute("lang", StringHelper.EMPTY);
    }

    public final void setLang(String value) {
        setAttribute("lang", value);
    }

    public final String getDir() {
        return getStringAttribute("dir", StringHelper.EMPTY);
    }

    public final void setDir(String value) {
        setAttribute("dir", value);
    }

    public final String getCssClass() {
        return getStringAttribute("class", StringHelper.EMPTY);
    }

    public final void setCssClass(String value) {
        setAttribute("class", value);
    }

    public final String getStyle() {
        return getStringAttribute("style", StringHelper.EMPTY);
    }

    public final void setStyle(String value) {
        setAttribute("style", value);
    }

    /**
     * An absent attribute returns defaultValue without any conversion, and present text that fails
     * to convert returns it too.
     */
    protected final <T> T getAttributeValue(String name, T defaultValue, Class<T> outType) {
        String attrValue = getAttribute(name);
        if (attrValue == null) {
            return defaultValue;
        }
        return convertAttributeValue(attrValue, defaultValue, outType);
    }

    protected final <T> T getFormattedAttributeValue(String name, T defaultValue, Class<T> outType, String regex) {
        String attrValue = getAttribute(name);
        if (attrValue == null) {
            return defaultValue;
        }
        // Only the matched text is converted; for example, a digit pattern over 12px would pass 12
        // to the conversion, while no match returns defaultValue.
        Match2 m = new PatternCompiler(regex).match(attrValue);
        if (m.isSuccess()) {
            return convertAttributeValue(m.getValue(), defaultValue, outType);
        } else {
            return defaultValue;
        }
    }

    private <T> T convertAttributeValue(String attrValue, T defaultValue, Class<T> outType) {
        try {
            // Any RuntimeException from the conversion, such as one caused by unparsable text, is
            // swallowed so that the default is returned.
            return (T) Base64Util.changeType(attrValue, TypeInfo2.getTypeCode(TypeHelper.toType(outType)), usCulture);
        } catch (RuntimeException e) {
        }
        return defaultValue;
    }

    protected final void setIntAttribute(String name, int value) {
        setAttribute(name, Int32Helper.format(value));
    }

    protected final void setFloatAttribute(String name, float value) {
        setAttribute(name, SingleUtils.toInvariantString(value));
    }

    protected final void setBooleanAttribute2(String name, boolean value) {
        setAttribute(name, value ? "true" : "false");
    }

    protected final String getStringAttribute(String name, String defaultValue) {
        // Reads the attribute collection directly. A missing attribute, or one whose value is
        // null, gives defaultValue, while an empty value is returned as it is.
        Attribute2 attr = getAttributes2().getNamedItem(name);
        if (attr != null) {
            String attrValue = attr.getValue();
            if (attrValue != null) {
                return attrValue;
            }
        }
        return defaultValue;
    }

    /**
     * Both build a node collection rooted at this element from class names, one from a sequence of
     * names and one from a single name.
     */
    protected final NodeCollection2 createClassList(IGenericEnumerable<String> classList) {
        return FilteredNodeList.create(this, classList);
    }

    protected final NodeCollection2 createSingleClass(String c) {
        return FilteredNodeList.create(this, c);
    }
}
