/*
 * Finds four-corner symbols in a byte bitmap and decodes them into candidates that carry text and
 * corner points. detect runs a stroke-based finder-pattern search. groupFinderPatterns then picks
 * ordered, convex quadruples by their reversed flags. buildCandidates flood-fills near each
 * pattern to find the outer corners, warps that region onto a fixed 800x800 square, searches its
 * corners again, reads format bits through Reed-Solomon and samples a module grid for
 * QrDataDecoder. The abort check passed down is called between the expensive stages.
 * transformCandidates and filterCandidates post-process a candidate list by moving corners and
 * dropping overlapping valid entries.
 */
package com.belvovio.signature.internal.qrdetect;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.binarization.BitmapTransforms;
import com.belvovio.signature.internal.binarization.ExtremePoints;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.ImageWarp;
import com.belvovio.signature.internal.binarization.Quad;
import com.belvovio.signature.internal.binarization.QuadGroup;
import com.belvovio.signature.internal.binarization.Thresholder;
import com.belvovio.signature.internal.thirdparty.components.barcode.internal.helpers.BitPacking;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.drawing4.Size2;
import com.belvovio.signature.internal.barcode.internal.barcoderesult.AngleUtils;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.reedsolomon.GaloisField;
import com.belvovio.signature.internal.reedsolomon.ReedSolomonDecoder;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.tuples.Counts;
import com.belvovio.signature.internal.tuples.Pair;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

import java.util.Arrays;
import java.util.List;

/**
 * Has only static methods and no fields, so calls share no state beyond the bitmaps and lists
 * passed between them.
 */
class Grouper {
    /**
     * Calls the abort check once before the enabled test, so even a disabled run reaches it, then
     * returns an empty list when hanXinEnabled is false. Otherwise it runs stroke detection on the
     * whole image, calls the abort check again and passes the grouped finder patterns to
     * buildCandidates. Grouping here tries all four rotation layouts, because the symbol may lie
     * at any quarter turn in the input.
     */
    public static GenericList<HanXinCandidate> detect(ByteBitmap2 image, DecodeOptions settings) {
        GenericList<HanXinCandidate> all_candi = new GenericList<>();
        List candidates;
        settings.filterSettings.shouldAbort(true);
        if (!settings.hanXinEnabled) {
            return all_candi;
        }
        StrokeCandidateFinder stroke_decoder = new StrokeCandidateFinder(settings.filterSettings);
        candidates = stroke_decoder.detectCandidates(image);
        settings.filterSettings.shouldAbort(true);
        // Passing true lets groupFinderPatterns match all four flag layouts, so each group it
        // returns is already reordered to start from its top-left pattern.
        GenericList<HanXinCandidate> candi = buildCandidates(image, groupFinderPatterns(candidates, true), settings.filterSettings);
        all_candi.addRange(candi);
        return all_candi;
    }

