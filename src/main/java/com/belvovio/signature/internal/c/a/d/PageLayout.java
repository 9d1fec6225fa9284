/*
 * Holds twenty-eight setting objects and an int del flag for one page, hung under a single element
 * node. The constructor builds a ContainerNode whose parent is the node passed in. That node
 * answers isDefaultNode by calling back into isDefaultState, which holds only while del is 0 and
 * every setting object's isDefault returns true. Getters hand out the live setting objects, so
 * reads and edits act on the same instances and the default answer changes as soon as one of them
 * is modified. Only del has a setter.
 */
package com.belvovio.signature.internal.c.a.d;

    /**
     * Only code in this package can create instances, because the constructor is package-private
     * and needs the parent node to hang under.
     */
    public class PageLayout
    {
        /**
         * Any nonzero value makes isDefaultState false whatever the setting objects hold; setDel
         * is the only code that assigns it.
         */
        private int del = 0;
        /**
         * Assigned once in the constructor and never replaced, so getContainer returns the same
         * node for the life of this object.
         */
        private ElementNode container;

        PageLayout(ElementNode parent)
        {
            // Java runs the field initializers declared further down before this body, so by the
            // time the ContainerNode exists every setting object has been created and
            // isDefaultState never reads a null field.
            container = new ContainerNode(this, parent);
        }

        ElementNode getContainer()
        {
            return container;
        }

        /// <summary>
        /// Gets the type name.
        /// </summary>
        String getTypeName()
        {
            // Passed by ContainerNode as the first argument of the ElementNode constructor, so
            // changing it changes what that node is built with.
            return "PageLayout";
        }

        boolean isDefaultState()
        {
            // Joined with &&, so evaluation stops at the first member that is not default, with
            // del checked first. A setting object added to the class counts toward the node's
            // default status only if it is also added to this chain. PageLineJumpDirX and
            // PageLineJumpDirY are built with Integer.MIN_VALUE, the value their own isDefault
            // requires, so those two start default whenever their UnitFormulaErr does.
            return del == 0 && resizePage.isDefault() && enableGrid.isDefault() && dynamicsOff.isDefault() && ctrlAsInput.isDefault() && avoidPageBreaks.isDefault() && placeStyle.isDefault() && routeStyle.isDefault() && placeDepth.isDefault() && plowCode.isDefault() && lineJumpCode.isDefault() && lineJumpStyle.isDefault() && pageLineJumpDirX.isDefault() && pageLineJumpDirY.isDefault() && lineToNodeX.isDefault() && lineToNodeY.isDefault() && blockSizeX.isDefault() && blockSizeY.isDefault() && avenueSizeX.isDefault() && avenueSizeY.isDefault() && lineToLineX.isDefault() && lineToLineY.isDefault() && lineJumpFactorX.isDefault() && lineJumpFactorY.isDefault() && lineAdjustFrom.isDefault() && lineAdjustTo.isDefault() && placeFlip.isDefault() && lineRouteExt.isDefault() && pageShapeSplit.isDefault();
        }

        public int getDel()
        {
            return del;
        }

        /**
         * Writing any value other than 0 makes the whole layout non-default; writing 0 again lets
         * the setting objects decide.
         */
        public void setDel(int value)
        {
            del = value;
        }

        /**
         * Returns the live object, as every getter in this class does, so a caller's changes alter
         * this layout's default state at once.
         */
        public BoolValue getResizePage()
        {
            return resizePage;
        }

        public BoolValue getEnableGrid()
        {
            return enableGrid;
        }

        public BoolValue getDynamicsOff()
        {
            return dynamicsOff;
        }

        public BoolValue getCtrlAsInput()
        {
            return ctrlAsInput;
        }

        public BoolValue getAvoidPageBreaks()
        {
            return avoidPageBreaks;
        }

        public PlaceStyle getPlaceStyle()
        {
            return placeStyle;
        }

        public RouteStyle getRouteStyle()
        {
            return routeStyle;
        }

        public PlaceDepth getPlaceDepth()
        {
            return placeDepth;
        }

        public BoolValue getPlowCode()
        {
            return plowCode;
        }

        public LineJumpCode getLineJumpCode()
        {
            return lineJumpCode;
        }

        public LineJumpStyle getLineJumpStyle()
        {
            return lineJumpStyle;
        }

        /**
         * The object was built with Integer.MIN_VALUE, which equals
         * PageLineJumpDirXValue.UNDEFINED.
         */
        public PageLineJumpDirX getPageLineJumpDirX()
        {
            return pageLineJumpDirX;
        }

        /**
         * The object was built with Integer.MIN_VALUE, which equals
         * PageLineJumpDirYValue.UNDEFINED.
         */
        public PageLineJumpDirY getPageLineJumpDirY()
        {
            return pageLineJumpDirY;
        }

        public DoubleValue getLineToNodeX()
        {
            return lineToNodeX;
        }

        public DoubleValue getLineToNodeY()
        {
            return lineToNodeY;
        }

        public DoubleValue getBlockSizeX()
        {
            return blockSizeX;
        }

        public DoubleValue getBlockSizeY()
        {
            return blockSizeY;
        }

        public DoubleValue getAvenueSizeX()
        {
            return avenueSizeX;
        }

        public DoubleValue getAvenueSizeY()
        {
            return avenueSizeY;
        }

        public DoubleValue getLineToLineX()
        {
            return lineToLineX;
        }

        public DoubleValue getLineToLineY()
        {
            return lineToLineY;
        }

        public DoubleValue getLineJumpFactorX()
        {
            return lineJumpFactorX;
        }

        public DoubleValue getLineJumpFactorY()
        {
            return lineJumpFactorY;
        }

        public LineAdjustFrom getLineAdjustFrom()
        {
            return lineAdjustFrom;
        }

        public LineAdjustTo getLineAdjustTo()
        {
            return lineAdjustTo;
        }

        public PlaceFlip getPlaceFlip()
        {
            return placeFlip;
        }

        public LineRouteExt getLineRouteExt()
        {
            return lineRouteExt;
        }

        public BoolValue getPageShapeSplit()
        {
            return pageShapeSplit;
        }

        /**
         * Declared as an inner class, so each instance also holds the enclosing PageLayout; the
         * constructor passes that same object as owner, so both references point to one layout.
         */
        class ContainerNode extends ElementNode
        {
            ContainerNode(PageLayout owner, ElementNode parent)
            {
                // Reads the type name from the owner argument, because the owner field is still
                // unset until the next line runs.
                super(owner.getTypeName(), parent);
                this.owner = owner;
            }

            private PageLayout owner;

            @Override
            boolean isDefaultNode()
            {
                // Evaluated on every call and never cached, so the node's answer tracks later
                // edits to the owner's settings and del.
                return owner.isDefaultState();
            }
        }

        /** 
         ResizePage
        */
        private BoolValue resizePage = new BoolValue(0, Integer.MIN_VALUE);
        /** 
         EnableGrid
        */
        private BoolValue enableGrid = new BoolValue(0, Integer.MIN_VALUE);
        /** 
         DynamicsOff
        */
        private BoolValue dynamicsOff = new BoolValue(0, Integer.MIN_VALUE);
        /** 
         CtrlAsInput
        */
        private BoolValue ctrlAsInput = new BoolValue(0, Integer.MIN_VALUE);
        /** 
         AvoidPageBreaks
        */
        private BoolValue avoidPageBreaks = new BoolValue(0, Integer.MIN_VALUE);
        /** 
         PlaceStyle
        */
        private PlaceStyle placeStyle = new PlaceStyle(Integer.MIN_VALUE);
        /** 
         RouteStyle
        */
        private RouteStyle routeStyle = new RouteStyle(Integer.MIN_VALUE);
        /** 
         PlaceDepth
        */
        private PlaceDepth placeDepth = new PlaceDepth(Integer.MIN_VALUE);
        /** 
         PlowCode
        */
        private BoolValue plowCode = new BoolValue(0, Integer.MIN_VALUE);
        /** 
         LineJumpCode
        */
        private LineJumpCode lineJumpCode = new LineJumpCode(Integer.MIN_VALUE);
        /** 
         LineJumpStyle
        */
        private LineJumpStyle lineJumpStyle = new LineJumpStyle(Integer.MIN_VALUE);
        /** 
         PageLineJumpDirX
        */
        private PageLineJumpDirX pageLineJumpDirX = new PageLineJumpDirX(Integer.MIN_VALUE);
        /** 
         PageLineJumpDirY
        */
        private PageLineJumpDirY pageLineJumpDirY = new PageLineJumpDirY(Integer.MIN_VALUE);
        /** 
         LineToNodeX
        */
        private DoubleValue lineToNodeX = new DoubleValue(-Double.MAX_VALUE, Integer.MIN_VALUE);
        /** 
         LineToNodeY
        */
        private DoubleValue lineToNodeY = new DoubleValue(-Double.MAX_VALUE, Integer.MIN_VALUE);
        /** 
         BlockSizeX
        */
        private DoubleValue blockSizeX = new DoubleValue(-Double.MAX_VALUE, Integer.MIN_VALUE);
        /** 
         BlockSizeY
        */
        private DoubleValue blockSizeY = new DoubleValue(-Double.MAX_VALUE, Integer.MIN_VALUE);
        /** 
         AvenueSizeX
        */
        private DoubleValue avenueSizeX = new DoubleValue(-Double.MAX_VALUE, Integer.MIN_VALUE);
        /** 
         AvenueSizeY
        */
        private DoubleValue avenueSizeY = new DoubleValue(-Double.MAX_VALUE, Integer.MIN_VALUE);
        /** 
         LineToLineX
        */
        private DoubleValue lineToLineX = new DoubleValue(-Double.MAX_VALUE, Integer.MIN_VALUE);
        /** 
         LineToLineY
        */
        private DoubleValue lineToLineY = new DoubleValue(-Double.MAX_VALUE, Integer.MIN_VALUE);
        /** 
         LineJumpFactorX
        */
        private DoubleValue lineJumpFactorX = new DoubleValue(-Double.MAX_VALUE, Integer.MIN_VALUE);
        /** 
         LineJumpFactorY
        */
        private DoubleValue lineJumpFactorY = new DoubleValue(-Double.MAX_VALUE, Integer.MIN_VALUE);
        /** 
         LineAdjustFrom
        */
        private LineAdjustFrom lineAdjustFrom = new LineAdjustFrom(Integer.MIN_VALUE);
        /** 
         LineAdjustTo
        */
        private LineAdjustTo lineAdjustTo = new LineAdjustTo(Integer.MIN_VALUE);
        /** 
         PlaceFlip
        */
        private PlaceFlip placeFlip = new PlaceFlip(Integer.MIN_VALUE);
        /** 
         LineRouteExt
        */
        private LineRouteExt lineRouteExt = new LineRouteExt(Integer.MIN_VALUE);
        /** 
         PageShapeSplit
        */
        private BoolValue pageShapeSplit = new BoolValue(0, Integer.MIN_VALUE);
    }
