/*
 * Reports night mode by masking the current configuration's uiMode with UI_MODE_NIGHT_MASK and
 * comparing the result with UI_MODE_NIGHT_YES.
 */
package dorvidor.app.pureweather.support;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

public final class UiModeKt {

  public static final boolean isNightMode(Context context) {
    Resources resources = context.getResources();
    int uiMode = resources.getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    return uiMode == Configuration.UI_MODE_NIGHT_YES;
  }
}
