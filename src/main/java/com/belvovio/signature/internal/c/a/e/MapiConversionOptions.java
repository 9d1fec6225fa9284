package com.belvovio.signature.internal.c.a.e;

public class MapiConversionOptions {
    private int format;

    public final void setProgressHandler(ConversionProgressEventHandler value) {
        progressHandler = value;
    }

    private ConversionProgressEventHandler progressHandler;

    /**
     * Gets or sets the format in which to save the message.
     */
    public final int getFormat() {
        return format;
    }

    public final void setFormat(int value) {
        format = value;
    }

    private boolean includeBcc;

    /**
     * Gets or sets a flag indicating whether to include blind carbon copy (BCC) information.
     */
    public final boolean isIncludeBcc() {
        return includeBcc;
    }

    public final void setIncludeBcc(boolean value) {
        includeBcc = value;
    }

    private boolean includeAttachments;

    /**
     * Gets a value indicating whether to include attachments in the converted email.
     */
    public final boolean isIncludeAttachments() {
        return includeAttachments;
    }

    private boolean includeRecipients = true;

    /**
     * Gets or sets a value indicating whether to include recipients in the converted email.
     * Default value is true.
     */
    public final boolean isIncludeRecipients() {
        return includeRecipients;
    }

    public final void setIncludeRecipients(boolean value) {
        includeRecipients = value;
    }

    private boolean includeInlineImages;

    /**
     * Gets a value indicating whether inline images are included in the converted email.
     */
    public final boolean isIncludeInlineImages() {
        return includeInlineImages;
    }

    private boolean includeSender;

    /**
     * Gets a value indicating whether to include sender information in the converted email.
     */
    public final boolean isIncludeSender() {
        return includeSender;
    }

    /**
     * Creates default conversion options.
     *
     * @return New instance of {@link MapiConversionOptions} .
     */
    public static MapiConversionOptions createDefault() {
        return new MapiConversionOptions(0);
    }

    /**
     * Creates alternate conversion options.
     *
     * @return New instance of {@link MapiConversionOptions} .
     */
    public static MapiConversionOptions createAlternate() {
        return new MapiConversionOptions(1);
    }

    /**
     * Initializes a new instance of the {@link MapiConversionOptions}  class.
     */
    public MapiConversionOptions() {
        this.format = 0;
    }

    /**
     * Initializes a new instance of the {@link MapiConversionOptions} class.
     *
     * @param messageFormat The message format.
     */
    public MapiConversionOptions(int messageFormat) {
        this.format = messageFormat;
    }

    public final boolean isIncludeHeaders() {
        return includeHeaders;
    }

    private boolean includeHeaders = true;

    /**
     * Creates a copy of these options without the progress handlers.
     */
    final MapiConversionOptions copy() {
        MapiConversionOptions newOpt = new MapiConversionOptions();
        newOpt.format = format;
        newOpt.includeBcc = includeBcc;
        newOpt.includeAttachments = includeAttachments;
        newOpt.includeRecipients = includeRecipients;
        newOpt.includeInlineImages = includeInlineImages;
        newOpt.includeSender = includeSender;
        return newOpt;
    }

    private ProgressEventHandlerInfo progressInfo;

    final ProgressEventHandlerInfo getProgressInfo() {
        return progressInfo;
    }

    final void setProgressInfo(ProgressEventHandlerInfo value) {
        progressInfo = value;
    }
}
