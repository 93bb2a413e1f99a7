/*
 * Robolectric tests for the family screens, run against the server objects `api`, `aws` and
 * `pubnub` inherited from the base class. Each test signs in first, builds activities with
 * Robolectric and drives them by clicks. It then checks three things: what the screen shows, what
 * the server now holds, and what the local Realm store holds through `accountHandler()`.
 * Asynchronous results are awaited with `waitFor` on a condition, and posted dialog work is
 * flushed by idling the main looper. The last three tests call `AccountHandler`'s list methods
 * directly, using members fetched through the app's own API client, and the private helpers at the
 * end read rows and started intents.
 */
package ixvalin.co.supotcoparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.realm.Realm;
import io.realm.RealmList;
import ixvalin.co.supotcoparent.Activities.AddFamilyMemberActivity;
import ixvalin.co.supotcoparent.Activities.ContactListActivityMember;
import ixvalin.co.supotcoparent.Activities.FamilyListActivity;
import ixvalin.co.supotcoparent.Activities.FamilyMemberDetailActivity;
import ixvalin.co.supotcoparent.Activities.FamilyMemberDetailedAccountActivity;
import ixvalin.co.supotcoparent.Activities.FamilyMemberLogViewActivity;
import ixvalin.co.supotcoparent.Activities.ManageAppsActivity;
import ixvalin.co.supotcoparent.Activities.URLListActivityMember;
import ixvalin.co.supotcoparent.Events.OnFamilyMemberRemovedEvent;
import ixvalin.co.supotcoparent.Fragments.FamilyMemberDetailFragment;
import ixvalin.co.supotcoparent.Models.GroupMember;
import ixvalin.co.supotcoparent.Models.PrimaryGroup;
import ixvalin.co.supotcoparent.Models.RealmString;
import ixvalin.co.supotcoparent.Pubnub.BusProvider;
import ixvalin.co.supotcoparent.Utils.AccountHandler;
import ixvalin.co.supotcoparent.Utils.SupotcoRoles;
import ixvalin.co.supotcoparent.server.ApiServer;

/** Jobs 7-11: family list, adding a member, member hub, member settings, activity log; the rules the list rests on. */
@Config(qualifiers = "h1000dp")
public class FamilyTest extends AppTestBase {

    @Test
    public void familyListLoadsTheFamilyAndOpensAMember() throws Exception {
        signIn();
        // Added from another device: the list has it only once it has loaded the family.
        accountHandler().getApiClient().createFamilyMember(ApiServer.GROUP_ID, ApiServer.PARENT_TOKEN, "Child",
                "Amy", "Harper", "Amy", false).execute();
        FamilyListActivity family = Robolectric.buildActivity(FamilyListActivity.class).setup().get();
        ListView list = (ListView) family.findViewById(R.id.listView);
        // The expected order keeps the first entry first and puts the rest in name order, so the
        // member created above lands second, not last.
        waitFor(() -> names(list).equals(Arrays.asList("Mum", "Amy", "Lily", "Max", "Tom")));

        // `performItemClick(view, position, id)` uses position 2, the third row in the order
        // above, so the hub's title must be that row's name.
        list.performItemClick(list.getChildAt(2), 2, 2);
        Activity hub = startNext(family);
        assertTrue(hub instanceof FamilyMemberDetailActivity);
        assertEquals("Lily", hub.getTitle().toString());
    }

