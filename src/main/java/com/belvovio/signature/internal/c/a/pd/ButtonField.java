/*
 * Models a push button form field whose captions, icons and caption layout live in the field's MK
 * dictionary and are mirrored into its appearance streams. Caption setters write the MK text and
 * then patch the matching state form (N, R or D), cloning the N form's entries and operators when
 * that state is still empty. Icon and image methods place XObjects into the N and D appearances:
 * into each kid widget's appearances when the field has Kids, otherwise into the field's own.
 * buildAppearanceOperators produces the background fill, one of five border styles and a single
 * caption text block, and updateAppearance uses it to rebuild the D form. Each writer of MK calls
 * Characteristics.ensure first, so a field with no MK dictionary reads as having no caption, no
 * icon and position NoIcon.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.operators.BT;
import com.belvovio.signature.internal.c.a.pd.operators.ClosePathStroke;
import com.belvovio.signature.internal.c.a.pd.operators.ConcatenateMatrix;
import com.belvovio.signature.internal.c.a.pd.operators.Do;
import com.belvovio.signature.internal.c.a.pd.operators.ET;
import com.belvovio.signature.internal.c.a.pd.operators.Fill;
import com.belvovio.signature.internal.c.a.pd.operators.GRestore;
import com.belvovio.signature.internal.c.a.pd.operators.GSave;
import com.belvovio.signature.internal.c.a.pd.operators.LineTo;
import com.belvovio.signature.internal.c.a.pd.operators.MoveTextPosition;
import com.belvovio.signature.internal.c.a.pd.operators.MoveTo;
import com.belvovio.signature.internal.c.a.pd.operators.Re;
import com.belvovio.signature.internal.c.a.pd.operators.SelectFont;
import com.belvovio.signature.internal.c.a.pd.operators.SetDash;
import com.belvovio.signature.internal.c.a.pd.operators.SetGray;
import com.belvovio.signature.internal.c.a.pd.operators.SetLineWidth;
import com.belvovio.signature.internal.c.a.pd.operators.SetRGBColor;
import com.belvovio.signature.internal.c.a.pd.operators.SetRGBColorStroke;
import com.belvovio.signature.internal.c.a.pd.operators.ShowText;
import com.belvovio.signature.internal.c.a.pd.operators.Stroke;
import com.belvovio.signature.internal.c.a.pd.operators.TextShowOperator;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Represents button field.
 */
public class ButtonField extends Field {
    
    /**
     * Used only to log exceptions thrown while measuring caption width in
     * buildAppearanceOperators.
     */
    private static final Logger logger = com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog.getLogger(ButtonField.class.getName());

    /**
     * Reads one string entry of the MK dictionary through DoubleComparer.getString. It returns
     * null when MK is absent and when the MK value does not cast to a dictionary, so callers
     * cannot tell a missing MK from a missing key.
     */
    private String getCharacteristic(String key)
    {
        if (getEngineDict().containsKey("MK"))
        {
            com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2 dict = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.<com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2>cast(getEngineDict().get("MK"), com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2.class);
            if (dict != null)
			{
			    return com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer.getString(dict, key);
			}
			else
			{
			    return null;
			}
        }
        else
        {
            return null;
        }

    }
    
    /**
     * Characteristics.ensure runs before the lookup so that MK can be fetched on a field that
     * never had one. The value is stored as EncodedText bound to the document obtained by casting
     * the engine object. If MK still does not cast to a dictionary, nothing is written and no
     * error is raised.
     */
    private void setCharacteristic(String key, String value) {
        Characteristics.ensure(getEngineObj());
        com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2 dict
                = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.<com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2>cast(getEngineDict().
                        get("MK"),
                        com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2.class);
        if (dict != null) {
            dict.put(key,
                    new com.belvovio.signature.internal.c.a.pd.internal.cos.EncodedText(
                            com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.<com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument>cast(getEngineObj(),
									com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument.class),
                            value));
        }
    }
    
    /**
     * Returns a new XForm wrapper around the MK entry on every call, so two calls give distinct
     * objects for the same stream. An entry that exists but is not a ContentStream yields null,
     * the same as a missing MK or key.
     */
    private XForm getIconForm(String key) {
        if (getEngineDict().containsKey("MK")) {
            com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2 dict = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.<com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2>cast(getEngineDict().get("MK"), com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2.class);
            if (dict != null && dict.containsKey(key) && (dict.get(key) instanceof com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream)) {
                return new XForm(com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.<com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream>cast(dict.get(key), com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream.class));
            } else
			{
                return null;
            }
        } else 
		{
            return null;
        }
    }
    