    /**
     * Works through each group of four finder patterns, taken in group order. For each pattern it
     * flood-fills near a middle edge and keeps the contour point that lies farthest along a chosen
     * direction as that symbol corner. The four corners then drive a perspective warp, a second
     * finder search inside the warp, format reading and module sampling. The checks are nested, so
     * a null edge at any of the four patterns ends work on that group with no candidate. Only
     * decodes reported as valid are added to the returned list.
     */
    private static GenericList<HanXinCandidate> buildCandidates(ByteBitmap2 edoc, GenericList<Pair<GenericList<FinderPair>, Integer>> finder_pattern_Groups, AbortCheck shouldAbort) {
        GenericList<HanXinCandidate> result_list = new GenericList<>();
        for (int i = 0; i < finder_pattern_Groups.size(); i++) {
            GenericList group = (GenericList) finder_pattern_Groups.getItem(i).first;
            // Each group gets its own clone of the input, and all four flood fills of that group
            // receive this one clone rather than edoc itself.
            ByteBitmap2 bitmap_again = Thresholder.cloneBitmap(edoc);
            FinderPair left_top_pattern = (FinderPair) group.getItem(0);
            // Takes the middle entry of the first pattern's edge list, so a list of 5 edges gives
            // index 2.
            EdgePattern edge_left_top = (EdgePattern) left_top_pattern.firstPattern.edges.get(left_top_pattern.firstPattern.edges.size() / 2);
            IntPoint pt1 = null, pt2 = null;
            if (edge_left_top != null) {
                // seed point slightly inside the edge, 7% of the way from the chosen end
                if (IntPoint.notEqual(edge_left_top.start, edge_left_top.leftBound)) {
                    // Seeds from start toward end. For start (10,20) and end (110,20), 0.07 * 100
                    // = 7, so the seed is (17,20).
                    pt1 = new IntPoint(edge_left_top.start.getX() + TypeHelper.toInt(0.07 * (edge_left_top.end.getX() - edge_left_top.start.getX()), 14), edge_left_top.start.getY() + TypeHelper.toInt(0.07 * (edge_left_top.end.getY() - edge_left_top.start.getY()), 14));
                } else {
                    // Here start equals leftBound, so the seed is measured from end back toward
                    // start instead.
                    pt1 = new IntPoint(edge_left_top.end.getX() + TypeHelper.toInt(0.07 * (edge_left_top.start.getX() - edge_left_top.end.getX()), 14), edge_left_top.end.getY() + TypeHelper.toInt(0.07 * (edge_left_top.start.getY() - edge_left_top.end.getY()), 14));
                }
                List<IntPoint> contour_points1 = StrokeCandidateFinder.floodFillPoints(pt1.copy(), bitmap_again);
                // The centroid of the filled region fixes the direction that the corner search
                // below uses.
                IntPoint centroid_pt1 = StrokeCandidateFinder.averagePoint(contour_points1).copy();
                // offset_vec1 divided by dist1 gives a unit vector from the pattern center toward
                // the fill centroid.
                IntPoint offset_vec1 = new IntPoint(centroid_pt1.getX() - left_top_pattern.center.getX(), centroid_pt1.getY() - left_top_pattern.center.getY());
                float dist1 = (float) GeometryUtils.distanceFloat(left_top_pattern.center.copy(), centroid_pt1.copy());
                float normX1 = offset_vec1.getX() / dist1, normY1 = offset_vec1.getY() / dist1;
                // Starts at the most negative finite float, so the first finite projection
                // replaces it.
                float closest_dist1 = -3.40282347E+38f;
                // Defaults to the middle contour point; this stays the corner only if no
                // projection beats the starting value.
                IntPoint top_left_pt = contour_points1.get(contour_points1.size() / 2).copy();
                // the contour point farthest along the direction from the pattern center is the corner
                for (int j1 = 0; j1 < contour_points1.size(); j1++) {
                    // Dot product of the point's offset from the pattern center with the unit
                    // direction. For center (0,0) and centroid (3,4), the direction is (0.6,0.8),
                    // and point (6,8) projects to 3.6 + 6.4 = 10.
                    float proj = normX1 * (contour_points1.get(j1).getX() - left_top_pattern.center.getX()) + normY1 * (contour_points1.get(j1).getY() - left_top_pattern.center.getY());
                    proj = MathUtil.normalize(proj);
                    if (proj > closest_dist1) {
                        closest_dist1 = proj;
                        contour_points1.get(j1).copyTo(top_left_pt);
                    }
                }
                // The second entry of a group is the top-right pattern in the order set by
                // groupFinderPatterns.
                FinderPair right_top_pattern = (FinderPair) group.get(1);
                EdgePattern edge_right_top = (EdgePattern) right_top_pattern.firstPattern.edges.get(right_top_pattern.firstPattern.edges.size() / 2);
                if (edge_right_top != null) {
                    if (IntPoint.notEqual(edge_right_top.start, edge_right_top.leftBound)) {
                        pt2 = new IntPoint(edge_right_top.start.getX() + TypeHelper.toInt(0.07 * (edge_right_top.end.getX() - edge_right_top.start.getX()), 14), edge_right_top.start.getY() + TypeHelper.toInt(0.07 * (edge_right_top.end.getY() - edge_right_top.start.getY()), 14));
                    } else {
                        pt2 = new IntPoint(edge_right_top.end.getX() + TypeHelper.toInt(0.07 * (edge_right_top.start.getX() - edge_right_top.end.getX()), 14), edge_right_top.end.getY() + TypeHelper.toInt(0.07 * (edge_right_top.start.getY() - edge_right_top.end.getY()), 14));
                    }
                    List<IntPoint> contour_points2 = StrokeCandidateFinder.floodFillPoints(pt2.copy(), bitmap_again);
                    IntPoint centroid_pt2 = StrokeCandidateFinder.averagePoint(contour_points2);
                    // centroid_pt1 is reused as scratch. From here on it holds the second fill's
                    // centroid, and offset_vec2 and dist2 read that value.
                    centroid_pt2.copyTo(centroid_pt1);
                    IntPoint offset_vec2 = new IntPoint(centroid_pt1.getX() - right_top_pattern.center.getX(), centroid_pt1.getY() - right_top_pattern.center.getY());
                    float dist2 = (float) GeometryUtils.distanceFloat(right_top_pattern.center.copy(), centroid_pt1.copy());
                    float normX2 = offset_vec2.getX() / dist2, normY2 = offset_vec2.getY() / dist2;
                    float closest_dist2 = -3.40282347E+38f;
                    IntPoint right_top = contour_points2.get(contour_points2.size() / 2).copy();
                    for (int j2 = 0; j2 < contour_points2.size(); j2++) {
                        float proj = normX2 * (contour_points2.get(j2).getX() - right_top_pattern.center.getX()) + normY2 * (contour_points2.get(j2).getY() - right_top_pattern.center.getY());
                        proj = MathUtil.normalize(proj);
                        if (proj > closest_dist2) {
                            closest_dist2 = proj;
                            contour_points2.get(j2).copyTo(right_top);
                        }
                    }
                    // The third entry is the bottom-right pattern. pt2 is reassigned to its seed,
                    // and centroid_pt1 is overwritten again below.
                    FinderPair right_bottom_pattern = (FinderPair) group.get(2);
                    EdgePattern edge_right_bottom = (EdgePattern) right_bottom_pattern.firstPattern.edges.get(right_bottom_pattern.firstPattern.edges.size() / 2);
                    if (edge_right_bottom != null) {
                        if (IntPoint.notEqual(edge_right_bottom.start, edge_right_bottom.leftBound)) {
                            pt2 = new IntPoint(edge_right_bottom.start.getX() + TypeHelper.toInt(0.07 * (edge_right_bottom.end.getX() - edge_right_bottom.start.getX()), 14), edge_right_bottom.start.getY() + TypeHelper.toInt(0.07 * (edge_right_bottom.end.getY() - edge_right_bottom.start.getY()), 14));
                        } else {
                            pt2 = new IntPoint(edge_right_bottom.end.getX() + TypeHelper.toInt(0.07 * (edge_right_bottom.start.getX() - edge_right_bottom.end.getX()), 14), edge_right_bottom.end.getY() + TypeHelper.toInt(0.07 * (edge_right_bottom.start.getY() - edge_right_bottom.end.getY()), 14));
                        }
                        List<IntPoint> contour_points3 = StrokeCandidateFinder.floodFillPoints(pt2.copy(), bitmap_again);
                        IntPoint centroid_pt3 = StrokeCandidateFinder.averagePoint(contour_points3);
                        // Same scratch reuse: centroid_pt1 now holds the third fill's centroid.
                        centroid_pt3.copyTo(centroid_pt1);
                        IntPoint offset_vec3 = new IntPoint(centroid_pt1.getX() - right_bottom_pattern.center.getX(), centroid_pt1.getY() - right_bottom_pattern.center.getY());
                        float dist3 = (float) GeometryUtils.distanceFloat(right_bottom_pattern.center.copy(), centroid_pt1.copy());
                        float normX3 = offset_vec3.getX() / dist3, normY3 = offset_vec3.getY() / dist3;
                        float closest_dist3 = -3.40282347E+38f;
                        IntPoint right_bot = contour_points3.get(contour_points3.size() / 2).copy();
                        for (int j3 = 0; j3 < contour_points3.size(); j3++) {
                            float proj = normX3 * (contour_points3.get(j3).getX() - right_bottom_pattern.center.getX()) + normY3 * (contour_points3.get(j3).getY() - right_bottom_pattern.center.getY());
                            proj = MathUtil.normalize(proj);
                            if (proj > closest_dist3) {
                                closest_dist3 = proj;
                                contour_points3.get(j3).copyTo(right_bot);
                            }
                        }
                        // The fourth entry is the bottom-left pattern, and its corner is found
                        // differently from the other three.
                        FinderPair left_bottom_pattern = (FinderPair) group.get(3);
                        EdgePattern edge_left_bottom = (EdgePattern) left_bottom_pattern.firstPattern.edges.get(left_bottom_pattern.firstPattern.edges.size() / 2);
                        if (edge_left_bottom != null) {
                            // Unlike the other three, the seed is the edge's anchor, written into
                            // the existing pt2 object that the third branch created.
                            edge_left_bottom.anchor.copyTo(pt2);
                            List<IntPoint> contour_points4 = StrokeCandidateFinder.floodFillPoints(pt2.copy(), bitmap_again);
                            // The direction runs from the top-right corner found above to this
                            // pattern's center. It does not use a fill centroid, and the
                            // projection below skips MathUtil.normalize.
                            IntPoint offset_vec4 = new IntPoint(left_bottom_pattern.center.getX() - right_top.getX(), left_bottom_pattern.center.getY() - right_top.getY());
                            float dist4 = (float) GeometryUtils.distanceFloat(left_bottom_pattern.center, right_top);
                            float normX4 = offset_vec4.getX() / dist4, normY4 = offset_vec4.getY() / dist4;
                            float closest_dist4 = -3.40282347E+38f;
                            IntPoint left_bottom = contour_points4.get(contour_points4.size() / 2).copy();
                            for (int k = 0; k < contour_points4.size(); k++) {
                                float proj = normX4 * (contour_points4.get(k).getX() - left_bottom_pattern.center.getX()) + normY4 * (contour_points4.get(k).getY() - left_bottom_pattern.center.getY());
                                if (proj > closest_dist4) {
                                    closest_dist4 = proj;
                                    contour_points4.get(k).copyTo(left_bottom);
                                }
                            }
                            // warp the symbol onto a 600x600 square with a 100 pixel margin
                            int DEFAULT_WARP_WIDTH = 100, DEST_WARP_WIDTH = 600;
                            // Target square inside the warp output: (100,100) to (700,700),
                            // leaving a 100-pixel border on all sides of the 800x800 result.
                            QuadGroup src_warp_quad = new QuadGroup(
                                    new IntPoint(DEFAULT_WARP_WIDTH, DEFAULT_WARP_WIDTH),
                                    new IntPoint(DEFAULT_WARP_WIDTH + DEST_WARP_WIDTH, DEFAULT_WARP_WIDTH),
                                    new IntPoint(DEFAULT_WARP_WIDTH + DEST_WARP_WIDTH, DEFAULT_WARP_WIDTH + DEST_WARP_WIDTH),
                                    new IntPoint(DEFAULT_WARP_WIDTH, DEFAULT_WARP_WIDTH + DEST_WARP_WIDTH)
                            );
                            // Source corners in edoc, in the same top-left, top-right,
                            // bottom-right, bottom-left order as the target square.
                            QuadGroup dest_warp_quad = new QuadGroup(
                                    top_left_pt.copy(),
                                    right_top.copy(),
                                    right_bot.copy(),
                                    left_bottom.copy());
                            Size2 warp_size = new Size2(800, 800);
                            // Nearest-neighbour warp of the original edoc, not the flood-filled
                            // clone. The fill argument is (byte) ~0, with all bits set.
                            ByteBitmap2 warp_image = ImageWarp.warpNearestBetweenQuads(edoc, warp_size, src_warp_quad, dest_warp_quad, (byte) ~0);
                            // Searches the four corner regions of the warped image. Its flag
                            // tables line up with the first layout that groupFinderPatterns uses.
                            GenericList<FinderPair> formed_pattern_list = findFinderPatterns(warp_image, DEFAULT_WARP_WIDTH, DEST_WARP_WIDTH, shouldAbort);
                            shouldAbort.shouldAbort(true);
                            // Passing false restricts matching to the first flag layout, so each
                            // group comes back in top-left, top-right, bottom-right, bottom-left
                            // order with angle 0.
                            GenericList<Pair<GenericList<FinderPair>, Integer>> formed_group_list = groupFinderPatterns(formed_pattern_list, false);
                            if (formed_group_list.size() != 0) {
                                for (int j = 0; j < formed_group_list.size(); j++) {
                                    GenericList<FinderPair> formed_pg_ = (GenericList) formed_group_list.getItem(j).first;
                                    float module_sz_ = 0.0f;
                                    for (int k = 0; k < formed_pg_.size(); k++) {
                                        // Sums both module-size estimates of each pattern in the
                                        // group.
                                        module_sz_ = module_sz_ + formed_pg_.getItem(k).firstModuleSize + formed_pg_.getItem(k).secondModuleSize;
                                    }
                                    // Divides by twice the pattern count. Four patterns with sizes
                                    // 5 and 7 each give 48 / 8 = 6.
                                    module_sz_ /= formed_pg_.size() * 2;
                                    // Adds 0.5 before the integer conversion to get a pixel size
                                    // per module.
                                    int module_dim = TypeHelper.toInt(module_sz_ + 0.5, 14);
                                    // Pushes the first three corners 5.5 modules outward from
                                    // their pattern centers. The bottom-left corner moves only 1.5
                                    // modules. With module 6 and center (130,130), the top-left
                                    // corner becomes (97,97).
                                    PointF2 rl_tp_pt = new PointF2(formed_pg_.getItem(0).center.getX() - 5.5f * module_sz_, formed_pg_.getItem(0).center.getY() - 5.5f * module_sz_);
                                    PointF2 lr_tp_pt = new PointF2(formed_pg_.getItem(1).center.getX() + 5.5f * module_sz_, formed_pg_.getItem(1).center.getY() - 5.5f * module_sz_);
                                    PointF2 lr_bo_pt = new PointF2(formed_pg_.getItem(2).center.getX() + 5.5f * module_sz_, formed_pg_.getItem(2).center.getY() + 5.5f * module_sz_);
                                    PointF2 lf_bo_pt = new PointF2(formed_pg_.getItem(3).center.getX() - 1.5f * module_sz_, formed_pg_.getItem(3).center.getY() + 1.5f * module_sz_);
                                    // clampToBitmap changes the point it is given and returns that
                                    // same object, so each corner ends inside the warp image.
                                    rl_tp_pt = clampToBitmap(rl_tp_pt, warp_image);
                                    lr_tp_pt = clampToBitmap(lr_tp_pt.copy(), warp_image);
                                    lr_bo_pt = clampToBitmap(lr_bo_pt.copy(), warp_image);
                                    lf_bo_pt = clampToBitmap(lf_bo_pt.copy(), warp_image);
                                    QuadGroup refined_quad = new QuadGroup(rl_tp_pt.copy(), lr_tp_pt.copy(), lr_bo_pt.copy(), lf_bo_pt.copy());
                                    // The center-to-center distance of the top two patterns
                                    // divided by module size gives an estimated module count
                                    // across, used only when format reading fails.
                                    float qr_diameter_px = (float) GeometryUtils.distanceFloat(formed_pg_.getItem(0).center, formed_pg_.getItem(1).center);
                                    float version_est = qr_diameter_px / module_sz_;
                                    // Returns null when Reed-Solomon decoding of the format bits
                                    // fails, which switches both the size formula and the
                                    // bit-stream call below.
                                    GenericList<Byte> format_data_list = readFormatInfo(warp_image, formed_pg_, module_sz_);
                                    int qr_dim = 0;
                                    if (format_data_list != null) {
                                        // Turns the decoded format value into a side length: a
                                        // value of 24 gives (24 - 20) * 2 + 21 = 29 modules.
                                        int version = (BitPacking.decodeFirstOr(format_data_list.toArray(new Byte[0]), 8, 0) - 20) * 2 + 21;
                                        qr_dim = version;
                                    } else {
                                        // Fallback size is always odd: an estimate of 41 gives 41
                                        // / 2 + 0.5 = 21, then 21 * 2 + 11 = 53.
                                        qr_dim = TypeHelper.toInt(version_est / 2.0 + 0.5, 14) * 2 + 11;
                                    }
                                    // Samples a square grid of qr_dim modules, one output pixel
                                    // per module. The density patch radius is half a module.
                                    ByteBitmap2 symbol_bitmap = extractSymbol(refined_quad, warp_image, qr_dim, qr_dim, module_dim, TypeHelper.toInt(module_sz_ / 2.0f, 13), false);
                                    // Format bits are handed to the decoder only when
                                    // readFormatInfo succeeded; otherwise it is told none are
                                    // known.
                                    Counts<String, Boolean, Boolean> data_ayl = (format_data_list != null) ? QrDataDecoder.extractBitStream(symbol_bitmap, true, format_data_list) : QrDataDecoder.extractBitStream(symbol_bitmap, false, null);
                                    if (data_ayl.valid) {
                                        HanXinCandidate candidates2 = new HanXinCandidate();
                                        candidates2.text = data_ayl.text;
                                        candidates2.gs1Mode = data_ayl.gs1Mode;
                                        // The corners are in the coordinate space of the 800x800
                                        // warped image. Note that corner4 takes the bottom-right
                                        // point and corner3 the bottom-left.
                                        candidates2.corner1 = GeometryUtils.roundOf(rl_tp_pt);
                                        candidates2.corner2 = GeometryUtils.roundOf(lr_tp_pt);
                                        candidates2.corner4 = GeometryUtils.roundOf(lr_bo_pt);
                                        candidates2.corner3 = GeometryUtils.roundOf(lf_bo_pt);
                                        result_list.append(candidates2);
                                    }
                                    shouldAbort.shouldAbort(true);
                                }
                            }
                        }
                    }
                }
            }
        }
        return result_list;
    }

