/*
 * Gives ElementStyle objects a style property that script can only read. run registers style with
 * 1, and invokeDefault answers get_style, index 0 in MEMBER_NAMES, with the object's Renderer. Any
 * other name, including set_style, throws. INode is reported as the extension type.
 */
package com.belvovio.signature.internal.css.bindings;

import com.belvovio.signature.internal.core.api.shared.internal.geometry4.ElementStyle;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.INode;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.Renderer;
import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.core.api.shared.ms.System.TypeInfo2;
import com.belvovio.signature.internal.core.api.shared.internal.script.ScriptException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class StyleBinding extends ExtensionObject {
    
    private static final TypeInfo2 TYPE = TypeHelper.getType(ElementStyle.class);
    private static final KeywordTable MEMBER_NAMES = new KeywordTable("get_style");
    
    @Override
    public void run() {
        setParameter("style", 1);
    }
    
    @Override
    public TypeInfo2 getDelegateType() {
        return StyleBinding.TYPE;
    }
    
    @Override
    protected Value invokeDefault(String name, Value thisObject, Value[] args) {
        ElementStyle arg = (ElementStyle) thisObject.getValue();
        switch (StyleBinding.MEMBER_NAMES.indexOf(name)) {
        case 0: {
            // No wrapper is cached here, unlike ComputedStyleBinding; wrapResult is called on
            // every read.
            return wrapResult(arg.getRenderer(), TypeHelper.getType(Renderer.class));
        }
        default: {
            throw new ScriptException("unknown function");
        }
        }
    }
    
    @Override
    protected TypeInfo2 getExtensionType() {
        return TypeHelper.getType(INode.class);
    }
}
