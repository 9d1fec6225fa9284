/*
 * Declares a ShapeTemplate subclass that adds no members of its own.
 */
package com.belvovio.signature.internal.shapes4;

class DefaultShape extends ShapeTemplate
{
}
