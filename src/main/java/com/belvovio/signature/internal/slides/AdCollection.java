/*
 * Declares a generic list type whose items are Element2 values.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;

interface AdCollection extends IGenericList<Element2>
{
}
