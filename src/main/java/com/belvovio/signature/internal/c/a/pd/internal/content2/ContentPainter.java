/*
 * Paints a laid-out tree of pages, layout blocks, cells, spans, inline boxes and text decorations
 * by turning its geometry into calls on abstract drawing primitives that a subclass supplies: path
 * building, fills, state saves, matrix pushes, and segment and text drawing. Layout values are
 * integers in thousandths and are divided by 1000 before they reach those primitives. The current
 * origin is held in two shared fields: blockOffset for x and positionStack for y. Container
 * methods save both, push a translation through applyTransform, reset the origin to zero for their
 * children, and then restore state and values in reverse order. Box painting runs in two passes,
 * background first and the four border sides second, so borders land on top of fills, gradients
 * and textures.
 */
package com.belvovio.signature.internal.c.a.pd.internal.content2;

import com.belvovio.signature.internal.c.a.pd.internal.actions4.BoxNode;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.CellNode;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.LayoutNode;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.NodeTransform;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.PageMetrics;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.PageNode;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.TextElementEnumerator;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.TransformNode;
import com.belvovio.signature.internal.c.a.pd.internal.css.model.BorderSegment;
import com.belvovio.signature.internal.c.a.pd.internal.borders.OutlineStyle;
import com.belvovio.signature.internal.c.a.pd.internal.conversion.MatrixConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css.CssLength;
import com.belvovio.signature.internal.c.a.pd.internal.css.LengthContext;
import com.belvovio.signature.internal.c.a.pd.internal.css.PathUtil;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.GraphicElement;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.ImageElement;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.TransformMatrix;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.ImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.fonts.FontMetrics;
import com.belvovio.signature.internal.html.rendering.ImageCache;
import com.belvovio.signature.internal.html.rendering.ImageLoadContext;
import com.belvovio.signature.internal.html.rendering.ImageResource;
import com.belvovio.signature.internal.html.rendering.ImageSize;
import com.belvovio.signature.internal.c.a.pd.internal.inlines.BackgroundNode;
import com.belvovio.signature.internal.c.a.pd.internal.inlines.DecorationNode;
import com.belvovio.signature.internal.c.a.pd.internal.inlines.InlineBox;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Stack2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.IOException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.fop.RenderingContext;
import com.belvovio.signature.internal.c.a.pd.internal.transforms.TransformFunction;
import com.belvovio.signature.internal.c.a.pd.internal.transforms.TransformList;
import com.belvovio.signature.internal.c.a.pd.internal.transforms.TransformOrigin;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.xml.QualifiedName;

import java.util.Iterator;

/// <summary>
/// This class is responsible for rendering content.
/// </summary>
public abstract class ContentPainter extends ElementBase
{
	/**
	 * Extension name checked in the positioned branch of renderSpan; a span carrying it makes that
	 * method throw NotSupportedException3.
	 */
	protected static QualifiedName FOX_TRANSFORM_NAME = QualifiedName.create("http://xmlgraphics.apache.org/fop/extensions",
			"fox:transform");
	/**
	 * Side indices 0 to 3 (top, right, bottom, left) index the per-side arrays in drawBorderSides
	 * and are passed as the side argument of drawBorderSegment.
	 */
	private static int SIDE_TOP = 0;
	private static int SIDE_RIGHT = 1;
	private static int SIDE_BOTTOM = 2;
	private static int SIDE_LEFT = 3;

	public ContentPainter(RenderingContext defaultContext)
	{
		super(defaultContext);
	}

	/**
	 * Computes the outer box of a layout node at the current origin and paints its borders, then
	 * its outline box. x is blockOffset plus the node's x offset minus its left margin, and y is
	 * the current vertical position. The width is normally the content width plus both margins,
	 * but it is clamped to the nearest border-transform ancestor's width when that width is
	 * positive and narrower. Example: width 200000, margins 10000 each, ancestor width 150000
	 * gives 150 rather than 220. The outline is drawn after the borders, so it paints over them.
	 */
	@Override
	protected void applyHeaders(LayoutNode px)
	{
		float padding_left = px.getMarginLeft() / 1000.0f;
		float padding_right = px.getMarginRight() / 1000.0f;
		float padding_top = px.getMarginTop() / 1000.0f;
		float padding_bottom = px.getMarginBottom() / 1000.0f;
		float left = blockOffset / 1000.0f;
		float top = positionStack.getPosition() / 1000.0f;
		float width = px.getWidth() / 1000.0f;
		float height = px.getHeight() / 1000.0f;
		float box_left = left + px.getOffsetX() / 1000.0f - padding_left;
		TransformNode parent_node = findBorderAncestor(px.getParent());
		float margins_width;
		// A zero or negative ancestor width never clamps; when it does clamp, the margins are
		// dropped from the width.
		if (parent_node != null && parent_node.getWidthValue() > 0 && parent_node.getWidthValue() / 1000.0f < width)
			margins_width = parent_node.getWidthValue() / 1000.0f;
		else
			margins_width = width + padding_left + padding_right;

		float margins_height = height + padding_top + padding_bottom;
		renderBoxBorders(px, box_left, top, margins_width, margins_height);
		drawBoxBorders(px, box_left, top, margins_width, margins_height);
	}

	/**
	 * Hook called just before a page's children are rendered; afterRender is its counterpart.
	 */
	protected abstract void beforeRender();

	protected abstract void afterRender();

	/**
	 * Sets the vertical origin to the page's top margin and picks the horizontal origin from the
	 * page flags. It converts the page box to drawing units for renderBlockChildren and brackets
	 * that call with the two render hooks.
	 */
	@Override
	protected void renderPage(PageNode page)
	{
		Rectangle2 box = page.getBox().copy();
		PageMetrics margins = page.getMetrics();
		float left = box.getX() / 1000.0f;
		float top = box.getY() / 1000.0f;
		float width = box.getWidth() / 1000.0f;
		float height = box.getHeight() / 1000.0f;
		this.positionStack.setPosition(margins.getMarginTop());

		int flags = page.getFlags();
		// Bit 1 selects the right margin as the horizontal origin. A flags value of -1 has every
		// bit set but is excluded here, so it falls back to the left margin.
		if (flags != -1 && (flags & 1) != 0)
			blockOffset = margins.getMarginRight();
		else
			blockOffset = margins.getMarginLeft();
		beforeRender();
		renderBlockChildren(page, margins, left, top, width, height);
		afterRender();
	}

	/**
	 * Uses the same node both as the source of the background decoration and as the source of the
	 * four border segments.
	 */
	protected void renderBoxBorders(BoxNode px, float left, float top, float width, float height)
	{
		renderBorderSides(px, px, left, top, width, height);
	}

	/**
	 * Draws the node's outline box, if it has one, as a rectangle grown by the outline width on
	 * every side. Example: a box at (10, 20) sized 100 by 50 with outline width 2000 becomes (8,
	 * 18) sized 104 by 54. The rectangle is filled, and then four strips one indent thick are
	 * drawn along its edges.
	 */
	protected void drawBoxBorders(BoxNode px, float top_left, float top_top, float margins_width, float margins_height)
	{
		OutlineStyle border_box = (OutlineStyle)px.getProperty(TextElementEnumerator.BORDER_BOX);

		if (border_box != null)
		{
			float indent = border_box.width / 1000.0f;
			Rectangle2 border = new Rectangle2(top_left - indent, top_top - indent, margins_width + 2.0f * indent,
					margins_height + 2.0f * indent);
			// The path and fill settings are built inside a saved state so they are undone by the
			// restoreState at the end.
			this.saveState();
			this.moveTo(border.getLeft(), border.getTop());
			this.lineTo(border.getRight(), border.getTop());
			this.lineTo(border.getRight(), border.getBottom());
			this.lineTo(border.getLeft(), border.getBottom());
			this.closePath();
			this.fillPath();
			this.drawBorderSegment(border.getLeft(), border.getTop(), border.getRight(),
					border.getTop() + indent, true, true, border_box.style, border_box.color.toColor(),
					ContentPainter.SIDE_TOP);
			this.drawBorderSegment(border.getRight() - indent, border.getTop(), border.getRight(),
					border.getBottom(), false, false, border_box.style, border_box.color.toColor(), ContentPainter.SIDE_RIGHT);
			this.drawBorderSegment(border.getLeft(), border.getBottom() - indent,
					border.getRight(), border.getBottom(), true, true, border_box.style,
					border_box.color.toColor(), ContentPainter.SIDE_BOTTOM);
			this.drawBorderSegment(border.getLeft(), border.getTop(), border.getLeft() + indent,
					border.getBottom(), false, false, border_box.style, border_box.color.toColor(), ContentPainter.SIDE_LEFT);
			restoreState();
		}
	}

