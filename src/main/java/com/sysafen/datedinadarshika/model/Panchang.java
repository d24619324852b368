/*
 * Carries one day's almanac values as a plain mutable holder: each field is set through its setter
 * and read back through its getter, with no computation, validation or cross-field checks. Most
 * values are kept as Strings, whatever their format, while the time span uses a Span and the
 * auspicious periods are lists of ShivaLikhit. Every reference field starts as null and stays null
 * until set, so readers must handle a partly filled object. The list getters and setters pass the
 * same list object in both directions, so a caller that edits a returned list changes this
 * object's state.
 */
package com.sysafen.datedinadarshika.model;

import java.util.ArrayList;

/**
 * Has only the implicit no-argument constructor, so a new instance has every field null.
 */
public class Panchang {
    private String date;
    private String day;
    private String maasa;
    private String tithi;
    private String chandrodaya;
    private String chandraRashi;
    private String shaka;
    private String nakshatra;
    private String paurnimantMaasa;
    /**
     * Unlike most of its neighbours, this period is kept as a Span object rather than as text.
     */
    private Span rahuKaalSpan;
    private String yoga;
    private String karana;
    private String sanvat;
    private String ayana;
    private String suryodaya;
    private String suryasta;
    private String chandrasta;
    private String shastrartha;
    private String ritu;
    /**
     * Four ShivaLikhit lists are kept side by side: this one, the personal one, and a
     * with-Rahukaal variant of each. Nothing here derives one from another, so each must be set on
     * its own.
     */
    private ArrayList<ShivaLikhit> shivaLikhit;
    private String commonShubha;
    private String place;
    /**
     * Typed by the GlobalConstants.USER_TYPE enum, so only that enum's constants or null can be
     * stored.
     */
    private GlobalConstants.USER_TYPE userType;
    private ArrayList<ShivaLikhit> personalShubha;
    private ArrayList<ShivaLikhit> shivaLikhitWithRahukaal;
    private ArrayList<ShivaLikhit> personalShubhaWithRahukaal;
    /**
     * The second tithi, nakshatra, karana and yoga are independent of the primary ones; setting
     * tithi leaves secondTithi untouched, and the reverse.
     */
    private String secondTithi;
    private String secondNakshatra;
    private String secondKarana;
    private String secondYoga;



    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public GlobalConstants.USER_TYPE getUserType() {
        return userType;
    }

    public void setUserType(GlobalConstants.USER_TYPE userType) {
        this.userType = userType;
    }

    /**
     * Returns the stored list itself, so edits the caller makes to it show up on this object.
     */
    public ArrayList<ShivaLikhit> getPersonalShubha() {
        return personalShubha;
    }

    /**
     * Keeps the passed reference, not a copy; a later change to the caller's list changes this
     * field's contents too.
     */
    public void setPersonalShubha(ArrayList<ShivaLikhit> personalShubha) {
        this.personalShubha = personalShubha;
    }

    public ArrayList<ShivaLikhit> getPersonalShubhaWithRahukaal() {
        return personalShubhaWithRahukaal;
    }

    public void setPersonalShubhaWithRahukaal(ArrayList<ShivaLikhit> personalShubhaWithRahukaal) {
        this.personalShubhaWithRahukaal = personalShubhaWithRahukaal;
    }

    public ArrayList<ShivaLikhit> getShivaLikhitWithRahukaal() {
        return shivaLikhitWithRahukaal;
    }

    public void setShivaLikhitWithRahukaal(ArrayList<ShivaLikhit> shivaLikhitWithRahukaal) {
        this.shivaLikhitWithRahukaal = shivaLikhitWithRahukaal;
    }



    /**
     * Reads the same ayana field as getAyaan further down; the two names are aliases, not separate
     * values.
     */
    public String getAyana() {
        return ayana;
    }

    public void setAyana(String ayana) {
        this.ayana = ayana;
    }

    public String getChandrodaya() {
        return chandrodaya;
    }

