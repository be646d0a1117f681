/*
 * Profile tab that shows the signed-in user's avatar and nickname and opens the account menu
 * screens. onInit caches the UserSession and sets the header, and onResume asks the session to
 * refresh the user when logged in. The shown name and picture are redrawn by refreshUserInfo each
 * time the fragment becomes visible through onHiddenChanged. The user-info row sends logged-in
 * users to their profile and everyone else to the login screen.
 */
package app.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talvefen.deluyi.heater.graphene.R;
import com.talvefen.deluyi.heater.ui.activity.AboutActivity_;
import com.talvefen.deluyi.heater.ui.activity.CommonProblemActivity_;
import com.talvefen.deluyi.heater.ui.activity.FeedBackActivity_;
import com.talvefen.deluyi.heater.ui.activity.LoginActivity_;
import com.talvefen.deluyi.heater.ui.activity.MyShareDevicesActivity_;
import com.talvefen.deluyi.heater.ui.activity.UserInfoActivity_;
import com.talvefen.deluyi.heater.ui.widget.CircleImageView;
import com.talvefen.sdk.api.v2.bean.User;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import app.util.UpdateChecker;
import lib.common.sdk.user.account.session.UserSession;

@EFragment(R.layout.fragment_mine)
public class MineFragment extends BaseFragment {
    @ViewById(R.id.header_title)
    TextView headerTitle;
    @ViewById(R.id.tv_nickname)
    TextView nicknameText;
    @ViewById(R.id.iv_header)
    CircleImageView avatarImage;
    /**
     * Set in onInit. onResume and the user-info click both dereference it, so they require onInit
     * to have run first.
     */
    UserSession loginSession;

    @Override
    public void onResume() {
        super.onResume();
        // A refresh is requested only for a logged-in session. The name and picture on screen are
        // not touched here; they change only when refreshUserInfo runs.
        if (loginSession.isLoggedIn()) {
            loginSession.refreshUser();
        }
    }

    @Override
    public void onInit() {
        loginSession = UserSession.getInstance(context);
        headerTitle.setText(R.string.mine);
    }

    @Click({R.id.tet_about_me, R.id.tet_check_update, R.id.tet_feedback,
            R.id.tet_problem, R.id.tet_my_share, R.id.rl_user_info})
    void onMenuClicked(View view) {
        switch (view.getId()) {
            case R.id.tet_about_me:
                AboutActivity_.intentBuilder(context).start();
                break;
            case R.id.tet_check_update:
                UpdateChecker.checkUpdate(context);
                break;
            case R.id.tet_feedback:
                FeedBackActivity_.createIntentBuilder(context).start();
                break;
            case R.id.tet_problem:
                CommonProblemActivity_.builder(context).start();
                break;
            case R.id.tet_my_share:
                MyShareDevicesActivity_.newIntentBuilder(context).start();
                break;
            case R.id.rl_user_info:
                if (loginSession.isLoggedIn()) {
                    UserInfoActivity_.createIntentBuilder(context).start();
                } else {
                    LoginActivity_.builder(context).start();
                }
                break;
        }
    }

    public void refreshUserInfo() {
        if (UserSession.getInstance(context).isLoggedIn()) {
            User user = UserSession.getInstance(context).getUser();

            // An empty or null avatar URL falls back to the icon_user drawable, so a previously
            // loaded picture is always replaced.
            if (!TextUtils.isEmpty(user.getAvatar())) {
                Glide.with(context).load(user.getAvatar()).into(avatarImage);
            } else {
                Glide.with(context).load(R.drawable.icon_user).into(avatarImage);
            }

            // The name is chosen in this order: nickname, then user name, else an empty string.
            // For example, a user with no nickname but user name "abc" shows "abc".
            if (!TextUtils.isEmpty(user.getUser_nickname())) {
                nicknameText.setText(user.getUser_nickname());
            } else if(!TextUtils.isEmpty(user.getUser_name())) {
                nicknameText.setText(user.getUser_name());
            } else {
                nicknameText.setText("");
            }


        } else {
            // Logged-out state shows the default icon and the login_first prompt in place of a
            // name.
            Glide.with(context).load(R.drawable.icon_user).into(avatarImage);
            nicknameText.setText(getString(R.string.login_first));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Redraws only when the tab becomes visible; hiding it does nothing.
        if (!hidden) {
            refreshUserInfo();
        }
    }
}
