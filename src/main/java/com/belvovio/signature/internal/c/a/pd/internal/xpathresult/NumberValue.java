/*
 * Converts a raw XPath result into a double by valueTypeCode: 0 is cast, 1 is parsed as text, 2
 * maps true to 1, and 3 parses the text of the first node; other codes throw a DOM type error.
 * asNumber returns the stored value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xpathresult;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XPathIterator;
import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.xpath.NodeNavigator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l4l;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class NumberValue extends XPathValue {

    private double numberValue;

    public NumberValue(Object value, int valueTypeCode) {
        switch (valueTypeCode) {
            case 0:
                numberValue = TypeConverter.castTo(value, double.class);
                break;
            case 1: {
                // One-slot out parameter for l4l.lI; whatever it holds after a failed parse is
                // replaced by NaN, so "abc" gives NaN.
                double[] numberResult = {numberValue};
                boolean formatError = !l4l.lI((String) value, numberResult);
                numberValue = numberResult[0];
                if (formatError)
                    numberValue = Double.NaN;
                break;
            }
            case 2:
                // False assigns nothing, so the field keeps its default 0.
                if (TypeConverter.castTo(value, boolean.class).booleanValue())
                    numberValue = 1;
                break;
            case 3: {
                XPathIterator nodeIterator = TypeConverter.as(value, XPathIterator.class);
                // A value that is not an iterator skips this block and yields 0, while an empty
                // node set yields NaN.
                if (nodeIterator != null) {
                    if (!nodeIterator.moveNext()) {
                        numberValue = Double.NaN;
                        break;
                    }
                    String text = ((NodeNavigator) nodeIterator.current()).getCurrentNode().getTextContent();
                    double[] result = {numberValue};
                    boolean formatError = !l4l.lI(text, result);
                    numberValue = result[0];
                    if (formatError)
                        numberValue = Double.NaN;
                }
                break;
            }
            default:
                throw DomExceptions.createDomTypeError();
        }
    }

    @Override
    public double asNumber() {
        return numberValue;
    }
}
