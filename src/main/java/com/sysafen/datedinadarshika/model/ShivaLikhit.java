/*
 * Plain holder for one slot. Each setter stores its value unchanged, index defaults to 0, the flag
 * defaults to false, and span stays null until it is set.
 */
package com.sysafen.datedinadarshika.model;

/**
 * One muhoorta slot of a day: its dates, shubha percentage (index), Rahu Kaal flag and time span.
 */
public class ShivaLikhit {
    private String startDate;
    private String endDate;
    /**
     * No range check, so values outside 0 to 100 are stored as they are.
     */
    private int index;
    /**
     * Read through getIsRahuKaal rather than the usual isRahuKaal form.
     */
    private boolean isRahuKaal;
    /**
     * A caller must check for null before reading from or to.
     */
    private Span span;

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean getIsRahuKaal() {
        return isRahuKaal;
    }

    public void setIsRahuKaal(boolean isRahuKaal) {
        this.isRahuKaal = isRahuKaal;
    }

    public Span getSpan() {
        return span;
    }

    public void setSpan(Span span) {
        this.span = span;
    }
}
