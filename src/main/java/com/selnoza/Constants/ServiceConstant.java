package com.selnoza.Constants;

public final class ServiceConstant {


    public static final String SERVER1 = "http://server-one.example/";
    public static final String SERVER2 = "http://server-two.example/";
    /**
     * Both base URLs are non-final, so code can point requests at another server at runtime. They
     * start as SERVER1 and SERVER2.
     */
    public static String IOBASEURL =   SERVER1;
    public static String IOBASEURL2 =   SERVER2;
    public static String version =   "2.10";
    public static final String APPLICATIONURL = "BDS/bds_services.php";

    //For FCM
    public static final String PUSH_NOTIFICATION = "pushNotification";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    // id to handle the Global
    public static String TOPIC_GLOBAL = "global";
    // id to handle the notification in the notification tray
    public static final int NOTIFICATION_ID = 100;
    /**
     * Posting again with the same id replaces the notification already in the tray instead of
     * adding another.
     */
    public static final int NOTIFICATION_ID_BIG_IMAGE = 101;
}
