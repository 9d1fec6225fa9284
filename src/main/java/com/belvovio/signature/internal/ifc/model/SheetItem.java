/*
 * Empty subtype of BodyItem; StyleItem extends it without additions.
 */
package com.belvovio.signature.internal.ifc.model;

public interface SheetItem extends BodyItem {}
