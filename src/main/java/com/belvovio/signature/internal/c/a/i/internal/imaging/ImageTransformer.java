/*
 * Maps the four corners of a source quadrilateral to a new quadrilateral for rotate,
 * flip-and-rotate and scale operations, each measured from a fixed origin. Operations read
 * sourceQuad's current corners, so it must be filled through getSourceQuad before rotateFlip,
 * transformAround or rotate is called. Each operation builds a fresh Quadrilateral from those
 * corners and passes it to applyTargetQuad. The flipped flag can be set at construction or later,
 * and in rotateFlip it decides whether corners are reordered as well as moved. Resize and crop
 * always throw NotSupportedException.
 */
package com.belvovio.signature.internal.c.a.i.internal.imaging;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.coreexceptions.ImageException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.geometry.PointD2;
import com.belvovio.signature.internal.c.a.i.internal.geometry2.Quadrilateral;
import com.belvovio.signature.internal.c.a.i.internal.pixelcache3.Angles;
import com.belvovio.signature.internal.c.a.i.internal.support.io.AngleConverter;

/**
 * Computes the target quadrilateral of a source quadrilateral for rotate, flip and scale
 * operations around an origin point.
 */
public class ImageTransformer {
    /**
     * Origin coordinates that every mapping is measured from; fixed at construction.
     */
    private final double originX;
    private final double originY;

    /**
     * When false, rotateFlip also reorders which source corner becomes each target corner; when
     * true, corners keep source order and only their positions change.
     */
    private boolean flipped = false;
    /**
     * Both quadrilaterals are created once and never replaced, so references returned by
     * getSourceQuad and getTargetQuad stay valid for the transformer's whole life.
     */
    private final Quadrilateral sourceQuad = new Quadrilateral();
    private final Quadrilateral targetQuad = new Quadrilateral();

    public ImageTransformer(double originX, double originY) {
        this.originX = originX;
        this.originY = originY;
    }

    public ImageTransformer(double originX, double originY, boolean flipped) {
        this.flipped = flipped;
        this.originX = originX;
        this.originY = originY;
    }

    /**
     * Returns the live instance, so writing its corners sets the input for the next operation.
     */
    public final Quadrilateral getSourceQuad() {
        return this.sourceQuad;
    }

    public final void applySourceQuad(Quadrilateral destinationQuad) {
        destinationQuad.copyFrom(this.sourceQuad);
    }

    public final Quadrilateral getTargetQuad() {
        return this.targetQuad;
    }

    /**
     * Every operation routes its freshly built quadrilateral through here, calling copyFrom on it
     * with targetQuad as the argument.
     */
    private void applyTargetQuad(Quadrilateral destinationQuad) {
        destinationQuad.copyFrom(this.targetQuad);
    }

    public final boolean isFlipped() {
        return this.flipped;
    }

    public final void setFlipped(boolean value) {
        this.flipped = value;
    }

    /**
     * Only the fourteen listed values are accepted; 0, 14, negatives and anything above 15 throw
     * ImageException before any quadrilateral is built.
     */
    public final void rotateFlip(int rotateFlipType) {
        // Each pair of rotate/flip types maps the source corners onto the target quadrilateral.
        switch (rotateFlipType) {
            case 1:
            case 15:
                this.rotateNoneFlipX();
                break;
            case 2:
            case 12:
                this.rotate270FlipX();
                break;
            case 3:
            case 13:
                this.rotate180FlipNone();
                break;
            case 4:
            case 10:
                this.rotate180FlipX();
                break;
            case 5:
            case 11:
                this.rotateNoneFlipY();
                break;
            case 6:
            case 8:
                this.rotate270FlipNone();
                break;
            case 7:
            case 9:
                this.rotate90FlipNone();
                break;
            default:
                throw new ImageException("Unsupported rotate flip operation.");
        }
    }

    /**
     * Always throws, whatever the arguments; scaling is available only through transformAround.
     */
    public final void resize(int newWidth, int newHeight, int interpolationType) {
        throw new NotSupportedException("Only resize with scale is supported.");
    }

    /**
     * Works relative to the origin: subtract it, divide each corner offset per axis by (scaleX,
     * scaleY), then add it back. With origin (10,10) and scales (2,2), a corner at (30,50) has
     * offset (20,40), which becomes (10,20) and ends at (20,30).
     */
    public final void transformAround(double scaleX, double scaleY, int interpolationType) {
        PointD2 point = new PointD2(this.originX, this.originY);
        Quadrilateral q = this.sourceQuad.subtract(point);
        q = q.divide(new PointD2(scaleX, scaleY));
        this.applyTargetQuad(q.add(point));
    }

    /**
     * Rotates each corner about the origin through an Affine whose centre and target are both the
     * origin. A normalized angle below Float.MIN_VALUE (zero or any non-positive result) returns
     * early, so nothing is passed to applyTargetQuad.
     */
    public final void rotate(float angle, boolean resizeImage, Color backgroundColor) {
        float r = Angles.normalize(angle);
        if (r < Float.MIN_VALUE) {
            return;
        }

        double radians = AngleConverter.toRadians(r);
        ImageTransformer.Affine affine = new ImageTransformer.Affine(new PointD2(this.originX, this.originY), radians);

        Quadrilateral q = this.sourceQuad;
        this.applyTargetQuad(new Quadrilateral(
                affine.transformPoint(q.getTopLeft()),
                affine.transformPoint(q.getTopRight()),
                affine.transformPoint(q.getBottomRight()),
                affine.transformPoint(q.getBottomLeft())));
    }

