/*
 * Stand-in for Realm's @LinkingObjects (see stubs/io/realm/Realm.java): a backlink field of a
 * stored object, holding the stored objects whose named field points at it; brought up to date at
 * each commit.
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
