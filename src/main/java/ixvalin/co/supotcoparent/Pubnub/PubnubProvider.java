/*
 * Builds PubNub clients from fixed publish and subscribe keys, using the caller's user ID as the
 * client UUID and an origin host read from the app's string resources.
 */
package ixvalin.co.supotcoparent.Pubnub;

import com.pubnub.api.PNConfiguration;
import com.pubnub.api.PubNub;

import ixvalin.co.supotcoparent.MyApplication;
import ixvalin.co.supotcoparent.R;

public final class PubnubProvider {

    private static final String publishKey = "YOUR_PUBNUB_PUBLISH_KEY";
    private static final String subscribeKey = "YOUR_PUBNUB_SUBSCRIBE_KEY";
    private static final String secretKey = "YOUR_PUBNUB_SECRET_KEY";
    private static PubNub PUB = null;

    private PubnubProvider(){};

    /**
     * Each call constructs a new client and overwrites PUB, so a caller that needs one client must
     * keep the result itself, as PubnubService.getPubnub does.
     */
    public static PubNub getInstance(final String userID){
        PNConfiguration pnconf = new PNConfiguration();
        pnconf.setSubscribeKey(subscribeKey);
        pnconf.setPublishKey(publishKey);
        pnconf.setUuid(userID);
        pnconf.setOrigin(MyApplication.mMyApp.getString(R.string.pubnub_origin));
        pnconf.setSecure(false);
        PUB = new PubNub(pnconf);
        return PUB;
    }

}
