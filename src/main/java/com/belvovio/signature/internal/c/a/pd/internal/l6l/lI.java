/*
 * Paints a named XObject from the current resources onto the page, either by replaying a form
 * inside its own matrix, clip and resources, or by decoding an image into a bitmap and drawing it.
 * The instance method lI(ld) is the entry point. It resolves the name, fetches or builds a wrapper
 * through the document cache manager, and then picks the form or image branch. Decoded images are
 * shared through a per-document cache keyed by the name string and through the global raster cache
 * lb.lf().l0u(). The static lI overloads all lead to the 13-argument decoder, which builds any
 * mask objects, chooses a pixel format, and hands the raster to one of the row-scanning helpers.
 * Each scanner fills the raster and writes a coverage ratio into scale[0].
 */
package com.belvovio.signature.internal.c.a.pd.internal.l6l;

import com.belvovio.signature.internal.c.a.pd.ImageFilterType;
import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.exceptions.DrawStringException;
import com.belvovio.signature.internal.foundation.rendering.l2f;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.OverflowException;
import com.belvovio.signature.internal.c.a.pd.internal.shading.l0u;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.l0v;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.ly;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.lu;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.l0y;
import com.belvovio.signature.internal.c.a.pd.internal.xobject.lj;
import com.belvovio.signature.internal.colorspace.l0j;
import com.belvovio.signature.internal.colorspace.lc;
import com.belvovio.signature.internal.c.a.pd.internal.cache4.lb;
import com.belvovio.signature.internal.c.a.pd.internal.cache4.lk;
import com.belvovio.signature.internal.c.a.pd.internal.render4.ld;
import com.belvovio.signature.internal.c.a.pd.internal.render4.lt;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.l0h;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.l0l;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.lf;
import com.belvovio.signature.internal.c.a.pd.internal.content3.l0if;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.l0k;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.l0n;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.l13j;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.l15k;
import com.belvovio.signature.internal.c.a.pd.internal.cos.l0t;
import com.belvovio.signature.internal.c.a.pd.internal.cos.l1n;
import com.belvovio.signature.internal.c.a.pd.internal.cos.le;
import com.belvovio.signature.internal.c.a.pd.internal.cos.lv;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.l1j;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l6h;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l7n;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l8j;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l8u;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.lh;
import com.belvovio.signature.internal.c.a.pd.operators.Do;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The operands come from the inherited l0h container. The first operand that carries a name
 * decides which resource entry is painted.
 */
public class lI extends l0h
{
	/**
	 * One logger is shared by all instances. Caught decode and drawing exceptions are logged here
	 * at INFO level before they are rethrown or swallowed.
	 */
	private static final Logger LOG = l0y.lI(lI.class.getName());
	public lI()
	{
		super("Do", false);
	}
	/**
	 * Chains to the no-argument constructor first, so the operator text is set before the single
	 * Name operand is added.
	 */
	public lI(String name)
	{
		this();
		this.lI(new lf("Name", com.belvovio.signature.internal.c.a.pd.internal.l8v.lf.lj(name)));
	}

