package com.belvovio.signature.internal.core.engine.impl.platform.resources;

import com.belvovio.signature.internal.shared.lib.core.options.imaging.ImageSource;
import com.belvovio.signature.internal.core.engine.impl.io.streams.Stream;

/**
 * Resource with a name, two streams, a value, an enabled flag and a filter.
 */
public class DocumentResource {

    /**
     * This is a plain holder: setters store what they are given without checks, so every reference
     * field may be null.
     */
    private String name;
    /**
     * The setters store stream references, not copies, so this object and its caller share the
     * same stream objects.
     */
    private Stream primaryStream;
    private Stream secondaryStream;
    private String value;
    /**
     * This is false until setEnabled(true) is called, since Java zero-initialises boolean fields.
     */
    private boolean enabled;
    /**
     * The filter is stored as given; nothing in this class applies it to either stream.
     */
    private ImageSource filter;

    /**
     * get resource name.
     *
     * @return resource name
     */
    public String getName() {
        return name;
    }

    /**
     * set resource name.
     *
     * @param name resource name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * get primary stream.
     *
     * @return primary stream
     */
    public Stream getPrimaryStream() {
        return primaryStream;
    }

    /**
     * set primary stream.
     *
     * @param primaryStream primary stream
     */
    public void setPrimaryStream(Stream primaryStream) {
        this.primaryStream = primaryStream;
    }

    /**
     * get secondary stream.
     *
     * @return secondary stream
     */
    public Stream getSecondaryStream() {
        return secondaryStream;
    }

    /**
     * set secondary stream.
     *
     * @param secondaryStream secondary stream
     */
    public void setSecondaryStream(Stream secondaryStream) {
        this.secondaryStream = secondaryStream;
    }

    /**
     * get value.
     *
     * @return value
     */
    public String getValue() {
        return value;
    }

    /**
     * set value.
     *
     * @param value resource value
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * resource enabled.
     *
     * @return resource enabled, default is false
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * set resource enabled.
     *
     * @param enabled resource enabled
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * get filter.
     *
     * @return filter
     */
    public ImageSource getFilter() {
        return filter;
    }

    /**
     * set filter.
     *
     * @param filter resource filter
     */
    public void setFilter(ImageSource filter) {
        this.filter = filter;
    }
}
