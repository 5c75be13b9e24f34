/*
 * Sorts objects as strings with case ignored. Each argument is cast to String, so any other type
 * throws.
 */
package com.drabedex.day.video.maker.activity;

import java.util.Comparator;

public final class IgnoreCaseComparator implements Comparator
{
    @Override
    public final int compare(final Object o, final Object o2) {
        return ((String)o).compareToIgnoreCase((String)o2);
    }
}
