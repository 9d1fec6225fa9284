/*
 * Holds the state for one CSS serialization walk: the writer built by the options' style factory,
 * an optional resource stream provider, and a boolean flag that each context keeps for itself. The
 * public constructors differ only in how they find a fallback base URL from the node being
 * written. They then all run the private constructor, which in strict mode, when no resources are
 * supplied, creates a provider and opens a scope on it. Copies point back to the first context, so
 * the writer and resources are read from it. Dispose closes an opened scope once the walk ends.
 */
package com.belvovio.signature.internal.c.a.pd.internal.csswriter;

import com.belvovio.signature.internal.c.a.pd.internal.html.Url;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSRuleList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSStyleDeclaration;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSStyleSheet;
import com.belvovio.signature.internal.html.io.FileCreateStreamProvider;
import com.belvovio.signature.internal.html.services.StreamProviderService;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.OutputSink;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.css.serialization.CssWriterBase;
import com.belvovio.signature.internal.c.a.pd.internal.mhtml2.StreamProvider;
import com.belvovio.signature.internal.c.a.pd.internal.streamproviders.UrlStreamProvider;

public class CssSerializationContext implements Disposable {
    // Copies share the resources and writer of the context they were made from.
    private CssSerializationContext root;
    private StreamProvider resources;
    private CssWriterBase writer;
    /**
     * Set only when this context created its own provider in strict mode; null in every copy, so
     * only the first context closes it.
     */
    private Disposable scope;
    /**
     * Seeded from the options' enabled setting in the first context; copies start with false until
     * setFlag is called.
     */
    private boolean flag;

    public CssSerializationContext(ICSSStyleSheet iCSSStyleSheet, OutputSink outputSink, CssSerializerOptions cssSerializerOptions) {
        this(outputSink, cssSerializerOptions, resolveBaseUrl(iCSSStyleSheet));
    }

    public CssSerializationContext(ICSSRuleList iCSSRuleList, OutputSink outputSink, CssSerializerOptions cssSerializerOptions) {
        this(outputSink, cssSerializerOptions, resolveBaseUrl(iCSSRuleList));
    }

    public CssSerializationContext(ICSSRule iCSSRule, OutputSink outputSink, CssSerializerOptions cssSerializerOptions) {
        this(outputSink, cssSerializerOptions, resolveBaseUrl(iCSSRule));
    }

    public CssSerializationContext(ICSSStyleDeclaration iCSSStyleDeclaration, OutputSink outputSink, CssSerializerOptions cssSerializerOptions) {
        this(outputSink, cssSerializerOptions, resolveBaseUrl(iCSSStyleDeclaration));
    }

    public CssSerializationContext(OutputSink outputSink, CssSerializerOptions cssSerializerOptions) {
        this(outputSink, cssSerializerOptions, null);
    }

    private CssSerializationContext(OutputSink outputSink, CssSerializerOptions cssSerializerOptions, Url url) {
        this.root = this;
        setFlag(cssSerializerOptions.isEnabled());
        this.writer = cssSerializerOptions.getStyleFactory().createWriter(cssSerializerOptions, outputSink);
        // Supplied resources always win. Without them, non-strict mode simply keeps the options'
        // null, so getResources may return null.
        if (cssSerializerOptions.getResources() != null || !cssSerializerOptions.isStrictMode()) {
            this.resources = cssSerializerOptions.getResources();
            return;
        }
        // No resources supplied in strict mode: create a provider that writes under the output path.
        this.resources = cssSerializerOptions.getServiceProvider().getService(StreamProviderService.class).create(cssSerializerOptions.getServiceProvider());
        // The options' base URL takes priority and the URL resolved from the node is only a
        // fallback; both can be null, for example when a bare value is written.
        Url baseUrl = cssSerializerOptions.getBaseUrl();
        if (baseUrl == null) {
            baseUrl = url;
        }
        this.scope = this.resources.beginScope(baseUrl);
        this.resources.getSettings().setStreamProvider(new UrlStreamProvider(new FileCreateStreamProvider(cssSerializerOptions.getOutputPath(), null)));
        this.resources.getSettings().setOutputDirectory(cssSerializerOptions.getOutputPath());
    }

    /**
     * Takes only the root link, leaving resources, writer and scope null; the getters still work
     * because they read through root.
     */
    private CssSerializationContext(CssSerializationContext cssSerializationContext) {
        this.root = cssSerializationContext.root;
    }

    /**
     * A sheet with an href resolves to that href; without one, to its owner node's document
     * location; with neither, to null.
     */
    private static Url resolveBaseUrl(ICSSStyleSheet iCSSStyleSheet) {
        return iCSSStyleSheet.getHref() == null ? iCSSStyleSheet.getOwnerNode() == null ? null : iCSSStyleSheet.getOwnerNode().nodeDocument.getLocation() : new Url(iCSSStyleSheet.getHref());
    }

    private static Url resolveBaseUrl(ICSSRuleList iCSSRuleList) {
        // Only the first rule is consulted; an empty list yields null.
        if (iCSSRuleList.getLength() != 0) {
            return resolveBaseUrl(iCSSRuleList.get_Item(0));
        }
        return null;
    }

    private static Url resolveBaseUrl(ICSSRule iCSSRule) {
        // Climbs from rule to parent sheet; a rule with no parent sheet yields null, as does a
        // declaration with no parent rule below.
        return iCSSRule.getParentStyleSheet() == null ? null : resolveBaseUrl(iCSSRule.getParentStyleSheet());
    }

    private static Url resolveBaseUrl(ICSSStyleDeclaration iCSSStyleDeclaration) {
        return iCSSStyleDeclaration.getParentRule() == null ? null : resolveBaseUrl(iCSSStyleDeclaration.getParentRule());
    }

    public StreamProvider getResources() {
        return this.root.resources;
    }

    public CssWriterBase getWriter() {
        return this.root.writer;
    }

    public boolean getFlag() {
        return this.flag;
    }

    public void setFlag(boolean value) {
        this.flag = value;
    }

    /**
     * Gives a context that shares the root's writer and resources but whose flag can change
     * without affecting the caller's context.
     */
    public CssSerializationContext copy() {
        return new CssSerializationContext(this);
    }

    @Override
    public void dispose() {
        this.root = null;
        this.resources = null;
        this.writer = null;
        if (this.scope != null) {
            this.scope.dispose();
            this.scope = null;
        }
    }
}
