/*
 * Rights-management XMP schema with a fixed prefix and namespace. Its setProperty override picks
 * how a string value is stored from the key. Its typed setters wrap each value and store it under
 * the matching XmpRightsKeys key.
 */
package com.belvovio.signature.internal.shaded.imaging.core.internal.xmprights;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.MetadataKeyTable;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.lib.shared.core.internal.values.BooleanValue;
import com.belvovio.signature.internal.lib.shared.core.internal.values.StringValue;
import com.belvovio.signature.internal.xmp2.XmpArray2;
import com.belvovio.signature.internal.xmp2.XmpLangAlt;
import com.belvovio.signature.internal.xmp2.XmpSchema;

public final class XmpRightsSchema extends XmpSchema
{
    /**
     * Keys whose string values get special handling; setProperty lowercases the key before the
     * lookup, so matching ignores case.
     */
    private static final MetadataKeyTable rightsProperties;
    
    public XmpRightsSchema() {
        super("xmpRights", "http://ns.adobe.com/xap/1.0/rights/");
    }
    
    @Override
    public void setProperty(final String key, final String value) {
        if (StringHelper.isNullOrEmpty(key)) {
            throw new ArgumentNullException2("key", "Key should be provided for XMP Rights Management namespace");
        }
        // Index 0 stores the string as a BooleanValue; index 1 and unmatched keys go to the base
        // string setter unchanged.
        switch (XmpRightsSchema.rightsProperties.indexOf(StringHelper.toLowerCaseInvariant(key))) {
            case 0: {
                // The argument is a BooleanValue, so Java picks the base value-object overload,
                // not this String override, and there is no recursion.
                this.setProperty(key, new BooleanValue(value));
                return;
            }
            case 1: {
                super.setProperty(key, value);
                return;
            }
            default: {
                super.setProperty(key, value);
                return;
            }
        }
    }
    
    public final void setCertificate(final String webStatement) {
        this.setProperty(XmpRightsKeys.CERTIFICATE, new StringValue(webStatement));
    }
    
    public final void setMarked(final boolean value) {
        this.setProperty(XmpRightsKeys.MARKED, new BooleanValue(value));
    }
    
    public final void setOwner(final String[] array) {
        final XmpArray2 ownerArr = new XmpArray2(0, array);
        this.setProperty(XmpRightsKeys.OWNER, ownerArr);
    }
    
    public final void setUsageTerms(final XmpLangAlt usageTerms) {
        // Null is rejected here, whereas setCertificate and setWebStatement wrap whatever string
        // they get.
        if (usageTerms == null) {
            throw new ArgumentNullException2("usageTerms");
        }
        this.setProperty(XmpRightsKeys.USAGE_TERMS, usageTerms);
    }
    
    public final void setWebStatement(final String webStatement) {
        this.setProperty(XmpRightsKeys.WEB_STATEMENT, new StringValue(webStatement));
    }
    
    static {
        rightsProperties = new MetadataKeyTable("xmprights:marked", "xmprights:usageterms");
    }
}
