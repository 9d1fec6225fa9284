/*
 * Moves a chart's user-drawn shapes between the chart's userShapes markup and the chart's
 * user-shape group. Loading scans the reader for a top-level userShapes element, turns each anchor
 * into a position and size in chart units, adds a matching child shape to the group and places it,
 * then aligns the group with the chart's transform and size. Saving walks the group's shapes and
 * writes each one as a relative-size anchor whose corners are fractions of the chart width and
 * height, then serializes the whole element. setShapeBounds and writeRelativeAnchor handle
 * vertically rotated shapes by turning corner points a quarter turn in opposite directions. Each
 * direction is bracketed by the base class's begin/end reading or writing calls.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing9.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AbstractContainer;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AbstractShapeNode;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ChartUserShapes;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ConnectorShape2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ConnectorShapeElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DrawingAnchorContent;
import com.belvovio.signature.internal.c.a.s.internal.markup2.GroupShape3;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.OdfPicture;
import com.belvovio.signature.internal.c.a.s.internal.markup2.StyleGroupBase;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

class ChartUserShapesLoader extends AbstractPortionAdapter
{
	/**
	 * Indexes 0 and 1 are handled only as anchor names and 2 to 6 only as shape names inside an
	 * anchor, so a shape name at anchor level or an anchor name inside an anchor falls to the
	 * throwing default branch.
	 */
	private static final KeywordTable anchorElementNames = new KeywordTable("relSizeAnchor", "absSizeAnchor", "sp", "grpSp", "cxnSp", "pic", "graphicFrame");

	/**
	 * Consumes the whole reader stream between beginReading and endReading, appending shapes to
	 * the chart's existing user-shape group. An unknown anchor or shape element name throws and
	 * stops loading part-way, while the iterator is still disposed.
	 */
	final void loadUserShapes(IChart chart, SlideComponentRegistry registry)
	{
		beginReading();
		while (getReader().moveNext())
		{
			// Only depth-1 elements are examined, so userShapes counts only directly under the
			// root, and each such element is loaded in turn.
			if (getReader().getDepth() == 1)
			{
				if ("userShapes".equals(getReader().getLocalName()))
				{
					ChartUserShapes userShapesNode = new ChartUserShapes(getReader());
					GeometryBounds bounds = ((Chart) chart).getTransform();
					// The chart size is the scale for the relative anchor fractions and also
					// becomes the group's extent after the loop.
					PointD3 chartSize = ((Chart) chart).getSize12().copy();
					GroupShape groupShape = (GroupShape) chart.getUserShapes();
					ShapeCollection childShapes = (ShapeCollection) groupShape.getShapes();
					Iterator $enum = userShapesNode.getAnchors().iterator();
					try
					{
						while ($enum.hasNext())
						{
							NamedValue anchor = (NamedValue) $enum.next();
							NamedValue shapeEl;
							float shapeX;
							float shapeY;
							float shapeWidth;
							float shapeHeight;
							switch (anchorElementNames.indexOf(anchor.getName()))
							{
								case 0: // relSizeAnchor
									ConnectorShape2 sizeAnchor = (ConnectorShape2) anchor.getElement();
									shapeEl = sizeAnchor.getShape();
									// Relative anchors hold fractions of the chart size: with a
									// chart width of 500, from.x 0.2 and to.x 0.3, x is 100 and
									// width is 500*0.3-100 = 50, each rounded to two decimals.
									shapeX = (float)MathUtil.roundToDigits(chartSize.x * sizeAnchor.getFrom().getX(), 2);
									shapeY = (float)MathUtil.roundToDigits(chartSize.y * sizeAnchor.getFrom().getY(), 2);
									shapeWidth = (float)MathUtil.roundToDigits(chartSize.x * sizeAnchor.getTo().getX() - shapeX, 2);
									shapeHeight = (float)MathUtil.roundToDigits(chartSize.y * sizeAnchor.getTo().getY() - shapeY, 2);
									// A "to" corner lying above or left of the "from" corner would
									// give a negative size, so both extents are clamped to zero.
									if (shapeHeight < 0)
									{
										shapeHeight = 0;
									}
									if (shapeWidth < 0)
									{
										shapeWidth = 0;
									}
									break;
								case 1: // absSizeAnchor
									DrawingAnchorContent drawingContent = (DrawingAnchorContent) anchor.getElement();
									shapeEl = drawingContent.getShape();
									shapeX = (float)(chart.getWidth() * 0.7);
									shapeY = (float)(chart.getHeight() * 0.5);
									shapeWidth = Math.max(0f, (float)(chart.getWidth() * 0.1) - shapeX);
									shapeHeight = (float)(chart.getHeight() * 0.5) - shapeY;
									// This branch adds a level-2 warning to the registry's options
									// and still goes on to load the shape.
									registry.getOptions().addWarning(StringHelper.concat(new String[] { "Chart UserShapes shapeX, shapeY, shapeWidth, shapeHeight loading is ", "not implemented yet for absSizeAnchor case." }), 2);
									break;
								default:
									throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception(StringHelper.concat(new String[] { "Unknown element \"", anchor.getName(), "\"" }));
							}
							// An anchor without a shape element adds nothing to the group.
							if (shapeEl == null)
							{
								continue;
							}

							// Every branch except grpSp and graphicFrame calls setShapeBounds with
							// the values worked out from the anchor.
							switch (anchorElementNames.indexOf(shapeEl.getName()))
							{
								case 2: // sp
									{
										AbstractShapeNode sp = (AbstractShapeNode) shapeEl.getElement();
										AutoShape shape = childShapes.addAutoShape();
										AutoShapeConverter.writeAutoShape(shape, sp, registry);
										setShapeBounds((Shape) shape, shapeX, shapeY, shapeWidth, shapeHeight);
									}

									break;
								case 3: // grpSp
									{
										GroupShape3 grpSp = (GroupShape3) shapeEl.getElement();
										ShapeTreeBuilder.fillGroupShape(childShapes.addGroupShape(), grpSp, registry);
									}

									break;
								case 4: // cxnSp
									{
										StyleGroupBase cxnSp = (StyleGroupBase) shapeEl.getElement();
										Connector connector = childShapes.addConnector();
										ConnectorSync.syncConnector(connector, cxnSp, registry);
										setShapeBounds(connector, shapeX, shapeY, shapeWidth, shapeHeight);
									}

									break;
								case 5: // pic
									{
										AbstractContainer picEx = (AbstractContainer) shapeEl.getElement();
										PictureFrame frame = childShapes.addPictureFrame();
										PictureFrameApplier.applyPicture(frame, picEx, registry);
										setShapeBounds(frame, shapeX, shapeY, shapeWidth, shapeHeight);
									}

									break;
								// No shape is added for a graphic frame; only a level-1 warning is
								// recorded and loading continues with the next anchor.
								case 6: // graphicFrame
									registry.getOptions().addWarning("graphicFrame Chart UserShapes loading is not implemented yet.", 1);
									break;
								default:
									throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception(StringHelper.concat(new String[] { "Unknown element \"", shapeEl.getName(), "\"" }));
							}
						}
					}
					finally
					{
						// The iterator is disposed only when it implements IDisposable, and the
						// finally block does this even when an unknown element throws.
						if (TypeHelper.tryCast($enum, IDisposable.class) != null)
						{
							((IDisposable)$enum).dispose();
						}
					}
					// After all children are added, the group takes the chart's min corner,
					// rotation and flips, and the chart size as its extent and scaled transform,
					// with a zero point passed to copyTransformTo.
					GeometryBounds shapeBounds = groupShape.getTransform();
					shapeBounds.copyMinCornerTo(bounds.getMinCorner().copy());
					groupShape.setExtent(chartSize.copy());
					shapeBounds.setAll(bounds.getRotation(), bounds.getFlipHorizontal(), bounds.getFlipVertical());
					groupShape.copyTransformTo(PointD3.ZERO.copy());
					groupShape.setScaledTransform(chartSize.copy());
				}
			}
		}
		endReading();
	}

	/**
	 * Replaces any stored anchors with one relSizeAnchor per shape, in the group's iteration
	 * order. Anchors are stored relative to chart.getWidth() and chart.getHeight(), which are not
	 * the same source as the getSize12 value used when loading.
	 */
	final void saveUserShapes(IChart chart, IdAllocator idAllocator)
	{
		beginWriting();
		ChartUserShapes chartUserShapesNode = new ChartUserShapes();
		IGroupShape userShapes = chart.getUserShapes();
		PptxExportContext exportContext = idAllocator.getOwner().getExportContext();
		Iterator $enum = userShapes.getShapes().iterator();
		try
		{
			while ($enum.hasNext())
			{
				Shape shape = (Shape) $enum.next();
				// The anchor is added before the shape type is checked, so an unsupported shape
				// throws after its empty anchor already exists.
				ConnectorShape2 anchor = (ConnectorShape2) chartUserShapesNode.addAnchor("relSizeAnchor").getElement();
				writeRelativeAnchor(anchor, shape, chart.getWidth(), chart.getHeight());
				if (TypeHelper.isInstance(shape, IAutoShape.class))
				{
					AbstractShapeNode sp = (AbstractShapeNode) anchor.createShape("sp").getElement();
					IAutoShape autoShape = (IAutoShape) shape;
					// This check and change act on the live model: a default font height of
					// exactly 11 on the first paragraph is set to NaN before export and stays NaN
					// afterwards. The call needs the text frame to hold at least one paragraph.
					if (autoShape.getTextFrame().getParagraphs().get_Item(0).getParagraphFormat().getDefaultPortionFormat().getFontHeight() == 11)
					{
						autoShape.getTextFrame().getParagraphs().get_Item(0).getParagraphFormat().getDefaultPortionFormat().setFontHeight(Float.NaN);
					}
					AutoShapeConverter.readAutoShape(autoShape, sp, idAllocator.getOwner(), idAllocator);
				}
				else if (TypeHelper.isInstance(shape, IGroupShape.class))
				{
					GroupShape3 grpSp = (GroupShape3) anchor.createShape("grpSp").getElement();
					ShapeTreeBuilder.applyGroupShapeProperties((IGroupShape) shape, grpSp, idAllocator.getOwner(), idAllocator);
				}
				else if (TypeHelper.isInstance(shape, IConnector.class))
				{
					ConnectorShapeElement cxnSp = (ConnectorShapeElement) anchor.createShape("cxnSp").getElement();
					ConnectorSync.writeConnector((IConnector) shape, cxnSp, exportContext);
				}
				else if (TypeHelper.isInstance(shape, IPictureFrame.class))
				{
					OdfPicture pic = (OdfPicture) anchor.createShape("pic").getElement();
					PictureFrameApplier.applyPictureWithContext((IPictureFrame) shape, pic, exportContext);
				}
				else
				{
					// Only auto shapes, groups, connectors and picture frames can be saved; any
					// other shape type aborts the save.
					throw new NotImplementedException();
				}
			}
		}
		finally
		{
			if (TypeHelper.tryCast($enum, IDisposable.class) != null)
			{
				((IDisposable)$enum).dispose();
			}
		}
		// The element is written under the name userShapes only after every shape has been
		// converted, and endWriting comes after this write.
		chartUserShapesNode.writeElement(null, getWriter(), "userShapes");
		endWriting();

	}

	/**
	 * Constructor for the loading path, built from a presentation context.
	 */
	public ChartUserShapesLoader(RelationshipPart relationshipPart, PresentationContext4 slideContext)
	{
		super(relationshipPart, slideContext);
	}

	/**
	 * Constructor for the saving path, built from a PPTX export context.
	 */
	public ChartUserShapesLoader(RelationshipPart relationshipPart, PptxExportContext slideContext)
	{
		super(relationshipPart, slideContext);
	}

	/**
	 * Places a loaded shape by setting its min corner and passing width and height to setPosition.
	 */
	private static void setShapeBounds(Shape shape, float x, float y, float width, float height)
	{
		GeometryBounds shapeBounds = shape.getTransform();
		// For a vertically rotated shape, three corners are turned -90 degrees about the box
		// centre, which swaps the extents: a 4 by 2 box yields verticalX 2 and verticalY 4.
		if (shape.isVerticalRotated())
		{
			PointF2[] points = new PointF2[]
			{
				new PointF2(x, y),
				new PointF2(x + width, y),
				new PointF2(x + width, y + height)
			};
			Matrix2 rotateMatrix = new Matrix2();
			rotateMatrix.rotateAt(-90, new PointF2(x + width / 2, y + height / 2));
			rotateMatrix.transformPoints(points);
			// The edge from point 1 to point 2 was vertical with length height, so after the
			// quarter turn its x span equals the height. The edge from point 0 to point 1 gives
			// the width as a y span.
			double verticalX = MathUtil.abs(points[2].getX() - points[1].getX());
			double verticalY = MathUtil.abs(points[0].getY() - points[1].getY());
			shapeBounds.copyMinCornerTo(new PointD3(points[1].getX(), points[1].getY()));
			shape.setPosition(verticalX, verticalY);
		}
		else
		{
			// Unrotated shapes take the anchor box as it is.
			shapeBounds.copyMinCornerTo(new PointD3(x, y));
			shape.setPosition((double) width, (double) height);
		}
	}

	/**
	 * Reverses setShapeBounds for saving. It turns a vertically rotated shape's corners +90
	 * degrees, then writes the corners as fractions of the chart size rounded to five decimals.
	 */
	private static void writeRelativeAnchor(ConnectorShape2 anchor, Shape shape, float chartWidth, float chartHeight)
	{
		PointD3 minPos = shape.getTransform().getMinCorner().copy();
		PointD3 size = shape.getSize12().copy();
		if (shape.isVerticalRotated())
		{
			PointF2[] points = new PointF2[]
			{
				new PointF2((float)minPos.x, (float)minPos.y),
				new PointF2((float)(minPos.x + size.x), (float)minPos.y),
				new PointF2((float)minPos.x, (float)(minPos.y + size.y))
			};
			Matrix2 rotateMatrix = new Matrix2();
			rotateMatrix.rotateAt(90, new PointF2((float)(minPos.x + size.x / 2.0), (float)(minPos.y + size.y / 2.0)));
			rotateMatrix.transformPoints(points);
			// After the +90 turn, the rotated image of the bottom-left corner (point 2) is used as
			// the stored min corner.
			minPos.x = points[2].getX();
			minPos.y = points[2].getY();
			// The width comes from the rotated left edge (points 0 and 2) and the height from the
			// rotated top edge (points 0 and 1), so the stored box has swapped extents.
			size.x = MathUtil.abs(points[2].getX() - points[0].getX());
			size.y = MathUtil.abs(points[1].getY() - points[0].getY());
		}
		// With minPos.x 100, size.x 50 and chartWidth 500, from.x is 0.2 and to.x is 0.3.
		anchor.getFrom().setX(MathUtil.roundToDigits(minPos.x / chartWidth, 5));
		anchor.getFrom().setY(MathUtil.roundToDigits(minPos.y / chartHeight, 5));
		anchor.getTo().setX(MathUtil.roundToDigits((minPos.x + size.x) / chartWidth, 5));
		anchor.getTo().setY(MathUtil.roundToDigits((minPos.y + size.y) / chartHeight, 5));
	}
}
