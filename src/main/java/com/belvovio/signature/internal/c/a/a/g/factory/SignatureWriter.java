/*
 * Supplies a concrete writer object for each drawing record type that the base factory asks about,
 * and runs one full serialization pass in reset. Each factory override builds a new writer around
 * the given BitBuffer, record and Document2, and the caller decides when that writer runs. reset
 * first fills a ContainerStreamWriter with numbered entries: optional summary and document info,
 * settings, application table records, compact model records, the record list, then every non-null
 * dictionary blob. It then writes the header stream and section map inside a block, closes the
 * container, and appends trailer, stream content and container header to the inherited output
 * stream. Any RuntimeException in that pass comes back wrapped in PclInvalidCharException.
 */
package com.belvovio.signature.internal.c.a.a.g.factory;

import com.belvovio.signature.internal.drawing.engine.core.model.objects.entities.ApplicationRegistry;
import com.belvovio.signature.internal.cad.entities.BackgroundRecord;
import com.belvovio.signature.internal.drawing.engine.core.model.objects.entities.BlockHeaderData;
import com.belvovio.signature.internal.drawing.engine.core.model.objects.entities.BlockRecordData;
import com.belvovio.signature.internal.drawing.engine.core.model.objects.entities.BlockRefData;
import com.belvovio.signature.internal.cad.entities.CircleEntity;
import com.belvovio.signature.internal.drawing.engine.core.model.objects.entities.ControlData;
import com.belvovio.signature.internal.drawing.engine.core.model.objects.entities.DimensionRefEntity;
import com.belvovio.signature.internal.drawing.engine.core.model.objects.entities.DimensionStyleData;
import com.belvovio.signature.internal.drawing.engine.core.model.objects.entities.EllipseData;
import com.belvovio.signature.internal.drawing.engine.core.model.objects.entities.EndBlockData;
import com.belvovio.signature.internal.cad.entities.ExtendedEntity2;
import com.belvovio.signature.internal.drawing.engine.core.model.objects.entities.FaceData;
import com.belvovio.signature.internal.drawing.engine.core.model.objects.entities.GenericEntity;
import com.belvovio.signature.internal.drawing.engine.core.model.objects.entities.GeometryData;
import com.belvovio.signature.internal.drawing.engine.core.model.objects.entities.HeaderData;
import com.belvovio.signature.internal.drawing.engine.core.model.objects.entities.ImageDefData;
import com.belvovio.signature.internal.drawing.engine.core.model.objects.entities.InsertBlockData;
import com.belvovio.signature.internal.drawing.engine.core.model.objects.entities.InsertData;
import com.belvovio.signature.internal.drawing.engine.core.model.objects.entities.LayerData;
import com.belvovio.signature.internal.drawing.engine.core.model.objects.entities.LayoutData;
import com.belvovio.signature.internal.drawing.engine.core.model.objects.entities.LeaderData;
import com.belvovio.signature.internal.cad.entities.LeaderRecord;
import com.belvovio.signature.internal.drawing.engine.core.model.objects.entities.LineData;
import com.belvovio.signature.internal.drawing.engine.core.model.objects.entities.MLineData;
import com.belvovio.signature.internal.drawing.engine.core.model.objects.entities.MTextData;
import com.belvovio.signature.internal.drawing.engine.core.model.objects.entities.MeshData;
import com.belvovio.signature.internal.drawing.engine.core.model.objects.entities.PdfData;
import com.belvovio.signature.internal.drawing.engine.core.model.objects.entities.PointData;
import com.belvovio.signature.internal.drawing.engine.core.model.objects.entities.PolygonData;
import com.belvovio.signature.internal.drawing.engine.core.model.objects.entities.PolylineData;
import com.belvovio.signature.internal.drawing.engine.core.model.objects.entities.PreviewData;
import com.belvovio.signature.internal.drawing.engine.core.model.objects.entities.PropertyData;
import com.belvovio.signature.internal.drawing.engine.core.model.objects.entities.RegionData;
import com.belvovio.signature.internal.drawing.engine.core.model.objects.entities.RevisionData;
import com.belvovio.signature.internal.drawing.engine.core.model.objects.entities.SectionData;
import com.belvovio.signature.internal.drawing.engine.core.model.objects.entities.SolidFaceData;
import com.belvovio.signature.internal.drawing.engine.core.model.objects.entities.SortentsData;
import com.belvovio.signature.internal.drawing.engine.core.model.objects.entities.SplineData;
import com.belvovio.signature.internal.drawing.engine.core.model.objects.entities.TableData;
import com.belvovio.signature.internal.drawing.engine.core.model.objects.entities.TableEntryData;
import com.belvovio.signature.internal.drawing.engine.core.model.objects.entities.TableStyleData;
import com.belvovio.signature.internal.cad.entities.TableStyleRecord;
import com.belvovio.signature.internal.drawing.engine.core.model.objects.entities.TextStyleData;
import com.belvovio.signature.internal.drawing.engine.core.model.objects.entities.TrailerData;
import com.belvovio.signature.internal.drawing.engine.core.model.objects.entities.UnusedData;
import com.belvovio.signature.internal.drawing.engine.core.model.objects.entities.VertexData;
import com.belvovio.signature.internal.drawing.engine.core.model.objects.entities.ViewportData;
import com.belvovio.signature.internal.cad.entities.VisualStyleObject;
import com.belvovio.signature.internal.drawing.engine.core.model.objects.entities.WipeoutData;
import com.belvovio.signature.internal.cad.entities.XRecordObject;
import com.belvovio.signature.internal.dwg.objects.style.ColorStyleObject;
import com.belvovio.signature.internal.dwg.objects.style.TextStyleObject;
import com.belvovio.signature.internal.drawing.engine.core.model.objects.entities.arcs.ArcData;
import com.belvovio.signature.internal.dwg.objects.dimension.DimensionAssociation;
import com.belvovio.signature.internal.drawing.engine.core.model.objects.entities.attributes.AttributeDefinition;
import com.belvovio.signature.internal.drawing.engine.core.model.objects.entities.attributes.FlaggedRecord;
import com.belvovio.signature.internal.c.a.a.e.c.b.shape.CurveShapeEleven;
import com.belvovio.signature.internal.c.a.a.e.c.b.shape.CurveShapeFourteen;
import com.belvovio.signature.internal.c.a.a.e.c.b.shape.CurveShapeTen;
import com.belvovio.signature.internal.c.a.a.e.c.b.shape.CurveShapeThirteen;
import com.belvovio.signature.internal.c.a.a.e.c.b.shape.CurveShapeTwelve;
import com.belvovio.signature.internal.c.a.a.e.c.b.definition.DgnDefinition;
import com.belvovio.signature.internal.drawing.engine.core.model.objects.entities.definitions.EdgeDefinition;
import com.belvovio.signature.internal.drawing.engine.core.model.objects.entities.definitions.XLine;
import com.belvovio.signature.internal.dwg.objects.dictionary.DictionaryObject;
import com.belvovio.signature.internal.dwg.objects.dictionary.DictionaryWithDefault;
import com.belvovio.signature.internal.dwg.objects.field.FieldObject;
import com.belvovio.signature.internal.drawing.engine.core.model.objects.entities.geometry.CommentGeometry;
import com.belvovio.signature.internal.drawing.engine.core.model.objects.entities.geometry.DataGeometry;
import com.belvovio.signature.internal.drawing.engine.core.model.objects.entities.geometry.EdgeGeometry;
import com.belvovio.signature.internal.drawing.engine.core.model.objects.entities.geometry.PlineGeometry;
import com.belvovio.signature.internal.dwg.objects.hatch.HatchEntity;
import com.belvovio.signature.internal.drawing.engine.core.model.objects.entities.lines.MLine;
import com.belvovio.signature.internal.cad.entities.Ray;
import com.belvovio.signature.internal.cad.core.base.formats.dwg.entities.linestyle.LineStyle;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.AppInfo;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.BlockData;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.DimStyle;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.Layer;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.LineType;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.TextStyle;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.UcsRecord;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.ViewRecord;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.Viewport;
import com.belvovio.signature.internal.drawing.engine.core.io.errors.PclInvalidCharException;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.codec3.ByteUtils;
import com.belvovio.signature.internal.c.a.a.g.codec3.StreamContentWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.AppInfoAltWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.AppInfoWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.ArcDataWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.AttributeDefinitionWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.BlockDataAltWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.BlockDataWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.BlockHeaderWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.BlockRecordWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.BlockRefWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.CircleEntityWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.CommentGeometryWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.ContentWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.ControlWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.CurveShapeFourteenWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.CurveShapeTenWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.CurveShapeWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.DataGeometryWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.DefaultRecordStreamReader;
import com.belvovio.signature.internal.drawing.engine.core.io.records.DetailViewStyleWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.DgnDefinitionWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.DimStyleWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.DimensionAssociationWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.DimensionRefWriter;
import com.belvovio.signature.internal.records.DimensionStyleWriter;
import com.belvovio.signature.internal.records.DocumentInfoRecord;
import com.belvovio.signature.internal.drawing.engine.core.io.records.EdgeDefinitionWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.EdgeGeometryWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.EllipseWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.EndBlockWriter;
import com.belvovio.signature.internal.records.EntityBuilder;
import com.belvovio.signature.internal.drawing.engine.core.io.records.ExtendedEntity2Writer;
import com.belvovio.signature.internal.records.ExtendedHandleWriter;
import com.belvovio.signature.internal.records.ExtendedObjectWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.FaceWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.FieldObjectWriter;
import com.belvovio.signature.internal.records.FlaggedRecordWriter2;
import com.belvovio.signature.internal.drawing.engine.core.io.records.GenericEntityAltWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.GenericEntityWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.GeometryWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.HatchWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.HeaderWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.ImageDefWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.InsertBlockWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.InsertWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.LayerAltWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.LayerDataWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.LayerWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.LayoutWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.LeaderRecordWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.LeaderWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.LineStyleWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.LineTypeAltWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.LineTypeWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.LineWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.MLineDataWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.MLineWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.MTextContentWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.MTextWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.MeshWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.ObjectWriterBase;
import com.belvovio.signature.internal.drawing.engine.core.io.records.PdfWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.PlaceholderWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.PlineGeometryWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.PointWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.PolygonWriter;
import com.belvovio.signature.internal.records.PolylineWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.PreviewWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.ProxyObjectWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.RapidRenderSettingsWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.RasterVariablesWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.RayWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.RecordStreamReader;
import com.belvovio.signature.internal.drawing.engine.core.io.records.RegionWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.RevisionWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.ScaleRecordWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.SectionWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.SolidFaceWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.SortEntsTableWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.SortentsWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.SplineWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.TableDataWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.TableEntryWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.TableStyleDataWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.TableStyleRecordWriter;
import com.belvovio.signature.internal.records.TextElement;
import com.belvovio.signature.internal.drawing.engine.core.io.records.TextStyleAltWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.TextStyleDataWriter;
import com.belvovio.signature.internal.records.TextStyleWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.TrailerDataWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.UcsRecordAltWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.UcsRecordWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.UnusedDataWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.VertexWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.ViewRecordAltWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.ViewRecordWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.ViewportAltWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.ViewportDataWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.ViewportWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.VisualStyleWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.WipeoutWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.XLineWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.records.XRecordWriter;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.c.a.a.g.model.DocumentContext;
import com.belvovio.signature.internal.c.a.a.g.model.DocumentInfo2;
import com.belvovio.signature.internal.c.a.a.g.serialization.ContainerHeaderWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.container.ContainerStreamWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.container.HeaderStreamWriter;
import com.belvovio.signature.internal.c.a.a.g.serialization.RecordBase;
import com.belvovio.signature.internal.c.a.a.g.serialization.RecordListWriter;
import com.belvovio.signature.internal.drawing.engine.core.io.container.SectionMapWriter;
import com.belvovio.signature.internal.c.a.a.g.serialization.TrailerWriter;
import com.belvovio.signature.internal.cad.dwg.settings.AnsiPropertyListWriter;
import com.belvovio.signature.internal.cad.dwg.settings.LatestSettingsWriter;
import com.belvovio.signature.internal.cad.dwg.settings.PropertyListWriter;
import com.belvovio.signature.internal.cad.records.DetailViewStyleRecord;
import com.belvovio.signature.internal.cad.records.PlaceholderRecord;
import com.belvovio.signature.internal.cad.records.ProxyObjectRecord;
import com.belvovio.signature.internal.cad.records.RasterVariablesRecord;
import com.belvovio.signature.internal.cad.records.ScaleRecord;
import com.belvovio.signature.internal.cad.records.SortEntsTableRecord;
import com.belvovio.signature.internal.annotations.ColorAnnotationDocWriter;
import com.belvovio.signature.internal.annotations.ShapeAnnotationDocWriter;
import com.belvovio.signature.internal.annotations.TextAnnotationDocWriter;
import com.belvovio.signature.internal.cad.lib.core.imaging.rendering.RapidRenderSettings;
import com.belvovio.signature.internal.cad.core.lib.impl.summary.SummaryInfoWriter;
import com.belvovio.signature.internal.c.a.a.g.docinfo.DocumentInfoWriter;
import com.belvovio.signature.internal.cad.dwg.tables.TableRecord;
import com.belvovio.signature.internal.cad.dwg.tables.TableRecordList;
import com.belvovio.signature.internal.cad.dwg.tables.TableWriter;
import com.belvovio.signature.internal.records2.CompactRecordWriter;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.collections.sorted.DictionaryEntry2;

