/*
 * Renders one auto shape as an absolutely positioned HTML div. reset reads the shape and an origin
 * point from the template context and writes the id and style attributes plus any animation
 * attributes. It then renders the shape's text frame through a child context and closes the div.
 * An origin must be stored under "origin" before reset runs, and the text frame receives its own
 * copy of that origin so both use the same offset.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.io4.TextWriter;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.LongConverter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class AutoShapeHtmlTemplate extends TemplateWriter<AutoShape> {
	/**
	 * Joins the effective fill CSS and a border declaration from the effective line format with
	 * one space. If the fill yields A and the line is described as B, the result is "A border:
	 * B;".
	 */
	private String buildShapeStyle(AutoShape shape) {
		String fill = FillStyleCss.toCss(shape.getFillFormat().getEffective(), this.getContext());
		String border = StringHelper.format("border: {0};",
				new Object[] { LineFormatDescriber.describeLine(shape.getLineFormat().getEffective()) });
		String separator = " ";
		String style = StringHelper.join(separator, new String[] { fill, border });
		return style;
	}

	public AutoShapeHtmlTemplate(TemplateContext<AutoShape> context, TextWriter writer) {
		super(context, writer);
	}

	@Override
	public void reset() {
		AutoShape shape = this.getContext().getObject();
		// The cast fails unless the value stored under "origin" is a Point3.
		Point3 point = ((Point3) this.getContext().getLocal().get("origin")).copy();
		// Only left and top are offset by the origin; width and height are the shape's own. With
		// origin (100, 50) and shape at (10, 20), left is 110px and top is 70px.
		String str = StringHelper.format("left: {0}px; top: {1}px; width: {2}px; height: {3}px;",
				new Object[] {
						Integer.valueOf(TypeHelper.castToInt(Float.valueOf(shape.getX()), 13) + point.getX()),
						Integer.valueOf(TypeHelper.castToInt(Float.valueOf(shape.getY()), 13) + point.getY()),
						Integer.valueOf(TypeHelper.castToInt(Float.valueOf(shape.getWidth()), 13)),
						Integer.valueOf(TypeHelper.castToInt(Float.valueOf(shape.getHeight()), 13)) });
		// The element id combines the slide id and the shape's unique id, for example
		// "slide-256-shape-3".
		String id = StringHelper.concat(new String[] { "slide-",
				LongConverter.toText(shape.getSlide().getSlideId()), "-shape-",
				LongConverter.toText(shape.getUniqueId()) });
		// Stays empty when the locals hold no animation attributes, so the tag then gets only the
		// trailing space written below.
		String animationAttributes = "";
		if (this.getContext().getLocal().containsKey("animationAttributes")) {
			animationAttributes = (String) this.getContext().getLocal().get("animationAttributes");
		}
		this.writeText("\r\n\r\n");
		this.writeText("\r\n");
		this.writeText("    <div");
		this.writeText(" class=\"shape\"");
		this.writeMappedFields("id",
				TupleFactory.newPair(" id=\"", Integer.valueOf(1273)),
				TupleFactory.newPair("\"", Integer.valueOf(1281)),
				TupleFactory.newTriple(TupleFactory.newPair("", Integer.valueOf(1278)),
						TupleFactory.newPair(id, Integer.valueOf(1278)), Boolean.valueOf(false)));
		this.writeMappedFields("style",
				TupleFactory.newPair(" style=\"", Integer.valueOf(1282)),
				TupleFactory.newPair("\"", Integer.valueOf(1334)),
				TupleFactory.newTriple(TupleFactory.newPair("", Integer.valueOf(1290)),
						TupleFactory.newPair(str, Integer.valueOf(1290)), Boolean.valueOf(false)),
				TupleFactory.newTriple(TupleFactory.newPair(" ", Integer.valueOf(1304)),
						TupleFactory.newPair(this.buildShapeStyle(shape), Integer.valueOf(1305)),
						Boolean.valueOf(false)));
		this.writeText(" ");
		this.writeString(this.passThrough(animationAttributes));
		this.writeText(">\r\n");
		// The child context gets a copy of the origin and the shape as "parent", so the text frame
		// template can place text against the same offset as this div.
		TemplateContext<TextFrame> textFrameContext = this.getContext()
				.<TextFrame>subModel((TextFrame) shape.getTextFrame());
		textFrameContext.getLocal().put("origin", point.copy());
		textFrameContext.getLocal().put("parent", shape);
		this.writeString(
				TemplateRenderer.applyTemplate(TextFrame.class, "textframe", textFrameContext, this.writer));
		this.writeText("\r\n    </div>\r\n");
	}
}
