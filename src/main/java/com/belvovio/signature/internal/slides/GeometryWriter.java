/*
 * Converts shape geometry between markup elements and the in-memory geometry model, in both
 * directions. readGeometry turns a custom or preset geometry element into adjustment values,
 * guides, connection sites, adjust handles, a text rectangle and paths on the shape's
 * ShapeGeometryGuide. To do so, buildGuideTable2 and collectGuideList give names numbers in one
 * shared dictionary, and the other builders resolve against it. writeGeometry walks the model back
 * out and turns stored numeric references back into names or literals through resolveGuideRef2.
 * All methods are static and keep no state between calls.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AdjustHandleList;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AxisScaling2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ConnectionCollection;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CustomGeometry;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ElementList2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.GuideElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.GuideList2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.LabelRotation;
import com.belvovio.signature.internal.c.a.s.internal.markup2.Margins;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PathGeometryElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PointCoordinates;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PresetGeometry2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeGuide;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeProperties5;

import java.util.Iterator;

class GeometryWriter {
	// #region Fields

	final static String[] guideNames = {"c", "w", "h", "ss", "ls", "hc", "vc", "l", "t", "r", "b"
	};
	/**
	 * The switches in readGeometry and buildAdjustHandles branch on the number this table returns
	 * for an element name.
	 */
	private final static KeywordTable geometryTypeKeys = new KeywordTable("custGeom", "prstGeom", "ahXY", "ahPolar");
	// #endregion

	// #region Public Methods

	public static void readGeometry(IGeometryShape shape, ShapeProperties5 geometryNode) {
		// A node with no geometry leaves the shape's geometry untouched.
		if (geometryNode.getGeometry() == null) return;
		ShapeGeometryGuide shapeGeometry = ((GeometryShape) shape).refreshGroupAncestors().getPresetGeometry();
		Dictionary<String, Integer> dictionary = null;
		switch (geometryTypeKeys.lookup(geometryNode.getGeometry().getName()))
		{
			case 0:
			{
				CustomGeometry customGeometry = (CustomGeometry) geometryNode.getGeometry().getElement();

				// The one-element array acts as an out parameter; buildGuideTable2 stores in slot
				// 0 the name-to-number dictionary it builds for the adjustment values.
				Dictionary<String, Integer>[] dictionaryWrapper = new Dictionary[] { dictionary };
				shapeGeometry.setFormulas(GeometryWriter.buildGuideTable2(customGeometry.getAvList(), null, shapeGeometry, ((GeometryShape) shape).getGeometryPathSet(), dictionaryWrapper));
				dictionary = dictionaryWrapper[0];
				shapeGeometry.setShapeTypeCode(0);

				// Guide names go into the same dictionary that already holds the adjustment names
				// as positive 1-based numbers. Connection sites, handles, the text rectangle and
				// paths built below can therefore refer to either kind by name.
				List<GeometryGuide> guides = GeometryWriter.collectGuideNames(customGeometry.getGdList(), dictionary);

				GeometryGuide2[] buildConnectionSites = GeometryWriter.buildConnectionSites(customGeometry.getCxnList(), dictionary, guides);
				shapeGeometry.setConnections(buildConnectionSites);
				ShadowEffect2[] adjustHandles = GeometryWriter.buildAdjustHandles(customGeometry.getAhList(), dictionary, guides);
				shapeGeometry.setAdjustHandles(adjustHandles);

				// The text rectangle is kept as two corner pairs, left/top in ChildGuides and
				// right/bottom in ChildGuideAlternates, each a one-element array; writeGeometry
				// reads index 0 of both back out.
				Margins margins = customGeometry.getRect();
				if (margins != null)
				{
					shapeGeometry.setChildGuides(new LongPair3[1]);
					LongPair3 longPair3 = new LongPair3(margins.getLeft(), margins.getTop(), dictionary, guides);
					shapeGeometry.getChildGuides()[0] = longPair3;
					shapeGeometry.setChildGuideAlternates(new LongPair3[1]);
					LongPair3 longPair31 = new LongPair3(margins.getRight(), margins.getBottom(), dictionary, guides);
					shapeGeometry.getChildGuideAlternates()[0] = longPair31;
				}
				ElementList2 pathList = customGeometry.getPathList();
				if (pathList != null)
				{
					List<PathData> pathDatas = new List<PathData>();
					for (PathGeometryElement element : pathList.getElements())
					{
						pathDatas.addItem(new PathData(element, dictionary, guides));
					}
					shapeGeometry.setPaths(pathDatas.toArray(new PathData[0]));
				}
				shapeGeometry.setGuides(guides.toArray(new GeometryGuide[0]));
				break;
			}
			case 1:
			{
				PresetGeometry2 presetGeometry = (PresetGeometry2) geometryNode.getGeometry().getElement();
				shapeGeometry.setShapeType(presetGeometry.getPresetType());
				shapeGeometry.setTypeDefinition(ShapeTypeRegistry.getOrCreate(presetGeometry.getPresetType()));
				// Without a parent the preset's adjustment list is not read, and the formulas are
				// left unset.
				if (shapeGeometry.getParent() == null) return;

				Dictionary<String, Integer>[] dictionaryWrapper2 = new Dictionary[] { dictionary };
				// The parent's getDefinitionName result is passed as the existing formulas, so
				// each preset adjustment either replaces an entry of the same name or is appended
				// after them.
				shapeGeometry.setFormulas(GeometryWriter.buildGuideTable2(presetGeometry.getAvList(), shapeGeometry.getParent().getDefinitionName(), shapeGeometry, ((GeometryShape) shape).getGeometryPathSet(), dictionaryWrapper2));
				dictionary = dictionaryWrapper2[0];
				break;
			}
			default:
			{
				// Any other geometry element name aborts the read.
				throw new Exception(StringExtensions.concat(new String[] { "Unknown element \"", geometryNode.getGeometry().getName(), "\"" }));
			}
		}
	}

	/**
	 * Variant without path evaluation: with shapeGeometry and paths null, formula guides are never
	 * replaced by evaluated values.
	 */
	static ShapeAdjustment[] buildGuideTable(GuideList2 guideList, ShapeAdjustment[] formulas, Dictionary<String, Integer>[] dictionaryRef) {
		return buildGuideTable2(guideList, formulas, null, null, dictionaryRef);
	}

	/**
	 * Builds the adjustment array for a guide list, merged over existing formulas when they are
	 * given, and returns the name dictionary through dictionaryRef[0]. When paths is given, guides
	 * with real formulas are evaluated and stored as their computed value.
	 */
	static ShapeAdjustment[] buildGuideTable2(GuideList2 guideList, ShapeAdjustment[] formulas, ShapeGeometryGuide shapeGeometry, ShapeGeometry2 paths, Dictionary<String, Integer>[] dictionaryRef) {
		Dictionary<String, Integer> dictionary = new Dictionary<String, Integer>();
		// The dictionary is published before any early return, so callers get a fresh, possibly
		// empty, dictionary every time.
		dictionaryRef[0] = dictionary;
		if (guideList == null)
		{
			// With no guide list, the existing formulas are returned as they are, not copied.
			if (formulas != null) return formulas;
			return new ShapeAdjustment[0];
		}
		ShapeGuide[] guides = guideList.getGuides();
		ShapeAdjustment[] result = null;
		int index = 0;
		if (formulas == null)
		{
			// Numbers run 1..n in list order, and a repeated name takes the later number. For
			// example, guides a, b, a give a=3 and b=2, and result[0] stays null.
			result = new ShapeAdjustment[guides.length];
			for (ShapeGuide shapeGuide : guides)
			{
				dictionary.set_Item(shapeGuide.getName(), ++ index);
			}
		}
		else
		{
			// Existing formulas keep numbers 1..length in their order, a guide with an existing
			// name reuses that number, and only new names are appended. For example, formulas
			// adj1, adj2 with guides adj2, adj3 give adj1=1, adj2=2, adj3=3 and a result of length
			// 3.
			for (index = 0; index < formulas.length; index++)
			{
				dictionary.set_Item(formulas[index].getName(), index + 1);
			}
			// new guides are numbered after the existing formulas
			for (ShapeGuide guide : guides)
			{
				if (!dictionary.containsKey(guide.getName()))
				{
					dictionary.set_Item(guide.getName(), ++ index);
				}
			}
			result = new ShapeAdjustment[index];
			for (int j = 0; j < formulas.length; j++)
			{
				// Existing formulas are copied first; the loop below overwrites those whose name
				// appears in the guide list.
				result[j] = new ShapeAdjustment(formulas[j]);
			}
		}
		Dictionary<String, Integer> dictionary1 = new Dictionary<String, Integer>();
		byte[] p = null;
		double[] pp = null;
		if (paths != null)
		{
			// dictionary1 numbers only the guides with real formulas (skipValues true), in the
			// same order as the list handed to evaluateGuides, so each number can later locate
			// that guide's evaluated value.
			List<GeometryGuide> geometryGuide = collectGuideList(guideList, dictionary1, true);
			if (geometryGuide.size() > 0)
			{
				byte[][] p2 = new byte[][] { p };
				double[][] pp2 = new double[][] { pp };
				// Guides are evaluated against a 100000 by 100000 frame; p and pp come back
				// through the one-element arrays.
				paths.evaluateGuides(100000f, 100000f, geometryGuide.toArray(new GeometryGuide[0]), p2, pp2);
				p = p2[0];
				pp = pp2[0];
			}
		}
		ShapeGuide[] copyGuideList = guides;
		// dictionary1 gives the first formula guide -12, after the 11 built-in names, so
		// -27273042329600 + (-12) = -27273042329612, the id that resolveGuideRef2 maps to index 0
		// of the guide list. Formula guides that were not evaluated keep whatever slot value they
		// already had.
		for (ShapeGuide guide : copyGuideList)
		{
			// Null formulas and literal "val " formulas stay literals, and a null formula is
			// stored as "val 0".
			if (guide.getFormula() == null || StringExtensions.startsWith(guide.getFormula(), "val "))
			{
				result[dictionaryRef[0].get_Item(guide.getName()) - 1] = new ShapeAdjustment(guide.getName(), guide.getFormula() != null ? guide.getFormula() : "val 0");
			}
			else if (!StringExtensions.isNullOrEmpty(guide.getName()) && dictionary1.containsKey(guide.getName()) && pp != null && p != null)
			{
				// formula guides are replaced by their evaluated value
				result[dictionaryRef[0].get_Item(guide.getName()) - 1] = new ShapeAdjustment(guide.getName(), TypeHelper.formatValue(Float.valueOf(shapeGeometry.resolveGuideValue(pp, p, -27273042329600L + dictionary1.get_Item(guide.getName()))), 13));
			}
		}
		// Slots can still be null for repeated names or for formula guides that were not
		// evaluated; writeValues skips null entries.
		return result;
	}

	/**
	 * Numbers all guides, literal "val " ones included, for the custom-geometry readers.
	 */
	static List<GeometryGuide> collectGuideNames(GuideList2 guideList, Dictionary<String, Integer> dictionary) {
		return collectGuideList(guideList, dictionary, false);
	}

	/**
	 * Built-in names get -1..-11, then each kept guide gets -12, -13, ... in first-occurrence
	 * order, and the GeometryGuide objects are returned in that order. With skipValues true,
	 * guides whose formula starts with "val " are left out and take no number. The built-in names
	 * are entered even when guideList is null.
	 */
	static List<GeometryGuide> collectGuideList(GuideList2 guideList, Dictionary<String, Integer> dictionary, boolean skipValues) {
		int num = 1;
		for (String guideName : guideNames)
		{
			dictionary.set_Item(guideName, -(num++));
		}
		if (guideList == null) return new List<GeometryGuide>();

		ShapeGuide[] copyGuideList = guideList.getGuides();
		List<ShapeGuide> shapeGuides = new List<ShapeGuide>(copyGuideList.length);

		// a repeated name keeps the position of its first occurrence and the definition of its last one
		Dictionary<String, Integer> tmpDict = new Dictionary<String, Integer>();
		for (ShapeGuide shapeGuide : copyGuideList)
		{
			// For example, names a, b, a' yield the list a', b.
			if (!tmpDict.containsKey(shapeGuide.getName()))
			{
				tmpDict.addItem(shapeGuide.getName(), shapeGuides.size());
				shapeGuides.addItem(shapeGuide);
			}
			else
			{
				shapeGuides.set_Item(tmpDict.get_Item(shapeGuide.getName()), shapeGuide);
			}
		}
		List<GeometryGuide> geometryGuides = new List<GeometryGuide>(copyGuideList.length);
		int num2 = 0;
		Iterator<ShapeGuide> iterator = shapeGuides.iterator();
		try
		{
			while (iterator.hasNext())
			{
				ShapeGuide shapeGuide = iterator.next();
				if (skipValues && (shapeGuide.getFormula() != null && StringExtensions.startsWith(shapeGuide.getFormula(), "val ")))
				{
					continue;
				}
				String name = shapeGuide.getName();
				// Each GeometryGuide is built with the dictionary and list as they stand, so it
				// sees built-in names, caller-supplied entries and earlier guides; its own number
				// is set only after it is constructed.
				geometryGuides.addItem(new GeometryGuide(name, shapeGuide.getFormula() != null ? shapeGuide.getFormula() : "val 0", dictionary, geometryGuides));
				num2++;
				// For example, the first kept guide gets -(1 + 11) = -12.
				dictionary.set_Item(name, -(num2 + guideNames.length));
			}
		}
		finally
		{
			// The iterator is disposed even when a guide constructor throws.
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}
		return geometryGuides;
	}

	static GeometryGuide2[] buildConnectionSites(ConnectionCollection connections, Dictionary<String, Integer> dictionary, List<GeometryGuide> guides) {
		// A null list gives null, which writeConnectionSites treats as nothing to write.
		if (connections == null) return null;
		LabelRotation[] copyConnections = connections.getConnections();
		GeometryGuide2[] geometryGuide2s = new GeometryGuide2[copyConnections.length];
		int num = 0;
		for (LabelRotation labelRotation : copyConnections)
		{
			PointCoordinates position = labelRotation.getPosition();
			String str = position.getXValue();
			String str2 = position.getYValue();
			String angle = labelRotation.getAngle();
			GeometryGuide2 geometryGuide2 = new GeometryGuide2(str, str2, angle, dictionary, guides);
			// ++num - 1 equals the old num, so the sites fill slots 0, 1, 2, ... in input order.
			geometryGuide2s[++num - 1] = geometryGuide2;
		}
		return geometryGuide2s;
	}

	/**
	 * Builds one ShadowEffect2 per handle, in input order. The first constructor argument is false
	 * for ahXY and true for ahPolar, and writeAdjustHandles reads it back as rotateWithShape to
	 * choose which element to write.
	 */
	static ShadowEffect2[] buildAdjustHandles(AdjustHandleList adjustHandleList, Dictionary<String, Integer> dictionary, List<GeometryGuide> guides) {
		if (adjustHandleList == null) return null;
		ShadowEffect2[] shadowEffect2s = new ShadowEffect2[adjustHandleList.getHandles().size()];
		for (int i = 0; i < adjustHandleList.getHandles().size(); i++)
		{
			NamedValue item = (NamedValue) adjustHandleList.getHandles().get_Item(i);
			switch (geometryTypeKeys.lookup(item.getName()))
			{
				case 2:
				{
					// ahXY 
					AxisScaling2 element = (AxisScaling2) item.getElement();
					String xValue = element.getPos().getXValue();
					String yValue = element.getPos().getYValue();
					ShadowEffect2 shadowEffect2 = new ShadowEffect2(false, element.getGdRefX(), element.getMinX(), element.getMaxX(), element.getGdRefY(), element.getMinY(), element.getMaxY(), xValue, yValue, dictionary, guides);
					shadowEffect2s[i] = shadowEffect2;
					break;
				}
				case 3:
				{
					// ahPolar
					GuideElement guideElement = (GuideElement) item.getElement();
					String str2 = guideElement.getPos().getXValue();
					String yValue2 = guideElement.getPos().getYValue();
					ShadowEffect2 shadowEffect22 = new ShadowEffect2(true, guideElement.getGdRefR(), guideElement.getMinR(), guideElement.getMaxR(), guideElement.getGdRefAng(), guideElement.getMinAng(), guideElement.getMaxAng(), str2, yValue2, dictionary, guides);
					shadowEffect2s[i] = shadowEffect22;
					break;
				}
				default:
				{
					// A handle other than ahXY or ahPolar aborts the whole read.
					throw new Exception(StringExtensions.concat(new String[] { "Unknown element \"", item.getName(), "\"" }));
				}
			}
		}
		return shadowEffect2s;
	}

	public static void writeGeometry(IGeometryShape shape, ShapeProperties5 geometryNode) {
		// A shape type of -1 writes no geometry element at all; type 0 writes custGeom and every
		// other type writes prstGeom.
		if (shape.getShapeType() == -1) return;
		ShapeGeometryGuide shapeGeometry = ((GeometryShape) shape).refreshGroupAncestors().getPresetGeometry();
		GeometryGuide[] connections = shapeGeometry.getConnections();
		ShapeAdjustment[] formulas = shapeGeometry.getGuides();
		ShadowEffect2[] paths = shapeGeometry.getPaths();
		GeometryGuide2[] adjustHandles = shapeGeometry.getAdjustHandles();
		LongPair3[] childGuides;
		switch (shape.getShapeType())
		{
			case 0:
			{
				CustomGeometry customGeometry = (CustomGeometry) geometryNode.createGeometry("custGeom").getElement();
				// Each ValueProvider creates its list element only when invoked. The writers
				// invoke it only when their input is non-empty (for writeGuides, when at least one
				// guide is not skipped).
				GeometryWriter.writeFormulas(formulas, new ValueProvider<GuideList2>()
				{
					@Override
					public String getDelegateId() {
						return System.identityHashCode(customGeometry)
								+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_CustomGeometry2DElementData.AddAvLst()";
					}

					public GuideList2 getAvList() {
						return customGeometry.newAvList();
					}

					@Override
					public GuideList2 invoke() {
						return getAvList();
					}
				});
				GeometryWriter.writeGuides(connections, formulas, new ValueProvider<GuideList2>()
				{
					@Override
					public String getDelegateId() {
						return System.identityHashCode(customGeometry)
								+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_CustomGeometry2DElementData.AddGdLst()";
					}

					public GuideList2 getGdList() {
						return customGeometry.newGdList();
					}

					@Override
					public GuideList2 invoke() {
						return getGdList();
					}
				});
				GeometryWriter.writeAdjustHandles(paths, connections, formulas, new ValueProvider<AdjustHandleList>()
				{
					@Override
					public String getDelegateId() {
						return System.identityHashCode(customGeometry)
								+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_CustomGeometry2DElementData.AddAhLst()";
					}

					public AdjustHandleList getAhList() {
						return customGeometry.newAhList();
					}

					@Override
					public AdjustHandleList invoke() {
						return getAhList();
					}
				});
				GeometryWriter.writeConnectionSites(adjustHandles, connections, formulas, new ValueProvider<ConnectionCollection>()
				{
					@Override
					public String getDelegateId() {
						return System.identityHashCode(customGeometry)
								+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_CustomGeometry2DElementData.AddCxnLst()";
					}

					public ConnectionCollection getCxnList() {
						return customGeometry.newCxnList();
					}

					@Override
					public ConnectionCollection invoke() {
						return getCxnList();
					}
				});
				// The text rectangle is written from the stored corner pairs, each numeric
				// reference turned back into a guide name or literal.
				childGuides = shapeGeometry.getChildGuides();
				if (childGuides != null)
				{
					Margins margins = customGeometry.newRect();
					margins.setLeft(GeometryWriter.resolveGuideRef(childGuides[0].getFirst(), connections, formulas));
					margins.setTop(GeometryWriter.resolveGuideRef(childGuides[0].getSecond(), connections, formulas));
					margins.setRight(GeometryWriter.resolveGuideRef(shapeGeometry.getChildGuideAlternates()[0].getFirst(), connections,
							formulas));
					margins.setBottom(GeometryWriter.resolveGuideRef(shapeGeometry.getChildGuideAlternates()[0].getSecond(), connections,
							formulas));
				}
				else
				{
					// Without stored corners, the rectangle spans the shape through the built-in
					// names l, t, r and b.
					Margins margins2 = customGeometry.newRect();
					margins2.setLeft("l");
					margins2.setTop("t");
					margins2.setRight("r");
					margins2.setBottom("b");
				}
				if (shapeGeometry.getTextRects() != null)
				{
					PathData[] textRects = shapeGeometry.getTextRects();
					for (PathData pathData : textRects)
					{
						// Each stored PathData is written into the custom geometry's path list
						// with the same arrays for name lookups.
						GeometryWriter2.writeGeometry(pathData, customGeometry.getPathList(), connections, formulas);
					}
				}
				break;
			}
			default:
			{
				PresetGeometry2 presetGeometry = (PresetGeometry2) geometryNode.createGeometry("prstGeom").getElement();
				// Only the adjustment values are written for a preset shape, followed by its
				// preset type.
				GeometryWriter.writeValues(formulas, presetGeometry.addAvList());
				presetGeometry.setPresetType(shapeGeometry.getShapeType());
				break;
			}
		}
	}

	static void writeFormulas(ShapeAdjustment[] adjustments, ValueProvider<GuideList2> avlist) {
		if (adjustments == null)
		{
			return;
		}
		if (adjustments.length == 0) return;
		GeometryWriter.writeValues(adjustments, avlist.invoke());
	}

	/**
	 * Writes each non-null adjustment as a "val <ticks>" guide. It writes only if at least one
	 * entry is non-null and not copied; once writing starts, copied entries are written too.
	 */
	static void writeValues(ShapeAdjustment[] adjustments, GuideList2 avlist) {
		if (adjustments == null)
		{
			return;
		}
		if (adjustments.length == 0) return;
		boolean flag = true;
		for (ShapeAdjustment shapeAdjustment : adjustments)
		{
			if (shapeAdjustment == null || shapeAdjustment.isCopied()) continue;
			flag = false;
			break;
		}
		if (flag) return;
		for (ShapeAdjustment shapeAdjustment2 : adjustments)
		{
			if (shapeAdjustment2 == null) continue;

			ShapeGuide shapeGuide = avlist.addElement();
			shapeGuide.setName(shapeAdjustment2.getName());
			shapeGuide.setFormula(StringExtensions.concat(new String[] { "val ", LongFormatter.longToString(shapeAdjustment2.getTicks()) }));
		}
	}

	/**
	 * Returns before invoking gdlist when every guide is skipped or the array is null, so no empty
	 * list is created. FormulaDescriber rebuilds each remaining guide's formula text.
	 */
	static void writeGuides(GeometryGuide[] geometryAdjustments, ShapeAdjustment[] shapeAdjustments, ValueProvider<GuideList2> gdlist) {
		int num = 0;
		if (geometryAdjustments != null)
		{
			for (int i = 0; i < geometryAdjustments.length; i++)
			{
				if (!geometryAdjustments[i].isSkipped())
				{
					++num;
				}
			}
		}
		if (num == 0) return;


		GuideList2 invoke = gdlist.invoke();


		for (int i = 0; i < geometryAdjustments.length; i++)
		{
			GeometryGuide geometryGuide = geometryAdjustments[i];
			if (geometryGuide.isSkipped()) continue;

			ShapeGuide shapeGuide = invoke.addElement();
			shapeGuide.setName(geometryGuide.getName());
			shapeGuide.setFormula(FormulaDescriber.describe(geometryGuide, geometryAdjustments, shapeAdjustments));
		}
	}

	/**
	 * Handle fields are resolved with returnNullIfNamedAdjustment true, so a field holding
	 * Long.MAX_VALUE becomes null rather than an empty string.
	 */
	static void writeAdjustHandles(ShadowEffect2[] handles, GeometryGuide[] geometryAdjustments, ShapeAdjustment[] shapeAdjustments, ValueProvider<AdjustHandleList> ahlist) {
		if (handles == null)
		{
			return;
		}
		if (handles.length == 0) return;
		AdjustHandleList invoke = ahlist.invoke();
		for (ShadowEffect2 shapeHandle : handles)
		{
			// rotateWithShape is true when the handle was read from ahPolar in buildAdjustHandles.
			if (shapeHandle.rotateWithShape)
			{
				GuideElement guideElement = (GuideElement) invoke.addHandle("ahPolar").getElement();
				guideElement.setGdRefR(GeometryWriter.resolveGuideRef2(shapeHandle.blurRadius, geometryAdjustments, shapeAdjustments, true));
				guideElement.setGdRefAng(GeometryWriter.resolveGuideRef2(shapeHandle.direction, geometryAdjustments, shapeAdjustments, true));
				guideElement.setMinR(GeometryWriter.resolveGuideRef2(shapeHandle.distance, geometryAdjustments, shapeAdjustments, true));
				guideElement.setMinAng(GeometryWriter.resolveGuideRef2(shapeHandle.scaleX, geometryAdjustments, shapeAdjustments, true));
				guideElement.setMaxR(GeometryWriter.resolveGuideRef2(shapeHandle.skew, geometryAdjustments, shapeAdjustments, true));
				guideElement.setMaxAng(GeometryWriter.resolveGuideRef2(shapeHandle.scaleY, geometryAdjustments, shapeAdjustments, true));
				guideElement.getPos().setXValue(GeometryWriter.resolveGuideRef2(shapeHandle.offset.getXValue(), geometryAdjustments, shapeAdjustments, true));
				guideElement.getPos().setYValue(GeometryWriter.resolveGuideRef2(shapeHandle.offset.getYValue(), geometryAdjustments, shapeAdjustments, true));
			}
			else
			{
				AxisScaling2 axisScaling2 = (AxisScaling2) invoke.addHandle("ahXY").getElement();
				axisScaling2.setGdRefX(GeometryWriter.resolveGuideRef2(shapeHandle.blurRadius, geometryAdjustments, shapeAdjustments, true));
				axisScaling2.setGdRefY(GeometryWriter.resolveGuideRef2(shapeHandle.direction, geometryAdjustments, shapeAdjustments, true));
				axisScaling2.setMinX(GeometryWriter.resolveGuideRef2(shapeHandle.distance, geometryAdjustments, shapeAdjustments, true));
				axisScaling2.setMinY(GeometryWriter.resolveGuideRef2(shapeHandle.scaleX, geometryAdjustments, shapeAdjustments, true));
				axisScaling2.setMaxX(GeometryWriter.resolveGuideRef2(shapeHandle.skew, geometryAdjustments, shapeAdjustments, true));
				axisScaling2.setMaxY(GeometryWriter.resolveGuideRef2(shapeHandle.scaleY, geometryAdjustments, shapeAdjustments, true));
				axisScaling2.getPos().setXValue(GeometryWriter.resolveGuideRef2(shapeHandle.offset.getXValue(), geometryAdjustments, shapeAdjustments, true));
				axisScaling2.getPos().setYValue(GeometryWriter.resolveGuideRef2(shapeHandle.offset.getYValue(), geometryAdjustments, shapeAdjustments, true));
			}
		}
	}

	/**
	 * Writes one connection per site, with x, y and angle resolved by resolveGuideRef, where
	 * Long.MAX_VALUE becomes an empty string.
	 */
	static void writeConnectionSites(GeometryGuide2[] connections, GeometryGuide[] geometryAdjustments, ShapeAdjustment[] shapeAdjustments, ValueProvider<ConnectionCollection> cxnlist) {
		if (connections == null)
		{
			return;
		}
		if (connections.length == 0) return;
		ConnectionCollection invoke = cxnlist.invoke();
		for (GeometryGuide2 geometryGuide2 : connections)
		{
			LabelRotation labelRotation = invoke.addConnection();
			labelRotation.getPosition().setXValue(GeometryWriter.resolveGuideRef(geometryGuide2.getPosition().getFirst(), geometryAdjustments, shapeAdjustments));
			labelRotation.getPosition().setYValue(GeometryWriter.resolveGuideRef(geometryGuide2.getPosition().getSecond(), geometryAdjustments, shapeAdjustments));
			labelRotation.setAngle(GeometryWriter.resolveGuideRef(geometryGuide2.getAngle(), geometryAdjustments, shapeAdjustments));
		}
	}

	static String resolveGuideRef(long id, GeometryGuide[] geometryAdjustments, ShapeAdjustment[] shapeAdjustments) {
		return GeometryWriter.resolveGuideRef2(id, geometryAdjustments, shapeAdjustments, false);
	}

	// the id ranges encode guide references, built-in guide names, literal values and adjustment references
	static String resolveGuideRef2(long id, GeometryGuide[] geometryAdjustments, ShapeAdjustment[] shapeAdjustments, boolean returnNullIfNamedAdjustment) {
		// Worked ranges: -27273042329612 gives geometryAdjustments[0], and each lower id gives the
		// next index. -27273042329601 down to -27273042329611 give guideNames[0] to [10]. Ids from
		// -27273042329600 to 27273042316900 are printed as plain numbers, and 27273042316901 gives
		// shapeAdjustments[0]. An id past an array's length throws.
		if (id < -27273042329600L)
		{
			if (id <= -27273042329612L)
			{
				int num = (int)(-27273042329612L - id);
				return geometryAdjustments[num].getName();
			}
			int num2 = (int)(-27273042329601L - id);
			return guideNames[num2];
		}
		if (id <= 27273042316900L) return LongFormatter.longToString(id);
		// Long.MAX_VALUE gives null for handle fields and an empty string otherwise.
		if (id == Long.MAX_VALUE) return returnNullIfNamedAdjustment ? null : StringExtensions.Empty;
		return shapeAdjustments[(int)(id - 27273042316900L - 1L)].getName();
	}

	// #endregion
}
