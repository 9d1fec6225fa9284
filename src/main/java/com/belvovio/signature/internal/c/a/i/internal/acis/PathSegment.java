/*
 * Models one record of an ACIS SAT model as an abstract segment with a name and a list of integer
 * index entries. A caller calls loadWithArgs or load, and subclasses override load to read their
 * own numbers from the value list after the base stores the name and indexes. The name doubles as
 * the text of the record. loadWithArgs builds it by appending formatted arguments, and getChunks
 * splits it into pieces of at most 255 characters ending in " #". Equality is based on the kind
 * string and the index entries in order, and subclasses extend it with their own fields.
 */
package com.belvovio.signature.internal.c.a.i.internal.acis;

import com.belvovio.signature.internal.array.DoubleHashes;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.entities.PropertyMember;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntKeyDictionary;
import com.belvovio.signature.internal.c.a.i.internal.drawing.EnumHelper;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CultureInfo2;
import com.belvovio.signature.internal.c.a.i.internal.lists.FillStyle;
import com.belvovio.signature.internal.c.a.i.internal.lists.SortedFloatList;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.IGenericCollection;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

import java.util.Iterator;

/**
 * ACIS段抽象类，即SAT中一条记录所对应的类型信息。
 */
public abstract class PathSegment {
    /**
     * Integer index entries of the record, starting empty. load or setIndexes replace the whole
     * object rather than adding to it. equals compares these entries by position.
     */
    private FillStyle indexes = new FillStyle();
    protected String name;
    /**
     * Raw argument list passed to loadWithArgs. It is set before load runs, so a subclass load
     * override can already read it. It stays null when only load is called.
     */
    protected List<Object> args;

    /**
     * 获取段描述的32位索引项信息
     */
    public final FillStyle getIndexes() {
        return indexes;
    }

    /**
     * 设置段描述的32位索引项信息
     */
    public final void setIndexes(FillStyle value) {
        indexes = value;
    }

    /**
     * 获取段名称
     */
    public final String getName() {
        return name;
    }

    /**
     * 获取段类型
     */
    public abstract String getKind();

    /**
     * 获取段类型端前缀
     */
    public String getPrefix() {
        return StringFormatter.Empty;
    }

    /**
     * 加载数据帧信息。
     */
    public void load(String name, FillStyle indexes, SortedFloatList values, List<String> strings) {
        // Subclass overrides call this first and then read their own numbers from values. The base
        // version ignores values and strings.
        this.name = name;
        this.indexes = indexes;
    }

    /**
     * 用给定的索引字典处理各段网络。
     */
    public void visit(IntKeyDictionary<PathSegment> segments) {
    }

    /**
     * 加载数据帧信息。
     */
    public final void loadWithArgs(String name, List<Object> list, FillStyle indexes, SortedFloatList values, List<String> strings) {
        args = list;
        // The stored name is the formatted one. For example, name "edge" with args [3] is stored
        // as "edge $3".
        load(formatArgs(name, list), indexes, values, strings);
    }

