/*
 * Mutable holder that carries one resource's two streams, text content, enabled flag and
 * ResourceMode into a ResourceHandler's configure call and back out.
 */
package com.belvovio.signature.internal.svgimage;

import com.belvovio.signature.internal.components.imaging.engine.api.options.ResourceMode;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class ConversionState {

    /**
     * Name and source can be set only from inside the package and have no getters, so a handler
     * cannot read them.
     */
    private String name;
    private ColorSpace2 source;
    private ColorSpace2 stream;
    private String content;
    private boolean enabled;
    private ResourceMode mode;

    void setName(String value) {
        name = value;
    }

    void setSource(ColorSpace2 value) {
        source = value;
    }

    public ColorSpace2 getStream() {
        return stream;
    }

    public void setStream(ColorSpace2 value) {
        stream = value;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String value) {
        content = value;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean value) {
        enabled = value;
    }

    public ResourceMode getMode() {
        return mode;
    }

    public void setMode(ResourceMode value) {
        mode = value;
    }

}
