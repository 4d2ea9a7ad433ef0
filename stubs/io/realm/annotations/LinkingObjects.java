/*
 * Stand-in for Realm's @LinkingObjects (see stubs/io/realm/Realm.java): a backlink field, filled
 * on a stored object read from a query with the stored objects whose named field points at it.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface LinkingObjects {
    String value();
}
