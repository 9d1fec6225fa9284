/*
 * Reads and writes a diagram data model as XML for a ShapeFormatSettings holder. It uses the
 * inherited reader and writer and brackets each pass with the begin and end calls. Reading scans
 * the whole stream and stores every dataModel element it finds. Writing rebuilds the model's
 * extension list and then serialises the model.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.DiagramDataModel;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DrawingExtensions;
import com.belvovio.signature.internal.c.a.s.internal.openxml.PackageRelationship;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;

class DataModelXmlHandler extends AbstractPortionAdapter {

    /// <summary>Reads data model.</summary>
    /// <param name="container">The shape format settings.</param>
    final void readDataModel(ShapeFormatSettings container) {
        beginRead();
        while (getReader().read()) {
            // Only type-1 nodes named dataModel are taken. If several match, each one replaces the
            // previous model, so the last one wins.
            if (getReader().getNodeType() == 1 && "dataModel".equals(getReader().getLocalName())) {
                container.setDataModel(new DiagramDataModel(getReader()));
                // Stores the source part next to the model, read from the same text-frame context.
                container.setPackagePart(getTextFrame2().getPackagePart());
            }
        }
        endRead();
    }

    /// <summary>Writes data model.</summary>
    /// <param name="container">The shape format settings.</param>
    /// <param name="rel">Related package relationship.</param>
    final void writeDataModel(ShapeFormatSettings container, PackageRelationship rel) {
        beginWrite();
        // The model held by the container is changed in place by the steps below.
        DiagramDataModel dataModel = container.getLine();
        // Clearing the list first drops any extensions the model already carried. With a null rel
        // the output has no extension list. Otherwise it has one extension that refers to rel's
        // id.
        dataModel.setExtList(null);
        if (rel != null) {
            DrawingExtensions.setDataModelExt(dataModel.addExtList(), rel.getRelationshipId());
        }
        dataModel.write(null, getWriter(), "dataModel");
        endWrite();
    }

    public DataModelXmlHandler(RelationshipPart parentRelationshipPart, PptxExportContext container) {
        super(parentRelationshipPart, container);
    }

    public DataModelXmlHandler(RelationshipPart parentRelationshipPart, PresentationContext4 container) {
        super(parentRelationshipPart, container);
    }
}
