/*
 * Robolectric tests of the family and per-member web-address screens, the apps screen with its
 * daily allowance, UrlUtils.smartUrlFilter, and AccountHandler's stored resource lists. The screen
 * tests drive the UI against the test base's api server, then check that the list, the server's
 * JSON and the locally stored copy agree. next turns the intent a screen started into a set-up
 * controller, and close ends that screen afterwards. The storage tests build response models with
 * parse, which names each resource by its id so that results can be compared as id lists.
 */
package ixvalin.co.supotcoparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.realm.RealmList;

import ixvalin.co.supotcoparent.Activities.ManageAppsActivity;
import ixvalin.co.supotcoparent.Activities.URLDetailActivity;
import ixvalin.co.supotcoparent.Activities.URLListActivityGroup;
import ixvalin.co.supotcoparent.Activities.URLListActivityMember;
import ixvalin.co.supotcoparent.Models.RetroGetGroupMemberResourcesResponse;
import ixvalin.co.supotcoparent.Models.RetroGetGroupResourcesForMemberResponse;
import ixvalin.co.supotcoparent.Models.RetroGetGroupResourcesResponse;
import ixvalin.co.supotcoparent.Models.SupotcoResource;
import ixvalin.co.supotcoparent.Pubnub.GsonProvider;
import ixvalin.co.supotcoparent.Utils.AccountHandler;
import ixvalin.co.supotcoparent.Utils.UrlUtils;
import ixvalin.co.supotcoparent.server.ApiServer;

public class WebAddressesAppsTest extends AppTestBase {

    @Test
    public void familyAddressIsAddedEditedAndDeleted() throws Exception {
        signIn();
        // The explicit intent gives the activity the same start intent the platform would.
        ActivityController<URLListActivityGroup> list = Robolectric.buildActivity(URLListActivityGroup.class,
                new Intent(app(), URLListActivityGroup.class)).setup();
        ListView listView = list.get().findViewById(R.id.listView);
        // The three rows come from the server, so the test waits for them.
        waitFor(() -> listView.getAdapter().getCount() == 3);

        // clickMenuItem sends the options-menu item to the activity as a user tap would.
        shadowOf(list.get()).clickMenuItem(R.id.action_add_url);
        ActivityController<URLDetailActivity> add = next(list.get());
        // A hidden delete button marks the detail screen as adding a new address, not editing one.
        assertEquals(View.GONE, add.get().findViewById(R.id.btnUrlDetailDelete).getVisibility());
        ((EditText) add.get().findViewById(R.id.urlDetailTextView)).setText("not an address");
        add.get().findViewById(R.id.btnUrlDetailSave).performClick();
        // An invalid address is refused with a toast, and the screen stays open for another try.
        assertEquals("That was an invalid URL!", ShadowToast.getTextOfLatestToast());
        ((EditText) add.get().findViewById(R.id.urlDetailTextView)).setText(" kids.example.com ");
        ((EditText) add.get().findViewById(R.id.urlDetailDisplayName)).setText("Kids");
        add.get().findViewById(R.id.btnUrlDetailSave).performClick();
        // Saving goes to the server first, so the screen finishes only after the reply.
        waitFor(() -> add.get().isFinishing());
        close(add);
        // After pause and resume the count is checked without a wait, so the refreshed list must
        // come from the stored copy.
        list.pause().resume();
        assertEquals(4, listView.getAdapter().getCount());
        // The new address is expected at position 1 of the list.
        SupotcoResource added = (SupotcoResource) listView.getAdapter().getItem(1);
        assertEquals("Kids", added.getName());
        assertEquals("http://kids.example.com", added.getResource());
        // The server keeps the same normalised address that the list shows.
        assertEquals("http://kids.example.com", str(serverResource(added.getId()), "resource"));

        // Clicking the same row opens the detail screen in edit mode, where the delete button is
        // shown.
        shadowOf(listView).performItemClick(1);
        ActivityController<URLDetailActivity> edit = next(list.get());
        assertEquals(View.VISIBLE, edit.get().findViewById(R.id.btnUrlDetailDelete).getVisibility());
        ((EditText) edit.get().findViewById(R.id.urlDetailDisplayName)).setText("Kids Zone");
        edit.get().findViewById(R.id.btnUrlDetailSave).performClick();
        waitFor(() -> edit.get().isFinishing());
        close(edit);
        list.pause().resume();
        assertEquals(4, listView.getAdapter().getCount());
        assertEquals("Kids Zone", ((SupotcoResource) listView.getAdapter().getItem(1)).getName());
        assertEquals("Kids Zone", str(serverResource(added.getId()), "name"));

        shadowOf(listView).performItemClick(1);
        ActivityController<URLDetailActivity> delete = next(list.get());
        delete.get().findViewById(R.id.btnUrlDetailDelete).performClick();
        waitFor(() -> delete.get().isFinishing());
        close(delete);
        list.pause().resume();
        assertEquals(3, listView.getAdapter().getCount());
        // The stored group list is back to three entries, not just the screen.
        assertEquals(3, accountHandler().getSavedGroupResources().getURLS().size());
        // serverResource gives null because the id is no longer in the group's resources.
        assertNull(serverResource(added.getId()));
    }

