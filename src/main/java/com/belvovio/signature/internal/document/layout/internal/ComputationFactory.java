/*
 * Builds a color computation from the stored mode and parameters, plus a color taken from the
 * context only when its mode is 2, and the default color otherwise.
 */
package com.belvovio.signature.internal.document.layout.internal;

/*package*/ final class ComputationFactory extends AbstractComputationFactory {
    private int mode;
    private Color2 params;

    public ComputationFactory(int mode, Color2 params) {
        this.mode = mode;
        this.params = params;
    }

    @Override
    public final Computation create(ComputationContext supplier) {
        Color2 params = supplier.getMode() == 2 
                ? supplier.getColor() 
                : Color2.DEFAULT;
        
        return new ColorComputation(this.mode, this.params, params);
    }
}
