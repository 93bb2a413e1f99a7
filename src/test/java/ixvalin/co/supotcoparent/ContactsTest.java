/*
 * Exercises the contact screens end to end against the test servers. It covers adding a group
 * contact (also from the phone's picker), editing and deleting it, texting and calling it, and
 * switching contacts on and off for a member. It also checks the empty state, number validation,
 * the stored contact tables in AccountHandler, and uploading a cropped avatar through the S3
 * transfer service. Screens are moved by hand with open and back, which order the lifecycles of
 * the screens below and above. This lets tests check what happens when the user leaves before a
 * server reply. PhoneContacts answers the picker's query, and Probe records which empty-list
 * events were posted.
 */
package ixvalin.co.supotcoparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;
import com.google.gson.JsonObject;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.DexterActivity;
import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import ixvalin.co.supotcoparent.API.IxvalinAPIClient;
import ixvalin.co.supotcoparent.API.ServiceGenerator;
import ixvalin.co.supotcoparent.Activities.ContactDetailActivity;
import ixvalin.co.supotcoparent.Activities.ContactDetailActivityMember;
import ixvalin.co.supotcoparent.Activities.ContactListActivity;
import ixvalin.co.supotcoparent.Activities.ContactListActivityMember;
import ixvalin.co.supotcoparent.Events.NoContactsFoundEvent;
import ixvalin.co.supotcoparent.Events.NoResourcesFoundEvent;
import ixvalin.co.supotcoparent.Fragments.ContactDetailFragment;
import ixvalin.co.supotcoparent.Models.ContactListItem;
import ixvalin.co.supotcoparent.Models.MemberContactListItem;
import ixvalin.co.supotcoparent.Pubnub.BusProvider;
import ixvalin.co.supotcoparent.Utils.AccountHandler;
import ixvalin.co.supotcoparent.server.ApiServer;

public class ContactsTest extends AppTestBase {

