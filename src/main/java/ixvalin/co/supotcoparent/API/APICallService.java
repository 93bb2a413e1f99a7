/*
 * Connects the app's event bus to the REST API. Each @Subscribe handler turns one request event
 * into a Retrofit call, sends it without blocking through enqueue, and posts the outcome back on
 * the same bus as result, empty or failure events. Handlers that change data, and the loads scoped
 * to the primary group, read the session token, user id or primary group from AccountHandler when
 * the request event arrives, so that state must be set before those events are posted. A non-2xx
 * response is parsed by hand from its JSON error body into APIError, and the message
 * NO_DATA_FOUND_ERROR is treated as an empty result rather than a plain error. Every Retrofit
 * handler reports transport failures as ApiErrorEvent, and one handler uses OkHttp directly to
 * check that the network really reaches the internet.
 */
package ixvalin.co.supotcoparent.API;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ixvalin.co.supotcoparent.Events.AddNewResourceEvent;
import ixvalin.co.supotcoparent.Events.ApiErrorEvent;
import ixvalin.co.supotcoparent.Events.CheckInternetTrulyAvailEvent;
import ixvalin.co.supotcoparent.Events.CheckInternetTrulyAvailableResponse;
import ixvalin.co.supotcoparent.Events.CheckPairingCodeEvent;
import ixvalin.co.supotcoparent.Events.ContactsListLoadedEvent;
import ixvalin.co.supotcoparent.Events.CurrentChildLocationsLoadedEvent;
import ixvalin.co.supotcoparent.Events.DeleteFamilyMemberEvent;
import ixvalin.co.supotcoparent.Events.FamilyListLoadedEvent;
import ixvalin.co.supotcoparent.Events.FeaturePermissionChangedEvent;
import ixvalin.co.supotcoparent.Events.GetLogsForGroupMemberEvent;
import ixvalin.co.supotcoparent.Events.GetSubStatusForMemberEvent;
import ixvalin.co.supotcoparent.Events.GroundFamilyMemberEvent;
import ixvalin.co.supotcoparent.Events.GroupChatHistoryLoadedEvent;
import ixvalin.co.supotcoparent.Events.GroupLevelContactPermissionChangedForMemberEvent;
import ixvalin.co.supotcoparent.Events.GroupLevelContactsForMemberLoadedEvent;
import ixvalin.co.supotcoparent.Events.GroupLevelResourceModifiedEvent;
import ixvalin.co.supotcoparent.Events.GroupLevelResourcePermissionChangedForMemberEvent;
import ixvalin.co.supotcoparent.Events.GroupLevelResourcesForMemberLoadedEvent;
import ixvalin.co.supotcoparent.Events.GroupLevelResourcesLoadedEvent;
import ixvalin.co.supotcoparent.Events.GroupMemberExitPinChangedEvent;
import ixvalin.co.supotcoparent.Events.GroupMemberPushTokenChangedEvent;
import ixvalin.co.supotcoparent.Events.GroupMemberResourceModifiedEvent;
import ixvalin.co.supotcoparent.Events.LoadChatHistoryEvent;
import ixvalin.co.supotcoparent.Events.LoadContactsListEvent;
import ixvalin.co.supotcoparent.Events.LoadCurrentChildPositionsEvent;
import ixvalin.co.supotcoparent.Events.LoadFamilyListEvent;
import ixvalin.co.supotcoparent.Events.LoadGroupLevelContactsForMemberEvent;
import ixvalin.co.supotcoparent.Events.LoadGroupLevelResourcesEvent;
import ixvalin.co.supotcoparent.Events.LoadGroupLevelResourcesForMemberEvent;
import ixvalin.co.supotcoparent.Events.LoadGroupMemberLogsResultEvent;
import ixvalin.co.supotcoparent.Events.LoadResourcesEvent;
import ixvalin.co.supotcoparent.Events.MemberDailyMediaTimeSavedEvent;
import ixvalin.co.supotcoparent.Events.ModifyFeaturePermissionForMemberEvent;
import ixvalin.co.supotcoparent.Events.ModifyGroupLevelContactPermissionForMemberEvent;
import ixvalin.co.supotcoparent.Events.ModifyGroupLevelResourceEvent;
import ixvalin.co.supotcoparent.Events.ModifyGroupLevelResourcePermissionForMemberEvent;
import ixvalin.co.supotcoparent.Events.ModifyGroupMemberExitPinEvent;
import ixvalin.co.supotcoparent.Events.ModifyGroupMemberPushTokenEvent;
import ixvalin.co.supotcoparent.Events.ModifyGroupMemberResourceEvent;
import ixvalin.co.supotcoparent.Events.NoChatMessageAvailableEvent;
import ixvalin.co.supotcoparent.Events.NoChildLocationsFoundEvent;
import ixvalin.co.supotcoparent.Events.NoContactsFoundEvent;
import ixvalin.co.supotcoparent.Events.NoFamilyFoundEvent;
import ixvalin.co.supotcoparent.Events.NoResourcesFoundEvent;
import ixvalin.co.supotcoparent.Events.OnFamilyMemberGroundFailedEvent;
import ixvalin.co.supotcoparent.Events.OnFamilyMemberGroundedEvent;
import ixvalin.co.supotcoparent.Events.OnFamilyMemberRemoveFailedEvent;
import ixvalin.co.supotcoparent.Events.OnFamilyMemberRemovedEvent;
import ixvalin.co.supotcoparent.Events.OnFamilyMemberWatchedEvent;
import ixvalin.co.supotcoparent.Events.OnPairingCodeFailed;
import ixvalin.co.supotcoparent.Events.OnPairingCodeSuccess;
import ixvalin.co.supotcoparent.Events.OnPairingFailedEvent;
import ixvalin.co.supotcoparent.Events.OnPairingSucceededEvent;
import ixvalin.co.supotcoparent.Events.OnResourceAddedEvent;
import ixvalin.co.supotcoparent.Events.PairFamilyMemberEvent;
import ixvalin.co.supotcoparent.Events.ResourcesLoadedEvent;
import ixvalin.co.supotcoparent.Events.SaveMemberDailyAllowedMediaTime;
import ixvalin.co.supotcoparent.Events.SaveUploadedImageToUserEvent;
import ixvalin.co.supotcoparent.Events.SubStatusForMemberLoadedAddingEvent;
import ixvalin.co.supotcoparent.Events.SubStatusForMemberLoadedEvent;
import ixvalin.co.supotcoparent.Events.UserImageSaveFailedEvent;
import ixvalin.co.supotcoparent.Events.UserImageSavedEvent;
import ixvalin.co.supotcoparent.Events.WatchFamilyMemberEvent;
import ixvalin.co.supotcoparent.Events.WatchFamilyMemberFailedEvent;
import ixvalin.co.supotcoparent.Models.APIError;
import ixvalin.co.supotcoparent.Models.ContactListItem;
import ixvalin.co.supotcoparent.Models.MemberContactListItem;
import ixvalin.co.supotcoparent.Models.PrimaryGroup;
import ixvalin.co.supotcoparent.Models.RetroAuthenticationResponse;
import ixvalin.co.supotcoparent.Models.RetroDeleteFamilyMemberResponse;
import ixvalin.co.supotcoparent.Models.RetroDidSucceedResponse;
import ixvalin.co.supotcoparent.Models.RetroGetChatResponse;
import ixvalin.co.supotcoparent.Models.RetroGetGroupMemberLogsResponse;
import ixvalin.co.supotcoparent.Models.RetroGetGroupMemberResourcesResponse;
import ixvalin.co.supotcoparent.Models.RetroGetGroupResourcesForMemberResponse;
import ixvalin.co.supotcoparent.Models.RetroGetGroupResourcesResponse;
import ixvalin.co.supotcoparent.Models.RetroGetMemberSubscriptionStatus;
import ixvalin.co.supotcoparent.Models.RetroGroundFamilyMemberResponse;
import ixvalin.co.supotcoparent.Models.RetroModifyDailyMediaAllowanceResponse;
import ixvalin.co.supotcoparent.Models.RetroModifyFeaturePermissionResponse;
import ixvalin.co.supotcoparent.Models.RetroModifyMemberContactResponse;
import ixvalin.co.supotcoparent.Models.RetroModifyResourceResponse;
import ixvalin.co.supotcoparent.Models.RetroPairingCodeCheck;
import ixvalin.co.supotcoparent.Models.RetroSaveUserImageResponse;
import ixvalin.co.supotcoparent.Models.RetroWatchFamilyMemberResponse;
import ixvalin.co.supotcoparent.Models.SocketLocationUpdate;
import ixvalin.co.supotcoparent.Models.SupotcoResource;
import ixvalin.co.supotcoparent.MyApplication;
import ixvalin.co.supotcoparent.R;
import ixvalin.co.supotcoparent.Utils.AccountHandler;

