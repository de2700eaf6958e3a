/*
 * Keeps slots in insertion order under a name. getSlot casts each element back to AdSlot and
 * throws for an out-of-range index.
 */
package app.libs.adsbase.js.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 广告位列表的组.
 */
public class AdSlotList implements Serializable {
	private ArrayList slots = new ArrayList();
	private String name;
	
	public void setName(String n) {
		name = n;
	}
	
	public boolean addSlot(AdSlot slot) {
		return slots.add(slot);
	}
	
	public AdSlot getSlot(int index) {
		return (AdSlot) slots.get(index);
	}
}
