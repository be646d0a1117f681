/*
 * Shows and edits the signed-in user's profile: avatar, nickname, phone, sex and WeChat binding.
 * The screen registers as the userAgent listener while it is in front and observes accountManager
 * until it is destroyed. Replies to userAgent requests come back through OnFetchDataSuccess or
 * OnFetchDataFailed, keyed by response code. After a change succeeds, accountManager.refreshUser
 * is called and the fields are redrawn by refreshUserInfo. Avatar changes go through the TakePhoto
 * library: a captured or picked image reaches takeSuccess, which uploads it with its own callback
 * rather than the fetch listener.
 */
package com.talvefen.deluyi.heater.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;

import lib.common.sdk.user.account.session.UserSession;
import app.heater.sdk.context.AppContext;
import app.upload.FileUploadCallback;
import app.util.PhotoHelper;

import com.bumptech.glide.Glide;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.talvefen.deluyi.heater.graphene.R;
import com.talvefen.deluyi.heater.ui.dialog.ActionSheetDialog;
import com.talvefen.deluyi.heater.ui.widget.CircleImageView;
import com.talvefen.deluyi.heater.ui.widget.TipEditText;
import com.talvefen.sdk.api.v2.agent.UserAgent;
import com.talvefen.sdk.api.v2.bean.User;
import com.talvefen.sdk.ui.widget.CommonDialog;
import com.talvefen.sdk.util.ErrorParser;
import com.talvefen.sdk.util.Logger;
import com.talvefen.sdk.util.ScreenUtils;
import com.talvefen.sdk.util.StringUtil;
import com.talvefen.sdk.volley.FetchListener;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance acts as userAgent's fetch listener, the TakePhoto result listener and the TakePhoto
 * permission InvokeListener, so server replies, photo results and permission checks all land here.
 */
@EActivity(R.layout.activity_change_userinfo)
public class UserInfoActivity extends BaseActivity implements FetchListener, TakePhoto.TakeResultListener, InvokeListener {

    @ViewById(R.id.iv_header)
    CircleImageView avatarView;

    @ViewById(R.id.tet_nickname)
    TipEditText nicknameEdit;

    @ViewById(R.id.tet_phone)
    TipEditText phoneEdit;

    @ViewById(R.id.tet_unbind_wechat)
    TipEditText unbindWechatEdit;

    @ViewById(R.id.tet_sex)
    TipEditText sexEdit;

    /**
     * Created lazily by getTakePhoto. showAvatarPicker reads this field directly, so it relies on
     * init having called getTakePhoto first.
     */
    private TakePhoto mTakePhoto;

    /**
     * Held only while a permission request is pending (type WAIT). onRequestPermissionsResult
     * hands it back so the library can resume the interrupted call.
     */
    private InvokeParam invokeParam;

    private CommonDialog unbindDialog;

    /**
     * Check marks inside the sex popup. They stay null until showSexPopup first builds it, and
     * their visibility is the only record of the pending choice that updateSex reads.
     */
    private ImageView maleIV, femaleIV;

    private final int requestCodeA = 1000;
    private final int requestCodeB = 1001;

    /**
     * The answer arrives as THIRD_PARTY_LIST in OnFetchDataSuccess, which sets the text and
     * clickability of the WeChat row.
     */
    private void fetchThirdPartyList(){
        userAgent.get3PList();
    }

    /**
     * CHANGE_INFO answers both the sex change and the basic-info change, so this flag picks the
     * toast. updateSex sets it and the CHANGE_INFO handler clears it.
     */
    private boolean setSexFlag = false;
    /**
     * Only the sex argument is filled in, and the reply comes back as CHANGE_INFO.
     */
    private void updateSex(){
        setSexFlag = true;
        // Example: if the male mark is visible this sends "m". Any other state, including both
        // marks hidden, sends "f".
        String sex = maleIV.getVisibility() == View.VISIBLE?"m":"f";
        showLoadingDialog(getString(R.string.app_loading));
        userAgent.changeBasicInfo_All(null,null,null,sex);
    }

