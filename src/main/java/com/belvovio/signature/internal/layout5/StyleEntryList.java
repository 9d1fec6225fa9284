package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;

/**
 Wraps pending style references.
*/
final class StyleEntryList extends ArrayList<StyleHolder2>
{
    /**
     Resolves pending style references using map of style names.
     @param map Names map to resolve all style names.
    */
    final void applyStyles(ValueComparer map) {
        for (StyleHolder2 shift : this) {
            Style style = shift.style;
            if (shift.tag != null) {
                // Only references with a non-null name are resolved; other indexes stay as they
                // were. Base and linked names pass 12287 to resolve, while the next style passes
                // the style's own index.
                style.setBaseStyleIndex(map.resolve(shift.tag, 12287));
            }
            
            if (shift.payload != null) {
                style.setNextStyleIndex(map.resolve(shift.payload, style.getIndex()));
            }
            
            if (shift.cache != null) {
                style.setLinkedStyleIndex(map.resolve(shift.cache, 12287));
            }
            
        }
    }
}
