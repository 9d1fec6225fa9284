/*
 * Renderable that builds a TextBlock from a packed long value and a rectangle, draws it onto a
 * surface, and then positions the surface with offsets. A failed fit test latches the renderer
 * into a clipped state. setAlignment moves the block horizontally within the rectangle.
 */
package com.belvovio.signature.internal.document.layout.internal;

final class ElementRenderer implements Renderable {

    private long bits = 0;
    private RectF rect;
    private RenderOptions options;
    private TextBlock block;
    private boolean clipped;

    public ElementRenderer(long value, RectF rect, RenderOptions options) {
        this.bits = value;
        this.rect = rect;
        this.options = options;
        this.block = new TextBlock();
        // The block height is the long value converted to a float by BitConverter2.
        this.block.setHeight(BitConverter2.toFloat(value));
        this.rect.getLeft();
        this.block.add(this.rect.getTop());
    }

    @Override
    public final void render(RenderSurface surface, Transform2 tx, double dx, double dy, int z) {
        // clipped is only ever set to true, so once the fit test fails, every later render call
        // just hides the surface.
        if (this.clipped) {
            surface.isVisible(false);
            return;
        }

        if (!isUnbounded()) {
            if (!this.block.fits(surface, tx)) {
                this.clipped = true;
                surface.isVisible(false);
                return;
            }
        }

        this.block.draw(surface, tx);
        surface.isVisible(true);
        place(surface, z, dx, dy);
    }

    private void place(RenderSurface surface, int zPos, double dx, double dy) {
        // The x position adds dx to the left edge, and the y position is the bottom edge minus dy;
        // for example, top 10, height 20 and dy 5 give 25.
        surface.setPosition(
                zPos,
                this.rect.getLeft() + dx,
                this.rect.getTop() + this.rect.getHeight() - dy);
    }

    @Override
    public final void setX(double value) {
        if (this.clipped)
            this.block.setX(value);
    }

    @Override
    public final void setY(double value) {
        if (this.clipped) {
            this.block.setY(value);
        }
    }

    @Override
    public final double getValue() {
        // the low 32 bits hold the float value
        return Float.intBitsToFloat((int) this.bits);
    }

    @Override
    public final void setAlignment(int value) {
        double offset = 0.0;

        // 0 keeps the block at the left edge, 1 centres it and 2 right-aligns it, while any other
        // value acts like 0; for example, with rect width 100 and block width 40, the centre
        // offset is 30 and the right offset is 60.
        switch (value) {
            case 0:
                offset = 0.0;
                break;
            case 1:
                offset = (this.rect.getWidth() - this.block.getWidth()) / 2.0;
                break;
            case 2:
                offset = this.rect.getWidth() - this.block.getWidth();
                break;
        }

        this.block.setLeft(this.rect.getLeft() + offset);
    }

    /**
     * The fit test in render is skipped only when the options are not hidden and the mode is 0; in
     * every other case the block must fit the surface under the transform.
     */
    private boolean isUnbounded() {
        if (this.options.isHidden() || this.options.getMode() != 0) {
            return false;
        }

        return true;
    }

}
