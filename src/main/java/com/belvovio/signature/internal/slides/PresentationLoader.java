/*
 * Reads an Open XML presentation package from a stream into a Presentation. load wraps the stream
 * in a PresentationPartCollection whose callback polls the interruption token, then builds one
 * ConversionContext2 that every later step shares. It then runs a fixed series of loaders over the
 * parts: custom XML, document properties, comment authors, images, audio, video, table styles,
 * theme, layout grouping, the presentation part, view properties and signatures. Steps flag the
 * parts they consume as processed, so loadSlideContent can archive every leftover part in the
 * viewer history before relationship entries and shape media are bound. Two static helpers check
 * the modify-password verifier without a full load.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.internal.common.Callback;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AudioMediaElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CommonTimeNode;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MediaNodeHolder;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ModifyVerifier;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PresentationViewProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeTarget;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShowMediaSettings;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SlideViewType;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TargetElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TimeNodeContainer;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TimingNodeContainer;
import com.belvovio.signature.internal.c.a.s.internal.openxml.AuthorsType;
import com.belvovio.signature.internal.c.a.s.internal.openxml.CommentAuthorsRelationship;
import com.belvovio.signature.internal.c.a.s.internal.openxml.CustomXmlPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.CustomXmlPropsPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.ImagePart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.PackageException2;
import com.belvovio.signature.internal.c.a.s.internal.openxml.PackageRelationship;
import com.belvovio.signature.internal.c.a.s.internal.openxml.PmlSlideBase;
import com.belvovio.signature.internal.c.a.s.internal.openxml.PresentationPartCollection;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipsOwnerPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipsPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.SlideMasterPart;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.ClassType;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

/**
 * Holds per-load state in two fields, so one instance serves one load call at a time.
 */
class PresentationLoader
{
	/**
	 * Set by load before any loader runs; applyProtection and the private loaders read it, so
	 * calling them before load hands null to the readers.
	 */
	private ConversionContext2 context;
	/**
	 * Set by load; loadRelatedParts looks up the comment author parts through this field rather
	 * than through the collection.
	 */
	private RelationshipPart presentationPart;

	public final void load(final Presentation presentation, Stream2 stream, final InterruptionToken token)
	{
		try
		{
			// The callback lets the part collection check for cancellation while it reads the
			// stream; invoke calls throwIfInterruptionRequested, so a cancel aborts the load from
			// inside the package reader.
			PresentationPartCollection par = new PresentationPartCollection(stream, false, new Callback() {
                @Override
                public String getDelegateId() {
                    // The id includes the token's identity hash, so callbacks built for different
                    // token instances get different ids.
                    return System.identityHashCode(token) +  "Aspose.Slides.InterruptionToken.ThrowIfInterruptionRequested()";
            }

            @Override
            public void invoke() {
										token.throwIfInterruptionRequested();
			} });
			// Built before any loader because each one takes this context or reads it through the
			// field.
			this.context = new ConversionContext2(presentation, token, par.getPackage());

			ViewerSettings vs = presentation.e1();
			this.presentationPart = par.getPresentationPart();
			// The page index comes from the presentation part's content type; a type the registry
			// does not know yields 0.
			vs.setPageIndex(PresentationMimeRegistry.getIndexOrDefault(this.presentationPart.ensureData().getContentType(), 0));

			// The order matters: loadSlideContent archives only parts not yet flagged processed,
			// so it must follow every loader that flags parts, and bindShapeMedia needs the
			// slides, sections and shapes that the earlier steps create.
			loadCustomXmlParts(par, presentation);
			applyProtection(par, presentation);
			loadRelatedParts(presentation);
			loadSlideParts(par, presentation);
			loadAudioParts(par, presentation);
			loadVideoParts(par, presentation);
			loadSlideShowPart(par, presentation);
			loadTableStyles(par, presentation);
			indexSlideParts(par, this.context);
			applySlideSize(par, presentation);
			loadVbaProject(par, presentation);
			loadCustomData(par, presentation);
			// The optional presentation properties part is read and flagged processed, so it is
			// not archived again as a leftover part.
			RelationshipPart presentationProperties = par.getPresentationProperties();
			if (presentationProperties != null)
			{
				PresentationPropertiesSerializer propSerializer = new PresentationPropertiesSerializer(presentationProperties, this.context);
				propSerializer.readPresentationProperties(presentation);
				presentationProperties.setProcessed(true);
			}
			loadViewProperties(par, presentation);
			loadDigitalSignatures(par, presentation, this.context);
			loadSlideContent(par, presentation, this.context);
			bindShapeMedia(par, presentation, this.context);
		}
		catch (RuntimeException ex)
		{
			// Package-level failures become PptxUnsupportedFormatException and any other runtime
			// failure becomes PptxReadException; both keep the original as the cause.
			if (TypeHelper.is(ex, PackageException2.class))
			{
				throw new PptxUnsupportedFormatException(ex.getMessage(), ex);
			}
			throw new PptxReadException(ex.getMessage(), ex);
		}
	}

