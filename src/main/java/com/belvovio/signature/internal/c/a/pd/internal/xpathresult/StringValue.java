/*
 * Converts a raw XPath result into a string by valueTypeCode, held for asString: 0 formats the
 * number with l4l.lI under the invariant culture, 1 passes the string through, 2 renders the
 * boolean through l1p.lf and l10l.lu, and 3 takes the text content of the first node. Other codes
 * throw a DOM type error.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xpathresult;

import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XPathIterator;
import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.xpath.NodeNavigator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l10l;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l1p;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l4l;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class StringValue extends XPathValue {

    private String stringValue;

    public StringValue(Object value, int valueTypeCode) {
        switch (valueTypeCode) {
            case 0:
                // CultureInfo2.invariant() keeps the output from depending on the current
                // culture's number formatting.
                stringValue = l4l.lI(TypeConverter.castTo(value, double.class).doubleValue(), CultureInfo2.invariant());
                break;
            case 1:
                stringValue = (String) value;
                break;
            case 2:
                stringValue = l10l.lu(l1p.lf(TypeConverter.castTo(value, boolean.class).booleanValue()));
                break;
            case 3:
                XPathIterator nodeIterator = TypeConverter.as(value, XPathIterator.class);
                // An empty node set gives "", but a value that is not an iterator leaves the field
                // null.
                if (nodeIterator != null) {
                    if (nodeIterator.moveNext()) {
                        stringValue = ((NodeNavigator) nodeIterator.current()).getCurrentNode().getTextContent();
                    } else {
                        stringValue = "";
                    }
                }
                break;
            default:
                throw DomExceptions.createDomTypeError();
        }
    }

    @Override
    public String asString() {
        return stringValue;
    }

}
