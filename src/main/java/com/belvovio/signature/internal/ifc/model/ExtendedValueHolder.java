/*
 * Empty subtype of Labeled that only marks implementing types.
 */
package com.belvovio.signature.internal.ifc.model;

import com.belvovio.signature.internal.core.common.framework.formats.entities.Labeled;

public interface ExtendedValueHolder extends Labeled {}
