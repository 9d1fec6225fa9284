/*
 * Empty abstract base type that every filter options class shown here extends.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.imagefilters.filteroptions;

public abstract class FilterOptionsBase {
}
