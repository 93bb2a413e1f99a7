/*
 * Declares the app's server calls as a Retrofit service, which ServiceGenerator.createService
 * turns into a working client. Each method only builds a Call: nothing is sent until the caller
 * runs execute or enqueue on it, and one Call runs once. The converter on that Retrofit reads the
 * reply body into the declared return type, bare JSON arrays included for the List returns. Groups
 * are named by groupID and members by groupMemberID, and most changes also carry the session token
 * as a form field.
 */
package ixvalin.co.supotcoparent.API;

import java.util.List;

import ixvalin.co.supotcoparent.Models.ContactListItem;
import ixvalin.co.supotcoparent.Models.GroupMember;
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
import ixvalin.co.supotcoparent.Models.RetroRemoveContactResponse;
import ixvalin.co.supotcoparent.Models.RetroSaveUserImageResponse;
import ixvalin.co.supotcoparent.Models.RetroWatchFamilyMemberResponse;
import ixvalin.co.supotcoparent.Models.SocketLocationUpdate;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The REST API. Reads are GETs with query parameters; changes are form-encoded POSTs. Paths are
 * relative to the base URL setting (see ServiceGenerator). Flags that callers build as "Y"/"N"
 * strings go as they are; Boolean parameters go as "true"/"false".
 */
public interface IxvalinAPIClient {

    /**
     * Sends only the code, and the reply says whether it can be used; pairFamilyMember submits the
     * same code under the same key.
     */
    @FormUrlEncoded
    @POST("pairing/check")
    Call<RetroPairingCodeCheck> checkPairingCode(@Field("pairingCode") String pairingCode);

    /**
     * The Java parameter pairCode goes out under the key pairingCode, and the reply is read as an
     * authentication response.
     */
    @FormUrlEncoded
    @POST("pairing/pair")
    Call<RetroAuthenticationResponse> pairFamilyMember(@Field("firstName") String firstName, @Field("lastName") String lastName,
                                                       @Field("email") String email, @Field("password") String password,
                                                       @Field("pairingCode") String pairCode);

    @FormUrlEncoded
    @POST("members/delete")
    Call<RetroDeleteFamilyMemberResponse> deleteFamilyMember(@Field("groupID") String groupID, @Field("groupMemberID") String groupMemberID,
                                                             @Field("token") String token);

    /**
     * isGrounding is a primitive, so the form always carries it as "true" or "false".
     */
    @FormUrlEncoded
    @POST("members/ground")
    Call<RetroGroundFamilyMemberResponse> groundFamilyMember(@Field("groupID") String groupID, @Field("groupMemberID") String groupMemberID,
                                                             @Field("token") String token, @Field("isGrounding") boolean isGrounding);

    @FormUrlEncoded
    @POST("members/watch")
    Call<RetroWatchFamilyMemberResponse> watchGroupMember(@Field("groupID") String groupID, @Field("token") String token,
                                                          @Field("groupMemberID") String userID, @Field("isWatching") Boolean isWatching);

    @GET("resources/group/member")
    Call<RetroGetGroupResourcesForMemberResponse> getGroupLevelResourcesForMember(@Query("groupID") String groupID,
                                                                                  @Query("groupMemberID") String groupMemberID);

    /**
     * The body is a bare JSON array read straight into the list, so [] gives an empty list.
     */
    @GET("contacts/group/member")
    Call<List<MemberContactListItem>> getGroupLevelContactsForMember(@Query("groupID") String groupID,
                                                                     @Query("groupMemberID") String groupMemberID);

    @GET("members/logs")
    Call<RetroGetGroupMemberLogsResponse> getLogsForGroupMember(@Query("groupMemberID") String groupMemberID);

    /**
     * BaseActivity.getSubscriptionGateIntent and canAddMember read this answer: daysRemaining as
     * text, and the child counts as nullable integers.
     */
    @GET("subscription/status")
    Call<RetroGetMemberSubscriptionStatus> getGroupMemberSubscriptionStatus(@Query("groupID") String groupID);

    @GET("resources/group")
    Call<RetroGetGroupResourcesResponse> getGroupResources(@Query("groupID") String groupID);

    @GET("resources/member")
    Call<RetroGetGroupMemberResourcesResponse> getGroupMemberAppResources(@Query("groupMemberID") String groupMemberID);

    /**
     * Takes the same ten fields as modifyGroupLevelResource, but here groupMemberID comes first
     * and groupID sixth. The form keys carry the meaning, so arguments copied between the two
     * methods send the ids under the wrong keys.
     */
    @FormUrlEncoded
    @POST("resources/member/modify")
    Call<RetroModifyResourceResponse> modifyGroupMemberResource(@Field("groupMemberID") String groupMemberID, @Field("resourceID") String resourceID,
                                                                @Field("resourceType") String resourceType, @Field("resourceName") String resourceName,
                                                                @Field("resourceDisplayName") String resourceDisplayName, @Field("groupID") String groupID,
                                                                @Field("isAdding") String isAdding, @Field("isEnabled") String isEnabled,
                                                                @Field("isTimed") String isTimed, @Field("token") String token);

    /**
     * enabled is a Boolean: true and false go as text, and null leaves the key out.
     */
    @FormUrlEncoded
    @POST("resources/group/member/permission")
    Call<RetroModifyResourceResponse> changeGroupLevelPermissionForMember(@Field("groupMemberID") String groupMemberID, @Field("groupID") String groupID,
                                                                          @Field("resourceID") String resourceID, @Field("enabled") Boolean enabled,
                                                                          @Field("token") String token);

