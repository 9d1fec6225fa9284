/*
 * Export options for PDF output, holding document info, core options, a page size, an
 * original-size flag and a z63 settings object. The public constructor sets a 72 by 72 resolution.
 * lf returns a copy made by the protected copy constructor.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.imageoptions;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.pdf.PdfCoreOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.pdf.PdfDocumentInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p528.z63;

public class PdfOptions extends com.belvovio.signature.internal.c.a.pd.internal.imaging.ImageOptionsBase
{	
	/**
	 * pageSize is given to Clone, while the other three object fields are plain reference
	 * assignments. The copy and the source therefore share one PdfDocumentInfo, PdfCoreOptions and
	 * z63 instance. A change made through one is seen through the other.
	 */
	protected PdfOptions(PdfOptions source)
	{
             super(source);

            coreSettings = source.coreSettings;
            pdfCoreOptions = source.pdfCoreOptions;
            pdfDocumentInfo = source.pdfDocumentInfo;
            pageSize = source.pageSize.Clone();
            useOriginalImageSize = source.useOriginalImageSize;
	}
	
	
	public PdfOptions()
	{
		// Default resolution of 72 by 72; the copy constructor does not call this, so a copy keeps
		// whatever the base copy gives.
		setResolutionSettings(new com.belvovio.signature.internal.c.a.pd.internal.imaging.ResolutionSetting(72, 72));
	}

	/**
	 * A new PdfDocumentInfo is made for each instance, but setPdfDocumentInfo replaces the
	 * reference; null is not rejected.
	 */
	private PdfDocumentInfo pdfDocumentInfo = new PdfDocumentInfo();
	public PdfDocumentInfo getPdfDocumentInfo()
	{
		return pdfDocumentInfo;
	}
	public void setPdfDocumentInfo(PdfDocumentInfo value)
	{
		pdfDocumentInfo = value;
	}
	
	private PdfCoreOptions pdfCoreOptions;
	public PdfCoreOptions getPdfCoreOptions()
	{
		return pdfCoreOptions;
	}
	public void setPdfCoreOptions(PdfCoreOptions value)
	{
		pdfCoreOptions = value;
	}
	
        /**
         * The setter calls CloneTo from the argument into this existing object instead of storing
         * the argument, so a caller's SizeF is not kept.
         */
        private com.belvovio.signature.internal.c.a.pd.internal.imaging.SizeF pageSize = new com.belvovio.signature.internal.c.a.pd.internal.imaging.SizeF();
        public final com.belvovio.signature.internal.c.a.pd.internal.imaging.SizeF getPageSize()
	{
		return pageSize;
	}
	public final void setPageSize(com.belvovio.signature.internal.c.a.pd.internal.imaging.SizeF value)
	{
		value.CloneTo(pageSize);
	}
	
	 private boolean useOriginalImageSize = false;
	 public boolean isUseOriginalImageSize()
	{
		return useOriginalImageSize;
	}
	public void setUseOriginalImageSize(boolean value)
	{
		useOriginalImageSize = value;
	}
	
	
	 private z63 coreSettings;
	 public z63 getCoreSettings()
	{
		return coreSettings;
	}
	public void setCoreSettings(z63 value)
	{
		coreSettings = value;
	}
	@Override
	protected Object lf()
	{
		return new PdfOptions(this);
	}
}
