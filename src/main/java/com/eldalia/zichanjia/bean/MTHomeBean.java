/*
 * Holds a status code and a list of InvestInfo entries, each with a type flag, an income rate and
 * a month count.
 */
package com.eldalia.zichanjia.bean;

import java.util.List;

public class MTHomeBean {
	public List<InvestInfo> data;
	public int status;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public List<InvestInfo> getData() {
		return data;
	}

	public void setData(List<InvestInfo> data) {
		this.data = data;
	}

	public class InvestInfo {
		public int atype = -1;//0活期，1定期
		public double incomeRate;//年化
		public int endMonth;//月数


		/**
		 * Treats the -1 field default as unset and reports 1 for it; a fresh InvestInfo returns 1,
		 * while an explicit setAtype(0) returns 0.
		 */
		public int getAtype() {
			return atype == -1 ? 1 : atype;
		}

		public void setAtype(int atype) {
			this.atype = atype;
		}

		public double getIncomeRate() {
			return incomeRate;
		}

		public void setIncomeRate(double incomeRate) {
			this.incomeRate = incomeRate;
		}

		public int getEndMonth() {
			return endMonth;
		}

		public void setEndMonth(int endMonth) {
			this.endMonth = endMonth;
		}
	}
}
