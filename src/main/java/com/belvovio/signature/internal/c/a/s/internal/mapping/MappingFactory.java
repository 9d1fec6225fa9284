/*
 * Contract for building a NodeMapping either from a document element or from a diagram node
 * resolved to one.
 */
package com.belvovio.signature.internal.c.a.s.internal.mapping;

import com.belvovio.signature.internal.c.a.s.internal.geometry6.DiagramNode;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Element2;

public interface MappingFactory
{
    NodeMapping createMapping(Element2 element);
    NodeMapping createMappingFor(DiagramNode node);
}
