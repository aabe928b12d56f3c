/*
 * Stand-in for Umeng Social's UMServiceFactory: gives a new share service.
 */
package com.umeng.socialize.controller;

public class UMServiceFactory {

    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService();
    }
}
