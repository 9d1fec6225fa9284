package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Builds the balloon comments for the document's revision groups once, at construction, and keeps
 * two lookups: comment to group, and anchor node to comments.
 */
final class CommentRevisionMapper {

    CommentRevisionMapper(Document document, RevisionRenderer options) {
        m_Document = document;
        m_Options = options;
        buildCommentMaps();
    }

    /// <summary>
    /// Find RevisionGroup associated with the current comment.
    /// </summary>
    final RevisionGroup findGroupForComment(Comment comment) {
        // Dereferences the comment, so a null comment is rejected.
        comment.getNodeType();

        return ObjectUtil.getValue(m_CommentGroupsMap, comment);
    }

    final ArrayList<Node> getCommentsForNode(NodeCursor cursor) {
        // A null or exhausted cursor gives null rather than an empty list.
        if ((cursor == null) || cursor.atEnd()) {
            return null;
        }

        // Several comments can share one anchor node. Their list follows the order of the revision
        // groups.
        return ObjectUtil.getValue(m_NodeCommentsMap, cursor.getNode());
    }


    final void applyParagraphCommentFlags(StoryReader reader, int storyType, Paragraph paragraph) {
        // Only story type 4 is handled. Every other story leaves the reader's selection unchanged.
        if (storyType != 4) {
            return;
        }

        // A paragraph revision selects the reader whatever comment group encloses the paragraph.
        if (paragraph.getParagraphRevision() != null) {
            reader.setSelected(true);
            return;
        }

        Comment comment = (Comment) paragraph.getAncestor(19);
        RevisionGroup group;
        // The reader is selected only when the enclosing comment maps to a group without a
        // property revision and that group's last content node has type 8. An empty content list
        // gives false.
        if ((group = ObjectUtil.getValue(m_CommentGroupsMap, comment)) != null && group.getPropertyRevision() == null) {
            ArrayList<Node> contentNodes = group.getContentNodes();
            reader.setSelected((contentNodes.size() > 0 && contentNodes.get(contentNodes.size() - 1).getNodeType() == 8));
        } else {
            reader.isSelected();
            reader.setSelected(false);
        }
    }


    final void applyCommentState(FontDescriptor descriptor, Comment comment) {
        RevisionGroup group;
        if ((group = findGroupForComment(comment)) == null) {
            return;
        }

        // This is set for every comment that has a group, even when applyGroupFlags below returns
        // without touching the inclusion flag.
        descriptor.setInRevisionComment(true);
        applyGroupFlags(group, descriptor);
    }

    /// <summary>
    /// Build the dictionaries for comment nodes and comment groups.
    /// </summary>
    private void buildCommentMaps() {
        Comment comment;
        // Groups are visited in index order, which fixes the order of comments under each anchor
        // node.
        for (int i = 0; i < m_Document.getRevisions().getGroups().getCount(); ++i) {
            RevisionGroup group = m_Document.getRevisions().getGroups().get(i);
            // A group that is not shown in balloons gets no comment and no entry in either map.
            if ((comment = this.createComment(group)) != null) {
                m_CommentGroupsMap.put(comment, group);
                // Several groups may resolve to the same anchor, so the list is created on first
                // use and appended to afterwards.
                Node node = getAnchorNode(group);
                if (!(m_NodeCommentsMap.containsKey(node))) {
                    ArrayList<Node> list = new ArrayList<Node>();
                    ListUtil.add(list, comment);
                    m_NodeCommentsMap.put(node, list);
                } else {
                    ListUtil.add(m_NodeCommentsMap.get(node), comment);
                }
            }
        }
    }

    /// <summary>
    /// Decide whether a specific revision group should be shown as a comment balloon.
    /// </summary>
    /// <param name="group">The group to check.</param>
    /// <returns>true if the group should be shown in the balloons; otherwise - false.</returns>
    private boolean shouldShowInBalloons(RevisionGroup group) {
        // Mode 0 and unknown modes show nothing. Mode 1 shows only property revisions. Mode 2 adds
        // named revisions and basic revisions of type 1.
        switch (m_Options.getShowInBalloons()) {
            case 0:
                return false;
            case 1:
                if (group.getPropertyRevision() != null) {
                    return true;
                } else {
                    return false;
                }
            case 2:
                if ((group.getPropertyRevision() != null) || (group.getNamedRevision() != null) || ((group.getBasicRevision() != null) && (group.getBasicRevision().getType() == 1))) {
                    return true;
                } else {
                    return false;
                }
            default:
                return false;
        }
    }

    /// <summary>
    /// Create a balloon that represents a grouped revision. If the group doesn't need
    /// to be added as a balloon, return null.
    /// </summary>
    private Comment createComment(RevisionGroup group) {

        if (!shouldShowInBalloons(group)) {
            return null;
        }

        Comment comment = new Comment(m_Document);
        // A basic revision takes precedence over a named one. Either way the content is copied
        // from the group.
        if (group.getBasicRevision() != null) {
            populateComment(group, comment);
        } else if (group.getNamedRevision() != null) {
            // A named revision of type 1 gets only an empty paragraph, with no copied content.
            if (group.getNamedRevision().getType() != 1) {
                populateComment(group, comment);
            } else {
                comment.appendChild(new Paragraph(m_Document));
            }

        } else {
            group.getPropertyRevision();
            // A group with only a property revision gets one paragraph holding the group's text as
            // a single run.
            comment.appendChild(new Paragraph(m_Document));
            comment.getFirstParagraph().appendChild(new Run(m_Document, group.getText()));

        }

        return comment;
    }

