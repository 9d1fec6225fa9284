/*
 * Mutable holder of stylesheet options: five boolean flags and an output indent. The no-argument
 * constructor leaves every flag false and the indent at -1; the two factories differ only in the
 * document-function and script flags.
 */
package com.belvovio.signature.internal.c.a.b.internal.xslt;

public final class XsltSettings {
    private boolean documentFunction;
    private boolean script;
    private boolean extensions;
    private boolean runtimeCodegen;
    private int outputIndent = -1;
    private boolean debug;

    public XsltSettings() {
    }

    /**
     * Sets only the two named flags; the other flags and the indent keep their field defaults.
     */
    public XsltSettings(boolean enableDocumentFunction, boolean enableScript) {
        documentFunction = enableDocumentFunction;
        script = enableScript;
    }

    public static XsltSettings createDefault() {
        return new XsltSettings(false, false);
    }

    /**
     * Only documentFunction and script are turned on here; extensions, runtimeCodegen and debug
     * stay false.
     */
    public static XsltSettings createAllowAll() {
        return new XsltSettings(true, true);
    }

    public final boolean getDocumentFunction() {
        return documentFunction;
    }

    public final void setDocumentFunction(boolean value) {
        documentFunction = value;
    }

    public final boolean getScript() {
        return script;
    }

    /**
     * XsltTransformer checks this flag and refuses to load a stylesheet when it is true.
     */
    public final void setScript(boolean value) {
        script = value;
    }

    public final boolean getExtensions() {
        return extensions;
    }

    public final void setExtensions(boolean value) {
        extensions = value;
    }

    public final boolean getRuntimeCodegen() {
        return runtimeCodegen;
    }

    public final void setRuntimeCodegen(boolean value) {
        runtimeCodegen = value;
    }

    public final int getOutputIndent() {
        return outputIndent;
    }

    public final void setOutputIndent(int value) {
        outputIndent = value;
    }

    public final boolean getDebug() {
        return debug;
    }

    public final void setDebug(boolean value) {
        debug = value;
    }
}
