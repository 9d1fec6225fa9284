/*
 * Holds one source for tight-wrap geometry, in one of five modes, and builds a Polygon from it on
 * first request. The path and outline setters add to the paths while staying in their mode, and
 * the other setters replace the source. getWrapGeometry runs computeWrap once and caches the
 * result, turning the source into a PathList, merging it and post-processing it unless image bytes
 * are set. If any step throws, the geometry falls back to a rectangle of bounds measured from a
 * canvas built from the source, and a warning is reported.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.BoundsCalculator;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.GradientSegment;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.RenderResult;
import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;

import java.util.ArrayList;

final class WrapSource {
    // 0: paths, 1: image, 2: outline paths, 3: canvas, 4: bounds only
    private int mode;
    private ArrayList<ShapeItem2> paths = new ArrayList();
    private byte[] imageBytes;
    private RectF imageBounds = RectF.EMPTY;
    private EmptyRenderResult canvas;
    private PathList wrapPath;
    private Polygon wrapGeometry;
    private IWarningCallback warningCallback;

    WrapSource(IWarningCallback warningCallback) {
        this.warningCallback = warningCallback;
    }

    /**
     * Repeated calls in mode 0 add more paths: setPath(a) then setPath(b) keeps two paths.
     * Switching from another mode clears paths and image bytes, but not the canvas or bounds.
     */
    final void setPath(ShapeItem2 value) {
        if (value == null) {
            throw new NullPointerException("Value cannot be null.\r\nParameter name: path");
        } else {
            if (this.mode != 0) {
                this.paths.clear();
                this.imageBytes = null;
                this.mode = 0;
            }

            this.addPath(value);
        }
    }

    /**
     * Empty bounds are rejected with the same NullPointerException as null bytes. Paths set
     * earlier are not cleared, and wrapImage tries them first.
     */
    final void setImage(byte[] bytes, RectF bounds) {
        if (bytes == null) {
            throw new NullPointerException("Value cannot be null.\r\nParameter name: imageBytes");
        } else if (bounds.isEmpty()) {
            throw new NullPointerException("Value cannot be null.\r\nParameter name: imageBounds");
        } else {
            this.mode = 1;
            this.imageBytes = bytes;
            this.imageBounds = bounds;
        }
    }

    final void setOutlinePath(ShapeItem2 value) {
        if (value == null) {
            throw new NullPointerException("Value cannot be null.\r\nParameter name: path");
        } else {
            if (this.mode != 2) {
                this.paths.clear();
                this.imageBytes = null;
                this.mode = 2;
            }

            this.addPath(value);
        }
    }

    /**
     * Unlike setImage, the bounds here are stored without any check.
     */
    final void setCanvas(EmptyRenderResult canvas, RectF bounds) {
        if (canvas == null) {
            throw new NullPointerException("Value cannot be null.\r\nParameter name: canvas");
        } else {
            this.paths.clear();
            this.imageBytes = null;
            this.mode = 3;
            this.canvas = canvas;
            this.imageBounds = bounds;
        }
    }

    final void setBounds(RectF bounds) {
        this.paths.clear();
        this.imageBytes = null;
        this.canvas = null;
        this.mode = 4;
        this.imageBounds = bounds;
    }

    /**
     * The result is cached and no setter clears it, so only the source present at the first call
     * shapes the geometry.
     */
    final Polygon getWrapGeometry() throws Exception {
        if (this.wrapGeometry == null) {
            this.computeWrap();
        }

        return this.wrapGeometry;
    }

    /**
     * True if any source field is set; setPath and setImage leave an earlier canvas in place, so
     * that canvas still counts here.
     */
    final boolean hasContent() {
        return this.paths.size() > 0 || this.imageBytes != null || this.canvas != null || !this.imageBounds.isEmpty();
    }

    private void addPath(ShapeItem2 path) {
        ListUtil.<ShapeItem2>add(this.paths, path);
    }

    private void computeWrap() throws Exception {
        try {
            switch (this.mode) {
                case 0:
                case 2:
                    this.collectPaths();
                    break;
                case 1:
                    this.wrapImage();
                    break;
                case 3:
                    this.wrapCanvas();
                    break;
                case 4:
                    this.wrapBounds();
                    break;
                default:
                    throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: WhatToWrap");
            }

            // When there are no paths, an empty PathList is merged instead of null.
            if (this.wrapPath == null) {
                this.wrapPath = new PathList();
            }

            this.wrapGeometry = MergeUtil.merge(this.wrapPath);
            // Post-processing is skipped whenever image bytes are present, which happens only in
            // mode 1.
            if (this.imageBytes == null) {
                PathSegmentBuilder.process(this.wrapGeometry);
            }
        } catch (Exception e) {
            // Fall back to the rectangular bounds of the source.
            this.wrapGeometry = new Polygon(this.computeBoundsFromCanvas());
            if (this.warningCallback != null) {
                this.warningCallback.warning(new WarningInfo(65536, 4, "Tight wrapping error. Using square instead."));
            }
        }

    }

    /**
     * The first flattened path set starts the list and later sets are appended to it.
     */
    private void collectPaths() throws Exception {
        for (ShapeItem2 path : this.paths) {
            PathList pathSet = PathFlattener2.flatten(path);
            if (this.wrapPath == null) {
                this.wrapPath = new PathList(pathSet);
            } else {
                this.wrapPath.addAll(pathSet);
            }
        }

    }

    /**
     * Flattened paths win when they yield any geometry; otherwise geometry is loaded from the
     * image bytes within the bounds, and if that is empty too, the bounds rectangle is used.
     */
    private void wrapImage() throws Exception {
        if (this.paths.size() != 0) {
            this.collectPaths();
            if (this.wrapPath != null && this.wrapPath.count() != 0) {
                return;
            }
        }

        this.wrapPath = GeometryReader.load(this.imageBytes, this.imageBounds);
        if (this.wrapPath.count() == 0) {
            this.useBoundsRectangle();
        }

    }

    /**
     * Corners go left-top, right-top, right-bottom, left-bottom: bounds 0,0 to 10,5 give (0,0),
     * (10,0), (10,5), (0,5).
     */
    private void useBoundsRectangle() {
        this.wrapPath = new PathList(new Polygon(new long[]{FloatBits.pack(this.imageBounds.left(), this.imageBounds.top()), FloatBits.pack(this.imageBounds.right(), this.imageBounds.top()), FloatBits.pack(this.imageBounds.right(), this.imageBounds.bottom()), FloatBits.pack(this.imageBounds.left(), this.imageBounds.bottom())}));
    }

    private void wrapCanvas() throws Exception {
        this.wrapPath = ShapeTreeBuilder.build(this.canvas, this.imageBounds);
    }

    private void wrapBounds() {
        this.wrapPath = new PathList(new Polygon(this.imageBounds));
    }

    /**
     * Used only by the fallback in computeWrap, to measure the rectangle that replaces a failed
     * tight wrap.
     */
    private RectF computeBoundsFromCanvas() throws Exception {
        EmptyRenderResult canvas = this.getSourceCanvas();
        BoundsCalculator b = new BoundsCalculator();
        return b.calculate((RenderResult) canvas);
    }

    private EmptyRenderResult getSourceCanvas() {
        switch (this.mode) {
            case 0:
            case 2:
                return this.buildPathCanvas();
            case 1:
                return this.buildImageCanvas();
            case 3:
                return this.canvas;
            default:
                throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: WhatToWrap");
        }
    }

    private EmptyRenderResult buildPathCanvas() {
        EmptyRenderResult provider = new EmptyRenderResult();
        provider.setPaths(this.paths);
        return provider;
    }

    /**
     * The image is placed with its top-left at the bounds origin and its size set to the bounds
     * width and height.
     */
    private EmptyRenderResult buildImageCanvas() {
        EmptyRenderResult provider = new EmptyRenderResult();
        provider.setGradient(new GradientSegment(FloatBits.pack(this.imageBounds.left(), this.imageBounds.top()), BitConverter2.pack(this.imageBounds.width(), this.imageBounds.height()), this.imageBytes));
        return provider;
    }
}
