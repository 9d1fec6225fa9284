/*
 * Groups lookup tables in which most maps are keyed by the same type they store, which lets an
 * equal value be mapped to one shared instance; lookups rely on the key types' equals and
 * hashCode. The maps are plain HashMaps with no synchronisation, so one set of tables should be
 * used by only one thread at a time.
 */
package com.belvovio.signature.internal.layout5;

import java.util.HashMap;
import java.util.Map;

final class ObjectMappingTables
{
	Map<BorderOptions, BorderOptions> borderOptionsCache = new HashMap<BorderOptions, BorderOptions>();
	Map<SpanKey, SpanKey> spanKeyCache = new HashMap<SpanKey, SpanKey>();
	Map<FrameProperties, FrameProperties> framePropertiesCache = new HashMap<FrameProperties, FrameProperties>();
	Map<ParagraphProps, ParagraphProps> paragraphPropsCache = new HashMap<ParagraphProps, ParagraphProps>();
	Map<ParagraphFormat2, ParagraphFormat2> paragraphFormatCache = new HashMap<ParagraphFormat2, ParagraphFormat2>();
	Map<RunProperties, RunProperties> runPropertiesCache = new HashMap<RunProperties, RunProperties>();
	Map<FloatingShapeFormat, FloatingShapeFormat> floatingShapeFormatCache = new HashMap<FloatingShapeFormat, FloatingShapeFormat>();
	Map<FloatingProperties, FloatingProperties> floatingPropertiesCache = new HashMap<FloatingProperties, FloatingProperties>();
	Map<ShadingState, ShadingState> shadingStateCache = new HashMap<ShadingState, ShadingState>();
	Map<BorderSource, BorderSource> borderSourceCache = new HashMap<BorderSource, BorderSource>();
	Map<BorderWidths, BorderWidths> borderWidthsCache = new HashMap<BorderWidths, BorderWidths>();
	Map<IntListProperty, IntListProperty> intListPropertyCache = new HashMap<IntListProperty, IntListProperty>();
	Map<ListLevelProperties, ListLevelProperties> listLevelPropertiesCache = new HashMap<ListLevelProperties, ListLevelProperties>();
	Map<ShapeStyle2, ShapeStyle2> shapeStyleCache = new HashMap<ShapeStyle2, ShapeStyle2>();
	/**
	 * Unlike the others, this table maps a ShapeKey to a separate ShapeTextRenderer instead of to
	 * an equal key.
	 */
	Map<ShapeKey, ShapeTextRenderer> shapeTextRendererCache = new HashMap<ShapeKey, ShapeTextRenderer>();
	PrinterMetrics printerMetrics;
}
