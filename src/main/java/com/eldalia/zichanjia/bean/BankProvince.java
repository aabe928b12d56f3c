package com.eldalia.zichanjia.bean;

/**
 * cityLevel is a string code from 1 to 4 per its comment, not a number.
 */
public class BankProvince {
    public String cityId; //id
    public String cityName; //地区名称
    public String cityLevel; //地区级别 1 省市 2 地级区 3 县级区 4 乡镇
    public String cityAreaNum; //地区区号

}
