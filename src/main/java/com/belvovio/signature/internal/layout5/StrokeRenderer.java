/*
 * Draws contours through immediate-mode GL calls, either as a triangle-fan fill or as a line loop
 * or strip outline. Before a fill, a paint of kind 1 to 5 is drawn or copied into a bitmap and
 * uploaded as a 2D texture whose id lives in textureId. While that id is nonzero no new texture is
 * made and each vertex gets a texture coordinate, so a different paint is only uploaded after
 * endTexture has run. Uploads can also change scaleX and scaleY, which stay in effect for later
 * fills.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArrowHead;
import com.belvovio.signature.internal.document.layout.internal.BevelPoint;
import com.belvovio.signature.internal.document.layout.internal.BitmapReader;
import com.belvovio.signature.internal.document.layout.internal.Brush2;
import com.belvovio.signature.internal.document.layout.internal.BorderOwner2;
import com.belvovio.signature.internal.document.layout.internal.BorderRenderer;
import com.belvovio.signature.internal.document.layout.internal.ChartElementContract;
import com.belvovio.signature.internal.document.layout.internal.ClipRect;
import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.ColorFormat;
import com.belvovio.signature.internal.document.layout.internal.Contour;
import com.belvovio.signature.internal.document.layout.internal.Drawable;
import com.belvovio.signature.internal.document.layout.internal.Face;
import com.belvovio.signature.internal.document.layout.internal.GL;
import com.belvovio.signature.internal.document.layout.engine.internal.Gradient;
import com.belvovio.signature.internal.document.layout.internal.GradientShader;
import com.belvovio.signature.internal.document.layout.internal.GlCapability;
import com.belvovio.signature.internal.document.layout.engine.internal.GlParam;
import com.belvovio.signature.internal.document.layout.internal.LinearShader;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.PixelData;
import com.belvovio.signature.internal.document.layout.engine.internal.PixelFormat;
import com.belvovio.signature.internal.document.layout.internal.PixelType;
import com.belvovio.signature.internal.document.layout.engine.internal.PolygonMode;
import com.belvovio.signature.internal.document.layout.engine.internal.PrimitiveMode;
import com.belvovio.signature.internal.document.layout.internal.RectConverter;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.StrokeStyle;
import com.belvovio.signature.internal.document.layout.engine.internal.SurfaceRenderer;
import com.belvovio.signature.internal.document.layout.engine.internal.TextureParam;
import com.belvovio.signature.internal.document.layout.engine.internal.TextureSource;
import com.belvovio.signature.internal.document.layout.internal.Transform3;

final class StrokeRenderer
{
	/**
	 * Multipliers applied to texture coordinates; they start at 1, only uploadBitmap changes them
	 * (for alignments other than 4), and nothing resets them.
	 */
	private float scaleX = 1.0f, scaleY = 1.0f;
	private float width;
	private float height;
	/**
	 * Only renderBorder reads this: with 1 it draws the border into a bitmap itself, otherwise
	 * BorderRenderer builds the texture.
	 */
	private int mode;
	/**
	 * Zero means no texture is loaded.
	 */
	private int textureId;
	/**
	 * Receives the colour from loadTexture before each fill is drawn.
	 */
	private ElementVisitor3 visitor;

	StrokeRenderer(float width, float height, int mode, ElementVisitor3 visitor)
	{
		this.width = width;
		this.height = height;
		this.mode = mode;
		this.visitor = visitor;
	}

	/**
	 * Uses no extra normals and skipFirst false, so the whole fan gets the single normal taken
	 * from fillColor.
	 */
	final void render(Drawable paint, Brush2 fillColor, Contour outline, float z) throws Exception
	{
		render(paint, fillColor, outline, z, null, null);
	}

	final void render(Drawable paint, Brush2 fillColor, Contour outline, float z, Brush2 normal1, Brush2 normal2)
		throws Exception
	{
		renderFill(paint, fillColor, outline, z, normal1, normal2, false);
	}

	/**
	 * Draws at z 0 with skipFirst true, which swaps the normals given to vertices 1 and 3 in
	 * renderNormals.
	 */
	final void render(
		Drawable paint,
		Brush2 fillColor,
		Contour outline,
		Brush2 normal1, Brush2 normal2)
		throws Exception
	{
		renderFill(paint, fillColor, outline, 0f, normal1, normal2, true);
	}

	/**
	 * Does nothing for a null style or an empty contour; unlike fills it uses no texture, and only
	 * a kind 0 paint contributes colour.
	 */
	static void renderStroke(
		StrokeStyle paint,
		Brush2 outlineColor,
		Contour outline,
		float z)
	{
		if (paint != null && outline.getCount() != 0)
		{
			GL.setLineWidth(paint.getWidth() / 4350.0f);
			if (paint.getPaint() != null && paint.getPaint().getKind() == 0)
			{
				Color2 color = ((ArrowHead)paint.getPaint()).getColor();
				GL.loadMatrix(ObjectUtil.copyFloats(color));
			}

			GL.polygonMode(Face.FRONT_AND_BACK, PolygonMode.FILL);
			// A closed contour uses a loop so the last point joins the first.
			GL.begin(outline.isClosed() ? PrimitiveMode.LINE_LOOP : PrimitiveMode.LINE_STRIP);
			GL.normal((float)outlineColor.getX(), (float)outlineColor.getY(), (float)outlineColor.getZ());
			for (int i = 0; i < outline.getCount(); i++)
			{
				BevelPoint tv = outline.getPoint(i);
				// z is added to each point's own depth, shifting the whole outline; every vertex
				// shares the one normal set above.
				GL.vertex3f((float)tv.getX(), (float)tv.getY(), (float)tv.getZ() + z);
			}

			GL.end();
		}
	}

	/**
	 * Resetting the id to 0 lets the next textured fill upload a new texture; texturing is
	 * disabled even when no texture existed.
	 */
	final void endTexture()
	{
		if (textureId != 0)
		{
			GL.deleteTexture(textureId);
			textureId = 0;
		}

		GL.disable(GlCapability.TEXTURE_2_D);
	}

	/**
	 * loadTexture and the visitor run before GL.begin, so the texture and colour are in place
	 * before any vertex. A null paint or an empty contour draws nothing and loads no texture.
	 */
	private void renderFill(
		Drawable paint,
		Brush2 fillColor,
		Contour outline,
		float z,
		Brush2 normal1,
		Brush2 normal2,
		boolean skipFirst)
		throws Exception
	{
		if (paint != null && outline.getCount() != 0)
		{
			Color2 c = loadTexture(paint);
			visitor.visit(c);
			GL.polygonMode(Face.FRONT_AND_BACK, PolygonMode.FILL);
			GL.begin(PrimitiveMode.TRIANGLE_FAN);

			// With either extra normal present, the per-vertex normals from renderNormals are used
			// instead.
			if (normal1 == null && normal2 == null)
			{
				GL.normal((float)fillColor.getX(), (float)fillColor.getY(), (float)fillColor.getZ());
			}

			renderContour(outline, normal1, normal2, fillColor, z, skipFirst);
			GL.end();
		}
	}

	private void renderContour(
		Contour outline,
		Brush2 normal1,
		Brush2 normal2,
		Brush2 normal,
		float z,
		boolean skipFirst)
	{
		for (int i = 0; i < outline.getCount(); i++)
		{
			BevelPoint tv = outline.getPoint(i);
			// The arguments shift places: renderNormals sees normal1 as its fillColor, normal2 as
			// its normal1 and the fill normal as its normal2.
			renderNormals(normal1, normal2, normal, i, skipFirst);

			if (textureId != 0)
			{
				// Texture coordinates are positions scaled to the width and height; with width 200
				// and scaleX 1, x 50 gives s 0.25.
				GL.texCoord((float)(tv.getX() / width) * scaleX, (float)(tv.getY() / height) * scaleY);
			}

			GL.vertex3f((float)tv.getX(), (float)tv.getY(), (float)tv.getZ() + z);
		}
	}

	/**
	 * Returns early unless both first two arguments are set. With skipFirst false, vertices 0 and
	 * 1 get fillColor × normal2 and vertices 2 and 3 get normal2 × normal1; with skipFirst true
	 * the pairs become 0 and 3, then 1 and 2. Vertices past 3 set no normal and keep whichever was
	 * set last.
	 */
	private static void renderNormals(
		Brush2 fillColor,
		Brush2 normal1,
		Brush2 normal2,
		int i,
		boolean skipFirst)
	{
		if (fillColor == null || normal1 == null)
		{
			return;
		}

		if (i == 0 || (!skipFirst && i == 1) || (skipFirst && i == 3))
		{
			Brush2 n1 = fillColor.cross(normal2);
			n1.normalize();
			GL.normal((float)n1.getX(), (float)n1.getY(), (float)n1.getZ());
		}

		if (i == 2 || (!skipFirst && i == 3) || (skipFirst && i == 1))
		{
			Brush2 n2 = normal2.cross(normal1);
			n2.normalize();
			GL.normal((float)n2.getX(), (float)n2.getY(), (float)n2.getZ());
		}
	}

	/**
	 * The check on textureId means a fill with a new paint reuses the texture from an earlier
	 * paint until endTexture runs.
	 */
	private Color2 loadTexture(Drawable paint)
		throws Exception
	{
		if ((paint.getKind() == 2 ||
			paint.getKind() == 1 ||
			paint.getKind() == 3 ||
			paint.getKind() == 4 ||
			paint.getKind() == 5) &&
			textureId == 0)
		{
			// Texturing stays enabled after the upload until endTexture disables it again.
			GL.enable(GlCapability.BLEND);
			GL.enable(GlCapability.TEXTURE_2_D);

			textureId = GL.genTexture();
			GL.bindTexture(ChartElementContract.TEXTURE_2_D, textureId);

			int wrap = 10496;

			switch (paint.getKind())
			{
				case 1:
					wrap = renderGradientData((Gradient)paint);
					break;
				case 2:
					wrap = uploadTexture((TextureSource)paint);
					break;
				case 3:
					wrap = renderLinear((LinearShader)paint);
					break;
				case 4:
					wrap = renderGradient((GradientShader)paint);
					break;
				case 5:
					wrap = renderBorder((BorderOwner2)paint);
					break;
			}

			// The builder for the paint's kind returns the wrap mode, which is applied to both S
			// and T; the filters are fixed.
			GL.texParameteri(ChartElementContract.TEXTURE_2_D,
				TextureParam.TEXTURE_MIN_FILTER, 9728);
			GL.texParameteri(ChartElementContract.TEXTURE_2_D,
				TextureParam.TEXTURE_MAG_FILTER, 9728);
			GL.texParameteri(ChartElementContract.TEXTURE_2_D,
				TextureParam.TEXTURE_WRAP_S, wrap);
			GL.texParameteri(ChartElementContract.TEXTURE_2_D,
				TextureParam.TEXTURE_WRAP_T, wrap);
		}

		// Solid fills supply their own colour; every other kind uses the empty colour.
		if (paint.getKind() == 0)
		{
			return ((ArrowHead)paint).getColor();
		}

		return Color2.EMPTY;
	}

	/**
	 * Rasterises the shader into a 128 by 128 bitmap. The projection built from the width by
	 * height rectangle and the bitmap square is multiplied into the shader's own transform before
	 * drawing. Alignment 4 leaves scaleX, scaleY and the default wrap untouched. The surface is
	 * disposed before the upload and the bitmap after it, even on failure.
	 */
	private int renderLinear(LinearShader shader)
		throws Exception
	{
		BitmapReader bitmap = new BitmapReader(128, 128);
		try
		{
			SurfaceRenderer pixels = new SurfaceRenderer(bitmap);
			try
			{
				Transform3 projection = Transform3.fromRects(
					new RectF(0, 0, width, height),
					new RectF(0, 0, 128, 128));
				shader.getTransform().multiply(projection, 1);
				pixels.draw(shader, RectF.fromClip(new ClipRect(0, 0, bitmap.getWidth(), bitmap.getHeight())));
			}
			finally
			{
				pixels.dispose();
			}

			return uploadBitmap(bitmap, 4);
		}
		finally
		{
			bitmap.dispose();
		}
	}

	/**
	 * Same steps as renderLinear, for a GradientShader.
	 */
	private int renderGradient(GradientShader shader)
		throws Exception
	{
		BitmapReader bitmap = new BitmapReader(128, 128);
		try
		{
			SurfaceRenderer pixels = new SurfaceRenderer(bitmap);
			try
			{
				Transform3 projection = Transform3.fromRects(
					new RectF(0, 0, width, height),
					new RectF(0, 0, 128, 128));
				shader.getTransform().multiply(projection, 1);
				pixels.draw(shader, RectF.fromClip(new ClipRect(0, 0, bitmap.getWidth(), bitmap.getHeight())));
			}
			finally
			{
				pixels.dispose();
			}

			return uploadBitmap(bitmap, 4);
		}
		finally
		{
			bitmap.dispose();
		}
	}

	/**
	 * With mode other than 1 the texture comes from BorderRenderer with its unpack alignment
	 * forced to 4, so uploadBitmap keeps the scale and the default wrap.
	 */
	private int renderBorder(BorderOwner2 owner)
		throws Exception
	{
		if (mode != 1)
		{
			int alignment = 4;

			TextureSource source = BorderRenderer.render(owner, null);
			source.setUnpackAlignment(alignment);
			return uploadTexture(source);
		}

		// Maps the owner's bounds onto RectF(-30, -30, 185, 185) combined with its existing
		// transform; the owner keeps this new transform after the call.
		RectF bounds = RectConverter.toRectF(owner.getBounds());

		Transform3 transform3 = Transform3.fromRects(bounds, new RectF(-30, -30, 185, 185));
		transform3.multiply(owner.getTransform(), 0);
		owner.setTransform(transform3);

		BitmapReader bitmap = new BitmapReader(128, 128);
		try
		{
			SurfaceRenderer pixels = new SurfaceRenderer(bitmap);
			try
			{
				pixels.draw(owner, RectF.fromClip(new ClipRect(0, 0, bitmap.getWidth(), bitmap.getHeight())));
			}
			finally
			{
				pixels.dispose();
			}

			return uploadBitmap(bitmap, 4);
		}
		finally
		{
			bitmap.dispose();
		}
	}

	/**
	 * The source's own unpack alignment decides in uploadBitmap whether the scale is recomputed.
	 */
	private int uploadTexture(TextureSource source)
		throws Exception
	{
		BitmapReader bitmap = new BitmapReader(source);
		try
		{
			return uploadBitmap(bitmap, source.getUnpackAlignment());
		}
		finally
		{
			bitmap.dispose();
		}
	}

	/**
	 * Draws a new Gradient from the shader's start, end and angle with no projection. Alignment 0
	 * sends uploadBitmap down the branch that switches the wrap mode and recomputes the scale.
	 */
	private int renderGradientData(Gradient shader)
		throws Exception
	{
		BitmapReader bitmap = new BitmapReader(128, 128);
		try
		{
			SurfaceRenderer pixels = new SurfaceRenderer(bitmap);
			try
			{
				pixels.draw(
					new Gradient(shader.getStart(), shader.getEnd(), shader.getAngle()),
					RectF.fromClip(new ClipRect(0, 0, bitmap.getWidth(), bitmap.getHeight())));
			}
			finally
			{
				pixels.dispose();
			}

			return uploadBitmap(bitmap, 0);
		}
		finally
		{
			bitmap.dispose();
		}
	}

	/**
	 * Returns the wrap mode for the caller to set. For alignments other than 4 it recomputes
	 * scaleX and scaleY as the resolution-scaled width and height over the bitmap's pixel size, so
	 * a result above the pixel count makes texture coordinates exceed 1.
	 */
	private int uploadBitmap(BitmapReader bitmap, int unpackAlignment)
	{
		int wrap = 10496;

		if (unpackAlignment != 4)
		{
			wrap = 10497;

			float xres = (float)ObjectUtil.scaleToResolution(width / 12700d, bitmap.getHorizontalResolution());
			float yres = (float)ObjectUtil.scaleToResolution(height / 12700d, bitmap.getVerticalResolution());

			scaleX = xres / bitmap.getWidth();
			scaleY = yres / bitmap.getHeight();
		}

		// The low 32 bits hold the width, the high 32 bits the height.
		long size = computeSize(bitmap.getWidth(), bitmap.getHeight());

		// A bitmap whose sides are already powers of two within the limit, such as 128 by 128, is
		// uploaded as is. A 300 by 200 bitmap becomes 256 by 128, and a resized copy is uploaded
		// instead.
		if ((int)size == bitmap.getWidth() && (int)(size >>> 32) == bitmap.getHeight())
		{
			uploadPixels(bitmap);
		}
		else
		{
			BitmapReader resized = new BitmapReader(bitmap.getConfig(), size);
			try
			{
				uploadPixels(resized);
			}
			finally
			{
				resized.dispose();
			}
		}

		return wrap;
	}

	/**
	 * Uploads level 0 with no border as RGBA unsigned bytes into the bound texture.
	 */
	private static void uploadPixels(BitmapReader bitmap)
	{
		PixelData data = bitmap.getPixelData();

		GL.texImage2D(
			ChartElementContract.TEXTURE_2_D, 0,
			PixelFormat.RGBA, bitmap.getWidth(),
			bitmap.getHeight(), 0, ColorFormat.RGBA,
			PixelType.UNSIGNED_BYTE, data.getBytes());
	}

	/**
	 * Each side is floored to a power of two and then halved until it fits the GL maximum texture
	 * size; for example 5000 floors to 4096, and with a 2048 limit one halving gives 2048.
	 */
	private static long computeSize(int width, int height)
	{
		int max = GL.getInteger(GlParam.MAX_TEXTURE_SIZE);

		int nwidth = ObjectUtil.floorPowerOfTwo(width);
		int nheight = ObjectUtil.floorPowerOfTwo(height);

		while (nwidth > max)
		{
			nwidth >>= 1;
		}

		while (nheight > max)
		{
			nheight >>= 1;
		}

		return ListUtil.packDimensions(nwidth, nheight);
	}
}
