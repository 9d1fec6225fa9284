/*
 * XFA element for variables with use and usehref attributes. Its allowed children are the
 * value-type tags plus image, manifest and script tags, which BindingResolver exposes as script
 * names and can create on demand.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class VariablesNode extends XfaElement
{
    public VariablesNode()
    {
        PropertyFactory.createString(this, "use", StringHelper.DEFAULT_VALUE);
        PropertyFactory.createString(this, "usehref", StringHelper.DEFAULT_VALUE);
    }

    @Override
    public TemplateElement createCopy()
    {
        // Builds a fresh node through the constructor with default attributes instead of carrying
        // over this node's attribute values.
        return new VariablesNode();
    }
    static String tagName()
    {
        return "variables";
    }

    @Override
    public String getTagName()
    {
        return tagName();
    }
    @Override
    public String[] getAllowedChildren()
    {
        // Unlike ValueNode's matcher list, this list includes manifest and script tags and has no
        // arc, path or line tags.
        return new String[]
            {
                "boolean", "date", "dateTime", "decimal", "exData",

                "float", com.belvovio.signature.internal.c.a.pd.internal.xfa.ImageElement.tagName(), "integer", com.belvovio.signature.internal.c.a.pd.internal.xfa.ManifestElement.tagName(),
                com.belvovio.signature.internal.c.a.pd.internal.xfa.ScriptElement.elementName(), "text",
                "time"
            };
    }
}