    /**
     * Copies the cached account user into the views, or closes the screen if no one is logged in.
     * It is called from onResume, from the account observer and after CHANGE_INFO.
     */
    private void refreshUserInfo() {
        if (accountManager.isLoggedIn()) {
            User user = accountManager.getUser();
            user.log();

            if (!TextUtils.isEmpty(user.getAvatar())) {
                Glide.with(context).load(user.getAvatar()).into(avatarView);
            } else {
                Glide.with(context).load(R.drawable.icon_user).into(avatarView);
            }

            // The nickname falls back to the user name and then to an empty string. Example: an
            // empty nickname with the name "abc" shows "abc".
            if (!TextUtils.isEmpty(user.getUser_nickname())) {
                nicknameEdit.setSuffixText(user.getUser_nickname());
            } else {
                if (!TextUtils.isEmpty(user.getUser_name())) {
                    nicknameEdit.setSuffixText(user.getUser_name());
                } else {
                    nicknameEdit.setSuffixText("");
                }
            }

            String phone = user.getUser_mobile();
            // An empty phone leaves whatever suffix the field already shows.
            if (!StringUtil.isEmpty(phone)) {
                phoneEdit.setSuffixText(user.getUser_mobile());
            }

            // Any non-empty value other than "m" is shown as female.
            if(!TextUtils.isEmpty(user.getUser_sex())){
                sexEdit.setSuffixText(getString("m".equals( accountManager.getUser().getUser_sex() )?R.string.male : R.string.female));
            }
        } else {
            this.finish();
        }
    }

    /**
     * Shared by every userAgent request this screen makes. It closes the progress dialog and shows
     * the parsed server message.
     */
    @Override
    public void OnFetchDataFailed(int responseCode, Throwable ex, String message) {
        dismissProgressDialog();
        showToast(ErrorParser.parse(message));
    }

