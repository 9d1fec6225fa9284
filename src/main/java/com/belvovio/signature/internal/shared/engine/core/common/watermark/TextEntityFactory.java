/*
 * Builds the grid of text entities that form the watermark for one layout. The constructor fills a
 * TextEntity template with fixed style values. updateBounds must supply the watermark text
 * settings before buildEntities runs, because buildEntities reads the font name and first text
 * line from them. buildEntities lays a fixed grid over a 290 by 210 area and gives each point a
 * fresh handle from the shared generator. It turns one reused FormattedText2 into a new TextEntity
 * per point, copying the template style into each.
 */
package com.belvovio.signature.internal.shared.engine.core.common.watermark;

import com.belvovio.signature.internal.shared.engine.core.common.runtime.TypeChecker;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.cad.entities.CadEntity;
import com.belvovio.signature.internal.shared.engine.core.formats.cad.entities.Point3D;
import com.belvovio.signature.internal.cad.entities.TextEntity;
import com.belvovio.signature.internal.c.a.a.b.a.b.style.WatermarkText;
import com.belvovio.signature.internal.shared.engine.core.util.collections.generic.Enumerable;
import com.belvovio.signature.internal.shared.engine.core.util.collections.generic.GenericList;

import java.util.Iterator;

/// <summary>
/// Builds the text entities of the watermark
/// </summary>
public class TextEntityFactory {
    /**
     * Style template copied into every built entity; buildEntity rebuilds it if it is null.
     */
    private TextEntity textStyle;
    private WatermarkText bounds;
    private final HandleSeedGenerator idGenerator;

    /// <summary>
    /// Gets the text style template.
    /// </summary>
    /// <value>The text style template.</value>
    final TextEntity getTextStyle() {
        return textStyle;
    }

    private void setTextStyle(TextEntity value) {
        textStyle = value;
    }

    private WatermarkText getBounds() {
        return bounds;
    }

    private void setBounds(WatermarkText value) {
        bounds = value;
    }

    TextEntityFactory(HandleSeedGenerator idGenerator) {
        this.idGenerator = idGenerator;
        initDefaults();
    }

    /// <summary>
    /// Sets the watermark text settings.
    /// </summary>
    final void updateBounds(WatermarkText bounds) {
        setBounds(bounds);
    }

    /// <summary>
    /// Initializes the defaults.
    /// </summary>
    final void initDefaults() {
        setTextStyle(new TextEntity());
        getTextStyle().setDirection(new Point3D(1, -1));
        getTextStyle().setReferenceWidth(10);
        getTextStyle().setAttachmentPoint((short) 5);
        getTextStyle().setColorValue((short) 1);
        getTextStyle().setDrawingDirection(1);
        getTextStyle().setLineTypeName("BYLAYER");
        getTextStyle().setPlotStyleName("BYLAYER");
        getTextStyle().setReferenceHeight(110);
        getTextStyle().setTextStyleName("Annotative");
        getTextStyle().setBackgroundFlags(0);
    }

    /// <summary>
    /// Grids the points.
    /// </summary>
    /// <param name="imageWidth">Width of the image.</param>
    /// <param name="imageHeight">Height of the image.</param>
    final Enumerable<Point3D> gridPoints(final int imageWidth,
                                         final int imageHeight) {
        final GenericList<Point3D> points = new GenericList<>();
        final int horizontalOffset = 50;
        final int verticalOffset = 90;
        final int startOffset = -20;

        // Rows start 20 above the given height because startOffset is negative, then step down by
        // 90; the row count is y / 90 + 1. Example for 290 by 210: y starts at 230, giving 3 rows
        // at 230, 140 and 50.
        int y = imageHeight - startOffset;
        final int height = y / verticalOffset + 1;
        for (int i = 0; i < height; i++) {
            int x = startOffset;
            // Each row starts at x = -20 and advances 51 per point while x stays below the width.
            // For width 290 that gives -20, 31, 82, 133, 184, 235 and 286, so 7 points per row and
            // 21 in all.
            while (x < imageWidth) {
                points.addItem(new Point3D(x, y));
                x += horizontalOffset;
                x++;
            }
            y -= verticalOffset;
        }

        return points;
    }

    /// <summary>
    /// Builds the entity.
    /// </summary>
    /// <param name="info">The information.</param>
    final TextEntity buildEntity(FormattedText2 info) {
        // Restores the template before its values are copied if it is null.
        if (getTextStyle() == null) {
            initDefaults();
        }

        // A new entity per call, so the reused FormattedText2 can change afterwards without
        // altering entities already built.
        final TextEntity textEntity = new TextEntity();
        textEntity.setObjectHandle(info.getHandle());
        textEntity.setInsertionPoint(info.getPosition());
        textEntity.setOwnerHandle(info.getLabel());
        textEntity.setLayerName(info.getFontName());
        textEntity.setText(info.getContent());
        textEntity.setTextHeight(info.getTextHeight());

        copyStyle(textEntity);

        return textEntity;
    }

    /**
     * Copies only the template's style fields, leaving the handle, position, owner, layer, text
     * and height set by buildEntity untouched.
     */
    private void copyStyle(TextEntity textEntity) {
        textEntity.setDirection(getTextStyle().getDirection());
        textEntity.setReferenceWidth(getTextStyle().getReferenceWidth());
        textEntity.setAttachmentPoint(getTextStyle().getAttachmentPoint());
        textEntity.setColorValue(getTextStyle().getColorValue());
        textEntity.setDrawingDirection(getTextStyle().getDrawingDirection());
        textEntity.setLineTypeName(getTextStyle().getLineTypeName());
        textEntity.setPlotStyleName(getTextStyle().getPlotStyleName());
        textEntity.setReferenceHeight(getTextStyle().getReferenceHeight());
        textEntity.setTextStyleName(getTextStyle().getTextStyleName());
        textEntity.setBackgroundFlags(getTextStyle().getBackgroundFlags());
    }

    /// <summary>
    /// Builds the entities.
    /// </summary>
    /// <param name="name">The layout handle.</param>
    /// <param name="layoutName">Name of the watermark layer.</param>
    final GenericList<CadEntity> buildEntities(String name,
                                               String layoutName) {

        final GenericList<CadEntity> entities = new GenericList<>();

        final Enumerable<Point3D> points = gridPoints(290, 210);
        // Only the first line of the watermark text is used; create wraps it in a brace-delimited
        // format string together with the font name.
        final FormattedText2 info = FormattedText2.create(
                getBounds().getFontName(),
                getBounds().getLines()[0]);

        // buildEntity maps the label to the owner handle and the font name field to the layer
        // name, so the layout handle and watermark layer name travel through these two fields.
        info.setLabel(name);
        info.setTextHeight((short) 65);
        info.setFontName(layoutName);
        final Iterator pointIterator = points.iterator();
        try {
            while (pointIterator.hasNext()) {
                final Point3D point = (Point3D) pointIterator.next();
                // One handle per grid point, so each call consumes 21 handles for the fixed 290 by
                // 210 grid.
                info.setHandle(idGenerator.nextHandle());
                info.setPosition(point);

                entities.addItem(buildEntity(info));
            }
        } finally {
            // The iterator is disposed only when it implements Disposable.
            if (TypeChecker.canCast(pointIterator, Disposable.class)) {
                ((Disposable) pointIterator).dispose();
            }
        }

        return entities;
    }
}
