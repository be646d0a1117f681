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
 * Generated subclass of {@link BaseFragment} that wires injection and view callbacks.
 * {@link SimpleFragmentBuilder} creates instances.
 */
public final class SimpleFragment extends BaseFragment implements a_2, b_2 {

    public static SimpleFragmentBuilder newInstance() {
        return new SimpleFragmentBuilder();
    }
    private final c_2 bindingHelper = new c_2();
    private View rootView;

    @Override
    public <T extends View> T a(int resId) {
        View possibleRoot = rootView;
        // This is null before onCreateView and after onDestroyView, so callers must handle a null
        // view.
        return (T) (possibleRoot == null ? null : possibleRoot.findViewById(resId));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The value returned here is handed back to c_2.a after super.onCreate.
        c_2 prevHelper = c_2.a(bindingHelper);
        // This runs before super.onCreate, so onInjected fires ahead of Fragment.onCreate.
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
        // rootView is cleared after super, so views stay reachable during super.onDestroyView.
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
        // initAgents goes first because it sets context and calls onInit before onViewsReady logs.
        initAgents();
        onViewsReady();
    }

    public static class SimpleFragmentBuilder extends d_2<SimpleFragmentBuilder, BaseFragment> {
        @Override
        public BaseFragment b() {
            SimpleFragment fragment = new SimpleFragment();
            fragment.setArguments(a);
            return fragment;
        }

    }
}
