/*
 * Entity subclass holding an int imgRes, a title and a long id, all public and unset until
 * assigned.
 */
package com.bean;

public class ItemModel extends Entity{
	public int imgRes;
	public String title;
	public long id;
}
