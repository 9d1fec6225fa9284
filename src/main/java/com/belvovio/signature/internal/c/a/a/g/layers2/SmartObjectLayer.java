/*
 * Models a layer whose pixels come from an embedded or linked image, located through a placed or
 * smart object record among the layer's resources. onResourcesChanged rescans the records and
 * caches the chosen one in LayerResources, which nearly every accessor dereferences. initialize
 * fetches the handler from the owning PsdImage. render loads the image through that handler.
 * renderContent then updates the resource type and, for raster images, rescales the stored
 * quadrilaterals and warps the pixels into the layer.
 */
package com.belvovio.signature.internal.c.a.a.g.layers2;

import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.Resolution2;
import com.belvovio.signature.internal.drawing.text.Size2;
import com.belvovio.signature.internal.imaging.psd.core.common.exceptions.InvalidStructureException;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DescriptorKey;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.UnitType2;
import com.belvovio.signature.internal.imaging.psd.core.engine.errors.ArgumentNullException2;
import com.belvovio.signature.internal.imaging.psd.core.engine.errors.NotSupportedException3;
import com.belvovio.signature.internal.c.a.a.g.formats2.PsdImage;
import com.belvovio.signature.internal.c.a.a.g.formats2.SmartObjectConverter;
import com.belvovio.signature.internal.geometry.PointD2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.InchSizedElement;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ImageLayerBase;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ImageNode;
import com.belvovio.signature.internal.c.a.a.g.linkdata.LayerResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ShapeContainer;
import com.belvovio.signature.internal.c.a.a.g.png.image.PngImage2;
import com.belvovio.signature.internal.c.a.a.g.psd.LayerCache;
import com.belvovio.signature.internal.c.a.a.g.psd.LayerResizer;
import com.belvovio.signature.internal.c.a.a.g.psd.LayerTransform;
import com.belvovio.signature.internal.c.a.a.g.psd.PsdLayer;
import com.belvovio.signature.internal.c.a.a.g.psd.RasterProcessor;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;
import com.belvovio.signature.internal.c.a.a.g.psd2.PsdHeader;
import com.belvovio.signature.internal.c.a.a.g.raster3.ImageTransformer;
import com.belvovio.signature.internal.c.a.a.g.raster3.Quadrilateral;

public class SmartObjectLayer extends PsdLayer
{
	/**
	 * Holds the smart record when one was found, otherwise the placed one. It is null until
	 * onResourcesChanged has run.
	 */
	private ImageNode LayerResources;
	/**
	 * Position in the resource array of the placed and smart records found, or -1 when absent;
	 * refreshed on every rescan.
	 */
	private int PlacedIndex = -1;
	private int SmartIndex = -1;

	/**
	 * Stays null when the document is not a PsdImage.
	 */
	private SmartObjectConverter SmartObjectHandler;

	public SmartObjectLayer(PsdHeader header, Palette palette, LayerCache cache, SignatureRecord[] resources)
	{
		// Each record gets the header as owner before the array is stored. A null array is stored
		// unchanged.
		this(header, palette);

		if (resources != null)
			for (SignatureRecord signatureRecord : resources)
				signatureRecord.setOwner(header);

		setResources(resources);
		final LayerResizer layerResizer = new LayerResizer(this, cache);
		setResizer(layerResizer);
	}

	private SmartObjectLayer(PsdHeader header, Palette palette)
	{
		setHeader(header);
		setPalette(palette);
		RasterProcessor processor = new RasterProcessor(this, palette, header);

		setProcessor(processor);
	}

	public final Rectangle2 getBounds5()
	{
		return LayerResources.getBounds();
	}

	public final void setBounds2(Rectangle2 value)
	{
		LayerResources.setBounds(value);
	}

	public final void setContents(byte[] value)
	{
		writeContents(value);
	}