    /**
     * Copies the presentation part into a memory stream and scans forward for the first
     * p:modifyVerifier element, returning true only if one exists; it needs no context, so it can
     * run before load.
     */
    public static boolean hasModifyVerifier(PresentationPartCollection par)
    {
        MemoryStream2 ms = new MemoryStream2();
        ms.write(par.getPresentationPart().getBytes(), 0, par.getPresentationPart().getBytes().length);
        // Rewinds to the start so the reader sees the whole part; without this it would start at
        // the end and find nothing.
        ms.seek(0, 0);
        XmlReader xr = XmlReader.create(ms);

        return xr.readToFollowing("p:modifyVerifier");
    }

    /**
     * Returns false when the part has no verifier; otherwise it builds a ModifyVerifier from the
     * reader at that element and lets ModifyPasswordVerifier compare the password against it.
     */
    public static boolean verifyModifyPassword(PresentationPartCollection par, String password)
    {
        MemoryStream2 ms = new MemoryStream2();
        ms.write(par.getPresentationPart().getBytes(), 0, par.getPresentationPart().getBytes().length);
        ms.seek(0, 0);
        XmlReader xr = XmlReader.create(ms);

        if (!xr.readToFollowing("p:modifyVerifier"))
            return false;

        ModifyVerifier mv = new ModifyVerifier(xr);
        return ModifyPasswordVerifier.checkPassword(password, mv);
    }

    /**
     * Core and extended properties are read only when document properties encryption is on. Both
     * parts are flagged processed either way, so they are never archived. Custom properties are
     * always read.
     */
    final void applyProtection(PresentationPartCollection par, IPresentation presentation)
	{
		if (presentation.getProtectionManager().getEncryptDocumentProperties())
		{
			loadExtendedProperties(par, presentation.getDocumentProperties(), this.context);
		}

		if (par.getCoreProperties() != null) {
			par.getCoreProperties().setProcessed(true);
		}

		if (par.getExtendedProperties() != null) {
			par.getExtendedProperties().setProcessed(true);
		}

		loadCustomProperties(par, presentation.getDocumentProperties(), this.context);
	}

	/**
	 * Only the first part of each relationship type is read; any further comment author parts are
	 * left for loadSlideContent to archive.
	 */
	private void loadRelatedParts(IPresentation presentation)
	{
		RelationshipPart[] commentAuthors = this.presentationPart.getPartsByType(new CommentAuthorsRelationship());
		if (commentAuthors.length > 0)
		{
			CommentAuthorList pres2 = new CommentAuthorList(commentAuthors[0], context);
			pres2.readAuthors(presentation);
		}

		RelationshipPart[] authorsParts = this.presentationPart.getPartsByType(new AuthorsType());
		if (authorsParts.length > 0)
		{
			CommentAuthorsPart authorPart = new CommentAuthorsPart(authorsParts[0], context);
			authorPart.readCommentAuthors(presentation);
		}
	}

	/**
	 * Loads every image referenced by each content part into the context. The token is checked
	 * before each image, so a package with many images can still be cancelled between them.
	 */
	private void loadSlideParts(PresentationPartCollection par, IPresentation presentation)
	{
		for (RelationshipPart slide : par.getContentParts())
		{
			for (RelationshipPart imagePart : slide.getPartsByType(ImagePart.imageRelationshipType))
			{
				this.context.getToken().throwIfInterruptionRequested();
				this.context.loadImage(imagePart);
			}
		}
	}

	/**
	 * Registers every part whose content type starts with "audio/", for example "audio/mpeg", with
	 * the context; the value the context returns is not used here.
	 */
	private void loadAudioParts(PresentationPartCollection par, IPresentation presentation)
	{
		for (RelationshipPart part : par.getParts())
		{
			if (StringHelper.startsWith(part.ensureData().getContentType(), "audio/"))
			{
				this.context.getAudio(part);
			}
		}
	}

	/**
	 * Same scan as loadAudioParts, for content types that start with "video/", such as
	 * "video/mp4".
	 */
	private void loadVideoParts(PresentationPartCollection par, IPresentation presentation)
	{
		for (RelationshipPart part : par.getParts())
		{
			if (StringHelper.startsWith(part.ensureData().getContentType(), "video/"))
			{
				this.context.getVideo(part);
			}
		}
	}

	/**
	 * Reads the table styles part into the viewer settings' text options and does nothing when the
	 * package has no such part.
	 */
	private void loadSlideShowPart(PresentationPartCollection par, IPresentation presentation)
	{
		if (par.getTableStyles() == null)
		{
			return;
		}
		Presentation pres = (Presentation)presentation;
		ViewerSettings vs = pres.e1();
		TableStyleListSerializer serializer = new TableStyleListSerializer(par.getTableStyles(), this.context);
		serializer.read(vs.getTextOptions());
	}

	/**
	 * Loads the theme part through ThemeLoader; unlike the neighbouring steps, there is no null
	 * check on the part here.
	 */
	private void loadTableStyles(PresentationPartCollection par, IPresentation presentation)
	{
		ThemeLoader themeLoader = new ThemeLoader(par.getTheme(), this.context);
		themeLoader.loadTheme(presentation);
	}

