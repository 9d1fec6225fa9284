/*
 * Exposes an XFA node's children, and the children of each of its ancestors, as named script
 * parameters when a script object is created, and resolves "get_" calls against that node tree
 * when they are invoked. onCreated starts a walk from the node up through its parents. At each
 * level it registers child names or binding names, recorded in one shared map, and then the
 * element's allowed child tags. invoke looks for a requested child by name, then by type, then
 * creates a matching allowed child on demand, and finally searches the ancestors by name before
 * falling back to the base method.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.javascript.JsValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

abstract class BindingResolver extends com.belvovio.signature.internal.pdf.internal.script.ScriptMethod
{
    /**
     * The recursion ends when getParent returns null. The same addedBindings map is passed to
     * every level, so a name already bound nearer the node is checked against at each ancestor.
     */
    protected void addBindings(XslNodeBase source, Dictionary2<String, Boolean> addedBindings)
    {
        if (source == null)
        {
            return;
        }

        // This level is registered before the recursion, so names closest to the node enter
        // addedBindings first.
        addChildBindings(source, addedBindings);

        addBindings(source.getParent(), addedBindings);
    }

    protected void addChildBindings(XslNodeBase source, Dictionary2<String, Boolean> addedBindings)
    {
        for (XslNodeBase component : source.getChildren().getItems())
        {
            // A child is exposed under its binding name instead of its plain name in three cases:
            // StringHelper.startsWith accepts its name, the source has an attribute with that
            // name, or that name is already bound. The binding name is then added only if it is
            // not already present.
            if (StringHelper.startsWith(component.getName()) || source.getAttributes().containsKey(component.getName()) || addedBindings.containsKey(component.getName()))
            {
                if (!addedBindings.containsKey(component.getBindingName()))
                {
                    addParameter(component.getBindingName(), 3);
                    addedBindings.addItem(component.getBindingName(), true);
                }
            }
            else
            {
                // In the remaining case the plain name is registered and recorded without a
                // presence check.
                addParameter(component.getName(), 3);

                addedBindings.addItem(component.getName(), true);
            }
        }

        // The cast yields null for nodes that are not XfaElement, and such nodes contribute only
        // their existing children.
        XfaElement m = TypeConverter.cast(source, XfaElement.class);

        if (m != null)
        {
            for (String tag : m.getAllowedChildren())
            {
                if (!addedBindings.containsKey(tag))
                {
                    // Allowed tags are registered whether or not a child with that tag exists, but
                    // they are not recorded in addedBindings. The check above therefore skips only
                    // tags already bound as child names.
                    addParameter(tag, 3);
                }
            }
        }
    }

    @Override
    protected void onCreated(JsValue thisArg)
    {
        // thisArg wraps the node. A null node registers nothing.
        XslNodeBase source = (XslNodeBase)thisArg.getValue();

        if (source == null)
        {
            return;
        }

        addBindings(source, new Dictionary2<String, Boolean>());
    }

    /**
     * Searches the direct children of source, then of each ancestor in turn, and returns the first
     * child with that name. It returns null once the parent chain runs out.
     */
    private XslNodeBase findNode(String name, XslNodeBase source)
    {
        if (source == null)
        {
            return null;
        }

        XslNodeBase r = source.findChildByName(name);

        if (r != null)
        {
            return r;
        }

        return findNode(name, source.getParent());
    }

    @Override
    protected JsValue invoke(String name, JsValue thisArg, JsValue[] args)
    {
        XslNodeBase source = (XslNodeBase)thisArg.getValue();

        // For example, "get_border" gives the childName "border" after the four-character prefix
        // is stripped.
        if (StringHelper.startsWith(name, "get_"))
        {
            String childName = StringHelper.substring(name, 4);
            XslNodeBase node = source.findChildByName(childName);

            if (node == null)
            {
                node = source.findChildByType(childName);
            }

            // When neither the name nor the type matches an existing child, a tag in the element's
            // allowed list is instantiated from the registry and attached. Later lookups then find
            // it as a real child.
            if (node == null)
            {
                XfaElement m = TypeConverter.cast(source, XfaElement.class);

                if (m != null)
                {
                    // create an allowed child on demand when it is requested by name
                    for (String tag : m.getAllowedChildren())
                    {
                        if (StringHelper.equals(childName, tag))
                        {
                            // The new node is a copy of the registry entry, its parent is set to
                            // m, and it is appended to m's children.
                            node = ElementRegistry.getInstance().getElement(tag, 1).createCopy();

                            ((SomNode)node).setParent(m);

                            m.getChildren().add(node);
                        }
                    }
                }
            }

            if (node == null)
            {
                // The ancestor search matches by name only, not by type, and it starts at the
                // parent because source was already searched.
                node = findNode(childName, source.getParent());
            }

            if (node != null)
            {
                return toJsValue(node, ObjectHelper.toObjectNode(node));
            }
        }

        // Names without the "get_" prefix, and lookups that find no node, are handled by the base
        // class.
        return super.invoke(name, thisArg, args);
    }
}
