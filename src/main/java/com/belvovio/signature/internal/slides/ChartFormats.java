package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;

class ChartFormats {
    private final ChartFormatter source;

    public final ShapeStyle getShapeStyle() {
        return shapeStyle;
    }

    private final ShapeStyle shapeStyle;

    public final Format getNumberFormat() {
        return numberFormat;
    }

    private final Format numberFormat;

    public final ChartTextFormat getTextFormat() {
        return textFormat;
    }

    private final ChartTextFormat textFormat;

    public final IntSentinel getBoxOne() {
        return boxOne;
    }

    private final IntSentinel boxOne;

    public final IntSentinel getBoxTwo() {
        return boxTwo;
    }

    private final IntSentinel boxTwo;

    public final IntSentinel getBoxThree() {
        return boxThree;
    }

    private final IntSentinel boxThree;

    public final IntSentinel getBoxFour() {
        return boxFour;
    }

    private final IntSentinel boxFour;

    public final ChartFormatter getSource() {
        return source;
    }

    public ChartFormats(ChartFormatter source) {
        // The source must be non-null because its chart is read to build three of the members.
        Debug2.assertTrue(source != null);
        this.source = source;
        numberFormat = new Format(source.getChart());
        shapeStyle = new ShapeStyle(source.getChart());
        boxOne = new IntSentinel();
        boxTwo = new IntSentinel();
        boxThree = new IntSentinel();
        boxFour = new IntSentinel();
        textFormat = new ChartTextFormat(source.getChart());
    }
}
