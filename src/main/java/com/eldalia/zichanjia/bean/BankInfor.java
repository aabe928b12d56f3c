package com.eldalia.zichanjia.bean;

/**
 * All fields are public strings, even codes and levels, so no parsing or validation happens here.
 */
public class BankInfor {
    public String bankId; //id
    public String cityCode; //市区代码
    public String bankNum; // 联行号
    public String bankName; //银行名称
    public String bankLevel; //银行级别 1 (提供联行号) 2 提供银行名称
    public String bankDesc; //银行描述
}
