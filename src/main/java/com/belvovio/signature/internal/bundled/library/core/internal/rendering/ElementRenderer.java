/*
 * Renders a step by first finding, through the inherited configuration search, the renderer node
 * whose mime attribute matches the step's name. Without such a node the step is skipped; otherwise
 * items built from the step's renderer and a lazy writer over the settings' text output are
 * appended to the step.
 */
package com.belvovio.signature.internal.bundled.library.core.internal.rendering;

import com.belvovio.signature.internal.bundled.library.core.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.internal.context.RenderSettings;
import com.belvovio.signature.internal.c.a.s.internal.drawing3.Consumer2;
import com.belvovio.signature.internal.c.a.s.internal.drawing3.Provider;
import com.belvovio.signature.internal.bundled.library.core.internal.fontmetrics.ElementSource;
import com.belvovio.signature.internal.font.metrics.LazyWriter;
import com.belvovio.signature.internal.font.metrics.TextLayout2;
import com.belvovio.signature.internal.font.metrics.TextSink;

public class ElementRenderer extends TypedRenderer implements RenderHandler, Consumer2 {
	public ElementRenderer(RenderSettings settings) {
		super(settings);
	}

	@Override
	public final void handle(RenderStep step) {
		// A null node means the configuration has no entry for this step's name, so nothing is
		// rendered and the step is left unchanged.
		PropertyNode configNode = super.getRendererNode(step);
		if (configNode == null) {
			return;
		}

		// The step must be an AbstractXmlRenderer here; any other RenderStep fails with a
		// ClassCastException after the lookup has succeeded.
		AbstractXmlRenderer xmlStep = (AbstractXmlRenderer)step;
		xmlStep.appendItems(renderElement(xmlStep.getRenderer(), new LazyWriter(step.getSettings().getTextOutput())));
	}

	@Override
	public final void accept(Provider visitor) {
	}

	final protected List<Object> renderElement(ElementSource renderer, TextSink textSink) {
		if (renderer == null) {
			TextLayout2.createLayout(settings.getLayoutSettings());
		}

		throw new NotImplementedException();
	}
}
