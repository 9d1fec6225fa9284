/*
 * Renders a two-state check box form field by building an "off" appearance (a black-bordered white
 * box) and an "on" appearance (the same box with a cross) once, at construction. When the base
 * writeTo emits the widget dictionary, writeFieldValue adds an /AP normal dictionary that maps
 * /Off and /On to the two streams, and /AS selects the current state. writeAppearances then writes
 * both streams after the widget dictionary.
 */
package com.belvovio.signature.internal.c.a.pd.internal.forms;

import com.belvovio.signature.internal.foundation.rendering.CheckboxField2;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfPage;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;

/// <summary>
/// Special form field with two styles: checked and not checked
/// </summary>
public class CheckBox extends WidgetAnnotation2
{
	

	/// <summary>
	/// State flag
	/// </summary>
	private boolean checked = DEFAULT_CHECKED;
	/**
	 * Appearance for the /On state, a box with a cross; both streams are built in the constructor
	 * and must exist before writeFieldValue references them.
	 */
	private AppearanceStream onStream;
	private AppearanceStream offStream;

	private static final String ON_STATE = "/On"; //$NON-NLS-1$
	private static final String OFF_STATE = "/Off"; //$NON-NLS-1$

	private static final boolean DEFAULT_CHECKED = false;

	private static final String BLACK_STROKE_OP = "0 G "; //$NON-NLS-1$

	/**
	 * Instantiates a new check box.
	 *
	 * @param page
	 *            the page
	 * @param fieldElement
	 *            the field element
	 */
	public CheckBox(PdfPage page, CheckboxField2 fieldElement) {
		super(page, fieldElement);

		this.checked = fieldElement.isChecked();
		
		// Both states are built whatever the checked flag is, because /AP references both;
		// getRect() must already hold the bounds copied by the base constructor.
		buildAppearanceStreams();
	}

	@Override
	protected int getFieldType() {
		return 0;
	}

	@Override
	protected void writeFieldValue(PdfWriter writer) {

		// Only a checked box gets a /DV entry; an unchecked box writes none.
		if (checked) {
			writer.writeNameEntry(DEFAULT_VALUE_KEY, checked ? ON_STATE : OFF_STATE);
		}

		writer.writeKey(APPEARANCE_KEY);
		writer.beginDictionary();
		writer.writeKey(NORMAL_KEY);
		writer.beginDictionary();
		// The /N sub-dictionary pairs each state name with its stream reference; the /AS entry
		// below picks which one is displayed.
		writer.writeName(OFF_STATE);
		writer.writeReference(offStream.getReference());
		writer.writeName(ON_STATE);
		writer.writeReference(onStream.getReference());
		writer.endDictionary();
		writer.endDictionary();
		writer.writeNameEntry(APPEARANCE_STATE_KEY, checked ? ON_STATE : OFF_STATE);
	}

	@Override
	protected void writeAppearances(PdfWriter writer) {
		// Called by the base writeTo after the widget dictionary is closed, so both streams follow
		// it in the output.
		onStream.writeTo(writer);
		offStream.writeTo(writer);
	}

	/**
	 * Builds the appearance streams.
	 */
	private void buildAppearanceStreams() {
		// The bbox sits at the origin with the field's size, so drawing is local to the widget,
		// e.g. bounds 12×12 give 0 0 12 12.
		Rectangle2 bbox = new Rectangle2(0, 0, getRect().getBoundsWidth(),
				getRect().getBoundsHeight());

		this.offStream = new AppearanceStream(context);
		offStream.setBBox(bbox.copy());

		offStream.setContent(new MemoryStream2());
		drawBox(new PdfWriter2(offStream.getContent()), offStream.getBBox()
				.copy());

		this.onStream = new AppearanceStream(context);
		onStream.setBBox(bbox.copy());

		onStream.setContent(new MemoryStream2());
		PdfWriter2 writer = new PdfWriter2(onStream.getContent());
		// The same writer is reused so the cross is appended after the box and painted over its
		// white interior.
		drawBox(writer, bbox.copy());
		drawCross(writer, bbox.copy());
	}

	/**
	 * Draw cross.
	 *
	 * @param writer
	 *            the writer
	 * @param box
	 *            the box
	 */
	private static void drawCross(PdfWriter2 writer, Rectangle2 box) {
		// Strokes two lines, from (x,y) to (width,height) and from (x,height) to (width,y); with
		// bbox 0 0 12 12 these run from 0,0 to 12,12 and from 0,12 to 12,0.
		writer.writeString(BLACK_STROKE_OP);
		writer.writeFloat(box.getX());
		writer.writeSpace();
		writer.writeFloat(box.getY());
		writer.writeString(MOVE_TO_OP);
		writer.writeFloat(box.getWidth());
		writer.writeSpace();
		writer.writeFloat(box.getHeight());
		writer.writeString(LINE_STROKE_OP);
		writer.writeFloat(box.getX());
		writer.writeSpace();
		writer.writeFloat(box.getHeight());
		writer.writeString(MOVE_TO_OP);
		writer.writeFloat(box.getWidth());
		writer.writeSpace();
		writer.writeFloat(box.getY());
		writer.writeString(LINE_STROKE_OP);
	}
}
