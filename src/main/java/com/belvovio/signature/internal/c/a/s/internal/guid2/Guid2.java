/*
 * Parses a string of the form "name:uuid" or just "uuid" into an optional name and a ClassType
 * value, and rebuilds that form in getName. The constructor rejects null or empty input, more than
 * two colon-separated parts and any uuid text whose parsing throws a RuntimeException, reporting
 * each as an argument exception. The ClassType value is copied on every get and set, so callers
 * never hold the stored instance.
 */
package com.belvovio.signature.internal.c.a.s.internal.guid2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.naming2.NamedBase;
import com.belvovio.signature.internal.c.a.s.ms.System.ClassType;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Represents a guid with an optional name part, written as "name:uuid".
 */

public final class Guid2 extends NamedBase {
    private String name;
    private ClassType uuid = new ClassType();

    public Guid2(String value) {
        if (StringHelper.isNullOrEmpty(value)) {
            throw new ArgumentNullException("value");
        }
        String[] parts = StringHelper.split(value, new char[]{':'});
        if (parts.length > 2) {
            throw new ArgumentException("Invalid guid form", "value");
        }

        // With two parts the second is the uuid and the first the name; with one part the whole
        // string is the uuid and the name stays null.
        value = (parts.length == 2) ? parts[1] : parts[0];
        // Any failure while parsing the uuid text is reported as an invalid value instead of being
        // passed on.
        try {
            setUuid(new ClassType(value).copy());
        } catch (RuntimeException ex) {
            throw new ArgumentException("Invalid guid value", "value");
        }
        setName((parts.length == 2) ? parts[0] : null);
    }

    public final String getNamePart() {

        return name;
    }

    public final void setName(String value) {
        name = value;
    }

    /**
     * Gets UUID.
     */
    public final ClassType getUuid() {
        return uuid.copy();
    }

    public final void setUuid(ClassType value) {
        uuid = value.copy();
    }

    /**
     * Gets the name.
     * If guid name is undefined, uuid will be returned.
     *
     * @return The name.
     */
    @Override
    public String getName() {
        // Without a name part the result is the uuid text alone; with one it is "name:uuid", for
        // example name "sig" gives "sig:" followed by the uuid.
        return (getNamePart() == null) ? getUuid().toString()
                : StringHelper.format("{0}:{1}", new Object[]{getNamePart(),
                getUuid().copy()});
    }
}
