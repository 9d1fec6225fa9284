package com.belvovio.signature.internal.layout5;

/**
 * For types 130 and 256 to 258 (nested TOC entries, theme data, color schema mapping and data
 * store) this handler only adds a warning. Other types go to the base handler.
 */
final class SkipUnsupportedReader extends XmlElementHandler {
  SkipUnsupportedReader(RtfReaderContext context) {
    super(context);
  }

  @Override
  final void process(RtfAttribute attribute) throws Exception {
    switch(this.currentType()) {
      case 130:
        this.context.addWarning(1, "Nested TOC entries are not allowed.");
        return;
      case 256:
        this.context.addWarning(1, "Theme Data is not supported.");
        return;
      case 257:
        this.context.addWarning(1, "Colors Schema Mapping is not supported.");
        return;
      case 258:
        this.context.addWarning(1, "Data store is not supported.");
        return;
      default:
        super.process(attribute);
    }
  }

  @Override
  final void end() {
  }

  @Override
  final void visitNode(RtfAttribute attribute) {
  }

  @Override
  final void handleNode(RtfAttribute attribute) {
  }

  /**
   * Returning this keeps nested content of those elements inside this handler, whose end and node
   * callbacks do nothing, so it is discarded.
   */
  @Override
  final NodeExporter createChild(RtfElement element) throws Exception {
    switch(element.getType()) {
      case 130:
      case 256:
      case 257:
      case 258:
        return this;
      default:
        return super.createChild(element);
    }
  }

  private int currentType() {
    return this.context.getObjectReader().getLayoutContext().getContext().getType();
  }
}