	/**
	 * Only ImageLayerBase records carry non-affine corner values; any other ImageNode makes this
	 * throw.
	 */
	public final Quadrilateral getNonAffineTransform()
	{
		ImageLayerBase result = TypeUtils.asType(LayerResources, ImageLayerBase.class);
		if (result != null)
			return new Quadrilateral(result.getNonAffineValues());
		else
			throw new NotSupportedException3("The outdated PlLd resource does not contain NonAffineTransformMatrix. Consider upgrading it.");
	}

	/**
	 * Writes the non-affine values, so it pairs with getNonAffineTransform. assignMask pairs with
	 * getTransform instead.
	 */
	public final void setMask(Quadrilateral value)
	{
		ImageLayerBase lnkc = TypeUtils.asType(LayerResources, ImageLayerBase.class);
		if (lnkc != null)
			lnkc.setNonAffineValues(value.toDoubleArray());
		else
			throw new NotSupportedException3("The outdated PlLd resource does not contain NonAffineTransformMatrix. Consider upgrading it.");
	}

	public final Quadrilateral getTransform()
	{
		return new Quadrilateral(LayerResources.getTransformValues());
	}

	public final void assignMask(Quadrilateral value)
	{
		LayerResources.setTransformValues(value.toDoubleArray());
	}

	/** 
	 Loads the image held by the smart object.
	 
	 @param loadContext Load options for the image.
	 @return The loaded image.
	*/
	public final Image2 renderLayer(LoadContext loadContext)
	{
		// The resource name is the key the handler uses to find the image data.
		final DescriptorKey descriptorKey = LayerResources.getName();
		return SmartObjectHandler.loadLayerImage(descriptorKey, loadContext);
	}

	/** 
	 Renders the smart object content into this layer; failures while rendering are ignored.
	*/
	public final void render()
	{
		try
		{
			// Passes no load context and renders without transform, so only the pixel copy runs
			// and the stored quadrilaterals stay unchanged.
			final Image2 image = renderLayer(null);
			try
			{
				renderContent(image, null, true);
			}
			finally
			{
				if (image != null) image.dispose();
			}
		}
		catch (RuntimeException e)
		{
		}
	}

	/**
	 * Scans records in order. An ImageNode that is not an ImageLayerBase counts as placed, and an
	 * ImageLayerBase counts as smart. Later matches replace earlier ones until both kinds are
	 * seen. For records [other, smart, placed], it stops at index 2 with smartIndex 1 and
	 * placedIndex 2, and returns the smart record.
	 */
	public static ImageNode findLayerResources(SignatureRecord[] resources, int[] placedIndex,
			int[] smartIndex)
	{
		placedIndex[0] = -1;
		smartIndex[0] = -1;

		ShapeContainer placed = null;
		ImageLayerBase smart = null;

		for (int i = 0; i < resources.length; i++)
		{
			final SignatureRecord psdResource = resources[i];
			final ImageNode placedResource = TypeUtils.asType(psdResource, ImageNode.class);

			if (placedResource != null)
			{
				final ImageLayerBase smartResource = TypeUtils.asType(psdResource, ImageLayerBase.class);
				if (smartResource == null)
				{
					// Any ImageNode that is not an ImageLayerBase must also be a ShapeContainer,
					// or this cast throws ClassCastException.
					placed = (ShapeContainer)placedResource;
					placedIndex[0] = i;
				}
				else
				{
					smart = smartResource;
					smartIndex[0] = i;
				}

				if (placed != null && smart != null)
					break;
			}
		}

		// Throws when neither kind was found, so the value returned is never null.
		validatePlacement(smart, placed);

		return smart != null ? smart : placed;
	}

	public final void renderContent(Image2 loadedImage, Resolution2 resolution, boolean renderWithoutTransform)
	{
		// For a non-raster image, the type becomes 1 for an InchSizedElement and 0 otherwise,
		// unless it is already 3. For a raster image, type 0 or 1 becomes 2 and the pixels are
		// rendered.
		int smartObjectType = LayerResources.getType();
		RasterImage3 rasterizedImage = TypeUtils.asType(loadedImage, RasterImage3.class);
		if (rasterizedImage == null)
		{
			if (smartObjectType != 3)
				LayerResources.setType(TypeUtils.isInstanceOf(loadedImage, InchSizedElement.class) ? 1 : 0);
		}
		else
		{
			if (smartObjectType == 0 || smartObjectType == 1)
				LayerResources.setType(2);

			renderPlacedLayer(rasterizedImage, resolution, renderWithoutTransform);
		}
	}

