/*
 * Contract for a set of names that can list them, test membership and copy them into a string
 * dictionary.
 */
package com.belvovio.signature.internal.paths;

import com.belvovio.signature.internal.compat.runtime.shared.Collections.Generic.IGenericDictionary;

public interface NameCollection {
    String[] toArray();

    boolean contains(Object name);

    void copyTo(IGenericDictionary<String, String> dict);
}