	/**
	 * Each layout is keyed by the target of its first master relationship, and the inner list is
	 * sorted by part name. For example, layouts layout2 and layout1 that both point to master1
	 * give one entry, master1 mapped to {layout1, layout2}. Layouts with no master relationship
	 * are skipped.
	 */
	static void indexSlideParts(PresentationPartCollection par, ConversionContext2 ctx)
	{
		// groups the slide layouts by the slide master they refer to
		for (RelationshipPart part : par.getSlideLayouts())
		{
			PackageRelationship[] masters = part.getRelationships().getByType(SlideMasterPart.RELATIONSHIP_TYPE);
			if (masters != null && masters.length > 0)
			{
				SortedList list = ctx.getLayoutsByMaster();
				// The inner list is created the first time a master target is seen, so the lookup
				// below always finds a list.
				if (!list.containsKey(masters[0].getTarget()))
				{
					ctx.getLayoutsByMaster().addItem(masters[0].getTarget(), new SortedList());
				}
				((SortedList)list.get_Item(masters[0].getTarget())).addItem(part.getName(), part);
			}
		}
	}

	/**
	 * Reads the presentation part itself, then handles the format property. A value matching
	 * "widescreen" in any case, for example "WideScreen", triggers setSize(16, 0), but only when
	 * the slide size's l0 call with 16 returns true.
	 */
	private void applySlideSize(PresentationPartCollection par, IPresentation presentation)
	{
		PresentationSerializer serializer = new PresentationSerializer(par.getPresentationPart(), this.context);

		serializer.readPresentation(presentation);
		String fmt = presentation.getDocumentProperties().getPresentationFormat();
		if (!StringHelper.isNullOrEmpty(fmt) && StringHelper.areEqual("widescreen", StringHelper.toLower(fmt)))
		{
			if (((SlideSize)presentation.getSlideSize()).l0(16))
			{
				presentation.getSlideSize().setSize(16, 0);
			}
		}
	}

	/**
	 * Does nothing when the collection has no part behind getDocumentProperties. Otherwise its
	 * bytes go to PresentationDataLoader and into the viewer settings, with the VBA project's l0
	 * value, and the part is flagged processed.
	 */
	private void loadVbaProject(PresentationPartCollection par, IPresentation presentation)
	{
		if (par.getDocumentProperties() == null)
		{
			return;
		}

		PresentationDataLoader dataLoader = new PresentationDataLoader();
		dataLoader.setPresentationData(par.getDocumentProperties().getBytes(), presentation);

		((Presentation)presentation).e1().setImageData(par.getDocumentProperties().getBytes());
        ((Presentation)presentation).e1().setVbaProject(((VbaProject)presentation.getVbaProject()).l0());

        par.getDocumentProperties().setProcessed(true);
	}

	/**
	 * Stores the bytes of the part behind getThumbnail as the viewer settings' original bytes and
	 * flags that part processed.
	 */
	private void loadCustomData(PresentationPartCollection par, IPresentation presentation)
	{
		if (par.getThumbnail() == null)
		{
			return;
		}

		((Presentation)presentation).e1().setOriginalBytes(par.getThumbnail().getBytes());

		par.getThumbnail().setProcessed(true);
	}

	/**
	 * First reads the view properties part. The mapping below runs only when the viewer settings'
	 * layout and its root element were both produced.
	 */
	private void loadViewProperties(PresentationPartCollection par, IPresentation presentation)
	{
		if (par.getViewProperties() == null)
		{
			return;
		}

		ViewPropertiesReader readerViewPropertiesVisitor = new ViewPropertiesReader(par.getViewProperties(), this.context);
		readerViewPropertiesVisitor.read(presentation);

		SlideContext layout = ((Presentation)presentation).e1().getLayout();
		if (layout == null || layout.getRootElement() == null)
		{
			return;
		}
		PresentationViewProperties viewProperties = layout.getRootElement();

		IViewProperties presentationProperties = presentation.getViewProperties();
		// Each last-view value from 0 to 8 is copied unchanged; any other value, for example 9,
		// raises PptxReadException naming the SlideViewType value.
		switch (viewProperties.getLastView())
		{
			case 0:
				presentationProperties.setLastView(0);
				break;
			case 1:
				presentationProperties.setLastView(1);
				break;
			case 2:
				presentationProperties.setLastView(2);
				break;
			case 3:
				presentationProperties.setLastView(3);
				break;
			case 4:
				presentationProperties.setLastView(4);
				break;
			case 5:
				presentationProperties.setLastView(5);
				break;
			case 6:
				presentationProperties.setLastView(6);
				break;
			case 7:
				presentationProperties.setLastView(7);
				break;
			case 8:
				presentationProperties.setLastView(8);
				break;
			default:
				throw new PptxReadException(StringHelper.concat(new String[] { "Unknown view type: ", EnumFormatter.getName(SlideViewType.class, viewProperties.getLastView()) }));
		}

		// Show-comments becomes a byte flag: 1 when true, 0 when false.
		presentationProperties.setShowComments(viewProperties.getShowComments() ? (byte)1 : 0);

		// The normal, slide and notes view settings are each optional; only the ones that are
		// present are copied. The slide and notes views take just the scale from their common view
		// settings.
		if (viewProperties.getNormalViewPr() != null)
		{
			NormalViewPropertiesMapper.loadProperties(((ViewProperties)presentationProperties).getNormalViewProperties(), viewProperties.getNormalViewPr());
		}

		if (viewProperties.getSlideViewPr() != null)
		{
			SlideViewScaleMapper.readViewProperties(presentationProperties.getSlideViewProperties(), viewProperties.getSlideViewPr().getCommonViewPr().getScale());
		}

		if (viewProperties.getNotesViewPr() != null)
		{
			SlideViewScaleMapper.readViewProperties(presentationProperties.getNotesViewProperties(), viewProperties.getNotesViewPr().getCommonViewPr().getScale());
		}
	}

