package com.belvovio.signature.internal.core.graphics.rendering.internal.strokelayout;

import com.belvovio.signature.internal.lib.imaging.core.internal.stroke.PathSink;

/**
 * A layout item that is a path sink.
 */
public interface LayoutItem extends PathSink
{
}
