/*
 * Exposes a table section element, backed by TableSectionElement, to script: its align, ch, chOff
 * and vAlign attributes, its rows, and the insertRow and deleteRow calls. run registers the two
 * calls as delegate names along with five properties. invokeDefault unwraps the section, converts
 * arguments, calls the matching method and wraps results. It throws ScriptException for unknown
 * names or a wrong argument count.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom;

import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;
import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlFormControlsBase;
import com.belvovio.signature.internal.c.a.s.internal.html.TableSectionElement;
import com.belvovio.signature.internal.c.a.s.internal.html.TableRowElement;
import com.belvovio.signature.internal.c.a.s.internal.html2.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.javascript.ScriptException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class HtmlTableElement extends ExtensionObject {
    private static final TypeInfo2 typeInfo = TypeHelper.getTypeInfo(TableSectionElement.class);
    /**
     * Case labels 0 to 10 follow this order; the script names ch and chOff map to getChar/setChar
     * and getCharoff/setCharoff.
     */
    private static final KeywordTable methodNames = new KeywordTable(new String[]{"get_align", "set_align", "get_ch", "set_ch", "get_chOff", "set_chOff", "get_vAlign", "set_vAlign", "get_rows", "insertRow", "deleteRow"});

    @Override
    public void run() {
        setDelegateName("insertRow");
        setDelegateName("deleteRow");
        setParameter("align", 3);
        setParameter("ch", 3);
        setParameter("chOff", 3);
        setParameter("vAlign", 3);
        // rows has only get_rows and is registered with 1; the four attribute properties have
        // setters and use 3.
        setParameter("rows", 1);
    }

    @Override
    public TypeInfo2 getDelegateType() {
        return typeInfo;
    }

    @Override
    protected Value invokeDefault(String str, Value value, Value[] valueArr) {
        // Throws ClassCastException unless the wrapped object is a TableSectionElement.
        TableSectionElement tableSectionElement = (TableSectionElement) value.getValue();
        switch (methodNames.indexOf(str)) {
            case 0:
                return wrapValue(tableSectionElement.getAlign());
            case 1:
                tableSectionElement.setAlign(valueArr[0].toString());
                return getUndefined();
            case 2:
                return wrapValue(tableSectionElement.getChar());
            case 3:
                tableSectionElement.setChar(valueArr[0].toString());
                return getUndefined();
            case 4:
                return wrapValue(tableSectionElement.getCharoff());
            case 5:
                // chOff is passed as a string, not converted to a number, just like align, ch and
                // vAlign.
                tableSectionElement.setCharoff(valueArr[0].toString());
                return getUndefined();
            case 6:
                return wrapValue(tableSectionElement.getValign());
            case 7:
                tableSectionElement.setValign(valueArr[0].toString());
                return getUndefined();
            case 8:
                // The rows come back wrapped with HtmlFormControlsBase type info, the type
                // NamedNodeCollection reports as its delegate.
                return wrapObject(tableSectionElement.getRows(), TypeHelper.getTypeInfo(HtmlFormControlsBase.class));
            case 9:
                // insertRow and deleteRow each require exactly one argument, checked before the
                // section is touched.
                if (valueArr.length != 1) {
                    throw new ScriptException("invalid arguments count.");
                }
                // insertRow converts its argument with toInt32, passes it to getRow and wraps the
                // result with TableRowElement type info.
                return wrapObject(tableSectionElement.getRow(valueArr[0].toInt32()), TypeHelper.getTypeInfo(TableRowElement.class));
            case 10:
                if (valueArr.length != 1) {
                    throw new ScriptException("invalid arguments count.");
                }
                tableSectionElement.deleteRow(valueArr[0].toInt32());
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
