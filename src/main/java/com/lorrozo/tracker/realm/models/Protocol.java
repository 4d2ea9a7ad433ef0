/*
 * Stores one dosing protocol as a Realm record and answers whether a given date is a dosing day,
 * along with text for its dates, substance and schedule. getScheduleType derives the schedule kind
 * from daysOn and daysOff, and both formattedSchedule and isLorrozoDay branch on that result. A
 * weeksOn value above zero adds a repeating one-week break after that many weeks, counted from
 * cycleDate. Static queries find the active protocol (started on or before a date and not yet
 * ended, newest createdAt first) or the next one to start, and isActive compares ids against the
 * protocol active now. Every method reads and writes fields through the realmGet$/realmSet$
 * accessors, which the public getters and setters wrap.
 */
package com.lorrozo.tracker.realm.models;

import android.content.Context;

import com.lorrozo.tracker.R;
import com.lorrozo.tracker.models.YesNo;
import com.lorrozo.tracker.util.DateUtil;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.Sort;
import io.realm.annotations.PrimaryKey;
import io.realm.com_lorrozo_tracker_realm_models_ProtocolRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * On a managed instance the constructor injects the Realm object context before touching any
 * field, and all the logic below reads state only through the accessor pairs declared at the
 * bottom of the class.
 */
public class Protocol extends RealmObject implements com_lorrozo_tracker_realm_models_ProtocolRealmProxyInterface {

