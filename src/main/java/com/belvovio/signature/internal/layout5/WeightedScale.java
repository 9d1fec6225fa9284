/*
 * Holds an effect's weight function, amount, scale angle and rotation, and compares and hashes
 * them field by field on top of the base class. A new instance starts with a DefaultWeightFunction
 * whose value modifier is an AlphaColorBrush set to 0.5, a zero scale angle, and an amount and
 * rotation of 0. copy clones the object and then replaces the clone's weightFunction with the
 * result of weightFunction.copy().
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BooleanHash;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

    final class WeightedScale extends AbstractEffect implements Cloneable
    {
    private ColorSpec weightFunction;
        
        private double amount;
        /**
         * Only the Angle's value enters hashCode, while equals compares the Angle objects through
         * ObjectUtil.areEqual.
         */
        private Angle scale;
        private double rotation;

        WeightedScale()
        {
            weightFunction = new DefaultWeightFunction();
            scale=new Angle(0.0);
            weightFunction.setValueModifier(new AlphaColorBrush());
            weightFunction.getValueModifier().setValue(0.5);
        }

        @Override
        public final boolean equals(Object o)
        {
            // Base-class equality is checked first, and the cast below throws ClassCastException
            // if the base class accepts an object of another type.
            if (!super.equals(o))
            {
                return false;
            }

            WeightedScale other = (WeightedScale)o;
            WeightedScale otherRef1 = other;
            WeightedScale otherRef2 = other;
            ColorSpec weightFunction = other.weightFunction;
            WeightedScale self = this;
            if (ObjectUtil.areEqual(weightFunction, this.weightFunction))
            {
                WeightedScale otherRef3 = otherRef1;
                Angle scale = otherRef1.scale;
                WeightedScale self1 = this;
                if (ObjectUtil.areEqual(scale, this.scale))
                {
                    WeightedScale otherRef4 = otherRef1;
                    double amount = otherRef1.amount;
                    WeightedScale self2 = this;
                    // Amount and rotation are compared with MathUtils.nearlyEquals rather than
                    // exactly, while the function and the scale use ObjectUtil.areEqual.
                    if (MathUtils.nearlyEquals(amount, this.amount))
                    {
                        WeightedScale otherRef5 = otherRef1;
                        double rotation = otherRef1.rotation;
                        WeightedScale self3 = this;
                        if (MathUtils.nearlyEquals(rotation, this.rotation))
                        {
                            return true;
                        }

                    }

                }

            }

            return false;
        }

        @Override
        public final int hashCode()
        {
            int hashCode = super.hashCode();
            WeightedScale self = this;
            // A null weightFunction leaves the base hash unchanged. The scale must be non-null,
            // because its value is hashed below.
            if (weightFunction != null)
            {
                WeightedScale inner = this;
                hashCode ^= weightFunction.hashCode();
            }

            WeightedScale self1 = this;
            int i0 = hashCode ^ BooleanHash.getHashCode(amount);
            WeightedScale self2 = this;
            int i1 = i0 ^ BooleanHash.getHashCode(scale.getValue());
            WeightedScale self3 = this;
            return i1 ^ BooleanHash.getHashCode(rotation);
        }

        @Override
        final AbstractEffect copy()
        {
            WeightedScale cloned = (WeightedScale)memberwiseClone();
            // A null weightFunction stays null in the copy.
            if (weightFunction != null)
            {
                cloned.weightFunction = weightFunction.copy();
            }

            return cloned;
        }

        @Override
        final int getValueType()
        {
            return 1;
        }

        /**
         * These accessors assign and return the fields directly, with no null checks.
         */
        final ColorSpec getWeightFunction()
        {
            return weightFunction;
        }

        final void setWeightFunction(ColorSpec value)
        {
            weightFunction = value;
        }

        final double getAmount()
        {
            return amount;
        }

        final void setAmount(double value)
        {
            amount = value;
        }

        final Angle getScale()
        {
            return scale;
        }

        final void setScale(Angle value)
        {
            scale = value;
        }

        final double getRotation()
        {
            return rotation;
        }

        final void setRotation(double value)
        {
            rotation = value;
        }

        private Object memberwiseClone()
        {
            // Rethrows the checked CloneNotSupportedException as IllegalStateException, so copy
            // needs no throws clause.
            try
            {
                return clone();
            }
            catch (CloneNotSupportedException e)
            {
                throw new IllegalStateException(e);
            }
        }
    }