	/**
	 * Recursively climbs the parent chain and returns the first TransformNode whose
	 * isBorderTransform is true. It returns null once the root's parent is reached.
	 */
	private TransformNode findBorderAncestor(BoxNode node)
	{
		if (node == null)
			return null;

		TransformNode transform = TypeConverter.tryCast(node, TransformNode.class);

		if (transform != null && transform.isBorderTransform())
			return transform;

		return findBorderAncestor(node.getParent());
	}

	/**
	 * Paints in two passes. The first draws the background decoration taken from top_node, inset
	 * by the borders. The second strokes the borders taken from bottom_node through
	 * drawBorderSides. Reversing the order would let a background cover the borders.
	 */
	protected void renderBorderSides(BoxNode top_node, BoxNode bottom_node, float left, float top, float width, float height)
	{
		BorderSegment bt = (BorderSegment)bottom_node.getProperty(TextElementEnumerator.BORDER_TOP);
		BorderSegment bb = (BorderSegment)bottom_node.getProperty(TextElementEnumerator.BORDER_BOTTOM);
		BorderSegment bl = (BorderSegment)bottom_node.getProperty(TextElementEnumerator.BORDER_LEFT);
		BorderSegment br = (BorderSegment)bottom_node.getProperty(TextElementEnumerator.BORDER_RIGHT);
		drawBorderSide(left, top, width, height, (TextElementEnumerator.Decoration)top_node.getProperty(TextElementEnumerator.BORDER_STYLE),
				bt, bb, bl, br, top_node.getFlags());
		drawBorderSide(left, top, width, height, bt, bb, bl, br, bottom_node.getFlags());
	}

	/**
	 * Drops the flags and forwards to the overload without them; a subclass can override this to
	 * use the flags.
	 */
	protected void drawBorderSide(float top_left, float top_top, float margins_width, float margins_height,
	                              TextElementEnumerator.Decoration decoration, BorderSegment bt, BorderSegment bb, BorderSegment bl, BorderSegment br, int flags)
	{
		drawBorderSide(top_left, top_top, margins_width, margins_height, decoration, bt, bb, bl, br);
	}

