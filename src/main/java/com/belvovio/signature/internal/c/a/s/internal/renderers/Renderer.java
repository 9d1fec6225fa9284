package com.belvovio.signature.internal.c.a.s.internal.renderers;

import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutBounds;
import com.belvovio.signature.internal.c.a.s.internal.playback.MetafilePlayback;
import com.belvovio.signature.internal.c.a.s.internal.shapes.ShapePath;

/**
 * Draws parts of a shape.
 */
public interface Renderer {
    /**
     * @param shapePath     The shape path.
     * @param bounds        The bounds.
     * @param recordsPlayer The records player.
     */
    void playRecords(final ShapePath shapePath, final LayoutBounds bounds, final MetafilePlayback.RecordsPlayer recordsPlayer);

    /**
     * @param shapePath     The shape path.
     * @param bounds        The bounds.
     * @param recordsPlayer The records player.
     */
    void playRecordsReversed(final ShapePath shapePath, final LayoutBounds bounds, final MetafilePlayback.RecordsPlayer recordsPlayer);
}
