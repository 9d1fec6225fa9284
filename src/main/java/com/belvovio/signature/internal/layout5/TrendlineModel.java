package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.DoubleList;
import com.belvovio.signature.internal.document.layout.internal.ExtensionList;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import java.util.Arrays;

/// <summary>
/// Represents a trend line of a chart series and computes its regression data.
/// </summary>
final class TrendlineModel extends ChartElement implements Cloneable
{
    private ChartSeries series;

    // Cached properties of the trendlines.
    private double minX;
    private double maxX;
    private double[][] coefficients;

    private StyleValue mainCache;		// Cache for X (category) values.
    private StyleValue regressionCache;  // Cache for computed trend values.

    private DoubleList xValues;		// Cache of regression input points.
    private DoubleList yValues;	// Cache of computed trend points.
    private PropertyContainer properties;

    /// <summary>
    /// Initializes a new instance of the <see cref="TrendlineModel"/> class.
    /// </summary>
    public TrendlineModel()
    {
        properties = new PropertyContainer();
        minX = Double.MAX_VALUE;
        maxX = -Double.MAX_VALUE;
    }

    TrendlineModel copy()
    {
        TrendlineModel result = (TrendlineModel)memberwiseClone();
        result.properties = properties.deepCopy();
        result.mainCache = null;
        result.regressionCache = null;
        result.xValues = null;
        result.yValues = null;
        return result;
    }

    /// <summary>
    /// Specifies <see cref="ChartSeries"/> associated with this instance.
    /// </summary>
    void setSeries(ChartSeries series)
    {
        this.series = series;
    }

    private void computeByType()
    {
        prepareValues();

        switch (getType())
        {
            case 0:
                computeExponential();
                break;
            case 2:
                computeLinearFit();
                break;
            case 1:
            case 4:
                computePolynomial();
                break;
            case 5:
                computeLinearFit();
                break;
            case 3:
                assignMovingData();
                break;
            default:
                throw new IllegalArgumentException("Unexpected TrendlineType");
        }
    }

    private boolean allXValuesEqual()
    {
        NumericValue3 last = null;
        for (NumericValue3 w : series.getXPoints())
        {
            if (last != null && !MathUtils.areEqual(w.getValue(), last.getValue()))
            {
                return false;
            }

            last = w;
        }

        return true;
    }

    private void prepareValues()
    {
        if (mainCache != null)
        {
            return;
        }

        mainCache = new StyleValue(new ListStateHolder());
        mainCache.setData(new CellCollection2(getSourceValueType()));

        // Value types 1 and 3 are handled as strings.
        if (getSourceValueType() == 1 || getSourceValueType() == 3)
        {
            buildStringPoints();
        }
        else if (series.getXCache().isSet())
        {
           buildDatePoints();
        }
        else
        {
           buildNumericPoints();
        }
    }

    private int appendCategoryPoints(int startIndex)
    {
        // Copy categories with their number formats.
        int index = startIndex;
        String formatCode = series.getXCache().getWrapper().getFormatCode();
        for (int i = 0; i < series.getXPoints().length; ++i)
        {
            NumericValue3 w = series.getXPoints()[i];

            // Skip points without a value.
            if (NumericValue3.isNaNValue(w))
            {
                continue;
            }

            FormattedNumber fn = ObjectUtil.safeCast(series.getXPoints()[i], FormattedNumber.class);
            String format = fn == null ? formatCode : fn.getFormatCode();
            mainCache.getWrapper().add(new FormattedNumber(index++, w.getValue(), format));
        }

        return index;
    }

    private void buildNumericPoints()
    {
        computeMinMax();
        double step = (maxX - minX) / series.getPointCount();
        double x1 = minX - getBackward();
        double x2 = maxX + getForward();

        // Logarithmic and power trends take the logarithm of X, so the backward range
        // is shifted to start at zero.
        if (getType() == 5 || getType() == 2)
        {
            if (x1 < 0)
            {
                x2 += Math.abs(x1);
                x1 = 0;
            }
        }

        // Add backward forecast points before the first X value.
        int index = 0;
        if (!MathUtils.isZero(step))
        {
            for (double x = x1; x < minX; x += step)
            {
                mainCache.getWrapper().add(new ConstantValue(index++, (float)x));
            }
        }

        // Copy the categories.
        index = appendCategoryPoints(index);

        // Add the forecast with Forward after the last X value.
        if (!MathUtils.isZero(step))
        {
            for (double x = maxX; x < x2 || !MathUtils.isZero(getForward()) && MathUtils.areEqual(x, x2); x += step)
            {
                mainCache.getWrapper().add(new ConstantValue(index++, (float)x));
            }
        }

        // Cut the list to the actual values.
        mainCache.getWrapper().setLength(index);
    }

