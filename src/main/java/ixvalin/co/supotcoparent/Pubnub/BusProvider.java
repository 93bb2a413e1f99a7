package ixvalin.co.supotcoparent.Pubnub;

/**
 * Hands out the one event bus of the process, so every register and post goes to the same
 * instance.
 */
public final class BusProvider {

    /**
     * Made when the class loads, so every caller shares one bus.
     */
    private static final MainThreadBus BUS = new MainThreadBus();

    private BusProvider(){}

    public static MainThreadBus getInstance(){
        return BUS;
    }
}
