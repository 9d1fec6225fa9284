/*
 * Converts the shapes of a document for saving, one visitor callback at a time. convertDocument
 * must run first, because it sets progressTracker and creates listConverter, which later calls
 * need. Shapes and groups with markup language 0 go through finishShape, which pushes them onto
 * progressTracker; visitShapeEnd and visitGroupShapeEnd pop them again. Other shapes go through
 * convertCommon, which registers them and normalises their attributes. finishLists and convertAll
 * finish the lists, assign ids and move text-box content, while signatureLineIds and
 * verticalTextBoxFound carry state across calls.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArrayUtil;
import com.belvovio.signature.internal.document.layout.internal.ClassId;
import com.belvovio.signature.internal.document.layout.internal.Color;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.OleStorage;
import com.belvovio.signature.internal.document.layout.internal.StringSet;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import java.util.HashMap;
import java.util.Iterator;

final class ShapeConverter3
{
 /**
  * Only bit 0x400 is ever tested, through hasFlag.
  */
 private int flags;
 private ShapeIdAssigner layoutHelper;
 private ShapeBuilder shapeBuilder;
 private ShapeProcessor chartConverter;
 /**
  * Set by convertDocument and used by finishShape and endShape as a stack of shapes.
  */
 private BookmarkCollector progressTracker;
 private ShapeLinkManager listConverter;
 private DocumentVisitor visitor;
 private ShapeImageCache attributeHelper;
 private SaveContext context;
 /**
  * Signature line ids seen so far, used to spot repeated ids across every convertShape call.
  */
 private StringSet<ClassId> signatureLineIds;
 /**
  * Latched true by detectTextBoxAnchor and read once by convertTextBoxes to choose a warning.
  */
 private boolean verticalTextBoxFound;
 
 ShapeConverter3(SaveContext context, int flags, ShapeBuilder shapeBuilder, ShapeProcessor chartConverter, DocumentVisitor visitor)
 {
  signatureLineIds = new StringSet<ClassId>();
  this.context = context;
  this.flags = flags;
  this.shapeBuilder = shapeBuilder;
  this.chartConverter = chartConverter;
  this.visitor = visitor;
  layoutHelper = new ShapeIdAssigner(context);
  attributeHelper = new ShapeImageCache();
 }
 
 /**
  * Must precede convertShape, convertGroupShape and finishLists, which use the tracker and
  * listConverter it sets up.
  */
 final void convertDocument(DocumentBase src, BookmarkCollector progressTracker) throws Exception
 {
  this.progressTracker = progressTracker;
  listConverter = new ShapeLinkManager();
  convertBackground(src);
 }
 
 private void convertBackground(DocumentBase src) throws Exception
 {
  Shape bs = src.getBackgroundShape();
  if (bs == null)
  {
   return;
  }
  
  // The background gets fixed id 1025 and is forced to be filled, with no stroke and flip
  // orientation 0, whatever its source values were.
  Shape shape = shapeBuilder.createShape(src, bs);
  shape.setId(1025);
  if (shape.getMarkupLanguage() == 0 && ((ShapeEffects)shape.getEffects()).getFill() != null)
  {
   ((ShapeEffects)shape.getEffects()).getFill().applyTo(shape);
  }
  shape.setFilled(true);
  shape.setStrokeWeight(0.0);
  shape.setStroked(false);
  shape.setFlipOrientation(0);
 }
 
 final void finishLists(DocumentBase documentBase) throws Exception
 {
  // Lists are converted before the shapes are relinked, and the builder is finished last.
  shapeBuilder.convertLists(documentBase.getLists());
  listConverter.relinkShapes();
  shapeBuilder.finish();
 }
 
 /**
  * Returns 1 when the shape has no parent, was skipped, or was replaced by a chart conversion, and
  * 0 otherwise.
  */
 final int convertShape(Shape shape, RevisionTracker2 tracker) throws Exception
 {
  if (shape.hasOleControl())
  {
   convertRadioButton(shape);
  }
  fixImageFill(shape);
  SignatureLine sl = shape.getSignatureLine();
  if (sl != null)
  {
   // On a repeated id the line gets a fresh unique id and a warning that shows both ids in "B"
   // format, upper-cased; only first-seen ids are added to the set.
   if (signatureLineIds.contains(sl.getLineId()))
   {
    ClassId oldLineId = sl.getLineId();
    sl.setLineId(ClassId.createUnique());
    MergeUtil.warn(getWarningCallback(), 268435456, 4, "The value {0} of SignatureLine.Id is not unique and was replaced with {1}.", new Object[] { oldLineId.format("B").toUpperCase(), sl.getLineId().format("B").toUpperCase() });
   }
   else
   {
    signatureLineIds.add(sl.getLineId());
   }
   // Every signature line leaves this step marked as signed.
   if (!sl.isSigned())
   {
    sl.markAsSigned();
   }
  }
  
  ShapeIdAssigner.resetShapeLink(shape);
  // Markup language 0 skips everything below, including the math bytes and convertCommon.
  if (shape.getMarkupLanguage() == 0)
  {
   return finishShape(shape, tracker);
  }
  applyCompatibilityBytes(shape);
  if (shape.getParentNode() == null)
  {
   return 1;
  }
  if (shapeBuilder.shouldSkip(shape, tracker.isTracking()) && shape.getParentNode() == null)
  {
   return 1;
  }
  // Only top-level OpenDocument charts, saved with OOXML options and nonzero option flags, are
  // swapped for a converted shape.
  if (isOpenDocumentChart(shape) && shouldConvertChart(shape))
  {
   convertChartToDml(shape);
   return 1;
  }
  // Appends an empty paragraph inside the shape when its last child is neither node type 8 nor 28;
  // a shape with no children gets none.
  ensureParagraph(shape);
  convertCommon((ShapeBase)shape, tracker);
  detectTextBoxAnchor(shape);
  return 0;
 }
 
 private void convertChartToDml(Shape chart) throws Exception
 {
  // The replacement gets properties copied from the chart before the chart is removed, and is then
  // sent through the same visitor so that it is converted in turn.
  ShapeBase shape = chartConverter.transformShape(chart);
  MergeUtil.copyProperties(shape, chart);
  chart.remove();
  addWarning(65536, 4, "Open Document Format chart will be converted to DrawingML.");
  shape.accept(visitor);
 }
 
 private boolean shouldConvertChart(Shape shape)
 {
  return shape.isTopLevel() && context.saveOptions instanceof OoxmlSaveOptions && context.getOptionsFlags() != 0;
 }
 
 private void warnLayoutInCell(ShapeBase shape)
 {
  // Warns only when all of these hold: PDF output, a compatibility version above 14, markup
  // language 0, a containing paragraph that is in a cell, and IsLayoutInCell false.
  if (context.isPdfFormat() && context.document.getCompatibilityOptions().getMswVersion() > 14 && shape.getMarkupLanguage() == 0 && isInTableCell(shape) && !shape.isLayoutInCell())
  {
   addWarning(268435456, 17, "Value of the IsLayoutInCell property has no effect for DML shapes if a document is optimized for the version 2013 or higher.");
  }
 }
 
 // Replaces the control's picture with a checked or unchecked radio image of fixed size.
 private static void convertRadioButton(Shape shape) throws Exception
 {
  OleEmbedding ole = shape.getOleEmbedding();
  if (ole == null)
  {
   return;
  }
  // Any other class id leaves the shape untouched.
  if (!"5512d118-5cc6-11cf-8d67-00aa00bdce1d".equals(ole.getClsidInternal()))
  {
   return;
  }
  // When the embedding is not a CheckboxInput, the control is rebuilt from the snapshot's compound
  // file if there is one.
  CheckboxInput formsData = ObjectUtil.convert(ole, CheckboxInput.class);
  if (formsData == null)
  {
   OleObjectImpl snapshot = ObjectUtil.convert(ole, OleObjectImpl.class);
   if (snapshot != null && snapshot.getCompoundFile() != null)
   {
    formsData = (CheckboxInput)OleControl.createControl(snapshot.getCompoundFile());
   }
  }
  if (formsData == null)
  {
   return;
  }
  String key = formsData.getChecked() ? "RadioChecked" : "RadioUnchecked";
  byte[] radio = (byte[])LevelHelper.getRadioImages().get(key);
  shape.getImageData().setImageBytes(radio);
  shape.setWidth(20.25);
  shape.setHeight(18.0);
 }
 
 private static boolean isInTableCell(ShapeBase shape)
 {
  if (shape.getParentNode() != null)
  {
   // A shape whose containing node is not a Paragraph counts as outside a cell.
   Paragraph paragraph = ObjectUtil.convert(shape.getContainingNode(), Paragraph.class);
   if (paragraph != null && paragraph.isInCell())
   {
    return true;
   }
  }
  return false;
 }
 
 private static void fixImageFill(Shape shape) throws Exception
 {
  // Only shape type 202 with a valid image size and no fill image bytes yet is converted.
  if (shape.getShapeType() != 202)
  {
   return;
  }
  if (!shape.getImageData().hasValidImageSize())
  {
   return;
  }
  if (shape.getFill().getImageBytes() != null)
  {
   return;
  }
  shape.convertToImageFill();
 }
 
 private void ensureShapeAttribute343(ShapeBase shape)
 {
  if (shape.getShapeType() != 100)
  {
   return;
  }
  CurveSegment[] segs = (CurveSegment[])shape.fetchShapeAttr(343);
  Document doc = ObjectUtil.convert(shape.getDocument(), Document.class);
  // Attribute 343 is filled from the text rectangles only when it is missing, the document was
  // loaded from a legacy format, and the target is neither OOXML nor save format 31.
  if (segs == null && doc != null)
  {
   if (FileFormatUtil.isLegacyFormat(doc.getOriginalLoadFormat()) && !isCompatibleSaveFormat())
   {
    shape.setShapeAttr(343, ((Shape)shape).getTextRectangles());
   }
  }
 }
 
 private static void setLineEndpoints(ShapeBase shape)
 {
  if (shape.getShapeType() != 20)
  {
   return;
  }
  // Endpoints are snapped to the corners of the layout box, and a line with fewer than two stored
  // points is left unchanged.
  double[] lp = getLinePoints(shape, 0.0, 0.0, shape.getLayoutWidth(), shape.getLayoutHeight());
  if (lp.length == 0)
  {
   return;
  }
  FixedPoint p1 = new FixedPoint(MathUtils.toFloat(lp[0]), MathUtils.toFloat(lp[1]));
  FixedPoint p2 = new FixedPoint(MathUtils.toFloat(lp[2]), MathUtils.toFloat(lp[3]));
  shape.setShapeAttr(325, new FixedPoint[] { p1, p2 });
 }
 
 private static double[] getLinePoints(ShapeBase shape, double dx, double dy, double mwidth, double mheight)
 {
  FixedPoint[] attr = (FixedPoint[])shape.fetchShapeAttr(325);
  if (attr == null || attr.length < 2)
  {
   return new double[0];
  }
  // Each coordinate becomes 0 when its sign is zero or negative, and the full width or height
  // otherwise; with a 100x50 box, points (-5,3) and (7,0) become (0,50) and (100,0).
  return new double[] { attr[0].getX().sign() <= 0 ? 0.0 : (mwidth + 0.0), attr[0].getY().sign() <= 0 ? 0.0 : (mheight + 0.0), attr[1].getX().sign() <= 0 ? 0.0 : (mwidth + 0.0), attr[1].getY().sign() <= 0 ? 0.0 : (mheight + 0.0) };
 }
 
 private static void ensureParagraph(CompositeNode parent)
 {
  Node lastChild = parent.findLastChild();
  if (lastChild != null && lastChild.getNodeType() != 8 && lastChild.getNodeType() != 28)
  {
   Paragraph extra = new Paragraph(parent.getDocument());
   parent.appendChild(extra);
  }
 }
 
 final int visitShapeEnd(Shape shape)
 {
  if (shape.getMarkupLanguage() == 0)
  {
   // Pops the shape that finishShape pushed for markup language 0, so pushes and pops stay paired.
   return endShape();
  }
  return 0;
 }
 
 final int convertGroupShape(GroupShape group, RevisionTracker2 tracker) throws Exception
 {
  if (group.getMarkupLanguage() == 0)
  {
   return finishShape(group, tracker);
  }
  if (shapeBuilder.shouldSkip(group, tracker.isTracking()) && group.getParentNode() == null)
  {
   return 1;
  }
  // An invisible group that isn't markup language 0 is removed here and again in
  // visitGroupShapeEnd.
  if (group.isVisibleGroup())
  {
   convertCommon((ShapeBase)group, tracker);
   return 0;
  }
  group.remove();
  return 1;
 }
 
 final int visitGroupShapeEnd(GroupShape group)
 {
  if (group.getMarkupLanguage() == 0)
  {
   return endShape();
  }
  if (group.isVisibleGroup())
  {
   return 0;
  }
  group.remove();
  return 1;
 }
 
 private void convertCommon(ShapeBase shape, RevisionTracker2 tracker) throws Exception
 {
  // Layout is prepared before positioning, and the shape is registered with the id assigner and
  // the context before its attributes are changed.
  shape.prepareLayout();
  // Shape type 100 and node type 17 keep their position unadjusted.
  if (shape.getShapeType() != 100 && shape.getNodeType() != 17)
  {
   shape.adjustPosition();
  }
  layoutHelper.addShape(shape, tracker.isTracking());
  context.addShape(shape, tracker);
  attributeHelper.process(shape);
  if (shape.isEmbeddedOle())
  {
   convertOleObject((Shape)shape);
  }
  // Shape type 100 gets an empty path-command array for 326 when it has no local value.
  if (shape.getShapeType() == 100 && shape.getDefaultStyle().getLocalValue(326) == null)
  {
   shape.getDefaultStyle().setLocalValue(326, new PathCommand[0]);
  }
  if (hasFlag(1024))
  {
   // Under flag 0x400, properties 385 and 448 are reset only when they hold the color set in
   // resetDefaultValue.
   resetDefaultValue(shape.getDefaultStyle(), 385);
   resetDefaultValue(shape.getDefaultStyle(), 448);
  }
  convertInlineImages(shape);
  ensureShapeAttribute343(shape);
  setLineEndpoints(shape);
  resetRotation(shape);
  // Moving the floating shape comes last, after every attribute step above.
  moveFloatingShape(shape, tracker.currentState());
 }
 
 private void resetRotation(ShapeBase shape)
 {
  // Applies only to top-level shapes whose markup language is not 0, and only with a compatible
  // save format or flag 0x400.
  if (shape.getMarkupLanguage() == 0 || !shape.isTopLevel())
  {
   return;
  }
  if (!isCompatibleSaveFormat() && !hasFlag(1024))
  {
   return;
  }
  // When attribute 913 is 1 and the top is valid, attribute 4130 is set to 0.0.
  if (1 == (int)shape.fetchShapeAttr(913) && !MathUtils.isInvalid(shape.getTop()))
  {
   shape.setShapeAttr(4130, 0.0);
  }
 }
 
 private void detectTextBoxAnchor(ShapeBase shape)
 {
  if (shape.isLayoutShape() && !verticalTextBoxFound)
  {
   Shape textBox = ObjectUtil.convert(shape, Shape.class);
   // Once a text box with a nonzero vertical anchor is seen, later shapes are no longer checked.
   verticalTextBoxFound |= (textBox != null && textBox.getTextBox().getVerticalAnchor() != 0);
  }
 }
 
 private void applyCompatibilityBytes(Shape shape) throws Exception
 {
  // For PDF with positive option flags, or save format 60 or 61, math is imported from the shape
  // and the byte handling below is skipped.
  if ((context.isPdfFormat() && context.getOptionsFlags() > 0) || context.saveOptions.getSaveFormat() == 60 || context.saveOptions.getSaveFormat() == 61)
  {
   OfficeMathHelper.importMathFromShape(shape, getWarningCallback());
   return;
  }
  byte[] ole = OfficeMathHelper.getShapeMathBytes(shape);
  if (context.isTextFormat() && ole != null && ole.length != 0)
  {
   // Appends a terminating zero byte when missing.
   if (ole[ole.length - 1] != 0)
   {
    // The padded bytes are stored as property 780, so a 5-byte value ending in nonzero becomes 6
    // bytes.
    shape.getDefaultStyle().set(780, ArrayUtil.resize(ole, ole.length + 1));
   }
  }
 }
 
 private static void resetDefaultValue(DefaultStyle style, int property)
 {
  Color defaultTextBlur = Color.fromArgb(239, 17, 0, 0);
  // Absent keys and other colors are left as they are; a matching value is replaced by
  // Color.DEFAULT.
  if (style.containsKey(property) && Color.isEqual((Color)style.get(property), defaultTextBlur))
  {
   style.setLocalValue(property, Color.DEFAULT);
  }
 }
 
 private void convertInlineImages(ShapeBase shape) throws Exception
 {
  // Only node type 18 is processed.
  if (shape.getNodeType() != 18)
  {
   return;
  }
  Shape drawable = (Shape)shape;
  int[] inlineProps = { 4110, 4111 };
  for (int prop : inlineProps)
  {
   // Inline attributes 4110 and 4111 are normalised only when they are set directly on the shape.
   byte[] imgData = (byte[])shape.getDirectShapeAttr(prop);
   if (imgData != null)
   {
    shape.setShapeAttr(prop, ShapeImage.normalizeImageBytes(imgData));
   }
  }
  if (!drawable.hasValidImageSize())
  {
   return;
  }
  byte[] bytes = ShapeImage.normalizeImageBytes(drawable.getImageData().getImageBytes());
  drawable.getImageData().setImageBytes(bytes);
  // Conversion to image fill also needs flag 0x400 and a convertible shape, and never applies to
  // shape type 1.
  if (!hasFlag(1024) || !drawable.isConvertibleToImageFill() || drawable.getShapeType() == 1)
  {
   return;
  }
  drawable.convertToImageFill();
 }
 
 private void convertOleObject(Shape shape) throws Exception
 {
  // OpenDocument charts without an image are processed, except for save formats 60 and 61.
  if (isOpenDocumentChart(shape) && !shape.getImageData().hasImage() && context.saveOptions.getSaveFormat() != 60 && context.saveOptions.getSaveFormat() != 61)
  {
   chartConverter.processShape(shape);
  }
  if (context.saveOptions.requiresDmlConversion())
  {
   copyOleProperties(shape);
  }
  // Steps below run only for special formats, where storages are registered in the context.
  if (!context.isSpecialFormat())
  {
   return;
  }
  OleEmbedding ole = shape.getOleEmbedding();
  if (ole == null)
  {
   return;
  }
  String progId = shape.getOleFormat().getProgId();
  ClassId clsid = new ClassId(OfficeFileFormat.getClassIdByProgId(progId));
  // A ProgId with no known class id gets a warning but is still processed.
  if (ClassId.isSame(clsid, ClassId.UNKNOWN))
  {
   addWarning(16777216, 4, StringUtil.format("Unknown ProgId value '{0}'. This might cause inaccessible OLE embedding.", progId));
  }
  OleStorage storage = null;
  OleControlEmbedding oleControl = ObjectUtil.convert(ole, OleControlEmbedding.class);
  if (oleControl != null)
  {
   // When the shape is an OLE object, the control only triggers a warning and storage stays null,
   // so nothing is registered.
   if (shape.isOleObject())
   {
    addWarning(1, 10, "OOXML control is not supported in DOC and will be converted to image.");
   }
   else
   {
    storage = LevelHelper.createOleControl(shape.getOleFormat().getProgId(), oleControl, shape.getOleFormat().getOleIcon());
   }
  }
  else
  {
   OleObjectImpl snapshot = ole.getOleObject();
   if (snapshot != null)
   {
    storage = snapshot.getCompoundFile();
    // A storage with an unknown class id takes the id looked up from the ProgId, which may itself
    // be unknown.
    if (storage != null && ClassId.isSame(storage.getClassId(), ClassId.UNKNOWN))
    {
     storage.setClassId(clsid);
    }
   }
  }
  if (storage != null)
  {
   context.oleObjectMap.put(LevelHelper.getKey(ole), storage);
   
   // Kind 1 is also registered as a control, kind 3 marks the context as having legacy OLE, and
   // any other kind throws.
   switch (shape.getObjectKind())
   {
    case 1:
     context.oleControlMap.put(LevelHelper.getKey(ole), storage);
     break;
    case 2:
     break;
    case 3:
     context.hasLegacyOle = true;
     break;
    default:
     throw new IllegalStateException("Unexpected OLE object type.");
   }
  }
 }
 
 private static boolean isOpenDocumentChart(Shape shape)
 {
  return shape.isEmbeddedOle() && "opendocument.ChartDocument.1".equals(shape.getOleFormat().getProgId());
 }
 
 private static void copyOleProperties(Shape shape) throws Exception
 {
  if (!shape.hasOleControl())
  {
   return;
  }
  if (shape.getOleFormat().getOleObject() == null)
  {
   return;
  }
  OleStorage compoundFile = shape.getOleFormat().getOleObject().getCompoundFile();
  OcxNameProperty nameRecord = OcxNameProperty.readOcxName(compoundFile);
  if (nameRecord == null)
  {
   return;
  }
  // The name record is read and written back to the same compound file as a new object holding the
  // same value.
  OcxNameProperty copyNameRecord = new OcxNameProperty(nameRecord.getValue());
  copyNameRecord.writeTo(compoundFile);
 }
 
 private void moveFloatingShape(ShapeBase shape, int wordPart)
 {
  if (shape.getWrapType() == 0)
  {
   return;
  }
  // Only story states 2 to 5 are handled; other states leave the shape as it is.
  switch (wordPart)
  {
   case 2:
   case 3:
   case 4:
   case 5:
    addWarning(268435456, 17, "Floating shape in unexpected story");
    boolean isRelativeToText = shape.getRelativeHorizontalPosition() == 1 || shape.getRelativeVerticalPosition() == 1;
    // Text-relative shapes with markup language 1 move to the last paragraph of the last section's
    // body and keep their wrap type; all others become inline with wrap type 0.
    if (shape.getMarkupLanguage() == 1 && isRelativeToText)
    {
     Document doc = ObjectUtil.convert(shape.getDocument(), Document.class);
     Paragraph lastPara = doc.getLastSection().getBody().getLastParagraph();
     if (lastPara != null)
     {
      lastPara.appendChild(shape);
     }
     break;
    }
    shape.setWrapType(0);
    break;
  }
 }
 
 private int finishShape(ShapeBase shape, RevisionTracker2 tracker) throws Exception
 {
  // The push here is paired with the pop in endShape, called from visitShapeEnd or
  // visitGroupShapeEnd.
  progressTracker.pushShape(shape);
  moveFloatingShape(shape, tracker.currentState());
  shape.prepareLayout();
  
  applyWidthHeight(shape);
  listConverter.addShape(shape);
  // Nested shapes are recorded in listConverter but are not attached or registered with the
  // context.
  if (!shape.isTopLevel())
  {
   return 0;
  }
  shapeBuilder.attachToDocument(shape);
  // The shape is registered only if attaching left it with a parent.
  if (shape.getParentNode() != null)
  {
   context.addShape(shape, tracker);
  }
  warnLayoutInCell(shape);
  return 0;
 }
 
 private int endShape()
 {
  progressTracker.popShape();
  return 0;
 }
 
 private static void applyWidthHeight(ShapeBase shape)
 {
  if (!shape.isLayoutShape())
  {
   return;
  }
  // Top-level sizes go through convertUnits, nested ones are used as is, and an invalid value
  // leaves that dimension of the graphics state unchanged.
  double width = shape.isTopLevel() ? ObjectUtil.convertUnits(shape.getWidth()) : shape.getWidth();
  double height = shape.isTopLevel() ? ObjectUtil.convertUnits(shape.getHeight()) : shape.getHeight();
  GraphicsState gs = shape.getEffects().getGraphicsState();
  if (!MathUtils.isInvalid(width))
  {
   gs.setWidth(width);
  }
  if (!MathUtils.isInvalid(height))
  {
   gs.setHeight(height);
  }
 }
 
 private void convertTextBoxes()
 {
  HashMap<String, ShapeBase> names = new HashMap<String, ShapeBase>();
  for (Integer id : context.shapeIds)
  {
   ShapeBase shape = getShapeById(id);
   // The first shape with a given valid name is kept, and any later one only sets duplicateNames.
   if (StringUtil2.isValidName(shape.getName()))
   {
    if (names.containsKey(shape.getName()))
    {
     context.duplicateNames = true;
    }
    else
    {
     names.put(shape.getName(), shape);
    }
   }
   // Only shapes that no other shape names as parent are processed; each isOrphan call scans every
   // id, so this loop grows with the square of the shape count.
   if (!isOrphan(shape))
   {
    continue;
   }
   if (shape.getChildNodes(0, false).getCount() == 0)
   {
    shape.appendParagraph(new Paragraph(context.document));
   }
   // Walks up every ancestor, moving each ancestor's children into the leaf shape's last composite
   // child.
   ShapeBase parent = getParentShape(shape);
   while (parent != null)
   {
    if (parent.getChildNodes(0, false).getCount() > 0)
    {
     CompositeNode lastTextParent = findLastCompositeChild(shape);
     moveChildren(parent, lastTextParent);
    }
    parent = getParentShape(parent);
   }
  }
  if (verticalTextBoxFound)
  {
   // Save formats 10 and 11 get the version warning, 31 gets the unsupported warning, and other
   // formats get none.
   switch (context.saveOptions.getSaveFormat())
   {
    case 10:
    case 11:
     addWarning(1, 4, "Textbox vertical alignment is compatible only with Word 2007.");
     break;
    case 31:
     addWarning(1, 4, StringUtil.format("Textbox vertical alignment is not supported in save format."));
     break;
   }
  }
 }
 
 private ShapeBase getShapeById(int id)
 {
  return context.shapesById.get(id);
 }
 
 private ShapeBase getParentShape(ShapeBase child)
 {
  return getShapeById(child.getParentShapeId());
 }
 
 private static void moveChildren(CompositeNode from, CompositeNode to)
 {
  // Iterates over an array copy, so moving nodes does not disturb the loop.
  for (Node node : from.getChildNodes(0, false).toArray())
  {
   // A composite the target can't hold is flattened into it and then removed; a non-composite it
   // can't hold stays where it is.
   if (node.isComposite() && !to.canContain(node))
   {
    moveChildren((CompositeNode)node, to);
    node.remove();
   }
   else
   {
    if (!to.canContain(node))
    {
     continue;
    }
    to.appendChild(node);
   }
  }
 }
 
 private static CompositeNode findLastCompositeChild(CompositeNode parent)
 {
  // Returns null when no child is composite.
  Node lastComposite = null;
  Iterator iterator = parent.getChildNodes(0, false).iterator();
  while (iterator.hasNext())
  {
   Node node = (Node)iterator.next();
   if (node.isComposite())
   {
    lastComposite = node;
   }
  }
  return (CompositeNode)lastComposite;
 }
 
 private boolean isOrphan(ShapeBase shape)
 {
  for (Integer id : context.shapeIds)
  {
   if (getShapeById(id).getParentShapeId() == shape.getId())
   {
    return false;
   }
  }
  return true;
 }
 
 private boolean hasFlag(int flag)
 {
  // Tests bit 0x400 (1024) of the flags given to the constructor.
  return (flags & 0x400) == 0x400;
 }
 
 final void convertAll()
 {
  // Ids are assigned before text-box content is moved.
  layoutHelper.assignIds();
  convertTextBoxes();
 }
 
 private void addWarning(int category, int importance, String message)
 {
  // Does nothing when the document has no warning callback.
  if (getWarningCallback() != null)
  {
   getWarningCallback().warning(new WarningInfo(category, importance, message));
  }
 }
 
 private IWarningCallback getWarningCallback()
 {
  return context.document.getWarningCallback();
 }
 
 private boolean isCompatibleSaveFormat()
 {
  // OOXML output, or save format 31, counts as compatible.
  if (context.isOoxmlFormat() || context.saveOptions.getSaveFormat() == 31)
  {
   return true;
  }
  return false;
 }
}
