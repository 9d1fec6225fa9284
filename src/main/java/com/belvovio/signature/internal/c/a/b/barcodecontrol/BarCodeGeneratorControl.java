package com.belvovio.signature.internal.c.a.b.barcodecontrol;

import com.belvovio.signature.internal.c.a.b.BarCodeException;
import com.belvovio.signature.internal.c.a.b.generation.AutoSizeMode;
import com.belvovio.signature.internal.c.a.b.generation.BarcodeGenerator;
import com.belvovio.signature.internal.c.a.b.generation.BaseEncodeType;
import com.belvovio.signature.internal.c.a.b.generation.BorderParameters;
import com.belvovio.signature.internal.c.a.b.generation.EnableChecksum;
import com.belvovio.signature.internal.c.a.b.generation.EncodeTypes;
import com.belvovio.signature.internal.c.a.b.generation.Padding;
import com.belvovio.signature.internal.c.a.b.generation.ScreenResolution;
import com.belvovio.signature.internal.c.a.b.generation.Unit;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * Swing component which displays a generated bar code image and
 * regenerates it whenever its parameters change.
 */
public class BarCodeGeneratorControl extends JLabel implements IBarCodeGeneratorControl
{
	/**
	 * False until the first paint completes, so property setters called before then skip
	 * invalidate(). It is also false while a paint is running.
	 */
	private boolean sizeReady = false;

	private BarcodeGenerator generator;
	private CaptionUI captionAbove;
	private CaptionUI captionBelow;
	private SpecificParametersUI specific;
	private CodetextParametersUI codeTextParameters;

	/**
	 * Create instance of BarCodeGeneratorControl
	 */
	public BarCodeGeneratorControl()
	{
		// initComponents must run first because it creates the generator. The control's initial
		// size is then set to the default image size, before any layout.
		initComponents();
		BufferedImage image = generator.generateBarCodeImage();
		super.setSize(image.getWidth(), image.getHeight());
	}
	

	/// <summary>
	/// Release instance of BarCodeGeneratorControl
	/// </summary>
	protected  void releaseGenerator(boolean disposing)
	{
		// Only disposes when asked to and when a generator exists. The field is not cleared, so a
		// later paint would still use the disposed generator.
		if (disposing && generator != null)
			generator.dispose();
	}

	/**
	 * Reference DPI for the control's own pixel size. paintComponent scales the component size by
	 * resolution / baseResolution to get image pixels.
	 */
	private float baseResolution = ScreenResolution.DPI;
	
	private void initComponents()
	{
		// The generator has to exist before the UI wrappers below, because they wrap its parameter
		// objects. Setters on those wrappers therefore change this generator directly.
		this.generator = new BarcodeGenerator(EncodeTypes.CODE_128);
		this.generator.getParameters().setAutoSizeMode(AutoSizeMode.NEAREST);
		
		this.captionAbove = new CaptionUI(this.generator.getParameters().getCaptionAbove(), this);
		this.captionBelow = new CaptionUI(this.generator.getParameters().getCaptionBelow(), this);
		
		this.specific = new SpecificParametersUI(this.generator.getParameters(), this);		
		this.codeTextParameters = new CodetextParametersUI(this.generator.getParameters().getBarcode().getCodeTextParameters(), this);		
			
		// Shows a first image straight away so the label has content before the first paint.
		this.setIcon(new ImageIcon( this.generator.generateBarCodeImage()));
	}

	/**
	 * Skipped before the first paint and while painting, so setter calls made then do not
	 * invalidate the layout.
	 */
	private void invalidateLayout()
	{
		if (this.sizeReady)
			this.invalidate();
	}
	