	/**
	 * Paints a box background: a solid fill, then a gradient, then an image texture, each skipped
	 * when absent. A null decoration draws nothing. Two rectangles are tracked. The paint area
	 * (left, top, area_width, area_height) is inset only by borders whose colour passes the
	 * low-byte test. border_rect is inset by every present border and positions single texture
	 * tiles.
	 */
	protected void drawBorderSide(float top_left, float top_top, float margins_width, float margins_height,
	                              TextElementEnumerator.Decoration decoration, BorderSegment bt, BorderSegment bb, BorderSegment bl, BorderSegment br)
	{
		if (decoration == null)
			return;

		beginBlock();
		float left = top_left;
		// The decoration offset moves the top down and shortens the height by the same amount; an
		// offset of 5 on a 50-high box gives top + 5 and height 45.
		float top = top_top + decoration.getOffset();
		Rectangle2 border_rect = new Rectangle2(top_left, top_top + decoration.getOffset(), margins_width, margins_height - decoration.getOffset());
		float area_width = margins_width;
		float full_height = margins_height - decoration.getOffset();
		float area_height = full_height;

		if (bl != null)
		{
			float width = bl.width / 1000.0f;

			// The paint area is inset only when the low byte of the colour's ARGB value is
			// nonzero. Example: a left width of 3000 turns left 10, width 100 into 13, 97.
			// border_rect is inset whatever the colour.
			if ((bl.color.toArgb() & 0xff) != 0)
			{
				left += width;
				area_width -= width;
			}
			border_rect.setX(border_rect.getX() + width);
			border_rect.setWidth(border_rect.getWidth() - width);
		}

		if (bt != null)
		{
			float height = bt.width / 1000.0f;

			if ((bt.color.toArgb() & 0xff) != 0)
			{
				top += height;
				area_height -= height;
			}
			border_rect.setY(border_rect.getY() + height);
			border_rect.setHeight(border_rect.getHeight() - height);
		}

		if (br != null)
		{
			float width = br.width / 1000.0f;

			if ((br.color.toArgb() & 0xff) != 0)
				area_width -= width;

			border_rect.setWidth(border_rect.getWidth() - width);
		}

		if (bb != null)
		{
			float height = bb.width / 1000.0f;

			if ((bb.color.toArgb() & 0xff) != 0)
				area_height -= height;

			border_rect.setHeight(border_rect.getHeight() - height);
		}

		// The fill colour is set and the paint area is passed with all four segments, so the
		// subclass can shape the fill to the borders.
		if (!decoration.getFill().isEmpty())
		{
			setFillColor(decoration.getFill().toColor(), true);
			drawBorderArea(left, top, area_width, area_height, bt, bb, bl, br);
		}

		// The gradient paint is created for the paint area rectangle, so its geometry follows the
		// inset area rather than the outer box.
		if (decoration.getGradient() != null)
			drawBorderAreaWithPattern(left, top, area_width, area_height, bt, bb, bl, br,
					decoration.getGradient().createPaint(new Rectangle2(left, top, area_width, area_height)));

		// Texture tile sizes are scaled from the image's intrinsic size to border_rect, in
		// thousandths.
		if (decoration.getTexture() != null)
		{
			ImageSize img_size = decoration.getTexture().getImageSize();
			int tile_width = img_size.getScaledWidth(border_rect.getWidth() * 1000.0f);
			int tile_height = img_size.getScaledHeight(border_rect.getHeight() * 1000.0f);
			saveState();
			// A non-fixed texture traces the paint area with drawRect inside the saved state. A
			// fixed texture instead starts from the origin (0, 0).
			if (!decoration.fixed)
				drawRect(left, top, area_width, area_height);
			else
			{
				left = 0.0f;
				top = 0.0f;
			}
			// The quotient of area width over tile width, plus one, sets the column count, so a
			// partial last tile still gets a column. Fixed textures measure rows against the
			// current block's height, which is already in thousandths.
			int tile_count_x = TypeConverter.toInt(area_width * 1000.0f / tile_width + 1.0f, 13);
			int tile_count_y = TypeConverter.toInt((decoration.fixed && currentBlock != null ? currentBlock.getHeight()
					: area_height * 1000.0f) / tile_height + 1.0f, 13);

			// Kind 96 forces a single tile and, when not fixed, anchors it at border_rect's
			// corner. Kind 113 keeps one row, kind 114 keeps one column, and other kinds keep both
			// counts.
			switch (decoration.getKind())
			{
				case 96:
					tile_count_x = 1;
					tile_count_y = 1;
					if (!decoration.fixed)
					{
						left = border_rect.getX();
						top = border_rect.getY();
					}
					break;
				case 113:
					tile_count_y = 1;
					break;
				case 114:
					tile_count_x = 1;
					break;
				default:
					break;
			}

			String tex_name = PathUtil.normalize(decoration.getImageName());

			// A raster name that tiles on at least one axis is drawn as a single repeating image
			// pattern. SVG names, and single tiles, go through the per-tile drawText loop below.
			if (!StringHelper.endsWith(tex_name, ".svg") && (tile_count_x != 1 || tile_count_y != 1))
			{
				ImageLoadContext context = getRenderingContext().getRenderingAdapter();
				ImageCache image_cache = getRenderingContext().getFactory().getImageCache();

				try
				{
					ImageResource image_record = image_cache.getImage(tex_name, context);

					// A missing image ends painting here, and this branch restores the state saved
					// above itself because the restoreState at the end is then skipped.
					if (image_record == null)
					{
						restoreState();
						return;
					}

					ImageBase image = image_cache.getImageData(image_record, context);

					// The pattern covers the block size for fixed textures and the paint area
					// otherwise. The kinds that stop tiling replace an axis with the image's
					// intrinsic size.
					float image_height = decoration.fixed && currentBlock != null ? currentBlock.getHeight() / 1000.0f : area_height;
					float image_width = decoration.fixed && currentBlock != null ? currentBlock.getWidth() / 1000.0f : area_width;

					switch (decoration.getKind())
					{
						case 96:
							image_width = img_size.getSize().getWidth();
							image_height = img_size.getSize().getHeight();
							break;
						case 113:
							image_height = img_size.getSize().getHeight();
							break;
						case 114:
							image_width = img_size.getSize().getWidth();
							break;
						default:
							break;
					}

					float curr_texture_left = left + decoration.getPositionX() / 1000.0f;
					float curr_texture_top = top + decoration.getPositionY() / 1000.0f;

					// The position offset moves the pattern's drawn rectangle only on axes that
					// hold a single tile. A tiled axis starts at the area edge, while the image
					// transform is always translated by the offset position.
					float cur_texture_left = tile_count_x == 1 ? curr_texture_left : left;
					float cur_texture_top = tile_count_y == 1 ? curr_texture_top : top;

					MemoryStream2 image_stream = new MemoryStream2();

					try
					{
						// The decoded image is written back to bytes in its own format so that an
						// ImageElement can be built from them. The stream is disposed in the
						// finally block even when encoding fails.
						image.saveWithFormat(image_stream, image.getImageFormat());
						ImageElement image_path = new ImageElement(image_stream.toArray());
						image_path.getTransform().translate(curr_texture_left, curr_texture_top);
						// A fixed 0.75 scale is composed with the decoration's own scale; for
						// example, scaleX 50000 on an image 100 wide gives 50 / 100 = 0.5.
						image_path.getTransform().scale(0.75f, 0.75f);
						float scale_x = 1.0f;
						float scale_y = 1.0f;

						// -1 marks an unset scale, which keeps the factor at 1.
						if (decoration.getScaleX() != -1)
						{
							scale_x = decoration.getScaleX() / 1000.0f / img_size.getSize().getWidth();
						}

						if (decoration.getScaleY() != -1)
						{
							scale_y = decoration.getScaleY() / 1000.0f / img_size.getSize().getHeight();
						}

						image_path.getTransform().scale(scale_x, scale_y);

						this.drawBorderAreaWithPattern(cur_texture_left, cur_texture_top, image_width, image_height, bt, bb,
								bl, br, image_path);
					}
					finally
					{
						if (image_stream != null)
							image_stream.dispose();
					}
				}
				catch (IOException2 ignored)
				{
				}
			}
			else
			{
				// The tile loop works in thousandths. Position offsets are added only on
				// single-tile axes, just as in the pattern branch.
				float pos_x = left * 1000.0f;
				float pos_y = top * 1000.0f;

				if (tile_count_x == 1)
				{
					pos_x += (float)decoration.getPositionX();
				}
				if (tile_count_y == 1)
				{
					pos_y += (float)decoration.getPositionY();
				}

				// Sizing limits come from the full margin box and the offset-reduced height, not
				// from the border-inset paint area.
				float max_width = margins_width * 1000.0f;
				float max_height = full_height * 1000.0f;

				for (int i = 0; i < tile_count_x; i++)
				{
					for (int j = 0; j < tile_count_y; j++)
					{
						float width = tile_width;
						float step_x = width;
						float height = tile_height;

						// A solid texture stretches the tile to the full width and keeps its
						// aspect ratio through a percentage. Example: a tile 30000 by 20000 with
						// max_width 120000 gives ratio 400, width 120000 and height 80000.
						// Negative start positions are clamped to 0.
						if (decoration.isSolid())
						{
							float ratio = max_width * 100.0f / width;
							width = max_width;

							height = height * ratio / 100.0f;

							if (pos_x < 0.0f)
							{
								pos_x = 0.0f;
							}

							if (pos_y < 0.0f)
							{
								pos_y = 0.0f;
							}

							step_x = width;
						}

						// A fit texture first scales to the full width and then rescales both axes
						// so the height matches. Example: a tile 30000 by 20000 with limits 120000
						// by 60000 gives ratio 400 and a scaled height of 80000, then ratio_height
						// 75, height 60000 and width 90000.
						if (decoration.isFit())
						{
							float ratio = max_width * 100.0f / width;
							float width2 = max_width;
							float ratio_height = max_height * 100.0f / (height * ratio / 100.0f);
							height = max_height;
							width = width2 * ratio_height / 100.0f;
							step_x = width;
						}

						// With neither mode, an explicit width is used when it is non-null, of a
						// type other than 9, and either non-zero or relative. A relative width
						// resolves against max_width. The height scales by the same percentage: a
						// tile 30000 by 20000 with resolved width 15000 gives ratio 200 and height
						// 10000.
						if (!decoration.isFit() && !decoration.isSolid())
						{
							if (decoration.getWidth() != null && decoration.getWidth().getType() != 9 && (decoration.getWidth().getValue()
									!= ((Integer)TypeConverter.defaultValue(int.class)).intValue() || !decoration.getWidth().isAbsolute()))
							{
								int resolved_width;

								if (!decoration.getWidth().isAbsolute())
								{
									LengthContext info = new LengthContext(null, 13, TypeConverter.toInt(max_width, 13));
									resolved_width = decoration.getWidth().resolve(info);
								}
								else
								{
									resolved_width = decoration.getWidth().getValue();
								}

								float ratio = width * 100.0f / resolved_width;
								width = resolved_width;
								step_x = width;
								height = height / ratio * 100.0f;
							}

							// An explicit height is handled the same way against max_height. The
							// width follows the height's ratio only when repeat-x is set, the
							// width is null, or the width is zero with an absolute height. With
							// repeat-x, step_x keeps its earlier value.
							if (decoration.getHeight() != null && decoration.getHeight().getType() != 9 && (decoration.getHeight().getValue()
									!= ((Integer)TypeConverter.defaultValue(int.class)).intValue() || !decoration.getHeight().isAbsolute()))
							{
								int resolved_height;

								if (!decoration.getHeight().isAbsolute())
								{
									LengthContext info = new LengthContext(null, 14, TypeConverter.toInt(max_height, 13));
									resolved_height = decoration.getHeight().resolve(info);
								}
								else
								{
									resolved_height = decoration.getHeight().getValue();
								}

								float ratio = height * 100.0f / resolved_height;
								height = resolved_height;

								if (decoration.isRepeatX() || decoration.getWidth() == null || decoration.getWidth().getValue()
										== ((Integer)TypeConverter.defaultValue(int.class)).intValue() && decoration.getHeight().isAbsolute())
								{
									width = width / ratio * 100.0f;
									if (!decoration.isRepeatX())
										step_x = width;
								}
							}
						}

						// Tile positions are made relative to the current origin by subtracting
						// blockOffset and the vertical position; tile i, j sits i steps right and
						// j tile heights down. The drawText offset is half the gap between step
						// and tile width, which is 0 when they match.
						float x = pos_x - blockOffset + i * step_x;
						float y = pos_y - positionStack.getPosition() + j * height;
						Rectangle2 rect = new Rectangle2(x, y, width, height);
						drawText(decoration.getImageName(), rect.copy(), true, step_x / 2.0f - width / 2.0f);
					}
				}
			}

			this.restoreState();
		}
	}

