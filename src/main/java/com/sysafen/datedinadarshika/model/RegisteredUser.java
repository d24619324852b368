/*
 * Holds one user's account, subscription, birth and residence details as a plain mutable holder
 * whose getters and setters each read and write a single field, with no checks or derived values.
 * Birth and work data are kept as two parallel groups of name, address, state, country, time zone
 * and coordinates. Coordinates appear twice, as double values and as separate converted Strings,
 * and the class never keeps the two forms in step. Dates and times are stored as Strings in
 * whatever format the caller supplies.
 */
package com.sysafen.datedinadarshika.model;

/**
 * Uses the implicit no-argument constructor, so String fields start as null, numeric fields as
 * zero and booleans as false.
 */
public class RegisteredUser {

    /**
     * An int starting at 0, so an unset id cannot be told apart from a stored 0.
     */
    private int id;
    private String currentDate;
    private String userName;
    private String subscriptionEndDate;
    private String birthPlaceName;
    private String workPlaceName;
    private String birthAddress;
    /**
     * Stored separately from birthDate and birthTime below; setting one leaves the others as they
     * were, so the caller must keep all three consistent.
     */
    private String birthDateTime;
    private String birthTimeZone;
    /**
     * Primitive doubles default to 0.0, so an unset birth or work coordinate reads the same as a
     * real position at latitude 0, longitude 0.
     */
    private double birthLatitude;
    private double birthLongitude;
    private String workAddress;
    private String workState;
    private String workCountry;
    private String birthState;
    private String birthCountry;
    private String workTimeZone;
    private double workLatitude;
    private double workLongitude;
    private String subscriptionStartDate;
    /**
     * These four String copies are not computed from the double coordinates: changing
     * birthLatitude does not update convertedBirthLatitude, and each must be set on its own.
     */
    private String convertedBirthLatitude;
    private String convertedBirthLongitude;
    private String convertedWorkLatitude;
    private String convertedWorkLongitude;
    /**
     * Plain int counters with no bounds: the setters accept negatives or any other value, and
     * nothing here increments them.
     */
    private int workPlaceCounter;
    private int deviceCounter;
    /**
     * The accessors for these two flags are named getIsAbhyagat and getIsAjeevan rather than using
     * the usual is prefix, so code that looks up boolean properties by the JavaBeans is naming
     * rule will not find them.
     */
    private boolean isAbhyagat;
    private boolean isAjeevan;

    private String birthDate;
    private String birthTime;

    private String lastAuthDate;
    private String mailId;
    private String productId;
    private String packageName;
    /**
     * Held as a plain String with no handling of its own; it is returned exactly as set.
     */
    private String purchaseToken;
    private String rashi;
    private String language;



    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public boolean getIsAbhyagat() {
        return isAbhyagat;
    }

    /**
     * The parameter lacks the is prefix, so the assignment writes the field directly without
     * needing this.
     */
    public void setIsAbhyagat(boolean abhyagat) {
        isAbhyagat = abhyagat;
    }

    public boolean getIsAjeevan() {
        return isAjeevan;
    }

    public void setIsAjeevan(boolean ajeevan) {
        isAjeevan = ajeevan;
    }

    public int getWorkPlaceCounter() {
        return workPlaceCounter;
    }

    public void setWorkPlaceCounter(int workPlaceCounter) {
        this.workPlaceCounter = workPlaceCounter;
    }

    public int getDeviceCounter() {
        return deviceCounter;
    }

    public void setDeviceCounter(int deviceCounter) {
        this.deviceCounter = deviceCounter;
    }

    /**
     * Returns the String as stored; no date format is checked or parsed here.
     */
    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getBirthTime() {
        return birthTime;
    }

    public void setBirthTime(String birthTime) {
        this.birthTime = birthTime;
    }

    public String getLastAuthDate() {
        return lastAuthDate;
    }

    public void setLastAuthDate(String lastAuthDate) {
        this.lastAuthDate = lastAuthDate;
    }

    public String getMailId() {
        return mailId;
    }

