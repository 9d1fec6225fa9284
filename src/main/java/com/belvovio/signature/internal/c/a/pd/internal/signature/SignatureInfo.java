/*
 * Reads one signature entry from an XML element's attributes. ID and BaseLoc are stored as text,
 * and Type is mapped to an int code by parseTypeValue. parse returns a new instance, and any other
 * attribute is ignored.
 */
package com.belvovio.signature.internal.c.a.pd.internal.signature;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

class SignatureInfo {
    private String id;
    /**
     * 0 means Seal and 1 means Sign. Because the default is also 0, a missing or unrecognised Type
     * reads the same as Seal.
     */
    private int type;
    private String baseLoc;

    final String getId() {
        return id;
    }

    final void setId(String value) {
        id = value;
    }

    final int getType() {
        return type;
    }

    final void setType(int value) {
        type = value;
    }

    final String getBaseLoc() {
        return baseLoc;
    }

    final void setBaseLoc(String value) {
        baseLoc = value;
    }

    static SignatureInfo parse(XmlNode node) {
        SignatureInfo signatureInfo = new SignatureInfo();
        fillFrom(node, signatureInfo);
        return signatureInfo;
    }

    /**
     * Maps the attribute text: "Seal" sets 0, "Sign" sets 1, and anything else leaves type
     * unchanged.
     */
    private static void parseTypeValue(SignatureInfo signature, XmlAttribute2 attr) {
        if (StringHelper.equals(attr.getValue(), "Seal", (short) 5))
            signature.setType(0);
        else if (StringHelper.equals(attr.getValue(), "Sign", (short) 5)) {
            signature.setType(1);
        }
    }

    private static void fillFrom(XmlNode node, SignatureInfo signature) {
        Iterator iterator = node.getAttributes().iterator();
        try {
            while (iterator.hasNext()) {
                XmlAttribute2 attr = (XmlAttribute2) iterator.next();
                // An else-if chain over attribute names, so each attribute sets at most one field;
                // a repeated attribute overwrites the earlier value.
                if (StringHelper.equals(attr.getName(), "ID", (short) 5))
                    signature.setId(attr.getValue());
                else if (StringHelper.equals(attr.getName(), "Type", (short) 5))
                    parseTypeValue(signature, attr);
                else if (StringHelper.equals(attr.getName(), "BaseLoc", (short) 5)) {
                    signature.setBaseLoc(attr.getValue());
                }
            }
        } finally {
            // Disposes the iterator only if it implements Disposable, even when parsing throws.
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }
}
