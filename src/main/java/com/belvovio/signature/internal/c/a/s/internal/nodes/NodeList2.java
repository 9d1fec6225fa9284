/*
 * Enumerable node collection with index access, plus find, add-or-replace and remove keyed either
 * by name or by namespace and name; NodeArray implements it.
 */
package com.belvovio.signature.internal.c.a.s.internal.nodes;

import com.belvovio.signature.internal.slides.Collections.IEnumerable;

public interface NodeList2 extends IEnumerable {
    int count();

    Node2 findByName(String name);

    Node2 addOrReplace(Node2 node);

    Node2 removeByName(String name);

    Node2 getAt(int index);

    Node2 findByNamespace(String name, String namespace);

    Node2 addOrReplaceNs(Node2 value);

    Node2 removeByNamespace(String name, String namespace);
}