    @Test
    public void addressIsBlockedForAMember() throws Exception {
        signIn();
        // The groupMemberID extra selects whose permissions the screen shows.
        Intent intent = new Intent(app(), URLListActivityMember.class).putExtra("groupMemberID", ApiServer.CHILD_ID);
        ActivityController<URLListActivityMember> list = Robolectric.buildActivity(URLListActivityMember.class, intent).setup();
        ListView listView = list.get().findViewById(R.id.listView);
        waitFor(() -> listView.getAdapter().getCount() == 3);
        // The row is found by its title; the tests expect the YouTube row to have the id res-302.
        Switch youTube = rowSwitch(listView, "YouTube");
        assertTrue(youTube.isChecked());

        // Clicking the switch turns it off and is expected to send the change to the server.
        youTube.performClick();
        // The server records the block as false under urlPermissions for res-302.
        waitFor(() -> !api.getMember(ApiServer.CHILD_ID).getAsJsonObject("urlPermissions").get("res-302").getAsBoolean());
        // The member's locally stored copy must follow the server.
        waitFor(() -> !storedForMember("res-302").getIsEnabled());
        list.pause().resume();
        // The row is looked up again because resume rebuilds the list's row views.
        assertFalse(rowSwitch(listView, "YouTube").isChecked());
    }