import java.util.Iterator;

/**
 * options, output and getContext() are used here but not declared, so they come from
 * DwgReaderFactory. The class has no fields of its own, so every factory call is independent:
 * calling one twice yields two separate writers bound to whatever buffer and context were passed.
 * Only reset touches shared state, by reading the inherited context and writing to the inherited
 * output stream.
 */
class SignatureWriter extends DwgReaderFactory {

	/**
	 * Unlike the writer factories below, this one takes no buffer and no Document2, so the reader
	 * it returns has only the record to work from.
	 */
	@Override
	public RecordStreamReader createStreamReader(RecordBase record) {
		return new DefaultRecordStreamReader(record);
	}

	/**
	 * The argument order changes here. AnsiPropertyListWriter receives the Document2 first, then
	 * the buffer, then the property, while almost every other factory passes buffer, record,
	 * context.
	 */
	@Override
	public PropertyListWriter createRecord(BitBuffer buffer, PropertyData property, Document2 context) {
		return new AnsiPropertyListWriter(context, buffer, property);
	}

	@Override
	public ObjectWriterBase createDataReader(BitBuffer buffer, ProxyObjectRecord proxyObject, Document2 context) {
		return new ProxyObjectWriter(buffer, proxyObject, context);
	}

	/**
	 * The same AppInfo record has two writers. This createArcReader overload yields AppInfoWriter,
	 * and createBlockWriter just below yields AppInfoAltWriter, so the encoding depends on which
	 * factory method the caller invokes. The Document2 arrives in a parameter called size but is
	 * forwarded in the same third position as context everywhere else.
	 */
	@Override
	public ObjectWriterBase createArcReader(BitBuffer buffer, AppInfo record, Document2 size) {
		return new AppInfoWriter(buffer, record, size);
	}

