/*
 * Plain mutable holder for a count, label and stepped value range.
 */
package data;

public final class AdSettings {
	public int count;
	public String label;
	public int minValue;
	public int maxValue;
	public int step;
}
