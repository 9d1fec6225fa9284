/*
 * Converts a raw XPath result into a boolean, choosing the rule by valueTypeCode: 0 numeric, 1
 * string, 2 boolean, 3 node iterator; any other code throws a DOM type error. The result is fixed
 * at construction and returned by asBoolean.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xpathresult;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XPathIterator;
import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.xpath.NodeNavigator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l1p;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l4l;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class BooleanValue extends XPathValue {

    /**
     * Starts false, and every branch that does not assign it keeps that default.
     */
    private boolean booleanValue;

    public BooleanValue(Object value, int valueTypeCode) {
        switch (valueTypeCode) {
            case 0:
                double doubleValue = TypeConverter.castTo(value, double.class);
                // Zero stays false; a non-zero value becomes true only when l4l.lj does not flag
                // it.
                if (doubleValue != 0 && !l4l.lj(doubleValue))
                    booleanValue = true;
                break;
            case 1:
                // Only the length counts: "abc" gives true and "" gives false.
                if (((String) value).length() != 0)
                    booleanValue = true;
                break;
            case 2:
                booleanValue = TypeConverter.castTo(value, boolean.class);
                break;
            case 3:
                XPathIterator nodeIterator = TypeConverter.as(value, XPathIterator.class);
                // When value is not an iterator, the result stays false.
                // An empty node set also leaves the result false.
                if (nodeIterator != null && nodeIterator.moveNext()) {
                    // Only the first node of the set is read; later nodes never affect the result.
                    String text = ((NodeNavigator) nodeIterator.current()).getCurrentNode().getTextContent();
                    // Out parameter for l1p.lI, seeded with the current false so it holds a
                    // defined value before the fallback below.
                    boolean[] booleanResult = {booleanValue};
                    boolean formatError = !l1p.lI(text, booleanResult);
                    booleanValue = booleanResult[0];
                    // text that is not a boolean literal counts as true when present
                    if (formatError)
                        booleanValue = text != null;
                }
                break;
            default:
                throw DomExceptions.createDomTypeError();
        }
    }

    @Override
    public boolean asBoolean() {
        return booleanValue;
    }
}
