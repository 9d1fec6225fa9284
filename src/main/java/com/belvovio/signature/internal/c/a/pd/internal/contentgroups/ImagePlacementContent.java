/*
 * Redraws one image placement found on a page onto a target page at a given vertical position.
 * place first registers a copy of the image in the target page's XObject resources under a fresh
 * name. It then appends a save, matrix, draw and restore sequence to the page content, which
 * paints that name inside the placement's rectangle.
 */
package com.belvovio.signature.internal.c.a.pd.internal.contentgroups;

import com.belvovio.signature.internal.c.a.pd.ImagePlacement;
import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.Matrix;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.Rectangle;
import com.belvovio.signature.internal.c.a.pd.XImage;
import com.belvovio.signature.internal.c.a.pd.internal.cos.EngineDictionaryObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.EngineObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.operators.ConcatenateMatrix;
import com.belvovio.signature.internal.c.a.pd.operators.Do;
import com.belvovio.signature.internal.c.a.pd.operators.GRestore;
import com.belvovio.signature.internal.c.a.pd.operators.GSave;

class ImagePlacementContent extends PageElement {
	private ImagePlacement placement;

	public ImagePlacementContent(PageContentCollector c, ImagePlacement placement) {
		super(c);
		this.placement = placement;
	}

	@Override
	public Rectangle getBounds() {
		return placement.getRectangle();
	}

	private String registerImageXObject(Page page, XImage image) {
		PdfDictionary2 dict = null;
		// When the XObject dictionary is absent, it is created as an indirect object and stored in
		// the resources. Both branches leave dict pointing at the dictionary that the name probe
		// and insertion below use.
		if (!InternalHelper.getResourceDictionary(page.getResources()).containsKey("XObject")) {
			dict = new EngineDictionaryObject(
					TypeConverter.<PdfDocument>asType(InternalHelper.getResourceDictionary(page.getResources()), PdfDocument.class));
			com.belvovio.signature.internal.c.a.pd.internal.cos.IndirectObject indirectObject =
					new com.belvovio.signature.internal.c.a.pd.internal.cos.IndirectObject(
							TypeConverter.<PdfDocument>asType(InternalHelper.getResourceDictionary(page.getResources()), PdfDocument.class),
							TypeConverter.<PdfDocument>asType(InternalHelper.getResourceDictionary(page.getResources()), PdfDocument.class).getEncryption().getOwner(), 0, dict);
			InternalHelper.getResourceDictionary(page.getResources()).put("XObject", indirectObject);
		} else
			dict = InternalHelper.getResourceDictionary(page.getResources()).get("XObject").asHexString();

		// Find the first unused "ImageN" resource name
		String prefix = "Image";
		int index = 1;
		// Names are probed in order Image1, Image2, and so on. If Image1 and Image2 already exist,
		// index stops at 3 and the image is stored as Image3.
		while (dict.containsKey(StringHelper.concat(new String[] { prefix, IntParser.toString(index) })))
			index++;

		// The image is copied through the target document's default copier, so the new resource
		// entry refers to the copy rather than the source object.
		EngineObject imageObj = page.getDocument().getDefaultCopier()
			.duplicate(image.getEngineImg()).asNumber();
		dict.put(StringHelper.concat(new String[] { prefix, IntParser.toString(index) }),
				new com.belvovio.signature.internal.c.a.pd.internal.cos.IndirectObject(
						TypeConverter.<PdfDocument>asType(InternalHelper.getResourceDictionary(page.getResources()), PdfDocument.class),
						TypeConverter.<PdfDocument>asType(InternalHelper.getResourceDictionary(page.getResources()), PdfDocument.class).getEncryption().getOwner(), 0, imageObj));
		return StringHelper.concat(new String[] { prefix, IntParser.toString(index) });
	}

	@Override
	protected void place(Page page, double y) {
		String name = registerImageXObject(page, placement.getImage());

		page.getContentsAppender().appendToEnd(new GSave());

		// The matrix scales the unit square that the image is painted in to the rectangle's width
		// and height, and moves its lower-left corner to (LLX, y). Only the vertical position
		// differs from the source placement.
		page.getContentsAppender().appendToEnd(new ConcatenateMatrix(new Matrix(placement.getRectangle().getWidth(), 0.0,
			0.0, placement.getRectangle().getHeight(), placement.getRectangle().getLLX(), y)));
		page.getContentsAppender().appendToEnd(new Do(name));

		// Restoring the graphics state keeps the matrix from affecting content appended later.
		page.getContentsAppender().appendToEnd(new GRestore());
	}
}
