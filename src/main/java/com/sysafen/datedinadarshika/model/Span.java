package com.sysafen.datedinadarshika.model;

/**
 * A from/to time pair as sent by the server (Rahu Kaal and each muhoorta slot).
 */
public class Span {
    private String from;
    private String to;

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
}
