/*
 * Abstraction for building a FontMetrics2 result from a DataLabelList; creation may throw any
 * exception.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.FontMetrics2;

interface BoxFactory
{
    FontMetrics2 createBox(final DataLabelList dataLabels) throws Exception;
}
