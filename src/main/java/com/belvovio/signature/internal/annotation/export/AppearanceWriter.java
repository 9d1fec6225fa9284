/*
 * Serializes an element tree as an Aps appearance. writeAppearance opens the root element and
 * walks the tree depth first, using the handler the shared ExportContext picks for each node. It
 * then writes the context's resources and flushes the writer.
 */
package com.belvovio.signature.internal.annotation.export;

import com.belvovio.signature.internal.c.a.a.g.nodes.CompositeElement;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathElement;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class AppearanceWriter
{
	private ExportContext context;
	
	public AppearanceWriter(ExportContext context) {
		super();
		this.context = context;
	}

	public void writeAppearance(PathElement pathElement) {
		context.getWriter().beginEmptyElement("Aps");
		writeAnnotation(pathElement);
		context.getResources().write();
		context.getWriter().flush();
	}

	/**
	 * Each handler write is paired with one endElement that runs after the children, so child
	 * output nests inside its parent. Elements that are not composite get no child pass.
	 */
	public void writeAnnotation(PathElement element) {
		ElementHandler handler = context.findHandler(element);
        handler.writeElement(element, context);
        CompositeElement compositeElement = TypeUtils.as(element, CompositeElement.class);
        if (compositeElement != null)
            writeChildren(compositeElement);
        context.getWriter().endElement();
    }
	
	private void writeChildren(CompositeElement element) {
        for (int i = 0; i < element.getChildCount(); i++)
            writeAnnotation(element.getChild(i));
    }
}