	@Override
	public ObjectWriterBase createBlockWriter(BitBuffer buffer, AppInfo record, Document2 size) {
		return new AppInfoAltWriter(buffer, record, size);
	}

	/**
	 * GeometryData goes through createGeometryReader, which has no overloads in this class. The
	 * record is handed to GeometryWriter unchanged.
	 */
	@Override
	public ObjectWriterBase createGeometryReader(BitBuffer buffer, GeometryData edge, Document2 context) {
		return new GeometryWriter(buffer, edge, context);
	}

	/**
	 * createArcReader is overloaded for AppInfo, AttributeDefinition, DgnDefinition,
	 * DimensionAssociation, TextStyleObject, FieldObject, PlineGeometry, RapidRenderSettings,
	 * CurveShapeTen, DictionaryObject, MLine and ArcData. Java picks the overload from the
	 * compile-time type of the second argument. A record held under a wider declared type
	 * therefore does not reach the writer for its runtime class.
	 */
	@Override
	public ObjectWriterBase createArcReader(BitBuffer buffer, AttributeDefinition pline, Document2 context) {
		return new AttributeDefinitionWriter(buffer, pline, context);
	}

	/**
	 * createCameraReader follows the same overload rule for FlaggedRecord, BlockData,
	 * EdgeDefinition, EdgeGeometry, CurveShapeEleven, LineStyle, PlaceholderRecord,
	 * ColorStyleObject and Ray. The declared type of the record argument decides which writer
	 * class comes back.
	 */
	@Override
	public ObjectWriterBase createCameraReader(BitBuffer buffer, FlaggedRecord edge, Document2 context) {
		return new FlaggedRecordWriter2(buffer, edge, context);
	}

	@Override
	public ObjectWriterBase createLineReader(BitBuffer buffer, LineData line, Document2 context) {
		return new LineWriter(buffer, line, context);
	}

	/**
	 * BlockData has two writers. createCameraReader gives BlockDataWriter and createTextWriter
	 * below gives BlockDataAltWriter, so callers choose the variant by method name, not by any
	 * flag on the record.
	 */
	@Override
	public ObjectWriterBase createCameraReader(BitBuffer buffer, BlockData line, Document2 context) {
		return new BlockDataWriter(buffer, line, context);
	}

	@Override
	public ObjectWriterBase createTextWriter(BitBuffer buffer, BlockData blockData, Document2 context) {
		return new BlockDataAltWriter(buffer, blockData, context);
	}

