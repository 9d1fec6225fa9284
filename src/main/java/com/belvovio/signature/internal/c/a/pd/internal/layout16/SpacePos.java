/*
 * A length position for space that carries a precedence: the length is resolved at construction,
 * the conditional flag is taken from the space value, and apply forwards the edge and the target
 * length to the anchor when it is a FloatMarker. A precedence of kind 53 is stored as
 * Integer.MAX_VALUE and reported as forcing; any other kind is cast to int.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout16;

public class SpacePos extends LengthPos {
    private int precedence;

    public SpacePos(Position2 owner, com.belvovio.signature.internal.c.a.pd.internal.layout.length.ColorValue offset, RelSide relSide, boolean inName,
                    boolean inOverlay, com.belvovio.signature.internal.c.a.pd.internal.processing.Preprocessor preprocessor) {
        super(owner, offset.getSpec().getLength().resolve(preprocessor), relSide,
                offset.isConditional(), inName, inOverlay);
        if (offset.getSpec().getPrecedence().getKind() == 53) {
            this.precedence = Integer.MAX_VALUE;
        } else {
            this.precedence = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.cast(offset.getSpec().getPrecedence().getValue(), int.class);
        }
    }

    /**
     * Whether the precedence is forcing.
     */
    public boolean isForcing() {
        // Forcing is read back from the stored value, so an explicit precedence equal to
        // Integer.MAX_VALUE also counts as forcing and prints as forcing in toString.
        return this.precedence == Integer.MAX_VALUE;
    }

    public int getPrecedence() {
        return this.precedence;
    }

    @Override
    public boolean isSpacing() {
        return true;
    }

    @Override
    public void apply(com.belvovio.signature.internal.c.a.pd.internal.css.model.Length2 target) {
        // Anchors of any other type are left alone.
        FloatMarker float1 = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.tryCast(getAnchor(), FloatMarker.class);
        if (float1 != null) {
            float1.applySpace(getEdge(), target);
        }
    }

    @Override
    public String toString() {
        com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2 builder = new com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2("Space[");
        builder.append(super.toString());
        builder.append(", precedence=");
        if (isForcing()) {
            builder.append("forcing");
        } else {
            builder.append(getPrecedence());
        }
        builder.append("]");
        return builder.toString();
    }
}
