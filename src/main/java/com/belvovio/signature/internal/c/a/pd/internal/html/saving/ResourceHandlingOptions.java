package com.belvovio.signature.internal.c.a.pd.internal.html.saving;

/**
 * Represents the options to resource handling.
 */
public class ResourceHandlingOptions {
    private int javaScript;
    private int defaultValue;
    private int urlRestriction;
    private int maxHandlingDepth;
    private int maxHandlingDepthAnotherHost;
    private int maxFilesCount;

    /**
     * maxHandlingDepthAnotherHost and maxFilesCount are not set here, so they stay 0.
     */
    public ResourceHandlingOptions() {
        this.setJavaScript(0);
        this.setDefault(0);
        this.setUrlRestriction(0);
        this.setMaxHandlingDepth(3);
    }

    /**
     * Gets or sets a resource handling strategy for Java Scripts.
     */
    public int getJavaScript() {
        return javaScript;
    }

    /**
     * Only 0, 1 or 2 is accepted. Any other value is ignored silently, and the previous strategy
     * is kept.
     */
    public void setJavaScript(int value) {
        switch (value) {
            case 0:
            case 1:
            case 2:
                this.javaScript = value;
                break;
        }
    }

    /**
     * Gets or sets a default resource handling strategy.
     */
    public int getDefault() {
        return defaultValue;
    }

    /**
     * Only 0 or 1 is accepted. Other values leave the current default unchanged.
     */
    public void setDefault(int value) {
        switch (value) {
            case 0:
            case 1:
                this.defaultValue = value;
                break;
        }
    }

    /**
     * Gets or sets url restrictions
     */
    public int getUrlRestriction() {
        return urlRestriction;
    }

    /**
     * Unlike the strategy setters, this setter and setMaxHandlingDepth store any int without
     * checking it.
     */
    public void setUrlRestriction(int value) {
        this.urlRestriction = value;
    }

    /**
     * Gets or sets a maximum depth of resource handling
     */
    public int getMaxHandlingDepth() {
        return maxHandlingDepth;
    }

    public void setMaxHandlingDepth(int value) {
        this.maxHandlingDepth = value;
    }

    /**
     * Gets or sets a maximum depth of resource handling for another host
     */
    private int getMaxHandlingDepthAnotherHost() {
        return maxHandlingDepthAnotherHost;
    }

    private void setMaxHandlingDepthAnotherHost(int value) {
        this.maxHandlingDepthAnotherHost = value;
    }

    /**
     * Gets or sets a maximum files count to fetch
     */
    private int getMaxFilesCount() {
        return maxFilesCount;
    }

    private void setMaxFilesCount(int value) {
        this.maxFilesCount = value;
    }
}
