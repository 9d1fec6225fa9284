/*
 * Fills an ExtendedProperties object from the attribute list of a content node by copying five
 * meta attribute values into its setters. It overrides importElement itself, so the base sequence
 * of importContent, renderElement and afterImport is not run for this type, and nothing is
 * collected into the shape's objects.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odgmeta;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odf.OdgDocument;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odfnodes.ContentNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odfstyle.ShapeAttributeParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odgshapes.ShapeImporter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.typeutils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.graphics10.ExtendedProperties;
import com.belvovio.signature.internal.c.a.pd.internal.odg.FormulaDefinition;

public class DocumentMetaImporter extends ShapeImporter {
    @Override
    public void importElement(OdgDocument aOdgDocument, FormulaDefinition aShape, ContentNode aContentNode) {
        // Any shape that is not an ExtendedProperties, or a null content node, leaves the target
        // untouched.
        ExtendedProperties documentMeta = TypeHelper.castTo(aShape, ExtendedProperties.class);
        if (documentMeta == null)
            return;

        if (aContentNode == null)
            return;

        // Values are read from getAttributes() rather than getElement(), unlike the shape
        // importers in this package; each setter receives whatever getAttributeText returns for
        // its key.
        documentMeta.setCompany(ShapeAttributeParser.getAttributeText(aContentNode.getAttributes(), "meta:creation-date"));
        documentMeta.setHyperlinkBase(ShapeAttributeParser.getAttributeText(aContentNode.getAttributes(), "meta:editing-duration"));
        documentMeta.setLastAuthor(ShapeAttributeParser.getAttributeText(aContentNode.getAttributes(), "meta:editing-cycles"));
        documentMeta.setTitle(ShapeAttributeParser.getAttributeText(aContentNode.getAttributes(), "meta:generator"));
        documentMeta.setDescription(ShapeAttributeParser.getAttributeText(aContentNode.getAttributes(), "meta:document-statistic"));
    }

    @Override
    protected void importContent(OdgDocument aOdgDocument, FormulaDefinition aShape, ContentNode aContentNode) {
        // Because importElement is overridden, this method is not reached through the normal
        // import entry point; a direct call throws NotImplementedException.
        throw new NotImplementedException();
    }
}
