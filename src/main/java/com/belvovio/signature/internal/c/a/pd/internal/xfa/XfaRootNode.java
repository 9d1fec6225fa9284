/*
 * Root of an XFA tree. The one-argument constructor inserts an xfa child and moves every child of
 * the given template root under it, setting each one's parent. The root also holds state shared
 * across the tree: a name-to-element map, a script context, a font cache scope and a page-layout
 * data binding. The script context has only a getter, and the others have getters and setters.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;

class XfaRootNode extends com.belvovio.signature.internal.c.a.pd.internal.xfa.XfaElement
{
    /**
     * Starts empty, and setNamedNodes replaces the whole map.
     */
    private Dictionary2<String, TemplateElement> namedNodes = new Dictionary2<String, TemplateElement>();

    FontCache getScope()
    {
        return scope;
    }

    void setScope(FontCache value)
    {
        scope = value;
    }

    private FontCache scope;


    private ContentNode2 scriptContext = new ContentNode2();

    public ContentNode2 getScriptContext()
    {
        return scriptContext;
    }

    public XfaRootNode()
    {
    }

    public XfaRootNode(TemplateRoot templateRoot)
    {
        // The resulting structure is this root, then the new xfa node, then the former template
        // children.
        XfaNode xfaNode = new XfaNode();
        getChildren().add(xfaNode);
        ((SomNode) xfaNode).setParent(this);

        // move the template's children under the new xfa node
        for (XslNodeBase node : templateRoot.getChildren().getItems())
        {
            // Each child is added to the xfa node and given it as its parent. The template root's
            // own child list is not cleared here.
            xfaNode.getChildren().add(node);
            ((SomNode) node).setParent(xfaNode);
        }
    }

    public Dictionary2<String, TemplateElement> getNamedNodes()
    {
        return namedNodes;
    }

    public void setNamedNodes(Dictionary2<String, TemplateElement> value)
    {
        namedNodes = value;
    }

    /**
     * Stays null until setDataBinding is called.
     */
    private PageLayout dataBinding = null;

    public PageLayout getDataBinding()
    {
        return dataBinding;
    }

    public void setDataBinding(PageLayout value)
    {
        dataBinding = value;
    }

    @Override
    public TemplateElement createCopy()
    {
        return new XfaRootNode();
    }

    static final String NAME = "xfa";

    @Override
    public String getTagName()
    {
        return NAME;
    }

    @Override
    public String[] getAllowedChildren()
    {
        // Only template and form tags are allowed directly under the root.
        return new String[]
            {
                "template", "form"
            };
    }

    @Override
    public Object duplicate()
    {
        return null;
    }

    @Override
    public boolean isEmptyNode()
    {
        // Reports the node as empty regardless of its children.
        return true;
    }
}
