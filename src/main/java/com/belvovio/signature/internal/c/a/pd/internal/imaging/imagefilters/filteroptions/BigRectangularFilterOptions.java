package com.belvovio.signature.internal.c.a.pd.internal.imaging.imagefilters.filteroptions;

// Big average rectangular filter. This filter has no configuration parameters.
public class BigRectangularFilterOptions extends FilterOptionsBase {
}
