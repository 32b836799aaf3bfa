/*
 * Host that reports whether it is finishing and builds Snackbars from text and a duration.
 */
package braralix.plugin.share;

import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;

public interface ISnackbarMaker {

    boolean isFinishing();

    Snackbar makeSnackbar(@Nullable CharSequence text, int duration);
}