    public void setChandrodaya(String chandrodaya) {
        this.chandrodaya = chandrodaya;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCommonShubha() {
        return commonShubha;
    }

    public void setCommonShubha(String commonShubha) {
        this.commonShubha = commonShubha;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getKarana() {
        return karana;
    }

    public void setKarana(String karana) {
        this.karana = karana;
    }

    public String getMaasa() {
        return maasa;
    }

    public void setMaasa(String maasa) {
        this.maasa = maasa;
    }

    public String getNakshatra() {
        return nakshatra;
    }

    public void setNakshatra(String nakshatra) {
        this.nakshatra = nakshatra;
    }

    public String getShaka() {
        return shaka;
    }

    public void setShaka(String shaka) {
        this.shaka = shaka;
    }

    public ArrayList<ShivaLikhit> getShivaLikhit() {
        return shivaLikhit;
    }

    public void setShivaLikhit(ArrayList<ShivaLikhit> shivaLikhit) {
        this.shivaLikhit = shivaLikhit;
    }

    /**
     * Returns the Span reference held, or null if it was never set.
     */
    public Span getRahuKaalSpan() {
        return rahuKaalSpan;
    }

    public void setRahuKaalSpan(Span rahuKaalSpan) {
        this.rahuKaalSpan = rahuKaalSpan;
    }

    public String getChandraRashi() {
        return chandraRashi;
    }

    public void setChandraRashi(String chandraRashi) {
        this.chandraRashi = chandraRashi;
    }

    /**
     * Alias of getAyana: both return the ayana field.
     */
    public String getAyaan() {
        return ayana;
    }

    /**
     * Writes the same field as setAyana, so whichever of the two setters runs last wins.
     */
    public void setAyaan(String ayana) {
        this.ayana = ayana;
    }

    public String getChandrasta() {
        return chandrasta;
    }

    public void setChandrasta(String chandrasta) {
        this.chandrasta = chandrasta;
    }

    public String getShastrartha() {
        return shastrartha;
    }

    public void setShastrartha(String shastrartha) {
        this.shastrartha = shastrartha;
    }

    public String getSuryasta() {
        return suryasta;
    }

    public void setSuryasta(String suryasta) {
        this.suryasta = suryasta;
    }

    public String getSuryodaya() {
        return suryodaya;
    }

    public void setSuryodaya(String suryodaya) {
        this.suryodaya = suryodaya;
    }

    public String getSanvat() {
        return sanvat;
    }

    public void setSanvat(String sanvat) {
        this.sanvat = sanvat;
    }

    public String getRitu() {
        return ritu;
    }

    public void setRitu(String ritu) {
        this.ritu = ritu;
    }

    public String getPaurnimantMaasa() {
        return paurnimantMaasa;
    }

    public void setPaurnimantMaasa(String paurnimantMaasa) {
        this.paurnimantMaasa = paurnimantMaasa;
    }

    public String getTithi() {
        return tithi;
    }

    public void setTithi(String tithi) {
        this.tithi = tithi;
    }

    /**
     * Null unless setSecondTithi was called, so a caller cannot tell an absent second value from
     * one that was never set.
     */
    public String getSecondTithi() {
        return secondTithi;
    }

    public void setSecondTithi(String secondTithi) {
        this.secondTithi = secondTithi;
    }

    public String getYoga() {
        return yoga;
    }

    public void setYoga(String yoga) {
        this.yoga = yoga;
    }

    public String getSecondYoga() {
        return secondYoga;
    }

    public void setSecondYoga(String secondYoga) {
        this.secondYoga = secondYoga;
    }

    public String getSecondKarana() {
        return secondKarana;
    }

    public void setSecondKarana(String secondKarana) {
        this.secondKarana = secondKarana;
    }

    public String getSecondNakshatra() {
        return secondNakshatra;
    }

    public void setSecondNakshatra(String secondNakshatra) {
        this.secondNakshatra = secondNakshatra;
    }
}