    @Test
    public void anAddedMemberIsListedAndFillsThePlan() throws Exception {
        signIn();
        // The paid plan set here is what the third menu click at the end of the test runs into.
        api.setSubscription(ApiServer.GROUP_ID, "Paid", 3, 30);
        FamilyListActivity family = Robolectric.buildActivity(FamilyListActivity.class).setup().get();
        ListView list = (ListView) family.findViewById(R.id.listView);

        // A parent is added, and the user leaves before the answer: the member is stored all the same.
        shadowOf(family).clickMenuItem(R.id.action_add_family_member);
        waitFor(() -> shadowOf(family).peekNextStartedActivity() != null);
        // `getNextStartedActivity` consumes the launch intent, so the later
        // `peekNextStartedActivity` wait sees only the second launch.
        ActivityController<AddFamilyMemberActivity> left = Robolectric.buildActivity(AddFamilyMemberActivity.class,
                shadowOf(family).getNextStartedActivity()).setup();
        ((EditText) left.get().findViewById(R.id.firstNameEditText)).setText("Ann");
        ((EditText) left.get().findViewById(R.id.lastNameEditText)).setText("Harper");
        ((EditText) left.get().findViewById(R.id.aliasEditText)).setText("Ann");
        left.get().findViewById(R.id.buttonCreateFamilyMember).performClick();
        // The screen is destroyed straight after the create click, before any answer can arrive;
        // the next wait then proves the member still reaches the list.
        left.pause().stop().destroy();
        waitFor(() -> names(list).contains("Ann"));

        shadowOf(family).clickMenuItem(R.id.action_add_family_member);
        waitFor(() -> shadowOf(family).peekNextStartedActivity() != null);
        Activity add = startNext(family);

        ((EditText) add.findViewById(R.id.firstNameEditText)).setText("Amy");
        ((EditText) add.findViewById(R.id.lastNameEditText)).setText("Harper");
        ((EditText) add.findViewById(R.id.aliasEditText)).setText("Amy");
        // The type field starts as "Parent"; clicking it opens a list popup, and item 1 of that
        // popup must set it to "Child".
        TextView type = (TextView) add.findViewById(R.id.spinnerFamilyType);
        assertEquals("Parent", type.getText().toString());
        type.performClick();
        ListView types = shadowOf(app()).getLatestListPopupWindow().getListView();
        types.performItemClick(types.getChildAt(1), 1, 1);
        assertEquals("Child", type.getText().toString());
        add.findViewById(R.id.buttonCreateFamilyMember).performClick();

        // The add screen is expected to close itself once creation succeeds, before the list is
        // checked.
        waitFor(add::isFinishing);
        waitFor(() -> names(list).contains("Amy"));
        // `serverMember` matches on the server's "name" field and returns null when none matches,
        // which would make the next line fail.
        JsonObject amy = serverMember("Amy");
        assertTrue(amy.getAsJsonArray("roles").contains(new JsonPrimitive("Child")));
        assertNotNull(accountHandler().getFamilyMemberByID(amy.get("id").getAsString()));

        // Amy is the plan's third child: there is no room for another.
        shadowOf(family).clickMenuItem(R.id.action_add_family_member);
        // With the plan full, the click must show the subscription dialog by its tag and start no
        // add screen, which the null check confirms.
        waitFor(() -> family.getFragmentManager().findFragmentByTag("subscriptionInfoDialog") != null);
        assertNull(shadowOf(family).getNextStartedActivity());
    }

    @Test
    public void memberHubOpensTheMembersScreens() throws Exception {
        signIn();
        Activity hub = hub(ApiServer.CHILD_ID);
        // `buttons` and `screens` are parallel arrays: button i must open screen i, and the log
        // button is kept last so the adult check below can loop over the first three.
        int[] buttons = {R.id.btnChangeMembersApps, R.id.btnManageMemberInternet, R.id.btnContacts, R.id.btnViewFamilyMemberLog};
        Class<?>[] screens = {ManageAppsActivity.class, URLListActivityMember.class, ContactListActivityMember.class,
                FamilyMemberLogViewActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            hub.findViewById(buttons[i]).performClick();
            // `assertOpened` consumes each launch intent, so every pass checks only the intent
            // that its own click produced.
            assertOpened(hub, screens[i], ApiServer.CHILD_ID);
        }
        shadowOf(hub).clickMenuItem(R.id.action_account);
        assertOpened(hub, FamilyMemberDetailedAccountActivity.class, ApiServer.CHILD_ID);

        // An adult has only the log.
        Activity adult = hub(ApiServer.ADULT_ID);
        for (int i = 0; i < 3; i++) {
            assertEquals(View.GONE, adult.findViewById(buttons[i]).getVisibility());
        }
        assertEquals(View.VISIBLE, adult.findViewById(R.id.btnViewFamilyMemberLog).getVisibility());

        // Once a hub is left, a change to its member is no concern of it.
        Robolectric.buildActivity(FamilyMemberDetailActivity.class, new Intent(app(), FamilyMemberDetailActivity.class)
                .putExtra(FamilyMemberDetailFragment.ARG_ITEM_ID, ApiServer.SECOND_CHILD_ID)).setup().pause().stop().destroy();
        // No assertion follows: the test only requires this write to a destroyed hub's member to
        // complete without error.
        write(() -> accountHandler().getFamilyMemberByID(ApiServer.SECOND_CHILD_ID).setProfileImageURL("http://localhost:8089/max.png"));
    }