    /**
     * Formats each element with formatValue in list order and appends each non-empty result after
     * a single space. Elements that format to null or empty add nothing, and an empty list returns
     * name unchanged.
     */
    protected String formatArgs(String name, List<Object> list) {
        Iterator iterator = list.iterator();
        try {
            while (iterator.hasNext()) {
                Object value = iterator.next();
                if (!StringFormatter.isNullOrEmpty(formatValue(value))) {
                    name = StringFormatter.concat(name, StringFormatter.format(" {0}", new Object[]{formatValue(value)}));
                }
            }
        } finally {
            // Releases the iterator if it is disposable, even when formatting an element threw.
            if (TypeHelper.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        return name;
    }

    protected String formatValue(Object value) {
        // Enums are checked first and written by their name. Integers and doubles get the
        // dedicated formatters, and anything else falls back to toString.
        if (TypeHelper.is(value, Enum.class)) {
            return EnumHelper.getName((Enum) value);
        }

        if (TypeHelper.is(value, Integer.class)) {
            return formatInt(TypeHelper.unbox(value, int.class).intValue());
        }

        if (TypeHelper.is(value, Double.class)) {
            return formatDouble((TypeHelper.unbox(value, double.class)).doubleValue());
        }

        return value.toString();
    }

    public static String formatInt(int value) {
        // Integers carry a leading "$", so 7 becomes "$7".
        return StringFormatter.format("${0}", new Object[]{Integer.valueOf(value)});
    }

    public static String formatDouble(double value) {
        // Uses the en-US culture so the decimal separator is a period whatever the default locale.
        // Lowercasing makes the exponent marker 'e', which the search below looks for.
        String result = StringFormatter.toLower(DoubleHashes.format(value, "G17", CultureInfo2.getCultureInfo("en-US")));
        int index = StringFormatter.indexOf(result, 'e');
        // Without an exponent the text is returned as is. Otherwise a "0" is inserted two
        // characters after 'e', past the sign, so a formatted "1.5e+20" becomes "1.5e+020".
        if (index == -1) {
            return result;
        } else {
            // 在指数符号之后补一个0
            return StringFormatter.insert(result, index + 2, "0");
        }
    }

    /**
     * 转换段数据帧。
     */
    public void transform(PropertyMember transform) {
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * 获取原始行的片段。
     */
    public List<String> getChunks() {
        // " #" is appended before splitting, so the last chunk ends with it. A 300-character name
        // gives 302 characters, which split into chunks of 255 and 47.
        return split(StringFormatter.concatAll(new String[]{name, " #"}), 255);
    }

    @Override
    public boolean equals(Object obj) {
        // A null result means obj is not a PathSegment, so the objects are not equal.
        PathSegment other = TypeHelper.as(obj, PathSegment.class);
        if (other == null) {
            return false;
        }

        // Segments of different kinds are never equal, even when their index entries match.
        if (!StringFormatter.areEqual(getKind(), other.getKind())) {
            return false;
        }

        return equalIndexes(indexes, other.indexes);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * 分割字符串
     */
    public static List<String> split(String str, int size) {
        List<String> chunks = new List<String>();
        // Steps through the string by size, and min trims the last chunk to the remaining length.
        // An empty string yields an empty list. size must be positive, because with 0 the loop
        // never advances.
        for (int i = 0; i < str.length(); i += size) {
            chunks.addItem(StringFormatter.substring(str, i, MathUtils.min(size, str.length() - i)));
        }

        return chunks;
    }

    protected static <T> boolean equalCollections(IGenericCollection<T> coll1, IGenericCollection<T> coll2) {
        // The same reference, including two nulls, counts as equal and exactly one null as
        // unequal. Otherwise sizes are compared and then elements pairwise in iteration order, so
        // [1,2] and [2,1] differ.
        if (TypeUtils.referenceEquals(coll1, coll2)) {
            return true;
        }
        if (coll1 == null || coll2 == null) {
            return false;
        }
        if (coll1.size() != coll2.size()) {
            return false;
        }
        IGenericEnumerator<T> iter1 = coll1.iterator();
        IGenericEnumerator<T> iter2 = coll2.iterator();
        while (iter1.hasNext()) {
            // Guards against the second collection running out before the first despite the equal
            // sizes.
            if (!iter2.hasNext()) {
                return false;
            }

            if (!TypeUtils.valueEquals(iter1.next(), iter2.next())) {
                return false;
            }
        }

        return true;
    }

    /**
     * Same rules as equalCollections, applied to index sets and comparing the int entries by
     * position.
     */
    protected static boolean equalIndexes(FillStyle set1, FillStyle set2) {
        if (TypeUtils.referenceEquals(set1, set2)) {
            return true;
        }
        if (set1 == null || set2 == null) {
            return false;
        }
        if (set1.size() != set2.size()) {
            return false;
        }
        FillStyle.Enumerator it1 = set1.getEnumerator();
        FillStyle.Enumerator it2 = set2.getEnumerator();
        while (it1.moveNext()) {
            // The result of moveNext is not checked, because the size check above makes both
            // enumerators yield the same number of entries.
            it2.moveNext();
            if (it1.current() != it2.current()) {
                return false;
            }
        }

        return true;
    }
}
