/*
 * Holds the settings for a XAML save: whether hidden slides are exported, the saver that receives
 * the output, slide naming and label, image DPI, page order, and text formats for header, footer,
 * date, number, slide number and master. Public members implement IXamlOptions, while the
 * package-private accessors serve the saving code. The constructor fills in the saver, the DPI,
 * the page order and every text-format slot.
 */
package com.belvovio.signature.internal.slides;

public class XamlOptions extends SaveOptions implements IXamlOptions
{

	private boolean exportHiddenSlides;

	@Override
	public final boolean getExportHiddenSlides()
	{
		return this.exportHiddenSlides;
	}

	@Override
	public final void setExportHiddenSlides(boolean value)
	{
		this.exportHiddenSlides = value;
	}

	private IXamlOutputSaver outputSaver;

	@Override
	public final IXamlOutputSaver getOutputSaver()
	{
		return this.outputSaver;
	}

	@Override
	public final void setOutputSaver(IXamlOutputSaver value)
	{
		this.outputSaver = value;
	}

	private boolean notesEnabled;

	final boolean isNotesEnabled()
	{
		return notesEnabled;
	}

	/**
	 * Both the getter and the setter pass the size through copy(); setTextStyles dereferences its
	 * argument, so null throws NullPointerException.
	 */
	private com.belvovio.signature.internal.slides.internal.drawing.SizeF textStyles = new com.belvovio.signature.internal.slides.internal.drawing.SizeF();

	final com.belvovio.signature.internal.slides.internal.drawing.SizeF getTextStyles()
	{
		return this.textStyles.copy();
	}

	final void setTextStyles(com.belvovio.signature.internal.slides.internal.drawing.SizeF value)
	{
		this.textStyles = value.copy();
	}

	private String slideName;

	final String getSlideName()
	{
		// A null or empty slide name falls back to getDefaultName.
		if (!com.belvovio.signature.internal.slides.ms.System.StringHelper.isNullOrEmpty(this.slideName))
		{
			return this.slideName;
		}
		return getDefaultName();
	}

	private int imageDpi;

	final int getImageDpi()
	{
		return this.imageDpi;
	}

	final void setImageDpi(int value)
	{
		this.imageDpi = value;
	}

	private String suffix;

	final String getSuffix()
	{
		return suffix;
	}

	private String defaultName;

	final String getDefaultName()
	{
		return defaultName;
	}

	/**
	 * Slide label starts as "Slide" and prefix as an empty string, while the other string fields
	 * start as null.
	 */
	private String slideLabel = "Slide";

	final String getSlideLabel()
	{
		return slideLabel;
	}

	final void setSlideLabel(String value)
	{
		slideLabel = value;
	}

	private boolean useDefaults;

	final boolean isUseDefaults()
	{
		return useDefaults;
	}

	private int pageOrder;

	final int getPageOrder()
	{
		return pageOrder;
	}

	final void setPageOrder(int value)
	{
		this.pageOrder = value;
	}

	private TextFormat headerFormat;

	final TextFormat getHeaderFormat()
	{
		return headerFormat;
	}

	final void setHeaderFormat(TextFormat value)
	{
		headerFormat = value;
	}

	private TextFormat footerFormat;

	final TextFormat getFooterFormat()
	{
		return footerFormat;
	}

	final void setFooterFormat(TextFormat value)
	{
		footerFormat = value;
	}

	private TextFormat dateFormat;

	final TextFormat getDateFormat()
	{
		return dateFormat;
	}

	final void setDateFormat(TextFormat value)
	{
		dateFormat = value;
	}

	private TextFormat numberFormat;

	final TextFormat getNumberFormat()
	{
		return numberFormat;
	}

	final void setNumberFormat(TextFormat value)
	{
		numberFormat = value;
	}

	private TextFormat slideNumberFormat;

	final TextFormat getSlideNumberFormat()
	{
		return slideNumberFormat;
	}

	final void setSlideNumberFormat(TextFormat value)
	{
		slideNumberFormat = value;
	}

	private TextFormat masterFormat;

	final TextFormat getMasterFormat()
	{
		return masterFormat;
	}

	final void setMasterFormat(TextFormat value)
	{
		masterFormat = value;
	}

	private String prefix = "";

	final String getPrefix()
	{
		return prefix;
	}

	final void setPrefix(String value)
	{
		prefix = value;
	}

	public XamlOptions()
	{
		// Defaults: page order 1, image DPI 1 and a BinaryFileSaver; the six text-format slots
		// alternate between PictureXamlBuilder and XamlImageBuilder, beginning with
		// PictureXamlBuilder for the header.
		setPageOrder(1);
		setImageDpi(1);
		setOutputSaver(new BinaryFileSaver());
		setHeaderFormat(new PictureXamlBuilder());
		setFooterFormat(new com.belvovio.signature.internal.slides.XamlImageBuilder());
		setDateFormat(new PictureXamlBuilder());
		setNumberFormat(new com.belvovio.signature.internal.slides.XamlImageBuilder());
		setSlideNumberFormat(new PictureXamlBuilder());
		setMasterFormat(new com.belvovio.signature.internal.slides.XamlImageBuilder());
	}
}
