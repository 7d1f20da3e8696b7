package com.selnoza.Utilities;

/**
 * Receives the OTP digits that SMSReceiver takes from an incoming message.
 */
public interface SmsListener {

    void messageReceived(String messageText);
}
