/*
 * Holds one home banner entry: an image string and a target URL string, both null until set, with
 * no checks on their format.
 */
package com.eldalia.zichanjia.bean;

public class HomeBannerUrl {
    private String field_test_image;
    private String field_url;

    public String getField_test_image() {
        return field_test_image;
    }

    public void setField_test_image(String field_test_image) {
        this.field_test_image = field_test_image;
    }

    public String getField_url() {
        return field_url;
    }

    public void setField_url(String field_url) {
        this.field_url = field_url;
    }
}
