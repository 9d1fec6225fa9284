/*
 * Declares an abstract curve kind of BaseItem; BaseState extends it.
 */
package com.belvovio.signature.internal.engine.document.core.graphics.entities;

public abstract class BaseCurve extends BaseItem
{
}
