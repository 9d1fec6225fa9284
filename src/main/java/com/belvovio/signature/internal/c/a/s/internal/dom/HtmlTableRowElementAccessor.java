/*
 * Binds TableRowElement to script through BaseTypeAccessor, with HtmlElement as the extension
 * type. run registers two delegate methods, three read-only properties and five read/write
 * properties. invokeDefault resolves the call name to its index in propertyNames, casts the native
 * object to TableRowElement and dispatches on that index. Plain values go through onValueCreated,
 * cells goes through convertValue as HtmlFormControlsBase, and the cell returned by insertCell
 * goes through convertValue as TableCellElement2. Setters and deleteCell return undefined.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom;

import com.belvovio.signature.internal.c.a.s.internal.binding.BaseTypeAccessor;
import com.belvovio.signature.internal.c.a.s.internal.element.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlFormControlsBase;
import com.belvovio.signature.internal.c.a.s.internal.html.TableCellElement2;
import com.belvovio.signature.internal.c.a.s.internal.html.TableRowElement;
import com.belvovio.signature.internal.c.a.s.internal.script.ScriptException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;

public class HtmlTableRowElementAccessor extends BaseTypeAccessor {
    private static final TypeInfo2 elementType = TypeHelper.typeOf(TableRowElement.class);
    /**
     * Indexes 0 to 2 are read-only getters, 3 to 12 are get/set pairs with each getter at the odd
     * index, and 13 and 14 are the two methods; the case labels depend on this order.
     */
    private static final KeywordTable propertyNames = new KeywordTable("get_rowIndex", "get_sectionRowIndex", "get_cells", "get_align", "set_align", "get_bgColor", "set_bgColor", "get_ch", "set_ch", "get_chOff", "set_chOff", "get_vAlign", "set_vAlign", "insertCell", "deleteCell");

    @Override
    public void run() {
        // These match the unprefixed entries at indexes 13 and 14 of propertyNames.
        this.setDelegateName("insertCell");
        this.setDelegateName("deleteCell");
        // Names with only a get_ entry get 1, and names with both get_ and set_ entries get 3.
        this.setParameter("rowIndex", 1);
        this.setParameter("sectionRowIndex", 1);
        this.setParameter("cells", 1);
        this.setParameter("align", 3);
        this.setParameter("bgColor", 3);
        this.setParameter("ch", 3);
        this.setParameter("chOff", 3);
        this.setParameter("vAlign", 3);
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
        // Throws ClassCastException when the native object is not a TableRowElement.
        TableRowElement element = (TableRowElement) self.getNativeObject();

        switch (propertyNames.indexOf(method)) {
            case 0:
                return onValueCreated(element.getRowIndex());
            case 1:
                return onValueCreated(element.getSectionRowIndex());
            case 2:
                // The cells collection is converted with the HtmlFormControlsBase type info rather
                // than wrapped by onValueCreated.
                return convertValue(element.getCells(), TypeHelper.typeOf(HtmlFormControlsBase.class));
            case 3:
                return onValueCreated(element.getAlign());
            case 4:
                // Property setters take args[0].toString() without checking the length, so an
                // empty args array throws ArrayIndexOutOfBoundsException.
                element.setAlign(args[0].toString());
                return undefinedValue();
            case 5:
                return onValueCreated(element.getBgColor());
            case 6:
                element.setBgColor(args[0].toString());
                return undefinedValue();
            case 7:
                return onValueCreated(element.getCh());
            case 8:
                element.setCh(args[0].toString());
                return undefinedValue();
            case 9:
                return onValueCreated(element.getChOff());
            case 10:
                element.setChOff(args[0].toString());
                return undefinedValue();
            case 11:
                return onValueCreated(element.getVAlign());
            case 12:
                element.setVAlign(args[0].toString());
                return undefinedValue();
            case 13:
                // insertCell and deleteCell require exactly one argument, which is converted
                // through toInt32; for example, insertCell(2) passes 2 and returns the inserted
                // cell converted as TableCellElement2.
                if (args.length != 1) {
                    throw new ScriptException("invalid arguments count.");
                }

                return convertValue(element.insertCell(args[0].toInt32()), TypeHelper.typeOf(TableCellElement2.class));
            case 14:
                if (args.length != 1) {
                    throw new ScriptException("invalid arguments count.");
                }

                // Nothing is taken from this call, and undefined is returned after it.
                element.deleteCell(args[0].toInt32());
                return undefinedValue();
            default:
                // Reached for any name whose index has no case label.
                throw new ScriptException("unknown function");
        }
    }
}
