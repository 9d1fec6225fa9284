/*
 * Fills many kinds of CAD objects from a stream of code/value tokens, one visit overload per
 * object type. Each overload looks at the current token in the inherited handle field, often only
 * when the inherited ownerName equals the subclass marker being read, and stores the token in the
 * visited object. Several overloads read more tokens from the inherited reader and leave the first
 * one they did not consume in next, so the caller can resume from it. Nested records such as
 * attributes, vertices, sequence ends and text tails are read through SubObjectReader instances
 * over the same reader, and legacy chooses readLegacy over readFrom. OBJECT_NAME_INDEX turns owner
 * names into positions that several switches depend on.
 */
package com.belvovio.signature.internal.core.engine.impl.internal.readers;

import com.belvovio.signature.internal.core.engine.impl.internal.annotations.AnnotScaleContextData;
import com.belvovio.signature.internal.core.engine.impl.internal.attributes.AttributeBase;
import com.belvovio.signature.internal.core.engine.impl.internal.attributes.AttributeDefinition;
import com.belvovio.signature.internal.core.engine.impl.internal.attributes.AttributeEntity;
import com.belvovio.signature.internal.c.a.i.internal.blockentities.BlockActionBase;
import com.belvovio.signature.internal.core.engine.impl.internal.blockentities.BlockAlignmentGrip;
import com.belvovio.signature.internal.core.engine.impl.internal.blockentities.BlockAlignmentParameter;
import com.belvovio.signature.internal.core.engine.impl.internal.blockentities.BlockFlipAction;
import com.belvovio.signature.internal.core.engine.impl.internal.blockentities.BlockLinearParameter;
import com.belvovio.signature.internal.c.a.i.internal.blockentities.BlockMoveAction;
import com.belvovio.signature.internal.core.engine.impl.internal.blockentities.BlockOnePointParameter;
import com.belvovio.signature.internal.core.engine.impl.internal.blockentities.BlockPointParameter;
import com.belvovio.signature.internal.core.engine.impl.internal.blockentities.BlockRotationAction;
import com.belvovio.signature.internal.c.a.i.internal.blockentities.BlockRotationParameter;
import com.belvovio.signature.internal.core.engine.impl.internal.blockentities.BlockScaleAction;
import com.belvovio.signature.internal.c.a.i.internal.blockentities.BlockStretchAction;
import com.belvovio.signature.internal.core.engine.impl.internal.blockentities.BlockTwoPointParameter;
import com.belvovio.signature.internal.c.a.i.internal.blockentities.BlockVisibilityParameter;
import com.belvovio.signature.internal.core.engine.impl.internal.blockentities.CadBlockAttribute;
import com.belvovio.signature.internal.core.engine.impl.internal.blockentities.CadBlockFlipGrip;
import com.belvovio.signature.internal.core.engine.impl.internal.blockentities.CadBlockMText;
import com.belvovio.signature.internal.core.engine.impl.internal.blockentities.CadBlockSText;
import com.belvovio.signature.internal.core.engine.impl.internal.blockentities.CadBlockTable;
import com.belvovio.signature.internal.core.engine.impl.internal.blockentities.CadBlockXRef;
import com.belvovio.signature.internal.c.a.i.internal.blockentities.StretchChain;
import com.belvovio.signature.internal.c.a.i.internal.cadregistry.ObjectTypeRegistry;
import com.belvovio.signature.internal.rendering.cad.runtime.internal.cadtable.BlockRecordEntry;
import com.belvovio.signature.internal.rendering.cad.runtime.internal.cadtable.LineTypeEntry;
import com.belvovio.signature.internal.rendering.cad.runtime.internal.cadtable.ViewportTableRecord;
import com.belvovio.signature.internal.c.a.i.internal.database.DxfTokenReader2;
import com.belvovio.signature.internal.c.a.i.internal.database.TypedValue;
import com.belvovio.signature.internal.core.engine.impl.internal.datatables.DataTable;
import com.belvovio.signature.internal.core.engine.impl.internal.datatables.DataTableColumn;
import com.belvovio.signature.internal.c.a.i.internal.dictionaries.CadDictionary;
import com.belvovio.signature.internal.core.engine.impl.internal.dictionaries.CadDictionaryBase;
import com.belvovio.signature.internal.c.a.i.internal.dictionaries.NamedObjectDictionary;
import com.belvovio.signature.internal.core.engine.impl.internal.dictionaries.NamedObjectDictionaryEx;
import com.belvovio.signature.internal.core.engine.impl.internal.dimassoc.CadDimAssoc;
import com.belvovio.signature.internal.c.a.i.internal.osnap.OsnapPointRef;
import com.belvovio.signature.internal.core.engine.impl.internal.dxf.EntityTypeName;
import com.belvovio.signature.internal.c.a.i.internal.dxf.ObjectTypeCode;
import com.belvovio.signature.internal.core.engine.impl.internal.entities.BreakPointRef;
import com.belvovio.signature.internal.core.engine.impl.internal.entities.CadAssocAction;
import com.belvovio.signature.internal.core.engine.impl.internal.entities.CadBinaryHolder;
import com.belvovio.signature.internal.core.engine.impl.internal.entities.CadDetailViewStyle;
import com.belvovio.signature.internal.core.engine.impl.internal.entities.CadDimensionStyle;
import com.belvovio.signature.internal.core.engine.impl.internal.entities.CadEmbeddedRecord;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.CadEntityType;
import com.belvovio.signature.internal.core.engine.impl.internal.entities.CadEvalGraph;
import com.belvovio.signature.internal.core.engine.impl.internal.entities.CadExtendedEntity;
import com.belvovio.signature.internal.core.engine.impl.internal.entities.CadFlagPairObject;
import com.belvovio.signature.internal.core.engine.impl.internal.entities.CadGeoDataEntity;
import com.belvovio.signature.internal.core.engine.impl.internal.entities.CadGeometryEntity;
import com.belvovio.signature.internal.core.engine.impl.internal.entities.CadGeometryItem;
import com.belvovio.signature.internal.core.engine.impl.internal.entities.CadGroupEntity;
import com.belvovio.signature.internal.core.engine.impl.internal.entities.CadIdBuffer;
import com.belvovio.signature.internal.core.engine.impl.internal.entities.CadLayerFilter;
import com.belvovio.signature.internal.core.engine.impl.internal.entities.CadLeaderContext;
import com.belvovio.signature.internal.core.engine.impl.internal.entities.CadLightListEntity;
import com.belvovio.signature.internal.core.engine.impl.internal.entities.CadMLeaderEntity;
import com.belvovio.signature.internal.core.engine.impl.internal.entities.CadMText;
import com.belvovio.signature.internal.core.engine.impl.internal.entities.CadModelerBase;
import com.belvovio.signature.internal.core.engine.impl.internal.entities.CadMultiLeaderBase;
import com.belvovio.signature.internal.core.engine.impl.internal.entities.CadMultiLeaderRef;
import com.belvovio.signature.internal.core.engine.impl.internal.entities.CadNavisworksModel;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.CadObject;
import com.belvovio.signature.internal.core.engine.impl.internal.entities.CadOle2Frame;
import com.belvovio.signature.internal.core.engine.impl.internal.entities.CadOleFrame;
import com.belvovio.signature.internal.core.engine.impl.internal.entities.CadPointEntity;
import com.belvovio.signature.internal.core.engine.impl.internal.entities.CadPointListEntity;
import com.belvovio.signature.internal.core.engine.impl.internal.entities.CadProxyEntity;
import com.belvovio.signature.internal.core.engine.impl.internal.entities.CadProxyObject;
import com.belvovio.signature.internal.core.engine.impl.internal.entities.CadRasterImage;
import com.belvovio.signature.internal.core.engine.impl.internal.entities.CadRenderEntity;
import com.belvovio.signature.internal.core.engine.impl.internal.entities.CadSection;
import com.belvovio.signature.internal.core.engine.impl.internal.entities.CadSectionBlock;
import com.belvovio.signature.internal.core.engine.impl.internal.entities.CadSectionEntityBase;
import com.belvovio.signature.internal.core.engine.impl.internal.entities.CadSectionFooter;
import com.belvovio.signature.internal.core.engine.impl.internal.entities.CadSectionHeader;
import com.belvovio.signature.internal.core.engine.impl.internal.entities.CadSectionLine;
import com.belvovio.signature.internal.core.engine.impl.internal.entities.CadSectionRecord;
import com.belvovio.signature.internal.core.engine.impl.internal.entities.CadSectionViewStyle;
import com.belvovio.signature.internal.core.engine.impl.internal.entities.CadShHistory;
import com.belvovio.signature.internal.core.engine.impl.internal.entities.CadShPyramid;
import com.belvovio.signature.internal.core.engine.impl.internal.entities.CadSkyBackground;
import com.belvovio.signature.internal.core.engine.impl.internal.entities.CadSortEntsTable;
import com.belvovio.signature.internal.core.engine.impl.internal.entities.CadSpatialData;
import com.belvovio.signature.internal.core.engine.impl.internal.entities.CadSplineBase;
import com.belvovio.signature.internal.core.engine.impl.internal.entities.CadSplineGeometry;
import com.belvovio.signature.internal.core.engine.impl.internal.entities.CadTableContent;
import com.belvovio.signature.internal.core.engine.impl.internal.entities.CadUnderlay;
import com.belvovio.signature.internal.core.engine.impl.internal.entities.CadVbaProject;
import com.belvovio.signature.internal.core.engine.impl.internal.entities.CadViewportEntity;
import com.belvovio.signature.internal.core.engine.impl.internal.entities.CadVisualStyleEntity;
import com.belvovio.signature.internal.core.engine.impl.internal.entities.CadXrecordEntity;
import com.belvovio.signature.internal.core.engine.impl.internal.entities.CadXrecordItem;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.ExtrudedSurfaceEntity;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.GeometryLists;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.IdSetEntity;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.LeaderLine;
import com.belvovio.signature.internal.core.engine.impl.internal.entities.LeaderRoot;
import com.belvovio.signature.internal.cad.objects.MaterialDefinition;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.ObjectBaseList;
import com.belvovio.signature.internal.core.engine.impl.internal.entities.Point3D;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.RevolvedSurface;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.SpatialFilter;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.SubDMesh;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.SweptSurface;
import com.belvovio.signature.internal.core.engine.impl.internal.exceptions.CadParseException;
import com.belvovio.signature.internal.c.a.i.internal.fields.FieldObject;
import com.belvovio.signature.internal.c.a.i.internal.fields.FieldValue;
import com.belvovio.signature.internal.core.engine.impl.internal.hatches.HatchBoundaryData;
import com.belvovio.signature.internal.core.engine.impl.internal.hatches.HatchEdge;
import com.belvovio.signature.internal.c.a.i.internal.hatch.HatchPathReader;
import com.belvovio.signature.internal.c.a.i.internal.hatch.HatchValueSet;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.images.ImageEntityBase;
import com.belvovio.signature.internal.core.engine.impl.internal.listcontext.ListContextData;
import com.belvovio.signature.internal.core.engine.impl.internal.lists.DoubleList;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.core.engine.impl.internal.mlinestyles.MlineElement;
import com.belvovio.signature.internal.core.engine.impl.internal.mlinestyles.CadMlineStyle;
import com.belvovio.signature.internal.core.engine.impl.internal.parameters.BinaryParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.BooleanParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.DoubleParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.IntParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.Parameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ParameterFactory;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ShortParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.StringParameter;
import com.belvovio.signature.internal.core.engine.impl.internal.polylines.CadPolyline;
import com.belvovio.signature.internal.cad.objects.IblBackground;
import com.belvovio.signature.internal.core.engine.impl.internal.rendering.MentalRayRenderSettings;
import com.belvovio.signature.internal.core.engine.impl.internal.rendering.RapidRtRenderSettings;
import com.belvovio.signature.internal.core.engine.impl.internal.rendering.RenderEnvironment;
import com.belvovio.signature.internal.core.engine.impl.internal.rendering.RenderGlobal;
import com.belvovio.signature.internal.bundled.cad.engine.internal.sections.SectionManager;
import com.belvovio.signature.internal.bundled.cad.engine.internal.sections.SectionSettings;
import com.belvovio.signature.internal.bundled.cad.engine.internal.sections.SectionSettingsRecord;
import com.belvovio.signature.internal.c.a.i.internal.sunstudy.SunStudy;
import com.belvovio.signature.internal.core.engine.impl.internal.sunstudy.SunStudyItem;
import com.belvovio.signature.internal.core.engine.impl.internal.table.CadTable;
import com.belvovio.signature.internal.c.a.i.internal.table.TableCell;
import com.belvovio.signature.internal.core.engine.impl.internal.tablegeometry.TableGeometry;
import com.belvovio.signature.internal.c.a.i.internal.tables.TableCellStyle;
import com.belvovio.signature.internal.c.a.i.internal.tables.TableStyle;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.vertices.PolylineVertex3d;
import com.belvovio.signature.internal.c.a.i.internal.vertices.VertexBase;
import com.belvovio.signature.internal.core.engine.impl.system.EnumExtensions;
import com.belvovio.signature.internal.core.engine.impl.system.collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.core.engine.impl.system.collections.Generic.List;

/**
 Contains custom entity parsing source.
*/
public class PathExecutor extends BasePathRenderer
{
	/**
	 The maximum items in array.
	*/
	public final static int MAX_ITEMS = 16;
	/**
	 * Token the caller should treat as current after a visit that read ahead. Several overloads
	 * never assign it and others set it to null first, so after a visit it can still hold a token
	 * left from an earlier visit.
	 */
	private TypedValue next;
	/**
	 Represents a value indicating legacy format.
	*/
	private final boolean legacy;
	/**
	 The object name index.
	*/
	public final static StringIndexMap OBJECT_NAME_INDEX = new StringIndexMap("AcDbLinkedData",
		"AcDbLinkedTableData",
		"AcDbFormattedTableData",
		"AcDbTableContent",
		"AcDbBlockScaleAction",
		"AcDbProxyObject",
		"AcmDataEntry",
		"AcAmgFilterDat",
		"AcDbBlockParameter",
		"AcDbBlock1PtParameter",
		"AcDbBlockPointParameter",
		"AcDbBlockAlignmentGrip",
		"AcDbBlock2PtParameter",
		"AcDbBlockAlignmentParameter",
		"AcDbBlockRotationParameter",
		"AcDbBlockVisibilityParameter",
		"AcDbBlockLinearParameter",
		"AcDbShHistoryNode",
		"AcDbShPyramid");

	/**
	 Initializes a new instance of the {@link #PathExecutor(DxfTokenReader2, TypedValue, boolean, int) } class.
	 @param reader A generic data reader instance.
	 @param handle The parsed handle.
	 @param legacy Represents a value indicating legacy format.
	*/
	public PathExecutor(DxfTokenReader2 reader, TypedValue handle, boolean legacy) {
		// Delegates with 0 as the fourth argument, so both constructors leave the object in the
		// same state.
		this(reader, handle, legacy, 0);
	}

	/**
	 Initializes a new instance of the {@link #PathExecutor(DxfTokenReader2, TypedValue, boolean, int) } class.
	 @param reader A generic data reader instance.
	 @param handle The parsed handle.
	 @param legacy Represents a value indicating legacy format.
	 @param reserved Not used.
	*/
	public PathExecutor(DxfTokenReader2 reader, TypedValue handle, boolean legacy, int reserved) {
		// Only the reader, the starting token and the legacy flag are stored here. ownerName has
		// to be supplied through setOwnerName before any visit whose branches compare it, and next
		// stays null until a visit assigns it.
		this.reader = reader;
		this.handle = handle;
		this.legacy = legacy;
	}

	/**
	 Gets next step.
	*/
	public final TypedValue getNext() {
		// Read by the caller after a visit to learn which token to continue from when the visit
		// consumed tokens beyond the one it was given.
		return next;
	}

	/**
	 The current parsed entity owner name.
	*/
	public final String getOwnerName() {
		return ownerName;
	}

