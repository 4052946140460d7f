/*
 * One page of DataBox entries, with result, msg and paging counters alongside.
 */
package com.bean;

import java.util.ArrayList;

public class JokeBean {

	public int result;
	public ArrayList<DataBox> data;
	public String msg;
	public int total;
	public int totalPages;
	public int pageSize;
	public int pageNumber;

	/**
	 * Inner class, so each entry needs an enclosing JokeBean. trample, praise and click are ints
	 * that default to 0; the other fields are strings, isTop and isCheck included.
	 */
	public class DataBox extends Entity{
		public String funnyId ;
		public String submitUser;
		public String submitTime;
		public String content;
		public String pic;
		public String type;
		public String isCheck;
		public String checkTime;
		public String checkUser;
		public String isTop;
		public String media;
		public int trample;
		public int praise;
		public int click;

	}

}
