/*
 * Models an SVG path element whose geometry lives in its "d" attribute: the string is read and
 * written through the attribute map, parsed into typed path values with a length resolver, and
 * converted into a path whose bounds become the rectangle that build returns.
 */
package com.belvovio.signature.internal.drawing11;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.drawing.paths.PathConverter;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.c.a.s.internal.svg.LengthResolver;
import com.belvovio.signature.internal.c.a.s.internal.svg.PathDataParser;
import com.belvovio.signature.internal.c.a.s.internal.svg.TypedValues;
import com.belvovio.signature.internal.svg.dom.AttributeMap;
import com.belvovio.signature.internal.svg.dom.ElementBuilder;
import com.belvovio.signature.internal.svg.dom.SvgElement;
import com.belvovio.signature.internal.svg.dom.SvgStyle;

public class PathData extends SvgStyle implements ElementBuilder, PathProvider {

	public PathData() {
		tagName = "path";
	}

	/**
	 * Unlike the no-argument constructor, this one passes the given name to the superclass and
	 * does not set the tag name itself.
	 */
	public PathData(String name, AttributeMap attributes, SvgElement parent) {
		super(name, attributes, parent);
	}

	public final String getData() {
		return attributes.lookupValue("d");
	}

	public final void setData(String value) {
		attributes.set("d", value);
	}

	/**
	 * The ratio is accepted for the interface but not read; only the "d" string and the resolver
	 * shape the result.
	 */
	@Override
	public final List<TypedValues> getPaths(LengthResolver resolver, SizeF2 ratio) {
		return PathDataParser.parse(getData(), resolver);
	}

	@Override
	public final RectangleF2 build(LengthResolver resolver, SizeF2 ratio) {
		return PathConverter.convertPath(getPaths(resolver, ratio.copy())).getBounds();
	}
}
