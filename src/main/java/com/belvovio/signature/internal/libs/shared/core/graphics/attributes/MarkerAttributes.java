package com.belvovio.signature.internal.libs.shared.core.graphics.attributes;

import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;

/**
 * Provides a list of the SVG marker attributes.
 */
public class MarkerAttributes extends Searcher {
    public MarkerAttributes() {
        // Runs after the Searcher constructor, so these three names follow whatever it added.
        names.addRange(SystemArray
                .fromArray(new String[]{"marker-end", "marker-mid", "marker-start"}));
    }
}
