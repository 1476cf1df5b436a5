/*
 * Declares an empty class with no fields or methods.
 */
package gr.zenvitra.www.myrtk;

public class cameraPreview {
}
