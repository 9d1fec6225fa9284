/*
 * A color modifier that scales a color's saturation by its stored double and writes that double as
 * the satMod attribute.
 */
package com.belvovio.signature.internal.layout5;

final class SaturationModifier extends DoubleValueProperty
{
    @Override
    public final com.belvovio.signature.internal.document.layout.internal.Color2 transform(com.belvovio.signature.internal.document.layout.internal.Color2 original)
    {
        com.belvovio.signature.internal.document.layout.internal.Measure measure = new com.belvovio.signature.internal.document.layout.internal.Measure(original);
        // The measured factor of the original times the stored value gives the new level. For
        // example, factor 0.5 with value 1.2 gives 0.6, which Measure.scale applies to the
        // components within the measure's range, keeping the original color model.
        double newSat = measure.getFactor() * this.getValue();
        return new com.belvovio.signature.internal.document.layout.internal.Color2(original.getModel(), com.belvovio.signature.internal.document.layout.internal.Measure.scale(measure.getComponents(), newSat, measure.getRange()));
    }

    @Override
    public final int getDepth()
    {
        return 24;
    }

    @Override
    protected final DoubleValueProperty createCopy()
    {
        return new SaturationModifier ();
    }

    @Override
    public final void setAttribute(String name, WordprocessingXmlWriter writer)
    {
        writeDoubleAttribute("satMod", name, getValue(), writer);
    }
}
