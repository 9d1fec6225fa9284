/*
 * Converts picture fill settings between a markup BlipFill and a PictureFillFormat with its core
 * fill data: applyFill reads from the BlipFill, and extractFill writes back into it. Both link the
 * picture through PictureLinker and map a tile or stretch child element to fill mode 0 or 1,
 * relying on the order of the shared fillModes table. On read, a background first gets tile mode
 * and any other parent gets stretch with a default transform, before a child element overrides
 * them. When there is no child element and the context is dirty, the stretch rectangle is derived
 * from a table cell's position.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.slides.internal.util.Operators;
import com.belvovio.signature.internal.c.a.s.internal.markup2.Blip;
import com.belvovio.signature.internal.c.a.s.internal.markup2.BlipFill;
import com.belvovio.signature.internal.c.a.s.internal.markup2.FillRectElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.Margins2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeTransform;
import com.belvovio.signature.internal.slides.ms.System.DoubleUtils;
import com.belvovio.signature.internal.slides.ms.System.SingleUtils;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

class FillFormatConverter {
	
	/**
	 * The order fixes the indexes: tile gives 0 and stretch gives 1, matching the switch cases and
	 * the fill mode values.
	 */
	private static final KeywordTable fillModes = new KeywordTable("tile", "stretch");

	public static void applyFill(PictureFillFormat fill, BlipFill blipFill, PresentationContext4 context) {
		// With a null blipFill the fill is left untouched, including its picture and mode.
		if (blipFill == null) {
			return;
		}

		IPictureFillFormatData coreFillData = fill.getFillData();

		// 1. Load image
		PictureLinker.applyPictureProperties(fill.getPicture(), blipFill.getBlip(), context);

		// 2. Apply image crop
		Margins2 margins = blipFill.getMargins();
		if (margins != null) {
			fill.setCropRect(
					new FloatRect(margins.getLeft(), margins.getTop(), margins.getRight(), margins.getBottom()));
		}

		// 3. Apply image DPI (0xFFFFFFFF means no DPI is stored)
		fill.setDpi(blipFill.getDpi() == 4294967295L ? -1 : (int) blipFill.getDpi());

		// 4. Set image rotation
		fill.setRotateWithShape(blipFill.getTileFlag() != 0);

		// 5. Apply fill mode: tile or stretch
		if (Operators.isInstanceOf(fill.getParent_IPresentationComponent(), Background.class)) {
			// These defaults are set before step 6, so a missing element still leaves a mode:
			// backgrounds tile from the origin, and everything else stretches over a transform
			// built from the EMPTY and UNIT render states.
			fill.setPictureFillMode(0);

			coreFillData.setTranslation(PointF.EMPTY.copy());
		} else {
			fill.setPictureFillMode(1);

			coreFillData
					.setTransform(new PointPair(RenderState.EMPTY.duplicate(), RenderState.UNIT.duplicate()));
		}

		// 6. Apply image custom transformations
		if (blipFill.getElement() != null) {
			// The element name picks the branch; any name outside fillModes reaches default and
			// throws an exception that includes that name.
			switch (fillModes.indexOf(blipFill.getElement().getName()))
	        { 
				case 0: // tile
	                {
	                	ShapeTransform transform = (ShapeTransform)blipFill.getElement().getValue();
	                    fill.setPictureFillMode(0);

	                    // Read the complete set of tile transformations
	                    coreFillData.setTranslation(new PointF(DoubleUtils.isNaN(transform.getOffsetX()) ? 0 : transform.getOffsetX(), DoubleUtils.isNaN(transform.getOffsetY()) ? 0 : transform.getOffsetY()));
                        // Scale is stored as a percentage: a stored 50 becomes 0.5, and NaN falls
                        // back to 1.
                        coreFillData.setScale(new RenderState(
                                SingleUtils.isNaN(transform.getScaleX()) ? 1 : (transform.getScaleX() / 100.0f),
                                SingleUtils.isNaN(transform.getScaleY()) ? 1 : (transform.getScaleY() / 100.0f)
                            ));
	                    // -1 marks an unset flip or align value, and it maps to 0.
	                    coreFillData.setRotation(transform.getFlip() == -1 ? 0 : transform.getFlip());
	                    coreFillData.setTransparency(transform.getAlign() == -1 ? (byte)0 : transform.getAlign());
	                }	
				break;
				case 1: // stretch
	                {
	                	FillRectElement fillRect = (FillRectElement)blipFill.getElement().getValue();
	                    fill.setPictureFillMode(1);

	                    // Build the stretch transform from the fill rectangle
	                    coreFillData.setTransform(ShapeTransformUtils.toTransformRect(fillRect.getNames()).getTransform());
	                }
				break;
				default:
					throw new Exception(StringHelper.concat(new String[]{"Unknown element \"", blipFill.getElement().getName(), "\""}));
			}
		} else if (context.getDirty()) {
			// Derive the stretch rectangle from the cell position inside its table
			Cell cell = (Cell) Operators.as(fill.getParent_IPresentationComponent(), Cell.class);
			// Requiring positive sizes keeps the percentage divisions below finite; a non-cell
			// parent or an empty cell keeps the default transform.
			if (cell != null && cell.getWidth() > 0 && cell.getHeight() > 0) {
				double cellWidth = cell.getWidth();
				double cellHeight = cell.getHeight();

				// Only half of each border width is added, and a NaN width counts as 0.
				double leftBorderLeft = DoubleUtils.isNaN(cell.getBorders().getBorderLeft().getWidth()) ? 0
						: cell.getBorders().getBorderLeft().getWidth() / 2;
				double rightBorderRight = DoubleUtils.isNaN(cell.getBorders().getBorderRight().getWidth()) ? 0
						: cell.getBorders().getBorderRight().getWidth() / 2;
				double upBorderUp = DoubleUtils.isNaN(cell.getBorders().getBorderTop().getWidth()) ? 0
						: cell.getBorders().getBorderTop().getWidth() / 2;
				double downBorderDown = DoubleUtils.isNaN(cell.getBorders().getBorderBottom().getWidth()) ? 0
						: cell.getBorders().getBorderBottom().getWidth() / 2;

				Margins2 margin = new Margins2();
				// Margins are negative percentages of the cell size that reach out to the table
				// edges: with offsetX 50, left border 2 (half is 1) and width 100, left =
				// -(51/100)*100 = -51; with table width 300 and right border 2, right =
				// -((300-150+1)/100)*100 = -151.
				margin.setLeft((float) (-(float) ((cell.getOffsetX() + leftBorderLeft) / cellWidth) * 100));
				margin.setTop((float) (-(float) ((cell.getOffsetY() + upBorderUp) / cellHeight) * 100));

				margin.setRight(-(float) ((cell.getTable().getWidth() - (cell.getOffsetX() + cellWidth) + rightBorderRight)
						/ cellWidth) * 100);
				margin.setBottom(-(float) ((cell.getTable().getHeight() - (cell.getOffsetY() + cellHeight) + downBorderDown)
						/ cellHeight) * 100);

				coreFillData.setTransform(ShapeTransformUtils.toTransformRect(margin).getTransform());
				fill.setPictureFillMode(1);
			}
		}
	}

	public static void extractFill(PictureFillFormat fill, BlipFill blipFill, ExportContext ctx)
	{
		IPictureFillFormatData coreFillData = fill.getFillData();

	    // This reverses the read mapping: 96 is written as the no-DPI marker 0xFFFFFFFF, and other
	    // values are masked to unsigned 32 bits, so -1 also becomes 0xFFFFFFFF.
	    blipFill.setDpi(fill.getDpi() == 96? 0xFFFFFFFFL: (long)fill.getDpi() & 0xFFFFFFFFL);

	    // The flag is only ever cleared here, never set, so a nonzero flag already on blipFill
	    // stays when rotation is on.
	    if(!fill.isRotateWithShape())
	        blipFill.setTileFlag((byte)0);

	    // Link the picture to the blip of the fill
	    PictureLinker.applyPictureFromProvider(fill.getPicture(), new ValueProvider()
    	{
    		@Override
    		public String getDelegateId()
    		{
    			// The id joins blipFill's identity hash with a fixed suffix, which ties it to this
    			// BlipFill instance.
    			return System.identityHashCode(blipFill)
    					+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_BlipFillPropertiesElementData.AddBlip()";
    		}

    		public Blip getValue()
    		{
    			return blipFill.getBlip();
    		}

    		@Override
    		public Object invoke()
    		{
    			return getValue();
    		}
    	}, ctx);

	    // With an identity tile matrix the crop rectangle is stored into the margins
	    if (Transform2D.isDefaultMatrix(coreFillData.getTileFormat().getMatrix().copy()))
	    {
	        blipFill.reset();

	        // The crop rectangle comes from a copy of the fill bounds, and its edges are written
	        // into the margins one by one.
	        FloatRect rect = fill.getBounds().copy();
	        blipFill.getMargins().setLeft(rect.left);
	        blipFill.getMargins().setTop(rect.top);
	        blipFill.getMargins().setRight(rect.right);
	        blipFill.getMargins().setBottom(rect.bottom);
	    }

	    // A mode other than 0 or 1 adds no child element to blipFill.
	    if (fill.getPictureFillMode() == 0 /*Tile*/)
	    {
	        ShapeTransform transform = (ShapeTransform)blipFill.addElement("tile").getValue();
	        // Copy tile parameters
	        transform.setOffsetX(coreFillData.getTranslation().x);
	        transform.setOffsetY(coreFillData.getTranslation().y);
	        // This inverts the read: a scale of 0.5 is written as 50.
	        transform.setScaleX(coreFillData.getScale().coordX * 100);
	        transform.setScaleY(coreFillData.getScale().coordY * 100);
	        transform.setFlip(coreFillData.getRotation());
	        transform.setAlign(coreFillData.getTransparency());
	    }
	    else if (fill.getPictureFillMode() == 1 /*Stretch*/)
	    {
	    	FillRectElement fillRect = (FillRectElement)blipFill.addElement("stretch").getValue();
	        // Set fill rect
	    	ShapeTransformUtils.writeTransform(coreFillData.getTransform().copy(), new ValueProvider() {

				@Override
				public String getDelegateId() {
					return System.identityHashCode(fillRect)
							+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_StretchInfoPropertiesElementData.AddFillRect()";
				}

				public Margins2 getValue() {
					return fillRect.addFillRect();
				}

				@Override
				public Object invoke() {
					return getValue();
				}
			});
	    }
	}	
}