	/**
	 * Builds the outer rectangle and strokes the four sides; the flags argument is not used here.
	 */
	protected void drawBorderSide(float top_left, float top_top, float margins_width,
	                              float margins_height, BorderSegment bt, BorderSegment bb, BorderSegment bl, BorderSegment br, int flags)
	{
		this.drawBorderSides(new Rectangle2(top_left, top_top, margins_width, margins_height).copy(), bt, bb, bl, br);
	}

	/**
	 * Hook called once before any side is drawn, with all four segments, null ones included.
	 */
	protected void beginBorderSides(BorderSegment bt, BorderSegment bb, BorderSegment bl, BorderSegment br)
	{
	}

	/**
	 * Hook that receives the box rectangle after the sides are drawn. It receives an empty
	 * rectangle if an exception occurs before the rectangle is set.
	 */
	protected void onBounds(Rectangle2 bounds)
	{
	}

	/**
	 * Draws each present side as a filled polygon and then hands its band to drawBorderSegment for
	 * styling. The box edge is the outer line, the half-width line is the middle, and the full
	 * width is the inner line. A side starts its polygon on the middle line and reaches the outer
	 * line only when it collapses outward. Where two adjacent sides are both present, the inner
	 * corners are pulled in by the neighbour's width minus its half width, which mitres the join.
	 * Example: a left width of 4 with half width 2 moves the top side's inner start 2 to the
	 * right.
	 */
	protected void drawBorderSides(Rectangle2 bounds, BorderSegment bt, BorderSegment bb,
	                               BorderSegment bl, BorderSegment br)
	{
		Rectangle2 saved_rect = Rectangle2.EMPTY.copy();

		try
		{
			boolean[] has_style = new boolean[] {bt != null, br != null, bb != null, bl != null};

			float box_x = bounds.getX();
			float box_y = bounds.getY();
			float box_width = bounds.getWidth();
			float box_height = bounds.getHeight();
			beginBorderSides(bt, bb, bl, br);

			saved_rect = new Rectangle2(box_x, box_y, box_width, box_height);

			// Absent sides contribute 0 to the gap, line and width arrays, so the corner and
			// extent arithmetic below needs no null checks.
			float[] border_gaps = new float[] {
					has_style[SIDE_TOP] ? bt.gap / 1000.0f : 0.0f,
					has_style[SIDE_RIGHT] ? br.gap / 1000.0f : 0.0f,
					has_style[SIDE_BOTTOM] ? bb.gap / 1000.0f : 0.0f,
					has_style[SIDE_LEFT] ? bl.gap / 1000.0f : 0.0f};

			float[] border_lines = new float[] {
					has_style[SIDE_TOP] ? bt.lineWidth / 1000.0f : 0.0f,
					has_style[SIDE_RIGHT] ? br.lineWidth / 1000.0f : 0.0f,
					has_style[SIDE_BOTTOM] ? bb.lineWidth / 1000.0f : 0.0f,
					has_style[SIDE_LEFT] ? bl.lineWidth / 1000.0f : 0.0f};

			float[] border_widths = new float[] {
					has_style[SIDE_TOP] ? bt.width / 1000.0f : 0.0f,
					has_style[SIDE_RIGHT] ? br.width / 1000.0f : 0.0f,
					has_style[SIDE_BOTTOM] ? bb.width / 1000.0f : 0.0f,
					has_style[SIDE_LEFT] ? bl.width / 1000.0f : 0.0f};

			float[] border_halfWidths = new float[] {
					BorderSegment.getHalfWidth(bt) / 1000.0f,
					BorderSegment.getHalfWidth(br) / 1000.0f,
					BorderSegment.getHalfWidth(bb) / 1000.0f,
					BorderSegment.getHalfWidth(bl) / 1000.0f};

			float content_top = box_y + border_halfWidths[SIDE_TOP];
			float content_height = box_height - border_halfWidths[SIDE_TOP] - border_halfWidths[SIDE_BOTTOM];
			float content_left = box_x + border_halfWidths[SIDE_LEFT];
			float content_width = box_width - border_halfWidths[SIDE_LEFT] - border_halfWidths[SIDE_RIGHT];
			// Corner flags are indexed by corner, not by side: index 0 is top-left, 1 is
			// top-right, 2 is bottom-right and 3 is bottom-left. For example, is_corner[SIDE_TOP]
			// means the top-left corner.
			boolean[] is_corner = new boolean[] {
					has_style[SIDE_LEFT] && has_style[SIDE_TOP],
					has_style[SIDE_TOP] && has_style[SIDE_RIGHT],
					has_style[SIDE_RIGHT] && has_style[SIDE_BOTTOM],
					has_style[SIDE_BOTTOM] && has_style[SIDE_LEFT]
			};

			// Top
			if (bt != null)
			{
				beginBlock();

				float start_x = content_left;
				float inner_start_x = is_corner[SIDE_TOP]
						? start_x + border_widths[SIDE_LEFT] - border_halfWidths[SIDE_LEFT]
						: start_x;
				float end_x = content_left + content_width;
				float inner_end_x = is_corner[SIDE_RIGHT]
						? end_x - border_widths[SIDE_RIGHT] + border_halfWidths[SIDE_RIGHT]
						: end_x;

				float outer_y = content_top - border_halfWidths[SIDE_TOP];
				float middle_y = outer_y + border_halfWidths[SIDE_TOP];
				float inner_y = outer_y + border_widths[SIDE_TOP];
				saveState();

				if (border_gaps[SIDE_TOP] <= 0.0f)
				{
					moveTo(start_x, middle_y);

					float ltl = start_x;
					float ltr = end_x;

					// An outward-collapsing top side extends past each corner by the neighbour's
					// half width, but only when that neighbour also collapses outward.
					if (bt.collapse == BorderSegment.COLLAPSE_OUTER)
					{
						if (bl != null && bl.collapse == BorderSegment.COLLAPSE_OUTER)
							ltl -= border_halfWidths[SIDE_LEFT];

						if (br != null && br.collapse == BorderSegment.COLLAPSE_OUTER)
							ltr += border_halfWidths[SIDE_RIGHT];

						lineTo(ltl, outer_y);
						lineTo(ltr, outer_y);
					}

					lineTo(end_x, middle_y);
					lineTo(inner_end_x, inner_y);
					lineTo(inner_start_x, inner_y);
					closePath();
					fillPath();

					// The style pass receives the full band from outer to inner edge, including
					// any corner extension.
					drawBorderSegment(ltl, outer_y, ltr, inner_y, true, true, bt.style, bt.color.toColor(), 0);
				}
				else
				{
					// Double line: first line, gap, second line
					moveTo(start_x, middle_y);

					float top_left_pos = start_x + border_lines[SIDE_TOP];
					float top_right_pos = start_x + border_lines[SIDE_TOP] + border_gaps[SIDE_TOP];
					float btl = start_x;
					float rtr = end_x;
					if (bt.collapse == BorderSegment.COLLAPSE_OUTER)
					{
						if (bl != null && bl.collapse == BorderSegment.COLLAPSE_OUTER)
							btl -= border_halfWidths[SIDE_LEFT];

						if (br != null && br.collapse == BorderSegment.COLLAPSE_OUTER)
							rtr += border_halfWidths[SIDE_RIGHT];

						lineTo(btl, outer_y);
						lineTo(top_left_pos, outer_y);
					}

					lineTo(top_left_pos, middle_y);
					lineTo(top_left_pos, inner_y);
					lineTo(inner_start_x, inner_y);
					closePath();

					if (bt.collapse == BorderSegment.COLLAPSE_OUTER)
					{
						moveTo(top_right_pos, outer_y);
						lineTo(rtr, outer_y);
					}
					else
					{
						moveTo(top_right_pos, middle_y);
					}

					lineTo(end_x, middle_y);
					lineTo(inner_end_x, inner_y);
					lineTo(top_right_pos, inner_y);
					closePath();
					fillPath();

					drawBorderSegment(btl, outer_y, rtr, inner_y, true, true, bt.style, bt.color.toColor(), 0);
				}

				restoreState();
			}

			// Right
			if (br != null)
			{
				// The right side mirrors the top side vertically. Its start uses the top-right
				// corner flag and its end uses the bottom-right flag.
				beginBlock();

				float start_y = content_top;
				float inner_start_y = is_corner[SIDE_RIGHT]
						? start_y + border_widths[SIDE_TOP] - border_halfWidths[SIDE_TOP]
						: start_y;
				float end_y = content_top + content_height;
				float inner_end_y = is_corner[SIDE_BOTTOM]
						? end_y - border_widths[SIDE_BOTTOM] + border_halfWidths[SIDE_BOTTOM]
						: end_y;

				float outer_x = content_left + content_width + border_halfWidths[SIDE_RIGHT];
				float middle_x = outer_x - border_halfWidths[SIDE_RIGHT];
				float inner_x = outer_x - border_widths[SIDE_RIGHT];
				saveState();

				moveTo(middle_x, start_y);

				float rtl = start_y;
				float rtr = end_y;

				if (br.collapse == BorderSegment.COLLAPSE_OUTER)
				{
					if (bt != null && bt.collapse == BorderSegment.COLLAPSE_OUTER)
						rtl -= border_halfWidths[SIDE_TOP];

					if (bb != null && bb.collapse == BorderSegment.COLLAPSE_OUTER)
						rtr += border_halfWidths[SIDE_BOTTOM];

					lineTo(outer_x, rtl);
					lineTo(outer_x, rtr);
				}

				lineTo(middle_x, end_y);
				lineTo(inner_x, inner_end_y);
				lineTo(inner_x, inner_start_y);
				closePath();
				fillPath();

				drawBorderSegment(inner_x, rtl, outer_x, rtr, false, false, br.style, br.color.toColor(), 1);
				restoreState();
			}

			// Bottom
			if (bb != null)
			{
				// The bottom side is traced right to left. Its start is mitred by the bottom-left
				// flag and its end by the bottom-right flag, and the band given to
				// drawBorderSegment runs from the inner edge to the outer edge.
				beginBlock();

				float start_x = content_left;
				float inner_start_x = is_corner[SIDE_LEFT]
						? start_x + border_widths[SIDE_LEFT] - border_halfWidths[SIDE_LEFT]
						: start_x;
				float end_x = content_left + content_width;
				float inner_end_x = is_corner[SIDE_BOTTOM]
						? end_x - border_widths[SIDE_RIGHT] + border_halfWidths[SIDE_RIGHT]
						: end_x;

				float outer_y = content_top + content_height + border_halfWidths[SIDE_BOTTOM];
				float middle_y = outer_y - border_halfWidths[SIDE_BOTTOM];
				float inner_y = outer_y - border_widths[SIDE_BOTTOM];
				saveState();
				moveTo(end_x, middle_y);

				float left = start_x;
				float right = end_x;

				if (bb.collapse == BorderSegment.COLLAPSE_OUTER)
				{
					if (bl != null && bl.collapse == BorderSegment.COLLAPSE_OUTER)
						left -= border_halfWidths[SIDE_LEFT];

					if (br != null && br.collapse == BorderSegment.COLLAPSE_OUTER)
						right += border_halfWidths[SIDE_RIGHT];

					lineTo(right, outer_y);
					lineTo(left, outer_y);
				}

				lineTo(start_x, middle_y);
				lineTo(inner_start_x, inner_y);
				lineTo(inner_end_x, inner_y);
				closePath();
				fillPath();

				drawBorderSegment(left, inner_y, right, outer_y, true, false, bb.style, bb.color.toColor(), 2);

				restoreState();
			}

			// Left
			if (bl != null)
			{
				// The left side is traced bottom to top. It uses the top-left and bottom-left
				// corner flags and the top and bottom half widths for the collapse extension.
				beginBlock();

				float start_y = content_top;
				float inner_start_y = is_corner[SIDE_TOP]
						? start_y + border_widths[SIDE_TOP] - border_halfWidths[SIDE_TOP]
						: start_y;
				float end_y = start_y + content_height;
				float inner_end_y = is_corner[SIDE_LEFT]
						? end_y - border_widths[SIDE_BOTTOM] + border_halfWidths[SIDE_BOTTOM]
						: end_y;

				float outer_x = content_left - border_halfWidths[SIDE_LEFT];
				float middle_x = outer_x + border_halfWidths[SIDE_LEFT];
				float inner_x = outer_x + border_widths[SIDE_LEFT];
				saveState();

				moveTo(middle_x, end_y);

				float top = start_y;
				float bottom = end_y;

				if (bl.collapse == BorderSegment.COLLAPSE_OUTER)
				{
					if (bt != null && bt.collapse == BorderSegment.COLLAPSE_OUTER)
						top -= border_halfWidths[SIDE_TOP];

					if (bb != null && bb.collapse == BorderSegment.COLLAPSE_OUTER)
						bottom += border_halfWidths[SIDE_BOTTOM];

					lineTo(outer_x, bottom);
					lineTo(outer_x, top);
				}

				lineTo(middle_x, start_y);
				lineTo(inner_x, inner_start_y);
				lineTo(inner_x, inner_end_y);
				closePath();
				fillPath();

				drawBorderSegment(outer_x, top, inner_x, bottom, false, true, bl.style, bl.color.toColor(), 3);
				restoreState();
			}

		}
		finally
		{
			// Runs even when drawing throws, so the onBounds hook always sees a rectangle.
			this.onBounds(saved_rect.copy());
		}
	}

