/*
 * Wraps an audio clip's binary blob and exposes its bytes, a stream, a content type and a name.
 * The content type and name live in a text holder. When either is empty, the getters read the
 * start of the blob with a header reader and fill only the empty values, falling back to generic
 * ones if the data is not recognised. The owning presentation component and a content hash are
 * computed on first use and cached in fields, without synchronisation.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.blob.Blob;
import com.belvovio.signature.internal.blob.StreamUtils;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.ExifReader;
import com.belvovio.signature.internal.c.a.s.internal.id.CharacterToken;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.io.InputStream;

/**
 * Represents an audio on a slide.
 */
public class Audio extends DomObject<AudioCollection> implements IAudio {
    // cached own slide container reference
    private IPresentationComponent presentationComponent;
    /**
     * Zero means the hash has not been computed yet; getCacheKey fills it.
     */
    private long cacheKey;

    Audio(Blob blob, String mimeType, String name, AudioCollection parent) {
        super(parent);
        this.blob = blob;
        getHolder().setText(mimeType);
        getHolder().setLabel(name);
    }

    /**
     * This constructor leaves the content type and name empty, so the first call to either getter
     * triggers detection from the data.
     */
    Audio(Blob blob, AudioCollection parent) {
        super(parent);
        this.blob = blob;
    }

    private final Blob blob;

    private final TextHolder textHolder = new TextHolder();

    /**
     * For internal use only.
     */
    private TextHolder getHolder() {
        return textHolder;
    }

    private final TextValue textValue = new TextValue();

    /**
     * For internal use only.
     */
    final TextValue getTextValue() {
        return textValue;
    }

    /**
     * For internal use only.
     * Shortcut to access parent presentation. Cached.
     */
    final IPresentationComponent getPresentationComponent() {
        // lazy initialization; not thread-safe.

        if (presentationComponent == null) {
            // The one-element array serves as an out-parameter: the ancestor search reports its
            // result in slot 0, which is then cached.
            IPresentationComponent[] temp = new IPresentationComponent[]{presentationComponent};
            AncestorSearch.findAncestor(IPresentationComponent.class, parent, temp);
            presentationComponent = temp[0];
        }

        return presentationComponent;
    }

    /**
     * For internal use only.
     */
    final long getCacheKey() {
        // The hash covers the full byte content. A hash whose low 32 bits are zero looks the same
        // as "not computed", so it is recomputed on every call.
        if ((cacheKey & 0xffffffffL) == 0) {
            cacheKey = CharacterToken.computeHash(getBytes());
        }
        return cacheKey;
    }

    final byte[] getBytes() {
        return blob.getBytes();
    }

    /**
     * For internal use only.
     * Containing presentation.
     */
    final IPresentation getPresentation() {
        return getPresentationComponent().getPresentation();
    }

    @Override
    public final String getContentType() {
        if (!isMetadataKnown()) {
            detectMetadata();
        }

        return getHolder().getText();
    }

    public final void setContentType(String value) {
        getHolder().setText(value);
    }

    /**
     * For internal use only.
     * Name of the audio.
     */
    final String getLabel() {
        if (!isMetadataKnown()) {
            detectMetadata();
        }

        return getHolder().getLabel();
    }

    final void setLabel(String value) {
        getHolder().setLabel(value);
    }

    @Override
    public final byte[] getBinaryData() {
        // The whole stream is copied into memory. The source stream is disposed even if the copy
        // throws.
        MemoryStream2 s = new MemoryStream2();

        Stream2 s2 = blob.getStream();
        try {
            StreamUtils.copyTo(s2, s, StreamUtils.DEFAULT_BUFFER_SIZE);
        } finally {
            if (s2 != null) {
                s2.dispose();
            }
        }

        return s.toArray();
    }

    @Override
    public final InputStream getStream() {
        // Each call opens a new stream from the blob through getSourceStream.
        return Stream2.toJava(getSourceStream());
    }

    Stream2 getSourceStream() {
        return blob.getStream();
    }

    private boolean isMetadataKnown() {
        // Metadata counts as known only when both the content type and the name are non-empty, so
        // one missing value is enough to trigger detection.
        return !StringHelper.isNullOrEmpty(getHolder().getText()) && !
                                                                             StringHelper.isNullOrEmpty(
                getHolder().getLabel());
    }

    private void detectMetadata() {
        String mimeType;
        String name;

        ExifReader reader;
        byte[] bytes;
        Stream2 s = blob.getStream();
        try {
            // Only a prefix of DEFAULT_BUFFER_SIZE bytes is read for recognition, not the whole
            // clip.
            bytes = new byte[(int)
                             StreamUtils.DEFAULT_BUFFER_SIZE];
            s.read(bytes, 0, bytes.length);
        } finally {
            if (s != null) {
                s.dispose();
            }
        }

        reader = new ExifReader(bytes);
        if (reader.isRecognized()) {
            mimeType = reader.getContentType();
            name = reader.getLabel();
        } else {
            // These are the fallback values used when the header is not recognised.
            mimeType = "audio/unknown";
            name = "audio";
        }

        // Only empty values are replaced, so a content type or name set explicitly survives
        // detection.
        if (StringHelper.isNullOrEmpty(getHolder().getText())) {
            getHolder().setText(mimeType);
        }

        if (StringHelper.isNullOrEmpty(getHolder().getLabel())) {
            getHolder().setLabel(name);
        }
    }
}
