/*
 * Contract for deriving a name string from an element.
 */
package com.belvovio.signature.internal.c.a.s.internal.naming;

import com.belvovio.signature.internal.c.a.s.internal.nodes.Element2;

public interface NameProvider {
    String getName(Element2 element2);
}