    /**
     * Always throws, whatever the rectangle.
     */
    public final void crop(Rectangle rect) {
        throw new NotSupportedException("Crop operation is not supported");
    }

    /**
     * Corners go through reflectXAndY. Unflipped, the target's top-left comes from the source's
     * bottom-left, and the order shifts one step around the quad.
     */
    private void rotateNoneFlipX() {
        Quadrilateral q = this.sourceQuad;

        if (!this.flipped) {
            this.applyTargetQuad(new Quadrilateral(
                    this.reflectXAndY(q.getBottomLeft()),
                    this.reflectXAndY(q.getTopLeft()),
                    this.reflectXAndY(q.getTopRight()),
                    this.reflectXAndY(q.getBottomRight())));
        } else {
            this.applyTargetQuad(new Quadrilateral(
                    this.reflectXAndY(q.getTopLeft()),
                    this.reflectXAndY(q.getTopRight()),
                    this.reflectXAndY(q.getBottomRight()),
                    this.reflectXAndY(q.getBottomLeft())));
        }
    }

    /**
     * Uses reflectX. Unflipped, the order becomes top-left, bottom-left, bottom-right, top-right,
     * which reverses the winding instead of shifting it.
     */
    private void rotateNoneFlipY() {
        Quadrilateral q = this.sourceQuad;

        if (!this.flipped) {
            this.applyTargetQuad(new Quadrilateral(
                    this.reflectX(q.getTopLeft()),
                    this.reflectX(q.getBottomLeft()),
                    this.reflectX(q.getBottomRight()),
                    this.reflectX(q.getTopRight())));
        } else {
            this.applyTargetQuad(new Quadrilateral(
                    this.reflectX(q.getTopLeft()),
                    this.reflectX(q.getTopRight()),
                    this.reflectX(q.getBottomRight()),
                    this.reflectX(q.getBottomLeft())));
        }
    }

    /**
     * Uses reflectY. Unflipped, the order becomes bottom-right, top-right, top-left, bottom-left.
     */
    private void rotate90FlipNone() {
        Quadrilateral q = this.sourceQuad;

        if (!this.flipped) {
            this.applyTargetQuad(new Quadrilateral(
                    this.reflectY(q.getBottomRight()),
                    this.reflectY(q.getTopRight()),
                    this.reflectY(q.getTopLeft()),
                    this.reflectY(q.getBottomLeft())));
        } else {
            this.applyTargetQuad(new Quadrilateral(
                    this.reflectY(q.getTopLeft()),
                    this.reflectY(q.getTopRight()),
                    this.reflectY(q.getBottomRight()),
                    this.reflectY(q.getBottomLeft())));
        }
    }

    /**
     * Uses reflectXNegated. Unflipped, the order becomes top-right, bottom-right, bottom-left,
     * top-left.
     */
    private void rotate180FlipNone() {
        Quadrilateral q = this.sourceQuad;

        if (!this.flipped) {
            this.applyTargetQuad(new Quadrilateral(
                    this.reflectXNegated(q.getTopRight()),
                    this.reflectXNegated(q.getBottomRight()),
                    this.reflectXNegated(q.getBottomLeft()),
                    this.reflectXNegated(q.getTopLeft())));
        } else {
            this.applyTargetQuad(new Quadrilateral(
                    this.reflectXNegated(q.getTopLeft()),
                    this.reflectXNegated(q.getTopRight()),
                    this.reflectXNegated(q.getBottomRight()),
                    this.reflectXNegated(q.getBottomLeft())));
        }
    }

    /**
     * Uses swapXY. Unflipped, left and right corners trade places, in step with the horizontal
     * mirror swapXY applies to each point.
     */
    private void rotate180FlipX() {
        Quadrilateral q = this.sourceQuad;

        if (!this.flipped) {
            this.applyTargetQuad(new Quadrilateral(
                    this.swapXY(q.getTopRight()),
                    this.swapXY(q.getTopLeft()),
                    this.swapXY(q.getBottomLeft()),
                    this.swapXY(q.getBottomRight())));
        } else {
            this.applyTargetQuad(new Quadrilateral(
                    this.swapXY(q.getTopLeft()),
                    this.swapXY(q.getTopRight()),
                    this.swapXY(q.getBottomRight()),
                    this.swapXY(q.getBottomLeft())));
        }
    }

