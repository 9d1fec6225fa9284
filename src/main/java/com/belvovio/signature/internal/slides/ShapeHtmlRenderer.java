/*
 * Renders one shape as an HTML div. The div gets an id built from the slide and shape ids, an
 * inline style that places it at the template origin plus the shape position and uses the rendered
 * shape as a stretched background image, and any animation attributes found in the template
 * locals. For an AutoShape, the text frame is rendered inside the div through the textframe
 * template with a sub-context.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.LongConverter;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.io4.TextWriter;
import com.belvovio.signature.internal.util2.TypeHelper;

@SuppressWarnings({"ConstantConditions", "UnusedDeclaration", "UnusedParameters"})
class ShapeHtmlRenderer extends TemplateWriter<Shape>
{
    public ShapeHtmlRenderer(TemplateContext<Shape> context, TextWriter writer)
    {
        super(context, writer);
    }

    @Override
    public void reset()
    {
		// The template locals must hold a Point3 under origin; a missing entry yields null, and
		// the cloneValue call on it fails.
		Shape shape = getContext().getObject();
		Point3 origin = ((Point3) getContext().getLocal().get("origin")).cloneValue();
		// Left and top are offset by the origin, but width and height are not. With origin 100,50
		// and shape coordinates cast to 20,30, the style begins left: 120px; top: 80px;.
		final String style = StringHelper.format("left: {0}px; top: {1}px; width: {2}px; height: {3}px;", origin.getX() + TypeHelper.castToInt(shape.getX(), 13), origin.getY() + TypeHelper.castToInt(shape.getY(), 13), TypeHelper.castToInt(shape.getWidth(), 13), TypeHelper.castToInt(shape.getHeight(), 13));
        final String transform = "position: absolute; top: 50%; left: 50%; transform: translate(-50%, -50%);";
        String shapeText = ShapeHtmlRenderer2.renderShape(shape, getContext());

        // For example, slide id 256 and shape unique id 3 give slide-256-shape-3.
        String id = StringHelper.concat("slide-", LongConverter.toString(shape.getSlide().getSlideId()), "-shape-", LongConverter.toString(shape.getUniqueId()));
        String animationAttributes = "";
        // Animation attributes are optional; without this local key an empty string is written
        // after the space.
        if( getContext().getLocal().containsKey("animationAttributes") )
            animationAttributes = (String) getContext().getLocal().get("animationAttributes");

        String styleString =StringHelper.concat(style, " background-image: url(", shapeText, "); background-size: 100% 100%;");
        writeText("\r\n\r\n");
        writeText("    <div");
        writeText(" class=\"shape\"");
        writeMappedFields("id", TupleFactory.newPair(" id=\"", 1139), TupleFactory.newPair("\"", 1147), TupleFactory.newTriple(TupleFactory.newPair("", 1144), TupleFactory.newPair(id, 1144), false));
        writeMappedFields("style", TupleFactory.newPair(" style=\"", 1148), TupleFactory.newPair("\"", 1167), TupleFactory.newTriple(TupleFactory.newPair("", 1156), TupleFactory.newPair(styleString, 1156), false));
        writeText(" ");
        writeString(passThrough(animationAttributes));
        writeText(">\r\n");

        if( TypeHelper.isInstanceOf(shape, AutoShape.class) )
        {
            AutoShape autoShape = TypeHelper.castTo(shape, AutoShape.class);
            TemplateContext subcontext = getContext().subModel((TextFrame) autoShape.getTextFrame());

            // The text frame template sees the same origin point and the AutoShape as parent in
            // its own locals.
            subcontext.getLocal().put("origin", origin.cloneValue());
            subcontext.getLocal().put("parent", autoShape);

            writeString(TemplateRenderer.applyTemplate(TextFrame.class, "textframe", subcontext, writer));
        }

        writeText("    </div>\r\n");
    }


}
