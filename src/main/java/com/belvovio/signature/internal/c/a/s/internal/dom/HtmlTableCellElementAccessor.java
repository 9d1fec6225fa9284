/*
 * Binds TableCellElement3 to script through BaseTypeAccessor, with HtmlElement as the extension
 * type. run registers six read/write properties. invokeDefault looks up the call name in
 * propertyNames, casts the native object to TableCellElement3 and forwards the call to the getter
 * or setter at that index. Reads are wrapped with onValueCreated, and writes return undefined.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom;

import com.belvovio.signature.internal.c.a.s.internal.binding.BaseTypeAccessor;
import com.belvovio.signature.internal.c.a.s.internal.element.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.html.TableCellElement3;
import com.belvovio.signature.internal.c.a.s.internal.script.ScriptException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;

public class HtmlTableCellElementAccessor extends BaseTypeAccessor {
    private static final TypeInfo2 elementType = TypeHelper.typeOf(TableCellElement3.class);
    /**
     * Position alone pairs the script names with the Java members: "get_ch" at index 2 reaches
     * getChar and "get_chOff" at index 4 reaches getCharOff, so reordering this list changes which
     * member each name reaches.
     */
    private static final KeywordTable propertyNames = new KeywordTable("get_align", "set_align", "get_ch", "set_ch", "get_chOff", "set_chOff", "get_span", "set_span", "get_vAlign", "set_vAlign", "get_width", "set_width");

    @Override
    public void run() {
        // Every name has both get_ and set_ entries, and each one gets 3.
        this.setParameter("align", 3);
        this.setParameter("ch", 3);
        this.setParameter("chOff", 3);
        this.setParameter("span", 3);
        this.setParameter("vAlign", 3);
        this.setParameter("width", 3);
    }

    @Override
    public TypeInfo2 getDelegateType() {
        return elementType;
    }

    @Override
    protected TypeInfo2 getExtensionType() {
        return TypeHelper.typeOf(HtmlElement.class);
    }

    @Override
    protected Value invokeDefault(String method, Value self, Value[] args) {
        // Throws ClassCastException when the native object is not a TableCellElement3.
        TableCellElement3 element = (TableCellElement3) self.getNativeObject();

        switch (propertyNames.indexOf(method)) {
            case 0:
                return onValueCreated(element.getAlign());
            case 1:
                // Setters read args[0] without checking the length, so an empty args array throws
                // ArrayIndexOutOfBoundsException.
                element.setAlign(args[0].toString());
                return undefinedValue();
            case 2:
                return onValueCreated(element.getChar());
            case 3:
                element.setChar(args[0].toString());
                return undefinedValue();
            case 4:
                return onValueCreated(element.getCharOff());
            case 5:
                element.setCharOff(args[0].toString());
                return undefinedValue();
            case 6:
                return onValueCreated(element.getAbbr());
            case 7:
                // This is the only setter here that converts through toInt32; the others take
                // args[0].toString().
                element.setAbbr(args[0].toInt32());
                return undefinedValue();
            case 8:
                return onValueCreated(element.getVAlign());
            case 9:
                element.setVAlign(args[0].toString());
                return undefinedValue();
            case 10:
                return onValueCreated(element.getWidth());
            case 11:
                element.setWidth(args[0].toString());
                return undefinedValue();
            default:
                // Reached for any name whose index has no case label.
                throw new ScriptException("unknown function");
        }
    }
}