    public void setMailId(String mailId) {
        this.mailId = mailId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getRashi() {
        return rashi;
    }

    public void setRashi(String rashi) {
        this.rashi = rashi;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSubscriptionEndDate() {
        return subscriptionEndDate;
    }

    public void setSubscriptionEndDate(String subscriptionEndDate) {
        this.subscriptionEndDate = subscriptionEndDate;
    }

    public String getWorkState() {
        return workState;
    }

    public void setWorkState(String workState) {
        this.workState = workState;
    }

    public String getWorkCountry() {
        return workCountry;
    }

    public void setWorkCountry(String workCountry) {
        this.workCountry = workCountry;
    }

    public String getBirthPlaceName() {
        return birthPlaceName;
    }

    public void setBirthPlaceName(String birthPlaceName) {
        this.birthPlaceName = birthPlaceName;
    }

    public String getBirthState() {
        return birthState;
    }

    public void setBirthState(String birthState) {
        this.birthState = birthState;
    }

    public String getBirthCountry() {
        return birthCountry;
    }

    public void setBirthCountry(String birthCountry) {
        this.birthCountry = birthCountry;
    }

    public String getWorkPlaceName() {
        return workPlaceName;
    }

    public void setWorkPlaceName(String workPlaceName) {
        this.workPlaceName = workPlaceName;
    }


    public String getConvertedBirthLatitude() {
        return convertedBirthLatitude;
    }

    public void setConvertedBirthLatitude(String convertedBirthLatitude) {
        this.convertedBirthLatitude = convertedBirthLatitude;
    }

    public String getConvertedBirthLongitude() {
        return convertedBirthLongitude;
    }

    public void setConvertedBirthLongitude(String convertedBirthLongitude) {
        this.convertedBirthLongitude = convertedBirthLongitude;
    }

    public String getConvertedWorkLatitude() {
        return convertedWorkLatitude;
    }

    public void setConvertedWorkLatitude(String convertedWorkLatitude) {
        this.convertedWorkLatitude = convertedWorkLatitude;
    }

    public String getConvertedWorkLongitude() {
        return convertedWorkLongitude;
    }

    public void setConvertedWorkLongitude(String convertedWorkLongitude) {
        this.convertedWorkLongitude = convertedWorkLongitude;
    }

    public String getWorkAddress() {
        return workAddress;
    }

    public void setWorkAddress(String workAddress) {
        this.workAddress = workAddress;
    }

    public String getBirthAddress() {
        return birthAddress;
    }

    public void setBirthAddress(String birthAddress) {
        this.birthAddress = birthAddress;
    }

    public String getBirthDateTime() {
        return birthDateTime;
    }

    public void setBirthDateTime(String birthDateTime) {
        this.birthDateTime = birthDateTime;
    }

    public String getBirthTimeZone() {
        return birthTimeZone;
    }

    public void setBirthTimeZone(String birthTimeZone) {
        this.birthTimeZone = birthTimeZone;
    }

    public double getBirthLatitude() {
        return birthLatitude;
    }

    /**
     * Takes the value as given with no range check, so a latitude outside minus 90 to 90 is kept
     * unchanged.
     */
    public void setBirthLatitude(double birthLatitude) {
        this.birthLatitude = birthLatitude;
    }

    public double getBirthLongitude() {
        return birthLongitude;
    }

    public void setBirthLongitude(double birthLongitude) {
        this.birthLongitude = birthLongitude;
    }

    public String getWorkTimeZone() {
        return workTimeZone;
    }

    public void setWorkTimeZone(String workTimeZone) {
        this.workTimeZone = workTimeZone;
    }

    public double getWorkLatitude() {
        return workLatitude;
    }

    public void setWorkLatitude(double workLatitude) {
        this.workLatitude = workLatitude;
    }

    public double getWorkLongitude() {
        return workLongitude;
    }

    /**
     * Accepts any double, including NaN or a value beyond minus 180 to 180, without complaint.
     */
    public void setWorkLongitude(double workLongitude) {
        this.workLongitude = workLongitude;
    }

    /**
     * Kept as a String, so comparing it with subscriptionEndDate needs parsing by the caller; this
     * class orders nothing.
     */
    public String getSubscriptionStartDate() {
        return subscriptionStartDate;
    }

    public void setSubscriptionStartDate(String subscriptionStartDate) {
        this.subscriptionStartDate = subscriptionStartDate;
    }
}
