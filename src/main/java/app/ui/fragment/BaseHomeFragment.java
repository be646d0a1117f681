/*
 * Names the layout the home tab inflates and the header title field; the field is null until the
 * views are bound.
 */
package app.ui.fragment;

import android.widget.TextView;

import com.talvefen.deluyi.heater.graphene.R;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * The home tab of MainActivity: its header. HomeFragment binds it.
 */
@EFragment(R.layout.fragment_home)
public class BaseHomeFragment extends BaseFragment {
    @ViewById(R.id.header_title)
    TextView headerTitle;
}
