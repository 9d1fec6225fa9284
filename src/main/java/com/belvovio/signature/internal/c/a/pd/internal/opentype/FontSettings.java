/*
 * Holds one process-wide set of font defaults (encoding, metrics and char strings), reached
 * through getInstance. Encoding and metrics can be replaced, while char strings stay the default
 * created at load.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

class FontSettings {
    /**
     * Created eagerly when the class loads; the private constructor prevents other instances.
     */
    private static FontSettings instance = new FontSettings();
    private FontEncoding encoding = new DefaultFontEncoding();
    private FontMetrics metrics = new DefaultFontMetrics();
    private CharStrings charStrings = new DefaultCharStrings();
    
    public static FontSettings getInstance() {
        return instance;
    }
    
    private FontSettings() {}
    
    public FontEncoding getEncoding() {
        return encoding;
    }
    public void setEncoding(FontEncoding encoding) {
        this.encoding = encoding;
    }
    public FontMetrics getMetrics() {
        return metrics;
    }
    public void setMetrics(FontMetrics metrics) {
        this.metrics = metrics;
    }
    public CharStrings getCharStrings() {
        return charStrings;
    }
}
