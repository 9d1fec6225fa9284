/*
 * Defines the shared base for model elements: a kind string, a name, an index set and optional
 * arguments. The five-argument initialize stores the arguments and folds their formatted text into
 * the name through appendArguments and formatValue. It then calls the overridable four-argument
 * initialize, where subclasses read their numeric attributes. toChunks and splitIntoChunks render
 * the name as text pieces of at most 255 characters. equals, listsEqual and indicesEqual give the
 * value comparison that subclasses extend.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brepentities;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.Translation;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.images.TextFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.globalization.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.attributes.AttributeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.attributes.FloatList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.GroupList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.lang.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.lists.ObjectCollection;
import com.belvovio.signature.internal.c.a.pd.internal.lists.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.lists.ResettableIterator;

import java.util.Iterator;

/**
 * Base class of a named model element (point, curve, shell, transform, etc.).
 */
public abstract class DrawingElement
{
    /**
     * Index set compared by equals. It is a fresh empty one until initialize or setIndices
     * replaces it.
     */
    private AttributeInfo indices = new AttributeInfo();

    public final AttributeInfo getIndices()
    {
        return indices;
    }

    public final void setIndices(AttributeInfo value)
    {
        indices = value;
    }

    /**
     * Element name, later extended with formatted arguments. Subclasses may also write it
     * directly.
     */
    protected String name;

    public final String getName()
    {
        return name;
    }

    protected ObjectList<Object> arguments;

    public abstract String getKind();

    public String getDefaultText()
    {
        return StringUtils.EMPTY;
    }

    /**
     * Subclass hook called last by the five-argument initialize. The base stores only name and
     * indices and ignores the attribute list and text.
     */
    public void initialize(String name, AttributeInfo indices, FloatList fileAttributeList,
                           ObjectList<String> text)
    {
        this.name = name;
        this.indices = indices;
    }

    public void accept(GroupList<DrawingElement> table)
    {
    }

    /**
     * Arguments are stored before the hook runs, so overrides of the four-argument initialize can
     * already read them.
     */
    public final void initialize(String name, ObjectList<Object> arguments, AttributeInfo indices,
                                 FloatList fileAttributeList, ObjectList<String> text)
    {
        this.arguments = arguments;
        initialize(appendArguments(name, arguments), indices, fileAttributeList, text);
    }

    /**
     * Appends a space plus the formatted text of each argument in order, skipping arguments that
     * format to null or empty. Name "edge" with arguments [3, 0.5] gives "edge $3 0.5". The
     * iterator is disposed in finally when it is Disposable.
     */
    protected String appendArguments(String name, ObjectList<Object> arguments)
    {
        Iterator<?> tempVar = arguments.iterator();
        try
        {
            while (tempVar.hasNext())
            {
                Object argument = tempVar.next();
                if (!StringUtils.isNullOrEmpty(formatValue(argument)))
                    name = StringUtils.concat(name, StringUtils
                            .format(" {0}", new Object[]{formatValue(argument)}));
            }
        }
        finally
        {
            if (TypeHelper.is(tempVar, Disposable.class))
                ((Disposable) tempVar).dispose();
        }
        return name;
    }

    /**
     * Chooses the text by runtime type: enums go through TextFormatter, Integer values get a "$"
     * prefix, Double values use formatDouble, and anything else uses its toString.
     */
    protected String formatValue(Object value)
    {
        if (TypeHelper.isInstance(value, Enum.class))
            return TextFormatter.format((Enum<?>) value);
        if (TypeHelper.isInstance(value, Integer.class))
            return formatInt(TypeHelper.castPrimitive(value, int.class));
        if (TypeHelper.isInstance(value, Double.class))
            return formatDouble(TypeHelper.castPrimitive(value, double.class));
        return value.toString();
    }

    public static String formatInt(int value)
    {
        return StringUtils.format("${0}", new Object[]{value});
    }

    /**
     * Formats with 17 significant digits in en-US culture. When the result holds an 'e', it
     * inserts "0" two characters after it to pad the exponent, so "1e-5" becomes "1e-05".
     */
    public static String formatDouble(double value)
    {
        String str = StringUtils.trim(
                DoubleParser.format(value, "G17", CultureInfo2.getCulture("en-US")));
        int temp_index = StringUtils.indexOf(str, 'e');
        if (temp_index == -1)
            return str;
        return StringUtils.insert(str, temp_index + 2, "0");
    }

    public void translate(Translation translation)
    {
    }

    public String toString()
    {
        return name;
    }

    /**
     * Appends the " #" terminator to the name and splits the result into pieces of 255 characters.
     */
    public ObjectList<String> toChunks()
    {
        return splitIntoChunks(StringUtils.concat(new String[]{name, " #"}), 255);
    }

    @Override
    public boolean equals(Object obj)
    {
        // Equality here uses only kind and indices. Subclasses call this first and then compare
        // their own fields.
        DrawingElement element = TypeHelper.cast(obj, DrawingElement.class);
        if (element == null)
            return false;

        if (!StringUtils.equals(getKind(), element.getKind()))
            return false;

        if (!indicesEqual(indices, element.indices))
            return false;

        return true;
    }

    @Override
    public int hashCode()
    {
        return super.hashCode();
    }

    /**
     * Cuts s into consecutive pieces of chunkSize characters, with the last one holding the
     * remainder: 600 characters with size 255 give 255, 255 and 90. An empty string yields an
     * empty list.
     */
    public static ObjectList<String> splitIntoChunks(String s, int chunkSize)
    {
        ObjectList<String> result = new ObjectList<String>();
        for (int start = 0; start < s.length(); start += chunkSize)
        {
            result.addItem(
                    StringUtils.substring(s, start, MathUtils.min(chunkSize, s.length() - start)));
        }
        return result;
    }

    /**
     * The same reference, including both null, counts as equal. Otherwise the sizes must match and
     * the elements are compared pairwise in iteration order.
     */
    protected static <T> boolean listsEqual(ObjectCollection<T> a,
                                            ObjectCollection<T> b)
    {
        if (TypeNameProvider.referenceEquals(a, b))
            return true;
        if (a == null || b == null)
            return false;

        if (a.size() != b.size())
            return false;

        ResettableIterator<T> iteratorA = a.iterator();
        ResettableIterator<T> iteratorB = b.iterator();
        while (iteratorA.hasNext())
        {
            if (!iteratorB.hasNext())
                return false;

            if (!TypeNameProvider.equals(iteratorA.next(), iteratorB.next()))
                return false;
        }

        return true;
    }

    /**
     * Works like listsEqual but walks both index sets with cursors, comparing entries with != once
     * the sizes are known to be equal.
     */
    protected static boolean indicesEqual(AttributeInfo a, AttributeInfo b)
    {
        if (TypeNameProvider.referenceEquals(a, b))
            return true;
        if (a == null || b == null)
            return false;

        if (a.size() != b.size())
            return false;

        AttributeInfo.Cursor cursorA = a.cursor();
        AttributeInfo.Cursor cursorB = b.cursor();
        while (cursorA.moveNext())
        {
            cursorB.moveNext();
            if (cursorA.current() != cursorB.current())
                return false;
        }

        return true;
    }
}
