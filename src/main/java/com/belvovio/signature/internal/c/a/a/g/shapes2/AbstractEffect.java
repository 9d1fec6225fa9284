/*
 * Abstract layer over EffectBase that adds no members; BrushFillEffect and LayerEffect extend it
 * and override renderRaster themselves.
 */
package com.belvovio.signature.internal.c.a.a.g.shapes2;

public abstract class AbstractEffect extends EffectBase
{
}
