/*
 * Shared base for table nodes that caches four spacing properties and, in the collapsing border
 * model, sets up per-edge border state. readProperties reads the spacing and reports a listener
 * event when a node whose type is neither 71 nor 75 has borders or padding. processChild, outside
 * markers and when the context is not in the separate border model, picks a BorderResolver from
 * the border-collapse mode, then initBuilders builds an EdgeBorder for each of four edges. The
 * nested CellSizing computes integer property values from the parent element's device context,
 * reporting occupied positions and non-positive input.
 */
package com.belvovio.signature.internal.c.a.s.internal.fo;

import com.belvovio.signature.internal.borders.CommonBordersAndPadding;
import com.belvovio.signature.internal.borders.FontKeyword;
import com.belvovio.signature.internal.borders.FontNumber;
import com.belvovio.signature.internal.borders.KeywordValue;
import com.belvovio.signature.internal.borders.LengthValue;
import com.belvovio.signature.internal.c.a.s.internal.borders.ValueMaker;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.AbstractFoNode;
import com.belvovio.signature.internal.c.a.s.internal.fotree.FoNode;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoPropertyList;
import com.belvovio.signature.internal.c.a.s.internal.tablelayout.BorderResolver;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.values.LineSpacing;
import com.belvovio.signature.internal.c.a.s.internal.values.ValidationContext;
import com.belvovio.signature.internal.c.a.s.internal.xmlload.IAttributeList;
import com.belvovio.signature.internal.c.a.s.internal.xmlload.ILineInfo;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public abstract class TableItem extends AbstractFoNode {
    private LineSpacing beforeSpacing;
    private LineSpacing afterSpacing;
    private LineSpacing startSpacing;
    private LineSpacing endSpacing;

    /**
     * Edges 0 and 1 get builders wrapping their EdgeBorder with the shared resolver, while edges 2
     * and 3 keep the bare EdgeBorder; this class sets these four only in createBuilder.
     */
    public FoBoxBuilder startBuilder;
    public FoBoxBuilder endBuilder;

    public EdgeBorder leadingLayer;
    public EdgeBorder trailingLayer;
    /**
     * Chosen in processChild before initBuilders, since createBuilder hands it to both builders.
     */
    public BorderResolver context;

    public TableItem(FoNode parentContext) {
        super(parentContext);
    }

    @Override
    public void readProperties(FoPropertyList plist) {
        super.readProperties(plist);

        beforeSpacing = plist.get(20).getLineSpacing();
        // 22 + 2 reads property id 24.
        afterSpacing = plist.get(22 + 2).getLineSpacing();
        startSpacing = plist.get(34).getLineSpacing();
        endSpacing = plist.get(48).getLineSpacing();

        // Other table nodes with any border or padding raise an onTextNamed report naming this
        // element and its location; reading still completes.
        if (this.getNodeType() != 71 && this.getNodeType() != 75 && getBoxes().hasBorderOrPadding(ValidationContext.getInstance())) {
            FoServiceLocator.resolveListener(getDocumentContext().getEventProducerProvider()).onTextNamed(this, getQualifiedName(), getLineInfo());
        }
    }

    /**
     * Walks up the parents, each cast to TableItem, until a subclass that overrides this returns a
     * context; a parent of another type fails the cast.
     */
    public FoContext getFoContext() {
        return ((TableItem) this.parent).getFoContext();
    }

    public abstract CommonBordersAndPadding getBoxes();

    @Override
    public void processChild(String ns, ILineInfo li, IAttributeList attributes, FoPropertyList plist) {
        super.processChild(ns, li, attributes, plist);
        FoContext figure = getFoContext();
        // In markers or under the separate border model nothing is built, so the builders and
        // layers stay unset.
        if (!inMarker() && !figure.isSeparateBorderModel()) {
            this.context = BorderResolver.forMode(figure.getBorderCollapse());
            initBuilders();
        }
    }

    protected final void initBuilders() {
        // Each call reads only its own edge and the already-set resolver, so the order 2, 3, 0, 1
        // does not change the results.
        createBuilder(0x2);
        createBuilder(0x03);
        createBuilder(0x00);
        createBuilder(0x01);
    }

    private void createBuilder(int edge) {
        // An edge value outside 0 to 3 would build an EdgeBorder but store nothing.
        final EdgeBorder edgeIterator = new EdgeBorder(
                getBoxes().getBorder(edge),
                getNodeType()
        );
        switch (edge) {
            case 0:
                this.startBuilder = new FoBoxBuilder(edgeIterator, context);
                break;
            case 1:
                this.endBuilder = new FoBoxBuilder(edgeIterator, context);
                break;
            case 2:
                this.leadingLayer = edgeIterator;
                break;
            case 3:
                this.trailingLayer = edgeIterator;
                break;
        }
    }

    public static class CellSizing extends ValueMaker implements Cloneable {
        public CellSizing(int edge) {
            super(edge);
        }

        @Override
        public LengthValue createNode(FoPropertyList plist) {
            // The parent node must be an FoLength; its device context's next index becomes the
            // default.
            return FontNumber.fromInt(((FoLength) plist.getFoNode().getParentNode()).getDeviceContext().getNextIndex());
        }

        @Override
        public LengthValue measureChildren(FoPropertyList plist, String propertyNames, AbstractFoNode childPlists) {
            LengthValue defaultWidth = super.measureChildren(plist, propertyNames, childPlists);
            final int firstColumn = defaultWidth.getLineSpacing().intValue();
            // The base result gives the first index and property 165 the count.
            final int numColumns = plist.get(48 + 117).getLineSpacing().intValue();
            int columnType = plist.getFoNode().getNodeType();

            if (columnType == 76 || columnType == 75) {
                final DeviceContext limit = ((FoLength) plist.getParentElement()).getDeviceContext();
                // Inclusive range: first 3 with count 2 checks 3 and 4, while a count of 0 or less
                // checks nothing.
                final int last = firstColumn + numColumns - 1;

                for (int i = firstColumn; i <= last; i++) {
                    if (limit.isOccupied(i)) {
                        // Each occupied index is reported separately, and the base value is still
                        // returned unchanged.
                        FoServiceLocator.resolveListener(childPlists.getDocumentContext().getEventProducerProvider())
                                .onEndIndexed(this, plist.getFoNode().getQualifiedName(), i, plist.getFoNode().getLineInfo());
                    }
                }
            }
            return defaultWidth;
        }

        @Override
        public LengthValue resolveSize(LengthValue node, FoPropertyList plist, AbstractFoNode childPlists) {
            if (TypeHelper.isInstanceOf(node, FontKeyword.class))
                return KeywordValue.of(node);

            Object width = node.getObject();
            if (width != null) {
                // A Float is rounded half to even, so 2.5 gives 2 and 3.5 gives 4, while an
                // Integer passes through before conversion to int.
                int span = TypeHelper.convertToInt(Double.valueOf(MathUtil.roundToEven(
                        TypeHelper.isInstanceOf(width, Float.class)
                                ? (double) TypeHelper.unboxTo(width, Float.TYPE).floatValue()
                                : ((Integer) width).intValue())),
                        14);
                final int type = plist.getFoNode().getNodeType();

                // Non-positive values fall back to a default and are reported
                if (span <= 0) {
                    // Types 75 and 76 fall back to the parent's next index, others to 1; for
                    // example -0.4 rounds to 0 and falls back, and the report carries the original
                    // width with the chosen span.
                    if (type == 75 || type == 76) {
                        span = ((FoLength) plist.getParentElement()).getDeviceContext().getNextIndex();
                    } else {
                        span = 1;
                    }
                    FoServiceLocator.resolveListener(childPlists.getDocumentContext().getEventProducerProvider())
                            .onStartValue(this, plist.getFoNode().getQualifiedName(), width, span, plist.getFoNode().getLineInfo());
                }
                return FontNumber.fromInt(span);
            }

            // A null wrapped object is left to the default resolution.
            return resolveDefault(node, plist, childPlists);
        }
    }
}
