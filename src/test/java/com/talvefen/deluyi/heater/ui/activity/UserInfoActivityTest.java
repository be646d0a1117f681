/*
 * Robolectric tests drive the profile screen, UserInfoActivity_, against CloudStandIn. Each test
 * resets the cloud state and signs the account in; openProfile then refreshes the session user and
 * builds the activity. Tests act through views, dialogs, popups and activity results, then use
 * Idle.until to wait for cloud replies to reach both the CloudState.Account record and the
 * UserSession user. The account field is the record the cloud serves, so tests seed it before
 * opening the profile and read it afterwards to check what was saved. visitTheNicknameScreen
 * pauses and resumes the profile so that a later action runs after a return to it.
 */
package com.talvefen.deluyi.heater.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.request.Request;
import com.talvefen.deluyi.heater.graphene.R;
import com.talvefen.deluyi.heater.ui.widget.TipEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import launcher.StartApp;
import lib.common.sdk.user.account.session.UserSession;
import standin.cloud.CloudStandIn;
import standin.cloud.CloudState;
import testsupport.Idle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile: what it shows, and the changes made from it (avatar, nickname, sex, WeChat, log out). */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final UserSession session = UserSession.getInstance(context);
    /**
     * The CloudState record of the signed-in account: tests write to it to seed what the cloud
     * returns, and read it to check what the screen saved.
     */
    private CloudState.Account account;

    @Before
    public void setUp() {
        // Starting and then resetting gives every test an empty cloud state, so signIn finds no
        // account and makes it afresh with one device.
        CloudStandIn.start();
        CloudStandIn.reset();
        StartApp.signIn("13800000000", "123456");
        // Looked up only after signIn, because signIn is what creates the account after the reset.
        account = CloudStandIn.state().accountByName("13800000000");
    }

    /**
     * Kept so the helpers and tests can pause, resume or recreate the same profile instance that
     * openProfile built.
     */
    private ActivityController<UserInfoActivity_> profile;

    /** Opens the profile with the user fetched, as the device list and the mine tab do first. */
    private Activity openProfile() {
        session.refreshUser();
        // The screen reads the session user when it starts, so the wait makes sure that user has
        // been fetched first, rather than left empty or stale.
        Idle.until(() -> "13800000000".equals(session.getUser().getUser_name()));
        // setup() runs create, start and resume, so the screen is live and has sent its first
        // requests when this returns.
        profile = Robolectric.buildActivity(UserInfoActivity_.class, UserInfoActivity_.createIntentBuilder(context).get()).setup();
        return profile.get();
    }

    private static String row(Activity screen, int id) {
        // Each profile row is a TipEditText whose suffix text holds the value shown, such as the
        // nickname or the sex label.
        return ((TipEditText) screen.findViewById(id)).getSuffixText();
    }

    /**
     * Clicks the positive button of the latest dialog, so it must follow the click that opened
     * that dialog; otherwise it acts on an older dialog.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Leaves the profile for the nickname screen and comes back to it. */
    private void visitTheNicknameScreen(Activity screen) {
        // The click only records a start intent; the nickname screen is built by hand from that
        // intent, because Robolectric does not launch it.
        screen.findViewById(R.id.tet_nickname).performClick();
        // Pausing before the other screen is built and resuming after it finishes gives the
        // profile the same lifecycle as a real trip away and back.
        profile.pause();
        Robolectric.buildActivity(ChangeNickNameActivity_.class, nextStarted()).setup().get().finish();
        profile.resume();
    }

    private Intent nextStarted() {
        // getNextStartedActivity removes the intent it returns, so each call consumes one start;
        // the logout tests rely on this when they expect null on the second call.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void showsTheAccountAndClosesWhenSignedOut() {
        // Seeded before openProfile so that the first user fetch already carries them; "f" is
        // expected to show as the female string.
        account.nickname = "小明";
        account.sex = "f";
        Activity screen = openProfile();
        // The WeChat row shows unbind_text once the bind list has come back without a binding;
        // until then the rows may not be filled in.
        Idle.until(() -> context.getString(R.string.unbind_text).equals(row(screen, R.id.tet_unbind_wechat)));

        assertEquals("小明", row(screen, R.id.tet_nickname));
        assertEquals("13800000000", row(screen, R.id.tet_phone));
        assertEquals(context.getString(R.string.female), row(screen, R.id.tet_sex));
        // With no binding the WeChat row must not react to taps.
        assertFalse(screen.findViewById(R.id.tet_unbind_wechat).isClickable());

        session.clear();
        // A profile opened after session.clear() finishes itself during setup, because it has no
        // user to show.
        Activity signedOut = Robolectric.buildActivity(UserInfoActivity_.class, UserInfoActivity_.createIntentBuilder(context).get()).setup().get();
        assertTrue(signedOut.isFinishing());
    }

    @Test
    public void aPictureFromTheGalleryBecomesTheAvatar() throws Exception {
        Activity screen = openProfile();
        ImageView avatar = screen.findViewById(R.id.iv_header);
        // The placeholder is kept so the wait below can tell when a different drawable has
        // replaced it.
        Drawable placeholder = avatar.getDrawable();

        screen.findViewById(R.id.rl_user_info).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.sheet_items)).getChildAt(1).performClick();
        Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        File picture = new File(context.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 40x30 PNG is written to the cache and returned as a file Uri, the way a gallery
            // result would hand it over.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The avatar is uploaded and then the user is refreshed: the record gains a non-empty URL,
        // and then the session user carries the same one.
        Idle.until(() -> account.avatar.equals(session.getUser().getAvatar()) && !account.avatar.isEmpty());
        // Glide keeps its request in this view tag; a completed request means the new picture has
        // finished loading into the view.
        Idle.until(() -> avatar.getDrawable() != placeholder
                && ((Request) avatar.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)).isComplete());

        // The screen compresses the picture into a compress_ file under cache/takephoto before
        // uploading it. The first such file must match, byte for byte, what the avatar URL serves.
        File[] compressed = new File(context.getCacheDir(), "takephoto").listFiles((dir, name) -> name.startsWith("compress_"));
        try (InputStream served = new URL(account.avatar).openStream()) {
            assertArrayEquals(Files.readAllBytes(compressed[0].toPath()), served.readAllBytes());
        }
        assertNotNull(avatar.getDrawable());
        assertNotSame(placeholder, avatar.getDrawable());
    }

    @Test
    public void aPhotoTakenWhileTheProfileIsRecreatedBecomesTheAvatar() throws Exception {
        // Camera permission is granted up front, so the camera choice starts the capture at once
        // instead of asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity screen = openProfile();
        screen.findViewById(R.id.rl_user_info).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.sheet_items)).getChildAt(0).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The profile is recreated between starting the capture and getting its result. This
        // checks that the recreated screen still knows where the photo was written.
        Activity recreated = profile.recreate().get();
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo is written where the camera would write it: the last path segment of
        // EXTRA_OUTPUT, under cache/takephoto.
        try (FileOutputStream out = new FileOutputStream(new File(context.getCacheDir(), "takephoto/" + output.getLastPathSegment()))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries no data intent, because a capture hands its photo over only through
        // the output file.
        shadowOf(recreated).receiveResult(camera, Activity.RESULT_OK, null);
        Idle.until(() -> !account.avatar.isEmpty() && account.avatar.equals(session.getUser().getAvatar()));
    }

    @Test
    public void aNewNicknameIsSavedAndShownAndAnEmptyOneRefused() {
        Activity screen = openProfile();
        screen.findViewById(R.id.tet_nickname).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        profile.pause();
        // Observer count taken before the nickname screen exists; the same count after that screen
        // is destroyed shows that it removed every observer it added.
        int observers = session.countObservers();
        ActivityController<ChangeNickNameActivity_> controller = Robolectric.buildActivity(ChangeNickNameActivity_.class, next).setup();
        Activity change = controller.get();

        // Saving with the field empty only shows the nick_name_not_empty toast, and the screen
        // stays open.
        change.findViewById(R.id.rightText).performClick();
        assertEquals(context.getString(R.string.nick_name_not_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) change.findViewById(R.id.et_nickname)).setText("小红");
        change.findViewById(R.id.rightText).performClick();
        Idle.until(change::isFinishing);
        // The nickname screen is driven through destroy so that its teardown has run before the
        // observers are counted.
        controller.pause().stop().destroy();
        assertEquals(observers, session.countObservers());
        // On resuming, the profile must show the new nickname without being opened again.
        profile.resume();

        assertEquals("小红", account.nickname);
        assertEquals("小红", row(screen, R.id.tet_nickname));
    }

    @Test
    public void theChosenSexIsSavedAndShownAfterAReturnToTheProfile() {
        Activity screen = openProfile();
        // The sex is chosen only after a trip to the nickname screen and back, so the popup and
        // its save run on a resumed profile.
        visitTheNicknameScreen(screen);
        screen.findViewById(R.id.tet_sex).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.femaleLayout).performClick();
        // Tapping the female option only selects it; rightText in the popup saves the choice, and
        // that is followed by the modify_success toast.
        popup.findViewById(R.id.rightText).performClick();

        Idle.until(() -> context.getString(R.string.female).equals(row(screen, R.id.tet_sex)));
        assertEquals("f", account.sex);
        assertEquals(context.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unbindingWechatEndsTheSessionAfterAReturnToTheProfile() {
        // A binding under key "2" makes the WeChat row show unbind, as the wait below expects.
        account.thirdParty.put("2", "wx-open-id");
        Activity screen = openProfile();
        View wechat = screen.findViewById(R.id.tet_unbind_wechat);
        // The bind list is fetched once; a reply that comes while the profile is paused is dropped.
        Idle.until(() -> context.getString(R.string.unbind).equals(row(screen, R.id.tet_unbind_wechat)));
        visitTheNicknameScreen(screen);
        // The row stays tappable after the trip away and back.
        assertTrue(wechat.isClickable());

        wechat.performClick();
        confirm();
        // Confirming the unbind removes the binding and ends the session, and the profile then
        // finishes and starts the login screen.
        Idle.until(screen::isFinishing);

        assertTrue(account.thirdParty.isEmpty());
        assertFalse(session.isLoggedIn());
        assertEquals(LoginActivity_.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void loggingOutOpensTheLoginScreenOnce() {
        Activity screen = openProfile();
        screen.findViewById(R.id.btn_logout).performClick();
        confirm();
        Idle.until(() -> true);

        assertFalse(session.isLoggedIn());
        assertTrue(screen.isFinishing());
        assertEquals(LoginActivity_.class.getName(), nextStarted().getComponent().getClassName());
        // A second call returns null, which shows that the login screen was started only once.
        assertNull(nextStarted());
    }

    @Test
    public void theDrawersLogOutLeavesTheDeviceListForTheLoginScreen() {
        // The same logout from MainMenuActivity_'s drawer, with no profile open.
        Activity menu = Robolectric.buildActivity(MainMenuActivity_.class, MainMenuActivity_.newIntentBuilder(context).get()).setup().get();
        menu.findViewById(R.id.menuLogout).performClick();
        confirm();
        Idle.until(menu::isFinishing);

        assertFalse(session.isLoggedIn());
        assertEquals(LoginActivity_.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(nextStarted());
    }
}
