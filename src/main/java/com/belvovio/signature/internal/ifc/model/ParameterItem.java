/*
 * Empty subtype of XrefEntry that only marks implementing types.
 */
package com.belvovio.signature.internal.ifc.model;

public interface ParameterItem extends XrefEntry {}