	/**
	 * Operand check: the operator is accepted only when lt() reports exactly 1.
	 */
	@Override protected boolean lI()
	{
		return this.lt() == 1;
	}
	/**
	 * Scans the operands in order and returns the first non-null l5u() value. Later operands are
	 * ignored, and null is returned when none of them carries one.
	 */
	public lv ly()
	{
		lv name = null;
		for (Iterator i = this.iterator(); i.hasNext(); )
		{
			l0l operand = (l0l) i.next();
			if (operand.ld().l5u() != null)
			{
				name = operand.ld().l5u();
				break;
			}
		}
		return name;
	}
	/**
	 Executes the "Do" operator: paints the named form or image XObject.
	 @param context current rendering context.
	 */
	@Override protected void lI(ld context)
	{
		// The depth counter is raised before the try, so the matching finally always lowers it
		// again. This holds for the early return, for exceptions, and for nested calls that come
		// back through the form painter with the same context.
		context.lI(context.lt() + 1);
		try
		{
			// limits the nesting depth of forms
			if (context.lt() > 100)
			{
				return;
			}
			lv name = this.ly();
			// The string form of the name keys the image cache held for the document l6h(). A hit
			// lets the image branch skip decoding entirely.
			String key = name.lI();
			lk imageCache = lk.lI(context.le().l6h());
			com.belvovio.signature.internal.c.a.pd.internal.l66t.lf cachedImage = imageCache.lI(key);

			// Resource check: a missing resource dictionary and an unknown name both throw lh,
			// which leaves the method after the depth counter is restored.
			if (context.le().bC_() == null || !context.le().bC_().lj(name))
			{
				throw new lh("Invalid XObject's name");
			}
			le xobject = context.le().bC_().lI(name).l5v();
			lj cachedXObject = null;
			lb cacheManager = context.le().l6h().lj();
			// The one-element array is an out-parameter. lu().lI fills slot 0 with the cached
			// wrapper and returns whether the entry was found.
			lj[] cachedXObjects = { cachedXObject };
			boolean missing = !cacheManager.lu().lI(xobject, cachedXObjects);
			cachedXObject = cachedXObjects[0];

			// On a miss the wrapper is built from the raw XObject and the current resources and
			// then stored. Later calls on the same object in this document reuse it.
			if (missing)
			{
				cachedXObject = com.belvovio.signature.internal.c.a.pd.internal.l8v.lf.lf(xobject, context.le());
				cacheManager.lu().lI(xobject, cachedXObject);
			}
			com.belvovio.signature.internal.c.a.pd.internal.l13l.le layer = null;
			// When the Group entry is an indirect reference (l4f()), it is dereferenced before its
			// dictionary is read. The box taken from the dictionary sizes the layer, which is
			// pushed just before painting and popped in the matching finally.
			if (xobject.lt("Group")) // Transparency group
			{
				l0t group = xobject.lj("Group");
				com.belvovio.signature.internal.c.a.pd.internal.l7k.lh groupDict = group.l4f() ?
					group.l5k().l3j().l5j() : group.l5j();
				com.belvovio.signature.internal.c.a.pd.internal.l3p.lv pageBox =
					com.belvovio.signature.internal.c.a.pd.internal.l8v.lf.lj(groupDict);
				layer = ly.lI(context.ld(), pageBox.aU_(), pageBox.aT_(), pageBox.lu());
			}
			try
			{
				// The push sits inside the try, so the finally pops the layer even when painting
				// throws.
				if (layer != null)
				{
					context.ld().lI(layer);
				}
				if (cachedXObject instanceof com.belvovio.signature.internal.c.a.pd.internal.l3k.lf)
				{
					final com.belvovio.signature.internal.c.a.pd.internal.l3k.lf formXObject =
						(com.belvovio.signature.internal.c.a.pd.internal.l3k.lf) cachedXObject;
					// These two graphics calls are paired with lh() and l0v() in the nested
					// finally. This keeps the form's matrix and clip from leaking into the rest of
					// the page.
					context.ld().l0t();
					context.ld().le();
					try
					{
						com.belvovio.signature.internal.c.a.pd.internal.l7k.lb matrix = formXObject.lj();
						// The form matrix's six entries are passed to the graphics state in index
						// order 0 through 5.
						context.ld().lI(matrix.lI(0).l6if().lh(), matrix.lI(1).l6if().lh(), matrix.lI(2).l6if().lh(),
							matrix.lI(3).l6if().lh(), matrix.lI(4).l6if().lh(), matrix.lI(5).l6if().lh());
						// Converts the bounding box corners [x1 y1 x2 y2] into origin plus size.
						// For example, a box of 10 20 110 70 gives x 10, y 20, width 100 and
						// height 50.
						context.ld().lI(formXObject.lf().lI(0).l6if().lh(), formXObject.lf().lI(1).l6if().lh(),
							formXObject.lf().lI(2).l6if().lh() - formXObject.lf().lI(0).l6if().lh(),
							formXObject.lf().lI(3).l6if().lh() - formXObject.lf().lI(1).l6if().lh());
						context.ld().l1v();
						context.ld().l0k();
						com.belvovio.signature.internal.c.a.pd.internal.l4n.l0t formPainter = new l0if();
						// Pushes the form's own resources, so names used inside the form resolve
						// against them. context.lk() in the finally pops them even when the
						// painter throws.
						context.lf(formXObject.lt());
						try
						{
							formPainter.lb(true);
							formPainter.lf(context.lb(), formXObject, formXObject.lt(), context);
						}
						finally
						{
							context.lk();
						}
					}
					finally
					{
						context.ld().lh();
						context.ld().l0v();
					}
				}
				else if (cachedXObject instanceof com.belvovio.signature.internal.c.a.pd.internal.l3f.lf)
				{
					final com.belvovio.signature.internal.c.a.pd.internal.l3f.lf pdfImage =
						(com.belvovio.signature.internal.c.a.pd.internal.l3f.lf) cachedXObject;
					// Images are drawn only when context.lI().lI() is true. Otherwise this branch
					// does nothing and no cache entry is touched.
					if (context.lI().lI())
					{
						com.belvovio.signature.internal.c.a.pd.internal.l8t.lf retryPolicy =
							com.belvovio.signature.internal.c.a.pd.internal.l8t.lf.lI(context.le().l6h());
						// lb() starts the retry policy, and it is paired with ld() in the finally
						// after the loop.
						retryPolicy.lb();
						try
						{
							int retry;
							// retry is reset to 2 on each pass, and 2 means finished. When
							// l8t.lf.lI accepts a caught runtime or l8u exception,
							// retryPolicy.lk() supplies the next value: 1 rethrows the exception,
							// and any value other than 1 or 2 runs the body again. Rejected
							// exceptions of those two kinds are rethrown at once.
							// DrawStringException works the other way: accepted ones are rethrown
							// and rejected ones are swallowed, which ends the loop.
							do
							{
								retry = 2;
								try
								{
									context.lu().lI();
									double retScale = 0;
									com.belvovio.signature.internal.c.a.pd.internal.l3f.le imageBuffer =
										new com.belvovio.signature.internal.c.a.pd.internal.l3f.le(pdfImage);
									com.belvovio.signature.internal.c.a.pd.internal.l3f.le[] image1 =
										new com.belvovio.signature.internal.c.a.pd.internal.l3f.le[]{imageBuffer};
									com.belvovio.signature.internal.c.a.pd.internal.l13l.lh rasterImage;
									// Looks up the global raster cache through an out-parameter.
									// On a hit the stored buffer replaces the new one, and its
									// raster is drawn without decoding.
									if (lb.lf().l0u().lI(imageBuffer, image1))
									{
										imageBuffer = image1[0];
										rasterImage = imageBuffer.lj();
									}
									else
									{
										com.belvovio.signature.internal.c.a.pd.internal.l66t.lf image;
										if (cachedImage != null)
										{
											image = cachedImage;
										}
										else
										{
											if (context.ld().l0l().lI(3))
											{
												((lt) context.ld().l0l().lf(3)).lI();
											}
											double[] outScale = new double[]{0};
											// Decodes using the context's graphics state,
											// resources, canvas and color. A null result means the
											// image has no pixels, and the method returns at once.
											// The finally blocks still end the retry policy, pop
											// the layer and restore the depth, but the
											// context.lu().lI() call after the loop is skipped.
											image = lI(
												context.ld().l0if(),
												context.le().l6h(),
												context.lu(),
												context.ld().lc().l0v(),
												context.ld().lc().lv(), pdfImage, true,
												context.ld().lc().l0j() != null,
												context.lI().lf(), context.l0t(),
												outScale);
											retScale = outScale[0];

											if (image == null)
											{
												return;
											}

											// Resolution falls back to 96 on each axis the decoded
											// image reports as zero or below. For example, lk()
											// 300 with l0p() 0 gives 300 by 96.
											float horzDpi = 96f;
											float vertDpi = 96f;
											if (image.lk() > 0)
											{
												horzDpi = image.lk();
											}

											if (image.l0p() > 0)
											{
												vertDpi = image.l0p();
											}

											image.lI(horzDpi, vertDpi);
											// The decoded image goes into the per-document cache
											// only when bn_() is absent or its lI() is false.
											// Otherwise the image is decoded again on the next
											// call.
											if (pdfImage.bn_() == null || !pdfImage.bn_().lI())
											{
												imageCache.lI(key, image);
											}
										}
										rasterImage = ly.lI(
											context.ld().l0if(), image, pdfImage.lj(),
											pdfImage.l0y() != null && (pdfImage.l0y()
												instanceof com.belvovio.signature.internal.c.a.pd.internal.l4if.lt));
										// Attaches the coverage ratio from the decoder. When the
										// cached image was reused, retScale is still 0 here.
										rasterImage.lI(retScale);
										imageBuffer.lI(rasterImage);
										context.lf().lI(rasterImage.lf());
										// Stores the buffer in the global raster cache, so the
										// next lookup at the top of the loop hits.
										lb.lf().l0u().lI(imageBuffer);
									}

									context.ld().lI(rasterImage);
									context.lf().lI(rasterImage.lf());
									// The raster is freed after drawing only when all three hold:
									// ld().lt() is false, its ld() differs from the image cache's
									// lI(), and the buffer's lb() is false. Otherwise it stays
									// alive for the caches that hold it.
									if (!context.ld().lt() && imageCache.lI() != rasterImage.ld())
									{
										if (!imageBuffer.lb())
										{
											rasterImage.dispose();
										}
									}
								}
								catch (DrawStringException e)
								{
									LOG.log(Level.INFO, "Exception occur", e);
									if (com.belvovio.signature.internal.c.a.pd.internal.l8t.lf.lI(e))
									{
										throw e;
									}
								}
								catch (RuntimeException e)
								{
									LOG.log(Level.INFO, "Exception occur", e);
									if (com.belvovio.signature.internal.c.a.pd.internal.l8t.lf.lI(e))
									{
										retry = retryPolicy.lk();
										if (retry == 1)
										{
											throw e;
										}
									}
									else
									{
										throw e;
									}
								}
								catch (l8u e)
								{
									LOG.log(Level.INFO, "Exception occur", e);
									if (com.belvovio.signature.internal.c.a.pd.internal.l8t.lf.lI(e))
									{
										retry = retryPolicy.lk();
										if (retry == 1)
										{
											throw e;
										}
									}
									else
									{
										throw e;
									}
								}

							} while (retry != 2);

						}
						finally
						{
							retryPolicy.ld();
						}
						context.lu().lI();
					}
				}
				else
				{
					// An XObject whose wrapper is neither a form nor an image raises l7n. The
					// group layer is still popped by the finally below.
					throw new l7n();
				}
			}
			finally
			{
				if (layer != null)
				{
					context.ld().lf(layer);
				}
			}
		}
		finally
		{
			context.lI(context.lt() - 1);
		}
	}
	/**
	 * Convenience overload: it fixes the image resolution at 96 and passes a null canvas builder.
	 */
	public static com.belvovio.signature.internal.c.a.pd.internal.l66t.lf lI(int renderState,
		com.belvovio.signature.internal.c.a.pd.internal.l7k.lt resources,
		com.belvovio.signature.internal.c.a.pd.internal.l12p.lt canvas, lu color, float scaleParam,
		com.belvovio.signature.internal.c.a.pd.internal.l3f.lf pdfImage, boolean passThrough, boolean getAlpha,
		boolean useCmyk, boolean skipPixelScan, double[] scale)
	{
		return lI(renderState, resources, canvas, color,
				scaleParam, pdfImage, 96, passThrough, getAlpha, useCmyk, skipPixelScan, scale, null);
	}

