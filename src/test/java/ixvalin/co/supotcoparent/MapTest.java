/*
 * Runs the locate map screen in Robolectric with native graphics, so marker icons are real bitmaps
 * whose pixels pin can count. Positions reach the map from the seeded server, from PubNub
 * publishes on the group's GPS channel, or from events posted straight on the app's bus. Markers
 * are found by their title, the member id. The config swaps in ShadowProximityLocationManager,
 * which keeps each proximity alert the boundary sets, so the test can fire its PendingIntent by
 * hand. The last test draws the pin views onto bitmaps directly, without the map.
 */
package ixvalin.co.supotcoparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import io.realm.RealmList;
import ixvalin.co.supotcoparent.Activities.LocateMapActivity;
import ixvalin.co.supotcoparent.Activities.MainMenuActivity;
import ixvalin.co.supotcoparent.Events.CurrentChildLocationsLoadedEvent;
import ixvalin.co.supotcoparent.Events.GroupFamilyUpdateEvent;
import ixvalin.co.supotcoparent.Events.GroupGPSEvent;
import ixvalin.co.supotcoparent.Models.GroupMember;
import ixvalin.co.supotcoparent.Models.PrimaryGroup;
import ixvalin.co.supotcoparent.Models.SocketLocationUpdate;
import ixvalin.co.supotcoparent.Pubnub.BusProvider;
import ixvalin.co.supotcoparent.Views.NewMapMarker;
import ixvalin.co.supotcoparent.Views.SupotcoMapAvatar;
import ixvalin.co.supotcoparent.Views.SupotcoMapMarker;
import ixvalin.co.supotcoparent.server.ApiServer;