	/**
	 * Sets the marker that most owner-gated branches compare against. The CadSectionBlock visit
	 * also clears it to empty, and that change outlasts the visit.
	 */
	public final void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	/**
	 Visits {@link BlockRecordEntry} entity.
	 @param record The container object instance.
	*/
	@Override
	public void visit(BlockRecordEntry record) {
		// The first 1070 token fills the flags and each later one overwrites the extended flags.
		// For a record that receives 1070=4 and then 1070=9, flags becomes 4 and extended flags 9,
		// and a third 1070 would replace the 9.
		if (handle.getLength() == 1070) {
			if (!record.getFlags().hasValue()) {
				record.getFlags().setValue(Short.valueOf(handle.getInt16()));
			}
			else {
				record.getExtendedFlags().setValue(Short.valueOf(handle.getInt16()));
			}

		}

		// Passes the record's current binary holder and the chunk token to readBinary and stores
		// the result as the preview image. Tokens with null text are skipped before that call.
		if (handle.getLength() == 310 && handle.getText() != null) {
			record.setPreviewImage(readBinary(record.getBinaryHandle(), handle));
		}

	}

	/**
	 Visits {@link ListContextData} entity.
	 @param data The container object instance.
	*/
	@Override
	public void visit(ListContextData data) {
		// Each 90 token becomes a new int parameter appended to the item list, so repeated 90s
		// keep their stream order.
		if (handle.getSize() == 90) {
			data.getItems().addItem(createIntParameter(90, handle.getInt32()));
		}

	}

	/**
	 Visits {@link CadSortEntsTable} entity.
	 @param table The container object instance.
	*/
	@Override
	public void visit(CadSortEntsTable table) {
		// 5 and 331 values go to two separate lists in the order they arrive. Only the position in
		// each list ties a handle to its sort handle.
		if ("AcDbSortentsTable".equals(ownerName)) {
			switch (handle.getSize()) {
				case 5:
					table.getHandles().addItem(createHandleObject(5, handle.getText()));
					break;
				case 331:
					table.getSortHandles().addItem(createHandleObject(331, handle.getText()));
					break;
				default:
					break;
			}
		}

	}

	/**
	 Visits {@link CadProxyEntity} entity.
	 @param entity The container object instance.
	*/
	@Override
	public void visit(CadProxyEntity entity) {
		// 92, 93, 160, 161 and 162 each start a size token followed by a run of binary chunks, and
		// next becomes the first token after the run. 160 writes into the same buffer as 92 and
		// 161 into the same one as 93. 162 collects chunks tagged 311 instead of the default 310.
		if ("AcDbProxyEntity".equals(ownerName)) {
			switch (handle.getSize()) {
				case 92:
					next = readBinaryChunks(entity.getCount1(), entity.getValue1());
					break;
				case 93:
					next = readBinaryChunks(entity.getCount2(), entity.getValue2());
					break;
				case 160:
					next = readBinaryChunks(entity.getCount3(), entity.getValue1());
					break;
				case 161:
					next = readBinaryChunks(entity.getCount4(), entity.getValue2());
					break;
				case 162:
					next = readBinaryChunks(entity.getCount5(), entity.getValue3(), 311);
					break;
				// The four reference codes keep their own code on the stored parameter, so each
				// list can be told apart even though they are filled the same way.
				case 330:
					entity.getRefs1().addItem(createHandleObject(handle.getSize(), handle.getText()));
					break;
				case 340:
					entity.getRefs2().addItem(createHandleObject(handle.getSize(), handle.getText()));
					break;
				case 350:
					entity.getRefs3().addItem(createHandleObject(handle.getSize(), handle.getText()));
					break;
				case 360:
					entity.getRefs4().addItem(createHandleObject(handle.getSize(), handle.getText()));
					break;
				default:
					break;
			}
		}

	}

	/**
	 Visits {@link CadVbaProject} entity.
	 @param project The container object instance.
	*/
	@Override
	public void visit(CadVbaProject project) {
		// Only a 310 token under the VBA marker with non-null text is passed to readBinary. The
		// result replaces the project's binary.
		if ("AcDbVbaProject".equals(ownerName) && handle.getSize() == 310 && handle.getText() != null) {
			project.setBinary(readBinary(project.getBinaryHandle(), handle));
		}

	}

	/**
	 Visits {@link CadNavisworksModel} entity.
	 @param model The container object instance.
	*/
	@Override
	public void visit(CadNavisworksModel model) {
		// Collects a run of 40 tokens, capped at MAX_ITEMS. With 18 consecutive 40 tokens, 16 land
		// in values, the 17th is read into extra, and the 18th is left in next for the caller.
		if ("AcDbNavisworksModel".equals(ownerName) && handle.getSize() == 40) {
			for (int i = 0; i < MAX_ITEMS && handle.getSize() == 40; i++) {
				// The cast needs ParameterFactory to return a DoubleParameter for code 40. Any
				// other type throws ClassCastException.
				DoubleParameter value = (DoubleParameter)ParameterFactory.create(handle.getSize());
				value.readFrom(handle);
				model.getValues().addItem(value);
				handle = reader.readNext();
			}

			if (handle.getSize() == 40) {
				model.getExtra().readFrom(handle);
				handle = reader.readNext();
			}

			next = handle;
		}

	}

	/**
	 Visits {@link CadUnderlay} entity.
	 @param underlay The container object instance.
	*/
	@Override
	public void visit(CadUnderlay underlay) {
		// Reads X from the 11 token and Y from the token that follows, without checking that
		// token's code. next is the token after the pair.
		if ("AcDbUnderlayReference".equals(ownerName) && handle.getSize() == 11) {
			CadSpatialData point = CadSpatialData.create(11, 21);
			point.setX(handle.getDouble());
			handle = reader.readNext();
			point.setY(handle.getDouble());
			next = reader.readNext();
			underlay.getPoints().addItem(point);
		}

	}

	/**
	 Visits {@link CadTableContent} entity.
	 @param content The container object instance.
	*/
	@Override
	public void visit(CadTableContent content) {
		// Positions 0 to 3 of OBJECT_NAME_INDEX select the target list in reverse order: position
		// 0 fills list4 and position 3 fills list1. The raw token is stored without checking its
		// code, so 100 markers are kept too. Inserting a name at the front of OBJECT_NAME_INDEX
		// would shift every index used by the switches in this class.
		switch (OBJECT_NAME_INDEX.indexOf(ownerName)) {
			case 0:
				content.getList4().addItem(handle);
				break;
			case 1:
				content.getList3().addItem(handle);
				break;
			case 2:
				content.getList2().addItem(handle);
				break;
			case 3:
				content.getList1().addItem(handle);
				break;
			default:
				break;
		}
	}

	/**
	 Visits {@link TableGeometry} entity.
	 @param geometry The container object instance.
	*/
	@Override
	public void visit(TableGeometry geometry) {
		// Converts every non-100 token under the table-geometry marker into a parameter of the
		// matching type, using ParameterFactory keyed by the code.
		if ("AcDbTableGeometry".equals(ownerName) && handle.getSize() != 100) {
			Parameter parameter = ParameterFactory.create(handle.getSize());
			parameter.readFrom(handle);
			geometry.getItems().addItem(parameter);
		}

	}

	/**
	 Visits {@link SunStudy} entity.
	 @param study The container object instance.
	*/
	@Override
	public void visit(SunStudy study) {
		if ("AcDbSunStudy".equals(ownerName)) {
			switch (handle.getSize()) {
				// The 73 token itself is not stored. The 290 tokens that follow it are collected
				// as boolean flags, and the first other token becomes next.
				case 73:
					handle = reader.readNext();
					while (handle.getSize() == 290) {
						BooleanParameter flag = (BooleanParameter)ParameterFactory.create(handle.getSize());
						flag.readFrom(handle);
						study.getItems2().addItem(flag);
						handle = reader.readNext();
					}

					next = handle;
					break;
				// The 91 token is skipped. The next two tokens are read into the item's first and
				// second parts whatever their codes are, and next is the third token.
				case 91: {
					SunStudyItem item = new SunStudyItem();
					handle = reader.readNext();
					item.getFirst().readFrom(handle);
					handle = reader.readNext();
					item.getSecond().readFrom(handle);
					next = reader.readNext();
					study.getEntries().addItem(item);
					break;
				}
				default:
					break;
			}
		}

	}

	/**
	 Visits {@link SectionManager} entity.
	 @param manager The container object instance.
	*/
	@Override
	public void visit(SectionManager manager) {
		// Only 330 references are kept. Each one becomes a string parameter in stream order.
		if ("AcDbSectionManager".equals(ownerName) && handle.getSize() == 330) {
			StringParameter reference = (StringParameter)ParameterFactory.create(handle.getSize());
			reference.readFrom(handle);
			manager.getItems().addItem(reference);
		}

	}

	/**
	 Visits {@link SectionSettings} entity.
	 @param settings The container object instance.
	*/
	@Override
	public void visit(SectionSettings settings) {
		// A 91 token hands control to SectionSettingsRecord.readFields, which returns the token to
		// resume from. The record replaces any previous settings.
		if ("AcDbSectionSettings".equals(ownerName) && handle.getSize() == 91) {
			SectionSettingsRecord record = new SectionSettingsRecord();
			next = record.readFields(handle, reader);
			settings.setSettings(record);
		}

	}

	/**
	 Visits {@link BlockMoveAction} entity.
	 @param action The container object instance.
	*/
	@Override
	public void visit(BlockMoveAction action) {
		// The eval-expression helper runs first, then the block-action helper, then this type's
		// own branch. Each of the three checks a different owner name, so at most one of them
		// stores the token.
		visitEvalExpr(action);
		visitBlockAction(action);
		if ("AcDbBlockMoveAction".equals(ownerName) && handle.getSize() != 100) {
			Parameter parameter = ParameterFactory.create(handle.getSize());
			parameter.readFrom(handle);
			action.getPoints().addItem(parameter);
		}

	}

	/**
	 Visits {@link BlockRotationAction} entity.
	 @param action The container object instance.
	*/
	@Override
	public void visit(BlockRotationAction action) {
		visitEvalExpr(action);
		visitBlockAction(action);
		if ("AcDbBlockRotationAction".equals(ownerName) && handle.getSize() != 100) {
			Parameter parameter = ParameterFactory.create(handle.getSize());
			parameter.readFrom(handle);
			action.getRotationItems().addItem(parameter);
		}

	}

	/**
	 * Shared by the block action overloads. Stores a non-100 token only while the owner is the
	 * generic block-action marker.
	 */
	private void visitBlockAction(BlockActionBase action) {
		if ("AcDbBlockAction".equals(ownerName) && handle.getSize() != 100) {
			Parameter parameter = ParameterFactory.create(handle.getSize());
			parameter.readFrom(handle);
			action.getItems().addItem(parameter);
		}

	}

	/**
	 * Shared by every block parameter, grip and action overload. Stores a non-100 token in the
	 * object's table only while the owner is the eval-expression marker.
	 */
	private void visitEvalExpr(CadObject expression) {
		if ("AcDbEvalExpr".equals(ownerName) && handle.getSize() != 100) {
			Parameter parameter = ParameterFactory.create(handle.getSize());
			parameter.readFrom(handle);
			expression.getTable().addItem(parameter);
		}

	}

	/**
	 Visits {@link BlockScaleAction} entity.
	 @param action The container object instance.
	*/
	@Override
	public void visit(BlockScaleAction action) {
		visitEvalExpr(action);
		visitBlockAction(action);
		// The parameter is created and read for every non-100 token, but it is stored only when
		// ownerName sits at position 4 of OBJECT_NAME_INDEX, the block scale action name.
		if (handle.getSize() != 100) {
			Parameter parameter = ParameterFactory.create(handle.getSize());
			parameter.readFrom(handle);
			if (OBJECT_NAME_INDEX.indexOf(ownerName) == 4) {
				action.getScaleItems().addItem(parameter);
			}

		}

	}

	/**
	 Visits {@link BlockFlipAction} entity.
	 @param action The container object instance.
	*/
	@Override
	public void visit(BlockFlipAction action) {
		visitEvalExpr(action);
		visitBlockAction(action);
		if ("AcDbBlockFlipAction".equals(ownerName) && handle.getSize() != 100) {
			Parameter parameter = ParameterFactory.create(handle.getSize());
			parameter.readFrom(handle);
			action.getFlipItems().addItem(parameter);
		}

	}

	/**
	 Visits {@link BlockStretchAction} entity.
	 @param action The container object instance.
	*/
	@Override
	public void visit(BlockStretchAction action) {
		visitEvalExpr(action);
		visitBlockAction(action);
		// A 331 token starts a stretch chain. StretchChain.readEntries consumes the chain's tokens
		// and returns the one to continue from.
		if ("AcDbBlockStretchAction".equals(ownerName) && handle.getSize() == 331) {
			StretchChain chain = new StretchChain();
			next = chain.readEntries(handle, reader);
			action.getStretchPoints().addItem(chain);
		}

	}

	/**
	 Visits {@link AttributeDefinition} entity.
	 @param definition The container object instance.
	*/
	@Override
	public void visit(AttributeDefinition definition) {
		// Only the first 280 token under this marker fills the flag value; later 280s are ignored
		// once the flag holder has a value.
		if ("AcDbAttributeDefinition".equals(ownerName) && handle.getSize() == 280 && !definition.getFlagHolder().hasValue()) {
			definition.getFlagValue().readFrom(handle);
		}

		// When the token text equals a fixed EntityTypeName name, a nested text object is read
		// from the stream as the tail, and next is moved past it.
		if (StringFormatter.areEqual(handle.getText(), EnumExtensions.toString(EntityTypeName.class, 26L))) {
			definition.setTail(createTail());
		}

		// Under the xrecord marker, 70 and 340 tokens are handled by readXrecordEntry, which the
		// attribute overload below shares.
		if ("AcDbXrecord".equals(ownerName)) {
			readXrecordEntry(definition);
		}

	}

	/**
	 Visits {@link AttributeEntity} entity.
	 @param attribute The container object instance.
	*/
	@Override
	public void visit(AttributeEntity attribute) {
		// Same three-stage handling as for attribute definitions, keyed to the attribute marker
		// instead.
		if ("AcDbAttribute".equals(ownerName) && handle.getSize() == 280 && !attribute.getFlagHolder().hasValue()) {
			attribute.getFlagValue().readFrom(handle);
		}

		if (StringFormatter.areEqual(handle.getText(), EnumExtensions.toString(EntityTypeName.class, 26L))) {
			attribute.setTail(createTail());
		}

		if ("AcDbXrecord".equals(ownerName)) {
			readXrecordEntry(attribute);
		}

	}

	/**
	 Visits {@link IdSetEntity} entity.
	 @param idSet The container object instance.
	*/
	@Override
	public void visit(IdSetEntity idSet) {
		// Each 330 under the id-set marker becomes one entry, kept in stream order.
		if ("AcDbIdSet".equals(ownerName) && handle.getSize() == 330) {
			idSet.getIdEntries().addItem(createHandleObject(330, handle.getText()));
		}

	}

	/**
	 Visits {@link CadSection} entity.
	 @param section The container object instance.
	*/
	@Override
	public void visit(CadSection section) {
		if ("AcDbSection".equals(ownerName)) {
			switch (handle.getSize()) {
				// 11 and 12 each start a new point holding only X. Later 21/31 and 22/32 tokens
				// fill Y and Z of the most recent top or bottom point.
				case 11: {
					Point3D point = new Point3D();
					point.setX(handle.getDouble());
					section.getTopPoints().addItem(point);
					break;
				}
				case 12: {
					Point3D point = new Point3D();
					point.setX(handle.getDouble());
					section.getBottomPoints().addItem(point);
					break;
				}
				// Relies on an earlier 11 having added a top point. With an empty list the index
				// computed here is -1.
				case 21:
					((Point3D)section.getTopPoints().get_Item(section.getTopPoints().size() - 1)).setY(handle.getDouble());
					break;
				case 22:
					((Point3D)section.getBottomPoints().get_Item(section.getBottomPoints().size() - 1)).setY(handle.getDouble());
					break;
				case 31:
					((Point3D)section.getTopPoints().get_Item(section.getTopPoints().size() - 1)).setZ(handle.getDouble());
					break;
				case 32:
					((Point3D)section.getBottomPoints().get_Item(section.getBottomPoints().size() - 1)).setZ(handle.getDouble());
					break;
				default:
					break;
			}
		}

	}

	/**
	 Visits {@link CadViewportEntity} entity.
	 @param viewport The container object instance.
	*/
	@Override
	public void visit(CadViewportEntity viewport) {
		if ("AcDbViewport".equals(ownerName)) {
			switch (handle.getSize()) {
				// A 90 token only switches the flag on; its value is not read.
				case 90:
					viewport.setFlag(true);
					break;
				case 331: {
					StringParameter reference = new StringParameter();
					reference.readFrom(handle);
					viewport.getHandles().addItem(reference);
					break;
				}
				default:
					break;
			}
		}

	}