    private void computeMinMax()
    {
        for (int i = 0; i < series.getPointCount(); ++i)
        {
            NumericValue3 w = series.getXCache().getPoint(i);
            if (NumericValue3.isNaNValue(w))
            {
                continue;
            }

            minX = Math.min(minX, w.getValue());
            maxX = Math.max(maxX, w.getValue());
        }
    }

    private void buildDatePoints()
    {
        if (!series.getXCache().isSet())
        {
            throw new IllegalArgumentException("Date values are expected.");
        }

        // Only the forward forecast is built here.
        computeMinMax();
        int index = appendCategoryPoints(0);
        String formatCode = series.getXCache().getWrapper().getFormatCode();

        mainCache.getWrapper().setLength(index + MathUtils.toInt(getForward()));
        double step = (maxX - minX) / index;
        for (int i = index; i < mainCache.getWrapper().getLength(); ++i)
        {
            maxX += step;
            mainCache.getWrapper().add(new FormattedNumber(i, maxX, formatCode));
        }
    }

    private void buildStringPoints()
    {
        if (getSourceValueType() != 1 && getSourceValueType() != 3)
        {
            throw new IllegalArgumentException("String value type is expected.");
        }

        // Only the forward forecast is built here.
        for (int i = 0; i < series.getPointCount(); ++i)
        {
            // Take value from the series X-values.
            mainCache.getWrapper().add(series.getXCache().getPoint(i).deepCopy());
        }

        mainCache.getWrapper().setLength(series.getPointCount() + MathUtils.toInt(getForward()));
    }

    private void computeRegressionInputs()
    {
        DoubleList values = new DoubleList();
        float lastX = Float.NaN;
        float lastY = Float.NaN;
        int equalCount = 1;
        for (int i = 0; i < series.getXPoints().length; ++i)
        {
            NumericValue3 w = series.getXPoints()[i];
            if (NumericValue3.isNaNValue(w))
            {
                continue;
            }

            // Pick up corresponding Y value.
            NumericValue3 w2 = series.getYCache().getPoint(w.getIndex());
            if (NumericValue3.isNaNValue(w2))
            {
                continue;
            }

            float x = getMainCache().isSet() ? i + 1 : (float)w.getValue();
            float y = (float)w2.getValue();
            switch (getType())
            {
                case 0:
                    values.add(FloatBits.pack(x, (float)Math.log(y)));
                    break;

                case 1:
                case 4:
                case 3:
                    // Runs of points with equal X values get the average Y of the run
                    // once the next X value is reached.
                    if (lastX == x)
                    {
                        lastY += y;
                        ++equalCount;
                    }
                    else
                    {
                        if (equalCount > 1)
                        {
                            updateSameX(values, lastX, lastY / equalCount);
                        }

                        equalCount = 1;
                        lastY = y;
                    }

                    values.add(FloatBits.pack(x, y));
                    break;

                case 2:
                    values.add(FloatBits.pack((float)Math.log(x), y));
                    break;

                case 5:
                    values.add(FloatBits.pack((float)Math.log(x), (float)Math.log(y)));
                    break;

                default:
                    throw new IllegalArgumentException("Unexpected TrendlineType");
            }

            lastX = x;
        }

        xValues = values;
    }

    /// <summary>
    /// Replaces the Y value of every point with the given X value by the given average.
    /// </summary>
    private static void updateSameX(DoubleList values, float x, float average)
    {
        for (int x1 = 0; x1 < values.getCount(); ++x1)
        {
            if (MathUtils.areFloatsEqual(Float.intBitsToFloat((int)values.get(x1)), x))
            {
                values.set(x1, FloatBits.pack(x, average));
            }
        }
    }

    private void computePolynomial()
    {
        int degree;
        if (getOrder() < getXValues().getCount())
        {
            degree = getOrder();
        }
        else
        {
            degree = Math.max(1, getXValues().getCount() - 1);
        }

        if (getType() == 1)
        {
            degree = 1;
        }

        coefficients = fitWithIntercept(getXValues(), degree + 1, getIntercept());
        computeForecastPoints(degree);
    }

    private void computeLinearFit()
    {
        coefficients = computeCoefficients(getXValues(), 2);
        computeForecastPoints(0);
    }

