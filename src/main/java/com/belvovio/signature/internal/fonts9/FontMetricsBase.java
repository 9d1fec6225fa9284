package com.belvovio.signature.internal.fonts9;

import com.belvovio.signature.internal.core.engine.slides.internal.metrics.FontMetrics;

/**
 * Common base class for the built-in font metrics.
 */
public abstract class FontMetricsBase extends FontMetrics
{
}
