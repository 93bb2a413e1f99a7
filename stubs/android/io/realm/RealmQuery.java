// Stand-in for Realm (io.realm) written for a JVM: a query over the stored objects of one class.
// Each condition narrows this query itself (callers ignore the returned query); findAll gives live
// results of the conditions set so far.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {

    private final BaseRealm realm;
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<Field>();
    private final List<Object> values = new ArrayList<Object>();

    RealmQuery(BaseRealm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        fields.add(BaseRealm.persistedField(clazz, fieldName));
        values.add(value);
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<E>(realm, clazz, new ArrayList<Field>(fields), new ArrayList<Object>(values));
    }
}
