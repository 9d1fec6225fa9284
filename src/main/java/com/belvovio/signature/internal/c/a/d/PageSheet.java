/*
 * Gathers one sheet's unique ID, three style-sheet references and a fixed set of child objects,
 * all created in initChildren with this sheet's ContainerNode as their parent. The constructor has
 * to create that node before calling initChildren, because every child receives it. The node's
 * default status and its name are both computed live from the owning sheet: isDefaultNode asks
 * isDefaultState, and getNodeName appends the current unique ID. copy replaces only the sheetCopy
 * and pageProps children with clones taken from another sheet.
 */
package com.belvovio.signature.internal.c.a.d;

import com.belvovio.signature.internal.libs.office.diagram.ported.system.StringHelper;
import com.belvovio.signature.internal.libs.office.diagram.ported.system.UniqueIdType;

    public class PageSheet
    {
        /**
         * Starts at UniqueIdType.EMPTY. isDefaultState compares against that same constant with
         * areEqual, so any other ID makes the sheet non-default. The ID is also shown in the node
         * name.
         */
        private UniqueIdType uniqueId = UniqueIdType.EMPTY;
        /**
         * The three style references start null, and any non-null one makes the sheet non-default;
         * their setters store the given object as is.
         */
        private StyleSheet lineStyle;
        private StyleSheet fillStyle;
        private StyleSheet textStyle;
        private ElementNode container;

        public StyleSheet getLineStyle()
        {
            return lineStyle;
        }

        public void setLineStyle(StyleSheet value)
        {
            lineStyle = value;
        }

        public StyleSheet getFillStyle()
        {
            return fillStyle;
        }

        public void setFillStyle(StyleSheet value)
        {
            fillStyle = value;
        }

        public StyleSheet getTextStyle()
        {
            return textStyle;
        }

        public void setTextStyle(StyleSheet value)
        {
            textStyle = value;
        }

        private XForm xForm;
        /** 
         UniqueID
        */
        public UniqueIdType getUniqueID() 
		{
            return this.uniqueId;
        }    
        /**
         * Changes both the sheet's default state and the name that ContainerNode.getNodeName
         * reports on its next call.
         */
        public void setUniqueID(UniqueIdType value) 
		{
            this.uniqueId = value;
        }    
        
        /** 
         XForm
        */
        public XForm getXForm() 
		{
            return this.xForm;
        }    
        
        private PageProps pageProps;
        /** 
         PageProps
        */
        public PageProps getPageProps() 
		{
            return this.pageProps;
        }    
        
        private RulerGrid rulerGrid;
        /** 
         RulerGrid
        */
        public RulerGrid getRulerGrid() 
		{
            return this.rulerGrid;
        }    
        
        private PageLayout pageLayout;
        /** 
         PageLayout
        */
        public PageLayout getPageLayout() 
		{
            return this.pageLayout;
        }    
        
        private PrintProps printProps;
        /** 
         PrintProps
        */
        public PrintProps getPrintProps() 
		{
            return this.printProps;
        }    
        /**
         * This is the only setter for a child object. The new value is stored without being
         * reparented, and isDefaultState calls isDefaultState on it, so it must not be null.
         */
        void setPrintProps(PrintProps value) 
		{
            this.printProps = value;
        }    
        
        private ScratchCollection scratchs;
        /** 
         Scratchs
        */
        public ScratchCollection getScratchs() 
		{
            return this.scratchs;
        }    
        
        private ConnectionCollection connections;
        /** 
         Connections
        */
        public ConnectionCollection getConnections() 
		{
            return this.connections;
        }    
        
        private ConnectionABCDCollection connectionABCDs;
        /** 
         ConnectionABCDs
        */
        public ConnectionABCDCollection getConnectionABCDs() 
		{
            return this.connectionABCDs;
        }    
        
        private ActCollection acts;
        /** 
         Acts
        */
        public ActCollection getActs() 
		{
            return this.acts;
        }    
        
        private LayerCollection layers;
        /** 
         Layers
        */
        public LayerCollection getLayers() 
		{
            return this.layers;
        }    
        
        private UserCollection users;
        /** 
         Users
        */
        public UserCollection getUsers() 
		{
            return this.users;
        }    
        
        private PropCollection props;
        /** 
         Props
        */
        public PropCollection getProps() 
		{
            return this.props;
        }    
        
        private HyperlinkCollection hyperlinks;
        /** 
         Hyperlinks
        */
        public HyperlinkCollection getHyperlinks() 
		{
            return this.hyperlinks;
        }    
        
        private SmartTagDefCollection smartTagDefs;
        /** 
         SmartTagDefs
        */
        public SmartTagDefCollection getSmartTagDefs() 
		{
            return this.smartTagDefs;
        }    
        
        private AnnotationCollection annotations;
        /** 
         Annotations
        */
        public AnnotationCollection getAnnotations() 
		{
            return this.annotations;
        }    
        
        private Foreign foreign;
        /** 
         Foreign
        */
        public Foreign getForeign() 
		{
            return this.foreign;
        }    
        
        private ForeignData foreignData;
        /** 
         ForeignData
        */
        public ForeignData getForeignData() 
		{
            return this.foreignData;
        }    
        
        /**
         * Created in initChildren, but isDefaultState examines neither this child nor annotations
         * or sheetCopy, so their contents never change whether the sheet counts as default.
         */
        private ShapeCollection shapes;
        /** 
         Shapes
        */
        ShapeCollection getShapeCollection() 
		{
            return this.shapes;
        }    
        private SheetCopy sheetCopy;
        /** 
         SheetCopy
        */
        SheetCopy getSheetCopy() 
		{
            return this.sheetCopy;
        }   
        
        PageSheet(ElementNode parent)
        {
            // The container must exist before initChildren runs, because every child is
            // constructed with it as its parent.
            container = new ContainerNode(this, parent);
            initChildren();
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
            return "PageSheet";
        }

        boolean isDefaultState()
        {
            // Joined with &&, so the ID, the three style references and sixteen children are
            // checked in order, stopping at the first non-default one. foreign uses isDefault and
            // foreignData uses isEmpty in place of isDefaultState. Every child is dereferenced, so
            // this only works after initChildren, which the constructor guarantees.
            return UniqueIdType.areEqual(uniqueId, UniqueIdType.EMPTY) && lineStyle == null && fillStyle == null && textStyle == null && xForm.isDefaultState() && pageProps.isDefaultState() && rulerGrid.isDefaultState() && pageLayout.isDefaultState() && printProps.isDefaultState() && scratchs.isDefaultState() && connections.isDefaultState() && connectionABCDs.isDefaultState() && acts.isDefaultState() && layers.isDefaultState() && users.isDefaultState() && props.isDefaultState() && hyperlinks.isDefaultState() && smartTagDefs.isDefaultState() && foreign.isDefault() && foreignData.isEmpty();
        }

        class ContainerNode extends ElementNode
        {
            ContainerNode(PageSheet owner, ElementNode parent)
            {
                super(owner.getTypeName(), parent);
                this.owner = owner;
            }

            private PageSheet owner;

            @Override
            boolean isDefaultNode()
            {
                // Goes through getSheet, so the answer reflects the sheet's state at the moment of
                // the call rather than when the node was built.
                return getSheet().isDefaultState();
            }

            PageSheet getSheet()
            {
                return owner;
            }

            // The node name carries the sheet's unique ID.
            @Override
            protected String getNodeName()
            {
                // Formats the ID into the {0} placeholder, so the name becomes the base node name
                // followed by the ID in square brackets. A later setUniqueID changes the name
                // returned by the next call.
                return super.getNodeName() + StringHelper.format("[{0}]", new Object[]{getSheet().getUniqueID()});
            }
        }

        /**
         * Replaces this sheet's sheetCopy and pageProps with clones taken from the other sheet,
         * while the ID, style references and every other child keep their current objects. The
         * PageProps clone shares its setting objects with the source, so later edits to one
         * sheet's page properties also show up in the other.
         */
        public void copy(PageSheet sheet) throws Exception
        {
            // If the PageProps clone on the next line throws, sheetCopy has already been replaced
            // and the exception propagates with the sheet half-copied.
            this.sheetCopy =  (SheetCopy) sheet.getSheetCopy().deepClone();
            // The clone's node is parented under the source sheet's PageProps node, because
            // PageProps.deepClone passes its own container as the parent.
            this.pageProps = (PageProps) sheet.pageProps.deepClone();
        }

        /**
         * Called only from the constructor, so each child is built once. Apart from printProps
         * through setPrintProps and sheetCopy and pageProps through copy, these references are
         * never replaced.
         */
        private void initChildren()
        {
            this.xForm = new XForm(container);
            this.pageProps = new PageProps(container);
            this.rulerGrid = new RulerGrid(container);
            this.pageLayout = new PageLayout(container);
            this.printProps = new PrintProps(container);
            this.scratchs = new ScratchCollection(container);
            this.connections = new ConnectionCollection(container);
            this.connectionABCDs = new ConnectionABCDCollection(container);
            this.acts = new ActCollection(container);
            this.layers = new LayerCollection(container);
            this.users = new UserCollection(container);
            this.props = new PropCollection(container);
            this.hyperlinks = new HyperlinkCollection(container);
            this.smartTagDefs = new SmartTagDefCollection(container);
            this.annotations = new AnnotationCollection(container);
            this.foreign = new Foreign(container);
            this.foreignData = new ForeignData(container);
            this.shapes = new ShapeCollection(container);
            this.sheetCopy = new SheetCopy(container);
        }


    }