/**
 * Keeps no request state between calls, because each handler builds its own Call and anonymous
 * callback. Overlapping requests of the same kind therefore run independently, and each one posts
 * its results when its own response arrives, in whatever order they complete.
 */
public class APICallService {

    /**
     * Retrofit service interface. Each method only builds a Call, and nothing goes over the
     * network until enqueue is invoked on that Call.
     */
    private IxvalinAPIClient mApi;
    private EventBus mBus;
    /**
     * Source of session data, read on the posting thread at request time: the user's token, the
     * user id and the primary group. The delete handler also writes to it after a confirmed
     * removal.
     */
    private AccountHandler accountHandler;

    public APICallService(IxvalinAPIClient api, EventBus bus, AccountHandler accountHandler){
        mApi = api;
        mBus = bus;
        this.accountHandler = accountHandler;
    }

    /**
     * Checks a pairing code without sending any session token. A 2xx with a body posts
     * OnPairingCodeSuccess. Every other path posts OnPairingCodeFailed, with a message when one is
     * available, and most paths also post an ApiErrorEvent. NO_DATA_FOUND_ERROR posts only the
     * no-argument failure, so an unknown code is not shown as a generic API error.
     */
    @Subscribe
    public void onCheckPairingCode(CheckPairingCodeEvent event) {

        // The Call is built on the thread that posted the event. enqueue returns at once, and the
        // outcome comes back later through onResponse or onFailure, never both.
        Call<RetroPairingCodeCheck> checkPairingCode = mApi.checkPairingCode(event.getPairingCode());
        checkPairingCode.enqueue(new Callback<RetroPairingCodeCheck>() {

            @Override
            public void onResponse(Call<RetroPairingCodeCheck> call, Response<RetroPairingCodeCheck> response) {
                // isSuccessful means an HTTP status from 200 to 299. Any other status, such as 404
                // or 500, still arrives in onResponse and goes to the error-body branch.
                if (response.isSuccessful()){

                    if (response.body() != null) {
                        // The whole decoded body goes to subscribers, so they read whatever fields
                        // the pairing-code check returned.
                        mBus.post(new OnPairingCodeSuccess(response.body()));

                    } else {

                        // A 2xx with no decodable body counts as failure. The generic error is
                        // posted first, then the failure event without a message.
                        mBus.post(new ApiErrorEvent(new APIError("An unknown error occurred")));
                        mBus.post(new OnPairingCodeFailed());
                    }
                } else {

                    // Retrofit gives a non-2xx response no typed body, so the raw error body is
                    // parsed into APIError here. errorBody().string() consumes the stream, so it
                    // can be read only once per response.
                    Gson gson = new GsonBuilder().create();
                    try {
                        APIError mApiError = gson.fromJson(response.errorBody().string(), APIError.class);

                        // Any exception thrown while reading the body, while parsing it with Gson,
                        // or by calling equals on a null message jumps to the catch. The catch
                        // reports a parse error and the fixed invalid-code message.
                        if (mApiError.getErrorMessage().equals("NO_DATA_FOUND_ERROR")) {
                            mBus.post(new OnPairingCodeFailed());
                        } else {
                            mBus.post(new OnPairingCodeFailed(mApiError.getErrorMessage()));
                            mBus.post(new ApiErrorEvent(mApiError));
                        }

                    } catch (Exception e) {
                        mBus.post(new ApiErrorEvent(new APIError("An parse error occurred")));
                        mBus.post(new OnPairingCodeFailed("That is not a valid pairing code!"));

                    }

                }
            }

            @Override
            public void onFailure(Call<RetroPairingCodeCheck> call, Throwable t) {
                // Transport problems such as no connection, a timeout or a cancelled call land
                // here instead of in onResponse. The failure event is posted before the message
                // test, so it is sent even when the throwable has no message.
                mBus.post(new OnPairingCodeFailed("That is not a valid pairing code!"));
                if (t.getMessage() != null)
                    mBus.post(new ApiErrorEvent(new APIError(t.getMessage())));
                t.printStackTrace();
            }
        });

    }

    /**
     * Sends the first name, last name, email, password and pairing code from the event to the
     * pairing endpoint, without a session token. Success needs a 2xx body whose getReply() is
     * non-null. A 2xx body with a null reply posts nothing at all, so a caller waiting for either
     * OnPairingSucceededEvent or OnPairingFailedEvent gets neither.
     */
    @Subscribe
    public void onPairFamilyMember(PairFamilyMemberEvent event) {

        Call<RetroAuthenticationResponse> pairUser = mApi.pairFamilyMember(event.getFirstName(), event.getLastName(), event.getEmail(), event.getPassword(), event.getPairCode());
        pairUser.enqueue(new Callback<RetroAuthenticationResponse>() {

            @Override
            public void onResponse(Call<RetroAuthenticationResponse> call, Response<RetroAuthenticationResponse> response) {
                if (response.isSuccessful()){

                    if (response.body() != null) {

                        if (response.body().getReply() != null) {
                            // The whole authentication response is forwarded, and subscribers take
                            // any session data from it.
                            mBus.post(new OnPairingSucceededEvent(response.body()));

                        }

                    } else {

                        // On a 2xx, only a missing body produces a failure event.
                        mBus.post(new OnPairingFailedEvent());
                    }
                } else {

                    Gson gson = new GsonBuilder().create();
                    try {
                        APIError mApiError = gson.fromJson(response.errorBody().string(), APIError.class);

                        // This is the reverse of the pairing-code check. NO_DATA_FOUND_ERROR posts
                        // no failure event, but the ApiErrorEvent after this test is posted for
                        // every parsed error, that one included.
                        if (!mApiError.getErrorMessage().equals("NO_DATA_FOUND_ERROR")) {
                            mBus.post(new OnPairingFailedEvent());
                        }
                        mBus.post(new ApiErrorEvent(mApiError));

                    } catch (Exception e) {
                        // A read or parse failure posts only the failure event, with no
                        // ApiErrorEvent.
                        mBus.post(new OnPairingFailedEvent());

                    }

                }
            }

            @Override
            public void onFailure(Call<RetroAuthenticationResponse> call, Throwable t) {
                mBus.post(new OnPairingFailedEvent());
                if (t.getMessage() != null)
                    mBus.post(new ApiErrorEvent(new APIError(t.getMessage())));
                t.printStackTrace();
            }
        });

    }

    /**
     * Removes a member from a group, using the group and member ids from the event and the current
     * user's token. The server's isDidRemove flag is an int, and only the value 1 counts as
     * removed. Any other value on a 2xx posts nothing and leaves the stored list alone.
     */
    @Subscribe
    public void onDeleteFamilyMember(DeleteFamilyMemberEvent event) {

        // accountHandler.getUser() is read here on the posting thread, so a user must be set
        // before this event is posted.
        Call<RetroDeleteFamilyMemberResponse> deleteUser = mApi.deleteFamilyMember(event.getGroupID(), event.getGroupMemberID(), accountHandler.getUser().getToken());
        deleteUser.enqueue(new Callback<RetroDeleteFamilyMemberResponse>() {

            @Override
            public void onResponse(Call<RetroDeleteFamilyMemberResponse> call, Response<RetroDeleteFamilyMemberResponse> response) {
                if (response.isSuccessful()){

                    if (response.body() != null) {

                        // This test decides both the posted event and the local removal below. A
                        // server reply of 0 leaves both the bus and AccountHandler unchanged.
                        if (response.body().isDidRemove() == 1) {

                            boolean didSucceed;

                            // Inside this branch isDidRemove() has already been found to be 1, so
                            // didSucceed is true whenever the removal event is posted.
                            if (response.body().isDidRemove() == 1)
                                didSucceed = true;
                            else
                                didSucceed = false;

                            // The member id comes from the request event, not the response, so the
                            // subscriber can drop that member from its list. The store drops it
                            // after the subscribers, which still read the stored member.
                            mBus.post(new OnFamilyMemberRemovedEvent(didSucceed, event.getGroupMemberID()));
                            accountHandler.removeFamilyMember(event.getGroupMemberID());

                        }

                    } else {

                        // A 2xx without a body is reported as a failed removal, and the stored
                        // member list is not touched.
                        mBus.post(new OnFamilyMemberRemoveFailedEvent());
                    }
                } else {

                    Gson gson = new GsonBuilder().create();
                    try {
                        APIError mApiError = gson.fromJson(response.errorBody().string(), APIError.class);

                        // For NO_DATA_FOUND_ERROR only the ApiErrorEvent below is posted. Every
                        // other parsed error posts the failure event first.
                        if (!mApiError.getErrorMessage().equals("NO_DATA_FOUND_ERROR")) {
                            mBus.post(new OnFamilyMemberRemoveFailedEvent());
                        }
                        mBus.post(new ApiErrorEvent(mApiError));

                    } catch (Exception e) {
                        mBus.post(new OnFamilyMemberRemoveFailedEvent());

                    }

                }
            }

            @Override
            public void onFailure(Call<RetroDeleteFamilyMemberResponse> call, Throwable t) {
                // The stored member list changes only on the success path, so an unreachable
                // server leaves it as it was.
                mBus.post(new OnFamilyMemberRemoveFailedEvent());
                if (t.getMessage() != null)
                    mBus.post(new ApiErrorEvent(new APIError(t.getMessage())));
                t.printStackTrace();
            }
        });

    }