    @Test
    public void appIsTimedAndDailyAllowanceSet() throws Exception {
        signIn();
        Intent intent = new Intent(app(), ManageAppsActivity.class).putExtra("groupMemberID", ApiServer.CHILD_ID);
        ManageAppsActivity apps = Robolectric.buildActivity(ManageAppsActivity.class, intent).setup().get();
        ViewGroup rows = apps.findViewById(R.id.appsContainer);
        // The server's three apps each become one row; the first, Maths Trainer, is res-401 on the
        // server.
        waitFor(() -> rows.getChildCount() == 3);
        assertEquals("Maths Trainer", ((TextView) rows.getChildAt(0).findViewById(R.id.tvAppName)).getText().toString());

        // Choosing Timed must set isTimed while leaving isEnabled true, both on the server and in
        // the stored copy.
        rows.getChildAt(0).findViewById(R.id.rbTimed).performClick();
        waitFor(() -> serverApp("res-401").get("isTimed").getAsBoolean());
        assertTrue(serverApp("res-401").get("isEnabled").getAsBoolean());
        waitFor(() -> accountHandler().getSavedGroupMemberResources(ApiServer.CHILD_ID).getApplications().get(0).getIsTimed());
        assertTrue(accountHandler().getSavedGroupMemberResources(ApiServer.CHILD_ID).getApplications().get(0).getIsEnabled());

        Button allowance = apps.findViewById(R.id.btnDailyAllowance);
        // The default allowance shows as 1h 00m.
        assertEquals("Daily allowance for timed apps: 1h 00m", allowance.getText().toString());
        allowance.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is shown through the main looper, so idling first makes it the latest dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.pickerHours)).setValue(2);
        ((NumberPicker) dialog.findViewById(R.id.pickerMinutes)).setValue(30);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> allowance.getText().toString().equals("Daily allowance for timed apps: 2h 30m"));
        // 2h 30m is stored in seconds: 2 × 3600 + 30 × 60 = 7200 + 1800 = 9000.
        assertEquals(9000, api.getMember(ApiServer.CHILD_ID).get("maxDailyMediaSecs").getAsInt());
        assertEquals(9000, (int) accountHandler().getFamilyMemberByID(ApiServer.CHILD_ID).getMaxDailyMediaSecs());
    }

    @Test
    public void smartUrlFilterMakesFullAddressesAndRefusesTheRest() {
        assertEquals("http://example.com/path?q=1", UrlUtils.smartUrlFilter(" example.com/path?q=1 ", false, ""));
        assertEquals("http://www.example.com", UrlUtils.smartUrlFilter("www.example.com", false, ""));
        // The scheme is lowercased while the host and path keep their case.
        assertEquals("https://Example.com/A", UrlUtils.smartUrlFilter("HTTPS://Example.com/A", false, ""));
        // Empty or blank text, a scheme alone, words with spaces, a name without a dot, and an ftp
        // address all give the third argument back.
        for (String noAddress : new String[] {"", "   ", "http://", "not an address", "example", "ftp://example.com"}) {
            // The input is used as the assertion message, so a failure names the text that was
            // accepted.
            assertEquals(noAddress, "none", UrlUtils.smartUrlFilter(noAddress, false, "none"));
        }
    }

    @Test
    public void groupResourcesAreReplacedInOneRowAndEditedById() {
        AccountHandler handler = accountHandler();
        // The second save replaces the first as a whole: one stored row holding u2 and u3 and no
        // applications.
        handler.saveGroupResources(parse(RetroGetGroupResourcesResponse.class, List.of("u1", "u2"), List.of("a1")));
        handler.saveGroupResources(parse(RetroGetGroupResourcesResponse.class, List.of("u2", "u3"), List.of()));
        assertEquals(1, handler.getRealm().where(RetroGetGroupResourcesResponse.class).findAll().size());
        assertEquals(List.of("u2", "u3"), ids(handler.getSavedGroupResources().getURLS()));
        assertEquals(List.of(), ids(handler.getSavedGroupResources().getApplications()));

        // An existing id (u2) has its fields replaced where it stands at index 0, and a new id
        // (u4) is added at the end.
        handler.addURLResource(new SupotcoResource("u2", "Renamed", "http://renamed.example.com", "URL", "t", false, false));
        handler.addURLResource(new SupotcoResource("u4", "New", "http://new.example.com", "URL", "t", true, false));
        // The list read here also shows the later delete, which the assertion after
        // deleteURLResource depends on.
        RealmList<SupotcoResource> urls = handler.getSavedGroupResources().getURLS();
        assertEquals(List.of("u2", "u3", "u4"), ids(urls));
        handler.deleteURLResource("u4");
        assertEquals(List.of("u2", "u3"), ids(urls));
        assertEquals("Renamed", urls.get(0).getName());
        assertEquals("http://renamed.example.com", urls.get(0).getResource());
        assertFalse(urls.get(0).getIsEnabled());
    }

    @Test
    public void memberResourcesAreReplacedPerMember() {
        AccountHandler handler = accountHandler();
        // m1 is saved twice and m2 once; the second save for m1 replaces both of its lists, m2
        // stays as it was, and m3, never saved, gives null.
        handler.saveGroupMemberResources(parse(RetroGetGroupMemberResourcesResponse.class, List.of(), List.of("a1", "a2")), "m1");
        handler.saveGroupMemberResources(parse(RetroGetGroupMemberResourcesResponse.class, List.of("u1"), List.of("a3")), "m2");
        handler.saveGroupMemberResources(parse(RetroGetGroupMemberResourcesResponse.class, List.of("u2"), List.of("a2")), "m1");
        assertEquals(List.of("a2"), ids(handler.getSavedGroupMemberResources("m1").getApplications()));
        assertEquals(List.of("u2"), ids(handler.getSavedGroupMemberResources("m1").getURLS()));
        assertEquals(List.of("a3"), ids(handler.getSavedGroupMemberResources("m2").getApplications()));
        assertNull(handler.getSavedGroupMemberResources("m3"));

        // The group's addresses as one member sees them: a new save replaces the addresses and
        // keeps the applications stored first.
        handler.saveGroupLevelResourcesForMember(parse(RetroGetGroupResourcesForMemberResponse.class, List.of("u1", "u2"), List.of("a1")), "m1");
        // After saves of (u1, u2 / a1) and then (u2 / a9), m1 keeps the addresses u2 and the
        // applications a1, not a9.
        handler.saveGroupLevelResourcesForMember(parse(RetroGetGroupResourcesForMemberResponse.class, List.of("u2"), List.of("a9")), "m1");
        handler.saveGroupLevelResourcesForMember(parse(RetroGetGroupResourcesForMemberResponse.class, List.of("u3"), List.of()), "m2");
        assertEquals(List.of("u2"), ids(handler.getSavedGroupLevelResourcesForMember("m1").getURLS()));
        assertEquals(List.of("a1"), ids(handler.getSavedGroupLevelResourcesForMember("m1").getApplications()));
        assertEquals(List.of("u3"), ids(handler.getSavedGroupLevelResourcesForMember("m2").getURLS()));
    }

    /** A resources answer as the API client parses it, with resources named by their ids. */
    private static <T> T parse(Class<T> type, List<String> urlIds, List<String> appIds) {
        // The JSON carries two arrays, keyed "URL" and "Application", shaped like a server answer.
        return GsonProvider.getGson().fromJson("{\"URL\":" + resources(urlIds, "URL") + ",\"Application\":"
                + resources(appIds, "Application") + "}", type);
    }

    /**
     * Each id serves as the id, the name and the address, with the resource enabled and not timed;
     * the list ["u1"] gives [{"id":"u1","name":"u1","resource":"u1",...}].
     */
    private static String resources(List<String> ids, String resourceType) {
        List<String> out = new ArrayList<>();
        for (String id : ids) {
            out.add("{\"id\":\"" + id + "\",\"name\":\"" + id + "\",\"resource\":\"" + id
                    + "\",\"resourceType\":\"" + resourceType + "\",\"isEnabled\":true,\"isTimed\":false}");
        }
        // An empty id list gives "[]", so an empty list is stored, not a missing one.
        return "[" + String.join(",", out) + "]";
    }

    private static List<String> ids(List<SupotcoResource> resources) {
        List<String> ids = new ArrayList<>();
        for (SupotcoResource res : resources) {
            ids.add(res.getId());
        }
        return ids;
    }

    /**
     * The cast is unchecked: the caller's type must match the started activity, and a screen that
     * started nothing makes next null and throws.
     */
    private static <T extends android.app.Activity> ActivityController<T> next(android.app.Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<T> cls = (Class<T>) Class.forName(next.getComponent().getClassName());
        // setup runs the activity through create, start and resume, like a screen the user has
        // just reached.
        return Robolectric.buildActivity(cls, next).setup();
    }

    /** A finished screen goes as the platform ends it, off the bus. */
    private static void close(ActivityController<?> controller) {
        // The order pause, stop, destroy matches the lifecycle of a screen that is ending.
        controller.pause().stop().destroy();
    }

    /** The switch of the row that shows the title, as laid out on the screen. */
    private static Switch rowSwitch(ListView listView, String title) {
        // A ListView creates row views only during layout, so it is measured and laid out at 720
        // by 1280 pixels first.
        listView.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        listView.layout(0, 0, 720, 1280);
        // Only rows laid out within the 1280-pixel height exist as children and can be found.
        for (int i = 0; i < listView.getChildCount(); i++) {
            View row = listView.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.tvItemTitle)).getText().toString())) {
                return row.findViewById(R.id.switchComponent);
            }
        }
        // A missing title ends the test at once instead of giving a null switch.
        throw new AssertionError("no row " + title);
    }

    /**
     * Searches the child's stored group-level addresses, giving null when the id is absent.
     */
    private static SupotcoResource storedForMember(String id) {
        for (SupotcoResource res : accountHandler().getSavedGroupLevelResourcesForMember(ApiServer.CHILD_ID).getURLS()) {
            if (id.equals(res.getId())) {
                return res;
            }
        }
        return null;
    }

    private static JsonObject serverResource(String id) {
        // The family's addresses sit in the group's "resources" array on the server.
        for (JsonElement e : api.getGroup(ApiServer.GROUP_ID).getAsJsonArray("resources")) {
            if (id.equals(str(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject serverApp(String id) {
        // The child's apps sit in the member's own "resources" array, apart from the group's.
        for (JsonElement e : api.getMember(ApiServer.CHILD_ID).getAsJsonArray("resources")) {
            if (id.equals(str(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        // Gives null only when the object itself is null, as serverResource gives for a deleted
        // id.
        return o == null ? null : o.get(key).getAsString();
    }
}
