/*
 * Stand-in for the proxy interface that Realm's annotation processor generates for Protocol: the
 * realmGet$/realmSet$ accessors that the model implements.
 */
package io.realm;

import java.util.Date;

public interface com_lorrozo_tracker_realm_models_ProtocolRealmProxyInterface {
    Date realmGet$createdAt();
    Date realmGet$cycleDate();
    Integer realmGet$daysOff();
    Integer realmGet$daysOn();
    Double realmGet$dose();
    Date realmGet$endDate();
    Boolean realmGet$friOn();
    String realmGet$id();
    Integer realmGet$mdReminderHr();
    Integer realmGet$mdReminderMin();
    Boolean realmGet$monOn();
    String realmGet$name();
    Boolean realmGet$paused();
    Boolean realmGet$satOn();
    Date realmGet$startDate();
    String realmGet$substance();
    Boolean realmGet$sunOn();
    Boolean realmGet$thuOn();
    Boolean realmGet$tueOn();
    String realmGet$units();
    Boolean realmGet$wedOn();
    Integer realmGet$weeksOn();
    void realmSet$createdAt(Date createdAt);
    void realmSet$cycleDate(Date cycleDate);
    void realmSet$daysOff(Integer daysOff);
    void realmSet$daysOn(Integer daysOn);
    void realmSet$dose(Double dose);
    void realmSet$endDate(Date endDate);
    void realmSet$friOn(Boolean friOn);
    void realmSet$id(String id);
    void realmSet$mdReminderHr(Integer mdReminderHr);
    void realmSet$mdReminderMin(Integer mdReminderMin);
    void realmSet$monOn(Boolean monOn);
    void realmSet$name(String name);
    void realmSet$paused(Boolean paused);
    void realmSet$satOn(Boolean satOn);
    void realmSet$startDate(Date startDate);
    void realmSet$substance(String substance);
    void realmSet$sunOn(Boolean sunOn);
    void realmSet$thuOn(Boolean thuOn);
    void realmSet$tueOn(Boolean tueOn);
    void realmSet$units(String units);
    void realmSet$wedOn(Boolean wedOn);
    void realmSet$weeksOn(Integer weeksOn);
}
