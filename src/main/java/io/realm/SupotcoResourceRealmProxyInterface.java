/*
 * Declares getter and setter pairs for the fields of SupotcoResource, the element type of both
 * link lists of RetroGetGroupResourcesResponse; isEnabled and isTimed use boxed Boolean, so they
 * can also be null.
 */
package io.realm;

public interface SupotcoResourceRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public Boolean realmGet$isEnabled();
    public void realmSet$isEnabled(Boolean value);
    public Boolean realmGet$isTimed();
    public void realmSet$isTimed(Boolean value);
    public String realmGet$resourceType();
    public void realmSet$resourceType(String value);
    public String realmGet$resource();
    public void realmSet$resource(String value);
    public String realmGet$timeStamp();
    public void realmSet$timeStamp(String value);
}