    /**
     * Sets or clears grounding for a member. The event's isGrounding flag is sent with the ids and
     * the user's token. Success needs getDidSucceed() to equal 1, and any other value on a 2xx
     * posts nothing.
     */
    @Subscribe
    public void onGroundFamilyMember(GroundFamilyMemberEvent event) {

        Call<RetroGroundFamilyMemberResponse> groundFamilyMember = mApi.groundFamilyMember(event.getGroupID(), event.getGroupMemberID(), accountHandler.getUser().getToken(), event.isGrounding());
        groundFamilyMember.enqueue(new Callback<RetroGroundFamilyMemberResponse>() {

            @Override
            public void onResponse(Call<RetroGroundFamilyMemberResponse> call, Response<RetroGroundFamilyMemberResponse> response) {
                if (response.isSuccessful()){

                    if (response.body() != null) {

                        // Only the exact value 1 passes. A reply of 0, or any other number, falls
                        // through silently.
                        if (response.body().getDidSucceed() == 1) {
                            boolean didSucceed;
                            if (response.body().getDidSucceed() == 1)
                                didSucceed = true;
                            else
                                didSucceed = false;

                            // The grounding state comes from the server's getIsGrounding, not from
                            // the requested flag, so subscribers see the state the server reports.
                            mBus.post(new OnFamilyMemberGroundedEvent(response.body().getIsGrounding(), didSucceed));

                        }

                    } else {

                        // Every failure event here carries a text reason. It is a fixed text here,
                        // the server's message in the error branch, and the exception's message in
                        // the catch and in onFailure, where it may be null.
                        mBus.post(new OnFamilyMemberGroundFailedEvent("Ground response is null"));
                    }
                } else {

                    Gson gson = new GsonBuilder().create();
                    try {
                        APIError mApiError = gson.fromJson(response.errorBody().string(), APIError.class);

                        // NO_DATA_FOUND_ERROR skips the failure event and yields only the
                        // ApiErrorEvent posted after this test.
                        if (!mApiError.getErrorMessage().equals("NO_DATA_FOUND_ERROR")) {
                            mBus.post(new OnFamilyMemberGroundFailedEvent(mApiError.getErrorMessage()));
                        }
                        mBus.post(new ApiErrorEvent(mApiError));

                    } catch (Exception e) {
                        mBus.post(new OnFamilyMemberGroundFailedEvent(e.getMessage()));

                    }

                }
            }

            @Override
            public void onFailure(Call<RetroGroundFamilyMemberResponse> call, Throwable t) {
                mBus.post(new OnFamilyMemberGroundFailedEvent(t.getMessage()));
                if (t.getMessage() != null)
                    mBus.post(new ApiErrorEvent(new APIError(t.getMessage())));
                t.printStackTrace();
            }
        });

    }

    /**
     * Turns watching on or off for a group. The user id comes from AccountHandler rather than from
     * the event, so the request always acts for the signed-in user. The posted event carries the
     * server's getDidWatch value and the success flag, which is true whenever the event is posted.
     */
    @Subscribe
    public void onWatchFamilyMember(WatchFamilyMemberEvent event) {

        // No member id is sent; the request names only the group, the token, the current user's id
        // and the watch flag.
        Call<RetroWatchFamilyMemberResponse> watchGroupMember = mApi.watchGroupMember(event.getGroupID(), accountHandler.getUser().getToken(), accountHandler.getUserID(), event.getIsWatching());
        watchGroupMember.enqueue(new Callback<RetroWatchFamilyMemberResponse>() {

            @Override
            public void onResponse(Call<RetroWatchFamilyMemberResponse> call, Response<RetroWatchFamilyMemberResponse> response) {
                if (response.isSuccessful()){

                    if (response.body() != null) {

                        if (response.body().getDidSucceed() == 1) {
                            boolean didSucceed;
                            if (response.body().getDidSucceed() == 1)
                                didSucceed = true;
                            else
                                didSucceed = false;

                            mBus.post(new OnFamilyMemberWatchedEvent(response.body().getDidWatch(), didSucceed));

                        }

                    } else {

                        // Failure paths post WatchFamilyMemberFailedEvent with a reason. A parsed
                        // NO_DATA_FOUND_ERROR yields only the ApiErrorEvent, and a 2xx whose
                        // getDidSucceed is not 1 yields nothing at all.
                        mBus.post(new WatchFamilyMemberFailedEvent("Watch response is null"));
                    }
                } else {

                    Gson gson = new GsonBuilder().create();
                    try {
                        APIError mApiError = gson.fromJson(response.errorBody().string(), APIError.class);

                        if (!mApiError.getErrorMessage().equals("NO_DATA_FOUND_ERROR")) {
                            mBus.post(new WatchFamilyMemberFailedEvent(mApiError.getErrorMessage()));
                        }
                        mBus.post(new ApiErrorEvent(mApiError));

                    } catch (Exception e) {
                        mBus.post(new WatchFamilyMemberFailedEvent(e.getMessage()));

                    }

                }
            }

            @Override
            public void onFailure(Call<RetroWatchFamilyMemberResponse> call, Throwable t) {
                mBus.post(new WatchFamilyMemberFailedEvent(t.getMessage()));
                if (t.getMessage() != null)
                    mBus.post(new ApiErrorEvent(new APIError(t.getMessage())));
                t.printStackTrace();
            }
        });

    }

