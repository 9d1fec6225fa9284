/*
 * Defines the import sequence shared by the shape importers: importElement runs importContent,
 * then renderElement, then afterImport, in that order. Subclasses supply importContent.
 * renderElement collects objects from the content node's attributes into the shape, and
 * afterImport is an empty hook that subclasses use to undo state set during importContent.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odgshapes;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odf.OdgDocument;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odfnodes.ContentNode;
import com.belvovio.signature.internal.c.a.pd.internal.odg.FormulaDefinition;

public abstract class ShapeImporter {
    public void importElement(OdgDocument aOdgDocument, FormulaDefinition aShape, ContentNode aContentNode) {
        importContent(aOdgDocument, aShape, aContentNode);
        renderElement(aOdgDocument, aShape, aContentNode);
        afterImport(aOdgDocument, aShape, aContentNode);
    }

    protected void renderElement(OdgDocument aOdgDocument, FormulaDefinition aShape, ContentNode aContentNode) {
        // This runs after importContent, so objects are gathered into a shape whose content is
        // already filled.
        aOdgDocument.collectObjects(aContentNode.getAttributes(), aShape.getObjects(), aShape);
    }

    protected abstract void importContent(OdgDocument aOdgDocument, FormulaDefinition shape, ContentNode aContentNode);

    protected void afterImport(OdgDocument aOdgDocument, FormulaDefinition shape, ContentNode aContentNode) {
    }
}
