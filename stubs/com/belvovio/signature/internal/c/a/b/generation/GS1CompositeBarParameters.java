// Stand-in for the barcode engine's generation.GS1CompositeBarParameters: the parts of a GS1 composite barcode.
package com.belvovio.signature.internal.c.a.b.generation;

/**
 * Linear and 2D component types of a GS1 composite barcode. The stand-in keeps them, but does not
 * draw GS1 composite barcodes (saving one is refused).
 */
public final class GS1CompositeBarParameters {
    private BaseEncodeType linearComponentType = EncodeTypes.GS_1_CODE_128;
    private TwoDComponentType twoDComponentType = TwoDComponentType.AUTO;

    public void setLinearComponentType(BaseEncodeType value) {
        linearComponentType = value;
    }

    BaseEncodeType getLinearComponentType() {
        return linearComponentType;
    }

    public void setTwoDComponentType(TwoDComponentType value) {
        twoDComponentType = value;
    }

    TwoDComponentType getTwoDComponentType() {
        return twoDComponentType;
    }
}
