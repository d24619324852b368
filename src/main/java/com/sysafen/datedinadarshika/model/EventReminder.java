/*
 * Mutable holder with no logic. Every field starts null, and each setter stores its argument
 * exactly as given, with no parsing or checking. A reader therefore has to pick the fields that
 * match the event's kind and expect the others to be null.
 */
package com.sysafen.datedinadarshika.model;

/**
 * One event reminder from the server. A DE event uses date, a TE event uses time and a TS event
 * uses from and to.
 */
public class EventReminder {
    /**
     * Kept as the server's text; no date parsing or format check happens here.
     */
    private String date;
    private String time;
    private String from;
    private String to;
    private String description;
    /**
     * The group as text. It is set separately from the enum below, and nothing here keeps the two
     * in step.
     */
    private String eventGroup;
    /**
     * Typed form of the group; it stays null unless a caller sets it.
     */
    private GlobalConstants.EVENT_GROUP eventGroupEnumType;
    /**
     * Free text with no link to any coordinates.
     */
    private String eventPlace;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEventGroup() {
        return eventGroup;
    }

    public void setEventGroup(String eventGroup) {
        this.eventGroup = eventGroup;
    }

    public GlobalConstants.EVENT_GROUP getEventGroupEnumType() {
        return eventGroupEnumType;
    }

    public void setEventGroupEnumType(GlobalConstants.EVENT_GROUP eventGroupEnumType) {
        this.eventGroupEnumType = eventGroupEnumType;
    }

    public String getEventPlace() {
        return eventPlace;
    }

    public void setEventPlace(String eventPlace) {
        this.eventPlace = eventPlace;
    }
}