	/**
	 Visits {@link CadFlagPairObject} entity.
	 @param object The container object instance.
	*/
	@Override
	public void visit(CadFlagPairObject object) {
		// The first 290 fills the first flag and every later 290 overwrites the second. For 290=1,
		// 290=0, 290=1 the first flag is 1 and the second ends as 1.
		if (handle.getSize() == 290) {
			if (object.getFirstFlag().hasValue()) {
				object.getSecondFlag().readFrom(handle);
			}
			else {
				object.getFirstFlag().readFrom(handle);
			}

		}

	}

	/**
	 Visits {@link IblBackground} entity.
	 @param background The container object instance.
	*/
	@Override
	public void visit(IblBackground background) {
		// Uses the same first-then-second rule as the flag-pair overload.
		if (handle.getSize() == 290) {
			if (background.getFirstFlag().hasValue()) {
				background.getSecondFlag().readFrom(handle);
			}
			else {
				background.getFirstFlag().readFrom(handle);
			}

		}

	}

	/**
	 Visits {@link RapidRtRenderSettings} entity.
	 @param settings The container object instance.
	*/
	@Override
	public void visit(RapidRtRenderSettings settings) {
		// Reads the fields in a fixed order. Each step takes the current token only if its code
		// matches that step, then advances. A missing field skips its step: with 90, 290, 290 the
		// width is skipped, the first 290 becomes scale and the second offsetX. The first token
		// that no step takes becomes next.
		if ("AcDbRenderSettings".equals(ownerName) && handle.getSize() != 100) {
			if (handle.getSize() == 90) {
				settings.getDepth().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 1) {
				settings.getWidth().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 290) {
				settings.getScale().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 290) {
				settings.getOffsetX().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 290) {
				settings.getOffsetY().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 290) {
				settings.getAngle().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 1) {
				settings.getRatio().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 1) {
				settings.getOpacity().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 90) {
				settings.getFrames().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 290) {
				settings.getSamples().readFrom(handle);
				handle = reader.readNext();
			}

			next = handle;
		}

		// The two owner names differ, so only one of the two sequential blocks can run in a single
		// visit.
		if ("AcDbRapidRTRenderSettings".equals(ownerName) && handle.getSize() != 100) {
			if (handle.getSize() == 90) {
				settings.getRapidA().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 70) {
				settings.getRapidB().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 90) {
				settings.getRapidC().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 90) {
				settings.getRapidD().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 70) {
				settings.getRapidE().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 70) {
				settings.getRapidF().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 40) {
				settings.getRapidG().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 40) {
				settings.getRapidH().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 290) {
				settings.getScale().readFrom(handle);
				handle = reader.readNext();
			}

			next = handle;
		}

	}

	/**
	 Visits {@link RenderGlobal} entity.
	 @param settings The container object instance.
	*/
	@Override
	public void visit(RenderGlobal settings) {
		// Nine optional fields in fixed order with the same rule: a matching code is consumed and
		// the step advances, a mismatch skips only that field, and the first token left over
		// becomes next.
		if ("AcDbRenderGlobal".equals(ownerName) && handle.getSize() != 100) {
			if (handle.getSize() == 90) {
				settings.getGlobalA().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 90) {
				settings.getGlobalB().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 90) {
				settings.getGlobalC().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 290) {
				settings.getGlobalD().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 1) {
				settings.getGlobalE().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 90) {
				settings.getGlobalF().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 90) {
				settings.getGlobalG().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 290) {
				settings.getGlobalH().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 290) {
				settings.getGlobalI().readFrom(handle);
				handle = reader.readNext();
			}

			next = handle;
		}

	}

	/**
	 Visits {@link RenderEnvironment} entity.
	 @param environment The container object instance.
	*/
	@Override
	public void visit(RenderEnvironment environment) {
		// Twelve optional fields in fixed order, with the same rule of consuming on a match and
		// skipping on a mismatch. The first token no step took becomes next.
		if ("AcDbRenderEnvironment".equals(ownerName) && handle.getSize() != 100) {
			if (handle.getSize() == 90) {
				environment.getEnvA().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 290) {
				environment.getEnvB().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 290) {
				environment.getEnvC().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 280) {
				environment.getEnvD().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 280) {
				environment.getEnvE().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 280) {
				environment.getEnvG().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 40) {
				environment.getEnvH().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 40) {
				environment.getEnvI().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 40) {
				environment.getEnvJ().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 40) {
				environment.getEnvK().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 290) {
				environment.getEnvL().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 1) {
				environment.getEnvM().readFrom(handle);
				handle = reader.readNext();
			}

			next = handle;
		}

	}

	/**
	 Visits {@link CadProxyObject} entity.
	 @param object The container object instance.
	*/
	@Override
	public void visit(CadProxyObject object) {
		// Positions 5 to 7 of OBJECT_NAME_INDEX. Position 5 is the proxy-object name, whose binary
		// and reference codes return straight away. Position 6 only sets the flag. Position 7
		// turns every non-100 token into a stored parameter.
		switch (OBJECT_NAME_INDEX.indexOf(ownerName)) {
			case 5:
				switch (handle.getSize()) {
					case 310:
						if (handle.getText() != null) {
							object.setBinary(readBinary(object.getBinaryHandle(), handle));
						}

						return;
					// 311 chunks go to the separate binary list through readBinary, so they stay
					// apart from the 310 data.
					case 311:
						if (handle.getText() != null) {
							object.getBinaryList().setData(readBinary(object.getBinaryList().getData(), handle));
						}

						return;
					case 330:
					case 340:
					case 350:
					case 360:
						object.getHandles().addItem(createHandleObject(handle.getSize(), handle.getText()));
						return;
					default:
						return;
				}
			// Any token under this owner name sets the flag, whatever its code.
			case 6:
				object.setFlag(true);
				break;
			case 7:
				if (handle.getSize() != 100) {
					Parameter parameter = ParameterFactory.create(handle.getSize());
					parameter.readFrom(handle);
					object.getParameters().addItem(parameter);
				}

				break;
			default:
				break;
		}
	}

	/**
	 Visits {@link MentalRayRenderSettings} entity.
	 @param settings The container object instance.
	*/
	@Override
	public void visit(MentalRayRenderSettings settings) {
		if ("AcDbRenderSettings".equals(ownerName) && handle.getSize() != 100) {
			if (handle.getSize() == 90) {
				settings.getSettingsA().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 1) {
				settings.getSettingsB().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 290) {
				settings.getSettingsC().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 290) {
				settings.getSettingsG().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 290) {
				settings.getSettingsE().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 290) {
				settings.getSettingsH().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 1) {
				settings.getSettingsJ().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 1) {
				settings.getSettingsI().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 90) {
				settings.getSettingsD().readFrom(handle);
				handle = reader.readNext();
			}

			next = handle;
		}

		// A long fixed sequence. A code that appears at several steps, such as 90, 40 or 290, goes
		// to the first pending step with that code. For example, three 90s at the start fill MrA,
		// MrB and MrC, and a fourth 90 after them falls through to the steps that follow the 70,
		// 40 and 290 checks.
		if ("AcDbMentalRayRenderSettings".equals(ownerName) && handle.getSize() != 100) {
			if (handle.getSize() == 90) {
				settings.getMrA().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 90) {
				settings.getMrB().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 90) {
				settings.getMrC().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 70) {
				settings.getMrD().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 40) {
				settings.getMrE().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 40) {
				settings.getMrF().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 40) {
				settings.getMrG().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 40) {
				settings.getMrH().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 40) {
				settings.getMrI().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 40) {
				settings.getMrJ().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 70) {
				settings.getMrK().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 290) {
				settings.getMrL().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 290) {
				settings.getMrM().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 90) {
				settings.getMrN().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 90) {
				settings.getMrO().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 90) {
				settings.getMrP().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 290) {
				settings.getMrQ().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 90) {
				settings.getMrR().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 290) {
				settings.getMrS().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 40) {
				settings.getMrT().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 90) {
				settings.getMrU().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 90) {
				settings.getMrV().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 90) {
				settings.getMrW().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 90) {
				settings.getMrX().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 290) {
				settings.getMrY().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 90) {
				settings.getMrZ().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 290) {
				settings.getMrAA().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 290) {
				settings.getMrAB().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 290) {
				settings.getMrAC().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 40) {
				settings.getMrAD().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 40) {
				settings.getMrAE().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 40) {
				settings.getMrAF().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 70) {
				settings.getMrAG().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 70) {
				settings.getMrAH().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 40) {
				settings.getMrAI().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 70) {
				settings.getMrAJ().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 70) {
				settings.getMrAK().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 290) {
				settings.getMrAL().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 1) {
				settings.getMrAM().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 90) {
				settings.getMrAN().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 70) {
				settings.getMrAO().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 90) {
				settings.getMrAP().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 290) {
				settings.getMrAQ().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 40) {
				settings.getMrAR().readFrom(handle);
				handle = reader.readNext();
			}

			next = handle;
		}

	}

	/**
	 Visits {@link DataTable} entity.
	 @param table The container object instance.
	*/
	@Override
	public void visit(DataTable table) {
		// 92 starts a column, parsed by DataTableColumn.parseEntry, which returns the token to
		// resume from. The reference codes are split into five lists by code.
		if ("AcDbDataTable".equals(ownerName)) {
			switch (handle.getSize()) {
				case 92: {
					DataTableColumn column = new DataTableColumn();
					next = column.parseEntry(handle, reader);
					table.getColumns().addItem(column);
					break;
				}
				case 330:
					table.getNameHandles().addItem(createHandleObject(330, handle.getText()));
					break;
				case 331:
					table.getRowHandles().addItem(createHandleObject(331, handle.getText()));
					break;
				case 340:
					table.getTypeHandles().addItem(createHandleObject(340, handle.getText()));
					break;
				case 350:
					table.getStyleHandles().addItem(createHandleObject(350, handle.getText()));
					break;
				case 360:
					table.getOwnerHandles().addItem(createHandleObject(360, handle.getText()));
					break;
				default:
					break;
			}
		}

	}

	/**
	 Visits {@link SpatialFilter} entity.
	 @param filter The container object instance.
	*/
	@Override
	public void visit(SpatialFilter filter) {
		if ("AcDbSpatialFilter".equals(ownerName)) {
			switch (handle.getSize()) {
				// Takes X from the 10 token and Y from the token right after it, whatever its
				// code. next skips past both.
				case 10: {
					CadSpatialData point = CadSpatialData.create(10, 20);
					point.setX(handle.getDouble());
					handle = reader.readNext();
					point.setY(handle.getDouble());
					next = reader.readNext();
					filter.getClipBoundaries().addItem(point);
					break;
				}
				case 40: {
					DoubleParameter value = new DoubleParameter(40);
					value.setValue(Double.valueOf(handle.getDouble()));
					filter.getPlaneDistances().addItem(value);
					break;
				}
				// Only a 72 holding 1 reads the following token into invert and moves next past
				// it. Any other 72 value is ignored.
				case 72:
					if (handle.getInt16() == 1) {
						handle = reader.readNext();
						filter.getInvert().readFrom(handle);
						next = reader.readNext();
					}

					break;
				default:
					break;
			}
		}

	}

	/**
	 Visits {@link CadLightListEntity} entity.
	 @param lightList The container object instance.
	*/
	@Override
	public void visit(CadLightListEntity lightList) {
		if ("AcDbLightList".equals(ownerName)) {
			switch (handle.getSize()) {
				// Names arrive under code 1 but are stored as parameters created for 340. Handles
				// arrive under 5 and are stored as 330 parameters.
				case 1:
					lightList.getLightNames().addItem(createHandleObject(340, handle.getText()));
					break;
				case 5:
					lightList.getLightHandles().addItem(createHandleObject(330, handle.getText()));
					break;
				// After the count, one more token is read. If it is another 90 it fills countB.
				// next is set to that token whether or not it was used.
				case 90:
					lightList.getCount().readFrom(handle);
					handle = reader.readNext();
					if (handle.getSize() == 90) {
						lightList.getCountB().readFrom(handle);
					}

					next = handle;
					break;
				default:
					break;
			}
		}

	}

	/**
	 Visits {@link CadLayerFilter} entity.
	 @param filter The container object instance.
	*/
	@Override
	public void visit(CadLayerFilter filter) {
		if ("AcDbLayerFilter".equals(ownerName) && handle.getSize() == 8) {
			filter.getLayerNames().addItem(createHandleObject(8, handle.getText()));
		}

	}

	/**
	 Visits {@link CadRasterImage} entity.
	 @param x The container object instance.
	*/
	@Override
	public void visit(CadRasterImage x) {
		if ("AcDbRasterImage".equals(ownerName)) {
			switch (handle.getSize()) {
				case 14:
					// A 14 whose magnitude is not above Double.MIN_VALUE, in practice exactly
					// zero, adds no point. A later nonzero 24 then sets Y on whatever point was
					// added before.
					if (MathUtils.abs(handle.getDouble()) > Double.MIN_VALUE) {
						CadSpatialData point = new CadSpatialData();
						point.setX(handle.getDouble());
						x.getPoints().addItem(point);
					}

					break;
				// Relies on a point already being in the list. If none was added, the index
				// computed here is -1.
				case 24:
					if (MathUtils.abs(handle.getDouble()) > Double.MIN_VALUE) {
						((CadSpatialData)x.getPoints().get_Item(x.getPoints().size() - 1)).setY(handle.getDouble());
					}

					break;
				default:
					break;
			}
		}

	}

	/**
	 Visits {@link CadEvalGraph} entity.
	 @param graph The container object instance.
	*/
	@Override
	public void visit(CadEvalGraph graph) {
		// Keeps the raw non-100 tokens themselves rather than converting them to parameters.
		if ("AcDbEvalGraph".equals(ownerName) && handle.getSize() != 100) {
			graph.getValues().addItem(handle);
		}

	}

	/**
	 Visits {@link HatchBoundaryData} entity.
	 @param hatch The container object instance.
	*/
	@Override
	public void visit(HatchBoundaryData hatch) {
		switch (handle.getSize()) {
			// Reads up to getEdgeCount() edges, stopping early at a 0 code. Each edge starts at
			// the token read at the top of the loop and is finished by HatchEdge.readEdge. next is
			// the token read at the start of the last iteration.
			case 78:
				for (int i = 0; i < hatch.getEdgeCount() && handle.getSize() != 0; i++) {
					HatchEdge edge = new HatchEdge();
					handle = reader.readNext();
					edge.readEdge(handle, reader);
					hatch.getEdges().addItem(edge);
					next = handle;
				}

				break;
			// The 91 value is the path count. Each HatchPathReader consumes its own tokens and
			// returns the next one, and the loop stops early at a 0 code. next is the token after
			// the last path.
			case 91: {
				int count = handle.getInt32();
				handle = reader.readNext();
				for (int i = 0; i < count && handle.getSize() != 0; i++) {
					HatchPathReader path = new HatchPathReader();
					handle = path.readBoundaries(reader, handle);
					hatch.getPaths().addItem(path);
				}

				next = handle;
				break;
			}
			// Each seed reads two tokens and sets X only from a 10 and Y only from a 20, so a seed
			// with other codes keeps default coordinates. This branch leaves next unchanged.
			case 98:
				hatch.setSeedCount(handle.getInt32());
				for (int i = 0; i < hatch.getSeedCount() && handle.getSize() != 0; i++) {
					CadSpatialData point = new CadSpatialData();
					handle = reader.readNext();
					if (handle.getSize() == 10) {
						point.setX(handle.getDouble());
					}

					handle = reader.readNext();
					if (handle.getSize() == 20) {
						point.setY(handle.getDouble());
					}

					hatch.getSeeds().addItem(point);
				}

				break;
			// HatchValueSet.readValues consumes the 463 group and returns the token to resume
			// from.
			case 463: {
				HatchValueSet values = new HatchValueSet();
				next = values.readValues(handle, reader);
				hatch.getValues().addItem(values);
				break;
			}
			default:
				break;
		}
	}

