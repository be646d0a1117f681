/*
 * Concrete BaseFragment that runs its annotated lifecycle hooks without any subclass logic, so
 * onInit stays the empty base hook. It creates a notifier for itself and runs onInjected during
 * onCreate. After onViewCreated it receives onViewChanged, which calls initAgents and then
 * onViewsReady.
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
 * Generated subclass of {@link BaseFragment} that wires injection and view callbacks.
 * {@link SimpleFragmentBuilder} creates instances.
 */
public final class SimpleFragment extends BaseFragment implements HasViews, OnViewChangedListener {

    public static SimpleFragmentBuilder newInstance() {
        return new SimpleFragmentBuilder();
    }
    private final OnViewChangedNotifier bindingHelper = new OnViewChangedNotifier();
    private View rootView;

    @Override
    public <T extends View> T internalFindViewById(int resId) {
        // Null before onCreateView has run and after onDestroyView clears rootView.
        View possibleRoot = rootView;
        return (T) (possibleRoot == null ? null : possibleRoot.findViewById(resId));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The value returned here is handed back to replaceNotifier after super.onCreate.
        OnViewChangedNotifier prevHelper = OnViewChangedNotifier.replaceNotifier(bindingHelper);
        // Registers this fragment on bindingHelper, which the call above made current, and sets
        // tag via onInjected, all before the framework's own onCreate.
        bindAndInject(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(prevHelper);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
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
        // Triggers onViewChanged here, so helpers are created only after the view exists, and
        // again each time the view is recreated.
        bindingHelper.notifyViewChanged((HasViews) this);
    }

    private void bindAndInject(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        onInjected();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        initAgents();
        onViewsReady();
    }

    public static class SimpleFragmentBuilder extends FragmentBuilder<SimpleFragmentBuilder, BaseFragment> {
        @Override
        public BaseFragment build() {
            SimpleFragment fragment = new SimpleFragment();
            // args comes from FragmentBuilder, and the result is typed as BaseFragment.
            fragment.setArguments(args);
            return fragment;
        }

    }
}
