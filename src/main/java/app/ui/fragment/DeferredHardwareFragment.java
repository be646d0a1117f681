/*
 * Subclass of HardwareFragment that drives its annotated lifecycle hooks and moves command
 * handling onto the UI thread. During onCreate it registers itself with a per-instance notifier
 * and runs onInjected. When the view is created, that notifier calls back onViewChanged, which
 * runs initAgents (and so onInit) and then onViewsReady.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass of {@link HardwareFragment} that wires injection and view callbacks.
 * {@link DeferredHardwareFragmentBuilder} creates instances.
 */
public final class DeferredHardwareFragment extends HardwareFragment implements HasViews, OnViewChangedListener {

    public static DeferredHardwareFragmentBuilder newInstance() {
        return new DeferredHardwareFragmentBuilder();
    }

    // Runs the command handling on the UI thread
    @Override
    void handleCommand(String rawCommand) {
        // Posted with delay 0, so a call from the push binder thread runs on the main thread,
        // where the parent parses and applies the command.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                DeferredHardwareFragment.super.handleCommand(rawCommand);
            }
        }, 0L);
    }

    private final OnViewChangedNotifier bindingHelper = new OnViewChangedNotifier();
    private View rootView;

    @Override
    public <T extends View> T internalFindViewById(int resId) {
        View possibleRoot = rootView;
        return (T) (possibleRoot == null ? null : possibleRoot.findViewById(resId));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in so the listener registered in bindAndInject lands on this
        // instance's bindingHelper. bindAndInject runs before super.onCreate, so tag is set first.
        OnViewChangedNotifier prevHelper = OnViewChangedNotifier.replaceNotifier(bindingHelper);
        bindAndInject(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(prevHelper);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Fragment calls onViewCreated only for a non-null view, so an empty FrameLayout keeps the
        // initAgents chain running.
        if (rootView == null) {
            rootView = new FrameLayout(inflater.getContext());
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindingHelper.notifyViewChanged((HasViews) this);
    }

    private void bindAndInject(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        onInjected();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Runs on each view creation, so when the view is destroyed and rebuilt, initAgents and
        // onInit run again on the same instance.
        initAgents();
        onViewsReady();
    }

    public static class DeferredHardwareFragmentBuilder extends FragmentBuilder<DeferredHardwareFragmentBuilder, HardwareFragment> {
        @Override
        public HardwareFragment build() {
            DeferredHardwareFragment fragment = new DeferredHardwareFragment();
            fragment.setArguments(args);
            return fragment;
        }

    }
}
