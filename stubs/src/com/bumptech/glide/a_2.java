// Stand-in for Glide's generated entry point (GlideApp): gives the request retriever.
package com.bumptech.glide;

import android.content.Context;

public class a_2 {
    public static Glide.Retriever d(Context context) {
        return Glide.d(context);
    }
}