    /**
     * The locale is read once, when the class loads, so a later change of device locale does not
     * reach this formatter; formattedStartDate and formattedDuration both use this one shared
     * instance.
     */
    public static DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());

    /**
     * The constructor fills this primary key with a random UUID string, and isActive matches
     * protocols by comparing it case-insensitively.
     */
    @PrimaryKey
    public String id;

    public Date createdAt;

    public String name;

    /**
     * These weekday flags are read only when daysOn and daysOff are both null, which is the
     * DAYS_OF_WEEK schedule; formattedSchedule treats a null flag as off.
     */
    public Boolean monOn;
    public Boolean tueOn;
    public Boolean wedOn;
    public Boolean thuOn;
    public Boolean friOn;
    public Boolean satOn;
    public Boolean sunOn;

    /**
     * Number of dosing weeks before each one-week break; null or zero means no break at all.
     */
    public Integer weeksOn;

    public String substance;
    public Double dose;
    public String units;

    public Date startDate;
    public Date endDate;
    /**
     * Day zero for both the week-break cycle and the days-on/off cycle in isLorrozoDay; both
     * positions are measured from this date.
     */
    public Date cycleDate;

    public Boolean paused;

    public Integer mdReminderHr;
    public Integer mdReminderMin;

    /**
     * Together with daysOff this picks the schedule type: both null means days of week, daysOn 0
     * means open, daysOff 0 means invalid, and any other combination means a run of daysOn dosing
     * days followed by daysOff rest days.
     */
    public Integer daysOn;
    public Integer daysOff;

    /**
     * A fresh random id is assigned on every construction, so an object built here gets a new key
     * unless the caller overwrites it, as fromArray-style loaders in this package do.
     */
    public Protocol() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(UUID.randomUUID().toString());
    }

    /**
     * Returns an empty string rather than null when no start date is set.
     */
    public String formattedStartDate() {
        return realmGet$startDate() != null ? df.format(realmGet$startDate()) : "";
    }

    /**
     * The result always ends with " - " when there is no end date, so an open-ended protocol shows
     * only its start; if the start date is also missing, the result is just " - ".
     */
    public String formattedDuration() {
        String startDateStr = formattedStartDate();
        if (realmGet$endDate() != null){
            return startDateStr + " - " + df.format(realmGet$endDate());
        }
        return startDateStr + " - ";
    }

    /**
     * Joins substance and dose with ", " and puts the units right after the dose with no space;
     * for example, substance "X", dose 10.0 and units "mg" give "X, 10.0mg". Units appear only
     * when a dose is present, and the method returns null when neither substance nor dose is set.
     */
    public String formattedSubstance() {
        StringBuilder substanceStr = new StringBuilder();
        if (realmGet$substance() != null) {
            substanceStr.append(realmGet$substance());
        }
        if (realmGet$dose() != null) {
            if (substanceStr.length() > 0) {
                substanceStr.append(", ");
            }
            substanceStr.append(realmGet$dose().toString());
            if (realmGet$units() != null) {
                substanceStr.append(realmGet$units());
            }
        }
        return substanceStr.length() > 0 ? substanceStr.toString() : null;
    }

    /**
     * Builds a localized schedule line from string resources and returns null for an INVALID
     * schedule, so callers must handle a null result.
     */
    public String formattedSchedule(Context context) {

        ScheduleType scheduleType = getScheduleType();

        StringBuilder scheduleStr = new StringBuilder();

        if (scheduleType == ScheduleType.DAYS_ON_OFF) {

            // The singular or plural label is chosen separately for each count; for example,
            // daysOn 1 and daysOff 3 produce "1", the singular day-on label, " / ", "3", and then
            // the plural days-off label.
            scheduleStr.append(realmGet$daysOn().toString());
            scheduleStr.append(" ");
            scheduleStr.append(context.getString(realmGet$daysOn() == 1 ? R.string.protocol_schedule_day_on : R.string.protocol_schedule_days_on_pl));
            scheduleStr.append(" / ");
            scheduleStr.append(realmGet$daysOff().toString());
            scheduleStr.append(" ");
            scheduleStr.append(context.getString(realmGet$daysOff() == 1 ? R.string.protocol_schedule_day_off : R.string.protocol_schedule_days_off_pl));

        } else if (scheduleType == ScheduleType.OPEN_PROTOCOL) {

            scheduleStr.append(context.getString(R.string.protocol_schedule_open));

        } else if (scheduleType == ScheduleType.DAYS_OF_WEEK) {

            scheduleStr.append(context.getString(R.string.protocol_schedule_every));
            scheduleStr.append(" ");
            // The days are joined with "/" after the "Every " prefix.
            int daysStart = scheduleStr.length();

            // Days always appear in Monday-to-Sunday order. A separator is added only once the
            // builder has grown past daysStart, so the first selected day gets no leading slash.
            // If no day is selected, the result is just the prefix and a space.
            if (realmGet$monOn() != null && realmGet$monOn()) {
                scheduleStr.append(context.getString(R.string.protocol_schedule_monday));
            }
            if (realmGet$tueOn() != null && realmGet$tueOn()) {
                if (scheduleStr.length() > daysStart) {
                    scheduleStr.append("/");
                }
                scheduleStr.append(context.getString(R.string.protocol_schedule_tuesday));
            }
            if (realmGet$wedOn() != null && realmGet$wedOn()) {
                if (scheduleStr.length() > daysStart) {
                    scheduleStr.append("/");
                }
                scheduleStr.append(context.getString(R.string.protocol_schedule_wednesday));
            }
            if (realmGet$thuOn() != null && realmGet$thuOn()) {
                if (scheduleStr.length() > daysStart) {
                    scheduleStr.append("/");
                }
                scheduleStr.append(context.getString(R.string.protocol_schedule_thursday));
            }
            if (realmGet$friOn() != null && realmGet$friOn()) {
                if (scheduleStr.length() > daysStart) {
                    scheduleStr.append("/");
                }
                scheduleStr.append(context.getString(R.string.protocol_schedule_friday));
            }
            if (realmGet$satOn() != null && realmGet$satOn()) {
                if (scheduleStr.length() > daysStart) {
                    scheduleStr.append("/");
                }
                scheduleStr.append(context.getString(R.string.protocol_schedule_saturday));
            }
            if (realmGet$sunOn() != null && realmGet$sunOn()) {
                if (scheduleStr.length() > daysStart) {
                    scheduleStr.append("/");
                }
                scheduleStr.append(context.getString(R.string.protocol_schedule_sunday));
            }
        } else {
            return null;
        }

        //add week break info
        if (realmGet$weeksOn() != null && realmGet$weeksOn() > 0) {

            // The break note goes on a second line after any of the three valid schedule types;
            // for example, weeksOn 3 appends a newline, the break label, "3" and the plural weeks
            // label.
            scheduleStr.append("\n");
            scheduleStr.append(context.getString(R.string.protocol_schedule_week_break));
            scheduleStr.append(" ");
            scheduleStr.append(realmGet$weeksOn());
            scheduleStr.append(" ");
            scheduleStr.append(context.getString(realmGet$weeksOn() == 1 ? R.string.protocol_schedule_week : R.string.protocol_schedule_weeks));
        }

        return scheduleStr.toString();
    }

    /**
     * True only when the protocol active at the current moment has this protocol's id; returns
     * false when no protocol is active.
     */
    public boolean isActive(Realm realm) {
        Protocol activeProtocol = getActiveProtocol(realm);
        if (activeProtocol == null) return false;

        return activeProtocol.realmGet$id().equalsIgnoreCase(realmGet$id());
    }

    /**
     * Sets endDate to the current moment; on a managed instance this must run inside a write
     * transaction, as Realm requires for any change.
     */
    public void endProtocol() {
        realmSet$endDate(new Date());
    }

    /**
     * First the week-break cycle may rule the date out, then the schedule type decides;
     * OPEN_PROTOCOL and INVALID leave the result false.
     */
    public boolean isLorrozoDay(Date date) {
        boolean isLorrozoDay = false;

        //calc how many calendar days since the Lorrozo cycle started
        long diff = date.getTime() - realmGet$cycleDate().getTime();
        // Integer division truncates partial days, so 47 hours after cycleDate counts as day 1.
        int daysBetween = (int) (diff / (1000 * 60 * 60 * 24));

        //no dosing during the week off that follows the weeks on
        if (realmGet$weeksOn() != null && realmGet$weeksOn() > 0) {
            int daysOnWeeks = realmGet$weeksOn() * 7;
            int daysOffWeeks = 1 * 7; //1 week off

            // Position inside a cycle of weeksOn weeks plus one week off. With weeksOn 3 the cycle
            // is 28 days; positions 21 to 27 are the week off.
            int childPartDaysOfWeek = daysBetween % (daysOnWeeks + daysOffWeeks);

            if (childPartDaysOfWeek >= daysOnWeeks) {
                return false;
            }
        }

        if (getScheduleType() == ScheduleType.DAYS_OF_WEEK) {

            // The weekday is taken from Calendar.getInstance, so it follows the default time zone.
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            int dow = cal.get(Calendar.DAY_OF_WEEK);

            switch (dow) {
                case Calendar.MONDAY:
                    isLorrozoDay = realmGet$monOn();
                    break;
                case Calendar.TUESDAY:
                    isLorrozoDay = realmGet$tueOn();
                    break;
                case Calendar.WEDNESDAY:
                    isLorrozoDay = realmGet$wedOn();
                    break;
                case Calendar.THURSDAY:
                    isLorrozoDay = realmGet$thuOn();
                    break;
                case Calendar.FRIDAY:
                    isLorrozoDay = realmGet$friOn();
                    break;
                case Calendar.SATURDAY:
                    isLorrozoDay = realmGet$satOn();
                    break;
                case Calendar.SUNDAY:
                    isLorrozoDay = realmGet$sunOn();
                    break;
                default:
                    isLorrozoDay = false;
            }
        } else if (getScheduleType() == ScheduleType.DAYS_ON_OFF) {
            // This is the date's position in a cycle of daysOn plus daysOff days. For example,
            // daysOn 2, daysOff 1 and daysBetween 5 give 5 % 3 = 2, which is not below 2, so the
            // date is a rest day.
            isLorrozoDay = daysBetween % (realmGet$daysOn() + realmGet$daysOff()) < realmGet$daysOn();
        }

        return isLorrozoDay;
    }

    /**
     * A stored mdDay answer wins. Only an entry dated today with no stored answer is worked out
     * from the schedule, while a null entry, or an entry from another day with no answer, gives
     * UNSPECIFIED.
     */
    public YesNo isLorrozoDay(Entry entry) {
        if (entry != null && entry.realmGet$mdDay() == null && DateUtil.isToday(entry.realmGet$date())) {
            return YesNo.fromDbVal(isLorrozoDay(entry.realmGet$date()));
        }
        if (entry != null) {
            return (entry.realmGet$mdDay() != null) ? YesNo.fromDbVal(entry.realmGet$mdDay()) : YesNo.UNSPECIFIED;
        }
        return YesNo.UNSPECIFIED;
    }

    /**
     * Among protocols that started on or before date and have either no endDate or an endDate
     * later than date, returns the most recently created one, or null if there is none. An endDate
     * exactly equal to date counts as already ended.
     */
    public static Protocol getActiveProtocol(Realm realm, Date date) {

        return realm.where(Protocol.class)
                .lessThanOrEqualTo("startDate", date)
                .beginGroup()
                    .isNull("endDate").or().greaterThan("endDate", date)
                .endGroup()
                .sort("createdAt", Sort.DESCENDING)
                .findFirst();
    }

    /**
     * Picks the protocol starting strictly after date that has the latest createdAt, which is not
     * necessarily the one with the earliest start; returns null if there is none.
     */
    public static Protocol getNextProtocol(Realm realm, Date date) {

        return realm.where(Protocol.class)
                .greaterThan("startDate", date)
                .sort("createdAt", Sort.DESCENDING)
                .findFirst();
    }

    @Deprecated
    public static List<Protocol> getProtocolsForDateRange(Realm realm, Date startDate, Date endDate) {

        // With no end date, this matches every open-ended protocol plus any protocol starting on
        // or after startDate, listed by newest start first.
        if (endDate == null) {
            return realm.where(Protocol.class)
                    .isNull("endDate").or()
                    .greaterThanOrEqualTo("startDate", startDate)
                    .sort("startDate", Sort.DESCENDING)
                    .findAll();
        } else {
            // The four alternatives cover every way a protocol can overlap the range: it starts
            // inside it, ends inside it, spans it, or is open-ended and started before the range
            // ends. Lower bounds are inclusive and upper bounds exclusive.
            return realm.where(Protocol.class)
                    .beginGroup() //protocol starts within the date range
                    .greaterThanOrEqualTo("startDate", startDate)
                    .lessThan("startDate", endDate)
                    .endGroup()
                    .or()
                    .beginGroup() //protocol ends within the date range
                    .greaterThanOrEqualTo("endDate", startDate)
                    .lessThan("endDate", endDate)
                    .endGroup()
                    .or() //protocol exists over the entire date range selected (starts before startDate and ends after endDate)
                    .beginGroup()
                    .lessThan("startDate", startDate)
                    .greaterThan("endDate", endDate)
                    .endGroup()
                    .or() //open-ended protocol started before the range ends
                    .beginGroup()
                    .isNull("endDate")
                    .lessThan("startDate", endDate)
                    .endGroup()
                    .sort("startDate", Sort.DESCENDING)
                    .findAll();
        }
    }

    /**
     * Uses the current moment as the date for the query.
     */
    public static Protocol getActiveProtocol(Realm realm) {
        return getActiveProtocol(realm, Calendar.getInstance().getTime());
    }

    /**
     * The checks run in a fixed order: both null first, then daysOn 0, then daysOff 0. So daysOn 0
     * with daysOff 0 gives OPEN_PROTOCOL, while daysOn 5 with daysOff 0 gives INVALID.
     */
    public ScheduleType getScheduleType() {

        if (realmGet$daysOn() == null && realmGet$daysOff() == null) {
            return ScheduleType.DAYS_OF_WEEK;
        } else if (realmGet$daysOn() != null && realmGet$daysOn() == 0) {
            return ScheduleType.OPEN_PROTOCOL;
        } else if (realmGet$daysOff() != null && realmGet$daysOff() == 0) {
            return ScheduleType.INVALID;
        }

        return ScheduleType.DAYS_ON_OFF;
    }

    /**
     * These accessors read and write the plain fields directly; every method above goes through
     * them rather than through the fields.
     */
    @Override
    public Date realmGet$createdAt() {
        return createdAt;
    }

    @Override
    public Date realmGet$cycleDate() {
        return cycleDate;
    }

    @Override
    public Integer realmGet$daysOff() {
        return daysOff;
    }

    @Override
    public Integer realmGet$daysOn() {
        return daysOn;
    }

    @Override
    public Double realmGet$dose() {
        return dose;
    }

    @Override
    public Date realmGet$endDate() {
        return endDate;
    }

    @Override
    public Boolean realmGet$friOn() {
        return friOn;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public Integer realmGet$mdReminderHr() {
        return mdReminderHr;
    }

    @Override
    public Integer realmGet$mdReminderMin() {
        return mdReminderMin;
    }

    @Override
    public Boolean realmGet$monOn() {
        return monOn;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public Boolean realmGet$paused() {
        return paused;
    }

    @Override
    public Boolean realmGet$satOn() {
        return satOn;
    }

    @Override
    public Date realmGet$startDate() {
        return startDate;
    }

    @Override
    public String realmGet$substance() {
        return substance;
    }

    @Override
    public Boolean realmGet$sunOn() {
        return sunOn;
    }

    @Override
    public Boolean realmGet$thuOn() {
        return thuOn;
    }

    @Override
    public Boolean realmGet$tueOn() {
        return tueOn;
    }

    @Override
    public String realmGet$units() {
        return units;
    }

    @Override
    public Boolean realmGet$wedOn() {
        return wedOn;
    }

    @Override
    public Integer realmGet$weeksOn() {
        return weeksOn;
    }

    @Override
    public void realmSet$createdAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public void realmSet$cycleDate(Date cycleDate) {
        this.cycleDate = cycleDate;
    }

    @Override
    public void realmSet$daysOff(Integer daysOff) {
        this.daysOff = daysOff;
    }

    @Override
    public void realmSet$daysOn(Integer daysOn) {
        this.daysOn = daysOn;
    }

    @Override
    public void realmSet$dose(Double dose) {
        this.dose = dose;
    }

    @Override
    public void realmSet$endDate(Date endDate) {
        this.endDate = endDate;
    }

    @Override
    public void realmSet$friOn(Boolean friOn) {
        this.friOn = friOn;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$mdReminderHr(Integer mdReminderHr) {
        this.mdReminderHr = mdReminderHr;
    }

    @Override
    public void realmSet$mdReminderMin(Integer mdReminderMin) {
        this.mdReminderMin = mdReminderMin;
    }

    @Override
    public void realmSet$monOn(Boolean monOn) {
        this.monOn = monOn;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$paused(Boolean paused) {
        this.paused = paused;
    }

    @Override
    public void realmSet$satOn(Boolean satOn) {
        this.satOn = satOn;
    }

    @Override
    public void realmSet$startDate(Date startDate) {
        this.startDate = startDate;
    }

    @Override
    public void realmSet$substance(String substance) {
        this.substance = substance;
    }

    @Override
    public void realmSet$sunOn(Boolean sunOn) {
        this.sunOn = sunOn;
    }

    @Override
    public void realmSet$thuOn(Boolean thuOn) {
        this.thuOn = thuOn;
    }

    @Override
    public void realmSet$tueOn(Boolean tueOn) {
        this.tueOn = tueOn;
    }

    @Override
    public void realmSet$units(String units) {
        this.units = units;
    }

    @Override
    public void realmSet$wedOn(Boolean wedOn) {
        this.wedOn = wedOn;
    }

    @Override
    public void realmSet$weeksOn(Integer weeksOn) {
        this.weeksOn = weeksOn;
    }

    /**
     * Result of getScheduleType, which formattedSchedule and isLorrozoDay branch on.
     */
    public enum ScheduleType {
        DAYS_ON_OFF,
        DAYS_OF_WEEK,
        OPEN_PROTOCOL,
        INVALID;
    }

    /**
     * These getters and setters only delegate to the accessors, so changing a managed instance
     * through them still needs an open write transaction.
     */
    public String getName() {
        return realmGet$name();
    }

    public String getSubstance() {
        return realmGet$substance();
    }

    public Date getStartDate() {
        return realmGet$startDate();
    }

    public void setStartDate(Date startDate) {
        realmSet$startDate(startDate);
    }

    public void setCreatedAt(Date createdAt) {
        realmSet$createdAt(createdAt);
    }

    public void setEndDate(Date endDate) {
        realmSet$endDate(endDate);
    }

    public void setCycleDate(Date cycleDate) {
        realmSet$cycleDate(cycleDate);
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public void setSubstance(String substance) {
        realmSet$substance(substance);
    }

    public void setUnits(String units) {
        realmSet$units(units);
    }

    public void setDose(Double dose) {
        realmSet$dose(dose);
    }

    public void setWeeksOn(Integer weeksOn) {
        realmSet$weeksOn(weeksOn);
    }

    public void setDaysOn(Integer daysOn) {
        realmSet$daysOn(daysOn);
    }

    public void setDaysOff(Integer daysOff) {
        realmSet$daysOff(daysOff);
    }

    public void setMonOn(Boolean monOn) {
        realmSet$monOn(monOn);
    }

    public void setTueOn(Boolean tueOn) {
        realmSet$tueOn(tueOn);
    }

    public void setWedOn(Boolean wedOn) {
        realmSet$wedOn(wedOn);
    }

    public void setThuOn(Boolean thuOn) {
        realmSet$thuOn(thuOn);
    }

    public void setFriOn(Boolean friOn) {
        realmSet$friOn(friOn);
    }

    public void setSatOn(Boolean satOn) {
        realmSet$satOn(satOn);
    }

    public void setSunOn(Boolean sunOn) {
        realmSet$sunOn(sunOn);
    }
}
