/*
 * Describes one value representation: it validates a two-character name, keeps the value type and
 * shortLength flag, and derives a numeric code from the name.
 */
package com.belvovio.signature.internal.dicom;

import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.core.engine.system.exceptions.ArgumentException2;
import com.belvovio.signature.internal.imaging.core.engine.system.exceptions.ArgumentNullException2;

public class DicomVrType
{
    public final int code;

    public final String name;

    public final RuntimeType valueType;

    public final boolean shortLength;

    public DicomVrType(String name, RuntimeType valueType, boolean shortLength)
    {
        // Checks run in order: null or empty name, then a length other than 2, then a null
        // valueType, each throwing before any field is set.
        if (StringUtils.isNullOrEmpty(name)) {
            throw new ArgumentException2("name");
        }

        if (name.length() != 2) {
            throw new ArgumentException2("Expected 2 chars", "name");
        }

        if (valueType == null) {
            throw new ArgumentNullException2("valueType");
        }

        // First char goes in the high byte and the second is added below it: 'U','L' gives (0x55
        // << 8) + 0x4C = 0x554C.
        this.code = (name.charAt(0) << 8) + name.charAt(1);
        this.name = name;
        this.valueType = valueType;
        this.shortLength = shortLength;
    }
}
