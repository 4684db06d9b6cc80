/*
 * Activity that turns on edge-to-edge system bars, installs the composable screen and routes a
 * "ticket_id" intent extra into the shared view model's selectedTicketId. onCreate first picks and
 * caches a bar adjuster, attaches an insets listener view and applies the bar styles, and only
 * then calls super.onCreate. It then sets up the ContentView, handles the launch intent, gets or
 * starts the lifecycle scope and launches MainEffects in it. onNewIntent sends later intents
 * through the same handleIntent.
 */
package com.norvorix.support.agent;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.concurrent.atomic.AtomicReference;

import unnamed.ActivityLifecycle;
import unnamed.Api29BarsAdjuster;
import unnamed.Api30BarsAdjuster;
import unnamed.Api35BarsAdjuster;
import unnamed.BackgroundDispatcher;
import unnamed.BarStyle;
import unnamed.BaseActivity;
import unnamed.ComposableBlock;
import unnamed.ContentLayout;
import unnamed.ContentView;
import unnamed.DarkModeCheck;
import unnamed.DispatcherRegistry;
import unnamed.EdgeToEdgeApplier;
import unnamed.InsetsListenerView;
import unnamed.JobHandle;
import unnamed.LegacyBarsAdjuster;
import unnamed.LifecycleScope;
import unnamed.LifecycleTask;
import unnamed.MainContent;
import unnamed.MainDispatchers;
import unnamed.MainEffects;
import unnamed.ObjectUtil;
import unnamed.ScopeHolder;
import unnamed.ScreenHelpers;
import unnamed.StateFactory;
import unnamed.Strings;
import unnamed.SystemBars;
import unnamed.SystemBarsAdjuster;
import unnamed.TaskContext;
import unnamed.ViewModelOwners;

