/*
 * Renders an SvgMergeDocument to XPS, PDF or image output. Each format has three save overloads
 * that pass work inward. A bare SVGDocument is wrapped in an SvgMergeDocument, and a file path
 * becomes a FileStreamProvider. The stream-provider overload then creates that format's renderer
 * and hands it to renderDocument. The renderer is disposed in a finally block whether rendering
 * succeeds or throws.
 */
package com.belvovio.signature.internal.c.a.pd.internal.dom;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGDocument;
import com.belvovio.signature.internal.html.io.ICreateStreamProvider;
import com.belvovio.signature.internal.html.rendering.RenderTarget;
import com.belvovio.signature.internal.html.rendering.SvgDocumentRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.html.rendering.image.ImageRenderer;
import com.belvovio.signature.internal.pdf.internal.html.rendering.xps.XpsRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.html.saving.ImageSaveOptions;
import com.belvovio.signature.internal.c.a.pd.internal.html.saving.PdfSaveOptions;
import com.belvovio.signature.internal.c.a.pd.internal.html.saving.XpsSaveOptions;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.filestreams.FileStreamProvider;

public final class SvgSaver implements ISvgSaver
{
	@Override
	public final OperationResult save(SVGDocument svgDocument, XpsSaveOptions options, String outputFilePath)
	{
		// An existing SVGDocument is wrapped through the constructor that takes it as is, so
		// renderDocument applies that wrapper's own disposal setting.
		return this.save(new SvgMergeDocument(svgDocument), options, outputFilePath);
	}

	@Override
	public final OperationResult save(SvgMergeDocument document, XpsSaveOptions options, String outputFilePath)
	{
		return this.save(document, options, new FileStreamProvider(outputFilePath));
	}

	@Override
	public final OperationResult save(SvgMergeDocument document, XpsSaveOptions options, ICreateStreamProvider streamProvider)
	{
		XpsRenderer renderer = new XpsRenderer(options, streamProvider);
		try
		{
			return this.renderDocument(document, renderer);
		}
		finally
		{
			if(renderer != null)
				renderer.dispose();
		}
	}

	@Override
	public final OperationResult save(SVGDocument svgDocument, PdfSaveOptions options, String outputFilePath)
	{
		return this.save(new SvgMergeDocument(svgDocument), options, outputFilePath);
	}

	@Override
	public final OperationResult save(SvgMergeDocument document, PdfSaveOptions options, String outputFilePath)
	{
		return this.save(document, options, new FileStreamProvider(outputFilePath));
	}

	@Override
	public final OperationResult save(SvgMergeDocument document, PdfSaveOptions options, ICreateStreamProvider streamProvider)
	{
		// PdfRenderer follows the same create, render and dispose pattern as the XPS overload, and
		// so does ImageRenderer below. The options and stream provider go straight to the
		// renderer.
		PdfRenderer renderer = new PdfRenderer(options, streamProvider);
		try
		{
			return this.renderDocument(document , renderer);
		}
		finally
		{
			if(renderer != null)
				renderer.dispose();
		}

	}


	@Override
	public final OperationResult save(SVGDocument svgDocument, ImageSaveOptions options, String outputFilePath)
	{
		return this.save(new SvgMergeDocument(svgDocument), options, outputFilePath);
	}

	@Override
	public final OperationResult save(SvgMergeDocument document, ImageSaveOptions options, String outputFilePath)
	{
		return this.save(document, options, new FileStreamProvider(outputFilePath));
	}

	@Override
	public final OperationResult save(SvgMergeDocument document, ImageSaveOptions options, ICreateStreamProvider streamProvider)
	{
		ImageRenderer renderer = new ImageRenderer(options, streamProvider);

		try
		{
			return this.renderDocument(document, renderer);
		}
		finally
		{
			if(renderer != null)
				renderer.dispose();
		}
	}

	/**
	 * Draws the document's SVG onto the given target with a fresh SvgDocumentRenderer and disposes
	 * that renderer in finally. It then disposes the SVG document itself only when the document
	 * reports isShouldBeDisposed. A render exception propagates, so in that case the SVG document
	 * is not disposed. Otherwise the result is always Success.
	 */
	private OperationResult renderDocument(SvgMergeDocument document, RenderTarget target)
	{
		SvgDocumentRenderer svgDocumentRenderer = new SvgDocumentRenderer();
		try
		{
			svgDocumentRenderer.renderDocument(target, document.getDocumentSvg());
		}
		finally
		{
			if(svgDocumentRenderer != null)
				svgDocumentRenderer.dispose();
		}

		// The SVG is disposed only after the renderer has been released, so the renderer no longer
		// uses it.
		if (document.isShouldBeDisposed())
		{
			document.getDocumentSvg().dispose();
		}

		return OperationResult.Success;
	}
}