	@Override
	public void initialize()
	{
		super.initialize();
		SmartObjectHandler = findSmartObjectHandler();
	}

	@Override
	public void onResourcesChanged()
	{
		super.onResourcesChanged();
		initLayerResources();
	}

	public final void addResource(DescriptorKey key)
	{
		LayerResources.addResource(key);
	}

	/**
	 * Rejects the case where no record was found. It also rejects a placed record alongside a
	 * smart one that is a LayerResource; any other smart-plus-placed pair passes.
	 */
	private static void validatePlacement(ImageLayerBase smartObject, ShapeContainer placed)
	{
		if (smartObject == null)
		{
			if (placed == null)
				throw new InvalidStructureException("No placed or smart object resource is found.");
		}
		else
			if (placed != null && TypeUtils.isInstanceOf(smartObject, LayerResource.class))
				throw new InvalidStructureException("Both placed and smart embedded object resources is found.");
	}

	/**
	 * Copies the raster's resolutions, then sets an axis to 72 for CMYK images. It does the same
	 * for a PNG whose pixels-per-unit on that axis is below the tiny threshold. A PNG with X 0 and
	 * Y 2835 gets 72 horizontally and keeps its own vertical value.
	 */
	private static Resolution2 buildResolution(RasterImage3 rasterizedImage)
	{
		Resolution2 resolution = new Resolution2();
		resolution.setHorizontalResolution(rasterizedImage.getHorizontalResolution());
		resolution.setVerticalResolution(rasterizedImage.getVerticalResolution());

		boolean isCmyk = rasterizedImage.getColorMode() == 4;
		PngImage2 pngImage = TypeUtils.asType(rasterizedImage, PngImage2.class);

		if (isCmyk || pngImage != null &&
				MathHelper.abs(pngImage.getPhysicalDimensions().getXPixelsPerUnit()) <
				1.401298464324817e-45)
			resolution.setHorizontalResolution(72.0);

		if (isCmyk || pngImage != null &&
				MathHelper.abs(pngImage.getPhysicalDimensions().getYPixelsPerUnit()) <
				1.401298464324817e-45)
			resolution.setVerticalResolution(72.0);

		return resolution;
	}

	private void renderPlacedLayer(RasterImage3 rasterImage, Resolution2 resolution, boolean renderWithoutTransform)
	{
		if (!renderWithoutTransform)
		{
			// A caller-supplied resolution wins; otherwise one is derived from the image itself.
			if (resolution == null) resolution = buildResolution(rasterImage);
			PointD2 scale = computeScale(resolution);
			applyTransform(rasterImage.getSize(), scale);
		}

		int[] argb32Pixels = rasterImage.getPixels(rasterImage.getBounds());
		// The non-affine quad is shifted by the layer bounds' origin so the warp writes into a
		// buffer that spans only the layer.
		Quadrilateral offsetQuad = Quadrilateral.translate(getNonAffineTransform(),
				Point2.toPointF(getBounds4().toPoint()));

		int[] target = new int[getWidth4() * getHeight4()];
		new ImageTransformer(argb32Pixels, rasterImage.getSize(), offsetQuad).copyPixels(target, getSize());

		writePixels(getBounds(), target);
	}

