/*
 * Holds the begin and end callbacks for an environment. beginBody raises the document's render
 * mode by one and then gives the parser the begin options. endBody gives the parser the end
 * options and then lowers the mode by one. Each beginBody must be paired with one endBody to bring
 * the mode back to its starting value, and both return the body unchanged.
 */
package com.belvovio.signature.internal.c.a.pd.internal.environments;

import com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2;

import java.util.List;
import java.util.Map;

public class EnvironmentHooks {
    private final TextProcessor parser;
    private final RenderContext2 document;
    private final List<String> beginOptions;
    private final List<String> endOptions;

    public EnvironmentHooks(TextProcessor parser, RenderContext2 document, List<String> beginOptions, List<String> endOptions) {
        this.parser = parser;
        this.document = document;
        this.beginOptions = beginOptions;
        this.endOptions = endOptions;
    }

    protected RenderContext2 getDocument() {
        return document;
    }

    protected TextProcessor getParser() {
        return parser;
    }

    protected void enterEnvironment() {
        document.setRenderMode(document.getRenderMode() + 1);
    }

    protected void exitEnvironment() {
        document.setRenderMode(document.getRenderMode() - 1);
    }

    public String beginBody(String env, String body) {
        enterEnvironment();
        // The mode is raised before the tokens change, and endBody undoes the steps in reverse
        // order.
        parser.setTokens(beginOptions);
        return body;
    }

    public String endBody(String body) {
        parser.setTokens(endOptions);
        exitEnvironment();
        return body;
    }

    /**
     * The base version adds nothing, so registering a plain EnvironmentHooks leaves the map
     * unchanged.
     */
    public void collectHooks(Map<String, EnvironmentHooks> h) {
    }

}
