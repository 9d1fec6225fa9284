package com.belvovio.signature.internal.layout5;

final class XamlFormFieldWriter extends FieldWalker
{
	private CaptionStyle errorLog;

	/** 
	 Initializes a new instance of this class.
	 
	 @param resolver Field handler.
	 @param errorLog Error log writer.
	*/
	XamlFormFieldWriter(Document document, FieldHandler resolver, ResourceLoader resourceLoader, CaptionStyle errorLog)
	{
		super(document, false, true, false, resolver, resourceLoader);
		this.errorLog = errorLog;
	}

	/**
	 * Does nothing, so field separators add no output to the XAML.
	 */
	@Override
	final void processSeparator(FieldSeparator separator)
	{
	}

	/** 
	 Outputs a form field.
	 
	 @param formField Form field.
	*/
	@Override
	final int processFormField(FormField formField)
	{
		// Form fields produce no output; each one only logs a level 1 warning and returns 0.
		this.errorLog.warn(1, "FormField nodes are not supported in XAML yet.");
		return 0;
	}
}
