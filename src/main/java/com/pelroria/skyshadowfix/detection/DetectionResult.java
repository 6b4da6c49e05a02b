/*
 * Immutable record of one detection outcome for a receiver height: whether the position counts as
 * a floating-shadow zone, plus the figures behind that verdict.
 */
package com.pelroria.skyshadowfix.detection;

public record DetectionResult(
        boolean floatingShadowZone,
        int receiverY,
        int casterY,
        int distance,
        int skyLight,
        int sunlitSamples,
        double airGapRatio
) {
    /**
     * Builds a non-floating result with casterY set to Integer.MIN_VALUE and distance, sunlit
     * samples and air-gap ratio all zero.
     */
    public static DetectionResult normal(int receiverY, int skyLight) {
        return new DetectionResult(false, receiverY, Integer.MIN_VALUE, 0, skyLight, 0, 0.0D);
    }
}
