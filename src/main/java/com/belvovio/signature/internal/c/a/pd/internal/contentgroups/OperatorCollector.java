package com.belvovio.signature.internal.c.a.pd.internal.contentgroups;

import com.belvovio.signature.internal.c.a.pd.Matrix;
import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.operators.GS;
import com.belvovio.signature.internal.c.a.pd.operators.SetAdvancedColor;
import com.belvovio.signature.internal.c.a.pd.operators.SetAdvancedColorStroke;
import com.belvovio.signature.internal.c.a.pd.operators.SetCMYKColor;
import com.belvovio.signature.internal.c.a.pd.operators.SetCMYKColorStroke;
import com.belvovio.signature.internal.c.a.pd.operators.SetColor;
import com.belvovio.signature.internal.c.a.pd.operators.SetColorSpace;
import com.belvovio.signature.internal.c.a.pd.operators.SetColorSpaceStroke;
import com.belvovio.signature.internal.c.a.pd.operators.SetColorStroke;
import com.belvovio.signature.internal.c.a.pd.operators.SetGray;
import com.belvovio.signature.internal.c.a.pd.operators.SetGrayStroke;
import com.belvovio.signature.internal.c.a.pd.operators.SetLineWidth;
import com.belvovio.signature.internal.c.a.pd.operators.SetRGBColor;
import com.belvovio.signature.internal.c.a.pd.operators.SetRGBColorStroke;

/**
 * Operator collector for accumulating Current Graphics State operators.
 */
class OperatorCollector {
    /**
     * Initializes a new instance of the {@link OperatorCollector}
     * class. 
     */
    public OperatorCollector()
    {
        this.matrix = new Matrix();
    }


    /**
     * Creates a copy of this OperatorCollector instance. 
     */
    public OperatorCollector copy()
    {
        // The matrix is rebuilt from its six values, so changing either collector's matrix in
        // place does not affect the other. The operators themselves are shared.
        OperatorCollector copy = new OperatorCollector();
        copy.matrix = new Matrix(this.matrix.getA(), this.matrix.getB(), this.matrix.getC(), this.matrix.getD(), this.matrix.getE(),
                this.matrix.getF());
        copy.operatorsByCategory = new Dictionary2<Integer, Operator>(operatorsByCategory);
        return copy;
    }

    /**
     * Gets the matrix.
     */
    public Matrix getMatrix()
    {
        return this.matrix;
    }

    /**
     * Sets the matrix. 
     * 
     * @param value The matrix to set.
     */
    public void setMatrix(Matrix value)
    {
        // The given instance is kept as is, so later changes to it show through getMatrix.
        this.matrix = value;
    }

    /**
     * Gets the operators.
     */
    public GenericList<Operator> getOperators()
    {
        GenericList<Operator> operators = new GenericList<Operator>();
            // Holds at most one operator per category seen so far, and is empty when no
            // categorized operator was added.
            for (int key : this.operatorsByCategory.getKeys()) {
                operators.addItem(this.operatorsByCategory.get_Item(key));
            }

        return operators;
    }

    /** 
     Determines whether the given operator is a stroke color operator.
     @param v The operator
     @return true if the given operator is a stroke color operator, otherwise false.
    */
    private boolean isStrokeColorOperator(Operator v)
    {
        return TypeConverter.isInstance(v, SetRGBColorStroke.class)
                || TypeConverter.isInstance(v, SetCMYKColorStroke.class)
                || TypeConverter.isInstance(v, SetGrayStroke.class)
                || TypeConverter.isInstance(v, SetColorStroke.class)
                || TypeConverter.isInstance(v, SetAdvancedColorStroke.class);
    }

    /** 
     Determines whether the given operator is a fill color operator.
     @param v The operator
     @return true if the given operator is a fill color operator, otherwise false.
    */
    private boolean isFillColorOperator(Operator v)
    {
        return TypeConverter.isInstance(v, SetRGBColor.class)
                || TypeConverter.isInstance(v, SetCMYKColor.class)
                || TypeConverter.isInstance(v, SetGray.class)
                || TypeConverter.isInstance(v, SetColor.class)
                || TypeConverter.isInstance(v, SetAdvancedColor.class);
    }

    private boolean isLineWidthOperator(Operator v)
    {
        return (TypeConverter.isInstance(v, SetLineWidth.class));

    }

    /**
     * Sorts the given operator into the appropriate category.
     *
     * @param v The operator
     * @return The category for the operator
     */
    private int categorize(Operator v)
    {
        if (isStrokeColorOperator(v))
            return CATEGORY_STROKE_COLOR;
        if (isFillColorOperator(v))
            return CATEGORY_FILL_COLOR;
        if (isLineWidthOperator(v))
            return CATEGORY_LINE_WIDTH;
        if (TypeConverter.isInstance(v, GS.class))
            return CATEGORY_GRAPHICS_STATE;
        if (TypeConverter.isInstance(v, SetColorSpace.class))
            return CATEGORY_COLOR_SPACE;
        if (TypeConverter.isInstance(v, SetColorSpaceStroke.class))
            return CATEGORY_COLOR_SPACE_STROKE;

        return CATEGORY_OTHER;
    }

    /** 
     Add the given operator.
     @param v The operator
    */
    public void add(Operator v)
    {
        int category = categorize(v);
        // Uncategorized operators are dropped. A later operator replaces an earlier one of the
        // same category: rg followed by g keeps only g.
        if (category != CATEGORY_OTHER)
            this.operatorsByCategory.set_Item(category, v);
    }

    private Matrix matrix;
    /**
     * These values serve only as dictionary keys; CATEGORY_OTHER is never stored.
     */
    public static final int CATEGORY_OTHER = 0;
    public static final int CATEGORY_COLOR_SPACE = 1;
    public static final int CATEGORY_COLOR_SPACE_STROKE = 2;
    public static final int CATEGORY_FILL_COLOR = 3;
    public static final int CATEGORY_STROKE_COLOR = 4;
    public static final int CATEGORY_LINE_WIDTH = 5;
    public static final int CATEGORY_GRAPHICS_STATE = 6;

    private Dictionary2<Integer, Operator> operatorsByCategory = new Dictionary2<Integer, Operator>();

}