	/**
	 * Forwards its canvas builder and fixes the image resolution at 96.
	 */
	public static com.belvovio.signature.internal.c.a.pd.internal.l66t.lf lI(int renderState,
		com.belvovio.signature.internal.c.a.pd.internal.l7k.lt resources,
		com.belvovio.signature.internal.c.a.pd.internal.l12p.lt canvas, lu color, float scaleParam,
		com.belvovio.signature.internal.c.a.pd.internal.l3f.lf pdfImage, boolean passThrough, boolean getAlpha,
		boolean useCmyk, boolean skipPixelScan, boolean passthroughAlpha, double[] scale,
		com.belvovio.signature.internal.c.a.pd.internal.l12p.lb canvasBuilder)
	{
		return lI(renderState, resources, canvas, color, scaleParam, pdfImage, 96,
			passThrough, getAlpha, useCmyk, skipPixelScan, scale, canvasBuilder);
	}

	/**
	 * Returns a decoded bitmap, or null when the image has no pixels. scale[0] receives the
	 * coverage ratio from the row scanners, 1.0 when scanning is skipped, and 0 for an empty
	 * image. The steps run in a fixed order: color-based mask shortcuts, mask decoding, pixel
	 * format choice, a direct decode attempt, then the full decode.
	 */
	public static com.belvovio.signature.internal.c.a.pd.internal.l66t.lf lI(int renderState,
		com.belvovio.signature.internal.c.a.pd.internal.l7k.lt resources,
		com.belvovio.signature.internal.c.a.pd.internal.l12p.lt canvas, lu color, float scaleParam,
		com.belvovio.signature.internal.c.a.pd.internal.l3f.lf pdfImage, int imageResolution, boolean passThrough,
		boolean getAlpha, boolean useCmyk, boolean skipPixelScan, double[] scale,
		com.belvovio.signature.internal.c.a.pd.internal.l12p.lb canvasBuilder)
	{
		// Each of the three lookups reads l0y(). Below, only the first non-null result in the
		// order soft mask, color key, decode is turned into a mask object, so at most one of the
		// three mask variables is set.
		com.belvovio.signature.internal.c.a.pd.internal.l4if.lb softMask =
				com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lI(pdfImage.l0y(),
				com.belvovio.signature.internal.c.a.pd.internal.l4if.lb.class);
		com.belvovio.signature.internal.c.a.pd.internal.l4if.lt colorKey =
				com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lI(pdfImage.l0y(),
				com.belvovio.signature.internal.c.a.pd.internal.l4if.lt.class);
		com.belvovio.signature.internal.c.a.pd.internal.l4if.lf decodeDesc =
				com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lI(pdfImage.l0y(),
				com.belvovio.signature.internal.c.a.pd.internal.l4if.lf.class);
		com.belvovio.signature.internal.c.a.pd.internal.l13t.lt stencilMask = null;
		com.belvovio.signature.internal.c.a.pd.internal.l13t.lj smaskLayer = null;
		com.belvovio.signature.internal.c.a.pd.internal.l13t.lI colorKeyMask = null;
		com.belvovio.signature.internal.c.a.pd.internal.l12h.lj fillColor;
		// Starts the ratio at 1.0. The pattern and shading mask returns use their own local ratio
		// and leave this value as it is.
		scale[0] = 1.0;
		try
		{
			{
				// Pattern (l0y) and shading (lk) colors are replaced by black as the fill. Any
				// other color must be an lj, or the cast throws ClassCastException.
				if (color instanceof com.belvovio.signature.internal.c.a.pd.internal.l12h.lk)
				{
					fillColor = new com.belvovio.signature.internal.c.a.pd.internal.l12h.lj((byte) 0, (byte) 0, (byte) 0);
				}
				else if (color instanceof com.belvovio.signature.internal.c.a.pd.internal.l12h.l0y)
				{
					fillColor = new com.belvovio.signature.internal.c.a.pd.internal.l12h.lj((byte) 0, (byte) 0, (byte) 0);
				}
				else
				{
					fillColor = (com.belvovio.signature.internal.c.a.pd.internal.l12h.lj) color;
				}
				// When bn_().l5n().lI() is true and the fill is a pattern or a shading, the image
				// is built by painting that color through the image. The flag passed is true for a
				// pattern and false for a shading. All other colors fall through to normal
				// decoding.
				if (pdfImage.bn_() != null && pdfImage.bn_().l5n().lI())
				{
					if (com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lf(color,
						com.belvovio.signature.internal.c.a.pd.internal.l12h.l0y.class))
					{
						return lI(canvasBuilder, color, pdfImage, fillColor, imageResolution,
							skipPixelScan, renderState, true);
					}
					if (com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lf(color,
						com.belvovio.signature.internal.c.a.pd.internal.l12h.lk.class))
					{
						return lI(canvasBuilder, color, pdfImage, fillColor, imageResolution,
							skipPixelScan, renderState, false);
					}
				}
				if (pdfImage.l0y() != null)
				{
					if (softMask != null)
					{
						// The soft mask's image is decoded with pixel format 0 and no further
						// masks, then turned into a stencil.
						double[] tempScale = new double[] { 0 };
						com.belvovio.signature.internal.c.a.pd.internal.l66t.lf maskBitmap = lI(renderState,
							softMask.lI(), 0, imageResolution, null, null, null, fillColor, 1.0F, false, false,
							skipPixelScan, tempScale);
						double scaleValue = tempScale[0];
						stencilMask = ly.lI(renderState, maskBitmap);
					}
					else if (colorKey != null)
					{
						double[] tempScale = new double[] { 0 };
						// The color key's image is decoded with pixel format 1, with the main
						// image passed as maskSource. This makes the mask bitmap at least as large
						// as the image in each dimension.
						com.belvovio.signature.internal.c.a.pd.internal.l66t.lf maskBitmap = lI(renderState,
							colorKey.lI(), 1, imageResolution, null, null, null, fillColor, 1.0F, false, false,
							skipPixelScan, tempScale, pdfImage);
						double scaleValue = tempScale[0];
						smaskLayer = ly.lI(renderState, maskBitmap, colorKey.lf());
					}
					else if (decodeDesc != null)
					{
						colorKeyMask = ly.lI(renderState, decodeDesc.lI());
					}
				}
				int colorSpaceKind = pdfImage.lt().lI();
				int components = 0;
				// components stays 0 unless the image uses JPXDecode and ly() is present.
				if (pdfImage.lI("JPXDecode"))
				{
					if (pdfImage.ly() != null)
					{
						components = pdfImage.ly().lI();
					}
				}
				// scaled is true whenever a mask object exists or scaleParam is below 1. It opens
				// the pass-through format choice and blocks the direct decode shortcut below.
				final boolean scaled = stencilMask != null || smaskLayer != null || colorKeyMask != null ||
					scaleParam < 1.0f;
				int pixelFormat;
				// Pass-through formats apply only when passThrough holds together with one of the
				// listed conditions. Priority then runs: stencil or l0h to lf, smaskLayer to lj,
				// colorKeyMask to lt, otherwise lb. For example, passThrough with only a decode
				// mask selects lt.
				if (passThrough && (components != 0 || scaled || pdfImage.l0h()
					|| (useCmyk && com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lf(pdfImage.lj(),
					l0j.class))))
				{
					if (stencilMask != null || pdfImage.l0h())
					{
						pixelFormat = com.belvovio.signature.internal.c.a.pd.internal.l8v.lf.lf(pdfImage.lj(), colorSpaceKind);
					}
					else
					{
						if (smaskLayer != null)
						{
							pixelFormat = com.belvovio.signature.internal.c.a.pd.internal.l8v.lf.lj(pdfImage.lj(), colorSpaceKind);
						}
						else
						{
							if (colorKeyMask != null)
							{
								pixelFormat = com.belvovio.signature.internal.c.a.pd.internal.l8v.lf.lt(pdfImage.lj(), colorSpaceKind);
							}
							else
							{
								pixelFormat = com.belvovio.signature.internal.c.a.pd.internal.l8v.lf.lb(pdfImage.lj(), colorSpaceKind);
							}
						}
					}
				}
				else
				{
					pixelFormat = com.belvovio.signature.internal.c.a.pd.internal.l8v.lf.lI(pdfImage.lj(), colorSpaceKind);
				}
				canvas.lI();
				com.belvovio.signature.internal.c.a.pd.internal.l66t.lf tempImage = null;
				// Direct decode is tried only for l0n() images with no mask and no scaling.
				// Failures from lh (which is logged), l8j or OverflowException fall back to the
				// raw grayscale reader, but only when pixelFormat is 4. Any other outcome leaves
				// tempImage null and goes to the full decode.
				if (pdfImage.l0n() && !scaled)
				{
					boolean exc = false;
					try
					{
						tempImage = pdfImage.l0f();
					}
					catch (lh pe)
					{
						LOG.log(Level.INFO, "Exception occur", pe);
						exc = true;
					}
					catch (l8j | OverflowException ex)
					{
						exc = true;
					}
					if (exc)
					{
						if (pixelFormat == 4)
						{
							tempImage = lI(pdfImage);
						}
					}
				}
				if (tempImage == null)
				{
					tempImage = lI(renderState, pdfImage, pixelFormat, imageResolution, stencilMask,
						smaskLayer, colorKeyMask, fillColor, scaleParam, getAlpha, useCmyk, skipPixelScan, scale);
				}
				return tempImage;
			}
		}
		finally
		{
			// Releases the stencil and the color-key layer once the image is built, whether
			// decoding succeeded or threw.
			if (stencilMask != null)
			{
				stencilMask.dispose();
			}
			if (smaskLayer != null)
			{
				smaskLayer.dispose();
			}
		}
	}
	/**
	 * Paints the pattern or shading over a canvas the size of the image and converts the canvas
	 * into an 8-bit image object. That object is then decoded with a stencil built from the
	 * original image, so the result combines the painted color with the image's stencil.
	 */
	private static com.belvovio.signature.internal.c.a.pd.internal.l66t.lf lI(
		com.belvovio.signature.internal.c.a.pd.internal.l12p.lb canvasBuilder, lu color,
		com.belvovio.signature.internal.c.a.pd.internal.l3f.lf pdfImage, com.belvovio.signature.internal.c.a.pd.internal.l12h.lj fillColor,
		int imageResolution, boolean skipPixelScan, int renderState, boolean isColored)
	{
		// The canvas width is lI().lI() and its height lf().lI(). The same format constant is
		// reused when locking its bits below.
		com.belvovio.signature.internal.c.a.pd.internal.l66t.lf mask =
			new com.belvovio.signature.internal.c.a.pd.internal.l66t.lf(pdfImage.lI().lI(), pdfImage.lf().lI(),
			137224);
		try
		{
			l0n graphics = l0n.lI(mask);
			try
			{
				l0k path = new l0k();
				// A pattern's bitmap from lj() tiles the whole canvas as a brush. For a shading, a
				// rectangle path covering the canvas is filled by the shader made from
				// canvasBuilder, which this path dereferences.
				if (isColored)
				{
					com.belvovio.signature.internal.c.a.pd.internal.l66t.lf pattern =
						com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lI(
						color, com.belvovio.signature.internal.c.a.pd.internal.l12h.l0y.class).lj();
					graphics.lf(new l15k(pattern), new l13j(0, 0, mask.l0u(), mask.lh()));
				}
				else
				{
					l0u shader =
						com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lI(
						color, com.belvovio.signature.internal.c.a.pd.internal.l12h.lk.class).lf(
						canvasBuilder, canvasBuilder.lc().lv(), false);
					path.lf(new l13j(0, 0, mask.l0u(), mask.lh()));
					shader.lI(graphics, path);
				}
			}
			finally
			{
				// The graphics object is disposed before the pixels are read back, so all drawing
				// has been applied to the canvas.
				if (graphics != null)
				{
					graphics.dispose();
				}
			}
			com.belvovio.signature.internal.c.a.pd.internal.l66u.lI lock =
					mask.lI(new l13j(0, 0, mask.l0u(), mask.lh()), 1, 137224);
			// The list is pre-sized for three bytes per pixel across the whole canvas.
			com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.l0t<Byte> maskData =
				new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.l0t<>(
				3 * mask.l0u() * mask.lh());
			for (int y = 0; y < mask.lh(); y++)
			{
				// Each row buffer holds three spare bytes beyond the 3 * width bytes that are
				// read.
				byte[] rowBuffer = new byte[3 * mask.l0u() + 3];
				l2f.lI(lock, rowBuffer, y);
				// The three bytes of each pixel are appended in reverse order. Pixel 1, for
				// example, appends rowBuffer[5], then [4], then [3].
				for (int x = 0; x < mask.l0u(); x++)
				{
					// reverse the byte order of each pixel
					for (int z = 2; z >= 0; z--)
					{
						maskData.addItem(rowBuffer[x * 3 + z]);
					}
				}
			}
			mask.lI(lock);
			byte[] maskBytes = new byte[maskData.size()];
			for (int i = 0; i < maskData.size(); i++) maskBytes[i] = maskData.get(i);
			lc palette = new lc();
			// Builds the image from an empty dictionary, the canvas size, the lc palette, 8 bits
			// per component and the reordered bytes.
			com.belvovio.signature.internal.c.a.pd.internal.l3f.lf maskImage =
				com.belvovio.signature.internal.c.a.pd.internal.l8v.lf.lI(
				new com.belvovio.signature.internal.c.a.pd.internal.l7k.l0y(), mask.l0u(),
				mask.lh(), palette, 8, maskBytes);
			com.belvovio.signature.internal.c.a.pd.internal.l66t.lf preparedMask;
			double[] scale = new double[] { 0 };
			// Decodes the original image with pixel format 0 and no masks to form the stencil. Its
			// ratio is copied into scale, which the final decode then overwrites.
			preparedMask = lI(renderState, pdfImage, 0, imageResolution, null,
				null, null, fillColor, 1.0F, false, false, skipPixelScan, scale);
			double maskScale = scale[0];
			com.belvovio.signature.internal.c.a.pd.internal.l13t.lt stencil = ly.lI(
				renderState, preparedMask);
			scale[0] = maskScale;
			// Decodes the painted image with pixel format 4 and the stencil. The outer finally
			// frees the canvas whether this succeeds or not.
			return lI(renderState, maskImage, 4, imageResolution, stencil, null,
				null, fillColor, 1.0F, false, false, skipPixelScan, scale);
		}
		finally
		{
			if (mask != null) mask.dispose();
		}
	}
	/**
	 * Forwards to the full builder with no maskSource.
	 */
	private static com.belvovio.signature.internal.c.a.pd.internal.l66t.lf lI(int renderState,
		com.belvovio.signature.internal.c.a.pd.internal.l3f.lf pdfImage,
		int pixelFormat, int imageResolution, com.belvovio.signature.internal.c.a.pd.internal.l13t.lt stencilMask,
		com.belvovio.signature.internal.c.a.pd.internal.l13t.lj smaskLayer, com.belvovio.signature.internal.c.a.pd.internal.l13t.lI colorKeyMask,
		com.belvovio.signature.internal.c.a.pd.internal.l12h.lj fillColor, float scaleParam, boolean getAlpha,
		boolean useCmyk, boolean skipPixelScan, double[] scale)
	{
		return lI(renderState, pdfImage, pixelFormat, imageResolution, stencilMask, smaskLayer,
			colorKeyMask, fillColor, scaleParam, getAlpha, useCmyk, skipPixelScan, scale, null);
	}

