/*
 * Stand-in for xUtils 2's RequestParams: headers, form body parameters and query string
 * parameters, kept in the order they were added.
 */
package com.lidroid.xutils.http;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Each parameter is kept as a name/value entry, and the getters return the live lists that
 * HttpUtils reads.
 */
public class RequestParams {

    private final List<Map.Entry<String, String>> headers = new ArrayList<Map.Entry<String, String>>();
    private final List<Map.Entry<String, String>> bodyParams = new ArrayList<Map.Entry<String, String>>();
    private final List<Map.Entry<String, String>> queryParams = new ArrayList<Map.Entry<String, String>>();

    public void addHeader(String name, String value) {
        headers.add(new SimpleEntry<String, String>(name, value));
    }

    /**
     * Only String values are taken; xUtils also has a File overload for uploads.
     */
    public void addBodyParameter(String name, String value) {
        bodyParams.add(new SimpleEntry<String, String>(name, value));
    }

    public void addQueryStringParameter(String name, String value) {
        queryParams.add(new SimpleEntry<String, String>(name, value));
    }

    public List<Map.Entry<String, String>> getHeaders() {
        return headers;
    }

    public List<Map.Entry<String, String>> getBodyParams() {
        return bodyParams;
    }

    public List<Map.Entry<String, String>> getQueryStringParams() {
        return queryParams;
    }
}
