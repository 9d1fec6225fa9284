/*
 * Exposes an SVGPathSegArcAbs to the script runtime as interface SVGPathSegArcAbs, with SVGPathSeg
 * as its parent name. defineMembers registers seven readable and writable properties, and each is
 * backed by a getter delegate and a setter delegate that call the matching private method here.
 * Getters read the segment's value, box it, and hand it to the inherited toScriptValue. Setters
 * take the script value's raw value, convert it with ValueConverter.changeType toward the
 * primitive float or boolean type, unbox it and store it on the segment. Five properties are
 * floats (x, y, r1, r2, angle) and two are booleans (largeArcFlag, sweepFlag).
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegArcAbs;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;

public class SVGPathSegArcAbsBinding extends ElementBinding2<SVGPathSegArcAbs> {
    public SVGPathSegArcAbsBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getInterfaceName() {
        return "SVGPathSegArcAbs";
    }

    /**
     * Only the arc-specific properties are registered below; nothing in this class registers
     * members under the SVGPathSeg name.
     */
    @Override
    public String getParentName() {
        return "SVGPathSeg";
    }

    @Override
    protected void defineMembers(MemberRegistry members) {
        // Every addAccessor call here passes a non-null setter, unlike the read-only counters in
        // SVGNumberListBinding, so script assignments to these names reach the private setters
        // below.
        members.addAccessor("x", 3, new ValueGetter<SVGPathSegArcAbs, ScriptValue>() {
            @Override
            public ScriptValue get(SVGPathSegArcAbs obj) {
                return SVGPathSegArcAbsBinding.this.getX(obj);
            }
        }, new ValueSetter<SVGPathSegArcAbs, ScriptValue>() {
            @Override
            public void set(SVGPathSegArcAbs obj, ScriptValue value) {
                SVGPathSegArcAbsBinding.this.setX(obj, value);
            }
        });
        members.addAccessor("y", 3, new ValueGetter<SVGPathSegArcAbs, ScriptValue>() {
            @Override
            public ScriptValue get(SVGPathSegArcAbs obj) {
                return SVGPathSegArcAbsBinding.this.getY(obj);
            }
        }, new ValueSetter<SVGPathSegArcAbs, ScriptValue>() {
            @Override
            public void set(SVGPathSegArcAbs obj, ScriptValue value) {
                SVGPathSegArcAbsBinding.this.setY(obj, value);
            }
        });
        members.addAccessor("r1", 3, new ValueGetter<SVGPathSegArcAbs, ScriptValue>() {
            @Override
            public ScriptValue get(SVGPathSegArcAbs obj) {
                return SVGPathSegArcAbsBinding.this.getR1(obj);
            }
        }, new ValueSetter<SVGPathSegArcAbs, ScriptValue>() {
            @Override
            public void set(SVGPathSegArcAbs obj, ScriptValue value) {
                SVGPathSegArcAbsBinding.this.setR1(obj, value);
            }
        });
        members.addAccessor("r2", 3, new ValueGetter<SVGPathSegArcAbs, ScriptValue>() {
            @Override
            public ScriptValue get(SVGPathSegArcAbs obj) {
                return SVGPathSegArcAbsBinding.this.getR2(obj);
            }
        }, new ValueSetter<SVGPathSegArcAbs, ScriptValue>() {
            @Override
            public void set(SVGPathSegArcAbs obj, ScriptValue value) {
                SVGPathSegArcAbsBinding.this.setR2(obj, value);
            }
        });
        members.addAccessor("angle", 3, new ValueGetter<SVGPathSegArcAbs, ScriptValue>() {
            @Override
            public ScriptValue get(SVGPathSegArcAbs obj) {
                return SVGPathSegArcAbsBinding.this.getAngle(obj);
            }
        }, new ValueSetter<SVGPathSegArcAbs, ScriptValue>() {
            @Override
            public void set(SVGPathSegArcAbs obj, ScriptValue value) {
                SVGPathSegArcAbsBinding.this.setAngle(obj, value);
            }
        });
        // The two flags follow the same accessor pattern as the coordinates but map to the
        // segment's boolean getters and setters.
        members.addAccessor("largeArcFlag", 3, new ValueGetter<SVGPathSegArcAbs, ScriptValue>() {
            @Override
            public ScriptValue get(SVGPathSegArcAbs obj) {
                return SVGPathSegArcAbsBinding.this.getLargeArcFlag(obj);
            }
        }, new ValueSetter<SVGPathSegArcAbs, ScriptValue>() {
            @Override
            public void set(SVGPathSegArcAbs obj, ScriptValue value) {
                SVGPathSegArcAbsBinding.this.setLargeArcFlag(obj, value);
            }
        });
        members.addAccessor("sweepFlag", 3, new ValueGetter<SVGPathSegArcAbs, ScriptValue>() {
            @Override
            public ScriptValue get(SVGPathSegArcAbs obj) {
                return SVGPathSegArcAbsBinding.this.getSweepFlag(obj);
            }
        }, new ValueSetter<SVGPathSegArcAbs, ScriptValue>() {
            @Override
            public void set(SVGPathSegArcAbs obj, ScriptValue value) {
                SVGPathSegArcAbsBinding.this.setSweepFlag(obj, value);
            }
        });
    }

    private ScriptValue getX(SVGPathSegArcAbs obj) {
        // The float is boxed with Float.valueOf before TypeConverter.box, so toScriptValue
        // receives an object rather than a primitive; the other float getters do the same.
        return toScriptValue(TypeConverter.box(Float.valueOf(obj.getX())));
    }

    private void setX(SVGPathSegArcAbs obj, ScriptValue value) {
        // Reads getRawValue, whereas SVGNumberListBinding reads getValue; the result of changeType
        // is cast to Float, so the conversion must produce a Float for the unbox and floatValue to
        // succeed.
        obj.setX(((Float) TypeConverter.unbox(ValueConverter.changeType(value.getRawValue(), TypeConverter.typeOf(Float.TYPE)), Float.TYPE)).floatValue());
    }

    private ScriptValue getY(SVGPathSegArcAbs obj) {
        return toScriptValue(TypeConverter.box(Float.valueOf(obj.getY())));
    }

    private void setY(SVGPathSegArcAbs obj, ScriptValue value) {
        obj.setY(((Float) TypeConverter.unbox(ValueConverter.changeType(value.getRawValue(), TypeConverter.typeOf(Float.TYPE)), Float.TYPE)).floatValue());
    }

    private ScriptValue getR1(SVGPathSegArcAbs obj) {
        return toScriptValue(TypeConverter.box(Float.valueOf(obj.getR1())));
    }

    private void setR1(SVGPathSegArcAbs obj, ScriptValue value) {
        // r1 and r2 are set independently; this binding checks neither against the other nor
        // against x and y.
        obj.setR1(((Float) TypeConverter.unbox(ValueConverter.changeType(value.getRawValue(), TypeConverter.typeOf(Float.TYPE)), Float.TYPE)).floatValue());
    }

    private ScriptValue getR2(SVGPathSegArcAbs obj) {
        return toScriptValue(TypeConverter.box(Float.valueOf(obj.getR2())));
    }

    private void setR2(SVGPathSegArcAbs obj, ScriptValue value) {
        obj.setR2(((Float) TypeConverter.unbox(ValueConverter.changeType(value.getRawValue(), TypeConverter.typeOf(Float.TYPE)), Float.TYPE)).floatValue());
    }

    private ScriptValue getAngle(SVGPathSegArcAbs obj) {
        return toScriptValue(TypeConverter.box(Float.valueOf(obj.getAngle())));
    }

    private void setAngle(SVGPathSegArcAbs obj, ScriptValue value) {
        // The angle is stored exactly as converted, and this binding applies no range limit to it.
        obj.setAngle(((Float) TypeConverter.unbox(ValueConverter.changeType(value.getRawValue(), TypeConverter.typeOf(Float.TYPE)), Float.TYPE)).floatValue());
    }

    private ScriptValue getLargeArcFlag(SVGPathSegArcAbs obj) {
        return toScriptValue(TypeConverter.box(Boolean.valueOf(obj.getLargeArcFlag())));
    }

    private void setLargeArcFlag(SVGPathSegArcAbs obj, ScriptValue value) {
        // The value is converted toward the primitive boolean type and cast to Boolean, so the
        // segment receives a plain boolean.
        obj.setLargeArcFlag(((Boolean) TypeConverter.unbox(ValueConverter.changeType(value.getRawValue(), TypeConverter.typeOf(Boolean.TYPE)), Boolean.TYPE)).booleanValue());
    }

    private ScriptValue getSweepFlag(SVGPathSegArcAbs obj) {
        return toScriptValue(TypeConverter.box(Boolean.valueOf(obj.getSweepFlag())));
    }

    private void setSweepFlag(SVGPathSegArcAbs obj, ScriptValue value) {
        // Mirrors setLargeArcFlag; the two flags are written separately, so setting one leaves the
        // other unchanged.
        obj.setSweepFlag(((Boolean) TypeConverter.unbox(ValueConverter.changeType(value.getRawValue(), TypeConverter.typeOf(Boolean.TYPE)), Boolean.TYPE)).booleanValue());
    }
}
