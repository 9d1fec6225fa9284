/*
 * Schema for the xmp prefix that routes property writes by name. setProperty looks the lower-cased
 * name up in TYPE_INDEX, hands date, identifier and rating names to typed setters, and passes all
 * other names to the base schema; setModifyDate writes a date value directly.
 */
package com.belvovio.signature.internal.compat.vendor.graphics.internal.xmp;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.values.DateValue;
import com.belvovio.signature.internal.compat.vendor.graphics.internal.xmp3.XmpArray;
import com.belvovio.signature.internal.c.a.s.internal.xmp3.XmpSchema;
import com.belvovio.signature.internal.compat.vendor.graphics.ms.System.DateTime;
import com.belvovio.signature.internal.compat.vendor.graphics.ms.System.StringHelper;

public class XmpMetadata extends XmpSchema {
    private static final KeywordTable TYPE_INDEX = new KeywordTable("xmp:createdate", "xmp:metadatadate", "xmp:modifydate", "xmp:identifier", "xmp:rating");

    public XmpMetadata() {
        super("xmp", "http://ns.adobe.com/xap/1.0/");
    }

    public XmpMetadata(String schemaAlias, String namespace) {
        super(schemaAlias, namespace);
    }

    @Override
    public void setProperty(String name, String value) {
        // Rejects null and empty names alike.
        if (StringHelper.isNullOrEmpty(name))
            throw new ArgumentNullException("key", "Metadata key is not provided");
        // Lookup ignores case, so xmp:CreateDate matches index 0, but the name as given is what
        // gets stored.
        switch (TYPE_INDEX.indexOf(StringHelper.toLowerInvariant(name))) {
            case 0:
            case 1:
            case 2:
                setDateProperty(name, value);
                return;
            case 3:
                // The identifier is stored as a new array holding just this value.
                XmpArray xmpArray = new XmpArray(0);
                xmpArray.addItem(value);
                setTypedProperty(name, xmpArray);
                return;
            case 4:
                setBoolProperty(name, value);
                return;
        }
        super.setProperty(name, value);
    }

    public void setModifyDate(DateTime date) {
        // Bypasses setProperty, so no parsing of text is involved.
        setRawProperty(XmpNames.MODIFY_DATE, new DateValue(date.getValue()));
    }
}
