/*
 * Turns image, path and text drawing calls into state-setting calls on an OperationBuffer. It
 * caches the last value sent for each kind of state, so an unchanged value is not sent again.
 * attach must run before any drawing, since it stores the target and provider and reads both
 * origin values. Each draw starts with beginDraw, which sends the base transform on the first draw
 * and then the base style. Provider resources are registered through getOrAddIndex, and their ids
 * are sent with setBlendMode.
 */
package com.belvovio.signature.internal.pagecontent;

import com.belvovio.signature.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ClipRegion;
import com.belvovio.signature.internal.c.a.a.g.imaging2.FloatValueBase;
import com.belvovio.signature.internal.c.a.a.g.imaging2.FontDetails;
import com.belvovio.signature.internal.c.a.a.g.imaging2.GraphicsPath2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LineFormat2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Matrix2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.imaging.engine.drawing.core.brushes.LinearGradientBrush2;
import com.belvovio.signature.internal.vendor.graphics.drawing.rendering.transforms.AffineTransforms;
import com.belvovio.signature.internal.drawing.convert.ImageRenderer;
import com.belvovio.signature.internal.c.a.a.g.records6.ByteBuffers;
import com.belvovio.signature.internal.drawing.text.Color2;
import com.belvovio.signature.internal.drawing.text.MeasureUnit;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.io2.MemoryStream2;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.CloneableObject;

