/*
 * Stores the context and size given at construction, plus east and north values that start at
 * zero.
 */
package gr.zenvitra.www.myrtk;

import android.content.Context;

public class geoid_maker {
    int canas_size;
    Context mycont;
    double xeast = 0, ynorth = 0;

    public geoid_maker(Context context, int size) {
        canas_size = size;
        mycont = context;

    }
}
