package com.belvovio.signature.internal.borders;

import com.belvovio.signature.internal.c.a.s.internal.drawing4.AbstractFoNode;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoPropertyList;
import com.belvovio.signature.internal.c.a.s.internal.metrics.LengthUnit;
import com.belvovio.signature.internal.c.a.s.internal.metrics.LineSpacing;
import com.belvovio.signature.internal.util2.TypeHelper;

public abstract class AbstractValue extends LengthValue implements LengthUnit {
    @Override
    public final int getLevel() {
        // Every AbstractValue reports level 1, and setIndex below has no effect.
        return 1;
    }

    @Override
    public final void setIndex(int value) {
    }
    /** {@inheritDoc} */
    @Override
    public LineSpacing getLineSpacing() {
        // The value serves as its own line spacing, format and object. This lets resolve return it
        // without conversion.
        return this;
    }
    @Override
    public LengthUnit getFormat() {
        return this;
    }
    @Override
    public Object getObject() {
        return this;
    }

    /**
     * Represents default length value converter.
     *
     */
    public static class AbstractValueConverter extends ValueConverter implements Cloneable {
        /**
         * Initializes a new instance of the AbstractValueConverter class.
         *
         * @param propertyId Property identifier.
         */
        public AbstractValueConverter(int propertyId) {
            super(propertyId);
        }

        /**
         * Resolves FontKeyword, AbstractValue and FontNumber values, then
         * values that have a format. If value not resolved by this method than
         * method fallback(LengthValue value, FoPropertyList owner, AbstractFoNode
         * propOwner) is called
         *
         */
        @Override
        public LengthValue resolve(LengthValue value,
                                   FoPropertyList owner, AbstractFoNode propOwner) {
            LengthValue rc = null;
            if (TypeHelper.isInstance(value, FontKeyword.class)) {
                // A FontKeyword is wrapped rather than converted.
                rc = new ObjectWrapper(value);
            } else if (TypeHelper.isInstance(value, AbstractValue.class)) {
                rc = value;
            } else {
                if (TypeHelper.isInstance(value, FontNumber.class)) {
                    // A FontNumber is taken as pixels at 72/res points each. For example, with res
                    // 96, 10 becomes 7500 millipoints.
                    float res = owner.getOwner().getSource().getScale();
                    double val = value.getLineSpacing().getNumber();
                    rc = Length2.create(val, "px", 72.0F / res);
                } else {
                    // Other values use their format. If there is no format, the value goes to
                    // fallback.
                    rc = (LengthValue) value.getFormat();
                    if (rc == null) {
                        rc = fallback(value, owner, propOwner);
                    }
                }
            }
            return rc;
        }
    }

}
