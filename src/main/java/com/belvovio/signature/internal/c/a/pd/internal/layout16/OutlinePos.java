/*
 * A length position for an outline offset: the offset is resolved against the preprocessor once,
 * at construction, and apply hands the edge and the target length to the anchor only when that
 * anchor is a FloatMarker.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout16;

/**
 * Layout outline helper.
 */
public class OutlinePos extends LengthPos {

    public OutlinePos(Position2 owner, com.belvovio.signature.internal.c.a.pd.internal.layout.length.ResolvableValue offset, RelSide relSide,
                      boolean inName, boolean inOverlay, com.belvovio.signature.internal.c.a.pd.internal.processing.Preprocessor preprocessor) {
        // The fourth argument, which SpacePos fills from isConditional, is fixed to true here.
        super(owner, com.belvovio.signature.internal.c.a.pd.internal.css.model.Length2.fromValue(offset.getValue().resolve(preprocessor)),
                relSide, true, inName, inOverlay);
    }

    @Override
    public void apply(com.belvovio.signature.internal.c.a.pd.internal.css.model.Length2 target) {
        // An anchor of any other type makes apply do nothing.
        FloatMarker float2 = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.tryCast(getAnchor(), FloatMarker.class);
        if (float2 != null) {
            float2.applyOutline(getEdge(), target);
        }
    }

    @Override
    public String toString() {
        com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2 builder = new com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2("Outline[");
        builder.append(super.toString());
        builder.append("]");
        return builder.toString();
    }
}
