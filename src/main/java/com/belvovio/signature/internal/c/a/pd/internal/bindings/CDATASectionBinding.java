/*
 * Presents a CDATASection to scripts as class CDATASection with the parent class name Text, and
 * adds read-only nodeName and nodeType accessors that forward to private helpers through
 * CDATASectionBinding.this.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.CDATASection;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class CDATASectionBinding extends ElementBinding2<CDATASection> {

    public CDATASectionBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getClassName() {
        return "CDATASection";
    }

    @Override
    public String getParentClassName() {
        return "Text";
    }

    // region Properties

    @Override
    protected void defineProperties(MemberRegistry<CDATASection> registry) {
        // Both accessors pass null as the setter, so scripts can read these values but this
        // binding registers no way to assign them.
        registry.addAccessor("nodeName", 1, new ValueGetter<CDATASection, ScriptValue>() {
            @Override
            public ScriptValue get(CDATASection section) {
                return CDATASectionBinding.this.getNodeName(section);
            }
        }, null);
        registry.addAccessor("nodeType", 1, new ValueGetter<CDATASection, ScriptValue>() {
            @Override
            public ScriptValue get(CDATASection section) {
                return CDATASectionBinding.this.getNodeType(section);
            }
        }, null);
    }

    private ScriptValue getNodeName(CDATASection section) {
        // The node name goes to toScriptValue as an Object.
        return toScriptValue((Object) section.getNodeName());
    }

    private ScriptValue getNodeType(CDATASection section) {
        // The node type is boxed by TypeConverter.wrap first, the same path used for numeric
        // results in the other bindings here.
        return toScriptValue(TypeConverter.wrap(section.getNodeType()));
    }

    // endregion
}
