/*
 * Creates chart shapes for a document builder from a bundled XML resource of chart templates.
 * createShape builds a Shape2 through layoutShape, which reads the template element matching the
 * chart type. It then adjusts the first chart for that type, copies position, wrap, run attributes
 * and size onto a new Shape, and inserts the shape through the builder. layoutShape parses with a
 * reader bound to a minimal in-memory document rather than the caller's document, and copies
 * across only the version.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ContentPart;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.ResourceLoader;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;

final class ChartBuilder implements ShapeBuilder
{
	@Override
	public final Shape createShape(int chartType, int relativeHorizontalPosition, double left, int relativeVerticalPosition, double top, double width, double height, int wrapType, DocumentBuilder builder) throws Exception {
		Shape shape = new Shape(builder.getDocument(), (byte) 0);
		Shape2 chartShape = new Shape2();
		// The target document's version is passed on so that the template reader's document
		// carries the same version.
		layoutShape(chartShape, chartType, builder.getDocument().getBuiltInDocumentProperties().getVersion());
		ChartBase firstItem = chartShape.getFirstItem();
		applyChartTypeOptions(chartType, firstItem);
		// Type 13 also turns on 3D bubbles for the first series, which needs the template to yield
		// at least one series.
		if (chartType == 13) {
			firstItem.getSeriesCollection().get(0).setBubble3D(true);
		}
		shape.setChartShape(chartShape);
		shape.setRunAttributes(builder.cloneRunAttrs());
		shape.setRelativeHorizontalPosition(relativeHorizontalPosition);
		shape.setLeft(left);
		shape.setRelativeVerticalPosition(relativeVerticalPosition);
		shape.setTop(top);
		shape.setWrapType(wrapType);
		// a zero width or height is replaced by the measured default size
		if (MathUtils.isEqual(width, 0.0) || MathUtils.isEqual(height, 0.0)) {
			SizeF2 shapeSize = MergeUtil.measure(shape, builder.getCurrentParagraph());
			SizeF2 sizeF = MergeUtil.fit(new SizeF2(0.0, 0.0), shapeSize, 0.0);
			// Both dimensions are replaced by the fitted size, even when only one of them was
			// zero.
			width = sizeF.getWidth();
			height = sizeF.getHeight();
		}
		shape.setWidth(width);
		shape.setHeight(height);
		builder.insertNode(shape);
		return shape;
	}

	@Override
	public final void layoutShape(Shape2 shape, int chartType, int version) throws Exception {
		String resourceName = "Aspose.Words.Resources.ChartTypes.xml";
		
		// The resource is opened relative to Document and closed by try-with-resources even when
		// parsing throws; seek(0) rewinds it before reading.
		try (XmlInput xmlInput = ResourceLoader.openResource(resourceName, Document.class)) {
			xmlInput.seek(0);
			NamedStyleValue namedStyle = new NamedStyleValue(xmlInput, new ComplianceSettings());
			WordmlDocumentReader regularReader = DocumentServices.createEmptyLoader(createTemplateDocument());
			// A negative version leaves the template document's own version in place.
			if (version >= 0) {
				((Document) regularReader.getDocument()).getBuiltInDocumentProperties().setVersion(version);
			}
			regularReader.pushCurrentReader(namedStyle);
			String elementName = "";
			// Chart types 0–34 map onto template element names, with several consecutive types
			// sharing one template.
			switch (chartType) {
			case 0:
			case 1:
			case 2:
				elementName = "areaChart";
				break;
			case 3:
			case 4:
			case 5:
				elementName = "area3DChart";
				break;
			case 6:
			case 7:
			case 8:
				elementName = "barChart";
				break;
			case 9:
			case 10:
			case 11:
				elementName = "bar3DChart";
				break;
			case 12:
			case 13:
				elementName = "bubbleChart";
				break;
			case 14:
			case 15:
			case 16:
				elementName = "colChart";
				break;
			case 17:
				elementName = "col3DChart";
				break;
			case 18:
			case 19:
			case 20:
				elementName = "col3DClusteredChart";
				break;
			case 21:
				elementName = "doughnutChart";
				break;
			case 22:
			case 23:
			case 24:
				elementName = "lineChart";
				break;
			case 25:
				elementName = "line3DChart";
				break;
			case 26:
				elementName = "pieChart";
				break;
			case 27:
				elementName = "pie3DChart";
				break;
			case 28:
			case 29:
				elementName = "ofPieChart";
				break;
			case 30:
				elementName = "radarChart";
				break;
			case 31:
				elementName = "scatterChart";
				break;
			case 32:
				elementName = "stockChart";
				break;
			case 33:
				elementName = "surfaceChart";
				break;
			case 34:
				elementName = "surface3DChart";
				break;
			default:
				break;
			}
			// Only the chartTypes child whose name equals elementName is parsed, with
			// ChartParser.parse called repeatedly until that element ends; every other child goes
			// to handleUnsupportedElement.
			while (regularReader.getOptions().hasElement("chartTypes")) {
				if (StringUtil.equals(regularReader.getOptions().getLocalName(), elementName)) {
					while (regularReader.getOptions().hasElement(elementName)) {
						ChartParser.parse(regularReader, shape);
					}
				} else {
					regularReader.getOptions().handleUnsupportedElement();
				}
			}
		}
	}

	/**
	 * Applies per-type settings on top of the template. In most three-type families the first type
	 * keeps defaults, the second sets label spacing 2 and the third sets it to 1, and types 7, 8,
	 * 15 and 16 also set raw property 17 to 100. Type 13 marks the chart explicit, and types 28
	 * and 29 set line width 0 and 1; types without a case change nothing.
	 */
	private static void applyChartTypeOptions(int chartType, ChartBase chart) {
		ChartProperties properties = chart.getChartProperties();
		switch (chartType) {
		case 0:
			break;
		case 1:
			properties.setLabelSpacing(2);
			break;
		case 2:
			properties.setLabelSpacing(1);
			break;
		case 3:
			break;
		case 4:
			properties.setLabelSpacing(2);
			break;
		case 5:
			properties.setLabelSpacing(1);
			break;
		case 6:
			break;
		case 7:
			properties.setLabelSpacing(2);
			properties.setRaw(17, 100);
			break;
		case 8:
			properties.setLabelSpacing(1);
			properties.setRaw(17, 100);
			break;
		case 9:
			break;
		case 10:
			properties.setLabelSpacing(2);
			break;
		case 11:
			properties.setLabelSpacing(1);
			break;
		case 12:
			break;
		case 13:
			chart.setExplicit(true);
			break;
		case 14:
			break;
		case 15:
			properties.setLabelSpacing(2);
			properties.setRaw(17, 100);
			break;
		case 16:
			properties.setLabelSpacing(1);
			properties.setRaw(17, 100);
			break;
		case 17:
			break;
		case 18:
			properties.setLabelSpacing(2);
			break;
		case 19:
			properties.setLabelSpacing(1);
			break;
		case 20:
			break;
		case 21:
			break;
		case 22:
			break;
		case 23:
			properties.setLabelSpacing(2);
			break;
		case 24:
			properties.setLabelSpacing(1);
			break;
		case 25:
			break;
		case 26:
			break;
		case 27:
			break;
		case 28:
			properties.setLineWidth(0);
			break;
		case 29:
			properties.setLineWidth(1);
		}
	}

	/**
	 * Builds the part the template reader loads: a document.xml part backed by an in-memory stream
	 * that holds one empty document element, rewound so that reading starts at its first byte.
	 */
	private static ContentPart createTemplateDocument() throws Exception {
		ContentPart memStream = new ContentPart("document.xml", "test");
		memStream.setStream(new MemoryStream2());
		ObjectUtil.write("<document />", memStream.getInput());
		memStream.getInput().seek(0);
		return memStream;
	}
}
