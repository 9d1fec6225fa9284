/*
 * Turns a sequence of paragraph items into one bullet string per item, either a bullet character
 * or a formatted number. formatBulletTexts walks the items in order. For numbered bullets it keeps
 * a counter and the last visible item for each level, so a list keeps counting only while
 * neighbouring items match. hasVisibleText decides whether an item gets a bullet at all; items
 * without one get a null entry. Iterators are disposed when they implement IDisposable.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.CharHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

class BulletTextFormatter {
    /**
     * The result holds one entry per enumerated item, in order, so bulletCount must be at least
     * the number of items. The level value from getFlags() indexes ten-slot arrays, so it must lie
     * in 0..9.
     */
    public static <T extends ItemSource> String[] formatBulletTexts(IGenericEnumerable<T> input, int bulletCount, boolean needNumberingTrim) {
        String[] items = new String[bulletCount];
        // numbering holds the current number per level, and previous holds the last visible item
        // seen at each level. prev is simply the item just before the current one, whatever its
        // level.
        int[] numbering = new int[10];
        ItemSource[] previous = new ItemSource[10];
        ItemSource prev = null;
        int index = 0;
        Iterator iterator = input.iterator();
        try {
            while (iterator.hasNext()) {
                ItemSource item = (ItemSource) iterator.next();
                IPathSource list = item.getItemList();
                String bulletText = null;
                if (hasVisibleText(item)) {
                    switch (list.getPath().getType()) {
                        case 1:
                            bulletText = list.getPath().getBulletChar();
                            // Keeps only the first character of a multi-character bullet, except
                            // when that character starts a surrogate pair, so a bullet made of a
                            // surrogate pair is not split.
                            if (needNumberingTrim && bulletText.length() > 1 && !CharHelper.isHighSurrogate(bulletText.charAt(0))) {
                                bulletText = StringHelper.repeat(bulletText.charAt(0), 1);
                                break;
                            }
                            break;
                        case 2:
                            // Numbering continues only when the last visible item at this level
                            // was also an enabled numbered bullet with the same style and start
                            // value, and the item just before is not at a lower level value than
                            // this one. Example: items at levels 0, 1, 0 starting at 1 yield 1, 1,
                            // 2, because returning from level 1 to 0 still satisfies 0 <= 1.
                            if (previous[list.getFlags()] != null && hasVisibleText(previous[list.getFlags()]) && (prev == null || list.getFlags() <= prev.getItemList().getFlags()) && previous[list.getFlags()].getItemList().getPath().isEnabled() && 2 == previous[list.getFlags()].getItemList().getPath().getType() && list.getPath().getNumberedBulletStyle() == previous[list.getFlags()].getItemList().getPath().getNumberedBulletStyle() && list.getPath().getNumberedBulletStartWith() == previous[list.getFlags()].getItemList().getPath().getNumberedBulletStartWith()) {
                                numbering[list.getFlags()] = numbering[list.getFlags()] + 1;
                            } else {
                                numbering[list.getFlags()] = list.getPath().getNumberedBulletStartWith();
                            }
                            TextBuilder2 tb = new TextBuilder2();
                            NumberingFormatter.NumberingDelegate nd = NumberingFormatter.getArabicNumbering();
                            int numberedBulletStyle = list.getPath().getNumberedBulletStyle();
                            // A negative style falls back to style 3. A style beyond the delegate
                            // table uses Arabic numbering, and a style beyond the template table
                            // emits the bare number with no template.
                            if (numberedBulletStyle < 0) {
                                numberedBulletStyle = 3;
                            }
                            if (numberedBulletStyle < NumberingFormatter.getNumberingDelegates().length) {
                                nd = NumberingFormatter.getNumberingDelegates()[numberedBulletStyle];
                            }
                            if (numberedBulletStyle < NumberingFormatter.getFormatTemplates().length) {
                                tb.appendFormat(NumberingFormatter.getFormatTemplates()[numberedBulletStyle], new Object[]{nd.format(numbering[list.getFlags()])});
                            } else {
                                tb.append(nd.format(numbering[list.getFlags()]));
                            }
                            bulletText = tb.toString();
                            break;
                    }
                    // Any visible item, numbered or not, becomes the reference for its level. An
                    // invisible item of type 0 clears its level so the next numbered item
                    // restarts; invisible items of other types leave the level untouched.
                    previous[list.getFlags()] = item;
                } else if (list.getPath().getType() == 0) {
                    previous[list.getFlags()] = null;
                }
                prev = item;
                // Items without visible text, or with a type other than 1 or 2, still take a slot
                // and are stored as null.
                int i = index;
                index = i + 1;
                items[i] = bulletText;
            }
        } finally {
            if (TypeHelper.implementsType(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        return items;
    }

    /**
     * Only positive list types can show a bullet. An item with child items counts as visible;
     * otherwise it needs a portion with non-empty text, or a named portion wrapping a math
     * portion, so an empty paragraph gets no bullet.
     */
    public static boolean hasVisibleText(ItemSource item) {
        if (item.getItemList().getPath().getType() <= 0) {
            return false;
        }
        if (item.hasItems()) {
            return true;
        }
        Iterator it = item.getEnumerable().iterator();
        try {
            while (it.hasNext()) {
                TextProvider2 tp = (TextProvider2) it.next();
                NamedPortion namedPortion = TypeHelper.tryCast(tp, NamedPortion.class);
                if (!StringHelper.isNullOrEmpty(tp.getText()) || namedPortion != null && TypeHelper.isInstanceOf(namedPortion.portion, MathPortion.class)) {
                    return true;
                }
            }
            return false;
        } finally {
            if (TypeHelper.implementsType(it, IDisposable.class)) {
                ((IDisposable) it).dispose();
            }
        }
    }
}
