/*
 * Concrete screen for BaseHomeFragment. It inflates fragment_home unless the base class supplies a
 * view, binds the header_title view into headerTitle, then calls the base hooks initAgents and
 * onViewsReady. onCreate swaps in this fragment's OnViewChangedNotifier around registration, and
 * onViewCreated fires it, so onViewChanged runs against the new rootView.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvefen.deluyi.heater.graphene.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeFragment
    extends BaseHomeFragment
    implements HasViews, OnViewChangedListener
{

    public static HomeFragmentBuilder newBuilder() {
        return new HomeFragmentBuilder();
    }

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    private View rootView;

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null outside the onCreateView to onDestroyView window, because rootView is only held
        // during that time.
        return (rootView == null)? null: ((T) rootView.findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier injector = OnViewChangedNotifier.replaceNotifier(this.injector);
        initInjector(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores whichever notifier was current before, so only this fragment's registration is
        // redirected.
        OnViewChangedNotifier.replaceNotifier(injector);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.rootView = null;
        // Clearing headerTitle along with rootView keeps the fragment from holding the destroyed
        // view. onViewChanged binds it again for the next view.
        this.headerTitle = null;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        injector.notifyViewChanged(this);
    }

    private void initInjector(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        onInjected();
    }

    @Override
    public void onViewChanged(HasViews view) {

        headerTitle = view.internalFindViewById(R.id.header_title);

        // headerTitle is already bound when these base hooks run, so they may use it.
        initAgents();
        onViewsReady();
    }

    public static class HomeFragmentBuilder
        extends FragmentBuilder<HomeFragmentBuilder, BaseHomeFragment>
    {


        @Override
        public BaseHomeFragment build() {
            BaseHomeFragment fragment = new HomeFragment();
            fragment.setArguments(args);
            return fragment;
        }

    }

}
