/*
 * Stand-in for the proxy interface that Realm's annotation processor generates for Question: the
 * realmGet$/realmSet$ accessors that the model implements.
 */
package io.realm;

public interface com_lorrozo_tracker_realm_models_QuestionRealmProxyInterface {
    RealmResults realmGet$entryQuestions();
    String realmGet$id();
    Boolean realmGet$isDefault();
    Boolean realmGet$isIntention();
    String realmGet$name();
    Boolean realmGet$reverseScale();
    Integer realmGet$sortOrder();
    Integer realmGet$type();
    Boolean realmGet$visible();
    void realmSet$id(String id);
    void realmSet$isDefault(Boolean isDefault);
    void realmSet$isIntention(Boolean isIntention);
    void realmSet$name(String name);
    void realmSet$reverseScale(Boolean reverseScale);
    void realmSet$sortOrder(Integer sortOrder);
    void realmSet$type(Integer type);
    void realmSet$visible(Boolean visible);
}
