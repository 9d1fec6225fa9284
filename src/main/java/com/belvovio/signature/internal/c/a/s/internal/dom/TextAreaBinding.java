/*
 * Exposes cols and rows as read-write string properties on elements handled as FrameSetElement.
 * run registers both names, and invokeDefault dispatches by position in methodNames. Positions 0
 * and 2 return getCols and getRows as strings. Positions 1 and 3 pass the first argument's
 * toString form to setCols and setRows and return undefined.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom;

import com.belvovio.signature.internal.c.a.s.internal.html.FrameSetElement;
import com.belvovio.signature.internal.c.a.s.internal.elements.HtmlElement;
import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;
import com.belvovio.signature.internal.c.a.s.internal.javascript.ScriptException;
import com.belvovio.signature.internal.javascript.string.Value;

public class TextAreaBinding extends ExtensionObject {
    /**
     * getDelegateType returns this type, and invokeDefault casts the receiver to the same
     * FrameSetElement class.
     */
    private static final TypeInfo2 elementType = TypeHelper.getType(FrameSetElement.class);
    private static final KeywordTable methodNames = new KeywordTable("get_cols", "set_cols", "get_rows", "set_rows");

    @Override
    public void run() {
        this.setParameter("cols", 3);
        this.setParameter("rows", 3);
    }

    @Override
    public TypeInfo2 getDelegateType() {
        return TextAreaBinding.elementType;
    }

    @Override
    protected Value invokeDefault(String methodName, Value thisValue, Value[] args) {
        final FrameSetElement frameSetElement = (FrameSetElement) thisValue.getValue();
        // Cases follow the order of the names in methodNames.
        switch (TextAreaBinding.methodNames.indexOf(methodName)) {
            case 0: {
                return this.wrapString(frameSetElement.getCols());
            }
            case 1: {
                // cols and rows are sent as strings, so a numeric script value reaches setCols in
                // its toString form.
                frameSetElement.setCols(args[0].toString());
                break;
            }
            case 2: {
                return this.wrapString(frameSetElement.getRows());
            }
            case 3: {
                frameSetElement.setRows(args[0].toString());
                break;
            }
            default: {
                // Indices outside 0 to 3 throw ScriptException.
                throw new ScriptException("unknown function");
            }
        }
        return this.getUndefined();
    }

    @Override
    protected TypeInfo2 getExtensionType() {
        return TypeHelper.getType(HtmlElement.class);
    }
}
