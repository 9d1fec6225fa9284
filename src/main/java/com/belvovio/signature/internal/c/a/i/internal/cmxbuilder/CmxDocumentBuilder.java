/*
 * Assembles a CmxDocument from a sequence of begin, set and end calls made by record readers.
 * Pages are appended to the document and layers to the current page. Layers and groups are pushed
 * on a container stack, but an open procedure takes precedence over that stack as the target for
 * finished elements. At most one object is under construction at a time: its specs and styles are
 * set piecemeal, and it is appended to the current container when the next begin or end call, a
 * text block or getDocument flushes it. Text formats, transforms, pending raster images and font
 * descriptions are held in fields between calls and merged into later specs.
 */
package com.belvovio.signature.internal.c.a.i.internal.cmxbuilder;

import com.belvovio.signature.internal.c.a.i.Font;
import com.belvovio.signature.internal.c.a.i.Matrix;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.fileformats.cmx.objectmodel.CmxDocument;
import com.belvovio.signature.internal.c.a.i.fileformats.cmx.objectmodel.CmxGroup;
import com.belvovio.signature.internal.c.a.i.fileformats.cmx.objectmodel.CmxLayer;
import com.belvovio.signature.internal.c.a.i.fileformats.cmx.objectmodel.CmxObject;
import com.belvovio.signature.internal.c.a.i.fileformats.cmx.objectmodel.CmxPage;
import com.belvovio.signature.internal.c.a.i.fileformats.cmx.objectmodel.CmxProcedure;
import com.belvovio.signature.internal.c.a.i.fileformats.cmx.objectmodel.ICmxContainer;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxEllipseSpec;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxImageSpec;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxPathSpec;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxRasterImage;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxRectangleSpec;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxTextBlockSpec;
import com.belvovio.signature.internal.c.a.i.fileformats.cmx.objectmodel.styles.CmxFillStyle;
import com.belvovio.signature.internal.c.a.i.fileformats.cmx.objectmodel.styles.CmxOutline;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.internal.objectstyles.ObjectEntry;
import com.belvovio.signature.internal.c.a.i.internal.objectstyles.ShapeRecord;
import com.belvovio.signature.internal.c.a.i.internal.sessions.ElementContainer;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.collections6.ObjectStack;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.imaging.geometry.CoordinateWeight;
import com.belvovio.signature.internal.imaging.geometry.ParameterBlock;

public class CmxDocumentBuilder
{
	/**
	 * The value returned by register is what this builder keeps, both for the document and for
	 * each procedure.
	 */
	private final ElementContainer documentHost;
	/**
	 * Holds open layers and groups with the innermost on top; flushed objects and new groups go
	 * into the top entry when no procedure is open.
	 */
	private final ObjectStack containerStack;
	private final CmxDocument document;

	private CmxPage currentPage;
	private CmxLayer currentLayer;
	/**
	 * Object being built, or null between objects. The rectangle, ellipse and image spec setters,
	 * setFillTransform and setOutline all require it to be non-null.
	 */
	private CmxObject currentObject;
	/**
	 * While non-null, this procedure receives flushed objects and new groups instead of the
	 * container stack.
	 */
	private CmxProcedure currentProcedure;
	private CmxFillStyle fillStyle;
	private CmxOutline outline;
	private final List<ParameterBlock> fontInfos = new List<ParameterBlock>();
	/**
	 * Text block specs that received a text format, kept so that addFont can assign fonts to them
	 * later.
	 */
	private final List<CmxTextBlockSpec> textBlockSpecs = new List<CmxTextBlockSpec>();
	/**
	 * The last text format and the last transform are never cleared here, so each applies to every
	 * later text block until it is replaced.
	 */
	private CoordinateWeight textFormat;
	private Matrix transform;
	/**
	 * Raster images waiting for the next setImageSpec, which consumes and clears them.
	 */
	private CmxRasterImage firstImage;
	private CmxRasterImage secondImage;

	public CmxDocumentBuilder(ElementContainer documentHost)
	{
		this.documentHost = documentHost;
		document = this.documentHost.register(new CmxDocument());
		containerStack = new ObjectStack();
	}

	/**
	 * Picks where finished elements go: the open procedure first, otherwise the top of the
	 * container stack, otherwise null.
	 */
	private ICmxContainer currentContainer()
	{
		if (currentProcedure != null) {
			return currentProcedure;
		}

		if (containerStack.size() == 0)
		{
			return null;
		}

		return TypeHelper.safeCast(containerStack.peek(), ICmxContainer.class);
	}


