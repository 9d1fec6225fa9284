/*
 * Turns a textual path description into drawable geometry. getPath parses the text once, cutting
 * it into command strings whose operands become cached MeasuredItem objects, and passes them with
 * this geometry to a PathRenderer. buildGeometry walks each sub-path's elements into a
 * GraphicsPath2, then flips and scales it from the stored bounds onto the target rectangle. Named
 * formulas and adjust values feed operand resolution through resolveValue.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;
import java.util.HashMap;

import com.belvovio.signature.internal.dateformat.util.BoundsFactory;
import com.belvovio.signature.internal.dateformat.util.ByteWriter;
import com.belvovio.signature.internal.shapes4.dotnet.system.CharUtil;
import com.belvovio.signature.internal.shapes4.dotnet.system.SeriesIndexMapper;
import com.belvovio.signature.internal.shapes4.dotnet.system.StringUtil;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.shapes4.dotnet.system.drawing.drawing2d.ArcTransform;
import com.belvovio.signature.internal.shapes4.dotnet.system.drawing.drawing2d.GraphicsPath2;

/// <summary>
/// Represents an enhanced geometry path.
/// </summary>
final class SvgPathGeometry extends ShapeGeometry3 {
	String id = null;
	String shapeType;

	private RenderSettings drawingContext;
	/**
	 * Formulas by name from addNamedReference; getPath resets formulaValues before parsing but
	 * leaves this map as it is.
	 */
	private HashMap formulas = new HashMap();
	private PathContainer paths;
	private ArrayList commands;

	ArrayList adjustValues = new ArrayList();

	/**
	 * Maps trimmed operand text to the MeasuredItem built for it, so repeated tokens within one
	 * parse share an instance.
	 */
	private HashMap operandCache;
	private HashMap formulaValues = new HashMap();

	ArrayList handles = new ArrayList();

	public SvgPathGeometry() {
	}

	HashMap getFormulas() {
		return this.formulas;
	}

	/// <inheritdoc/>
	@Override
	public GraphicsPath2 buildGeometry(RectangleF2 rectangleF, boolean useDefaultGeometry,
		boolean resizeShapeToFitText) {
		GraphicsPath2 path = new GraphicsPath2();

		for (CellFormat item : (Iterable<CellFormat>) getPath()) {
			// With useDefaultGeometry only sub-paths flagged for default geometry are drawn, and
			// with resizeShapeToFitText only those that fit text.
			if (useDefaultGeometry && !item.hasDefaultGeometry()) {
				continue;
			}

			if (resizeShapeToFitText && !item.fitsText()) {
				continue;
			}

			PointF2 currentPoint = item.getStyle();
			PointF2 startPoint = new PointF2(currentPoint.getX(), currentPoint.getY());

			path.startFigure();
			for (BaseChartElement element : (Iterable<BaseChartElement>) item.getBorder()) {
				if (element instanceof FormatHolder) {
					PointF2 point = ((FormatHolder)element).getFormat();
					path.addLine(startPoint, point);
					startPoint = point;
				}
				else if (element instanceof PathSegment) {
					PathSegment segment = (PathSegment)element;
					PointF2 size = segment.getLocation();
					SizeF3 sizeF = segment.getSize();
					// An arc with zero or negative width or height is skipped and leaves the pen
					// where it was.
					if (sizeF.getWidth() > 0 && sizeF.getHeight() > 0) {
						path.addArc(new RectangleF2(size, sizeF), segment.getStartAngle(), segment.getSweepAngle());
						startPoint = segment.getEndPoint();
					}
				}
				else if (element instanceof OperandHolder) {
					OperandHolder bezier = (OperandHolder)element;
					PointF2 p1 = bezier.getLeftOperand();
					PointF2 p2 = bezier.getRightOperand();
					PointF2 p3 = bezier.getThirdOperand();
					path.addBezier(startPoint, p1, p2, p3);
					startPoint = p3;
				}
				else if (element instanceof ItemArrayHolder) {
					PointF2[] points = ((ItemArrayHolder)element).getItems();
					for (PointF2 point : points) {
						path.addLine(startPoint, point);
						startPoint = point;
					}
				}
				else if (element instanceof ItemHolder) {
					ItemHolder curve = (ItemHolder)element;
					// The current point is prepended, so n curve points become an array of n + 1
					// for addBeziers.
					PointF2[] points = new PointF2[curve.getItems().length + 1];
					points[0] = startPoint;
					for (int i = 0; i < curve.getItems().length; i++) {
						PointF2 p = curve.getItems()[i];
						points[i + 1] = p;
						startPoint = p;
					}
					path.addBeziers(points);
				}
				else if (element instanceof PathMove) {
					PathMove move = (PathMove)element;
					startPoint = move.getPoint();
				}
				else if (element instanceof PathPointArray) {
					PathPointArray curve = (PathPointArray)element;
					PointF2[] points = curve.getPoints();
					startPoint = points[points.length - 1];
				}
			}

			if (item.isDirty()) {
				path.closeFigure();
			}
		}

			BoundsFactory.adjust(path);
			ArcTransform transform = new ArcTransform();

			// Flipping mirrors around the centre of bounds: translate to the centre, scale by -1
			// on each flipped axis, translate back.
			float cenX = this.bounds.getX() + this.bounds.getWidth() / 2;
			float cenY = this.bounds.getY() + this.bounds.getHeight() / 2;
			transform.translate(cenX, cenY);
			transform.scale(flipX ? -1 : 1, flipY ? -1 : 1);
			transform.translate(-cenX, -cenY);

			float factorX = 1;
			float factorY = 1;
			// Scale factors map bounds onto the target size, e.g. bounds 100 wide and a 200-wide
			// rectangle give factorX 2; with empty bounds both stay 1.
			if (this.bounds != null && this.bounds.getWidth() > 0 && this.bounds.getHeight() > 0) {
				factorX = rectangleF.getWidth() / this.bounds.getWidth();
				factorY = rectangleF.getHeight() / this.bounds.getHeight();
				transform.scale(factorX, factorY);
			}

			if (this.transform != null) {
				transform.multiply(this.transform);
				path.transform(transform);
			}
			else {
				// Without a stored transform the offset is the rectangle origin divided by the
				// scale factors, e.g. x 50 with factorX 2 translates by 25.
				transform.translate(rectangleF.getX() / factorX, rectangleF.getY() / factorY);
				path.transform(transform);
			}

		return path;
	}

	@Override
	public PathContainer getPath() {
		// Empty text gives a new empty container on every call.
		if (StringUtil.isNullOrEmpty(getText())) {
			this.paths = new PathContainer();
			return this.paths;
		}

		// Parsing runs only while paths is null, with fresh command, operand and formula-result
		// stores; a sub-path from getCache is added afterwards.
		if (this.paths == null) {
			this.commands = new ArrayList();
			this.operandCache = new HashMap();
			this.paths = new PathContainer();

			this.formulaValues = new HashMap();
			parsePathData(getText());

			if (getCache().getSubPath() != null) {
				this.paths.add(getCache().getSubPath());
			}
		}
		return this.paths;
	}

	private void parsePathData(String path) {
		if (StringUtil.isNullOrEmpty(path)) {
			return;
		}

		int index = -1;

		boolean readNewPathCmd = true;
		// A command letter starts a new command only at the start of the text or right after
		// whitespace, so in "M 0 0 L 10 10" the L at index 6 closes "M 0 0 ", while in "M 0 0L 5"
		// the L stays inside the first command.
		for (int i = 0; i < path.length(); i++) {
			char d = path.charAt(i);
			if (readNewPathCmd && (d == 'M' || d == 'L' || d == 'C' || d == 'Z' || d == 'N' || d == 'F' || d == 'S'
				|| d == 'T' || d == 'U' || d == 'A' || d == 'B' || d == 'W' || d == 'V' || d == 'X' || d == 'Y'
				|| d == 'Q' || d == 'G')) {

				if (index != -1) {
					String item = path.substring(index, index + (i - index));
					this.addCommand(item);
				}

				index = i;
			}

			readNewPathCmd = CharUtil.isWhiteSpace(d);
		}

		if (index != -1 && index < path.length()) {
			String item = path.substring(index);
			this.addCommand(item);
		}

		PathRenderer pathProcessor = new PathRenderer(this, this.commands);
		pathProcessor.process();
	}

	void addNamedReference(String name, String value) {
		if (StringUtil.isNullOrEmpty(name)) {
			return;
		}

		this.formulas.put(name, new FormulaParser2(this, value));
	}

	void parseNumbers(String numberString) {
		if (StringUtil.isNullOrEmpty(numberString)) {
			return;
		}

		// Empty pieces from repeated spaces are skipped, e.g. "10800  21600" adds two values; a
		// non-numeric piece makes Float.parseFloat throw NumberFormatException.
		String[] nums = StringUtil.split(numberString.trim(), ' ');
		for (String num : nums) {
			if (!StringUtil.isNullOrEmpty(num)) {
				this.adjustValues.add(Float.parseFloat(num));
			}
		}
	}

	float resolveValue(String token) {
		if (StringUtil.isNullOrEmpty(token)) {
			return 0;
		}

		float value = 0;

		// The first character picks the lookup: '?' names a formula, '$' indexes adjustValues,
		// anything else is a literal number or a shape property.
		char suffix = token.charAt(0);

		switch (suffix) {
			case '?': {
				String name = token.substring(1);
				if (this.formulaValues.containsKey(name)) {
					// A cached result is reused, so each formula is evaluated at most once per
					// parse; a name with no formula leaves the value at 0.
					value = (Float)this.formulaValues.get(name);
				}
				else {
					if (this.formulas.containsKey(name)) {
						FormulaParser2 formula = (FormulaParser2)this.formulas.get(name);
						value = formula.evaluate();
						this.formulaValues.put(name, value);
					}
				}
				break;
			}
			case '$': {
				// The text after '$', read by SeriesIndexMapper.parse, indexes adjustValues; an
				// index past the end makes ArrayList.get throw.
				int index = SeriesIndexMapper.parse(token.substring(1));
				value = ByteWriter.toFloat(this.adjustValues.get(index));
				break;
			}
			default:
				if (NumberHelper.isNumber(token)) {
					value = Float.parseFloat(token);
				}
				else {
					value = new ShapeProperty(this, token).getValue();
				}

				break;
		}
		return value;
	}

	/// <summary>
	/// Adds a path command.
	/// </summary>
	/// <param name="item">The item.</param>
	private void addCommand(String item) {
		String value = item.trim();
		if (value.length() == 0) {
			return;
		}

		char cmd = value.charAt(0);
		CharRunBuffer commandItem = new CharRunBuffer(cmd);
		String operand = value.substring(1).trim();

		if (!StringUtil.isNullOrEmpty(operand)) {
			String[] items = StringUtil.split(operand, ' ');
			for (String text : items) {
				if (!StringUtil.isNullOrEmpty(text)) {
					commandItem.addItem(resolveOperand(text));
				}
			}
		}
		this.commands.add(commandItem);
	}

	private MeasuredItem resolveOperand(String item) {
		String value = item.trim();
		assert value.length() > 0;

		if (this.operandCache.containsKey(value)) {
			return (MeasuredItem)this.operandCache.get(value);
		}

		MeasuredItem pathItem = null;
		// '$' and '?' tokens become NamedFloatValue items, numbers FloatValueNode items and
		// recognised property names ShapeProperty items; a token matching none gives null, which
		// is not cached.
		char suffix = value.charAt(0);
		switch (suffix) {
			case '$':
			case '?':
				pathItem = new NamedFloatValue(this, value);
				break;
			default:
				if (NumberHelper.isNumber(value)) {
					float d = Float.parseFloat(value);
					pathItem = new FloatValueNode(this, d);
				}
				else {
					int prop = ShapeProperty.getPropertyId(value);
					if (prop != 0) {
						pathItem = new ShapeProperty(this, prop);
					}
				}
				break;
		}

		if (pathItem != null) {
			this.operandCache.put(value, pathItem);
		}

		return pathItem;
	}

	/// <summary>
	/// Sets a value indicating whether this <see cref="SvgPathGeometry"/> is filled.
	/// </summary>
	/// <value>
	/// <c>true</c> if filled; otherwise, <c>false</c>.
	/// </value>
	void setFilled(boolean value) {
		this.visible = value;
	}

	/// <summary>
	/// Gets or creates the drawing context.
	/// </summary>
	/// <value>
	/// The drawing context.
	/// </value>
	RenderSettings getDrawingContext() {
		if (this.drawingContext == null) {
			this.drawingContext = new RenderSettings(this);
		}

		return this.drawingContext;
	}

	/// <summary>
	/// Checks the drawing context.
	/// </summary>
	/// <returns>Returns a value indicating whether a drawing context exists and is enabled.</returns>
	@Override
	boolean isEmpty() {
		return this.drawingContext != null && this.drawingContext.enabled;
	}
}
