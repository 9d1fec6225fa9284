/*
 * Exposes a processing-instruction node to script under the class name ProcessingInstruction,
 * naming Node as its parent. It registers four properties: target, node name and node type are
 * read-only, and data is readable and writable. Each getter reads from the ProcessingInstruction
 * and converts the result with toScriptValue. The one setter coerces the assigned script value to
 * String before storing it, so data is the only path by which script changes the node through this
 * binding.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.ProcessingInstruction;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class ProcessingInstructionBinding extends ElementBinding<ProcessingInstruction> {
    public ProcessingInstructionBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getClassName() {
        return "ProcessingInstruction";
    }

    @Override
    public String getParentClassName() {
        return "Node";
    }

    @Override
    protected void defineProperties(MemberRegistry memberRegistry) {
        // target is registered with a null setter, so it can only be read.
        memberRegistry.addAccessor("target", 1, new ValueGetter<ProcessingInstruction, ScriptValue>() {
                    @Override
                    public ScriptValue get(ProcessingInstruction value) {
                        return ProcessingInstructionBinding.this.readTarget(value);
                    }
                }, null);
        // data is the only accessor in this binding given both a getter and a setter.
        memberRegistry.addAccessor("data", 3, new ValueGetter<ProcessingInstruction, ScriptValue>() {
                    @Override
                    public ScriptValue get(ProcessingInstruction value) {
                        return ProcessingInstructionBinding.this.readData(value);
                    }
                }, new ValueSetter<ProcessingInstruction, ScriptValue>() {
                    @Override
                    public void set(ProcessingInstruction value, ScriptValue actualValue) {
                        ProcessingInstructionBinding.this.writeData(value, actualValue);
                    }
                });
        // nodeName and nodeType below are, like target, registered with a getter only.
        memberRegistry.addAccessor("nodeName", 1, new ValueGetter<ProcessingInstruction, ScriptValue>() {
                    @Override
                    public ScriptValue get(ProcessingInstruction value) {
                        return ProcessingInstructionBinding.this.readNodeName(value);
                    }
                }, null);
        memberRegistry.addAccessor("nodeType", 1, new ValueGetter<ProcessingInstruction, ScriptValue>() {
                    @Override
                    public ScriptValue get(ProcessingInstruction value) {
                        return ProcessingInstructionBinding.this.readNodeType(value);
                    }
                }, null);
    }

    private ScriptValue readTarget(ProcessingInstruction value) {
        return this.toScriptValue((Object) value.getTarget());
    }

    private ScriptValue readData(ProcessingInstruction value) {
        // The data string goes to toScriptValue unchanged, typed as Object.
        return this.toScriptValue((Object) value.getData());
    }

    private void writeData(ProcessingInstruction value, ScriptValue actualValue) {
        // The assigned value is coerced to String and cast before setData. That means a non-string
        // script value is stored as its coerced string form rather than rejected here.
        value.setData((String) ValueConverter.coerce(actualValue.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue readNodeName(ProcessingInstruction value) {
        return this.toScriptValue((Object) value.getNodeName());
    }

    private ScriptValue readNodeType(ProcessingInstruction value) {
        // The node type is widened into an Integer with Integer.valueOf and passed through
        // TypeConverter.box before conversion, the same path NotationBinding uses.
        return this.toScriptValue(TypeConverter.box(Integer.valueOf(value.getNodeType())));
    }
}