	@Override
	public ObjectWriterBase createPointReader(BitBuffer buffer, PointData point, Document2 context) {
		return new PointWriter(buffer, point, context);
	}

	@Override
	public ObjectWriterBase createSolidReader(BitBuffer buffer, CircleEntity circle, Document2 context) {
		return new CircleEntityWriter(buffer, circle, context);
	}

	@Override
	public ObjectWriterBase createSplineReader(BitBuffer buffer, SplineData spline, Document2 context) {
		return new SplineWriter(buffer, spline, context);
	}

	/**
	 * createCommentReader is overloaded for DetailViewStyleRecord, CommentGeometry,
	 * CurveShapeTwelve and Layer. For Layer, the matching alternate writer comes from
	 * createCommentWriter instead.
	 */
	@Override
	public ObjectWriterBase createCommentReader(BitBuffer buffer, DetailViewStyleRecord tolerance, Document2 context) {
		return new DetailViewStyleWriter(buffer, tolerance, context);
	}

	@Override
	public ObjectWriterBase createArcReader(BitBuffer buffer, DgnDefinition arc, Document2 context) {
		return new DgnDefinitionWriter(buffer, arc, context);
	}

	@Override
	public ObjectWriterBase createRayReader(BitBuffer buffer, ExtendedEntity2 entity, Document2 context) {
		return new ExtendedEntity2Writer(buffer, entity, context);
	}

	@Override
	public ObjectWriterBase createArcReader(BitBuffer buffer, DimensionAssociation params, Document2 context) {
		return new DimensionAssociationWriter(buffer, params, context);
	}

	/**
	 * This is the only factory that returns a TextElement.StepBase. It takes just the text
	 * element, with no buffer or context, and always returns the DefaultStep variant.
	 */
	@Override
	public TextElement.StepBase createTableWriter(TextElement textElement) {
		return new TextElement.DefaultStep(textElement);
	}

	/**
	 * PolylineData and PolygonData, just below, have separate factories and separate writer
	 * classes, even though the parameter of the polygon factory is named polyline.
	 */
	@Override
	public ObjectWriterBase createPolylineReader(BitBuffer buffer, PolylineData polyline, Document2 context) {
		return new PolylineWriter(buffer, polyline, context);
	}

	@Override
	public ObjectWriterBase createEllipseReader(BitBuffer buffer, EllipseData ellipse, Document2 context) {
		return new EllipseWriter(buffer, ellipse, context);
	}

	@Override
	public ObjectWriterBase createPolygonReader(BitBuffer buffer, PolygonData polyline, Document2 context) {
		return new PolygonWriter(buffer, polyline, context);
	}

	@Override
	public ObjectWriterBase createLeaderReader(BitBuffer buffer, LeaderData text, Document2 context) {
		return new LeaderWriter(buffer, text, context);
	}

	@Override
	public ObjectWriterBase createFaceReader(BitBuffer buffer, FaceData xline, Document2 context) {
		return new FaceWriter(buffer, xline, context);
	}

	@Override
	public ObjectWriterBase createMeshReader(BitBuffer buffer, MeshData circle, Document2 context) {
		return new MeshWriter(buffer, circle, context);
	}

	@Override
	public ObjectWriterBase createTextStyleReader(BitBuffer buffer, TextStyleData arc, Document2 context) {
		return new TextStyleDataWriter(buffer, arc, context);
	}

	@Override
	public ObjectWriterBase createInsertReader(BitBuffer buffer, InsertData region, Document2 context) {
		return new InsertWriter(buffer, region, context);
	}

	@Override
	public ObjectWriterBase createViewportReader(BitBuffer buffer, ViewportData text, Document2 context) {
		return new ViewportDataWriter(buffer, text, context);
	}

	/**
	 * createDataReader is overloaded for ProxyObjectRecord, DimStyle, DataGeometry,
	 * CurveShapeFourteen, DictionaryWithDefault and XLine. For DimStyle it yields DimStyleWriter,
	 * while createPatchWriter further down builds a DocumentInfoRecord for the same record type.
	 */
	@Override
	public ObjectWriterBase createDataReader(BitBuffer buffer, DimStyle wipeout, Document2 context) {
		return new DimStyleWriter(buffer, wipeout, context);
	}

	@Override
	public ObjectWriterBase createCameraReader(BitBuffer buffer, EdgeDefinition edge, Document2 context) {
		return new EdgeDefinitionWriter(buffer, edge, context);
	}

	@Override
	public ObjectWriterBase createWipeoutReader(BitBuffer buffer, WipeoutData edge, Document2 context) {
		return new WipeoutWriter(buffer, edge, context);
	}

	@Override
	public ObjectWriterBase createBlockRefReader(BitBuffer buffer, BlockRefData shape, Document2 context) {
		return new BlockRefWriter(buffer, shape, context);
	}

	@Override
	public ObjectWriterBase createDimensionStyleReader(BitBuffer buffer, DimensionStyleData text, Document2 context) {
		return new DimensionStyleWriter(buffer, text, context);
	}

	/**
	 * TextStyleObject, BackgroundRecord and ColorStyleObject all map to writers from the
	 * annotations package, not to the io.records writers used by most other factories.
	 */
	@Override
	public ObjectWriterBase createArcReader(BitBuffer buffer, TextStyleObject params, Document2 context) {
		return new TextAnnotationDocWriter(buffer, params, context);
	}

	/**
	 * createLwPolylineReader is overloaded for HatchEntity, CurveShapeThirteen, ScaleRecord and
	 * TextStyle. For TextStyle, createLwPolylineWriter supplies the alternate writer.
	 */
	@Override
	public ObjectWriterBase createLwPolylineReader(BitBuffer buffer, HatchEntity entity, Document2 context) {
		return new HatchWriter(buffer, entity, context);
	}

	@Override
	public ObjectWriterBase createLayerReader(BitBuffer buffer, LayerData outlineSrv, Document2 context) {
		return new LayerDataWriter(buffer, outlineSrv, context);
	}

