/*
 * Parses a point written as "(x y z)" into three doubles, each read by
 * ColorValueConverter.parseAbsoluteLength.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class Point3D {
    private double x;
    private double y;
    private double z;

    /**
     * Null or empty text throws. Text holding only parentheses, or fewer than three
     * space-separated parts, leaves all coordinates at 0, and parts after the third are ignored.
     */
    public Point3D(String value) {
        if (StringHelper.isNullOrEmpty(value)) {
            throw new ArgumentNullException("value");
        }
        value = StringHelper.replace(StringHelper.replace(value, "(", ""), ")", "");
        if ("".equals(value)) {
            return;
        }

        String[] parts = StringHelper.split(value, ' ');
        if (parts.length < 3) {
            return;
        }
        x = ColorValueConverter.parseAbsoluteLength(parts[0]);
        y = ColorValueConverter.parseAbsoluteLength(parts[1]);
        z = ColorValueConverter.parseAbsoluteLength(parts[2]);
    }
}
