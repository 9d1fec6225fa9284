package com.belvovio.signature.internal.c.a.pd.internal.css.serialization;

import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.UrlValue;
import com.belvovio.signature.internal.c.a.pd.internal.csswriter.CssSerializationContext;
import com.belvovio.signature.internal.c.a.pd.internal.csswriter.CssSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.csswriter.CssSerializerOptions;
import com.belvovio.signature.internal.c.a.pd.internal.html.Url;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSImportRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSStyleSheet;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.resources.StyleSheetResource;

/// <summary>
/// Importrule write policy.
/// </summary>
public class CssImportRuleWriter extends DelegatingCssWriter {

    public CssImportRuleWriter(CssWriterBase source) {
        super(source);
    }

    /// <summary>
    /// Writes a url value as a quoted url function.
    /// </summary>
    @Override
    public void beginVisit(UrlValue value, CssSerializationContext context) {
        // The URL is passed through the resource handler's processUrl before it is written, so the
        // output names the processed location and not the raw value. The result is wrapped in
        // double quotes.
        append("url(\"");
        append(context.getResources().processUrl(value.getStringValue()));
        append("\")");
    }

    /// <summary>
    /// Handles the start of write for an import rule.
    /// </summary>
    /// <param name="rule">The rule to write.</param>
    /// <param name="context">The current serialization context.</param>
    @Override
    public void beginVisit(ICSSImportRule rule, CssSerializationContext context) {
        // The imported sheet is written inline only when the default handling option equals 1 and
        // the rule has a style sheet attached. Otherwise the else branch writes an @import rule
        // that points at a resource URL.
        if (context.getResources().getHandlingContext().getResourceHandlingOptions().getDefault() == 1 && (rule.getStyleSheet()) != null) {
            // Get the source of the style sheet.
            Url sourceUrl = new com.belvovio.signature.internal.c.a.pd.internal.html.Url(rule.getHref(), context.getResources().getHandlingContext().getDocument().getHref());
            // The URL scope is entered before the try block, so the finally block disposes it on
            // every path, including both early returns and exceptions.
            Disposable diposable = context.getResources().enterUrlScope(sourceUrl);
            boolean depthIncreased = false;

            try {

                // Did we exceed the max handling depth?
                if (context.getResources().getHandlingContext().getResourceHandlingOptions().getMaxHandlingDepth() != -1
                        && context.getResources().getHandlingContext().getDepth() > context.getResources().getHandlingContext().getResourceHandlingOptions().getMaxHandlingDepth()) {

                    // Let the base writer handle the rule.
                    super.beginVisit(rule, context);
                    return;
                }

                // Increase handling depth.
                context.getResources().getHandlingContext().setDepth(context.getResources().getHandlingContext().getDepth() + 1);
                depthIncreased = true;

                // Fall back when the URL is not accepted.
                if (!context.getResources().getHandlingContext().getUrlFilter().accept(sourceUrl)) {

                    // Let the base writer handle the rule.
                    super.beginVisit(rule, context);
                    return;
                }
                // The nested serializer shares the same resources, so URLs inside the imported
                // sheet go through the same processUrl call.
                CssSerializerOptions options = new CssSerializerOptions();
                options.setResources(context.getResources());
                options.setStrictMode(true);
                options.setServiceProvider(context.getResources().getHandlingContext().getServiceProvider());

                // Write the imported style sheet inline.
                new CssSerializer().write(rule.getStyleSheet(), this, options);

            } finally {
                if (depthIncreased) {
                    context.getResources().getHandlingContext().setDepth(context.getResources().getHandlingContext().getDepth() - 1);
                }
                if (diposable != null) {
                    diposable.dispose();
                }
            }

        } else {
            // The style sheet and its href are registered as a resource, and the URL it returns is
            // placed inside the @import statement.
            appendFormat("@import url(\"{0}\");", context.getResources().getResourceUrl(
                    new StyleSheetResource(rule.getStyleSheet(), rule.getHref()), ICSSStyleSheet.class));
        }
    }
}
