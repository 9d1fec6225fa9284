// Stand-in for the spreadsheet engine's FillFormat (internal.shapes4): how a shape is filled
// (none, a solid colour, a two-colour gradient or a texture image) and how transparent the fill
// is. Each change is written at once into the shape in the Apache POI drawing (see Shape).
package com.belvovio.signature.internal.shapes4;

/**
 * The fill of a shape. Fill types: 1 none, 2 solid, 3 gradient, 4 texture (set by
 * {@link #setImageData}); 0 leaves the shape's fill as it is. For a text effect (WordArt) the fill
 * is that of the letters.
 */
public class FillFormat {
    static final int NOT_SET = 0;
    static final int NONE = 1;
    static final int SOLID = 2;
    static final int GRADIENT = 3;
    static final int TEXTURE = 4;

    final Shape owner;
    private int fillType = NOT_SET;
    private int argb = 0xFF000000;
    /** Transparency from 0 (opaque) to 1 (invisible), or a negative value: the colour's alpha. */
    private double transparency = -1;
    private byte[] imageData;
    private SolidFill solidFill;
    private GradientFillFormat gradientFill;

    FillFormat(Shape owner) {
        this.owner = owner;
    }

    int getFillType() {
        return fillType;
    }

    /** Sets the fill type (1 none, 2 solid, 3 gradient; other values leave the fill as it is). */
    public void setFillType(int value) {
        fillType = value;
        apply();
    }

    /** The solid fill settings; set its colour after choosing fill type 2. */
    public SolidFill getSolidFill() {
        if (solidFill == null) {
            solidFill = new SolidFill(this);
        }
        return solidFill;
    }

    /** The gradient fill settings; set its colours after choosing fill type 3. */
    public GradientFillFormat getGradientFill() {
        if (gradientFill == null) {
            gradientFill = new GradientFillFormat(this);
        }
        return gradientFill;
    }

    /** Sets the transparency of the fill, from 0.0 (opaque) to 1.0 (clear). */
    public void setTransparency(double value) {
        transparency = Math.max(0, Math.min(1, value));
        apply();
    }

    /** Fills the shape with the image (PNG, JPEG, ...) tiled as a texture. */
    public void setImageData(byte[] value) {
        imageData = value;
        fillType = value == null ? NONE : TEXTURE;
        apply();
    }

    byte[] getImageData() {
        return imageData;
    }

    int getArgb() {
        return argb;
    }

    void setArgb(int value) {
        argb = value;
        transparency = -1;
    }

    /** Makes the fill a solid colour without writing it (the owner writes it next). */
    void initSolid(int value) {
        fillType = SOLID;
        argb = value;
        transparency = -1;
    }

    void setTransparencyQuietly(double value) {
        transparency = Math.max(0, Math.min(1, value));
    }

    /** The opacity of the fill from 0 to 1: 1 - transparency, or the colour's alpha. */
    double getOpacity() {
        return transparency >= 0 ? 1 - transparency : ((argb >>> 24) & 0xFF) / 255.0;
    }

    GradientFillFormat gradientOrNull() {
        return gradientFill;
    }

    void apply() {
        owner.applyFill(this);
    }
}
