package ads;

import android.graphics.drawable.ColorDrawable;

/**
 * Looks of a native-ad template; a null background keeps the template's own.
 */
public class TemplateStyle {
    public ColorDrawable background;
}
