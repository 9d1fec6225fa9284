/*
 * Abstract element writer that holds a slide reference and a set of record objects, which are
 * assigned through setters before writing. The id accessors keep no value of their own. They read
 * and write the id on the slide's info, so setSlide must be called before getId or setId. Because
 * the id lives on the slide info, any writer that shares the same slide sees the same id.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.ppt.records.DocFlagsAtom;
import com.belvovio.signature.internal.ppt.records.FixedRecord;
import com.belvovio.signature.internal.ppt.records.ReservedRecordB;
import com.belvovio.signature.internal.ppt.records.ShapeCollection2;
import com.belvovio.signature.internal.ppt.records.ShapeTextRecord;
import com.belvovio.signature.internal.ppt.records.SlideListContainer2;
import com.belvovio.signature.internal.ppt.records.SlideNumberRecord;
import com.belvovio.signature.internal.ppt.records.TimestampAtom;

abstract class ChartSeriesState extends AbstractElementWriter {
	private BaseSlide slide;
	private boolean visible;
	private FixedRecord[] points;
	private ShapeTextRecord dataFormat;
	private ReservedRecordB[] segments;
	private SlideListContainer2 textFormat;
	private TimestampAtom effectFormat;
	private SlideNumberRecord markerFormat;
	private ShapeCollection2 dashFormat;
	private DocFlagsAtom valueHolder;

	/**
	 * Reads through to the slide info, so a null slide makes this fail.
	 */
	public final long getId() {
		return this.slide.getSlideInfo().getId();
	}

	/**
	 * Writes into the slide info, not into this object, so the new id is visible to everything
	 * that reads that slide info.
	 */
	public final void setId(long value) {
		this.slide.getSlideInfo().setId(value);
	}

	public final boolean isVisible() {
		return this.visible;
	}

	public final void setPoints(FixedRecord[] value) {
		this.points = value;
	}

	public final void setDataFormat(ShapeTextRecord value) {
		this.dataFormat = value;
	}

	public final void setSegments(ReservedRecordB[] value) {
		this.segments = value;
	}

	public final void setTextFormat(SlideListContainer2 value) {
		this.textFormat = value;
	}

	public final void setEffectFormat(TimestampAtom value) {
		this.effectFormat = value;
	}

	public final void setMarkerFormat(SlideNumberRecord value) {
		this.markerFormat = value;
	}

	public final void setDashFormat(ShapeCollection2 value) {
		this.dashFormat = value;
	}

	public final DocFlagsAtom getValueHolder() {
		return this.valueHolder;
	}

	public final void setValueHolder(DocFlagsAtom value) {
		this.valueHolder = value;
	}

	/**
	 * Must be called before getId or setId, which both go through this slide.
	 */
	public final void setSlide(BaseSlide value) {
		this.slide = value;
	}
}
