/*
 * Root entity type; through Typed, every subclass must supply getType.
 */
package com.belvovio.signature.internal.engine.document.core.graphics.entities;

public abstract class BaseItem implements Typed
{
}
