/*
 * Converts between pixels, dp and sp using the display metrics of the given Context. The *Int
 * variants add 0.5 before the int cast to round to the nearest whole value.
 */
package com.drarino.ad.sdk.utils;

import android.content.Context;
import android.util.TypedValue;

public final class DensityUtils {

    private static float pxToDp(float pxValue, Context context) {
        return pxValue / getDensity(context);
    }

    private static int pxToDpInt(float pxValue, Context context) {
        // At density 2, 3px is 1.5 + 0.5 = 2.0, which gives 2dp.
        return (int) (pxValue / getDensity(context) + 0.5f);
    }

    private static float dpToPxFloat(float dpValue, Context context) {
        return dpValue * getDensity(context);
    }

    public static int pxToSpInt(float pxValue, Context context) {
        return (int) (pxValue / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int dpToPxInt(float dpValue, Context context) {
        // At density 1.5, 10dp is 15.0 + 0.5, which truncates to 15px.
        return (int) (dpValue * getDensity(context) + 0.5f);
    }

    private static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    private static float dpToPxViaTypedValue(float dpValue, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue, context.getResources().getDisplayMetrics());
    }

    public static int dpToPxViaTypedValueInt(float dpValue, Context context) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue, context.getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * Snaps a pixel value to a whole number of dp. At density 2, 7px becomes 3.5 + 0.5 = 4dp,
     * which becomes 8px.
     */
    public static int roundPxToDensity(int pxValue, Context context) {
        int dpValue = (int) ((float) pxValue / getDensity(context) + 0.5f);
        return dpToPxInt(dpValue, context);
    }

}
