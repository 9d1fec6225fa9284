/*
 * Holds per-session settings: a string property map, an enabled flag that starts false, inline
 * text options, an element id generator and a content reader.
 */
package com.belvovio.signature.internal.c.a.pd.internal.delegating;

public class SessionState {
    /**
     * Null until setReader is called, because the constructor does not set it.
     */
    protected ContentReader reader;
    protected InlineTextFlow options;
    /**
     * getProperties returns this same map, so entries one caller adds are seen by every other
     * holder of this state.
     */
    private com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<String, String> properties;
    private boolean enabled;
    /**
     * Created once in the constructor; the setter is private, so code outside the class cannot
     * replace the generator.
     */
    private com.belvovio.signature.internal.c.a.pd.internal.ids.ElementIdGenerator context;

    public SessionState() {
        this.properties = new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<String, String>();
        this.enabled = false;
        this.options = new InlineTextFlow();
        this.setContext(new com.belvovio.signature.internal.c.a.pd.internal.ids.ElementIdGenerator());
    }

    public com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<String, String> getProperties() {
        return this.properties;
    }

    public ContentReader getReader() {
        return this.reader;
    }

    public void setReader(ContentReader reader) {
        this.reader = reader;
    }

    public InlineTextFlow getOptions() {
        return this.options;
    }

    public com.belvovio.signature.internal.c.a.pd.internal.ids.ElementIdGenerator getContext() {
        return this.context;
    }

    private void setContext(com.belvovio.signature.internal.c.a.pd.internal.ids.ElementIdGenerator value) {
        this.context = value;
    }

    public void setEnabled(boolean value) {
        this.enabled = value;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
