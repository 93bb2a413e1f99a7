/*
 * Both getters build lazily on their first call and then hand back the same cached Gson. Each
 * starts from newBuilder, so the two share the exclusion rule and the RealmString list adapter.
 * They differ only in the notification deserializer.
 */
package ixvalin.co.supotcoparent.Pubnub;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.IOException;
import java.lang.reflect.Type;

import ixvalin.co.supotcoparent.Models.RealmString;
import ixvalin.co.supotcoparent.Models.SocketGroupNotification;

/**
 * The Gson instances for the app's models: fields declared by RealmObject are skipped, and a
 * RealmList of RealmString is read from a JSON array of strings. getGson(JsonDeserializer) also
 * registers the deserializer for SocketGroupNotification; it builds its Gson once, with the first
 * deserializer passed in.
 */
public final class GsonProvider {

    /**
     * Full generic type RealmList<RealmString>, made with an anonymous TypeToken subclass so the
     * type argument is kept; the adapter below matches only this exact type.
     */
    private static Type realmStringListType = new TypeToken<RealmList<RealmString>>(){}.getType();
    private static Gson gson;
    private static Gson gsonDeser;

    private GsonProvider(){}

    /**
     * Cached after the first call; every caller shares the instance.
     */
    public static Gson getGson() {
        if (gson == null) {
            gson = newBuilder().create();
        }
        return gson;
    }

    public static Gson getGson(JsonDeserializer deserializer) {
        if (gsonDeser == null) {
            gsonDeser = newBuilder()
                    .registerTypeAdapter(SocketGroupNotification.class, deserializer)
                    .create();
        }
        return gsonDeser;
    }

    private static GsonBuilder newBuilder() {
        return new GsonBuilder()
                .setExclusionStrategies(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        // No class is skipped as a whole.
                        return false;
                    }

                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        // Skips only fields whose declaring class is RealmObject itself; fields
                        // declared in model subclasses are still read and written.
                        return f.getDeclaringClass().equals(RealmObject.class);
                    }
                })
                .registerTypeAdapter(realmStringListType, new TypeAdapter<RealmList<RealmString>>() {
                    @Override
                    public void write(JsonWriter out, RealmList<RealmString> value) throws IOException {
                        //Don't need this
                    }

                    @Override
                    public RealmList<RealmString> read(JsonReader in) throws IOException {
                        // Reads an array of strings into a new list: ["a","b"] gives two
                        // RealmString entries holding "a" and "b", and an empty array gives an
                        // empty list.
                        RealmList<RealmString> list = new RealmList<>();
                        in.beginArray();
                        while (in.hasNext()) {
                            list.add(new RealmString(in.nextString()));
                        }
                        in.endArray();
                        return list;
                    }
                });
    }
}
