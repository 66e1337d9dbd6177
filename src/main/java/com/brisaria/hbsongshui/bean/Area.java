/*
 * Plain data holder for one area record: a name, label, first word, priority string, numeric id,
 * hot flag and two double axis values. Each field is read and written through its own getter and
 * setter, with no checks.
 */
package com.brisaria.hbsongshui.bean;

public class Area {
	private String first_word;
	private String label;
	private double x_axis;
	private double y_axis;
	private String name;
	private String priority;
	private long id;
	/**
	 * Primitive fields default to 0, 0.0 and false until a setter runs, so an unset id reads as 0
	 * and an unset hot flag reads as false.
	 */
	private boolean hot;
	
	

	public boolean isHot() {
		return hot;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setHot(boolean hot) {
		this.hot = hot;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getFirst_word() {
		return first_word;
	}

	public void setFirst_word(String first_word) {
		this.first_word = first_word;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public double getX_axis() {
		return x_axis;
	}

	public void setX_axis(double x_axis) {
		this.x_axis = x_axis;
	}

	public double getY_axis() {
		return y_axis;
	}

	public void setY_axis(double y_axis) {
		this.y_axis = y_axis;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