	/**
	 * Walks the presentation part's custom XML relationships. A target part with no relationships
	 * is only flagged processed. Otherwise it is registered with the context, and its first
	 * properties part is read only if it has bytes. That properties part is flagged processed even
	 * when it is empty.
	 */
	private void loadCustomXmlParts(PresentationPartCollection par, IPresentation presentation)
	{
		for (PackageRelationship rel : par.getPresentationPart().getRelationships().getByType(CustomXmlPart.RELATIONSHIP_TYPE))
		{
			RelationshipPart part = rel.getTargetPart();
			if (part.getRelationships() == null)
			{
				part.setProcessed(true);
			}
			else
			{
				ICustomXmlPart customPart = this.context.getCustomXmlPart(part);

				PackageRelationship[] props = part.getRelationships().getByType(CustomXmlPropsPart.RELATIONSHIP_TYPE);
				if (props.length > 0)
				{
					RelationshipPart propsPart = props[0].getTargetPart();
					if (propsPart.getBytes().length > 0)
					{
						new CustomXmlPartSerializer(propsPart, this.context).loadFrom(customPart);
					}
					propsPart.setProcessed(true);
				}
			}
		}
	}

	/**
	 * Runs in three stages: archive leftover parts in the viewer history, record package-level
	 * relationship entries, then record each slide-like part's relationships on its slide.
	 */
	static void loadSlideContent(PresentationPartCollection par, IPresentation presentation, ConversionContext2 ctx)
	{
		ViewerSettings vs = ((Presentation)presentation).e1();
		for (RelationshipPart part : par.getParts())
		{
			// A part is archived only if it is not a slide type, not yet processed, not a
			// relationships part, and its path does not start with "ppt/slide". That prefix
			// excludes both "ppt/slides/…" and "ppt/slideMasters/…". A missing encoding is stored
			// as an empty name.
			if (!TypeHelper.is(part.ensureData(), PmlSlideBase.class) && !part.isProcessed()
					&& !TypeHelper.is(part.ensureData(), RelationshipsPart.class)
					&& !StringHelper.startsWith(part.getPath(), "ppt/slide"))
			{
				vs.getHistory().addPart(part.getName(), part.getBytes(), part.ensureData().getContentType(), part.ensureData().getEncoding() != null ? part.ensureData().getEncoding().getName() : "", part.getRelationships());
				part.setProcessed(true);
			}
		}

		// Only link target mode 0 records entries here; modes 1 to 3 skip this stage, and any
		// other value throws ArgumentOutOfRangeException.
		switch (ctx.getLinkTargetMode())
		{
			case 0:
				{
					for (PackageRelationship rel : par.getPresentationPart().getRelationships().getAll())
					{
						addSlideItem(vs, vs.getEntries(), rel);
					}

					// Package-level relationships use addExistingSlideItem, so they yield entries
					// only when their target was archived above.
					for (PackageRelationship rel : par.getPackageRelationships().getAll())
					{
						addExistingSlideItem(vs, vs.getEntries(), rel);
					}
				}
				break;
			case 1:
			case 2:
			case 3:
				break;
			default:
				throw new ArgumentOutOfRangeException();
		}

		// Gathers every handout master, layout, master, notes slide, notes master and slide part
		// into one list, so that a single loop handles them all.
		List<RelationshipPart> slideContentParts = new List<RelationshipPart>();
		for (RelationshipPart part : par.getHandoutMasters())
		{
			slideContentParts.addItem(part);
		}

		for (RelationshipPart part : par.getSlideLayouts())
		{
			slideContentParts.addItem(part);
		}

		for (RelationshipPart part : par.getSlideMasters())
		{
			slideContentParts.addItem(part);
		}

		for (RelationshipPart part : par.getNotesSlides())
		{
			slideContentParts.addItem(part);
		}

		for (RelationshipPart part : par.getNotesMasters())
		{
			slideContentParts.addItem(part);
		}

		for (RelationshipPart part : par.getSlides())
		{
			slideContentParts.addItem(part);
		}

		Iterator iterator = slideContentParts.iterator();
		try
		{
			while (iterator.hasNext())
			{
				RelationshipPart part = (RelationshipPart)iterator.next();
				// Parts with no slide registered under their name in the context are skipped.
				if (ctx.getSlidesByName().containsKey(part.getName()))
				{
					BaseSlide slide = (BaseSlide)ctx.getSlidesByName().get_Item(part.getName());
					ShapeFormatBase sc = slide.r2();
					for (PackageRelationship rel : part.getRelationships().getAll())
					{
						addSlideItem(vs, sc.getEntries(), rel);
					}
				}
			}
		}
		finally
		{
			// Disposes the iterator only when it implements IDisposable; the same pattern closes
			// every loop in this class.
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
			{
				((IDisposable)iterator).dispose();
			}
		}
	}

