/*
 * Stores named values in a FontIndex and reads them back as long. The constructor copies every key
 * and value from another PropertyMap. getLong tries the exact name, then the "*" entry, then a
 * default computed by TypeUtils.convertToLong.
 */
package com.belvovio.signature.internal.ported.framework.core.system.settings;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.ported.framework.core.system.collections.PathExecutor;
import com.belvovio.signature.internal.ported.framework.core.system.collections.PathRecorder;
import com.belvovio.signature.internal.imaging.codec.collections.FontIndex;
import com.belvovio.signature.internal.ported.framework.core.system.collections.Compositor;

public class PropertyMap {
    private FontIndex values = new FontIndex(PathRecorder.getDefaultProvider(), PathExecutor.getDefaultComparer());

    public PropertyMap(Object obj) {
        // A null argument or an object of any other type leaves the new map empty.
        if (obj != null && TypeUtils.isInstance(obj, PropertyMap.class)) {
            PropertyMap map = (PropertyMap) obj;
            for (String key : (Compositor<String>) map.values.getKeys()) {
                this.values.set(key, map.values.get(key));
            }
        }
    }

    public long getLong(String name) {
        // A key mapped to null counts the same as a missing key, so it falls through to the "*"
        // lookup.
        Object obj = this.values.get(name);
        // fall back to the wildcard entry
        if (obj == null) {
            obj = this.values.get("*");
        }
        if (obj == null) {
            return TypeUtils.convertToLong(2, 9);
        }
        return TypeUtils.cast(obj, Long.TYPE).longValue();
    }
}