	/**
	 * Draws the borders of an inline decoration positioned at its baseline, raised by its top
	 * margin. It is skipped unless the line has thickness, or both the horizontal and the vertical
	 * margin sums are nonzero. Example: thickness 0 with vertical sum 2 and horizontal sum 0 draws
	 * nothing.
	 */
	@Override
	protected void renderDecoration(DecorationNode px)
	{
		float border_left = px.getMarginLeft() / 1000.0f;
		float border_right = px.getMarginRight() / 1000.0f;
		float border_top = px.getMarginTop() / 1000.0f;
		float border_bottom = px.getMarginBottom() / 1000.0f;
		float border_width = border_left + border_right;
		float border_height = border_top + border_bottom;
		float line_thickness = px.getHeight() / 1000.0f;

		if (line_thickness != 0.0f || border_height != 0.0f && border_width != 0.0f)
		{
			renderBoxBorders(px, blockOffset / 1000.0f + px.getOffsetX() / 1000.0f,
					(positionStack.getPosition() + px.getBaselineOffset()) / 1000.0f - border_top,
					px.getWidth() / 1000.0f + border_width, line_thickness + border_height);
		}
	}

	/**
	 * Sums the offsets between an element and its enclosing context by climbing its ancestors.
	 * TransformNodes add their matrix translation, truncated to int, and LayoutNodes add their
	 * top. The walk stops early, returning the partial sum, at a CellNode or at a TransformNode
	 * whose display type is 1, 2, 3 or 5. After the first TransformNode is passed, each step up
	 * also adds the matching entry from a snapshot of the position stack. level is incremented
	 * before it is used, so the snapshot is read from index 1, and it needs more entries than the
	 * levels climbed.
	 */
	protected Point2 computeElementOffset(TransformNode px)
	{
		int level = 0;
		Point2 offset = Point2.EMPTY.copy();
		boolean is_top_level = true;
		int[] line_tops = positionStack.toArray();
		BoxNode anc = px.getParent();

		while (anc != null)
		{
			TransformNode trans = TypeConverter.tryCast(anc, TransformNode.class);

			if (trans != null)
			{
				int dt = trans.getDisplayType();

				if (dt == 2 || dt == 5 || dt == 3 || dt == 1)
					return offset;

				if (is_top_level)
					is_top_level = false;

				if (trans.getTransform() != null)
				{
					offset.setX(offset.getX() + (int)trans.getTransform().getTx());
					offset.setY(offset.getY() + (int)trans.getTransform().getTy());
				}
			}
			else if (TypeConverter.isInstance(anc, LayoutNode.class))
			{
				offset.setY(offset.getY() + ((LayoutNode)anc).getTop());
			}
			else if (TypeConverter.isInstance(anc, CellNode.class))
			{
				return offset;
			}

			anc = anc.getParent();
			level++;

			if (!is_top_level)
				offset.setY(offset.getY() + line_tops[level]);
		}
		return offset;
	}