    private void computeExponential()
    {
        coefficients = newMatrix(2, 1);

        if (!MathUtils.isZero(getIntercept()))
        {
            double intercept = getIntercept();
            if (!Double.isNaN(intercept))
            {
                intercept = Math.log(intercept);
            }

            coefficients = fitWithIntercept(getXValues(), 2, intercept);
        }

        computeForecastPoints(0);
    }

    private void assignMovingData()
    {
        regressionCache = series.getYCache();
        yValues = getXValues();
    }

    private void computeForecastPoints(int degree)
    {
        int count = (mainCache.getWrapper().getLength() << 1) - 1;
        regressionCache = new StyleValue(new ListStateHolder());
        regressionCache.setData(new CellCollection2(2));
        regressionCache.getData().setLength(count);

        boolean ignoreXCategories = mainCache.isSet();
        yValues = new DoubleList(count);

        NumericValue3[] xCategories = mainCache.getWrapper().toArray();
        // Sort the categories so that the points are produced in X order.
        NumericValue3[] sortedCategories = xCategories;
        Arrays.sort(sortedCategories);

        for (int i = 0; i < sortedCategories.length; ++i)
        {
            NumericValue3 w = sortedCategories[i];
            if (NumericValue3.isNaNValue(w))
            {
                continue;
            }

            float x1 = ignoreXCategories ? i + 1 : (float)w.getValue();
            addForecastPoint(x1, coefficients, degree);

            // Add an intermediate point between neighbouring categories.
            if (i < sortedCategories.length - 1)
            {
                NumericValue3 w2 = sortedCategories[i + 1];

                float x2 = ignoreXCategories ? i + 1.5F : ((float)w.getValue() + (float)w2.getValue()) / 2;
                addForecastPoint(x2, coefficients, degree);
            }
        }
    }

    private void addForecastPoint(float x, double[][] coefficients, int degree)
    {
        float y = evaluateTrend(x, coefficients, degree);
        regressionCache.getWrapper().add(new FormattedNumber(yValues.getCount(), y, null));

        yValues.add(FloatBits.pack(x, y));
    }

    private float evaluateTrend(float x, double[][] coeff, int degree)
    {
        switch (getType())
        {
            case 0:
                return (float)((MathUtils.isZero(getIntercept()) ? 0 : Math.exp(coeff[0][0])) *
                    Math.exp((MathUtils.isZero(getIntercept()) ? 0 : coeff[1][0]) * x));

            case 2:
                double a = coeff[1][0];
                double b = coeff[0][0];
                if (MathUtils.isFloatZero(x)) { return (float)b * 0.9f; }

                return (float)(a * Math.log(x) + b);

            case 1:
            case 4:
                float val = 0;
                for (int i = 0; i < degree + 1; ++i)
                {
                    val += (float)(coeff[i][0] * Math.pow(x, i));
                }

                return val;

            case 5:
                double b0 = Math.exp(coeff[0][0]);
                double b1 = coeff[1][0];
                if (MathUtils.isFloatZero(x)) { return (float)b0 * 1.2f; }

                return (float)(b0 * Math.pow(x, b1));

            default:
                throw new IllegalArgumentException("Unexpected TrendlineType");
        }
    }

    /// <summary>
    /// Computes the trend line with the intercept value being forced.
    /// </summary>
    private static double[][] fitWithIntercept(DoubleList inputs, int degree, double intercept)
    {
        double[][] coeff = computeCoefficients(inputs, degree);
        if (Double.isNaN(intercept))
        {
            return coeff;
        }

        double b0 = coeff[0][0];
        double range = computeRange(inputs);

        // Tolerance relative to the range of the Y values.
        double eps = Math.max(Double.MIN_VALUE, range / 1e6);

        // Add the forced intercept point and refit until the intercept matches it.
        inputs.add(FloatBits.pack(0, (float)intercept));
        while (!MathUtils.areClose(b0, intercept, eps))
        {
            // Replace the Y values of the input points with the current fit.
            for (int i = 0; i < inputs.getCount() - 1; i++)
            {
                float x = Float.intBitsToFloat((int)inputs.get(i));
                float y = 0;
                for (int d = 0; d < degree; d++)
                {
                    y += (float)(coeff[d][0] * Math.pow(x, d));
                }

                inputs.set(i, FloatBits.pack(x, y));
            }

            coeff = computeCoefficients(inputs, degree);
            b0 = coeff[0][0];
        }

        coeff[0][0] = intercept;
        return coeff;
    }

    private static double computeRange(DoubleList inputs)
    {
        double min = 0;
        double max = 0;
        for (int i = 0; i < inputs.getCount(); ++i)
        {
            long f = inputs.get(i);
            max = Math.max(FloatBits.getY(f), max);
            min = Math.min(FloatBits.getY(f), min);
        }

        return max - min;
    }

