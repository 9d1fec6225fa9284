/*
 * Base for widget handlers: it writes and reads the properties every Element2 widget shares and
 * calls four abstract hooks for the parts that differ. On write, common attributes come first,
 * then subclass attributes, an optional CustomDraw block holding the widget's canvas tree, the
 * Origin point and last the subclass child elements. On read, createElement supplies the widget,
 * shared values are applied where found, then the CustomDraw result and the subclass values.
 */
package com.belvovio.signature.internal.annotation.export;

import com.belvovio.signature.internal.shaded.rendering.engine.annotation.geometry.PointF2;
import com.belvovio.signature.internal.c.a.a.g.nodes.Canvas;
import com.belvovio.signature.internal.c.a.a.g.nodes.CompositeElement;
import com.belvovio.signature.internal.c.a.a.g.nodes.Element2;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathElement;
import com.belvovio.signature.internal.c.a.a.g.nodes.Point2;
import com.belvovio.signature.internal.shaded.rendering.engine.annotation.processing.ElementProcessor;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

abstract class WidgetHandler extends ElementHandler
{
	/**
	 * Subclasses write their attribute-style values here; writeProperties runs it before it writes
	 * any element.
	 */
	protected abstract void writeSpecificProperties(Element2 element, ExportContext context);
	/**
	 * Runs last, after Origin, for values a subclass writes as elements.
	 */
	protected abstract void writeChildProperties(Element2 element, ExportContext context);	
	protected abstract void readSpecificProperties(Element2 element, ShapeAttributeReader reader);	
	/**
	 * Must return a fresh widget of the subclass's type; newElement fills and returns it.
	 */
	protected abstract Element2 createElement();	

	@Override
	protected void writeProperties(PathElement pathElement, ExportContext context) {
		Element2 element = TypeUtils.as(pathElement, Element2.class);
        context.getWriter().writeStringAttribute("Name", element.getTitle());
        context.getWriter().writeBoolAttribute("IsEnabled", element.isVisible2());
        context.getWriter().writeStringAttribute("Action", element.getTypeName());
        // UseCustomDraw records hasTransform, the same flag that decides below whether the
        // CustomDraw block is written.
        context.getWriter().writeBoolAttribute("UseCustomDraw", element.hasTransform());
        // RotateAngle is taken from getOpacity and read back with setOpacity.
        context.getWriter().writeFloatAttribute("RotateAngle", element.getOpacity());
        writeSpecificProperties(element, context);
        
        // Both checks are needed: a flagged widget with no canvas writes the flag but no
        // CustomDraw element.
        if (element.hasTransform() && element.getCanvas() != null)
        {
            context.getWriter().beginElement("CustomDraw");
            PathElement canvas = TypeUtils.as(element.getCanvas(), PathElement.class);
            writeContents(canvas, context);
            context.getWriter().endElement();
        }
        
        context.getWriter().writePointElement("Origin", element.getMatrix());
        writeChildProperties(element, context);
    }
	
	/**
	 * Walks the canvas tree the same way AppearanceWriter.writeAnnotation does. Each node's
	 * handler writes it, its children are written depth first, and then one endElement closes it.
	 */
	private void writeContents(PathElement pathElement, ExportContext context) {
        ElementHandler handler = context.findHandler(pathElement);
        handler.writeElement(pathElement, context);

        CompositeElement compositeElement = TypeUtils.as(pathElement, CompositeElement.class);
        if (compositeElement != null)
            writeChildren(compositeElement, context);

        context.getWriter().endElement();
    }
	
	private void writeChildren(CompositeElement compositeElement, ExportContext context) {
        for (int i = 0; i < compositeElement.getChildCount(); i++)
            writeContents(compositeElement.getChild(i), context);
    }
	
	void readCustomDraw(Element2 element, ShapeAttributeReader reader) {
	 ElementProcessor[] tmpProcessor = new ElementProcessor[] { null };
        boolean processorResult = reader.readProcessor("CustomDraw", tmpProcessor);
        ElementProcessor processor = tmpProcessor[0];
        // hasResult guards getResult, so when the processor produced nothing for the CustomDraw
        // entry, the canvas stays unset.
        if (processorResult && processor.hasResult()) {
            element.setCanvas(TypeUtils.as(processor.getResult(), Canvas.class));
        }
    }
	
	@Override
	protected PathElement newElement(ShapeAttributeReader shapeAttributeReader) {
		Element2 element = createElement();
		String[] tmpString = new String[] { null };
		boolean tmpStringResult = shapeAttributeReader.readString("Name", tmpString);
		String str = tmpString[0];
		if (tmpStringResult)
			element.setTitle(str);


		boolean z = false;
		boolean[] tmpBool = new boolean[] { z };
		boolean tmpBoolResult = shapeAttributeReader.readBoolean("IsEnabled", tmpBool);
		z = tmpBool[0];
		if (tmpBoolResult)
			element.setVisible2(z);

		tmpString = new String[] { null };
		tmpStringResult = shapeAttributeReader.readString("Action", tmpString);
		str = tmpString[0];
		if (tmpStringResult)
			element.setTypeName(str);

		float f = 0f;
		float[] tmpFloat = new float[] { f };
		boolean tmpFloatResult = shapeAttributeReader.readFloat("RotateAngle", tmpFloat);
		f = tmpFloat[0];
		if (tmpFloatResult)
			element.setOpacity(f);

		PointF2 tmpPoint = new PointF2();
		PointF2[] tmpPointArray = new PointF2[] { tmpPoint };
        // tmpFloatResult is reused here to hold the Origin point result.
        tmpFloatResult = shapeAttributeReader.readPoint("Origin", tmpPointArray);
		tmpPointArray[0].copyTo(tmpPoint);
		if (tmpFloatResult)
			element.copyMatrixTo(Point2.fromFloatPoint(tmpPoint));

		// CustomDraw is read before the subclass hook, and the element is returned even when no
		// attribute was found.
		readCustomDraw(element, shapeAttributeReader);
		readSpecificProperties(element, shapeAttributeReader);
		return element;
	}
}