	/**
	 * Renders a span and its children in one of two modes. Display types other than 2, 3 and 5
	 * stay in flow: the span shifts by its relative offsets and CSS transform, draws borders,
	 * renders its children at a fresh origin, and then advances the vertical position by its outer
	 * height. Types 2, 3 and 5 are positioned: they translate to a computed position, may clip,
	 * and render their children without advancing the flow. Each applied matrix is restored in
	 * reverse order of application.
	 */
	@Override
	protected void renderSpan(TransformNode px, GenericList<BoxNode> children)
	{
		int old_header_offset = this.blockOffset;
		positionStack.pushPosition();
		NodeTransform px_transform = px.getTransform();
		int margin_top = px.getMarginTop();
		int display_type = px.getDisplayType();

		if (display_type != 2 && display_type != 5 && display_type != 3)
		{
			boolean relative_restore = false;
			// Left takes priority over right and top over bottom, and right and bottom are
			// negated. Example: relativeLeft 0, relativeRight 5000 and indent 2000 translate x by
			// -3000.
			if (display_type == 1 || px.getIndent() != 0)
			{
				int shift_x = 0;
				int shift_y = 0;
				if (px.relativeLeft != 0)
					shift_x = px.relativeLeft;
				else if (px.relativeRight != 0)
					shift_x = -px.relativeRight;

				if (px.relativeTop != 0)
					shift_y = px.relativeTop;
				else if (px.relativeBottom != 0)
					shift_y = -px.relativeBottom;

				int translate_x = shift_x + px.getIndent();
				applyTransform(new Matrix2(1.0f, 0.0f, 0.0f, 1.0f, translate_x, shift_y));
				relative_restore = true;
			}

			Matrix2 links_restore = computeTransform(px);

			if (!links_restore.isIdentity())
				applyTransform(links_restore);

			positionStack.setPosition(positionStack.getPosition() + px.getOffsetY());

			if (px.getElementType() != 57)
				applyHeaders(px);

			this.blockOffset += px.getOffsetX();
			// The transform snapshot is taken before the top margin is added, so it locates the
			// span's border edge rather than its content.
			NodeTransform current_transform = new NodeTransform(inlineOffset, positionStack.getPosition()).add(px_transform);
			positionStack.setPosition(positionStack.getPosition() + margin_top);
			Rectangle2 rect = px.getBoundsRect().copy();
			beginTransform(current_transform, rect.copy(), false, px);
			this.blockOffset = 0;
			positionStack.setPosition(0);
			// Children can leave an extra width on this stack entry; after they finish, it widens
			// the clip rectangle.
			getWidthStack().push(0);
			renderChildren(px, children);
			int stack_value = (Integer)getWidthStack().pop();

			if (px.hasClip())
			{
				drawRect(rect.getX() / 1000.0f, rect.getY() / 1000.0f, rect.getWidth() / 1000.0f + stack_value, rect.getHeight() / 1000.0f);
			}

			endTransform();
			this.blockOffset = old_header_offset;
			// Popping restores the vertical position from before the span, and adding the outer
			// height then places the next sibling below it.
			positionStack.popPosition();
			positionStack.setPosition(positionStack.getPosition() + px.getOuterHeight());

			if (!links_restore.isIdentity())
				restoreState();

			if (relative_restore)
				restoreState();
		}
		else
		{
			Stack2<Object> old_tops = null;
			// Display type 3 starts a new matrix stack. Its origin can be reset to the page layout
			// origin on either axis; without a y reset, ty is moved down by the current vertical
			// position.
			if (display_type == 3)
			{
				old_tops = currentMatrix();
				NodeTransform mat = pushStack(old_tops);
				Object reset_x = px.getProperty(TextElementEnumerator.RESET_X);

				if (reset_x != null && TypeConverter.castTo(reset_x, boolean.class).booleanValue())
				{
					mat.setTx(0.0);
					mat.setTx(mat.getTx() + currentBlock.getPageLayout().getOrigin().getTx());
				}

				Object reset_y = px.getProperty(TextElementEnumerator.RESET_Y);

				if (reset_y != null && TypeConverter.castTo(reset_y, boolean.class).booleanValue())
				{
					mat.setTy(0.0);
					mat.setTy(mat.getTy() + currentBlock.getPageLayout().getOrigin().getTy());
				}
				else
					mat.setTy(mat.getTy() + positionStack.getPosition());
				beginTransform(mat, px.getBoundsRect().copy(), false, px);
			}
			int pos_top;
			int pos_left;
			// Display type 3, or an explicitly positioned element, uses its own left and top.
			// Otherwise each axis takes the flow position when the opposite pair of sides is set,
			// and otherwise subtracts the ancestor offset from computeElementOffset. Border
			// transforms always revert to their raw left and top.
			if (display_type != 2 && display_type != 5 || px.isPositioned())
			{
				pos_left = px.getLeft();
				pos_top = px.getTop();
			}
			else
			{
				Point2 parent_offset = Point2.EMPTY.copy();

				if (!px.hasLeft() || !px.hasTop() || !px.hasRight() || !px.hasBottom())
				{
					computeElementOffset(px).copyTo(parent_offset);
				}
				if (px.hasLeft() && px.hasTop())
				{
					pos_top = positionStack.getPosition() + px.getOffsetY();
				}
				else
				{
					pos_top = px.getTop() - parent_offset.getY();
				}
				if (px.hasRight() && px.hasBottom())
				{
					pos_left = this.blockOffset + (px.getOffsetX() - px.getMarginLeft());
				}
				else
				{
					pos_left = px.getLeft() - parent_offset.getX();
				}
				if (px.isBorderTransform())
				{
					pos_left = px.getLeft();
					pos_top = px.getTop();
				}
			}
			Matrix2 mt_restore = new Matrix2();
			mt_restore.translate(pos_left, pos_top);
			int flags = px.getFlags();
			int margin_left = px.getMarginLeft();
			int margin_right = px.getMarginRight();

			// FOP transform extensions are not supported
			if (px.getExtension(FOX_TRANSFORM_NAME) != null)
				throw new NotSupportedException3();

			if (!mt_restore.isIdentity())
				applyTransform(mt_restore);

			Matrix2 links_restore = computeTransform(px);

			if (!links_restore.isIdentity())
				applyTransform(links_restore);

			float width;

			// Without right or bottom constraints the width is the content width plus margins;
			// otherwise it comes from the element's box.
			if (!px.hasRight() && !px.hasBottom())
				width = (px.getWidth() + margin_left + margin_right) / 1000.0f;
			else
				width = px.getBox(false).getWidth() / 1000.0f;

			float height = px.getHeight() / 1000.0f;
			float margins_height = (margin_top + px.getMarginBottom()) / 1000.0f;

			// Borders are drawn at (0, 0) because the position translation has already been
			// applied.
			if (px.getElementType() != 57)
				renderBoxBorders(px, 0.0f, 0.0f, width, height + margins_height);

			if (px.hasClip())
			{
				// This saved state is popped by the clip restoreState after the children are
				// rendered.
				saveState();
				Rectangle2 bounds = px.getBoundsRect().copy();
				this.drawRect((bounds.getX() + px.getClipOffsetX()) / 1000.0f, (bounds.getY() + px.getClipOffsetY()) / 1000.0f,
						bounds.getWidth() / 1000.0f, bounds.getHeight() / 1000.0f);
			}

			if (px.getSideBox() != null)
			{
				Rectangle2 box = px.getSideBox().getBox().copy();
				this.drawRect(box.getX() / 1000.0f, box.getY() / 1000.0f, box.getWidth() / 1000.0f, box.getHeight() / 1000.0f);
			}

			Matrix2 mt_top_restore = new Matrix2();
			// Bit 1 of the flags selects the right margin for the content shift, which is the same
			// rule renderPage applies to page margins.
			if (flags != -1 && (flags & 1) != 0)
			{
				mt_top_restore.translate(margin_right, margin_top);
			}
			else
				mt_top_restore.translate(margin_left, margin_top);

			if (!mt_top_restore.isIdentity())
				applyTransform(mt_top_restore);

			Matrix2 mt = px_transform.toMatrix();

			if (!mt.isIdentity())
				applyTransform(mt);

			this.blockOffset = 0;
			positionStack.setPosition(0);
			renderChildren(px, children);

			if (!mt.isIdentity())
				restoreState();

			if (!mt_top_restore.isIdentity())
				restoreState();

			if (px.hasClip())
				restoreState();

			if (!links_restore.isIdentity())
				restoreState();

			if (!mt_restore.isIdentity())
				restoreState();

			if (display_type == 3 && old_tops != null)
			{
				endTransform();
				restoreStack(old_tops);
			}

			this.blockOffset = old_header_offset;
			// Unlike the flow branch, the vertical position is not advanced here, so positioned
			// spans do not push later content down.
			positionStack.popPosition();
		}
	}