    /**
     * The previous icon, fetched by the caller before this runs, has its engine object passed to
     * getEncryption().remove before the new one is stored under key in MK. Only the "I" key also
     * draws the icon into the N appearance; "RI" and "IX" are only stored in MK. All three keys
     * end by setting the caption position to CaptionBelowIcon.
     */
    private void setIconForm(XForm currentIcon, String key, XForm icon) {
        if (currentIcon != null) {
            getEngineObj().getEncryption().remove(currentIcon.getEngineObj());
        }

        Characteristics.ensure(getEngineObj());
        com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2 dict = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.<com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2>cast(getEngineDict().get("MK"),
                com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2.class);
        if (dict != null) {
            dict.put(key, icon.getEngineObj());
        }

        if ("I".equals(key))
		{
            int i = 0;
            String formName;
            // find the first free form name
            while (getStates().get_Item("N").getResources().getForms().get_Item(formName = StringHelper.format("FRM{0}", new Object[]{i++})) != null);
            icon.setName(formName);
            getStates().get_Item("N").getResources().getForms().add(icon);

            // Selects the BT operators of the N contents, so the icon draw can be inserted at the
            // index of the first text block and the caption is painted after the icon. With no BT,
            // the insertion index falls back to 1.
            OperatorSelector selector = new OperatorSelector(new BT());
            getStates().get_Item("N").getContents().accept(selector);
            int i1 = 1;
            if (selector.getSelected().size() > 0) {
                i1 = (com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.<Operator>cast(selector.getSelected().get(0), Operator.class)).getIndex();
            }
            // The Do is wrapped in save and restore so the translation by (31.9, 15.2) applies
            // only to the icon and not to the text operators that follow it.
            getStates().get_Item("N").getContents().insert(i1,
                    new Operator[]
                    {
                        new GSave(),
                        new ConcatenateMatrix(1, 0, 0, 1, 31.9, 15.2),
                        new Do(formName),
                        new GRestore()
                    });
        }

        this.setICPosition(IconCaptionPosition.CaptionBelowIcon);
    }
    
    /**
     * If the requested state has no form yet, initStates runs first and then an empty new form is
     * stored for that state. The caption is then written in one of two ways. An empty state form
     * is filled from the N form. A non-empty one has its first ShowText swapped for the new
     * caption. Nothing happens when there is no N form.
     */
    private void setStateCaption(String state, String caption) {
        if (getStates().get_Item(state) == null) {
            initStates();
            getStates().set_Item(state, XForm.createNewForm(com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.<com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument>cast(getEngineObj(), com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument.class)));
        }
        XForm form = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.<XForm>cast(getStates().get_Item("N"), XForm.class);
        if (form != null) {
            // Empty state form: the N form becomes its template. Example: N contents [BT, Tf, Td,
            // Tj("OK"), ET] gives the state the same operators with Tj replaced by Tj(caption).
            if (com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.<XForm>cast(getStates().get_Item(state), XForm.class).getContents().size() == 0) {
				// copy the missing entries of the normal appearance dictionary
				Iterator keyIterator = form.getEngineObj().asDictionary().getKeys().iterator();
				while (keyIterator.hasNext()) {
					String key = (String) keyIterator.next();
					// Only dictionary keys missing from the state form are copied, so entries it
					// already has keep their own values.
					if (!com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.<XForm>cast(getStates().get_Item(state), XForm.class).getEngineObj().asDictionary().containsKey(key)) {
						com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.<XForm>cast(getStates().get_Item(state), XForm.class).getEngineObj().asDictionary().add(key, form.getEngineObj().asDictionary().get(key));
					}
				}
                // The array holds exactly one slot per N operator. Non-text operators are shared
                // by reference with the N form rather than rebuilt.
                Operator[] operators = new Operator[form.getContents().size()];
                int i = 0; 
				Iterator iterator = form.getContents().iterator();
				while (iterator.hasNext()) {
					Object op = iterator.next();
					if (op instanceof ShowText) {
						ShowText showText = new ShowText(caption);
						// The new ShowText takes the index of the one it replaces, so it sits at
						// the same position in the copied sequence.
						showText.setIndex(((Operator) op).getIndex());
						operators[i++] = showText;
					} else {
						operators[i++] = (Operator) op;
					}
				}
                com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.<XForm>cast(getStates().get_Item(state), XForm.class).getContents().add(operators);
            } else 
		 {
                // Non-empty state form: only its first ShowText is replaced, and the new operator
                // is given that operator's index before being passed to replace. If the form has
                // no ShowText, the caption reaches MK but not the stream.
                OperatorSelector selector = new OperatorSelector(new ShowText());
                com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.<XForm>cast(getStates().get_Item(state), XForm.class).getContents().accept(selector);
                Object op3 = selector.getSelected().size() > 0 ? selector.getSelected().get(0) : null;
                if (op3 != null) {
                    ShowText showText = new ShowText(caption);
                    showText.setIndex(((ShowText) op3).getIndex());
                    com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.<XForm>cast(getStates().get_Item(state), XForm.class).getContents().replace(new Operator[]{showText});
                }
            }
        }
    }

