/*
 * Fills a connector shape from a binary shape record, reusing the handler's connector or creating
 * one. It then applies common properties, preset geometry, fill, line and effects in that order. A
 * final pass sets every adjustment slot, taking values from extended properties numbered from 327
 * and rescaling them from a 21600 range to 100000.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.ppt.records.ExtendedAtomRecord;
import com.belvovio.signature.internal.ppt.records.ShapeRecordContainer2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class ConnectorShapeWriter extends ShapeConverter {
    static void applyShapeData(ShapeContext3 data) {
        FillSource common = data.getHandler();
        ShapeRecordContainer2 shapeContainer = TypeHelper.tryCast(data.getShapeContainer(),
                ShapeRecordContainer2.class);

        Connector connShape = TypeHelper.tryCast(common.getShape(), Connector.class);

        // When the handler holds no connector yet, a new one is created and stored back on the
        // handler, so readCommonProperties and the later steps work on the same object.
        if (connShape == null) {
            connShape = data.getShapes().createConnector();
            common.setShape(connShape);
        }

        readCommonProperties(data);
        int preset = PlaceholderTypes.lookupTableValue(shapeContainer.getShapeAtom()
                .getShapeType());
        connShape.getGeometryData().setPreset(preset);

        FillWriter.applyFill(
                connShape.getFillFormat(),
                common);

        IShapeFrame xfrm = connShape.getFrame();
        // The flip flag is true only when exactly one of the horizontal and vertical flips is set,
        // so a shape flipped both ways is passed as unflipped.
        LineFormatConverter2.applyLine(connShape.getLineFormat(), (byte) 2
                , ((xfrm.getFlipH() == 1) ^ (xfrm.getFlipV() == 1)), common);

        EffectWriter.applyEffects(
                connShape
                        .getEffectFormat()
                , common);
        if (connShape.getGeometryData().getAdjustments() != null) {
            for (int i = 0; i < connShape.getGeometryData().getAdjustments().length; i++) {
                // Adjustment slot i takes extended property 327 + i; with no extended options,
                // every slot is treated as having no stored value.
                ExtendedAtomRecord extendedAtom = shapeContainer
                        .getExtendedOptions() != null ? TypeHelper.tryCast(shapeContainer
                        .getExtendedOptions().getProperties().findProperty(327 + i), ExtendedAtomRecord.class) : null;
                ShapeAdjustment adjustValue = connShape
                        .getGeometryData().getAdjustments()[i];
                if (extendedAtom != null) {
                    // An existing name is kept, otherwise "adj" plus the index is used, e.g.
                    // "adj0"; a stored 10800 becomes 10800 / 21600 * 100000 = 50000.
                    connShape.getGeometryData().getAdjustments()[i] = new ShapeAdjustment(
                            adjustValue != null ? adjustValue.getName()
                                    : StringHelper.concat(new String[]{"adj", Int32Helper.toString(i)}),
                            TypeHelper.convertToPrimitive(Double.valueOf((int) extendedAtom.getValue()
                                    / 21600.0 * 100000.0), 14));
                    continue;
                }
                // With neither a stored value nor an existing adjustment, the slot gets "adjN"
                // with value 0, so no slot is left null after the loop.
                if (adjustValue == null) {
                    connShape.getGeometryData().getAdjustments()[i] = new ShapeAdjustment(
                            StringHelper.concat(new String[]{"adj", Int32Helper.toString(i)}),
                            0L);
                }
            }
        }
    }
}