	/**
	 * Builds a span's CSS transform as translate to the origin, then each function in list order,
	 * then translate back. The origin is the current block origin plus transform-origin, with
	 * relative values resolved against the outer width or height. Example: blockOffset 10000 with
	 * an absolute origin x of 5000 gives center_x 15000. A missing or empty list returns the
	 * converted identity matrix, and kinds without a case are skipped.
	 */
	private Matrix2 computeTransform(TransformNode px)
	{
		TransformMatrix matrix = new TransformMatrix();
		TransformList transforms = (TransformList)px.getProperty(TextElementEnumerator.TRANSFORM);

		if (transforms != null && transforms.getFunctions() != null && transforms.getFunctions().size() != 0)
		{
			Rectangle2 box = new Rectangle2(0.0f, 0.0f, px.getOuterWidth(), px.getOuterHeight());
			float origin_left = blockOffset;
			float origin_top = positionStack.getPosition();
			TransformOrigin origin = (TransformOrigin)px.getProperty(TextElementEnumerator.TRANSFORM_ORIGIN);
			float center_x;

			if (!origin.getX().isAbsolute())
			{
				LengthContext info = new LengthContext(null, 17, TypeConverter.toInt(box.getWidth(), 13));
				center_x = origin_left + origin.getX().resolve(info);
			}
			else
			{
				center_x = origin_left + origin.getX().getValue();
			}

			float center_y;

			if (!origin.getY().isAbsolute())
			{
				LengthContext info = new LengthContext(null, 18, TypeConverter.toInt(box.getHeight(), 13));
				center_y = origin_top + origin.getY().resolve(info);
			}
			else
			{
				center_y = origin_top + origin.getY().getValue();
			}

			matrix.translate(center_x, center_y);
			Iterator iterator = transforms.getFunctions().iterator();

			try
			{
				while (iterator.hasNext())
				{
					TransformFunction function = (TransformFunction)iterator.next();

					switch (function.getKind())
					{
						case 0:
							matrix.rotate(function.getAngle());
							continue;
						case 1:
							matrix.scale((float)function.getLength().getNumber(), 1.0f);
							continue;
						case 2:
							matrix.scale(1.0f, (float)function.getLength().getNumber());
							continue;
						case 4:
							matrix.skew(function.getAngle(), 0.0);
							continue;
						case 5:
							matrix.skew(0.0, function.getAngle());
							continue;
						case 6:
							matrix.translate(resolveLength(function.getLength(), 15,
									TypeConverter.toInt(Float.valueOf(box.getWidth()), 13)), 0.0f);
							continue;
						case 7:
							matrix.translate(0.0f, resolveLength(function.getLength(), 16,
									TypeConverter.toInt(Float.valueOf(box.getHeight()), 13)));
							continue;
						case 9:
						{
							float[] values = function.getMatrix();
							matrix.multiply(new TransformMatrix(values[0], values[1], values[2], values[3], values[4], values[5]));
							continue;
						}
						default:
							continue;
					}
				}
			}
			finally
			{
				// The iterator is disposed only when it implements Disposable.
				if (TypeConverter.isInstance(iterator, Disposable.class))
					((Disposable)iterator).dispose();
			}

			matrix.translate(-center_x, -center_y);
		}
		return MatrixConverter.toMatrix(matrix);
	}

	/**
	 * Resolves a relative length against base with the given kind. An absolute length is used
	 * as-is unless it lies within 0.001 of zero, in which case 0 is returned; for example, 0.0005
	 * gives 0.
	 */
	private float resolveLength(CssLength length, int kind, int base)
	{
		float result = 0.0f;

		if (!length.isAbsolute() || MathHelper.abs(length.getValue()
				- ((Float)TypeConverter.defaultValue(float.class)).floatValue()) > 0.001)
		{
			if (!length.isAbsolute())
				result = length.resolve(new LengthContext(null, kind, base));
			else
				result = length.getValue();
		}
		return result;
	}

	/**
	 * Translates by the current origin, the node's left and top, and its y offset in a single
	 * matrix. It draws borders unless the element type is 57, renders any children from a zero
	 * origin, and then restores the matrix and the saved origin values.
	 */
	@Override
	protected void renderLayout(LayoutNode px)
	{
		int old_header_offset = this.blockOffset;
		positionStack.pushPosition();
		Matrix2 mt = new Matrix2();
		mt.translate(this.blockOffset, positionStack.getPosition());
		mt.translate(px.getLeft(), px.getTop());
		mt.translate(0.0f, px.getOffsetY());

		if (!mt.isIdentity())
			applyTransform(mt);

		this.blockOffset = 0;
		positionStack.setPosition(0);

		if (px.getElementType() != 57)
			applyHeaders(px);

		GenericList children = px.getChildren();

		if (children != null)
			renderChildren(px, children);

		if (!mt.isIdentity())
			restoreState();

		this.blockOffset = old_header_offset;
		positionStack.popPosition();
	}

	/**
	 * Moves the drawing origin to the current block position so the inherited cell rendering can
	 * work from a zero origin, then restores both.
	 */
	@Override
	protected void renderCell(CellNode px)
	{
		int old_header_offset = this.blockOffset;
		positionStack.pushPosition();
		Matrix2 mt = new Matrix2();
		mt.translate(this.blockOffset, positionStack.getPosition());

		if (!mt.isIdentity())
			applyTransform(mt);

		this.blockOffset = 0;
		positionStack.setPosition(0);
		super.renderCell(px);

		if (!mt.isIdentity())
			restoreState();

		this.blockOffset = old_header_offset;
		positionStack.popPosition();
	}

	/**
	 * Receives the page-space matrix produced by applyTransform after the state has been saved.
	 */
	protected abstract void pushMatrix(Matrix2 mt);

	protected void beforeInlineBox(InlineBox px)
	{
	}

	protected void afterInlineBox(InlineBox px)
	{
	}

