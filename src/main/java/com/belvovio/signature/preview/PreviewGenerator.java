/*
 * Renders previews for every document held by a trial preview batch. render treats its
 * BatchContext as a PreviewTrialRule and reads the archive that rule holds as its result, along
 * with its preview options. For each archive entry it wraps the entry's buffer in a new Signature
 * and asks it to generate a preview. The one options object is shared across entries, so its
 * current name is set to the entry's name before each preview and cleared afterwards.
 */
package com.belvovio.signature.preview;

import com.belvovio.signature.Signature;
import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.archive.Archive;
import com.belvovio.signature.domain.archive.ArchiveEntry;
import com.belvovio.signature.handlers.BatchContext;
import com.belvovio.signature.handlers.PreviewRenderer;
import com.belvovio.signature.internal.c.a.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.options.preview.PreviewOptions;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 *  Generate preview for trial actions.
 */
public class PreviewGenerator extends InstanceRegistry<PreviewGenerator> implements PreviewRenderer {

    @Override
    protected Class<PreviewGenerator> getClazz() {
        return PreviewGenerator.class;
    }

    public static PreviewGenerator getInstance() {
        return PreviewGenerator.getInstance(PreviewGenerator.class);
    }

    @Override
    public final void render(BatchContext previewContext) throws Exception {
        // Throws ClassCastException if the context is any other kind of BatchContext.
        PreviewTrialRule trialRule = (PreviewTrialRule) previewContext;
        Archive result = ((PreviewTrialRule) previewContext).getResult();
        PreviewOptions options = trialRule.getPreviewOptions();
        // With no archive or no options, nothing is rendered and the method returns quietly.
        if (result != null && options != null) {
            for (ArchiveEntry entry :
                    result.getEntries()) {
                Stream stream = entry.getStream();
                // Reads the whole backing array of the stream regardless of its position, which is
                // then rewound to 0.
                InputStream is = new ByteArrayInputStream(((MemoryStream) stream).getBuffer());
                stream.setPosition(0L);
                options.setCurrentName(entry.getName());
                Signature signature = new Signature(is);
                signature.generatePreview(options);
                is.close();
                options.setCurrentName(null);
            }
        }
    }
}