	/**
	 * Target size is the larger of the image and mask dimensions, checking smask first, then
	 * stencil, then maskSource. For example, an image of 100x50 with a smask of 200x40 gives
	 * 200x50. The method returns null with a ratio of 0 when both target dimensions are zero or
	 * either image dimension is zero.
	 */
	private static com.belvovio.signature.internal.c.a.pd.internal.l66t.lf lI(int renderState,
		com.belvovio.signature.internal.c.a.pd.internal.l3f.lf pdfImage, int pixelFormat, int imageResolution,
		com.belvovio.signature.internal.c.a.pd.internal.l13t.lt stencilMask,
		com.belvovio.signature.internal.c.a.pd.internal.l13t.lj smaskLayer,
		com.belvovio.signature.internal.c.a.pd.internal.l13t.lI colorKeyMask,
		com.belvovio.signature.internal.c.a.pd.internal.l12h.lj fillColor, float scaleParam,
		boolean getAlpha, boolean useCmyk, boolean skipPixelScan, double[] scale,
		com.belvovio.signature.internal.c.a.pd.internal.l3f.lf maskSource)
	{
		int imageWidth = 0;
		int imageHeight = 0;
		float dpi = 0;
		com.belvovio.signature.internal.c.a.pd.internal.l8t.lf factory =
			com.belvovio.signature.internal.c.a.pd.internal.l8t.lf.lI(((l1n) pdfImage).l6h());
		if (smaskLayer != null)
		{
			imageWidth = Math.max(pdfImage.lI().lI(), smaskLayer.lI().lt());
			imageHeight = Math.max(pdfImage.lf().lI(), smaskLayer.lI().lj());
		}
		else if (stencilMask != null)
		{
			imageWidth = Math.max(pdfImage.lI().lI(), stencilMask.lI().lt());
			imageHeight = Math.max(pdfImage.lf().lI(), stencilMask.lI().lj());
		}
		else
		{
			imageWidth = pdfImage.lI().lI();
			imageHeight = pdfImage.lf().lI();
			if (maskSource != null)
			{
				imageWidth = Math.max(maskSource.lI().lI(), imageWidth);
				imageHeight = Math.max(maskSource.lf().lI(), imageHeight);
			}
		}
		if (imageWidth == 0 && imageHeight == 0
			|| pdfImage.lI().lI() == 0 || pdfImage.lf().lI() == 0)
		{
			scale[0] = 0.0;
			return null;
		}
		// Above 10000 on either side, the factory's lu() is raised by one for the sizing call
		// alone and then lowered again. factory.lI returns the bitmap width, height and resolution
		// through one-element arrays.
		boolean oversized = imageWidth > 10000 || imageHeight > 10000;
		if (oversized)
		{
			factory.lf(factory.lu() + 1);
		}
		int[] width = new int[] { 0 };
		int[] height = new int[] { 0 };
		float[] horzDpi = new float[] { 0 };
		factory.lI(imageWidth, imageHeight, 3, width, height, horzDpi);
		int bitmapWidth = width[0];
		int bitmapHeight = height[0];
		float bitmapDpi = horzDpi[0];
		if (oversized)
		{
			factory.lf(factory.lu() - 1);
		}
		double horzScale = 1;
		double vertScale = 1;
		// scaleX and scaleY relate the image's lu() sizes to the bitmap size, and a value of 1 on
		// both axes selects the unscaled scanners. horzScale and vertScale relate the mask bitmap
		// to the target. For example, a stencil 400 wide over a bitmap 200 wide gives 2.0.
		double scaleX = pdfImage.lI().lu() / bitmapWidth;
		double scaleY = pdfImage.lf().lu() / bitmapHeight;
		if (stencilMask != null)
		{
			horzScale = (double) stencilMask.lI().ld().l0u() / bitmapWidth;
			vertScale = (double) stencilMask.lI().ld().lh() / bitmapHeight;
		}
		else if (smaskLayer != null)
		{
			horzScale = (double) smaskLayer.lI().ld().l0u() / bitmapWidth;
			vertScale = (double) smaskLayer.lI().ld().lh() / bitmapHeight;
		}
		com.belvovio.signature.internal.c.a.pd.internal.l12f.lv raster =
			com.belvovio.signature.internal.c.a.pd.internal.l8v.lf.lI(
			(com.belvovio.signature.internal.c.a.pd.internal.l3f.lu) pdfImage, pixelFormat, bitmapWidth, bitmapHeight,
			imageResolution, stencilMask, smaskLayer, colorKeyMask,
			getAlpha, horzScale, vertScale);
		// For l0h images on an lI raster, the fill color is set from the lj's three channels as
		// unsigned values, where & 0xff turns a byte of -1 into 255.
		if (pdfImage.l0h() && raster instanceof com.belvovio.signature.internal.c.a.pd.internal.l12f.lI)
		{
			((com.belvovio.signature.internal.c.a.pd.internal.l12f.lI) raster).lI(
				com.belvovio.signature.internal.c.a.pd.internal.l66t.ld.lI(
				fillColor.lf() & 0xff,
				fillColor.lj() & 0xff,
				fillColor.lt() & 0xff)
				.l12if());
		}
		if (raster instanceof com.belvovio.signature.internal.c.a.pd.internal.l12f.ly)
		{
			((com.belvovio.signature.internal.c.a.pd.internal.l12f.ly) raster).lI(scaleParam);
		}
		// The bit scanner is used when the raster is an lI, the color space's lj() is 1, and
		// useCmyk is false. Every other case uses the general scanner. With skipPixelScan set, no
		// row scan runs and the ratio is 1.
		if (!skipPixelScan)
		{
			com.belvovio.signature.internal.c.a.pd.internal.l12f.lI bitmapDecoder =
				com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lI(raster,
				com.belvovio.signature.internal.c.a.pd.internal.l12f.lI.class);
			if (bitmapDecoder != null && pdfImage.lj().lj() == 1
				&& !useCmyk)
			{
				lI(pdfImage, scaleY, scaleX, bitmapDecoder, scale);
			}
			else
			{
				long count = 0;
				int alphaLimit = 100;
				lI(pdfImage, useCmyk, scaleY, scaleX, raster, scale);
			}
		}
		else
		{
			scale[0] = 1;
		}
		return raster.le();
	}
	/**
	 * Opens a source reader on the image, routes to the scaled or unscaled bit scanner, and
	 * disposes the reader even when scanning throws.
	 */
	private static void lI(com.belvovio.signature.internal.c.a.pd.internal.l3f.lf pdfImage, double scaleY,
		double scaleX, com.belvovio.signature.internal.c.a.pd.internal.l12f.lI bitmap, double[] scale)
	{
		com.belvovio.signature.internal.c.a.pd.internal.l3f.lI source =
			com.belvovio.signature.internal.c.a.pd.internal.l3f.lb.lI(
			(com.belvovio.signature.internal.c.a.pd.internal.l3f.lu) pdfImage);
		try
		{
			boolean isScaled = scaleY != 1 || scaleX != 1;
			if (isScaled)
			{
				lI(bitmap, source, scaleY, scaleX, scale);
			}
			else
			{
				lI(bitmap, source, scale);
			}
		}
		finally
		{
			if (source != null) source.dispose();
		}
	}

