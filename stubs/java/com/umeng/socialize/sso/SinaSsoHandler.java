/*
 * Stand-in for Umeng Social's SinaSsoHandler: Sina Weibo's sign-on handler (no authorization).
 */
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
}
