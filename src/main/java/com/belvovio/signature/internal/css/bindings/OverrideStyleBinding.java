/*
 * Exposes getOverrideStyle to script on ConnectionSite objects and reports IPaletteProvider as the
 * extension type. run registers the delegate name. invokeDefault resolves it through MEMBER_NAMES,
 * checks for two arguments and returns the site's override style wrapped as a Renderer. Unlike
 * ComputedStyleBinding, nothing is cached: each call wraps whatever getOverrideStyle returns.
 */
package com.belvovio.signature.internal.css.bindings;

import com.belvovio.signature.internal.core.api.shared.internal.geometry4.ConnectionSite;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.IPaletteProvider;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.Renderer;
import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.core.api.shared.ms.System.TypeInfo2;
import com.belvovio.signature.internal.dom2.ElementNode;
import com.belvovio.signature.internal.core.api.shared.internal.script.ScriptException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class OverrideStyleBinding extends ExtensionObject {
    
    private static final TypeInfo2 TYPE = TypeHelper.getType(ConnectionSite.class);
    private static final KeywordTable MEMBER_NAMES = new KeywordTable("getOverrideStyle");
    
    @Override
    public void run() {
        setDelegateName("getOverrideStyle");
    }
    
    @Override
    public TypeInfo2 getDelegateType() {
        return OverrideStyleBinding.TYPE;
    }
    
    @Override
    protected Value invokeDefault(String name, Value thisObject, Value[] args) {
        ConnectionSite arg = (ConnectionSite) thisObject.getValue();
        switch (OverrideStyleBinding.MEMBER_NAMES.indexOf(name)) {
        case 0: {
            // Exactly two arguments are required, an element and a string; any other count throws
            // before the site is called.
            if (args.length != 2) {
                throw new ScriptException("invalid arguments count.");
            }
            // args[0] must hold a raw ElementNode or the cast throws ClassCastException; args[1]
            // is passed as text through toString.
            return wrapResult(arg.getOverrideStyle((ElementNode) args[0].getRaw(), args[1].toString()), TypeHelper.getType(Renderer.class));
        }
        default: {
            throw new ScriptException("unknown function");
        }
        }
    }
    
    @Override
    protected TypeInfo2 getExtensionType() {
        return TypeHelper.getType(IPaletteProvider.class);
    }
}
