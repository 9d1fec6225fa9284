/*
 * Common base type for predicates that test Element2 nodes, adding nothing to PredicateBase.
 */
package com.belvovio.signature.internal.c.a.s.internal.predicates;

import com.belvovio.signature.internal.c.a.s.internal.predicate.PredicateBase;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Element2;

abstract class AbstractFilter extends PredicateBase<Element2> {
}
