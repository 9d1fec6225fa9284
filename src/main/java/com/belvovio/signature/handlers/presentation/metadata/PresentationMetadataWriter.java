/*
 * Handles metadata signatures that are kept as custom document properties of a presentation.
 * extract builds a signature object for a key under the hidden name info. writeMetadata passes a
 * signature to the presentation metadata handler. removeMetadata deletes every custom property
 * whose name is recognised as an old-style or new-style hidden name. The write and remove methods
 * do nothing when the processed document is not a Presentation.
 */
package com.belvovio.signature.handlers.presentation.metadata;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.signatures.metadata.InternalMetadata;
import com.belvovio.signature.domain.signatures.metadata.MetadataSignature;
import com.belvovio.signature.domain.signatures.metadata.PresentationMetadataSignature;
import com.belvovio.signature.handlers.MetadataAccessor;
import com.belvovio.signature.handlers.SignatureProcessor2;
import com.belvovio.signature.presentation.sign.MetadataSignatureHandler;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.slides.Presentation;

import java.util.Iterator;

public class PresentationMetadataWriter extends InstanceRegistry<PresentationMetadataWriter> implements MetadataAccessor {
    @Override
    public final MetadataSignature extract(SignatureProcessor2 processor, String key) {
        // No document access happens here; the signature is built only from the hidden name info
        // and the given key, so the processor argument is not consulted.
        return new PresentationMetadataSignature(InternalMetadata.getHiddenNameInfo(), key);
    }

    @Override
    public final void writeMetadata(SignatureProcessor2 processor, MetadataSignature item) throws Exception {
        Presentation presentation = Operators.as(processor.getDocumentContext().getDocument(), Presentation.class);
        if (presentation != null) {
            MetadataSignatureHandler.writeMetadataProperty(presentation, item);
        }
    }

    @Override
    public final void removeMetadata(SignatureProcessor2 processor) {
        Presentation presentation = Operators.as(processor.getDocumentContext().getDocument(), Presentation.class);
        if (presentation == null) {
            return;
        }
        // Collect the names first so the properties are not removed while being enumerated
        List<String> keysToRemove = new List();
        // The count is read once before the loop; this loop only reads properties, so the count
        // stays valid for every index.
        int propertyCount = presentation.getDocumentProperties().getCountOfCustomProperties();
        for (int index = 0; index < propertyCount; index++) {
            String propertyName = presentation.getDocumentProperties().getCustomPropertyName(index);
            if (InternalMetadata.isOldHidden(propertyName) || InternalMetadata.isNewHidden(propertyName)) {
                keysToRemove.addItem(propertyName);
            }
        }
        Iterator<String> iterator = keysToRemove.iterator();
        try {
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Each collected key is checked again before removal, so a name that is no longer
                // present is skipped rather than passed to removeCustomProperty.
                if (presentation.getDocumentProperties().containsCustomProperty(key)) {
                    presentation.getDocumentProperties().removeCustomProperty(key);
                }
            }
        } finally {
            // The iterator is disposed only when it implements IDisposable, and the finally block
            // does this even if a removal throws.
            if (Operators.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    @Override
    protected Class<PresentationMetadataWriter> getClazz() {
        return PresentationMetadataWriter.class;
    }

    public static PresentationMetadataWriter create() {
        return getInstance(PresentationMetadataWriter.class);
    }
}
