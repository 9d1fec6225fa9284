/*
 * Builds a Shape for a connector element and appends it to a parent node. The shape gets any
 * supplied run properties first. Then the connector's attributes are read into one DefaultStyle
 * and graphic formatting is merged into a second. After the children are skipped, both styles are
 * applied to the shape before it is appended. The steps consume the shared reader in that order:
 * attributes, graphic format, then children.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

final class ConnectorShapeBuilder
{
    private static final KeywordTable attributeNames = new KeywordTable(
            "type", "end-glue-point", "end-shape", "line-skew", "start-glue-point",
            "start-shape", "d", "viewBox");

    static void appendConnectorShape(final ReaderContext context, final CompositeNode parent, PropertyCollection3 propertyForShape)
    {
        Shape shape = new Shape(context.getDocument());
        if (propertyForShape != null)
        {
            propertyForShape.copyTo(shape.getShapeRunProperties());
        }

        DefaultStyle store = new DefaultStyle();
        DefaultStyle connectorProperties = new DefaultStyle();
        // Property 4155 is set before reading, so a later setProperty call on the same key while
        // reading would replace it.
        connectorProperties.setProperty(4155, 32);
        readConnector(context, connectorProperties);
        ShapeImporter.mergeGraphicFormat(context, store);
        skipConnectorChildren(context, connectorProperties);
        shape.canContain(store);
        connectorProperties.applyTo(shape.getShapeProperties());
        parent.appendChild(shape);
    }

    private static void readConnector(final ReaderContext context, final DefaultStyle connectorProperties)
    {
        // Clears any style name left from an earlier element before the attributes are read.
        context.setStyleName(null);
        CssInlineStyle reader = context.getReader();
        // Collects coordinate values across all attributes; they are applied once, after the loop.
        double[] valueHolder = new double[4];
        context.readChildren(reader, connectorProperties, "connector");
        while (reader.moveToNextAttribute())
        {
            // Attributes taken by readFrameElement skip both the name switch and the coordinate
            // read.
            if (!context.readFrameElement(context, connectorProperties, "connector"))
            {
                switch (attributeNames.indexOf(reader.getLocalName()))
                {
                    case 0:
                        connectorProperties.setProperty(771,
                                AlignmentConverter.toConnectorType(reader.getValue()));
                        break;
                    case 1:
                    // Names at indexes 1 to 7 are recognised but not imported; each only raises an
                    // import warning.
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        context.warnImportTag(256, false, "connector");
                        break;

                    default:
                        context.warnUnexpectedTag("connector", reader.getLocalName());
                        break;
                }
                // Runs for every attribute that readFrameElement did not take, unknown names
                // included, after the switch has handled it.
                TableUtil.readCoordinate(reader, valueHolder);
            }
        }
        TableUtil.applyCoordinates(connectorProperties, valueHolder);
    }

    private static void skipConnectorChildren(final ReaderContext context, final DefaultStyle connectorProperties)
    {
        CssInlineStyle reader = context.getReader();
        while (reader.moveToNextChild("connector"))
        {
            if (context.readDescriptionOrTitle(connectorProperties))
            {
                continue;
            }
            String tag;
            // Only event attributes and list or p children raise a warning; other children produce
            // nothing here.
            if (ReaderContext.isEventAttribute(tag = reader.getLocalName()) || "list".equals(tag) || "p".equals(tag))
            {
                context.warnImportTag(1, true, "connector");
            }
        }
    }
}
