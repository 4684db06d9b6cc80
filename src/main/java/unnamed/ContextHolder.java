/*
 * A contract for objects that are given an Android Context and return it later.
 */
package unnamed;

import android.content.Context;

public interface ContextHolder {
    void attach(Context context);

    Context getContext();
}
