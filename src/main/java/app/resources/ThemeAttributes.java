package app.resources;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

/**
 * Resolves theme attributes.
 */
public class ThemeAttributes {

    /** The attribute's value in the context's theme, or null when the theme doesn't set it. */
    public static TypedValue resolveAttribute(Context context, int attributeId) {
        TypedValue typedValue = new TypedValue();
        // resolveRefs is true, so references are followed to the final value; an attribute
        // pointing to a colour resource yields the colour itself.
        return context.getTheme().resolveAttribute(attributeId, typedValue, true) ? typedValue : null;
    }

    /** The attribute's data; throws naming the component when the theme doesn't set it. */
    public static int resolveColorByName(Context context, int attributeId, String colorName) {
        TypedValue typedValue = resolveAttribute(context, attributeId);
        if (typedValue == null) {
            throw new IllegalArgumentException(colorName + " requires a value for the "
                    + context.getResources().getResourceName(attributeId) + " attribute to be set in your app theme.");
        }
        // data is returned as it is, whatever the type of the resolved value.
        return typedValue.data;
    }

    /**
     * getCanonicalName is null for anonymous and local classes, so such views give "null" in the
     * message.
     */
    public static int resolveViewColor(View view, int attributeId) {
        return resolveColorByName(view.getContext(), attributeId, view.getClass().getCanonicalName());
    }
}