    /**
     * Gets the text that shall be displayed in the field&#39;s annotation when it is in
     * a normal (“off”) state.
     * @return the text that shall be displayed in the field&#39;s annotation when it is in
     * a normal (“off”) state.Text that shall be displayed for the field&#39;s normal (“off”)
     * caption.
     */
    public String getNormalCaption() {
        // Reads the CA entry of MK and returns null when no MK dictionary exists.
        return getCharacteristic("CA");
    }

    /**
     * Sets the text that shall be displayed in the field&#39;s annotation when it is in
     * a normal (“off”) state.
     * @param value the text that shall be displayed in the field&#39;s annotation when it is in
     * a normal (“off”) state.Text that shall be displayed for the field&#39;s normal (“off”)
     * caption.
     */
    public void setNormalCaption(String value) {
        // Order is MK first, then the N stream, then updateAppearances. Among the three caption
        // setters, only this one calls updateAppearances.
        setCharacteristic("CA", value);
        setStateCaption("N", value);
        updateAppearances();
    }

    /**
     * Gets the text that shall be displayed in the field&#39;s annotation when the cursor moves to the annotation.
     * @return the text that shall be displayed in the field&#39;s annotation when the cursor moves to the annotation.
     * Text that shall be displayed for the field&#39;s rollover caption.
     */
    public String getRolloverCaption() {
        // Reads the RC entry of MK and returns null when MK is missing.
        return getCharacteristic("RC");
    }

    /**
     * Sets the text that shall be displayed in the field&#39;s annotation when the cursor moves to the annotation.
     * @param value the text that shall be displayed in the field&#39;s annotation when the cursor moves to the annotation.
     * Text that shall be displayed for the field&#39;s rollover caption.
     */
    public void setRolloverCaption(String value) {
        // Writes RC and patches the R state form. Unlike setNormalCaption, it does not call
        // updateAppearances.
        setCharacteristic("RC", value);
        setStateCaption("R", value);
    }

    /**
     * Gets the text that shall be displayed in the field&#39;s annotation when it is activated.
     * @return the text that shall be displayed in the field&#39;s annotation when it is activated.
     * Text that shall be displayed for the field&#39;s alternate (down) caption.
     */
    public String getAlternateCaption() {
        // Reads the AC entry of MK and returns null when MK is missing.
        return getCharacteristic("AC");
    }

    /**
     * Sets the text that shall be displayed in the field&#39;s annotation when it is activated.
     * @param value the text that shall be displayed in the field&#39;s annotation when it is activated.
     * Text that shall be displayed for the field&#39;s alternate (down) caption.
     */
    public void setAlternateCaption(String value) {
        // Writes AC and patches the D state form, again without calling updateAppearances.
        setCharacteristic("AC", value);
        setStateCaption("D", value);
    }

    /**
     * Gets an image displayed in the field&#39;s annotation when it is in a normal state.
     */
    public XForm getNormalIcon() {
        return getIconForm("I");
    }

    /**
     * Sets an image displayed in the field&#39;s annotation when it is in a normal state.
     */
    public void setNormalIcon(XForm value) {
        // The current icon is read before the replacement so setIconForm can remove its old
        // object.
        setIconForm(getNormalIcon(), "I", value);
    }

    /**
     * Gets an image displayed in the field&#39;s annotation when the cursor moves to the annotation.
     */
    public XForm getRolloverIcon() {
        return getIconForm("RI");
    }

    /**
     * Sets an image displayed in the field&#39;s annotation when the cursor moves to the annotation.
     */
    public void setRolloverIcon(XForm value) {
        // Stored only in MK under RI. No appearance stream is changed here.
        setIconForm(getRolloverIcon(), "RI", value);
    }

    /**
     * Gets an image displayed in the field&#39;s annotation when it is activated.
     */
    public XForm getAlternateIcon() {
        return getIconForm("IX");
    }

    /**
     * Sets an image displayed in the field&#39;s annotation when it is activated.
     */
    public void setAlternateIcon(XForm value) {
        // Stored only in MK under IX. No appearance stream is changed here.
        setIconForm(getAlternateIcon(), "IX", value);
    }

    /**
     * Gets specifies how to display the field&#39;s icon within 
     * the annotation rectangle.
     */
    public IconFit getIconFit() {
        // Builds a new IconFit over the field's engine object on every call.
        return new IconFit(getEngineObj());
    }

    /**
     * Gets specifies how to position the text
     * of the field relative to the icon.
     */
    public IconCaptionPosition getICPosition() {
        // A missing TP entry reads as 0, and 0 maps to NoIcon. A missing MK also gives NoIcon.
        if (getEngineDict().containsKey("MK"))
		{
            return getCaptionPosition2(com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer.getInt(getEngineDict().get("MK").asDictionary(), "TP", 0));
        } else
		{
            return IconCaptionPosition.NoIcon;
        }
    }

