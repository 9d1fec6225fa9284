package com.belvovio.signature.internal.c.a.pd.internal.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Environment2;
import com.belvovio.signature.internal.html.services.IMediaTypeSettings;
import com.belvovio.signature.internal.html.services.ServiceBase;

public class MediaTypeSettings extends ServiceBase implements IMediaTypeSettings {
    private String mediaType;

    /**
     * Initializes a new instance of the {@link MediaTypeSettings} class.
     */
    public MediaTypeSettings() {
        // The initial value comes from Environment2.getNewLine(). setMediaType stores any string,
        // including null, without checks.
        setMediaType(Environment2.getNewLine());
    }

    /**
     * Gets the current media type.
     */
    @Override
    public String getMediaType() {
        return this.mediaType;
    }

    /**
     * Sets the current media type.
     */
    @Override
    public void setMediaType(String value) {
        this.mediaType = value;
    }

    /**
     * Gets the default value provider for string formatting.
     */
    @Override
    public com.belvovio.signature.internal.calendar.CultureInfo2 getDefaultValueProvider() {
        // Every instance returns the same shared culture; it cannot be changed through this class.
        return com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants.defaultCulture;
    }
}
