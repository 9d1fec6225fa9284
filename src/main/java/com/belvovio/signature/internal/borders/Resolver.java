/*
 * Contract for turning a parsed value into its final value, given the property id, the factory
 * that builds values and the owning property list.
 */
package com.belvovio.signature.internal.borders;

import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoPropertyList;

public interface Resolver {
    LengthValue resolve(int propertyId, LengthValue value, PropertyFactory factory, FoPropertyList list);
}
