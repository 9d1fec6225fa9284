package com.belvovio.signature.internal.c.a.s.internal.styles;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.typeregistry.TypeHandlerRegistry;
import com.belvovio.signature.internal.c.a.s.internal.common.ValueMap;
import com.belvovio.signature.internal.c.a.s.internal.css.CssLength;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.predicates.ElementIdFilter;
import com.belvovio.signature.internal.c.a.s.internal.predicates.ElementTypeFilter;
import com.belvovio.signature.internal.c.a.s.internal.predicate.Predicate2;
import com.belvovio.signature.internal.util2.Cell2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Element2;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValueList;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.StringNode;
import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;

/**
 * Base for providers that return CSS value nodes by integer index; subclasses supply only getNode.
 * The final methods read those nodes as a bit mask, a color or a length. They can also tell
 * whether the property at an index applies to a given element. That check uses one lookup table of
 * element predicates, which is built on first use and held in a static cell. All subclasses and
 * instances share that cell.
 */
public abstract class GlyphProvider {
    /**
     * Empty until the first isValid call fills it; after that the same table is reused.
     */
    private static final Cell2<ValueMap<Integer, Predicate2<Element2>>> cache = new Cell2<>(null);

    public abstract CssValue getNode(int index);

    /**
     * A node of kind 1 is a single value looked up once. Any other node is cast to CssValueList
     * and the lookups of all its members are ORed. Example: members looking up 1 and 4 give 5.
     */
    public final int combineMask(TypeInfo2 type, int index) {
        CssValue node = getNode(index);
        if (node.getKind() == 1) {
            return TypeHandlerRegistry.findName(type, node.getValue());
        }
        IGenericEnumerator iterator = ((CssValueList) node).iterator();
        // The result of this first hasNext() is ignored and next() follows unconditionally, so a
        // list node needs at least one member.
        iterator.hasNext();
        int bits = TypeHandlerRegistry.findName(type, ((CssValue) iterator.next()).getValue());
        while (iterator.hasNext()) {
            bits |= TypeHandlerRegistry.findName(type, ((CssValue) iterator.next()).getValue());
        }
        return bits;
    }

    public final ColorValue getOutline(int index) {
        // The node at this index must be a StringNode, or the cast throws ClassCastException.
        return ((StringNode) getNode(index)).getContent().getColor();
    }

    public final CssLength getSegment(int index) {
        return CssLength.fromValue(getNode(index));
    }

    /**
     * Returns the table predicate's test result for the element; an index with no table entry
     * counts as valid for any element.
     */
    public final boolean isValid(int index, Element2 element) {
        if (cache.get() == null){
            cache.set(buildTable());
        }
        if (cache.get().containsKey(index)) {
            return cache.get().get(index).test(element);
        }
        return true;
    }

    /**
     * Maps property indexes to element filters: ElementTypeFilter takes type codes and
     * ElementIdFilter takes ids. Entries built with negate() use the negated form of the filter. A
     * key that is put twice keeps only its last filter.
     */
    private static ValueMap<Integer, Predicate2<Element2>> buildTable() {
        ValueMap<Integer, Predicate2<Element2>> table = new ValueMap<Integer, Predicate2<Element2>>();
        table.put(39, new ElementTypeFilter(6, 7));
        table.put(56, new ElementTypeFilter(6, 7));
        table.put(65, new ElementIdFilter(0).negate());
        table.put(69, new ElementTypeFilter(15));
        table.put(70, new ElementTypeFilter(1, 2, 6));
        table.put(71, new ElementIdFilter(2, 3));
        table.put(101, new ElementTypeFilter(14));

        table.put(150, new ElementIdFilter(0).negate());
        table.put(159, new ElementTypeFilter(2));
        table.put(160, new ElementTypeFilter(2));
        table.put(161, new ElementTypeFilter(2));
        table.put(158, new ElementTypeFilter(2));

        table.put(162, new ElementTypeFilter(1, 0, 3, 7, 2, 21, 4, 6, 15));
        table.put(163, new ElementTypeFilter(1, 0, 3, 7, 2, 21, 4, 6, 15));
        table.put(164, new ElementTypeFilter(1, 0, 3, 7, 2, 21, 4, 6, 15));
        table.put(165, new ElementTypeFilter(1, 0, 3, 7, 2, 21, 4, 6, 15));
        table.put(166, new ElementTypeFilter(1, 0, 3, 7, 2, 21, 4, 6, 15));

        table.put(173, new ElementTypeFilter(6, 15, 13, 12, 10, 9, 7, 11, 8).negate());
        table.put(174, new ElementTypeFilter(6, 15, 13, 12, 10, 9, 7, 11, 8).negate());
        table.put(175, new ElementTypeFilter(6, 15, 13, 12, 10, 9, 7, 11, 8).negate());
        table.put(176, new ElementTypeFilter(6, 15, 13, 12, 10, 9, 7, 11, 8).negate());

        table.put(187, new ElementTypeFilter(1, 2, 6));

        table.put(193, new ElementTypeFilter(1, 2, 6));

        table.put(198, new ElementTypeFilter(11, 9, 10, 11, 12, 13).negate());
        table.put(199, new ElementTypeFilter(11, 9, 10, 11, 12, 13).negate());
        table.put(200, new ElementTypeFilter(11, 9, 10, 11, 12, 13).negate());
        table.put(201, new ElementTypeFilter(11, 9, 10, 11, 12, 13).negate());
        table.put(202, new ElementTypeFilter(11, 9, 10, 11, 12, 13).negate());

        table.put(222, new ElementIdFilter(0).negate());

        table.put(238, new ElementTypeFilter(6, 7));

        table.put(240, new ElementTypeFilter(1, 2, 6, 14, 3));

        table.put(254, new ElementTypeFilter(1, 2, 6));

        table.put(262, new ElementIdFilter(0).negate());

        table.put(272, new ElementTypeFilter(0, 7, 3, 14));

        table.put(254, new ElementTypeFilter(1, 2, 6));

        table.put(284, new ElementTypeFilter(1, 2, 6));

        table.put(289, new ElementIdFilter(0).negate());

        return table;
    }
}