    /// <summary>
    /// The method computes coefficients of the polynomial.
    /// </summary>
    private static double[][] computeCoefficients(DoubleList inputs, int degree)
    {
        // Least squares by the normal equations: B = (XT * X)^(-1) * (XT * Y),
        // where X holds the powers of the inputs and Y the outputs.
        double[][] m = buildPowerMatrix(inputs, degree);
        double[][] v = buildLogVector(inputs);
        double[][] tm = transpose(m);
        double[][] left = multiply(tm, m); // XT * X
        double[][] leftInv = invertMatrix(left); // Inverted XT * X.

        double[][] right = multiply(tm, v); // XT * Y.

        double[][] res = multiply(leftInv, right);
        return res;
    }

    private static double[][] buildPowerMatrix(DoubleList inputs, int count)
    {
        // Rows correspond to the input points, columns correspond to power degrees.
        // Each row i consists of the powers: meaning 1, X(i), (X(i)) ^ 2, (X(i)) ^ 3, ...
        double[][] m = newMatrix(inputs.getCount(), count);
        for (int r = 0; r < inputs.getCount(); ++r)
        {
            for (int c = 0; c < count; ++c)
            {
                m[r][c] = Math.pow(Float.intBitsToFloat((int)inputs.get(r)), c);
            }
        }

        return m;
    }

    private static double[][] buildLogVector(DoubleList outputs)
    {
        double[][] m = newMatrix(outputs.getCount(), 1);
        for (int r = 0; r < outputs.getCount(); ++r)
        {
            m[r][0] = FloatBits.getY(outputs.get(r));
        }

        return m;
    }

    private static double[][] newMatrix(int rows, int columns)
    {
        double[][] m = new double[rows][];
        for (int i = 0; i < rows; ++i)
        {
            m[i] = new double[columns];
        }

        return m;
    }

    private static double[][] identityMatrix(int size)
    {
        double[][] m = newMatrix(size, size);
        for (int i = 0; i < size; ++i)
        {
            m[i][i] = 1;
        }

        return m;
    }

    private static double[][] transpose(double[][] m)
    {
        double[][] t = newMatrix(m[0].length, m.length);
        for (int r = 0; r < m.length; ++r)
        {
            for (int c = 0; c < m[0].length; ++c)
            {
                t[c][r] = m[r][c];
            }
        }

        return t;
    }

    private static double[][] multiply(double[][] m1, double[][] m2)
    {
        double[][] res = newMatrix(m1.length, m2[0].length);
        for (int r = 0; r < res.length; ++r)
        {
            for (int c = 0; c < res[0].length; ++c)
            {
                for (int i = 0; i < m2.length; ++i)
                {
                    res[r][c] += m1[r][i] * m2[i][c];
                }
            }
        }

        return res;
    }

    private static double[][] invertMatrix(double[][] a)
    {
        double[][] inv = identityMatrix(a.length);
        for (int i = 0; i < a.length; ++i)
        {
            double d = 0;
            while (MathUtils.isZero(d))
            {
                d = a[i][i];
                if (MathUtils.isZero(d))
                {
                    for (int k = 0; k < a.length; ++k)
                    {
                        if (MathUtils.isZero(a[i][i]))
                        {
                            for (int j = 0; j < a.length; ++j)
                            {
                                a[i][j] = a[i][j] + a[k][j];
                            }
                        }
                    }
                }
            }

            for (int j = 0; j < a.length; ++j)
            {
                a[i][j] = a[i][j] / d;
                inv[i][j] = inv[i][j] / d;
            }

            for (int k = 0; k < a.length; ++k)
            {
                if (k != i)
                {
                    d = a[k][i] / a[i][i];
                    for (int j = 0; j < a[0].length; ++j)
                    {
                        a[k][j] = a[k][j] - d * a[i][j];
                        inv[k][j] = inv[k][j] - d * inv[i][j];
                    }
                }
            }
        }

        return inv;
    }

    /**
     * Gets the extension elements of this trend line.
     */
    @Override
    public final ExtensionList<XmlNodeInfo> getExtensions()
    {
        return (ExtensionList<XmlNodeInfo>)properties.getProperty(11);
    }

    @Override
    public final void setExtensions(ExtensionList<XmlNodeInfo> value)
    {
        properties.setProperty(11, value);
    }

    /**
     * Returns the size of the backward forecast for the trend line.
     */
    private double getBackward()
    {
        return (double)properties.getProperty(0);
    }

