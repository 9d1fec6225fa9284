/*
 * Collects static helpers for two kinds of work: reading nodes out of a custom XML part, and
 * writing document content through an export visitor, a main-document writer or an RTF font-table
 * writer. The reading path parses bytes, optionally through a document cache, and builds a prefix
 * map from namespace declaration text. It then runs an XPath query and, for PartnerControls nodes,
 * turns the matches into joined term names. The writing helpers emit chart series, drawing shapes,
 * the styles part, VBA parts and the RTF header through the writer held by the object passed in,
 * so start and end calls must pair. Each series writer relies on writeSeriesExtensions to close
 * its element, writeShape must be followed by writeShapeEnd, and writeStyles pushes and pops its
 * own writer.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.layout5.ref.Ref;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds no fields, so every static helper works only on its arguments and on the visitor or writer
 * passed in; the one instance member is interpolate.
 */
class SmartTagReader implements Interpolator
{
	/**
	 * Parses the XML part or takes it from the cache, selects nodes with the XPath and prefix map,
	 * and returns them. Any exception is swallowed and the list built so far is returned. A parse
	 * or XPath failure therefore yields an empty list, unless it happens in the final TermName
	 * query, in which case the earlier matches come back.
	 */
	static ArrayList<org.w3c.dom.Node> readSmartTagNodes(byte[] rawData, String xpath, String nsStr, String cacheKey, XmlPartCache cache) throws Exception
	{
		ArrayList<org.w3c.dom.Node> smartTags = new ArrayList<org.w3c.dom.Node>();
		try
		{
			org.w3c.dom.Document xmlDoc = loadDocument(rawData, cacheKey, cache);
			Map<String, String> nsMap = parseNamespaceMap(nsStr);
			// Selection always starts from the document element, with nsMap null when nsStr had no
			// text.
			smartTags = (ArrayList<org.w3c.dom.Node>)com.belvovio.signature.internal.document.layout.internal.ConditionContext.selectNodes(xmlDoc.getDocumentElement(), xpath, nsMap);
			// Nothing found: retry with a leading slash
			if (smartTags.size() == 0 && !com.belvovio.signature.internal.document.layout.internal.StringUtil.endsWith(xpath, "/", com.belvovio.signature.internal.document.layout.internal.StringComparison.ORDINAL))
			{
				// The retry runs only when the first query matched nothing and the XPath does not
				// already end in a slash. For example, 'root/item' becomes '/root/item', an
				// absolute path from the document root instead of one relative to the root
				// element.
				smartTags = (ArrayList<org.w3c.dom.Node>)com.belvovio.signature.internal.document.layout.internal.ConditionContext.selectNodes(xmlDoc.getDocumentElement(), com.belvovio.signature.internal.document.layout.internal.StringUtil.format("/{0}", xpath), nsMap);
			}
			// Partner controls nodes hold their text in TermInfo/TermName children
			if (isPartnerControlsNamespace(smartTags))
			{
				// Only the first node's namespace is checked. The prefix for the PartnerControls
				// URI is taken from the caller's own map, so the follow-up query uses whatever
				// prefix the caller bound to that URI.
				String prefix = "";
				for (Map.Entry<String, String> e : nsMap.entrySet())
				{
					if ("http://schemas.microsoft.com/office/infopath/2007/PartnerControls".equals(e.getValue()))
					{
						prefix = e.getKey();
						break;
					}
				}
				// Example: xpath 'ns0:Field' with prefix 'pc' gives
				// 'ns0:Field/pc:TermInfo/pc:TermName'. The result replaces the matched nodes, so
				// callers receive the term-name nodes rather than their containers.
				String nameXpath = com.belvovio.signature.internal.document.layout.internal.StringUtil.format("{0}/{1}:TermInfo/{1}:TermName", xpath, prefix);
				return (ArrayList<org.w3c.dom.Node>)com.belvovio.signature.internal.document.layout.internal.ConditionContext.selectNodes(xmlDoc.getDocumentElement(), nameXpath, nsMap);
			}
			return smartTags;
		}
		catch (Exception ex)
		{
			return smartTags;
		}
	}
	/**
	 * For ordinary matches, returns the text of the first node only. For PartnerControls nodes,
	 * which readSmartTagNodes returns as term names, it joins every node's text with '; ', so
	 * nodes 'Red' and 'Blue' give 'Red; Blue'. An empty list gives an empty string.
	 */
	static String getNodeText(ArrayList<org.w3c.dom.Node> nodes)
	{
		if (nodes.size() == 0)
			return "";
		if (!isPartnerControlsNamespace(nodes))
			return nodes.get(0).getTextContent();
		StringBuilder sb = new StringBuilder();
		int count = nodes.size();
		for (int i = 0; i < count; i++)
		{
			com.belvovio.signature.internal.layout5.internal.JavaUtil.appendText(sb, nodes.get(i).getTextContent());
			// The separator is skipped after the last item, so no trailing '; ' is produced.
			if (i != count - 1)
				com.belvovio.signature.internal.layout5.internal.JavaUtil.appendText(sb, "; ");
		}
		return sb.toString();
	}
	/**
	 * Decides from the first node alone; an empty list never counts as PartnerControls.
	 */
	static boolean isPartnerControlsNamespace(ArrayList<org.w3c.dom.Node> nodes)
	{
		if (nodes.size() > 0 && "http://schemas.microsoft.com/office/infopath/2007/PartnerControls".equals(nodes.get(0).getNamespaceURI()))
			return true;
		return false;
	}
	/**
	 * Wraps the declaration text as attributes of a synthetic map element so the XML reader can
	 * tokenize it, then records each attribute's local name against its value. nsStr must
	 * therefore be text that can stand as attributes of an element. Blank text returns null, not
	 * an empty map.
	 */
	private static Map<String, String> parseNamespaceMap(String nsStr)
	{
		if (!com.belvovio.signature.internal.document.layout.internal.StringUtil2.hasText(nsStr))
			return null;
		com.belvovio.signature.internal.document.layout.internal.SimpleXmlReader reader = new com.belvovio.signature.internal.document.layout.internal.SimpleXmlReader(new StringBuilder("<?xml version='1.0' encoding='utf-8' standalone='yes'?><map ").append(nsStr).append("/>").toString(), null);
		Map<String, String> nsMap = new HashMap<String, String>();
		reader.moveToContent();
		while (reader.moveNext(false))
			com.belvovio.signature.internal.layout5.internal.JavaUtil.putEntry(nsMap, reader.getLocalName(), reader.getValue());
		return nsMap;
	}
	/**
	 * The cache is keyed only by cacheKey, so a second call with the same key returns the first
	 * parsed document even if rawData differs. With a null cache the bytes are parsed on every
	 * call and nothing is stored.
	 */
	private static org.w3c.dom.Document loadDocument(byte[] rawData, String cacheKey, XmlPartCache cache) throws Exception
	{
		if (cache != null && cache.containsDocument(cacheKey))
			return cache.getDocument(cacheKey);
		org.w3c.dom.Document doc = com.belvovio.signature.internal.document.layout.internal.ConditionContext.parseDocument(new com.belvovio.signature.internal.document.layout.internal.MemoryStream2(rawData), true);
		if (cache != null)
			cache.putDocument(cacheKey, doc);
		return doc;
	}
	/**
	 * Returns a + b - c; for a = 1, b = 2, c = 0.5 the result is 2.5.
	 */
	@Override
	public double interpolate(double a, double b, double c)
	{
		return a + b - c;
	}
	/**
	 * Reads the series list from chart property 13 and hands it to the writer for the chart's
	 * type. A missing or empty list writes nothing, and a type outside 0 to 16 throws
	 * IllegalArgumentException. Each per-type writer opens one element per series and relies on
	 * writeSeriesExtensions to close it.
	 */
	static void writeChart(ChartBase chart, DocxExportVisitor v) throws Exception
	{
		ArrayList<ChartSeries> series;
		// The assignment inside the condition lets the null check and the empty check share one
		// early return.
		if ((series = (ArrayList<ChartSeries>)chart.getChartProperties().getProperty(13)) == null || series.size() == 0)
			return;
		// Several type codes share a writer because they emit the same series child elements;
		// codes are matched only by number here.
		switch (chart.getChartType())
		{
			case 3:
			case 4:
			case 2:
				writeLineSeries(series, v);
				break;
			case 1:
			case 0:
				writeDoughnutSeries(series, v);
				break;
			case 8:
			case 7:
			case 9:
			case 12:
				writeAreaSeries(series, v);
				break;
			case 10:
			case 11:
				writeBubbleSeries(series, v);
				break;
			case 13:
			case 14:
				writeRadarSeries(series, v);
				break;
			case 15:
				writeScatterSeries(series, v);
				break;
			case 6:
				writeStockSeries(series, v);
				break;
			case 5:
				writePieSeries(series, v);
				break;
			case 16:
				writeExSeries(series, v);
				break;
			default:
				throw new IllegalArgumentException("Unexpected Dml chart type");
		}
	}
	/**
	 * Writes the category and value ranges as xVal and yVal, then bubbleSize and bubble3D. In this
	 * and the sibling writers, the order of calls fixes the order of child elements in the output,
	 * so moving a call reorders the XML.
	 */
	private static void writeScatterSeries(ArrayList<ChartSeries> series, DocxExportVisitor v) throws Exception
	{
		XmlWriter w = v.getWriter();
		for (ChartSeries s : series)
		{
			// The ser element opened here stays open through all child writes and is closed by
			// writeSeriesExtensions at the end of the iteration.
			w.writeStartElement(DataReference.createTag("ser", false));
			writeSeriesCommon(s, v, false);
			ChartDataPointCollection.checkChartType(s.getChart().getChartType());
			w.writeValElement(DataReference.createTag("invertIfNegative", false), "val", s.getSeriesProperties().getInvertIfNegative());
			DataReference.writeReference(s, v, false);
			if (s.hasDataLabels())
				DataReference.writeReference(s.getDataLabels(), v, false);
			DataReference.writeReference(s.getTrendLines(), v, false);
			DataReference.writeReference(s.getErrorBarsList(), v, false);
			DataReference.writeReference(s.getDataPointList(), v, false);
			DataReference.writeReference(DataReference.createTag("xVal", false), s.getCategoryData().getDataRange(), v, false);
			DataReference.writeReference(DataReference.createTag("yVal", false), s.getValueData().getDataRange(), v, false);
			DataReference.writeReference(DataReference.createTag("bubbleSize", false), s.getSizeData().getDataRange(), v, false);
			w.writeValElement(DataReference.createTag("bubble3D", false), "val", s.getSeriesProperties().getBubble3D());
			writeSeriesExtensions(s, v, false);
		}
	}
	/**
	 * The marker is written only when the series properties report one; the stock and pie writers
	 * write it unconditionally.
	 */
	private static void writeLineSeries(ArrayList<ChartSeries> series, DocxExportVisitor v) throws Exception
	{
		XmlWriter w = v.getWriter();
		for (ChartSeries s : series)
		{
			w.writeStartElement(DataReference.createTag("ser", false));
			writeSeriesCommon(s, v, false);
			if (s.getSeriesProperties().hasMarker())
				DataReference.writeReference(s.getSeriesProperties().getMarker(), v, false);
			DataReference.writeReference(s, v, false);
			if (s.hasDataLabels())
				DataReference.writeReference(s.getDataLabels(), v, false);
			DataReference.writeReference(s.getTrendLines(), v, false);
			DataReference.writeReference(s.getErrorBarsList(), v, false);
			DataReference.writeReference(s.getDataPointList(), v, false);
			DataReference.writeReference(DataReference.createTag("cat", false), s.getCategoryData().getDataRange(), v, false);
			DataReference.writeReference(DataReference.createTag("val", false), s.getValueData().getDataRange(), v, false);
			// smooth is always written, carrying the series' own value.
			w.writeValElement(DataReference.createTag("smooth", false), "val", s.getSmooth());
			writeSeriesExtensions(s, v, false);
		}
	}
	/**
	 * Area-family series write no trend lines, error bars or per-point list, only labels and the
	 * category and value ranges.
	 */
	private static void writeAreaSeries(ArrayList<ChartSeries> series, DocxExportVisitor v) throws Exception
	{
		XmlWriter w = v.getWriter();
		for (ChartSeries s : series)
		{
			w.writeStartElement(DataReference.createTag("ser", false));
			writeSeriesCommon(s, v, false);
			// -1 marks an unset explosion, so the element appears only for other values.
			if (s.getSeriesProperties().getExplosion() != -1)
				w.writeValElement(DataReference.createTag("explosion", false), "val", s.getSeriesProperties().getExplosion());
			DataReference.writeReference(s, v, false);
			if (s.hasDataLabels())
				DataReference.writeReference(s.getDataLabels(), v, false);
			DataReference.writeReference(DataReference.createTag("cat", false), s.getCategoryData().getDataRange(), v, false);
			DataReference.writeReference(DataReference.createTag("val", false), s.getValueData().getDataRange(), v, false);
			writeSeriesExtensions(s, v, false);
		}
	}
	/**
	 * Radar series carry only the common formatting, categories, values and extensions.
	 */
	private static void writeRadarSeries(ArrayList<ChartSeries> series, DocxExportVisitor v) throws Exception
	{
		XmlWriter w = v.getWriter();
		for (ChartSeries s : series)
		{
			w.writeStartElement(DataReference.createTag("ser", false));
			writeSeriesCommon(s, v, false);
			DataReference.writeReference(DataReference.createTag("cat", false), s.getCategoryData().getDataRange(), v, false);
			DataReference.writeReference(DataReference.createTag("val", false), s.getValueData().getDataRange(), v, false);
			writeSeriesExtensions(s, v, false);
		}
	}
	/**
	 * Follows the line writer's sequence, but with an unconditional marker and with xVal/yVal
	 * instead of cat/val.
	 */
	private static void writeStockSeries(ArrayList<ChartSeries> series, DocxExportVisitor v) throws Exception
	{
		XmlWriter w = v.getWriter();
		for (ChartSeries s : series)
		{
			w.writeStartElement(DataReference.createTag("ser", false));
			writeSeriesCommon(s, v, false);
			DataReference.writeReference(s.getSeriesProperties().getMarker(), v, false);
			DataReference.writeReference(s, v, false);
			if (s.hasDataLabels())
				DataReference.writeReference(s.getDataLabels(), v, false);
			DataReference.writeReference(s.getTrendLines(), v, false);
			DataReference.writeReference(s.getErrorBarsList(), v, false);
			DataReference.writeReference(s.getDataPointList(), v, false);
			DataReference.writeReference(DataReference.createTag("xVal", false), s.getCategoryData().getDataRange(), v, false);
			DataReference.writeReference(DataReference.createTag("yVal", false), s.getValueData().getDataRange(), v, false);
			w.writeValElement(DataReference.createTag("smooth", false), "val", s.getSmooth());
			writeSeriesExtensions(s, v, false);
		}
	}
	/**
	 * Pie series always write a marker reference and skip trend lines, error bars and the data
	 * point list.
	 */
	private static void writePieSeries(ArrayList<ChartSeries> series, DocxExportVisitor v) throws Exception
	{
		XmlWriter w = v.getWriter();
		for (ChartSeries serie : series)
		{
			w.writeStartElement(DataReference.createTag("ser", false));
			writeSeriesCommon(serie, v, false);
			DataReference.writeReference(serie.getSeriesProperties().getMarker(), v, false);
			DataReference.writeReference(serie, v, false);
			if (serie.hasDataLabels())
				DataReference.writeReference(serie.getDataLabels(), v, false);
			DataReference.writeReference(DataReference.createTag("cat", false), serie.getCategoryData().getDataRange(), v, false);
			DataReference.writeReference(DataReference.createTag("val", false), serie.getValueData().getDataRange(), v, false);
			writeSeriesExtensions(serie, v, false);
		}
	}
	/**
	 * Point formats are written through the raw XML writer rather than the visitor, ahead of the
	 * series-level reference.
	 */
	private static void writeDoughnutSeries(ArrayList<ChartSeries> series, DocxExportVisitor v) throws Exception
	{
		XmlWriter w = v.getWriter();
		for (ChartSeries serie : series)
		{
			w.writeStartElement(DataReference.createTag("ser", false));
			writeSeriesCommon(serie, v, false);
			DataReference.writeReference(serie.getSeriesProperties().getPointFormats(), w, false);
			DataReference.writeReference(serie, v, false);
			if (serie.hasDataLabels())
				DataReference.writeReference(serie.getDataLabels(), v, false);
			DataReference.writeReference(serie.getTrendLines(), v, false);
			DataReference.writeReference(serie.getErrorBarsList(), v, false);
			DataReference.writeReference(serie.getDataPointList(), v, false);
			DataReference.writeReference(DataReference.createTag("cat", false), serie.getCategoryData().getDataRange(), v, false);
			DataReference.writeReference(DataReference.createTag("val", false), serie.getValueData().getDataRange(), v, false);
			writeSeriesExtensions(serie, v, false);
		}
	}
	/**
	 * Shares the scatter writer's invertIfNegative step, but uses cat/val ranges and may add a
	 * shape element.
	 */
	private static void writeBubbleSeries(ArrayList<ChartSeries> series, DocxExportVisitor v) throws Exception
	{
		XmlWriter w = v.getWriter();
		for (ChartSeries s : series)
		{
			w.writeStartElement(DataReference.createTag("ser", false));
			writeSeriesCommon(s, v, false);
			ChartDataPointCollection.checkChartType(s.getChart().getChartType());
			w.writeValElement(DataReference.createTag("invertIfNegative", false), "val", s.getSeriesProperties().getInvertIfNegative());
			DataReference.writeReference(s.getSeriesProperties().getPointFormats(), w, false);
			DataReference.writeReference(s, v, false);
			if (s.hasDataLabels())
				DataReference.writeReference(s.getDataLabels(), v, false);
			DataReference.writeReference(s.getTrendLines(), v, false);
			DataReference.writeReference(s.getErrorBarsList(), v, false);
			DataReference.writeReference(s.getDataPointList(), v, false);
			DataReference.writeReference(DataReference.createTag("cat", false), s.getCategoryData().getDataRange(), v, false);
			DataReference.writeReference(DataReference.createTag("val", false), s.getValueData().getDataRange(), v, false);
			// shape is omitted when the series shape type is 6 or equals the chart's property 16
			// value. For example, series type 3 against chart value 3 writes nothing, while
			// against 4 it writes the formatted name of 3.
			if (s.getShapeType() != 6 && s.getShapeType() != (Integer)s.getChart().getChartProperties().getPropertyValue(16))
				w.writeValElement(DataReference.createTag("shape", false), "val", ChartEnumFormatter.formatShape(s.getShapeType()));
			writeSeriesExtensions(s, v, false);
		}
	}
	/**
	 * Writes the extended series element (createTag with true), whose attributes must all precede
	 * any child element; that is why the attribute writes come before writeSeriesCommon. hidden is
	 * written only when true, and formatIdx, dataId and axisId only for non-negative values.
	 */
	private static void writeExSeries(ArrayList<ChartSeries> series, DocxExportVisitor v) throws Exception
	{
		XmlWriter w = v.getWriter();
		for (ChartSeries serie : series)
		{
			w.writeStartElement(DataReference.createTag("series", true));
			w.writeAttribute("layoutId", ChartEnumFormatter.formatLayoutId(serie.getLayoutId()));
			if (serie.getHidden())
				w.writeBooleanAttribute("hidden", serie.getHidden());
			int ownerIdx;
			// ownerIdx is the owner's position in this same list, so an owner at index 2 gives
			// ownerIdx='2'. An owner that is not in the list writes no attribute.
			if (serie.getOwner() != null && (ownerIdx = series.indexOf(serie.getOwner())) >= 0)
				w.writeIntAttribute("ownerIdx", ownerIdx);
			w.writeAttribute("uniqueId", serie.getUniqueId());
			if (serie.getFormatIndex() >= 0)
				w.writeIntAttribute("formatIdx", serie.getFormatIndex());
			writeSeriesCommon(serie, v, true);
			DataReference.writeReference(serie.getLayoutData(), v);
			DataReference.writeReference(serie, v, true);
			if (serie.hasDataLabels())
				DataReference.writeReference(serie.getDataLabels(), v, true);
			if (serie.getDataId() >= 0)
				w.writeValElement(DataReference.createTag("dataId", true), "val", serie.getDataId());
			DataReference.writeReference(serie.getDataRefs(), v);
			if (serie.getAxisId() >= 0)
				w.writeValElement(DataReference.createTag("axisId", true), "val", serie.getAxisId());
			writeSeriesExtensions(serie, v, true);
		}
	}
	/**
	 * idx and order are written only for the classic ser element; extended series carry a uniqueId
	 * attribute instead. Series format and shape properties follow in both cases.
	 */
	private static void writeSeriesCommon(ChartSeries serie, DocxExportVisitor v, boolean ex) throws Exception
	{
		XmlWriter w = v.getWriter();
		if (!ex)
		{
			w.writeValElement(DataReference.createTag("idx", ex), "val", serie.getIndex());
			w.writeValElement(DataReference.createTag("order", ex), "val", serie.getOrder());
		}
		DataReference.writeReference(serie.getSeriesFormat(), v, ex);
		DataReference.writeReference(serie.getSeriesProperties().getShapeProperties(), v, ex, null);
	}
	/**
	 * Must run last for each series. After any extension list, it closes the element by name,
	 * choosing series or ser from the same flag the opening writer used. Passing a different flag
	 * would close the wrong tag.
	 */
	private static void writeSeriesExtensions(ChartSeries serie, DocxExportVisitor v, boolean ex) throws Exception
	{
		com.belvovio.signature.internal.document.layout.internal.ExtensionList extensions = serie.getExtensions();
		if (extensions != null)
			DrawingExtensionWriter.writeExtensionsWithPrefix(DataReference.prefixFor(ex), extensions, v);
		XmlWriter w = v.getWriter();
		w.writeEndElementNamed(DataReference.createTag(ex ? "series" : "ser", ex));
	}
	/**
	 * Opens the a:graphic and a:graphicData wrapper only for top-level graphics, then writes the
	 * type-specific content. writeShapeEnd must follow for the same shape, so the same test closes
	 * exactly what was opened here.
	 */
	static void writeShape(ShapeBase shape, DocxExportVisitor v) throws Exception
	{
		if (isTopLevelGraphic(shape))
		{
			XmlWriterBase w = v.getWriter();
			// Compliance value 2 selects the strict URIs for both the drawing namespace
			// declaration and the graphicData uri.
			boolean strict = v.getCompliance() == 2;
			w.writeStartElement("a:graphic");
			w.writeAttribute("xmlns:a", NamespaceUriTable.lookupUri(6, strict));
			w.writeStartElement("a:graphicData");
			w.writeAttribute("uri", DrawingNamespaces.getNamespaceUri(shape.getShapeFormat().getShapeKind(), strict));
		}
		writeShapeByType(shape, v);
	}
	static void writeShapeEnd(ShapeBase shape, DocxExportVisitor v) throws Exception
	{
		// Type-specific content is closed before the wrapper, the reverse of the opening order,
		// which keeps the elements properly nested.
		writeShapeEndByType(shape, v);
		if (isTopLevelGraphic(shape))
		{
			v.getWriter().writeEndElementNamed("a:graphicData");
			v.getWriter().writeEndElementNamed("a:graphic");
		}
	}
	/**
	 * True for a top-level shape, or for one whose parent node has node type 17 and a shape format
	 * of kind 12. The parent is cast to ShapeBase only after the type check, and a parent with no
	 * format gives false.
	 */
	private static boolean isTopLevelGraphic(ShapeBase shape)
	{
		if (shape.isTopLevel())
			return true;
		CompositeNode parentNode;
		if ((parentNode = shape.getParentNode()).getNodeType() == 17 && ((ShapeBase)parentNode).getShapeFormat() != null && ((ShapeBase)parentNode).getShapeFormat().getShapeKind() == 12)
			return true;
		return false;
	}
	/**
	 * Dispatches by shape kind, and any kind not listed throws. The kinds must stay in step with
	 * writeShapeEndByType: kinds 5, 10, 3 and 9 must leave exactly one element open for the
	 * generic close, while kinds 2, 6, 7, 11 and 13 must close everything they open.
	 */
	private static void writeShapeByType(ShapeBase shape, DocxExportVisitor v) throws Exception
	{
		switch (shape.getShapeFormat().getShapeKind())
		{
			case 0:
			case 1:
			case 8:
				MacroReference.writeMacroShape(shape, v);
				break;
			case 5:
			case 10:
				MergeUtil.writeGroupShape(shape, v);
				break;
			case 3:
			case 9:
				ShapeTextWriter.writeTextShape(shape, v);
				break;
			case 2:
				writePicture(shape, v);
				break;
			case 7:
				MergeUtil.writeShapeProperties(shape.getShapeFormat(), v);
				break;
			case 6:
			case 13:
				MergeUtil.writeFrameShape(shape, v);
				break;
			case 11:
				DataReference.writeReference(shape, v);
				break;
			case 12:
				ShapeWrapWriter.writeWrapShape(shape, v);
				break;
			default:
				throw new IllegalArgumentException("Unexpected DrawingML type.");
		}
	}
	/**
	 * Kinds 0, 1, 8 and 12 have dedicated end writers, kinds 5, 10, 3 and 9 close one element, and
	 * the remaining listed kinds need no closing. Adding a kind means adding it to both switches.
	 */
	private static void writeShapeEndByType(ShapeBase shape, DocxExportVisitor v) throws Exception
	{
		switch (shape.getShapeFormat().getShapeKind())
		{
			case 0:
			case 1:
			case 8:
				MacroReference.writeMacroShapeEnd(shape, v);
				break;
			case 5:
			case 10:
			case 3:
			case 9:
				v.getWriter().writeEndElement();
				break;
			case 12:
				ShapeWrapWriter.writeWrapShapeEnd(v, shape);
				break;
			case 2:
			case 6:
			case 7:
			case 11:
			case 13:
				break;
			default:
				throw new IllegalArgumentException("Unexpected DrawingML type.");
		}
	}
	/**
	 * Rejects any shape whose kind is not 2. The prefix is 'a' when the parent shape has kind 5
	 * and 'pic' otherwise, giving 'a:pic' or 'pic:pic'. The same prefix is passed to the property,
	 * image and format writers so their child elements match.
	 */
	static void writePicture(ShapeBase canvas, DocxExportVisitor v) throws Exception
	{
		ShapeFormatBase format;
		if ((format = canvas.getShapeFormat()).getShapeKind() != 2)
			throw new IllegalArgumentException("Unexpected Dml node type.");
		String prefix = "pic";
		ShapeBase parentShape;
		if ((parentShape = canvas.getParentShape()) != null && parentShape.getShapeFormat().getShapeKind() == 5)
			prefix = "a";
		String name = com.belvovio.signature.internal.document.layout.internal.StringUtil.format("{0}:pic", prefix);
		ImageHyperlink image = (ImageHyperlink)format;
		XmlWriterBase w = v.getWriter();
		boolean strict = v.getCompliance() == 2;
		w.writeStartElement(name);
		// The pic namespace is declared even when the element itself uses the a prefix.
		w.writeAttribute("xmlns:pic", DrawingNamespaces.getNamespaceUri(image.getShapeKind(), strict));
		MergeUtil.writePictureProperties(prefix, (ShapeFormatBase)image, v);
		MergeUtil.writePictureImage(prefix, image.getImage(), v);
		MergeUtil.writePictureFormat(prefix, image, v);
		DrawingExtensionWriter.writeExtensions(image.getExtensions(), v);
		DataReference.writeReference(image, v);
		// Closes by the same computed name opened above, keeping start and end tags identical.
		w.writeEndElementNamed(name);
	}
	/**
	 * Creates the styles.xml part and pushes its writer, so every helper below that calls
	 * v.getWriter() writes into that part. popWriter restores the previous writer and must match
	 * the push. The sections go in a fixed order: document defaults, optional latent styles, then
	 * each style.
	 */
	static void writeStyles(DocxExportVisitor v) throws Exception
	{
		XmlWriter w = v.createPart("styles.xml","application/vnd.openxmlformats-officedocument.wordprocessingml.styles+xml", v.getContextServices().getStylesRelType());
		v.pushWriter(w);
		w.writeStylesRoot();
		writeDocDefaults(v);
		if (v.getSaveOptions().getExportLatentStyles())
			writeLatentStyles(v);
		writeStyleList(v);
		w.endDocument();
		v.popWriter();
	}
	private static void writeDocDefaults(DocxExportVisitor v) throws Exception
	{
		// Run defaults come from the collection's attribute set and paragraph defaults from its
		// paragraph attributes, each wrapped in its own element under w:docDefaults.
		StyleCollection styles = v.getDocument().getStyles();
		XmlWriter w = v.getWriter();
		AttrSet attrs;
		w.writeStartElement("w:docDefaults");
		w.writeStartElement("w:rPrDefault");
		// Keys 390 and 340 are removed when they hold 127, so those values are not written. The
		// removal acts on the set returned by getAttributes, before that set is passed as both
		// arguments below.
		removeDefaultValue(attrs = styles.getAttributes(), 390);
		removeDefaultValue(attrs, 340);
		StylePropertiesWriter.writeStyleProperties(attrs, attrs, v);
		w.writeEndElement();
		w.writeStartElement("w:pPrDefault");
		MergeUtil.writeParagraphProperties(styles.getParagraphAttributes(), v);
		w.writeEndElement();
		w.writeEndElement();
	}
	/**
	 * Does nothing when the key is absent; a present value is unboxed as Integer, so the key must
	 * hold an Integer.
	 */
	private static void removeDefaultValue(AttrSet attrs, int key)
	{
		if (attrs.hasAttribute(key) && (Integer)attrs.get(key) == 127)
			attrs.remove(key);
	}
	/**
	 * Writes the default attributes first, then one lsdException per exception entry, omitting
	 * each flag whose value equals the matching default. For example, with a default uiPriority of
	 * 99, an exception whose outline level is 99 writes no w:uiPriority, while 9 writes
	 * w:uiPriority='9'.
	 */
	private static void writeLatentStyles(DocxExportVisitor v)
	{
		DocumentBase doc;
		LatentStyles latent = (doc = v.getDocument()).getStyles().getLatentStyles();
		XmlWriter w = v.getWriter();
		w.writeStartElement("w:latentStyles");
		w.writeBooleanAttribute("w:defLockedState", latent.isDefaultLocked());
		w.writeIntAttribute("w:defUIPriority", latent.getDefaultUiPriority());
		w.writeBooleanAttribute("w:defSemiHidden", latent.isDefaultSemiHidden());
		w.writeBooleanAttribute("w:defUnhideWhenUsed", latent.isDefaultUnhideWhenUsed());
		w.writeBooleanAttribute("w:defQFormat", latent.isDefaultQFormat());
		// w:count comes from the declared count and is written before initDefaults may add
		// entries, so it does not reflect entries added below.
		w.writeIntAttribute("w:count", latent.getDeclaredCount());
		// An empty exception list is populated by initDefaults, so the loop runs over defaults
		// even when none were loaded.
		if (latent.getCount() <= 0)
			latent.initDefaults();
		for (int i = 0; i < latent.getCount(); i++)
		{
			TextStyleFlags flags;
			String name;
			// Entries whose identifier resolves to no name, using the empty fallback, are skipped.
			if (!com.belvovio.signature.internal.document.layout.internal.StringUtil2.hasText(name = StyleNameResolver.resolveName((flags = latent.getException(i)).getStyleIdentifier(), "")))
				continue;
			// Identifiers 372 through 375 are left out unless the save options allow all latent
			// entries.
			if (!v.getSaveOptions().isAllowAllLatent() && (flags.getStyleIdentifier() == 372 || flags.getStyleIdentifier() == 373 || flags.getStyleIdentifier() == 374 || flags.getStyleIdentifier() == 375))
				continue;
			w.writeStartElement("w:lsdException");
			w.writeStringAttribute("w:name", name);
			if (flags.isBold() != latent.isDefaultLocked())
				w.writeBooleanAttribute("w:locked", flags.isBold());
			if (flags.isUnderline() != latent.isDefaultSemiHidden())
				w.writeBooleanAttribute("w:semiHidden", flags.isUnderline());
			if (flags.getOutlineLevel() != latent.getDefaultUiPriority())
				w.writeIntAttribute("w:uiPriority", flags.getOutlineLevel());
			if (flags.isStrike() != latent.isDefaultUnhideWhenUsed())
				w.writeBooleanAttribute("w:unhideWhenUsed", flags.isStrike());
			if (flags.isItalic() != latent.isDefaultQFormat())
				w.writeBooleanAttribute("w:qFormat", flags.isItalic());
			w.writeEndElement();
		}
		w.writeEndElement();
	}
	/**
	 * Writes styles in collection index order; styles the validator rejects simply produce
	 * nothing.
	 */
	private static void writeStyleList(DocxExportVisitor v) throws Exception
	{
		StyleCollection styles = v.getDocument().getStyles();
		for (int i = 0; i < styles.getCount(); i++)
			writeStyle(v, styles.get(i));
	}
	/**
	 * Styles rejected by the validator, given the warning callback and code 9, produce no element.
	 * The style id and the base, next and linked references all go through v.getUnitName, so each
	 * reference names the same id its target style receives.
	 */
	private static void writeStyle(DocxExportVisitor v, Style style) throws Exception
	{
		if (!StyleValidator.isWritableStyle(style, v.getDocument().getWarningCallback(), 9))
			return;
		XmlWriter w = v.getWriter();
		w.writeStartElement("w:style");
		w.writeStringAttribute("w:type", EnumConverter.toName(style.getType()));
		// Identifiers 0, 105, 65 and 107 get the default flag and 4094 gets the custom flag; any
		// other identifier writes neither attribute.
		switch (style.getStyleIdentifier())
		{
			case 0:
			case 105:
			case 65:
			case 107:
				w.writeStringAttribute("w:default", "1");
				break;
			case 4094:
				w.writeStringAttribute("w:customStyle", "1");
				break;
		}
		w.writeStringAttribute("w:styleId", v.getUnitName(style.getIndex()));
		w.writeStringValue("w:name", StyleNameResolver.resolveName(style.getStyleIdentifier(), style.getName()));
		w.writeStringValue("w:aliases", style.getStyles().getStyleKey(style, false));
		if (StyleValidator.isValidStyleIndex(style.getBaseStyleIndex()))
			w.writeStringValue("w:basedOn", v.getUnitName(style.getBaseStyleIndex()));
		// next is omitted when it points back to the style itself or to an invalid index.
		if (style.getNextStyleIndex() != style.getIndex() && StyleValidator.isValidStyleIndex(style.getNextStyleIndex()))
			w.writeStringValue("w:next", v.getUnitName(style.getNextStyleIndex()));
		if (StyleValidator.isValidStyleIndex(style.getLinkedStyleIndex()))
			w.writeStringValue("w:link", v.getUnitName(style.getLinkedStyleIndex()));
		w.writeEmptyIfTrue("w:autoRedefine", style.getAutomaticallyUpdate());
		w.writeEmptyIfTrue("w:hidden", style.getHidden());
		w.writePositiveIntValue("w:uiPriority", style.getUiPriority());
		w.writeEmptyIfTrue("w:semiHidden", style.isLocked());
		w.writeEmptyIfTrue("w:unhideWhenUsed", style.isRestrictedEditing());
		w.writeEmptyIfTrue("w:qFormat", style.isQuickStyle());
		w.writeEmptyIfTrue("w:locked", style.isRestrictedFormatting());
		w.writeEmptyIfTrue("w:personal", style.isPersonal());
		w.writeEmptyIfTrue("w:personalCompose", style.isPersonalCompose());
		w.writeEmptyIfTrue("w:personalReply", style.isPersonalReply());
		// A zero sort index writes no rsid; any other value is written as its decimal string.
		if (style.getSortIndex() != 0)
			w.writeStringValue("w:rsid", NumberFormatUtil.intToString(style.getSortIndex()));
		// An existing but empty tab-stop collection removes attribute 1140 from the style itself
		// before paragraph properties are written, so this export changes the style object.
		if (style.getParagraphAttributes().getTabStops() != null && style.getParagraphAttributes().getTabStops().getCount() <= 0)
			style.getParagraphAttributes().remove(1140);
		// Type 2 styles write no paragraph properties. Type 3 styles are cast to TableStyle and
		// add table, row, cell and conditional formatting after the run properties, all inside
		// w:style.
		if (style.getType() != 2)
			MergeUtil.writeParagraphProperties(style.getParagraphAttributes(), v);
		StylePropertiesWriter.writeStyleProperties(style.getRunAttributes(), style, v);
		if (style.getType() == 3)
		{
			TableStyle ts = (TableStyle)style;
			TablePropertiesWriter.writeTable(ts.getBorderAttrs(), true, true, v);
			TablePropertiesWriter.writeTable(ts.getRowAttrs(), false, true, v);
			MergeUtil.writeCellProperties(ts.getCellAttrs(), v);
			for (ConditionalStyle cs : ts.getConditionalStyles().getAll())
				writeConditionalStyle(cs, v);
		}
		w.writeEndElement();
	}
	/**
	 * Writes one w:tblStylePr per conditional style, emitting each property group only when its
	 * flag is set. Table-level properties are written when either table or cell properties exist.
	 */
	private static void writeConditionalStyle(ConditionalStyle cs, DocxExportVisitor v) throws Exception
	{
		XmlWriter w = v.getWriter();
		w.writeStartElement("w:tblStylePr");
		w.writeAttribute("w:type", StyleNameResolver.getTableConditionName(cs.getConditionType()));
		if (cs.hasParagraphProps())
			MergeUtil.writeParagraphProperties(cs.getParagraphAttributes(), v);
		if (cs.hasRunProps())
			StylePropertiesWriter.writeStyleProperties(cs.getRunAttributes(), cs.getRunAttributes(), v);
		if (cs.hasTableProps() || cs.hasCellProps())
			TablePropertiesWriter.writeTable(cs.getBorderAttrs(), true, true, v);
		if (cs.hasRowProps())
			TablePropertiesWriter.writeTable(cs.getRowAttrs(), false, true, v);
		if (cs.hasCellProps())
			MergeUtil.writeCellProperties(cs.getCellAttrs(), v);
		w.writeEndElement();
	}
	/**
	 * Writes nothing when the document has no macros. The project part is written first because
	 * the signature and vbaData parts are added as children of it.
	 */
	static void writeVbaProject(MainDocumentWriter w) throws Exception
	{
		if (!w.getDocument().hasMacros())
			return;
		com.belvovio.signature.internal.document.layout.internal.ContentPart vbaPart = writeVbaProjectPart(w);
		writeVbaSignature(w, vbaPart);
		writeVbaData(w, vbaPart);
	}
	/**
	 * Adds vbaProject.bin related to the main part, rebuilds a compound storage from the project's
	 * bytes, and writes it into the part's stream.
	 */
	private static com.belvovio.signature.internal.document.layout.internal.ContentPart writeVbaProjectPart(MainDocumentWriter w) throws Exception
	{
		com.belvovio.signature.internal.document.layout.internal.ContentPart vbaPart = w.getPackage().addPart(w.getMainPart(), "vbaProject.bin", "application/vnd.ms-office.vbaProject", w.getContextServices().getVbaRelType());
		com.belvovio.signature.internal.document.layout.internal.CompoundStorage cps = new com.belvovio.signature.internal.document.layout.internal.CompoundStorage(w.getDocument().getVbaProject().getBytes());
		cps.writeTo(vbaPart.getStream());
		return vbaPart;
	}
	/**
	 * Adds no part when there is no project or no signature.
	 */
	private static void writeVbaSignature(MainDocumentWriter w, com.belvovio.signature.internal.document.layout.internal.ContentPart parentPart) throws Exception
	{
		Document doc;
		if ((doc = w.getDocument()).getVbaProject() == null)
			return;
		byte[] sig;
		if ((sig = doc.getVbaProject().getSignature()) == null)
			return;
		com.belvovio.signature.internal.document.layout.internal.ContentPart part = w.getPackage().addPart(parentPart, "vbaProjectSignature.bin", "application/vnd.ms-office.vbaProjectSignature", w.getContextServices().getVbaSignatureRelType());
		// The first 8 bytes of the stored signature are not written
		part.getStream().write(sig, 8, sig.length - 8);
	}
	/**
	 * Creates vbaData.xml only when the document has event flags or macro names, then writes the
	 * root, the event flags and the macro list in that order. The writer is cast to
	 * DocEventsWriter, so createDataPart must return that type here.
	 */
	private static void writeVbaData(MainDocumentWriter w, com.belvovio.signature.internal.document.layout.internal.ContentPart parentPart) throws Exception
	{
		Document doc;
		if (!hasDocumentEvents(doc = w.getDocument()) && !hasVbaMacros(doc))
			return;
		Ref<com.belvovio.signature.internal.document.layout.internal.ContentPart> vbaDataPart = new Ref<com.belvovio.signature.internal.document.layout.internal.ContentPart>(null);
		XmlWriter xw = w.createDataPart(parentPart, "vbaData.xml", "application/vnd.ms-word.vbaData+xml", w.getContextServices().getVbaDataRelType(), vbaDataPart);
		vbaDataPart.get();
		xw.writeRootElement("wne:vbaSuppData");
		writeDocEvents(w.getDocument(), (com.belvovio.signature.internal.document.layout.internal.DocEventsWriter)xw);
		writeMacroList(w.getDocument(), xw);
		xw.endDocument();
	}
	/**
	 * False for a missing project and for a null or empty name list.
	 */
	private static boolean hasVbaMacros(Document doc)
	{
		if (doc.getVbaProject() == null)
			return false;
		ArrayList<String> macroNames;
		if ((macroNames = doc.getVbaProject().getMacroNames()) != null && macroNames.size() > 0)
			return true;
		return false;
	}
	/**
	 * Any nonzero macro count means document events, because writeDocEvents reads that same value
	 * as an event bit mask.
	 */
	private static boolean hasDocumentEvents(Document doc)
	{
		if (doc.getMacroCount() != 0)
			return true;
		return false;
	}
	private static void writeDocEvents(Document doc, com.belvovio.signature.internal.document.layout.internal.DocEventsWriter xw)
	{
		if (!hasDocumentEvents(doc))
			return;
		xw.writeStartElement("wne:docEvents");
		// Each set bit writes one empty element. For example, a mask of 3 writes eventDocNew and
		// eventDocOpen, and a mask of 256 writes only eventDocContentControlAfterInsert.
		int mask = doc.getMacroCount();
		writeEventFlag(mask, 1, "wne:eventDocNew", xw);
		writeEventFlag(mask, 2, "wne:eventDocOpen", xw);
		writeEventFlag(mask, 4, "wne:eventDocClose", xw);
		writeEventFlag(mask, 8, "wne:eventDocSync", xw);
		writeEventFlag(mask, 16, "wne:eventDocXmlAfterInsert", xw);
		writeEventFlag(mask, 32, "wne:eventDocXmlBeforeDelete", xw);
		writeEventFlag(mask, 256, "wne:eventDocContentControlAfterInsert", xw);
		writeEventFlag(mask, 512, "wne:eventDocContentControlBeforeDelete", xw);
		writeEventFlag(mask, 1024, "wne:eventDocContentControlOnExit", xw);
		writeEventFlag(mask, 2048, "wne:eventDocContentControlOnEnter", xw);
		writeEventFlag(mask, 4096, "wne:eventDocStoreUpdate", xw);
		writeEventFlag(mask, 8192, "wne:eventDocContentControlContentUpdate", xw);
		writeEventFlag(mask, 16384, "wne:eventDocBuildingBlockAfterInsert", xw);
		xw.writeEndElement();
	}
	private static void writeEventFlag(int mask, int flag, String tag, com.belvovio.signature.internal.document.layout.internal.DocEventsWriter xw)
	{
		if ((mask & flag) != 0)
			xw.writeEmptyElement(tag);
	}
	/**
	 * Writes one wne:mcd per macro name in list order, with macroName upper-cased and name
	 * unchanged; for example, 'AutoOpen' gives macroName 'AUTOOPEN'. bEncrypt and cmg are fixed
	 * strings.
	 */
	private static void writeMacroList(Document doc, XmlWriterBase w)
	{
		if (!hasVbaMacros(doc)) return;
		ArrayList<String> macroNames = doc.getVbaProject().getMacroNames();
		w.writeStartElement("wne:mcds");
		for (String name : macroNames)
		{
			w.writeStartElement("wne:mcd");
			w.writeAttribute("wne:macroName", name.toUpperCase());
			w.writeAttribute("wne:name", name);
			w.writeAttribute("wne:bEncrypt", "00");
			w.writeAttribute("wne:cmg", "56");
			w.writeEndElement();
		}
		w.writeEndElement();
	}
	/**
	 * Writes the RTF header keywords, default font ids from the document's style attributes and
	 * optional theme languages. The stylesheet and list tables are first rendered into a memory
	 * buffer. After the wrap, paragraph and revision writers run and the writer is flushed, that
	 * buffer is appended to the text writer, followed by section, footnote and list data.
	 */
	static void writeRtfDocument(FontTableWriter ftw) throws Exception
	{
		RtfWriter w = ftw.getWriter();
		w.writeKeyword("\\rtf1");
		w.writeKeyword("\\ansi");
		w.writeKeyword("\\ansicpg1252");
		w.writeKeyword("\\uc0");
		StyleCollection styles;
		AttrSet attr = (styles = ftw.getDocument().getStyles()).getAttributes();
		// The East Asian font falls back to a fixed font name when resolveFontId needs one; \deff
		// uses the font stored under attribute 230.
		w.writeKeywordValue("\\stshfdbch", ftw.resolveFontId(attr.getEastAsiaFont(), "MS Mincho"));
		w.writeKeywordValue("\\stshfloch", ftw.getFontId(attr.getLowFont()));
		w.writeKeywordValue("\\stshfhich", ftw.getFontId(attr.getHighFont()));
		w.writeKeywordValue("\\stshfbi", ftw.getFontId(attr.getBidiFont()));
		w.writeKeywordValue("\\deff", ftw.getFontId((FontValue)styles.getAttributes().getAttribute(230)));
		w.writeKeyword("\\adeff0");
		if (ftw.usesEastAsiaFonts())
			writeThemeLanguages(ftw);
		writeFontTable(ftw.getDocument());
		com.belvovio.signature.internal.document.layout.internal.MemoryStream2 body = writeBodyStream(ftw);
		ShapeWrapWriter.writeWrapBody(ftw);
		MergeUtil.writeParagraphs(ftw);
		DataReference.writeRevisionsBody(ftw);
		// Flushing first keeps the writer's pending output ahead of the buffered text appended
		// next.
		w.flush();
		w.getTextWriter().writeValue(body);
		MergeUtil.writeSectionInfo(ftw);
		MergeUtil.writeFootnotes(ftw);
		MergeUtil.writeFootnoteLists(ftw);
		if (ftw.getContext().hasListInfo)
			ListParagraphInfo.writeListParagraphs(ftw);
		// The generator group is written only when the save options ask for it, with a blank line
		// before and after.
		if (ftw.getSaveOptions().getExportGeneratorName())
		{
			w.writeBlankLine();
			w.writeKeywordString("\\*\\generator", "Aspose.Words for Java 23.6.0");
			w.writeBlankLine();
		}
	}
	/**
	 * Writes the three theme-language keywords from the buffer settings' bufferSize, chunkSize and
	 * windowSize fields.
	 */
	private static void writeThemeLanguages(FontTableWriter ftw) throws Exception
	{
		BufferSettings bs = ftw.getDocument().getSettings().bufferSettings;
		writeLanguageFlag(ftw, bs.bufferSize, "\\themelang");
		writeLanguageFlag(ftw, bs.chunkSize, "\\themelangfe");
		writeLanguageFlag(ftw, bs.windowSize, "\\themelangcs");
	}
	/**
	 * A value of 1024 writes no keyword; any other value is written as the keyword's number.
	 */
	private static void writeLanguageFlag(FontTableWriter ftw, int lid, String keyword) throws Exception
	{
		if (lid != 1024)
			ftw.getWriter().writeKeywordValue(keyword, lid);
	}
	/**
	 * Writes no output; it only hands the document's font substitution settings to its font info
	 * collection.
	 */
	private static void writeFontTable(DocumentBase doc)
	{
		doc.getFontInfos().setFontSettings(doc.getSettings().fontSettingsHolder.getSubstitutionSettings());
	}
	/**
	 * Flushes the current output, then redirects the writer into a fresh memory stream and writes
	 * the stylesheet and lists there. It flushes again so all of that text reaches the stream,
	 * then restores the original output. The captured text is returned and is not yet part of the
	 * main output.
	 */
	private static com.belvovio.signature.internal.document.layout.internal.MemoryStream2 writeBodyStream(FontTableWriter ftw) throws Exception
	{
		RtfWriter w;
		(w = ftw.getWriter()).flush();
		TextWriterBase originalWriter = w.getTextWriter();
		com.belvovio.signature.internal.document.layout.internal.MemoryStream2 ms = new com.belvovio.signature.internal.document.layout.internal.MemoryStream2();
		w.setOutput(new BufferedWriterAdapter(ms));
		StylesheetWriter2 sw2;
		(sw2 = new StylesheetWriter2()).write(ftw);
		ListWriter lw;
		(lw = new ListWriter()).writeLists(ftw);
		w.flush();
		w.setOutput(originalWriter);
		return ms;
	}
	/**
	 * Maps 0 to 'Simple' and 1 to 'Intersection'; any other value returns the message text rather
	 * than throwing.
	 */
	public static String toString(int i)
	{
		switch (i)
		{
			case 0:
				return "Simple";
			case 1:
				return "Intersection";
			default:
				return "Unknown VertexType value.";
		}
	}
}
