/*
 * Shows the group's members on a Google Map as markers in a status colour with their profile
 * photos, and lets the parent place a 500 m boundary circle that is also registered as a platform
 * proximity alert. Once the map is ready, a LoadCurrentChildPositionsEvent is posted on the bus;
 * its answer, onCurrentChildLocationsLoaded, fills groupMemberLocations (keyed by member ID),
 * caches the list, draws it and only then lets live GroupGPSEvent updates through. Drawing runs
 * through setGroupMemberLocationsOnMap, which creates or moves one MapMarker per member via
 * updateChildPosition and frames the camera once per activity instance. While started, a handler
 * posts a watching event every 10 seconds, and presence events and device-status timestamps
 * recolour the markers green or red.
 */
package ixvalin.co.supotcoparent.Activities;

import android.Manifest;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.DialogOnDeniedPermissionListener;
import com.karumi.dexter.listener.single.PermissionListener;
import com.squareup.picasso.Picasso;

import io.realm.Realm;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.Subscribe;

import ixvalin.co.supotcoparent.Events.CurrentChildLocationsLoadedEvent;
import ixvalin.co.supotcoparent.Events.GroupFamilyUpdateEvent;
import ixvalin.co.supotcoparent.Events.GroupGPSEvent;
import ixvalin.co.supotcoparent.Events.LoadCurrentChildPositionsEvent;
import ixvalin.co.supotcoparent.Events.MemberPresenceUpdateEvent;
import ixvalin.co.supotcoparent.Events.NoChildLocationsFoundEvent;
import ixvalin.co.supotcoparent.Events.WatchFamilyMemberEvent;
import ixvalin.co.supotcoparent.Models.AdaptersState;
import ixvalin.co.supotcoparent.Models.DeviceInfoModel;
import ixvalin.co.supotcoparent.Models.GroupMember;
import ixvalin.co.supotcoparent.Models.MapMarker;
import ixvalin.co.supotcoparent.Models.SocketLocationUpdate;
import ixvalin.co.supotcoparent.R;
import ixvalin.co.supotcoparent.Services.ProximityReceiver;
import ixvalin.co.supotcoparent.Utils.MapMarkerUtils;
import ixvalin.co.supotcoparent.Utils.MarkerColor;
import ixvalin.co.supotcoparent.Views.PicassoMarker;

public class LocateMapActivity extends BaseActivity implements GoogleMap.OnMapLoadedCallback {

    /**
     * Static, so the boundary centre outlives this activity instance within the process, and
     * onMapReady can redraw the circle after the activity is recreated.
     */
    private static LatLng boundaryCenter;
    private GoogleMap map;
    private Toolbar toolbar;

    /**
     * Holds the circle drawn in onMapReady from boundaryCenter; updateBoundaryPosition draws its
     * own circle.
     */
    private Circle boundaryMarker;
    private String groupID;
    /**
     * Stays false until the first bulk load has been handled, so GroupGPSEvent updates that arrive
     * before it are dropped rather than merged into a map that the bulk load would then clear.
     */
    private boolean isReadyForUpdates = false;
    /**
     * Latest location update per member, keyed by group member ID; a LinkedHashMap, so members are
     * drawn and framed in insertion order. Markers are always rebuilt from this map.
     */
    private LinkedHashMap<String, SocketLocationUpdate> groupMemberLocations = new LinkedHashMap<>();
    /**
     * One entry per member drawn on the map, found by a linear scan on group member ID; it must be
     * cleared whenever map.clear() removes the markers, or lookups would return removed markers.
     */
    private List<MapMarker> mapMarkers = new ArrayList<>();
    /**
     * Set after the first successful automatic camera move, so later redraws never move the camera
     * away from where the user has panned.
     */
    private boolean mapCameraMoveComplete = false;
    /**
     * Member ID taken from the "helpCenter" intent extra; when set, each bulk load and each live
     * update centres the camera on that member.
     */
    private String helpCenter;
    private ImageButton ib_switch_map_view;
    private String TAG = "LocateMapActivity";
    /**
     * Becomes true in onMapLoaded; it gates reloads on network changes, because the reload result
     * draws on the map.
     */
    private boolean mapLoaded = false;

    //Set Watching Refresh
    Handler setWatchingHandler;
    /**
     * Posted with no delay in onStart and reposts itself every 10000 ms, so a watching=true event
     * goes out every ten seconds until onStop or onDestroy removes the callback.
     */
    private Runnable watchingRunnable = new Runnable() {
        public void run() {
            setWatchingMap(true);
            setWatchingHandler.postDelayed(this, 10000);
        }
    };