    /**
     * Clamps x to 0..width-1 and y to 0..height-1 in place. With width 800, x = 812.5 becomes 799
     * and x = -3 becomes 0.
     */
    private static PointF2 clampToBitmap(PointF2 point, ByteBitmap2 bitmap) {
        if (point.getX() < 0) {
            point.setX(0);
        }
        if (point.getY() < 0) {
            point.setY(0);
        }
        if (point.getX() > (float) bitmap.width - 1) {
            point.setX(bitmap.width - 1);
        }
        if (point.getY() > (float) bitmap.height - 1) {
            point.setY(bitmap.height - 1);
        }
        return point;
    }

    /**
     * Rotates points about the bitmap center into a square whose side is the distance from (0,0)
     * to (width,height) times scale. For a 300x400 bitmap at scale 1, the side is 500 and the new
     * origin is 250. The sine is negated, so the rotation runs opposite to the plain cos/sin
     * matrix. Each result is appended as a copy.
     */
    private static GenericList<IntPoint> transformPoints(ByteBitmap2 bitmap, GenericList<IntPoint> points, double angle, double scale) {
        int out_dim = TypeHelper.toInt(GeometryUtils.distanceFloatInt(new IntPoint(0, 0), new IntPoint(bitmap.width, bitmap.height)) * scale, 14);
        GenericList<IntPoint> transformed_points = new GenericList<>();
        float _cos = (float) MathUtil.cos(angle);
        float _sin = -(float) MathUtil.sin(angle);
        float _origin = out_dim / 2.0f;
        for (int i = 0; i < points.size(); i++) {
            IntPoint ref_point = points.getItem(i);
            IntPoint trans_point = new IntPoint();
            float input_x = ref_point.getX() - (float) bitmap.width / 2;
            float input_y = ref_point.getY() - (float) bitmap.height / 2;
            trans_point.setX(TypeHelper.toInt(_origin + _cos * input_x + _sin * input_y, 13));
            trans_point.setY(TypeHelper.toInt(_origin - _sin * input_x + _cos * input_y, 13));
            transformed_points.append(trans_point.copy());
        }
        return transformed_points;
    }