    /// <summary>
    /// Copies the content nodes of the group to the comment.
    /// </summary>
    private void populateComment(RevisionGroup group, Comment comment) {
        // Inline content before the first paragraph node goes straight into the comment's last
        // paragraph. When there is none, it is gathered in the filler paragraph instead.
        Paragraph copyTarget = comment.getLastParagraph();
        Paragraph fillerParagraph = new Paragraph(m_Document);
        for (Node child : group.getContentNodes()) {
            if (child.getNodeLevel() == 6) {
                if (copyTarget == null) {
                    copyTarget = fillerParagraph;
                }

                Node copyNode = child;

                // A shape that is not inline is replaced by a placeholder run.
                if ((child.getNodeType() == 18) && !((Shape) child).isInline()) {
                    copyNode = new Run(child.getDocument(), CharConstants.getShapePlaceholder());
                }

                // Content is cloned, so the group's own nodes stay where they are in the document.
                Node copy = copyNode.deepClone(true);
                removeUnsupportedAttributes(((InlineNode) copy).getRunPr_IInline());
                copyTarget.appendChild(copy);
                continue;
            }
            if (child.getNodeType() == 8) {
                Paragraph paragraph = (Paragraph) child;

                // The paragraph copy is shallow. Its children are the inline nodes collected
                // before it, not the source paragraph's own children.
                Paragraph copy = (Paragraph) paragraph.deepClone(false);
                removeUnsupportedAttributes(copy.getParagraphAttrs());
                comment.appendChild(copy);
                // Move the inline content collected so far into the copied paragraph.
                while (fillerParagraph.hasChildNodes()) {
                    copy.appendChild(fillerParagraph.getFirstChild());
                }

                // After a paragraph closes, later inline content collects in the filler until the
                // next paragraph node.
                copyTarget = null;
            }
        }


        // If there is content left in the filler paragraph, append it as a new paragraph.
        if (fillerParagraph.hasChildNodes()) {
            // Trailing inline content with no closing paragraph node gets a paragraph of its own,
            // so it is kept.
            comment.appendChild(new Paragraph(m_Document));
            Paragraph lastParagraph = comment.getLastParagraph();
            while (fillerParagraph.hasChildNodes()) {
                lastParagraph.appendChild(fillerParagraph.getFirstChild());
            }
        }
    }

    /// <summary>
    /// Removes several attributes from the copied properties.
    /// </summary>
    private static void removeUnsupportedAttributes(WordAttrCollection attrs) {
        // This is applied to both the run attributes and the paragraph attributes of every copy.
        attrs.remove(12);
        attrs.remove(10010);
        attrs.remove(14);
        attrs.remove(15);
        attrs.remove(13);
    }

    /// <summary>
    /// Gets a suitable node in the document that can be used as an anchor point for a comment.
    /// </summary>
    private static Node getAnchorNode(RevisionGroup group) {
        // The group's first node is the anchor, except for node types 8, 1 and 2, handled below.
        Node anchorNode = group.getFirstNode();
        switch (anchorNode.getNodeType()) {
            case 8: {

                // Only with excluded properties does the anchor move to the run found by
                // findRun(false). Without a run it stays on the paragraph.
                if (group.hasExcludedProperties()) {

                    Paragraph paragraph = (Paragraph) (Object) anchorNode;
                    Paragraph anchorParagraph = paragraph;
                    Run run;
                    if ((run = paragraph.findRun(false)) != null) {
                        anchorNode = run;
                    }

                }
                break;
            }
            case 1: {

                // Document and section anchors resolve to the first child of the body of the first
                // or given section.
                Document document = (Document) (Object) anchorNode;
                Section firstSection = document.getFirstSection();
                anchorNode = firstSection.getBody().getFirstChild();
                break;
            }
            case 2:{
                Section section = (Section) (Object) anchorNode;
                anchorNode = section.getBody().getFirstChild();
                break;
            }
        }

        return anchorNode;
    }

    /// <summary>
    /// Sets the descriptor flag for a group that has a property revision, depending on the group's first node.
    /// </summary>
    private static void applyGroupFlags(RevisionGroup group, FontDescriptor descriptor) {
        if (group.getPropertyRevision() == null) {
            return;
        }

        // Types 1 and 2 always mark the descriptor as included, and type 8 only without excluded
        // properties. Other types leave the flag unchanged.
        switch (group.getFirstNode().getNodeType()) {
            case 1:
            case 2:
                descriptor.setIncludedInRevision(true);
                break;
            case 8:
                descriptor.setIncludedInRevision(!group.hasExcludedProperties());
                break;
            default:
                return;
        }

    }

    private Document m_Document;

    /// <summary>
    /// The generated comments for each anchor node.
    /// </summary>
    private HashMap<Node, ArrayList<Node>> m_NodeCommentsMap = new HashMap<Node, ArrayList<Node>>();
    /// <summary>
    /// The revision group represented by each generated comment.
    /// </summary>
    private HashMap<Comment, RevisionGroup> m_CommentGroupsMap = new HashMap<Comment, RevisionGroup>();
    private RevisionRenderer m_Options;
}
