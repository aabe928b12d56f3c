/*
 * Stand-in for Umeng Social's SmsHandler: the SMS platform's handler.
 */
package com.umeng.socialize.sso;

public class SmsHandler extends UMSsoHandler {
}