public final class MainActivity
        extends BaseActivity {

    public static final int ZERO = 0;

    /**
     * The id is removed once it is read, so a later call with the same Intent object reads the
     * default 0 and leaves the selection alone.
     */
    public final void handleIntent(Intent intent) {
        // Intents replayed when the app is relaunched from recents are ignored.
        if (intent != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
            int ticketId = intent.getIntExtra("ticket_id", 0);
            intent.removeExtra("ticket_id");
            // A missing extra reads as 0 and is skipped, as is any negative id; for example
            // ticket_id=42 sets selectedTicketId to 42.
            if (ticketId > 0) {
                ((AgentApp) getApplication()).state.selectedTicketId.setValue(Integer.valueOf(ticketId));
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        DarkModeCheck statusDarkMode = new DarkModeCheck((byte) 19);
        BarStyle statusBarStyle = new BarStyle(0, 0, 2, statusDarkMode);
        int lightScrim = SystemBars.defaultLightScrim;
        int darkScrim = SystemBars.defaultDarkScrim;
        DarkModeCheck navigationDarkMode = new DarkModeCheck((byte) 20);
        BarStyle navigationBarStyle = new BarStyle(lightScrim, darkScrim, 0, navigationDarkMode);
        View decorView = getWindow().getDecorView();
        // The adjuster is cached in the static SystemBars.impl and chosen by SDK level only on
        // first use: 35 and up, 30 and up, 29, or the legacy class below that.
        LegacyBarsAdjuster adjuster = SystemBars.impl;
        if (adjuster == null) {
            int sdk = Build.VERSION.SDK_INT;
            if (sdk >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                adjuster = new Api35BarsAdjuster();
            } else if (sdk >= Build.VERSION_CODES.R) {
                adjuster = new Api30BarsAdjuster();
            } else if (sdk >= Build.VERSION_CODES.Q) {
                adjuster = new Api29BarsAdjuster();
            } else {
                adjuster = new LegacyBarsAdjuster();
            }
            SystemBars.impl = adjuster;
        }
        SystemBarsAdjuster barsAdjuster = adjuster;
        EdgeToEdgeApplier applier = new EdgeToEdgeApplier(barsAdjuster, statusBarStyle, navigationBarStyle, this, decorView);
        // The tag set on the new view is what a later scan looks for; any child tagged with a
        // SystemBarsAdjuster ends the loop without adding a second listener view.
        ViewGroup group = (ViewGroup) decorView;
        // Adds a hidden view that re-applies the bar styles, unless one is already attached.
        int index = 0;
        while (true) {
            if (index >= group.getChildCount()) {
                Context context = group.getContext();
                View listenerView = new InsetsListenerView(applier, context);
                listenerView.setTag(barsAdjuster);
                listenerView.setVisibility(View.GONE);
                listenerView.setWillNotDraw(true);
                group.addView(listenerView);
                break;
            }
            int next = index + 1;
            View childAt = group.getChildAt(index);
            if (childAt == null) {
                throw new IndexOutOfBoundsException();
            }
            if (childAt.getTag() instanceof SystemBarsAdjuster) {
                break;
            }
            index = next;
        }
        // Applies the bar styles now instead of waiting for the listener view to receive insets.
        applier.run();
        Window window = getWindow();
        barsAdjuster.adjustWindow(window);
        super.onCreate(bundle);
        MainContent content = new MainContent(this, (byte) 0);
        ComposableBlock composable = new ComposableBlock(34364588, true, content);
        ViewGroup.LayoutParams defaultParams = ContentLayout.defaultParams;
        // If the content frame is empty, getChildAt returns null, the instanceof check fails, and
        // a new ContentView is created.
        View existing = ((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        ContentView contentView;
        if (existing instanceof ContentView) {
            contentView = (ContentView) existing;
        } else {
            contentView = null;
        }
        // When a ContentView is already present, only its composition is replaced and the
        // view-tree owners are left untouched.
        if (contentView != null) {
            contentView.setParentCompositionContext(null);
            contentView.setContent(composable);
        } else {
            ContentView newView = new ContentView(this);
            newView.setParentCompositionContext(null);
            newView.setContent(composable);
            View rootView = getWindow().getDecorView();
            // Each owner tag is set on the decor view only when none is found, so an owner that is
            // already present is kept and this activity fills only the gaps.
            if (StateFactory.findLifecycleOwner(rootView) == null) {
                rootView.setTag(R.id.view_tree_lifecycle_owner, this);
            }
            if (ViewModelOwners.findViewModelStoreOwner(rootView) == null) {
                rootView.setTag(R.id.view_tree_view_model_store_owner, this);
            }
            if (ScreenHelpers.findSavedStateRegistryOwner(rootView) == null) {
                rootView.setTag(R.id.view_tree_saved_state_registry_owner, this);
            }
            setContentView(newView, ContentLayout.defaultParams);
        }
        // Runs after the content is set; the view model it writes to already exists from
        // AgentApp.onCreate.
        handleIntent(getIntent());
        ActivityLifecycle lifecycle = this.lifecycle;
        ScopeHolder holder = lifecycle.scopeHolder;
        LifecycleScope scope;
        // Reuses the lifecycle's coroutine scope; the first caller to store one also starts it.
        outer:
        while (true) {
            scope = (LifecycleScope) ((AtomicReference) holder.value).get();
            if (scope != null) {
                break;
            }
            JobHandle job = Strings.supervisorJob();
            BackgroundDispatcher dispatcher = DispatcherRegistry.defaultDispatcher;
            TaskContext scopeContext = ObjectUtil.combine(job, MainDispatchers.main.immediate);
            scope = new LifecycleScope(lifecycle, scopeContext);
            AtomicReference ref = (AtomicReference) holder.value;
            do {
                // Only the thread whose compareAndSet wins launches LifecycleTask. If another
                // thread stored a scope first, the inner loop ends because ref is no longer null,
                // the outer loop reads that scope, and the one built here is dropped without being
                // started.
                if (ref.compareAndSet(null, scope)) {
                    BackgroundDispatcher startDispatcher = DispatcherRegistry.defaultDispatcher;
                    ObjectUtil.launch(scope, MainDispatchers.main.immediate, new LifecycleTask(scope, null, (byte) 3), 2);
                    break outer;
                }
            } while (ref.get() == null);
        }
        // MainEffects runs in the activity's lifecycle scope, not in the app scope that AgentApp
        // created.
        ObjectUtil.launch(scope, null, new MainEffects(this, null, (byte) 1), 3);
    }

    /**
     * getIntent is not replaced here, so only this call sees the new intent's ticket id.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }
}
