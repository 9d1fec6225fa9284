/*
 * Exposes an AreaElement to the script engine as a set of named accessors. run registers the
 * property names and the two callable methods. invokeDefault receives each accessor call by name,
 * finds its position in accessorNames and forwards it to the element. String properties pass
 * through toString and fromObject, while tabIndex goes through toInt32 and fromDouble. Each setter
 * or method call returns the undefined value. getDelegateType reports the bound element class and
 * getExtensionType reports HtmlElement.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom;

import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.c.a.s.internal.html.AreaElement;
import com.belvovio.signature.internal.c.a.s.internal.html2.HtmlElement;
import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;
import com.belvovio.signature.internal.c.a.s.internal.javascript.ScriptException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class AnchorElementBinding extends ExtensionObject {
    private static final TypeInfo2 elementType = TypeHelper.getTypeInfo(AreaElement.class);
    /**
     * Positions in this table are the case labels in invokeDefault. Each get_ name sits at an even
     * position with its set_ partner at the next odd one, and blur and focus sit at 24 and 25, so
     * inserting or reordering an entry shifts every later case.
     */
    private static final KeywordTable accessorNames = new KeywordTable(new String[] {
            "get_accessKey", "set_accessKey",
            "get_charset", "set_charset",
            "get_coords", "set_coords",
            "get_href", "set_href",
            "get_hreflang", "set_hreflang",
            "get_name", "set_name",
            "get_rel", "set_rel",
            "get_rev", "set_rev",
            "get_shape", "set_shape",
            "get_tabIndex", "set_tabIndex",
            "get_target", "set_target",
            "get_type", "set_type",
            "blur", "focus"});

    @Override
    public void run() {
        // blur and focus go through setDelegateName rather than setParameter, and their table
        // entries carry no get_ or set_ prefix.
        setDelegateName("blur");
        setDelegateName("focus");

        // Every property here has both a get_ and a set_ entry in accessorNames and is registered
        // with 3; the getter-only properties in this package are registered with 1 instead.
        setParameter("accessKey", 3);
        setParameter("charset", 3);
        setParameter("coords", 3);
        setParameter("href", 3);
        setParameter("hreflang", 3);
        setParameter("name", 3);
        setParameter("rel", 3);
        setParameter("rev", 3);
        setParameter("shape", 3);
        setParameter("tabIndex", 3);
        setParameter("target", 3);
        setParameter("type", 3);
    }
    @Override
    public TypeInfo2 getDelegateType() { return elementType; }

    @Override
    protected Value invokeDefault(String name, Value self, Value[] args) {
        // The cast requires the wrapped value to be an AreaElement, and it runs before the name is
        // looked up.
        AreaElement element = (AreaElement)self.getValue();
        // Example: "get_href" sits at position 6, so indexOf returns 6 and case 6 returns the
        // element's href; "set_href" at 7 writes args[0] as a string.
        switch (this.accessorNames.indexOf(name)) {
            case 0:
                return fromObject(element.getAccessKey());
            case 1:
                element.setAccessKey(args[0].toString());
                break;
            case 2:
                return fromObject(element.getCharset());
            case 3:
                element.setCharset(args[0].toString());
                break;
            case 4:
                return fromObject(element.getCoords());
            case 5:
                element.setCoords(args[0].toString());
                break;
            case 6:
                return fromObject(element.getHref());
            case 7:
                element.setHref(args[0].toString());
                break;
            case 8:
                return fromObject(element.getHrefLang());
            case 9:
                element.setHrefLang(args[0].toString());
                break;
            case 10:
                return fromObject(element.getName());
            case 11:
                element.setName(args[0].toString());
                break;
            case 12:
                return fromObject(element.getRel());
            case 13:
                element.setRel(args[0].toString());
                break;
            case 14:
                return fromObject(element.getRev());
            case 15:
                element.setRev(args[0].toString());
                break;
            case 16:
                return fromObject(element.getShape());
            case 17:
                element.setShape(args[0].toString());
                break;
            case 18:
                // tabIndex is numeric, so it is returned through fromDouble and set through
                // toInt32 rather than as a string.
                return fromDouble(element.getTabIndex());
            case 19:
                // Setters read only args[0]; any further arguments are ignored.
                element.setTabIndex(args[0].toInt32());
                break;
            case 20:
                return fromObject(element.getTarget());
            case 21:
                element.setTarget(args[0].toString());
                break;
            case 22:
                return fromObject(element.getType());
            case 23:
                element.setType(args[0].toString());
                break;
            case 24:
                element.blur();
                break;
            case 25:
                element.focus();
                break;
            // Any index other than 0 to 25 ends here with a ScriptException.
            default:
                throw new ScriptException("unknown function");
        }
        // Only setters and blur or focus reach this return, since they have no result of their
        // own.
        return getUndefined();
    }

    @Override
    protected TypeInfo2 getExtensionType() { return TypeHelper.getTypeInfo(HtmlElement.class); }
}
