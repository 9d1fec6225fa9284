/*
 * Binds BlockElement to the script engine with no accessors. run registers nothing, and
 * invokeDefault throws ScriptException for every name because its switch holds only a default
 * branch. getDelegateType reports BlockElement and getExtensionType reports HtmlElement.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom;

import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.c.a.s.internal.html.BlockElement;
import com.belvovio.signature.internal.c.a.s.internal.html2.HtmlElement;
import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;
import com.belvovio.signature.internal.c.a.s.internal.javascript.ScriptException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class BaseElementBinding extends ExtensionObject {
    private static final TypeInfo2 elementType = TypeHelper.getTypeInfo(BlockElement.class);
    private static final KeywordTable accessorNames = new KeywordTable(new String[] {
            ""});

    @Override
    public void run() {
    }
    @Override
    public TypeInfo2 getDelegateType() { return elementType; }

    @Override
    protected Value invokeDefault(String name, Value self, Value[] args) {
        // self is never read, so no cast happens and the call fails the same way whatever element
        // is passed.
        switch (this.accessorNames.indexOf(name)) {
            default:
                throw new ScriptException("unknown function");
        }
    }

    @Override
    protected TypeInfo2 getExtensionType() { return TypeHelper.getTypeInfo(HtmlElement.class); }
}
