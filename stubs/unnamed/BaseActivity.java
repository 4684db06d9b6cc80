// Stand-in: androidx.activity.ComponentActivity as MainActivity extends it. Java, because
// MainActivity reads a field named lifecycle (the lifecycle stand-in) beside getLifecycle().
package unnamed;

import androidx.activity.ComponentActivity;

public class BaseActivity extends ComponentActivity {
    public final ActivityLifecycle lifecycle = new ActivityLifecycle(getLifecycle());
}
