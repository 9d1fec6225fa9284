/*
 * Moves raw VBA project bytes in and out of a Presentation: loading wraps them in a VbaProject2
 * and builds the VbaProject from it, saving writes the bytes to a relationship part.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;
import com.belvovio.signature.internal.c.a.s.internal.serialization.VbaProject2;

class PresentationDataLoader
{
    void setPresentationData(byte[] data, IPresentation presentation)
    {
        // Null data leaves the presentation unchanged.
        if (data == null)
        {
            return;
        }

        ((Presentation) presentation).setVbaProjectData(new VbaProject2(data));
        ((Presentation) presentation).setVbaProject(new VbaProject(((Presentation) presentation).getVbaProjectData()));
    }

    void writeToStream(RelationshipPart part, IPresentation presentation)
    {
        if (((Presentation) presentation).getVbaProjectData() == null)
        {
            return;
        }

        part.setRelationships(((Presentation) presentation).getVbaProjectData().toBytes());
    }
}
