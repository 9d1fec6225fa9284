/*
 * Writes the document's glossary as its own package part. createMainPart adds that part next to
 * the main document part. writeBody wraps the visitor traversal in the root and w:docParts
 * elements. Each visited building block becomes a w:docPart, holding a properties section followed
 * by a w:docPartBody with the block's children.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ClassId;
import com.belvovio.signature.internal.document.layout.internal.ContentPart;

final class GlossaryDocumentWriter extends DocxExportVisitor
{
    GlossaryDocumentWriter(OoxmlSaver saver)
    {
        super(saver, saver.getDocument().getGlossaryDocument(), saver.getWarningCallback());
    }

    @Override
    protected final ContentPart createMainPart() throws Exception
    {
        // Finds the main document part by its name, then passes it to addPart with the glossary
        // part name, content type and relationship id.
        ContentPart part = getPackageContainer().findPart(null, getContextServices().getMainPartName());

        return getPackageContainer().addPart(part,
            "glossary/document.xml",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document.glossary+xml",
            getContextServices().getRelationshipId()
            );
    }

    @Override
    protected final void writeBody() throws Exception
    {
        WordprocessingXmlWriter writer;
        (writer = getWriter()).writeRootElement("w:glossaryDocument");
        writer.startElement("w:docParts");

        // Accepting this visitor drives the visit callbacks, such as visitBuildingBlockStart
        // below, between the opening and closing of w:docParts.
        getDocument().accept(this);

        // Closes w:docParts before the root, mirroring the order in which they were opened.
        writer.closeElement();
        writer.closeRootElement();
    }

    @Override
    public final int visitBuildingBlockStart(BuildingBlock buildingBlock) throws Exception
    {
        getWriter().startElement("w:docPart");
        writeDocPartProperties(buildingBlock);
        getWriter().startElement("w:docPartBody");
        // The block's children are written here, nested inside w:docPartBody. The two closes then
        // end w:docPartBody and w:docPart in that order.
        writeCompositeChildren(buildingBlock);
        getWriter().closeElement();
        getWriter().closeElement();
        return 1;
    }

    private void writeDocPartProperties(BuildingBlock buildingBlock)
    {
        WordprocessingXmlWriter writer;
        (writer = getWriter()).startElement("w:docPartPr");
        writer.startElement("w:name");
        // The decorated attribute is written only when the flag is true.
        writer.writeBooleanAttributeIfTrue("w:decorated", buildingBlock.isDecorated());
        writer.writeAttribute("w:val", buildingBlock.getName());
        writer.closeElement();
        writer.writeValElement("w:style", buildingBlock.getStyleName());
        writer.startElement("w:category");
        writer.writeValElement("w:name", buildingBlock.getCategory());
        writer.writeValElement("w:gallery", EnumConverter.galleryToString(buildingBlock.getGallery()));
        writer.closeElement();

        // Type 0 writes no w:types element at all. Type 7 writes an all="true" attribute on
        // w:types in place of a w:type child. Any other type is converted to a single w:type
        // value.
        if (buildingBlock.getType() != 0)
        {
            writer.startElement("w:types");
            if (buildingBlock.getType() == 7)
            {
                writer.writeBooleanAttribute("all", true);
            }
            else
            {
                writer.writeValElement("w:type", EnumConverter.typeToString(buildingBlock.getType()));
            }
            writer.closeElement();
        }

        writer.startElement("w:behaviors");
        writer.writeValElement("w:behavior", EnumConverter.behaviorToString(buildingBlock.getBehavior()));
        writer.closeElement();
        writer.writeValElement("w:description", buildingBlock.getDescription());

        // The GUID element is left out when the id equals ClassId.EMPTY. Otherwise the id is
        // formatted with "B" and upper-cased.
        if (!buildingBlock.getGuid().equals(ClassId.EMPTY))
        {
            writer.writeValElement("w:guid", buildingBlock.getGuid().format("B").toUpperCase());
        }

        // Closes w:docPartPr.
        writer.closeElement();
    }
}