	/**
	 * Each signature part yields one DigitalSignature and is flagged processed. When at least one
	 * signature was loaded, the origin part is flagged too, and r2 is called on the load options
	 * if there are any.
	 */
	static void loadDigitalSignatures(PresentationPartCollection par, IPresentation presentation, ConversionContext2 ctx)
	{
		for (RelationshipPart part : par.getDigitalSignatures())
		{
			DigitalSignature ds = new DigitalSignature();
			SignatureSection reader = new SignatureSection(part, ctx);
			reader.loadSignatures(ds);
			presentation.getDigitalSignatures().add(ds);            part.setProcessed(true);
		}

		if (presentation.getDigitalSignatures().size() > 0)
		{
			RelationshipPart part = par.getPart("/_xmlsignatures/origin.sigs");
			if (part != null) part.setProcessed(true);

			LoadOptions loadOpts = ((Presentation)presentation).ic();
			if (loadOpts != null) loadOpts.r2();
		}
	}

	/**
	 * Always adds one entry for the relationship. When the history holds an archived part for the
	 * target and that part has no location yet, the relationship's part name becomes its location,
	 * so the first relationship to reach a part sets it.
	 */
	private static void addSlideItem(ViewerSettings vs, List<NamedTypeInfo> entries, PackageRelationship rel)
	{
        EmbeddedResource res = vs.getHistory().findPart(rel.getTarget());
		if (res != null)
		{
			if (StringHelper.isNullOrEmpty(res.getLocation()))
			{
				res.setLocation(rel.getPartName());
			}

			entries.addItem(new NamedTypeInfo(rel.getRelationshipId(), rel.getPartName(), rel.getTarget(), rel.getTargetMode()));
		}
		else
		{
			entries.addItem(new NamedTypeInfo(rel.getRelationshipId(), rel.getPartName(), rel.getTarget(), rel.getTargetMode()));
		}
	}

	/**
	 * Unlike addSlideItem, this adds an entry, with the extra true flag, only when the target was
	 * archived; relationships to anything else are dropped.
	 */
	private static void addExistingSlideItem(ViewerSettings vs, List<NamedTypeInfo> entries, PackageRelationship rel)
	{
        EmbeddedResource res = vs.getHistory().findPart(rel.getTarget());
		if (res != null)
		{
			if (StringHelper.isNullOrEmpty(res.getLocation()))
			{
				res.setLocation(rel.getPartName());
			}

			entries.addItem(new NamedTypeInfo(rel.getRelationshipId(), rel.getPartName(), rel.getTarget(), rel.getTargetMode(), true));
		}
	}

	/**
	 * Dispatches each shape the context collected to its binder. SummaryZoomFrame and
	 * SectionZoomFrame are tested before IZoomFrame, so a shape that matches several types takes
	 * the first branch. Hyperlinks are applied only after every shape has been bound.
	 */
	static void bindShapeMedia(PresentationPartCollection par, IPresentation presentationRef, ConversionContext2 ctx)
	{
		Iterator iterator = ctx.getShapes().iterator();
		try
		{
			while (iterator.hasNext())
			{
				IShape shape = (IShape)iterator.next();
				if (TypeHelper.is(shape, IAudioFrame.class))
				{
					loadAudioFrame((IAudioFrame)shape);
				}
				else if (TypeHelper.is(shape, IVideoFrame.class))
				{
					loadVideoFrame((IVideoFrame)shape);
				}
				else if (TypeHelper.is(shape, SummaryZoomFrame.class))
				{
					bindSummaryZoomFrame((SummaryZoomFrame)shape, ctx.getPresentation());
				}
				else if (TypeHelper.is(shape, SectionZoomFrame.class))
				{
					bindSectionZoomFrame((SectionZoomFrame)shape, ctx.getPresentation());
				}
				else if (TypeHelper.is(shape, IZoomFrame.class))
				{
					bindZoomFrame((IZoomFrame)shape, ctx.getPresentation());
				}
				else if (TypeHelper.is(shape, AutoShape.class))
				{
					((Shape)shape).yw();
				}
			}
		}
		finally
		{
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
			{
				((IDisposable)iterator).dispose();
			}
		}

		ctx.applyHyperlinks();
	}

	/**
	 * The context is passed here as the RelationshipsOwnerPart. Core and extended properties are
	 * each read only when their part exists.
	 */
	static void loadExtendedProperties(PresentationPartCollection par, IDocumentProperties documentProperties, RelationshipsOwnerPart relsOwner)
	{
		if (par.getCoreProperties() != null)
		{
			CorePropertiesSerializer coreLoader = new CorePropertiesSerializer(par.getCoreProperties(), relsOwner);
			coreLoader.readCoreProperties(documentProperties);
		}

		if (par.getExtendedProperties() != null)
		{
			PresentationPropertiesWriter extLoader = new PresentationPropertiesWriter(par.getExtendedProperties(), relsOwner);
			extLoader.readProperties(documentProperties);
		}
	}