    /**
     * Builds a rotated copy of the image on a square canvas of side diagonal times scale, filled
     * with Thresholder.fillValue. Integer division places the canvas center and image center. true
     * selects the first matrix sign in rotateSymbol, which matches the negated sine used in
     * transformPoints.
     */
    private static ByteBitmap2 extractRotated(ByteBitmap2 image, double angle, double scale) {
        byte fill_v = Thresholder.fillValue(image);
        int out_dim = TypeHelper.toInt(GeometryUtils.distanceFloatInt(new IntPoint(0, 0), new IntPoint(image.width, image.height)) * scale, 14);
        ByteBitmap2 recover_image = rotateSymbol(image, new Size2(out_dim, out_dim), new PointF2(out_dim / 2, out_dim / 2), new PointF2(image.width / 2, image.height / 2), angle, fill_v, true);
        return recover_image;
    }

    /**
     * Reads format bits from the 9x9 module blocks around the first two finder patterns. Row 8 and
     * column 8 of the first block give 17 flags, and column 0 plus two cells of row 8 in the
     * second give 11, for 28 in all. The flags are packed four per value and passed to
     * Reed-Solomon over the QR field. On success, the first three decoded values become 12 bit
     * entries; on failure the method returns null.
     */
    private static GenericList<Byte> readFormatInfo(ByteBitmap2 warp_image, GenericList<FinderPair> finder_patterns, float module_sz) {
        byte[] module_flags_sz = new byte[28];
        // The quad spans from -5.5 to +3.5 modules on both axes, which is exactly nine modules,
        // matching the 9x9 grid sampled below.
        PointF2 top_left_pt = new PointF2(finder_patterns.getItem(0).center.getX() - 5.5f * module_sz, finder_patterns.getItem(0).center.getY() - 5.5f * module_sz);
        PointF2 top_right_pt = new PointF2(finder_patterns.getItem(0).center.getX() + 3.5f * module_sz, finder_patterns.getItem(0).center.getY() - 5.5f * module_sz);
        PointF2 bottom_right_pt = new PointF2(finder_patterns.getItem(0).center.getX() + 3.5f * module_sz, finder_patterns.getItem(0).center.getY() + 3.5f * module_sz);
        PointF2 bottom_left = new PointF2(finder_patterns.getItem(0).center.getX() - 5.5f * module_sz, finder_patterns.getItem(0).center.getY() + 3.5f * module_sz);
        QuadGroup refined_quad = new QuadGroup(top_left_pt.copy(), top_right_pt.copy(), bottom_right_pt.copy(), bottom_left.copy());
        int module_dim = TypeHelper.toInt(module_sz + 0.5, 14);
        // Half a module plus 0.5 becomes the patch radius that sampleByDensity uses.
        int threshold = TypeHelper.toInt(module_sz / 2.0f + 0.5, 14);
        ByteBitmap2 edoc = extractSymbol(refined_quad, warp_image, 9, 9, module_dim, threshold, false);
        for (int i = 0; i < 9; i++) {
            // getPixel takes x then y, so this walks row 8 from left to right.
            module_flags_sz[i] = edoc.getPixel(i, 8);
        }
        for (int i = 0; i < 8; i++) {
            // Walks column 8 upward from row 7 to row 0, filling flags 9 through 16.
            module_flags_sz[i + 9] = edoc.getPixel(8, 7 - i);
        }
        // The second block is shifted the other way horizontally, -3.5 to +5.5 modules around the
        // top-right pattern, again nine modules wide.
        PointF2 rtop = new PointF2(finder_patterns.getItem(1).center.getX() - 3.5f * module_sz, finder_patterns.getItem(1).center.getY() - 5.5f * module_sz);
        PointF2 rright = new PointF2(finder_patterns.getItem(1).center.getX() + 5.5f * module_sz, finder_patterns.getItem(1).center.getY() - 5.5f * module_sz);
        PointF2 rright_bot = new PointF2(finder_patterns.getItem(1).center.getX() + 5.5f * module_sz, finder_patterns.getItem(1).center.getY() + 3.5f * module_sz);
        PointF2 rleft_bot = new PointF2(finder_patterns.getItem(1).center.getX() - 3.5f * module_sz, finder_patterns.getItem(1).center.getY() + 3.5f * module_sz);
        refined_quad = new QuadGroup(rtop.copy(), rright.copy(), rright_bot.copy(), rleft_bot.copy());
        edoc = extractSymbol(refined_quad, warp_image, 9, 9, module_dim, threshold, false);
        for (int i = 0; i < 9; i++) {
            // Column 0 from top to bottom fills flags 17 through 25, and the next loop takes cells
            // 1 and 2 of row 8 as flags 26 and 27.
            module_flags_sz[i + 17] = edoc.getPixel(0, i);
        }
        for (int i = 0; i < 2; i++) {
            module_flags_sz[i + 26] = edoc.getPixel(i + 1, 8);
        }
        // The loop below reads seven packed values, one for each group of four flags.
        GenericList<Byte> format_data = BitPacking.packBytes(module_flags_sz, 4);
        int[] data_list = new int[7];
        for (int i = 0; i < 7; i++) {
            data_list[i] = format_data.get(i);
            // Masking turns the signed byte into 0..255 before it enters the decoder.
            data_list[i] &= 0xff;
        }
        // A null result means the decoder could not correct the word, and the method then returns
        // null instead of an empty list.
        int[] decoded = new ReedSolomonDecoder(GaloisField.qrCodeField()).decode(data_list, 2, 4);
        GenericList<Byte> result = new GenericList<>();
        if (decoded != null) {
            for (int i = 0; i < 3; i++) {
                // Only the first three decoded values are expanded, four bits each, giving a
                // 12-entry result.
                result.addRange(DotNetArray.toByte((DotNetArray.toBoolArray(BitPacking.toBits(decoded[i], 4)))));
            }
        } else {
            return null;
        }
        return result;
    }