/** The map (job 17) and the boundary's proximity alert (ProximityReceiver, job 23). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = MapTest.ShadowProximityLocationManager.class)
public class MapTest extends AppTestBase {

    /**
     * One minute in milliseconds, for device timestamps set relative to now.
     */
    private static final long MINUTE = 60000;

    @Test
    public void mapShowsTheFamilyMovesAMarkerAndDrawsTheBoundaryWithItsAlert() throws Exception {
        signIn();
        api.setSubscription(ApiServer.GROUP_ID, "Paid", 5, 30);
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        // Row 1 of the main menu is the locate map entry.
        shadowOf((ListView) menu.findViewById(R.id.listView)).performItemClick(1);
        LocateMapActivity activity = (LocateMapActivity) startNext(menu);
        GoogleMap map = mapOf(activity);
        // One marker for each of the three seeded members with a position.
        waitFor(() -> map.getMarkers().size() == 3);

        // Seen 2 and 5 minutes ago: green; 45 minutes ago: red. No member has a picture address.
        assertEquals("green", pin(marker(map, ApiServer.CHILD_ID)));
        assertEquals("green", pin(marker(map, ApiServer.ADULT_ID)));
        assertEquals("red", pin(marker(map, ApiServer.SECOND_CHILD_ID)));
        // getInfoContents builds the info window view for one marker, so its fields can be read.
        View window = map.getInfoWindowAdapter().getInfoContents(marker(map, ApiServer.CHILD_ID));
        assertEquals("Lily", text(window, R.id.infoWindowTitle));
        assertEquals("WIFI", text(window, R.id.infoWindowConnection));
        assertEquals("82%", text(window, R.id.infoWindowBattery));
        assertEquals("2 minutes ago", text(window, R.id.infoWindowLastSeen));
        // getCreatedFromResId shows which drawable the window chose for 82% in the seeded charge
        // state.
        assertEquals(R.drawable.ic_battery_charging_80_black_36dp,
                shadowOf(((ImageView) window.findViewById(R.id.infoWindowBatteryIcon)).getDrawable()).getCreatedFromResId());

        // Max's phone reports a new position, through PubNub as the family's devices send it.
        pubnub.publish(MyApplication.CHANNEL_PREFIX_GPS + ApiServer.GROUP_ID, "{\"groupMemberID\":\"" + ApiServer.SECOND_CHILD_ID
                + "\",\"lat\":51.5,\"lon\":-0.12,\"batteryLevel\":14,\"chargeState\":\"UNPLUGGED\",\"connectionType\":\"MOBILE\","
                + "\"deviceStatusTimestamp\":\"" + System.currentTimeMillis() + "\"}");
        // The marker moves in place rather than being added, since the count stays at three below.
        waitFor(() -> new LatLng(51.5, -0.12).equals(marker(map, ApiServer.SECOND_CHILD_ID).getPosition()));
        // A timestamp of now counts as fresh, so the marker turns from red to green.
        assertEquals("green", pin(marker(map, ApiServer.SECOND_CHILD_ID)));

        // The boundary, set and then moved: the markers stay, and one alert follows the circle.
        shadowOf(activity).clickMenuItem(R.id.action_set_boundary);
        LatLng centre = new LatLng(51.51, -0.1);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(centre, 14));
        shadowOf(activity).clickMenuItem(R.id.action_set_boundary);
        // Only one circle remains, so the second click replaces the first rather than adding to
        // it.
        assertEquals(1, map.getCircles().size());
        Circle boundary = map.getCircles().get(0);
        assertEquals(centre, boundary.getCenter());
        // Circle radius is in metres, so the boundary is 500 m wide from its centre.
        assertEquals(500, boundary.getRadius(), 0);
        // Redrawing the boundary leaves every marker, and its colour, as it was.
        assertEquals(3, map.getMarkers().size());
        assertEquals("green", pin(marker(map, ApiServer.SECOND_CHILD_ID)));

        // Shadow.extract returns the swapped-in shadow, which holds the recorded alerts.
        ShadowProximityLocationManager location = Shadow.extract(activity.getSystemService(Context.LOCATION_SERVICE));
        // One alert after two clicks, so the first alert was removed through removeProximityAlert.
        assertEquals(1, location.alerts.size());
        Alert alert = location.alerts.get(0);
        assertEquals(centre, new LatLng(alert.latitude, alert.longitude));
        assertEquals(500, alert.radius, 0);
        // Sending the PendingIntent with a fill-in intent carrying KEY_PROXIMITY_ENTERING true
        // must raise the entering toast.
        alert.intent.send(app(), 0, new Intent().putExtra(LocationManager.KEY_PROXIMITY_ENTERING, true));
        waitFor(() -> "Entering Area".equals(ShadowToast.getTextOfLatestToast()));
        // The same intent with the flag false gives the leaving toast.
        alert.intent.send(app(), 0, new Intent().putExtra(LocationManager.KEY_PROXIMITY_ENTERING, false));
        waitFor(() -> "Leaving Area".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Offline there are no positions: the boundary still works; an answer without positions still lets live
     * positions in; the positions load when the network returns.
     */
    @Test
    public void withoutPositionsTheMapStillWorks() throws Exception {
        signIn();
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the map cannot load positions.
        shadowOf(cm).setActiveNetworkInfo(null);
        LocateMapActivity activity = Robolectric.buildActivity(LocateMapActivity.class).setup().get();
        GoogleMap map = mapOf(activity);
        // The info window adapter being set shows the screen has finished setting up its map.
        waitFor(() -> map.getInfoWindowAdapter() != null);

        shadowOf(activity).clickMenuItem(R.id.action_set_boundary);
        // With no positions the boundary still centres on the camera target.
        assertEquals(map.getCameraPosition().target, map.getCircles().get(0).getCenter());
        assertTrue(map.getMarkers().isEmpty());

        // An answer with an empty list must not stop later live positions from being shown.
        BusProvider.getInstance().post(new CurrentChildLocationsLoadedEvent(new ArrayList<>()));
        BusProvider.getInstance().post(new GroupGPSEvent(position(ApiServer.CHILD_ID, System.currentTimeMillis())));
        // Checked at once, with no wait, since the events above are posted on the test's own
        // thread.
        assertEquals(1, map.getMarkers().size());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The connectivity broadcast tells the screen the network is back, and it loads the three
        // positions.
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> map.getMarkers().size() == 3);
    }

    /**
     * Green within ten minutes, red after, and red with no time at all (its window then has no charging state);
     * markers of members whose GPS tracking is turned off go, and stay gone when the map is drawn again.
     */
    @Test
    public void markersColourByAgeAndGoWhenTrackingIsOff() throws Exception {
        signIn();
        LocateMapActivity activity = Robolectric.buildActivity(LocateMapActivity.class).setup().get();
        GoogleMap map = mapOf(activity);
        // The screen is built directly here, not through the menu, yet it still loads all three
        // positions.
        waitFor(() -> map.getMarkers().size() == 3);

        long now = System.currentTimeMillis();
        // Eleven minutes old is past the ten minute limit, so red; nine minutes is within it, so
        // green.
        BusProvider.getInstance().post(new GroupGPSEvent(position(ApiServer.CHILD_ID, now - 11 * MINUTE)));
        BusProvider.getInstance().post(new GroupGPSEvent(position(ApiServer.SECOND_CHILD_ID, now - 9 * MINUTE)));
        assertEquals("red", pin(marker(map, ApiServer.CHILD_ID)));
        assertEquals("green", pin(marker(map, ApiServer.SECOND_CHILD_ID)));
        SocketLocationUpdate untimed = position(ApiServer.ADULT_ID, now);
        // With no timestamp at all the marker is red and the window shows the last seen time as
        // unknown.
        untimed.setDeviceStatusTimestamp(null);
        untimed.setBatteryLevel(50);
        BusProvider.getInstance().post(new GroupGPSEvent(untimed));
        assertEquals("red", pin(marker(map, ApiServer.ADULT_ID)));
        View window = map.getInfoWindowAdapter().getInfoContents(marker(map, ApiServer.ADULT_ID));
        assertEquals("Last Seen: Unknown", text(window, R.id.infoWindowLastSeen));

        // Tom's and Lily's tracking is turned off; Max is not in the update.
        PrimaryGroup group = new PrimaryGroup();
        group.setId(ApiServer.GROUP_ID);
        RealmList<GroupMember> members = new RealmList<>();
        members.add(member(ApiServer.ADULT_ID, false));
        members.add(member(ApiServer.CHILD_ID, false));
        group.setGroupMembers(members);
        BusProvider.getInstance().post(new GroupFamilyUpdateEvent(group));
        // Both markers of the members with tracking off go, and the third stays.
        assertEquals(1, map.getMarkers().size());
        assertEquals(ApiServer.SECOND_CHILD_ID, map.getMarkers().get(0).getTitle());
        // Setting the boundary redraws the map, and the removed markers must not come back.
        shadowOf(activity).clickMenuItem(R.id.action_set_boundary);
        assertEquals(1, map.getMarkers().size());
    }

    /** The pin views draw inside themselves (the pin, the placeholder picture at the middle) and leave the canvas as they found it. */
    @Test
    public void pinViewsDrawInsideTheView() {
        // A 200 by 200 bitmap for the orange pin view, sized so the sampled point lies inside it.
        Bitmap pin = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        new NewMapMarker(app()).draw(new Canvas(pin));
        // The point just below the middle must hold the pin's opaque colour.
        assertEquals(0xFFFF7F00, pin.getPixel(100, 118));

        // The placeholder's colour at its corner, to compare with the middle of each drawn view.
        int placeholder = BitmapFactory.decodeResource(app().getResources(), R.drawable.avatar_placeholder_400).getPixel(0, 0);
        for (View view : new View[] {new SupotcoMapMarker(app()), new SupotcoMapAvatar(app())}) {
            Bitmap drawn = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(drawn);
            // Without a layout the view has no size and would draw nothing.
            view.layout(0, 0, 100, 100);
            int saves = canvas.getSaveCount();
            view.draw(canvas);
            assertEquals(placeholder, drawn.getPixel(50, 50));
            // An equal save count means each save the view made was restored.
            assertEquals(saves, canvas.getSaveCount());
        }
    }

    // ---------------------------------------------------------------------------------------------

    /** The map the activity's map fragment hands out. */
    private static GoogleMap mapOf(LocateMapActivity activity) throws Exception {
        // A one-element array lets the callback hand the map out of the lambda.
        GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        waitFor(() -> map[0] != null);
        return map[0];
    }

    /** The marker titled with the member's id (as the screen titles them), or null. */
    private static Marker marker(GoogleMap map, String memberId) {
        for (Marker m : map.getMarkers()) {
            if (memberId.equals(m.getTitle())) {
                return m;
            }
        }
        // Null when no marker has the member id as its title.
        return null;
    }

    /** The pin's colour in the marker's icon, by which of red and green dominates its opaque pixels. */
    private static String pin(Marker marker) {
        Bitmap b = marker.getIcon().getBitmap();
        int red = 0;
        int green = 0;
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                int p = b.getPixel(x, y);
                // The red and green channels of the ARGB pixel; the alpha byte is read below with
                // an unsigned shift.
                int r = (p >> 16) & 255;
                int g = (p >> 8) & 255;
                // Only pixels with alpha above 128 count, and a channel must lead the other by
                // more than 60: 0xFF20C040 has alpha 255, red 32 and green 192, so it is counted
                // green.
                if (p >>> 24 > 128 && r > g + 60) {
                    red++;
                } else if (p >>> 24 > 128 && g > r + 60) {
                    green++;
                }
            }
        }
        // A tie, including no coloured pixels at all, gives "none".
        return red > green ? "red" : green > red ? "green" : "none";
    }

    private static String text(View window, int id) {
        return ((TextView) window.findViewById(id)).getText().toString();
    }

    private static SocketLocationUpdate position(String memberId, long deviceTime) {
        // Each test position uses the same fixed arguments, so only the member id and timestamp
        // differ.
        SocketLocationUpdate update = new SocketLocationUpdate(null, memberId, null, null, 51.5, -0.1, "LocationUpdate");
        // The timestamp is stored as the decimal string of milliseconds.
        update.setDeviceStatusTimestamp(String.valueOf(deviceTime));
        return update;
    }

    private static GroupMember member(String id, boolean tracking) {
        // Only the id and the tracking flag are set; the remaining fields keep their defaults.
        GroupMember member = new GroupMember();
        member.setId(id);
        member.setGpsTrackingEnabled(tracking);
        return member;
    }

    /**
     * One recorded proximity alert: the arguments of addProximityAlert, without the expiration.
     */
    static final class Alert {
        final double latitude;
        final double longitude;
        final float radius;
        final PendingIntent intent;

        Alert(double latitude, double longitude, float radius, PendingIntent intent) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
            this.intent = intent;
        }
    }

    /** Robolectric's location manager keeps no proximity alerts; this one keeps them as the platform would. */
    @Implements(LocationManager.class)
    public static class ShadowProximityLocationManager extends ShadowLocationManager {

        /**
         * Alerts in the order they were added; the test reads this list directly.
         */
        final List<Alert> alerts = new ArrayList<>();

        @Implementation
        protected void addProximityAlert(double latitude, double longitude, float radius, long expiration, PendingIntent intent) {
            // The expiration is ignored, so a recorded alert stays until it is removed.
            alerts.add(new Alert(latitude, longitude, radius, intent));
        }

        @Implementation
        protected void removeProximityAlert(PendingIntent intent) {
            // Removes each alert whose PendingIntent is equal to the given one, which holds for a
            // PendingIntent rebuilt with the same target.
            alerts.removeIf(a -> a.intent.equals(intent));
        }
    }
}
