/*
 * Flattens a tree of slide shapes into nested group records. addShapes walks a GroupShape and
 * wraps each child with this flattener as its parent, recursing through child flatteners for
 * nested groups; charts, ink and some text auto shapes are first rendered to SVG pictures. The
 * root flattener reuses the drawing's root group, while nested ones build their own lazily through
 * getGroup and append it to the parent's group in attachToSlide.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.slides.internal.records.GroupRecordContainer;
import com.belvovio.signature.internal.ppt.records.ShapeOptions;
import com.belvovio.signature.internal.ppt.records.ShapeRecordContainer2;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

class ShapeGroupFlattener extends FillTarget {

	private ShapeVisibilityContext source;
	private GroupRecordContainer group;
	private List<ShapeContainerBase> children = new List<ShapeContainerBase>();

	/**
	 * The chained constructors register the flattener and run initAnimation before source is
	 * assigned, so hasSource is still false during that chain.
	 */
	ShapeGroupFlattener(ShapeVisibilityContext source) {
		this(source.getSlideContext().rootShape, null);
		this.source = source;
	}

	ShapeGroupFlattener(GroupShape group, ShapeGroupFlattener parent) {
		this(parent);
		this.shape = group;
		if (getContext() != null) {
			getContext().register(this);
		}
		initAnimation();
	}

	ShapeGroupFlattener(ShapeGroupFlattener parent) {
		super(parent);
	}

	/**
	 * Disposing in finally releases the iterator even when addShape throws.
	 */
	final void addShapes(GroupShape group) {
		Iterator iterator = group.shapes.iterator();

		try {
			while (iterator.hasNext()) {
				IShape shape = (IShape) iterator.next();
				addShape(shape);
			}
		} finally {
			if (TypeHelper.implementsInterface(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}

		}

	}

	/**
	 * Checks run in a fixed order and the first match wins; a shape matching none of them raises
	 * ArgumentNullException.
	 */
	final void addShape(IShape shape) {
		if (TypeHelper.isInstanceOf(shape, IChart.class)) {
			PictureFrame picture = createPicture(shape, false);
			new FillTarget(picture, this);
		} else if (TypeHelper.isInstanceOf(shape, Ink.class)) {
			PictureFrame picture = createPicture(shape, true);
			new FillTarget(picture, this);
		} else {
			AutoShape autoShape = TypeHelper.asType(shape, AutoShape.class);
			// Only auto shapes whose text frame kind is 1 and whose 3D format has the delegate
			// flag set go this way; the null checks short-circuit first.
			if (autoShape != null && autoShape.getTextFrameInternal() != null && autoShape.getTextFrameInternal().getProperties().getKind() == 1 && ((ThreeDFormat) autoShape.getTextFrameInternal().getTextFrameFormat().getThreeDFormat()).isDelegateFlagSet()) {
				PictureFrame picture = createPicture(shape, false);
				new FillTarget(picture, autoShape, this);
			} else {
				Table table = TypeHelper.asType(shape, Table.class);
				if (table != null) {
					new TableShape(table, this);
				} else {
					LegacyDiagram legacyDiagram = TypeHelper.asType(shape, LegacyDiagram.class);
					if (legacyDiagram != null) {
						(new LegacyDiagramShape(legacyDiagram, this)).build(legacyDiagram.findSketchGeometry());
					} else {
						GroupShape group = TypeHelper.asType(shape, GroupShape.class);
						if (group != null) {
							(new ShapeGroupFlattener(group, this)).addShapes(group);
						} else {
							Shape autot = TypeHelper.asType(shape, Shape.class);
							if (autot != null) {
								new FillTarget(autot, this);
							} else {
								throw new ArgumentNullException("Unknown shapes in ShapesGroup!");
							}
						}
					}
				}
			}
		}

	}

	/**
	 * Bounds start from the shape's own position and size and take the shape context's bounds only
	 * for visible shapes with updateComplexShapeBounds set. The SVG goes into the presentation's
	 * images and a new PictureFrame shows it at those bounds.
	 */
	final PictureFrame createPicture(IShape shape, boolean updateComplexShapeBounds) {
		RectangleF2 bounds = new RectangleF2(shape.getX(), shape.getY(), shape.getWidth(), shape.getHeight());
		if (!shape.getHidden() && updateComplexShapeBounds) {
			((Shape) shape).getShapeContext().getBounds().copyTo(bounds);
		}

		String svg = ShapeConverter3.renderShapeSvg((Shape) shape, bounds.duplicate());
		SvgImage image = new SvgImage(svg);
		IPPImage pictureFrame = shape.getPresentation().getImages().addImage(image);
		PictureFrame result = new PictureFrame((ShapeList) shape.getSlide().getShapes());
		result.getPictureFormat().setPictureFillMode(1);
		result.getFrameData().setMode(5);
		result.setFrame(new ShapeFrame(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight(), (byte) 0, (byte) 0, 0.0F));
		result.getPictureFormat().getPicture().setImage(pictureFrame);
		return result;
	}

	/**
	 * Runs only while group is null. The root takes the drawing's root group and sets
	 * addedToSequence, the flag attachToSlide checks before appending a group to its parent.
	 */
	final void findMainEffect() {
		if (group == null) {
			if (hasSource()) {
				group = getContext().getDrawing().getRootGroup();

				addedToSequence = true;
			} else {
				group = new GroupRecordContainer();
				group.setGroupFlag(true);
			}

		}
	}

	@Override
	void createContainer() {
		findMainEffect();
		container = new ShapeRecordContainer2();
		container.setGroupFlag(true);
		group.getRecords().addItem(container);
		getTimeline2().initialize();
		ShapeOptions options = getTimeline2().getOptions();
		// flag2 records whether this is the root flattener.
		options.setFlag2(hasSource());
		options.setFlag0(true);
	}

	@Override
	void attachToSlide() {
		detachFromSlide();
		// getGroup on the parent builds the parent's container on demand, so a child group can be
		// appended before the parent has been attached.
		if (!addedToSequence) {
			parentGroup.getGroup().getRecords().addItem(group);
			addedToSequence = true;
		}

	}

	@Override
	ShapeVisibilityContext getVisibilityContext() {
		return parentGroup != null ? parentGroup.getContext() : source;
	}

	@Override
	Shape getShape() {
		return (GroupShape) shape;
	}

	final GroupRecordContainer getGroup() {
		if (group == null) {
			createContainer();
		}

		return group;
	}

	final List<ShapeContainerBase> getChildren() {
		return children;
	}

	final boolean hasSource() {
		return source != null;
	}
}
