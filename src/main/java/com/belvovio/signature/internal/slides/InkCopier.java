/*
 * Moves ink content between a ContentPartElement markup node and an Ink object. applyInk resolves
 * the element's relationship id to a package part and reads the ink from it with InkWriter. It
 * then copies custom data, non-visual properties, black-white mode, the optional transform and the
 * content-part properties onto the Ink. extractInk reverses this: it creates a numbered ink part,
 * writes the ink into it, and points the element at that part's renamed name. It then copies the
 * same properties back.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ContentPartElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.InkDocument;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NonVisualProperties3;
import com.belvovio.signature.internal.c.a.s.internal.openxml.CustomXmlRelationship;
import com.belvovio.signature.internal.c.a.s.internal.openxml.OpcDocumentLoader;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;

class InkCopier {
	public static void applyInk(Ink obj, ContentPartElement ink, SlideComponentRegistry cache) {
		if (ink == null)
			return;

		// read ink-children
		String relationshipId = ink.getRelationshipId();
		// Package part holding the ink data, found through the element's relationship id.
		RelationshipPart shapesSourcePart = cache.getOptions().getPackage().getPartById(relationshipId).getPart();
		new InkWriter(shapesSourcePart, cache.getOptions()).writeInk(obj);

		ShapeFormatWriter.applyCustomData(obj, ink.getNonVisualProperties().getApplicationProps(), cache);

		// read non-visual-ink-properties
		ShapeFormatWriter.applyNonVisualProperties(obj, ink.getNonVisualProperties().getNonVisualProps(), cache);

		// read black-white-mode
		obj.setBlackWhiteMode(ink.getBlackWhiteMode());

		// read transformation
		if (ink.getTransform() != null) {
			PointF3 offset = new PointF3();
			PointF3 extent = new PointF3();
			ShapeStyleFlags flags = new ShapeStyleFlags();
			// One-element arrays act as out parameters: the helper may replace slot 0, and the
			// result is copied back into the local values.
			PointF3[] _offsetArr = new PointF3[] { offset };
			PointF3[] _extentArr = new PointF3[] { extent };
			ShapeStyleFlags[] _flagsArr = new ShapeStyleFlags[] { flags };
			ShapeTransformHelper.readOffsetsAndExtents(ink.getTransform(), _offsetArr, _extentArr, _flagsArr);
			_offsetArr[0].copyTo(offset);
			_extentArr[0].copyTo(extent);
			_flagsArr[0].copyTo(flags);
			GeometryBounds transf = obj.obtainTransform();
			transf.copyMinCornerTo(offset.cloneValue());
			obj.setExtent(extent.cloneValue());
			transf.applyFrom(flags.cloneValue());
		}

		// internal ink parameters
		obj.setHandler(ink.getNonVisualProperties().getContentPartProps());
	}

	public static void extractInk(Ink obj, ContentPartElement ink, PptxExportContext cache) {
		new InkDocument();

		// Folder is "drs" when links are suppressed and "ppt" otherwise, giving a path such as
		// /ppt/ink/ink{0}.xml; the {0} slot is paired with the number source passed next.
		String folder = cache.getSuppressLinks() ? "drs" : "ppt";

		final PptxExportContext wrCache = cache;
		RelationshipPart shapesExportedPart = cache.getDocumentContext().getOrCreatePart(
				StringHelper.concat(new String[] { "/", folder, "/ink/ink{0}.xml" }),
				new OpcDocumentLoader.FormatInfo() {
					@Override
					public String getDelegateId() {
						// The key includes the export context's identity hash, so it differs from
						// one context to another.
						return System.identityHashCode(wrCache)
								+ "Aspose.Slides.PptxSerialization.PptxSerializationContext.GetNextInkFileNumber()";
					}

					@Override
					public int getNextNumber() {
						return wrCache.nextLayoutNumber();
					}
				}, new CustomXmlRelationship());

		new InkWriter(shapesExportedPart, cache).writeInkWithContext(obj, ink, cache);

		// write ink-reference
		ink.setRelationshipId(cache.getRenamedParts().getRenamedPart(shapesExportedPart).getName());

		// write black-white-mode
		ink.setBlackWhiteMode(obj.getBlackWhiteMode());

		// Created if absent so the following property writes have a target.
		NonVisualProperties3 shape = ink.getOrCreateNonVisualProperties();

		shape.setContentPartProps(obj.getHandler());

		// write non-visual-ink-properties
		ShapeFormatWriter.applyPlaceholder(obj, shape.getApplicationProps(), cache);
		ShapeFormatWriter.applyNonVisualDrawingProps(obj, shape.getNonVisualProps(), cache);

		// write transform
		ShapeTransformHelper.copyFrameToTransform(obj.getFrame(), ink.getFrameTransform());
	}
}
