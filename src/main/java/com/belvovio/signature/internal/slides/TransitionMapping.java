/*
 * Converts filter effects to and from markup animEffect elements, whose filter string takes the
 * form type or type(subtype). Two static sorted lists map integer type and subtype codes to names.
 * createAnimation looks up names by code and builds the string, while applyAnimation parses it
 * back through typeFromName and subtypeFromName. A name that is missing or not in the tables maps
 * to code 0.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.core.api.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AnimateBehavior;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TransitionEffect;
import com.belvovio.signature.internal.core.api.slides.ms.System.StringHelper;

class TransitionMapping {
    /**
     * The keys run from 0 to 18 with no gaps, and subtypeNames keys run from 0 to 26, so a value's
     * position in the sorted list equals its key.
     */
    private static final SortedList<Integer, String> typeNames = new SortedList<Integer, String>();
    private static final SortedList<Integer, String> subtypeNames = new SortedList<Integer, String>();
    static {
        typeNames.addItem(0, "");
        typeNames.addItem(1, "barn");
        typeNames.addItem(2, "blinds");
        typeNames.addItem(3, "box");
        typeNames.addItem(4, "checkerboard");
        typeNames.addItem(5, "circle");
        typeNames.addItem(6, "diamond");
        typeNames.addItem(7, "dissolve");
        typeNames.addItem(8, "fade");
        typeNames.addItem(9, "image");
        typeNames.addItem(10, "pixelate");
        typeNames.addItem(11, "plus");
        typeNames.addItem(12, "randombar");
        typeNames.addItem(13, "slide");
        typeNames.addItem(14, "stretch");
        typeNames.addItem(15, "strips");
        typeNames.addItem(16, "wedge");
        typeNames.addItem(17, "wheel");
        typeNames.addItem(18, "wipe");

        subtypeNames.addItem(0, "");
        subtypeNames.addItem(1, "across");
        subtypeNames.addItem(2, "down");
        subtypeNames.addItem(3, "downLeft");
        subtypeNames.addItem(4, "downRight");
        subtypeNames.addItem(5, "fromBottom");
        subtypeNames.addItem(6, "fromLeft");
        subtypeNames.addItem(7, "fromRight");
        subtypeNames.addItem(8, "fromTop");
        subtypeNames.addItem(9, "horizontal");
        subtypeNames.addItem(10, "in");
        subtypeNames.addItem(11, "inHorizontal");
        subtypeNames.addItem(12, "inVertical");
        subtypeNames.addItem(13, "left");
        subtypeNames.addItem(14, "out");
        subtypeNames.addItem(15, "outHorizontal");
        subtypeNames.addItem(16, "outVertical");
        subtypeNames.addItem(17, "right");
        subtypeNames.addItem(18, "1");
        subtypeNames.addItem(19, "2");
        subtypeNames.addItem(20, "3");
        subtypeNames.addItem(21, "4");
        subtypeNames.addItem(22, "8");
        subtypeNames.addItem(23, "up");
        subtypeNames.addItem(24, "upLeft");
        subtypeNames.addItem(25, "upRight");
        subtypeNames.addItem(26, "vertical");
    }

    public static void applyAnimation(IFilterEffect effect, TransitionEffect transition) {
        // The cast means only FilterEffect instances are accepted, and the property list goes into
        // the effect's own filter data.
        ShapeName name = ((FilterEffect) effect).getFilterData();
        effect.setReveal(transition.getTransition());
        name.setPropertyList(transition.getPrList());
        // Type and subtype are both parsed from the same filter string, such as
        // "blinds(horizontal)".
        effect.setType(typeFromName(transition.getFilter()));
        effect.setSubtype(subtypeFromName(transition.getFilter()));
    }

    public static void createAnimation(IFilterEffect effect, NamedValue.NamedValueFactory factory,
                                       AnimateBehavior[] behaviors) {
        ShapeName name = ((FilterEffect) effect).getFilterData();
        TransitionEffect transition = (TransitionEffect) factory.create("animEffect").getElement();
        // The new animEffect element's behavior goes back to the caller through behaviors[0], as
        // in the other effect copiers.
        behaviors[0] = transition.getBehavior();

        transition.setTransition((byte) effect.getReveal());
        transition.setPrList(name.getPropertyList());
        String empty = "";
        String filterName;

        // Subtype 0 writes only the type name, so type 18 gives "wipe". Otherwise the subtype is
        // added in parentheses, so type 2 with subtype 9 gives "blinds(horizontal)".
        if (effect.getSubtype() == 0)
            filterName = typeNames.get_Item(effect.getType());
        else
            filterName = StringHelper.concat(new Object[] {typeNames.get_Item(Integer.valueOf(effect.getType())), Character.valueOf('('), subtypeNames.get_Item
                    (Integer.valueOf(effect.getSubtype())), Character.valueOf(')')});

        transition.setFilter(filterName);
    }

    private static int typeFromName(String name) {
        if (name == null)
            return 0;

        // Trimming comes first, so surrounding spaces in " blinds(horizontal) " do not block the
        // match.
        String trimmed = StringHelper.trim(name);
        int paren = StringHelper.indexOf(trimmed, '(');

        if (paren != -1)
            trimmed = StringHelper.substring(trimmed, 0, paren);

        // indexOfValue gives a position, and the key at that position is the code: "blinds" is at
        // position 2, whose key is 2.
        int indexOfValue = typeNames.indexOfValue(trimmed);

        // Names missing from the table become type 0 rather than causing an error.
        if (indexOfValue == -1)
            return 0;

        return (Integer) typeNames.getKeys().get_Item(indexOfValue);
    }

    private static int subtypeFromName(String name) {
        if (name == null)
            return 0;

        String trimmed = StringHelper.trim(name);
        int paren = StringHelper.indexOf(trimmed, '(');

        // A filter with no parenthesis has no subtype and gives 0.
        if (paren == -1)
            return 0;

        // The third argument is a length, not an end index. For "blinds(horizontal)", paren is 6
        // and ')' is at 17, so the call reads 10 characters from index 7, giving "horizontal".
        String subtype = StringHelper.substring(trimmed, paren + 1,
                StringHelper.indexOf(trimmed, ')') - paren - 1);

        // The literal text "null" inside the parentheses is treated as no subtype.
        if ("null".equals(subtype))
            return 0;

        int indexOfValue = subtypeNames.indexOfValue(subtype);

        if (indexOfValue == -1)
            return 0;

        // For "horizontal", the position is 9 and its key is 9, so the subtype code is 9.
        return (Integer) subtypeNames.getKeys().get_Item(indexOfValue);
    }
}
