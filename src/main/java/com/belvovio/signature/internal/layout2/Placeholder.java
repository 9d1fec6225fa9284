/*
 * An element type that adds nothing to the base element.
 */
package com.belvovio.signature.internal.layout2;

public class Placeholder extends Element2
{

}
