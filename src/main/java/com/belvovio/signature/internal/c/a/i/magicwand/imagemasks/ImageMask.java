package com.belvovio.signature.internal.c.a.i.magicwand.imagemasks;

import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NullReferenceException;
import com.belvovio.signature.internal.c.a.i.internal.feathering.Feathering;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.magicwand.MagicWandSettings;
import com.belvovio.signature.internal.c.a.i.magicwand.MagicWandTool;
import com.belvovio.signature.internal.c.a.i.magicwand.RasterImageExtension;

/// <summary>
/// Provides base class for all kinds of image masks.
/// </summary>
public abstract class ImageMask implements IImageMask {
	/// <summary>
	/// Gets associated image instance.
	/// </summary>
	private RasterImage privateSource;

	@Override
	public final RasterImage getSource() {
		return this.privateSource;
	}

	protected final void setSource(RasterImage value) {
		this.privateSource = value;
	}

	/// <summary>
	/// Gets width of mask.
	/// </summary>
	private int privateWidth;

	@Override
	public final int getWidth() {
		return this.privateWidth;
	}

	protected final void setWidth(int value) {
		this.privateWidth = value;
	}

	/// <summary>
	/// Gets height of mask.
	/// </summary>
	private int privateHeight;

	@Override
	public final int getHeight() {
		return this.privateHeight;
	}

	protected final void setHeight(int value) {
		this.privateHeight = value;
	}

	/// <summary>
	/// Gets mask borders.
	/// </summary>
	@Override
	public final Rectangle getBounds() {
		// Bounds always start at the origin and cover the whole mask size, not just the selected
		// pixels; getSelectionBounds gives the selected part.
		return new Rectangle(0, 0, getWidth(), getHeight());
	}

	/// <summary>
	/// Gets selection area.
	/// </summary>
	@Override
	public abstract Rectangle getSelectionBounds();

	/// <summary>
	/// Gets a value indicating whether specified pixel is melted.
	/// </summary>
	public abstract boolean get_Item(int x, int y);

	/// <summary>
	/// Initializes new instance of ImageMask class
	/// </summary>
	protected ImageMask(int width, int height) {
		// Only the size is set here; the source image stays null until setSource is called, so
		// apply() and the wand overloads without an image argument throw until then.
		setWidth(width);
		setHeight(height);
	}

	/// <summary>
	/// Changes size of mask 
	/// </summary>
	/// <param name="deltaSize">Size change</param>
	/// <returns>this</returns>
	public abstract ImageMask inflate(int deltaSize);

	/// <summary>
	/// Crops the mask to the given size.
	/// </summary>
	/// <param name="size">New mask size</param>
	/// <returns>Result mask</returns>
	public final ImageMask crop(Size size) {
		// The crop area is anchored at (0,0), so only the right and bottom edges are trimmed.
		return crop(new Rectangle(0, 0, size.getWidth(), size.getHeight()));
	}

	public final ImageMask crop(int width, int height) {
		return crop(new Rectangle(0, 0, width, height));
	}

	public abstract ImageMask crop(Rectangle area);

	/// <summary>
	/// Determines whether pixel at the specified coordinates is melted.
	/// </summary>
	/// <param name="x">X-coordinate of the pixel</param>
	/// <param name="y">Y-coordinate of the pixel</param>
	/// <returns>True if the specified pixel is melted, false otherwise.</returns>
	@Override
	public final boolean isOpaque(int x, int y) {
		return get_Item(x, y);
	}

	/// <summary>
	/// Determines whether pixel at the specified coordinates is not melted.
	/// </summary>
	/// <param name="x">X-coordinate of the pixel</param>
	/// <param name="y">Y-coordinate of the pixel</param>
	/// <returns>False if the specified pixel is melted, true otherwise.</returns>
	@Override
	public final boolean isTransparent(int x, int y) {
		return !get_Item(x, y);
	}

	@Override
	public final byte getByteOpacity(int x, int y) {
		// Opacity is all or nothing: 0xFF (255, which reads as -1 as a signed byte) or 0. Graded
		// values come only from the feathered grayscale mask.
		return get_Item(x, y) ? (byte) 0xFF : 0;
	}