    /**
     * Uses swapYX. Unflipped, top and bottom rows trade places, in step with the vertical mirror
     * swapYX applies to each point.
     */
    private void rotate270FlipNone() {
        Quadrilateral q = this.sourceQuad;

        if (!this.flipped) {
            this.applyTargetQuad(new Quadrilateral(
                    this.swapYX(q.getBottomLeft()),
                    this.swapYX(q.getBottomRight()),
                    this.swapYX(q.getTopRight()),
                    this.swapYX(q.getTopLeft())));
        } else {
            this.applyTargetQuad(new Quadrilateral(
                    this.swapYX(q.getTopLeft()),
                    this.swapYX(q.getTopRight()),
                    this.swapYX(q.getBottomRight()),
                    this.swapYX(q.getBottomLeft())));
        }
    }

    /**
     * Uses rotate180Point. Unflipped, each corner takes its opposite's slot, in step with the
     * half-turn applied to each point.
     */
    private void rotate270FlipX() {
        Quadrilateral q = this.sourceQuad;

        if (!this.flipped) {
            this.applyTargetQuad(new Quadrilateral(
                    this.rotate180Point(q.getBottomRight()),
                    this.rotate180Point(q.getBottomLeft()),
                    this.rotate180Point(q.getTopLeft()),
                    this.rotate180Point(q.getTopRight())));
        } else {
            this.applyTargetQuad(new Quadrilateral(
                    this.rotate180Point(q.getTopLeft()),
                    this.rotate180Point(q.getTopRight()),
                    this.rotate180Point(q.getBottomRight()),
                    this.rotate180Point(q.getBottomLeft())));
        }
    }

    /**
     * With dx = x - originX and dy = y - originY, this returns (originX + dy, originY + dx),
     * swapping the offsets; the originX - originX term is zero. With origin (10,10), point (12,15)
     * gives (15,12).
     */
    private PointD2 reflectX(PointD2 point) {
        return new PointD2(this.originX - (this.originX - this.originX - (point.getY() - this.originY)),
                this.originY + (point.getX() - this.originX));
    }

    /**
     * Returns (originX - dy, originY + dx), a quarter turn of the offset; with origin (10,10),
     * point (12,15) gives (5,12).
     */
    private PointD2 reflectXAndY(PointD2 point) {
        return new PointD2(this.originX - (point.getY() - this.originY), this.originY + (point.getX() - this.originX));
    }

    /**
     * Returns (originX - dy, originY - dx); with origin (10,10), point (12,15) gives (5,8).
     */
    private PointD2 reflectY(PointD2 point) {
        return new PointD2(this.originX - (point.getY() - this.originY),
                this.originY + (this.originY - this.originY - (point.getX() - this.originX)));
    }

    /**
     * Returns (originX + dy, originY - dx); with origin (10,10), point (12,15) gives (15,8).
     */
    private PointD2 reflectXNegated(PointD2 point) {
        return new PointD2(this.originX - (this.originX - this.originX - (point.getY() - this.originY)),
                this.originY + (this.originY - this.originY - (point.getX() - this.originX)));
    }

    /**
     * Mirrors x about the vertical line through originX and keeps y; with origin (10,10), point
     * (12,15) gives (8,15).
     */
    private PointD2 swapXY(PointD2 point) {
        return new PointD2(this.originX + (this.originX - point.getX()), point.getY());
    }

    /**
     * Mirrors y about the horizontal line through originY and keeps x; with origin (10,10), point
     * (12,15) gives (12,5).
     */
    private PointD2 swapYX(PointD2 point) {
        return new PointD2(point.getX(), this.originY + (this.originY - point.getY()));
    }

    /**
     * Half-turn about the origin; with origin (10,10), point (12,15) gives (8,5).
     */
    private PointD2 rotate180Point(PointD2 point) {
        return new PointD2(this.originX + (this.originX - point.getX()), this.originY + (this.originY - point.getY()));
    }

    /**
     * Rotation by a fixed angle, with sine and cosine computed once in the constructor so that
     * transformPoint needs only multiplications and additions.
     */
    private static final class Affine {
        /**
         * A separate centre and target let a point be rotated about one place and laid out around
         * another; the two-argument constructor makes them equal.
         */
        private final PointD2 center = new PointD2();
        private final PointD2 target = new PointD2();
        private final double sin;
        private final double cos;

        public Affine(PointD2 centerPoint, PointD2 targetPoint, double angle) {
            centerPoint.cloneTo(this.center);
            targetPoint.cloneTo(this.target);
            this.sin = MathUtils.sin(angle);
            this.cos = MathUtils.cos(angle);
        }

        public Affine(PointD2 centerTarget, double angle) {
            centerTarget.cloneTo(this.center);
            centerTarget.cloneTo(this.target);
            this.sin = MathUtils.sin(angle);
            this.cos = MathUtils.cos(angle);
        }

        /**
         * Takes the offset from center, applies the rotation matrix [cos, -sin; sin, cos], and
         * adds target. With centre and target (10,10) and angle π/2, point (12,10) has offset
         * (2,0) and maps to about (10,12).
         */
        public PointD2 transformPoint(PointD2 point) {
            double x = point.getX() - this.center.getX();
            double y = point.getY() - this.center.getY();
            double xItem = this.cos * x - this.sin * y + this.target.getX();
            double yItem = this.sin * x + this.cos * y + this.target.getY();

            return new PointD2(xItem, yItem);
        }
    }
}
