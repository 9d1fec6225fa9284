/*
 * Reads one comment group from RTF. For context type 72, process creates a Comment, adds it to the
 * shared comment list and registers it, taking initials and author from the owner's last text and
 * pending label. Child elements of types 75, 76, 259 and 260 stay on this handler, so their values
 * apply to currentComment. The end of a type-72 group finishes the styles object and clears
 * currentComment, and every other type goes to XmlElementHandler.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.NumberParser;

final class RtfCommentHandler extends XmlElementHandler {
    RtfCommentHandler(final RtfFieldContext owner) {
        super(owner);
    }

    @Override
    final void process(final RtfAttribute attribute) throws Exception {
        switch (this.getLayoutContext().getContext().getType()) {
            case 72: {
                this.currentComment = new Comment(this.getDocument(), this.getLayoutContext().getCommentData());
                this.getStyles2().comments.add(this.currentComment);
                this.currentComment.setInitial(this.owner.getLastText());
                this.currentComment.setAuthor(this.owner.getPendingLabel());
                this.getStyles2().register(this.currentComment);
                break;
            }
            default: {
                super.process(attribute);
                break;
            }
        }
    }

    @Override
    final void end() throws Exception {
        switch (this.getLayoutContext().getContext().getType()) {
            case 72: {
                this.getStyles2().finish();
                this.currentComment = null;
                break;
            }
            default: {
                super.end();
                break;
            }
        }
    }

    @Override
    final void visitNode(final RtfAttribute attribute) throws Exception {
        switch (this.getLayoutContext().getContext().getType()) {
            case 75: {
                if (this.currentComment == null) {
                    break;
                }
                // A parse result of Integer.MIN_VALUE is skipped, leaving the position unset.
                final int position = NumberParser.parseInt(attribute.getText());
                if (position != Integer.MIN_VALUE) {
                    this.getStyles2().setCommentPosition(this.currentComment, position);
                    break;
                }
                break;
            }
            case 76: {
                if (this.currentComment == null) {
                    break;
                }
                final int date = NumberParser.parseInt(attribute.getText());
                if (date != Integer.MIN_VALUE) {
                    // The integer is unpacked into a date by MergeUtil.unpackDateTime; a result of
                    // Integer.MIN_VALUE leaves the date unset.
                    this.currentComment.setDate(MergeUtil.unpackDateTime(date));
                    break;
                }
                break;
            }
            case 259: {
                if (this.currentComment == null) {
                    break;
                }
                // Only a negative value links a parent, counted back from the end of the list,
                // which already holds the current comment in its last slot. Example: with 5
                // comments and -1, index 5 + (-1) - 1 = 3 is the comment just before the current
                // one. A value reaching past the start sets nothing.
                final int parentCommentNumber = NumberParser.parseInt(attribute.getText());
                if (parentCommentNumber >= 0) {
                    break;
                }
                final int commentCount = this.getStyles2().comments.size();
                if (commentCount + parentCommentNumber - 1 >= 0) {
                    final Comment parent = this.getStyles2().comments.get(commentCount + parentCommentNumber - 1);
                    this.currentComment.setParentId(parent.getId());
                    break;
                }
                break;
            }
            case 260: {
                // Type 260 is not read; it only raises an unsupported-element warning.
                this.owner.warnUnsupportedElement("\\atnicn");
                break;
            }
            default: {
                super.visitNode(attribute);
                break;
            }
        }
    }

    @Override
    final FormFieldHandlerBase createChild(final RtfElement element) throws Exception {
        switch (element.getType()) {
            case 75:
            case 76:
            case 259:
            case 260: {
                return this;
            }
            default: {
                return super.createChild(element);
            }
        }
    }

    /**
     * Set while a type-72 group is open and null outside one; the visitNode cases skip their
     * values when it is null.
     */
    private Comment currentComment;
}
