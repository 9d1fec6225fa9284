/*
 * Moves connector data between an IConnector and its markup element in both directions.
 * syncConnector reads line, shape and fill properties from the element into the connector, records
 * the connector with its connection properties in the registry, applies locks and effects, and
 * stores the extension list and extension on the connector's EntityData. writeConnector does the
 * reverse for export: it writes properties, locks, start and end connections and style into the
 * element, then copies the stored extension list back. Both methods cast the connector to
 * Connector and get EntityData through onSketchFormatChanged before touching the element.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ConnectionShapeProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ConnectorShape3;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ConnectorShapeElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.IdIndexElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeLocks5;
import com.belvovio.signature.internal.c.a.s.internal.markup2.StyleGroupBase;
import com.belvovio.signature.internal.c.a.s.internal.markup2.StyleRefs;
import com.belvovio.signature.internal.util2.TypeHelper;

class ConnectorSync
{
    public static void syncConnector(IConnector connector, StyleGroupBase element, SlideComponentRegistry registry)
    {
        // A null element leaves the connector unchanged and registers nothing.
        if (element == null) return;
        EntityData entityData = ((Connector) connector).onSketchFormatChanged();
        ConnectorPropertyWriter.writeProperties(connector, element.createLine(), registry.getOptions());
        final ShapeElement shapeElement = element.createFill();
        ShapeFormatWriter.readFormat(connector, shapeElement.getShapeProperties(), registry);
        ShapeFormatWriter.readFormat(connector, shapeElement.getFillProperties(), registry);
        final ConnectionShapeProperties connectionProps = shapeElement.getEffectProperties();
        // Connection endpoints are not read here; instead the connector and its connection
        // properties are stored together in the registry's connector states.
        registry.getConnectorStates().addItem(connector, connectionProps);
        ConnectorLockHelper.applyLock(connector.getConnectorLock(), connectionProps.getCxnSpLocks());
        ShapeStyleWriter.writeEffects(connector, element.getEffectList());
        // writeConnector reads these same two EntityData values back when the connector is
        // exported.
        entityData.setExtensionList(connectionProps.getExtLst());
        entityData.setValue(element.getExtension());
    }

    public static void writeConnector(IConnector connector, StyleGroupBase element, ExportContext exportContext)
    {
        EntityData entityData = ((Connector) connector).onSketchFormatChanged();
        // Only a ConnectorShape3 element receives the stored extension; other element types skip
        // this step.
        if (TypeHelper.isInstance(element, ConnectorShape3.class))
        {
            element.setExtension(entityData.getValue());
        }
        else if (TypeHelper.isInstance(element, ConnectorShapeElement.class))
        {
        }
        ConnectorPropertyWriter.writeProperties(connector, element.createLine(), exportContext);
        final ShapeElement shapeElement = element.createFill();
        ShapeFormatWriter.writeFormat(connector, shapeElement.getShapeProperties(), exportContext);
        ShapeFormatWriter.writeFormat(connector, shapeElement.getFillProperties(), exportContext);
        final ConnectionShapeProperties connectionProps = shapeElement.getEffectProperties();
        // LockCopier gets a provider instead of a locks element, and each invoke call adds a
        // cxnSpLocks child to connectionProps through addCxnSpLocks. The delegate id joins the
        // identity hash of connectionProps with fixed text, which ties the id to this properties
        // instance.
        LockCopier.copyConnectorLock((ConnectorLock) connector.getConnectorLock(), new ValueProvider()
        {
            @Override
            public String getDelegateId()
            {
                return System.identityHashCode(connectionProps) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_NonVisualConnectorPropertiesElementData.AddCxnSpLocks()";
            }

            public ShapeLocks5 getLocks()
            {
                return connectionProps.addCxnSpLocks();
            }

            @Override
            public Object invoke()
            {
                return getLocks();
            }
        });
        // Start and end connections are written only when a shape is attached. Each one records
        // the attached shape's id from its id holder and the connection site index, and the
        // attached shape must be a Shape for the cast to succeed.
        if (connector.getStartShapeConnectedTo() != null)
        {
            IdIndexElement connection = connectionProps.addStCxn();
            connection.setId(((Shape) connector.getStartShapeConnectedTo()).getShapeIdHolder().getShapeMetadata());
            connection.setIndex(connector.getStartShapeConnectionSiteIndex());
        }
        if (connector.getEndShapeConnectedTo() != null)
        {
            IdIndexElement connection = connectionProps.addEndCxn();
            connection.setId(((Shape) connector.getEndShapeConnectedTo()).getShapeIdHolder().getShapeMetadata());
            connection.setIndex(connector.getEndShapeConnectionSiteIndex());
        }
        // The style writer receives a provider whose invoke returns element.getScene(), which ties
        // the style references to this element.
        ShapeStyleWriter.writeStyle(connector.getShapeStyle(), new ValueProvider()
        {
            @Override
            public String getDelegateId()
            {
                return System.identityHashCode(element) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.BaseCT_ConnectorElementData.AddStyle()";
            }

            public StyleRefs getStyleRefs()
            {
                return element.getScene();
            }

            @Override
            public Object invoke()
            {
                return getStyleRefs();
            }
        });
        // This mirrors syncConnector, which stored the connection properties' extension list on
        // EntityData.
        connectionProps.setExtLst(entityData.getExtensionList());
    }
}
