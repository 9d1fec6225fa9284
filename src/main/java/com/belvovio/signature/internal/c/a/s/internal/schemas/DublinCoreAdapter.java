package com.belvovio.signature.internal.c.a.s.internal.schemas;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.xmp3.XmpArray2;
import com.belvovio.signature.internal.c.a.s.internal.xmp3.XmpSchema;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/// <summary>
/// Dublin Core schema xmp adapter. Allows setting and get dublin core properties
/// with proper counterparts.
/// </summary>
public final class DublinCoreAdapter extends XmpSchema {
    /// <summary>
    /// Property keys. Values from this table are processed differently depending on
    /// values index.
    /// </summary>
    private static final KeywordTable propertyKeys = new KeywordTable
            ("dc:contributor", "dc:date");

    /// <summary>
    /// Initializes a new instance of the <see cref="DublinCoreAdapter"/> class.
    /// </summary>
    public DublinCoreAdapter() {
        // The schema is registered under the dc prefix with the Dublin Core namespace.
        super("dc", "http://purl.org/dc/elements/1.1/");

    }

    @Override
    public void setProperty(String key, String value) {

        // A null or empty key is rejected before any lookup.
        if (StringHelper.isNullOrEmpty(key)) {
            throw new ArgumentNullException("key", "DublinCore property could not be null");
        }
        // The key's index in propertyKeys picks the handling. dc:contributor (0) becomes a
        // one-element XmpArray2, and dc:date (1) goes through setDateProperty. Any other key,
        // including an unlisted one, uses the base setter.
        switch (propertyKeys.indexOf(key)) {
            case 0:
                setTypedProperty(key, new XmpArray2(0, new String[]{value}));
                break;
            case 1:
                setDateProperty(key, value);
                break;
            default:
                super.setProperty(key, value);
                break;
        }
    }


}
