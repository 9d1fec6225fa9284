/*
 * Sets up the picture environment under the pict2e package name: creating a handler registers a
 * fresh \Line command and then applies the options. Applying options turns stroking on in the
 * render context and, where the context accepts a preamble, adds the parameters parsed from a
 * fixed geometry setting for a 612 by 792 point page. createHandler returns this same instance
 * rather than a new one.
 */
package com.belvovio.signature.internal.c.a.pd.internal.latex.picture;

import com.belvovio.signature.internal.c.a.pd.internal.environments.EnvironmentHandler;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.LatexParser;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils;
import com.belvovio.signature.internal.c.a.pd.internal.layout.PreambleRenderContext;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2;
import com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor;

import java.util.LinkedList;
import java.util.List;

public class PictureEnvironment extends EnvironmentHandler {

	public PictureEnvironment(TextProcessor parser, RenderContext2 document) {
		super(parser, document, "pict2e");
	}

	@Override
	public EnvironmentHandler createHandler() {
		// Delegates with an empty options list.
		return createHandler(new LinkedList<>());
	}

	@Override
	public EnvironmentHandler createHandler(List<String> options) {
		// Each call registers a new LineCommand, so \Line is available once the handler has been
		// created.
		registerCommands(new LineCommand(parser, document));
		onOptions(options);
		return this;
	}

	@Override
	public void onOptions(List<String> options) {
		document.setStroked(true);
		
		LinkedList preamble = new LinkedList <>();
		String texPreamble = "\\usepackage[paperwidth=612pt,paperheight=792pt]{geometry}";
		// Parses the geometry command with the square-bracket delimiter and collects the results
		// in the preamble list.
		LatexParser.parseCommandParams(texPreamble, TextLayoutUtils.Delimiter.SQUARE, preamble);
		// Only a PreambleRenderContext receives the preamble; other contexts just get stroking
		// turned on.
		if (document instanceof PreambleRenderContext) {
			((PreambleRenderContext) document).addPreamble(preamble);
		}
	}
}
