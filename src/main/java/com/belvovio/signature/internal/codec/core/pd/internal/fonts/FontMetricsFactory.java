/*
 * Resolves TextMetrics for characters by asking the owning node's services for the BorderService
 * and calling getMetrics with layout values and the character. The box overload passes the box's
 * own computed values, and the char overload passes the owner's line layout. splitByFont first
 * tries a fragment cached on the node. On a miss it walks the range and ends a run at each index
 * where the returned metrics change. When the whole range resolves to one metrics object, that
 * result is cached back on the node.
 */
package com.belvovio.signature.internal.codec.core.pd.internal.fonts;

import com.belvovio.signature.internal.c.a.pd.internal.borders.ComputedBorderValues;
import com.belvovio.signature.internal.c.a.pd.internal.delegating.StyleValue;
import com.belvovio.signature.internal.c.a.pd.internal.delegating.TextNode;
import com.belvovio.signature.internal.codec.core.pd.internal.layout14.CharBox;
import com.belvovio.signature.internal.codec.core.pd.internal.managers.FontManager;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.codec.core.pd.internal.pool.Pair;
import com.belvovio.signature.internal.codec.core.pd.internal.services.BorderService;

public class FontMetricsFactory {

        /**
         * Gets the font metrics for the character of the given box.
         */
        public static TextMetrics createMetrics(CharBox node, FontManager manager) {
            return createMetrics(node.getCharacter(), node, node.getComputedValues());
        }

        /**
         * Gets the font metrics for a character using the owner's line layout.
         */
        public static TextMetrics createMetrics(char c, TextNode owner, FontManager manager) {
            return createMetrics(c, owner, owner.getLineLayout());
        }


        /**
         * Each Pair holds a run's metrics and its exclusive end index; runs are contiguous from
         * start. Example: for "aXb" where X resolves to metrics B and the rest to A, start 0 and
         * end 3 give (A,1), (B,2), (A,3). The character at start is read unconditionally, so start
         * must be a valid index.
         */
        public static GenericList<Pair<TextMetrics, Integer>> splitByFont(int start, int end, TextNode node, FontManager manager) {
            GenericList<Pair<TextMetrics, Integer>> list = new GenericList<Pair<TextMetrics, Integer>>();
            TextMetrics[] pRef = new TextMetrics[] {null};
            // tryGetFragment fills pRef[0]; on a hit, the whole range comes back as one run
            // without resolving any character again.
            boolean found = node.tryGetFragment(start, end, pRef);
            TextMetrics prev = pRef[0];
            if (found) {
                list.addItem(new Pair<TextMetrics, Integer>(prev, end));
                return list;
            }

            BorderService bordermanager = node.getOwner().getServices().getBorderService();
            ComputedBorderValues lineLayout = node.getLineLayout();
            TextMetrics curr;
            TextMetrics segment = curr = bordermanager.getMetrics(lineLayout, node.charAt(start));
            for (int index = start + 1; index < end; index++)
            {
                // The result is compared below by reference, so neighbouring characters share a
                // run only when the service returns the identical instance.
                curr = bordermanager.getMetrics(lineLayout, node.charAt(index));
                // A new segment starts wherever the resolved metrics change
                if (segment != curr)
                {
                    list.addItem(new Pair<TextMetrics, Integer>(segment, index));
                    segment = curr;
                }
            }

            // An empty list means every character matched the first one's metrics, so only uniform
            // ranges are stored for the next tryGetFragment.
            if (list.size() == 0)
            {
                node.setFragment(start, end, curr);
            }
            // Closes the final run, which the loop never adds itself because it records a run only
            // when a later character differs.
            if (list.size() == 0 || list.get_Item(list.size() - 1).getSecond().intValue() != end)
            {
                list.addItem(new Pair<TextMetrics, Integer>(curr, end));
            }
            return list;
        }


        private static TextMetrics createMetrics(char c, StyleValue styleItem, ComputedBorderValues properties) {
            return styleItem.getOwner().getServices().getBorderService().getMetrics(properties, c);
        }

    }
