/*
 * Matches a data node's children by name against a fixed list of names and turns each hit into a
 * registry element that takes the template as its parent and reads its attributes from the
 * matching child. The matched element lives in a field, so the one applyMatches appends to the
 * parent is the last one matched. Cloning shares the names and template by reference and
 * duplicates only the matched element.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DeepCloneable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Iterator;

class ElementMatcher implements DeepCloneable, Cloneable
{
    private String[] names;

    public TemplateElement getTemplate()
    {
        return template;
    }

    public void setTemplate(TemplateElement value)
    {
        template = value;
    }

    private TemplateElement template;

    private TemplateElement matched;

    TemplateElement getMatched()
    {
        return matched;
    }

    void setMatched(TemplateElement value)
    {
        matched = value;
    }

    ElementMatcher(String[] names, TemplateElement tmpl)
    {
        this.names = names;
        this.template = tmpl;
    }

    /**
     * Names are compared with StringHelper.equals and the first equal name wins for each child.
     * The matched field is replaced on every hit, so with children a and b both in names, only the
     * element built for b is appended, once, after the loop. The cast to SomNode requires registry
     * elements of these names to be SomNode instances.
     */
    void applyMatches(RenderContext2 renderContext, XmlNode data, XslNodeBase parent)
    {
        Iterator iterator = data.getChildNodes().iterator();
        while (iterator.hasNext())
        {
            XmlNode dchild = (XmlNode)iterator.next();
            boolean match = false;
            for (String n : names)
            {
                if (StringHelper.equals(dchild.getName(), n))
                {
                    match = true;
                    matched = ElementRegistry.getInstance().getElement(n, 1);
                    break;
                }
            }
            if (match)
            {
                ((SomNode)getMatched()).setParent((XslNodeBase)template);
                getMatched().applyAttributes(renderContext, dchild);
            }
        }
        if (getMatched() != null)
        {
            parent.getChildren().add(getMatched());
        }
    }

    @Override
    public Object deepClone()
    {
        ElementMatcher clone = (ElementMatcher)cloneShallow();
        if (clone.getMatched() != null)
        {
            clone.setMatched((TemplateElement)matched.duplicate());
        }
        return clone;
    }

    @Override
    public final Object clone()
    {
        return deepClone();
    }

    protected Object cloneShallow()
    {
        try
        {
            return super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