	/// <summary>
	/// Creates full copy of present mask
	/// </summary>
	/// <returns>Copy of present instance</returns>
	@Override
	public abstract Object deepClone();

	/// <summary>
	/// Converts to grayscale mask for feathering
	/// </summary>
	/// <returns>Grayscale mask representing the feathering</returns>
	public final ImageGrayscaleMask getFeathered() {
		// Null settings are passed through as they are; Feathering.feather decides what null
		// means.
		return getFeathered(null);
	}

	/// <summary>
	/// Converts to grayscale mask for feathering
	/// </summary>
	/// <param name="settings">Feathering settings</param>
	/// <returns>Grayscale mask representing the feathering</returns>
	public final ImageGrayscaleMask getFeathered(FeatheringSettings settings) {
		return Feathering.feather(this, settings);
	}

	/// <summary>
	/// Applies mask to associated image
	/// </summary>
	public final void apply() {
		// Fails with a NullReferenceException when no image is associated; the inner exception
		// names the missing Source.
		if (getSource() == null) {
			throw new NullReferenceException("Mask is not associated to any image.", new NullReferenceException("Source"));
		}
		RasterImageExtension.applyMask(getSource(), this);
	}

	/// <summary>
	/// Applies mask to image
	/// </summary>
	/// <param name="image">Image to apply the mask</param>
	public final void applyTo(RasterImage image) {
		if (image == null) {
			throw new ArgumentNullException("image");
		}
		RasterImageExtension.applyMask(image, this);
	}

	/// <summary>
	/// Inverts the mask
	/// </summary>
	/// <returns>Result mask</returns>
	public final ImageBitMask invert() {
		// The result is always an ImageBitMask, whatever subclass this mask is; other masks are
		// converted by op_LogicalNot first.
		return op_LogicalNot(this);
	}

	/// <summary>
	/// Unites this mask with the the other mask
	/// </summary>
	/// <param name="other">second mask</param>
	/// <returns>Result mask</returns>
	public final ImageBitMask union(ImageMask other) {
		return op_Addition(this, other);
	}

	/// <summary>
	/// Unites this mask with the mask formed by magic wand tool
	/// </summary>
	/// <returns>Result mask</returns>
	public final ImageBitMask union() {
		// The cast selects the settings overload; a bare null would match union(ImageMask),
		// union(MagicWandSettings) and union(RasterImage) and would not compile. The same applies
		// to subtract, intersect and exclusiveDisjunction.
		return union((MagicWandSettings) null);
	}

	/// <summary>
	/// Unites this mask with the mask formed by magic wand tool
	/// </summary>
	/// <param name="fill_settings">magic wand tool settings</param>
	/// <returns>Result mask</returns>
	public final ImageBitMask union(MagicWandSettings fill_settings) {
		// The wand runs on the associated image; requireSource throws if there is none.
		return union(requireSource(), fill_settings);
	}

	/// <summary>
	/// Unites this mask with the mask formed by magic wand tool
	/// </summary>
	/// <param name="image">Image to apply magic wand tool</param>
	/// <returns>Result mask</returns>
	public final ImageBitMask union(RasterImage image) {
		return union(image, null);
	}

	/// <summary>
	/// Unites this mask with the mask formed by magic wand tool
	/// </summary>
	/// <param name="image">Image to apply magic wand tool</param>
	/// <param name="fill_settings">magic wand tool settings</param>
	/// <returns>Result mask</returns>
	public final ImageBitMask union(RasterImage image, MagicWandSettings fill_settings) {
		// The wand selection is built fresh from the image and used as the second operand; this
		// mask stays the first.
		return op_Addition(this, MagicWandTool.select(image, fill_settings));
	}

	/// <summary>
	/// Subtracts other mask from this mask
	/// </summary>
	/// <param name="other">mask to subtract</param>
	/// <returns>Result mask</returns>
	public final ImageBitMask subtract(ImageMask other) {
		return op_Subtraction(this, other);
	}

