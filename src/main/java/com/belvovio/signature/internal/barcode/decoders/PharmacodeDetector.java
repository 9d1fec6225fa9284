/*
 * Recognizes pharmacode bars. Both detection entry points run detectWith with the shared
 * PharmacodeParameters instance. decodeCandidates collects bar segments from the cores, decodes
 * them through RowDecoder2.DecodeTask and passes the results through ResultMerger.filterCandidates
 * with CandidateSelector. decodeRows turns each segment that passes isValidCandidate's confidence,
 * length, strict side and size checks into one result whose text is its code in decimal.
 * createResult converts a bar-level bit mask into a pattern position.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.SingleDecodeType;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.LineGeometry;
import com.belvovio.signature.internal.binarization.LineUtil;
import com.belvovio.signature.internal.binarization.Quad;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.drawing4.IntPoint;

import java.util.ArrayList;
import java.util.List;

class PharmacodeDetector extends RowDecoder2 {
   public PharmacodeDetector(DetectionOptions options, DatabarExpandedSettings databarExpandedSettings) {
      super(options, databarExpandedSettings);
   }

   public PharmacodeDetector(PharmacodeDetector source) {
      super(source);
   }

   protected PharmacodeParameters getSettings() {
      return PharmacodeParameters.INSTANCE;
   }

   @Override
   public List<DecodeResult> detectFromRegions(List<LineUtil.RunSegment> islands) {
      return this.detectWith(islands, PharmacodeParameters.INSTANCE);
   }

   @Override
   public List<DecodeResult> detectFromBlobs(List<LineUtil.RunSegment> coreBarcodes) {
      return this.detectWith(coreBarcodes, PharmacodeParameters.INSTANCE);
   }

   @Override
   public List<ScanResult> decodeCandidates(List<DecodeResult> cores, ByteBitmap2 scanline, BaseDecodeType mode, DetectionOptions options, DatabarExpandedSettings databarExpandedSettings) {
      List<ScanResult> res = new ArrayList<>();
      options.state.shouldAbort(true);
      List<BarSegment> candidates = collectCandidates(cores, scanline, this, databarExpandedSettings, options.state);
      options.state.shouldAbort(true);
      List<ScanResult> decoded = (List<ScanResult>)(new RowDecoder2.DecodeTask(this, candidates, scanline, mode, options, databarExpandedSettings)).execute();
      options.state.shouldAbort(true);
      List<ScanResult> filtered = ResultMerger.filterCandidates(decoded, new PharmacodeDetector.CandidateSelector(), options.state);
      options.state.shouldAbort(true);
      return filtered;
   }

   /**
    * Averages the absolute angle of each result's line from bounds.first to bounds.second and
    * returns 1 when the mean is below the constant, else 0. CandidateSelector uses 0 for a
    * reference along y and 1 for one along x. An empty list divides zero by zero, and the NaN mean
    * yields 0.
    */
   protected static int chooseOrientation(List<ScanResult> candidates) {
      double sum = 0.0;

      for (int i = 0; i < candidates.size(); i++) {
         ScanResult candidate = candidates.get(i);
         LineGeometry line = new LineGeometry(candidate.bounds.first, candidate.bounds.second);
         double angle = MathUtil.abs(line.getAngle());
         sum += angle;
      }

      double avg = sum / candidates.size();
      return avg < 0.7853981633974483 ? 1 : 0;
   }

   @Override
   protected List<ScanResult> decodeRows(
      BarSegment candidate, ByteBitmap2 scanline, BaseDecodeType type, DetectionOptions options, DatabarExpandedSettings databarExpandedSettings
   ) {
      options.state.shouldAbort(true);
      List<ScanResult> results = new ArrayList<>();
      if (!this.isValidCandidate(candidate, scanline, options.state)) {
         return results;
      } else {
         String text = Int32.toString(candidate.code);
         ScanResult result = new ScanResult();
         result.symbology = this.getSettings().decodeType;
         result.codes = new Integer[]{candidate.code};
         result.extra = "";
         result.text = text;
         result.checksumLevel = 0;
         List<BarSegment> segments = new ArrayList<>();
         segments.add(candidate);
         SymbolUtils.fillFromSegments(result, segments);
         results.add(result);
         options.state.shouldAbort(true);
         return results;
      }
   }

   /**
    * Rejects in this order: confidence below 0.8, then an aligned edge quad whose first-to-fourth
    * distance is under seven heights, then failing the strict check on either side. With ratio as
    * quad area over bitmap area (1.0 for a zero-sized bitmap), three size and code rules follow.
    */
   protected boolean isValidCandidate(BarSegment component, ByteBitmap2 cluster, AbortCheck thresholdTask) {
      thresholdTask.shouldAbort(true);
      if (component.confidence < 0.8) {
         return false;
      } else {
         Quad rect = GeometryHelper.alignSegments(component.leftEdge, component.rightEdge);
         if (GeometryUtils.distanceFloat(rect.first, rect.fourth) < component.height * 7.0) {
            return false;
         } else {
            boolean leftMatches = Grouper.matchesWhiteStrictly(component, cluster, false, 8, 0);
            boolean rightMatches = Grouper.matchesWhiteStrictly(component, cluster, true, 8, 0);
            if (leftMatches && rightMatches) {
               double pageSize = cluster.width * cluster.height;
               double regionSize = GeometryUtils.quadAreaFloat(rect);
               double ratio = 1.0;
               if (0.0 != pageSize) {
                  ratio = regionSize / pageSize;
               }

               String codeText = Int32.toString(component.code);
               // For example, code 127 has three digits, so at confidence 0.85 a quad of area 900
               // covering 1% of the bitmap is rejected here.
               if (ratio < 0.05 && regionSize < 1000.0 && codeText.length() < 4 && component.confidence < 0.9) {
                  return false;
               } else if (component.code < 128 && component.confidence < 0.9 && ratio < 0.2) {
                  return false;
               } else if (component.regions.size() < 40
                  && countMatches(component.regions, cluster, thresholdTask) / MathUtil.max((double)component.regions.size(), 1.0) < 0.7) {
                  return false;
               } else {
                  thresholdTask.shouldAbort(true);
                  return true;
               }
            } else {
               return false;
            }
         }
      }
   }

   @Override
   protected RowDecoder2.PatternCode createResult(int index, int levels) {
      int position = 0;

      for (int i = 0; i < index; i++) {
         if (0 == (levels >> i & 1)) {
            position += 1 << index - i;
         } else {
            position += 1 << index - i - 1;
         }
      }

      return new RowDecoder2.PatternCode(DecodeType.PHARMACODE, position);
   }

   @Override
   protected SingleDecodeType getDecodeType() {
      return this.getSettings().decodeType;
   }

   @Override
   public boolean supports(BaseDecodeType type) {
      return type.containsAny(DecodeType.PHARMACODE);
   }

   /**
    * Returns a new empty list on every call.
    */
   @Override
   protected List<Decoder> getRegions(BaseDecodeType detector) {
      return new ArrayList<>();
   }

   @Override
   public AbstractDecoder copy() {
      return new PharmacodeDetector(this);
   }

   /**
    * From two or more results, keeps only the one whose line from bounds.first to bounds.second
    * makes the smallest angle at bounds.first with a reference point 100 away along y (layout 0)
    * or along x (layout 1). A list of zero or one result is returned as a new list with the same
    * contents.
    */
   protected static class CandidateSelector implements ResultMerger.ResultFilter {
      @Override
      public List<ScanResult> apply(List<ScanResult> candidates) {
         List<ScanResult> results = new ArrayList<>();
         if (candidates.size() <= 0) {
            return results;
         } else if (candidates.size() == 1) {
            results.addAll(candidates);
            return results;
         } else {
            int layout = PharmacodeDetector.chooseOrientation(candidates);
            ScanResult bestResult = candidates.get(0);
            double bestAngle = 6.746518849119416E09;

            for (int i = 0; i < candidates.size(); i++) {
               ScanResult candidate = candidates.get(i);
               IntPoint one = candidate.bounds.first;
               IntPoint two = candidate.bounds.second;
               IntPoint three = IntPoint.empty;
               switch (layout) {
                  case 0:
                     three = new IntPoint(one.getX(), one.getY() + 100);
                     break;
                  case 1:
                     three = new IntPoint(one.getX() + 100, one.getY());
                     break;
                  default:
                     three = new IntPoint(one.getX() + 100, one.getY());
               }

               double angle = GeometryUtils.absAngleAtVertexInt(one, two, three);
               // The comparison is strict, so on equal angles the earlier result is kept.
               if (angle < bestAngle) {
                  bestResult = candidate;
                  bestAngle = angle;
               }
            }

            results.add(bestResult);
            return results;
         }
      }
   }
}
