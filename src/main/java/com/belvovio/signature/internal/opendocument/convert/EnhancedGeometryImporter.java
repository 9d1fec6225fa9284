/*
 * Turns an enhanced-geometry element into path commands for an OdEnhancedGeometry in two passes.
 * readAttributes stores the element's view box, and finishImport reads it back, so finishImport
 * depends on readAttributes having run on the same object. finishImport scales from the view box
 * to the parent custom shape's rectangle, substitutes evaluated equation values into
 * draw:enhanced-path and parses the result. When no path results and draw:type is set, it builds a
 * path from the type instead.
 */
package com.belvovio.signature.internal.opendocument.convert;

import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.core.shared.imaging.fileformats.opendocument.OdObject;
import com.belvovio.signature.internal.core.shared.imaging.fileformats.opendocument.objects.graphic.OdCustomShape;
import com.belvovio.signature.internal.core.shared.imaging.fileformats.opendocument.objects.graphic.OdEnhancedGeometry;
import com.belvovio.signature.internal.core.shared.imaging.fileformats.opendocument.objects.graphic.OdEquation;
import com.belvovio.signature.internal.array.SingleHelper;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.expression.ExpressionEvaluator;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.shared.imaging.internal.loading.OneBppIndexedSource;
import com.belvovio.signature.internal.c.a.i.internal.opendocument.render.EquationEvaluator;
import com.belvovio.signature.internal.core.shared.imaging.internal.opendocument.render.PathExecutor;
import com.belvovio.signature.internal.c.a.i.internal.opendocument.render.TransformParser;
import com.belvovio.signature.internal.core.shared.imaging.internal.xsd.XmlElementNode;
import com.belvovio.signature.internal.core.shared.imaging.system.IDisposable;

import java.util.Iterator;

public class EnhancedGeometryImporter extends ObjectConverter
{

	@Override
	protected void readAttributes(OneBppIndexedSource data, OdObject root, XmlElementNode sourceNode)
	{
		// This pass stores only the view box; all path work waits until finishImport.
		OdEnhancedGeometry enhancedGeometry = TypeHelper.asType(root, OdEnhancedGeometry.class);
		if (enhancedGeometry == null)
		{
			return;
		}
		if (sourceNode == null)
		{
			return;
		}

		// View box
		Rectangle viewBox = TransformParser.getViewBox(sourceNode.getAttributes());
		enhancedGeometry.setViewBox(viewBox);
	}

	@Override
	protected void finishImport(OneBppIndexedSource data, OdObject root, XmlElementNode sourceNode)
	{
		OdEnhancedGeometry enhancedGeometry = TypeHelper.asType(root, OdEnhancedGeometry.class);
		if (enhancedGeometry == null)
		{
			return;
		}
		if (sourceNode == null)
		{
			return;
		}

		// Null when the parent is not a custom shape. The scales then stay 1 and the location
		// stays empty, so the path is parsed in view-box units.
		OdCustomShape customShape = TypeHelper.asType(enhancedGeometry.getParent(), OdCustomShape.class);
		// Scale.
		float xScale = 1;
		float yScale = 1;
		PointF location = PointF.getEmpty();
		Rectangle viewBox = enhancedGeometry.getViewBox();
		// In case it is from custom shape take it's size
		if (customShape != null)
		{
			RectangleF r = customShape.getRectangle();
			if (r.getWidth() > 0)
			{
				// Maps view-box units to shape units. For example, a shape 200 wide over a view
				// box 1000 wide gives 0.2. A non-positive shape size leaves that axis at 1.
				xScale = r.getWidth() / viewBox.getWidth();
			}
			if (r.getHeight() > 0)
			{
				yScale = r.getHeight() / viewBox.getHeight();
			}
			// The shape's top-left corner becomes the location passed to parsePath.
			r.getLocation().CloneTo(location);
		}

		// Enhanced path parsing
		String enhancedPath = TransformParser.getAttributeValue(sourceNode.getAttributes(), "draw:enhanced-path");
		String type = TransformParser.getAttributeValue(sourceNode.getAttributes(), "draw:type");

		// The type is stored even when the path is present and even when the type is empty.
		enhancedGeometry.setType(type);
		// A null, empty or whitespace-only path skips substitution and parsing, so the stored
		// enhanced path is left as it was.
		if (!StringFormatter.isNullOrEmpty(StringFormatter.trim(enhancedPath)))
		{
			String modifiers = TransformParser.getAttributeValue(sourceNode.getAttributes(), "draw:modifiers");
			// Evaluate equations and substitute their values into the path
			Iterator equationIterator = EquationEvaluator.evaluateEquations(enhancedGeometry.getEquations(), modifiers, RectangleF.to_RectangleF(viewBox)).iterator();
			try
			{
				while (equationIterator.hasNext())
				{
					OdEquation equation = (OdEquation)equationIterator.next();
					// Each reference of the form "?name " is replaced by the value, formatted in
					// ExpressionEvaluator's culture, followed by a space. For example, "?f0 " with
					// value 12.5 becomes the number plus a space. Because the trailing space is
					// part of the match, "?f1 " does not match inside "?f10 ".
					enhancedPath = StringFormatter.replace(enhancedPath, StringFormatter.concat(new String[]{"?", equation.getName(), " "}),
							StringFormatter.concat(new String[]{SingleHelper.formatWithStyle(
									equation.getValue(), ExpressionEvaluator.culture), " "}));
				}
			}
			finally
			{
				// Runs whether substitution finishes or throws, so a disposable iterator is
				// released before parsing.
				if (TypeHelper.isType(equationIterator, IDisposable.class))
				{
					((IDisposable)equationIterator).dispose();
				}
			}
			enhancedGeometry.setEnhancedPath(PathExecutor.parsePath(enhancedPath, enhancedGeometry, xScale, yScale, location, false));
		}

		if (customShape != null)
		{
			// The fallback applies only under a custom shape, when parsing left the path null or
			// empty and a type name exists. createShapePath then builds the path from the type and
			// the shape's rectangle.
			if ((enhancedGeometry.getEnhancedPath() == null || enhancedGeometry.getEnhancedPath().length == 0) && !StringFormatter.isNullOrEmpty(type))
			{
				enhancedGeometry.setEnhancedPath(PathExecutor.createShapePath(type, enhancedGeometry, customShape.getRectangle()));
			}
		}
	}
}
