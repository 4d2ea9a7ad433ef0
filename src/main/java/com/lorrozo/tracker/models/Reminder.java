package com.lorrozo.tracker.models;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;
import java.util.UUID;

/**
 * A daily reminder: a time of day and a description. ReminderUtil stores it as "1|" plus its
 * JSON; reminders sort by time.
 */
public class Reminder implements Comparable<Reminder> {

    private UUID uuid = UUID.randomUUID();
    private int hour;
    private int minute;
    private String description;

    public void setTime(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public UUID getUUID() {
        return uuid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * "H:mm", e.g. "7:05".
     */
    public String getTimeString() {
        return String.format(Locale.US, "%d:%02d", hour, minute);
    }

    /**
     * The alarm's request code: the same for the same reminder, different between reminders.
     */
    public int getRequestCode() {
        return uuid.hashCode();
    }

    public String toJSON() {
        try {
            return new JSONObject()
                    .put("uuid", uuid.toString())
                    .put("hour", hour)
                    .put("minute", minute)
                    .put("description", description)
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Null when the text is not a stored reminder.
     */
    public static Reminder fromJSON(String json) {
        try {
            JSONObject object = new JSONObject(json);
            Reminder reminder = new Reminder();
            reminder.uuid = UUID.fromString(object.getString("uuid"));
            reminder.setTime(object.getInt("hour"), object.getInt("minute"));
            reminder.setDescription(object.optString("description", null));
            return reminder;
        } catch (JSONException | IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public int compareTo(Reminder other) {
        return Integer.compare(hour * 60 + minute, other.hour * 60 + other.minute);
    }
}
