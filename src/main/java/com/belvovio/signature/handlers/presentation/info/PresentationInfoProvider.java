/*
 * Builds page information for a presentation. It reads the loaded presentation from the document
 * source and creates a document info sized to the slide count. It then gives every page the
 * presentation's one slide size, converted to integers. Instances are obtained through create,
 * which goes to the inherited registry lookup.
 */
package com.belvovio.signature.handlers.presentation.info;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.documentpreview.DocumentInfo;
import com.belvovio.signature.domain.documentpreview.IDocumentInfo;
import com.belvovio.signature.handlers.DocumentInfoProvider;
import com.belvovio.signature.handlers.DocumentSource;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.SizeF;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.slides.Presentation;

public class PresentationInfoProvider extends InstanceRegistry<PresentationInfoProvider> implements DocumentInfoProvider {
    @Override
    public final IDocumentInfo getDocumentInfo(DocumentSource documentSource) throws Exception {
        // The source's document must be a Presentation, because Operators.as gives null for
        // anything else and the next line dereferences the result.
        Presentation presentation = Operators.as(documentSource.getDocumentContext().getDocument(), Presentation.class);
        DocumentInfo documentInfo = documentSource.createDocumentInfo(presentation.getSlides().size());
        SizeF slideSize = SizeF.fromJava(presentation.getSlideSize().getSize());
        // Width and height are converted once, since all slides share them; for example a 720.0 by
        // 540.0 slide size gives 720 and 540 for every page.
        int width = Operators.castToInt32(slideSize.getWidth(), 13);
        int height = Operators.castToInt32(slideSize.getHeight(), 13);
        // Every slide shares the presentation's slide size
        for (int index = 0; index < documentInfo.getPageCount(); index++) {
            documentInfo.setPageSize(width, height, index);
        }
        if (presentation.getDocumentProperties() != null) {
        }
        return documentInfo;
    }

    @Override
    protected Class<PresentationInfoProvider> getClazz() {
        return PresentationInfoProvider.class;
    }

    public static PresentationInfoProvider create() {
        // Delegates to the inherited getInstance with this class, the same class getClazz reports.
        return getInstance(PresentationInfoProvider.class);
    }
}
