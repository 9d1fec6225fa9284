/*
 * Moves an ActiveX control between its object model and an AlternateContent element that holds a
 * choice and a fallback PictureShape2. readControlFromXml picks one of the two shapes, registers
 * the control under its shape id, and loads the embedded part through OcxControlWriter. It then
 * reads the substitute picture fill, the frame and the image size. writeControlToXml first creates
 * and saves an ActiveX part when the control has data, then writes the choice with scaled sizes
 * and the relationship id, followed by a fallback picture with the same relationship, fill, frame
 * and preset geometry. Both methods require the control to be a Control and its substitute picture
 * format to be a PictureFillFormat.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.NullReferenceException;
import com.belvovio.signature.internal.c.a.s.exceptions.XmlException;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlNamespaces;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AbstractContainer;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AlternateContent;
import com.belvovio.signature.internal.c.a.s.internal.markup2.BlipFill;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PictureShape2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PresetGeometry2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeProperties5;
import com.belvovio.signature.internal.c.a.s.internal.openxml.ActiveXType;
import com.belvovio.signature.internal.c.a.s.internal.openxml.OpcDocumentLoader;
import com.belvovio.signature.internal.c.a.s.internal.openxml.PackageRelationship;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.ClassType;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class ControlShapeWriter {

	/**
	 * Reads an ActiveX control from the specified alternate content.
	 * 
	 * @param control          The control to fill.
	 * @param alternateContent
	 *                         {@link com.belvovio.signature.internal.c.a.s.internal.markup2.AlternateContent}
	 *                         object from drawing, containing the control markup.
	 * @param registry         The registry the control is registered in.
	 */
	public static void readControlFromXml(IControl control, AlternateContent alternateContent,
			SlideComponentRegistry registry) {
		PictureShape2 pictureShape;
		// The choice is read only when the VML namespace list contains the VML urn and a choice
		// exists; otherwise the fallback is read and must not be null.
		if (XmlNamespaces.vml.contains("urn:schemas-microsoft-com:vml") && alternateContent.getChoice() != null)
			pictureShape = alternateContent.getChoice();
		else
			pictureShape = alternateContent.getFallback();

		ShapeMetrics2 shapeMetrics = ((Control) control).getStateData();
		PresentationContext4 presentationContext = registry.getOptions();

		String itemName = pictureShape.getSpid();
		// A null or empty shape id skips registration, but the control is still filled.
		if (!StringHelper.isNullOrEmpty(itemName))
			registry.tryRegisterComponent(itemName, control);

		control.setName(pictureShape.getName());
		// The visible flag is taken from the shape's show-as-icon value.
		shapeMetrics.setVisible(pictureShape.isShowAsIcon());

		String id = pictureShape.getEmbedId();
		if (!StringHelper.isNullOrEmpty(id)) {
			RelationshipPart oleObject = presentationContext.getRelationshipParts().findRelationship(id).getPart();
			OcxControlWriter writer = new OcxControlWriter(oleObject, presentationContext);
			// Malformed control XML does not stop reading: the XmlException becomes a level-1
			// warning that names the part, and the remaining steps still run.
			try {
				writer.loadControls(control);
			} catch (XmlException e) {
				registry.getOptions().reportWarning(StringHelper.concat(new String[] { oleObject.getName(),
						" is not valid ActiveX control: ", e.getMessage() }), 1);
			}
		}
		// Fill and frame are read only when the picture container exists; without it, the control
		// keeps its current frame and substitute picture.
		if (pictureShape.getPic() != null && pictureShape.getPic().getSecondary() != null) {
			AbstractContainer picture = pictureShape.getPic().getSecondary();
			BlipFill blipFill = picture.getSecondary();
			FillFormatConverter.extractFill((PictureFillFormat) control.getSubstitutePictureFormat(), blipFill,
					presentationContext);

			ShapeProperties5 shapeProperties = picture.getTertiary();
			if (shapeProperties != null) {
				// Offset and extents start at zero and the flags start as a copy of DEFAULT, so
				// when there is no transform the frame sits at 0,0 with size 0.
				PointF3 offset = PointF3.ZERO.copy();
				PointF3 extents = PointF3.ZERO.copy();
				ShapeStyleFlags styleFlags = ShapeStyleFlags.DEFAULT.duplicate();

				if (shapeProperties.getTransform() != null) {
					// The single-element arrays act as out parameters, and their contents are
					// copied back into the locals because the helper may replace the elements.
					PointF3[] rv_offset = new PointF3[] { offset };
					PointF3[] rv_ext = new PointF3[] { extents };
					ShapeStyleFlags[] rv_styleFlags = new ShapeStyleFlags[] { styleFlags };
					ShapeTransformHelper.readOffsetsAndExtents(shapeProperties.getTransform(), rv_offset, rv_ext,
							rv_styleFlags);
					rv_offset[0].copyTo(offset);
					rv_ext[0].copyTo(extents);
					rv_styleFlags[0].copyTo(styleFlags);
				}

				// Dashed and visible become byte flags of 1 or 0, and thickness passes through
				// unchanged.
				control.setFrame(new ShapeFrame((float) offset.x, (float) offset.y, (float) extents.x, (float) extents.y,
						styleFlags.dashed ? ((byte) 1) : ((byte) 0), styleFlags.visible ? ((byte) 1) : ((byte) 0),
						styleFlags.thickness));
			}
		}

		// Image height and width are copied unscaled on read, whereas writeControlToXml multiplies
		// the choice sizes by 12700.
		shapeMetrics.setHeight(pictureShape.getImgHeight());
		shapeMetrics.setWidth(pictureShape.getImgWidth());
	}

	/**
	 * Writes an ActiveX control to the specified alternate content.
	 * 
	 * @param control          The written control.
	 * @param alternateContent
	 *                         {@link com.belvovio.signature.internal.c.a.s.internal.markup2.AlternateContent}
	 *                         object to write the control markup to.
	 * @param renderContext    The context the control is written in.
	 */
	public static void writeControlToXml(IControl control, AlternateContent alternateContent,
			SlideRenderContext renderContext) {
		ShapeMetrics2 shapeMetrics = ((Control) control).getStateData();
		PptxExportContext exportContext = renderContext.getSlideContext();

		PackageRelationship controlRel = null;
		// A part is created when the control has a binary, at least one property, or a class id
		// matching ClassType.CLASS_ID; otherwise controlRel stays null.
		if (((Control) control).getActiveXControlBinary() != null
				|| control.getProperties() != null && control.getProperties().getCount() > 0
				|| ClassType.matches(((Control) control).getClassIdRaw(), ClassType.CLASS_ID)) {
			// The {0} in the part name is filled from nextNumber, which draws on
			// exportContext.nextNotesNumber. The delegate id is built from exportContext's
			// identity hash plus a fixed suffix.
			RelationshipPart controlPart = exportContext.getDocumentContext().addPart("/ppt/activeX/activeX{0}.xml",
					new OpcDocumentLoader.FormatInfo() {
						@Override
						public String getDelegateId() {
							return System.identityHashCode(exportContext)
									+ "Aspose.Slides.PptxSerialization.PptxSerializationContext.GetNextActiveXFileNumber()";
						}

						@Override
						public int nextNumber() {
							return exportContext.nextNotesNumber();
						}
					}, new ActiveXType());

			OcxControlWriter writer = new OcxControlWriter(controlPart, exportContext);
			writer.saveControls(control);
			// The part is saved before its relationship is added through getRenamedParts.
			controlRel = exportContext.getRenamedParts().addRelationship(controlPart);
		}

		// isEnabled always returns true, so the choice is always written.
		if (isEnabled()) {
			PictureShape2 pictureShapeChoice = alternateContent.addChoice();
			pictureShapeChoice.setName(control.getName());
			// Sizes are multiplied by 12700, rounded half to even, and then passed to
			// TypeHelper.roundTo with 14. For example, a height of 1.5 gives 19050.0 before that
			// last step.
			pictureShapeChoice.setImgHeight(TypeHelper.roundTo(
					MathUtil.roundToEven(shapeMetrics.getHeight() * 12700.0),
					14));
			pictureShapeChoice.setImgWidth(TypeHelper.roundTo(
					MathUtil.roundToEven(shapeMetrics.getWidth() * 12700.0),
					14));
			// A control with no ActiveX data fails here, after the choice's name and sizes have
			// already been set on alternateContent.
			if (controlRel == null)
				throw new NullReferenceException("ActiveX couldn't be empty.");
			pictureShapeChoice.setEmbedId(controlRel.getRelationshipId());
			pictureShapeChoice
					.setSpid(Int32Helper.format(renderContext.allocateComponentIndex(control), "D4"));
		}
		{
			// The choice has already thrown if controlRel was null, so the fallback always has a
			// relationship to reference. Unlike the choice, the fallback keeps the unscaled sizes.
			PictureShape2 pictureShapeFallback = alternateContent.addFallback();
			pictureShapeFallback.setName(control.getName());
			pictureShapeFallback.setImgHeight(shapeMetrics.getHeight());
			pictureShapeFallback.setImgWidth(shapeMetrics.getWidth());
			pictureShapeFallback.setEmbedId(controlRel.getRelationshipId());

			// The picture's drawing id is 0, its name repeats the control's name, and both its
			// lock flag and its options flag are set to true.
			AbstractContainer picture = pictureShapeFallback.addPic().addSecondary();
			picture.getPrimary().getDrawingProperties().setId(0L);
			picture.getPrimary().getDrawingProperties().setName(control.getName());
			picture.getPrimary().getPictureProperties().getLocks().setLocked(true);
			picture.getPrimary().getPictureProperties().getOptions().setEnabled(true);

			FillFormatConverter.writeFill((PictureFillFormat) control.getSubstitutePictureFormat(),
					picture.getSecondary(), exportContext);

			ShapeProperties5 shapeProperties = picture.getTertiary();
			// The frame goes into a new transform, and the geometry is preset type 5 with no fill
			// and an outline element that has no settings here.
			ShapeTransformHelper.copyFrameToTransform(control.getFrame(), shapeProperties.createTransform());

			PresetGeometry2 presetGeometry = (PresetGeometry2) shapeProperties
					.createGeometry("prstGeom").getElement();
			presetGeometry.setPresetType(5);

			shapeProperties.createFill("noFill");
			shapeProperties.createOutline();
		}
	}

	/**
	 * Always returns true, so writeControlToXml has no path that skips the choice.
	 */
	private static boolean isEnabled() {
		return true;
	}
}
