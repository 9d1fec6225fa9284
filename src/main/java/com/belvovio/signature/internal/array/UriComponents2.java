/*
 * Integer constants 0 to 3 for scheme, authority, path and query, registered with the Enum base
 * under the names Scheme, Authority, Path and Query in the static initializer.
 */
package com.belvovio.signature.internal.array;

import com.belvovio.signature.internal.core.lang.runtime.system.Enum;

public final class UriComponents2 extends Enum {
    public static final int SCHEME = 0;
    public static final int AUTHORITY = 1;
    public static final int PATH = 2;
    public static final int QUERY = 3;

    static {
        register(new Enum.SimpleEnum(UriComponents2.class, Integer.class) {
            {
                addConstant("Scheme", UriComponents2.SCHEME);
                addConstant("Authority", UriComponents2.AUTHORITY);
                addConstant("Path", UriComponents2.PATH);
                addConstant("Query", UriComponents2.QUERY);
            }
        });
    }
}
