/*
 * Concrete subclass of RegisterMobileFragment that inflates fragment_register_mobile and fills the
 * inherited input, button and layout fields. It connects the validate, register and
 * password-visibility views to onViewClicked. onCreate registers with this fragment's
 * OnViewChangedNotifier while it is current, and onViewCreated fires it so onViewChanged binds the
 * fresh views. After binding it calls initAgents, onViewsReady and then registerListeners, which
 * uses the four inputs bound just above.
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

public final class RegisterMobileScreen
    extends RegisterMobileFragment
    implements HasViews, OnViewChangedListener
{

    public static RegisterMobileScreenBuilder newBuilder() {
        return new RegisterMobileScreenBuilder();
    }

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private View rootView;

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null when rootView is absent, so lookups made outside the view's lifetime find
        // nothing.
        return (rootView == null)? null
                : ((T) rootView.findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is kept so it can be restored after super.onCreate, limiting the
        // swap to this fragment's registration.
        OnViewChangedNotifier injector = OnViewChangedNotifier.replaceNotifier(this.injector);
        initInjector(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(injector);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_register_mobile, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.rootView = null;
        // Runs after super.onDestroyView has unregistered the API listener, then drops every view
        // reference so the old hierarchy is released.
        this.mobileEdit = null;
        this.validateEdit = null;
        this.passwordEdit = null;
        this.confirmPasswordEdit = null;
        this.validateButton = null;
        this.mobileLayout = null;
        this.validateLayout = null;
        this.passwordLayout = null;
        this.confirmPasswordLayout = null;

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

        mobileEdit = view.internalFindViewById(R.id.mobileNumberEdit);
        validateEdit = view.internalFindViewById(R.id.validateMessageEdit);
        passwordEdit = view.internalFindViewById(R.id.registerPWEdit);
        confirmPasswordEdit = view.internalFindViewById(R.id.registerConfirmPW);
        validateButton = view.internalFindViewById(R.id.btn_validate);
        mobileLayout = view.internalFindViewById(R.id.mobileLayout);
        validateLayout = view.internalFindViewById(R.id.validateLayout);
        passwordLayout = view.internalFindViewById(R.id.PWLayout);
        confirmPasswordLayout = view.internalFindViewById(R.id.confirmPWLayout);

        View view1 = view.internalFindViewById(R.id.btn_register);
        View view2 = view.internalFindViewById(R.id.iv_see_password);

        // All three click targets go to the inherited onViewClicked, which picks the action by
        // view id. A view missing from the layout is simply left without a listener.
        if (validateButton!= null) {
            validateButton .setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onViewClicked(view);
                }

            });
        }

        if (view1!= null) {
            view1 .setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onViewClicked(view);
                }

            });
        }

        if (view2!= null) {
            view2 .setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onViewClicked(view);
                }

            });
        }

        // registerListeners sets focus listeners on the four inputs without null checks, so those
        // ids must exist in the layout by the time it runs.
        initAgents();
        onViewsReady();
        registerListeners();
    }

    public static class RegisterMobileScreenBuilder
        extends FragmentBuilder<RegisterMobileScreenBuilder, RegisterMobileFragment>
    {


        @Override
        public RegisterMobileFragment build() {
            // Builds the concrete subclass but returns it typed as RegisterMobileFragment, with
            // the builder's argument bundle attached.
            RegisterMobileFragment fragment = new RegisterMobileScreen();
            fragment.setArguments(args);
            return fragment;
        }

    }

}
