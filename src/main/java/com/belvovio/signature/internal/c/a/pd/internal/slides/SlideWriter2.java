/*
 * Turns a slide model into a presentation package written to the given stream by visiting the
 * model and emitting one slide part per slide. visitPresentation drives everything: it creates the
 * package, its fixed parts, one master, one layout and a part for every slide. It then visits each
 * slide with a fresh SlideWriter while currentPage points at that slide's part. The other visit
 * methods run inside that per-slide pass and forward content, images, text boxes, paragraphs and
 * hyperlinks to the current SlideWriter, which shares one resource table across all slides. They
 * depend on the state visitPresentation sets.
 */
package com.belvovio.signature.internal.c.a.pd.internal.slides;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.DictReader;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlOutput;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlWriter;
import com.belvovio.signature.internal.foundation.rendering.LinkType;
import com.belvovio.signature.internal.foundation.rendering.ProgressEvent;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.packaging.OpcPackage;
import com.belvovio.signature.internal.c.a.pd.internal.packaging.PackageHelper;
import com.belvovio.signature.internal.c.a.pd.internal.packaging.Part;
import com.belvovio.signature.internal.c.a.pd.internal.slidemodel.ContentItem;
import com.belvovio.signature.internal.c.a.pd.internal.slidemodel.EmptyItem;
import com.belvovio.signature.internal.c.a.pd.internal.slidemodel.GroupItem;
import com.belvovio.signature.internal.c.a.pd.internal.slidemodel.HyperlinkItem;
import com.belvovio.signature.internal.c.a.pd.internal.slidemodel.ISlideVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.slidemodel.PresentationItem;
import com.belvovio.signature.internal.c.a.pd.internal.slidemodel.ShapeItem;
import com.belvovio.signature.internal.c.a.pd.internal.slidemodel.SlideItem;
import com.belvovio.signature.internal.c.a.pd.internal.slidemodel.SlideListItem;
import com.belvovio.signature.internal.c.a.pd.internal.slidemodel.SlidesItem;
import com.belvovio.signature.internal.c.a.pd.internal.slidemodel.SpacerItem;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;

class SlideWriter2 implements ISlideVisitor {
    /**
     * Replaced for each slide in visitPresentation and null before that, so content visits outside
     * that pass have no writer.
     */
    private SlideWriter slideWriter;
    /**
     * Created on each visitPresentation call around a new package; it creates the parts and
     * resolves relationships between them.
     */
    private PartManager documentStore;
    /**
     * Part of the slide being visited; image and hyperlink relationships are resolved relative to
     * it.
     */
    private Part currentPage;
    private com.belvovio.signature.internal.c.a.pd.internal.slides.DocumentSettings context;
    private XmlWriter xmlWriter;
    private Stream output;
    /**
     * Shared by all slides and handed to presentationWriter.finish after the last slide.
     */
    private ResourceTable resources = new ResourceTable();
    /**
     * Starts at 2^31 = 2147483648; the master takes that value and the layout takes 2147483649.
     */
    private long nextId = 1L << 31;
    /**
     * Maps a 1-based slide index to that slide's relationship id and part. Every slide is entered
     * before any content is written, so hyperlinks can point to later slides.
     */
    Map<Integer, Map.Entry<String, Part>> pageEntries = new HashMap<Integer, Map.Entry<String, Part>>();

    /**
     * The stream receives the saved package at the end of visitPresentation.
     */
    public SlideWriter2(Stream output, com.belvovio.signature.internal.c.a.pd.internal.slides.DocumentSettings context) {
        this.output = output;
        this.context = context;
    }

    @Override
    public void visitContent(ContentItem item) {
        slideWriter.writeRun(item, resources);
    }

    /**
     * Empty and spacer items write nothing.
     */
    @Override
    public void visitEmpty(EmptyItem item) {
    }

    @Override
    public void visitShape(ShapeItem item) {
        slideWriter.writeImage(item, documentStore, currentPage);

    }

