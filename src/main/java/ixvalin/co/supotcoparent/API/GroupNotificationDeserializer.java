package ixvalin.co.supotcoparent.API;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import ixvalin.co.supotcoparent.Models.ContactListItem;
import ixvalin.co.supotcoparent.Models.PrimaryGroup;
import ixvalin.co.supotcoparent.Models.SocketGroupNotification;

/**
 * Reads a message of the group-notifications channel: one JSON object whose "type" names the
 * notification, with that type's payload beside it.
 * <pre>
 * {"type": "GroupRefresh",
 *  "primaryGroup": {"id": "g1", "name": "...", "roles": ["..."],
 *                   "members": [{"id": "m1", "name": "...", "roles": ["Child"], "party": {...}, ...}]}}
 *
 * {"type": "ContactRefresh",
 *  "contacts": [{"id": "c1", "name": "...", "number": "...", "help": false, "canCall": true, ...}]}
 * </pre>
 * "primaryGroup" is a PrimaryGroup and each of its "members" a GroupMember, "contacts" a list of
 * ContactListItem, each with the keys of its model. They are read by the Gson this deserializer is
 * registered with (GsonProvider), so lists of strings such as "roles" become RealmString lists. A
 * key that is absent leaves its value null.
 */
public class GroupNotificationDeserializer implements JsonDeserializer<SocketGroupNotification> {

    /**
     * Built once. A TypeToken keeps the element type of the list, which a plain List.class would
     * lose to erasure.
     */
    private static final Type contactListType = new TypeToken<List<ContactListItem>>(){}.getType();

    @Override
    public SocketGroupNotification deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // The message must be a JSON object; any other JSON value throws here.
        JsonObject notification = json.getAsJsonObject();
        SocketGroupNotification groupNotification = new SocketGroupNotification();
        // "type" is required: when it is absent, get gives null and this line throws.
        groupNotification.setType(notification.get("type").getAsString());
        // Payloads go through the context so the adapters registered on GsonProvider's Gson apply
        // to them. Both keys may be present in one message.
        if (notification.has("primaryGroup")) {
            PrimaryGroup primaryGroup = context.deserialize(notification.get("primaryGroup"), PrimaryGroup.class);
            groupNotification.setPrimaryGroup(primaryGroup);
        }
        if (notification.has("contacts")) {
            List<ContactListItem> contacts = context.deserialize(notification.get("contacts"), contactListType);
            groupNotification.setContactListItems(contacts);
        }
        return groupNotification;
    }
}