	/// <summary>
	/// Subtracts mask formed by magic wand tool from this mask 
	/// </summary>
	/// <returns>Result mask</returns>
	public final ImageBitMask subtract() {
		return subtract((MagicWandSettings) null);
	}

	/// <summary>
	/// Subtracts mask formed by magic wand tool from this mask
	/// </summary>
	/// <param name="fill_settings">magic wand tool settings</param>
	/// <returns>Result mask</returns>
	public final ImageBitMask subtract(MagicWandSettings fill_settings) {
		return subtract(requireSource(), fill_settings);
	}

	/// <summary>
	/// Subtracts mask formed by magic wand tool from this mask 
	/// </summary>
	/// <param name="image">Image to apply magic wand tool</param>
	/// <returns>Result mask</returns>
	public final ImageBitMask subtract(RasterImage image) {
		return subtract(image, null);
	}

	/// <summary>
	/// Subtracts mask formed by magic wand tool from this mask
	/// </summary>
	/// <param name="image">Image to apply magic wand tool</param>
	/// <param name="fill_settings">magic wand tool settings</param>
	/// <returns>Result mask</returns>
	public final ImageBitMask subtract(RasterImage image, MagicWandSettings fill_settings) {
		// Operand order matters: the wand selection is removed from this mask, not the other way
		// round.
		return op_Subtraction(this, MagicWandTool.select(image, fill_settings));
	}

	/// <summary>
	/// Gets intersection of this mask with other mask
	/// </summary>
	/// <param name="other">Mask to intersect with</param>
	/// <returns>Result mask</returns>
	public final ImageBitMask intersect(ImageMask other) {
		return op_Multiply(this, other);
	}

	/// <summary>
	/// Gets intersection of this mask with mask formed by magic wand tool
	/// </summary>
	/// <returns>Result mask</returns>
	public final ImageBitMask intersect() {
		return intersect((MagicWandSettings) null);
	}

	/// <summary>
	/// Gets intersection of this mask with mask formed by magic wand tool 
	/// </summary>
	/// <param name="fill_settings">magic wand tool settings</param>
	/// <returns>Result mask</returns>
	public final ImageBitMask intersect(MagicWandSettings fill_settings) {
		return intersect(requireSource(), fill_settings);
	}

	/// <summary>
	/// Gets intersection of this mask with mask formed by magic wand tool 
	/// </summary>
	/// <param name="image">Image to apply magic wand tool</param>
	/// <returns>Result mask</returns>
	public final ImageBitMask intersect(RasterImage image) {
		return intersect(image, null);
	}

	/// <summary>
	/// Gets intersection of this mask with mask formed by magic wand tool
	/// </summary>
	/// <param name="image">Image to apply magic wand tool</param>
	/// <param name="fill_settings">magic wand tool settings</param>
	/// <returns>Result mask</returns>
	public final ImageBitMask intersect(RasterImage image, MagicWandSettings fill_settings) {
		return op_Multiply(this, MagicWandTool.select(image, fill_settings));
	}

	/// <summary>
	/// Gets exclusive disjunction of this mask with other mask
	/// </summary>
	/// <param name="other">Mask to use in exclusive disjunction </param>
	/// <returns>Result mask</returns>
	public final ImageBitMask exclusiveDisjunction(ImageMask other) {
		return op_ExclusiveOr(this, other);
	}

	/// <summary>
	/// Gets exclusive disjunction of this mask with mask formed by magic wand tool
	/// </summary>
	/// <returns>Result item</returns>
	public final ImageBitMask exclusiveDisjunction() {
		return exclusiveDisjunction((MagicWandSettings) null);
	}

	/// <summary>
	/// Gets exclusive disjunction of this mask with mask formed by magic wand tool
	/// </summary>
	/// <param name="fill_settings">magic wand tool settings</param>
	/// <returns>Result mask</returns>
	public final ImageBitMask exclusiveDisjunction(MagicWandSettings fill_settings) {
		return exclusiveDisjunction(requireSource(), fill_settings);
	}

