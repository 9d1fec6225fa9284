package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;

/**
 * Plain holder of error-bar settings. Only the error amount is guarded by the value type; the
 * other setters store their argument unchecked.
 */
public class ErrorBarsFormat extends DomObject<ChartSeries> implements IErrorBarsFormat
    {
        private final SettingsHolder dataStore = new SettingsHolder();

        private int type = 0;
        /**
         * Starts at value type 4. Until the value type changes to something other than 0 or 4,
         * getValue returns NaN and setValue throws.
         */
        private int valueType = 4;
        private boolean endCap = true;
        private float value = (float)0.0;
        private Format format = new Format(this);
        private boolean visible;

        ErrorBarsFormat(ChartSeries owner) { super(owner); }

        /// <summary>
        /// Type of error bars.
        /// </summary>
        @Override
        public final int getType()
        {
            return type;

        }
        @Override
        public final void setType(int value)
        {
            type = value;

        }

        /// <summary>
        /// Error amount type for error bars.
        /// </summary>
        @Override
        public final int getValueType()
        {
            return valueType;

        }
        @Override
        public final void setValueType(int value)
        {
            valueType = value;

        }

        /// <summary>
        /// Indicates whether to draw horizontal error bar ends at end of error bars.
        /// </summary>
        @Override
        public final boolean hasEndCap()
        {
            return endCap;

        }
        @Override
        public final void setEndCap(boolean value)
        {
            endCap = value;

        }

        /// <summary>
        /// Value of error amount.
        /// Can only be specified when ValueType is Fixed, Percentage or StandardDeviation.
        /// </summary>
        @Override
        public final float getValue()
        {
            // The stored amount is kept when the value type moves to 0 or 4. It is only hidden,
            // and reappears if the type changes back.
            return getValueType() != 0 && getValueType() != 4
                    ? value
                    : Float.NaN;
        }

        @Override
        public final void setValue(float value)
        {
           // Set the value type before the value; calling this while the type is 0 or 4 throws
           // InvalidOperationException.
           if (getValueType() == 0 || getValueType() == 4)
            throw new InvalidOperationException("Value of ValueType property must be Fixed, Percentage or StandardDeviation");

            this.value = value;

        }

        /// <summary>
        /// ChartFormat for drawing error bars.
        /// </summary>
        @Override
        public final IFormat getFormat()
        {
            return format;

        }
        @Override
        public final void setFormat(IFormat value)
        {
            format = (Format)value;

        }

        /// <summary>
        /// Returns parent <see cref="Chart" /> object's reference.
        /// </summary>
        @Override
        public final IChart getChart()
        {
            return owner.getChart();
        }

        /// <summary>
        /// Gets a value indicating whether error bars are visible.
        /// </summary>
        @Override
        public final boolean isVisible()
        {
            return visible;
        }
        @Override
        public final void setVisible(boolean value)
        {
            visible = value;
        }

        /// <summary>
        /// Gets the slide, which contains the component.
        /// </summary>
        @Override
        public final IBaseSlide getSlide()
        { return owner != null ? ((ISlideComponent) owner).getSlide() : null; }


        /// <summary>
        /// Gets the presentation, which contains the component.
        /// </summary>
        @Override
        public final IPresentation getPresentation()
        { return owner != null ? ((IPresentationComponent) owner).getPresentation() : null; }

        final SettingsHolder getDataStore() {return dataStore;}
    }
