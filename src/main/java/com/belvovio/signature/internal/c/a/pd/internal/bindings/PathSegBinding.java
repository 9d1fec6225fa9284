/*
 * Exposes the SVGPathSeg interface to scripts: twenty numeric segment-type constants plus two
 * read-only properties that report a segment's type. Each constant passes through
 * TypeConverter.convertSized and wrapConstant before it is registered. Each property getter reads
 * one value from the segment and turns it into a ScriptValue. Unlike the other bindings in this
 * document, this class does not override getParentName.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueGetter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSeg;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class PathSegBinding extends ElementBinding2<SVGPathSeg> {
    public PathSegBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getInterfaceName() {
        return "SVGPathSeg";
    }

    @Override
    protected void registerProperties(MemberRegistry registry) {
        // The constants run from 0 to 19 in declaration order, and each name is bound to its
        // literal integer. Every value passes through convertSized with the same size argument, 8,
        // before wrapConstant. Adding a constant means giving it the next integer and the same
        // conversion chain.
        registry.defineConstant("PATHSEG_UNKNOWN", this.wrapConstant(TypeConverter.convertSized(Integer.valueOf(0), 8)));
        registry.defineConstant("PATHSEG_CLOSEPATH", this.wrapConstant(TypeConverter.convertSized(Integer.valueOf(1), 8)));
        registry.defineConstant("PATHSEG_MOVETO_ABS", this.wrapConstant(TypeConverter.convertSized(Integer.valueOf(2), 8)));
        registry.defineConstant("PATHSEG_MOVETO_REL", this.wrapConstant(TypeConverter.convertSized(Integer.valueOf(3), 8)));
        registry.defineConstant("PATHSEG_LINETO_ABS", this.wrapConstant(TypeConverter.convertSized(Integer.valueOf(4), 8)));
        registry.defineConstant("PATHSEG_LINETO_REL", this.wrapConstant(TypeConverter.convertSized(Integer.valueOf(5), 8)));
        registry.defineConstant("PATHSEG_CURVETO_CUBIC_ABS", this.wrapConstant(TypeConverter.convertSized(Integer.valueOf(6), 8)));
        registry.defineConstant("PATHSEG_CURVETO_CUBIC_REL", this.wrapConstant(TypeConverter.convertSized(Integer.valueOf(7), 8)));
        registry.defineConstant("PATHSEG_CURVETO_QUADRATIC_ABS", this.wrapConstant(TypeConverter.convertSized(Integer.valueOf(8), 8)));
        registry.defineConstant("PATHSEG_CURVETO_QUADRATIC_REL", this.wrapConstant(TypeConverter.convertSized(Integer.valueOf(9), 8)));
        registry.defineConstant("PATHSEG_ARC_ABS", this.wrapConstant(TypeConverter.convertSized(Integer.valueOf(10), 8)));
        registry.defineConstant("PATHSEG_ARC_REL", this.wrapConstant(TypeConverter.convertSized(Integer.valueOf(11), 8)));
        registry.defineConstant("PATHSEG_LINETO_HORIZONTAL_ABS", this.wrapConstant(TypeConverter.convertSized(Integer.valueOf(12), 8)));
        registry.defineConstant("PATHSEG_LINETO_HORIZONTAL_REL", this.wrapConstant(TypeConverter.convertSized(Integer.valueOf(13), 8)));
        registry.defineConstant("PATHSEG_LINETO_VERTICAL_ABS", this.wrapConstant(TypeConverter.convertSized(Integer.valueOf(14), 8)));
        registry.defineConstant("PATHSEG_LINETO_VERTICAL_REL", this.wrapConstant(TypeConverter.convertSized(Integer.valueOf(15), 8)));
        registry.defineConstant("PATHSEG_CURVETO_CUBIC_SMOOTH_ABS", this.wrapConstant(TypeConverter.convertSized(Integer.valueOf(16), 8)));
        registry.defineConstant("PATHSEG_CURVETO_CUBIC_SMOOTH_REL", this.wrapConstant(TypeConverter.convertSized(Integer.valueOf(17), 8)));
        registry.defineConstant("PATHSEG_CURVETO_QUADRATIC_SMOOTH_ABS", this.wrapConstant(TypeConverter.convertSized(Integer.valueOf(18), 8)));
        registry.defineConstant("PATHSEG_CURVETO_QUADRATIC_SMOOTH_REL", this.wrapConstant(TypeConverter.convertSized(Integer.valueOf(19), 8)));
        // Both properties pass null as the setter and use the flag value 1, so scripts get no
        // write path through this binding.
        registry.defineProperty("pathSegType", 1, new ValueGetter<SVGPathSeg, ScriptValue>() {
            @Override
            public ScriptValue get(SVGPathSeg segment) {
                return PathSegBinding.this.getPathSegType(segment);
            }
        }, null);
        registry.defineProperty("pathSegTypeAsLetter", 1, new ValueGetter<SVGPathSeg, ScriptValue>() {
            @Override
            public ScriptValue get(SVGPathSeg segment) {
                return PathSegBinding.this.getPathSegTypeAsLetter(segment);
            }
        }, null);
    }

    private ScriptValue getPathSegType(SVGPathSeg segment) {
        // The int type code is boxed and wrapped before conversion. A segment that reports 5
        // therefore produces the same number as the PATHSEG_LINETO_REL constant registered above.
        return this.toScriptValue(TypeConverter.wrap(Integer.valueOf(segment.getPathSegType())));
    }

    private ScriptValue getPathSegTypeAsLetter(SVGPathSeg segment) {
        // The letter skips TypeConverter.wrap and goes straight to toScriptValue. The explicit
        // Object cast fixes which toScriptValue signature the call uses.
        return this.toScriptValue((Object) segment.getPathSegTypeAsLetter());
    }
}
