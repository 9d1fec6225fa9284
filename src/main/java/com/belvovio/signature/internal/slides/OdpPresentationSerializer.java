/*
 * Reads and writes presentation content through a zip part. readPresentation scans the reader for
 * document-content elements, attaches each parsed DocumentContent to the presentation and applies
 * its styles. writePresentation builds a new DocumentContent, exports every slide as a page
 * through a shared style writer, then writes the root element. Each method brackets its work with
 * start and end calls on the base class.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.slides.internal.markup2.DocumentContent;
import com.belvovio.signature.internal.c.a.s.internal.markup2.StyleList;
import com.belvovio.signature.internal.c.a.s.internal.markup2.WorkbookDeclarations;
import com.belvovio.signature.internal.c.a.s.internal.openxml.ZipPart;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

class OdpPresentationSerializer extends EffectShapeBase {
	public OdpPresentationSerializer(ZipPart reader, OdpSerializationContext context) {
		super(reader, context);
	}

	public OdpPresentationSerializer(ZipPart reader, PresentationMediaLoader loader) {
		super(reader, loader);
	}

	final void readPresentation(Presentation presentation) {
		parse();
		while (getReader().read()) {
			// Only nodes of type 1 named document-content are handled; if several appear, each one
			// is passed to setContent in turn.
			if ((getReader().getNodeType() == 1) && "document-content".equals(getReader().getName())) {
				DocumentContent documentContent = new DocumentContent(getReader());
				presentation.getContentHolder().setContent(documentContent);

				StyleLookupTable styles = new StyleLookupTable(getEffectContext(), documentContent.getBody());
				StyleReader.read(presentation, documentContent.getRoot(), styles);
			}
		}

		endParse();
	}

	final void writePresentation(Presentation presentation) {
		this.beginParse();
		DocumentContent documentContent = new DocumentContent();
		// Pages are filled before the root element is written.
		writeSlides(presentation, documentContent);
		documentContent.writeStart(null, getNamespaceUri(), "document-content");
		this.endWrite();
	}

	private void writeSlides(Presentation presentation, DocumentContent destination) {
		StyleList styles = destination.getStyles();
		// One style writer is shared by all slides; its context's current slide is switched before
		// each export so it sees the slide being exported.
		OdpStyleWriter styleWriter = new OdpStyleWriter(styles, this.getSerializationContext(), StringHelper.EMPTY);
		// The cast requires the presentation child's element to be a WorkbookDeclarations; any
		// other type throws a ClassCastException.
		WorkbookDeclarations body = (WorkbookDeclarations) destination.getRoot().getChild("presentation")
				.getElement();
		{
			Iterator enm = presentation.getSlides().iterator();
			try {
				while (enm.hasNext()) {
					Slide slide = (Slide) enm.next();
					styleWriter.getContext().setSlide(slide);
					SlideExporter.exportSlide(slide, body.addPage(), styleWriter);
				}
			} finally {
				if (TypeHelper.isInstanceOf(enm, IDisposable.class)) {
					((IDisposable) enm).dispose();
				}
			}
		}
	}
}
