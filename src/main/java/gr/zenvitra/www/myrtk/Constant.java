/*
 * Shared map keys for list rows: the same four strings the list activities define themselves, plus
 * a fifth.
 */
package gr.zenvitra.www.myrtk;

public class Constant {
	public static final String FIRST_COLUMN = "First";
	public static final String SECOND_COLUMN = "Second";
	public static final String THIRD_COLUMN = "Third";
	public static final String FOURTH_COLUMN = "Fourth";
	public static final String FIVE_COLUMN = "FivethText";
}