	@Override
	protected void paintComponent(Graphics gr)
	{
		super.paintComponent(gr);
		try 
		{
			this.sizeReady = false;
			if (this.generator.getParameters().getAutoSizeMode() != AutoSizeMode.NONE)
			{
				// With auto sizing on, the image is sized to fill the component in image
				// resolution. For example, a 200-pixel-wide control at resolution 192 with a base
				// of 96 gives a 400-pixel image width. With NONE, the stored image size is kept.
				this.generator.getParameters().getImageWidth().setPixels( this.getWidth() * this.generator.getParameters().getResolution() / baseResolution);
				this.generator.getParameters().getImageHeight().setPixels( this.getHeight() * this.generator.getParameters().getResolution() / baseResolution);
			} 
			// The image is regenerated on every paint, so setters only need to trigger a repaint.
			this.setIcon(new ImageIcon( this.generator.generateBarCodeImage()));
		} 
		catch (BarCodeException ex) 
		{
			// On failure the previous icon stays, and the exception message is drawn in its place.
			gr.drawString(ex.getMessage(), 0, 0);
		} finally {
			// Runs even when generation throws, so later setters can invalidate again.
			this.sizeReady = true;
		}
	}
	
		
	/**
	 * The text which should be encoded.
	 */
	public String getCodeText()
	{ 
		return this.generator.getCodeText();
	}
	
	/**
	 * A null value is ignored with no repaint. An empty string leaves the code text unchanged but
	 * still repaints.
	 */
	public void setCodeText(String value)
	{ 
		if (value == null)
			return; 
		if (value.length() > 0)
		{
			this.generator.setCodeText(value);
			this.invalidateLayout();
		}
		this.repaint();
	}
	

	@Override
	public BaseEncodeType getEncodeType() 
	{
		return this.generator.getBarcodeType();
	}


	@Override
	public void setEncodeType(BaseEncodeType value) 
	{
		// Goes through the type name so the same parsing path as setBarcodeType applies.
		this.setBarcodeType(value.getTypeName());
		this.repaint();
	}
	
	/**
	 * The type of barcode
	 */
	public String getBarcodeType()
	{
		return this.generator.getBarcodeType().getTypeName();
	}
	public void setBarcodeType(String value)
	{
		BaseEncodeType[] type = new BaseEncodeType[1];
		// Unknown names leave the current type as it is. A repaint still follows.
		if (EncodeTypes.parse(value, type))
		{
			this.generator.setBarcodeType(type[0]);
			this.invalidateLayout();
		} 
		this.repaint();
	}
	
	private boolean isOtherBarcodeType()
	{
		return  this.generator.getBarcodeType() != EncodeTypes.CODE_128;
	}
	
	/**
	 * Switch on the automatic filling the component size
	 */
	public AutoSizeMode getAutoSizeMode()
	{
		return this.generator.getParameters().getAutoSizeMode();
	}
	/**
	 * Only invalidates the layout. The new mode is applied at the next paint.
	 */
	public void setAutoSizeMode(AutoSizeMode value)
	{
				this.generator.getParameters().setAutoSizeMode(value);
				this.invalidateLayout();
	}

	/**
	 * Caption text  parameters above the barcode  image 
	 * see CaptionUI
	 */
	public CaptionUI getCaptionAbove()
	{ 
		return this.captionAbove;
	}

	/**
	 * Caption text  parameters below the barcode  image 
	 * see CaptionUI
	 */
	public CaptionUI getCaptionBelow()
	{
		return this.captionBelow;
	}

	/**
	 * The size of the minimum bar (for linear barcodes) or data module (for 2D barcodes).
	 */
	public Unit getXDimension()
	{
		return this.generator.getParameters().getBarcode().getXDimension();
	}


	/**
	 * The height of bars (for linear barcodes) or height of data modules (for 2D barcodes)
	 */
	public Unit getBarHeight()
	{
		return this.generator.getParameters().getBarcode().getBarHeight();
	}


	/**
	 * The total height of barcode image
	 */
	public Unit getBarCodeHeight()
	{
		return this.generator.getParameters().getImageHeight();
	}

	/**
	 * The total width of barcode image
	 */
	public Unit getBarCodeWidth()
	{
		return this.generator.getParameters().getImageWidth();
	}

	/**
	 * The color of bars
	 */
	public Color getBarColor()
	{
		return this.generator.getParameters().getBarcode().getBarColor();
	}
	/**
	 * Each setter below writes to the generator parameters, then invalidates and repaints so
	 * paintComponent builds a new image.
	 */
	public void setBarColor(Color value)
	{
				this.generator.getParameters().getBarcode().setBarColor(value);
				this.invalidateLayout();
				this.repaint();
	}

	/**
	 * The paddings inside barcode: from edges of image to the points between which the bars are located
	 */
	public Padding getBarcodePaddings()
	{
		return this.generator.getParameters().getBarcode().getPadding();
	}

