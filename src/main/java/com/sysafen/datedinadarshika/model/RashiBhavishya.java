/*
 * Plain holder with no logic: each setter stores its value as given. An unset rashiId reads as 0,
 * and the string fields read as null.
 */
package com.sysafen.datedinadarshika.model;

/**
 * One rashi's prediction text for a from/to date range.
 */
public class RashiBhavishya {
    /**
     * A number the caller assigns; there is no range check against any list of rashis.
     */
    private int rashiId;
    private String rashiName;
    /**
     * Both dates stay strings, and there is no check that fromDate comes before toDate.
     */
    private String fromDate;
    private String toDate;
    private String description;

    public int getRashiId() {
        return rashiId;
    }

    public void setRashiId(int rashiId) {
        this.rashiId = rashiId;
    }

    public String getRashiName() {
        return rashiName;
    }

    public void setRashiName(String rashiName) {
        this.rashiName = rashiName;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
