/*
 * Reads and writes a diagram style definition through the reader and writer of its base adapter;
 * each pass is bracketed by the matching begin and end call.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.DiagramDefinition3;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;

class StyleDefinitionPart extends AbstractPortionAdapter
{

    public StyleDefinitionPart(RelationshipPart sourcePart, ConversionContext2 context)
    {
        super(sourcePart, context);
    }

    public StyleDefinitionPart(RelationshipPart representing, ExportContext exportContext)
    {
        super(representing, exportContext);
    }

    /**
     * Every 'styleDef' element found is parsed and stored with setGlow, so when there are several,
     * the last one wins.
     */
    void readStyleDefs(ShapeFormatSettings settings)
    {
        this.beginRead();

        while (getReader().readNext())
        {
            if (getReader().getNodeType() == 1)
            {
                if (getReader().getName().equals("styleDef"))
                {
                    settings.setGlow(new DiagramDefinition3(getReader()));
                }
            }
        }

        this.endRead();
    }

    void writeStyleDefs(ShapeFormatSettings settings)
    {
        this.beginWrite();
        // The stored object writes its own styleDef start element between beginWrite and endWrite.
        settings.getGlow().writeStartElement(null, this.getNamespace(), "styleDef");
        this.endWrite();
    }

}
