/*
 * Creates a new, empty Hashtable on each call, keyed by the default comparer from Comparers; the
 * class holds no state.
 */
package com.belvovio.signature.internal.platform.dotnet.runtime.private_.Collections.Specialized;

import com.belvovio.signature.internal.platform.dotnet.runtime.private_.Collections.Hashtable;
import com.belvovio.signature.internal.platform.dotnet.runtime.private_.ms.System.Comparers;

public class CollectionsUtil {
    public static Hashtable createHashtable() {
        return new Hashtable(Comparers.getDefault());
    }
}
