package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.core.common.drawing.engine.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

import java.util.Iterator;

/**
 * Defines a series of lines and curves.
 * 
 */
@Metadata
public final class GraphicsPath2 extends PathBase
{
    // Members
    private final ItemList2<Figure> figures;
    /**
     * Zero when built with the no-argument constructor.
     */
    private int flags;

    // Constructors
    /**
     * Initializes an instance
     */
    public GraphicsPath2()
    {
        this.figures = new ItemList2<Figure>();
    }

    /**
     * Initializes an instance
     * 
     * @param flags The properties of the path.
     */
    public GraphicsPath2(int flags)
    {
        this.figures = new ItemList2<Figure>();
        this.flags = flags;
    }

    /**
     * @return The properties of the path.
     */
    public int getFlags()
    {
        return this.flags;
    }

    /**
     * @return An array of figures
     */
    public Figure[] getFigures()
    {
        return this.figures.toArray(new Figure[0]);
    }

    /**
     * Appends a figure to the path. 
     * 
     * @param value Figure to append.
     */
    public void addFigure(Figure value)
    {
        // Argument nullable validation.
        if (value == null)
        {
            throw new ArgumentNullException2("figure");
        }

        this.figures.addItem(value);
    }

    /**
     * Appends a path object to this path. 
     * 
     * @param addingPath Adding path.
     */
    public void addPath(GraphicsPath2 addingPath)
    {
        this.addPath(addingPath, false);
    }

    /**
     * Appends a path object to this path. 
     * 
     * @param addingPath Adding path.
     * @param connect If false - simple append.
     */
    public void addPath(GraphicsPath2 addingPath, boolean connect)
    {
        // Argument nullable validation.
        if (addingPath == null)
        {
            throw new ArgumentNullException2("addingPath");
        }

        // An empty adding path leaves this path unchanged, even with connect set.
        if (addingPath.figures.size() > 0)
        {
            ItemList2.ItemIterator figuresIter = addingPath.figures.iterator();

            // When this path has no figures, connect acts as a plain append. Otherwise the first
            // added figure's items join the last existing figure, and the remaining figures
            // follow.
            if (connect && this.figures.size() > 0)
            {
                Figure first = addingPath.figures.get_Item(0);
                Figure last = this.figures.get_Item(this.figures.size() - 1);
                last.addAll(first.getItems());

                // The first figure was merged into the last one; skip it.
                if (figuresIter.hasNext())
                {
                    figuresIter.next();
                }
            }

            while (figuresIter.hasNext())
            {
                this.figures.addItem(figuresIter.next());
            }
        }
    }

    /**
     * Returns a clone copy of the path.
     * 
     * @return Cloned Path.
     */
    public GraphicsPath2 copy()
    {
        // Returns a deep clone via DeepCopier, so later changes to the copy's figures leave this
        // path alone.
        return (GraphicsPath2) DeepCopier.deepClone(this);
    }

    /** 
     * Applies a transform to all the figures of the path.
     * 
     * @param matrix Matrix for transform.
     */
    @Override
    public void transform(Matrix2 matrix)
    {
        // Transforms every figure in order. The iterator is disposed even if a figure throws.
        Iterator iterator = this.figures.iterator();
        try
        {
            while (iterator.hasNext())
            {
                ((Figure) iterator.next()).process(matrix);
            }
        }
        finally
        {
            if (TypeUtils.canCast(iterator, Disposable.class))
            {
                ((Disposable) iterator).dispose();
            }
        }
    }
}
