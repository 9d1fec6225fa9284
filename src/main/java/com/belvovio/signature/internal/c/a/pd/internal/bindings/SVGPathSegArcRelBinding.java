/*
 * Gives scripts read and write access to the seven parameters of a relative SVG arc path segment.
 * Five are floats (x, y, r1, r2 and angle) and two are booleans (largeArcFlag and sweepFlag).
 * declareAttributes pairs every property with an anonymous ValueGetter and ValueSetter that
 * forward to private helpers in this class. Getters box the segment's primitive and pass it
 * through the inherited toScriptValue. Setters turn the script value into a Java object, change it
 * to float or boolean and unbox it before calling the segment's own setter. The type reports
 * SVGPathSeg as its parent type name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegArcRel;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;

public class SVGPathSegArcRelBinding extends ElementBinding2<SVGPathSegArcRel> {
    public SVGPathSegArcRelBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getTypeName() {
        return "SVGPathSegArcRel";
    }

    @Override
    public String getSuperTypeName() {
        return "SVGPathSeg";
    }

    @Override
    protected void declareAttributes(MemberRegistry registry) {
        // Every property in this binding uses flag 3 and a non-null setter, whereas the
        // getter-only bindings use 1 and null. The qualified SVGPathSegArcRelBinding.this lets
        // each anonymous class call this binding's private helpers.
        registry.addAccessor("x", 3, new ValueGetter<SVGPathSegArcRel, ScriptValue>() {
            @Override
            public ScriptValue get(SVGPathSegArcRel rel) {
                return SVGPathSegArcRelBinding.this.getX(rel);
            }
        }, new ValueSetter<SVGPathSegArcRel, ScriptValue>() {
            @Override
            public void set(SVGPathSegArcRel rel, ScriptValue value) {
                SVGPathSegArcRelBinding.this.setX(rel, value);
            }
        });
        registry.addAccessor("y", 3, new ValueGetter<SVGPathSegArcRel, ScriptValue>() {
            @Override
            public ScriptValue get(SVGPathSegArcRel rel) {
                return SVGPathSegArcRelBinding.this.getY(rel);
            }
        }, new ValueSetter<SVGPathSegArcRel, ScriptValue>() {
            @Override
            public void set(SVGPathSegArcRel rel, ScriptValue value) {
                SVGPathSegArcRelBinding.this.setY(rel, value);
            }
        });
        registry.addAccessor("r1", 3, new ValueGetter<SVGPathSegArcRel, ScriptValue>() {
            @Override
            public ScriptValue get(SVGPathSegArcRel rel) {
                return SVGPathSegArcRelBinding.this.getR1(rel);
            }
        }, new ValueSetter<SVGPathSegArcRel, ScriptValue>() {
            @Override
            public void set(SVGPathSegArcRel rel, ScriptValue value) {
                SVGPathSegArcRelBinding.this.setR1(rel, value);
            }
        });
        registry.addAccessor("r2", 3, new ValueGetter<SVGPathSegArcRel, ScriptValue>() {
            @Override
            public ScriptValue get(SVGPathSegArcRel rel) {
                return SVGPathSegArcRelBinding.this.getR2(rel);
            }
        }, new ValueSetter<SVGPathSegArcRel, ScriptValue>() {
            @Override
            public void set(SVGPathSegArcRel rel, ScriptValue value) {
                SVGPathSegArcRelBinding.this.setR2(rel, value);
            }
        });
        registry.addAccessor("angle", 3, new ValueGetter<SVGPathSegArcRel, ScriptValue>() {
            @Override
            public ScriptValue get(SVGPathSegArcRel rel) {
                return SVGPathSegArcRelBinding.this.getAngle(rel);
            }
        }, new ValueSetter<SVGPathSegArcRel, ScriptValue>() {
            @Override
            public void set(SVGPathSegArcRel rel, ScriptValue value) {
                SVGPathSegArcRelBinding.this.setAngle(rel, value);
            }
        });
        registry.addAccessor("largeArcFlag", 3, new ValueGetter<SVGPathSegArcRel, ScriptValue>() {
            @Override
            public ScriptValue get(SVGPathSegArcRel rel) {
                return SVGPathSegArcRelBinding.this.getLargeArcFlag(rel);
            }
        }, new ValueSetter<SVGPathSegArcRel, ScriptValue>() {
            @Override
            public void set(SVGPathSegArcRel rel, ScriptValue value) {
                SVGPathSegArcRelBinding.this.setLargeArcFlag(rel, value);
            }
        });
        registry.addAccessor("sweepFlag", 3, new ValueGetter<SVGPathSegArcRel, ScriptValue>() {
            @Override
            public ScriptValue get(SVGPathSegArcRel rel) {
                return SVGPathSegArcRelBinding.this.getSweepFlag(rel);
            }
        }, new ValueSetter<SVGPathSegArcRel, ScriptValue>() {
            @Override
            public void set(SVGPathSegArcRel rel, ScriptValue value) {
                SVGPathSegArcRelBinding.this.setSweepFlag(rel, value);
            }
        });
    }

    private ScriptValue getX(SVGPathSegArcRel rel) {
        // The primitive float is wrapped with Float.valueOf, passed through TypeConverter.box, and
        // then converted for the script by toScriptValue. getY, getR1, getR2 and getAngle use the
        // same chain.
        return this.toScriptValue(TypeConverter.box(Float.valueOf(rel.getX())));
    }

    private void setX(SVGPathSegArcRel rel, ScriptValue value) {
        // A script value such as 10 goes through toObject, is changed to the float type and is
        // unboxed, so x is stored as 10.0f. setY, setR1, setR2 and setAngle below differ only in
        // which segment setter receives the float.
        rel.setX(TypeConverter.unbox(ValueConverter.changeType(value.toObject(), TypeConverter.typeOf(float.class)), float.class).floatValue());
    }

    private ScriptValue getY(SVGPathSegArcRel rel) {
        return this.toScriptValue(TypeConverter.box(Float.valueOf(rel.getY())));
    }

    private void setY(SVGPathSegArcRel rel, ScriptValue value) {
        rel.setY(TypeConverter.unbox(ValueConverter.changeType(value.toObject(), TypeConverter.typeOf(float.class)), float.class).floatValue());
    }

    private ScriptValue getR1(SVGPathSegArcRel rel) {
        return this.toScriptValue(TypeConverter.box(Float.valueOf(rel.getR1())));
    }

    private void setR1(SVGPathSegArcRel rel, ScriptValue value) {
        rel.setR1(TypeConverter.unbox(ValueConverter.changeType(value.toObject(), TypeConverter.typeOf(float.class)), float.class).floatValue());
    }

    private ScriptValue getR2(SVGPathSegArcRel rel) {
        return this.toScriptValue(TypeConverter.box(Float.valueOf(rel.getR2())));
    }

    private void setR2(SVGPathSegArcRel rel, ScriptValue value) {
        rel.setR2(TypeConverter.unbox(ValueConverter.changeType(value.toObject(), TypeConverter.typeOf(float.class)), float.class).floatValue());
    }

    private ScriptValue getAngle(SVGPathSegArcRel rel) {
        return this.toScriptValue(TypeConverter.box(Float.valueOf(rel.getAngle())));
    }

    private void setAngle(SVGPathSegArcRel rel, ScriptValue value) {
        // This binding applies no range check or normalization, so a script angle of 450 reaches
        // the segment as 450.0f.
        rel.setAngle(TypeConverter.unbox(ValueConverter.changeType(value.toObject(), TypeConverter.typeOf(float.class)), float.class).floatValue());
    }

    private ScriptValue getLargeArcFlag(SVGPathSegArcRel rel) {
        // Boolean flags follow the same route as the floats, but are wrapped with Boolean.valueOf
        // instead of Float.valueOf.
        return this.toScriptValue(TypeConverter.box(Boolean.valueOf(rel.getLargeArcFlag())));
    }

    private void setLargeArcFlag(SVGPathSegArcRel rel, ScriptValue value) {
        // The script value is changed to the boolean type before unboxing. How values that are not
        // booleans turn into true or false is decided by ValueConverter.changeType, not here.
        rel.setLargeArcFlag(TypeConverter.unbox(ValueConverter.changeType(value.toObject(), TypeConverter.typeOf(boolean.class)), boolean.class).booleanValue());
    }

    private ScriptValue getSweepFlag(SVGPathSegArcRel rel) {
        return this.toScriptValue(TypeConverter.box(Boolean.valueOf(rel.getSweepFlag())));
    }

    private void setSweepFlag(SVGPathSegArcRel rel, ScriptValue value) {
        // The two flags are independent: this setter changes only sweepFlag, and setLargeArcFlag
        // changes only largeArcFlag.
        rel.setSweepFlag(TypeConverter.unbox(ValueConverter.changeType(value.toObject(), TypeConverter.typeOf(boolean.class)), boolean.class).booleanValue());
    }
}
