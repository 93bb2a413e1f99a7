// Stand-in for Realm (io.realm) written for a JVM: marks a field that is not stored; a stored copy
// keeps what the model's no-argument constructor gave it.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Ignore {
}
