/*
 * Pairs two untyped HashMaps, byName and byKey, that callers fill and read directly.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.HashMap;

class LookupTables {
    HashMap byName = new HashMap();
    HashMap byKey = new HashMap();

    LookupTables() {
    }
}
