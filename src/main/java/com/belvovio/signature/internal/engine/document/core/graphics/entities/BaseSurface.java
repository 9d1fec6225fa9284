/*
 * Abstract BaseItem that also marks itself as a TypedSurface.
 */
package com.belvovio.signature.internal.engine.document.core.graphics.entities;

public abstract class BaseSurface extends BaseItem implements TypedSurface
{
}
