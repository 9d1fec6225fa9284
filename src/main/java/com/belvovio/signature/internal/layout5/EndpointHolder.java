package com.belvovio.signature.internal.layout5;

/**
 * Holds a start and an end connection site; both stay null until set.
 */
final class EndpointHolder extends CloneableElement {
  private ConnectionSite startPoint;
  private ConnectionSite endPoint;

  /**
   * Gets the type of the node.
   *
   * @return The type of the node.
   */
  @Override
  final int getKind() {
    // Every instance reports kind 0.
    return 0;
  }

  final ConnectionSite getStartPoint() {
    return startPoint;
  }

  final void setStartPoint(final ConnectionSite startPointIn) {
    startPoint = startPointIn;
  }

  final ConnectionSite getEndPoint() {
    return endPoint;
  }

  final void setEndPoint(final ConnectionSite endPointIn) {
    endPoint = endPointIn;
  }
}