    //region <Listener Setup>
    private PermissionListener permissionListener = new PermissionListener() {
        // If the map is not ready yet, nothing happens here; onMapReady checks the permission
        // again once the map exists.
        @Override public void onPermissionGranted(PermissionGrantedResponse response) {
            if (map != null) {
                try {
                    map.setMyLocationEnabled(true);
                } catch (SecurityException e) {
                    // setMyLocationEnabled throws SecurityException when the location permission
                    // is not held at the time of the call.
                    e.printStackTrace();
                }
            }
        }
        @Override public void onPermissionDenied(PermissionDeniedResponse response) {
            // Dexter's dialog listener explains the denial; the map still works, only without the
            // my-location layer.
            DialogOnDeniedPermissionListener.Builder.withContext(LocateMapActivity.this)
                    .withTitle("Location Permission")
                    .withMessage("Location permission is required to locate yourself on the map.")
                    .withButtonText(android.R.string.ok)
                    .withIcon(R.mipmap.ic_launcher)
                    .build().onPermissionDenied(response);
        }
        @Override
        public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
            // Continuing straight away shows the system permission dialog with no extra rationale
            // screen.
            token.continuePermissionRequest();
        }
    };

    private GoogleMap.OnCameraChangeListener cameraChangeListener = new GoogleMap.OnCameraChangeListener() {
        @Override public void onCameraChange(CameraPosition cameraPosition) { }
    };
    /**
     * Picasso keeps its Target weakly, so the most recent PicassoMarker is held here to keep it
     * alive until its image arrives.
     */
    private PicassoMarker target;
    //endregion </Listener Setup>

    //region <Normal Overrides>

    @Override
    public void onNetworkAdapterStateChange(AdaptersState status) {
        // Stored on the shared application object, where getLastKnownFamilyGPSLocations reads it.
        mMyApp.currentAdapterStatus = status;
        // Reloads only after onMapLoaded, since the loaded result is drawn straight onto map and
        // map must exist by then.
        if (status.equals(AdaptersState.ENABLED) && mapLoaded) {
            getLastKnownFamilyGPSLocations();
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locate_map);

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        ImageView toolbarImage = (ImageView) toolbar.findViewById(R.id.ivToolbar);
        toolbarImage.setImageResource(R.drawable.ic_action_header_geo_parent);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ib_switch_map_view = (ImageButton) findViewById(R.id.ib_switch_map_view);
        // Used only for the position load request; setWatchingMap reaches the group ID through the
        // user's group member instead.
        groupID = accountHandler.getPrimaryGroup().getId();

        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        // The GoogleMap arrives asynchronously, so all setup that needs it happens inside this
        // callback and map stays null until then.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(final GoogleMap googleMap) {
                map = googleMap;
                map.getUiSettings().setZoomControlsEnabled(true);
                map.getUiSettings().setCompassEnabled(true);
                map.getUiSettings().setMapToolbarEnabled(true);

                // Redraws a boundary set earlier in the process, with the same 500 m radius
                // updateBoundaryPosition uses.
                if (boundaryCenter != null) {
                    boundaryMarker = map.addCircle(new CircleOptions()
                            .center(boundaryCenter)
                            .radius(500)
                            .strokeColor(Color.RED));
                }
                if (map != null) {
                    // Dexter runs one permission request at a time, so a new check is started only
                    // when none is in progress.
                    if (!Dexter.isRequestOngoing()) {
                        Dexter.checkPermission(permissionListener, Manifest.permission.ACCESS_FINE_LOCATION);
                    }
                    map.setOnCameraChangeListener(cameraChangeListener);
                }
                // Opening the screen with a member to focus on dismisses all of this app's
                // notifications and remembers that member ID.
                if (getIntent().getStringExtra("helpCenter") != null) {
                    NotificationManager nMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    nMgr.cancelAll();
                    helpCenter = getIntent().getStringExtra("helpCenter");
                }

                // The answer comes back as CurrentChildLocationsLoadedEvent or
                // NoChildLocationsFoundEvent; if the adapter state is not ENABLED yet, nothing is
                // requested until onNetworkAdapterStateChange reports it enabled.
                getLastKnownFamilyGPSLocations();
                // onMapLoaded runs after the first render, installs the info window adapter and
                // draws the cached positions.
                googleMap.setOnMapLoadedCallback(LocateMapActivity.this);

                //Handle Map Type Switch
                ib_switch_map_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (googleMap.getMapType() == GoogleMap.MAP_TYPE_NORMAL) {
                            ib_switch_map_view.setImageResource(R.drawable.ic_icon_map_preview);
                            googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                        } else {
                            ib_switch_map_view.setImageResource(R.drawable.ic_icon_map_sat_preview);
                            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        }
                    }
                });
            }
        });
        // Resumes a permission request that was interrupted when the activity was recreated, for
        // example on rotation.
        if (!Dexter.isRequestOngoing()) {
            Dexter.continuePendingRequestIfPossible(permissionListener);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Created once and reused, so later onStart calls keep posting to the same handler that
        // onStop clears.
        if (setWatchingHandler == null) {
            setWatchingHandler = new Handler ();
        }
        // A zero delay sends the first watching event on the next pass of the main loop instead of
        // after ten seconds.
        setWatchingHandler.postDelayed(watchingRunnable, 0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The repeating callback is removed first so that no later run posts watching=true after
        // the watching=false event.
        setWatchingHandler.removeCallbacks(watchingRunnable);
        setWatchingMap(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing callbacks that are not queued has no effect, so repeating onStop's teardown
        // here does no harm.
        setWatchingHandler.removeCallbacks(watchingRunnable);
        setWatchingMap(false);
    }

    /**
     * Posts a WatchFamilyMemberEvent carrying the user's group ID, user ID, the watching flag and
     * the user's token; nothing is posted without a user ID or group ID. The chain
     * getUser().getGroupMember().getGroup() is expected to be non-null whenever a user ID exists.
     */
    private void setWatchingMap(boolean watching) {
        if (accountHandler.getUserID() != null) {
            if (accountHandler.getUser().getGroupMember().getGroup().getId() != null) {
                getBus().post(new WatchFamilyMemberEvent(accountHandler.getUser().getGroupMember().getGroup().getId(), accountHandler.getUserID(), watching,accountHandler.getUser().getToken()));
            }
        }
    }

    /**
     * Opens the member's info window and jumps, without animation, to zoom 17 on their marker; an
     * unknown ID or a map that is not ready does nothing.
     */
    private void centerOnUserByID(String groupmemberID) {
        if (map != null) {
            Marker markerToCenterOn = getExistingMapMarker(groupmemberID);
            if (markerToCenterOn != null) {
                markerToCenterOn.showInfoWindow();
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(markerToCenterOn.getPosition().latitude,  markerToCenterOn.getPosition().longitude), 17));
            }
        }
    }

    @Subscribe
    public void onSocketLocationUpdate(final GroupGPSEvent event) {
        // Events before the first bulk load are dropped; see isReadyForUpdates.
        if (isReadyForUpdates) {
            runOnUiThread(new Runnable() {
                @Override public void run() {
                    if (map != null) {
                        // Merges the update by member ID, then redraws every member, so a single
                        // update also refreshes the other markers.
                        insertIntoHashMapOrUpdate(getRealm(), event.getObject());
                        setGroupMemberLocationsOnMap();
                        // Recentres on every live update, so the camera follows the focused member
                        // as they move.
                        if (helpCenter != null) {
                            centerOnUserByID(helpCenter);
                        }
                    }
                }
            });
        }
    }

    private void getLastKnownFamilyGPSLocations() {
        // A null or non-ENABLED adapter state skips the request silently; only a missing group ID
        // shows a toast.
        if (mMyApp.currentAdapterStatus != null) {
            if (mMyApp.currentAdapterStatus.equals(AdaptersState.ENABLED)) {
                if (groupID != null) {
                    getBus().post(new LoadCurrentChildPositionsEvent(groupID));
                } else {
                    Toast.makeText(getApplicationContext(),"Group ID NULL", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Two passes over groupMemberLocations: the first creates or moves each marker, the second
     * builds bounds over every position for the one-time camera framing.
     */
    private void setGroupMemberLocationsOnMap() {
        runOnUiThread(new Runnable() {
            @Override public void run() {
                // If the activity's Realm is missing or closed, nothing is drawn and a toast is
                // shown.
                if (getRealm() != null && !getRealm().isClosed()) {
                    for (Map.Entry<String, SocketLocationUpdate> pos : groupMemberLocations.entrySet()) {
                        updateChildPosition(pos.getValue());
                    }
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    int childCount = 0;
                    // With exactly one member this ends up as that member's ID, which is also its
                    // key in groupMemberLocations.
                    String lastGroupMemberID = "";
                    for (Map.Entry<String, SocketLocationUpdate> pos : groupMemberLocations.entrySet()) {
                        builder.include(new LatLng(pos.getValue().getLat(), pos.getValue().getLon()));
                        childCount++;
                        lastGroupMemberID = pos.getValue().getGroupMemberID();
                    }
                    // A single point gives bounds of zero size, so one member is shown at zoom 13
                    // instead; with zero members the camera is not moved.
                    if (childCount == 1) {
                        if (!mapCameraMoveComplete ) {
                            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(groupMemberLocations.get(lastGroupMemberID).getLat(), groupMemberLocations.get(lastGroupMemberID).getLon()), 13));
                            mapCameraMoveComplete = true;
                        }
                    } else if (childCount > 1) {
                        LatLngBounds bounds = builder.build();
                        // 100 px of padding keeps markers at the edge of the bounds clear of the
                        // screen border.
                        int padding = 100;
                        CameraUpdate inset = CameraUpdateFactory.newLatLngBounds(bounds, padding);
                        if (!mapCameraMoveComplete) {
                            try {
                                // newLatLngBounds with padding throws when the map view has not
                                // been laid out yet; the flag then stays false, so the next redraw
                                // tries again.
                                map.moveCamera(inset);
                                mapCameraMoveComplete = true;
                            } catch (Exception e) {
                                /*TODO: Map Not Laid Out Yet*/
                            }
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(),"Cant Draw Users, Realm Closed", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * For each member, this works out the colour from the device status timestamp and redraws an
     * existing marker, first as a plain coloured marker, then with the profile photo that Picasso
     * loads into a PicassoMarker for the same marker and colour.
     */
    private void setConnectionStateForAllMembers() {
        try {
            for (Map.Entry<String, SocketLocationUpdate> pos : groupMemberLocations.entrySet()) {
                // The status timestamp is parsed as epoch milliseconds; a member whose last status
                // is older than 600000 ms (ten minutes), or missing, is drawn red, otherwise green.
                // A non-numeric value throws and the catch below abandons the remaining members.
                long lastUpdateTimestamp = pos.getValue().getDeviceStatusTimestamp() == null ? 0 : Long.parseLong(pos.getValue().getDeviceStatusTimestamp());
                final int TEN_MINUTES = 600000;
                // Example: with now at 1,000,000,000 ms, tenAgo is 999,400,000; a status stamped
                // 999,500,000 is newer, so the marker stays green.
                long tenAgo = System.currentTimeMillis() - TEN_MINUTES;
                MarkerColor markerStatus = MarkerColor.GREEN;
                if (lastUpdateTimestamp < tenAgo) {
                    markerStatus = MarkerColor.RED;
                }
                // Members with a location but no marker yet are skipped; updateChildPosition
                // colours those once it creates them.
                MapMarker existingMarkerIfExists = getExistingMapUser(pos.getValue().getGroupMemberID());
                if (existingMarkerIfExists != null) {
                    existingMarkerIfExists.getMarker().setIcon(MapMarkerUtils.viewToBitmap(MapMarkerUtils.createMapMarker(null, markerStatus, this)));
                    target = new PicassoMarker(this, existingMarkerIfExists.getMarker(), markerStatus);
                    Picasso.with(this)
                            .load(existingMarkerIfExists.getImageURL())
                            .into(target);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recolours one member by the same timestamp rule; it is called from updateChildPosition after
     * each create or move, so the marker already exists in mapMarkers.
     */
    private void setConnectionStateForMember(String groupMemberID) {
        for (Map.Entry<String, SocketLocationUpdate> pos : groupMemberLocations.entrySet()) {
            if (pos.getValue().getGroupMemberID().equals(groupMemberID)) {
                // Same ten-minute rule as setConnectionStateForAllMembers, but without a catch, so
                // a non-numeric timestamp propagates to the caller; a missing one is drawn red.
                long lastUpdateTimestamp = pos.getValue().getDeviceStatusTimestamp() == null ? 0 : Long.parseLong(pos.getValue().getDeviceStatusTimestamp());
                final int TEN_MINUTES = 600000;
                long tenAgo = System.currentTimeMillis() - TEN_MINUTES;
                MarkerColor markerStatus = MarkerColor.GREEN;
                if (lastUpdateTimestamp < tenAgo) {
                    markerStatus = MarkerColor.RED;
                }
                MapMarker existingMarkerIfExists = getExistingMapUser(pos.getValue().getGroupMemberID());
                if (existingMarkerIfExists != null) {
                    existingMarkerIfExists.getMarker().setIcon(MapMarkerUtils.viewToBitmap(MapMarkerUtils.createMapMarker(null, markerStatus, this)));
                    target = new PicassoMarker(this, existingMarkerIfExists.getMarker(), markerStatus);
                    Picasso.with(this)
                            .load(existingMarkerIfExists.getImageURL())
                            .into(target);
                }
            }
        }
    }

    /**
     * Colours a member from a presence event rather than a timestamp; an ID with no marker is
     * ignored.
     */
    private void updateMemberConnectionState(String groupMemberID, MarkerColor markerColor) {
        MapMarker member = getExistingMapUser(groupMemberID);
        if (member != null) {
            member.getMarker().setIcon(MapMarkerUtils.viewToBitmap(MapMarkerUtils.createMapMarker(null, markerColor, this)));
            target = new PicassoMarker(this, member.getMarker(), markerColor);
            Picasso.with(this)
                    .load(member.getImageURL())
                    .into(target);
        }
    }

    /**
     * runOnUiThread runs the action at once when already on the main thread, so when called from
     * setGroupMemberLocationsOnMap's loop every marker exists before the bounds pass starts.
     */
    void updateChildPosition(final SocketLocationUpdate locationUpdate) {
        final LatLng newLocationFinal = new LatLng(locationUpdate.getLat(), locationUpdate.getLon());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //Add Marker if doesn't exist. && Find child name for marker.
                String childName;
                if (locationUpdate.getDisplayName() != null) {
                    childName = locationUpdate.getDisplayName();
                } else {
                    childName = "Child";
                }
                // The marker's title is set to the member ID because the info window adapter finds
                // the member by marker title. New markers start red until
                // setConnectionStateForMember below recolours them.
                if (!doesMapContainMarker(locationUpdate.getGroupMemberID())) {
                    Marker mapMarker = map.addMarker(new MarkerOptions()
                            .title(locationUpdate.getGroupMemberID())
                            .position(newLocationFinal)
                            .icon(MapMarkerUtils.viewToBitmap(MapMarkerUtils.createMapMarker(null, MarkerColor.RED, LocateMapActivity.this))));


                        target = new PicassoMarker(LocateMapActivity.this, mapMarker, MarkerColor.RED);
                        Picasso.with(LocateMapActivity.this)
                                .load(locationUpdate.getProfileImageURL())
                                .into(target);

                    // A snapshot of battery, charge state, connection type and status time, kept
                    // with the marker for the info window and updated in place on later moves.
                    DeviceInfoModel deviceInfo = new DeviceInfoModel(
                            locationUpdate.getBatteryLevel(),
                            locationUpdate.getChargeState(),
                            locationUpdate.getConnectionType(),
                            locationUpdate.getDeviceStatusTimestamp());

                    // Members without a display name are labelled "Child".
                    mapMarkers.add(new MapMarker(childName, locationUpdate.getGroupMemberID(), locationUpdate.getProfileImageURL(), mapMarker, deviceInfo));
                } else {
                    MapMarker existingMarker = getExistingMapUser(locationUpdate.getGroupMemberID());
                    if (existingMarker != null) {
                        existingMarker.getMarker().setPosition(newLocationFinal);
                        existingMarker.getMarker().setTitle(locationUpdate.getGroupMemberID());
                        existingMarker.getUserInfo().setBattery_level(locationUpdate.getBatteryLevel());
                        existingMarker.getUserInfo().setCharging_state(locationUpdate.getChargeState());
                        existingMarker.getUserInfo().setConnection_type(locationUpdate.getConnectionType());
                        existingMarker.getUserInfo().setDevice_status_timestamp(locationUpdate.getDeviceStatusTimestamp());
                        // An open info window is a rendered image that does not refresh by itself;
                        // showing it again redraws it with the new device info.
                        if (existingMarker.getMarker().isInfoWindowShown()) {
                            existingMarker.getMarker().showInfoWindow();
                        }
                    }
                }
                // Runs after every create or move, so the colour always matches the latest device
                // status timestamp.
                setConnectionStateForMember(locationUpdate.getGroupMemberID());
                float[] dist = new float[1];
                // Distance in metres from the new position to the current camera centre, written
                // into dist[0].
                LatLng mapCenter = map.getCameraPosition().target;
                Location.distanceBetween(newLocationFinal.latitude, newLocationFinal.longitude, mapCenter.latitude, mapCenter.longitude, dist);
                if (dist[0] > 300 && !mapCameraMoveComplete) {
                    //TODO: Center Map to Child Position
                }
            }
        });
    }

    /**
     * "join" turns the member green, "state-change" leaves the colour as it is, and every other
     * action, including "timeout" and "leave", turns it red. The event's uuid is used as the group
     * member ID.
     */
    @Subscribe
    public void onPresenceStateChanged(MemberPresenceUpdateEvent event) {
        Log.d("SUPOTEVENTS", "MemberPresenceUpdateEvent");
        switch (event.getAction()) {
            case "join":
                //Member Online
                updateMemberConnectionState(event.getUuid(), MarkerColor.GREEN);
                break;
            case "state-change":
                //Member Still Online
                break;
            case "timeout":
            case "leave" :
            default:
                //Member Offline
                updateMemberConnectionState(event.getUuid(), MarkerColor.RED);
                break;
        }
    }

    @Subscribe
    public void onCurrentChildLocationsLoaded(CurrentChildLocationsLoadedEvent event) {
        Log.d("SUPOTEVENTS", "CurrentChildLocationsLoadedEvent");
        // Only the location map is rebuilt; existing markers in mapMarkers are kept and just moved
        // by the redraw.
        groupMemberLocations.clear();
        for (SocketLocationUpdate member : event.getChildLocations())  {
            insertIntoHashMapOrUpdate(getRealm(), member);
        }
        // Cached on the account handler so onMapLoaded can draw these positions the next time the
        // screen opens, before a fresh load answers.
        accountHandler.saveLocationUpdates(event.getChildLocations());
        setGroupMemberLocationsOnMap();
        // Runs after drawing because it only recolours members that already have a marker.
        setConnectionStateForAllMembers();
        if (helpCenter != null) {
            centerOnUserByID(helpCenter);
        }
        // Set last, so live updates are accepted only once the full set of positions has been
        // drawn.
        isReadyForUpdates = true;
    }

    @Subscribe public void onNoChildPositionsAvailable(NoChildLocationsFoundEvent event) {
        // Only a toast; anything already drawn stays, and isReadyForUpdates keeps its previous
        // value.
        Toast.makeText(getApplicationContext(),"Failed to show child locations", Toast.LENGTH_SHORT).show();
    }

    //Returns existing marker if one exists, this could be the users marker.
    private Marker getExistingMapMarker(String groupMemberID) {
        // Linear scan returning the first marker with this member ID, or null when there is none.
        Marker markerToReturn = null;
        for (MapMarker mapMarker : mapMarkers) {
            if (mapMarker.getGroupMemberID().equals(groupMemberID)) {
                markerToReturn = mapMarker.getMarker();
                break;
            }
        }

        return markerToReturn;
    }

    /**
     * Same linear lookup as getExistingMapMarker, but it returns the whole MapMarker with name,
     * photo URL and device info; null when the ID is unknown.
     */
    private MapMarker getExistingMapUser(String userID) {
        MapMarker userToReturn = null;
        for (MapMarker mapUser : mapMarkers) {
            if (mapUser.getGroupMemberID().equals(userID)) {
                userToReturn = mapUser;
                break;
            }
        }
        return userToReturn;
    }

    /**
     * True when any MapMarker has this member ID; it decides between adding a marker and moving an
     * existing one.
     */
    private boolean doesMapContainMarker(String groupMemberID) {
        boolean containsMarker = false;
        for (MapMarker mapMarker : mapMarkers) {
            if (mapMarker.getGroupMemberID().equals(groupMemberID)) {
                containsMarker = true;
                break;
            }
        }
        return containsMarker;
    }

    /**
     * Called from the set-boundary menu item with the camera centre; map must already be ready.
     */
    void updateBoundaryPosition(final LatLng newLocation) {
        // Clearing the map also removes every member marker, so they are forgotten and drawn again.
        map.clear();
        mapMarkers.clear();
        // Kept in the static field so the circle is redrawn by onMapReady after the activity is
        // recreated.
        boundaryCenter = newLocation;
        map.addCircle(new CircleOptions()
                .center(newLocation)
                .radius(500)
                .strokeColor(Color.RED));
        // Rebuilds every member marker from groupMemberLocations, since the clear above removed
        // them.
        setGroupMemberLocationsOnMap();
        // The same circle as a proximity alert, replacing the last one; the platform adds the
        // entering flag to the intent, so it must be mutable.
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        Intent proximityIntent = new Intent(this, ProximityReceiver.class).setAction("ixvalin.co.supotcoparent.action.PROXIMITY_ALERT");
        // The same request code and intent give back the same PendingIntent each time, which lets
        // removeProximityAlert cancel the alert set by the previous call.
        PendingIntent proximityAlert = PendingIntent.getBroadcast(this, 0, proximityIntent, PendingIntent.FLAG_MUTABLE);
        try {
            locationManager.removeProximityAlert(proximityAlert);
            // Radius 500 m matches the drawn circle, and an expiration of -1 keeps the alert until
            // it is removed.
            locationManager.addProximityAlert(newLocation.latitude, newLocation.longitude, 500, -1, proximityAlert);
        } catch (SecurityException e) {
            // Without the location permission the calls throw; the circle is still drawn but no
            // alert is registered.
            e.printStackTrace();
        }
    }

    /**
     * An existing entry for the member is updated in place inside a Realm write transaction;
     * otherwise the update itself is stored. When the Realm is missing or closed, the update is
     * not stored.
     */
    private void insertIntoHashMapOrUpdate(Realm realm, SocketLocationUpdate event) {
        if (realm != null && !realm.isClosed()) {
            SocketLocationUpdate currentMessageInMap = groupMemberLocations.get(event.getGroupMemberID());
            if (currentMessageInMap != null) {
                realm.beginTransaction();
                currentMessageInMap.setDisplayName(currentMessageInMap.getDisplayName());
                // Every field but the display name and profile image URL is copied over, so those
                // keep the values from the member's first update.
                currentMessageInMap.setContent(event.getContent());
                currentMessageInMap.setGroupMemberID(event.getGroupMemberID());
                currentMessageInMap.setId(event.getId());
                currentMessageInMap.setLat(event.getLat());
                currentMessageInMap.setLon(event.getLon());
                currentMessageInMap.setMessageType(event.getMessageType());
                currentMessageInMap.setConnectionType(event.getConnectionType());
                currentMessageInMap.setChargeState(event.getChargeState());
                currentMessageInMap.setBatteryLevel(event.getBatteryLevel());
                currentMessageInMap.setDeviceStatusTimestamp(event.getDeviceStatusTimestamp());
                currentMessageInMap.setTimeStamp(event.getTimeStamp());
                realm.commitTransaction();
            } else {
                groupMemberLocations.put(event.getGroupMemberID(), event);
            }
        }
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.locate_map, menu);
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Goes to the parent activity declared for this one.
        if (id == android.R.id.home) { NavUtils.navigateUpFromSameTask(this); } //Back to Parent.
        else if (id == R.id.action_settings) { }
        else if (id == R.id.action_set_boundary) {
            Log.i(TAG, "Set Boundary");
            // The boundary is placed wherever the camera is currently centred.
            LatLng mapCenter = map.getCameraPosition().target;
            updateBoundaryPosition(mapCenter);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Runs once the map has rendered; it marks the map as loaded, installs the info window
     * adapter, and draws the positions cached by the last bulk load.
     */
    @Override public void onMapLoaded() {
        mapLoaded = true;
        map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            // Returning null here keeps the default info window frame, which is filled with the
            // view returned by getInfoContents.
            @Override public View getInfoWindow(Marker marker) { return null; }
            @Override public View getInfoContents(Marker marker) {
                View view = getLayoutInflater().inflate(R.layout.map_marker_info_window, null);
                // Works only because each marker's title is its member ID; for an unknown marker
                // the inflated layout is returned unfilled.
                MapMarker mapUser = getExistingMapUser(marker.getTitle());
                TextView infoTitle = (TextView)view.findViewById(R.id.infoWindowTitle);
                TextView infoConnection = (TextView)view.findViewById(R.id.infoWindowConnection);
                TextView infoBattery = (TextView)view.findViewById(R.id.infoWindowBattery);
                ImageView infoWindowBatteryIcon = (ImageView)view.findViewById(R.id.infoWindowBatteryIcon);
                RelativeTimeTextView infoWindowLastSeen = (RelativeTimeTextView) view.findViewById(R.id.infoWindowLastSeen);
                if (mapUser != null) {

                    if (mapUser.getUserInfo() != null) {
                        infoTitle.setText(mapUser.getDisplayName());
                        infoConnection.setText(mapUser.getUserInfo().getConnection_type());
                        // Example: a battery level of 57 shows as "57%".
                        infoBattery.setText(mapUser.getUserInfo().getBattery_level() + "%");

                        Boolean batteryIsCharging = false;
                        // Only the exact string "PLUGGED" counts as charging; any other value,
                        // or none, shows the discharging icons.
                        if (mapUser.getUserInfo().getCharging_state() != null) {
                            switch (mapUser.getUserInfo().getCharging_state()) {
                                case "PLUGGED": batteryIsCharging = true; break;
                            }
                        }
                        // Example: 57% and not charging gives the 50 icon; 57% while charging
                        // gives the charging 40 icon.
                        int batteryState = getBatteryStateDrawable(batteryIsCharging, mapUser.getUserInfo().getBattery_level());
                        infoWindowBatteryIcon.setImageResource(batteryState);

                        if (mapUser.getUserInfo().getDevice_status_timestamp() != null) {
                            // The status timestamp is read as epoch milliseconds; a value that is
                            // not numeric throws out of this adapter.
                            Long deviceTimestamp = Long.parseLong(mapUser.getUserInfo().getDevice_status_timestamp());
                            //If Device Time Ahead Of Current Time --> Use Current Time
                            long now = System.currentTimeMillis();
                            // Example: a device clock 5000 ms ahead gives now - deviceTimestamp =
                            // -5000, so the current time is used and the member shows as seen just
                            // now.
                            if (now - deviceTimestamp < 0) {
                                deviceTimestamp = System.currentTimeMillis();
                            }
                            infoWindowLastSeen.setReferenceTime(deviceTimestamp);
                        } else {
                            infoWindowLastSeen.setText("Last Seen: Unknown");
                        }
                    }
                }
                return view;
            }
        });
        // Draws the cached list before a fresh load answers, so members show up even with the
        // network adapter off.
        if (accountHandler.getLocationUpdates() != null) {
            groupMemberLocations.clear();
            for (SocketLocationUpdate member : accountHandler.getLocationUpdates())  {
                insertIntoHashMapOrUpdate(getRealm(), member);
            }
            setGroupMemberLocationsOnMap();

            //Center Map on the user passed in the intent
            if (helpCenter != null) {
                centerOnUserByID(helpCenter);
            }
        }
    }

    //endregion </Normal Overrides>

    //region Helper Methods

    private long getTimeStampForData(String datetime) {
        // Parses a date with two fractional digits and a numeric zone offset, such as
        // "2020-01-01T10:00:00.12+0000". The two digits are read as a millisecond count, so ".12"
        // adds 12 ms. Returns 0 when the text does not parse.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSZ", Locale.UK);
        sdf.setTimeZone(TimeZone.getTimeZone("BST"));
        long timestamp = 0L;
        try {
            Date mDate = sdf.parse(datetime);
            timestamp = mDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timestamp;
    }

    private int getBatteryStateDrawable(boolean batteryIsCharging, int batteryPercentage) {
        if (!batteryIsCharging) {
            // Each band is 10% wide and picks the icon for its lower bound; example: 85 falls in
            // 80–89 and gets the 80 icon.
            if (batteryPercentage >= 100) { return R.drawable.ic_battery_black_36dp; }
            if (batteryPercentage < 100 && batteryPercentage >= 90) { return R.drawable.ic_battery_90_black_36dp; }
            if (batteryPercentage < 90 && batteryPercentage >= 80) { return R.drawable.ic_battery_80_black_36dp; }
            if (batteryPercentage < 80 && batteryPercentage >= 70) { return R.drawable.ic_battery_70_black_36dp; }
            if (batteryPercentage < 70 && batteryPercentage >= 60) { return R.drawable.ic_battery_60_black_36dp; }
            if (batteryPercentage < 60 && batteryPercentage >= 50) { return R.drawable.ic_battery_50_black_36dp; }
            if (batteryPercentage < 50 && batteryPercentage >= 40) { return R.drawable.ic_battery_40_black_36dp; }
            if (batteryPercentage < 40 && batteryPercentage >= 30) { return R.drawable.ic_battery_30_black_36dp; }
            if (batteryPercentage < 30 && batteryPercentage >= 20) { return R.drawable.ic_battery_20_black_36dp; }
            if (batteryPercentage < 20 && batteryPercentage >= 10) { return R.drawable.ic_battery_10_black_36dp; }
            if (batteryPercentage < 10 && batteryPercentage >= 0) { return R.drawable.ic_battery_outline_black_36dp; }
        } else {
            // While charging, bands are coarser: 60–79 share the 60 icon and 40–59 the 40 icon,
            // and anything below 20 gets the outline icon.
            if (batteryPercentage >= 100) { return R.drawable.ic_battery_charging_100_black_36dp; }
            if (batteryPercentage < 100 && batteryPercentage >= 90) { return R.drawable.ic_battery_charging_90_black_36dp; }
            if (batteryPercentage < 90 && batteryPercentage >= 80) { return R.drawable.ic_battery_charging_80_black_36dp; }
            if (batteryPercentage < 80 && batteryPercentage >= 60) { return R.drawable.ic_battery_charging_60_black_36dp; }
            if (batteryPercentage < 60 && batteryPercentage >= 40) { return R.drawable.ic_battery_charging_40_black_36dp; }
            if (batteryPercentage < 40 && batteryPercentage >= 30) { return R.drawable.ic_battery_charging_30_black_36dp; }
            if (batteryPercentage < 30 && batteryPercentage >= 20) { return R.drawable.ic_battery_charging_20_black_36dp; }
            if (batteryPercentage < 20) { return R.drawable.ic_battery_outline_black_36dp; }
        }
        // Reached only when no band matched, which here means a negative level while not charging.
        return R.drawable.ic_battery_black_36dp;
    }

    /**
     * On a family update, removes the marker and stored position of every drawn member whose GPS
     * tracking is now switched off.
     */
    @Subscribe
    public void onGroupFamilyUpdate(GroupFamilyUpdateEvent event) {
        Log.d("SUPOTEVENTS", "GroupFamilyUpdateEvent - Maps");
        if (mapMarkers.size() > 0) {
            for (int i = 0; i < mapMarkers.size(); i++) {
                // A marker whose member is missing from the event is left on the map; only members
                // present with GPS tracking off are removed, with their position, so that a
                // later redraw does not add them again.
                for (GroupMember groupMember : event.getObject().getGroupMembers()) {
                    if (mapMarkers.get(i).getGroupMemberID().equals(groupMember.getId())) {
                        if (!groupMember.getGpsTrackingEnabled()) {
                            mapMarkers.get(i).getMarker().remove();
                            groupMemberLocations.remove(groupMember.getId());
                            mapMarkers.remove(i);
                            // Stay on this index, it now holds the next marker
                            i--;
                            break;
                        }
                    }
                }
            }
        }
    }

    //endregion $Helper Methods
}
