/*
 * Serves as the signature context for editing presentations. The constructor passes the page size,
 * settings setup step, metadata writer, metainfo extractor and settings to the base context, then
 * registers the presentation factory and the content handler. The presentation field carries the
 * loaded slide document, and saveIfNeeded decides whether the base save runs.
 */
package com.belvovio.signature.presentation.text;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.handlers.SignatureContext2;
import com.belvovio.signature.handlers.presentation.PresentationContentHandler;
import com.belvovio.signature.handlers.presentation.PresentationFactory;
import com.belvovio.signature.handlers.presentation.PresentationHolder;
import com.belvovio.signature.handlers.presentation.SettingsSetupStep;
import com.belvovio.signature.handlers.presentation.metadata.PresentationMetadataWriter;
import com.belvovio.signature.handlers.presentation.metadata.PresentationMetainfoExtractor;
import com.belvovio.signature.internal.slides.Presentation;

public class PresentationDocument extends SignatureContext2 implements PresentationHolder {
    /**
     * Null until setPresentation is called; getPresentation returns whatever was last set.
     */
    private Presentation presentation;

    @Override
    public final Presentation getPresentation() {
        return presentation;
    }

    @Override
    public final void setPresentation(Presentation value) {
        presentation = value;
    }

    /**
     * Width and height are handed straight to the base context; nothing here checks their range.
     */
    public PresentationDocument(int width, int height, SignatureSettings settings) {
        super(width, height, SettingsSetupStep.create(), PresentationMetadataWriter.create(), PresentationMetainfoExtractor.create(), settings);
        register(PresentationFactory.create());
        register(PresentationContentHandler.create());
    }

    @Override
    public void saveIfNeeded() {
        // Saving is skipped while the signature set holds digital signatures; otherwise every call saves
        // the presentation.
        if (!getSignatures().hasSignaturesOfType(SignatureType.Digital)) {
            save();
        }
    }
}
