package io.realm;

/**
 * Accessor pair for the wrapped string.
 */
public interface RealmStringRealmProxyInterface {
    /**
     * Wraps one string so it can sit in a RealmList, as roles do.
     */
    public String realmGet$val();
    public void realmSet$val(String value);
}
