/*
 * A clickable text span that holds a link target; a click only calls getClass on the target, which
 * throws if it is null.
 */
package unnamed;

import android.text.style.ClickableSpan;
import android.view.View;

public final class ClickSpan extends ClickableSpan {

    public final LinkTarget target;

    public ClickSpan(LinkTarget target) {
        this.target = target;
    }

    @Override
    public final void onClick(View widget) {
        target.getClass();
    }
}