	/**
	 Visits {@link FieldObject} entity.
	 @param field The container object instance.
	*/
	@Override
	public void visit(FieldObject field) {
		// The scalar codes overwrite their single fields, so a repeated code keeps its last value.
		// 331 and 360 references accumulate.
		if ("AcDbField".equals(ownerName)) {
			switch (handle.getSize()) {
				case 1:
					field.getFieldCode().readFrom(handle);
					break;
				// 6 and 7 both start a FieldValue record, read by readRecord, which returns the
				// token to continue from.
				case 6:
				case 7: {
					FieldValue value = new FieldValue();
					next = value.readRecord(handle, reader);
					field.getFieldValues().addItem(value);
					break;
				}
				case 90:
					field.getEvaluationFlags().readFrom(handle);
					break;
				case 91:
					field.getValueCount().readFrom(handle);
					break;
				case 92:
					field.getPrecision().readFrom(handle);
					break;
				case 94:
					field.getFormatFlags().readFrom(handle);
					break;
				case 95:
					field.getUpdateFlags().readFrom(handle);
					break;
				case 96:
					field.getDataFlags().readFrom(handle);
					break;
				case 300:
					field.getTextValue().readFrom(handle);
					break;
				case 331:
					field.getObjectHandles().addItem(createHandleObject(handle.getSize(), handle.getText()));
					break;
				case 360:
					field.getSourceHandles().addItem(createHandleObject(handle.getSize(), handle.getText()));
					break;
				default:
					break;
			}
		}

	}

	/**
	 Visits {@link CadGeoDataEntity} entity.
	 @param geoData The container object instance.
	*/
	@Override
	public void visit(CadGeoDataEntity geoData) {
		if ("AcDbGeoData".equals(ownerName)) {
			switch (handle.getSize()) {
				// Reads X from the 13 token and Y from the token after it, whatever its code, into
				// a source point created for codes 13/23. next is the token after the pair.
				case 13: {
					CadSpatialData point = CadSpatialData.create(13, 23);
					point.getX().readFrom(handle);
					handle = reader.readNext();
					point.getY().readFrom(handle);
					handle = reader.readNext();
					geoData.getSourceFeatures().addItem(point);
					next = handle;
					break;
				}
				// Same two-token read as for 13, but into the target features list with codes
				// 14/24.
				case 14: {
					CadSpatialData point = CadSpatialData.create(14, 24);
					point.getX().readFrom(handle);
					handle = reader.readNext();
					point.getY().readFrom(handle);
					handle = reader.readNext();
					geoData.getTargetFeatures().addItem(point);
					next = handle;
					break;
				}
				// Each 97, 98 or 99 adds an int parameter to its own list, so repeated counts
				// accumulate rather than overwrite.
				case 97:
					geoData.getCount1().addItem(createIntParameter(97, handle.getInt32()));
					break;
				case 98:
					geoData.getCount2().addItem(createIntParameter(98, handle.getInt32()));
					break;
				case 99:
					geoData.getCount3().addItem(createIntParameter(99, handle.getInt32()));
					break;
				default:
					break;
			}
		}

	}

	/**
	 Visits {@link NamedObjectDictionaryEx} object.
	 @param dictionary The container object instance.
	*/
	@Override
	public void visit(NamedObjectDictionaryEx dictionary) {
		// Handled by readDictionary, which uses the same key and value rules as the CadDictionary
		// overload.
		readDictionary(dictionary);
	}

	/**
	 Visits {@link CadDictionary} entity.
	 @param dictionary The container object instance.
	*/
	@Override
	public void visit(CadDictionary dictionary) {
		// 3 tokens add keys, and 350/360 tokens add value references. Keys and values are paired
		// only by their positions in the two lists.
		if ("AcDbDictionary".equals(ownerName) && handle.getSize() != 100) {
			if (handle.getSize() == 3) {
				dictionary.getKeys().addItem(handle.asString());
			}

			if (handle.getSize() == 350 || handle.getSize() == 360) {
				StringParameter reference = (StringParameter)ParameterFactory.create(handle.getSize());
				reference.readFrom(handle);
				dictionary.getValues().addItem(reference);
			}

		}

	}

	/**
	 Visits {@link NamedObjectDictionary} object.
	 @param dictionary The container object instance.
	*/
	@Override
	public void visit(NamedObjectDictionary dictionary) {
		readDictionary(dictionary);
	}

	/**
	 Visits {@link ObjectBaseList} entity.
	 @param list The container object instance.
	*/
	@Override
	public void visit(ObjectBaseList list) {
		// Runs without any owner check, so these three codes are collected from the whole record.
		switch (handle.getSize()) {
			case 8:
				list.getNames().addItem(createHandleObject(8, handle.getText()));
				break;
			case 90:
				list.getCounts().addItem(createIntParameter(90, handle.getInt32()));
				break;
			case 360:
				list.getOwners().addItem(createHandleObject(360, handle.getText()));
				break;
			default:
				break;
		}
	}

	/**
	 Visits {@link CadIdBuffer} entity.
	 @param buffer The container object instance.
	*/
	@Override
	public void visit(CadIdBuffer buffer) {
		// Only 330 tokens under the id-buffer marker are kept.
		if (handle.getSize() == 330 && "AcDbIdBuffer".equals(ownerName)) {
			buffer.getHandles().addItem(createHandleObject(330, handle.getText()));
		}

	}

	/**
	 Visits {@link CadXrecordEntity} entity.
	 @param xrecord The container object instance.
	*/
	@Override
	public void visit(CadXrecordEntity xrecord) {
		switch (handle.getSize()) {
			// A 2 token starts an item. CadXrecordItem.readEntries consumes the item's tokens
			// using the current ownerName and returns the token to continue from.
			case 2: {
				CadXrecordItem item = new CadXrecordItem();
				handle = item.readEntries(reader, handle, ownerName);
				xrecord.getEntries().addItem(item);
				next = handle;
				break;
			}
			// 310 and 311 binaries are read without an owner check into two separate holders.
			case 310:
				xrecord.getBinary().setData(readBinary(xrecord.getBinary().getData(), handle));
				break;
			case 311:
				xrecord.getBinary2().setData(readBinary(xrecord.getBinary2().getData(), handle));
				break;
			default:
				// Any other code except 280 and 100 is kept as a raw token, but only under the
				// xrecord marker.
				if ("AcDbXrecord".equals(ownerName) && handle.getSize() != 280 && handle.getSize() != 100) {
					xrecord.getRawValues().addItem(handle);
				}

				break;
		}
	}

	/**
	 Visits {@link CadDimAssoc} entity.
	 @param assoc The container object instance.
	*/
	@Override
	public void visit(CadDimAssoc assoc) {
		// A 1 token starts an osnap reference. OsnapPointRef.readNext consumes it and the tokens
		// after it, returning the one to resume from.
		if ("AcDbDimAssoc".equals(ownerName) && handle.getSize() == 1) {
			OsnapPointRef reference = new OsnapPointRef();
			next = reference.readNext(handle, reader);
			assoc.getPoints().addItem(reference);
		}

	}

	/**
	 Visits {@link BreakPointRef} entity.
	 @param breakPointRef The container object instance.
	*/
	@Override
	public void visit(BreakPointRef breakPointRef) {
		// The token in hand when this runs is stepped over. The following tokens up to a 0 or 100
		// code form one list, appended as a single entry, and next is the stopping token.
		if ("AcDbBreakPointRef".equals(ownerName)) {
			handle = reader.readNext();
			List<Parameter> list = new List<Parameter>();
			while (handle.getSize() != 0 && handle.getSize() != 100) {
				Parameter parameter = ParameterFactory.create(handle.getSize());
				parameter.readFrom(handle);
				list.addItem(parameter);
				handle = reader.readNext();
			}

			breakPointRef.getBreakPoints().addItem(list);
			next = handle;
		}

	}

	/**
	 * The cast needs the factory to return a StringParameter for the given code; otherwise it
	 * throws ClassCastException. The text is set directly rather than read from a token.
	 */
	private static StringParameter createHandleObject(int code, String value) {
		StringParameter reference = (StringParameter)ParameterFactory.create(code);
		reference.setValue(value);
		return reference;
	}

	/**
	 * Same pattern as createHandleObject, for codes whose factory product is an IntParameter.
	 */
	private static IntParameter createIntParameter(int code, int value) {
		IntParameter parameter = (IntParameter)ParameterFactory.create(code);
		parameter.setValue(Integer.valueOf(value));
		return parameter;
	}

	/**
	 Visits {@link CadExtendedEntity} entity.
	 @param entity The container object instance.
	*/
	@Override
	public void visit(CadExtendedEntity entity) {
		// A 1 token starts a run of 1 and 3 text lines, gathered by readTextLines. next is the
		// first token after the run.
		if (handle.getSize() == 1) {
			next = readTextLines(entity, handle);
		}

	}

	/**
	 Visits {@link SubDMesh} entity.
	 @param mesh The container object instance.
	*/
	@Override
	public void visit(SubDMesh mesh) {
		// The first 92 fills the flag holder. A later 92 fills the count holder and collects the
		// 90 run after it. The checks that follow look at the token left by each loop, so one call
		// can handle several groups in a row; a group whose code was already checked above is left
		// in next.
		if (handle.getSize() == 92) {
			if (mesh.getFlagHolder().hasValue()) {
				mesh.getCountHolder().readFrom(handle);
				handle = reader.readNext();
				while (handle.getSize() == 90) {
					mesh.getValues().addItem(createIntParameter(90, handle.getInt32()));
					handle = reader.readNext();
				}

				next = handle;
			}
			else {
				mesh.getFlagHolder().readFrom(handle);
			}

		}

		// A 10 starts a point with only X. 20 and 30 then fill the newest point, so each point
		// relies on its 10 coming first.
		if (handle.getSize() == 10) {
			double x = handle.getDouble();
			mesh.getPoints().addItem(new Point3D(x, 0.0, 0.0));
		}

		if (handle.getSize() == 20) {
			((Point3D)mesh.getPoints().get_Item(mesh.getPoints().size() - 1)).setY(handle.getDouble());
		}

		if (handle.getSize() == 30) {
			((Point3D)mesh.getPoints().get_Item(mesh.getPoints().size() - 1)).setZ(handle.getDouble());
		}

		// 93 reads its count and gathers the 90 run that follows. If that run ends on a 94, the
		// next check handles it in the same call.
		if (handle.getSize() == 93) {
			mesh.getCountA().readFrom(handle);
			handle = reader.readNext();
			while (handle.getSize() == 90) {
				mesh.getIndexList().add(handle.getInt32());
				handle = reader.readNext();
			}

			next = handle;
		}

		if (handle.getSize() == 94) {
			mesh.getCountB().readFrom(handle);
			handle = reader.readNext();
			while (handle.getSize() == 90) {
				mesh.getIndexListB().add(handle.getInt32());
				handle = reader.readNext();
			}

			next = handle;
		}

		if (handle.getSize() == 95) {
			mesh.getCountC().readFrom(handle);
			handle = reader.readNext();
			while (handle.getSize() == 140) {
				DoubleParameter value = new DoubleParameter(140);
				value.readFrom(handle);
				mesh.getWeights().addItem(value);
				handle = reader.readNext();
			}

			next = handle;
		}

		// Checked last, so a 90 left over after the 95 weights loop is taken as countD, and the 91
		// run after it becomes the flag list.
		if (handle.getSize() == 90) {
			mesh.getCountD().readFrom(handle);
			handle = reader.readNext();
			while (handle.getSize() == 91) {
				IntParameter value = new IntParameter(91);
				value.readFrom(handle);
				mesh.getFlags().addItem(value);
				handle = reader.readNext();
			}

			next = handle;
		}

	}

	/**
	 Visits {@link CadGeometryEntity} entity.
	 @param entity The container object instance.
	*/
	@Override
	public void visit(CadGeometryEntity entity) {
		// Only a 100 token whose text is the spline marker hands reading to the node list through
		// a SubObjectReader bound to that marker. The sub-reader's next token becomes next.
		if (handle.getLength() == 100 && "AcDbSpline".equals(handle.getText())) {
			SubObjectReader subReader = new SubObjectReader(reader, handle.getText(), 100);
			entity.getNodes().readFrom(subReader);
			next = subReader.getNext();
		}

	}

	/**
	 Visits {@link ViewportTableRecord} entity.
	 @param record The container object instance.
	*/
	@Override
	public void visit(ViewportTableRecord record) {
		// 331 and 441 references go to two lists, each kept in stream order.
		if ("AcDbViewportTableRecord".equals(ownerName)) {
			switch (handle.getSize()) {
				case 331:
					record.getHandles().addItem(createHandleObject(331, handle.getText()));
					break;
				case 441:
					record.getHandles2().addItem(createHandleObject(441, handle.getText()));
					break;
				default:
					break;
			}
		}

	}

	/**
	 Visits {@link LineTypeEntry} entity.
	 @param lineType The container object instance.
	*/
	@Override
	public void visit(LineTypeEntry lineType) {
		// The 74 entries in items act as anchors. 44, 45 and 46 record the index of the latest 74
		// entry beside their value. After two 74 tokens, a 44 records index 1; before any 74 it
		// records -1.
		switch (handle.getSize()) {
			case 9: {
				StringParameter text = new StringParameter(9);
				text.setValue(handle.getText());
				lineType.getComments().addItem(text);
				break;
			}
			case 44: {
				DoubleParameter value = new DoubleParameter(44);
				value.setValue(Double.valueOf(handle.getDouble()));
				lineType.getOffsetX().add(lineType.getItems().size() - 1);
				lineType.getDashes().addItem(value);
				break;
			}
			case 45: {
				DoubleParameter value = new DoubleParameter(45);
				value.setValue(Double.valueOf(handle.getDouble()));
				lineType.getOffsetY().add(lineType.getItems().size() - 1);
				lineType.getDashLengths().addItem(value);
				break;
			}
			case 46: {
				DoubleParameter value = new DoubleParameter(46);
				value.setValue(Double.valueOf(handle.getDouble()));
				lineType.getScales().add(lineType.getItems().size() - 1);
				lineType.getShapeScales().addItem(value);
				break;
			}
			case 49: {
				DoubleParameter value = new DoubleParameter(49);
				value.setValue(Double.valueOf(handle.getDouble()));
				lineType.getDashValues().addItem(value);
				break;
			}
			case 50: {
				DoubleParameter value = new DoubleParameter(50);
				value.setValue(Double.valueOf(handle.getDouble()));
				lineType.getAngles().addItem(value);
				break;
			}
			case 74: {
				ShortParameter value = new ShortParameter(74);
				value.setValue(Short.valueOf(handle.getInt16()));
				lineType.getItems().addItem(value);
				break;
			}
			case 75: {
				ShortParameter value = new ShortParameter(75);
				value.setValue(Short.valueOf(handle.getInt16()));
				lineType.getShapeFlags().addItem(value);
				break;
			}
			case 340: {
				StringParameter reference = new StringParameter(340);
				reference.setValue(handle.getText());
				lineType.getStyleRefs().addItem(reference);
				break;
			}
			default:
				break;
		}

		// Every code this overload handles is a single token, so next is cleared to show nothing
		// was read ahead.
		next = null;
	}

	/**
	 Visits {@link CadMultiLeaderBase} entity.
	 @param polyline The container object instance.
	*/
	@Override
	public void visit(CadMultiLeaderBase polyline) {
		next = null;
		switch (handle.getLength()) {
			// Each new point also gets a placeholder weight for code 42, keeping weights aligned
			// with points so a later 42 can replace the weight at the newest point's index.
			case 10:
				polyline.getPoints().addItem(new CadSpatialData(handle.getDouble(), 0.0));
				polyline.getWeights().addItem(new DoubleParameter(42));
				break;
			case 20:
				((CadSpatialData)polyline.getPoints().get_Item(polyline.getPoints().size() - 1)).setY(handle.getDouble());
				break;
			case 38:
				polyline.setElevation(handle.getDouble());
				break;
			case 40: {
				DoubleParameter value = new DoubleParameter(40);
				value.setValue(Double.valueOf(handle.getDouble()));
				polyline.getScaleA().addItem(value);
				break;
			}
			case 41: {
				DoubleParameter value = new DoubleParameter(41);
				value.setValue(Double.valueOf(handle.getDouble()));
				polyline.getScaleB().addItem(value);
				break;
			}
			case 42: {
				DoubleParameter value = new DoubleParameter(42);
				value.setValue(Double.valueOf(handle.getDouble()));
				polyline.getWeights().set_Item(polyline.getPoints().size() - 1, value);
				break;
			}
			case 43:
				polyline.setThickness(handle.getDouble());
				break;
			// Reads everything up to a SEQEND text or a 0 code. While vertexMode is 0, tokens
			// other than 66 go back through this method's own switch; after the vertex name, 10
			// and 20 build extra points instead.
			case 66: {
				// 1 while reading vertex entries, 0 while reading the owner's own values
				int vertexMode = 0;
				while (!"SEQEND".equals(handle.getText()) && handle.getSize() != 0) {
					if (handle.getLength() == 0 && vertexMode != 0) {
						vertexMode = 0;
					}

					// A 66 that does not hold 1 ends the sequence. Because the first token here is
					// that 66, a value other than 1 exits at once and leaves it in next.
					if (handle.getLength() == 66 && handle.getInt16() != 1) {
						break;
					}

					// The vertex entity name switches to vertex mode, so the owner-level handling
					// below is skipped for that vertex's tokens.
					if (StringFormatter.areEqual(handle.getText(), EnumExtensions.toString(EntityTypeName.class, 46L))) {
						vertexMode = 1;
					}

					// The recursive call handles only the simple codes, since 66 is excluded here.
					// It does reset next to null, which the assignment after the loop then
					// overwrites.
					if (vertexMode == 0 && handle.getLength() != 66) {
						visit(polyline);
					}

					int code = handle.getLength();
					if (code == 70 && vertexMode == 0) {
						polyline.setFlags(handle.getInt16());
					}

					// Vertex points count up the owner's point count but, unlike the owner-level
					// 10, add no placeholder weight.
					if (code == 10 && vertexMode != 0) {
						double x = handle.getDouble();
						polyline.setCount(polyline.getCount() + 1);
						polyline.getPoints().addItem(new CadSpatialData(x, 0.0));
					}

					if (code == 20 && vertexMode != 0) {
						((CadSpatialData)polyline.getPoints().get_Item(polyline.getPoints().size() - 1)).setY(handle.getDouble());
					}

					handle = reader.readNext();
				}

				next = handle;
				break;
			}
			default:
				break;
		}
	}