    @Test
    public void aPickedPhotoIsCroppedUploadedSavedAndShown() throws Exception {
        signIn();
        Activity hub = hub(ApiServer.CHILD_ID);
        ImageView avatar = (ImageView) hub.findViewById(R.id.familyDetailImage);
        avatar.performClick();
        // The avatar click must start a chooser for a result; its intent is kept so the picked
        // photo can be delivered against it.
        ShadowActivity.IntentForResult chooser = shadowOf(hub).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());

        // The user picks a 640x480 photo in the gallery.
        File photo = new File(app().getCacheDir(), "garden.png");
        Bitmap picked = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Handing the file's URI back as the chooser's result is what must make the hub start the
        // crop request checked next.
        shadowOf(hub).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // The crop screen, run as the platform would: once its "please wait" has gone, Done saves
        // the square it offers, 4/5 of the short side (384 by 384).
        ShadowActivity.IntentForResult cropRequest = shadowOf(hub).getNextStartedActivityForResult();
        assertEquals(Crop.REQUEST_CROP, cropRequest.requestCode);
        Activity crop = Robolectric.buildActivity(CropImageActivity.class, cropRequest.intent).setup().get();
        // Done is clicked only after the latest dialog has stopped showing, as the comment above
        // describes.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        crop.findViewById(com.soundcloud.android.crop.R.id.btn_done).performClick();
        waitFor(crop::isFinishing);
        // The crop screen's own result code and data are forwarded unchanged to the hub, as the
        // platform would deliver them.
        shadowOf(hub).receiveResult(cropRequest.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        // The upload, with the service that TransferUtility started run as the platform would.
        Robolectric.buildService(TransferService.class, startedService(TransferService.class)).create().startCommand(0, 1);
        waitFor(() -> api.getMember(ApiServer.CHILD_ID).has("profileImageURL"));
        List<String> keys = aws.getObjectKeys("supotco-user-uploads");
        // Exactly one object must be in the bucket, and its key must begin with the member id and
        // a dash.
        assertEquals(1, keys.size());
        assertTrue(keys.get(0).startsWith(ApiServer.CHILD_ID + "-"));
        // The URL saved on the server must be the one the app builds from that key.
        assertEquals(app().getS3ImageUrlWithKey(keys.get(0)), api.getMember(ApiServer.CHILD_ID).get("profileImageURL").getAsString());

        // The saved address is loaded into the avatar; time passes, as Picasso
        // hands its loads to the screen in batches 200 ms apart.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // The drawable may still be another type or size, so the looper is advanced by 200 ms
            // on each check until the 384-wide crop arrives.
            return avatar.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 384;
        });
        assertEquals(384, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getHeight());
        // The progress bar must be hidden once the image has loaded.
        assertEquals(View.INVISIBLE, hub.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void removingAMemberGoesBackToTheListWithoutThem() throws Exception {
        signIn();
        FamilyListActivity family = Robolectric.buildActivity(FamilyListActivity.class).setup().get();
        ListView list = (ListView) family.findViewById(R.id.listView);
        // Position 3 is the fourth row, which in the signed-in family is the member with
        // `SECOND_CHILD_ID` that the later checks look for.
        list.performItemClick(list.getChildAt(3), 3, 3);
        Activity hub = startNext(family);
        shadowOf(hub).clickMenuItem(R.id.action_account);
        Activity settings = startNext(hub);

        settings.findViewById(R.id.btnRemoveFromFamily).performClick();
        AlertDialog confirm = latestDialog();
        assertEquals("Are you sure you want to remove Max from your family? This is permanent",
                shadowOf(confirm).getMessage().toString());
        // Cancelling must only close the dialog; idling the looper runs the dismissal before
        // `isShowing` is read.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(confirm.isShowing());

        settings.findViewById(R.id.btnRemoveFromFamily).performClick();
        // Confirming this time must remove the member and send the user back to the list.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent back = shadowOf(settings).getNextStartedActivity();
        assertEquals(FamilyListActivity.class.getName(), back.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        // The flags are masked, so other flags may also be set, but both `CLEAR_TOP` and
        // `SINGLE_TOP` are required.
        assertEquals(flags, back.getFlags() & flags);
        assertNull(api.getMember(ApiServer.SECOND_CHILD_ID));
        // The member must be gone from both the server and the local store, not only from the
        // screen.
        assertNull(accountHandler().getFamilyMemberByID(ApiServer.SECOND_CHILD_ID));
        waitFor(() -> names(list).equals(Arrays.asList("Mum", "Tom", "Lily")));
    }

    @Test
    public void groundingExitPinAndSwitchesReachTheServer() throws Exception {
        signIn();
        Activity settings = Robolectric.buildActivity(FamilyMemberDetailedAccountActivity.class,
                new Intent(app(), FamilyMemberDetailedAccountActivity.class).putExtra("groupMemberID", ApiServer.CHILD_ID)).setup().get();
        Button ground = (Button) settings.findViewById(R.id.btnGroundChild);
        ground.performClick();
        // The button text carries the member's name and flips between Ground and Un-Ground only
        // after the server answers, hence the wait.
        waitFor(() -> ground.getText().toString().equals("Un-Ground Lily"));
        assertTrue(serverRoles(ApiServer.CHILD_ID).contains(new JsonPrimitive("Grounded")));
        // The local record's roles must gain "Grounded" as well, not only the server's.
        assertTrue(SupotcoRoles.doesListContainRole(accountHandler().getFamilyMemberByID(ApiServer.CHILD_ID).getRoles(), "Grounded"));
        ground.performClick();
        waitFor(() -> ground.getText().toString().equals("Ground Lily"));
        assertFalse(serverRoles(ApiServer.CHILD_ID).contains(new JsonPrimitive("Grounded")));

        settings.findViewById(R.id.btnChangeUserPin).performClick();
        AlertDialog pin = latestDialog();
        ((EditText) pin.findViewById(R.id.etExitPin)).setText("9753");
        // The positive button must send the PIN typed into the dialog; the toast and the server
        // value confirm it arrived.
        pin.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Successfully changed exit pin!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("9753", api.getMember(ApiServer.CHILD_ID).get("exitPin").getAsString());

        Switch gps = (Switch) settings.findViewById(R.id.switchToggleGPSTracking);
        Switch calls = (Switch) settings.findViewById(R.id.switchToggleCallFilter);
        Switch timedApps = (Switch) settings.findViewById(R.id.switchToggleTimedAppsToWifi);
        // Each switch is clicked once; the server must end with GPS tracking and call filtering
        // off and timed apps on Wi-Fi on.
        gps.performClick();
        calls.performClick();
        timedApps.performClick();
        waitFor(() -> {
            JsonObject lily = api.getMember(ApiServer.CHILD_ID);
            return !lily.get("gpsTrackingEnabled").getAsBoolean() && !lily.get("callFilteringEnabled").getAsBoolean()
                    && lily.get("timedAppsOnWifiEnabled").getAsBoolean();
        });
        GroupMember stored = accountHandler().getFamilyMemberByID(ApiServer.CHILD_ID);
        // The same stored object is re-read on each check, so the wait ends only when the local
        // record holds the new values.
        waitFor(() -> !stored.getGpsTrackingEnabled() && !stored.getCallFilteringEnabled() && stored.getTimedAppsOnWifiEnabled());
        // Grounding again makes the screen update its state, and the switches must keep the values
        // just set rather than fall back.
        ground.performClick();
        waitFor(() -> ground.getText().toString().equals("Un-Ground Lily"));
        assertEquals(Arrays.asList(false, false, true), Arrays.asList(gps.isChecked(), calls.isChecked(), timedApps.isChecked()));
    }

    @Test
    public void activityLogShowsTheLogsNewestFirstAndAPushedOneOnTop() throws Exception {
        signIn();
        app().setupPubNub();
        String channel = "group-member-log-update-" + ApiServer.GROUP_ID;
        // The log screen is built only once something is present on the channel, so the publishes
        // below have a listener.
        waitFor(() -> !pubnub.getPresent(channel).isEmpty());
        Activity log = Robolectric.buildActivity(FamilyMemberLogViewActivity.class,
                new Intent(app(), FamilyMemberLogViewActivity.class).putExtra("groupMemberID", ApiServer.CHILD_ID)).setup().get();
        RecyclerView rows = (RecyclerView) log.findViewById(R.id.recyclerView);
        waitFor(() -> logTexts(rows).size() == 4);
        // Four stored logs must be shown newest first.
        assertEquals(Arrays.asList("Called Grandma (3 min)", "Message from an unknown number blocked",
                "Tried to leave the app without the exit PIN", "Daily media time used up"), logTexts(rows));
        assertEquals(View.GONE, log.findViewById(R.id.loadLogsProgress).getVisibility());

        pubnub.publish(channel, "{\"groupMemberID\":\"gm-103\",\"log\":{\"groupmemberid\":\"gm-103\",\"logtext\":\"Battery low (10%)\","
                + "\"timestamp\":" + System.currentTimeMillis() + ",\"logtype\":\"BATTERY_LOG\",\"logseverity\":\"SEVERITY_HIGH\"}}");
        // The pushed log must add a fifth row, placed at index 0, above the stored ones.
        waitFor(() -> logTexts(rows).size() == 5);
        assertEquals("Battery low (10%)", logTexts(rows).get(0));
        // The marker is coloured for this entry alone: a battery marker made afterwards has its own colour.
        GradientDrawable fresh = (GradientDrawable) ((LayerDrawable) ContextCompat.getDrawable(app(), R.drawable.timeline_marker_battery))
                .findDrawableByLayerId(R.id.timeline_marker_shape);
        // The pushed entry is high severity, yet a marker loaded afterwards from resources must
        // still have the low-severity colour. This holds only if colouring the row left the
        // drawable shared through resources unchanged.
        assertEquals(ContextCompat.getColor(app(), R.color.log_severity_low), fresh.getColor().getDefaultColor());

        // A member that this device has not stored yet: the logs show, and the member's pushed log and removal reach the screen.
        accountHandler().removeFamilyMember(ApiServer.CHILD_ID);
        ActivityController<FamilyMemberLogViewActivity> unstored = Robolectric.buildActivity(FamilyMemberLogViewActivity.class,
                new Intent(app(), FamilyMemberLogViewActivity.class).putExtra("groupMemberID", ApiServer.CHILD_ID)).setup();
        RecyclerView unstoredRows = (RecyclerView) unstored.get().findViewById(R.id.recyclerView);
        waitFor(() -> logTexts(unstoredRows).size() == 4);
        pubnub.publish(channel, "{\"groupMemberID\":\"gm-103\",\"log\":{\"groupmemberid\":\"gm-103\",\"logtext\":\"Home\","
                + "\"timestamp\":" + System.currentTimeMillis() + ",\"logtype\":\"OTHER_LOG\",\"logseverity\":\"SEVERITY_LOW\"}}");
        waitFor(() -> logTexts(unstoredRows).size() == 5);
        assertEquals("Home", logTexts(unstoredRows).get(0));
        BusProvider.getInstance().post(new OnFamilyMemberRemovedEvent(true, ApiServer.CHILD_ID));
        // This is checked straight after `post` with no wait, so the screen must begin finishing
        // while the event is delivered.
        assertTrue(unstored.get().isFinishing());
    }

    // ---------------------------------------------------------------------------------------------
    // The rules the list rests on

    /**
     * setGroupMembers: known members are updated, stored ones missing from the new family removed,
     * two side by side as well; a user who is not the group's admin is kept out of their own list.
     */
    @Test
    public void setGroupMembersMirrorsTheNewFamily() throws Exception {
        signIn();
        AccountHandler handler = accountHandler();
        RealmList<GroupMember> family = fetchFamily();
        // The server sends the family in the order Mum, Tom, Lily, Max. Removing index 2 before
        // index 1 takes out Lily and then Tom, leaving Mum and Max; the other order would remove
        // Tom and then Max.
        family.remove(2);
        family.remove(1);
        family.get(1).setDisplayName("Maxi");
        handler.setGroupMembers(family);
        assertEquals(Arrays.asList("Mum", "Maxi"), storedNames());

        Realm realm = handler.getRealm();
        realm.beginTransaction();
        RealmList<RealmString> roles = handler.getUser().getGroupMember().getRoles();
        // The loop walks backwards so that removing an entry does not shift the next one into an
        // index already passed; the change is made inside a Realm transaction.
        for (int i = roles.size() - 1; i >= 0; i--) {
            if (roles.get(i).getVal().equals("GroupAdmin")) {
                roles.remove(i);
            }
        }
        realm.commitTransaction();
        handler.clearGroupMembers();
        handler.setGroupMembers(fetchFamily());
        // Once no longer the group's admin, the signed-in user (the "Mum" entry) is left out of
        // their own list, so only the three children are stored.
        assertEquals(Arrays.asList("Tom", "Lily", "Max"), storedNames());
    }

    /**
     * addFamilyMember: a known id is updated in place; a new member goes after the first entry,
     * which stays first, in name order ignoring case; into an empty list it just goes in.
     */
    @Test
    public void addFamilyMemberUpdatesInPlaceOrInsertsInNameOrder() throws Exception {
        signIn();
        AccountHandler handler = accountHandler();
        // The stored record is kept so that `assertSame` below can prove the update reused it
        // rather than replacing it.
        GroupMember max = handler.getFamilyMemberByID(ApiServer.SECOND_CHILD_ID);
        RealmList<GroupMember> family = fetchFamily();
        GroupMember maxi = family.get(3);
        maxi.setDisplayName("maxi");
        maxi.setProfileImageURL("http://localhost:8091/max.png");
        handler.addFamilyMember(maxi);
        assertSame(max, handler.getFamilyMemberByID(ApiServer.SECOND_CHILD_ID));
        assertEquals("http://localhost:8091/max.png", max.getProfileImageURL());
        // An update in place keeps the entry's position: the renamed member stays last even though
        // the others are not in name order.
        assertEquals(Arrays.asList("Mum", "Tom", "Lily", "maxi"), storedNames());

        GroupMember amy = family.get(1); // Tom's record under a new id: a member the store lacks
        amy.setId("gm-900");
        amy.setDisplayName("amy");
        handler.addFamilyMember(amy);
        // The new id makes this record a new member. After insertion, every entry after the first
        // is in case-insensitive name order: amy, Lily, maxi, Tom, so Tom moves from second to
        // last.
        assertEquals(Arrays.asList("Mum", "amy", "Lily", "maxi", "Tom"), storedNames());

        handler.clearGroupMembers();
        handler.addFamilyMember(family.get(2));
        // Into an empty list the member simply goes in, with no first entry to keep in front.
        assertEquals(Arrays.asList("Lily"), storedNames());
    }

    /** The list shows each id once, the first one stored, and a click opens the member of the row clicked. */
    @Test
    public void familyListShowsEachMemberOnceAndOpensTheRowClicked() throws Exception {
        signIn();
        Realm realm = accountHandler().getRealm();
        realm.beginTransaction();
        PrimaryGroup group = accountHandler().getPrimaryGroup();
        // Inside a transaction, the first member is stored a second time at index 1, giving Mum,
        // Mum, Tom, Lily, Max.
        group.getGroupMembers().add(1, group.getGroupMembers().get(0));
        realm.commitTransaction();
        FamilyListActivity family = Robolectric.buildActivity(FamilyListActivity.class).setup().get();
        ListView list = (ListView) family.findViewById(R.id.listView);
        // The duplicate id is shown once, so there are four rows, not five.
        assertEquals(Arrays.asList("Mum", "Tom", "Lily", "Max"), names(list));

        // Row 3 is Max; stored index 3 would be Lily, so the expected id proves the click uses the
        // row rather than the stored list.
        list.performItemClick(list.getChildAt(3), 3, 3);
        Intent opened = shadowOf(family).getNextStartedActivity();
        assertEquals(FamilyMemberDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(ApiServer.SECOND_CHILD_ID, opened.getStringExtra(FamilyMemberDetailFragment.ARG_ITEM_ID));
    }

    // ---------------------------------------------------------------------------------------------

    private static Activity hub(String memberId) {
        // Builds and fully sets up the member hub for the given id, as the family list would open
        // it.
        return Robolectric.buildActivity(FamilyMemberDetailActivity.class, new Intent(app(), FamilyMemberDetailActivity.class)
                .putExtra(FamilyMemberDetailFragment.ARG_ITEM_ID, memberId)).setup().get();
    }

    /** Checks the screen that the activity started last, and the member it was started for. */
    private static void assertOpened(Activity from, Class<?> screen, String memberId) {
        // Consumes the next started intent; if nothing was started this is null and the following
        // line throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(memberId, next.getStringExtra("groupMemberID"));
    }

    /** The intent that started the service of that class. */
    private static Intent startedService(Class<?> service) {
        Intent started;
        // Started services are drained in order, and any that don't match are consumed and lost to
        // later calls.
        while ((started = shadowOf(app()).getNextStartedService()) != null) {
            if (started.getComponent().getClassName().equals(service.getName())) {
                return started;
            }
        }
        // The error is thrown when no started service of that class remains.
        throw new AssertionError(service.getSimpleName() + " was not started");
    }

    private static AlertDialog latestDialog() {
        // The looper is idled first so a dialog posted by a click is showing before it is read;
        // the cast fails if the latest dialog is not an `AlertDialog`.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The names on the list's rows. */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // A `ListView` has child views only for rows laid out on screen; the tall `h1000dp` screen
        // set on the class gives the list room for every family row.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tvItemTitle)).getText().toString());
        }
        return names;
    }

    /** The texts on the timeline's rows. */
    private static List<String> logTexts(RecyclerView rows) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Like `names`, this reads only the rows the `RecyclerView` has laid out, top first,
            // so index 0 is the top row.
            texts.add(((TextView) rows.getChildAt(i).findViewById(R.id.tx_name)).getText().toString());
        }
        return texts;
    }

    private static List<String> storedNames() {
        List<String> names = new ArrayList<>();
        // Reads the stored list in stored order, duplicates and the signed-in user included,
        // unlike the screen's list.
        for (GroupMember member : accountHandler().getPrimaryGroup().getGroupMembers()) {
            names.add(member.getDisplayName());
        }
        return names;
    }

    /** The family as the server sends it, through the app's own client. */
    private static RealmList<GroupMember> fetchFamily() throws Exception {
        // The call runs synchronously on the test thread and returns the server's family in server
        // order.
        return accountHandler().getApiClient().getFamilyMembers(ApiServer.GROUP_ID).execute().body().getGroupMembers();
    }

    private static JsonArray serverRoles(String memberId) {
        // Throws if the server has no member with that id, so callers use it only while the member
        // exists.
        return api.getMember(memberId).getAsJsonArray("roles");
    }

    private static JsonObject serverMember(String name) {
        // Scans the group's members on the server and returns the first whose "name" field
        // matches.
        for (JsonElement m : api.getGroup(ApiServer.GROUP_ID).getAsJsonArray("members")) {
            if (m.getAsJsonObject().get("name").getAsString().equals(name)) {
                return m.getAsJsonObject();
            }
        }
        return null;
    }
}