	/**
	 * Flushes any pending object first, so an object still open at the end is included if a
	 * container exists.
	 */
	public final CmxDocument getDocument()
	{
		this.flushObject();
		return this.document;
	}

	/**
	 * Closes any pending object, then appends a page. The page number keeps only the low 16 bits
	 * of the record type, so 0x10002 gives 2.
	 */
	public final void beginPage(ShapeRecord shapeRecord)
	{
		this.flushObject();

		CmxPage page = new CmxPage();
		page.setFlags(shapeRecord.getTimestamp());
		page.setBoundBox(shapeRecord.getBounds());
		page.setPageNumber(shapeRecord.getType() & 65535);
		page.setWidth(shapeRecord.getWidth());
		page.setHeight(shapeRecord.getHeight());
		this.document.getPages().addItem(page);
		this.currentPage = (CmxPage) document.getPages().get_Item(document.getPages().size() - 1);
	}

	/**
	 * Requires beginPage first. A zero width or height makes both dimensions come from the bound
	 * box and marks the page as sized that way.
	 */
	public final void endPage()
	{
		if (this.currentPage.getWidth() == 0 || this.currentPage.getHeight() == 0)
		{
			RectangleF bounds = this.currentPage.getBoundBox();

			this.currentPage.setWidth(MathUtils.normalize(bounds.getWidth()));
			this.currentPage.setHeight(MathUtils.normalize(bounds.getHeight()));
			this.currentPage.setSizeFromBoundBox(true);
		}

		// Flushing happens after the size fix and before the page is cleared, and the pending
		// object goes to the current container rather than to the page itself.
		this.flushObject();
		this.currentPage = null;
	}

	/**
	 * Later objects and groups land in this procedure until takeProcedure detaches it.
	 */
	public final void beginProcedure(RectangleF rect)
	{
		this.flushObject();

		CmxProcedure procedure = new CmxProcedure();
		procedure.setBoundBox(rect);
		this.currentProcedure = documentHost.register(procedure);
	}

	/**
	 * Flushes the last object into the procedure before detaching it; returns null if no procedure
	 * was open.
	 */
	public final CmxProcedure takeProcedure()
	{
		this.flushObject();

		CmxProcedure procedure = this.currentProcedure;
		this.currentProcedure = null;

		return procedure;
	}

	/**
	 * Requires an open page. The layer number keeps the low 16 bits of the level, and the new
	 * layer becomes the top of the container stack.
	 */
	public final void beginLayer(ObjectEntry entry)
	{
		this.flushObject();

		CmxLayer layer = new CmxLayer();
		layer.setName(entry.getLabel());
		layer.setNumber(entry.getLevel() & 65535);
		layer.setFlags(entry.getOffset());
		layer.setVisible(entry.isVisible());
		this.currentPage.getLayers().addItem(layer);
		this.currentLayer = (CmxLayer) this.currentPage.getLayers().get_Item(this.currentPage.getLayers().size() - 1);
		this.containerStack.push(this.currentLayer);
	}

	/**
	 * Flushes into the current container before popping one stack entry.
	 */
	public final void endLayer()
	{
		this.flushObject();
		this.currentLayer = null;
		this.containerStack.pop();
	}

	/**
	 * With no container open, a layer is first created from a default ObjectEntry, which needs an
	 * open page. The group is then added to the current container and pushed, so later objects
	 * nest inside it. If a procedure is open, the group goes into the procedure but is still
	 * pushed on the stack.
	 */
	public final void beginGroup(RectangleF rect)
	{
		this.flushObject();

		if (this.currentContainer() == null)
		{
			this.beginLayer(new ObjectEntry());
		}

		CmxGroup group = new CmxGroup();
		group.setBoundBox(rect);

		ICmxContainer container = currentContainer();

		if (container != null) {
			container.getElements().addItem(group);
			group = (CmxGroup) container.getElements().get_Item(container.getElements().size() - 1);
			this.containerStack.push(group);
		}
	}

	/**
	 * After flushing, an empty stack makes this a no-op.
	 */
	public final void endGroup()
	{
		this.flushObject();

		if (this.containerStack.size() == 0)
		{
			return;
		}

		this.containerStack.pop();
	}

	public final void beginObject()
	{
		this.flushObject();
		this.currentObject = new CmxObject();
	}

	public final void setRectangleSpec(CmxRectangleSpec spec)
	{
		this.currentObject.setObjectSpec(spec);
	}

	public final void setEllipseSpec(CmxEllipseSpec spec)
	{
		this.currentObject.setObjectSpec(spec);
	}

