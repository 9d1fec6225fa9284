/*
 * Converts scale animation data between the markup model and binary timing records, in both
 * directions. writePresentationFormat reads a shape container's body and copies its timing, its
 * optional by, from and to points and its zoom flag onto a ScaleAnimation. writeShapeFormatItem
 * does the reverse: it appends a new body container to the timing tree, fills it with a
 * point-and-flag record, then adds a drawing group container holding the timing. The zoom value is
 * three-state: -1 means absent, 1 means on, and 0 means off.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.internal.markup2.OffsetPoint;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ScaleAnimation;
import com.belvovio.signature.internal.ppt.records.ColorAtomRecord;
import com.belvovio.signature.internal.ppt.records.DrawingGroupContainer;
import com.belvovio.signature.internal.ppt.records.PptSlideBodyContainer;
import com.belvovio.signature.internal.c.a.s.internal.records.ShapeContainer;
import com.belvovio.signature.internal.ppt.records.TimingTree;

class ShapeFormatWriter2 {
	public static void writePresentationFormat(ScaleAnimation scale
		, ShapeContainer effect, TimingContext context) {
		// Reading needs both the container and its body container; either one missing is treated
		// as an invalid operation.
		if (effect == null || effect.getBodyContainer() == null) {
			throw new InvalidOperationException();
		}
		PptSlideBodyContainer format = effect.getBodyContainer();
		TimingLinker.writeTimeNode(scale.getBehavior(), effect
			, format.getNotesBody(), context);
		if (format.getSlideBody().hasBy()) {
			OffsetPoint by = scale.addBy();
			by.setX(format.getSlideBody().getByX());
			by.setY(format.getSlideBody().getByY());
		}
		if (format.getSlideBody().hasFrom()) {
			OffsetPoint from = scale.addFrom();
			from.setX(format.getSlideBody().getFromX());
			from.setY(format.getSlideBody().getFromY());
		}
		if (format.getSlideBody().hasTo()) {
			OffsetPoint to = scale.addTo();
			to.setX(format.getSlideBody().getToX());
			to.setY(format.getSlideBody().getToY());
		}
		if (format.getSlideBody().hasZoom()) {
			// Only the low byte of the flags is compared with 1; for example, 0x101 yields 1 and
			// 0x02 yields 0.
			scale.setZoomContents(
				(byte)((format.getSlideBody().getZoomFlags() & 0xFF) == 1
					? 1 : 0));
		}
		else {
			// -1 records that no zoom flag was present; writeFillAndLine maps it back to a record
			// without flags.
			scale.setZoomContents((byte)-1);
		}
	}

	public static void writeShapeFormatItem(ScaleAnimation scale
		, TimingTree presentationData, ConversionContext convertionData) {
		// A missing animation is silently skipped, but a missing timing tree with an animation
		// present throws.
		if (scale == null) {
			return;
		}

		if (presentationData == null) {
			throw new InvalidOperationException();
		}

		PptSlideBodyContainer container = new PptSlideBodyContainer();
		// Children are appended in this order: the point-and-flag record goes in first, then the
		// drawing group container.
		presentationData.getChildren().addItem(container);
		writeFillAndLine(scale, container);

		DrawingGroupContainer drawingGroupContainer = new DrawingGroupContainer();
		container.getChildren().addItem(drawingGroupContainer);
		TimingConverter.writeSlideTiming(scale.getBehavior()
			, drawingGroupContainer, convertionData);
	}

	private static void writeFillAndLine(ScaleAnimation scale, PptSlideBodyContainer container) {
		if (scale == null) {
			throw new ArgumentNullException();
		}

		if (container == null) {
			throw new ArgumentNullException();
		}

		ColorAtomRecord record = new ColorAtomRecord();
		container.getChildren().addItem(record);

		// Each optional point sets its own presence flag: by maps to first, from to second and to
		// to third. An absent point leaves that slot's coordinates unset.
		if (scale.getBy() != null) {
			record.setHasFirst(true);
			record.setX1(scale.getBy().getX());
			record.setY1(scale.getBy().getY());
		}
		else {
			record.setHasFirst(false);
		}
		if (scale.getFrom() != null) {
			record.setHasSecond(true);
			record.setX2(scale.getFrom().getX());
			record.setY2(scale.getFrom().getY());
		}
		else {
			record.setHasSecond(false);
		}
		if (scale.getTo() != null) {
			record.setHasThird(true);
			record.setX3(scale.getTo().getX());
			record.setY3(scale.getTo().getY());
		}
		else {
			record.setHasThird(false);
		}
		if (scale.getZoomContents() != -1) {
			record.setHasFlags(true);
			// Any zoom value other than -1 and 1 is written as 0.
			record.setFlags((byte)((scale.getZoomContents() == 1 ? 1 : 0)));
		}
		else {
			record.setHasFlags(false);
		}
	}
}
