/*
 * Int constants naming a hash choice of MD5, none or SHA1, registered with EnumBase so values map
 * to names.
 */
package com.belvovio.signature.internal.c.a.b.internal.streams;

@com.belvovio.signature.internal.arrayutil.FormatInfoMarker()
public final class HashAlgorithm extends com.belvovio.signature.internal.arrayutil.EnumBase {
    /**
     * Хэширование MD5
     */

    public static final int MD5 = 0;

    /**
     * Не хэшировать
     */

    public static final int NONE = 1;

    /**
     * Хэширование SHA1
     */

    public static final int SHA1 = 2;


    static {
        extend();
    }

    /**
     * The constructor is private, so callers use only the static constants.
     */
    private HashAlgorithm() {
    }

    private static void extend() {
        register(new com.belvovio.signature.internal.arrayutil.EnumBase.ValueEnumInfo(com.belvovio.signature.internal.c.a.b.internal.streams.HashAlgorithm.class, Integer.class) {
            {
                // Registered names are Md5, None and Sha1, with values 0, 1 and 2 matching the
                // constants.
                addValue("Md5", 0L);
                addValue("None", 1L);
                addValue("Sha1", 2L);
            }
        });
    }
}