    /**
     * Loads the group-level resources as they apply to one member, using the group and member ids
     * and no token. A 2xx body posts GroupLevelResourcesForMemberLoadedEvent. NO_DATA_FOUND_ERROR
     * posts NoResourcesFoundEvent, which carries no payload and is also posted by the other
     * resource loads.
     */
    @Subscribe
    public void onGetGroupLevelResourcesForSpecificMember(LoadGroupLevelResourcesForMemberEvent event) {

        Call<RetroGetGroupResourcesForMemberResponse> getGroupLevelResourcesForMember = mApi.getGroupLevelResourcesForMember(event.getGroupID(), event.getGroupMemberID());
        getGroupLevelResourcesForMember.enqueue(new Callback<RetroGetGroupResourcesForMemberResponse>() {
            @Override
            public void onResponse(Call<RetroGetGroupResourcesForMemberResponse> call, Response<RetroGetGroupResourcesForMemberResponse> response) {

                if (response.isSuccessful()) {
                    if (response.body() != null) {

                        if (response.body() != null) {
                            mBus.post(new GroupLevelResourcesForMemberLoadedEvent(response.body()));
                        }

                    } else {
                        // A 2xx without a body raises only an ApiErrorEvent. No loaded or empty
                        // event follows it.
                        mBus.post(new ApiErrorEvent(new APIError("Resources response body emptyy")));
                    }


                } else {

                    Gson gson = new GsonBuilder().create();
                    try {
                        APIError apiError = gson.fromJson(response.errorBody().string(), APIError.class);

                        if (apiError.getErrorMessage().equals("NO_DATA_FOUND_ERROR")) {
                            // An empty result is not reported as an error. Only the empty event is
                            // posted, with no ApiErrorEvent.
                            mBus.post(new NoResourcesFoundEvent());
                        } else {
                            mBus.post(new ApiErrorEvent(apiError));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // e.getMessage() can be null, so the posted APIError may carry a null
                        // message.
                        mBus.post(new ApiErrorEvent(new APIError(e.getMessage())));

                    }

                }

            }

            @Override
            public void onFailure(Call<RetroGetGroupResourcesForMemberResponse> call, Throwable t) {
                t.printStackTrace();
                // Unlike the handlers that test t.getMessage() first, this one posts the
                // ApiErrorEvent even when the throwable has no message.
                mBus.post(new ApiErrorEvent(new APIError(t.getMessage())));
            }
        });

    }

    /**
     * Follows the per-member resource load, but for contacts. The body decodes straight into a
     * list of MemberContactListItem. NO_DATA_FOUND_ERROR is posted as NoContactsFoundEvent.
     */
    @Subscribe
    public void onGetGroupLevelContactsForSpecificMember(LoadGroupLevelContactsForMemberEvent event) {

        Call<List<MemberContactListItem>> getGroupLevelContactsForMember = mApi.getGroupLevelContactsForMember(event.getGroupID(), event.getGroupMemberID());
        getGroupLevelContactsForMember.enqueue(new Callback<List<MemberContactListItem>>() {
            @Override
            public void onResponse(Call<List<MemberContactListItem>> call, Response<List<MemberContactListItem>> response) {

                if (response.isSuccessful()) {
                    if (response.body() != null) {

                        if (response.body() != null) {
                            mBus.post(new GroupLevelContactsForMemberLoadedEvent(response.body()));
                        }

                    } else {
                        // As with the resource load, a 2xx without a body posts neither a loaded
                        // event nor NoContactsFoundEvent.
                        mBus.post(new ApiErrorEvent(new APIError("Contacts response body emptyy")));
                    }


                } else {

                    Gson gson = new GsonBuilder().create();
                    try {
                        APIError apiError = gson.fromJson(response.errorBody().string(), APIError.class);

                        if (apiError.getErrorMessage().equals("NO_DATA_FOUND_ERROR")) {
                            mBus.post(new NoContactsFoundEvent());
                        } else {
                            mBus.post(new ApiErrorEvent(apiError));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        mBus.post(new ApiErrorEvent(new APIError(e.getMessage())));

                    }

                }

            }

            @Override
            public void onFailure(Call<List<MemberContactListItem>> call, Throwable t) {
                t.printStackTrace();
                mBus.post(new ApiErrorEvent(new APIError(t.getMessage())));
            }
        });

    }

    /**
     * Fetches activity logs for one member by member id alone. Every onResponse path posts
     * LoadGroupMemberLogsResultEvent, with a flag that is true only when the body has a non-null
     * logs field. onFailure posts only an ApiErrorEvent, so no result event arrives after a
     * transport failure.
     */
    @Subscribe
    public void onGetLogsForSpecificGroupMember(GetLogsForGroupMemberEvent event) {

        Call<RetroGetGroupMemberLogsResponse> getLogsForGroupMember = mApi.getLogsForGroupMember(event.getGroupMemberID());
        getLogsForGroupMember.enqueue(new Callback<RetroGetGroupMemberLogsResponse>() {
            @Override
            public void onResponse(Call<RetroGetGroupMemberLogsResponse> call, Response<RetroGetGroupMemberLogsResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getLogs() != null) {
                        mBus.post(new LoadGroupMemberLogsResultEvent(true, response.body()));
                    } else {

                        // A 2xx body without logs counts as a failure. The body's own error text
                        // is used when present, and a generic message otherwise.
                        if (response.body().getError() != null) {
                            mBus.post(new LoadGroupMemberLogsResultEvent(false, response.body()));
                            mBus.post(new ApiErrorEvent(new APIError(response.body().getError())));
                        } else {
                            mBus.post(new LoadGroupMemberLogsResultEvent(false, response.body()));
                            mBus.post(new ApiErrorEvent(new APIError("Unknown error occurred getting logs for child")));
                        }

                    }
                } else {
                    // Retrofit leaves body() null on a non-2xx response, so the result event
                    // carries null here and the error body is not parsed. Subscribers must check
                    // the flag before reading the body.
                    mBus.post(new LoadGroupMemberLogsResultEvent(false, response.body()));
                    mBus.post(new ApiErrorEvent(new APIError("Unknown error occurred getting logs for child")));
                }
            }

            @Override
            public void onFailure(Call<RetroGetGroupMemberLogsResponse> call, Throwable t) {
                t.printStackTrace();
                mBus.post(new ApiErrorEvent(new APIError(t.getMessage())));
            }
        });

    }

    /**
     * Looks up a subscription status by group id. One request serves two flows: the event's
     * getAddingMember flag decides whether the result is posted as
     * SubStatusForMemberLoadedAddingEvent or as SubStatusForMemberLoadedEvent.
     */
    @Subscribe
    public void onGetGroupMemberSubscriptionStatus(GetSubStatusForMemberEvent event) {

        Call<RetroGetMemberSubscriptionStatus> getChatHistory = mApi.getGroupMemberSubscriptionStatus(event.getGroupID());
        getChatHistory.enqueue(new Callback<RetroGetMemberSubscriptionStatus>() {
            @Override
            public void onResponse(Call<RetroGetMemberSubscriptionStatus> call, Response<RetroGetMemberSubscriptionStatus> response) {
                if (response.isSuccessful()) {
                    // A null subscription type is treated as an error even on a 2xx.
                    if (response.body().getSubscriptionType() != null) {

                        // The callback reads the captured request event when the response arrives,
                        // so the flag chosen when the request was posted decides the event type.
                        if (event.getAddingMember())
                            mBus.post(new SubStatusForMemberLoadedAddingEvent(response.body()));
                        else
                            mBus.post(new SubStatusForMemberLoadedEvent(response.body()));

                    } else {
                        mBus.post(new ApiErrorEvent(new APIError("Subscription type null when getting sub_status")));
                    }
                } else {
                    // The error body is not parsed here, so NO_DATA_FOUND_ERROR gets the same
                    // generic message as any other non-2xx status.
                    mBus.post(new ApiErrorEvent(new APIError("Unknown error occurred getting sub_status for member")));
                }
            }

            @Override
            public void onFailure(Call<RetroGetMemberSubscriptionStatus> call, Throwable t) {
                t.printStackTrace();
                mBus.post(new ApiErrorEvent(new APIError(t.getMessage())));
            }
        });

    }