    /**
     * Same shape as the resource permission call above, with contactID in place of resourceID.
     */
    @FormUrlEncoded
    @POST("contacts/group/member/permission")
    Call<RetroModifyMemberContactResponse> changeGroupLevelContactPermissionForMember(@Field("groupMemberID") String groupMemberID, @Field("groupID") String groupID,
                                                                                      @Field("contactID") String contactID, @Field("enabled") Boolean enabled,
                                                                                      @Field("token") String token);

    /**
     * permName is passed through as given, and enabled follows the same null rule as the other
     * Boolean fields.
     */
    @FormUrlEncoded
    @POST("members/permission")
    Call<RetroModifyFeaturePermissionResponse> modifyMemberPermission(@Field("permName") String permName, @Field("groupMemberID") String groupMemberID,
                                                                      @Field("groupID") String groupID, @Field("enabled") Boolean enabled,
                                                                      @Field("token") String token);

    /**
     * groupID comes first and groupMemberID sixth, the reverse of modifyGroupMemberResource;
     * isAdding, isEnabled and isTimed are strings sent exactly as given.
     */
    @FormUrlEncoded
    @POST("resources/group/modify")
    Call<RetroModifyResourceResponse> modifyGroupLevelResource(@Field("groupID") String groupID, @Field("resourceID") String resourceID,
                                                               @Field("resourceType") String resourceType, @Field("resourceName") String resourceName,
                                                               @Field("resourceDisplayName") String resourceDisplayName, @Field("groupMemberID") String groupMemberID,
                                                               @Field("isAdding") String isAdding, @Field("isEnabled") String isEnabled,
                                                               @Field("isTimed") String isTimed, @Field("token") String token);

    /**
     * allowedMediaSecs is an Integer, so null omits the key while 0 is sent as "0".
     */
    @FormUrlEncoded
    @POST("members/media_allowance")
    Call<RetroModifyDailyMediaAllowanceResponse> modifyGroupMemberDailyMediaAllowance(@Field("groupMemberID") String groupMemberID, @Field("groupID") String groupID,
                                                                                      @Field("allowedMediaSecs") Integer allowedMediaSecs, @Field("token") String token);

    /**
     * newPin stays a String, so leading zeros such as "0042" survive; as a number they would be
     * lost.
     */
    @FormUrlEncoded
    @POST("members/exit_pin")
    Call<RetroDidSucceedResponse> modifyGroupMemberExitPin(@Field("groupMemberID") String groupMemberID, @Field("newPin") String newPin,
                                                           @Field("token") String token);

    /**
     * The token field is the session token, a different value from pushToken.
     */
    @FormUrlEncoded
    @POST("members/push_token")
    Call<RetroDidSucceedResponse> modifyMemberPushToken(@Field("groupMemberID") String groupMemberID, @Field("pushToken") String pushToken,
                                                        @Field("token") String token);

    /**
     * page is a primitive int, so it is always sent, 0 included; the chat screen counts pages from
     * 1.
     */
    @GET("chat/history")
    Call<RetroGetChatResponse> getGroupChatHistory(@Query("groupID") String groupID, @Query("page") int page);

    /**
     * Returns the whole group with its members nested in it, and GsonProvider's Gson turns their
     * role string arrays into RealmString lists.
     */
    @GET("members")
    Call<PrimaryGroup> getFamilyMembers(@Query("groupID") String groupID);

    @GET("contacts")
    Call<List<ContactListItem>> getGroupContacts(@Query("groupID") String groupID);

    @GET("positions/last")
    Call<List<SocketLocationUpdate>> getLastPositionForAllGroupMembers(@Query("groupID") String groupID);

    /**
     * Sends only the URL text as a form field, with no image bytes.
     */
    @FormUrlEncoded
    @POST("members/image")
    Call<RetroSaveUserImageResponse> saveUploadedImageToUser(@Field("groupID") String groupID, @Field("groupMemberID") String groupMemberID,
                                                             @Field("imageURL") String imageURL, @Field("token") String token);

    /**
     * The reply is the created GroupMember itself, not a status wrapper; canReceiveHelp is a
     * primitive and always sent.
     */
    @FormUrlEncoded
    @POST("members/create")
    Call<GroupMember> createFamilyMember(@Field("groupID") String groupID, @Field("token") String token, @Field("memberType") String memberType,
                                         @Field("firstName") String firstName, @Field("lastName") String lastName,
                                         @Field("displayName") String displayName, @Field("canReceiveHelp") boolean canReceiveHelp);

    /**
     * help is a Boolean while canCall and canMessage are strings, so a null help is dropped and
     * the two flags go exactly as given. minutesLeft is a primitive int and always sent.
     */
    @FormUrlEncoded
    @POST("contacts/add")
    Call<ContactListItem> addGroupContact(@Field("groupID") String groupID, @Field("name") String name, @Field("number") String number,
                                          @Field("help") Boolean help, @Field("canCall") String canCall, @Field("canMessage") String canMessage,
                                          @Field("minutesLeft") int minutesLeft, @Field("timePeriod") String timePeriod, @Field("token") String token);

    /**
     * Takes the same fields as addGroupContact plus contactID, which picks the contact to change;
     * the reply is the updated ContactListItem.
     */
    @FormUrlEncoded
    @POST("contacts/update")
    Call<ContactListItem> updateGroupContact(@Field("groupID") String groupID, @Field("contactID") String contactID, @Field("name") String name,
                                             @Field("number") String number, @Field("help") Boolean help, @Field("canCall") String canCall,
                                             @Field("canMessage") String canMessage, @Field("minutesLeft") int minutesLeft,
                                             @Field("timePeriod") String timePeriod, @Field("token") String token);

    /**
     * Takes only groupID and contactID, and the reply is a removal response, not the contact.
     */
    @FormUrlEncoded
    @POST("contacts/remove")
    Call<RetroRemoveContactResponse> removeGroupContact(@Field("groupID") String groupID, @Field("contactID") String contactID);
}
