/*
 * Turns a parsed connector description into a connector shape added to the given collection. It
 * maps the source connector type to a shape code and converts the start and end points into a
 * frame with a non-negative size plus flip flags. It then applies the connector style and links
 * each end to a shape found by name in the lookup table. The collection and lookup table are the
 * only state it touches, and both must already hold the shapes an end may refer to.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.ConnectorShape;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.StringExtensions;

class ConnectorBuilder {

    /**
     * Steps run in a fixed order: add the shape, fix its flips, apply its style, then attach its
     * ends. The same Connector instance is returned.
     */
    public static Shape createConnector(ShapeCollection shapes, ConnectorShape connector, StyleLookupTable lookupTable) {
        int connectorType;

        // Types 1, 2 and any unrecognised value all produce 98. Only types 3 and 4 select a
        // different code.
        switch (connector.getConnectorType()) {
            case 1:
                connectorType = 98;
                break;
            case 2:
                connectorType = 98;
                break;
            case 3:
                connectorType = 96;
                break;
            case 4:
                connectorType = 102;
                break;
            default:
                connectorType = 98;
                break;
        }

        float startX = (float) ColorValueConverter.parseLength(connector.getStartX());
        float startY = (float) ColorValueConverter.parseLength(connector.getStartY());
        float endX = (float) ColorValueConverter.parseLength(connector.getEndX());
        float endY = (float) ColorValueConverter.parseLength(connector.getEndY());
        // These differences are negative when the end point lies left of or above the start point.
        // The collection is always given their absolute values.
        float width = endX - startX;
        float height = endY - startY;
        int flipHorizontal = 0;
        int flipVertical = 0;

        // Example: startX 100 and endX 40 give a width of -60. The frame then starts at 40, is 60
        // wide and carries a horizontal flip, so the line still runs from 100 to 40.
        if (width < 0) {
            startX += width;
            flipHorizontal = 1;
        }

        if (height < 0) {
            startY += height;
            flipVertical = 1;
        }

        Connector result = (Connector) shapes.addConnector(connectorType, startX, startY, MathUtil.abs(width), MathUtil.abs(height));

        // The frame is rebuilt only when a flip is needed. It keeps the position, size and
        // rotation that addConnector produced.
        if (flipHorizontal == 1 || flipVertical == 1) {
            IShapeFrame frame = result.getFrame();
            result.setFrame(new ShapeFrame(
                    frame.getX(), frame.getY(), frame.getWidth(), frame.getHeight(),
                    (byte) flipHorizontal, (byte) flipVertical, frame.getRotation()));
        }

        StyleApplier2.applyConnectorStyle(result, connector.getStyle(), lookupTable);

        // An end is attached only when the name is non-empty, is present in the lookup table, and
        // the target has at least one connection site. Otherwise that end stays free.
        if (!StringExtensions.isNullOrEmpty(connector.getStartShapeName()) && lookupTable.getShapesByName().containsKey(connector.getStartShapeName())) {
            Shape ss = lookupTable.getShapesByName().get_Item(connector.getStartShapeName());
            if (ss.getConnectionSiteCount() > 0) {
                result.setStartShapeConnectedTo(ss);

                long connecedSiteIndex = connector.getStartSiteIndex();
                // Both values are masked to unsigned 32 bits. A source index of 0, or one at or
                // above the site count, leaves the site index unset. A valid index is stored
                // counted back from the site count: with 4 sites, source index 1 becomes 3.
                if ((connecedSiteIndex & 0xffffffffL) > 0 && (connecedSiteIndex & 0xffffffffL) < (ss.getConnectionSiteCount() & 0xffffffffL)) {
                    result.setStartShapeConnectionSiteIndex((ss.getConnectionSiteCount() & 0xffffffffL) - (connecedSiteIndex & 0xffffffffL) & 0xffffffffL);
                }
            }
        }

        // Mirrors the start-end handling for the end shape.
        if (!StringExtensions.isNullOrEmpty(connector.getEndShapeName()) && lookupTable.getShapesByName().containsKey(connector.getEndShapeName())) {
            Shape ss = lookupTable.getShapesByName().get_Item(connector.getEndShapeName());
            if (ss.getConnectionSiteCount() > 0) {
                result.setEndShapeConnectedTo(ss);

                long connecedSiteIndex = connector.getEndSiteIndex();
                if ((connecedSiteIndex & 0xffffffffL) > 0 && (connecedSiteIndex & 0xffffffffL) < (ss.getConnectionSiteCount() & 0xffffffffL)) {
                    result.setEndShapeConnectionSiteIndex((ss.getConnectionSiteCount() & 0xffffffffL) - (connecedSiteIndex & 0xffffffffL) & 0xffffffffL);
                }
            }
        }

        return result;
    }
}
