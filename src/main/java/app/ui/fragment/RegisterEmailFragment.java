/*
 * Concrete screen for BaseRegisterEmailFragment. It inflates fragment_register_email and binds the
 * email and password inputs into the base fields. The register button goes to onRegisterClick and
 * the password-visibility icon to onActionClick. onCreate makes this fragment's
 * OnViewChangedNotifier current while registering, and onViewCreated fires it once rootView
 * exists. After binding, initAgents, onViewsReady and setupListeners run in that order.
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

public final class RegisterEmailFragment
    extends BaseRegisterEmailFragment
    implements HasViews, OnViewChangedListener
{

    public static RegisterEmailFragmentBuilder newBuilder() {
        return new RegisterEmailFragmentBuilder();
    }

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    private View rootView;

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view is created or after it is destroyed, which the click wiring
        // checks for.
        return (rootView == null)? null: ((T) rootView.findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier injector = OnViewChangedNotifier.replaceNotifier(this.injector);
        initInjector(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(injector);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the layout only when the base class returned no view.
        // attachToRoot is false because the fragment manager attaches the view itself.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_register_email, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.rootView = null;
        // Clears the input references along with rootView; onViewChanged binds them again if the
        // view is recreated.
        this.emailEdit = null;
        this.passwordEdit = null;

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

        emailEdit = view.internalFindViewById(R.id.emailEdittext);
        passwordEdit = view.internalFindViewById(R.id.passwdEdittext);

        View view1 = view.internalFindViewById(R.id.btn_register);
        View view2 = view.internalFindViewById(R.id.iv_see_password);

        if (view1!= null) {
            view1 .setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onRegisterClick(view);
                }

            });
        }

        if (view2!= null) {
            view2 .setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onActionClick(view);
                }

            });
        }

        // Both inputs are bound before these run, so the base hooks can read them.
        initAgents();
        onViewsReady();
        setupListeners();
    }

    public static class RegisterEmailFragmentBuilder
        extends FragmentBuilder<RegisterEmailFragmentBuilder, BaseRegisterEmailFragment>
    {


        @Override
        public BaseRegisterEmailFragment build() {
            BaseRegisterEmailFragment fragment = new RegisterEmailFragment();
            fragment.setArguments(args);
            return fragment;
        }

    }

}
