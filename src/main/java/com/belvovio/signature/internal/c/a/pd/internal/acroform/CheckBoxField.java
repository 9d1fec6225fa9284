/*
 * Draws and writes a single radio-button widget as a form field. The constructor takes the checked
 * state from the layout element and builds two appearance streams: an empty ring for off, and a
 * ring with a filled dot for on. writeEntries maps the off and on state names to these streams and
 * picks the current state, and writeStream writes both stream objects. The on-state name is read
 * at write time, so setParentField can change it at any point before the field is written.
 */
package com.belvovio.signature.internal.c.a.pd.internal.acroform;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.RadioButtonElement;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfContentWriter;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfPage;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class CheckBoxField extends FormField
{
	private static final boolean CHECKED_BY_DEFAULT = false;
	private static final String OFF_STATE = "/Off";
	private static final String BLACK_STROKE = "0 G ";

	private RadioButtonGroup parentField;
    
	private boolean checked = CHECKED_BY_DEFAULT;
    private AppearanceStream onAppearance;
    private AppearanceStream offAppearance;
    /**
     * This is the default on-state name; setParentField replaces it with a name numbered by the
     * group's kid count.
     */
    private String onState = "/On";
	
	public CheckBoxField(PdfPage page, RadioButtonElement rf)
	{
		super(page, rf);

		checked = rf.isChecked();
		initAppearances();
	}

	@Override
	protected int getFieldType()
	{
		return 0;
	}

    /**
    * Sets the group this button belongs to and derives its on-state name from it.
    * 
    * @param parent the parent radio group
    */
	public void setParentField(RadioButtonGroup parent)
	{
		this.parentField = parent;
		// The number is the kid count at the time of the call; for example, a parent holding 2
		// kids gives /item2.
		onState = StringHelper.concat(new String[] { "/item", IntParser.toString(parent.getKidCount()) });
	}

	
	/**
	* 
	* @param writer the writer
	*/
	@Override
	protected void writeFieldName(PdfWriter writer)
	{
		//do nothing
	}
	
	@Override
	protected void writeEntries(PdfWriter w)
	{

		// /DV is written only for a checked button, and then it carries the on-state name.
		if (checked)
			w.writeNameIfPresent("/DV", checked ? onState : OFF_STATE);

		w.write("/AP");
		w.beginDictionary();

		//emit /AP /N dict
		w.write("/N");
		// /N, /R and /D each map the same two state names to the same two streams, so the button
		// looks the same in the normal, rollover and down states.
		w.beginDictionary();
		w.writeToken(OFF_STATE);
			w.writeToken(offAppearance.getReference());
			w.writeToken(onState);
				w.writeToken(onAppearance.getReference());
			w.endDictionary();
		//end /N dict

		//emit /AP /R dict
		w.write("/R");
		w.beginDictionary();
		w.writeToken(OFF_STATE);
			w.writeToken(offAppearance.getReference());
			w.writeToken(onState);
				w.writeToken(onAppearance.getReference());
			w.endDictionary();
		//end /R dict

		//emit /AP /D dict
		w.write("/D");
		w.beginDictionary();
		w.writeToken(OFF_STATE);
			w.writeToken(offAppearance.getReference());
			w.writeToken(onState);
				w.writeToken(onAppearance.getReference());
			w.endDictionary();
		//end /D dict

		//end appearance dict
		w.endDictionary();


		// /AS names the state shown now and must match one of the keys written above.
		w.writeNameIfPresent("/AS", checked ? onState : OFF_STATE);

		if (this.parentField != null)
			w.writeNameIfPresent("/Parent", parentField.getReference());

		w.write("/MK");
		w.beginDictionary();
			// Single-element arrays are gray levels: a black border and a white background.
			w.writeNameIfPresent("/BC", "[0]");
			w.writeNameIfPresent("/BG", "[1]");
        w.endDictionary();
    }

	@Override
	protected void writeStream(PdfWriter w)
	{
		onAppearance.accept(w);
		offAppearance.accept(w);
	}

	private void initAppearances()
	{
		// Appearance coordinates are relative to the bounding box, so it starts at the origin with
		// the field's width and height; each stream gets its own copy.
		Rectangle2 bounds = new Rectangle2(0, 0, getRect().getWidth(), getRect().getHeight());

		offAppearance = new AppearanceStream(document);
        offAppearance.setBoundingBox(bounds.copy());
		offAppearance.setContentStream(new MemoryStream2());

        drawBox(new PdfContentWriter(offAppearance.getContentStream()), offAppearance.getBoundingBox().copy(), false);

		onAppearance = new AppearanceStream(document);
        onAppearance.setBoundingBox(bounds.copy());
		onAppearance.setContentStream(new MemoryStream2());

        drawBox(
			new PdfContentWriter(onAppearance.getContentStream()),
			bounds.copy(),
			true);
	}

	private static void drawBox(PdfContentWriter writer, Rectangle2 bounds, boolean on)
    {
		writer.write("q\n1 w\n0 0 0 RG\n0 0 0 rg\n");
		// The radius is half the height and the centre is (radius, radius); for example, height 12
		// gives a ring of radius 5.5 at (6, 6), whose 1-unit stroke spans 5 to 6 and stays inside
		// the box, and an on-state dot of radius 3.
		float radius = bounds.getHeight() / 2;

		//draw the circle
		drawCircle(writer, radius, radius, radius - 0.5f);
		writer.write("s\n");

		if (on)
		{
			//draw fill circle
			drawCircle(writer, radius, radius, radius - 3);
			writer.write("f\n");
		}

		writer.write("Q");
    }

	// Draws a circle as two cubic Bezier half-circles.
	private static void drawCircle(PdfContentWriter writer, float x0, float y0, float r)
	{
        // The factor 4/3 is the vertical control offset that makes one Bezier approximate a
        // semicircle: from (x0-r, y0) with controls at y0+4/3 r to (x0+r, y0), then mirrored
        // below. For example, r 3 at (6, 6) puts the upper controls at y 10.
        float c = 1.3333334F;
		writer.writeReal(x0 - r);
		writer.writeSpace();
		writer.writeReal(y0);
		writer.writeSpace();
		writer.write("m\n");

        writer.writeReal(x0 - r);
        writer.writeSpace();
        writer.writeReal(y0 + c * r);
        writer.writeSpace();
        writer.writeReal(x0 + r);
        writer.writeSpace();
        writer.writeReal(y0 + c * r);
        writer.writeSpace();
        writer.writeReal(x0 + r);
        writer.writeSpace();
        writer.writeReal(y0);
        writer.writeSpace();
        writer.write("c\n");

        writer.writeReal(x0 + r);
        writer.writeSpace();
        writer.writeReal(y0 - c * r);
        writer.writeSpace();
        writer.writeReal(x0 - r);
        writer.writeSpace();
        writer.writeReal(y0 - c * r);
        writer.writeSpace();
        writer.writeReal(x0 - r);
        writer.writeSpace();
        writer.writeReal(y0);
        writer.writeSpace();
        writer.write("c\n");

	}
}
