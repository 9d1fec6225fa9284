/*
 * Moves the drawing element of a part between XML and the group shape held by ShapeFormatSettings,
 * using the reader and writer of the base adapter. On read, it parses each drawing element into a
 * DiagramMarkup and clears duplicate shape ids before filling the group shape from that diagram.
 * On write, it fills a fresh DiagramMarkup from the group shape and serializes it. Each direction
 * is bracketed by the base class begin and end calls.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AbstractShapeNode;
import com.belvovio.signature.internal.slides.internal.markup.DiagramMarkup;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

class DrawingShapesLoader extends AbstractPortionAdapter {
    /// <param name="formatSettings" type="ShapeFormatSettings">
    ///     Settings for shape format
    /// </param>
    /// <param name="address" type="SlideComponentRegistry">
    ///     The address.
    /// </param>
    final void readDrawingShapes(ShapeFormatSettings formatSettings, SlideComponentRegistry address) {
        // Every node is visited, and each node of type 1 named drawing is processed in turn.
        beginRead();
        while (getReader().read()) {
            if ((getReader()).getNodeType() == 1 && "drawing".equals(getReader().getName())) {
                formatSettings.setDiagram(new DiagramMarkup(getReader()));
                // Holds the non-zero ids seen so far in this drawing element. The first shape with
                // an id keeps it, so ids 5, 7, 5 become 5, 7, 0. Zero ids are neither recorded nor
                // changed.
                List<Long> requestIds = new List<Long>();
                {
                    Iterator enumerator = formatSettings.getSoftEdges().getDiagram().getItems().iterator();
                    try {
                        while (enumerator.hasNext()) {
                            NamedValue item = (NamedValue) enumerator.next();
                            if ("sp".equals(item.getName())) {
                                AbstractShapeNode shape = (AbstractShapeNode) item.getElement();
                                long id = shape.getTextBody().getProperties().getId();
                                // a repeated non-zero id is reset to 0
                                if ((id & 0xffffffffL) != 0) {
                                    if (requestIds.containsItem(id)) {
                                        shape.getTextBody().getProperties().setId(0);
                                        continue;
                                    }

                                    requestIds.addItem(id);
                                }
                            }
                        }
                    } finally {
                        // Disposal sits in finally, so it also happens when a cast or property
                        // lookup in the loop throws.
                        if (TypeHelper.isInstance(enumerator, IDisposable.class))
                            ((IDisposable) enumerator).dispose();
                    }
                }
                // Runs after the id pass, so the group shape is built from the corrected ids.
                ShapeTreeBuilder.fillGroupShape(formatSettings.getGroupShape(), formatSettings.getSoftEdges().getDiagram(), address);
            }
        }
        endRead();
    }

    /// <param name="formatSettings" type="ShapeFormatSettings">
    ///     Settings for shape format
    /// </param>
    /// <param name="rc" type="SlideRenderContext">
    ///     The RC.
    /// </param>
    final void writeDrawing(ShapeFormatSettings formatSettings, SlideRenderContext rc) {
        beginWrite();
        DiagramMarkup diagramMarkup = new DiagramMarkup(); //  create open xml object
        // The group shape's properties are applied to the new markup's diagram before the element
        // is serialized under the name drawing.
        ShapeTreeBuilder.applyGroupShapeProperties(formatSettings.getGroupShape(), diagramMarkup.getDiagram(), rc, null);
        diagramMarkup.writeElement(null, getWriter(), "drawing");
        endWrite();
    }

    /// <param name="part" type="RelationshipPart">
    ///     The part
    /// </param>
    /// <param name="context" type="ConversionContext2">
    ///     The context
    /// </param>
    public DrawingShapesLoader(RelationshipPart part, ConversionContext2 context) {
        // Both constructors only forward to the base adapter: this one passes a conversion
        // context, the other an export context.
        super(part, context);
    }

    /// <param name="part" type="RelationshipPart">
    ///     The part
    /// </param>
    /// <param name="exportContext" type="ExportContext">
    ///     The context
    /// </param>
    public DrawingShapesLoader(RelationshipPart part, ExportContext exportContext) {
        super(part, exportContext);
    }

}