	@Override
	public ObjectWriterBase createArcReader(BitBuffer buffer, FieldObject params, Document2 context) {
		return new FieldObjectWriter(buffer, params, context);
	}

	/**
	 * GenericEntity has two writers. createPlainEntity builds GenericEntityWriter and
	 * createVariantEntity builds GenericEntityAltWriter, both from the same three arguments.
	 */
	@Override
	public ObjectWriterBase createPlainEntity(BitBuffer buffer, GenericEntity entity, Document2 context) {
		return new GenericEntityWriter(buffer, entity, context);
	}

	@Override
	public ObjectWriterBase createVariantEntity(BitBuffer buffer, GenericEntity entity, Document2 context) {
		return new GenericEntityAltWriter(buffer, entity, context);
	}

	@Override
	public ObjectWriterBase createBlockHeaderReader(BitBuffer buffer, BlockHeaderData block, Document2 context) {
		return new BlockHeaderWriter(buffer, block, context);
	}

	/**
	 * createAttributeReader is overloaded for RasterVariablesRecord and LineType. LineType also
	 * has createAttributeWriter, which yields LineTypeAltWriter.
	 */
	@Override
	public ObjectWriterBase createAttributeReader(BitBuffer buffer, RasterVariablesRecord entity, Document2 context) {
		return new RasterVariablesWriter(buffer, entity, context);
	}

	@Override
	public ObjectWriterBase createControlReader(BitBuffer buffer, ControlData entity, Document2 context) {
		return new ControlWriter(buffer, entity, context);
	}

	@Override
	public ObjectWriterBase createDimensionRefReader(BitBuffer buffer, DimensionRefEntity record, Document2 context) {
		return new DimensionRefWriter(buffer, record, context);
	}

	@Override
	public ObjectWriterBase createHeaderReader(BitBuffer buffer, HeaderData header, Document2 context) {
		return new HeaderWriter(buffer, header, context);
	}

	@Override
	public ObjectWriterBase createAttributeReader(BitBuffer buffer, LineType entity, Document2 context) {
		return new LineTypeWriter(buffer, entity, context);
	}

	@Override
	public ObjectWriterBase createEndBlockReader(BitBuffer buffer, EndBlockData record, Document2 context) {
		return new EndBlockWriter(buffer, record, context);
	}

	@Override
	public ObjectWriterBase createInsertBlockReader(BitBuffer buffer, InsertBlockData record, Document2 context) {
		return new InsertBlockWriter(buffer, record, context);
	}

	/**
	 * MText has two products: this object writer for the whole record, and createMTextWriter
	 * below, which produces a ContentWriter for its content.
	 */
	@Override
	public ObjectWriterBase createMTextReader(BitBuffer buffer, MTextData text, Document2 context) {
		return new MTextWriter(buffer, text, context);
	}

	/**
	 * This factory passes text.getLeaderContent() rather than the MTextData itself. A null text
	 * therefore throws NullPointerException here, before any writer is built, whereas the other
	 * factories pass their record through untouched.
	 */
	@Override
	public ContentWriter createMTextWriter(BitBuffer buffer, MTextData text, Document2 context) {
		return new MTextContentWriter(buffer, text.getLeaderContent(), context);
	}

	@Override
	public ObjectWriterBase createTableReader(BitBuffer buffer, TableData record, Document2 context) {
		return new TableDataWriter(buffer, record, context);
	}

	@Override
	public ObjectWriterBase createVertexReader(BitBuffer buffer, VertexData entity, Document2 context) {
		return new VertexWriter(buffer, entity, context);
	}

	@Override
	public ObjectWriterBase createDataReader(BitBuffer buffer, DataGeometry entity, Document2 context) {
		return new DataGeometryWriter(buffer, entity, context);
	}

	@Override
	public ObjectWriterBase createCommentReader(BitBuffer buffer, CommentGeometry entity, Document2 context) {
		return new CommentGeometryWriter(buffer, entity, context);
	}

	@Override
	public ObjectWriterBase createArcReader(BitBuffer buffer, PlineGeometry pline, Document2 context) {
		return new PlineGeometryWriter(buffer, pline, context);
	}

	@Override
	public ObjectWriterBase createCameraReader(BitBuffer buffer, EdgeGeometry edge, Document2 context) {
		return new EdgeGeometryWriter(buffer, edge, context);
	}

	@Override
	public ObjectWriterBase createArcReader(BitBuffer buffer, RapidRenderSettings polyline, Document2 context) {
		return new RapidRenderSettingsWriter(buffer, polyline, context);
	}

	@Override
	public ObjectWriterBase createSectionReader(BitBuffer buffer, SectionData record, Document2 context) {
		return new SectionWriter(buffer, record, context);
	}

	/**
	 * Among the curve shapes, Ten and Fourteen have dedicated writer classes. Eleven, Twelve and
	 * Thirteen all go to CurveShapeWriter through three differently named factories, so a change
	 * to CurveShapeWriter reaches all three record types.
	 */
	@Override
	public ObjectWriterBase createArcReader(BitBuffer buffer, CurveShapeTen edge, Document2 context) {
		return new CurveShapeTenWriter(buffer, edge, context);
	}

	@Override
	public ObjectWriterBase createCameraReader(BitBuffer buffer, CurveShapeEleven edge, Document2 context) {
		return new CurveShapeWriter(buffer, edge, context);
	}

	@Override
	public ObjectWriterBase createCommentReader(BitBuffer buffer, CurveShapeTwelve edge, Document2 context) {
		return new CurveShapeWriter(buffer, edge, context);
	}

	@Override
	public ObjectWriterBase createLwPolylineReader(BitBuffer buffer, CurveShapeThirteen edge, Document2 context) {
		return new CurveShapeWriter(buffer, edge, context);
	}

	@Override
	public ObjectWriterBase createDataReader(BitBuffer buffer, CurveShapeFourteen polyline, Document2 context) {
		return new CurveShapeFourteenWriter(buffer, polyline, context);
	}

