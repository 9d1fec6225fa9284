/*
 * Reads the optional StartDate and EndDate attributes of an XML element into one-element
 * DateHelper holders. parse creates the instance, and populate walks the element's attributes, not
 * its child nodes. A date is stored only when DateHelper.tryParse succeeds, so a missing or
 * unparsable attribute leaves that holder's slot null. Attributes with other names are ignored.
 */
package com.belvovio.signature.internal.c.a.pd.internal.catalog;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

class DocumentDates {
    /**
     * Each holder keeps the same array for the object's lifetime; the setters copy the first
     * element into it and the getters return it directly.
     */
    private DateHelper[] startDates = new DateHelper[1];
    private DateHelper[] endDates = new DateHelper[1];

    final DateHelper[] getStartDates() {
        return startDates;
    }

    final void setStartDates(DateHelper[] value) {
        startDates[0] = value[0];
    }

    final DateHelper[] getEndDates() {
        return endDates;
    }

    final void setEndDates(DateHelper[] value) {
        endDates[0] = value[0];
    }

    static DocumentDates parse(XmlNode commons) {
        DocumentDates historyTable = new DocumentDates();
        populate(commons, historyTable);
        return historyTable;
    }

    private static void populate(XmlNode commons, DocumentDates historyTable) {
        Iterator enumerator = commons.getAttributes().iterator();
        try {
            while (enumerator.hasNext()) {
                XmlAttribute2 attribute = (XmlAttribute2) enumerator.next();
                if (StringHelper.equals(attribute.getName(), "StartDate", (short) 5)) {
                    DateHelper has = new DateHelper();
                    DateHelper[] tempVar = {has};
                    // The array wraps has so tryParse can return a value in slot 0; copyTo then
                    // copies that result into has, which is the object stored on success.
                    boolean returnVal = DateHelper.tryParse(attribute.getValue(), tempVar);
                    tempVar[0].copyTo(has);
                    if (returnVal) {
                        // A new array is built only to carry has; the setter copies its element,
                        // so the holder array itself is not replaced.
                        historyTable.setStartDates(new DateHelper[]{has});
                    }
                } else if (StringHelper.equals(attribute.getName(), "EndDate", (short) 5)) {
                    DateHelper has = new DateHelper();
                    DateHelper[] tempVar = {has};
                    boolean returnVal = DateHelper.tryParse(attribute.getValue(), tempVar);
                    tempVar[0].copyTo(has);
                    if (returnVal) {
                        historyTable.setEndDates(new DateHelper[]{has});
                    }
                }
            }
        } finally {
            if (TypeConverter.isInstance(enumerator, Disposable.class)) {
                ((Disposable) enumerator).dispose();
            }
        }
    }
}
