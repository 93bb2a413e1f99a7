/*
 * Realm object for one resource entry: an id, a name, a resource string, a resource type, a string
 * timestamp, and two Boolean flags for enabled and timed. Each public getter and setter calls the
 * matching realmGet$ or realmSet$ method. A Realm-managed subclass that overrides those methods
 * then works on the stored record, while an unmanaged instance uses the fields declared here. The
 * no-argument constructor is for Realm, and the full constructor builds a complete unmanaged
 * object before storage.
 */
package ixvalin.co.supotcoparent.Models;

import io.realm.RealmObject;
import io.realm.SupotcoResourceRealmProxyInterface;

public class SupotcoResource extends RealmObject implements SupotcoResourceRealmProxyInterface {

    private String resource;
    private String resourceType;
    /**
     * Boxed Boolean, so it can be null meaning "never set", which differs from false. The same
     * holds for isTimed.
     */
    private Boolean isEnabled;
    private String timeStamp;
    private String id;

    private String name;
    private Boolean isTimed;

    public SupotcoResource() {
    }

    /**
     * Sets every field by direct assignment. Arguments take timeStamp before the two Booleans, and
     * passing null for either flag stores null. Several parameters are Strings in a row, so
     * passing them in swapped order still compiles and stores the values in the wrong fields.
     */
    public SupotcoResource(String id, String name, String resource, String resourceType, String timeStamp, Boolean isEnabled, Boolean isTimed) {
        this.id = id;
        this.name = name;
        this.resource = resource;
        this.resourceType = resourceType;
        this.timeStamp = timeStamp;
        this.isEnabled = isEnabled;
        this.isTimed = isTimed;
    }

    /**
     * Reads through realmGet$id so a managed proxy can supply the stored value. Every getter and
     * setter in this class follows the same pattern.
     */
    public String getId() {
        return realmGet$id();
    }

    public String getName() {
        return realmGet$name();
    }

    public String getResource() {
        return realmGet$resource();
    }

    public String getResourceType() {
        return realmGet$resourceType();
    }

    public String getTimeStamp() {
        return realmGet$timeStamp();
    }

    /**
     * Returns the Boolean object itself. A caller unboxing it into a boolean gets a
     * NullPointerException when the flag was never set.
     */
    public Boolean getIsEnabled() {
        return realmGet$isEnabled();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public void setResource(String resource) {
        realmSet$resource(resource);
    }

    public void setResourceType(String resourceType) {
        realmSet$resourceType(resourceType);
    }

    public void setTimeStamp(String timeStamp) {
        realmSet$timeStamp(timeStamp);
    }

    public void setIsEnabled(Boolean isEnabled) {
        realmSet$isEnabled(isEnabled);
    }

    public Boolean getIsTimed() {
        return realmGet$isTimed();
    }

    public void setIsTimed(Boolean isTimed) {
        realmSet$isTimed(isTimed);
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public Boolean realmGet$isEnabled() {
        return isEnabled;
    }

    @Override
    public Boolean realmGet$isTimed() {
        return isTimed;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$resource() {
        return resource;
    }

    @Override
    public String realmGet$resourceType() {
        return resourceType;
    }

    @Override
    public String realmGet$timeStamp() {
        return timeStamp;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$isEnabled(Boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    @Override
    public void realmSet$isTimed(Boolean isTimed) {
        this.isTimed = isTimed;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$resource(String resource) {
        this.resource = resource;
    }

    @Override
    public void realmSet$resourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    @Override
    public void realmSet$timeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
