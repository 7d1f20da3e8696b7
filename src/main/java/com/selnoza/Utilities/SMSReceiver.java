/*
 * Joins the parts of an incoming SMS and searches the text for a code of four to eight digits. It
 * passes the first match to the one static listener.
 */
package com.selnoza.Utilities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * On an incoming SMS, hands the first run of 4 to 8 digits in its body (the OTP) to the bound
 * listener.
 */
public class SMSReceiver extends BroadcastReceiver {

    /**
     * The lookarounds reject digits inside a longer number: "code 4821 ref 99" yields "4821",
     * while a run of nine digits yields nothing.
     */
    private static final Pattern OTP_PATTERN = Pattern.compile("(?<!\\d)\\d{4,8}(?!\\d)");

    /**
     * Static, so only one listener exists at a time; a new bind replaces the old one, and the
     * reference is held until then.
     */
    private static SmsListener mListener;

    public static void bindListener(SmsListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other broadcast action is ignored.
        if (!Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent.getAction())) {
            return;
        }
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        if (messages == null) {
            return;
        }
        // A long SMS arrives split into parts, which are joined in order so that a code split
        // across two parts can still match.
        StringBuilder body = new StringBuilder();
        for (SmsMessage message : messages) {
            if (message != null && message.getMessageBody() != null) {
                body.append(message.getMessageBody());
            }
        }
        System.out.println("SMS received >>>" + body);

        Matcher matcher = OTP_PATTERN.matcher(body);
        // Only the first match is passed on; with no listener bound, the code is dropped.
        if (matcher.find() && mListener != null) {
            mListener.messageReceived(matcher.group());
        }
    }
}
