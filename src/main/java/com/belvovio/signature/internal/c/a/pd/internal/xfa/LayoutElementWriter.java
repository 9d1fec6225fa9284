/*
 * Resolves script values for root nodes: getResultType reports XfaRootNode and getOwnerType
 * reports XslRootNode. When a wrapped root node is created, onCreated exposes the node's data
 * binding as a "layout" property, wrapped under the binding's runtime type, before running the
 * base handling.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.javascript.JsValue;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;

class LayoutElementWriter extends BindingResolver
{
    @Override
    public void reset()
    {
    }

    static final ReflectedType elementType;

    static {
        elementType =TypeConverter.reflect(XfaRootNode.class);
    }


    LayoutElementWriter()
    {
    }

    @Override
    public ReflectedType getResultType()
    {
        return LayoutElementWriter.elementType;
    }

    @Override
    protected ReflectedType getOwnerType() {
        return XslRootNode.classType;
    }

    @Override
    protected void onCreated(JsValue value)
    {
        XfaRootNode rootNode = (XfaRootNode) value.getObject();
        // A value with no wrapped object is dropped here, and the base onCreated is skipped for it
        // too.
        if (rootNode == null)
        {
            return;
        }
        // Without a data binding no "layout" property is added, but base handling still runs.
        if (rootNode.getDataBinding() != null)
        {
            this.addProperty(value, "layout", this.wrapValue(rootNode.getDataBinding(), ObjectHelper.getType(rootNode.getDataBinding())));
        }
        super.onCreated(value);
    }
}