	/**
	 * Nearest-sample resampling: output row r reads source row (int)(r*scaleY), and column c reads
	 * (int)(c*scaleX). With scaleX at 2, output columns 0, 1 and 2 take source columns 0, 2 and 4,
	 * and the samples in between are read and discarded.
	 */
	private static void lI(com.belvovio.signature.internal.c.a.pd.internal.l12f.lI bitmap,
		com.belvovio.signature.internal.c.a.pd.internal.l3f.lI src, double scaleY, double scaleX, double[] scale)
	{
		src.ld();
		int[] data = new int[src.lj().lj()];
		int lastRow = -1;
		boolean reuseRow = false;
		bitmap.lb();
		short[] cachedRows = null;
		// The row cache exists only when scaleY is below 1, because only then can two output rows
		// map to one source row. With scaleY at 0.5, rows 0 and 1 both map to source row 0.
		// Samples are kept as shorts per output column.
		if (scaleY < 1) cachedRows = new short[bitmap.lh() * data.length];
		try
		{
			int height = bitmap.lk();
			int width = bitmap.lh();
			for (int row = 0; row < height; row++)
			{
				((com.belvovio.signature.internal.c.a.pd.internal.l12f.lu) bitmap).lI(row);
				int sourceRow = (int) (row * scaleY);
				// Moves lastRow onto the new source row and calls src.lt() once for each row
				// passed over. For example, going from lastRow 0 to sourceRow 3 calls lt() twice.
				if (lastRow < sourceRow)
				{
					lastRow++;
					while (lastRow < sourceRow)
					{
						lastRow++;
						src.lt();
					}
				}
				else
				{
					reuseRow = true;
				}
				int lastColumn = -1;
				try
				{
					for (int column = 0; column < width; column++)
					{
						int sourceColumn = (int) (column * scaleX);
						if (!reuseRow)
						{
							// Reads samples until the reader reaches sourceColumn. When scaleX is
							// below 1, a column may need no read and repeats the previous data.
							while (lastColumn < sourceColumn)
							{
								lastColumn++;
								src.lI(data);
							}
							if (cachedRows != null)
							{
								for (int i = 0; i < data.length; i++)
								{
									cachedRows[column * data.length + i] = (short) data[i];
								}
							}
						}
						else
						{
							if (cachedRows != null)
							{
								for (int i = 0; i < data.length; i++)
								{
									data[i] = cachedRows[column * data.length + i];
								}
							}
						}
						bitmap.lI(column, data);
					}
				}
				finally
				{
					// The row-end calls run even when a write in the row throws.
					src.lb();
					bitmap.lt();
				}
				reuseRow = false;
			}
		}
		finally
		{
			// Computed in the finally, so even a partial scan reports a ratio. The ratio is the
			// bitmap's lv() over its pixel count; for example, 250 over a 40x25 bitmap gives 0.25.
			long pixelCount = bitmap.lh() * bitmap.lk();
			scale[0] = (double) bitmap.lv() / pixelCount;
			bitmap.lj();
		}
	}

