package com.belvovio.signature.internal.c.a.a.g.formats2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.CharHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

final class WhitespaceUtil {
    public static ItemList2<LayerPlacement> trimTrailing(ItemList2<LayerPlacement> runs) {
        ItemList2<LayerPlacement> result = new ItemList2<LayerPlacement>();
        result.addAll(runs);
        // The first run is always kept.
        for (int i = runs.size() - 1; i > 0; i--) {
            LayerPlacement run = runs.get_Item(i);
            if (isWhitespace(run)) result.removeAt(i);
            else break;
        }
        return result;
    }

    public static boolean isWhitespace(LayerPlacement run) {
        String s = run.getName();
        return " ".equals(s) || "\r".equals(s) || "\t".equals(s) || "\n".equals(s) || StringUtils.endsWith(s, CharHelper.charToString('\u0003'));
    }
}
