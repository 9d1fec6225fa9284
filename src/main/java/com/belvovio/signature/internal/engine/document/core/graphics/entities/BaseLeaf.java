package com.belvovio.signature.internal.engine.document.core.graphics.entities;

/**
 * Base Leaf object
 * 
 */
public abstract class BaseLeaf extends BaseItem
{
}