    final void setBackward(double value)
    {
        properties.setProperty(0, value);
    }

    /**
     * Indicates whether the equation of the trend line is displayed.
     */
    final boolean isDisplayEquation()
    {
        return (boolean)properties.getProperty(1);
    }

    final void setDisplayEquation(boolean value)
    {
        properties.setProperty(1, value);
    }

    /**
     * Indicates whether the R-squared value of the trend line is displayed.
     */
    final boolean isDisplayRSquared()
    {
        return (boolean)properties.getProperty(2);
    }

    final void setDisplayRSquared(boolean value)
    {
        properties.setProperty(2, value);
    }

    /**
     * Returns the size of the forward forecast for the trend line.
     */
    private double getForward()
    {
        return (double)properties.getProperty(3);
    }

    final void setForward(double value)
    {
        properties.setProperty(3, value);
    }

    /**
     * Returns the intercept value the trend line is forced through.
     */
    private double getIntercept()
    {
        return (double)properties.getProperty(4);
    }

    final void setIntercept(double value)
    {
        properties.setProperty(4, value);
    }

    /**
     * Returns the Name of the trend line.
     */
    final String getName()
    {
        return (String)properties.getProperty(5);
    }

    final void setName(String value)
    {
        properties.setProperty(5, value);
    }

    /**
     * Returns the order of the polynomial trend line.
     */
    private int getOrder()
    {
        return (int)properties.getProperty(6);
    }

    /**
     * Sets the order of the polynomial trend line; values outside 2..6 are ignored.
     */
    final void setOrder(int value)
    {
        if (value < 2 || value > 6)
        {
            return;
        }

        properties.setProperty(6, value);
    }

    /**
     * Returns the number of periods in this moving average.
     */
    final int getPeriod()
    {
        return (int)properties.getProperty(7);
    }

    /**
     * Sets the number of periods; values outside 2..255 are ignored.
     */
    final void setPeriod(int value)
    {
        if (value < 2 || value > 255)
        {
            return;
        }

        properties.setProperty(7, value);
    }

    final ShapeProperties10 getDataLabel()
    {
        if (properties.getProperty(8) == null)
        {
            properties.setProperty(8, new ShapeProperties10());
        }

        return (ShapeProperties10)properties.getProperty(8);
    }


    /**
     * Retrieves the formatting object that determines line properties of a trend line.
     */
    final StyleProperties getLineFormat()
    {
        return (StyleProperties)properties.getProperty(9);
    }

    final void setLineFormat(StyleProperties value)
    {
        properties.setProperty(9, value);
    }

    /**
     * Gets the type of the trend line:
     * 0 exponential, 1 linear, 2 logarithmic, 3 moving average, 4 polynomial, 5 power.
     */
    final int getType()
    {
        return (int)properties.getProperty(10);
    }

    final void setType(int value)
    {
        properties.setProperty(10, value);
    }

    final PropertyContainer getProperties()
    {
        return properties;
    }

    private DoubleList getXValues()
    {
        if (xValues == null)
        {
            computeRegressionInputs();
        }

        return xValues;
    }

    final StyleValue getMainCache()
    {
        if (mainCache == null)
        {
            computeByType();
        }

        return mainCache;
    }

    final StyleValue getRegressionCache()
    {
        if (regressionCache == null)
        {
            computeByType();
        }

        return regressionCache;
    }

    final DoubleList getYValues()
    {
        if (yValues == null)
        {
            computeByType();
        }

        return yValues;
    }

    /**
     * Indicates whether this trend line is valid for rendering or applying.
     *
     * There must be more than one point, and the X values must not all be equal.
     */
    final boolean isValid()
    {
        // If there are no Y values, trend line should not be rendered.
        if (series.getXPoints().length <= 1 || series.getYCache().getWrapper().getLastIndex() <= 0)
        {
            return false;
        }

        // All X points contain the same value.
        if (allXValuesEqual())
        {
            return false;
        }

        // Logarithmic and power trends take the logarithm of X and need a positive first X value.
        return getType() != 5 && getType() != 2 || (float)series.getXPoints()[0].getValue() > 0;
    }

    final double[][] getCoefficients()
    {
        return coefficients;
    }

    final ChartSeries getSeries()
    {
        return series;
    }

    private int getSourceValueType()
    {
        if (series.getXCache().getWrapper() == null)
        {
            return 1;
        }

        return series.getXCache().getWrapper().getValueType();
    }

    private Object memberwiseClone()
    {
        try
        {
            return clone();
        }
        catch (CloneNotSupportedException ex)
        {
            throw new IllegalStateException(ex);
        }
    }
}
