/*
 * Wraps a product detail reply: a String status and a JX_Info holding the product's fields, each
 * readable both as a public field and through a getter and setter. Most getters return the field
 * as stored, but five of them (mortgage condition, guarantee condition, custodian bank, mortgage
 * rate and guarantee details) turn null or empty text into "--". Several descriptive fields exist
 * in up to three variants, a plain one, an App one and a Hide one, each set and read on its own
 * with no fallback between them.
 */
package com.eldalia.zichanjia.bean;

public class SRJXInfo {
    /**
     * status is a String here, unlike the int status in Result, so it is compared as text.
     */
    public String status;
    /**
     * data stays null until set, so getData().getProductName() throws NullPointerException on a
     * reply with no data.
     */
    public JX_Info data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public JX_Info getData() {
        return data;
    }

    public void setData(JX_Info data) {
        this.data = data;
    }

    /**
     * JX_Info is an inner class, not a static one, so each instance holds a reference to an
     * enclosing SRJXInfo, and plain Java can create it only as outer.new JX_Info(). Neither class
     * implements Serializable.
     */
    public class JX_Info{

        public String productType;
        /**
         * The App variants of the introduction and security documents are separate from
         * productIntroduction and securityDocuments, and reading one never falls back to the
         * other.
         */
        public String productIntroductionApp;
        public String getProductIntroductionApp() {
            return productIntroductionApp;
        }

        public void setProductIntroductionApp(String productIntroductionApp) {
            this.productIntroductionApp = productIntroductionApp;
        }

        public String getSecurityDocumentsApp() {
            return securityDocumentsApp;
        }

        public void setSecurityDocumentsApp(String securityDocumentsApp) {
            this.securityDocumentsApp = securityDocumentsApp;
        }

        /**
         * Fields are declared between and after the methods, which Java allows in any order, and
         * all of them start as null or 0.
         */
        public String securityDocumentsApp;
        public String getManager() {
            return manager;
        }

        public void setManager(String manager) {
            this.manager = manager;
        }

        public String manager;
        /**
         * productId is an int, so a reply that lacks it reads 0 rather than null.
         */
        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public String getProductType() {
            return productType;
        }

