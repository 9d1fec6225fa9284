/*
 * Copies a value scale between the ValueScale markup element and a FontFamilyItem model, in both
 * directions. The fields handled are id, name, type, default, min, max, orientation, respectTo,
 * units and an optional mapping. Type codes 1 to 4 pass through unchanged in both directions.
 * Orientation 2 in the markup corresponds to any non-zero orientation in the model. Mappings go
 * through MappingDataHelper, using a PlaceholderMarker on the model side and a SchemaMapping on
 * the markup side.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.SchemaMapping;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ValueScale;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;

class ValueScaleConverter {
    public static void toFontFamilyItem(Ink ink, FontFamilyItem item, ValueScale scale) {
        // A null scale leaves the item untouched.
        if (scale == null)
            return;

        item.setXmlId(scale.getXmlId());
        item.setName(scale.getName());

        // Any code outside 1 to 4 becomes 0 on the item; for example, 5 becomes 0.
        switch (scale.getType()) {
            case 1:
                item.setType(1);
                break;
            case 2:
                item.setType(2);
                break;
            case 4:
                item.setType(4);
                break;
            case 3:
                item.setType(3);
                break;
            default:
                item.setType(0);
                break;
        }

        item.setDefaultValue(scale.getDefaultValue());
        // A NaN min or max leaves the item's previous value in place instead of copying NaN.
        if (!SingleUtils.isNaN(scale.getMin())) {
            item.setMin(scale.getMin());
        }

        if (!SingleUtils.isNaN(scale.getMax())) {
            item.setMax(scale.getMax());
        }

        // Only markup orientation 2 sets the item to 1; any other value leaves the item's
        // orientation as it was.
        if (scale.getOrientation() == 2) {
            item.setOrientation(1);
        }

        item.setRespectTo(scale.getRespectTo());
        item.setUnits(scale.getUnits());

        if (scale.getMapping() != null) {
            PlaceholderMarker placeholderMarker = new PlaceholderMarker();
            MappingDataHelper.loadMappingElementData(ink, placeholderMarker, scale.getMapping());
            item.setMapping(placeholderMarker);
        }
    }

    public static void fromFontFamilyItem(FontFamilyItem item, ValueScale scale) {
        scale.setXmlId(item.getXmlId());
        scale.setName(item.getName());
        // Type 0, or any code outside 1 to 4, leaves the scale's existing type unchanged.
        if (item.getType() != 0) {
            switch (item.getType()) {
                case 1:
                    scale.setType(1);
                    break;
                case 2:
                    scale.setType(2);
                    break;
                case 4:
                    scale.setType(4);
                    break;
                case 3:
                    scale.setType(3);
                    break;
            }
        }

        scale.setDefaultValue(item.getDefaultValue());
        // Min and max are always written, narrowed by a float cast, even when the item never
        // received them on read.
        scale.setMin((float) item.getMin());
        scale.setMax((float) item.getMax());
        // Any non-zero orientation writes 2. Reading 2 back gives 1, so item orientation 1
        // round-trips, but other non-zero values come back as 1.
        if (item.getOrientation() != 0) {
            scale.setOrientation(2);
        }

        scale.setRespectTo(item.getRespectTo());
        scale.setUnits(item.getUnits());
        if (item.getMapping() != null) {
            SchemaMapping schemaMapping = new SchemaMapping();
            MappingDataHelper.writeMappingData(item.getMapping(), schemaMapping);
            scale.setMapping(schemaMapping);
        }
    }
}