	/**
	 * Always show the checksum values in the barcode image
	 */
	public boolean getChecksumAlwaysShow()
	{
		return this.generator.getParameters().getBarcode().getChecksumAlwaysShow();
	}
	public void setChecksumAlwaysShow(boolean value)
	{
				this.generator.getParameters().getBarcode().setChecksumAlwaysShow(value);
				this.invalidateLayout();
				this.repaint();
	}
	
	/**
	 * Put the checksum to the barcode image
	 */
	public EnableChecksum isChecksumEnabled()
	{
			return this.generator.getParameters().getBarcode().isChecksumEnabled();
	}
	public void setChecksumEnabled(EnableChecksum value)
	{
				this.generator.getParameters().getBarcode().setChecksumEnabled(value);
				this.invalidateLayout();
				this.repaint();
	}

	/**
	 * Enable escape characters in input text
	 */
	public boolean getEnableEscape()
	{
		return this.generator.getParameters().getBarcode().getEnableEscape();
	}
	public void setEnableEscape(boolean value)
	{
				this.generator.getParameters().getBarcode().setEnableEscape(value);
				this.invalidateLayout();
				this.repaint();
	}

	/**
	 * Whether an exception is thrown when the code text is incorrect
	 */
	public boolean getThrowExceptionWhenCodeTextIncorrect()
	{
		return this.generator.getParameters().getBarcode().getThrowExceptionWhenCodeTextIncorrect();
	}
	public void setThrowExceptionWhenCodeTextIncorrect(boolean value)
	{
				this.generator.getParameters().getBarcode().setThrowExceptionWhenCodeTextIncorrect(value);
				this.invalidateLayout();
				this.repaint();
	}

	/**
	 * Wide/Narrow ratio (for linear barcodes). 
	 */
	public float getWideNarrowRatio()
	{
		return this.generator.getParameters().getBarcode().getWideNarrowRatio();
	}
	public void setWideNarrowRatio(float value)
	{
				this.generator.getParameters().getBarcode().setWideNarrowRatio(value);
				this.invalidateLayout();
				this.repaint();
	}

	/**
	 * Parameters of the text  which is put near the bar code image
	 */
	public CodetextParametersUI getCodeTextParameters()
	{
		return this.codeTextParameters;
	}
	
	/**
	 * Whether the barcode should be filled up by color (where it applies).
	 */
	public boolean getFilledBars()
	{
		return this.generator.getParameters().getBarcode().getFilledBars();
	}
	public void setFilledBars(boolean value)
	{
				this.generator.getParameters().getBarcode().setFilledBars(value);
				this.invalidateLayout();
				this.repaint();
	}

	/**
	 * Some barcode specific parameters, which are exposed for custom tunings
	 */
	public SpecificParametersUI getSpecific()
	{
		return this.specific;
	}

	/**
	 * The background color of whole barcode image
	 */
	public Color getBackgroundColor()
	{
		return this.generator.getParameters().getBackColor();
	}
	public void setBackgroundColor(Color value)
	{
				this.generator.getParameters().setBackColor(value);
				this.invalidateLayout();
				this.repaint();
	}
	
	/**
	 * The resolution of image, DPI.
	 */
	public float getResolution()
	{ 
		return this.generator.getParameters().getResolution();
	}
	public void setResolution(float value)
	{
				this.generator.getParameters().setResolution(value);
				this.invalidateLayout();
				this.repaint();
	}

	/**
	 * Whether the anti-aliased render mode should be used for barcode image.
	 */
	public boolean isUseAntiAlias()
	{
		return this.generator.getParameters().getUseAntiAlias();
	}
	public void setUseAntiAlias(boolean value)
	{
				this.generator.getParameters().setUseAntiAlias(value);
				this.invalidateLayout();
				this.repaint();
	}

	/**
	 * Parameters of the rectangle border around the image
	 */
	public BorderParameters getBorderParameters()
	{
		return this.generator.getParameters().getBorder();
	}
	
	@Override
	public float getRotationAngle()
	{ 
		return this.generator.getParameters().getRotationAngle();
	}
	@Override
	public void setRotationAngle(float value)
	{
				this.generator.getParameters().setRotationAngle(value);
				this.invalidateLayout();
				this.repaint();
	}
}