	/**
	 * Each src.lI call returns a buffer with its offset and length through out-arrays, and the
	 * call writes eight pixels starting at k. A row of width 20 therefore takes calls at k = 0, 8
	 * and 16.
	 */
	private static void lI(com.belvovio.signature.internal.c.a.pd.internal.l12f.lI bitmap,
		com.belvovio.signature.internal.c.a.pd.internal.l3f.lI src, double[] scale)
	{
		src.ld();
		bitmap.lb();
		try
		{
			int height = bitmap.lk();
			int width = bitmap.lh();
			for (int row = 0; row < height; row++)
			{
				((com.belvovio.signature.internal.c.a.pd.internal.l12f.lu) bitmap).lI(row);
				int k = 0;
				try
				{
					while (k < width)
					{
						int[] offsetBuffer = new int[] { -1 };
						int[] sizeBuffer = new int[] { 0 };
						bitmap.lI(src.lI(offsetBuffer, sizeBuffer),
							offsetBuffer[0], sizeBuffer[0], k);
						k += 8;
					}
				}
				finally
				{
					src.lb();
					bitmap.lt();
				}
			}
		}
		finally
		{
			long pixelCount = bitmap.lh() * bitmap.lk();
			scale[0] = (double) bitmap.lv() / pixelCount;
			bitmap.lj();
		}
	}

