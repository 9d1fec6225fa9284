/*
 * Runs every checker in the list on the same license data and returns the highest result. Each
 * checker's own result is kept in an array that is reused while the list size stays the same.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import java.util.ArrayList;

class CompositeLicenseChecker extends ArrayList<ContentChecker> implements ContentChecker {
  private int[] results;

  @Override
  public int check(LicenseProvider.LicenseData data) {
    // Starting from -1 means an empty list returns -1, and any result at or above -1 replaces it.
    int maxCheckResult = -1;
    int size = size();
    if (results == null || results.length != size)
      results = new int[size];
      
    int i = 0;
    for (ContentChecker checker : this) {
      results[i] = checker.check(data);
      maxCheckResult = Math.max(results[i], maxCheckResult);
      i++;
    }
    return maxCheckResult;
  }

  @Override
  public boolean equals(Object obj) {
    return super.equals(obj);
  }

  @Override
  public int hashCode() {
    return super.hashCode();
  }
}
