/*
 * Empty subtype of ValueMarker that only marks implementing types.
 */
package com.belvovio.signature.internal.ifc.model;

import com.belvovio.signature.internal.core.common.framework.formats.entities.ValueMarker;

public interface IndexedItem extends ValueMarker {}
