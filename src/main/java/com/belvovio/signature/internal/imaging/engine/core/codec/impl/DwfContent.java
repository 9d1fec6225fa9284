/*
 * Groups four collections (parts, plots, elements and tags), each created empty in the constructor
 * and held in a final field. Each DwfContent therefore owns its own lists for its whole life, and
 * DwfPackage creates one per package.
 */
package com.belvovio.signature.internal.imaging.engine.core.codec.impl;

import com.belvovio.signature.internal.imaging.engine.core.codec.api.DwfElementCollection;
import com.belvovio.signature.internal.imaging.engine.core.codec.api.DwfPartCollection;
import com.belvovio.signature.internal.imaging.engine.core.codec.api.DwfPlotCollection;
import com.belvovio.signature.internal.imaging.engine.core.codec.api.DwfRecord;
import com.belvovio.signature.internal.imaging.engine.core.codec.api.DwfTagCollection;
import com.belvovio.signature.internal.imaging.engine.core.codec.defaults.DwfPlotList;

public class DwfContent implements DwfRecord {
    private final DwfPartCollection parts;

    private final DwfPlotCollection plots;

    private final DwfElementCollection elements;

    private final DwfTagCollection tags;


    /**
     * Each list is built fresh here, and because the fields are final they cannot be replaced
     * later, only modified in place.
     */
    public DwfContent() {
        parts = new DwfPartList();
        plots = new DwfPlotList();
        elements = new DwfElementList();
        tags = new DwfTagList();
    }
}
