/*
 * Base for template elements, where each subclass supplies its tag name and createCopy, and this
 * class uses them to load attributes from an XML node, merge values from another element and write
 * a nested outline. applyAttributes loads every attribute from the node, adds the element to the
 * context items when a use or usehref attribute is not enabled, and registers it in the document
 * under a non-empty id. createEmptyCopy and getTagName2 both delegate to the subclass methods.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public abstract class TemplateElement extends XslNodeBase { 
    public abstract TemplateElement createCopy();

    @Override
    public String getTagName2()
    {
        return this.getTagName();
    }

    protected abstract String getTagName();

    protected TemplateElement()
    {
    }

    void applyAttributes(RenderContext2 ctx, XmlNode node)
    {
        // Elements tagged "xfa" or "template" are left untouched: no attributes, name or id are
        // read for them.
        if (!"xfa".equals(getTagName()) && !"template".equals(getTagName()))
        {

            for (KeyValuePair2<String, Bindable> attr : getAttributes())
            {
                attr.getValue().load(node, attr.getKey());
                // elements with an unset use/usehref attribute are registered in the context
                if ("use".equals(attr.getKey()) || "usehref".equals(attr.getKey()))
                {
                    // The check runs once for use and once for usehref, so an element with neither
                    // enabled is added to the context items twice.
                    if (!attr.getValue().isEnabled())
                    {
                        ctx.getItems().addItem(this);
                    }
                }
            }
            setName(Bindable.lookupText(node, "name"));
            setElementName(Bindable.lookupText(node, "id"));
            // Only a non-empty id is registered, so elements without an id cannot be looked up by
            // id in the document.
            if (!StringHelper.isNullOrEmpty(getElementName()))
            {
                getDocument().getElements().set_Item(getElementName(), this);
            }
        }
    }


    void copyValuesFrom(TemplateElement from) {
        for (KeyValuePair2<String, Bindable> attr : from.getAttributes())
        {
            // A value is copied only where the source attribute is not enabled and this element's
            // attribute of the same key is enabled; this element is expected to define every key
            // the source has.
            if (!((Bindable)attr.getValue()).isEnabled() && ((Bindable)((Dictionary2<String, Bindable>) this.getAttributes()).get_Item(attr.getKey())).isEnabled())
            {
                ((Bindable)((Dictionary2<String, Bindable>) this.getAttributes()).get_Item(attr.getKey())).setValue(((Bindable)attr.getValue()).getValue());
            }
        }
    }

    void writeXml(TextBuilder2 b)
    {
        // Only the name attribute is written, then each child recursively. Example: an edge named
        // e1 with no children writes <edge name="e1"> and </edge>, each on its own line.
        b.appendFormat("<{0} name=\"{1}\">\n", new Object[] { this.getTagName2(), this.getName() });
        for (TemplateElement child : this.getChildren().toList())
        {
            child.writeXml(b);
        }
        b.appendFormat("</{0}>\n", new Object[] { this.getTagName2() });
    }
    SizeF2 resolveValue(SizeF2 originalSize)
    {
        // Returns the given size unchanged.
        return originalSize;
    }

    @Override
    public XslNodeBase createEmptyCopy()
    {
        return this.createCopy();
    }
}
