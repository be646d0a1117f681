/*
 * Base fragment that, once its views exist, creates the user, device and API helpers, stores the
 * hosting Activity as context, and then calls the onInit hook for subclasses. It also offers toast
 * and loading-dialog helpers and a runtime permission check. Generated subclasses invoke the
 * annotated lifecycle methods: they call onInjected during creation, then initAgents and
 * onViewsReady after the view is created.
 */
package app.ui.fragment;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.talvefen.deluyi.heater.graphene.R;
import com.talvefen.deluyi.heater.ui.dialog.LoadingDialog;
import com.talvefen.sdk.api.v2.agent.DeviceAgent;
import com.talvefen.sdk.api.v2.agent.UserAgent;
import com.talvefen.sdk.util.Logger;
import com.talvefen.sdk.util.ToastUtil;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

import app.base.api.BaseApiClient;
import app.base.store.DeviceStore;

@EFragment
public class BaseFragment extends Fragment {
    protected Context context;
    DeviceAgent deviceAgent;
    UserAgent userAgent;
    DeviceStore deviceStore;
    BaseApiClient apiClient;
    String tag;
    LoadingDialog loadingDialog;

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @AfterInject
    public void onInjected() {
        tag = getClass().getSimpleName();
        Logger.debug(tag + " after inject");
    }

    @AfterViews
    public void onViewsReady() {
        Logger.info(tag + " after views");
    }

    protected void onInit() {}
    protected void onReady() {}

    /**
     * Returns true only when a request was issued; below Android M it returns false without
     * asking. It needs initAgents to have set context first.
     */
    public boolean requestPermissionIfNeeded(@NonNull String permission, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && androidx.core.content.ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{permission}, requestCode);
            return true;
        }
        return false;
    }

    @AfterViews
    public void initAgents() {
        userAgent = new UserAgent(getActivity());
        apiClient = BaseApiClient.getInstance(getActivity());
        deviceStore = DeviceStore.getInstance(getActivity());
        deviceAgent = new DeviceAgent(getActivity());

        context = getActivity();

        // Called last, so subclass setup sees every helper and the context already assigned.
        onInit();
    }

    void showToast(String msg) {
        ToastUtil.show(getActivity(), msg);
    }

    void showToastResource(int resId) {
        ToastUtil.show(getActivity(), resId);
    }

    /**
     * The message is used only when the dialog is first built; later calls reuse that dialog and
     * ignore msg.
     */
    public void showLoading(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity(), msg, R.anim.frame);
        }
        loadingDialog.show();
    }

}
