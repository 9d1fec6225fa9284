/*
 * Declares the paragraph-formatting properties that scripts may use on a ParaElement, from hAlign
 * and lineHeight to tabStops and vAlign, each registered with the argument 3. With no invoke
 * override, every read and write of them is left to the PropertyScriptObject base. getResultType
 * reports ParaElement, and getOwnerType names XslRootNode.classType.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class XslParagraphNode extends PropertyScriptObject {
    static final ReflectedType typeClass = TypeConverter.toReflectedType(ParaElement.class);

    @Override
    public void registerAttributes() {
        registerProperty("hAlign", 3);
        registerProperty("lineHeight", 3);
        registerProperty("marginLeft", 3);
        registerProperty("marginRight", 3);
        registerProperty("preserve", 3);
        registerProperty("radixOffset", 3);
        registerProperty("spaceAbove", 3);
        registerProperty("spaceBelow", 3);
        registerProperty("tabDefault", 3);
        registerProperty("tabStops", 3);
        registerProperty("textIndent", 3);
        registerProperty("use", 3);
        registerProperty("usehref", 3);
        registerProperty("vAlign", 3);
    }

    @Override
    public ReflectedType getResultType() {
        return typeClass;
    }

    @Override
    protected ReflectedType getOwnerType() {
        return XslRootNode.classType;
    }
}
