/*
 * Builds tiled fill-pattern canvases from image nodes and keeps one rendered pattern canvas for
 * each distinct image-data hash. createPattern hashes the image data and renders and caches a
 * pattern on a miss. It then wraps the cached pattern in a new Canvas whose matrix maps the square
 * tile onto the image's position and bounds. The cache belongs to the instance, and this class
 * only ever adds entries to it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.metafile;

import com.belvovio.signature.internal.c.a.pd.internal.bitonal.RectTransform;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.foundation.rendering.ImageNode;

import java.util.HashMap;
import java.util.Map;

public class FillPatternCache {
    /**
     * Keyed by the hash from RectTransform.computeHash. Images whose data hashes alike share one
     * cached Canvas, and that same object becomes a child of every wrapper built for them.
     */
    private Map<Integer, Canvas> patternCache;

    public FillPatternCache() {
        this.patternCache = new HashMap<Integer, Canvas>();
    }

    public Canvas createPattern(ImageNode image, GraphemeString colorType) {
        final int tileSize = 21600;

        Canvas canvas;
        // A hit skips rendering. On a miss the pattern is drawn once onto a tile of tileSize by
        // tileSize and stored under the hash.
        int hash = RectTransform.computeHash(image.getImageData(), null);
        Canvas pattern = patternCache.get(hash);

        if (pattern == null) {
            pattern = MetafileRenderer.createCanvas(image.getImageData(), new SizeF2(tileSize, tileSize), colorType);
            patternCache.put(hash, pattern);
        }

        // A fresh wrapper is made on every call, so each caller gets its own matrix and layout
        // while the rendered pattern underneath is shared.
        canvas = new Canvas();
        canvas.addChild((ApsNode) pattern);
        Rectangle2 rect = new Rectangle2(0.0F, 0.0F, tileSize, tileSize);

        // Only for a non-null, non-identity resource transform is the tile rect merged with its
        // transformed bounds and a rectangular path of it added. Otherwise the rect stays
        // 0,0,21600,21600.
        if (!RectTransform.isNullOrIdentity(image.getResources())) {
            image.getResources().transform(rect.toRectangle()).mergeWith(rect);
            canvas.addChild(ApsPath.fromRect(rect.toRectangle()));
        }

        // The steps run in this order: move to the image context, scale the tile to the image
        // bounds, then shift by the rect origin. For example, bounds of 100 by 50 with an
        // untouched rect give scale factors of 100/21600 and 50/21600.
        canvas.setMatrix(new Matrix2());
        canvas.getMatrix().translate(image.getContext().getX(), image.getContext().getY(), 0);
        canvas.getMatrix().scale(image.getBounds().getWidth() / rect.getWidth(), image.getBounds().getHeight() / rect.getHeight(), 0);
        canvas.getMatrix().translate(-rect.getX(), -rect.getY(), 0);
        canvas.setLayout(image.getFilter());

        return canvas;
    }
}
