/*
 * Extends the blob with a file name and a last-modified time in milliseconds. One options
 * dictionary serves both levels: the base constructor reads its "type" entry, and this constructor
 * reads "lastModified", using the current time instead when that value is zero.
 */
package com.belvovio.signature.internal.html.io;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeUtils;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

@DOMObjectAttribute
@DOMNameAttribute(name = "File")
public class File2 extends Blob implements IFile {
    private String name;

    @Override
    @DOMNameAttribute(name = "name")
    public String getName() {
        return this.name;
    }

    @DOMNameAttribute(name = "name")
    private void setName(String name) {
        this.name = name;
    }

    private long lastModified;

    @Override
    @DOMNameAttribute(name = "lastModified")
    public long getLastModified() {
        return this.lastModified;
    }

    @DOMNameAttribute(name = "lastModified")
    private void setLastModified(long value) {
        this.lastModified = value;
    }

    public File2(byte[] data, String name) {
        this(data, name, new Dictionary2<String, Object>());
    }

    public File2(byte[] data, String name, Dictionary2<String, Object> options) {
        super(data, options);
        // Slashes in the given name become colons, so "dir/a.txt" is stored as "dir:a.txt".
        this.setName(StringHelper.replace(name, '/', ':'));
        this.setLastModified(ValueLookup.getValue(Long.class, options, "lastModified").longValue());
        // An explicit lastModified of 0 in the options is treated like a missing one and is also
        // replaced by the current time.
        if (this.getLastModified() == 0) {
            // milliseconds elapsed since the Unix epoch
            this.setLastModified(TypeUtils.unboxToLong(Double
                    .valueOf(DateHelper.now().subtract(new DateHelper(1970, 1, 1, 0, 0, 0, 1L)).getTotalMilliseconds()), 14));
        }
    }
}
