/*
 * Contract for producing a list of shapes from a document host.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;

interface ShapeProvider
{
	ArrayList<ShapeBase> createShapes(DocumentHost host) throws Exception;
}
