package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

import java.util.HashMap;

final class SectionStoryMap {
	private HashMap<Section, StoryFlags> sectionFlags = new HashMap<Section, StoryFlags>();

	SectionStoryMap(DocumentLayout doc) {
		HashMap<Object, Section> resultSections = new HashMap<Object, Section>();
		LayoutPage page = (LayoutPage) doc.getBodyLayout().getFirstChild();

		while (page != null) {
			LayoutSection resultContext = (LayoutSection) page.getContext();
			Section resultSection = (Section) ObjectUtil.get(resultSections, resultContext);
			if (resultSection == null) {
				Layout lastRow = ObjectUtil.cast(resultContext.getTail().getLastChild(), Layout.class);
				StoryReader reader = ObjectUtil.cast(lastRow.getLastChild(), StoryReader.class);
				Paragraph resultParagraph = reader.getParagraph();
				if (resultParagraph != null) {
					resultParagraph.isEndOfSection();
				}

				resultSection = resultParagraph.getParentSection();
				ObjectUtil.put(resultSections, resultContext, resultSection);
			}

			StoryFlags resultFlags = ObjectUtil.get(sectionFlags, resultSection);
			if (resultFlags == null) {
				resultFlags = new StoryFlags();
				ObjectUtil.put(sectionFlags, resultSection, resultFlags);
			}

			if (page.getHeader() != null) {
				resultFlags.set(((HeaderFooterStory) page.getHeader().getStory()).getStoryType(), true);
			}

			if (page.getFooter() != null) {
				resultFlags.set(((HeaderFooterStory) page.getFooter().getStory()).getStoryType(), true);
			}

			page = (LayoutPage) page.getNextSibling();
		}

	}

	final boolean hasStory(Section section, int storyType) {
		StoryFlags resultFlags = ObjectUtil.get(sectionFlags, section);
		return resultFlags == null ? false : resultFlags.isSet(CharacterClassifier.toFlagIndex(storyType));
	}

	static final class StoryFlags {
		private boolean[] flags;

		StoryFlags() {
			flags = new boolean['\u000b' - 6 + 1];
		}

		final boolean isSet(int index) {
			return flags[index - 6];
		}

		final void set(int index, boolean flag) {
			flags[index - 6] = true;
		}
	}
}
