/*
 * Plain mutable record for one card ticket. It holds ids for the ticket, shop and product, a title
 * and product name, total and remaining counts, a used count, a price and a validity time. Nothing
 * keeps the counts consistent with one another, so callers must not assume that remaining plus
 * used equals total.
 */
package com.brisaria.hbsongshui.bean;

public class ValidCardTicketEntity { 

	private int id ; 
	public void setId(int id){this.id=id;}
	public int getId(){return this.id ;}
	
	private int shopId ; 
	public void setShopId(int shopId){this.shopId=shopId;}
	public int getShopId(){return this.shopId ;}
	
	private String title ; 
	public void setTitle(String title){this.title=title;}
	public String getTitle(){return this.title ;}
	
	private int totalCount ; 
	public void setTotalCount(int totalCount){this.totalCount=totalCount;}
	public int getTotalCount(){return this.totalCount ;}
	
	private int productId ; 
	public void setProductId(int productId){this.productId=productId;}
	public int getProductId(){return this.productId ;}
	
	private String productName ; 
	public void setProductName(String productName){this.productName=productName;}
	public String getProductName(){return this.productName ;}
	
	private int residueCount ; 
	public void setResidueCount(int residueCount){this.residueCount=residueCount;}
	public int getResidueCount(){return this.residueCount ;}
	
	/**
	 * Stored as a String while totalCount and residueCount are ints, so callers must parse it
	 * before doing any arithmetic with them.
	 */
	private String hasUseCount;
	public String getHasUseCount() {
		return hasUseCount;
	}
	public void setHasUseCount(String hasUseCount) {
		this.hasUseCount = hasUseCount;
	}
	/**
	 * A long with no unit given here; callers decide how to scale it for display.
	 */
	private long price;
	public long getPrice() {
		return price;
	}
	public void setPrice(long price) {
		this.price = price;
	}
	/**
	 * Kept as raw text, so any date logic must parse it first.
	 */
	private String validTime;
	public String getValidTime() {
		return validTime;
	}
	public void setValidTime(String validTime) {
		this.validTime = validTime;
	}
	
}
