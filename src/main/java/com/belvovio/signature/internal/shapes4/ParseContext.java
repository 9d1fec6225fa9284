/*
 * A mutable holder used while parsing, with an owner, an optional label, a lock flag, a child
 * list, a formula map and a property map; fields are package-visible and set directly.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.runtime.system.collections.IndexedMap;
import java.util.ArrayList;
import java.util.HashMap;

class ParseContext {

    ContextOwner owner;
    String label = null;
    boolean locked = false;
    ArrayList children = new ArrayList();
    IndexedMap formula = null;
    HashMap properties = new HashMap();

    ParseContext(ContextOwner owner) {
        this.owner = owner;
    }
}