	private static void lI(com.belvovio.signature.internal.c.a.pd.internal.l3f.lf pdfImage, boolean useCmyk,
		double scaleY, double scaleX, com.belvovio.signature.internal.c.a.pd.internal.l12f.lv raster, double[] scale)
	{
		scale[0] = 0;
		boolean validJpxImage = false;
		// The JPX counting path runs only for JPXDecode images with no l0y() mask, a color space
		// that is not l3n.lu, and bo_() null.
		boolean jpxImage = pdfImage.lI("JPXDecode") && pdfImage.l0y() == null &&
			!com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lf(pdfImage.lj(),
			com.belvovio.signature.internal.c.a.pd.internal.l3n.lu.class);
		jpxImage &= pdfImage.bo_() == null;
		if (jpxImage)
		{
			// JPX image: count the non-white pixels on the decoded bitmap
			try
			{
				l0v holder = new l0v(
					((com.belvovio.signature.internal.c.a.pd.internal.l3f.lu) pdfImage)
					.l1v().lb(), ImageFilterType.Jpeg2000);
				try
				{
					// The stream is decoded through the Jpeg2000 filter into a bitmap set on the
					// raster. A null raster.le() skips counting and leads to the fallback.
					raster.lI(com.belvovio.signature.internal.c.a.pd.internal.l66t.lf.lI(holder.lj().toBitmap()));
					if (raster.le() != null)
					{
						int width = raster.le().l0u();
						int height = raster.le().lh();
						long pixelCount = width * height;
						long counter = 0;
						l13j rect = new l13j(0, 0, width, height);
						com.belvovio.signature.internal.c.a.pd.internal.l66u.lI lock = raster.le().lI(
							rect.ly(), 3, raster.le().ly());
						try
						{
							byte[] valueBuffer = new byte[lock.lI() * lock.ld()];
							com.belvovio.signature.internal.c.a.pd.internal.l67n.lu.lI(
								lock.lb(), valueBuffer, 0, valueBuffer.length);
							for (int i = 0; i < height; i++)
							{
								int index = i * lock.ld();
								// A pixel is counted when the AND of its three bytes is not 255,
								// so only pixels with all three bytes at 255 are left out. For
								// example, (255,254,255) is counted. Each row starts at i times
								// the lock's ld() and steps three bytes at a time.
								for (int j = 0; j <= lock.ld() - 3; j += 3)
								{
									if (((valueBuffer[index++] & 0xff) & (valueBuffer[index++] & 0xff) &
										(valueBuffer[index++] & 0xff)) != 255)
									{
										counter += 1;
									}
								}
							}
						}
						finally
						{
							raster.le().lI(lock);
						}
						// Stores the count on the raster and derives the ratio from it. Setting
						// validJpxImage skips the fallback scan.
						raster.lI(counter);
						scale[0] = counter / com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lk(pixelCount, 11);
						validJpxImage = true;
					}
				}
				finally
				{
					if (holder != null) holder.dispose();
				}
			}
			catch (RuntimeException robe)
			{
				// A runtime failure anywhere in JPX decoding or counting is logged, and the row
				// scan below is used instead.
				LOG.log(Level.INFO, "Exception occur", robe);
				validJpxImage = false;
			}
		}
		if (!validJpxImage)
		{
			long pixelCounter = 0;
			com.belvovio.signature.internal.c.a.pd.internal.l3f.lI src =
				com.belvovio.signature.internal.c.a.pd.internal.l3f.lb.lI(
				(com.belvovio.signature.internal.c.a.pd.internal.l3f.lu) pdfImage);
			try
			{
				boolean isScaled = scaleY != 1 || scaleX != 1;
				// isRgb is true only with useCmyk and an l0j color space. It selects the writers
				// that split off the first sample.
				boolean isRgb = useCmyk && com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lf(
					pdfImage.lj(), l0j.class);
				if (isScaled)
				{
					lI(pdfImage, isRgb, scaleY, scaleX, raster, src, scale);
				}
				else if (isRgb)
				{
					lI(pdfImage, raster, src, scale);
				}
				else
				{
					lf(pdfImage, raster, src, scale);
				}
			}
			finally
			{
				if (src != null) src.dispose();
			}
		}
	}

