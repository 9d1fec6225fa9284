package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.progress.ProgressTracker;
import com.belvovio.signature.internal.shaded.graphics.core.support.BaseFilter;

/// <summary>
/// Base class for converters which implements conversion logic of the pixels.
/// 
/// </summary>
public abstract class ImageTransform extends BaseFilter {
    /// <summary>
    /// Converts pixels.
    /// 
    /// </summary>
    public abstract void apply(ProgressTracker progress);
}
