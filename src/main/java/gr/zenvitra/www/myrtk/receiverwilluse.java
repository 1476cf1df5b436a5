/*
 * Declares an empty public class with no fields or methods.
 */
package gr.zenvitra.www.myrtk;

public class receiverwilluse {
}
