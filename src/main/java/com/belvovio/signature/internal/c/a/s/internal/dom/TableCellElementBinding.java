/*
 * Binds TableCellElement2 to the script engine. run registers fifteen property names, and
 * invokeDefault maps each accessor name to its position in accessorNames and forwards it to the
 * element. cellIndex is read-only. colSpan and rowSpan are numbers converted with toInt32 and
 * returned through fromDouble, noWrap is a boolean, and the rest are strings, including height and
 * width. Setters return the undefined value, and unknown names raise ScriptException.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom;

import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.c.a.s.internal.html.TableCellElement2;
import com.belvovio.signature.internal.c.a.s.internal.html2.HtmlElement;
import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;
import com.belvovio.signature.internal.c.a.s.internal.javascript.ScriptException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class TableCellElementBinding extends ExtensionObject {
    private static final TypeInfo2 elementType = TypeHelper.getTypeInfo(TableCellElement2.class);
    /**
     * get_cellIndex at 0 has no setter, so every pair after it starts at an odd position: get_abbr
     * is 1, set_abbr is 2, and so on up to set_width at 28.
     */
    private static final KeywordTable accessorNames = new KeywordTable(new String[] {
            "get_cellIndex",
            "get_abbr", "set_abbr",
            "get_align", "set_align",
            "get_axis", "set_axis",
            "get_bgColor", "set_bgColor",
            "get_ch", "set_ch",
            "get_chOff", "set_chOff",
            "get_colSpan", "set_colSpan",
            "get_headers", "set_headers",
            "get_height", "set_height",
            "get_noWrap", "set_noWrap",
            "get_rowSpan", "set_rowSpan",
            "get_scope", "set_scope",
            "get_vAlign", "set_vAlign",
            "get_width", "set_width"});

    @Override
    public void run() {
        // cellIndex is registered with 1, matching its lack of a set_ entry; the fourteen paired
        // properties use 3.
        setParameter("cellIndex", 1);
        setParameter("abbr", 3);
        setParameter("align", 3);
        setParameter("axis", 3);
        setParameter("bgColor", 3);
        setParameter("ch", 3);
        setParameter("chOff", 3);
        setParameter("colSpan", 3);
        setParameter("headers", 3);
        setParameter("height", 3);
        setParameter("noWrap", 3);
        setParameter("rowSpan", 3);
        setParameter("scope", 3);
        setParameter("vAlign", 3);
        setParameter("width", 3);
    }
    @Override
    public TypeInfo2 getDelegateType() { return elementType; }

    @Override
    protected Value invokeDefault(String name, Value self, Value[] args) {
        TableCellElement2 element = (TableCellElement2)self.getValue();
        switch (this.accessorNames.indexOf(name)) {
            case 0:
                // The cell's index is returned as a number through fromDouble.
                return fromDouble(element.getCellIndex());
            case 1:
                return fromObject(element.getAbbr());
            case 2:
                element.setAbbr(args[0].toString());
                break;
            case 3:
                return fromObject(element.getAlign());
            case 4:
                element.setAlign(args[0].toString());
                break;
            case 5:
                return fromObject(element.getAxis());
            case 6:
                element.setAxis(args[0].toString());
                break;
            case 7:
                return fromObject(element.getBgcolor());
            case 8:
                element.setBgcolor(args[0].toString());
                break;
            case 9:
                // The script name ch maps to the element's getChar and setChar, and chOff maps to
                // getCharoff and setCharoff. Only the table positions 9 to 12 link them, not the
                // names.
                return fromObject(element.getChar());
            case 10:
                element.setChar(args[0].toString());
                break;
            case 11:
                return fromObject(element.getCharoff());
            case 12:
                element.setCharoff(args[0].toString());
                break;
            case 13:
                // colSpan comes back as a number, and the setter at 14 converts with toInt32, so a
                // script value such as 2.5 cannot keep its fraction.
                return fromDouble(element.getColspan());
            case 14:
                element.setColspan(args[0].toInt32());
                break;
            case 15:
                return fromObject(element.getHeaders());
            case 16:
                element.setHeaders(args[0].toString());
                break;
            case 17:
                // Unlike colSpan and rowSpan, height stays a string in both directions.
                return fromObject(element.getHeight());
            case 18:
                element.setHeight(args[0].toString());
                break;
            case 19:
                // noWrap crosses as a boolean: fromBoolean on read and toBoolean on write.
                return fromBoolean(element.isNowrap());
            case 20:
                element.setNowrap(args[0].toBoolean());
                break;
            case 21:
                return fromDouble(element.getRowspan());
            case 22:
                element.setRowspan(args[0].toInt32());
                break;
            case 23:
                return fromObject(element.getScope());
            case 24:
                element.setScope(args[0].toString());
                break;
            case 25:
                return fromObject(element.getValign());
            case 26:
                element.setValign(args[0].toString());
                break;
            case 27:
                return fromObject(element.getWidth());
            case 28:
                element.setWidth(args[0].toString());
                break;
            // Any index other than 0 to 28 ends here with a ScriptException.
            default:
                throw new ScriptException("unknown function");
        }
        return getUndefined();
    }

    @Override
    protected TypeInfo2 getExtensionType() { return TypeHelper.getTypeInfo(HtmlElement.class); }
}
