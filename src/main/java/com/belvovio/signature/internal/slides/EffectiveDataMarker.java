/*
 * Marker interface that adds no members to IBasePortionFormatEffectiveData.
 */
package com.belvovio.signature.internal.slides;

interface EffectiveDataMarker
        extends IBasePortionFormatEffectiveData
{
}
