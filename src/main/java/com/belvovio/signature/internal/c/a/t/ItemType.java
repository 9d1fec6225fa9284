/*
 * Integer codes for task, resource and other items, with a name for each registered with EnumBase
 * when the class loads; the private constructor leaves the constants as the only use.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.EnumBase;

public final class ItemType extends EnumBase {
    public static final int OtherItem = 2;
    public static final int ResourceItem = 1;
    public static final int TaskItem = 0;

    private ItemType() {
    }

    static {
        EnumBase.register(new EnumBase.NameValueMap(ItemType.class, Integer.class) {
            {
                add(EncodedStrings.decode(new byte[]{}), 0L);
                add(EncodedStrings.decode(new byte[]{}), 1L);
                add(EncodedStrings.decode(new byte[]{}), 2L);
            }
        });
    }
}