    /**
     * Returns an empty list for fewer than 4 or more than 500 patterns. The four nested loops
     * visit every ordered quadruple of distinct indices, so even the cap of 500 allows up to 500^4
     * index tuples. A quadruple is kept when each member's reversed flags match its slot in a
     * layout and the centers form a convex quad in that order. One set of patterns can appear more
     * than once if several members share flags. Each result pairs the group with its layout index
     * times 90.
     */
    private static GenericList<Pair<GenericList<FinderPair>, Integer>> groupFinderPatterns(List<FinderPair> patterns, boolean maybe_rotated) {
        GenericList<Pair<GenericList<FinderPair>, Integer>> result = new GenericList<>();
        if (patterns.size() < 4) {
            return result;
        }
        if (patterns.size() > 500) {
            return result;
        }
        // expected reversed flags of the four corner patterns for each rotation
        GenericList<GenericList<Boolean>> rotated_pattern = new GenericList<>();
        // Slot flags for layout 0: top-left (false,false), top-right (true,false), bottom-right
        // (true,true), bottom-left (true,false).
        GenericList<Boolean> pattern_0 = new GenericList<>();
        pattern_0.append(false);
        pattern_0.append(false);
        pattern_0.append(true);
        pattern_0.append(false);
        pattern_0.append(true);
        pattern_0.append(true);
        pattern_0.append(true);
        pattern_0.append(false);
        rotated_pattern.append(pattern_0);
        GenericList<Boolean> pattern_11 = new GenericList<>();
        pattern_11.append(true);
        pattern_11.append(true);
        pattern_11.append(true);
        pattern_11.append(false);
        pattern_11.append(true);
        pattern_11.append(true);
        pattern_11.append(false);
        pattern_11.append(true);
        rotated_pattern.append(pattern_11);
        GenericList<Boolean> pattern_2 = new GenericList<>();
        pattern_2.append(false);
        pattern_2.append(false);
        pattern_2.append(false);
        pattern_2.append(true);
        pattern_2.append(true);
        pattern_2.append(true);
        pattern_2.append(false);
        pattern_2.append(true);
        rotated_pattern.append(pattern_2);
        GenericList<Boolean> pattern_3 = new GenericList<>();
        pattern_3.append(false);
        pattern_3.append(false);
        pattern_3.append(true);
        pattern_3.append(false);
        pattern_3.append(false);
        pattern_3.append(false);
        pattern_3.append(false);
        pattern_3.append(true);
        rotated_pattern.append(pattern_3);
        // Only layout 0 is tried unless maybe_rotated is true, in which case layouts 0 to 3 are
        // tried in turn.
        int patterns_type_sz = 1;
        if (maybe_rotated == true) {
            patterns_type_sz = 4;
        }
        for (int i = 0; i < patterns_type_sz; i++) {
            GenericList<Boolean> data_pattern = rotated_pattern.getItem(i);
            for (int j1 = 0; j1 < patterns.size(); j1++) {
                if ((patterns.get(j1).reversedFirst == data_pattern.getItem(0)) && (patterns.get(j1).reversedSecond == data_pattern.get(1))) {
                    for (int j2 = 0; j2 < patterns.size(); j2++) {
                        if ((j2 != j1) && (patterns.get(j2).reversedFirst == data_pattern.get(2)) && (patterns.get(j2).reversedSecond == data_pattern.get(3))) {
                            for (int j3 = 0; j3 < patterns.size(); j3++) {
                                if ((j3 != j1) && (j3 != j2) && (patterns.get(j3).reversedFirst == data_pattern.get(4)) && (patterns.get(j3).reversedSecond == data_pattern.get(5))) {
                                    for (int j4 = 0; j4 < patterns.size(); j4++) {
                                        if ((j4 != j1) && (j4 != j2) && (j4 != j3) && (patterns.get(j4).reversedFirst == data_pattern.get(6)) && (patterns.get(j4).reversedSecond == data_pattern.get(7))) {
                                            FinderPair top_left_pattern = patterns.get(j1);
                                            FinderPair right_top_pattern = patterns.get(j2);
                                            FinderPair right_bottom_pattern = patterns.get(j3);
                                            FinderPair left_bottom_pattern = patterns.get(j4);
                                            // Convexity is tested on the centers in slot order, so
                                            // a crossed ordering of the same four points is
                                            // rejected.
                                            if (GeometryUtils.isConvexQuad(new Quad(top_left_pattern.center.copy(), right_top_pattern.center.copy(), right_bottom_pattern.center.copy(), left_bottom_pattern.center.copy()))) {
                                                // Each case rotates the four members left by i
                                                // positions, so that after a quarter turn the first
                                                // element is the pattern buildCandidates treats as
                                                // top-left. The pair stores 0, 90, 180 or 270.
                                                switch (i) {
                                                    case 0: {
                                                        GenericList<FinderPair> detected_group = new GenericList<>();
                                                        detected_group.append(top_left_pattern);
                                                        detected_group.append(right_top_pattern);
                                                        detected_group.append(right_bottom_pattern);
                                                        detected_group.append(left_bottom_pattern);
                                                        result.append(new Pair<>(detected_group, i * 90));
                                                    }
                                                    break;
                                                    case 1: {
                                                        GenericList<FinderPair> detected_group = new GenericList<>();
                                                        detected_group.append(right_top_pattern);
                                                        detected_group.append(right_bottom_pattern);
                                                        detected_group.append(left_bottom_pattern);
                                                        detected_group.append(top_left_pattern);
                                                        result.append(new Pair<>(detected_group, i * 90));
                                                    }
                                                    break;
                                                    case 2: {
                                                        GenericList<FinderPair> detected_group = new GenericList<>();
                                                        detected_group.append(right_bottom_pattern);
                                                        detected_group.append(left_bottom_pattern);
                                                        detected_group.append(top_left_pattern);
                                                        detected_group.append(right_top_pattern);
                                                        result.append(new Pair<>(detected_group, i * 90));
                                                    }
                                                    break;
                                                    case 3: {
                                                        GenericList<FinderPair> detected_group = new GenericList<>();
                                                        detected_group.append(left_bottom_pattern);
                                                        detected_group.append(top_left_pattern);
                                                        detected_group.append(right_top_pattern);
                                                        detected_group.append(right_bottom_pattern);
                                                        result.append(new Pair<>(detected_group, i * 90));
                                                    }
                                                    break;
                                                    default:
                                                        break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Rewrites the four corners of every candidate in place: each corner is copied, passed to
     * AngleUtils.offsetPoint with the same offsets and flag, and the result is copied back into
     * the original point.
     */
    public static void transformCandidates(GenericList<HanXinCandidate> candidates, int offset_x, int offset_y, int skip_full_binarize) {
        for (int i = 0; i < candidates.size(); i++) {
            HanXinCandidate cand = candidates.getItem(i);
            AngleUtils.offsetPoint(cand.corner1.copy(), offset_x, offset_y, skip_full_binarize).copyTo(cand.corner1);
            AngleUtils.offsetPoint(cand.corner2.copy(), offset_x, offset_y, skip_full_binarize).copyTo(cand.corner2);
            AngleUtils.offsetPoint(cand.corner4.copy(), offset_x, offset_y, skip_full_binarize).copyTo(cand.corner4);
            AngleUtils.offsetPoint(cand.corner3.copy(), offset_x, offset_y, skip_full_binarize).copyTo(cand.corner3);
        }
    }

    /**
     * Drops valid candidates whose bounding box intersects the box of an earlier candidate.
     */
    public static GenericList<HanXinCandidate> filterCandidates(List<HanXinCandidate> candidates, AbortCheck shouldAbort) {
        // Candidates not marked valid are always kept. A valid one is tested against the box of
        // every earlier candidate, including invalid or already dropped ones, so the first of two
        // overlapping valid candidates survives. Input order therefore decides which is kept.
        GenericList<HanXinCandidate> result_list = new GenericList<HanXinCandidate>();
        // Boxes are computed first, in input order, so index i of xrect_list always belongs to
        // candidate i.
        GenericList<Rect2> xrect_list = new GenericList<Rect2>(candidates.size());
        for (int i = 0; i < candidates.size(); i++) {
            HanXinCandidate candidates1 = candidates.get(i);
            Rect2 rect = new ExtremePoints(Arrays.asList(candidates1.corner1, candidates1.corner2, candidates1.corner4, candidates1.corner3)).boundingRect().copy();
            xrect_list.append(rect);
        }
        for (int i = 0; i < candidates.size(); i++) {
            // The abort check is called once for each candidate, before its overlap test.
            shouldAbort.shouldAbort(true);
            HanXinCandidate candidates1 = candidates.get(i);
            if (candidates1.valid == true) {
                Rect2 current_rect = xrect_list.getItem(i).copy();
                boolean intersect_found = false;
                for (int j = 0; j < i; j++) {
                    if (j == i) {
                        continue;
                    }
                    Rect2 test_rect = xrect_list.getItem(j);
                    if (current_rect.intersects(test_rect.copy()) == true) {
                        intersect_found = true;
                        break;
                    }
                }
                if (intersect_found == false) {
                    result_list.append(candidates1);
                }
            } else {
                result_list.append(candidates1);
            }
        }
        return result_list;
    }

    /**
     * The three steps must run in this order: resample the quad into a module-sized grid, apply a
     * window threshold three modules wide, then reduce each module to one pixel by density. The
     * result is symbol_dim by symbol_dim2 pixels.
     */
    private static ByteBitmap2 extractSymbol(QuadGroup quad, ByteBitmap2 image, int symbol_dim, int symbol_dim2, int module_dim, int threshold, boolean paint_region) {
        image = BitmapTransforms.resampleBitmap(quad, image, symbol_dim, symbol_dim2, module_dim, paint_region);
        image = Thresholder.applyWindowThreshold(image, 0.05f, module_dim * 3);
        image = sampleByDensity(image, symbol_dim, symbol_dim2, module_dim, threshold);
        return image;
    }

    /**
     * For each output cell, counts zero-valued pixels in a square patch of side 2 * threshold + 1
     * centered at x * module_dim + pad. It writes 1 when that count, doubled, reaches the patch
     * area, and 0 otherwise.
     */
    private static ByteBitmap2 sampleByDensity(ByteBitmap2 edoc, int out_edoc_w, int out_edoc_h, int module_dim, int threshold) {
        ByteBitmap2 out_edoc = new ByteBitmap2(out_edoc_w, out_edoc_h);
        int pad = TypeHelper.toInt(module_dim / 2.0f, 13);
        int mask_patch_dim = threshold;
        int half_mask_patch_dim = mask_patch_dim * 2 + 1;
        int mask_patch_sz = half_mask_patch_dim * half_mask_patch_dim;
        byte[] edoc_pixels = edoc.data;
        byte[] out_edoc_pixels = out_edoc.data;
        for (int y = 0; y < out_edoc.height; y++) {
            for (int x = 0; x < out_edoc.width; x++) {
                // With module_dim 6, pad is 3, so cell (2,1) is centered at pixel (15,9).
                int center_x = x * module_dim + pad;
                int center_y = y * module_dim + pad;
                float white_count = 0.0f;
                // pixels outside the image count as half white
                for (int j = -mask_patch_dim; j <= mask_patch_dim; j++) {
                    for (int i = -mask_patch_dim; i <= mask_patch_dim; i++) {
                        int read_offset = center_x + i + (center_y + j) * edoc.width;
                        if (read_offset < 0 || read_offset >= edoc_pixels.length) {
                            white_count += 0.5f;
                            continue;
                        }
                        byte pixel_v = edoc_pixels[read_offset];
                        if (TypeHelper.toInt(pixel_v, 6) == 0)
                            white_count += 1.0f;
                    }
                }
                int write_offset = y * out_edoc.width + x;
                out_edoc_pixels[write_offset] = 0;
                // With threshold 3 the patch is 7x7 = 49 pixels, so at least 24.5 must count,
                // which means 25 zero pixels, or a mix that includes out-of-range halves.
                if (mask_patch_sz <= white_count * 2.0f)
                    out_edoc_pixels[write_offset] = 1;
            }
        }
        return out_edoc;
    }

    /**
     * Fills the output with fill_v, then maps every output pixel back into the source image by
     * nearest-neighbour sampling. in_offset is subtracted from the output coordinates, the
     * rotation is applied, and out_offset is added to land in the source. binarize only flips the
     * sign of the sine terms, which reverses the turn direction.
     */
    private static ByteBitmap2 rotateSymbol(ByteBitmap2 image, Size2 out_size, PointF2 in_offset, PointF2 out_offset, double angle, byte fill_v, boolean binarize) {
        ByteBitmap2 recover_image = new ByteBitmap2(out_size.width(), out_size.height(), fill_v);
        float dst_x, dst_y, t00, t01, t10, t11;
        if (binarize == true) {
            t00 = (float) MathUtil.cos(angle);
            t01 = (float) MathUtil.sin(angle);
            t10 = (float) -MathUtil.sin(angle);
            t11 = (float) MathUtil.cos(angle);
        } else {
            t00 = (float) MathUtil.cos(angle);
            t01 = (float) -MathUtil.sin(angle);
            t10 = (float) MathUtil.sin(angle);
            t11 = (float) MathUtil.cos(angle);
        }
        for (int y = 0; y < recover_image.height; y++) {
            for (int x = 0; x < recover_image.width; x++) {
                dst_x = ((float) x - in_offset.getX()) * t00 + ((float) y - in_offset.getY()) * t01;
                dst_y = ((float) x - in_offset.getX()) * t10 + ((float) y - in_offset.getY()) * t11;
                // Adding 0.5 before the integer conversion rounds to the nearest source pixel for
                // non-negative coordinates.
                int xi = TypeHelper.toInt(0.5f + dst_x + out_offset.getX(), 13);
                int yi = TypeHelper.toInt(0.5f + dst_y + out_offset.getY(), 13);
                // Source positions outside the image are skipped, so those output pixels keep
                // fill_v.
                if (xi < 0 | yi < 0 | xi >= image.width | yi >= image.height)
                    continue;
                byte pv = image.getPixel(xi, yi);
                recover_image.setPixel(x, y, pv);
            }
        }
        return recover_image;
    }

    /**
     * Runs the stroke finder on four square crops, one at each corner of the warped image. With
     * 600 and 100, the crops are 310 pixels on a side and start at 0 or 490, so the far crops end
     * exactly at the 800-pixel edge. The results from all four corners are merged into one list in
     * warp coordinates.
     */
    private static GenericList<FinderPair> findFinderPatterns(ByteBitmap2 warp_image, int warp_base_dim, int warp_ext_dim, AbortCheck shouldAbort) {
        GenericList<FinderPair> finder_patterns = new GenericList<>();
        StrokeCandidateFinder stroke_decoder = new StrokeCandidateFinder(shouldAbort);
        int roi_dim = TypeHelper.toInt(warp_ext_dim * 0.35, 14) + warp_base_dim;
        int start_x = warp_ext_dim + warp_base_dim * 2 - roi_dim;
        int start_y = start_x;
        boolean[] reversed_first = {false, true, true, true};
        boolean[] reversed_second = {false, false, true, false};
        int[] seed_x = {0, start_x, start_x, 0};
        int[] seed_y = {0, 0, start_y, start_y};
        // search each corner region of the warped image separately
        for (int i = 0; i < 4; i++) {
            Rect2 roi = new Rect2(seed_x[i], seed_y[i], roi_dim, roi_dim);
            ByteBitmap2 cropped_image = BitmapTransforms.crop(warp_image, roi);
            List<FinderPair> _finder_pattern_list = stroke_decoder.detectCandidates(cropped_image);
            // The abort check is called after each corner search, so cancellation is noticed
            // between crops.
            shouldAbort.shouldAbort(true);
            for (int j = 0; j < _finder_pattern_list.size(); j++) {
                // Moves each pattern from crop coordinates back into warp coordinates by adding
                // the crop origin.
                _finder_pattern_list.get(j).translate(seed_x[i], seed_y[i]);
            }
            finder_patterns.addRange(_finder_pattern_list);
        }
        return finder_patterns;
    }
}
