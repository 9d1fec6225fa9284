/*
 * Binds IFrameElement to the script engine. run registers eleven property names, and invokeDefault
 * resolves each accessor name to its position in accessorNames before calling the matching element
 * getter or setter. Ten properties are paired read/write string accessors. contentDocument is
 * read-only and returns the frame's document wrapped with XmlDocument2 type info. Setters return
 * the undefined value, and unknown names raise ScriptException.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom;

import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.c.a.s.internal.html.IFrameElement;
import com.belvovio.signature.internal.c.a.s.internal.html2.HtmlElement;
import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;
import com.belvovio.signature.internal.dom2.XmlDocument2;
import com.belvovio.signature.internal.c.a.s.internal.javascript.ScriptException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class IFrameElementBinding extends ExtensionObject {
    private static final TypeInfo2 elementType = TypeHelper.getTypeInfo(IFrameElement.class);
    /**
     * The pairs occupy positions 0 to 19 in get/set order. get_contentDocument is the only getter
     * without a setter and sits last at 20, so adding an entry anywhere before it also requires
     * renumbering the cases in invokeDefault.
     */
    private static final KeywordTable accessorNames = new KeywordTable(new String[] {
            "get_align", "set_align",
            "get_frameBorder", "set_frameBorder",
            "get_height", "set_height",
            "get_longDesc", "set_longDesc",
            "get_marginHeight", "set_marginHeight",
            "get_marginWidth", "set_marginWidth",
            "get_name", "set_name",
            "get_scrolling", "set_scrolling",
            "get_src", "set_src",
            "get_width", "set_width",
            "get_contentDocument"});

    @Override
    public void run() {
        setParameter("align", 3);
        setParameter("frameBorder", 3);
        setParameter("height", 3);
        setParameter("longDesc", 3);
        setParameter("marginHeight", 3);
        setParameter("marginWidth", 3);
        setParameter("name", 3);
        setParameter("scrolling", 3);
        setParameter("src", 3);
        setParameter("width", 3);
        // contentDocument alone is registered with 1, matching its lack of a set_ entry; the
        // paired properties use 3.
        setParameter("contentDocument", 1);
    }
    @Override
    public TypeInfo2 getDelegateType() { return elementType; }

    @Override
    protected Value invokeDefault(String name, Value self, Value[] args) {
        // The cast requires the wrapped value to be an IFrameElement.
        IFrameElement element = (IFrameElement)self.getValue();
        // Every property value except contentDocument, including height, width and the margins,
        // moves as a string through fromObject and toString.
        switch (this.accessorNames.indexOf(name)) {
            case 0:
                return fromObject(element.getAlign());
            case 1:
                element.setAlign(args[0].toString());
                break;
            case 2:
                return fromObject(element.getFrameBorder());
            case 3:
                element.setFrameBorder(args[0].toString());
                break;
            case 4:
                return fromObject(element.getHeight());
            case 5:
                element.setHeight(args[0].toString());
                break;
            case 6:
                return fromObject(element.getLongDesc());
            case 7:
                element.setLongDesc(args[0].toString());
                break;
            case 8:
                return fromObject(element.getMarginHeight());
            case 9:
                element.setMarginHeight(args[0].toString());
                break;
            case 10:
                return fromObject(element.getMarginWidth());
            case 11:
                element.setMarginWidth(args[0].toString());
                break;
            case 12:
                return fromObject(element.getName());
            case 13:
                element.setName(args[0].toString());
                break;
            case 14:
                return fromObject(element.getScrolling());
            case 15:
                element.setScrolling(args[0].toString());
                break;
            case 16:
                return fromObject(element.getSrc());
            case 17:
                element.setSrc(args[0].toString());
                break;
            case 18:
                return fromObject(element.getWidth());
            case 19:
                element.setWidth(args[0].toString());
                break;
            case 20:
                // The document is passed to wrapObject with XmlDocument2 type info, unlike the
                // string properties, which go through fromObject.
                return wrapObject(element.getContentDocument(), TypeHelper.getTypeInfo(XmlDocument2.class));
            default:
                throw new ScriptException("unknown function");
        }
        // Only setters reach this return, because every getter case returns directly.
        return getUndefined();
    }

    @Override
    protected TypeInfo2 getExtensionType() { return TypeHelper.getTypeInfo(HtmlElement.class); }
}