    /**
     * Sets specifies how to position the text
     * of the field relative to the icon.
     */
    public void setICPosition(IconCaptionPosition value) {
        // Characteristics.ensure creates MK when missing, so the chained get("MK") below has a
        // dictionary to write into.
        Characteristics.ensure(getEngineObj());
        getEngineDict().get("MK").asDictionary().put("TP", new com.belvovio.signature.internal.c.a.pd.internal.cos.PdfInteger(getCaptionPosition(value)));
    }
    
    /**
     * Wraps an existing field stream that belongs to document.
     */
    ButtonField(com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream data, IDocument document)
	{
        super(data, document);
    }
    
    public ButtonField() 
    {
    }

    /**
     * Fits the image inside the field rectangle while keeping its aspect ratio, then centres it.
     * The result is {x, y, width, height}. Example: rect 100×50 (ratio 2) and bitmap 300×100
     * (ratio 3): because 3 > 2, width is 100, height is 33.33, x is 0 and y is 8.33. If any
     * dimension is zero or negative, the result is all zeros.
     */
    private double[] computeIconBounds(double bitmapWidth, double bitmapHeight) {
        double[] coords = new double[]{0, 0, 0, 0};
        double contentX = 0;
        double contentY = 0;
        double contentWidth = 0;
        double contentHeight = 0;

        Rectangle rc = getRectangle(true);
        if (bitmapHeight > 0 && rc.getHeight() > 0 && bitmapWidth > 0 && rc.getWidth() > 0) {
            double bmpRatio = bitmapWidth / bitmapHeight;
            if (bmpRatio > rc.getWidth() / rc.getHeight()) {
                contentWidth = rc.getWidth();
                contentHeight = contentWidth / bmpRatio;
            } else {
                contentHeight = rc.getHeight();
                contentWidth = contentHeight * bmpRatio;
            }

            contentX = (rc.getWidth() - contentWidth) / 2;
            contentY = (rc.getHeight() - contentHeight) / 2; // image will be in the center

            coords[0] = contentX;
            coords[1] = contentY;
            coords[2] = contentWidth;
            coords[3] = contentHeight;
        }
        return coords;
    }
    
	/**
	 * Draws the bitmap without stretching, so its aspect ratio is kept.
	 */
	public void addImage(BufferedImage bitmap)
	{
		addImage(bitmap, false);
	}

	/**
	 * Takes an already decoded image, and the placement is never stretched.
	 */
	void addImage2(final com.belvovio.signature.internal.c.a.pd.internal.drawing7.ImageBase image)
	{
		// getAppearance is called only for its side effects; its result is discarded. The same
		// call heads the other image entry points.
		getAppearance();
		com.belvovio.signature.internal.c.a.pd.internal.documentinfo.ImageSaveOptions2 options = new com.belvovio.signature.internal.c.a.pd.internal.documentinfo.ImageSaveOptions2();
		options.setEncoder(image);
		placeImage(options, image.getWidth(), image.getHeight(), false);
	}
    
    public void addImage(BufferedImage bitmap, boolean stretch)
	{
		// The BufferedImage is converted with Bitmap2.fromBufferedImage to serve as the encoder.
		// Its pixel size sets the aspect ratio used by computeIconBounds.
		getAppearance();
		com.belvovio.signature.internal.c.a.pd.internal.documentinfo.ImageSaveOptions2 options = new com.belvovio.signature.internal.c.a.pd.internal.documentinfo.ImageSaveOptions2();
		options.setEncoder(com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2.fromBufferedImage(bitmap));
		placeImage(options, bitmap.getWidth(), bitmap.getHeight(), stretch);
    }

    final void addImageStream(Stream stream, boolean stretch)
	{
		getAppearance();
		// The decoded image provides the encoder and the size. The original stream is also handed
		// to the options.
		com.belvovio.signature.internal.c.a.pd.internal.drawing7.ImageBase image = com.belvovio.signature.internal.c.a.pd.internal.drawing7.ImageBase.loadFromStream(stream);
		com.belvovio.signature.internal.c.a.pd.internal.documentinfo.ImageSaveOptions2 options = new com.belvovio.signature.internal.c.a.pd.internal.documentinfo.ImageSaveOptions2();
		options.setEncoder(image);
		options.setStream(stream);
		placeImage(options, image.getWidth(), image.getHeight(), stretch);
    }
    
