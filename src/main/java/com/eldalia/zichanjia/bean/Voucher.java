/*
 * Holds a list of vouchers: the list is a public field, while each Item keeps its fields private
 * behind getters and setters.
 */
package com.eldalia.zichanjia.bean;

import java.util.List;

/**
 * 可用的抵现红包：JSON {"data":[{"id","voucherValue","voucherOverTime"}...]}.
 */
public class Voucher {
    public List<Item> data;

    public static class Item {
        private String id;
        /**
         * voucherValue is a double and stays 0.0 unless it is set; id and voucherOverTime are kept
         * as Strings, as sent.
         */
        private double voucherValue;
        private String voucherOverTime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public double getVoucherValue() {
            return voucherValue;
        }

        public void setVoucherValue(double voucherValue) {
            this.voucherValue = voucherValue;
        }

        public String getVoucherOverTime() {
            return voucherOverTime;
        }

        public void setVoucherOverTime(String voucherOverTime) {
            this.voucherOverTime = voucherOverTime;
        }
    }
}
