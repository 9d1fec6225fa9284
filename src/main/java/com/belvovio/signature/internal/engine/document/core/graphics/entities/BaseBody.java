/*
 * Declares an abstract body kind of BaseItem with no members of its own.
 */
package com.belvovio.signature.internal.engine.document.core.graphics.entities;

public abstract class BaseBody extends BaseItem
{
}
