/*
 * Loads an XSLT stylesheet from a reader, a navigable document or a navigator, then runs
 * transformations with it. Every load overload leads to compileStylesheet, which parses the
 * stylesheet and stores the resulting stylesheet, templates and keys in fields. transform passes
 * these, together with the input, the arguments and a resolver, to a new ValidationContext that
 * writes to the output. A load must complete before any transform, or ensureLoaded throws, and a
 * later load replaces all three fields.
 */
package com.belvovio.signature.internal.c.a.s.internal.xpath;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.internal.navigator.XPathDocument;
import com.belvovio.signature.internal.c.a.s.internal.navigator.XPathNavigable;
import com.belvovio.signature.internal.c.a.s.internal.navigator.XPathNavigator;
import com.belvovio.signature.internal.c.a.s.internal.placeholders.PlaceholderType;
import com.belvovio.signature.internal.c.a.s.internal.schema.KeyTable;
import com.belvovio.signature.internal.c.a.s.internal.schema.NodeCursor;
import com.belvovio.signature.internal.c.a.s.internal.schema.ParserContext;
import com.belvovio.signature.internal.c.a.s.internal.schema.Stylesheet;
import com.belvovio.signature.internal.c.a.s.internal.schema.Template;
import com.belvovio.signature.internal.c.a.s.internal.schema.ValidationContext;
import com.belvovio.signature.internal.c.a.s.internal.xmlfactory.XmlWriterFactory;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.ResourceStrings;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlResolver;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlResolvers;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlWriter;

public final class XslTransformer {
	private XmlResolver resolver = null;
	private boolean resolverSet = false;
	
	private Stylesheet stylesheet;
	private List<Template> templates;
	private KeyTable keys;
	
	/**
	 * Returns the stored resolver only when resolverSet is true, and otherwise builds a new one
	 * from XmlWriterFactory on each call.
	 */
	private XmlResolver getResolver() {
		if (this.resolverSet) {
			return this.resolver;
		}
		return XmlWriterFactory.createWriter();
	}
	
	public final void load(XmlReader stylesheet, XmlResolver resolver) {
		// Wraps the reader in an XPathDocument and continues through the navigable overload.
		load(new XPathDocument(stylesheet, 2), resolver);
	}
	
	public final void load(XPathNavigable stylesheet, XmlResolver resolver) {
		if (stylesheet == null) {
			throw new ArgumentNullException("stylesheet");
		}
		load(stylesheet.createNavigator(), resolver);
	}
	
	public final void load(XPathNavigator stylesheet, XmlResolver resolver) {
		if (stylesheet == null) {
			throw new ArgumentNullException("stylesheet");
		}
		// No key is passed here, and a null resolver is replaced inside compileStylesheet.
		compileStylesheet(stylesheet, resolver, null);
	}
	
	private void ensureLoaded() {
		if (this.stylesheet == null) {
			// Thrown when transform is called before any load has set the stylesheet.
			throw new InvalidOperationException(ResourceStrings.getString("No stylesheet was loaded."));
		}
	}
	
	public final void transform(XPathNavigator input, XsltArgumentList args, XmlWriter output, XmlResolver resolver) {
		ensureLoaded();
		// Each call builds a fresh context, so separate transforms share only the compiled
		// stylesheet, templates and keys.
		new ValidationContext(input, args, resolver, this.stylesheet, this.templates, this.keys).validate(output);
	}
	
	public final void transform(XPathNavigable input, XsltArgumentList args, XmlWriter output) {
		if (input == null) {
			throw new ArgumentNullException("input");
		}
		// This overload takes its resolver from getResolver rather than from the caller.
		transform(input.createNavigator(), args, output, getResolver());
	}
	
	private void compileStylesheet(XPathNavigator styleSheet, XmlResolver resolver, PlaceholderType key) {
		ParserContext context = new ParserContext();
		NodeCursor cursor = new NodeCursor(styleSheet);
		XmlResolver resolverToUse = resolver;
		// A null resolver falls back to XmlResolvers.DEFAULT.
		if (resolverToUse == null) {
			resolverToUse = XmlResolvers.DEFAULT;
		}
		context.compile(cursor, resolverToUse, key);
		// The fields are assigned only after compile returns, so if compile throws, a previously
		// loaded stylesheet stays in place.
		this.stylesheet = context.getStylesheet();
		this.templates = context.getTemplates();
		this.keys = context.getKeys();
	}
}