    @Test
    public void familyContactIsPickedAddedEditedAndDeleted() throws Exception {
        // signIn pairs through the app's own client, so the list loads the three seeded group
        // contacts from the server.
        signIn();
        ActivityController<ContactListActivity> list = Robolectric.buildActivity(ContactListActivity.class,
                new Intent(app(), ContactListActivity.class)).setup();
        ListView listView = list.get().findViewById(R.id.listView);
        // The adapter fills only after the server reply is handled on the main looper, so the
        // count is polled rather than read at once.
        waitFor(() -> listView.getAdapter().getCount() == 3);

        shadowOf(list.get()).clickMenuItem(R.id.action_add_contact);
        ActivityController<ContactDetailActivity> add = open(list);
        // A new contact has nothing to delete, so the Delete button is hidden.
        assertEquals(View.GONE, add.get().findViewById(R.id.contactDetailDeleteButton).getVisibility());
        add.get().findViewById(R.id.contactDetailSaveButton).performClick();
        // Saving without a name puts an error on the name field and keeps the screen open.
        assertEquals("Please enter a name for the contact!", text(add.get(), R.id.nameEditText, true));
        assertFalse(add.get().isFinishing());

        // The pick action asks for a phone row from the contacts provider.
        shadowOf(add.get()).clickMenuItem(R.id.action_pick_contact);
        Intent pick = shadowOf(add.get()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, pick.getData());
        // Registers PhoneContacts under the contacts authority, so the screen's query on the
        // returned address reaches it. The address ends in 7, but PhoneContacts ignores the
        // address and answers its single row either way.
        Robolectric.buildContentProvider(PhoneContacts.class).create(ContactsContract.AUTHORITY);
        shadowOf(add.get()).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "7")));
        assertEquals("Aunt May", text(add.get(), R.id.nameEditText, false));
        EditText minutes = add.get().findViewById(R.id.minutesEditText);
        // The minutes field is emptied to show that an empty value blocks saving.
        minutes.setText("");
        add.get().findViewById(R.id.contactDetailSaveButton).performClick();
        assertEquals("Please enter the minutes for the contact!", text(add.get(), R.id.minutesEditText, true));
        assertFalse(add.get().isFinishing());
        minutes.setText("30");
        // The user leaves before the answer comes: the contact is stored all the same.
        add.get().findViewById(R.id.contactDetailSaveButton).performClick();
        // back runs before any reply has been processed, yet the save still reaches both the
        // server and the list.
        back(add, list);
        // The new item is counted only once the list has resumed; it lands last, at index 3.
        waitFor(() -> listView.getAdapter().getCount() == 4);
        String id = ((ContactListItem) listView.getAdapter().getItem(3)).getId();
        // The server holds the number that came from the picker's row.
        assertEquals("+44 20 7946 0999", str(api.getContact(ApiServer.GROUP_ID, id), "number"));

        shadowOf(listView).performItemClick(3);
        ActivityController<ContactDetailActivity> edit = open(list);
        assertEquals(View.VISIBLE, edit.get().findViewById(R.id.contactDetailDeleteButton).getVisibility());
        ((EditText) edit.get().findViewById(R.id.nameEditText)).setText("Aunt May Parker");
        edit.get().findViewById(R.id.contactDetailSaveButton).performClick();
        // Finishing is polled, because it can need a turn of the main looper.
        waitFor(() -> edit.get().isFinishing());
        back(edit, list);
        assertEquals("Aunt May Parker", ((ContactListItem) listView.getAdapter().getItem(3)).getName());
        assertEquals("Aunt May Parker", str(api.getContact(ApiServer.GROUP_ID, id), "name"));
        // The closed screen no longer follows the contact.
        write(() -> accountHandler().getContactListItemByID(id).setProfileImageUrl("http://localhost:8089/aunt-may.png"));

        shadowOf(listView).performItemClick(3);
        ActivityController<ContactDetailActivity> delete = open(list);
        delete.get().findViewById(R.id.contactDetailDeleteButton).performClick();
        waitFor(() -> delete.get().isFinishing());
        // By the time the screen finishes, the contact is already gone from the local store.
        assertNull(accountHandler().getContactListItemByID(id));
        back(delete, list);
        // The list drops back to the three contacts it had.
        assertEquals(3, listView.getAdapter().getCount());
        assertNull(api.getContact(ApiServer.GROUP_ID, id));

        // A contact gone from the store while its screen is open: Delete closes the screen.
        String first = ((ContactListItem) listView.getAdapter().getItem(0)).getId();
        shadowOf(listView).performItemClick(0);
        ActivityController<ContactDetailActivity> gone = open(list);
        // Removed from the local store while its screen is open; the server still has it.
        accountHandler().deleteContactListItemByID(first);
        gone.get().findViewById(R.id.contactDetailDeleteButton).performClick();
        // The screen finishes at once, without polling.
        assertTrue(gone.get().isFinishing());
        // The server copy keeps its seeded name, so Delete sent no removal for it.
        assertEquals("Grandma", str(api.getContact(ApiServer.GROUP_ID, first), "name"));
        back(gone, list);

        // Delete, and the user leaves before the answer: the contact goes all the same.
        String second = ((ContactListItem) listView.getAdapter().getItem(0)).getId();
        shadowOf(listView).performItemClick(0);
        ActivityController<ContactDetailActivity> leave = open(list);
        leave.get().findViewById(R.id.contactDetailDeleteButton).performClick();
        back(leave, list);
        // Polled after the screen is gone, because removal from the store follows the server's
        // reply.
        waitFor(() -> accountHandler().getContactListItemByID(second) == null);
    }

    @Test
    public void contactIsCalledOnceThePermissionIsGrantedAndMessaged() throws Exception {
        signIn();
        // Dexter needs a fresh instance bound to this test's Application; see freshDexter.
        freshDexter();
        ActivityController<ContactListActivity> list = Robolectric.buildActivity(ContactListActivity.class,
                new Intent(app(), ContactListActivity.class)).setup();
        ListView listView = list.get().findViewById(R.id.listView);
        waitFor(() -> listView.getAdapter().getCount() == 3);
        // The rows must be laid out before getChildAt returns their views.
        layout(listView);

        // Texting needs no permission, so the SMS view intent starts straight away.
        listView.getChildAt(0).findViewById(R.id.ivButtonSMS).performClick();
        Intent sms = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms:+44 20 7946 0018", sms.getDataString());

        // With CALL_PHONE already granted, Dexter's activity finishes as soon as it is set up, and
        // the call intent follows.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        listView.getChildAt(0).findViewById(R.id.ivButtonCall).performClick();
        // Dexter starts its activity from the application, so that intent is read from the app and
        // not from the list screen.
        Intent dexter = shadowOf(app()).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), dexter.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(DexterActivity.class, dexter).setup().get().isFinishing());
        Intent call = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+44 20 7946 0018", call.getDataString());
    }

    @Test
    public void contactIsAllowedAndBlockedForAMemberAndItsCardOpened() throws Exception {
        signIn();
        // The switches shown belong to the member given by the groupMemberID extra.
        Intent intent = new Intent(app(), ContactListActivityMember.class).putExtra("groupMemberID", ApiServer.CHILD_ID);
        ActivityController<ContactListActivityMember> list = Robolectric.buildActivity(ContactListActivityMember.class, intent).setup();
        ListView listView = list.get().findViewById(R.id.listView);
        waitFor(() -> listView.getAdapter().getCount() == 3);
        // The seeded states: the first two contacts allowed for this member, the third blocked.
        assertEquals(Arrays.asList(true, true, false), switches(listView));

        // The third contact is switched on and the first off; each change goes to the member's
        // contactPermissions on the server.
        switchAt(listView, 2).performClick();
        switchAt(listView, 0).performClick();
        // The server map gains an entry for each changed contact, and both must have arrived
        // before the first one's value is checked.
        waitFor(() -> permissions().has("ct-201") && permissions().get("ct-203").getAsBoolean());
        assertFalse(permissions().get("ct-201").getAsBoolean());
        // The local per-member copy is updated too, in list order.
        waitFor(() -> storedStates(ApiServer.CHILD_ID).equals(Arrays.asList(false, true, true)));
        // After a pause and a resume, the switches still show the new states.
        list.pause().resume();
        assertEquals(Arrays.asList(false, true, true), switches(listView));

        // An empty picture address shows the placeholder.
        write(() -> accountHandler().getSavedGroupLevelContactsForMember(ApiServer.CHILD_ID).get(0).setProfileImageUrl(""));
        list.pause().resume();
        layout(listView);
        ImageView photo = listView.getChildAt(0).findViewById(R.id.contactDetailImageList);
        // getCreatedFromResId tells which resource the drawable was loaded from.
        assertEquals(R.drawable.avatar_placeholder_400, shadowOf(photo.getDrawable()).getCreatedFromResId());

        shadowOf(listView).performItemClick(1);
        // Tapping a row opens that contact's card for the member.
        ActivityController<ContactDetailActivityMember> card = open(list);
        assertEquals("School Office", text(card.get(), R.id.contactName, false));
        assertEquals("+44 161 496 0742", text(card.get(), R.id.contactNumber, false));
        card.get().finish();
        back(card, list);
        // Coming back from the card must not bring the switches back to their seeded states.
        waitFor(() -> switches(listView).equals(Arrays.asList(false, true, true)));
    }

    @Test
    public void memberWithNoContactsIsToldSo() throws Exception {
        signIn();
        IxvalinAPIClient client = ServiceGenerator.createService(IxvalinAPIClient.class);
        // Removing all three seeded contacts through the API leaves the member with none.
        for (String id : new String[] {"ct-201", "ct-202", "ct-203"}) {
            client.removeGroupContact(ApiServer.GROUP_ID, id).execute();
        }
        // Probe is registered before the screen starts, so no event is missed; AppTestBase
        // unregisters every subscriber after the test.
        Probe probe = new Probe();
        BusProvider.getInstance().register(probe);
        Intent intent = new Intent(app(), ContactListActivityMember.class).putExtra("groupMemberID", ApiServer.CHILD_ID);
        ContactListActivityMember list = Robolectric.buildActivity(ContactListActivityMember.class, intent).setup().get();

        waitFor(() -> probe.seen.contains(NoContactsFoundEvent.class));
        // Only the no-contacts event arrives, not the other "nothing found" event.
        assertFalse(probe.seen.contains(NoResourcesFoundEvent.class));
        assertEquals("No contacts found\nStart by adding one with the top right +",
                ((TextView) list.findViewById(R.id.contactsEmptyViewMessage)).getText().toString());
        // The progress bar is hidden once the empty message is shown.
        assertEquals(View.INVISIBLE, list.findViewById(R.id.fetchingContactsProgressBar).getVisibility());
    }

    @Test
    public void numberIsCheckedWithLibphonenumberOnlyWhenLongerThanSixWithoutStarOrHash() throws Exception {
        signIn();
        ContactDetailActivity screen = Robolectric.buildActivity(ContactDetailActivity.class,
                new Intent(app(), ContactDetailActivity.class)).setup().get();
        ContactDetailFragment fragment = (ContactDetailFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container);
        EditText number = screen.findViewById(R.id.numberEditText);
        ((EditText) screen.findViewById(R.id.nameEditText)).setText("Grandpa");

        // The name is filled in, so validate can fail only because of the number.
        number.setText("");
        assertFalse(fragment.validate());
        assertEquals("Please enter a number for the contact!", number.getError().toString());
        // Six characters skip the library check, so 123456 passes.
        number.setText("123456");
        assertTrue(fragment.validate());
        assertNull(number.getError());
        // At seven characters the number goes to libphonenumber, which rejects it.
        number.setText("1234567");
        assertFalse(fragment.validate());
        assertEquals("Unable to recognise phone number format!", number.getError().toString());
        // A star skips the check even past six characters.
        number.setText("*1234567");
        assertTrue(fragment.validate());
        // Letters longer than six characters reach the library and fail.
        number.setText("not a number");
        assertFalse(fragment.validate());
        // A full international number passes the library check.
        number.setText("+44 20 7946 0018");
        assertTrue(fragment.validate());
    }

    @Test
    public void storedContactsAreUpdatedByIdDeletedAndCleared() throws Exception {
        // Works on the store directly, with no screens or server involved.
        AccountHandler handler = accountHandler();
        handler.addContact(contact("ct-1", "Grandma", "+44 20 7946 0018"));
        handler.addContact(contact("ct-2", "School Office", "+44 161 496 0742"));
        // Adding an id that already exists replaces the first entry instead of adding a third.
        handler.addContact(contact("ct-1", "Granny", "+44 20 7946 0019"));
        // The returned list follows later changes without a new query: its size drops as entries
        // are deleted and cleared.
        List<ContactListItem> live = handler.getContactListItems();
        assertEquals(2, live.size());
        assertEquals("Granny", handler.getContactListItemByID("ct-1").getName());
        assertEquals("+44 20 7946 0019", handler.getContactListItemByID("ct-1").getNumber());

        handler.deleteContactListItemByID("ct-2");
        assertEquals(1, live.size());
        assertNull(handler.getContactListItemByID("ct-2"));

        handler.clearContacts();
        assertEquals(0, live.size());
    }

    @Test
    public void memberContactsAreSavedPerMemberAndReplacedOnReload() throws Exception {
        AccountHandler handler = accountHandler();
        // A member with nothing stored gives null, not an empty list.
        assertNull(handler.getSavedGroupLevelContactsForMember(ApiServer.CHILD_ID));
        handler.saveGroupLevelContactsForMember(Arrays.asList(memberContact("ct-201", true), memberContact("ct-203", false)),
                ApiServer.CHILD_ID);
        // Another member's list is kept separately.
        handler.saveGroupLevelContactsForMember(Arrays.asList(memberContact("ct-202", true)), ApiServer.SECOND_CHILD_ID);
        assertEquals(2, handler.getSavedGroupLevelContactsForMember(ApiServer.CHILD_ID).size());
        // Order is kept as given: index 1 is ct-203, which was saved disabled.
        assertFalse(handler.getSavedGroupLevelContactsForMember(ApiServer.CHILD_ID).get(1).getEnabled());

        // Saving again for the same member replaces its whole list: two entries become one, and
        // the other member's list is untouched.
        handler.saveGroupLevelContactsForMember(Arrays.asList(memberContact("ct-201", false)), ApiServer.CHILD_ID);
        List<MemberContactListItem> lily = handler.getSavedGroupLevelContactsForMember(ApiServer.CHILD_ID);
        assertEquals(1, lily.size());
        assertFalse(lily.get(0).getEnabled());
        assertEquals("ct-202", handler.getSavedGroupLevelContactsForMember(ApiServer.SECOND_CHILD_ID).get(0).getId());
    }

    /** Needs the JVM option --add-opens java.base/java.io=ALL-UNNAMED: the avatar decodes the crop through a file descriptor. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCroppedPhotoIsUploadedAndSavedForAnEditedAndANewContact() throws Exception {
        signIn();
        ActivityController<ContactListActivity> list = Robolectric.buildActivity(ContactListActivity.class,
                new Intent(app(), ContactListActivity.class)).setup();
        ListView listView = list.get().findViewById(R.id.listView);
        waitFor(() -> listView.getAdapter().getCount() == 3);

        // Row 1 is the seeded contact ct-202, whose photo is replaced here.
        shadowOf(listView).performItemClick(1);
        ActivityController<ContactDetailActivity> edit = open(list);
        cropAPhoto(edit.get());
        edit.get().findViewById(R.id.contactDetailSaveButton).performClick();
        // Robolectric only records a started service, so the S3 transfer service is built from the
        // recorded intent and its command is run by hand.
        Robolectric.buildService(TransferService.class, shadowOf(app()).getNextStartedService()).create().startCommand(0, 1);
        // Polled until the server's contact has a picture address.
        waitFor(() -> api.getContact(ApiServer.GROUP_ID, "ct-202").has("profileImageUrl"));
        String key = aws.getObjectKeys("supotco-user-uploads").get(0);
        // The object key begins with the contact's id.
        assertTrue(key.startsWith("ct-202-"));
        // The stored address is the app's S3 address for that key.
        assertEquals(app().getS3ImageUrlWithKey(key), str(api.getContact(ApiServer.GROUP_ID, "ct-202"), "profileImageUrl"));
        waitFor(() -> edit.get().isFinishing());
        back(edit, list);

        // A new contact's screen goes back before its photo is up; the address goes to the id the server gave it.
        shadowOf(list.get()).clickMenuItem(R.id.action_add_contact);
        ActivityController<ContactDetailActivity> add = open(list);
        ((EditText) add.get().findViewById(R.id.nameEditText)).setText("Aunt May");
        ((EditText) add.get().findViewById(R.id.numberEditText)).setText("+44 20 7946 0999");
        cropAPhoto(add.get());
        add.get().findViewById(R.id.contactDetailSaveButton).performClick();
        waitFor(() -> add.get().isFinishing());
        back(add, list);
        // The new contact appears once the list is back, under the id the server gave it.
        waitFor(() -> listView.getAdapter().getCount() == 4);
        String id = ((ContactListItem) listView.getAdapter().getItem(3)).getId();
        // The new photo gets its own transfer, which is run the same way.
        Robolectric.buildService(TransferService.class, shadowOf(app()).getNextStartedService()).create().startCommand(0, 1);
        waitFor(() -> api.getContact(ApiServer.GROUP_ID, id).has("profileImageUrl"));
        // Index 1 is the second object in the bucket, after the edited contact's upload.
        key = aws.getObjectKeys("supotco-user-uploads").get(1);
        assertEquals(app().getS3ImageUrlWithKey(key), str(api.getContact(ApiServer.GROUP_ID, id), "profileImageUrl"));
    }

    /** The phone's contacts provider, holding the one phone row that the picker returns. */
    public static class PhoneContacts extends ContentProvider {
        /**
         * Returning true reports that the provider loaded.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * The address, projection, selection and sort are all ignored: every query gets the same
         * row, with the number column first.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME});
            cursor.addRow(new Object[] {"+44 20 7946 0999", "Aunt May"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Notes which of the two "nothing found" events reach the bus. */
    public static class Probe {
        /**
         * Event classes in arrival order; duplicates are kept.
         */
        final List<Class<?>> seen = new ArrayList<>();

        /**
         * EventBus chooses the handler by parameter type, so both handlers can share one name.
         */
        @Subscribe
        public void on(NoContactsFoundEvent event) {
            seen.add(NoContactsFoundEvent.class);
        }

        @Subscribe
        public void on(NoResourcesFoundEvent event) {
            seen.add(NoResourcesFoundEvent.class);
        }
    }

    /**
     * Dexter keeps its instance in a static field, which outlives a test's Application here; a new
     * process would start with the one that MyApplication.onCreate sets up.
     */
    private static void freshDexter() throws Exception {
        Field instance = Dexter.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // A null target is how Field.set writes a static field.
        instance.set(null, null);
        Dexter.initialize(app());
    }

    /** Opens what the screen started last, as the platform does: the screen below pauses, then stops. */
    private static <T extends Activity> ActivityController<T> open(ActivityController<?> below) throws Exception {
        below.pause();
        // getNextStartedActivity gives null when the screen started nothing, and the next line
        // then throws.
        Intent next = shadowOf(below.get()).getNextStartedActivity();
        // The cast is unchecked: if the caller's type does not match the started class, a
        // ClassCastException comes where the result is used.
        @SuppressWarnings("unchecked")
        Class<T> cls = (Class<T>) Class.forName(next.getComponent().getClassName());
        ActivityController<T> opened = Robolectric.buildActivity(cls, next).setup();
        below.stop();
        return opened;
    }

    /** Back from a finished screen: the one below restarts and resumes, then the finished one goes. */
    private static void back(ActivityController<?> finished, ActivityController<?> below) {
        finished.pause();
        below.restart().resume();
        // The finished screen is stopped and destroyed only after the one below has resumed.
        finished.stop().destroy();
    }

    private static String text(Activity screen, int id, boolean error) {
        TextView view = screen.findViewById(id);
        // String.valueOf turns a missing error into the text "null", so callers never compare
        // against a null.
        return String.valueOf(error ? view.getError() : view.getText());
    }

    private static List<Boolean> storedStates(String memberID) {
        List<Boolean> states = new ArrayList<>();
        // Throws if nothing is saved for the member, because the lookup then returns null.
        for (MemberContactListItem item : accountHandler().getSavedGroupLevelContactsForMember(memberID)) {
            states.add(item.getEnabled());
        }
        return states;
    }

    private static List<Boolean> switches(ListView listView) {
        // Lays the list out first so its children exist; only rows that fit in the laid-out height
        // are counted.
        layout(listView);
        List<Boolean> checked = new ArrayList<>();
        for (int i = 0; i < listView.getChildCount(); i++) {
            checked.add(switchAt(listView, i).isChecked());
        }
        return checked;
    }

    private static Switch switchAt(ListView listView, int row) {
        return listView.getChildAt(row).findViewById(R.id.switchComponent);
    }

    private static void layout(ListView listView) {
        // A fixed exact size of 720 by 1280, because no window lays the list out in the test.
        listView.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        listView.layout(0, 0, 720, 1280);
    }

    private static JsonObject permissions() {
        // The member's server record as JSON; contactPermissions maps a contact id to whether it
        // is allowed.
        return api.getMember(ApiServer.CHILD_ID).getAsJsonObject("contactPermissions");
    }

    private static String str(JsonObject o, String key) {
        // A null record gives null, but an absent key throws a NullPointerException.
        return o == null ? null : o.get(key).getAsString();
    }

    private static ContactListItem contact(String id, String name, String number) {
        ContactListItem item = new ContactListItem(name);
        item.setId(id);
        item.setNumber(number);
        return item;
    }

    private static MemberContactListItem memberContact(String id, boolean enabled) {
        // The name is derived from the id, because only the id and the enabled flag matter to the
        // tests.
        MemberContactListItem item = new MemberContactListItem("Contact " + id);
        item.setId(id);
        item.setEnabled(enabled);
        return item;
    }

    /** Taps the avatar, picks a 640x480 gallery photo and crops it (as FamilyTest does); the avatar shows the crop. */
    private static void cropAPhoto(Activity screen) throws Exception {
        ImageView avatar = screen.findViewById(R.id.contactDetailImage);
        // The tap starts the image chooser for a result.
        avatar.performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        // Writes a real 640 by 480 PNG to the cache, so the picked file address points to data
        // that can be decoded.
        File photo = new File(app().getCacheDir(), "garden.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the chooser with a file address, as a gallery could; the screen then starts Crop
        // for its own result.
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult cropRequest = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Crop.REQUEST_CROP, cropRequest.requestCode);
        Activity crop = Robolectric.buildActivity(CropImageActivity.class, cropRequest.intent).setup().get();
        // Waits until the crop screen's latest dialog has closed before pressing Done.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        crop.findViewById(com.soundcloud.android.crop.R.id.btn_done).performClick();
        waitFor(crop::isFinishing);
        // The crop's result code and intent go back to the contact screen under the crop request.
        shadowOf(screen).receiveResult(cropRequest.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // The avatar's drawable now has the expected width, which shows that the crop was applied.
        assertEquals(384, avatar.getDrawable().getIntrinsicWidth());
    }
}
