/*
 * Stores rights-management properties under the xmpRights prefix, mostly by wrapping arguments in
 * XMP value objects and passing them to the inherited setProperty. The string setProperty turns
 * the text for the marked key into a BooleanValue and passes every other key through unchanged.
 * Keys are trimmed only for that lookup.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xmp.rights;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rights.XmpRightsNames;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.FontFormatList;
import com.belvovio.signature.internal.c.a.pd.internal.xmp.XmpAltText;
import com.belvovio.signature.internal.c.a.pd.internal.xmp.XmpArray2;
import com.belvovio.signature.internal.c.a.pd.internal.xmp.XmpSchema;
import com.belvovio.signature.internal.c.a.pd.internal.values2.BooleanValue;
import com.belvovio.signature.internal.c.a.pd.internal.values2.XmpTextValue;

public final class XmpRightsSchema extends XmpSchema {
    /**
     * Index 0, xmpRights:marked, is the one key setProperty converts.
     */
    private static final FontFormatList multiValuedKeys = new FontFormatList("xmpRights:marked", "xmpRights:usageterms");


    public XmpRightsSchema() {
        super("xmpRights", "http://ns.adobe.com/xap/1.0/rights/");
    }

    @Override
    public void setProperty(String key, String value) {
        if (StringUtils.isNullOrEmpty(key)) {
            // A null or empty key throws; a key of spaces passes and trims to empty, which matches
            // nothing.
            throw new ArgumentNullException("key", "Key should be provided for XMP Rights Management namespace");
        }
        // the marked key holds a boolean value
        if (multiValuedKeys.indexOf(StringUtils.trim(key)) == 0) {
            // Calls the value-object overload, so the string is handed to BooleanValue's string
            // constructor instead of re-entering this method.
            setProperty(key, new BooleanValue(value));
            return;
        }
        super.setProperty(key, value);
    }

    public void normalizeXml(String value) {
        setProperty(XmpRightsNames.CERTIFICATE, new XmpTextValue(value));
    }

    public void setMarked(boolean marked) {
        setProperty(XmpRightsNames.MARKED, new BooleanValue(marked));
    }

    public void setUsageTermsValues(String[] values) {
        // Wraps the caller's array in a kind-0 XmpArray2 without checking it for null.
        XmpArray2 array = new XmpArray2(0, values);
        setProperty(XmpRightsNames.OWNERS, array);
    }

    public void setUsageTerms(XmpAltText usageTerms) {
        // Null is rejected here before anything is stored.
        if (usageTerms == null) {
            throw new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException("usageTerms");
        }
        setProperty(XmpRightsNames.USAGE_TERMS, usageTerms);
    }

    public void setWebStatement(String value) {
        setProperty(XmpRightsNames.WEB_STATEMENT, new XmpTextValue(value));
    }
}