    /**
     * Loads every group-level resource of the primary group held in AccountHandler. The event's
     * own data is not used.
     */
    @Subscribe
    public void onGetGroupLevelResourcesForAllMembers(LoadGroupLevelResourcesEvent event) {

        // getPrimaryGroup() is dereferenced at once on the posting thread, so the primary group
        // must be loaded before this event is posted.
        Call<RetroGetGroupResourcesResponse> getGroupResources = mApi.getGroupResources(accountHandler.getPrimaryGroup().getId());
        getGroupResources.enqueue(new Callback<RetroGetGroupResourcesResponse>() {
            @Override
            public void onResponse(Call<RetroGetGroupResourcesResponse> call, Response<RetroGetGroupResourcesResponse> response) {

                if (response.isSuccessful()) {
                    if (response.body() != null) {

                        if (response.body() != null) {
                            mBus.post(new GroupLevelResourcesLoadedEvent(response.body()));
                        }

                    } else {
                        mBus.post(new ApiErrorEvent(new APIError("Resources response body empty")));
                    }


                } else {

                    Gson gson = new GsonBuilder().create();
                    try {
                        APIError apiError = gson.fromJson(response.errorBody().string(), APIError.class);

                        if (apiError.getErrorMessage().equals("NO_DATA_FOUND_ERROR")) {
                            // The empty event is shared with the per-member loads, so subscribers
                            // receive the same NoResourcesFoundEvent for either request.
                            mBus.post(new NoResourcesFoundEvent());
                        } else {
                            mBus.post(new ApiErrorEvent(apiError));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        mBus.post(new ApiErrorEvent(new APIError(e.getMessage())));

                    }

                }

            }

            @Override
            public void onFailure(Call<RetroGetGroupResourcesResponse> call, Throwable t) {
                t.printStackTrace();
                mBus.post(new ApiErrorEvent(new APIError(t.getMessage())));
            }
        });

    }

    /**
     * Loads the app resources of one member by member id. On every onResponse path except a 2xx
     * with a body, NoResourcesFoundEvent is posted after any ApiErrorEvent. onFailure posts only
     * the ApiErrorEvent, and that only when the throwable has a message.
     */
    @Subscribe
    public void onGetGroupMemberAppResources(LoadResourcesEvent event) {

        Call<RetroGetGroupMemberResourcesResponse> getGroupMemberAppResources = mApi.getGroupMemberAppResources(event.getGroupMemberID());
        getGroupMemberAppResources.enqueue(new Callback<RetroGetGroupMemberResourcesResponse>() {
            @Override
            public void onResponse(Call<RetroGetGroupMemberResourcesResponse> call, Response<RetroGetGroupMemberResourcesResponse> response) {

                if (response.isSuccessful()) {
                    if (response.body() != null) {

                        if (response.body() != null) {
                            mBus.post(new ResourcesLoadedEvent(response.body()));
                        }

                    } else {
                        mBus.post(new ApiErrorEvent(new APIError("An unknown error occurred")));
                        // A missing body is reported both as an error and as an empty result. The
                        // error comes first.
                        mBus.post(new NoResourcesFoundEvent());
                    }


                } else {

                    Gson gson = new GsonBuilder().create();
                    try {
                        APIError mApiError = gson.fromJson(response.errorBody().string(), APIError.class);

                        if (mApiError.getErrorMessage().equals("NO_DATA_FOUND_ERROR")) {
                            mBus.post(new NoResourcesFoundEvent());
                        } else {
                            mBus.post(new ApiErrorEvent(mApiError));
                            mBus.post(new NoResourcesFoundEvent());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mBus.post(new ApiErrorEvent(new APIError("An parse error occurred")));
                        mBus.post(new NoResourcesFoundEvent());
                    }

                }

            }

            @Override
            public void onFailure(Call<RetroGetGroupMemberResourcesResponse> call, Throwable t) {
                t.printStackTrace();
                if (t.getMessage() != null)
                    mBus.post(new ApiErrorEvent(new APIError(t.getMessage())));
            }
        });

    }

    /**
     * Adds or changes a resource for a member through the member-resource endpoint. The group id
     * comes from the primary group and the token from the current user. On success the original
     * request event travels with the response in OnResourceAddedEvent, so a subscriber can match
     * the result to its request.
     */
    @Subscribe
    public void onAddNewResource(AddNewResourceEvent event) {

        // Arguments are positional and must match the order in
        // IxvalinAPIClient.modifyGroupMemberResource. The member-resource handler below uses the
        // same order.
        Call<RetroModifyResourceResponse> modifyGroupMemberResource = mApi.modifyGroupMemberResource(event.getGroupMemberID(), event.getResourceID(),
                event.getResourceType(), event.getResourceName(), event.getResourceDisplayName(),
                accountHandler.getPrimaryGroup().getId(), event.getIsAdding(), event.getIsEnabled(),event.getIsTimed(),
                accountHandler.getUser().getToken());
        modifyGroupMemberResource.enqueue(new Callback<RetroModifyResourceResponse>() {
            @Override
            public void onResponse(Call<RetroModifyResourceResponse> call, Response<RetroModifyResourceResponse> response) {

                if (response.isSuccessful()) {
                    if (response.body() != null) {

                        if (response.body() != null) {
                            // The event passes on the request flags, such as getIsAdding and
                            // getIsEnabled, unchanged from what was sent.
                            mBus.post(new OnResourceAddedEvent(event, response.body()));
                        }

                    } else {
                        mBus.post(new ApiErrorEvent(new APIError("An unknown error occurred")));

                    }


                } else {

                    Gson gson = new GsonBuilder().create();
                    try {
                        APIError mApiError = gson.fromJson(response.errorBody().string(), APIError.class);

                        // A parsed NO_DATA_FOUND_ERROR posts nothing at all, neither an error nor
                        // a result event.
                        if (!mApiError.getErrorMessage().equals("NO_DATA_FOUND_ERROR")) {
                            mBus.post(new ApiErrorEvent(mApiError));
                        }

                    } catch (Exception e) {
                        mBus.post(new ApiErrorEvent(new APIError("A parse error occurred")));

                    }


                }

            }

            @Override
            public void onFailure(Call<RetroModifyResourceResponse> call, Throwable t) {

                if (t.getMessage() != null)
                    mBus.post(new ApiErrorEvent(new APIError(t.getMessage())));

                t.printStackTrace();
            }
        });

    }

    /**
     * Enables or disables one group-level resource for one member, using ids from the event and
     * the user's token. On success only the server's isDidEnable flag is posted, and the resource
     * id and timestamp in the response are not passed on to subscribers.
     */
    @Subscribe
    public void onChangeGroupLevelResourcePermissionForMember(ModifyGroupLevelResourcePermissionForMemberEvent event) {

        Call<RetroModifyResourceResponse> changeGroupLevelPermissionForMember = mApi.changeGroupLevelPermissionForMember(event.getGroupMemberID(),
                event.getGroupID(), event.getResourceID(), event.getEnabled(), accountHandler.getUser().getToken());
        changeGroupLevelPermissionForMember.enqueue(new Callback<RetroModifyResourceResponse>() {
            @Override
            public void onResponse(Call<RetroModifyResourceResponse> call, Response<RetroModifyResourceResponse> response) {

                if (response.isSuccessful()) {
                    if (response.body() != null) {

                        if (response.body() != null) {
                            SupotcoResource newResource = new SupotcoResource(response.body().getId(), "", "", MyApplication.RESOURCE_TYPE_URL, response.body().getTimestamp(), response.body().isDidEnable(), false);
                            // The flag comes from the response, so subscribers see the state the
                            // server applied, not the state that was asked for.
                            mBus.post(new GroupLevelResourcePermissionChangedForMemberEvent(response.body().isDidEnable()));
                        }

                    } else {
                        mBus.post(new ApiErrorEvent(new APIError("An unknown error occurred")));

                    }


                } else {

                    Gson gson = new GsonBuilder().create();
                    try {
                        APIError mApiError = gson.fromJson(response.errorBody().string(), APIError.class);

                        // This handler, like the other permission, modify, media-time, PIN and
                        // push-token handlers, posts every parsed error as an ApiErrorEvent, with
                        // no special case for NO_DATA_FOUND_ERROR.
                        mBus.post(new ApiErrorEvent(mApiError));
                    } catch (Exception e) {
                        mBus.post(new ApiErrorEvent(new APIError("A parse error occurred")));

                    }


                }

            }

            @Override
            public void onFailure(Call<RetroModifyResourceResponse> call, Throwable t) {

                if (t.getMessage() != null)
                    mBus.post(new ApiErrorEvent(new APIError(t.getMessage())));

                t.printStackTrace();
            }
        });

    }

    /**
     * Sends the same kind of request as the resource permission change, with a contact id in place
     * of the resource id. The success event carries no data, so subscribers learn only that the
     * change went through, not the contact's new state.
     */
    @Subscribe
    public void onChangeGroupLevelContactPermissionForMember(ModifyGroupLevelContactPermissionForMemberEvent event) {

        Call<RetroModifyMemberContactResponse> changeGroupLevelContactPermissionForMember = mApi.changeGroupLevelContactPermissionForMember(event.getGroupMemberID(),
                event.getGroupID(), event.getContactID(), event.getEnabled(), accountHandler.getUser().getToken());
        changeGroupLevelContactPermissionForMember.enqueue(new Callback<RetroModifyMemberContactResponse>() {
            @Override
            public void onResponse(Call<RetroModifyMemberContactResponse> call, Response<RetroModifyMemberContactResponse> response) {

                if (response.isSuccessful()) {
                    if (response.body() != null) {

                        if (response.body() != null) {
                            // Any 2xx with a body counts as success, whatever the body contains.
                            mBus.post(new GroupLevelContactPermissionChangedForMemberEvent());
                        }

                    } else {
                        mBus.post(new ApiErrorEvent(new APIError("An unknown error occurred")));

                    }


                } else {

                    Gson gson = new GsonBuilder().create();
                    try {
                        APIError mApiError = gson.fromJson(response.errorBody().string(), APIError.class);

                        mBus.post(new ApiErrorEvent(mApiError));
                    } catch (Exception e) {
                        mBus.post(new ApiErrorEvent(new APIError("A parse error occurred")));

                    }


                }

            }

            @Override
            public void onFailure(Call<RetroModifyMemberContactResponse> call, Throwable t) {

                if (t.getMessage() != null)
                    mBus.post(new ApiErrorEvent(new APIError(t.getMessage())));

                t.printStackTrace();
            }
        });

    }

    /**
     * Switches a named feature permission for a member of the primary group. The group id comes
     * from AccountHandler, not from the event.
     */
    @Subscribe
    public void onModifyMemberFeaturePermission(ModifyFeaturePermissionForMemberEvent event) {

        Call<RetroModifyFeaturePermissionResponse> modifyMemberPermission = mApi.modifyMemberPermission(event.getPermName(), event.getGroupMemberID(),
                accountHandler.getPrimaryGroup().getId(), event.getEnabled(), accountHandler.getUser().getToken());
        modifyMemberPermission.enqueue(new Callback<RetroModifyFeaturePermissionResponse>() {
            @Override
            public void onResponse(Call<RetroModifyFeaturePermissionResponse> call, Response<RetroModifyFeaturePermissionResponse> response) {

                if (response.isSuccessful()) {
                    if (response.body() != null) {

                        if (response.body() != null) {
                            // The permission name is echoed from the request, not read from the
                            // response. Any 2xx body counts as success whatever it contains.
                            mBus.post(new FeaturePermissionChangedEvent(event.getPermName()));
                        }

                    } else {
                        mBus.post(new ApiErrorEvent(new APIError("An unknown error occurred")));

                    }


                } else {

                    Gson gson = new GsonBuilder().create();
                    try {
                        APIError mApiError = gson.fromJson(response.errorBody().string(), APIError.class);

                        mBus.post(new ApiErrorEvent(mApiError));
                    } catch (Exception e) {
                        mBus.post(new ApiErrorEvent(new APIError("A parse error occurred")));

                    }


                }

            }

            @Override
            public void onFailure(Call<RetroModifyFeaturePermissionResponse> call, Throwable t) {

                if (t.getMessage() != null)
                    mBus.post(new ApiErrorEvent(new APIError(t.getMessage())));

                t.printStackTrace();
            }
        });

    }

    /**
     * Adds, removes or toggles a group-level resource. Arguments are positional. The group id
     * comes first here, and the member id from getmGroupMemberID is sixth, unlike the
     * member-resource call where the member id comes first and the group id is sixth.
     */
    @Subscribe
    public void onModifyGroupLevelResource(ModifyGroupLevelResourceEvent event) {

        Call<RetroModifyResourceResponse> modifyGroupLevelResource = mApi.modifyGroupLevelResource(accountHandler.getPrimaryGroup().getId(),
                event.getResourceID(), event.getResourceType(), event.getResourceName(),
                event.getResourceDisplayName(), event.getmGroupMemberID(),
                event.getIsAdding(), event.getIsEnabled(), event.getIsTimed(), accountHandler.getUser().getToken());
        modifyGroupLevelResource.enqueue(new Callback<RetroModifyResourceResponse>() {
            @Override
            public void onResponse(Call<RetroModifyResourceResponse> call, Response<RetroModifyResourceResponse> response) {

                if (response.isSuccessful()) {
                    if (response.body() != null) {

                        if (response.body() != null) {
                            // The posted resource mixes sources. The id, timestamp and enabled
                            // state come from the server, the display name and name from the
                            // request, and the type is always RESOURCE_TYPE_URL whatever
                            // getResourceType() held. The last constructor argument is false.
                            SupotcoResource newResource = new SupotcoResource(response.body().getId(), event.getResourceDisplayName(), event.getResourceName(), MyApplication.RESOURCE_TYPE_URL, response.body().getTimestamp(), response.body().isDidEnable(), false);
                            // isDidAdd from the server lets subscribers tell an addition from any
                            // other change carried by the same event type.
                            mBus.post(new GroupLevelResourceModifiedEvent(response.body().isDidAdd(), newResource));
                        }

                    } else {
                        mBus.post(new ApiErrorEvent(new APIError("An unknown error occurred")));

                    }


                } else {

                    Gson gson = new GsonBuilder().create();
                    try {
                        APIError mApiError = gson.fromJson(response.errorBody().string(), APIError.class);

                        mBus.post(new ApiErrorEvent(mApiError));
                    } catch (Exception e) {
                        mBus.post(new ApiErrorEvent(new APIError("A parse error occurred")));

                    }


                }

            }

            @Override
            public void onFailure(Call<RetroModifyResourceResponse> call, Throwable t) {

                if (t.getMessage() != null)
                    mBus.post(new ApiErrorEvent(new APIError(t.getMessage())));

                t.printStackTrace();
            }
        });

    }

    /**
     * Sends the same request as onAddNewResource, but reads the member id through
     * getmGroupMemberID. It reports through GroupMemberResourceModifiedEvent with a built resource
     * instead of echoing the request event.
     */
    @Subscribe
    public void onModifyGroupMemberResource(ModifyGroupMemberResourceEvent event) {

        Call<RetroModifyResourceResponse> modifyGroupMemberResource = mApi.modifyGroupMemberResource(event.getmGroupMemberID(), event.getResourceID(),
                event.getResourceType(), event.getResourceName(), event.getResourceDisplayName(),
                accountHandler.getPrimaryGroup().getId(), event.getIsAdding(), event.getIsEnabled(), event.getIsTimed(), accountHandler.getUser().getToken());
        modifyGroupMemberResource.enqueue(new Callback<RetroModifyResourceResponse>() {
            @Override
            public void onResponse(Call<RetroModifyResourceResponse> call, Response<RetroModifyResourceResponse> response) {

                if (response.isSuccessful()) {
                    if (response.body() != null) {

                        if (response.body() != null) {
                            // The resource is built the same way as in the group-level handler:
                            // server id, timestamp and enabled state, request names, and a fixed
                            // RESOURCE_TYPE_URL type.
                            SupotcoResource newResource = new SupotcoResource(response.body().getId(), event.getResourceDisplayName(), event.getResourceName(), MyApplication.RESOURCE_TYPE_URL, response.body().getTimestamp(), response.body().isDidEnable(), false);
                            mBus.post(new GroupMemberResourceModifiedEvent(response.body().isDidAdd(), newResource));
                        }

                    } else {
                        mBus.post(new ApiErrorEvent(new APIError("An unknown error occurred")));

                    }


                } else {

                    Gson gson = new GsonBuilder().create();
                    try {
                        APIError mApiError = gson.fromJson(response.errorBody().string(), APIError.class);

                        mBus.post(new ApiErrorEvent(mApiError));
                    } catch (Exception e) {
                        mBus.post(new ApiErrorEvent(new APIError("A parse error occurred")));

                    }


                }

            }

            @Override
            public void onFailure(Call<RetroModifyResourceResponse> call, Throwable t) {

                if (t.getMessage() != null)
                    mBus.post(new ApiErrorEvent(new APIError(t.getMessage())));

                t.printStackTrace();
            }
        });

    }

    /**
     * Saves a member's daily media allowance in the primary group. The event supplies it in
     * seconds through getAllowedMediaSecs, and it is passed on unchanged, so an allowance of two
     * hours goes out as 7200.
     */
    @Subscribe
    public void onModifyGroupMemberDailyMediaTime(SaveMemberDailyAllowedMediaTime event) {

        Call<RetroModifyDailyMediaAllowanceResponse> modifyGroupMemberDailyMediaAllowance = mApi.modifyGroupMemberDailyMediaAllowance(event.getGroupMemberID(),accountHandler.getPrimaryGroup().getId(), event.getAllowedMediaSecs(), accountHandler.getUser().getToken());
        modifyGroupMemberDailyMediaAllowance.enqueue(new Callback<RetroModifyDailyMediaAllowanceResponse>() {
            @Override
            public void onResponse(Call<RetroModifyDailyMediaAllowanceResponse> call, Response<RetroModifyDailyMediaAllowanceResponse> response) {

                if (response.isSuccessful()) {
                    if (response.body() != null) {

                        if (response.body() != null) {
                            // The whole response body is forwarded, so subscribers read the saved
                            // allowance from the server's reply.
                            mBus.post(new MemberDailyMediaTimeSavedEvent(response.body()));
                        }

                    } else {
                        mBus.post(new ApiErrorEvent(new APIError("An unknown error occurred")));

                    }


                } else {

                    Gson gson = new GsonBuilder().create();
                    try {
                        APIError mApiError = gson.fromJson(response.errorBody().string(), APIError.class);

                        mBus.post(new ApiErrorEvent(mApiError));
                    } catch (Exception e) {
                        mBus.post(new ApiErrorEvent(new APIError("A parse error occurred")));

                    }


                }

            }

            @Override
            public void onFailure(Call<RetroModifyDailyMediaAllowanceResponse> call, Throwable t) {

                if (t.getMessage() != null)
                    mBus.post(new ApiErrorEvent(new APIError(t.getMessage())));

                t.printStackTrace();
            }
        });

    }

    /**
     * Changes a member's exit PIN using the member id, the new PIN and the user's token.
     * getDidSucceed is compared with null, so it is a boxed value, and comparing it with 1 unboxes
     * it.
     */
    @Subscribe
    public void onModifyGroupMemberExitPin(ModifyGroupMemberExitPinEvent event) {

        Call<RetroDidSucceedResponse> modifyGroupMemberExitPin = mApi.modifyGroupMemberExitPin(event.getGroupMemberID(), event.getNewPin(), accountHandler.getUser().getToken());
        modifyGroupMemberExitPin.enqueue(new Callback<RetroDidSucceedResponse>() {
            @Override
            public void onResponse(Call<RetroDidSucceedResponse> call, Response<RetroDidSucceedResponse> response) {

                if (response.isSuccessful()) {
                    // A 2xx has three outcomes. A flag of 1 posts GroupMemberExitPinChangedEvent,
                    // and any other non-null flag posts a fixed error. A null flag posts the
                    // body's error text when there is one, and nothing at all when both are null.
                    if (response.body().getDidSucceed() != null) {

                        if (response.body().getDidSucceed() == 1) {
                            //Success with changing pin
                            mBus.post(new GroupMemberExitPinChangedEvent());
                        } else {

                            mBus.post(new ApiErrorEvent(new APIError("Failed to change exit pin")));

                        }

                    } else if(response.body().getError() != null){

                            mBus.post(new ApiErrorEvent(new APIError(response.body().getError())));

                    }
                } else {

                    Gson gson = new GsonBuilder().create();
                    try {
                        APIError mApiError = gson.fromJson(response.errorBody().string(), APIError.class);

                        mBus.post(new ApiErrorEvent(mApiError));

                    } catch (Exception e) {
                        mBus.post(new ApiErrorEvent(new APIError("A parse error occurred")));

                    }


                }

            }

            @Override
            public void onFailure(Call<RetroDidSucceedResponse> call, Throwable t) {

                if (t.getMessage() != null)
                    mBus.post(new ApiErrorEvent(new APIError(t.getMessage())));

                t.printStackTrace();
            }
        });

    }

    /**
     * Stores a new push token for a member, under the same outcome rules as the exit-PIN change.
     * Only a flag of exactly 1 posts GroupMemberPushTokenChangedEvent.
     */
    @Subscribe
    public void onModifyGroupMemberPushToken(ModifyGroupMemberPushTokenEvent event) {

        Call<RetroDidSucceedResponse> modifyMemberPushToken = mApi.modifyMemberPushToken(event.getGroupMemberID(), event.getPushToken(), accountHandler.getUser().getToken());
        modifyMemberPushToken.enqueue(new Callback<RetroDidSucceedResponse>() {
            @Override
            public void onResponse(Call<RetroDidSucceedResponse> call, Response<RetroDidSucceedResponse> response) {

                if (response.isSuccessful()) {
                    if (response.body().getDidSucceed() != null) {

                        if (response.body().getDidSucceed() == 1) {
                            mBus.post(new GroupMemberPushTokenChangedEvent());
                        } else {

                            mBus.post(new ApiErrorEvent(new APIError("Failed to change push token")));

                        }

                    } else if(response.body().getError() != null){

                        // This branch runs only when the success flag is null. A body with neither
                        // a flag nor an error posts nothing.
                        mBus.post(new ApiErrorEvent(new APIError(response.body().getError())));

                    }
                } else {

                    Gson gson = new GsonBuilder().create();
                    try {
                        APIError mApiError = gson.fromJson(response.errorBody().string(), APIError.class);

                        mBus.post(new ApiErrorEvent(mApiError));

                    } catch (Exception e) {
                        mBus.post(new ApiErrorEvent(new APIError("A parse error occurred")));

                    }


                }

            }

            @Override
            public void onFailure(Call<RetroDidSucceedResponse> call, Throwable t) {

                if (t.getMessage() != null)
                    mBus.post(new ApiErrorEvent(new APIError(t.getMessage())));

                t.printStackTrace();
            }
        });

    }

    /**
     * Loads one page of the primary group's chat history. The page number comes from the event,
     * and the server's current page and total page count are passed on so subscribers can page
     * through the history.
     */
    @Subscribe
    public void onGetChatHistory(LoadChatHistoryEvent event) {

    Call<RetroGetChatResponse> getChatHistory = mApi.getGroupChatHistory(accountHandler.getPrimaryGroup().getId(), event.getPage());
    getChatHistory.enqueue(new Callback<RetroGetChatResponse>() {
        @Override
        public void onResponse(Call<RetroGetChatResponse> call, Response<RetroGetChatResponse> response) {

            if (response.isSuccessful()) {
                if (response.body() != null) {

                    if (response.body() != null) {
                        // Messages, current page and total pages are taken from the body and
                        // posted separately rather than as the whole response.
                        mBus.post(new GroupChatHistoryLoadedEvent(response.body().getMessages(), response.body().getCurrPage(), response.body().getTotalPages()));
                    }

                } else {
                    // A 2xx with no body becomes an empty page whose current and total pages both
                    // equal the requested page. For page 3 the event is (empty list, 3, 3), which
                    // reads as the last page.
                    mBus.post(new GroupChatHistoryLoadedEvent(new ArrayList<>(), event.getPage(), event.getPage()));
                }


            } else {

                Gson gson = new GsonBuilder().create();
                try {
                    APIError mApiError = gson.fromJson(response.errorBody().string(), APIError.class);

                    // Every error path, the parse failure included, ends with
                    // NoChatMessageAvailableEvent, and onFailure posts it too.
                    if (mApiError.getErrorMessage().equals("NO_DATA_FOUND_ERROR")) {
                        mBus.post(new NoChatMessageAvailableEvent());
                    } else {
                        mBus.post(new ApiErrorEvent(mApiError));
                        mBus.post(new NoChatMessageAvailableEvent());
                    }
                } catch (Exception e) {
                    mBus.post(new ApiErrorEvent(new APIError("An unknown error occurred")));
                    mBus.post(new NoChatMessageAvailableEvent());
                }

            }

        }

        @Override
        public void onFailure(Call<RetroGetChatResponse> call, Throwable t) {
            // Posted before the message test, so the empty event goes out whatever the throwable
            // carries.
            mBus.post(new NoChatMessageAvailableEvent());
            if (t.getMessage() != null)
                mBus.post(new ApiErrorEvent(new APIError(t.getMessage())));
            t.printStackTrace();
        }
    });

}

    /**
     * Loads the members of the primary group, decoded as a PrimaryGroup. A 2xx with a body posts
     * FamilyListLoadedEvent, and a 2xx without one posts nothing. Every non-2xx path and onFailure
     * end with NoFamilyFoundEvent, preceded by an ApiErrorEvent unless the server sent
     * NO_DATA_FOUND_ERROR.
     */
    @Subscribe
    public void onGetFamilyList(LoadFamilyListEvent event) {

        Call<PrimaryGroup> getFamilyMembers = mApi.getFamilyMembers(accountHandler.getPrimaryGroup().getId());
        getFamilyMembers.enqueue(new Callback<PrimaryGroup>() {
            @Override
            public void onResponse(Call<PrimaryGroup> call, Response<PrimaryGroup> response) {

                if (response.isSuccessful()) {
                    if (response.body() != null) {

                        if (response.body() != null) {
                            // The whole PrimaryGroup goes to subscribers. This handler does not
                            // write it back into AccountHandler.
                            mBus.post(new FamilyListLoadedEvent(response.body()));
                        } else {

                            mBus.post(new NoFamilyFoundEvent());
                        }

                    }


                } else {

                    Gson gson = new GsonBuilder().create();
                    try {
                        APIError mApiError = gson.fromJson(response.errorBody().string(), APIError.class);

                        if (mApiError.getErrorMessage().equals("NO_DATA_FOUND_ERROR")) {
                            mBus.post(new NoFamilyFoundEvent());
                        } else {
                            mBus.post(new ApiErrorEvent(mApiError));
                            mBus.post(new NoFamilyFoundEvent());
                        }
                    } catch (Exception e) {
                        mBus.post(new ApiErrorEvent(new APIError("An parse error occurred")));
                        mBus.post(new NoFamilyFoundEvent());
                    }

                }

            }

            @Override
            public void onFailure(Call<PrimaryGroup> call, Throwable t) {

                if (t.getMessage() != null)
                    mBus.post(new ApiErrorEvent(new APIError(t.getMessage())));

                // Posted whether or not the throwable had a message, so a failed load is always
                // followed by the empty event.
                mBus.post(new NoFamilyFoundEvent());

                Log.d("Supotco", "Failed to get Family List, a server error occurred");
                t.printStackTrace();
            }
        });

    }

    /**
     * Loads the primary group's contact list under the same outcome rules as the family list,
     * posting ContactsListLoadedEvent or NoContactsFoundEvent. Its onFailure does not print the
     * stack trace.
     */
    @Subscribe
    public void onGetContactList(LoadContactsListEvent event) {

        Call<List<ContactListItem>> getGroupContacts = mApi.getGroupContacts(accountHandler.getPrimaryGroup().getId());
        getGroupContacts.enqueue(new Callback<List<ContactListItem>>() {
            @Override
            public void onResponse(Call<List<ContactListItem>> call, Response<List<ContactListItem>> response) {

                if (response.isSuccessful()) {
                    if (response.body() != null) {

                        if (response.body() != null) {
                            mBus.post(new ContactsListLoadedEvent(response.body()));
                        } else {

                            mBus.post(new NoContactsFoundEvent());
                        }

                    }


                } else {

                    Gson gson = new GsonBuilder().create();
                    try {
                        APIError mApiError = gson.fromJson(response.errorBody().string(), APIError.class);

                        if (mApiError.getErrorMessage().equals("NO_DATA_FOUND_ERROR")) {
                            mBus.post(new NoContactsFoundEvent());
                        } else {
                            mBus.post(new ApiErrorEvent(mApiError));
                            mBus.post(new NoContactsFoundEvent());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mBus.post(new ApiErrorEvent(new APIError("A parse error occurred")));
                        mBus.post(new NoContactsFoundEvent());

                    }

                }

            }

            @Override
            public void onFailure(Call<List<ContactListItem>> call, Throwable t) {

                if (t.getMessage() != null)
                    mBus.post(new ApiErrorEvent(new APIError(t.getMessage())));

                // Sent after the optional error, so listeners get an empty result on every
                // transport failure.
                mBus.post(new NoContactsFoundEvent());

                Log.d("Supotco", "Failed to get Family List, a server error occurred");
            }
        });

    }

    /**
     * Probes a URL that answers with an empty 204, to tell real connectivity apart from a link
     * with no route out. A transport failure posts CheckInternetTrulyAvailableResponse(false), a
     * successful response CheckInternetTrulyAvailableResponse(true); any other response posts
     * nothing on the bus.
     */
    @Subscribe
    public void onCheckInternetTrulyAvailable(CheckInternetTrulyAvailEvent event) {

        // A new OkHttpClient is built for each check and does not go through mApi, so the probe
        // uses its own connection settings.
        OkHttpClient client = new OkHttpClient();

        // The URL is read from string resources through the static MyApplication.mMyApp, which
        // must already be set when this handler runs.
        Request request = new Request.Builder()
                .url(MyApplication.mMyApp.getString(R.string.internet_check_url))
                .build();

        // OkHttp runs this callback on one of its background threads. EventBus by default delivers
        // a post on the posting thread, so subscribers of the response event run off the main
        // thread unless they choose another thread mode.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                e.printStackTrace();
                mBus.post(new CheckInternetTrulyAvailableResponse(false));
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) {
                // On success the headers and body object are printed to stdout, and the result is
                // posted.
                if (response.isSuccessful()) {
                    Headers responseHeaders = response.headers();
                    for (int i = 0, size = responseHeaders.size(); i < size; i++) {
                        System.out.println(responseHeaders.name(i) + ": " + responseHeaders.value(i));
                    }


                    System.out.println(response.body());
                    mBus.post(new CheckInternetTrulyAvailableResponse(true));
                }
                // Closing releases the response body and its connection, and it runs for both
                // successful and unsuccessful responses.
                response.close();
            }
        });

    }