	/**
	 * Reads custom properties only when the package has that part.
	 */
	static void loadCustomProperties(PresentationPartCollection par, IDocumentProperties documentProperties, RelationshipsOwnerPart relsOwner)
	{
		if (par.getCustomProperties() != null)
		{
			CustomPropertiesHandler customLoader = new CustomPropertiesHandler(par.getCustomProperties(), relsOwner);
			customLoader.readCustomProperties(documentProperties);
		}
	}

	/**
	 * Compares the frame's h7 value with each slide id. The loop does not stop at the first match,
	 * so ql is called once for each matching slide.
	 */
	private static void bindZoomFrame(IZoomFrame shape, Presentation presentation)
	{
		Iterator iterator = presentation.getSlides().iterator();
		try
		{
			while (iterator.hasNext())
			{
				ISlide s = (ISlide)iterator.next();
				if (((ZoomFrame)shape).h7() == (((Slide)s).getSlideId()))
				{
					((ZoomFrame)shape).ql(s);
				}
			}
		}
		finally
		{
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
			{
				((IDisposable)iterator).dispose();
			}
		}
	}

	/**
	 * Matches sections through ClassType.areEqual on the two l0 values. A match gives the frame
	 * the section and the section's first slide, and a later match overrides an earlier one.
	 */
	private static void bindSectionZoomFrame(SectionZoomFrame shape, Presentation presentation)
	{
		Iterator iterator = presentation.getSections().iterator();
		try
		{
			while (iterator.hasNext())
			{
				ISection s = (ISection)iterator.next();
				if (ClassType.areEqual(shape.l0(), ((Section)s).l0()))
				{
					shape.l0(s);
					shape.ql(s.getStartedFromSlide());
				}
			}
		}
		finally
		{
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
			{
				((IDisposable)iterator).dispose();
			}
		}
	}

	/**
	 * For every section, scans every summary zoom entry and sets the section as the target of each
	 * entry whose l0 value equals the section's, so the work grows as sections times entries.
	 */
	private static void bindSummaryZoomFrame(SummaryZoomFrame shape, Presentation presentation)
	{
		Iterator iterator = presentation.getSections().iterator();
		try
		{
			while (iterator.hasNext())
			{
				ISection s = (ISection)iterator.next();
				Iterator zoomIterator = shape.getSummaryZoomCollection().iterator();
				try
				{
					while (zoomIterator.hasNext())
					{
						ISummaryZoomSection zs = (ISummaryZoomSection)zoomIterator.next();
						if (ClassType.areEqual(((SummaryZoomSection)zs).l0(), ((Section)s).l0()))
						{
							((SummaryZoomSection)zs).setTargetSection(s);
						}
					}
				}
				finally
				{
					if (TypeHelper.isInstanceOf(zoomIterator, IDisposable.class))
					{
						((IDisposable)zoomIterator).dispose();
					}
				}
			}
		}
		finally
		{
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
			{
				((IDisposable)iterator).dispose();
			}
		}
	}

	/**
	 * Maps levels 3, 2 and 1 to 0.8, 0.5 and 0.2; any other level, 0 included, gives 0.
	 */
	static float volumeLevelToFloat(int volumeLevel)
	{
		float volLevel = 0.0f;

		if (volumeLevel == 3)
		{
			volLevel = 0.8F;
		}
		else if (volumeLevel == 2)
		{
			volLevel = 0.5F;
		}
		else if (volumeLevel == 1)
		{
			volLevel = 0.2F;
		}

		return volLevel;
	}

	/**
	 * Thresholds are inclusive: 80 or more gives 3, from 50 up to 80 gives 2, and anything lower,
	 * 0 included, gives 1. For example, 65 maps to 2. A mute is handled by the callers before this
	 * is reached.
	 */
	static int floatToVolumeLevel(float floatVol)
	{
		int volLevel = 0;
		if (floatVol >= 80)
		{
			volLevel = 3;
		}
		else if (floatVol >= 50)
		{
			volLevel = 2;
		}
		else
		{
			volLevel = 1;
		}

		return volLevel;
	}

