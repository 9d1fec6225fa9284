/*
 * Exposes one script-callable function, getComputedStyle, on ViewStyles objects. run registers the
 * name as a delegate, and getDelegateType reports the wrapped type. invokeDefault maps the
 * incoming member name through MEMBER_NAMES to a case index and dispatches on it. The call asks
 * the ViewStyles instance for a Renderer for an element and a second string argument, then returns
 * it wrapped as a CssStyleDeclaration. Each binding instance keeps one ComputedStyle wrapper
 * across calls and replaces it when the renderer it got back differs by reference.
 */
package com.belvovio.signature.internal.css.bindings;

import com.belvovio.signature.internal.core.api.shared.internal.geometry4.ComputedStyle;
import com.belvovio.signature.internal.core.api.shared.internal.geometry4.CssStyleDeclaration;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.Renderer;
import com.belvovio.signature.internal.core.api.shared.internal.geometry4.ViewStyles;
import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.core.api.shared.ms.System.TypeInfo2;
import com.belvovio.signature.internal.dom2.ElementNode;
import com.belvovio.signature.internal.core.api.shared.internal.script.ScriptException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class ComputedStyleBinding extends ExtensionObject {
    private static final TypeInfo2 TYPE = TypeHelper.getType(ViewStyles.class);
    /**
     * Cached wrapper from the previous getComputedStyle call; it stays null until the first call
     * reaches case 0.
     */
    private ComputedStyle computedStyle;
    private static final KeywordTable MEMBER_NAMES = new KeywordTable("getComputedStyle");

    @Override
    public void run() {
        setDelegateName("getComputedStyle");
    }

    @Override
    public TypeInfo2 getDelegateType() {
        return TYPE;
    }

    @Override
    protected Value invokeDefault(String name, Value thisObject, Value[] args) {
        ViewStyles arg = (ViewStyles) thisObject.getValue();
        // indexOf gives the name's position in MEMBER_NAMES, so case 0 is getComputedStyle and any
        // other name falls to default.
        switch (MEMBER_NAMES.indexOf(name)) {
            case 0:
                if (args.length != 2)
                    throw new ScriptException("invalid arguments count.");

                // args[0] must hold a raw ElementNode or the cast throws ClassCastException;
                // args[1] is passed in its toString form.
                Renderer r = arg.computeStyle((ElementNode) args[0].getRaw(), args[1].toString());
                // Reuse the cached wrapper while it still wraps the same declaration
                if (this.computedStyle == null || this.computedStyle != null && this.computedStyle.getRenderer() != r)
                    this.computedStyle = new ComputedStyle(r);
                // The wrapper is handed to script under the CssStyleDeclaration type rather than
                // its own ComputedStyle class.
                return wrapResult(this.computedStyle, TypeHelper.getType(CssStyleDeclaration.class));
            default:
                throw new ScriptException("unknown function");
        }
    }
}
