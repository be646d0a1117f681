/*
 * Subclass that binds ForgetEmailFragment's annotated field and click handlers and runs its
 * after-views step. Its onCreate registers it with its own notifier for the span of the parent's
 * onCreate. onViewCreated then fires onViewChanged, which finds the email field, wires the submit
 * and cancel buttons, and calls initAgents, onViewsReady and setupListeners in that order.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.talvefen.deluyi.heater.graphene.R;

public final class ForgetEmailFragmentBinder extends ForgetEmailFragment implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
    private View rootView;

    private final org.androidannotations.api.view.OnViewChangedNotifier viewFinder = new org.androidannotations.api.view.OnViewChangedNotifier();

    /**
     * The builder creates this subclass with the given arguments, so the bindings apply.
     */
    public static ForgetEmailFragmentBuilder builder() {
        return new ForgetEmailFragmentBuilder();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, so the lookups in onViewChanged
        // may yield null.
        return rootView == null ? null : (T)rootView.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap limits the registration in injectDependencies to this fragment, and
        // the previous notifier is restored once the parent's onCreate finishes.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewFinder);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates fragment_forget_email only when the parent returns no view.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_forget_email, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        // Clears the bound field so it does not outlive the view; it is set again on the next
        // onViewChanged.
        emailEdittext = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewFinder.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    private void injectDependencies(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        onInjected();
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        emailEdittext = (EditText)finder.internalFindViewById(R.id.emailEdittext);
        View view1 = finder.internalFindViewById(R.id.btn_submit);
        View view2 = finder.internalFindViewById(R.id.btn_register_cancel);
        if (view1 != null) {
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSubmitClick(v);
                }
            });
        }
        if (view2 != null) {
            view2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackClick();
                }
            });
        }
        initAgents();
        onViewsReady();
        // setupListeners comes last, after emailEdittext is bound and after initAgents and
        // onViewsReady, because it registers with userAgent and sets a focus listener on that
        // field.
        setupListeners();
    }

    public static class ForgetEmailFragmentBuilder extends org.androidannotations.api.builder.FragmentBuilder<ForgetEmailFragmentBuilder, ForgetEmailFragment> {

        @Override
        public ForgetEmailFragment build() {
            ForgetEmailFragmentBinder fragment_ = new ForgetEmailFragmentBinder();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