	/**
	 * Renders an inline box in place. The outer box starts at the current origin plus the box's
	 * offsets and baseline, and the content rectangle is inset by the left and top margins and
	 * widened by any extra width. An image box draws background, image and borders in that order,
	 * so the image sits between them; other boxes use the normal two-pass borders. Children render
	 * from a zero origin inside beginTransform and endTransform.
	 */
	@Override
	protected void renderInlineBox(InlineBox px)
	{
		beforeInlineBox(px);

		if (px.hasTransform())
			applyTransform(new Matrix2(1.0f, 0.0f, 0.0f, 1.0f, px.getTranslateX(), px.getTranslateY()));

		px.getFlags();
		float left = (this.blockOffset + px.getOffsetX()) / 1000.0f;
		float top = (positionStack.getPosition() + px.getBaselineOffset() + px.getOffsetY()) / 1000.0f;
		float width = px.getWidth() / 1000.0f;
		float height = px.getHeight() / 1000.0f;
		float margin_left = px.getMarginLeft() / 1000.0f;
		float margin_right = px.getMarginRight() / 1000.0f;
		float margin_top = px.getMarginTop() / 1000.0f;
		float margin_bottom = px.getMarginBottom() / 1000.0f;
		float margins_width = margin_left + margin_right;
		float margins_height = margin_top + margin_bottom;
		Rectangle2 content_rect = new Rectangle2(left + margin_left, top + margin_top, width + px.getExtraWidth(), height);

		if (px.getElementType() != 57)
		{
			if (px.getImageData() != null)
			{
				BorderSegment bt = (BorderSegment)px.getProperty(TextElementEnumerator.BORDER_TOP);
				BorderSegment bb = (BorderSegment)px.getProperty(TextElementEnumerator.BORDER_BOTTOM);
				BorderSegment bl = (BorderSegment)px.getProperty(TextElementEnumerator.BORDER_LEFT);
				BorderSegment br = (BorderSegment)px.getProperty(TextElementEnumerator.BORDER_RIGHT);
				drawBorderSide(left, top, width + margins_width, height + margins_height,
						(TextElementEnumerator.Decoration)px.getProperty(TextElementEnumerator.BORDER_STYLE), bt, bb, bl, br, px.getFlags());
				renderImage(px.getImageData(), content_rect.copy());
				drawBorderSide(left, top, width + margins_width, height + margins_height, bt, bb, bl, br, px.getFlags());
			}
			else
			{
				renderBoxBorders(px, left, top, width + margins_width, height + margins_height);
			}
		}

		if (px.hasClip())
		{
			saveState();
			drawRect(content_rect.getX(), content_rect.getY(), content_rect.getWidth(), content_rect.getHeight());
		}

		NodeTransform current_transform = new NodeTransform(this.blockOffset, positionStack.getPosition());
		int old_header_offset = this.blockOffset;
		this.blockOffset = 0;
		positionStack.pushPosition();
		positionStack.setPosition(0);
		beginTransform(current_transform, content_rect.copy(), false, px);
		super.renderInlineBox(px);
		endTransform();
		// Adds the saved offset to whatever the children left in blockOffset, so a horizontal
		// advance made by the children carries over to the caller.
		this.blockOffset += old_header_offset;
		positionStack.popPosition();

		if (px.hasClip())
			restoreState();

		if (px.hasTransform())
			restoreState();

		afterInlineBox(px);
	}

	/**
	 * No-op by default; called with an image box's bytes and its content rectangle.
	 */
	protected void renderImage(byte[] data, Rectangle2 rect)
	{
	}

	protected abstract void restoreStack(Stack2<Object> stack);

	/**
	 * Used only by positioned spans of display type 3: currentMatrix supplies the stack, pushStack
	 * opens a matrix on it, and restoreStack reinstates it afterwards.
	 */
	protected abstract Stack2<Object> currentMatrix();

	protected abstract NodeTransform pushStack(Stack2<Object> stack);

	protected abstract void saveState();

	protected abstract void restoreState();

	protected abstract void endBlock();

	/**
	 * Called before each border side, background pass and decoration so the subclass can open a
	 * new drawing block.
	 */
	protected abstract void beginBlock();

	/**
	 * Draws underline, overline and line-through as horizontal style-133 bands that run from limit
	 * to limit plus the decoration width. The underline is centred half a font size above the
	 * baseline, the overline 1.1 line heights above it, and the strike 0.45 line heights above it.
	 * A zero line height falls back to the font default divided by 1500. Each line takes its
	 * colour from its own property.
	 */
	protected void drawBorderSegmentLine(FontMetrics font, int index, DecorationNode px, int baseline, int limit)
	{
		boolean render = px.isUnderline() ||
				px.isOverline() ||
				px.isStrike();
		if (render)
		{
			beginBlock();

			float box_width = font.getSize(index) / 1000.0f;
			float line_height = font.getLineHeight(index) / 1000.0f;

			if (FloatUtil.compare(line_height, 0.0f) == 0)
				line_height = font.getDefault(index) / 1500.0f;

			float half_width = box_width / -8.0f / 2.0f;
			float clip_h = (limit + px.getWidth()) / 1000.0f;

			if (px.isUnderline())
			{
				Color3 underline_color = TypeConverter.castTo(px.getProperty(TextElementEnumerator.UNDERLINE_COLOR), Color3.class).toColor();
				float line_w = baseline - box_width / 2.0f;
				drawBorderSegment(limit / 1000.0f, (line_w - half_width) / 1000.0f, clip_h, (line_w + half_width) / 1000.0f, true, true, 133, underline_color.toColor(), 0);
			}

			if (px.isOverline())
			{
				Color3 overline_color = TypeConverter.castTo(px.getProperty(TextElementEnumerator.OVERLINE_COLOR), Color3.class).toColor();
				float ol_w = baseline - 1.1f * line_height;
				drawBorderSegment(limit / 1000.0f, (ol_w - half_width) / 1000.0f, clip_h, (ol_w + half_width) / 1000.0f, true, true, 133, overline_color.toColor(), 0);
			}

			if (px.isStrike())
			{
				Color3 strike_color = TypeConverter.castTo(px.getProperty(TextElementEnumerator.STRIKE_COLOR), Color3.class).toColor();
				float st_w = baseline - 0.45f * line_height;
				drawBorderSegment(limit / 1000.0f, (st_w - half_width) / 1000.0f, clip_h, (st_w + half_width) / 1000.0f, true, true, 133, strike_color.toColor(), 0);
			}
		}
	}

	protected abstract void fillPath();

	protected abstract void drawRect(float x, float y, float width, float height);

	protected abstract void moveTo(float x, float y);

	protected abstract void lineTo(float x, float y);

	protected abstract void closePath();

	protected abstract void drawBorderArea(float left, float top, float width, float height, BorderSegment bt, BorderSegment bb, BorderSegment bl, BorderSegment br);

	protected abstract void drawBorderAreaWithPattern(float left, float top, float width, float height, BorderSegment bt, BorderSegment bb, BorderSegment bl, BorderSegment br, GraphicElement pattern_path);

	protected abstract void setFillColor(Color3 color, boolean clear);

	protected abstract void drawTextScaled(String name, Rectangle2 rect, float scale, boolean center, float offset);

	/**
	 * Forwards to drawTextScaled with a scale of 1.
	 */
	protected void drawText(String name, Rectangle2 rect, boolean center, float offset)
	{
		drawTextScaled(name, rect.copy(), 1.0f, center, offset);
	}

	/**
	 * Styles one border or decoration band: the rectangle from left and top to right and bottom,
	 * its orientation, the start flag, the style code, the colour, and the side index defined
	 * above.
	 */
	protected abstract void drawBorderSegment(float left, float top, float right, float bottom, boolean horizontal, boolean start, int style, Color3 color, int side);

	/**
	 * Opens a drawing block and paints the background's colour, pattern and opacity within a copy
	 * of the clip rectangle.
	 */
	@Override
	public void renderBackgroundNode(BackgroundNode background, Rectangle2 clip)
	{
		beginBlock();
		renderImageData(background.getColor(), background.getPattern(), clip.copy(), background.getOpacity());
	}

	/**
	 * Saves the graphics state before pushing the matrix, so each call must be matched by one
	 * restoreState to undo both.
	 */
	protected void applyTransform(Matrix2 mat)
	{
		saveState();
		pushMatrix(toPageMatrix(mat));
	}

}
