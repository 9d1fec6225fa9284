/*
 * Script binding for SubformField hosts that registers four exec events, the layout attributes,
 * "count", and one "_<name>" attribute for each named child of the owner node. addChildBindings
 * creates those child attributes and records them in the shared bindings map. invoke resolves a
 * matching "get__<name>" call by looking the child up by name on the subform. "count" reads the
 * column count, and every other name goes to the base class.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import java.util.Iterator;

import com.belvovio.signature.internal.c.a.pd.internal.javascript.JsValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class SubformAttributes extends PropertyScriptObject
{
    final static ReflectedType REFLECTED_TYPE;
    private final static ElementTagIndex countKey;
    
    @Override
    public void registerAttributes() {
        this.registerEvent("execCalculate");
        this.registerEvent("execEvent");
        this.registerEvent("execInitialize");
        this.registerEvent("execValidate");
        this.registerAttribute("allowMacro", 3);
        this.registerAttribute("anchorType", 3);
        this.registerAttribute("colSpan", 3);
        this.registerAttribute("columnWidths", 3);
        this.registerAttribute("h", 3);
        this.registerAttribute("hAlign", 3);
        this.registerAttribute("layout", 3);
        this.registerAttribute("locale", 3);
        this.registerAttribute("maxH", 3);
        this.registerAttribute("maxW", 3);
        this.registerAttribute("minH", 3);
        this.registerAttribute("minW", 3);
        this.registerAttribute("presence", 3);
        this.registerAttribute("relevant", 3);
        this.registerAttribute("scope", 3);
        this.registerAttribute("use", 3);
        this.registerAttribute("usehref", 3);
        this.registerAttribute("vAlign", 3);
        this.registerAttribute("w", 3);
        this.registerAttribute("x", 3);
        this.registerAttribute("y", 3);
        // Unlike the attributes above, which all use flag 3, "count" is registered with flag 1.
        this.registerAttribute("count", 1);
    }
    
    @Override
    public ReflectedType getResultType() {
        return SubformAttributes.REFLECTED_TYPE;
    }
    
    @Override
    protected ReflectedType getOwnerType() {
        return XslRootNode.classType;
    }
    
    @Override
    protected void addChildBindings(final XslNodeBase owner, final Dictionary2<String, Boolean> bindings) {
        final Iterator iterator = owner.getChildren().getItems().iterator();
        while (iterator.hasNext()) {
            final XslNodeBase child = (XslNodeBase)iterator.next();
            final String attrName;
            // Because of the short-circuit, attrName is assigned only for a child with a non-empty
            // name. A child named "address" yields "_address", which is skipped if the owner
            // already has an attribute with that name.
            if (StringHelper.isNullOrEmpty(child.getName()) || owner.getAttributes().containsKey(attrName = StringHelper.concat(new String[] { "_", child.getName() }))) {
                continue;
            }
            // The bindings map is shared with the base class and across calls, so a name already
            // bound is neither registered nor added again; a second child named "address"
            // therefore adds nothing.
            if (bindings.containsKey(attrName)) {
                continue;
            }
            this.registerAttribute(attrName, 3);
            bindings.addItem(attrName, true);
        }
        // The base class runs after the child attributes exist and sees the updated bindings map.
        super.addChildBindings(owner, bindings);
    }
    
    @Override
    protected JsValue invoke(final String name, final JsValue target, final JsValue[] args) {
        final SubformField content = (SubformField)target.getHostObject();
        final int key = SubformAttributes.countKey.lookup(name);
        switch (key) {
            case 0: {
                return this.wrapResult(content.getColumnCount());
            }
            default: {
                // "get__" is the "get_" prefix plus the leading underscore of the child attribute
                // names. "get__address" drops five characters to look up the child "address", and
                // a missing child falls through to super.invoke.
                if (StringHelper.startsWith(name, "get__")) {
                    final XslNodeBase child = content.findChildByName(StringHelper.substring(name, 5));
                    if (child != null) {
                        return this.wrapResult(child, ObjectHelper.wrap(child));
                    }
                }
                return super.invoke(name, target, args);
            }
        }
    }
    
    static {
        REFLECTED_TYPE = TypeConverter.getReflectedType(SubformField.class);
        countKey = new ElementTagIndex("get_count");
    }
}