        public void setProductType(String productType) {
            this.productType = productType;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getProductComment() {
            return productComment;
        }

        public void setProductComment(String productComment) {
            this.productComment = productComment;
        }

        public String getExpectedYield() {
            return expectedYield;
        }

        public void setExpectedYield(String expectedYield) {
            this.expectedYield = expectedYield;
        }

        /**
         * planRaiseAmount is a double while practicalRaiseAmount and surplusRaiseAmount are
         * Strings, so comparing them needs parsing; for example, Double.parseDouble("5000") gives
         * 5000.0.
         */
        public double getPlanRaiseAmount() {
            return planRaiseAmount;
        }

        public void setPlanRaiseAmount(double planRaiseAmount) {
            this.planRaiseAmount = planRaiseAmount;
        }

        public int getProductMonth() {
            return productMonth;
        }

        public void setProductMonth(int productMonth) {
            this.productMonth = productMonth;
        }

        public double getStartAmount() {
            return startAmount;
        }

        public void setStartAmount(double startAmount) {
            this.startAmount = startAmount;
        }

        public String getReturnMoneyWay() {
            return returnMoneyWay;
        }

        public void setReturnMoneyWay(String returnMoneyWay) {
            this.returnMoneyWay = returnMoneyWay;
        }

        public String getFinancingInstitution() {
            return financingInstitution;
        }

        public void setFinancingInstitution(String financingInstitution) {
            this.financingInstitution = financingInstitution;
        }

        /**
         * Null or exactly empty text yields "--", so null and "" both give "--". A single space "
         * " is returned as is, because only equals("") is checked, and the field itself still
         * holds the raw value.
         */
        public String getMortgageCondition() {
            return mortgageCondition!=null&&!mortgageCondition.equals("")?mortgageCondition:"--";
        }

        public void setMortgageCondition(String mortgageCondition) {
            this.mortgageCondition = mortgageCondition;
        }

        /**
         * Applies the same null-or-empty rule as getMortgageCondition; getGuaranteeConditionHide
         * below does not apply it.
         */
        public String getGuaranteeCondition() {
            return guaranteeCondition!=null&&!guaranteeCondition.equals("")?guaranteeCondition:"--";
        }

        public void setGuaranteeCondition(String guaranteeCondition) {
            this.guaranteeCondition = guaranteeCondition;
        }

        /**
         * Falls back to "--" like the condition getters, but because the field is public, reading
         * custodianBank directly skips the fallback.
         */
        public String getCustodianBank() {
            return custodianBank!=null&&!custodianBank.equals("")?custodianBank:"--";
        }

        public void setCustodianBank(String custodianBank) {
            this.custodianBank = custodianBank;
        }

        /**
         * mortgageRate is text, so a rate comes back unparsed, or as "--" when null or empty.
         */
        public String getMortgageRate() {
            return mortgageRate!=null&&!mortgageRate.equals("")?mortgageRate:"--";
        }

        public void setMortgageRate(String mortgageRate) {
            this.mortgageRate = mortgageRate;
        }

        /**
         * This is the last of the five getters with the "--" fallback; every other getter in
         * JX_Info returns null when its field is unset.
         */
        public String getGuaranteeDetails() {
            return guaranteeDetails!=null&&!guaranteeDetails.equals("")?guaranteeDetails:"--";
        }

        public void setGuaranteeDetails(String guaranteeDetails) {
            this.guaranteeDetails = guaranteeDetails;
        }

        /**
         * Returns null when unset, unlike the five fallback getters above, so callers showing it
         * must check for null.
         */
        public String getProductIntroduction() {
            return productIntroduction;
        }

        public void setProductIntroduction(String productIntroduction) {
            this.productIntroduction = productIntroduction;
        }

        public String getSecurityDocuments() {
            return securityDocuments;
        }

        public void setSecurityDocuments(String securityDocuments) {
            this.securityDocuments = securityDocuments;
        }

        public String getInvestmentField() {
            return investmentField;
        }

        public void setInvestmentField(String investmentField) {
            this.investmentField = investmentField;
        }

        public String getFundPurpose() {
            return fundPurpose;
        }

        public void setFundPurpose(String fundPurpose) {
            this.fundPurpose = fundPurpose;
        }

        public String getRepaymentSource() {
            return repaymentSource;
        }

        public void setRepaymentSource(String repaymentSource) {
            this.repaymentSource = repaymentSource;
        }

        public String getRiskMeasure() {
            return riskMeasure;
        }

        public void setRiskMeasure(String riskMeasure) {
            this.riskMeasure = riskMeasure;
        }

        public String getInstruction() {
            return instruction;
        }

        public void setInstruction(String instruction) {
            this.instruction = instruction;
        }

        /**
         * startDate and endDate are plain strings with no parsing or format check.
         */
        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        /**
         * raisrDay is an int and reads 0 when absent.
         */
        public int getRaisrDay() {
            return raisrDay;
        }

        public void setRaisrDay(int raisrDay) {
            this.raisrDay = raisrDay;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        /**
         * productStatus is an int code, and nothing in this class interprets its values.
         */
        public int getProductStatus() {
            return productStatus;
        }

        public void setProductStatus(int productStatus) {
            this.productStatus = productStatus;
        }

        public String getPracticalRaiseAmount() {
            return practicalRaiseAmount;
        }

        public void setPracticalRaiseAmount(String practicalRaiseAmount) {
            this.practicalRaiseAmount = practicalRaiseAmount;
        }

        public String getSurplusRaiseAmount() {
            return surplusRaiseAmount;
        }

        public void setSurplusRaiseAmount(String surplusRaiseAmount) {
            this.surplusRaiseAmount = surplusRaiseAmount;
        }

        /**
         * Each Hide getter returns its field as stored, null included, even where the plain
         * counterpart falls back to "--".
         */
        public String getProductTypeHide() {
            return productTypeHide;
        }

        public void setProductTypeHide(String productTypeHide) {
            this.productTypeHide = productTypeHide;
        }

        public String getFinancingInstitutionHide() {
            return financingInstitutionHide;
        }

        public void setFinancingInstitutionHide(String financingInstitutionHide) {
            this.financingInstitutionHide = financingInstitutionHide;
        }

        public String getMortgageConditionHide() {
            return mortgageConditionHide;
        }

        public void setMortgageConditionHide(String mortgageConditionHide) {
            this.mortgageConditionHide = mortgageConditionHide;
        }

        public String getGuaranteeConditionHide() {
            return guaranteeConditionHide;
        }

        public void setGuaranteeConditionHide(String guaranteeConditionHide) {
            this.guaranteeConditionHide = guaranteeConditionHide;
        }

        public String getCustodianBankHide() {
            return custodianBankHide;
        }

        public void setCustodianBankHide(String custodianBankHide) {
            this.custodianBankHide = custodianBankHide;
        }

        public String getMortgageRateHide() {
            return mortgageRateHide;
        }

        public void setMortgageRateHide(String mortgageRateHide) {
            this.mortgageRateHide = mortgageRateHide;
        }

        public String getGuaranteeDetailsHide() {
            return guaranteeDetailsHide;
        }

        public void setGuaranteeDetailsHide(String guaranteeDetailsHide) {
            this.guaranteeDetailsHide = guaranteeDetailsHide;
        }

        public String getProductIntroductionHide() {
            return productIntroductionHide;
        }

        public void setProductIntroductionHide(String productIntroductionHide) {
            this.productIntroductionHide = productIntroductionHide;
        }

        public String getSecurityDocumentsHide() {
            return securityDocumentsHide;
        }

        public void setSecurityDocumentsHide(String securityDocumentsHide) {
            this.securityDocumentsHide = securityDocumentsHide;
        }

        /**
         * remark1 and remark2 are ints, while remark3 and remark4 are Strings.
         */
        public int getRemark1() {
            return remark1;
        }

        public void setRemark1(int remark1) {
            this.remark1 = remark1;
        }

        public int getRemark2() {
            return remark2;
        }

        public void setRemark2(int remark2) {
            this.remark2 = remark2;
        }

        public String getRemark3() {
            return remark3;
        }

        public void setRemark3(String remark3) {
            this.remark3 = remark3;
        }

        public String getRemark4() {
            return remark4;
        }

        public void setRemark4(String remark4) {
            this.remark4 = remark4;
        }

        /**
         * page and pageSize are ints that read 0 until set.
         */
        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /**
         * All fields are public, so direct writes skip the setters and direct reads skip the "--"
         * fallback in the five getters.
         */
        public int productId;

        public int raisrDay;
        public int productMonth;
        public int productStatus;
        public int remark1;
        public int remark2;
        public int page;
        public int pageSize;
        /**
         * These amounts are binary doubles, so arithmetic on them can carry rounding residue, such
         * as 0.30000000000000004 for 0.1 + 0.2.
         */
        public double planRaiseAmount;
        public double startAmount;

        /**
         * These two raise amounts are text, unlike planRaiseAmount and startAmount above.
         */
        public String practicalRaiseAmount;
        public String surplusRaiseAmount;
        public String productName;
        public String productComment;
        public String expectedYield;
        public String returnMoneyWay;
        public String financingInstitution;
        /**
         * These five hold the raw values behind the fallback getters, so they may be null or
         * empty.
         */
        public String mortgageCondition;
        public String guaranteeCondition;
        public String custodianBank;
        public String mortgageRate;
        public String guaranteeDetails;
        public String productIntroduction;
        public String securityDocuments;
        public String investmentField;
        public String fundPurpose;
        public String repaymentSource;
        public String riskMeasure;
        public String instruction;
        public String startDate;
        public String endDate;
        /**
         * There are nine fields named after a plain field with Hide added, and nothing here copies
         * or links values between a pair.
         */
        public String productTypeHide;
        public String financingInstitutionHide;
        public String mortgageConditionHide;
        public String guaranteeConditionHide;
        public String custodianBankHide;
        public String mortgageRateHide;
        public String guaranteeDetailsHide;
        public String productIntroductionHide;
        public String securityDocumentsHide;
        public String remark3;
        public String remark4;
    }
}
