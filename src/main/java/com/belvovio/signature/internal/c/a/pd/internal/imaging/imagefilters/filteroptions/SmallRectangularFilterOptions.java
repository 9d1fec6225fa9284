package com.belvovio.signature.internal.c.a.pd.internal.imaging.imagefilters.filteroptions;

// Small average rectangular filter. This filter has no configuration parameters.
public class SmallRectangularFilterOptions extends FilterOptionsBase {
}
