/*
 * Registers itself under the key "proof" and frames the body of that environment. beginBody starts
 * a hidden text block, then sends vertical space and an emphasized "Proof." label to the parser.
 * endBody may add a rule, then commits and closes the text, unhides the document and sends the
 * same spacing. Both hooks must run as a pair, because only endBody undoes the setHidden(true)
 * call made in beginBody.
 */
package com.belvovio.signature.internal.c.a.pd.internal.environments;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Rule;
import com.belvovio.signature.internal.c.a.pd.internal.environments.EnvironmentHooks;
import com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2;
import com.belvovio.signature.internal.c.a.pd.internal.text4.FormulaMaker;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.List;
import java.util.Map;

public class ProofEnvironment extends EnvironmentHooks
{
	public ProofEnvironment( final TextProcessor p, final RenderContext2 document, List<String> beginOptions, List<String> endOptions)
	{
		super( p, document, beginOptions, endOptions);
	}
	
	@Override
	public String beginBody( final String beginArgs, final String body)
	{
		getDocument().beginText();
		getDocument().setHidden(true);
		// The space is 0.7 times the document's current char spacing, so a spacing of 10 asks for
		// about 7pt.
		getParser().transformText(StringHelper.format("\\vspace{{{0}pt}}", new Object[]{getDocument().getCharSpacing() * 0.7}));
		getParser().transformText("\\emph{Proof.} ");
		return body;
	}
	
	@Override
	public String endBody( final String body)
	{
		// When the document reports a pattern, a new text block is started first, and a rule built
		// from a formula placeholder is added before the commit.
		if (getDocument().hasPattern())
		{
			getDocument().beginText();
			FormulaMaker fMaker = new FormulaMaker(getDocument());
			getDocument().addElement(new Rule(fMaker.createPlaceholder()));
		}
		getDocument().commitText();
		getDocument().endText();
		getDocument().setHidden(false);
		getParser().transformText(StringHelper.format("\\vspace{{{0}pt}}", new Object[]{getDocument().getCharSpacing() * 0.7}));
		return body;
	}

	@Override
	public void collectHooks( final Map<String, EnvironmentHooks> hooks) {
		hooks.put("proof", this);
	}
	
	
}
