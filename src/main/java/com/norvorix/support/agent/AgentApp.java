/*
 * Application subclass that builds one shared SupportViewModel at startup and supplies the image
 * pipeline through ImagePipelineFactory. onCreate registers the "activity" notification channel,
 * creates a SessionStore and ApiClient, an image builder and an app-wide scope from a supervisor
 * job on the main dispatcher. It stores the view model in the public state field before launching
 * FetchSupportUrlCoroutine in that scope. newImageLoader is independent of onCreate and builds a
 * pipeline whose only custom part is one fetcher for FetchSource values.
 */
package com.norvorix.support.agent;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import java.util.ArrayList;

import unnamed.ApiClient;
import unnamed.AppCallbacks;
import unnamed.BackgroundDispatcher;
import unnamed.ClassRef;
import unnamed.ClassRefs;
import unnamed.ComposeStateUtils;
import unnamed.DispatcherRegistry;
import unnamed.EmptyKeyHolder;
import unnamed.FetchSource;
import unnamed.FetchSupportUrlCoroutine;
import unnamed.FetcherEntry;
import unnamed.ImagePipeline;
import unnamed.ImagePipelineBuilder;
import unnamed.ImagePipelineComponents;
import unnamed.ImagePipelineFactory;
import unnamed.JobHandle;
import unnamed.LazyWrapper;
import unnamed.MainDispatchers;
import unnamed.NetworkFetcherFactory;
import unnamed.ObjectUtil;
import unnamed.SessionStore;
import unnamed.Strings;
import unnamed.SupportViewModel;
import unnamed.TaskScope;
import unnamed.ValueHolder;

public final class AgentApp extends Application
        implements ImagePipelineFactory {

    public static final int ZERO = 0;

    /**
     * Assigned only in onCreate; MainActivity.handleIntent reads it through getApplication(), so
     * it is null until onCreate has run.
     */
    public SupportViewModel state;

    /**
     * Of the five component lists, only the fetcher list gets an entry, pairing a
     * NetworkFetcherFactory with the FetchSource class. The interceptor, mapper, keyer and decoder
     * lists stay empty when they are frozen into ImagePipelineComponents.
     */
    @Override
    public final ImagePipeline newImageLoader(Context context) {
        ImagePipelineBuilder builder = new ImagePipelineBuilder(context);
        ArrayList interceptors = new ArrayList<>();
        ArrayList mappers = new ArrayList<>();
        ArrayList keyers = new ArrayList<>();
        ArrayList fetchers = new ArrayList<>();
        ArrayList decoders = new ArrayList<>();
        AppCallbacks callbacks = new AppCallbacks(this, (byte) 0);
        NetworkFetcherFactory fetcherFactory = new NetworkFetcherFactory(new LazyWrapper(callbacks, (byte) 4));
        ClassRef sourceClass = ClassRefs.of(FetchSource.class);
        fetchers.add(new FetcherEntry(fetcherFactory, sourceClass, (byte) 10));
        builder.components = new ImagePipelineComponents(EmptyKeyHolder.immutableCopy(interceptors), EmptyKeyHolder.immutableCopy(mappers), EmptyKeyHolder.immutableCopy(keyers), EmptyKeyHolder.immutableCopy(fetchers), EmptyKeyHolder.immutableCopy(decoders));
        return builder.build();
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        SessionStore sessionStore = new SessionStore(this);
        ValueHolder valueHolder = new ValueHolder(this, (byte) 4);
        // Running this on every launch is allowed, because Android keeps an existing channel with
        // the same id and only updates its name and description.
        NotificationChannel notificationChannel = new NotificationChannel("activity", "Ticket activity", NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.setDescription("New tickets, customer replies and tickets assigned to you");
        getSystemService(NotificationManager.class).createNotificationChannel(notificationChannel);
        // The client and the view model share one SessionStore instance.
        ApiClient apiClient = new ApiClient(sessionStore);
        ImagePipelineBuilder imageLoader = new ImagePipelineBuilder(this);
        JobHandle job = Strings.supervisorJob();
        BackgroundDispatcher dispatcher = DispatcherRegistry.defaultDispatcher;
        TaskScope appScope = ComposeStateUtils.scopeOf(ObjectUtil.combine(job, MainDispatchers.main));
        // Stored in state before the launch below, so code started from the coroutine can already
        // reach the view model through the application.
        SupportViewModel supportViewModel = this.state = new SupportViewModel(apiClient, sessionStore, imageLoader, valueHolder, appScope);
        ObjectUtil.launch(appScope, null, new FetchSupportUrlCoroutine(supportViewModel, null), 3);
    }
}
