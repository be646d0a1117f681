/*
 * Subclasses MineFragment to inflate its layout, look up its views and wire its menu clicks. Views
 * are found through internalFindViewById on the root view kept from onCreateView. onViewCreated
 * tells the notifier, which calls onViewChanged to bind the fields, attach the listeners and start
 * the fragment's agents. The builder makes one with arguments.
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

/**
 * Binds MineFragment's views and clicks, as HomeFragment does for its base.
 */
public final class MineFragmentBinder
    extends MineFragment
    implements HasViews, OnViewChangedListener
{

    public static MineFragmentBuilder builder() {
        return new MineFragmentBuilder();
    }

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    private View rootView;

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives null before onCreateView and after onDestroyView, while the root view is unset.
        return (rootView == null)? null: ((T) rootView.findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is swapped in for the duration of onCreate so its listener is
        // registered on it, and the previous notifier is put back at the end.
        OnViewChangedNotifier injector = OnViewChangedNotifier.replaceNotifier(this.injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        onInjected();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(injector);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A layout from the superclass wins; otherwise fragment_mine is inflated without attaching
        // it to the container.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mine, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and the view fields keeps the old view tree from being held after it
        // is destroyed.
        this.rootView = null;
        this.headerTitle = null;
        this.nicknameText = null;
        this.avatarImage = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        injector.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews view) {
        headerTitle = view.internalFindViewById(R.id.header_title);
        nicknameText = view.internalFindViewById(R.id.tv_nickname);
        avatarImage = view.internalFindViewById(R.id.iv_header);

        View.OnClickListener menuListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMenuClicked(v);
            }
        };
        // Ids missing from the layout are skipped rather than failing.
        for (int id : new int[]{R.id.tet_about_me, R.id.tet_check_update, R.id.tet_feedback,
                R.id.tet_problem, R.id.tet_my_share, R.id.rl_user_info}) {
            View item = view.internalFindViewById(id);
            if (item != null) {
                item.setOnClickListener(menuListener);
            }
        }

        // Views first: onInit, called from initAgents, sets the header text.
        initAgents();
        onViewsReady();
    }

    public static class MineFragmentBuilder
        extends FragmentBuilder<MineFragmentBuilder, MineFragment>
    {

        @Override
        public MineFragment build() {
            // build always makes the binder, so the returned fragment gets these bindings.
            MineFragment fragment = new MineFragmentBinder();
            fragment.setArguments(args);
            return fragment;
        }

    }

}