	/**
	 * Creates an empty timing container when the slide has none, so the lookups below always have
	 * a style to read. Among the nodes found for the shape, the last MediaNodeHolder or
	 * ShowMediaSettings supplies the media node.
	 */
	static void loadAudioFrame(IAudioFrame shape)
	{
		ShapeFormatBase shapeFormat = ((BaseSlide)shape.getSlide()).r2();
		if (shapeFormat.getStyle() == null)
		{
			shapeFormat.setStyle(new TimingNodeContainer());
		}

		NamedValue[] nodes = findAnimationNodes(shapeFormat.getStyle().getTimingNodeList(), shape);

		MediaNodeHolder extElement = null;
		ShowMediaSettings showMedia = null;
		AudioMediaElement media = null;
		for (NamedValue element : nodes)
		{
			if (TypeHelper.is(element.getElement(), MediaNodeHolder.class))
			{
				extElement = (MediaNodeHolder)element.getElement();
				media = extElement.getMediaNode();
			}
			else if (TypeHelper.is(element.getElement(), ShowMediaSettings.class))
			{
				showMedia = (ShowMediaSettings)element.getElement();
				media = showMedia.getMediaNode();
			}
		}
		// The repeat count defaults to 1. Only an infinite value turns on loop mode, and a fill
		// value of 0 turns on rewind.
		float repeatCount = 1;
		if (media != null)
		{
			repeatCount = AnimationTimeLineReader.formatTime(media.getCommonTimeNode().getRepeatCount());
			shape.setHideAtShowing(!media.isShowWhenStopped());
			shape.setPlayLoopMode(repeatCount == Float.POSITIVE_INFINITY);
			((AudioFrame)shape).setRewindAudio(media.getCommonTimeNode().getFill() == 0);
			if (media.isMute())
			{
				shape.setVolume(0);
			}
			else
			{
				shape.setVolume(floatToVolumeLevel(media.getVolume()));
			}
		}

		List<IEffect> timelineEffects = new List<IEffect>();
		Iterator iterator = shape.getSlide().getTimeline().getInteractiveSequences().iterator();
		try
		{
			while (iterator.hasNext())
			{
				ISequence sq = (ISequence)iterator.next();
				for (IEffect effect : sq.getEffectsByShape(shape))
				{
					timelineEffects.addItem(effect);
				}
			}
		}
		finally
		{
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
			{
				((IDisposable)iterator).dispose();
			}
		}

		IEffect[] mainSequenceEffects = shape.getSlide().getTimeline().getMainSequence().getEffectsByShape(shape);
		// Repeat counts go to the main-sequence effects when there are any; otherwise they go to
		// the interactive ones.
		setRepeatCounts(mainSequenceEffects.length > 0 ? mainSequenceEffects : timelineEffects.toArray(new IEffect[0]), repeatCount);
		shape.setPlayMode(-1);
		// With one main effect and no interactive effects, r2_4 becomes 3 when the trigger type is
		// 1 and 0 otherwise. With exactly one interactive effect it becomes 1. Any other mix
		// leaves it unchanged.
		if ((mainSequenceEffects.length == 1 && timelineEffects.size() == 0))
		{
			((AudioFrame)TypeHelper.as(shape, AudioFrame.class)).r2_4 = mainSequenceEffects[0].getTiming().getTriggerType() == 1 ? 3 : 0;
		}
		else if ((timelineEffects.size() == 1))
		{
			((AudioFrame)TypeHelper.as(shape, AudioFrame.class)).r2_4 = 1;
		}

		if (extElement != null)
		{
			((AudioFrame)TypeHelper.as(shape, AudioFrame.class)).l0().setNarration(extElement.getNarration());
			if (media != null)
			{
				// The mask reads the slide number as unsigned, so a stored -1 becomes 4294967295
				// and counts as more than 1.
				if ((media.getSlideNumber() & 0xFFFFFFFFL) > 1)
				{
					shape.setPlayAcrossSlides(true);
				}
			}
		}

		// A volume of -1 marks a frame for which no media node was found.
		if (extElement == null && showMedia == null)
		{
			shape.setVolume(-1);
		}
	}

