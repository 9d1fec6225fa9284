/*
 * Binds HtmlHrElement to the script engine through four paired get_ and set_ accessors that
 * invokeDefault dispatches by their position in accessorNames. noShade is carried as a boolean,
 * and align, size and width are carried as strings. Each setter returns the undefined value, and
 * any other name raises ScriptException.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom;

import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlHrElement;
import com.belvovio.signature.internal.c.a.s.internal.html2.HtmlElement;
import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;
import com.belvovio.signature.internal.c.a.s.internal.javascript.ScriptException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class HRElementBinding extends ExtensionObject {
    private static final TypeInfo2 elementType = TypeHelper.getTypeInfo(HtmlHrElement.class);
    /**
     * Each property takes two adjacent slots with the getter first, so case 2n reads and case 2n+1
     * writes; for example set_size is at 5.
     */
    private static final KeywordTable accessorNames = new KeywordTable(new String[] {
            "get_align", "set_align",
            "get_noShade", "set_noShade",
            "get_size", "set_size",
            "get_width", "set_width"});

    @Override
    public void run() {
        setParameter("align", 3);
        setParameter("noShade", 3);
        setParameter("size", 3);
        setParameter("width", 3);
    }
    @Override
    public TypeInfo2 getDelegateType() { return elementType; }

    @Override
    protected Value invokeDefault(String name, Value self, Value[] args) {
        HtmlHrElement element = (HtmlHrElement)self.getValue();
        switch (this.accessorNames.indexOf(name)) {
            case 0:
                return fromObject(element.getAlign());
            case 1:
                element.setAlign(args[0].toString());
                break;
            case 2:
                // noShade crosses as a boolean in both directions: fromBoolean on read and
                // toBoolean on write.
                return fromBoolean(element.isNoShade());
            case 3:
                element.setNoShade(args[0].toBoolean());
                break;
            case 4:
                // size and width stay strings in both directions, so a script number such as 3 is
                // stored in its toString form.
                return fromObject(element.getSize());
            case 5:
                element.setSize(args[0].toString());
                break;
            case 6:
                return fromObject(element.getWidth());
            case 7:
                element.setWidth(args[0].toString());
                break;
            default:
                throw new ScriptException("unknown function");
        }
        return getUndefined();
    }

    @Override
    protected TypeInfo2 getExtensionType() { return TypeHelper.getTypeInfo(HtmlElement.class); }
}