	/**
	 * LeaderRecord, from the cad entities package, gets LeaderRecordWriter through
	 * createSurfaceReader. This is separate from LeaderData, which goes through createLeaderReader
	 * to LeaderWriter.
	 */
	@Override
	public ObjectWriterBase createSurfaceReader(BitBuffer buffer, LeaderRecord entity, Document2 context) {
		return new LeaderRecordWriter(buffer, entity, context);
	}

	@Override
	public ObjectWriterBase createUnusedReader(BitBuffer buffer, UnusedData edge, Document2 context) {
		return new UnusedDataWriter(buffer, edge, context);
	}

	@Override
	public ObjectWriterBase createCameraReader(BitBuffer buffer, LineStyle arc, Document2 context) {
		return new LineStyleWriter(buffer, arc, context);
	}

	@Override
	public ObjectWriterBase createSolidFaceReader(BitBuffer buffer, SolidFaceData entity, Document2 context) {
		return new SolidFaceWriter(buffer, entity, context);
	}

	@Override
	public ObjectWriterBase createCameraReader(BitBuffer buffer, PlaceholderRecord record, Document2 context) {
		return new PlaceholderWriter(buffer, record, context);
	}

	/**
	 * Layer has two writers. createCommentReader gives LayerWriter and createCommentWriter gives
	 * LayerAltWriter.
	 */
	@Override
	public ObjectWriterBase createCommentReader(BitBuffer buffer, Layer entity, Document2 context) {
		return new LayerWriter(buffer, entity, context);
	}

	@Override
	public ObjectWriterBase createCommentWriter(BitBuffer buffer, Layer entity, Document2 context) {
		return new LayerAltWriter(buffer, entity, context);
	}

	/**
	 * The two dictionary kinds map to different writers. DictionaryObject goes to
	 * ExtendedHandleWriter through createArcReader, and DictionaryWithDefault goes to
	 * ExtendedObjectWriter through createDataReader.
	 */
	@Override
	public ObjectWriterBase createArcReader(BitBuffer buffer, DictionaryObject arc, Document2 context) {
		return new ExtendedHandleWriter(buffer, arc, context);
	}

	@Override
	public ObjectWriterBase createRegionReader(BitBuffer buffer, RegionData record, Document2 context) {
		return new RegionWriter(buffer, record, context);
	}

	@Override
	public ObjectWriterBase createDataReader(BitBuffer buffer, DictionaryWithDefault entity, Document2 context) {
		return new ExtendedObjectWriter(buffer, entity, context);
	}

	@Override
	public ObjectWriterBase createRevisionReader(BitBuffer buffer, RevisionData polyline, Document2 context) {
		return new RevisionWriter(buffer, polyline, context);
	}

	@Override
	public ObjectWriterBase createSortentsReader(BitBuffer buffer, SortentsData text, Document2 context) {
		return new SortentsWriter(buffer, text, context);
	}

	/**
	 * BackgroundRecord goes through createFieldReader to ShapeAnnotationDocWriter, the only
	 * factory here that builds that writer.
	 */
	@Override
	public ObjectWriterBase createFieldReader(BitBuffer buffer, BackgroundRecord params, Document2 context) {
		return new ShapeAnnotationDocWriter(buffer, params, context);
	}

	@Override
	public ObjectWriterBase createCameraReader(BitBuffer buffer, ColorStyleObject params, Document2 context) {
		return new ColorAnnotationDocWriter(buffer, params, context);
	}

	@Override
	public ObjectWriterBase createLayoutReader(BitBuffer buffer, LayoutData record, Document2 context) {
		return new LayoutWriter(buffer, record, context);
	}

	/**
	 * ScaleRecord is routed through a createLwPolylineReader overload; the declared parameter type
	 * alone selects ScaleRecordWriter.
	 */
	@Override
	public ObjectWriterBase createLwPolylineReader(BitBuffer buffer, ScaleRecord entity, Document2 context) {
		return new ScaleRecordWriter(buffer, entity, context);
	}

	@Override
	public ObjectWriterBase createSummaryReader(BitBuffer buffer, SortEntsTableRecord entity, Document2 context) {
		return new SortEntsTableWriter(buffer, entity, context);
	}

	@Override
	public ObjectWriterBase createPreviewReader(BitBuffer buffer, PreviewData record, Document2 context) {
		return new PreviewWriter(buffer, record, context);
	}

	/**
	 * TextStyle has two writers. createLwPolylineReader gives TextStyleWriter and
	 * createLwPolylineWriter gives TextStyleAltWriter.
	 */
	@Override
	public ObjectWriterBase createLwPolylineReader(BitBuffer buffer, TextStyle record, Document2 context) {
		return new TextStyleWriter(buffer, record, context);
	}

	@Override
	public ObjectWriterBase createLwPolylineWriter(BitBuffer buffer, TextStyle entity, Document2 context) {
		return new TextStyleAltWriter(buffer, entity, context);
	}

	@Override
	public ObjectWriterBase createHelixReader(BitBuffer buffer, TableStyleRecord record, Document2 context) {
		return new TableStyleRecordWriter(buffer, record, context);
	}

	@Override
	public ObjectWriterBase createImageDefReader(BitBuffer buffer, ImageDefData entity, Document2 context) {
		return new ImageDefWriter(buffer, entity, context);
	}

	@Override
	public ObjectWriterBase createTrailerReader(BitBuffer buffer, TrailerData text, Document2 context) {
		return new TrailerDataWriter(buffer, text, context);
	}

	@Override
	public ObjectWriterBase createDataReader(BitBuffer buffer, XLine entity, Document2 context) {
		return new XLineWriter(buffer, entity, context);
	}

	@Override
	public ObjectWriterBase createPdfReader(BitBuffer buffer, PdfData polyline, Document2 context) {
		return new PdfWriter(buffer, polyline, context);
	}