    @Override
    public void OnFetchDataSuccess(int responseCode, int type, String data) {
        // Only the three codes below are handled, and any other response code is ignored.
        switch (responseCode) {
            // basic user info changed
            case UserAgent.CHANGE_INFO:
                dismissProgressDialog();
                if(setSexFlag){
                    showToastResource(R.string.modify_success);
                    setSexFlag = false;
                }else {
                    showToastResource(R.string.user_upload_avatar_ok);
                }
                // Asks accountManager to reload the user. refreshUserInfo then redraws from the
                // cached user, and userObserver redraws again whenever accountManager notifies
                // with true.
                accountManager.refreshUser();
                refreshUserInfo();
                break;
            // list of bound third party accounts
            case UserAgent.THIRD_PARTY_LIST:
                try {
                    // The reply is a JSON array of bound accounts. The loop stops at the first
                    // entry whose third_party_type is "2", so isBind ends true only if such an
                    // entry exists, and an empty array leaves it false.
                    JSONArray u3pList = new JSONArray(data);
                    boolean isBind = false;
                    for (int i = 0; i < u3pList.length(); i++) {
                        JSONObject obj = u3pList.getJSONObject(i);
                        // third party type "2" is WeChat
                        isBind = obj.getString("third_party_type").equals("2");
                        if (isBind) break;
                    }
                    if (isBind) {
                        unbindWechatEdit.setSuffixText(getString(R.string.unbind));
                    } else {
                        unbindWechatEdit.setSuffixText(getString(R.string.unbind_text));
                    }
                    // Clickability follows isBind, so the row responds to taps only while WeChat
                    // is bound.
                    unbindWechatEdit.setClickable(isBind);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // third party account unbound
            case UserAgent.THIRD_PARTY_UNBIND:
                showToast(getString(R.string.to_unbind_success_text));
                // Unbinding ends the session: the token and the stored session are cleared, and
                // the login screen replaces this one.
                AppContext.setToken(null);
                UserSession.getInstance(AppContext.getContext()).clear();
                LoginActivity_.builder(this).start();
                finish();
                break;

        }
    }

    /**
     * Wraps TakePhotoImpl in the library's invocation handler so each call first passes through
     * invoke() for a permission check. The same proxy is reused for the activity's lifetime.
     */
    public TakePhoto getTakePhoto() {
        if (mTakePhoto == null) {
            mTakePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return mTakePhoto;
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // WAIT means the permission is still being requested. The param is kept so the call can
        // continue once the user answers.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera and gallery results go to TakePhoto first, which ends in takeSuccess, takeFail or
        // takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The TakePhoto proxy is created here, before any view exists, so it can restore a capture
        // in progress from the saved bundle.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the observer added in init so that accountManager no longer holds this destroyed
        // activity.
        accountManager.deleteObserver(userObserver);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Paired with the registration in onResume: while another screen is in front, this one
        // gets no userAgent replies.
        userAgent.unRegisterAPIListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The library turns the raw grant arrays into a permission type and, with the saved
        // invokeParam, resumes or drops the pending photo action.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause unregistered this screen, so replies after a return from another screen still arrive.
        userAgent.registerAPIListener(this);

        refreshUserInfo();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Lets TakePhoto save its pending capture state so that it survives the activity being
        // recreated.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @AfterViews
    void init() {
        initialize();
        showTitle(getString(R.string.user_manager));

        userAgent.registerAPIListener(this);
        accountManager.addObserver(userObserver);

        getTakePhoto();

        fetchThirdPartyList();
    }

    /**
     * Redraws only when the argument is a Boolean true. Example: Boolean.TRUE refreshes the views,
     * while false, null or a non-Boolean value is ignored.
     */
    Observer userObserver = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            if (arg instanceof Boolean && Boolean.valueOf(arg.toString())) {
                refreshUserInfo();
            }
        }
    };

    @org.androidannotations.annotations.Click({
                    R.id.rl_user_info,
                    R.id.tet_nickname,
                    R.id.tet_change_password,
                    R.id.btn_logout,
                    R.id.tet_sex,
                    R.id.tet_unbind_wechat
            })
    void onViewClicked(View view) {
        // The nickname and password rows open other screens, and their changes show up here
        // through the refresh in onResume.
        switch (view.getId()) {
            case R.id.rl_user_info:
                showAvatarPicker();
                break;
            case R.id.tet_nickname:
                ChangeNickNameActivity_.builder(context).start();
                break;
            case R.id.tet_change_password:
                ChangePWActivity_.builder(context).start();
                break;
            case R.id.tet_sex:
                showSexPopup(view);
                break;
            case R.id.btn_logout:
                showLogoutDialog();
                break;
            case R.id.tet_unbind_wechat:
                showUnbindWechatDialog();
                break;
        }
    }

    /**
     * Offers the camera or the gallery. Both hand the TakePhoto proxy to PhotoHelper, and the
     * chosen image comes back through takeSuccess.
     */
    void showAvatarPicker() {

        new ActionSheetDialog(context).build().setCancelable(true).addItem(getString(R.string.icon_takephoto_text), ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onItemClick(int which) {
                PhotoHelper.takeFromCamera(context, mTakePhoto);
            }
        }).addItem(getString(R.string.icon_gallrey_text), ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onItemClick(int which) {
                PhotoHelper.pickFromGallery(context, mTakePhoto, 1);
            }
        }).show();
    }

    /**
     * Cancel and failure are only logged: no upload starts and no loading dialog has been shown
     * yet.
     */
    @Override
    public void takeCancel() {
        Logger.d("takeCancel");
    }

    @Override
    public void takeFail(TResult result, String msg) {
        Logger.d(msg);
    }

    @Override
    public void takeSuccess(TResult result) {

        try {

            // Uploads the compressed copy of the image. Any exception while reading the result is
            // logged, and no upload starts.
            Logger.d(result.getImage().getCompressPath());
            uploadAvatar(new File(result.getImage().getCompressPath()));

        } catch (Exception e) {
            Logger.d(e.getMessage());
        }


    }

    void showUnbindWechatDialog() {

        // The dialog is kept in a field so its own click handler can dismiss it. "2" is the same
        // third-party type checked in the THIRD_PARTY_LIST response.
        unbindDialog = com.talvefen.sdk.util.DialogUtil.buildMessageDialog(this, getString(R.string.sure_unbind_wechat), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                userAgent.unbindThirdParty("2");
                unbindDialog.dismiss();
            }
        }).create();

        unbindDialog.show();

    }

    private PopupWindow sexPopup;

    /**
     * The popup is built once and reused. Each time it opens, its marks are reset from the stored
     * user sex, so a choice that was made and then dismissed is discarded.
     */
    private void showSexPopup(View target) {
        if (sexPopup == null) {

            View layoutView = LayoutInflater.from(this).inflate(R.layout.view_popup_sex, null);
            layoutView.findViewById(R.id.leftText).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The left text only closes the popup.
                    sexPopup.dismiss();
                }
            });

            layoutView.findViewById(R.id.rightText).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The right text closes the popup and sends the marked sex through updateSex.
                    sexPopup.dismiss();
                    updateSex();
                }
            });

            maleIV = layoutView.findViewById(R.id.maleIV);
            femaleIV = layoutView.findViewById(R.id.femaleIV);
            layoutView.findViewById(R.id.maleLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a row shows its mark and hides the other, so exactly one mark is
                    // visible when updateSex reads them.
                    if(maleIV.getVisibility() != View.VISIBLE){
                        maleIV.setVisibility(View.VISIBLE);
                        femaleIV.setVisibility(View.GONE);
                    }
                }
            });
            layoutView.findViewById(R.id.femaleLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(femaleIV.getVisibility() != View.VISIBLE){
                        femaleIV.setVisibility(View.VISIBLE);
                        maleIV.setVisibility(View.GONE);
                    }
                }
            });

            // Sized to the full screen width and to the screen height minus the status bar, and
            // focusable. A background drawable is set because PopupWindow needs one on older
            // platforms to close on an outside touch or Back.
            sexPopup = new PopupWindow(layoutView, ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context) - ScreenUtils.getStatusBarHeight(context), true);
            sexPopup.setBackgroundDrawable(new BitmapDrawable());
        }

        String sex = accountManager.getUser().getUser_sex();

        // Defaults to male, and only a non-empty value other than "m" selects female. Example: "f"
        // shows the female mark, while null or "" shows male.
        maleIV.setVisibility(View.VISIBLE);
        femaleIV.setVisibility(View.GONE);
        if(!TextUtils.isEmpty(sex) && !"m".equals(sex)){
            maleIV.setVisibility(View.GONE);
            femaleIV.setVisibility(View.VISIBLE);
        }

        // Shifted down by the status bar height, the same amount the popup's height was reduced
        // by.
        sexPopup.showAtLocation(target, Gravity.CENTER, 0, ScreenUtils.getStatusBarHeight(context));
    }

    /**
     * Sends the file together with the current nickname text and reports through its own callback
     * rather than OnFetchDataSuccess. On success it only asks accountManager to reload, so the
     * screen is redrawn through the account observer or the next onResume.
     */
    void uploadAvatar(File file) {

        showLoadingDialog(getString(R.string.uploading));

        userAgent.uploadAvatar(file, nicknameEdit.getSuffixText(), new FileUploadCallback() {
            @Override
            public void onSuccess() {
                dismissProgressDialog();
                showToastResource(R.string.user_upload_avatar_ok);
                accountManager.refreshUser();
            }

            @Override
            public void onFailure(String message) {
                dismissProgressDialog();
                showToastResource(R.string.user_upload_avatar_fail);
            }
        });
    }


}
