/*
 * Builds per-glyph effect bitmaps for a text leaf node: renderLine, renderBlock and renderSpan
 * each pick a color, a range and an effect type (6, 1 or 5) and call renderEffect, which lays out
 * one GradientSegment per glyph. Bitmaps come from getCachedGlyphBitmap, which builds an effect
 * from a plain raster made by getCachedGlyph and rasterizeGlyph, then tints it per color. Every
 * cache is split by glyphSize, 26 or 70. That field and isEmptyText are set by renderEffect, so
 * the cache selectors and the rasterizer depend on it having run first for the current node.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.BorderStyleMapper;
import com.belvovio.signature.internal.document.layout.internal.CMapSource;
import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.DashPatternMap;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.ExtensionList;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.FontMetrics2;
import com.belvovio.signature.internal.document.layout.internal.GradientSegment;
import com.belvovio.signature.internal.document.layout.internal.LeafNode;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.RenderContext3;
import com.belvovio.signature.internal.document.layout.internal.Transform3;

final class TextEffectRenderer {
    /**
     * Caches come in pairs by glyph size, 26 or 70. Plain caches map font key to glyph to raster.
     * Effect caches map font key to effect range to glyph to color key to bitmap. The plainGlow
     * pair holds double-size rasters for type 1.
     */
    private ExtensionList<DashPatternMap<byte[]>> plainCache26 =
            new ExtensionList<DashPatternMap<byte[]>>();
    private ExtensionList<DashPatternMap<DashPatternMap<DashPatternMap<byte[]>>>> outlineCache26 =
            new ExtensionList<DashPatternMap<DashPatternMap<DashPatternMap<byte[]>>>>();
    private ExtensionList<DashPatternMap<DashPatternMap<DashPatternMap<byte[]>>>> shadowCache26 =
            new ExtensionList<DashPatternMap<DashPatternMap<DashPatternMap<byte[]>>>>();
    private ExtensionList<DashPatternMap<DashPatternMap<DashPatternMap<byte[]>>>> glowCache26 =
            new ExtensionList<DashPatternMap<DashPatternMap<DashPatternMap<byte[]>>>>();
    private ExtensionList<DashPatternMap<byte[]>> plainCache70 =
            new ExtensionList<DashPatternMap<byte[]>>();
    private ExtensionList<DashPatternMap<byte[]>> plainGlowCache26 =
            new ExtensionList<DashPatternMap<byte[]>>();
    private ExtensionList<DashPatternMap<byte[]>> plainGlowCache70 =
            new ExtensionList<DashPatternMap<byte[]>>();
    private ExtensionList<DashPatternMap<DashPatternMap<DashPatternMap<byte[]>>>> outlineCache70 =
            new ExtensionList<DashPatternMap<DashPatternMap<DashPatternMap<byte[]>>>>();
    private ExtensionList<DashPatternMap<DashPatternMap<DashPatternMap<byte[]>>>> shadowCache70 =
            new ExtensionList<DashPatternMap<DashPatternMap<DashPatternMap<byte[]>>>>();
    private ExtensionList<DashPatternMap<DashPatternMap<DashPatternMap<byte[]>>>> glowCache70 =
            new ExtensionList<DashPatternMap<DashPatternMap<DashPatternMap<byte[]>>>>();
    /**
     * Overwritten by every renderEffect call; it holds 26 until the first one.
     */
    private int glyphSize = 26;
    /**
     * True when the node has no spans; rasterizeGlyph then swaps the two colors of the plain
     * raster.
     */
    private boolean isEmptyText;
    private RenderContext3 fontSource;

    TextEffectRenderer(RenderContext3 fontSource) {
        this.fontSource = fontSource;
    }

    final EmptyRenderResult renderLine(LeafNode node, LineFormat4 format, ThemeStyleProvider layout) throws Exception {
        EffectLayout strategy = new EffectLayout(format, layout);
        // Type 6, served by the outline caches, uses the format's first color and its width as the
        // effect range.
        EmptyRenderResult result = renderEffect(node, strategy.colorAt(0), (float) format.getWidth(), 6);
        {
            // the low 32 bits of the packed value hold the float bits of the width
            RectF rect = new RectF(node.getBackgroundOrigin(), (BitConverter2.toPoint(Float.intBitsToFloat((int) (node.getPacked())), node.getMetrics().getHeight())));
            if (node.getBackground() != null) {
                // The background is inserted at index 0 before the shape goes to index 1, so when
                // present it comes first in the item list.
                result.getItems().add(node.getBackground(), 0);
            }
            result.getItems().add(strategy.buildShape(rect), 1);
        }

        return result;
    }

    final EmptyRenderResult renderBlock(LeafNode node, WeightedScale weights, ThemeStyleProvider theme) throws Exception {
        // Type 1, served by the glow caches, uses the weight function's color and the amount as
        // range.
        return renderEffect(node, weights.getWeightFunction().resolve(theme, null), (float) weights.getAmount(), 1);
    }

    final EmptyRenderResult renderSpan(LeafNode node, ShapeAttribute effects, ThemeStyleProvider theme) throws Exception {
        // Type 5, served by the shadow caches, uses the brush color and the amount as range.
        return renderEffect(node, effects.getBrush().resolve(theme, null), (float) effects.getAmount(), 5);
    }

    private EmptyRenderResult renderEffect(LeafNode node, Color2 color,
                                           float range, int renderType) throws Exception {
        // Rejected before any field is changed, so an invalid type leaves glyphSize and
        // isEmptyText untouched.
        if (renderType != 5 && renderType != 6 && renderType != 1)
            throw new IllegalArgumentException("Unexpected effect type");
        this.isEmptyText = node.getSpans().isEmpty();
        this.glyphSize = getGlyphSize(node.getMetrics().getSize());
        // Ratio of node font size to raster size, where type 1 rasters at double size. Size 26
        // gives 26/52 = 0.5 for type 1 and 1.0 otherwise; size 12 gives 12/70, about 0.17.
        float rasterScale = node.getMetrics().getSize() / (renderType == 1 ? glyphSize << 1 : glyphSize);
        float height = node.getMetrics().getHeight();
        EmptyRenderResult result = new EmptyRenderResult();
        // The unscaled range, rounded to whole pixels, keys the effect cache and sets the blur or
        // rotate amount.
        int effectRange = MathUtils.roundToInt(ObjectUtil.pointToPixel(range));
        // Margin in points around each glyph: the range is scaled to the node size, rounded to
        // whole pixels, then converted back, and the origin moves up and left by it.
        float offset = (float) ObjectUtil.pixelToPoint(MathUtils.roundToInt(ObjectUtil.pointToPixel(range * rasterScale)));
        long origin = FloatBits.pack(node.getX() - offset, node.getY() - offset);
        {
            BorderStyleMapper enumerator = new BorderStyleMapper(node.getText());
            for (int glyph : enumerator) {
                float advance;
                // Glyphs with no positive advance get no segment, but the origin still moves by
                // their advance.
                if ((advance = node.getMetrics().getAdvance(glyph)) > 0.0f) {
                    byte[] bitmap = getCachedGlyphBitmap(node.getMetrics(), glyph, effectRange,
                            color, renderType);
                    // Each segment is the glyph advance and the line height, widened by the margin
                    // on both sides.
                    result.add((new GradientSegment(origin, BitConverter2.toPoint(
                            advance + offset * 2, height + offset * 2), bitmap)));
                }

                origin = FloatBits.offset(origin, BitConverter2.toPoint(advance, 0.0f));
            }
        }

        // A Transform3 is always appended after the glyph segments, even when the text yields no
        // glyphs.
        result.add(new Transform3());
        return result;
    }

    private byte[] getCachedGlyphBitmap(FontMetrics2 metrics, int glyph,
                                        int effectRange, Color2 color, int renderType) throws Exception {
        ExtensionList<DashPatternMap<DashPatternMap<DashPatternMap<byte[]>>>> effectCache = null;
        switch (renderType) {
            case 6: {
                effectCache = getOutlineCache();
                break;
            }
            case 5: {
                effectCache = getShadowCache();
                break;
            }
            case 1: {
                effectCache = getGlowCache();
                break;
            }
            default: {
                throw new IllegalArgumentException("Unexpected effect type");
            }
        }

        DashPatternMap<DashPatternMap<DashPatternMap<byte[]>>> tuple;
        {
            CMapSource font = metrics.getCMap();
            // First cache level, keyed by font key; each missing level is created and stored on
            // the way down.
            tuple = effectCache.get(font.getKey());
            if (tuple == null) {
                effectCache.set(font.getKey(), (tuple = new DashPatternMap<DashPatternMap<DashPatternMap<byte[]>>>()));
            }
        }

        DashPatternMap<DashPatternMap<byte[]>> tuple2;
        if ((tuple2 = tuple.get(effectRange)) == null) {
            tuple.set(effectRange, (tuple2 = new DashPatternMap<DashPatternMap<byte[]>>()));
        }

        DashPatternMap<byte[]> tuple3;
        if ((tuple3 = tuple2.get(glyph)) == null) {
            tuple2.set(glyph, (tuple3 = new DashPatternMap<byte[]>()));
        }

        // the effect is built once in the base color and tinted for every other color
        int colorKey = color.key();
        // A miss builds the effect only when the COLOR_B slot is also empty, so later colors for
        // the same font, range and glyph reuse that bitmap.
        if (tuple3.get(colorKey) == null) {
            int baseKey = Color2.COLOR_B.key();
            byte[] bitmap;
            if ((bitmap = tuple3.get(baseKey)) == null) {
                bitmap = buildEffectBitmap(metrics, glyph, effectRange, renderType);
                tuple3.set(baseKey, bitmap);
            }
            tuple3.set(colorKey, TableUtil.tint(bitmap, color));
        }
        return tuple3.get(colorKey);
    }

    private byte[] buildEffectBitmap(FontMetrics2 metrics, int glyph,
                                     int effectRange, int renderType) throws Exception {
        byte[] bitmap = getCachedGlyph(metrics, glyph, renderType);
        // Types 6 and 5 return the plain raster unchanged at range 0 and otherwise blur it with
        // different flag sets; type 1 always calls rotate, even at range 0.
        switch (renderType) {
            case 6: {
                return effectRange == 0
                        ? bitmap
                        : TableUtil.blur(bitmap, (effectRange), true);
            }
            case 5: {
                return effectRange == 0
                        ? bitmap
                        : TableUtil.blur(bitmap, (effectRange), true, true);
            }
            case 1: {
                return TableUtil.rotate(bitmap, (effectRange), true);
            }
            default: {
                throw new IllegalArgumentException("Unexpected effect type");
            }
        }
    }

    private byte[] getCachedGlyph(FontMetrics2 metrics, int
            cacheKey, int renderType) throws Exception {
        // The plain cache is keyed only by font key and glyph; glow rasterizes at double size,
        // so it uses its own plain cache.
        DashPatternMap<byte[]> tuple;
        CMapSource font = metrics.getCMap();
        ExtensionList<DashPatternMap<byte[]>> plainCache = renderType == 1
                ? (glyphSize == 26 ? plainGlowCache26 : plainGlowCache70)
                : getPlainCache();
        tuple = plainCache.get(font.getKey());
        if (tuple == null) {
            plainCache.set(font.getKey(), (tuple = new DashPatternMap<byte[]>()));
        }

        // Rasterized at most once per font key and glyph in the chosen cache; later calls return
        // the stored array.
        if (tuple.get(cacheKey) == null) {
            tuple.set(cacheKey, rasterizeGlyph(font, cacheKey, renderType));
        }
        return tuple.get(cacheKey);
    }

    static int getGlyphSize(float size) {
        // Any size not nearly equal to 26 maps to 70; for example, sizes 12 and 40 both give 70.
        return MathUtils.nearlyEquals(size, 26.0f) ? 26 : 70;
    }

    private byte[] rasterizeGlyph(CMapSource font, int cacheKey,
                                  int effectScale) throws Exception {
        // Raster font size is glyphSize, doubled to 52 or 140 for type 1.
        FontMetrics2 metrics = new FontMetrics2(
                effectScale == 1 ? glyphSize << 1 : glyphSize,
                font.getFlags(), font);
        String text = ObjectUtil.toGlyphString(cacheKey);
        EmptyRenderResult result = new EmptyRenderResult();
        // Placing the baseline at the ascent starts the glyph at the raster's top edge, and the
        // two colors are swapped when isEmptyText is set.
        result.add(new LeafNode(metrics,
                isEmptyText ? Color2.COLOR_A : Color2.COLOR_B,
                isEmptyText ? Color2.COLOR_B : Color2.COLOR_A,
                FloatBits.pack(0.0f, metrics.getAscentPoints()),
                text, 0.0f));
        // The raster rectangle starts at the origin and takes its size from measureWidth for this
        // glyph's string.
        return ObjectUtil.rasterize(result,
                new RectF(FloatBits.pack(0.0f, 0.0f), metrics.measureWidth(text)),
                96.0f, fontSource);
    }

    private ExtensionList<DashPatternMap<byte[]>> getPlainCache() {
        // Each selector reads the current glyphSize, so it must be called after renderEffect has
        // set it for the node.
        return glyphSize == 26 ? plainCache26 : plainCache70;
    }

    private ExtensionList<DashPatternMap<DashPatternMap<DashPatternMap<byte[]>>>> getOutlineCache() {
        return glyphSize == 26 ? outlineCache26 : outlineCache70;
    }

    private ExtensionList<DashPatternMap<DashPatternMap<DashPatternMap<byte[]>>>> getGlowCache() {
        return glyphSize == 26 ? glowCache26 : glowCache70;
    }

    private ExtensionList<DashPatternMap<DashPatternMap<DashPatternMap<byte[]>>>> getShadowCache() {
        return glyphSize == 26 ? shadowCache26 : shadowCache70;
    }
}