	/**
	 Visits {@link CadPolyline} entity.
	 @param polyline The container object instance.
	*/
	@Override
	public void visit(CadPolyline polyline) {
		next = null;
		switch (handle.getLength()) {
			case 30:
				polyline.setZ(handle.getDouble());
				break;
			case 39:
				polyline.setThicknessValue(handle.getDouble());
				break;
			case 40:
				polyline.setScaleValue(handle.getDouble());
				break;
			case 41:
				polyline.setAspect(handle.getDouble());
				break;
			// The 66 token is read into the header and then loops up to a SEQEND text. 66 tokens
			// holding 1 are skipped; any other value stops the loop.
			case 66: {
				polyline.getHeader().readFrom(handle);
				while (!"SEQEND".equals(handle.getText())) {
					if (handle.getLength() == 66) {
						if (handle.getInt16() != 1) {
							break;
						}

						handle = reader.readNext();
					}

					// A vertex name starts a nested vertex, read through a fresh SubObjectReader
					// as a 3D polyline vertex in legacy mode or a plain vertex otherwise.
					if (StringFormatter.areEqual(handle.getText(), EnumExtensions.toString(EntityTypeName.class, 46L))) {
						SubObjectReader vertexReader = new SubObjectReader(reader, StringFormatter.EMPTY, 0);
						VertexBase vertex;
						if (legacy) {
							vertex = new PolylineVertex3d();
							vertex.readLegacy(vertexReader);
						}
						else {
							vertex = new VertexBase();
							vertex.readFrom(vertexReader);
						}

						handle = vertexReader.getNext();
						// The token after the vertex is looked up as an entity code. When the
						// registry knows it, that entity copies the vertex's values and keeps
						// reading its own fields; otherwise the bare vertex is stored.
						CadEntityType entity = ObjectTypeRegistry.getEntityByCode(handle.asString());
						if (entity != null) {
							entity.copyFrom(vertex);
							SubObjectReader entityReader = new SubObjectReader(reader, handle.asString(), 0);
							entity.readFrom(entityReader);
							handle = entityReader.getNext();
						}
						else {
							entity = vertex;
						}

						polyline.getVertices().addItem(entity);
						continue;
					}

					// Extended data codes 1000 to 1071 are handed to the polyline's extended
					// container, which returns the first token after them.
					if (handle.getSize() >= 1000 && handle.getSize() <= 1071) {
						handle = polyline.getExtended().readFrom(reader, handle);
						continue;
					}

					// Any other token goes through this same switch, for example a 70 sets the
					// flag. The loop then advances one token.
					visit(polyline);
					handle = reader.readNext();
				}

				// When the loop stopped on a 66 holding 0, no vertices or end record follow, and
				// next stays null. On every other exit the sequence-end record is read and
				// appended.
				if (handle.getLength() == 66 && handle.getInt16() == 0) {
					break;
				}

				// The sequence-end record is read through its own sub-reader and appended as the
				// last element of vertices, after the vertex entries.
				SubObjectReader endReader = new SubObjectReader(reader, StringFormatter.EMPTY, 0);
				CadEmbeddedRecord sequenceEnd = new CadEmbeddedRecord();
				if (legacy) {
					sequenceEnd.readLegacy(endReader);
				}
				else {
					sequenceEnd.readFrom(endReader);
				}

				handle = endReader.getNext();
				polyline.getVertices().addItem(sequenceEnd);
				next = handle;
				break;
			}
			case 70:
				polyline.setFlag(handle.getInt16());
				break;
			case 71:
				polyline.setCount(handle.getInt16());
				break;
			case 72:
				polyline.setMode(handle.getInt16());
				break;
			case 73:
				polyline.setStyle(handle.getInt16());
				break;
			case 74:
				polyline.setOption(handle.getInt16());
				break;
			case 75:
				polyline.setLevel(handle.getInt16());
				break;
			default:
				break;
		}
	}

	/**
	 Visits {@link CadPointEntity} entity.
	 @param insert The container object instance.
	*/
	@Override
	public void visit(CadPointEntity insert) {
		next = null;
		switch (handle.getLength()) {
			case 2:
				insert.setName(handle.getText());
				break;
			case 10:
				insert.getPosition().setX(handle.getDouble());
				break;
			case 20:
				insert.getPosition().setY(handle.getDouble());
				break;
			case 30:
				insert.getPosition().setZ(handle.getDouble());
				break;
			case 41:
				insert.setScaleX(handle.getDouble());
				break;
			case 42:
				insert.setScaleY(handle.getDouble());
				break;
			case 43:
				insert.setScaleZ(handle.getDouble());
				break;
			case 44:
				insert.setWidth(handle.getDouble());
				break;
			case 45:
				insert.setHeight(handle.getDouble());
				break;
			case 50:
				insert.setAngle(handle.getDouble());
				break;
			// followFlag holds the value of the most recent 66 token. The opening token is that
			// 66, so a first value of 0 leaves the loop with followFlag 0: no end record is read
			// and next stays null.
			case 66: {
				short followFlag = 0;
				while (!"SEQEND".equals(handle.getText())) {
					if (handle.getLength() == 66) {
						followFlag = handle.getInt16();
						if (followFlag != 1) {
							break;
						}

						handle = reader.readNext();
					}

					// An attribute name starts a nested AttributeEntity read through its own
					// sub-reader. Its next token becomes current without the usual single-step
					// advance.
					if (StringFormatter.areEqual(handle.getText(), EnumExtensions.toString(EntityTypeName.class, 6L))) {
						SubObjectReader attributeReader = new SubObjectReader(reader, StringFormatter.EMPTY, 0);
						AttributeEntity attribute = new AttributeEntity();
						if (legacy) {
							attribute.readLegacy(attributeReader);
						}
						else {
							attribute.readFrom(attributeReader);
						}

						handle = attributeReader.getNext();
						insert.getAttributes().addItem(attribute);
						continue;
					}

					// Extended data codes 1000 to 1071 go to the insert's extended container,
					// which returns the first token it did not consume.
					if (handle.getSize() >= 1000 && handle.getSize() <= 1071) {
						handle = insert.getExtended().readFrom(reader, handle);
						continue;
					}

					// Other tokens go back through this overload's switch, so 10, 41, 70 and the
					// like inside the sequence still land on the insert.
					visit(insert);
					handle = reader.readNext();
				}

				// A loop that stopped on a later 66 whose value was neither 0 nor 1 still reads an
				// end record. For example, a 66 holding 2 leaves followFlag 2 and the record is
				// read.
				if (followFlag == 0) {
					break;
				}

				SubObjectReader endReader = new SubObjectReader(reader, StringFormatter.EMPTY, 0);
				CadEmbeddedRecord sequenceEnd = new CadEmbeddedRecord();
				if (legacy) {
					sequenceEnd.readLegacy(endReader);
				}
				else {
					sequenceEnd.readFrom(endReader);
				}

				handle = endReader.getNext();
				insert.getAttributes().addItem(sequenceEnd);
				next = handle;
				break;
			}
			case 70:
				insert.setFlags(handle.getInt16());
				break;
			case 71:
				insert.setCount(handle.getInt16());
				break;
			case 210:
				insert.getNormal().setX(handle.getDouble());
				break;
			case 220:
				insert.getNormal().setY(handle.getDouble());
				break;
			case 230:
				insert.getNormal().setZ(handle.getDouble());
				break;
			default:
				break;
		}
	}

	/**
	 Visits {@link CadMText} entity.
	 @param text The container object instance.
	*/
	@Override
	public void visit(CadMText text) {
		if ("AcDbMText".equals(ownerName)) {
			if (handle.getSize() == 50) {
				DoubleParameter value = new DoubleParameter();
				value.setValue(Double.valueOf(handle.getDouble()));
				text.getRotations().addItem(value);
			}

			// A run of 3 tokens is appended to the existing text piece by piece. Each piece is
			// also stored as a code-3 entry in fonts. For pieces "ab" and "cd", "ab" is appended
			// first and then "cd", and next is the first token after the run.
			if (handle.getSize() == 3) {
				while (handle.getSize() == 3) {
					text.setText(StringFormatter.concat(new String[] { text.getText(), handle.asString() }));
					text.getFonts().addItem(createHandleObject(handle.getSize(), handle.getText()));
					handle = reader.readNext();
				}

				next = handle;
			}

		}

	}

	/**
	 Visits {@link GeometryLists} entity.
	 @param lists The container object instance.
	*/
	@Override
	public void visit(GeometryLists lists) {
		switch (handle.getSize()) {
			case 2:
				lists.setName(handle.asString());
				break;
			case 10:
				lists.getOrigin().setX(handle.getDouble());
				break;
			// 11 starts a new geometry item whose point C has only X. 12 and 13 set points B and A
			// on the newest item, so an 11 must come before them.
			case 11:
				lists.getPoints().addItem(new CadGeometryItem());
				((CadGeometryItem)lists.getPoints().get_Item(lists.getPoints().size() - 1)).setPointC(new Point3D(handle.getDouble(), 0.0, 0.0));
				break;
			case 12:
				((CadGeometryItem)lists.getPoints().get_Item(lists.getPoints().size() - 1)).setPointB(new Point3D(handle.getDouble(), 0.0, 0.0));
				break;
			case 13:
				((CadGeometryItem)lists.getPoints().get_Item(lists.getPoints().size() - 1)).setPointA(new Point3D(handle.getDouble(), 0.0, 0.0));
				break;
			case 20:
				lists.getOrigin().setY(handle.getDouble());
				break;
			// The 21 to 33 codes set Y and Z on points of the newest item. They rely on that
			// item's matching 11, 12 or 13 having created the point first.
			case 21:
				((CadGeometryItem)lists.getPoints().get_Item(lists.getPoints().size() - 1)).getPointC().setY(handle.getDouble());
				break;
			case 22:
				((CadGeometryItem)lists.getPoints().get_Item(lists.getPoints().size() - 1)).getPointB().setY(handle.getDouble());
				break;
			case 23:
				((CadGeometryItem)lists.getPoints().get_Item(lists.getPoints().size() - 1)).getPointA().setY(handle.getDouble());
				break;
			case 30:
				lists.getOrigin().setZ(handle.getDouble());
				break;
			case 31:
				((CadGeometryItem)lists.getPoints().get_Item(lists.getPoints().size() - 1)).getPointC().setZ(handle.getDouble());
				break;
			case 32:
				((CadGeometryItem)lists.getPoints().get_Item(lists.getPoints().size() - 1)).getPointB().setZ(handle.getDouble());
				break;
			case 33:
				((CadGeometryItem)lists.getPoints().get_Item(lists.getPoints().size() - 1)).getPointA().setZ(handle.getDouble());
				break;
			case 40:
				lists.setScale(handle.getDouble());
				break;
			// 41 and 42 append lengths and weights to the newest item rather than to the list
			// itself, so they follow the 11 that started it.
			case 41: {
				DoubleParameter value = new DoubleParameter(41);
				value.assignValue(Double.valueOf(handle.getDouble()));
				((CadGeometryItem)lists.getPoints().get_Item(lists.getPoints().size() - 1)).getLengths().addItem(value);
				break;
			}
			case 42: {
				DoubleParameter value = new DoubleParameter(42);
				value.assignValue(Double.valueOf(handle.getDouble()));
				((CadGeometryItem)lists.getPoints().get_Item(lists.getPoints().size() - 1)).getWeights().addItem(value);
				break;
			}
			case 70:
				lists.setFlagA(handle.getInt16());
				break;
			case 71:
				lists.setFlagB(handle.getInt16());
				break;
			// The value goes through a ShortParameter and comes straight back out as a short.
			case 72: {
				ShortParameter value = new ShortParameter();
				value.setValue(Short.valueOf(handle.getInt16()));
				lists.setShortValue(value.getValue().shortValue());
				break;
			}
			case 74: {
				ShortParameter value = new ShortParameter(74);
				value.assignValue(Short.valueOf(handle.getInt16()));
				((CadGeometryItem)lists.getPoints().get_Item(lists.getPoints().size() - 1)).getFlagsA().addItem(value);
				break;
			}
			case 75: {
				ShortParameter value = new ShortParameter(75);
				value.assignValue(Short.valueOf(handle.getInt16()));
				((CadGeometryItem)lists.getPoints().get_Item(lists.getPoints().size() - 1)).getFlagsB().addItem(value);
				break;
			}
			case 340:
				lists.setHandle(handle.asString());
				break;
			// Only unrecognised codes clear next. Recognised codes leave whatever value an earlier
			// visit stored there.
			default:
				next = null;
				break;
		}
	}

	/**
	 Visits {@link CadDimensionStyle} entity.
	 @param entity The container object instance.
	*/
	@Override
	public void visit(CadDimensionStyle entity) {
		// Like the other text-holder overloads, a 1 token starts a run of 1 and 3 lines, and next
		// is the first token after them.
		if (handle.getSize() == 1) {
			next = readTextLines(entity, handle);
		}

	}

	/**
	 Visits {@link CadRenderEntity} entity.
	 @param entity The container object instance.
	*/
	@Override
	public void visit(CadRenderEntity entity) {
		if (handle.getSize() == 1) {
			next = readTextLines(entity, handle);
		}

	}

	/**
	 Visits {@link CadModelerBase} entity.
	 @param entity The container object instance.
	*/
	@Override
	public void visit(CadModelerBase entity) {
		if (handle.getSize() == 1) {
			next = readTextLines(entity, handle);
		}

	}

	/**
	 Visits {@link CadOle2Frame} entity.
	 @param frame The container object instance.
	*/
	@Override
	public void visit(CadOle2Frame frame) {
		// 310 data under the OLE2 marker with non-null text goes through readBinary with the
		// frame's current binary, and the result replaces it.
		if (handle.getLength() == 310 && "AcDbOle2Frame".equals(ownerName) && handle.getText() != null) {
			frame.setBinary(readBinary(frame.getBinary(), handle));
		}

	}

	/**
	 Visits {@link CadOleFrame} entity.
	 @param frame The container object instance.
	*/
	@Override
	public void visit(CadOleFrame frame) {
		// Same 310 handling as the OLE2 overload, keyed to the OLE frame marker.
		if (handle.getLength() == 310 && "AcDbOleFrame".equals(ownerName) && handle.getText() != null) {
			frame.setBinary(readBinary(frame.getBinary(), handle));
		}

	}

	/**
	 Visits {@link RevolvedSurface} entity.
	 @param surface The container object instance.
	*/
	@Override
	public void visit(RevolvedSurface surface) {
		if ("AcDbRevolvedSurface".equals(ownerName)) {
			switch (handle.getSize()) {
				case 42: {
					surface.getAngles().add(handle.getDouble());
					break;
				}
				// The first 90 fills the face count and every later 90 overwrites the flag holder.
				// With 90=12 then 90=3, the face count is 12 and the flag 3.
				case 90:
					if (!surface.getFaceCountHolder().hasValue()) {
						surface.getFaceCountHolder().readFrom(handle);
						break;
					}

					surface.getFlagHolder().readFrom(handle);
					break;
				case 310:
					surface.getBinaryHolder().setData(readBinary(surface.getBinaryHolder().getData(), handle));
					break;
				default:
					break;
			}
		}

		// Text lines under the modeler-geometry marker are collected from a 1 token through
		// readTextLines, and next is the token after them.
		if ("AcDbModelerGeometry".equals(ownerName) && handle.getSize() == 1) {
			next = readTextLines(surface, handle);
		}

	}

