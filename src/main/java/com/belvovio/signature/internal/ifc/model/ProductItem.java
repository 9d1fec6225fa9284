/*
 * Empty subtype of SymbolEntity; ProjectModel collects every inserted instance into its products.
 */
package com.belvovio.signature.internal.ifc.model;

public interface ProductItem extends SymbolEntity {}
