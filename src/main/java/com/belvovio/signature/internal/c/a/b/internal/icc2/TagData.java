/*
 * Base for every tag reader here. Each read implementation fills type first and then calls
 * checkType, which throws when the signature does not match the subclass. create hands a signature
 * to TagFactory to get an empty reader for it.
 */
package com.belvovio.signature.internal.c.a.b.internal.icc2;

import com.belvovio.signature.internal.c.a.b.internal.icc.IccDataReader;

public abstract class TagData {

    /**
     * Tag signature as read from the data; checkType compares it against one TagTypes constant.
     */
    protected int type;
    protected long reserved;

    public static TagData create(int type) {
        return TagFactory.create(type);
    }

    public abstract void read(IccDataReader reader);

    protected abstract void checkType();
}
