/*
 * Maps script get and set calls for a font element's color, face and size onto an
 * HtmlBaseFontElement. run registers the three properties. invokeDefault unwraps the element,
 * converts setter arguments, calls the accessor and wraps getter results; unknown names throw
 * ScriptException.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom;

import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;
import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlBaseFontElement;
import com.belvovio.signature.internal.c.a.s.internal.html2.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.javascript.ScriptException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class HtmlFontElement extends ExtensionObject {
    private static final TypeInfo2 typeInfo = TypeHelper.getTypeInfo(HtmlBaseFontElement.class);
    /**
     * Each getter is followed directly by its setter, matching cases 0 to 5 in invokeDefault.
     */
    private static final KeywordTable methodNames = new KeywordTable(new String[]{"get_color", "set_color", "get_face", "set_face", "get_size", "set_size"});

    @Override
    public void run() {
        setParameter("color", 3);
        setParameter("face", 3);
        // All three names have both get_ and set_ entries and are registered with 3.
        setParameter("size", 3);
    }

    @Override
    public TypeInfo2 getDelegateType() {
        return typeInfo;
    }

    @Override
    protected Value invokeDefault(String str, Value value, Value[] valueArr) {
        // Throws ClassCastException if the wrapped value holds anything other than an
        // HtmlBaseFontElement.
        HtmlBaseFontElement htmlBaseFontElement = (HtmlBaseFontElement) value.getValue();
        switch (methodNames.indexOf(str)) {
            case 0:
                return wrapValue(htmlBaseFontElement.getColor());
            case 1:
                htmlBaseFontElement.setColor(valueArr[0].toString());
                return getUndefined();
            case 2:
                return wrapValue(htmlBaseFontElement.getFace());
            case 3:
                htmlBaseFontElement.setFace(valueArr[0].toString());
                return getUndefined();
            case 4:
                return wrapValue(htmlBaseFontElement.getSize());
            case 5:
                // size is set from toInt32 of the first argument, whereas color and face take its
                // string form; with no arguments these setters throw
                // ArrayIndexOutOfBoundsException.
                htmlBaseFontElement.setSize(valueArr[0].toInt32());
                return getUndefined();
            default:
                throw new ScriptException("unknown function");
        }
    }

    @Override
    protected TypeInfo2 getExtensionType() {
        return TypeHelper.getTypeInfo(HtmlElement.class);
    }
}