	/**
	 * Same resampling as the bit scanner, but for general rasters with l1t() samples per pixel. In
	 * isRgb mode the first sample is moved out as the ly raster's value and replaced by 255.
	 */
	private static void lI(com.belvovio.signature.internal.c.a.pd.internal.l3f.lf pdfImage, boolean isRgb,
		double scaleY, double scaleX,
		com.belvovio.signature.internal.c.a.pd.internal.l12f.lv targetRaster,
		com.belvovio.signature.internal.c.a.pd.internal.l3f.lI src, double[] scale)
	{
		src.ld();
		int[] data = new int[((com.belvovio.signature.internal.c.a.pd.internal.l3f.lu) pdfImage).l1t()];
		int lastRow = -1;
		boolean dataLoaded = false;
		targetRaster.lb();
		short[] cachedRows = null;
		if (scaleY < 1) cachedRows = new short[targetRaster.lh() * data.length];
		try
		{
			int height = targetRaster.lk();
			int width = targetRaster.lh();
			long pixelCount = 0;
			for (int row = 0; row < height; row++)
			{
				targetRaster.lI(row);
				int sourceRow = (int) (row * scaleY);
				if (lastRow < sourceRow)
				{
					lastRow++;
					while (lastRow < sourceRow)
					{
						lastRow++;
						src.lt();
					}
				}
				else
				{
					dataLoaded = true;
				}
				int cachedIndex = -1;
				for (int k = 0; k < width; k++)
				{
					int sourceColumn = (int) (k * scaleX);
					if (dataLoaded == false)
					{
						while (cachedIndex < sourceColumn)
						{
							cachedIndex++;
							src.lI(data);
						}
						if (cachedRows != null)
						{
							for (int i = 0; i < data.length; i++)
							{
								cachedRows[k * data.length + i] = (short) data[i];
							}
						}
					}
					else
					{
						if (cachedRows != null)
						{
							for (int i = 0; i < data.length; i++)
							{
								data[i] = cachedRows[k * data.length + i];
							}
						}
					}
					// The first sample is scaled by 1/255. For example, data[0] of 51 gives 0.2,
					// and 255 is then written in its place.
					if (isRgb)
					{
						((com.belvovio.signature.internal.c.a.pd.internal.l12f.ly) targetRaster).lI(
							(data[0] & 0xffff) / 255.0F);
						data[0] = 255;
						targetRaster.lf(k, data);
					}
					else
					{
						targetRaster.lf(k, data);
					}
				}
				// Unlike the bit scanner, these row-end calls are not in a finally. An exception
				// skips them, but the outer finally still computes the ratio and ends the raster.
				src.lb();
				targetRaster.lt();
				dataLoaded = false;
			}
		}
		finally
		{
			long pixelCount = targetRaster.lh() * targetRaster.lk();
			scale[0] = (double) targetRaster.lv() / pixelCount;
			targetRaster.lj();
		}
	}

	/**
	 * Unscaled isRgb writer: it reads one source sample per pixel in order and applies the same
	 * first-sample split.
	 */
	private static void lI(com.belvovio.signature.internal.c.a.pd.internal.l3f.lf pdfImage,
		com.belvovio.signature.internal.c.a.pd.internal.l12f.lv targetRaster,
		com.belvovio.signature.internal.c.a.pd.internal.l3f.lI src, double[] scale)
	{
		src.ld();
		int[] data = new int[((com.belvovio.signature.internal.c.a.pd.internal.l3f.lu) pdfImage).l1t()];
		targetRaster.lb();
		try
		{
			int height = targetRaster.lk();
			int width = targetRaster.lh();
			for (int j = 0; j < height; j++)
			{
				targetRaster.lI(j);
				int k = 0;
				try
				{
					while (k < width)
					{
						src.lI(data);
						((com.belvovio.signature.internal.c.a.pd.internal.l12f.ly) targetRaster).lI((data[0] & 0xffff) / 255.0F);
						data[0] = 255;
						targetRaster.lf(k, data);
						k++;
					}
				}
				finally
				{
					src.lb();
					targetRaster.lt();
				}
			}
		}
		finally
		{
			long pixelCount = targetRaster.lh() * targetRaster.lk();
			scale[0] = (double) targetRaster.lv() / pixelCount;
			targetRaster.lj();
		}
	}

	/**
	 * Unscaled plain copy: one source sample per pixel, and each row ends after width pixels.
	 */
	private static void lf(com.belvovio.signature.internal.c.a.pd.internal.l3f.lf pdfImage,
		com.belvovio.signature.internal.c.a.pd.internal.l12f.lv targetRaster,
		com.belvovio.signature.internal.c.a.pd.internal.l3f.lI src, double[] scale)
	{
		src.ld();
		int[] data = new int[((com.belvovio.signature.internal.c.a.pd.internal.l3f.lu) pdfImage).l1t()];
		targetRaster.lb();
		try
		{
			int height = targetRaster.lk();
			int width = targetRaster.lh();
			for (int j = 0; j < height; j++)
			{
				targetRaster.lI(j);
				for (int k = 0; k < width; k++)
				{
					src.lI(data);
					targetRaster.lf(k, data);
				}
				src.lb();
				targetRaster.lt();
			}
		}
		finally
		{
			long pixelCount = targetRaster.lh() * targetRaster.lk();
			scale[0] = (double) targetRaster.lv() / pixelCount;
			targetRaster.lj();
		}
	}

	/**
	 * Fallback reader that takes the stream bytes as one gray byte per pixel. It returns null when
	 * l1v().lb() is not an l1j.
	 */
	private static com.belvovio.signature.internal.c.a.pd.internal.l66t.lf lI(
			com.belvovio.signature.internal.c.a.pd.internal.l3f.lf pdfImage)
	{
		com.belvovio.signature.internal.c.a.pd.internal.l66t.lf image = null;
		l1j stream = com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lI(pdfImage.l5v().l1v().lb(), l1j.class);
		if (stream != null)
		{
			int width = pdfImage.lI().lI();
			int height = pdfImage.lf().lI();
			byte[] ms = stream.lt();
			image = new com.belvovio.signature.internal.c.a.pd.internal.l66t.lf(width, height, 2498570);
			com.belvovio.signature.internal.c.a.pd.internal.l66u.l0if grayPalette = image.lv();
			if (grayPalette.lI().length > 0)
			{
				// Gives palette entry i the components 255, i, i, i, filling 256 gray levels. This
				// happens only when the palette has entries.
				for (int i = 0; i < 256; i++)
				{
					com.belvovio.signature.internal.c.a.pd.internal.l66t.ld.lI(255, i, i, i).lI(grayPalette.lI()[i]);
				}
				image.lI(grayPalette);
			}
			com.belvovio.signature.internal.c.a.pd.internal.l66u.lI lock = image.lI(new l13j(0, 0, width, height)
				.ly(), 2, image.ly());
			l6h p = lock.lb();
			int dataLen = lock.ld() * image.lh();
			byte[] values = new byte[dataLen];
			int index = 0;
			// The number of pixels written is the smallest of width*height, the stream length and
			// a quarter of the lock buffer. For example, a 10x10 image with 80 stream bytes and a
			// 400-byte buffer writes 80 pixels and leaves the rest zero.
			long pixelCount = Math.min((long) width * height, Math.min(ms.length, dataLen / 4));
			for (int i = 0; i < pixelCount; i++)
			{
				// Each gray byte is written three times, followed by a zero byte, giving four
				// bytes per pixel.
				byte value = ms[i];
				values[index++] = value;
				values[index++] = value;
				values[index++] = value;
				values[index++] = 0;
			}
			com.belvovio.signature.internal.c.a.pd.internal.l67n.lu.lI(values, 0, p, dataLen);
			image.lI(lock);
		}
		return image;
	}

	/**
	 * Wraps this internal operator in a public Do operator, passing the requested flags.
	 */
	@Override
	public Operator lI(int requestedFlags)
	{
		return new Do(requestedFlags, this);
	}
}
