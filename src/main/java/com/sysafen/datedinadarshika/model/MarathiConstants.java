/*
 * Holds Marathi display strings in Devanagari as public static final String fields, one label per
 * constant, with no methods or state. Every value is a compile-time constant, so other classes
 * that reference a field receive the literal copied in when they themselves are compiled. Editing
 * a value here only takes effect in those classes once they are recompiled too. The source holds
 * non-ASCII text, so the build must read this file as UTF-8 or the labels will be corrupted.
 */
package com.sysafen.datedinadarshika.model;

/**
 * Has no instance fields, so an instance carries nothing; all use goes through the static
 * constants.
 */
public class MarathiConstants {
    public static final String MARATHI_USER_NAME="नाव";
    public static final String MARATHI_RAHUKAAL="राहुकाल";
    /**
     * The with and without variants start with the same word and differ only in the trailing word,
     * so keep them paired if one is reworded.
     */
    public static final String MARATHI_WITHOUT_RAHUKAAL="राहुकाल शिवाय";
    public static final String MARATHI_WITH_RAHUKAAL="राहुकाल सह";
    public static final String MARATHI_DINADARSHIKA="दिनदर्शिका";
    public static final String MARATHI_PAURNIMANT_MAASA="पौर्णिमांत मास";
    public static final String MARATHI_ABOUT_US="आमच्या विषयी";
    public static final String MARATHI_UPGRADE="अपग्रेड";
    public static final String MARATHI_FEEDBACK="फीडबॅक";
    public static final String MARATHI_PANCHANG="पंचांग";
    public static final String MARATHI_MAASA="मास";
    public static final String MARATHI_SHAKA="शक";
    public static final String MARATHI_TITHI="तिथि";
    public static final String MARATHI_NO_EVENTS_ADDED="रिमाइंडर्सची नोंद नाही";
    public static final String MARATHI_TIMEZONE="टाईम झोन";
    public static final String MARATHI_LATITUDE="अक्षांश";
    public static final String MARATHI_CALENDAR="कॅलेंडर";
    public static final String MARATHI_GET_COORDINATES="अक्षांश रेखांश शोधा";
    public static final String MARATHI_LONGITUDE="रेखांश";
    public static final String MARATHI_CHANGE_BIRTH_DETAILS="जन्म माहिती बदल";
    public static final String MARATHI_CHANGE_WORK_LOCATION="निवास स्थान (गाव) बदल";
    public static final String MARATHI_SETTINGS="सेटिंग";
    public static final String MARATHI_SET_REMINDERS="सेट रिमाइंडर";
    public static final String MARATHI_EVENTS="इवेंट्स";
    public static final String MARATHI_DATE="दिनांक";
    public static final String MARATHI_DAY="वार";
    public static final String MARATHI_KARANA="करण";
    public static final String MARATHI_YOGA="योग";
    public static final String MARATHI_NAKSHATRA="नक्षत्र";
    /**
     * This phrase and the next both start with the word for until, so they read as a suffix placed
     * after a time value rather than before it.
     */
    public static final String MARATHI_SHUBH_TILL="पर्यंत शुभ";
    public static final String MARATHI_ASHUBH_TILL="पर्यंत अशुभ";
    public static final String MARATHI_MESSAGE="मजकूर";
    public static final String MARATHI_PLACE="स्थान";
    public static final String MARATHI_SEND="पाठवा";
    public static final String MARATHI_HOW_TO_USE="कसे वापरावे?";
    public static final String MARATHI_INFO="माहिती";
    public static final String MARATHI_SHIVALIKHIT="शिवालिखित";
    /**
     * The two swipe prompts share their ending and differ only in the opening phrase, so a wording
     * change to one usually needs the same change in the other.
     */
    public static final String MARATHI_SWIPE_TO_VIEW_SHIVALIKHIT="शिवालिखित मुहूर्त पाहण्यासाठी स्वाईप करा";
    public static final String MARATHI_SWIPE_TO_VIEW_PERSONAL="वैयक्तिक दैनंदिन मुहूर्त पाहण्यासाठी स्वाईप करा";
    public static final String MARATHI_SHUBH_TIME_SPAN="शुभ कालावधी";
    public static final String MARATHI_BHAVISHYA="भविष्य";
    public static final String MARATHI_CHANDRA_RASHI="चंद्र राशि";
    public static final String MARATHI_SHAASTRAARTHA="शास्त्रार्थ";
    public static final String MARATHI_BIRTH_PLACE_TITLE="जन्म माहिती";
    public static final String MARATHI_WORK_PLACE_TITLE="निवास स्थान";
    /**
     * The twelve sign names are not declared in zodiac order, since KUMBHA and MEENA follow MESHA,
     * so their position in this class gives no sign order or index.
     */
    public static final String MARATHI_MESHA="मेष";
    public static final String MARATHI_KUMBHA="कुंभ";
    public static final String MARATHI_MEENA="मीन";
    public static final String MARATHI_VRUSHABHA="वृषभ";
    public static final String MARATHI_MITHUNA="मिथुन";
    public static final String MARATHI_KARKA="कर्क";
    public static final String MARATHI_SIMHA="सिंह";
    public static final String MARATHI_KANYA="कन्या";
    public static final String MARATHI_TULA="तुला";
    public static final String MARATHI_VRUSHCHIK="वृश्चिक";
    public static final String MARATHI_DHANU="धनु";
    public static final String MARATHI_MAKARA="मकर";
    public static final String MARATHI_DIWASA="आजचा दिवस";
}