    /**
     * Stretching fills the whole rectangle from (0,0) and ignores aspect ratio. Otherwise
     * computeIconBounds keeps the ratio. The image is drawn into the N and D appearances only; R
     * is left unchanged.
     */
    private void placeImage(com.belvovio.signature.internal.c.a.pd.internal.documentinfo.ImageSaveOptions2 options, int width, int height, boolean stretch) {
        XForm normalAppearance;
        XForm alternateAppearance;
        double[] coordinates = {0, 0, 0, 0};

        Rectangle rc = getRectangle(true);

        if (stretch) {
            coordinates[0] = 0;
            coordinates[1] = 0;
            coordinates[2] = rc.getWidth();
            coordinates[3] = rc.getHeight();
        } else {
            coordinates = this.computeIconBounds(width, height);
        }

        if (getEngineDict().containsKey("Kids"))
		{
            // Each kid is cast to WidgetAnnotation, so every child of a field with Kids is
            // expected to be a widget. Each gets the same coordinates, which come from the parent
            // field's rectangle.
            Iterator iterator = this.iterator();
            while (iterator.hasNext())
			{
                WidgetAnnotation widget = (WidgetAnnotation) iterator.next();
                this.drawImageForm(this.buildAppearance("N", widget), options, coordinates);
                this.drawImageForm(this.buildAppearance("D", widget), options, coordinates);
            }
        } else 
		{
            normalAppearance = this.buildAppearance("N", this);
            this.drawImageForm(normalAppearance, options, coordinates);
            alternateAppearance = this.buildAppearance("D", this);
            this.drawImageForm(alternateAppearance, options, coordinates);
        }

    }
    
    /**
     * Maps the MK TP integer to an enum value and is the reverse of getCaptionPosition. Values
     * outside 0–6 fall back to NoIcon.
     */
    private IconCaptionPosition getCaptionPosition2(int position) {
        switch (position) {
            case 0:
                return IconCaptionPosition.NoIcon;
            case 1:
                return IconCaptionPosition.NoCaption;
            case 2:
                return IconCaptionPosition.CaptionBelowIcon;
            case 3:
                return IconCaptionPosition.CaptionAboveIcon;
            case 4:
                return IconCaptionPosition.CaptionToTheRight;
            case 5:
                return IconCaptionPosition.CaptionToTheLeft;
            case 6:
                return IconCaptionPosition.CaptionOverlaid;
            default:
                return IconCaptionPosition.NoIcon;
        }
    }
    
    /**
     * startOperation and endOperation bracket the rebuild, and endOperation sits in finally so it
     * runs even when building the operators throws. After the base class update, the D form is
     * created if missing and reset to the rectangle size.
     */
    @Override
    protected void updateAppearance(Annotation annotation)
	{
		Document.startOperation();
		try
		{
			super.updateAppearance(annotation);	
			XForm alternateAppearance = annotation.getAppearance().get_Item("D");
			if (alternateAppearance == null) 
			{
				alternateAppearance = XForm.createNewForm(getEngineObj());
				annotation.getAppearance().set_Item("D", alternateAppearance);
			}
			// Registers Helv so the SelectFont emitted by buildAppearanceOperators can resolve the
			// default font name in this form.
			alternateAppearance.getResources().getFonts().add("Helv", "Helvetica");
			// The BBox starts at the origin with the field's width and height, matching the
			// coordinates buildAppearanceOperators draws in, and the matrix is reset to identity.
			alternateAppearance.setBBox(new Rectangle(0, 0, getRect().getWidth(), getRect().getHeight()));
			alternateAppearance.setMatrix(new Matrix());
			// The contents are cleared before the add, so repeated updates replace the pressed
			// drawing instead of stacking copies.
			alternateAppearance.getContents().clear();
			alternateAppearance.getContents().add(buildAppearanceOperators(new Annotation.AppearanceParameters("D"), annotation));
			
		}
		finally
		{
			Document.endOperation();
		}
    }
    
    /**
     * Adds the button defaults after the base dictionary. FT Btn with Ff 65536 (2^16, bit 17)
     * marks a push button in PDF. F 4 is the Print annotation flag. H P selects push highlighting.
     */
    @Override
    protected void initDictionary(com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument document) {
        super.initDictionary(document);
        getEngineDict().add("FT", new com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName("Btn"));
        getEngineDict().add("Ff", new com.belvovio.signature.internal.c.a.pd.internal.cos.PdfInteger(65536.0));
        getEngineDict().add("F", new com.belvovio.signature.internal.c.a.pd.internal.cos.PdfInteger(4.0));
        getEngineDict().add("H", new com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName("P"));
    }
    
    /**
     * Multiplies each RGB channel by rate and truncates toward zero, leaving alpha unchanged.
     * Example: (200, 100, 50) at 0.85 gives (170, 85, 42). The callers here pass 0.5 or 0.85,
     * which keeps every channel within 0–255.
     */
    private java.awt.Color scaleColor(java.awt.Color backColor, double rate) {
        return new java.awt.Color(((int) (((backColor.getRed() & 255) * rate))), ((int) (((backColor.getGreen() & 255) * rate))), ((int) (((backColor.getBlue() & 255) * rate))), backColor.getAlpha() & 255);
    }

    @Override
    protected boolean isAppearanceSupported() {
        return true;
    }

