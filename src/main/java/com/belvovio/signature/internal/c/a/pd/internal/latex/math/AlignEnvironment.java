/*
 * Handles the align math environment by rewriting its body as a two-column array, right aligned
 * then left aligned, wrapped in inline math, and passing that to the shared body processor. All
 * output goes through the processor and render context, so both the begin and end callbacks return
 * an empty string. It registers itself under the key align.
 */
package com.belvovio.signature.internal.c.a.pd.internal.latex.math;

import com.belvovio.signature.internal.c.a.pd.internal.environments.EnvironmentHooks;
import com.belvovio.signature.internal.c.a.pd.internal.environments.MathEnvironmentHandler;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor;

import java.util.List;
import java.util.Map;

public class AlignEnvironment extends MathEnvironmentHandler {
	
	public AlignEnvironment(TextProcessor parser, RenderContext2 document, List<String> emphTags, List<String> indentTags) {
		super(parser, document, emphTags, indentTags);
	}

	@Override // \begin{align}
	public String beginBody(String attrs, String options) {
		// Opens the environment before the body is processed and closes it afterwards, so the
		// rendering happens inside that pair of calls.
		beginEnvironment(attrs);
		
		String body = extractBody(attrs, options);
		// With rl columns, text before an ampersand is right aligned and text after it is left
		// aligned.
		processBody("$\\begin{array}{rl}" + body + "\\end{array}$");
		
		endEnvironment();
		return StringHelper.EMPTY;
	}

	/**
	 * Nothing is left to do at the end tag, because beginBody has already rendered the whole body.
	 */
	@Override // \end{align}
	public String endBody(String attrs) {
		return StringHelper.EMPTY;
	}

	@Override
	public void collectHooks(Map<String, EnvironmentHooks> hooks) {
		hooks.put("align", this);
	}
}