	private void applyTransform(Size2 imageSize, PointD2 scale)
	{
		// Multiplies the resolution scale by the ratio of stored bounds to image size. A scale of
		// (0.5, 0.5), bounds 200x100 and an image of 400x100 give (0.25, 0.5).
		PointD2 resultingScale = PointD2.multiply(scale,
				new PointD2((double)getBounds5().getWidth() / imageSize.getWidth(),
						(double)getBounds5().getHeight() / imageSize.getHeight()));

		// The pivot comes from the non-affine quad before either quad is rewritten.
		PointD2 pivot = getNonAffineTransform().diagonalIntersection();
		LayerTransform transform = new LayerTransform(pivot.getX(), pivot.getY());

		// The same LayerTransform instance is reused. The affine quad is scaled around the pivot
		// and stored first, then the non-affine one.
		transform.applyForward(getTransform());
		transform.scaleAround(resultingScale.getX(), resultingScale.getY(), 0);
		assignMask(transform.getInverseMatrix());

		transform.applyForward(getNonAffineTransform());
		transform.scaleAround(resultingScale.getX(), resultingScale.getY(), 0);
		setMask(transform.getInverseMatrix());

		// New layer bounds come from the rescaled non-affine quad, rounded half-even, so minX 10.5
		// gives 10 and 11.5 gives 12.
		double minX = getNonAffineTransform().getMinX();
		double minY = getNonAffineTransform().getMinY();
		int width = TypeUtils.toInt(MathHelper.roundHalfEven(getNonAffineTransform().getWidth()));
		int height = TypeUtils.toInt(MathHelper.roundHalfEven(getNonAffineTransform().getHeight()));
		int x = TypeUtils.toInt(MathHelper.roundHalfEven(minX));
		int y = TypeUtils.toInt(MathHelper.roundHalfEven(minY));

		setBounds(new Rectangle2(x, y, width, height));
		// Stored bounds now equal the image size.
		setBounds2(new Rectangle2(0, 0, imageSize.getWidth(), imageSize.getHeight()));

		ImageLayerBase lyid = TypeUtils.asType(LayerResources, ImageLayerBase.class);
		if (lyid != null)
		{
			lyid.setWidth(imageSize.getWidth());
			lyid.setHeight(imageSize.getHeight());
		}
	}

	/**
	 * Returns (1, 1) for records other than ImageLayerBase. Otherwise it divides each image
	 * resolution by the record's density, rounded to six digits, so a 144 dpi image over density
	 * 72 scales by 2.0.
	 */
	private PointD2 computeScale(Resolution2 resolution)
	{
		ImageLayerBase lyid = TypeUtils.asType(LayerResources, ImageLayerBase.class);
		if (lyid == null)
			return new PointD2(1.0, 1.0);

		// only the "#Rsl" resolution unit is supported
		if (lyid.getResultType() != 0x2352736C)
			throw new NotSupportedException3(
					StringUtils.concat(new String[]{UnitType2.toString(UnitType2.class, lyid.getResultType()), " is not supported."}));

		double density = lyid.getResultValue();
		return new PointD2(
				MathHelper.roundDigits(resolution.getHorizontalResolution() / density, 6),
				MathHelper.roundDigits(resolution.getVerticalResolution() / density, 6));
	}

	private void writeContents(byte[] value)
	{
		// Rejects null before the handler is touched; the contents are stored under the resource
		// name.
		if (value == null) throw new ArgumentNullException2("data", "Smart object layer contents cannot be null.");

		final DescriptorKey key = LayerResources.getName();
		SmartObjectHandler.setLinkContents(key, value);
	}

	private SmartObjectConverter findSmartObjectHandler()
	{
		final PsdImage image = TypeUtils.asType(getDocument(), PsdImage.class);
		return (image == null) ? null : image.getImageInfo();
	}

	private void initLayerResources()
	{
		// Seeds the arrays with the cached indices, though findLayerResources resets both to -1
		// before scanning.
		int[] logPlacedIndex = new int[]{(PlacedIndex)};
		int[] logSmartIndex = new int[]{(SmartIndex)};
		LayerResources = findLayerResources(getResources(), logPlacedIndex, logSmartIndex);
		PlacedIndex = (logPlacedIndex[0]);
		SmartIndex = (logSmartIndex[0]);
	}
}