    /**
     * Caption source order is the CA caption, then the field value when the caption is null or
     * empty, then the empty string. The returned list holds, in order, a background fill, the
     * border operators for the border style, and one text block.
     */
    @Override
    protected List<Operator> buildAppearanceOperators(com.belvovio.signature.internal.c.a.pd.Annotation.AppearanceParameters type, Annotation annotation)
	{
		String text = this.getNormalCaption();
		if (text == null || StringHelper.equals(text, StringHelper.EMPTY))
		{
			text = this.getValue();
		}

		if (text == null)
		{
			text = StringHelper.EMPTY;
		}
			
		// Font size defaults to half the rectangle height, capped at 14. Example: height 20 gives
		// 10, and height 40 gives 14. A positive DA size replaces this value, even above 14.
		double fontSize = this.getRect().getHeight() / 2;
		if (fontSize > 14)
		{
			fontSize = 14;
		}
		String fontName = "Helv";
		if (getDefaultAppearance() != null)
		{
			if (getDefaultAppearance().getFontSize() > 0)
			{
				fontSize = getDefaultAppearance().getFontSize();
			}
			if (!StringHelper.equals(getDefaultAppearance().getFontName(), StringHelper.EMPTY) && getDefaultAppearance().getFontName() != null)
			{
				fontName = getDefaultAppearance().getFontName();
			}
		}
			
		List list = new ArrayList();

		// The system button face colour is used unless the MK background has a nonzero alpha.
		java.awt.Color backColor = com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3.getSystemColors().getButton().getFace();
		if ((this.getCharacteristics().getBackground().getAlpha() & 255) != 0)
		{
			backColor = this.getCharacteristics().getBackground();
		}		
		java.awt.Color foreColor = java.awt.Color.BLACK;
		java.awt.Color textColor = java.awt.Color.WHITE;
		java.awt.Color borderColor = this.getCharacteristics().getBorder();
		java.awt.Color borderLow = java.awt.Color.BLACK;
		if ((this.getCharacteristics().getBorder().getAlpha() & 255) != 0)
		{
			borderLow = scaleColor(scaleColor(borderColor, 0.85), 0.5);
		}
		// Text colour comes from the field colour when one is set; otherwise it is black.
		if (this.getColor() != null)
		{
			foreColor = this.getColor().toRgb();
		}
		
		// the pressed state is drawn darker
		if ("D".equals(type.getAppearanceType()))
		{
			// Both fill and text colour drop to 85%. Example: a face of (200, 200, 200) becomes
			// (170, 170, 170).
			backColor = scaleColor(backColor, 0.85);
			foreColor = scaleColor(foreColor, 0.85);
		}
		list.add(new SetRGBColor(backColor));
		// The background is filled across the whole rectangle before any border, so the border
		// paints over it.
		list.add(new Re(0, 0, this.getRect().getWidth(), this.getRect().getHeight()));
		list.add(new Fill());

		//draw border 
		if (this.getBorder() != null)
		{
			switch (this.getBorder().getStyle()) 
			{
				// The stroke rectangle is inset by half the line width so the stroke stays inside
				// the rectangle. Example: width 2 on a 100×30 field gives Re(1, 1, 98, 28).
				case Solid:
					list.add(new SetRGBColorStroke(borderColor));
					list.add(new SetLineWidth(this.getBorder().getWidth()));
					list.add(new Re(this.getBorder().getWidth() / 2, this.getBorder().getWidth() / 2, this.getRect().getWidth() - this.getBorder().getWidth(), this.getRect().getHeight() - this.getBorder().getWidth()));
					list.add(new ClosePathStroke());
					break;
				// Two bands are filled and then outlined. A white (gray 1) band runs along the
				// left and top edges. A band in the background colour at 85% runs along the right
				// and bottom edges. The same inset outline as the solid style is drawn last.
				case Beveled:
					{
						list.add(new SetGray(1));
						list.add(new MoveTo(this.getBorder().getWidth(), this.getBorder().getWidth()));
						list.add(new LineTo(this.getBorder().getWidth(), this.getRect().getHeight() - this.getBorder().getWidth()));
						list.add(new LineTo(this.getRect().getWidth() - this.getBorder().getWidth(), this.getRect().getHeight() - this.getBorder().getWidth()));
						list.add(new LineTo(this.getRect().getWidth() - this.getBorder().getWidth() * 2, this.getRect().getHeight() - this.getBorder().getWidth() * 2));
						list.add(new LineTo(this.getBorder().getWidth() * 2, this.getRect().getHeight() - this.getBorder().getWidth() * 2));
						list.add(new LineTo(this.getBorder().getWidth() * 2, this.getBorder().getWidth() * 2));
						list.add(new Fill());

						list.add(new SetRGBColor(scaleColor(backColor, 0.85)));
						list.add(new MoveTo(this.getRect().getWidth() - this.getBorder().getWidth(), this.getRect().getHeight() - this.getBorder().getWidth()));
						list.add(new LineTo(this.getRect().getWidth() - this.getBorder().getWidth(), this.getBorder().getWidth()));
						list.add(new LineTo(this.getBorder().getWidth(), this.getBorder().getWidth()));
						list.add(new LineTo(this.getBorder().getWidth() * 2, this.getBorder().getWidth() * 2));
						list.add(new LineTo(this.getRect().getWidth() - this.getBorder().getWidth() * 2, this.getBorder().getWidth() * 2));
						list.add(new LineTo(this.getRect().getWidth() - this.getBorder().getWidth() * 2, this.getRect().getHeight() - this.getBorder().getWidth() * 2));
						list.add(new Fill());
						list.add(new SetRGBColorStroke(borderColor));
						list.add(new SetLineWidth(this.getBorder().getWidth()));
						list.add(new Re(this.getBorder().getWidth() / 2, this.getBorder().getWidth() / 2, this.getRect().getWidth() - this.getBorder().getWidth(), this.getRect().getHeight() - this.getBorder().getWidth()));
						list.add(new ClosePathStroke());
						break;
					}
				// A single line is drawn across the full width at height w/2, so the stroke's
				// lower edge touches the bottom of the rectangle.
				case Underline:
					{
						list.add(new SetRGBColorStroke(borderColor));
						list.add(new SetLineWidth(this.getBorder().getWidth()));
						list.add(new MoveTo(0, this.getBorder().getWidth() / 2));
						list.add(new LineTo(this.getRect().getWidth(), this.getBorder().getWidth() / 2));
						list.add(new ClosePathStroke());
						break;
					}
				case Dashed:
					{
						list.add(new SetRGBColorStroke(borderColor));
						list.add(new SetLineWidth(this.getBorder().getWidth()));
						// A one-element dash array with phase 0 gives 3-unit dashes and 3-unit
						// gaps.
						list.add(new SetDash(new int[]{3}, 0));
						list.add(new Re(this.getBorder().getWidth() / 2, this.getBorder().getWidth() / 2, this.getRect().getWidth() - this.getBorder().getWidth(), this.getRect().getHeight() - this.getBorder().getWidth()));
						list.add(new Stroke());
						break;
					}
				// Same band geometry as the beveled style, but both bands come from the palette
				// face colour, at 50% for left and top and 85% for right and bottom. The outline
				// uses a plain stroke.
				case Inset:
					{
						list.add(new SetRGBColor(scaleColor(com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3.getPalette().getFace(), 0.5)));
						list.add(new MoveTo(this.getBorder().getWidth(), this.getBorder().getWidth()));
						list.add(new LineTo(this.getBorder().getWidth(), this.getRect().getHeight() - this.getBorder().getWidth()));
						list.add(new LineTo(this.getRect().getWidth() - this.getBorder().getWidth(), this.getRect().getHeight() - this.getBorder().getWidth()));
						list.add(new LineTo(this.getRect().getWidth() - this.getBorder().getWidth() * 2, this.getRect().getHeight() - this.getBorder().getWidth() * 2));
						list.add(new LineTo(this.getBorder().getWidth() * 2, this.getRect().getHeight() - this.getBorder().getWidth() * 2));
						list.add(new LineTo(this.getBorder().getWidth() * 2, this.getBorder().getWidth() * 2));
						list.add(new Fill());

						list.add(new SetRGBColor(scaleColor(com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3.getPalette().getFace(), 0.85)));
						list.add(new MoveTo(this.getRect().getWidth() - this.getBorder().getWidth(), this.getRect().getHeight() - this.getBorder().getWidth()));
						list.add(new LineTo(this.getRect().getWidth() - this.getBorder().getWidth(), this.getBorder().getWidth()));
						list.add(new LineTo(this.getBorder().getWidth(), this.getBorder().getWidth()));
						list.add(new LineTo(this.getBorder().getWidth() * 2, this.getBorder().getWidth() * 2));
						list.add(new LineTo(this.getRect().getWidth() - this.getBorder().getWidth() * 2, this.getBorder().getWidth() * 2));
						list.add(new LineTo(this.getRect().getWidth() - this.getBorder().getWidth() * 2, this.getRect().getHeight() - this.getBorder().getWidth() * 2));
						list.add(new Fill());
						list.add(new SetRGBColorStroke(borderColor));
						list.add(new SetLineWidth(this.getBorder().getWidth()));
						list.add(new Re(this.getBorder().getWidth() / 2, this.getBorder().getWidth() / 2, this.getRect().getWidth() - this.getBorder().getWidth(), this.getRect().getHeight() - this.getBorder().getWidth()));
						list.add(new Stroke());
						break;
					}
				default:
					break;
			}
		}

		// Centres the text baseline vertically with a 1-unit margin. Example: height 20 and font
		// size 10 give y = 1 + 8/2 = 5.
		double y = 1 + (this.getRect().getHeight() - fontSize - 2) / 2;
		double x = 2;
		// Fallback width when no font can be measured. Example: a 100×20 field assumes text 80
		// wide.
		double textWidth = this.getRect().getWidth() - this.getRect().getHeight();
		Font f = null;
		
		// The font is looked up first in the resources of the state form named by type, then in
		// the form's default resources. If neither has it, f stays null and the fallback width is
		// kept.
		if (this.getStates() != null)
		{
			FontCollection strings = this.getStates().get_Item(type.getAppearanceType()).getResources().getFonts();
			if (strings != null && strings.contains(fontName))
			{
				f = strings.get_Item(fontName);
			}
			else
			{
				if (document.getForm().getDefaultResources() != null)
				{
					if (document.getForm().getDefaultResources().getFonts().contains(fontName))
					{
						f = document.getForm().getDefaultResources().getFonts().get_Item(fontName);
					}
				}
			}
		}

		if (f != null)
		{
			try
			{
				// A failed measurement is logged and leaves the fallback width in place.
				textWidth = f.getIPdfFont().measureWidth(text, fontSize);
			}
			catch (java.lang.Exception ex)
			{
				logger.log(Level.INFO, "Exception occur", ex);
			}
		}
		
		// The border width is used as the horizontal margin for left and right alignment; it stays
		// 0 when there is no border.
		double rightOffset = 0;

		if (this.getBorder() != null)
		{
			rightOffset = this.getBorder().getWidth();
		}
		
		HorizontalAlignment textAlign = HorizontalAlignment.Center;
		
		// Alignment stays Center unless the dictionary has a Q entry.
		if (this.getEngineDict().containsKey("Q")) 
		{
			textAlign = this.getTextHorizontalAlignment();
		}
		
		switch (textAlign)
		{

			case Left:
				{
					// Example: border 1 gives x = 3.
					x = 1 + rightOffset * 2;
					break;
				}
			case Center:
				{
					// Example: width 100 and text 40 give x = 1 + 58/2 = 30.
					x = 1 + (this.getRect().getWidth() - textWidth - 2) / 2;
					break;
				}
			case Right:
				{
					// Example: width 100, border 1 and text 40 give x = 58.
					x = this.getRect().getWidth() - rightOffset - textWidth - 1;
					break;
				}
			default:
				break;
		}

		// The pressed appearance moves the text 1 unit right and 1 unit down.
		if ("D".equals(type.getAppearanceType()))
		{
			x += 1;
			y -= 1;
		}
		
		// Emits one text object using fontName, so the font must be resolvable in the form's
		// resources when it is rendered.
		list.add(new BT());
		list.add(new SetRGBColor(foreColor));
		list.add(new SelectFont(fontName, fontSize));
		list.add(new MoveTextPosition(x, y));
		list.add(new ShowText(text));
		list.add(new ET());

		return list;
    }
    /**
     * Creates a button on the given page with the given rectangle.
     */
    public ButtonField(Page page, Rectangle rect) 
    {
        super(page, rect);
    }