    /**
     * Loads the last known position of each member of the group named in the event, as a list of
     * SocketLocationUpdate. It follows the family list's rules, posting
     * CurrentChildLocationsLoadedEvent or NoChildLocationsFoundEvent. A parse failure here posts
     * the exception's message instead of a fixed one.
     */
    @Subscribe
    public void onLoadCurrentChildPositions(LoadCurrentChildPositionsEvent event) {

        // The group id comes from the event, not from AccountHandler, so the request works for any
        // group the caller names.
        Call<List<SocketLocationUpdate>> getLastPositionForAllGroupMembers = mApi.getLastPositionForAllGroupMembers(event.getGroupID());
        getLastPositionForAllGroupMembers.enqueue(new Callback<List<SocketLocationUpdate>>() {
            @Override
            public void onResponse(Call<List<SocketLocationUpdate>> call, Response<List<SocketLocationUpdate>> response) {

                if (response.isSuccessful()) {
                    if (response.body() != null) {

                        if (response.body() != null) {
                            mBus.post(new CurrentChildLocationsLoadedEvent(response.body()));
                        } else {

                            mBus.post(new NoChildLocationsFoundEvent());
                        }

                    }


                } else {

                    Gson gson = new GsonBuilder().create();
                    try {
                        APIError mApiError = gson.fromJson(response.errorBody().string(), APIError.class);

                        if (mApiError.getErrorMessage().equals("NO_DATA_FOUND_ERROR")) {
                            mBus.post(new NoChildLocationsFoundEvent());
                        } else {
                            mBus.post(new ApiErrorEvent(mApiError));
                            mBus.post(new NoChildLocationsFoundEvent());
                        }
                    } catch (Exception e) {
                        mBus.post(new ApiErrorEvent(new APIError(e.getMessage())));
                        mBus.post(new NoChildLocationsFoundEvent());

                    }

                }

            }

            @Override
            public void onFailure(Call<List<SocketLocationUpdate>> call, Throwable t) {

                if (t.getMessage() != null)
                    mBus.post(new ApiErrorEvent(new APIError(t.getMessage())));

                mBus.post(new NoChildLocationsFoundEvent());

                Log.d("Supotco", "Failed to get Family List, a server error occurred");
                t.printStackTrace();
            }
        });

    }

