package app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import d.a.a.e.d_2;
import d.a.a.h.a_2;
import d.a.a.h.b_2;
import d.a.a.h.c_2;

/**
 * Generated subclass of {@link HardwareFragment} that wires injection and view callbacks.
 * {@link DeferredHardwareFragmentBuilder} creates instances.
 */
public final class DeferredHardwareFragment extends HardwareFragment implements a_2, b_2 {

    public static DeferredHardwareFragmentBuilder newInstance() {
        return new DeferredHardwareFragmentBuilder();
    }

    // Runs the command handling on the UI thread
    @Override
    void handleCommand(String rawCommand) {
        // This must call super.handleCommand, since calling handleCommand inside the Runnable
        // would re-enter this override without end.
        d.a.a.c_2.a("", new Runnable() {
            @Override
            public void run() {
                // rawCommand is captured here, so it must stay effectively final.
                DeferredHardwareFragment.super.handleCommand(rawCommand);
            }
        }, 0L);
    }

    private final c_2 bindingHelper = new c_2();
    private View rootView;

    @Override
    public <T extends View> T a(int resId) {
        View possibleRoot = rootView;
        // This is null before onCreateView and after onDestroyView.
        return (T) (possibleRoot == null ? null : possibleRoot.findViewById(resId));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        c_2 prevHelper = c_2.a(bindingHelper);
        // As in SimpleFragment, injection runs before super.onCreate.
        bindAndInject(savedInstanceState);
        super.onCreate(savedInstanceState);
        c_2.a(prevHelper);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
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
        bindingHelper.a((a_2) this);
    }

    private void bindAndInject(Bundle savedInstanceState) {
        c_2.a((b_2) this);
        onInjected();
    }

    @Override
    public void a(a_2 finder) {
        // initAgents calls onInit, so HardwareFragment's registrations and service binding start
        // from here.
        initAgents();
        onViewsReady();
    }

    public static class DeferredHardwareFragmentBuilder extends d_2<DeferredHardwareFragmentBuilder, HardwareFragment> {
        @Override
        public HardwareFragment b() {
            // The builder creates this subclass, so command handling goes through the override
            // above.
            DeferredHardwareFragment fragment = new DeferredHardwareFragment();
            fragment.setArguments(a);
            return fragment;
        }

    }
}
