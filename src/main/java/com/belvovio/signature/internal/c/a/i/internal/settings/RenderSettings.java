/*
 * Holds mutable rendering options: a length limit, buffer size, resolutions, rotation, password,
 * an enabled flag and serialization surrogates. create() fills in defaults. The implicit
 * constructor leaves Java defaults instead, so maxLength is 0 rather than NO_LIMIT, and password
 * and surrogates are null.
 */
package com.belvovio.signature.internal.c.a.i.internal.settings;

import com.belvovio.signature.internal.array.StringFormatter;

public class RenderSettings {
    /**
     * Sentinel meaning unlimited; setMaxLength maps every non-positive value to it.
     */
    public final static long NO_LIMIT = Long.MAX_VALUE;
    /**
     * 85 * 1024 = 87040 bytes.
     */
    public final static int DEFAULT_BUFFER_SIZE = 85 * 1024;

    private long maxLength;
    private int bufferSize;
    private int horizontalResolution;
    private int verticalResolution;
    private int rotation;
    private String password;
    private boolean enabled;
    private SerializationSurrogates surrogates;

    /**
     * Use this rather than new RenderSettings(), which skips these defaults. The surrogates come
     * from SerializationSurrogates.create, so they start with a BinarySerializer selector.
     */
    public static RenderSettings create() {
        RenderSettings settings = new RenderSettings();

        settings.bufferSize = RenderSettings.DEFAULT_BUFFER_SIZE;
        settings.maxLength = RenderSettings.NO_LIMIT;
        settings.horizontalResolution = 100;
        settings.verticalResolution = 100;
        settings.rotation = 0;
        settings.password = StringFormatter.EMPTY;
        settings.enabled = false;
        settings.surrogates = SerializationSurrogates.create();

        return settings;
    }

    public final long getMaxLength() {
        return maxLength;
    }

    public final void setMaxLength(long value) {
        // Both 0 and -5 become NO_LIMIT, so a zero limit cannot be stored.
        if (value > 0) {
            this.maxLength = value;
        } else {
            this.maxLength = RenderSettings.NO_LIMIT;
        }
    }

    public final int getBufferSize() {
        return bufferSize;
    }

    /**
     * Unlike setMaxLength, this has no range check, so a zero or negative size is stored as given.
     */
    public final void setBufferSize(int value) {
        this.bufferSize = value;
    }

    public final int getHorizontalResolution() {
        return horizontalResolution;
    }

    public final void setHorizontalResolution(int value) {
        this.horizontalResolution = value;
    }

    public final int getVerticalResolution() {
        return verticalResolution;
    }

    public final void setVerticalResolution(int value) {
        this.verticalResolution = value;
    }

    public final int getRotation() {
        return rotation;
    }

    public final void setRotation(int value) {
        this.rotation = value;
    }

    public final String getPassword() {
        return password;
    }

    public final void setPassword(String value) {
        this.password = value;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean value) {
        this.enabled = value;
    }

    public final SerializationSurrogates getSurrogates() {
        return surrogates;
    }

    public final void setSurrogates(SerializationSurrogates value) {
        this.surrogates = value;
    }

}
