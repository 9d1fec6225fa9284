/*
 * Wraps one page annotation as a page element that can be copied onto a page at a new height. The
 * constructor records whether the annotation's object is also a form field. place copies the
 * annotation, links the copy into the AcroForm entry when that flag is set, and moves its
 * rectangle vertically.
 */
package com.belvovio.signature.internal.c.a.pd.internal.contentgroups;

import com.belvovio.signature.internal.c.a.pd.Annotation;
import com.belvovio.signature.internal.c.a.pd.Field;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.Rectangle;
import com.belvovio.signature.internal.c.a.pd.WidgetAnnotation;
import com.belvovio.signature.internal.c.a.pd.internal.cos.FontDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.cos.IndirectObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfInteger;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

class AnnotationPlacement extends PageElement {
	private com.belvovio.signature.internal.c.a.pd.Annotation annotation;

	public AnnotationPlacement(PageContentCollector c, com.belvovio.signature.internal.c.a.pd.Annotation ann) {
		super(c);
		annotation = ann;
		hasFormField = false;
		// Check whether the annotation also belongs to the document's form
		Iterator iterator = c.getPage().getDocument().getForm().iterator();
		while (iterator.hasNext()) {
			WidgetAnnotation field = (WidgetAnnotation) iterator.next();
			// Only Field entries are compared, by engine object id. One match sets the flag, and
			// later entries cannot clear it.
			if (field instanceof Field)
			{
				if (((Field)field).getEngineObj().getObjectId() == ann.getEngineObj().getObjectId())
				{
					hasFormField = true;
				}
			}
		}
	}

	@Override
	public Rectangle getBounds() {
		return annotation.getRect();
	}

	@Override
	protected void place(Page page, double y) {
		// The engine object is duplicated through the target document's default copier and bound
		// to the target page before joining that page's annotation list.
		Annotation ann = Annotation.createAnnotation(
			page.getDocument().getDefaultCopier()
				.duplicate(annotation.getEngineObj()).getDocumentRef(), page);
		page.getAnnotations().add(ann);

		if (hasFormField) {
			// An AcroForm entry is created in the trailer when it is absent, so the lookup below
			// always finds one to append to.
			if (!page.getDocument().getEngineDoc().getTrailer().asHexString().containsKey("AcroForm")) {
				FontDescriptor acroForm = new FontDescriptor(
						TypeConverter.<PdfDocument>asType(page.getDocument().getEngineDoc().getTrailer(), PdfDocument.class));
				page.getDocument().getEngineDoc().getTrailer().asHexString().put("AcroForm",
						new IndirectObject(
								TypeConverter.<PdfDocument>asType(page.getDocument().getEngineDoc().getTrailer(), PdfDocument.class),
								TypeConverter.<PdfDocument>asType(page.getDocument().getEngineDoc().getTrailer(), PdfDocument.class).getEncryption().getOwner(), 0,
								acroForm));
			}

			page.getDocument().getEngineDoc().getTrailer().asHexString().get("AcroForm").asStream()
					.add(ann.getEngineObj());
		}

		// Move the copied annotation to the new vertical position, keeping its height
		PdfObjectList rect = ann.getEngineDict().get("Rect").asStream();
		// Height comes from Rect entries 3 and 1 before they are overwritten. For example, Rect
		// [50 100 200 130] with y = 400 becomes [50 400 200 430], and the horizontal entries stay
		// unchanged.
		double height = rect.get(3).asNumeric().getValue() - rect.get(1).asNumeric().getValue();
		rect.set(1, new PdfInteger(y));
		rect.set(3, new PdfInteger(y + height));
		ann.getEngineDict().put("Rect",rect);
	}

	private boolean hasFormField;
}