    /**
     * Creates a button in the given document with the given rectangle.
     */
    public ButtonField(IDocument document, Rectangle rect) 
    {
        super(document, rect);
    }

    /**
     * Converts the enum to the TP integer written into MK and is the reverse of
     * getCaptionPosition2. Unmatched values give 0.
     */
    private int getCaptionPosition(IconCaptionPosition position) 
    {
        switch (position) {
            case NoIcon:
                return 0;
            case NoCaption:
                return 1;
            case CaptionBelowIcon:
                return 2;
            case CaptionAboveIcon:
                return 3;
            case CaptionToTheRight:
                return 4;
            case CaptionToTheLeft:
                return 5;
            case CaptionOverlaid:
                return 6;
            default:
                return 0;
        }

    }
    
    /**
     * Returns the text of the first text-show operator in the normal appearance, or an empty
     * string when there is none.
     */
    private String getNormalText() {
        Iterator iterator = getNormalAppearance().getContents().iterator();
        while (iterator.hasNext()) {
            Operator op = (Operator) iterator.next();
            if (op instanceof TextShowOperator) {
                return (com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.<TextShowOperator>cast(op, TextShowOperator.class)).getText();
            }
        }
        return "";
    }

    /**
     * A null form is skipped. libraryId is taken as the image count plus one before adding, so it
     * points at the image about to be added and retrieves its generated name. The matrix scales
     * the image's unit square to coordinates[2] × coordinates[3] and moves it to (coordinates[0],
     * coordinates[1]). Example: {0, 8.33, 100, 33.33} gives cm 100 0 0 33.33 0 8.33.
     */
    private void drawImageForm(XForm appearanceForm, com.belvovio.signature.internal.c.a.pd.internal.documentinfo.ImageSaveOptions2 options, double[] coordinates) {
        if (appearanceForm != null) {
            int libraryId = appearanceForm.getResources().getImages().size() + 1;
            appearanceForm.getResources().getImages().add(options);
            String imageName = appearanceForm.getResources().getImages().get_Item(libraryId).getName();
            appearanceForm.getContents().add(new Operator[]
            {
                new GSave(),                
                new ConcatenateMatrix(coordinates[2], 0, 0, coordinates[3], coordinates[0], coordinates[1]),
                new Do(imageName),
                new GRestore()
            });
        }
    }
    
}
