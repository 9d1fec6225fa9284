/*
 * Holds fourteen per-page setting objects and an int del flag under one element node. The
 * constructor builds a ContainerNode parented to the given node, and that node answers
 * isDefaultNode by calling isDefaultState. isDefaultState is true only while del is 0 and each
 * setting object reports itself default. Getters hand out the live setting objects, so edits made
 * through them change this instance's default state directly. PageSheet.copy relies on deepClone
 * to carry these settings from one sheet to another.
 */
package com.belvovio.signature.internal.c.a.d;

    public class PageProps
    {
        /**
         * Any nonzero value makes isDefaultState false whatever the setting objects hold; only
         * setDel writes it, and deepClone uses setDel too.
         */
        private int del = 0;
        /**
         * Set once in the constructor and never replaced, so getContainer keeps returning the same
         * node.
         */
        private ElementNode container;

        PageProps(ElementNode parent)
        {
            // Field initializers have already run by this point, so every setting object exists
            // before the ContainerNode can ever ask isDefaultState.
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
            return "PageProps";
        }

        boolean isDefaultState()
        {
            // Joined with &&, so evaluation checks del first and stops at the first non-default
            // setting object. A setting added to this class only affects the node's default status
            // if it is also added to this chain.
            return del == 0 && pageWidth.isDefault() && pageHeight.isDefault() && shdwOffsetX.isDefault() && shdwOffsetY.isDefault() && pageScale.isDefault() && drawingScale.isDefault() && drawingSizeType.isDefault() && drawingScaleType.isDefault() && inhibitSnap.isDefault() && uiVisibility.isDefault() && shdwType.isDefault() && shdwObliqueAngle.isDefault() && shdwScaleFactor.isDefault() && drawingResizeType.isDefault();
        }

        public int getDel()
        {
            return del;
        }

        /**
         * Any nonzero value makes the whole instance non-default; setting 0 hands the decision
         * back to the setting objects.
         */
        public void setDel(int value)
        {
            del = value;
        }

        /**
         * Returns the live object, as every getter in this class does, so a caller's edits alter
         * this instance and any copy that shares the object.
         */
        public DoubleValue getPageWidth()
        {
            return pageWidth;
        }

        public DoubleValue getPageHeight()
        {
            return pageHeight;
        }

        public DoubleValue getShdwOffsetX()
        {
            return shdwOffsetX;
        }

        public DoubleValue getShdwOffsetY()
        {
            return shdwOffsetY;
        }

        public DoubleValue getPageScale()
        {
            return pageScale;
        }

        public DoubleValue getDrawingScale()
        {
            return drawingScale;
        }

        public DrawingSizeType getDrawingSizeType()
        {
            return drawingSizeType;
        }

        public DrawingScaleType getDrawingScaleType()
        {
            return drawingScaleType;
        }

        public BoolValue getInhibitSnap()
        {
            return inhibitSnap;
        }

        public UIVisibility getUIVisibility()
        {
            return uiVisibility;
        }

        public ShdwType getShdwType()
        {
            return shdwType;
        }

        public DoubleValue getShdwObliqueAngle()
        {
            return shdwObliqueAngle;
        }

        public DoubleValue getShdwScaleFactor()
        {
            return shdwScaleFactor;
        }

        public DrawingResizeType getDrawingResizeType()
        {
            return drawingResizeType;
        }

        class ContainerNode extends ElementNode
        {
            ContainerNode(PageProps owner, ElementNode parent)
            {
                super(owner.getTypeName(), parent);
                this.owner = owner;
            }

            private PageProps owner;

            @Override
            boolean isDefaultNode()
            {
                // Evaluated on every call and never cached, so the node's answer follows later
                // changes to the owner's del flag and setting objects.
                return owner.isDefaultState();
            }
        }

        /** 
         PageWidth
        */
        private DoubleValue pageWidth = new DoubleValue(-Double.MAX_VALUE, Integer.MIN_VALUE);
        /** 
         PageHeight
        */
        private DoubleValue pageHeight = new DoubleValue(-Double.MAX_VALUE, Integer.MIN_VALUE);
        /** 
         ShdwOffsetX
        */
        private DoubleValue shdwOffsetX = new DoubleValue(-Double.MAX_VALUE, Integer.MIN_VALUE);
        /** 
         ShdwOffsetY
        */
        private DoubleValue shdwOffsetY = new DoubleValue(-Double.MAX_VALUE, Integer.MIN_VALUE);
        /** 
         PageScale
        */
        private DoubleValue pageScale = new DoubleValue(-Double.MAX_VALUE, Integer.MIN_VALUE);
        /** 
         DrawingScale
        */
        private DoubleValue drawingScale = new DoubleValue(-Double.MAX_VALUE, Integer.MIN_VALUE);
        /** 
         DrawingSizeType
        */
        private DrawingSizeType drawingSizeType = new DrawingSizeType(Integer.MIN_VALUE);
        /** 
         DrawingScaleType
        */
        private DrawingScaleType drawingScaleType = new DrawingScaleType(Integer.MIN_VALUE);
        /** 
         InhibitSnap
        */
        private BoolValue inhibitSnap = new BoolValue(0, Integer.MIN_VALUE);
        /** 
         UIVisibility
        */
        private UIVisibility uiVisibility = new UIVisibility(Integer.MIN_VALUE);
        /** 
         ShdwType
        */
        private ShdwType shdwType = new ShdwType(Integer.MIN_VALUE);
        /** 
         ShdwObliqueAngle
        */
        private DoubleValue shdwObliqueAngle = new DoubleValue(-Double.MAX_VALUE, Integer.MIN_VALUE);
        /** 
         ShdwScaleFactor
        */
        private DoubleValue shdwScaleFactor = new DoubleValue(-Double.MAX_VALUE, Integer.MIN_VALUE);
        /** 
         DrawingResizeType
        */
        private DrawingResizeType drawingResizeType = new DrawingResizeType(Integer.MIN_VALUE);

        /** 
         Copies the current PageProps object; the value objects are shared with the copy.
         
         @return The object clone.
        */
        public Object deepClone() throws Exception {
            // The copy gets a fresh ContainerNode whose parent is this instance's own container
            // node. Its field initializers first create new default setting objects, which the
            // assignments below then overwrite.
            PageProps copy = new PageProps(getContainer());
            // Together with the fourteen assignments that follow, this covers every value
            // isDefaultState reads, so at this moment the copy's isDefaultState gives the same
            // answer as the source's.
            copy.setDel(this.del);
            copy.drawingResizeType = this.drawingResizeType;
            copy.drawingScale = this.drawingScale;
            copy.drawingScaleType = this.drawingScaleType;
            copy.drawingSizeType = this.drawingSizeType;
            copy.pageHeight = this.pageHeight;
            copy.pageScale = this.pageScale;
            copy.pageWidth = this.pageWidth;
            copy.shdwObliqueAngle = this.shdwObliqueAngle;
            copy.shdwOffsetX = this.shdwOffsetX;
            copy.shdwOffsetY = this.shdwOffsetY;
            copy.shdwScaleFactor = this.shdwScaleFactor;
            copy.shdwType = this.shdwType;
            copy.uiVisibility = this.uiVisibility;
            copy.inhibitSnap = this.inhibitSnap;
            // Returned as Object, so callers such as PageSheet.copy cast it back to PageProps.
            return copy;
        }
    }