    @Override
    public void visitSlides(SlidesItem slidesItem) {
        // The slide section wraps the slide's items, and progress is reported once per slide, only
        // when render settings are present.
        slideWriter.writeSectionStart();
        for (SlideItem item : slidesItem.getItems()) {
            item.accept(this);
        }
        slideWriter.writeSectionEnd();
        if (context.getRenderSettings() == null) {
            return;
        }
        context.getRenderSettings().reportProgress(new ProgressEvent(1, 0, 1));
    }

    @Override
    public void visitPresentation(PresentationItem presentation) {
        OpcPackage opcPackage = new OpcPackage();
        documentStore = new PartManager(opcPackage);

        PartCollector parts = new PartCollector();
        parts.clear();

        // the part manager hands back each created part through a one-element array
        Part[] rootHolder = {null};
        documentStore.createRootPart(rootHolder);
        parts.add(rootHolder[0]);
        Part[] appPropsHolder = {null};
        documentStore.createAppPropsPart(appPropsHolder);
        com.belvovio.signature.internal.c.a.pd.internal.slides.XsltResources.writeAppProps(appPropsHolder[0]);
        Part[] presentationHolder = {null};
        // Properties, table styles and view properties take the presentation part as their parent,
        // so it is created before them.
        documentStore.createPresentationPart(presentationHolder);
        Part presentationPart = presentationHolder[0];
        Part[] presPropsHolder = {null};
        documentStore.createPresPropsPart(presentationPart, presPropsHolder);
        com.belvovio.signature.internal.c.a.pd.internal.slides.XsltResources.writePresProps(presPropsHolder[0]);
        Part[] tableHolder = {null};
        documentStore.createTableStylesPart(presentationPart, tableHolder);
        com.belvovio.signature.internal.c.a.pd.internal.slides.XsltResources.writeTableStyles(tableHolder[0]);
        Part[] viewHolder = {null};
        documentStore.createViewPropsPart(presentationPart, viewHolder);
        com.belvovio.signature.internal.c.a.pd.internal.slides.XsltResources.writeViewProps(viewHolder[0]);

        PresentationWriter presentationWriter = new PresentationWriter();
        // The slide size comes from the first slide only and is applied to the whole presentation.
        SlidesItem info = (SlidesItem) presentation.getSlides().get(0);
        presentationWriter.setSize(info.getWidth(), info.getHeight());

        Part[] themeHolder = {null};
        documentStore.createThemePart(presentationPart, themeHolder);
        Part theme = themeHolder[0];
        com.belvovio.signature.internal.c.a.pd.internal.slides.XsltResources.writeTheme(theme);
        Part[] masterHolder = {null};
        String masterId = documentStore.createSlideMasterPart(presentationPart, masterHolder);
        Part master = masterHolder[0];
        // Master and layout both draw from nextId, so on the first call the master id is
        // 2147483648 and the layout id is 2147483649.
        presentationWriter.addMaster(nextId++, masterId);
        Part[] layoutHolder = {null};
        String layoutId = documentStore.createSlideLayoutPart(master, layoutHolder);
        Part layout = layoutHolder[0];
        com.belvovio.signature.internal.c.a.pd.internal.slides.XsltResources.writeSlideLayout(layout);
        com.belvovio.signature.internal.c.a.pd.internal.slides.SlideMasterWriter slideMaster = new com.belvovio.signature.internal.c.a.pd.internal.slides.SlideMasterWriter();
        slideMaster.beginMaster();
        slideMaster.writeLayout(nextId++, layoutId);
        slideMaster.endMaster();
        // The master XML lists the single layout and is rendered into the master part before the
        // theme is related to the master.
        slideMaster.render(master);
        documentStore.relateTo(theme.getPartName(), master);
        // Every slide part is created and linked to the one layout before any content is written;
        // the keys are 1-based to match hyperlink slide indices.
        for (int id = 0; id < presentation.getSlides().size(); id++) {
            Part[] slideHolder = {null};
            String relId = documentStore.createSlidePart(presentationPart, slideHolder);
            Part slidePart = slideHolder[0];
            documentStore.linkTo(layout.getPartName(), slidePart);
            Map.Entry<String, Part> item = new AbstractMap.SimpleEntry<String, Part>(relId, slidePart);
            pageEntries.put(id + 1, item);
        }
        // The slide XSLT is loaded once into an XmlOutput and reused for every slide's content.
        Stream stream = XsltResources.openResource(SlideWriter.getSlideXsltPath());
        try {
            DictReader dictReader = DictReader.open(stream);
            try {
                // This local shadows the output field; the package is saved to the field after
                // both try blocks.
                XmlOutput output = new XmlOutput();
                output.load(dictReader);
                // Slide ids in the presentation start at 256 and rise by one per slide.
                long id = 256;
                for (int i = 0; i < presentation.getSlides().size(); i++) {
                    Map.Entry<String, Part> slidePart = pageEntries.get(i + 1);
                    currentPage = slidePart.getValue();
                    presentationWriter.addSlide(id++, slidePart.getKey());
                    // A new SlideWriter per slide keeps one slide's content out of the next.
                    // accept then drives visitSlides and the nested visits before the content goes
                    // into the slide part.
                    slideWriter = new com.belvovio.signature.internal.c.a.pd.internal.slides.SlideWriter();
                    ((SlidesItem) presentation.getSlides().get(i)).accept(this);
                    slideWriter.writeSlideContent(output, currentPage);
                }
                // Runs after all slides, so the resource table holds what every slide used.
                presentationWriter.finish(resources, documentStore, presentationPart);
                presentationWriter.close();
            } finally {
                if (dictReader != null) {
                    dictReader.dispose();
                }
            }
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
        // The presentation root is written after the XSLT stream and reader are released. The part
        // manager and package are then closed before the package is saved to the output stream.
        presentationWriter.writeRoot(presentationPart);
        documentStore.close();
        PackageHelper.close(opcPackage, false);
        opcPackage.save(output);
    }

    @Override
    public void visitGroup(GroupItem item) {
        // A group becomes one paragraph: its properties, then each child run, then the paragraph
        // end.
        slideWriter.writeParagraphProperties(item);
        for (ContentItem childItem : item.getChildren()) {
            childItem.accept(this);
        }
        slideWriter.endParagraph();
    }

    @Override
    public void visitSlideList(SlideListItem slideList) {
        // A slide list becomes a text box whose paragraphs are its groups, in order.
        slideWriter.writeTextBox(slideList);
        for (GroupItem g : slideList.getGroups()) {
            g.accept(this);
        }
        slideWriter.endTextBox();
    }

    @Override
    public void visitSpacer(SpacerItem item) {
    }

    @Override
    public void visitHyperlink(HyperlinkItem item) {
        // A slide index found in pageEntries makes this an internal jump, and the target becomes
        // the relationship from the current slide to that slide's part. Otherwise, only external
        // URI links are rewritten through resolveSlideLink, and any other link keeps its target.
        Map.Entry<String, Part> hyperlink = pageEntries.get(item.getLink().getSlideIndex());

        String savedLink = item.getLink().getTarget();

        if (hyperlink != null && hyperlink.getValue() != null) {
            item.getLink().setTarget(documentStore.resolveRelationship(hyperlink.getValue().getPartName(), currentPage));
        } else if (item.getLink().getLinkType() == LinkType.UriLink && !item.getLink().isInternal()) {
            item.getLink().setTarget(documentStore.resolveSlideLink(item.getLink().getTarget(), currentPage));
        }
        slideWriter.writeHyperlinkRun(item, resources);
        // the link keeps its original target once the run is written
        item.getLink().setTarget(savedLink);
    }
}