public abstract class StateApplier {
    private OperationBuffer target;
    private ResourceProvider resources;
    private int originX;
    private int originY;
    private Matrix2 baseTransform;
    private ClipRegion baseStyle;
    /**
     * Last colour sent with setLineCap; applyColor overwrites this instance in place.
     */
    private Color2 color = Color2.getEmpty();
    private int handle = -1;
    /**
     * These caches start at -1 so the first value is always sent; ids from getOrAddIndex are never
     * negative.
     */
    private int styleIndex = -1;
    private int originSlot = -1;
    private int fillSlot = -1;
    private int mode = -1;
    private boolean transformApplied = false;
    private boolean styleDone = false;
    private int lastLineJoin = -1;
    private Object tag;
	

    
        /**
         * Reads both origin values once, so applyFill and applyOrigin use the values from this
         * call.
         */
        public void attach(OperationBuffer target, ResourceProvider resources) {
        this.target = target;
        this.resources = resources;
        originX = resources.getOriginX();
        originY = resources.getOriginY();
    } 

 
    /**
     * Sends setLineCap only when the colour changes, but always copies the value into the cached
     * colour.
     */
    public void applyColor(Color2 value) {
        if (Color2.areNotEqual(this.color, value)) {
            this.target.setLineCap(value.toArgb());
        }
        value.copyTo(this.color);
    } 
    
	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}
    
    public OperationBuffer getTarget() {
		return this.target;
	}
    
    protected void setHandle(int value) {
		this.handle = value;
	}
    
    /**
     * The target gets the encoded bytes first. Only if it returns false are they decoded and drawn
     * as a raster with the whole image as source. The image is disposed before the stream, each in
     * its own finally.
     */
    public final void drawEncoded(byte[] data, Rectangle2 destination, MeasureUnit unit) {
        if  (this.target.drawEncoded(data, destination)) {
            return;
        }
        final MemoryStream2 stream = new MemoryStream2(data);
        try {
            final RasterImage3 image = (RasterImage3)Image2.load(stream);
            try {
                this.drawImage(image, destination, image.getBounds(), unit);
            } finally {
                image.dispose();
            }
        } finally {
            stream.dispose();
        }
    }
    
    /**
     * The unit check comes first, so a non-Pixel unit throws even for a null image. A null image
     * or a null render returns before beginDraw, so no transform or style is sent.
     */
    public void drawImage(RasterImage3 image, Rectangle2 destination, Rectangle2 source, MeasureUnit unit) {
		if (unit != MeasureUnit.Pixel) {
			throw new ArgumentOutOfRangeException2("srcUnit", "Support only Pixel unit");			
		} else if (image == null) {
			return;
		} else {
            final ByteBuffers rendered = ImageRenderer.renderRaster(image);
            if (rendered == null) {
				return;	
			} else {			
                this.beginDraw();
                // The target takes source before destination, the reverse of this method's
                // parameter order.
                this.target.drawImage(rendered, source.copy(), destination.copy());	
			}
		}
    }
    
    /**
     * The fill slot is set to the originY value before the pen, path flags and path are sent, and
     * beginFigure ends the sequence.
     */
    public void drawPath(LineFormat2 pen, GraphicsPath2 path) {
        this.beginDraw();
        this.applyFill();
        this.applyPen(pen);
        this.applyClip(path);
        this.target.beginFigure();
    } 
    
    /**
     * Same sequence as drawPath, except the brush resource replaces the originY fill and
     * closeFigure ends it.
     */
    public void fillPath(LineFormat2 pen, FloatValueBase brush, GraphicsPath2 path) {
        this.beginDraw();
        this.applyBrush(brush);
        this.applyPen(pen);
        this.applyClip(path);
        this.target.closeFigure();
    }
    
    /**
     * Text colour goes out through setAntialias; the font resource's id goes through applyMode,
     * whose cache is separate from the fill and pen caches.
     */
    public void drawText(String text, FontDetails font, Color2 textColor, int x, int y, float size) {
        this.beginDraw();
        this.target.setAntialias(textColor.toArgb());
        final CloneableObject resource = this.resources.getImageFor(font);
        this.applyMode(this.target.getOrAddIndex(resource));
        this.target.drawString(text, new Point2(x, y), size);
    } 
    
    public void onScale(float scale) {
	}
    
    /**
     * fillSlot, originSlot and mode each cache the last id they sent through setBlendMode on their
     * own, so each skips only a repeat of its own last value.
     */
    private void applyBrush(FloatValueBase value) {
        final CloneableObject resource = this.resources.getPenFor(value);
        final int index = this.target.getOrAddIndex(resource);
        if (this.fillSlot != index) {
            this.fillSlot = index;
            this.target.setBlendMode(index);
        }
        this.applyCompositing(value);
    } 
    
    private void applyFill() {
		if (this.fillSlot == this.originY) {
			return;
		}
		this.fillSlot = this.originY;
		this.target.setBlendMode(this.originY);
	}
    
    private void applyPen(LineFormat2 value) {
		if (value != null) {
            final CloneableObject resource = this.resources.getBrushFor(value);
            final int index = this.target.getOrAddIndex(resource);
            if (this.originSlot != index) {
                this.originSlot = index;
                this.target.setBlendMode(index);
            }
            this.applyCompositing(value.getPattern());
        } else {
			// A null pen selects the originX value as the pen slot.
			this.applyOrigin();
		}
	}
    
    private void applyOrigin() {
		if (this.originSlot == this.originX) {
			return;
		}
		this.originSlot = this.originX;
		this.target.setBlendMode(this.originX);
	}
    
    private void applyMode(int value) {
        if (this.mode != value) {
            this.target.setBlendMode(value);
            this.mode = value;
        }
    }
    
    /**
     * Acts only when tryCast yields a LinearGradientBrush2. The colour then moves to the
     * gradient's end point, and the handle is sent with setLineJoin when it changed.
     */
    private void applyCompositing(FloatValueBase value) {
        final LinearGradientBrush2 gradient = TypeUtils.tryCast(value, LinearGradientBrush2.class);
        if (gradient != null) {
            if (Color2.areNotEqual(this.color, gradient.getEndPoint())) {
                this.applyColor(gradient.getEndPoint());
            }
            if (this.styleIndex != this.handle) {
                this.styleIndex = this.handle;
                this.target.setLineJoin(this.handle);
            }
        }
    }
    
    /**
     * Path flags are mapped through the provider, and the result is sent with setCompositeOp only
     * when it changes; the path itself is always sent.
     */
    private void applyClip(GraphicsPath2 path) {
        final int index = this.resources.mapIndex(path.getFlags());
        if (index != this.lastLineJoin) {
            this.target.setCompositeOp(index);
            this.lastLineJoin = index;
        }
        this.target.setClip(path);
    } 
    
    /**
     * Runs while styleDone is false. With no base style it sends save once and sets styleDone.
     * With a base style it sends setStyle and leaves styleDone false, so the style is sent again
     * on every draw; a non-identity transform is applied to baseStyle.copy(), not to baseStyle
     * itself.
     */
    private void applyTransform(Matrix2 value) {
        if (!this.styleDone) {
			if (this.baseStyle == null) {
                this.target.save();
                this.styleDone = true;
            } else {
                ClipRegion style;
                if ((value != null) && !AffineTransforms.isIdentity(value)) {
                    style = this.baseStyle.copy();
                    style.transform(value);
                } else {
					style = this.baseStyle;
				}
                this.target.setStyle(style);
            }
		}
    }
    
    /**
     * The base transform is sent only on the first draw, and clearing styleDone there makes the
     * style step follow it.
     */
    private void beginDraw() {
        if (!this.transformApplied) {
			this.target.setTransform(this.baseTransform);
            this.transformApplied = true;
            this.styleDone = false;
		}
        this.applyTransform(this.baseTransform);
    }

}
