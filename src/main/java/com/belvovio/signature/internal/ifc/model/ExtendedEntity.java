/*
 * Declares no members; implementers become Labeled through this type alone.
 */
package com.belvovio.signature.internal.ifc.model;

import com.belvovio.signature.internal.core.common.framework.formats.entities.Labeled;

public interface ExtendedEntity extends Labeled {
}
