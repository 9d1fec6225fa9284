/*
 * Short flag constants, registered by name with EnumBase when the class loads.
 */
package com.belvovio.signature.internal.arrayutil;

@EnumTypeMarker
public final class UriParseOptions extends EnumBase {
    /**
     No options.
     */
    public static final short None = 0;

    /**
     Empty entries are removed.
     */
    public static final short RemoveEmptyEntries = 1;

    static {
        // Registering with Short.class matches the short type of the constants.
        EnumBase.register(new ValueEnumInfo(UriParseOptions.class, Short.class) {
            {
                this.addValue("None", None);
                this.addValue("RemoveEmptyEntries", RemoveEmptyEntries);
            }
        });
    }

}
