/*
 * Binds ImageElement to the script engine. run registers twelve property names, and invokeDefault
 * maps each accessor name to its position in accessorNames, then calls the element's getter or
 * setter. Strings pass through toString and fromObject, and isMap is a boolean. height, width,
 * hspace and vspace are numeric and are returned through fromDouble. Setters return the undefined
 * value, and names outside the table raise ScriptException.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom;

import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.c.a.s.internal.html.ImageElement;
import com.belvovio.signature.internal.c.a.s.internal.html2.HtmlElement;
import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;
import com.belvovio.signature.internal.c.a.s.internal.javascript.ScriptException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class ImageElementBinding extends ExtensionObject {
    private static final TypeInfo2 elementType = TypeHelper.getTypeInfo(ImageElement.class);
    /**
     * Script names differ in case from the element methods in several places: for example,
     * get_isMap calls isIsmap and get_useMap calls getUsemap. Only the table position links the
     * two, so get_isMap must stay at 12 to match case 12.
     */
    private static final KeywordTable accessorNames = new KeywordTable(new String[] {
            "get_name", "set_name",
            "get_align", "set_align",
            "get_alt", "set_alt",
            "get_border", "set_border",
            "get_height", "set_height",
            "get_hspace", "set_hspace",
            "get_isMap", "set_isMap",
            "get_longDesc", "set_longDesc",
            "get_src", "set_src",
            "get_useMap", "set_useMap",
            "get_vspace", "set_vspace",
            "get_width", "set_width"});

    @Override
    public void run() {
        // All twelve properties have both get_ and set_ entries and are all registered with 3.
        setParameter("name", 3);
        setParameter("align", 3);
        setParameter("alt", 3);
        setParameter("border", 3);
        setParameter("height", 3);
        setParameter("hspace", 3);
        setParameter("isMap", 3);
        setParameter("longDesc", 3);
        setParameter("src", 3);
        setParameter("useMap", 3);
        setParameter("vspace", 3);
        setParameter("width", 3);
    }

    @Override
    public TypeInfo2 getDelegateType() { return elementType; }
    @Override
    protected Value invokeDefault(String name, Value self, Value[] args) {
        ImageElement element = (ImageElement)self.getValue();
        switch (this.accessorNames.indexOf(name)) {
            case 0:
                return fromObject(element.getName());
            case 1:
                element.setName(args[0].toString());
                break;
            case 2:
                return fromObject(element.getAlign());
            case 3:
                element.setAlign(args[0].toString());
                break;
            case 4:
                return fromObject(element.getAlt());
            case 5:
                element.setAlt(args[0].toString());
                break;
            case 6:
                return fromObject(element.getBorder());
            case 7:
                element.setBorder(args[0].toString());
                break;
            case 8:
                // height is returned as a number through fromDouble, not as a string.
                return fromDouble(element.getHeight());
            case 9:
                // The script value is converted to a 32-bit int before the float cast, so any
                // fraction is lost; for example, 12.7 ends up stored as a whole-number float
                // rather than 12.7f.
                element.setHeight((float) args[0].toInt32());
                break;
            case 10:
                return fromDouble(element.getHspace());
            case 11:
                // hspace and vspace take the int directly with no float cast, unlike height and
                // width.
                element.setHspace(args[0].toInt32());
                break;
            case 12:
                return fromBoolean(element.isIsmap());
            case 13:
                element.setIsmap(args[0].toBoolean());
                break;
            case 14:
                return fromObject(element.getLongdesc());
            case 15:
                element.setLongdesc(args[0].toString());
                break;
            case 16:
                return fromObject(element.getSrc());
            case 17:
                element.setSrc(args[0].toString());
                break;
            case 18:
                return fromObject(element.getUsemap());
            case 19:
                element.setUsemap(args[0].toString());
                break;
            case 20:
                return fromDouble(element.getVspace());
            case 21:
                element.setVspace(args[0].toInt32());
                break;
            case 22:
                return fromDouble(element.getWidth());
            case 23:
                // width uses the same int-then-float conversion as height, so it also drops any
                // fractional part.
                element.setWidth((float) args[0].toInt32());
                break;
            default:
                throw new ScriptException("unknown function");
        }
        return getUndefined();
    }

    @Override
    protected TypeInfo2 getExtensionType() { return TypeHelper.getTypeInfo(HtmlElement.class); }
}
