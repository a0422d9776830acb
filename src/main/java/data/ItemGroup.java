package data;

import java.util.ArrayList;
import java.util.List;

/** Groups for defining store's categories in memory */
public class ItemGroup {
	public int id;
	public List<ItemEntry> entries;
	public String name;
	
	/**
	 * entries is never null after construction; name stays null until assigned.
	 */
	public ItemGroup(){
		id = 0;
		entries = new ArrayList<ItemEntry>();
	}
}