	@Override
	public ObjectWriterBase createCameraReader(BitBuffer buffer, Ray ray, Document2 context) {
		return new RayWriter(buffer, ray, context);
	}

	@Override
	public ObjectWriterBase createArcReader(BitBuffer buffer, MLine record, Document2 context) {
		return new MLineWriter(buffer, record, context);
	}

	@Override
	public ObjectWriterBase createMLineReader(BitBuffer buffer, MLineData mline, Document2 context) {
		return new MLineDataWriter(buffer, mline, context);
	}

	/**
	 * UcsRecord has two writers. createTableCellReader gives UcsRecordWriter and
	 * createTableCellWriter gives UcsRecordAltWriter.
	 */
	@Override
	public ObjectWriterBase createTableCellReader(BitBuffer buffer, UcsRecord entity, Document2 context) {
		return new UcsRecordWriter(buffer, entity, context);
	}

	@Override
	public ObjectWriterBase createTableCellWriter(BitBuffer buffer, UcsRecord entity, Document2 context) {
		return new UcsRecordAltWriter(buffer, entity, context);
	}

	/**
	 * ViewRecord has two writers. This createTableRowWriter gives ViewRecordAltWriter, and
	 * createTableRowReader further down gives ViewRecordWriter.
	 */
	@Override
	public ObjectWriterBase createTableRowWriter(BitBuffer buffer, ViewRecord entity, Document2 context) {
		return new ViewRecordAltWriter(buffer, entity, context);
	}

	@Override
	public ObjectWriterBase createUnknownReader(BitBuffer buffer, VisualStyleObject entity, Document2 context) {
		return new VisualStyleWriter(buffer, entity, context);
	}

	@Override
	public ObjectWriterBase createObjectEntryReader(BitBuffer buffer, XRecordObject entity, Document2 context) {
		return new XRecordWriter(buffer, entity, context);
	}

	@Override
	public ObjectWriterBase createAttributeWriter(BitBuffer buffer, LineType entity, Document2 context) {
		return new LineTypeAltWriter(buffer, entity, context);
	}

	/**
	 * This is the second writer for DimStyle. It returns a DocumentInfoRecord, which the return
	 * type shows is an ObjectWriterBase.
	 */
	@Override
	public ObjectWriterBase createPatchWriter(BitBuffer buffer, DimStyle entity, Document2 context) {
		return new DocumentInfoRecord(buffer, entity, context);
	}

	/**
	 * Viewport has two writers. createSymbolReader gives ViewportWriter and createSymbolWriter
	 * gives ViewportAltWriter.
	 */
	@Override
	public ObjectWriterBase createSymbolReader(BitBuffer buffer, Viewport entity, Document2 context) {
		return new ViewportWriter(buffer, entity, context);
	}

	@Override
	public ObjectWriterBase createSymbolWriter(BitBuffer buffer, Viewport entity, Document2 context) {
		return new ViewportAltWriter(buffer, entity, context);
	}

	@Override
	public ObjectWriterBase createBlockRecordReader(BitBuffer buffer, BlockRecordData entity, Document2 context) {
		return new BlockRecordWriter(buffer, entity, context);
	}

	@Override
	public ObjectWriterBase createTableRowReader(BitBuffer buffer, ViewRecord entity, Document2 context) {
		return new ViewRecordWriter(buffer, entity, context);
	}

	@Override
	public ObjectWriterBase createTableEntryReader(BitBuffer buffer, TableEntryData entity, Document2 context) {
		return new TableEntryWriter(buffer, entity, context);
	}

	@Override
	public ObjectWriterBase createArcReader(BitBuffer buffer, ArcData entity, Document2 context) {
		return new ArcDataWriter(buffer, entity, context);
	}

	@Override
	public ObjectWriterBase createTableStyleReader(BitBuffer buffer, TableStyleData record, Document2 context) {
		return new TableStyleDataWriter(buffer, record, context);
	}