	/**
	 * Unlike loadAudioFrame, this returns at once when the slide has no timing container. Each
	 * found node overwrites the frame settings in turn, so the last node wins, and the index stays
	 * -1 when no node matches.
	 */
	static void loadVideoFrame(IVideoFrame videoFrame)
	{
		IndexHolder diagnostics = ((VideoFrame)videoFrame).l0();
		ShapeFormatBase shapeFormat = ((BaseSlide)videoFrame.getSlide()).r2();
		if (shapeFormat.getStyle() == null)
		{
			return;
		}

		NamedValue[] nodes = findAnimationNodes(shapeFormat.getStyle().getTimingNodeList(), videoFrame);

		diagnostics.setIndex(-1);
		for (NamedValue element : nodes)
		{
			AudioMediaElement media = null;
			float repeatCount = 1;
			ShowMediaSettings showMedia = TypeHelper.as(element.getElement(), ShowMediaSettings.class);
			if (showMedia != null)
			{
				media = showMedia.getMediaNode();
				repeatCount = AnimationTimeLineReader.formatTime(media.getCommonTimeNode().getRepeatCount());
				videoFrame.setHideAtShowing(!media.isShowWhenStopped());
				videoFrame.setPlayLoopMode(repeatCount == Float.POSITIVE_INFINITY);
				videoFrame.setFullScreenMode(showMedia.isFullScreen());
				videoFrame.setRewindVideo(media.getCommonTimeNode().getFill() == 0);

				if (media.isMute())
				{
					videoFrame.setVolume(0);
				}
				else
				{
					videoFrame.setVolume(floatToVolumeLevel(media.getVolume()));
				}
			}

			List<IEffect> timelineEffects = new List<IEffect>();
			Iterator iterator = videoFrame.getSlide().getTimeline().getInteractiveSequences().iterator();
			try
			{
				while (iterator.hasNext())
				{
					ISequence sq = (ISequence)iterator.next();
					for (IEffect effect : sq.getEffectsByShape(videoFrame))
					{
						timelineEffects.addItem(effect);
					}
				}
			}
			finally
			{
				if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
				{
					((IDisposable)iterator).dispose();
				}
			}

			IEffect[] mainSequenceEffects = videoFrame.getSlide().getTimeline().getMainSequence().getEffectsByShape(videoFrame);
			setRepeatCounts(mainSequenceEffects.length > 0 ? mainSequenceEffects : timelineEffects.toArray(new IEffect[0]), repeatCount);
			// With one main effect and one interactive effect, a ShowMediaSettings node gives 2
			// when its slide number is 999, otherwise 3 for trigger type 1 and 0 for any other
			// trigger. Without that node the index is 0. Exactly one interactive effect alone
			// gives 1.
			if ((mainSequenceEffects.length == 1 && timelineEffects.size() == 1))
			{
				if (showMedia != null)
				{
					if ((media.getSlideNumber() & 0xFFFFFFFFL) == 999L)
					{
						diagnostics.setIndex(2);
					}
					else
					{
						diagnostics.setIndex((mainSequenceEffects[0].getTiming().getTriggerType() == 1 ? 3 : 0));
					}
				}
				else
				{
					diagnostics.setIndex(0);
				}
			}
			else if ((timelineEffects.size() == 1))
			{
				diagnostics.setIndex(1);
			}

			// Nodes that are not ShowMediaSettings set the volume to -1, and a later node can
			// replace that value.
			if (showMedia == null)
			{
				videoFrame.setVolume(-1);
			}
		}
	}

	/**
	 * Only effects whose preset class type is 4 get the repeat count; all others keep theirs.
	 */
	private static void setRepeatCounts(IEffect[] effects, float repeatCount)
	{
		for (IEffect effect : effects)
		{
			if (effect.getPresetClassType() == 4)
			{
				effect.getTiming().setRepeatCount(repeatCount);
			}
		}
	}

	/**
	 * Collects, depth first and in document order, every timing node whose shape target is the
	 * given shape.
	 */
	static NamedValue[] findAnimationNodes(TimeNodeContainer parentTimeNode, IShape shape)
	{
		List<NamedValue> result = new List<NamedValue>();
		collectAnimationNodes(result, parentTimeNode, shape);
		return result.toArray(new NamedValue[0]);
	}

	/**
	 * Each child is first checked for a target, then descended into through its child and sub
	 * lists, but only when its node type is supported and it has a common time node.
	 */
	private static void collectAnimationNodes(List<NamedValue> collected, TimeNodeContainer parentTimeNode, IShape shape)
	{
		if (parentTimeNode == null)
		{
			return;
		}

		for (int i = 0; i < parentTimeNode.getChildren().size(); i++)
		{
			NamedValue element = parentTimeNode.getChildren().get_Item(i);
			NamedValue target;
			if (TypeHelper.is(element.getElement(), TargetElement.class))
			{
				target = ((TargetElement)element.getElement()).getTarget();
				collectTargetNodes(collected, target, element, shape);
			}
			else if (TypeHelper.is(element.getElement(), MediaNodeHolder.class))
			{
				target = ((MediaNodeHolder)element.getElement()).getMediaNode().getTargetElement().getTarget();
				collectTargetNodes(collected, target, element, shape);
			}
			else if (TypeHelper.is(element.getElement(), ShowMediaSettings.class))
			{
				target = ((ShowMediaSettings)element.getElement()).getMediaNode().getTargetElement().getTarget();
				collectTargetNodes(collected, target, element, shape);
			}
			if (AnimationTimeLineReader.isSupportedNodeType(element.getName()))
			{
				CommonTimeNode commonTime = AnimationTimeLineReader.getTimeNodeParent(element);
				if (commonTime != null)
				{
					if (commonTime.getChildTnLst() != null)
					{
						collectAnimationNodes(collected, commonTime.getChildTnLst(), shape);
					}

					if (commonTime.getSubTnLst() != null)
					{
						collectAnimationNodes(collected, commonTime.getSubTnLst(), shape);
					}
				}
			}
		}
	}

	/**
	 * Only "spTgt" targets count, and only for shapes that are Shape instances. The target's shape
	 * id text is compared with the shape's d0 value formatted by LongFormatter, and on a match the
	 * enclosing element is added, not the target.
	 */
	private static void collectTargetNodes(List<NamedValue> collected, NamedValue target, NamedValue element, IShape shape)
	{
		if (target != null && "spTgt".equals(target.getName()))
		{
			Shape targetShape = TypeHelper.as(shape, Shape.class);
			if (targetShape == null)
			{
				return;
			}

			if (StringHelper.areEqual(((ShapeTarget)target.getElement()).getShapeId(), LongFormatter.format(targetShape.d0())))
			{
				collected.addItem(element);
			}
		}
	}
}
