/*
 * Stand-in for Realm's @PrimaryKey (see stubs/io/realm/Realm.java): insertOrUpdate replaces the
 * stored object with the same value of the field it marks.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
