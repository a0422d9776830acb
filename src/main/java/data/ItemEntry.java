package data;

/** Defines prices and product IDs for store purchase */
public class ItemEntry {
	/**
	 * One pack in a group; loadGroups treats id, price and quantity together as its identity.
	 */
	public int itemId;
	public int quantity;
	public int price;
}
