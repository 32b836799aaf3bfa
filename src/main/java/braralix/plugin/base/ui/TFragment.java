package braralix.plugin.base.ui;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the plug-in's fragments (support library, so their host is a FragmentActivity).
 */
public abstract class TFragment extends Fragment {

    protected View findView(int id) {
        return getView().findViewById(id);
    }
}
