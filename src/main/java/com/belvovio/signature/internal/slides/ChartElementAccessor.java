/*
 * Package-private contract for chart elements: a content check, body, header and style-keyed entry
 * lookup.
 */
package com.belvovio.signature.internal.slides;

interface ChartElementAccessor {

    boolean hasContent();

    IStyleSource getBody();

    ChartDrawingSink getHeader();

    CellGrid findEntry(String style);
}
