package app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.talvefen.deluyi.heater.graphene.R;

public final class ForgetEmailFragmentBinder extends ForgetEmailFragment implements d.a.a.h.a_2, d.a.a.h.b_2 {
    private View rootView;

    private final d.a.a.h.c_2 viewFinder = new d.a.a.h.c_2();

    public static ForgetEmailFragmentBuilder builder() {
        return new ForgetEmailFragmentBuilder();
    }

    @Override
    public <T extends View> T a(int id) {
        return rootView == null ? null : (T)rootView.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        d.a.a.h.c_2 previousNotifier = d.a.a.h.c_2.a(viewFinder);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        d.a.a.h.c_2.a(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
        emailEdittext = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewFinder.a((d.a.a.h.a_2) this);
    }

    private void injectDependencies(Bundle savedInstanceState) {
        d.a.a.h.c_2.a((d.a.a.h.b_2) this);
        onInjected();
    }

    @Override
    public void a(d.a.a.h.a_2 finder) {
        emailEdittext = (EditText)finder.a(R.id.emailEdittext);
        View view1 = finder.a(R.id.btn_submit);
        View view2 = finder.a(R.id.btn_register_cancel);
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
        setupListeners();
    }

    public static class ForgetEmailFragmentBuilder extends d.a.a.e.d_2<ForgetEmailFragmentBuilder, ForgetEmailFragment> {

        @Override
        public ForgetEmailFragment b() {
            ForgetEmailFragmentBinder fragment_ = new ForgetEmailFragmentBinder();
            fragment_.setArguments(a);
            return fragment_;
        }
    }
}