	/**
	 * Unlike the rectangle and ellipse setters, a missing object is tolerated here and the spec is
	 * dropped.
	 */
	public final void setPathSpec(CmxPathSpec spec)
	{
		if (this.currentObject == null)
		{
			return;
		}

		this.currentObject.setObjectSpec(spec);
	}

	/**
	 * Pending raster images are attached only when the spec carries none. The bound box is the
	 * first image's pixel size divided by 72, with sizes read as unsigned, so 144 by 216 pixels
	 * gives 2 by 3. Pending images are cleared either way.
	 */
	public final void setImageSpec(CmxImageSpec spec)
	{
		if (this.firstImage != null && spec.getImages() == null)
		{
			List<CmxRasterImage> rasterImages = new List<CmxRasterImage>();
			rasterImages.addItem(this.firstImage);

			if (this.secondImage != null)
			{
				rasterImages.addItem(this.secondImage);
			}

			spec.setImages(rasterImages.toArray(new CmxRasterImage[0]));
			spec.setBoundBox(new RectangleF(
					0,
					0,
					((long) this.firstImage.getWidth() & 0xFFFFFFFFL) / 72f,
					((long) this.firstImage.getHeight() & 0xFFFFFFFFL) / 72f));
		}

		this.currentObject.setObjectSpec(spec);
		this.firstImage = null;
		this.secondImage = null;
	}

	/**
	 * Starts an object carrying the last fill style when none is open, attaches the stored text
	 * format and transform, and flushes at once, so each text block becomes its own element.
	 */
	public final void setTextBlockSpec(CmxTextBlockSpec spec)
	{
		if (this.currentObject == null)
		{
			CmxFillStyle style = this.fillStyle;
			this.beginObject();
			this.currentObject.setFillStyle(style);
		}

		if (this.textFormat != null)
		{
			spec.setTextAttributes(this.textFormat);
			this.textBlockSpecs.addItem(spec);
		}


		if (this.transform != null)
		{
			spec.setMatrix(this.transform);
		}


		this.currentObject.setObjectSpec(spec);
		this.flushObject();
	}

	/**
	 * Remembered so that an object started by setTextBlockSpec can inherit it.
	 */
	public final void setFillStyle(CmxFillStyle style)
	{
		this.fillStyle = style;

		if (this.currentObject != null)
		{
			this.currentObject.setFillStyle(style);
		}
	}

	/**
	 * Requires an open object that already has a fill style.
	 */
	public final void setFillTransform(Matrix matrix)
	{
		this.currentObject.getFillStyle().setTransform(matrix);
	}

	public final void setOutline(CmxOutline outline)
	{
		this.outline = outline;
		this.currentObject.setOutline(outline);
	}

	/**
	 * A font matches only text blocks recorded earlier whose attributes have a top equal to the
	 * info count and a left equal to its index; blocks recorded later are not matched against
	 * stored infos. Flags of 700 or more add 1 to the style and visibility adds 2, so flags 700
	 * with visible set gives 3. The size comes from the attributes' weight.
	 */
	public final void addFont(ParameterBlock info)
	{
		this.fontInfos.addItem(info);

		for (CmxTextBlockSpec textBlockSpec : this.textBlockSpecs)
		{
			if (textBlockSpec.getTextAttributes() == null ||
					(textBlockSpec.getTextAttributes().getTop() != info.getCount() ||
							textBlockSpec.getTextAttributes().getLeft() != info.getIndex()))
			{
				continue;
			}

			int styles = info.getFlags() >= 700 ? 1 : 0;

			if (info.isVisible())
			{
				styles |= 2;
			}

			textBlockSpec.setFont(
					new Font(
							info.getLabel(),
							textBlockSpec.getTextAttributes().getWeight(),
							styles));
		}
	}

	public final void setTextFormat(CoordinateWeight format)
	{
		this.textFormat = format;
	}

	public final void setTransform12(Matrix matrix)
	{
		this.transform = matrix;
	}

	public final void setFirstImage(CmxRasterImage image)
	{
		this.firstImage = image;
	}

	public final void setSecondImage(CmxRasterImage image)
	{
		this.secondImage = image;
	}

	/**
	 * Leaves the object pending when there is no container, so a later flush places it once a
	 * layer or procedure exists.
	 */
	private void flushObject()
	{
		if (this.currentObject == null)
		{
			return;
		}

		if (this.currentContainer() == null)
		{
			return;
		}

		ICmxContainer container = this.currentContainer();
		if (container != null) {
			container.getElements().addItem(this.currentObject);
		}
		this.currentObject = null;
	}
}
