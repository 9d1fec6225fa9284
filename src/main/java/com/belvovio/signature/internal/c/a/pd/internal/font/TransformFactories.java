/*
 * Provides a factory that pads a single parsed item with a default 50% second item and reports
 * fixed zero bounds, plus a resolver that reads item 0 or item 1 of a value depending on the
 * requested offset.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font;

import com.belvovio.signature.internal.c.a.pd.internal.attributes.AttributeSet2;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.FoElement;
import com.belvovio.signature.internal.c.a.pd.internal.geometry.AreaFilter;
import com.belvovio.signature.internal.c.a.pd.internal.geometry.BoundsSource;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public class TransformFactories extends ImageRenderer {
    public static class DefaultPercentFactory extends ImageRenderer.Factory {
        private static ZeroBounds zeroBounds = new ZeroBounds();

        public DefaultPercentFactory(int code) {
            super(code);
        }

        @Override
        public CssValue create(AttributeSet2 customContext, String value, FoElement parentElement) {
            CssValue result = super.create(customContext, value, parentElement);
            // Only a one-item result is padded: for input 20% the list becomes 20% then 50%,
            // created by the context registered for code 13, while results with two or more items
            // are left as parsed.
            if (result.getItems().size() == 1) {
                PropertyContext modelFactory = FoElement.contextFor(13);
                result.getItems().insertItem(1, modelFactory.create(customContext, "50%", parentElement));
            }
            return result;
        }

        /**
         * Shared stateless bounds source whose select and weight always give 0 and whose count is
         * 1.
         */
        private static class ZeroBounds implements BoundsSource {

            public int select(AreaFilter filter) {
                return 0;
            }

            public double weight() {
                return 0;
            }

            public int count() {
                return 1;
            }
        }

        @Override
        public BoundsSource boundsFor(AttributeSet2 customContext) {
            return zeroBounds;
        }
    }

    public static class ChildItemAccessor extends PropertyResolverBase {

        @Override
        public CssValue resolve(int offset, CssValue value, PropertyContext factory, AttributeSet2 ctx) {
            int index = -1;
            GenericList<CssValue> items = value.getItems();
            // Offset 12 reads item 0 and offset 13 reads item 1; any other offset leaves index at
            // -1, and the method returns null without converting anything.
            switch (offset) {
                case 12:
                    index = 0;
                    break;
                case 13:
                    index = 1;
                    break;
            }
            if (index >= 0) {
                return factory.convert(items.get_Item(index), ctx, ctx.getElement());
            }
            return null;
        }
    }
}
