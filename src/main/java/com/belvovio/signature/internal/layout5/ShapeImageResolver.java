/*
 * Turns document shapes into image references for export. resolve sends group shapes to a path
 * that always renders them as format 6. Other shapes either link straight to their external source
 * file or go through resolveRendered, which decides whether the stored picture bytes can be
 * written as they are or the shape must be drawn through its ShapeRenderer. Images that are not
 * linked end in encodeBytes, which yields either a base64 data URI or a saved-file href that the
 * cache reuses for byte-identical images. Resolution, scale, anti-aliasing and inlining come from
 * ImageSaveOptions2, and a urlBuilder whose save format is 54 forces shapes handled by
 * resolveRendered to format 5.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.layout5.Border;
import com.belvovio.signature.internal.layout5.FileFormatUtil;
import com.belvovio.signature.internal.layout5.GroupShape;
import com.belvovio.signature.internal.layout5.IWarningCallback;
import com.belvovio.signature.internal.layout5.ImageSaveOptions;
import com.belvovio.signature.internal.layout5.Node;
import com.belvovio.signature.internal.layout5.Shape;
import com.belvovio.signature.internal.layout5.ShapeBase;
import com.belvovio.signature.internal.layout5.ShapeRenderer;
import com.belvovio.signature.internal.layout5.WarningInfo;
import com.belvovio.signature.internal.document.layout.internal.ArrayUtil;
import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.CacheKey;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.ExtensionUtils;
import com.belvovio.signature.internal.document.layout.internal.FilterOptions;
import com.belvovio.signature.internal.document.layout.internal.HrefBuilder;
import com.belvovio.signature.internal.document.layout.internal.ImageFormatUtil;
import com.belvovio.signature.internal.document.layout.internal.ImageInfo;
import com.belvovio.signature.internal.document.layout.internal.InvalidSizeException;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import java.util.Iterator;

final class ShapeImageResolver
{
	//region Private Variable
	private ImageFileSaver fileSaver;

	/**
	 * Maps the exact bytes of a saved image to its href, so an identical image met again is saved
	 * only once; data URIs never go through it.
	 */
	private FilterOptions<String> cache = new FilterOptions<String>();
	/**
	 * When true, shapes with a linked source skip the direct-link path in resolveShape and have
	 * their picture encoded instead.
	 */
	private boolean forceEmbed;
	private KindleUrlBuilder urlBuilder;
	private boolean forceJpeg;
	//endregion

	ShapeImageResolver(ImageFileSaver fileSaver, boolean forceEmbed, KindleUrlBuilder urlBuilder)
	{
		this.fileSaver = fileSaver;
		this.forceEmbed = forceEmbed;
		this.urlBuilder = urlBuilder;
		// A builder save format of 54 turns on forced format-5 output for rendered shape images;
		// with no builder it stays off.
		this.forceJpeg = this.urlBuilder != null && this.urlBuilder.getSaveFormat() == 54;
	}

	final FontSpec3 resolve(ShapeBase currentShape, ImageSaveOptions2 options) throws Exception
	{
		try
		{
			// Shape type -1 is handled as a group; any other type must be a Shape or the cast
			// fails.
			if (currentShape.getShapeType() == -1)
			{
				return resolveGroup((GroupShape) currentShape, options);
			}
			return resolveShape((Shape) currentShape, options);
		}
		catch (InvalidSizeException ex)
		{
			// An InvalidSizeException from either path becomes a warning and a null result, so
			// callers must accept null, which resolveShape also returns for empty bounds.
			warn(currentShape, 1, "Shape has invalid size or other parameters and cannot be rendered.");
			return null;
		}
	}

	final String encodeImage(byte[] imageBytes, Shape shape, int fmt, boolean save)
			throws Exception
	{
		// The caller's save flag lands in the inline slot, so true yields a data URI and false a
		// cached saved file; saveShapes is always true here.
		return encodeBytes(shape, imageBytes, 0, imageBytes.length, fmt, true, save);
	}

	private FontSpec3 resolveShape(Shape shape, ImageSaveOptions2 options) throws Exception
	{
		// When the shape has a visible border, a clone with its stroke off and image-data borders
		// cleared is rendered instead, leaving the document's shape unchanged.
		if (ShapeHtmlExporter.hasVisibleBorder(shape))
		{
			shape = (Shape) shape.deepClone(false);
			shape.getStroke().setOn(false);
			if (shape.getImageData() != null)
			{
				shape.getImageData().getBorders().clearFormatting();
			}
		}

		ShapeRenderer sr = shape.getShapeRenderer();
		EmptyRenderResult metrics = sr.zzZzb();
		RectF bounds = sr.zzYKu();
		// Empty bounds together with an empty zzZen result mean there is nothing to draw, so null
		// is returned rather than an image.
		if (bounds.isEmpty() && sr.zzZen().isEmpty())
		{
			return null;
		}

		boolean imageShape = shape.getShapeType() == 75 || shape.getShapeType() == -2 || shape.getShapeType() == 201;

		// Direct-link path: an image-type shape with no children and no embedded bytes, whose
		// source is a usable file, is referenced by its full source name with the format taken
		// from that name, and is neither rendered nor saved.
		if (imageShape && !forceEmbed && !shape.hasChildNodes() && !ArrayUtil.hasBytes(shape.getImageData().getImageBytes())
				&& StringUtil2.isFileSource(shape.getImageData().getSourceFullName())
				&& HrefBuilder.isUsableSource(shape.getImageData().getSourceFullName()))
		{
			int format = ImageFormatUtil.getFormatCode(shape.getImageData().getSourceFullName());
			return new FontSpec3(shape.getImageData().getSourceFullName(), format, bounds, metrics);
		}
		NameIndexPair name = resolveRendered(shape, sr, options);
		return new FontSpec3(name.getName(), name.getIndex(), bounds, metrics);
	}

	private FontSpec3 resolveGroup(GroupShape shape, ImageSaveOptions2 options) throws Exception
	{
		ShapeRenderer sr = shape.getShapeRenderer();
		String name = renderImage(shape, sr, 6, true, options);
		return new FontSpec3(name, 6, sr.zzYKu(), sr.zzZzb());
	}

	private NameIndexPair resolveRendered(Shape shape, ShapeRenderer renderer, ImageSaveOptions2 options) throws Exception
	{
		ImageChoice choice = new ImageChoice();
		// Child nodes, a visible style or a non-image shape type force rendering; only image-type
		// shapes let decideImageSource inspect the stored picture.
		choice.needsRender = shape.hasChildNodes();
		if (hasVisibleStyle(shape.zzYRr()))
		{
			choice.needsRender = true;
		}

		if (shape.getShapeType() != 75 && shape.getShapeType() != -2 && shape.getShapeType() != 201)
		{
			choice.needsRender = true;
		}
		else
		{
			decideImageSource(shape, renderer, choice, options);
		}

		// Format codes other than 2, 3, 5, 6 and 7 are not kept, so the choice is reset.
		if (!isSupportedFormat(choice.formatCode))
		{
			choice.resetFormat();
		}

		// Under forced format-5 output, only a picture already in format 5 may be copied as it is;
		// anything else is re-rendered.
		if (forceJpeg && choice.formatCode != 5)
		{
			choice.needsRender = true;
		}

		if (!choice.needsRender)
		{
			byte[] imageBytes = choice.imageBytes;
			// Bytes loaded from a linked file take precedence; otherwise the embedded bytes are
			// written unchanged.
			if (imageBytes == null && shape.getImageData() != null)
			{
				imageBytes = shape.getImageData().getImageBytes();
			}
			String name = encodeBytes(shape, imageBytes, 0, imageBytes.length, choice.formatCode, choice.isImageAvailable(), options.flagB);
			return new NameIndexPair(name, choice.formatCode);
		}

		Shape effectiveShape = shape;
		// Bytes fetched from a linked source are stored on a clone as attribute 4102, so the new
		// renderer draws them while the original shape stays unchanged.
		if (choice.imageBytes != null)
		{
			effectiveShape = (Shape) shape.deepClone(false);
			effectiveShape.setShapeAttr(4102, choice.imageBytes);
			renderer = effectiveShape.getShapeRenderer();
		}

		// Convertible formats are rendered as 6. A format-5 picture with transparency is also
		// switched to 6, with a warning, and forced output overrides both by always ending in 5.
		if (ImageFormatUtil.isConvertibleFormat(choice.formatCode))
		{
			choice.formatCode = 6;
		}

		if (!forceJpeg && choice.formatCode == 5 && hasTransparency(effectiveShape))
		{
			warn(shape, 1 << 16, "JPEG images with transparent areas are not supported. The image is converted to PNG.");
			choice.formatCode = 6;
		}

		if (forceJpeg)
		{
			choice.formatCode = 5;
		}

		String name = renderImage(shape, renderer, choice.formatCode, choice.isImageAvailable(), options);
		return new NameIndexPair(name, choice.formatCode);
	}

	private String renderImage(ShapeBase shape, ShapeRenderer renderer, int fmt, boolean save, ImageSaveOptions2 options) throws Exception
	{
		// options is required here because resolution, scale, anti-aliasing and the inline flag
		// all come from it.
		if (options == null)
		{
			throw new NullPointerException("Value cannot be null.\r\nParameter name: options");
		}

		int resolution = options.height;
		// Unless flagA is set, a group renders at the highest resolution among its pictures:
		// height 96 with a child picture at 300 gives 300. MAX_VALUE means the scan gave up, so
		// the option's height is kept.
		if (!options.flagA && shape instanceof GroupShape)
		{
			resolution = maxResolution((GroupShape) shape, resolution);
			if (resolution == Integer.MAX_VALUE)
			{
				resolution = options.height;
			}
		}

		ImageSaveOptions sopt = new ImageSaveOptions(FileFormatUtil.zzYSt(fmt));
		sopt.zzZIb(fmt == 5);
		sopt.setResolution(resolution);
		sopt.setScale(options.scale);
		sopt.setUseAntiAliasing(options.flagC);
		sopt.getMetafileRenderingOptions().setRenderingMode(0);
		if (fmt == 5)
		{
			// JPEG quality is 100 when the smaller of the two float readings of the bounds' value
			// bits is below 256, otherwise 85.
			sopt.setJpegQuality(Math.min(Float.intBitsToFloat((int)renderer.zzYKu().getValueBits()),
					BitConverter2.toSingle(renderer.zzYKu().getValueBits())) < 256 ? 100 : 85);
		}

		MemoryStream2 stm = new MemoryStream2();
		try
		{
			// The stream's buffer can be longer than its content, so only getLength bytes are
			// encoded, and the format code is mapped back from the save options instead of reusing
			// fmt; the stream is closed even when encoding fails.
			renderer.zzX54(stm, sopt);
			stm.getLength();
			return encodeBytes(shape, stm.getBuffer(), 0, (int) stm.getLength(),
					FileFormatUtil.zzWZZ(sopt.getSaveFormat()), save, options.flagB);
		}
		finally
		{
			stm.close();
		}
	}

	private int maxResolution(GroupShape group, int resolution) throws Exception
	{
		// Walks the group's children, raising resolution to the highest picture resolution found
		// and recursing into nested groups.
		Iterator iterator = group.getChildNodes(0, false).iterator();
		while (iterator.hasNext())
		{
			Node child = (Node) iterator.next();
			if (child instanceof Shape)
			{
				// Starts at MAX_VALUE, so any shape that is not type 75 with valid picture bytes
				// aborts the scan; a picture whose info is empty leaves resolution unchanged.
				int childRes = Integer.MAX_VALUE;
				Shape sh = (Shape) child;
				if (sh.getShapeType() == 75)
				{
					byte[] imageBytes = sh.getImageData().getImageBytes();
					if (imageBytes != null && ImageFormatUtil.isValidImage(imageBytes))
					{
						ImageInfo ii = ImageFormatUtil.getImageInfo(imageBytes);
						if (!ii.isEmpty())
						{
							childRes = Math.max(MathUtils.toPixels(ii.getHorizontalResolution()),
									MathUtils.toPixels(ii.getVerticalResolution()));
						}
						else
						{
							childRes = resolution;
						}
					}
				}
				resolution = Math.max(resolution, childRes);
			}
			else if (child instanceof GroupShape)
			{
				resolution = maxResolution((GroupShape) child, resolution);
			}
			else if (!TableUtil.isInlineType(child.getNodeType()))
			{
				// A node that is neither a shape, a group nor an inline type also aborts.
				// MAX_VALUE is the stop signal that breaks the loop and is passed up through
				// recursion.
				resolution = Integer.MAX_VALUE;
			}
			if (resolution == Integer.MAX_VALUE)
			{
				break;
			}
		}
		return resolution;
	}

	private static void warn(ShapeBase currentShape, int type, String message)
	{
		// Warnings are dropped without notice when the document has no callback; 8 is passed as
		// the second WarningInfo argument on every warning.
		IWarningCallback warningCallback = currentShape.getDocument().getWarningCallback();
		if (warningCallback != null)
		{
			warningCallback.warning(new WarningInfo(type, 8, message));
		}
	}

	private static boolean hasTransparency(Shape shape)
	{
		if (shape.getImageData() != null)
		{
			// Transparency is judged from the image data's zzXPq flag alone; a shape without image
			// data counts as opaque.
			if (shape.getImageData().zzXPq())
			{
				return true;
			}
		}
		return false;
	}

	private static void decideImageSource(Shape shape, ShapeRenderer renderer, ImageChoice choice, ImageSaveOptions2 options) throws Exception
	{
		// Embedded bytes come first. A source that is not a file forces rendering, and a file
		// source has its bytes loaded through zzWrg, with the format reset when nothing is loaded.
		if (ArrayUtil.hasBytes(shape.getImageData().getImageBytes()))
		{
			choice.formatCode = ImageFormatUtil.detectFormat(shape.getImageData().getImageBytes());
		}
		else if (!StringUtil2.isFileSource(shape.getImageData().getSourceFullName()))
		{
			choice.needsRender = true;
		}
		else
		{
			choice.imageBytes = shape.getImageData().zzWrg();
			if (ArrayUtil.hasBytes(choice.imageBytes))
			{
				choice.formatCode = ImageFormatUtil.detectFormat(choice.imageBytes);
			}
			else
			{
				choice.resetFormat();
			}
		}

		if (!choice.needsRender)
		{
			// A convertible format is kept as it is only when options.width is 2; otherwise it is
			// rendered as format 6.
			if (ImageFormatUtil.isConvertibleFormat(choice.formatCode))
			{
				if (options.width != 2)
				{
					choice.needsRender = true;
					choice.formatCode = 6;
				}
			}
			else if (options.flagA)
			{
				// With flagA set, a picture whose byte size does not fit the size computed from
				// the bounds, scale and height is re-rendered instead of copied.
				byte[] data = choice.imageBytes != null ? choice.imageBytes : shape.getImageData().getImageBytes();
				ImageInfo ii = ImageFormatUtil.readImageInfo(data, choice.formatCode);
				long availableSize = ObjectUtil.scaleSize(renderer.zzYKu().getValueBits(), options.scale,
						options.height, options.height);
				if (!ListUtil.fitsWithin(ii.getByteSize(), availableSize))
				{
					choice.needsRender = true;
				}
			}
		}

		if (!choice.needsRender && choice.imageBytes == null)
		{
			shape.getImageData().getImageBytes();
		}
	}

	private static boolean isSupportedFormat(int fmt)
	{
		switch (fmt)
		{
			case 2:
			case 3:
			case 5:
			case 6:
			case 7:
				return true;
			default:
				return false;
		}
	}

	private static boolean hasVisibleStyle(DefaultStyle style)
	{
		// Scans every stored attribute and returns true at the first one that changes the drawn
		// result; ignored keys never count.
		for (int i = 0; i < style.getCount(); i++)
		{
			int key = style.getKeyAt(i);
			if (isIgnoredAttribute(key))
			{
				continue;
			}

			Object val = style.getValueAt(i);
			if (key == 257 || key == 258)
			{
				return true;
			}

			if (key == 256 || key == 257)
			{
				return true;
			}

			// Border keys count only when that border is visible, the listed boolean keys only
			// when true, and key 4096 only when non-zero.
			if (key == 4106 || key == 4107 || key == 4108 || key == 4109)
			{
				Border border = (Border) val;
				if (border.isVisible())
				{
					return true;
				}
				continue;
			}

			if (key == 508 || key == 443 || key == 441 || key == 442 || key == 317 || key == 318)
			{
				boolean present = (Boolean) val;
				if (present)
				{
					return true;
				}
				continue;
			}

			if (key == 4096)
			{
				int v = (Integer) val;
				if (v != 0)
				{
					return true;
				}
				continue;
			}

			// Any remaining key counts unless isRenderableAttribute excludes it.
			if (isRenderableAttribute(key))
			{
				return true;
			}
		}
		return false;
	}

	private static boolean isRenderableAttribute(int key)
	{
		// Returns false for the listed keys, which hasVisibleStyle then treats as leaving the
		// output unchanged.
		return key != 4155
				&& key != 4102
				&& key != 4104
				&& key != 260
				&& key != 261
				&& key != 446
				&& key != 447
				&& key != 1988
				&& key != 1989
				&& key != 4122
				&& key != 1984
				&& key != 1985;
	}

	private static boolean isIgnoredAttribute(int key)
	{
		// Keys matched here are skipped by hasVisibleStyle before any other test, whatever their
		// value.
		return (key >= 64 && key <= 127)
				|| key == 128
				|| key == 267
				|| key == 319
				|| key == 509
				|| key == 827
				|| key == 828
				|| key == 829
				|| key == 830
				|| key == 772
				|| (key >= 896 && key <= 914)
				|| (key >= 919 && key <= 922)
				|| (key >= 937 && key <= 945)
				|| (key >= 949 && key <= 959)
				|| key == 4157
				|| key == 897
				|| key == 4097
				|| key == 4098
				|| key == 4099
				|| key == 4103
				|| key == 4112
				|| key == 4113
				|| key == 4114
				|| key == 4115
				|| key == 4116
				|| key == 4117
				|| key == 4118
				|| key == 4119
				|| key == 4120
				|| key == 4124
				|| key == 4129
				|| key == 4130
				|| key == 4131
				|| key == 4132
				|| key == 4154
				|| key == 4155
				|| (key >= 4140 && key <= 4146);
	}

	//region Private area
	private String encodeBytes(ShapeBase shape, byte[] buffer, int index, int count, int imageType, boolean saveShapes, boolean inline) throws Exception
	{
		// Inline output builds a fresh data URI each time and bypasses the cache; otherwise the
		// bytes go through encodeCached.
		if (inline)
		{
			return toDataUri(shape, buffer, 0, count, imageType, saveShapes);
		}

		return encodeCached(shape, buffer, 0, count, imageType, saveShapes);
	}

	private String toDataUri(ShapeBase shape, byte[] buffer, int index, int count, int imageType, boolean saveShapes) throws Exception
	{
		// The saver is notified even though no file is written. The result is data:, the MIME
		// type, ;base64, and the encoded bytes.
		fileSaver.notifySaving(shape, imageType, saveShapes);
		StringBuilder sb = new StringBuilder();
		{
			ObjectUtil.appendString(sb, "data:");
			ObjectUtil.appendString(sb, ExtensionUtils.getMimeType(imageType));
			ObjectUtil.appendString(sb, ";base64,");
			ObjectUtil.appendString(sb, ObjectUtil.toBase64(buffer, index, count));
		}
		return sb.toString();
	}

	private String encodeCached(ShapeBase shape, byte[] buffer, int index, int count, int imageType, boolean saveShapes) throws Exception
	{
		// The key covers the contents of the byte range, so a second shape with identical image
		// bytes reuses the first href and saveImage runs once.
		CacheKey key = new CacheKey(buffer, index, count);
		String href = cache.get(key);
		if (href == null)
		{
			href = fileSaver.saveImage(shape, buffer, index, count, imageType, saveShapes);
			// With a urlBuilder the image is still saved, but the href kept and cached is the
			// builder's next embed name for the MIME type.
			if (urlBuilder != null)
			{
				String contentType = ExtensionUtils.getMimeType(imageType);
				href = urlBuilder.nextEmbed(contentType);
			}
			cache.put(key, href);
		}
		return href;
	}
	//endregion
}
