/*
 * Gson target for an authentication reply. The JSON object under the key "reply" is parsed into a
 * RealmUser, which is itself a Realm object and can be stored as such.
 */
package ixvalin.co.supotcoparent.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RetroAuthenticationResponse {

    @Expose
    @SerializedName("reply")
    private RealmUser reply;

    public RealmUser getReply() {
        return reply;
    }

    public void setReply(RealmUser reply) {
        this.reply = reply;
    }

}