	/**
	 Visits {@link CadSplineBase} entity.
	 @param surface The container object instance.
	*/
	@Override
	public void visit(CadSplineBase surface) {
		// No owner check here. 1 starts a text run and each 40 adds a knot.
		switch (handle.getSize()) {
			case 1:
				next = readTextLines(surface, handle);
				break;
			case 40: {
				DoubleParameter value = new DoubleParameter(40);
				value.readFrom(handle);
				surface.getKnots().addItem(value);
				break;
			}
			default:
				break;
		}
	}

	/**
	 Visits {@link ExtrudedSurfaceEntity} entity.
	 @param surface The container object instance.
	*/
	@Override
	public void visit(ExtrudedSurfaceEntity surface) {
		if ("AcDbExtrudedSurface".equals(ownerName)) {
			switch (handle.getSize()) {
				case 40: {
					surface.getScaleValue().add(handle.getDouble());
					break;
				}
				case 46: {
					surface.getScaleFactor().add(handle.getDouble());
					break;
				}
				case 47: {
					surface.getSweepScale().add(handle.getDouble());
					break;
				}
				// As with revolved surfaces, the first 90 becomes the count and later 90s
				// overwrite the flag.
				case 90:
					if (!surface.getCountHolder().hasValue()) {
						surface.getCountHolder().readFrom(handle);
						break;
					}

					surface.getFlagHolder().readFrom(handle);
					break;
				case 310:
					surface.getBinaryHolder().setData(readBinary(surface.getBinaryHolder().getData(), handle));
					break;
				default:
					break;
			}
		}

		if ("AcDbModelerGeometry".equals(ownerName) && handle.getSize() == 1) {
			next = readTextLines(surface, handle);
		}

	}

	/**
	 Visits {@link SweptSurface} entity.
	 @param surface The container object instance.
	*/
	@Override
	public void visit(SweptSurface surface) {
		next = null;
		switch (handle.getLength()) {
			case 1:
				next = readTextLines(surface, handle);
				break;
			case 40: {
				surface.getToleranceA().add(handle.getDouble());
				break;
			}
			case 41: {
				surface.getToleranceB().add(handle.getDouble());
				break;
			}
			case 46: {
				surface.getToleranceC().add(handle.getDouble());
				break;
			}
			case 47: {
				surface.getToleranceD().add(handle.getDouble());
				break;
			}
			// A 90 takes the next two tokens as countV and as binary data for U, whatever their
			// codes, and next is the fourth token. 91 reads flags X and Y and data V the same way.
			case 90:
				surface.getCountU().readFrom(handle);
				handle = reader.readNext();
				surface.getCountV().readFrom(handle);
				handle = reader.readNext();
				surface.getDataU().setData(readBinary(surface.getDataU().getData(), handle));
				next = reader.readNext();
				break;
			case 91:
				surface.getFlagX().readFrom(handle);
				handle = reader.readNext();
				surface.getFlagY().readFrom(handle);
				handle = reader.readNext();
				surface.getDataV().setData(readBinary(surface.getDataV().getData(), handle));
				next = reader.readNext();
				break;
			default:
				break;
		}
	}

	/**
	 Visits {@link CadGroupEntity} entity.
	 @param group The container object instance.
	*/
	@Override
	public void visit(CadGroupEntity group) {
		// Each 340 under the group marker adds one entry, kept in stream order.
		if ("AcDbGroup".equals(ownerName) && handle.getSize() == 340) {
			group.getEntries().addItem(createHandleObject(340, handle.getText()));
		}

	}

	/**
	 Visits {@link CadSplineGeometry} entity.
	 @param spline The container object instance.
	*/
	@Override
	public void visit(CadSplineGeometry spline) {
		TypedValue current = null;
		switch (this.handle.getLength()) {
			// Reads control points as 10/20 pairs and throws if a 10 is not followed directly by a
			// 20. After each pair, a 0 ends the list and becomes next, and another 10 starts the
			// next point. For 10,20,10,20,0 there are two points without Z, and next is the 0
			// token.
			case 10:
				current = this.handle;
				while (current.getLength() == 10) {
					double x = current.getDouble();
					TypedValue following = reader.readNext();
					if (following.getLength() != 20) {
						throw new CadParseException("Unable to parse control points");
					}

					double y = following.getDouble();
					current = reader.readNext();
					Point3D point = Point3D.create(10, 20, 30);
					point.setX(x);
					point.setY(y);
					spline.getControlPoints().addItem(point);
					switch (current.getLength()) {
						case 0:
							next = current;
							return;
						case 10:
							continue;
						// After a Z one more token is read, and a 41 there is added to weights.
						// The loop goes on only if that token is a 10; otherwise it ends and the
						// token becomes next.
						case 30:
							point.setZ(current.getDouble());
							current = reader.readNext();
							if (current.getSize() == 41) {
								double weight = current.getDouble();
								spline.getWeights().add(weight);
							}

							continue;
						default:
							throw new CadParseException("Unable to parse control points");
					}
				}

				break;
			// A fit point needs 11, 21 and 31 in direct sequence, or a CadParseException is
			// thrown. current stays null, so next is not changed.
			case 11: {
				double x = this.handle.getDouble();
				TypedValue following = reader.readNext();
				if (following.getLength() != 21) {
					throw new CadParseException("Unable to parse fit points");
				}

				double y = following.getDouble();
				TypedValue third = reader.readNext();
				if (third.getLength() != 31) {
					throw new CadParseException("Unable to parse fit points");
				}

				double z = third.getDouble();
				Point3D point = Point3D.create(11, 21, 31);
				point.setX(x);
				point.setY(y);
				point.setZ(z);
				spline.getFitPoints().addItem(point);
				current = null;
				break;
			}
			// Starts a fresh knot list built from spline.getCount(), then collects the run of
			// consecutive 40 tokens. The first non-40 token becomes next.
			case 40: {
				spline.setKnotValues(new DoubleList(spline.getCount()));
				TypedValue handleValue = this.handle;
				spline.getKnotValuesList().add(handleValue.getDouble());
				do {
					current = reader.readNext();
					if (current.getLength() == 40) {
						spline.getKnotValuesList().add(current.getDouble());
					}

				}
				while (current.getSize() == 40);
				break;
			}
			default:
				break;
		}

		// next is only replaced when a branch read ahead to a token other than the one this visit
		// started on.
		if (current != null && !current.equals(this.handle)) {
			next = current;
		}

	}

	/**
	 Visits {@link CadTable} entity.
	 @param table The container object instance.
	*/
	@Override
	public void visit(CadTable table) {
		next = null;
		int code = handle.getLength();
		if ("AcDbTable".equals(ownerName)) {
			switch (code) {
				// Styles are collected only while the style list is still empty. The run of 7
				// tokens is read and next is the first token after it; if styles already exist,
				// next stays null.
				case 7:
					if (table.getStyles().size() == 0) {
						next = handle;
						while (next.getLength() == 7) {
							Parameter parameter = ParameterFactory.create(next.getLength(), next);
							table.getStyles().addItem((StringParameter)parameter);
							next = reader.readNext();
						}

					}

					break;
				case 140: {
					DoubleParameter value = new DoubleParameter(140);
					value.readFrom(handle);
					table.getHeights().addItem(value);
					break;
				}
				case 141: {
					DoubleParameter value = new DoubleParameter(141);
					value.readFrom(handle);
					table.getWidths().addItem(value);
					break;
				}
				case 142: {
					DoubleParameter value = new DoubleParameter(142);
					value.readFrom(handle);
					table.getMargins().addItem(value);
					break;
				}
				// Each TableCell.readCell consumes one cell starting at its 171 token and returns
				// the following token. Cells are read while that token is another 171.
				case 171:
					while (handle.getSize() == 171) {
						TableCell cell = new TableCell();
						handle = cell.readCell(handle, reader);
						table.getCells().addItem(cell);
					}

					next = handle;
					break;
				default:
					break;
			}
		}

	}

	/**
	 Visits {@link ImageEntityBase} entity.
	 @param image The container object instance.
	*/
	@Override
	public void visit(ImageEntityBase image) {
		next = null;
		switch (handle.getLength()) {
			case 14:
				image.setClipPoint(CadSpatialData.create(14, 24));
				image.getClipPoint().getX().assignValue(Double.valueOf(handle.getDouble()));
				break;
			// A 24 without an earlier 14 is ignored. A second 24 after one 14 rewrites Y on the
			// same clip point object and appends that object again.
			case 24:
				if (image.getClipPoint() != null) {
					image.getClipPoint().getY().assignValue(Double.valueOf(handle.getDouble()));
					image.getClipPoints().addItem(image.getClipPoint());
				}

				break;
			default:
				break;
		}
	}

	/**
	 Visits {@link CadPointListEntity} entity.
	 @param entity The container object instance.
	*/
	@Override
	public void visit(CadPointListEntity entity) {
		// 10 starts a new point and 20/30 complete the newest one. 40 and 41 are scalar scales on
		// the entity.
		next = null;
		switch (handle.getLength()) {
			case 10: {
				Point3D point = new Point3D();
				point.setX(handle.getDouble());
				entity.getPoints().addItem(point);
				break;
			}
			case 20:
				((Point3D)entity.getPoints().get_Item(entity.getPoints().size() - 1)).setY(handle.getDouble());
				break;
			case 30:
				((Point3D)entity.getPoints().get_Item(entity.getPoints().size() - 1)).setZ(handle.getDouble());
				break;
			case 40:
				entity.setScaleX(handle.getDouble());
				break;
			case 41:
				entity.setScaleY(handle.getDouble());
				break;
			default:
				break;
		}
	}

	/**
	 Visits {@link CadLeaderContext} entity.
	 @param context The container object instance.
	*/
	@Override
	public void visit(CadLeaderContext context) {
		// A 302 starts a leader root, read token by token until a 304. The 302 token's own value
		// is not stored. 10 to 13, 20 to 23 and 30 to 33 set X, Y and Z of the four points in that
		// order, and the 304 token becomes next.
		next = null;
		if (handle.getLength() == 302) {
			LeaderRoot root = new LeaderRoot();
			// No other exit exists, so the stream must hold a 304 somewhere after the 302.
			while (handle.getLength() != 304) {
				handle = reader.readNext();
				switch (handle.getLength()) {
					case 10:
						root.getPoints1().setX(handle.getDouble());
						continue;
					case 11:
						root.getPoints2().setX(handle.getDouble());
						continue;
					case 12:
						root.getPoints3().setX(handle.getDouble());
						continue;
					case 13:
						root.getPoints4().setX(handle.getDouble());
						continue;
					case 20:
						root.getPoints1().setY(handle.getDouble());
						continue;
					case 21:
						root.getPoints2().setY(handle.getDouble());
						continue;
					case 22:
						root.getPoints3().setY(handle.getDouble());
						continue;
					case 23:
						root.getPoints4().setY(handle.getDouble());
						continue;
					case 30:
						root.getPoints1().setZ(handle.getDouble());
						continue;
					case 31:
						root.getPoints2().setZ(handle.getDouble());
						continue;
					case 32:
						root.getPoints3().setZ(handle.getDouble());
						continue;
					case 33:
						root.getPoints4().setZ(handle.getDouble());
						continue;
					case 40:
						root.setScale(handle.getDouble());
						continue;
					case 90:
						root.setCount(handle.getInt32());
						continue;
					case 290:
						root.setFlagA(handle.asBoolean());
						continue;
					case 291:
						root.setFlagB(handle.asBoolean());
						continue;
					default:
						continue;
				}
			}

			context.setPoints(root);
			next = handle;
		}

	}

