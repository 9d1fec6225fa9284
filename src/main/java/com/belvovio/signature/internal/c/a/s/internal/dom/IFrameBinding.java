/*
 * Exposes frame attributes of an HtmlFrameElement to script: eight as read-write properties and
 * contentDocument as read-only. run registers the nine names, and invokeDefault dispatches each
 * called name by its position in methodNames to the element's getter or setter. String attributes
 * pass through wrapString and toString, and noResize passes through wrapBoolean and toBoolean.
 * contentDocument is wrapped as an object typed XmlDocument2. Setters return undefined, and
 * unknown names throw ScriptException.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom;

import com.belvovio.signature.internal.c.a.s.internal.html.HtmlFrameElement;
import com.belvovio.signature.internal.c.a.s.internal.elements.HtmlElement;
import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;
import com.belvovio.signature.internal.dom2.XmlDocument2;
import com.belvovio.signature.internal.c.a.s.internal.javascript.ScriptException;
import com.belvovio.signature.internal.javascript.string.Value;

public class IFrameBinding extends ExtensionObject {
    /**
     * The delegate type is HtmlFrameElement, the same type the receiver is cast to in
     * invokeDefault.
     */
    private static final TypeInfo2 elementType = TypeHelper.getType(HtmlFrameElement.class);
    /**
     * The first sixteen names are get_/set_ pairs. "get_contentDocument" comes last at index 16
     * and has no setter, so "set_contentDocument" is not in the table.
     */
    private static final KeywordTable methodNames = new KeywordTable("get_frameBorder", "set_frameBorder", "get_longDesc", "set_longDesc", "get_marginHeight", "set_marginHeight",
            "get_marginWidth", "set_marginWidth", "get_name", "set_name", "get_noResize", "set_noResize", "get_scrolling", "set_scrolling", "get_src", "set_src", "get_contentDocument");

    @Override
    public void run() {
        this.setParameter("frameBorder", 3);
        this.setParameter("longDesc", 3);
        this.setParameter("marginHeight", 3);
        this.setParameter("marginWidth", 3);
        this.setParameter("name", 3);
        this.setParameter("noResize", 3);
        this.setParameter("scrolling", 3);
        this.setParameter("src", 3);
        // Only contentDocument is passed 1, and it alone lacks a set_ entry; the other eight are
        // passed 3.
        this.setParameter("contentDocument", 1);
    }

    @Override
    public TypeInfo2 getDelegateType() {
        return IFrameBinding.elementType;
    }

    @Override
    protected Value invokeDefault(String methodName, Value thisValue, Value[] args) {
        final HtmlFrameElement htmlFrameElement = (HtmlFrameElement) thisValue.getValue();
        // Cases follow the order of the names in methodNames.
        switch (IFrameBinding.methodNames.indexOf(methodName)) {
            case 0: {
                return this.wrapString(htmlFrameElement.getFrameBorder());
            }
            case 1: {
                // Setters read only args[0], so an empty argument array throws
                // ArrayIndexOutOfBoundsException.
                htmlFrameElement.setFrameBorder(args[0].toString());
                break;
            }
            case 2: {
                return this.wrapString(htmlFrameElement.getLongdesc());
            }
            case 3: {
                htmlFrameElement.setLongdesc(args[0].toString());
                break;
            }
            case 4: {
                return this.wrapString(htmlFrameElement.getMarginHeight());
            }
            case 5: {
                htmlFrameElement.setMarginHeight(args[0].toString());
                break;
            }
            case 6: {
                return this.wrapString(htmlFrameElement.getMarginWidth());
            }
            case 7: {
                htmlFrameElement.setMarginWidth(args[0].toString());
                break;
            }
            case 8: {
                return this.wrapString(htmlFrameElement.getName());
            }
            case 9: {
                htmlFrameElement.setName(args[0].toString());
                break;
            }
            case 10: {
                // noResize is the one boolean pair: the getter reads isNoresize and the setter
                // converts args[0] with toBoolean.
                return this.wrapBoolean(htmlFrameElement.isNoresize());
            }
            case 11: {
                htmlFrameElement.setNoresize(args[0].toBoolean());
                break;
            }
            case 12: {
                return this.wrapString(htmlFrameElement.getScrolling());
            }
            case 13: {
                htmlFrameElement.setScrolling(args[0].toString());
                break;
            }
            case 14: {
                return this.wrapString(htmlFrameElement.getSrc());
            }
            case 15: {
                // For "set_src", indexOf gives 15, so this case passes the first argument's string
                // form to setSrc.
                htmlFrameElement.setSrc(args[0].toString());
                break;
            }
            case 16: {
                // The document is wrapped with the XmlDocument2 type rather than converted to a
                // string, so the caller receives an object value.
                return this.wrapObject(htmlFrameElement.getContentDocument(), TypeHelper.getType(XmlDocument2.class));
            }
            default: {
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
