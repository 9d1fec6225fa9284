/*
 * Builds the viewport records that a watermark adds to one layout, taking each record's handle
 * from the shared HandleSeedGenerator. createShapes always returns the viewport tied to the
 * watermark layer. When the hasViewport flag is false, a general viewport on layer "0" comes
 * before it. The list therefore holds one or two entities, in that order.
 */
package com.belvovio.signature.internal.shared.engine.core.common.watermark;

import com.belvovio.signature.internal.cad.entities.CadEntity;
import com.belvovio.signature.internal.cad.entities.Point2D2;
import com.belvovio.signature.internal.shared.engine.core.formats.cad.entities.Point3D;
import com.belvovio.signature.internal.cad.entities.ViewportRecord;
import com.belvovio.signature.internal.shared.engine.core.util.collections.generic.GenericList;

/// <summary>
/// Builds the viewport entities of a layout
/// </summary>
public class ShapeFactory {
    private final HandleSeedGenerator idGenerator;

    /// <summary>
    /// Initializes a new instance of the <see cref="ShapeFactory"/> class.
    /// </summary>
    /// <param name="idGenerator">Generator of entities ids</param>
    public ShapeFactory(HandleSeedGenerator idGenerator) {
        this.idGenerator = idGenerator;
    }

    /// <summary>
    /// Creates the shapes.
    /// </summary>
    /// <param name="layoutId">The layout identifier.</param>
    /// <param name="name">The layer name.</param>
    /// <param name="hasViewport">if set to <c>true</c> [has viewport].</param>
    public final GenericList<CadEntity> createShapes(String layoutId,
                                                     String name,
                                                     boolean hasViewport) {
        final GenericList<CadEntity> result = new GenericList<>();

        final ViewportRecord viewCenter = new ViewportRecord();

        // With hasViewport false this record takes its handle before the watermark viewport does,
        // so its handle is the lower of the two.
        if (!hasViewport) {
            viewCenter.setObjectHandle(idGenerator.nextHandle());
            viewCenter.setOwnerHandle(layoutId);
            viewCenter.setViewportId((short) 1);
            viewCenter.setViewportStatus((short) 1);
            viewCenter.setColorValue((short) 1);
            viewCenter.setViewportFlags((short) 1);
            // View height is set again below; the later value of 200 is the one that stays.
            viewCenter.setViewHeight(1.0);
            viewCenter.setLayerName("0");
            viewCenter.setHeight(210.0);
            viewCenter.setWidth(297.0);
            viewCenter.setViewHeight(200.0);
            viewCenter.setCenterPoint(new Point3D(160, 110));
            viewCenter.setViewCenterPoint(new Point2D2(346.0, 160.0));
            result.addItem(viewCenter);
        }

        // Always built; it shares size, center point and view center with the record above but
        // uses id and status 2, a scale of "200" and the layer name passed in, so it belongs to
        // the watermark layer.
        final ViewportRecord viewRecord = new ViewportRecord();
        viewRecord.setObjectHandle(idGenerator.nextHandle());
        viewRecord.setOwnerHandle(layoutId);
        viewRecord.setViewportId((short) 2);
        viewRecord.setViewportStatus((short) 2);
        viewRecord.setColorValue((short) 1);
        viewRecord.setViewportFlags((short) 1);
        viewRecord.setScale("200");
        viewRecord.setCenterPoint(new Point3D(160, 110));
        viewRecord.setWidth(297);
        viewRecord.setHeight(210);
        viewRecord.setViewHeight(200.0);
        viewRecord.setLayerName(name);
        viewRecord.setViewCenterPoint(new Point2D2(346.0, 160.0));
        result.addItem(viewRecord);


        return result;
    }
}