	/**
	 Visits {@link CadMLeaderEntity} entity.
	 @param leader The container object instance.
	*/
	@Override
	public void visit(CadMLeaderEntity leader) {
		int endCode = 305;
		next = null;
		// A 300 starts a context, read until a 301 or 302. The codes set coordinates of seven
		// points (10s, 20s and 30s), three text vectors (110s, 120s and 130s), scales, indexes and
		// flags; unknown codes are skipped.
		if (handle.getLength() == 300) {
			CadLeaderContext context = new CadLeaderContext();
			while (handle.getLength() != 302 && handle.getLength() != 301) {
				handle = reader.readNext();
				switch (handle.getLength()) {
					case 10:
						context.getPosition().setX(handle.getDouble());
						continue;
					case 11:
						context.getDirection().setX(handle.getDouble());
						continue;
					case 12:
						context.getNormal().setX(handle.getDouble());
						continue;
					case 13:
						context.getBase().setX(handle.getDouble());
						continue;
					case 14:
						context.getMinPoint().setX(handle.getDouble());
						continue;
					case 15:
						context.getMaxPoint().setX(handle.getDouble());
						continue;
					case 16:
						context.getTextOrigin().setX(handle.getDouble());
						continue;
					case 20:
						context.getPosition().setY(handle.getDouble());
						continue;
					case 21:
						context.getDirection().setY(handle.getDouble());
						continue;
					case 22:
						context.getNormal().setY(handle.getDouble());
						continue;
					case 23:
						context.getBase().setY(handle.getDouble());
						continue;
					case 24:
						context.getMinPoint().setY(handle.getDouble());
						continue;
					case 25:
						context.getMaxPoint().setY(handle.getDouble());
						continue;
					case 26:
						context.getTextOrigin().setY(handle.getDouble());
						continue;
					case 30:
						context.getPosition().setZ(handle.getDouble());
						continue;
					case 31:
						context.getDirection().setZ(handle.getDouble());
						continue;
					case 32:
						context.getNormal().setZ(handle.getDouble());
						continue;
					case 33:
						context.getBase().setZ(handle.getDouble());
						continue;
					case 34:
						context.getMinPoint().setZ(handle.getDouble());
						continue;
					case 35:
						context.getMaxPoint().setZ(handle.getDouble());
						continue;
					case 36:
						context.getTextOrigin().setZ(handle.getDouble());
						continue;
					case 40:
						context.setScale(handle.getDouble());
						continue;
					case 41:
						context.setHeight(handle.getDouble());
						continue;
					case 42:
						context.getScaleA().setValue(Double.valueOf(handle.getDouble()));
						continue;
					case 43:
						context.getScaleB().setValue(Double.valueOf(handle.getDouble()));
						continue;
					case 44:
						context.getScaleC().setValue(Double.valueOf(handle.getDouble()));
						continue;
					case 45:
						context.getScaleD().setValue(Double.valueOf(handle.getDouble()));
						continue;
					case 46:
						context.getFlagA().readFrom(handle);
						continue;
					case 47: {
						DoubleParameter value = (DoubleParameter)ParameterFactory.create(47);
						value.readFrom(handle);
						context.getLeaders().addItem(value);
						continue;
					}
					case 90:
						context.getIndexA().setValue(Integer.valueOf(handle.getInt32()));
						continue;
					case 91:
						context.getIndexB().setValue(Integer.valueOf(handle.getInt32()));
						continue;
					case 92:
						context.getIndexC().setValue(Integer.valueOf(handle.getInt32()));
						continue;
					case 93:
						context.getFlagB().readFrom(handle);
						continue;
					case 110:
						context.getTextDirection().setX(handle.getDouble());
						continue;
					case 111:
						context.getTextBaseline().setX(handle.getDouble());
						continue;
					case 112:
						context.getTextNormal().setX(handle.getDouble());
						continue;
					case 120:
						context.getTextDirection().setY(handle.getDouble());
						continue;
					case 121:
						context.getTextBaseline().setY(handle.getDouble());
						continue;
					case 122:
						context.getTextNormal().setY(handle.getDouble());
						continue;
					case 130:
						context.getTextDirection().setZ(handle.getDouble());
						continue;
					case 131:
						context.getTextBaseline().setZ(handle.getDouble());
						continue;
					case 132:
						context.getTextNormal().setZ(handle.getDouble());
						continue;
					case 140:
						context.setTextSize(handle.getDouble());
						continue;
					case 141:
						context.getScaleE().setValue(Double.valueOf(handle.getDouble()));
						continue;
					case 142:
						context.getScaleF().setValue(Double.valueOf(handle.getDouble()));
						continue;
					case 143:
						context.getScaleG().setValue(Double.valueOf(handle.getDouble()));
						continue;
					case 144:
						context.getTextScale().readFrom(handle);
						continue;
					case 145:
						context.setAngle(handle.getDouble());
						continue;
					case 170:
						context.getCodeA().setValue(Short.valueOf(handle.getInt16()));
						continue;
					case 171:
						context.getCodeB().setValue(Short.valueOf(handle.getInt16()));
						continue;
					case 172:
						context.getCodeC().setValue(Short.valueOf(handle.getInt16()));
						continue;
					case 173:
						context.getCodeD().setValue(Short.valueOf(handle.getInt16()));
						continue;
					case 174:
						context.setCodeE(handle.getInt16());
						continue;
					case 175:
						context.setCodeF(handle.getInt16());
						continue;
					case 176:
						context.setCodeG(handle.getInt16());
						continue;
					case 177:
						context.setCodeH(handle.getInt16());
						continue;
					case 290:
						context.setFlagC(handle.asBoolean());
						continue;
					case 291:
						context.getFlagD().setValue(Boolean.valueOf(handle.asBoolean()));
						continue;
					case 292:
						context.getFlagE().setValue(Boolean.valueOf(handle.asBoolean()));
						continue;
					case 293:
						context.getFlagF().setValue(Boolean.valueOf(handle.asBoolean()));
						continue;
					case 294:
						context.getFlagG().setValue(Boolean.valueOf(handle.asBoolean()));
						continue;
					case 295:
						context.getFlagH().setValue(Boolean.valueOf(handle.asBoolean()));
						continue;
					case 296:
						context.getFlagI().readFrom(handle);
						continue;
					case 297:
						context.setFlagJ(handle.asBoolean());
						continue;
					case 304:
						context.getTextValue().setValue(handle.getText());
						continue;
					case 340:
						context.getStyleHandle().setValue(handle.getText());
						continue;
					case 341:
						context.getLeaderHandle().readFrom(handle);
						continue;
					default:
						continue;
				}
			}

			leader.setContext(context);
			// Stopping on a 302 means a leader root follows. visit(context) reads it up to its
			// 304, which is where a leader line begins.
			if (handle.getLength() == 302) {
				visit(context);
				if (handle.getLength() == 304) {
					// The line is read until endCode 305. A 10 starts a vertex that 20 and 30
					// complete; 11 and 12 create points A and B. Codes not listed go into extra,
					// and the 305 itself is not stored.
					LeaderLine line = new LeaderLine();
					while (handle.getLength() != endCode) {
						handle = reader.readNext();
						switch (handle.getLength()) {
							case 10: {
								Point3D point = new Point3D();
								point.setX(handle.getDouble());
								line.getPoints().addItem(point);
								continue;
							}
							case 11:
								line.setPointA(new Point3D());
								line.getPointA().setX(handle.getDouble());
								continue;
							case 12:
								line.setPointB(new Point3D());
								line.getPointB().setX(handle.getDouble());
								continue;
							case 20:
								((Point3D)line.getPoints().get_Item(line.getPoints().size() - 1)).setY(handle.getDouble());
								continue;
							case 21:
								line.getPointA().setY(handle.getDouble());
								continue;
							case 22:
								line.getPointB().setY(handle.getDouble());
								continue;
							case 30:
								((Point3D)line.getPoints().get_Item(line.getPoints().size() - 1)).setZ(handle.getDouble());
								continue;
							case 31:
								line.getPointA().setZ(handle.getDouble());
								continue;
							case 32:
								line.getPointB().setZ(handle.getDouble());
								continue;
							case 90: {
								IntParameter index = (IntParameter)ParameterFactory.create(90, 1);
								index.readFrom(handle);
								line.addIndex(index);
								continue;
							}
							case 91: {
								IntParameter index = (IntParameter)ParameterFactory.create(91, 1);
								index.readFrom(handle);
								line.setIndexB(index);
								continue;
							}
							default: {
								if (handle.getLength() == endCode) {
									continue;
								}

								Parameter parameter = ParameterFactory.create(handle.getSize());
								parameter.readFrom(handle);
								line.getExtra().addItem(parameter);
								continue;
							}
						}
					}

					// After the 305, an optional 271 is read into the block value. An optional 303
					// group follows, read until a 301, with 272 and 273 going to items B and A.
					handle = reader.readNext();
					if (handle.getSize() == 271) {
						leader.getContext2().getBlock().getValue().readFrom(handle);
						handle = reader.readNext();
					}

					if (handle.getSize() == 303) {
						while (handle.getSize() != 301) {
							handle = reader.readNext();
							switch (handle.getSize()) {
								case 272:
									leader.getContext2().getItemB().readFrom(handle);
									continue;
								case 273:
									leader.getContext2().getItemA().readFrom(handle);
									continue;
								default:
									continue;
							}
						}

					}

					// The block value is then replaced by the line just built.
					leader.getContext2().getBlock().setValue(line);
				}

			}

		}

		// Checked on whatever token is current after any leader reading above. A 330 starts a
		// reference that CadMultiLeaderRef.readEntity consumes, returning the token to resume
		// from.
		if ("AcDbMLeader".equals(ownerName) && handle.getSize() == 330) {
			CadMultiLeaderRef reference = new CadMultiLeaderRef();
			next = reference.readEntity(handle, reader);
			leader.getLeaders().addItem(reference);
		}

	}

	/**
	 Visits {@link CadDetailViewStyle} entity.
	 @param style The container object instance.
	*/
	@Override
	public void visit(CadDetailViewStyle style) {
		// Stores each non-100 token as a pair of its code and its parsed parameter, so repeated
		// codes stay distinguishable by position.
		if ("AcDbDetailViewStyle".equals(ownerName) && handle.getSize() != 100) {
			Parameter parameter = ParameterFactory.create(handle.getSize());
			parameter.readFrom(handle);
			style.getEntries().addItem(new KeyValuePair<>(Integer.valueOf(handle.getSize()), parameter));
		}

	}

	/**
	 Visits {@link BlockPointParameter} entity.
	 @param block The container object instance.
	*/
	@Override
	public void visit(BlockPointParameter block) {
		// Positions 8, 9 and 10 of OBJECT_NAME_INDEX route the parameter to the base, one-point or
		// point list. Under any other owner name the parameter is read and then dropped.
		visitEvalExpr(block);
		if (handle.getSize() != 100) {
			Parameter parameter = ParameterFactory.create(handle.getSize());
			parameter.readFrom(handle);
			switch (OBJECT_NAME_INDEX.indexOf(ownerName)) {
				case 8:
					block.getItems().addItem(parameter);
					break;
				case 9:
					block.getOnePointItems().addItem(parameter);
					break;
				case 10:
					block.getPointItems().addItem(parameter);
					break;
				default:
					break;
			}
		}

	}

	/**
	 Visits {@link BlockAlignmentGrip} entity.
	 @param block The container object instance.
	*/
	@Override
	public void visit(BlockAlignmentGrip block) {
		// Only position 11, the alignment grip name, keeps the parameter.
		visitEvalExpr(block);
		if (handle.getSize() != 100) {
			Parameter parameter = ParameterFactory.create(handle.getSize());
			parameter.readFrom(handle);
			if (OBJECT_NAME_INDEX.indexOf(ownerName) == 11) {
				block.getItems().addItem(parameter);
			}

		}

	}

	/**
	 Visits {@link BlockAlignmentParameter} entity.
	 @param block The container object instance.
	*/
	@Override
	public void visit(BlockAlignmentParameter block) {
		// Position 12 collects two-point parameter values and position 13 alignment values.
		visitEvalExpr(block);
		if (handle.getSize() != 100) {
			Parameter parameter = ParameterFactory.create(handle.getSize());
			parameter.readFrom(handle);
			switch (OBJECT_NAME_INDEX.indexOf(ownerName)) {
				case 12:
					block.getTwoPointItems().addItem(parameter);
					break;
				case 13:
					block.getAlignmentItems().addItem(parameter);
					break;
				default:
					break;
			}
		}

	}

	/**
	 Visits {@link BlockRotationParameter} entity.
	 @param block The container object instance.
	*/
	@Override
	public void visit(BlockRotationParameter block) {
		visitEvalExpr(block);
		if (handle.getSize() != 100) {
			Parameter parameter = ParameterFactory.create(handle.getSize());
			parameter.readFrom(handle);
			switch (OBJECT_NAME_INDEX.indexOf(ownerName)) {
				case 12:
					block.getTwoPointItems().addItem(parameter);
					break;
				case 14:
					// Under the rotation parameter name, parameters whose type code is 305 or 306
					// are left out of the rotation items.
					if (parameter.getTypeCode() != 305 && parameter.getTypeCode() != 306) {
						block.getRotationItems().addItem(parameter);
					}

					break;
				default:
					break;
			}
		}

	}

	/**
	 Visits {@link BlockOnePointParameter} entity.
	 @param block The container object instance.
	*/
	@Override
	public void visit(BlockOnePointParameter block) {
		// Routes to the base list at position 8 and to the one-point list at position 9.
		visitEvalExpr(block);
		if (handle.getSize() != 100) {
			Parameter parameter = ParameterFactory.create(handle.getSize());
			parameter.readFrom(handle);
			switch (OBJECT_NAME_INDEX.indexOf(ownerName)) {
				case 8:
					block.getItems().addItem(parameter);
					break;
				case 9:
					block.getOnePointItems().addItem(parameter);
					break;
				default:
					break;
			}
		}

	}

	/**
	 Visits {@link BlockVisibilityParameter} entity.
	 @param block The container object instance.
	*/
	@Override
	public void visit(BlockVisibilityParameter block) {
		// Besides positions 8 and 9, position 15, the visibility parameter name, fills the
		// visibility items.
		visitEvalExpr(block);
		if (handle.getSize() != 100) {
			Parameter parameter = ParameterFactory.create(handle.getSize());
			parameter.readFrom(handle);
			switch (OBJECT_NAME_INDEX.indexOf(ownerName)) {
				case 8:
					block.getItems().addItem(parameter);
					break;
				case 9:
					block.getOnePointItems().addItem(parameter);
					break;
				case 15:
					block.getVisibilityItems().addItem(parameter);
					break;
				default:
					break;
			}
		}

	}

	/**
	 Visits {@link AnnotScaleContextData} entity.
	 @param data The container object instance.
	*/
	@Override
	public void visit(AnnotScaleContextData data) {
		// Every non-100 token under the annotation-scale marker becomes a stored parameter, in
		// stream order.
		if (handle.getSize() != 100 && "AcDbAnnotScaleObjectContextData".equals(ownerName)) {
			Parameter parameter = ParameterFactory.create(handle.getSize());
			parameter.readFrom(handle);
			data.getItems().addItem(parameter);
		}

	}

	/**
	 Visits {@link BlockLinearParameter} entity.
	 @param block The container object instance.
	*/
	@Override
	public void visit(BlockLinearParameter block) {
		// Position 12 fills the two-point items and position 16, the linear parameter name, fills
		// the linear items.
		visitEvalExpr(block);
		if (handle.getSize() != 100) {
			Parameter parameter = ParameterFactory.create(handle.getSize());
			parameter.readFrom(handle);
			switch (OBJECT_NAME_INDEX.indexOf(ownerName)) {
				case 12:
					block.getTwoPointItems().addItem(parameter);
					break;
				case 16:
					block.getLinearItems().addItem(parameter);
					break;
				default:
					break;
			}
		}

	}

	/**
	 Visits {@link CadBlockXRef} entity.
	 @param x The container object instance.
	*/
	@Override
	public void visit(CadBlockXRef x) {
		// These block types collect only eval-expression values. Their other tokens are not stored
		// by this visitor.
		visitEvalExpr(x);
	}

	/**
	 Visits {@link CadBlockSText} entity.
	 @param s The container object instance.
	*/
	@Override
	public void visit(CadBlockSText s) {
		visitEvalExpr(s);
	}

	/**
	 Visits {@link CadBlockMText} entity.
	 @param block The container object instance.
	*/
	@Override
	public void visit(CadBlockMText block) {
		visitEvalExpr(block);
	}

	/**
	 Visits {@link CadBlockTable} entity.
	 @param z The container object instance.
	*/
	@Override
	public void visit(CadBlockTable z) {
		visitEvalExpr(z);
	}

	/**
	 Visits {@link CadBlockAttribute} entity.
	 @param block The container object instance.
	*/
	@Override
	public void visit(CadBlockAttribute block) {
		visitEvalExpr(block);
	}

	/**
	 Visits {@link CadShHistory} entity.
	 @param history The container object instance.
	*/
	@Override
	public void visit(CadShHistory history) {
		// Every non-100 token under the history marker becomes a parameter in the item list.
		if ("AcDbShHistory".equals(ownerName) && handle.getSize() != 100) {
			Parameter parameter = ParameterFactory.create(handle.getSize());
			parameter.readFrom(handle);
			history.getItems().addItem(parameter);
		}

	}

	/**
	 Visits {@link CadSkyBackground} entity.
	 @param background The container object instance.
	*/
	@Override
	public void visit(CadSkyBackground background) {
		// Every non-100 token under the sky-background marker is stored as a parameter, in stream
		// order.
		if ("AcDbSkyBackground".equals(ownerName) && handle.getSize() != 100) {
			Parameter parameter = ParameterFactory.create(handle.getSize());
			parameter.readFrom(handle);
			background.getItems().addItem(parameter);
		}

	}

	/**
	 Visits {@link CadShPyramid} entity.
	 @param pyramid The container object instance.
	*/
	@Override
	public void visit(CadShPyramid pyramid) {
		// Positions 17 and 18 send parameters to the history-node list and the pyramid list. Under
		// other names no parameter is created.
		visitEvalExpr(pyramid);
		if (handle.getSize() != 100) {
			switch (OBJECT_NAME_INDEX.indexOf(ownerName)) {
				case 17: {
					Parameter parameter = ParameterFactory.create(handle.getSize());
					parameter.readFrom(handle);
					pyramid.getHistoryNodeItems().addItem(parameter);
					break;
				}
				case 18: {
					Parameter parameter = ParameterFactory.create(handle.getSize());
					parameter.readFrom(handle);
					pyramid.getPyramidItems().addItem(parameter);
					break;
				}
				default:
					break;
			}
		}

	}

	/**
	 Visits {@link BlockTwoPointParameter} entity.
	 @param block The container object instance.
	*/
	@Override
	public void visit(BlockTwoPointParameter block) {
		// Only the two-point marker name stores a parameter here. The eval-expression helper runs
		// before it.
		visitEvalExpr(block);
		if (handle.getSize() != 100 && "AcDbBlock2PtParameter".equals(ownerName)) {
			Parameter parameter = ParameterFactory.create(handle.getSize());
			parameter.readFrom(handle);
			block.getTwoPointItems().addItem(parameter);
		}

	}

	/**
	 Visits {@link CadBlockFlipGrip} entity.
	 @param grip The container object instance.
	*/
	@Override
	public void visit(CadBlockFlipGrip grip) {
		// Flip grip values under their own marker are stored after the eval-expression pass.
		visitEvalExpr(grip);
		if ("AcDbBlockFlipGrip".equals(ownerName) && handle.getSize() != 100) {
			Parameter parameter = ParameterFactory.create(handle.getSize());
			parameter.readFrom(handle);
			grip.getItems().addItem(parameter);
		}

	}

	/**
	 Visits {@link CadAssocAction} entity.
	 @param action The container object instance.
	*/
	@Override
	public void visit(CadAssocAction action) {
		// Action tokens go to itemsB and network tokens to items; the else keeps a token from
		// being stored twice.
		if ("AcDbAssocAction".equals(ownerName) && handle.getSize() != 100) {
			Parameter parameter = ParameterFactory.create(handle.getSize());
			parameter.readFrom(handle);
			action.getItemsB().addItem(parameter);
		}
		else if ("AcDbAssocNetwork".equals(ownerName) && handle.getSize() != 100) {
			Parameter parameter = ParameterFactory.create(handle.getSize());
			parameter.readFrom(handle);
			action.getItems().addItem(parameter);
		}

	}

