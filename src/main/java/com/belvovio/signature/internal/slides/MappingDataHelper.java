/*
 * Holds the entry points for loading and writing schema mapping data on a placeholder marker.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SchemaMapping;

class MappingDataHelper {
    public static void loadMappingElementData(Ink ink, PlaceholderMarker data, SchemaMapping mapping) {
        // A null mapping means there is nothing to load, so the method returns without touching
        // the ink or the data.
        if (mapping == null)
            return;
        throw new NotImplementedException("LoadMappingElementData");
    }

    public static void writeMappingData(PlaceholderMarker data, SchemaMapping mapping) {
        throw new NotImplementedException("WriteMappingData");
    }
}