	// Writes every section of the document to the output stream.
	@Override
	public void reset() {
		// The try covers the whole pass. Any RuntimeException from a writer, including a
		// ClassCastException in the dictionary loop, reaches the single catch at the end and is
		// rethrown wrapped.
		try {
			// A new DocumentInfo2 is made on every call, so nothing gathered by a previous pass is
			// carried into this one. Its name is set to a fixed literal before the context
			// receives it.
			DocumentInfo2 documentInfo = new DocumentInfo2();
			documentInfo.setName("AcFssFcAJMB");
			// The DocumentContext wraps the inherited options. Every later step that needs layout
			// info reads it through documentContext.getInfo(), so they all share one info object.
			DocumentContext documentContext = new DocumentContext(options);
			documentContext.setInfo(documentInfo);

			// The container receives entries identified by the integer ids given below. writeEntry
			// calls happen in the order listed here, and endBlock and close come only after all of
			// them.
			ContainerStreamWriter writer = new ContainerStreamWriter(documentContext.getInfo());
			// The summary entry, id 9, is added only when the settings hold summary info;
			// otherwise it is absent. The writer fills a temporary BitBuffer, and its snapshot
			// becomes the entry bytes.
			if (getContext().getDocumentSettings().getSummaryInfo() != null) {
				BitBuffer temporaryBuffer = new BitBuffer();
				SummaryInfoWriter writer2 = new SummaryInfoWriter(temporaryBuffer,
						getContext(), options);
				writer2.write();
				writer.writeEntry(9, ByteUtils.toByteArray(temporaryBuffer.snapshot(), 0L));
			}

			// Document info follows the same pattern under id 11. It is written to its own
			// BitBuffer only when the settings carry document info.
			if (getContext().getDocumentSettings().getDocumentInfo() != null) {
				BitBuffer temporaryBuffer = new BitBuffer();
				DocumentInfoWriter writer2 =
						new DocumentInfoWriter(temporaryBuffer, getContext(), options);
				writer2.write();
				writer.writeEntry(11, ByteUtils.toByteArray(temporaryBuffer.snapshot(), 0L));
			}

			// Unlike the two optional entries, the settings writer is built over the inherited
			// output stream. Entry 1 then takes its bytes from osw.getStream().snapshot() after
			// write() returns.
			LatestSettingsWriter osw =
					new LatestSettingsWriter(output.getStream(), getContext(), options);
			osw.write();
			writer.writeEntry(1, ByteUtils.toByteArray(osw.getStream().snapshot(), 0L));

			// The table record list is built once and used twice: it is written here as entry 3,
			// and the same object is handed to CompactRecordWriter below, so both steps see the
			// same records in the same order.
			TableRecordList tableRecordList = buildItemCollection();
			// TableWriter gets null as its first argument and writes into a new BitBuffer that is
			// not kept. The entry bytes are read from misw.recordWriter's stream instead.
			TableWriter misw = new TableWriter(null,
					tableRecordList, options);
			misw.writeTo(new BitBuffer());
			writer.writeEntry(3, ByteUtils.toByteArray(misw.recordWriter.getStream().snapshot(),
					0L));

			// Model records get their own BitBuffer, whose snapshot becomes entry 7 once
			// recordWriter.write() has finished.
			BitBuffer modelBuffer = new BitBuffer();
			// builder.build() runs on the shared info before CompactRecordWriter is constructed.
			// That constructor receives the summary and entries references as read from the info
			// at that moment.
			EntityBuilder builder = new EntityBuilder(documentContext.getInfo(),
					getContext(), options);
			builder.build();
			CompactRecordWriter recordWriter =
					new CompactRecordWriter(
							options, modelBuffer, documentContext.getInfo().getSummary(),
							documentContext.getInfo().getEntries(), tableRecordList);

			recordWriter.write();
			writer.writeEntry(7, ByteUtils.toByteArray(modelBuffer.snapshot(), 0L));

			// The record list is built from the same entries collection, after the compact record
			// write. Its bytes come from getBytes() rather than from a BitBuffer snapshot.
			RecordListWriter recordListWriter =
					new RecordListWriter(documentContext.getInfo().getEntries());
			recordListWriter.write();
			writer.writeEntry(4, recordListWriter.getBytes());

			// The raw Iterator means each element must be cast. The key goes to int and the value
			// to byte[]; an element of another type throws ClassCastException, which the outer
			// catch wraps.
			Iterator __entityEnumerator = getContext().getDictionaries().iterator();
			try {
				DictionaryEntry2 item;
				while (__entityEnumerator.hasNext()) {
					item = (DictionaryEntry2) __entityEnumerator.next();

					// A dictionary entry with a null value is skipped, so no empty payload is
					// passed to the container. Entries with values are added in iteration order,
					// after entry 4.
					if (item.getValue() == null)
						continue;

					writer.writeEntry((int) item.getKey(), (byte[]) item.getValue());
				}
			} finally {
				// release the enumerator when it holds resources
				if (TypeUtils.isInstance(__entityEnumerator, Disposable.class)) {
					((Disposable) __entityEnumerator).dispose();
				}
			}

			// startBlock and endBlock bracket the header stream and the section map. Both are
			// written straight to the output stream and receive the info only after every
			// writeEntry call above.
			writer.startBlock();
			HeaderStreamWriter writer2 = new HeaderStreamWriter(output.getStream(),
					documentContext.getInfo());
			writer2.write();
			SectionMapWriter pw =
					new SectionMapWriter(output.getStream(),
							documentContext.getInfo(), options);
			pw.write();

			writer.endBlock();
			// The container is closed only after endBlock. The trailer, stream content and
			// container header that follow are then written to the output stream.
			writer.close();

			TrailerWriter trw = new TrailerWriter(output.getStream(), documentContext.getInfo());
			trw.write();

			// StreamContentWriter reads the output stream back through toInputStream(), after the
			// trailer has been written. The stream name is taken from the document settings.
			StreamContentWriter sw = new StreamContentWriter(output.getStream().toInputStream(),
					getContext().getDocumentSettings().getStreamName());
			sw.write();

			// The container header is written last. It receives both the inherited context and the
			// documentContext built at the start of this pass.
			ContainerHeaderWriter chw = new ContainerHeaderWriter(output.getStream(), getContext(),
					documentContext);
			chw.write();
		} catch (RuntimeException ex) {
			throw new PclInvalidCharException("Cannot process writing. Error details: ", ex);
		}
	}

	/**
	 * Builds one TableRecord per ApplicationRegistry, in the iteration order of
	 * getContext().getRecords(). No registries gives an empty list, which reset still writes as
	 * entry 3.
	 */
	private TableRecordList buildItemCollection() {
		TableRecordList itemCollection = new TableRecordList();
		for (ApplicationRegistry applicationRegistry : getContext().getRecords()) {
			TableRecord record = new TableRecord();
			// The mapping follows the setters, not the names: the registry name becomes the
			// description, the cpp name the style name, and the application name the record name.
			record.setDescription(applicationRegistry.getName());
			record.setStyleName(applicationRegistry.getCppName());
			record.setName(applicationRegistry.getApplicationName());
			// The proxy flag is narrowed to short. If the getter returns an int, a value of 70000
			// keeps only its low 16 bits and becomes 4464, while values up to 32767 pass
			// unchanged.
			record.setDepth((short) applicationRegistry.getProxyCapabilitiesFlag());
			record.setFlags(applicationRegistry.getShortFlag1());
			record.setStatus(applicationRegistry.getShortFlag2());
			record.setValueCode(applicationRegistry.getShortFlag3());
			record.setCount(applicationRegistry.getShortFlag4());
			// Length and modified both come from getCountForCustomClass(), which is called twice.
			// Modified is true only for a count above zero: 3 gives true, while 0 or any negative
			// count gives false.
			record.setLength(applicationRegistry.getCountForCustomClass());
			record.setModified(applicationRegistry.getCountForCustomClass() > 0);
			itemCollection.addItem(record);
		}

		return itemCollection;
	}
}