	/// <summary>
	/// Gets exclusive disjunction of this mask with mask formed by magic wand tool
	/// </summary>
	/// <param name="image">Image to apply magic wand tool</param>
	/// <returns>Result mask</returns>
	public final ImageBitMask exclusiveDisjunction(RasterImage image) {
		return exclusiveDisjunction(image, null);
	}

	/// <summary>
	/// Gets exclusive disjunction of this mask with mask formed by magic wand tool
	/// </summary>
	/// <param name="image">Image to apply magic wand tool</param>
	/// <param name="fill_settings">magic wand tool settings</param>
	/// <returns>Result mask</returns>
	public final ImageBitMask exclusiveDisjunction(RasterImage image, MagicWandSettings fill_settings) {
		return op_ExclusiveOr(this, MagicWandTool.select(image, fill_settings));
	}

	/**
	 * Shared guard for every wand overload that has no image argument. It throws instead of
	 * passing a null image to MagicWandTool.select.
	 */
	private RasterImage requireSource() {
		if (getSource() == null) {
			throw new NullReferenceException("Parent mask does not have image reference.",
					new NullReferenceException("Source"));
		}

		return getSource();
	}

	/**
	 * The static forms below back the instance methods: op_LogicalNot backs invert, op_Addition
	 * union, op_Subtraction subtract, op_Multiply intersect, and op_ExclusiveOr
	 * exclusiveDisjunction.
	 */
	public static ImageGrayscaleMask to_ImageGrayscaleMask(ImageMask mask) {
		return ImageGrayscaleMask.fromMask(mask);
	}

	public static ImageBitMask op_LogicalNot(ImageMask mask) {
		// A bit mask is used directly; any other mask is first converted with
		// ImageBitMask.fromMask.
		if (mask instanceof ImageBitMask) {
			return ImageBitMask.op_LogicalNot((ImageBitMask) mask);
		}
		return ImageBitMask.op_LogicalNot(ImageBitMask.fromMask(mask));
	}

	public static ImageBitMask op_Addition(ImageMask mask1, ImageMask mask2) {
		// tryCast gives null for a mask that is not an ImageBitMask. Such operands are converted
		// with fromMask, so the ImageBitMask operator always gets two bit masks. The operand order
		// is kept, which matters for subtraction.
		ImageBitMask region1 = TypeHelper.tryCast(mask1, ImageBitMask.class);
		ImageBitMask region2 = TypeHelper.tryCast(mask2, ImageBitMask.class);
		return ImageBitMask.op_Addition((region1 != null) ? region1 : ImageBitMask.fromMask(mask1),
				(region2 != null) ? region2 : ImageBitMask.fromMask(mask2));
	}

	public static ImageBitMask op_Subtraction(ImageMask mask1, ImageMask mask2) {
		ImageBitMask region1 = TypeHelper.tryCast(mask1, ImageBitMask.class);
		ImageBitMask region2 = TypeHelper.tryCast(mask2, ImageBitMask.class);
		return ImageBitMask.op_Subtraction((region1 != null) ? region1 : ImageBitMask.fromMask(mask1),
				(region2 != null) ? region2 : ImageBitMask.fromMask(mask2));
	}

	public static ImageBitMask op_Multiply(ImageMask mask1, ImageMask mask2) {
		ImageBitMask region1 = TypeHelper.tryCast(mask1, ImageBitMask.class);
		ImageBitMask region2 = TypeHelper.tryCast(mask2, ImageBitMask.class);
		return ImageBitMask.op_Multiply((region1 != null) ? region1 : ImageBitMask.fromMask(mask1),
				(region2 != null) ? region2 : ImageBitMask.fromMask(mask2));
	}

	public static ImageBitMask op_ExclusiveOr(ImageMask mask1, ImageMask mask2) {
		ImageBitMask region1 = TypeHelper.tryCast(mask1, ImageBitMask.class);
		ImageBitMask region2 = TypeHelper.tryCast(mask2, ImageBitMask.class);
		return ImageBitMask.op_ExclusiveOr((region1 != null) ? region1 : ImageBitMask.fromMask(mask1),
				(region2 != null) ? region2 : ImageBitMask.fromMask(mask2));
	}

}