	/**
	 Visits {@link MaterialDefinition} entity.
	 @param material The container object instance.
	*/
	@Override
	public void visit(MaterialDefinition material) {
		// A long fixed-order sequence with the same consume-on-match rule. Several codes (3, 42,
		// 43, 72 to 75, 270 to 273) appear at more than one step, so where a value lands depends
		// on its position. For example, a 270 right after the 8 becomes ModeV, while a 270 seen
		// only after 464 becomes ModeAC.
		if ("AcDbMaterial".equals(ownerName) && handle.getSize() != 100) {
			if (handle.getSize() == 1) {
				material.getNameValue().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 2) {
				material.getDescriptionValue().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 70) {
				material.getModeA().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 40) {
				material.getValueA().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 90) {
				material.getValueB().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 71) {
				material.getModeB().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 41) {
				material.getValueC().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 91) {
				material.getValueD().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 42) {
				material.getValueE().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 72) {
				material.getModeC().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 3) {
				material.getNameB().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 73) {
				material.getModeD().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 74) {
				material.getModeE().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 75) {
				material.getModeF().readFrom(handle);
				handle = reader.readNext();
			}

			// Runs of 43, 47, 49, 142, 144 and 147 are collected into lists. A single 43 that
			// arrives only after 75 at the later step is read into ValueW instead.
			while (handle.getSize() == 43) {
				DoubleParameter value = (DoubleParameter)ParameterFactory.create(handle.getSize());
				value.readFrom(handle);
				material.getValuesA().addItem(value);
				handle = reader.readNext();
			}

			if (handle.getSize() == 44) {
				material.getValueF().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 76) {
				material.getModeG().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 45) {
				material.getValueG().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 92) {
				material.getValueH().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 46) {
				material.getValueI().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 77) {
				material.getModeH().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 4) {
				material.getNameC().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 78) {
				material.getModeI().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 79) {
				material.getModeJ().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 170) {
				material.getModeK().readFrom(handle);
				handle = reader.readNext();
			}

			while (handle.getSize() == 47) {
				DoubleParameter value = (DoubleParameter)ParameterFactory.create(handle.getSize());
				value.readFrom(handle);
				material.getValuesB().addItem(value);
				handle = reader.readNext();
			}

			if (handle.getSize() == 48) {
				material.getValueJ().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 171) {
				material.getModeL().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 6) {
				material.getNameD().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 172) {
				material.getModeM().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 173) {
				material.getModeN().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 174) {
				material.getModeO().readFrom(handle);
				handle = reader.readNext();
			}

			while (handle.getSize() == 49) {
				DoubleParameter value = (DoubleParameter)ParameterFactory.create(handle.getSize());
				value.readFrom(handle);
				material.getValuesC().addItem(value);
				handle = reader.readNext();
			}

			if (handle.getSize() == 140) {
				material.getValueK().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 141) {
				material.getValueL().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 175) {
				material.getModeP().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 7) {
				material.getModeQ().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 176) {
				material.getModeR().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 177) {
				material.getModeS().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 178) {
				material.getModeT().readFrom(handle);
				handle = reader.readNext();
			}

			while (handle.getSize() == 142) {
				DoubleParameter value = (DoubleParameter)ParameterFactory.create(handle.getSize());
				value.readFrom(handle);
				material.getValuesD().addItem(value);
				handle = reader.readNext();
			}

			if (handle.getSize() == 143) {
				material.getValueM().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 179) {
				material.getModeU().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 8) {
				material.getNameE().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 270) {
				material.getModeV().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 271) {
				material.getModeW().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 272) {
				material.getModeX().readFrom(handle);
				handle = reader.readNext();
			}

			while (handle.getSize() == 144) {
				DoubleParameter value = (DoubleParameter)ParameterFactory.create(handle.getSize());
				value.readFrom(handle);
				material.getValuesE().addItem(value);
				handle = reader.readNext();
			}

			if (handle.getSize() == 145) {
				material.getValueN().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 146) {
				material.getValueO().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 273) {
				material.getModeY().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 9) {
				material.getNameF().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 274) {
				material.getModeZ().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 275) {
				material.getModeAA().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 276) {
				material.getModeAB().readFrom(handle);
				handle = reader.readNext();
			}

			while (handle.getSize() == 147) {
				DoubleParameter value = (DoubleParameter)ParameterFactory.create(handle.getSize());
				value.readFrom(handle);
				material.getValuesF().addItem(value);
				handle = reader.readNext();
			}

			if (handle.getSize() == 460) {
				material.getValueP().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 461) {
				material.getValueQ().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 462) {
				material.getValueR().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 463) {
				material.getValueS().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 290) {
				material.getFlagA().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 464) {
				material.getValueT().readFrom(handle);
				handle = reader.readNext();
			}

			// From here on codes already used earlier come back for later fields. A token skipped
			// earlier because its code was out of order can still be taken at one of these steps.
			if (handle.getSize() == 270) {
				material.getModeAC().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 271) {
				material.getModeAD().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 465) {
				material.getValueU().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 42) {
				material.getValueV().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 72) {
				material.getModeAE().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 3) {
				material.getNameG().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 73) {
				material.getModeAF().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 74) {
				material.getModeAG().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 75) {
				material.getModeAH().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 43) {
				material.getValueW().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 293) {
				material.getFlagB().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 272) {
				material.getModeAI().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 273) {
				material.getModeAJ().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 300) {
				material.getNameH().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 291) {
				material.getFlagC().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 271) {
				material.getModeAK().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 469) {
				material.getValueX().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 301) {
				material.getValueY().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 292) {
				material.getFlagD().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 62) {
				material.getColorA().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 420) {
				material.getColorB().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 430) {
				material.getColorC().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 270) {
				material.getModeAL().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 148) {
				material.getValueZ().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 90) {
				material.getCountA().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 468) {
				material.getValueAA().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 93) {
				material.getCountB().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 94) {
				material.getCountC().readFrom(handle);
				handle = reader.readNext();
			}

			if (handle.getSize() == 282) {
				material.getValueAB().readFrom(handle);
				handle = reader.readNext();
			}

			// The first token that no step took becomes next, and the caller resumes there.
			next = handle;
		}

	}

	/**
	 Visits {@link CadMlineStyle} entity.
	 @param style The container object instance.
	*/
	@Override
	public void visit(CadMlineStyle style) {
		// A 71 token, not stored itself, leads into the element list. Each element starts at a 49
		// offset, and an optional 62 color and an optional 6 line type follow in that order. For
		// 49, 6, 49, 62, the first element has no color and the second no line type.
		if ("AcDbMlineStyle".equals(ownerName) && handle.getSize() != 100 && handle.getSize() == 71) {
			handle = reader.readNext();
			while (handle.getSize() == 49) {
				MlineElement element = new MlineElement();
				element.getOffset().readFrom(handle);
				handle = reader.readNext();
				if (handle.getSize() == 62) {
					element.getColor().readFrom(handle);
					handle = reader.readNext();
				}

				if (handle.getSize() == 6) {
					element.getLineType().readFrom(handle);
					handle = reader.readNext();
				}

				style.getElements().addItem(element);
			}

			next = handle;
		}

	}

	/**
	 Visits {@link CadSectionViewStyle} entity.
	 @param style The container object instance.
	*/
	@Override
	public void visit(CadSectionViewStyle style) {
		// Stores each non-100 token as a code and parameter pair, so repeated codes keep their
		// order.
		if ("AcDbSectionViewStyle".equals(ownerName) && handle.getSize() != 100) {
			Parameter parameter = ParameterFactory.create(handle.getSize());
			parameter.readFrom(handle);
			style.getEntries().addItem(new KeyValuePair<>(Integer.valueOf(handle.getSize()), parameter));
		}

	}

	/**
	 Visits {@link TableStyle} entity.
	 @param style The container object instance.
	*/
	@Override
	public void visit(TableStyle style) {
		if ("AcDbTableStyle".equals(ownerName) && handle.getSize() != 100) {
			switch (handle.getSize()) {
				case 7:
					// Each TableCellStyle.applyProperties consumes one cell style from its 7 token
					// and returns the token after it. Styles are read while that token is another
					// 7.
					while (handle.getSize() == 7) {
						TableCellStyle cellStyle = new TableCellStyle();
						handle = cellStyle.applyProperties(handle, reader);
						style.getEntries().addItem(cellStyle);
					}

					next = handle;
					break;
				case 280:
					// Only the first 280 sets the version; once the version holder has a value,
					// later 280s are ignored.
					if (!style.getVersionHolder().hasValue()) {
						style.getVersion().readFrom(handle);
					}

					break;
				default:
					break;
			}
		}

	}

	/**
	 Visits {@link CadVisualStyleEntity} entity.
	 @param style The container object instance.
	*/
	@Override
	public void visit(CadVisualStyleEntity style) {
		// Keeps every non-100 token under the visual-style marker as a code and parameter pair.
		if ("AcDbVisualStyle".equals(ownerName) && handle.getSize() != 100) {
			Parameter parameter = ParameterFactory.create(handle.getSize());
			parameter.readFrom(handle);
			style.getEntries().addItem(new KeyValuePair<>(Integer.valueOf(handle.getSize()), parameter));
		}

	}

	/**
	 Visits {@link CadSectionEntityBase} entity.
	 @param entity The container object instance.
	*/
	@Override
	public void visit(CadSectionEntityBase entity) {
		// A 300 whose text is a fixed ObjectTypeCode name starts a section record. The marker
		// token is skipped and the record reads its items through this same executor.
		if (handle.getSize() == 300 && StringFormatter.areEqual(handle.getText(), EnumExtensions.toString(ObjectTypeCode.class, 92L))) {
			CadSectionRecord record = new CadSectionRecord();
			handle = reader.readNext();
			record.readItems(this);
			entity.getItems().addItem(record);
		}

	}

	/**
	 Visits {@link CadSectionRecord} entity.
	 @param record The container object instance.
	*/
	@Override
	public void visit(CadSectionRecord record) {
		// Reads tokens until a 309. A 1 token carrying a fixed ObjectTypeCode name starts a nested
		// block; any other token goes to visitDefault.
		while (handle.getSize() != 309) {
			if (handle.getSize() == 1 && StringFormatter.isName(handle.getText(), EnumExtensions.toString(ObjectTypeCode.class, 87L))) {
				record.setBlock(new CadSectionBlock());
				handle = reader.readNext();
				record.getBlock().readItems(this);
			}
			else {
				visitDefault(record, handle.getSize());
			}

			// The nested block returns on its own 309. Advancing here steps past it, so that 309
			// does not also end the record.
			handle = reader.readNext();
		}

	}

	/**
	 Visits {@link CadSectionBlock} entity.
	 @param block The container object instance.
	*/
	@Override
	public void visit(CadSectionBlock block) {
		// Clears the owner name, so owner-gated overloads reached through visitDefault store
		// nothing until a new owner name is set. The cleared value remains after this visit
		// returns.
		ownerName = StringFormatter.EMPTY;
		while (handle.getSize() != 309) {
			if (handle.getSize() == 1 && StringFormatter.isName(handle.getText(), EnumExtensions.toString(ObjectTypeCode.class, 87L))) {
				handle = reader.readNext();
				continue;
			}

			// 300, 301 and 302 tokens carrying fixed ObjectTypeCode names start the header, the
			// footer and a line. Each reads through this executor up to its own 309, which the
			// advance at the end of the loop steps past.
			if (handle.getSize() == 300 && StringFormatter.isName(handle.getText(), EnumExtensions.toString(ObjectTypeCode.class, 88L))) {
				block.setItemA(new CadSectionHeader());
				handle = reader.readNext();
				block.getItemA().readItems(this);
			}
			else if (handle.getSize() == 301 && StringFormatter.isName(handle.getText(), EnumExtensions.toString(ObjectTypeCode.class, 89L))) {
				block.setItemB(new CadSectionFooter());
				handle = reader.readNext();
				block.getItemB().readItems(this);
			}
			else if (handle.getSize() == 302 && StringFormatter.isName(handle.getText(), EnumExtensions.toString(ObjectTypeCode.class, 90L))) {
				CadSectionLine line = new CadSectionLine();
				handle = reader.readNext();
				line.readItems(this);
				block.getLines().addItem(line);
			}
			else {
				visitDefault(block, handle.getSize());
			}

			handle = reader.readNext();
		}

	}

	/**
	 Visits {@link CadSectionHeader} entity.
	 @param header The container object instance.
	*/
	@Override
	public void visit(CadSectionHeader header) {
		// Skips the opening name token and passes everything else up to the 309 to visitDefault.
		while (handle.getSize() != 309) {
			if (handle.getSize() == 1 && StringFormatter.isName(handle.getText(), EnumExtensions.toString(ObjectTypeCode.class, 88L))) {
				handle = reader.readNext();
				continue;
			}

			visitDefault(header, handle.getSize());
			handle = reader.readNext();
		}

	}

	/**
	 Visits {@link CadSectionFooter} entity.
	 @param footer The container object instance.
	*/
	@Override
	public void visit(CadSectionFooter footer) {
		while (handle.getSize() != 309) {
			if (handle.getSize() == 1 && StringFormatter.isName(handle.getText(), EnumExtensions.toString(ObjectTypeCode.class, 91L))) {
				handle = reader.readNext();
				continue;
			}

			// Only 40 tokens are kept, as raw tokens. Every other code up to the 309 is dropped.
			if (handle.getSize() == 40) {
				footer.getValues().addItem(handle);
			}

			handle = reader.readNext();
		}

	}

	/**
	 Visits {@link CadSectionLine} entity.
	 @param line The container object instance.
	*/
	@Override
	public void visit(CadSectionLine line) {
		// Line contents go to visitDefault token by token until the closing 309.
		while (handle.getSize() != 309) {
			if (handle.getSize() == 1 && StringFormatter.isName(handle.getText(), EnumExtensions.toString(ObjectTypeCode.class, 90L))) {
				handle = reader.readNext();
				continue;
			}

			visitDefault(line, handle.getSize());
			handle = reader.readNext();
		}

	}

	// Collects consecutive text lines (codes 1 and 3) into the holder.
	private TypedValue readTextLines(CadBinaryHolder holder, TypedValue value) {
		// Each line is stored with its own code, 1 or 3. The first token with another code is
		// returned for the caller to put in next.
		for (; value.getSize() == 1 || value.getSize() == 3; value = reader.readNext()) {
			holder.addItem(createHandleObject(value.getSize(), value.getText()));
		}

		return value;
	}

	/**
	 * Up to three consecutive 70 tokens fill flags A, B and C in order, and next is the first
	 * token after them. A 340 adds one handle.
	 */
	private void readXrecordEntry(AttributeBase attribute) {
		switch (handle.getSize()) {
			case 70:
				attribute.getFlagA().readFrom(handle);
				handle = reader.readNext();
				if (70 == handle.getSize()) {
					attribute.getFlagB().readFrom(handle);
					handle = reader.readNext();
				}

				if (70 == handle.getSize()) {
					attribute.getFlagC().readFrom(handle);
					handle = reader.readNext();
				}

				next = handle;
				break;
			case 340:
				attribute.getHandles().addItem(createHandleObject(340, handle.getText()));
				break;
			default:
				break;
		}
	}

	/**
	 * Reads a nested text object starting at the reader's current position, in legacy or current
	 * form as the legacy flag says, and moves next past it.
	 */
	private CadMText createTail() {
		CadMText text = new CadMText();
		SubObjectReader subReader = new SubObjectReader(reader, StringFormatter.EMPTY, 0);
		if (legacy) {
			text.readLegacy(subReader);
		}
		else {
			text.readFrom(subReader);
		}

		next = subReader.getNext();
		return text;
	}

	/**
	 * Shared by both named-object dictionary overloads, with the same rules as the CadDictionary
	 * overload.
	 */
	private void readDictionary(CadDictionaryBase dictionary) {
		if ("AcDbDictionary".equals(ownerName) && handle.getSize() != 100) {
			if (handle.getSize() == 3) {
				dictionary.getKeys().addItem(handle.asString());
			}

			if (handle.getSize() == 350 || handle.getSize() == 360) {
				StringParameter reference = (StringParameter)ParameterFactory.create(handle.getSize());
				reference.readFrom(handle);
				dictionary.getValues().addItem(reference);
			}

		}

	}

	/**
	 * Uses 310 as the chunk code. The proxy entity's 162 case calls the three-argument form with
	 * 311 instead.
	 */
	protected final TypedValue readBinaryChunks(Parameter size, BinaryParameter data) {
		return readBinaryChunks(size, data, 310);
	}

	/**
	 * Reads the current token into size, then passes each following token with the given code to
	 * readBinary together with the data collected so far. The first other token is returned and
	 * also left in the handle field. For 92, 310, 310, 100, the size comes from the 92, two chunks
	 * are read, and the 100 token is returned.
	 */
	public TypedValue readBinaryChunks(Parameter size, BinaryParameter data, int code) {
		size.readFrom(handle);
		handle = reader.readNext();
		while (handle.getSize() == code) {
			data.setData(readBinary(data.getData(), handle));
			handle = reader.readNext();
		}

		return handle;
	}
}
