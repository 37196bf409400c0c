/*
 * Resolves theme color attributes to ARGB ints through ThemeAttributes and blends them, scaling a
 * foreground's alpha before compositing it over a background. The alpha constants are ready-made
 * factors for the blending methods.
 */
package app.theme;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.core.graphics.ColorUtils;

import app.resources.ThemeAttributes;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ThemeColors {
    public static final float FULL_ALPHA = 1.0f;
    public static final float MEDIUM_ALPHA = .54f;
    public static final float DISABLED_ALPHA = .38f;
    public static final float LOW_ALPHA = .32f;
    public static final float FAINT_ALPHA = .12f;

    @ColorInt
    public static int resolveAttrColor(@NonNull Context context, @AttrRes int attributeId, @ColorInt int defaultValue) {
        int attributeColor = defaultValue;
        TypedValue typedValue = ThemeAttributes.resolveAttribute(context, attributeId);
        if (typedValue != null) {
            // The data field of the resolved value is taken as the color.
            attributeColor = typedValue.data;
        }
        return attributeColor;
    }

    @ColorInt
    public static int resolveNamedColor(Context context, @AttrRes int attributeId, String colorName) {
        return ThemeAttributes.resolveColorByName(context, attributeId, colorName);
    }

    @ColorInt
    public static int resolveViewColor(@NonNull View view, @AttrRes int attributeId) {
        return ThemeAttributes.resolveViewColor(view, attributeId);
    }

    @ColorInt
    public static int resolveViewColorOrDefault(@NonNull View view, @AttrRes int attributeId, @ColorInt int defaultValue) {
        // Resolves through the view's context and falls back to defaultValue when ThemeAttributes
        // returns null.
        return resolveAttrColor(view.getContext(), attributeId, defaultValue);
    }

    @ColorInt
    public static int compositeColors(@ColorInt int background, @ColorInt int foreground) {
        // The arguments are swapped for ColorUtils, which takes the foreground first, so the
        // foreground is drawn over the background.
        return ColorUtils.compositeColors(foreground, background);
    }

    @ColorInt
    public static int blendWithAlpha(@ColorInt int background, @ColorInt int foreground, @FloatRange(from = 0.0D, to = 1.0D) float alpha) {
        // The foreground's own alpha is multiplied by the factor and rounded. Opaque 255 with
        // MEDIUM_ALPHA gives round(137.7) = 138, and FULL_ALPHA leaves it unchanged.
        foreground = ColorUtils.setAlphaComponent(foreground, Math.round(Color.alpha(foreground) * alpha));
        return compositeColors(background, foreground);
    }

    @ColorInt
    public static int blendViewColors(@NonNull View view, @AttrRes int bgAttributeId, @AttrRes int fgAttributeId) {
        // FULL_ALPHA keeps the foreground alpha, so this is a plain composite of the two resolved
        // colors.
        return blendViewColorsWithAlpha(view, bgAttributeId, fgAttributeId, FULL_ALPHA);
    }

    @ColorInt
    public static int blendViewColorsWithAlpha(@NonNull View view, @AttrRes int bgAttributeId, @AttrRes int fgAttributeId, @FloatRange(from = 0.0D, to = 1.0D) float alpha) {
        // Both attributes are resolved on the same view before blending.
        return blendWithAlpha(resolveViewColor(view, bgAttributeId), resolveViewColor(view, fgAttributeId), alpha);
    }
}