    /**
     * Records an image URL that has already been uploaded against a member; the upload itself is
     * not done here. A null URL stops the handler before any request and posts only an
     * ApiErrorEvent, with no UserImageSaveFailedEvent.
     */
    @Subscribe
    public void onSaveUploadedImageToUser(SaveUploadedImageToUserEvent event) {

        if (event.getImageURL() != null) {
            // The group and member ids come from the event, and the token comes from the current
            // user.
            Call<RetroSaveUserImageResponse> saveUploadedImageToUser = mApi.saveUploadedImageToUser(event.getGroupID(), event.getGroupMemberID(), event.getImageURL(), accountHandler.getUser().getToken());
            saveUploadedImageToUser.enqueue(new Callback<RetroSaveUserImageResponse>() {
                @Override
                public void onResponse(Call<RetroSaveUserImageResponse> call, Response<RetroSaveUserImageResponse> response) {

                    if (response.isSuccessful()) {
                        if (response.body() != null) {


                            if (response.body() != null) {
                                // The member id comes from the request and the URL from the
                                // response, so subscribers get the URL as the server stored it.
                                mBus.post(new UserImageSavedEvent(event.getGroupMemberID(), response.body().getImageURL()));
                            } else {
                                mBus.post(new UserImageSaveFailedEvent());
                            }

                        }


                    } else {

                        Gson gson = new GsonBuilder().create();
                        try {
                            APIError mApiError = gson.fromJson(response.errorBody().string(), APIError.class);

                            // Every error path and onFailure post UserImageSaveFailedEvent. The
                            // ApiErrorEvent is skipped only for NO_DATA_FOUND_ERROR.
                            if (mApiError.getErrorMessage().equals("NO_DATA_FOUND_ERROR")) {
                                mBus.post(new UserImageSaveFailedEvent());
                            } else {
                                mBus.post(new ApiErrorEvent(mApiError));
                                mBus.post(new UserImageSaveFailedEvent());
                            }
                        } catch (Exception e) {
                            mBus.post(new ApiErrorEvent(new APIError(e.getMessage())));
                            mBus.post(new UserImageSaveFailedEvent());

                        }

                    }

                }

                @Override
                public void onFailure(Call<RetroSaveUserImageResponse> call, Throwable t) {

                    if (t.getMessage() != null)
                        mBus.post(new ApiErrorEvent(new APIError(t.getMessage())));

                    mBus.post(new UserImageSaveFailedEvent());

                    Log.d("Supotco", "Failed to save user image, a server error occurred");
                    t.printStackTrace();
                }
            });
        } else {
            mBus.post(new ApiErrorEvent(new APIError("Saving image URL, s3 URL is null")));
        }
    }

}
